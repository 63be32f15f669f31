package unnamed;

/**
 * Reads and writes a float property on objects of type {@code T}.
 *
 * @param <T> Type of the object the property belongs to.
 */
public abstract class FloatProperty<T> {

    /** @param propertyName Name of the property; it is not stored. */
    public FloatProperty(final String propertyName) {  }

    /**
     * Gets the current value of this property on the given object.
     *
     * @param obj The object the property belongs to.
     *
     * @return The current value of the property.
     */
    public abstract float getValue(T obj);

    /**
     * Sets the value of this property on the given object.
     *
     * @param obj The object the property belongs to.
     * @param value The new value of the property.
     */
    public abstract void setValue(T obj, float value);
}
