package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * An {@link Executor} that runs its tasks <i>serially</i>.
 *
 * <p>Execution of one task will not take place until the
 * task preceding it has completed.
 */
public class SerialExecutor implements Executor {

    public final ArrayDeque<SerialTask> tasks;
    public final Executor executor;
    public volatile Runnable active;
    public final Object lock;

    public SerialExecutor(final Executor executor) {

        this.tasks=new ArrayDeque<SerialTask>();
        this.lock=new Object();
        this.executor=executor;
    }

    // Takes the next queued task, if any, and hands it to the wrapped executor.
    public void scheduleNext() {

        synchronized (lock) {
            // Storing null in active when the queue is empty lets the next execute call start the
            // chain again.
            if ((active=tasks.poll()) != null) {
                executor.execute(active);
            }
        }
    }

    @Override public void execute(final Runnable command) {

        synchronized (lock) {
            tasks.add(new SerialTask(this, command));
            // A new task starts here only when none is running. Otherwise the running task's
            // finally block picks it up.
            if (active==null) scheduleNext();
        }
    }

    public static class SerialTask implements Runnable {

        public final SerialExecutor serialExecutor;
        public final Runnable task;

        public SerialTask(SerialExecutor serialExecutor, Runnable task) {

            this.serialExecutor=serialExecutor;
            this.task=task;
        }

        @Override public void run() {

            try {

                task.run();
            } finally {

                // This is in finally so a task that throws still hands over to the next one.
                // Without it, later tasks would wait forever.
                serialExecutor.scheduleNext();
            }
        }
    }
}
