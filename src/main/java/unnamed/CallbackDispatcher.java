/*
 * Runnable that passes one stored outcome, an exception or a value, to a builder's callback
 * methods, but cancels the callback when the worker's context reports an error text.
 */
package unnamed;

public class CallbackDispatcher implements Runnable {
    public final LoadRequest worker;
    public final Exception failure;
    public final LoadRequest.LoadRequestBuilder callback;
    public final Object value;

    public CallbackDispatcher(LoadRequest worker, LoadRequest.LoadRequestBuilder callback,
                              Exception failure, Object value) {
        this.worker = worker;
        this.callback = callback;
        this.failure = failure;
        this.value = value;
    }

    @Override
    public void run() {
        // The context check takes priority over the stored outcome: a non-null text is logged and
        // the callback cancelled, even when failure or value is set.
        String errorText = this.worker.context.check();

        if (errorText != null) {
            this.callback.logger.error("context has died: " + errorText);

            this.callback.cancel();
        } else if (this.failure != null) {
            this.callback.fail(this.failure);
        } else {
            this.callback.complete(this.value);
        }
    }
}
