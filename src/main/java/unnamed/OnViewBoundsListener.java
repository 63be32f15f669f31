/*
 * Callback that receives a view together with its left, top, right and bottom values.
 */
package unnamed;

import android.view.View;

public interface OnViewBoundsListener {

    void onViewBounds(View view, int left, int top, int right, int bottom);
}
