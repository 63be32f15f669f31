/*
 * Pairs an entries array, stored as passed, with an int index; both are fixed once constructed.
 */
package unnamed;

public class ChildEntries {
    public final Entry[] entries;
    public final int index;

    @Deprecated
    public ChildEntries(int index, Entry[] entries) {
        this.index = index;
        this.entries = entries;
    }
}
