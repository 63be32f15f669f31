/*
 * Serves as the ResizeActivity's context for resize work. The Project, the unit system and the
 * font workspace come from this object and its RenderOptions, while UI work is posted through the
 * activity. Readiness depends on the application's environment. The mode, handler and listener set
 * here are only stored in public fields for others to read.
 */
package unnamed;

import android.graphics.Typeface;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;
import com.valteno.universalmarketingmockup.printadjuster.image.ResizableUriBased;
import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

/**
 * The ResizeActivity's manager: holds its Project and the render options, and forwards the
 * environment (directories, resources, bitmap cache) to the application's AppController.appEnvironment.
 */
public class ResizeProjectManager extends DelegatingContext {
    public final ResizeActivity activity;
    public final Project project = new Project();
    public final RenderOptions options;
    public int mode;
    public ActionHandler actionHandler;
    public ProgressListener listener;

    public ResizeProjectManager(ResizeActivity activity) {
        super(0);
        this.activity = activity;
        this.options = new RenderOptions(activity);
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public String[] getFileNames() {
        // Returns the names of the entries in the directory that getImageDirectory() gives.
        return getImageDirectory().list();
    }

    @Override
    public UnitSystem getCurrentState() {
        return options.getUnit();
    }

    @Override
    public boolean isReady() {
        // Ready once the application's appEnvironment is non-null, since getBaseContext() returns
        // it directly.
        return getBaseContext() != null;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void runOnUiThread(Runnable operation) {
        activity.runOnUiThread(operation);
    }

    @Override
    public ContextProvider getBaseContext() {
        // The application object must be an AppController, or this cast throws.
        return ((AppController) activity.getApplication()).appEnvironment;
    }

    @Override
    public long beginTransition(ViewGroup viewGroup, Transition transition, ProgressListener listener, ProgressListener endAct) {
        // Animates the next layout change in viewGroup with the given transition; the return value
        // is always 0.
        TransitionManager.beginDelayedTransition(viewGroup, transition);
        return 0;
    }

    @Override
    public void setActionHandler(ActionHandler handler) {
        this.actionHandler = handler;
    }

    @Override
    public FontRepository getWorkspace() {
        return options;
    }

    @Override
    public void postDelayed(Runnable listener) {
        // Posting to the decor view queues the runnable on the UI thread to run after the current
        // work; no delay is added.
        activity.getWindow().getDecorView().post(listener);
    }

    /** True while a picture of the project still uses the uri (so its file must be kept). */
    @Override
    public boolean isUriAllowed(Uri uri) {
        // Only uri-based contents are asked, so a state whose content is another type never keeps
        // a uri; the first match ends the loop.
        for (ResizeState state : project.getStates()) {
            if (state.content instanceof ResizableUriBased && ((ResizableUriBased) state.content).containsUri(uri)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void applyTypeface(Typeface face, boolean parent) {
    }
}
