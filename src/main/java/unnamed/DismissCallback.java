/*
 * Adapts the crop options' onDone hook so that finishing removes the fragment's progress dialog.
 */
package unnamed;

public class DismissCallback implements CropOptions {

    public final ImageCropFragment fragment;

    public DismissCallback(ImageCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        ImageCropFragment.dismissProgressDialog(fragment);
    }
}
