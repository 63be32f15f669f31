/*
 * Backs a grid or list of texture thumbnails. Each row is an ImageView that ImageLoader fills from
 * the entry's URL or path. Selection compares strings, so it holds as long as the same path is
 * still in the list.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The strip of background textures of a category: one picture per image URL or path; the one
 * equal to the selected path is framed. paths and ids, when set, hold each entry's stored path and
 * id.
 */
public class TextureAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<String> images;
    public List<String> paths;
    public List<Integer> ids;
    public String selectedPath;

    public TextureAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    /**
     * Frames the entry with this path (or none).
     */
    public void setSelectedPath(String path) {
        selectedPath = path;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested.
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // New views get a fixed size of 160 by 160 pixels, and recycled views keep the size
            // set here.
            view.setLayoutParams(new AbsListView.LayoutParams(160, 160));
        }
        String image = images.get(position);
        ImageLoader.getInstance().displayImage(image, view);
        boolean selected = selectedPath != null && selectedPath.equals(image);
        // The frame is 6 pixels of padding with the blue background showing around the picture.
        // Every bind sets both padding and background, so a recycled view never keeps an old
        // frame.
        view.setPadding(selected ? 6 : 0, selected ? 6 : 0, selected ? 6 : 0, selected ? 6 : 0);
        view.setBackgroundColor(selected ? Color.BLUE : Color.TRANSPARENT);
        return view;
    }
}
