/*
 * Reacts to the outcome of an image load for an OCLandScapActivity. A loaded bitmap becomes the
 * top icon of both of the activity's icon buttons. A failure, a cancellation or a null bitmap
 * instead falls back to the activity's applyProductIcons, so the buttons always get some icon once
 * loading ends.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;

public class ImageLoadListener2 implements ImageLoadCallback {
    public final OCLandScapActivity context;

    public ImageLoadListener2(final OCLandScapActivity context) {
        this.context = context;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
        context.applyProductIcons();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // Wrapping with the activity's resources gives the bitmap the screen's density.
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
            // The second argument is the top slot, so the icon sits above the button text, and one
            // drawable instance is shared by both buttons.
            context.primaryIconButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            context.secondaryIconButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            context.applyProductIcons();
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        context.applyProductIcons();
    }
}
