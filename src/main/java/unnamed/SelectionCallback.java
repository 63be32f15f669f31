/*
 * Callback told once for each loaded page and once with all selections keyed by integer.
 */
package unnamed;

import java.util.LinkedHashMap;

public interface SelectionCallback {
    void onPageLoaded(int pageIndex, Product newList);

    void onPagesLoaded(int pageCount, LinkedHashMap<Integer, CartQuantity> selectionList);
}
