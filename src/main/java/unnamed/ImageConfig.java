/*
 * Mutable static fields shared process-wide: any write changes what every reader sees.
 */
package unnamed;

/**
 * Settings of saved images: the JPEG quality, the orientation (1 portrait) and a spare value.
 */
public final class ImageConfig {
    public static int value = 0;
    public static int quality = 100;
    public static int orientation = 0;
}
