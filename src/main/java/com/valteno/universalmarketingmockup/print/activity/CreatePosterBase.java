package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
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
import unnamed.ButtonOption;
import unnamed.CartResponse;
import unnamed.DelimitedStringBuilder;
import unnamed.DrawableUtils;
import unnamed.FileUtils;
import unnamed.FontListAdapter;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.LayerListFragment;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterLoadCallback;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.TextUtil;
import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Toast;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import unnamed.ActionCallback;
import unnamed.ActivityHelper;
import unnamed.FloatPair;
import unnamed.FontPickerFragment2;
import unnamed.FontPickerFragment;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.KeyValueEntry;
import unnamed.LoadFailReason;
import unnamed.LocalDatabase;
import unnamed.PosterTouchListener;
import unnamed.PreferencesProvider;
import unnamed.StickerModelFactory;
import unnamed.StringUtils;
import unnamed.TextElementStore;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import java.util.TimerTask;
import unnamed.JoystickView;
import unnamed.AppUtils;
import unnamed.RepeatTouchListener;
import android.graphics.drawable.ColorDrawable;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import unnamed.BitmapUtils;
import unnamed.FillParams;
import unnamed.ImageLoadCallback2;
import unnamed.PosterSaveTask;
import unnamed.StickerLayoutUtils;
import android.util.TypedValue;
import android.view.Gravity;
import unnamed.ContextColors;
import unnamed.Strings;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import unnamed.ConfirmDialog;
import unnamed.MeshInfo;
import android.graphics.BitmapFactory;
import androidx.fragment.app.FragmentManager;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import unnamed.BundleUtil;
import unnamed.CouponDescriptionDialog;
import unnamed.InstructionsFragment;
import unnamed.PopupDefaults;
import unnamed.PosterDismissListener;
import unnamed.StickerPopupDismissListener;
import android.os.SystemClock;
import java.util.Collection;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.view.ViewTreeObserver;
import android.widget.TableLayout;
import android.widget.TableRow;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import java.util.LinkedHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ColorChangeListener;
import unnamed.ColorModel;
import unnamed.ColorSelectListener;
import unnamed.ImageLoader2;
import unnamed.NetworkUtils;
import unnamed.PosterSizeCallback;
import unnamed.AppConfig;
import unnamed.Attribute;
import unnamed.BitmapLoader;
import unnamed.StringBuilderUtil;
import unnamed.TextureAdapter;
import unnamed.v4;
import java.util.Arrays;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import java.util.Collections;
import unnamed.AspectCalculator;
import android.graphics.Canvas;
import unnamed.BitmapCallback;
import unnamed.ViewInflater;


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
            DialogFragment dialog = CreatePosterBase.this.fontPickerDialog;
            if (dialog != null) {
                dialog.dismiss();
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
    public ButtonOption backgroundColorHolder;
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
    public ButtonOption materialDefiModel;
    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout actionPanel2;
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
    public FontPickerFragment2 fontPickerDialog;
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
    public TextureAdapter backgroundLoader;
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
    public LinearLayout bottomRow;
    public SeekBar shadowSeekBar;
    public ImageView previewImage1;
    public LinearLayout controlsLayout;
    public SeekBar opacitySeekBar2;
    public ImageView previewImage2;
    public View shadowView;
    public ImageView bgImage;
    public View fontView;
    public SeekBar opacitySeekBar3;
    public RelativeLayout bgPanel;
    public MoveGestureDetector moveDetector;
    public View backgroundPanel;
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
        stickerHolders = new ArrayList<>();
        backgroundColorRes = R.color.bg;
    }

    /**
     * Runs the load task on a new plain thread rather than the main looper, so the callback must
     * not touch views unless it posts back to the main thread.
     */
    public static void runInBackground(CreatePosterBase base, PosterLoadCallback callback) {
        new Thread(new PosterSaveTask(base, callback)).start();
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
        base.fontName = fontPath;
        View view = base.selectedView;
        // The font is applied only when the selected view is a text item that still shows its
        // border, so a deselected text keeps its font.
        if (view != null && view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility()) {
            ((AutofitTextRel) base.selectedView).setTextFont(fontPath);
        }
    }

    public static void updateFlipIcons(CreatePosterBase base) {
        // Both buttons get the same drawable instance, placed above their text.
        Drawable image = DrawableUtils.loadDrawable(base, R.drawable.ic_action_flip);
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
            File[] files = FileUtils.getFilesSubdir(base, "TEMP_IMAGE").listFiles();
            for (File file : files) {
                file.getName();
                FileUtils.getFilesSubdir(base, "DESIGN");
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
                    File designDir = FileUtils.getFilesSubdir(base, "DESIGN");
                    outFile = new File(designDir, TextUtil.concat(fileName, ".png"));
                    outPath = outFile.getAbsolutePath();
                } else if (posterType == 291) {
                    int flags = FileUtils.NO_FLAGS;
                    // For type 291 the returned value is read as a content Uri on API 29 and
                    // later, and as a file path below that.
                    outPath = FileUtils.saveImageFile(base, fileName, "DESIGN", "png", false);
                    // On API 29 and later output goes through the content resolver; if the stream
                    // cannot be opened it stays null and the copy falls back to a file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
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
                    outChannel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && stream != null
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

    /**
     * Lets any throwable leave a method that declares no throws clause.
     */
    public static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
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
        base.posterInfo = AppController.getInstance().posterInfos.get(base.posterId);
        base.resetEditor();
        Objects.toString(base.posterInfo);
        if (base.posterInfo != null) {
            Objects.toString(base.posterInfo);
            // The cached poster's element ids and sticker paths are added on top of what is
            // already held; nothing clears them first.
            sharedElementIds.addAll(base.posterInfo.elementIds);
            base.stickerPaths.addAll(base.posterInfo.textIds);
            // Puts the same object back under the same id, so the map ends up as it was.
            AppController.getInstance().posterInfos.put(base.posterId, base.posterInfo);
            // Cleared before the load starts, so the loader can set it once it finishes.
            base.isPosterLoaded = false;
            base.loadPosterInfo(new PosterLoadCallback(base));
            PosterInfo info = base.posterInfo;
            // A background image always sets the flag; otherwise the flag is set only for a color
            // other than white, so a plain white poster counts as having no background.
            if (info.fontName != null) {
                base.setBackgroundFlag(true);
            } else {
                // 0xFFFFFF is plain white
                base.setBackgroundFlag(info.color != 0xFFFFFF);
            }
        } else {
            Objects.toString(base.posterInfo);
            // With no cached entry a fresh poster is started, and the background flag is left as
            // it was.
            base.loadPosterInfo(new PosterLoadCallback(base));
        }
    }
	public static ArrayList<String> imagePaths = new ArrayList<>();
	public ArrayList<View> stickerViews;
	public ImageTransform activeLoader;
	public PersonalizedButtonModel personalizedBtnModel;
	public int selectedColor;
	public FontPickerFragment2 colorPicker2;
	public String selectedPath;
	public View overlayView;
	public MoveGestureDetector moveGestureDetector;
	public FloatPair textSettings;
	public ArrayList<StickerPropertyModel> stickerProperties2;
	public ArrayList<String> extraList;
	public Bitmap stickerBitmap;

    /**
     * Applies the chosen font to the current selection and then closes the picker. Only the font
     * name is passed on; the typeface, title and path arguments are not used here.
     */
    public class FontSelectListener implements FontSelectionListener {

        /**
         * Callback when a font is selected.
         */
        @Override
        public void onFontSelected(Typeface typeface, String fontTitle, String fontName, String fontPath) {
            // The font is applied before the dismiss, so the selection still reflects the picker's
            // choice when the dialog goes away.
            applyFontToSelection(CreatePosterBase.this, fontName);
            DialogFragment picker = colorPicker2;
            if (null != picker) {
                picker.dismiss();
            }
        }
    }

    /**
     * Rotation gesture listener.
     */
    public class RotationGestureListener extends
            RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            String tag = logTag;

            // No image is being edited, so the gesture is not consumed and the event falls through
            // to other handlers.
            if (activeLoader == null)
                return false;

            // The rotation delta is subtracted rather than added, so the loader's rotation turns
            // opposite to the sign of the delta the detector reports.
            activeLoader.rotation -= detector.getRotationDelta();
            return true;
        }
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

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Hides the pinch-zoom hint on the first touch and removes this listener, so it acts
            // only once.
            View tutorialView = findViewById(R.id.lyPinchZoom);
            tutorialView.setVisibility(View.GONE);
            tutorialView.setOnTouchListener(null);

            // Returns false so the touch still reaches the normal handling.
            return false;

        }

    }

	/**
	 * Captures the current canvas into the shared poster entry for posterId and writes it to the
	 * local database, then shows a toast. The entry for posterId must already exist in
	 * AppController's posterInfos, since several fields are assigned on it before the null check
	 * further down.
	 */
	public static void savePoster(CreatePosterBase base, String previewFile) {
		if (base.stickerProperties2 != null && base.stickerProperties2.size() > 0) {
			base.stickerProperties2.clear();
		} else {
			base.stickerProperties2 = new ArrayList<>();
		}
		if (base.stickerTextInfos != null && base.stickerTextInfos.size() > 0) {
			base.stickerTextInfos.clear();
		} else {
			base.stickerTextInfos = new ArrayList<>();
		}
		base.stickerViews.size();

		// Children are walked in container order, so the saved order values follow the on-screen
		// stacking, with the first child lowest.
		int curTxViews = base.stickerContainer.getChildCount();
		// layer order shared by stickers and texts, starting at 1
		int order = 0;
		for (int idx = 0; idx < curTxViews; idx++) {
			View curTxView = base.stickerContainer.getChildAt(idx);
			// Stickers and texts share one counter, so every element gets a distinct order value.
			// loadPosterInfo keys posterExtras by this value, and a shared counter keeps a text
			// from overwriting a sticker there. For example, sticker, text, sticker gives orders
			// 1, 2, 3.
			if (curTxView instanceof StickerView) {
				order++;
				StickerPropertyModel mStickerViewHistoryItem = StickerModelFactory.createPropertyModel((StickerView) curTxView);
				mStickerViewHistoryItem.order = String.valueOf(order);
				base.stickerProperties2.add(mStickerViewHistoryItem);
			} else if (curTxView instanceof AutofitTextRel) {
				order++;
				StickerTextInfo mStickerTextInfo = ((AutofitTextRel) curTxView).getTextInfo();
				// A text keeps its layer order in maxHeight. loadPosterInfo reads it back from
				// this same field.
				mStickerTextInfo.maxHeight = order;
				base.stickerTextInfos.add(mStickerTextInfo);
			}
		}

		Cursor c = null;
		// Empty lists are stored as null, not as empty lists. Later steps test for null and for
		// size.
		if (base.stickerProperties2 != null && base.stickerProperties2.size() > 0) {
			base.stickerProperties2.size();
			AppController.getInstance().posterInfos.get(base.posterId).propertyModels = base.stickerProperties2;
		} else {
			AppController.getInstance().posterInfos.get(base.posterId).propertyModels = null;
		}

		if (base.stickerTextInfos != null && base.stickerTextInfos.size() > 0) {
			base.stickerTextInfos.size();
			AppController.getInstance().posterInfos.get(base.posterId).textInfos = base.stickerTextInfos;
		} else {
			AppController.getInstance().posterInfos.get(base.posterId).textInfos = null;
		}

		AppController.getInstance().posterInfos.get(base.posterId).backgroundPath = base.selectedPath;
		AppController.getInstance().posterInfos.get(base.posterId).thumbnailPath = base.backgroundName;
		AppController.getInstance().posterInfos.get(base.posterId).version = base.backgroundType;
		CollageInfoModel collage = base.collageInfo;
		if (collage != null) {
			if (collage.imageIds != null && collage.imageIds.length > 0) {
				AppController.getInstance().posterInfos.get(base.posterId).collage = base.collageInfo;
			}
		}

		// posterType 369 never looks up an existing row. It always inserts and also records the
		// chosen background in skuMap.
		if (AppController.getInstance().posterInfos.get(base.posterId) != null) {
			AppController.getInstance().posterInfos.size();
			PosterInfo posterInfo = AppController.getInstance().posterInfos.get(base.posterId);
			String initialPosterID = posterInfo.label;
			// poster type 369 stores a color selection
			if (base.posterType != 369)
			{
				// The cursor stays null when there is no id. A null cursor sends the save down the
				// insert path below.
				if (initialPosterID != null && !initialPosterID.equals("")) {
					c = LocalDatabase.getInstance().queryPosterByAi(posterInfo.label, "POSTER_INFO");
				}

				if (posterInfo.label != null &&
						c != null && c.getCount() > 0) {
					// An existing row is about to be overwritten, so its old preview file is
					// deleted first. Without this, each resave would leave a stale image on disk.
					File fUpdate = new File(posterInfo.filePath);
					if (fUpdate.exists()) {
						fUpdate.delete();
					}
				}
			}
			posterInfo.type = 0;
			// A null previewFile keeps the previous previewPath. That path has already been
			// deleted above if the row existed.
			if (previewFile != null) {
				posterInfo.filePath = previewFile;
			}

			Objects.toString(base.stickerProperties);
			if (posterInfo.label != null) {
				// The id is parsed as an int here. An id that is not numeric throws
				// NumberFormatException.
				if (base.stickerProperties != null && base.stickerProperties.size() > 0
						&& base.stickerProperties.get(Integer.parseInt(posterInfo.label)) != null) {
					base.stickerProperties.get(Integer.parseInt(posterInfo.label)).filePath = posterInfo.filePath;
				}
			}
			// Every save gets a new random fileName, even when it updates an existing row.
			String uuid = PosterInfo.generateRandomHash();

			posterInfo.fontPath = base.personalizedBtnModel.id;
			posterInfo.fileName = uuid;
			posterInfo.textIds = imagePaths;
			Objects.toString(base.extraList);
			posterInfo.elementIds = base.extraList;
			Objects.toString(base.extraList);

			if (base.posterType != 369) {
				//check entry exist
				if (posterInfo.label != null &&
						c != null && c.getCount() > 0) {
					LocalDatabase.getInstance().updatePoster("POSTER_INFO", posterInfo.label, posterInfo.fontPath, posterInfo.filePath, String.valueOf(posterInfo.color), posterInfo.fontName, posterInfo.fileName, posterInfo.type, posterInfo.getTextIds(), posterInfo.getElementIds(),
							posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version);
				} else {
					posterInfo.getTextIds();
					posterInfo.getElementIds();
					LocalDatabase.getInstance().insertPoster("POSTER_INFO", posterInfo.fontPath, posterInfo.filePath, String.valueOf(posterInfo.color), posterInfo.fontName, posterInfo.fileName, posterInfo.type, posterInfo.getTextIds(), posterInfo.getElementIds(), posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version);
				}
			} else {
				//save color selection
				if (base.backgroundColorHolder != null) {
					String path = base.selectedPath;
					if (path != null) {
						String name = base.backgroundName;
						if (name != null) {
							KeyValueEntry kp = new KeyValueEntry();
							kp.value = name;
							kp.label = path;
							kp.count = base.backgroundType;
							AppController.getInstance().skuMap.put(base.backgroundColorHolder.getSku(), kp);
						}
					}
				}
				LocalDatabase.getInstance().insertPoster("POSTER_INFO", posterInfo.fontPath, posterInfo.filePath, String.valueOf(posterInfo.color), posterInfo.fontName, posterInfo.fileName, posterInfo.type, posterInfo.getTextIds(), posterInfo.getElementIds(), posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version);
			}

			// The id is read back by previewPath so that newly inserted rows get their database
			// id. The collage, sticker and text writes below all use this id.
			String initialPosterID2 = LocalDatabase.getInstance().getPosterAiByName(posterInfo.filePath, "POSTER_INFO");
			posterInfo.label = initialPosterID2;

			base.posterLayout.getChildCount();
			// With no collage, the row's collage columns are overwritten with empty values, so a
			// removed collage does not reappear.
			if (posterInfo.collage != null && initialPosterID2 != null) {
				LocalDatabase.getInstance().updateCollageInfo(
						"POSTER_INFO",
						initialPosterID2,
						posterInfo.collage.getImageIds(),
						posterInfo.collage.getImageOrientation(),
						posterInfo.collage.collageMode,
						posterInfo.collage.captureRatio,
						posterInfo.collage.angle,
						posterInfo.collage.state,
						posterInfo.collage.index,
						posterInfo.collage.key,
						posterInfo.collage.label,
						posterInfo.collage.count,
						posterInfo.collage.getImageMatrix("CreatePosterBase"),
						posterInfo.collage.toSparseString(posterInfo.collage.layerSparseArray),
						posterInfo.collage.toSparseString(posterInfo.collage.textureSparseArray),
						posterInfo.collage.toSparseString(posterInfo.collage.borderSparseArray),
						posterInfo.collage.toSparseString(posterInfo.collage.layer)
				);
			} else {
				LocalDatabase.getInstance().updateCollageInfo("POSTER_INFO",
						initialPosterID2,
						"",
						"",
						0,
						0f,
						0f,
						0,
						0,
						"",
						"",
						0,
						"",
						"",
						"",
						"",
						"");
			}

			// Each sticker field goes into its own column, with values joined by "&&" in sticker
			// order. For example, x positions 10 and 20 give "10&&20". The position of a value in
			// every column identifies the same sticker, so all the columns must be appended in the
			// same loop.
			if (posterInfo.propertyModels != null && posterInfo.propertyModels.size() > 0 && initialPosterID2 != null) {
				StringBuilder stringBuilder = new StringBuilder();
				StringBuilder stringBuilder2 = new StringBuilder();
				StringBuilder stringBuilder3 = new StringBuilder();
				StringBuilder stringBuilder4 = new StringBuilder();
				StringBuilder stringBuilder5 = new StringBuilder();
				StringBuilder stringBuilder6 = new StringBuilder();
				StringBuilder stringBuilder7 = new StringBuilder();
				StringBuilder stringBuilder8 = new StringBuilder();
				StringBuilder stringBuilder9 = new StringBuilder();
				StringBuilder stringBuilder10 = new StringBuilder();
				StringBuilder stringBuilder11 = new StringBuilder();
				StringBuilder stringBuilder12 = new StringBuilder();
				// each column holds the values of all stickers joined by "&&"
				for (StickerPropertyModel mStickerProperty : posterInfo.propertyModels) {
					// A value whose text is empty leaves its builder empty, so the next value is
					// written without a separator and the columns drift out of step.
					if (!stringBuilder.toString().equals("")) {
						stringBuilder.append("&&");
						stringBuilder.append(mStickerProperty.uri);
					} else {
						stringBuilder.append(mStickerProperty.uri);
					}
					if (!stringBuilder2.toString().equals("")) {
						stringBuilder2.append("&&");
						stringBuilder2.append(mStickerProperty.stickerPath);
					} else {
						stringBuilder2.append(mStickerProperty.stickerPath);
					}
					if (!stringBuilder3.toString().equals("")) {
						stringBuilder3.append("&&");
						stringBuilder3.append(mStickerProperty.matrix);
					} else {
						stringBuilder3.append(mStickerProperty.matrix);
					}
					if (!stringBuilder4.toString().equals("")) {
						stringBuilder4.append("&&");
						stringBuilder4.append(mStickerProperty.xLocation);
					} else {
						stringBuilder4.append(mStickerProperty.xLocation);
					}
					if (!stringBuilder5.toString().equals("")) {
						stringBuilder5.append("&&");
						stringBuilder5.append(mStickerProperty.yLocation);
					} else {
						stringBuilder5.append(mStickerProperty.yLocation);
					}
					if (!stringBuilder6.toString().equals("")) {
						stringBuilder6.append("&&");
						stringBuilder6.append(mStickerProperty.degree);
					} else {
						stringBuilder6.append(mStickerProperty.degree);
					}
					if (!stringBuilder8.toString().equals("")) {
						stringBuilder8.append("&&");
						stringBuilder8.append(mStickerProperty.height);
					} else {
						stringBuilder8.append(mStickerProperty.height);
					}
					if (!stringBuilder9.toString().equals("")) {
						stringBuilder9.append("&&");
						stringBuilder9.append(mStickerProperty.objectType);
					} else {
						stringBuilder9.append(mStickerProperty.objectType);
					}
					if (!stringBuilder10.toString().equals("")) {
						stringBuilder10.append("&&");
						stringBuilder10.append(mStickerProperty.scaling);
					} else {
						stringBuilder10.append(mStickerProperty.scaling);
					}
					if (!stringBuilder12.toString().equals("")) {
						stringBuilder12.append("&&");
						stringBuilder12.append(mStickerProperty.width);
					} else {
						stringBuilder12.append(mStickerProperty.width);
					}
					if (!stringBuilder11.toString().equals("")) {
						stringBuilder11.append("&&");
						stringBuilder11.append(mStickerProperty.order);
					} else {
						stringBuilder11.append(mStickerProperty.order);
					}
					if (!stringBuilder7.toString().equals("")) {
						stringBuilder7.append("&&");
						stringBuilder7.append(mStickerProperty.opacity);
					} else {
						stringBuilder7.append(mStickerProperty.opacity);
					}
				}
				// The argument order here differs from the order the builders are filled, so check
				// it against updateStickers' parameter list before changing either one.
				LocalDatabase.getInstance().updateStickers(
						"POSTER_INFO",
						initialPosterID2,
						stringBuilder.toString(),
						stringBuilder2.toString(),
						stringBuilder3.toString(),
						stringBuilder9.toString(),
						stringBuilder8.toString(),
						stringBuilder6.toString(),
						stringBuilder12.toString(),
						stringBuilder5.toString(),
						stringBuilder4.toString(),
						stringBuilder10.toString(),
						null, null, stringBuilder11.toString(), stringBuilder7.toString());
			} else {
				// With no stickers, every sticker column is cleared, so deleted stickers are not
				// restored on the next load.
				LocalDatabase.getInstance().updateStickers("POSTER_INFO",
						initialPosterID2,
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
						"", "", "");
			}

			// text elements are stored under the poster id offset by 3000
			if (posterInfo.textInfos != null && posterInfo.textInfos.size() > 0
					&& initialPosterID2 != null) {
				// Old text rows for this poster are always removed first, so a resave replaces the
				// texts instead of adding to them. For example, poster id 12 stores its texts
				// under 3012.
				TextElementStore.reset(initialPosterID2, 3000, LocalDatabase.getInstance());
				for (StickerTextInfo mStickerTextInfo : posterInfo.textInfos) {
					// Throws if the id read back is not numeric.
					mStickerTextInfo.angle = Integer.parseInt(initialPosterID2) + 3000;
					LocalDatabase.getInstance().insertStickerText(mStickerTextInfo);
				}
			} else {
				TextElementStore.reset(initialPosterID2, 3000, LocalDatabase.getInstance());
			}
		}

		// The toast is shown even when the poster entry was null and nothing was written.
		Toast.makeText(base, base.getString(R.string.saved), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starts transform editing of the bitmap over backgroundLayout2. The pinch-zoom hint stays
	 * visible until its first touch.
	 */
	public final void initImageEditor(Bitmap bitmap) {
		ImageTransform loader = new ImageTransform(this, bitmap, backgroundLayout2);
		activeLoader = loader;
		activeLoader = loader;
		activeLoader.view.setOnTouchListener(new PosterTouchListener(this));
		activeLoader.view.bringToFront();
		// The design stays over its background picture (hidden in background mode, it lets the
		// picture take the gestures there).
		stickerContainer.bringToFront();
		activeLoader.view.refreshDrawableState();
		setBottomPanelVisible(false);
		PreferencesProvider.getAppPreferences(this);
		findViewById(R.id.lyPinchZoom).setOnTouchListener(new PinchZoomTouchListener());
		findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps at most one sticker in edit mode by turning off the previously selected one first.
	 */
	public final void selectStickerView(StickerView sv)
	{
		if (selectedView != null && selectedView instanceof StickerView) {
			((StickerView) selectedView).setInEdit(false);
		}

		selectedView = sv;
		sv.setInEdit(true);
	}

	public final void updateEditedImageVisibility() {
		FileUtils.getExternalSubdir(this, "EDITED_IMAGE").getAbsolutePath();
		// listFiles returns null when the directory is missing or unreadable, so that case also
		// hides the view.
		File[] files = FileUtils.getExternalSubdir(this, "EDITED_IMAGE").listFiles();
		if (files != null && files.length > 0) {
			backgroundView.setVisibility(View.VISIBLE);
		} else {
			backgroundView.setVisibility(View.GONE);
		}
	}

	public void setBackgroundFlag(boolean isBackgroundSet) {
		backgroundSet = isBackgroundSet;
	}

	/**
	 * The current background is reset before the color is applied. Otherwise an image background
	 * could stay on top of the color.
	 */
	public void setBackgroundColor2(int color) {
		resetPosterBackground(frontButtonId);
		backgroundLayout2.setBackgroundColor(color);
		setBackgroundFlag(true);
		updateFrontButton(frontButtonId);
		backgroundColor = color;
		setBottomPanelVisible(false);
		posterInfo.color = color;
		if (backgroundColorHolder != null) {
			backgroundColorHolder.setColourCode(String.valueOf(color));
		}
	}

	/**
	 * Copies the live sticker and text views into the shared poster entry without writing to the
	 * database. Every item in stickerViews must be a StickerView, or the cast throws.
	 */
	public final void setPosterInfo() {

		if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(posterId) != null) {
			posterInfo = AppController.getInstance().posterInfos.get(posterId);
		}

		if (posterInfo != null && stickerViews != null && stickerViews.size() > 0) {
			String initialPosterID = posterInfo.label;
			stickerViews.size();
			stickerProperties2 = new ArrayList<>();
			for (View vStckr : stickerViews) {
				StickerPropertyModel model = new StickerPropertyModel();
				((StickerView) vStckr).saveProperties(model);
				stickerProperties2.add(model);
			}
			if (stickerProperties2 != null && stickerProperties2.size() > 0) {
				posterInfo.propertyModels = stickerProperties2;
			} else {
				posterInfo.propertyModels = null;
			}
		} else {
			if (posterInfo != null) {
				posterInfo.propertyModels = null;
			}
		}

		if (posterInfo != null && textViews != null && textViews.size() > 0) {
			stickerTextInfos = new ArrayList<>();
			textViews.size();
			for (AutofitTextRel vStckr : textViews) {
				stickerTextInfos.add(vStckr.getTextInfo());
			}
			if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
				posterInfo.textInfos = stickerTextInfos;
				StringUtils.builder(" 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList ").append(posterInfo.textInfos);
			} else {
				posterInfo.textInfos = null;
				StringUtils.builder(" 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList ").append(posterInfo.textInfos);
			}
		} else {
			if (posterInfo != null) {
				posterInfo.textInfos = null;
				StringUtils.builder(" 4 setPosterInfo 2 posterInfo.stickerTextInfoArrayList ").append(posterInfo.textInfos);
			}
		}

		if (posterInfo != null && collageInfo != null) {
			if (collageInfo.imageIds != null && collageInfo.imageIds.length > 0) {
				posterInfo.collage = collageInfo;
			}
		}
	}

	/**
	 * Rebuilds the editor from the entry for posterId. A missing entry is replaced by a fresh
	 * PosterInfo that is registered in posterInfos, so that a later save finds it. The callback
	 * runs once the collage and the stickers have loaded. A failure in either step ends silently,
	 * and the callback never runs.
	 */
	public final void loadPosterInfo(final ActionCallback callback) {
		AppController.getInstance().posterInfos.size();
		if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(posterId) != null) {
			stickerViews = new ArrayList<>();
			textViews = new ArrayList<>();
			stickerProperties2 = new ArrayList<>();
			stickerTextInfos = new ArrayList<>();
			posterInfo = AppController.getInstance().posterInfos.get(posterId);
		} else {
			stickerViews = new ArrayList<>();
			textViews = new ArrayList<>();
			stickerProperties2 = new ArrayList<>();
			stickerTextInfos = new ArrayList<>();
			posterInfo = new PosterInfo();
			if (backgroundColorHolder != null) {
				// The stored color may be a "#RRGGBB" string or a decimal int string. Anything
				// else throws from the parser.
				if (backgroundColorHolder.getColourCode().contains("#")) {
					selectedColor = Color.parseColor(backgroundColorHolder.getColourCode());
				} else {
					selectedColor = Integer.parseInt(backgroundColorHolder.getColourCode());
				}
				posterInfo.color = selectedColor;
				setBackgroundFlag(true);
				backgroundLayout2.setBackgroundColor(posterInfo.color);
			}
			AppController.getInstance().posterInfos.put(posterId, posterInfo);
		}
		AppController.getInstance().posterInfos.toString();
		Objects.toString(posterInfo);
		final String initialPosterID = posterInfo.label;
		final ArrayList<StickerPropertyModel> stickers = posterInfo.propertyModels;
		stickerTextInfos = posterInfo.textInfos;
		Objects.toString(stickers);
		Objects.toString(stickerTextInfos);

		// stickers and texts keyed by their layer order
		posterExtras = new HashMap<>();
		// Entries are keyed by the order value written in savePoster, so StickerLoaderThread can
		// re-add elements in their saved stacking.
		if (stickers != null && stickers.size() > 0) {
			stickers.size();
			for (StickerPropertyModel curTxView : stickers) {
				posterExtras.put(Integer.valueOf(curTxView.order), curTxView);
			}
		}

		if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
			stickerTextInfos.size();
			for (final StickerTextInfo curTxView : stickerTextInfos) {
				posterExtras.put(curTxView.maxHeight, curTxView);
			}
		}

		if (posterInfo != null && posterInfo.collage != null) {
			// Stickers are loaded only after the collage succeeds, so they are stacked above it.
			loadPoster(posterId, this, null, new ActionCallback()
			{
				@Override
				public void onSuccess()
				{
					if (posterExtras != null && posterExtras.size() > 0) {
						new StickerLoaderThread(posterExtras, stickers, new ActionCallback() {
							@Override
							public void onSuccess()
							{
								callback.onSuccess();
							}

							@Override
							public void onFailure()
							{
							}
						}).start();
					} else {
						callback.onSuccess();
					}
				}

				@Override
				public void onFailure()
				{
				}
			});
		} else {
			if (posterExtras != null && posterExtras.size() > 0) {
				// The callback may run on the loader thread. A callback that touches views has to
				// post back to the UI thread itself.
				new StickerLoaderThread(posterExtras, stickers, new ActionCallback() {
					@Override
					public void onSuccess()
					{
						callback.onSuccess();
					}

					@Override
					public void onFailure()
					{
					}
				}).start();
			} else {
				callback.onSuccess();
			}
		}

		String selectedBackground = posterInfo.fontName;
		int color = posterInfo.color;
		// An image background takes precedence over the color. The value 16777215 counts as no
		// color, so the background flag is cleared.
		if (selectedBackground != null) {
			setBackgroundFlag(true);
			ImageLoader.getInstance().loadImage(posterInfo.fontName, new BackgroundLoadListener(frontButtonId));
		} else if (color != 16777215) {
			setBackgroundFlag(true);
			backgroundLayout2.setBackgroundColor(posterInfo.color);
			if (backgroundColorHolder != null) {
				backgroundColorHolder.setColourCode(String.valueOf(posterInfo.color));
			}
		} else {
			setBackgroundFlag(false);
		}

		// The background path and thumbnail are restored only when both are non-empty, and the
		// action panel is shown only in that case.
		if (posterInfo.backgroundPath != null && posterInfo.thumbnailPath != null && !posterInfo.backgroundPath.isEmpty() && !posterInfo.thumbnailPath.isEmpty()) {
			String path = posterInfo.backgroundPath;
			String thumb = posterInfo.thumbnailPath;

			selectedPath = path;
			if (backgroundLoader != null) {
				// The stored path uses "#" in place of "/". It is converted back before being
				// passed to the loader.
				backgroundLoader.setSelectedPath(path.replaceAll("#", "/"));
			}

			backgroundName = posterInfo.thumbnailPath;
			backgroundType = posterInfo.version;

			if (selectedPath != null) {
				actionPanel2.setVisibility(View.VISIBLE);
			}
		}

		logStickerCount();
	}

	/**
	 * Highlights the selected button by setting a background resource.
	 */
	public final void highlightButton(int btnId) {
		// Every control button is reset to transparent, so only the button matching btnId stays
		// highlighted. An id that matches none clears all highlights.
		for (View button : controlButtons) {
			if (button.getId() == btnId) {
				button.setBackgroundResource(R.color.green_pressed);
			} else {
				button.setBackgroundResource(R.color.transparent);
			}
		}
	}
    public LinearLayout zoomButtonHolder;
    public LinearLayout topBottomActions;
    public LinearLayout fontPanel;
    public CustomAppCompatButton textureTopBottomButton;
    public LinearLayout colorPanel;
    public LinearLayout sideNotAvailableLayout;
    public LinearLayout wireframeButtonHolder;
    public LinearLayout shadowPanel;
    public ImageView wireframeImage;
    public TextView wireframeText;
    public ImageButton closePickerButton;
    public ImageButton detailsButton;
    public Product otherSideProduct;
    public LinearLayout opacityActions;
    public Animation shakeAnimation;
    public TextView subTitleText;
    public FrameLayout stickerInnerOptions;
    public RelativeLayout waitLayout;
    public ImageButton hideStickerOptionButton;
    public HorizontalScrollView stickerActionsScrollView;
    public ImageButton showResizeHelpButton;
    public RelativeLayout otherSideButton;
    public RelativeLayout popupCloseLayout;
    public RelativeLayout mainBackgroundLayout;
    public RelativeLayout mainImageLayout;
    public RelativeLayout imageResizeHelpLayout;
    public View printTshirtButton;
    public FrameLayout textContainer;
    public ImageButton printReadyButton;
    public ImageButton layControlsButton;
    public RelativeLayout leftLogoHelp;
    public ImageButton printShareButton;
    public RelativeLayout rightLogoHelp;
    public View shareAction;
    public Timer shakeTimer;
    public ImageButton clearBgButton;
    public RelativeLayout clearBackgroundHelpLayout;
    public ImageButton instructionsButton;
    public TextView stickerOptionName;
    public RadioGroup textTabGroup;
    public View backgroundAction;
    public View imagesAction;
    public View textAction;
    public View textureAction;
    public LinearLayout textureOptions;
    public View posterAction;
    public View previewAction;
    public View savedImagesButton;
    public View saveAction;
    public View imgCollageView;
    public SeekBar textureOpacitySeekBar;
    public RelativeLayout containerLayout;
    public SeekBar textureOpacitySeekBar2;
    public ImageView maskImage;
    public ImageView templateImage;
    public View tutorialView;
    public ImageView guidelinesImage;
    public View startDesignTutorial;
    public SeekBar seekBar3;
    public RelativeLayout textMainLayout;
    public RelativeLayout stickerOptionsHolder;
    public ImageView selectedStickerImage;
    public FrameLayout textEditLayout;
    public int currentIndex;
    public ArrayList<String> galleryImages;
    public String productCode;
    public String templatePath;
    public SeekBar seekBar2;

    /**
     * Turns a two-finger rotation into the current transform's angle. The delta is subtracted, so
     * the layer turns the opposite way to the detector's sign. It returns false when no layer is
     * selected, so the detector can treat the gesture as unhandled.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            String str = logTag;
            ImageTransform transform = activeLoader;
            if (transform == null) {
                return false;
            }
            transform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Applies move gestures to the active layer.
     */
    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        private MoveListener() {}

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            CreatePosterBase base = CreatePosterBase.this;
            String tag = base.logTag;
            ImageTransform transform = base.activeLoader;
            // Without an active layer the move is reported as unhandled.
            if (transform == null) {
                return false;
            }
            PointF delta = detector.focusDelta;
            // Deltas are added to the current offset, so a drag accumulates across move events.
            transform.x += delta.x;
            transform.y += delta.y;
            return true;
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

    /**
     * Applies pinch scaling to the active layer, kept between 0.1 and 10.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {}

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            CreatePosterBase base = CreatePosterBase.this;
            // With no active layer the gesture is reported as unhandled, and nothing is changed.
            if (base.activeLoader == null) {
                return false;
            }
            String tag = base.logTag;
            ImageTransform transform = CreatePosterBase.this.activeLoader;
            float scale = transform.scale;
            // The factor is relative to the previous scale event, so it is multiplied into the
            // running scale instead of replacing it.
            transform.scale = detector.getScaleFactor() * scale;
            ImageTransform clamped = CreatePosterBase.this.activeLoader;
            // Clamp after every step so repeated pinches cannot drive the scale to zero or without
            // bound. For example, scale 8 times a factor of 1.5 gives 12, which is stored as 10;
            // scale 0.12 times 0.5 gives 0.06, which is stored as 0.1.
            clamped.scale = Math.max(0.1F, Math.min(clamped.scale, 10.0F));
            return true;
        }
    }

    /**
     * Finds and wires every view, gesture detector and listener. The order matters:
     * initCollage runs once the collage fields are assigned, and setPosterInfo runs before the
     * saved poster is restored.
     */
    public final void initViews() {
        TextView headTitle = (TextView) findViewById(R.id.textView_head);
        subTitleText = (TextView) findViewById(R.id.textView_sub_title);
        stickerOptionsHolder = (RelativeLayout) findViewById(R.id.sticker_opt_holder);
        this.stickerOptionName = (TextView) findViewById(R.id.sticker_opt_name);
        this.textTabGroup = (RadioGroup) findViewById(R.id.txt_tab_holder);
        stickerInnerOptions = (FrameLayout) findViewById(R.id.sticker_inner_opt);
        hideStickerOptionButton = (ImageButton) findViewById(R.id.hide_sticker_option);
        (stickerActionsScrollView = (HorizontalScrollView) findViewById(R.id.stickerActionbtnHolder))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ImageButton removeTextureButton = (ImageButton) findViewById(R.id.remove_texture);
        (selectedStickerImage = (ImageView) findViewById(R.id.selected_sticker))
                .setOnClickListener(this);
        // The sticker options are shown and hidden under these names too.
        collageOptionTitle = titleText2 = toolTitleText = stickerOptionName;
        collageOptionGroup = radioGroup = textTabGroup;
        stickerOptionsFrame = stickerInnerOptions;
        actionsScrollView = stickerActionsScrollView;
        previewImage2 = selectedStickerImage;
        collageToggleButton = hideStickerOptionButton;
        stickerToolsLayout = stickerOptionsHolder;
        removeTextureButton.setOnClickListener(this);
        rotateButtonHolder = (LinearLayout) findViewById(R.id.rotate_btn_holder);
        zoomButtonHolder = (LinearLayout) findViewById(R.id.zoom_btn_holder);
        moveButtonHolder = (LinearLayout) findViewById(R.id.move_btn_holder);
        topBottomActions = (LinearLayout) findViewById(R.id.lyActionsTopBottom);
        opacityActions = (LinearLayout) findViewById(R.id.lyActionsOpacity);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
        // The sticker tool panels myClickHandler opens and closes, as in the OC screens.
        borderToolsLayout = topBottomActions;
        opacityLayout = opacityActions;
        // The fold arrow folds the zoom and opacity panels under these names.
        alignToolsLayout = zoomButtonHolder;
        alignLayout = opacityActions;
        CustomAppCompatButton moveLeftButton = (CustomAppCompatButton) findViewById(R.id.btn_move_left);
        CustomAppCompatButton moveRightButton = (CustomAppCompatButton) findViewById(R.id.btn_move_right);
        CustomAppCompatButton moveUpButton = (CustomAppCompatButton) findViewById(R.id.btn_move_up);
        CustomAppCompatButton moveDownButton = (CustomAppCompatButton) findViewById(R.id.btn_move_down);
        CustomAppCompatButton zoomOutButton = (CustomAppCompatButton) findViewById(R.id.btn_zoom_out);
        CustomAppCompatButton zoomInButton = (CustomAppCompatButton) findViewById(R.id.btn_zoom_in);
        LinearLayout joystickLayout = (LinearLayout) findViewById(R.id.btn_joystick);
        wireframeImage = (ImageView) findViewById(R.id.wirefrm_img);
        wireframeText = (TextView) findViewById(R.id.wirefrm_txt);
        wireframeButtonHolder = (LinearLayout) findViewById(R.id.wirefrm_btn_holder);
        textureOptions = (LinearLayout) findViewById(R.id.lyActionsTextureOpt);
        textureTopBottomButton = (CustomAppCompatButton) findViewById(R.id.lyActionsTextureTopBottom);
        JoystickView joystick = new JoystickView(getApplicationContext(), joystickLayout, R.drawable.reload);
        joystick.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
        joystick.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));
        joystickLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                joystick.drawStick(event);
                // Only ACTION_DOWN and ACTION_MOVE move the sticker, so holding and
                // dragging the stick keeps nudging it. Up, cancel and other actions only redraw
                // the stick, and the event is still consumed.
                if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                    event.getAction();
                } else {
                    // Each of the eight joystick directions moves the selected sticker by one or two steps
                    int direction = joystick.getDirection();
                    if (direction == 1) {
                        View selected = CreatePosterBase.this.selectedView;
                        // The move only applies when the selected view is a StickerView. A null
                        // selection or any other view type is ignored.
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).applyStep(7, 0.0F);
                        }
                    } else if (direction == 2) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).applyStep(5, 0.0F);
                            ((StickerView) CreatePosterBase.this.selectedView).applyStep(7, 0.0F);
                        }
                    } else if (direction == 3) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).applyStep(5, 0.0F);
                        }
                    } else if (direction == 4) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).applyStep(5, 0.0F);
                            ((StickerView) CreatePosterBase.this.selectedView).applyStep(8, 0.0F);
                        }
                    } else if (direction == 5) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).applyStep(8, 0.0F);
                        }
                    } else if (direction == 6) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).applyStep(6, 0.0F);
                            ((StickerView) CreatePosterBase.this.selectedView).applyStep(8, 0.0F);
                        }
                    } else if (direction == 7) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).applyStep(6, 0.0F);
                        }
                    } else if (direction == 8) {
                        View selected = CreatePosterBase.this.selectedView;
                        if (selected instanceof StickerView) {
                            ((StickerView) selected).applyStep(6, 0.0F);
                            ((StickerView) CreatePosterBase.this.selectedView).applyStep(7, 0.0F);
                        }
                    }
                }
                return true;
            }
        });
        maskImage = (ImageView) findViewById(R.id.imgMask);
        templateImage = (ImageView) findViewById(R.id.imgTemplate);
        // The product images PosterRenderer swaps while it draws, as in the OC screens.
        imagePreview = (ImageView) findViewById(R.id.imgTshirt);
        logoImage = (ImageView) findViewById(R.id.imgTshirt1);
        SeekBar rotationSeekBar = (SeekBar) findViewById(R.id.rotation_seekbar);
        SeekBar textRotationSeekBar = (SeekBar) findViewById(R.id.txt_rotation_seekbar);
        textMainLayout = (RelativeLayout) findViewById(R.id.lay_TextMain);
        // The text panel hideEditBar closes is lay_TextMain, as editLayout in the OC screens.
        actionsPanel = textMainLayout;
        seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
        guidelinesImage = (ImageView) findViewById(R.id.guidelines);
        // The guidelines image is the one loadPosterData and hideAllBorders hide as bgImage.
        bgImage = guidelinesImage;
        ImageButton upDownButton = (ImageButton) findViewById(R.id.btn_up_down1);
        closePickerButton = (ImageButton) findViewById(R.id.btnclosepicker);
        // The colour picker's close button, shown with the picker under this name.
        closeButton = closePickerButton;
        textEditLayout = (FrameLayout) findViewById(R.id.lay_textEdit);
        // The text edit frame that onViewTouched shows, under the name it reads.
        frameContainer = textEditLayout;
        View[] buttons = controlButtons;
        View deleteButton = findViewById(R.id.btn_txt_stkrdelete);
        int index = 0;
        // controlButtons must already hold at least eight slots; indices 0 to 7 are filled and
        // wired below.
        buttons[0] = deleteButton;
        controlButtons[1] = findViewById(R.id.btn_txt_stkrtopbottom);
        controlButtons[2] = findViewById(R.id.btn_txt_stkredit);
        controlButtons[3] = findViewById(R.id.btn_txt_stkr_control);
        controlButtons[4] = findViewById(R.id.btn_txt_stkr_color);
        controlButtons[5] = findViewById(R.id.btn_txt_stkr_shadow);
        controlButtons[6] = findViewById(R.id.btn_txt_stkr_bg);
        controlButtons[7] = findViewById(R.id.btn_txt_stkr_font);
        controlButtons[0].setOnClickListener(this);
        controlButtons[1].setOnClickListener(this);
        controlButtons[2].setOnClickListener(this);
        controlButtons[3].setOnClickListener(this);
        controlButtons[4].setOnClickListener(this);
        controlButtons[5].setOnClickListener(this);
        controlButtons[6].setOnClickListener(this);
        controlButtons[7].setOnClickListener(this);
        // The control tab starts highlighted, so the sticker panel opens on the controls.
        highlightButton(R.id.btn_txt_stkr_control);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rellative);
        controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
        LinearLayout duplicateTextLayout = (LinearLayout) findViewById(R.id.lay_dupliText);
        fontPanel = (LinearLayout) findViewById(R.id.fontsShow);
        colorPanel = (LinearLayout) findViewById(R.id.colorShow);
        shadowPanel = (LinearLayout) findViewById(R.id.sadowShow);
        // The text background panel, read as backgroundLayout beside the other text panels;
        // backgroundPanel stays the colour picker holder set in onCreate.
        backgroundLayout = (RelativeLayout) findViewById(R.id.bgShow);
        controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
        textContainer = (FrameLayout) findViewById(R.id.lay_container);
        layControlsButton = (ImageButton) findViewById(R.id.btn_layControls);
        // The layer list's drawer and its button under the names setup is given.
        frameLayout = textContainer;
        closeButton3 = layControlsButton;
        ImageButton rightButton = (ImageButton) findViewById(R.id.btnRight);
        ImageButton upButton = (ImageButton) findViewById(R.id.btnUp);
        ImageButton downButton = (ImageButton) findViewById(R.id.btnDown);
        // Each arrow button passes a fixed command string. These strings must match the ones
        // moveBorderedItems handles: "decX", "incrX", "decY" and "incrY".
        findViewById(R.id.btnLeft)
                .setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase.moveBorderedItems(CreatePosterBase.this, "decX");
            }
        }));
        rightButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase.moveBorderedItems(CreatePosterBase.this, "incrX");
            }
        }));
        upButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase.moveBorderedItems(CreatePosterBase.this, "decY");
            }
        }));
        downButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase.moveBorderedItems(CreatePosterBase.this, "incrY");
            }
        }));
        FontListAdapter adapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array),
                "TEXT", true);
        fontAdapter = adapter;
        // The first font starts selected before the adapter is attached to the grid.
        adapter.selectedPosition = 0;
        adapter.notifyDataSetChanged();
        (fontGrid = (GridView) findViewById(R.id.font_gridview)).setAdapter(fontAdapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                CreatePosterBase base = CreatePosterBase.this;
                // The tapped font is applied first, then the highlight moves to that position and
                // the grid is refreshed.
                CreatePosterBase.applyFontToSelection(base, base.fontAdapter.fonts[position]);
                FontListAdapter fontAdapter = CreatePosterBase.this.fontAdapter;
                fontAdapter.selectedPosition = position;
                fontAdapter.notifyDataSetChanged();
            }
        });
        ImageButton moreFontButton = (ImageButton) findViewById(R.id.btn_more_font);
        RelativeLayout posterRatioLayout = (RelativeLayout) findViewById(R.id.poster_ratio_lay);
        // Orientation 2 equals Configuration.ORIENTATION_LANDSCAPE.
        if (this.orientation == 2) {
            new StaggeredGridLayoutManager(4, 1);
        } else {
            new StaggeredGridLayoutManager(3, 1);
        }
        headTitle.setSelected(true);
        subTitleText.setSelected(true);
        optionButtonHolder = (RelativeLayout) findViewById(R.id.collage_option_button_holder);
        leftImageButtonHolder = (LinearLayout) findViewById(R.id.img_btn_holder_left);
        imageResizeHelpLayout = (RelativeLayout) findViewById(R.id.image_resize_help);
        clearBgButton = (ImageButton) findViewById(R.id.ly_clearbg);
        clearBackgroundHelpLayout = (RelativeLayout) findViewById(R.id.clear_bg_help);
        clearBgButton.setOnClickListener(this);
        (clearButton = (ImageButton) findViewById(R.id.ly_clear_collage))
                .setOnClickListener(this);
        otherSideButton = (RelativeLayout) findViewById(R.id.btn_other_side_slection);
        backgroundTitleView = (TextView) findViewById(R.id.bg_title);
        popupCloseLayout = (RelativeLayout) findViewById(R.id.ly_popup_close);
        // Shown while the sticker list popup is open, as popupCloseLayout in OCLandScapActivity.
        centerLayout = popupCloseLayout;
        sideNotAvailableLayout = (LinearLayout) findViewById(R.id.side_not_available);
        TextView priceText = (TextView) findViewById(R.id.textView_price);
        leftLogoHelp = (RelativeLayout) findViewById(R.id.left_logo_help);
        rightLogoHelp = (RelativeLayout) findViewById(R.id.right_logo_help);
        seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
        // The text background alpha bar under the name the text setters read it by.
        backgroundBar = seekBar3;
        SeekBar secondSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        textureOpacitySeekBar = (SeekBar) findViewById(R.id.seekBar_texture_opac);
        textureOpacitySeekBar2 = (SeekBar) findViewById(R.id.seekBar_texture_opac_1);
        shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        seekBar3.setOnSeekBarChangeListener(this);
        secondSeekBar.setOnSeekBarChangeListener(this);
        textureOpacitySeekBar.setOnSeekBarChangeListener(this);
        textureOpacitySeekBar2.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar.setOnSeekBarChangeListener(this);
        textRotationSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        mainBackgroundLayout = (RelativeLayout) findViewById(R.id.lyMainBackground);
        // The poster background that colours and images are set on, as lyMainBackground in the OC screens.
        backgroundLayout2 = mainBackgroundLayout;
        mainImageLayout = (RelativeLayout) findViewById(R.id.lyMainImage);
        // The stickers are added to and counted in the main image layout under this name.
        stickerContainer = mainImageLayout;
        flipHorizontalButton = (Button) findViewById(R.id.button_lyActionsActionTshirt);
        Button posterButton = (Button) findViewById(R.id.button_lyActionsActionPoster);
        Button imagesButton = (Button) findViewById(R.id.button_lyActionsActionImages);
        Button textButton = (Button) findViewById(R.id.button_lyActionsActionText);
        Button clearButton = (Button) findViewById(R.id.button_clear_collage);
        ((Button) findViewById(R.id.button_collage_context_add_img))
                .setOnClickListener(this);
        flipHorizontalButton.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        imagesButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        footerScroll = (HorizontalScrollView) findViewById(R.id.collage_footer_scrollview);
        footerButtonHolder = (LinearLayout) findViewById(R.id.ly_footer_button_holder);
        viewFlipper = (MyViewFlipper) findViewById(R.id.collage_view_flipper);
        patternRecycler = (RecyclerView) findViewById(R.id.recyclerView_pattern);
        colorContainer = (LinearLayout) findViewById(R.id.color_container);
        colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);
        collageMainLayout = (RelativeLayout) findViewById(R.id.collage_main_layout);
        gridRecycler = (RecyclerView) findViewById(R.id.recyclerView_grid);
        // The collage views are set up here, once collageMainLayout and gridRecycler are assigned.
        initCollage();
        ((SeekBar) findViewById(R.id.seekbar_round))
                .setOnSeekBarChangeListener(seekListener);
        ((SeekBar) findViewById(R.id.seekbar_padding))
                .setOnSeekBarChangeListener(seekListener);
        (sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size))
                .setOnSeekBarChangeListener(seekListener);
        contextMenu = (ViewGroup) findViewById(R.id.collage_context_menu);
        swapView = findViewById(R.id.select_image_swap);
        (printTshirtButton = findViewById(R.id.button_btnPrintTshirt)).setVisibility(View.GONE);
        printTshirtButton.setOnClickListener(this);
        mainBackgroundLayout.post(new Runnable() {
            @Override
            public void run() {}
        });
        (backgroundBackButton = (ImageButton) findViewById(R.id.btnbgBack))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving background mode hides the action layers, turns background mode off, and
                // resets the background for the current front button. The tools are shown again
                // last.
                CreatePosterBase.this.hideActionLayers();
                CreatePosterBase.this.setBgModeVisible(false);
                CreatePosterBase.this.resetPosterBackground(CreatePosterBase.frontButtonId);
                CreatePosterBase.this.setToolsVisible(true);
            }
        });
        waitLayout = (RelativeLayout) findViewById(R.id.lyWait);
        // setBottomPanelVisible and setProgressVisible show the wait overlay under these names; the
        // print save (375) hides it as actionPanel before the adjuster opens.
        bottomPanel = progressLayout = actionPanel = waitLayout;
        previewAction = findViewById(R.id.lyActionsActionPreview);
        saveAction = findViewById(R.id.lyActionsActionSave);
        previewAction.setOnClickListener(this);
        saveAction.setOnClickListener(this);
        posterLayout = (RelativeLayout) findViewById(R.id.lyPoster);
        (containerLayout = (RelativeLayout) findViewById(R.id.lyContainer))
                .setOnClickListener(this);
        this.textButton = textAction = findViewById(R.id.lyActionsActionText);
        textureAction = findViewById(R.id.lyActionTexture);
        backgroundAction = findViewById(R.id.lyActionsActionBackground);
        imagesAction = findViewById(R.id.lyActionsActionImages);
        effectTool = (Button) findViewById(R.id.lyActionsActionTshirt);
        posterAction = findViewById(R.id.lyActionsActionPoster);
        printReadyButton = (ImageButton) findViewById(R.id.btn_print_ready);
        printShareButton = (ImageButton) findViewById(R.id.btn_print_share);
        shareAction = findViewById(R.id.lyactionshare);
        doneButton = findViewById(R.id.btnActionDone);
        newPosterLayout = findViewById(R.id.lyactionnew_poster);
        instructionsButton = (ImageButton) findViewById(R.id.btn_instructions);
        detailsButton = (ImageButton) findViewById(R.id.btn_details);
        (tutorialView = findViewById(R.id.lyTuto)).setOnClickListener(this);
        (startDesignTutorial = findViewById(R.id.ly_start_design_Tuto)).setOnClickListener(this);
        // deselectAll hides the tutorials and clears the actions under these names.
        closeView = tutorialView;
        cornerHandle = startDesignTutorial;
        loadingView = posterAction;
        colorTool = textAction;
        overlayView = imagesAction;
        anchorView = backgroundAction;
        effectTool.setOnClickListener(this);
        posterAction.setOnClickListener(this);
        textAction.setOnClickListener(this);
        textureAction.setOnClickListener(this);
        backgroundAction.setOnClickListener(this);
        imagesAction.setOnClickListener(this);
        printReadyButton.setOnClickListener(this);
        printShareButton.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        int type = this.posterType;
        // The poster type decides which action buttons are shown
        configureActions: {
            // Types 220, 362, 369 and 375 share the reduced button set below. Type 291 gets its
            // own set. Any other type keeps the visibility the layout gives it. Visibility 0 is
            // VISIBLE and 8 is GONE.
            if (type != 220) {
                if (type == 291) {
                    newPosterLayout.setVisibility(View.VISIBLE);
                    saveAction.setVisibility(View.VISIBLE);
                    detailsButton.setVisibility(View.GONE);
                    shareAction.setVisibility(View.VISIBLE);
                    printShareButton.setVisibility(View.VISIBLE);
                    flipHorizontalButton.setVisibility(View.GONE);
                    effectTool.setVisibility(View.GONE);
                    findViewById(R.id.btnActionComplete).setVisibility(View.GONE);
                    printTshirtButton.setVisibility(View.GONE);
                    // For type 291 the action strip is hidden, while the reduced set below shows
                    // it.
                    actionsScrollView.setVisibility(View.GONE);
                    break configureActions;
                }
                if (type != 362 && type != 369 && type != 375) {
                    break configureActions;
                }
            }
            newPosterLayout.setVisibility(View.GONE);
            shareAction.setVisibility(View.GONE);
            printShareButton.setVisibility(View.GONE);
            flipHorizontalButton.setVisibility(View.GONE);
            effectTool.setVisibility(View.GONE);
            findViewById(R.id.btnActionComplete).setVisibility(View.GONE);
            printTshirtButton.setVisibility(View.GONE);
            actionsScrollView.setVisibility(View.VISIBLE);
            saveAction.setVisibility(View.GONE);
        }
        int currentType = this.posterType;
        // Type 375 uses the reduced action set but still keeps the instructions button. Only 220,
        // 362 and 369 hide it.
        if (currentType == 220 || currentType == 362 || currentType == 369) {
            instructionsButton.setVisibility(View.GONE);
        }
        instructionsButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        (imgCollageView = findViewById(R.id.lyImgCollageView)).setOnClickListener(this);
        findViewById(R.id.lyBgPresets).setOnClickListener(this);
        findViewById(R.id.lyBgGallery).setOnClickListener(this);
        findViewById(R.id.lyBtnBgColor).setOnClickListener(this);
        findViewById(R.id.lyBgNone).setOnClickListener(this);
        (savedImagesButton = findViewById(R.id.lyImgSaved)).setOnClickListener(this);
        // updateEditedImageVisibility shows the saved-images button under this name.
        backgroundView = savedImagesButton;
        (showResizeHelpButton = (ImageButton) findViewById(R.id.btn_show_resize_istr))
                .setOnClickListener(this);
        imageResizeHelpLayout.setOnClickListener(this);
        clearBackgroundHelpLayout.setOnClickListener(this);
        findViewById(R.id.lyImgBestChoice).setOnClickListener(this);
        findViewById(R.id.lyImgGallery).setOnClickListener(this);
        findViewById(R.id.lyImgPresets).setOnClickListener(this);
        findViewById(R.id.lyImgBestChoice_1).setOnClickListener(this);
        findViewById(R.id.lyImgGallery_1).setOnClickListener(this);
        findViewById(R.id.lyImgPresets_1).setOnClickListener(this);
        findViewById(R.id.lyActionShape).setOnClickListener(this);
        findViewById(R.id.btnBgModeOn).setOnClickListener(this);
        findViewById(R.id.btnBgModeCancel).setOnClickListener(this);
        findViewById(R.id.lyimgtop).setOnClickListener(this);
        findViewById(R.id.lyimgbottom).setOnClickListener(this);
        PersonalizedButtonModel model = personalizedBtnModel;
        // personalizedBtnModel must be set before initViews runs; its code is copied into
        // productCode here.
        productCode = model.code;
        String title = model.title;
        // A null or empty title falls back to the t_shirt string on both buttons.
        if (title != null && !title.equals("")) {
            flipHorizontalButton.setText(personalizedBtnModel.title);
            effectTool.setText(personalizedBtnModel.title);
        } else {
            flipHorizontalButton.setText(getString(R.string.t_shirt));
            effectTool.setText(getString(R.string.t_shirt));
        }
        String iconUrl = personalizedBtnModel.iconLink;
        // With an icon URL, the icon is set when the load completes. A null bitmap, a failure or a
        // cancel all fall back through updateFlipIcons. Without a URL the flip drawable is used at
        // once.
        if (iconUrl != null && !iconUrl.equals("")) {
            ImageLoader.getInstance().loadImage(personalizedBtnModel.iconLink, new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        // One drawable instance is shared by both buttons, so they always show the
                        // same icon.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(CreatePosterBase.this.getResources(), bitmap);
                        CreatePosterBase.this.flipHorizontalButton.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
                        CreatePosterBase.this.effectTool.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
                    } else {
                        CreatePosterBase.updateFlipIcons(CreatePosterBase.this);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
                    CreatePosterBase.updateFlipIcons(CreatePosterBase.this);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    CreatePosterBase.updateFlipIcons(CreatePosterBase.this);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {}
            });
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_action_flip);
            flipHorizontalButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            effectTool.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        updateEditedImageVisibility();
        // setPosterInfo runs before any saved poster is restored from the intent below.
        setPosterInfo();
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        // Background mode starts off, whatever the layout declares.
        setBgModeVisible(false);
        // The sticker list is recreated on every call, so stickers tracked before are dropped from
        // it.
        stickerViews = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        // When reopening a saved poster, the previous file names and the global poster map are
        // cleared first. The saved paths are then appended, and the poster is registered under
        // posterId. extraList must already be non-null.
        if (extras != null && extras.containsKey("IS_FROM_SAVED")) {
            posterInfo = (PosterInfo) extras.getParcelable("IS_FROM_SAVED");
            fileNames.clear();
            AppController.getInstance().posterInfos.clear();
            // imagePaths is static, so it is appended to here, not replaced.
            imagePaths.addAll(posterInfo.textIds);
            extraList.addAll(posterInfo.elementIds);
            // The restored poster is stored under posterId in the map that was just cleared.
            AppController.getInstance().posterInfos.put(posterId, posterInfo);
        } else {
            String path = this.templatePath;
            if (path != null) {
                path.equals("");
            }
        }
        Animation animation = shakeAnimation = AnimationUtils.loadAnimation(this,
                R.anim.shake);
        // The first shake starts at once, and the timer below also fires with no initial delay.
        otherSideButton.startAnimation(animation);
        // Shake the other-side button every five seconds
        (shakeTimer = new Timer()).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                CreatePosterBase.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CreatePosterBase base = CreatePosterBase.this;
                        base.otherSideButton.startAnimation(base.shakeAnimation);
                    }
                });
            }
        }, 0L, 5000L);
        otherSideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreatePosterBase base = CreatePosterBase.this;
                // When there is no product for the other side, the bottom bar is shown instead of
                // switching sides.
                if (base.otherSideProduct != null) {
                    base.showOtherSide();
                } else {
                    base.setBottomPanelVisible(true);
                }
            }
        });
        logStickerCount();
        // The front button is selected from the shared static id, which starts as btn_front.
        updateFrontButton(frontButtonId);
        String[] colorCodes = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#00001A", "#ffee90", "#ffd700",
                "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
                "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666",
                "#ff3333", "#ff0033", "#cc0033"};
        // The array size must equal the number of codes above. Color.parseColor throws
        // IllegalArgumentException on a malformed entry, which would abort the rest of view setup.
        int[] colors = new int[29];
        // index is still 0 from the control-button setup above, so this loop fills all 29 entries.
        for (; index < 29; index++) {
            colors[index] = Color.parseColor(colorCodes[index]);
        }
    }
    public FrameLayout stickerOptionsFrame;
    public RelativeLayout bottomPanel;
    public ButtonOption selectedButtonOption;
    public ColorPickerView colorPicker;
    public TextView collageOptionTitle;
    public RadioGroup collageOptionGroup;
    public View textButton;
    public RelativeLayout toolsPanel;
    public MoveGestureDetector posterAdapter;
    public View toolGroup;
    // The side tabs of the bottom bar (onBottomTabSelected); like toolGroup, assigned in setupPanels.
    public View bottomTabA, bottomTabB, bottomTabC, bottomTabD;
    public SeekBar backgroundBar;
    public RelativeLayout stickerToolsLayout;
    public FrameLayout frameContainer;
    public HashMap<String, String> colorNameMap;

    public final void setupPanels() {
        frontBackPanel = (RelativeLayout) findViewById(R.id.ly_front_back_panel);
        contentLayout = (RelativeLayout) findViewById(R.id.ly_content_panel);
        toolGroup = findViewById(R.id.ly_tool_group);
        bottomTabA = findViewById(R.id.bottom_tab_a);
        bottomTabB = findViewById(R.id.bottom_tab_b);
        bottomTabC = findViewById(R.id.bottom_tab_c);
        bottomTabD = findViewById(R.id.bottom_tab_d);
    }

    // Opens the side prints for the other side's product, as the designer screens do.
    public final void showOtherSide() {
        Intent intent = new Intent(this, OCTshirtSidePrints.class);
        intent.putExtra("item_model", otherSideProduct);
        startActivityForResult(intent, 2050);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // After the collage is cleared, the panels of the current side are shown again.
    public final void resetCollageState() {
        onBottomTabSelected(frontButtonId);
    }

    public final void setBottomPanelVisible(boolean visible) {
        bottomPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setEditToolsVisible(boolean visible) {
        if (visible) {
            stickerToolsLayout.setVisibility(View.VISIBLE);
            previewImage2.setVisibility(View.VISIBLE);
            stickerOptionsFrame.setVisibility(View.VISIBLE);
            actionsScrollView.setVisibility(View.VISIBLE);
            collageToggleButton.setVisibility(View.VISIBLE);
        } else {
            stickerToolsLayout.setVisibility(View.GONE);
            previewImage2.setVisibility(View.GONE);
            stickerOptionsFrame.setVisibility(View.GONE);
            actionsScrollView.setVisibility(View.GONE);
            collageToggleButton.setVisibility(View.GONE);
            if (selectedPath != null) {
                infoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called when a view on the canvas is selected. For a text view it copies that view's style
     * into the shared fields and seeds the editing controls from it. For other views only the
     * panels are reset.
     */
    public final void onViewSelected(View selected, String label) {
        lastSelectedView = selected;
        if (label.equals("hideboder")) {
        }
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        if (actionsScrollView.getVisibility() == View.VISIBLE) {
            previewImage2.setVisibility(View.GONE);
            stickerOptionsFrame.setVisibility(View.GONE);
            actionsScrollView.setVisibility(View.GONE);
            collageToggleButton.setVisibility(View.GONE);
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View v : stickerViews) {
                    ((StickerView) v).setInEdit(false);
                    ((StickerView) v).setInHighLight(false);
                }
            }
        }
        if (selected instanceof AutofitTextRel) {
            selectedView = selected;
            // Hides the border on every text view, then shows it only on the selected one. The
            // setters below treat a visible border as "this view is the one being edited".
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel t : textViews) {
                    t.setBorderVisibility(false);
                }
            }
            selectedView = selected;
            ((AutofitTextRel) selected).setBorderVisibility(true);
            actionsPanel.setVisibility(View.GONE);
            ((AutofitTextRel) selected).getTextColor();
            fontName = ((AutofitTextRel) selected).getFontName();
            textColor = ((AutofitTextRel) selected).getTextColor();
            textShadowColor = ((AutofitTextRel) selected).getTextShadowColor();
            textShadowProgress = ((AutofitTextRel) selected).getTextShadowProg();
            textAlpha = ((AutofitTextRel) selected).getTextAlpha();
            bgDrawable = ((AutofitTextRel) selected).getBgDrawable();
            bgAlpha = ((AutofitTextRel) selected).getBgAlpha();
            rotation = selected.getRotation();
            bgColor = ((AutofitTextRel) selected).getBgColor();
            // Finds the font by name in fonts_array. If no entry matches, selection stays at
            // position 0. With duplicate names the last match wins, because the loop does not stop
            // early.
            String[] f = getResources().getStringArray(R.array.fonts_array);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
            for (int i = 0; i < f.length; i++) {
                if (f[i].equals(fontName)) {
                    fontAdapter.selectedPosition = i;
                    fontAdapter.notifyDataSetChanged();
                }
            }
            // The text-alpha value drives sizeSeekBar, despite the bar's name.
            sizeSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(textShadowProgress);
            backgroundBar.setProgress(bgAlpha);
            // Hiding the edit tools here can show infoLayout again when selectedPath is set.
            setEditToolsVisible(false);
            if (bottomTabD.getVisibility() == View.VISIBLE) {
                bottomTabD.setVisibility(View.GONE);
            }
        }
    }

    public final void onTextViewSelected(View selected) {

        if (selected instanceof AutofitTextRel) {
            selectedView = selected;
            actionsPanel.setVisibility(View.GONE);
        }
    }

    public final void onViewTouched(View touched) {

        infoLayout.setVisibility(View.GONE);
        if (toolsPanel.getVisibility() == View.VISIBLE) {
            toolsPanel.setVisibility(View.GONE);
        }
        if (bgPanel.getVisibility() == View.VISIBLE) {
            bgPanel.setVisibility(View.GONE);
        }
        // The frame container is shown only when the view that was last selected differs from the
        // one selected before it.
        if (previousSelectedView != lastSelectedView) {
            frameContainer.setVisibility(View.VISIBLE);
        }
        if (touched instanceof AutofitTextRel) {
            selectedView = touched;
            if (actionsPanel.getVisibility() == View.GONE) {
                actionsPanel.setVisibility(View.VISIBLE);
                // The posted Runnable is empty, so nothing runs after the layout pass.
                actionsPanel.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Background, shadow and text colour changes apply only to a text view whose border is
     * visible. Otherwise the call does nothing and the shared style fields keep their old values.
     */
    public final void setTextBgColor(int color) {
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                ((AutofitTextRel) selectedView).setBgAlpha(backgroundBar.getProgress());
                ((AutofitTextRel) selectedView).setBgColor(color);
                bgColor = color;
                // Setting a plain colour records bgDrawable as "0", the same value openTextEditor
                // uses for a new text.
                bgDrawable = "0";
            }
        }
    }

    public final void setTextShadowColor3(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setTextShadowColor(color);
                    textShadowColor = color;
                }
            }
        }
    }

    public final void setTextColor4(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setTextColor(color);
                    textColor = color;
                }
            }
        }
    }

    /**
     * Sets which bottom tabs and panels are visible for the pressed side button. Only btn_front
     * with isFrontSide shows tabs B to D; every other case shows just tab A.
     */
    public final void onBottomTabSelected(int id) {
        switch (id) {
            case R.id.btn_back:
                frontBackPanel.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                // On the back side the tool group is shown only while no button option is
                // selected. On the front side it is always hidden.
                if (!isFrontSide) {
                    if (selectedButtonOption != null) {
                        toolGroup.setVisibility(View.GONE);
                    } else {
                        toolGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    toolGroup.setVisibility(View.GONE);
                }
                bottomTabA.setVisibility(View.VISIBLE);
                bottomTabB.setVisibility(View.GONE);
                bottomTabC.setVisibility(View.GONE);
                bottomTabD.setVisibility(View.GONE);
                break;
            case R.id.btn_front:
                frontBackPanel.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                if (selectedButtonOption != null) {
                    toolGroup.setVisibility(View.GONE);
                } else {
                    toolGroup.setVisibility(View.VISIBLE);
                }
                if (!isFrontSide) {
                    bottomTabA.setVisibility(View.VISIBLE);
                    bottomTabB.setVisibility(View.GONE);
                    bottomTabC.setVisibility(View.GONE);
                    bottomTabD.setVisibility(View.GONE);
                } else {
                    bottomTabA.setVisibility(View.GONE);
                    bottomTabB.setVisibility(View.VISIBLE);
                    bottomTabC.setVisibility(View.VISIBLE);
                    bottomTabD.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_left:
                frontBackPanel.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                toolGroup.setVisibility(View.GONE);
                bottomTabA.setVisibility(View.VISIBLE);
                bottomTabB.setVisibility(View.GONE);
                bottomTabC.setVisibility(View.GONE);
                bottomTabD.setVisibility(View.GONE);
                break;
            case R.id.btn_right:
                frontBackPanel.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                toolGroup.setVisibility(View.GONE);
                bottomTabA.setVisibility(View.VISIBLE);
                bottomTabB.setVisibility(View.GONE);
                bottomTabC.setVisibility(View.GONE);
                bottomTabD.setVisibility(View.GONE);
                break;
            // The logo buttons each leave one panel untouched: btn_left_logo keeps frontBackPanel
            // and btn_right_logo keeps contentLayout.
            case R.id.btn_left_logo:
                contentLayout.setVisibility(View.GONE);
                toolGroup.setVisibility(View.GONE);
                bottomTabA.setVisibility(View.VISIBLE);
                bottomTabB.setVisibility(View.GONE);
                bottomTabC.setVisibility(View.GONE);
                bottomTabD.setVisibility(View.GONE);
                break;
            case R.id.btn_right_logo:
                frontBackPanel.setVisibility(View.GONE);
                toolGroup.setVisibility(View.GONE);
                bottomTabA.setVisibility(View.VISIBLE);
                bottomTabB.setVisibility(View.GONE);
                bottomTabC.setVisibility(View.GONE);
                bottomTabD.setVisibility(View.GONE);
                break;
        }
    }

    public void onEditFinished() {
        ActivityHelper.goBack();
    }

    /**
     * Acts as a toggle: if the button is already selected, everything is deselected and no
     * activity starts. The result comes back under request code 42.
     */
    public void openSavedImages() {
        if (savedImagesButton.isSelected()) {
            deselectAll();
        } else {
            deselectAll();
            Intent i = new Intent(this, SavedImagesGridActivity.class);
            i.putExtra("orientation", orientation);
            i.putExtra("personalizedBtnModel", personalizedBtnModel);
            i.putExtra("ismockup", isMockup);
            startActivityForResult(i, 42);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Clears sticker editing state and panels, then runs PosterSaveTask on a new background
     * thread. Its callback decides what happens next from posterType. Types not listed in a switch
     * only get the reset done here.
     */
    public final void loadPosterData(boolean fromPreset) {
        bgImage.setVisibility(View.GONE);
        if (stickerViews != null && stickerViews.size() > 0) {
            for (View v : stickerViews) {
                ((StickerView) v).setInEdit(false);
                ((StickerView) v).setInHighLight(false);
            }
        }
        hideEditBar();
        setEditToolsVisible(false);
        toolsPanel.setVisibility(View.GONE);
        bgPanel.setVisibility(View.GONE);
        setBottomPanelVisible(true);
        // These callbacks touch views and start a dialog. Any thread switch needed for that must
        // happen inside PosterSaveTask, since nothing here posts to the UI thread.
        PosterLoadCallback callback = new PosterLoadCallback() {
            @Override
            public void onSuccess(HashMap<Integer, String> items) {
                String path = fileNames.get(posterId);
                switch (posterType) {
                    case 220:
                    case 362:
                    case 369:
                    case 375:
                        savePoster(CreatePosterBase.this, fileNames.get(posterId));
                        // Integer.parseInt throws NumberFormatException if label is not numeric.
                        // Thanks to short-circuiting it only runs when stickerProperties is
                        // non-empty.
                        if (posterInfo.label != null && stickerProperties != null && stickerProperties.size() > 0
                                && stickerProperties.get(Integer.parseInt(posterInfo.label)) == null) {
                            colorNameMap.put(posterInfo.label, posterInfo.filePath);
                        } else if (stickerProperties != null && stickerProperties.size() <= 0) {
                            colorNameMap.put(posterInfo.label, posterInfo.filePath);
                        }
                        // A preset-driven load does not return a result to the caller; only a
                        // user-started save does.
                        if (!fromPreset) {
                            CreatePosterBase.finishWithResult(CreatePosterBase.this);
                        }
                        CreatePosterBase.this.setBottomPanelVisible(false);
                        break;
                    case 291:
                        savePoster(CreatePosterBase.this, fileNames.get(posterId));
                        path = fileNames.get(posterId);
                        FileUtils.scanMediaFile(CreatePosterBase.this, fileNames.get(posterId));
                        CreatePosterBase.this.setBottomPanelVisible(false);
                        // Height is passed before width here, in the order setImageSize takes
                        // them.
                        posterDialog = MockupOptionsDialog.newInstance(3, null, null, null, null);
                        posterDialog.setImageSize(posterHeight, posterWidth, true);
                        posterDialog.posterInfo = posterInfo;
                        posterDialog.personalizedPaths = path;
                        posterDialog.callback = new FillParams() {
                            @Override
                            public void onResult(Boolean f, String result) {
                                // The dialog is always given the current path for posterId when it
                                // reports back. Both result arguments are ignored.
                                posterDialog.setFilePath(fileNames.get(posterId));
                            }
                        };
                        posterDialog.show(getSupportFragmentManager(), "dialog");
                        break;
                }
            }

            @Override
            public void onFailure(HashMap<Integer, String> items) {
                // Type 375 is handled on success but not here, so a failed 375 save only gets the
                // reset done before the thread started.
                switch (posterType) {
                    case 220:
                    case 362:
                    case 369:
                        // On failure of a user-started save, the label's entry is removed from
                        // colorNameMap before the result is returned.
                        if (!fromPreset) {
                            if (posterInfo != null && posterInfo.label != null) {
                                colorNameMap.remove(posterInfo.label);
                                String defaultStickerId = posterInfo.label;
                            }
                            CreatePosterBase.finishWithResult(CreatePosterBase.this);
                        }
                        CreatePosterBase.this.setBottomPanelVisible(false);
                        break;
                    case 291:
                        CreatePosterBase.this.setBottomPanelVisible(false);
                        break;
                }
            }
        };
        Thread bgThread = new Thread(new PosterSaveTask(this, callback));
        bgThread.start();
    }

    /**
     * Acts as a toggle, like openSavedImages. Otherwise it resets the shared text style to
     * defaults and opens TextActivity, with the result under request code 908.
     */
    public final void openTextEditor() {
        if (textButton.isSelected()) {
            deselectAll();
        } else {
            deselectAll();
            fontName = "";
            textAlpha = 100;
            textColor = Color.parseColor("#000000");
            textShadowColor = Color.parseColor("#ff0000");
            textShadowProgress = 0;
            bgAlpha = 0;
            bgDrawable = "0";
            rotation = 0.0F;
            bgColor = Color.parseColor("#2196F3");
            Intent iText = new Intent(this, TextActivity.class);
            Bundle pack = new Bundle();
            // Centres a 200 dp box in the container by subtracting half its size. For example, a
            // 1080 px wide container at 3x density gives X = 540 - 300 = 240. The width and height
            // are divided as ints before the subtraction.
            pack.putFloat("X", stickerContainer.getWidth() / 2 -
                    BitmapUtils.dpToPx(this, 100));
            pack.putFloat("Y", stickerContainer.getHeight() / 2 -
                    BitmapUtils.dpToPx(this, 100));
            pack.putInt("wi", BitmapUtils.dpToPx(this, 200));
            pack.putInt("he", BitmapUtils.dpToPx(this, 200));
            pack.putString("text", "");
            pack.putString("fontName", fontName);
            pack.putInt("tColor", textColor);
            pack.putInt("tAlpha", textAlpha);
            pack.putInt("shadowColor", textShadowColor);
            pack.putInt("shadowProg", textShadowProgress);
            pack.putString("bgDrawable", bgDrawable);
            pack.putInt("bgColor", bgColor);
            pack.putInt("bgAlpha", bgAlpha);
            pack.putFloat("rotation", rotation);
            pack.putString("view", "mosaic");
            iText.putExtras(pack);
            startActivityForResult(iText, 908);
        }
    }


    public final void showTopBottomActions() {
        deselectAll();
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
        findViewById(R.id.lyActionsTopBottom).startAnimation(slideInAnimation);
    }

    /**
     * Adds a bitmap as a new sticker, selects it and returns it. Type 5 is kept as a single
     * instance: an earlier type-5 sticker is removed from the container before the new one is
     * added, and the new one takes its place in textureSticker.
     */
    public final StickerView addSticker(Bitmap stickerBitmap, Float opacity, int type) {
        if (type == 5) {
            if (textureSticker != null) {
                stickerContainer.removeView(textureSticker);
            }
        }
        final StickerView stickerView = new StickerView(this, opacity, type);
        stickerView.setWidthHeightOfHolderLay(posterWidth, posterHeight);
        stickerView.setImageBitmap(stickerBitmap);
        stickerView.setOperationListener(new StickerOperationListener(stickerView));
        // The -1, -1 arguments are passed as they stand to StickerLayoutUtils. The sticker must be
        // in the container before it is selected below.
        StickerLayoutUtils.addStickerToLayout(-1, -1, stickerContainer, stickerView);
        closeButton3.setVisibility(View.VISIBLE);
        // Appending here keeps stickerViews in step with the container. Loops over stickerViews
        // cast every entry to StickerView, so only StickerView instances may be added.
        stickerViews.add(stickerView);
        stickerView.setStickerPropertyModel(new StickerPropertyModel());
        stickerCount++;
        previewImage2.setImageBitmap(stickerView.getBitmap());
        selectStickerView(stickerView);
        selectedView = stickerView;
        // Only the type-5 sticker resets both opacity bars to 100, so they start at full opacity
        // for the replacement. Other types leave the bars at their current value.
        if (type == 5) {
            textureSticker = stickerView;
            opacitySeekBar2.setProgress(100);
            opacitySeekBar3.setProgress(100);
        }
        logStickerCount();
        return stickerView;
    }

    /**
     * Closes the first visible sub-panel in order: border, align tools, align, move, rotate. Only
     * when none is open does it close the whole sticker options area. When the area is hidden it
     * is opened again.
     */
    public void hideCollageOption1(View v) {
        if (actionsScrollView.getVisibility() == View.VISIBLE) {
            if (borderToolsLayout.getVisibility() == View.VISIBLE) {
                borderToolsLayout.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(View.GONE);
                collageOptionGroup.setVisibility(View.GONE);
            } else if (alignToolsLayout.getVisibility() == View.VISIBLE) {
                alignToolsLayout.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(View.GONE);
                collageOptionGroup.setVisibility(View.GONE);
            } else if (alignLayout.getVisibility() == View.VISIBLE) {
                alignLayout.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(View.GONE);
                collageOptionGroup.setVisibility(View.GONE);
            } else if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                moveButtonHolder.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(View.GONE);
                collageOptionGroup.setVisibility(View.GONE);
            } else if (rotateButtonHolder.getVisibility() == View.VISIBLE) {
                rotateButtonHolder.setVisibility(View.GONE);
                collageOptionTitle.setVisibility(View.GONE);
                collageOptionGroup.setVisibility(View.GONE);
            } else {
                if (selectedPath != null) {
                    infoLayout.setVisibility(View.VISIBLE);
                }
                collageOptionTitle.setVisibility(View.GONE);
                collageOptionGroup.setVisibility(View.GONE);
                previewImage2.setVisibility(View.GONE);
                stickerOptionsFrame.setVisibility(View.GONE);
                actionsScrollView.setVisibility(View.GONE);
                collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
                collageToggleButton.setVisibility(View.GONE);
            }
        } else {
            previewImage2.setVisibility(View.VISIBLE);
            stickerOptionsFrame.setVisibility(View.VISIBLE);
            actionsScrollView.setVisibility(View.VISIBLE);
            collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
        }
    }

    /**
     * In background mode the sticker container is made INVISIBLE rather than GONE, so it keeps its
     * layout size while hidden.
     */
    public final void setBgModeVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            stickerContainer.setVisibility(View.INVISIBLE);
            findViewById(R.id.ly_bar).setVisibility(View.INVISIBLE);
            backgroundTitleView.setVisibility(View.VISIBLE);
            backgroundBackButton.setVisibility(View.VISIBLE);
        } else {
            stickerContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
            findViewById(R.id.ly_bar).setVisibility(View.VISIBLE);
            backgroundTitleView.setVisibility(View.GONE);
            backgroundBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDelete() {
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            textViews.remove(selectedView);
            if (actionsPanel.getVisibility() == View.VISIBLE) {
                actionsPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records the colour as selected and recent and clears colorPending. The two listed colour
     * values make the picker show white instead.
     */
    public final void applyBackgroundColor(int color) {
        selectedColor = color;
        colorPicker.setRecentColor(color);
        colorPreview.setImageDrawable(new ColorDrawable(color));
        colorPending = false;
        // near-black colours reset the picker to white
        if (color == -15658735 || color == -16777216) {
            colorPicker.setColor(Color.parseColor("#ffffff"));
        } else {
            colorPicker.setColor(color);
        }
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
            CreatePosterBase.this.setBottomPanelVisible(false);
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
            CreatePosterBase.this.setBottomPanelVisible(false);
            String str = CreatePosterBase.this.logTag;
        }
    }


    /**
     * Loads into a fixed ImageView and hides the bottom bar while loading. A null bitmap leaves
     * the view unchanged.
     */
    public class ImageViewLoadListener implements ImageLoadCallback2 {
        public ImageView imageView;

        public ImageViewLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onStart2() {
            CreatePosterBase.this.setBottomPanelVisible(false);
        }

        @Override
        public void onComplete() {
            CreatePosterBase.this.setBottomPanelVisible(true);
        }

        @Override
        public void onImageReady(Bitmap bitmap) {
            StringBuilder sb = new StringBuilder();
            sb.append("onLoadingComplete: loadedImage ");
            sb.append(bitmap);
            // The bar is hidden again on delivery. onComplete is what shows it.
            CreatePosterBase.this.setBottomPanelVisible(false);
            if (bitmap != null) {
                this.imageView.setImageDrawable(new BitmapDrawable(CreatePosterBase.this.getResources(), bitmap));

            }
        }
    }
    public FrameLayout documentView;
    public TextView titleText2;
    public HorizontalScrollView colorScrollView;
    public String currentLabName;
    public int stickerId;
    public boolean isAddNewButton;

    /**
     * Returns the editor to an empty canvas with only the main menu showing. It also releases the
     * active loader, so a later call starts with no loader.
     */
    public final void resetEditor() {

        // Selection and edit controls are cleared before the sticker views are removed, so no
        // control is left pointing at a view that has been detached.
        deselectAll();
        hideEditBar();
        stickerContainer.removeAllViews();

        resetCanvas(true);

        findViewById(R.id.ly_bar).setVisibility(View.VISIBLE);
        textMainLayout.setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        // Alpha 0x00 makes this fully transparent. The white RGB part has no visible effect.
        backgroundLayout2.setBackgroundColor(0x00FFFFFF);

        // The loader is nulled after release, so calling resetEditor again will not release it a
        // second time.
        if (activeLoader != null) {
            activeLoader.release();
            activeLoader = null;
        }

    }

    /**
     * Rebuilds one tab per poster, from 0 to posterCount - 1. Each tab holds a label and a remove
     * button, and both carry the poster index as an Integer tag. The last tab is drawn as
     * selected. When posterCount is 0, the holder is simply left empty.
     */
    public final void rebuildPosterTabs() {
            buttonHolder.removeAllViews();
            for (int cn = 0; cn < posterCount; cn++) {
                final LinearLayout ll = new LinearLayout(this);
                ll.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.setBackgroundResource(R.drawable.button_white_gray_press_bg);
                // The lookups below use findViewWithTag(j), which compares with equals, so the tag
                // must stay an Integer and match the loop index.
                ll.setTag(cn);

                LinearLayout.LayoutParams lpMargin = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpMargin.setMargins(0, 0, AppUtils.dipToPx(15.0F, this), 0);
                ll.setLayoutParams(lpMargin);


                final TextView label = new TextView(this);
                label.setTag(cn);
                // The label id is looked up by the name "resource" plus the index. getIdentifier
                // returns 0 when no such id resource exists, and the restyling code finds labels
                // by this same id.
                label.setId(getResources().getIdentifier(Strings.concat("resource", cn), "id", getPackageName()));

                // A display name is used only when fontMap has more entries than the index.
                // Otherwise the label falls back to "Poster n", numbered from 1; for example,
                // index 2 shows "Poster 3".
                if (fontMap != null && fontMap.size() > cn) {
                    PosterInfo info = AppController.getInstance().posterInfos.get(cn);
                    if (info != null && info.label != null) {
                        // If the pending text matches this tab's display name, this tab becomes
                        // the current poster.
                        if (pendingText != null
                                && pendingText.equals(fontMap.get(info.label))) {
                            posterId = cn;
                        }
                        label.setText(fontMap.get(info.label));
                    } else {
                        label.setText(fontMap.get("00"));
                    }
                } else {
                    label.setText(StringUtils.newBuilder("Poster ").append(cn + 1).toString());
                }

                label.setTextColor(ContextColors.getColor(this, R.color.title_black));
                // Converts the dimension from pixels back to an sp value. For example, a dimension
                // of 28px at density 2.0 gives a 14sp text size.
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.date_time) / getResources().getDisplayMetrics().density);
                label.setBackgroundResource(R.drawable.transparent);
                label.setPadding(AppUtils.dipToPx(5.0F, this), 0, AppUtils.dipToPx(5.0F, this), 0);
                label.setTransformationMethod(null);
                LinearLayout.LayoutParams lpEvent = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                label.setLayoutParams(lpEvent);


                final ImageButton removeButton = new ImageButton(this);
                removeButton.setTag(cn);
                int resourceId = getResources().getIdentifier("ic_remove_tag", "drawable", getPackageName());
                removeButton.setImageResource(resourceId);
                removeButton.setBackgroundResource(R.color.transparent);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(24.0F, this), AppUtils.dipToPx(24.0F, this));
                removeButton.setLayoutParams(btnParams);

                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the index this tab had when the tabs were built, not its
                        // current child position.
                        int tabEventIndex = Integer.parseInt(v.getTag().toString());
                        if (null != buttonHolder && buttonHolder.getChildCount() > 0) {
                            resetEditor();

                            int tabCount = buttonHolder.getChildCount();
                            // With exactly two children, the whole holder is cleared instead of
                            // removing a single tab.
                            if (tabCount == 2) {
                                if (null != AppController.getInstance().posterInfos
                                        && AppController.getInstance().posterInfos.size() > tabEventIndex) {
                                    currentPoster = AppController.getInstance().posterInfos.get(tabEventIndex);
                                }
                                if (null != currentPoster && null != currentPoster.label) {
                                    colorNameMap.remove(currentPoster.label);
                                }

                                if (null != stickerProperties && stickerProperties.size() > 0) {
                                    if (null != currentPoster && null != currentPoster.label) {
                                        // The poster label is parsed as an int key, so it must be
                                        // a numeric string; otherwise parseInt throws
                                        // NumberFormatException.
                                        StickerPropertyModel stickerProperty = stickerProperties.get(Integer.parseInt(currentPoster.label));
                                        if (null != stickerProperty) {
                                            // The sticker property entry is marked as removed and
                                            // stays in the array; it is not deleted.
                                            stickerProperty.removedFlag = 1;
                                        }
                                    }
                                }

                                posterCount--;
                                buttonHolder.removeAllViews();

                            } else {
                                for (int i = 0; i < tabCount; i++) {
                                    View nextChild = buttonHolder.getChildAt(i);
                                    if (nextChild instanceof LinearLayout) {
                                        if (Integer.parseInt(nextChild.getTag().toString())
                                                == tabEventIndex) {
                                            if (null != AppController.getInstance().posterInfos
                                                    && AppController.getInstance().posterInfos.size() > tabEventIndex) {
                                                currentPoster = AppController.getInstance().posterInfos.get(tabEventIndex);
                                            }
                                            if (null != currentPoster && null != currentPoster.label) {
                                                colorNameMap.remove(currentPoster.label);
                                            }

                                            if (null != stickerProperties && stickerProperties.size() > 0) {
                                                if (null != currentPoster && null != currentPoster.label) {
                                                    StickerPropertyModel stickerProperty = stickerProperties.get(Integer.parseInt(currentPoster.label));
                                                    if (null != stickerProperty) {
                                                        stickerProperty.removedFlag = 1;
                                                    }
                                                }
                                            }
                                            posterCount--;
                                            buttonHolder.removeView(nextChild);
                                        }
                                    }
                                }
                            }

                            // Select a neighbouring tab: the previous one if present, else the next one.
                            View previousTab = buttonHolder.getChildAt(tabEventIndex - 1);
                            // getChildAt returns null for an index outside the current children,
                            // and that null is what selects the branch below.
                            // posterInfos.remove(int) removes by position, so later posters shift
                            // down by one.
                            View nextTab = buttonHolder.getChildAt(tabEventIndex + 1);
                            if (previousTab != null) {
                                posterId = tabEventIndex - 1;
                                // Selection is posted so it runs after the current layout change.
                                // It reads posterId at the time it runs, not at the time it is
                                // posted.
                                colorScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectColorTab(posterId);
                                    }
                                });
                                AppController.getInstance().posterInfos.remove(tabEventIndex);
                                loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));
                            } else if (nextTab != null) {
                                posterId = tabEventIndex + 1;
                                colorScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectColorTab(posterId);
                                    }
                                });
                                AppController.getInstance().posterInfos.remove(tabEventIndex);
                                loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));
                            } else {
                                posterId = 0;
                                AppController.getInstance().posterInfos.remove(tabEventIndex);
                                loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));
                            }

                            // Restyles the remaining tabs by their tags. The tab whose tag equals
                            // posterId is drawn green with white text, and all others white with
                            // black text.
                            for (int j = 0; j < posterCount; j++) {
                                LinearLayout lr = (LinearLayout) buttonHolder.findViewWithTag(j);
                                int rid = getResources().getIdentifier(Strings.concat("resource", j), "id", getPackageName());
                                if (posterId == j) {
                                    if (null != lr) {
                                        lr.setBackgroundResource(R.drawable.button_greeen_gray_press_bg);
                                        TextView lablText = (TextView) lr.findViewById(rid);
                                        lablText.setTextColor(ContextColors.getColor(CreatePosterBase.this, R.color.white));
                                    }
                                } else {
                                    if (null != lr) {
                                        lr.setBackgroundResource(R.drawable.button_white_gray_press_bg);
                                        TextView lablText = (TextView) lr.findViewById(rid);
                                        lablText.setTextColor(ContextColors.getColor(CreatePosterBase.this, R.color.title_black));
                                    }
                                }
                            }

                        } else {
                            Toast.makeText(CreatePosterBase.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The newest (last) tab starts out highlighted.
                if ((posterCount - 1) == cn) {
                    label.setTextColor(ContextColors.getColor(this, R.color.white));
                    label.setSelected(true);
                    label.setPressed(true);
                    label.setActivated(true);
                    ll.setBackgroundResource(R.drawable.button_greeen_gray_press_bg);
                }

                // Tab selection is skipped while the add-new button mode is on.
                if (!isAddNewButton) {
                    selectColorTab(posterId);
                }

                ll.addView(label);
                ll.addView(removeButton);
                buttonHolder.addView(ll);

                // The add button follows only the last tab, and never when posterType is 291. It
                // is attached only when isAddNewButton is set.
                if (cn == (posterCount - 1) && posterType != 291) {

                    final Button addBtn = new Button(this);
                    addBtn.setTag(cn);
                    addBtn.setText(getString(R.string.add_new));
                    addBtn.setTextColor(ContextColors.getColor(this, R.color.title_black));
                    addBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.date_time) / getResources().getDisplayMetrics().density);
                    addBtn.setBackgroundResource(R.drawable.button_white_gray_press_bg);
                    addBtn.setPadding(AppUtils.dipToPx(2.0F, this), 0, AppUtils.dipToPx(2.0F, this), 0);
                    addBtn.setTransformationMethod(null);

                    addBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tabEventIndex = Integer.parseInt(v.getTag().toString());
                            // The poster is read at posterId, not at this button's tag. The tag
                            // value is parsed but not used.
                            currentPoster = AppController.getInstance().posterInfos.get(posterId);

                            if (null != currentPoster) {
                                CreatePosterBase.this.setBottomPanelVisible(true);
                                // The current poster is saved or discarded first; only after that
                                // a new tab is appended and made current. The tabs are rebuilt
                                // before posterId moves to the new last index.
                                runInBackground(CreatePosterBase.this
                                        , new PosterLoadCallback() {
                                    @Override
                                    public void onSuccess(HashMap<Integer, String> posterUri) {
                                        savePoster(CreatePosterBase.this, fileNames.get(posterId));
                                        // The label is mapped to its file path only when no
                                        // sticker property exists for it, or when the sticker
                                        // array is empty.
                                        if (null != currentPoster.label && null != stickerProperties
                                                && stickerProperties.size() > 0) {
                                            if (null == stickerProperties
                                                    .get(Integer.parseInt(currentPoster.label))) {
                                                colorNameMap.put(currentPoster.label, currentPoster.filePath);
                                            }
                                        } else if (null != stickerProperties
                                                && stickerProperties.size() <= 0) {
                                            colorNameMap.put(currentPoster.label, currentPoster.filePath);
                                        }
                                        posterCount += 1;
                                        rebuildPosterTabs();
                                        posterId = posterCount - 1;
                                        loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));
                                        CreatePosterBase.this.setBottomPanelVisible(false);
                                    }

                                    @Override
                                    public void onFailure(HashMap<Integer, String> posterUri) {

                                        // Discarding drops the label from colorNameMap before the
                                        // new tab is added.
                                        colorNameMap.remove(currentPoster.label);

                                        posterCount += 1;
                                        rebuildPosterTabs();
                                        posterId = posterCount - 1;
                                        loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));
                                        CreatePosterBase.this.setBottomPanelVisible(false);
                                    }
                                });

                            } else {

                                posterCount += 1;
                                rebuildPosterTabs();
                                posterId = posterCount - 1;
                                loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));

                            }

                            // This runs right after the request is made, before the background
                            // callback has finished.
                            selectColorTab(posterCount - 1);

                        }
                    });

                    if (isAddNewButton) {
                        buttonHolder.addView(addBtn);
                    }
                }
                // Highlights the clicked tab and then switches to it. The poster at the old
                // posterId is saved or discarded first, and posterId changes only inside the
                // callback, so the save still targets the previous poster.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int tt = 0; tt < posterCount; tt++) {
                            LinearLayout nl = (LinearLayout) buttonHolder.findViewWithTag(tt);
                            int id = getResources()
                                    .getIdentifier(Strings.concat("resource", tt), "id", getPackageName());
                            if (tt == Integer.parseInt(v.getTag().toString())) {
                                if (null != nl) {
                                    nl.setBackgroundResource(R.drawable.button_greeen_gray_press_bg);
                                    TextView label = (TextView) nl.findViewById(id);
                                    label.setTextColor(ContextColors.getColor(CreatePosterBase.this, R.color.white));
                                }
                            } else {
                                if (null != nl) {
                                    nl.setBackgroundResource(R.drawable.button_white_gray_press_bg);
                                    TextView label = (TextView) nl.findViewById(id);
                                    label.setTextColor(ContextColors.getColor(CreatePosterBase.this, R.color.title_black));
                                }
                            }
                        }
                        // The index comes from the label captured for this tab, which carries the
                        // same tag as the clicked view.
                        final int tabEventIndex = Integer.parseInt(label.getTag().toString());
                        currentPoster = AppController.getInstance().posterInfos.get(posterId);
                        if (null != currentPoster) {
                            CreatePosterBase.this.setBottomPanelVisible(true);
                            runInBackground(CreatePosterBase.this
                                    , new PosterLoadCallback() {
                                @Override
                                public void onSuccess(HashMap<Integer, String> posterUri) {
                                    savePoster(CreatePosterBase.this, fileNames.get(posterId));
                                    if (null != currentPoster.label && null != stickerProperties
                                            && stickerProperties.size() > 0) {
                                        if (null == stickerProperties
                                                .get(Integer.parseInt(currentPoster.label))) {
                                            colorNameMap.put(currentPoster.label, currentPoster.filePath);
                                        }
                                    } else if (null != stickerProperties
                                            && stickerProperties.size() <= 0) {
                                        colorNameMap.put(currentPoster.label, currentPoster.filePath);
                                    }
                                    posterId = tabEventIndex;
                                    loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));
                                    CreatePosterBase.this.setBottomPanelVisible(false);
                                }

                                @Override
                                public void onFailure(HashMap<Integer, String> posterUri) {
                                    colorNameMap.remove(currentPoster.label);
                                    posterId = tabEventIndex;
                                    loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));
                                    CreatePosterBase.this.setBottomPanelVisible(false);
                                }
                            });

                        } else {
                            // When no current poster exists there is nothing to save, so the
                            // switch happens right away.
                            posterId = tabEventIndex;
                            loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));
                            CreatePosterBase.this.setBottomPanelVisible(false);
                        }

                        selectColorTab(tabEventIndex);

                    }
                });

            }
    }

    /**
     * Clears the background flag, and deletes a temp image only when no sticker views remain. At
     * most one file is deleted: the first whose name contains the button model's file key.
     */
    public final void clearTempImages() {
        File tempDir = FileUtils.getFilesSubdir(this, "TEMP_IMAGE");

        backgroundSet = false;

        if (stickerViews.size() == 0 && tempDir.isDirectory()) {
            // list() returns the names in no guaranteed order, so which match is deleted first is
            // not fixed.
            String[] imgListDelete = tempDir.list();
            String posterKey = personalizedBtnModel.fileKey;
            for (String imgName : imgListDelete) {
                if (imgName.contains(posterKey)) {
                    File deleteFile = new File(tempDir, imgName);
                    deleteFile.delete();
                    // Stops after the first match, so any other files that contain the key are
                    // kept.
                    break;
                }
            }
        }
    }
    /**
     * Static, so the chosen side button is shared by every instance of this activity and outlives
     * any one of them.
     */
    public static int selectedSideButtonId = R.id.btn_front;
    public ImageView meshToggleIcon;
    public TextView meshToggleText;
    public LinearLayout opacityLayout;
    public MeshInfo meshInfo;
    public RelativeLayout texturePanel;
    public TextView toolTitleText;
    public RelativeLayout editLayout;
    public boolean isTextEditing;
    public int currentPosterKey;
    public int textureMode;
    public boolean wireframeEnabled;

    // Action codes passed to StickerView.performAction: 3 zoom in, 4 zoom out,
    // 5 right, 6 left, 7 up, 8 down.
    public void myClickHandler(View v) {
        switch (v.getId()) {
            case R.id.btn_zoom_in:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(3, 0.0F);
                }
                break;
            case R.id.btn_zoom_out:
                if (selectedView != null && selectedView instanceof StickerView) {

                    ((StickerView) selectedView).applyStep(4, 0.0F);
                }
                break;
            case R.id.btn_move_up:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(7, 0.0F);
                }
                break;
            case R.id.btn_move_down:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(8, 0.0F);
                }
                break;
            case R.id.btn_move_left:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(6, 0.0F);
                }
                break;
            case R.id.btn_move_right:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(5, 0.0F);
                }
                break;
            case R.id.btn_sticker_reset:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).resetTransform();
                }
                break;
            case R.id.btn_transparency:
                if (selectedView != null && selectedView instanceof StickerView) {

                    // The seek bar starts from the selected sticker's stored opacity. The opacity
                    // panel opens even when no sticker is selected, and the bar then keeps its
                    // last value.
                    opacitySeekBar.setProgress(((StickerView) selectedView).alpha);
                }

                opacityLayout.setVisibility(View.VISIBLE);
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                toolTitleText.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                break;
            case R.id.btn_stickerrotate: {
                zoomButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                // Rotate, move and zoom each toggle their own holder. The other tool panels are
                // always hidden first, so at most one holder is open at a time.
                if (rotateButtonHolder.getVisibility() == View.VISIBLE) {
                    rotateButtonHolder.setVisibility(View.GONE);
                    toolTitleText.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    rotateButtonHolder.setVisibility(View.VISIBLE);
                    toolTitleText.setVisibility(View.VISIBLE);
                    toolTitleText.setText("Rotation");
                    radioGroup.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.btn_stickermove: {
                rotateButtonHolder.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                    moveButtonHolder.setVisibility(View.GONE);
                    toolTitleText.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    moveButtonHolder.setVisibility(View.VISIBLE);
                    toolTitleText.setVisibility(View.VISIBLE);
                    toolTitleText.setText("Movement");
                    radioGroup.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.btn_stickerzoom: {
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                if (zoomButtonHolder.getVisibility() == View.VISIBLE) {
                    zoomButtonHolder.setVisibility(View.GONE);

                    toolTitleText.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    zoomButtonHolder.setVisibility(View.VISIBLE);
                    toolTitleText.setVisibility(View.VISIBLE);
                    toolTitleText.setText("Zoom in/out");
                    radioGroup.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.btn_stickeredit: {
                if (selectedView != null && selectedView instanceof StickerView) {
                    AppController.getInstance().bitmap = ((StickerView) selectedView).getBitmap();
                }
                // The sticker bitmap is put into AppController before the view is removed below,
                // since the editor started with request code 1501 reads it from there. Moving the
                // removal above this line would leave nothing to hand over.
                ImageEditor_Activity.startEditor(this, "", "Sticker", orientation, posterType, "0", 1501);

                if (selectedView != null && selectedView instanceof StickerView) {


                    // The original sticker leaves the canvas, so the edited result returned for
                    // 1501 takes its place instead of being added next to it.
                    stickerContainer.removeView(selectedView);
                }
                // The selection is cleared after the removal so selectedView no longer points at a
                // view that has left the container.
                deselectAll();
                logStickerCount();
                hideActionLayers();
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                toolTitleText.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.btn_stickerdelete: {
                if (selectedView != null && selectedView instanceof StickerView) {
                    stickerContainer.removeView(selectedView);
                }
                deselectAll();
                // Only the delete branch hides the edit tools. After an edit the tools stay as
                // they were until the editor returns.
                setEditToolsVisible(false);
                logStickerCount();
                hideActionLayers();
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                toolTitleText.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
            }
            break;

            case R.id.btn_topbottomsticker: {
                if (selectedView != null && selectedView instanceof StickerView) {
                    // The top/bottom actions appear only for a sticker. The options panel and the
                    // tool holders are closed either way.
                    showTopBottomActions();
                }

                if (contextMenu.getVisibility() == View.VISIBLE) {
                    contextMenu.setVisibility(View.GONE);
                }
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                toolTitleText.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);

            }
            break;

            case R.id.lyactionnew_poster: {
                ConfirmDialog.Builder builder2 = new ConfirmDialog.Builder(this);
                builder2.title("Create a fresh Collage");
                // The positive choice saves the design first, the neutral one does not.
                builder2.positiveText = getResources().getString(R.string.create_new_and_save_previous);
                builder2.neutralText = getResources().getString(R.string.create_a_new);
                builder2.negativeText = getResources().getString(R.string.dlg_cancel);
                builder2.callback = new ConfirmDialog.Callback() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Everything in this runnable touches views, so it is posted back
                                // to the UI thread; the background thread does nothing else.
                                CreatePosterBase.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The background image is hidden and every sticker's edit
                                        // and highlight state is cleared before savePoster runs,
                                        // so the saved poster reflects this cleared state.
                                        bgImage.setVisibility(View.GONE);
                                        if (stickerViews != null && stickerViews.size() > 0) {
                                            for (View view : stickerViews) {
                                                StickerView stickerView = (StickerView) view;
                                                stickerView.setInEdit(false);
                                                stickerView.setInHighLight(false);
                                            }
                                        }
                                        hideEditBar();
                                        setEditToolsVisible(false);
                                        backgroundPanel.setVisibility(View.GONE);
                                        texturePanel.setVisibility(View.GONE);
                                        CreatePosterBase.setProgressVisible(CreatePosterBase.this, true);
                                        CreatePosterBase.runInBackground(CreatePosterBase.this, new PosterLoadCallback() {
                                            @Override
                                            public void onSuccess(HashMap<Integer, String> map) {
                                                // The saved file name comes from fileNames under
                                                // currentPosterKey, not from the map passed to the
                                                // callback. That entry must be present by the time
                                                // the save succeeds.
                                                CreatePosterBase.savePoster(CreatePosterBase.this, fileNames.get(currentPosterKey));
                                                FileUtils.scanMediaFile(CreatePosterBase.this, fileNames.get(currentPosterKey));
                                                // The loading indicator is hidden before
                                                // resetEditor, and a new poster starts only after
                                                // a successful save. On failure the current poster
                                                // stays.
                                                CreatePosterBase.setProgressVisible(CreatePosterBase.this, false);
                                                resetEditor();
                                            }

                                            @Override
                                            public void onFailure(HashMap<Integer, String> map) {
                                                CreatePosterBase.setProgressVisible(CreatePosterBase.this, false);
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onNeutral(ConfirmDialog dialog) {
                        // The neutral choice starts a new poster straight away, without the save
                        // path used by the positive choice.
                        resetEditor();
                    }
                };
                builder2.build().show();
            }
            break;
            case R.id.wirefrm_btn_holder: {
                // With no mesh only the guide toast is shown, but the toggle below still runs in
                // every branch. The icon and flag therefore change even when there is no mesh.
                if (meshInfo == null || meshInfo.getMesh() == null || meshInfo.getMesh().isEmpty()) {
                    Toast.makeText(this, getString(R.string.mesh_guide), Toast.LENGTH_SHORT).show();
                } else if (wireframeEnabled) {
                    // These branches read wireframeEnabled before it is flipped below. A currently
                    // enabled wireframe hides the UV map, and a disabled one shows it.
                    findViewById(R.id.imgUvMap).setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.wireframe_disabled), Toast.LENGTH_SHORT).show();
                } else {
                    findViewById(R.id.imgUvMap).setVisibility(View.VISIBLE);
                    Toast.makeText(this, getString(R.string.wireframe_enabled), Toast.LENGTH_SHORT).show();
                }
                Drawable drawable = null;
                // The flag is flipped only here, after the icon, text and colours have been set
                // for the new state. For example, true leads to the off icon, a transparent
                // background and then false.
                if (wireframeEnabled) {
                    drawable = DrawableUtils.loadDrawable(this, R.drawable.ic_mesh_toggle_off);
                    meshToggleIcon.setImageDrawable(drawable);
                    meshToggleText.setText(getString(R.string.wireframe_off));
                    meshToggleText.setBackgroundColor(ContextColors.getColor(this, R.color.transparent));
                    meshToggleText.setTextColor(ContextColors.getColor(this, R.color.title_black));
                    wireframeEnabled = false;
                } else {
                    drawable = DrawableUtils.loadDrawable(this, R.drawable.ic_mesh_toggle_on);
                    meshToggleIcon.setImageDrawable(drawable);
                    meshToggleText.setText(getString(R.string.wireframe_on));
                    meshToggleText.setBackgroundColor(ContextColors.getColor(this, R.color.material_red_500));
                    meshToggleText.setTextColor(ContextColors.getColor(this, R.color.white));
                    wireframeEnabled = true;
                }
                break;
            }

            case R.id.lyActionsTextureOpt: {
                actionTitleText.setText("Textures");
                actionTitleText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                texturePanel.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.lyActionsTextureTopBottom: {
                // The mode alternates between 0 and 1. Any other stored value becomes 1 on the
                // next press.
                if (textureMode == 1) {
                    textureMode = 0;
                } else {
                    textureMode = 1;
                }
                break;
            }
            default:
                break;
        }
    }

    public final void deleteTempImageFiles() {
        File filed = FileUtils.getFilesSubdir(this, "TEMP_IMAGE");

        // Only direct children are deleted. File.delete fails on a non-empty subdirectory, and
        // each delete result is ignored.
        if (filed.isDirectory()) {
            for (String child : filed.list())
                new File(filed, child).delete();
        }
    }

    public class DragGestureListener extends MoveGestureDetector.MoveGestureListener {
        private DragGestureListener() {
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            ImageTransform imageTransform = CreatePosterBase.this.activeLoader;
            // Without an active transform the move is not consumed, so the detector's caller can
            // handle it elsewhere.
            if (imageTransform == null) {
                return false;
            }
            // focusDelta is the change since the previous move event, so the offsets accumulate
            // across the drag. For example, deltas of (3, 2) and then (4, -1) move the image by
            // (7, 1).
            PointF delta = detector.focusDelta;
            imageTransform.x = imageTransform.x + delta.x;
            imageTransform.y = imageTransform.y + delta.y;
            return true;
        }
    }
    public RelativeLayout actionPanel;
    public ImageButton closeTextButton;
    public View actionLayout;
    public MoveGestureDetector moveTracker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result clears the busy flag first, including unknown request codes and cancelled
        // results.
        collageBusy = false;
        switch (requestCode) {
            case 42:
                // Reopen a saved poster
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                        // The editor is cleared before the saved poster's image names and extras
                        // are appended. Without this, lists from the previous poster would mix in.
                        resetEditor();
                        PosterInfo savedInfo = (PosterInfo) bundle.getParcelable("IS_FROM_SAVED");
                        posterInfo = savedInfo;
                        if (savedInfo != null) {
                            String posterBgImg = savedInfo.fontName;
                            String thumbImage = posterInfo.thumbnailPath;
                            imagePaths.addAll(posterInfo.textIds);
                            extraList.addAll(posterInfo.elementIds);
                            // The reopened poster is stored in the shared AppController map under
                            // the current posterId.
                            AppController.getInstance().posterInfos.put(posterId, posterInfo);

                            collageBusy = false;
                            loadPosterInfo(new ActionCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                            // A saved poster counts as having a background if it has an image path
                            // or any bgColor other than 16777215 (0xFFFFFF).
                            if (posterInfo.fontName != null) {
                                setBackgroundFlag(true);
                            } else if (posterInfo.color != 16777215) {
                                setBackgroundFlag(true);
                            }
                        }
                    }
                }
                break;
            case 56:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle savedBundle = data.getExtras();
                    if (savedBundle != null && savedBundle.containsKey("IS_FROM_SAVED")) {
                        ImageLoader.getInstance().loadImage(savedBundle.getString("IS_FROM_SAVED"), new StickerImageLoadListener(2));
                        updateEditedImageVisibility();
                    }
                }
                break;
            case 244:
                if (resultCode == RESULT_OK && data != null) {
                    handleImageResult(resultCode, data);
                }
                break;
            case 908:
                // Result of the text editor
                if (data != null) {
                    Bundle bundle4 = data.getExtras();
                    StickerTextInfo stickerTextInfo1 = new StickerTextInfo();
                    stickerTextInfo1.posX = bundle4.getFloat("X", 0.0f);
                    stickerTextInfo1.posY = bundle4.getFloat("Y", 0.0f);
                    // The default width and height are 200dp converted to pixels for this device's
                    // density.
                    stickerTextInfo1.shadowX = bundle4.getInt("wi", BitmapUtils.dpToPx(this, 200));
                    stickerTextInfo1.maxWidth = bundle4.getInt("he", BitmapUtils.dpToPx(this, 200));
                    stickerTextInfo1.text = bundle4.getString("text", "");
                    stickerTextInfo1.fontPath = bundle4.getString("fontName", "");
                    stickerTextInfo1.color = bundle4.getInt("tColor", Color.parseColor("#4149b6"));
                    stickerTextInfo1.opacity = bundle4.getInt("tAlpha", 100);
                    stickerTextInfo1.paddingX = bundle4.getInt("shadowColor", Color.parseColor("#7641b6"));
                    stickerTextInfo1.paddingY = bundle4.getInt("shadowProg", 5);
                    stickerTextInfo1.type = bundle4.getInt("bgColor", 0);
                    stickerTextInfo1.fontId = bundle4.getString("bgDrawable", "0");
                    stickerTextInfo1.alpha = bundle4.getInt("bgAlpha", 255);
                    stickerTextInfo1.scale = bundle4.getFloat("rotation", 0.0f);
                    stickerTextInfo1.tag = bundle4.getString("field_two", "");
                    bundle4.getFloat("X", 0.0f);
                    bundle4.getFloat("Y", 0.0f);
                    textFontName = bundle4.getString("fontName", "");
                    textColor = bundle4.getInt("tColor", Color.parseColor("#4149b6"));
                    shadowColor = bundle4.getInt("shadowColor", Color.parseColor("#7641b6"));
                    // The editor-wide shadow default here is 0, while the sticker's own shadowProg
                    // above defaults to 5.
                    shadowProgress = bundle4.getInt("shadowProg", 0);
                    textAlpha = bundle4.getInt("tAlpha", 100);
                    bgDrawable = bundle4.getString("bgDrawable", "0");
                    bgAlpha = bundle4.getInt("bgAlpha", 255);
                    rotation = bundle4.getFloat("rotation", 0.0f);
                    bgColor = bundle4.getInt("bgColor", 0);
                    // hasChanges means an existing text view was opened for editing. Its info is
                    // replaced in place, and the flag is cleared only when the selection is still
                    // a text view.
                    if (hasChanges) {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setTextInfo(stickerTextInfo1, false);
                            ((AutofitTextRel) selectedView).setBorderVisibility(true);
                            hasChanges = false;
                        }
                    } else {
                        // A new text view becomes the selection and gets a fresh generated id. The
                        // size, shadow and background bars reset to 100, 0 and 0 for it.
                        AutofitTextRel autoFitTextView = new AutofitTextRel(this);
                        selectedView = autoFitTextView;
                        textViews.add(autoFitTextView);
                        this.stickerContainer.addView(autoFitTextView);
                        selectedView = autoFitTextView;
                        this.layControlsButton.setVisibility(View.VISIBLE);
                        autoFitTextView.setTextInfo(stickerTextInfo1, false);
                        autoFitTextView.setId(View.generateViewId());
                        autoFitTextView.listener = this;
                        autoFitTextView.setBorderVisibility(true);

                        this.sizeSeekBar.setProgress(100);
                        this.shadowSeekBar.setProgress(0);
                        this.backgroundBar.setProgress(0);
                    }

                    // This runs only when the selection is a text view. It keeps the font list
                    // preview in step with the current text.
                    if (!(selectedView == null || !(selectedView instanceof AutofitTextRel))) {
                        StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                        FontListAdapter fontAdapter = this.fontAdapter;
                        fontAdapter.selectedText = textInfo.text;
                        fontAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1501:
                // Result of the image editor: background or sticker
                if (resultCode == RESULT_OK && data != null) {
                    setBottomPanelVisible(true);
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("Mode")) {
                        String str = bundle.getString("Mode");
                        String str2 = bundle.getString("path");
                        // Mode "BG" replaces the background. Any other mode value is handled as a
                        // sticker.
                        if (str.equals("BG")) {
                            setBackgroundFlag(true);
                            // An empty path means the edited image was passed in memory through
                            // AppController.editedBitmap instead of through a file.
                            if (str2 != null && str2.equals("")) {
                                initImageEditor(AppController.getInstance().bitmap);
                            } else if (str2 != null && !str2.equals("")) {
                                initImageEditor(BitmapFactory.decodeFile(new File(str2).getAbsolutePath()));
                            }
                            updateFrontButton(frontButtonId);
                        } else {
                            StickerView stickerView = null;
                            // A sticker with an empty path is added only when the shared edited
                            // bitmap is present.
                            if (str2 != null && str2.equals("")) {
                                if (AppController.getInstance().bitmap != null) {
                                    stickerView = addSticker(AppController.getInstance().bitmap, 4.0f, 2);
                                }
                            } else {
                                if (str2 != null && !str2.equals("")) {
                                    try {
                                        // Content URIs have to be opened through the
                                        // ContentResolver. Any other path is decoded as a plain
                                        // file.
                                        if (str2.contains("content:")) {
                                            stickerBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(str2)));
                                        } else {
                                            stickerBitmap = BitmapFactory.decodeFile(new File(str2).getAbsolutePath());
                                        }
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                // stickerBitmap is a field, so a failed decode here leaves
                                // whatever bitmap an earlier load left in it, and that bitmap is
                                // the one added.
                                Bitmap tmpbmp = stickerBitmap;
                                if (tmpbmp != null) {
                                    stickerView = addSticker(tmpbmp, 4.0f, 2);
                                }
                            }
                            // Only a sticker that was actually created is recorded in extraList.
                            if (stickerView != null) {
                                ArrayList<String> list = extraList;
                                addExtraView(list, stickerView, false);
                                extraList = list;
                            }
                        }
                        updateEditedImageVisibility();
                    }
                    // The panel is shown during this handling and hidden again whenever the result
                    // is OK and data is non-null, even when the bundle has no "Mode".
                    setBottomPanelVisible(false);
                }
                break;
            case 1680:
                if (resultCode == RESULT_OK && data != null) {
                    loadImagePath(data.getExtras().getString("path"));
                }
                break;
            case 1681:
                if (resultCode == RESULT_OK && data != null) {
                    applyCropResult(data);
                }
                break;
            case 2019:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle5 = data.getExtras();
                    if (bundle5 != null && bundle5.containsKey("Mode")) {
                        bundle5.getString("Mode");
                        String filePath = bundle5.getString("path");
                        if (filePath != null && !filePath.equals("")) {
                            if (this.posterDialog != null) {
                                this.posterDialog.setFilePath(filePath);
                            }
                        }
                    }
                }
                break;
            case 20001:
                // Picked background image
                if (resultCode == RESULT_OK && data != null) {
                    setBottomPanelVisible(true);
                    resetPosterBackground(frontButtonId);
                    setBgModeVisible(true);
                    setToolsVisible(false);
                    Bundle bundle2 = data.getExtras();
                    if (bundle2 != null) {
                        if (bundle2.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                            String bgImage = bundle2.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                            // A picked background URI is recorded once; a repeat pick of the same
                            // URI is not added again, and nothing is recorded when extraList is
                            // null.
                            if (!(this.extraList == null || this.extraList.contains(bgImage))) {
                                this.extraList.add(bgImage);
                            }
                            // The picked background goes to the image editor in "BG" mode, and its
                            // result comes back as request 1501.
                            ImageEditor_Activity.startEditor(this, bgImage, "BG", this.orientation, this.posterType, "0", 1501);
                            return;
                        }
                        return;
                    }
                    // The bottom panel stays shown on every successful pick, whether or not the
                    // bundle carries a URI. Only a cancelled or empty result reaches the hide
                    // below.
                    return;
                }
                setBottomPanelVisible(false);
                return;
            case 20002:
                // Picked sticker image
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle3 = data.getExtras();
                    if (bundle3 != null) {
                        if (bundle3.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                            String stickerImgUri = bundle3.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                            // A picked sticker URI is recorded once; a repeat pick is skipped, and
                            // nothing is recorded when extraList is null.
                            if (!(this.extraList == null || this.extraList.contains(stickerImgUri))) {
                                this.extraList.add(stickerImgUri);
                            }
                            // The picked sticker goes to the image editor in "Sticker" mode, and
                            // its result comes back as request 1501.
                            ImageEditor_Activity.startEditor(this, stickerImgUri, "Sticker", this.orientation, this.posterType, "0", 1501);
                            return;
                        }
                        return;
                    }
                    return;
                }
                setBottomPanelVisible(false);
                return;
            case 20003:
                // Preset background image
                if (resultCode == RESULT_OK && data != null) {
                    resetPosterBackground(frontButtonId);
                    setBottomPanelVisible(true);
                    setBgModeVisible(true);
                    setToolsVisible(false);
                    String url = data.getExtras().getString("PRESET_IMAGE");
                    // The preset file name is everything after the last "/"; a URL with no "/"
                    // keeps the whole string, because lastIndexOf returns -1 and the substring
                    // starts at 0.
                    String imageFileName = url.substring(url.lastIndexOf("/") + 1);
                    imagePaths.add(imageFileName);
                    posterInfo.fontName = url;
                    ImageLoader.getInstance().loadImage(url, new ImageLoadListener2());
                    setBackgroundFlag(true);
                    updateFrontButton(frontButtonId);
                    return;
                }
                return;
            case 20004:
                // Preset sticker image
                if (resultCode == RESULT_OK && data != null) {
                    setBottomPanelVisible(true);
                    String presetImagePath = data.getExtras().getString("PRESET_IMAGE");
                    // Same derivation as the preset background: for "a/b/c.png" the stored name is
                    // "c.png".
                    String presetImageFileName = presetImagePath.substring(presetImagePath.lastIndexOf("/") + 1);
                    imagePaths.add(presetImageFileName);
                    ImageLoader.getInstance().loadImage(presetImagePath, new StickerImageLoadListener(2));
                    return;
                }
                return;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        PatternOnlineFragment fragmentOnline = (PatternOnlineFragment) fragmentManager.findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment fragmentDelete = (PatternDeleteFragment) fragmentManager.findFragmentByTag("PatternDeleteFragment");

        // Back first closes a visible pattern fragment, with the delete fragment checked before
        // the online one. Only one thing closes per press.
        if (fragmentDelete != null && fragmentDelete.isVisible()) {

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragmentDelete);
            ft.commit();
        } else if (fragmentOnline != null && fragmentOnline.isVisible()) {

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragmentOnline);
            ft.commit();
        } else {

            // The panels below close in a fixed priority order, one per back press.
            if (collageView != null && collageView.selectedItemPosition >= 0) {

                collageView.deselectAll();

            } else if (activeTask != null) {
                // The task reference is cleared only once the task has finished.
                // Otherwise back does nothing further.
                if (activeTask.isFinished()) {
                    activeTask = null;
                }

            } else if (viewFlipper.getVisibility() == View.VISIBLE) {

                viewFlipper.setVisibility(View.GONE);

            } else if (contextMenu.getVisibility() == View.VISIBLE) {

                contextMenu.setVisibility(View.GONE);

            } else if (this.backgroundPanel.getVisibility() == View.VISIBLE) {

                this.backgroundPanel.setVisibility(View.GONE);

            } else if (this.bgPanel.getVisibility() == View.VISIBLE) {

                this.bgPanel.setVisibility(View.GONE);

            } else if (this.actionsPanel.getVisibility() == View.VISIBLE) {

                hideEditBar();

            }   else if (this.infoLayout.getVisibility() == View.VISIBLE) {
                // Leaving edit mode drops the edit and highlight state on every sticker before the
                // tools are hidden.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View stickerView : stickerViews) {
                        ((StickerView) stickerView).setInEdit(false);
                        ((StickerView) stickerView).setInHighLight(false);
                    }
                }
                setEditToolsVisible(false);
            } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
                findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
            } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
                findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
            } else if (this.actionPanel.getVisibility() == View.VISIBLE) {
                // The action panel stays open on back.
            } else if (!backgroundSet && stickerViews.size() <= 0) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                onClickQuitBack(null);
            }
        }
    }
    public TextView colorTitle;
    public Product activeTextItem;
    public LayerListFragment backgroundPicker;
    public boolean collageEdited;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_lyActionsActionImages:
            case R.id.lyActionsActionImages:
                // Works as a toggle: a tap on an already-selected action closes the panels, and
                // otherwise the other panels are closed before this one opens.
                if (overlayView.isSelected()) {
                    hideActionLayers();
                } else {
                    hideActionLayers();
                    overlayView.setSelected(true);
                    contextMenu.setVisibility(View.GONE);
                    findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsImages).startAnimation(slideInAnimation);
                }
                break;
            case R.id.lyActionsActionBackground:
                if (anchorView.isSelected()) {
                    hideActionLayers();
                } else {
                    hideActionLayers();
                    anchorView.setSelected(true);
                    findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsBackground).startAnimation(slideInAnimation);
                }
                break;
            case R.id.lyActionShape:
                openTextEditor();
                break;
            case R.id.lyActionTexture:
                actionTitleText.setText("Textures");
                actionTitleText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                bgPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.remove_texture:
                if (textureSticker != null) stickerContainer.removeView(textureSticker);
                // Clears both the texture path and the background name, so later code that checks
                // selectedPath treats the texture as removed.
                selectedPath = backgroundName = null;
                opacitySeekBar2.setProgress(0);
                opacitySeekBar3.setProgress(0);
                actionPanel2.setVisibility(View.GONE);
                resetButton.setVisibility(View.GONE);
                if (backgroundColorHolder != null) backgroundColorHolder.getSku();
                // Drops the background item's SKU from the shared map in AppController, so it no
                // longer counts toward the order.
                if (backgroundColorHolder != null) AppController.getInstance().skuMap
                        .remove(backgroundColorHolder.getSku());
                break;
            case R.id.btn_up_down1:
                // The texture actions panel comes back only while a texture path is still set.
                if (selectedPath != null) actionPanel2.setVisibility(View.VISIBLE);
                barHeight = defaultBarHeight;
                actionsPanel.requestLayout();
                actionsPanel.postInvalidate();
                titleText2.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                // Each tap closes only the first visible panel in this order, so repeated taps
                // step back through the open panels one at a time.
                if (controlsLayout.getVisibility() == View.VISIBLE) controlsLayout
                        .setVisibility(View.GONE);
                else if (colorPanel.getVisibility() == View.VISIBLE) colorPanel
                        .setVisibility(View.GONE);
                else if (fontPanel.getVisibility() == View.VISIBLE) fontPanel
                        .setVisibility(View.GONE);
                else if (shadowPanel.getVisibility() == View.VISIBLE) shadowPanel
                        .setVisibility(View.GONE);
                else if (backgroundLayout.getVisibility() == View.VISIBLE) backgroundLayout
                        .setVisibility(View.GONE);
                else if (actionsPanel.getVisibility() == View.VISIBLE) actionsPanel
                        .setVisibility(View.GONE);
                break;
            case R.id.lyActionsActionText:
            case R.id.button_lyActionsActionText:
                openTextEditor();
                break;
            case R.id.selected_sticker:
                PopupWindow listPopupWindow = new PopupWindow(this);
                Bitmap viewImage = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.background_tab);
                listPopupWindow.setBackgroundDrawable(new BitmapDrawable(
                        this.getResources(), viewImage));
                listPopupWindow.setOutsideTouchable(true);

                listPopupWindow.setOnDismissListener(new StickerPopupDismissListener(this));
                LayoutInflater inflater = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout1 = inflater.inflate(
                        R.layout.printing_popup_listview_design_page, null, false);
                TextView poster_text1 = (TextView) layout1
                        .findViewById(R.id.textView_head);
                TextView poster_text2 = (TextView) layout1
                        .findViewById(R.id.textView_sub_title);
                ListView sticker_lst = (ListView) layout1.findViewById(R.id.listview_sticker_reset);
                ImageButton closePopup_btn = (ImageButton) layout1
                        .findViewById(R.id.btn_close_popup);
                sticker_lst.setDividerHeight(0);
                PosterStickerAdapter stickerAdapter = new PosterStickerAdapter(this,
                        this, R.layout.printing_popup_linearlay, stickerViews);
                sticker_lst.setAdapter(stickerAdapter);
                poster_text1.setText(getString(R.string.select_artwork));
                poster_text2.setText(getString(R.string.move_rotate_edit));
                sticker_lst.setOnItemClickListener(new StickerItemClickListener(R.id.selected_sticker));
                listPopupWindow.setContentView(layout1);
                listPopupWindow.setFocusable(true);
                int flag = PopupDefaults.flags;
                // The popup takes half the screen width and is as tall as its content, anchored at
                // the bottom right.
                listPopupWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
                listPopupWindow
                        .setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                closePopup_btn.setOnClickListener(new PosterDismissListener(this));
                // Kept in a field so the dismiss listeners and item clicks can close this popup
                // later.
                stickerPopup = listPopupWindow;
                centerLayout.setVisibility(View.VISIBLE);
                stickerPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                break;
            case R.id.image_resize_help:
                blinkLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_show_resize_istr:
                blinkLayout.setVisibility(View.GONE);
                blinkButton.setVisibility(View.GONE);
                break;
            case R.id.clear_bg_help:
                clearBackgroundHelpLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_layControls:
                hideAllBorders();
                if (actionsPanel.getVisibility() == View.VISIBLE) {
                    actionsPanel.startAnimation(slideAnimation);
                    actionsPanel.setVisibility(View.GONE);
                }
                // When the panel is hidden, this branch opens it and leaves the case early.
                // Otherwise execution falls through to the closing code below.
                if (frameLayout.getVisibility() == View.GONE) {
                    // show the layer list, sliding it in from the left
                    closeButton3.setVisibility(View.GONE);
                    // Refreshes the layer list from the current children of the sticker container
                    // before showing it, so the list matches what is on the canvas.
                    backgroundPicker.loadLayers(stickerContainer);
                    frameLayout.setVisibility(View.VISIBLE);
                    // Slides the panel back to its laid-out left edge; it uses the same 200 ms
                    // duration as the slide-out.
                    frameLayout.animate().translationX(frameLayout.getLeft()).setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    break;
                }
                // slide the layer list out and hide it once the animation is over
                frameLayout.setVisibility(View.VISIBLE);
                // Moves the panel left by its right edge, which places it fully off screen on the
                // left.
                frameLayout.animate().translationX(-frameLayout.getRight()).setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator()).start();
                // Hides the panel only after the 200 ms slide-out has finished, so the user sees
                // it move away before it disappears. This delay has to stay equal to the animation
                // duration above, or the panel will vanish mid-slide or stay visible too long.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frameLayout.setVisibility(View.GONE);
                        closeButton3.setVisibility(View.VISIBLE);
                    }
                }, 200L);
                break;
            case R.id.btn_txt_stkr_bg:
                // colorMode records which property the shared colour panel edits: -2 for text
                // colour, -3 for text background, -4 for shadow and -5 for the poster background
                // colour.
                colorMode = -3;
                closeButton.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.VISIBLE);
                colorTitle.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_bg);
                // The first time the background tool is opened with a zero level, the level starts
                // at 50 and the current background colour is applied, so the choice is visible
                // straight away.
                if (textBgProgress == 0) {
                    textBgProgress = 50;
                    backgroundBar.setProgress(50);
                    setTextBgColor(textBgColor);
                }
                break;
            case R.id.btnBgModeOn:
                hideActionLayers();
                setBgModeVisible(false);
                clearBackgroundHelpLayout.setVisibility(View.VISIBLE);
                setToolsVisible(true);
                break;
            case R.id.btnclosepicker:
                if (backgroundPanel.getVisibility() == View.VISIBLE)
                    backgroundPanel.setVisibility(View.GONE);
                if (bgPanel.getVisibility() == View.VISIBLE) bgPanel.setVisibility(View.GONE);
                break;
            case R.id.btn_txt_stkr_color:
                colorMode = -2;
                closeButton.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.VISIBLE);
                colorTitle.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                shadowPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_color);
                break;
            case R.id.btnBgModeCancel:
                hideActionLayers();
                setBgModeVisible(false);
                resetPosterBackground(frontButtonId);
                setToolsVisible(true);
                break;
            case R.id.btn_txt_stkr_control:
                fontPanel.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                highlightButton(R.id.btn_txt_stkr_control);
                titleText2.setVisibility(View.VISIBLE);
                titleText2.setText("Control");
                radioGroup.setVisibility(View.GONE);
                break;
            case R.id.btn_txt_stkr_font:
                // When text is selected, its current font is marked in the grid before the font
                // panel opens.
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    String basePath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                    fontAdapter.selectedFont = basePath;
                    fontAdapter.notifyDataSetChanged();
                }
                fontPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_font);
                titleText2.setVisibility(View.GONE);
                titleText2.setText("Font");
                radioGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_txt_stkr_shadow:
                colorMode = -4;
                closeButton.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.VISIBLE);
                colorTitle.setVisibility(View.GONE);
                fontPanel.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_shadow);
                // The first time the shadow tool is opened with a zero level, the level starts at
                // 10 and the current shadow colour is applied.
                if (textShadowProgress == 0) {
                    textShadowProgress = 10;
                    shadowSeekBar.setProgress(10);
                    setTextShadowColor3(textShadowColor);
                }
                break;
            case R.id.btn_txt_stkrdelete:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    stickerContainer.removeView(selectedView);
                    onDelete();
                    highlightButton(R.id.btn_txt_stkrdelete);
                }
                break;
            case R.id.btn_txt_stkredit:
                openTextEditor();
                highlightButton(R.id.btn_txt_stkredit);
                break;
            case R.id.lay_dupliText:
                int chCount = stickerContainer.getChildCount();
                // Every text view whose border is shown, meaning it is selected, gets a copy with
                // the same text info. The copy becomes the new selection.
                for (int i = 0; i < chCount; i++) {
                    View lsView = stickerContainer.getChildAt(i);
                    if (lsView instanceof AutofitTextRel) {
                        AutofitTextRel autofitTextRel = (AutofitTextRel) lsView;
                        if (autofitTextRel.getBorderVisibility()) {
                            AutofitTextRel textRel = new AutofitTextRel(this);
                            stickerContainer.addView(textRel);
                            closeButton3.setVisibility(View.VISIBLE);
                            selectedView = textRel;
                            textViews.add(textRel);
                            // Clears all borders before the copy shows its own border, so only the
                            // new copy appears selected.
                            hideAllBorders();
                            textRel.setTextInfo(autofitTextRel.getTextInfo(), false);
                            // A freshly generated id keeps the copy distinct from the text view it
                            // was copied from.
                            textRel.setId(View.generateViewId());
                            textRel.listener = this;
                            textRel.setBorderVisibility(true);
                        }
                    }
                }
                break;
            case R.id.txt_bg_none: {
                backgroundBar.setProgress(1);
                int childCount = stickerContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = stickerContainer.getChildAt(i);
                    if (childView instanceof AutofitTextRel) {
                        AutofitTextRel textRel = (AutofitTextRel) childView;
                        if (textRel.getBorderVisibility()) {
                            // Only selected text views, those with visible borders, lose their
                            // background. The stored colour is reset to 0 along with them.
                            textRel.setBgAlpha(0);
                            textBgColorCode = "0";
                            textBgColor = 0;
                        }
                    }
                }
                break;
            }
            case R.id.btn_more_font:
                // Does nothing while the font picker is already on screen, so a second dialog is
                // not stacked on top of it.
                if (colorPicker2 != null && colorPicker2.isVisible())
                    break;
                FragmentManager fm = getSupportFragmentManager();
                // "TEXT" is the font path used when no text view is selected.
                String fontPath = "TEXT";
                // An existing "dialogFont" fragment, for example one recreated by the fragment
                // manager, is reused. It gets a new listener, context and path instead of a second
                // picker being shown.
                Fragment fragment = fm.findFragmentByTag("dialogFont");
                if (selectedView != null && selectedView instanceof AutofitTextRel)
                    fontPath = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                if (fragment == null) {
                    colorPicker2 = new FontPickerFragment2();
                    Bundle bundle = BundleUtil.ofInt("tabposition", -1);
                    colorPicker2.setArguments(bundle);
                    colorPicker2.fontListener = new FontSelectListener();
                    colorPicker2.context = this;
                    colorPicker2.fontTag = fontPath;
                    colorPicker2.show(getSupportFragmentManager(), "dialogFont");
                } else {
                    FontPickerFragment2 shownPicker = (FontPickerFragment2) fragment;
                    shownPicker.fontListener = new FontSelectListener();
                    shownPicker.context = this;
                    shownPicker.fontTag = fontPath;
                }
                break;
            case R.id.btn_instructions:
                // Poster type 375 shows the item's coupon description instead of the instruction
                // page, and only when an item is set.
                if (posterType != 375) {
                    InstructionsFragment dialogFragment = new InstructionsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("instruction_link", defaultUrl);
                    bundle.putInt("type", posterType);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                } else if (activeTextItem != null) {
                    CouponDescriptionDialog cdf = new CouponDescriptionDialog();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("item", activeTextItem);
                    cdf.setArguments(bundle1);
                    cdf.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.btn_details:
                if (activeTextItem != null)
                    OCProdDetail.launch(this, activeTextItem, posterType);
                break;
            case R.id.btnActionComplete:
                // loadPosterData(false) is used for completing and previewing, and
                // loadPosterData(true) for saving and sharing.
                loadPosterData(false);
                break;
            case R.id.lyActionsActionSave:
                loadPosterData(true);
                break;
            case R.id.btnActionDone:
                loadPosterData(false);
                break;
            case R.id.lyBgGallery:
                hideActionLayers();
                setBottomPanelVisible(true);
                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", posterType);
                intent.putExtra("itemmodel", activeTextItem);
                intent.putExtra("orientation", orientation);
                // The request codes 20001 to 20004 and 56 tell the results apart: 20001 is a
                // background from the gallery, 20002 is an image from the gallery, 20003 is a
                // background preset and 20004 is art or a preset image.
                startActivityForResult(intent, 20001);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyBgPresets:
                hideActionLayers();
                setBottomPanelVisible(true);
                intent = new Intent(this, PresetImagesActivity.class);
                intent.putExtra("type", "background");
                intent.putExtra("startwith", "background");
                // Extras with the same key replace earlier ones, so "type" is sent with the later
                // value rather than "background".
                intent.putExtra("type", posterType);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyImgGallery:
            case R.id.lyImgGallery_1:
                hideActionLayers();
                setBottomPanelVisible(true);
                intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", posterType);
                intent.putExtra("itemmodel", activeTextItem);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 20002);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.btn_print_ready:
            case R.id.lyImgBestChoice:
            case R.id.lyImgBestChoice_1:
                hideActionLayers();
                setBottomPanelVisible(true);
                intent = new Intent(this, PresetImagesActivity.class);
                intent.putExtra("type", "background");
                intent.putExtra("startwith", personalizedBtnModel.folderName);
                intent.putExtra("type", android.R.attr.type);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 20004);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ly_start_design_Tuto:
            case R.id.lyTuto:
                hideActionLayers();
                break;
            case R.id.lyImgPresets:
            case R.id.lyImgPresets_1:
                hideActionLayers();
                setBottomPanelVisible(true);
                intent = new Intent(this, PresetImagesActivity.class);
                intent.putExtra("type", "foreground");
                intent.putExtra("startwith", "art");
                intent.putExtra("type", android.R.attr.type);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 20004);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyImgCollageView:
            case R.id.button_collage_context_add_img:
                hideActionLayers();
                activeTask = createTask(this, selectedImageIds, selectedOrientations, selectedRotations,
                        selectedFlips, viewWidth, viewHeight, posterId,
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
                break;
            case R.id.button_btnPrintTshirt:
            case R.id.lyActionsActionPreview:
                loadPosterData(false);
                break;
            case R.id.btn_print_share:
            case R.id.lyactionshare:
                loadPosterData(true);
                break;
            case R.id.button_lyActionsActionPoster:
            case R.id.lyActionsActionPoster:
                openSavedImages();
                break;
            case R.id.lyImgSaved:
                hideActionLayers();
                intent = new Intent(this, SavedImagesGridActivity.class);
                intent.putExtra("tab_title", R.array.tab_edited_img);
                intent.putExtra("type", posterType);
                intent.putExtra("personalizedBtnModel", personalizedBtnModel);
                intent.putExtra("ismockup", isMockup);
                intent.putExtra("orientation", orientation);
                startActivityForResult(intent, 56);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyBtnBgColor:
                hideActionLayers();
                colorMode = -5;
                closeButton.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                if (colorTitle != null && backgroundColorHolder != null) {
                    colorTitle.setText(StringUtils.newBuilder("Set color for ")
                            .append(backgroundColorHolder.getButtonName()).toString());
                    colorTitle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lyBgNone:
            case R.id.ly_clearbg:
                ConfirmDialog.ConfirmDialogBuilder nonBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                nonBuilder.setMessage(getResources().getString(R.string.you_really));
                nonBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                nonBuilder.negativeText = getResources().getString(R.string.dlg_no);
                nonBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        hideActionLayers();
                        resetPosterBackground(frontButtonId);
                    }
                };
                nonBuilder.build().show();
                break;
            case R.id.button_clear_collage:
                ConfirmDialog.ConfirmDialogBuilder resetCollageBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                resetCollageBuilder.setMessage(getResources().getString(R.string.the_collage_cleared));
                resetCollageBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                resetCollageBuilder.negativeText = getResources().getString(R.string.dlg_no);
                resetCollageBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        resetCanvas(true);
                        imgCollageView.setVisibility(View.VISIBLE);
                        collageMainLayout.setVisibility(View.GONE);
                        contextMenu.setVisibility(View.GONE);
                        optionButtonHolder.setVisibility(View.GONE);
                        // The background flag is reset only when the collage had been edited,
                        // since the collage may have supplied the background.
                        if (collageEdited) {
                            collageEdited = false;
                            backgroundSet = Boolean.FALSE;
                        }
                        resetCollageState();
                        updateFrontButton(frontButtonId);
                    }
                };
                resetCollageBuilder.build().show();
                break;
            case R.id.ly_clear_collage:
                ConfirmDialog.ConfirmDialogBuilder clearCollageBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                clearCollageBuilder.setMessage(getResources().getString(R.string.the_collage_cleared));
                clearCollageBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                clearCollageBuilder.negativeText = getResources().getString(R.string.dlg_no);
                clearCollageBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        resetCanvas(true);
                        imgCollageView.setVisibility(View.VISIBLE);
                        collageMainLayout.setVisibility(View.GONE);
                        optionButtonHolder.setVisibility(View.GONE);
                        contextMenu.setVisibility(View.GONE);
                        if (collageEdited) {
                            collageEdited = false;
                            backgroundSet = Boolean.FALSE;
                        }
                        resetCollageState();
                        updateFrontButton(frontButtonId);
                    }
                };
                clearCollageBuilder.build().show();
                break;
            case R.id.lyimgbottom:
                hideActionLayers();
                // Falls back to the current selection when no sticker was remembered.
                if (lastSelectedSticker == null && (selectedView != null && selectedView instanceof StickerView))
                    lastSelectedSticker = (StickerView) selectedView;
                // Reorders the views on the canvas first; the stickerViews list is then reordered
                // to match, so that list order follows drawing order.
                StickerView.sendToBack(lastSelectedSticker);

                int currentindex = stickerViews.indexOf(lastSelectedSticker);
                if (currentindex == stickerViews.size() - 1 && currentindex > stickerViews
                        .size())
                    return;
                // indexOf returns -1 when the sticker is not in the list, and that case is
                // skipped. Otherwise the sticker moves to index 0, the back of the stack.
                if (stickerViews.size() > currentindex && (currentindex != -1)) {
                    StickerView stView = (StickerView) stickerViews.remove(currentindex);
                    stickerViews.add(0, stView);
                }
                break;
            case R.id.lyimgtop:
                hideActionLayers();
                // Falls back to the current selection when no sticker was remembered, provided the
                // selection is a StickerView.
                if (lastSelectedSticker == null && (selectedView != null && selectedView instanceof StickerView))
                    lastSelectedSticker = (StickerView) selectedView;
                lastSelectedSticker.bringToFront();
                currentindex = stickerViews.indexOf(lastSelectedSticker);
                if (currentindex == stickerViews.size() - 1 && currentindex > stickerViews
                        .size())
                    return;
                // Moves the sticker to the end of the list, the front of the stack, matching the
                // bringToFront call above.
                if (stickerViews.size() > currentindex && (currentindex != -1)) {
                    StickerView stView = (StickerView) stickerViews.remove(currentindex);
                    stickerViews.add(stickerViews.size(), stView);
                }
                break;
            case R.id.lyContainer:
                bgImage.setVisibility(View.GONE);
                // A tap on the empty container leaves edit and highlight mode on every sticker and
                // closes the editing panels.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View view : stickerViews) {
                        StickerView stView = (StickerView) view;
                        stView.setInEdit(false);
                        stView.setInHighLight(false);
                    }
                }
                hideEditBar();
                setEditToolsVisible(false);
                backgroundPanel.setVisibility(View.GONE);
                bgPanel.setVisibility(View.GONE);
                contextMenu.setVisibility(View.GONE);
                viewFlipper.setVisibility(View.GONE);
                break;
            case R.id.txt_tab_downloaded: {
                // collect the fonts that were downloaded into the app folders
                ArrayList<String> fontFiles = new ArrayList<>();
                // Downloaded fonts live in the english_fonts and hindi_fonts folders under the app
                // directory. Only plain files are listed, and a folder that does not exist is
                // skipped.
                File englishDir = new File(FontPickerFragment.getFontRootPath(this) + "/english_fonts/");
                if (englishDir.exists()) {
                    File[] files = englishDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File fontFile = files[i];
                        if (fontFile.isFile()) {
                            fontFiles.add(fontFile.getAbsolutePath());
                        }
                    }
                }
                File hindiDir = new File(FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/");
                if (hindiDir.exists()) {
                    File[] files = hindiDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File fontFile = files[i];
                        if (fontFile.isFile()) {
                            fontFiles.add(fontFile.getAbsolutePath());
                        }
                    }
                }
                // Unlike the bundled tabs, this adapter is created with false as its last
                // argument, which sets the downloaded list apart from the asset font lists.
                String[] fontPaths = fontFiles.toArray(new String[0]);
                fontAdapter = new FontListAdapter(this, fontPaths, "TEXT", false);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_eng: {
                fontAdapter = new FontListAdapter(this,
                        getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_hindi: {
                fontAdapter = new FontListAdapter(this,
                        getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Holds the image and label of one list row, so a recycled row's child views can be reused
     * without being found again.
     */
    public static class ViewHolder {
        public ImageView image;
        public TextView label;
    }

    public Button btnStandard;
    public Button btnHex;
    public Button btnRecent;
    public Button btnPalate;



    /**
     * Each tab selects its own button and deselects the other five. Its label gets one text color
     * and the others another, and each tab shows only its own panels. A new tab has to update all
     * six buttons, or an old highlight stays on.
     */
    public void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.btn_standard:
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.hexHolder.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                this.fillToolsLayout.setVisibility(View.GONE);
                this.filterList.setVisibility(View.VISIBLE);
                this.btnStandard.setSelected(true);
                this.btnStandard.setPressed(true);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(Color.BLACK);
                this.opacityButton.setTextColor(Color.GRAY);
                this.btnHex.setTextColor(Color.GRAY);
                this.btnRecent.setTextColor(Color.GRAY);
                this.alignButton.setTextColor(Color.GRAY);
                this.btnPalate.setTextColor(Color.GRAY);
                // Fills the shared list with the default colors in place and then tells the
                // adapter. The adapter holds this same list object, so reassigning the field would
                // leave it showing stale data.
                colorList.clear();
                colorList.addAll(getStandardColors());
                colorAdapter.notifyDataSetChanged();
                return;
            // This tab shows the fill tools instead of the color list and leaves the list contents
            // as they are.
            case R.id.btn_opacity:
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.hexHolder.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                this.fillToolsLayout.setVisibility(View.VISIBLE);
                this.filterList.setVisibility(View.GONE);
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(true);
                this.opacityButton.setPressed(true);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.BLACK);
                this.btnHex.setTextColor(Color.GRAY);
                this.btnRecent.setTextColor(Color.GRAY);
                this.alignButton.setTextColor(Color.GRAY);
                this.btnPalate.setTextColor(Color.GRAY);
                return;
            // The Hex tab leaves fillToolsLayout visible or hidden as the previous tab set it.
            case R.id.btn_hex:
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(true);
                this.btnHex.setPressed(true);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.GRAY);
                this.btnHex.setTextColor(Color.BLACK);
                this.btnRecent.setTextColor(Color.GRAY);
                this.alignButton.setTextColor(Color.GRAY);
                this.btnPalate.setTextColor(Color.GRAY);
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.filterList.setVisibility(View.GONE);
                this.hexHolder.setVisibility(View.VISIBLE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_recent:
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                this.hexHolder.setVisibility(View.GONE);
                this.fillToolsLayout.setVisibility(View.GONE);
                this.filterList.setVisibility(View.VISIBLE);
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(true);
                this.btnRecent.setPressed(true);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.GRAY);
                this.btnHex.setTextColor(Color.GRAY);
                this.btnRecent.setTextColor(Color.BLACK);
                this.alignButton.setTextColor(Color.GRAY);
                this.btnPalate.setTextColor(Color.GRAY);
                // An empty map used when no recent colors are stored, so the list below ends up
                // cleared.
                HashMap<Integer, String> recentColors = new HashMap<>();
                String retString = this.settingsHelper.getColorList();
                HashMap<Integer, String> map = (HashMap) AppController.getInstance().parseJsonToMap(retString);
                // With no stored recent colors the Recent button hides itself. The tap still
                // clears the list.
                if (map == null || map.size() <= 0) {
                    this.btnRecent.setVisibility(View.GONE);
                    map = recentColors;
                } else {
                    this.btnRecent.setVisibility(View.VISIBLE);
                }
                // A TreeMap sorts the entries by their integer keys, so colors are listed in
                // ascending key order. For example, keys {3:"#aaa", 1:"#bbb"} give ["#bbb",
                // "#aaa"].
                TreeMap sortedMap = new TreeMap(ColorPickerView.RECENT_ORDER);
                sortedMap.putAll(map);
                Collection<String> c = sortedMap.values();
                ArrayList<String> listOfTreeMap = new ArrayList(c);
                colorList.clear();
                colorList.addAll(listOfTreeMap);
                colorAdapter.notifyDataSetChanged();
                return;
            case R.id.btn_palate:
                this.colorPaletteLayout.setVisibility(View.VISIBLE);
                this.hexHolder.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                this.fillToolsLayout.setVisibility(View.GONE);
                this.filterList.setVisibility(View.GONE);
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(true);
                this.btnPalate.setPressed(true);
                this.btnStandard.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.GRAY);
                this.btnHex.setTextColor(Color.GRAY);
                this.btnRecent.setTextColor(Color.GRAY);
                this.alignButton.setTextColor(Color.GRAY);
                this.btnPalate.setTextColor(Color.BLACK);
                return;
            // The pattern tab highlights alignButton and hides the color picker container, unlike
            // every other tab.
            case R.id.btn_pattern:
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(true);
                this.alignButton.setPressed(true);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(Color.GRAY);
                this.opacityButton.setTextColor(Color.GRAY);
                this.btnHex.setTextColor(Color.GRAY);
                this.btnRecent.setTextColor(Color.GRAY);
                this.btnPalate.setTextColor(Color.GRAY);
                this.alignButton.setTextColor(Color.BLACK);
                this.filterList.setVisibility(View.GONE);
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.VISIBLE);
                this.colorPickerContainer.setVisibility(View.GONE);
                this.hexHolder.setVisibility(View.GONE);
                return;
            case R.id.btn_setcolor:
                // A code typed without '#' gets one prepended, so "ff0000" becomes "#ff0000".
                // Input that has '#' anywhere is left unchanged and must then match the pattern as
                // typed. For example, "12#456" is rejected.
                String colorCode = this.colorEditText.getText().toString();
                if (!(colorCode == null || colorCode.equals("") || colorCode.contains("#"))) {
                    colorCode = TextUtil.concat("#", colorCode);
                }
                // Accepts exactly '#' followed by 6 or 3 hex digits in either case. An empty field
                // fails here and shows the toast.
                Matcher m = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(colorCode);
                if (colorCode == null || colorCode.equals("") || !m.matches()) {
                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                    return;
                }

                // colorMode decides which element receives the parsed color. If Color.parseColor
                // throws, the exception is swallowed and selectedColor keeps its previous value,
                // which is then applied. A 3-digit code passes the pattern but is not a form
                // parseColor takes, so it takes this path.
                switch (this.colorMode) {
                    case -6:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e) {
                        }

                        // This mode only changes the pattern paint color and does not touch the
                        // background.
                        collageView.setPatternPaintColor(selectedColor);

                        return;
                    case -5:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e2) {
                        }

                        setBackgroundColor2(selectedColor);
                        return;
                    case -4:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e3) {
                        }

                        // Applies the color to the background first and then as the text shadow
                        // color.
                        applyBackgroundColor(selectedColor);
                        setTextShadowColor3(selectedColor);
                        return;
                    case -3:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e4) {
                        }

                        // Applies the color to the background and then as the text background
                        // color.
                        applyBackgroundColor(selectedColor);
                        setTextBgColor(selectedColor);
                        return;
                    // For any mode not listed, the background is set here. The code then runs the
                    // -2 steps as well, parsing and applying the background a second time before
                    // setting the text color.
                    default:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e5) {
                        }
                        applyBackgroundColor(selectedColor);
                        // continues into the -2 handling
                    case -2:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e5) {
                        }

                        // Sets both the background and the text color.
                        applyBackgroundColor(selectedColor);
                        setTextColor4(selectedColor);
                        return;
                }

            default:
        }
    }
    /**
     * Ignores taps that come within 1000 ms of the last accepted one, measured on the
     * elapsedRealtime clock, so rapid double taps do not load twice. The timestamp is updated
     * before the load starts.
     */
    public void onClickBtnDone(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Nothing is loaded when no text item is active. The tap still counts toward the debounce
        // window.
        if (activeTextItem != null) {
            loadPosterData(false);
        }
    }

    /**
     * Shows a three-way dialog. Positive saves and exits, negative exits without saving, and
     * neutral only dismisses it. Every exit path finishes the activity, sets a fade transition,
     * releases resources and clears the shared posterInfos list in that order.
     * overridePendingTransition has to come after finish to affect this exit.
     */
    public void onClickQuitBack(View view) {
        String message = getString(R.string.close_creation_t_shirt);
        ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
        builder.setMessage(message);
        builder.positiveText = getResources().getString(R.string.dlg_save_exit);
        builder.negativeText = getResources().getString(R.string.dlg_exit);
        builder.neutralText = getResources().getString(R.string.dlg_cancel);
        builder.listener = new ConfirmDialog.DialogListener() {

            @Override
            public void onNegative(ConfirmDialog dialog) {
                // For this poster type an interstitial ad is loaded before leaving, both here and
                // in the save-failure path.
                if (CreatePosterBase.this.posterType == 291) {
                    AppController.getInstance().loadInterstitialAd(CreatePosterBase.this);
                }
                CreatePosterBase.this.finish();
                CreatePosterBase.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                CreatePosterBase.this.clearTempImages();
                if (AppController.getInstance().posterInfos != null) {
                    AppController.getInstance().posterInfos.clear();
                }
            }

            @Override
            public void onPositive(ConfirmDialog commonDialog) {
                // The bottom bar is shown while the background save runs and hidden again on
                // success or failure for the handled types. Types outside the switch return
                // without finishing or hiding the bar.
                CreatePosterBase.this.setBottomPanelVisible(true);
                CreatePosterBase.runInBackground(CreatePosterBase.this, new PosterLoadCallback() {

                    @Override
                    public void onSuccess(HashMap<Integer, String> path) {
                        switch (CreatePosterBase.this.posterType) {
                            case 220:
                            case 362:
                            case 369:
                            case 375:
                                // fileNames must hold an entry for posterId. Otherwise savePoster
                                // receives null.
                                CreatePosterBase.savePoster(CreatePosterBase.this, CreatePosterBase.this.fileNames.get(CreatePosterBase.this.posterId));
                                // Records the label-to-path pair only when no sticker property
                                // exists under that label. The label is parsed with
                                // Integer.parseInt, so a label that is not numeric throws
                                // NumberFormatException here.
                                if (CreatePosterBase.this.posterInfo.label != null && stickerProperties != null && stickerProperties.size() > 0) {
                                    if (stickerProperties.get(Integer.parseInt(CreatePosterBase.this.posterInfo.label)) == null) {
                                        CreatePosterBase.this.colorNameMap.put(CreatePosterBase.this.posterInfo.label, CreatePosterBase.this.posterInfo.filePath);
                                    }
                                } else if (stickerProperties != null && stickerProperties.size() <= 0) {
                                    CreatePosterBase.this.colorNameMap.put(CreatePosterBase.this.posterInfo.label, CreatePosterBase.this.posterInfo.filePath);
                                }
                                CreatePosterBase.this.finish();
                                CreatePosterBase.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                CreatePosterBase.this.clearTempImages();
                                if (AppController.getInstance().posterInfos != null) {
                                    AppController.getInstance().posterInfos.clear();
                                }
                                CreatePosterBase.this.setBottomPanelVisible(false);
                                return;
                            case 291:
                                CreatePosterBase.savePoster(CreatePosterBase.this, CreatePosterBase.this.fileNames.get(CreatePosterBase.this.posterId));
                                // This type also scans the saved file so it shows up in the device
                                // media store, then loads an interstitial before exiting.
                                FileUtils.scanMediaFile(CreatePosterBase.this, CreatePosterBase.this.fileNames.get(CreatePosterBase.this.posterId));
                                AppController.getInstance().loadInterstitialAd(CreatePosterBase.this);
                                CreatePosterBase.this.finish();
                                CreatePosterBase.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                CreatePosterBase.this.clearTempImages();
                                if (AppController.getInstance().posterInfos != null) {
                                    AppController.getInstance().posterInfos.clear();
                                }
                                CreatePosterBase.this.setBottomPanelVisible(false);
                                return;

                            default:
                                return;
                        }
                    }

                    @Override
                    public void onFailure(HashMap<Integer, String> errorList) {
                        if (CreatePosterBase.this.posterType == 291) {
                            AppController.getInstance().loadInterstitialAd(CreatePosterBase.this);
                        }
                        CreatePosterBase.this.finish();
                        CreatePosterBase.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        CreatePosterBase.this.clearTempImages();
                        if (AppController.getInstance().posterInfos != null) {
                            AppController.getInstance().posterInfos.clear();
                        }
                        CreatePosterBase.this.setBottomPanelVisible(false);
                    }
                });
            }
        };
        builder.build().show();
    }
    public LinearLayout frontLayout;
    public FontPickerFragment2 fontPicker;
    public TextView counterText;
    public View indicatorView;
    public HorizontalListView colorList2;
    public Boolean isOnline;
    public ArrayList<String> tabNames;
    public HashMap<String, ArrayList<String>> categoryImages;

    @Override
    public void onCreate(Bundle bundle) {
        // The window flag is set before the layout is inflated, so the content is protected from
        // its first frame.
        super.onCreate(bundle);
        // FLAG_SECURE: keep the editor out of screenshots and recents
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.create_poster_action_new);

        settingsHelper = PrefsManager.getInstance(this);
        GsonBuilder configBuilder = new GsonBuilder();

        configBuilder.serializeNulls();
        configBuilder.enableComplexMapKeySerialization();
        configBuilder.create();
        currentActivity = this;
        savedStickerProperties = new ArrayList();
        stickerProperties = new SparseArray();
        colorNameMap = new HashMap();
        stickerProperties2 = new ArrayList();
        stickerTextInfos = new ArrayList();
        posterInfo = new PosterInfo();
        fileNames = new HashMap();
        textViews = new ArrayList();
        boolean enabled = AppUtils.downloadInProgress;
        AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideAnimation = AppUtils.getSlideDownAnimation(this);
        demoImageView = (AppCompatImageView) findViewById(R.id.imageview_demo);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        colorList2 = (HorizontalListView) findViewById(R.id.hlv_fabric);
        colorScrollView = (HorizontalScrollView) findViewById(R.id.hsv);
        buttonHolder = (LinearLayout) findViewById(R.id.linear_btn_holder);
        errorLayout = (LinearLayout) findViewById(R.id.lay_texture_nofile);
        bottomRow = (LinearLayout) findViewById(R.id.lay_texture_progress);


        actionPanel2 = (RelativeLayout) findViewById(R.id.texture_opcity_seek_holder);
        // The texture panel shown again while a texture is set, under the name the edit tools read.
        infoLayout = actionPanel2;
        backgroundPanel = (RelativeLayout) findViewById(R.id.lyactioncolpickerholder);
        bgPanel = (RelativeLayout) findViewById(R.id.lyactionTexpickerholder);
        // The texture picker under the name the texture options and the new poster's save close it by.
        texturePanel = bgPanel;
        // The colour picker holder that loadPosterData closes, as actionColorPickerHolder in the OC screens.
        toolsPanel = (RelativeLayout) findViewById(R.id.lyactioncolpickerholder);
        colorTitle = (TextView) findViewById(R.id.color_title);
        actionTitleText = (TextView) findViewById(R.id.texture_title);

        colorPicker = (ColorPickerView) findViewById(R.id.colorPicker);




        // Tapping a texture cell. Adapter paths keep '/' separators, while selectedPath stores
        // them as '#'. For example, "bg/wood/oak.png" is stored as "bg#wood#oak.png", and the
        // cache key is "oak.png". A cached bitmap becomes a sticker at once; otherwise it is
        // fetched by full path and added when it arrives.
        colorList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {

                String str = ((TextureAdapter) adapterView.getAdapter()).images.get(i);
                TextureAdapter adapter = (TextureAdapter) adapterView.getAdapter();
                if (adapter.paths != null && adapter.paths.size() > i) {
                    adapter.paths.get(i);
                }
                TextureAdapter adapter2 = (TextureAdapter) adapterView.getAdapter();
                if (adapter2.ids != null && adapter2.ids.size() > i) {
                    adapter2.ids.get(i).intValue();
                }
                // Some adapter entries arrive in the '#' form. They are normalised back to '/'
                // before being used as a path or a URL.
                if (str.contains("#")) {
                    str = str.replaceAll("#", "/");
                }

                Objects.requireNonNull(AppController.getInstance());
                TextureAdapter loader = backgroundLoader;
                if (loader != null) {
                    loader.setSelectedPath(str);
                }
                // Converts to '#' only after setSelectedPath has received the '/' form. The tab
                // listeners convert back before restoring the highlight.
                selectedPath = str.replaceAll("/", "#");
                String fileName = str.substring(str.lastIndexOf("/") + 1);
                Bitmap bitmap = BitmapLoader.getInstance().getBitmap(fileName);
                if (bitmap != null) {
                    String str2 = logTag;

                    addSticker(bitmap, Float.valueOf(4.0f), 5);
                } else {
                    String str3 = logTag;

                    ImageLoader.getInstance().loadImage(str, new StickerImageLoadListener(5));
                }
            }
        });


        TabLayout tabBar = this.tabLayout;

        // Listener for the texture category tabs. Each handler looks up the tab's name by its
        // position, so tabNames must stay in the same order as the tabs. Categories already in
        // categoryImages are shown from memory. Any other category starts a TextureDetailsLoader,
        // which fetches it.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();


                // An empty tabNames list means the categories have not loaded yet, and taps do
                // nothing.
                if (tabNames != null && tabNames.size() > 0) {
                    String tabName = tabNames.get(tab.getPosition());
                    if (categoryImages != null && categoryImages.containsKey(tabName)) {
                        backgroundLoader = new TextureAdapter(CreatePosterBase.this, categoryImages.get(tabName));
                        colorList2.setAdapter(backgroundLoader);
                        if (backgroundLoader != null && selectedPath != null)
                            backgroundLoader.setSelectedPath(selectedPath.replaceAll("#", "/"));
                    } else {
                        new TextureDetailsLoader(tabName);
                    }
                }


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();


                if (tabNames != null && tabNames.size() > 0) {
                    String tabName = tabNames.get(tab.getPosition());
                    // "Recent" is handled differently from the other tabs. Its adapter also gets
                    // pathList as its paths, which the item click reads by index. The handler
                    // reads the first entry, so the "Recent" list must hold at least one path once
                    // it is stored.
                    if (tabName.equals("Recent") && categoryImages != null && categoryImages.containsKey(tabName)) {

                        ArrayList<String> postions = categoryImages.get(tabName);
                        String size = String.valueOf(postions.size());
                        String s = postions.get(0);

                        backgroundLoader = new TextureAdapter(CreatePosterBase.this, postions);
                        backgroundLoader.paths = pathList;


                        colorList2.setAdapter(backgroundLoader);
                        if (backgroundLoader != null && selectedPath != null)
                            backgroundLoader.setSelectedPath(selectedPath.replaceAll("#", "/"));
                    } else {
                        if (categoryImages != null && categoryImages.containsKey(tabName)) {
                            backgroundLoader = new TextureAdapter(CreatePosterBase.this, categoryImages.get(tabName));
                            colorList2.setAdapter(backgroundLoader);
                            if (backgroundLoader != null && selectedPath != null)
                                backgroundLoader.setSelectedPath(selectedPath.replaceAll("#", "/"));
                        } else {
                            new TextureDetailsLoader(tabName);
                        }
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };

        // Register the tab listener only once
        tabBar.removeOnTabSelectedListener(tabListener);
        tabBar.addOnTabSelectedListener(tabListener);

        colorEditText = (EditText) findViewById(R.id.edittxt_color);
        btnRecent = (Button) findViewById(R.id.btn_recent);
        btnStandard = (Button) findViewById(R.id.btn_standard);
        alignButton = (Button) findViewById(R.id.btn_pattern);
        alignButton.setVisibility(View.GONE);
        opacityButton = (Button) findViewById(R.id.btn_opacity);
        opacityButton.setVisibility(View.GONE);
        btnHex = (Button) findViewById(R.id.btn_hex);
        btnPalate = (Button) findViewById(R.id.btn_palate);
        fillToolsLayout = (LinearLayout) findViewById(R.id.model_opacity_holder);
        hexHolder = (LinearLayout) findViewById(R.id.edit_hex_holder);
        colorPickerContainer = (RelativeLayout) findViewById(R.id.colorPicker_holder);
        colorPatternHolder = (LinearLayout) findViewById(R.id.lay_col_pat_holder);
        FrameLayout colorHolder = (FrameLayout) findViewById(R.id.lay_col_holder);
        colorPaletteLayout = (LinearLayout) findViewById(R.id.lay_color_palate);
        filterList = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        colorPreview = (ImageView) findViewById(R.id.current_color);
        TableLayout colorTable = (TableLayout) findViewById(R.id.colortable);
        counterText = (TextView) findViewById(R.id.txt_pos_dimention);
        controlsLayout2 = (LinearLayout) findViewById(R.id.lin_txt_pos_btn_holder);
        indicatorView = findViewById(R.id.indicator);
        frontLayout = (LinearLayout) findViewById(R.id.lay_sides);
        materialLayout = (LinearLayout) findViewById(R.id.lay_material);
        extraLayout = (LinearLayout) findViewById(R.id.lay_extra);
        hintText = (TextView) findViewById(R.id.txt_hint);
        closeButton2 = (ImageButton) findViewById(R.id.btn_close);
        editButton = (ImageButton) findViewById(R.id.edit_btn);
        canvasLayout = (RelativeLayout) findViewById(R.id.main_creator_layout);
        findViewById(R.id.btnActionComplete).setVisibility(View.VISIBLE);
        findViewById(R.id.btnActionComplete).setOnClickListener(this);
        // Every TextView cell in the colour table becomes a swatch. The colour is read from the
        // cell's background, so each swatch cell needs a ColorDrawable background, or the cast
        // fails.
        for (int i = 0; i < colorTable.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) colorTable.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) colorTable.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    ((TableRow) colorTable.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int color = ((ColorDrawable) view.getBackground()).getColor();
                            selectedColor = color;
                            applyBackgroundColor(color);
                            // Send the colour to whatever the current colour mode edits
                            switch (colorMode) {
                                case -6:
                                    collageView.setPatternPaintColor(selectedColor);
                                    break;
                                case -5:
                                    setBackgroundColor2(selectedColor);
                                    break;
                                case -4:
                                    setTextShadowColor3(selectedColor);
                                    break;
                                case -3:
                                    setTextBgColor(selectedColor);
                                    break;
                                case -2:
                                    setTextColor4(selectedColor);
                                    break;
                            }
                        }
                    });
                }
            }
        }
        // Initial tab state: "standard" is selected and activated, and the other colour-source
        // buttons are cleared.
        btnRecent.setSelected(false);
        btnRecent.setPressed(false);
        opacityButton.setSelected(false);
        opacityButton.setPressed(false);
        btnHex.setSelected(false);
        btnHex.setPressed(false);
        btnPalate.setSelected(false);
        btnPalate.setPressed(false);
        btnStandard.setSelected(true);
        btnStandard.setPressed(false);
        btnStandard.setActivated(true);
        btnStandard.setTextColor(Color.GRAY);
        opacityButton.setTextColor(Color.BLACK);
        btnHex.setTextColor(Color.GRAY);
        btnRecent.setTextColor(Color.GRAY);
        alignButton.setTextColor(Color.GRAY);
        btnPalate.setTextColor(Color.GRAY);
        // The palette strip uses the same colorMode routing as the table swatches, so all three
        // colour sources (table, palette, picker) affect the same target.
        colorList = getStandardColors();
        colorAdapter = new ColorAdapter(colorList, getApplication(), new ColorSelectListener() {

            @Override
            public void onColorSelected(int color, String str, int i) {
                selectedColor = color;
                applyBackgroundColor(color);
                switch (colorMode) {
                    case -6:
                        collageView.setPatternPaintColor(selectedColor);
                        break;
                    case -5:
                        setBackgroundColor2(selectedColor);
                        break;
                    case -4:
                        setTextShadowColor3(selectedColor);
                        break;
                    case -3:
                        setTextBgColor(selectedColor);
                        break;
                    case -2:
                        setTextColor4(selectedColor);
                        break;
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 0, false);
        filterList.setLayoutManager(linearLayoutManager);
        filterList.setAdapter(colorAdapter);

        this.extraList = new ArrayList();
        imagePaths = new ArrayList();
        Bundle extras = getIntent().getExtras();
        isOnline = AppController.getInstance().isNetworkAvailable();
        // Without extras, no item, side or poster data is loaded, and the screen falls back to
        // defaults later on.
        if (extras != null) {
            defaultFontName = extras.getString("order_id");
            this.orientation = extras.getInt("orientation");

            // Orientation 2 requests sensor landscape and 3 requests sensor portrait. Other values
            // leave the requested orientation unchanged.
            switch (this.orientation) {

                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
            }
            if (extras.containsKey("ismockup")) {
                this.isMockup = extras.getBoolean("ismockup", false);
            }
            if (extras.containsKey("itemmodel")) {
                this.activeTextItem = (Product) extras.getSerializable("itemmodel");
                new ImageLoader2(this).displayImage(this.activeTextItem.imageUrl, demoImageView, R.drawable.dummy_background_img2, null);
            }
            StringUtils.newBuilder("onCreate: this.itemModel ").append(this.activeTextItem);
            if (extras.containsKey("personalizedBtnModel")) {
                this.personalizedBtnModel = (PersonalizedButtonModel) extras.getSerializable("personalizedBtnModel");
            }
            if (extras.containsKey("isaddnewbtn")) {
                this.isAddNewButton = extras.getBoolean("isaddnewbtn");
            }
            if (extras.containsKey("poster_btn_name")) {
                this.fontMap = (HashMap) extras.getSerializable("poster_btn_name");
            }
            // A material colour arrives either as a "#RRGGBB" string, read with Color.parseColor,
            // or as a decimal ARGB integer string. A value in neither form throws and stops
            // onCreate.
            if (extras.containsKey("MaterialDefiModel")) {
                this.backgroundColorHolder = (ButtonOption) extras.getSerializable("MaterialDefiModel");
                if (this.backgroundColorHolder.getColourCode().contains("#")) {
                    this.selectedColor = Color.parseColor(this.backgroundColorHolder.getColourCode());
                } else {
                    this.selectedColor = Integer.parseInt(this.backgroundColorHolder.getColourCode());
                }
            }
            if (extras.containsKey("selected_btn_name")) {
                this.pendingText = extras.getString("selected_btn_name");
            }
            if (extras.containsKey("print_type")) {
                extras.getString("print_type");
            }
            if (extras.containsKey("ext_subcat_id_name")) {
                extras.getString("ext_subcat_id_name");
            }
            if (extras.containsKey("img_list")) {
                ArrayList imageList = (ArrayList) extras.getSerializable("img_list");
            }
            // Requires personalizedBtnModel to be present, with an entry for its subCatId in pointers,
            // whenever any extras are passed. posterType decides the texture loading here and the
            // 375-only layout and network steps further down.
            this.posterType = this.personalizedBtnModel.pointers.get(Integer.valueOf(this.personalizedBtnModel.subCatId)).intValue();
            if (this.posterType == 369) {
                new TextureCategoriesLoader();
            }
            // Saved stickers are indexed by the integer in their x field. Two models with the same
            // x keep only the later one, and a non-numeric x throws.
            if (extras.containsKey("arraylist_spm")) {
                this.savedStickerProperties = extras.getParcelableArrayList("arraylist_spm");
                ArrayList arrayList = this.savedStickerProperties;
                arrayList.size();
                for (int i2 = 0; i2 < this.savedStickerProperties.size(); i2++) {
                    StickerPropertyModel stickerPropertyModel = (StickerPropertyModel) this.savedStickerProperties.get(i2);
                    this.stickerProperties.put(Integer.parseInt(stickerPropertyModel.x), stickerPropertyModel);
                }
            }
            if (extras.containsKey("socialPosterInfo")) {
                this.textSettings = (FloatPair) extras.getSerializable("socialPosterInfo");
                // Width equal to or less than height counts as portrait (3). For example,
                // 1080x1920 gives portrait and 1920x1080 gives landscape. The ratio is always
                // taken with the shorter side first. The label shows rounded pixels, for example
                // "1080px X 1920px".
                if (this.textSettings == null || textSettings.x <= textSettings.y) {
                    this.orientation = 3;
                    this.aspectRatio = v4.ratio((double) this.textSettings.x, (double) this.textSettings.y, (double) this.textSettings.x, (double) this.textSettings.y);
                } else {
                    this.orientation = 2;
                    this.aspectRatio = v4.ratio((double) this.textSettings.y, (double) this.textSettings.x, (double) this.textSettings.y, (double) this.textSettings.x);
                }
                float f = this.textSettings.x;
                float f2 = this.textSettings.y;
                if (this.textSettings != null) {
                    TextView textView = this.counterText;
                    textView.setText(Math.round(this.textSettings.x) + "px X " + Math.round(this.textSettings.y) + "px");
                    this.counterText.setVisibility(View.VISIBLE);
                } else {
                    this.counterText.setVisibility(View.GONE);
                }

                // Applied again because the social size may override the orientation set from the
                // "orientation" extra above.
                switch (this.orientation) {
                    case 2:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        break;
                    case 3:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        break;
                }

            }
            if (extras.containsKey("number")) {
                this.sideIndex = extras.getInt("number");
                // Maps the side number to its bottom button: 0 front, 1 back, 2 left, 3 right, 4
                // left logo, 5 right logo. Other numbers keep the existing static id.
                switch (this.sideIndex) {
                    case 0:
                        frontButtonId = R.id.btn_front;
                        break;
                    case 1:
                        frontButtonId = R.id.btn_back;
                        break;
                    case 2:
                        frontButtonId = R.id.btn_left;
                        break;
                    case 3:
                        frontButtonId = R.id.btn_right;
                        break;
                    case 4:
                        frontButtonId = R.id.btn_left_logo;
                        break;
                    case 5:
                        frontButtonId = R.id.btn_right_logo;
                        break;
                }
            }
        }

        // This initial setColor fires the first change callback, which the listener below skips
        // through colorPending.
        colorPicker.setColor(-18892);

        // Only the hue and saturation controls stay visible. Alpha, hex, preview and value
        // are hidden, since this screen has its own hex and recent tabs.
        colorPicker.setAlphaVisible(false);
        colorPicker.setHexVisible(false);
        colorPicker.setSwatchVisible(false);
        colorPicker.setValueVisible(false);

        ColorChangeListener colorListener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel colorModel) {
                String str = logTag;
                // The first callback comes from the initial setColor and is skipped
                if (CreatePosterBase.this.colorPending) {
                    // Picker changes also go to the picker's recent list. Table and palette picks
                    // are not added to it.
                    selectedColor = colorModel.toColor();
                    applyBackgroundColor(selectedColor);
                    colorPicker.setRecentColor(selectedColor);

                    switch (CreatePosterBase.this.colorMode) {
                        case -6:
                            CreatePosterBase.this.collageView.setPatternPaintColor(CreatePosterBase.this.selectedColor);
                            break;
                        case -5:
                            CreatePosterBase.this.setBackgroundColor2(CreatePosterBase.this.selectedColor);
                            break;
                        case -4:
                            CreatePosterBase.this.setTextShadowColor3(CreatePosterBase.this.selectedColor);
                            break;
                        case -3:
                            CreatePosterBase.this.setTextBgColor(CreatePosterBase.this.selectedColor);
                            break;
                        case -2:
                            CreatePosterBase.this.setTextColor4(CreatePosterBase.this.selectedColor);
                            break;
                    }
                }
                CreatePosterBase.this.colorPending = true;
            }
        };
        ((List) this.colorPicker.colorModel.listeners).add(colorListener);
        ValueView valueView = (ValueView) findViewById(R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        valueView.observe(this.colorPicker.colorModel);
        // Panels and views must exist before onBottomTabSelected and the visibility calls below
        // use them.
        setupPanels();
        initViews();
        // Saved poster data takes priority. The poster info is cleared and reloaded, and its
        // element and text ids are added to the path lists. Only when it is absent does a
        // non-empty button-name map build new tabs. This comes after initViews, whose
        // setPosterInfo clears the shown poster's stickers and texts before a restore.
        if (extras != null && extras.containsKey("poster_ais")) {
            String posterData = extras.getString("poster_ais");
            this.fileNames.clear();
            AppController.getInstance().posterInfos.clear();
            loadPosterInfo(posterData);
            imagePaths.addAll(posterInfo.textIds);
            this.extraList.addAll(posterInfo.elementIds);
        } else if (this.fontMap != null && this.fontMap.size() > 0) {
            this.posterCount = this.fontMap.size();
            rebuildPosterTabs();
        }

        // -1 means no side was fixed. Products whose logo flag is "1" open on the left logo (index
        // 4), and all others open on the front (index 0).
        if (this.sideIndex == -1) {
            if (this.personalizedBtnModel != null && this.personalizedBtnModel.logoFlag != null && this.personalizedBtnModel.logoFlag.equals("1")) {
                frontButtonId = R.id.btn_left_logo;
                this.sideIndex = 4;
                onBottomTabSelected(R.id.btn_left_logo);
            } else {
                frontButtonId = R.id.btn_front;
                this.sideIndex = 0;
                onBottomTabSelected(R.id.btn_front);
            }
        } else {
            onBottomTabSelected(frontButtonId);
        }
        // A material colour locks the poster background. Background choices are hidden, colour
        // targets go to the background (-5), and the colour is written to the layout, the current
        // background and posterInfo so they all agree.
        if (this.backgroundColorHolder != null) {
            backgroundLayout.setVisibility(View.GONE);
            this.colorMode = -5;
            if (this.colorTitle != null) {
                TextView textView2 = this.colorTitle;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Set color for ");
                sb2.append(this.backgroundColorHolder.getButtonName());
                textView2.setText(sb2.toString());

                this.colorTitle.setVisibility(View.VISIBLE);
            }
            resetPosterBackground(frontButtonId);
            this.backgroundLayout2.setBackgroundColor(selectedColor);
            setBackgroundFlag(true);
            updateFrontButton(frontButtonId);
            currentBgColor = selectedColor;
            setBottomPanelVisible(false);
            posterInfo.color = selectedColor;

        } else {
            ((CustomAppCompatButton) findViewById(R.id.lyBtnBgColor)).setText(getString(R.string.color));
        }
        // A product item always opens on the front side, whatever the "number" extra chose above.
        if (this.activeTextItem != null) {
            frontButtonId = R.id.btn_front;
            String uvImageUrl = "";
            this.sideIndex = 0;
            if (this.backgroundColorHolder != null) {
                this.indicatorView.setVisibility(View.VISIBLE);
                this.controlsLayout2.setVisibility(View.VISIBLE);
                this.materialLayout.setVisibility(View.VISIBLE);
                // The UV map URL is built only when the material names a UV image. Otherwise the
                // loader gets an empty URL.
                if (!(this.backgroundColorHolder.getMaterialName() == null || this.backgroundColorHolder.getMaterialName().isEmpty())) {
                    this.closeButton2.setVisibility(View.GONE);
                    Objects.requireNonNull(AppConfig.getInstance());
                    uvImageUrl = "http://www.printshop.example/print_artwork/360_Degree_Images/" + this.activeTextItem.serial + "/uv/" + this.backgroundColorHolder.getMaterialName();
                }
                AppController.getInstance().imageLoader.load(uvImageUrl, null, 0, null, new ImageViewLoadListener((ImageView) findViewById(R.id.imgUvMap)));

            } else {
                if (posterType != 375) {
                    this.indicatorView.setVisibility(View.GONE);
                    this.controlsLayout2.setVisibility(View.GONE);
                    this.materialLayout.setVisibility(View.GONE);
                    this.closeButton2.setVisibility(View.VISIBLE);
                } else {
                    this.controlsLayout2.setVisibility(View.VISIBLE);
                    this.counterText.setVisibility(View.VISIBLE);
                    this.indicatorView.setVisibility(View.GONE);
                    this.extraLayout.setVisibility(View.GONE);
                    this.materialLayout.setVisibility(View.GONE);
                    this.closeButton2.setVisibility(View.GONE);
                }

                if (this.activeTextItem != null) {
                    LinkedHashMap<String, Attribute> arrayList = this.activeTextItem.attributes;

                    // The front button is hidden when the product defines a "front" attribute, or
                    // for poster type 375.
                    if ((arrayList != null && arrayList.get("front") != null) || this.posterType == 375) {
                        this.frontLayout.setVisibility(View.GONE);
                    } else {
                        this.frontLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.frontLayout.setVisibility(View.VISIBLE);
                }

                AppController.getInstance().imageLoader.load("", null, 0, null, new ImageViewLoadListener((ImageView) findViewById(R.id.imgTshirt)));

            }
            // Needs hintText and activeTextItem.id. With a material colour, the hint becomes
            // "id( name )" and the side buttons are hidden.
            this.hintText.setVisibility(View.VISIBLE);
            this.hintText.setText(this.activeTextItem.id);
            if (this.backgroundColorHolder != null) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(this.activeTextItem.id);
                sb3.append("( ");
                sb3.append(this.backgroundColorHolder.getButtonName());
                sb3.append(" )");
                this.hintText.setText(sb3.toString());
                this.buttonHolder.setVisibility(View.GONE);
            }
        } else {
            this.indicatorView.setVisibility(View.GONE);
            this.controlsLayout2.setVisibility(View.GONE);
            Objects.toString(this.activeTextItem);
            frontButtonId = R.id.btn_front;
            this.closeButton2.setVisibility(View.GONE);
        }
        PosterSizeCallback sizeCallback = new PosterSizeCallback() {
            @Override
            public void onSizeReady() {

            }
        };
        // Sizing waits for the canvas layout pass. The listener is only added while the observer
        // is alive, because adding to a dead observer throws.
        ViewTreeObserver vto = canvasLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.isAlive();
            vto.addOnGlobalLayoutListener(new LayoutMeasureListener(sizeCallback));
        }
        this.backgroundPicker = new LayerListFragment();

        // The layer list is set up with its containers before it is attached to lay_container
        // under the tag "fragment".
        this.backgroundPicker.setup(this.stickerContainer, this.frameLayout, this.closeButton3, null);
        LayerListFragment backgroundPicker = this.backgroundPicker;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.lay_container, backgroundPicker, "fragment");
        transaction.commit();
        // Only for type 375 with an item and a connection. Image details for the product are
        // fetched and stored on the item as raw text before parsing, so the raw reply is kept even
        // when parsing fails.
        if (this.posterType == 375) {
            if (this.activeTextItem != null) {
                if (NetworkUtils.isConnected()) {
                    AsyncHttpClient client = AppController.createHttpClient();
                    StringBuilder sb5 = StringUtils.newBuilder("http://www.printshop.example/mockup/");
                    StringBuilderUtil.append(sb5, "couponAPI/imagedetailsAPI.php?product_id=");
                    sb5.append(this.activeTextItem.serial);
                    String url = sb5.toString();
                    client.post(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            String s = new String(response);

                            activeTextItem.productImgDetails = s;

                            try {
                                JSONObject obj = new JSONObject(s);
                                String details = obj.getString("details");
                                String strnumberOfProducts = "0";

                                if (obj.has("count")) {
                                    strnumberOfProducts = obj.getString("count");

                                    if (!strnumberOfProducts.equals("null"))
                                        Integer.parseInt(strnumberOfProducts);

                                }
                                // The server sends "null" for details when there are none. Each
                                // detail's "images" field is itself a JSON array encoded as a
                                // string, so it is parsed a second time.
                                if (!details.equals("null")) {

                                    JSONArray detailsArray = obj.getJSONArray("details");
                                    for (int i = 0; i < detailsArray.length(); i++) {

                                        JSONObject productDetail = detailsArray.getJSONObject(i);
                                        String images = productDetail.getString("images").trim();

                                        JSONArray imageList = new JSONArray(images);

                                        for (int j = 0; j < imageList.length(); j++) {

                                            JSONObject imgObject = imageList.getJSONObject(j);
                                            String id = imgObject.getString("id");
                                            String product_id = imgObject.getString("product_id");
                                            String image = imgObject.getString("image");
                                            int group1 = imgObject.getInt("group_1");
                                            int group2 = imgObject.getInt("group_2");

                                            // group_1 images go to the logo view. group_2 images
                                            // go to the preview, which is hidden first, and
                                            // group_1 wins when both flags are 1. Each image is
                                            // loaded by name under the products folder.
                                            if (group1 == 1) {
                                                ImageLoader loader = ImageLoader.getInstance();
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                loader.loadImage("http://www.printshop.example/mockup/symbiotic/images/products/" + image, new ImageLoadListener(logoImage));
                                            } else if (group2 == 1) {
                                                imagePreview.setVisibility(View.GONE);
                                                ImageLoader loader = ImageLoader.getInstance();
                                                Objects.requireNonNull(AppConfig.getInstance());
                                                loader.loadImage("http://www.printshop.example/mockup/symbiotic/images/products/" + image, new ImageLoadListener(imagePreview));
                                            }
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        }
                    });
                }

            }
        }

    }

    public RelativeLayout moveLayout;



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
                        collageInfoModel.setCollageMode(linetype);
                        collageInfoModel.setImageIds(coll_img_id);
                        collageInfoModel.setImageOrientations(coll_img_orientation);
                        collageInfoModel.setCaptureRatio(Float.parseFloat(coll_round_progress));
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
                        collageInfoModel.materialSparseArray = collageInfoModel.parseSparseArray(coll_img_matrix);
                        collageInfoModel.layerSparseArray = collageInfoModel.parseStringFloat(coll_first_x);
                        collageInfoModel.textureSparseArray = collageInfoModel.parseStringFloat(coll_first_y);
                        collageInfoModel.borderSparseArray = collageInfoModel.parseStringFloat(coll_last_x);
                        collageInfoModel.layer = collageInfoModel.parseStringFloat(coll_last_y);
                        posterInfo.collage = collageInfoModel;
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
                                sticker_property.opacity = alphas[j];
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
                        posterInfo.propertyModels = sticker_properties;
                    }
                    // Text infos are stored under the poster's numeric ai plus 3000. For example,
                    // ai "12" reads key 3012. poster_ai must be an integer string.
                    posterInfo.textInfos = LocalDatabase.getInstance().getStickerTextInfos(Integer.parseInt(poster_ai) + 3000);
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
     * Stops the animator, the auto-save timer and the shake timer so none runs against a destroyed
     * activity.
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
            animatorSet2.removeAllListeners();
            animatorSet2.cancel();
        }
        Timer timer = this.autoSaveTimer;
        if (timer != null) {
            timer.cancel();
        }
        if (this.shakeTimer != null) {
            this.shakeTimer.cancel();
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
                        ((StickerView) view).applyStep(1, rotation_angle);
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
                        ((StickerView) view3).applyStep(1, -rotation_angle);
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
     * Hides all three action panels. The collage context menu is shown again only when the collage is
     * visible.
     */
    public final void hideActionLayers() {
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.GONE);
        if (collageMainLayout.getVisibility() == View.VISIBLE) {
            contextMenu.setVisibility(View.VISIBLE);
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
    public View secondaryView;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // Clears all selection state. The corner and close handles are hidden, the selected sticker
    // leaves edit mode, and the tool buttons are unselected.
    public void deselectAll() {
        this.closeView.setVisibility(View.GONE);
        this.cornerHandle.setVisibility(View.GONE);

        View view = this.selectedView;

        if (view != null && view instanceof StickerView) {
            ((StickerView) view).setInEdit(false);
        }
        this.loadingView.setSelected(false);
        this.effectTool.setSelected(false);
        this.colorTool.setSelected(false);
        this.overlayView.setSelected(false);
        this.anchorView.setSelected(false);

        this.hideActionLayers();

        if (activeLoader != null) {
            // Detaching the touch listener stops gestures from moving the active image after
            // deselection.
            activeLoader.view.setOnTouchListener(null);
        }
    }

    // Hides the border of every text and sticker view in the container, along with bgImage.
    public final void hideAllBorders() {
        this.bgImage.setVisibility(View.GONE);
        int childCount = this.stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.stickerContainer.getChildAt(i);
            if (childAt instanceof AutofitTextRel) {
                ((AutofitTextRel) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof ResizableStickerView) {
                ((ResizableStickerView) childAt).setBorderVisibility(false);
            }
        }
    }

    public final void hideEditBar() {
        if (this.actionsPanel.getVisibility() == View.VISIBLE) {
            this.actionsPanel.setVisibility(View.GONE);
            // The secondary panel comes back only when a path is selected, and only when the edit
            // bar was actually visible.
            if (this.selectedPath != null) {
                this.actionPanel2.setVisibility(View.VISIBLE);
            }
        }
        this.hideAllBorders();
    }

    // Clears the poster back to a transparent background with the default frame.
    public final void resetPosterBackground(int buttonId) {
        // Set before updateFrontButton runs, so that for the front button the edit button ends up
        // hidden.
        this.backgroundSet = Boolean.FALSE;

        this.clearTempImages();

        if (activeLoader != null) {
            activeLoader.release();
            activeLoader = null;
        }

        // An alpha of 00 makes this colour fully transparent.
        backgroundLayout2.setBackgroundColor(0x00FFFFFF);

        PosterInfo info = this.posterInfo;
        if (info != null) {
            info.color = 0x00FFFFFF;
            // Clears the font along with the colour, so a later save carries neither value.
            info.fontName = null;

            if (this.backgroundColorHolder != null) {
                backgroundLayout2.setBackgroundColor(info.color);
            }
        }

        this.posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);

        this.updateFrontButton(buttonId);
    }

    // Affects only the front button. Other ids leave the edit button unchanged. backgroundSet is
    // unboxed here, so it must not be null.
    public final void updateFrontButton(int buttonId) {
        if (buttonId == R.id.btn_front) {
            if (this.backgroundSet) {
                this.editButton.setVisibility(View.VISIBLE);
            } else {
                this.editButton.setVisibility(View.GONE);
            }
        }
    }

    // Fetches the texture file names of one category and shows them in the texture list. The
    // request starts as soon as an instance is constructed, and the object itself keeps no state.
    public class TextureDetailsLoader {

        public TextureDetailsLoader(final String text) {
            // Connectivity is checked once per construction. When offline, only the error layout
            // is shown and no request is made.
            CreatePosterBase.this.isOnline = AppController.getInstance().isNetworkAvailable();
            if (isOnline) {
                String txt = text;
                try {
                    // The category name is form-encoded only for the query parameter. If UTF-8
                    // were somehow unavailable, the unencoded text is sent instead.
                    txt = URLEncoder.encode(text, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                errorLayout.setVisibility(View.GONE);

                AsyncHttpClient httpClient = AppController
                        .createHttpClient();
                httpClient
                        .post("http://www.mockup-api.example/mockup/couponAPI/singleartworkdetailsAPI.php?folder="
                                        + "360_Degree_Images/Texture/" + txt,
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {

                                        errorLayout.setVisibility(View.VISIBLE);

                                        StringBuilder sb = new StringBuilder();
                                        sb.append(" statusCode " + statusCode + " error " + error + " responseBody " + Arrays.toString(responseBody));

                                    }

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, byte[] responseBody) {

                                        String responseString = new String(responseBody);

                                        try {

                                            JSONObject jObj = new JSONObject(
                                                    responseString);

                                            if (jObj.has("details")) {

                                                JSONArray jsonArray = jObj
                                                        .getJSONArray("details");

                                                int numbers = jsonArray.length();

                                                ArrayList<String> files = new ArrayList<>();

                                                for (int i = 0; i < numbers; i++) {

                                                    String fileName = jsonArray
                                                            .getString(i);

                                                    fileName = "http://www.mockup-api.example/print_artwork/360_Degree_Images/Texture/"
                                                            + text + "/" + fileName;

                                                    // Stays null when the name cannot be parsed as a
                                                    // URL, so the check below depends on the try block
                                                    // succeeding.
                                                    URL url = null;
                                                    try {
                                                        url = new URL(fileName);
                                                        // The seven-argument URI constructor quotes
                                                        // characters that are illegal in a URL path, so a
                                                        // category or file name such as "Old Wood/a b.png"
                                                        // is sent as "Old%20Wood/a%20b.png". The raw text,
                                                        // not the query-encoded txt, goes into the path here
                                                        // because the encoding is left to this constructor.
                                                        URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                                                        url = uri.toURL();
                                                    } catch (MalformedURLException e) {
                                                        e.printStackTrace();
                                                    } catch (URISyntaxException e) {
                                                        e.printStackTrace();
                                                    }

                                                    // The match is made against the whole URL string, so
                                                    // ".png" anywhere in it, not only at the end, keeps
                                                    // the entry. Entries whose URL could not be built do
                                                    // not reach the list.
                                                    if (url.toString().contains(".png")) {
                                                        files.add(url.toString());
                                                    }
                                                }

                                                // Stores the image list under the raw category name,
                                                // replacing any earlier list for that category. The
                                                // adapter below reads it back from this map.
                                                categoryImages.put(text, files);

                                                backgroundLoader = new TextureAdapter(
                                                        CreatePosterBase.this,
                                                        categoryImages.get(text));
                                                colorList2.setAdapter(backgroundLoader);

                                                if (backgroundLoader != null
                                                        && selectedPath != null) {
                                                    // The stored selection uses '#' where a path uses
                                                    // '/', so it is converted before matching against
                                                    // the adapter's URLs.
                                                    backgroundLoader.setSelectedPath(selectedPath.replaceAll("#", "/"));
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            errorLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

            } else {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // Fetches the list of texture categories and builds one tab per category. Constructing it
    // starts the request and replaces tabNames and categoryImages with empty collections.
    public class TextureCategoriesLoader {

        public TextureCategoriesLoader() {

            CreatePosterBase.this.isOnline = AppController.getInstance().isNetworkAvailable();

            if (isOnline) {

                errorLayout.setVisibility(View.GONE);
                bottomRow.setVisibility(View.VISIBLE);

                tabNames = new ArrayList<>();
                categoryImages = new HashMap<>();

                AsyncHttpClient httpClient = AppController.createHttpClient();
                httpClient
                        .post("http://www.mockup-api.example/mockup/couponAPI/singleartworkdetailsAPI.php?folder=360_Degree_Images/Texture",
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {

                                        errorLayout.setVisibility(View.VISIBLE);
                                        bottomRow.setVisibility(View.GONE);

                                        StringBuilder sb = new StringBuilder();
                                        sb.append(" statusCode " + statusCode + " error " + error + " responseBody " + Arrays.toString(responseBody));

                                    }

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, byte[] responseBody) {

                                        String responseString = new String(responseBody);

                                        try {

                                            JSONObject jObj = new JSONObject(
                                                    responseString);

                                            if (jObj.has("details")) {

                                                JSONArray jsonArray = jObj
                                                        .getJSONArray("details");

                                                int numbers = jsonArray.length();

                                                ArrayList<String> files = new ArrayList<>();

                                                pathList = new ArrayList<>();

                                                for (int i = 0; i < numbers; i++) {

                                                    String tabName = jsonArray.getString(i);

                                                    // Recently used textures get their own first tab
                                                    if (AppController.getInstance().skuMap.size() > 0 && i == 0)
                                                    {
                                                        for (Map.Entry entry : AppController.getInstance().skuMap.entrySet())
                                                        {
                                                            System.out.println(entry.getKey() + " = "
                                                                    + entry.getValue());
                                                            // Every skuMap value is expected to be a
                                                            // KeyValueEntry, so any other type ends in the catch
                                                            // block below and shows the error layout.
                                                            KeyValueEntry entry1 = (KeyValueEntry) entry.getValue();
                                                            files.add(entry1.label);

                                                            pathList.add(entry1.value);
                                                            // idList is appended to rather than recreated here,
                                                            // so it must already exist. Entries from earlier
                                                            // loads stay in it.
                                                            idList.add(entry1.count);
                                                        }

                                                        categoryImages.put("Recent", files);

                                                        tabLayout.addTab(
                                                                tabLayout.newTab()
                                                                        .setText(
                                                                                "Recent"));

                                                        tabLayout.addTab(
                                                                tabLayout.newTab()
                                                                        .setText(
                                                                                tabName));


                                                        tabNames.add("Recent");
                                                        tabNames.add(tabName);
                                                        backgroundLoader = new TextureAdapter(
                                                                CreatePosterBase.this,
                                                                categoryImages.get("Recent"));

                                                        // paths and ids are kept index-aligned with the
                                                        // label list, one entry per recent SKU.
                                                        backgroundLoader.paths = pathList;
                                                        backgroundLoader.ids = idList;

                                                        colorList2.setAdapter(backgroundLoader);

                                                        if (backgroundLoader != null
                                                                && selectedPath != null) {
                                                            backgroundLoader.setSelectedPath(selectedPath.replaceAll("#", "/"));
                                                        }
                                                    }
                                                    else if (i == 0) {
                                                        tabLayout.addTab(
                                                                tabLayout.newTab()
                                                                        .setText(
                                                                                tabName));

                                                        tabNames.add(tabName);

                                                        // Only the first category's images are loaded up
                                                        // front. The other tabs are added without fetching
                                                        // their contents.
                                                        new TextureDetailsLoader(tabName);
                                                    } else {
                                                        tabLayout.addTab(
                                                                tabLayout.newTab()
                                                                        .setText(
                                                                                tabName));

                                                        tabNames.add(tabName);
                                                    }
                                                }
                                            }

                                            // The progress row is hidden once parsing finishes,
                                            // whether or not the response had a "details" array.
                                            bottomRow.setVisibility(View.GONE);

                                        } catch (Exception ex) {
                                            bottomRow.setVisibility(View.GONE);
                                            errorLayout.setVisibility(View.VISIBLE);
                                            ex.printStackTrace();
                                        }
                                    }
                                });
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                bottomRow.setVisibility(View.GONE);
            }
        }
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {

        public StickerItemClickListener(int paramInt) {

        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            // A 10 ms fade gives barely visible feedback on the tap.
            animation.setDuration(10);
            view.startAnimation(animation);

            // Every tracked view is cast to StickerView, so the list must hold only sticker views.
            if (stickerViews != null && stickerViews.size() > 0) {
                Iterator<View> iterator = stickerViews.iterator();
                while (iterator.hasNext()) {
                    StickerView childAt = (StickerView) iterator.next();
                    childAt.setInEdit(false);
                    childAt.setInHighLight(false);
                }
            }

            // The adapter's items must be StickerView instances, or this cast throws.
            StickerView childAt2 = (StickerView) adapterView.getAdapter().getItem(pos);

            previewImage2.setImageBitmap(childAt2.getBitmap());

            selectedView = childAt2;

            childAt2.setInEdit(true);

            centerLayout.setVisibility(View.GONE);
            // Selecting an item closes the popup and the centre layout.
            stickerPopup.dismiss();
        }

    }

    public class StickerImageLoadListener implements ImageLoadingListener {

        /**
         * Passed through to addSticker as the mode. Mode 5 also caches the bitmap for the texture
         * list.
         */
        public int loadMode = 2;

        public StickerImageLoadListener(int mode) {
            this.loadMode = mode;
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            CreatePosterBase.this.setBottomPanelVisible(false);
        }

        @Override
        public void onLoadingComplete(String s, View view,
                                      Bitmap bitmap) {

            if (bitmap != null) {
                addSticker(bitmap, 4.0F, this.loadMode);
            }

            CreatePosterBase.this.setBottomPanelVisible(false);

            // Background textures are cached by file name for the texture list
            if (5 == this.loadMode) {
                // The cache key is the part after the last '/'. With no '/' present, lastIndexOf
                // returns -1 and the whole string becomes the key.
                String key = s.substring(s.lastIndexOf("/") + 1);
                BitmapLoader.getInstance().put(key, bitmap);
                // Refreshes the texture list so it picks up the newly cached bitmap.
                backgroundLoader.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoadingFailed(String s,
                                    View view, LoadFailReason failReason) {
            CreatePosterBase.this.setBottomPanelVisible(false);
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            CreatePosterBase.this.setBottomPanelVisible(true);
        }
    }


    /**
     * Keeps the list of picture paths in use up to date: adds the sticker's picture, or with
     * remove set takes it out.
     */
    public void addExtraView(ArrayList<String> paths, StickerView sticker, boolean remove) {
        if (remove) {
            paths.remove(sticker.imageUri);
        } else if (!paths.contains(sticker.imageUri)) {
            paths.add(sticker.imageUri);
        }
    }

    public final void logStickerCount() {
        if (this.stickerViews != null) {
            this.stickerViews.size();
        }
    }
    public boolean isModified;
    public boolean isReady;

    public final ArrayList<StickerHolder> stickerHolders;

    public class StickerOperationListener implements StickerView.OperationListener {
        public final StickerView stickerView;

        public StickerOperationListener(StickerView view) {
            this.stickerView = view;
        }

        @Override
        public void onDoubleTap2() {

        }

        @Override
        public void onStickerReleased(StickerView view) {

            // Every sticker is cleared of edit and highlight state first, so only the newly
            // selected one ends up in edit mode.
            if (stickerViews != null && !stickerViews.isEmpty()) {
                for (View item : stickerViews) {
                    StickerView stickerView = (StickerView) item;
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }
            actionPanel2.setVisibility(View.GONE);
            findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
            findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
            selectedView = view;
            previewImage2.setImageBitmap(view.getBitmap());
            String logTag = CreatePosterBase.this.logTag;
            if (selectedView != null && selectedView instanceof StickerView) {
                ((StickerView) selectedView).setInEdit(false);
            }

            ((StickerView) selectedView).setInEdit(true);
            if (textMainLayout.getVisibility() == View.VISIBLE) {
                textMainLayout.setVisibility(View.GONE);
            }
            if (backgroundPanel.getVisibility() == View.VISIBLE) {
                backgroundPanel.setVisibility(View.GONE);
            }
            if (bgPanel.getVisibility() == View.VISIBLE) {
                bgPanel.setVisibility(View.GONE);
            }

            setEditToolsVisible(true);
            hideEditBar();
        }

        @Override
        public void onTopClicked(StickerView view) {

            lastSelectedSticker = view;
            selectedView = view;
            showTopBottomActions();

            if (textMainLayout.getVisibility() == View.VISIBLE) {
                textMainLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDeleteClicked(StickerView stickerView) {

            String logTag = CreatePosterBase.this.logTag;
            StickerHolder holder = findStickerEntry(this.stickerView);
            if (holder != null) {
                stickerHolders.remove(holder);
            }
            stickerViews.remove(this.stickerView);
            StickerView view = this.stickerView;
            if (view != null) {
                ArrayList<String> list = extraList;
                // The sticker's paths are passed to addExtraView with extraList, and the
                // list is stored back into extraList afterwards.
                addExtraView(list, view, true);
                extraList = list;
            }
            stickerContainer.removeView(this.stickerView);
            setEditToolsVisible(false);
            logStickerCount();
            hideActionLayers();
        }

        @Override
        public void onEditClicked(StickerView view, int action) {
            selectedView = view;
            // Action 1 only looks up the entry. Any other action copies the bitmap to
            // AppController, opens the editor with request code 1501, and then deletes the sticker
            // here.
            if (action == 1) {
                findStickerEntry(view);
            } else {
                AppController.getInstance().bitmap = view.getBitmap();
                ImageEditor_Activity.startEditor(CreatePosterBase.this, "", "Sticker", orientation, posterType, "0", 1501);

                onDeleteClicked(view);
            }
        }

        @Override
        public void onZoomThreshold(StickerView view) {

            lastSelectedSticker = view;
            // The animator set is built once and reused. The listener restarts it on every end, so
            // the blink keeps looping until something else stops it.
            if (animatorSet == null) {
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(blinkButton, "alpha", 1.0F, 0.0F);
                alphaAnimation.setDuration(1000);
                ObjectAnimator alphaAnimation2 = ObjectAnimator.ofFloat(blinkButton, "alpha", 0.0F, 1.0F);
                alphaAnimation2.setDuration(1000);
                animatorSet = new AnimatorSet();
                animatorSet.play(alphaAnimation2).after(alphaAnimation);
                // restart when finished so the button keeps blinking
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        animatorSet.start();
                    }
                });
            }
            if (animatorSet != null) {
                blinkButton.setVisibility(View.VISIBLE);
                blinkLayout.setVisibility(View.VISIBLE);
                animatorSet.start();
            }
        }
    }

    public class StickerLoaderThread extends Thread {

        public final HashMap<Integer, Object> stickerData;
        public final ArrayList<StickerPropertyModel> stickerModels;
        public final ActionCallback completionCallback;

        public StickerLoaderThread(HashMap<Integer, Object> stickerData, ArrayList<StickerPropertyModel> stickerModels, ActionCallback completionCallback) {
            this.stickerModels = stickerModels;
            this.stickerData = stickerData;
            this.completionCallback = completionCallback;
        }

        @Override
        public void run() {
            // The thread only posts to the UI thread, because views must be created and added
            // there. Bitmap loading therefore happens on the UI thread too.
            runOnUiThread(new StickerAddTask(this.stickerData, this.stickerModels, this.completionCallback));
        }

        public class StickerAddTask implements Runnable {
            public final HashMap<Integer, Object> stickerData;

            public final ActionCallback completionCallback;
            public Bitmap loadedBitmap;

            public StickerAddTask(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList, ActionCallback completionCallback) {
                this.stickerData = hashMap;
                this.completionCallback = completionCallback;
            }

            @Override
            public void run() {
                if (stickerData != null && !stickerData.isEmpty()) {
                    final List<Integer> list = new ArrayList<>(stickerData.keySet());
                    // Keys are sorted so texts and stickers are added in ascending key order,
                    // which decides their stacking order in the container.
                    Collections.sort(list);
                    int size = list.size();
                    // add texts and stickers in the order of their keys
                    for (int i = 0; i < size; i++) {
                        Object obj = stickerData.get(list.get(i));
                        if (obj instanceof StickerTextInfo) {
                            StickerTextInfo textInfo = (StickerTextInfo) obj;
                            AutofitTextRel textView = new AutofitTextRel(CreatePosterBase.this);

                            stickerContainer.addView(textView);
                            selectedView = textView;
                            closeButton3.setVisibility(View.VISIBLE);
                            textViews.add(textView);
                            textView.setTextInfo(textInfo, false);
                            textView.setId(View.generateViewId());
                            textView.applyScale(1.0f, 1.0f);
                            textView.listener = CreatePosterBase.this;
                            textView.setBorderVisibility(false);

                            // Each text overwrites the shared text properties of the activity, so
                            // after the loop they hold the values of the last text added.
                            CollageBaseActivity activity = CreatePosterBase.this;
                            activity.size = textInfo.label;
                            activity.colorCode = textInfo.color;
                            activity.paddingX = textInfo.paddingX;
                            activity.paddingY = textInfo.paddingY;
                            activity.alpha = textInfo.opacity;
                            activity.fontId = textInfo.fontId;
                            activity.scale = textInfo.scale;
                            activity.rotate = textInfo.alpha;
                            activity.width = textInfo.type;
                            activity.textCount++;
                        } else if (obj instanceof StickerPropertyModel) {
                            StickerPropertyModel stickerModel = (StickerPropertyModel) obj;
                            loadedBitmap = BitmapLoader.getInstance().getBitmap(stickerModel.uri);
                            String logTag = CreatePosterBase.this.logTag;
                            Objects.toString(loadedBitmap);

                            // Stickers whose bitmap fails to load are skipped silently, and
                            // stickerCount does not advance for them.
                            if (loadedBitmap != null) {
                                CreatePosterBase createPosterCollage4 = CreatePosterBase.this;

                                int i4 = stickerModel.stickerType;
                                // Type 5 marks the texture sticker; its stored progress must be an
                                // integer string, otherwise parseInt throws.
                                StickerView stickerView = new StickerView(createPosterCollage4, 4f, i4);

                                stickerView.setWidthHeightOfHolderLay(createPosterCollage4.posterWidth, createPosterCollage4.posterHeight);
                                stickerView.setBitmap(loadedBitmap, stickerModel);
                                stickerView.setImageuri(stickerModel.uri);
                                stickerView.setOperationListener(createPosterCollage4.new StickerOperationListener(stickerView));
                                stickerView.setScreenPadding(colorIndex, frameIndex);
                                stickerView.setTextProperty(stickerModel.textColorStroke, stickerModel.textColor, stickerModel.fontName, stickerModel.textGravity, stickerModel.textSize, stickerModel.textContent);
                                // The index is taken from the running counter before it is
                                // incremented, so loaded stickers get consecutive indexes.
                                stickerView.stickerIndex = stickerCount;
                                StickerLayoutUtils.addStickerToLayout(-1, -1, stickerContainer, stickerView);
                                closeButton3.setVisibility(View.VISIBLE);
                                stickerViews.add(stickerView);
                                stickerCount++;
                                previewImage2.setImageBitmap(stickerView.getBitmap());
                                selectStickerView(stickerView);
                                selectedView = stickerView;
                                if (i4 == 5) {
                                    textureSticker = stickerView;
                                    opacitySeekBar2.setProgress(Integer.parseInt(stickerModel.progress));
                                    opacitySeekBar3.setProgress(Integer.parseInt(stickerModel.progress));
                                }
                                logStickerCount();
                            }
                        }
                    }
                }
                // The bottom bar is hidden and the callback is invoked even when there was no
                // data. The callback must not be null.
                CreatePosterBase.this.setBottomPanelVisible(false);
                completionCallback.onSuccess();
            }
        }
    }

    /*
    fits the poster inside the canvas, keeping its aspect ratio.
     */
    public class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final PosterSizeCallback layoutCallback;

        public LayoutMeasureListener(PosterSizeCallback callback) {
            this.layoutCallback = callback;
        }

        @Override
        public void onGlobalLayout() {

            int margin;
            // Runs only once: the listener detaches itself first, so later layout passes do not
            // recompute margins or reload the poster.
            CreatePosterBase.this.canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int frontButtonId = CreatePosterBase.frontButtonId;

            if (activeTextItem != null) {

                // The pattern is a comma list with optional spaces around commas; only its first
                // entry is used, and it must parse as an int, otherwise parsing throws. The type is
                // the model's pointers entry for its subCatId, as onCreate reads it.
                String[] templateIndexes = activeTextItem.pattern.split("\\s*,\\s*");
                List<String> list = Arrays.asList(templateIndexes);
                if (list != null && list.size() > 0) {
                    personalizedBtnModel.selectedPosition = Integer.parseInt(list.get(0));
                    posterType = personalizedBtnModel.pointers.get(personalizedBtnModel.subCatId);
                }
            }
            canvasLayout.getHeight();
            canvasLayout.getWidth();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            int top = AppUtils.dpToPx(10);
            int bottom = AppUtils.dpToPx(10);
            int b1 = AppUtils.dpToPx(10);
            int b2 = AppUtils.dpToPx(1);
            // Height left for the poster after the 10dp top and bottom gaps and a 1dp border on
            // each side. For example, with a 1dp border of 3px and gaps of 30px, a 1000px canvas
            // leaves 1000 - (30 + 30 + 6) = 934px.
            int i3 = (canvasLayout.getHeight() - (top + bottom + (b2 * 2)));
            // Width left for the poster after the 10dp side gaps and a 1dp border on each side.
            int i4 = (canvasLayout.getWidth() - (b1 + b1 + (b2 * 2)));
            // Orientation 2 fits by height first and derives the width from aspectRatio; every
            // other orientation fits by width first and derives the height.
            if (orientation == 2) {
                canvasLayout.getHeight();
                bottomMargin = top + b2;
                topMargin = bottom + b2;
                posterHeight = i3;
                double d2 = (double) i3;
                double m = (double) i3;
                double n = (double) i3;
                double p = (double) i3;
                double a1 = AspectCalculator.calculate(d2, m, n, p, aspectRatio);

                posterWidth = (int) a1;

                // The width fits, so the poster is centred horizontally. For example, with 900px
                // available and a 700px poster, each side margin is 100px plus the gap and the
                // border.
                if (posterWidth < i4) {
                    rightMargin = leftMargin = (i4 - posterWidth) / 2 + b1 + b2;
                } else {
                    rightMargin = b1 + b2;
                    leftMargin = rightMargin;
                    posterWidth = i4;
                    double d3 = textSettings.y;
                    double d4 = textSettings.x;
                    aspectRatio = d3 / d4;

                    double m1 = (double) i4;
                    double n1 = (double) i4;
                    double p1 = (double) i4;
                    posterHeight = (int) AspectCalculator.calculate(m1, m1, n1, p1, aspectRatio);

                    // The height is centred only when it is now shorter. Otherwise the margins
                    // keep the values set above.
                    if (posterHeight < i3) {
                        int i5 = (i3 - posterHeight) / 2;
                        topMargin = bottom + i5 + b2;
                        bottomMargin = top + i5 + b2;
                    }
                }
            } else {
                canvasLayout.getHeight();
                rightMargin = b1 + b2;
                leftMargin = rightMargin;
                posterWidth = i4;
                double m = (double) i4;
                double n = (double) i4;
                double p = (double) i4;
                posterHeight = (int) AspectCalculator.calculate(m, m, n, p, aspectRatio);

                // The derived height fits, so the poster is centred vertically within the space
                // left.
                if (posterHeight < i3) {
                    int i6 = (i3 - posterHeight) / 2;
                    topMargin = bottom + i6 + b2;
                    bottomMargin = top + i6 + b2;
                } else {
                    bottomMargin = top + b2;
                    topMargin = bottom + b2;
                    posterHeight = i3;
                    double d5 = textSettings.x;
                    double d6 = textSettings.y;
                    aspectRatio = d5 / d6;
                    double d7 = (double) i3;
                    double m3 = (double) i3;
                    double n3 = (double) i3;
                    double p3 = (double) i3;
                    posterWidth = (int) AspectCalculator.calculate(d7, m3, n3, p3, aspectRatio);

                    if (posterWidth < i4) {
                        rightMargin = leftMargin = (i4 - posterWidth) / 2 + b1 + b2;
                    }
                }
            }
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            // Total horizontal and vertical margins plus a border width are passed to each new
            // sticker as screen padding, so they must be ready before any sticker is loaded.
            colorIndex = leftMargin + rightMargin + b2;
            frameIndex = bottomMargin + topMargin + b2;
            margin = b2;
            posterLayout.setLayoutParams(layoutParams);
            posterLayout.setPadding(margin, margin, margin, margin);


            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Only orientations 2 and 3 position the controls. Orientation 2 aligns them right
            // with a 60dp extra right margin. Orientation 3 centres them horizontally 40dp above
            // the poster's top edge. Any other orientation leaves the params with no rules or
            // margins.
            if (orientation != 2) {
                if (orientation == 3) {
                    layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams2.setMargins(leftMargin, topMargin - AppUtils.dpToPx(40), rightMargin, 0);
                }
            } else {
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams2.setMargins(leftMargin, 5, rightMargin + AppUtils.dpToPx(60), 0);
            }

            controlsLayout2.setLayoutParams(layoutParams2);
            // The pending poster loads once, and only after a real non-zero size is known, because
            // stickers are sized from posterWidth and posterHeight.
            if (hasPendingFlag && posterHeight > 0 && posterWidth > 0) {
                hasPendingFlag = false;
                if (AppController.getInstance().posterInfos != null) {
                    AppController.getInstance().posterInfos.get(0);
                }
                hasChanges = false;
                loadPosterInfo(new PosterLoadCallback(CreatePosterBase.this));

            }
            // The size callback fires on every pass, whether or not a poster was loaded.
            this.layoutCallback.onSizeReady();
        }
    }

    public static class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ColorSelectListener listener;
        public List<String> colors = Collections.emptyList();

        public ColorAdapter(List<String> data, Context context, ColorSelectListener adapterListener) {
            this.colors = data;
            this.listener = adapterListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ColorViewHolder holder2 = (ColorViewHolder) holder;
            // Each color entry must be a decimal integer string of an ARGB value; anything else
            // throws NumberFormatException while binding.
            holder2.colorView.setImageDrawable(new ColorDrawable(Integer.parseInt(this.colors.get(position))));
            // The click listener is replaced on every bind so that a recycled holder reports its
            // current position.
            holder2.colorView.setOnClickListener(new PosterItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                this.colorView = (ImageView) itemView.findViewById(R.id.imageview_color);
            }

        }

    }
    public int textColor;
    /** The settings of the selected (or next) text sticker, handed to TextActivity and back. */
    public String fontName;
    public String textFontName;
    public int textAlpha;
    public int textShadowColor;
    public int textShadowProgress;
    public int shadowColor;
    public int shadowProgress;
    public String bgDrawable;
    public int bgAlpha;
    public int bgAlphaProgress;
    public int bgColor;
    public float rotation;
    public int textBgColor;
    public int textBgProgress;
    public String textBgColorCode;
    public int currentBgColor;
    public int backgroundColor;
    public int backgroundColorRes;
    /** The poster being worked on in the tab bar. */
    public PosterInfo currentPoster;
    /** The poster's measured size and its margins in the canvas. */
    public int posterWidth;
    public int posterHeight;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int bottomMargin;
    public int barHeight;
    public int defaultBarHeight;
    public boolean collageBusy;
    public boolean isPosterLoaded;
    public View lastSelectedView;
    public View previousSelectedView;

    public RotateGestureDetector maskLayout;


    public class PosterRenderer {
        public final BitmapCallback callback;

        public class ShowErrorRunnable implements Runnable {
            @Override
            public void run() {
                FileUtils.showErrorDialog(CreatePosterBase.this);
            }
        }

        public class RenderRunnable implements Runnable {
            public final Canvas canvas;
            public Bitmap bitmap;

            public RenderRunnable(Canvas canvas, Bitmap b) {
                this.canvas = canvas;
                this.bitmap = b;
            }

            @Override
            public void run() {
                // Unlock all stickers before drawing the poster
                int count = CreatePosterBase.this.stickerContainer.getChildCount();
                // Locked stickers are unlocked before the layout is drawn, so none stays locked in
                // the captured image or after rendering.
                for (int i = 0; i < count; i++) {
                    View child = CreatePosterBase.this.stickerContainer.getChildAt(i);
                    if (child instanceof StickerView) {
                        StickerView stickerView = (StickerView) child;
                        if (stickerView.getLocked()) {
                            stickerView.setLocked(false);
                        }
                    }
                }

                // Both exceptions and OutOfMemoryError are caught so that the views below are
                // always restored and the callback always fires, possibly with the unscaled
                // bitmap.
                try {
                    if (CreatePosterBase.this.posterLayout != null) {
                        CreatePosterBase.this.posterLayout.draw(this.canvas);
                        // The frame background is set only after draw, so it does not appear in
                        // the captured bitmap but shows on screen afterwards.
                        CreatePosterBase.this.posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);
                        Bitmap b = this.bitmap;
                        FloatPair fp = CreatePosterBase.this.textSettings;
                        // The scaled copy replaces the field, so the callback receives the bitmap
                        // resized to textSettings x by y rather than the raw layout size; a
                        // failure here leaves the unscaled bitmap in place.
                        this.bitmap = Bitmap.createScaledBitmap(b, (int) fp.x, (int) fp.y, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                }
                // Restores the visibility swapped in the constructor: the preview hides and the
                // logo returns once rendering ends.
                CreatePosterBase.this.imagePreview.setVisibility(View.GONE);
                CreatePosterBase.this.logoImage.setVisibility(View.VISIBLE);

                PosterRenderer.this.callback.onBitmapReady(this.bitmap);
            }
        }

        public PosterRenderer(BitmapCallback callback) {
            // The preview is shown and the logo hidden while rendering; RenderRunnable reverses
            // this when it finishes.
            CreatePosterBase.this.imagePreview.setVisibility(View.VISIBLE);
            CreatePosterBase.this.logoImage.setVisibility(View.GONE);
            this.callback = callback;
            try {
                //Render poster
                Bitmap b = Bitmap.createBitmap(CreatePosterBase.this.posterLayout.getWidth(), CreatePosterBase.this.posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // Marks the bitmap as 300 dpi; the pixel size is unchanged.
                b.setDensity(300);
                CreatePosterBase.this.posterLayout.getWidth();
                CreatePosterBase.this.posterLayout.getHeight();
                // Drawing views must happen on the UI thread, so the actual rendering is posted
                // there.
                CreatePosterBase.this.runOnUiThread(new RenderRunnable(new Canvas(b), b));
            } catch (Exception e2) {
                CreatePosterBase.this.runOnUiThread(new ShowErrorRunnable());
            }
        }
    }
}
