/*
 * Runnable that commits a pending resize state to the current project through the delegate. A
 * state without content is applied at once. A state with content is first fitted to the project's
 * paper, and it is applied only when that fitting left x, y, width and height exactly unchanged.
 * When the fitting throws IOException, the state is applied anyway.
 */
package unnamed;

import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

import java.io.IOException;

public class ResizeTask implements Runnable {

    public final ResizeActivityDelegate delegate;
    public final ResizeState state;

    public ResizeTask(ResizeActivityDelegate delegate, ResizeState state) {
        this.delegate = delegate;
        this.state = state;
    }

    @Override
    public void run() {
        Project project = delegate.activity.manager.getProject();
        if(state.content == null) {
            delegate.applyResize(project, state);
        }else{
            try {
                float prevX = state.getX();
                float prevY = state.getY();
                float prevWidth = state.getWidth();
                float prevHeight = state.getHeight();
                // fitInPaper may change the state in place, so the four values are saved first for
                // comparing afterwards.
                state.fitInPaper(project.getPaper(), delegate.activity.manager);
                // apply only when fitting into the paper changed nothing
                if(state.getX() == prevX && state.getY() == prevY &&
                        state.getWidth() == prevWidth && state.getHeight() == prevHeight) {
                    delegate.applyResize(project, state);
                }
            }  catch (IOException e) {
                // An IOException during fitting still applies the state, possibly partly modified
                // by the fitting.
                delegate.applyResize(project, state);
            }
        }
    }
}
