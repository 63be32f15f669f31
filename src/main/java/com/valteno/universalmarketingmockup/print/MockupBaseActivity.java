package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import unnamed.ColorListeners;
import unnamed.ColorPickerHelper;
import unnamed.Attribute;
import unnamed.FontPickerFragment2;
import unnamed.LayerListFragment;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;

/**
 * Base screen for the print mockup editor. It holds the bound views and the shared editing state
 * that screens built on it read and write. It also handles clicks, seek bar changes, font
 * selection from text stickers and skin list selection.
 */
public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {
    /**
     * ButterKnife binds these fields only after it is called on the activity's layout, so none of
     * them may be used before that. ButterKnife also needs them to be non-private and non-static.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_download_pattern)
    public TextView btn_download_pattern;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_layControls)
    public ImageButton btn_layControls;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_move_down)
    public CustomAppCompatButton btn_move_down;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_move_left)
    public CustomAppCompatButton btn_move_left;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_move_right)
    public CustomAppCompatButton btn_move_right;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_move_up)
    public CustomAppCompatButton btn_move_up;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickerdelete)
    public CustomAppCompatButton btn_stickerdelete;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickeredit)
    public CustomAppCompatButton btn_stickeredit;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickermove)
    public CustomAppCompatButton btn_stickermove;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickerrotate)
    public CustomAppCompatButton btn_stickerrotate;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickerzoom)
    public CustomAppCompatButton btn_stickerzoom;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_topbottomsticker)
    public CustomAppCompatButton btn_topbottomsticker;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_transparency)
    public CustomAppCompatButton btn_transparency;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_zoom_in)
    public CustomAppCompatButton btn_zoom_in;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_zoom_out)
    public CustomAppCompatButton btn_zoom_out;
    @BindView(com.valteno.universalmarketingmockup.R.id.button_collage_pattern_download)
    public ImageView button_collage_pattern_download;
    @BindView(com.valteno.universalmarketingmockup.R.id.button_collage_pattern_image)
    public ImageView button_collage_pattern_image;
    @BindView(com.valteno.universalmarketingmockup.R.id.current_color)
    public ImageView current_color;
    @BindView(com.valteno.universalmarketingmockup.R.id.edittxt_color)
    public EditText edittxt_color;
    @BindView(com.valteno.universalmarketingmockup.R.id.hide_expand_pattern)
    public ImageView hide_expand_pattern;
    @BindView(com.valteno.universalmarketingmockup.R.id.hide_pattern_container1)
    public ImageView hide_pattern_container1;
    @BindView(com.valteno.universalmarketingmockup.R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;
    @BindView(com.valteno.universalmarketingmockup.R.id.horizontal_scroll_view)
    public HorizontalScrollView horizontal_scroll_view;
    @BindView(com.valteno.universalmarketingmockup.R.id.imageButton_done)
    public CustomAppCompatButton imageButton_done;
    @BindView(com.valteno.universalmarketingmockup.R.id.img_background_badge)
    public ImageView img_background_badge;
    @BindView(com.valteno.universalmarketingmockup.R.id.img_color_badge)
    public ImageView img_color_badge;
    @BindView(com.valteno.universalmarketingmockup.R.id.img_poster_badge)
    public ImageView img_poster_badge;
    @BindView(com.valteno.universalmarketingmockup.R.id.img_scene_badge)
    public ImageView img_scene_badge;
    @BindView(com.valteno.universalmarketingmockup.R.id.ly_container)
    public FrameLayout lay_container;
    @BindView(com.valteno.universalmarketingmockup.R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lin_btn_holder)
    public RelativeLayout lin_btn_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lin_joy)
    public LinearLayout lin_joy;
    @BindView(com.valteno.universalmarketingmockup.R.id.lin_open_pattern_holder)
    public LinearLayout lin_open_pattern_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyActionSkin)
    public ImageButton lyActionSkin;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyActionsOpacity)
    public LinearLayout lyActionsOpacity;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyActionsTopBottom)
    public LinearLayout lyActionsTopBottom;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyImgHide)
    public ImageButton lyImgHide;
    @BindView(com.valteno.universalmarketingmockup.R.id.ly_main_bg)
    public RelativeLayout lyMainBackground;
    @BindView(com.valteno.universalmarketingmockup.R.id.ly_popup_close)
    public RelativeLayout ly_popup_close;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbackground)
    public CustomAppCompatButton lyactionbackground;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgcolor)
    public CustomAppCompatButton lyactionbgcolor;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgimage)
    public CustomAppCompatButton lyactionbgimage;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgremove)
    public CustomAppCompatButton lyactionbgremove;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgreset)
    public CustomAppCompatButton lyactionbgreset;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgtemplate)
    public CustomAppCompatButton lyactionbgtemplate;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactioncancel)
    public CustomAppCompatButton lyactioncancel;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactioncancel_scene)
    public CustomAppCompatButton lyactioncancel_scene;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactioncolor)
    public CustomAppCompatButton lyactioncolor;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactiondownloadimg)
    public CustomAppCompatButton lyactiondownloadimg;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactiongalleryimg)
    public CustomAppCompatButton lyactiongalleryimg;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionpreview)
    public CustomAppCompatButton lyactionpreview;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionsaved_poster)
    public CustomAppCompatButton lyactionsaved_poster;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionshareimg)
    public CustomAppCompatButton lyactionshareimg;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionsticker)
    public CustomAppCompatButton lyactionsticker;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactiontext)
    public CustomAppCompatButton lyactiontext;
    @BindView(com.valteno.universalmarketingmockup.R.id.lybackgroundoptholder)
    public RelativeLayout lybackgroundoptholder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lybtnholder)
    public RelativeLayout lybtnholder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyimgbottom)
    public CustomAppCompatButton lyimgbottom;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyimgtop)
    public CustomAppCompatButton lyimgtop;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyproductdetails)
    public ImageButton lyproductdetails;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyquotation)
    public CustomAppCompatButton lyquotation;
    @BindView(com.valteno.universalmarketingmockup.R.id.lysceneoptionholder)
    public RelativeLayout lysceneoptionholder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyshowpreview)
    public CustomAppCompatButton lyshowpreview;
    @BindView(com.valteno.universalmarketingmockup.R.id.main_img_holder)
    public RelativeLayout main_img_holder;
    /**
     * The main editing canvas is a ZoomView, so this field can't be typed as a plain layout
     * without losing its zoom behavior.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.main_lay)
    public ZoomView main_lay;
    @BindView(com.valteno.universalmarketingmockup.R.id.move_btn_holder)
    public LinearLayout move_btn_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.opacity_seekbar)
    public SeekBar opacity_seekbar;

    @BindView(com.valteno.universalmarketingmockup.R.id.poster_option_btn)
    public LinearLayout poster_option_btn;
    @BindView(com.valteno.universalmarketingmockup.R.id.printing_color_pic)
    public RelativeLayout printing_color_pic;
    @BindView(com.valteno.universalmarketingmockup.R.id.recyclerView_open_pattern)
    public RecyclerView recyclerView_open_pattern;
    @BindView(com.valteno.universalmarketingmockup.R.id.recyclerView_pattern)
    public RecyclerView recyclerView_pattern;
    @BindView(com.valteno.universalmarketingmockup.R.id.recyclerView_skin)
    public RecyclerView recyclerView_skin;
    @BindView(com.valteno.universalmarketingmockup.R.id.rel_image_holder)
    public RelativeLayout rel_image_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.rel_selected_color)
    public RelativeLayout rel_selected_color;
    @BindView(com.valteno.universalmarketingmockup.R.id.rel_skin_holder)
    public RelativeLayout rel_skin_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.relative_loder_center)
    public RelativeLayout relative_loder_center;
    @BindView(com.valteno.universalmarketingmockup.R.id.rotate_btn_holder)
    public LinearLayout rotate_btn_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.rotation_seekbar)
    public SeekBar rotation_seekbar;
    @BindView(com.valteno.universalmarketingmockup.R.id.saved_file_layout)
    public LinearLayout saved_file_layout;
    @BindView(com.valteno.universalmarketingmockup.R.id.seekBarSaturation)
    public SeekBar seekBarSaturation;
    @BindView(com.valteno.universalmarketingmockup.R.id.selected_sticker)
    public ImageView selected_sticker;
    @BindView(com.valteno.universalmarketingmockup.R.id.stickerActionbtnHolder)
    public HorizontalScrollView stickerActionbtnHolder;
    @BindView(com.valteno.universalmarketingmockup.R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;
    @BindView(com.valteno.universalmarketingmockup.R.id.sticker_opt_holder)
    public RelativeLayout sticker_opt_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.sticker_opt_name)
    public TextView sticker_opt_name;
    @BindView(com.valteno.universalmarketingmockup.R.id.text_title)
    public TextView text_title;
    @BindView(com.valteno.universalmarketingmockup.R.id.txt_rotation_seekbar)
    public SeekBar txt_rotation_seekbar;
    @BindView(com.valteno.universalmarketingmockup.R.id.txt_saved_desc)
    public TextView txt_saved_desc;
    @BindView(com.valteno.universalmarketingmockup.R.id.txt_sub_title)
    public TextView txt_sub_title;
    @BindView(com.valteno.universalmarketingmockup.R.id.txt_tab_holder)
    public RadioGroup txt_tab_holder;

    @BindView(com.valteno.universalmarketingmockup.R.id.valueView_1)
    public ValueView valueView_1;
    @BindView(com.valteno.universalmarketingmockup.R.id.zoom_btn_holder)
    public LinearLayout zoom_btn_holder;
    /**
     * The field is named picker, but it is bound to priceView_1, so the layout id and the field
     * name don't match.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.priceView_1)
    public ColorPickerView picker;
    /**
     * This is assigned in the static block below rather than inline. It is still a
     * compile-time-fixed value of 0 for the lifetime of the class.
     */
    public static final int DEFAULT_INDEX;
    public ArrayList<Integer> hiddenOptionIds;
    /**
     * Each map key holds its own list of stickers, kept apart for poster, scene and background
     * layers. A lookup for a key with no entry returns null, not an empty list.
     */
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap, sceneStickerMap, backgroundStickerMap;
    public ArrayList<String> backgroundStickerPaths;
    public ArrayList<String> fontNames;
    /**
     * Bitmaps are kept by integer key. Nothing here releases them, so every entry stays in memory
     * as long as the activity does.
     */
    public HashMap<Integer, Bitmap> bitmapCache;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<StickerView> sceneStickers, backgroundStickers, posterStickers;
    public ArrayList<String> imageUrls;
    public ProductListTask assetLoader;
    public FontPickerFragment2 fontDialog;
    /**
     * These two arrays are not allocated here. They stay null until a subclass or setup step
     * assigns them.
     */
    public RelativeLayout[] layouts;
    public View[] optionViews;
    public int[] paletteValues, hexValues, defaultColors, alternateColors;
    public Animation fadeIn, fadeAnimation4;
    /**
     * This is an ARGB value with alpha FF, so the starting color is opaque red rather than
     * transparent.
     */
    public int selectedColor = 0xFFFF0000;
    public boolean hasChanges = false;
    public PrefsManager appSettings;
    public StickerPropertyModel selectedSticker = null;
    /**
     * These are raw HashMap constructions that rely on the declared generic type. An unboxed get()
     * on a missing key throws a NullPointerException.
     */
    public HashMap<Integer, Integer> colorByStickerA = new HashMap();
    public HashMap<Integer, Integer> colorById = new HashMap();
    public ColorPickerHelper colorPicker;
    public HashMap<Integer, String> layerNames = new HashMap<>();
    /**
     * This holds opacity per layer key. A key that was never set gives null here, not
     * DEFAULT_INDEX or any other default.
     */
    public HashMap<Integer, Integer> layerOpacities = new HashMap<Integer, Integer>();
    public ArrayList<String> colorHexes;
    public ArrayList<String> colorNames;
    public ArrayList<Integer> colorIds;
    public HashMap<Integer, Integer> attributeById = new HashMap<Integer, Integer>();
    /**
     * LinkedHashMap keeps insertion order, so iterating these maps lists colors, names and paths
     * in the order they were added.
     */
    public LinkedHashMap<Integer, String> colorMap;
    public LinkedHashMap<Integer, String> colorMapB;
    public LinkedHashMap<Integer, String> colorMapC;
    public LinkedHashMap<Integer, String> namesById;
    public LinkedHashMap<Integer, String> pathsById;
    public LinkedHashMap<Integer, String> valuesById;
    /**
     * Entries are keyed by name, so putting a second attribute with the same name replaces the
     * first one while keeping its original position.
     */
    public LinkedHashMap<String, Attribute> elementsByName = new LinkedHashMap<>();
    public Attribute selectedAttribute = null;
    public ArrayAdapter<Attribute> patternAdapter;
    public ColorListeners skinAdapter;
    /**
     * activeTabMode and lastId both start at 0, the same value DEFAULT_INDEX holds.
     */
    public int activeTabMode = 0, lastId = 0;
    /**
     * autoSave is the only flag here that starts true. Every other flag starts false until an edit
     * or a load sets it.
     */
    public boolean isNewMockup = false, colorChanged = false, hasPosterStickers = false, hasBackgroundStickers = false, backgroundChanged = false, hasSceneStickers = false, hasFixedItems = false, autoSave = true;
    public ImageView lastTouchedView = null;
    public Bitmap backgroundBitmap;
    public PopupWindow popupWindow;
    public int pendingStep = 0, currentItemId = 0;
    public ArrayList<StickerHolder> elementList;
    public ArrayList<Attribute> dataItems;
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    public ArrayList<StickerTextInfo> textInfos = new ArrayList<>();
    public MockupOptionsDialog editorView;
    public int orientation, currentMode;
    /**
     * Only currentBackgroundPath is given an explicit null. currentPath is also null by default as
     * an object field.
     */
    public String currentPath, currentBackgroundPath = null;
    public MockupDesignInfo designInfo;
    /**
     * activeStickerIndex starts at -1, which is below any valid list index, so it can't be
     * confused with the first sticker.
     */
    public int imageHeight, activeStickerIndex = -1, lastRotationProgress = 0;
    public RectF bounds;
    public PersonalizedButtonModel config;
    public LayerListFragment layerLabeler;
    public Product product;
    /**
     * This points at the standard button id. It is a resource id and must exist in the app's R
     * class.
     */
    public int defaultButtonId = com.valteno.universalmarketingmockup.R.id.btn_standard;
    public int defaultProgress = 0;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * This is a plain holder for one sticker row's image, title and badge views. All three fields
     * start null until the row's views are assigned.
     */
    public static class StickerViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView badge;

        public StickerViewHolder() {}
    }

    // The gesture listeners only log the event and leave it unhandled.
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("MockupBaseActivity", "onScale Move 15");
            MockupBaseActivity activity = MockupBaseActivity.this;
            int index = MockupBaseActivity.DEFAULT_INDEX;
            // This throws a NullPointerException if the outer reference is null. In practice an
            // inner-class instance always has one, so the check always passes.
            Objects.requireNonNull(activity);
            return false;
        }
    }

    /**
     * This inner class is tied to its activity in the same way as the scale listener.
     */
    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            MockupBaseActivity activity = MockupBaseActivity.this;
            int index = MockupBaseActivity.DEFAULT_INDEX;
            Objects.requireNonNull(activity);
            return false;
        }
    }

    /**
     * This inner class is tied to its activity in the same way as the other listeners.
     */
    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");
            MockupBaseActivity activity = MockupBaseActivity.this;
            int index = MockupBaseActivity.DEFAULT_INDEX;
            Objects.requireNonNull(activity);
            return false;
        }
    }

}
