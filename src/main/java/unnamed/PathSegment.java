/*
 * An immutable pair of line and column, each set once in the constructor.
 */
package unnamed;

/** A segment of a path at a line and column, as PathUtils.addSegment collects them. */
public class PathSegment {
    public final int line;
    public final int column;

    public PathSegment(int line, int column) {
        this.line = line;
        this.column = column;
    }
}
