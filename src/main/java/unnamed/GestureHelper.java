/*
 * Builds a GestureDetector for the given listener and keeps it inside a GestureDelegate. That
 * interface declares no methods, so callers reach the detector through DefaultGestureDelegate's
 * field.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;

/**
 * Holds a {@link GestureDetector} for the given listener behind a delegate.
 */
public final class GestureHelper {
    public final GestureDelegate delegate;

    public GestureHelper(Context context,
                         GestureDetector.OnGestureListener listener) {

        // A null Handler makes the detector use the constructing thread's Looper.
        this.delegate = new DefaultGestureDelegate(context, listener, null);

    }

    public interface GestureDelegate {
    }

    public static class DefaultGestureDelegate implements GestureDelegate {

        public final GestureDetector detector;

        public DefaultGestureDelegate(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
            this.detector = new GestureDetector(context, listener, handler);
        }
    }
}
