/*
 * A TypeEvaluator that blends two values in a straight line, value = start + (end - start) *
 * fraction. The mode is fixed by the constructor: mode 0 works on float arrays, mode 1 on Rects.
 * When a cache object is given, it is filled and returned on every call instead of a new object.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public class MultiTypeEvaluator implements TypeEvaluator {
    public Object cache;
    public final int mode;

    public MultiTypeEvaluator() {
        // No cache is set here, so each Rect evaluation returns a new Rect.
        this.mode = 1;
    }

    // Mode 0 blends float arrays element by element, any other mode blends Rects.
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        switch (this.mode) {
            case 0:
                float[] start = (float[]) startValue;
                float[] end = (float[]) endValue;
                float[] out = (float[]) this.cache;
                if (out == null) {
                    // Without a cache, a new array sized to start is built on every call.
                    out = new float[start.length];
                }
                // The loop runs over the output's length, so start and end must be at least that
                // long; for example, start 0, end 10 and fraction 0.25 give 2.5.
                for (int i = 0; i < out.length; i++) {
                    out[i] = start[i] + ((end[i] - start[i]) * fraction);
                }
                return out;
            default:
                // The int cast truncates toward zero: 0 to 10 at 0.25 gives 2, and 0 to -5 at 0.5
                // gives -2.
                int left = ((Rect) startValue).left + ((int) ((((Rect) endValue).left - ((Rect) startValue).left) * fraction));
                int top = ((Rect) startValue).top + ((int) ((((Rect) endValue).top - ((Rect) startValue).top) * fraction));
                int right = ((Rect) startValue).right + ((int) ((((Rect) endValue).right - ((Rect) startValue).right) * fraction));
                int bottom = ((Rect) startValue).bottom + ((int) ((fraction * (((Rect) endValue).bottom - ((Rect) startValue).bottom))));
                if (this.cache == null) {
                    return new Rect(left, top, right, bottom);
                }
                ((Rect) this.cache).set(left, top, right, bottom);
                // The same cached Rect is returned every time, so the next call overwrites the
                // last result.
                return (Rect) this.cache;
        }
    }

    public MultiTypeEvaluator(Rect rect) {
        this.mode = 1;
        this.cache = rect;
    }

    public MultiTypeEvaluator(float[] floats) {
        this.mode = 0;
        this.cache = floats;
    }
}
