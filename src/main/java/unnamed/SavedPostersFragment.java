/*
 * Lists a user's saved designs for one product type in a RecyclerView grid and opens or returns
 * the one that is tapped. onCreateView reads the fragment arguments, derives productType from
 * personalizedModel.pointers and labels the side buttons. It then either lists the EDITED_IMAGE
 * folder, probes the per-side print tables, or calls loadData. loadData queries the local
 * database, fills one info map keyed by file path together with the parallel files array, and
 * refreshGrid builds a FileMockupAdapter over that array. PosterClickListener maps a tapped
 * position back through the same maps and either launches an editor or hands the item back to the
 * calling activity as a result. shouldRefresh makes onResume reload the grid after an editor was
 * opened from here.
 */
package unnamed;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.CollageMakerActivity;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterBase;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterLandScape;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterPortrait;
import com.valteno.universalmarketingmockup.print.activity.OCCoffeeMugActivity;
import com.valteno.universalmarketingmockup.print.activity.OCLandScapActivity;
import com.valteno.universalmarketingmockup.print.activity.OCPortraitActivity;
import com.valteno.universalmarketingmockup.print.activity.OCTShirtActivity;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.PrinterModel;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own View.OnClickListener for the six side radio buttons and the collage image, so
 * onClick tells them apart by view id. Reading and display are split: loadData or
 * loadPostersFromCursor fill files and the maps, and refreshGrid must run afterwards to rebuild
 * the adapter.
 */
public class SavedPostersFragment extends Fragment implements View.OnClickListener {

    public final GsonBuilder imageOptions = new GsonBuilder();
    public final String tag = SavedPostersFragment.class.getSimpleName();
    /**
     * Product type code read in onCreateView from personalizedModel.pointers at subCatId.
     * loadData, refreshGrid, onCreateView, onResume and the click listener all branch on it, so a
     * code that none of their switches lists falls through to their defaults.
     */
    public int productType;
    /**
     * Grid contents. Each entry's path is also the key used to find its record in posterInfos,
     * mockupInfos, coloringInfos, videoMockupInfos or printerInfos, so the array and the map for
     * the current type must be rebuilt together. Entries can be null where a record had no path.
     */
    public File[] files;
    /**
     * Set just before another screen is opened from here; onResume clears it and calls loadData,
     * so edits made on that screen show up on return.
     */
    public boolean shouldRefresh = false;
    public TextView emptyTextView;
    public RadioButton frontButton;
    public RadioButton backButton;
    public RadioButton leftButton;
    public RadioButton rightButton;
    public RadioButton leftLogoButton;
    public ImageView collageImageView;
    public RadioButton rightLogoButton;
    /**
     * From the product_id argument. When it is non-empty, queries filter by product instead of by
     * personalizedModel.id, and refreshGrid keeps the query order instead of sorting by file name.
     */
    public String productId;
    public boolean isMockup;
    /**
     * From the orientation argument, with -1 when absent; updateLayoutManager turns it into a
     * column count.
     */
    public int orientation;
    public RecyclerView gridView;
    public FileMockupAdapter gridAdapter;
    public PersonalizedButtonModel personalizedModel;
    /**
     * Saved posters keyed by their stored file path, which is the same string the click listener
     * rebuilds from a files entry.
     */
    public HashMap<String, PosterInfo> posterInfos = new HashMap<>();
    public HashMap<String, MockupDesignInfo> mockupInfos = new HashMap<>();
    public HashMap<String, ColoringInfo> coloringInfos = new HashMap<>();
    public HashMap<String, VideoMockupModel> videoMockupInfos = new HashMap<>();
    public MockupDesignInfo selectedMockupInfo;
    public ColoringInfo selectedColoringInfo;
    /**
     * Most recently queried cursor. loadPostersFromCursor and the code-375 branch of loadData
     * close it after reading, so it is not reused once it has been read.
     */
    public Cursor cursor;

    /**
     * Printer records keyed by printer_filename, in the query's printer_ai descending order.
     */
    public HashMap<String, PrinterModel> printerInfos = new HashMap<>();
    /**
     * Side code of the checked radio button: 0 front, 1 back, 2 left, 3 right, 4 left logo, 5
     * right logo. The same digit is passed to queryPosterInfo and is sent as the "number" extra
     * when a poster of type 220, 238 or 267 is opened.
     */
    public int selectedSide = 0;
    public String posterFolder;
    /**
     * Switches poster queries from POSTER_INFO to PRINT_POSTER_INFO, turns on the per-side probing
     * in onCreateView, and is copied into the adapter's isLocalFile.
     */
    public boolean fromOffers = false;
    /**
     * In single mode a tap returns the chosen item to the calling activity through setResult;
     * otherwise it opens an editor for it.
     */
    public boolean isSingleMode = false;

    /**
     * Sends the saved poster and the personalized model to the given editor intent, then finishes
     * the host activity, so this list is not left behind it on the back stack. The fragment must
     * still be attached, because getActivity is used three times.
     */
    public static void startActivityWithPoster(SavedPostersFragment fragment, PosterInfo posterInfo, Intent intent) {
        intent.putExtra("IS_FROM_SAVED", posterInfo);
        intent.putExtra("personalizedBtnModel", fragment.personalizedModel);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        fragment.getActivity().finish();
    }

    /**
     * Rebuilds files and posterInfos from every row, with row N going to files[N]. A null or empty
     * cursor leaves the previous files and posterInfos untouched. The finally block closes the
     * cursor even when a parse in the loop throws.
     */
    public final void loadPostersFromCursor(Cursor cursor) {
        try {
            if (cursor != null && cursor.getCount() != 0) {
                Log.e(tag, " cursor.getCount() " + cursor.getCount());
                cursor.moveToFirst();
                // Sized to the row count before the loop, so incVal can index it directly. A fresh
                // map is also built here, so posters from an earlier query do not linger.
                files = new File[cursor.getCount()];
                posterInfos = new HashMap<String, PosterInfo>();
                int incVal = 0;
                do {

                    PosterInfo posterInfoModel = new PosterInfo();
                    // fetching parameters from SQLite and store into posterInfo
                    String stringAi = cursor.getString(cursor.getColumnIndex("poster_ai"));
                    String font = cursor.getString(cursor.getColumnIndex("poster_id"));
                    String filePath = cursor.getString(cursor.getColumnIndex("poster_name"));
                    String usedImgIds = cursor.getString(cursor.getColumnIndex("poster_used_img"));
                    String usedArtIds = cursor.getString(cursor.getColumnIndex("poster_used_art"));
                    int bgColoer = cursor.getInt(cursor.getColumnIndex("poster_bg_color"));
                    String bgImgUri = cursor.getString(cursor.getColumnIndex("poster_bg_path"));
                    int posterNumber = cursor.getInt(cursor.getColumnIndex("poster_number"));
                    String productId = cursor.getString(cursor.getColumnIndex("product_id"));

                    // fetching parameters from SQLite
                    String collImgIds = cursor.getString(cursor.getColumnIndex("coll_img_id"));
                    String collImgOrient = cursor.getString(cursor.getColumnIndex("coll_img_orientation"));
                    int collIndex = cursor.getInt(cursor.getColumnIndex("coll_index"));
                    String collradius = cursor.getString(cursor.getColumnIndex("coll_round_progress"));
                    String collpadding = cursor.getString(cursor.getColumnIndex("coll_padding_progress"));
                    int collsize = cursor.getInt(cursor.getColumnIndex("coll_size_progress"));
                    int collbg_color = cursor.getInt(cursor.getColumnIndex("coll_bg_color"));
                    String collbg_imguri = cursor.getString(cursor.getColumnIndex("coll_bg_path"));
                    String collbg_pattern_uri = cursor.getString(cursor.getColumnIndex("coll_bg_pattern_path"));
                    int collbg_img_id = cursor.getInt(cursor.getColumnIndex("coll_bg_res_id"));
                    String collImgMatrix = cursor.getString(cursor.getColumnIndex("coll_img_matrix"));
                    String collImglayers = cursor.getString(cursor.getColumnIndex("coll_first_x"));
                    String usedcollImgfilters = cursor.getString(cursor.getColumnIndex("coll_first_y"));
                    String collImgborders = cursor.getString(cursor.getColumnIndex("coll_last_x"));
                    String usedcollImgoverlays = cursor.getString(cursor.getColumnIndex("coll_last_y"));

                    Log.e(tag, "poster_id " + font);
                    Log.e(tag, "poster_name " + filePath);
                    Log.e(tag, "poster_bg_color " + bgColoer);
                    Log.e(tag, "poster_bg_path " + bgImgUri);
                    Log.e(tag, "poster_number " + posterNumber);
                    Log.e(tag, "product_id " + productId);

                    Log.e(tag, "coll_img_id " + collImgIds);
                    Log.e(tag, "coll_img_orientation " + collImgOrient);
                    Log.e(tag, "coll_index " + collIndex);
                    Log.e(tag, "coll_round_progress " + collradius);
                    Log.e(tag, "coll_padding_progress " + collpadding);
                    Log.e(tag, "coll_size_progress " + collsize);
                    Log.e(tag, "used_img " + usedImgIds);
                    Log.e(tag, "used_art_work " + usedArtIds);

                    // PosterInfo fields are reused for columns with other names: label holds
                    // poster_ai, fontPath holds poster_id, fontName holds the background path,
                    // type holds poster_number and fileName holds product_id. The click listener
                    // later sends label as the poster_ais extra.
                    posterInfoModel.label = stringAi;
                    posterInfoModel.fontPath = font;
                    posterInfoModel.filePath = filePath;
                    posterInfoModel.color = bgColoer;
                    posterInfoModel.fontName = bgImgUri;
                    posterInfoModel.type = posterNumber;
                    posterInfoModel.fileName = productId;


                    // Null or empty id lists skip their setters, so the model keeps its defaults
                    // instead of receiving an empty string.
                    if (usedArtIds != null && !usedArtIds.equals("")) {
                        posterInfoModel.setElementIds(usedArtIds);
                    }
                    if (usedImgIds != null && !usedImgIds.equals("")) {
                        posterInfoModel.setTextIds(usedImgIds);
                    }
                    // A collage model is built only for rows with collage image ids. Its round and
                    // padding progress strings go through Float.parseFloat into setCaptureRatio
                    // and setAngle, so those columns must hold numbers whenever coll_img_id is
                    // set.
                    if (collImgIds != null && !collImgIds.equals("")) {
                        CollageInfoModel collectoninfo = new CollageInfoModel();
                        collectoninfo.setCollageMode(collIndex);
                        collectoninfo.setImageIds(collImgIds);
                        collectoninfo.setImageOrientations(collImgOrient);
                        collectoninfo.setCaptureRatio(Float.parseFloat(collradius));
                        collectoninfo.setAngle(Float.parseFloat(collpadding));
                        collectoninfo.setState(collsize);
                        collectoninfo.setIndex(collbg_color);
                        collectoninfo.setKey(collbg_imguri);
                        collectoninfo.setLabel(collbg_pattern_uri);
                        collectoninfo.setCount(collbg_img_id);
                        // The matrix column is parsed by parseSparseArray, and the four
                        // coll_first_x through coll_last_y columns feed parseStringFloat into the
                        // layer, texture, border and layer models in that order.
                        collectoninfo.materialSparseArray = collectoninfo.parseSparseArray(collImgMatrix);
                        collectoninfo.layerSparseArray = collectoninfo.parseStringFloat(collImglayers);
                        collectoninfo.textureSparseArray = collectoninfo.parseStringFloat(usedcollImgfilters);
                        collectoninfo.borderSparseArray = collectoninfo.parseStringFloat(collImgborders);
                        collectoninfo.layer = collectoninfo.parseStringFloat(usedcollImgoverlays);
                        posterInfoModel.collage = collectoninfo;
                    }

                    String sticker_uri = cursor.getString(cursor.getColumnIndex("sticker_uri"));
                    String sticker_img_path = cursor.getString(cursor.getColumnIndex("sticker_img_path"));
                    String sticker_matrixStr = cursor.getString(cursor.getColumnIndex("sticker_matrix"));
                    String sticker_colorStroke = cursor.getString(cursor.getColumnIndex("sticker_text_color_stroke"));
                    String sticker_colorText = cursor.getString(cursor.getColumnIndex("sticker_text_color"));
                    String sticker_assets_font_path = cursor.getString(cursor.getColumnIndex("sticker_text_font"));
                    String sticker_gravity = cursor.getString(cursor.getColumnIndex("sticker_text_gravity"));
                    String sticker_size = cursor.getString(cursor.getColumnIndex("sticker_text_size"));
                    String sticker_text = cursor.getString(cursor.getColumnIndex("sticker_text"));
                    String sticker_objecttype = cursor.getString(cursor.getColumnIndex("sticker_object_type"));
                    String sticker_order = cursor.getString(cursor.getColumnIndex("sticker_order"));
                    String sticker_alfa_value = cursor.getString(cursor.getColumnIndex("sticker_alfa_value"));
                    // Sticker properties are stored as parallel lists, one column per property,
                    // joined with "&&". They are rebuilt only when the matrix column is non-null;
                    // otherwise propertyModels is not assigned for this poster.
                    if (sticker_matrixStr != null) {
                        ArrayList<StickerPropertyModel> list = new ArrayList<>();
                        String[] stickerpath = new String[0];
                        String[] stickerimgpth = new String[0];
                        String[] stickermatrix = new String[0];
                        String[] colorstrock = new String[0];
                        String[] colorText = new String[0];
                        String[] stickerSize = new String[0];
                        String[] stickergravity = new String[0];
                        String[] stickerobjecttype = new String[0];
                        String[] stickertext = new String[0];
                        String[] stickerassetfont = new String[0];
                        String[] stickerorder = new String[0];
                        String[] stickeralfa = new String[0];
                        // Each non-empty column is split on "&&". For example, "a.png&&b.png"
                        // becomes two entries, while a null or empty column stays a zero-length
                        // array.
                        if (sticker_uri != null && !sticker_uri.equals("")) {
                            stickerpath = sticker_uri.split("&&");
                        }
                        if (sticker_img_path != null && !sticker_img_path.equals("")) {
                            stickerimgpth = sticker_img_path.split("&&");
                        }
                        if (!sticker_matrixStr.equals("")) {
                            stickermatrix = sticker_matrixStr.split("&&");
                        }
                        if (sticker_colorStroke != null && !sticker_colorStroke.equals("")) {
                            colorstrock = sticker_colorStroke.split("&&");
                        }
                        if (sticker_colorText != null && !sticker_colorText.equals("")) {
                            colorText = sticker_colorText.split("&&");
                        }
                        if (sticker_size != null && !sticker_size.equals("")) {
                            stickerSize = sticker_size.split("&&");
                        }
                        if (sticker_gravity != null && !sticker_gravity.equals("")) {
                            stickergravity = sticker_gravity.split("&&");
                        }
                        if (sticker_objecttype != null && !sticker_objecttype.equals("")) {
                            stickerobjecttype = sticker_objecttype.split("&&");
                        }
                        if (sticker_text != null && !sticker_text.equals("")) {
                            stickertext = sticker_text.split("&&");
                        }
                        if (sticker_assets_font_path != null && !sticker_assets_font_path.equals("")) {
                            stickerassetfont = sticker_assets_font_path.split("&&");
                        }
                        if (sticker_order != null && !sticker_order.equals("")) {
                            stickerorder = sticker_order.split("&&");
                        }
                        if (sticker_alfa_value != null && !sticker_alfa_value.equals("")) {
                            stickeralfa = sticker_alfa_value.split("&&");
                        }
                        // The sticker count comes from the uri list alone. For example, two uris
                        // with three matrices yield two models, and an empty uri column yields
                        // none even if the matrix column has entries. Every other list is guarded
                        // by length > i, so a shorter list leaves the later models at their
                        // defaults.
                        for (int i = 0; i < stickerpath.length; i++) {
                            StickerPropertyModel model = new StickerPropertyModel();
                            if (stickerpath.length > i) {
                                model.setUri(stickerpath[i]);
                            }
                            if (stickerimgpth.length > i) {
                                model.setImagePath(stickerimgpth[i]);
                            }
                            if (stickermatrix.length > i) {
                                model.setMatrix(stickermatrix[i]);
                            }
                            if (stickerobjecttype.length > i) {
                                model.setObjectType(Integer.parseInt(stickerobjecttype[i]));
                            }
                            if (stickerorder.length > i) {
                                model.setOrder(stickerorder[i]);
                            }
                            if (stickeralfa.length > i) {
                                model.opacity = stickeralfa[i];
                            }

                            if (colorstrock.length > i) {
                                Log.e(tag, "DB colorStroke " + colorstrock[i]);
                                // Missing colors were stored as the text "null", which maps to 0
                                // here; any other entry must parse as an int.
                                if (colorstrock[i] != null && !colorstrock[i].equals("null")) {
                                    model.strokeColor = Integer.parseInt(colorstrock[i]);
                                } else {
                                    model.strokeColor = 0;
                                }
                            }
                            if (colorText.length > i) {
                                Log.e(tag, "DB colorText " + colorText[i]);
                                if (colorText[i] != null && !colorText[i].equals("null")) {
                                    model.textColor = Integer.parseInt(colorText[i]);
                                } else {
                                    model.textColor = 0;
                                }
                            }
                            if (stickerassetfont.length > i) {
                                Log.e(tag, "DB assets_font_path " + stickerassetfont[i]);
                                model.fontPath = stickerassetfont[i];
                            }

                            if (stickergravity.length > i) {
                                Log.e(tag, "DB gravity " + stickergravity[i]);
                                if (stickergravity[i] != null && !stickergravity[i].equals("null")) {
                                    model.gravity = Integer.parseInt(stickergravity[i]);
                                } else {
                                    model.gravity = 0;
                                }
                            }
                            if (stickerSize.length > i) {
                                Log.e(tag, "DB size " + stickerSize[i]);
                                if (stickerSize[i] != null && !stickerSize[i].equals("null")) {
                                    // Text size is stored as a float string, for example "24.5";
                                    // the text "null" maps to 0.
                                    model.textSize = Float.parseFloat(stickerSize[i]);
                                } else {
                                    model.textSize = 0;
                                }

                            }
                            if (stickertext.length > i) {
                                Log.e(tag, "DB text " + stickertext[i]);
                                model.text = stickertext[i];
                            }

                            list.add(model);
                        }
                        posterInfoModel.propertyModels = list;
                    }


                    // Text infos are looked up by the poster_ai value plus 3000; for example,
                    // poster_ai "7" reads id 3007. poster_ai must parse as an int.
                    posterInfoModel.textInfos = LocalDatabase.getInstance().getStickerTextInfos(Integer.parseInt(stringAi) + 3000);
                    // A later row with the same filePath replaces the earlier map entry, but both
                    // rows still get a slot in files.
                    posterInfos.put(posterInfoModel.filePath, posterInfoModel);

                    // A row whose filePath is null keeps a null slot at its position in files.
                    if (posterInfoModel.filePath != null && files != null)
                        files[incVal] = new File(posterInfoModel.filePath);
                    Log.e(tag, " poster_number " + posterNumber);

                    incVal++;
                }

                while (cursor.moveToNext());

            }
        } finally {
            // Closes the cursor on both the normal and the exceptional path; callers must not read
            // it again.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets a new FileMockupAdapter over files and picks which info map it reads from isMockup and
     * productType. Types 220 and 362 share mockupInfos. A null or empty files shows the
     * empty-state text instead of the grid.
     */
    public final void refreshGrid() {
        if (files != null && files.length > 0) {
            // Sorts only when no product filter is set, in descending order of file name as plain
            // strings. For example, p_1, p_2 and p_10 end up as p_2, p_10, p_1. A null entry makes
            // the comparator return -1 whichever side it is on.
            if (productId == null) {
                if (files != null && files.length > 1)
                    Arrays.sort(files, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            File f1 = (File) o1;
                            File f2 = (File) o2;
                            //descending order
                            if (f1 != null && f2 != null) {
                                return f2.getName().compareTo(f1.getName());
                            } else {
                                return -1;
                            }
                        }
                    });
            }
            // The same array reference is handed to both the adapter and the click listener, so a
            // tapped position indexes exactly what the grid shows, even after the field is later
            // reassigned.
            File[] ffiles = files;
            if (isMockup) {
                switch (productType) {
                    case 220:
                        gridAdapter = new FileMockupAdapter(this, getActivity(), ffiles, R.layout.printing_item_poster_grid);
                        gridAdapter.setMockupDesignModelHashMap(mockupInfos, personalizedModel, isSingleMode, isMockup);
                        gridAdapter.isLocalFile = fromOffers;
                        gridView.setAdapter(gridAdapter);
                        updateLayoutManager();
                        break;
                    case 290:
                        gridAdapter = new FileMockupAdapter(this, getActivity(), ffiles, R.layout.printing_item_poster_grid);
                        gridAdapter.setColoringModelHashMap(coloringInfos, personalizedModel, isSingleMode, isMockup);
                        gridAdapter.isLocalFile = fromOffers;
                        gridView.setAdapter(gridAdapter);
                        updateLayoutManager();
                        break;
                    case 362:
                        gridAdapter = new FileMockupAdapter(this, getActivity(), ffiles, R.layout.printing_item_poster_grid);
                        gridAdapter.setMockupDesignModelHashMap(mockupInfos, personalizedModel, isSingleMode, isMockup);
                        gridAdapter.isLocalFile = fromOffers;
                        gridView.setAdapter(gridAdapter);
                        updateLayoutManager();
                        break;
                    case 375:
                        gridAdapter = new FileMockupAdapter(this, getActivity(), ffiles, R.layout.printing_item_poster_grid);
                        gridAdapter.setPrinterModelHashMap(printerInfos, personalizedModel, isSingleMode, isMockup);
                        gridAdapter.isLocalFile = fromOffers;
                        gridView.setAdapter(gridAdapter);
                        updateLayoutManager();
                        break;
                    case 369:
                        gridAdapter = new FileMockupAdapter(this, getActivity(), ffiles, R.layout.printing_item_poster_grid);
                        gridAdapter.setVideoMockupModelHashMap(videoMockupInfos, personalizedModel, isSingleMode, isMockup);
                        gridAdapter.isLocalFile = fromOffers;
                        gridView.setAdapter(gridAdapter);
                        updateLayoutManager();
                        break;
                    // Mockup types without their own case, such as 291 and 360, display
                    // posterInfos as filled by loadPostersFromCursor.
                    default:
                        gridAdapter = new FileMockupAdapter(this, getActivity(), ffiles, R.layout.printing_item_poster_grid);
                        gridAdapter.setPosterInfoModelHashMap(posterInfos, personalizedModel, isSingleMode, isMockup);
                        gridAdapter.isLocalFile = fromOffers;
                        gridView.setAdapter(gridAdapter);
                        updateLayoutManager();
                        break;
                }
            } else {
                gridAdapter = new FileMockupAdapter(this, getActivity(), ffiles, R.layout.printing_item_poster_grid);
                gridAdapter.setPosterInfoModelHashMap(posterInfos, personalizedModel, isSingleMode, isMockup);
                gridAdapter.isLocalFile = fromOffers;
                gridView.setAdapter(gridAdapter);
                updateLayoutManager();
            }


            // Each refresh installs a new PosterClickListener over ffiles, which keeps click
            // positions in step with the adapter just set.
            ItemClickSupport.addTo(gridView)
                    .setOnItemClickListener(new PosterClickListener(ffiles));

            gridView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Orientation 2 gives a four-column grid. Orientation 3, the -1 default and any other value
     * give two columns.
     */
    public void updateLayoutManager() {
        switch (orientation) {
            case 3:
                gridView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                break;
            case 2:
                gridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                break;
            default:
                gridView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
    }

    /**
     * Puts each icon on the left of its radio button, in the order front, back, left, right, left
     * logo, right logo. The buttons must already be bound by onCreateView.
     */
    public final void setButtonIcons(Drawable frontIcon, Drawable backIcon, Drawable leftIcon, Drawable rightIcon,
                                Drawable leftLogoIcon, Drawable rightLogoIcon) {
        frontButton.setCompoundDrawablesWithIntrinsicBounds(frontIcon, null, null, null);
        backButton.setCompoundDrawablesWithIntrinsicBounds(backIcon, null, null, null);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(rightIcon, null, null, null);
        leftLogoButton.setCompoundDrawablesWithIntrinsicBounds(leftLogoIcon, null, null, null);
        rightLogoButton.setCompoundDrawablesWithIntrinsicBounds(rightLogoIcon, null, null, null);
    }

    /**
     * Fills files and the info map for the current productType, then always calls refreshGrid. The
     * counter i is shared by the mockup branches, and each branch fills files in the iteration
     * order of its map.
     */
    public final void loadData() {
        int i = 0;
        if (isMockup) {
            switch (productType) {
                case 220:
                    // A non-empty productId takes precedence over personalizedModel.id as the
                    // filter, so personalizedModel must be non-null whenever productId is empty.
                    if (productId != null && !productId.equals("")) {
                        cursor = LocalDatabase.getInstance().queryMockupInfo(null, productId, null);
                    } else {
                        cursor = LocalDatabase.getInstance().queryMockupInfo(personalizedModel.id, null, null);
                    }
                    // The helper reads the cursor into a map keyed by file path, and files is
                    // sized to that map's size.
                    mockupInfos = LocalDatabase.getInstance().getMockupDesignInfos(cursor, false);
                    files = new File[mockupInfos.size()];
                    for (Map.Entry<String, MockupDesignInfo> entry : mockupInfos.entrySet()) {
                        files[i] = new File(entry.getValue().filePath);
                        i++;
                    }
                    break;
                case 362:
                    if (productId != null && !productId.equals("")) {
                        cursor = LocalDatabase.getInstance().queryMockupInfo(null, productId, null);
                    } else {
                        cursor = LocalDatabase.getInstance().queryMockupInfo(personalizedModel.id, null, null);
                    }
                    mockupInfos = LocalDatabase.getInstance().getMockupDesignInfos(cursor, false);
                    files = new File[mockupInfos.size()];
                    for (Map.Entry<String, MockupDesignInfo> entry : mockupInfos.entrySet()) {
                        files[i] = new File(entry.getValue().filePath);
                        i++;
                    }
                    break;
                case 290:
                    if (productId != null && !productId.equals("")) {
                        // Coloring records use their own query and reader but follow the same rule
                        // of productId first, then personalizedModel.id.
                        cursor = LocalDatabase.getInstance().queryColoringInfo(null, productId, null);
                        coloringInfos = LocalDatabase.getInstance().getDataFromColoringDb(cursor, false);
                    } else {
                        cursor = LocalDatabase.getInstance().queryColoringInfo(personalizedModel.id, null, null);
                        coloringInfos = LocalDatabase.getInstance().getDataFromColoringDb(cursor, false);
                    }
                    files = new File[coloringInfos.size()];
                    for (Map.Entry<String, ColoringInfo> entry : coloringInfos.entrySet()) {
                        files[i] = new File(entry.getValue().filePath);
                        i++;
                    }
                    break;
                case 369:
                    if (productId != null && !productId.equals("")) {
                        cursor = LocalDatabase.getInstance().queryVideoMockupInfo(null, productId, null);
                    } else {
                        cursor = LocalDatabase.getInstance().queryVideoMockupInfo(personalizedModel.id, null, null);
                    }
                    videoMockupInfos = LocalDatabase.getInstance().getVideoMockupModels(cursor, false);
                    files = new File[videoMockupInfos.size()];
                    for (Map.Entry<String, VideoMockupModel> entry : videoMockupInfos.entrySet()) {
                        String filename = entry.getValue().filePath;
                        // Records without a filePath are skipped and i advances only for kept
                        // ones, so skipped records leave null slots at the end. For example, three
                        // models with one missing path give a files array of length 3 whose last
                        // slot is null.
                        if (entry.getValue() != null && entry.getValue().filePath != null) {
                            files[i] = new File(entry.getValue().filePath);
                            i++;
                        }
                    }
                    break;
                case 375:
                    LocalDatabase dbHelper = LocalDatabase.getInstance();
                    String productID = productId;
                    String typeID = personalizedModel.id;
                    // Builds a raw selection string from whichever filter is present. For example,
                    // productId "12" gives "product_id=12". With neither filter the selection is
                    // null, which returns every PRINTER_INFO row.
                    String[] columnsToReturn = {"printer_ai", "printer_id", "printer_filename", "product_id", "type_id"};
                    String selection = null;
                    if (productID != null && !productID.isEmpty()) {
                        selection = "product_id=" + productID;
                    } else if (typeID != null && !typeID.isEmpty()) {
                        selection = "type_id=" + typeID;
                    }

                    String sortOrder = "printer_ai DESC";
                    // This query goes through ChatDatabase rather than LocalDatabase, with rows
                    // sorted newest printer_ai first.
                    cursor = ChatDatabase.getInstance().query("PRINTER_INFO", columnsToReturn,
                            selection, null, null, null, sortOrder);

                    LocalDatabase dbHelper1 = LocalDatabase.getInstance();
                    Cursor cursor1 = cursor;
                    // A LinkedHashMap keeps the descending query order for the grid. Rows sharing
                    // a printer_filename collapse into one entry that holds the last row's model
                    // but keeps the first row's position.
                    HashMap<String, PrinterModel> m = new LinkedHashMap<String, PrinterModel>();
                    try {

                        if (cursor1 != null && cursor1.getCount() != 0) {
                            Log.e(dbHelper1.tag, " cursor.getCount() " + cursor1.getCount());
                            cursor1.moveToFirst();
                            do {

                                PrinterModel printerModel = new PrinterModel();
                                String printerid = cursor1.getString(cursor1.getColumnIndex("printer_id"));
                                cursor1.getString(cursor1.getColumnIndex("printer_ai"));
                                String printerfilename = cursor1.getString(cursor1.getColumnIndex("printer_filename"));
                                String productid = cursor1.getString(cursor1.getColumnIndex("product_id"));
                                printerModel.printerId = printerid;
                                printerModel.printerFilename = printerfilename;
                                printerModel.productId = productid;

                                m.put(printerfilename, printerModel);
                            }
                            while (cursor1.moveToNext());
                        }

                    } finally {
                        // Closes the printer cursor here, since loadPostersFromCursor is not used
                        // for this table.
                        if (cursor1 != null) {
                            cursor1.close();
                        }
                    }
                    printerInfos = m;
                    // files follows the map's order, and entries with a null filename leave
                    // trailing null slots.
                    files = new File[m.size()];
                    for (Map.Entry<String, PrinterModel> entry : printerInfos.entrySet()) {
                        if (entry.getValue() != null && entry.getValue().printerFilename != null) {
                            files[i] = new File(entry.getValue().printerFilename);
                            i++;
                        }
                    }
                    break;
                // Types 360 and 291 read the POSTER_INFO table through loadPostersFromCursor, the
                // same way as non-mockup posters.
                case 360:
                case 291:
                    if (productId != null && !productId.equals("")) {
                        cursor = LocalDatabase.getInstance().queryPosterInfo(null, productId, null, "POSTER_INFO");
                    } else {
                        cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, null, "POSTER_INFO");
                    }
                    loadPostersFromCursor(cursor);
                    break;
                // Other mockup types run no query, so refreshGrid shows whatever files already
                // held.
                default:
                    break;
            }
        } else {
            // Non-mockup posters come from PRINT_POSTER_INFO when opened from offers and from
            // POSTER_INFO otherwise, filtered by productId when it is set and by
            // personalizedModel.id when it is not.
            if (productId != null && !productId.equals("")) {
                if (fromOffers) {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(null, productId, null, "PRINT_POSTER_INFO");
                } else {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(null, productId, null, "POSTER_INFO");
                }
            } else {
                if (fromOffers) {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, null, "PRINT_POSTER_INFO");
                } else {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, null, "POSTER_INFO");
                }
            }
            loadPostersFromCursor(cursor);
        }
        refreshGrid();
    }

    /**
     * Each side button checks itself and unchecks the other five by hand, reloads the posters for
     * its side code, refreshes the grid and records selectedSide. Side queries always filter by
     * personalizedModel.id, never by productId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The collage image opens the editor with code 3 and no product or saved record.
            // shouldRefresh is set so the grid reloads when the user comes back.
            case R.id.collage_ful_src_img:
                shouldRefresh = true;
                AppUtils.openMockupActivity(getActivity(), productType, personalizedModel, null, 3, null, null, null);
                break;
            case R.id.btn_back:
                backButton.setChecked(true);
                frontButton.setChecked(false);
                leftButton.setChecked(false);
                rightButton.setChecked(false);
                leftLogoButton.setChecked(false);
                rightLogoButton.setChecked(false);
                if (fromOffers) {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "1", "PRINT_POSTER_INFO");
                } else {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "1", "POSTER_INFO");
                }
                // If this side has no rows, loadPostersFromCursor keeps the previous side's files,
                // so the grid keeps showing them.
                loadPostersFromCursor(cursor);
                refreshGrid();
                selectedSide = 1;
                break;

            case R.id.btn_front:
                frontButton.setChecked(true);
                backButton.setChecked(false);
                leftButton.setChecked(false);
                rightButton.setChecked(false);
                leftLogoButton.setChecked(false);
                rightLogoButton.setChecked(false);
                if (fromOffers) {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "0", "PRINT_POSTER_INFO");
                } else {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "0", "POSTER_INFO");
                }
                loadPostersFromCursor(cursor);
                refreshGrid();
                selectedSide = 0;
                break;

            case R.id.btn_left:
                leftButton.setChecked(true);
                backButton.setChecked(false);
                frontButton.setChecked(false);
                rightButton.setChecked(false);
                leftLogoButton.setChecked(false);
                rightLogoButton.setChecked(false);
                if (fromOffers) {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "2", "PRINT_POSTER_INFO");
                } else {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "2", "POSTER_INFO");
                }
                loadPostersFromCursor(cursor);
                refreshGrid();
                selectedSide = 2;
                break;

            case R.id.btn_right:
                rightButton.setChecked(true);
                backButton.setChecked(false);
                leftButton.setChecked(false);
                frontButton.setChecked(false);
                leftLogoButton.setChecked(false);
                rightLogoButton.setChecked(false);
                if (fromOffers) {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "3", "PRINT_POSTER_INFO");
                } else {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "3", "POSTER_INFO");
                }
                loadPostersFromCursor(cursor);
                refreshGrid();
                selectedSide = 3;
                break;

            case R.id.btn_left_logo:
                leftButton.setChecked(false);
                backButton.setChecked(false);
                frontButton.setChecked(false);
                rightButton.setChecked(false);
                leftLogoButton.setChecked(true);
                rightLogoButton.setChecked(false);
                if (fromOffers) {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "4", "PRINT_POSTER_INFO");
                } else {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "4", "POSTER_INFO");
                }
                loadPostersFromCursor(cursor);
                refreshGrid();
                selectedSide = 4;
                break;

            case R.id.btn_right_logo:
                rightButton.setChecked(false);
                backButton.setChecked(false);
                leftButton.setChecked(false);
                frontButton.setChecked(false);
                leftLogoButton.setChecked(false);
                rightLogoButton.setChecked(true);
                if (fromOffers) {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "5", "PRINT_POSTER_INFO");
                } else {
                    cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "5", "POSTER_INFO");
                }
                loadPostersFromCursor(cursor);
                refreshGrid();
                selectedSide = 5;
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view, reads the arguments, configures the side buttons for productType, and
        // then loads data by one of three paths: the per-side probe, the EDITED_IMAGE folder, or
        // loadData.
        View rootView = inflater.inflate(R.layout.printing_layout_saved_image_grid, container, false);

        gridView = (RecyclerView) rootView.findViewById(R.id.grid_view_savedimg);
        collageImageView = (ImageView) rootView.findViewById(R.id.collage_ful_src_img);
        emptyTextView = (TextView) rootView.findViewById(R.id.center_textview);
        emptyTextView.setText(getString(R.string.no_files));


        final RelativeLayout btnCreateHolder = (RelativeLayout) rootView.findViewById(R.id.new_collage_btn_holder);

        frontButton = (RadioButton) rootView.findViewById(R.id.btn_front);
        backButton = (RadioButton) rootView.findViewById(R.id.btn_back);
        leftButton = (RadioButton) rootView.findViewById(R.id.btn_left);
        rightButton = (RadioButton) rootView.findViewById(R.id.btn_right);
        leftLogoButton = (RadioButton) rootView.findViewById(R.id.btn_left_logo);
        rightLogoButton = (RadioButton) rootView.findViewById(R.id.btn_right_logo);
        RadioGroup rdogrp = (RadioGroup) rootView.findViewById(R.id.rdogrp);
        TextView txtfront = (TextView) rootView.findViewById(R.id.text_front);
        TextView txtback = (TextView) rootView.findViewById(R.id.text_back);
        TextView txtleft = (TextView) rootView.findViewById(R.id.text_left);
        TextView txtright = (TextView) rootView.findViewById(R.id.text_right);
        TextView txtleftlogo = (TextView) rootView.findViewById(R.id.text_left_logo);
        TextView txtrightlogo = (TextView) rootView.findViewById(R.id.text_right_logo);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/avefedan_personal_use.ttf");
        txtfront.setTypeface(typeface);
        txtback.setTypeface(typeface);
        txtleft.setTypeface(typeface);
        txtright.setTypeface(typeface);
        txtleftlogo.setTypeface(typeface);
        txtrightlogo.setTypeface(typeface);
        // Arguments are required, since getArguments is dereferenced right away.
        // personalizedBtnModel must be present, because productType is derived from it below.
        Bundle bundle = this.getArguments();
        productId = bundle.getString("product_id");
        isMockup = bundle.getBoolean("ismockup");
        orientation = bundle.getInt("orientation", -1);
        fromOffers = bundle.getBoolean("isfromofferscalling", false);
        personalizedModel = (PersonalizedButtonModel) bundle.getSerializable("personalizedBtnModel");
        posterFolder = bundle.getString("poster_folder");
        isSingleMode = bundle.getBoolean("isSingle", false);

        PrefsManager.getInstance(getActivity());
        // Sets the builder to write nulls and to handle maps with complex keys; create is called
        // on it here.
        imageOptions.serializeNulls();
        imageOptions.enableComplexMapKeySerialization();
        imageOptions.create();

        new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        };


        // pointers must contain an entry for subCatId, because the Integer it returns is unboxed
        // into an int.
        productType = personalizedModel.pointers.get(personalizedModel.subCatId);
        // The create-new button holder is shown only for type 360 outside single mode.
        if (productType == 360 && !isSingleMode) {
            btnCreateHolder.setVisibility(View.VISIBLE);
        } else {
            btnCreateHolder.setVisibility(View.GONE);
        }


        Button btnCreateNew = (Button) rootView.findViewById(R.id.btn_create_new);

        // Opens the same editor as the collage image, and also sets shouldRefresh so the grid
        // reloads on return.
        btnCreateNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                shouldRefresh = true;
                AppUtils.openMockupActivity(getActivity(), productType, personalizedModel, null, 3, null, null, null);
            }
        });

        frontButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftLogoButton.setOnClickListener(this);
        rightLogoButton.setOnClickListener(this);
        collageImageView.setOnClickListener(this);


        // Only types 220, 238 and 267 get custom icons and labels; every other type keeps the
        // layout's defaults.
        switch (productType) {
            case 220: {
                Drawable leftIcon = DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_action_tshirt_left);
                Drawable rightIcon = DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_action_tshirt_right);
                setButtonIcons(DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_action_tshirt_fron), DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_action_tshirt_back), leftIcon, rightIcon, DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_action_tshirt_logoleft), DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_action_tshirt_logoright));


                txtfront.setText("Front");
                txtback.setText("Back");
                txtleft.setText("Left Sleeve");
                txtright.setText("Right Sleeve");

                txtleftlogo.setText("Left Chest Logo");
                txtrightlogo.setText("Right Chest Logo");

                break;
            }
            // Type 238 labels both the side and the logo buttons as Left Side and Right Side.
            case 238: {
                // the side icons are shared with the logo buttons
                Drawable leftIcon = DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_cap_left);
                Drawable rightIcon = DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_cap_right);
                setButtonIcons(DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_cap_front),
                        DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_cap_back),
                        leftIcon,
                        rightIcon,
                        leftIcon,
                        rightIcon);

                txtfront.setText("Front");
                txtback.setText("Back");
                txtleft.setText("Left Side");
                txtright.setText("Right Side");

                txtleftlogo.setText("Left Side");
                txtrightlogo.setText("Right Side");
                break;
            }

            // Type 267 repurposes the six buttons as Man, Woman, Boy-1, Girl-1, Boy-2 and Girl-2
            // while keeping side codes 0 to 5.
            case 267: {
                Drawable boyIcon = DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_boy_btn);
                Drawable girlIcon = DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_girl_btn);
                setButtonIcons(DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_man_btn),
                        DrawableUtils.loadDrawable(getActivity(), R.drawable.ic_woman_btn),
                        boyIcon,
                        girlIcon,
                        boyIcon,
                        girlIcon);

                txtfront.setText("Man");
                txtback.setText("Woman");
                txtleft.setText("Boy-1");
                txtright.setText("Girl-1");

                txtleftlogo.setText("Boy-2");
                txtrightlogo.setText("Girl-2");
                break;
            }

        }
        // When opened from offers for one of these six types outside the edited-image folder,
        // every side button is first hidden and then only sides that have print posters are shown.
        if (fromOffers) {
            switch (productType) {
                case 220:
                case 238:
                case 227:
                case 231:
                case 230:
                case 267:
                    // The literal comes first so that a null posterFolder simply counts as not
                    // equal.
                    if (!"EDITED_IMAGE".equals(posterFolder)) {
                        rdogrp.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.GONE);
                        frontButton.setVisibility(View.GONE);
                        leftButton.setVisibility(View.GONE);
                        rightButton.setVisibility(View.GONE);
                        leftLogoButton.setVisibility(View.GONE);
                        rightLogoButton.setVisibility(View.GONE);
                        txtback.setVisibility(View.GONE);
                        txtfront.setVisibility(View.GONE);
                        txtleft.setVisibility(View.GONE);
                        txtright.setVisibility(View.GONE);
                        txtleftlogo.setVisibility(View.GONE);
                        txtrightlogo.setVisibility(View.GONE);

                        // each side that has saved posters becomes visible; the last non-empty one is selected
                        Cursor rightLogoCursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "5", "PRINT_POSTER_INFO");
                        if (rightLogoCursor != null && rightLogoCursor.getCount() != 0) {
                            cursor = rightLogoCursor;
                            txtrightlogo.setVisibility(View.VISIBLE);
                            rightLogoButton.setVisibility(View.VISIBLE);
                            rightLogoButton.setChecked(true);
                            leftLogoButton.setChecked(false);
                            rightButton.setChecked(false);
                            leftButton.setChecked(false);
                            backButton.setChecked(false);
                            frontButton.setChecked(false);
                            selectedSide = 5;
                        }

                        // The probes run from side 5 down to side 0, and each non-empty one
                        // overwrites cursor and the checked state. The lowest non-empty code
                        // therefore wins. For example, with posters on sides 1 and 3, right is
                        // checked first and then back, leaving selectedSide at 1.
                        Cursor leftLogoCursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "4", "PRINT_POSTER_INFO");
                        if (leftLogoCursor != null && leftLogoCursor.getCount() != 0) {
                            cursor = leftLogoCursor;
                            txtleftlogo.setVisibility(View.VISIBLE);
                            leftLogoButton.setVisibility(View.VISIBLE);
                            leftLogoButton.setChecked(true);
                            rightLogoButton.setChecked(false);
                            rightButton.setChecked(false);
                            leftButton.setChecked(false);
                            backButton.setChecked(false);
                            frontButton.setChecked(false);
                            selectedSide = 4;
                        }

                        Cursor rightCursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "3", "PRINT_POSTER_INFO");
                        if (rightCursor != null && rightCursor.getCount() != 0) {
                            cursor = rightCursor;
                            rightButton.setVisibility(View.VISIBLE);
                            txtright.setVisibility(View.VISIBLE);
                            rightButton.setChecked(true);
                            leftButton.setChecked(false);
                            backButton.setChecked(false);
                            frontButton.setChecked(false);
                            leftLogoButton.setChecked(false);
                            rightLogoButton.setChecked(false);
                            selectedSide = 3;
                        }

                        Cursor leftCursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "2", "PRINT_POSTER_INFO");
                        if (leftCursor != null && leftCursor.getCount() != 0) {
                            cursor = leftCursor;
                            leftButton.setVisibility(View.VISIBLE);
                            txtleft.setVisibility(View.VISIBLE);
                            rightButton.setChecked(false);
                            leftButton.setChecked(true);
                            backButton.setChecked(false);
                            frontButton.setChecked(false);
                            leftLogoButton.setChecked(false);
                            rightLogoButton.setChecked(false);
                            selectedSide = 2;
                        }

                        Cursor backCursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "1", "PRINT_POSTER_INFO");
                        if (backCursor != null && backCursor.getCount() != 0) {
                            cursor = backCursor;
                            backButton.setVisibility(View.VISIBLE);
                            txtback.setVisibility(View.VISIBLE);
                            rightButton.setChecked(false);
                            leftButton.setChecked(false);
                            backButton.setChecked(true);
                            frontButton.setChecked(false);
                            leftLogoButton.setChecked(false);
                            rightLogoButton.setChecked(false);
                            selectedSide = 1;
                        }

                        Cursor frontCursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, "0", "PRINT_POSTER_INFO");
                        if (frontCursor != null && frontCursor.getCount() != 0) {
                            cursor = frontCursor;
                            frontButton.setVisibility(View.VISIBLE);
                            txtfront.setVisibility(View.VISIBLE);
                            rightButton.setChecked(false);
                            leftButton.setChecked(false);
                            backButton.setChecked(false);
                            frontButton.setChecked(true);
                            leftLogoButton.setChecked(false);
                            rightLogoButton.setChecked(false);
                            selectedSide = 0;
                        }
                        // Loads the winning side's cursor. If no side had rows, cursor keeps its
                        // earlier value and the grid shows the empty text.
                        loadPostersFromCursor(cursor);

                        refreshGrid();
                        // Returns early so loadData does not replace the probed side's posters.
                        return rootView;
                    }
                    break;
                default:
                    break;
            }
        }


        // The edited-image folder is listed straight from external storage with no database query.
        // A null listing shows the empty text, and names are sorted descending only when productId
        // is null.
        if (posterFolder != null && posterFolder.equals("EDITED_IMAGE")) {
            files = FileUtils.getExternalSubdir(getActivity(), posterFolder).listFiles();
            rdogrp.setVisibility(View.GONE);
            refreshGrid();
        } else {
            // The side selector stays hidden for every path except the offers probe above.
            rdogrp.setVisibility(View.GONE);
            loadData();
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (files != null) {
            int length = files.length;
        }
    }

    /**
     * Reloads first if an editor was opened, so the visibility check below sees the current files.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (shouldRefresh) {
            shouldRefresh = false;
            loadData();
        }
        if (files != null && files.length > 0) {
            // The collage placeholder image is hidden once any saved item exists.
            collageImageView.setVisibility(View.GONE);
        } else {
            // With no items, the placeholder is shown only for type 360 outside single mode;
            // otherwise its visibility is left as it was.
            if (productType == 360) {
                if (!isSingleMode) {
                    collageImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Resolves a tapped position through the files snapshot taken in refreshGrid, then uses the
     * rebuilt path as the key into the map that matches the type.
     */
    public class PosterClickListener implements ItemClickSupport.OnItemClickListener {

        /**
         * The same array the adapter displays; position indexes into it directly.
         */
        public final File[] files;


        public PosterClickListener(File[] files) {
            this.files = files;

        }

        @Override
        public void onItemClicked(RecyclerView recyclerView, int position, View view) {
            String path;
            // content URIs stored as file paths lose one slash after the scheme
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                if (!files[position].getPath().contains("content://") && files[position].getPath().contains("content:/")) {
                    path = files[position].getPath().replace("content:/", "content://");
                } else {
                    path = files[position].getPath();
                }
            } else {
                if (!files[position].getPath().contains("content://") && files[position].getPath().contains("content:/")) {
                    path = files[position].getPath().replace("content:/", "content://");
                } else {
                    path = files[position].getPath();
                }

            }

            String tag = SavedPostersFragment.this.tag;
            Intent i;
            // Outside single mode, tapping opens an editor, and shouldRefresh ensures the list
            // reloads on return. type is taken from pointers again in the same way productType
            // was.
            if (!isSingleMode) {
                shouldRefresh = true;
                int type = personalizedModel.pointers.get(personalizedModel.subCatId);
                HashMap<String, String> data = new HashMap<String, String>();
                if (isMockup) {
                    switch (type) {
                        case 290:
                            Product product = new Product();
                            // The rebuilt path must match a key in coloringInfos, since the record
                            // is dereferenced right away.
                            selectedColoringInfo = coloringInfos.get(path);
                            product.comment = selectedColoringInfo.fontName;
                            product.serial = selectedColoringInfo.fileName;
                            // The coloring record's fontPath holds an integer landscape flag,
                            // which getOrientationCode converts before the editor is opened.
                            product.landscapeFlag = Integer.parseInt(selectedColoringInfo.fontPath);
                            AppUtils.openMockupActivity(getActivity(), type, personalizedModel, product, AppUtils.getOrientationCode(product.landscapeFlag), null, selectedColoringInfo, null);
                            break;
                        case 362:
                        case 220:
                            product = new Product();
                            // Types 362 and 220 read mockupInfos and pass the record as the saved
                            // mockup, with the same orientation handling as coloring.
                            selectedMockupInfo = mockupInfos.get(path);
                            product.comment = selectedMockupInfo.fontName;
                            product.serial = selectedMockupInfo.fileName;
                            product.landscapeFlag = Integer.parseInt(selectedMockupInfo.fontPath);
                            AppUtils.openMockupActivity(getActivity(), type, personalizedModel, product, AppUtils.getOrientationCode(product.landscapeFlag), selectedMockupInfo, null, null);
                            break;
                        case 369:
                            // Video mockups are opened by the adapter's own openVideoMockup with
                            // the record found under the path.
                            gridAdapter.openVideoMockup(videoMockupInfos.get(path), personalizedModel, getActivity());
                            break;
                        case 291:
                            Objects.toString(files[position]);

                            // The bitmap is decoded only to learn its size. For a content path,
                            // decodeFile is replaced by a stream from the content resolver, and an
                            // IOException there leaves the bitmap null.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (path.contains("content:"))
                                try {
                                    bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(Uri.parse(path)));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            PosterInfo posterInfo = posterInfos.get(path);

                            Intent intent = new Intent(getActivity(), CreatePosterBase.class);


                            FloatPair size;
                            if (bitmap != null) {
                                size = new FloatPair(bitmap.getWidth(),
                                        bitmap.getHeight());
                            } else {
                                size = new FloatPair(300, 300);
                            }

                            // A wider-than-tall image opens the landscape editor with orientation
                            // 2, and anything else opens the portrait editor with 3. For example,
                            // 1200x800 is landscape, while 800x800 and the 300x300 fallback for an
                            // undecodable image are portrait.
                            if (size.x > size.y) {
                                intent = new Intent(getActivity(),
                                        CreatePosterLandScape.class);
                                intent.putExtra("orientation", 2);
                            } else {
                                intent = new Intent(getActivity(),
                                        CreatePosterPortrait.class);
                                intent.putExtra("orientation", 3);
                            }


                            {

                                intent.putExtra("socialPosterInfo", size);
                                intent.putExtra("personalizedBtnModel", personalizedModel);
                                intent.putExtra("poster_ais", posterInfo.label);
                                intent.putExtra("ismockup", isMockup);
                                // Starts with request code 333, sending the size and the poster_ai
                                // label. The bitmap is recycled afterwards because only its
                                // dimensions travel with the intent.
                                startActivityForResult(intent, 333);
                                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }


                            break;
                        // Collages always open CollageMakerActivity in orientation 3, identified
                        // by the poster's label.
                        case 360:
                            posterInfo = posterInfos.get(path);

                            i = new Intent(getActivity(), CollageMakerActivity.class);

                            i.putExtra("orientation", 3);

                            i.putExtra("personalizedBtnModel", personalizedModel);
                            i.putExtra("poster_ais", posterInfo.label);
                            i.putExtra("ismockup", isMockup);
                            startActivityForResult(i, 333);
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        default:
                            break;
                    }
                } else {
                    PosterInfo posterInfo;
                    // Non-mockup types are grouped by the editor that opens them. Each group calls
                    // startActivityWithPoster, which also finishes the host activity. Unlisted
                    // types do nothing.
                    switch (type) {
                        case 214:
                            i = new Intent(getActivity(), OCCoffeeMugActivity.class);

                            posterInfo = posterInfos.get(path);

                            startActivityWithPoster(SavedPostersFragment.this, posterInfo, i);
                            break;
                        case 220:
                        case 238:
                        case 267:
                            i = new Intent(getActivity(), OCTShirtActivity.class);
                            // Only this group passes the checked side, so the editor knows which
                            // of the six sides the poster belongs to.
                            i.putExtra("number", selectedSide);
                            posterInfo = posterInfos.get(path);

                            startActivityWithPoster(SavedPostersFragment.this, posterInfo, i);
                            break;
                        case 218:
                        case 224:
                        case 225:
                        case 226:
                        case 239:
                        case 256:
                        case 258:
                        case 259:
                            i = new Intent(getActivity(), OCPortraitActivity.class);


                            posterInfo = posterInfos.get(path);

                            startActivityWithPoster(SavedPostersFragment.this, posterInfo, i);
                            break;

                        case 217:
                        case 242:
                        case 223:
                        case 219:
                        case 245:
                            i = new Intent(getActivity(), OCLandScapActivity.class);


                            posterInfo = posterInfos.get(path);

                            startActivityWithPoster(SavedPostersFragment.this, posterInfo, i);
                            break;
                        default:
                            break;
                    }
                }
            } else {

                if (posterFolder != null && posterFolder.equals("EDITED_IMAGE")) {
                    tag = SavedPostersFragment.this.tag;
                    Intent intent = new Intent();
                    intent.putExtra("IS_FROM_SAVED", "file://" + files[position].getPath());
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    Intent intent;
                    // Single-mode mockups return the whole record under IS_FROM_SAVED. Types
                    // without a case here, other than 375, do nothing on tap.
                    if (isMockup) {
                        switch (productType) {
                            case 290:
                                selectedColoringInfo = coloringInfos.get(path);
                                intent = new Intent();
                                intent.putExtra("IS_FROM_SAVED", selectedColoringInfo);
                                getActivity().setResult(getActivity().RESULT_OK, intent);
                                getActivity().finish();
                                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            case 362:
                            case 220:
                                intent = new Intent();
                                selectedMockupInfo = mockupInfos.get(path);
                                intent.putExtra("IS_FROM_SAVED", selectedMockupInfo);
                                getActivity().setResult(getActivity().RESULT_OK, intent);
                                getActivity().finish();
                                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            case 375:
                                // Reads the fragment's files field rather than the listener's
                                // snapshot; the two are the same array until a reload replaces the
                                // field.
                                File f1 = SavedPostersFragment.this.files[position];
                                f1.getAbsolutePath();
                                // A content path held in a File loses a slash, and its absolute
                                // form gains a leading prefix. substring(1) drops the first
                                // character, and the scheme's double slash is then restored before
                                // parsing.
                                String url = f1.getAbsolutePath().substring(1).replace("content:/", "content://");
                                Uri fileUri = Uri.parse(url);
                                String fileName = null;
                                // On Android Q and later the displayed file name comes from the
                                // URI, and the type check below is done on that name.
                                if (fileUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    fileName = FileUtils.getDisplayName(fileUri, getActivity());
                                }

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && fileName != null) {
                                    Objects.toString(fileUri);
                                    // A name containing ".pdf" anywhere goes to the system print
                                    // service through PdfPrintAdapter. Any other file opens
                                    // ResizeActivity with the URI.
                                    if (fileName.contains(".pdf")) {
                                        PrintManager printManager = (PrintManager) getActivity()
                                                .getSystemService(Context.PRINT_SERVICE);

                                        printManager.print("Document", new PdfPrintAdapter(getActivity(), fileUri),
                                                new PrintAttributes.Builder().build());
                                    } else {
                                        Intent in = new Intent(getActivity(), ResizeActivity.class);
                                        in.putExtra("uri", fileUri.toString());
                                        in.putExtra("personalizedBtnModel", personalizedModel);
                                        // printerInfos is keyed by printer_filename, so the
                                        // product serial is attached only when the stored filename
                                        // equals this URI string exactly.
                                        PrinterModel printerModel = printerInfos.get(fileUri.toString());
                                        if (printerModel != null) {
                                            Product pd = new Product();
                                            pd.serial = printerModel.productId;
                                            in.putExtra("itemmodel", pd);
                                        }

                                        getActivity().startActivity(in);

                                    }
                                } else {
                                    // Before Q, or when no display name was found, a content path
                                    // is parsed directly, and a plain path is shared through
                                    // FileProvider with the authority formed by the package name
                                    // plus ".provider".
                                    Uri fileUri1 = null;
                                    if (f1.getAbsolutePath().contains("content:/")) {
                                        fileUri1 = Uri.parse(f1.getAbsolutePath().substring(1).replace("content:/", "content://"));
                                    } else {
                                        fileUri1 = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(f1.getAbsolutePath()));
                                    }

                                    Objects.toString(fileUri1);
                                    printerInfos.toString();
                                    // Here the ".pdf" check uses the URI's last path segment
                                    // instead of a display name.
                                    if (fileUri1.getLastPathSegment().contains(".pdf")) {
                                        PrintManager printManager = (PrintManager) getActivity()
                                                .getSystemService(Context.PRINT_SERVICE);

                                        printManager.print("Document", new PdfPrintAdapter(getActivity(), fileUri1),
                                                new PrintAttributes.Builder().build());
                                    } else {
                                        Intent in = new Intent(getActivity(), ResizeActivity.class);
                                        in.putExtra("uri", fileUri1.toString());
                                        in.putExtra("personalizedBtnModel", personalizedModel);
                                        PrinterModel printerModel = printerInfos.get(fileUri1.toString());
                                        if (printerModel != null) {
                                            Product pd = new Product();
                                            pd.serial = printerModel.productId;
                                            in.putExtra("itemmodel", pd);
                                        }
                                        getActivity().startActivity(in);

                                    }
                                }
                                break;

                            default:
                                break;
                        }
                    } else {

                        // Non-mockup single mode returns the PosterInfo found under the path,
                        // which is null if no poster was stored under it.
                        PosterInfo posterInfo = posterInfos.get(path);
                        intent = new Intent();
                        intent.putExtra("IS_FROM_SAVED", posterInfo);
                        getActivity().setResult(getActivity().RESULT_OK, intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        }
    }

}
