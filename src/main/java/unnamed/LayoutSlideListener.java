/*
 * One-shot layout listener that makes the target view appear to slide from the source view's
 * horizontal position back to its own.
 */
package unnamed;

import android.view.View;

import com.woxthebox.draglistview.BoardView;

public class LayoutSlideListener implements View.OnLayoutChangeListener {
    public final View target, source;
    public final BoardView boardView;

    public LayoutSlideListener(BoardView boardView, final View target, final View source) {
        this.boardView = boardView;
        this.target = target;
        this.source = source;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Unregisters from the column layout first, so the slide runs on only one layout pass.
        boardView.columnLayout.removeOnLayoutChangeListener(this);

        // Shifts the target by the gap between the two left edges, e.g. source left 100 and target
        // left 400 add -300, so it starts drawn over the source; animating translation to 0 over
        // 350 ms slides it home.
        target.setTranslationX(target.getTranslationX() + source.getLeft() - target.getLeft());
        target
                .animate()
                .translationX(0)
                .setDuration(350)
                .start();

    }
}
