/*
 * Runs the collage editor screen: it loads saved designs from the local database into the app-wide
 * posterInfos collection, edits the design at key 0 through the collage view, and writes that
 * design back with its collage and sticker data. Every save runs the same steps. attachCollageInfo
 * copies the current collage into the poster, capturePoster draws collageMainLayout into a bitmap,
 * and on success saveInfoInDb updates or inserts the database row before the image path goes to
 * FileUtils.scanMediaFile. A color panel with standard, recent, palette, hex and opacity tabs
 * feeds the chosen color into the pattern paint. The shared posterInfos collection is cleared on
 * exit and again in onDestroy.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActionCallback;
import unnamed.BitmapCallback;
import unnamed.CollageSaveCallback;
import unnamed.ColorChangeListener;
import unnamed.ColorModel;
import unnamed.ColorSelectListener;
import unnamed.ConfirmDialog;
import unnamed.DebugLog;
import unnamed.FileUtils;
import unnamed.FillParams;
import unnamed.LocalDatabase;
import unnamed.LogHelper;
import unnamed.MockupOptionsDialog;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterLoadCallback;
import unnamed.PosterSizeCallback;
import unnamed.PrefsManager;
import unnamed.StringUtils;
import unnamed.TextUtil;
import unnamed.ViewInflater;

public class CollageMakerActivity extends CollageBaseActivity implements View.OnClickListener {
    /**
     * Captured image paths by index. Every save flow reads the entry at key 0 and passes it to
     * saveInfoInDb and FileUtils.scanMediaFile; the options dialog also gets it. onCreate creates
     * the map empty and clears it again before loading saved posters.
     */
    public HashMap<Integer, String> posterPaths;
    /**
     * Comes from the "poster_ais" intent extra. When it is null or empty, onCreate starts a fresh
     * collage task instead of reading rows from the database.
     */
    public String posterAis;
    public RelativeLayout loadingLayout;
    /**
     * Preferences wrapper. The recent-colors tab reads its stored color list as JSON through
     * getColorList.
     */
    public PrefsManager dbHelper;
    /**
     * Key of the one poster this screen edits, both in the shared posterInfos collection and in
     * posterPaths.
     */
    public static final int ZERO_INDEX = 0;
    /**
     * Last chosen color as an ARGB int. Every color source in the panel writes it first and then
     * passes it to collageView.setPatternPaintColor.
     */
    public int currentColor;
    public RelativeLayout colorPickerHolder;
    public ColorPickerView colorPicker;

    public LinearLayout colorPatternHolder;
    public LinearLayout opacityHolder;
    public LinearLayout hexHolder;
    public EditText hexEditText;
    public Button recentButton;
    public Button standardButton;
    public Button patternButton;
    public Button opacityButton;
    public Button hexButton;
    public Button paletteButton;
    public RelativeLayout colorPickerContainer;
    public LinearLayout paletteHolder;
    public RecyclerView horizontalRecycler;
    /**
     * The same list object backs colorAdapter. The tab handlers therefore refill it in place with
     * clear and addAll and call notifyDataSetChanged, rather than building a new adapter.
     */
    public List<String> colorItems;
    public ColorAdapter colorAdapter;
    /**
     * Set only by the save-as-new choice. While it is true, saveInfoInDb keeps the old row and
     * file and inserts a new row; it resets the flag to false at the end of each save.
     */
    public boolean saveAsNew = false;
    /**
     * Options dialog opened after a done or share save. onActivityResult hands it the path
     * returned under request code 2019, but only once it has been created here.
     */
    public MockupOptionsDialog dialogFragment;
    /**
     * Read from the launching intent and passed on to the saved-posters screen. saveInfoInDb
     * stores its id in posterInfo.fontPath on every save, so it must be set before any save runs.
     */
    public PersonalizedButtonModel personalizedBtnModel;
    public ImageView currentColorView;
/**
 * Horizontal list of color swatches. Each entry is a decimal ARGB integer in string form, for
 * example "-16777216" for Color.BLACK, parsed with Integer.parseInt at bind time, so a hex string
 * such as "#ff0000" would throw NumberFormatException.
 */
public static class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public List<String> colors = Collections.emptyList();
    public final ColorSelectListener colorListener;

    /**
     * Keeps the caller's list itself, not a copy, so in-place changes made by the activity show up
     * after notifyDataSetChanged.
     */
    public ColorAdapter(List<String> colors, Context context, ColorSelectListener listener) {
        this.colors = colors;
        this.colorListener = listener;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // A fresh ColorDrawable is made on each bind and paints the swatch with the parsed color.
        ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(colors.get(position)));
        holder.colorView.setImageDrawable(colorDrawable);
        // A new listener is made on each bind and holds this position, so a recycled holder always
        // reports the position of the item it now shows.
        holder.colorView.setOnClickListener(
                new com.valteno.universalmarketingmockup.print.activity.CollageItemClickListener(this, position));
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each swatch row is inflated from the vertical_menu layout, which must contain
        // imageview_color for the holder below to find its image view.
        View view = ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Looks up the swatch image view once per inflated row, so binding only swaps its drawable and
     * listener.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public final ImageView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.imageview_color);
        }
    }
}
    /**
     * One-shot guard for the picker's change listener. updateSelectedColor sets it to false just
     * before colorPicker.setColor, and the listener added in onCreate skips its work while it is
     * false and then sets it back to true.
     */
    public boolean colorListenerEnabled = true;

    /**
     * Fills posterInfos with one PosterInfo per row returned for the given ais, at keys 0, 1, 2 in
     * cursor order. It rebuilds the collage model and the sticker list from their flattened
     * columns and fetches text stickers by a derived key. The finally block closes the cursor
     * whether or not a row throws, and nothing is stored when the query returns null or no rows.
     */
    public final void loadPostersFromDb(String poster_ais) {
        Cursor cursor = null;
        try {
            cursor = LocalDatabase.getInstance().queryPosterByAi(poster_ais, "POSTER_INFO");
            Log.e("getDataFromDb", " cursor " + cursor);
            // A null cursor or an empty result leaves posterInfos as it was; onCreate has already
            // cleared it before this call.
            if (cursor != null && cursor.getCount() != 0) {
                Log.e("getDataFromDb", " cursor.getCount() " + cursor.getCount());
                // moveToFirst comes before the do-while, so the first row is read before
                // moveToNext is tested for the next pass.
                cursor.moveToFirst();
                // Counts the rows and becomes the posterInfos key, so the first row lands at
                // ZERO_INDEX, the slot that restorePosterInfo later loads and saveInfoInDb writes
                // back.
                int i = 0;
                do {
                    // This assigns the activity field, so after the loop it points to the poster
                    // from the last row read, until restorePosterInfo resets it to slot 0.
                    posterInfo = new PosterInfo();

                    // Columns are looked up by name on every row; each name must exist in the
                    // POSTER_INFO result, otherwise getColumnIndex returns -1 and the read fails.
                    String poster_ai = cursor.getString(cursor.getColumnIndex("poster_ai"));
                    String poster_id = cursor.getString(cursor.getColumnIndex("poster_id"));
                    String poster_name = cursor.getString(cursor.getColumnIndex("poster_name"));
                    String poster_used_img = cursor.getString(cursor.getColumnIndex("poster_used_img"));
                    String poster_used_art = cursor.getString(cursor.getColumnIndex("poster_used_art"));
                    int poster_bg_color = cursor.getInt(cursor.getColumnIndex("poster_bg_color"));
                    String poster_bg_path = cursor.getString(cursor.getColumnIndex("poster_bg_path"));
                    int poster_number = cursor.getInt(cursor.getColumnIndex("poster_number"));
                    String product_id = cursor.getString(cursor.getColumnIndex("product_id"));

                    String coll_img_id = cursor.getString(cursor.getColumnIndex("coll_img_id"));
                    String coll_img_orientation = cursor.getString(cursor.getColumnIndex("coll_img_orientation"));
                    int coll_index = cursor.getInt(cursor.getColumnIndex("coll_index"));
                    String coll_round_progress = cursor.getString(cursor.getColumnIndex("coll_round_progress"));
                    String coll_padding_progress = cursor.getString(cursor.getColumnIndex("coll_padding_progress"));
                    int coll_size_progress = cursor.getInt(cursor.getColumnIndex("coll_size_progress"));
                    int coll_bg_color = cursor.getInt(cursor.getColumnIndex("coll_bg_color"));
                    String coll_bg_path = cursor.getString(cursor.getColumnIndex("coll_bg_path"));
                    String coll_bg_pattern_path= cursor.getString(cursor.getColumnIndex("coll_bg_pattern_path"));
                    int coll_bg_res_id = cursor.getInt(cursor.getColumnIndex("coll_bg_res_id"));
                    String coll_img_matrix = cursor.getString(cursor.getColumnIndex("coll_img_matrix"));
                    String coll_first_x =cursor.getString(cursor.getColumnIndex("coll_first_x"));
                    String coll_first_y = cursor.getString(cursor.getColumnIndex("coll_first_y"));
                    String coll_last_x = cursor.getString(cursor.getColumnIndex("coll_last_x"));
                    String coll_last_y = cursor.getString(cursor.getColumnIndex("coll_last_y"));

                    Log.e("getDataFromDb", "poster_ai " + poster_ai);
                    Log.e("getDataFromDb", "poster_id " + poster_id);
                    Log.e("getDataFromDb", "poster_name " + poster_name);
                    Log.e("getDataFromDb", "poster_bg_color " + poster_bg_color);
                    Log.e("getDataFromDb", "poster_bg_path " + poster_bg_path);
                    Log.e("getDataFromDb", "poster_number " + poster_number);
                    Log.e("getDataFromDb", "product_id " + product_id);
                    Log.e("getDataFromDb", "coll_img_id " + coll_img_id);
                    Log.e("getDataFromDb", "coll_img_orientation " + coll_img_orientation);
                    Log.e("getDataFromDb", "coll_index " + coll_index);
                    Log.e("getDataFromDb", "coll_round_progress " + coll_round_progress);
                    Log.e("getDataFromDb", "coll_padding_progress " + coll_padding_progress);
                    Log.e("getDataFromDb", "coll_size_progress " + coll_size_progress);
                    Log.e("getDataFromDb", " coll_bg_color " + coll_bg_color);
                    Log.e("getDataFromDb", "used_img " + poster_used_img);
                    Log.e("getDataFromDb", "used_art_work " + poster_used_art);

                    // Columns map onto PosterInfo fields exactly as written here, for example
                    // poster_ai into label, poster_id into fontPath and poster_name into filePath.
                    // saveInfoInDb writes the same fields back with the same pairing.
                    posterInfo.label = poster_ai;
                    posterInfo.fontPath = poster_id;
                    posterInfo.filePath = poster_name;
                    posterInfo.color = poster_bg_color;
                    posterInfo.fontName = poster_bg_path;
                    posterInfo.type = poster_number;
                    posterInfo.fileName = product_id;

                    // A null or empty id string leaves the element and text id lists as a new
                    // PosterInfo has them.
                    if (poster_used_art != null && !poster_used_art.equals("")) {
                        posterInfo.setElementIds(poster_used_art);
                    }

                    if (poster_used_img != null && !poster_used_img.equals("")) {
                        posterInfo.setTextIds(poster_used_img);
                    }

                    // A collage model is built only when image ids are stored. Otherwise
                    // posterInfo.collage stays null, and restorePosterInfo then skips
                    // loadPoster.
                    if (coll_img_id != null && !coll_img_id.equals("")) {
                        // Whenever image ids are stored, coll_round_progress and
                        // coll_padding_progress must hold float text, because Float.parseFloat
                        // throws on null or non-numeric input.
                        CollageInfoModel collageInfoModel = new CollageInfoModel();
                        collageInfoModel.setCollageMode(coll_index);
                        collageInfoModel.setImageIds(coll_img_id);
                        collageInfoModel.setImageOrientations(coll_img_orientation);
                        collageInfoModel.setCaptureRatio(Float.parseFloat(coll_round_progress));
                        collageInfoModel.setAngle(Float.parseFloat(coll_padding_progress));
                        collageInfoModel.setState(coll_size_progress);
                        // Only one background source is restored, checked in this order: a
                        // non-zero color, then a background path, then a pattern path, then a
                        // non-zero resource id. For example, color 0, path null and pattern "p"
                        // set the label to "p", and the resource id is ignored.
                        if (coll_bg_color != 0) {
                            collageInfoModel.setIndex(coll_bg_color);
                        } else if (coll_bg_path != null) {
                            collageInfoModel.setKey(coll_bg_path);
                        }  else if (coll_bg_pattern_path != null) {
                            collageInfoModel.setLabel(coll_bg_pattern_path);
                        }
                        else if (coll_bg_res_id != 0) {
                            collageInfoModel.setCount(coll_bg_res_id);
                        }

                        // The matrix column and the four coordinate columns are parsed back with
                        // the model's own parsers. saveInfoInDb writes them with getImageMatrix
                        // and toSparseString in the same order.
                        collageInfoModel.materialSparseArray = collageInfoModel.parseSparseArray(coll_img_matrix);
                        collageInfoModel.layerSparseArray = collageInfoModel.parseStringFloat(coll_first_x);
                        collageInfoModel.textureSparseArray = collageInfoModel.parseStringFloat(coll_first_y);
                        collageInfoModel.borderSparseArray = collageInfoModel.parseStringFloat(coll_last_x);
                        collageInfoModel.layer = collageInfoModel.parseStringFloat(coll_last_y);

                        posterInfo.collage = collageInfoModel;
                    }


                    // Each sticker column holds one value per sticker, joined with "&&" by
                    // saveInfoInDb in sticker order, so entry k of every column belongs to sticker
                    // k.
                    String sticker_uri = cursor.getString(cursor.getColumnIndex("sticker_uri"));
                    String sticker_img_path = cursor.getString(cursor.getColumnIndex("sticker_img_path"));
                    String sticker_matrix = cursor.getString(cursor.getColumnIndex("sticker_matrix"));
                    String sticker_text_color_stroke = cursor.getString(cursor.getColumnIndex("sticker_text_color_stroke"));
                    String sticker_text_color = cursor.getString(cursor.getColumnIndex("sticker_text_color"));
                    String sticker_text_font = cursor.getString(cursor.getColumnIndex("sticker_text_font"));
                    String sticker_text_gravity = cursor.getString(cursor.getColumnIndex("sticker_text_gravity"));
                    String sticker_text_size = cursor.getString(cursor.getColumnIndex("sticker_text_size"));
                    String sticker_text = cursor.getString(cursor.getColumnIndex("sticker_text"));
                    String sticker_object_type = cursor.getString(cursor.getColumnIndex("sticker_object_type"));
                    String sticker_order = cursor.getString(cursor.getColumnIndex("sticker_order"));


                    // Stickers are rebuilt only when the matrix column is non-null; otherwise
                    // propertyModels stays as a new PosterInfo has it.
                    if (sticker_matrix != null) {
                        // Every array starts empty, so a null or empty column yields zero entries
                        // and the length checks in the loop skip it.
                        String matrixs[] = new String[0];
                        String colorStrokes[] = new String[0];
                        String colorTexts[] = new String[0];
                        String sizes[] = new String[0];
                        String gravitys[] = new String[0];
                        String object_types[] = new String[0];
                        String texts[] = new String[0];
                        String assets_font_paths[] = new String[0];
                        String sticer_uris[] = new String[0];
                        String sticer_img_path[] = new String[0];


                        ArrayList<StickerPropertyModel> stickerPropertyModelArrayList = new ArrayList<>();
                        if (sticker_uri != null && !sticker_uri.equals("")) {
                            sticer_uris = sticker_uri.split("&&");
                        }

                        if (sticker_img_path != null && !sticker_img_path.equals("")) {
                            sticer_img_path = sticker_img_path.split("&&");
                        }

                        if (!sticker_matrix.equals("")) {
                            matrixs = sticker_matrix.split("&&");
                        }


                        if (sticker_text_color_stroke != null && !sticker_text_color_stroke.equals("")) {
                            colorStrokes = sticker_text_color_stroke.split("&&");
                        }

                        if (sticker_text_color != null && !sticker_text_color.equals("")) {
                            colorTexts = sticker_text_color.split("&&");
                        }

                        if (sticker_text_size != null && !sticker_text_size.equals("")) {
                            sizes = sticker_text_size.split("&&");
                        }

                        if (sticker_text_gravity != null && !sticker_text_gravity.equals("")) {
                            gravitys = sticker_text_gravity.split("&&");
                        }

                        if (sticker_object_type != null && !sticker_object_type.equals("")) {
                            object_types = sticker_object_type.split("&&");
                        }

                        if (sticker_text != null && !sticker_text.equals("")) {
                            texts = sticker_text.split("&&");
                        }

                        if (sticker_text_font != null && !sticker_text_font.equals("")) {
                            assets_font_paths = sticker_text_font.split("&&");
                        }


                        String orders[] = sticker_order.split("&&");

                        // The number of uri entries decides how many stickers are built, and every
                        // other array is read at an index only when it is long enough.
                        // String.split drops trailing empty strings, so the text "hi&&" gives one
                        // entry and the second sticker keeps the model's default text. An empty
                        // uri column yields an empty list.
                        for (int index = 0; index < sticer_uris.length; index++) {
                            StickerPropertyModel model = new StickerPropertyModel();
                            if (sticer_uris.length > index) {
                                model.setStickerUri(sticer_uris[index]);
                            }

                            if (sticer_img_path.length > index) {
                                model.setImgPath(sticer_img_path[index]);
                            }

                            if (matrixs.length > index) {
                                model.setMatrix(matrixs[index]);
                            }

                            // Object type tokens must be integer text, because Integer.parseInt
                            // throws on anything else.
                            if (object_types.length > index) {
                                model.setObjectType(Integer.parseInt(object_types[index]));
                            }


                            // The order string is copied as it is, without parsing.
                            if (orders.length > index) {
                                model.setOrder(orders[index]);
                            }

                            if (colorStrokes.length > index) {
                                Log.e("getDataFromDb", "DB colorStroke " + colorStrokes[index]);

                                // A literal "null" token, as StringBuilder.append writes for a
                                // null reference, is read as 0 instead of being passed to
                                // Integer.parseInt, which would throw on it.
                                if (colorStrokes[index] != null && !colorStrokes[index].equals("null")) {
                                    int colorStroke = Integer.parseInt(colorStrokes[index]);
                                    model.colorStroke = colorStroke;

                                } else {
                                    model.colorStroke = 0;
                                }
                            }

                            if (colorTexts.length > index) {
                                Log.e("getDataFromDb", "DB colorText " + colorTexts[index]);

                                if (colorTexts[index] != null && !colorTexts[index].equals("null")) {
                                    int colorText = Integer.parseInt(colorTexts[index]);
                                    model.colorText = colorText;

                                } else {
                                    model.colorText = 0;
                                }
                            }

                            // Font paths and texts are copied as strings, so a "null" token
                            // written for a missing value comes back as the text "null".
                            if (assets_font_paths.length > index) {
                                Log.e("getDataFromDb", "DB assets_font_path " + assets_font_paths[index]);
                                model.assetsFontPath = assets_font_paths[index];
                            }

                            if (gravitys.length > index) {
                                Log.e("getDataFromDb", "DB gravity " + gravitys[index]);

                                if (gravitys[index] != null && !gravitys[index].equals("null")) {
                                    int gravity = Integer.parseInt(gravitys[index]);
                                    model.gravity = gravity;
                                } else {
                                    model.gravity = 0;
                                }
                            }



                            if (sizes.length > index) {
                                Log.e("getDataFromDb", "DB size " + sizes[index]);

                                // Sizes are parsed as float, for example "24.0" gives 24.0f, which
                                // is the text StringBuilder.append writes for that float when
                                // saving.
                                if (sizes[index] != null && !sizes[index].equals("null")) {
                                    float size = Float.parseFloat(sizes[index]);
                                    model.textSize = size;
                                } else {
                                    model.textSize = 0;
                                }
                            }

                            if (texts.length > index) {
                                Log.e("getDataFromDb", "DB text " + texts[index]);
                                model.text = texts[index];
                            }

                            // Each sticker is added even when most of its fields were missing, so
                            // the list length always equals the uri count.
                            stickerPropertyModelArrayList.add(model);
                        }

                        posterInfo.propertyModels = stickerPropertyModelArrayList;
                        Log.e("getDataFromDb", " poster_number " + poster_number + ".....");
                    }

                    // Text stickers are fetched by poster_ai plus 3000, the same sum saveInfoInDb
                    // writes into StickerTextInfo.angle; for example, poster_ai "12" gives 3012.
                    // poster_ai must be numeric text, or Integer.parseInt throws.
                    int stiker_text_id = Integer.parseInt(poster_ai) + 3000;
                    posterInfo.textInfos = LocalDatabase.getInstance().getStickerTextInfos(stiker_text_id);
                    // Stored by row position, not by poster_ai, so the ai survives only in
                    // posterInfo.label.
                    AppController.getInstance().posterInfos.put(i, posterInfo);
                    Log.e("getDataFromDb", " sparse_poster_info i " + i);
                    i++;
                } while (cursor.moveToNext());

            }

        } finally {
            // Runs even when a parse inside the loop throws, so the cursor is released before the
            // exception leaves the method.
            if (cursor != null) {
                cursor.close();
            }
        }
    }





    /**
     * Opens the saved designs grid under request code 42; onActivityResult then loads the poster
     * it returns into slot 0. The personalized button model is passed along under the same key
     * this activity reads it from.
     */
    public void openSavedPosters() {

        Intent intent = new Intent(this, SavedImagesGridActivity.class);
        intent.putExtra("orientation", 3);

        intent.putExtra("personalizedBtnModel", personalizedBtnModel);

        startActivityForResult(intent, 42);

        // Replaces the default activity transition with a fade in and fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    /**
     * Undoes one layer per press, checked in a fixed order: it removes the pattern delete
     * fragment, then the online pattern fragment, then clears the collage selection, then drops a
     * finished task, then hides the flipper panel, the context menu and the color picker. Only
     * when none of these applies does it ask whether to save and exit, exit, or cancel.
     */
    public void handleBackPress() {
        FragmentManager manager = getSupportFragmentManager();
        PatternOnlineFragment onlineFragment = (PatternOnlineFragment) manager.findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment deleteFragment = (PatternDeleteFragment) manager.findFragmentByTag("PatternDeleteFragment");

        // The delete fragment is checked before the online fragment, so when both are visible one
        // press removes only the delete fragment.
        if (deleteFragment != null && deleteFragment.isVisible()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(deleteFragment);
            transaction.commit();
        } else if (onlineFragment != null && onlineFragment.isVisible()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(onlineFragment);
            transaction.commit();
        } else if (collageView != null && collageView.selectedItemPosition >= 0) {
            collageView.deselectAll();
        } else if (activeTask != null) {
            if (activeTask.isFinished()) {
                activeTask = null;
            }
        } else if (viewFlipper.getVisibility() == View.VISIBLE) {
            viewFlipper.setVisibility(View.GONE);
        } else if (contextMenu.getVisibility() == View.VISIBLE) {
            contextMenu.setVisibility(View.GONE);
        } else if (colorPickerHolder.getVisibility() == View.VISIBLE) {
            colorPickerHolder.setVisibility(View.GONE);
        } else {

            // The neutral button has no handler, so cancel only closes the dialog and the editor
            // stays open.
            String message = getString(R.string.close_creation_t_shirt);
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(
                    CollageMakerActivity.this);
            builder.setMessage(message);
            builder.positiveText = getResources().getString(R.string.dlg_save_exit);
            builder.negativeText = getResources().getString(R.string.dlg_exit);
            builder.neutralText = getResources().getString(R.string.dlg_cancel);
            builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onPositiveClick(ConfirmDialog dialog) {
                    // The worker thread only posts back to the UI thread, so attaching, capturing
                    // and saving all run on the main thread, where collageMainLayout is drawn.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    attachCollageInfo(CollageMakerActivity.this);
                                    // The save runs only in onSuccess, after the capture has
                                    // finished; a failed capture leaves the database and the
                                    // screen as they were.
                                    capturePoster(CollageMakerActivity.this, new ActionCallback() {

                                        @Override
                                        public void onSuccess() {
                                            saveInfoInDb(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));

                                            FileUtils.scanMediaFile(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));
                                            AppController.getInstance().loadInterstitialAd(CollageMakerActivity.this);
                                            // finish does not end this method, so the shared
                                            // posters are still cleared below; onDestroy clears
                                            // them again.
                                            finish();
                                            CollageMakerActivity.this.overridePendingTransition(
                                                    android.R.anim.fade_in, android.R.anim.fade_out);
                                            if (AppController.getInstance().posterInfos != null) {
                                                AppController.getInstance().posterInfos.clear();
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            // Nothing todo
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onNegativeClick(ConfirmDialog dialog) {
                    // Exit without saving: calls loadInterstitialAd, closes the screen and drops
                    // the loaded posters so the next editor starts empty.
                    AppController.getInstance().loadInterstitialAd(CollageMakerActivity.this);
                    finish();
                    overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                    if (AppController.getInstance().posterInfos != null) {
                        AppController.getInstance().posterInfos.clear();
                    }


                }

            };

            builder.create().show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        // isCapturing is reset for every returned result, whatever request it belongs to, before
        // the request code is examined.
        super.onActivityResult(requestCode, resultCode, data);
        isCapturing = false;
        switch (requestCode) {

            case 42:
                // The saved-posters grid returns the chosen poster as a parcelable under
                // IS_FROM_SAVED. It replaces slot 0, and restorePosterInfo then redraws it if it
                // carries a collage.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        if (extras.containsKey("IS_FROM_SAVED")) {
                            posterInfo = extras.getParcelable("IS_FROM_SAVED");
                            if (posterInfo != null) {
                                AppController.getInstance().posterInfos.put(0, posterInfo);
                                isCapturing = false;
                                restorePosterInfo();
                            }
                        }
                    }
                }
                break;
            // Results under 244 are passed on to handleImageResult together with the result code.
            case 244:
                if (resultCode == RESULT_OK && data != null) {
                    handleImageResult(resultCode, data);
                }
                break;
            // Results under 1680 pass their "path" string extra to loadImagePath.
            case 1680:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String imagePath = data.getExtras().getString("path");
                        loadImagePath(imagePath);
                    }
                }
                break;
            // Results under 2019 forward a path only when the extras hold a Mode key and a
            // non-empty path, and only if the options dialog has already been created.
            case 2019:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("Mode")) {
                        b.getString("Mode");
                        String path = b.getString("path");
                        if (path != null && !path.equals("")) {
                            if (dialogFragment != null) {

                                dialogFragment.setFilePath(path);
                            }
                        }
                    }
                }
                break;

            // Results under 1681 hand the whole result intent to applyCropResult.
            case 1681:
                if (resultCode == RESULT_OK && data != null) {
                    applyCropResult(data);
                }
                break;
        }
    }

    /**
     * Points activity.posterInfo at slot 0 when that slot exists, then copies the editor's current
     * collageInfo into it if that collage has at least one image id. A collage with no images
     * leaves any collage already stored in place, for example one loaded from the database.
     */
    public static void attachCollageInfo(
            CollageMakerActivity activity) {
        if (AppController.getInstance().posterInfos != null
                && AppController.getInstance().posterInfos.get(ZERO_INDEX) != null) {
            activity.posterInfo = AppController.getInstance().posterInfos.get(ZERO_INDEX);
        }
        if (activity.posterInfo != null) {
            if (activity.collageInfo != null && activity.collageInfo.imageIds != null
                    && activity.collageInfo.imageIds.length > 0) {
                activity.posterInfo.collage = activity.collageInfo;
            }
        }
    }
    /**
     * Writes slot 0 to the POSTER_INFO table. Unless saveAsNew is set, the old row and image file
     * are removed first and the poster is updated in place; otherwise a new row is inserted. The
     * row's ai is then read back by file path and used as the key for the collage, sticker and
     * text sticker writes. The saved toast appears whether or not slot 0 existed.
     */
    public static void saveInfoInDb(CollageMakerActivity activity, String posterPath) {
        Log.e("saveInfoInDb", " 1 posterpath " + posterPath);

        Log.e("saveInfoInDb", " 2 issave true");
        // Same rule as attachCollageInfo: a collage without image ids does not replace the one
        // stored in slot 0.
        if (activity.collageInfo != null && activity.collageInfo.imageIds != null
                && activity.collageInfo.imageIds.length > 0) {
            AppController.getInstance().posterInfos.get(ZERO_INDEX).collage = activity.collageInfo;
        }
        Log.e("saveInfoInDb", " 4 sparse_poster_info 1==>  ");

        PosterInfo posterInfo = null;
        if (AppController.getInstance().posterInfos.get(ZERO_INDEX) != null) {
            Log.e("saveInfoInDb", StringUtils.newBuilder(" 5 sparse_poster_info 0==>  ")
                    .append(AppController.getInstance().posterInfos.size()).toString());
            posterInfo = AppController.getInstance().posterInfos.get(ZERO_INDEX);
            Cursor cursor = null;

            // Overwrite case only: a poster that already has a file path and is not being saved as
            // new loses its old row, found by file name, and its old image.
            if (posterInfo.filePath != null && !posterInfo.filePath.equals("") && !activity.saveAsNew) {
                Log.e("saveInfoInDb", StringUtils.newBuilder(" 6 posterInfo.poster_name 0==>  ")
                        .append(posterInfo.filePath).toString());

                LocalDatabase.getInstance().deleteDesign(null, posterInfo.filePath, "POSTER_INFO");
                File file = new File(posterInfo.filePath);

                // From Android 10, Build.VERSION_CODES.Q, the stored path is parsed as a content
                // URI and handed to FileUtils.deleteMediaUri. Before that it is treated as a file
                // path, and the file is deleted and then passed to FileUtils.scanMediaFile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    FileUtils.deleteMediaUri(activity, Uri.parse(posterInfo.filePath));
                } else {
                    if (file.exists()) {
                        if (file.delete()) {
                            FileUtils.scanMediaFile(activity, file.getAbsolutePath());
                        }
                    }

                }
            }
            DebugLog.log(StringUtils.newBuilder(" 7 posterInfo.poster_ai 1==>  "),
                    posterInfo.label, "saveInfoInDb");

            // The existing row is looked up by label, the poster_ai. A null or empty label leaves
            // cursor null, which sends the method to the insert branch below.
            if (posterInfo.label != null) {
                if (!posterInfo.label.equals("")) {
                    cursor = LocalDatabase.getInstance().queryPosterByAi(posterInfo.label, "POSTER_INFO");
                }
            }
            // The update branch below tests this same condition. It applies only when a row with
            // this ai still exists after the delete by name above, and saveAsNew is false.
            if (posterInfo.label != null && cursor != null && cursor.getCount() > 0 && !activity.saveAsNew) {
                Log.e("saveInfoInDb", " 8 POSTER_AIExists ");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileUtils.deleteMediaUri(activity, Uri.parse(posterInfo.filePath));
                } else {
                    File file = new File(posterInfo.filePath);
                    if (file.exists()) {
                        if (file.delete()) {
                            FileUtils.scanMediaFile(activity, file.getAbsolutePath());
                        }
                    }
                }
            }
            // type is set to 0 on every save; loadPostersFromDb reads it back from poster_number.
            posterInfo.type = 0;
            // A null posterPath keeps the previous file path, which then becomes the lookup key
            // for the ai below.
            if (posterPath != null) {
                posterInfo.filePath = posterPath;
                DebugLog.log(
                        StringUtils.newBuilder(" 9 posterInfo.poster_name "), posterInfo.filePath,
                        "saveInfoInDb");
            }
            // A new random hash is made on every save and stored as fileName, so it changes even
            // when the row is updated in place.
            final String poster_id = PosterInfo.generateRandomHash();
            LogHelper.logValue(" 12 poster_id ", poster_id, "saveInfoInDb");

            // fontPath takes the personalized button id, so personalizedBtnModel must be non-null
            // by the time any save runs.
            posterInfo.fontPath = activity.personalizedBtnModel.id;
            posterInfo.fileName = poster_id;
            DebugLog.log(StringUtils.newBuilder(" 13 posterInfo.poster_name "),
                    posterInfo.filePath, "saveInfoInDb");

            // Update keeps the row's existing ai. Insert creates a new row, and its ai is fetched
            // below by file path.
            if (posterInfo.label != null && cursor != null && cursor.getCount() > 0 && !activity.saveAsNew) {
                DebugLog.logError(" 14 result ",
                        LocalDatabase.getInstance().updatePoster("POSTER_INFO", posterInfo.label,
                                posterInfo.fontPath, posterInfo.filePath, String.valueOf(posterInfo.color),
                                posterInfo.fontName, posterInfo.fileName, posterInfo.type,
                                posterInfo.getTextIds(), posterInfo.getElementIds(),
                                posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version), "saveInfoInDb");
            } else {
                Log.e("saveInfoInDb", " 15 1 issave true");
                Log.e("saveInfoInDb", " 15 2 issave " + posterInfo.fontPath);
                Log.e("saveInfoInDb", " 15 3 issave " + posterInfo.filePath);
                Log.e("saveInfoInDb", " 15 4 issave  " + posterInfo.color);
                Log.e("saveInfoInDb", " 15 5 issave  " + posterInfo.fontName);
                Log.e("saveInfoInDb", " 15 6 issave  " + posterInfo.fileName);
                Log.e("saveInfoInDb", " 15 7 issave  " + posterInfo.type);
                Log.e("saveInfoInDb", " 15 8 issave  " + posterInfo.getTextIds());
                Log.e("saveInfoInDb", " 15 9 issave  " + posterInfo.getElementIds());


                DebugLog.logError(" 15 result ",
                        LocalDatabase.getInstance().insertPoster("POSTER_INFO", posterInfo.fontPath,
                                posterInfo.filePath, String.valueOf(posterInfo.color), posterInfo.fontName,
                                posterInfo.fileName, posterInfo.type, posterInfo.getTextIds(),
                                posterInfo.getElementIds(), posterInfo.backgroundPath, posterInfo.thumbnailPath,
                                posterInfo.version), "saveInfoInDb");
            }
            // The flag lasts for one save only, so the next plain save overwrites again.
            activity.saveAsNew = false;
            // The label is read again by file path because an insert gives the row a new ai. Every
            // later write in this method is keyed on it, and none of them run when it comes back
            // null.
            posterInfo.label = LocalDatabase.getInstance().getPosterAiByName(posterInfo.filePath, "POSTER_INFO");
            DebugLog.log(StringUtils.newBuilder("16 posterInfo.poster_ai "), posterInfo.label,
                    "saveInfoInDb");

            if (posterInfo.collage != null) {
                if (posterInfo.label != null) {
                    Log.e("saveInfoInDb",
                            StringUtils.newBuilder("17 posterInfo.collage != null getBgColor ")
                                    .append(posterInfo.collage.index).toString());
                    // The collage is stored in the same row using the serializers that
                    // loadPostersFromDb parses: the image matrix first, then the four coordinate
                    // arrays as sparse strings.
                    CollageInfoModel model = posterInfo.collage;
                    DebugLog.logError(" 18 result1 ",
                            LocalDatabase.getInstance().updateCollageInfo("POSTER_INFO", posterInfo.label,
                                    model.getImageIds(), model.getImageOrientation(), model.collageMode,
                                    model.captureRatio, model.angle, model.state, model.index,
                                    model.key, model.label, model.count,
                                    model.getImageMatrix("CollageMakerActivity"),
                                    model.toSparseString(model.layerSparseArray),
                                    model.toSparseString(model.textureSparseArray),
                                    model.toSparseString(model.borderSparseArray),
                                    model.toSparseString(model.layer)), "saveInfoInDb");

                }

            }

            if (posterInfo.propertyModels != null && posterInfo.propertyModels.size() > 0) {
                if (posterInfo.label != null) {
                    Log.e("saveInfoInDb", " 19 posterInfo.propertyModels != null ");
                    // Each builder collects one sticker property across all stickers, so entry k
                    // of every column belongs to sticker k. For two stickers with uris "u1" and
                    // "u2", the uri column becomes "u1&&u2".
                    StringBuilder string_uri = new StringBuilder();
                    StringBuilder img_path = new StringBuilder();
                    StringBuilder sticker_matrix = new StringBuilder();
                    StringBuilder sticker_text_color_strok = new StringBuilder();
                    StringBuilder sticker_text_color = new StringBuilder();
                    StringBuilder sticker_text_font = new StringBuilder();
                    StringBuilder sticker_text_gravity = new StringBuilder();
                    StringBuilder sticker_text_size = new StringBuilder();
                    StringBuilder sticker_text = new StringBuilder();
                    StringBuilder sticker_object_type = new StringBuilder();
                    StringBuilder sticker_order = new StringBuilder();
                    StringBuilder sticker_tag_name = new StringBuilder();

                    for (int index = 0; index < posterInfo.propertyModels.size(); index++) {
                        StickerPropertyModel stickerPropertyModel = posterInfo.propertyModels.get(index);
                        // A separator is added only once the builder already holds text, so the
                        // first sticker gets no leading "&&".
                        if (!string_uri.toString().equals("")) {
                            string_uri.append("&&");
                            string_uri.append(stickerPropertyModel.stickerUri);
                        } else {
                            string_uri.append(stickerPropertyModel.stickerUri);
                        }

                        if (!img_path.toString().equals("")) {
                            img_path.append("&&");
                            img_path.append(stickerPropertyModel.imgPath);
                        } else {
                            img_path.append(stickerPropertyModel.imgPath);
                        }

                        if (!sticker_matrix.toString().equals("")) {
                            sticker_matrix.append("&&");
                            sticker_matrix.append(stickerPropertyModel.matrix);
                        } else {
                            sticker_matrix.append(stickerPropertyModel.matrix);
                        }

                        if (!sticker_text_color_strok.toString().equals("")) {
                            sticker_text_color_strok.append("&&");
                            sticker_text_color_strok.append(stickerPropertyModel.colorStroke);
                        } else {
                            sticker_text_color_strok.append(stickerPropertyModel.colorStroke);
                        }

                        if (!sticker_text_color.toString().equals("")) {
                            sticker_text_color.append("&&");
                            sticker_text_color.append(stickerPropertyModel.colorText);
                        } else {
                            sticker_text_color.append(stickerPropertyModel.colorText);
                        }

                        if (!sticker_text_font.toString().equals("")) {
                            sticker_text_font.append("&&");
                            sticker_text_font.append(stickerPropertyModel.assetsFontPath);
                        } else {
                            sticker_text_font.append(stickerPropertyModel.assetsFontPath);
                        }

                        // The text may be empty, so sticker_object_type, never empty, tells a later sticker.
                        if (sticker_object_type.length() > 0) {
                            sticker_text.append("&&");
                            sticker_text.append(stickerPropertyModel.text);
                        } else {
                            sticker_text.append(stickerPropertyModel.text);
                        }

                        // Object types are appended as numbers and are never empty, which is why
                        // the text column above uses this builder's length to decide on a
                        // separator.
                        if (!sticker_object_type.toString().equals("")) {
                            sticker_object_type.append("&&");
                            sticker_object_type.append(stickerPropertyModel.objectType);
                        } else {
                            sticker_object_type.append(stickerPropertyModel.objectType);
                        }

                        if (!sticker_text_gravity.toString().equals("")) {
                            sticker_text_gravity.append("&&");
                            sticker_text_gravity.append(stickerPropertyModel.gravity);
                        } else {
                            sticker_text_gravity.append(stickerPropertyModel.gravity);
                        }


                        if (!sticker_text_size.toString().equals("")) {
                            sticker_text_size.append("&&");
                            sticker_text_size.append(stickerPropertyModel.textSize);
                        } else {
                            sticker_text_size.append(stickerPropertyModel.textSize);
                        }

                        if (!sticker_order.toString().equals("")) {
                            sticker_order.append("&&");
                            sticker_order.append(stickerPropertyModel.order);
                        } else {
                            sticker_order.append(stickerPropertyModel.order);
                        }

                        if (!sticker_tag_name.toString().equals("")) {
                            sticker_tag_name.append("&&");
                            sticker_tag_name.append(stickerPropertyModel.tagName);
                        } else {
                            sticker_tag_name.append(stickerPropertyModel.tagName);
                        }

                        // Logs the running state of the joined columns after each sticker is
                        // appended.
                        Log.e("saveInfoInDb",
                                " string_uri " + string_uri + " size " + sticker_text_size + " gravity "
                                        + sticker_text_gravity + " object_type " + sticker_object_type + " text "
                                        + sticker_text + " assets_font_path " + sticker_text_font + " ");

                    }
                    // All joined columns are written in one updateStickers call keyed by the
                    // label, replacing the sticker data of that row.
                    DebugLog.logError(" result1 ",
                            LocalDatabase.getInstance().updateStickers("POSTER_INFO", posterInfo.label,
                                    string_uri.toString(), img_path.toString(), sticker_matrix.toString(),
                                    sticker_object_type.toString(), sticker_text.toString(),
                                    sticker_text_font.toString(), sticker_text_size.toString(),
                                    sticker_text_color.toString(), sticker_text_color_strok.toString(),
                                    sticker_text_gravity.toString(), null, null, sticker_order.toString(),
                                    sticker_tag_name.toString()), "saveInfoInDb");

                }

            }



            // Text stickers are inserted as rows of their own. Each one carries label plus 3000 in
            // its angle field, the key loadPostersFromDb uses to fetch them; label "12" gives
            // 3012.
            if (posterInfo.textInfos != null && posterInfo.textInfos.size() > 0) {

                if (posterInfo.label != null) {
                    for (StickerTextInfo stickerTextInfo : posterInfo.textInfos) {
                        stickerTextInfo.angle = Integer.parseInt(posterInfo.label) + 3000;

                        LocalDatabase.getInstance().insertStickerText(stickerTextInfo);
                    }
                }
            }
        }

        // Shown even when slot 0 was missing and nothing was written.
        Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT)
                .show();
    }




    /**
     * Starts the bitmap capture that every save flow depends on. prepareCapture runs first, and
     * isCapturing is set to true; this class resets it only in onActivityResult. The result
     * reaches actionCallback through CollageSaveCallback.
     */
    public static void capturePoster(final CollageMakerActivity activity,
                                              final ActionCallback actionCallback) {
        activity.prepareCapture();
        activity.isCapturing = true;
        CollageSaveCallback captureCallback = new CollageSaveCallback(activity, actionCallback);
        // The BitmapCapture object is not kept; its constructor does all the work.
        activity.new BitmapCapture(captureCallback);
    }
    /**
     * Renders collageMainLayout into an ARGB_8888 bitmap of the layout's current size and hands
     * that bitmap to the callback. The bitmap is created on the calling thread and drawn in a
     * runnable posted with runOnUiThread, which runs at once when the caller is already on the UI
     * thread, as every caller in this class is.
     */
    public class BitmapCapture {
        public final BitmapCallback callback;

        public BitmapCapture(BitmapCallback callback) {

            this.callback = callback;
            try {
                Log.e("AnonymousClass14", " 1 AnonymousClass14 Move 5");

                Bitmap.createBitmap(
                        collageMainLayout.getWidth(),
                        collageMainLayout.getHeight(), Bitmap.Config.ARGB_8888);

                // Width and height are read at call time. A layout that has not been measured has
                // size 0, Bitmap.createBitmap then throws IllegalArgumentException, and the catch
                // shows the error dialog instead of calling back.
                final Bitmap bitmap = Bitmap.createBitmap(
                        collageMainLayout.getWidth(),
                        collageMainLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // setDensity only tags the bitmap with 300 dpi, which affects scaling when it is
                // drawn; the pixel size stays that of the layout.
                bitmap.setDensity(300);

                Log.e("AnonymousClass14", " 2 AnonymousClass14 Postre " + " width "
                        + collageMainLayout.getWidth() + " height "
                        + collageMainLayout.getHeight());
                // The canvas wraps this bitmap, so drawing onto it fills the pixels that are later
                // passed to the callback.
                runOnUiThread(new CanvasDrawer(new Canvas(bitmap), bitmap));
            } catch (Exception e) {
                runOnUiThread(new ErrorHandler());
            }
        }

        /**
         * Shows the shared error dialog. The callback is not called in this case, so no save
         * follows.
         */
        public class ErrorHandler implements Runnable {
            @Override
            public void run() {
                FileUtils.showErrorDialog(CollageMakerActivity.this);
            }
        }

        /**
         * Draws the layout's whole view tree onto the canvas that wraps the bitmap, then reports
         * the bitmap.
         */
        public class CanvasDrawer implements Runnable {
            public final Canvas canvas;
            public final Bitmap bitmap;

            public CanvasDrawer(Canvas canvas, Bitmap bitmap) {
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                try {
                    Log.e("AnonymousClass14", " 3 AnonymousClass14 Move 5");
                    // A failure while drawing is only printed, and the callback still receives the
                    // bitmap in whatever state drawing left it.
                    collageMainLayout.draw(this.canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("AnonymousClass14", " 4 AnonymousClass14 Move 5");
                BitmapCapture.this.callback.onBitmapReady(bitmap);
            }
        }
    }

    /**
     * The system back key and the on-screen quit button share one handler, so both follow the same
     * one-layer-per-press order.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();

    }

    public void onClickQuitBack(View view) {
        handleBackPress();
    }

    /**
     * Sets up the editor. It reads the intent, loads saved posters when poster_ais is given, binds
     * views and listeners, and starts a new collage task when nothing is loaded. It then prepares
     * the color panel and finally restores slot 0. The intent must carry extras, because getExtras
     * is dereferenced directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // currentActivity is set before super.onCreate, so it already refers to this activity
        // while the base class initializes.
        CollageMakerActivity.currentActivity = this;
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.create_poster_collage);
        dbHelper = new PrefsManager(this);
        posterInfo = new PosterInfo();
        posterPaths = new HashMap<>();
        if (getIntent().getExtras().containsKey("personalizedBtnModel")) {
            personalizedBtnModel = (PersonalizedButtonModel) getIntent().getExtras().getSerializable("personalizedBtnModel");
        }
        // Opening saved posters first empties posterPaths and the shared posterInfos, so entries
        // left by a previous editor do not mix with the loaded rows.
        if (getIntent().getExtras().containsKey("poster_ais")) {
            posterAis = getIntent().getExtras().getString("poster_ais");
            posterPaths.clear();
            AppController.getInstance().posterInfos.clear();
            loadPostersFromDb(posterAis);
        }
        colorPickerHolder = (RelativeLayout) findViewById(R.id.lyactioncolpickerholder);
        colorPicker = (ColorPickerView) findViewById(R.id.colorPicker);
        loadingLayout = (RelativeLayout) findViewById(R.id.relative_loder_center);
        optionButtonHolder = (RelativeLayout) findViewById(R.id.collage_option_button_holder);
        footerButtonHolder = (LinearLayout) findViewById(R.id.ly_footer_button_holder);
        footerScroll = (HorizontalScrollView) findViewById(R.id.collage_footer_scrollview);
        viewFlipper = (MyViewFlipper) findViewById(R.id.collage_view_flipper);
        patternRecycler = (RecyclerView) findViewById(R.id.recyclerView_pattern);
        colorContainer = (LinearLayout) findViewById(R.id.color_container);

        collageMainLayout = (RelativeLayout) findViewById(R.id.collage_main_layout);

        ViewTreeObserver viewTreeObserver = collageMainLayout.getViewTreeObserver();

        // The listener fires after the first layout pass and then removes itself, so viewWidth and
        // viewHeight hold the layout's first measured size.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(
                    new LayoutWatcher(new PosterSizeCallback() {
                        @Override
                        public void onSizeReady() {
                            viewHeight = collageMainLayout.getHeight();
                            viewWidth = collageMainLayout.getWidth();
                        }
                    }));
        }
        gridRecycler = (RecyclerView) findViewById(R.id.recyclerView_grid);
        colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);
        // All three seek bars share the single listener seekListener.
        SeekBar sb_round = (SeekBar) findViewById(R.id.seekbar_round);
        sb_round.setOnSeekBarChangeListener(seekListener);
        SeekBar sb_padding = (SeekBar) findViewById(R.id.seekbar_padding);
        sb_padding.setOnSeekBarChangeListener(seekListener);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
        sizeSeekBar.setOnSeekBarChangeListener(seekListener);

        // add image context menu button
        Button btnAdd = (Button) findViewById(R.id.button_collage_context_add_img);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds images by starting a new task at index 0 with the current selection lists.
                // Both callbacks are empty, so a failing task leaves the screen open, unlike the
                // start-up task below.
                activeTask = createTask(CollageMakerActivity.this, selectedImageIds, selectedOrientations,
                        selectedRotations, selectedFlips, viewWidth, viewHeight, ZERO_INDEX,
                        new ActionCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                activeTask.setAnimated(false);
                activeTask.setCancelable(false);
            }
        });

        initCollage();

        // A new design starts with a task built from the current selection lists; if it fails,
        // finish closes the screen because there is nothing to edit. viewWidth and viewHeight are
        // passed as they stand here, since the layout callback above has not run yet.
        if (posterAis == null || posterAis.equals("")) {
            activeTask = createTask(this, selectedImageIds, selectedOrientations, selectedRotations, selectedFlips,
                    viewWidth, viewHeight, ZERO_INDEX, new ActionCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    finish();
                }
            });
            activeTask.setAnimated(false);
            activeTask.setCancelable(false);
        }
        LinearLayout printButtonLayout = (LinearLayout) findViewById(R.id.button_btnPrintTshirt);
        Button layoutButton = (Button) findViewById(R.id.button_collage_layout);
        Button backgroundButton = (Button) findViewById(R.id.button_collage_background);
        Button buttonActionPoster = (Button) findViewById(R.id.button_lyActionsActionPoster);



        // These four views route their clicks to onClick below.
        printButtonLayout.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        layoutButton.setOnClickListener(this);
        buttonActionPoster.setOnClickListener(this);


        clearButton = (ImageButton) findViewById(R.id.ly_clear_collage);
        // Clearing asks first. On yes the canvas is reset and a new task is started, and a failing
        // task closes the screen.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getResources().getString(R.string.the_collage_cleared);
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(
                        CollageMakerActivity.this);
                builder.setMessage(message);
                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        resetCanvas(true);
                        activeTask = createTask(CollageMakerActivity.this, selectedImageIds, selectedOrientations,
                                selectedRotations, selectedFlips,
                                viewWidth, viewHeight, ZERO_INDEX, new ActionCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFailure() {
                                        finish();
                                    }
                                });
                        activeTask.setAnimated(false);
                        activeTask.setCancelable(false);
                    }
                };
                builder.create().show();
            }

        });
        hexEditText = findViewById(R.id.edittxt_color);
        recentButton = findViewById(R.id.btn_recent);
        standardButton = findViewById(R.id.btn_standard);
        patternButton = findViewById(R.id.btn_pattern);
        patternButton.setVisibility(View.GONE);
        opacityButton = findViewById(R.id.btn_opacity);
        opacityButton.setVisibility(View.GONE);
        hexButton = findViewById(R.id.btn_hex);
        paletteButton = findViewById(R.id.btn_palate);
        opacityHolder = findViewById(R.id.model_opacity_holder);
        hexHolder = findViewById(R.id.edit_hex_holder);
        colorPickerContainer = findViewById(R.id.colorPicker_holder);
        colorPatternHolder = findViewById(R.id.lay_col_pat_holder);
        FrameLayout colorHolder = findViewById(R.id.lay_col_holder);
        paletteHolder = findViewById(R.id.lay_color_palate);
        horizontalRecycler = findViewById(R.id.horizontal_recycler_view);
        currentColorView = findViewById(R.id.current_color);
        // Every TextView cell of the color table picks its own background color. Each such cell
        // must have a ColorDrawable background, otherwise the cast throws ClassCastException.
        TableLayout layout = findViewById(R.id.colortable);
        for (int i = 0; i < layout.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) layout.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) layout.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    ((TableRow) layout.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same three steps as every other color source: store the color,
                            // update the preview and picker, then set the pattern paint.
                            currentColor = ((ColorDrawable) v.getBackground()).getColor();
                            updateSelectedColor(CollageMakerActivity.this, currentColor);
                            collageView.setPatternPaintColor(currentColor);
                        }
                    });
                }
            }
        }

        // The standard tab starts selected; the pattern and opacity buttons were hidden above.
        recentButton.setSelected(false);
        recentButton.setPressed(false);
        opacityButton.setSelected(false);
        opacityButton.setPressed(false);
        hexButton.setSelected(false);
        hexButton.setPressed(false);
        paletteButton.setSelected(false);
        paletteButton.setPressed(false);
        standardButton.setSelected(true);
        standardButton.setPressed(false);
        standardButton.setActivated(true);
        standardButton.setTextColor(Color.GRAY);
        opacityButton.setTextColor(Color.BLACK);
        hexButton.setTextColor(Color.GRAY);
        recentButton.setTextColor(Color.GRAY);
        patternButton.setTextColor(Color.GRAY);
        paletteButton.setTextColor(Color.GRAY);
        // colorItems is filled with the standard colors and handed to the adapter by reference, so
        // later tab switches refill this same list.
        colorItems = getStandardColors();
        colorAdapter = new ColorAdapter(colorItems, getApplication(), new ColorSelectListener() {
            @Override
            public void onColorSelected(int color, String colorHex, int position) {
                currentColor = color;
                updateSelectedColor(CollageMakerActivity.this, color);
                collageView.setPatternPaintColor(currentColor);

            }
        });
        // The swatch list scrolls horizontally, in normal order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalRecycler.setLayoutManager(layoutManager);

        horizontalRecycler.setAdapter(colorAdapter);


        // Sets the picker's starting color and hides its alpha, hex, value and swatch parts.
        colorPicker.setColor(-18892);
        colorPicker.setAlphaVisible(false);
        colorPicker.setHexVisible(false);
        colorPicker.setValueVisible(false);
        colorPicker.setSwatchVisible(false);
        ((List) colorPicker.colorModel.listeners).add(new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel colorModel) {
                // A change reported by the picker while the guard is set updates the color
                // everywhere and records it as a recent color. When updateSelectedColor has just
                // cleared the guard, this work is skipped once.
                if (colorListenerEnabled) {
                    currentColor = colorModel.toColor();
                    updateSelectedColor(CollageMakerActivity.this, currentColor);
                    colorPicker.setRecentColor(currentColor);
                    collageView.setPatternPaintColor(currentColor);
                }

                // Re-arms the guard after every notification, whether or not the work above was
                // skipped.
                colorListenerEnabled = true;
            }
        });
        // The value view observes the same color model as the picker, so both reflect the same
        // color.
        ValueView valueView = (ValueView) findViewById(R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        valueView.observe(colorPicker.colorModel); // View and Model are now binded !

        CustomAppCompatButton btnDone = (CustomAppCompatButton) findViewById(R.id.btnActionDone);
        contextMenu = (ViewGroup) findViewById(R.id.collage_context_menu);
        swapView = findViewById(R.id.select_image_swap);
        // Runs last, after every view is bound. It uses slot 0 as loadPostersFromDb filled it
        // above, or places an empty poster there.
        restorePosterInfo();
    }

    /**
     * Makes slot 0 the current poster, creating and storing an empty PosterInfo when the slot is
     * empty so that saveInfoInDb finds one later. It redraws the poster through loadPoster only
     * when it carries a collage.
     */
    public final void restorePosterInfo() {

        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(ZERO_INDEX) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(ZERO_INDEX);
        } else {
            posterInfo = new PosterInfo();
            AppController.getInstance().posterInfos.put(ZERO_INDEX, posterInfo);
        }
        if (posterInfo != null && posterInfo.collage != null) {
            loadPoster(0, this, null, new PosterLoadCallback(CollageMakerActivity.this));
        }

    }

    /**
     * Clears the shared posterInfos after the base teardown so the next editor starts with none;
     * the two gc calls only request a collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
        AppController.getInstance().posterInfos.clear();
    }

    @Override
    public void onClick(View view) {
        // The layout button opens panel 0 and the background button opens panel 1 through
        // showPanel; the poster action opens the saved designs grid.
        switch (view.getId()) {
            case R.id.button_collage_layout:
                showPanel(0);
                break;
            case R.id.button_collage_background:
                showPanel(1);
                break;
            case R.id.button_lyActionsActionPoster:// for fetching saved design
                openSavedPosters();
                break;
            // Closing the picker only hides its holder; the chosen color stays in currentColor.
            case R.id.btnclosepicker:
                if (colorPickerHolder.getVisibility() == View.VISIBLE) {
                    colorPickerHolder.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Handles the action bar buttons. Done and share save the design and then open the options
     * dialog, and clear resets the canvas. New poster can save before starting over, and save
     * offers save-as-new or overwrite.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.btnActionDone:
            case R.id.lyactionshare:
                hideCollageOption(findViewById(R.id.hide_collage_option));
                colorPickerHolder.setVisibility(View.GONE);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                attachCollageInfo(CollageMakerActivity.this);

                                capturePoster(CollageMakerActivity.this, new ActionCallback() {

                                    @Override
                                    public void onSuccess() {
                                        saveInfoInDb(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));
                                        FileUtils.scanMediaFile(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));

                                        // The options dialog opens only after a successful save
                                        // and gets the view size with height passed first. Its
                                        // callback points it at the saved file at key 0, whatever
                                        // status it reports.
                                        dialogFragment = MockupOptionsDialog.newInstance(3, null, null, null, null);
                                        dialogFragment.setImageSize(viewHeight, viewWidth, true);
                                        dialogFragment.show(getSupportFragmentManager(), "dialog");
                                        dialogFragment.callback = new FillParams() {
                                            @Override
                                            public void onResult(Boolean status, String path) {
                                                dialogFragment
                                                        .setFilePath(posterPaths.get(ZERO_INDEX));
                                            }
                                        };

                                    }

                                    @Override
                                    public void onFailure() {
                                        // Nothing todo
                                    }
                                });
                            }
                        });
                    }
                }).start();

                break;

            // Same confirm-and-reset flow as the clear button wired in onCreate, including closing
            // the screen when the new task fails.
            case R.id.button_clear_collage:
                ConfirmDialog.ConfirmDialogBuilder builderBack = new ConfirmDialog.ConfirmDialogBuilder(
                        CollageMakerActivity.this);
                builderBack.setMessage(getResources().getString(R.string.the_collage_cleared));
                builderBack.positiveText = getResources().getString(R.string.dlg_yes);
                builderBack.negativeText = getResources().getString(R.string.dlg_no);
                builderBack.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        resetCanvas(true);
                        activeTask = createTask(CollageMakerActivity.this, selectedImageIds, selectedOrientations,
                                selectedRotations, selectedFlips,
                                viewWidth, viewHeight, ZERO_INDEX, new ActionCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFailure() {
                                        finish();
                                    }
                                });
                        activeTask.setAnimated(false);
                        activeTask.setCancelable(false);
                    }
                };
                builderBack.create().show();
                break;

            // Positive discards the current design and starts a new task. Negative saves the
            // design first and then resets and starts a new task. The neutral button only closes
            // the dialog.
            case R.id.lyactionnew_poster:
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(
                        CollageMakerActivity.this);
                builder.setMessage("Create a fresh Collage");
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                builder.neutralText = getResources().getString(R.string.dlg_cancel);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        resetCanvas(true);
                        activeTask = createTask(CollageMakerActivity.this, selectedImageIds, selectedOrientations,
                                selectedRotations, selectedFlips,
                                viewWidth, viewHeight, ZERO_INDEX, new ActionCallback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onFailure() {
                                        // Nothing todo
                                    }
                                });
                        activeTask.setAnimated(false);
                        activeTask.setCancelable(false);
                    }

                    @Override
                    public void onNegativeClick(final ConfirmDialog dialog) {

                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachCollageInfo(CollageMakerActivity.this);

                                        capturePoster(CollageMakerActivity.this, new ActionCallback() {

                                            @Override
                                            public void onSuccess() {

                                                saveInfoInDb(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));
                                                FileUtils.scanMediaFile(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));
                                                // The reset happens inside onSuccess, so a failed
                                                // capture keeps the current design on screen and
                                                // unsaved.
                                                resetCanvas(true);
                                                activeTask = createTask(CollageMakerActivity.this, selectedImageIds,
                                                        selectedOrientations, selectedRotations, selectedFlips,
                                                        viewWidth, viewHeight, ZERO_INDEX, new ActionCallback() {
                                                            @Override
                                                            public void onSuccess() {

                                                            }

                                                            @Override
                                                            public void onFailure() {
                                                                // Nothing todo
                                                            }
                                                        });
                                                activeTask.setAnimated(false);
                                                activeTask.setCancelable(false);
                                            }

                                            @Override
                                            public void onFailure() {
                                                // Nothing todo
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }
                };
                builder.create().show();
                break;
            case R.id.lyactionsave:
                ConfirmDialog.ConfirmDialogBuilder saveDialog = new ConfirmDialog.ConfirmDialogBuilder(
                        CollageMakerActivity.this);
                saveDialog.setMessage("Save Collage");
                saveDialog.positiveText = getResources().getString(R.string.save_as_new);
                saveDialog.negativeText = getResources().getString(R.string.save);
                saveDialog.neutralText = getResources().getString(R.string.dlg_cancel);
                saveDialog.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        // Save as new makes saveInfoInDb keep the old row and file and insert a
                        // new row; saveInfoInDb then clears the flag.
                        saveAsNew = true;
                        // The loading overlay is hidden again on both success and failure of the
                        // capture.
                        loadingLayout.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachCollageInfo(CollageMakerActivity.this);

                                        capturePoster(CollageMakerActivity.this, new ActionCallback() {

                                            @Override
                                            public void onSuccess() {
                                                saveInfoInDb(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));
                                                FileUtils.scanMediaFile(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));
                                                loadingLayout.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onFailure() {
                                                loadingLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();

                    }

                    @Override
                    public void onNegativeClick(final ConfirmDialog dialog) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        attachCollageInfo(CollageMakerActivity.this);

                                        capturePoster(CollageMakerActivity.this, new ActionCallback() {

                                            @Override
                                            public void onSuccess() {
                                                saveInfoInDb(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));
                                                FileUtils.scanMediaFile(CollageMakerActivity.this, posterPaths.get(ZERO_INDEX));
                                                loadingLayout.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onFailure() {
                                                loadingLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }
                };
                saveDialog.create().show();
                break;
        }
    }

    /**
     * One-shot layout listener. On the first global layout it unregisters itself from
     * collageMainLayout's observer and reports that the size is known, so later layout passes do
     * not update the stored size.
     */
    public class LayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        public final PosterSizeCallback callback;


        public LayoutWatcher(PosterSizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            collageMainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            callback.onSizeReady();
        }
    }

    /**
     * Handles the color panel tabs and the hex apply button. Each tab shows its own holder, hides
     * the other holders it touches, and marks only its own button as selected with black text,
     * leaving the other buttons gray.
     */
    public void onClickBtn(View V) {

        switch (V.getId()) {


            case R.id.btn_setcolor:
                String colorHexCode = hexEditText.getText().toString();
                // A "#" is added only when the text has none, so "ff0000" becomes "#ff0000", while
                // "ff#00" is left as it is and fails the pattern.
                if (colorHexCode != null && !colorHexCode.equals("") && !colorHexCode.contains("#")) {
                    colorHexCode = TextUtil.concat("#", colorHexCode);
                }
                // Accepts only 6- or 3-digit RGB. Alpha forms are rejected, and the 3-digit form
                // is expanded to 6 digits before Color.parseColor.
                Pattern p = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
                Matcher m = p.matcher(colorHexCode);
                if (colorHexCode != null && !colorHexCode.equals("") && m.matches()) {

                    // Doubles each digit of the short form, so "#abc" becomes "#aabbcc"; six-digit
                    // codes do not match this pattern and pass through unchanged.
                    colorHexCode = colorHexCode.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
                    // Only currentColor and the pattern paint change here; the preview view and
                    // the picker are not updated.
                    currentColor = Color.parseColor(colorHexCode);
                    collageView.setPatternPaintColor(currentColor);

                } else {

                    // Empty input, input of the wrong length and input with non-hex characters all
                    // end in this toast, and the color stays as it was.
                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.btn_recent:
                paletteHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerContainer.setVisibility(View.VISIBLE);
                hexHolder.setVisibility(View.GONE);
                opacityHolder.setVisibility(View.GONE);
                horizontalRecycler.setVisibility(View.VISIBLE);
                colorPicker.setRecentColor(currentColor);
                standardButton.setSelected(false);
                standardButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                hexButton.setSelected(false);
                hexButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);
                recentButton.setSelected(true);
                recentButton.setPressed(true);
                patternButton.setSelected(false);
                patternButton.setPressed(false);
                standardButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                hexButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.BLACK);
                patternButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                HashMap<Integer, String> colorMap = new HashMap<>();
                // Recent colors are stored in preferences as JSON and parsed into an integer-keyed
                // map. When none are stored, the recent button is hidden and an empty list is
                // shown.
                colorMap = (HashMap) AppController.getInstance().parseJsonToMap(dbHelper.getColorList());
                if (colorMap != null && colorMap.size() > 0) {
                    recentButton.setVisibility(View.VISIBLE);

                } else {
                    recentButton.setVisibility(View.GONE);
                    colorMap = new HashMap<>();
                }

                // The TreeMap orders the entries by key using ColorPickerView.RECENT_ORDER, and
                // its values, in that order, become the adapter's list.
                TreeMap<Integer, String> treeMap = new TreeMap<Integer, String>(ColorPickerView.RECENT_ORDER);
                treeMap.putAll(colorMap);
                Collection<String> keyValue = treeMap.values();
                ArrayList<String> valueList = new ArrayList<String>(keyValue);
                // Refilled in place because the adapter holds this same list object.
                colorItems.clear();
                colorItems.addAll(valueList);
                colorAdapter.notifyDataSetChanged();
                break;
            // The opacity tab shows the opacity holder next to the picker and hides the swatch
            // list.
            case R.id.btn_opacity:
                paletteHolder.setVisibility(View.GONE);
                hexHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerContainer.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.VISIBLE);
                horizontalRecycler.setVisibility(View.GONE);
                standardButton.setSelected(false);
                standardButton.setPressed(false);
                opacityButton.setSelected(true);
                opacityButton.setPressed(true);
                hexButton.setSelected(false);
                hexButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                patternButton.setSelected(false);
                patternButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);
                standardButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.BLACK);
                hexButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                patternButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                break;
            case R.id.btn_standard:
                paletteHolder.setVisibility(View.GONE);
                hexHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerContainer.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.GONE);
                horizontalRecycler.setVisibility(View.VISIBLE);
                standardButton.setSelected(true);
                standardButton.setPressed(true);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                hexButton.setSelected(false);
                hexButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                patternButton.setSelected(false);
                patternButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);
                standardButton.setTextColor(Color.BLACK);
                opacityButton.setTextColor(Color.GRAY);
                hexButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                patternButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                // The standard tab puts the built-in colors back into the shared list.
                colorItems.clear();
                colorItems.addAll(getStandardColors());
                colorAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_pattern:
                standardButton.setSelected(false);
                standardButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                hexButton.setSelected(false);
                hexButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                patternButton.setSelected(true);
                patternButton.setPressed(true);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);
                standardButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                hexButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                patternButton.setTextColor(Color.BLACK);
                // The pattern tab shows the pattern holder and hides the picker container, which
                // the other tabs keep visible.
                horizontalRecycler.setVisibility(View.GONE);
                paletteHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.VISIBLE);
                colorPickerContainer.setVisibility(View.GONE);
                hexHolder.setVisibility(View.GONE);

                break;

            case R.id.btn_hex:
                standardButton.setSelected(false);
                standardButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                hexButton.setSelected(true);
                hexButton.setPressed(true);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                patternButton.setSelected(false);
                patternButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);
                standardButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                hexButton.setTextColor(Color.BLACK);
                recentButton.setTextColor(Color.GRAY);
                patternButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                paletteHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                horizontalRecycler.setVisibility(View.GONE);
                // The hex tab shows the hex entry next to the picker and hides the swatch list.
                hexHolder.setVisibility(View.VISIBLE);
                colorPickerContainer.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_palate:
                paletteHolder.setVisibility(View.VISIBLE);
                hexHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                // The palette tab shows the palette holder next to the picker and hides the swatch
                // list, the hex entry and the opacity holder.
                colorPickerContainer.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.GONE);
                horizontalRecycler.setVisibility(View.GONE);
                standardButton.setSelected(false);
                standardButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                hexButton.setSelected(false);
                hexButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                patternButton.setSelected(false);
                patternButton.setPressed(false);
                paletteButton.setSelected(true);
                paletteButton.setPressed(true);
                standardButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                hexButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                patternButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.BLACK);
                break;
        }
    }

    // Shows the chosen color and syncs the picker without re-triggering its listener
    public static void updateSelectedColor(CollageMakerActivity activity, int currentColor) {
        activity.currentColor = currentColor;
        activity.currentColorView.setImageDrawable(new ColorDrawable(currentColor));
        activity.colorListenerEnabled = false;
        // For Color.BLACK and one other fixed value, the picker is set to white instead of the
        // chosen color, while the preview above still shows the chosen one.
        if (currentColor == -15658735 || currentColor == Color.BLACK) {
            activity.colorPicker.setColor(Color.parseColor("#ffffff"));
        } else
            activity.colorPicker.setColor(currentColor);
    }
}
