/*
 * Holds named int drawable constants; the final class has only static fields, so callers read the
 * values directly.
 */
package unnamed;

public final class DrawableIds {
	
	/**
	 * These are compile-time constants, so their values are copied into calling classes, which
	 * must be recompiled after any change here.
	 */
	public static final int abc_vector_test = 2131230811;

	/**
	 * The notification entries take consecutive values, 2131232093 through 2131232104, in
	 * alphabetical order of name.
	 */
	public static final int notification_action_background = 2131232093;
    public static final int notification_bg = 2131232094;
    public static final int notification_bg_low = 2131232095;
    public static final int notification_bg_low_normal = 2131232096;
    public static final int notification_bg_low_pressed = 2131232097;
    public static final int notification_bg_normal = 2131232098;
    public static final int notification_bg_normal_pressed = 2131232099;
    public static final int notification_icon_background = 2131232100;
    public static final int notification_template_icon_bg = 2131232101;
    public static final int notification_template_icon_low_bg = 2131232102;
    public static final int notification_tile_bg = 2131232103;
    public static final int notify_panel_notification_icon_bg = 2131232104;
}
