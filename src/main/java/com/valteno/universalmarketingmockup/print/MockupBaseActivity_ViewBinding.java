/*
 * Binds MockupBaseActivity's view fields after the base class has bound its own. Each line looks
 * up one id under the given root view, casts the view to the declared widget type and assigns it
 * straight to the activity's field. Utils.findRequiredViewAsType throws IllegalStateException
 * naming the quoted field when the id is absent or the view has another type, so the whole binding
 * fails on the first mismatch. Every id used here must therefore exist, with a matching type, in
 * any layout bound through this class.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;

import butterknife.internal.Utils;

public class MockupBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The root view is searched for every id. Super runs first, so BaseActivity's fields are set
     * before these lookups, and an exception in either constructor leaves the activity unbound.
     */
    public MockupBaseActivity_ViewBinding(MockupBaseActivity mockupBaseActivity, View view) {
        super(mockupBaseActivity, view);
        // Lookups run in source order, so when several ids are missing the error names the first
        // one reached. The quoted string only labels that error and has no effect on the lookup
        // itself.
        mockupBaseActivity.horizontal_scroll_view = (HorizontalScrollView) Utils.findRequiredViewAsType(view, R.id.horizontal_scroll_view, "field 'horizontal_scroll_view'", HorizontalScrollView.class);
        // Each field is written directly rather than through a setter, so it must be visible to
        // this class; that works because this class shares MockupBaseActivity's package.
        mockupBaseActivity.text_title = (TextView) Utils.findRequiredViewAsType(view, R.id.text_title, "field 'text_title'", TextView.class);
        // ValueView is the project's colorpicker widget, and this cast succeeds only if the layout
        // declares that class or a subclass under the valueView_1 id.
        mockupBaseActivity.valueView_1 = (ValueView) Utils.findRequiredViewAsType(view, R.id.valueView_1, "field 'valueView_1'", ValueView.class);
        mockupBaseActivity.relative_loder_center = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.relative_loder_center, "field 'relative_loder_center'", RelativeLayout.class);
        mockupBaseActivity.txt_sub_title = (TextView) Utils.findRequiredViewAsType(view, R.id.txt_sub_title, "field 'txt_sub_title'", TextView.class);
        mockupBaseActivity.rel_selected_color = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rel_selected_color, "field 'rel_selected_color'", RelativeLayout.class);
        mockupBaseActivity.txt_saved_desc = (TextView) Utils.findRequiredViewAsType(view, R.id.txt_saved_desc, "field 'txt_saved_desc'", TextView.class);
        mockupBaseActivity.saved_file_layout = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.saved_file_layout, "field 'saved_file_layout'", LinearLayout.class);
        // The color, poster, background and scene badge images are all required, so removing any
        // one of them from a layout makes this constructor throw.
        mockupBaseActivity.img_color_badge = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_color_badge, "field 'img_color_badge'", ImageView.class);
        mockupBaseActivity.img_poster_badge = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_poster_badge, "field 'img_poster_badge'", ImageView.class);
        mockupBaseActivity.img_background_badge = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_background_badge, "field 'img_background_badge'", ImageView.class);
        mockupBaseActivity.img_scene_badge = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_scene_badge, "field 'img_scene_badge'", ImageView.class);
        // The action buttons are typed as CustomAppCompatButton, so the view found for each id
        // must be an instance of that class; a plain button under the same id fails the type
        // check.
        mockupBaseActivity.lyactionsticker = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionsticker, "field 'lyactionsticker'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactiongalleryimg = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactiongalleryimg, "field 'lyactiongalleryimg'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactiontext = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactiontext, "field 'lyactiontext'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactioncancel_scene = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactioncancel_scene, "field 'lyactioncancel_scene'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionbgcolor = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionbgcolor, "field 'lyactionbgcolor'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionbgimage = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionbgimage, "field 'lyactionbgimage'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionbgtemplate = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionbgtemplate, "field 'lyactionbgtemplate'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionbgreset = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionbgreset, "field 'lyactionbgreset'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionbgremove = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionbgremove, "field 'lyactionbgremove'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactioncancel = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactioncancel, "field 'lyactioncancel'", CustomAppCompatButton.class);
        mockupBaseActivity.sticker_opt_holder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.sticker_opt_holder, "field 'sticker_opt_holder'", RelativeLayout.class);
        mockupBaseActivity.selected_sticker = (ImageView) Utils.findRequiredViewAsType(view, R.id.selected_sticker, "field 'selected_sticker'", ImageView.class);
        mockupBaseActivity.rotate_btn_holder = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.rotate_btn_holder, "field 'rotate_btn_holder'", LinearLayout.class);
        mockupBaseActivity.zoom_btn_holder = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.zoom_btn_holder, "field 'zoom_btn_holder'", LinearLayout.class);
        mockupBaseActivity.move_btn_holder = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.move_btn_holder, "field 'move_btn_holder'", LinearLayout.class);
        // The four move buttons and the two zoom buttons are bound one by one. Each id should be
        // unique in the layout, because the lookup returns the first matching view it meets.
        mockupBaseActivity.btn_move_left = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_move_left, "field 'btn_move_left'", CustomAppCompatButton.class);
        mockupBaseActivity.btn_move_right = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_move_right, "field 'btn_move_right'", CustomAppCompatButton.class);
        mockupBaseActivity.btn_move_up = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_move_up, "field 'btn_move_up'", CustomAppCompatButton.class);
        mockupBaseActivity.btn_move_down = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_move_down, "field 'btn_move_down'", CustomAppCompatButton.class);
        mockupBaseActivity.btn_zoom_out = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_zoom_out, "field 'btn_zoom_out'", CustomAppCompatButton.class);
        mockupBaseActivity.btn_zoom_in = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_zoom_in, "field 'btn_zoom_in'", CustomAppCompatButton.class);
        // Three separate SeekBars are bound here, and txt_rotation_seekbar has its own id,
        // distinct from rotation_seekbar.
        mockupBaseActivity.rotation_seekbar = (SeekBar) Utils.findRequiredViewAsType(view, R.id.rotation_seekbar, "field 'rotation_seekbar'", SeekBar.class);
        mockupBaseActivity.opacity_seekbar = (SeekBar) Utils.findRequiredViewAsType(view, R.id.opacity_seekbar, "field 'opacity_seekbar'", SeekBar.class);
        mockupBaseActivity.txt_rotation_seekbar = (SeekBar) Utils.findRequiredViewAsType(view, R.id.txt_rotation_seekbar, "field 'txt_rotation_seekbar'", SeekBar.class);
        // The field name differs from its id: lin_joy is bound from btn_joystick, and the error
        // message quotes the field name, so a search for a failure should cover both names.
        mockupBaseActivity.lin_joy = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.btn_joystick, "field 'lin_joy'", LinearLayout.class);


        mockupBaseActivity.sticker_opt_name = (TextView) Utils.findRequiredViewAsType(view, R.id.sticker_opt_name, "field 'sticker_opt_name'", TextView.class);
        // txt_tab_holder must be a RadioGroup; any other LinearLayout under that id fails the
        // cast.
        mockupBaseActivity.txt_tab_holder = (RadioGroup) Utils.findRequiredViewAsType(view, R.id.txt_tab_holder, "field 'txt_tab_holder'", RadioGroup.class);



        // In the pattern panel, the download control appears twice: as
        // button_collage_pattern_download, an ImageView, and as btn_download_pattern, a TextView,
        // each with its own id.
        mockupBaseActivity.hide_pattern_container1 = (ImageView) Utils.findRequiredViewAsType(view, R.id.hide_pattern_container1, "field 'hide_pattern_container1'", ImageView.class);
        mockupBaseActivity.button_collage_pattern_download = (ImageView) Utils.findRequiredViewAsType(view, R.id.button_collage_pattern_download, "field 'button_collage_pattern_download'", ImageView.class);
        mockupBaseActivity.button_collage_pattern_image = (ImageView) Utils.findRequiredViewAsType(view, R.id.button_collage_pattern_image, "field 'button_collage_pattern_image'", ImageView.class);

        // Both pattern lists are AndroidX RecyclerViews, so a layout that declares another
        // RecyclerView class under these ids fails the cast.
        mockupBaseActivity.recyclerView_pattern = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recyclerView_pattern, "field 'recyclerView_pattern'", RecyclerView.class);

        // hide_expand_pattern is bound from the id hide_color_container, not from an id matching
        // its own name.
        mockupBaseActivity.hide_expand_pattern = (ImageView) Utils.findRequiredViewAsType(view, R.id.hide_color_container, "field 'hide_expand_pattern'", ImageView.class);

        mockupBaseActivity.lin_open_pattern_holder = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.lin_open_pattern_holder, "field 'lin_open_pattern_holder'", LinearLayout.class);


        // The binding checks only that each id exists somewhere under the root and has the right
        // type, not where it sits in the view hierarchy.
        mockupBaseActivity.recyclerView_open_pattern = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recyclerView_open_pattern, "field 'recyclerView_open_pattern'", RecyclerView.class);

        mockupBaseActivity.btn_download_pattern = (TextView) Utils.findRequiredViewAsType(view, R.id.btn_download_pattern, "field 'btn_download_pattern'", TextView.class);



        mockupBaseActivity.edittxt_color = (EditText) Utils.findRequiredViewAsType(view, R.id.edittxt_color, "field 'edittxt_color'", EditText.class);


        // This is the sticker edit strip: an inner frame, a hide button and a horizontally
        // scrolling holder for the sticker action buttons that follow.
        mockupBaseActivity.sticker_inner_opt = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.sticker_inner_opt, "field 'sticker_inner_opt'", FrameLayout.class);
        mockupBaseActivity.hide_sticker_option = (ImageButton) Utils.findRequiredViewAsType(view, R.id.hide_sticker_option, "field 'hide_sticker_option'", ImageButton.class);
        mockupBaseActivity.stickerActionbtnHolder = (HorizontalScrollView) Utils.findRequiredViewAsType(view, R.id.stickerActionbtnHolder, "field 'stickerActionbtnHolder'", HorizontalScrollView.class);
        mockupBaseActivity.btn_stickerdelete = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_stickerdelete, "field 'btn_stickerdelete'", CustomAppCompatButton.class);


        // Every sticker action button here (delete, layer order, transparency, edit, rotate, zoom
        // and move) must be a CustomAppCompatButton.
        mockupBaseActivity.btn_topbottomsticker = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_topbottomsticker, "field 'btn_topbottomsticker'", CustomAppCompatButton.class);


        mockupBaseActivity.btn_transparency = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_transparency, "field 'btn_transparency'", CustomAppCompatButton.class);


        mockupBaseActivity.btn_stickeredit = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_stickeredit, "field 'btn_stickeredit'", CustomAppCompatButton.class);


        mockupBaseActivity.btn_stickerrotate = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_stickerrotate, "field 'btn_stickerrotate'", CustomAppCompatButton.class);


        mockupBaseActivity.btn_stickerzoom = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_stickerzoom, "field 'btn_stickerzoom'", CustomAppCompatButton.class);


        mockupBaseActivity.btn_stickermove = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.btn_stickermove, "field 'btn_stickermove'", CustomAppCompatButton.class);


        // imageButton_done is bound from lyactiondone and, whatever its name suggests, must be a
        // CustomAppCompatButton rather than an ImageButton.
        mockupBaseActivity.imageButton_done = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactiondone, "field 'imageButton_done'", CustomAppCompatButton.class);
        mockupBaseActivity.lyquotation = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyquotation, "field 'lyquotation'", CustomAppCompatButton.class);
        mockupBaseActivity.current_color = (ImageView) Utils.findRequiredViewAsType(view, R.id.current_color, "field 'current_color'", ImageView.class);
        // The field seekBarSaturation maps to the lowercase id seekbar_saturation.
        mockupBaseActivity.seekBarSaturation = (SeekBar) Utils.findRequiredViewAsType(view, R.id.seekbar_saturation, "field 'seekBarSaturation'", SeekBar.class);


        // main_lay must be declared in the layout as this package's ZoomView; its first child
        // other than the zoom label becomes the content that ZoomView scales and pans.
        mockupBaseActivity.main_lay = (ZoomView) Utils.findRequiredViewAsType(view, R.id.main_lay, "field 'main_lay'", ZoomView.class);
        // These three are ImageButtons, unlike the CustomAppCompatButton actions around them, and
        // the layout must use that class for them.
        mockupBaseActivity.lyImgHide = (ImageButton) Utils.findRequiredViewAsType(view, R.id.lyImgHide, "field 'lyImgHide'", ImageButton.class);
        mockupBaseActivity.lyproductdetails = (ImageButton) Utils.findRequiredViewAsType(view, R.id.lyproductdetails, "field 'lyproductdetails'", ImageButton.class);
        mockupBaseActivity.lyActionSkin = (ImageButton) Utils.findRequiredViewAsType(view, R.id.lyActionSkin, "field 'lyActionSkin'", ImageButton.class);
        // The image and button holders are RelativeLayouts; lin_btn_holder, despite its prefix,
        // must also be a RelativeLayout.
        mockupBaseActivity.main_img_holder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.main_img_holder, "field 'main_img_holder'", RelativeLayout.class);
        mockupBaseActivity.rel_image_holder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rel_image_holder, "field 'rel_image_holder'", RelativeLayout.class);
        mockupBaseActivity.lin_btn_holder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.lin_btn_holder, "field 'lin_btn_holder'", RelativeLayout.class);

        mockupBaseActivity.lay_scene_holder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.lay_scene_holder, "field 'lay_scene_holder'", RelativeLayout.class);
        // lyMainBackground and lay_scene_holder are RelativeLayouts, while lyActionsTopBottom and
        // lyActionsOpacity are LinearLayouts. Changing a container's class in XML requires
        // changing its cast here as well.
        mockupBaseActivity.lyMainBackground = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.lyMainBackground, "field 'lyMainBackground'", RelativeLayout.class);
        mockupBaseActivity.lyActionsTopBottom = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.lyActionsTopBottom, "field 'lyActionsTopBottom'", LinearLayout.class);
        mockupBaseActivity.lyActionsOpacity = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.lyActionsOpacity, "field 'lyActionsOpacity'", LinearLayout.class);
        // picker is bound from the id colorPicker and printing_color_pic from
        // lyactioncolpickerholder; both field names differ from their ids.
        mockupBaseActivity.picker = (ColorPickerView) Utils.findRequiredViewAsType(view, R.id.colorPicker, "field 'picker'", ColorPickerView.class);
        mockupBaseActivity.printing_color_pic = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.lyactioncolpickerholder, "field 'printing_color_pic'", RelativeLayout.class);
        mockupBaseActivity.poster_option_btn = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.poster_option_btn, "field 'poster_option_btn'", LinearLayout.class);
        mockupBaseActivity.rel_skin_holder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.rel_skin_holder, "field 'rel_skin_holder'", RelativeLayout.class);
        mockupBaseActivity.recyclerView_skin = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.recyclerView_skin, "field 'recyclerView_skin'", RecyclerView.class);
        // The main action bar buttons run from the top and bottom image actions through poster,
        // color, background and scene to saving, preview, download and share, and every one must
        // be a CustomAppCompatButton.
        mockupBaseActivity.lyimgtop = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyimgtop, "field 'lyimgtop'", CustomAppCompatButton.class);
        mockupBaseActivity.lyimgbottom = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyimgbottom, "field 'lyimgbottom'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionposterdesign = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionposterdesign, "field 'lyactionposterdesign'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactioncolor = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactioncolor, "field 'lyactioncolor'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionbackground = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionbackground, "field 'lyactionbackground'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionscene = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionscene, "field 'lyactionscene'", CustomAppCompatButton.class);

        mockupBaseActivity.lyactionsaved_poster = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionsaved_poster, "field 'lyactionsaved_poster'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionpreview = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionpreview, "field 'lyactionpreview'", CustomAppCompatButton.class);
        mockupBaseActivity.lyshowpreview = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyshowpreview, "field 'lyshowpreview'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactiondownloadimg = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactiondownloadimg, "field 'lyactiondownloadimg'", CustomAppCompatButton.class);
        mockupBaseActivity.lyactionshareimg = (CustomAppCompatButton) Utils.findRequiredViewAsType(view, R.id.lyactionshareimg, "field 'lyactionshareimg'", CustomAppCompatButton.class);
        // The holders for the buttons, the background options and the scene options are all
        // RelativeLayouts.
        mockupBaseActivity.lybtnholder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.lybtnholder, "field 'lybtnholder'", RelativeLayout.class);


        mockupBaseActivity.lybackgroundoptholder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.lybackgroundoptholder, "field 'lybackgroundoptholder'", RelativeLayout.class);

        mockupBaseActivity.lysceneoptionholder = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.lysceneoptionholder, "field 'lysceneoptionholder'", RelativeLayout.class);



        mockupBaseActivity.ly_popup_close = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.ly_popup_close, "field 'ly_popup_close'", RelativeLayout.class);

        // The last lookups bind lay_container as a FrameLayout and btn_layControls as an
        // ImageButton. The constructor ends either with every field set or with an exception
        // thrown.
        mockupBaseActivity.lay_container = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.lay_container, "field 'lay_container'", FrameLayout.class);
        mockupBaseActivity.btn_layControls = (ImageButton) Utils.findRequiredViewAsType(view, R.id.btn_layControls, "field 'btn_layControls'", ImageButton.class);

    }
}
