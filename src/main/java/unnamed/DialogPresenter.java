package unnamed;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

/**
 * Renders dialogs.
 */
public interface DialogPresenter
{
    /**
     * Renders the dialog.
     *
     * @param activity Activity that hosts the dialog.
     * @param callback Callback to invoke with the result.
     */
    void show(
            @RecentlyNonNull Activity activity,
            @RecentlyNonNull Callback callback);

    /** A callback for results from a DialogPresenter. */
    interface Callback
    {
        /**
         * Receives the status produced by the dialog that show() presented.
         */
        void onResult(StatusMessage result);
    }
}
