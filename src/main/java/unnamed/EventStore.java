/*
 * Declares a closeable store of PurchaseRecord entries grouped under TransportContext keys. It
 * keeps a last-modified time per key and offers bulk put and remove, lookup, listing and counting;
 * all behaviour lives in implementations.
 */
package unnamed;

import java.io.Closeable;

public interface EventStore extends Closeable {
  int size();

  void putAll(Iterable<PurchaseRecord> tiles);

  Iterable<PurchaseRecord> loadTiles(TransportContext contextTiles);

  Iterable<TransportContext> keys();

  long getLastModified(TransportContext contextTile);

  PurchaseRecord getTile(TransportContext contextTile, EventRecord event);

  boolean contains(TransportContext contextTile);

  void setLastModified(TransportContext backendContext, long timeMs);

  void removeAll(Iterable<PurchaseRecord> tiles);
}
