/*
 * Implements ActionCallback with empty bodies except onSuccess(), which redraws the collage view
 * when one is attached. The no-argument constructor leaves activity null, so that success does
 * nothing. The class then serves as a base whose map-taking methods subclasses override.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;

import java.util.HashMap;

/**
 * Told when posters are loaded or saved. Made with a collage screen it ends the loading of a saved
 * poster there (the collage is drawn again once its photos are in place); the poster savers tell
 * it the saved files (by side) through onSuccess(HashMap) or onFailure(HashMap), which the
 * designers override; the T-shirt screen is told through onLoaded or onLoadFailed (TShirtCallback).
 */
public class PosterLoadCallback implements ActionCallback {
    public final CollageBaseActivity activity;

    public PosterLoadCallback() {
        this.activity = null;
    }

    public PosterLoadCallback(CollageBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Both checks cover the no-argument construction and a collage view that is not yet
        // created.
        if (activity != null && activity.collageView != null) {
            activity.collageView.invalidate();
        }
    }

    @Override
    public void onFailure() {
    }

    public void onSuccess(HashMap<Integer, String> paths) {
    }

    public void onFailure(HashMap<Integer, String> paths) {
    }

    public void onLoaded(HashMap<Integer, String> paths) {
    }

    public void onLoadFailed(HashMap<Integer, String> paths) {
    }
}
