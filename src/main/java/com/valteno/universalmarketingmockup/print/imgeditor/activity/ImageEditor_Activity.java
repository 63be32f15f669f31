/*
 * Runs an image-editing screen that takes a picture from a URI or from the shared AppController
 * bitmap and shows it. The user can flip or mirror the picture here, or open crop, border, filter
 * and magic screens. It hands the result back to the caller. The committed image and its sizes
 * live in static BitmapCache fields. Undo and redo history lives in the static
 * TempImageCache.cachedImages list and its currentIndex cursor. editedBitmap holds a preview that
 * becomes committed only through applyBitmap. Flip and mirror previews need Mirror or Flip to be
 * picked first, then Horizontal or Vertical, then Done (saved through SaveHistoryTask) or Cancel.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.BackgroundTask;
import unnamed.BitmapCache;
import unnamed.ConfirmDialog;
import unnamed.FileUtils;
import unnamed.ImageEditorDismissCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import unnamed.ResourceReleaser;
import unnamed.TempImageCache;

/**
 * One onClick switch handles every button, the undo/redo/reset icons and the tutorial overlay,
 * because each of them is registered with this activity as its listener.
 */
public class ImageEditor_Activity
        extends AppCompatActivity implements View.OnClickListener {
    /**
     * mainImageView shows the committed BitmapCache.currentBitmap, or a pending preview while a
     * flip or mirror is being chosen.
     */
    public ImageView mainImageView;
    public Bitmap editedBitmap;

    /**
     * Set true by the Mirror tab and false by the Flip tab; it decides whether Horizontal/Vertical
     * call mirrorBitmap on the UI thread or start a FlipTask.
     */
    public boolean mirrorMode = false;

    /**
     * Parsed from the "uri" extra and forwarded as a string to the crop, filter and magic screens;
     * a gallery pick replaces it.
     */
    public Uri imageUri;

    /**
     * Instance used for moveCursor, createDecodeOptions and deleteRecursively, while the history
     * list and cursor it works on are static fields of TempImageCache.
     */
    public TempImageCache imageHistory;

    public View tutoView;
    /**
     * Guards onPostResume so the tutorial animation plays once per activity instance; a recreated
     * activity shows it again.
     */
    public boolean tutoShown = false;
    public LinearLayout subTabBar, cancelApplyBar;
    public RelativeLayout progressLayout;
    public TextView verticalText, horizontalText;
    public ImageButton subOptionsButton;
    public ImageView verticalIcon, horizontalIcon;
    public ImageView undoView, redoView, resetView, undoCountView, redoCountView;

    /**
     * Badge drawables indexed by a step count; countIndex is -1 when no badge is derived from the
     * history.
     */
    public Integer[] countIcons;
    public int countIndex;
    /**
     * Read from the "Mode" extra and handed back unchanged in the result's "Mode" extra.
     */
    public String mode;

    /**
     * "1" hides the gallery button and enables the media scan and toast in finishWithResult;
     * savedWidth/savedHeight stay 0 when no shared bitmap existed at startup, which turns that
     * scan off.
     */
    public String saveToSd = "";
    public int savedWidth = 0, savedHeight = 0;

    /**
     * Filled in asynchronously once the ad container has been posted to, so each lifecycle method
     * checks it for null first.
     */
    public AdView adView;

    /**
     * Packs the arguments into the extras that onCreate reads back, so the key strings must match
     * there; the caller later gets "Mode", "path" and "currentIndex" back for requestCode.
     */
    public static void startEditor(
            final Activity activity,
            final String uri,
            final String mode,
            final int screenOrientation,
            final int printDocumentFlowOption,
            final String saveToSd, int requestCode) {
        final Intent galleryIntent = new Intent(activity, ImageEditor_Activity.class);
        galleryIntent.putExtra("uri", uri);
        galleryIntent.putExtra("Mode", mode);
        galleryIntent.putExtra("orientation", screenOrientation);
        galleryIntent.putExtra("type", printDocumentFlowOption);
        galleryIntent.putExtra("savetosd", saveToSd);
        activity.startActivityForResult(galleryIntent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that inflated views
        // pick it up.
        setTheme(AppController.getInstance().theme.styleRes);

        // getInt returns 0 for a missing key, so absent "type" or "orientation" values fall
        // through to the defaults below.
        Bundle getData = getIntent().getExtras();
        imageType = getData.getInt("type");
        orientation = getData.getInt("orientation");
        saveToSd = getData.getString("savetosd");
        // Orientation 2 locks sensor landscape and 3 locks sensor portrait; any other value leaves
        // the manifest or system default.
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // The size is read before any code here replaces the shared bitmap; finishWithResult
        // treats a zero side as having had no source bitmap.
        if (AppController.getInstance().bitmap != null) {
            savedWidth = AppController.getInstance().bitmap.getWidth();
            savedHeight = AppController.getInstance().bitmap.getHeight();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgeditor_activity_main);

        View view = findViewById(R.id.toolbar);
        new StringBuilder().append("onCreate: view ").append(view);
        if (view!=null)
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mainImageView = findViewById(R.id.main_image_view);
        Button galleryButton = findViewById(R.id.button_gallery);
        progressLayout = findViewById(R.id.reletive_progress);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        final FrameLayout adContainer = findViewById(R.id.adView);
        // post defers the banner request until the runnable is dequeued on the UI thread after
        // onCreate, by which point the container is attached to the window.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adView = AppController.getInstance().loadBannerAd(ImageEditor_Activity.this, adContainer);
            }
        });


        subOptionsButton = findViewById(R.id.hide_sub_options);
        LinearLayout cropButton = findViewById(R.id.lyAction_crop);
        LinearLayout borderView = findViewById(R.id.lyAction_border);
        LinearLayout filterButton = findViewById(R.id.lyAction_filter);
        LinearLayout magicButton = findViewById(R.id.lyAction_magic);
        LinearLayout saveButton = findViewById(R.id.lyAction_Save);
        LinearLayout mirrorView = findViewById(R.id.lyAction_mirror);
        LinearLayout flipView = findViewById(R.id.lyAction_flip);
        LinearLayout verticalView = findViewById(R.id.lyAction_vertical);
        LinearLayout horizontalView = findViewById(R.id.lyAction_horizontal);
        cancelApplyBar = findViewById(R.id.lay_cancel_apply);
        ImageView btnActionCancel = findViewById(R.id.btnActionCancel);
        ImageView btnActionDone = findViewById(R.id.btnActionDone);
        tutoView = findViewById(R.id.lyTuto);
        tutoView.setOnClickListener(this);

        subTabBar = findViewById(R.id.sub_tab_bar);
        verticalText = findViewById(R.id.textView_vertical);
        horizontalText = findViewById(R.id.textView_horizontal);
        horizontalIcon = findViewById(R.id.btnAction_horizontal);
        verticalIcon = findViewById(R.id.btnAction_vertical);

        // A fresh editor puts the static cursor back to 0, and countIndex -1 means no badge has
        // been computed yet.
        imageHistory = new TempImageCache();
        TempImageCache.currentIndex = 0;
        countIndex = -1;
        // Entry n is the badge for n steps; entry 0 is 0, so setImageResource(0) clears the badge.
        // With ten entries, counts above 9 are caught by the length checks before indexing.
        Integer[] countIconsValue = {
                0,
                R.drawable.main_count_1,
                R.drawable.main_count_2,
                R.drawable.main_count_3,
                R.drawable.main_count_4,
                R.drawable.main_count_5,
                R.drawable.main_count_6,
                R.drawable.main_count_7,
                R.drawable.main_count_8,
                R.drawable.main_count_9
        };
        countIcons = countIconsValue;
        undoView = findViewById(R.id.main_undo);
        redoView = findViewById(R.id.main_redo);
        resetView = findViewById(R.id.main_reset);
        ImageView resetCountView = findViewById(R.id.main_reset_count);
        undoCountView = findViewById(R.id.main_undo_count);
        redoCountView = findViewById(R.id.main_redo_count);

        undoView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        btnActionCancel.setOnClickListener(this);
        btnActionDone.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        borderView.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        magicButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        mirrorView.setOnClickListener(this);
        flipView.setOnClickListener(this);
        verticalView.setOnClickListener(this);
        horizontalView.setOnClickListener(this);

        mainImageView.setImageURI(null);

        uriString = getData.getString("uri");
        imageUri = Uri.parse(uriString);
        mode = getData.getString("Mode");

        // When saving to storage is requested, the user cannot swap in a new gallery image.
        if (saveToSd != null && saveToSd.equals("1")) {
            galleryButton.setVisibility(View.GONE);
        }

        // A non-empty uri loads asynchronously through ImageLoader; otherwise the shared
        // AppController bitmap is applied at once. Both paths end in applyBitmap followed by
        // refreshCountViews.
        try {
            if (uriString != null && !uriString.equals("")) {
                    ImageLoader.getInstance().loadImage(imageUri.toString(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressLayout.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressLayout.setVisibility(View.GONE);
                            // A null image leaves the view empty and BitmapCache untouched.
                            if (loadedImage != null){
                                applyBitmap(loadedImage);
                                refreshCountViews();
                            }
                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
                            progressLayout.setVisibility(View.GONE);
                        }
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            progressLayout.setVisibility(View.GONE);
                        }
                    });
            } else {
                if (AppController.getInstance().bitmap != null){
                    applyBitmap(AppController.getInstance().bitmap);
                    refreshCountViews();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Commits bm by storing it in BitmapCache and setting the preview, scaled and display sizes to
     * its own size. It does not update mainImageView, so every caller sets the view itself.
     * refreshCountViews later allocates its blank bitmap from displayWidth/displayHeight.
     */
    public final void applyBitmap(Bitmap bm) {
        BitmapCache.hasBitmap = true;
        BitmapCache.setBitmap(true, bm);
        BitmapCache.previewWidth = bm.getWidth();
        BitmapCache.previewHeight = bm.getHeight();
        BitmapCache.scaledWidth = bm.getWidth();
        BitmapCache.scaledHeight = bm.getHeight();
        BitmapCache.displayWidth = bm.getWidth();
        BitmapCache.displayHeight = bm.getHeight();
        int abc = BitmapCache.displayWidth * BitmapCache.redoSteps * BitmapCache.displayHeight;

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a side-by-side image twice as long on the mirror axis. Example: a 400x300 source
     * mirrored horizontally gives 800x300, with the source at x 0..399 and its left-right flip at
     * 400..799; vertically it gives 400x600.
     */
    public static Bitmap mirrorBitmap(Bitmap src, boolean vertical) {
        /*
          Assemble the source and its mirrored copy into one image
         */
        int width = src.getWidth();
        int height = src.getHeight();
        int additionalWidth = 0;
        int additionalHeight = 0;

        // Create an inverter matrix
        Matrix matrix = new Matrix();
        // Mirrored copy of the source at full size
        Bitmap mirrored;
        //  if vertical
        if (vertical) {
            // A scale of -1 on y turns the copy upside down, and on x it reverses left and right;
            // createBitmap applies the matrix to produce a flipped copy of the same size, without
            // filtering.
            matrix.preScale(1.0f, -1.0f);
            mirrored = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        } else {
            matrix.preScale(-1.0f, 1.0f);
            mirrored = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        }

        // Target bitmap, twice the source size along the mirror axis
        Bitmap dst;
        if (vertical) {
            // The additional sizes are 0, so the target is exactly double; raising them would
            // leave unpainted transparent margin.
            dst = Bitmap.createBitmap(width + additionalWidth, height * 2 + additionalHeight, Bitmap.Config.ARGB_8888);
        } else {
            dst = Bitmap.createBitmap(width * 2 + additionalWidth, height + additionalHeight, Bitmap.Config.ARGB_8888);
        }

        // Draw onto the target bitmap
        Canvas canvas = new Canvas(dst);
        // first draw the source bitmap
        canvas.drawBitmap(src, 0, 0, null);

        // Gap between the source and the mirrored copy
        int fillerHeight = 0;
        int fillerWidth = 0;

        // Color white
        int paintColor = 0xFFFFFFFF;
        Paint pDraw = new Paint();
        pDraw.setColor(paintColor);

        // fill the gap
        if (vertical) {
            // With a filler of 0 this rectangle has zero height (or width) and paints nothing; a
            // positive filler would draw a white band and push the copy further out.
            canvas.drawRect(0, height, width, height + fillerHeight, pDraw);
        } else {
            canvas.drawRect(width, 0, width + fillerWidth, height, pDraw);
        }


        // add the mirrored copy next to the source
        if (vertical) {
            canvas.drawBitmap(mirrored, 0, height + fillerHeight, null);
        } else {
            canvas.drawBitmap(mirrored, width + fillerWidth, 0, null);
        }

        // last add a gradient on a mirror
        Paint pShader = new Paint();
        // The gradient runs across only the mirrored half. Under DST_IN the existing pixels are
        // multiplied by the shader's alpha, so with both ends fully opaque the copy keeps full
        // opacity; a lower end alpha would fade the reflection.
        pShader.setShader(vertical
                ? new LinearGradient(0, src.getHeight(), 0,
                dst.getHeight() + 0, 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP)
                : new LinearGradient(src.getWidth(), 0, dst.getWidth()+0, 0, 0xFFFFFFFF,
                0xFFFFFFFF, Shader.TileMode.CLAMP));

        pShader.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (vertical) {
            canvas.drawRect(0, height, width, dst.getHeight() + 0, pShader);
        } else {
            canvas.drawRect(width, 0, dst.getWidth()+0, height, pShader);
        }
        return dst;
    }


    /**
     * Shows the committed bitmap and sets the undo/redo badges from the static history. Example: 4
     * entries with currentIndex 2 show undo badge countIcons[2] and redo badge
     * countIcons[4-1-2]=countIcons[1]. countIcons is indexed directly here, so currentIndex must
     * be within 0..9.
     */
    public final void refreshCountViews(){
        if (BitmapCache.hasBitmap) {
            editedBitmap = Bitmap.createBitmap(BitmapCache.displayWidth, BitmapCache.displayHeight, Bitmap.Config.ARGB_8888);
            mainImageView.setImageBitmap(BitmapCache.currentBitmap);
            countIndex = -1;
            ArrayList<TempImageCache.CachedImage> history = TempImageCache.cachedImages;
            // A single entry leaves nothing to undo or redo, so the badges keep their current
            // images.
            if (history.size() > 1) {
                countIndex = TempImageCache.currentIndex;
                // At index 0 the badge entry is 0, so the undo icon is not switched on.
                if (countIcons[countIndex] != 0) {
                    undoView.setImageResource(R.drawable.undo_switch);
                }
                undoCountView.setImageResource(countIcons[countIndex]);
                if (history.size() - 1 > countIndex) {
                    redoView.setImageResource(R.drawable.redo_switch);
                    redoCountView.setImageResource(countIcons[history.size() - 1 - countIndex]);
                }
            }
            // Reset is enabled whenever any bitmap has been committed, even without history.
            resetView.setImageResource(R.drawable.main_reset_switch);
        }
    }

    /**
     * Collapses the flip/mirror sub-tab bar and its toggle only when the bar is showing; the
     * cancel/apply bar is left alone.
     */
    public void hideSubOption(View v) {
        if (subTabBar.getVisibility() == View.VISIBLE) {
            subOptionsButton.setVisibility(View.GONE);
            subTabBar.setVisibility(View.GONE);
        }
    }

    /**
     * savedPath is returned to the caller as "path". It stays empty unless Save wrote a file or a
     * gallery pick stored the picked URI string.
     */
    public String savedPath = "";
    /**
     * imageType is forwarded to every sub-screen and to the picker, and a value of 375 selects
     * save variant 2; orientation is forwarded to the picker.
     */
    public int imageType, orientation;
    public String uriString;
    /**
     * These are kept so that onDestroy can cancel a save or flip that is still running.
     */
    public SaveHistoryTask saveTask;
    public FlipTask flipTask;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Undo hides the editing bars first so a pending flip/mirror preview cannot be applied
            // over the restored snapshot.
            case R.id.main_undo:
                subOptionsButton.setVisibility(View.GONE);
                subTabBar.setVisibility(View.GONE);
                cancelApplyBar.setVisibility(View.GONE);
                ArrayList<TempImageCache.CachedImage> history = TempImageCache.cachedImages;
                if (!history.isEmpty()) {
                    // Badges and image change only when moveCursor(true) reports success; for an
                    // empty list or a false return nothing is redrawn.
                    if (imageHistory.moveCursor(true)) {
                        // Once the cursor reaches the first entry there is nothing left to undo,
                        // so the icon is switched off.
                        if (TempImageCache.currentIndex == 0) {
                            undoView.setImageResource(R.drawable.main_undo_off);
                        }
                        redoView.setImageResource(R.drawable.redo_switch);
                        undoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                        redoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                        if (countIcons.length > TempImageCache.currentIndex) {
                            undoCountView.setImageResource(countIcons[TempImageCache.currentIndex]);
                        }
                        // The redo count is the number of entries after the cursor: 5 entries with
                        // currentIndex 1 give 5-1-1=3.
                        if (countIcons.length > history.size() - 1 - TempImageCache.currentIndex) {
                            redoCountView.setImageResource(countIcons[history.size() - 1 - TempImageCache.currentIndex]);
                        }

                        // Load bitmap snapshot from image cache
                        BitmapFactory.Options bitmapOptions = imageHistory.createDecodeOptions(TempImageCache.currentIndex);
                        // Create bitmap snapshot from cache image at current position
                        Bitmap mBitmap = BitmapFactory.decodeFile(history.get(TempImageCache.currentIndex).path, bitmapOptions);
                        editedBitmap = mBitmap;
                        if (editedBitmap != null) {
                            applyBitmap(editedBitmap);
                            mainImageView.setImageBitmap(editedBitmap);
                        }
                        // Increase undo steps
                        BitmapCache.undoSteps = BitmapCache.undoSteps+1;
                    }
                }
                int aa = history.size();
                int ab = TempImageCache.currentIndex;

                break;
            case R.id.main_redo:
                subOptionsButton.setVisibility(View.GONE);
                subTabBar.setVisibility(View.GONE);
                cancelApplyBar.setVisibility(View.GONE);
                ArrayList<TempImageCache.CachedImage> historyRedo = TempImageCache.cachedImages;
                if (!historyRedo.isEmpty()) {
                    if (imageHistory.moveCursor(false)) {
                        // At the last entry there is nothing left to redo, so that icon goes off
                        // while undo is switched on.
                        if (TempImageCache.currentIndex == historyRedo.size() - 1) {
                            redoView.setImageResource(R.drawable.main_redo_off);
                        }
                        undoView.setImageResource(R.drawable.undo_switch);
                        undoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                        redoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                        if (countIcons.length > historyRedo.size() - 1 - TempImageCache.currentIndex) {
                            redoCountView.setImageResource(countIcons[historyRedo.size() - 1 - TempImageCache.currentIndex]);
                        }
                        if (countIcons.length > TempImageCache.currentIndex) {
                            undoCountView.setImageResource(countIcons[TempImageCache.currentIndex]);
                        }

                        // Load bitmap snapshot from image cache
                        BitmapFactory.Options bitmapOptions = imageHistory.createDecodeOptions(TempImageCache.currentIndex);
                        // Create bitmap snapshot from cache image at current position
                        Bitmap mBitmap = BitmapFactory.decodeFile(historyRedo.get(TempImageCache.currentIndex).path, bitmapOptions);
                        editedBitmap = mBitmap;
                        if (editedBitmap != null) {
                            applyBitmap(editedBitmap);
                            mainImageView.setImageBitmap(editedBitmap);
                        }
                        // Increase redo steps
                        BitmapCache.redoSteps = BitmapCache.redoSteps+1;
                    }
                }
                break;

            // Reset only asks for confirmation; what happens on an answer is up to
            // ImageEditorDismissCallback, which receives this activity.
            case R.id.main_reset:
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(ImageEditor_Activity.this);
                builder.setMessage(getResources().getString(R.string.reset_to_original_img));
                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.callback = new ImageEditorDismissCallback(ImageEditor_Activity.this);
                ConfirmDialog dialog = builder.create();
                dialog.show();
                break;
            // Request code 1010 is matched in onActivityResult, which swaps in the picked image
            // and clears the history.
            case R.id.button_gallery:
                Intent imagePickerActivity = new Intent(ImageEditor_Activity.this, ImagePickerActivity.class);
                imagePickerActivity.putExtra("order_id", "");
                imagePickerActivity.putExtra("type_id", imageType);
                imagePickerActivity.putExtra("orientation", orientation);
                startActivityForResult(imagePickerActivity, 1010);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;


            // Crop, border, filter and magic use request codes 11, 12, 13 and 13; magic shares the
            // filter screen and is told apart by its "magic" extra. The border screen gets no uri.
            case R.id.lyAction_crop:
                subOptionsButton.setVisibility(View.GONE);
                subTabBar.setVisibility(View.GONE);
                cancelApplyBar.setVisibility(View.GONE);
                Intent cropActivity = new Intent(ImageEditor_Activity.this, Activity_LiveCrop_Rotate.class);
                cropActivity.putExtra("uri", "" + imageUri);
                cropActivity.putExtra("type", imageType);
                startActivityForResult(cropActivity, 11);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyAction_border:
                subOptionsButton.setVisibility(View.GONE);
                subTabBar.setVisibility(View.GONE);
                cancelApplyBar.setVisibility(View.GONE);
                Intent borderActivity = new Intent(ImageEditor_Activity.this, Activity_Border_LiveBorder.class);
                borderActivity.putExtra("type", imageType);
                startActivityForResult(borderActivity, 12);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyAction_filter:
                subOptionsButton.setVisibility(View.GONE);
                subTabBar.setVisibility(View.GONE);
                cancelApplyBar.setVisibility(View.GONE);
                Intent filterActivity = new Intent(ImageEditor_Activity.this, Image_Filter_Activity.class);
                filterActivity.putExtra("uri", "" + imageUri);
                filterActivity.putExtra("type", imageType);
                startActivityForResult(filterActivity, 13);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyAction_magic:
                subOptionsButton.setVisibility(View.GONE);
                subTabBar.setVisibility(View.GONE);
                cancelApplyBar.setVisibility(View.GONE);
                Intent magicActivity = new Intent(ImageEditor_Activity.this, Image_Filter_Activity.class);
                magicActivity.putExtra("uri", "" + imageUri);
                magicActivity.putExtra("magic", "magic");
                magicActivity.putExtra("type", imageType);
                startActivityForResult(magicActivity, 13);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // A file is written only when currentIndex is above 0, meaning at least one edit
            // follows the original entry. Otherwise savedPath keeps its earlier value, which is
            // empty or a picked gallery URI.
            case R.id.lyAction_Save:
                if (TempImageCache.currentIndex > 0) {
                    if (imageType == 375) {
                        savedPath = FileUtils.saveBitmapWithTag(ImageEditor_Activity.this,
                                BitmapCache.currentBitmap,
                                "EDITED_IMAGE", null, null,
                                2, null);
                    } else {
                        savedPath = FileUtils.saveBitmapWithTag(ImageEditor_Activity.this,
                                BitmapCache.currentBitmap,
                                "EDITED_IMAGE", null, null,
                                1, null);
                    }
                }
                subOptionsButton.setVisibility(View.GONE);
                subTabBar.setVisibility(View.GONE);
                cancelApplyBar.setVisibility(View.GONE);
                finishWithResult(savedPath);

                break;

            // Mirror and Flip share the Horizontal/Vertical buttons and relabel them; mirror
            // previews are always built from the committed bitmap.
            case R.id.lyAction_mirror:
                subOptionsButton.setVisibility(View.VISIBLE);
                subTabBar.setVisibility(View.VISIBLE);
                cancelApplyBar.setVisibility(View.GONE);
                horizontalText.setText(getString(R.string.horizontal_mirror));
                verticalText.setText(getString(R.string.vertical_mirror));
                horizontalIcon.setImageResource(R.drawable.ic_action_mirror_horizontal);
                verticalIcon.setImageResource(R.drawable.ic_action_mirror_vertical);
                mirrorMode = true;
                break;
            // Flip seeds editedBitmap with the committed image, and each FlipTask result replaces
            // it. Flips therefore stack before Done: horizontal then vertical gives the image
            // turned by 180 degrees.
            case R.id.lyAction_flip:
                subOptionsButton.setVisibility(View.VISIBLE);
                subTabBar.setVisibility(View.VISIBLE);
                cancelApplyBar.setVisibility(View.GONE);
                horizontalText.setText(getString(R.string.horizontal_flip));
                verticalText.setText(getString(R.string.vertical_flip));
                horizontalIcon.setImageResource(R.drawable.ic_action_flip_horizontal);
                verticalIcon.setImageResource(R.drawable.ic_action_flip_vertical);
                mirrorMode = false;
                editedBitmap = BitmapCache.currentBitmap;
                break;
            case R.id.lyAction_horizontal:
                subOptionsButton.setVisibility(View.VISIBLE);
                subTabBar.setVisibility(View.VISIBLE);
                cancelApplyBar.setVisibility(View.VISIBLE);
                // Each mirror press starts again from currentBitmap, so pressing twice does not
                // mirror the doubled image.
                if (mirrorMode) {
                    editedBitmap = mirrorBitmap(BitmapCache.currentBitmap, false);
                    mainImageView.setImageBitmap(editedBitmap);
                } else {
                    (flipTask = new FlipTask(editedBitmap, 2)).executeOnExecutor(BackgroundTask.executor, new Bitmap[0]);
                }
                break;
            case R.id.lyAction_vertical:
                subOptionsButton.setVisibility(View.VISIBLE);
                subTabBar.setVisibility(View.VISIBLE);
                cancelApplyBar.setVisibility(View.VISIBLE);
                if (mirrorMode) {
                    editedBitmap = mirrorBitmap(BitmapCache.currentBitmap, true);
                    mainImageView.setImageBitmap(editedBitmap);
                } else {
                    (flipTask = new FlipTask(editedBitmap, 1)).executeOnExecutor(BackgroundTask.executor, new Bitmap[0]);
                }
                break;
            // Cancel only puts the committed bitmap back on screen; editedBitmap still holds the
            // discarded preview until the next Flip or Mirror press replaces it.
            case R.id.btnActionCancel:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelApplyBar.setVisibility(View.GONE);
                        subOptionsButton.setVisibility(View.GONE);
                        subTabBar.setVisibility(View.GONE);
                        mainImageView.setImageBitmap(BitmapCache.currentBitmap);
                    }
                });
                break;
            // Done commits the preview off the UI thread; the task shows the progress layout and
            // hides the bars before it runs.
            case R.id.btnActionDone:
                // Save Flipped or Mirrored state into image cache
                (saveTask = new SaveHistoryTask()).executeOnExecutor(BackgroundTask.executor, new Bitmap[0]);
                break;
            case R.id.lyTuto:
                tutoView.setVisibility(View.GONE);
        }
    }

    /**
     * This base listener reveals the second tutorial panel when its animation starts; the end hook
     * loads the fade-in animation but does not start it.
     */
    public class TutoAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation paramAnimation) {
            AnimationUtils.loadAnimation(ImageEditor_Activity.this, R.anim.fade_in_tuto);
        }

        @Override
        public void onAnimationRepeat(Animation paramAnimation) {
        }

        @Override
        public void onAnimationStart(Animation paramAnimation) {
            findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends editedBitmap to the history and commits it. If the history is empty, the committed
     * image is saved first so it becomes the original entry. Example: empty history becomes
     * [original, flipped].
     */
    public class SaveHistoryTask extends BackgroundTask<Bitmap, Object, Bitmap> {
        @Override
        public Bitmap doInBackground(Bitmap... params) {
            TempImageCache cache = new TempImageCache();
            // The stored label depends on mirrorMode as it is when the task runs, not when Done
            // was pressed.
            String effectName = mirrorMode
                    ? getString(R.string.main_mirror_filter)
                    : getString(R.string.main_flip_filter);
            if (TempImageCache.cachedImages.size() == 0) {
                cache.saveBitmap(getApplicationContext(), BitmapCache.currentBitmap, effectName);
            }
            // Entries after the cursor are dropped before the new one is appended, so committing
            // an edit after an undo discards the redo branch.
            cache.removeAfterCurrent(getApplicationContext());
            // Save Flipped or Mirrored state into image cache
            cache.saveBitmap(getApplicationContext(), editedBitmap, effectName);
            if (editedBitmap != null) {
                applyBitmap(editedBitmap);
            }
            return null;
        }

        /**
         * Back on the UI thread the committed image is shown and the badges are recomputed, in the
         * same way as after undo and redo.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            progressLayout.setVisibility(View.GONE);
            mainImageView.setImageBitmap(BitmapCache.currentBitmap);
            ArrayList<TempImageCache.CachedImage> history = TempImageCache.cachedImages;
            if (TempImageCache.currentIndex == history.size() - 1) {
                redoView.setImageResource(R.drawable.main_redo_off);
            }
            undoView.setImageResource(R.drawable.undo_switch);
            undoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
            redoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
            if (countIcons.length > (history.size() - 1) - TempImageCache.currentIndex) {
                redoCountView.setImageResource(countIcons[history.size() - 1 - TempImageCache.currentIndex]);
            }
            if (countIcons.length > TempImageCache.currentIndex) {
                undoCountView.setImageResource(countIcons[TempImageCache.currentIndex]);
            }
        }

        @Override
        public void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            cancelApplyBar.setVisibility(View.GONE);
            subTabBar.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a flipped copy of sourceBitmap in the background without changing it; the copy is
     * only a preview until Done commits it.
     */
    public class FlipTask extends BackgroundTask<Bitmap, Object, Bitmap> {
        public final Bitmap sourceBitmap;
        public final int flipMode;

        public FlipTask(Bitmap src, int mode) {
            this.sourceBitmap = src;
            this.flipMode = mode;
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            Matrix matrix = new Matrix();
            // Mode 1 negates y (top-bottom) and mode 2 negates x (left-right); any other value
            // leaves the identity matrix and gives a plain copy.
            if (this.flipMode == 1) {
                matrix.postScale(1.0f, -1.0f);
            } else if (this.flipMode == 2) {
                matrix.postScale(-1.0f, 1.0f);
            }
            // Filtering is switched on, unlike the mirror copies.
            return Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrix, true);

        }

        @Override
        public void onPostExecute(Bitmap result) {
            ImageEditor_Activity.this.editedBitmap = result;
            ImageEditor_Activity.this.mainImageView.setImageBitmap(editedBitmap);
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Request 1010 swaps in the gallery image and clears the history. Codes 11, 12 and 13 reload
     * the history entry at the shared currentIndex on RESULT_OK, relying on the cursor the
     * sub-screen leaves behind. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 1010: {
                if (intent == null) {
                    break;
                }
                Bundle bundle = intent.getExtras();
                // Only an OK result whose extras carry the picker's selected-URI key is used; a
                // cancelled pick keeps the current image and history.
                if (resultCode == RESULT_OK && bundle != null && bundle.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {

                    //gallery
                    clearHistory();
                    try {
                        clearHistory();
                        uriString = bundle.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                        imageUri = Uri.parse(uriString);
                        new StringBuilder().append("onActivityResult: uri ").append(imageUri);
                        // The picked URI string becomes savedPath, so finishing or going back
                        // returns it to the caller.
                        savedPath = imageUri.toString();

                        // On API 28 and newer the image is decoded from a read-only descriptor
                        // that is closed after decoding; older versions use
                        // MediaStore.Images.Media.getBitmap.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            try {
                                ParcelFileDescriptor parcelFileDescriptor =
                                        getContentResolver().openFileDescriptor(imageUri, "r");
                                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                editedBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                                parcelFileDescriptor.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            editedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        }
                        // A null decode leaves the previous committed image and view as they were,
                        // even though the history has already been cleared.
                        if (editedBitmap != null) {
                            applyBitmap(editedBitmap);
                            mainImageView.setImageBitmap(editedBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 13: {
                if (requestCode == 13 && resultCode == RESULT_OK) {
                    // Badge and icon updates follow the same rules as redo, with the length checks
                    // keeping the indexes inside countIcons.
                    if (TempImageCache.currentIndex == TempImageCache.cachedImages.size() - 1) {
                        redoView.setImageResource(R.drawable.main_redo_off);
                    }
                    undoView.setImageResource(R.drawable.undo_switch);
                    undoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                    redoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                    int size = TempImageCache.cachedImages.size();
                    if (countIcons.length > (size - 1) - TempImageCache.currentIndex) {
                        redoCountView.setImageResource(countIcons[(size - 1) - TempImageCache.currentIndex]);
                    }
                    Integer[] numArr = countIcons;
                    if (numArr.length > TempImageCache.currentIndex) {
                        undoCountView.setImageResource(numArr[TempImageCache.currentIndex]);
                    }
                    BitmapFactory.Options createDecodeOptions = imageHistory.createDecodeOptions(TempImageCache.currentIndex);
                    Bitmap decodeFile = BitmapFactory.decodeFile(TempImageCache.cachedImages.get(TempImageCache.currentIndex).path, createDecodeOptions);
                    editedBitmap = decodeFile;
                    if (decodeFile != null) {
                        applyBitmap(decodeFile);
                        mainImageView.setImageBitmap(editedBitmap);
                    }
                    break;
                }
                break;
            }
            case 12: {
                if (requestCode == 12 && resultCode == RESULT_OK) {
                    if (TempImageCache.currentIndex == TempImageCache.cachedImages.size() - 1) {
                        redoView.setImageResource(R.drawable.main_redo_off);
                    }
                    undoView.setImageResource(R.drawable.undo_switch);
                    undoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                    redoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                    int size2 = TempImageCache.cachedImages.size();
                    // The length checks keep the badge index inside countIcons.
                    if (countIcons.length > (size2 - 1) - TempImageCache.currentIndex) {
                        redoCountView.setImageResource(countIcons[(size2 - 1) - TempImageCache.currentIndex]);
                    }
                    if (countIcons.length > TempImageCache.currentIndex) {
                        undoCountView.setImageResource(countIcons[TempImageCache.currentIndex]);
                    }
                    BitmapFactory.Options createDecodeOptions2 = imageHistory.createDecodeOptions(TempImageCache.currentIndex);
                    Bitmap decodeFile2 = BitmapFactory.decodeFile(TempImageCache.cachedImages.get(TempImageCache.currentIndex).path, createDecodeOptions2);
                    editedBitmap = decodeFile2;
                    if (decodeFile2 != null) {
                        applyBitmap(decodeFile2);
                        mainImageView.setImageBitmap(editedBitmap);
                    }
                    break;
                }
                break;
            }
            case 11: {
                if (requestCode == 11 && resultCode == RESULT_OK) {
                    if (TempImageCache.currentIndex == TempImageCache.cachedImages.size() - 1) {
                        redoView.setImageResource(R.drawable.main_redo_off);
                    }
                    // Crop also checks that the cursor is not negative and that the redo count
                    // fits countIcons before doing any indexing.
                    if (TempImageCache.currentIndex >= 0 && countIcons.length > (TempImageCache.cachedImages.size() - 1) - TempImageCache.currentIndex) {
                        undoView.setImageResource(R.drawable.undo_switch);
                        undoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                        redoCountView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.count_fade));
                        int size3 = TempImageCache.cachedImages.size();
                        redoCountView.setImageResource(countIcons[(size3 - 1) - TempImageCache.currentIndex]);
                        if (countIcons.length > TempImageCache.currentIndex) {
                            undoCountView.setImageResource(countIcons[TempImageCache.currentIndex]);
                        }
                        BitmapFactory.Options createDecodeOptions3 = imageHistory.createDecodeOptions(TempImageCache.currentIndex);
                        Bitmap decodeFile3 = BitmapFactory.decodeFile(TempImageCache.cachedImages.get(TempImageCache.currentIndex).path, createDecodeOptions3);
                        editedBitmap = decodeFile3;
                        if (decodeFile3 != null) {
                            applyBitmap(decodeFile3);
                            mainImageView.setImageBitmap(editedBitmap);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * The parameter holds the path sent back as "path", and the field this.mode goes out as
     * "Mode". The shared AppController bitmap is set to the committed image before clearHistory
     * runs, so the caller keeps the edited result even though clearHistory then commits the
     * original entry again.
     */
    public final void finishWithResult(String mode) {
        AppController.getInstance().bitmap = BitmapCache.currentBitmap;

        // The media scan and toast run only with saveToSd "1", a non-zero starting size and a
        // non-empty path. Both branches then clear the history and return RESULT_OK.
        if (saveToSd != null && saveToSd.equals("1") && !(savedWidth == 0 || savedHeight == 0 || mode == null || mode.equals(""))) {
            FileUtils.scanMediaFile(ImageEditor_Activity.this, mode);
            Toast.makeText(ImageEditor_Activity.this, "Image Saved", Toast.LENGTH_SHORT).show();
            clearHistory();
            System.gc();


            Intent returnIntent = new Intent();
            returnIntent.putExtra("Mode", this.mode);
            returnIntent.putExtra("path", mode);
            returnIntent.putExtra("currentIndex", TempImageCache.currentIndex);
            setResult(RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            clearHistory();
            System.gc();

            Intent returnIntent = new Intent();
            returnIntent.putExtra("Mode", this.mode);
            returnIntent.putExtra("path", mode);
            returnIntent.putExtra("currentIndex", TempImageCache.currentIndex);
            setResult(RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
    /**
     * If the first history entry has a path, its snapshot is decoded and committed, reverting the
     * image to the original. The snapshot files are then deleted, the list emptied, undo/redo
     * switched off and both badges cleared with resource 0.
     */
    public final void clearHistory() {
        ArrayList<TempImageCache.CachedImage> history = TempImageCache.cachedImages;
        if (history.size() > 0) {
            if (history.get(0).path != null) {
                BitmapFactory.Options bitmapOptions = BitmapCache.decodeOptions;
                Bitmap mBitmap = BitmapFactory.decodeFile(history.get(0).path, bitmapOptions);
                editedBitmap = mBitmap;
                if (editedBitmap != null) {
                    applyBitmap(editedBitmap);
                    mainImageView.setImageBitmap(editedBitmap);
                }
            }
        }
        imageHistory.deleteRecursively(getApplicationContext(), null);
        history.removeAll(history);
        history.clear();
        undoView.setImageResource(R.drawable.main_undo_off);
        redoView.setImageResource(R.drawable.main_redo_off);
        undoCountView.setImageResource(0);
        redoCountView.setImageResource(0);
    }

    /**
     * Back returns RESULT_OK with an empty path through the same finish sequence, unless a gallery
     * pick set savedPath earlier.
     */
    @Override
    public void onBackPressed() {
        finishWithResult("");
    }

    /**
     * Running tasks are cancelled so their callbacks do not touch the views of a destroyed
     * activity. The banner is detached and destroyed, and ResourceReleaser.release is called last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (saveTask != null) {
            saveTask.cancel(true);
        }

        if (flipTask != null) {
            flipTask.cancel(true);
        }


        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }

        ResourceReleaser.release();
    }

    /**
     * The banner is paused and resumed with the activity only once it has been created.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * Plays the tutorial once: both panels start hidden, the first fades in, and when it ends the
     * second fades in with the base listener revealing it. The overriding onAnimationEnd replaces
     * the base version for the first panel.
     */
    @Override
    public void onPostResume() {
        super.onPostResume();
        if (!tutoShown) {
            tutoView.setVisibility(View.VISIBLE);
            findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            Animation animationIN = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            animationIN.setAnimationListener(new TutoAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animationIN = AnimationUtils.loadAnimation(ImageEditor_Activity.this, R.anim.fade_in_tuto);
                    animationIN.setAnimationListener(new TutoAnimationListener());
                    findViewById(R.id.lyTutoCreation2).startAnimation(animationIN);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);
                }
            });
            findViewById(R.id.lyTutoCreation1).startAnimation(animationIN);
            tutoShown = true;
        }
    }
}
