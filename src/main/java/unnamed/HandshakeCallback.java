/*
 * Turns an error report from a handshake into a failed handshake result for the owning adapter's
 * callback, always with a null second argument.
 */
package unnamed;

import javax.net.ssl.SSLException;

public final class HandshakeCallback implements ErrorListener {
    public final SslSocketWrapper.HandshakeListener owner;

    public HandshakeCallback(SslSocketWrapper.HandshakeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception e) {
        // A null exception still means failure: it becomes an SSLException saying the socket
        // closed during the handshake.
        if (e != null) {
            ((HandshakeListenerAdapter) this.owner).callback.onHandshakeCompleted(e, null);
        } else {
            SslSocketWrapper.HandshakeListener listener = this.owner;
            SSLException e1 = new SSLException("socket closed during handshake");
            HandshakeListenerAdapter conn = (HandshakeListenerAdapter) listener;
            conn.callback.onHandshakeCompleted(e1, null);
        }
    }
}
