/*
 * Adds a sticker view to a relative layout with the given width and height, which may be pixel
 * sizes or the LayoutParams MATCH_PARENT and WRAP_CONTENT constants.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

public final class StickerLayoutUtils {

    public static void addStickerToLayout(int width, int height, RelativeLayout relativeLayout, StickerView stickerView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        relativeLayout.addView(stickerView, layoutParams);
    }
}
