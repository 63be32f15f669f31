/*
 * On each update, makes two calls on the transition argument, then clears the pooled socket's
 * callback and closes that socket.
 */
package unnamed;

public class CloseCallback extends ReadCallback.Default {
    public final PooledSocket cache;

    public CloseCallback(SocketPool pool, PooledSocket cache) {
        this.cache = cache;
    }

    @Override
    public void update(ByteStream s, r9 transitioningTo) {
        transitioningTo.n();
        transitioningTo.n();
        cache.setCallback(null);
        cache.close();
    }
}
