package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holder for a context and its observers.
 */
public final class ContextObservers {
    /**
     * Volatile so a context set on one thread is seen by readers on others.
     */
    public volatile Context context;
    /**
     * Copy-on-write set: no duplicates, and observers may be added or removed while others iterate
     * over a snapshot.
     */
    public final Set<ContextObserver> observers = new CopyOnWriteArraySet<>();
}
