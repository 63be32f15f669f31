/*
 * execute empties the shared ContextHolder's entries collection in place rather than replacing it.
 */
package unnamed;

public class ClearEntriesTask extends BaseTask {
    public final ContextHolder owner;

    public ClearEntriesTask(ContextHolder contextHolder) {
        owner = contextHolder;
    }

    @Override
    public void execute() {
        owner.entries.clear();
    }
}
