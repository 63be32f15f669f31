/*
 * Task whose execute empties the objects collection of the SceneRenderer it is given.
 */
package unnamed;

public class QueueClearer extends BaseTask {
    public final SceneRenderer host;

    @Override
    public void execute() {
        host.objects.clear();
    }

    public QueueClearer(SceneRenderer target) {
        host = target;
    }
}
