/*
 * Interface that gives access to app storage directories, settings, the content resolver, resource
 * lookups by integer id and a maximum size value.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.drawable.Drawable;

import java.io.File;

public interface ContextProvider {
    File getCacheDir();
    File getFilesDir();
    AppContext getSettings();
    ContentResolver getContentResolver();
    Drawable getDrawable(int s);
    int getColor(int s);
    float getDimension(int s);
    int getMaxSize();
    File getImageDirectory();
}
