/*
 * An ImageLoadingListener whose four loading callbacks do nothing, holding a resource id given at
 * construction. It also offers shape and type helpers: transformTo adds a line to a ShapePath, and
 * isPlaceholder reports whether the object is a PlaceholderListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleImageLoadingListener implements ImageLoadingListener {

    public final int resId;

    public SimpleImageLoadingListener(int resId) {
        this.resId = resId;
    }
    public void transformTo(float x, float y, float r, ShapePath shapePath) {
        // Only x is used, so the line ends on y = 0 whatever values y and r hold.
        shapePath.lineTo(x, 0);
    }
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			LoadFailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

    public void drawAt(ShapePath shapePath, float angle, float left, float top) {
        throw null;
    }

    public boolean isPlaceholder() {
        // Returns true only when the runtime object is a PlaceholderListener or a subclass of it.
        return this instanceof PlaceholderListener;
    }
}
