package unnamed;

import android.os.Parcelable;

/**
 * Saves and restores a state as a {@link Parcelable}.
 */
public interface ParcelableState {
    /**
     * @return a Parcelable holding the current state
     */
    Parcelable getState();

    /**
     * Applies a previously saved state.
     */
    void setState(Parcelable parcelable);
}
