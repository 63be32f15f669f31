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

import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {
    public BaseActivity_ViewBinding(BaseActivity mainActivity, View view) {

        mainActivity.lay_TextMain = Utils.findRequiredViewAsType(view, R.id.lay_TextMain, "field 'lay_TextMain'", RelativeLayout.class);
        mainActivity.lay_textEdit = Utils.findRequiredViewAsType(view, R.id.lay_textEdit, "field 'lay_textEdit'", FrameLayout.class);
        mainActivity.font_gridview = Utils.findRequiredViewAsType(view, R.id.font_gridview, "field 'font_gridview'", GridView.class);
        mainActivity.btn_more_font = Utils.findRequiredViewAsType(view, R.id.btn_more_font, "field 'btn_more_font'", ImageButton.class);
        mainActivity.fontsShow = Utils.findRequiredViewAsType(view, R.id.fontsShow, "field 'fontsShow'", LinearLayout.class);
        mainActivity.colorShow = Utils.findRequiredViewAsType(view, R.id.colorShow, "field 'colorShow'", LinearLayout.class);
        mainActivity.sadowShow = Utils.findRequiredViewAsType(view, R.id.sadowShow, "field 'sadowShow'", LinearLayout.class);
        mainActivity.bgShow = Utils.findRequiredViewAsType(view, R.id.bgShow, "field 'bgShow'", LinearLayout.class);
        mainActivity.controlsShow = Utils.findRequiredViewAsType(view, R.id.controlsShow, "field 'controlsShow'", LinearLayout.class);
        mainActivity.btn_up_down1 = Utils.findRequiredViewAsType(view, R.id.btn_up_down1, "field 'btn_up_down1'", ImageButton.class);
        mainActivity.btnclosepicker = Utils.findRequiredViewAsType(view, R.id.btnclosepicker, "field 'btnclosepicker'", ImageButton.class);
        mainActivity.seekBar3 = Utils.findRequiredViewAsType(view, R.id.seekBar3, "field 'seekBar3'", SeekBar.class);
        mainActivity.seekBar2 = Utils.findRequiredViewAsType(view, R.id.seekBar2, "field 'seekBar2'", SeekBar.class);
        mainActivity.seekBar_shadow = Utils.findRequiredViewAsType(view, R.id.seekBar_shadow, "field 'seekBar_shadow'", SeekBar.class);
        mainActivity.btnUp = Utils.findRequiredViewAsType(view, R.id.btnUp, "field 'btnUp'", ImageButton.class);
        mainActivity.btnLeft = Utils.findRequiredViewAsType(view, R.id.btnLeft, "field 'btnLeft'", ImageButton.class);
        mainActivity.btnRight = Utils.findRequiredViewAsType(view, R.id.btnRight, "field 'btnRight'", ImageButton.class);
        mainActivity.btnDown = Utils.findRequiredViewAsType(view, R.id.btnDown, "field 'btnDown'", ImageButton.class);
        mainActivity.btn_recent = Utils.findRequiredViewAsType(view, R.id.btn_recent, "field 'btn_recent'", Button.class);
        mainActivity.btn_standard = Utils.findRequiredViewAsType(view, R.id.btn_standard, "field 'btn_standard'", Button.class);
        mainActivity.btn_pattern = Utils.findRequiredViewAsType(view, R.id.btn_pattern, "field 'btn_pattern'", Button.class);
        mainActivity.btn_opacity = Utils.findRequiredViewAsType(view, R.id.btn_opacity, "field 'btn_opacity'", Button.class);
        mainActivity.btn_hex = Utils.findRequiredViewAsType(view, R.id.btn_hex, "field 'btn_hex'", Button.class);
        mainActivity.btn_palate = Utils.findRequiredViewAsType(view, R.id.btn_palate, "field 'btn_palate'", Button.class);
        mainActivity.model_opacity_holder = Utils.findRequiredViewAsType(view, R.id.model_opacity_holder, "field 'model_opacity_holder'", LinearLayout.class);
        mainActivity.edit_hex_holder = Utils.findRequiredViewAsType(view, R.id.edit_hex_holder, "field 'edit_hex_holder'", LinearLayout.class);
        mainActivity.colorPicker_holder = Utils.findRequiredViewAsType(view, R.id.colorPicker_holder, "field 'colorPicker_holder'", RelativeLayout.class);
        mainActivity.lay_col_pat_holder = Utils.findRequiredViewAsType(view, R.id.lay_col_pat_holder, "field 'lay_col_pat_holder'", LinearLayout.class);
        mainActivity.lay_col_holder = Utils.findRequiredViewAsType(view, R.id.lay_col_holder, "field 'lay_col_holder'", FrameLayout.class);
        mainActivity.lay_color_palate = Utils.findRequiredViewAsType(view, R.id.lay_color_palate, "field 'lay_color_palate'", LinearLayout.class);
        mainActivity.current_color = Utils.findRequiredViewAsType(view, R.id.current_color, "field 'current_color'", ImageView.class);
        mainActivity.tableLayout = Utils.findRequiredViewAsType(view, R.id.colortable, "field 'tableLayout'", TableLayout.class);
        mainActivity.horizontal_recycler_view = Utils.findRequiredViewAsType(view, R.id.horizontal_recycler_view, "field 'horizontal_recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // No-op.
    }
}
