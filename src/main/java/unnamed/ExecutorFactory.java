/*
 * Builds fixed-size thread pools whose workers are named, non-daemon threads running at a chosen
 * priority.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorFactory {

    public static Executor createExecutor(int threadPoolSize, int threadPriority, int queueType) {
        // queue type 2 selects a LIFO task queue
        boolean lifo = queueType == 2;
        BlockingQueue<Runnable> taskQueue =
                lifo ? new LifoBlockingQueue<Runnable>() : new LinkedBlockingQueue<Runnable>();
        // Core and maximum sizes are equal, so the pool never grows past threadPoolSize and extra
        // tasks wait in the queue; the zero keep-alive does not apply to core threads.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
                new NamedThreadFactory(threadPriority, "uil-pool-"));
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by every factory, so each new factory takes the next pool number.
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);

        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;
        public final int threadPriority;

        public NamedThreadFactory(int threadPriority, String threadNamePrefix) {
            this.threadPriority = threadPriority;
            group = Thread.currentThread().getThreadGroup();
            // For example, the first factory with the prefix "uil-pool-" names its threads
            // "uil-pool-1-thread-1", then "uil-pool-1-thread-2", and so on.
            namePrefix = threadNamePrefix + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from the thread that creates it, so the flag is
            // cleared here.
            if (t.isDaemon()) t.setDaemon(false);
            // A priority outside 1 to 10 makes setPriority throw IllegalArgumentException.
            t.setPriority(threadPriority);
            return t;
        }
    }
}
