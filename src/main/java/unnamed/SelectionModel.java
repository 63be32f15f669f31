/*
 * Only a container for the nested IndexRange; subclasses supply isEnabled, while the bounds are
 * fixed at construction.
 */
package unnamed;

/**
 * The resize screens' menu model as its pieces name it: a range of menu places, from start up to
 * end (exclusive), whose entries are enabled or not.
 */
public class SelectionModel {

    public abstract static class IndexRange {
        public final int start;
        public final int end;

        public IndexRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public abstract boolean isEnabled();
    }
}
