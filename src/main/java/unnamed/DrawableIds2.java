/*
 * Table of int constants named after drawables, each holding a distinct fixed value. The names
 * sort alphabetically, and the values rise in that same order, with gaps between some runs. Most
 * fields are constant variables, so their values are inlined into any class that reads them when
 * that class is compiled, and changing one means recompiling its readers. Eight fields are instead
 * blank finals assigned in the static block. Those are not compile-time constants: they are read
 * from this class at run time and cannot serve as switch case labels.
 */
package unnamed;

public final class DrawableIds2 {
  /**
   * Lowest value in the table, 2131230733; the abc_ entries that follow rise by exactly 1 each,
   * through abc_spinner_textfield_background_material at 2131230795.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230733;

  public static final int abc_action_bar_item_background_material = 2131230734;

  public static final int abc_btn_borderless_material = 2131230735;

  public static final int abc_btn_check_material = 2131230736;

  public static final int abc_btn_check_material_anim = 2131230737;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_colored_material = 2131230740;

  public static final int abc_btn_default_mtrl_shape = 2131230741;

  public static final int abc_btn_radio_material = 2131230742;

  public static final int abc_btn_radio_material_anim = 2131230743;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230744;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230745;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230746;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230747;

  public static final int abc_cab_background_internal_bg = 2131230748;

  public static final int abc_cab_background_top_material = 2131230749;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230750;

  public static final int abc_control_background_material = 2131230751;

  public static final int abc_dialog_material_background = 2131230752;

  public static final int abc_edit_text_material = 2131230753;

  public static final int abc_ic_ab_back_material = 2131230754;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230755;

  public static final int abc_ic_clear_material = 2131230756;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230757;

  public static final int abc_ic_go_search_api_material = 2131230758;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230759;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230760;

  public static final int abc_ic_menu_overflow_material = 2131230761;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230762;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230763;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230764;

  public static final int abc_ic_search_api_material = 2131230765;

  public static final int abc_ic_voice_search_api_material = 2131230766;

  public static final int abc_item_background_holo_dark = 2131230767;

  public static final int abc_item_background_holo_light = 2131230768;

  public static final int abc_list_divider_material = 2131230769;

  public static final int abc_list_divider_mtrl_alpha = 2131230770;

  public static final int abc_list_focused_holo = 2131230771;

  public static final int abc_list_longpressed_holo = 2131230772;

  public static final int abc_list_pressed_holo_dark = 2131230773;

  public static final int abc_list_pressed_holo_light = 2131230774;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

  public static final int abc_list_selector_background_transition_holo_light = 2131230776;

  public static final int abc_list_selector_disabled_holo_dark = 2131230777;

  public static final int abc_list_selector_disabled_holo_light = 2131230778;

  public static final int abc_list_selector_holo_dark = 2131230779;

  public static final int abc_list_selector_holo_light = 2131230780;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

  public static final int abc_popup_background_mtrl_mult = 2131230782;

  public static final int abc_ratingbar_indicator_material = 2131230783;

  public static final int abc_ratingbar_material = 2131230784;

  public static final int abc_ratingbar_small_material = 2131230785;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

  public static final int abc_seekbar_thumb_material = 2131230791;

  public static final int abc_seekbar_tick_mark_material = 2131230792;

  public static final int abc_seekbar_track_material = 2131230793;

  public static final int abc_spinner_mtrl_am_alpha = 2131230794;

  public static final int abc_spinner_textfield_background_material = 2131230795;

  /**
   * Jumps by 3 from 2131230795, so no field in this class holds 2131230796 or 2131230797.
   */
  public static final int abc_switch_thumb_material = 2131230798;

  public static final int abc_switch_track_mtrl_alpha = 2131230799;

  public static final int abc_tab_indicator_material = 2131230800;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230801;

  public static final int abc_text_cursor_material = 2131230802;

  /**
   * Jumps by 4 from abc_text_cursor_material's 2131230802 to 2131230806; the next four
   * abc_textfield entries and abc_vector_test continue by 1 up to 2131230811.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230806;

  public static final int abc_textfield_default_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230808;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230809;

  public static final int abc_textfield_search_material = 2131230810;

  public static final int abc_vector_test = 2131230811;

  /**
   * Jumps from 2131230811 to 2131230821; the two avd_ entries are consecutive.
   */
  public static final int avd_hide_password = 2131230821;

  public static final int avd_show_password = 2131230822;

  /**
   * Jumps to 2131230945; the four btn_checkbox values run without a gap to 2131230948.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230945;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230946;

  public static final int btn_checkbox_unchecked_mtrl = 2131230947;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230948;

  /**
   * Skips 2131230949 and 2131230950; the four btn_radio values run from 2131230951 to 2131230954.
   */
  public static final int btn_radio_off_mtrl = 2131230951;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230952;

  public static final int btn_radio_on_mtrl = 2131230953;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230954;

  /**
   * The design_ values start at 2131231376. design_password_eye takes 2131231380 from the static
   * block, leaving 2131231379 held by no field in this class.
   */
  public static final int design_fab_background = 2131231376;

  public static final int design_ic_visibility = 2131231377;

  public static final int design_ic_visibility_off = 2131231378;

  static {
    // Java allows these blank finals to be assigned here, before their declarations further down,
    // because a plain assignment is not a forbidden forward reference. Each one must be assigned
    // exactly once, and only here. Each value still fits the alphabetical order; for example,
    // design_password_eye's 2131231380 falls between 2131231378 and 2131231381.
    material_ic_edit_black_24dp = 2131232052;
    design_password_eye = 2131231380;
    material_ic_calendar_black_24dp = 2131232050;
    mtrl_dropdown_arrow = 2131232075;
    navigation_empty_icon = 2131232089;
    mtrl_ic_arrow_drop_down = 2131232076;
    mtrl_ic_cancel = 2131232078;
    mtrl_navigation_bar_item_background = 2131232080;
  }

  /**
   * Assigned 2131231380 in the static block.
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 2131231381;

  /**
   * The ic_ values are sparse: 2131231775, then 2131231863, then four consecutive values from
   * 2131231886 to 2131231889.
   */
  public static final int ic_clock_black_24dp = 2131231775;

  public static final int ic_keyboard_black_24dp = 2131231863;

  public static final int ic_mtrl_checked_circle = 2131231886;

  public static final int ic_mtrl_chip_checked_black = 2131231887;

  public static final int ic_mtrl_chip_checked_circle = 2131231888;

  public static final int ic_mtrl_chip_close_circle = 2131231889;

  /**
   * The material_ run is consecutive from 2131232049 to 2131232058. Two of its slots, 2131232050
   * and 2131232052, are filled by the static block.
   */
  public static final int material_cursor_drawable = 2131232049;

  /**
   * Assigned 2131232050 in the static block, so it cannot be used as a case label.
   */
  public static final int material_ic_calendar_black_24dp;

  public static final int material_ic_clear_black_24dp = 2131232051;

  /**
   * Assigned 2131232052 in the static block.
   */
  public static final int material_ic_edit_black_24dp;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232053;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232054;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232055;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232056;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131232057;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131232058;

  /**
   * The mtrl_ run covers 2131232074 to 2131232083 with no gaps. Four of its slots, 2131232075,
   * 2131232076, 2131232078 and 2131232080, come from the static block.
   */
  public static final int mtrl_dialog_background = 2131232074;

  /**
   * Assigned 2131232075 in the static block.
   */
  public static final int mtrl_dropdown_arrow;

  /**
   * Assigned 2131232076 in the static block.
   */
  public static final int mtrl_ic_arrow_drop_down;

  public static final int mtrl_ic_arrow_drop_up = 2131232077;

  /**
   * Assigned 2131232078 in the static block.
   */
  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_error = 2131232079;

  /**
   * Assigned 2131232080 in the static block.
   */
  public static final int mtrl_navigation_bar_item_background;

  public static final int mtrl_popupmenu_background = 2131232081;

  public static final int mtrl_popupmenu_background_dark = 2131232082;

  public static final int mtrl_tabs_default_indicator = 2131232083;

  /**
   * Assigned 2131232089 in the static block, which places it between 2131232083 and 2131232093.
   */
  public static final int navigation_empty_icon;

  /**
   * The notification_ values, ending with notify_panel_notification_icon_bg, run consecutively
   * from 2131232093 to 2131232104, twelve entries in all.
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

  /**
   * Jumps from 2131232104 to 2131232217.
   */
  public static final int test_custom_background = 2131232217;

  /**
   * The two tooltip_frame values, 2131232242 and 2131232243, are consecutive and the highest in
   * the table.
   */
  public static final int tooltip_frame_dark = 2131232242;

  public static final int tooltip_frame_light = 2131232243;
}
