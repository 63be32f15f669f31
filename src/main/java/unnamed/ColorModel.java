package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColorModel {
    public Object hsv;
    public Object listeners;
    public int alpha;

    /**
     * Here hsv holds text and listeners holds a list, so toColor and the listener calls would fail
     * with a cast error.
     */
    public ColorModel(int number, String text, List items) {
        this.alpha = number;
        this.hsv = text;
        this.listeners = items;
    }

    public ColorModel(int number, String text, ItemPayload payload) {
        this.listeners = payload;
        this.alpha = number;
        this.hsv = text;
    }

    public ColorModel() {
        // Black with zero alpha, as hue, saturation and value.
        hsv = (new float[]{0.0F, 0.0F, 0.0F});
        listeners = (new ArrayList());
        // Alpha is zero, so the default colour is fully transparent.
        Color.colorToHSV(0, (float[]) hsv);
        alpha = Color.alpha(0);
    }

    public int toColor() {
        return Color.HSVToColor(alpha, (float[]) hsv);
    }

    // relative luminance of the current hue and saturation at the given value
    public float brightnessAt(float f1) {
        int i = Color.HSVToColor(new float[]{
                ((float[]) hsv)[0], ((float[]) hsv)[1], f1
        });
        // Rec. 709 luma weights give 0 for black and 1 for white.
        return ((float) Color.red(i) * 0.2126F + (float) Color.green(i) * 0.7152F + (float) Color.blue(i) * 0.0722F) / 255F;
    }

    /**
     * Skips the listener that made the change, so it does not get its own update back.
     */
    public void notifyOthers(ColorChangeListener colorchangelistener) {
        ColorChangeListener colorchangelistener1;
        for (Iterator iterator = ((List) listeners).iterator(); iterator.hasNext(); ) {
            colorchangelistener1 = (ColorChangeListener) iterator.next();
            if (colorchangelistener1 != colorchangelistener) {
                colorchangelistener1.onColorChanged(this);
            }
        }

    }

    public void updateFromColor(int i, ColorChangeListener colorchangelistener) {
        // Writes into the existing array, so other holders of it see the new value.
        Color.colorToHSV(i, (float[]) hsv);
        alpha = Color.alpha(i);
        notifyOthers(colorchangelistener);
    }
}
