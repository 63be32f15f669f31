/*
 * Builds sticker rows for the poster editor. Each row shows the sticker's bitmap with an empty
 * label and is sized to half the screen width. Unlike the other sticker adapters, the holder stays
 * local and is kept only in the row's tag, never on the activity.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.content.Context;
import android.graphics.Bitmap;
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

public class PosterStickerAdapter extends ArrayAdapter<View> {
    public final CreatePosterBase poster;

    public PosterStickerAdapter(CreatePosterBase poster, Context context, int textViewResourceId, List<View> stickers) {
        super(context, textViewResourceId, stickers);

        this.poster = poster;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreatePosterBase.ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater) poster.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = convertView;

        // New rows are inflated with the parent so they get layout params, which the width change
        // below relies on.
        if (v == null) {

            v = mInflater.inflate(R.layout.printing_popup_linearlay, parent, false);
            holder = new CreatePosterBase.ViewHolder();
            holder.image = (ImageView) v.findViewById(R.id.imageView_stickeritem);
            holder.label = (TextView) v.findViewById(R.id.textView_loacked);
            ImageView imghide = (ImageView) v.findViewById(R.id.imghide);

            v.setTag(holder);
        } else {
            holder = (CreatePosterBase.ViewHolder) v.getTag();
        }
        // Items must be StickerView instances; the cast below throws ClassCastException otherwise.
        View row = getItem(position);

        Bitmap bmp = ((StickerView) row).getBitmap();
        holder.image.setImageBitmap(bmp);

        // The label is blanked on every bind, so a recycled row never keeps text from an earlier
        // sticker.
        holder.label.setText("");
        // The width is reapplied on each bind, so reused rows stay sized: on a 1080-pixel-wide
        // screen each row is 540 pixels wide.
        v.getLayoutParams().width = FileUtils.getScreenWidth(poster) / 2;

        return v;
    }
}
