/*
 * Base for background jobs whose work runs in the subclass's doWork and whose outcome lands in a
 * shared state holder. cancelWorkRecursively first marks stored work specs cancelled across the
 * dependency graph. Then, under the processor lock, it cancels the running worker for the given
 * id, and finally it notifies each scheduler.
 */
package unnamed;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;
import java.util.Queue;

public abstract class CancelWorkRunnable implements Runnable {
    public final MutableStateViewModel future = new MutableStateViewModel();

    public abstract void doWork();

    public void cancelWorkRecursively(WorkContext workContext, String id) {
        // Get all workSpecIds recursively.
        WorkDatabase workDatabase = workContext.database;
        Queue<String> idsToProcess = new LinkedList<>();
        idsToProcess.add(id);
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        WorkDependencyDao dependencyDao = workDatabase.dependencyDao();
        // Breadth-first walk from the given id. Specs already SUCCEEDED or FAILED keep their state
        // and every other one becomes CANCELLED; dependents are queued either way.
        while (!idsToProcess.isEmpty()) {
            String workSpecId = idsToProcess.remove();
            WorkInfo.State state = ((WorkSpecDaoImpl) workSpecDao).getState(workSpecId);
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                ((WorkSpecDaoImpl) workSpecDao).setState(WorkInfo.State.CANCELLED, workSpecId);
            }
            idsToProcess.addAll(((WorkDependencyDaoImpl) dependencyDao).getDependentWorkIds(workSpecId));
        }

        // Cancel the WorkerWrapper.
        WorkProcessor processor = workContext.processor;
        Object lock = processor.lock;
        // Only the root id is added to cancelledIds and interrupted here; dependents are cancelled
        // through their stored state alone.
        synchronized (lock) {
            WorkLogger.get().debug(WorkProcessor.TAG, String.format("Processor cancelling %s", id));
            processor.cancelledIds.add(id);
            WorkerTask wrapper = processor.workers.remove(id);
            if (wrapper != null) {
                wrapper.interrupt();
                WorkLogger.get().debug(WorkProcessor.TAG, String.format("WorkerWrapper cancelled for %s", id));
            } else {
                WorkLogger.get().debug(WorkProcessor.TAG, String.format("WorkerWrapper could not be found for %s", id));
            }
        }

        for (DataCallback scheduler : workContext.schedulers) {
            scheduler.onMessage(id);
        }
    }

    @Override
    public void run() {
        // Any Throwable from doWork, Errors included, becomes a Failure state instead of
        // propagating out of run.
        try {
            doWork();
            future.setState(StateHolder.successState);
        } catch (Throwable exception) {
            future.setState(new StateHolder.State.Failure(exception));
        }
    }


}
