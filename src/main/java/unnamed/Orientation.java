/*
 * Two values that name a horizontal or a vertical direction.
 */
package unnamed;

public enum Orientation {
    HORIZONTAL,
    VERTICAL;
}
