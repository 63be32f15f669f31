package com.valteno.universalmarketingmockup.print.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.Collections;
import java.util.List;
import unnamed.BitmapCallback;
import unnamed.ColorSelectListener;
import unnamed.FileUtils;
import unnamed.FloatPair;
import unnamed.RotateGestureDetector;
import unnamed.ViewInflater;

public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public static class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ColorSelectListener listener;
        public List<String> colors = Collections.emptyList();

        public ColorAdapter(List<String> data, Context context, ColorSelectListener adapterListener) {
            this.colors = data;
            this.listener = adapterListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ColorViewHolder holder2 = (ColorViewHolder) holder;
            // Each color entry must be a decimal integer string of an ARGB value; anything else
            // throws NumberFormatException while binding.
            holder2.colorView.setImageDrawable(new ColorDrawable(Integer.parseInt(this.colors.get(position))));
            // The click listener is replaced on every bind so that a recycled holder reports its
            // current position.
            holder2.colorView.setOnClickListener(new PosterItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                this.colorView = (ImageView) itemView.findViewById(R.id.imageview_color);
            }

        }

    }

    public RelativeLayout stickerContainer;
    public int textColor;


    public RelativeLayout posterLayout;
    public ImageView logoImage;
    public ImageView imagePreview;

    public RelativeLayout blinkLayout;

    public RotateGestureDetector maskLayout;
    public int colorIndex;

    public FloatPair textSettings;


    public class PosterRenderer {
        public final BitmapCallback callback;

        public class ShowErrorRunnable implements Runnable {
            @Override
            public void run() {
                FileUtils.showErrorDialog(CreatePosterBase.this);
            }
        }

        public class RenderRunnable implements Runnable {
            public final Canvas canvas;
            public Bitmap bitmap;

            public RenderRunnable(Canvas canvas, Bitmap b) {
                this.canvas = canvas;
                this.bitmap = b;
            }

            @Override
            public void run() {
                // Unlock all stickers before drawing the poster
                int count = CreatePosterBase.this.stickerContainer.getChildCount();
                // Locked stickers are unlocked before the layout is drawn, so none stays locked in
                // the captured image or after rendering.
                for (int i = 0; i < count; i++) {
                    View child = CreatePosterBase.this.stickerContainer.getChildAt(i);
                    if (child instanceof StickerView) {
                        StickerView stickerView = (StickerView) child;
                        if (stickerView.getLocked()) {
                            stickerView.setLocked(false);
                        }
                    }
                }

                // Both exceptions and OutOfMemoryError are caught so that the views below are
                // always restored and the callback always fires, possibly with the unscaled
                // bitmap.
                try {
                    if (CreatePosterBase.this.posterLayout != null) {
                        CreatePosterBase.this.posterLayout.draw(this.canvas);
                        // The frame background is set only after draw, so it does not appear in
                        // the captured bitmap but shows on screen afterwards.
                        CreatePosterBase.this.posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);
                        Bitmap b = this.bitmap;
                        FloatPair fp = CreatePosterBase.this.textSettings;
                        // The scaled copy replaces the field, so the callback receives the bitmap
                        // resized to textSettings x by y rather than the raw layout size; a
                        // failure here leaves the unscaled bitmap in place.
                        this.bitmap = Bitmap.createScaledBitmap(b, (int) fp.x, (int) fp.y, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                }
                // Restores the visibility swapped in the constructor: the preview hides and the
                // logo returns once rendering ends.
                CreatePosterBase.this.imagePreview.setVisibility(View.GONE);
                CreatePosterBase.this.logoImage.setVisibility(View.VISIBLE);

                PosterRenderer.this.callback.onBitmapReady(this.bitmap);
            }
        }

        public PosterRenderer(BitmapCallback callback) {
            // The preview is shown and the logo hidden while rendering; RenderRunnable reverses
            // this when it finishes.
            CreatePosterBase.this.imagePreview.setVisibility(View.VISIBLE);
            CreatePosterBase.this.logoImage.setVisibility(View.GONE);
            this.callback = callback;
            try {
                //Render poster
                Bitmap b = Bitmap.createBitmap(CreatePosterBase.this.posterLayout.getWidth(), CreatePosterBase.this.posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // Marks the bitmap as 300 dpi; the pixel size is unchanged.
                b.setDensity(300);
                CreatePosterBase.this.posterLayout.getWidth();
                CreatePosterBase.this.posterLayout.getHeight();
                // Drawing views must happen on the UI thread, so the actual rendering is posted
                // there.
                CreatePosterBase.this.runOnUiThread(new RenderRunnable(new Canvas(b), b));
            } catch (Exception e2) {
                CreatePosterBase.this.runOnUiThread(new ShowErrorRunnable());
            }
        }
    }

    public ImageButton closeButton3;
    public TextView titleText;
    public FrameLayout frameLayout;
}
