/*
 * Animates a target's orientation as a rotation about a fixed axis. Each step interpolates the
 * angle as interpolated time times scale and combines that rotation with a starting orientation.
 */
package unnamed;

public class ToolSelector extends TransformAnimation {
    public final Quaternion origin, result;
    public double scale;
    public final Vec3 source;

    public ToolSelector(final Vec3 source, double aScale) {
        super();
        this.source = source;
        this.result = new Quaternion();
        this.origin = new Quaternion();
        origin.setAxisAngle(source, 0);
        scale = aScale;
    }

    @Override
    public void applyTransformation() {
        // With scale 3.14 and interpolatedTime 0.5, the angle is 1.57.
        double angle = 0 + (interpolatedTime * (scale));
        result.setAxisAngle(source, angle);
        result.multiply(origin);
        target.setOrientation(result);
    }

    @Override
    public void onStart() {
        // With fromCurrent set, the start orientation is copied from the target when the animation
        // starts. Otherwise it stays the zero-angle rotation set in the constructor.
        if (fromCurrent) {
            origin.copyFrom(target.orientation);
        }
        super.onStart();
    }
}
