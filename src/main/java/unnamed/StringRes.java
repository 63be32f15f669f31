/*
 * Holds int constants named for action bar, menu shortcut, search view, share, toolbar and
 * preference strings, letting Java code refer to each value by name.
 */
package unnamed;

public final class StringRes {
    /**
     * As static final int constants, these are inlined by javac into every class that reads them,
     * so changing a value here requires recompiling those readers.
     */
    public static final int abc_action_bar_home_description = 2131886088;
    public static final int abc_action_bar_up_description = 2131886089;
    public static final int abc_action_menu_overflow_description = 2131886090;
    public static final int abc_action_mode_done = 2131886091;
    public static final int abc_activity_chooser_view_see_all = 2131886092;
    public static final int abc_activitychooserview_choose_application = 2131886093;
    public static final int abc_capital_off = 2131886094;
    public static final int abc_capital_on = 2131886095;
    /**
     * The menu shortcut label constants run consecutively, one per line, from the alt label
     * through the sym label.
     */
    public static final int abc_menu_alt_shortcut_label = 2131886096;
    public static final int abc_menu_ctrl_shortcut_label = 2131886097;
    public static final int abc_menu_delete_shortcut_label = 2131886098;
    public static final int abc_menu_enter_shortcut_label = 2131886099;
    public static final int abc_menu_function_shortcut_label = 2131886100;
    public static final int abc_menu_meta_shortcut_label = 2131886101;
    public static final int abc_menu_shift_shortcut_label = 2131886102;
    public static final int abc_menu_space_shortcut_label = 2131886103;
    public static final int abc_menu_sym_shortcut_label = 2131886104;
    public static final int abc_prepend_shortcut_label = 2131886105;
    public static final int abc_search_hint = 2131886106;
    public static final int abc_searchview_description_clear = 2131886107;
    public static final int abc_searchview_description_query = 2131886108;
    public static final int abc_searchview_description_search = 2131886109;
    public static final int abc_searchview_description_submit = 2131886110;
    public static final int abc_searchview_description_voice = 2131886111;
    public static final int abc_shareactionprovider_share_with = 2131886112;
    public static final int abc_shareactionprovider_share_with_application = 2131886113;
    public static final int abc_toolbar_collapse_description = 2131886114;
    /**
     * From here on the values are no longer consecutive, but across the whole class they still
     * rise in the same order as the names sort.
     */
    public static final int copy = 2131886347;
    public static final int expand_button_title = 2131886487;
    public static final int not_set = 2131886762;
    public static final int preference_copied = 2131886894;
    public static final int search_menu_title = 2131887031;
    public static final int status_bar_notification_info_overflow = 2131887110;
    public static final int summary_collapsed_preference_list = 2131887133;
    /**
     * The off and on constants are adjacent values, one apart.
     */
    public static final int v7_preference_off = 2131887255;
    public static final int v7_preference_on = 2131887256;
}
