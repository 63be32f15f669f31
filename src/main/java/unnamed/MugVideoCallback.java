/*
 * SparseArray maps int keys to values, and get returns null for an id that is not present.
 */
package unnamed;

import android.util.SparseArray;

/** Told the magic-mug video list once it is loaded: numeric id to video URL. */
public interface MugVideoCallback {
    void onVideosLoaded(SparseArray<String> idNames);
}
