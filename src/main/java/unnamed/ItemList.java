/*
 * Holds one mutable, publicly assigned list of ColorTarget items.
 */
package unnamed;

import java.util.List;

public final class ItemList {

    public List<ColorTarget> items;
}
