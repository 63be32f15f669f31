/*
 * Binds the view fields of an Activity3DMockup to views in an inflated layout, in ButterKnife's
 * Unbinder form. All the work happens in the constructor: each statement looks up one resource id
 * under the given source view, checks the view against an expected class, and writes it straight
 * into a field on the target. The binding keeps no reference to target or source, so unbind has
 * nothing to release.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import com.valteno.universalmarketingmockup.views.HorizontalListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.rajawali3d.view.SurfaceView;

import butterknife.internal.Utils;

/**
 * Holds no fields; an instance exists only to run the constructor's lookups and to meet the
 * Unbinder contract.
 */
public class Activity3DMockup_ViewBinding implements Unbinder {


    /**
     * Preconditions: source must contain every id below in its hierarchy, and each target field
     * must be visible to this class, so none can be private. Lookups run top to bottom.
     * ButterKnife's findRequiredViewAsType throws IllegalStateException when an id is absent or
     * the view is not of the given class, and the third argument, which names the field, goes into
     * that message. A throw part way through leaves the fields above it assigned and those below
     * it untouched.
     */
    public Activity3DMockup_ViewBinding(Activity3DMockup target, View source) {

        // Most fields take the view found under the id of the same name, and the statements that
        // bind a field to a differently named id are marked below. Renaming either side needs this
        // file changed too. Being first, a missing id here leaves every field unassigned.
        target.txt_saved_desc = Utils.findRequiredViewAsType(source, R.id.txt_saved_desc, "field 'txt_saved_desc'", TextView.class);
        target.saved_file_layout = Utils.findRequiredViewAsType(source, R.id.saved_file_layout, "field 'saved_file_layout'", LinearLayout.class);
        // The RecyclerView is only located here; no adapter or layout manager is set by this
        // binding.
        target.recyclerView_pattern = Utils.findRequiredViewAsType(source, R.id.recyclerView_pattern, "field 'recyclerView_pattern'", RecyclerView.class);
        // ValueView comes from the print.colorpicker package, so the layout element with this id
        // must be that class or a subclass of it.
        target.valueView_1 = Utils.findRequiredViewAsType(source, R.id.valueView_1, "field 'valueView_1'", ValueView.class);
        target.hide_pattern_container1 = Utils.findRequiredViewAsType(source, R.id.hide_pattern_container1, "field 'hide_pattern_container1'", ImageView.class);
        // button_collage_pattern_download is bound as a plain ImageView, not as a button class.
        target.button_collage_pattern_download = Utils.findRequiredViewAsType(source, R.id.button_collage_pattern_download, "field 'button_collage_pattern_download'", ImageView.class);
        target.sticker_inner_opt = Utils.findRequiredViewAsType(source, R.id.sticker_inner_opt, "field 'sticker_inner_opt'", FrameLayout.class);
        target.hide_sticker_option = Utils.findRequiredViewAsType(source, R.id.hide_sticker_option, "field 'hide_sticker_option'", ImageButton.class);
        target.stickerActionbtnHolder = Utils.findRequiredViewAsType(source, R.id.stickerActionbtnHolder, "field 'stickerActionbtnHolder'", HorizontalScrollView.class);
        // This is the Rajawali SurfaceView from org.rajawali3d.view, not android.view.SurfaceView.
        // The import decides which class the cast checks against, so changing the import changes
        // what the layout must declare.
        target.rajwali_surface = Utils.findRequiredViewAsType(source, R.id.rajwali_surface, "field 'rajwali_surface'", SurfaceView.class);
        target.seekBar_rot_speed = Utils.findRequiredViewAsType(source, R.id.seekBar_rot_speed, "field 'seekBar_rot_speed'", SeekBar.class);
        target.seekBar_rot_updown = Utils.findRequiredViewAsType(source, R.id.seekBar_rot_updown, "field 'seekBar_rot_updown'", SeekBar.class);
        // These five fields, from lay_scene_holder to view_protector, must all be RelativeLayout
        // elements in the layout.
        target.lay_scene_holder = Utils.findRequiredViewAsType(source, R.id.lay_scene_holder, "field 'lay_scene_holder'", RelativeLayout.class);
        target.main_img_holder = Utils.findRequiredViewAsType(source, R.id.main_img_holder, "field 'main_img_holder'", RelativeLayout.class);
        target.image_tranform_help = Utils.findRequiredViewAsType(source, R.id.image_tranform_help, "field 'image_tranform_help'", RelativeLayout.class);
        target.relative_loder_center = Utils.findRequiredViewAsType(source, R.id.relative_loder_center, "field 'relative_loder_center'", RelativeLayout.class);
        target.view_protector = Utils.findRequiredViewAsType(source, R.id.view_protector, "field 'view_protector'", RelativeLayout.class);
        target.seekbar_holder = Utils.findRequiredViewAsType(source, R.id.seekbar_holder, "field 'seekbar_holder'", LinearLayout.class);
        target.pos_col_place_hoder = Utils.findRequiredViewAsType(source, R.id.pos_col_place_hoder, "field 'pos_col_place_hoder'", LinearLayout.class);
        target.imgbtn_rubber_poster = Utils.findRequiredViewAsType(source, R.id.imgbtn_rubber_poster, "field 'imgbtn_rubber_poster'", ImageButton.class);
        // HorizontalListView is the app's own class from its views package; the element with id
        // horizonalview_posbg must be one, or the type check fails.
        target.horizonalview_posbg = Utils.findRequiredViewAsType(source, R.id.horizonalview_posbg, "field 'horizonalview_posbg'", HorizontalListView.class);
        // fab_directions is bound as a plain ImageView, unlike fab_preview further down, which
        // must be a FloatingActionButton.
        target.fab_directions = Utils.findRequiredViewAsType(source, R.id.fab_directions, "field 'fab_directions'", ImageView.class);
        target.lin_color_holder = Utils.findRequiredViewAsType(source, R.id.lin_color_holder, "field 'lin_color_holder'", LinearLayout.class);
        target.layout_bg_opt = Utils.findRequiredViewAsType(source, R.id.layout_bg_opt, "field 'layout_bg_opt'", LinearLayout.class);
        target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", RelativeLayout.class);
        target.poster_btn_holder_main = Utils.findRequiredViewAsType(source, R.id.poster_btn_holder_main, "field 'poster_btn_holder_main'", HorizontalScrollView.class);
        target.poster_btn_holder = Utils.findRequiredViewAsType(source, R.id.poster_btn_holder, "field 'poster_btn_holder'", LinearLayout.class);
        // ZoomView has no import, so it resolves in this same print package; the element with id
        // main_lay must be that type.
        target.main_lay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'main_lay'", ZoomView.class);
        target.rel_parent_lay = Utils.findRequiredViewAsType(source, R.id.rel_parent_lay, "field 'rel_parent_lay'", RelativeLayout.class);
        // The cast is to the AndroidX CoordinatorLayout, so the layout must use
        // androidx.coordinatorlayout.widget.CoordinatorLayout for this check to pass.
        target.coordinatorlay = Utils.findRequiredViewAsType(source, R.id.coordinatorlay, "field 'coordinatorlay'", CoordinatorLayout.class);
        // Despite the txt_ prefix, this field is bound as a RadioGroup.
        target.txt_tab_holder = Utils.findRequiredViewAsType(source, R.id.txt_tab_holder, "field 'txt_tab_holder'", RadioGroup.class);
        // The three lyaction fields, the move and zoom buttons below and bg_color are all
        // CustomAppCompatButton, the app's own button class from its views package.
        target.lyactionsticker = Utils.findRequiredViewAsType(source, R.id.lyactionsticker, "field 'lyactionsticker'", CustomAppCompatButton.class);
        target.lyactiongalleryimg = Utils.findRequiredViewAsType(source, R.id.lyactiongalleryimg, "field 'lyactiongalleryimg'", CustomAppCompatButton.class);
        target.lyactiontext = Utils.findRequiredViewAsType(source, R.id.lyactiontext, "field 'lyactiontext'", CustomAppCompatButton.class);
        target.rotate_btn_holder = Utils.findRequiredViewAsType(source, R.id.rotate_btn_holder, "field 'rotate_btn_holder'", LinearLayout.class);
        target.zoom_btn_holder = Utils.findRequiredViewAsType(source, R.id.zoom_btn_holder, "field 'zoom_btn_holder'", LinearLayout.class);
        target.move_btn_holder = Utils.findRequiredViewAsType(source, R.id.move_btn_holder, "field 'move_btn_holder'", LinearLayout.class);
        target.btn_move_left = Utils.findRequiredViewAsType(source, R.id.btn_move_left, "field 'btn_move_left'", CustomAppCompatButton.class);
        target.btn_move_right = Utils.findRequiredViewAsType(source, R.id.btn_move_right, "field 'btn_move_right'", CustomAppCompatButton.class);
        target.btn_move_up = Utils.findRequiredViewAsType(source, R.id.btn_move_up, "field 'btn_move_up'", CustomAppCompatButton.class);
        target.btn_move_down = Utils.findRequiredViewAsType(source, R.id.btn_move_down, "field 'btn_move_down'", CustomAppCompatButton.class);
        target.btn_zoom_out = Utils.findRequiredViewAsType(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", CustomAppCompatButton.class);
        target.btn_zoom_in = Utils.findRequiredViewAsType(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", CustomAppCompatButton.class);
        // rotation_seekbar, opacity_seekbar and txt_rotation_seekbar are all bound as SeekBar, the
        // last one in spite of its txt_ prefix.
        target.rotation_seekbar = Utils.findRequiredViewAsType(source, R.id.rotation_seekbar, "field 'rotation_seekbar'", SeekBar.class);
        target.opacity_seekbar = Utils.findRequiredViewAsType(source, R.id.opacity_seekbar, "field 'opacity_seekbar'", SeekBar.class);
        target.txt_rotation_seekbar = Utils.findRequiredViewAsType(source, R.id.txt_rotation_seekbar, "field 'txt_rotation_seekbar'", SeekBar.class);
        // Field lin_joy takes the view with id btn_joystick; the names differ, so search by the id
        // when tracing it in the layout.
        target.lin_joy = Utils.findRequiredViewAsType(source, R.id.btn_joystick, "field 'lin_joy'", LinearLayout.class);
        target.lyActionsTopBottom = Utils.findRequiredViewAsType(source, R.id.lyActionsTopBottom, "field 'lyActionsTopBottom'", LinearLayout.class);
        target.lyActionsOpacity = Utils.findRequiredViewAsType(source, R.id.lyActionsOpacity, "field 'lyActionsOpacity'", LinearLayout.class);
        // fab_preview is the only FloatingActionButton bound here, from the Material components
        // library.
        target.fab_preview = Utils.findRequiredViewAsType(source, R.id.fab_preview, "field 'fab_preview'", FloatingActionButton.class);
        target.action_btn_holder = Utils.findRequiredViewAsType(source, R.id.action_btn_holder, "field 'action_btn_holder'", LinearLayout.class);
        // Field toggle takes id toggle_hide_unhide and must be a ToggleButton.
        target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle_hide_unhide, "field 'toggle'", ToggleButton.class);
        // Field imgbtn_create_new takes id btn_create_new.
        target.imgbtn_create_new = Utils.findRequiredViewAsType(source, R.id.btn_create_new, "field 'imgbtn_create_new'", ImageButton.class);
        target.btn_save_mockup = Utils.findRequiredViewAsType(source, R.id.btn_save_mockup, "field 'btn_save_mockup'", ImageButton.class);
        target.btn_mockup_collection = Utils.findRequiredViewAsType(source, R.id.btn_mockup_collection, "field 'btn_mockup_collection'", ImageButton.class);
        target.btn_mockup_share = Utils.findRequiredViewAsType(source, R.id.btn_mockup_share, "field 'btn_mockup_share'", ImageButton.class);
        // txt_tranform is bound as an ImageButton despite its txt_ prefix.
        target.txt_tranform = Utils.findRequiredViewAsType(source, R.id.txt_tranform, "field 'txt_tranform'", ImageButton.class);
        target.trans_seekbar_holder = Utils.findRequiredViewAsType(source, R.id.trans_seekbar_holder, "field 'trans_seekbar_holder'", LinearLayout.class);
        target.sticker_opt_name = Utils.findRequiredViewAsType(source, R.id.sticker_opt_name, "field 'sticker_opt_name'", TextView.class);
        target.txt_bottom_title = Utils.findRequiredViewAsType(source, R.id.txt_bottom_title, "field 'txt_bottom_title'", TextView.class);
        target.txt_bottom_subtitle = Utils.findRequiredViewAsType(source, R.id.txt_bottom_subtitle, "field 'txt_bottom_subtitle'", TextView.class);
        target.bottom_header = Utils.findRequiredViewAsType(source, R.id.bottom_header, "field 'bottom_header'", RelativeLayout.class);
        // edittxt_color is the only EditText bound by this class.
        target.edittxt_color = Utils.findRequiredViewAsType(source, R.id.edittxt_color, "field 'edittxt_color'", EditText.class);
        target.lay_TextMain = Utils.findRequiredViewAsType(source, R.id.lay_TextMain, "field 'lay_TextMain'", RelativeLayout.class);
        target.lay_textEdit = Utils.findRequiredViewAsType(source, R.id.lay_textEdit, "field 'lay_textEdit'", FrameLayout.class);
        // font_gridview is the only GridView bound here.
        target.font_gridview = Utils.findRequiredViewAsType(source, R.id.font_gridview, "field 'font_gridview'", GridView.class);
        target.btn_more_font = Utils.findRequiredViewAsType(source, R.id.btn_more_font, "field 'btn_more_font'", ImageButton.class);
        target.fontsShow = Utils.findRequiredViewAsType(source, R.id.fontsShow, "field 'fontsShow'", LinearLayout.class);
        target.colorShow = Utils.findRequiredViewAsType(source, R.id.colorShow, "field 'colorShow'", LinearLayout.class);
        target.sadowShow = Utils.findRequiredViewAsType(source, R.id.sadowShow, "field 'sadowShow'", LinearLayout.class);
        target.bgShow = Utils.findRequiredViewAsType(source, R.id.bgShow, "field 'bgShow'", LinearLayout.class);
        target.controlsShow = Utils.findRequiredViewAsType(source, R.id.controlsShow, "field 'controlsShow'", LinearLayout.class);
        target.btn_up_down1 = Utils.findRequiredViewAsType(source, R.id.btn_up_down1, "field 'btn_up_down1'", ImageButton.class);
        target.btnclosepicker = Utils.findRequiredViewAsType(source, R.id.btnclosepicker, "field 'btnclosepicker'", ImageButton.class);
        // seekBar3, seekBar2 and seekBar_shadow are plain SeekBar fields whose ids match their
        // names.
        target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekBar3, "field 'seekBar3'", SeekBar.class);
        target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekBar2, "field 'seekBar2'", SeekBar.class);
        target.seekBar_shadow = Utils.findRequiredViewAsType(source, R.id.seekBar_shadow, "field 'seekBar_shadow'", SeekBar.class);
        target.btnUp = Utils.findRequiredViewAsType(source, R.id.btnUp, "field 'btnUp'", ImageButton.class);
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", ImageButton.class);
        target.btnDown = Utils.findRequiredViewAsType(source, R.id.btnDown, "field 'btnDown'", ImageButton.class);
        target.add_poster_lin = Utils.findRequiredViewAsType(source, R.id.add_poster_lin, "field 'add_poster_lin'", LinearLayout.class);
        target.apply_poster = Utils.findRequiredViewAsType(source, R.id.apply_poster, "field 'apply_poster'", ImageButton.class);
        target.bg_color = Utils.findRequiredViewAsType(source, R.id.bg_color, "field 'bg_color'", CustomAppCompatButton.class);
        target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
        target.btn_reset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btn_reset'", ImageButton.class);
        // The six fields from btn_recent to btn_palate are plain android.widget.Button, not the
        // custom button class.
        target.btn_recent = Utils.findRequiredViewAsType(source, R.id.btn_recent, "field 'btn_recent'", Button.class);
        target.btn_standard = Utils.findRequiredViewAsType(source, R.id.btn_standard, "field 'btn_standard'", Button.class);
        target.btn_pattern = Utils.findRequiredViewAsType(source, R.id.btn_pattern, "field 'btn_pattern'", Button.class);
        target.btn_opacity = Utils.findRequiredViewAsType(source, R.id.btn_opacity, "field 'btn_opacity'", Button.class);
        target.btn_hex = Utils.findRequiredViewAsType(source, R.id.btn_hex, "field 'btn_hex'", Button.class);
        target.btn_palate = Utils.findRequiredViewAsType(source, R.id.btn_palate, "field 'btn_palate'", Button.class);
        target.model_opacity_holder = Utils.findRequiredViewAsType(source, R.id.model_opacity_holder, "field 'model_opacity_holder'", LinearLayout.class);
        target.edit_hex_holder = Utils.findRequiredViewAsType(source, R.id.edit_hex_holder, "field 'edit_hex_holder'", LinearLayout.class);
        target.colorPicker_holder = Utils.findRequiredViewAsType(source, R.id.colorPicker_holder, "field 'colorPicker_holder'", RelativeLayout.class);
        target.lay_col_pat_holder = Utils.findRequiredViewAsType(source, R.id.lay_col_pat_holder, "field 'lay_col_pat_holder'", LinearLayout.class);
        // lay_col_holder must be a FrameLayout, while the holders on either side of it are
        // LinearLayouts.
        target.lay_col_holder = Utils.findRequiredViewAsType(source, R.id.lay_col_holder, "field 'lay_col_holder'", FrameLayout.class);
        target.lay_color_palate = Utils.findRequiredViewAsType(source, R.id.lay_color_palate, "field 'lay_color_palate'", LinearLayout.class);
        target.current_color = Utils.findRequiredViewAsType(source, R.id.current_color, "field 'current_color'", ImageView.class);
        // Field tableLayout takes id colortable, the only TableLayout here.
        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.colortable, "field 'tableLayout'", TableLayout.class);
        target.horizontal_recycler_view = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'horizontal_recycler_view'", RecyclerView.class);
        // Field picker takes id colorPicker and must be the app's ColorPickerView.
        target.picker = Utils.findRequiredViewAsType(source, R.id.colorPicker, "field 'picker'", ColorPickerView.class);
        // Field printing_color_pic takes id lyactioncolpickerholder and must be a RelativeLayout.
        target.printing_color_pic = Utils.findRequiredViewAsType(source, R.id.lyactioncolpickerholder, "field 'printing_color_pic'", RelativeLayout.class);
        // btn_play_pause is bound as an ImageView, not as a button class.
        target.btn_play_pause = Utils.findRequiredViewAsType(source, R.id.btn_play_pause, "field 'btn_play_pause'", ImageView.class);
        // Field allTabs takes id tabs and must be a Material TabLayout.
        target.allTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'allTabs'", TabLayout.class);
        target.recyclerview_color = Utils.findRequiredViewAsType(source, R.id.recyclerview_color, "field 'recyclerview_color'", RecyclerView.class);
        target.scene_holder = Utils.findRequiredViewAsType(source, R.id.scene_holder, "field 'scene_holder'", LinearLayout.class);
        target.lin_open_pattern_holder = Utils.findRequiredViewAsType(source, R.id.lin_open_pattern_holder, "field 'lin_open_pattern_holder'", LinearLayout.class);
        target.recyclerView_open_pattern = Utils.findRequiredViewAsType(source, R.id.recyclerView_open_pattern, "field 'recyclerView_open_pattern'", RecyclerView.class);
        // btn_download_pattern is bound as a TextView, not a Button.
        target.btn_download_pattern = Utils.findRequiredViewAsType(source, R.id.btn_download_pattern, "field 'btn_download_pattern'", TextView.class);
        // Field hide_expand_pattern takes id hide_color_container.
        target.hide_expand_pattern = Utils.findRequiredViewAsType(source, R.id.hide_color_container, "field 'hide_expand_pattern'", ImageView.class);
        target.horizontal_scroll_view = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'horizontal_scroll_view'", HorizontalScrollView.class);
        target.lay_container = Utils.findRequiredViewAsType(source, R.id.lay_container, "field 'lay_container'", FrameLayout.class);
        target.btn_layControls = Utils.findRequiredViewAsType(source, R.id.btn_layControls, "field 'btn_layControls'", ImageButton.class);
        // This is the last lookup. A new field is added in the same form, with its class matching
        // the layout element and the message string naming the field.
        target.rel_selected_color = Utils.findRequiredViewAsType(source, R.id.rel_selected_color, "field 'rel_selected_color'", RelativeLayout.class);
    }

    /**
     * Touches no state, so repeated calls change nothing.
     */
    @Override
    public void unbind() {
        // Bound views are left in place.
    }

}
