/*
 * Receives a pooled socket that arrives for a session. Without an error, the socket goes on to the
 * session's connect callback through the pool's wrapper; with an error, it is set up again and
 * handed back to the pool. A null socket is ignored.
 */
package unnamed;

import android.net.Uri;

public final class LeftoverSocketCallback implements Callback {
    public final SocketPool owner;
    public final SocketMiddleware.Session request;
    public final Uri uri;
    public final int index;

    public LeftoverSocketCallback(SocketPool socketPool, SocketMiddleware.Session session, Uri uri, int i) {
        this.owner = socketPool;
        this.request = session;
        this.uri = uri;
        this.index = i;
    }

    @Override
    public final void onCompleted(Exception exception, Object result) {
        PooledSocket socket = (PooledSocket) result;
        if (socket != null) {
            if (exception == null) {
                this.owner.wrapCallback(this.request, this.uri, this.index, false, this.request.connectCallback).onConnectCompleted(null, socket);
            } else {
                // The socket arrived after the operation failed, so hand it back to the pool
                this.request.httpRequest.logDebug("Recycling extra socket leftover from cancelled operation");
                // The pool's own close and end handlers replace the failed request's handlers, and
                // the writeable callback is cleared before the socket goes back into the pool.
                socket.setClosedCallback(new SocketClosedHandler(this.owner, socket));
                socket.setWriteableCallback(null);
                socket.setEndCallback(new SocketEndHandler(this.owner, socket));
                this.owner.recycleSocket(socket, this.request.httpRequest);
            }
        }
    }
}
