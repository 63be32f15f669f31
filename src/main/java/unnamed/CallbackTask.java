/*
 * Runnable that passes a stored int code to a callback holder's result sink when it runs.
 */
package unnamed;

public class CallbackTask implements Runnable {
    public final CallbackHolder holder;
    public final int code;

    public CallbackTask(CallbackDispatcher parent, CallbackHolder holder, int code) {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public void run() {
        CallbackHolder h = holder;
        int c = code;

        // The cast requires the holder to be a ListenerHolder.ResultCallback, or a
        // ClassCastException is thrown; a null sink drops the code.
        ListenerHolder.ResultCallback rc = (ListenerHolder.ResultCallback) h;
        ResultPipeline.ResultSink sink = rc.sink;
        if(sink != null) {
            sink.deliver(c);
        }
    }
}
