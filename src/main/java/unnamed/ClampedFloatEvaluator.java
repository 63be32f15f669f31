/*
 * Interpolates between two Float values with the platform FloatEvaluator, but reports any result
 * below 0.1 as exactly 0.
 */
package unnamed;

import android.animation.FloatEvaluator;
import android.animation.TypeEvaluator;

public class ClampedFloatEvaluator implements TypeEvaluator {

    public FloatEvaluator floatEvaluator;

    public ClampedFloatEvaluator(com.google.android.material.floatingactionbutton.e multiplyFactor) {
        floatEvaluator = new FloatEvaluator();
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        float startFloat = (Float) startValue;
        float endFloat = (Float) endValue;
        float evaluate = floatEvaluator.evaluate(fraction, startFloat, endFloat);
        // Every result under 0.1 becomes 0, negatives included: at fraction 0.05 from 0 to 1 the
        // linear value 0.05 comes back as 0, while at 0.2 it stays 0.2.
        return evaluate < 0.1f ? 0f : evaluate;
    }
}
