/*
 * Binds the views of an inflated layout to fields of a FloodFillBaseActivity, using Butter Knife's
 * Utils helper. The constructor first lets the BaseActivity_ViewBinding superclass bind its own
 * fields. It then looks up each view by resource ID under the given root view, checks the view's
 * class against the expected type, and stores it straight into a field of the activity. Every
 * lookup here is a required one: a missing ID, or a view of an incompatible class, makes Butter
 * Knife throw an IllegalStateException. So the activity's layout must contain all of these IDs
 * with matching view classes. Once the constructor returns normally, every field listed here holds
 * a non-null view.
 */
package com.valteno.universalmarketingmockup.print;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.views.TouchImageView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;

import butterknife.internal.Utils;

/**
 * Extends the base binding so that one constructor call fills both the inherited fields and the
 * flood-fill screen's own fields. It keeps no reference to the activity or the view.
 */
public class FloodFillBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The view argument is the root of the tree that every lookup searches, including the
     * superclass's lookups. The activity's fields are assigned directly, so they must be visible
     * from this package and not private.
     */
    public FloodFillBaseActivity_ViewBinding(FloodFillBaseActivity floodFillBaseActivity, View view) {
        // Runs first, so the superclass fields are set before any of the fields below. If the
        // superclass binding throws, none of this class's fields are assigned.
        super(floodFillBaseActivity, view);
        // The third argument only names the field in the exception message when the lookup fails,
        // for example "field 'relative_loder_center'". It plays no part in finding the view; the
        // resource ID and the class do that.
        floodFillBaseActivity.relative_loder_center = Utils.findRequiredViewAsType(view, R.id.relative_loder_center, "field 'relative_loder_center'", RelativeLayout.class);
        floodFillBaseActivity.lyActionsOpacity = Utils.findRequiredViewAsType(view, R.id.lyActionsOpacity, "field 'lyActionsOpacity'", LinearLayout.class);
        floodFillBaseActivity.opacity_seekbar = Utils.findRequiredViewAsType(view, R.id.opacity_seekbar, "field 'opacity_seekbar'", SeekBar.class);
        floodFillBaseActivity.drawer_indicator = Utils.findRequiredViewAsType(view, R.id.drawer_indicator, "field 'drawer_indicator'", ImageView.class);
        // The field name and the resource ID differ here: iv_currentColor is filled from
        // R.id.current_color. Renaming either the layout ID or the field means editing this line,
        // because nothing matches them by name.
        floodFillBaseActivity.iv_currentColor = Utils.findRequiredViewAsType(view, R.id.current_color, "field 'iv_currentColor'", ImageView.class);
        // Must resolve to an ImageButton, while most of the other ly-prefixed action fields below
        // are CustomAppCompatButton. Changing this view's class in the layout needs a matching
        // class here and in the field's declaration.
        floodFillBaseActivity.lyproductdetails = Utils.findRequiredViewAsType(view, R.id.lyproductdetails, "field 'lyproductdetails'", ImageButton.class);
        // tableLayout is read from R.id.colortable, so the ID, not the field name, is what the
        // layout must provide.
        floodFillBaseActivity.tableLayout = Utils.findRequiredViewAsType(view, R.id.colortable, "field 'tableLayout'", TableLayout.class);
        floodFillBaseActivity.rel_selected_color = Utils.findRequiredViewAsType(view, R.id.rel_selected_color, "field 'rel_selected_color'", RelativeLayout.class);
        floodFillBaseActivity.lay_color_palate = Utils.findRequiredViewAsType(view, R.id.lay_color_palate, "field 'lay_color_palate'", LinearLayout.class);
        // Only the RecyclerView reference is stored. This binding sets no adapter or layout
        // manager on it.
        floodFillBaseActivity.horizontal_recycler_view = Utils.findRequiredViewAsType(view, R.id.horizontal_recycler_view, "field 'horizontal_recycler_view'", RecyclerView.class);
        floodFillBaseActivity.img_color_badge = Utils.findRequiredViewAsType(view, R.id.img_color_badge, "field 'img_color_badge'", ImageView.class);
        floodFillBaseActivity.img_poster_badge = Utils.findRequiredViewAsType(view, R.id.img_poster_badge, "field 'img_poster_badge'", ImageView.class);
        floodFillBaseActivity.img_background_badge = Utils.findRequiredViewAsType(view, R.id.img_background_badge, "field 'img_background_badge'", ImageView.class);
        floodFillBaseActivity.img_scene_badge = Utils.findRequiredViewAsType(view, R.id.img_scene_badge, "field 'img_scene_badge'", ImageView.class);
        floodFillBaseActivity.action_btn_holder = Utils.findRequiredViewAsType(view, R.id.action_btn_holder, "field 'action_btn_holder'", LinearLayout.class);
        floodFillBaseActivity.sticker_opt_holder = Utils.findRequiredViewAsType(view, R.id.sticker_opt_holder, "field 'sticker_opt_holder'", RelativeLayout.class);
        floodFillBaseActivity.sticker_inner_opt = Utils.findRequiredViewAsType(view, R.id.sticker_inner_opt, "field 'sticker_inner_opt'", FrameLayout.class);
        floodFillBaseActivity.hide_sticker_option = Utils.findRequiredViewAsType(view, R.id.hide_sticker_option, "field 'hide_sticker_option'", ImageButton.class);
        floodFillBaseActivity.stickerActionbtnHolder = Utils.findRequiredViewAsType(view, R.id.stickerActionbtnHolder, "field 'stickerActionbtnHolder'", HorizontalScrollView.class);
        // Each of these action fields is typed as the app's CustomAppCompatButton. A plain Button
        // with the same ID would fail the cast at bind time.
        floodFillBaseActivity.lyactionsticker = Utils.findRequiredViewAsType(view, R.id.lyactionsticker, "field 'lyactionsticker'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactiongalleryimg = Utils.findRequiredViewAsType(view, R.id.lyactiongalleryimg, "field 'lyactiongalleryimg'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactiontext = Utils.findRequiredViewAsType(view, R.id.lyactiontext, "field 'lyactiontext'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactioncancel_scene = Utils.findRequiredViewAsType(view, R.id.lyactioncancel_scene, "field 'lyactioncancel_scene'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionbgcolor = Utils.findRequiredViewAsType(view, R.id.lyactionbgcolor, "field 'lyactionbgcolor'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionbgimage = Utils.findRequiredViewAsType(view, R.id.lyactionbgimage, "field 'lyactionbgimage'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionbgtemplate = Utils.findRequiredViewAsType(view, R.id.lyactionbgtemplate, "field 'lyactionbgtemplate'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionbgreset = Utils.findRequiredViewAsType(view, R.id.lyactionbgreset, "field 'lyactionbgreset'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionbgremove = Utils.findRequiredViewAsType(view, R.id.lyactionbgremove, "field 'lyactionbgremove'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactioncancel = Utils.findRequiredViewAsType(view, R.id.lyactioncancel, "field 'lyactioncancel'", CustomAppCompatButton.class);
        floodFillBaseActivity.selected_sticker = Utils.findRequiredViewAsType(view, R.id.selected_sticker, "field 'selected_sticker'", ImageView.class);
        floodFillBaseActivity.rotate_btn_holder = Utils.findRequiredViewAsType(view, R.id.rotate_btn_holder, "field 'rotate_btn_holder'", LinearLayout.class);
        floodFillBaseActivity.zoom_btn_holder = Utils.findRequiredViewAsType(view, R.id.zoom_btn_holder, "field 'zoom_btn_holder'", LinearLayout.class);
        floodFillBaseActivity.move_btn_holder = Utils.findRequiredViewAsType(view, R.id.move_btn_holder, "field 'move_btn_holder'", LinearLayout.class);
        // The four move buttons and the two zoom buttons below are bound individually. Each one's
        // ID must exist even when its holder layout is hidden.
        floodFillBaseActivity.btn_move_left = Utils.findRequiredViewAsType(view, R.id.btn_move_left, "field 'btn_move_left'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_move_right = Utils.findRequiredViewAsType(view, R.id.btn_move_right, "field 'btn_move_right'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_move_up = Utils.findRequiredViewAsType(view, R.id.btn_move_up, "field 'btn_move_up'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_move_down = Utils.findRequiredViewAsType(view, R.id.btn_move_down, "field 'btn_move_down'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_zoom_out = Utils.findRequiredViewAsType(view, R.id.btn_zoom_out, "field 'btn_zoom_out'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_zoom_in = Utils.findRequiredViewAsType(view, R.id.btn_zoom_in, "field 'btn_zoom_in'", CustomAppCompatButton.class);
        floodFillBaseActivity.rotation_seekbar = Utils.findRequiredViewAsType(view, R.id.rotation_seekbar, "field 'rotation_seekbar'", SeekBar.class);
        // Bound as a SeekBar, so the view with this ID must be a SeekBar or a subclass of it.
        floodFillBaseActivity.txt_rotation_seekbar = Utils.findRequiredViewAsType(view, R.id.txt_rotation_seekbar, "field 'txt_rotation_seekbar'", SeekBar.class);
        // lin_joy is filled from R.id.btn_joystick and must be a LinearLayout or a subclass.
        floodFillBaseActivity.lin_joy = Utils.findRequiredViewAsType(view, R.id.btn_joystick, "field 'lin_joy'", LinearLayout.class);
        floodFillBaseActivity.text_title = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'text_title'", TextView.class);
        floodFillBaseActivity.sticker_opt_name = Utils.findRequiredViewAsType(view, R.id.sticker_opt_name, "field 'sticker_opt_name'", TextView.class);
        floodFillBaseActivity.txt_tab_holder = Utils.findRequiredViewAsType(view, R.id.txt_tab_holder, "field 'txt_tab_holder'", RadioGroup.class);
        floodFillBaseActivity.btn_undo = Utils.findRequiredViewAsType(view, R.id.btn_undo, "field 'btn_undo'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_redo = Utils.findRequiredViewAsType(view, R.id.btn_redo, "field 'btn_redo'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_pick = Utils.findRequiredViewAsType(view, R.id.btn_pick, "field 'btn_pick'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_stickerdelete = Utils.findRequiredViewAsType(view, R.id.btn_stickerdelete, "field 'btn_stickerdelete'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_topbottomsticker = Utils.findRequiredViewAsType(view, R.id.btn_topbottomsticker, "field 'btn_topbottomsticker'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_stickeredit = Utils.findRequiredViewAsType(view, R.id.btn_stickeredit, "field 'btn_stickeredit'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_stickerrotate = Utils.findRequiredViewAsType(view, R.id.btn_stickerrotate, "field 'btn_stickerrotate'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_stickerzoom = Utils.findRequiredViewAsType(view, R.id.btn_stickerzoom, "field 'btn_stickerzoom'", CustomAppCompatButton.class);
        floodFillBaseActivity.btn_stickermove = Utils.findRequiredViewAsType(view, R.id.btn_stickermove, "field 'btn_stickermove'", CustomAppCompatButton.class);
        // imageButton_done is filled from R.id.lyactiondone and typed as CustomAppCompatButton.
        // The declared class, not the field name, decides what the layout's view must be.
        floodFillBaseActivity.imageButton_done = Utils.findRequiredViewAsType(view, R.id.lyactiondone, "field 'imageButton_done'", CustomAppCompatButton.class);
        // main_lay must be a ZoomView or a subclass of it. A plain layout container under this ID
        // would make the cast fail when the activity binds.
        floodFillBaseActivity.main_lay = Utils.findRequiredViewAsType(view, R.id.main_lay, "field 'main_lay'", ZoomView.class);
        floodFillBaseActivity.main_img_holder = Utils.findRequiredViewAsType(view, R.id.main_img_holder, "field 'main_img_holder'", RelativeLayout.class);
        floodFillBaseActivity.lay_scene_holder = Utils.findRequiredViewAsType(view, R.id.lay_scene_holder, "field 'lay_scene_holder'", RelativeLayout.class);
        floodFillBaseActivity.lyMainBackground = Utils.findRequiredViewAsType(view, R.id.lyMainBackground, "field 'lyMainBackground'", RelativeLayout.class);
        floodFillBaseActivity.lyActionsTopBottom = Utils.findRequiredViewAsType(view, R.id.lyActionsTopBottom, "field 'lyActionsTopBottom'", LinearLayout.class);
        // The picker field comes from R.id.colorPicker and must be the app's ColorPickerView. The
        // next line's field comes from R.id.lyactioncolpickerholder.
        floodFillBaseActivity.picker = Utils.findRequiredViewAsType(view, R.id.colorPicker, "field 'picker'", ColorPickerView.class);
        floodFillBaseActivity.printing_color_pic = Utils.findRequiredViewAsType(view, R.id.lyactioncolpickerholder, "field 'printing_color_pic'", RelativeLayout.class);
        floodFillBaseActivity.poster_option_btn = Utils.findRequiredViewAsType(view, R.id.poster_option_btn, "field 'poster_option_btn'", LinearLayout.class);
        floodFillBaseActivity.lyimgtop = Utils.findRequiredViewAsType(view, R.id.lyimgtop, "field 'lyimgtop'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyimgbottom = Utils.findRequiredViewAsType(view, R.id.lyimgbottom, "field 'lyimgbottom'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionposterdesign = Utils.findRequiredViewAsType(view, R.id.lyactionposterdesign, "field 'lyactionposterdesign'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactioncolor = Utils.findRequiredViewAsType(view, R.id.lyactioncolor, "field 'lyactioncolor'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionbackground = Utils.findRequiredViewAsType(view, R.id.lyactionbackground, "field 'lyactionbackground'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionscene = Utils.findRequiredViewAsType(view, R.id.lyactionscene, "field 'lyactionscene'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionsaved_poster = Utils.findRequiredViewAsType(view, R.id.lyactionsaved_poster, "field 'lyactionsaved_poster'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionpreview = Utils.findRequiredViewAsType(view, R.id.lyactionpreview, "field 'lyactionpreview'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactiondownloadimg = Utils.findRequiredViewAsType(view, R.id.lyactiondownloadimg, "field 'lyactiondownloadimg'", CustomAppCompatButton.class);
        floodFillBaseActivity.lyactionshareimg = Utils.findRequiredViewAsType(view, R.id.lyactionshareimg, "field 'lyactionshareimg'", CustomAppCompatButton.class);
        floodFillBaseActivity.lybtnholder = Utils.findRequiredViewAsType(view, R.id.lybtnholder, "field 'lybtnholder'", RelativeLayout.class);
        floodFillBaseActivity.lybackgroundoptholder = Utils.findRequiredViewAsType(view, R.id.lybackgroundoptholder, "field 'lybackgroundoptholder'", RelativeLayout.class);
        floodFillBaseActivity.lysceneoptionholder = Utils.findRequiredViewAsType(view, R.id.lysceneoptionholder, "field 'lysceneoptionholder'", RelativeLayout.class);
        // The only text-input view in this binding. It must be an EditText or a subclass.
        floodFillBaseActivity.edittxt_color = Utils.findRequiredViewAsType(view, R.id.edittxt_color, "field 'edittxt_color'", EditText.class);
        floodFillBaseActivity.ly_popup_close = Utils.findRequiredViewAsType(view, R.id.ly_popup_close, "field 'ly_popup_close'", RelativeLayout.class);
        floodFillBaseActivity.lay_container = Utils.findRequiredViewAsType(view, R.id.lay_container, "field 'lay_container'", FrameLayout.class);
        floodFillBaseActivity.btn_layControls = Utils.findRequiredViewAsType(view, R.id.btn_layControls, "field 'btn_layControls'", ImageButton.class);
        // ivImagePaint is read from R.id.ffImage and must be the app's TouchImageView.
        floodFillBaseActivity.ivImagePaint = Utils.findRequiredViewAsType(view, R.id.ffImage, "field 'ivImagePaint'", TouchImageView.class);
        // This is the last lookup. If any earlier lookup throws, the fields after it are never
        // assigned and the exception propagates out of the constructor.
        floodFillBaseActivity.ivmain = Utils.findRequiredViewAsType(view, R.id.ivmain, "field 'ivmain'", ImageView.class);
    }
}
