/*
 * Holds fixed int values named after dimensions for browser action menus, compatibility buttons
 * and notifications. Code elsewhere reads them by name, so callers never embed the numbers
 * themselves. Two fields are set in a static block and the rest by initializers, which changes how
 * other classes see them.
 */
package unnamed;

public final class CoreDimens {
    /**
     * Having no initializer makes this and the next field ordinary static finals rather than
     * constant variables, so other classes read them at run time instead of copying the value in
     * when they are compiled.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    /**
     * Fields from here down are compile-time constants, so referencing classes carry a copy of
     * each value; changing one means recompiling every class that uses it.
     */
    public static final int compat_button_inset_horizontal_material = 2131165295;
    public static final int compat_button_inset_vertical_material = 2131165296;
    public static final int compat_button_padding_horizontal_material = 2131165297;
    public static final int compat_button_padding_vertical_material = 2131165298;
    public static final int compat_control_corner_material = 2131165299;
    public static final int compat_notification_large_icon_max_height = 2131165300;
    public static final int compat_notification_large_icon_max_width = 2131165301;
    public static final int notification_action_icon_size = 2131165677;
    public static final int notification_action_text_size = 2131165678;
    public static final int notification_big_circle_margin = 2131165679;
    public static final int notification_content_margin_start = 2131165680;
    public static final int notification_large_icon_height = 2131165681;
    public static final int notification_large_icon_width = 2131165682;
    public static final int notification_main_column_padding_top = 2131165683;
    public static final int notification_media_narrow_margin = 2131165684;
    public static final int notification_right_icon_size = 2131165685;
    public static final int notification_right_side_padding_top = 2131165686;
    public static final int notification_small_icon_background_padding = 2131165687;
    public static final int notification_small_icon_size_as_large = 2131165688;
    public static final int notification_subtext_size = 2131165689;
    public static final int notification_top_pad = 2131165690;
    public static final int notification_top_pad_large_text = 2131165691;

    static {
        // Runs once, when the class is initialized, before either field can be read.
        browser_actions_context_menu_max_width = 2131165278;
        browser_actions_context_menu_min_padding = 2131165279;
    }
}
