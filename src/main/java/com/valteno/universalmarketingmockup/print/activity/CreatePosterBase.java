package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import com.valteno.universalmarketingmockup.views.HorizontalListView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import unnamed.BackgroundLoader;
import unnamed.ButtonOption;
import unnamed.CachedPosterLoader;
import unnamed.CartResponse;
import unnamed.DelimitedStringBuilder;
import unnamed.DrawableUtils;
import unnamed.FileUtils;
import unnamed.FontListAdapter;
import unnamed.FontPickerDialog;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.LayerListFragment;
import unnamed.MaterialDefiModel;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.NewPosterLoader;
import unnamed.PersonalizedButtonModel;
import unnamed.PickerDialog;
import unnamed.PosterLoadCallback;
import unnamed.PosterLoadTask;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.TextUtil;
import unnamed.TypeToken;

/**
 * Editor activity state shared by the poster screens; most members are public so the static
 * helpers below can reach them through an explicit instance.
 */
public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Applies a font chosen in the font picker to the selected text and closes the picker.
     */
    public class FontChangeListener implements FontSelectionListener {
        /**
         * Stores the font as the current one even when no text is selected, then closes the picker
         * if it is open.
         */
        @Override
        public void onFontSelected(Typeface typeface, String fontName, String fontFile, String fontLabel) {
            CreatePosterBase.applyFontToSelection(CreatePosterBase.this, fontFile);
            PickerDialog dialog = CreatePosterBase.this.fontPickerDialog;
            if (dialog != null) {
                dialog.dismissInternal(false, false);
            }
        }
    }

    /**
     * Static, so its value is shared by every instance of the editor.
     */
    public static int frontButtonId = R.id.btn_front;
    /**
     * Static and only ever appended to here: ids from each cached poster accumulate across loads
     * and instances.
     */
    public static ArrayList<String> sharedElementIds = new ArrayList<>();
    public ScaleGestureDetector scaleDetector;
    public LinearLayout buttonHolder;
    public ArrayList<View> addedViews;
    public LinearLayout moveButtonHolder;
    public LinearLayout rotateButtonHolder;
    public PrefsManager settingsHelper;
    public LinearLayout leftImageButtonHolder;
    public GridView fontGrid;
    public Button flipHorizontalButton;
    public LinearLayout hexHolder;
    public LinearLayout backgroundColorHolder;
    public CustomAppCompatButton resetButton;
    public LinearLayout materialLayout;
    public LinearLayout colorPatternHolder;
    public LinearLayout borderToolsLayout;
    public LinearLayout fillToolsLayout;
    public ImageView logoImage;
    public LinearLayout alignToolsLayout;
    public TextView titleText;
    public Animation slideAnimation;
    public TextView hintText;
    public ImageButton layerUpButton;
    public ImageButton copyButton;
    public TextView actionTitleText;
    public Product product;
    public LinearLayout materialLayout2;
    public PersonalizedButtonModel buttonModel;
    public SeekBar sizeSeekBar;
    public Animation slideInAnimation;
    public TextView backgroundTitleView;
    public FrameLayout canvasFrame;
    public LinearLayout colorPaletteLayout;
    public RelativeLayout progressLayout;
    public ImageButton editButton;
    public TextView infoText;
    public HorizontalScrollView actionsScrollView;
    public ImageButton closeButton;
    public Button backBtn;
    public StickerView lastSelectedSticker;
    public Button nextBtn;
    public ImageButton closeButton2;
    public Button opacityButton;
    public AnimatorSet animatorSet;
    public Button alignButton;
    public RelativeLayout contentLayout;
    public Button recentButton;
    public PopupWindow stickerPopup;
    public Button standardButton;
    public String pendingText;
    public MockupOptionsDialog posterDialog;
    public RelativeLayout posterLayout;
    public LinearLayout controlsLayout2;
    public MaterialDefiModel materialDefiModel;
    public ArrayList<AutofitTextRel> textViews;
    public LinearLayout actionPanel2;
    public View selectedView;
    public ImageTransform imageTransform;
    public EditText colorEditText;
    public AppCompatImageView demoImageView;
    public RelativeLayout infoLayout;
    public RelativeLayout colorPickerContainer;
    public RelativeLayout stickerContainer;
    public LinearLayout errorLayout;
    public FontListAdapter fontAdapter;
    public RelativeLayout actionsPanel;
    public LinearLayout alignLayout;
    public View closeContainer;
    public FrameLayout frameLayout;
    public RecyclerView filterList;
    public ImageButton blinkButton;
    public ImageButton collageToggleButton;
    public RelativeLayout backgroundLayout;
    public ImageView colorPreview;
    public ImageButton closeButton3;
    public RelativeLayout centerLayout;
    public RelativeLayout blinkLayout;
    public View previewView;
    public int colorIndex;
    public Timer autoSaveTimer;
    public ColorPickerView colorPickerView;
    public View doneButton;
    public int selectedIndex;
    public ImageButton backgroundBackButton;
    public int frameIndex;
    public View borderHolder;
    public RelativeLayout backgroundLayout2;
    public ColorAdapter colorAdapter;
    public ImageButton closeButton4;
    public int posterType;
    public List<String> colorList;
    public StickerView textureSticker;
    public TextView colorNameText;
    public TabLayout tabLayout;
    public FontPickerDialog fontPickerDialog;
    public RadioGroup radioGroup;
    public String defaultColorName;
    public Animation fadeOutAnimation;
    public LinearLayout extraLayout;
    public View anchorView;
    public LinearLayout textToolsLayout;
    public View cornerHandle;
    public LinearLayout shapeToolsLayout;
    public LinearLayout colorToolsLayout;
    public View closeView;
    public RelativeLayout frontBackPanel;
    public TextView colorTitleText;
    public View dividerView;
    public HorizontalScrollView toolsScrollView;
    public BackgroundLoader backgroundLoader;
    public Button effectTool;
    public HorizontalListView colorListView;
    public RelativeLayout canvasLayout;
    public LinearLayout bottomToolsLayout;
    public int sideIndex;
    public View newPosterLayout;
    public View colorTool;
    public View backgroundView;
    public LayerListFragment layerListFragment;
    public View borderView;
    public View loadingView;
    public SeekBar opacitySeekBar;
    public RelativeLayout bottomRow;
    public SeekBar shadowSeekBar;
    public ImageView previewImage1;
    public RelativeLayout controlsLayout;
    public SeekBar opacitySeekBar2;
    public ImageView previewImage2;
    public View shadowView;
    public ImageView bgImage;
    public View fontView;
    public SeekBar opacitySeekBar3;
    public RelativeLayout bgPanel;
    public MoveGestureDetector moveDetector;
    public RelativeLayout backgroundPanel;
    public ButtonOption buttonOption;
    public RotateGestureDetector rotateDetector;
    public ImageView imagePreview;
    public FrameLayout overlayFrame;
    public int posterCount;
    public int orientation;
    public ArrayList<StickerPropertyModel> stickerPropertyList;
    public ArrayList<StickerTextInfo> stickerTextInfos;
    public HashMap<Integer, Object> posterExtras;
    public int stickerCount;
    public HashMap<Integer, String> fileNames;
    public boolean hasChanges;
    public ArrayList<String> stickerPaths;
    public Boolean backgroundSet;
    public final String logTag;
    public Boolean isMockup;
    public String defaultUrl;
    public boolean isFrontSide;
    public String defaultFontName;
    public int colorMode;
    public boolean hasPendingFlag;
    public double aspectRatio;
    public int posterId;
    public SeekBar textSizeSeekBar;
    public String backgroundName;
    public int backgroundType;
    public boolean isBackgroundChanged;
    public final View[] controlButtons;
    public int selectedImageFrameIndex;
    public boolean isSnapEnabled;
    public boolean colorPending;
    public HashMap<String, String> fontMap;
    public ArrayList<StickerPropertyModel> savedStickerProperties;
    public SparseArray<StickerPropertyModel> stickerProperties;
    public HashMap<String, String> savedImageMap;
    public ArrayList<String> pathList;
    public ArrayList<Integer> idList;
    public ArrayList<String> nameList;
    public HashMap<String, ArrayList<String>> groupedPaths;
    public boolean isFirstLoad;
    public long lastClickTime;
    public final ArrayList<StickerHolder> listeners;

    public CreatePosterBase() {
        // The anonymous subclass is created and dropped at once; nothing keeps it.
        new TypeToken<CartResponse>() {};
        posterCount = 0;
        orientation = 0;
        stickerPropertyList = new ArrayList<>();
        stickerTextInfos = new ArrayList<>();
        posterExtras = new HashMap<>();
        stickerCount = 0;
        fileNames = new HashMap<>();
        hasChanges = false;
        stickerPaths = new ArrayList<>();
        backgroundSet = Boolean.FALSE;
        logTag = "CreatePosterBase";
        new ArrayList<>();
        isMockup = Boolean.FALSE;
        defaultUrl = "www.google.com";
        isFrontSide = false;
        defaultFontName = null;
        // Three fields start out true or nonzero and the rest start empty, false or zero; code
        // that resets them must restore these starting values.
        colorMode = 2;
        hasPendingFlag = true;
        aspectRatio = 0.0;
        posterId = 0;
        textSizeSeekBar = null;
        backgroundName = "1";
        backgroundType = 1;
        isBackgroundChanged = false;
        // Fixed size of eight; indexes from 0 to 7 only.
        controlButtons = new View[8];
        selectedImageFrameIndex = 0;
        isSnapEnabled = true;
        colorPending = true;
        fontMap = new HashMap<>();
        savedStickerProperties = new ArrayList<>();
        stickerProperties = new SparseArray<>();
        savedImageMap = new HashMap<>();
        pathList = new ArrayList<>();
        idList = new ArrayList<>();
        nameList = new ArrayList<>();
        groupedPaths = new HashMap<>();
        isFirstLoad = true;
        lastClickTime = 0L;
        new Handler(Looper.getMainLooper());
        listeners = new ArrayList<>();
        backgroundColorRes = R.color.bg;
    }

    /**
     * Runs the load task on a new plain thread rather than the main looper, so the callback must
     * not touch views unless it posts back to the main thread.
     */
    public static void runInBackground(CreatePosterBase base, PosterLoadCallback callback) {
        new Thread(new PosterLoadTask(base, callback)).start();
    }

    /**
     * Nudges every bordered (selected) text or sticker in the given direction.
     */
    public static void moveBorderedItems(CreatePosterBase base, String direction) {
        // Every child with a visible border moves, so several selected items move together; a
        // child matching neither type is skipped.
        int childCount = base.stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = base.stickerContainer.getChildAt(i);
            if (childAt instanceof AutofitTextRel) {
                AutofitTextRel autofitTextRel = (AutofitTextRel) childAt;
                if (autofitTextRel.getBorderVisibility()) {
                    // Direction strings must match exactly; an unknown string moves nothing, and a
                    // null direction throws only once a bordered item is reached.
                    if (direction.equals("incrX"))
                        autofitTextRel.moveRight();
                    if (direction.equals("decX"))
                        autofitTextRel.moveLeft();
                    if (direction.equals("incrY"))
                        autofitTextRel.moveDown();
                    if (direction.equals("decY"))
                        autofitTextRel.moveUp();
                }
            }
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX"))
                        resizableStickerView.moveRight();
                    if (direction.equals("decX"))
                        resizableStickerView.moveLeft();
                    if (direction.equals("incrY"))
                        resizableStickerView.moveDown();
                    if (direction.equals("decY"))
                        resizableStickerView.moveUp();
                }
            }
        }
    }

    public static void applyFontToSelection(CreatePosterBase base, String fontPath) {
        base.currentFont = fontPath;
        View view = base.selectedView;
        // The font is applied only when the selected view is a text item that still shows its
        // border, so a deselected text keeps its font.
        if (view != null && view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility()) {
            ((AutofitTextRel) base.selectedView).setTextFont(fontPath);
        }
    }

    public static void updateFlipIcons(CreatePosterBase base) {
        // Both buttons get the same drawable instance, placed above their text.
        Drawable image = DrawableUtils.getDrawable(base, R.drawable.ic_action_flip);
        base.flipHorizontalButton.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
        base.effectTool.setCompoundDrawablesWithIntrinsicBounds(null, image, null, null);
    }

    public static void finishWithResult(CreatePosterBase base) {
        Intent intent = new Intent();
        // The saved image map is always sent, even when empty; the property list is sent only when
        // it holds at least one entry.
        intent.putExtra("IS_FROM_SAVED", base.savedImageMap);
        base.savedImageMap.size();
        base.savedStickerProperties.size();
        ArrayList<StickerPropertyModel> list = base.savedStickerProperties;
        if (list != null && list.size() > 0) {
            intent.putExtra("arraylist_spm", base.savedStickerProperties);
        }
        if (base.materialDefiModel != null) {
            Objects.toString(base.materialDefiModel);
            intent.putExtra("MaterialDefiModel", base.materialDefiModel);
        }
        // The result is set before finish so the caller receives it; the fade transition then
        // replaces the default closing animation.
        base.setResult(RESULT_OK, intent);
        base.finish();
        base.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Copies every file of the temporary image folder into the design output
     * chosen by the poster type and maps the poster id to the written path.
     */
    public static HashMap copyTempImagesToDesigns(CreatePosterBase base) {
        try {
            HashMap<Integer, String> map = new HashMap<>();
            // listFiles returns null when the folder is missing or unreadable; the loop then
            // throws, and the catch below rethrows it.
            File[] files = FileUtils.getAppDirectory(base, "TEMP_IMAGE").listFiles();
            for (File file : files) {
                file.getName();
                FileUtils.getAppDirectory(base, "DESIGN");
                String fileName;
                // With a product, spaces in its name become underscores, giving names such as
                // DESIGN_My_Card_ followed by the nanoTime, which keeps names distinct between
                // files.
                if (base.product != null) {
                    fileName = DelimitedStringBuilder.of("DESIGN", "_").append(base.product.name.replaceAll(" ", "_")).append("_")
                            .append(System.nanoTime()).toString();
                } else {
                    fileName = DelimitedStringBuilder.of("DESIGN", "_").append(System.nanoTime()).toString();
                }
                int posterType = base.posterType;
                FileOutputStream stream = null;
                File outFile = null;
                String outPath = null;
                // These three poster types write straight into the DESIGN folder as a png file.
                if (posterType == 220 || posterType == 362 || posterType == 369) {
                    File designDir = FileUtils.getAppDirectory(base, "DESIGN");
                    outFile = new File(designDir, TextUtil.concat(fileName, ".png"));
                    outPath = outFile.getAbsolutePath();
                } else if (posterType == 291) {
                    int flags = FileUtils.flags;
                    // For type 291 the returned value is read as a content Uri on API 29 and
                    // later, and as a file path below that.
                    outPath = FileUtils.createOutputPath(base, fileName, "DESIGN", "png", false);
                    // On API 29 and later output goes through the content resolver; if the stream
                    // cannot be opened it stays null and the copy falls back to a file.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Uri uri = Uri.parse(outPath);
                        try {
                            stream = (FileOutputStream) base.getContentResolver().openOutputStream(uri);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            stream = null;
                        }
                    } else {
                        outFile = new File(outPath);
                    }
                }
                FileChannel inChannel = null;
                FileChannel outChannel = null;
                try {
                    // When neither branch above set outFile, for example any other poster type,
                    // outFile is null, the FileOutputStream constructor throws, and the
                    // IOException handler below does not catch it.
                    outChannel = Build.VERSION.SDK_INT >= 29 && stream != null
                            ? stream.getChannel()
                            : new FileOutputStream(outFile).getChannel();
                    inChannel = new FileInputStream(file).getChannel();
                    // A single transferTo call may copy fewer bytes than asked; its return value
                    // is not checked.
                    inChannel.transferTo(0L, inChannel.size(), outChannel);
                    // The input channel is closed here and again in finally; a second close of a
                    // closed channel does nothing.
                    inChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inChannel != null) {
                            inChannel.close();
                        }
                        if (outChannel != null) {
                            outChannel.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every file is keyed by the same poster id, so each copy overwrites the previous
                // entry and only the last file's path remains in the map.
                map.put(base.posterId, outPath);
                View view = base.newPosterLayout;
                // The new poster layout is shown once any file has been handled; an empty folder
                // leaves it as it is.
                if (view != null && view.getVisibility() == View.GONE) {
                    base.newPosterLayout.setVisibility(View.VISIBLE);
                }
            }
            return map;
        } catch (Throwable t) {
            // Checked exceptions leave through rethrow, so the method declares no throws clause.
            throw rethrow(t);
        }
    }

    public static void setProgressVisible(CreatePosterBase base, boolean visible) {
        base.progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the cached poster for the current id, or starts a new one when none is cached.
     */
    public static void loadPosterFromCache(CreatePosterBase base) {
        // The editor is reset after the lookup, so the cached info must not be cleared by the
        // reset.
        base.posterInfo = AppController.getInstance().posterInfoMap.get(base.posterId);
        base.resetEditor();
        Objects.toString(base.posterInfo);
        if (base.posterInfo != null) {
            Objects.toString(base.posterInfo);
            // The cached poster's element ids and sticker paths are added on top of what is
            // already held; nothing clears them first.
            sharedElementIds.addAll(base.posterInfo.elementIds);
            base.stickerPaths.addAll(base.posterInfo.stickerPaths);
            // Puts the same object back under the same id, so the map ends up as it was.
            AppController.getInstance().posterInfoMap.put(base.posterId, base.posterInfo);
            // Cleared before the load starts, so the loader can set it once it finishes.
            base.isPosterLoaded = false;
            base.loadPosterInfo(new CachedPosterLoader(base));
            PosterInfo info = base.posterInfo;
            // A background image always sets the flag; otherwise the flag is set only for a color
            // other than white, so a plain white poster counts as having no background.
            if (info.backgroundImage != null) {
                base.setBackgroundFlag(true);
            } else {
                // 0xFFFFFF is plain white
                base.setBackgroundFlag(info.backgroundColor != 0xFFFFFF);
            }
        } else {
            Objects.toString(base.posterInfo);
            // With no cached entry a fresh poster is started, and the background flag is left as
            // it was.
            base.loadPosterInfo(new NewPosterLoader(base));
        }
    }
}
