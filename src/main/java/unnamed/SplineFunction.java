/*
 * Parses the numbers inside the parentheses of its text and lays them out with shifted copies in a
 * table. It fits a CubicSpline to that table and answers evaluate and derivative from the spline's
 * first column.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

public class SplineFunction extends FunctionBase {
    public CubicSpline spline;

    public SplineFunction(String text) {
        this.text = text;
        // text.length() / 2 is an upper bound on the count, since each number needs a character
        // and a separator; copyOf later trims the array to the p + 1 values found. Example: f(1,2)
        // has length 6, which gives 3 slots for 2 values.
        double[] xs = new double[text.length() / 2];
        int i1 = text.indexOf('(') + 1;
        int i2 = text.indexOf(',', i1);
        int p = 0;
        while (i2 != -1) {
            xs[p] = Double.parseDouble(text.substring(i1, i2).trim());
            i1 = i2 + 1;
            i2 = text.indexOf(',', i1);
            p++;
        }
        i2 = text.indexOf(')', i1);
        xs[p] = Double.parseDouble(text.substring(i1, i2).trim());

        xs = Arrays.copyOf(xs, p + 1);
        // With n values the tables have 3n - 2 rows. Rows 0 to n-2 hold the shifted-down copies,
        // rows n-1 to 2n-2 hold the values themselves, and rows from 2n-1 on hold the shifted-up
        // copies. For example, n = 3 gives 7 rows.
        double[] ys = new double[xs.length * 3 - 2];
        double[][] vx = (double[][]) Array.newInstance(double.class, ys.length, 1);
        double off = AspectCalculator.calculate(xs.length - 1.0, xs.length - 1.0, xs.length - 1.0, 1, xs.length - 1.0);
        for (int i = 0; i < xs.length; i++) {
            vx[i + xs.length - 1][0] = xs[i];
            ys[i + xs.length - 1] = MathUtils.multiply(i, i, i, i, off);
            if (i > 0) {
                vx[(xs.length - 1) * 2 + i][0] = xs[i] + 1;
                ys[(xs.length - 1) * 2 + i] = MathUtils.multiply(i, i, i, i, off) + 1;
                vx[i - 1][0] = (xs[i]) - 1 - off;
                ys[i - 1] = MathUtils.multiply(i, i, i, i, off) - 1 - off;
            }
        }

        spline = new CubicSpline(ys, vx);
        System.out.println(" 0 " + spline.value(0, 0));
        System.out.println(" 1 " + spline.value(1, 0));

    }

    @Override
    public double evaluate(double x) {
        return spline.value(x, 0);
    }

    @Override
    public double derivative(double x) {
        return spline.derivative(x, 0);
    }
}
