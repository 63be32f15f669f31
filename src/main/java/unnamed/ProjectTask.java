/*
 * Render task whose behavior depends on the constructor used. Given a DelegatingContext, it undoes
 * the project's last step and returns null. Given RenderOptions, it flips the paper's clampToPage
 * flag, refreshes the paper's tracker, and re-applies every state's position and size against the
 * paper. It then saves the new flag under "boundaries_locked" and returns it. The source field
 * keeps whichever argument was passed and is cast back to match the mode.
 */
package unnamed;

import android.content.SharedPreferences;

import com.valteno.universalmarketingmockup.printadjuster.util.Paper;
import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

import java.io.FileNotFoundException;

public class ProjectTask extends RenderTask {

    // 0 undoes the last step; any other value toggles the boundaries lock
    public final int mode;
    public final Project project;
    public final Object source;

    public ProjectTask(final Project project, final RenderOptions source) {
        mode = 1;
        this.project = project;
        this.source = source;
    }

    @Override
    public Object call() throws FileNotFoundException {
        switch (mode) {
            case 0: {
                this.project.undo((DelegatingContext) source);
                return null;
            }
            default: {
                // The new flag is the opposite of the current one; for example, false becomes true
                // and true is returned.
                boolean locked = !this.project.getPaper().clampToPage;
                Paper paper = this.project.getPaper();
                paper.clampToPage = locked;
                paper.tracker.update(true, true);
                Project project = this.project;
                Paper paper2 = project.getPaper();
                // Locks the project and then each state in turn, so code synchronized on the same
                // objects cannot interleave with the re-application.
                synchronized (project) {
                    for (final ResizeState localState : project.states) {
                        synchronized (localState) {
                            // Passes each state its own current position and size again, together
                            // with the paper that now holds the new flag.
                            localState.setPosition(localState.x, localState.y, localState.width, localState.height, paper2);
                            localState.setSize(localState.width, localState.height, paper2);
                        }
                    }
                }
                final SharedPreferences prefs = ((RenderOptions) source).prefs;
                // apply() writes the preference asynchronously; the task returns without waiting
                // for the write.
                prefs.edit().putBoolean("boundaries_locked", locked).apply();
                return locked;
            }
        }
    }

    public ProjectTask(final Project project, final DelegatingContext source) {
        mode = 0;
        this.project = project;
        this.source = source;
    }
}
