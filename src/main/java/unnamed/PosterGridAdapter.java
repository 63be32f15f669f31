/*
 * Grid adapter that shows one image per string in newsCopy, using each string as the image URI.
 * getView inflates a cell once and caches its image and progress views in a holder stored as the
 * view's tag. On every bind it asks ImageLoader to display the string at that position, passing a
 * listener that drives that cell's progress bar.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.views.SquareImageView;

import java.util.List;

public class PosterGridAdapter extends BaseAdapter {

    public final Context context;
    public final List<String> newsCopy;

    public PosterGridAdapter(Context context, List<String> newsCopy) {
        this.context = context;
        this.newsCopy = newsCopy;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, since size() is called directly.
        return newsCopy.size();
    }

    @Override
    public Object getItem(int position) {
        return newsCopy.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    public static class PosterViewHolder {
        public SquareImageView image;
        public ProgressBar progressBar;
    }

    // Shows the progress bar while an image loads and hides it once loading ends.
    public static class ImageLoadProgressListener implements ImageLoadingListener {
        public final ProgressBar progressBar;

        public ImageLoadProgressListener(SquareImageView image, ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PosterViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new PosterViewHolder();
            // Inflating with the parent but without attaching gives the cell the parent's layout
            // params; the adapter view adds it itself.
            convertView = inflater.inflate(R.layout.printing_item_poster_grid,
                    parent, false);
            holder.image = (SquareImageView) convertView
                    .findViewById(R.id.image);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Padding is in pixels, 8 on each side, whatever the screen density.
            holder.image.setPadding(8, 8, 8, 8);
            holder.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressBar_img);
            convertView.setTag(holder);
        } else {
            // A recycled view must carry the holder set when it was inflated; any other tag type
            // throws ClassCastException.
            holder = (PosterViewHolder) convertView.getTag();
        }
        if (newsCopy != null && newsCopy.size() > 0) {
            // Each bind starts a fresh load with a new listener bound to this cell's progress bar.
            ImageLoader.getInstance().displayImage(
                    newsCopy.get(position),
                    holder.image, (ImageSize) null,
                    new ImageLoadProgressListener(holder.image,
                            holder.progressBar));
        }
        return convertView;
    }

}
