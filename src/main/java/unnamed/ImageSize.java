/*
 * A plain immutable pair of pixel dimensions. Both values are set once in the constructor and
 * never change.
 */
package unnamed;

/** Width and height, in pixels, that a loaded image is scaled down towards. */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
