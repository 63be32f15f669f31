/*
 * Every touch is sent to the poster's scale, rotate and move detectors, and then the active
 * image's matrix is rebuilt from scratch using the scale, rotation, position and alpha stored on
 * activeLoader. The view therefore shows whatever values those fields hold at this event.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;

public class PosterTouchListener implements View.OnTouchListener {
    public final CreatePosterBase poster;

    public PosterTouchListener(CreatePosterBase poster) {
        this.poster = poster;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detectors run before the null check, so they see every event even when no image is
        // active.
        poster.scaleDetector.onTouchEvent(event);
        poster.rotateDetector.onTouchEvent(event);
        poster.moveDetector.onTouchEvent(event);
        //fara imagine activa nu facem transformari
        if (poster.activeLoader == null) {
            // Returning false leaves the gesture unconsumed, so Android may stop sending this view
            // the rest of it.
            return false;
        } else {
            float scale = poster.activeLoader.scale;
            float scaledWidth = poster.activeLoader.width * scale;
            float scaledHeight = poster.activeLoader.height * scale;
            float halfWidth = scaledWidth / 2.0F;
            float halfHeight = scaledHeight / 2.0F;
            // The reset keeps transforms from piling up across events. The order scale, rotate,
            // then translate makes (x, y) the image's centre.
            poster.activeLoader.matrix.reset();
            Matrix matrix = poster.activeLoader.matrix;
            float currentScale = poster.activeLoader.scale;
            matrix.postScale(currentScale, currentScale);
            ImageTransform imageloader = poster.activeLoader;
            // After scaling from the origin, (halfWidth, halfHeight) is the centre of the scaled
            // image, so rotation pivots in place.
            imageloader.matrix.postRotate(imageloader.rotation, halfWidth, halfHeight);
            imageloader = poster.activeLoader;
            // Example: width 200 at scale 0.5 gives halfWidth = 50, so x = 300 puts the left edge at 250.
            imageloader.matrix.postTranslate(imageloader.x - halfWidth, imageloader.y - halfHeight);
            imageloader = poster.activeLoader;
            ImageView secondView = imageloader.view;
            secondView.setImageMatrix(imageloader.matrix);
            secondView.setAlpha(poster.activeLoader.alpha);
            // Returning true consumes the event so later moves in this gesture keep arriving here.
            return true;
        }
    }
}
