/*
 * Opens the row's whole image list full screen when a pager image is tapped, posting the work to
 * the UI thread through OpenImageTask.
 */
package unnamed;

import java.util.ArrayList;

public class ImageClickListener implements ImageClickCallback {

    public final CartAdapter adapter;

    public final ArrayList images;

    public ImageClickListener(CartAdapter adapter, ArrayList images) {
        this.adapter = adapter;
        this.images = images;
    }

    @Override
    public void onImageClick(int position) {
        adapter.activity.runOnUiThread(new OpenImageTask(this));
    }
}
