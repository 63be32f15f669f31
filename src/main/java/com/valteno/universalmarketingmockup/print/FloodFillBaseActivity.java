package com.valteno.universalmarketingmockup.print;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.ColoringInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TouchImageView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BackgroundTask;
import unnamed.Product;
import unnamed.ColorCompat;
import unnamed.DatabaseManager;
import unnamed.DebugLog3;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageLayer;
import unnamed.LayerListFragment;
import unnamed.MediaFileUtils;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.ParsedIntApplier;
import unnamed.PersonalizedButtonModel;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StickerModelFactory;
import unnamed.LocalDatabase;

public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.TextEventListener {
    public static final int REQUEST_CODE = 0;
    public LayerListFragment layerManager;
    public MockupOptionsDialog imageSaveDialog;
    public int selectedIndex2 = 0;
    public boolean floodFillRunning = false;
    public boolean isSceneMode = false;
    public int lastRotation = 0;
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();
    @BindView(R.id.iv_mainbg)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.text_title)
    public TextView text_title;
    @BindView(R.id.horizontal_recycler_view)
    public RecyclerView horizontal_recycler_view;
    @BindView(R.id.edittxt_color)
    public EditText edittxt_color;
    @BindView(R.id.imageButton_done)
    public CustomAppCompatButton imageButton_done;
    @BindView(R.id.rel_selected_color)
    public RelativeLayout rel_selected_color;
    @BindView(R.id.printing_color_pic)
    public RelativeLayout printing_color_pic;
    @BindView(R.id.iv_currentColor)
    public ImageView iv_currentColor;
    @BindView(R.id.picker)
    public ColorPickerView picker;
    @BindView(R.id.lyimgtop)
    public CustomAppCompatButton lyimgtop;
    @BindView(R.id.lyimgbottom)
    public CustomAppCompatButton lyimgbottom;
    @BindView(R.id.lybtnholder)
    public RelativeLayout lybtnholder;
    @BindView(R.id.lyactionbackground)
    public CustomAppCompatButton lyactionbackground;
    @BindView(R.id.lysceneoptionholder)
    public RelativeLayout lysceneoptionholder;
    @BindView(R.id.lybackgroundoptholder)
    public RelativeLayout lybackgroundoptholder;
    @BindView(R.id.lyproductdetails)
    public ImageButton lyproductdetails;
    @BindView(R.id.poster_option_btn)
    public LinearLayout poster_option_btn;
    @BindView(R.id.lybgcolor)
    public CustomAppCompatButton lyactionbgcolor;
    @BindView(R.id.lybgtemplate)
    public CustomAppCompatButton lyactionbgtemplate;
    @BindView(R.id.lybgimage)
    public CustomAppCompatButton lyactionbgimage;
    @BindView(R.id.lybgremove)
    public CustomAppCompatButton lyactionbgremove;
    @BindView(R.id.lybgreset)
    public CustomAppCompatButton lyactionbgreset;
    @BindView(R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;
    @BindView(R.id.lyactionsticker)
    public CustomAppCompatButton lyactionsticker;
    @BindView(R.id.lyactiontext)
    public CustomAppCompatButton lyactiontext;
    @BindView(R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;
    @BindView(R.id.lyactionsaved_poster)
    public CustomAppCompatButton lyactionsaved_poster;
    @BindView(R.id.lyactioncancel)
    public CustomAppCompatButton lyactioncancel;
    @BindView(R.id.ivmain)
    public ImageView ivmain;
    @BindView(R.id.main_img_holder)
    public RelativeLayout main_img_holder;
    @BindView(R.id.lyactionpreview)
    public CustomAppCompatButton lyactionpreview;
    @BindView(R.id.lyactionshareimg)
    public CustomAppCompatButton lyactionshareimg;
    @BindView(R.id.lyactiondownloadimg)
    public CustomAppCompatButton lyactiondownloadimg;
    @BindView(R.id.lyactiongalleryimg)
    public CustomAppCompatButton lyactiongalleryimg;
    @BindView(R.id.ly_popup_close)
    public RelativeLayout ly_popup_close;
    @BindView(R.id.btn_redo)
    public CustomAppCompatButton btn_redo;

    @BindView(R.id.ivImagePaint)
    public TouchImageView ivImagePaint;

    @BindView(R.id.tableLayout)
    public TableLayout tableLayout;
    @BindView(R.id.lyactioncolor)
    public CustomAppCompatButton lyactioncolor;
    @BindView(R.id.stickers_action_btn_holder)
    public HorizontalScrollView stickerActionbtnHolder;
    public ImageLayer imageTransform;
    public ArrayList<StickerView> stickerViews;
    public ArrayList<String> hexColor;

    @BindView(R.id.main_lay)
    public ZoomView main_lay;

    @BindView(R.id.sticker_opt_holder)
    public RelativeLayout sticker_opt_holder;

    @BindView(R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;

    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;

    public Animation showAnimation, hideAnimation;

    @BindView(R.id.btn_undo)
    public CustomAppCompatButton btn_undo;

    @BindView(R.id.action_btn_holder)
    public LinearLayout action_btn_holder;

    @BindView(R.id.lay_color_palate)
    public LinearLayout lay_color_palate;

    @BindView(R.id.lay_container)
    public FrameLayout lay_container;

    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;

    @BindView(R.id.relative_loder_center)
    public RelativeLayout relative_loder_center;

    @BindView(R.id.opacity_seekbar)
    public SeekBar opacity_seekbar;

    @BindView(R.id.lyActionsOpacity)
    public LinearLayout lyActionsOpacity;

    @BindView(R.id.lyActionsTopBottom)
    public LinearLayout lyActionsTopBottom;

    @BindView(R.id.lyactioncancel_scene)
    public CustomAppCompatButton lyactioncancel_scene;

    @BindView(R.id.img_background_badge)
    public ImageView img_background_badge;

    @BindView(R.id.img_scene_badge)
    public ImageView img_scene_badge;

    @BindView(R.id.img_color_badge)
    public ImageView img_color_badge;

    @BindView(R.id.img_poster_badge)
    public ImageView img_poster_badge;

    @BindView(R.id.btn_zoom_in)
    public CustomAppCompatButton btn_zoom_in;

    @BindView(R.id.btn_zoom_out)
    public CustomAppCompatButton btn_zoom_out;

    @BindView(R.id.btn_move_up)
    public CustomAppCompatButton btn_move_up;

    @BindView(R.id.btn_move_down)
    public CustomAppCompatButton btn_move_down;

    @BindView(R.id.btn_move_left)
    public CustomAppCompatButton btn_move_left;

    @BindView(R.id.btn_move_right)
    public CustomAppCompatButton btn_move_right;

    @BindView(R.id.btn_pick)
    public CustomAppCompatButton btn_pick;

    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;

    @BindView(R.id.lin_joy)
    public LinearLayout lin_joy;

    @BindView(R.id.drawer_indicator)
    public ImageView drawer_indicator;

    @BindView(R.id.move_btn_holder)
    public LinearLayout move_btn_holder;

    @BindView(R.id.rotate_btn_holder)
    public LinearLayout rotate_btn_holder;

    @BindView(R.id.txt_tab_holder)
    public RadioGroup txt_tab_holder;

    @BindView(R.id.rotation_seekbar)
    public SeekBar rotation_seekbar;

    @BindView(R.id.txt_rotation_seekbar)
    public SeekBar txt_rotation_seekbar;

    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;

    @BindView(R.id.sticker_opt_name)
    public TextView sticker_opt_name;

    @BindView(R.id.btn_stickerzoom)
    public CustomAppCompatButton btn_stickerzoom;

    @BindView(R.id.btn_stickermove)
    public CustomAppCompatButton btn_stickermove;

    @BindView(R.id.btn_stickerrotate)
    public CustomAppCompatButton btn_stickerrotate;

    @BindView(R.id.btn_stickerdelete)
    public CustomAppCompatButton btn_stickerdelete;

    @BindView(R.id.btn_stickeredit)
    public CustomAppCompatButton btn_stickeredit;

    @BindView(R.id.btn_topbottomsticker)
    public CustomAppCompatButton btn_topbottomsticker;

    public TemplateLoader templateLoader;

    public ArrayList<AutofitTextRel> textViews;

    @BindView(R.id.zoom_btn_holder)
    public LinearLayout zoom_btn_holder;
    public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
    public ArrayList<String> colorNames;
    public ArrayList<StickerView> stickerViews2;
    public ArrayList<String> fontNames;
    public int defaultColor = Color.RED;
    public HashMap<Integer, Integer> colorByKey = new HashMap<>();
    public HashMap<Integer, Integer> alphaByKey = new HashMap<>();
    public int editMode = -1;
    public boolean colorChanged = false;
    public boolean backgroundChanged = false;
    public boolean backgroundEdited = false;
    public StickerPropertyModel stickerProperties;
    public Product itemModel;
    public PersonalizedButtonModel imageLoader;
    public ArrayList<String> imagePaths;
    public ArrayList<Integer> colorList;
    public ArrayList<StickerHolder> stickerHolders;
    public PopupWindow popupWindow;
    public FontPickerFragment2 fontDialog;

    public ColoringInfo coloringInfo;
    public Bitmap originalBitmap;
    public int selectedPosition;
    public int imageWidth;
    public int imageHeight;

    public MoveGestureDetector moveDetector;
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;

    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;
    public final View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true; // Consume the event to block it
        }
    };

    public Bitmap backgroundBitmap;

    public static void clearScene(FloodFillBaseActivity activity) {
        activity.hideStickerOptions();
        activity.resetBackground();
        // iterate through the stickerViews list and remove each sticker from colorNames, stickerGroups and its holder
        for (StickerView iv : activity.stickerViews) {
            if (activity.colorNames.contains(iv.stickerName)) {
                activity.colorNames.remove(iv.stickerName);
            }
            if (activity.stickerGroups != null && activity.stickerGroups.size() > 0) {
                if (activity.stickerGroups.get(iv.holderId) != null) {
                    activity.stickerGroups.get(iv.holderId).remove(iv);
                }
            }
            // Unlike the check above, this lookup is not null-guarded: it assumes every sticker's
            // holderId already has a list in stickerGroups, otherwise it throws a
            // NullPointerException.
            if (activity.stickerGroups.get(iv.holderId).size() == 0) {
                ((ImageView) activity.findViewById(iv.holderId)).setImageDrawable(ColorCompat.getDrawable(activity, R.drawable.ic_add_poster));
                activity.findViewById(iv.holderId).bringToFront();
            }

            // the sticker's holder layout id is its anchor id plus 300
            RelativeLayout rl = activity.findViewById(iv.holderId + 300);
            // Removing the view here and then replacing stickerViews further down avoids changing
            // the list while it is being iterated.
            rl.removeView(iv);
        }
        // iterate through the stickerViews2 list and remove each sticker from fontNames, backgroundStickerMap and lay_scene_holder
        for (StickerView iv : activity.stickerViews2) {
            if (activity.fontNames.contains(iv.stickerName)) {
                activity.fontNames.remove(iv.stickerName);
            }
            if (activity.backgroundStickerMap != null && activity.backgroundStickerMap.size() > 0) {
                if (activity.backgroundStickerMap.get(iv.holderId) != null) {
                    activity.backgroundStickerMap.get(iv.holderId).remove(iv);
                }
            }
            // Scene stickers all live in lay_scene_holder, so no holder lookup is needed here,
            // unlike the loop above.
            activity.lay_scene_holder.removeView(iv);
        }

        // The shared coloring list is cleared before the template reloads, so the next save works
        // from fresh state rather than the old scene.
        AppController.getInstance().coloringInfos.clear();
        activity.stickerViews = new ArrayList<StickerView>();
        activity.stickerModels = new ArrayList<StickerPropertyModel>();
        activity.textViews = new ArrayList<AutofitTextRel>();
        activity.templateLoader = activity.new TemplateLoader();
        activity.imagePaths = new ArrayList<String>();
        // Only the first category of the current item is reloaded as the base image; this throws
        // if itemModel.categories is empty.
        activity.imagePaths.add(0, (String) activity.itemModel.categories.get(0));
        String[] imageArr = activity.imagePaths.toArray(new String[0]);
        // The template loads on the shared background executor, so the scene is rebuilt
        // asynchronously after this method returns.
        activity.templateLoader.executeOnExecutor(BackgroundTask.EXECUTOR, imageArr);
        activity.img_background_badge.setVisibility(View.INVISIBLE);
        activity.img_scene_badge.setVisibility(View.INVISIBLE);
        activity.img_color_badge.setVisibility(View.INVISIBLE);
    }

    public static class ViewHolder {
        public ImageView imageView;
        public TextView label;

        public ViewHolder() {
        }
    }

    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        private RotateListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(TAG, "onRotate Move 30");
            if(imageTransform==null)
                return false;
            // The rotation delta is subtracted, so the direction of the gesture is inverted before
            // it is applied to the image layer.
            imageTransform.rotation -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    public boolean firstColorPick = true;

    /**
     * Saves the current scene: it gathers stickers and texts in view order, deletes any earlier
     * saved record and image of the same coloring, then inserts a new COLORING_INFO row and
     * rewrites its sticker and text data. Every branch reads coloringInfos.get(0), so the shared
     * list must hold at least one entry.
     */
    public static void saveColoringInfo(FloodFillBaseActivity activity, String bitmapPath) {
        activity.stickerModels.clear();
        activity.stickerTextInfos.clear();
        // One counter is shared by stickers and text views, so viewOrderId follows child order
        // across both kinds. For example, a sticker, a text and then a sticker get 1, 2 and 3.
        int c = 0;
        for (int i = 0; i < activity.lay_scene_holder.getChildCount(); i++) {
            if (activity.lay_scene_holder.getChildAt(i) instanceof StickerView) {
                StickerPropertyModel stickerPropertyModel = StickerModelFactory.fromStickerView((StickerView) (activity.lay_scene_holder.getChildAt(i)));
                c = c + 1;
                stickerPropertyModel.viewOrderId = String.valueOf(c);
                activity.stickerModels.add(stickerPropertyModel);
            } else if (activity.lay_scene_holder.getChildAt(i) instanceof AutofitTextRel) {
                StickerTextInfo textInfo = ((AutofitTextRel)activity.lay_scene_holder.getChildAt(i)).getTextInfo();
                c = c + 1;
                textInfo.viewOrderId = c;
                activity.stickerTextInfos.add(textInfo);
            }
        }
        // An empty list is stored as null rather than as an empty list.
        if (activity.stickerModels != null && activity.stickerModels.size() > 0) {
            AppController.getInstance().coloringInfos.get(0).stickerModels = activity.stickerModels;
        } else {
            AppController.getInstance().coloringInfos.get(0).stickerModels = null;
        }
        if (activity.stickerTextInfos != null && activity.stickerTextInfos.size() > 0) {
            AppController.getInstance().coloringInfos.get(0).textInfos = activity.stickerTextInfos;
        } else {
            AppController.getInstance().coloringInfos.get(0).textInfos = null;
        }
        // get the current coloring from AppController.getInstance().coloringInfos
        // if it was saved before, delete its TEXT_INFO and COLORING_INFO records and its image file
        if (AppController.getInstance().coloringInfos.get(0) != null) {
            ColoringInfo coloringInfo = AppController.getInstance().coloringInfos.get(0);
            // The old record and file are only removed when the coloring already has a name and no
            // flood fill is running. A save made during a fill keeps the earlier entry.
            if (coloringInfo.coloringName != null && !coloringInfo.coloringName.equals("") && !activity.floodFillRunning) {
                // This looks the id up through activity.coloringInfo, not through the local
                // coloringInfo taken from the shared list above; the two can differ.
                String coloringId = LocalDatabase.getInstance().getColoringAiByName(activity.coloringInfo.coloringName);
                LocalDatabase.getInstance().deleteDesign(coloringId, null, "TEXT_INFO");

                LocalDatabase.getInstance().deleteDesign(null, coloringInfo.coloringName, "COLORING_INFO");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android Q and later, coloringName is treated as a content URI. On earlier
                    // versions it is treated as a file path, and the media scanner is told about
                    // the file only after the delete succeeds.
                    MediaFileUtils.deleteMediaUri(activity, Uri.parse(coloringInfo.coloringName));
                } else {
                    File paintedImageFile2 = new File(coloringInfo.coloringName);
                    if (paintedImageFile2.exists()) {
                        if (paintedImageFile2.delete()) {
                            MediaFileUtils.scanMediaFile(activity, paintedImageFile2.getAbsolutePath());
                        }
                    }
                }
            }
            // The running flag is cleared unconditionally, so the next save will delete the record
            // written here.
            activity.floodFillRunning = false;
            coloringInfo.coloringNumber = 0;
            // A null bitmapPath keeps the previous name. That name is also the key used for the id
            // lookup below.
            if (bitmapPath != null) {
                coloringInfo.coloringName = bitmapPath;
            }
            coloringInfo.coloringId = activity.imageLoader.id;
            coloringInfo.productId = activity.itemModel.productId;
            coloringInfo.productImgDetails = activity.itemModel.productImgDetails;
            coloringInfo.landscapeFlag = String.valueOf(activity.itemModel.landscapeFlag);
            StringBuilder s = new StringBuilder();
            // Each map is written as key_value pairs joined by "&&". For example, {3:-65536,
            // 7:255} becomes "3_-65536&&7_255". HashMap iteration order is not fixed, so the pairs
            // can come out in any order.
            for (Map.Entry<Integer, Integer> entry : activity.colorByKey.entrySet()) {
                // An empty builder marks the first entry, so no leading "&&" is written.
                if (s.toString().equals("")) {
                    s = new StringBuilder(entry.getKey() + "_" + entry.getValue());
                } else {
                    s.append("&&").append(entry.getKey()).append("_").append(entry.getValue());
                }
            }
            StringBuilder p = new StringBuilder();
            for (Map.Entry<Integer, Integer> entry : activity.alphaByKey.entrySet()) {
                if (p.toString().equals("")) {
                    p = new StringBuilder(entry.getKey() + "_" + entry.getValue());
                } else {
                    p.append("&&").append(entry.getKey()).append("_").append(entry.getValue());
                }
            }
            String color = s.toString();
            String pattern = p.toString();
            ContentValues values = new ContentValues();
            values.put("coloring_id", coloringInfo.coloringId);
            values.put("coloring_name", coloringInfo.coloringName);
            values.put("coloring_bg_color", String.valueOf(coloringInfo.bgColor));
            values.put("coloring_bg_path", coloringInfo.bgPath);
            values.put("coloring_number", Integer.valueOf(coloringInfo.coloringNumber));
            values.put("product_id", coloringInfo.productId);
            values.put("model_color", color);
            values.put("model_pattern", pattern);
            values.put("bg_matrix", coloringInfo.bgMatrix);
            values.put("product_img_details_str", coloringInfo.productImgDetails);
            values.put("landscape_flag", coloringInfo.landscapeFlag);
            // The row is inserted first so the autoincrement id can be looked up by name right
            // after. If the name is not unique, the lookup may return a different row.
            int result = DatabaseManager.getInstance().insert("COLORING_INFO", null, values);
            Log.e(activity.TAG, " result "+result);
            String coloringId = LocalDatabase.getInstance().getColoringAiByName(coloringInfo.coloringName);
            if (coloringInfo.stickerModels != null && coloringInfo.stickerModels.size() > 0 && coloringId != null) {
                StringBuilder stickerUri = new StringBuilder();
                StringBuilder uriCopy = new StringBuilder();
                StringBuilder matrix = new StringBuilder();
                StringBuilder secondaryValues = new StringBuilder();
                StringBuilder primaryValues = new StringBuilder();
                StringBuilder fontPath = new StringBuilder();
                StringBuilder gravity = new StringBuilder();
                StringBuilder size = new StringBuilder();

                StringBuilder text = new StringBuilder();
                StringBuilder objectType = new StringBuilder();
                StringBuilder group_id = new StringBuilder();
                StringBuilder viewOrder = new StringBuilder();
                StringBuilder sticker_id = new StringBuilder();
                StringBuilder variants = new StringBuilder();
                // Every field is built as a parallel "&&"-joined list, so the n-th segment of each
                // string belongs to the n-th sticker. Any value that itself contains "&&" would
                // shift the segments out of line.
                for (StickerPropertyModel model : coloringInfo.stickerModels) {
                    if (!stickerUri.toString().equals("")) {
                        stickerUri.append("&&").append(model.stringUri);
                    } else {
                        stickerUri.append(model.stringUri);
                    }

                    // uriCopy is filled with the same stringUri values as stickerUri, so both
                    // columns store identical lists.
                    if (!uriCopy.toString().equals("")) {
                        uriCopy.append("&&").append(model.stringUri);
                    } else {
                        uriCopy.append(model.stringUri);
                    }
                    if (!matrix.toString().equals("")) {
                        matrix.append("&&").append(model.matrix);
                    } else {
                        matrix.append(model.matrix);
                    }
                    if (!secondaryValues.toString().equals("")) {
                        secondaryValues.append("&&").append(model.secondaryValue);
                    } else {
                        secondaryValues.append(model.secondaryValue);
                    }
                    if (!primaryValues.toString().equals("")) {
                        primaryValues.append("&&").append(model.primaryValue);
                    } else {
                        primaryValues.append(model.primaryValue);
                    }
                    if (!fontPath.toString().equals("")) {
                        fontPath.append("&&").append(model.assetsFontPath);
                    } else {
                        fontPath.append(model.assetsFontPath);
                    }
                    if (!text.toString().equals("")) {
                        text.append("&&").append(model.text);
                    } else {
                        text.append(model.text);
                    }
                    if (!objectType.toString().equals("")) {
                        objectType.append("&&").append(model.objectType);
                    } else {
                        objectType.append(model.objectType);
                    }
                    if (!gravity.toString().equals("")) {
                        gravity.append("&&").append(model.gravity);
                    } else {
                        gravity.append(model.gravity);
                    }
                    if (!size.toString().equals("")) {
                        size.append("&&").append(model.size);
                    } else {
                        size.append(model.size);
                    }
                    if (!group_id.toString().equals("")) {
                        group_id.append("&&").append(model.groupId);
                    } else {
                        group_id.append(model.groupId);
                    }
                    if (!viewOrder.toString().equals("")) {
                        viewOrder.append("&&").append(model.viewOrderId);
                    } else {
                        viewOrder.append(model.viewOrderId);
                    }
                    if (!variants.toString().equals("")) {
                        variants.append("&&").append(model.variant);
                    } else {
                        variants.append(model.variant);
                    }
                    if (!sticker_id.toString().equals("")) {
                        sticker_id.append("&&").append(model.stickerId);
                    } else {
                        sticker_id.append(model.stickerId);
                    }

                    // This logs the cumulative strings on every iteration, so the output grows
                    // with each sticker.
                    Log.e(activity.TAG, " string_uri " + stickerUri +
                            " size " + size +
                            " gravity " + gravity +
                            " object_type " + objectType +
                            " text " + text +
                            " assets_font_path " + fontPath +
                            " sticker_id " + sticker_id +
                            " group_id " + group_id +
                            " matrix " + matrix
                    );

                }

                // store the sticker properties of this coloring in the database
                int result1 = LocalDatabase.getInstance().updateStickers("COLORING_INFO",
                        coloringId,
                        stickerUri.toString(),
                        uriCopy.toString(),
                        matrix.toString(),
                        objectType.toString(),
                        text.toString(),
                        fontPath.toString(),
                        size.toString(),
                        primaryValues.toString(),
                        secondaryValues.toString(),
                        gravity.toString(),
                        group_id.toString(),
                        sticker_id.toString(),
                        viewOrder.toString(),
                        variants.toString()
                );
                DebugLog3.log(" result1 ", result1, activity.TAG);
            }
            else{
                // When there are no stickers, or no id was found, every sticker column is set to
                // an empty string, which clears any earlier values.
                LocalDatabase.getInstance().updateStickers("COLORING_INFO",
                        coloringId,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""
                );
            }
            // text records are keyed by the coloring id plus 2000
            if (coloringInfo.textInfos != null && coloringInfo.textInfos.size() > 0 && coloringId != null) {
                // This runs before the inserts whether or not there are texts, presumably clearing
                // the old text rows for the offset id. Both branches call it with coloringId,
                // which may be null here.
                ParsedIntApplier.apply(coloringId, 2000, LocalDatabase.getInstance());
                for (StickerTextInfo textInfo : coloringInfo.textInfos) {
                    // The text key is the coloring id plus 2000; for example, coloring id 15 gives
                    // 2015. Integer.parseInt throws if coloringId is not numeric.
                    textInfo.coloringId = Integer.parseInt(coloringId)+2000;
                    LocalDatabase.getInstance().insertStickerText(textInfo);
                }
            }
            else{
                ParsedIntApplier.apply(coloringId, 2000, LocalDatabase.getInstance());
            }
        }

    }

    /**
     * Applies the chosen font family to the selected text, then closes the font picker if it is
     * open.
     */
    public class FontChangeListener implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface typeface, String fontName, String fontFamily, String fontType) {
            // Only the font family is used; the typeface, font name and font type are ignored.
            setTextFont3(fontFamily);
            if (fontDialog != null) {
                fontDialog.dismissInternal(false, false);
            }
        }
    }
}
