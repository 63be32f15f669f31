/*
 * Runs a ContentResolver query that can be cancelled through a shared CancelHelper. The helper's
 * CancellationSignal is created lazily, and a platform cancellation is rethrown as the androidx
 * OperationCanceledException.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;

public final class ContentResolverCompat {

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancelHelper cancelHelper) {
        try {
            CancellationSignal signal = null;
            if (cancelHelper != null) {
                // Locking on the helper means concurrent queries share a single signal. If cancel
                // was requested before any signal existed, the new signal is cancelled at once so
                // the query aborts.
                synchronized (cancelHelper) {
                    if (cancelHelper.cancellationSignal == null) {
                        CancellationSignal newSignal = new CancellationSignal();
                        cancelHelper.cancellationSignal = newSignal;
                        if (cancelHelper.canceled) {
                            newSignal.cancel();
                        }
                    }

                    signal = (CancellationSignal) cancelHelper.cancellationSignal;
                }
            }
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder, signal);
        } catch (Exception e) {
            // Only the platform cancellation exception is translated; every other exception
            // propagates unchanged.
            if (e instanceof OperationCanceledException) {
                throw new androidx.core.os.OperationCanceledException();
            } else {
                throw e;
            }
        }
    }
}
