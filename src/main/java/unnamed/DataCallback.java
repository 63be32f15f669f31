/*
 * Callback that receives a batch of packets, or a message tagged with a sender string.
 */
package unnamed;

public interface DataCallback {
    void dispatch(Packet... packets);

    void onMessage(String from);
}
