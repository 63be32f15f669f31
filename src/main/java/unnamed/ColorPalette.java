/*
 * Holds a list of ARGB colours and hands out a random one per call; DEFAULT is a shared
 * nine-colour instance.
 */
package unnamed;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** A palette of material colours; getColor picks one at random (for letter icons). */
public class ColorPalette {
    public static final ColorPalette DEFAULT = new ColorPalette(Arrays.asList(
            0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e, 0xff67bf74,
            0xff59a2be, 0xff2093cd, 0xffad62a7, 0xff805781));

    public final List<Integer> colors;
    /**
     * Seeded with the time, so picks differ between runs.
     */
    public final Random random = new Random(System.currentTimeMillis());

    public ColorPalette(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor() {
        // The list must not be empty, as nextInt(0) throws; with nine colours nextInt(9) gives
        // indices 0 to 8.
        return colors.get(random.nextInt(colors.size()));
    }
}
