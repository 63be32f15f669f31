package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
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
import unnamed.AspectCalculator;
import unnamed.BitmapCallback;
import unnamed.ColorSelectListener;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.FileUtils;
import unnamed.FontPickerFragment2;
import unnamed.ImageLoadCallback2;
import unnamed.MathUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterSizeCallback;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StringBuilderFactory;
import unnamed.ViewInflater;

public class OCLandScapActivity extends CollageBaseActivity implements
        View.OnClickListener, View.OnTouchListener, AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {
    public static ArrayList<String> fontNames=new ArrayList<>();
    public final ArrayList<StickerHolder> collageItems;
    public RelativeLayout posterLayout, bottomBar2;
    public Product canvasView;
    public View anchorView,bottomView,divider2;
    public AppCompatImageView posterImage,closeImage;
    public boolean isVisible;
    public FontPickerFragment2 dataManager;
    public PersonalizedButtonModel personalizedButtonModel;
    public  boolean imageLoaded;
    public int productType;
    public double originalHeight,originalWidth;
    public boolean colorPickReady;
    public AnimatorSet animatorSet;
    public TextView headerText;
    public boolean pendingReset;
    public ImageButton rotateButton;
    public boolean isFlipped;
    public RelativeLayout canvasLayout;
    public SeekBar textAlphaSeekBar;
    public final String packageTag;
    public final String logTag;
    public RotateGestureDetector rotateDetector;
    public int horizontalSpace, screenPaddingY;
    public ArrayList<View> stickerViews;
    public String[] designParts = new String[0];

    public class FrameCaptureThread extends Thread {

        public final BitmapCallback callback;

        public FrameCaptureThread(BitmapCallback callback) {
            this.callback = callback;

            Log.e(logTag,"AnonymousClass14 Move 4");

        }

        @Override
        public void run() {
            try {

                Log.e(logTag,"AnonymousClass14 Move 5");


                // The bitmap is only allocated on this worker thread; drawing happens on the UI
                // thread, because views may only be drawn there. A zero width or height from
                // createBitmap throws, which lands in the catch and shows the error dialog.
                Bitmap bitmap=Bitmap.createBitmap(bottomBar2.getWidth(), bottomBar2.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                bitmap.setDensity(300);
                Log.e(logTag,"Postre "+ " width "+ bottomBar2.getWidth()+" height "+bottomBar2.getHeight());
                // The Canvas wraps the same bitmap that is handed to the callback, so whatever the
                // runnable draws ends up in that bitmap.
                runOnUiThread(new CaptureDrawRunnable(new Canvas(bitmap),bitmap));

            } catch (Exception e) {

                runOnUiThread(new CaptureFailedRunnable());

            }
        }

        public class CaptureDrawRunnable implements Runnable {
            public final Canvas canvas;
            public final Bitmap bitmap;

            public CaptureDrawRunnable(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag,"Move 1");

                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag,"Move 2");

                // Locked stickers are switched to unlocked before the draw, so the captured image
                // shows every sticker in its unlocked state. They are not locked again afterwards.
                if(stickerViews!=null&&stickerViews.size()>0){
                    for (View sticker : stickerViews) {
                        if(sticker instanceof StickerView){
                            StickerView im=(StickerView)sticker;
                            if(im.getLocked()){
                                im.setLocked(false);
                            }
                        }
                    }
                }
                // This must run after the unlock loop above, or the capture would show the locked
                // state.
                bottomBar2.draw(canvas);
                callback.onBitmapReady(bitmap);
            }
        }

        public class CaptureFailedRunnable implements Runnable {

            @Override
            public void run() {
                Log.e(logTag,"Move 3");
                setWaitScreenVisible(false);
                FileUtils.showErrorDialog(OCLandScapActivity.this);
            }
        }
    }



    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public PosterSizeCallback callback;



        public GlobalLayoutListener(PosterSizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            Log.e(logTag,"onGlobalLayout Move 9");

            // The listener removes itself first, so the sizing below runs only once per
            // registration, even though setting layout params later triggers another layout pass.
            canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (canvasView != null) {
                // The pattern is a comma list with optional spaces around each comma. Only its
                // first entry is used, as an index into productTypes. For example, "2 , 5" selects
                // index 2. A non-numeric first entry throws NumberFormatException.
                List<String> degreeRangeList = Arrays.asList(canvasView.pattern.split("\\s*,\\s*"));
                int index = Integer.parseInt(degreeRangeList.get(0).trim());
                personalizedButtonModel.count=index;
                productType = personalizedButtonModel.productTypes.get(index);
            }
            // Product types 217, 219 and 223 fit the poster to the full canvas height. Types 242
            // and 245 inset it by 13% of the height at top and bottom. Type 244 makes it a square
            // with the same inset. Any other type leaves the poster size and margins unchanged.
            switch (productType) {
                case 217:
                case 219:
                case 223:
                    // originalWidth and originalHeight are set from the loaded bitmap. Until an
                    // image arrives they may still be zero, which gives a NaN or infinite ratio.
                    double aspectRatio = originalHeight / originalWidth;
                    DebugLog.log("aspect_ratio ", aspectRatio, logTag);
                    double tempWidth = canvasLayout.getHeight();
                    double adjustedWidth = AspectCalculator.scale(tempWidth, tempWidth, tempWidth, tempWidth, aspectRatio);
                    DebugLog.log("adjusted_width ", adjustedWidth, logTag);
                    posterHeight = (int) tempWidth;
                    posterWidth = (int) adjustedWidth;
                    Log.e(logTag, StringBuilderFactory.create("poster_heigh ").append(posterHeight).append(" poster_width ").append(posterWidth).toString());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                    // This centres the poster horizontally. For example, a canvas 1000 wide and a
                    // poster 600 wide give 200 on each side. The division is done on the int, so
                    // an odd remainder is dropped.
                    marginLeft = (int) ((double) canvasLayout.getWidth() - adjustedWidth) / 2;
                    marginRight = (int) ((double) canvasLayout.getWidth() - adjustedWidth) / 2;
                    marginTop = 0;
                    marginBottom = 0;
                    params.setMargins(marginLeft, 0, marginRight, 0);
                    // In this branch the margins go on bottomBar2, while the other branches apply
                    // them to posterLayout.
                    bottomBar2.setLayoutParams(params);
                    // the header text fills the free space left of the poster
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((double) canvasLayout.getWidth() - adjustedWidth) / 2 - 10, -2);
                    headerText.setLayoutParams(layoutParams);

                    // The stored poster bounds are reapplied only once after an image load that
                    // was paired with a flip. Both flags are cleared, so later layouts skip this
                    // step.
                    if (imageLoaded && isFlipped) {
                        imageLoaded = false;
                        isFlipped = false;
                        if (posterView != null)
                            applyPosterBounds(marginLeft, marginRight, marginTop, marginBottom, posterWidth, posterHeight);
                    }
                    horizontalSpace = marginLeft + marginRight;
                    screenPaddingY = marginBottom + marginTop;
                    break;

                case 242:
                case 245:
                    Log.e(logTag,"setLyPosterSize Move 37");

                    Log.e(logTag, StringBuilderFactory.create("original_heigh ").append(originalHeight).append(" original_width ").append(originalWidth).toString());
                    aspectRatio = originalHeight / originalWidth;

                    DebugLog.log("aspect_ratio ", aspectRatio, logTag);
                    double tempHeight = canvasLayout.getHeight();
                    adjustedWidth = AspectCalculator.scale(tempHeight, tempHeight, tempHeight, tempHeight, aspectRatio);
                    DebugLog.log("adjusted_width ", adjustedWidth, logTag);
                    // The 13% inset is taken off twice, once for the top and once for the bottom.
                    // For example, a height of 1000 gives an inset of 130 and a poster height of
                    // 740.
                    posterHeight = canvasLayout.getHeight() - (int) MathUtils.multiply(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13) * 2;
                    // The width loses the same two height-based insets, not a width-based amount,
                    // so the poster keeps the proportions of the inset area.
                    posterWidth = (int) adjustedWidth - (int) MathUtils.multiply(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13) * 2;
                    Log.e(logTag, StringBuilderFactory.create("poster_heigh ").append(posterHeight).append(" poster_width ").append(posterWidth).toString());
                    params = new RelativeLayout.LayoutParams(-1, -1);
                    marginLeft = (int) (((double) canvasLayout.getWidth() - (double) posterWidth) / 2.0d);
                    marginRight = (int) (((double) canvasLayout.getWidth() - (double) posterWidth) / 2.0d);
                    // The top and bottom margins equal the inset removed from posterHeight above,
                    // so the poster sits vertically centred.
                    marginTop = (int) MathUtils.multiply(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13);
                    marginBottom = (int) MathUtils.multiply(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13);
                    DebugLog2.log(StringBuilderFactory.create("margin_left ").append(marginLeft).append(" margin_right ").append(marginRight).append(" margin_top ").append(marginTop).append(" margin_bottom "), marginBottom, logTag);
                    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

                    posterLayout.setLayoutParams(params);


                    if (imageLoaded && isFlipped) {
                        imageLoaded = false;
                        isFlipped = false;
                        if (posterView != null)
                            applyPosterBounds(marginLeft, marginRight, marginTop, marginBottom, posterWidth, posterHeight);
                    }

                    horizontalSpace = marginLeft + marginRight;
                    screenPaddingY = marginBottom + marginTop;
                    break;

                case 244:
                    aspectRatio = originalHeight / originalWidth;
                    DebugLog.log("aspect_ratio ", aspectRatio, logTag);
                    double canvasHeight = canvasLayout.getHeight();
                    DebugLog.log("adjusted_width ", AspectCalculator.scale(canvasHeight, canvasHeight, canvasHeight, canvasHeight, aspectRatio), logTag);
                    // square poster inset by 13% of the canvas height on each side
                    posterHeight = canvasLayout.getHeight() - (int) MathUtils.multiply(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13) * 2;
                    // The width is derived from the canvas height, so the poster is square. For
                    // example, a height of 1000 gives 740 by 740.
                    posterWidth = canvasLayout.getHeight() - (int) MathUtils.multiply(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13) * 2;
                    Log.e(logTag, StringBuilderFactory.create("poster_heigh ").append(posterHeight).append(" poster_width ").append(posterWidth).toString());
                    params = new RelativeLayout.LayoutParams(-1, -1);
                    marginLeft = (int) (((double) canvasLayout.getWidth() - (double) posterWidth) / 2.0d);
                    marginRight = (int) (((double) canvasLayout.getWidth() - (double) posterWidth) / 2.0d);
                    // The margins centre the poster. With a height of 1000 and a poster of 740,
                    // each vertical margin is 130.
                    marginTop = (int) (((double) canvasLayout.getHeight() - (double) posterHeight) / 2.0d);
                    marginBottom = (int) (((double) canvasLayout.getHeight() - (double) posterHeight) / 2.0d);
                    DebugLog2.log(StringBuilderFactory.create("margin_left ").append(marginLeft).append(" margin_right ").append(marginRight).append(" margin_top ").append(marginTop).append(" margin_bottom "), marginBottom, logTag);
                    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

                    posterLayout.setLayoutParams(params);

                    if (imageLoaded && isFlipped) {
                        imageLoaded = false;
                        isFlipped = false;
                        if (posterView != null)
                            applyPosterBounds(marginLeft, marginRight, marginTop, marginBottom, posterWidth, posterHeight);
                    }

                    horizontalSpace = marginLeft + marginRight;
                    screenPaddingY = marginBottom + marginTop;
                    break;


            }


            // The saved poster is restored only once, and only after a positive size exists.
            // isVisible is cleared here, so later layouts do not restore it again.
            if (isVisible&&posterHeight>0&&posterWidth>0) {
                isVisible = false;
                // get(0) is called only when posterInfos is not null. An empty list would still
                // throw here.
                if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {

                    pendingReset=false;
                }
                sizePending = false;
                restoreSavedPoster();
            }
            // The callback always runs, even when the product type matched no branch or the
            // restore was skipped.
            callback.onSizeReady();
        }
    }

    public class PosterImageCallback implements ImageLoadCallback2 {
        @Override
        public void onStart2() {
            setWaitScreenVisible(false);
        }

        @Override
        public void onComplete() {
            setWaitScreenVisible(true);
        }

        @Override
        public void onImageReady(Bitmap bitmap) {
            // imageLoaded is set even when the bitmap is null. In that case the old original sizes
            // stay in place for the next layout.
            imageLoaded = true;
            if (bitmap != null) {
                originalWidth = bitmap.getWidth();
                originalHeight = bitmap.getHeight();
                setWaitScreenVisible(false);
                // These product types show the image as the background of closeImage. All other
                // types put it in posterImage.
                if (productType == 217 || productType == 219 || productType == 223) {
                    closeImage.setBackground(new BitmapDrawable(getResources(), bitmap));
                    closeImage.setVisibility(View.VISIBLE);
                } else {
                    posterImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                }
            }
            // The empty callback only triggers a new size pass using the dimensions just read from
            // the bitmap.
            awaitPosterSize(new PosterSizeCallback() {
                @Override
                public void onSizeReady() {
                }
            });
        }
    }


    public static class ColorPickerAdapter extends RecyclerView.Adapter {
        public final ColorSelectListener listener;
        public List<String> colors = Collections.emptyList();

        public ColorPickerAdapter(List<String> colors, Context context, ColorSelectListener listener) {
            this.colors = colors;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ColorViewHolder) holder).colorImage.setImageDrawable(new ColorDrawable(Integer.parseInt(colors.get(position))));
            ((ColorViewHolder) holder).colorImage.setOnClickListener(new ColorItemClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorImage;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorImage = (ImageView) itemView.findViewById(R.id.imageview_color);
            }
        }
    }


    public class PosterCaptureThread extends Thread {

        public final BitmapCallback callback;

        public PosterCaptureThread(BitmapCallback callback) {
            this.callback = callback;

            Log.e(logTag,"AnonymousClass14 Move 4");

        }

        @Override
        public void run() {
            try {

                Log.e(logTag,"AnonymousClass14 Move 5");

                Bitmap bitmap=Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                bitmap.setDensity(300);
                Log.e(logTag,"Postre "+ " width "+ posterLayout.getWidth()+" height "+posterLayout.getHeight());
                // As in FrameCaptureThread, drawing is handed to the UI thread, and a failed
                // allocation shows the error dialog instead.
                runOnUiThread(new CaptureDrawRunnable(new Canvas(bitmap),bitmap));

            } catch (Exception e) {

                runOnUiThread(new CaptureFailedRunnable());

            }
        }

        public class CaptureDrawRunnable implements Runnable {
            public final Canvas canvas;
            public final Bitmap bitmap;

            public CaptureDrawRunnable(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag,"Move 1");

                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag,"Move 2");

                if(stickerViews!=null&&stickerViews.size()>0){
                    for (View sticker : stickerViews) {
                        if(sticker instanceof StickerView){
                            StickerView im=(StickerView)sticker;
                            if(im.getLocked()){
                                im.setLocked(false);
                            }
                        }
                    }
                }
                posterLayout.draw(canvas);
                // The frame background is set only after drawing, so the frame does not appear in
                // the captured bitmap but stays on screen afterwards.
                posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);

                callback.onBitmapReady(bitmap);
            }
        }

        public class CaptureFailedRunnable implements Runnable {

            @Override
            public void run() {
                Log.e(logTag,"Move 3");
                setWaitScreenVisible(false);
                FileUtils.showErrorDialog(OCLandScapActivity.this);
            }
        }
    }



}
