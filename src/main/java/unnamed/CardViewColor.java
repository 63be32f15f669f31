/*
 * Integer constants for the light and dark card view backgrounds and the shadow start and end
 * colors.
 */
package unnamed;

public final class CardViewColor {
    public static final int cardview_dark_background = 0x7F060048;
    public static final int cardview_light_background = 0x7F060049;
    public static final int cardview_shadow_end_color = 0x7F06004A;
    public static final int cardview_shadow_start_color = 0x7F06004B;
}
