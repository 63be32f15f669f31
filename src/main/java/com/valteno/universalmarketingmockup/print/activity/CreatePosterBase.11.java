package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import unnamed.FontPickerFragment2;
import unnamed.ImageLoadingListener;
import unnamed.ImageTransform;
import unnamed.LoadFailReason;
import unnamed.LocalDatabase;
import unnamed.MoveGestureDetector;
import unnamed.StickerHolder;

// Poster editor activity: image and gesture listeners, the click and seek-bar handlers, and the
// helpers that load posters from the local database and set the visibility of tools and panels.
public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public int orientation;
    public final ArrayList<StickerHolder> listeners = new ArrayList<>();

    public Timer autoSaveTimer;

    public TabLayout tabLayout;
    public int colorIndex;

    public RelativeLayout moveLayout;
    public StickerView textureSticker;
    public String backgroundName;
    public SeekBar opacitySeekBar3;
    public FontPickerFragment2 colorPicker2;
    public SeekBar opacitySeekBar2;
    public TextView titleText2;

    public View anchorView;

    public LinearLayout buttonHolder;
    public LinearLayout errorLayout;

    // last progress of the rotation seek bars
    public int selectedIndex;

    public LinearLayout leftImageButtonHolder;

    public MoveGestureDetector moveDetector;

    public int posterCount;
    public int frameIndex;

    public AnimatorSet animatorSet;
    public View selectedView;



    /**
     * Loads every poster matching the comma-separated ids and stores each row in the shared
     * AppController.posterInfos map, keyed by its 0-based row position. If the cursor is null or
     * empty, nothing is stored and the tabs are not rebuilt.
     */
    public final void loadPosterInfo(String posterIds) {
        Cursor cursor = null;
        try {
            cursor = LocalDatabase.getInstance().queryPosterByAi(posterIds, "POSTER_INFO");
            new StringBuilder().append(" cursor ").append(cursor);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.getCount();
                cursor.moveToFirst();
                // i counts rows, not ids, so the map keys run 0, 1, 2 and so on in cursor order,
                // whatever the poster ids are.
                int i = 0;
                do {
                    // Each row gets a fresh PosterInfo. After the loop the posterInfo field holds
                    // the last row's object.
                    posterInfo = new PosterInfo();
                    String poster_ai = cursor.getString(cursor.getColumnIndex("poster_ai"));
                    String poster_id = cursor.getString(cursor.getColumnIndex("poster_id"));
                    String poster_name = cursor.getString(cursor.getColumnIndex("poster_name"));
                    String poster_used_img = cursor.getString(cursor.getColumnIndex("poster_used_img"));
                    String poster_used_art = cursor.getString(cursor.getColumnIndex("poster_used_art"));
                    int poster_bg_color = cursor.getInt(cursor.getColumnIndex("poster_bg_color"));
                    String poster_bg_path = cursor.getString(cursor.getColumnIndex("poster_bg_path"));
                    String poster_texture = cursor.getString(cursor.getColumnIndex("poster_texture"));
                    String poster_texture_alpha = cursor.getString(cursor.getColumnIndex("poster_texture_alpha"));
                    int poster_texture_is_top = cursor.getInt(cursor.getColumnIndex("poster_texture_is_top"));
                    int poster_number = cursor.getInt(cursor.getColumnIndex("poster_number"));
                    String product_id = cursor.getString(cursor.getColumnIndex("product_id"));

                    String coll_img_id = cursor.getString(cursor.getColumnIndex("coll_img_id"));
                    String coll_img_orientation = cursor.getString(cursor.getColumnIndex("coll_img_orientation"));
                    int linetype = cursor.getInt(cursor.getColumnIndex("coll_index"));
                    String coll_round_progress = cursor.getString(cursor.getColumnIndex("coll_round_progress"));
                    String coll_padding_progress = cursor.getString(cursor.getColumnIndex("coll_padding_progress"));
                    int coll_size_progress = cursor.getInt(cursor.getColumnIndex("coll_size_progress"));
                    int coll_bg_color = cursor.getInt(cursor.getColumnIndex("coll_bg_color"));
                    String coll_bg_path = cursor.getString(cursor.getColumnIndex("coll_bg_path"));
                    String coll_bg_pattern_path = cursor.getString(cursor.getColumnIndex("coll_bg_pattern_path"));
                    int coll_bg_res_id = cursor.getInt(cursor.getColumnIndex("coll_bg_res_id"));
                    String coll_img_matrix = cursor.getString(cursor.getColumnIndex("coll_img_matrix"));
                    String coll_first_x = cursor.getString(cursor.getColumnIndex("coll_first_x"));
                    String coll_first_y = cursor.getString(cursor.getColumnIndex("coll_first_y"));

                    String coll_last_x = cursor.getString(cursor.getColumnIndex("coll_last_x"));
                    String coll_last_y = cursor.getString(cursor.getColumnIndex("coll_last_y"));



                    posterInfo.label = poster_ai;
                    posterInfo.fontPath = poster_id;
                    posterInfo.filePath = poster_name;
                    posterInfo.color = poster_bg_color;
                    posterInfo.fontName = poster_bg_path;
                    posterInfo.type =poster_number;
                    posterInfo.fileName =product_id;

                    // Empty strings are treated like nulls here, so the PosterInfo keeps its
                    // defaults instead of getting an empty value.
                    if (poster_used_art != null && !poster_used_art.equals("")) {
                        posterInfo.setElementIds(poster_used_art);
                    }
                    if (poster_used_img != null && !poster_used_img.equals("")) {
                        posterInfo.setTextIds(poster_used_img);
                    }

                    if (poster_texture != null && !poster_texture.equals("")) {
                        posterInfo.backgroundPath = poster_texture;
                    }
                    if (poster_texture_alpha != null && !poster_texture_alpha.equals("")) {
                        posterInfo.thumbnailPath = poster_texture_alpha;
                    }

                    // -1 in poster_texture_is_top means "not set", and version keeps its default.
                    if (poster_texture_is_top != -1) {
                        posterInfo.version = poster_texture_is_top;
                    }
                    // A collage model is built only when the row has image ids. Its zoom and angle
                    // strings must parse as floats, or a NumberFormatException leaves this method;
                    // the finally block still closes the cursor.
                    if (coll_img_id != null && !coll_img_id.equals("")) {
                        CollageInfoModel collageInfoModel = new CollageInfoModel();
                        collageInfoModel.setMode(linetype);
                        collageInfoModel.setImageIds(coll_img_id);
                        collageInfoModel.setOrientations(coll_img_orientation);
                        collageInfoModel.setZoom(Float.parseFloat(coll_round_progress));
                        collageInfoModel.setAngle(Float.parseFloat(coll_padding_progress));
                        collageInfoModel.setState(coll_size_progress);
                        // Only one background source is kept, in this order: a non-zero color,
                        // then the path, then the pattern path, then the resource id. For example,
                        // a row with color 0 and a non-null path keeps the path and ignores the
                        // rest.
                        if (coll_bg_color != 0) {
                            collageInfoModel.setIndex(coll_bg_color);
                        } else if (coll_bg_path != null) {
                            collageInfoModel.setKey(coll_bg_path);
                        } else if (coll_bg_pattern_path != null) {
                            collageInfoModel.setLabel(coll_bg_pattern_path);
                        } else if (coll_bg_res_id != 0) {
                            collageInfoModel.setCount(coll_bg_res_id);
                        }
                        collageInfoModel.matrix = collageInfoModel.parseMatrix(coll_img_matrix);
                        collageInfoModel.layers = collageInfoModel.parseFloatMatrix(coll_first_x);
                        collageInfoModel.filters = collageInfoModel.parseFloatMatrix(coll_first_y);
                        collageInfoModel.borders = collageInfoModel.parseFloatMatrix(coll_last_x);
                        collageInfoModel.overlays = collageInfoModel.parseFloatMatrix(coll_last_y);
                        posterInfo.collageInfoModel = collageInfoModel;
                    }

                    String sticker_uri = cursor.getString(cursor.getColumnIndex("sticker_uri"));
                    String sticker_img_path = cursor.getString(cursor.getColumnIndex("sticker_img_path"));
                    String sticker_matrix = cursor.getString(cursor.getColumnIndex("sticker_matrix"));
                    String text_color_stroke = cursor.getString(cursor.getColumnIndex("sticker_text_color_stroke"));
                    String text_color = cursor.getString(cursor.getColumnIndex("sticker_text_color"));
                    String text_font = cursor.getString(cursor.getColumnIndex("sticker_text_font"));
                    String text_gravity = cursor.getString(cursor.getColumnIndex("sticker_text_gravity"));
                    String sticker_text_size = cursor.getString(cursor.getColumnIndex("sticker_text_size"));
                    String sticker_text = cursor.getString(cursor.getColumnIndex("sticker_text"));
                    String sticker_object_type = cursor.getString(cursor.getColumnIndex("sticker_object_type"));
                    String sticker_order = cursor.getString(cursor.getColumnIndex("sticker_order"));
                    String sticker_alphavalue = cursor.getString(cursor.getColumnIndex("sticker_alfa_value"));


                    // Sticker columns hold one value per sticker, joined by "&&". Position j in
                    // every column belongs to the same sticker. For example, uris "a&&b" and sizes
                    // "12.0&&14.0" give two stickers of size 12 and 14.
                    if (sticker_matrix != null) {
                        ArrayList<StickerPropertyModel> sticker_properties = new ArrayList<>();
                        String[] uris = new String[0];
                        String[] img_path = new String[0];
                        String[] matrix = new String[0];
                        String[] text_stroke = new String[0];
                        String[] text_font_color = new String[0];
                        String[] font_size = new String[0];
                        String[] text_alignment = new String[0];
                        String[] object_type = new String[0];
                        String[] texts = new String[0];
                        String[] font_type = new String[0];
                        String[] alphas = new String[0];
                        // Absent or empty columns stay as zero-length arrays, so the per-sticker
                        // length checks below skip them.
                        if (sticker_uri != null && !sticker_uri.equals("")) {
                            uris = sticker_uri.split("&&");
                        }
                        if (sticker_img_path != null && !sticker_img_path.equals("")) {
                            img_path = sticker_img_path.split("&&");
                        }
                        if (!sticker_matrix.equals("")) {
                            matrix = sticker_matrix.split("&&");
                        }
                        if (text_color_stroke != null && !text_color_stroke.equals("")) {
                            text_stroke = text_color_stroke.split("&&");
                        }
                        if (text_color != null && !text_color.equals("")) {
                            text_font_color = text_color.split("&&");
                        }
                        if (sticker_text_size != null && !sticker_text_size.equals("")) {
                            font_size = sticker_text_size.split("&&");
                        }
                        if (text_gravity != null && !text_gravity.equals("")) {
                            text_alignment = text_gravity.split("&&");
                        }
                        if (sticker_object_type != null && !sticker_object_type.equals("")) {
                            object_type = sticker_object_type.split("&&");
                        }
                        if (sticker_text != null && !sticker_text.equals("")) {
                            texts = sticker_text.split("&&");
                        }
                        if (text_font != null && !text_font.equals("")) {
                            font_type = text_font.split("&&");
                        }
                        String[] zpos = sticker_order.split("&&");
                        if (sticker_alphavalue != null && !sticker_alphavalue.equals("")) {
                            alphas = sticker_alphavalue.split("&&");
                        }
                        // The number of stickers comes from the uri column alone. Extra entries in
                        // other columns are ignored, and shorter columns leave later stickers with
                        // their defaults.
                        for (int j = 0; j < uris.length; j++) {
                            StickerPropertyModel sticker_property = new StickerPropertyModel();
                            if (uris.length > j) {
                                sticker_property.setUri(uris[j]);
                            }
                            if (img_path.length > j) {
                                sticker_property.setImagePath(img_path[j]);
                            }
                            if (matrix.length > j) {
                                sticker_property.setMatrix(matrix[j]);
                            }
                            // The object type must be an integer string. Anything else throws
                            // NumberFormatException.
                            if (object_type.length > j) {
                                sticker_property.setType(Integer.parseInt(object_type[j]));
                            }
                            if (zpos.length > j) {
                                sticker_property.setOrder(zpos[j]);
                            }
                            if (alphas.length > j) {
                                sticker_property.setAlpha(alphas[j]);
                            }
                            if (text_stroke.length > j) {
                                String text_strokes = text_stroke[j];
                                // A stored literal "null" (or a null entry) becomes 0, so unset
                                // colors and sizes parse without error. Any other value must be
                                // numeric.
                                if (text_stroke[j] == null || text_stroke[j].equals("null")) {
                                    sticker_property.strokeColor = 0;
                                } else {
                                    sticker_property.strokeColor = Integer.parseInt(text_stroke[j]);
                                }

                            }
                            if (text_font_color.length > j) {
                                String color_text = text_font_color[j];
                                if (text_font_color[j] == null || text_font_color[j].equals("null")) {
                                    sticker_property.textColor = 0;
                                } else {
                                    sticker_property.textColor = Integer.parseInt(text_font_color[j]);
                                }
                            }
                            if (font_type.length > j) {
                                String color_text_font = font_type[j];
                                sticker_property.fontName = font_type[j];
                            }
                            if (text_alignment.length > j) {
                                String text_gravitys = text_alignment[j];
                                if (text_alignment[j] == null || text_alignment[j].equals("null")) {
                                    sticker_property.textGravity = 0;
                                } else {
                                    sticker_property.textGravity = Integer.parseInt(text_alignment[j]);
                                }
                            }
                            if (font_size.length > j) {
                                String font_sizes = font_size[j];
                                if (font_size[j] == null || font_size[j].equals("null")) {
                                    sticker_property.textSize = 0;
                                } else {
                                    sticker_property.textSize = Float.parseFloat(font_size[j]);
                                }
                            }
                            if (texts.length > j) {
                                String text_textView = texts[j];
                                sticker_property.text = texts[j];
                            }
                            sticker_properties.add(sticker_property);
                        }
                        posterInfo.stickers = sticker_properties;
                    }
                    // Text infos are stored under the poster's numeric ai plus 3000. For example,
                    // ai "12" reads key 3012. poster_ai must be an integer string.
                    posterInfo.texts = LocalDatabase.getInstance().getStickerTextInfos(Integer.parseInt(poster_ai) + 3000);
                    AppController.getInstance().posterInfos.put(i, posterInfo);
                    i++;
                } while (cursor.moveToNext());
                // The tab count comes from the number of requested ids, not from the rows found.
                // For example, "4,7,9" gives 3 tabs even if only two rows matched.
                String[] tabTitleList = posterIds.split(",");
                posterCount = Arrays.asList(tabTitleList).size();
                rebuildPosterTabs();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stops the animator and the auto-save timer so neither runs against a destroyed activity.
     * Clearing the shared map drops posters loaded for this screen.
     */
    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        System.gc();
        Runtime.getRuntime().gc();
        AnimatorSet animatorSet2 = this.animatorSet;
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
        Timer timer = this.autoSaveTimer;
        if (timer != null) {
            timer.cancel();
        }
        AppController.getInstance().posterInfos.clear();
    }

    /**
     * A touch hides the selection border, while rotate and scale show it ("hideboder" and
     * "viewboder" are passed as they stand). Every move and every release goes to the same
     * handlers.
     */
    @Override
    public void onTouchDown(View view) {
        onViewSelected(view, "hideboder");
    }

    @Override
    public void onTouchMove(View view) {
        onTextViewSelected(view);
    }

    @Override
    public void onTouchUp(View view) {
        onViewTouched(view);
    }

    @Override
    public void onRotateDown(View view) {
        onViewSelected(view, "viewboder");
    }

    @Override
    public void onRotateMove(View view) {
        onTextViewSelected(view);
    }

    @Override
    public void onRotateUp(View view) {
        onViewTouched(view);
    }

    @Override
    public void onScaleDown(View view) {
        onViewSelected(view, "viewboder");
    }

    @Override
    public void onScaleMove(View view) {
        onTextViewSelected(view);
    }

    @Override
    public void onScaleUp(View view) {
        onViewTouched(view);
    }

    /**
     * A tap outside any view clears the selection and hides the background mode.
     */
    public void onOuterClickView(View view) {
        deselectAll();
        setBgModeVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setBottomPanelVisible(false);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.rotation_seekbar:
            case R.id.txt_rotation_seekbar:
                // The angle scales with the bar position. For example, progress 50 gives 10
                // degrees. The change is applied as a relative rotation in the direction of
                // movement.
                float rotation_angle = ((float) progress) / 5.0f;
                // Direction is decided by comparing with the last stored progress in
                // selectedIndex. That value must be updated after every change, or the next step
                // would turn the wrong way.
                if (progress > this.selectedIndex) {
                    View view = this.selectedView;
                    if (view == null || !(view instanceof StickerView)) {
                        View view2 = this.selectedView;
                        // Text views ignore the computed angle and turn by a fixed 5 degrees per
                        // callback.
                        if (view2 != null && (view2 instanceof AutofitTextRel)) {
                            ((AutofitTextRel) view2).setAutoReTxtRotation(view2, view2.getRotation() + 5.0f);
                        }
                    } else {
                        ((StickerView) view).applyRotation(1, rotation_angle);
                    }
                    this.selectedIndex = progress;
                } else {
                    View view3 = this.selectedView;
                    if (view3 == null || !(view3 instanceof StickerView)) {
                        View view4 = this.selectedView;
                        if (view4 instanceof AutofitTextRel) {
                            ((AutofitTextRel) view4).setAutoReTxtRotation(view4, view4.getRotation() - 5.0f);
                        }
                    } else {
                        ((StickerView) view3).applyRotation(1, -rotation_angle);
                    }
                    this.selectedIndex = progress;
                }
                return;
            case R.id.opacity_seekbar:
                View view5 = this.selectedView;
                if (view5 != null && (view5 instanceof StickerView)) {
                    ((StickerView) view5).setCustomAlpha(progress);
                    break;
                }
                break;
            case R.id.seekBar2:
                View view6 = this.selectedView;
                // Text alpha, background alpha and shadow apply only to a text view whose border
                // is visible, that is, one currently being edited.
                if (view6 != null && (view6 instanceof AutofitTextRel) && ((AutofitTextRel) view6).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextAlpha(progress);
                    return;
                }
                return;
            case R.id.seekBar3:
                View view7 = this.selectedView;
                if (view7 != null && (view7 instanceof AutofitTextRel) && ((AutofitTextRel) view7).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setBgAlpha(progress);
                    // The chosen progress is also saved in a field, so it can be reused after the
                    // selection changes.
                    this.bgAlphaProgress = progress;
                    return;
                }
                return;
            case R.id.seekBar_shadow:
                View view8 = this.selectedView;
                if (view8 != null && (view8 instanceof AutofitTextRel) && ((AutofitTextRel) view8).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextShadowProg(progress);
                    this.shadowProgress = progress;
                    return;
                }
                return;
            // The two texture opacity bars mirror each other. Each writes the same value to the
            // other bar, so they always show the same level, and backgroundName holds that level
            // as a string.
            case R.id.seekBar_texture_opac:
                StickerView stickerView = this.textureSticker;
                if (stickerView != null) {
                    stickerView.setCustomAlpha(progress);
                }
                this.backgroundName = String.valueOf(progress);
                this.opacitySeekBar3.setProgress(progress);
                return;
            case R.id.seekBar_texture_opac_1:
                StickerView stickerView2 = this.textureSticker;
                if (stickerView2 != null) {
                    stickerView2.setCustomAlpha(progress);
                }
                this.backgroundName = String.valueOf(progress);
                this.opacitySeekBar2.setProgress(progress);
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 with at least one result is read, but the grant value is not acted on.
        if (requestCode == 2 && grantResults.length > 0) {
            int i = grantResults[0];
        }
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
    }

    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
    }

    /**
     * Listener for the main image load. A failure or cancellation hides the bottom bar, and only a
     * non-null bitmap opens the editor.
     */
    public class ImageLoadListener2 implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            String str = CreatePosterBase.this.logTag;

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
            String str = CreatePosterBase.this.logTag;

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            String str = CreatePosterBase.this.logTag;

            if (loadedImage != null) {
                CreatePosterBase.this.initImageEditor(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
            String str = CreatePosterBase.this.logTag;
        }
    }

    /**
     * Hides all three action panels. The top bar is shown again only when the bottom bar is
     * visible.
     */
    public final void hideActionLayers() {
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.GONE);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the button whose holder tag equals id as selected, pressed and activated, and clears
     * selected and pressed on the others. Every LinearLayout child must carry an integer tag, or
     * parseInt throws.
     */
    public final void selectColorTab(int id) {
        new Handler(Looper.getMainLooper());
        int childCount = this.buttonHolder.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.buttonHolder.getChildAt(i);
            if (childAt instanceof LinearLayout) {
                View innerBtn = ((LinearLayout) childAt).getChildAt(0);
                if (Integer.parseInt(childAt.getTag().toString()) == id) {
                    innerBtn.setSelected(true);
                    innerBtn.setPressed(true);
                    innerBtn.setActivated(true);
                } else {
                    innerBtn.setSelected(false);
                    innerBtn.setPressed(false);
                }
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden tools take no layout space.
     */
    public final void setToolsVisible(boolean enable) {
        if (enable) {
            this.leftImageButtonHolder.setVisibility(View.VISIBLE);
        } else {
            this.leftImageButtonHolder.setVisibility(View.GONE);
        }
    }

    public void textureRetry(View view) {
        new TextureCategoriesLoader();
    }

    /**
     * Sets a loaded bitmap as the background and refreshes the front button for the position
     * captured when this listener was created. Failures and cancels change nothing.
     */
    public class BackgroundLoadListener implements ImageLoadingListener {
        public final int position;

        public BackgroundLoadListener(int position) {
            this.position = position;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            String str = CreatePosterBase.this.logTag;
            if (bitmap != null) {
                CreatePosterBase.this.backgroundLayout2.setBackground(new BitmapDrawable(CreatePosterBase.this.getResources(), bitmap));
                CreatePosterBase.this.updateFrontButton(this.position);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    /**
     * Puts the loaded bitmap into the image view given at construction. A null bitmap leaves the
     * view unchanged.
     */
    public class ImageLoadListener implements ImageLoadingListener {
        public ImageView imageView;

        public ImageLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            String str = CreatePosterBase.this.logTag;
            if (bitmap != null) {
                this.imageView.setImageDrawable(new BitmapDrawable(CreatePosterBase.this.getResources(), bitmap));
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    public class DragGestureListener extends MoveGestureDetector.MoveGestureListener {
        public DragGestureListener() {
        }

        /**
         * Adds each drag delta to the active image offsets, so they accumulate across move events.
         * Returning false when there is no active loader leaves the gesture unconsumed.
         */
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            String str = CreatePosterBase.this.logTag;
            if (CreatePosterBase.this.activeLoader == null) {
                return false;
            }
            PointF delta = detector.moveDelta;
            ImageTransform imageTransform = CreatePosterBase.this.activeLoader;
            imageTransform.offsetX += delta.x;
            imageTransform.offsetY += delta.y;
            return true;
        }
    }

    /**
     * Finds the holder by reference identity, not equals. It returns the first match, or null when
     * the view is not registered.
     */
    public final StickerHolder findStickerEntry(StickerView view) {
        for (StickerHolder data : this.listeners) {
            if (data.stickerView == view) {
                return data;
            }
        }
        return null;
    }
}
