/*
 * Completes the scene layout once every expected bounds change has arrived. Each call counts
 * itself in activity.defaultProgress and stores the latest bounds. When the count equals the
 * number of option views and the background bitmap is loaded, it scales each colorMapB attribute's
 * width and height from bitmap pixels to the displayed bounds. It then resizes the matching option
 * views, sets four container views to the bitmap's pixel size, and reports success through
 * callback.onResult. All state it touches lives on the shared activity.
 */
package unnamed;

import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.valteno.universalmarketingmockup.print.MockupBaseActivity;
import com.valteno.universalmarketingmockup.print.photoview.PhotoViewHelper;

import java.util.ArrayList;

public class SceneLayoutListener implements PhotoViewHelper.OnBoundsChangedListener
{
    public final MockupBaseActivity activity;
    public final FillParams callback;

    public SceneLayoutListener(MockupBaseActivity activity, FillParams callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onBoundsChanged(RectF b) {
        // Every call is counted, but the layout pass runs only on the call where the count exactly
        // equals optionViews.length.
        activity.defaultProgress++;
        activity.bounds = b;
        if (activity.optionViews.length == activity.defaultProgress && activity.backgroundBitmap != null) {
            for (int i = 0; i < activity.colorMapB.size(); i++) {
                // Ids are taken in colorMapB's key iteration order, and option view
                // colorMap.size() + i must belong to the i-th id. The views are therefore expected
                // in that order, after those for colorMap.
                Integer idInteger = new ArrayList<>(activity.colorMapB.keySet()).get(i);
                Attribute atr = activity.colorPickerDialog.attributes.get(activity.colorMapB.get(idInteger));

                RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) activity.optionViews[activity.colorMap.size() + i].getLayoutParams();
                float next_x = atr.width;
                // Converts bitmap pixels to screen pixels using float division, e.g. bounds 540
                // wide, a bitmap 1080 wide and atr.width 200 give 0.5 × 200 = 100.
                int iNextX2 = (int) ((activity.bounds.right - activity.bounds.left) / activity.backgroundBitmap.getWidth() * next_x);
                float next_y = atr.height;
                int iNextY2 = (int) ((activity.bounds.bottom - activity.bounds.top) / activity.backgroundBitmap.getHeight() * next_y);

                rel_btn.width = iNextX2;
                rel_btn.height = iNextY2;

                // The scaled width is stored in layerOpacities and the scaled height in
                // attributeById, both under the same id.
                activity.layerOpacities.put(idInteger, iNextX2);
                activity.attributeById.put(idInteger, iNextY2);
                activity.optionViews[activity.colorMap.size() + i].setLayoutParams(rel_btn);
                activity.optionViews[activity.colorMap.size() + i].requestLayout();

            }

            RelativeLayout.LayoutParams params_main_background_rel = (RelativeLayout.LayoutParams) activity.lyMainBackground.getLayoutParams();
            int bgWidth = activity.backgroundBitmap.getWidth();
            int bgHeight = activity.backgroundBitmap.getHeight();

            // The containers take the bitmap's pixel size, not the displayed bounds, and all four
            // share this one params object.
            params_main_background_rel.width = bgWidth;
            params_main_background_rel.height = bgHeight;

            activity.lyMainBackground.setLayoutParams(params_main_background_rel);
            activity.rel_image_holder.setLayoutParams(params_main_background_rel);
            activity.lin_btn_holder.setLayoutParams(params_main_background_rel);
            activity.lay_scene_holder.setLayoutParams(params_main_background_rel);
            callback.onResult(true, "0");

        }
    }
}
