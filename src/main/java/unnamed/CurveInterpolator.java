/*
 * Adapts an EasingCurve to Android's Interpolator, passing each animation fraction through
 * curve.interpolate and narrowing the double result to float; the TransitionHost argument is not
 * kept.
 */
package unnamed;

import android.view.animation.Interpolator;

import androidx.constraintlayout.motion.widget.TransitionHost;

public class CurveInterpolator implements Interpolator {
    public final EasingCurve curve;

    public CurveInterpolator(TransitionHost mStaticPointEvaluator, EasingCurve mCurve) {
        this.curve = mCurve;
    }

    @Override
    public float getInterpolation(float v) {
        return (float) curve.interpolate(v);
    }
}
