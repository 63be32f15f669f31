/*
 * Parses a selector XML resource into a ColorStateList. createFromXml moves the parser to the root
 * start tag and passes it to createFromXmlInner, which reads each direct item child. For each item
 * it resolves a color and an alpha multiplier through a TypedArray, and builds a state spec from
 * the item's other attributes. The color and the spec are appended to two parallel arrays that
 * grow as needed. Parsing ends at the selector's closing tag or at end of document, and both
 * arrays are cut to the item count before the ColorStateList is built.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListInflater {

    public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme) throws IOException, XmlPullParserException {
        // The attribute view reads from the same parser, so it follows whichever tag the parser is
        // on as next() advances.
        AttributeSet attrs = Xml.asAttributeSet(parser);

        // Skip ahead to the first start tag (2) or the end of the document (1).
        int type;
        do {
            type = parser.next();
        } while (type != 2 && type != 1);

        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        } else {
            return createFromXmlInner(resources, parser, attrs, theme);
        }
    }

    /**
     * The parser must already be on the root start tag, and any root other than selector is
     * rejected with the parser position in the message.
     */
    public static ColorStateList createFromXmlInner(Resources resources, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        String tagName = parser.getName();
        if (!tagName.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + tagName);
        } else {
            int listSize = 0;
            int[][] stateSpecList = new int[20][];
            int[] colorList = new int[20];
            // Items are read only one level below the selector, so tags nested deeper inside an
            // item are passed over.
            int innerDepth = parser.getDepth() + 1;

            while (true) {
                int type = parser.next();
                // At end of document (1), parsing ends with the items collected so far; an empty
                // selector gives zero-length arrays.
                if (type == 1) {
                    int[][] stateSpecs = new int[listSize][];
                    int[] colors = new int[listSize];
                    System.arraycopy(colorList, 0, colors, 0, listSize);
                    System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
                    return new ColorStateList(stateSpecs, colors);
                }

                int depth = parser.getDepth();
                // Type 3 is an end tag, and one shallower than the item depth is the selector's
                // own closing tag.
                if (depth < innerDepth && type == 3) {
                    int[][] stateSpecs = new int[listSize][];
                    int[] colors = new int[listSize];
                    System.arraycopy(colorList, 0, colors, 0, listSize);
                    System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
                    return new ColorStateList(stateSpecs, colors);
                }

                if (type == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                    Object array;
                    // Without a theme, attributes come from the resources alone; with a theme,
                    // theme attribute references in the item can also be resolved.
                    if (theme == null) {
                        array = resources.obtainAttributes(attrs, StyleableIds.ColorStateListItem);
                    } else {
                        array = theme.obtainStyledAttributes(attrs, StyleableIds.ColorStateListItem, 0, 0);
                    }

                    // An item with no color attribute falls back to -65281.
                    int color = ((TypedArray) array).getColor(StyleableIds.ColorStateListItem_android_color, -65281);
                    float alphaMod = 1.0F;
                    // The platform alpha attribute is used before the app alpha attribute when
                    // both are set; with neither, the multiplier stays at 1.0.
                    if (((TypedArray) array).hasValue(StyleableIds.ColorStateListItem_android_alpha)) {
                        alphaMod = ((TypedArray) array).getFloat(StyleableIds.ColorStateListItem_android_alpha, 1.0F);
                    } else if (((TypedArray) array).hasValue(StyleableIds.ColorStateListItem_alpha)) {
                        alphaMod = ((TypedArray) array).getFloat(StyleableIds.ColorStateListItem_alpha, 1.0F);
                    }

                    ((TypedArray) array).recycle();
                    int attributeCount = attrs.getAttributeCount();
                    int[] stateSpec = new int[attributeCount];
                    int stateCount = 0;

                    // Every attribute except the three excluded ids counts as a state. A true
                    // value stores its resource id and a false value stores the negated id, which
                    // makes the spec require that state to be off.
                    for (int index = 0; index < attributeCount; ++index) {
                        int stateResId = attrs.getAttributeNameResource(index);
                        if (stateResId != 16843173 && stateResId != 16843551 && stateResId != AttrIds.alpha) {
                            int nextStateCount = stateCount + 1;
                            boolean stateValue = attrs.getAttributeBooleanValue(index, false);
                            if (!stateValue) {
                                stateResId = -stateResId;
                            }

                            stateSpec[stateCount] = stateResId;
                            stateCount = nextStateCount;
                        }
                    }

                    // Shortens the spec to stateCount entries, dropping the slots that were
                    // reserved for excluded attributes.
                    stateSpec = StateSet.trimStateSet(stateSpec, stateCount);
                    int baseAlpha = Color.alpha(color);
                    // Scales the color's own alpha: a base of 255 with a multiplier of 0.5 gives
                    // round(127.5) = 128, which replaces the top byte while the low 24 bits keep
                    // the RGB.
                    int newAlpha = Math.round((float) baseAlpha * alphaMod);
                    color = color & 16777215 | newAlpha << 24;
                    int newSize = listSize + 1;
                    // Both arrays start with 20 slots, so the 21st item (listSize 20) grows each
                    // one to 40; only the first listSize entries are copied across.
                    if (newSize > colorList.length) {
                        int grownColorSize;
                        if (listSize <= 4) {
                            grownColorSize = 8;
                        } else {
                            grownColorSize = listSize * 2;
                        }

                        int[] grownColors = new int[grownColorSize];
                        System.arraycopy(colorList, 0, grownColors, 0, listSize);
                        colorList = grownColors;
                    }

                    colorList[listSize] = color;
                    if (newSize > stateSpecList.length) {
                        // Allocating with the array's component type gives another int[][] of the
                        // grown size.
                        Class componentType = stateSpecList.getClass().getComponentType();
                        int grownSpecSize;
                        if (listSize <= 4) {
                            grownSpecSize = 8;
                        } else {
                            grownSpecSize = listSize * 2;
                        }

                        int[][] grownSpecs = (int[][]) Array.newInstance(componentType, grownSpecSize);
                        System.arraycopy(stateSpecList, 0, grownSpecs, 0, listSize);
                        stateSpecList = grownSpecs;
                    }

                    stateSpecList[listSize] = stateSpec;
                    // The count advances only after both arrays hold the new entry, so colors and
                    // specs stay aligned by index.
                    listSize = newSize;
                }
            }
        }
    }
}
