/*
 * Declares a single function that maps one Shape to a Shape.
 */
package unnamed;

public abstract interface ShapeMapper {
    public abstract Shape map(Shape shape);
}
