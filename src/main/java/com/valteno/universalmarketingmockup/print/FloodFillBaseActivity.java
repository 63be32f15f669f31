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
import unnamed.ChatDatabase;
import unnamed.DebugLog;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.LayerListFragment;
import unnamed.FileUtils;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.ParsedIntApplier;
import unnamed.PersonalizedButtonModel;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StickerModelFactory;
import unnamed.LocalDatabase;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;
import unnamed.ContextColors;
import unnamed.ImageTransform;
import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.widget.Toast;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import java.util.Arrays;
import java.util.List;
import unnamed.AppUtils;
import unnamed.FileUtils;
import unnamed.FillParams;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import com.valteno.universalmarketingmockup.activities.FlipActivityLandscape;
import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;
import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.valteno.universalmarketingmockup.print.activity.PresetImagesActivity;
import java.util.Stack;
import unnamed.AppConfig;
import unnamed.ConfirmDialog;
import unnamed.ItemSelectionListener;
import unnamed.PopupCloseListener;
import unnamed.PopupDismissListener;
import unnamed.PrefsManager;
import unnamed.ProductFetcher;
import android.graphics.PointF;
import java.io.IOException;
import unnamed.BitmapUtils;
import unnamed.ActionCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import unnamed.BundleUtil;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TableRow;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.google.firebase.analytics.FirebaseAnalytics;
import unnamed.BaseDialogFragment;
import unnamed.ColorChangeListener;
import unnamed.ColorModel;
import unnamed.ColorSelectListener;
import unnamed.ImageDetailsTask;
import unnamed.JoystickView;
import unnamed.RepeatTouchListener;
import unnamed.StringUtils;
import unnamed.ViewAnimator;
import unnamed.ZoomTouchListener;
import java.util.Collections;
import unnamed.BitmapLoader;
import android.util.DisplayMetrics;
import android.view.Gravity;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import unnamed.StickerLoadCallback;
import unnamed.UrlAssembler;
import android.graphics.Canvas;
import unnamed.TextUtil;

public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.TouchEventListener {
    public static final int REQUEST_CODE = 0;
    /**
     * Layer list panel. onCreate builds it over lay_scene_holder, lay_container and
     * btn_layControls and adds it with showFragment, and the btn_layControls click fills it with
     * showLayersWithTitle before sliding lay_container in.
     */
    public LayerListFragment layerManager;
    /**
     * Holds whichever MockupOptionsDialog was shown last. ImageDownloadTask shows one in mode 1 as
     * a download progress dialog, and preview, download and share show one in mode 2.
     * SaveSceneTask.onPostExecute and request 2019 write the saved path into the current instance,
     * so a dialog shown while a save runs is the one that receives the path.
     */
    public MockupOptionsDialog imageSaveDialog;
    /**
     * Routes color choices and names the poster slot being worked on. The color handlers read -1
     * as background, -2 as text color, -3 as text background, -4 as text shadow, and any other
     * value (showPaintMode passes 0) as the paint color. addImageSticker and addStickerWithId also
     * use it as the group key, and request 333 looks up the slot container at this value plus 300.
     */
    public int selectedIndex2 = 0;
    /**
     * Set by runFloodFill and by the discard choice of the new-mockup dialog. While it is true,
     * saveColoringInfo keeps the earlier saved record and image of the design instead of deleting
     * them, and then sets it back to false, so it affects one save only.
     */
    public boolean floodFillRunning = false;
    /**
     * True after the scene button and false after the poster design button; the selected_sticker
     * popup lists stickerViews2 when true and the poster-slot stickers when false.
     */
    public boolean isSceneMode = false;
    /**
     * Last progress seen on either rotation seekbar; onProgressChanged compares new progress with
     * it to pick the rotation direction, then stores the new value.
     */
    public int lastRotation = 0;
    /**
     * Rebuilt by saveColoringInfo from the StickerView children of lay_scene_holder and attached
     * to the saved ColoringInfo; ImageDownloadTask and clearScene replace it with a fresh list.
     */
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    /**
     * Counterpart of stickerModels for AutofitTextRel children, filled in the same pass so both
     * share one order counter.
     */
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();
    /**
     * Background layer. It receives the background color, hosts the ImageTransform view of a
     * background image and type-4 stickers, and SaveSceneTask draws it into the saved image only
     * when backgroundChanged is true.
     */
    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.text_title)
    public TextView text_title;
    @BindView(R.id.horizontal_recycler_view)
    public RecyclerView horizontal_recycler_view;
    @BindView(R.id.edittxt_color)
    public EditText edittxt_color;
    @BindView(R.id.lyactiondone)
    public CustomAppCompatButton imageButton_done;
    @BindView(R.id.rel_selected_color)
    public RelativeLayout rel_selected_color;
    @BindView(R.id.lyactioncolpickerholder)
    public RelativeLayout printing_color_pic;
    @BindView(R.id.current_color)
    public ImageView iv_currentColor;
    @BindView(R.id.colorPicker)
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
    @BindView(R.id.lyactionbgcolor)
    public CustomAppCompatButton lyactionbgcolor;
    @BindView(R.id.lyactionbgtemplate)
    public CustomAppCompatButton lyactionbgtemplate;
    @BindView(R.id.lyactionbgimage)
    public CustomAppCompatButton lyactionbgimage;
    @BindView(R.id.lyactionbgremove)
    public CustomAppCompatButton lyactionbgremove;
    @BindView(R.id.lyactionbgreset)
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
    /**
     * Static image shown outside paint mode; showSceneMode copies the paint view's bitmap into it.
     */
    @BindView(R.id.ivmain)
    public ImageView ivmain;
    /**
     * The size of this holder's first child is taken as the output size for save, share, preview
     * and download, and ImageDownloadTask resizes the holder itself to fit the product image.
     */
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

    /**
     * Paint surface for the product bitmap. Its undoStack and redoStack of bitmaps and its
     * undoPoints and redoPoints stacks are moved between by the undo and redo buttons, and its
     * bitmap is what ivmain shows after painting.
     */
    @BindView(R.id.ffImage)
    public TouchImageView ivImagePaint;

    @BindView(R.id.colortable)
    public TableLayout tableLayout;
    @BindView(R.id.lyactioncolor)
    public CustomAppCompatButton lyactioncolor;
    @BindView(R.id.stickerActionbtnHolder)
    public HorizontalScrollView stickerActionbtnHolder;
    /**
     * State of the background image: scale, rotation, x, y, alpha, its ImageView and its matrix.
     * It is null while there is no background image, and the three gesture listeners return false
     * in that case; setBackgroundBitmap creates it and resetBackground releases it.
     */
    public ImageTransform imageTransform;
    /**
     * Poster-slot stickers of object type 2, each with extraFlag set to the view id of its slot;
     * the sticker's parent container is the view with that id plus 300. ImageDownloadTask and
     * clearScene replace it with a new list.
     */
    public ArrayList<StickerView> stickerViews;
    public ArrayList<String> hexColor;

    /**
     * Zooming container around the layers; its zoom touch listener in onCreate closes sticker and
     * text options, and background loads call resetZoom before placing a new image.
     */
    @BindView(R.id.main_lay)
    public ZoomView main_lay;

    @BindView(R.id.sticker_opt_holder)
    public RelativeLayout sticker_opt_holder;

    @BindView(R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;

    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;

    /**
     * Slide animations for the color picker panel. onCreate loads them just before showPaintMode,
     * which needs showAnimation because it calls showColorPicker, and that starts it.
     */
    public Animation showAnimation, hideAnimation;

    @BindView(R.id.btn_undo)
    public CustomAppCompatButton btn_undo;

    @BindView(R.id.action_btn_holder)
    public LinearLayout action_btn_holder;

    @BindView(R.id.lay_color_palate)
    public LinearLayout lay_color_palate;

    @BindView(R.id.lay_container)
    public FrameLayout lay_container;

    /**
     * Scene layer for type-3 stickers and text items. Its child order is the drawing order, and
     * saveColoringInfo numbers stickers and texts in that order when saving.
     */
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

    @BindView(R.id.btn_joystick)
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

    /**
     * Task that loads the product image; a new instance is created for every load before it is
     * started.
     */
    public ImageDownloadTask templateLoader;

    /**
     * Text items on lay_scene_holder. ImageDownloadTask and clearScene replace the list, onDelete
     * removes from it, and new, duplicated and restored texts are appended.
     */
    public ArrayList<AutofitTextRel> textViews;

    @BindView(R.id.zoom_btn_holder)
    public LinearLayout zoom_btn_holder;
    /**
     * Poster slot id to the stickers in that slot. The list order follows the bring-to-front and
     * send-to-back buttons, with the first entry at the bottom, and an empty list makes the slot
     * show its add-poster icon again.
     */
    public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
    /**
     * Strings matched against poster stickers: poster design mode locks a sticker whose identifier
     * is in the list, and removals take out the sticker's stickerName or identifier.
     */
    public ArrayList<String> colorNames;
    /**
     * Scene stickers of types 3 and 4 created by addImageSticker and addStickerWithType; scene
     * mode, the sticker popup, background mode and SaveSceneTask walk this list.
     */
    public ArrayList<StickerView> stickerViews2;
    /**
     * Same role as colorNames for scene stickers: scene mode locks a sticker whose identifier is
     * listed here.
     */
    public ArrayList<String> fontNames;
    /**
     * Current working color. The picker wheel, palette strip, hex field and color table all write
     * it, and setPaintColor spreads it to the paint view and the preview swatch.
     */
    public int defaultColor = Color.RED;
    /**
     * Per-key color values saved to the model_color column. saveColoringInfo writes each entry as
     * key_value joined by &&, so {1=5, 2=7} becomes 1_5&&2_7, in HashMap iteration order.
     */
    public HashMap<Integer, Integer> colorByKey = new HashMap<>();
    /**
     * Per-key alpha values saved the same way into the model_pattern column.
     */
    public HashMap<Integer, Integer> alphaByKey = new HashMap<>();
    /**
     * Either -1 or R.id.lyactionscene. While it holds the scene id, a zoom touch also takes scene
     * stickers out of edit mode and hides text borders.
     */
    public int editMode = -1;
    /**
     * Drives the color badge in showSceneMode. A fill tap, a redo that leaves more redo steps and
     * paint-color picks set it, and an undo that leaves no undo steps clears it.
     */
    public boolean colorChanged = false;
    /**
     * True once a background color or image is applied. showSceneMode shows the poster badge from
     * it, SaveSceneTask draws lyMainBackground only when it is set, and resetBackground clears it.
     */
    public boolean backgroundChanged = false;
    /**
     * Set by a sticker's delete control so that the next onStickerReleased does not reopen the
     * option bar; onStickerReleased clears it again.
     */
    public boolean backgroundEdited = false;
    /**
     * Property snapshot of the sticker sent to the image editor; request 1501 passes it to
     * addStickerWithType when the edited bitmap comes back.
     */
    public StickerPropertyModel stickerProperties;
    /**
     * Product passed in the intent; its serial is the product id for saving and for the saved
     * images screen, and categories.get(0) names the product image to load.
     */
    public Product itemModel;
    public PersonalizedButtonModel imageLoader;
    /**
     * Images to load, of which ImageDownloadTask reads only index 0. A load starts from the
     * product image name, and a saved design's file path is inserted in front so that it is loaded
     * instead.
     */
    public ArrayList<String> imagePaths;
    public ArrayList<Integer> colorList;
    public ArrayList<StickerHolder> stickerHolders;
    /**
     * Sticker list popup, kept so StickerItemClickListener can dismiss it after a pick.
     */
    public PopupWindow popupWindow;
    /**
     * Font picker dialog opened by btn_more_font; FontChangeListener dismisses it after a choice.
     */
    public FontPickerFragment2 fontDialog;

    /**
     * Current design record, normally the same object as entry 0 of coloringInfos. For the
     * background, tag holds the matrix text, name the color as a decimal string and text the image
     * path or URL.
     */
    public ColoringInfo coloringInfo;
    /**
     * Product image taken from BitmapLoader; its width sets the scale used to turn a tap on the
     * paint view into a bitmap pixel.
     */
    public Bitmap originalBitmap;
    /**
     * Last text opacity progress from seekBar2; showTextControls restores it to the bar when it is
     * not zero.
     */
    public int selectedPosition;
    public int imageWidth;
    public int imageHeight;

    /**
     * Gesture detectors for the background image. The background touch listener feeds every event
     * to all three before rebuilding the matrix, and their listeners only edit imageTransform
     * fields.
     */
    public MoveGestureDetector moveDetector;
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;

    /**
     * Holder id, or selectedIndex2 for user images, to the scene stickers added under it; the list
     * ordering follows the same rules as stickerGroups.
     */
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;
    /**
     * Installed on the paint view by showPaintMode and removed by showSceneMode; it returns true
     * for every event, marking each one consumed.
     */
    public final View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true; // Consume the event to block it
        }
    };

    /**
     * Last background or gallery bitmap that was decoded or loaded.
     */
    public Bitmap backgroundBitmap;

    /**
     * Returns the editor to an empty design and reloads the product image. Poster stickers are
     * detached from their slot containers and scene stickers from lay_scene_holder, coloringInfos
     * is emptied, and a new ImageDownloadTask loads categories.get(0); its onPostExecute then
     * finds no entry 0, creates a fresh ColoringInfo and replaces the sticker and text lists,
     * including stickerViews2, which this method does not reset itself.
     */
    public static void clearScene(FloodFillBaseActivity activity) {
        activity.hideStickerOptions();
        activity.resetBackground();
        // iterate through the stickerViews list and remove each sticker from colorNames, stickerGroups and its holder
        for (StickerView iv : activity.stickerViews) {
            if (activity.colorNames.contains(iv.stickerName)) {
                activity.colorNames.remove(iv.stickerName);
            }
            // The group list is looked up by extraFlag, the slot id; removing the sticker from it
            // here is what the empty-slot check below reads.
            if (activity.stickerGroups != null && activity.stickerGroups.size() > 0) {
                if (activity.stickerGroups.get(iv.extraFlag) != null) {
                    activity.stickerGroups.get(iv.extraFlag).remove(iv);
                }
            }
            // Unlike the check above, this lookup is not null-guarded: it assumes every sticker's
            // extraFlag already has a list in stickerGroups, otherwise it throws a
            // NullPointerException.
            if (activity.stickerGroups.get(iv.extraFlag).size() == 0) {
                ((ImageView) activity.findViewById(iv.extraFlag)).setImageDrawable(ColorCompat.getDrawable(activity, R.drawable.ic_add_poster));
                // The emptied slot's icon, just reset to the add-poster drawable, is raised above
                // the slot's other views.
                activity.findViewById(iv.extraFlag).bringToFront();
            }

            // the sticker's holder layout id is its anchor id plus 300
            RelativeLayout rl = activity.findViewById(iv.extraFlag + 300);
            rl.removeView(iv);
        }
        // iterate through the stickerViews2 list and remove each sticker from fontNames, backgroundStickerMap and lay_scene_holder
        for (StickerView iv : activity.stickerViews2) {
            if (activity.fontNames.contains(iv.stickerName)) {
                activity.fontNames.remove(iv.stickerName);
            }
            if (activity.backgroundStickerMap != null && activity.backgroundStickerMap.size() > 0) {
                if (activity.backgroundStickerMap.get(iv.extraFlag) != null) {
                    activity.backgroundStickerMap.get(iv.extraFlag).remove(iv);
                }
            }
            activity.lay_scene_holder.removeView(iv);
        }

        // Emptying the shared map is what makes the reload below start a new design instead of
        // restoring the old one.
        AppController.getInstance().coloringInfos.clear();
        activity.stickerViews = new ArrayList<StickerView>();
        activity.stickerModels = new ArrayList<StickerPropertyModel>();
        for (AutofitTextRel textView : activity.textViews) {
            activity.lay_scene_holder.removeView(textView);
        }
        activity.textViews = new ArrayList<AutofitTextRel>();
        // Inner-class instance created from this static method through the activity reference.
        activity.templateLoader = activity.new ImageDownloadTask();
        activity.imagePaths = new ArrayList<String>();
        // Only the product image is listed, so a saved file path inserted in front by an earlier
        // load is dropped.
        activity.imagePaths.add(0, activity.itemModel.categories.get(0));
        String[] imageArr = activity.imagePaths.toArray(new String[0]);
        activity.templateLoader.executeOnExecutor(BackgroundTask.EXECUTOR, imageArr);
        // The background, scene and color badges are hidden; showSceneMode sets them again from
        // the flags.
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

    /**
     * Rotation for the background image: each event subtracts the detector's rotation delta from
     * imageTransform.rotation. It only changes the field; the background touch listener rebuilds
     * the matrix from it after all three detectors have run.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        private RotateListener() {
        }
    

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(currentText, "onRotate Move 30");
            // Without a background image there is nothing to rotate, and false is returned.
            if (imageTransform == null)
                return false;

            float r = imageTransform.rotation;
            r -= detector.getRotationDelta();
            imageTransform.rotation = r;

            return true;
        }
    }

    /**
     * setPaintColor clears this before it moves the picker wheel, and the color-model listener in
     * onCreate applies a color only while it is true and then sets it back to true, so a change
     * that arrives between those two points is not routed a second time.
     */
    public boolean firstColorPick = true;

    /**
     * Writes the current design to the databases; SaveSceneTask.doInBackground calls it with the
     * saved PNG path. It snapshots the children of lay_scene_holder into stickerModels and
     * stickerTextInfos, attaches them to entry 0 of coloringInfos, removes the earlier record and
     * image of the design unless floodFillRunning is set, inserts a new COLORING_INFO row, and
     * then stores sticker properties as parallel &&-joined columns and texts as their own rows
     * tied to the new row id. Entry 0 must exist, as it is written without a check first.
     */
    public static void saveColoringInfo(FloodFillBaseActivity activity, String bitmapPath) {
        activity.stickerModels.clear();
        activity.stickerTextInfos.clear();
        // One counter numbers stickers and texts together in child order. For children sticker,
        // text, sticker, the sticker models get viewOrderId 1 and 3 and the text gets maxHeight 2;
        // on reload, texts are keyed by maxHeight to take their place in the stack.
        int c = 0;
        for (int i = 0; i < activity.lay_scene_holder.getChildCount(); i++) {
            if (activity.lay_scene_holder.getChildAt(i) instanceof StickerView) {
                StickerPropertyModel stickerPropertyModel = StickerModelFactory.createPropertyModel((StickerView) (activity.lay_scene_holder.getChildAt(i)));
                c = c + 1;
                stickerPropertyModel.viewOrderId = String.valueOf(c);
                activity.stickerModels.add(stickerPropertyModel);
            } else if (activity.lay_scene_holder.getChildAt(i) instanceof AutofitTextRel) {
                StickerTextInfo textInfo = ((AutofitTextRel)activity.lay_scene_holder.getChildAt(i)).getTextInfo();
                c = c + 1;
                textInfo.maxHeight = c;
                activity.stickerTextInfos.add(textInfo);
            }
        }
        // Empty lists are stored as null so that the restore code's null-or-empty checks skip
        // them.
        if (activity.stickerModels != null && activity.stickerModels.size() > 0) {
            AppController.getInstance().coloringInfos.get(0).propertyModels = activity.stickerModels;
        } else {
            AppController.getInstance().coloringInfos.get(0).propertyModels = null;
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
            // Only a design saved before has a filePath. Its text rows, its row and its image are
            // removed first so this save replaces it rather than adding a second copy.
            if (coloringInfo.filePath != null && !coloringInfo.filePath.equals("") && !activity.floodFillRunning) {
                String coloringId = LocalDatabase.getInstance().getColoringAiByName(activity.coloringInfo.filePath);
                LocalDatabase.getInstance().deleteDesign(coloringId, null, "TEXT_INFO");

                LocalDatabase.getInstance().deleteDesign(null, coloringInfo.filePath, "COLORING_INFO");

                // From Android 10 the stored path is parsed as a Uri and removed with
                // FileUtils.deleteMediaUri; before that it is a file path, and a successful delete
                // is followed by a media scan of the same path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileUtils.deleteMediaUri(activity, Uri.parse(coloringInfo.filePath));
                } else {
                    File paintedImageFile2 = new File(coloringInfo.filePath);
                    if (paintedImageFile2.exists()) {
                        if (paintedImageFile2.delete()) {
                            FileUtils.scanMediaFile(activity, paintedImageFile2.getAbsolutePath());
                        }
                    }
                }
            }
            // Cleared here so the skip applies to a single save.
            activity.floodFillRunning = false;
            // ColoringInfo fields are reused for this table: color takes the personalized model
            // id, fileName the product serial, fontName the product comment and fontPath the
            // landscape flag as text, written below to coloring_id, product_id,
            // product_img_details_str and landscape_flag.
            coloringInfo.type = 0;
            // A null path keeps the earlier filePath, so the row is written under the old name.
            if (bitmapPath != null) {
                coloringInfo.filePath = bitmapPath;
            }
            coloringInfo.color = activity.personalizedModel.id;
            coloringInfo.fileName = activity.itemModel.serial;
            coloringInfo.fontName = activity.itemModel.comment;
            coloringInfo.fontPath = String.valueOf(activity.itemModel.landscapeFlag);
            // Builds key_value pairs joined by &&: the first entry starts the builder and each
            // later one is prefixed with the separator, e.g. {3=10, 4=20} gives 3_10&&4_20.
            StringBuilder s = new StringBuilder();
            for (Map.Entry<Integer, Integer> entry : activity.colorByKey.entrySet()) {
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
            // Background state goes to three columns: coloring_bg_color from name, where
            // String.valueOf writes a null name as the text null, coloring_bg_path from text, and
            // bg_matrix from tag.
            ContentValues values = new ContentValues();
            values.put("coloring_id", coloringInfo.color);
            values.put("coloring_name", coloringInfo.filePath);
            values.put("coloring_bg_color", String.valueOf(coloringInfo.name));
            values.put("coloring_bg_path", coloringInfo.text);
            values.put("coloring_number", Integer.valueOf(coloringInfo.type));
            values.put("product_id", coloringInfo.fileName);
            values.put("model_color", color);
            values.put("model_pattern", pattern);
            values.put("bg_matrix", coloringInfo.tag);
            values.put("product_img_details_str", coloringInfo.fontName);
            values.put("landscape_flag", coloringInfo.fontPath);
            // The row is inserted through ChatDatabase, while the lookups and deletes go through
            // LocalDatabase; the result is only logged.
            int result = ChatDatabase.getInstance().insert("COLORING_INFO", null, values);
            Log.e(activity.currentText, " result "+result);
            // Sticker and text records are tied to the row through this id, found again by the new
            // file path, so both branches below depend on the lookup finding the row just
            // inserted.
            String coloringId = LocalDatabase.getInstance().getColoringAiByName(coloringInfo.filePath);
            // Each sticker property goes into its own column as values joined by &&, so position i
            // in every column belongs to the same sticker: two stickers with uris a and b give
            // a&&b in the uri column and in its copy.
            if (coloringInfo.propertyModels != null && coloringInfo.propertyModels.size() > 0 && coloringId != null) {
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
                for (StickerPropertyModel model : coloringInfo.propertyModels) {
                    if (!stickerUri.toString().equals("")) {
                        stickerUri.append("&&").append(model.stringUri);
                    } else {
                        stickerUri.append(model.stringUri);
                    }

                    // The second uri column receives the same list as the first.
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
                    // The text may be empty, so objectType, never empty, tells a later sticker.
                    if (objectType.length() > 0) {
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

                    Log.e(activity.currentText, " string_uri " + stickerUri +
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
                // The result of updateStickers is only logged.
                DebugLog.logError(" result1 ", result1, activity.currentText);
            }
            else{
                // With no sticker models every sticker column is set to an empty string, so no
                // values from an earlier state stay on the row.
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
                // ParsedIntApplier receives the id and the 2000 offset in both branches, before
                // any text row is inserted.
                ParsedIntApplier.applyParsedInt(coloringId, 2000, LocalDatabase.getInstance());
                for (StickerTextInfo textInfo : coloringInfo.textInfos) {
                    // Each text row's angle field carries the coloring id plus 2000, e.g. id 17
                    // gives 2017; the id must parse as an integer or parseInt throws
                    // NumberFormatException.
                    textInfo.angle = Integer.parseInt(coloringId)+2000;
                    LocalDatabase.getInstance().insertStickerText(textInfo);
                }
            }
            else{
                ParsedIntApplier.applyParsedInt(coloringId, 2000, LocalDatabase.getInstance());
            }
        }

    }

    /**
     * Font picker callback used by btn_more_font: it applies its third argument as the font
     * through setTextFont3 and then closes the dialog.
     */
    public class FontChangeListener implements FontSelectionListener {
    

        @Override
        public void onFontSelected(Typeface typeface, String typefacePath, String typeFaceName, String fontLetters) {

            setTextFont3(typeFaceName);

            if (fontDialog != null) {
                fontDialog.dismiss();
            }
        }
    }
    public ArrayList<StickerHolder> itemList;
    /**
     * View ids hidden by showSceneMode and shown again by the poster design button.
     */
    public ArrayList<Integer> hiddenViewIds;

    /**
     * Static helper StickerLoader uses to rebuild a poster-slot sticker from a saved model. It
     * creates a type-2 StickerView sized to the slot container, registers it in stickerViews and
     * in stickerGroups under model.holderId, switches the slot icon to add-more and leaves the
     * sticker done, locked and highlighted. When the container or bitmap is null nothing is added
     * and the current selectedView is returned, cast to StickerView.
     */
    public static StickerView addPosterSticker(FloodFillBaseActivity floodFillBaseActivity,
                                               RelativeLayout mainBackground,
                                               String identifier,
                                               Bitmap bitmap,
                                               Float rotation,
                                               StickerPropertyModel model) {
        // Only the activity is checked here; the model must be non-null, as its holderId is read
        // to find the slot icon and group.
        Objects.requireNonNull(floodFillBaseActivity);
        if (mainBackground != null && bitmap != null) {
            //Create the StickerView ViewGroup and set the bitmap
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mainBackground.getWidth(), mainBackground.getHeight());
            // Center the sticker in its holder
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Log.e(floodFillBaseActivity.currentText, "addStickerView Move 33");
            floodFillBaseActivity.selectedView = new StickerView(floodFillBaseActivity, rotation,
                    2);
            ((StickerView) floodFillBaseActivity.selectedView).setWidthHeightOfHolderLay(mainBackground.getWidth(),
                    mainBackground.getHeight());
            ((StickerView) floodFillBaseActivity.selectedView).setBitmap(bitmap, model);
            ((StickerView) floodFillBaseActivity.selectedView)
                    .setOperationListener(floodFillBaseActivity.new StickerEventListener(
                            ((StickerView) floodFillBaseActivity.selectedView))
                    );
            // Add the StickerView wrapper to the holder layout
            mainBackground.addView(floodFillBaseActivity.selectedView, params);
            floodFillBaseActivity.stickerViews.add((StickerView) floodFillBaseActivity.selectedView);
            ((ImageView) floodFillBaseActivity.findViewById(model.holderId)).setImageDrawable(
                    ContextColors.getDrawable(floodFillBaseActivity,
                            R.drawable.ic_add_more_poster));
            floodFillBaseActivity.findViewById(model.holderId).bringToFront();
            // An existing non-empty group gets the sticker appended once; otherwise a new one-item
            // list is put under the slot id, replacing any empty list. Group [a] becomes [a, b],
            // while an empty [] becomes [b].
            if (floodFillBaseActivity.stickerGroups != null &&
                    floodFillBaseActivity.stickerGroups.size() > 0 &&
                    floodFillBaseActivity.stickerGroups.get(model.holderId) != null &&
                    floodFillBaseActivity.stickerGroups.get(model.holderId).size() > 0) {
                ArrayList<StickerView> stickerGroup = floodFillBaseActivity.stickerGroups.get(model.holderId);
                if (!stickerGroup.contains(floodFillBaseActivity.selectedView)) {
                    stickerGroup.add((StickerView) floodFillBaseActivity.selectedView);
                }
            } else {
                ArrayList<StickerView> stickerGroup = new ArrayList<>();
                stickerGroup.add((StickerView) floodFillBaseActivity.selectedView);
                floodFillBaseActivity.stickerGroups.put(model.holderId, stickerGroup);
            }
            ((StickerView) floodFillBaseActivity.selectedView).identifier = identifier;
            ((StickerView) floodFillBaseActivity.selectedView).setIsDone(true);
            ((StickerView) floodFillBaseActivity.selectedView).setInEdit(false);
            ((StickerView) floodFillBaseActivity.selectedView).setInHighLight(true);
            ((StickerView) floodFillBaseActivity.selectedView).setLocked(true);
        }
        return ((StickerView) floodFillBaseActivity.selectedView);
    }

    /**
     * Adds a user image as a type-3 scene sticker filling the holder, with a blank property model,
     * a random identifier and extraFlag set to selectedIndex2, and registers it in stickerViews2
     * and in backgroundStickerMap under selectedIndex2. Unlike the other add methods it does not
     * set the done, edit, highlight or lock states. With a null holder or bitmap nothing is added
     * and selectedView is returned cast.
     */
    public final StickerView addImageSticker(RelativeLayout mainBackground,
                                             Bitmap bitmap,
                                             Float rotation) {

        if (mainBackground != null && bitmap != null) {
            //Create the StickerView ViewGroup and set the bitmap
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mainBackground.getWidth(), mainBackground.getHeight());
            // Center the sticker in its holder
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Log.e(currentText, "addStickerView Move 33");
            selectedView = new StickerView(this, rotation,
                    3);
            ((StickerView) selectedView).setWidthHeightOfHolderLay(mainBackground.getWidth(),
                    mainBackground.getHeight());
            ((StickerView) selectedView).setImageBitmap(bitmap);
            ((StickerView) selectedView)
                    .setOperationListener(new StickerEventListener(
                            ((StickerView) selectedView))
                    );
            // Add the StickerView wrapper to the holder layout
            mainBackground.addView(selectedView, params);
            ((StickerView) selectedView).setStickerPropertyModel(new StickerPropertyModel());
            ((StickerView) selectedView).extraFlag = selectedIndex2;
            ((StickerView) selectedView).identifier = UUID.randomUUID().toString();
            if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 &&
                    backgroundStickerMap.get(selectedIndex2) != null &&
                    backgroundStickerMap.get(selectedIndex2).size() > 0) {
                ArrayList<StickerView> stickerGroup = backgroundStickerMap.get(selectedIndex2);
                if (!stickerGroup.contains(selectedView)) {
                    stickerGroup.add((StickerView) selectedView);
                }
            } else {
                ArrayList<StickerView> stickerGroup = new ArrayList<>();
                stickerGroup.add((StickerView) selectedView);
                backgroundStickerMap.put(selectedIndex2, stickerGroup);
            }
            stickerViews2.add((StickerView) selectedView);
        }
        return ((StickerView) selectedView);
    }

    /**
     * Adds a sticker of the given object type with saved or edited properties: onActivityResult
     * uses type 4 on lyMainBackground and type 3 on lay_scene_holder, and StickerLoader uses type
     * 3. The sticker joins stickerViews2 and is grouped in backgroundStickerMap under
     * model.holderId, so model must not be null, and it is left done, locked and highlighted;
     * callers that want it editable change those states afterwards.
     */
    public final StickerView addStickerWithType(RelativeLayout mainBackground,
                                                Bitmap bitmap,
                                                Float rotation,
                                                int type,
                                                StickerPropertyModel model) {

        if (mainBackground != null && bitmap != null) {
            //Create the StickerView ViewGroup and set the bitmap
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mainBackground.getWidth(), mainBackground.getHeight());
            // Center the sticker in its holder
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Log.e(currentText, "addStickerView Move 33");
            selectedView = new StickerView(this, rotation,
                    type);
            ((StickerView) selectedView).setWidthHeightOfHolderLay(mainBackground.getWidth(),
                    mainBackground.getHeight());
            ((StickerView) selectedView).setBitmap(bitmap, model);
            ((StickerView) selectedView)
                    .setOperationListener(new StickerEventListener(
                            ((StickerView) selectedView))
                    );
            // Add the StickerView wrapper to the holder layout
            mainBackground.addView(selectedView, params);
            stickerViews2.add((StickerView) selectedView);
            if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 &&
                    backgroundStickerMap.get(model.holderId) != null &&
                    backgroundStickerMap.get(model.holderId).size() > 0) {
                ArrayList<StickerView> stickerGroup = backgroundStickerMap.get(model.holderId);
                if (!stickerGroup.contains(selectedView)) {
                    stickerGroup.add((StickerView) selectedView);
                }
            } else {
                ArrayList<StickerView> stickerGroup = new ArrayList<>();
                stickerGroup.add((StickerView) selectedView);
                backgroundStickerMap.put(model.holderId, stickerGroup);
            }
            ((StickerView) selectedView).setIsDone(true);
            ((StickerView) selectedView).setInEdit(false);
            ((StickerView) selectedView).setInHighLight(true);
            ((StickerView) selectedView).setLocked(true);
        }
        return ((StickerView) selectedView);
    }

    /**
     * Places a poster image in slot selectedIndex2 as a type-2 sticker with the given identifier.
     * The view whose id equals selectedIndex2 must be an ImageView, as it is cast to switch to the
     * add-more icon, and the sticker joins stickerViews and stickerGroups under the same id.
     */
    public final StickerView addStickerWithId(RelativeLayout mainBackground,
                                              String identifier,
                                              Bitmap bitmap,
                                              Float rotation) {

        if (mainBackground != null && bitmap != null) {
            //Create the StickerView ViewGroup and set the bitmap
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    mainBackground.getWidth(), mainBackground.getHeight());
            // Center the sticker in its holder
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Log.e(currentText, "addStickerView Move 33");
            selectedView = new StickerView(this, rotation,
                    2);
            ((StickerView) selectedView).setWidthHeightOfHolderLay(mainBackground.getWidth(),
                    mainBackground.getHeight());
            ((StickerView) selectedView).setImageBitmap(bitmap);
            ((StickerView) selectedView)
                    .setOperationListener(new StickerEventListener(
                            ((StickerView) selectedView))
                    );
            // Add the StickerView wrapper to the holder layout
            mainBackground.addView(selectedView, params);
            stickerViews.add((StickerView) selectedView);
            ((StickerView) selectedView).setStickerPropertyModel(new StickerPropertyModel());
            // Chained assignment: extraFlag is set to selectedIndex2 and the same value is kept as
            // posterCount, so the holder ImageView looked up next is the one whose view id equals
            // selectedIndex2.
            int posterCount = ((StickerView) selectedView).
                    extraFlag = selectedIndex2;
            ((StickerView) selectedView).identifier = identifier;
            ((ImageView) findViewById(posterCount)).setImageDrawable(
                    ContextColors.getDrawable(this,
                            R.drawable.ic_add_more_poster));
            findViewById(selectedIndex2).bringToFront();
            if (stickerGroups != null && stickerGroups.size() > 0 &&
                    stickerGroups.get(selectedIndex2) != null &&
                    stickerGroups.get(selectedIndex2).size() > 0) {
                ArrayList<StickerView> stickerGroup = stickerGroups.get(selectedIndex2);
                if (!stickerGroup.contains(selectedView)) {
                    stickerGroup.add((StickerView) selectedView);
                }
            } else {
                ArrayList<StickerView> stickerGroup = new ArrayList<>();
                stickerGroup.add((StickerView) selectedView);
                stickerGroups.put(selectedIndex2, stickerGroup);
            }
        }
        return ((StickerView) selectedView);
    }

    public void onEditText() {
        openTextEditor();
    }

    /**
     * Opens TextActivity for the selected text item with request code 908 and sets isEditing so
     * that the result updates that item instead of adding a new one. Nothing happens when the
     * selection is null or not a text item.
     */
    public final void openTextEditor() {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                isEditing = true;
                StickerTextInfo model = ((AutofitTextRel) selectedView).getTextInfo();
                Intent intent = new Intent(FloodFillBaseActivity.this, TextActivity.class);
                // These keys are the contract with TextActivity and with case 908 in
                // onActivityResult: text is filled from fontPath, fontName from label, wi from
                // shadowX, he from maxHeight, shadowColor and shadowProg from paddingX and
                // paddingY, bgDrawable from fontId, bgColor from type, bgAlpha from alpha and
                // rotation from scale.
                Bundle bundle = new Bundle();
                bundle.putFloat("X", model.posX);
                bundle.putFloat("Y", model.posY);
                bundle.putInt("wi", model.shadowX);
                bundle.putInt("he", model.maxHeight);

                bundle.putString("text", model.fontPath);
                bundle.putString("fontName", model.label);
                bundle.putInt("tColor", model.color);
                bundle.putInt("tAlpha", model.opacity);
                bundle.putInt("shadowColor", model.paddingX);
                bundle.putInt("shadowProg", model.paddingY);
                bundle.putString("bgDrawable", model.fontId);
                bundle.putInt("bgColor", model.type);
                bundle.putInt("bgAlpha", model.alpha);
                bundle.putFloat("rotation", model.scale);
                intent.putExtras(bundle);
                startActivityForResult(intent, 908);
            }
        }
    }

    /**
     * Leaves scene editing. Every sticker in backgroundStickerMap is marked done, out of edit,
     * unhighlighted and locked, the main button bar returns with the painting title, and text
     * borders are hidden; showSceneMode and the back button from the scene options call it.
     */
    public final void finishStickerEditing() {
        editMode = -1;
        btn_layControls.setVisibility(View.GONE);
        if (lay_container.getVisibility() == View.VISIBLE) {
            lay_container.setVisibility(View.GONE);
        }
        hideStickerOptions();
        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> iter = backgroundStickerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ArrayList<StickerView>> entry = iter.next();
            ArrayList<StickerView> stickerGroup = entry.getValue();
            for (StickerView stickerView : stickerGroup) {
                stickerView.setIsDone(true);
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
                stickerView.setLocked(true);
            }
        }
        // update UI
        lybackgroundoptholder.setVisibility(View.GONE);
        lybtnholder.setVisibility(View.VISIBLE);
        lysceneoptionholder.setVisibility(View.GONE);
        imageButton_done.setVisibility(View.GONE);
        text_title.setText(getString(R.string.painting));
        drawer_indicator.setBackgroundResource(R.color.transparent);
        drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.green),
                PorterDuff.Mode.SRC_IN);

        hideTextMain(lay_scene_holder);
        if (textViews != null && textViews.size() > 0) {
            for (AutofitTextRel textView : textViews) {
                if (textView.borderVisible) {
                    // setBorderVisibility also sets the field, so it follows the
                    // view's actual state rather than assuming false.
                    textView.setBorderVisibility(false);
                }
            }
        }
    }

    /**
     * Shows the main button bar with the painting title and hides sticker and background panels;
     * unlike finishStickerEditing it leaves sticker and text states as they are.
     */
    public final void showPaintingOptions() {
        editMode = -1;
        hideStickerOptions();
        // update UI
        lybackgroundoptholder.setVisibility(View.GONE);
        lybtnholder.setVisibility(View.VISIBLE);
        hide_sticker_option.setVisibility(View.GONE);
        imageButton_done.setVisibility(View.GONE);
        text_title.setText(getString(R.string.painting));
        drawer_indicator.setBackgroundResource(R.color.transparent);
        drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.green),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Enters painting: scene stickers leave edit mode, the paint view replaces ivmain and gets the
     * touch blocker, and the picker opens with index 0, so picks go to the paint color branch.
     * onCreate calls it near its end, so the screen opens in this mode.
     */
    public final void showPaintMode() {
        // update UI
        drawer_indicator.setBackgroundResource(R.color.green);
        drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.white),
                PorterDuff.Mode.SRC_IN);
        hideStickerOptions();
        if (stickerViews2 != null && stickerViews2.size() > 0) {
            for (StickerView stickerView : stickerViews2) {
                stickerView.setInEdit(false);
            }
        }
        lybtnholder.setVisibility(View.GONE);
        action_btn_holder.setVisibility(View.VISIBLE);
        imageButton_done.setVisibility(View.VISIBLE);
        ivImagePaint.setVisibility(View.VISIBLE);
        ivImagePaint.setOnTouchListener(blockTouchListener);
        ivImagePaint.invalidate();
        ivmain.setVisibility(View.GONE);

        showColorPicker(0);
    }

    /**
     * Stores selectedIndex in selectedIndex2 on every call but sets up and slides in the picker
     * panel only while it is hidden, so a call while it is shown only changes the target. Index -1
     * keeps the background layer visible while picking; any other index hides it, and the scene
     * layer is hidden either way.
     */
    public final void showColorPicker(int selectedIndex) {
        selectedIndex2 = selectedIndex;
        if (printing_color_pic
                .getVisibility() == View.GONE) {
            // The close button and the text color, background and shadow panels are hidden here;
            // the text tools in onClick show their own panel when they open the picker.
            btnclosepicker.setVisibility(View.GONE);
            printing_color_pic.setVisibility(View.VISIBLE);
            colorShow.setVisibility(View.GONE);
            bgShow.setVisibility(View.GONE);
            sadowShow.setVisibility(View.GONE);
            lay_scene_holder.setVisibility(View.INVISIBLE);
            if (selectedIndex == -1) {
                lyMainBackground.setVisibility(View.VISIBLE);
            } else {
                lyMainBackground.setVisibility(View.INVISIBLE);
            }
            printing_color_pic.startAnimation(showAnimation);
            imageButton_done.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spreads one color to the picker's recent color, the paint view, the selected-color panel and
     * the preview drawable, and clears firstColorPick before moving the picker wheel.
     */
    public final void setPaintColor(int backgroundColor) {
        defaultColor = backgroundColor;
        picker.setRecentColor(backgroundColor);
        ivImagePaint.setColor(backgroundColor);
        rel_selected_color.setBackgroundColor(defaultColor);
        iv_currentColor.setImageDrawable(new ColorDrawable(backgroundColor));
        firstColorPick = false;
        // For black and for the one other color int tested here, the wheel is set to white
        // instead; any other color moves the wheel to that color.
        if (backgroundColor == -15658735 || backgroundColor == Color.BLACK) {
            picker.setColor(Color.parseColor("#ffffff"));
        } else {
            picker.setColor(backgroundColor);
        }
    }

    /**
     * Commits paint mode and returns to the main screen. Stickers and texts leave edit mode, the
     * painted bitmap is copied into ivmain, the picker slides away, and the badges are set from
     * colorChanged, from whether any scene sticker or text item exists, and from
     * backgroundChanged. It also calls showPaintingOptions and finishStickerEditing, which repeat
     * some of these steps.
     */
    public final void showSceneMode() {
        hideStickerOptions();
        // update UI
        btn_layControls.setVisibility(View.GONE);
        if (lay_container.getVisibility() == View.VISIBLE) {
            lay_container.setVisibility(View.GONE);
        }
        lay_scene_holder.setVisibility(View.VISIBLE);
        lyMainBackground.setVisibility(View.VISIBLE);
        if (hiddenViewIds.size() > 0) {
            for (Integer layId : hiddenViewIds) {
                findViewById(layId).setVisibility(View.GONE);
            }
        }
        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> iter = backgroundStickerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ArrayList<StickerView>> entry = iter.next();
            ArrayList<StickerView> stickerGroup = entry.getValue();
            for (StickerView stickerView : stickerGroup) {
                stickerView.setIsDone(true);
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
                stickerView.setLocked(true);
            }
        }
        boolean hasVisibleStickerGroups = false;
        // The background image stops taking touches, so it can only be moved again after a new
        // setBackgroundBitmap call attaches its listener.
        if (imageTransform != null && imageTransform.view != null) {
            imageTransform.view.setOnTouchListener(null);
        }
        if (stickerViews2 != null && stickerViews2.size() > 0) {
            hasVisibleStickerGroups = true;
            for (StickerView stickerView : stickerViews2) {
                stickerView.setIsDone(true);
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
        }

        // The background badge shows when any scene sticker or text item exists; the flag starts
        // from the sticker result and the text check can only turn it on.
        boolean hasVisibleTextGroups = hasVisibleStickerGroups;
        hideTextMain(lay_scene_holder);
        if (textViews != null && textViews.size() > 0) {
            hasVisibleTextGroups = true;
            for (AutofitTextRel textView : textViews) {
                if (textView.borderVisible) {
                    textView.setBorderVisibility(false);
                }
            }
        }

        action_btn_holder.setVisibility(View.GONE);
        ivImagePaint.setOnTouchListener(null);
        ivImagePaint.setVisibility(View.GONE);
        ivmain.setVisibility(View.VISIBLE);
        // ivmain shows the painted result while the paint view is hidden.
        ivmain.setImageBitmap(ivImagePaint.getmBitmap());
        imageButton_done.setVisibility(View.GONE);
        text_title.setVisibility(View.VISIBLE);
        text_title.setText(getString(R.string.painting));
        drawer_indicator.setBackgroundResource(R.color.transparent);
        drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.green),
                PorterDuff.Mode.SRC_IN);
        lybtnholder.setVisibility(View.VISIBLE);

        if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.startAnimation(hideAnimation);
            printing_color_pic.setVisibility(View.GONE);
        }
        editMode = -1;
        showPaintingOptions();
        finishStickerEditing();
        if (colorChanged) {
            img_color_badge.setVisibility(View.VISIBLE);
        } else {
            img_color_badge.setVisibility(View.INVISIBLE);
        }
        if (hasVisibleTextGroups) {
            img_background_badge.setVisibility(View.VISIBLE);
        } else {
            img_background_badge.setVisibility(View.INVISIBLE);
        }
        if (backgroundChanged) {
            img_poster_badge.setVisibility(View.VISIBLE);
        } else {
            img_poster_badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pinch scaling for the background image: the scale is multiplied by the detector's factor and
     * clamped to 0.1 through 10, e.g. 8 times 1.5 gives 12, stored as 10.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e(currentText, "onScale Move 15");
            if (imageTransform == null)
                return false;

            float scale = imageTransform.scale;
            scale *= detector.getScaleFactor();
            imageTransform.scale = scale;

            imageTransform.scale = Math.max(0.1f,
                    Math.min(imageTransform.scale, 10.0f));
            return true;
        }
    }

    /**
     * Orientation code from the intent: onCreate locks landscape for 2 and portrait for 3, the
     * product details flow picks its screen by the same codes, and it is passed to the picker,
     * editor and saved images screens.
     */
    public int orientation;
    /**
     * Drag for the background image: the detector's focus movement is added to imageTransform.x
     * and y, which the matrix places the image centre at.
     */
    public class MoveListener extends
            MoveGestureDetector.MoveGestureListener {
    

        @Override
        public boolean onMove(MoveGestureDetector d) {
            Log.e(currentText, "onMove Move 29");
            ImageTransform transform = imageTransform;
            if (transform == null)
                return false;
            PointF delta = d.focusDelta;
            transform.x += delta.x;
            transform.y += delta.y;

            return true;
        }
    }
    /**
     * Opens the saved images grid for this product with the FLOOD_FILL folder under request code
     * 42; a result carrying IS_FROM_SAVED replaces the current design with the chosen one.
     */
    public void openSavedImages() {
        File appDir = FileUtils.getFilesSubdir(FloodFillBaseActivity.this, "FLOOD_FILL");
        Intent intent = new Intent(FloodFillBaseActivity.this, SavedImagesGridActivity.class);
        intent.putExtra("orientation", orientation);
        intent.putExtra("ismockup", true);
        intent.putExtra("product_id", itemModel.serial);
        intent.putExtra("poster_folder", appDir.getAbsolutePath());
        intent.putExtra("personalizedBtnModel", personalizedModel);
        startActivityForResult(intent, 42);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Clears the background color and, when a background image exists, releases it and clears the
     * saved matrix, color and path. If only a color was set there is no transform, so
     * coloringInfo.name keeps its color string.
     */
    public final void resetBackground() {
        lyMainBackground.setBackgroundColor(16777215);
        if(imageTransform!=null){
            imageTransform.release();
            imageTransform = null;
            coloringInfo.tag = null;
            coloringInfo.name = "";
            coloringInfo.text = null;
        }
        backgroundChanged = false;
    }
    /**
     * Replaces the background image with a new ImageTransform over lyMainBackground. forLoad true
     * restores a saved design: the saved matrix in coloringInfo.tag is applied and touch is turned
     * off. False starts from the identity matrix and keeps the gesture listener so the user can
     * place the image. A null bitmap only shows a toast.
     */
    public final void setBackgroundBitmap(Bitmap bitmap, boolean forLoad) {
        if(bitmap != null){
            // resetBackground clears coloringInfo.tag when a previous image existed, so the saved
            // matrix below is found only when no background image was present before this call.
            resetBackground();
            imageTransform = new ImageTransform(this, bitmap, lyMainBackground);
            imageTransform.view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Log.e(currentText, "onTouch 65");
                        // All three detectors see each event first and update imageTransform; the
                        // matrix is then rebuilt from those fields.
                        scaleDetector.onTouchEvent(motionEvent);
                        rotateDetector.onTouchEvent(motionEvent);
                        moveDetector.onTouchEvent(motionEvent);
                    if (imageTransform == null) {
                        return false;
                    }
                    // w and h are half the scaled size, so scaling, rotating about that point and
                    // translating by (x - w, y - h) puts the image centre at (x, y). A 200 by 100
                    // image at scale 2 gives w 200 and h 100, so x 500, y 300 translates by 300,
                    // 200.
                    float w = imageTransform.width * imageTransform.scale / 2;
                    float h = imageTransform.height * imageTransform.scale / 2;
                    imageTransform.matrix.reset();
                    imageTransform.matrix.postScale(imageTransform.scale, imageTransform.scale);
                    imageTransform.matrix.postRotate(imageTransform.rotation, w, h);
                    imageTransform.matrix.postTranslate(imageTransform.x - w, imageTransform.y - h);
                    imageTransform.view.setImageMatrix(imageTransform.matrix);

                    Matrix matrix = imageTransform.matrix;
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // The nine matrix values are kept as text in the form [a, b, ...] in
                    // coloringInfo.tag, which saveColoringInfo writes to bg_matrix.
                    imageTransform.matrixString = Arrays.toString(values);

                    coloringInfo.tag = imageTransform.matrixString;
                    imageTransform.view.setAlpha(imageTransform.alpha);
                    return true;
                }
            });

            if (coloringInfo != null) {// restores the saved matrix
                String matrixText = coloringInfo.tag;
                if (matrixText != null) {
                    // Strips the brackets that Arrays.toString added and splits on commas;
                    // Float.parseFloat trims the space left after each comma.
                    matrixText = matrixText.substring(1, matrixText.length() - 1);
                    String[] values = matrixText.split(",");
                    List<String> list = Arrays.asList(values);

                    float[] loadvalues = new float[list.size()];
                    for (int j = 0; j < list.size(); j++) {
                        loadvalues[j] = Float.parseFloat(list.get(j));
                    }
                    imageTransform.matrix.reset();
                    // Without forLoad the matrix stays reset to identity even when a saved string
                    // exists.
                    if(forLoad){
                        imageTransform.matrix.setValues(loadvalues);
                    }
                    imageTransform.view.setImageMatrix(imageTransform.matrix);
                    if(imageTransform != null){
                        if(imageTransform.view != null){
                            if(forLoad){
                                //if load from item remove touch listener because its position & transform properties are already set
                                imageTransform.view.setOnTouchListener(null);
                            }
                        }
                    }
                }
            }
            // The background view is raised above its siblings in lyMainBackground.
            imageTransform.view.bringToFront();
            imageTransform.view.refreshDrawableState();

            backgroundChanged = true;
        }else {
            Toast.makeText(this, " background bitmap null ", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Listener callback from a text item, also called by btn_txt_stkrdelete after it removes the
     * view; it only drops the selection from textViews and hides the text tool panel, leaving view
     * removal to the caller.
     */
    @Override
    public void onDelete() {
        textViews.remove(selectedView);
        if (lay_TextMain.getVisibility() == View.VISIBLE) {
        lay_TextMain.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the picker to its standard tab: the color wheel and recent strip show, the standard
     * tab is marked selected in black and the others grey, and the strip is refilled from
     * getPaletteColors.
     */
    public final void resetColorPalette(){
        lay_color_palate.setVisibility(View.GONE);
        edit_hex_holder.setVisibility(View.GONE);
        lay_col_pat_holder.setVisibility(View.GONE);
        colorPicker_holder.setVisibility(View.VISIBLE);
        model_opacity_holder.setVisibility(View.GONE);
        horizontal_recycler_view.setVisibility(View.VISIBLE);

        picker.setRecentColor(defaultColor);

        btn_standard.setSelected(true);
        btn_standard.setPressed(true);
        btn_opacity.setSelected(false);
        btn_opacity.setPressed(false);
        btn_hex.setSelected(false);
        btn_hex.setPressed(false);
        btn_recent.setSelected(false);
        btn_recent.setPressed(false);
        btn_pattern.setSelected(false);
        btn_pattern.setPressed(false);
        btn_palate.setSelected(false);
        btn_palate.setPressed(false);

        btn_standard.setTextColor(Color.BLACK);
        btn_opacity.setTextColor(Color.GRAY);
        btn_hex.setTextColor(Color.GRAY);
        btn_recent.setTextColor(Color.GRAY);
        btn_pattern.setTextColor(Color.GRAY);
        btn_palate.setTextColor(Color.GRAY);

        recentColors.clear();
        recentColors.addAll(getPaletteColors());
        colorAdapter.notifyDataSetChanged();
    }
    /**
     * Detaches a sticker from the lists that track it and from its parent. Object type 3 is a
     * scene sticker and leaves stickerViews2, fontNames, backgroundStickerMap and
     * lay_scene_holder, and the layer button hides once no scene stickers remain; any other type
     * is handled as a poster-slot sticker, restoring the add-poster icon when its slot empties.
     * The sticker option panels are hidden afterwards.
     */
    public final void removeSticker(StickerView stickerview) {
        if (stickerview != null && stickerview.getObjectType() == 3) {
            stickerViews2.remove(stickerview);
            fontNames.remove(stickerview.stickerName);
            if(backgroundStickerMap != null && backgroundStickerMap.size() > 0){
                if(backgroundStickerMap.get(stickerview.extraFlag)!= null) {
                    backgroundStickerMap.get(stickerview.extraFlag).remove(stickerview);
                }
            }
            lay_scene_holder.removeView(stickerview);
            if (stickerViews2.size() == 0)
                btn_layControls.setVisibility(View.GONE);
        }else {
            stickerViews.remove(stickerview);
            colorNames.remove(stickerview.stickerName);
            if(stickerGroups != null && stickerGroups.size() > 0){
                if(stickerGroups.get(stickerview.extraFlag)!= null) {
                    stickerGroups.get(stickerview.extraFlag).remove(stickerview);
                }
            }

            if(stickerGroups != null && stickerGroups.get(stickerview.extraFlag).size() == 0){
                ImageView plus_img = (findViewById(stickerview.extraFlag));
                plus_img.setImageDrawable(ContextColors.getDrawable(FloodFillBaseActivity.this,
                        R.drawable.ic_add_poster));
                (findViewById(stickerview.extraFlag)).bringToFront();
            }
            // the sticker's container id is the poster view id offset by 300
            ((RelativeLayout) findViewById(stickerview.extraFlag + 300)).removeView(stickerview);
        }
        poster_option_btn.setVisibility(View.GONE);
        selected_sticker.setVisibility(View.GONE);
        sticker_inner_opt.setVisibility(View.GONE);
        stickerActionbtnHolder.setVisibility(View.GONE);
        hide_sticker_option.setVisibility(View.GONE);
    }
    /**
     * Sends a sticker's bitmap to the image editor through AppController.bitmap with request code
     * 1501, keeps its properties in stickerProperties and removes its view from lay_scene_holder;
     * request 1501 adds the edited image back as a new sticker. Without read storage permission
     * nothing happens.
     */
    public final void editStickerInEditor(StickerView stickerview) {

        if (AppUtils.checkReadStoragePermission(this)) {
            AppController.getInstance().bitmap = stickerview.getBitmap();
            ImageEditor_Activity.startEditor(FloodFillBaseActivity.this, "", "Sticker", orientation, 0, "0", 1501);
            stickerProperties = StickerModelFactory.createPropertyModel(stickerview);
            lay_scene_holder.removeView(stickerview);
        }
    }
    /**
     * Offers the top and bottom buttons only when the sticker's group holds more than one sticker,
     * looked up by extraFlag in backgroundStickerMap for scene stickers and in stickerGroups
     * otherwise. The sticker becomes the selection either way.
     */
    public final void showStickerLayerOptions(StickerView stickerview) {

        if(stickerview != null && stickerview.getObjectType() == 3){
            selectedView = stickerview;
            if(backgroundStickerMap != null && backgroundStickerMap.get(stickerview.extraFlag) != null && backgroundStickerMap.get(stickerview.extraFlag).size() > 1){
                lyActionsTopBottom.setVisibility(View.VISIBLE);
                setSceneOptionsVisible(false);
            }else {
                Toast.makeText(FloodFillBaseActivity.this,getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }
        }else {
            selectedView = stickerview;
            if(stickerGroups != null && stickerGroups.get(stickerview.extraFlag) != null && stickerGroups.get(stickerview.extraFlag).size() > 1){
                lyActionsTopBottom.setVisibility(View.VISIBLE);
                setSceneOptionsVisible(false);
            }else {
                Toast.makeText(FloodFillBaseActivity.this,getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Toggles the sticker option bar: when it is open, the first open sub-panel in the order move,
     * zoom, rotate, opacity, layer order is closed and the scene options return, and with none
     * open the bar collapses. When the bar is closed it opens again, with the arrow drawable
     * swapped each time.
     */
    public void hideCollageOption1(View view) {
        if (stickerActionbtnHolder.getVisibility() == View.VISIBLE) {
            if (move_btn_holder.getVisibility() == View.VISIBLE) {
                move_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else if (zoom_btn_holder.getVisibility() == View.VISIBLE) {
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else if (rotate_btn_holder.getVisibility() == View.VISIBLE) {
                rotate_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else if (lyActionsOpacity.getVisibility() == View.VISIBLE) {
                lyActionsOpacity.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else if (lyActionsTopBottom.getVisibility() == View.VISIBLE) {
                lyActionsTopBottom.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(true);
            } else {
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setBackgroundResource(R.drawable.sticler_opt_up);
            }
        } else {
            selected_sticker.setVisibility(View.VISIBLE);
            sticker_inner_opt.setVisibility(View.VISIBLE);
            stickerActionbtnHolder.setVisibility(View.VISIBLE);
            hide_sticker_option.setBackgroundResource(R.drawable.sticler_opt_down);
        }

    }
    /**
     * Hides the color picker and every sticker option panel; it changes visibility only, not
     * sticker state.
     */
    public final void hideStickerOptions() {
        printing_color_pic.setVisibility(View.GONE);
        poster_option_btn.setVisibility(View.GONE);
        selected_sticker.setVisibility(View.GONE);
        sticker_inner_opt.setVisibility(View.GONE);
        stickerActionbtnHolder.setVisibility(View.GONE);
        hide_sticker_option.setVisibility(View.GONE);
        lyActionsTopBottom.setVisibility(View.GONE);
        lyActionsOpacity.setVisibility(View.GONE);
        rotate_btn_holder.setVisibility(View.GONE);
        move_btn_holder.setVisibility(View.GONE);
        zoom_btn_holder.setVisibility(View.GONE);
        sticker_opt_name.setVisibility(View.GONE);
        txt_tab_holder.setVisibility(View.GONE);
    }
    /**
     * Saves the scene through SaveSceneTask with floodFillRunning set, so this save keeps the
     * earlier record of the design; params receives the result.
     */
    public void runFloodFill(int w, int h, FillParams params) {
        floodFillRunning = true;
        BackgroundTask task = new SaveSceneTask("FLOOD_FILL", w, h, params);
        task.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
    /**
     * Ids of text items, as strings, that stay untouchable in scene mode.
     */
    public ArrayList<String> fontPaths;

    /**
     * Click handler for the sticker, paint, background and save buttons. The step codes passed to
     * StickerView.applyStep follow the buttons: 7 up, 8 down, 6 left, 5 right, 3 zoom in, 4 zoom
     * out; the rotation seekbars use 1.
     */
    public void myClickHandler(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_move_down:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyStep(8, 0.0F);
                }
                break;

            case R.id.btn_move_left:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyStep(6, 0.0F);
                }
                break;

            case R.id.btn_move_right:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyStep(5, 0.0F);
                }
                break;

            case R.id.btn_move_up:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyStep(7, 0.0F);
                }
                break;

            case R.id.btn_pick:
                // Switches the paint view to color pick mode; a picked color goes through
                // setPaintColor, and the next fill tap switches back to fill mode.
                ivImagePaint.setModel(TouchImageView.PaintMode.PICKCOLOR);
                ivImagePaint.setOnColorPickListener(new TouchImageView.OnColorPickListener() {
                    @Override
                    public void onColorPicked(int color) {
                        setPaintColor(color);
                    }
                });
                break;

            case R.id.btn_redo: {
                boolean hasRedo = false;
                TouchImageView paintView = ivImagePaint;
                Objects.requireNonNull(paintView);
                try {
                    // A copy of the current bitmap goes on the undo stack before the redo bitmap
                    // replaces it, so undo can bring it back; the point stacks move in step and
                    // the history listener gets both sizes. peek on an empty Stack throws, which
                    // the catch treats as nothing to redo.
                    if (paintView.redoStack.peek() != null) {
                        Stack<Bitmap> undoStack = paintView.undoStack;
                        Bitmap bitmap = paintView.currentBitmap;
                        undoStack.push(bitmap.copy(bitmap.getConfig(), true));
                        paintView.currentBitmap = paintView.redoStack.pop();
                        paintView.setImageDrawable(new BitmapDrawable(paintView.getResources(), paintView.currentBitmap));
                        TouchImageView.OnHistoryChangeListener listener = paintView.historyListener;
                        if (listener != null) {
                            listener.onHistoryChanged(paintView.undoStack.size(), paintView.redoStack.size());
                        }
                        Stack<Point> redoPoints = paintView.redoPoints;
                        if (redoPoints != null && !redoPoints.empty()) {
                            paintView.undoPoints.push(paintView.redoPoints.pop());
                        }
                        hasRedo = !paintView.redoStack.empty();
                    }
                } catch (Exception e) {
                    // peek() on an empty stack throws; nothing to redo
                }
                // colorChanged is set only when redo steps remain after this one; otherwise it
                // keeps its value.
                if (hasRedo) {
                    colorChanged = true;
                }
                break;
            }

            case R.id.btn_undo: {
                boolean hasUndo;
                TouchImageView paintView = ivImagePaint;
                Objects.requireNonNull(paintView);
                try {
                    // Mirror of redo: the current bitmap is copied to the redo stack and the top
                    // of the undo stack becomes current.
                    if (paintView.undoStack.peek() != null) {
                        Stack<Bitmap> redoStack = paintView.redoStack;
                        Bitmap bitmap = paintView.currentBitmap;
                        redoStack.push(bitmap.copy(bitmap.getConfig(), true));
                        paintView.currentBitmap = paintView.undoStack.pop();
                        paintView.setImageDrawable(new BitmapDrawable(paintView.getResources(), paintView.currentBitmap));
                        TouchImageView.OnHistoryChangeListener listener = paintView.historyListener;
                        if (listener != null) {
                            listener.onHistoryChanged(paintView.undoStack.size(), paintView.redoStack.size());
                        }
                        Stack<Point> undoPoints = paintView.undoPoints;
                        if (undoPoints != null && !undoPoints.empty()) {
                            paintView.redoPoints.push(paintView.undoPoints.pop());
                        }
                        hasUndo = !paintView.undoStack.empty();
                    } else {
                        hasUndo = false;
                    }
                } catch (Exception e) {
                    // peek() on an empty stack throws; nothing to undo
                    hasUndo = false;
                }
                // Once no undo steps remain, colorChanged is cleared, which hides the color badge
                // in showSceneMode.
                if (!hasUndo) {
                    colorChanged = false;
                }
                break;
            }

            case R.id.lyshowpreview:
                imageButton_done.setVisibility(View.VISIBLE);
                text_title.setVisibility(View.VISIBLE);
                text_title.setText(getString(R.string.preview));
                hideStickerOptions();
                lybtnholder.setVisibility(View.GONE);
                break;

            // Lists stickers in a popup anchored to the pressed button: scene stickers in scene
            // mode, otherwise every poster-slot sticker flattened from stickerGroups in map
            // iteration order. Picking one selects it through StickerItemClickListener.
            case R.id.selected_sticker: {
                final PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setBackgroundDrawable(new BitmapDrawable(
                        getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.background_tab)));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupDismissListener(this));
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupLayout = inflater.inflate(R.layout.printing_popup_listview_design_page, null, false);
                ListView listView = (ListView) popupLayout.findViewById(R.id.listview_sticker_reset);
                ImageButton popup_close_btn = (ImageButton) popupLayout.findViewById(R.id.btn_close_popup);
                listView.setDividerHeight(0);

                Iterator<Map.Entry<Integer, ArrayList<StickerView>>> it = stickerGroups.entrySet().iterator();
                ArrayList<StickerView> allStickers = new ArrayList<>();
                while (it.hasNext()) {
                    Map.Entry<Integer, ArrayList<StickerView>> pair = it.next();
                    allStickers.addAll(pair.getValue());
                }

                StickerAdapter adapter = isSceneMode ? new StickerAdapter(this, this, R.layout.printing_popup_linearlay, stickerViews2, R.id.selected_sticker) : new StickerAdapter(this, this, R.layout.printing_popup_linearlay, allStickers, R.id.selected_sticker);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new StickerItemClickListener(R.id.selected_sticker));

                popupWindow.setContentView(popupLayout);

                popupWindow.setFocusable(true);
                final int flags = FileUtils.NO_FLAGS;

                // The popup is a third of the screen width, e.g. 360 px on a 1080 px wide display.
                popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup_close_btn.setOnClickListener(new PopupCloseListener(this));
                this.popupWindow = popupWindow;
                ly_popup_close.setVisibility(View.VISIBLE);

                this.popupWindow.showAtLocation(v, 85, 0, 0);
                break;
            }

            case R.id.btn_sticker_reset:
                if (selectedView != null) {
                    if (selectedView instanceof StickerView) {
                        ((StickerView) selectedView).resetTransform();
                    }
                }
                break;

            // selectedView must be a StickerView here, as it is cast for removeSticker.
            case R.id.btn_stickerdelete:
                if (selectedView != null) {
                    removeSticker((StickerView) selectedView);
                }
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                break;

            case R.id.btn_stickeredit:
                if (selectedView != null) {
                    editStickerInEditor((StickerView) selectedView);
                }
                lyActionsOpacity.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);

                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);

                break;

            // Move, rotate and zoom each close the other sub-panels and then toggle their own;
            // while one is open the scene options are hidden.
            case R.id.btn_stickermove:
                rotate_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);

                if (move_btn_holder.getVisibility() == View.VISIBLE) {
                    move_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else {
                    move_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Movement");
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(false);
                }
                break;

            case R.id.btn_stickerrotate:
                zoom_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);

                lyActionsOpacity.setVisibility(View.GONE);

                if (rotate_btn_holder.getVisibility() == View.VISIBLE) {
                    rotate_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else {
                    rotate_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Rotation");
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(false);
                }
                break;

            case R.id.btn_stickerzoom:
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);

                if (zoom_btn_holder.getVisibility() == View.VISIBLE) {
                    zoom_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else {
                    zoom_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Zoom in/out");
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(false);
                }
                break;

            case R.id.btn_topbottomsticker:
                if (selectedView != null) {
                    showStickerLayerOptions((StickerView) selectedView);
                }
                break;

            // The opacity bar starts at the sticker's current alpha, and onProgressChanged passes
            // later changes to setCustomAlpha.
            case R.id.btn_transparency:
                if (selectedView != null) {
                    if (selectedView instanceof StickerView) {
                        opacity_seekbar.setProgress(((StickerView) selectedView).alpha);
                    }
                }
                lyActionsOpacity.setVisibility(View.VISIBLE);
                lyActionsTopBottom.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(false);
                break;

            case R.id.btn_zoom_in:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyStep(3, 0.0F);
                }
                break;

            case R.id.btn_zoom_out:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyStep(4, 0.0F);
                }
                break;

            // Background mode: scene stickers stop being edited or highlighted and text items stop
            // taking touches before the background options show.
            case R.id.lyactionbackground:
                text_title.setVisibility(View.VISIBLE);
                text_title.setText(getString(R.string.background));
                hideStickerOptions();

                if (stickerViews2 != null && stickerViews2.size() > 0) {
                    for (StickerView sticker : stickerViews2) {
                        sticker.setInEdit(false);
                        sticker.setInHighLight(false);
                    }
                }
                hideTextMain(lay_scene_holder);
                if (textViews != null && textViews.size() > 0) {
                    for (AutofitTextRel textEditor : textViews) {
                        if (textEditor.touchEnabled) {
                            // touchEnabled takes the value that setTouchEnabled returns.
                            textEditor.touchEnabled = textEditor.setTouchEnabled(false);
                        }
                    }
                }
                imageButton_done.setVisibility(View.VISIBLE);
                lybtnholder.setVisibility(View.GONE);
                lybackgroundoptholder.setVisibility(View.VISIBLE);
                break;

            // Index -1 routes picker choices to the background color.
            case R.id.lyactionbgcolor:
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);

                txt_tab_holder.setVisibility(View.GONE);
                showColorPicker(-1);
                lybackgroundoptholder.setVisibility(View.GONE);
                break;

            // Request code 1 returns a picked file path, which becomes the background image.
            case R.id.lyactionbgimage:
                if (AppUtils.checkReadStoragePermission(this)) {
                    lybackgroundoptholder.setVisibility(View.GONE);
                    Intent bgIntent = new Intent(this,
                            ImagePickerActivity.class);
                    bgIntent.putExtra("itemmodel", this.itemModel);
                    bgIntent.putExtra("orientation", this.orientation);
                    bgIntent.putExtra("order_id", "");
                    startActivityForResult(bgIntent, 1);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                break;

            // Remove and reset both clear the background the same way.
            case R.id.lyactionbgremove:
                resetBackground();
                break;

            case R.id.lyactionbgreset:
                resetBackground();
                break;

            case R.id.lyactionbgtemplate: {
                lybackgroundoptholder.setVisibility(View.GONE);
                Intent bgIntent = new Intent(this,
                        PresetImagesActivity.class);
                // The second "type" put overwrites this one, so only personalizedModel.type reaches the
                // picker.
                bgIntent.putExtra("type", "background");
                bgIntent.putExtra("startwith", "background");
                bgIntent.putExtra("type", personalizedModel.type);
                bgIntent.putExtra("orientation", this.orientation);
                startActivityForResult(bgIntent, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            }

            case R.id.lyactioncancel:
                showPaintingOptions();
                break;

            case R.id.lyactioncancel_scene:
                showPaintingOptions();
                break;

            case R.id.lyactioncolor:
                showPaintMode();
                break;

            case R.id.lyactiondone:
                showSceneMode();
                break;

            // The size of main_img_holder's first child is the output size; the last flag is false
            // here and true for share.
            case R.id.lyactiondownloadimg: {
                int height = main_img_holder.getChildAt(0).getHeight();
                int width = main_img_holder.getChildAt(0).getWidth();

                imageSaveDialog = MockupOptionsDialog.newInstance(2, null, null, null, null);
                imageSaveDialog.setImageSize(height, width, false);
                imageSaveDialog.show(getSupportFragmentManager(), "dialog");

                break;
            }

            // Request code 20007 returns a picked image, which is added as a scene sticker rather
            // than a background.
            case R.id.lyactiongalleryimg:
                if (AppUtils.checkReadStoragePermission(this)) {
                    Intent pickIntent = new Intent(this,
                            ImagePickerActivity.class);
                    pickIntent.putExtra("itemmodel", this.itemModel);
                    pickIntent.putExtra("orientation", this.orientation);
                    pickIntent.putExtra("order_id", "");
                    startActivityForResult(pickIntent, 20007);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
                break;

            // Before a new mockup the user either saves the current one first or discards it; both
            // paths end in clearScene, the save path only once the save result arrives.
            case R.id.lyactionnew_poster: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setTitle("Create a fresh mockup");
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.content = getResources().getString(R.string.create_new_and_save_previous);
                builder.negativeText = getResources().getString(R.string.dlg_cancel);

                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        relative_loder_center.setVisibility(View.VISIBLE);
                        int height = main_img_holder.getChildAt(0).getHeight();
                        int width = main_img_holder.getChildAt(0).getWidth();

                        BackgroundTask task = new SaveSceneTask("FLOOD_FILL", height, width, new FillParams() {
                            @Override
                            public void onResult(Boolean isFilled, String message) {
                                relative_loder_center.setVisibility(View.GONE);
                                clearScene(FloodFillBaseActivity.this);
                            }
                        });
                        task.execute(BackgroundTask.EXECUTOR, new String[0]);
                    }

                    @Override
                    public void onNegativeClick(ConfirmDialog dialog) {
                        // Discarding sets floodFillRunning, so the next save does not delete the
                        // previous design's record and image; the flag stays set until that save.
                        floodFillRunning = true;
                        clearScene(FloodFillBaseActivity.this);
                    }
                };

                builder.build().show();
                break;
            }

            // Poster design mode: views hidden in scene mode show again and poster stickers become
            // editable, locked only when their identifier is in colorNames.
            case R.id.lyactionposterdesign:
                hideStickerOptions();
                isSceneMode = false;

                if (hiddenViewIds.size() > 0) {
                    for (int hiddenViewId : hiddenViewIds) {
                        findViewById(hiddenViewId).setVisibility(View.VISIBLE);
                    }
                }

                for (Map.Entry<Integer, ArrayList<StickerView>> entry : stickerGroups.entrySet()) {
                    for (StickerView item : entry.getValue()) {
                        item.setIsDone(false);
                        boolean locked = colorNames.contains(item.identifier);
                        item.setLocked(locked);
                    }
                }

                lybtnholder.setVisibility(View.GONE);
                imageButton_done.setVisibility(View.VISIBLE);
                break;

            case R.id.lyactionpreview: {
                int height = main_img_holder.getChildAt(0).getHeight();
                int width = main_img_holder.getChildAt(0).getWidth();

                imageSaveDialog = MockupOptionsDialog.newInstance(2, null, null, null, null);
                imageSaveDialog.setImageSize(height, width, false);
                imageSaveDialog.show(getSupportFragmentManager(), "dialog");

                break;
            }

            // Saves the composed scene at the first child's size; the loader hides when the result
            // arrives, whether or not the save succeeded.
            case R.id.lyactionsave: {
                relative_loder_center.setVisibility(View.VISIBLE);

                int height = main_img_holder.getChildAt(0).getHeight();
                int width = main_img_holder.getChildAt(0).getWidth();

                BackgroundTask task = new SaveSceneTask("FLOOD_FILL", height, width, new FillParams() {
                    @Override
                    public void onResult(Boolean isFilled, String message) {
                        relative_loder_center.setVisibility(View.GONE);
                    }
                });
                task.execute(BackgroundTask.EXECUTOR, new String[0]);
                break;
            }

            case R.id.lyactionsaved_poster:
                openSavedImages();

                break;

            // Scene mode: scene stickers become editable and highlighted, locked when listed in
            // fontNames, and text items take touches unless their id is in fontPaths.
            case R.id.lyactionscene:
                editMode = R.id.lyactionscene;
                btn_layControls.setVisibility(View.VISIBLE);
                text_title.setVisibility(View.VISIBLE);
                text_title.setText(getString(R.string.scene));

                isSceneMode = true;
                hideStickerOptions();

                if (stickerViews2 != null && stickerViews2.size() > 0) {
                    for (StickerView sticker : stickerViews2) {
                        sticker.setInEdit(false);
                        sticker.setIsDone(false);
                        boolean doesContains = fontNames.contains(sticker.identifier);
                        sticker.setLocked(doesContains);
                        sticker.setInHighLight(true);
                    }
                }

                if (textViews != null && textViews.size() > 0) {
                    for (AutofitTextRel textEditor : textViews) {
                        textEditor.setBorderVisibility(false);
                        textEditor.setHighLighterVisibility(true);
                        String textId = String.valueOf(textEditor.getId());
                        if (fontPaths.contains(textId)) {
                            textEditor.touchEnabled = textEditor.setTouchEnabled(false);
                        } else {
                            textEditor.touchEnabled = textEditor.setTouchEnabled(true);
                        }
                    }
                }
                imageButton_done.setVisibility(View.VISIBLE);
                lybtnholder.setVisibility(View.GONE);
                lysceneoptionholder.setVisibility(View.VISIBLE);
                break;

            case R.id.lyactionshareimg: {
                int height = main_img_holder.getChildAt(0).getHeight();
                int width = main_img_holder.getChildAt(0).getWidth();
                imageSaveDialog = MockupOptionsDialog.newInstance(2, null, null, null, null);
                imageSaveDialog.setImageSize(height, width, true);
                imageSaveDialog.show(getSupportFragmentManager(), "dialog");
                break;
            }

            case R.id.lyactionsticker: {
                Intent intent = new Intent(this,
                        PresetImagesActivity.class);
                intent.putExtra("type", "foreground");
                intent.putExtra("startwith", personalizedModel.folderName);
                // The second "type" put overwrites the "foreground" value above, so the picker
                // receives personalizedModel.type.
                intent.putExtra("type", personalizedModel.type);
                intent.putExtra("orientation", this.orientation);
                startActivityForResult(intent, 20008);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }

            case R.id.lyactiontext:
                // defaults for a new text sticker
                fontName = "";
                textAlpha = 100;
                textColor = Color.parseColor("#000000");
                shadowColor = Color.parseColor("#ff0000");
                shadowProgress = 0;
                bgAlpha = 0;
                bgDrawable = "0";
                rotation = 0.0F;
                bgColor = Color.parseColor("#2196F3");
                openTextEditor(lay_scene_holder);
                break;

            // Send to back: the view moves to the bottom and the group list is reordered so its
            // first entry is the bottom sticker, e.g. [a, b, c] with b selected becomes [b, a, c].
            // A sticker already first returns early.
            case R.id.lyimgbottom: {
                lyActionsTopBottom.setVisibility(View.GONE);

                StickerView.sendToBack(selectedView);

                ArrayList<StickerView> clickedGroup;
                if (((StickerView) selectedView).getObjectType() == 3) {
                    clickedGroup = backgroundStickerMap.get(((StickerView) selectedView).extraFlag);
                } else {
                    clickedGroup = stickerGroups.get(((StickerView) selectedView).extraFlag);
                }

                int selectedViewIndex = clickedGroup.indexOf(selectedView);
                if (selectedViewIndex == 0) {
                    return;
                }
                if (clickedGroup.size() > selectedViewIndex && selectedViewIndex != -1) {
                    clickedGroup.add(0, clickedGroup.remove(selectedViewIndex));
                }
                break;
            }

            // Bring to front: the sticker moves to the end of its group list, e.g. [a, b, c] with
            // b selected becomes [a, c, b]; one already last returns early.
            case R.id.lyimgtop: {
                lyActionsTopBottom.setVisibility(View.GONE);
                selectedView.bringToFront();
                ArrayList<StickerView> clickedGroup;
                if (((StickerView) selectedView).getObjectType() == 3) {
                    clickedGroup = backgroundStickerMap.get(((StickerView) selectedView).extraFlag);
                } else {
                    clickedGroup = stickerGroups.get(((StickerView) selectedView).extraFlag);
                }

                int selectedViewIndex = clickedGroup.indexOf(selectedView);
                if (selectedViewIndex == clickedGroup.size() - 1) {
                    return;
                }
                if (clickedGroup.size() > selectedViewIndex && selectedViewIndex != -1) {
                    StickerView moved = clickedGroup.remove(selectedViewIndex);
                    clickedGroup.add(clickedGroup.size(), moved);
                }
                break;
            }

            // Fetches product details for the current serial and, once loaded, opens the landscape
            // flip screen for orientation 2 or the store coupon screen for orientation 3; other
            // codes open nothing.
            case R.id.lyproductdetails: {
                Objects.requireNonNull(AppConfig.getInstance());
                String url = String.format("http://api.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", PrefsManager.getInstance(this).getCurrency());

                new ProductFetcher(false, url + itemModel.serial, this, new ItemSelectionListener() {
                    @Override
                    public void onItemsLoaded(ArrayList<Product> arrayList, int i, List<String> list) {
                        FloodFillBaseActivity activity = FloodFillBaseActivity.this;
                        switch (activity.orientation) {
                            case 2:
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                Intent flipIntent = new Intent(FloodFillBaseActivity.this, FlipActivityLandscape.class);
                                flipIntent.putExtra("position", 0);
                                flipIntent.putExtra("item", arrayList);
                                flipIntent.putExtra("URL", "");
                                flipIntent.putExtra("isfromcart", true);
                                FloodFillBaseActivity.this.startActivityForResult(flipIntent, 1023);
                                FloodFillBaseActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            case 3:
                                StoreWiseCouponFlipActivity.launch(0, arrayList, activity, null, true);
                                break;
                        }
                    }

                    @Override
                    public void onSelect(Product product) {
                    }

                    @Override
                    public void onIndexChanged(int i) {
                    }
                });
                break;
            }

            default:
                break;
        }
    }

    public final void setSceneOptionsVisible(final boolean visible) {
        if (visible) {
            this.lysceneoptionholder.setVisibility(View.VISIBLE);
        } else {
            this.lysceneoptionholder.setVisibility(View.GONE);
        }
    }


    /**
     * Runs when a text item is touched, rotated or scaled down. It keeps the view in hostView and
     * closes an open sticker option bar, returning scene stickers to highlighted. For a text item
     * it leaves that item as the only one with a border and copies its style into the text tool
     * fields so the font list and background swatch match it.
     */
    public final void selectItem(View v, String type) {
        hostView = v;
        type.equals("hideboder");

        int visi = poster_option_btn.getVisibility();
        if (visi == View.VISIBLE) {
            poster_option_btn.setVisibility(View.GONE);
            selected_sticker.setVisibility(View.GONE);
            sticker_inner_opt.setVisibility(View.GONE);
            stickerActionbtnHolder.setVisibility(View.GONE);
            hide_sticker_option.setVisibility(View.GONE);
            if (stickerViews2 != null && stickerViews2.size() > 0) {
                for (StickerView preViousSticker : stickerViews2) {
                    preViousSticker.setInEdit(false);
                    preViousSticker.setInHighLight(true);
                }
            }
        }

        if (v instanceof AutofitTextRel) {
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel preViousText : textViews) {
                    preViousText.setBorderVisibility(false);
                    preViousText.setHighLighterVisibility(true);
                }
            }

            selectedView = v;
            AutofitTextRel selectedText = (AutofitTextRel) v;
            selectedText.setBorderVisibility(true);
            lay_TextMain.setVisibility(View.GONE);

            selectedText.getTextColor();
            fontName = selectedText.getFontName();
            textColor = selectedText.getTextColor();
            shadowColor = selectedText.getTextShadowColor();
            shadowProgress = selectedText.getTextShadowProg();
            textAlpha = selectedText.getTextAlpha();
            bgDrawable = selectedText.getBgDrawable();
            bgAlpha = selectedText.getBgAlpha();
            rotation = v.getRotation();
            bgColor = ((AutofitTextRel) v).getBgColor();

            String[] fontNames1 = getResources().getStringArray(R.array.fonts_array);
            styleHelper.selectedPosition = 0;
            styleHelper.notifyDataSetChanged();
            // The loop continues after a match, so the last array entry with that name is the one
            // selected.
            for (int i = 0; i < fontNames1.length; i++) {
                if (fontNames1[i].equals(fontName)) {
                    styleHelper.selectedPosition = i;
                    styleHelper.notifyDataSetChanged();
                }
            }
            // A background drawable of 0 or an alpha of 0 selects swatch 500, which the
            // no-background button also uses; otherwise the number after btxt is the swatch, e.g.
            // btxt12 selects 12.
            if (bgDrawable.equals("0") || bgAlpha == 0) {
                colorSet.setSelectedPosition(500);
            } else {
                int sColor = Integer.parseInt(bgDrawable.replace("btxt", ""));
                colorSet.setSelectedPosition(sColor);
            }
        }
    }

    /**
     * Dispatches results by request code: 333 saved poster for a slot, 908 text editor, 2019 save
     * dialog path, 42 saved design, 20008 preset sticker, 20006 log only, 20007 gallery sticker,
     * 20003 background template, 1501 edited sticker, 1 background image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 333:
                if (requestCode == 333 && resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.e(currentText, ".else...onActivityResult..requestCode.." + requestCode + "" +
                              " resultCode " + resultCode + " data " + data);
                        final String savedImagePath = data.getStringExtra("IS_FROM_SAVED");
                        final String posterAi = data.getStringExtra("poster_ai");

                        ArrayList<StickerPropertyModel> arrayList = data.getParcelableArrayListExtra("arraylist_spm");

                        // With saved sticker models, the slot's current stickers are removed first
                        // and the models are reloaded from their files on the main thread; the
                        // poster itself is added once they finish.
                        if (arrayList != null && arrayList.size() > 0) {
                            Log.e(currentText, "arrayList_mockup_sv " + arrayList.size());
                            // The slot comes from the first model's slotIndex, and the iterator's
                            // remove keeps the group list consistent while it is walked.
                            if (stickerGroups != null && stickerGroups.size() > 0 && stickerGroups.get(arrayList.get(0).slotIndex) != null) {
                                Iterator<StickerView> it = stickerGroups.get(arrayList.get(0).slotIndex).iterator();
                                while (it.hasNext()) {
                                    StickerView preViousSticker = it.next();
                                    stickerViews.remove(preViousSticker);
                                    it.remove();

                                    // the sticker container of a poster slot has the slot's id plus 300
                                    ((RelativeLayout) findViewById(preViousSticker.extraFlag + 300)).removeView(preViousSticker);
                                }

                            }
                            new StickerLoader(null, arrayList, true, new ActionCallback() {
                                @Override
                                public void onSuccess() {
                                    // The poster bitmap is decoded from the returned path and
                                    // placed in slot selectedIndex2 with the returned identifier,
                                    // only when that identifier is non-empty.
                                    textLayout = (RelativeLayout) findViewById(selectedIndex2 + 300);
                                    previewBitmap = BitmapFactory.decodeFile(new File(savedImagePath).getAbsolutePath());
                                    if (posterAi != null && !posterAi.equals("")) {
                                        if (textLayout != null && previewBitmap != null) {
                                            addStickerWithId(textLayout, posterAi, previewBitmap, 4f);
                                        }
                                    }

                                }

                                @Override
                                public void onFailure() {
                                }
                            }).start();
                        } else {
                            textLayout = (RelativeLayout) findViewById(selectedIndex2 + 300);

                            previewBitmap = BitmapFactory.decodeFile(new File(savedImagePath).getAbsolutePath());
                            if (posterAi != null && !posterAi.equals("")) {
                                if (textLayout != null && previewBitmap != null) {
                                    addStickerWithId(textLayout, posterAi, previewBitmap, 4f);
                                }
                            }
                        }

                    }
                }
                break;
            case 908:

                // The returned bundle is read into a new StickerTextInfo and also into the style
                // fields; the defaults apply when TextActivity leaves a key out.
                if (data != null) {
                    Bundle b = data.getExtras();

                    StickerTextInfo stickerTextInfo = new StickerTextInfo();
                    stickerTextInfo.posX = b.getFloat("X", 0.0F);
                    stickerTextInfo.posY = b.getFloat("Y", 0.0F);
                    stickerTextInfo.shadowX = b.getInt("wi", BitmapUtils.dpToPx(this, 200));
                    stickerTextInfo.maxWidth = b.getInt("he", BitmapUtils.dpToPx(this, 200));
                    stickerTextInfo.text = b.getString("text", "");
                    stickerTextInfo.fontName = b.getString("fontName", "");
                    stickerTextInfo.color = b.getInt("tColor", Color.parseColor("#4149b6"));
                    stickerTextInfo.opacity = b.getInt("tAlpha", 100);
                    stickerTextInfo.shadowColor = b.getInt("shadowColor", Color.parseColor("#7641b6"));
                    stickerTextInfo.paddingY = b.getInt("shadowProg", 5);
                    stickerTextInfo.type = b.getInt("bgColor", 0);
                    stickerTextInfo.fontId = b.getString("bgDrawable", "0");
                    stickerTextInfo.alpha = b.getInt("bgAlpha", 255);
                    stickerTextInfo.scale = b.getFloat("rotation", 0);
                    stickerTextInfo.tag = b.getString("field_two", "");
                    Log.e("double tab 22", "" + b.getFloat("X", 0.0F) + " ," + b.getFloat("Y", 0.0F) + "");
                    fontName = b.getString("fontName", "");
                    textColor = b.getInt("tColor", Color.parseColor("#4149b6"));
                    shadowColor = b.getInt("shadowColor", Color.parseColor("#7641b6"));
                    shadowProgress = b.getInt("shadowProg", 0);
                    textAlpha = b.getInt("tAlpha", 100);
                    bgDrawable = b.getString("bgDrawable", "0");
                    bgAlpha = b.getInt("bgAlpha", 255);
                    rotation = b.getFloat("rotation", 0);
                    bgColor = b.getInt("bgColor", 0);

                    // isEditing decides between updating the selected text item and adding a new
                    // one with a generated id and this activity as listener, in which case the
                    // opacity, shadow and background bars are reset.
                    if (isEditing) {
                        ((AutofitTextRel) selectedView).setTextInfo(stickerTextInfo,false);
                        ((AutofitTextRel) selectedView).setBorderVisibility(true);
                        isEditing = false;
                    } else {
                        AutofitTextRel text = new AutofitTextRel(this);

                        selectedView = text;
                        textViews.add(text);
                        lay_scene_holder.addView(text);
                        btn_layControls.setVisibility(View.VISIBLE);
                        text.setTextInfo(stickerTextInfo,false);
                        text.setId(View.generateViewId());
                        text.listener = this;
                        text.setBorderVisibility(true);

                        seekBar2.setProgress(100);
                        seekBar_shadow.setProgress(0);
                        seekBar3.setProgress(0);

                    }

                    // The style list is told the selected item's text so it can show it.
                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        StickerTextInfo info = ((AutofitTextRel) selectedView).getTextInfo();
                        styleHelper.selectedText = info.text;
                        styleHelper.notifyDataSetChanged();

                    }

                }

                break;
            case 2019:
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null && b.containsKey("Mode")) {
                            b.getString("Mode");
                            String path = b.getString("path");
                            if (path != null && !path.equals("")) {
                                if (imageSaveDialog != null) {
                                    imageSaveDialog.setFilePath(path);
                                }
                            }
                        }

                    }

                }
                break;
            // A saved design replaces the current one: poster-slot stickers are detached, entry 0
            // of coloringInfos becomes the returned record, and the loader restarts with the
            // design's file path at index 0.
            case 42:

                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null && b.containsKey("IS_FROM_SAVED")) {
                            //hide all sticker options here
                            hideStickerOptions();
                            resetBackground();
                            for (StickerView sView : stickerViews) {
                                colorNames.remove(sView.identifier);
                                if (stickerGroups != null && stickerGroups.size() > 0 && stickerGroups.get(sView.extraFlag) != null) {
                                    stickerGroups.get(sView.extraFlag).remove(sView);
                                }
                                if (stickerGroups.get(sView.extraFlag).size() == 0) {
                                    ((ImageView) findViewById(sView.extraFlag)).setImageDrawable(ContextColors.getDrawable(this, R.drawable.ic_add_poster));
                                    findViewById(sView.extraFlag).bringToFront();
                                }
                                ((RelativeLayout) findViewById(sView.extraFlag + 300)).removeView(sView);
                            }

                            AppController.getInstance().coloringInfos.clear();
                            stickerViews=new ArrayList<>();
                            stickerModels=new ArrayList<>();
                            coloringInfo = (ColoringInfo) b.getParcelable("IS_FROM_SAVED");
                            AppController.getInstance().coloringInfos.put(0,coloringInfo);

                            templateLoader = new ImageDownloadTask();
                            if (coloringInfo != null && coloringInfo.filePath != null && !coloringInfo.filePath.equals("")) {
                                // New paths go in front, so earlier entries stay behind index 0,
                                // which is the only one the loader reads.
                                imagePaths.add(0, coloringInfo.filePath);
                            }
                            String[] videoUrls = imagePaths.toArray(new String[0]);
                            templateLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, videoUrls);
                        }

                    }

                }
                break;

            case 20008:

                // A preset sticker is loaded by its returned location and added as a scene sticker
                // by ImageLoadCallback; cancelling shows the scene options again.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    String presetImage = b.getString("PRESET_IMAGE");

                    ImageLoader.getInstance().loadImage(presetImage, new ImageLoadCallback("sticker", false));
                } else {
                    setSceneOptionsVisible(true);
                }

                break;
            case 20006:

                if (resultCode == RESULT_OK) {
                    Log.e(currentText, "newTextAdded null newBitmapAdded null");
                } else {

                    setSceneOptionsVisible(true);
                }

                break;
            case 20007:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    // The selected-images key is only tested for; the path itself comes from the
                    // path extra.
                    if (b != null && b.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String path = b.getString("path");
                        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                relative_loder_center.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                backgroundBitmap = loadedImage;
                                if (lay_scene_holder != null && loadedImage != null) {
                                    addImageSticker(lay_scene_holder, loadedImage, 4f);
                                    imageButton_done.setVisibility(View.VISIBLE);
                                    btn_layControls.setVisibility(View.VISIBLE);
                                }
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {

                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                                relative_loder_center.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    setSceneOptionsVisible(true);
                }

                break;

            case 20003:

                // A background template: zoom is reset, its location goes into coloringInfo.text
                // with the color cleared, and ImageLoadCallback passes fitToScreen false so the
                // image starts untransformed.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    String presetImage = b.getString("PRESET_IMAGE");
                    main_lay.resetZoom();

                    ColoringInfo source = coloringInfo;
                    // set source image path
                    source.text = presetImage;
                    source.name = "";

                    ImageLoader.getInstance().loadImage(presetImage, new ImageLoadCallback("bg", false));
                } else {

                    lybackgroundoptholder.setVisibility(View.GONE);
                    lybtnholder.setVisibility(View.VISIBLE);
                }

                break;
            case 1501:

                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null && b.containsKey("Mode")) {
                            String mode = b.getString("Mode");
                            String path = b.getString("path");
                            // Mode BG returns the image to lyMainBackground as a type-4 sticker;
                            // any other mode returns it to the scene as an editable, unlocked
                            // type-3 sticker. An empty path means the edited bitmap is in
                            // AppController.bitmap.
                            if (mode.equals("BG")) {

                                if (path.equals("") && lyMainBackground != null && AppController.getInstance().bitmap != null) {
                                    addStickerWithType(lyMainBackground, AppController.getInstance().bitmap, 4f, 4, stickerProperties);
                                } else {
                                    try {
                                        // Paths containing content: are opened through the content
                                        // resolver; anything else is decoded as a file path.
                                        if (path.contains("content:")) {
                                            previewBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));

                                        } else {
                                            previewBitmap = BitmapFactory.decodeFile(new File(path)
                                                  .getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (lyMainBackground != null && previewBitmap != null) {
                                        addStickerWithType(lyMainBackground, previewBitmap, 4f, 4, stickerProperties);
                                    }
                                }

                            } else {
                                if (path.equals("") && lay_scene_holder != null && AppController.getInstance().bitmap != null) {
                                    StickerView sticker = addStickerWithType(lay_scene_holder, AppController.getInstance().bitmap, 4f, 3, stickerProperties);
                                    sticker.setInEdit(true);
                                    sticker.setLocked(false);
                                    sticker.setInHighLight(false);
                                } else {
                                    try {
                                        if (path.contains("content:")) {
                                            previewBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));

                                        } else {
                                            previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (previewBitmap != null && lay_scene_holder != null) {
                                        StickerView sticker = addStickerWithType(lay_scene_holder, previewBitmap, 4f, 3, stickerProperties);
                                        sticker.setInEdit(true);
                                        sticker.setLocked(false);
                                        sticker.setInHighLight(false);
                                    }

                                }
                            }
                        }

                    }
                }

                break;
            case 1:

                // A picked background image: its path goes into coloringInfo.text, the matrix
                // starts from identity because forLoad is false, and the done button appears.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String path = b.getString("path");
                        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                relative_loder_center.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                main_lay.resetZoom();

                                ColoringInfo source = coloringInfo;
                                // set source image path
                                source.text = path;
                                source.name = "";

                                setBackgroundBitmap(loadedImage, false);
                                imageButton_done.setVisibility(View.VISIBLE);

                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {

                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                                relative_loder_center.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {

                    lybackgroundoptholder.setVisibility(View.GONE);
                    lybtnholder.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }


    }

    /**
     * Backs out one level at a time, checking in order: the spotlight, paint mode with its picker
     * open (committed through showSceneMode), a picker opened elsewhere, the background options,
     * the scene options, and finally the exit dialog, whose choices FloodFillLoadCallback handles.
     */
    @Override
    public void onBackPressed() {
        editMode = -1;
        if (spotlightView != null && spotlightView.isspotlightvisible) {
            spotlightView.dismiss();
        }
        else if (printing_color_pic.getVisibility() == View.VISIBLE && ivImagePaint.getVisibility() == View.VISIBLE) {
                showSceneMode();
        }  else if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.setVisibility(View.GONE);
        } else if (lybackgroundoptholder.getVisibility() == View.VISIBLE) {
            showPaintingOptions();
        } else if (lysceneoptionholder.getVisibility() == View.VISIBLE) {
            finishStickerEditing();
        } else if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.startAnimation(hideAnimation);
            printing_color_pic.setVisibility(View.GONE);
            ivImagePaint.setOnTouchListener(null);
            lay_scene_holder.setVisibility(View.VISIBLE);
            lyMainBackground.setVisibility(View.VISIBLE);
            action_btn_holder.setVisibility(View.GONE);
            imageButton_done.setVisibility(View.GONE);
            text_title.setVisibility(View.GONE);
            drawer_indicator.setBackgroundResource(R.color.transparent);
            drawer_indicator.setColorFilter(ContextColors.getColor(this, R.color.green), PorterDuff.Mode.SRC_IN);
            lybtnholder.setVisibility(View.VISIBLE);
        } else {
            String message = getString(R.string.close_creation_t_shirt);

            ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
            builder.setMessage(message);
            builder.saveText = getResources().getString(R.string.dlg_save_exit);
            builder.exitText = getResources().getString(R.string.dlg_exit);
            builder.cancelText = getResources().getString(R.string.dlg_cancel);
            builder.listener = new FloodFillLoadCallback(this);
            builder.build().show();

        }
    }

    /**
     * Click handler for the text tools, the layer panel and color swatches; any id not listed is
     * handled as a swatch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyPoster:
                hideTextMain(lay_scene_holder);
                break;
            case R.id.btn_txt_stkredit:
                openTextEditor();
                highlightSelectedColor(v.getId());
                break;
            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    String textPath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                    styleHelper.selectedFont = textPath;
                    styleHelper.notifyDataSetChanged();
                }
                fontsShow.setVisibility(View.VISIBLE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(v.getId());
                sticker_opt_name.setVisibility(View.GONE);
                sticker_opt_name.setText("Font");
                txt_tab_holder.setVisibility(View.VISIBLE);
                setSceneOptionsVisible(false);
                break;
            // Text color, shadow and background set selectedIndex2 to -2, -4 and -3 so the shared
            // picker routes its choice to that part of the text.
            case R.id.btn_txt_stkr_color:
                selectedIndex2 = -2;
                btnclosepicker.setVisibility(View.VISIBLE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(showAnimation);
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.VISIBLE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(v.getId());
                setSceneOptionsVisible(false);
                resetColorPalette();
                break;

            case R.id.btn_txt_stkr_shadow:
                selectedIndex2 = -4;
                btnclosepicker.setVisibility(View.VISIBLE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(showAnimation);
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.VISIBLE);
                bgShow.setVisibility(View.GONE);
                controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(v.getId());
                setSceneOptionsVisible(false);
                resetColorPalette();
                // A shadow strength of 0 is raised to 10 when the tool opens, and the stored
                // shadow color is applied.
                if (shadowProgress == 0) {
                    shadowProgress = 10;
                    seekBar_shadow.setProgress(shadowProgress);
                    setTextShadowColor2(shadowColor);
                }
                break;
            case R.id.btn_txt_stkr_bg:
                selectedIndex2 = -3;
                btnclosepicker.setVisibility(View.VISIBLE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(showAnimation);
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.VISIBLE);
                controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(v.getId());
                setSceneOptionsVisible(false);
                resetColorPalette();
                // In the same way a background alpha of 0 is raised to 50 and the stored
                // background color applied.
                if (bgAlpha == 0) {
                    bgAlpha = 50;
                    seekBar3.setProgress(50);
                    setBgColor3(bgColor);
                }
                break;
            case R.id.btn_txt_stkr_control:
                fontsShow.setVisibility(View.GONE);
                colorShow.setVisibility(View.GONE);
                sadowShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                controlsShow.setVisibility(View.VISIBLE);
                highlightSelectedColor(v.getId());
                sticker_opt_name.setVisibility(View.VISIBLE);
                txt_tab_holder.setVisibility(View.GONE);
                sticker_opt_name.setText("Control");
                setSceneOptionsVisible(false);
                break;
            case R.id.lay_dupliText:
                // The child count is read once, so duplicates appended during the loop are not
                // visited; each bordered text gets a copy with its text info, a new id and this
                // activity as listener.
                int totalVisibleItems = lay_scene_holder.getChildCount();
                for (int k = 0; k < totalVisibleItems; k++) {
                    View view = lay_scene_holder.getChildAt(k);
                    if (view instanceof AutofitTextRel) {
                        AutofitTextRel stv = (AutofitTextRel) view;

                        if (stv.getBorderVisibility()) {
                            AutofitTextRel duplicated = new AutofitTextRel(this);
                            lay_scene_holder.addView(duplicated);
                            selectedView = duplicated;
                            textViews.add(duplicated);
                            hideBorders(lay_scene_holder);
                            duplicated.setTextInfo(stv.getTextInfo(), false);
                            duplicated.setId(View.generateViewId());
                            duplicated.listener = this;
                            duplicated.setBorderVisibility(true);
                        }

                    }
                }
                break;
            case R.id.btn_txt_stkrdelete:
                lay_scene_holder.removeView(selectedView);
                onDelete();
                highlightSelectedColor(v.getId());
                break;
            case R.id.btn_txt_stkrtopbottom:
                highlightSelectedColor(v.getId());
                break;
            // Returns at once while the font dialog is showing. A dialog already held by the
            // fragment manager under the tag is reused and given a fresh listener, context and
            // font tag instead of a second one being shown.
            case R.id.btn_more_font:
                if (fontDialog != null && fontDialog.isVisible())
                    return;
                final String tag = "dialogFont";
                final FragmentManager fm = getSupportFragmentManager();
                Fragment fragment = fm.findFragmentByTag(tag);
                String fPath ="TEXT";
                if (selectedView != null && selectedView instanceof AutofitTextRel)
                    fPath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;

                if (fragment == null){
                    fontDialog = new FontPickerFragment2();
                    Bundle bundle = BundleUtil.createBundle("tabposition", -1);
                    fontDialog.setArguments(bundle);
                    fontDialog.fontListener = new FontChangeListener();
                    fontDialog.context = this;
                    fontDialog.fontTag = fPath;
                    fontDialog.show(fm, tag);
                }
                else {
                    FontPickerFragment2 existingDialog = (FontPickerFragment2)fragment;
                    existingDialog.fontListener = new FontChangeListener();
                    existingDialog.context = this;
                    existingDialog.fontTag = fPath;
                }

                break;
            // Records that the editor was toggled for hostView, which showTextControls compares
            // against. The first open text panel is closed; with none open, the text editor is
            // toggled.
            case R.id.btn_up_down1:
                pendingView = hostView;
                lay_TextMain.requestLayout();
                lay_TextMain.postInvalidate();
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                if (controlsShow.getVisibility() == View.VISIBLE) {
                    controlsShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else if (colorShow.getVisibility() == View.VISIBLE) {
                    colorShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else if (fontsShow.getVisibility() == View.VISIBLE) {
                    fontsShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else if (sadowShow.getVisibility() == View.VISIBLE) {
                    sadowShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else if (bgShow.getVisibility() == View.VISIBLE) {
                    bgShow.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else {
                    if (lay_textEdit.getVisibility() == View.VISIBLE) {
                        hideTextEditor();
                    } else {
                        showTextEditor();
                    }
                }
                break;
            case R.id.btnclosepicker:
                if (printing_color_pic.getVisibility() == View.VISIBLE) {
                    printing_color_pic.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                }
                break;
            // No background for bordered texts: their background alpha goes to 0, the stored
            // drawable and color to 0, and the swatch selection to 500.
            case R.id.txt_bg_none:
                seekBar3.setProgress(1);
                colorSet.setSelectedPosition(500);
                totalVisibleItems = lay_scene_holder.getChildCount();
                for (int k = 0; k < totalVisibleItems; k++) {
                    View view = lay_scene_holder.getChildAt(k);
                    if (view instanceof AutofitTextRel) {
                        AutofitTextRel stv = (AutofitTextRel) view;
                        if (stv.getBorderVisibility()) {
                            stv.setBgAlpha(0);
                            bgDrawable = "0";
                            bgColor = 0;
                        }
                    }
                }
                break;
            case R.id.txt_tab_eng: {
                styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    styleHelper.selectedFont = textInfo.fontPath;
                    styleHelper.notifyDataSetChanged();
                }
                break;
            }
            // Lists font files from the english_fonts and then the hindi_fonts folder under the
            // font root, files only.
            case R.id.txt_tab_downloaded: {
                ArrayList<String> fontList = new ArrayList<>();
                File hindiRoot = new File(FontPickerFragment.getFontRootPath(this) + "/english_fonts/");
                if (hindiRoot.exists()) {
                    File[] files = hindiRoot.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            fontList.add(file.getAbsolutePath());
                        }
                    }
                }
                File hindiRoot2 = new File(FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/");
                if (hindiRoot2.exists()) {
                    File[] files = hindiRoot2.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            fontList.add(file.getAbsolutePath());
                        }
                    }
                }

                final String[] fonts = fontList.toArray(new String[0]);
                styleHelper = new FontListAdapter(this, fonts, "TEXT", false);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    styleHelper.selectedFont = textInfo.fontPath;
                    styleHelper.notifyDataSetChanged();
                }
                break;
            }
            case R.id.user_image:
                if (lay_TextMain.getVisibility() == View.VISIBLE)
                    lay_TextMain.setVisibility(View.GONE);
                break;
            case R.id.txt_tab_hindi: {
                styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    styleHelper.selectedFont = textInfo.fontPath;
                    styleHelper.notifyDataSetChanged();
                }
                break;
            }
            // Slides the layer panel in or out over 200 ms; when hiding, the panel is set GONE and
            // the layer button shown after a 200 ms delay, so the slide finishes first.
            case R.id.btn_layControls:
                hideBorders(lay_scene_holder);
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.startAnimation(fadeAnimation);
                    lay_TextMain.setVisibility(View.GONE);
                }
                poster_option_btn.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setVisibility(View.GONE);
                if (printing_color_pic.getVisibility() == View.VISIBLE) {
                    printing_color_pic.setVisibility(View.GONE);
                }
                if (lay_container.getVisibility() == View.GONE) {
                    btn_layControls.setVisibility(View.GONE);
                    layerManager.showLayersWithTitle(lay_scene_holder, getString(R.string.scene_layer_title));
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate().translationX(lay_container.getLeft()).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate().translationX(-lay_container.getRight()).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lay_container.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            default:
                // remaining ids are color swatches, offset by 300 from their color index
                showColorPicker(v.getId() - 300);
                break;
        }
    }


    /**
     * Color picker tab handler: each tab shows its own panel and marks itself selected in black
     * with the others grey. btn_setcolor applies a typed hex color to the target chosen by
     * selectedIndex2.
     */
    public void onClickBtn(View view) {

        Matcher m;
        switch (view.getId()) {
            case R.id.btn_hex:
                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(true);
                btn_hex.setPressed(true);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);
                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.BLACK);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);
                picker.setRecentColor(defaultColor);
                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.GONE);
                edit_hex_holder.setVisibility(View.VISIBLE);
                colorPicker_holder.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_opacity:

                AppUtils.hideKeyboard(this);

                lay_color_palate.setVisibility(View.GONE);
                edit_hex_holder.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.GONE);
                model_opacity_holder.setVisibility(View.VISIBLE);
                horizontal_recycler_view.setVisibility(View.GONE);
                picker.setRecentColor(defaultColor);
                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(true);
                btn_opacity.setPressed(true);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);
                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.BLACK);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);
                return;
            case R.id.btn_palate:

                AppUtils.hideKeyboard(this);

                lay_color_palate.setVisibility(View.VISIBLE);
                edit_hex_holder.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.VISIBLE);
                model_opacity_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.GONE);
                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(true);
                btn_palate.setPressed(true);
                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.BLACK);
                return;
            case R.id.btn_pattern:

                AppUtils.hideKeyboard(this);

                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(true);
                btn_pattern.setPressed(true);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);
                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.BLACK);
                horizontal_recycler_view.setVisibility(View.GONE);
                picker.setRecentColor(defaultColor);
                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.VISIBLE);
                colorPicker_holder.setVisibility(View.GONE);
                edit_hex_holder.setVisibility(View.GONE);
                return;
            case R.id.btn_recent:

                AppUtils.hideKeyboard(this);


                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.VISIBLE);
                edit_hex_holder.setVisibility(View.GONE);
                model_opacity_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.VISIBLE);
                picker.setRecentColor(defaultColor);

                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(true);
                btn_recent.setPressed(true);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);
                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.BLACK);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);
                loadRecentColors();
                return;
            case R.id.btn_setcolor:
                try {

                    // A missing hash is added, so ff0000 becomes #ff0000; text with a hash
                    // elsewhere gets none added and then fails the pattern.
                    String colorCode = edittxt_color.getText().toString();
                    if (colorCode != null && !colorCode.equals("")) {
                        if (!colorCode.contains("#")) {
                            colorCode = "#" + colorCode;
                        }
                    }

                    Pattern p = Pattern
                            .compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
                    m = p.matcher(colorCode);

                    // The pattern accepts 3 or 6 hex digits; Color.parseColor throws for the
                    // 3-digit form, and the catch below only prints it, so nothing is applied.
                    if (colorCode != null && !colorCode.equals("") && m.matches()) {
                        switch (selectedIndex2) {
                            case -4:
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                setTextShadowColor2(defaultColor);
                                return;
                            case -3:
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                setBgColor3(defaultColor);
                                return;
                            case -2:
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                setTextColor3(defaultColor);
                                return;
                            case -1:
                                // Background color: stored as a decimal string in
                                // coloringInfo.name, applied to lyMainBackground and flagged in
                                // backgroundChanged.
                                coloringInfo.name = "";
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                coloringInfo.name = String.valueOf(defaultColor);
                                lyMainBackground.setBackgroundColor(defaultColor);
                                backgroundChanged = true;
                                return;
                            default:
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                colorChanged = true;
                                // continues with the same steps as case -2
                                setPaintColor(defaultColor = Color.parseColor(colorCode));
                                setTextColor3(defaultColor);
                                return;
                        }
                    }
                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.btn_standard:

                AppUtils.hideKeyboard(this);

                resetColorPalette();
                return;
            default:
                return;
        }
    }
    public PersonalizedButtonModel personalizedModel;
    public int touchX;
    public int touchY;

    /**
     * Sets up the editor: gesture detectors, product and personalized model from the intent with
     * the orientation lock, the design record (a saved one when IS_FROM_SAVED is passed), text
     * tools, font list, hex field, tap fill, palette, joystick and picker listeners. The product
     * image load starts when ImageDetailsTask reports success, and the screen enters paint mode
     * and adds the layer fragment at the end.
     */
    @Override
    @SuppressLint({"RestrictedApi", "UseSparseArrays"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentText = "FloodFillBaseActivity";
        itemList = new ArrayList<>();
        // Setup gesture detectors
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        colorByKey = new HashMap<>();
        alphaByKey = new HashMap<>();
        // itemmodel and orientation are read together; without itemmodel neither is set and
        // orientation stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("itemmodel")) {
                itemModel = (Product) bundle.getSerializable("itemmodel");
                orientation = bundle.getInt("orientation");
                switch (orientation) {

                    case 2:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    case 3:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        break;
                }
            }
            if (bundle.containsKey("personalizedBtnModel")) {
                personalizedModel = (PersonalizedButtonModel) bundle.getSerializable("personalizedBtnModel");

            }
        }
        if (itemModel != null && personalizedModel != null) {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_ID, "" + itemModel.serial);
            b.putString(FirebaseAnalytics.Param.ITEM_NAME, itemModel.id);
            AppController.getInstance().analytics.logEvent("product_analytics_mockup", b);
        }
        stickerModels = new ArrayList<>();
        coloringInfo = new ColoringInfo();
        // A saved design passed in becomes entry 0 of coloringInfos, which ImageDownloadTask reads
        // after loading.
        if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
            coloringInfo = bundle.getParcelable("IS_FROM_SAVED");
            AppController.getInstance().coloringInfos.put(0, coloringInfo);
        }
        fadeAnimation = AppUtils.getSlideDownAnimation(this);
        // The eight text tool buttons are kept in colorViews and all routed to onClick.
        colorViews[0] = findViewById(R.id.btn_txt_stkrdelete);
        colorViews[1] = findViewById(R.id.btn_txt_stkrtopbottom);
        colorViews[2] = findViewById(R.id.btn_txt_stkredit);
        colorViews[3] = findViewById(R.id.btn_txt_stkr_control);
        colorViews[4] = findViewById(R.id.btn_txt_stkr_color);
        colorViews[5] = findViewById(R.id.btn_txt_stkr_shadow);
        colorViews[6] = findViewById(R.id.btn_txt_stkr_bg);
        colorViews[7] = findViewById(R.id.btn_txt_stkr_font);
        colorViews[0].setOnClickListener(this);
        colorViews[1].setOnClickListener(this);
        colorViews[2].setOnClickListener(this);
        colorViews[3].setOnClickListener(this);
        colorViews[4].setOnClickListener(this);
        colorViews[5].setOnClickListener(this);
        colorViews[6].setOnClickListener(this);
        colorViews[7].setOnClickListener(this);
        String[] colorsText = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#00001A",
                "#ffee90", "#ffd700", "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f",
                "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666",
                "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
        int[] myColorArray = new int[colorsText.length];
        for (int i = 0; i < myColorArray.length; i++)
            myColorArray[i] = Color.parseColor(colorsText[i]);
        main_lay.setZoomListener(new ZoomTouchListener() {
            @Override
            public void onZoomTouch(MotionEvent ev) {
                poster_option_btn.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setVisibility(View.GONE);
                hideTextMain(lay_scene_holder);
                if (editMode == R.id.lyactionscene) {

                    if (stickerViews2 != null && stickerViews2.size() > 0) {
                        for (StickerView stickerview : stickerViews2) {
                            stickerview.setInEdit(false);
                            stickerview.setInHighLight(true);
                        }
                    }
                    if (textViews != null && textViews.size() > 0) {
                        for (AutofitTextRel customTextModel : textViews) {
                            customTextModel.setBorderVisibility(false);
                            customTextModel.setHighLighterVisibility(true);
                        }
                    }

                }
            }
        });
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar_shadow.setOnSeekBarChangeListener(this);
        //Long Click
        btnLeft.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedText("decX");
            }
        }));
        btnRight.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedText("incrX");
            }
        }));
        btnUp.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedText("decY");
            }
        }));
        btnDown.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedText("incrY");
            }
        }));
        styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
        styleHelper.selectedPosition = 0;
        styleHelper.notifyDataSetChanged();
        colorSet = new ViewAnimator(fontDrawables);
        font_gridview.setAdapter(styleHelper);
        font_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped font is applied by its entry in the adapter's fonts and marked as the
                // selection.
                setTextFont3(styleHelper.fonts[position]);
                styleHelper.selectedPosition = position;
                styleHelper.notifyDataSetChanged();
            }
        });
        lyactionposterdesign.setVisibility(View.GONE);
        // Validates the hex field on every change; text shorter than 6 characters or not matching
        // the pattern shows a toast, so a partly typed code toasts. For -4, -3 and -2 the current
        // defaultColor is applied to the text, while -1 and other values parse the typed code into
        // defaultColor first.
        edittxt_color.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = edittxt_color.getText().toString();
                if (txt != null && !txt.equals("") && !txt.contains("#")) {
                    txt = StringUtils.concat("#", txt);
                }
                String pattern = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
                Pattern patter = Pattern.compile(pattern);
                Matcher matcher = patter.matcher(txt);
                if (txt == null || txt.equals("") || txt.length() < 6 || !matcher.matches()) {
                    Toast.makeText(FloodFillBaseActivity.this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                } else {
                    switch (selectedIndex2) {
                        case -4:
                            setTextShadowColor2(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -3:
                            setBgColor3(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -2:
                            setTextColor3(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -1:
                            defaultColor = Color.parseColor(txt);
                            setPaintColor(defaultColor);
                            break;
                        default:
                            defaultColor = Color.parseColor(txt);
                            setPaintColor(defaultColor);
                            colorChanged = true;
                            break;
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        lybtnholder.setBackgroundResource(R.drawable.sticker_opt_bg);
        ivImagePaint.setOnTouchImageViewListener(new TouchImageView.TouchImageListener() {
        });

        ivImagePaint.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }

            // Maps the tap to a pixel of the original bitmap and floods it with defaultColor. The
            // drawable's width over the original's width is the scale: a 2000 px drawable over a
            // 1000 px original gives 2, so an image point of (600, 400) fills pixel (300, 200).
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                motionEvent.getAction();
                touchX = (int) motionEvent.getX();
                touchY = (int) motionEvent.getY();
                float intrinsic = (float) ivImagePaint.getDrawable().getIntrinsicWidth() / (float) originalBitmap.getWidth();
                PointF point = ivImagePaint.getImagePoint(motionEvent.getX(), motionEvent.getY(), true);
                touchX = (int) (point.x / intrinsic);
                touchY = (int) (point.y / intrinsic);
                btn_pick.setDrawableTopTint(ContextColors.getColor(FloodFillBaseActivity.this, R.color.white));
                ivImagePaint.setColor(defaultColor);
                ivImagePaint.floodFillAt(ivImagePaint, touchX, touchY);
                // After a fill the paint view goes back to fill mode, ending any color pick.
                ivImagePaint.setModel(TouchImageView.PaintMode.FILLCOLOR);
                colorChanged = true;
                return true;
            }
        });
        // These collections must exist before the product image loads, since the sticker helpers
        // and restore code add to them.
        backgroundStickerMap = new HashMap<>();
        stickerGroups = new HashMap<>();
        hiddenViewIds = new ArrayList<>();
        colorNames = new ArrayList<>();
        fontNames = new ArrayList<String>();
        fontPaths = new ArrayList<String>();
        if (itemModel != null) {
            // The load starts only when ImageDetailsTask reports success; a saved design's path
            // goes in front of the product image name so it is loaded instead.
            new ImageDetailsTask().parseProducts(FloodFillBaseActivity.this, itemModel.comment, itemModel, new FillParams() {
                                            @Override
                                            public void onResult(Boolean status, String details) {
                                                if (status) {
                                                    imagePaths = new ArrayList<String>();
                                                    imagePaths.add(0, itemModel.categories.get(0));
                                                    templateLoader = new ImageDownloadTask();
                                                    if (coloringInfo != null && coloringInfo.filePath != null && !coloringInfo.filePath.equals("")) {
                                                        imagePaths.add(0, coloringInfo.filePath);
                                                    }
                                                    String[] paths = imagePaths.toArray(new String[0]);
                                                    templateLoader.load(BackgroundTask.TEMPLATE, paths);

                                                }

                                            }
                                        }
            );
        }
        opacity_seekbar.setOnSeekBarChangeListener(this);
        rotation_seekbar.setOnSeekBarChangeListener(this);
        txt_rotation_seekbar.setOnSeekBarChangeListener(this);
        btn_pattern.setVisibility(View.GONE);
        btn_opacity.setVisibility(View.GONE);
        btn_recent.setSelected(false);
        btn_recent.setPressed(false);
        btn_opacity.setSelected(false);
        btn_opacity.setPressed(false);
        btn_hex.setSelected(false);
        btn_hex.setPressed(false);
        btn_palate.setSelected(false);
        btn_palate.setPressed(false);
        btn_standard.setSelected(true);
        btn_standard.setPressed(false);
        btn_standard.setActivated(true);
        btn_standard.setTextColor(Color.GRAY);
        btn_opacity.setTextColor(Color.BLACK);
        btn_hex.setTextColor(Color.GRAY);
        btn_recent.setTextColor(Color.GRAY);
        btn_pattern.setTextColor(Color.GRAY);
        btn_palate.setTextColor(Color.GRAY);

        recentColors = getPaletteColors();
        // A palette pick becomes the paint color and is then routed by selectedIndex2; for the
        // background it first removes any background image and records the color.
        colorAdapter = new BaseActivity.ColorAdapter(recentColors, getApplication(), new ColorSelectListener() {
            @Override
            public void onColorSelected(int color, String position, int clrList) {
                defaultColor = color;
                setPaintColor(defaultColor);
                switch (selectedIndex2) {
                    case -4:
                        setTextShadowColor2(defaultColor);
                        break;
                    case -3:
                        setBgColor3(defaultColor);
                        break;
                    case -2:
                        setTextColor3(defaultColor);
                        break;
                    case -1:
                        resetBackground();
                        coloringInfo.text = null;
                        coloringInfo.name = String.valueOf(defaultColor);
                        lyMainBackground.setBackgroundColor(defaultColor);
                        backgroundChanged = true;
                        break;
                    default:
                        colorChanged = true;
                        break;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        horizontal_recycler_view.setLayoutManager(layoutManager);
        horizontal_recycler_view.setAdapter(colorAdapter);
        final JoystickView joystick = new JoystickView(getApplicationContext(), lin_joy, R.drawable.reload);
        joystick.setStickSize(45, 45);
        joystick.setLayoutSize(150, 150);
        // While the stick is pressed or moved, its direction nudges the selected sticker one step
        // per event: 1 up, 3 right, 5 down, 7 left, and the even values combine two steps, e.g. 2
        // is right and up, 6 left and down.
        lin_joy.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                joystick.drawStick(arg1);
                if (arg1.getAction() == MotionEvent.ACTION_DOWN
                        || arg1.getAction() == MotionEvent.ACTION_MOVE) {
                    // nudge the selected sticker in the joystick's direction
                    int direction = joystick.getDirection();
                    if (direction == 1) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(7, 0.0f);
                        }
                    } else if (direction == 2) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(5, 0.0f);
                            ((StickerView) selectedView).applyStep(7, 0.0f);
                        }
                    } else if (direction == 3) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(5, 0.0f);
                        }
                    } else if (direction == 4) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(5, 0.0f);
                            ((StickerView) selectedView).applyStep(8, 0.0f);
                        }
                    } else if (direction == 5) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(8, 0.0f);
                        }
                    } else if (direction == 6) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(6, 0.0f);
                            ((StickerView) selectedView).applyStep(8, 0.0f);
                        }
                    } else if (direction == 7) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(6, 0.0f);
                        }
                    } else if (direction == 8) {
                        if (selectedView != null && selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(6, 0.0f);
                            ((StickerView) selectedView).applyStep(7, 0.0f);
                        }
                    }
                }
                return true;

            }
        });
        ivImagePaint.setOnTouchListener(null);
        picker.setColor(0xffffb634);
        picker.setAlphaVisible(false);
        picker.setValueVisible(false);
        picker.setLabelVisible(false);
        picker.setSwatchVisible(false);
        // Picker wheel changes are applied and routed like a palette pick only while
        // firstColorPick is true; the flag is then set to true either way, so a suppressed change
        // skips only that one event.
        ColorChangeListener listener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel colorModel) {
                if(firstColorPick) {
                    defaultColor = colorModel.toColor();
                    picker.setRecentColor(defaultColor);
                    setPaintColor(defaultColor);
                    switch (selectedIndex2) {
                        case -4:
                            setTextShadowColor2(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -3:
                            setBgColor3(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -2:
                            setTextColor3(defaultColor);
                            setPaintColor(defaultColor);
                            break;
                        case -1:
                            resetBackground();
                            coloringInfo.text = null;
                            coloringInfo.name = String.valueOf(defaultColor);
                            lyMainBackground.setBackgroundColor(defaultColor);
                            backgroundChanged = true;
                            break;
                        default:
                            colorChanged = true;
                            break;
                    }
                }
                firstColorPick = true;
            }
        };
        ((List) picker.colorModel.listeners).add(listener);
        ValueView value = (ValueView) findViewById(R.id.valueView_1);
        value.setVisibility(View.VISIBLE);
        value.observe(picker.colorModel);
        // Every TextView in the color table becomes a swatch whose background color is applied as
        // the paint color; the background must be a ColorDrawable for the cast.
        for (int j = 0; j < tableLayout.getChildCount(); j++) {
            for (int k = 0; k < ((TableRow) tableLayout.getChildAt(j)).getChildCount(); k++)
                if (((TableRow) tableLayout.getChildAt(j)).getChildAt(k) instanceof TextView) {
                    ((TableRow) tableLayout.getChildAt(j)).getChildAt(k).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            defaultColor = ((ColorDrawable) view.getBackground()).getColor();
                            setPaintColor(defaultColor);
                        }
                    });
                }
        }
        // Loaded before showPaintMode, which slides the picker in with showAnimation.
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        showPaintMode();
        // The layer panel is bound to the scene layer, its container and the layer button before
        // it is added.
        layerManager = new LayerListFragment();
        layerManager.setup(lay_scene_holder, lay_container, btn_layControls, null);
        showFragment(layerManager);

    }

    /**
     * Font callback that applies its third argument through setTextFont3 and closes fontDialog;
     * FontChangeListener uses the same argument position.
     */
    public class FontPickListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String name, String path, String text) {
            setTextFont3(path);
            BaseDialogFragment fragment = fontDialog;
            if (fragment != null)
                fragment.dismiss();
        }
    }

  /**
   * Text item touch callbacks: each down event, whether from touch, rotate or scale, goes to
   * selectItem, each move to selectTextView and each up to showTextControls.
   */
  @Override
  public void onRotateUp(View view) {
    showTextControls(view);
  }

  @Override
  public void onRotateMove(View view) {
    selectTextView(view);
  }

  @Override
  public void onRotateDown(View view) {
    selectItem(view, "viewboder");
  }

  @Override
  public void onScaleUp(View view) {
    showTextControls(view);
  }

  @Override
  public void onScaleMove(View view) {
    selectTextView(view);
  }

  @Override
  public void onScaleDown(View view) {
    selectItem(view, "viewboder");
  }

  @Override
  public void onTouchUp(View view) {
    showTextControls(view);
  }

  @Override
  public void onTouchMove(View view) {
    selectTextView(view);
  }

  @Override
  public void onTouchDown(View view) {
    selectItem(view, "hideboder");
  }

  /**
   * set touched view as selected.
   *
   * @param view view
   */
  public final void selectTextView(View view) {
    // Selection changes only for text items, and the text tool panel stays hidden while dragging.
    if (view instanceof AutofitTextRel) {
      selectedView = view;
      lay_TextMain.setVisibility(View.GONE);
    }
  }

  /**
   * show edit controls for touched text view.
   *
   * @param view view
   */
  public final void showTextControls(View view) {
    // pendingView equals hostView after btn_up_down1 toggled the editor for the touched item; the
    // editor reappears only when a different item has been touched since.
    if (pendingView != hostView) {
      lay_textEdit.setVisibility(View.VISIBLE);
    }
    if (view instanceof AutofitTextRel) {
      selectedView = view;
      if (lay_TextMain.getVisibility() == View.GONE) {
        lay_TextMain.setVisibility(View.VISIBLE);
        lay_TextMain.post(
            new Runnable() {
              @Override
              public void run() {
              }
            });
      }
      // A stored opacity of 0 is not restored, so the bar keeps its position.
      if (selectedPosition != 0) {
        seekBar2.setProgress(selectedPosition);
      }
    }
  }

  public void onViewBackPressed(View view) {
    onBackPressed();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekbar) {
  }

  /**
   * Applies seekbar changes to the selection. Text opacity, background and shadow change a text
   * item only while its border shows, that is, while it is the selected one.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    switch (seekBar.getId()) {
      case R.id.rotation_seekbar:
      case R.id.txt_rotation_seekbar:
        // The direction comes from comparing progress with lastRotation; stickers step by progress
        // / 5, e.g. 30 gives 6 forward or -6 back, while text items turn 5 degrees per change.
        // Equal progress counts as backward.
        float progress1 = progress / 5f;
        if (progress > lastRotation) {
          if (selectedView instanceof StickerView) {
            ((StickerView) selectedView).applyStep(1, progress1);
          } else if (selectedView instanceof AutofitTextRel) {
            ((AutofitTextRel) selectedView).setAutoReTxtRotation(
                selectedView, (((AutofitTextRel) selectedView).getRotation() + 5f));
          }
          lastRotation = progress;
        } else {
          if (selectedView instanceof StickerView) {
            ((StickerView) selectedView).applyStep(1, -progress1);
          } else if (selectedView instanceof AutofitTextRel) {
            ((AutofitTextRel) selectedView).setAutoReTxtRotation(
                selectedView, (((AutofitTextRel) selectedView).getRotation() - 5f));
          }
          lastRotation = progress;
        }
        break;
      case R.id.seekBar2:
        selectedPosition = progress;
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
          if (((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextAlpha(progress);
          }
        }
        break;
      case R.id.seekBar3:
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
          if (((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setBgAlpha(progress);
            bgAlpha = progress;
          }
        }
        break;
      case R.id.seekBar_shadow:
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
          if (((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextShadowProg(progress);
            shadowProgress = progress;
          }
        }
        break;
      // Sticker opacity follows the bar directly.
      case R.id.opacity_seekbar:
        if (selectedView != null && selectedView instanceof StickerView) {
          ((StickerView) selectedView).setCustomAlpha(progress);
        }
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_flood_fill;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekbar) {
  }


  /**
   * Loader callback that uses a loaded bitmap as the background when the tag is bg, passing
   * fitToScreen on as forLoad, and as a scene sticker for any other tag; failures and cancels are
   * only logged.
   */
  public class ImageLoadCallback implements ImageLoadingListener {

    public final String imageTag;
    public final boolean fitToScreen;

    public ImageLoadCallback(String imageTag, boolean fitToScreen) {
      this.imageTag = imageTag;
      this.fitToScreen = fitToScreen;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
      Log.e(currentText, "Move 23");
    }

    @Override
    public void onLoadingFailed(String s, View view, LoadFailReason reason) {
      Log.e(currentText, "Move 24");
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
      Log.e(currentText, "onLoadingComplete Move 25");
      if (bitmap != null) {
        if (imageTag.equals("bg")) {
          setBackgroundBitmap(bitmap, fitToScreen);
          imageButton_done.setVisibility(View.VISIBLE);
        } else if (lay_scene_holder != null && bitmap != null) {
          addImageSticker(lay_scene_holder, bitmap, 4f);
          imageButton_done.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
      Log.e(currentText, "Move 22");
    }
  }

  /**
   * Rebuilds stickers and texts from saved models. run only posts ApplyStickersTask to the main
   * thread, so every view is created there, and the callback runs after the last item is added.
   */
  public class StickerLoader extends Thread {

    public final HashMap<Integer, Object> infoMap;
    public final ActionCallback callback;
    public final ArrayList<StickerPropertyModel> models;
    public final boolean fromFile;
    public Bitmap loadedBitmap;

    public StickerLoader(
        HashMap<Integer, Object> infoMap,
        ArrayList<StickerPropertyModel> models,
        boolean fromFile,
        ActionCallback callback) {
      this.models = models;
      this.infoMap = infoMap;
      this.callback = callback;
      this.fromFile = fromFile;
    }

    /**
     * Adds one saved sticker. Without a file path, or when fromFile is false, the bitmap comes
     * from BitmapLoader by bitmapKey: type 2 goes to the slot container at layerIndex plus 300,
     * anything else to lay_scene_holder as type 3. With fromFile and a path, the bitmap is decoded
     * from the file and only type-2 models are added.
     */
    public void applyModel(StickerPropertyModel model) {
      loadedBitmap = BitmapLoader.getInstance().getBitmap(model.bitmapKey);
      Log.e(currentText, "C01581 Move 10 " + ("val$bitmap " + loadedBitmap));
      if (model.filePath == null || model.filePath.equals("") || !fromFile) {
        if (loadedBitmap != null) {
          // layer containers are looked up by their index offset by 300
          textLayout = findViewById(model.layerIndex + 300);
          previewBitmap = loadedBitmap;
          if (model.stickerType == 2
              && textLayout != null
              && previewBitmap != null) {
            FloodFillBaseActivity.addPosterSticker(
                FloodFillBaseActivity.this,
                textLayout,
                model.stickerName,
                previewBitmap,
                4f,
                model);
            return;
          }

          if (lay_scene_holder != null && previewBitmap != null) {
            FloodFillBaseActivity.this.addStickerWithType(
                lay_scene_holder,
                previewBitmap,
                4f,
                3,
                model);
          }
        }
      } else {
        textLayout = findViewById(model.layerIndex + 300);
        previewBitmap =  BitmapFactory.decodeFile(new File(model.filePath).getAbsolutePath());
        if (model.stickerType == 2 && (model.filePath != null)) {
          if (textLayout != null && previewBitmap != null) {
            FloodFillBaseActivity.addPosterSticker(
                FloodFillBaseActivity.this,
                textLayout,
                model.stickerName,
                previewBitmap,
                4f,
                model);
          }
        }
      }
    }

    @Override
    public void run() {
      runOnUiThread(new ApplyStickersTask(infoMap, models, callback));
    }

    /**
     * With an info map, entries are added in ascending key order so the stack matches the saved
     * order, e.g. keys 3, 1, 2 are handled as 1, 2, 3. Texts are rebuilt untouchable and without
     * borders, and their style is copied into the text tool fields, which end up holding the last
     * text's style. Without a map, models are added in list order.
     */
    public class ApplyStickersTask implements Runnable {
      public final HashMap<Integer, Object> infoMap;
      public final ActionCallback callback;
      public final ArrayList<StickerPropertyModel> models;

      public ApplyStickersTask(HashMap<Integer, Object> infoMap,
                               ArrayList<StickerPropertyModel> models,
                               ActionCallback callback) {
        this.models = models;
        this.infoMap = infoMap;
        this.callback = callback;
      }

      @Override
      public void run() {
        if (infoMap != null && infoMap.size() > 0) {
          ArrayList<Integer> keys = new ArrayList<>(infoMap.keySet());
          Collections.sort(keys);
          int count = keys.size();
          for (int i = 0; i < count; i++) {
            Object o = infoMap.get(keys.get(i));
            if (o instanceof StickerTextInfo) {
              StickerTextInfo info = (StickerTextInfo) o;
              AutofitTextRel textRel = new AutofitTextRel(FloodFillBaseActivity.this);
              lay_scene_holder.addView(textRel);
              textViews.add(textRel);
              textRel.setTextInfo(info, false);
              textRel.setId(View.generateViewId());
              textRel.applyScale(1.0f, 1.0f);
              textRel.listener = FloodFillBaseActivity.this;
              // Touch is switched off once the text, id, scale and listener are set,
              // and before the border is hidden.
              textRel.touchEnabled = textRel.setTouchEnabled(false);
              textRel.setBorderVisibility(false);
              fontName = info.label;
              textColor = info.color;
              shadowColor = info.paddingX;
              shadowProgress = info.paddingY;
              textAlpha = info.opacity;
              bgDrawable = info.fontId;
              bgAlpha = info.alpha;
              rotation = info.scale;
              bgColor = info.type;
              selectedIndex++;
            } else if (o instanceof StickerPropertyModel) {
              StickerPropertyModel model = (StickerPropertyModel) o;
              applyModel(model);
            }
          }
        } else {
          for (StickerPropertyModel model : models) {
            applyModel(model);
          }
        }

        // Runs on the main thread once every item has been added.
        callback.onSuccess();
      }
    }
  }

  /**
   * Popup pick: scene stickers leave edit mode, the picked sticker becomes the selection in edit
   * mode with its bitmap shown, and the popup closes.
   */
  public class StickerItemClickListener implements AdapterView.OnItemClickListener {

    public StickerItemClickListener(int group) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
      anim.setDuration(10);
      view.startAnimation(anim);
      StickerView sticker = (StickerView) parent.getAdapter().getItem(position);
      if (stickerViews2 != null && stickerViews2.size() > 0) {
        for (StickerView stickerView : stickerViews2) {
          stickerView.setInEdit(false);
          stickerView.setInHighLight(false);
        }
      }
      selected_sticker.setImageBitmap(sticker.getBitmap());
      selectedView = sticker;
      sticker.setInEdit(true);
      ly_popup_close.setVisibility(View.GONE);
      popupWindow.dismiss();
    }
  }

    /**
     * Callbacks from each sticker: a double tap toggles the zoom of main_lay, release selects the
     * sticker and opens its option bar, and the top, delete and edit controls go to the layer
     * options, removeSticker and the image editor.
     */
    public class StickerEventListener implements StickerView.OperationListener {
        public StickerEventListener(StickerView stickerView) {
        }

        @Override
        public void onDoubleTap2() {
            main_lay.toggleZoom();
        }

        @Override
        public void onStickerReleased(StickerView stickerView) {
            Log.e(currentText, "onEdit Move 19");

            if (stickerViews2 != null && stickerViews2.size() > 0) {
                for (StickerView stickerView2 : stickerViews2) {
                    stickerView2.setInEdit(false);
                    stickerView2.setInHighLight(true);
                }
            }
            selectedView = stickerView;
            stickerView.setInEdit(true);

            // When a delete has just set backgroundEdited the bar stays closed; the flag is
            // cleared for the next release.
            if (!backgroundEdited) {
                poster_option_btn.setVisibility(View.VISIBLE);
                selected_sticker.setVisibility(View.VISIBLE);
                sticker_inner_opt.setVisibility(View.VISIBLE);
                stickerActionbtnHolder.setVisibility(View.VISIBLE);
                hide_sticker_option.setVisibility(View.VISIBLE);
                selected_sticker.setImageBitmap(stickerView.getBitmap());
            }
            backgroundEdited = false;
            hideTextMain(lay_scene_holder);
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel autofitTextView : textViews) {
                    autofitTextView.setBorderVisibility(false);
                    autofitTextView.setHighLighterVisibility(true);
                }
            }
        }

        @Override
        public void onTopClicked(StickerView stickerView) {
            showStickerLayerOptions(stickerView);
        }

        @Override
        public void onDeleteClicked(StickerView stickerView) {
            Log.e(currentText, "onDeleteClick Move 18");
            backgroundEdited = true;
            removeSticker(stickerView);

        }

        @Override
        public void onEditClicked(StickerView stickerView, int pos) {
            Log.e(currentText, "onEditTextClic Move 21");
            selectedView = stickerView;
            editStickerInEditor(stickerView);
        }

        @Override
        public void onZoomThreshold(StickerView stickerView) {

        }

    }



    /**
     * Loads the product image and rebuilds the design around it. doInBackground downloads a plain
     * file name that is not yet in BitmapLoader and caches it; onPostExecute reads the image back
     * from the cache, sizes the layers to it, loads it into the paint view, restores saved
     * stickers, texts and background from entry 0 of coloringInfos, and shows the coloring
     * spotlight.
     */
    public class ImageDownloadTask extends BackgroundTask {
        /** The screen the task works for, read by StickerUpdateListener. */
        public final FloodFillBaseActivity activity = FloodFillBaseActivity.this;

        @Override
        public void onPreExecute() {
            imageSaveDialog = MockupOptionsDialog.newInstance(1, null, null, null, null);
            imageSaveDialog.show(getSupportFragmentManager(), "dialog");
        }

        @Override
        public Object doInBackground(Object[] params) {
            String[] urls = (String[]) params;
            String imageUrl = urls[0];

            int count;
            Bitmap cachedBitmap = BitmapLoader.getInstance().getBitmap(imageUrl);
            Bitmap bitmap = null;
            BufferedInputStream input = null;

            // Only plain file names that are not cached yet are downloaded
            if (cachedBitmap == null && !imageUrl.contains("/")) {
                String fileUrl = UrlAssembler.append(StringUtils.newBuilder("http://www.media-host.example/mockup/"),
                        "symbiotic/images/products/", imageUrl);
                BufferedOutputStream output = null;
                try {
                    // The content length comes from one connection and the data from a second one
                    // on the same URL; progress is the percentage read so far, e.g. 5120 of 20480
                    // bytes gives 25.
                    URL url2 = new URL(fileUrl);
                    // getting file length
                    int lenghtOfFile = url2.openConnection().getContentLength();

                    input = new BufferedInputStream(url2.openStream());

                    // Output stream to write file

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    output = new BufferedOutputStream(bos);

                    byte data[] = new byte[512];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress(new Integer[]{(int) ((total * 100) / lenghtOfFile)});

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    output.flush();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The whole response is held in memory and decoded at full size.
                    options.inSampleSize = 1;
                    byte[] bytes = bos.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // closing streams
                    try {
                        if (input != null) input.close();
                        if (output != null) output.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // The bitmap is cached under the plain name, which is the key onPostExecute reads.
                if (bitmap != null) {
                    BitmapLoader.getInstance().put(imageUrl, bitmap);
                }
            }

            // onPostExecute does not use this value and reads the cache instead; an image that was
            // already cached returns null here.
            return bitmap;
        }


        @Override
        public void onProgressUpdate(Object[] values) {
            Integer[] progress = (Integer[]) values;
            imageSaveDialog.updateProgress(progress[0]);
        }

        @Override
        public void onPostExecute(Object result) {
            imageSaveDialog.onAdFinished();

            stickerViews = new ArrayList<>();
            stickerViews2= new ArrayList<>();
            textViews = new ArrayList<>();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;

                // A path's cache key is its file name: on Android 10 and later the Uri's display
                // name, earlier the text after the last slash, e.g. /x/FLOOD_FILL_99.png gives
                // FLOOD_FILL_99.png, the same form of key SaveSceneTask stores the painted copy
                // under.
                if(imagePaths.get(0).contains("/")){
                    String path = null;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri uri = Uri.parse(imagePaths.get(0));
                        path = FileUtils.getDisplayName(uri, FloodFillBaseActivity.this);
                    } else path = imagePaths.get(0).substring(imagePaths.get(0).lastIndexOf("/") + 1);

                    originalBitmap = BitmapLoader.getInstance().getBitmap(path);
                }else{
                    originalBitmap = BitmapLoader.getInstance().getBitmap(imagePaths.get(0));
                }

            if (originalBitmap != null) {
                // These locals hold the bitmap's height and width in that order, so the first
                // branch below is taken when the bitmap is wider than it is tall.
                int bitmapOriginWidth = originalBitmap.getHeight();
                int bitmapOriginHeight = originalBitmap.getWidth();

                // Fit the bitmap into the screen, keeping its aspect ratio
                DisplayMetrics e = getResources().getDisplayMetrics();
                int actualWidth = e.widthPixels;
                int actualHeight = e.heightPixels;

                int width,height;
                FrameLayout.LayoutParams frameLayoutParams;
                RelativeLayout.LayoutParams params;
                // Wide image: the height is the smaller of screen and bitmap height and the width
                // follows the ratio, e.g. 2000 by 1000 on a 2340 px tall screen stays 2000 by
                // 1000.
                if(bitmapOriginHeight>bitmapOriginWidth){
                    height = actualHeight<=bitmapOriginWidth?actualHeight:bitmapOriginWidth;
                    width = (int) ((float) bitmapOriginHeight / bitmapOriginWidth * height);

                    params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    frameLayoutParams=new FrameLayout.LayoutParams(width,
                            height);
                    frameLayoutParams.gravity=Gravity.CENTER;

                    // The holder, background and scene layers get the same size so their contents
                    // line up.
                    main_img_holder.setLayoutParams(frameLayoutParams);
                    lyMainBackground.setLayoutParams(params);
                    lay_scene_holder.setLayoutParams(params);

                }
                else{
                    // Tall or square image: the width is the smaller of screen and bitmap width
                    // and the height follows the ratio, e.g. 1500 by 3000 on a 1080 px wide screen
                    // gives 1080 by 2160.
                    width = actualWidth<=bitmapOriginHeight?actualWidth:bitmapOriginHeight;
                    height = (int) ((float) bitmapOriginWidth / bitmapOriginHeight * width);

                    params = new RelativeLayout.LayoutParams(width, height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


                    frameLayoutParams=new FrameLayout.LayoutParams(width,
                            height);
                    frameLayoutParams.gravity=Gravity.CENTER;
                    main_img_holder.setLayoutParams(frameLayoutParams);
                    lyMainBackground.setLayoutParams(params);
                    lay_scene_holder.setLayoutParams(params);

                }

                ivImagePaint.setVisibility(View.VISIBLE);
                // The paint view gets its own mutable copy to paint on.
                ivImagePaint.mBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
                ivImagePaint.setImageBT(originalBitmap);
                ivImagePaint.setZoom(.99f);
                ivmain.setImageBitmap(ivImagePaint.getmBitmap());

                originalBitmap.copy(originalBitmap.getConfig(), true);
            }

            StickerUpdateListener updateListener = new StickerUpdateListener(this);
            // A design held in entry 0 is restored; otherwise a fresh record becomes entry 0.
            if (AppController.getInstance().coloringInfos != null && AppController.getInstance().coloringInfos.get(0) != null) {
                stickerViews = new ArrayList<>();
                stickerModels = new ArrayList<>();
                stickerTextInfos = new ArrayList<>();
                coloringInfo = AppController.getInstance().coloringInfos.get(0);
            } else {
                stickerViews = new ArrayList<>();
                stickerModels = new ArrayList<>();
                stickerTextInfos = new ArrayList<>();
                coloringInfo = new ColoringInfo();
                AppController.getInstance().coloringInfos.put(0, coloringInfo);
            }

            ArrayList<StickerPropertyModel> savedStickers = coloringInfo.propertyModels;
            ArrayList<StickerTextInfo> savedTextInfos = coloringInfo.textInfos;

            // Saved stickers and texts keyed by their layer order
            HashMap<Integer, Object> orderedStickers = new HashMap<>();
            // Stickers keyed by layerOrder and texts by maxHeight share one map so
            // ApplyStickersTask can add them in saved stack order; on equal keys the text, put
            // later, replaces the sticker.
            if (savedStickers != null && savedStickers.size() > 0) {
                for (StickerPropertyModel model : savedStickers) {
                    orderedStickers.put(model.layerOrder, model);
                }
            }
            if (savedTextInfos != null && savedTextInfos.size() > 0) {
                for (StickerTextInfo textInfo : savedTextInfos) {
                    orderedStickers.put(textInfo.maxHeight, textInfo);
                }
            }
            if (orderedStickers.size() > 0) {
                new StickerLoader(orderedStickers, savedStickers, false,
                        new StickerLoadCallback(FloodFillBaseActivity.this, updateListener)).start();
            }
            // With no saved sticker models the listener is called directly, whether or not texts
            // are being restored.
            if (savedStickers == null || savedStickers.size() <= 0) {
                updateListener.onSuccess();
            }

            String backgroundImage = coloringInfo.text;
            // A background location containing .com is loaded through ImageLoader with fitToScreen
            // true, so the saved matrix is applied; other values are decoded as local files.
            if (backgroundImage != null) {
                // Remote backgrounds are loaded from their URL, local ones from a file
                if (backgroundImage.contains(".com")) {
                    ImageLoader.getInstance().loadImage(coloringInfo.text, new ImageLoadCallback("bg", true));
                } else {
                    backgroundBitmap = BitmapFactory.decodeFile(new File(coloringInfo.text).getAbsolutePath());
                    main_lay.resetZoom();
                    setBackgroundBitmap(backgroundBitmap, true);
                }
            } else if (!coloringInfo.name.equals("")) {
                // Without a background image, a non-empty name is parsed as the saved color int.
                lyMainBackground.setBackgroundColor(Integer.parseInt(coloringInfo.name));
                backgroundChanged = true;
            }

            spotlightView =
                    showSpotlight(printing_color_pic,
                            "coloring",
                            getResources().getString(R.string.coloring_title),
                            getResources()
                                    .getString(R.string.coloring_sub_title),
                            false,
                            true);
        }
    }

    /**
     * Saves the current scene. onPreExecute, on the main thread, clears edit states, unlocks
     * stickers and draws the layers into a width by height bitmap; doInBackground writes it as a
     * PNG and records the design with saveColoringInfo; onPostExecute reports to the save dialog
     * and the callback.
     */
    public class SaveSceneTask extends BackgroundTask {

        public final String namePrefix;
        public final int height;
        public final int width;
        public final FillParams callback;
        public Bitmap bitmap;
        public Bitmap imgBitmap;
        /**
         * resultCode is 1 on success and 0 on any exception; savedHashPath is the saved path plus
         * # and the product serial.
         */
        public String savedPath, resultCode = "0";
        public String savedHashPath = null;

        public SaveSceneTask(String namePrefix, int height, int width, FillParams callback) {
            this.namePrefix = namePrefix;
            this.height = height;
            this.width = width;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            // The state that must not appear in the saved image is cleared here, before
            // the views are drawn below.
            hideTextMain(lay_scene_holder);
            if (stickerViews2 != null && stickerViews2.size() > 0) {
                for (StickerView stickerView : stickerViews2) {
                    stickerView.setInEdit(false); //hide border before save
                    stickerView.setInHighLight(false);
                }
            }
            // A copy of the painted bitmap is captured up front so doInBackground registers the
            // page as saved with BitmapLoader (later fills change the live bitmap in place).
            bitmap = ivImagePaint.getmBitmap().copy(Bitmap.Config.ARGB_8888, true);
            View mainRef = main_img_holder;
            int finalHeight = height;
            int finalWidth = width;

            // Locked stickers are unlocked before drawing and are not locked again here.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (StickerView stickerView : stickerViews) {
                    if (stickerView instanceof StickerView) {
                        boolean isLocked = stickerView.getLocked();
                        if (isLocked) {
                            stickerView.setLocked(false);
                        }
                    }
                }
            }

            if (stickerViews2 != null && stickerViews2.size() > 0) {
                for (StickerView stickerView : stickerViews2) {
                    if (stickerView instanceof StickerView) {
                        boolean isLocked = stickerView.getLocked();
                        if (isLocked) {
                            stickerView.setLocked(false);
                        }
                    }
                }
            }

            // Layers are drawn back to front: the background only when backgroundChanged, then the
            // product holder, then the scene layer, at the size the caller passed.
            imgBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(imgBitmap);

            if (backgroundChanged) {
                lyMainBackground.draw(c);
            }
            mainRef.draw(c);
            lay_scene_holder.draw(c);
        }

        @Override
        public void onProgressUpdate(Object[] values) {
        }

        /**
         * Runs off the main thread; it only saves the composed image and returns "1" on
         * success or "0" on any exception, which onPostExecute compares as a string.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            // The image id is the prefix, an underscore and the current time in milliseconds, and
            // the painted copy is cached as that id plus .png.
            String imgId = namePrefix + "_" + System.currentTimeMillis();
            BitmapLoader.getInstance().put(TextUtil.concat(imgId, ".png"), bitmap);
            try {
                savedPath = FileUtils.saveBitmapAsPng(
                        FloodFillBaseActivity.this, imgBitmap, imgId, this.namePrefix);
                FileUtils.scanMediaFile(FloodFillBaseActivity.this, savedPath);
                // saveColoringInfo runs only after the file is written, so the row gets the new
                // path.
                saveColoringInfo(FloodFillBaseActivity.this, savedPath);
                if (itemModel != null) {
                    if (savedPath != null)
                        savedHashPath = savedPath + "#" + itemModel.serial;
                }

                resultCode = "1";
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = "0";
            }

            return resultCode;
        }

        @Override
        public void onPostExecute(Object aVoid) {
            // On success the saved path and the path with serial go to the current save dialog,
            // which moves to view state 3, and the callback receives true; otherwise it receives
            // false.
            if (((String) aVoid).equals("1")) {
                Toast.makeText(FloodFillBaseActivity.this,
                        getString(R.string.saved), Toast.LENGTH_SHORT).show();
                imageSaveDialog.setFilePath(savedPath);
                imageSaveDialog.personalizedPaths = savedHashPath;
                imageSaveDialog.updateView(3);
                callback.onResult(true, "");
            } else {
                callback.onResult(false, "");
            }
        }
    }
}
