/*
 * Wraps an array of SelectableItem with a selected index that starts at -1 and an enabled flag.
 */
package unnamed;

public class ItemSelection {
    public final SelectableItem[] items;
    public int selectedIndex = -1;
    public final String simpleName;
    public boolean enabled = true;

    public ItemSelection(SelectableItem[] items) {
        this.simpleName = ItemSelection.class.getSimpleName();
        this.items = items;
    }
}
