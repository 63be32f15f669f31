/*
 * Applies a pending flip update once: it clears updatePending, shows the view buffered at
 * bufferIndex, passes that view and adapterIndex to any flip listener, then posts a
 * FlipSettledTask to the surface view.
 */
package unnamed;

import com.valteno.universalmarketingmockup.flip.FlipViewController;

public class FlipUpdateTask implements Runnable {

    public final FlipViewController controller;

    public FlipUpdateTask(FlipViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.updatePending) {
            controller.updatePending = false;
            controller.showBufferedView(controller.bufferIndex);
            if (controller.onViewFlipListener != null) {
                controller.onViewFlipListener.onViewFlipped(controller.bufferedViews.get(controller.bufferIndex), controller.adapterIndex);
            }
            controller.surfaceView.post(new FlipSettledTask(controller));
        }
    }

}
