package unnamed;

/** The image adjustments a SeekBarLabelListener is made for. */
public class ImageAdjustments {
    /** The colour inversion adjustment. */
    public static class ColorInversion {
    }
}
