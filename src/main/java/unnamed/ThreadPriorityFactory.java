/*
 * Builds threads that carry a name and an Android process priority, and applies the priority from
 * inside each new thread when it starts running.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Factory for a new thread; used for setting thread priority.
 */
public class ThreadPriorityFactory implements ThreadFactory {
    public String prefix;
    public int priority;

    public ThreadPriorityFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable task) {
        // Each thread takes the prefix as its whole name, so all threads from one factory share
        // that name.
        return new PriorityThread(task, prefix, priority);
    }

    public static class PriorityThread extends Thread {
        public final int priority;

        public PriorityThread(Runnable task, String name, int priority) {
            super(task, name);
            this.priority = priority;
        }

        @Override
        public void run() {
            // Process.setThreadPriority with one argument changes the calling thread, so it has to
            // run here on the new thread and not in the constructor, which runs on the creating
            // thread.
            Process.setThreadPriority(this.priority);
            super.run();
        }
    }
}
