/*
 * Defines an abstract host that implements ContextProvider by forwarding its content-resolver,
 * dimension, drawable, colour, directory, size and settings lookups to whatever getBaseContext()
 * returns. Project, file-name, state, mode, UI-thread, transition, action-handler, font, URI and
 * listener operations are left abstract for subclasses. Every forwarding method calls
 * getBaseContext() anew rather than keeping a reference, so a subclass decides, call by call,
 * which provider answers.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.transition.Transition;

import com.valteno.universalmarketingmockup.printadjuster.util.Project;

import java.io.File;

public abstract class DelegatingContext implements ContextProvider {

    /**
     * One static slot shared by all instances and by any code in the program; nothing in this
     * class assigns it, so it stays null until other code sets it.
     */
    public static DelegatingContext activeHost;

    /**
     * The int argument is ignored and the constructor does no setup.
     */
    public DelegatingContext(int i) {}

    public abstract Project getProject();

    public abstract String[] getFileNames();

    public abstract UnitSystem getCurrentState();

    public abstract boolean isReady();

    public abstract void setMode(int mode);

    public abstract void runOnUiThread(Runnable operation);

    /**
     * @return the provider that the ContextProvider methods of this class forward to
     */
    public abstract ContextProvider getBaseContext();

    public abstract long beginTransition(ViewGroup viewGroup, Transition transition, ProgressListener listener, ProgressListener endAct);

    public abstract void setActionHandler(ActionHandler handler);

    public abstract FontRepository getWorkspace();

    public abstract void postDelayed(Runnable listener);

    public abstract boolean isUriAllowed(Uri uri);

    public abstract void setListener(ProgressListener listener);

    @Override
    public ContentResolver getContentResolver() {
        // Calling getBaseContext() on each lookup means a subclass returning null there makes
        // every forwarding method throw NullPointerException.
        return getBaseContext().getContentResolver();
    }

    @Override
    public float getDimension(int id) {
        return getBaseContext().getDimension(id);
    }

    @Override
    public File getCacheDir() {
        return getBaseContext().getCacheDir();
    }

    @Override
    public Drawable getDrawable(int id) {
        return getBaseContext().getDrawable(id);
    }

    @Override
    public File getFilesDir() {
        return getBaseContext().getFilesDir();
    }

    @Override
    public int getColor(int id) {
        return getBaseContext().getColor(id);
    }

    public abstract void applyTypeface(Typeface face, boolean parent);

    @Override
    public int getMaxSize() {
        return getBaseContext().getMaxSize();
    }

    @Override
    public File getImageDirectory() {
        return getBaseContext().getImageDirectory();
    }

    @Override
    public AppContext getSettings() {
        return getBaseContext().getSettings();
    }
}
