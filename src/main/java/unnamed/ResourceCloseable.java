/*
 * Marker interface that adds nothing to Closeable beyond close().
 */
package unnamed;

import java.io.Closeable;

public interface ResourceCloseable extends Closeable {}
