package com.valteno.universalmarketingmockup.print.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import unnamed.BitmapCallback;
import unnamed.ColorSelectListener;
import unnamed.AspectCalculator;
import unnamed.DebugLog2;
import unnamed.FileUtils;
import unnamed.FontPickerFragment2;
import unnamed.ImageLoadCallback2;
import unnamed.LogUtils;
import unnamed.MathUtils;
import unnamed.PosterSizeCallback;
import unnamed.Product;
import unnamed.StringUtils;
import unnamed.ViewInflater;

// Editor activity for the coffee mug poster mockup.
public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public static ArrayList<String> fontHistory = new ArrayList<>();
    public int editorMode;
    public int horizontalMargins;
    public int verticalMargins;
    public double offsetY;
    public double dragDistance;
    public View actionTextView;
    public RelativeLayout centerLayout;
    public Product itemModel;
    public RelativeLayout posterFrame;
    public View hintPanel;
    public FontPickerFragment2 dataHolder;
    public View dividerView;
    public View selectedView;
    public ScaleGestureDetector scaleGestureDetector;
    public SeekBar bgAlphaSeekBar;
    public ArrayList<View> stickerViews;
    public TextView titleText;
    public PopupWindow popupWindow;
    public RelativeLayout lockedLayout;
    public final String logTag;
    public boolean isFirstRun;
    public boolean hasDefaultImage;
    public boolean imageLoaded;
    public boolean exportReady;
    public boolean cropEnabled;
    public final String logPrefix;

    // Hides the pinch-zoom hint as soon as it is touched.
    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent p2) {
            Log.e(logTag, "onTouch Move 14");
            // The hint is hidden and its listener removed on the first touch. Returning false lets
            // the touch carry on to other handlers.
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    // Listens for layout changes on the editor and adjusts poster
    // dimensions based on available space.
    public class PosterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final PosterSizeCallback callback;

        public PosterLayoutListener(PosterSizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            Log.e(logTag, "onGlobalLayout Move 9");
            // Removing the listener first makes this run once per registration; left attached, the
            // layout params set below would trigger another layout pass and run it again.
            centerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Only mode 214 reads size values, taken from the item's imageUrl split on '#'. The
            // built-in list is used when the model, its URL or the URL text is null or empty.
            if (editorMode == 214) {
                List<String> sizeList;
                if (itemModel != null && itemModel.imageUrl != null && !itemModel.imageUrl.equals("")) {
                    sizeList = Arrays.asList(itemModel.imageUrl.split("#"));
                    parseSizeValues(sizeList);
                } else {
                    // Default size values
                    sizeList = Arrays.asList("362,158#1920,1080#1553,754".split("#"));
                    parseSizeValues(sizeList);
                }
            }
            Log.e(logTag, "setLyPosterSize Move 37");
            double mDragDistance = dragDistance;
            double mOffsetY = offsetY;
            // A zero offsetY makes the double division yield Infinity or NaN, and the int casts
            // below then give a poster height of 0.
            double aspect_ratio = mDragDistance / mOffsetY;
            Log.e(logTag, StringUtils.newBuilder("lyContainer.getHeight() ").append(centerLayout.getHeight()).toString());
            Log.e(logTag, StringUtils.newBuilder("lyContainer.getWidth() ").append(centerLayout.getWidth()).toString());
            LogUtils.logDouble("aspect_ratio ", aspect_ratio, logTag);
            // The poster takes 75% of the container width. For example, a 1080 px container gives
            // 810.
            double adjusted_width = centerLayout.getWidth()
                    - centerLayout.getWidth() * 0.25;
            double poster_height = adjusted_width / aspect_ratio;
            LogUtils.logDouble("adjusted_width ", adjusted_width, logTag);
            posterWidth = (int) adjusted_width;
            posterHeight = (int) poster_height;
            Log.e(logTag, StringUtils.newBuilder("poster_heigh ")
                    .append(posterHeight).append(" poster_width ").append(posterWidth).toString());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            // The height left over is split evenly between top and bottom. The cast applies to the
            // whole difference, so with height 1600 and poster 400 each margin is 600.
            int twentyFivePercent = (int) (centerLayout.getHeight() - poster_height) / 2;
            marginTop = twentyFivePercent;
            int twentyPercent = (int) (centerLayout.getHeight() - poster_height) / 2;
            marginBottom = twentyPercent;

            double dd = centerLayout.getWidth() * 0.0999;
            // The cast binds before the multiply, so the fraction is dropped first. For example,
            // 1080 * 0.0999 = 107.89, which becomes 107 and then 214.
            int imageGap = (int) dd * 2;
            marginLeft = imageGap;
            // The right margin takes whatever width is left, e.g. 1080 - (810 + 214) = 56.
            marginRight = (int) (centerLayout.getWidth() - (adjusted_width + imageGap));

            DebugLog2.logWithValue(StringUtils.newBuilder("margin_top ").append(marginTop).append(" margin_bottom ").append(marginBottom).append(" margin_left ").append(marginLeft).append(" margin_right "), marginRight, logTag);
            horizontalMargins = marginLeft + marginRight;
            verticalMargins = marginBottom + marginTop;
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            posterFrame.setLayoutParams(params);
            DebugLog2.logWithValue(new StringBuilder().append(" margin_left ").append(marginLeft).append(" margin_right ").append(marginRight).append(" margin_top ").append(marginTop).append(" margin_bottom "), marginBottom, "OCCoffeeMugActivity");
            // Recomputing from the margins makes the poster size match the frame exactly after the
            // int rounding above.
            posterHeight = centerLayout.getHeight() - (marginTop + marginBottom);
            posterWidth = centerLayout.getWidth() - (marginLeft + marginRight);
            Log.e("OCCoffeeMugActivity", StringUtils.newBuilder(" poster_height ").append(posterHeight).append(" poster_width ").append(posterWidth).toString());
            Log.e("OCCoffeeMugActivity", " lyContainer.getHeight() " + centerLayout.getHeight() + " lyContainer.getWidth() " + centerLayout.getWidth());
            int newDensity = (int) (centerLayout.getWidth() * 0.0999);
            // The title is as wide as the left gap minus 20 px and wraps its height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newDensity * 2 - 20, -2);
            titleText.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -1);
            params2.setMargins(0, 0, 0, (int) (centerLayout.getWidth() * 0.019));
            findViewById(R.id.imgTshirt).setLayoutParams(params2);
            // The collage is resized only when both flags are set. Clearing them means one image
            // load causes at most one resize.
            if (imageLoaded && exportReady) {
                imageLoaded = false;
                exportReady = false;
                if (collageLayout != null) {
                    resizeCollage(marginLeft, marginRight, marginTop, marginBottom, posterWidth, posterHeight);
                }
            }
            // The saved poster loads only once, and only after layout has produced a positive
            // size.
            if (isFirstRun && posterHeight > 0 && posterWidth > 0) {
                isFirstRun = false;
                if (AppController.getInstance().posterInfos != null) {
                    // get(0) needs posterInfos to hold at least one entry, or it throws.
                    if (AppController.getInstance().posterInfos.get(0) != null) {
                        hasDefaultImage = false;
                    }
                }
                posterModified = false;
                loadSavedPoster();
            }
            // The callback fires on every call, whether or not the first-run branch ran.
            callback.onSizeReady();
        }
    }

    // Runs a background thread to capture the poster frame
    // and returns it as a print-sized bitmap.
    public class PosterFrameCaptureThread extends Thread {
        public final BitmapCallback callback;

        public PosterFrameCaptureThread(BitmapCallback callback) {
            this.callback = callback;
            Log.e(OCCoffeeMugActivity.this.logTag, "AnonymousClass14 Move 4");
        }

        @Override
        public void run() {
            Bitmap mFinalBmp;
            try {
                Log.e(logTag, "AnonymousClass14 Move 5");
                // createBitmap throws if the frame has zero width or height, for example before
                // layout. The catch turns that into the error dialog.
                mFinalBmp = Bitmap.createBitmap(posterFrame.getWidth(), posterFrame.getHeight(), Bitmap.Config.ARGB_8888);
                // setDensity only tags the bitmap; it does not change its pixel size.
                mFinalBmp.setDensity(300);
                Log.e(logTag, "Postre  width " + posterFrame.getWidth() + " height " + posterFrame.getHeight());

                // The draw is posted to the UI thread because views must be drawn there. Only the
                // bitmap allocation happens on this thread.
                runOnUiThread(new PosterCaptureDraw(new Canvas(mFinalBmp), mFinalBmp));

            } catch (Exception e) {
                runOnUiThread(new PosterCaptureFailure());
            }
        }

        public class PosterCaptureFailure implements Runnable {
            @Override
            public void run() {
                Log.e(logTag, "Move 3");
                setWaitScreen(false);
                FileUtils.showErrorDialog(OCCoffeeMugActivity.this);
            }
        }

        public class PosterCaptureDraw implements Runnable {
            public final Canvas canvas;
            public Bitmap bitmap;

            public PosterCaptureDraw(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag, "Move 1");
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag, "Move 2");
                // Any locked StickerView is unlocked before drawing. They are never relocked
                // afterwards.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View stickerView : stickerViews) {
                        if (stickerView instanceof StickerView) {
                            StickerView strv = ((StickerView) stickerView);
                            if (strv.getLocked()) {
                                strv.setLocked(false);
                            }
                        }
                    }
                }
                posterFrame.draw(canvas);
                // The frame background is set after the draw, so the captured bitmap does not
                // include it.
                posterFrame.setBackgroundResource(R.drawable.printing_frame_poster);
                // Scale to the fixed print size
                Bitmap scaledBitmap = bitmap = Bitmap.createScaledBitmap(bitmap, 2550, 1110, true);
                callback.onBitmapReady(scaledBitmap);
            }
        }
    }

    // Receives the loaded mug image and shows it scaled to the screen size.
    public class TshirtImageLoadListener implements ImageLoadCallback2 {
        @Override
        public void onStart2() {
            setWaitScreen(false);
        }

        @Override
        public void onComplete() {
            setWaitScreen(true);
        }

        @Override
        public void onImageReady(Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 17");
            setWaitScreen(false);
            if (bitmap != null) {
                imageLoaded = true;
                ImageView imgTshirt = findViewById(R.id.imgTshirt);

                final Resources resources = getResources();
                Log.e(logTag, "getResizedBitmap Move 64");
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Log.e(logTag, "getResizedBitmap " + width + " height " + height);
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int widths = size.x;
                double we = MathUtils.multiply(widths, widths, widths, widths, 1.8);
                int w1 = ((int) we);

                double d = widths * height;
                double d2 = MathUtils.multiply(d, d, d, d, 1.8);
                double d3 = height;
                int height2 = (int) AspectCalculator.calculate(d3, d3, d3, d2, d3);
                // The clamp applies only when both sides exceed 2048. Both then become 2048, which
                // does not keep the aspect ratio.
                if (w1 > 2048 && height2 > 2048) {
                    w1 = 2048;
                    height2 = 2048;
                }
                Log.e(logTag, "getResizedBitmap " + w1 + " height0 " + height2);
                // Scaling uses no filtering (false), favouring speed over smoothness.
                bitmap = Bitmap.createScaledBitmap(bitmap, w1, height2, false);
                imgTshirt.setImageDrawable(new BitmapDrawable(resources, bitmap));
            }
        }
    }

    // Captures the whole container layout as a bitmap on a background thread.
    // It also shows an error if the capture fails.
    public class LayoutCaptureThread extends Thread {
        public final BitmapCallback callback;

        public LayoutCaptureThread(BitmapCallback callback) {
            this.callback = callback;
            Log.e(OCCoffeeMugActivity.this.logTag, "AnonymousClass14 Move 4");
        }

        @Override
        public void run() {
            Bitmap mFinalBmp;
            try {
                Log.e(logTag, "AnonymousClass14 Move 5");
                // This captures the whole container at on-screen size with no print rescale,
                // unlike the poster frame capture.
                mFinalBmp = Bitmap.createBitmap(centerLayout.getWidth(), centerLayout.getHeight(), Bitmap.Config.ARGB_8888);
                mFinalBmp.setDensity(300);
                Log.e(logTag, "Postre  width " + centerLayout.getWidth() + " height " + centerLayout.getHeight());

                runOnUiThread(new LayoutCaptureDraw(new Canvas(mFinalBmp), mFinalBmp));

            } catch (Exception e) {
                runOnUiThread(new LayoutCaptureFailure());
            }
        }

        public class LayoutCaptureFailure implements Runnable {
            @Override
            public void run() {
                Log.e(logTag, "Move 3");
                setWaitScreen(false);
                FileUtils.showErrorDialog(OCCoffeeMugActivity.this);
            }
        }

        public class LayoutCaptureDraw implements Runnable {
            public final Canvas canvas;
            public final Bitmap bitmap;

            public LayoutCaptureDraw(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag, "Move 1");
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag, "Move 2");
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View stickerView : stickerViews) {
                        if (stickerView instanceof StickerView) {
                            StickerView strv = ((StickerView) stickerView);
                            if (strv.getLocked()) {
                                strv.setLocked(false);
                            }
                        }
                    }
                }
                // The bitmap is handed on as drawn, with the same sticker unlocking as the poster
                // capture.
                centerLayout.draw(canvas);
                callback.onBitmapReady(bitmap);
            }
        }
    }

    public static class ColorAdapter extends RecyclerView.Adapter {
        /**
         * The constructor always replaces this empty default, so getItemCount fails on a null list
         * passed in.
         */
        public List<String> colors = Collections.emptyList();
        public final ColorSelectListener listener;

        public ColorAdapter(List<String> colors, Context context, ColorSelectListener listener) {
            this.colors = colors;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
            // Each colour string must be a decimal int such as "-16777216". Hex text like
            // "#FF0000" makes parseInt throw NumberFormatException.
            ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(colors.get(position)));
            colorViewHolder.imageView.setImageDrawable(colorDrawable);
            // A new listener is created for each bind, so the position it holds always matches the
            // row being shown.
            colorViewHolder.imageView.setOnClickListener(new com.valteno.universalmarketingmockup.print.activity.CoffeeMugItemClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false);
            return new ColorViewHolder(view);
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public ColorViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview_color);
            }
        }
    }

}
