/*
 * Completes the nonzero-key path for a "27858" product. WishlistCheckCallback starts
 * ImageDetailsTask when the user's list holds the product's serial, and this callback handles the
 * answer. It follows the same steps as ProductDetailsCallback, reaching the product, position and
 * adapter through checkCallback.listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;

public class ProductImagesCallback implements FillParams {

    public final WishlistCheckCallback checkCallback;

    public ProductImagesCallback(WishlistCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public void onResult(Boolean result, String data) {
        if (checkCallback.listener.product.shipping != null) {
            // Nothing happens for a failed result or a title of 0 or less. title must parse as a
            // number.
            if (Double.parseDouble(checkCallback.listener.product.title) > 0 && result) {
                // pointers must hold subCatId because the lookup is unboxed into an int.
                int buttonType = checkCallback.listener.product.shipping.pointers.get(checkCallback.listener.product.shipping.subCatId);

                // Per-position entries as stored by getView. A missing position gives null.
                MockupDesignInfo mockupDesignInfo = null;
                if (checkCallback.listener.adapter.mockupDesigns != null && checkCallback.listener.adapter.mockupDesigns.size() > 0) {
                    mockupDesignInfo = checkCallback.listener.adapter.mockupDesigns.get(checkCallback.listener.position);
                }
                // comment ends up with the coloring font name when both entries exist, since that
                // assignment runs last.
                if (mockupDesignInfo != null) {
                    checkCallback.listener.product.comment = mockupDesignInfo.fontName;
                }
                ColoringInfo coloringInfo = null;
                if (checkCallback.listener.adapter.coloringInfos != null && checkCallback.listener.adapter.coloringInfos.size() > 0) {
                    coloringInfo = checkCallback.listener.adapter.coloringInfos.get(checkCallback.listener.position);
                }
                if (coloringInfo != null) {
                    checkCallback.listener.product.comment = coloringInfo.fontName;
                }
                VideoMockupModel videoMockup = null;
                if (checkCallback.listener.adapter.videoMockups != null && checkCallback.listener.adapter.videoMockups.size() > 0) {
                    videoMockup = checkCallback.listener.adapter.videoMockups.get(checkCallback.listener.position);
                }
                // Result or gift mode returns "backtocartwithgift" and closes. Otherwise the
                // mockup activity opens with all three entries.
                if (checkCallback.listener.adapter.resultMode || checkCallback.listener.adapter.giftMode) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("backtocartwithgift", "backtocartwithgift");
                    checkCallback.listener.adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
                    checkCallback.listener.adapter.activity.finish();
                    checkCallback.listener.adapter.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    AppUtils.openMockupActivity(checkCallback.listener.adapter.activity, buttonType, checkCallback.listener.product.shipping, checkCallback.listener.product, AppUtils.getOrientationCode(checkCallback.listener.product.landscapeFlag), mockupDesignInfo, coloringInfo, videoMockup);
                }
            }
        }
    }
}
