/*
 * Implements ContextProvider by forwarding nearly every call to the wrapped context. It adds a
 * bitmap cache sized at construction and a fixed largest picture side. getSettings hands out that
 * cache as an AppContext, and getImageDirectory creates the images folder under the files
 * directory when it is asked for.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.valteno.universalmarketingmockup.AppController;

import java.io.File;

/**
 * The print adjuster's environment over the application context (AppController.appEnvironment):
 * its directories, content resolver and resources, the bitmap cache, and where imported pictures
 * are kept.
 */
public class AppEnvironment implements ContextProvider {
    /** The largest side, in pixels, that a picture is loaded with. */
    public static final int MAX_SIZE = 4096;

    public final Context context;
    public final AppController.AppBitmapCache cache;

    /**
     * maxMemory is in bytes, so a heap limit of 268435456 gives the cache a size of 33554432.
     */
    public AppEnvironment(Context context) {
        this.context = context;
        // An eighth of the heap for the pictures of the print adjuster.
        this.cache = new AppController.AppBitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    public File getCacheDir() {
        return context.getCacheDir();
    }

    @Override
    public File getFilesDir() {
        return context.getFilesDir();
    }

    @Override
    public AppContext getSettings() {
        return cache;
    }

    @Override
    public ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    @Override
    public Drawable getDrawable(int s) {
        // Context.getDrawable(int) and Context.getColor(int) need API levels 21 and 23.
        return context.getDrawable(s);
    }

    @Override
    public int getColor(int s) {
        return context.getColor(s);
    }

    @Override
    public float getDimension(int s) {
        return context.getResources().getDimension(s);
    }

    @Override
    public int getMaxSize() {
        return MAX_SIZE;
    }

    @Override
    public File getImageDirectory() {
        File dir = new File(context.getFilesDir(), "images");
        // Creates the folder on every call so the returned folder exists for the caller; it
        // changes nothing when the folder is already there.
        dir.mkdirs();
        return dir;
    }
}
