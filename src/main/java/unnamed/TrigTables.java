/*
 * Precomputes 131072 sine and tangent values at evenly spaced angles during class initialization,
 * for shared static lookup.
 */
package unnamed;

public class TrigTables {
    public static double[] sinTable = new double[131072];
    public static double[] tanTable = new double[131072];

    public TrigTables() {
    }

    static {
        for(int i = 0; i < 131072; ++i) {
            double angle = (double)i * 4.7936899621426287e-05;
            sinTable[i] = Math.sin(angle);
            tanTable[i] = Math.tan(angle);
        }

    }
}
