/*
 * Fits the activity's background bitmap into its zoom view once, after a layout pass, but only
 * when the image is smaller than the view in width or height. It sets the zoom, clamps the pan to
 * the new limits and pushes both to the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.valteno.universalmarketingmockup.print.MockupBaseActivity;
import com.valteno.universalmarketingmockup.print.ZoomView;

public class InitialZoomFitListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MockupBaseActivity activity;

    public InitialZoomFitListener(MockupBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, so the fit runs on only one layout pass, even when the bitmap
        // is still null and nothing is changed.
        activity.rel_image_holder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Bitmap bitmap = activity.backgroundBitmap;
        if (bitmap == null) return;

        final ZoomView view = activity.main_lay;
        final float imageHeight = bitmap.getHeight();
        final float imageWidth = activity.backgroundBitmap.getWidth();
        final float viewHeight = view.getContentView().getHeight();
        final float viewWidth = view.getContentView().getWidth();
        if (imageHeight < viewHeight || imageWidth < viewWidth) {
            float heightRatio = viewHeight / imageHeight;
            float widthRatio = viewWidth / imageWidth;
            // The smaller ratio is the one that still fits both sides: a 500x1000 image in a
            // 1000x1500 view gives ratios 2 and 1.5, so the zoom becomes 1.5.
            float min = Math.min(widthRatio, heightRatio);
            view.zoom = min;
            view.defaultZoom = min;
            // The pan limit per axis is (size - size/zoom)/2*zoom: at zoom 1.5 and width 1000 it
            // is (1000 - 666.7)/2*1.5 ≈ 250, so translateX is clamped to [-250, 250].
            float maxTranslateX = (view.getContentView().getWidth() -
                    view.getContentView().getWidth() / view.zoom) / 2 * view.zoom;

            float maxTranslateY = (view.getContentView().getHeight() -
                    view.getContentView().getHeight() / view.zoom) / 2 * view.zoom;

            view.translateX = Math.min(
                    Math.max(view.translateX, -maxTranslateX),
                    maxTranslateX
            );
            view.translateY = Math.min(
                    Math.max(view.translateY, -maxTranslateY),
                    maxTranslateY
            );
            view.getContentView().getWidth();
            view.updateZoom(false);
            view.updateTranslation();
        }
    }
}
