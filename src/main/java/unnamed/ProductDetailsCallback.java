/*
 * Completes AddToCartListener's flow for a zero-key "27858" product once ImageDetailsTask has
 * answered. With shipping data, a positive title and a successful result, it looks up the button
 * type for the shipping subcategory. It takes this row's design, coloring and video entries by
 * position and sets product.comment from their font names. It then returns a "backtocartwithgift"
 * result in result or gift mode, or opens the mockup activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;

public class ProductDetailsCallback implements FillParams {

    public final AddToCartListener listener;

    public ProductDetailsCallback(AddToCartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Boolean result, String data) {
        new StringBuilder("getResponse: data.personalizedBtnModel ").append(listener.product.shipping);
        if (listener.product.shipping != null) {
            // A title value of 0 or a failed request stops here silently. subCatId must be a
            // key of pointers.
            if (Double.parseDouble(listener.product.title) > 0 && result) {
                // The button type chooses the mockup screen inside openMockupActivity.
                int buttonType = listener.product.shipping.pointers.get(listener.product.shipping.subCatId);

                // Entries are read at the listener's position. A map without that key yields null,
                // which openMockupActivity receives as is.
                MockupDesignInfo mockupDesignInfo = null;
                if (listener.adapter.mockupDesigns != null && listener.adapter.mockupDesigns.size() > 0) {
                    mockupDesignInfo = listener.adapter.mockupDesigns.get(listener.position);
                }
                // Here comment takes the font name, not the file name AddToCartListener uses. A
                // coloring entry overwrites the design's because it is assigned second.
                if (mockupDesignInfo != null) {
                    listener.product.comment = mockupDesignInfo.fontName;
                }
                ColoringInfo coloringInfo = null;
                if (listener.adapter.coloringInfos != null && listener.adapter.coloringInfos.size() > 0) {
                    coloringInfo = listener.adapter.coloringInfos.get(listener.position);
                }
                if (coloringInfo != null) {
                    listener.product.comment = coloringInfo.fontName;
                }
                VideoMockupModel videoMockup = null;
                if (listener.adapter.videoMockups != null && listener.adapter.videoMockups.size() > 0) {
                    videoMockup = listener.adapter.videoMockups.get(listener.position);
                }
                // Result or gift mode only returns to the caller, and the mockup screen is not
                // opened.
                if (listener.adapter.resultMode || listener.adapter.giftMode) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("backtocartwithgift", "backtocartwithgift");
                    listener.adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
                    listener.adapter.activity.finish();
                    listener.adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    AppUtils.openMockupActivity(listener.adapter.activity, buttonType, listener.product.shipping, listener.product, AppUtils.getOrientationCode(listener.product.landscapeFlag), mockupDesignInfo, coloringInfo, videoMockup);
                }
            }
        }
    }
}
