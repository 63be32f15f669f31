/*
 * getIndex adds the caption index to the colour count. With 3 colour buttons, caption button 0
 * takes slot 3 and caption button 2 takes slot 5.
 */
package unnamed;

import java.util.Map;

/** Slots of the mockup screen's option buttons: caption buttons come after the colour buttons. */
public final class ButtonIndexUtil {
    private ButtonIndexUtil() {
    }

    /** The slot of caption button captionIndex when colorCount colour buttons come first. */
    public static int getIndex(Map<Integer, String> items, int colorCount, int captionIndex) {
        return colorCount + captionIndex;
    }
}
