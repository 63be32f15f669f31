package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a Selector so that a wakeup racing with select is not lost.
 */
public class WakeableSelector implements Closeable {

    public AtomicBoolean wakeupInProgress = new AtomicBoolean(false);
    public Semaphore selectPermits = new Semaphore(0);
    public Selector selector;

    public WakeableSelector(Selector selector){
        this.selector = selector;
    }

    @Override
    public void close() throws IOException {
        this.selector.close();
    }

    public Set<SelectionKey> keys() {
        return this.selector.keys();
    }

    public void select(long timeout) throws IOException {
        try {
            // Draining first makes tryAcquire in wakeup fail from here until select returns and
            // the finally block refills the permits.
            this.selectPermits.drainPermits();
            this.selector.select(timeout);
        } finally {
            // unlimited permits
            this.selectPermits.release(Integer.MAX_VALUE);
        }
    }

    public void wakeup() {
        // if we cannot acquire any permits, the selector did not go
        // to sleep before this call. However, it's still possible
        // that the selector has not been woken up, e.g. if the actual select has been
        // around the same time
        boolean shouldWakeup = !this.selectPermits.tryAcquire();
        // Selector.wakeup also makes the next select return at once if none is running, so one
        // call covers a select that is about to start.
        this.selector.wakeup();
        if (shouldWakeup) {
            return;
        }

        // at this point we know that the selector was entering select while
        // we were waking it up.
        // however, the selector may have just entered the actual select method
        // so we have to wait in an active loop for the select to return.
        boolean wasInProgress = this.wakeupInProgress.getAndSet(true);
        // getAndSet lets only one thread run the wait loop. The others just call wakeup again.
        if (wasInProgress) {
            // another thread currently does the wakeup loop
            // so we can return
            this.selector.wakeup();
            return;
        }

        // we are responsible to eventually unset wakeupInProgress
        try {
            // wait up to 100 times 10ms, stop early when interrupted
            for (int i = 0; i < 100; ++i) {
                try {
                    // The result is ignored, so the loop runs all 100 rounds unless interrupted,
                    // waiting up to about one second.
                    this.selectPermits.tryAcquire(10L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    break;
                }
            }
            this.selector.wakeup();
        } finally {
            // Cleared in finally so that a failure cannot leave later callers skipping the loop
            // forever.
            this.wakeupInProgress.set(false);
        }
    }
}
