/*
 * List adapter that shows the stickers of the flood-fill screen, each row drawn from the
 * StickerView's own bitmap. Rows reuse the printing_popup_linearlay layout, with a ViewHolder
 * stored in the view tag so recycled views skip inflation and lookups. In selected_sticker mode
 * the row label is blanked.
 */
package com.valteno.universalmarketingmockup.print;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.util.List;

import unnamed.FileUtils;

public class StickerAdapter extends ArrayAdapter<StickerView> {
    public final int mode;
    public final FloodFillBaseActivity activity;

    public StickerAdapter(FloodFillBaseActivity activity, Context context, int resource, List<StickerView> objects,int mode) {
        super(context, resource, objects);
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public View getView(int position, View view, ViewGroup collection) {
        FloodFillBaseActivity.ViewHolder view_holder;
        LayoutInflater layout_inflate = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = layout_inflate.inflate(R.layout.printing_popup_linearlay, collection, false);
            view_holder = new FloodFillBaseActivity.ViewHolder();
            view_holder.imageView = (ImageView) view.findViewById(R.id.imageView_stickeritem);
            view_holder.label = (TextView) view.findViewById(R.id.textView_loacked);
            view.setTag(view_holder);
        } else {
            view_holder = (FloodFillBaseActivity.ViewHolder) view.getTag();
        }
        StickerView sticker = getItem(position);
        view_holder.imageView.setImageBitmap(sticker.getBitmap());
        // Only the text is cleared, and only in this mode; in other modes the label keeps the
        // layout's text or a previous bind's text.
        if(this.mode== R.id.selected_sticker)
            view_holder.label.setText("");
        // Rows are a third of the screen width, e.g. 360 px each on a 1080 px wide screen.
        view.getLayoutParams().width= FileUtils.getScreenWidth(this.activity)/3;
        return view;
    }
}
