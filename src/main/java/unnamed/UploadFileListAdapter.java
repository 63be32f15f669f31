/*
 * Renders one list row per upload item, where each item carries a front and a back file whose
 * integer status codes choose the row's message, colour, progress bar, done icon and retry button.
 * getView recycles rows through ViewHolder tags and loads a preview picture from a local file
 * path. It hands the decoded bitmap to RoundedImageListener, which redraws it with rounded
 * corners. The retry button resets each failed side, asks the hosting OCUploadFileActivity to
 * upload it again, and refreshes the list so the row is redrawn from the new statuses.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.OCUploadFileActivity;

import java.util.ArrayList;

/**
 * Adapter listing the files to upload, each item holding a front and a back side file,
 * showing the upload status of both sides and a retry button for failed uploads.
 */
public class UploadFileListAdapter extends ArrayAdapter<UploadFileItem> {

    public final Activity context;
    public final String title;
    /**
     * Loaded once here and started on the status text of every row shown as in progress, so all
     * such rows share one Animation instance.
     */
    public final Animation blinkAnimation;
    public final ImageOptions imageOptions;

    /**
     * The title becomes the name on every row. The activity is later cast to OCUploadFileActivity
     * when retry is clicked, so it must be of that type.
     */
    public UploadFileListAdapter(Activity context, ArrayList<UploadFileItem> files, String title) {
        super(context, R.layout.item_my_order_row, files);
        AppController.getInstance();
        this.context = context;
        this.title = title;

        blinkAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.blink);

        // Turns on vector drawables from resources only on devices older than Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        // Built once and reused for every image load in getView.
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        imageOptions = builder.cacheOnDisk(false).cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .delay(3)
                .build();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Each item is read at indexes 0 and 1 of getFiles(), so every list must hold at least two
        // files: the front at 0 and the back at 1.
        final UploadFileItem item = getItem(position);
        // A row is inflated only when no recycled view is given, and its child views are kept in a
        // ViewHolder stored as the tag so later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            view = layoutInflater.inflate(R.layout.oc_printing_upload_file_list_row, parent, false);
            holder.retryButton = view.findViewById(R.id.button_retry);
            holder.fileImage = view.findViewById(R.id.imageView_file);
            holder.doneImage = view.findViewById(R.id.imageview_done);
            holder.nameText = view.findViewById(R.id.textView_name);
            holder.sideNameText = view.findViewById(R.id.textView_side_name);
            holder.statusText = view.findViewById(R.id.textView_upl_status);
            holder.progressBar = view.findViewById(R.id.progressBar_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameText.setText(title);
        holder.sideNameText.setText(item.getFiles().get(0).name);

        // Branches are tested in order and the first match wins. For example, statuses 2 and 1
        // fail the both-4 and both-0 tests and reach the failure branch, which needs only one side
        // at 1.
        if (item.getFiles().get(0).status == 4
                && item.getFiles().get(1).status == 4) {
            holder.progressBar.setVisibility(View.GONE);
            holder.statusText.setText(context.getString(R.string.design_ready_for_upload));
            holder.statusText.setTextColor(ResourceColors.getColor(context, R.color.gray600));
            holder.retryButton.setVisibility(View.GONE);
            holder.doneImage.setVisibility(View.INVISIBLE);
            holder.statusText.clearAnimation();
        } else if (item.getFiles().get(0).status == 0
                && item.getFiles().get(1).status == 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getString(R.string.upload_in_progress));
            holder.statusText.setTextColor(ResourceColors.getColor(context, R.color.gray600));
            holder.retryButton.setVisibility(View.GONE);
            holder.doneImage.setVisibility(View.INVISIBLE);
            // Each branch sets every status view, including starting or clearing the blink,
            // because a recycled row may still carry the previous item's state.
            holder.statusText.startAnimation(blinkAnimation);
        } else if (item.getFiles().get(0).status == 1
                || item.getFiles().get(1).status == 1) {
            holder.progressBar.setVisibility(View.GONE);
            holder.statusText.setText(context.getString(R.string.upload_failed));
            holder.statusText.setTextColor(ResourceColors.getColor(context, R.color.red));
            holder.retryButton.setVisibility(View.VISIBLE);
            holder.doneImage.setVisibility(View.INVISIBLE);
            holder.statusText.clearAnimation();
        } else if (item.getFiles().get(0).status == 2
                && item.getFiles().get(1).status == 2) {
            holder.progressBar.setVisibility(View.GONE);
            holder.statusText.setText(context.getString(R.string.design_uploaded_successfully));
            holder.statusText.setTextColor(ResourceColors.getColor(context, R.color.green_));
            holder.retryButton.setVisibility(View.GONE);
            holder.doneImage.setVisibility(View.VISIBLE);
            holder.statusText.clearAnimation();
        } else if (item.getFiles().get(0).status == 2
                && item.getFiles().get(1).status == 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getString(R.string.upload_in_progress));
            holder.statusText.setTextColor(ResourceColors.getColor(context, R.color.gray600));
            holder.retryButton.setVisibility(View.GONE);
            holder.doneImage.setVisibility(View.INVISIBLE);
            holder.statusText.startAnimation(blinkAnimation);
        } else if (item.getFiles().get(0).status == 0
                && item.getFiles().get(1).status == 2) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusText.setText(context.getString(R.string.upload_in_progress));
            holder.statusText.setTextColor(ResourceColors.getColor(context, R.color.gray600));
            holder.retryButton.setVisibility(View.GONE);
            holder.doneImage.setVisibility(View.INVISIBLE);
            holder.statusText.startAnimation(blinkAnimation);
        }


        // use the front side's image if it is the preview, otherwise the back side's
        if (item.getFiles().get(0).path.contains("_preview")) {
            ImageLoader.getInstance().displayImage("file://" + item.getFiles().get(0).path, holder.fileImage, imageOptions, new RoundedImageListener(holder.fileImage));
        } else {
            ImageLoader.getInstance().displayImage("file://" + item.getFiles().get(1).path, holder.fileImage, imageOptions, new RoundedImageListener(holder.fileImage));
        }

        holder.retryButton.setTag(position);
        // A new listener is attached on each bind so the click acts on the item captured for this
        // position, not on the item the recycled row showed before.
        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed side is set back to 0 before startUpload is called, back side first.
                // With both sides failed, both become 0 and the refreshed row then matches the
                // both-0 in-progress branch.
                if (item.getFiles().get(1).status == 1) {
                    item.getFiles().get(1).status = 0;
                    ((OCUploadFileActivity) context).startUpload(item.getFiles().get(1));
                }
                if (item.getFiles().get(0).status == 1) {
                    item.getFiles().get(0).status = 0;
                    ((OCUploadFileActivity) context).startUpload(item.getFiles().get(0));
                }
                // Rebinding the visible rows shows the changed statuses at once.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Holds a row's child views so a recycled row is rebound without looking them up again.
     */
    public static class ViewHolder {
        public ImageView fileImage;
        public ImageView doneImage;
        public Button retryButton;
        public TextView nameText;
        public TextView sideNameText;
        public TextView statusText;
        public ProgressBar progressBar;

        public ViewHolder() {
        }
    }

    /**
     * Only onLoadingComplete does any work; the start, failure and cancel callbacks are left
     * empty.
     */
    public static class RoundedImageListener implements ImageLoadingListener {
        /**
         * The target view kept from construction; onLoadingComplete draws into it and ignores the
         * view argument it is passed.
         */
        public final ImageView image;

        public RoundedImageListener(ImageView view) {
            image = view;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
        }

        // draws the loaded bitmap clipped to a rounded rectangle
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The output uses ARGB_8888 because the cut-away corners must be transparent, which
            // needs an alpha channel that RGB_565 lacks.
            Bitmap bitmap = Bitmap.createBitmap(loadedImage.getWidth(), loadedImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();

            Rect rect = new Rect(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so only the rounded shape receives
            // pixels.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // Draws an opaque rounded mask with a 10-pixel corner radius. Only its alpha matters,
            // because SRC_IN below keeps source pixels where the mask is opaque and drops them
            // where it is transparent. A 200 by 100 image stays 200 by 100, with each corner cut
            // on a 10-pixel radius.
            canvas.drawRoundRect(rectF, 10f, 10f, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The source and destination rects are the same full-size rect, so the image is copied
            // pixel for pixel without scaling.
            canvas.drawBitmap(loadedImage, rect, rect, paint);

            image.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
}
