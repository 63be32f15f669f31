/*
 * Callback that delivers a produced Bitmap2 image to its receiver.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(Bitmap2 imageBitmap);
}
