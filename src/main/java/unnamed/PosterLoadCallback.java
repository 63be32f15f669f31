package unnamed;

import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;

/**
 * Ends the loading of a saved poster into a collage screen: once its photos are in place the
 * collage is drawn again.
 */
public class PosterLoadCallback implements ActionCallback {
    public final CollageBaseActivity activity;

    public PosterLoadCallback(CollageBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.collageView != null) {
            activity.collageView.invalidate();
        }
    }

    @Override
    public void onFailure() {
    }
}
