/*
 * Lists sticker views in a popup for the T-shirt screen. Each row shows the sticker's bitmap and,
 * unless hideLock is set, a prompt to lock or unlock it based on its locked flag. Rows are reused
 * through a holder stored as the view tag. Both getView branches also assign it to the activity's
 * itemHolder, so that field refers to the most recently bound row.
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

public class TShirtStickerAdapter extends ArrayAdapter<View> {
    public final OCTShirtActivity activity;
    public final boolean hideLock;

    public TShirtStickerAdapter(OCTShirtActivity activity, Context context, int resource, List<View> objects,
                                final boolean hideLock) {
        super(context, resource, objects);
        this.activity = activity;
        this.hideLock = hideLock;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.printing_popup_linearlay, parent, false);

            activity.itemHolder = new OCTShirtActivity.ItemViewHolder();
            activity.itemHolder.imageView = convertView.findViewById(R.id.imageView_stickeritem);
            activity.itemHolder.textView = convertView.findViewById(R.id.textView_loacked);

            convertView.setTag(activity.itemHolder);
        } else {
            activity.itemHolder = (OCTShirtActivity.ItemViewHolder) convertView.getTag();
        }

        // Items must be StickerView instances; any other View makes the casts below throw
        // ClassCastException.
        View v = getItem(position);
        activity.itemHolder.imageView.setImageBitmap(((StickerView) v).getBitmap());

        // When hideLock is true the prompt is left untouched, so a reused row shows whatever text
        // it had before.
        if (!hideLock) {
            if (((StickerView) v).locked)
                activity.itemHolder.textView.setText("Click to\nUnlock");
            else
                activity.itemHolder.textView.setText("Click to\nLock");
        }
        return convertView;
    }
}
