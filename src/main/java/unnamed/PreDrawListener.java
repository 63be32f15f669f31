package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * <p>Set the image as soon as we know the height/width of the ImageView
 * and can apply the correct dimensions to {@link ImageLoader2#decodeSampledBitmap(android.content.res.Resources, int, int, int)} </p>
 */
public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  public final ImageLoader2 imageLoader2;
  public final ImageView imageView;
  public final int resId;

  public PreDrawListener(ImageLoader2 imageLoader2, ImageView imageView, int resId) {
    this.imageLoader2 = imageLoader2;
    this.imageView = imageView;
    this.resId = resId;
  }

  @Override
  public boolean onPreDraw() {
    // Removed first so the bitmap is decoded only once, on the first pre-draw.
    imageView.getViewTreeObserver().removeOnPreDrawListener(this); // remove listener
    int imageViewHeight = imageView.getMeasuredHeight(); // get measured height
    int imageViewWidth = imageView.getMeasuredWidth(); // get measured width

    // The measured size makes the bitmap sampled to the view rather than to the full resource.
    imageView.setImageBitmap(ImageLoader2.decodeSampledBitmap(
            imageLoader2.context.getResources(), resId, imageViewWidth,
            imageViewHeight)); // set bitmap
    // Returning true lets the current frame draw.
    return true;
  }
}
