/*
 * One pattern list entry. hasPath tells which constructor made it: resId is 0 for file entries and
 * path is null for drawables.
 */
package unnamed;

/**
 * One entry of the pattern lists: a built-in drawable (resId) or a downloaded pattern file (path).
 */
public class PatternItem {
    public int resId;
    public String path;
    public boolean hasPath;

    public PatternItem(int resId) {
        this.resId = resId;
    }

    public PatternItem(String path) {
        this.path = path;
        this.hasPath = true;
    }
}
