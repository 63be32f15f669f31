/*
 * Subclasses supply call(); a Callback then receives either its Object result or the Throwable.
 */
package unnamed;

import java.util.concurrent.Callable;

/** A job of the resize screens whose result (or failure) is handed to a Callback. */
public abstract class RenderTask implements Callable<Object> {

    /** Receives the outcome of a RenderTask. */
    public interface Callback {
        void onSuccess(Object result);

        void onError(Throwable throwable);
    }
}
