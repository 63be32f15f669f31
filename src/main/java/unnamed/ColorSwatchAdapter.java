/*
 * Fills a list or grid with round color swatches built from a list of color strings. getView
 * inflates a row or reuses one, then parses that row's string as a decimal integer color. It shows
 * the color as a ColorDrawable with a white-bordered circle drawable layered on top, inside a
 * CircleImageView. getCount and getItem read the same colors list that the constructor received.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.views.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public class ColorSwatchAdapter extends ArrayAdapter {
    public final Activity activity;
    public final ArrayList<String> colors;
    public final int layoutResource;

    public ColorSwatchAdapter(Activity activity, ArrayList<String> colors, int layoutResource){
        super(activity, layoutResource, colors);
        this.activity = activity;
        this.colors = colors;
        this.layoutResource = layoutResource;
        Context context = activity.getApplicationContext();

        Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5f, true));
        // A quarter of the maximum heap size.
        long cacheSize = Runtime.getRuntime().maxMemory() / 4L;

        Collections.synchronizedMap(new WeakHashMap<>());
        new Handler(Looper.getMainLooper());
        File cacheDirectory = context.getCacheDir();
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        Executors.newFixedThreadPool(5);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when colors are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so one is inflated and its
        // ViewHolder is stored in the tag. The else branch reads that tag back, which relies on
        // every recycled row having been created here.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(layoutResource, parent, false);

            holder = new ViewHolder();
            holder.swatchImage = (CircleImageView) view.findViewById(R.id.circular_color_img);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        String color = colors.get(position);

        // The string must be a decimal integer ARGB value, for example "-65536" is 0xFFFF0000,
        // opaque red; a hex form such as "#FF0000" makes parseInt throw NumberFormatException.
        ColorDrawable cd = new ColorDrawable(Integer.parseInt(color));
        Drawable whiteCircle = ContextColors.getDrawable(activity, R.drawable.circle_transparent_bg_white_border);
        // LayerDrawable draws index 0 first, so the color fill sits beneath the white border ring.
        Drawable[] colorDrawables = new Drawable[2];
        colorDrawables[0] = cd;
        colorDrawables[1] = whiteCircle;
        LayerDrawable layerDrawable = new LayerDrawable(colorDrawables);

        holder.swatchImage.setImageDrawable(layerDrawable);

        return view;
    }

    /**
     * Keeps the swatch view found once at inflation, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public CircleImageView swatchImage;
    }


}
