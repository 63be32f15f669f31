/*
 * Math.round rounds to the nearest int, so 0.0004 inches gives 0 mils and 0.0006 gives 1.
 */
package unnamed;

/** Length conversions of the print adjuster. */
public class MeasureUtils {
    /** Inches to mils (thousandths of an inch): 8.5 gives 8500. */
    public static int toMils(float inches) {
        return Math.round(inches * 1000f);
    }
}
