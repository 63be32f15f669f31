/*
 * Holds a colour as HSV plus alpha and tells registered listeners when it changes. updateFromColor
 * writes an ARGB int into the shared hsv array and alpha, then notifies every listener except the
 * caller. toColor rebuilds the ARGB int, and brightnessAt estimates luminance for other value
 * levels. The fields are typed Object, so only the no-argument constructor gives them the float
 * array and list that those methods cast to.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColorModel {
    public Object hsv;
    public Object listeners;
    public int alpha;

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
        // Starts from colour 0: every HSV component is zero and alpha is 0.
        hsv = (new float[]{0.0F, 0.0F, 0.0F});
        listeners = (new ArrayList());
        Color.colorToHSV(0, (float[]) hsv);
        alpha = Color.alpha(0);
    }

    public int toColor() {
        return Color.HSVToColor(alpha, (float[]) hsv);
    }

    // relative luminance of the current hue and saturation at the given value
    public float brightnessAt(float value) {
        int color = Color.HSVToColor(new float[]{
                ((float[]) hsv)[0], ((float[]) hsv)[1], value
        });
        // Example: for pure red at value 1, only the red term counts, giving 255*0.2126/255 =
        // 0.2126; white gives 1.0.
        return ((float) Color.red(color) * 0.2126F + (float) Color.green(color) * 0.7152F + (float) Color.blue(color) * 0.0722F) / 255F;
    }

    public void notifyOthers(ColorChangeListener colorchangelistener) {
        ColorChangeListener listener;
        for (Iterator iterator = ((List) listeners).iterator(); iterator.hasNext(); ) {
            listener = (ColorChangeListener) iterator.next();
            // The identity check skips the caller so it is not told of its own change; passing
            // null notifies every listener.
            if (listener != colorchangelistener) {
                listener.onColorChanged(this);
            }
        }

    }

    public void updateFromColor(int color, ColorChangeListener colorchangelistener) {
        // colorToHSV writes into the existing array, so any code holding hsv sees the new values.
        Color.colorToHSV(color, (float[]) hsv);
        alpha = Color.alpha(color);
        notifyOthers(colorchangelistener);
    }
}
