/*
 * Keeps the pattern adapter's item list in step with paths that are added or removed, then
 * refreshes the owning helper with the stored activity and request/result codes. Additions are
 * ignored when no adapter exists. A path already in the list is not inserted twice, but it is
 * still saved and still triggers a refresh.
 */
package unnamed;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class PatternItemListener implements PatternOnlineFragment.PathCallback {
    public final ColorPickerHelper owner;
    public final AppCompatActivity activity;
    public final int requestCode;
    public final int resultCode;

    public PatternItemListener(ColorPickerHelper owner, AppCompatActivity activity, int requestCode, int resultCode) {
        this.owner = owner;
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    @Override
    public void onAddItem(String path) {
        if (owner.patternAdapter != null) {
            PatternItem patternItem = new PatternItem(path);

            // Only items with a path take part in the duplicate check, so a new item without a
            // path is always inserted.
            boolean isSame = false;
            if (patternItem.hasPath) {
                for (int position = 0; position < owner.patternAdapter.patternItems.size(); position++) {
                    if (owner.patternAdapter.patternItems.get(position).hasPath && patternItem.path.compareTo(owner.patternAdapter.patternItems.get(position).path) == 0) {
                        isSame = true;
                        break;
                    }
                }
            }
            if (!isSame) {
                // New items go in at index 2, so the list must already hold at least two entries
                // or add throws IndexOutOfBoundsException.
                owner.patternAdapter.patternItems.add(2, patternItem);
                owner.patternAdapter.notifyPatternInserted(2);
            }
            if (patternItem.hasPath)
                PatternOnlineFragment.savePatternPath(ColorPickerHelper.appContext, patternItem.path);
            owner.refresh(activity, requestCode, resultCode);
        }
    }

    @Override
    public void onRemoveItem(String path) {
        PatternAdapter adapter = owner.patternAdapter;
        // Unlike onAddItem, a missing adapter here throws NullPointerException instead of being
        // skipped.
        Objects.requireNonNull(adapter);
        DebugLog.log("item path= ", path, PatternAdapter.TAG);
        for (int i = 0; i < adapter.patternItems.size(); i++) {
            if (adapter.patternItems.get(i).hasPath) {
                LogHelper.appendAndLog(new StringBuilder("patternItemArrayList path= "), adapter.patternItems.get(i).path, PatternAdapter.TAG);
                // Matching is by substring, so the first item whose path contains the given path
                // is removed; break stops the loop before shifted indices are visited.
                if (adapter.patternItems.get(i).path.contains(path)) {
                    Log.e(PatternAdapter.TAG, "item removeItem");
                    adapter.patternItems.remove(i);
                    adapter.notifyPatternRemoved(i);
                    break;
                }
            }
        }
        owner.refresh(activity, requestCode, resultCode);
    }
}
