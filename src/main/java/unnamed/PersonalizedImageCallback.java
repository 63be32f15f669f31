/*
 * Every end of the load except a non-null bitmap goes to the same fallback, so the two buttons get
 * an icon whether the load succeeds, fails or is cancelled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;

/**
 * Puts the product's remote icon on the mug screen's two product buttons; when it does not load,
 * the buttons get the mug icon.
 */
public class PersonalizedImageCallback implements ImageLoadingListener {
    public final OCCoffeeMugActivity activity;

    public PersonalizedImageCallback(OCCoffeeMugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
        OCCoffeeMugActivity.setMugIcon(activity);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // One drawable wraps the bitmap and is shared by both buttons; building it with the
            // activity's resources gives it the screen's density.
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), loadedImage);
            // With intrinsic bounds, the icon sits above the button text at the drawable's own
            // size.
            activity.changeButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            activity.newMugButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            OCCoffeeMugActivity.setMugIcon(activity);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        OCCoffeeMugActivity.setMugIcon(activity);
    }
}
