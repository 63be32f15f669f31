/*
 * Starts the wrapped worker and hands its returned future to the completer, so the completer
 * finishes when the worker's future does.
 */
package unnamed;

public class StartWorkRunnable implements Runnable {

    public final WorkerWrapper workerWrapper;

    public final ResultFuture2 completer;

    public StartWorkRunnable(WorkerWrapper workerWrapper, ResultFuture2 completer) {
        this.workerWrapper = workerWrapper;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            Logger.get().debug(
                    WorkerWrapper.TAG, String.format("Starting work for %s", workerWrapper.workSpec.id));

            workerWrapper.future = workerWrapper.worker.startWork();
            completer.setFuture(workerWrapper.future);
        } catch (Throwable e) {
            // Any Throwable, whether from logging or from startWork, fails the completer instead
            // of escaping the runnable.
            completer.setException(e);
        }
    }
}
