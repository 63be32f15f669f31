/*
 * Passes 6 to CornerShape and draws each corner as a path reset followed by a single line.
 */
package unnamed;

public class RoundedCornerTreatment extends CornerShape {
    public RoundedCornerTreatment() {
        super(6);
    }

    @Override
    public void drawAt(CornerPath shapePath, float f, float f2, float f3) {
        shapePath.reset(0.0f, f2 * f3, 180.0f, 180.0f - f);
        double d = f3;
        double d2 = f2;
        double sin = Math.sin(Math.toRadians(f));
        double sin2 = Math.sin(Math.toRadians(90.0f - f));
        // Because sin(90 - f) equals cos f, f=90, f2=2 and f3=1 end the line at (2, 0).
        shapePath.lineTo((float) (sin * d * d2), (float) (sin2 * d * d2));
    }
}
