package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

/**
 * Runs a Callable and hands its result to a callback through a Handler, so the callback runs on
 * that Handler's thread.
 */
public class AsyncCallbackTask<T> implements Runnable {

    /**
     * The task whose result we're trying to deliver to the callback.
     */
    public Callable<T> task;

    /**
     * The callback to call when the task result is delivered.
     */
    public ResultCallback<T> callback;

    /**
     * Handler used for posting the callback.
     */
    public Handler handler;

    /**
     * Creates a new async task with the given callback.
     */
    public AsyncCallbackTask(Handler handler, Callable<T> task, ResultCallback<T> callback) {
        this.task = task;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Any exception from the task is swallowed and delivered as a null result, so callbacks
        // must accept null.
        T result = null;
        try {
            result = task.call();
        } catch(Exception ignored) {}

        // Post the callback to the specified Handler.
        final T value = result;
        final ResultCallback<T> callback = this.callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(value);
            }
        });
    }
}
