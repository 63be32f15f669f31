/*
 * Starts ImagefullScreenActivity with the adapter's activity and the image list held by the
 * wrapping ImageClickListener.
 */
package unnamed;

import com.valteno.universalmarketingmockup.activities.ImagefullScreenActivity;

public class OpenImageTask implements Runnable {

    public final ImageClickListener listener;

    public OpenImageTask(ImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImagefullScreenActivity.start(listener.adapter.activity, listener.images);
    }
}
