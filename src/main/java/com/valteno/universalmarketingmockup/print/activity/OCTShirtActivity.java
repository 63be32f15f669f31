package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import unnamed.ImageTransform;
import unnamed.RotateGestureDetector;
import unnamed.ActionCallback;
import unnamed.c31;
import unnamed.Product;
import unnamed.CanvasLayer;
import unnamed.MoveGestureDetector;
import unnamed.CategoryBundle;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment2;
import unnamed.GsonHelper;
import unnamed.PrefsManager;
import unnamed.LayerListFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.StickerHolder;
import unnamed.CartResponse;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public static class ItemViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ItemViewHolder() {}
    }

    public static int frontButtonId = R.id.btn_front;
    public static ArrayList<String> pathList = new ArrayList<>();
    public TextView leftLabel;
    public LinearLayout colorLayout;
    public TextView rightLabel;
    public LinearLayout backgroundColorLayout;
    public TextView leftLogoLabel;
    public EditText colorHexInput;
    public TextView rightLogoLabel;
    public RelativeLayout canvasContainer;
    public ImageButton bgBackButton;
    public LinearLayout textEditLayout;
    public ImageButton closeButton;
    public RelativeLayout colorPickerHolder;
    public LinearLayout stickerEditLayout;
    public int activeStickerIndex;
    public RecyclerView optionRecycler;
    public ArrayAdapter<View> optionAdapter;
    public ImageView previewImage;
    public RelativeLayout colorPickerLayout;
    public TextView titleText;
    public ColorPickerView colorPicker;
    public RelativeLayout toolbarLayout;
    public int pickedColor;
    public TextView sizeLabel;
    public TextView itemTitle;
    public int textColor;
    public ImageButton actionButton;
    public RadioGroup sideGroup;
    public ColorSwatchAdapter swatchAdapter;
    public StickerView activeStickerView;
    public SeekBar shadowSeekBar;
    public List<String> colorNames;
    public ImageButton hintButton;
    public View backSelectedView;
    public AnimatorSet animatorSet;
    public SeekBar textAlphaSeekBar;
    public View frontSelectedView;
    public RelativeLayout hintLayout;
    public ArrayList<AutofitTextRel> textStickers;
    public PopupWindow popupWindow;
    public Product itemModel;
    public ItemViewHolder itemHolder;
    public ImageView borderImage;
    public PersonalizedButtonModel personalizedModel;
    public RelativeLayout posterContainer;
    public ImageButton closePickerButton;
    public Animation panelAnimation;
    public String[] fontNames;
    public HashMap<Integer, Object> stickerMap;
    public RelativeLayout rootLayout;
    public RadioButton frontRadio;
    public LayerListFragment layerListFragment;
    public LinearLayout colorSwatchLayout;
    public RadioButton backRadio;
    public FrameLayout canvasFrame;
    public String displayType;
    public RadioButton leftRadio;
    public ImageButton closeImageButton;
    public String cateFormId;
    public RadioButton rightRadio;
    public Animation exitAnimation;
    public int colorMode;
    public RadioButton leftLogoRadio;
    public RelativeLayout clearBgHelp;
    public FontPickerFragment2 fontPicker;
    public int selectedColor;
    public RadioButton rightLogoRadio;
    public FontListAdapter fontListAdapter;
    public HashMap<Integer, String> colorLabels;
    public RadioGroup sideRadioGroup;
    public FrameLayout previewFrame;
    public Animation enterAnimation;
    public CategoryBundle optionBundle;
    public View contentView;
    public LinearLayout colorPanel;
    public View overlayView;
    public TextView bgTitleView;
    public GridView colorGrid;
    public View backgroundView;
    public LinearLayout opacityActions;
    public Button doneButton;
    public LinearLayout topBottomActions;
    public View selectedView;
    public LinearLayout moveButtonHolder;
    public View editedIndicatorView;
    public GsonHelper gsonHelper;
    public LinearLayout zoomButtonHolder;
    public View tutorialView;
    public PrefsManager prefsManager;
    public RelativeLayout otherSideSelector;
    public RelativeLayout canvasLayout;
    public RelativeLayout backgroundLayer;
    public ImageView emptyImage;
    public RelativeLayout canvasLayer;
    public RelativeLayout backgroundLayout;
    public LinearLayout fontsPanel;
    public View backgroundAction;
    public RelativeLayout collarLayout;
    public LinearLayout bottomPanel;
    public View backButtonView;
    public LinearLayout leftImageButtonHolder;
    public View dividerView;
    public RelativeLayout leftLogoLayout;
    public LinearLayout placeholderLayout;
    public MoveGestureDetector moveDetector;
    public RelativeLayout rightLogoLayout;
    public LinearLayout bottomLayout;
    public RotateGestureDetector rotateDetector;
    public Timer autoSaveTimer;
    public SeekBar bgAlphaSeekBar;
    public ScaleGestureDetector scaleDetector;
    public ArrayList<CanvasLayer> canvasLayers;
    public FrameLayout infoFrame;
    public ArrayList<View> stickerViews;
    public LinearLayout frontLayout;
    public ImageButton detailsButton;
    public ImageTransform activeStickerState;
    public LinearLayout backLayout;
    public HorizontalScrollView scrollView;
    public Button standardButton;
    public LinearLayout leftLayout;
    public Button hexButton;
    public LinearLayout rightLayout;
    public Button recentButton;
    public LinearLayout stickerControls;
    public LinearLayout leftLogoPanel;
    public Button paletteButton;
    public LinearLayout rightLogoPanel;
    public Button patternButton;
    public TextView frontLabel;
    public Button opacityButton;
    public TextView backLabel;
    public Button applyButton;
    /**
     * The anonymous subclass captures the generic type CartResponse, so it can be read at runtime
     * through the field b.
     */
    public final Type listType = new c31<CartResponse>() {}.b;
    /**
     * Starts empty rather than null, so it can be iterated before any design parts are assigned.
     */
    public String[] designParts = new String[0];
    public int productType = 0;
    /**
     * -1 means no index is pending.
     */
    public int pendingIndex = -1;
    public ArrayList<StickerPropertyModel> stickerProperties = new ArrayList<>();
    public ArrayList<StickerTextInfo> textInfos = new ArrayList<>();
    public ArrayList<String> usedImagePaths = new ArrayList<>();
    public Boolean frontChecked;
    public Boolean backChecked;
    public Boolean leftChecked;
    public Boolean rightChecked;
    public Boolean leftLogoChecked;
    public Boolean rightLogoChecked;
    public final String tag;
    public boolean editingText;
    public String currentModelId;
    public String defaultUrl;
    public boolean hintShown;
    public String optionSize;
    public boolean frontPanelHidden;
    public boolean backPanelHidden;
    public boolean modelChanged;
    public String designKey;
    public boolean colorPickerInitialized;
    public boolean imageLoadPending;
    public boolean fromSideSelection;
    public SeekBar activeSeekBar;
    public int selectedPosition;
    public final View[] iconViews;
    public boolean pendingLayout;
    public String selectedImagePath;
    public long lastDoneClickTime;
    public final Handler mainHandler;
    public final ArrayList<StickerHolder> stickerHolders;
    public int backgroundColorRes;

    public OCTShirtActivity() {
        // All six side flags share the single Boolean.FALSE instance. This is harmless because
        // Boolean is immutable, and each field can later be reassigned on its own.
        Boolean unchecked = Boolean.FALSE;
        frontChecked = unchecked;
        backChecked = unchecked;
        leftChecked = unchecked;
        rightChecked = unchecked;
        leftLogoChecked = unchecked;
        rightLogoChecked = unchecked;
        tag = "OCTShirtActivity";
        new ArrayList<>();
        editingText = false;
        currentModelId = "";
        defaultUrl = "www.google.com";
        hintShown = false;
        optionSize = "A4 Size";
        frontPanelHidden = false;
        backPanelHidden = false;
        modelChanged = false;
        designKey = null;
        // Starts as true, unlike the other flags in this constructor, which start as false.
        colorPickerInitialized = true;
        imageLoadPending = false;
        fromSideSelection = false;
        activeSeekBar = null;
        selectedPosition = 0;
        Color.parseColor("#ffffff");
        iconViews = new View[8];
        // A layout pass is considered pending from construction onward.
        pendingLayout = true;
        selectedImagePath = null;
        lastDoneClickTime = 0L;
        // Bound to the main looper, so posted work runs on the UI thread whichever thread posts
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
        stickerHolders = new ArrayList<>();
        backgroundColorRes = R.color.bg;
    }

    // Scales the bitmap to 1.1 times the screen height, keeping its aspect ratio.
    public static Bitmap getResizedBitmap(OCTShirtActivity activity, Bitmap bitmap) {
        Log.e(activity.tag, "getResizedBitmap Move 64");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.e(activity.tag, "getResizedBitmap " + width + " height0 " + height);
        double screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The target height is 1.1 times the screen height, truncated to an int; for example, a
        // 1920 px screen gives 2112.
        int targetHeight = (int) (screenHeight * 1.1);
        // The width is scaled by the same factor to keep the aspect ratio, and the multiplication
        // happens before the division so integer division does not cut it short. A 1000x1500
        // bitmap at a target of 2112 gives 1000*2112/1500 = 1408. A zero-height bitmap would throw
        // ArithmeticException here.
        return Bitmap.createScaledBitmap(bitmap, width * targetHeight / height, targetHeight, false);
    }

    /**
     * Records every image path currently in use, then opens OCScrollViewActivity with the item,
     * option and poster data. Nothing is opened for the "360_degree" display type, though the
     * paths are still merged.
     */
    public static void openScrollViewActivity(OCTShirtActivity activity, HashMap map) {
        SparseArray<String> imagePaths = activity.imagePaths;
        // Paths already in usedImagePaths are skipped, so repeated calls do not add duplicates.
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < activity.imagePaths.size(); i++) {
                int keyAt = activity.imagePaths.keyAt(i);
                String path = activity.imagePaths.get(keyAt);
                ArrayList<String> usedPaths = activity.usedImagePaths;
                if (usedPaths != null && !usedPaths.contains(path)) {
                    activity.usedImagePaths.add(path);
                }
            }
        }
        String type = activity.displayType;
        // A null displayType is treated like any type other than "360_degree".
        if (type == null || !type.equals("360_degree")) {
            Intent intent = new Intent(activity, OCScrollViewActivity.class);
            intent.putExtra("itemmodel", activity.itemModel);
            intent.putExtra("personalizedBtnModel", activity.personalizedModel);
            // pathList is static, so it is shared by every instance of this activity.
            intent.putExtra("used_artworks", pathList);
            intent.putExtra("used_image_path", activity.usedImagePaths);
            intent.putExtra("posterlist", map);
            intent.putExtra("option_list", activity.optionBundle);
            intent.putExtra("option_size", activity.optionSize);
            // The result comes back through onActivityResult with request code 1020, so that
            // handler must match this value.
            activity.startActivityForResult(intent, 1020);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Saves the design for the given position. Selections are hidden only while image paths are
     * collected, then restored before saveDesign runs with the callback. The position argument is
     * not read here.
     */
    public static void saveWithCallback(OCTShirtActivity activity, int position, ActionCallback callback) {
        // Save mode stays on only for the path collection, and it is switched off again before the
        // selections are restored.
        activity.setSaveMode(true);
        activity.hideSelections();
        activity.collectImagePaths();
        SparseArray<String> imagePaths = activity.imagePaths;
        // This merges the collected paths into usedImagePaths without duplicates. It is a no-op
        // when imagePaths is null or empty, and also when usedImagePaths is null.
        if (imagePaths != null && imagePaths.size() > 0) {
            for (int i = 0; i < activity.imagePaths.size(); i++) {
                int keyAt = activity.imagePaths.keyAt(i);
                String path = activity.imagePaths.get(keyAt);
                ArrayList<String> usedPaths = activity.usedImagePaths;
                if (usedPaths != null && !usedPaths.contains(path)) {
                    activity.usedImagePaths.add(path);
                }
            }
        }
        activity.setSaveMode(false);
        activity.restoreSelections();
        activity.saveDesign(callback);
    }
}
