/*
 * Builds a periodic wave whose rate varies over a 0 to 1 range. addPoint keeps positions sorted,
 * with values alongside as the rate at each position. integrate turns the rate into an accumulated
 * phase. getWaveValue adds an offset to that phase and shapes it by waveShape, with sine as the
 * default.
 */
package unnamed;

import java.util.Arrays;

public class WaveCurve {
    public float[] values = new float[0];
    public double[] positions;
    public double[] integral;
    public int waveShape;
    public CustomCurve customCurve;

    public WaveCurve() {
        positions = new double[0];
    }

    public void addPoint(double pos, float value) {
        int len = values.length + 1;
        // On a duplicate position binarySearch returns the existing index, so the new point goes
        // in before it and both are kept.
        int j = Arrays.binarySearch(positions, pos);
        if (j < 0) {
            j = -j - 1;
        }
        positions = (Arrays.copyOf(this.positions, len));
        values = (Arrays.copyOf(values, len));
        // Resized to match as a fresh zero-filled array.
        integral = new double[positions.length];
        // Shifts the tail right by one to open slot j, e.g. adding 0.5 to [0, 1] gives j 1, then
        // [0, 1, 1], and then [0, 0.5, 1].
        System.arraycopy(this.positions, j, this.positions, j + 1, len - j - 1);
        System.arraycopy(this.values, j, this.values, j + 1, len - j - 1);
        positions[j] = pos;
        values[j] = value;

    }


    public double integrate(double x){
        int i;
        double sum = 0, h, v0, v1, t0, t1;
        // x is clamped to 0 to 1 before the search.
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }
        i = Arrays.binarySearch(positions, x);

        // An exact hit on any point past the first returns 1; a hit on the first returns 0.
        if (i > 0) {
            return 1;
        } else if (i == 0) {
            sum = 0;
        } else {
            // the value changes linearly between the neighbouring points; integrate it up to x
            i = -i - 1;
            v0 = values[i - 1];
            v1 = values[i];
            t0 = positions[i - 1];
            t1 = positions[i];
            h = (v1 - v0) / (t1 - t0);
            // integral[i - 1] is read as the area up to the previous point; with points (0, 2) and
            // (1, 2), h is 0 and x 0.5 adds 1. A point must lie at or before x.
            sum = integral[i - 1] + (v0 - t0 * h) * (x - t0) + (x * x - t0 * t0) * h / 2;
        }
        return sum;
    }

    public double getWaveValue(double x, double phase) {
        // The phase from integrate plus the caller's offset; one whole unit is one full wave
        // cycle.
        double x3 = integrate(x) + phase;
        switch (waveShape) {

            case 1:  // SQUARE WAVE
                // For example, 0.25 gives +1 and 0.75 gives -1.
                return Math.signum(.5 - x3 % 1);
            case 2:  // TRIANGLE_WAVE
                // For example, 0 gives 0 and 0.25 gives the peak of 1.
                return 1 - Math.abs(((4 * x3 + 1) % 4) - 2);
            case 3:  // SAW WAVE
                return ((2 * x3 + 1) % 2) - 1;
            case 4:  // REVERSE SAW WAVE
                return 1 - ((2 * x3 + 1) % 2);
            case 5:  // COSINE WAVE
                return Math.cos(2 * Math.PI * x3);
            case 6:  // BOUNCE
                // Folds the phase into a triangle, then 1 - x4 squared gives rounded humps.
                double x4 = 1 - Math.abs((4 * x3) % 4 - 2);
                return 1 - x4 * x4;
            case 7:  // CUSTOM
                // Only the fractional phase is passed, with 0 as the second argument.
                return customCurve.valueAt(x3 % 1, 0);
        }
        return Math.sin(2 * Math.PI * x3);
    }

    @Override
    public String toString() {
        return "pos =" + Arrays.toString(positions) + " period=" + Arrays.toString(values);
    }
}
