/*
 * Holds one step of an asynchronous connection chain, with branch choosing what then does with the
 * incoming result. On branch 0 it takes the resolved addresses and hands their iterator, plus a
 * branch-1 copy of itself, to FirstSuccessChain.retryNext. Branch 1 starts a socket connect to one
 * address and returns a dispatcher that ExceptionForwarder feeds. create serves the
 * ScheduledUploader form, scheduling its context again.
 */
package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class ConnectionContinuation implements ResultContinuation, ValueResolver.ValueProducer {
    public final int branch;
    public final Object target;
    public final int port;
    public final Object callback;

    /**
     * Schedules the stored TransportContext with the value held in port plus one, so a stored 2 is
     * passed as 3.
     */
    @Override
    public Object create() {
        ((ScheduledUploader) this.target).scheduler.schedule((TransportContext) this.callback, this.port + 1);
        return null;
    }

    @Override
    public ImageRequest3 then(Object o) {
        switch (this.branch) {
            // Builds a branch-1 continuation with the same pool, port and callback, and returns
            // the dispatcher given to FirstSuccessChain.retryNext together with the address
            // iterator.
            case 0: {
                final SocketPool pool = (SocketPool)this.target;
                final int port = this.port;
                final ConnectionManager.ContextEvent callback = (ConnectionManager.ContextEvent)this.callback;
                final InetAddress[] pool2 = (InetAddress[])o;
                Objects.requireNonNull(pool);
                final ConnectionContinuation continuation = new ConnectionContinuation(pool, port, callback, 1);
                final Iterable<InetAddress> iterable = Arrays.asList(pool2);
                final ResultDispatcher retryNext = new ResultDispatcher<Object>();
                FirstSuccessChain.retryNext(iterable.iterator(), continuation, retryNext, null);
                return retryNext;
            }
            // Any branch other than 0 connects the given address on the stored port and returns
            // the promise that ExceptionForwarder is tied to.
            default: {
                final SocketPool pool3 = (SocketPool)this.target;
                final int port2 = this.port;
                final ConnectionManager.TaskEvent callback2 = (ConnectionManager.ContextEvent)this.callback;
                final InetAddress slot = (InetAddress) o;
                Objects.requireNonNull(pool3);
                final ResultDispatcher promise = new ResultDispatcher<Object>();
                // Formats address and port as address:port with the English locale, using
                // InetAddress.toString for the address part.
                final String format = String.format(Locale.ENGLISH, "%s:%s", new Object[] { slot, port2 });
                callback2.payload.log("attempting connection to " + format);
                pool3.client.connector.connect(new InetSocketAddress((InetAddress)slot, port2), new ExceptionForwarder(promise, 1));
                return promise;
            }
        }
    }

    /**
     * Sets branch to 2 and keeps the uploader, its transport context and the value that create
     * increments.
     */
    public ConnectionContinuation(final ScheduledUploader target, final TransportContext callback, final int port) {
        this.branch = 2;
        this.target = target;
        this.callback = callback;
        this.port = port;
    }
    
    /**
     * The caller picks the branch, and branch 0 passes 1 when it builds the per-address step.
     */
    public ConnectionContinuation(final SocketPool target, final int port, final ConnectionManager.ContextEvent callback, final int branch) {
        this.branch = branch;
        this.target = target;
        this.port = port;
        this.callback = callback;
    }
}
