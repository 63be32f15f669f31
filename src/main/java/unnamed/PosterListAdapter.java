/*
 * RecyclerView adapter that shows a HashMap of button models, one row per entry with a title, an
 * icon, an optional poster overlay and a badge. Rows are matched to positions through the map's
 * key iteration order, so the map must not change between counting and binding. Outside "create"
 * mode the constructor fills each model's badgeCount from local database counts before any row is
 * bound. The icon-row layout lays a poster from imagePath over the icon; other layouts load each
 * model's image by URL or by drawable name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.views.BadgeView;

import java.util.HashMap;
import java.util.Map;

public final class PosterListAdapter extends RecyclerView.Adapter<PosterListAdapter.PosterViewHolder> {

    public final Context context;
    public final int layoutId;
    public final String mode;
    /**
     * Never assigned in this class; onBindViewHolder reads it to pick how the poster is shown.
     */
    public String imagePath;
    public final boolean isPrintMode;
    /**
     * Fetched when position 0 is bound and reused by every later bind that doesn't go through the
     * image loader.
     */
    public Bitmap posterBitmap;
    public HashMap<String, PersonalizedButtonModel> items;
    public final ImageLoader imageLoader;
    public final ImageOptions posterOptions;
    public final ImageOptions iconOptions;

    public PosterListAdapter(HashMap<String, PersonalizedButtonModel> items, final Context context, int layoutId, String mode, boolean isPrintMode) {
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
        this.mode = mode;
        this.isPrintMode = isPrintMode;
        context.getResources().getStringArray(R.array.colors);

        imageLoader = ImageLoader.getInstance();

        // Same drawable for placeholder and error, caching in memory and on disk, EXIF ignored,
        // results delivered on the main thread.
        ImageOptions.ImageOptionsBuilder posterBuilder = new ImageOptions.ImageOptionsBuilder();
        posterBuilder.placeholderRes = R.drawable.dummy_background_img1;
        posterBuilder.errorRes = R.drawable.dummy_background_img1;
        posterBuilder.cacheInMemory = true;
        posterBuilder.cacheOnDisk = true;
        posterBuilder.considerExifParams = false;
        posterBuilder.scaleType = 5;
        posterBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        posterBuilder.displayer = new ImageDisplayer(8);
        posterBuilder.handler = new Handler(Looper.getMainLooper());
        posterOptions = posterBuilder.build();
        // The icon options repeat the poster options apart from the placeholder and error
        // drawable.
        ImageOptions.ImageOptionsBuilder iconBuilder = new ImageOptions.ImageOptionsBuilder();
        iconBuilder.placeholderRes = R.drawable.ic_filter_tilt_shift_black_48dp;
        iconBuilder.errorRes = R.drawable.ic_filter_tilt_shift_black_48dp;
        iconBuilder.cacheInMemory = true;
        iconBuilder.cacheOnDisk = true;
        iconBuilder.considerExifParams = false;
        iconBuilder.scaleType = 5;
        iconBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
        iconBuilder.displayer = new ImageDisplayer(8);
        iconBuilder.handler = new Handler(Looper.getMainLooper());
        iconOptions = iconBuilder.build();

        // Badge counts are queried on the thread that builds the adapter, before the first bind.
        loadPosterInfo();
    }

    @Override
    public PosterViewHolder onCreateViewHolder(final ViewGroup parent, int position) {

        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // Views missing from layoutId come back null, which is why badgeView is checked before
        // use. The holder constructor needs the icon view to exist.
        return new PosterViewHolder(view, (TextView) view.findViewById(R.id.textview_ic_title), (ImageView) view.findViewById(R.id.imageview), (ImageView) view.findViewById(R.id.imageview_poster),
                (ProgressBar) view.findViewById(R.id.progressBar_img), (FrameLayout) view.findViewById(R.id.image_holder), (BadgeView) view.findViewById(R.id.badge_view));
    }

    @Override
    public void onBindViewHolder(final PosterViewHolder holder, final int position) {

        // The keys are copied to an array on every bind. For example, position 2 takes the third
        // key in the map's iteration order.
        PersonalizedButtonModel model = items.get(items.keySet().toArray()[position]);
        holder.titleView.setText(model.title);
        holder.titleView.setTextColor(ContextColors.getColor(context, R.color.title_black));

        if (layoutId == R.layout.item_personalized_icon_row_new) {
            // In this layout the icon loads with posterOptions, not iconOptions.
            imageLoader.displayImage(model.iconLink, holder.iconView, posterOptions, new ImageLoadListener(this));

            // Rows bound before position 0 use whatever posterBitmap held at that time.
            if (position == 0) {
                posterBitmap = BitmapLoader.getInstance().getBitmap(imagePath);
            }
            if (imagePath != null && imagePath.contains("file://")) {
                imageLoader.displayImage(imagePath, holder.posterView, posterOptions, new ImageViewLoadListener(this));

            } else {
                holder.posterView.setImageBitmap(posterBitmap);
            }
        } else {
            // Non-null values without "http:" or "https:" are treated as drawable names. getIdentifier returns
            // 0 when no drawable matches.
            if (model.imageUrl != null && !model.imageUrl.contains("http:") && !model.imageUrl.contains("https:")) {
                int imageRes = context.getResources().getIdentifier(model.imageUrl, "drawable",
                        context.getPackageName());
                holder.iconView.setImageResource(imageRes);
            } else
                imageLoader.displayImage(model.imageUrl, holder.iconView, iconOptions, new IconLoadListener(this));

        }
        if (holder.badgeView != null) {
            // The badge shows only when mode is set and isn't "create" and the count is positive,
            // the same condition under which loadPosterInfo fills the counts.
            if (mode != null && !mode.equals("create")) {
                if (model.badgeCount > 0) {
                    holder.badgeView.setText(String.valueOf(model.badgeCount));
                    holder.badgeView.show();

                } else {
                    holder.badgeView.hide();
                }
            } else {
                holder.badgeView.hide();
            }
        }


    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Uses the same key-order lookup as binding, so a position returns the model shown in that
     * row.
     */
    public PersonalizedButtonModel getItem(int position) {
        return items.get(items.keySet().toArray()[position]);
    }

    public void loadPosterInfo() {

        // In "create" mode, or with a null mode, badgeCount is left as the model already had it.
        if (mode != null && !mode.equals("create")) {
            for (Map.Entry<String, PersonalizedButtonModel> entry : items.entrySet()) {
                System.out.println(entry.getKey() + " = " + entry.getValue());
                PersonalizedButtonModel model = entry.getValue();

                // Print mode counts PRINT_POSTER_INFO rows with the flag true; otherwise
                // MOCKUP_INFO rows with it false, each matched by the model id.
                if (isPrintMode) {
                    model.badgeCount = LocalDatabase.getInstance().countMatchingRows("PRINT_POSTER_INFO", model.id, true);
                } else {
                    model.badgeCount = LocalDatabase.getInstance().countMatchingRows("MOCKUP_INFO", model.id, false);
                }
            }

        }
    }

    /**
     * Holds one row's views and sizes the poster overlay from the icon once its first layout pass
     * is done.
     */
    public static final class PosterViewHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_VALUE = 0;
        public final TextView titleView;
        public final ImageView iconView;
        public final ImageView posterView;
        public final FrameLayout imageHolder;
        public final BadgeView badgeView;
        public int marginX, marginY;
        public int imageWidth, imageHeight;

        public PosterViewHolder(View itemView, TextView title, final ImageView icon, final ImageView poster, ProgressBar progressBar, FrameLayout imageHolder, BadgeView badge) {
            super(itemView);
            this.titleView = title;
            this.iconView = icon;
            this.posterView = poster;
            this.imageHolder = imageHolder;
            this.badgeView = badge;
            ViewTreeObserver observer = icon.getViewTreeObserver();
            // With a null poster no listener is added, and the overlay keeps its inflated layout
            // params.
            if (observer.isAlive() && poster != null) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        int iconImageWidth = icon.getWidth(), iconImageHeight = icon.getHeight();
                        // Casts truncate. For example, a 200x100 icon gives marginX 46, marginY 38
                        // and a 30x30 poster, whose square size comes from the icon width alone.
                        marginX = (int) (icon.getWidth() * 0.23);
                        marginY = (int) (icon.getHeight() * 0.38);
                        int imagePaddingLeft = marginX, imagePaddingTop = marginY;
                        imageWidth = (int) (icon.getWidth() * 0.15); // setting the height and width of the inner image as per the resolution
                        imageHeight = imageWidth;
                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight); // creating the FrameLayout.LayoutParams
                        imageParams.setMargins(marginX, marginY, 0, 0); // setting the margin left and margin top
                        poster.setLayoutParams(imageParams); // setting the FrameLayout.LayoutParams on the inner image

                        // The listener is removed after its first run, so later changes to the
                        // icon size don't resize the poster. A fresh observer is fetched because
                        // the one captured earlier may no longer be alive.
                        icon.getViewTreeObserver().removeOnGlobalLayoutListener(this); // removing the on global listener
                    }
                });

            }
        }
    }
}
