package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Base for constraint entries keyed by widget; ids default to -1 and tag to null.
 */
public abstract class ConstraintSetBase {
    public HashMap<String, CustomValue> constraints;
    public String tag = null;
    public int targetId = -1;
    public int visibility;
    public int widgetId = -1;

    public abstract void applyTo(HashMap<String, WidgetAnchor> map);

    public abstract void addNamesTo(HashSet<String> set);

    public void applyIdMap(HashMap<String, Integer> map) {
    }

    /**
     * Copies fields and returns this for chaining; constraints is assigned by reference, so both
     * objects then share one map.
     */
    public ConstraintSetBase copyFrom(ConstraintSetBase it) {
        this.widgetId = it.widgetId;
        this.targetId = it.targetId;
        this.tag = it.tag;
        this.visibility = it.visibility;
        this.constraints = it.constraints;
        return this;
    }

    public abstract ConstraintSetBase clone();

    public abstract void load(Context context, AttributeSet attributeSet);

    /**
     * Convert a Object to float. if it is a float return it otherwise parse it
     */
    public float toFloat(Object obj) {
        // Throws NumberFormatException for unparsable text and NullPointerException for null.
        return (obj instanceof Float) ? ((Float) obj).floatValue()
                : Float.parseFloat(obj.toString());
    }

    /**
     * Convert a Object to int. if it is an int return it otherwise parse the string
     */
    public int toInt(Object obj) {
        // Throws NumberFormatException for text that is not an integer, such as "1.5", and
        // NullPointerException for null.
        return (obj instanceof Integer)
                ? ((Integer) obj).intValue()
                : Integer.parseInt(obj.toString());
    }
}
