/*
 * Runnable that holds the lock on the worker's c field, then calls worker.c() when worker.d is set
 * and otherwise passes the callback to worker.e.l.
 */
package unnamed;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class ConstraintWorkerTask implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final WorkResultFuture callback;

    public ConstraintWorkerTask(ConstraintTrackingWorker worker, WorkResultFuture callback) {
        this.worker = worker;
        this.callback = callback;
    }

    @Override
    public void run() {
        synchronized (worker.c) {
            if (worker.d) {
                worker.c();
            } else {
                worker.e.l(callback);
            }
        }
    }
}
