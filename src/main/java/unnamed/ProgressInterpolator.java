/*
 * Interpolator that also reports a progress value, which each subclass supplies.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class ProgressInterpolator implements Interpolator {

    public abstract float progress();
}
