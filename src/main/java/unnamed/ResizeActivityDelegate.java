/*
 * Holds the activity, which applyResize does not use. applyResize passes the state's current width
 * and height back to setSize together with the project's paper. Any change therefore comes from
 * what setSize does with that paper.
 */
package unnamed;

import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;

/** Render delegate of a ResizeView hosted by a ResizeActivity; gives the view that activity. */
public class ResizeActivityDelegate implements ResizeRenderThread.ResizeRenderDelegate {
    public final ResizeActivity activity;

    public ResizeActivityDelegate(ResizeActivity activity) {
        this.activity = activity;
    }

    /** Applies the state's size on the project's paper (clamped to it if set) and reports the change. */
    public void applyResize(com.valteno.universalmarketingmockup.printadjuster.util.Project project,
                            com.valteno.universalmarketingmockup.printadjuster.util.ResizeState state) {
        state.setSize(state.getWidth(), state.getHeight(), project.getPaper());
    }
}
