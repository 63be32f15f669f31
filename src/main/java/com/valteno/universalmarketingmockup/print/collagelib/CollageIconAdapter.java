/*
 * Shows a row of collage icons from an array of drawable resource ids and tracks one selected item
 * by position. Binding paints each item with the selected or normal background color. A click
 * repaints the old selection, reports the choice through the listener and, when selectOnClick is
 * set, moves the selection to the clicked item.
 */
package com.valteno.universalmarketingmockup.print.collagelib;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;


@SuppressLint("InflateParams")
public class CollageIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    @SuppressWarnings("unused")
    public View selectedView = null;
    /**
     * Set in onAttachedToRecyclerView; onClick needs it to turn a clicked view into an adapter
     * position.
     */
    public RecyclerView recyclerView;
    public CollageIconListener listener;

    public int[] collageIcons;
    public final int normalColor;
    public final int selectedColor;
    public boolean centerCrop = false;
    public boolean selectOnClick = true;
    /**
     * Starts at 0, so the first icon is drawn as selected until a click changes it.
     */
    public int selectedPosition;

    public CollageIconAdapter(int[] collageIcons, CollageIconListener listener, int normalColor, int selectedColor, boolean centerCrop, boolean selectOnClick) {
        this.collageIcons = collageIcons;
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.centerCrop = centerCrop;
        this.selectOnClick = selectOnClick;
    }

    @Override
    public int getItemCount() {
        return this.collageIcons.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollageIconHolder vh = (CollageIconHolder) holder;

        vh.thumbnail.setImageResource(collageIcons[position]);
        // The label gets the 1-based position, e.g. "3" for position 2, but is hidden right after.
        vh.countLabel.setText((new StringBuilder()).append("").append(position + 1).toString());
        vh.countLabel.setVisibility(View.GONE);
        // Recycled holders keep their old background, so both branches are needed to repaint every
        // bound item.
        if (selectedPosition == position) {
            vh.itemView.setBackgroundColor(selectedColor);
        } else {
            vh.itemView.setBackgroundColor(normalColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View v = LayoutInflater.from(arg0.getContext()).inflate(
                R.layout.collage_recycler_view_item, null);
        CollageIconHolder vh = new CollageIconHolder(v, centerCrop);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onClick(View v) {
        int position = recyclerView.getChildAdapterPosition(v);

        // Only a holder currently laid out is found; an off-screen old selection gets the normal
        // color when it is bound again with the new selectedPosition.
        RecyclerView.ViewHolder selectedHolder = recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);

        if (selectedHolder != null && selectedHolder.itemView != null) {
            selectedHolder.itemView.setBackgroundColor(normalColor);
        }

        // With centerCrop the listener receives the icon's resource id rather than its position,
        // e.g. the third item yields collageIcons[2], not 2; the listener must be a
        // CollageIndexListener for these casts to succeed.
        if (this.centerCrop) {
            ((CollageIndexListener) listener).setCollageIndex(collageIcons[position]);
        } else {
            ((CollageIndexListener) listener).setCollageIndex(position);
        }

        if (selectOnClick) {
            selectedPosition = position;
            v.setBackgroundColor(selectedColor);
            selectedView = v;
        }
    }

    public static class CollageIconHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final TextView countLabel;

        public CollageIconHolder(View arg0, boolean centerCrop) {
            super(arg0);
            this.thumbnail = (ImageView) arg0
                    .findViewById(R.id.image_view_collage_icon);
            this.countLabel = (TextView) arg0.findViewById(R.id.text_count);
            // Without centerCrop the thumbnail keeps the scale type set in the item layout.
            if (centerCrop) {
                this.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    public interface CollageIconListener {

    }

}
