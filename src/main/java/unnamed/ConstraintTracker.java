package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ids of matching WorkSpecs for one constraint and reports met or not met to a
 * ConstraintsMonitor on every state change.
 */
public abstract class ConstraintTracker<T> implements StateListener<T> {
	
	    public T currentValue;
	    public ConstraintCallbacks listener;
	    public final List<String> workSpecIds = new ArrayList<>();
	    public ConstraintTracker2<T> tracker;

	    public ConstraintTracker(ConstraintTracker2<T> tracker) {
	        this.tracker = tracker;
	    }

	    /**
	     * Returns {@code true} if the {@link WorkSpec} matches the controller.
	     *
	     * @param workSpec The {@link WorkSpec} object to be matched
	     * @return {@code true} If the {@link WorkSpec} matches; {@code false} otherwise
	     */
	    public abstract boolean matchesWorkSpec(WorkSpec workSpec);

	    /**
	     * Returns {@code true} if the given value means the constraint is not met.
	     */
	    public abstract boolean isValueConstrained(T value);

	    @Override
	    public void onStateChanged(T newState) {
	        currentValue = newState;
	        notifyConstraints();
	    }

	    /**
	     * Replaces the tracked ids with those of the given WorkSpecs that match this controller.
	     *
	     * @param newWorkSpecs The WorkSpecs to check
	     */
	    public void setWorkSpecs(List<WorkSpec> newWorkSpecs) {
	        // Clearing first drops ids that no longer match.
	        workSpecIds.clear();

	        // Collect the ids of the WorkSpecs that match the constraint.
	        for (WorkSpec workSpec : newWorkSpecs) {
	            if (matchesWorkSpec(workSpec)) {
	                workSpecIds.add(workSpec.id);
	            }
	        }

	        // With no matching ids, this tracker stops listening; the later notify then returns
	        // early.
	        if (workSpecIds.isEmpty()) {
	            tracker.removeListener(this);
	        } else {
	            synchronized (tracker.lock) {
	                // Only a newly added listener runs this block. When it is the first one, the
	                // initial state is read and tracking starts once, all under tracker.lock.
	                if (tracker.listeners.add(this)) {
	                    // first listener: read the initial state and start tracking
	                    if (tracker.listeners.size() == 1) {
	                        tracker.currentState = tracker.getInitialState();
	                        Logger.get().debug(ConstraintTracker2.TAG, String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState));
	                        tracker.startTracking();
	                    }
	                    onStateChanged(tracker.currentState);
	                }
	            }
	        }

	        notifyConstraints();
	    }

	    public final void notifyConstraints() {
	        if (workSpecIds.isEmpty() || listener == null) {
	            return;
	        }

	        // A null value, meaning no state has been received yet, counts as constrained.
	        if (currentValue == null || isValueConstrained(currentValue)) {
	            // Constrained: report all tracked ids as not met.
	            ConstraintsMonitor monitor = (ConstraintsMonitor) listener;
	            synchronized (monitor.lock) {
	                ConstraintsStateCallback callback = monitor.callback;
	                if (callback != null) {
	                    callback.onAllConstraintsNotMet(workSpecIds);
	                }
	            }
	        } else {
	            // Not constrained: report the ids whose constraints are all met.
	            ConstraintsMonitor monitor = (ConstraintsMonitor) listener;
	            synchronized (monitor.lock) {
	                ArrayList<String> metIds = new ArrayList<>();
	                for (String id : workSpecIds) {
	                    if (monitor.areAllConstraintsMet(id)) {
	                        Logger.get().debug(ConstraintsMonitor.TAG, String.format("Constraints met for %s", id));
	                        metIds.add(id);
	                    }
	                }
	                ConstraintsStateCallback callback = monitor.callback;
	                if (callback != null) {
	                    // Called even when no id qualifies, in which case it gets an empty list.
	                    callback.onAllConstraintsMet(metIds);
	                }
	            }
	        }
	    }

	    public interface ConstraintCallbacks {
	    }
	}
