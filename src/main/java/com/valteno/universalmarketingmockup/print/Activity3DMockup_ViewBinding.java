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

import unnamed.ViewUtils;

/**
 * Looks up each view of the mockup layout once and assigns it to the matching field of the target.
 */
public class Activity3DMockup_ViewBinding implements Unbinder {


    /**
     * Every field here must exist in the inflated layout with the listed view type. The string
     * argument names the field for error messages.
     */
    public Activity3DMockup_ViewBinding(Activity3DMockup target, View source) {

        // These lookups have no dependencies on each other, so their order does not matter.
        target.txt_saved_desc = ViewUtils.findRequiredView(source, R.id.txt_saved_desc, "field 'txt_saved_desc'", TextView.class);
        target.saved_file_layout = ViewUtils.findRequiredView(source, R.id.saved_file_layout, "field 'saved_file_layout'", LinearLayout.class);
        target.recyclerView_pattern = ViewUtils.findRequiredView(source, R.id.recyclerView_pattern, "field 'recyclerView_pattern'", RecyclerView.class);
        target.valueView_1 = ViewUtils.findRequiredView(source, R.id.valueView_1, "field 'valueView_1'", ValueView.class);
        target.hide_pattern_container1 = ViewUtils.findRequiredView(source, R.id.hide_pattern_container1, "field 'hide_pattern_container1'", ImageView.class);
        target.button_collage_pattern_download = ViewUtils.findRequiredView(source, R.id.button_collage_pattern_download, "field 'button_collage_pattern_download'", ImageView.class);
        target.sticker_inner_opt = ViewUtils.findRequiredView(source, R.id.sticker_inner_opt, "field 'sticker_inner_opt'", FrameLayout.class);
        target.hide_sticker_option = ViewUtils.findRequiredView(source, R.id.hide_sticker_option, "field 'hide_sticker_option'", ImageButton.class);
        target.stickerActionbtnHolder = ViewUtils.findRequiredView(source, R.id.stickerActionbtnHolder, "field 'stickerActionbtnHolder'", HorizontalScrollView.class);
        // The 3D scene draws on this Rajawali SurfaceView.
        target.rajwali_surface = ViewUtils.findRequiredView(source, R.id.rajwali_surface, "field 'rajwali_surface'", SurfaceView.class);
        target.seekBar_rot_speed = ViewUtils.findRequiredView(source, R.id.seekBar_rot_speed, "field 'seekBar_rot_speed'", SeekBar.class);
        target.seekBar_rot_updown = ViewUtils.findRequiredView(source, R.id.seekBar_rot_updown, "field 'seekBar_rot_updown'", SeekBar.class);
        target.lay_scene_holder = ViewUtils.findRequiredView(source, R.id.lay_scene_holder, "field 'lay_scene_holder'", RelativeLayout.class);
        target.main_img_holder = ViewUtils.findRequiredView(source, R.id.main_img_holder, "field 'main_img_holder'", RelativeLayout.class);
        target.image_tranform_help = ViewUtils.findRequiredView(source, R.id.image_tranform_help, "field 'image_tranform_help'", RelativeLayout.class);
        target.relative_loder_center = ViewUtils.findRequiredView(source, R.id.relative_loder_center, "field 'relative_loder_center'", RelativeLayout.class);
        target.view_protector = ViewUtils.findRequiredView(source, R.id.view_protector, "field 'view_protector'", RelativeLayout.class);
        target.seekbar_holder = ViewUtils.findRequiredView(source, R.id.seekbar_holder, "field 'seekbar_holder'", LinearLayout.class);
        target.pos_col_place_hoder = ViewUtils.findRequiredView(source, R.id.pos_col_place_hoder, "field 'pos_col_place_hoder'", LinearLayout.class);
        target.imgbtn_rubber_poster = ViewUtils.findRequiredView(source, R.id.imgbtn_rubber_poster, "field 'imgbtn_rubber_poster'", ImageButton.class);
        target.horizonalview_posbg = ViewUtils.findRequiredView(source, R.id.horizonalview_posbg, "field 'horizonalview_posbg'", HorizontalListView.class);
        target.fab_directions = ViewUtils.findRequiredView(source, R.id.fab_directions, "field 'fab_directions'", ImageView.class);
        target.lin_color_holder = ViewUtils.findRequiredView(source, R.id.lin_color_holder, "field 'lin_color_holder'", LinearLayout.class);
        target.layout_bg_opt = ViewUtils.findRequiredView(source, R.id.layout_bg_opt, "field 'layout_bg_opt'", LinearLayout.class);
        target.bottom_sheet = ViewUtils.findRequiredView(source, R.id.bottom_sheet, "field 'bottom_sheet'", RelativeLayout.class);
        target.poster_btn_holder_main = ViewUtils.findRequiredView(source, R.id.poster_btn_holder_main, "field 'poster_btn_holder_main'", HorizontalScrollView.class);
        target.poster_btn_holder = ViewUtils.findRequiredView(source, R.id.poster_btn_holder, "field 'poster_btn_holder'", LinearLayout.class);
        // main_lay is a ZoomView, so the layout at this id must use that class rather than a plain
        // layout.
        target.main_lay = ViewUtils.findRequiredView(source, R.id.main_lay, "field 'main_lay'", ZoomView.class);
        target.rel_parent_lay = ViewUtils.findRequiredView(source, R.id.rel_parent_lay, "field 'rel_parent_lay'", RelativeLayout.class);
        target.coordinatorlay = ViewUtils.findRequiredView(source, R.id.coordinatorlay, "field 'coordinatorlay'", CoordinatorLayout.class);
        target.txt_tab_holder = ViewUtils.findRequiredView(source, R.id.txt_tab_holder, "field 'txt_tab_holder'", RadioGroup.class);
        // These action buttons are CustomAppCompatButton instances. A plain Button in the layout
        // would not match this type.
        target.lyactionsticker = ViewUtils.findRequiredView(source, R.id.lyactionsticker, "field 'lyactionsticker'", CustomAppCompatButton.class);
        target.lyactiongalleryimg = ViewUtils.findRequiredView(source, R.id.lyactiongalleryimg, "field 'lyactiongalleryimg'", CustomAppCompatButton.class);
        target.lyactiontext = ViewUtils.findRequiredView(source, R.id.lyactiontext, "field 'lyactiontext'", CustomAppCompatButton.class);
        target.rotate_btn_holder = ViewUtils.findRequiredView(source, R.id.rotate_btn_holder, "field 'rotate_btn_holder'", LinearLayout.class);
        target.zoom_btn_holder = ViewUtils.findRequiredView(source, R.id.zoom_btn_holder, "field 'zoom_btn_holder'", LinearLayout.class);
        target.move_btn_holder = ViewUtils.findRequiredView(source, R.id.move_btn_holder, "field 'move_btn_holder'", LinearLayout.class);
        target.btn_move_left = ViewUtils.findRequiredView(source, R.id.btn_move_left, "field 'btn_move_left'", CustomAppCompatButton.class);
        target.btn_move_right = ViewUtils.findRequiredView(source, R.id.btn_move_right, "field 'btn_move_right'", CustomAppCompatButton.class);
        target.btn_move_up = ViewUtils.findRequiredView(source, R.id.btn_move_up, "field 'btn_move_up'", CustomAppCompatButton.class);
        target.btn_move_down = ViewUtils.findRequiredView(source, R.id.btn_move_down, "field 'btn_move_down'", CustomAppCompatButton.class);
        target.btn_zoom_out = ViewUtils.findRequiredView(source, R.id.btn_zoom_out, "field 'btn_zoom_out'", CustomAppCompatButton.class);
        target.btn_zoom_in = ViewUtils.findRequiredView(source, R.id.btn_zoom_in, "field 'btn_zoom_in'", CustomAppCompatButton.class);
        target.rotation_seekbar = ViewUtils.findRequiredView(source, R.id.rotation_seekbar, "field 'rotation_seekbar'", SeekBar.class);
        target.opacity_seekbar = ViewUtils.findRequiredView(source, R.id.opacity_seekbar, "field 'opacity_seekbar'", SeekBar.class);
        // txt_rotation_seekbar is looked up as a SeekBar, even though its name suggests text.
        target.txt_rotation_seekbar = ViewUtils.findRequiredView(source, R.id.txt_rotation_seekbar, "field 'txt_rotation_seekbar'", SeekBar.class);
        // The field name and the resource id differ here: lin_joy is bound to R.id.btn_joystick as
        // a LinearLayout.
        target.lin_joy = ViewUtils.findRequiredView(source, R.id.btn_joystick, "field 'lin_joy'", LinearLayout.class);
        target.lyActionsTopBottom = ViewUtils.findRequiredView(source, R.id.lyActionsTopBottom, "field 'lyActionsTopBottom'", LinearLayout.class);
        target.lyActionsOpacity = ViewUtils.findRequiredView(source, R.id.lyActionsOpacity, "field 'lyActionsOpacity'", LinearLayout.class);
        target.fab_preview = ViewUtils.findRequiredView(source, R.id.fab_preview, "field 'fab_preview'", FloatingActionButton.class);
        target.action_btn_holder = ViewUtils.findRequiredView(source, R.id.action_btn_holder, "field 'action_btn_holder'", LinearLayout.class);
        // The toggle field is bound to R.id.toggle_hide_unhide, and renaming either side means
        // changing this line.
        target.toggle = ViewUtils.findRequiredView(source, R.id.toggle_hide_unhide, "field 'toggle'", ToggleButton.class);
        // imgbtn_create_new is bound to R.id.btn_create_new.
        target.imgbtn_create_new = ViewUtils.findRequiredView(source, R.id.btn_create_new, "field 'imgbtn_create_new'", ImageButton.class);
        target.btn_save_mockup = ViewUtils.findRequiredView(source, R.id.btn_save_mockup, "field 'btn_save_mockup'", ImageButton.class);
        target.btn_mockup_collection = ViewUtils.findRequiredView(source, R.id.btn_mockup_collection, "field 'btn_mockup_collection'", ImageButton.class);
        target.btn_mockup_share = ViewUtils.findRequiredView(source, R.id.btn_mockup_share, "field 'btn_mockup_share'", ImageButton.class);
        target.txt_tranform = ViewUtils.findRequiredView(source, R.id.txt_tranform, "field 'txt_tranform'", ImageButton.class);
        target.trans_seekbar_holder = ViewUtils.findRequiredView(source, R.id.trans_seekbar_holder, "field 'trans_seekbar_holder'", LinearLayout.class);
        target.sticker_opt_name = ViewUtils.findRequiredView(source, R.id.sticker_opt_name, "field 'sticker_opt_name'", TextView.class);
        target.txt_bottom_title = ViewUtils.findRequiredView(source, R.id.txt_bottom_title, "field 'txt_bottom_title'", TextView.class);
        target.txt_bottom_subtitle = ViewUtils.findRequiredView(source, R.id.txt_bottom_subtitle, "field 'txt_bottom_subtitle'", TextView.class);
        target.bottom_header = ViewUtils.findRequiredView(source, R.id.bottom_header, "field 'bottom_header'", RelativeLayout.class);
        target.edittxt_color = ViewUtils.findRequiredView(source, R.id.edittxt_color, "field 'edittxt_color'", EditText.class);
        target.lay_TextMain = ViewUtils.findRequiredView(source, R.id.lay_TextMain, "field 'lay_TextMain'", RelativeLayout.class);
        target.lay_textEdit = ViewUtils.findRequiredView(source, R.id.lay_textEdit, "field 'lay_textEdit'", FrameLayout.class);
        target.font_gridview = ViewUtils.findRequiredView(source, R.id.font_gridview, "field 'font_gridview'", GridView.class);
        target.btn_more_font = ViewUtils.findRequiredView(source, R.id.btn_more_font, "field 'btn_more_font'", ImageButton.class);
        target.fontsShow = ViewUtils.findRequiredView(source, R.id.fontsShow, "field 'fontsShow'", LinearLayout.class);
        target.colorShow = ViewUtils.findRequiredView(source, R.id.colorShow, "field 'colorShow'", LinearLayout.class);
        target.sadowShow = ViewUtils.findRequiredView(source, R.id.sadowShow, "field 'sadowShow'", LinearLayout.class);
        target.bgShow = ViewUtils.findRequiredView(source, R.id.bgShow, "field 'bgShow'", LinearLayout.class);
        target.controlsShow = ViewUtils.findRequiredView(source, R.id.controlsShow, "field 'controlsShow'", LinearLayout.class);
        target.btn_up_down1 = ViewUtils.findRequiredView(source, R.id.btn_up_down1, "field 'btn_up_down1'", ImageButton.class);
        target.btnclosepicker = ViewUtils.findRequiredView(source, R.id.btnclosepicker, "field 'btnclosepicker'", ImageButton.class);
        target.seekBar3 = ViewUtils.findRequiredView(source, R.id.seekBar3, "field 'seekBar3'", SeekBar.class);
        target.seekBar2 = ViewUtils.findRequiredView(source, R.id.seekBar2, "field 'seekBar2'", SeekBar.class);
        target.seekBar_shadow = ViewUtils.findRequiredView(source, R.id.seekBar_shadow, "field 'seekBar_shadow'", SeekBar.class);
        target.btnUp = ViewUtils.findRequiredView(source, R.id.btnUp, "field 'btnUp'", ImageButton.class);
        target.btnLeft = ViewUtils.findRequiredView(source, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
        target.btnRight = ViewUtils.findRequiredView(source, R.id.btnRight, "field 'btnRight'", ImageButton.class);
        target.btnDown = ViewUtils.findRequiredView(source, R.id.btnDown, "field 'btnDown'", ImageButton.class);
        target.add_poster_lin = ViewUtils.findRequiredView(source, R.id.add_poster_lin, "field 'add_poster_lin'", LinearLayout.class);
        target.apply_poster = ViewUtils.findRequiredView(source, R.id.apply_poster, "field 'apply_poster'", ImageButton.class);
        target.bg_color = ViewUtils.findRequiredView(source, R.id.bg_color, "field 'bg_color'", CustomAppCompatButton.class);
        target.btn_close = ViewUtils.findRequiredView(source, R.id.btn_close, "field 'btn_close'", ImageButton.class);
        target.btn_reset = ViewUtils.findRequiredView(source, R.id.btn_reset, "field 'btn_reset'", ImageButton.class);
        target.btn_recent = ViewUtils.findRequiredView(source, R.id.btn_recent, "field 'btn_recent'", Button.class);
        target.btn_standard = ViewUtils.findRequiredView(source, R.id.btn_standard, "field 'btn_standard'", Button.class);
        target.btn_pattern = ViewUtils.findRequiredView(source, R.id.btn_pattern, "field 'btn_pattern'", Button.class);
        target.btn_opacity = ViewUtils.findRequiredView(source, R.id.btn_opacity, "field 'btn_opacity'", Button.class);
        target.btn_hex = ViewUtils.findRequiredView(source, R.id.btn_hex, "field 'btn_hex'", Button.class);
        target.btn_palate = ViewUtils.findRequiredView(source, R.id.btn_palate, "field 'btn_palate'", Button.class);
        target.model_opacity_holder = ViewUtils.findRequiredView(source, R.id.model_opacity_holder, "field 'model_opacity_holder'", LinearLayout.class);
        target.edit_hex_holder = ViewUtils.findRequiredView(source, R.id.edit_hex_holder, "field 'edit_hex_holder'", LinearLayout.class);
        target.colorPicker_holder = ViewUtils.findRequiredView(source, R.id.colorPicker_holder, "field 'colorPicker_holder'", RelativeLayout.class);
        target.lay_col_pat_holder = ViewUtils.findRequiredView(source, R.id.lay_col_pat_holder, "field 'lay_col_pat_holder'", LinearLayout.class);
        target.lay_col_holder = ViewUtils.findRequiredView(source, R.id.lay_col_holder, "field 'lay_col_holder'", FrameLayout.class);
        target.lay_color_palate = ViewUtils.findRequiredView(source, R.id.lay_color_palate, "field 'lay_color_palate'", LinearLayout.class);
        target.current_color = ViewUtils.findRequiredView(source, R.id.current_color, "field 'current_color'", ImageView.class);
        // tableLayout is bound to R.id.colortable.
        target.tableLayout = ViewUtils.findRequiredView(source, R.id.colortable, "field 'tableLayout'", TableLayout.class);
        target.horizontal_recycler_view = ViewUtils.findRequiredView(source, R.id.horizontal_recycler_view, "field 'horizontal_recycler_view'", RecyclerView.class);
        // picker is bound to R.id.colorPicker and must be the app's ColorPickerView.
        target.picker = ViewUtils.findRequiredView(source, R.id.colorPicker, "field 'picker'", ColorPickerView.class);
        // printing_color_pic is bound to R.id.lyactioncolpickerholder.
        target.printing_color_pic = ViewUtils.findRequiredView(source, R.id.lyactioncolpickerholder, "field 'printing_color_pic'", RelativeLayout.class);
        target.btn_play_pause = ViewUtils.findRequiredView(source, R.id.btn_play_pause, "field 'btn_play_pause'", ImageView.class);
        // allTabs is bound to R.id.tabs as a Material TabLayout.
        target.allTabs = ViewUtils.findRequiredView(source, R.id.tabs, "field 'allTabs'", TabLayout.class);
        target.recyclerview_color = ViewUtils.findRequiredView(source, R.id.recyclerview_color, "field 'recyclerview_color'", RecyclerView.class);
        target.scene_holder = ViewUtils.findRequiredView(source, R.id.scene_holder, "field 'scene_holder'", LinearLayout.class);
        target.lin_open_pattern_holder = ViewUtils.findRequiredView(source, R.id.lin_open_pattern_holder, "field 'lin_open_pattern_holder'", LinearLayout.class);
        target.recyclerView_open_pattern = ViewUtils.findRequiredView(source, R.id.recyclerView_open_pattern, "field 'recyclerView_open_pattern'", RecyclerView.class);
        target.btn_download_pattern = ViewUtils.findRequiredView(source, R.id.btn_download_pattern, "field 'btn_download_pattern'", TextView.class);
        // hide_expand_pattern is bound to R.id.hide_color_container, not to an id with its own
        // name.
        target.hide_expand_pattern = ViewUtils.findRequiredView(source, R.id.hide_color_container, "field 'hide_expand_pattern'", ImageView.class);
        target.horizontal_scroll_view = ViewUtils.findRequiredView(source, R.id.horizontal_scroll_view, "field 'horizontal_scroll_view'", HorizontalScrollView.class);
        target.lay_container = ViewUtils.findRequiredView(source, R.id.lay_container, "field 'lay_container'", FrameLayout.class);
        target.btn_layControls = ViewUtils.findRequiredView(source, R.id.btn_layControls, "field 'btn_layControls'", ImageButton.class);
        target.rel_selected_color = ViewUtils.findRequiredView(source, R.id.rel_selected_color, "field 'rel_selected_color'", RelativeLayout.class);
    }

    /**
     * Nothing is cleared, so the target keeps its view references after this is called.
     */
    @Override
    public void unbind() {
        // Bound views are left in place.
    }

}
