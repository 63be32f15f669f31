/*
 * Abstract base holding a fixed start and end int pair; subclasses implement dispatch.
 */
package unnamed;

public abstract class BaseDispatcher {
    public final int end;
    public final int start;

    public BaseDispatcher(int start, int end) {
        this.start = start;
        this.end = end;
    }
    public abstract void dispatch(ResourceCloseable resourceCloseable);
}
