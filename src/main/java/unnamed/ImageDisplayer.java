/*
 * Wraps the bitmap in a RoundedBitmapDrawable built with the view's own resources, applies the
 * radius in pixels and replaces whatever drawable the view showed. ImageLoader's options path
 * calls it after a plain bitmap has already been set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/** Puts a loaded bitmap on its view with rounded corners of the given radius in pixels. */
public class ImageDisplayer {
    public final int cornerRadius;

    public ImageDisplayer(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void display(Bitmap bitmap, ImageView imageView) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        drawable.setCornerRadius(cornerRadius);
        imageView.setImageDrawable(drawable);
    }
}
