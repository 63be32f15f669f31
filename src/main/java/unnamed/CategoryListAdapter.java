/*
 * Binds a list of string maps to list rows. Each row's text comes from the "title" key, and the
 * "icon" value goes to the app-wide ImageLoader together with a placeholder drawable and the row's
 * progress bar. Inflated rows keep a ViewHolder in their tag, so recycled rows reuse the looked-up
 * child views instead of finding them again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.R;

import com.valteno.universalmarketingmockup.AppController;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter showing a title and an icon image for each item.
 */
public class CategoryListAdapter extends BaseAdapter {
    public final List<HashMap<String, String>> items;
    public final Activity activity;
    public final int layoutResId;
    /**
     * Read from the AppController singleton at construction. It may still be null at that point,
     * so getView reads it again before use.
     */
    public ImageLoader imageLoader = AppController.getInstance().imageLoader;

    public CategoryListAdapter(Activity activity, List<HashMap<String,
            String>> items, int layoutResId) {
        this.items = items;
        this.activity = activity;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    /**
     * Holds the child views found once per inflated row. The holder is stored as the row's tag.
     */
    public static class ViewHolder {
        public TextView title;
        public AppCompatImageView icon;
        public ProgressBar progressBar;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final HashMap<String, String> item = items.get(position);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated with the parent supplied for layout params but is not attached
        // (false). A recycled row must carry a ViewHolder tag, otherwise the cast below fails.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.progressBar = convertView.findViewById(com.valteno.universalmarketingmockup.R.id.progressBar_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setting list row text
        holder.title.setText(item.get("title"));

        final String imageSrc = item.get("icon");
        final String title = item.get("title");

        // fetch the loader again if it was not ready at construction
        if (imageLoader == null) imageLoader = AppController.getInstance().imageLoader;

        StringBuilderFactory.create("....imageLoader....").append(imageLoader);

        // Passes the icon string, the target view, a placeholder drawable resource and the row's
        // progress bar to the loader.
        imageLoader.displayImage(item.get("icon"), holder.icon,
                com.valteno.universalmarketingmockup.R.drawable.dummy_background_img2, holder.progressBar);
        return convertView;
    }

}
