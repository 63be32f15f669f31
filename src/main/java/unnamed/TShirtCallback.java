/*
 * Adapts an action's success or failure into a poster load callback, passing null in both cases;
 * the T-shirt activity given to the constructor is not kept.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCTShirtActivity;

public class TShirtCallback implements ActionCallback {
    public final PosterLoadCallback callback;

    public TShirtCallback(OCTShirtActivity ts, PosterLoadCallback callback) {
        this.callback = callback;
    }

    @Override public void onSuccess() {
        this.callback.onLoaded(null);
    }

    @Override public void onFailure() {
        this.callback.onLoadFailed(null);
    }
}
