/*
 * Provides one shared PixelCopy completion listener whose handler ignores the result code, so
 * success and failure lead to the same outcome.
 */
package unnamed;

import android.view.PixelCopy;

import com.valteno.universalmarketingmockup.print.imgeditor.activity.Activity_Border_LiveBorder;

/** Singleton callback for pixel copy operations. */
public final class PixelCopyCallbacks implements PixelCopy.OnPixelCopyFinishedListener {
    public static final PixelCopyCallbacks INSTANCE = new PixelCopyCallbacks();

    @Override
    public final void onPixelCopyFinished(int result) {
    }
}
