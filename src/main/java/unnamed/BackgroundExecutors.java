/*
 * Static executors shared program-wide: ioExecutor and networkExecutor each run tasks one at a
 * time in submit order, while pooledExecutor runs up to three at once.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutors {
    public final static ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    public final static ExecutorService pooledExecutor = Executors.newFixedThreadPool(3);

    public final static ExecutorService networkExecutor = Executors.newSingleThreadExecutor();
}
