/*
 * Index range whose enabled state is read from the owner's workspace sample-print setting on each
 * isEnabled call, never cached.
 */
package unnamed;

public class TaskWrapper extends SelectionModel.IndexRange {
    public final DelegatingContext owner;

    public TaskWrapper(int start, int end, DelegatingContext owner) {
        super(start, end);
        this.owner = owner;
    }

    @Override
    public boolean isEnabled() {
        return (((RenderOptions) owner.getWorkspace()).isSamplePrint());
    }
}
