package com.valteno.universalmarketingmockup.print;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valteno.universalmarketingmockup.R;

import unnamed.BindingUtils;

public class BaseActivity_ViewBinding implements Unbinder {
    public BaseActivity_ViewBinding(BaseActivity mainActivity, View view) {

        mainActivity.lay_TextMain = BindingUtils.findRequiredViewAsType(view, R.id.lay_TextMain, "field 'lay_TextMain'", RelativeLayout.class);
        mainActivity.lay_textEdit = BindingUtils.findRequiredViewAsType(view, R.id.lay_textEdit, "field 'lay_textEdit'", FrameLayout.class);
        mainActivity.font_gridview = BindingUtils.findRequiredViewAsType(view, R.id.font_gridview, "field 'font_gridview'", GridView.class);
        mainActivity.btn_more_font = BindingUtils.findRequiredViewAsType(view, R.id.btn_more_font, "field 'btn_more_font'", ImageButton.class);
        mainActivity.fontsShow = BindingUtils.findRequiredViewAsType(view, R.id.fontsShow, "field 'fontsShow'", LinearLayout.class);
        mainActivity.colorShow = BindingUtils.findRequiredViewAsType(view, R.id.colorShow, "field 'colorShow'", LinearLayout.class);
        mainActivity.sadowShow = BindingUtils.findRequiredViewAsType(view, R.id.sadowShow, "field 'sadowShow'", LinearLayout.class);
        mainActivity.bgShow = BindingUtils.findRequiredViewAsType(view, R.id.bgShow, "field 'bgShow'", LinearLayout.class);
        mainActivity.controlsShow = BindingUtils.findRequiredViewAsType(view, R.id.controlsShow, "field 'controlsShow'", LinearLayout.class);
        mainActivity.btn_up_down1 = BindingUtils.findRequiredViewAsType(view, R.id.btn_up_down1, "field 'btn_up_down1'", ImageButton.class);
        mainActivity.btnclosepicker = BindingUtils.findRequiredViewAsType(view, R.id.btnclosepicker, "field 'btnclosepicker'", ImageButton.class);
        mainActivity.seekBar3 = BindingUtils.findRequiredViewAsType(view, R.id.seekBar3, "field 'seekBar3'", SeekBar.class);
        mainActivity.seekBar2 = BindingUtils.findRequiredViewAsType(view, R.id.seekBar2, "field 'seekBar2'", SeekBar.class);
        mainActivity.seekBar_shadow = BindingUtils.findRequiredViewAsType(view, R.id.seekBar_shadow, "field 'seekBar_shadow'", SeekBar.class);
        mainActivity.btnUp = BindingUtils.findRequiredViewAsType(view, R.id.btnUp, "field 'btnUp'", ImageButton.class);
        mainActivity.btnLeft = BindingUtils.findRequiredViewAsType(view, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
        mainActivity.btnRight = BindingUtils.findRequiredViewAsType(view, R.id.btnRight, "field 'btnRight'", ImageButton.class);
        mainActivity.btnDown = BindingUtils.findRequiredViewAsType(view, R.id.btnDown, "field 'btnDown'", ImageButton.class);
        mainActivity.btn_recent = BindingUtils.findRequiredViewAsType(view, R.id.btn_recent, "field 'btn_recent'", Button.class);
        mainActivity.btn_standard = BindingUtils.findRequiredViewAsType(view, R.id.btn_standard, "field 'btn_standard'", Button.class);
        mainActivity.btn_pattern = BindingUtils.findRequiredViewAsType(view, R.id.btn_pattern, "field 'btn_pattern'", Button.class);
        mainActivity.btn_opacity = BindingUtils.findRequiredViewAsType(view, R.id.btn_opacity, "field 'btn_opacity'", Button.class);
        mainActivity.btn_hex = BindingUtils.findRequiredViewAsType(view, R.id.btn_hex, "field 'btn_hex'", Button.class);
        mainActivity.btn_palate = BindingUtils.findRequiredViewAsType(view, R.id.btn_palate, "field 'btn_palate'", Button.class);
        mainActivity.model_opacity_holder = BindingUtils.findRequiredViewAsType(view, R.id.model_opacity_holder, "field 'model_opacity_holder'", LinearLayout.class);
        mainActivity.edit_hex_holder = BindingUtils.findRequiredViewAsType(view, R.id.edit_hex_holder, "field 'edit_hex_holder'", LinearLayout.class);
        mainActivity.colorPicker_holder = BindingUtils.findRequiredViewAsType(view, R.id.colorPicker_holder, "field 'colorPicker_holder'", RelativeLayout.class);
        mainActivity.lay_col_pat_holder = BindingUtils.findRequiredViewAsType(view, R.id.lay_col_pat_holder, "field 'lay_col_pat_holder'", LinearLayout.class);
        mainActivity.lay_col_holder = BindingUtils.findRequiredViewAsType(view, R.id.lay_col_holder, "field 'lay_col_holder'", FrameLayout.class);
        mainActivity.lay_color_palate = BindingUtils.findRequiredViewAsType(view, R.id.lay_color_palate, "field 'lay_color_palate'", LinearLayout.class);
        mainActivity.current_color = BindingUtils.findRequiredViewAsType(view, R.id.current_color, "field 'current_color'", ImageView.class);
        mainActivity.tableLayout = BindingUtils.findRequiredViewAsType(view, R.id.colortable, "field 'tableLayout'", TableLayout.class);
        mainActivity.horizontal_recycler_view = BindingUtils.findRequiredViewAsType(view, R.id.horizontal_recycler_view, "field 'horizontal_recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // No-op.
    }
}
