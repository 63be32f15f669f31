/*
 * Drives a CropImageView through an animation. start flags the view as animating, and each update
 * sets rotation and scale by linear interpolation (start plus progress times delta). finish snaps
 * to the end angle and scale, refits to the stored bounds, then clears the flag.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.imgeditor.views.CropImageView;

public class CropAnimator implements AnimationCallback {
    public final float endAngle;
    public final float endScale;
    public final float startX;
    public final float deltaX;
    public final float startY;
    public final float deltaY;
    public final CropImageView cropView;

    public CropAnimator(CropImageView cropView, float startX, float deltaX, float startY, float deltaY, float endAngle, float endScale) {
        this.cropView = cropView;
        this.startX = startX;
        this.deltaX = deltaX;
        this.startY = startY;
        this.deltaY = deltaY;
        this.endAngle = endAngle;
        this.endScale = endScale;
    }

    @Override
    public void start() {
        cropView.animating = true;
    }

    @Override
    public void update(float progress) {
        cropView.rotation = startX + progress * deltaX;
        cropView.scale = startY + progress * deltaY;
        cropView.updateMatrix();
        cropView.invalidate();
    }

    @Override
    public void finish() {
        // Java's % keeps the dividend's sign, so 450 becomes 90 while -30 stays -30.
        cropView.rotation = endAngle % 360;
        cropView.scale = endScale;
        cropView.fitToBounds(cropView.boundsWidth, cropView.boundsHeight);
        cropView.animating = false;
    }
}
