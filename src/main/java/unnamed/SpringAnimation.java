/*
 * A DynamicAnimation subclass built from a target object and its FloatProperty, adding fields r
 * and s.
 */
package unnamed;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    public SpringSimulation r = null;
    public float s = Float.MAX_VALUE;

    public <K> SpringAnimation(K object, FloatProperty<K> property) {
        super(object, property);
    }
}
