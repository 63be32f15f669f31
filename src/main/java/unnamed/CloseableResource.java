/*
 * Result dispatcher for byte buffer lists that closes its stream when cancelled; the request
 * argument is not stored.
 */
package unnamed;

public class CloseableResource extends ResultDispatcher<ByteBufferList> {
    public CloseableResource(StreamRequest data, ByteStream closeable) {
        this.closeable = closeable;
    }

    public final ByteStream closeable;

    @Override
    public void onCancelled() {
        closeable.close();
    }
}
