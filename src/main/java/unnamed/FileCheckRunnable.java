/*
 * Checks whether a task's file already exists and queues the task on the file executor if it does,
 * or on the download executor if not. release is called on the dispatcher before either queue is
 * used.
 */
package unnamed;

import java.io.File;

public class FileCheckRunnable implements Runnable {
    public final TaskDispatcher owner;
    public final FileTask task;

    public FileCheckRunnable(TaskDispatcher owner, FileTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        TaskDispatcher dispatcher = owner;
        File file = owner.storage.fileResolver.resolve(task.path);
        boolean exists = file != null && file.exists();
        dispatcher.release();
        if (exists ) {
            owner.fileExecutor.execute( task );
        } else {
            owner.downloadExecutor.execute( task );
        }
    }
}
