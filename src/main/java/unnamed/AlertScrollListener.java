/*
 * Scroll listener for a NestedScrollView that stores a top view and a bottom view and passes them
 * to AlertController.manageScrollIndicators on each scroll change.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.core.widget.NestedScrollView;

public class AlertScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final View topView;
    public final View bottomView;

    public AlertScrollListener(AlertController ac, View topView, View bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The scroll offsets passed in are ignored; only the view and the two stored views are
        // passed on.
        AlertController.manageScrollIndicators(v, topView, bottomView);
    }
}
