package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

/**
 * <p>
 * Builds and checks color state lists used for ripples.
 * </p>
 */
public class RippleStateLists {

    public static final String TAG = RippleStateLists.class.getSimpleName();

    public static final boolean IS_LOLLIPOP = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};

    public static final int[] STATE_HOVERED_FOCUSED = new int[]{android.R.attr.state_hovered, android.R.attr.state_focused};

    public static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};

    public static final int[] STATE_HOVERED = new int[]{android.R.attr.state_hovered};

    public static final int[] STATE_SELECTED_PRESSED = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};

    public static final int[] STATE_SELECTED_HOVERED_FOCUSED =
            new int[]{android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};

    public static final int[] STATE_SELECTED_FOCUSED = new int[]{android.R.attr.state_selected, android.R.attr.state_focused};

    public static final int[] STATE_SELECTED_HOVERED = new int[]{android.R.attr.state_selected, android.R.attr.state_hovered};

    public static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};

    public static final int[] STATE_ENABLED_PRESSED = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};

    /**
     * <p>
     * Creates a {@link ColorStateList} for ripples from the given tint colors.
     * </p>
     */
    public static ColorStateList createRippleColor(ColorStateList tintColor) {
        // ColorStateList takes the first spec that matches. In both branches the more specific
        // selected combinations must come first, and StateSet.NOTHING, which matches every state,
        // must be last.
        if (IS_LOLLIPOP) {
            // On Lollipop and later only two entries exist. Selected uses the selected-pressed
            // color, and every other state uses the pressed color.
            return new ColorStateList(new int[][]{STATE_SELECTED, StateSet.NOTHING},
                    new int[]{getColorForState(tintColor, STATE_SELECTED_PRESSED), getColorForState(tintColor, STATE_PRESSED),});
        } else {
            // Older versions get an explicit color for each state; plain selected and the default are transparent.
            return new ColorStateList(
                    new int[][]{STATE_SELECTED_PRESSED, STATE_SELECTED_HOVERED_FOCUSED, STATE_SELECTED_FOCUSED, STATE_SELECTED_HOVERED, STATE_SELECTED,
                            STATE_PRESSED, STATE_HOVERED_FOCUSED, STATE_FOCUSED, STATE_HOVERED, StateSet.NOTHING},
                    new int[]{getColorForState(tintColor, STATE_SELECTED_PRESSED), getColorForState(tintColor, STATE_SELECTED_HOVERED_FOCUSED),
                            getColorForState(tintColor, STATE_SELECTED_FOCUSED), getColorForState(tintColor, STATE_SELECTED_HOVERED),
                            Color.TRANSPARENT, getColorForState(tintColor, STATE_PRESSED),
                            getColorForState(tintColor, STATE_HOVERED_FOCUSED), getColorForState(tintColor, STATE_FOCUSED),
                            getColorForState(tintColor, STATE_HOVERED), Color.TRANSPARENT});
        }
    }

    /**
     * Gets the appropriate color for a state.
     *
     * @param color     The color state list color.
     * @param stateSpec The state for which the color is returned.
     * @return Returns a color for the given state. If the initial color is {@code null}, this always returns {@link Color#TRANSPARENT}.
     */
    public static int getColorForState(ColorStateList color, int[] stateSpec) {
        // With a null list the result stays transparent. Doubling an alpha of 0 leaves it at 0.
        int stateColor = Color.TRANSPARENT;

        if (color != null) {
            stateColor = color.getColorForState(stateSpec, color.getDefaultColor());
        }

        // Example: alpha 0x40 becomes 0x80, while 0x90 would be 0x120 and is capped at 0xFF. Older
        // versions keep the alpha unchanged.
        if (IS_LOLLIPOP) {
            // Double the alpha value, capped at fully opaque.
            stateColor = ColorAlpha.withAlpha(stateColor, Math.min(Color.alpha(stateColor) * 2, 0xFF));
        }
        return stateColor;
    }

    /**
     * Null becomes a fully transparent list. Any other list comes back as the same instance,
     * unchanged. On API 22 to 27 it may also log a warning.
     */
    public static ColorStateList sanitize(ColorStateList color) {
        if (color == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {

            int defaultColor = color.getDefaultColor();
            boolean isDefaultColorTransparent = Color.alpha(defaultColor) == 0;
            // The fallback of 0 means a list with no matching enabled-pressed entry counts as
            // transparent, and no warning is logged.
            int enabledPressedColor = color.getColorForState(STATE_ENABLED_PRESSED, 0);

            if (isDefaultColorTransparent && Color.alpha(enabledPressedColor) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish"
                        + " ripple animations.");
            }
        }

        return color;
    }

    /**
     * Returns whether {@code stateSet} holds the enabled state together with a focused, pressed or hovered state.
     */
    public static boolean isEnabledAndInteractive(int[] stateSet) {
        boolean enabled = false;
        boolean interactive = false;

        // The order of states does not matter. An empty array gives false, and so does enabled
        // without focused, pressed or hovered.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
                continue;
            }
            if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                interactive = true;
            }
        }

        return enabled && interactive;
    }
}
