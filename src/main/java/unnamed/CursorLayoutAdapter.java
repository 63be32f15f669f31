/*
 * A cursor-backed adapter base that keeps the constructor's flags in two fields and a
 * LayoutInflater taken from the given context.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

public abstract class CursorLayoutAdapter extends CursorAdapterBase {
    public int cachedFlags;
    public int flags;
    public LayoutInflater layoutInflater;

    // The cursor argument is handed on; the adapter starts with it.
    @Deprecated
    public CursorLayoutAdapter(Context context, int flags, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.flags = flags;
        // cachedFlags starts equal to flags, so both hold the same value after construction.
        this.cachedFlags = flags;
        // "layout_inflater" is the platform's system-service name for LayoutInflater, so the cast
        // holds.
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
