/*
 * Keeps one tracked value of type T and a set of state listeners, with all shared state guarded by
 * the single lock object. Subclasses supply startTracking, stopTracking and getValue. setValue
 * stores a changed value and posts one task to the main-thread executor, and that task notifies
 * each listener. Removing the last listener stops tracking. The LinkedHashSet makes listeners get
 * called in the order they were added.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker2<T> {
    public static final String TAG = Logger.tagWithPrefix("ConstraintTracker");

    public final Context appContext;
    public final TaskExecutor taskExecutor;

    public final Object lock = new Object();
    public T value;
    public final Set<StateListener<T>> listeners = new LinkedHashSet<>();

    public ConstraintTracker2(Context context, TaskExecutor taskExecutor) {
        appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public void removeListener(final StateListener<T> listener) {
        synchronized (lock) {
            // stopTracking runs only when this call really removed the listener and that left the
            // set empty. Removing a listener that isn't in the set never triggers it.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public void setValue(final T newValue) {
        synchronized (lock) {
            // A change is detected by reference first, then by equals. A null old value with a
            // non-null new one counts as a change. So does a non-null old value with a null new
            // one, because equals(null) is false.
            if (this.value != newValue && (this.value == null || !this.value.equals(newValue))) {
                this.value = newValue;
                // The listener set is copied under the lock, so listeners added or removed after
                // this point don't join or leave this round of notifications.
                final List<StateListener<T>> listenersCopy = new ArrayList<>(listeners);
                ((AppTaskExecutor) taskExecutor).mainThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (StateListener<T> listener : listenersCopy) {
                            // The task reads the value field when it runs, not newValue. If
                            // setValue is called again before the main thread gets to this task,
                            // listeners see the later value.
                            listener.onStateChanged(value);
                        }
                    }
                }
                );
            }
        }
    }

    /**
     * Starts tracking the current value
     */
    public abstract void startTracking();

    /**
     * Stops tracking the current value
     */
    public abstract void stopTracking();

    /**
     * Returns the current value being tracked.
     */
    public abstract T getValue();
}
