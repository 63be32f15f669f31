/*
 * Declares an empty class that implements ShapeHandle and adds no members of its own.
 */
package unnamed;

public class DefaultPolicy implements ShapeHandle {
}
