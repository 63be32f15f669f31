/*
 * Holds the print paper and the ordered list of placed states, and ties their change tracking
 * together. The project owns one tracker, and the paper and each state get a tracker forked from
 * it when they join the project, are replaced, or are unmarshalled. Mutating methods update the
 * project tracker after the change so observers learn of it. Public methods that touch the paper
 * or the states are synchronized on the project, and reset and unmarshalling also lock the list
 * itself. Undo reverts only the state with the latest timestamp and then refits it.
 */
package com.valteno.universalmarketingmockup.printadjuster.util;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.print.PrintAttributes;

import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.ChangeTracker;
import unnamed.ContextProvider;
import unnamed.DelegatingContext;
import unnamed.ResizeListener;
import unnamed.Undoable;

/**
 * Holds all the data about the project
 */
public class Project implements Parcelable, Undoable {
	public static final Creator<Project> CREATOR = new Creator<Project>() {
		@Override
		public Project createFromParcel(Parcel in) {
			return new Project(in);
		}

		@Override
		public Project[] newArray(int size) {
			return new Project[size];
		}
	};

    public final ResizeStateList states;
	public transient ResizeListener listener;
	/**
	 * Initialized at declaration, so it exists before the Parcel constructor body forks children
	 * from it; it is never parcelled.
	 */
	public final transient ChangeTracker tracker = new ChangeTracker();
	public Paper paper;

	//************** creation & destruction *****************//

	public Project() {
		listener = null;
        states = new ResizeStateList();
		// A new project starts with ISO A4 paper, and Paper's constructor leaves pageRect null
		// until setPaperSize assigns one.
		paper = new Paper(PrintAttributes.MediaSize.ISO_A4, tracker.fork());
	}

	//************** store & access *****************//

    public synchronized ResizeState addState(ResizeState state, ContextProvider source) {
        // The list gets a copy whose content comes from copyWith(source), not the given state, so
        // callers must keep using the returned object. The copy shares the original's attributes
        // map.
        ResizeState copy = state.copyFor(source);
        // Some restore
		copy.setListener(listener);
        copy.tracker = tracker.fork();
        // Add to list
        states.add(copy);
        // Announce the change
        tracker.update(true, true);
        return copy;
    }

    public synchronized void moveStateEarlier(ResizeState state) {
		// Changes attributes and hence revision of state - needs updating
		states.bringForward(state);
		state.markChanged(true);
	}

	public synchronized boolean removeState(ResizeState state, DelegatingContext ctx) {
		// A state that is not in the list returns false with no other effect.
		if (!states.remove(state)) return false;
		// TODO This should fire unregister event instead
		// Forget about tracker
		if (state.tracker.parent != null) state.tracker.parent.children.remove(state.tracker);
		try {
			// An IOException here is dropped so that the removal still finishes and is announced.
			state.content.accept(ctx);
		} catch (IOException ignored) {}
		tracker.update(true, true);
		return true;
	}

	public synchronized boolean hasNoStates() {
		return states.isEmpty();
	}

	public synchronized Iterable<ResizeState> getStates() {
		return states;
	}

	public synchronized Paper getPaper() {
		return paper;
	}

	public synchronized void setPaperSize(float width, float height) {
		// Set size - do NOT scale objects
		paper.pageRect = new RectF(0, 0, width, height);
        // Reflect changes in paper
        paper.tracker.update(true, true);
        tracker.update(true, true);
    }

	public synchronized void setPaper(Paper paper) {
		this.paper = paper;
		paper.tracker = tracker.fork();
		tracker.update(true, true);
	}

	/**
	 * Resets change tracking.
	 */
	public synchronized void reset() {
		paper.tracker.update(false, true);
		synchronized (states) {
			for (ResizeState s : states) s.markChanged(false);
		}
		setDirty(false);
	}

	//************* listeners and notifications *******************//

	public synchronized void setDirty(boolean dirty) {
		tracker.update(dirty, true);
	}

	//**************** UNDO *******************************//

	@Override
	public synchronized boolean canUndo() {
		for (ResizeState state : states)
			if (state.canUndo()) return true;
		return false;
	}

	@Override
	public synchronized void undo(DelegatingContext context) throws FileNotFoundException {
		// Keeps the undoable state with the largest timestamp, compared strictly. For example,
		// timestamps 100 and 250 pick the second state, and on a tie the earlier state in
		// iteration wins.
		long time = 0;
		ResizeState last = null;
		for (ResizeState state : states)
			if (state.canUndo() && state.getTimestamp() > time) {
				time = state.getTimestamp();
				last = state;
			}
		// Refit if changed
		if (last != null) {
			last.undo(context);
			// Update listeners
			last.refit(context);
		}
	}

	//**************** persistence *******************************//

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Exclude bitmap and anything transient
		dest.writeParcelable(paper, flags);
		// Paper first, then states; the Parcel constructor reads them back in this order.
		dest.writeParcelable(states, flags);
	}

	private Project(Parcel in) {
		this.paper = in.readParcelable(Paper.class.getClassLoader());
		this.states = in.readParcelable(ResizeStateList.class.getClassLoader());
		this.listener = null;
		// Restore state dependencies - the listener can be null, it's allowed
		ResizeListener localListener = listener;
		synchronized (states) {
			for (ResizeState state : states) {
				// Refresh listener and tracker
				state.tracker = tracker.fork();
				synchronized (state) {
					state.setListener(localListener);
				}
			}
		}
		// Refresh tracker
		paper.tracker = tracker.fork();
	}
}
