/*
 * Sets a view's four edges in one call to View.setLeftTopRightBottom; after the first
 * NoSuchMethodError it turns the shared static flag off, so every later call in the process does
 * nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewBoundsSetter extends ViewLayoutBase  {

    public static boolean nativeSupported = true;

    @SuppressLint("NewApi")
    @Override
    public void applyBounds(View view, int left, int top, int right, int bottom) {
        if (nativeSupported) {
            try {
                view.setLeftTopRightBottom(left, top, right, bottom);
            } catch(NoSuchMethodError e) {
                nativeSupported = false;
            }
        }

    }
}
