/*
 * Shows an editing screen for the cached source bitmap: the user picks one adjustment (brightness,
 * color overlay, contrast, exposure, saturation or vignette), drags a slider and sees a preview.
 * onClick sets the slider range and the selected action id, then dispatchAction posts that
 * action's setup runnable. Each slider change restarts a Timer; 200 ms after the last change it
 * runs the matching task class, which posts a runnable back to the UI thread. That runnable reads
 * minValue, stepSize and the progress, calls one of the static filters here or the vignette
 * processor, stores the result in filteredBitmap and shows it in placeholderImage. Each preview
 * starts again from BitmapCache.currentBitmap rather than from the previous preview.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Timer;

import unnamed.BitmapCache;
import unnamed.ApplyFilterTask;
import unnamed.ActivityBitmapUpdater;
import unnamed.FilterApplyTask;
import unnamed.ContrastApplyTask;
import unnamed.CurveFilterTask;
import unnamed.ImageFilterLoader;
import unnamed.FilterProcessor;
import unnamed.ResourceReleaser;
import unnamed.SaturationFilterTask;
import unnamed.ActivityScaleTask;

/**
 * Serves both as the slider's change listener and as the click listener for every action row and
 * for the cancel and done buttons, all registered in onCreate.
 */
public class Image_Filter_Activity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Created in onCreate with 100. VignetteRunnable replaces it on every vignette preview.
     */
    public FilterProcessor vignetteEffect;
    public ImageView placeholderImage;
    public SeekBar seekBar;
    public TextView titleView;
    public LinearLayout seekBarLayout;
    public RelativeLayout progressLayout;
    /**
     * The preview runnables read minValue and stepSize to turn progress into a filter value, and
     * onClick sets both per action. selectedActionId stays 0 until an action is clicked, so
     * onProgressChanged ignores slider moves before that.
     */
    public int minValue, maxValue = 10, selectedActionId, stepSize = 1;
    /**
     * Taken from BitmapCache.currentBitmap when the activity object is built. It holds the latest
     * preview result, which can be null when a filter gets a null source.
     */
    public Bitmap filteredBitmap = BitmapCache.currentBitmap;
    public AdView adView;
    /**
     * Shared by every slider preview. Each progress change cancels it and schedules on a new one,
     * so at most one task is waiting on it.
     */
    public Timer timer = new Timer();
    /**
     * Set from the magic extra in onCreate and may be null. Only the exact value magic selects the
     * magic title and layout.
     */
    public String filterMode = "";

    public void hideOption(View view) {
        finish();
        // Called right after finish() so the closing uses a fade instead of the default
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Only the back path notifies ActivityHelper; hideOption and onButtonClose skip this call.
        ActivityHelper.onActivityClosed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void onButtonClose(View view) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(final View clickedView) {
        int selectedViewId = clickedView.getId();

        // Each case stores the clicked id as selectedActionId. That id picks the task type in
        // onProgressChanged and the setup runnable in dispatchAction. onClick already runs on the
        // UI thread, so each runOnUiThread here runs its runnable at once.
        switch (selectedViewId) {
            case R.id.btnActionCancel:
                runOnUiThread(new Runnable() {
                    public void run() {
                        // filterMode is null when the intent has no magic extra, hence the check
                        // before equals.
                        if ((filterMode != null) && filterMode.equals("magic")) {
                            // Magic
                            titleView.setText(getString(R.string.magic));
                        } else {
                            // Filter
                            titleView.setText(getString(R.string.filter));
                        }

                        // With the slider hidden and btnActionCancel as the selected action, later
                        // slider events match no case in onProgressChanged.
                        seekBarLayout.setVisibility(View.GONE);
                        selectedActionId = clickedView.getId();

                        // Discards the preview by pointing filteredBitmap back at the cached
                        // source and showing it again. Cancel does not go through dispatchAction.
                        filteredBitmap = BitmapCache.currentBitmap;
                        placeholderImage.setImageBitmap(filteredBitmap);
                    }
                });
                break;
            case R.id.btnActionDone:
                runOnUiThread(new Runnable() {
                    public void run() {
                        if ((filterMode != null) && filterMode.equals("magic")) {
                            // Magic
                            titleView.setText(getString(R.string.magic));
                        } else {
                            // Filter
                            titleView.setText(getString(R.string.filter));
                        }

                        seekBarLayout.setVisibility(View.GONE);
                        // As with cancel, making btnActionDone the selected action stops slider
                        // events from producing previews.
                        selectedActionId = clickedView.getId();
                        // Done goes through dispatchAction, which posts ImageFilterLoader. The value
                        // 2.0 is passed but ImageFilterLoader does not receive it.
                        dispatchAction(Image_Filter_Activity.this, selectedActionId, 2.0f);
                    }
                });
                break;
            case R.id.lyActionBrightness:
                // minValue -100, together with the slider's 0..100 and the runnable's factor of 2,
                // makes progress 50 the neutral point where the image is unchanged.
                minValue = -100;
                maxValue = 250;
                stepSize = 1;
                runOnUiThread(new Runnable() {
                    public void run() {
                        titleView.setText(getString(R.string.brightness));
                        seekBarLayout.setVisibility(View.VISIBLE);
                        seekBar.setMax(100);
                        seekBar.setProgress(50);
                        selectedActionId = clickedView.getId();
                        dispatchAction(Image_Filter_Activity.this, selectedActionId, 0.0f);
                    }
                });
                break;
            case R.id.lyActionColorOver:
                maxValue = 255;
                minValue = 0;
                stepSize = 1;
                runOnUiThread(new Runnable() {
                    public void run() {
                        titleView.setText(getString(R.string.coloroverlay));
                        // The maximum works out to (255 - 0) / 1 = 255, one slider step per angle
                        // value that HueRunnable uses.
                        seekBar.setMax((maxValue - minValue) / stepSize);
                        seekBar.setProgress(0);
                        seekBarLayout.setVisibility(View.VISIBLE);
                        selectedActionId = clickedView.getId();
                        dispatchAction(Image_Filter_Activity.this, selectedActionId, 0.0f);
                    }
                });
                break;
            case R.id.lyActionContras:
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Here the range fields are set inside the runnable; because it runs at
                        // once, they are still set before the slider is reset.
                        stepSize = 1;
                        maxValue = 100;
                        minValue = 0;
                        titleView.setText(getString(R.string.contrast));
                        seekBarLayout.setVisibility(View.VISIBLE);
                        seekBar.setMax(100);
                        seekBar.setProgress(0);
                        selectedActionId = clickedView.getId();
                        dispatchAction(Image_Filter_Activity.this, selectedActionId, 0.0f);
                    }
                });
                break;
            case R.id.lyActionCurve:
                // Curve drives the exposure preview and shows the exposure title. minValue 1 makes
                // progress 0 a multiplier of 1, which leaves the image unchanged.
                stepSize = 0;
                maxValue = 5;
                minValue = 1;
                runOnUiThread(new Runnable() {
                    public void run() {
                        titleView.setText(getString(R.string.exposure));
                        seekBar.setMax(100);
                        seekBar.setProgress(0);
                        seekBarLayout.setVisibility(View.VISIBLE);
                        selectedActionId = clickedView.getId();
                        dispatchAction(Image_Filter_Activity.this, selectedActionId, 1.0f);
                    }
                });
                break;
            case R.id.lyActionSaturation:
                // minValue 0 means progress 0 gives the unchanged image, because applySaturation's
                // factor is then 0/100 + 1 = 1.
                stepSize = 0;
                maxValue = 255;
                minValue = 0;
                runOnUiThread(new Runnable() {
                    public void run() {
                        titleView.setText(getString(R.string.saturation));
                        seekBar.setMax(100);
                        seekBar.setProgress(0);
                        seekBarLayout.setVisibility(View.VISIBLE);
                        selectedActionId = clickedView.getId();
                        dispatchAction(Image_Filter_Activity.this, selectedActionId, 0.0f);
                    }
                });
                break;
            case R.id.lyActionVignette:
                // Vignette leaves minValue, maxValue and stepSize from the previous action, since
                // its runnable passes the raw progress 0..255 as the level.
                runOnUiThread(new Runnable() {
                    public void run() {
                        titleView.setText(getString(R.string.vignette));
                        seekBar.setMax(255);
                        seekBar.setProgress(0);
                        seekBarLayout.setVisibility(View.VISIBLE);
                        selectedActionId = clickedView.getId();
                        dispatchAction(Image_Filter_Activity.this, selectedActionId, 0.0f);
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(AppController.getInstance().theme.styleRes);

        // The extras are read without a null check, so the launching intent must carry them.
        Bundle bundle = getIntent().getExtras();

        bundle.getInt("type");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_filter_activity_main);

        // The completion callback does nothing, and nothing below waits for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final FrameLayout adContainer = (FrameLayout) findViewById(R.id.adView);
        // Posting to the container runs the banner load after onCreate has returned and the layout
        // is in place.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = AppController.getInstance().loadBannerAd(
                        Image_Filter_Activity.this, adContainer);
            }
        });

        this.seekBarLayout = (LinearLayout) findViewById(R.id.linearLayout_seekbar);
        LinearLayout filterContainer = (LinearLayout) findViewById(R.id.lin_filter);
        LinearLayout magicContainer = (LinearLayout) findViewById(R.id.lin_magic);
        this.titleView = (TextView) findViewById(R.id.imageeditor_title);
        LinearLayout contrast = (LinearLayout) findViewById(R.id.lyActionContras);
        LinearLayout brightness = (LinearLayout) findViewById(R.id.lyActionBrightness);
        LinearLayout saturation = (LinearLayout) findViewById(R.id.lyActionSaturation);
        LinearLayout colorover = (LinearLayout) findViewById(R.id.lyActionColorOver);
        LinearLayout curve = (LinearLayout) findViewById(R.id.lyActionCurve);
        LinearLayout vignette = (LinearLayout) findViewById(R.id.lyActionVignette);
        this.progressLayout = (RelativeLayout) findViewById(R.id.reletive_progress);
        ImageView cancelAction = (ImageView) findViewById(R.id.btnActionCancel);
        ImageView doneAction = (ImageView) findViewById(R.id.btnActionDone);
        this.seekBar = (SeekBar) findViewById(R.id.seekBar_value);
        // With this activity as the listener, every slider change goes through onProgressChanged.
        this.seekBar.setOnSeekBarChangeListener(this);
        // All six action rows and both buttons share onClick, which branches on the view id.
        contrast.setOnClickListener(this);
        brightness.setOnClickListener(this);
        saturation.setOnClickListener(this);
        colorover.setOnClickListener(this);
        curve.setOnClickListener(this);
        vignette.setOnClickListener(this);
        cancelAction.setOnClickListener(this);
        doneAction.setOnClickListener(this);
        this.vignetteEffect = new FilterProcessor(this, 100);

        // The magic extra decides which container of action rows is shown. filterMode keeps the
        // value for the titles that onClick sets.
        filterMode = bundle.getString("magic");
        if ((filterMode != null) && filterMode.equals("magic")) {
            // Magic
            this.titleView.setText(getString(R.string.magic));
            magicContainer.setVisibility(View.VISIBLE);
            filterContainer.setVisibility(View.GONE);
        } else {
            // Filter
            this.titleView.setText(getString(R.string.filter));
            magicContainer.setVisibility(View.GONE);
            filterContainer.setVisibility(View.VISIBLE);
        }

        RecyclerView filterThumbnailList = (RecyclerView) findViewById(R.id.thumbnails);
        this.placeholderImage = (ImageView) findViewById(R.id.place_holder_imageview);
        // The preview starts with the unfiltered cached source.
        this.placeholderImage.setImageBitmap(BitmapCache.currentBitmap);
    }

    @Override
    public void onDestroy() {
        // adView stays null if the posted banner load never assigned it. Otherwise its listener is
        // cleared and the view destroyed before super.onDestroy.
        if (this.adView != null) {
            this.adView.setAdListener(null);
            this.adView.destroy();
            this.adView = null;
        }
        super.onDestroy();
        // Runs after the activity's own teardown has finished.
        ResourceReleaser.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner pauses with the activity and resumes in onResume. Both skip the call while
        // the posted load has not set adView.
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each change restarts the timer, so the filter is applied only once the slider settles.
        switch (this.selectedActionId) {
            case R.id.lyActionBrightness:
                // Cancelling drops any task still waiting. A new Timer is needed because a
                // cancelled Timer rejects further schedule calls.
                this.timer.cancel();
                this.timer = new Timer();
                // The progress is captured in the task now. For example, moving 10, 20 and 30
                // within 200 ms schedules three tasks, but only the one for 30 runs.
                this.timer.schedule(new BrightnessTask(this, progress), 200);
                break;
            case R.id.lyActionColorOver:
                this.timer.cancel();
                this.timer = new Timer();
                // Color overlay previews through HueTask, which rotates hue by the progress value.
                this.timer.schedule(new HueTask(this, progress), 200);
                break;
            case R.id.lyActionContras:
                this.timer.cancel();
                this.timer = new Timer();
                this.timer.schedule(new ContrastTask(this, progress), 200);
                break;
            case R.id.lyActionCurve:
                this.timer.cancel();
                this.timer = new Timer();
                // Curve previews through ExposureTask, which matches the exposure title it shows.
                this.timer.schedule(new ExposureTask(this, progress), 200);
                break;
            case R.id.lyActionSaturation:
                this.timer.cancel();
                this.timer = new Timer();
                // The saturation task maps progress through minValue and a factor of 0.2.
                this.timer.schedule(new SaturationTask(this, progress), 200);
                break;
            case R.id.lyActionVignette:
                this.timer.cancel();
                this.timer = new Timer();
                // The vignette task passes the raw progress, here 0..255, to the processor as its
                // level.
                this.timer.schedule(new VignetteTask(this, progress), 200);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * No touch handling is needed; previews come from onProgressChanged alone.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Returns a new bitmap of the same size and config with value added to red, green and blue. A
     * null src returns null, and if drawing throws, the unchanged src is returned.
     */
    public static Bitmap applyBrightness(Image_Filter_Activity activity, Bitmap src, float value) {
        Bitmap bitmap;
        if (src != null) {
            bitmap = src;
            try {
                // ColorMatrix reads a row-major 4x5 matrix whose fifth column is an offset, so
                // each color row is channel + value and alpha passes through. Results are clamped
                // to 0..255, so value 40 turns 230 into 255 and 10 into 50.
                ColorMatrix colorMatrix = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, value, 0.0f, 1.0f, 0.0f, 0.0f, value, 0.0f, 0.0f, 1.0f, 0.0f, value, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                // The filter draws into a fresh bitmap rather than changing src, so the cached
                // source keeps its original pixels.
                Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                Canvas c = new Canvas(result);
                RectF rectF = new RectF();
                rectF.set(0.0f, 0.0f, (float) src.getWidth(), (float) src.getHeight());
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                // A null source rectangle means the whole source, and rectF covers the whole
                // result, so nothing is scaled.
                c.drawBitmap(src, null, rectF, paint);
                bitmap = result;
            } catch (Exception e) {
                // Keep the unfiltered bitmap if the filter fails.
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Stretches each color channel around mid-gray. The scale is contrast + 1, and the offset
     * keeps 127.5 fixed, since scale*127.5 + (0.5 - 0.5*scale)*255 = 127.5. A null src returns
     * null.
     */
    public static Bitmap applyContrast(Image_Filter_Activity activity, Bitmap src, float contrast) {
        Bitmap bitmap = null;
        if (src != null) {
            bitmap = src;
            try {
                float scale = contrast + 1.0f;
                // Example: contrast 1 gives scale 2 and translate -127.5, so 100 becomes 72.5 and
                // 200 becomes 272.5, clamped to 255. Contrast 0 gives the identity.
                float translate = ((-0.5f * scale) + 0.5f) * 255.0f;
                // Four rows of five values each; the fourth row passes alpha through unchanged.
                ColorMatrix cmContrast = new ColorMatrix(new float[]{scale, 0.0f, 0.0f, 0.0f, translate, 0.0f, scale, 0.0f, 0.0f, translate, 0.0f, 0.0f, scale, 0.0f, translate, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
                Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
                Canvas canvas = new Canvas(result);
                RectF dest = new RectF();
                dest.set(0.0f, 0.0f, (float) src.getWidth(), (float) src.getHeight());
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cmContrast));
                canvas.drawBitmap(src, null, dest, paint);
                bitmap = result;
            } catch (Exception e) {
                // Keep the unfiltered bitmap if the filter fails.
            }
        }
        return bitmap;
    }

    /**
     * Moves each pixel toward or away from a weighted gray: factor 1 keeps colors, 0 gives gray,
     * and above 1 boosts them. Positive input is tripled first, then the factor is input/100 + 1,
     * so 10 becomes 30 and then 1.3, while -50 stays -50 and becomes 0.5.
     */
    public static Bitmap applySaturation(Image_Filter_Activity activity, Bitmap src, float saturation) {
        Bitmap bitmap = src;
        float value = saturation > 0.0f ? saturation * 3.0f : saturation;
        value = (value / 100.0f) + 1.0f;
        try {
            // Luminance weights that sum to 1, so a gray pixel keeps its value at any factor.
            float rWeight = 0.3086f;
            float gWeight = 0.6094f;
            float bWeight = 0.082f;
            // Each output channel is (1 - value)*weight of every input channel, plus value on its
            // own channel. With value 1 every off-diagonal term is 0 and the matrix is the
            // identity.
            ColorMatrix cm = new ColorMatrix(new float[]{((1.0f - value) * rWeight) + value, (1.0f - value) * gWeight, (1.0f - value) * bWeight, 0.0f, 0.0f, (1.0f - value) * rWeight, ((1.0f - value) * gWeight) + value, (1.0f - value) * bWeight, 0.0f, 0.0f, (1.0f - value) * rWeight, (1.0f - value) * gWeight, ((1.0f - value) * bWeight) + value, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
            // A null src throws here and the exception is caught, so the method then returns null.
            Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
            Canvas canvas = new Canvas(ret);
            RectF dest = new RectF();
            dest.set(0.0f, 0.0f, (float) src.getWidth(), (float) src.getHeight());
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(src, null, dest, paint);
            bitmap = ret;
        } catch (Exception e) {
            // Keep the unfiltered bitmap if the filter fails.
        }
        return bitmap;
    }

    /**
     * Rotates hue by mixing the three color channels with weights built from the cosine and sine
     * of angle. Alpha and offsets stay zero-shifted.
     */
    public static Bitmap applyHueRotation(Image_Filter_Activity activity, Bitmap original, float angle) {
        Bitmap result = original;
        try {
            // The angle is used as radians.
            float cosA = (float) Math.cos((double) angle);
            float sinA = (float) Math.sin((double) angle);
            // At angle 0, cos is 1 and sin is 0, so the first row is 0.787 + 0.213 = 1, -0.715 +
            // 0.715 = 0 and -0.072 + 0.072 = 0, and the matrix is the identity.
            float[] hueMatrix = new float[]{
                    (-0.213f * sinA) + ((0.787f * cosA) + 0.213f),
                    (-0.715f * sinA) + ((-0.715f * cosA) + 0.715f),
                    (0.928f * sinA) + ((-0.072f * cosA) + 0.072f),
                    0.0f, 0.0f,
                    (0.143f * sinA) + ((-0.213f * cosA) + 0.213f),
                    (0.14f * sinA) + ((0.28500003f * cosA) + 0.715f),
                    (-0.283f * sinA) + ((-0.072f * cosA) + 0.072f),
                    0.0f, 0.0f,
                    (-0.787f * sinA) + ((-0.213f * cosA) + 0.213f),
                    (0.715f * sinA) + ((-0.715f * cosA) + 0.715f),
                    (0.072f * sinA) + ((0.928f * cosA) + 0.072f),
                    0.0f, 0.0f,
                    0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                    0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
            ColorMatrix cm = new ColorMatrix(hueMatrix);
            // As in the other filters, a null original fails here and is caught, so the method
            // returns null.
            Bitmap ret = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
            Canvas canvas = new Canvas(ret);
            RectF dest = new RectF();
            dest.set(0.0f, 0.0f, (float) original.getWidth(), (float) original.getHeight());
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            canvas.drawBitmap(original, null, dest, paint);
            result = ret;
        } catch (Exception e) {
            // Keep the unfiltered bitmap if the filter fails.
        }
        return result;
    }

    /**
     * Multiplies red, green and blue by mul with no offset and leaves alpha alone, so mul 1.5
     * turns 100 into 150 and 200 into 255 after clamping. A null src fails inside the try and
     * comes back as null.
     */
    public static Bitmap applyExposure(Image_Filter_Activity activity, Bitmap src, float mul) {
        Bitmap bitmap = src;
        try {
            ColorMatrix cmContrast = new ColorMatrix(new float[]{mul, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, mul, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, mul, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
            Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
            Canvas c = new Canvas(result);
            RectF rectF = new RectF();
            rectF.set(0.0f, 0.0f, (float) src.getWidth(), (float) src.getHeight());
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cmContrast));
            c.drawBitmap(src, null, rectF, paint);
            bitmap = result;
        } catch (Exception e) {
            // Keep the unfiltered bitmap if the filter fails.
        }
        return bitmap;
    }

    /**
     * Maps an action id to its setup runnable and posts it on the activity's UI thread. Every
     * action runnable except cancel and done receives value; ids with no case do nothing.
     */
    public static void dispatchAction(Image_Filter_Activity activity, int actionId, float value) {
        switch (actionId) {
            case R.id.btnActionCancel:
                activity.runOnUiThread(new ActivityBitmapUpdater(activity));
                return;
            case R.id.btnActionDone:
                activity.runOnUiThread(new ImageFilterLoader(activity));
                return;
            case R.id.lyActionBrightness:
                activity.runOnUiThread(new ApplyFilterTask(activity, value));
                return;
            case R.id.lyActionColorOver:
                activity.runOnUiThread(new FilterApplyTask(activity, value));
                return;
            case R.id.lyActionContras:
                activity.runOnUiThread(new ContrastApplyTask(activity, value));
                return;
            case R.id.lyActionCurve:
                activity.runOnUiThread(new CurveFilterTask(activity, value));
                return;
            case R.id.lyActionSaturation:
                activity.runOnUiThread(new SaturationFilterTask(activity, value));
                return;
            case R.id.lyActionVignette:
                activity.runOnUiThread(new ActivityScaleTask(activity, value));
                return;
            default:
                return;
        }
    }
}
