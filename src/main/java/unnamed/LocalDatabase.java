/*
 * Reads and writes the app's local tables through the database object held by
 * ChatDatabase.getInstance(). The tables cover designs (posters, mockups, video mockups, coloring
 * pages) with their sticker and text layers, plus notifications, categories, products, login,
 * countries, suggestions and e-mail retries. The design readers turn each row into a model. They
 * split the '&&'-joined sticker columns into one StickerPropertyModel per sticker, and load the
 * design's text layers from TEXT_INFO under template id ai plus an offset that differs per design
 * kind. readPosterCursor, getPosterInfo and getMockupDesignInfo also replace the contents of
 * AppController's shared posterInfos or mockupDesignInfos map. Methods that return a Cursor leave
 * closing it to the caller, while the map builders close the cursor they are given.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.PrinterModel;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.model.VideoMockupModel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Keeps no database state of its own apart from the log tag. Every method goes through
 * ChatDatabase.getInstance(), so one LocalDatabase object is enough for the whole app.
 */
public class LocalDatabase {
    /**
     * Null until getInstance first runs. After that, every getInstance call returns this same
     * object, and code can also read the field directly.
     */
    public static LocalDatabase instance;
    /**
     * Log tag used by every Log.e call below, taken from the simple class name.
     */
    public final String tag = LocalDatabase.class.getSimpleName();

    /**
     * Creates the instance lazily on the first call and reuses it afterwards. Methods inside this
     * class also call it, e.g. readPosterCursor uses getInstance().getStickerTextInfos, which
     * reaches the same object as this.
     */
    public static LocalDatabase getInstance() {
        if (instance == null) {
            instance = new LocalDatabase();
        }
        return instance;
    }

    /**
     * Returns poster_ai, as text, of the first row of tableName whose poster_name equals the
     * argument. The name is bound as a selection argument. tableName must name a table holding
     * poster_id, poster_name and poster_ai, such as POSTER_INFO or PRINT_POSTER_INFO.
     */
    public String getPosterAiByName(String poster_name, String tableName) {
        String[] columns = new String[]{"poster_id", "poster_name", "poster_ai"};
        String where_condition = "poster_name=?";
        Cursor c = ChatDatabase.getInstance().database.query(tableName, columns, where_condition, new String[]{poster_name}, null, null, null);
        // poster_id is assigned only on the branch that returns early, so the value returned at
        // the end is always null. No match and a null cursor both give null.
        String poster_id = null;
        if (c != null)
            try {
                // When several rows share the name, only the first one read is used. No order is
                // requested, so which row that is depends on the database.
                if (c.getCount() != 0) {
                    Log.e(tag, " cursor.getCount() " + c.getCount());
                    c.moveToFirst();
                    poster_id = c.getString(c.getColumnIndex("poster_id"));
                    String poster_ai = c.getString(c.getColumnIndex("poster_ai"));
                    return poster_ai;
                }
            } finally {
                // The finally closes the cursor on the early return as well as when no row
                // matched.
                c.close();
            }
        return poster_id;

    }

    /**
     * Same lookup as getPosterAiByName, but fixed to MOCKUP_INFO and keyed on mockup_name. Returns
     * mockup_ai of the first match, or null when nothing matches, because mockup_id is set only on
     * the returning branch.
     */
    public String getMockupAiByName(String mockup_name) {
        String[] columns = new String[]{"mockup_id", "mockup_name", "mockup_ai"};
        String where_condition = "mockup_name=?";
        Cursor c = ChatDatabase.getInstance().database.query("MOCKUP_INFO", columns, where_condition, new String[]{mockup_name}, null, null, null);
        String mockup_id = null;
        if (c != null)
            try {
                if (c.getCount() != 0) {
                    Log.e(tag, " cursor.getCount() " + c.getCount());
                    c.moveToFirst();
                    mockup_id = c.getString(c.getColumnIndex("mockup_id"));
                    String mockup_ai = c.getString(c.getColumnIndex("mockup_ai"));
                    return mockup_ai;
                }
            } finally {
                c.close();
            }
        return mockup_id;

    }

    /**
     * Finds a POSTER_INFO row by poster_ai and returns its poster_bg_color read as text. Returns
     * null when no row has that ai or the cursor is null.
     */
    public String getPosterBgColorByAi(String poster_ai) {
        String[] columns = new String[]{"poster_id", "poster_bg_color", "poster_ai"};
        String where_condition = "poster_ai=?";
        Cursor c = ChatDatabase.getInstance().database.query("POSTER_INFO", columns, where_condition, new String[]{poster_ai}, null, null, null);
        String poster_id = null;
        if (c != null)
            try {
                if (c.getCount() != 0) {
                    Log.e(tag, " cursor.getCount() " + c.getCount());
                    c.moveToFirst();
                    poster_id = c.getString(c.getColumnIndex("poster_id"));
                    String bg_color = c.getString(c.getColumnIndex("poster_bg_color"));
                    return bg_color;
                }
            } finally {
                c.close();
            }
        return poster_id;

    }

    /**
     * Loads every row of tableName whose poster_name is in poster_names into
     * AppController.posterInfos, through readPosterCursor. The IN list holds dis + 1 placeholders,
     * so poster_names must have exactly dis + 1 entries. For example, dis = 2 builds "?,?,?" for
     * three names, and dis = 0 builds a single "?" for one name.
     */
    public void queryByPosterNames(String[] poster_names, int dis, String tableName) {

        // Starting with one placeholder keeps the IN list from ever being empty; the loop adds the
        // remaining dis placeholders.
        StringBuilder selectionPlaceHolder = new StringBuilder("?");
        for (int j = 1; j <= dis; j++) {
            selectionPlaceHolder.append(",?");
        }

        String query = "select * from " + tableName + " where poster_name IN (" + selectionPlaceHolder + ")";
        // The cursor goes straight to readPosterCursor, which closes it in its finally block, so
        // nothing here closes it.
        Cursor c = ChatDatabase.getInstance().database.rawQuery(query, poster_names);

        readPosterCursor(c);
    }


    /**
     * Returns an open cursor over all rows of tableName whose product_id is in product_ids.
     * product_ids is inserted verbatim, so it must already be a comma-separated list such as
     * "4,9,12". The caller owns the cursor and must close it.
     */
    public Cursor queryByProductIds(String product_ids, String tableName) {
        String orderKey;
        // Picks the ai column name for the table family. The two poster tables use poster_ai,
        // MOCKUP_INFO uses mockup_ai, and any other table name falls through to coloring_ai.
        if (tableName.equals("POSTER_INFO") || tableName.equals("PRINT_POSTER_INFO")) {
            orderKey = "poster_ai";
        } else if (tableName.equals("MOCKUP_INFO"))
            orderKey = "mockup_ai";
        else
            orderKey = "coloring_ai";
        String query = "select * from " + tableName + " where product_id  IN (" + product_ids + ") order by '" + orderKey + "' ASC";
        return ChatDatabase.getInstance().database.rawQuery(query, null);
    }

    /**
     * Turns every row of a poster cursor into a PosterInfo and stores it in
     * AppController.posterInfos under its poster_number. The cursor must carry all the poster,
     * collage and sticker columns read below, as queryPosterInfo and queryPosterByAi select them,
     * because getColumnIndex gives -1 for a column the cursor lacks. The cursor is always closed
     * on exit, including when a parse throws.
     */
    public final void readPosterCursor(Cursor c) {
        if (c != null)
            Log.e(tag, StringUtils.newBuilder(" getRecFromTabForCalAndTshirt cursor.getCount() ").append(c.getCount()).toString());
        try {
            // A null or empty cursor leaves posterInfos untouched, so entries from an earlier load
            // stay in the map. The map is cleared only when at least one row is there to replace
            // them.
            if (c != null && c.getCount() != 0) {
                AppController.getInstance().posterInfos.clear();
                PosterInfo posterInfoModel = new PosterInfo();
                Log.e(tag, " getRecFromTabForCalAndTshirt 1 cursor.getCount() " + c.getCount());

                c.moveToFirst();
                // The do/while after moveToFirst visits every row exactly once, including a cursor
                // with a single row.
                do {
                    posterInfoModel = new PosterInfo();

                    String poster_ai = c.getString(c.getColumnIndex("poster_ai"));
                    String poster_id = c.getString(c.getColumnIndex("poster_id"));
                    String poster_name = c.getString(c.getColumnIndex("poster_name"));
                    String used_img = c.getString(c.getColumnIndex("poster_used_img"));
                    String used_art_work = c.getString(c.getColumnIndex("poster_used_art"));

                    int bg_color = c.getInt(c.getColumnIndex("poster_bg_color"));
                    String poster_bg_path = c.getString(c.getColumnIndex("poster_bg_path"));

                    String texture = c.getString(c.getColumnIndex("poster_texture"));
                    String texture_alpha = c.getString(c.getColumnIndex("poster_texture_alpha"));
                    int texture_is_top = c.getInt(c.getColumnIndex("poster_texture_is_top"));
                    int poster_number = c.getInt(c.getColumnIndex("poster_number"));
                    String product_id = c.getString(c.getColumnIndex("product_id"));

                    String coll_img_id = c.getString(c.getColumnIndex("coll_img_id"));
                    String coll_img_orientation = c.getString(c.getColumnIndex("coll_img_orientation"));
                    int coll_index = c.getInt(c.getColumnIndex("coll_index"));
                    String coll_round_prog = c.getString(c.getColumnIndex("coll_round_progress"));
                    String coll_padding_prog = c.getString(c.getColumnIndex("coll_padding_progress"));
                    int coll_size_prog = c.getInt(c.getColumnIndex("coll_size_progress"));

                    int coll_bg_color = c.getInt(c.getColumnIndex("coll_bg_color"));
                    String coll_bg_path = c.getString(c.getColumnIndex("coll_bg_path"));
                    String coll_bg_pattern_path = c.getString(c.getColumnIndex("coll_bg_pattern_path"));
                    int coll_bg_res_id = c.getInt(c.getColumnIndex("coll_bg_res_id"));
                    String coll_img_matrix = c.getString(c.getColumnIndex("coll_img_matrix"));
                    String coll_first_move_x = c.getString(c.getColumnIndex("coll_first_x"));
                    String coll_first_move_y = c.getString(c.getColumnIndex("coll_first_y"));
                    String coll_last_move_x = c.getString(c.getColumnIndex("coll_last_x"));
                    String coll_last_move_y = c.getString(c.getColumnIndex("coll_last_y"));


                    Log.e(tag, "poster_id " + poster_id);
                    Log.e(tag, "poster_name " + poster_name);
                    Log.e(tag, "poster_bg_color " + bg_color);
                    Log.e(tag, "poster_bg_path " + poster_bg_path);
                    Log.e(tag, "poster_number " + poster_number);
                    Log.e(tag, "product_id " + product_id);

                    Log.e(tag,"coll_img_id " + coll_img_id);
                    Log.e(tag,"coll_img_orientation " + coll_img_orientation);
                    Log.e(tag,"coll_index " + coll_index);
                    Log.e(tag,"coll_round_progress "+coll_round_prog);
                    Log.e(tag,"coll_padding_progress " + coll_padding_prog);
                    Log.e(tag,"coll_size_progress "+coll_size_prog);

                    Log.e(tag,"used_img " + used_img);
                    Log.e(tag,"used_art_work " + used_art_work);

                    // Columns land in PosterInfo fields whose names differ from the columns:
                    // poster_id goes to fontPath, poster_name to filePath, poster_bg_color to
                    // color, poster_bg_path to fontName, poster_number to type and product_id to
                    // fileName. getPosterInfo uses the same mapping, and code that reads these
                    // models must look in the same fields.
                    posterInfoModel.fontPath = poster_id;
                    posterInfoModel.filePath = poster_name;
                    posterInfoModel.color = bg_color;
                    posterInfoModel.fontName = poster_bg_path;
                    posterInfoModel.type = poster_number;
                    posterInfoModel.fileName = product_id;
                    // Null or empty used-art and used-image strings are skipped, so the model's
                    // element and text id lists keep whatever PosterInfo starts with.
                    if(used_art_work!=null && !used_art_work.equals("")) {
                        posterInfoModel.setElementIds(used_art_work);
                    }
                    if(used_img!=null && !used_img.equals(""))
                    posterInfoModel.setTextIds(used_img);


                    // A collage is attached only when coll_img_id holds text. In that case
                    // coll_round_progress and coll_padding_progress must parse as floats:
                    // Float.parseFloat throws on null or non-numeric text, and that exception ends
                    // the whole load after the finally closes the cursor.
                    if(coll_img_id!=null && !coll_img_id.equals("")) {
                        CollageInfoModel collageInfoModel = new CollageInfoModel();
                        collageInfoModel.setCollageMode(coll_index);
                        collageInfoModel.setImageIds(coll_img_id);
                        collageInfoModel.setImageOrientations(coll_img_orientation);
                        collageInfoModel.setCaptureRatio(Float.parseFloat(coll_round_prog));
                        collageInfoModel.setAngle(Float.parseFloat(coll_padding_prog));

                        collageInfoModel.setState(coll_size_prog);

                        collageInfoModel.setIndex(coll_bg_color);
                        collageInfoModel.setKey(coll_bg_path);
                        collageInfoModel.setLabel(coll_bg_pattern_path);
                        collageInfoModel.setCount(coll_bg_res_id);

                        Log.e(tag, " coll_img_matrix " + coll_img_matrix);

                        // The log lines call toString on each parser result, including the summary
                        // logs after the model is attached, so a null result from parseSparseArray
                        // or parseStringFloat would throw here.
                        collageInfoModel.materialSparseArray = collageInfoModel.parseSparseArray(coll_img_matrix);
                        Log.e(tag, " sparseArray_matrix " + collageInfoModel.materialSparseArray.toString());

                        Log.e(tag, " coll_last_y " + coll_last_move_y);
                        // coll_last_y goes to layer, coll_first_x to layerSparseArray,
                        // coll_first_y to textureSparseArray and coll_last_x to borderSparseArray.
                        // updateCollageInfo writes the four strings back under the same column
                        // names.
                        collageInfoModel.layer = collageInfoModel.parseStringFloat(coll_last_move_y);

                        Log.e(tag, " coll_first_x " + coll_first_move_x);
                        collageInfoModel.layerSparseArray = collageInfoModel.parseStringFloat(coll_first_move_x);

                        Log.e(tag, " coll_first_y " + coll_first_move_y);
                        collageInfoModel.textureSparseArray = collageInfoModel.parseStringFloat(coll_first_move_y);
                        Log.e(tag, " coll_last_x " + coll_last_move_x);
                        collageInfoModel.borderSparseArray = collageInfoModel.parseStringFloat(coll_last_move_x);
                        posterInfoModel.collage = collageInfoModel;

                        Log.e(tag, " posterInfoModel.collage.sparseArray_matrix " + posterInfoModel.collage.materialSparseArray.toString());
                        Log.e(tag, " posterInfoModel.collage.sparseArray_last_move_x " + posterInfoModel.collage.borderSparseArray.toString());
                        Log.e(tag, " posterInfoModel.collage.sparseArray_last_move_y " + posterInfoModel.collage.layer.toString());
                        Log.e(tag, " posterInfoModel.collage.sparseArray_first_move_x " +  posterInfoModel.collage.layerSparseArray.toString());
                        Log.e(tag, " posterInfoModel.collage.sparseArray_first_move_y "  +  posterInfoModel.collage.textureSparseArray.toString());


                    }

                    // Sticker columns are read for every row, whether or not a collage was
                    // attached above.
                    String sticker_uri = c.getString(c.getColumnIndex("sticker_uri"));
                    String sticker_img_path = c.getString(c.getColumnIndex("sticker_img_path"));
                    String sticker_matrix = c.getString(c.getColumnIndex("sticker_matrix"));

                    String sticker_colorStroke = c.getString(c.getColumnIndex("sticker_text_color_stroke"));
                    String sticker_colorText = c.getString(c.getColumnIndex("sticker_text_color"));
                    String sticker_assets_font_path = c.getString(c.getColumnIndex("sticker_text_font"));
                    String sticker_gravity = c.getString(c.getColumnIndex("sticker_text_gravity"));
                    String sticker_size = c.getString(c.getColumnIndex("sticker_text_size"));
                    String sticker_text = c.getString(c.getColumnIndex("sticker_text"));
                    String sticker_object_type = c.getString(c.getColumnIndex("sticker_object_type"));
                    String sticker_order = c.getString(c.getColumnIndex("sticker_order"));
                    String sticker_alfa_value = c.getString(c.getColumnIndex("sticker_alfa_value"));

                    // sticker columns hold one "&&"-separated entry per sticker
                    if (sticker_matrix != null) {
                        // A null sticker_matrix skips this whole block, leaving propertyModels at
                        // its default. An empty sticker_matrix still builds the list; the stickers
                        // simply get no matrix entries.
                        ArrayList<StickerPropertyModel> stickerPropertyModelArrayList = new ArrayList<StickerPropertyModel>();

                        // Each array starts empty so that a null or empty column yields no
                        // entries. Splitting an empty string would instead give one empty element.
                        String[] uri_array = new String[0];
                        String[] img_path_array = new String[0];
                        String[] matrix_array = new String[0];

                        String[] colorStroke_array = new String[0];
                        String[] colorText_array = new String[0];
                        String[] size_array = new String[0];
                        String[] gravity_array = new String[0];
                        String[] object_type_array = new String[0];
                        String[] text_array = new String[0];
                        String[] assets_font_path_array = new String[0];
                        String[] alfa_array = new String[0];
                        String[] order_array = new String[0];



                        // String.split drops trailing empty pieces, so "a&&b&&" gives two entries
                        // and a third sticker would get no value for that property. Empty pieces
                        // in the middle are kept as empty strings.
                        if (sticker_uri != null && ! sticker_uri.equals(""))
                            uri_array = sticker_uri.split("&&");
                        if (sticker_img_path != null && ! sticker_img_path.equals(""))
                            img_path_array = sticker_img_path.split("&&");
                        if (! sticker_matrix.equals(""))
                            matrix_array = sticker_matrix.split("&&");

                        if (sticker_colorStroke != null &&  ! sticker_colorStroke.equals(""))
                            colorStroke_array = sticker_colorStroke.split("&&");
                        if (sticker_colorText != null &&  ! sticker_colorText.equals(""))
                            colorText_array = sticker_colorText.split("&&");
                        if (sticker_size != null &&  ! sticker_size.equals(""))
                            size_array = sticker_size.split("&&");
                        if (sticker_gravity != null && ! sticker_gravity.equals(""))
                            gravity_array = sticker_gravity.split("&&");
                        if (sticker_object_type != null &&  ! sticker_object_type.equals(""))
                            object_type_array = sticker_object_type.split("&&");
                        if (sticker_text != null &&  ! sticker_text.equals(""))
                            text_array = sticker_text.split("&&");
                        if (sticker_assets_font_path != null &&  ! sticker_assets_font_path.equals(""))
                            assets_font_path_array = sticker_assets_font_path.split("&&");
                        if (sticker_alfa_value != null &&  ! sticker_alfa_value.equals(""))
                            alfa_array = sticker_alfa_value.split("&&");
                        if (sticker_order != null &&  ! sticker_order.equals(""))
                            order_array = sticker_order.split("&&");
                        // The sticker count is the number of uri entries. Shorter arrays leave
                        // later stickers at their default values, and extra entries in longer
                        // arrays are ignored. Example: uri "u1&&u2", size "18&&null" and gravity
                        // "1" give two stickers, with sizes 18.0 and 0.0; the first has gravity 1
                        // and the second keeps the model's default gravity.
                        for (int i1 = 0; i1 < uri_array.length; i1++) {
                            StickerPropertyModel propertyModel = new StickerPropertyModel();
                            if (uri_array.length > i1) {
                                propertyModel.setUri(uri_array[i1]);
                            }
                            if (img_path_array.length > i1) {
                                propertyModel.setImgPath(img_path_array[i1]);
                            }

                            if (matrix_array.length > i1) {
                                propertyModel.setMatrix(matrix_array[i1]);
                            }

                            if (object_type_array.length > i1) {
                                // The object type has no "null" guard, so any non-integer entry
                                // throws NumberFormatException out of the loop and ends the load.
                                propertyModel.setObjectType(Integer.parseInt(object_type_array[i1]));
                            }

                            if (colorStroke_array.length > i1) {
                                Log.e(tag, "DB colorStroke " + colorStroke_array[i1]);
                                // The literal text "null" counts as no color and stores 0. Any
                                // other entry must be a decimal int, or Integer.parseInt throws.
                                if (colorStroke_array[i1] != null && ! colorStroke_array[i1].equals("null"))
                                    propertyModel.colorStroke = Integer.parseInt(colorStroke_array[i1]);
                                else propertyModel.colorStroke = 0;
                            }


                            if (colorText_array.length > i1) {
                                Log.e(tag, "DB colorText " + colorText_array[i1]);
                                if (colorText_array[i1] != null && ! colorText_array[i1].equals("null"))
                                    propertyModel.colorText = Integer.parseInt(colorText_array[i1]);
                                else
                                    propertyModel.colorText = 0;
                            }

                            if (assets_font_path_array.length > i1) {
                                Log.e(tag, "DB assets_font_path " + assets_font_path_array[i1]);
                                propertyModel.assetsFontPath = assets_font_path_array[i1];
                            }

                            if (gravity_array.length > i1) {
                                Log.e(tag, "DB gravity " + gravity_array[i1]);
                                if (gravity_array[i1] != null && ! gravity_array[i1].equals("null"))
                                    propertyModel.gravity = Integer.parseInt(gravity_array[i1]);
                                else

                                    propertyModel.gravity = 0;
                            }
                            if (size_array.length > i1) {
                                Log.e(tag, "DB size " + size_array[i1]);
                                // Size parses as a float, so "12.5" keeps its fraction, while
                                // "null" gives 0.0.
                                if (size_array[i1] != null && ! size_array[i1].equals("null"))
                                    propertyModel.size = Float.parseFloat(size_array[i1]);
                                else
                                    propertyModel.size = 0.0F;
                            }
                            if (text_array.length > i1) {
                                Log.e(tag, "DB text " + text_array[i1]);
                                propertyModel.text = text_array[i1];
                            }

                            if (alfa_array.length > i1) {
                                // Poster stickers keep the alpha text through setAlfaValue. The
                                // two mockup readers put the same column into the opacity field
                                // instead.
                                propertyModel.setAlfaValue(alfa_array[i1]);
                            }

                            if (order_array.length > i1) {
                                propertyModel.setOrder(order_array[i1]);
                            }
                            stickerPropertyModelArrayList.add(propertyModel);

                        }

                        posterInfoModel.propertyModels = stickerPropertyModelArrayList;
                    }

                    // poster_ai must be an integer string, or parseInt throws. Poster text layers
                    // live in TEXT_INFO under template id poster_ai + 3000, so ai 12 reads
                    // template 3012. Mockups use +1000, coloring +2000 and video mockups +4000,
                    // which keeps the kinds apart only while ai values stay below 1000.
                    int poster_ai_1 = Integer.parseInt(poster_ai);
                    posterInfoModel.textInfos = getInstance().getStickerTextInfos(poster_ai_1 + 3000);
                    // Keyed by poster_number, so when two rows share a number only the later one
                    // stays in the map.
                    AppController.getInstance().posterInfos.put(poster_number, posterInfoModel);

                    Log.e(tag, " End poster_number " + poster_number);
                    if (posterInfoModel.propertyModels != null)
                        Log.e(tag, " poster_number " + poster_number + " posterInfoModel.propertyModels " + posterInfoModel.propertyModels.size());


                } while (c.moveToNext());

            }
        } finally {
            // Closing here covers both the normal end of the loop and an exception thrown by any
            // parse above.
            if (c != null)
                c.close();
        }
    }

    /**
     * Collects every TEXT_INFO row whose TEMPLATE_ID equals templateId, one StickerTextInfo per
     * row, in the order the query returns them. No rows, or a null cursor, give an empty list,
     * never null.
     */
    public ArrayList<StickerTextInfo> getStickerTextInfos(int templateId) {
        ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();
        String[] column = {
                "TEXT_ID",
                "TEMPLATE_ID",
                "TEXT",
                "FONT_NAME",
                "TEXT_COLOR",
                "TEXT_ALPHA",
                "SHADOW_COLOR",
                "SHADOW_PROG",
                "BG_DRAWABLE",
                "BG_COLOR",
                "BG_ALPHA",
                "POS_X",
                "POS_Y",
                "WIDHT",
                "HEIGHT",
                "ROTATION",
                "TYPE",
                "ORDER_",
                "XROTATEPROG",
                "YROTATEPROG",
                "ZROTATEPROG",
                "CURVEPROG",
                "FIELD_ONE",
                "FIELD_TWO",
                "FIELD_THREE",
                "FIELD_FOUR",
        };

        String selection = "TEMPLATE_ID='" + templateId + "'";
        Cursor cursorTextInfo = ChatDatabase.getInstance().query("TEXT_INFO", column, selection, null, null, null, null);

        if (cursorTextInfo != null) {
            try {
                if (cursorTextInfo.getCount() > 0) {
                    cursorTextInfo.moveToFirst();
                    while (true) {
                        StickerTextInfo stickerTextInfo = new StickerTextInfo();
                        // The column-to-field mapping is unusual and must mirror insertStickerText
                        // exactly. TEXT_ID goes into strokeColor, TEMPLATE_ID into angle, TEXT
                        // into fontPath and FONT_NAME into label, and so on through FIELD_FOUR
                        // into fontName.
                        stickerTextInfo.strokeColor = cursorTextInfo.getString(cursorTextInfo.getColumnIndex("TEXT_ID"));
                        stickerTextInfo.angle = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("TEMPLATE_ID"));
                        stickerTextInfo.fontPath = cursorTextInfo.getString(cursorTextInfo.getColumnIndex("TEXT"));
                        stickerTextInfo.label = cursorTextInfo.getString(cursorTextInfo.getColumnIndex("FONT_NAME"));
                        stickerTextInfo.color = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("TEXT_COLOR"));
                        stickerTextInfo.opacity = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("TEXT_ALPHA"));
                        stickerTextInfo.paddingX = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("SHADOW_COLOR"));
                        stickerTextInfo.paddingY = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("SHADOW_PROG"));
                        stickerTextInfo.fontId = cursorTextInfo.getString(cursorTextInfo.getColumnIndex("BG_DRAWABLE"));
                        stickerTextInfo.type = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("BG_COLOR"));
                        stickerTextInfo.alpha = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("BG_ALPHA"));
                        // POS_X, POS_Y and ROTATION are the only columns read as floats. The other
                        // numeric columns are read with getInt, so any fraction stored in them is
                        // not kept.
                        stickerTextInfo.posX = cursorTextInfo.getFloat(cursorTextInfo.getColumnIndex("POS_X"));
                        stickerTextInfo.posY = cursorTextInfo.getFloat(cursorTextInfo.getColumnIndex("POS_Y"));
                        stickerTextInfo.shadowX = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("WIDHT"));
                        stickerTextInfo.maxWidth = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("HEIGHT"));
                        stickerTextInfo.scale = cursorTextInfo.getFloat(cursorTextInfo.getColumnIndex("ROTATION"));
                        stickerTextInfo.outlineFontPath = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("TYPE"));
                        stickerTextInfo.maxHeight = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("ORDER_"));
                        stickerTextInfo.shadowY = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("XROTATEPROG"));
                        stickerTextInfo.shadowRadius = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("YROTATEPROG"));
                        stickerTextInfo.shadowColor = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("ZROTATEPROG"));
                        stickerTextInfo.layer = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("CURVEPROG"));
                        stickerTextInfo.gravity = cursorTextInfo.getInt(cursorTextInfo.getColumnIndex("FIELD_ONE"));
                        stickerTextInfo.tag = cursorTextInfo.getString(cursorTextInfo.getColumnIndex("FIELD_TWO"));
                        stickerTextInfo.text = cursorTextInfo.getString(cursorTextInfo.getColumnIndex("FIELD_THREE"));
                        stickerTextInfo.fontName = cursorTextInfo.getString(cursorTextInfo.getColumnIndex("FIELD_FOUR"));

                        stickerTextInfos.add(stickerTextInfo);
                        // moveToNext returns false past the last row; that ends the loop after the
                        // final element has been added.
                        if (!cursorTextInfo.moveToNext()) {
                            break;
                        }
                    }

                }
            } finally {
                // Closed in finally, so an exception while reading still releases the cursor.
                cursorTextInfo.close();
            }
        }
        return stickerTextInfos;
    }

    /**
     * Writes one TEXT_INFO row from a StickerTextInfo, using the reverse of the mapping in
     * getStickerTextInfos, so a saved object reads back into the same fields. The template id
     * comes from angle, so the caller sets angle to the offset id, e.g. 3012 for poster ai 12.
     * TEXT_ID is not written here.
     */
    public int insertStickerText(StickerTextInfo cstom_info) {
        ContentValues values = new ContentValues();
        values.put("TEMPLATE_ID", cstom_info.angle);
        values.put("TEXT", cstom_info.fontPath);
        values.put("FONT_NAME", cstom_info.label);
        values.put("TEXT_COLOR", cstom_info.color);
        values.put("TEXT_ALPHA", cstom_info.opacity);
        values.put("SHADOW_COLOR", cstom_info.paddingX);
        values.put("SHADOW_PROG", cstom_info.paddingY);
        values.put("BG_DRAWABLE", cstom_info.fontId);
        values.put("BG_COLOR", cstom_info.type);
        values.put("BG_ALPHA", cstom_info.alpha);
        values.put("POS_X", cstom_info.posX);
        values.put("POS_Y", cstom_info.posY);
        values.put("WIDHT", cstom_info.shadowX);
        values.put("HEIGHT", cstom_info.maxWidth);
        values.put("ROTATION", cstom_info.scale);
        values.put("TYPE", cstom_info.outlineFontPath);
        values.put("ORDER_", cstom_info.maxHeight);
        values.put("XROTATEPROG", cstom_info.shadowY);
        values.put("YROTATEPROG", cstom_info.shadowRadius);
        values.put("ZROTATEPROG", cstom_info.shadowColor);
        values.put("CURVEPROG", cstom_info.layer);
        values.put("FIELD_ONE", cstom_info.gravity);
        values.put("FIELD_TWO", cstom_info.tag);
        values.put("FIELD_THREE", cstom_info.text);
        values.put("FIELD_FOUR", cstom_info.fontName);

        return ChatDatabase.getInstance().insert("TEXT_INFO", null, values);
    }

    /**
     * Removes every text layer of one template. The id must carry the same offset the reader used,
     * e.g. template 3012 for poster ai 12; a bare ai removes nothing of that design.
     */
    public int deleteStickerTexts(int template_id) {

        String strFilter = "TEMPLATE_ID='" + template_id + "'";
        return ChatDatabase.getInstance().database.delete("TEXT_INFO", strFilter, null);
    }

    /**
     * A null where clause removes every row of table_name.
     */
    public int deleteAll(String table_name) {
        return ChatDatabase.getInstance().database.delete(table_name, null, null);
    }

    /**
     * Returns an open cursor with only the longitude column for one country. The print flow reads
     * it from PRINTRATING and the other flow from COUNTRYLIST, the same table split used by
     * insertCountry and updateCountry. The caller closes the cursor.
     */
    public Cursor queryLongitude(String country_id, boolean isPrintFlow) {
        String[] columns = new String[]{"longitude"};
        String where_condition = StringUtils.concat("country_id=", country_id);
        Cursor c = null;

        if (isPrintFlow) {
            c = ChatDatabase.getInstance().query("PRINTRATING", columns, where_condition, null, null, null, null);
        } else {
            c = ChatDatabase.getInstance().query("COUNTRYLIST", columns, where_condition, null, null, null, null);
        }

        return c;
    }

    /**
     * Counts RESEND_EMAIL rows with the given _id. A positive count is returned as is, while zero
     * rows or a null cursor both give -1, so callers test for -1 and never see 0.
     */
    public int countResendEmail(String id) {
        String[] columns = new String[]{"_id", "emails", "message", "subject"};
        String where_condition = "_id=?";
        Cursor c = null;
        int count = -1;
        try {
            c = ChatDatabase.getInstance().database.query("RESEND_EMAIL", columns, where_condition, new String[]{id}, null, null, null);
            if (c != null) {
                count = c.getCount();

                if (count != 0)
                    return count;
            }
        } finally {
            if (c != null)
                c.close();
        }

        return -1;
    }

    /**
     * Counts rows matching id in a design table; isPoster and the value of id choose the table and
     * column. Outside the poster branch, id must parse as an int or NumberFormatException is
     * thrown. There, "36" and "38" count POSTER_INFO by poster_id, "35" counts COLORING_INFO by
     * coloring_id, and any other number counts table_name by mockup_id.
     */
    public int countMatchingRows(String table_name, String id, boolean isPoster) {
        Cursor cursor;
        ChatDatabase chatDatabase = ChatDatabase.getInstance();
        if (isPoster) {
            // The poster branch never looks at those special id values; it always searches
            // table_name by poster_id.
            cursor = chatDatabase.database.rawQuery(TextJoiner.join("select * from ", table_name, " where poster_id =?"), new String[]{id});
        } else {
            if ((36 != Integer.parseInt(id)) && (Integer.parseInt(id) != 38))
            {
                if (35 == Integer.parseInt(id))
                    cursor = chatDatabase.database.rawQuery("select * from COLORING_INFO where coloring_id =?", new String[]{id});
                else
                    cursor = chatDatabase.database.rawQuery(TextJoiner.join("select * from ", table_name, " where mockup_id =?"), new String[]{id});
            }
            else
                cursor = chatDatabase.database.rawQuery("select * from POSTER_INFO where poster_id =?", new String[]{id});
        }

        int count = cursor.getCount();

        return count;
    }

    /**
     * Returns the notifications of one flow, newest _id first, as an open cursor the caller
     * closes. The other flow gets type '1' rows, and the print flow gets every other type, so the
     * two flows split the table between them.
     */
    public Cursor queryNotifications(boolean isPrintFlow) {
        String[] columns = new String[]{"_id", "title", "message", "productids", "isread", "type", "date_time", "catergory", "thumb_nail", "content_link"};
        String where_condition = null;
        if (isPrintFlow)
            where_condition = "type!='1'";
        else where_condition = "type='1'";
        Cursor c = null;

        c = ChatDatabase.getInstance().query("NOTIFICATION_LIST", columns, where_condition, null, null, null, "_id DESC");


        return c;
    }

    /**
     * Matches notifications whose catergory text contains constantValue between commas, using the
     * pattern %,value,%. catergory therefore needs a leading and a trailing comma: ",3,7," matches
     * "7", but "7,8" matches nothing for "7". Newest _id comes first, and the caller closes the
     * cursor.
     */
    public Cursor queryNotificationsByCategory(String constantValue) {
        String[] columns = new String[]{"_id", "title", "message", "productids", "isread", "type", "date_time", "catergory", "thumb_nail", "content_link"};
        String where_condition = "catergory LIKE ?";
        Cursor c = null;

        c = ChatDatabase.getInstance().database.query("NOTIFICATION_LIST", columns, where_condition, new String[]{TextJoiner.join("%,", constantValue, ",%")}, null, null, "_id DESC");


        return c;
    }

    /**
     * Counts one flow's notifications whose isread equals constantValue. The where clause is built
     * as isread=<value> AND type='1' for the other flow, or !='1' for the print flow. Because
     * constantValue is placed there without quotes, it must be a literal SQL can compare directly,
     * such as a number.
     */
    public int countUnreadNotifications(String constantValue, boolean isPrintFlow) {
        String[] columns = new String[]{"_id", "isread", "type"};
        String where_condition = null;
        if (isPrintFlow)
            where_condition = StrConcatVarargs.concatFive("isread=", constantValue, " AND ", "type", "!='1'");
        else where_condition = StrConcatVarargs.concatFive("isread=", constantValue, " AND ", "type", "='1'");
        Cursor c = null;
        int count = 0;
        c = ChatDatabase.getInstance().query("NOTIFICATION_LIST", columns, where_condition, null, null, null, null);

        count = c.getCount();
        if (count != 0)
            try {

                return count;

            } finally {
                c.close();
            }
        return count;
    }

    /**
     * Returns an open cursor with the price, stock, option and shipping columns of the row whose
     * _id is product_id in table_name. The id is bound as an argument, and the caller closes the
     * cursor.
     */
    public Cursor queryProductOptions(String product_id, String table_name) {

        String[] columns = new String[]{"_id", "real_price", "stock", "opt_id", "opt_name", "shipping_type", "bulk_order_tag"};
        String where_condition = "_id=?";

        return ChatDatabase.getInstance().database.query(table_name, columns, where_condition, new String[]{product_id}, null, null, null);


    }

    /** The rows of the local category table with the given id. */
    public Cursor getCategoryListById(String id) {
        // Only _id is fetched, so the cursor serves for a count or presence test. The caller
        // closes it.
        return ChatDatabase.getInstance().query("CATEGORY_LIST", new String[]{"_id"}, "_id=?", new String[]{id}, null, null, null);
    }

    /**
     * Returns every LOGIN_INFO row, unfiltered. isLoginInfoMissing treats anything but exactly one
     * row as no login.
     */
    public Cursor queryLoginInfo() {
        String[] columns = new String[]{"user_id", "user_name", "user_emailid", "user_image", "logged_in_through", "purchase_id", "device_id", "imei_no", "payment_type", "mockup_txn_id", "mockup_payment_id", "gcm_id", "sublimation_id", "sublimation_flag", "is_rooted", "mobile_number", "payment_id", "is_data_posted"};
        String where_condition = null;
        Cursor c = null;

        c = ChatDatabase.getInstance().query("LOGIN_INFO", columns, where_condition, null, null, null, null);


        return c;
    }

    public boolean hasColumn(String tablename, String columnToCheck) {
        Cursor cursor = null;
        try {
            // Selecting only the probed column makes the query fail when the table or column is
            // absent, and that failure lands in the catch below.
            cursor = ChatDatabase.getInstance().query(tablename, new String[]{columnToCheck}, null, null, null, null, null);

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            if (cursor.getColumnIndex(columnToCheck) != -1)
                return false;
            else
                return true;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            Exp.getMessage();
            return true;
        } finally {
            if (cursor != null) cursor.close();
        }

    }

    /**
     * All categories, lowest priority value first. The caller closes the cursor.
     */
    public Cursor queryCategories() {

        String[] columns = new String[]{"_id", "cat_name", "img_link", "priority", "nearbypriority", "couponpriority", "sub_title", "wholesale_flag", "umm_flag", "sublimation_flag"};

        Cursor cursor = ChatDatabase.getInstance().query("CATEGORY_LIST", columns, null, null, null, null, "priority ASC");
        return cursor;
    }

    /**
     * Same columns and order as queryCategories, limited to rows whose nearby column is 0.
     */
    public Cursor queryNearbyCategories() {

        String[] columns = new String[]{"_id", "cat_name", "img_link", "priority", "nearbypriority", "couponpriority", "sub_title", "wholesale_flag", "umm_flag", "sublimation_flag"};
        String selection = "nearby=0";
        Cursor cursor = ChatDatabase.getInstance().query("CATEGORY_LIST", columns, selection, null, null, null, "priority ASC");
        return cursor;
    }

    /**
     * Reads the quanity column of one product; insertProduct and updateQuantity spell the column
     * the same way. No matching row gives "0", while a matching row with a null quantity gives
     * null.
     */
    public String getQuantity(String product_id, String table_name) {
        String[] columns = new String[]{"quanity"};
        String where_condition = StringUtils.concat("_id=", product_id);
        String quantity = "0"; // default value
        Cursor c = null;

        c = ChatDatabase.getInstance().query(table_name, columns, where_condition, null, null, null, null);


        if (c != null && c.getCount() != 0)
            try {
                c.moveToFirst();
                quantity = c.getString(c.getColumnIndex("quanity"));
            } finally {
                c.close();
            }
        return quantity;
    }

    /**
     * Returns an open cursor over COLORING_INFO, ordered by coloring_ai descending. coloring_id
     * wins when it is given; otherwise product_id filters; with both null every row comes back.
     */
    public Cursor queryColoringInfo(String coloring_id, String product_id, String coloring_ai) {
        String[] columns = new String[]{"coloring_id", "coloring_ai", "coloring_name", "coloring_number", "coloring_bg_color", "coloring_bg_path",
                "product_id", "product_img_details_str", "landscape_flag",
                "sticker_uri",
                "sticker_img_path",
                "sticker_matrix",
                "sticker_object_type",
                "sticker_text",
                "sticker_text_color",
                "sticker_text_color_stroke", "sticker_text_font", "sticker_text_gravity",
                "sticker_text_size", "sticker_id", "sticker_group_id", "sticker_order", "sticker_alfa_value", "model_color",
                "model_pattern", "bg_matrix"
        };
        String where_condition = coloring_id != null ? StringUtils.concat("coloring_id=", coloring_id) :
                        product_id != null ? StringUtils.concat("product_id=", product_id) :
                                null;


        return ChatDatabase.getInstance().query("COLORING_INFO", columns, where_condition, null, null, null, "coloring_ai DESC");

    }

    /**
     * Filter precedence is id and number together, then id alone, then product_id, then no filter.
     * Example: ("4", "9", null) ignores product 9 and gives mockup_id=4. (null, "9", "2") ignores
     * the number, because that pairing needs an id, and gives product_id=9.
     */
    public Cursor queryMockupInfo(String mockup_id, String product_id, String mockup_number) {
        String[] columns = new String[]{"mockup_id", "mockup_ai", "mockup_name", "mockup_number", "mockup_bg_color", "mockup_bg_path",
                "mockup_bg_pattern", "product_id", "product_img_details_str", "landscape_flag",
                "sticker_uri",
                "sticker_img_path",
                "sticker_matrix",
                "sticker_object_type",
                "sticker_text",
                "sticker_text_color",
                "sticker_text_color_stroke", "sticker_text_font", "sticker_text_gravity",
                "sticker_text_size", "sticker_id", "sticker_group_id", "sticker_order", "sticker_alfa_value", "model_color",
                "model_pattern", "model_opacity", "bg_matrix"
        };


        String where_condition = (mockup_id != null && mockup_number != null) ? "mockup_id=" + mockup_id + " AND mockup_number=" + mockup_number :

                mockup_id != null ? StringUtils.concat("mockup_id=", mockup_id) :
                        product_id != null ? StringUtils.concat("product_id=", product_id) :
                                null;


        // Rows come in mockup_ai descending order, so single-row readers such as
        // getMockupDesignInfo take the first row of that order.
        return ChatDatabase.getInstance().query("MOCKUP_INFO", columns, where_condition, null, null, null, "mockup_ai DESC");
    }

    /**
     * Builds a MockupDesignInfo from the first row, in mockup_ai descending order, of the mockups
     * for product_id. It clears AppController.mockupDesignInfos, stores the result there under key
     * 0 and returns it. With no matching row it returns null and leaves the map unchanged.
     */
    public MockupDesignInfo getMockupDesignInfo(String mockup_id, String product_id, String mockup_ai) {
        MockupDesignInfo mockupDesignInfo = null;

        // Only product_id reaches the query; the id and number slots of queryMockupInfo are passed
        // as null.
        Cursor c = queryMockupInfo(null, product_id, null);
        try {

            // getCount runs before any null check, so this relies on queryMockupInfo returning a
            // cursor.
            Log.e(tag, "MockupDesignInfo  cursor " + c.getCount());
            if (c.getCount() != 0) {

                AppController.getInstance().mockupDesignInfos.clear();

                Log.e(tag, "MockupDesignInfo  cursor.getCount() " + c.getCount());
                c.moveToPosition(0);
                mockupDesignInfo = new MockupDesignInfo();
                String db_mockup_id = c.getString(c.getColumnIndex("mockup_id"));
                String db_mockup_name = c.getString(c.getColumnIndex("mockup_name"));
                String db_mockup_ai = c.getString(c.getColumnIndex("mockup_ai"));
                String bg_color = c.getString(c.getColumnIndex("mockup_bg_color"));
                String bg_path = c.getString(c.getColumnIndex("mockup_bg_path"));
                String bg_pattern = c.getString(c.getColumnIndex("mockup_bg_pattern"));
                int mockup_number = c.getInt(c.getColumnIndex("mockup_number"));
                String product_id1 = c.getString(c.getColumnIndex("product_id"));
                String product_img_details = c.getString(c.getColumnIndex("product_img_details_str"));
                String landscape_flag = c.getString(c.getColumnIndex("landscape_flag"));


                Log.e(tag, " MockupDesignInfo poster_ai " + db_mockup_ai);
                Log.e(tag, " MockupDesignInfo poster_id " + db_mockup_id);
                Log.e(tag, "MockupDesignInfo poster_name " + db_mockup_name);
                Log.e(tag, "MockupDesignInfo poster_bg_color " + bg_color);
                Log.e(tag, "MockupDesignInfo poster_bg_path " + bg_path);
                Log.e(tag, "MockupDesignInfo poster_bg_pattern " + bg_pattern);
                Log.e(tag, "MockupDesignInfo poster_number " + mockup_number);
                Log.e(tag, "MockupDesignInfo product_id " + product_id1);


                // mockup_id goes to backgroundPath, mockup_name to filePath, mockup_bg_color to
                // name, mockup_bg_path to text and mockup_bg_pattern to tag. mockup_number goes to
                // type, product_id to fileName, product_img_details_str to fontName and
                // landscape_flag to fontPath. getMockupDesignInfos uses the same mapping.
                mockupDesignInfo.backgroundPath = db_mockup_id;
                mockupDesignInfo.filePath = db_mockup_name;
                mockupDesignInfo.name = bg_color;
                mockupDesignInfo.text = bg_path;
                mockupDesignInfo.tag = bg_pattern;
                mockupDesignInfo.type = mockup_number;
                mockupDesignInfo.fileName = product_id1;
                mockupDesignInfo.fontName = product_img_details;
                mockupDesignInfo.fontPath = landscape_flag;

                String sticker_uri = c.getString(c.getColumnIndex("sticker_uri"));
                String sticker_img_path = c.getString(c.getColumnIndex("sticker_img_path"));
                String sticker_matrix = c.getString(c.getColumnIndex("sticker_matrix"));

                String sticker_colorStroke = c.getString(c.getColumnIndex("sticker_text_color_stroke"));
                String sticker_colorText = c.getString(c.getColumnIndex("sticker_text_color"));
                String sticker_assets_font_path = c.getString(c.getColumnIndex("sticker_text_font"));
                String sticker_gravity = c.getString(c.getColumnIndex("sticker_text_gravity"));
                String sticker_size = c.getString(c.getColumnIndex("sticker_text_size"));
                String sticker_text = c.getString(c.getColumnIndex("sticker_text"));
                String sticker_object_type = c.getString(c.getColumnIndex("sticker_object_type"));
                String sticker_id = c.getString(c.getColumnIndex("sticker_id"));
                String sticker_group_id = c.getString(c.getColumnIndex("sticker_group_id"));
                String alfa_val = c.getString(c.getColumnIndex("sticker_alfa_value"));
                String sticker_order = c.getString(c.getColumnIndex("sticker_order"));

                String model_color = c.getString(c.getColumnIndex("model_color"));
                String model_pattern = c.getString(c.getColumnIndex("model_pattern"));
                String model_opacity = c.getString(c.getColumnIndex("model_opacity"));
                String bg_matrix= c.getString(c.getColumnIndex("bg_matrix"));


                Log.e(tag, "MockupDesignInfo sticker_uri " + sticker_uri);
                Log.e(tag, "MockupDesignInfo sticker_img_path " + sticker_img_path);
                Log.e(tag, "MockupDesignInfo sticker_matrix " + sticker_matrix);

                Log.e(tag, "MockupDesignInfo sticker_colorStroke " + sticker_colorStroke);
                Log.e(tag, "MockupDesignInfo sticker_colorText " + sticker_colorText);
                Log.e(tag, "MockupDesignInfo sticker_assets_font_path " + sticker_assets_font_path);
                Log.e(tag, "MockupDesignInfo sticker_gravity " + sticker_gravity);
                Log.e(tag, "MockupDesignInfo sticker_size " + sticker_size);
                Log.e(tag, "MockupDesignInfo sticker_text " + sticker_text);
                Log.e(tag, "MockupDesignInfo sticker_object_type " + sticker_object_type);

                // Sticker parsing follows readPosterCursor and adds group ids and sticker ids.
                // Group ids must be integers.
                if (sticker_matrix != null) {
                    ArrayList<StickerPropertyModel> stickerPropertyModelArrayList = new ArrayList<StickerPropertyModel>();

                    String[] uri_array = new String[0];
                    String[] img_path_array = new String[0];
                    String[] matrix_array = new String[0];

                    String[] colorStroke_array = new String[0];
                    String[] colorText_array = new String[0];
                    String[] size_array = new String[0];
                    String[] gravity_array = new String[0];
                    String[] object_type_array = new String[0];
                    String[] text_array = new String[0];
                    String[] assets_font_path_array = new String[0];
                    String[] group_id_array = new String[0];
                    String[] alfa_array = new String[0];
                    String[] order_array = new String[0];
                    String[] sticker_id_array = new String[0];


                    if (sticker_uri != null && ! sticker_uri.equals("")) uri_array = sticker_uri.split("&&");
                    if (sticker_img_path != null && ! sticker_img_path.equals(""))
                        img_path_array = sticker_img_path.split("&&");
                    if (! sticker_matrix.equals(""))
                        matrix_array = sticker_matrix.split("&&");

                    if (sticker_colorStroke != null && ! sticker_colorStroke.equals(""))
                        colorStroke_array = sticker_colorStroke.split("&&");
                    if (sticker_colorText != null && ! sticker_colorText.equals(""))
                        colorText_array = sticker_colorText.split("&&");
                    if (sticker_size != null && ! sticker_size.equals(""))
                        size_array = sticker_size.split("&&");
                    if (sticker_gravity != null && ! sticker_gravity.equals(""))
                        gravity_array = sticker_gravity.split("&&");
                    if (sticker_object_type != null && ! sticker_object_type.equals(""))
                        object_type_array = sticker_object_type.split("&&");
                    if (sticker_text != null && ! sticker_text.equals(""))
                        text_array = sticker_text.split("&&");
                    if (sticker_assets_font_path != null && ! sticker_assets_font_path.equals(""))
                        assets_font_path_array = sticker_assets_font_path.split("&&");

                    if (sticker_group_id != null && ! sticker_group_id.equals(""))
                        group_id_array = sticker_group_id.split("&&");

                    if (alfa_val != null && ! alfa_val.equals(""))
                        alfa_array = alfa_val.split("&&");
                    if (sticker_order != null && ! sticker_order.equals(""))
                        order_array = sticker_order.split("&&");
                    if (sticker_id != null && ! sticker_id.equals(""))
                        sticker_id_array = sticker_id.split("&&");

                    for (int i1 = 0; i1 < uri_array.length; i1++) {
                        StickerPropertyModel propertyModel = new StickerPropertyModel();
                        if (uri_array.length > i1) {
                            propertyModel.setUri(uri_array[i1]);
                        }
                        if (img_path_array.length > i1) {
                            propertyModel.setImgPath(img_path_array[i1]);
                        }

                        if (matrix_array.length > i1) {
                            propertyModel.setMatrix(matrix_array[i1]);
                        }

                        if (object_type_array.length > i1) {
                            propertyModel.setObjectType(Integer.parseInt(object_type_array[i1]));
                        }

                        if (colorStroke_array.length > i1) {
                            Log.e(tag, "DB colorStroke " + colorStroke_array[i1]);
                            if (colorStroke_array[i1] != null && ! colorStroke_array[i1].equals("null"))
                                propertyModel.colorStroke = Integer.parseInt(colorStroke_array[i1]);
                            else propertyModel.colorStroke = 0;
                        }


                        if (colorText_array.length > i1) {
                            Log.e(tag, "DB colorText " + colorText_array[i1]);
                            if (colorText_array[i1] != null && ! colorText_array[i1].equals("null"))
                                propertyModel.colorText = Integer.parseInt(colorText_array[i1]);
                            else
                                propertyModel.colorText = 0;
                        }

                        if (assets_font_path_array.length > i1) {
                            Log.e(tag, "DB assets_font_path " + assets_font_path_array[i1]);
                            propertyModel.assetsFontPath = assets_font_path_array[i1];
                        }

                        if (gravity_array.length > i1) {
                            Log.e(tag, "DB gravity " + gravity_array[i1]);
                            if (gravity_array[i1] != null && ! gravity_array[i1].equals("null"))
                                propertyModel.gravity = Integer.parseInt(gravity_array[i1]);
                            else

                                propertyModel.gravity = 0;
                        }
                        if (size_array.length > i1) {
                            Log.e(tag, "DB size " + size_array[i1]);
                            if (size_array[i1] != null && ! size_array[i1].equals("null"))
                                propertyModel.size = Float.parseFloat(size_array[i1]);
                            else
                                propertyModel.size = 0.0F;
                        }
                        if (text_array.length > i1) {
                            Log.e(tag, "DB text " + text_array[i1]);
                            propertyModel.text = text_array[i1];
                        }
                        if (alfa_array.length > i1) {
                            // Mockup stickers keep the alpha text in the opacity field, not
                            // through setAlfaValue.
                            propertyModel.opacity = alfa_array[i1];
                        }

                        if (group_id_array.length > i1) {
                            propertyModel.setGroupId(Integer.parseInt(group_id_array[i1]));
                        }
                        if (order_array.length > i1) {
                            propertyModel.setOrder(order_array[i1]);
                        }
                        if (sticker_id_array.length > i1) {
                            propertyModel.setStickerId(sticker_id_array[i1]);
                        }
                        stickerPropertyModelArrayList.add(propertyModel);
                    }
                    mockupDesignInfo.propertyModels = stickerPropertyModelArrayList;
                }

                // Mockup text layers sit at template mockup_ai + 1000, so ai 7 reads template
                // 1007. mockup_ai must be an integer string.
                int poster_ai_1 = Integer.parseInt(db_mockup_ai);
                mockupDesignInfo.textInfos = getStickerTextInfos(poster_ai_1 + 1000);
                // model_color, model_pattern and model_opacity go to MockupDesignInfo's own
                // parsers, while bg_matrix is kept as raw text in imagePath.
                mockupDesignInfo.parseColorIndex(model_color);

                mockupDesignInfo.parseTextMap(model_pattern);
                mockupDesignInfo.parseAlphaIndex(model_opacity);
                mockupDesignInfo.imagePath = bg_matrix;
                AppController.getInstance().mockupDesignInfos.put(0, mockupDesignInfo);
                // The log reads colorIndex back from the entry just stored, so parseColorIndex
                // must leave colorIndex non-null or this line throws.
                Log.e(tag, " poster_number " + mockup_number + " model_color " + AppController.getInstance().mockupDesignInfos.get(0).colorIndex.size());

            }
        } finally {
            if (c != null)
                c.close();
        }

        return mockupDesignInfo;

    }


    /**
     * Loads one poster from the given table, stores it in AppController.posterInfos under key 0
     * after clearing that map, and returns it. With no match it returns null and leaves the map
     * alone. Only the first argument reaches the query, and queryPosterInfo places it in a
     * poster_id filter.
     */
    public PosterInfo getPosterInfo(String poster_ai_or_id, String product_id, String poster_number, String TABLE_POSTER_INFO) {
        PosterInfo posterInfoModel = null;
        Cursor c = queryPosterInfo(poster_ai_or_id, null, null, TABLE_POSTER_INFO);
        try {
            if (c != null && c.getCount() != 0) {

                AppController.getInstance().posterInfos.clear();
                Log.e(tag, " cursor.getCount() " + c.getCount());
                // Reads only the first row, which is first in poster_ai descending order because
                // queryPosterInfo sorts that way.
                c.moveToPosition(0);
                posterInfoModel = new PosterInfo();

                String poster_ai = c.getString(c.getColumnIndex("poster_ai"));
                String poster_id = c.getString(c.getColumnIndex("poster_id"));
                String poster_name = c.getString(c.getColumnIndex("poster_name"));
                String used_img = c.getString(c.getColumnIndex("poster_used_img"));
                String used_art_work = c.getString(c.getColumnIndex("poster_used_art"));

                int bg_color = c.getInt(c.getColumnIndex("poster_bg_color"));
                String poster_bg_path = c.getString(c.getColumnIndex("poster_bg_path"));
                int poster_number1 = c.getInt(c.getColumnIndex("poster_number"));
                String product_id1 = c.getString(c.getColumnIndex("product_id"));

                String coll_img_id = c.getString(c.getColumnIndex("coll_img_id"));
                String coll_img_orientation = c.getString(c.getColumnIndex("coll_img_orientation"));
                int coll_index = c.getInt(c.getColumnIndex("coll_index"));
                String coll_round_prog = c.getString(c.getColumnIndex("coll_round_progress"));
                String coll_padding_prog = c.getString(c.getColumnIndex("coll_padding_progress"));
                int coll_size_prog = c.getInt(c.getColumnIndex("coll_size_progress"));

                int coll_bg_color = c.getInt(c.getColumnIndex("coll_bg_color"));
                String coll_bg_path = c.getString(c.getColumnIndex("coll_bg_path"));
                String coll_bg_pattern_path = c.getString(c.getColumnIndex("coll_bg_pattern_path"));
                int coll_bg_res_id = c.getInt(c.getColumnIndex("coll_bg_res_id"));
                String coll_img_matrix = c.getString(c.getColumnIndex("coll_img_matrix"));
                String coll_first_move_x = c.getString(c.getColumnIndex("coll_first_x"));
                String coll_first_move_y = c.getString(c.getColumnIndex("coll_first_y"));
                String coll_last_move_x = c.getString(c.getColumnIndex("coll_last_x"));
                String coll_last_move_y = c.getString(c.getColumnIndex("coll_last_y"));


                Log.e(tag, "coll_img_id " + coll_img_id);
                Log.e(tag, "coll_img_orientation " + coll_img_orientation);
                Log.e(tag, "coll_index " + coll_index);
                Log.e(tag, "coll_round_progress " + coll_round_prog);
                Log.e(tag, "coll_padding_progress " + coll_padding_prog);
                Log.e(tag, "coll_size_progress " + coll_size_prog);
                Log.e(tag, "coll_bg_color " + coll_bg_color);
                Log.e(tag, "coll_bg_path " + coll_bg_path);
                Log.e(tag, "coll_bg_pattern_path " + coll_bg_pattern_path);
                Log.e(tag, "coll_bg_res_id " + coll_bg_res_id);
                Log.e(tag, "coll_img_matrix " + coll_img_matrix);
                Log.e(tag, "coll_first_x " + coll_first_move_x);
                Log.e(tag, "coll_first_y " + coll_first_move_y);
                Log.e(tag, "coll_last_x " + coll_last_move_x);
                Log.e(tag, "coll_last_y " + coll_last_move_y);

                Log.e(tag, "poster_id " + poster_id);
                Log.e(tag, "poster_name " + poster_name);
                Log.e(tag, "poster_bg_color " + bg_color);
                Log.e(tag, "poster_bg_path " + poster_bg_path);
                Log.e(tag, "poster_number " + poster_number1);
                Log.e(tag, "product_id " + product_id1);


                Log.e(tag, "used_img " + used_img);
                Log.e(tag, "used_art_work " + used_art_work);

                // Uses the same column-to-field mapping as readPosterCursor. The texture columns
                // are not read on this path.
                posterInfoModel.fontPath = poster_id;
                posterInfoModel.filePath = poster_name;
                posterInfoModel.color = bg_color;
                posterInfoModel.fontName = poster_bg_path;
                posterInfoModel.type = poster_number1;
                posterInfoModel.fileName = product_id1;

                if(used_art_work!=null && !used_art_work.equals(""))
                posterInfoModel.setElementIds(used_art_work);
                if(used_img!=null && !used_img.equals(""))
                posterInfoModel.setTextIds(used_img);


                // Same collage rule as readPosterCursor: with a non-empty coll_img_id, both
                // progress columns must parse as floats.
                if(coll_img_id!=null && !coll_img_id.equals("")) {
                    CollageInfoModel collageInfoModel = new CollageInfoModel();
                    collageInfoModel.setCollageMode(coll_index);
                    collageInfoModel.setImageIds(coll_img_id);
                    collageInfoModel.setImageOrientations(coll_img_orientation);
                    collageInfoModel.setCaptureRatio(Float.parseFloat(coll_round_prog));
                    collageInfoModel.setAngle(Float.parseFloat(coll_padding_prog));

                    collageInfoModel.setState(coll_size_prog);

                    collageInfoModel.setIndex(coll_bg_color);
                    collageInfoModel.setKey(coll_bg_path);
                    collageInfoModel.setLabel(coll_bg_pattern_path);
                    collageInfoModel.setCount(coll_bg_res_id);

                    Log.e(tag, " coll_img_matrix " + coll_img_matrix);

                    collageInfoModel.materialSparseArray = collageInfoModel.parseSparseArray(coll_img_matrix);
                    Log.e(tag, " sparseArray_matrix " + collageInfoModel.materialSparseArray.toString());

                    Log.e(tag, " coll_last_y " + coll_last_move_y);
                    collageInfoModel.layer = collageInfoModel.parseStringFloat(coll_last_move_y);

                    Log.e(tag, " coll_first_x " + coll_first_move_x);
                    collageInfoModel.layerSparseArray = collageInfoModel.parseStringFloat(coll_first_move_x);

                    Log.e(tag, " coll_first_y " + coll_first_move_y);
                    collageInfoModel.textureSparseArray = collageInfoModel.parseStringFloat(coll_first_move_y);
                    Log.e(tag, " coll_last_x " + coll_last_move_x);
                    collageInfoModel.borderSparseArray = collageInfoModel.parseStringFloat(coll_last_move_x);
                    posterInfoModel.collage = collageInfoModel;


                    Log.e(tag, " posterInfoModel.collage.sparseArray_matrix " + posterInfoModel.collage.materialSparseArray.toString());
                    Log.e(tag, " posterInfoModel.collage.sparseArray_last_move_x " + posterInfoModel.collage.borderSparseArray.toString());
                    Log.e(tag, " posterInfoModel.collage.sparseArray_last_move_y " + posterInfoModel.collage.layer.toString());
                    Log.e(tag, " posterInfoModel.collage.sparseArray_first_move_x " +  posterInfoModel.collage.layerSparseArray.toString());
                    Log.e(tag, " posterInfoModel.collage.sparseArray_first_move_y "  +  posterInfoModel.collage.textureSparseArray.toString());


                }


                String sticker_uri = c.getString(c.getColumnIndex("sticker_uri"));
                String sticker_img_path = c.getString(c.getColumnIndex("sticker_img_path"));
                String sticker_matrix = c.getString(c.getColumnIndex("sticker_matrix"));

                String sticker_colorStroke = c.getString(c.getColumnIndex("sticker_text_color_stroke"));
                String sticker_colorText = c.getString(c.getColumnIndex("sticker_text_color"));
                String sticker_assets_font_path = c.getString(c.getColumnIndex("sticker_text_font"));
                String sticker_gravity = c.getString(c.getColumnIndex("sticker_text_gravity"));
                String sticker_size = c.getString(c.getColumnIndex("sticker_text_size"));
                String sticker_text = c.getString(c.getColumnIndex("sticker_text"));
                String sticker_object_type = c.getString(c.getColumnIndex("sticker_object_type"));

                String sticker_order = c.getString(c.getColumnIndex("sticker_order"));
                String alfa_val = c.getString(c.getColumnIndex("sticker_alfa_value"));


                Log.e(tag, "sticker_uri " + sticker_uri);
                Log.e(tag, "sticker_img_path " + sticker_img_path);
                Log.e(tag, "sticker_matrix " + sticker_matrix);

                Log.e(tag, "sticker_colorStroke " + sticker_colorStroke);
                Log.e(tag, "sticker_colorText " + sticker_colorText);
                Log.e(tag, "sticker_assets_font_path " + sticker_assets_font_path);
                Log.e(tag, "sticker_gravity " + sticker_gravity);
                Log.e(tag, "sticker_size " + sticker_size);
                Log.e(tag, "sticker_text " + sticker_text);
                Log.e(tag, "sticker_object_type " + sticker_object_type);


                // Sticker parsing matches readPosterCursor. Alpha goes through setAlfaValue, and
                // there are no group or sticker ids on this path.
                if(sticker_matrix!=null)
                {
                    ArrayList<StickerPropertyModel> stickerPropertyModelArrayList = new ArrayList<StickerPropertyModel>();

                    String[] uri_array = new String[0];
                    String[] img_path_array = new String[0];
                    String[] matrix_array = new String[0];

                    String[] colorStroke_array = new String[0];
                    String[] colorText_array = new String[0];
                    String[] size_array = new String[0];
                    String[] gravity_array = new String[0];
                    String[] object_type_array = new String[0];
                    String[] text_array = new String[0];
                    String[] assets_font_path_array = new String[0];
                    String[] alfa_array = new String[0];
                    String[] order_array = new String[0];



                    if (sticker_uri != null && ! sticker_uri.equals(""))
                       uri_array = sticker_uri.split("&&");
                    if (sticker_img_path!= null &&  ! sticker_img_path.equals(""))
                        img_path_array = sticker_img_path.split("&&");
                    if (! sticker_matrix.equals(""))
                        matrix_array = sticker_matrix.split("&&");

                    if (sticker_colorStroke!=null &&  ! sticker_colorStroke.equals(""))
                        colorStroke_array = sticker_colorStroke.split("&&");
                    if (sticker_colorText!=null &&  ! sticker_colorText.equals(""))
                        colorText_array = sticker_colorText.split("&&");
                    if (sticker_size!=null &&  ! sticker_size.equals(""))
                        size_array = sticker_size.split("&&");
                    if (sticker_gravity !=null && ! sticker_gravity.equals(""))
                        gravity_array = sticker_gravity.split("&&");
                    if (sticker_object_type!=null &&  ! sticker_object_type.equals(""))
                        object_type_array = sticker_object_type.split("&&");
                    if (sticker_text!=null &&  ! sticker_text.equals(""))
                        text_array = sticker_text.split("&&");
                    if (sticker_assets_font_path!=null &&  ! sticker_assets_font_path.equals(""))
                        assets_font_path_array = sticker_assets_font_path.split("&&");

                    if (alfa_val!=null &&  ! alfa_val.equals(""))
                        alfa_array = alfa_val.split("&&");
                    if (sticker_order!=null &&  ! sticker_order.equals(""))
                        order_array = sticker_order.split("&&");

                    for (int i = 0; i < uri_array.length; i++) {
                        StickerPropertyModel propertyModel = new StickerPropertyModel();
                        if (uri_array.length > i) {
                            propertyModel.setUri(uri_array[i]);
                        }
                        if (img_path_array.length > i) {
                            propertyModel.setImgPath(img_path_array[i]);
                        }

                        if (matrix_array.length > i) {
                            propertyModel.setMatrix(matrix_array[i]);
                        }

                        if (object_type_array.length > i) {
                            propertyModel.setObjectType(Integer.parseInt(object_type_array[i]));
                        }

                        if (colorStroke_array.length > i) {
                            Log.e(tag, "DB colorStroke " + colorStroke_array[i]);
                            if(colorStroke_array[i]!=null && ! colorStroke_array[i].equals("null") )
                                propertyModel.colorStroke = Integer.parseInt(colorStroke_array[i]);
                            else propertyModel.colorStroke = 0;
                        }


                        if (colorText_array.length > i) {
                            Log.e(tag, "DB colorText " + colorText_array[i]);
                            if(colorText_array[i]!=null && ! colorText_array[i].equals("null"))
                                propertyModel.colorText = Integer.parseInt(colorText_array[i]);
                            else
                                propertyModel.colorText = 0;
                        }

                        if (assets_font_path_array.length > i) {
                            Log.e(tag, "DB assets_font_path " + assets_font_path_array[i]);
                            propertyModel.assetsFontPath = assets_font_path_array[i];
                        }

                        if (gravity_array.length > i) {
                            Log.e(tag, "DB gravity " + gravity_array[i]);
                            if(gravity_array[i]!=null && ! gravity_array[i].equals("null"))
                                propertyModel.gravity = Integer.parseInt(gravity_array[i]);
                            else

                                propertyModel.gravity = 0;
                        }
                        if (size_array.length > i) {
                            Log.e(tag, "DB size " + size_array[i]);
                            if(size_array[i]!=null && ! size_array[i].equals("null"))
                                propertyModel.size = Float.parseFloat(size_array[i]);
                            else
                                propertyModel.size = 0.0F;
                        }
                        if (text_array.length > i) {
                            Log.e(tag, "DB text " + text_array[i]);
                            propertyModel.text = text_array[i];
                        }

                        if (order_array.length > i) {
                            propertyModel.setOrder(order_array[i]);
                        }

                        if (alfa_array.length > i) {
                            propertyModel.setAlfaValue(alfa_array[i]);
                        }


                        stickerPropertyModelArrayList.add(propertyModel);

                    }

                    posterInfoModel.propertyModels = stickerPropertyModelArrayList;
                }



                // Uses the same +3000 text offset as readPosterCursor, but the map key here is
                // always 0 rather than poster_number.
                int poster_ai_1 = Integer.parseInt(poster_ai);
                posterInfoModel.textInfos = getInstance().getStickerTextInfos(poster_ai_1 + 3000);
                AppController.getInstance().posterInfos.put(0, posterInfoModel);

                Log.e(tag, " poster_number " + poster_number1);
            }
        } finally {
            if (c != null)
                c.close();
        }

        return posterInfoModel;

    }

    /**
     * Returns an open cursor with every poster, collage and sticker column that readPosterCursor
     * and getPosterInfo read, ordered by poster_ai descending. Filter precedence matches
     * queryMockupInfo: id and number, then id, then product, then none.
     */
    public Cursor queryPosterInfo(String poster_id, String product_id, String poster_number, String TABLE_POSTER) {

        String[] columns = new String[]{"poster_id", "poster_ai", "poster_name", "poster_used_art", "poster_used_img", "poster_number", "poster_bg_color", "poster_bg_path",
                "product_id",
                "poster_texture",
                "poster_texture_alpha",
                "poster_texture_is_top",
                "coll_img_id",
                "coll_img_orientation",
                "coll_index",
                "coll_round_progress",
                "coll_padding_progress",
                "coll_size_progress",
                "coll_bg_color",
                "coll_bg_path",
                "coll_bg_pattern_path",
                "coll_bg_res_id",
                "coll_img_matrix",
                "coll_first_x",
                "coll_first_y",
                "coll_last_x",
                "coll_last_y",

                "sticker_uri",
                "sticker_img_path",
                "sticker_matrix",
                "sticker_object_type",
                "sticker_text",
                "sticker_text_color",
                "sticker_text_color_stroke", "sticker_text_font", "sticker_text_gravity",
                "sticker_text_size", "sticker_order", "sticker_alfa_value"
        };
        String where_condition = (poster_id != null && poster_number != null) ? "poster_id=" + poster_id + " AND poster_number=" + poster_number :

                poster_id != null ? StringUtils.concat("poster_id=", poster_id) :
                        product_id != null ? StringUtils.concat("product_id=", product_id) :
                                null;


        return ChatDatabase.getInstance().query(TABLE_POSTER, columns, where_condition, null, null, null, "poster_ai DESC");
    }

    /**
     * distinctAi is inserted into IN (...) verbatim, so it must be a comma-separated list such as
     * "3,5,8", and no ordering is requested. The column list matches what readPosterCursor reads,
     * so this cursor can be passed there.
     */
    public Cursor queryPosterByAi(String distinctAi, String TABLE_POSTER) {

        String[] columns = new String[]{"poster_ai", "poster_id", "poster_name", "poster_used_art", "poster_used_img", "poster_number", "poster_bg_color", "poster_bg_path",
                "poster_texture",
                "poster_texture_alpha",
                "poster_texture_is_top", "product_id",
                "coll_img_id",
                "coll_img_orientation",
                "coll_index",
                "coll_round_progress",
                "coll_padding_progress",
                "coll_size_progress",
                "coll_bg_color",
                "coll_bg_path",
                "coll_bg_pattern_path",
                "coll_bg_res_id",
                "coll_img_matrix",
                "coll_first_x",
                "coll_first_y",
                "coll_last_x",
                "coll_last_y",

                "sticker_uri",
                "sticker_img_path",
                "sticker_matrix",
                "sticker_object_type",
                "sticker_text",
                "sticker_text_color",
                "sticker_text_color_stroke", "sticker_text_font", "sticker_text_gravity",
                "sticker_text_size", "sticker_order", "sticker_alfa_value"
        };

        String where_condition = TextJoiner.join("poster_ai IN (", distinctAi, ")");

        return ChatDatabase.getInstance().query(TABLE_POSTER, columns, where_condition, null, null, null, null);
    }


    /**
     * Returns an open cursor over VIDEOMOCKUP_INFO, filtered by mockup_id, or else product_id, or
     * else nothing, in mockup_ai descending order. The columns are those getVideoMockupModels
     * reads, including the material_* columns.
     */
    public Cursor queryVideoMockupInfo(String mockup_id, String product_id, String mockup_ai) {
        String[] columns = new String[]{"mockup_id", "mockup_ai", "mockup_name", "mockup_number", "mockup_bg_color", "mockup_bg_path",
                "mockup_bg_pattern", "product_id",  "landscape_flag",
                "sticker_uri",
                "sticker_img_path",
                "sticker_matrix",
                "sticker_object_type",
                "sticker_text",
                "sticker_text_color",
                "sticker_text_color_stroke", "sticker_text_font", "sticker_text_gravity",
                "sticker_text_size", "sticker_id", "sticker_group_id", "sticker_order", "sticker_alfa_value", "material_pattern",
                "material_color", "material_poster_path", "material_poster_id", "bg_matrix"
        };

        String where_condition = mockup_id != null ? StringUtils.concat("mockup_id=", mockup_id) :
                product_id != null ? StringUtils.concat("product_id=", product_id) :
                        null;


        return ChatDatabase.getInstance().query("VIDEOMOCKUP_INFO", columns, where_condition, null, null, null, "mockup_ai DESC");
    }
    /**
     * Builds one VideoMockupModel per row and returns them in cursor order, keyed by getName()
     * when hasSingleProduct and by getAi() otherwise. It closes the cursor it is given, so the
     * caller must not use that cursor afterwards. A null or empty cursor yields an empty map.
     */
    public LinkedHashMap<String,VideoMockupModel> getVideoMockupModels(Cursor cursor, boolean hasSingleProduct) {
        VideoMockupModel videoMockupModel = null;
        LinkedHashMap<String,VideoMockupModel> posterHashMap = new LinkedHashMap<>();
        try {
        if (cursor != null && cursor.getCount() != 0) {
            Log.e(tag, " cursor.getCount() " + cursor.getCount());
                cursor.moveToFirst();
                do {

                    videoMockupModel = new VideoMockupModel();

                    String db_mockup_id = cursor.getString(cursor.getColumnIndex("mockup_id"));
                    String db_mockup_ai = cursor.getString(cursor.getColumnIndex("mockup_ai"));
                    String db_mockup_name = cursor.getString(cursor.getColumnIndex("mockup_name"));
                    String db_bg_color = cursor.getString(cursor.getColumnIndex("mockup_bg_color"));
                    String db_bg_path = cursor.getString(cursor.getColumnIndex("mockup_bg_path"));
                    String db_bg_pattern = cursor.getString(cursor.getColumnIndex("mockup_bg_pattern"));

                    int mockup_number = cursor.getInt(cursor.getColumnIndex("mockup_number"));
                    String product_id = cursor.getString(cursor.getColumnIndex("product_id"));

                    String landscape_flag = cursor.getString(cursor.getColumnIndex("landscape_flag"));

                    Log.e(tag, " VideoMockupModel poster_ai " + db_mockup_ai);
                    Log.e(tag, " VideoMockupModel poster_id " + db_mockup_id);
                    Log.e(tag, "VideoMockupModel poster_name " + db_mockup_name);
                    Log.e(tag, "VideoMockupModel poster_bg_color " + db_bg_color);
                    Log.e(tag, "VideoMockupModel poster_bg_path " + db_bg_path);
                    Log.e(tag, "VideoMockupModel poster_bg_pattern " + db_bg_pattern);
                    Log.e(tag, "VideoMockupModel poster_number " + mockup_number);
                    Log.e(tag, "VideoMockupModel product_id " + product_id);


                    // Unlike the mockup design readers, this path fills the model through setters
                    // and stores no product_img_details_str.
                    videoMockupModel.setMockupId(db_mockup_id);
                    videoMockupModel.setMockupName(db_mockup_name);
                    videoMockupModel.setBgColor(db_bg_color);
                    videoMockupModel.setBgPath(db_bg_path);
                    videoMockupModel.setBgPattern(db_bg_pattern);
                    videoMockupModel.setProductId(product_id);

                    videoMockupModel.setLandscapeFlag(landscape_flag);


                    String sticker_uri = cursor.getString(cursor.getColumnIndex("sticker_uri"));
                    String sticker_img_path = cursor.getString(cursor.getColumnIndex("sticker_img_path"));
                    String sticker_matrix = cursor.getString(cursor.getColumnIndex("sticker_matrix"));

                    String sticker_colorStroke = cursor.getString(cursor.getColumnIndex("sticker_text_color_stroke"));
                    String sticker_colorText = cursor.getString(cursor.getColumnIndex("sticker_text_color"));
                    String sticker_assets_font_path = cursor.getString(cursor.getColumnIndex("sticker_text_font"));
                    String sticker_gravity = cursor.getString(cursor.getColumnIndex("sticker_text_gravity"));
                    String sticker_size = cursor.getString(cursor.getColumnIndex("sticker_text_size"));
                    String sticker_text = cursor.getString(cursor.getColumnIndex("sticker_text"));
                    String sticker_object_type = cursor.getString(cursor.getColumnIndex("sticker_object_type"));
                    String sticker_id = cursor.getString(cursor.getColumnIndex("sticker_id"));
                    String sticker_group_id = cursor.getString(cursor.getColumnIndex("sticker_group_id"));
                    String sticker_order = cursor.getString(cursor.getColumnIndex("sticker_order"));
                    String alfa_val = cursor.getString(cursor.getColumnIndex("sticker_alfa_value"));

                    String material_pattern = cursor.getString(cursor.getColumnIndex("material_pattern"));
                    String material_color = cursor.getString(cursor.getColumnIndex("material_color"));
                    String material_poster_path = cursor.getString(cursor.getColumnIndex("material_poster_path"));
                    String material_poster_id = cursor.getString(cursor.getColumnIndex("material_poster_id"));
                    String bg_matrix= cursor.getString(cursor.getColumnIndex("bg_matrix"));


                    Log.e(tag, "VideoMockupModel sticker_uri " + sticker_uri);
                    Log.e(tag, "VideoMockupModel sticker_img_path " + sticker_img_path);
                    Log.e(tag, "VideoMockupModel sticker_matrix " + sticker_matrix);

                    Log.e(tag, "VideoMockupModel sticker_colorStroke " + sticker_colorStroke);
                    Log.e(tag, "VideoMockupModel sticker_colorText " + sticker_colorText);
                    Log.e(tag, "VideoMockupModel sticker_assets_font_path " + sticker_assets_font_path);
                    Log.e(tag, "VideoMockupModel sticker_gravity " + sticker_gravity);
                    Log.e(tag, "VideoMockupModel sticker_size " + sticker_size);
                    Log.e(tag, "VideoMockupModel sticker_text " + sticker_text);
                    Log.e(tag, "VideoMockupModel sticker_object_type " + sticker_object_type);

                    // Sticker parsing matches getMockupDesignInfo, with group and sticker ids,
                    // except that alpha goes through setAlfaValue.
                    if (sticker_matrix != null) {
                        ArrayList<StickerPropertyModel> stickerPropertyModelArrayList = new ArrayList<StickerPropertyModel>();

                        String[] uri_array = new String[0];
                        String[] img_path_array = new String[0];
                        String[] matrix_array = new String[0];

                        String[] colorStroke_array = new String[0];
                        String[] colorText_array = new String[0];
                        String[] size_array = new String[0];
                        String[] gravity_array = new String[0];
                        String[] object_type_array = new String[0];
                        String[] text_array = new String[0];
                        String[] assets_font_path_array = new String[0];
                        String[] group_id_array = new String[0];
                        String[] sticker_id_array = new String[0];
                        String[] order_array = new String[0];
                        String[] alfa_array = new String[0];



                        if (sticker_uri != null && ! sticker_uri.equals(""))
                            uri_array = sticker_uri.split("&&");
                        if (sticker_img_path!= null &&  ! sticker_img_path.equals(""))
                            img_path_array = sticker_img_path.split("&&");
                        if (! sticker_matrix.equals(""))
                            matrix_array = sticker_matrix.split("&&");

                        if (sticker_colorStroke!=null &&  ! sticker_colorStroke.equals(""))
                            colorStroke_array = sticker_colorStroke.split("&&");
                        if (sticker_colorText!=null &&  ! sticker_colorText.equals(""))
                            colorText_array = sticker_colorText.split("&&");
                        if (sticker_size!=null &&  ! sticker_size.equals(""))
                            size_array = sticker_size.split("&&");
                        if (sticker_gravity!=null &&  ! sticker_gravity.equals(""))
                            gravity_array = sticker_gravity.split("&&");
                        if (sticker_object_type!=null &&  ! sticker_object_type.equals(""))
                            object_type_array = sticker_object_type.split("&&");
                        if (sticker_text!=null &&  ! sticker_text.equals(""))
                            text_array = sticker_text.split("&&");
                        if (sticker_assets_font_path!=null &&  ! sticker_assets_font_path.equals(""))
                            assets_font_path_array = sticker_assets_font_path.split("&&");

                        if (sticker_group_id!=null &&  ! sticker_group_id.equals(""))
                            group_id_array = sticker_group_id.split("&&");
                        if (sticker_order!=null &&  ! sticker_order.equals(""))
                            order_array = sticker_order.split("&&");

                        if (alfa_val!=null &&  ! alfa_val.equals(""))
                            alfa_array = alfa_val.split("&&");

                        if (sticker_id != null && ! sticker_id.equals(""))
                            sticker_id_array = sticker_id.split("&&");


                        for (int i = 0; i < uri_array.length; i++) {
                            StickerPropertyModel propertyModel = new StickerPropertyModel();
                            if (uri_array.length > i) {
                                Log.e(tag, "DB uri_array " + uri_array[i]);
                                propertyModel.setUri(uri_array[i]);
                            }
                            if (img_path_array.length > i) {
                                Log.e(tag, "DB img_path_array " + img_path_array[i]);
                                propertyModel.setImgPath(img_path_array[i]);
                            }

                            if (matrix_array.length > i) {
                                Log.e(tag, "DB matrix_array " + matrix_array[i]);
                                propertyModel.setMatrix(matrix_array[i]);
                            }

                            if (object_type_array.length > i) {
                                Log.e(tag, "DB object_type_array " + object_type_array[i]);
                                propertyModel.setObjectType(Integer.parseInt(object_type_array[i]));
                            }

                            if (colorStroke_array.length > i) {
                                Log.e(tag, "DB colorStroke " + colorStroke_array[i]);
                                if(colorStroke_array[i]!=null && ! colorStroke_array[i].equals("null") )
                                    propertyModel.colorStroke = Integer.parseInt(colorStroke_array[i]);
                                else propertyModel.colorStroke = 0;
                            }


                            if (colorText_array.length > i) {
                                Log.e(tag, "DB colorText " + colorText_array[i]);
                                if(colorText_array[i]!=null && ! colorText_array[i].equals("null"))
                                    propertyModel.colorText = Integer.parseInt(colorText_array[i]);
                                else
                                    propertyModel.colorText = 0;
                            }

                            if (assets_font_path_array.length > i) {
                                Log.e(tag, "DB assets_font_path " + assets_font_path_array[i]);
                                propertyModel.assetsFontPath = assets_font_path_array[i];
                            }

                            if (gravity_array.length > i) {
                                Log.e(tag, "DB gravity " + gravity_array[i]);
                                if(gravity_array[i]!=null && ! gravity_array[i].equals("null"))
                                    propertyModel.gravity = Integer.parseInt(gravity_array[i]);
                                else

                                    propertyModel.gravity = 0;
                            }
                            if (size_array.length > i) {
                                Log.e(tag, "DB size " + size_array[i]);
                                if(size_array[i]!=null && ! size_array[i].equals("null"))
                                    propertyModel.size = Float.parseFloat(size_array[i]);
                                else
                                    propertyModel.size = 0.0F;
                            }
                            if (text_array.length > i) {
                                Log.e(tag, "DB text " + text_array[i]);
                                propertyModel.text = text_array[i];
                            }

                            if (group_id_array.length > i) {
                                Log.e(tag, "DB  group_id_array " + group_id_array[i]);
                                // A group id entry must be an integer; "null" or empty text throws
                                // NumberFormatException, because there is no guard as there is for
                                // the colors.
                                propertyModel.setGroupId(Integer.parseInt(group_id_array[i]));
                            }

                            if (order_array.length > i) {
                                Log.e(tag, "DB  order_array " + order_array[i]);
                                propertyModel.setOrder(order_array[i]);
                            }
                            if (alfa_array.length > i) {
                                Log.e(tag, "DB  order_array " + alfa_array[i]);
                                propertyModel.setAlfaValue(alfa_array[i]);
                            }

                            if (sticker_id_array.length > i) {
                                Log.e(tag, "DB sticker_id_array " + sticker_id_array[i]);
                                propertyModel.setStickerId(sticker_id_array[i]);
                            }

                            stickerPropertyModelArrayList.add(propertyModel);

                        }

                        videoMockupModel.setStickerModels(stickerPropertyModelArrayList);
                    }



                    int poster_ai_1 = Integer.parseInt(db_mockup_ai);
                    // Video mockup text layers use the +4000 offset, so ai 7 reads template 4007.
                    // mockup_ai must be an integer string.
                    videoMockupModel.setStickerTextInfos(getStickerTextInfos(poster_ai_1 + 4000));

                    videoMockupModel.setMaterialPattern(material_pattern);
                    videoMockupModel.setMaterialColor(material_color);
                    videoMockupModel.setMaterialPosterPath(material_poster_path);
                    videoMockupModel.setMaterialPosterId(material_poster_id);
                    videoMockupModel.setBgMatrix(bg_matrix);


                    // LinkedHashMap keeps first-insertion order. A later row with an equal key
                    // replaces the stored value but keeps the earlier position in iteration.
                    if(hasSingleProduct) posterHashMap.put(videoMockupModel.getName(),videoMockupModel);
                    else  posterHashMap.put(videoMockupModel.getAi(),videoMockupModel);

                    Log.e(tag, " poster_number " + mockup_number);


                } while (cursor.moveToNext());

        }
        } finally {
            if (cursor!=null) cursor.close();
        }
        return posterHashMap;

    }

    /**
     * Builds ColoringInfo objects from a COLORING_INFO cursor, such as the one queryColoringInfo
     * returns, in cursor order. Keys are product_id (fileName) when hasNoColumnByAi and
     * coloring_name (filePath) otherwise. The cursor must not be null, because getCount is called
     * before any check, and it is closed on exit.
     */
    public LinkedHashMap<String,ColoringInfo> getDataFromColoringDb(Cursor cursor,boolean hasNoColumnByAi) {
        ColoringInfo coloringInfo = null;
        LinkedHashMap<String,ColoringInfo> coloringInfoHashMap = new LinkedHashMap<>();
        try {
            Log.e(tag, " getDataFromColoringDb cursor " + cursor);
            Log.e(tag, " getDataFromColoringDb cursor " + cursor.getCount());
            if (cursor.getCount() != 0) {

                Log.e(tag, " cursor.getCount() " + cursor.getCount());

                cursor.moveToFirst();
                do {

                    coloringInfo = new ColoringInfo();

                    String db_coloring_id = cursor.getString(cursor.getColumnIndex("coloring_id"));
                    String db_coloring_ai = cursor.getString(cursor.getColumnIndex("coloring_ai"));
                    String db_coloring_name = cursor.getString(cursor.getColumnIndex("coloring_name"));
                    String db_coloring_bg_color = cursor.getString(cursor.getColumnIndex("coloring_bg_color"));
                    String db_coloring_bg_path = cursor.getString(cursor.getColumnIndex("coloring_bg_path"));

                    int coloring_number = cursor.getInt(cursor.getColumnIndex("coloring_number"));
                    String product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                    String product_details_str = cursor.getString(cursor.getColumnIndex("product_img_details_str"));
                    String landscape_flag = cursor.getString(cursor.getColumnIndex("landscape_flag"));


                    Log.e(tag, " coloringInfo poster_id " + db_coloring_id);
                    Log.e(tag, "coloringInfo poster_name " + db_coloring_name);
                    Log.e(tag, "coloringInfo poster_bg_color " + db_coloring_bg_color);
                    Log.e(tag, "coloringInfo poster_bg_path " + db_coloring_bg_path);
                    Log.e(tag, "coloringInfo poster_number " + coloring_number);
                    Log.e(tag, "coloringInfo product_id " + product_id);


                    // coloring_id goes to color, coloring_name to filePath, the background color
                    // to name, the background path to text, the number to type, product_id to
                    // fileName, the image details to fontName and landscape_flag to fontPath.
                    coloringInfo.color = db_coloring_id;
                    coloringInfo.filePath = db_coloring_name;
                    coloringInfo.name = db_coloring_bg_color;
                    coloringInfo.text = db_coloring_bg_path;
                    coloringInfo.type = coloring_number;
                    coloringInfo.fileName = product_id;
                    coloringInfo.fontName = product_details_str;
                    coloringInfo.fontPath = landscape_flag;


                    String sticker_uri = cursor.getString(cursor.getColumnIndex("sticker_uri"));
                    String sticker_img_path = cursor.getString(cursor.getColumnIndex("sticker_img_path"));
                    String sticker_matrix = cursor.getString(cursor.getColumnIndex("sticker_matrix"));

                    String sticker_colorStroke = cursor.getString(cursor.getColumnIndex("sticker_text_color_stroke"));
                    String sticker_colorText = cursor.getString(cursor.getColumnIndex("sticker_text_color"));
                    String sticker_assets_font_path = cursor.getString(cursor.getColumnIndex("sticker_text_font"));
                    String sticker_gravity = cursor.getString(cursor.getColumnIndex("sticker_text_gravity"));
                    String sticker_size = cursor.getString(cursor.getColumnIndex("sticker_text_size"));
                    String sticker_text = cursor.getString(cursor.getColumnIndex("sticker_text"));
                    String sticker_object_type = cursor.getString(cursor.getColumnIndex("sticker_object_type"));
                    String sticker_id = cursor.getString(cursor.getColumnIndex("sticker_id"));
                    String sticker_group_id = cursor.getString(cursor.getColumnIndex("sticker_group_id"));
                    String sticker_order = cursor.getString(cursor.getColumnIndex("sticker_order"));
                    String alfa_val = cursor.getString(cursor.getColumnIndex("sticker_alfa_value"));
                    String model_color = cursor.getString(cursor.getColumnIndex("model_color"));
                    String model_pattern = cursor.getString(cursor.getColumnIndex("model_pattern"));
                    String bg_matrix= cursor.getString(cursor.getColumnIndex("bg_matrix"));


                    Log.e(tag, "coloringInfo sticker_uri " + sticker_uri);
                    Log.e(tag, "coloringInfo sticker_img_path " + sticker_img_path);
                    Log.e(tag, "coloringInfo sticker_matrix " + sticker_matrix);

                    Log.e(tag, "coloringInfo sticker_colorStroke " + sticker_colorStroke);
                    Log.e(tag, "coloringInfo sticker_colorText " + sticker_colorText);
                    Log.e(tag, "coloringInfo sticker_assets_font_path " + sticker_assets_font_path);
                    Log.e(tag, "coloringInfo sticker_gravity " + sticker_gravity);
                    Log.e(tag, "coloringInfo sticker_size " + sticker_size);
                    Log.e(tag, "coloringInfo sticker_text " + sticker_text);
                    Log.e(tag, "coloringInfo sticker_object_type " + sticker_object_type);


                    // Sticker parsing matches getVideoMockupModels, including group ids, which
                    // must be integers, and sticker ids.
                    if (sticker_matrix != null) {
                        ArrayList<StickerPropertyModel> stickerPropertyModelArrayList = new ArrayList<StickerPropertyModel>();

                        String[] uri_array = new String[0];
                        String[] img_path_array = new String[0];
                        String[] matrix_array = new String[0];

                        String[] colorStroke_array = new String[0];
                        String[] colorText_array = new String[0];
                        String[] size_array = new String[0];
                        String[] gravity_array = new String[0];
                        String[] object_type_array = new String[0];
                        String[] text_array = new String[0];
                        String[] assets_font_path_array = new String[0];
                        String[] group_id_array = new String[0];
                        String[] order_array = new String[0];
                        String[] alfa_array = new String[0];
                        String[] sticker_id_array = new String[0];


                        if (sticker_uri != null && ! sticker_uri.equals(""))
                            uri_array = sticker_uri.split("&&");
                        if (sticker_img_path!= null &&  ! sticker_img_path.equals(""))
                            img_path_array = sticker_img_path.split("&&");
                        if (! sticker_matrix.equals(""))
                            matrix_array = sticker_matrix.split("&&");

                        if (sticker_colorStroke!=null &&  ! sticker_colorStroke.equals(""))
                            colorStroke_array = sticker_colorStroke.split("&&");
                        if (sticker_colorText!=null &&  ! sticker_colorText.equals(""))
                            colorText_array = sticker_colorText.split("&&");
                        if (sticker_size!=null &&  ! sticker_size.equals(""))
                            size_array = sticker_size.split("&&");
                        if (sticker_gravity!=null &&  ! sticker_gravity.equals(""))
                            gravity_array = sticker_gravity.split("&&");
                        if (sticker_object_type!=null &&  ! sticker_object_type.equals(""))
                            object_type_array = sticker_object_type.split("&&");
                        if (sticker_text!=null &&  ! sticker_text.equals(""))
                            text_array = sticker_text.split("&&");
                        if (sticker_assets_font_path!=null &&  ! sticker_assets_font_path.equals(""))
                            assets_font_path_array = sticker_assets_font_path.split("&&");
                        if (sticker_group_id!=null &&  ! sticker_group_id.equals(""))
                            group_id_array = sticker_group_id.split("&&");
                        if (sticker_order!=null &&  ! sticker_order.equals(""))
                            order_array = sticker_order.split("&&");
                        if (alfa_val!=null &&  ! alfa_val.equals(""))
                            alfa_array = alfa_val.split("&&");
                        if (sticker_id != null && ! sticker_id.equals(""))
                            sticker_id_array = sticker_id.split("&&");
                        for (int i = 0; i < uri_array.length; i++) {
                            StickerPropertyModel propertyModel = new StickerPropertyModel();

                            if (uri_array.length > i) {
                                Log.e(tag, "DB uri_array " + uri_array[i]);
                                propertyModel.setUri(uri_array[i]);
                            }
                            if (img_path_array.length > i) {
                                Log.e(tag, "DB img_path_array " + img_path_array[i]);
                                propertyModel.setImgPath(img_path_array[i]);
                            }

                            if (matrix_array.length > i) {
                                Log.e(tag, "DB matrix_array " + matrix_array[i]);
                                propertyModel.setMatrix(matrix_array[i]);
                            }

                            if (object_type_array.length > i) {
                                Log.e(tag, "DB object_type_array " + object_type_array[i]);
                                propertyModel.setObjectType(Integer.parseInt(object_type_array[i]));
                            }

                            if (colorStroke_array.length > i) {
                                Log.e(tag, "DB colorStroke " + colorStroke_array[i]);
                                if(colorStroke_array[i]!=null && ! colorStroke_array[i].equals("null") )
                                    propertyModel.colorStroke = Integer.parseInt(colorStroke_array[i]);
                                else propertyModel.colorStroke = 0;
                            }


                            if (colorText_array.length > i) {
                                Log.e(tag, "DB colorText " + colorText_array[i]);
                                if(colorText_array[i]!=null && ! colorText_array[i].equals("null"))
                                    propertyModel.colorText = Integer.parseInt(colorText_array[i]);
                                else
                                    propertyModel.colorText = 0;
                            }

                            if (assets_font_path_array.length > i) {
                                Log.e(tag, "DB assets_font_path " + assets_font_path_array[i]);
                                propertyModel.assetsFontPath = assets_font_path_array[i];
                            }

                            if (gravity_array.length > i) {
                                Log.e(tag, "DB gravity " + gravity_array[i]);
                                if(gravity_array[i]!=null && ! gravity_array[i].equals("null"))
                                    propertyModel.gravity = Integer.parseInt(gravity_array[i]);
                                else

                                    propertyModel.gravity = 0;
                            }
                            if (size_array.length > i) {
                                Log.e(tag, "DB size " + size_array[i]);
                                if(size_array[i]!=null && ! size_array[i].equals("null"))
                                    propertyModel.size = Float.parseFloat(size_array[i]);
                                else
                                    propertyModel.size = 0.0F;
                            }
                            if (text_array.length > i) {
                                Log.e(tag, "DB text " + text_array[i]);
                                propertyModel.text = text_array[i];
                            }

                            if (group_id_array.length > i) {
                                Log.e(tag, "DB  group_id_array " + group_id_array[i]);
                                propertyModel.setGroupId(Integer.parseInt(group_id_array[i]));
                            }

                            if (order_array.length > i) {
                                Log.e(tag, "DB  order_array " + order_array[i]);
                                propertyModel.setOrder(order_array[i]);
                            }
                            if (alfa_array.length > i) {
                                Log.e(tag, "DB  order_array " + alfa_array[i]);
                                propertyModel.setAlfaValue(alfa_array[i]);
                            }
                            if (sticker_id_array.length > i) {
                                Log.e(tag, "DB sticker_id_array " + sticker_id_array[i]);
                                propertyModel.setStickerId(sticker_id_array[i]);
                            }

                            stickerPropertyModelArrayList.add(propertyModel);

                        }

                        coloringInfo.propertyModels = stickerPropertyModelArrayList;

                    }



                    // Coloring text layers use the +2000 offset, so ai 7 reads template 2007.
                    int poster_ai_1 = Integer.parseInt(db_coloring_ai);
                    coloringInfo.textInfos = getStickerTextInfos(poster_ai_1 + 2000);

                    // model_pattern goes to parseAlphaIndex here, whereas the mockup readers pass
                    // it to parseTextMap. bg_matrix is kept as raw text in tag.
                    coloringInfo.parseColorIndex(model_color);
                    coloringInfo.parseAlphaIndex(model_pattern);
                    coloringInfo.tag = bg_matrix;

                    // When keyed by product_id, several designs of one product collapse to the
                    // last row read.
                    if(hasNoColumnByAi) coloringInfoHashMap.put(coloringInfo.fileName,coloringInfo);
                    else coloringInfoHashMap.put(coloringInfo.filePath,coloringInfo);


                    Log.e(tag, " poster_number " + coloring_number);


                } while (cursor.moveToNext());

            }
        }
        finally  {
            if (cursor != null) cursor.close();

        }
        return  coloringInfoHashMap;
    }

    /**
     * Builds MockupDesignInfo objects with the same row handling as getMockupDesignInfo, but for
     * every row and without touching AppController. Keys are product_id (fileName) in the print
     * flow and mockup_name (filePath) otherwise. With product_id keys, mockups that share a
     * product keep only the last row's object. The cursor is closed on exit.
     */
    public LinkedHashMap<String,MockupDesignInfo> getMockupDesignInfos(Cursor c,boolean isPrintFlow) {

        LinkedHashMap<String,MockupDesignInfo> mockupInfoHashMap = new LinkedHashMap<>();
        MockupDesignInfo mockupDesignInfo = null;

        try {
            if (c != null && c.getCount() != 0) {
                Log.e(tag, " cursor.getCount() " + c.getCount());

                c.moveToFirst();
                do {
                    mockupDesignInfo = new MockupDesignInfo();
                    String db_mockup_id = c.getString(c.getColumnIndex("mockup_id"));
                    String db_mockup_ai = c.getString(c.getColumnIndex("mockup_ai"));
                    String db_mockup_name = c.getString(c.getColumnIndex("mockup_name"));
                    String bg_color = c.getString(c.getColumnIndex("mockup_bg_color"));
                    String bg_path = c.getString(c.getColumnIndex("mockup_bg_path"));
                    String bg_pattern = c.getString(c.getColumnIndex("mockup_bg_pattern"));
                    int mockup_number = c.getInt(c.getColumnIndex("mockup_number"));
                    String product_id = c.getString(c.getColumnIndex("product_id"));
                    String product_img_details = c.getString(c.getColumnIndex("product_img_details_str"));
                    String landscape_flag = c.getString(c.getColumnIndex("landscape_flag"));


                    Log.e(tag, " MockupDesignInfo poster_ai " + db_mockup_ai);
                    Log.e(tag, " MockupDesignInfo poster_id " + db_mockup_id);
                    Log.e(tag, "MockupDesignInfo poster_name " + db_mockup_name);
                    Log.e(tag, "MockupDesignInfo poster_bg_color " + bg_color);
                    Log.e(tag, "MockupDesignInfo poster_bg_path " + bg_path);
                    Log.e(tag, "MockupDesignInfo poster_bg_pattern " + bg_pattern);
                    Log.e(tag, "MockupDesignInfo poster_number " + mockup_number);
                    Log.e(tag, "MockupDesignInfo product_id " + product_id);


                    mockupDesignInfo.backgroundPath = db_mockup_id;
                    mockupDesignInfo.filePath = db_mockup_name;
                    mockupDesignInfo.name = bg_color;
                    mockupDesignInfo.text = bg_path;
                    mockupDesignInfo.tag = bg_pattern;
                    mockupDesignInfo.type = mockup_number;
                    mockupDesignInfo.fileName = product_id;
                    mockupDesignInfo.fontName = product_img_details;
                    mockupDesignInfo.fontPath = landscape_flag;


                    String sticker_uri = c.getString(c.getColumnIndex("sticker_uri"));
                    String sticker_img_path = c.getString(c.getColumnIndex("sticker_img_path"));
                    String sticker_matrix = c.getString(c.getColumnIndex("sticker_matrix"));

                    String sticker_colorStroke = c.getString(c.getColumnIndex("sticker_text_color_stroke"));
                    String sticker_colorText = c.getString(c.getColumnIndex("sticker_text_color"));
                    String sticker_assets_font_path = c.getString(c.getColumnIndex("sticker_text_font"));
                    String sticker_gravity = c.getString(c.getColumnIndex("sticker_text_gravity"));
                    String sticker_size = c.getString(c.getColumnIndex("sticker_text_size"));
                    String sticker_text = c.getString(c.getColumnIndex("sticker_text"));
                    String sticker_object_type = c.getString(c.getColumnIndex("sticker_object_type"));
                    String sticker_id = c.getString(c.getColumnIndex("sticker_id"));
                    String sticker_group_id = c.getString(c.getColumnIndex("sticker_group_id"));
                    String sticker_order = c.getString(c.getColumnIndex("sticker_order"));
                    String alfa_val = c.getString(c.getColumnIndex("sticker_alfa_value"));
                    String model_color = c.getString(c.getColumnIndex("model_color"));
                    String model_pattern = c.getString(c.getColumnIndex("model_pattern"));
                    String model_opacity = c.getString(c.getColumnIndex("model_opacity"));
                    String bg_matrix= c.getString(c.getColumnIndex("bg_matrix"));


                    Log.e(tag, "MockupDesignInfo sticker_uri " + sticker_uri);
                    Log.e(tag, "MockupDesignInfo sticker_img_path " + sticker_img_path);
                    Log.e(tag, "MockupDesignInfo sticker_matrix " + sticker_matrix);

                    Log.e(tag, "MockupDesignInfo sticker_colorStroke " + sticker_colorStroke);
                    Log.e(tag, "MockupDesignInfo sticker_colorText " + sticker_colorText);
                    Log.e(tag, "MockupDesignInfo sticker_assets_font_path " + sticker_assets_font_path);
                    Log.e(tag, "MockupDesignInfo sticker_gravity " + sticker_gravity);
                    Log.e(tag, "MockupDesignInfo sticker_size " + sticker_size);
                    Log.e(tag, "MockupDesignInfo sticker_text " + sticker_text);
                    Log.e(tag, "MockupDesignInfo sticker_object_type " + sticker_object_type);

                    if (sticker_matrix != null) {
                        ArrayList<StickerPropertyModel> stickerPropertyModelArrayList = new ArrayList<StickerPropertyModel>();

                        String[] uri_array = new String[0];
                        String[] img_path_array = new String[0];
                        String[] matrix_array = new String[0];

                        String[] colorStroke_array = new String[0];
                        String[] colorText_array = new String[0];
                        String[] size_array = new String[0];
                        String[] gravity_array = new String[0];
                        String[] object_type_array = new String[0];
                        String[] text_array = new String[0];
                        String[] assets_font_path_array = new String[0];
                        String[] group_id_array = new String[0];
                        String[] order_array = new String[0];
                        String[] alfa_array = new String[0];
                        String[] sticker_id_array = new String[0];


                        if (sticker_uri != null && ! sticker_uri.equals(""))
                            uri_array = sticker_uri.split("&&");
                        if (sticker_img_path != null && ! sticker_img_path.equals(""))
                            img_path_array = sticker_img_path.split("&&");
                        if (!sticker_matrix.equals(""))
                            matrix_array = sticker_matrix.split("&&");

                        if (sticker_colorStroke != null && ! sticker_colorStroke.equals(""))
                            colorStroke_array = sticker_colorStroke.split("&&");
                        if (sticker_colorText != null && ! sticker_colorText.equals(""))
                            colorText_array = sticker_colorText.split("&&");
                        if (sticker_size != null && ! sticker_size.equals(""))
                            size_array = sticker_size.split("&&");
                        if (sticker_gravity != null && ! sticker_gravity.equals(""))
                            gravity_array = sticker_gravity.split("&&");
                        if (sticker_object_type != null && ! sticker_object_type.equals(""))
                            object_type_array = sticker_object_type.split("&&");
                        if (sticker_text != null && ! sticker_text.equals(""))
                            text_array = sticker_text.split("&&");
                        if (sticker_assets_font_path != null && ! sticker_assets_font_path.equals(""))
                            assets_font_path_array = sticker_assets_font_path.split("&&");
                        if (sticker_group_id != null && ! sticker_group_id.equals(""))
                            group_id_array = sticker_group_id.split("&&");
                        if (sticker_order != null && ! sticker_order.equals(""))
                            order_array = sticker_order.split("&&");
                        if (alfa_val != null && ! alfa_val.equals(""))
                            alfa_array = alfa_val.split("&&");
                        if (sticker_id != null && ! sticker_id.equals(""))
                            sticker_id_array = sticker_id.split("&&");
                        for (int i = 0; i < uri_array.length; i++) {
                            StickerPropertyModel propertyModel = new StickerPropertyModel();

                            if (uri_array.length > i) {
                                Log.e(tag, "DB uri_array " + uri_array[i]);
                                propertyModel.setUri(uri_array[i]);
                            }
                            if (img_path_array.length > i) {
                                Log.e(tag, "DB img_path_array " + img_path_array[i]);
                                propertyModel.setImgPath(img_path_array[i]);
                            }

                            if (matrix_array.length > i) {
                                Log.e(tag, "DB matrix_array " + matrix_array[i]);
                                propertyModel.setMatrix(matrix_array[i]);
                            }

                            if (object_type_array.length > i) {
                                Log.e(tag, "DB object_type_array " + object_type_array[i]);
                                propertyModel.setObjectType(Integer.parseInt(object_type_array[i]));
                            }

                            if (colorStroke_array.length > i) {
                                Log.e(tag, "DB colorStroke " + colorStroke_array[i]);
                                if (colorStroke_array[i] != null && ! colorStroke_array[i].equals("null"))
                                    propertyModel.colorStroke = Integer.parseInt(colorStroke_array[i]);
                                else propertyModel.colorStroke = 0;
                            }


                            if (colorText_array.length > i) {
                                Log.e(tag, "DB colorText " + colorText_array[i]);
                                if (colorText_array[i] != null && ! colorText_array[i].equals("null"))
                                    propertyModel.colorText = Integer.parseInt(colorText_array[i]);
                                else
                                    propertyModel.colorText = 0;
                            }

                            if (assets_font_path_array.length > i) {
                                Log.e(tag, "DB assets_font_path " + assets_font_path_array[i]);
                                propertyModel.assetsFontPath = assets_font_path_array[i];
                            }

                            if (gravity_array.length > i) {
                                Log.e(tag, "DB gravity " + gravity_array[i]);
                                if (gravity_array[i] != null && ! gravity_array[i].equals("null"))
                                    propertyModel.gravity = Integer.parseInt(gravity_array[i]);
                                else

                                    propertyModel.gravity = 0;
                            }
                            if (size_array.length > i) {
                                Log.e(tag, "DB size " + size_array[i]);
                                if (size_array[i] != null && ! size_array[i].equals("null"))
                                    propertyModel.size = Float.parseFloat(size_array[i]);
                                else
                                    propertyModel.size = 0.0F;
                            }
                            if (text_array.length > i) {
                                Log.e(tag, "DB text " + text_array[i]);
                                propertyModel.text = text_array[i];
                            }

                            if (group_id_array.length > i) {
                                Log.e(tag, "DB  group_id_array " + group_id_array[i]);
                                propertyModel.setGroupId(Integer.parseInt(group_id_array[i]));
                            }

                            if (order_array.length > i) {
                                Log.e(tag, "DB  order_array " + order_array[i]);
                                propertyModel.setOrder(order_array[i]);
                            }
                            if (alfa_array.length > i) {
                                Log.e(tag, "DB  order_array " + alfa_array[i]);
                                // Matches getMockupDesignInfo, where alpha text goes to opacity.
                                propertyModel.opacity = alfa_array[i];
                            }

                            if (sticker_id_array.length > i) {
                                Log.e(tag, "DB sticker_id_array " + sticker_id_array[i]);
                                propertyModel.setStickerId(sticker_id_array[i]);
                            }

                            stickerPropertyModelArrayList.add(propertyModel);

                        }

                        mockupDesignInfo.propertyModels = stickerPropertyModelArrayList;
                    }

                    // Uses the same +1000 mockup text offset as getMockupDesignInfo.
                    int poster_ai_1 = Integer.parseInt(db_mockup_ai);
                    mockupDesignInfo.textInfos = getStickerTextInfos(poster_ai_1 + 1000);

                    mockupDesignInfo.parseColorIndex(model_color);

                    mockupDesignInfo.parseTextMap(model_pattern);
                    mockupDesignInfo.parseAlphaIndex(model_opacity);
                    mockupDesignInfo.imagePath = bg_matrix;

                    if(isPrintFlow) mockupInfoHashMap.put(mockupDesignInfo.fileName,mockupDesignInfo);
                    else mockupInfoHashMap.put(mockupDesignInfo.filePath,mockupDesignInfo);

                    Log.e(tag, " poster_number " + mockup_number);


                } while (c.moveToNext());


            }
        } finally {
            if (c != null)
                c.close();
        }

        return mockupInfoHashMap;
    }

    /**
     * Closes the cursor it opens from queryLoginInfo. That cursor must not be null, because
     * getCount runs first. The result is boxed, so callers that unbox it get a plain true or
     * false.
     */
    public Boolean isLoginInfoMissing() {
        Cursor c = queryLoginInfo();
        try {
            // anything other than exactly one stored login row counts as missing
            return c.getCount() != 1;
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * ids goes verbatim inside IN (...), so it must be a comma-separated list such as "2,5". The
     * result is the number of matching rows.
     */
    public int countByIds(String ids, String table_name) {
        return ChatDatabase.getInstance().database.rawQuery(StrConcatVarargs.concatFive("select * from ", table_name, " where _id  IN (", ids, ")"), null).getCount();
    }

    /**
     * Returns suggestion_keyword from the first SUGGESTIONLIST row, or null when the table is
     * empty. updateSuggestion writes its keyword into every row, so after it runs all rows agree.
     */
    public String getSuggestionKeyword() {
        String[] columns = new String[]{"suggestion_keyword"};
        Cursor c = ChatDatabase.getInstance().query("SUGGESTIONLIST", columns, null, null, null, null, null);
        int count = c.getCount();
        if (count != 0)
            try {
                c.moveToFirst();
                return c.getString(c.getColumnIndex("suggestion_keyword"));
            } finally {
                c.close();
            }
        return null;
    }

    /**
     * Same contract as countResendEmail, for any table: a positive count, or -1 for no row or a
     * null cursor.
     */
    public int countById(String id, String table_name) {
        String[] columns = new String[]{"_id"};
        String where_condition = "_id=?";
        Cursor c = null;
        int count = -1;
        try {
            c = ChatDatabase.getInstance().database.query(table_name, columns, where_condition, new String[]{id}, null, null, null);
            if (c != null) {
                count = c.getCount();

                if (count != 0)
                    return count;
            }
        } finally {
            if (c != null)
                c.close();
        }

        return -1;
    }

    /**
     * Inserts one PRINTER_INFO row from the model's printer id, file name, product id and type id.
     * deleteDesign later matches such rows by printer_filename or printer_ai.
     */
    public int insertPrinter(PrinterModel printerModel) {
        ContentValues values = new ContentValues();
        values.put("printer_id", printerModel.printerId);
        values.put("printer_filename", printerModel.printerFilename);
        values.put("product_id", printerModel.productId);
        values.put("type_id", printerModel.typeId);
        return ChatDatabase.getInstance().insert("PRINTER_INFO", null, values);
    }

    /**
     * Deletes the rows of table_name whose _id equals id, bound as an argument.
     */
    public int deleteById(String table_name, String id) {
        String where_condition = "_id=?";
        return ChatDatabase.getInstance().database.delete(table_name, where_condition, new String[]{id});
    }

    /**
     * Deletes the notification with the smallest _id within one flow's type group. Example: with
     * print-flow rows 4 and 9 and a type '1' row 2, isPrintFlow true removes row 4. When the flow
     * has no rows, MIN gives NULL, _id=NULL matches nothing, and nothing is deleted.
     */
    public int deleteOldestNotification(boolean isPrintFlow) {
        String where_condition = TextJoiner.join("_id=(SELECT MIN(_id)  FROM NOTIFICATION_LIST WHERE ", isPrintFlow ? "type!='1'" : "type='1'", ")");
        return ChatDatabase.getInstance().database.delete("NOTIFICATION_LIST", where_condition, null);
    }

    /**
     * Deletes a design by name when name is non-empty and by ai otherwise, using the column pair
     * of the table family. Unknown table names fall through to the coloring columns. Example:
     * ("12", "", "MOCKUP_INFO") runs mockup_ai=? with 12, while ("12", "Cup", "MOCKUP_INFO") runs
     * mockup_name=? with Cup.
     */
    public int deleteDesign(String ai, String name, String table_name) {
        String where_condition;
        boolean byName = name != null && !name.equals("");
        String where_arg = byName ? name : ai;
        if (table_name.equals("POSTER_INFO") || table_name.equals("PRINT_POSTER_INFO"))
            where_condition = byName ? "poster_name=?" : "poster_ai=?";
        else if (table_name.equals("MOCKUP_INFO"))
            where_condition = byName ? "mockup_name=?" : "mockup_ai=?";
        else if (table_name.equals("PRINTER_INFO"))
            where_condition = byName ? "printer_filename=?" : "printer_ai=?";
        else if (table_name.equals("VIDEOMOCKUP_INFO"))
            where_condition = byName ? "mockup_name=?" : "mockup_ai=?";
        else if (table_name.equals("TEXT_INFO")) {
            // For TEXT_INFO the name is ignored, and ai must already be the offset template id,
            // e.g. 3012 for poster ai 12.
            where_condition = "TEMPLATE_ID=?";
            where_arg = ai;
        } else
            where_condition = byName ? "coloring_name=?" : "coloring_ai=?";
        return ChatDatabase.getInstance().database.delete(table_name, where_condition, new String[]{where_arg});
    }

    /**
     * Inserts one CATEGORY_LIST row with every column queryCategories reads, plus the nearby
     * column that queryNearbyCategories filters on.
     */
    public int insertCategory(String cat_name, String id, String img_link, String nearby, int priority, int nearby_priority,
            int coupon_priority, String sub_title, String wholesale_flag, String umm_flag, String sublimation_flag) {
        ContentValues values = ContentValuesOf.pairs("cat_name", cat_name, "_id", id);
        values.put("img_link", img_link);
        values.put("nearby", nearby);
        values.put("priority", priority);
        values.put("nearbypriority", nearby_priority);
        values.put("couponpriority", coupon_priority);
        values.put("sub_title", sub_title);
        values.put("wholesale_flag", wholesale_flag);
        values.put("umm_flag", umm_flag);
        values.put("sublimation_flag", sublimation_flag);
        return ChatDatabase.getInstance().insert("CATEGORY_LIST", null, values);
    }

    /**
     * Removes the retry row with this _id, the same key countResendEmail counts.
     */
    public int deleteResendEmail(String id) {
        String where_condition = "_id=?";
        return ChatDatabase.getInstance().database.delete("RESEND_EMAIL", where_condition, new String[]{id});
    }

    /**
     * Inserts a LOGIN_INFO row with identity fields only. The device, payment and flag columns are
     * written by updateLoginInfo, which finds the row by user_id.
     */
    public int insertLoginInfo(String user_name, String user_id, String user_emailid, String user_image,
            String logged_in_through, String mobile_number) {
        ContentValues values = ContentValuesOf.pairs("user_id", user_id, "user_name", user_name);
        values.put("user_emailid", user_emailid);
        values.put("user_image", user_image);
        values.put("logged_in_through", logged_in_through);
        values.put("mobile_number", mobile_number);
        return ChatDatabase.getInstance().insert("LOGIN_INFO", null, values);
    }

    /**
     * Inserts one notification. The category goes to the column spelled catergory, which
     * queryNotificationsByCategory matches with commas on both sides of each value, so the stored
     * text needs a leading and a trailing comma.
     */
    public int insertNotification(String title, String message, String product_ids, String is_read, String type,
            String date_time, String category, String thumb_nail, String content_link) {
        ContentValues values = ContentValuesOf.pairs("title", title, "message", message);
        values.put("productids", product_ids);
        values.put("isread", is_read);
        values.put("type", type);
        values.put("date_time", date_time);
        values.put("catergory", category);
        values.put("thumb_nail", thumb_nail);
        values.put("content_link", content_link);
        return ChatDatabase.getInstance().insert("NOTIFICATION_LIST", null, values);
    }

    /**
     * Rewrites every category column of the row whose _id is id. _id itself is written too, with
     * the same value.
     */
    public int updateCategory(String cat_name, String id, String img_link, String nearby, int priority, int nearby_priority,
            int coupon_priority, String sub_title, String wholesale_flag, String umm_flag, String sublimation_flag) {
        ContentValues values = ContentValuesOf.pairs("cat_name", cat_name, "_id", id);
        values.put("img_link", img_link);
        values.put("nearby", nearby);
        values.put("priority", priority);
        values.put("nearbypriority", nearby_priority);
        values.put("couponpriority", coupon_priority);
        values.put("sub_title", sub_title);
        values.put("wholesale_flag", wholesale_flag);
        values.put("umm_flag", umm_flag);
        values.put("sublimation_flag", sublimation_flag);
        String where_condition = StringJoiner.join(new StringBuilder(), "_id=", id);
        return ChatDatabase.getInstance().database.update("CATEGORY_LIST", values, where_condition, null);
    }

    /**
     * Inserts a poster row into table_name without poster_ai, collage or sticker columns.
     * updateCollageInfo and updateStickers write those later columns and find the row by
     * poster_ai.
     */
    public int insertPoster(String table_name, String poster_id, String poster_name, String bg_color, String bg_path,
            String product_id, int poster_number, String used_img, String used_art, String texture,
            String texture_alpha, int texture_is_top) {
        ContentValues values = ContentValuesOf.pairs("poster_id", poster_id, "poster_name", poster_name);
        values.put("poster_bg_color", bg_color);
        values.put("poster_bg_path", bg_path);
        values.put("poster_number", poster_number);
        values.put("poster_used_img", used_img);
        values.put("poster_used_art", used_art);
        values.put("poster_texture", texture);
        values.put("poster_texture_alpha", texture_alpha);
        values.put("poster_texture_is_top", texture_is_top);
        values.put("product_id", product_id);
        return ChatDatabase.getInstance().insert(table_name, null, values);
    }

    /**
     * Writes all collage columns of the poster rows with the given poster_ai, which is bound as an
     * argument. The round and padding progress floats are what the readers parse back with
     * Float.parseFloat.
     */
    public int updateCollageInfo(String table_name, String poster_ai, String coll_img_id, String coll_img_orientation,
            int coll_index, float coll_round_prog, float coll_padding_prog, int coll_size_prog, int coll_bg_color,
            String coll_bg_path, String coll_bg_pattern_path, int coll_bg_res_id, String coll_img_matrix,
            String coll_first_x, String coll_first_y, String coll_last_x, String coll_last_y) {
        ContentValues values = ContentValuesOf.pairs("coll_img_id", coll_img_id, "coll_img_orientation", coll_img_orientation);
        values.put("coll_index", coll_index);
        values.put("coll_round_progress", coll_round_prog);
        values.put("coll_padding_progress", coll_padding_prog);
        values.put("coll_size_progress", coll_size_prog);
        values.put("coll_bg_color", coll_bg_color);
        values.put("coll_bg_path", coll_bg_path);
        values.put("coll_bg_pattern_path", coll_bg_pattern_path);
        values.put("coll_bg_res_id", coll_bg_res_id);
        values.put("coll_img_matrix", coll_img_matrix);
        values.put("coll_first_x", coll_first_x);
        values.put("coll_first_y", coll_first_y);
        values.put("coll_last_x", coll_last_x);
        values.put("coll_last_y", coll_last_y);
        String where_condition = "poster_ai=?";
        return ChatDatabase.getInstance().database.update(table_name, values, where_condition, new String[]{poster_ai});
    }

    /**
     * type true stores "1" and false stores "0".
     */
    public int insertResendEmail(String id, String emails, String message, String subject, boolean type) {
        String type_value = type ? "1" : "0";
        ContentValues values = ContentValuesOf.pairs("_id", id, "emails", emails);
        values.put("message", message);
        values.put("subject", subject);
        values.put("type", type_value);
        return ChatDatabase.getInstance().insert("RESEND_EMAIL", null, values);
    }

    /**
     * Updates the country row found by country_id, in PRINTRATING for the print flow and
     * COUNTRYLIST otherwise, the same split queryLongitude reads.
     */
    public int updateCountry(String country_name, String country_id, String latitude, String longitude, boolean isPrintFlow) {
        ContentValues values = ContentValuesOf.pairs("country_id", country_id, "country_name", country_name);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        String where_condition = StringJoiner.join(new StringBuilder(), "country_id=", country_id);
        String table_name = isPrintFlow ? "PRINTRATING" : "COUNTRYLIST";
        return ChatDatabase.getInstance().database.update(table_name, values, where_condition, null);
    }

    /**
     * Adds a keyword row; getSuggestionKeyword returns only the first row's keyword.
     */
    public int insertSuggestion(String keyword) {
        ContentValues values = new ContentValues();
        values.put("suggestion_keyword", keyword);
        return ChatDatabase.getInstance().insert("SUGGESTIONLIST", null, values);
    }

    /**
     * Sets isread on the notification whose _id is id. countUnreadNotifications compares this
     * column against its value.
     */
    public int updateNotificationRead(String is_read, String id) {
        ContentValues values = new ContentValues();
        values.put("isread", is_read);
        String where_condition = StringUtils.concat("_id=", id);
        return ChatDatabase.getInstance().database.update("NOTIFICATION_LIST", values, where_condition, null);
    }

    /**
     * Inserts one product row. The category goes to product_categoty and the quantity to quanity,
     * the spellings getQuantity and updateQuantity also use.
     */
    public int insertProduct(String table_name, String product_name, String id, String price, String store_id,
            String category, String quantity, String img_main, String img_large, String img_medium, String img_small,
            String real_price, String region, String shipping, String stock, String cod, String store_pickup,
            String opt_id, String opt_name, String shipping_type, String bulk_order_tag) {
        ContentValues values = ContentValuesOf.pairs("product_name", product_name, "product_categoty", category);
        values.put("_id", id);
        values.put("store_id", store_id);
        values.put("quanity", quantity);
        values.put("price", price);
        values.put("product_img_main", img_main);
        values.put("product_img_large", img_large);
        values.put("product_img_medium", img_medium);
        values.put("product_img_small", img_small);
        values.put("real_price", real_price);
        values.put("region", region);
        values.put("shipping", shipping);
        values.put("stock", stock);
        values.put("cod", cod);
        values.put("store_pickup", store_pickup);
        values.put("opt_id", opt_id);
        values.put("opt_name", opt_name);
        values.put("shipping_type", shipping_type);
        values.put("bulk_order_tag", bulk_order_tag);
        return ChatDatabase.getInstance().insert(table_name, null, values);
    }

    /**
     * Always overwrites the purchase, device, imei, payment type, sublimation flag, rooted,
     * mobile, gcm and is_data_posted columns, even with null. The four transaction and payment ids
     * are written only when non-empty, so a stored value survives an empty argument. Example:
     * mockup_txn_id "" leaves the earlier mockup_txn_id in place.
     */
    public int updateLoginInfo(String user_id, String purchase_id, String device_id, String imei_no, String payment_type,
            String mockup_txn_id, String mockup_payment_id, String gcm_id, String sublimation_id,
            String sublimation_flag, String is_rooted, String mobile_number, String payment_id, int is_data_posted) {
        ContentValues values = ContentValuesOf.pairs("purchase_id", purchase_id, "device_id", device_id);
        values.put("imei_no", imei_no);
        values.put("payment_type", payment_type);
        values.put("sublimation_flag", sublimation_flag);
        values.put("is_rooted", is_rooted);
        values.put("mobile_number", mobile_number);
        values.put("gcm_id", gcm_id);
        values.put("is_data_posted", is_data_posted);
        if (mockup_txn_id != null && !mockup_txn_id.isEmpty()) {
            values.put("mockup_txn_id", mockup_txn_id);
        }
        if (mockup_payment_id != null && !mockup_payment_id.isEmpty()) {
            values.put("mockup_payment_id", mockup_payment_id);
        }
        if (sublimation_id != null && !sublimation_id.isEmpty()) {
            values.put("sublimation_id", sublimation_id);
        }
        if (payment_id != null && !payment_id.isEmpty()) {
            values.put("payment_id", payment_id);
        }
        String where_condition = StringUtils.concat("user_id=", user_id);
        return ChatDatabase.getInstance().database.update("LOGIN_INFO", values, where_condition, null);
    }

    /**
     * Inserts a country into PRINTRATING for the print flow and COUNTRYLIST otherwise, matching
     * queryLongitude and updateCountry.
     */
    public int insertCountry(String country_name, String country_id, String latitude, String longitude, boolean isPrintFlow) {
        ContentValues values = ContentValuesOf.pairs("country_id", country_id, "country_name", country_name);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        String table_name = isPrintFlow ? "PRINTRATING" : "COUNTRYLIST";
        return ChatDatabase.getInstance().insert(table_name, null, values);
    }

    /**
     * Updates the option, price, stock and shipping columns of the row whose _id is id;
     * queryProductOptions reads the same columns back.
     */
    public int updateProductOption(String table_name, String opt_id, String opt_name, String real_price, String stock,
            String id, String shipping_type, String bulk_order_tag) {
        ContentValues values = ContentValuesOf.pairs("opt_id", opt_id, "opt_name", opt_name);
        values.put("real_price", real_price);
        values.put("stock", stock);
        values.put("shipping_type", shipping_type);
        values.put("bulk_order_tag", bulk_order_tag);
        String where_condition = StringJoiner.join(new StringBuilder(), "_id=", id);
        return ChatDatabase.getInstance().database.update(table_name, values, where_condition, null);
    }

    /**
     * Inserts a row holding only _id; countById and countByIds can then find it by that id.
     */
    public int insertId(String id, String table_name) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        return ChatDatabase.getInstance().insert(table_name, null, values);
    }

    /**
     * Writes the same columns as insertPoster into the rows whose poster_ai matches, bound as an
     * argument.
     */
    public int updatePoster(String table_name, String poster_ai, String poster_id, String poster_name, String bg_color,
            String bg_path, String product_id, int poster_number, String used_img, String used_art, String texture,
            String texture_alpha, int texture_is_top) {
        ContentValues values = ContentValuesOf.pairs("poster_id", poster_id, "poster_name", poster_name);
        values.put("poster_bg_color", bg_color);
        values.put("poster_bg_path", bg_path);
        values.put("poster_number", poster_number);
        values.put("poster_used_img", used_img);
        values.put("poster_used_art", used_art);
        values.put("product_id", product_id);
        values.put("poster_texture", texture);
        values.put("poster_texture_alpha", texture_alpha);
        values.put("poster_texture_is_top", texture_is_top);
        String where_condition = "poster_ai=?";
        return ChatDatabase.getInstance().database.update(table_name, values, where_condition, new String[]{poster_ai});
    }

    /**
     * Rewrites only the quanity column of one product; getQuantity reads it back.
     */
    public int updateQuantity(String table_name, String quantity, String id) {
        ContentValues values = new ContentValues();
        values.put("quanity", quantity);
        String where_condition = StringUtils.concat("_id=", id);
        return ChatDatabase.getInstance().database.update(table_name, values, where_condition, null);
    }

    /**
     * Stores sticker strings the caller has already joined with '&&', which the readers split
     * apart again. Every list column must hold its entries in the same sticker order, because the
     * readers pair them by position. Group ids and sticker ids are written only when non-empty, so
     * an empty argument keeps the stored value.
     */
    public int updateStickers(String table_name, String ai, String sticker_uri, String sticker_img_path,
            String sticker_matrix, String sticker_object_type, String sticker_text, String sticker_font,
            String sticker_size, String sticker_color, String sticker_color_stroke, String sticker_gravity,
            String sticker_group_id, String sticker_id, String sticker_order, String sticker_alfa_value) {
        ContentValues values = ContentValuesOf.pairs("sticker_uri", sticker_uri, "sticker_img_path", sticker_img_path);
        values.put("sticker_matrix", sticker_matrix);
        values.put("sticker_object_type", sticker_object_type);
        values.put("sticker_text", sticker_text);
        values.put("sticker_text_font", sticker_font);
        values.put("sticker_text_size", sticker_size);
        values.put("sticker_text_color", sticker_color);
        values.put("sticker_text_color_stroke", sticker_color_stroke);
        values.put("sticker_text_gravity", sticker_gravity);
        values.put("sticker_order", sticker_order);
        values.put("sticker_alfa_value", sticker_alfa_value);
        if (sticker_group_id != null && !sticker_group_id.equals("")) {
            values.put("sticker_group_id", sticker_group_id);
        }
        if (sticker_id != null && !sticker_id.equals("")) {
            values.put("sticker_id", sticker_id);
        }
        String where_condition;
        // The poster tables match on poster_ai, both mockup tables on mockup_ai, and every other
        // table name on coloring_ai.
        if (table_name.equals("POSTER_INFO") || table_name.equals("PRINT_POSTER_INFO"))
            where_condition = "poster_ai=?";
        else if (table_name.equals("MOCKUP_INFO") || table_name.equals("VIDEOMOCKUP_INFO"))
            where_condition = "mockup_ai=?";
        else
            where_condition = "coloring_ai=?";
        return ChatDatabase.getInstance().database.update(table_name, values, where_condition, new String[]{ai});
    }

    /**
     * With no where clause every SUGGESTIONLIST row gets the keyword. An empty table stays empty;
     * insertSuggestion adds the first row.
     */
    public int updateSuggestion(String keyword) {
        ContentValues values = new ContentValues();
        values.put("suggestion_keyword", keyword);
        return ChatDatabase.getInstance().database.update("SUGGESTIONLIST", values, null, null);
    }

    /**
     * Returns mockup_ai of the first VIDEOMOCKUP_INFO row with this name, or null when none
     * matches or the cursor is null.
     */
    public String getVideoMockupAiByName(String mockup_name) {
        String[] columns = new String[]{"mockup_id", "mockup_name", "mockup_ai"};
        String where_condition = "mockup_name=?";
        Cursor c = ChatDatabase.getInstance().database.query("VIDEOMOCKUP_INFO", columns, where_condition, new String[]{mockup_name}, null, null, null);
        if (c != null)
            try {
                if (c.getCount() != 0) {
                    Log.e(tag, " cursor.getCount() " + c.getCount());
                    c.moveToFirst();
                    c.getString(c.getColumnIndex("mockup_id"));
                    return c.getString(c.getColumnIndex("mockup_ai"));
                }
            } finally {
                c.close();
            }
        return null;
    }

    /**
     * Number of rows in table_name. Both an empty table and a null cursor give 0.
     */
    public int countRows(String table_name) {
        String[] columns = new String[]{"_id"};
        Cursor c = ChatDatabase.getInstance().query(table_name, columns, null, null, null, null, null);
        int count = 0;
        if (c != null)
            try {
                count = c.getCount();
            } finally {
                c.close();
            }
        return count;
    }

    /**
     * Returns coloring_ai of the first COLORING_INFO row with this name, or null when none matches
     * or the cursor is null.
     */
    public String getColoringAiByName(String coloring_name) {
        String[] columns = new String[]{"coloring_id", "coloring_name", "coloring_ai"};
        String where_condition = "coloring_name=?";
        Cursor c = ChatDatabase.getInstance().database.query("COLORING_INFO", columns, where_condition, new String[]{coloring_name}, null, null, null);
        if (c != null)
            try {
                if (c.getCount() != 0) {
                    Log.e(tag, " cursor.getCount() " + c.getCount());
                    c.moveToFirst();
                    c.getString(c.getColumnIndex("coloring_id"));
                    return c.getString(c.getColumnIndex("coloring_ai"));
                }
            } finally {
                c.close();
            }
        return null;
    }

}
