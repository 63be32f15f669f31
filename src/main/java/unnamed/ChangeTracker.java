/*
 * update sets this tracker's flag. When the change is true and propagate is set, it walks up
 * through parent calling update(true, true), so every ancestor ends up marked. A false change
 * never clears the parents. children is a copy-on-write list and changed is volatile, so other
 * threads see new children and flag changes.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether a part of the print project (the paper, a picture on it) changed since the last render.
 * Trackers form a tree: fork gives a child, and a change reported with propagate also marks every
 * parent, so the project's root tracker knows that something must be drawn again.
 */
public class ChangeTracker {
    public ChangeTracker parent;
    public final List<ChangeTracker> children = new CopyOnWriteArrayList<>();
    public volatile boolean changed;

    public ChangeTracker fork() {
        ChangeTracker child = new ChangeTracker();
        child.parent = this;
        children.add(child);
        return child;
    }

    public void update(boolean changed, boolean propagate) {
        this.changed = changed;
        // For example, with root, then paper, then picture: picture.update(true, true) marks
        // picture, paper and root, while update(true, false) marks only picture.
        if (changed && propagate && parent != null) {
            parent.update(true, true);
        }
    }
}
