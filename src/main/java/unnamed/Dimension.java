/*
 * Holds a width and height, with mode 1 marking a set size and mode 0 an unset one that prints as
 * a plain Object.
 */
package unnamed;

public class Dimension {
    public final int mode;
    public int width;
    public int height;

    public Dimension() {
        this.mode = 0;
    }

    /**
     * The first argument is stored as width and the second as height.
     */
    public Dimension(final int h, final int w) {
        this.mode = 1;
        this.width = h;
        this.height = w;
    }

    public Dimension(int surfaceWidth, int surfaceHeight, int skewAngle) {
        this.mode = 1;
        // A skew angle that is not a multiple of 180 swaps the sides, so 1920, 1080 at 90 gives
        // 1080x1920, while at 180 it stays 1920x1080.
        if (skewAngle % 180 == 0) {
            this.width = surfaceWidth;
            this.height = surfaceHeight;
        } else {
            this.width = surfaceHeight;
            this.height = surfaceWidth;
        }
    }

    public int area() {
        return this.width * this.height;
    }

    public void clearDimension(int mode) {
        // Mode 1 zeroes height; any other value zeroes width.
        if (mode == 1) {
            this.height = 0;
        } else
            this.width = 0;
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 1:
                return new StringBuilder(9).append(this.width).append("x").append(this.height).toString();
            default:
                return super.toString();
        }
    }
}
