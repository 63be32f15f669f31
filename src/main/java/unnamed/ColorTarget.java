/*
 * Abstract base holding an integer kind, an RGB triple that starts white, a three-slot double
 * buffer and an opacity that starts at 0.5.
 */
package unnamed;

public abstract class ColorTarget extends ColorBase {
    public int kind;
    public final float[] rgb = new float[]{1f, 1f, 1f};
    public final double[] scratch = new double[3];
    public float opacity = 0.5f;



    public ColorTarget(int kind) {
        this.kind = kind;
    }

    public void setRgb(float r, float g, float b) {
        this.rgb[0] = r;
        this.rgb[1] = g;
        this.rgb[2] = b;
    }


}
