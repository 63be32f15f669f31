/*
 * Serializable record that pairs an id and a title with two lists of CanvasLayer items. The
 * constructor fixes those four; position, label and subtitle are set later.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBundle  implements Serializable {
    public final String id;
    public final String title;
    public final ArrayList<CanvasLayer> items;
    public final ArrayList<CanvasLayer> relatedItems;
    /**
     * Starts at 0, and the constructor never sets it.
     */
    public int position = 0;
    public String label;
    public String subtitle;

    public CategoryBundle(String id, String title, ArrayList<CanvasLayer> items, ArrayList<CanvasLayer> relatedItems) {
        this.id = id;
        this.title = title;
        this.items = items;
        this.relatedItems=relatedItems;
    }
}
