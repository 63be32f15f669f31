/*
 * Adds to AsyncTask four final start methods that all call executeOnExecutor with the given
 * executor and parameters. It also adds eight static aliases that all point to the same
 * THREAD_POOL_EXECUTOR. Subclasses supply doInBackground and the result handling.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The app's background task: an AsyncTask (doInBackground off the main thread, then onPostExecute
 * on it). The callers name the executor and the start method in several ways; all of them are the
 * AsyncTask thread pool and executeOnExecutor.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * All eight constants are the one shared pool, so tasks started through any of them may run in
     * parallel rather than in the serial order of plain execute(Params...).
     */
    public static final Executor EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor executor = THREAD_POOL_EXECUTOR;
    public static final Executor DEFAULT_EXECUTOR = THREAD_POOL_EXECUTOR;
    public static final Executor EMAIL_TASK = THREAD_POOL_EXECUTOR;
    public static final Executor SENDER_ADDRESS = THREAD_POOL_EXECUTOR;
    public static final Executor SEND_CART_EMAIL = THREAD_POOL_EXECUTOR;
    public static final Executor SEND_PUSH_EMAIL = THREAD_POOL_EXECUTOR;
    public static final Executor TEMPLATE = THREAD_POOL_EXECUTOR;

    /**
     * Overloads rather than overrides AsyncTask's execute, because the executor comes first. Like
     * the other three methods, it returns the task itself, and AsyncTask throws if the same task
     * is started twice.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> send(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOn(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> load(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }
}
