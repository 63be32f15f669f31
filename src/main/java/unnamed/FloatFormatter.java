/*
 * Single-method contract for turning a float value into its display string.
 */
package unnamed;

public interface FloatFormatter {
    String format(float value);
}
