package unnamed;

import com.valteno.universalmarketingmockup.printadjuster.image.BitmapLoader;

/**
 * A {@link Runnable} that runs a {@link Loadable} image task.
 */
public class ImageRunnable implements Runnable {
    public final Loadable task;

    /**
     * Creates a new Runnable that executes {@code task} on {@link #run()}.
     *
     * @param task {@link Loadable} to run.
     */
    public ImageRunnable(Loadable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Every Exception thrown by the load is swallowed, and the cast requires the task to be a
        // BitmapLoader.
        try {
            ((BitmapLoader) task).load();
        } catch (Exception ignored) {
            // failures while loading are ignored
        }
    }
}
