/*
 * A plain mutable holder; ready stays false until someone sets the fields.
 */
package unnamed;

/** The picture's size fitted into the border screen, the scale used, and whether it is known. */
public class ScaledSize {
    public int width, height;
    public float scale;
    public boolean ready;
}
