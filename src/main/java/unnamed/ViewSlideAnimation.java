/*
 * Slides a view inside a LinearLayout by moving its bottom margin from the starting value to a
 * target, requesting layout on each frame. If the margin starts at 0, the target is minus the
 * view's height, which moves it out. Any other start targets 0, which brings it back. The view is
 * made visible at once. If it was visible at construction, it becomes GONE at the end.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ViewSlideAnimation extends Animation {

    public final View target;
    public final LinearLayout.LayoutParams params;
    public final int originalMargin;
    public final int targetMargin;

    public boolean wasVisible = false;
    public boolean finished = false;

    public ViewSlideAnimation(View target, int duration){
        setDuration(duration);
        this.target = target;
        // The cast requires LinearLayout.LayoutParams and throws ClassCastException for any other
        // layout params.
        params = (LinearLayout.LayoutParams) target.getLayoutParams();

        wasVisible = target.getVisibility() == View.VISIBLE;
        originalMargin = params.bottomMargin;
        int targetHightMargin = 0;
        if(originalMargin == 0){
            // The height is read at construction, so the view must already be laid out. Before
            // layout, getHeight is 0, the target equals the start and nothing moves. With a height
            // of 120 and a margin of 0, the target is -120.
            targetHightMargin = 0 - target.getHeight();
        }
        targetMargin = targetHightMargin;

        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            // The margin is linearly interpolated. For a start of 0, a target of -120 and a time
            // of 0.5, the result is 0 + (int)(-120 * 0.5) = -60.
            params.bottomMargin = originalMargin + (int)((targetMargin - originalMargin) * interpolatedTime);
            target.requestLayout();
        } else if(!finished){
            params.bottomMargin = targetMargin;
            target.requestLayout();
            if(wasVisible){
                target.setVisibility(View.GONE);
            }
            finished = true;
        }
    }
}
