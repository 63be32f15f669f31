/*
 * Passes the whole ColorModel, so the listener reads the new colour from it.
 */
package unnamed;

/** Told by a ColorModel when its colour has changed. */
public interface ColorChangeListener {
    void onColorChanged(ColorModel colorModel);
}
