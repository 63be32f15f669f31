/*
 * The grid's items live in a static list shared by every instance, so the fragments fill it and
 * any adapter shows the same contents. Whether a row is an album or a photo is read at bind time
 * from GalleryPhotoReader.showBucketDuplicate, not stored per item. Taps go to the hosting
 * ImagePickerActivity along with the current mode. The whole grid is then redrawn so the check
 * marks follow the activity's selection.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid over the shared photo list: albums (one entry per bucket, named) while
 * GalleryPickerFragment has filled it, the album's photos while GalleryGridFragment has. A tap
 * goes to ImagePickerActivity; the calendar's pick (order id "-1") shows check boxes.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {
    public static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Same uri as imagesUri; both name the external images table.
     */
    public static final Uri queryUri = imagesUri;
    /**
     * Columns for the image query: id, file name, album name, album id and time added.
     */
    public static final String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATE_ADDED};
    /**
     * Being static, the list outlives any one adapter, and reset or clearPhotos from any instance
     * empties it for all; callers must notify the adapter after changing it.
     */
    public static List<PhotosModel> photos = new ArrayList<>();

    public final ImagePickerActivity activity;
    public final int orientation;
    public final Product itemModel;
    public final String orderId;

    public PhotoGridAdapter(Context context, int orientation, Product itemModel, String orderId) {
        // The context must be an ImagePickerActivity; any other context throws ClassCastException
        // here.
        this.activity = (ImagePickerActivity) context;
        this.orientation = orientation;
        this.itemModel = itemModel;
        this.orderId = orderId;
    }

    public void reset() {
        photos.clear();
    }

    public void clearPhotos() {
        photos.clear();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.galleryimagepicker_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        final PhotosModel photo = photos.get(position);
        // Album entries carry the album's name where photos carry their uri's thumbnail.
        boolean album = GalleryPhotoReader.showBucketDuplicate;
        holder.name.setText(album ? photo.thumbnailUri : "");
        // Check boxes show only on photo rows, and only when orderId is "-1"; a null orderId hides
        // them.
        holder.check.setVisibility(!album && "-1".equals(orderId) ? View.VISIBLE : View.GONE);
        // The checked state is asked of the activity on every bind, so a recycled row never
        // carries an old tick.
        holder.check.setChecked(activity.isSelected(photo));
        // Both kinds of row take their image from photo.title, loaded at about 200 by 200 pixels.
        AppController.getInstance().imageLoader.displayImage(photo.title, holder.image, new ImageSize(200, 200));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the bound one can be stale; during a
                // layout update it may be NO_POSITION (-1).
                activity.onPhotoClick(holder.getAdapterPosition(), photo, GalleryPhotoReader.showBucketDuplicate);
                // Redraws every row so all check boxes match the selection after the tap.
                notifyDataSetChanged();
            }
        });
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final CheckBox check;

        public PhotoHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_photo);
            name = view.findViewById(R.id.txt_album_name);
            check = view.findViewById(R.id.cb_photo);
        }
    }
}
