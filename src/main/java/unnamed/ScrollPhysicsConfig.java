/*
 * Fixed physics settings of type 2: friction 40 (the smaller of 40 and 180), a damping ratio of
 * 0.4 capped at 1 and made non-negative, a maximum velocity of 180, and a four-value velocity
 * curve.
 */
package unnamed;

public class ScrollPhysicsConfig extends ScrollPhysics {
    public float maxVelocity = 180.0F;
    public float friction;
    public float dampingRatio;
    public float[] velocityCurve;

    public ScrollPhysicsConfig() {
        this.type = 2;
        this.velocityCurve = new float[4];
        this.friction = !(40.0F > 180.0F) ? 40.0F : 180.0F;
        float magnitude = Math.abs(0.4F);
        this.dampingRatio = magnitude > 1.0F ? 1.0F : 0.4F;
        this.dampingRatio = Math.abs(this.dampingRatio);
        this.velocityCurve[0] = 50.0F;
        this.velocityCurve[1] = 1.0F;
        this.velocityCurve[2] = 0.09F;
        this.velocityCurve[3] = 0.032F;
    }
}
