/*
 * Task that, when executed, adds the stored listener to the renderer's frame callback collection.
 */
package unnamed;

public class RegisterTask extends BaseTask {
    public final ItemModel listener;
    public final SceneRenderer host;

    public RegisterTask(SceneRenderer host, ItemModel listener) {
        super();
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void execute() {
        host.frameCallbacks.add(listener);
    }
}
