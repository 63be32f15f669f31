/*
 * Builds list rows that show each sticker's bitmap. A row layout is inflated only when no recycled
 * view is offered; otherwise the holder kept in the view's tag is reused. Each bind also stores
 * the row's holder in the activity's itemHolder field, which is shared state and is overwritten on
 * every call.
 */
package com.valteno.universalmarketingmockup.print.activity;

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

public class CoffeeMugStickerAdapter extends ArrayAdapter<View> {
    public final OCCoffeeMugActivity activity;
    public final boolean showLabels;

    public CoffeeMugStickerAdapter(OCCoffeeMugActivity activity, Context context, int textViewResourceId, List<View> stickers, boolean showLabels) {
        super(context, textViewResourceId, stickers);

        this.activity = activity;
        this.showLabels = showLabels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = convertView;

        // Only freshly inflated rows look up their views by id; a recycled row already carries its
        // holder as the tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.printing_popup_linearlay, parent, false);
            activity.itemHolder = new OCCoffeeMugActivity.ViewHolder();
            activity.itemHolder.imageView = (ImageView) v.findViewById(R.id.imageView_stickeritem);
            activity.itemHolder.textView = (TextView) v.findViewById(R.id.textView_loacked);

            v.setTag(activity.itemHolder);
        } else {
            activity.itemHolder = (OCCoffeeMugActivity.ViewHolder) v.getTag();
        }
        // Every list item is treated as a StickerView, so any other View type makes the casts
        // below throw ClassCastException.
        View row = getItem(position);

        activity.itemHolder.imageView.setImageBitmap(((StickerView) row).getBitmap());
        // The lock text describes what a click will do: a locked sticker shows the unlock prompt.
        // When showLabels is true the label is not touched, so a recycled row keeps its earlier
        // text.
        if (!showLabels) {
            if (((StickerView) row).locked)
                activity.itemHolder.textView.setText("Click to\nUnlock");
            else
                activity.itemHolder.textView.setText("Click to\nLock");
        }
        return v;
    }
}
