/*
 * Interface that extends ByteStream and adds accept, which takes a Callback; Callback declares no
 * methods.
 */
package unnamed;

public interface Listener extends ByteStream {
    void accept(Callback callback);
    interface Callback {
    }
}
