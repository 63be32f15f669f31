/*
 * Combines PooledSocket and DataStream and adds access to an underlying PooledSocket.
 */
package unnamed;

public interface SocketAware extends PooledSocket, DataStream {
    PooledSocket getSocket();
}
