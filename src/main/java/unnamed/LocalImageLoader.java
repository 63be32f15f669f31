/*
 * A lazily created singleton. The synchronized getter makes concurrent first calls share one
 * instance. loadImage passes the path unchanged to AppController's shared imageLoader.
 */
package unnamed;

import android.widget.ImageView;

import com.valteno.universalmarketingmockup.AppController;

/** Loads images of local files and content URIs into views, through the app's image loader. */
public class LocalImageLoader {
    public static LocalImageLoader instance;

    public static synchronized LocalImageLoader getInstance() {
        if (instance == null) {
            instance = new LocalImageLoader();
        }
        return instance;
    }

    public void loadImage(String path, ImageView imageView) {
        // No options are passed, so display settings come from the shared loader's own defaults.
        AppController.getInstance().imageLoader.displayImage(path, imageView);
    }
}
