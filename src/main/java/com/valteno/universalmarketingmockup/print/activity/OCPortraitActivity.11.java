package com.valteno.universalmarketingmockup.print.activity;

import android.annotation.SuppressLint;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import unnamed.BitmapCallback;
import unnamed.ColorSelectListener;
import unnamed.DebugLog2;
import unnamed.FileUtils;
import unnamed.ImageLoadCallback2;
import unnamed.ImageTransform;
import unnamed.PosterSizeCallback;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StringBuilderFactory;
import unnamed.ViewInflater;

public class OCPortraitActivity extends CollageBaseActivity implements View.OnTouchListener,
        AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public final String defaultItemId;
    public Product collageInfo;
    public final String logTag;

    public String currentText;

    public ArrayAdapter<View> viewAdapter;
    public RelativeLayout creatorLayout, posterLayout, bottomLayout;
    public View contentView, headerView, anchorView;
    public ArrayList<View> stickerViews;

    public AppCompatImageView backgroundImage, logoImage;
    public ImageView previewImage2;

    public TextView itemNameText;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public ImageTransform backgroundView;
    public boolean imageLoaded;
    public int posterType;
    public double scaleValue;
    public double lastHeightRatio;
    public Button actionButton;

    public class ImageLoadListener implements ImageLoadCallback2 {
        @Override // unnamed.ImageLoadCallback2
        public void onLoadFailed() {
            setWaitScreenVisible(false);
            showImageError();
        }

        @Override // unnamed.ImageLoadCallback2
        public void onLoadStarted() {
            setWaitScreenVisible(true);
        }

        @Override // unnamed.ImageLoadCallback2
        public void onLoadComplete(Bitmap bitmap) {
            if (bitmap != null) {
                imageLoaded = true;
                // scaleValue and lastHeightRatio are set only for a non-null bitmap, so a failed
                // load keeps the size of the previous image for SecondaryCaptureDrawRunnable.
                scaleValue = bitmap.getWidth();
                lastHeightRatio = bitmap.getHeight();
                Log.e(OCPortraitActivity.this.logTag,
                        StringBuilderFactory.create("onLoadingComplete  ---loadedImage--").append(bitmap.getHeight())
                                .append(" ").append(bitmap.getWidth()).toString());
            }
            setWaitScreenVisible(false);
            if (bitmap != null) {
                int type = posterType;
                // Types 239, 240, 243 and 256 put the image behind the logo view, 258 and 259
                // resize it into the logo view, and every other type sets it as the background
                // image.
                if (type != 239 && type != 240 && type != 243 && type != 256) {
                    if (type != 258 && type != 259) {
                        ImageView targetImage = backgroundImage;
                        Resources resources = getResources();
                        targetImage.setBackground(new BitmapDrawable(resources, bitmap));
                    } else {
                        // Scale the loaded image relative to the screen width
                        AppCompatImageView targetImage = logoImage;
                        Resources resources = getResources();
                        Log.e(OCPortraitActivity.this.logTag, "getResizedBitmap Move 64");
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Log.e(OCPortraitActivity.this.logTag, "getResizedBitmap " + width + " height0 " + height);
                        Display defaultDisplay = getWindowManager().getDefaultDisplay();
                        Point point = new Point();
                        defaultDisplay.getSize(point);
                        double screenWidth = point.x;
                        StringBuilder builder = StringBuilderFactory.create("getResizedBitmap ")
                                .append((int) (screenWidth * 1.8)).append(" height0 ");
                        // Only logged: the 1.8-based size computed here is never applied; the real
                        // resize below uses 1.7.
                        double scaledHeightBase = point.x * height;
                        double bitmapHeight = height;
                        DebugLog2.appendAndLog(builder, (int) (scaledHeightBase * 1.8 / bitmapHeight),
                                OCPortraitActivity.this.logTag);
                        int currentType = posterType;
                        // Always true here, because the enclosing branch is reached only for types
                        // 258 and 259.
                        if (currentType == 259 || currentType == 258) {
                            int displayWidth = point.x;
                            double newWidth = displayWidth;
                            double newHeightBase = displayWidth * height;
                            // Width is the screen width times 1.7 and height keeps the image's
                            // aspect ratio at that width, e.g. a 1080 px screen and a 1000x500
                            // image give 1836x918. Scaling uses nearest-neighbour sampling (filter
                            // false).
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (newWidth * 1.7),
                                    (int) (newHeightBase * 1.7 / bitmapHeight), false);
                        }
                        targetImage.setImageDrawable(new BitmapDrawable(resources, bitmap));
                    }
                } else {
                    ImageView targetImage = logoImage;
                    Resources resources = getResources();
                    targetImage.setBackground(new BitmapDrawable(resources, bitmap));
                }
            } else {
                showImageError();
            }
            // The poster size is re-measured after every load, including a failed one.
            getPosterSize(new PosterSizeCallback() {
                @Override // unnamed.PosterSizeCallback
                public void onComplete() {
                }
            });
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener,
        // ScaleGestureDetector.OnScaleGestureListener
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Returning false without a target tells the detector the event was not handled.
            if (backgroundView == null) {
                return false;
            }
            Log.e(OCPortraitActivity.this.logTag, "onScale Move 15");
            ImageTransform imageTransform = backgroundView;
            imageTransform.scale = imageTransform.scale * scaleGestureDetector.getScaleFactor();
            // Clamps the cumulative scale to 0.1 to 10 so pinches cannot shrink the image away or
            // blow it up without bound.
            backgroundView.scale = Math.max(0.1f, Math.min(
                    backgroundView.scale, 10.0f));
            return true;
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        public RotateListener() {
        }

        @Override // RotateGestureDetector.RotateGestureListener
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(OCPortraitActivity.this.logTag, "onRotate Move 30");
            ImageTransform imageTransform = backgroundView;
            if (imageTransform == null) {
                return false;
            }
            // Subtracted, so the stored rotation turns opposite to the sign of the detector's
            // delta.
            imageTransform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Log.e(OCPortraitActivity.this.logTag, "onTouch Move 14");
            // The pinch-zoom hint is hidden and its listener dropped on the first touch. Returning
            // false lets the touch still reach views below.
            OCPortraitActivity.this.findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            OCPortraitActivity.this.findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public PosterSizeCallback redirectCallback;

        public LayoutReadyListener(PosterSizeCallback callback) {
            this.redirectCallback = callback;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {

            Log.e(OCPortraitActivity.this.logTag, "onGlobalLayout Move 9");
            // Removed first so the poster setup runs once, not on every later layout pass.
            OCPortraitActivity.this.creatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (OCPortraitActivity.this.posterType == 218) {
                List<String> coordList;

                if (collageInfo != null) {
                    String imageUrl = collageInfo.imageUrl;
                    if (imageUrl == null || imageUrl.equals("")) {
                        // The fallback is a '#'-separated list of "x,y" pairs, the same form
                        // expected in collageInfo.imageUrl. Only type 218 reads it.
                        coordList = Arrays.asList("513,678#1500,1500#807,807".split("#"));
                    } else {
                        coordList = Arrays.asList(collageInfo.imageUrl.split("#"));
                    }
                } else {
                    coordList = Arrays.asList("513,678#1500,1500#807,807".split("#"));
                }
                parseCoordinates(coordList);
            }
            OCPortraitActivity OCPortraitActivity = OCPortraitActivity.this;
            OCPortraitActivity.applyPosterSize(OCPortraitActivity.defaultItemId);
            // Called after applyPosterSize, so the callback sees the final poster size.
            this.redirectCallback.onComplete();
        }
    }

    /**
     * Renders posterLayout into a bitmap. The bitmap is allocated on this thread, but drawing is
     * posted to the UI thread because views may be drawn only there.
     */
    public class PrimaryCaptureThread extends Thread {
        public final BitmapCallback resultCallback;

        public PrimaryCaptureThread(final BitmapCallback callback) {
            resultCallback = callback;
            Log.e(OCPortraitActivity.this.logTag, "AnonymousClass15 Move 4");
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            try {
                Log.e(OCPortraitActivity.this.logTag, "AnonymousClass15 Move 5");
                // Throws on a zero width or height, e.g. before layout; the catch then shows the
                // error dialog on the UI thread.
                final Bitmap returnedBitmap = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // Tags the bitmap as 300 dpi. The pixel size stays the on-screen size of
                // posterLayout.
                returnedBitmap.setDensity(300);
                Log.e(OCPortraitActivity.this.logTag, "Postre  width " + posterLayout.getWidth() + " height " + posterLayout.getHeight());
                runOnUiThread(new PrimaryCaptureDrawRunnable(new Canvas(returnedBitmap), returnedBitmap));
            } catch (Exception e) {
                runOnUiThread(new PrimaryCaptureErrorRunnable());
            }
        }

        public class PrimaryCaptureErrorRunnable implements Runnable {
            public PrimaryCaptureErrorRunnable() {
            }

            @Override // java.lang.Runnable
            public void run() {
                Log.e(OCPortraitActivity.this.logTag, "Move 3");
                setWaitScreenVisible(false);
                FileUtils.showErrorDialog(OCPortraitActivity.this);
            }
        }

        public class PrimaryCaptureDrawRunnable implements Runnable {
            public final Canvas drawCanvas;

            public final Bitmap snapshot;

            public PrimaryCaptureDrawRunnable(final Canvas canvas, final Bitmap bitmap) {
                Log.e(OCPortraitActivity.this.logTag, "Move 1");
                @SuppressLint("WrongThread") Canvas canvas2 = canvas;
                this.drawCanvas = canvas2;
                @SuppressLint("WrongThread") Bitmap bitmap2 = bitmap;
                this.snapshot = bitmap2;
            }

            @Override // java.lang.Runnable
            public void run() {
                Log.e(OCPortraitActivity.this.logTag, "Move 2");
                // Locked stickers are unlocked before drawing, so the capture leaves them unlocked
                // afterwards as well.
                if (stickerViews != null && stickerViews.size() > 0) {
                    Iterator<View> it2 = stickerViews.iterator();
                    while (it2.hasNext()) {
                        View next = it2.next();
                        if ((next instanceof StickerView) && ((StickerView) next).getLocked()) {
                            ((StickerView) next).setLocked(false);
                        }
                    }
                }
                posterLayout.draw(this.drawCanvas);
                // Delivered on the UI thread, with the bitmap at layout size.
                resultCallback.onBitmapReady(this.snapshot);
            }
        }
    }

    /**
     * Same as PrimaryCaptureThread but for bottomLayout, with the result rescaled to the loaded
     * image size.
     */
    public class SecondaryCaptureThread extends Thread {
        public final BitmapCallback resultCallback;

        public SecondaryCaptureThread(final BitmapCallback callback) {
            resultCallback = callback;
            Log.e(OCPortraitActivity.this.logTag, "AnonymousClass14 Move 4");
        }

        @Override
        public void run() {
            try {
                Log.e(OCPortraitActivity.this.logTag, "AnonymousClass14 Move 5");
                final Bitmap returnedBitmap = Bitmap.createBitmap(bottomLayout.getWidth(), bottomLayout.getHeight(), Bitmap.Config.ARGB_8888);
                returnedBitmap.setDensity(300);
                Log.e(OCPortraitActivity.this.logTag, "Postre  width " + bottomLayout.getWidth() + " height " + bottomLayout.getHeight());
                runOnUiThread(new SecondaryCaptureDrawRunnable(new Canvas(returnedBitmap), returnedBitmap));
            } catch (Exception e) {
                runOnUiThread(new SecondaryCaptureErrorRunnable());
            }
        }

        public class SecondaryCaptureErrorRunnable implements Runnable {
            public SecondaryCaptureErrorRunnable() {
            }

            @Override
            public void run() {
                Log.e(OCPortraitActivity.this.logTag, "Move 3");
                setWaitScreenVisible(false);
                FileUtils.showErrorDialog(OCPortraitActivity.this);
            }
        }

        public class SecondaryCaptureDrawRunnable implements Runnable {
            public final Canvas drawCanvas;
            public Bitmap snapshot;

            public SecondaryCaptureDrawRunnable(final Canvas canvas, Bitmap bitmap) {
                Log.e(OCPortraitActivity.this.logTag, "Move 1");
                drawCanvas = canvas;
                snapshot = bitmap;
            }

            @Override
            public void run() {
                Log.e(OCPortraitActivity.this.logTag, "Move 2");
                if (stickerViews != null && stickerViews.size() > 0) {
                    Iterator<View> it2 = stickerViews.iterator();
                    while (it2.hasNext()) {
                        View next = it2.next();
                        if ((next instanceof StickerView) && ((StickerView) next).getLocked()) {
                            ((StickerView) next).setLocked(false);
                        }
                    }
                }
                bottomLayout.draw(this.drawCanvas);
                // The built string is never logged or used.
                StringBuilderFactory.create("run: this.val$returnedBitmap ").append(snapshot);
                // Resizes the drawn bar to the dimensions of the last loaded image: scaleValue
                // holds its width and lastHeightRatio its height, despite the names. If no image
                // has loaded yet both are 0.0, the casts give 0, and createScaledBitmap throws on
                // a zero width or height.
                snapshot = Bitmap.createScaledBitmap(snapshot, (int) scaleValue, (int) lastHeightRatio, true);
                resultCallback.onBitmapReady(snapshot);
            }
        }
    }

    public static class ColorAdapter extends RecyclerView.Adapter {

        /**
         * Replaced by the constructor argument, so a null list there makes getItemCount throw.
         */
        public List<String> colors = Collections.emptyList();

        public final ColorSelectListener itemClickListener;

        public ColorAdapter(List<String> colorList, Context context, ColorSelectListener clickListener) {
            colors = colorList;
            itemClickListener = clickListener;
        }

        @Override
        public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false);
            return new ColorAdapter.ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ColorAdapter.ColorViewHolder colorViewHolder = (ColorAdapter.ColorViewHolder) viewHolder;

            // Each entry must be a decimal integer string of an ARGB color; anything else makes
            // parseInt throw a NumberFormatException.
            ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(colors.get(position)));
            colorViewHolder.colorSwatch.setImageDrawable(colorDrawable);
            colorViewHolder.colorSwatch.setOnClickListener(new StickerItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorSwatch;

            public ColorViewHolder(View view) {
                super(view);
                this.colorSwatch = view.findViewById(R.id.imageview_color);
            }
        }
    }
}
