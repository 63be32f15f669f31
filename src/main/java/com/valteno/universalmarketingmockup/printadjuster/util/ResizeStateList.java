/*
 * Keeps the ordered list of ResizeState items for one project and writes it to and reads it from
 * an Android Parcel. Mutators and the iterator lock on the list object. Callers such as ResizeView
 * also lock on it directly before reaching into the public states field. Order matters: ResizeView
 * walks the list from its end to find the topmost item, and bringForward moves an item one step
 * toward that end. The parcel form is the item count followed by each item.
 */
package com.valteno.universalmarketingmockup.printadjuster.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResizeStateList implements Iterable<ResizeState>, Parcelable {

    /**
     * Copy-on-write list: every iterator is a snapshot, so walking it while another thread adds or
     * removes items never throws ConcurrentModificationException. The cost is that each write
     * copies the array.
     */
    public final List<ResizeState> states = new CopyOnWriteArrayList<>();

    public ResizeStateList() {
        // Empty default constructor.
    }

    public void bringForward(ResizeState state) {
        synchronized (this) {
            int index = states.indexOf(state);
            // Does nothing when the state is absent (index -1) or already last. For example, [A,
            // B, C] with bringForward(A) becomes [B, A, C].
            if (index >= 0 && index < states.size() - 1) {
                // Swap elements at (index) and (index + 1).
                ResizeState nextState = states.get(index + 1);
                states.set(index + 1, state);
                states.set(index, nextState);
            }
        }
    }

    public synchronized void add(ResizeState state) {
        states.add(state);
    }

    public synchronized boolean remove(ResizeState state) {
        return states.remove(state);
    }

    public synchronized boolean isEmpty() {
        return states.isEmpty();
    }

    @Override
    public synchronized Iterator<ResizeState> iterator() {
        // The returned iterator sees the list as it was at this call, and its remove() is
        // unsupported.
        return states.iterator();
    }

    // -- PARCELABLE IMPLEMENTATION

    public static final Creator<ResizeStateList> CREATOR = new Creator<ResizeStateList>() {
        @Override
        public ResizeStateList createFromParcel(Parcel in) {
            return new ResizeStateList(in);
        }

        @Override
        public ResizeStateList[] newArray(int size) {
            return new ResizeStateList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(Parcel parcel, int flags) {
        // The count is written first because the parcel constructor reads it to know how many
        // items follow, so the two must stay in the same order.
        parcel.writeInt(states.size());
        for (ResizeState state : states) {
            parcel.writeParcelable(state, flags);
        }
    }

    private ResizeStateList(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // The class loader of ResizeState is passed so the parcel can instantiate the stored
            // items.
            states.add((ResizeState) in.readParcelable(ResizeState.class.getClassLoader()));
        }
    }
}
