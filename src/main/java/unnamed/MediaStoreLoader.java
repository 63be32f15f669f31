/*
 * Loads a Cursor from the content resolver using the stored uri, projection, selection, arguments
 * and sort order. g runs the query with a fresh cancellation helper and registers the shared
 * observer on the result. f then publishes a cursor, replacing the held one and closing the old
 * one.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.os.OperationCanceledException;

public class MediaStoreLoader extends ContentLoaderBase<Cursor> {
    public Cursor cursor;
    public CancelHelper cancellationSignal;
    public final LoaderBase<Cursor>.ForceLoadContentObserver observer = new ForceLoadContentObserver();
    public Uri uri;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    public MediaStoreLoader(Context context) {
        super(context);
    }

    public void f(Cursor cursor) {
        // After reset, an incoming cursor is closed at once and never stored.
        if (this.reset) {
            if (cursor != null) {
                cursor.close();
                return;
            }
            return;
        }
        Cursor cursor2 = this.cursor;
        this.cursor = cursor;
        if (this.started && this.listener != null) {
            ((LoaderHost.Entry) this.listener).onLoadComplete(this, cursor);
        }
        // The old cursor is closed only after the new one has been delivered, and not when the
        // same cursor arrives again or is already closed.
        if (cursor2 != null && cursor2 != cursor) {
            boolean closed = cursor2.isClosed();
            if (closed) {
                return;
            }
            cursor2.close();
        }
    }

    public Cursor g() {
        synchronized (this) {
            // A pending cancel task stops the load before any query runs.
            if (this.cancelTask != null) {
                throw new OperationCanceledException();
            }
            this.cancellationSignal = new CancelHelper();
        }
        try {
            Cursor query = ContentResolverHelper.query(this.context.getContentResolver(), this.uri, this.projection, this.selection, this.selectionArgs, this.sortOrder, this.cancellationSignal);
            if (query != null) {
                try {
                    // If getCount or the observer registration throws, the cursor is closed before
                    // rethrowing, so it does not leak.
                    query.getCount();
                    query.registerContentObserver(this.observer);
                } catch (RuntimeException e) {
                    query.close();
                    throw e;
                }
            }
            return query;
        } finally {
            synchronized (this) {
                this.cancellationSignal = null;
            }
        }
    }

    public MediaStoreLoader(Context context, Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        super(context);
        this.uri = uri;
        this.projection = strArr;
        this.selection = str;
        this.selectionArgs = strArr2;
        this.sortOrder = str2;
    }
}
