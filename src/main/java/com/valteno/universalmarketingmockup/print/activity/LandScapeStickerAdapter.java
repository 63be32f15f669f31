/*
 * Supplies sticker thumbnails for the landscape editor's list, reusing recycled rows through the
 * holder stored in each view's tag. The holder for the row being bound is written to the
 * activity's viewHolder field, so that field always refers to the most recently bound row. When
 * showLabels is false the label states whether a click will lock or unlock the sticker.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.util.List;

public class LandScapeStickerAdapter extends ArrayAdapter<View> {
    public final OCLandScapActivity activity;
    public final boolean showLabels;

    public LandScapeStickerAdapter(OCLandScapActivity activity, Context context, int textViewResourceId, List<View> stickers, boolean showLabels) {
        super(context, textViewResourceId, stickers);

        this.activity = activity;
        this.showLabels = showLabels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = convertView;

        // Views are looked up by id only once per inflated row; later binds of a recycled row read
        // the holder back from its tag.
        if (v == null) {

            v = mInflater.inflate(R.layout.printing_popup_linearlay, parent, false);
            activity.viewHolder = new OCLandScapActivity.ViewHolder();
            activity.viewHolder.thumbnail = v.findViewById(R.id.imageView_stickeritem);
            activity.viewHolder.label = v.findViewById(R.id.textView_loacked);

            v.setTag(activity.viewHolder);
        } else {
            activity.viewHolder = (OCLandScapActivity.ViewHolder) v.getTag();
        }
        // The list is assumed to hold StickerView items; the casts throw ClassCastException for
        // any other View.
        View row = getItem(position);

        activity.viewHolder.thumbnail.setImageBitmap(((StickerView) row).getBitmap());
        // A locked sticker shows the unlock prompt and an unlocked one the lock prompt; with
        // labels shown, the text is left as it was.
        if (!showLabels) {
            if (((StickerView) row).locked)
                activity.viewHolder.label.setText("Click to\nUnlock");
            else
                activity.viewHolder.label.setText("Click to\nLock");
        }
        return v;
    }
}
