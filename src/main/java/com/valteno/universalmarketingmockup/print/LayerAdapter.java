/*
 * List adapter for the mockup's layers, each an Attribute whose image is fetched by name from the
 * BitmapLoader singleton. Rows use the printing_popup_linearlay layout, with a StickerViewHolder
 * kept in the view tag so recycled views skip inflation and lookups. In lyImgHide mode each row
 * also shows a badge and a label telling whether a tap will hide or unhide the layer.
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

import java.util.List;

import unnamed.FileUtils;
import unnamed.Attribute;
import unnamed.BitmapLoader;

public class LayerAdapter extends ArrayAdapter<Attribute> {
    public final int mode;
    public final MockupBaseActivity activity;

    public LayerAdapter(MockupBaseActivity activity, Context context, int resource, List<Attribute> objects, int mode) {
        super(context, resource, objects);
        this.activity = activity;
        this.mode = mode;
    }


    @Override
    public View getView(int position, View view, ViewGroup collection) {
        MockupBaseActivity.StickerViewHolder view_holder;
        LayoutInflater layout_inflate = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the parent but attachToRoot false gives layout params without adding the
        // view, and the width change below depends on those params.
        if (view == null) {
            view = layout_inflate.inflate(R.layout.printing_popup_linearlay, collection, false);
            view_holder = new MockupBaseActivity.StickerViewHolder();
            view_holder.imageView = (ImageView) view.findViewById(R.id.imageView_stickeritem);
            view_holder.titleView = (TextView) view.findViewById(R.id.textView_loacked);
            view_holder.badge = (ImageView) view.findViewById(R.id.imghide);
            view.setTag(view_holder);
        } else {
            view_holder = (MockupBaseActivity.StickerViewHolder) view.getTag();
        }
        Attribute sticker = getItem(position);
        view_holder.imageView.setImageBitmap(BitmapLoader.getInstance().getBitmap(sticker.imageName));
        // In any other mode the badge and label visibility are not touched here, so they keep
        // whatever the layout or an earlier bind left.
        if(this.mode== R.id.lyImgHide){
            view_holder.badge.setVisibility(View.VISIBLE);
            view_holder.titleView.setVisibility(View.VISIBLE);
            if(sticker.hidden)
            {
                view_holder.titleView.setText("Click to\nUnhide");
                view_holder.badge.setImageResource(R.drawable.ic_visiblity_off);
            }
            else{
                view_holder.titleView.setText("Click to\nHide");
                view_holder.badge.setImageResource(R.drawable.ic_visiblity_on);
            }
        }
        // Each row is half the screen width, e.g. 540 px on a 1080 px screen.
        view.getLayoutParams().width= FileUtils.getScreenWidth(this.activity)/2;
        return view;
    }
}
