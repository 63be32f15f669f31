package com.valteno.universalmarketingmockup.print.activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import unnamed.BitmapCallback;
import unnamed.CategoryBundle;
import unnamed.ColorSelectListener;
import unnamed.FileUtils;
import unnamed.GsonHelper;
import unnamed.ImageLoadCallback2;
import unnamed.MathUtils;
import unnamed.ViewInflater;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener,
        View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public static int frontButtonId = R.id.btn_front;
    public RadioButton sideRadioButton;
    public RadioGroup sideRadioGroup;
    public CategoryBundle categoryBundle;
    public View selectedView;
    public TextView titleTextView;
    public Button actionButton;
    public GsonHelper gsonHelper;
    public RelativeLayout canvasLayout2;
    public View containerView;
    public ArrayList<View> stickerViews;
    public Boolean leftChecked;
    public final String logTag;
    public String selectedText;
    public boolean fromSideSelection;
    public int selectedIndex;

    /**
     * Loader callbacks for the shirt image. The wait screen is hidden on start and on a ready
     * image, and shown again on completion.
     */
    public class ImageLoadListener3 implements ImageLoadCallback2 {

        @Override
        public void onStart2() {
            OCTShirtActivity.applyBackgroundForProductType(OCTShirtActivity.this);
            setWaitScreen(false);
        }

        @Override
        public void onComplete() {
            setWaitScreen(true);
        }

        @Override
        public void onImageReady(Bitmap loadedImage) {

            new StringBuilder().append("onLoadingComplete: loadedImage ").append(loadedImage);
            setWaitScreen(false);
            // A null image gets the product-type background instead of a shirt bitmap.
            if (loadedImage != null) {
                // frontButtonId is static, so the selected side is shared by every instance of
                // this activity.
                int buttonId = OCTShirtActivity.frontButtonId;
                if (buttonId == R.id.btn_left_logo) {
                    ImageView randomImageView2 = (ImageView) findViewById(R.id.imgTshirt);
                    Resources res2 = getResources();
                    Bitmap bitmap2 = OCTShirtActivity.prepareShirtBitmap(OCTShirtActivity.this, loadedImage);
                    randomImageView2.setImageDrawable(new BitmapDrawable(res2, bitmap2));
                } else if (buttonId == R.id.btn_right_logo) {
                    ImageView randomImageView3 = (ImageView) findViewById(R.id.imgTshirt);
                    Resources res4 = getResources();
                    Bitmap bitmap4 = OCTShirtActivity.prepareShirtBitmap(OCTShirtActivity.this, loadedImage);
                    randomImageView3.setImageDrawable(new BitmapDrawable(res4, bitmap4));
                } else {
                    ImageView imgGallery = (ImageView) findViewById(R.id.imgTshirt);
                    Resources resGallery = getResources();

                    Log.e(logTag, "getResizedBitmap Move 64");
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    Log.e(logTag, "getResizedBitmap " + width + " height0 " + height);
                    double screenHeight = getResources().getDisplayMetrics().heightPixels;
                    int scaledHeight = (int) MathUtils.scaleValue(screenHeight, screenHeight, screenHeight, screenHeight, 1.1);
                    // Width is scaled to keep the source aspect ratio. The multiply comes before
                    // the integer divide to limit rounding: 800x1000 with scaledHeight 1320 gives
                    // 800*1320/1000 = 1056. A zero height would throw ArithmeticException.
                    int scaledWidth = width * scaledHeight / height;
                    Bitmap loadedImage0;
                    // Passing false turns off bilinear filtering, so the scaled shirt uses
                    // nearest-neighbour sampling.
                    loadedImage0 = Bitmap.createScaledBitmap(loadedImage, scaledWidth, scaledHeight, false);

                    imgGallery.setImageDrawable(new BitmapDrawable(resGallery, loadedImage0));
                }
            } else {
                OCTShirtActivity.applyBackgroundForProductType(OCTShirtActivity.this);
            }
        }

    }


    /**
     * Renders canvasLayout2 into a new ARGB_8888 bitmap the size of the layout. The work starts in
     * the constructor, and the result is handed to the callback.
     */
    public class PosterCapture {

        public final BitmapCallback callback;

        public PosterCapture(BitmapCallback callback){

            this.callback = callback;

            // If the layout has not been measured yet, its width or height is zero and
            // createBitmap throws IllegalArgumentException; the catch turns that into an error
            // dialog on the UI thread instead of a crash.
            try {
                Log.e(logTag, "AnonymousClass14 Move 5");

                Bitmap bitmap = Bitmap.createBitmap(canvasLayout2.getWidth(), canvasLayout2.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap = Bitmap.createBitmap(canvasLayout2.getWidth(), canvasLayout2.getHeight(), Bitmap.Config.ARGB_8888);
                // Density only tags the bitmap for 300 dpi. The pixel size still equals the layout
                // size.
                bitmap.setDensity(300);

                Log.e(logTag, "Postre  width " + canvasLayout2.getWidth() + " height " + canvasLayout2.getHeight());
                Canvas coverCanvas = new Canvas(bitmap);

                // View drawing must happen on the UI thread, so the draw is posted there whichever
                // thread built this capture.
                runOnUiThread(new DrawLayoutTask(coverCanvas,bitmap));
            } catch (Exception e) {
                runOnUiThread(new CaptureFailure());
            }
        }


        public class DrawLayoutTask implements Runnable{
            public final Canvas canvas;
            public final Bitmap bitmap;


            public DrawLayoutTask(Canvas canvas, Bitmap bitmap){
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {

                // Locked stickers are unlocked before the draw and are never locked again here, so
                // the capture leaves every sticker unlocked.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View v : stickerViews) {
                        if (v instanceof StickerView) {
                            StickerView stickerView = ((StickerView) v);
                            if (stickerView.getLocked())
                                stickerView.setLocked(false);
                        }
                    }
                }
                try {
                    canvasLayout2.draw(canvas);

                    // The background is set only after the draw, so the captured bitmap does not
                    // contain the printing frame, while the on-screen layout keeps it from here
                    // on.
                    canvasLayout2.setBackgroundResource(R.drawable.printing_frame_poster);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callback always runs, even when the draw threw, so a receiver may get a
                // bitmap that is partly or fully blank.
                callback.onBitmapReady(bitmap);
            }
        }

        public class CaptureFailure implements Runnable{

            @Override
            public void run() {
                FileUtils.showErrorDialog(OCTShirtActivity.this);
            }
        }

    }


    public static class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

        public List<String> colors = Collections.emptyList();
        public final ColorSelectListener clickListener;

        /**
         * The list passed in replaces the empty default. A null list makes getItemCount throw.
         */
        public ColorSwatchAdapter(List<String> strings, Context context, ColorSelectListener listener) {
            this.colors = strings;
            this.clickListener = listener;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            // Each entry must be a signed decimal ARGB int string, such as "-16777216". Anything
            // else throws NumberFormatException during binding.
            ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(colors.get(position)));
            holder.swatchView.setImageDrawable(colorDrawable);
            // The click listener captures the bind-time position, so the item must be rebound if
            // the list is reordered.
            holder.swatchView.setOnClickListener(new TShirtItemClickListener( this, position));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder  {

            public final ImageView swatchView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                swatchView = (ImageView) itemView.findViewById(R.id.imageview_color);
            }

        }
    }




}
