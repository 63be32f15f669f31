/*
 * Computes (x - x0*y0) / y + z; for example, x0=2, y0=3, x=10, y=2, z=1 gives (10-6)/2+1 = 3.
 */
package unnamed;

public final class ScaleCalculator {

  public static float solve(float x0, float y0, float x, float y, float z) {
    return (x - x0 * y0) / y + z;
  }
}
