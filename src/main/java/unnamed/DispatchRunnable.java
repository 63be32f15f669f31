/*
 * Captures the arguments of one dispatcher call so the call can be made later as a Runnable. When
 * run, it hands the stored node, callback and payload to the owner's dispatcher. The mode fixed at
 * construction decides which index is passed.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {

    public final int mode;
    public final Dispatcher.DispatchHost owner;
    public final RequestInfo node;
    public final int index;
    public final Dispatcher.DispatchCallback callback;
    public final Payload payload;

    public DispatchRunnable(Dispatcher.DispatchHost owner, RequestInfo node, int index,
                            Dispatcher.DispatchCallback callback, Payload data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.node = node;
        this.index = index;
        this.callback = callback;
        this.payload = data;
    }

    @Override
    public final void run() {
        // Mode 0 passes the stored index unchanged. Every other mode value, not only 1, takes the
        // default branch.
        switch (this.mode) {
            case 0:
                Dispatcher.DispatchHost host = this.owner;
                RequestInfo node = this.node;
                int index = this.index;
                Dispatcher.DispatchCallback callback = this.callback;
                Payload payload = this.payload;
                host.dispatcher.dispatch(node, index, callback, payload);
                break;
            default:
                Dispatcher.DispatchHost host2 = this.owner;
                RequestInfo node2 = this.node;
                int index2 = this.index;
                Dispatcher.DispatchCallback callback2 = this.callback;
                Payload payload2 = this.payload;
                // Moves dispatch on by one position: a stored index 2 is dispatched as 3.
                host2.dispatcher.dispatch(node2, index2 + 1, callback2, payload2);
                break;
        }
    }
}
