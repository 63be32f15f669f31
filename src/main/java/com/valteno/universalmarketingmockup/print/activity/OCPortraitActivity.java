package com.valteno.universalmarketingmockup.print.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import unnamed.DrawableUtils;
import unnamed.FileUtils;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment;
import unnamed.ImageLoader2;
import unnamed.ImageTransform;
import unnamed.LayerListFragment;
import unnamed.MoveGestureDetector;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StringBuilderUtil;
import unnamed.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Toast;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import java.lang.reflect.Type;
import unnamed.ActionCallback;
import unnamed.BitmapCallback;
import unnamed.ConfirmDialog;
import unnamed.DesignLoader;
import unnamed.FontSelectionListener;
import unnamed.ImageLoader;
import unnamed.LoadCallback;
import unnamed.StickerLayoutUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import java.util.Arrays;
import unnamed.PosterSizeCallback;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.fragment.app.FragmentManager;
import com.valteno.universalmarketingmockup.print.views.TextViewSecondaryNoResize;
import java.io.IOException;
import unnamed.DelimitedStringBuilder;
import unnamed.AspectCalculator;
import unnamed.DebugLog;
import unnamed.LoadFailReason;
import unnamed.ImageLoadingListener;
import unnamed.AppConfig;
import unnamed.BitmapUtils;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import androidx.fragment.app.Fragment;
import unnamed.FontPickerFragment2;
import unnamed.InstructionsFragment;
import unnamed.BundleUtil;
import android.os.SystemClock;
import java.util.Collection;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.TextUtil;
import unnamed.AppUtils;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.Objects;
import unnamed.BackClickListener;
import unnamed.ColorChangeListener;
import unnamed.ColorModel;
import unnamed.ColorSelectListener;
import unnamed.ContextColors;
import unnamed.PortraitFontItemClickListener;
import unnamed.ImageLoadCallback;
import unnamed.JoystickView;
import unnamed.LocalDatabase;
import unnamed.PortraitMoveDownAction;
import unnamed.MoveLeftAction;
import unnamed.PortraitMoveRightAction;
import unnamed.PortraitMoveUpAction;
import unnamed.OcPortraitCallback;
import unnamed.PortraitHideClickListener;
import unnamed.ProductFetcher;
import unnamed.RepeatTouchListener;
import unnamed.PortraitResetListClickListener;
import unnamed.StickerTouchListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ListView;
import androidx.annotation.NonNull;
import unnamed.ResourceReleaser;
import unnamed.PreferencesProvider;
import unnamed.StickerModelFactory;
import unnamed.ParsedIntApplier;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import java.util.Collections;
import unnamed.BitmapLoader;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.Display;
import unnamed.ImageLoadCallback2;
import unnamed.StringBuilderFactory;
import unnamed.ViewInflater;

/**
 * Acts as its own click listener, background-picture touch listener, text-layer gesture listener
 * and listener for every seek bar. onCreate assigns many of the fields below as second names for
 * views already held under another name, so hiding a view under either name hides the same view;
 * check both names before changing what a field points to.
 */
public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener,
        View.OnTouchListener, AutofitTextRel.TouchEventListener,
        SeekBar.OnSeekBarChangeListener {

    public static class ItemHolder {
        public ImageView imageView;
        public TextView textView;

        public ItemHolder() {}
    }

    /**
     * Static, so the list outlives a single activity and is shared by every instance. applyFont
     * appends a label for every font chosen, duplicates included, and openProductPreview sends the
     * whole list to the preview as "used_artworks".
     */
    public static ArrayList<String> usedArtworks = new ArrayList<>();
    public boolean hasCollage;
    /**
     * Picked image paths under integer keys; openProductPreview copies each value into extraPaths
     * unless that list already holds it.
     */
    public SparseArray<String> selectedImagePaths;
    public boolean reloadPending;
    public Bitmap pickedBitmap;
    /**
     * Text defaults. Every text result (908) overwrites these from what the text screen returned,
     * and resetSelection sends them to the text screen, so a new text starts with the look of the
     * last one edited or added.
     */
    public String defaultFontName;
    public int defaultTextColor;
    public int defaultShadowColor;
    public int defaultShadowProgress;
    public int defaultTextAlpha;
    public String defaultBgDrawable;
    public int defaultBgAlpha;
    public float defaultRotation;
    public View addImageHint;
    public View collageEditView;
    /**
     * Text background state. selectView copies it from the selected text; bgAlphaProgress is
     * assigned only in the text background button, where it becomes 50 on the first visit.
     */
    public int bgAlpha;
    public int bgAlphaProgress;
    public String bgAlphaText;
    public String bgDrawable;
    public View bottomPanel;
    /**
     * Poster size in pixels as last fitted by applyPosterSize.
     */
    public int canvasWidth;
    public int canvasHeight;
    public View clearCollageButton;
    /**
     * Position and size of the poster inside the creator area, written by applyPosterSize together
     * with canvasWidth and canvasHeight.
     */
    public int collageLeft;
    public int collageTop;
    public int collageWidth;
    public int collageHeight;
    public View collageLayout;
    public View collageOptionsView;
    public View collageToolsView;
    /**
     * resetCollage removes the first entry of this list.
     */
    public ArrayList<View> collageViews;
    /**
     * Refreshed from the poster under key 0 at the top of every onActivityResult; the
     * preset-background result writes the picked picture path into its fontName, which
     * loadSavedPoster later reads back as the background.
     */
    public PosterInfo currentPoster;
    public View currentView;
    public View emptyStateView;
    public View fontOptions;
    /**
     * Set when loadSavedPoster paints a saved background colour.
     */
    public boolean hasBackgroundColor;
    /**
     * True while a background picture is set (setBackgroundImage) and false after
     * removeBackground; savePoster and both capture guards count it as content, so a design with
     * only a background picture can still be saved.
     */
    public boolean hasBackgroundImage;
    public boolean hasCustomBackground;
    /**
     * Size that stickers restored by AddStickersThread are fitted to; applyPosterSize keeps it
     * equal to the poster size.
     */
    public int holderWidth;
    public int holderHeight;
    public int panelHeight;
    public int initialPanelHeight;
    public boolean resetRequested;
    public float rotation;
    /**
     * Despite the names, applyPosterSize sets these to the poster size, not the screen size, and
     * addStickerView fits each new sticker to them.
     */
    public int screenWidth;
    public int screenHeight;
    public String selectedFontName;
    public int shadowColor;
    public int shadowProgress;
    public View stickerActionsView;
    public int textAlpha;
    public int textBgAlpha;
    public int textColor;
    public int textShadowProgress;
    public String textLabel;
    public int textPaddingX;
    public int textPaddingY;
    public int textOpacity;
    public String textFontId;
    public float textScale;
    public int textCounter;
    public View tipView;
    public View topPanel;
    public PersonalizedButtonModel personalizedModel;
    public GridView fontGrid;
    public FontListAdapter fontListAdapter;
    public LinearLayout fontPanel;
    public AppCompatImageView backgroundImage;
    public LinearLayout backgroundPanel;
    public RelativeLayout posterLayout;
    public LinearLayout shadowLayout;
    public StickerView stickerView;
    public LinearLayout fontLinear;
    public PopupWindow lockPopup;
    public RelativeLayout lockOverlay;
    public ItemHolder itemHolder;
    public AppCompatImageView logoImage;
    public RelativeLayout creatorLayout;
    public LinearLayout zoomButtons;
    public LinearLayout rotateButtons;
    public AnimatorSet animatorSet;
    public LinearLayout moveButtons;
    public RelativeLayout editLayout;
    public LinearLayout colorLayout;
    public LinearLayout opacityLayout;
    public ImageButton closeButton;
    public SeekBar bgAlphaSeekBar;
    public RelativeLayout stickerEditPanel;
    public FrameLayout frameContainer;
    public RelativeLayout fadeLayout;
    public ImageButton clearBgButton;
    public LinearLayout actionLinear;
    public HorizontalScrollView stickerActionScroll;
    public Button standardButton;
    public Button recentButton;
    public PrefsManager prefsManager;
    public Button patternButton;
    public LinearLayout noInternetLayout;
    public Button paletteButton;
    public Animation animation;
    public ImageView dummyImage;
    public Button opacityButton;
    public View headerView;
    public int screenPaddingX;
    public Button hexButton;
    public View contentView;
    public int screenPaddingY;
    public LinearLayout colPatHolder;
    public View dividerView;
    public LinearLayout opacityHolder;
    public Button btnOpacity;
    public EditText colorHexEdit;
    public View toolbarView;
    public RelativeLayout colorPanel;
    public View anchorView;
    /**
     * Height side of the poster proportion. parseCoordinates copies heightRatio here, and
     * ImageLoadListener.onImageReady overwrites it with the loaded image's height in pixels;
     * applyPosterSize divides it by scaleValue.
     */
    public double lastHeightRatio;
    public LinearLayout hexHolder;
    public Button actionButton;
    /**
     * Second number of the third coordinate entry; parseCoordinates keeps its previous value when
     * that entry is missing or empty.
     */
    public double heightRatio;
    public LinearLayout colorPaletteLayout;
    public RelativeLayout bottomRelativePanel;
    public RelativeLayout canvasLayout;
    public RecyclerView colorList;
    public LinearLayout bottomLinearPanel;
    public ArrayAdapter<View> viewAdapter;
    public ImageView previewImage;
    public AppCompatImageView demoImage;
    public RelativeLayout actionColorPickerHolder;
    public AppCompatImageView fontImage;
    public ColorPickerView colorPicker;
    public RelativeLayout quitPanel;
    public int selectedColor;
    public View lastTouchedView;
    public TextView optionTitle;
    public int colorPosition;
    public View previousView;
    public RadioGroup fontRadioGroup;
    public ColorAdapter colorAdapter;
    public View selectedView;
    public SeekBar alphaSeekBar;
    public List<String> colorCodes;
    public RotateGestureDetector rotateGestureHelper;
    public MoveGestureDetector moveGestureHelper;
    public SeekBar shadowSeekBar;
    public Product collageInfo;
    public ScaleGestureDetector scaleGestureDetector;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<View> stickerViews;
    public LayerListFragment layerListFragment;
    public ImageView previewImage2;
    public ImageButton closeButton2;
    public TextView titleText;
    public HashMap<Integer, Object> viewTags;
    public ImageButton bgBackButton;
    public FontPickerFragment fontPickerFragment;
    public double touchX;
    public FrameLayout logoFrameContainer;
    public double touchY;
    public ImageButton closePickerButton;
    public ImageButton clearButton;
    public Animation hideAnimation;
    public RelativeLayout colorPageLayout;
    public ImageTransform imageTransform;
    public FrameLayout stickerFrame;
    public TextView itemNameText;
    public LinearLayout opacityActions;
    /**
     * The constructor copies the same string into TAG and LOG_TAG, so the three log tags are one
     * value.
     */
    public final String logTag;
    /**
     * Rebuilt from the canvas children by every savePosterInfo call, so its contents reflect the
     * last save or preview.
     */
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<StickerTextInfo> textInfos;
    public String currentText;
    /**
     * Set when the user starts a new design. The next savePosterInfo with saveAllInfo then keeps
     * the old database record and file instead of deleting them, and clears the flag again.
     */
    public boolean designCreated;
    public ArrayList<String> extraPaths;
    public boolean colorChanged;
    public boolean textSelected;
    /**
     * Id of the last product chosen; a product result with a different id raises modelChanged.
     */
    public String lastModelId;
    /**
     * Counts stickers added in this activity; AddStickersThread gives the current count to each
     * restored sticker as its index before incrementing it.
     */
    public int nextStickerIndex;
    /**
     * The model's designPath split on '#', or empty. With exactly two parts the first is a file
     * path that onCreate loads as a sticker once the poster has a size; with three or more the
     * third is the mockup key.
     */
    public String[] designParts;
    public boolean modelChanged;
    /**
     * Product type code read from the model's pointers map in onCreate; it chooses the product
     * image source, the action icons, which layout a save captures, and where the product picture
     * is drawn.
     */
    public int posterType;
    /**
     * applyPosterSize loads the saved poster only while this is true and clears it, so the restore
     * happens once per activity even though the size is applied many times.
     */
    public boolean firstLaunch;
    public boolean imageLoaded;
    public SeekBar activeSeekBar;
    public int currentTab;
    /**
     * The eight text tool buttons, filled in onCreate. highlightToolButton and selectTextTool call
     * getId on every slot, so all eight must be set before either runs.
     */
    public final View[] controlButtons;
    public boolean showTutorial;
    public String lastImagePath;
    /**
     * Elapsed-realtime of the last accepted Done press, used by onClickBtnDone to ignore presses
     * less than 1000 ms apart.
     */
    public long lastClickTime;
    /**
     * Holders that tie a text-bearing sticker to its text. onEditClicked adds at most one per
     * sticker and the delete paths remove it; designLayers names the same list.
     */
    public final ArrayList<StickerHolder> collageItems;
    public int backgroundColorRes;
    public final String screenCode;

    /**
     * Final fields get their values here because they are declared without one. designLayers is
     * given the collageItems list itself, so a change through either name shows in both.
     */
    public OCPortraitActivity() {
        logTag = "OCPortraitActivity";
        TAG = logTag;
        LOG_TAG = logTag;
        stickerProperties = new ArrayList<>();
        textInfos = new ArrayList<>();
        currentText = "www.google.com";
        designCreated = false;
        extraPaths = new ArrayList<>();
        colorChanged = false;
        textSelected = false;
        lastModelId = "";
        nextStickerIndex = 0;
        designParts = new String[0];
        modelChanged = false;
        posterType = 0;
        firstLaunch = true;
        imageLoaded = false;
        activeSeekBar = null;
        currentTab = 0;
        Color.parseColor("#ffffff");
        // A first text opens with the colour and opacity the text result falls back to.
        defaultTextColor = Color.parseColor("#4149b6");
        defaultTextAlpha = 100;
        controlButtons = new View[8];
        showTutorial = true;
        lastImagePath = null;
        lastClickTime = 0L;
        collageItems = new ArrayList<>();
        designLayers = collageItems;
        backgroundColorRes = R.color.bg;
        screenCode = "RNA1";
    }

    /**
     * Deletes the entries of the model's folder in the app's files area, one File.delete per
     * entry. File.delete does not remove a directory that still has content, so nested folders
     * with files remain. The quit dialog calls this right after finish, so personalizedModel must
     * still be set then.
     */
    public static void clearEditedImages(OCPortraitActivity context) {

        File flyerDir = FileUtils.getFilesSubdir(context, context.personalizedModel.folderName);
        flyerDir.isDirectory();
        if (flyerDir.isDirectory()) {
            String[] children = flyerDir.list();

            for (String child : children) {
                flyerDir.toString();
                new File(flyerDir, child).delete();

            }
        }

    }

    /**
     * Identity search of collageItems: the first holder whose stickerView is the very same object
     * as view is returned; null comes back when nothing matches, which includes an empty list.
     */
    public static StickerHolder findStickerHolder(OCPortraitActivity context, StickerView view) {

        Log.e(context.logTag, " findTextAdded Move 66");
        StickerHolder holder = null;

        for (Iterator<StickerHolder> it = context.collageItems.iterator(); it.hasNext(); ) {
            holder = it.next();
            if (holder.stickerView == view) {
                return holder;
            }
        }

        return null;
    }

    // Nudges every bordered (selected) text or sticker on the canvas one step in the given direction.
    public static void moveSelectedItem(OCPortraitActivity context, String moveType) {

        // Each child is checked by index and only moved while its border shows, so several
        // bordered children move together. The four strings name the direction: "incrX" right,
        // "decX" left, "incrY" down and "decY" up; any other string leaves every child where it
        // is.
        int count = context.canvasLayout.getChildCount();
        for (int i = 0; i < count; i++) {

            View view2 = context.canvasLayout.getChildAt(i);

            if (view2 instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) view2;
                if (textView.getBorderVisibility()) {
                    if (moveType.equals("incrX"))
                        textView.moveRight();
                    if (moveType.equals("decX"))
                        textView.moveLeft();
                    if (moveType.equals("incrY"))
                        textView.moveDown();
                    if (moveType.equals("decY"))
                        textView.moveUp();
                }
            }

            if (view2 instanceof ResizableStickerView) {
                ResizableStickerView resizable = (ResizableStickerView) view2;
                if (resizable.getBorderVisbilty()) {
                    if (moveType.equals("incrX"))
                        resizable.moveRight();
                    if (moveType.equals("decX"))
                        resizable.moveLeft();
                    if (moveType.equals("incrY"))
                        resizable.moveDown();
                    if (moveType.equals("decY"))
                        resizable.moveUp();
                }
            }
        }
    }

    /**
     * Remembers the font in selectedFontName even when nothing takes it; only a selected text
     * whose border is showing gets setTextFont. The usage label is appended to usedArtworks in
     * every case, so a font picked with no text selected is still counted.
     */
    public static void applyFont(OCPortraitActivity context, String font) {

        context.selectedFontName = font;

        View selected = context.selectedView;
        if (selected != null && selected instanceof AutofitTextRel
                && ((AutofitTextRel) selected).getBorderVisibility()) {
            ((AutofitTextRel) context.selectedView).setTextFont(font);
        }

        usedArtworks.add(context.getString(R.string.selected_font) + font);
    }

    /**
     * Builds the print preview from the last capture and opens it with request 12, whose result is
     * then handled like a product selection in onActivityResult.
     */
    public static void openProductPreview(OCPortraitActivity context) {

        // Each picked image path joins extraPaths once, so the preview receives it as
        // "used_image_path".
        if (context.selectedImagePaths != null && context.selectedImagePaths.size() > 0) {
            for (int i = 0; i < context.selectedImagePaths.size(); i++) {
                int key = context.selectedImagePaths.keyAt(i);
                String path = context.selectedImagePaths.get(key);
                if (context.extraPaths != null && !context.extraPaths.contains(path))
                    context.extraPaths.add(path);
            }
        }

        // The bitmap is read from the image loader's memory cache under "poster", which
        // saveCollage fills for the six logo types, and is written to a file tagged with the model
        // title.
        Bitmap posterBitmap = AppController.getInstance().imageLoader.memoryCache.get("poster");
        String imagePathSaved = FileUtils.saveBitmapWithTag(context, posterBitmap, context.personalizedModel.title, null, context.collageInfo, 1, context.personalizedModel);

        // The first call stores the saved path in posterInfo.filePath. The second passes null,
        // which leaves filePath unchanged but draws a new random fileName, before posterInfo goes
        // into the intent. Neither call writes to the database, because saveAllInfo is false.
        context.savePosterInfo(imagePathSaved, false);

        final Intent printView = new Intent(context, OCProdPrevActivity.class);
        printView.putExtra("itemmodel", context.collageInfo);
        context.savePosterInfo(null, false);
        printView.putExtra("posterInfo", context.posterInfo);
        printView.putExtra("personalizedBtnModel", context.personalizedModel);
        printView.putExtra("used_artworks", usedArtworks);
        printView.putExtra("used_image_path", context.extraPaths);

        // The product image link differs by type: 218 sends images[1], 226 sends images[1] as
        // "imagelink1" and images[2] as "imagelink" (an empty string when there is no third
        // entry), and every other type sends images[0]. Each link is the catalog "large-" path
        // plus the image name, so images must hold enough entries for the index read.
        if (context.collageInfo != null) {

            if (context.posterType == 218) {
                StringBuilder linkBuilder = StringUtils.newBuilder("http://www.catalog.example/");
                StringBuilderUtil.append(linkBuilder, "store/images/products/large-");
                printView.putExtra("imagelink", linkBuilder.append(context.collageInfo.images.get(1)).toString());
            } else if (context.posterType == 226) {
                if (context.collageInfo.images.size() > 1) {

                    StringBuilder linkBuilder2 = StringUtils.newBuilder("http://www.catalog.example/");
                    StringBuilderUtil.append(linkBuilder2, "store/images/products/large-");
                    printView.putExtra("imagelink1", linkBuilder2.append(context.collageInfo.images.get(1)).toString());
                }
                if (context.collageInfo.images.size() > 2) {

                    StringBuilder linkBuilder3 = StringUtils.newBuilder("http://www.catalog.example/");
                    StringBuilderUtil.append(linkBuilder3, "store/images/products/large-");
                    printView.putExtra("imagelink", linkBuilder3.append(context.collageInfo.images.get(2)).toString());
                } else {
                    printView.putExtra("imagelink", "");
                }
            } else {
                StringBuilder linkBuilder4 = StringUtils.newBuilder("http://www.catalog.example/");
                StringBuilderUtil.append(linkBuilder4, "store/images/products/large-");
                printView.putExtra("imagelink", linkBuilder4.append(context.collageInfo.images.get(0)).toString());
            }

        } else if (context.posterType != 218) {
            // Without a product, types other than 218 reload the product area from the model image
            // when it is set and the network is available, or from the built-in placeholder
            // otherwise.
            String imageUrl = context.personalizedModel.imageUrl;
            if (imageUrl != null && !imageUrl.equals("") && NetworkUtils.isNetworkAvailable()) {
                AppController.getInstance()
                        .imageLoader
                        .displayImageWithCallback(
                                context.personalizedModel.imageUrl,
                                null,
                                0,
                                null,
                                context.new ImageLoadListener());
            } else {
                context.loadDummyImage();
            }
        }

        context.startActivityForResult(printView, 12);
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Chooses what the product area shows when no downloadable image is used. showPlaceholder 1
     * shows the no-internet layout with its dummy image; otherwise a built-in drawable is loaded
     * through the image loader for each listed group of types, and ImageLoadListener places it
     * exactly as it would a downloaded product image. Types not listed load nothing.
     */
    public final void loadDummyImage() {

        if (personalizedModel.showPlaceholder == 1) {
            noInternetLayout.setVisibility(View.VISIBLE);
            dummyImage.setVisibility(View.VISIBLE);
        } else {

            switch (posterType) {

                case 239:
                case 240:
                case 243:
                    AppController.getInstance()
                            .imageLoader
                            .displayImageWithCallback(
                                    "drawable://2131232128",
                                    null,
                                    0,
                                    null,
                                    new ImageLoadListener());
                    break;
                case 256:
                    AppController.getInstance()
                            .imageLoader
                            .displayImageWithCallback(
                                    "drawable://2131232120",
                                    null,
                                    0,
                                    null,
                                    new ImageLoadListener());
                    break;
                case 258:
                    AppController.getInstance()
                            .imageLoader
                            .displayImageWithCallback(
                                    "drawable://2131232129",
                                    null,
                                    0,
                                    null,
                                    new ImageLoadListener());
                    break;
                case 259:
                    AppController.getInstance()
                            .imageLoader
                            .displayImageWithCallback(
                                    "drawable://2131232124",
                                    null,
                                    0,
                                    null,
                                    new ImageLoadListener());
                    break;
                case 224:
                case 225:
                    AppController.getInstance()
                            .imageLoader
                            .displayImageWithCallback(
                                    "drawable://2131232122",
                                    null,
                                    0,
                                    null,
                                    new ImageLoadListener());
                    break;
                case 226:
                    AppController.getInstance()
                            .imageLoader
                            .displayImageWithCallback(
                                    "drawable://2131232126",
                                    null,
                                    0,
                                    null,
                                    new ImageLoadListener());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Puts the same product icon on top of both actionButton and btnOpacity. btnOpacity is the
     * T-shirt action under a second name assigned in onCreate, so this must run after that
     * assignment or it would dereference null. Types not listed keep the icons from the layout.
     */
    public final void applyProductIcons() {

        switch (posterType) {
            case 218: {
                Drawable drawable =
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_new_keyring);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 239:
            case 240:
            case 243: {
                Drawable drawable =
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_new_backpack);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 256: {
                Drawable drawable =
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_new_handkerchief);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 258: {
                Drawable drawable =
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_new_umbrella);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 259: {
                Drawable drawable =
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_new_pets);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 224:
            case 225: {
                Drawable drawable =
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_new_mobile);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 226: {
                Drawable drawable =
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_new_photo_frame_portrait);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Shows anchorView only when the EDITED_IMAGE directory lists at least one entry; a missing
     * directory makes listFiles return null, which hides it as well.
     */
    public final void updateEditedVisibility() {

        File[] files = FileUtils.getExternalSubdir(this, "EDITED_IMAGE").listFiles();

        if (files != null && files.length > 0) {
            anchorView.setVisibility(View.VISIBLE);
        } else {
            anchorView.setVisibility(View.GONE);
        }
    }

    public final void showProductImage() {

        // With a catalog product, type 218 skips image loading but still shows the info button and
        // the item name. The seven types checked below use the catalog "large-" link built from
        // the first image, and the rest use the product's own main image (subtitle).
        if (collageInfo != null) {
            int type = this.posterType;
            if (type != 218) {
                if (type != 226 && type != 256 && type != 239 && type != 243 && type != 240 && type != 258 && type != 259) {
                    AppController.getInstance().imageLoader.displayImageWithCallback(collageInfo.subtitle, null, 0, null, new ImageLoadListener());
                } else {
                    ImageLoader2 loader = AppController.getInstance().imageLoader;
                    StringBuilder linkBuilder = StringUtils.newBuilder("http://www.catalog.example/");
                    StringBuilderUtil.append(linkBuilder, "store/images/products/large-");
                    loader.displayImageWithCallback(linkBuilder.append(collageInfo.images.get(0)).toString(), null, 0, null, new ImageLoadListener());
                }
            }
            // With a product, the info button shows and the item name becomes the product id in
            // brackets, so id A12 reads "( A12 )".
            closeButton2.setVisibility(View.VISIBLE);
            itemNameText.setVisibility(View.VISIBLE);
            itemNameText.setText(StringUtils.newBuilder("( ").append(collageInfo.id).append(" )").toString());
        } else {
            // Without a product the info button hides; type 218 then loads no image at all, while
            // every other type loads the model image when it is set and the network is up, or the
            // placeholder otherwise.
            closeButton2.setVisibility(View.GONE);
            if (this.posterType != 218) {
                String imageUrl = personalizedModel.imageUrl;
                if (imageUrl != null && !imageUrl.equals("") && NetworkUtils.isNetworkAvailable()) {
                    AppController.getInstance().imageLoader.displayImageWithCallback(personalizedModel.imageUrl, null, 0, null, new ImageLoadListener());
                } else {
                    loadDummyImage();
                }
            }
        }
    }


    /**
     * The annotation applies to the static imagePaths list that follows. That list outlives the
     * activity; onCreate swaps in a new list each time, and savePosterInfo stores this same list
     * object as the poster's textIds, so later additions also show in the stored poster.
     */
    @SuppressWarnings("ALL")


    public static  ArrayList<String> imagePaths = new ArrayList<>();
    public FrameLayout optionsContainer;
    public ArrayList<StickerTextInfo> stickerTextInfos;
    /**
     * Layers to restore, keyed by saved z order. loadSavedPoster fills it from the saved stickers
     * and texts, and AddStickersThread adds them in ascending key order.
     */
    public HashMap<Integer, Object> stickerModelsById;

    public FrameLayout optionsLayout;
    public int backgroundColor;

    public View textAction;
    public TextView bgModeLabel;

    public FontListAdapter fontAdapter;

    /**
     * Puts the poster held under key 0 of posterInfos on screen: an existing one is reused,
     * otherwise a fresh PosterInfo is created and registered. The layer lists are renewed, saved
     * layers are collected by z order, the collage is restored first when the poster has one, and
     * the background picture or colour is applied last. applyPosterSize calls this once per
     * activity, and the saved-design result (42) calls it after clearing the canvas.
     */
    public final void loadSavedPoster() {

        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);

            // imagePaths is static, so paths added here stay after this activity ends. Each call
            // to this method appends the saved text ids again.
            imagePaths.addAll(posterInfo.textIds);
            // elementIds are the picture paths in use; adding them to extraPaths keeps them in
            // later saves and previews.
            extraPaths.addAll(posterInfo.elementIds);
            stickerViews = new ArrayList<>();
            textViews = new ArrayList<>();
            stickerProperties = new ArrayList<>();
            stickerTextInfos = new ArrayList<>();
        } else {
            stickerViews = new ArrayList<>();
            textViews = new ArrayList<>();
            stickerProperties = new ArrayList<>();
            stickerTextInfos = new ArrayList<>();
            posterInfo = new PosterInfo();
            AppController.getInstance().posterInfos.put(0, posterInfo);
        }

        Log.e(logTag, "..5..setSavedPoster..AppController.getInstance().sparse_poster_info." + AppController.getInstance().posterInfos.toString());
        Log.e(logTag, "..6..setSavedPoster...posterInfoModel..." + posterInfo);
        // propertyModels and textInfos may be null after a save that had no layers of that kind;
        // the two loops below check for that before reading them.
        ArrayList<StickerPropertyModel> stickerPropertyModels = posterInfo.propertyModels;
        stickerTextInfos = posterInfo.textInfos;
        Log.e(logTag, "..6..setSavedPoster...stickerPropertyModels..." + stickerPropertyModels);
        Log.e(logTag, "..6..setSavedPoster...stickerTextInfoArrayList..." + stickerTextInfos);

        stickerModelsById = new HashMap<>();

        if (stickerPropertyModels != null && stickerPropertyModels.size() > 0) {
            Log.e(logTag, "..6..stickerPropertyModels......" + stickerPropertyModels.size());
            for (StickerPropertyModel stickerModel : stickerPropertyModels) {
                // order is stored as a decimal string by savePosterInfo and parsed back here, so a
                // saved "3" becomes key 3; a non-numeric order throws NumberFormatException.
                stickerModelsById.put(Integer.valueOf(stickerModel.order), stickerModel);
            }
        }
        if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
            Log.e(logTag, "..6..stickerTextInfoArrayList...." + stickerTextInfos.size());
            for (StickerTextInfo stickerModel : stickerTextInfos) {
                // Text entries share this map with stickers but are keyed by maxHeight, not
                // order. A text whose maxHeight equals a sticker's order replaces that sticker's
                // entry, and the later text loop wins.
                stickerModelsById.put(stickerModel.maxHeight, stickerModel);
            }
        }

        // With a saved collage, layers wait until the base class's loadPoster reports success; on
        // failure no layer is added. Without a collage they are added right away.
        if (posterInfo != null && posterInfo.collage != null) {
            Log.e(logTag, "..7..setSavedPoster...collageInfoModel...");
            loadPoster(0, OCPortraitActivity.this, null, new ActionCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    if (stickerModelsById != null && stickerModelsById.size() > 0) {
                        new AddStickersThread(stickerModelsById, stickerPropertyModels).start();
                    }
                }
            });
        } else {
            if (stickerModelsById != null && stickerModelsById.size() > 0) {
                new AddStickersThread(stickerModelsById, stickerPropertyModels).start();
            }
        }

        // fontName holds the background picture path (the preset-background result stores it
        // there), so it is loaded as a picture. Otherwise any colour other than 16777215, the
        // value removeBackground writes, is painted on the background layout.
        if (posterInfo != null && posterInfo.fontName != null) {
            ImageLoader.getInstance().loadImage(posterInfo.fontName, new BackgroundLoadListener());
        } else if (posterInfo != null && posterInfo.color != 16777215) {
            hasBackgroundColor = true;
            findViewById(R.id.lyMainBackground).setBackgroundColor(posterInfo.color);
        }
    }

    /**
     * A text layer's edit request reopens the text screen for the selected text.
     */
    @Override
    public void onEdit() {
        openTextEditor();
    }

    /**
     * Gives the button whose id matches the pressed colour and clears the other seven; an id that
     * matches none clears all eight.
     */
    public final void highlightToolButton(int selectedId) {
        for (View btn : controlButtons) {
            if (btn.getId() == selectedId) {
                btn.setBackgroundResource(R.color.green_pressed);
            } else {
                btn.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * quitPanel is the lyWait overlay. Asynchronous paths show it before starting work and hide it
     * in their callbacks, and onPause hides it whatever is still running.
     */
    public final void setWaitScreenVisible(boolean visible) {
        Log.e(logTag, "setWaitScreen Move 59");
        quitPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Retry reruns loadModels, which repeats the cache read and the network check.
     */
    public void showNoInternetDialog(String action) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.no_internet_connection));
        builder.retryText = getResources().getString(R.string.retry);
        builder.okText = getResources().getString(R.string.dlg_ok);
        builder.listener = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onRetry(ConfirmDialog dialog) {
                loadModels();
            }
        };
        builder.build().show();
    }

    /**
     * Supplies the product models for product selection: the cached JSON in preferences is read
     * first, and a download through DesignLoader starts only when the cache is missing or has no
     * entries under key 1.
     */
    public final void loadModels() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.enableComplexMapKeySerialization();
        Gson gson = builder.create();
        // An anonymous TypeToken subclass keeps the nested generic map type at run time, which
        // Gson needs to build the inner maps with the right value class.
        Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
        String payload = PrefsManager.getInstance(this).getPersonalizedModelPrinting();
        if (payload != null && !payload.equals("")) {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> models = gson.fromJson(payload, type);
            // Only the inner map stored under key 1 is used; its keys are model ids, which
            // openSelectProduct looks up with the current model's id.
            HashMap<String, PersonalizedButtonModel> categoryModels = models.get(1);
            if (categoryModels.size() > 0) {
                openSelectProduct(categoryModels);
            } else {
                // The cache exists but holds nothing under key 1: download when the network is
                // available, otherwise offer a retry dialog.
                if (AppController.getInstance().isNetworkAvailable()) {
                    setWaitScreenVisible(true);
                    new DesignLoader(OCPortraitActivity.this, true, true, new LoadCallback() {
                        @Override
                        public void onResult(Boolean result, HashMap<String, PersonalizedButtonModel> modelHashMap) {
                            setWaitScreenVisible(false);
                            if (result && modelHashMap.size() > 0) {
                                openSelectProduct(modelHashMap);
                            }
                        }
                    });
                } else {
                    showNoInternetDialog("actionSelectModel");
                }
            }
        } else {
            // No cache at all: the same download or retry path as above.
            if (AppController.getInstance().isNetworkAvailable()) {
                setWaitScreenVisible(true);
                new DesignLoader(OCPortraitActivity.this, true, true, new LoadCallback() {
                    @Override
                    public void onResult(Boolean result, HashMap<String, PersonalizedButtonModel> modelHashMap) {
                        setWaitScreenVisible(false);
                        if (result && modelHashMap.size() > 0) {
                            openSelectProduct(modelHashMap);
                        }
                    }
                });
            } else {
                showNoInternetDialog("actionSelectModel");
            }
        }
    }

    /**
     * Unless the text action is marked selected, the action buttons are reset and the text screen
     * opens for a new text centred on the canvas.
     */
    public final void toggleTextAction() {
        Log.e(logTag, "actionText Move 53");
        if (textAction.isSelected()) {
            resetButtons();
        } else {
            resetButtons();
            resetSelection(canvasLayout);
        }
    }

    /**
     * Reordering needs at least two stickers; with fewer a toast explains why and the reorder bar
     * stays closed.
     */
    public final void showActionsTopBottom() {
        if (stickerViews != null && stickerViews.size() > 1) {
            resetButtons();
            findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.lyActionsTopBottom).startAnimation(animation);
        } else {
            Toast.makeText(this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a picture sticker at scale x, adds it to the canvas, and makes it the selected
     * sticker in edit mode. Its size limits come from screenWidth and screenHeight, which
     * applyPosterSize sets to the poster size. stickerPath is kept with the sticker; the image
     * editor result passes the picked path joined to lastImagePath. The blank StickerPropertyModel
     * is only a start: savePosterInfo builds its own model from the view through
     * StickerModelFactory.
     */
    public final StickerView addStickerView(Bitmap resource, Float x, String stickerPath) {
        Log.e(logTag, "addStickerView Move 33");
        final StickerView stickerView = new StickerView(this, x, 2, stickerPath);
        stickerView.setWidthHeightOfHolderLay(screenWidth, screenHeight);
        stickerView.setImageBitmap(resource);
        stickerView.setOperationListener(new StickerEventListener(stickerView));
        StickerLayoutUtils.addStickerToLayout(-1,
                -1, canvasLayout, stickerView);

        clearButton.setVisibility(View.VISIBLE);
        stickerViews.add(stickerView);

        StickerPropertyModel stickerPropertyModel = new StickerPropertyModel();
        stickerView.setStickerPropertyModel(stickerPropertyModel);


        nextStickerIndex++;


        previewImage.setImageBitmap(stickerView.getBitmap());
        setCurrentEdit(stickerView);
        selectedView = stickerView;
        return stickerView;
    }

    /**
     * Shows or hides the whole sticker options area; the preview image stays hidden either way.
     */
    public final void setStickerOptionsVisible(boolean visible) {
        if (visible) {
            stickerEditPanel.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.VISIBLE);
            stickerActionScroll.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setBackgroundResource(R.drawable.sticler_opt_down);
        } else {
            stickerEditPanel.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.GONE);
            stickerActionScroll.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Makes view the current text: every other text loses its border, and the text's font,
     * colours, shadow, alpha, background and rotation are copied into the activity fields the text
     * panels read. If the sticker options were open, they close and every sticker leaves edit and
     * highlight mode first, so a text and a sticker are never both in edit.
     */
    public final void selectView(View view, String tag) {
        currentView = view;

        tag.equals("hideboder");
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        if (stickerActionScroll.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.GONE);
            stickerActionScroll.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View stickerView : stickerViews) {
                    ((StickerView) stickerView).setInEdit(false);
                    ((StickerView) stickerView).setInHighLight(false);
                }
            }
        }

        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel textView : textViews) {
                    textView.setBorderVisibility(false);
                }
            }
            selectedView = view;
            ((AutofitTextRel) view).setBorderVisibility(true);
            editLayout.setVisibility(View.GONE);
            ((AutofitTextRel) view).getTextColor();
            selectedFontName = ((AutofitTextRel) view).getFontName();
            textColor = ((AutofitTextRel) view).getTextColor();
            shadowColor = ((AutofitTextRel) view).getTextShadowColor();
            shadowProgress = ((AutofitTextRel) view).getTextShadowProg();
            textAlpha = ((AutofitTextRel) view).getTextAlpha();
            bgDrawable = ((AutofitTextRel) view).getBgDrawable();
            bgAlpha = ((AutofitTextRel) view).getBgAlpha();
            rotation = view.getRotation();
            backgroundColor = ((AutofitTextRel) view).getBgColor();
            // The font grid marks the index of the matching name in fonts_array; it falls back to
            // 0 when no name matches, and the last match wins if a name appears twice.
            String[] fonts = getResources().getStringArray(R.array.fonts_array);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();

            for (int i = 0; i < fonts.length; i++) {
                if (fonts[i].equals(selectedFontName)) {
                    fontAdapter.selectedPosition = i;
                    fontAdapter.notifyDataSetChanged();
                }
            }

            // setProgress calls onProgressChanged whenever the value changes, and because this
            // text is now selected with its border on, those callbacks write the same values back
            // to it.
            alphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(shadowProgress);
            bgAlphaSeekBar.setProgress(bgAlpha);

            setStickerOptionsVisible(false);
            if (fontOptions.getVisibility() == View.VISIBLE) {
                fontOptions.setVisibility(View.GONE);
            }
        }

    }

    public final void hideTextOptions(View view) {
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            editLayout.setVisibility(View.GONE);
        }
    }

    public final void showTextOptions(View view) {
        // Reopens the options and the text edit layout after a gesture on a text ends, so the
        // panels come back once the finger lifts.
        if (previousView != currentView) {
            optionsLayout.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (editLayout.getVisibility() == View.GONE) {
                editLayout.setVisibility(View.VISIBLE);
                editLayout.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Acts only on a selected text with its border showing: the background alpha from its seek bar
     * is applied before the colour, backgroundColor keeps the colour, and bgDrawable "0" records
     * that no drawable background is in use.
     */
    public final void setTextBgColor(int selectedColor) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setBgAlpha(bgAlphaSeekBar.getProgress());
            ((AutofitTextRel) selectedView).setBgColor(selectedColor);
            backgroundColor = selectedColor;
            bgDrawable = "0";
        }
    }

    /**
     * Same guard as the background setter; shadowColor keeps the colour so the shadow panel reuses
     * it.
     */
    public final void setTextShadowColor6(int selectedColor) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextShadowColor(selectedColor);
            shadowColor = selectedColor;
        }
    }

    /**
     * Same guard again; textColor keeps the colour for the text panels.
     */
    public final void setTextColor7(int selectedColor) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextColor(selectedColor);
            textColor = selectedColor;
        }
    }

    /**
     * Produces the print preview image. For the six logo types posterLayout is captured first and
     * cached under "poster" for openProductPreview, then the bottom area is captured; other types
     * capture only the bottom area. PortraitBitmapCallback receives the final bitmap.
     */
    public final void saveCollage() {
        hideEditLayout();
        setStickerOptionsVisible(false);
        actionColorPickerHolder.setVisibility(View.GONE);
        // In mode 1 with no product chosen yet, saving opens product selection instead of
        // isCapturing.
        if (personalizedModel.mode == 1 && collageInfo == null) {
            loadModels();
        } else {
            resetButtons();
            // these poster types keep their background image in the capture
            if ((posterType == 239 || posterType == 240
                    || posterType == 243 || posterType == 256
                    || posterType == 258 || posterType == 259)) {
                posterLayout.setBackgroundResource(R.color.transparent);
            } else {
                backgroundImage.setBackgroundResource(R.color.transparent);
                posterLayout.setBackgroundResource(R.color.transparent);
            }

            // The isCapturing flag is raised before prepareCapture, and backgrounds are cleared
            // before the bitmap is taken.
            isCapturing = true;
            prepareCapture();
            if ((posterType == 239 || posterType == 240
                    || posterType == 243 || posterType == 256
                    || posterType == 258 || posterType == 259)) {
                getCollageBitmap(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            AppController.getInstance().imageLoader.memoryCache.put("poster", bitmap);
                        } else {
                            // A null capture also discards any earlier cached poster: it is
                            // recycled and the whole memory cache cleared, so openProductPreview
                            // finds no stale picture under that key.
                            Bitmap cb = AppController.getInstance().imageLoader.memoryCache.get("poster");
                            if (cb != null) {
                                cb.recycle();
                                AppController.getInstance().imageLoader.memoryCache.clear();
                            }
                        }
                        getBitmapFromView(new PortraitBitmapCallback(OCPortraitActivity.this));

                    }
                });
            } else {
                getBitmapFromView(new PortraitBitmapCallback(OCPortraitActivity.this));
            }
        }
    }

    /**
     * Background mode shows its own title, back button and confirm bar and hides the canvas and
     * the bottom bar; INVISIBLE, unlike GONE, keeps their space in the layout, so the poster does
     * not move while they are hidden.
     */
    public final void setBgModeOn(boolean yes) {
        Log.e(logTag, "bgModeOn Move 48");
        if (yes) {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            findViewById(R.id.lyMainImage).setVisibility(View.INVISIBLE);
            findViewById(R.id.ly_bar).setVisibility(View.INVISIBLE);
            bgModeLabel.setVisibility(View.VISIBLE);
            bgBackButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
            findViewById(R.id.lyMainImage).setVisibility(View.VISIBLE);
            findViewById(R.id.ly_bar).setVisibility(View.VISIBLE);
            bgModeLabel.setVisibility(View.GONE);
            bgBackButton.setVisibility(View.GONE);
        }
    }

    /**
     * Drag on the background picture: the focus point's movement is added to the transform's x and
     * y, and onTouch then rebuilds the matrix from them. Without a background picture the gesture
     * is declined.
     */
    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");
            if (backgroundView == null) return false;
            PointF pointF = detector.focusDelta;
            backgroundView.x += pointF.x;
            backgroundView.y += pointF.y;
            return true;
        }
    
        private MoveListener() {
        }


    }

    /**
     * One-shot hint: the first touch hides the pinch-zoom overlay and removes this listener;
     * returning false leaves the touch to other handlers.
     */
    public class PinchZoomTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    /**
     * Handles rows of the sticker popup list. With dismissOnClick the tapped sticker's transform
     * is reset and the popup closes; otherwise the tap toggles the sticker's lock, a locked
     * sticker leaving edit mode and an unlocked one entering it, and the list is redrawn to show
     * the new state.
     */
    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean dismissOnClick;

        public StickerItemClickListener(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A 10 ms fade on the tapped row gives visual feedback for the tap.
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            animation.setDuration(10L);
            view.startAnimation(animation);
            StickerView stickerView = (StickerView) adapterView.getAdapter().getItem(i);
            if (dismissOnClick) {
                stickerView.resetTransform();
                lockPopup.dismiss();
            } else {
                if (stickerView.getLocked()) {
                    stickerView.setInEdit(true);
                    stickerView.setLocked(false);
                } else {
                    stickerView.setInEdit(false);
                    stickerView.setLocked(true);
                }
                if (viewAdapter != null) {
                    viewAdapter.notifyDataSetChanged();
                }
            }
        }
    
        public boolean dismiss;
    }

    /**
     * Applies the chosen font file to the selected text and closes the picker dialog held in
     * editorController when there is one.
     */
    public class FontChangeListener implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String selectedFont, String fontFile, String fontTitle) {
            applyFont(OCPortraitActivity.this, fontFile);
            if (editorController != null) {
                editorController.dismiss();
            }
        }
    }


    public final String TAG;
    /**
     * Static list that resetCollage clears.
     */
    public static ArrayList<String> paths = new ArrayList<>();
    public PersonalizedButtonModel personalizedBean;
    public int backgroundColor2;
    public SeekBar opacitySeekBar;
    public LinearLayout extraPanel;
    /**
     * scaleValue is the width side of the poster proportion: parseCoordinates copies targetHeight
     * into it and onImageReady sets it to the loaded image's width. targetHeight is the first
     * number of the third coordinate entry.
     */
    public double scaleValue;
    public double targetHeight;
    public boolean editingText;

    // Parses the "x,y" coordinate entries; the first two are only validated, the third is stored
    public final void parseCoordinates(List<String> listing) {
        // Each entry that is present and non-empty must hold two comma-separated numbers: a single
        // value makes get(1) throw IndexOutOfBoundsException, and text that is not a number makes
        // parseDouble throw NumberFormatException.
        if (listing != null && listing.size() > 0) {
            if (listing != null && listing.size() > 0) {
                if (listing.size() > 0) {
                    if (listing.get(0) != null && !listing.get(0).equals("")) {
                        List<String> frontCoordinates = Arrays.asList(listing.get(0).split(","));
                        if (frontCoordinates != null && frontCoordinates.size() > 0) {
                            Double x = Double.parseDouble(frontCoordinates.get(0));
                            Double y = Double.parseDouble(frontCoordinates.get(1));
                        }
                    }
                }
                if (listing.size() > 1) {
                    if (listing.get(1) != null && !listing.get(1).equals("")) {
                        List<String> frontCoordinates = Arrays.asList(listing.get(1).split(","));
                        if (frontCoordinates != null && frontCoordinates.size() > 0) {
                            Double x = Double.parseDouble(frontCoordinates.get(0));
                            Double y = Double.parseDouble(frontCoordinates.get(1));
                        }
                    }
                }

            }

            // With the default string "513,678#1500,1500#807,807" the third entry gives
            // targetHeight 807 and heightRatio 807, so scaleValue and lastHeightRatio both end at
            // 807 and applyPosterSize fits a square poster.
            if (listing.size() > 2) {
                if (listing.get(2) != null && !listing.get(2).equals("")) {
                    List<String> frontCoordinates = Arrays.asList(listing.get(2).split(","));
                    if (frontCoordinates != null && frontCoordinates.size() > 0) {
                        targetHeight = Double.parseDouble(frontCoordinates.get(0));

                        heightRatio = Double.parseDouble(frontCoordinates.get(1));
                    }
                }
            }
            // The copy happens even when fewer than three entries came, so the proportion then
            // keeps the last values parsed earlier.
            lastHeightRatio = heightRatio;
            scaleValue = targetHeight;
        }
    }

    /**
     * Records the current colour in backgroundColor2 and shows it in the preview swatch.
     * colorChanged is cleared so the picker listener ignores the next change it reports and only
     * sets the flag again. For the two listed values, one of them opaque black, the picker is
     * moved to white instead of the colour itself.
     */
    public final void setBackgroundColor3(int color) {
        backgroundColor2 = color;
        previewImage2.setImageDrawable(new ColorDrawable(color));

        colorChanged = false;
        if (color == -15658735 || color == -16777216) {
            colorPicker.setColor(Color.parseColor("#ffffff"));
        } else {
            colorPicker.setColor(color);
        }
    }

    /**
     * Starts the design over: the base canvas is reset, every view leaves the canvas, and all
     * layer and path lists are emptied, the static paths list included. A new empty PosterInfo
     * then becomes the only entry under key 0 of posterInfos, so the next load or save starts from
     * nothing.
     */
    public final void resetCollage() {
        resetButtons();
        resetRequested = true;
        clearCollage();

        canvasLayout.removeAllViews();
        updateCollage(true);
        if (collageViews != null && collageViews.get(0) != null) {
            collageViews.remove(0);
        }

        emptyStateView.setVisibility(View.VISIBLE);
        collageLayout.setVisibility(View.GONE);
        collageToolsView.setVisibility(View.GONE);
        stickerActionsView.setVisibility(View.GONE);

        removeBackground();
        stickerViews.clear();
        collageItems.clear();
        paths.clear();
        stickerProperties.clear();
        extraPaths.clear();
        posterInfo = new PosterInfo();
        AppController.getInstance().posterInfos.clear();
        AppController.getInstance().posterInfos.put(0, posterInfo);
    }

    /**
     * Works like a step back in the sticker options: while they are open, the first open sub-panel
     * in the order move, zoom, rotate, opacity, extra closes and nothing else happens; with no
     * sub-panel open the whole options area closes. While they are closed, they open.
     */
    public void hideCollageOption1(View view) {
        if (stickerActionScroll.getVisibility() == View.VISIBLE) {
            if (moveButtons.getVisibility() == View.VISIBLE) {
                moveButtons.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }
            if (zoomButtons.getVisibility() == View.VISIBLE) {
                zoomButtons.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }
            if (rotateButtons.getVisibility() == View.VISIBLE) {
                rotateButtons.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }
            if (opacityActions.getVisibility() == View.VISIBLE) {
                opacityActions.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }
            if (extraPanel.getVisibility() == View.VISIBLE) {
                extraPanel.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                return;
            }

            optionTitle.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.GONE);
            stickerActionScroll.setVisibility(View.GONE);
            closeButton.setBackgroundResource(R.drawable.sticler_opt_down);
            closeButton.setVisibility(View.GONE);
            fontRadioGroup.setVisibility(View.GONE);
            return;
        }
        previewImage.setVisibility(View.GONE);
        optionsContainer.setVisibility(View.VISIBLE);
        stickerActionScroll.setVisibility(View.VISIBLE);
        closeButton.setBackgroundResource(R.drawable.sticler_opt_down);
    }

    /**
     * Opens the text screen for the selected text with request 908; editingText tells the 908
     * result to update this text in place instead of adding a new one.
     */
    public final void openTextEditor() {
        if (selectedView != null && (selectedView instanceof AutofitTextRel)) {
            editingText = true;
            StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
            Intent intent = new Intent(OCPortraitActivity.this, TextActivity.class);
            Bundle bundle = new Bundle();
            // The keys follow the text screen, and several map to fields with other names: width
            // travels in shadowX, height in maxWidth, shadow colour in paddingX, shadow progress
            // in paddingY, background drawable in fontId, background colour in type and rotation
            // in scale. The 908 result reads them back into those same fields.
            bundle.putFloat("X", textInfo.posX);
            bundle.putFloat("Y", textInfo.posY);
            bundle.putInt("wi", textInfo.shadowX);
            bundle.putInt("he", textInfo.maxWidth);
            bundle.putString("text", textInfo.text);
            bundle.putString("fontName", textInfo.fontPath);
            bundle.putInt("tColor", textInfo.color);
            bundle.putInt("tAlpha", textInfo.opacity);
            bundle.putInt("shadowColor", textInfo.paddingX);
            bundle.putInt("shadowProg", textInfo.paddingY);
            bundle.putString("bgDrawable", textInfo.fontId);
            bundle.putInt("bgColor", textInfo.type);
            bundle.putInt("bgAlpha", textInfo.alpha);
            bundle.putFloat("rotation", textInfo.scale);
            intent.putExtras(bundle);
            startActivityForResult(intent, 908);
        }
    }

    /**
     * Drops the selected text from textViews; the caller removes the view from the canvas. The
     * layers button hides once no text and no sticker remain.
     */
    @Override
    public void onDelete() {
        if (selectedView != null && (selectedView instanceof AutofitTextRel)) {
            textViews.remove(selectedView);
            // 0 and 8 are View.VISIBLE and View.GONE.
            if (editLayout.getVisibility() == 0) {
                editLayout.setVisibility(8);
            }
            if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                clearButton.setVisibility(8);
            }
        }
    }

    public final void getBitmapFromView(final BitmapCallback bitmapCallback)
    {
        Log.e(TAG, "getBitmapFromView Move 62");

        // When there is no collage, sticker or text to capture, the callback gets null at once on
        // the caller's thread. Otherwise the capture runs on a new thread and the callback arrives
        // later.
        // A background picture alone counts as something to capture, as in savePoster.
        if (!this.hasCollage && !this.hasBackgroundImage && ((this.stickerViews == null || this.stickerViews.size() <= 0)
                && (this.textViews == null || this.textViews.size() <= 0))) {
            bitmapCallback.onBitmapReady(null);
            return;
        }
        // The worker captures bottomLayout and then scales the picture to the last loaded image
        // size.
        SecondaryCaptureThread cThread = new SecondaryCaptureThread(bitmapCallback);
        cThread.start();
    }

    /**
     * Same empty-design shortcut as getBitmapFromView, but the worker captures posterLayout at its
     * own size, with no resize afterwards.
     */
    public final void getCollageBitmap(final BitmapCallback bitmapCallback) {
        if (!this.hasCollage && !this.hasBackgroundImage && ((this.stickerViews == null || this.stickerViews.size() <= 0)
                && (this.textViews == null || this.textViews.size() <= 0))) {
            bitmapCallback.onBitmapReady(null);
            return;
        }
        PrimaryCaptureThread cThread = new PrimaryCaptureThread(bitmapCallback);
        cThread.start();
    }

    /**
     * Waits for the next global layout of the creator area; LayoutReadyListener removes itself on
     * its first call, so the callback runs once. If the observer is no longer alive nothing is
     * registered and the callback never runs.
     */
    public final void getPosterSize(final PosterSizeCallback posterSizeCallback) {
        Log.e(TAG, "getLyPosterSize Move 36");
        final ViewTreeObserver posterObserver = this.creatorLayout.getViewTreeObserver();
        if (posterObserver.isAlive()) {
            posterObserver.addOnGlobalLayoutListener(new LayoutReadyListener(posterSizeCallback));
        }
    }

    /**
     * Closes the background, images and reorder bars; the collage context menu comes back whenever
     * the collage layout is visible (0 is VISIBLE, 8 is GONE).
     */
    public final void hideActions() {
        Log.e(TAG, "hideActions Move 56");
        findViewById(R.id.lyActionsBackground).setVisibility(8);
        findViewById(R.id.lyActionsImages).setVisibility(8);
        if (this.collageLayout.getVisibility() == 0) {
            this.stickerActionsView.setVisibility(0);
        }
        findViewById(R.id.lyActionsTopBottom).setVisibility(8);
    }

    // Click handler for the sticker action buttons
    public void myClickHandler(View view) {
        // The applyStep codes used below are 8 down, 7 up, 5 right, 6 left, 3 zoom in and 4 zoom
        // out; each acts only when the selection is a picture sticker.
        int id = view.getId();
        switch (id) {
            case R.id.btn_move_down:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).applyStep(8, 0.0f);
                }
                break;
            case R.id.btn_move_up:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).applyStep(7, 0.0f);
                }
                break;
            case R.id.btn_move_right:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).applyStep(5, 0.0f);
                }
                break;
            case R.id.btn_move_left:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).applyStep(6, 0.0f);
                }
                return;
            case R.id.btn_zoom_in:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).applyStep(3, 0.0f);
                }
                break;
            case R.id.btn_zoom_out:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).applyStep(4, 0.0f);
                }
                break;
            case R.id.btn_sticker_reset:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    ((StickerView) selectedView).resetTransform();
                }
                return;
            // The move, zoom and rotate tools each close the other panels and then toggle their
            // own, so a second press closes the panel together with its title.
            case R.id.btn_stickermove:
                rotateButtons.setVisibility(8);
                zoomButtons.setVisibility(8);
                opacityActions.setVisibility(8);
                if (moveButtons.getVisibility() == 0) {
                    moveButtons.setVisibility(8);
                    optionTitle.setVisibility(8);
                    fontRadioGroup.setVisibility(8);
                    return;
                }
                moveButtons.setVisibility(0);
                optionTitle.setVisibility(0);
                optionTitle.setText("Movement");
                fontRadioGroup.setVisibility(8);
                return;

            case R.id.btn_stickerzoom:
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                opacityActions.setVisibility(8);
                if (zoomButtons.getVisibility() == 0) {
                    zoomButtons.setVisibility(8);
                    optionTitle.setVisibility(8);
                    fontRadioGroup.setVisibility(8);
                    return;
                }
                zoomButtons.setVisibility(0);
                optionTitle.setVisibility(0);
                optionTitle.setText("Zoom in/out");
                fontRadioGroup.setVisibility(8);
                return;

            case R.id.btn_stickerrotate:
                zoomButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                opacityActions.setVisibility(8);
                if (rotateButtons.getVisibility() == 0) {
                    rotateButtons.setVisibility(8);
                    optionTitle.setVisibility(8);
                    fontRadioGroup.setVisibility(8);
                    return;
                }
                rotateButtons.setVisibility(0);
                optionTitle.setVisibility(0);
                optionTitle.setText("Rotation");
                fontRadioGroup.setVisibility(8);
                return;
            // The opacity bar starts at the sticker's current alpha; setProgress then reapplies
            // that value through onProgressChanged.
            case R.id.btn_transparency:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    opacitySeekBar.setProgress(((StickerView) selectedView).alpha);
                }
                opacityActions.setVisibility(0);
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                zoomButtons.setVisibility(8);
                optionTitle.setVisibility(8);
                fontRadioGroup.setVisibility(8);
                return;

            // The picture goes to the image editor through AppController.bitmap and the sticker
            // leaves the canvas; the editor's 1501 result with an empty path builds a new sticker
            // from that bitmap.
            case R.id.btn_stickeredit:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    AppController.getInstance().bitmap = ((StickerView) selectedView).getBitmap();
                }
                ImageEditor_Activity.startEditor(OCPortraitActivity.this, "", "Sticker", 3, posterType, "0", 1501);
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    canvasLayout.removeView(selectedView);
                }
                hideActions();
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                zoomButtons.setVisibility(8);
                optionTitle.setVisibility(8);
                fontRadioGroup.setVisibility(8);
                opacityActions.setVisibility(8);
                return;

            // Removes the selected sticker from the canvas and closes every sticker panel.
            case R.id.btn_stickerdelete:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    canvasLayout.removeView(selectedView);
                }
                setStickerOptionsVisible(false);
                hideActions();
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                extraPanel.setVisibility(8);
                zoomButtons.setVisibility(8);
                optionTitle.setVisibility(8);
                opacityActions.setVisibility(8);
                fontRadioGroup.setVisibility(8);
                return;

            // Opens the bring-to-front and send-to-back bar for a selected sticker and hides the
            // collage context menu.
            case R.id.btn_topbottomsticker:
                if (selectedView != null && (selectedView instanceof StickerView)) {
                    showActionsTopBottom();
                }
                if (stickerActionsView.getVisibility() == 0) {
                    stickerActionsView.setVisibility(8);
                }
                rotateButtons.setVisibility(8);
                moveButtons.setVisibility(8);
                zoomButtons.setVisibility(8);
                optionTitle.setVisibility(8);
                fontRadioGroup.setVisibility(8);
                opacityActions.setVisibility(8);
                return;

            default:
                break;
        }
    }

    public final void openSelectProduct(HashMap<String, PersonalizedButtonModel> hashMap) {
        // personalizedModel must be non-null on entry because its key is read before it is replaced
        // by the map lookup. If the lookup misses, the current model is kept, and while the
        // opacity button is selected only the buttons are reset.
        PersonalizedButtonModel found = hashMap.get(this.personalizedModel.id);
        if (found == null && this.btnOpacity.isSelected()) {
            resetButtons();
            return;
        }
        if (found != null) {
            this.personalizedModel = found;
        }
        resetButtons();
        hideEditLayout();
        setStickerOptionsVisible(false);
        this.actionColorPickerHolder.setVisibility(View.GONE);
        // The product screen answers with request 12, handled in onActivityResult.
        Intent intent = new Intent(OCPortraitActivity.this, OCSelectProductActivity.class);
        intent.putExtra("type", posterType);
        intent.putExtra("personalizedBtnModel", this.personalizedModel);
        startActivityForResult(intent, 12);
        overridePendingTransition(17432576, 17432577);
    }

    /**
     * Shows or hides the two bottom button holders assigned in onCreate.
     */
    public final void setBottomPanelVisible(boolean visible) {
        if (visible) {
            this.bottomLinearPanel.setVisibility(0);
            this.bottomRelativePanel.setVisibility(0);
            return;
        }
        this.bottomLinearPanel.setVisibility(8);
        this.bottomRelativePanel.setVisibility(8);
    }

    /**
     * Pinch on the background picture multiplies its scale by the gesture factor and clamps it to
     * 0.1 to 10; from 8 a factor of 1.5 gives 12, stored as 10. onTouch applies the result.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (OCPortraitActivity.this.backgroundView == null) {
                return false;
            }
            Log.e(TAG, "onScale Move 15");
            OCPortraitActivity.this.backgroundView.scale *= scaleGestureDetector.getScaleFactor();
            OCPortraitActivity.this.backgroundView.scale = Math.max(0.1f, Math.min(OCPortraitActivity.this.backgroundView.scale, 10.0f));
            return true;
        }
    }

    /**
     * Twist on the background picture subtracts the rotation delta from the transform's rotation;
     * onTouch applies it.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            Log.e(TAG, "onRotate Move 30");
            if (OCPortraitActivity.this.backgroundView == null) {
                return false;
            }
            OCPortraitActivity.this.backgroundView.rotation -= rotateGestureDetector.getRotationDelta();
            return true;
        }
    

        public RotateListener() {
        }
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView label;

        public ViewHolder() {
        }
    }
    /**
     * Routes each finished child screen by request code: 244 collage photos, 908 text screen, 1027
     * product return, 1501 image editor, 1681 crop, 1680 picked path; the switches below take 42
     * saved design, 56 saved picture, 12 product, and 20001 to 20004 the picture pickers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {

        Log.e(LOG_TAG, "onActivityResult Move 40 requestCode "+requestCode+" resultCode "+resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
        this.reloadPending = false;

        // currentPoster follows the poster under key 0, so the results below edit the same poster
        // that a later save writes.
        if(AppController.getInstance().posterInfos.get(0)!=null)
        currentPoster = AppController.getInstance().posterInfos.get(0);
        if (requestCode != 244) {
            if (requestCode != 908) {
                if (requestCode != 1027) {
                    if (requestCode != 1501) {
                        if (requestCode != 1681) {
                            if (requestCode != 1680) {
                                switch (requestCode) {
                                    // A saved design came back as a parcel: the canvas is cleared,
                                    // that poster becomes the only entry under key 0, and
                                    // loadSavedPoster rebuilds it on screen.
                                    case 42:
                                        if (resultCode == RESULT_OK && intent != null) {
                                            Log.e(LOG_TAG, "Move 42");
                                            Bundle savedExtras = intent.getExtras();
                                            if (savedExtras != null && savedExtras.containsKey("IS_FROM_SAVED")) {
                                                resetCanvas(true);
                                                if ((currentPoster = (PosterInfo) savedExtras.getParcelable("IS_FROM_SAVED")) != null) {
                                                    AppController.getInstance().posterInfos.clear();
                                                    AppController.getInstance().posterInfos.put(0, currentPoster);
                                                    this.reloadPending = false;
                                                    loadSavedPoster();
                                                }
                                            }
                                        }
                                        return;
                                    // A saved picture path comes back and is loaded as a new
                                    // sticker.
                                    case 56:
                                        if (resultCode == RESULT_OK && intent != null) {
                                            Log.e(LOG_TAG, "Move 43");
                                            Bundle savedExtras = intent.getExtras();
                                            if (savedExtras != null && savedExtras.containsKey("IS_FROM_SAVED")) {
                                                ImageLoader.getInstance().loadImage(savedExtras.getString("IS_FROM_SAVED"), new StickerImageLoadListener(false));
                                                refreshCollage();
                                            }
                                        }
                                        return;
                                    // Product selection: the product's coordinates set the poster
                                    // proportion, and the default string is used when the product
                                    // has none.
                                    case 12:
                                        if (resultCode != RESULT_OK || intent == null) {
                                            return;
                                        }
                                        Log.e(LOG_TAG, "Move 41");
                                        this.collageInfo = (Product) intent.getSerializableExtra("itemmodel");
                                        if (this.collageInfo == null || this.collageInfo.imageCoordinates == null || this.collageInfo.imageCoordinates.equals("")) {
                                            parseCoordinates(Arrays.asList("513,678#1500,1500#807,807".split("#")));
                                        } else {
                                            parseCoordinates(Arrays.asList(this.collageInfo.imageCoordinates.split("#")));
                                        }
                                        this.personalizedModel = (PersonalizedButtonModel) intent.getSerializableExtra("personalizedBtnModel");
                                        // shop_now ends this screen at once and passes
                                        // back_to_cart to the caller under the key shop_now.
                                        if (intent.hasExtra("shop_now")) {
                                            if (intent.hasExtra("shop_now")) {
                                                Intent intentBack = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("shop_now", intent.getStringExtra("back_to_cart"));
                                                intentBack.putExtras(bundle);
                                                setResult(RESULT_OK, intentBack);
                                                finish();
                                                return;
                                            }
                                        } else if (this.collageInfo != null) {
                                            // modelChanged is raised only when the product id
                                            // differs from the previous one.
                                            if (!lastModelId.equals(this.collageInfo.id)) {
                                                lastModelId = this.collageInfo.id;
                                                modelChanged = true;
                                            }
                                            // posterType picks how the product image is loaded.
                                            // Type 218 sizes the poster from defaultItemId. The
                                            // listed catalog types build a "large-" image URL from
                                            // the first entry in images, so images must be
                                            // non-empty. All other types load subtitle directly.
                                            switch (this.posterType) {
                                                case 218:
                                                    applyPosterSize(defaultItemId);
                                                    break;
                                                case 226:
                                                case 239:
                                                case 256:
                                                case 258:
                                                case 259:
                                                    AppController.getInstance().imageLoader.displayImageWithCallback("http://www.catalog.example/" + ("symbiotic/images/products/large-" + this.collageInfo.images.get(0)), null, 0, null, new ImageLoadListener());
                                                    this.demoImage.setVisibility(View.VISIBLE);
                                                    AppController.getInstance().imageLoader.displayImage(this.collageInfo.subtitle, this.demoImage, com.valteno.universalmarketingmockup.R.drawable.dummy_background_img1, null);
                                                    break;
                                                default:
                                                    AppController.getInstance().imageLoader.displayImageWithCallback(this.collageInfo.subtitle, null, 0, null, new ImageLoadListener());
                                                    break;
                                            }
                                            // With a product chosen, the product button, the
                                            // bracketed id and the tutorial header show, and the
                                            // last tutorial line changes to the place-order text.
                                            this.actionButton.setVisibility(View.VISIBLE);
                                            this.itemNameText.setVisibility(View.VISIBLE);
                                            this.itemNameText.setText(StringUtils.create("( ").append(this.collageInfo.id).append(" )").toString());
                                            this.headerView.setVisibility(View.VISIBLE);
                                            ((TextViewSecondaryNoResize) findViewById(com.valteno.universalmarketingmockup.R.id.textView_tutotxt_3)).setText(getString(com.valteno.universalmarketingmockup.R.string.place_order_once));
                                            findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation1).setVisibility(View.GONE);
                                            findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation2).setVisibility(View.GONE);
                                            return;
                                        } else if (this.posterType != 218) {
                                            // No product and not type 218: the model's default
                                            // link is loaded when set and online, otherwise the
                                            // placeholder; the product button hides.
                                            if (this.personalizedModel.defaultLink == null || this.personalizedModel.defaultLink.equals("") || !NetworkUtils.isOnline()) {
                                                loadDummyImage();
                                            } else {
                                                AppController.getInstance().imageLoader.displayImageWithCallback(this.personalizedModel.defaultLink, null, 0, null, new ImageLoadListener());
                                            }
                                            this.actionButton.setVisibility(View.GONE);
                                            return;
                                        } else {
                                            return;
                                        }
                                    default:
                                        switch (requestCode) {
                                            case 20001:
                                                // The picked background goes to the image editor in
                                                // "BG" mode; its result (1501) sets it. A cancelled
                                                // or empty pick only hides the wait screen.
                                                if (resultCode == RESULT_OK && intent != null && intent.hasExtra("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                                                    removeBackground();
                                                    setBgModeOn(true);
                                                    setBottomPanelVisible(false);
                                                    ImageEditor_Activity.startEditor(this, intent.getStringExtra("nl.changer.changer.nl.polypicker.extra.selected_image_uris"), "BG", 3, this.posterType, "0", 1501);
                                                    return;
                                                }
                                                setWaitScreenVisible(false);
                                                return;
                                            // Gallery picture for a sticker: its path joins
                                            // extraPaths once and becomes lastImagePath, so the
                                            // 1501 result can attach it to the new sticker; the
                                            // picture then goes to the image editor in "Sticker"
                                            // mode. A cancelled pick only hides the wait screen.
                                            case 20002:
                                                if (resultCode == RESULT_OK && intent != null) {
                                                    Log.e(LOG_TAG, "Move 45");
                                                    Bundle bundle = intent.getExtras();
                                                    if (bundle != null && bundle.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                                                        String string = bundle.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                                                        if (!(this.extraPaths == null || this.extraPaths.contains(string))) {
                                                            this.extraPaths.add(string);
                                                            this.lastImagePath = string;
                                                        }
                                                        ImageEditor_Activity.startEditor(this, string, "Sticker", 3, this.posterType, "0", 1501);
                                                        return;
                                                    }
                                                    return;
                                                }
                                                setWaitScreenVisible(false);
                                                return;
                                            // Preset background: the old background goes,
                                            // background mode opens, the file name joins
                                            // imagePaths, and the full path is stored in
                                            // currentPoster.fontName, which loadSavedPoster reads
                                            // back as the background picture; BitmapLoadListener
                                            // then sets it on screen.
                                            case 20003:
                                                if (resultCode != RESULT_OK || intent == null) {
                                                    return;
                                                }
                                                Log.e(LOG_TAG, "Move 47");

                                                removeBackground();
                                                setWaitScreenVisible(true);
                                                setBgModeOn(true);
                                                setBottomPanelVisible(false);
                                                String string2 = intent.getExtras().getString("PRESET_IMAGE");
                                                // The file name is the text after the last '/', so
                                                // ".../bg/a.png" gives "a.png"; a path without '/'
                                                // is kept whole.
                                                String substring = string2.substring(string2.lastIndexOf("/") + 1);
                                                imagePaths.add(substring);
                                                currentPoster.fontName = string2;

                                                ImageLoader.getInstance().loadImage(string2, new BitmapLoadListener());
                                                setCloseButtonVisible(true);
                                                return;
                                            // Preset art: its file name joins imagePaths and the
                                            // picture is loaded as a sticker.
                                            case 20004:
                                                if (resultCode != RESULT_OK || intent == null) {
                                                    return;
                                                }
                                                Log.e(LOG_TAG, "Move 48");
                                                setWaitScreenVisible(true);
                                                String string3 = intent.getExtras().getString("PRESET_IMAGE");
                                                String substring2 = string3.substring(string3.lastIndexOf("/") + 1);
                                                imagePaths.add(substring2);
                                                ImageLoader.getInstance().loadImage(string3, new StickerImageLoadListener(false));
                                                return;
                                            default:
                                                return;
                                        }
                                }
                            } else if (resultCode == RESULT_OK && intent != null) {
                                // A returned path goes to the base class's loadImagePath.
                                loadImagePath(intent.getExtras().getString("path"));
                            }
                        } else if (resultCode == RESULT_OK && intent != null) {
                            // The crop result is handed to the base class.
                            applyCropResult(intent);
                        }
                    } else if (resultCode == RESULT_OK && intent != null) {
                        // Image editor result. "BG" mode sets the background picture, taken from
                        // AppController.bitmap when the path is empty and decoded from the file
                        // otherwise; any other mode adds a sticker at scale 4.
                        Log.e(LOG_TAG, "Move 46");
                        setWaitScreenVisible(true);
                        Bundle extras = intent.getExtras();
                        if (extras != null && extras.containsKey("Mode")) {
                            String string4 = extras.getString("Mode");
                            String string5 = extras.getString("path");
                            int i3 = extras.getInt("currentIndex");
                            if (string4.equals("BG")) {
                                if (string5.equals("")) {
                                    setBackgroundImage(AppController.getInstance().bitmap);
                                } else {
                                    setBackgroundImage(BitmapFactory.decodeFile(new File(string5).getAbsolutePath()));
                                }
                                setCloseButtonVisible(true);
                            } else {
                                StickerView stickerView = null;
                                if (string5.equals("")) {
                                    if (AppController.getInstance().bitmap != null) {

                                        stickerView = addStickerView(AppController.getInstance().bitmap, Float.valueOf(4.0f), this.lastImagePath);
                                    }
                                } else {
                                    try {
                                        // content: URIs are opened through the content resolver;
                                        // any other path is read as a file. A failed read leaves
                                        // pickedBitmap as it was.
                                        if (string5.contains("content:")) {
                                            this.pickedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(string5)));
                                        } else {
                                            this.pickedBitmap = BitmapFactory.decodeFile(new File(string5).getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (this.pickedBitmap != null) {
                                        // The sticker's path is the editor path and lastImagePath
                                        // joined with "&&&&".
                                        stickerView = addStickerView(this.pickedBitmap, Float.valueOf(4.0f), DelimitedStringBuilder.of(string5, "&&&&").append(this.lastImagePath).toString());
                                    }
                                }
                                // A positive currentIndex adds the sticker's picture to
                                // extraPaths.
                                if (stickerView != null && i3 > 0) {
                                    addExtraView(this.extraPaths, stickerView, false);
                                }
                            }
                            refreshCollage();
                        }
                        setWaitScreenVisible(false);
                    }
                } else if (intent != null && intent.hasExtra("send_result_to_select_model")) {
                    // Return from product screens: the product is taken over when it is included.
                    if (intent.hasExtra("itemmodel")) {
                        this.collageInfo = (Product) intent.getSerializableExtra("itemmodel");
                    }
                } else if (intent != null && intent.hasExtra("back_from_activityrating") && resultCode == RESULT_OK) {
                    this.collageInfo = (Product) intent.getSerializableExtra("item");
                }
            } else if (intent != null) {
                // Text screen result: missing keys fall back to a 200 dp box, an empty text and
                // the default colours and alphas.
                Bundle extras2 = intent.getExtras();
                StickerTextInfo stickerTextInfo = new StickerTextInfo();
                stickerTextInfo.posX = extras2.getFloat("X", 0.0f);
                stickerTextInfo.posY = extras2.getFloat("Y", 0.0f);
                stickerTextInfo.shadowX = extras2.getInt("wi", BitmapUtils.dpToPx(this, 200));
                stickerTextInfo.maxWidth = extras2.getInt("he", BitmapUtils.dpToPx(this, 200));
                stickerTextInfo.text = extras2.getString("text", "");
                stickerTextInfo.fontPath = extras2.getString("fontName", "");
                stickerTextInfo.color = extras2.getInt("tColor", Color.parseColor("#4149b6"));
                stickerTextInfo.opacity = extras2.getInt("tAlpha", 100);
                stickerTextInfo.paddingX = extras2.getInt("shadowColor", Color.parseColor("#7641b6"));
                stickerTextInfo.paddingY = extras2.getInt("shadowProg", 5);
                stickerTextInfo.type = extras2.getInt("bgColor", 0);
                stickerTextInfo.fontId = extras2.getString("bgDrawable", "0");
                stickerTextInfo.alpha = extras2.getInt("bgAlpha", 255);
                stickerTextInfo.scale = extras2.getFloat("rotation", 0.0f);
                stickerTextInfo.tag = extras2.getString("field_two", "");
                Log.e("double tab 22", StringUtils.create("").append(extras2.getFloat("X", 0.0f)).append(" ,").append(extras2.getFloat("Y", 0.0f)).toString());
                // Each result also becomes the default for the next new text, so resetSelection
                // starts from this look.
                this.defaultFontName = extras2.getString("fontName", "");
                this.defaultTextColor = extras2.getInt("tColor", Color.parseColor("#4149b6"));
                this.defaultShadowColor = extras2.getInt("shadowColor", Color.parseColor("#7641b6"));
                this.defaultShadowProgress = extras2.getInt("shadowProg", 0);
                this.defaultTextAlpha = extras2.getInt("tAlpha", 100);
                this.defaultBgDrawable = extras2.getString("bgDrawable", "0");
                this.defaultBgAlpha = extras2.getInt("bgAlpha", 255);
                this.defaultRotation = extras2.getFloat("rotation", 0.0f);
                this.backgroundColor = extras2.getInt("bgColor", 0);
                // Editing updates the selected text in place and ends editing mode; when the
                // selection is not a text nothing is updated and editingText stays set.
                if (this.editingText) {
                    View view2 = this.selectedView;
                    if(view2 instanceof  AutofitTextRel) {
                        AutofitTextRel newTextView;
                        newTextView = (AutofitTextRel) view2;
                        newTextView.setTextInfo(stickerTextInfo, false);
                        newTextView.setBorderVisibility(true);
                       this.editingText = false;
                    }
                } else {
                    // A new text goes on top of the canvas with a generated id, this activity as
                    // its gesture listener, and its border on, which makes it the selection the
                    // panels act on.
                    AutofitTextRel textView = new AutofitTextRel(OCPortraitActivity.this);
                    this.selectedView = textView;
                    this.textViews.add(textView);
                    this.canvasLayout.addView(textView);

                    AutofitTextRel newTextView;
                    newTextView = (AutofitTextRel) this.selectedView;
                    this.clearButton.setVisibility(View.VISIBLE);
                    newTextView.setTextInfo(stickerTextInfo, false);
                    newTextView.setId(View.generateViewId());
                    newTextView.listener = this;
                    newTextView.setBorderVisibility(true);
                    // Resetting the bars to 100, 0 and 0 also applies those values to the new text
                    // through onProgressChanged whenever a bar's value actually changes.
                    this.alphaSeekBar.setProgress(100);
                    this.shadowSeekBar.setProgress(0);
                    this.bgAlphaSeekBar.setProgress(0);
                }

                // The font list is given the selected text's string and redrawn.
                if (this.selectedView != null
                        && selectedView instanceof AutofitTextRel) {
                    final StickerTextInfo textInfo = ((AutofitTextRel) selectedView)
                            .getTextInfo();
                    fontAdapter.selectedText = textInfo.text;
                    fontAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == RESULT_OK && intent != null) {
            Log.e(LOG_TAG, "Move 44");
            // The collage's photo pick (244) answers with the picked photos, as on the other
            // designers.
            handleImageResult(resultCode, intent);
        }
    }

    /**
     * Back closes one thing at a time, first match wins: the pattern delete fragment, the online
     * pattern fragment, a selected collage cell, a pending photo pick, the collage options, the
     * context menu, the colour picker, the text edit layout, the sticker options, the background
     * bar. Only then, and only while the wait screen is not up, the quit dialog opens.
     */
    @Override
    public void onBackPressed() {
        Log.e(LOG_TAG, "onBackPressed Move 57");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        PatternOnlineFragment patternOnlineFragment = (PatternOnlineFragment) supportFragmentManager.findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment patternDeleteFragment = (PatternDeleteFragment) supportFragmentManager.findFragmentByTag("PatternDeleteFragment");
        if (patternDeleteFragment == null || !patternDeleteFragment.isVisible()) {
            if (patternOnlineFragment == null || !patternOnlineFragment.isVisible()) {
                if (collageView == null || collageView.selectedItemPosition < 0) {
                    if (activeTask != null) {
                        // The photo pick is dropped only once it has finished. Otherwise the
                        // press is used up and nothing else closes.
                        if (activeTask.isFinished()) {
                            activeTask = null;
                        }
                    } else if (topPanel.getVisibility() == View.VISIBLE) {
                        topPanel.setVisibility(View.GONE);
                    } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                        bottomPanel.setVisibility(View.GONE);
                    } else if (actionColorPickerHolder.getVisibility() == View.VISIBLE) {
                        actionColorPickerHolder.setVisibility(View.GONE);
                    } else if (editLayout.getVisibility() == View.VISIBLE) {
                        hideEditLayout();
                    } else if (stickerEditPanel.getVisibility() == View.VISIBLE) {
                        if (this.stickerViews != null && this.stickerViews.size() > 0) {
                            Iterator<View> it = this.stickerViews.iterator();
                            while (it.hasNext()) {
                                StickerView stickerView = (StickerView) it.next();
                                stickerView.setInEdit(false);
                                stickerView.setInHighLight(false);
                            }
                        }
                        setStickerOptionsVisible(false);
                    } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
                        findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
                    } else if (this.quitPanel.getVisibility() != View.VISIBLE) {
                        onClickQuitBack(null);
                    }
                } else {
                    collageView.deselectAll();
                }
            } else {
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state has been saved.
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.remove(patternOnlineFragment);
                transaction.commitAllowingStateLoss();
            }
        } else {
            androidx.fragment.app.FragmentTransaction transaction2 = supportFragmentManager.beginTransaction();
            transaction2.remove(patternDeleteFragment);
            transaction2.commitAllowingStateLoss();
        }
    }
    public final String LOG_TAG;
    public String defaultItemId;


    public static ArrayList<String> pathList = new ArrayList<>();

    public LinearLayout controlPanel;

    public PrefsManager designHolder;
    public int actionMode;
    public StickerView currentSticker;
    public RelativeLayout clearBgHelp;
    public View backgroundAction;
    public View btnRotate;
    public View btnStickers;
    public View toolView;
    public LinearLayout toolsLayout;
    public RelativeLayout containerLayout;
    public View mainView;
    public FontPickerFragment2 editorController;
    public LayerListFragment layerList;
    public FrameLayout layersContainer;
    public ImageButton closeResizeButton;

    /**
     * Central click handler for the editor; most cases start with hideEditTools so only one panel
     * or selection is open at a time.
     */
    @Override
    public void onClick(View view) {
        ConfirmDialog.ConfirmDialogBuilder confimBuilder;
        int count;
        boolean border;
        AutofitTextRel textRel;
        View anotherView;
        switch (view.getId()) {
            // Cancel leaves background mode and discards the picture; confirm keeps it and shows
            // the clear-background hint. Both bring back the bottom buttons.
            case R.id.btnBgModeCancel:
                hideEditTools();
                setBgModeOn(false);
                removeBackground();
                setBottomPanelVisible(true);
                break;
            case R.id.btnBgModeOn:
                hideEditTools();
                setBgModeOn(false);
                clearBgHelp.setVisibility(View.VISIBLE);
                setBottomPanelVisible(true);
                break;
            case R.id.btn_details:
                if (collageInfo != null)
                    OCProdDetail.launch(this, collageInfo, posterType);
                break;
            // Toggles the layers panel: when hidden it is filled from the canvas and slides in;
            // when shown it slides out and is hidden after 200 ms, the length of the slide, with
            // the layers button shown again.
            case R.id.btn_layControls:
                clearSelection();
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.startAnimation(hideAnimation);
                    editLayout.setVisibility(View.GONE);
                }
                if (layersContainer.getVisibility() == View.GONE) {
                    clearButton.setVisibility(View.GONE);
                    layerList.loadLayers(canvasLayout);
                    layersContainer.setVisibility(View.VISIBLE);
                    layersContainer.animate().translationX(layersContainer.getLeft()).setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    break;
                }
                layersContainer.setVisibility(View.VISIBLE);
                layersContainer.animate().translationX(-layersContainer.getRight()).setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator()).start();
                // hide the layers panel once the slide-out animation has finished
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layersContainer.setVisibility(View.GONE);
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }, 200L);
                break;
            // After confirmation the collage is cleared and the collage button takes the place of
            // the collage views and menus.
            case R.id.ly_clear_collage:
            case R.id.button_clear_collage:
                confimBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                confimBuilder.setMessage(getResources().getString(R.string.the_collage_cleared));
                confimBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                confimBuilder.negativeText = getResources().getString(R.string.dlg_no);
                confimBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        clearCollage(true);
                        addImageHint.setVisibility(View.VISIBLE);
                        collageEditView.setVisibility(View.GONE);
                        contextMenu.setVisibility(View.GONE);
                        collageOptionsView.setVisibility(View.GONE);
                    }
                };
                confimBuilder.build().show();
                break;
            // Lists every plain file in the downloaded English and Hindi font folders; subfolders
            // are skipped and a missing folder adds nothing. The paths go into a new adapter with
            // its last flag false, unlike the asset lists in the next two cases.
            case R.id.txt_tab_downloaded:
                ArrayList<String> allFonts = new ArrayList<>();
                String hindiFontsRoot = FontPickerFragment.getFontRootPath(this) + "/english_fonts/";
                File directoryEnglishFont = new File(hindiFontsRoot);
                if (directoryEnglishFont.exists()) {
                    File[] files = directoryEnglishFont.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            allFonts.add(file.getAbsolutePath());
                        }
                    }
                }
                String hindiFontsRootFolder = FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/";
                File directoryHindiFonts = new File(hindiFontsRootFolder);
                if (directoryHindiFonts.exists()) {
                    File[] files = directoryHindiFonts.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            allFonts.add(file.getAbsolutePath());
                        }
                    }
                }
                String[] finalFonts = new String[allFonts.size()];
                finalFonts = allFonts.toArray(finalFonts);
                fontAdapter = new FontListAdapter(this, finalFonts, "TEXT", false);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_eng:
                fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_hindi:
                fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lyTuto:
            case R.id.ly_start_design_Tuto:
                hideEditTools();
                break;
            // Tapping the empty area clears the selection.
            case R.id.lyContainer:
                clearSelection();
                break;
            // currentText holds the model's code from the intent and is sent as the instruction
            // link.
            case R.id.btn_instructions:
                InstructionsFragment fragIns = new InstructionsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("instruction_link", currentText);
                bundle.putInt("type", posterType);
                fragIns.setArguments(bundle);
                fragIns.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            case R.id.lyBgNone:
                hideEditTools();
                removeBackground();
                break;
            // Opens the font picker only once: while it is visible the press is ignored, and a
            // dialog already found by tag gets a fresh listener and the current font instead of
            // being recreated. fontPath stays "TEXT" unless a text is selected.
            case R.id.btn_more_font:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialogFont");
                String fontPath = "TEXT";

                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    fontPath = ((AutofitTextRel) selectedView).getTextInfo().fontName;
                }

                if (editorController != null && editorController.isVisible())
                    break;

                if (fragment == null) {
                    editorController = new FontPickerFragment2();
                    Bundle data = BundleUtil.ofInt("tabposition", -1);
                    editorController.setArguments(data);
                    editorController.fontListener = new FontChangeListener();
                    editorController.context = this;
                    editorController.fontTag = fontPath;
                    editorController.show(getSupportFragmentManager(), "dialogFont");
                } else {
                    ((FontPickerFragment2) fragment).fontListener = new FontChangeListener();
                    ((FontPickerFragment2) fragment).context = this;
                    ((FontPickerFragment2) fragment).fontTag = fontPath;
                }
                break;
            case R.id.clear_bg_help:
                clearBgHelp.setVisibility(View.GONE);
                break;
            // Preset screens answer with 20003 for backgrounds and 20004 for art. "type" is put
            // twice, and since extras are one map the int posterType replaces the string.
            case R.id.lyBgPresets:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent = new Intent(this, PresetImagesActivity.class);
                intent.putExtra("type", "background");
                intent.putExtra("startwith", "background");
                intent.putExtra("type", posterType);
                intent.putExtra("orientation", 3);
                intent.putExtra("isfromofferscalling", true);
                startActivityForResult(intent, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lyImgPresets_1:
            case R.id.lyImgPresets:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent2 = new Intent(this, PresetImagesActivity.class);
                intent2.putExtra("type", "foreground");
                intent2.putExtra("startwith", "art");
                intent2.putExtra("type", posterType);
                intent2.putExtra("isfromofferscalling", true);
                intent2.putExtra("orientation", 3);
                startActivityForResult(intent2, 20004);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // The gallery answers with 20002.
            case R.id.lyImgGallery_1:
            case R.id.lyImgGallery:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent3 = new Intent(this, ImagePickerActivity.class);
                intent3.putExtra("order_id", "");
                intent3.putExtra("type_id", posterType);
                intent3.putExtra("itemmodel", collageInfo);
                intent3.putExtra("orientation", 3);
                startActivityForResult(intent3, 20002);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            // Print-ready designs come from the model's folder and are handled like preset art
            // (20004).
            case R.id.lyImgBestChoice_1:
            case R.id.lyImgBestChoice:
            case R.id.btn_print_ready:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent5 = new Intent(this, PresetImagesActivity.class);
                intent5.putExtra("type", "background");
                intent5.putExtra("orientation", 3);
                intent5.putExtra("startwith", personalizedModel.folderName);
                intent5.putExtra("type", posterType);
                intent5.putExtra("isfromofferscalling", true);
                startActivityForResult(intent5, 20004);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

                break;
            // Font tool: marks the selected text's font in the list and shows the font panel with
            // its tabs.
            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                fontPanel.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                selectTextTool(R.id.btn_txt_stkr_font);
                optionTitle.setVisibility(View.GONE);
                optionTitle.setText("Font");
                fontRadioGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_txt_stkr_control:
                fontPanel.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.VISIBLE);
                selectTextTool(R.id.btn_txt_stkr_control);
                optionTitle.setVisibility(View.VISIBLE);
                optionTitle.setText("Control");
                fontRadioGroup.setVisibility(View.GONE);
                break;
            // actionMode tells every colour source where a picked colour goes: -2 text colour
            // here, -3 text background, -4 shadow, -5 design background.
            case R.id.btn_txt_stkr_color:
                actionMode = -2;
                closePickerButton.setVisibility(View.VISIBLE);
                actionColorPickerHolder.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                selectTextTool(R.id.btn_txt_stkr_color);
                break;
            case R.id.btn_txt_stkr_bg:
                actionMode = -3;
                closePickerButton.setVisibility(View.VISIBLE);
                actionColorPickerHolder.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
                controlPanel.setVisibility(View.GONE);
                selectTextTool(R.id.btn_txt_stkr_bg);
                // bgAlphaProgress is assigned only here, so the first visit in this activity sets
                // the bar to 50 and applies the current colour; later visits leave the bar as it
                // is.
                if (bgAlphaProgress == 0) {
                    bgAlphaProgress = 50;
                    bgAlphaSeekBar.setProgress(50);
                    setTextBgColor(backgroundColor);
                }
                break;
            case R.id.btn_txt_stkr_shadow:
                actionMode = -4;
                closePickerButton.setVisibility(View.VISIBLE);
                actionColorPickerHolder.setVisibility(View.VISIBLE);
                fontPanel.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                selectTextTool(R.id.btn_txt_stkr_shadow);
                // shadowProgress comes from the selected text (selectView), so a text without a
                // shadow gets progress 10 and the current shadow colour on this visit.
                if (shadowProgress == 0) {
                    shadowProgress = 10;
                    shadowSeekBar.setProgress(10);
                    setTextShadowColor6(shadowColor);
                }
                break;
            case R.id.btn_txt_stkredit:
                openTextEditor();
                selectTextTool(R.id.btn_txt_stkredit);
                break;
            case R.id.btnclosepicker:
                // CLOSING THE EXPANDABLE COLOR LIST
                if (actionColorPickerHolder.getVisibility() == View.VISIBLE) {
                    actionColorPickerHolder.setVisibility(View.GONE);
                }
                break;
            // Brings the current sticker to the top of the canvas and moves it to the end of
            // stickerViews; a sticker already last or not in the list leaves the list as it is.
            case R.id.lyimgtop:
                hideEditTools();
                currentSticker.bringToFront();
                int currentPosition = stickerViews.indexOf(currentSticker);
                int size = stickerViews.size() - 1;
                if (currentPosition == size) {
                    return;
                }
                if (stickerViews.size() <= currentPosition) {
                    return;
                }
                if (currentPosition != -1) {
                    StickerView mSticker = (StickerView) stickerViews
                            .remove(currentPosition);
                    stickerViews.add(stickerViews.size(), mSticker);
                }
                break;
            // Sends the current sticker to the back of the canvas and moves it to the start of
            // stickerViews, with the same early returns as above.
            case R.id.lyimgbottom:
                hideEditTools();
                StickerView.sendToBack(currentSticker);
                currentPosition = stickerViews.indexOf(currentSticker);
                size = stickerViews.size() - 1;
                if (currentPosition == size) {
                    return;
                }
                if (stickerViews.size() <= currentPosition) {
                    return;
                }
                if (currentPosition != -1) {
                    StickerView mSticker = (StickerView) stickerViews
                            .remove(currentPosition);
                    stickerViews.add(0, mSticker);
                }
                break;
            // Saved pictures answer with 56.
            case R.id.lyImgSaved:
                hideEditTools();
                Intent intentSaved = new Intent(this, SavedImagesGridActivity.class);
                intentSaved.putExtra("tab_title", R.array.tab_edited_img);
                intentSaved.putExtra("type", posterType);
                intentSaved.putExtra("personalizedBtnModel", personalizedModel);
                intentSaved.putExtra("isfromofferscalling", true);
                startActivityForResult(intentSaved, 56);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.image_resize_help:
                fadeLayout.setVisibility(View.GONE);
                break;
            // Opens the resize instructions and hides the resize hint and its button.
            case R.id.btn_show_resize_istr:
                fadeLayout.setVisibility(View.GONE);
                closeResizeButton.setVisibility(View.GONE);
                InstructionsFragment fragIns2 = new InstructionsFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("instruction_link", "couponAPI/description.php?id=67");
                bundle2.putInt("type", 102);
                fragIns2.setArguments(bundle2);
                fragIns2.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            // Step back in the text panels: the first open one in the order control, colour, font,
            // shadow, background closes; with none open, the edit layout itself closes and the
            // text loses its border.
            case R.id.btn_up_down1:
                panelHeight = initialPanelHeight;
                editLayout.requestLayout();
                editLayout.postInvalidate();

                optionTitle.setVisibility(View.GONE);
                fontRadioGroup.setVisibility(View.GONE);

                if (controlPanel.getVisibility() == View.VISIBLE)
                    controlPanel.setVisibility(View.GONE);
                else if (colorLayout.getVisibility() == View.VISIBLE)
                    colorLayout.setVisibility(View.GONE);
                else if (fontPanel.getVisibility() == View.VISIBLE)
                    fontPanel.setVisibility(View.GONE);
                else if (shadowLayout.getVisibility() == View.VISIBLE)
                    shadowLayout.setVisibility(View.GONE);
                else if (backgroundPanel.getVisibility() == View.VISIBLE)
                    backgroundPanel.setVisibility(View.GONE);
                else if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                    if (selectedView instanceof AutofitTextRel)
                        ((AutofitTextRel) selectedView).setBorderVisibility(false);
                }
                break;
            // A picked background answers with 20001.
            case R.id.lyBgGallery:
                hideEditTools();
                setWaitScreenVisible(true);
                Intent intent4 = new Intent(this, ImagePickerActivity.class);
                intent4.putExtra("order_id", "");
                intent4.putExtra("itemmodel", collageInfo);
                intent4.putExtra("type_id", posterType);
                intent4.putExtra("orientation", 3);
                startActivityForResult(intent4, 20001);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            // Design background colour: actionMode -5 sends picked colours to
            // setPosterBackgroundColor.
            case R.id.lyBtnBgColor:
                hideEditTools();
                actionColorPickerHolder.setVisibility(View.VISIBLE);
                actionMode = -5;
                colorLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                closePickerButton.setVisibility(View.VISIBLE);
                break;
            // Removes the selected text from the canvas before onDelete drops it from textViews.
            case R.id.btn_txt_stkrdelete:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    canvasLayout.removeView(selectedView);
                    onDelete();
                    selectTextTool(R.id.btn_txt_stkrdelete);
                }
                break;

            // Setting the bar to 1 applies alpha 1 to the selected text through onProgressChanged;
            // every bordered text then gets alpha 0 and the text background state is cleared.
            case R.id.txt_bg_none:
                bgAlphaSeekBar.setProgress(1);
                count = canvasLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    anotherView = canvasLayout.getChildAt(i);
                    if (anotherView instanceof AutofitTextRel) {
                        textRel = (AutofitTextRel) anotherView;
                        border = textRel.getBorderVisibility();
                        if (border) {
                            textRel.setBgAlpha(0);
                            bgAlphaText = "0";
                            backgroundColor = 0;
                        }
                    }
                }
                break;

            // Asks before removing the background.
            case R.id.ly_clearbg:
                confimBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
                confimBuilder.setMessage(getResources().getString(R.string.you_really));
                confimBuilder.positiveText = getResources().getString(R.string.dlg_yes);
                confimBuilder.negativeText = getResources().getString(R.string.dlg_no);
                confimBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        hideEditTools();
                        removeBackground();
                    }
                };
                confimBuilder.build().show();
                break;

            case R.id.btn_print_share:
                saveCollage();
                break;

            //actionbar
            case R.id.lyActionsActionTshirt:
            // Opens product selection.
            case R.id.button_lyActionsActionTshirt:
                loadModels();
                break;
            case R.id.lyActionsActionText:
            case R.id.button_lyActionsActionText:
                toggleTextAction();
                break;
            case R.id.lyActionShape:
                toggleTextAction();
                break;
            // Opens saved designs (answer 42) unless btnStickers is marked selected, in which case
            // only the tools close.
            case R.id.lyActionsActionPoster:
            case R.id.button_lyActionsActionPoster:
                Log.e(logTag, "actionTshirt Move 50");
                if (btnStickers.isSelected()) {
                    hideEditTools();
                    return;
                }
                hideEditTools();
                Intent intentStickers = new Intent(this, SavedImagesGridActivity.class);
                intentStickers.putExtra("isfromofferscalling", true);
                intentStickers.putExtra("personalizedBtnModel", personalizedModel);
                intentStickers.putExtra("tab_title", R.array.tab_pet);
                startActivityForResult(intentStickers, 42);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            // Toggles the images bar: a second press while it is selected only closes tools.
            case R.id.lyActionsActionImages:
            case R.id.button_lyActionsActionImages:
                Log.e(logTag, "actionImages Move 51");
                if (btnRotate.isSelected()) {
                    hideEditTools();
                    return;
                }
                hideEditTools();
                btnRotate.setSelected(true);
                findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                collageOptionsView.setVisibility(View.GONE);

                findViewById(R.id.lyActionsImages).startAnimation(animation);
                break;
            // Toggles the background bar the same way.
            case R.id.lyActionsActionBackground:
                Log.e(logTag, "actionBackground Move 52");
                if (backgroundAction.isSelected()) {
                    hideEditTools();
                    return;
                }
                hideEditTools();
                backgroundAction.setSelected(true);
                findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                findViewById(R.id.lyActionsBackground).startAnimation(animation);
                break;
            // New design dialog: the negative choice saves first and resets the canvas on success,
            // the positive one starts over without saving or resetting. Both mark the design as
            // created, reopen product selection and set the model's flag.
            case R.id.lyActionsActionNew:
                String msg = String.format(getResources().getString(R.string.create_a_fresh), getResources().getString(R.string.design));
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(msg);
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                builder.neutralText = getResources().getString(R.string.dlg_cancel);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onNegative(ConfirmDialog dialog) {
                        // save the current design first, then start a new one
                        savePoster(new ActionCallback() {
                            @Override
                            public void onSuccess() {
                                OCPortraitActivity.this.resetCollage();
                                designCreated = true;
                                loadModels();
                                designHolder.setFlag(personalizedModel.id, true);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        designCreated = true;
                        loadModels();
                        designHolder.setFlag(personalizedModel.id, true);
                    }
                };
                builder.build().show();
                break;
            // Saves with no follow-up action.
            case R.id.lyActionsActionSave:
                savePoster(new ActionCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                break;
            case R.id.lyActionsActionPreview:
                saveCollage();
                break;
            // Copies every bordered text. count is read before the loop, so copies added meanwhile
            // are not visited again; each copy gets the same text info and becomes the bordered
            // selection.
            case R.id.lay_dupliText: //duplicateText
                count = canvasLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    anotherView = canvasLayout.getChildAt(i);
                    if (anotherView instanceof AutofitTextRel) {
                        textRel = (AutofitTextRel) anotherView;
                        border = textRel.getBorderVisibility();
                        if (border) {
                            AutofitTextRel scaleTextView = new AutofitTextRel(OCPortraitActivity.this);
                            canvasLayout.addView(scaleTextView);
                            clearButton.setVisibility(View.VISIBLE);
                            selectedView = scaleTextView;
                            textViews.add(scaleTextView);
                            clearSelection();
                            scaleTextView.setTextInfo(textRel.getTextInfo(), false);
                            scaleTextView.setId(View.generateViewId());
                            scaleTextView.listener = this;
                            scaleTextView.setBorderVisibility(true);
                        }

                    }
                }
                break;
            // Tapping the user image clears the selection and closes text editing.
            case R.id.user_image:
                clearSelection();
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.button_collage_context_add_img:
            case R.id.lyImgCollageView:
                hideEditTools();
                // The photo pick for the collage starts without animation and cannot be cancelled.
                activeTask = createTask(this, selectedImageIds, selectedOrientations, selectedRotations, selectedFlips, viewWidth, viewHeight, 0, new ActionCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                activeTask.setAnimated(false);
                activeTask.setCancelable(false);
                break;
            // Opens the lock list as a popup at the bottom right, with an overlay that the popup's
            // dismiss listener hides again.
            case R.id.lyImgLoacked:
                hideEditTools();
                lockPopup = createStickerPopup(false);
                lockOverlay.setVisibility(View.VISIBLE);
                lockPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                break;
        }
    }

	public List<String> colorItems;
	public EditText hexEditText;

	/**
	 * Colour picker tabs: each shows its own panel and marks itself selected, pressed and black
	 * while the other buttons turn grey.
	 */
	public void onClickBtn(View v) {
		switch (v.getId()) {
			case R.id.btn_standard:
				AppUtils.hideKeyboard(this);
				this.colorPaletteLayout.setVisibility(8);
				this.hexHolder.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorPanel.setVisibility(0);
				this.opacityHolder.setVisibility(8);
				this.colorList.setVisibility(0);
				this.standardButton.setSelected(true);
				this.standardButton.setPressed(true);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				// Color.BLACK marks the active tab, and Color.GRAY the inactive ones.
				this.standardButton.setTextColor(Color.BLACK);
				this.opacityButton.setTextColor(Color.GRAY);
				this.hexButton.setTextColor(Color.GRAY);
				this.recentButton.setTextColor(Color.GRAY);
				this.patternButton.setTextColor(Color.GRAY);
				this.paletteButton.setTextColor(Color.GRAY);
				// The swatch list is refilled in place, because colorAdapter holds this same list
				// object.
				this.colorItems.clear();
				this.colorItems.addAll(getStandardColors());
				this.colorAdapter.notifyDataSetChanged();
				return;
			case R.id.btn_opacity:
				AppUtils.hideKeyboard(this);
				this.colorPaletteLayout.setVisibility(8);
				this.hexHolder.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorPanel.setVisibility(0);
				this.opacityHolder.setVisibility(0);
				this.colorList.setVisibility(8);
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(true);
				this.opacityButton.setPressed(true);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				this.standardButton.setTextColor(Color.GRAY);
				this.opacityButton.setTextColor(Color.BLACK);
				this.hexButton.setTextColor(Color.GRAY);
				this.recentButton.setTextColor(Color.GRAY);
				this.patternButton.setTextColor(Color.GRAY);
				this.paletteButton.setTextColor(Color.GRAY);
				return;
			case R.id.btn_hex:
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(true);
				this.hexButton.setPressed(true);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				this.standardButton.setTextColor(Color.GRAY);
				this.opacityButton.setTextColor(Color.GRAY);
				this.hexButton.setTextColor(Color.BLACK);
				this.recentButton.setTextColor(Color.GRAY);
				this.patternButton.setTextColor(Color.GRAY);
				this.paletteButton.setTextColor(Color.GRAY);
				this.colorPaletteLayout.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorList.setVisibility(8);
				this.hexHolder.setVisibility(0);
				this.colorPanel.setVisibility(0);
				return;
			case R.id.btn_recent:
				AppUtils.hideKeyboard(this);
				this.colorPaletteLayout.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorPanel.setVisibility(0);
				this.hexHolder.setVisibility(8);
				this.opacityHolder.setVisibility(8);
				this.colorList.setVisibility(0);
				this.colorPicker.setRecentColor(backgroundColor2);
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(true);
				this.recentButton.setPressed(true);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				this.standardButton.setTextColor(Color.GRAY);
				this.opacityButton.setTextColor(Color.GRAY);
				this.hexButton.setTextColor(Color.GRAY);
				this.recentButton.setTextColor(Color.BLACK);
				this.patternButton.setTextColor(Color.GRAY);
				this.paletteButton.setTextColor(Color.GRAY);
				// Recent tab: the stored map is parsed, its values taken in key order through a
				// TreeMap, and shown as swatches; the tab button hides when nothing is stored.
				HashMap<String, String> oldMap = new HashMap<>();
				String designsJson = designHolder.getPersonalizedModelPrinting();
				oldMap = AppController.getInstance().parseJsonToMap(designsJson);
				if (oldMap != null && oldMap.size() > 0) {
					this.recentButton.setVisibility(0);
				} else {
					this.recentButton.setVisibility(8);
					oldMap = new HashMap<>();
				}

				// sort the entries by key
				TreeMap<String, String> sorted = new TreeMap<>(oldMap);
				Collection<String> values = sorted.values();
				ArrayList<String> al = new ArrayList<>(values);

				this.colorItems.clear();
				this.colorItems.addAll(al);
				this.colorAdapter.notifyDataSetChanged();

				return;
			case R.id.btn_pattern:
				AppUtils.hideKeyboard(this);
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(true);
				this.patternButton.setPressed(true);
				this.paletteButton.setSelected(false);
				this.paletteButton.setPressed(false);
				this.standardButton.setTextColor(Color.GRAY);
				this.opacityButton.setTextColor(Color.GRAY);
				this.hexButton.setTextColor(Color.GRAY);
				this.recentButton.setTextColor(Color.GRAY);
				this.paletteButton.setTextColor(Color.GRAY);
				this.patternButton.setTextColor(Color.BLACK);
				this.colorList.setVisibility(8);
				this.colorPaletteLayout.setVisibility(8);
				this.colPatHolder.setVisibility(0);
				this.colorPanel.setVisibility(8);
				this.hexHolder.setVisibility(8);
				return;
			// Hex entry: a missing '#' is added, so "ff8800" becomes "#ff8800"; the pattern
			// accepts three or six hex digits and anything else shows a toast.
			case R.id.btn_setcolor:
				String input = this.hexEditText.getText().toString();
				if (input != null && !input.equals("") && !input.contains("#")) {
					input = TextUtil.concat("#", input);
				}
				Matcher m = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(input);
				if (input == null || input.equals("") || !m.matches()) {
					Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// actionMode picks what the validated colour is applied to. -5 goes to
				// applyBackgroundColor, -4 to text shadow, -3 to text background, -2 to text
				// colour and -6 to the collage pattern paint. Each branch parses the input again
				// and stores it in backgroundColor2, so the last applied colour is kept for the
				// recent list.
				switch (actionMode) {
					// A three-digit entry passes the pattern, but Color.parseColor accepts only
					// the longer forms, so the catch leaves backgroundColor2 at its previous
					// value, and that value is what gets applied.
					case -5:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e2) {
						}
						setBackgroundColor3(backgroundColor2);
						setPosterBackgroundColor(backgroundColor2);
						break;
					case -4:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e) {

						}
						setBackgroundColor3(backgroundColor2);
						setTextShadowColor6(backgroundColor2);
						break;
					case -3:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e3) {
						}
						setBackgroundColor3(backgroundColor2);
						setTextBgColor(backgroundColor2);
						break;
					// Any mode not listed runs this block and then falls into case -2. So it sets
					// backgroundColor3 and then also sets the text colour.
					default:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e1) {
						}
						setBackgroundColor3(backgroundColor2);
						// falls through
					case -2:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e) {

						}
						setBackgroundColor3(backgroundColor2);
						setTextColor7(backgroundColor2);
						break;
					case -6:
						try {
							backgroundColor2 = Color.parseColor(input);
						} catch (IllegalArgumentException e) {

						}
						collageView.setPatternPaintColor(backgroundColor2);
						break;
				}
				return;
			case R.id.btn_palate:
				AppUtils.hideKeyboard(this);
				this.colorPaletteLayout.setVisibility(0);
				this.hexHolder.setVisibility(8);
				this.colPatHolder.setVisibility(8);
				this.colorPanel.setVisibility(0);
				this.opacityHolder.setVisibility(8);
				this.colorList.setVisibility(8);
				this.standardButton.setSelected(false);
				this.standardButton.setPressed(false);
				this.opacityButton.setSelected(false);
				this.opacityButton.setPressed(false);
				this.hexButton.setSelected(false);
				this.hexButton.setPressed(false);
				this.recentButton.setSelected(false);
				this.recentButton.setPressed(false);
				this.patternButton.setSelected(false);
				this.patternButton.setPressed(false);
				this.paletteButton.setSelected(true);
				this.paletteButton.setPressed(true);
				this.standardButton.setTextColor(Color.GRAY);
				this.opacityButton.setTextColor(Color.GRAY);
				this.hexButton.setTextColor(Color.GRAY);
				this.recentButton.setTextColor(Color.GRAY);
				this.patternButton.setTextColor(Color.GRAY);
				this.paletteButton.setTextColor(Color.BLACK);
				return;
		}
	}

	/**
	 * Done: a press within 1000 ms of the last accepted one is ignored; with a product the preview
	 * is built, otherwise product selection opens.
	 */
	public void onClickBtnDone(View v) {
		Log.e(TAG, "onClickBtnDone Move 58");
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		if (collageInfo != null) {
			saveCollage();
		} else {
			loadModels();
		}
	}

	/**
	 * Quit dialog: onConfirm exits and clears edited pictures; onCancel runs savePoster and exits
	 * the same way whether the save succeeds or fails.
	 */
	public void onClickQuitBack(View v) {
		String title = getString(R.string.close_creation);
		ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(OCPortraitActivity.this);
		builder.setTitle(title);
		builder.positiveText = getResources().getString(R.string.dlg_exit);
		builder.negativeText = getResources().getString(R.string.dlg_save_exit);
		builder.neutralText = getResources().getString(R.string.dlg_cancel);
		builder.listener = new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm(ConfirmDialog dialog) {
				AppController.getInstance().loadInterstitialAd(OCPortraitActivity.this);
				OCPortraitActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				clearEditedImages(OCPortraitActivity.this);
			}

			@Override
			public void onCancel(ConfirmDialog dialog) {
				OCPortraitActivity.this.savePoster(new ActionCallback() {
					@Override
					public void onSuccess() {
						AppController.getInstance().loadInterstitialAd(OCPortraitActivity.this);
						OCPortraitActivity.this.finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						clearEditedImages(OCPortraitActivity.this);
					}
					@Override
					public void onFailure() {
						AppController.getInstance().loadInterstitialAd(OCPortraitActivity.this);
						OCPortraitActivity.this.finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						clearEditedImages(OCPortraitActivity.this);
					}
				});
			}
		};
		builder.build().show();
	}
    public PrefsManager settingsManager;
    public SeekBar seek_bar_opacity;
    public RelativeLayout rightButtonHolder;
    public LinearLayout leftButtonHolder;
    public Button tshirtAction;
    public View posterAction;
    public View savedImagesButton;
    public RelativeLayout bottomLayout;
    public MoveGestureDetector moveDetector;
    public RotateGestureDetector rotateDetector;
    public ScaleGestureDetector scaleDetector;
    public ImageView guidelines;
    public LayerListFragment editorFragment;
    public FrameLayout textEditLayout;
    public final ArrayList<StickerHolder> designLayers;

    /**
     * Builds the editor: views are looked up and wired, aliases assigned, the model and product
     * taken from the intent, a saved or preset poster registered under key 0, and the layers
     * fragment attached. personalizedModel must be in the extras, because many lines below read
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.oc_printing_case_cover_creation);
        stickerProperties = new ArrayList<>();
        textInfos = new ArrayList<>();
        posterInfo = new PosterInfo();
        textViews = new ArrayList<AutofitTextRel>();
        hideAnimation = AppUtils.getSlideDownAnimation(this);
        settingsManager = PrefsManager.getInstance(this);
        designHolder = settingsManager;
        // last_design is reset to "-1" on every start.
        settingsManager.editor.putString("last_design", "-1");
        settingsManager.editor.commit();
        GsonBuilder a3 = new GsonBuilder();
        a3.serializeNulls();
        a3.enableComplexMapKeySerialization();
        a3.create();
        HorizontalScrollView hsv = findViewById(R.id.hsv);
        LinearLayout linear_btn_holder = findViewById(R.id.linear_btn_holder);
        actionColorPickerHolder = findViewById(R.id.lyactioncolpickerholder);
        // A tapped picture closes the colour picker under this name.
        tipView = actionColorPickerHolder;
        colorPicker = findViewById(R.id.colorPicker);
        colorHexEdit = findViewById(R.id.edittxt_color);
        // The hex colour's set button reads it under this name.
        hexEditText = colorHexEdit;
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
        colorPanel = findViewById(R.id.colorPicker_holder);

        colPatHolder = findViewById(R.id.lay_col_pat_holder);
        FrameLayout colorHolder = findViewById(R.id.lay_col_holder);
        colorPaletteLayout = findViewById(R.id.lay_color_palate);
        colorList = findViewById(R.id.horizontal_recycler_view);
        previewImage2 = findViewById(R.id.current_color);
        TableLayout colortable = findViewById(R.id.colortable);

        ImageButton btn_more_font = findViewById(R.id.btn_more_font);


        // Each TextView in the colour table is a swatch; its background must be a ColorDrawable,
        // which supplies the colour picked.
        for (int i = 0; i < colortable.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) colortable.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) colortable.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    TextView view = (TextView) ((TableRow) colortable.getChildAt(i)).getChildAt(j);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backgroundColor2 = ((ColorDrawable) v.getBackground()).getColor();

                            setBackgroundColor3(backgroundColor2);
                            // actionMode decides which target a picked colour goes to: -5
                            // background, -4 text shadow, -3 text background, -2 text colour, -6
                            // pattern paint. Any other mode only updates the current-colour
                            // preview.
                            if (actionMode == -5) {
                                setPosterBackgroundColor(backgroundColor2);
                            } else if (actionMode == -4) {
                                setTextShadowColor6(backgroundColor2);
                            } else if (actionMode == -3) {
                                setTextBgColor(backgroundColor2);
                            } else if (actionMode == -2) {
                                setTextColor7(backgroundColor2);
                            } else if (actionMode == -6) {
                                collageView.setPatternPaintColor(backgroundColor2);
                            }

                        }
                    });

                }
            }
        }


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

        // colorItems and the adapter share one list, so refilling colorItems updates the swatches.
        colorItems = getStandardColors();
        colorAdapter = new ColorAdapter(colorItems, getApplication(), new ColorSelectListener() {
            @Override
            public void onColorSelected(int color, String name, int position) {
                backgroundColor2 = color;
                setBackgroundColor3(color);
                if (actionMode == -5) {
                    setPosterBackgroundColor(backgroundColor2);
                } else if (actionMode == -4) {
                    setTextShadowColor6(backgroundColor2);
                } else if (actionMode == -3) {
                    setTextBgColor(backgroundColor2);
                } else if (actionMode == -2) {
                    setTextColor7(backgroundColor2);
                } else if (actionMode == -6) {
                    collageView.setPatternPaintColor(backgroundColor2);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
        colorList.setLayoutManager(layoutManager);
        colorList.setAdapter(colorAdapter);


        // Color Picker
        colorPicker.setColor(-18892);
        colorPicker.setAlphaVisible(false);
        colorPicker.setHexVisible(false);
        colorPicker.setValueVisible(false);
        colorPicker.setSwatchVisible(false);
        // colorChanged starts false, so the first change the picker reports is skipped and only
        // sets the flag; later changes are applied by actionMode and added to the picker's recent
        // colours.
        ColorChangeListener listener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel selectedColor) {
                if (colorChanged) {
                    backgroundColor2 = selectedColor.toColor();
                    setBackgroundColor3(backgroundColor2);
                    colorPicker.setRecentColor(backgroundColor2);
                    if (actionMode == -5) {
                        setPosterBackgroundColor(backgroundColor2);
                    } else if (actionMode == -4) {
                        setTextShadowColor6(backgroundColor2);
                    } else if (actionMode == -3) {
                        setTextBgColor(backgroundColor2);
                    } else if (actionMode == -2) {
                        setTextColor7(backgroundColor2);

                    } else if (actionMode == -6) {
                        collageView.setPatternPaintColor(backgroundColor2);
                    }
                }
                colorChanged = true;
            }
        };
        ((List) colorPicker.colorModel.listeners).add(listener);
        ValueView valueView = findViewById(R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        valueView.observeColor(colorPicker.colorModel);
        // Fresh path lists for each activity; imagePaths is static, so the new list also drops
        // paths left by an earlier editor.
        extraPaths = new ArrayList<String>();
        imagePaths = new ArrayList<String>();
        currentActivity = this;
        AppController.getInstance().initPosterData();
        // Everything in this block depends on extras being present; without them only the layers
        // fragment after the block is set up.
        Bundle b = getIntent().getExtras();

        if (b != null) {
            if (b.containsKey("itemmodel"))
                collageInfo = (Product) b.getSerializable("itemmodel");
            if (b.containsKey("personalizedBtnModel")) {
                personalizedModel = (PersonalizedButtonModel) b.getSerializable("personalizedBtnModel");
                currentText = personalizedModel.code;
                // The poster type is the pointers entry of the model's subCatId. It later
                // decides the background and whether a product lookup runs.
                posterType = personalizedModel.pointers.get(personalizedModel.subCatId);

            }
            Log.e(logTag, "setViews Move 31");
            stickerEditPanel = findViewById(R.id.sticker_opt_holder);
            optionTitle = findViewById(R.id.sticker_opt_name);
            fontRadioGroup = findViewById(R.id.txt_tab_holder);
            optionsContainer = findViewById(R.id.sticker_inner_opt);
            closeButton = findViewById(R.id.hide_sticker_option);
            stickerActionScroll = findViewById(R.id.stickerActionbtnHolder);
            stickerActionScroll.setBackgroundColor(ContextColors.getColor(this, R.color.white));
            previewImage = findViewById(R.id.selected_sticker);
            previewImage.setOnClickListener(this);
            rotateButtons = findViewById(R.id.rotate_btn_holder);
            zoomButtons = findViewById(R.id.zoom_btn_holder);
            moveButtons = findViewById(R.id.move_btn_holder);
            extraPanel = findViewById(R.id.lyActionsTopBottom);
            opacityActions = findViewById(R.id.lyActionsOpacity);
            seek_bar_opacity = findViewById(R.id.opacity_seekbar);
            opacitySeekBar = seek_bar_opacity;
            CustomAppCompatButton btnMoveLeft =  findViewById(R.id.btn_move_left);
            CustomAppCompatButton btnMoveRight =  findViewById(R.id.btn_move_right);
            CustomAppCompatButton btnMoveUp =  findViewById(R.id.btn_move_up);
            CustomAppCompatButton btnMoveDown =  findViewById(R.id.btn_move_down);
            CustomAppCompatButton btnZoomOut =  findViewById(R.id.btn_zoom_out);
            CustomAppCompatButton btnZoomIn =  findViewById(R.id.btn_zoom_in);
            LinearLayout btnJoyStick = findViewById(R.id.btn_joystick);
            // Joystick for moving stickers; StickerTouchListener drives it from touches on its
            // holder.
            JoystickView joystickView = new JoystickView(getApplicationContext(), btnJoyStick, R.drawable.reload);
            joystickView.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
            joystickView.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));

            btnJoyStick.setOnTouchListener(new StickerTouchListener(OCPortraitActivity.this, joystickView));


            SeekBar rotation_seekbar = findViewById(R.id.rotation_seekbar);
            SeekBar txt_rotation_seekbar = findViewById(R.id.txt_rotation_seekbar);

            editLayout = findViewById(R.id.lay_TextMain);
            alphaSeekBar = findViewById(R.id.seekBar2);
            shadowSeekBar = findViewById(R.id.seekBar_shadow);
            bgAlphaSeekBar = findViewById(R.id.seekBar3);
            // A tapped text closes the colour picker and shows the sticker options under these
            // names.
            fontOptions = actionColorPickerHolder;
            optionsLayout = optionsContainer;
            guidelines = findViewById(R.id.guidelines);
            ImageButton btnUpDown = findViewById(R.id.btn_up_down1);
            closePickerButton = findViewById(R.id.btnclosepicker);
            textEditLayout = findViewById(R.id.lay_textEdit);

            // This activity handles all six bars in onProgressChanged by their id.
            alphaSeekBar.setOnSeekBarChangeListener(this);
            bgAlphaSeekBar.setOnSeekBarChangeListener(this);
            shadowSeekBar.setOnSeekBarChangeListener(this);
            rotation_seekbar.setOnSeekBarChangeListener(this);
            txt_rotation_seekbar.setOnSeekBarChangeListener(this);
            seek_bar_opacity.setOnSeekBarChangeListener(this);

            controlButtons[0] = findViewById(R.id.btn_txt_stkrdelete);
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

            // The Control tool starts highlighted.
            highlightToolButton(R.id.btn_txt_stkr_control);
            RelativeLayout relativeLayout = findViewById(R.id.rellative);
            controlPanel = findViewById(R.id.controlsShow);
            LinearLayout dupliText = findViewById(R.id.lay_dupliText);
            fontPanel = findViewById(R.id.fontsShow);
            colorLayout = findViewById(R.id.colorShow);
            shadowLayout = findViewById(R.id.sadowShow);
            backgroundPanel = findViewById(R.id.bgShow);
            controlPanel = findViewById(R.id.controlsShow);
            frameContainer = findViewById(R.id.lay_container);


            clearButton = findViewById(R.id.btn_layControls);
            ImageButton right = findViewById(R.id.btnRight);
            ImageButton up = findViewById(R.id.btnUp);
            ImageButton down = findViewById(R.id.btnDown);

            // Arrow buttons repeat their move while held, through RepeatTouchListener with the
            // guidelines view.
            findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, guidelines,
                    new MoveLeftAction(this)));
            right.setOnTouchListener(new RepeatTouchListener(200, 100, guidelines,
                    new PortraitMoveRightAction(this)));
            up.setOnTouchListener(new RepeatTouchListener(200, 100, guidelines,
                    new PortraitMoveUpAction(this)));
            down.setOnTouchListener(new RepeatTouchListener(200, 100, guidelines,
                    new PortraitMoveDownAction(this)));

            // The font grid starts with the asset fonts and the first entry marked.
            String[] fontList = getResources().getStringArray(R.array.fonts_array);
            fontAdapter = new FontListAdapter(this, fontList, "TEXT", true);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
            fontGrid = findViewById(R.id.font_gridview);
            fontGrid.setAdapter(fontAdapter);
            fontGrid.setOnItemClickListener(new PortraitFontItemClickListener(this));

            rightButtonHolder = findViewById(R.id.img_btn_holder_right);
            leftButtonHolder = findViewById(R.id.img_btn_holder_left);
            // setBottomPanelVisible shows and hides the two button holders under these names.
            bottomLinearPanel = leftButtonHolder;
            bottomRelativePanel = rightButtonHolder;


            noInternetLayout = findViewById(R.id.no_internet);
            Button retryButton = findViewById(R.id.button_retry);
            TextView itemPrice = findViewById(R.id.textView_descrip);
            dummyImage = findViewById(R.id.imageView_dummy);
            TextView title = findViewById(R.id.textView_head);
            itemNameText = findViewById(R.id.textView_sub_title);
            ProgressBar saveBtnProgress = findViewById(R.id.progressBar_save_btn);
            saveBtnProgress.getIndeterminateDrawable()
                    .setColorFilter(new PorterDuffColorFilter(ContextColors.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN));

            title.setSelected(true);
            itemNameText.setSelected(true);

            itemNameText.setText(getString(R.string.samsung_galaxy_note_5));

            if (personalizedModel != null) {
                title.setText("Create " + personalizedModel.title);
            }

            setupOptionPanels();

            ImageButton resetList = findViewById(R.id.btnresetlist);
            lockOverlay = findViewById(R.id.ly_popup_close);
            demoImage = findViewById(R.id.imageview_demo);



            bgModeLabel = findViewById(R.id.bg_title);

            clearBgButton = findViewById(R.id.ly_clearbg);
            clearBgButton.setOnClickListener(this);
            clearCollageButton = findViewById(R.id.ly_clear_collage);
            clearCollageButton.setOnClickListener(this);
            clearBgHelp = findViewById(R.id.clear_bg_help);
            clearBgHelp.setOnClickListener(this);
            bgBackButton = findViewById(R.id.btnbgBack);
            bgBackButton.setOnClickListener(new BackClickListener(this));

            footerScroll = (HorizontalScrollView) findViewById(R.id.collage_footer_scrollview);
            footerButtonHolder = (LinearLayout) findViewById(R.id.ly_footer_button_holder);
            optionButtonHolder = (RelativeLayout) findViewById(R.id.collage_option_button_holder);
            viewFlipper = (MyViewFlipper) findViewById(R.id.collage_view_flipper);
            // The Images button hides the collage options under this name, as the T-shirt screen does.
            collageOptionsView = viewFlipper;
            patternRecycler = (RecyclerView) findViewById(R.id.recyclerView_pattern);
            colorContainer = (LinearLayout) findViewById(R.id.color_container);
            colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);
            canvasLayout = (RelativeLayout) findViewById(R.id.lyMainImage);
            collageMainLayout = (RelativeLayout) findViewById(R.id.collage_main_layout);
            gridRecycler = (RecyclerView) findViewById(R.id.recyclerView_grid);
            ((SeekBar) findViewById(R.id.seekbar_round)).setOnSeekBarChangeListener(seekListener);
            ((SeekBar) findViewById(R.id.seekbar_padding)).setOnSeekBarChangeListener(seekListener);
            sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
            sizeSeekBar.setOnSeekBarChangeListener(seekListener);

            contextMenu = (ViewGroup) findViewById(R.id.collage_context_menu);
            // The same views under the names hideActions reads them by.
            collageLayout = collageMainLayout;
            stickerActionsView = contextMenu;
            // Clear collage's Yes hides the collage under this name.
            collageEditView = collageLayout;
            // onBackPressed closes the collage options and its context menu under these names.
            topPanel = viewFlipper;
            bottomPanel = contextMenu;
            swapView = findViewById(R.id.select_image_swap);

            TextView quitText_1 = (TextViewSecondaryNoResize) findViewById(R.id.textView_tutotxt_1);
            TextView quitText_2 = (TextViewSecondaryNoResize) findViewById(R.id.textView_tutotxt_2);
            TextView quitText_3 = (TextViewSecondaryNoResize) findViewById(R.id.textView_tutotxt_3);


            quitPanel = findViewById(R.id.lyWait);
            posterLayout = findViewById(R.id.lyPoster);
            // Types 224 and 225 get a transparent poster background from the start.
            if (posterType == 224 || posterType == 225) {
                posterLayout.setBackgroundResource(R.color.transparent);
            }
            backgroundImage = findViewById(R.id.imgTshirt);
            logoImage = findViewById(R.id.imgTshirt1);


            bottomLayout = findViewById(R.id.lyContainer);
            bottomLayout.setOnClickListener(this);
            creatorLayout = findViewById(R.id.main_creator_layout);

            // textAction and selectedView both start as the text action button, and the click
            // listener later set through selectedView wires that button.
            textAction = selectedView = findViewById(R.id.lyActionsActionText);
            backgroundAction = findViewById(R.id.lyActionsActionBackground);
            btnStickers = findViewById(R.id.lyActionsActionImages);
            tshirtAction = findViewById(R.id.lyActionsActionTshirt);

            posterAction = findViewById(R.id.lyActionsActionPoster);
            actionButton = findViewById(R.id.button_lyActionsActionTshirt);

            Button posterButton = findViewById(R.id.button_lyActionsActionPoster);
            Button imagesButton = findViewById(R.id.button_lyActionsActionImages);
            Button textButton = findViewById(R.id.button_lyActionsActionText);
            Button clearCollageAction = findViewById(R.id.button_clear_collage);
            Button addImageButton = findViewById(R.id.button_collage_context_add_img);
            actionButton.setOnClickListener(this);
            posterButton.setOnClickListener(this);
            imagesButton.setOnClickListener(this);
            textButton.setOnClickListener(this);
            clearCollageAction.setOnClickListener(this);
            addImageButton.setOnClickListener(this);


            // A non-empty model title names both product buttons.
            if (personalizedModel.title != null && !personalizedModel.title.equals("")) {
                tshirtAction.setText(personalizedModel.title);
                actionButton.setText(personalizedModel.title);
            }
            ImageButton btnPrint = findViewById(R.id.btn_print_ready);
            ImageButton btnShare = findViewById(R.id.btn_print_share);
            ImageButton showInstruction = findViewById(R.id.btn_instructions);
            closeResizeButton = findViewById(R.id.btn_show_resize_istr);
            fadeLayout = findViewById(R.id.image_resize_help);
            closeResizeButton.setOnClickListener(this);
            fadeLayout.setOnClickListener(this);

            closeButton2 = findViewById(R.id.btn_details);
            // The product's picture (or, without a product, the model's image) is loaded and
            // handled by ImageLoadListener: the product image and the poster size, which the save
            // takes; a null or empty URL falls back to the default design.
            showProductImage();

            anchorView = findViewById(R.id.lyTuto);
            anchorView.setOnClickListener(this);

            contentView = findViewById(R.id.ly_start_design_Tuto);
            contentView.setOnClickListener(this);


            View actionNew = findViewById(R.id.lyActionsActionNew);
            View actionPreview = findViewById(R.id.lyActionsActionPreview);
            View actionSave = findViewById(R.id.lyActionsActionSave);
            // resetButtons and applyProductIcons read the tutorial and the action buttons under
            // these names.
            headerView = anchorView;
            btnOpacity = tshirtAction;
            btnScale = posterAction;
            btnRotate = findViewById(R.id.lyActionsActionImages);
            btnBackground = backgroundAction;


            findViewById(R.id.button_btnPrintTshirt).setVisibility(View.GONE);

            actionPreview.setOnClickListener(this);
            actionNew.setOnClickListener(this);
            actionSave.setOnClickListener(this);
            posterAction.setOnClickListener(this);
            tshirtAction.setOnClickListener(this);
            selectedView.setOnClickListener(this);
            backgroundAction.setOnClickListener(this);
            btnStickers.setOnClickListener(this);

            btnPrint.setOnClickListener(this);
            btnShare.setOnClickListener(this);
            showInstruction.setOnClickListener(this);
            closeButton2.setOnClickListener(this);
            findViewById(R.id.lyBgPresets).setOnClickListener(this);
            findViewById(R.id.lyBgGallery).setOnClickListener(this);
            findViewById(R.id.lyBtnBgColor).setOnClickListener(this);
            findViewById(R.id.lyBgNone).setOnClickListener(this);
            findViewById(R.id.lyImgCollageView).setOnClickListener(this);
            // resetCollage shows the collage button again and closes the collage options under these names.
            emptyStateView = findViewById(R.id.lyImgCollageView);
            // Clear collage's Yes shows it under this name.
            addImageHint = emptyStateView;
            collageToolsView = viewFlipper;
            findViewById(R.id.lyImgGallery_1).setOnClickListener(this);
            findViewById(R.id.lyImgPresets_1).setOnClickListener(this);
            findViewById(R.id.lyImgBestChoice_1).setOnClickListener(this);
            findViewById(R.id.lyActionShape).setOnClickListener(this);
            savedImagesButton = findViewById(R.id.lyImgSaved);
            savedImagesButton.setOnClickListener(this);
            ImageButton btnNone = findViewById(R.id.lyImgLoacked);
            btnNone.setOnClickListener(this);
            findViewById(R.id.btnBgModeOn).setOnClickListener(this);
            findViewById(R.id.btnBgModeCancel).setOnClickListener(this);
            findViewById(R.id.lyimgtop).setOnClickListener(this);
            findViewById(R.id.lyimgbottom).setOnClickListener(this);



            FileUtils.getFilesSubdir(this, personalizedModel.folderName).listFiles();

            quitText_1.setText(getString(R.string.tuto_mobile_1));
            quitText_2.setText(getString(R.string.tuto_mobile_2));
            quitText_3.setText(getString(R.string.tuto_mobile_3));
            itemNameText.setText(getString(R.string.default_));

            hideActions();

            initCollage();


            // The saved-designs action shows only when the database holds a poster for this model.
            Cursor bgCursor = LocalDatabase.getInstance().queryPosterInfo(personalizedModel.id, null, null, "PRINT_POSTER_INFO");

            if (bgCursor != null && bgCursor.getCount() > 0) {
                posterAction.setVisibility(View.VISIBLE);
            } else {
                posterAction.setVisibility(View.GONE);
            }
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
            // The three detectors read the background-picture touches that onTouch passes on.
            scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
            rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
            moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
            setBgModeOn(false);

            Log.e(logTag, "setStickerView Move 32");
            stickerViews = new ArrayList<>();
            // A design opened from the saved list arrives as a parcel under IS_FROM_SAVED.
            Bundle savedExtras = getIntent().getExtras();
            if (savedExtras != null && savedExtras.containsKey("IS_FROM_SAVED")) {
                posterInfo = (PosterInfo) savedExtras.getParcelable("IS_FROM_SAVED");
            }
            // posterInfo was created in onCreate above. It can only be null here when the
            // "IS_FROM_SAVED" extra held a null parcel; a design not opened from a saved one
            // looks up its preset.
            if (posterInfo != null) {
                AppController.getInstance().posterInfos.clear();
                AppController.getInstance().posterInfos.put(0, posterInfo);
            }
            if (posterInfo == null || savedExtras == null || !savedExtras.containsKey("IS_FROM_SAVED")) {
                String designPath = personalizedModel.designPath;
                MockupDesignInfo info;
                if (designPath != null) {
                    // '#'-separated; the mockup key is the third part, or the second when only two are given
                    String[] parts = designPath.split("#");
                    designParts = parts;
                    if (parts.length > 2) {
                        Cursor mockupCursor = LocalDatabase.getInstance().queryMockupInfo(designParts[2], null, null);
                        info = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true).get(designParts[2]);
                    } else if (parts.length > 1) {
                        Cursor mockupCursor = LocalDatabase.getInstance().queryMockupInfo(designParts[1], null, null);
                        info = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true).get(designParts[1]);
                    } else {
                        info = null;
                    }
                } else {
                    info = null;
                }
                if (info != null) {
                    if (designParts.length > 2) {
                        ArrayList<StickerPropertyModel> posterStickers = new ArrayList<>();
                        ArrayList<StickerPropertyModel> mockupStickers = info.propertyModels;
                        mockupStickers.size();
                        for (StickerPropertyModel model : mockupStickers) {
                            // The mockup's stickers are kept for this poster only: the first part
                            // minus 300 is the poster index, so "305#..." keeps models with
                            // posterIndex 5; a non-numeric first part throws. Only a non-empty
                            // match replaces the poster under key 0.
                            int posterIndex = Integer.parseInt(designParts[0]) - 300;
                            if (model.posterIndex == posterIndex) {
                                posterStickers.add(model);
                            }
                        }
                        posterStickers.size();
                        if (posterStickers.size() > 0) {
                            posterInfo = new PosterInfo();
                            posterInfo.propertyModels = posterStickers;
                            AppController.getInstance().posterInfos.put(0, posterInfo);
                        }
                    }
                } else if (settingsManager.isFlagDisabled(personalizedModel.id)) {
                    LocalDatabase.getInstance().getPosterInfo(personalizedModel.id, null, null, "PRINT_POSTER_INFO");
                }
            }
            resetList.setOnClickListener(new PortraitResetListClickListener(this));

            retryButton.setOnClickListener(new PortraitHideClickListener(this));

            // Type 218 with a product fetches its details when the title parses to a positive
            // number; the request URL ends with the product serial. A zero or negative title shows
            // the out-of-stock toast instead.
            if (posterType == 218 && collageInfo != null) {
                if (Integer.parseInt(collageInfo.title) > 0) {

                    setWaitScreenVisible(true);
                    Objects.requireNonNull(AppConfig.getInstance());
                    String url = String.format("http://api.coupons.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                            settingsManager.getCurrency());
                    new ProductFetcher(true, url + collageInfo.serial, this,
                            new OcPortraitCallback(this));
                } else {
                    Toast.makeText(this, getString(R.string.bullet_out_of_stock), Toast.LENGTH_SHORT).show();
                }
            }

            applyProductIcons();
            // After the first layout sizes the poster, a two-part design path loads its first part
            // as a file sticker.
            getPosterSize(new PosterSizeCallback() {
                @Override
                public void onSizeReady() {
                    if (designParts.length == 2) {
                        ImageLoader.getInstance().loadImage("file://" + designParts[0], new StickerImageLoadListener(true));
                    }
                }
            });
        }

        // The layers list works on the canvas, shows in lay_container and controls the layers
        // button.
        editorFragment = new LayerListFragment();
        editorFragment.setup(canvasLayout, frameContainer, clearButton, null);
        // The Layers button reads the list and its panel under these names.
        layerList = editorFragment;
        layersContainer = frameContainer;


        LayerListFragment fragment = editorFragment;
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.lay_container, fragment, "fragment");
        transaction.commit();
    }
    public int lastRotProgress;
    public View btnBackground, btnScale;
    public ArrayList<View> views;
    public ImageTransform backgroundView;
    public int type;
    public boolean tutoShown;

    /**
     * Releases resources, stops the animator and clears posterInfos, so no design carries over
     * into the next editor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
        if (animatorSet != null) {
            // Without its listener, the cancel cannot restart the set.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        AppController.getInstance().posterInfos.clear();
    }

    /**
     * Outside tap: resets the action buttons, leaves background mode and brings back the bottom
     * buttons.
     */
    public void onOuterClickView(View v) {
        resetButtons();
        setBgModeOn(false);
        setBottomPanelVisible(true);
    }

    /**
     * Hides the wait screen whenever the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        Log.e(TAG, "onPause Move 61");
        super.onPause();
        setWaitScreenVisible(false);
    }

    /**
     * Plays the tutorial when the stored value for this key is "1": it is set to "0" first, so it
     * plays once, and the three steps fade in one after another, each starting when the previous
     * fade ends. Otherwise the start hint shows once per activity. The key uses this class's type
     * field, not posterType.
     */
    @Override
    public void onPostResume() {
        Log.e(TAG, " onPostResume Move 67");
        super.onPostResume();
        String tuto = designHolder.getValue("tuto_for_id_" + type);
        if (tuto.equals("1")) {
            designHolder.editor.putString("tuto_for_id_" + type, "0");
            designHolder.editor.commit();
            headerView.setVisibility(View.VISIBLE);
            findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation3).setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation anim = AnimationUtils.loadAnimation(OCPortraitActivity.this, R.anim.fade_in_tuto);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation anim = AnimationUtils.loadAnimation(OCPortraitActivity.this, R.anim.fade_in_tuto);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {

                                }

                                @Override
                                public void onAnimationStart(Animation animation) {
                                    findViewById(R.id.lyTutoCreation3).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            findViewById(R.id.lyTutoCreation3).startAnimation(anim);
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    findViewById(R.id.lyTutoCreation2).startAnimation(anim);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            findViewById(R.id.lyTutoCreation1).startAnimation(anim);
        } else if (!tutoShown) {
            contentView.setVisibility(View.VISIBLE);
            tutoShown = true;
        }

    }

    /**
     * Routes every seek bar by id; values written to a text need it selected with its border
     * showing.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()) {
            case R.id.opacity_seekbar:
                View v = this.selectedView;
                if (v != null && (v instanceof StickerView)) {
                    ((StickerView) v).setCustomAlpha(i);
                }
                break;

            // Rotation follows the direction the bar moved: a sticker turns by progress/5 degrees,
            // so progress 50 gives 10, and a text turns a fixed 5 degrees; lastRotProgress keeps
            // the previous value to compare against.
            case R.id.rotation_seekbar:
            case R.id.txt_rotation_seekbar:
                float finalAngle = (float) i / 5;
                if (i > this.lastRotProgress) {
                    View v2 = this.selectedView;
                    if (v2 != null && (v2 instanceof StickerView)) {
                        ((StickerView) v2).applyStep(1, finalAngle);
                    } else if (v2 != null && (v2 instanceof AutofitTextRel)) {
                        ((AutofitTextRel) v2).setAutoReTxtRotation(v2, v2.getRotation() + 5.0f);
                    }
                    this.lastRotProgress = i;
                    return;
                }
                View v3 = this.selectedView;
                if (v3 != null && (v3 instanceof StickerView)) {
                    ((StickerView) v3).applyStep(1, -finalAngle);
                } else if (v3 instanceof AutofitTextRel) {
                    ((AutofitTextRel) v3).setAutoReTxtRotation(v3, v3.getRotation() - 5.0f);
                }
                this.lastRotProgress = i;
                return;

            // Text opacity, background alpha and shadow strength; the last two are also kept in
            // textBgAlpha and textShadowProgress.
            case R.id.seekBar2:
                View v4 = this.selectedView;
                if (v4 != null && (v4 instanceof AutofitTextRel) && ((AutofitTextRel) v4).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextAlpha(i);
                    return;
                }
                return;
            case R.id.seekBar3:
                View v5 = this.selectedView;
                if (v5 != null && (v5 instanceof AutofitTextRel) && ((AutofitTextRel) v5).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setBgAlpha(i);
                    textBgAlpha = i;
                    return;
                }
                return;
            case R.id.seekBar_shadow:
                View v6 = this.selectedView;
                if (v6 != null && (v6 instanceof AutofitTextRel) && ((AutofitTextRel) v6).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextShadowProg(i);
                    textShadowProgress = i;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Request code 2 with a grant runs the save with no follow-up.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePoster(new ActionCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Text gestures: a press selects the text, moving hides its edit layout, and release shows it
     * again; rotate, scale and plain touch behave alike.
     */
    @Override
    public void onRotateDown(View v) {
        selectView(v, "viewboder");
    }

    @Override
    public void onRotateMove(View v) {
        hideTextOptions(v);
    }

    @Override
    public void onRotateUp(View v) {
        showTextOptions(v);
    }

    @Override
    public void onScaleDown(View v) {
        selectView(v, "viewboder");
    }

    @Override
    public void onScaleMove(View v) {
        hideTextOptions(v);
    }

    @Override
    public void onScaleUp(View v) {
        showTextOptions(v);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Background picture gestures: every event goes to the three detectors, which update the
     * transform, and the matrix is rebuilt from scratch: scale, rotate about the scaled centre,
     * then translate so that centre lands at (x, y). For a 400×300 picture at scale 0.5 the pivot
     * is (100, 75).
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(TAG, "onTouch Move 65");
        this.scaleDetector.onTouchEvent(event);
        this.rotateDetector.onTouchEvent(event);
        this.moveDetector.onTouchEvent(event);
        ImageTransform imageTransform = this.backgroundView;
        if (imageTransform == null) {
            return false;
        }

        // pivot at the centre of the scaled background image
        float px = ((float) imageTransform.width) * imageTransform.scale / 2.0f;
        float py = ((float) imageTransform.height) * imageTransform.scale / 2.0f;
        // Reset first, so each event rebuilds the matrix instead of stacking onto the previous
        // one.
        imageTransform.matrix.reset();
        ImageTransform imageTransform2 = this.backgroundView;
        Matrix matrix = imageTransform2.matrix;
        float scale = imageTransform2.scale;
        matrix.postScale(scale, scale);
        ImageTransform imageTransform3 = this.backgroundView;
        imageTransform3.matrix.postRotate(imageTransform3.rotation, px, py);
        ImageTransform imageTransform4 = this.backgroundView;
        imageTransform4.matrix.postTranslate(imageTransform4.x - px, imageTransform4.y - py);
        ImageTransform imageTransform5 = this.backgroundView;
        ImageView v2 = (ImageView) imageTransform5.view;
        v2.setImageMatrix(imageTransform5.matrix);
        v2.setAlpha((float) this.backgroundView.alpha);
        return true;
    }

    @Override
    public void onTouchDown(View v) {
        selectView(v, "hideboder");
    }

    @Override
    public void onTouchMove(View v) {
        hideTextOptions(v);
    }

    @Override
    public void onTouchUp(View v) {
        showTextOptions(v);
    }

    /**
     * clearBgButton offers to remove the background; it shows after a background picture is set
     * and hides in removeBackground.
     */
    public final void setCloseButtonVisible(boolean visible) {
        if (visible) {
            this.clearBgButton.setVisibility(View.VISIBLE);
        } else {
            this.clearBgButton.setVisibility(View.GONE);
        }
    }

    public void hideEditTools() {
        this.guidelines.setVisibility(View.GONE);
        ArrayList<View> arrayList = this.stickerViews;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<View> it = this.stickerViews.iterator();
            while (it.hasNext()) {
                // Every entry in stickerViews is cast to StickerView, so the list must hold only
                // StickerView instances, or this loop throws ClassCastException.
                StickerView stickerView = (StickerView) it.next();
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
        }
        hideEditLayout();
        setStickerOptionsVisible(false);
        actionColorPickerHolder.setVisibility(View.GONE);
    }

    /**
     * Closes the text edit layout and removes all borders and edit marks.
     */
    public final void hideEditLayout() {
        if (this.editLayout.getVisibility() == View.VISIBLE) {
            this.editLayout.setVisibility(View.GONE);
        }
        clearBorders();
    }

    /**
     * Builds the sticker list popup over stickerViews; deleteMode goes to the adapter and the
     * click listener. Without it the close button gets a 48 dp size and a 145 dp bottom margin.
     * The popup is half the screen wide and focusable, and closing it either way hides
     * lockOverlay.
     */
    public final PopupWindow createStickerPopup(boolean deleteMode) {
        PopupWindow popupWindow = new PopupWindow(this);
        Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.list_row_selector);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), decodeResource));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                OCPortraitActivity.this.lockOverlay.setVisibility(View.GONE);
            }
        });
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //inflate the popupWindow from a resource
        View layout = layoutInflater.inflate(R.layout.oc_printing_popup_listview, null, false);

        ListView listViewStickerReset = (ListView) layout.findViewById(R.id.listview_sticker_reset);
        ImageButton btnClose = (ImageButton) layout.findViewById(R.id.btn_close_popup);
        if (!deleteMode) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(48), AppUtils.dpToPx(48));
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(145));
            layoutParams.gravity = Gravity.RIGHT;
            btnClose.setLayoutParams(layoutParams);
        }
        listViewStickerReset.setDividerHeight(0);
        listViewStickerReset.setBackgroundResource(R.drawable.round_corner_bg_light_blue);
        this.viewAdapter = new PortraitStickerAdapter(this, this, R.layout.printing_popup_linearlay, this.stickerViews, deleteMode);
        listViewStickerReset.setAdapter(this.viewAdapter);
        listViewStickerReset.setOnItemClickListener(new StickerItemClickListener(deleteMode));
        //set the inflated layout as the popup content
        popupWindow.setContentView(layout);
        popupWindow.setFocusable(true);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockOverlay.setVisibility(View.GONE);
                lockPopup.dismiss();
            }
        });
        return popupWindow;
    }

    /** The design's background takes the colour, in place of a background picture; the save keeps it. */
    public final void setPosterBackgroundColor(int color) {
        // removeBackground writes the no-colour value into posterInfo, so the colour is painted
        // and stored after it.
        removeBackground();
        findViewById(R.id.lyMainBackground).setBackgroundColor(color);
        posterInfo.color = color;
    }

    /**
     * Drops the background picture and colour: 0xffffff has alpha 0, so the background becomes
     * transparent, and the same value in posterInfo.color is what loadSavedPoster treats as no
     * colour. posterInfo.fontName, the saved picture path, is cleared too.
     */
    public final void removeBackground() {
        Log.e(TAG, "removeBackground Move 39");
        hasBackgroundImage = false;
        findViewById(R.id.lyMainBackground).setBackgroundColor(0xffffff);
        ImageTransform imageTransform = this.backgroundView;
        if (imageTransform != null) {
            imageTransform.release();
            this.backgroundView = null;
        }
        if (posterInfo != null) {
            posterInfo.color = 0xffffff;
            posterInfo.fontName = null;
        }
        setCloseButtonVisible(false);
    }

    /**
     * Hides borders on texts and resizable stickers and ends edit mode on picture stickers.
     */
    public final void clearBorders() {
        this.guidelines.setVisibility(View.GONE);
        for (int i = 0; i < this.canvasLayout.getChildCount(); i++) {
            View childAt = this.canvasLayout.getChildAt(i);
            if (childAt instanceof AutofitTextRel) {
                ((AutofitTextRel) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof ResizableStickerView) {
                ((ResizableStickerView) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof StickerView) {
                ((StickerView) childAt).setInEdit(false);
            }
        }
    }

    /**
     * Returns the top bar to rest: the tutorial and start hint hide, a selected sticker leaves
     * edit mode, the five action buttons are deselected, the action bars close, and the background
     * picture stops taking touches until setBackgroundImage sets it again.
     */
    public final void resetButtons() {
        Log.e(TAG, "resetButtons Move 54");
        headerView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        View v = this.selectedView;
        if (v != null && (v instanceof StickerView)) {
            ((StickerView) v).setInEdit(false);
        } else if (v != null) {
            boolean b = v instanceof AutofitTextRel;
        }
        Log.e(TAG, "deselectBtns Move 55");
        btnStickers.setSelected(false);
        btnOpacity.setSelected(false);

        btnScale.setSelected(false);

        btnRotate.setSelected(false);

        btnBackground.setSelected(false);

        hideActions();
        ImageTransform imageTransform = this.backgroundView;
        if (imageTransform != null) {
            imageTransform.view.setOnTouchListener(null);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Turns the canvas into the poster under key 0. With saveAllInfo false it only updates the
     * object; with true it also replaces the database record and writes the layer rows.
     */
    public final void savePosterInfo(String path, boolean saveAllInfo) {
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);
        }
        stickerProperties = new ArrayList<>();
        textInfos = new ArrayList<>();
        int childCount = canvasLayout.getChildCount();
        int zIndex = 0;
        // Children are numbered in draw order across both kinds, starting at 1: for [sticker,
        // text, sticker] the stickers get order "1" and "3" and the text maxHeight 2, which
        // loadSavedPoster sorts back into the same stacking.
        for (int i = 0; i < childCount; i++) {
            View v = canvasLayout.getChildAt(i);
            if (v instanceof StickerView) {
                zIndex = zIndex + 1;
                StickerPropertyModel sticker = StickerModelFactory.createPropertyModel((StickerView) v);
                sticker.order = String.valueOf(zIndex);
                stickerProperties.add(sticker);
            } else if (v instanceof AutofitTextRel) {
                zIndex = zIndex + 1;
                StickerTextInfo tdOfLay = ((AutofitTextRel) v).getTextInfo();
                tdOfLay.maxHeight = zIndex;
                textInfos.add(tdOfLay);
            }
        }
        if (stickerProperties != null && stickerProperties.size() > 0) {
            if (posterInfo != null) {
                posterInfo.propertyModels = stickerProperties;
            }
        } else {
            if (posterInfo != null) {
                posterInfo.propertyModels = null;
            }
        }
        if (textInfos != null && textInfos.size() > 0) {
            posterInfo.textInfos = textInfos;
            Log.e(logTag, " 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList " + posterInfo.textInfos);
        } else {
            if (posterInfo != null) {
                posterInfo.textInfos = null;
                Log.e(logTag, " 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList " + posterInfo.textInfos);
            }
        }
        // The collage is attached only when it has images.
        if (posterInfo != null && super.collageInfo != null && super.collageInfo.imageIds != null
                && super.collageInfo.imageIds.length > 0) {
            posterInfo.collage = super.collageInfo;
        }
        if (posterInfo != null) {
            // Replacing a saved design: the old record and its file are deleted before the insert,
            // unless the design was just created from New.
            if (posterInfo.filePath != null && !posterInfo.filePath.equals("") && !designCreated && saveAllInfo) {
                LocalDatabase.getInstance().deleteDesign(posterInfo.label, posterInfo.filePath, "PRINT_POSTER_INFO");
                File f = new File(posterInfo.filePath);
                if (f.exists()) {
                    f.delete();
                }
            }

            designCreated = false;
            posterInfo.type = 0;
            if (path != null)
                posterInfo.filePath = path;

            // Each save gets a fresh random file name, even when it replaces an earlier record.
            String poster_id = PosterInfo.generateRandomHash();
            Log.e(logTag, " poster_id " + poster_id);

            posterInfo.fileName = poster_id;
            // The model id is stored in fontPath, and the two path lists by reference.
            posterInfo.fontPath = personalizedModel.id;
            posterInfo.textIds = imagePaths;
            posterInfo.elementIds = extraPaths;
            if (saveAllInfo) {
                LocalDatabase localDatabase = LocalDatabase.getInstance();
                int strResult =
                        localDatabase.insertPoster("PRINT_POSTER_INFO", posterInfo.fontPath,
                                posterInfo.filePath,
                                String.valueOf(posterInfo.color),
                                posterInfo.fontName,
                                posterInfo.fileName,
                                posterInfo.type,
                                posterInfo.getTextIds(),
                                posterInfo.getElementIds(),
                                posterInfo.backgroundPath,
                                posterInfo.thumbnailPath,
                                posterInfo.version);
                Log.e(logTag, " result " + strResult);
                // The model's flag turns false after a full save.
                designHolder.setFlag(personalizedModel.id, false);
            }
            // The new row is found by file path; its id ties the collage, sticker and text rows to
            // it.
            String posterInfoId = LocalDatabase.getInstance().getPosterAiByName(posterInfo.filePath, "PRINT_POSTER_INFO");
            if (posterInfo.collage != null && posterInfoId != null && saveAllInfo) {
                int rowID = LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", posterInfoId,
                        posterInfo.collage.getImageIds(), posterInfo.collage.getImageOrientation(),
                        posterInfo.collage.collageMode,
                        posterInfo.collage.captureRatio,
                        posterInfo.collage.angle,
                        posterInfo.collage.state,
                        posterInfo.collage.index,
                        posterInfo.collage.key,
                        posterInfo.collage.label,
                        posterInfo.collage.count,
                        posterInfo.collage.getImageMatrix("OCPortraitActivity"),
                        posterInfo.collage.toSparseString(posterInfo.collage
                                .layerSparseArray),
                        posterInfo.collage.toSparseString(posterInfo.collage
                                .materialSparseArray),
                        posterInfo.collage.toSparseString(posterInfo.collage
                                .borderSparseArray),
                        posterInfo.collage.toSparseString(posterInfo.collage
                                .textureSparseArray));
                Log.e(logTag, " result1 " + rowID);
            }
            if (posterInfo.propertyModels != null && posterInfo.propertyModels.size() > 0) {
                if (posterInfoId != null) {
                    if (saveAllInfo) {

                        // Column names differ from their content: string_transparency carries each
                        // matrix, name_posx the stroke colour, name_posy the text colour and
                        // offset the opacity; each builder goes to updateStickers in its parameter
                        // order.
                        StringBuilder string_uri = new StringBuilder();
                        StringBuilder string_fontName = new StringBuilder();
                        StringBuilder string_transparency = new StringBuilder();
                        StringBuilder name_posx = new StringBuilder();
                        StringBuilder name_posy = new StringBuilder();
                        StringBuilder assets_font_path = new StringBuilder();
                        StringBuilder size = new StringBuilder();
                        StringBuilder gravity = new StringBuilder();
                        StringBuilder text = new StringBuilder();
                        StringBuilder object_type = new StringBuilder();
                        StringBuilder z_index = new StringBuilder();
                        StringBuilder offset = new StringBuilder();
                        // each column holds the values of all stickers joined by "&&"
                        for (StickerPropertyModel propertyModel : posterInfo.propertyModels) {

                            // Every column uses the same rule: the first sticker is written bare
                            // and each later one is prefixed with "&&". Two stickers with uri a
                            // and b give "a&&b". A first value that prints as an empty string
                            // leaves the builder empty, so the next value gets no separator; the
                            // text, which may be empty, goes by object_type, which never is.
                            if (!string_uri.toString().equals("")) {
                                string_uri.append("&&");
                                string_uri.append(propertyModel.uri);

                            } else {
                                string_uri.append(propertyModel.uri);
                            }

                            if (!string_fontName.toString().equals("")) {
                                string_fontName.append("&&");
                                string_fontName.append(propertyModel.fontName);

                            } else {
                                string_fontName.append(propertyModel.fontName);
                            }

                            if (!string_transparency.toString().equals("")) {
                                string_transparency.append("&&");
                                string_transparency.append(propertyModel.matrix);

                            } else {
                                string_transparency.append(propertyModel.matrix);
                            }

                            if (!name_posx.toString().equals("")) {
                                name_posx.append("&&");
                                name_posx.append(propertyModel.strokeColor);

                            } else {
                                name_posx.append(String.valueOf(propertyModel.strokeColor));
                            }

                            if (!name_posy.toString().equals("")) {
                                name_posy.append("&&");
                                name_posy.append(propertyModel.textColor);

                            } else {
                                name_posy.append(String.valueOf(propertyModel.textColor));
                            }

                            if (!assets_font_path.toString().equals("")) {
                                assets_font_path.append("&&");
                                assets_font_path.append(propertyModel.assetsFontPath);

                            } else {
                                assets_font_path.append(propertyModel.assetsFontPath);
                            }

                            if (object_type.length() > 0) {
                                text.append("&&");
                                text.append(propertyModel.text);

                            } else {
                                text.append(propertyModel.text);
                            }

                            if (!object_type.toString().equals("")) {
                                object_type.append("&&");
                                object_type.append(propertyModel.objectType);

                            } else {
                                object_type.append(String.valueOf(propertyModel.objectType));
                            }

                            if (!gravity.toString().equals("")) {
                                gravity.append("&&");
                                gravity.append(propertyModel.gravity);

                            } else {
                                gravity.append(String.valueOf(propertyModel.gravity));
                            }

                            if (!size.toString().equals("")) {
                                size.append("&&");
                                size.append(propertyModel.size);

                            } else {
                                size.append(String.valueOf(propertyModel.size));
                            }

                            if (!z_index.toString().equals("")) {
                                z_index.append("&&");
                                z_index.append(propertyModel.order);

                            } else {
                                z_index.append(String.valueOf(propertyModel.order));
                            }

                            if (!offset.toString().equals("")) {
                                offset.append("&&");
                                offset.append(propertyModel.opacity);

                            } else {
                                offset.append(String.valueOf(propertyModel.opacity));
                            }

                            Log.e(logTag, " string_uri " + string_uri +
                                    " size " + size +
                                    " gravity " + gravity +
                                    " object_type " + object_type +
                                    " text " + text +
                                    " assets_font_path " + assets_font_path + " ");
                        }

                        int sticker_String =
                                LocalDatabase.getInstance().updateStickers("PRINT_POSTER_INFO", posterInfoId,
                                        string_uri.toString(),
                                        string_fontName.toString(),
                                        string_transparency.toString(),
                                        object_type.toString(),
                                        text.toString(),
                                        assets_font_path.toString(),
                                        size.toString(),
                                        name_posy.toString(),
                                        name_posx.toString(),
                                        gravity.toString(),
                                        null,
                                        null,
                                        z_index.toString(),
                                        offset.toString());
                        Log.e(logTag, " result1 " + sticker_String);
                    }

                }
            }
            if (posterInfo.textInfos != null && posterInfo.textInfos.size() > 0) {
                if (posterInfoId != null) {
                    if (saveAllInfo) {
                        // Text rows are tied to the poster by id plus 3000, so poster id "17"
                        // gives angle 3017 on each text; the id must be numeric.
                        ParsedIntApplier.applyParsedInt(posterInfoId, 3000, LocalDatabase.getInstance());

                        for (StickerTextInfo stickerTextInfo : posterInfo.textInfos) {
                            stickerTextInfo.angle = Integer.parseInt(posterInfoId) + 3000;
                            LocalDatabase.getInstance().insertStickerText(stickerTextInfo);
                        }
                    }
                }
            }
        }
        // The saved toast shows only after a full save.
        if (saveAllInfo) {

            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the design with its preview picture and calls callback when done. A design with no
     * background picture, sticker or text fails at once with a toast.
     */
    public final void savePoster(final ActionCallback callback) {
        if (!hasBackgroundImage &&
                (stickerViews == null || stickerViews.size() <= 0) &&
                (textViews == null || textViews.size() <= 0)
        ) {
            callback.onFailure();
            Toast.makeText(this, getString(R.string.cannot_save_blank), Toast.LENGTH_SHORT).show();
            return;
        }
        hideEditLayout();
        setStickerOptionsVisible(false);
        actionColorPickerHolder.setVisibility(View.GONE);
        prepareCapture();
        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetButtons();
                isCapturing = true;
                clearBorders();

                // these poster types are captured from the poster layout
                if (posterType == 239 ||
                        posterType == 240 ||
                        posterType == 243 ||
                        posterType == 256 ||
                        posterType == 258 ||
                        posterType == 259
                ) {
                    posterLayout.setBackgroundResource(R.color.transparent);
                    // Logo types capture posterLayout; afterwards the product image is reloaded
                    // from the product or the model, and the file is written with saveAllInfo
                    // true.
                    getCollageBitmap(new BitmapCallback() {
                        @Override
                        public void onBitmapReady(final Bitmap bitmap) {
                            if (btnStickers != null && btnStickers.getVisibility() == View.GONE) {
                                btnStickers.setVisibility(View.VISIBLE);
                            }

                            if (collageInfo != null) {
                                AppController.getInstance().imageLoader.displayImageWithCallback(collageInfo.imageUrl,
                                        null, 0, null, new ImageLoadListener());
                            } else {
                                if (personalizedModel.imageUrl != null &&
                                        !personalizedModel.imageUrl.equals("") &&
                                        NetworkUtils.isConnected()) {
                                    AppController.getInstance().imageLoader.displayImageWithCallback(personalizedModel.imageUrl,
                                            null, 0, null, new ImageLoadListener());
                                } else {
                                    loadDummyImage();
                                }
                            }


                            isCapturing = false;
                            String path0 = FileUtils
                                    .saveBitmapToPrivateFiles(OCPortraitActivity.this, bitmap,
                                            personalizedModel.previewName, null, collageInfo, 2, personalizedModel
                                    );
                            savePosterInfo(path0, true);
                            callback.onSuccess();

                            finishSave();
                        }
                    });
                } else {
                    // Other types capture the bottom area; type 218 reloads nothing afterwards.
                    backgroundImage.setBackgroundResource(R.color.transparent);
                    getBitmapFromView(new BitmapCallback() {
                        @Override
                        public void onBitmapReady(final Bitmap bitmap) {
                            if (btnStickers != null && btnStickers.getVisibility() == View.GONE) {
                                btnStickers.setVisibility(View.VISIBLE);
                            }

                            if (collageInfo != null) {
                                if (posterType != 218) {
                                    if (posterType == 226) {
                                        // Type 226 builds its preview URL from the first image
                                        // name, so collageInfo.images must hold at least one
                                        // entry.
                                        AppController.getInstance().imageLoader.displayImageWithCallback(
                                                "http://www.shop.example/" + "symbiotic/images/products/large-" + (collageInfo.images.get(0)),
                                                null, 0, null, new ImageLoadListener());


                                    } else {
                                        AppController.getInstance().imageLoader.displayImageWithCallback(collageInfo.subtitle,
                                                null, 0, null, new ImageLoadListener());
                                    }
                                }

                            } else if (posterType != 218) {
                                if (personalizedModel.imageUrl != null &&
                                        !personalizedModel.imageUrl.equals("") &&
                                        NetworkUtils.isConnected()) {
                                    AppController.getInstance().imageLoader.displayImageWithCallback(personalizedModel.imageUrl,
                                            null, 0, null, new ImageLoadListener());
                                } else {
                                    loadDummyImage();
                                }
                            }

                            isCapturing = false;
                            String path0 = FileUtils
                                    .saveBitmapToPrivateFiles(OCPortraitActivity.this, bitmap,
                                            personalizedModel.previewName, null, collageInfo, 2, personalizedModel
                                    );
                            savePosterInfo(path0, true);
                            callback.onSuccess();

                            finishSave();
                        }
                    });

                }
            }
        }, 300L);

    }

    /**
     * Only a previously selected picture sticker leaves edit mode; a selected text keeps its
     * border.
     */
    public final void setCurrentEdit(final StickerView myView) {
        Log.e(logTag, "setCurrentEdit Move 34");
        if (selectedView != null && selectedView instanceof StickerView) {
            ((StickerView) selectedView).setInEdit(Boolean.valueOf(false));
        }
        selectedView = myView;
        myView.setInEdit(Boolean.valueOf(true));
    }

    /**
     * Wraps the bitmap in an ImageTransform inside the background layout and routes its touches to
     * onTouch for move, pinch and twist. The pinch hint shows until its first touch.
     */
    public final void setBackgroundImage(Bitmap bitmap) {
        hasBackgroundImage = true;
        Log.e(logTag, "setBackgroundImageToPoster Move 47");

        ImageTransform imageTransform0 = new ImageTransform(OCPortraitActivity.this, bitmap,
                (RelativeLayout) findViewById(R.id.lyMainBackground));
        backgroundView = imageTransform0;
        Log.e(logTag, "selectItem Move 38");
        backgroundView = imageTransform0;
        backgroundView.view.setOnTouchListener(this);
        backgroundView.view.bringToFront();
        // The design stays over its background picture (hidden in background mode, it lets the
        // picture take the gestures there).
        canvasLayout.bringToFront();
        backgroundView.view.refreshDrawableState();
        setWaitScreenVisible(false);

        PreferencesProvider.getAppPreferences(this);
        findViewById(R.id.lyPinchZoom)
                .setOnTouchListener(new PinchZoomTouchListener());
        findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
    }

    /**
     * Restores saved layers; the thread only posts AddStickersRunnable to the UI thread, so every
     * view change happens there.
     */
    public class AddStickersThread extends Thread {

        public final HashMap<Integer, Object> stickerValues;

        public final ArrayList<StickerPropertyModel> stickerModels;

        // Restores the saved text and sticker layers in key order
        public class AddStickersRunnable implements Runnable {
            public final HashMap<Integer, Object> values;

            public Bitmap bitmap;

            public AddStickersRunnable(HashMap<Integer, Object> valueMap, ArrayList<StickerPropertyModel> list) {
                this.values = valueMap;

            }

            @Override
            public void run() {
                if (values != null && values.size() > 0) {
                    // Keys are sorted ascending, so lower saved z orders are added first and end
                    // up underneath.
                    ArrayList<Integer> order = new ArrayList<>(values.keySet());
                    Collections.sort(order);
                    for (int i = 0; i < order.size(); ++i) {
                        Object value = values.get(order.get(i));
                        // A text layer is added without a border; its properties also become the
                        // activity's current text settings, and textCounter counts restored texts.
                        if (value instanceof StickerTextInfo) {
                            final StickerTextInfo info = (StickerTextInfo) value;
                            AutofitTextRel stickerView = new AutofitTextRel(OCPortraitActivity.this);
                            canvasLayout.addView(stickerView);
                            clearButton.setVisibility(0);

                            selectedView = stickerView;
                            textViews.add(stickerView);

                            stickerView.setTextInfo(info, false);

                            stickerView.setId(View.generateViewId());
                            stickerView.applyScale(1, 1);
                            stickerView.listener = OCPortraitActivity.this;
                            stickerView.setBorderVisibility(false);

                            textLabel = info.fontPath;
                            textColor = info.color;
                            textPaddingX = info.paddingX;
                            textPaddingY = info.paddingY;
                            textOpacity = info.opacity;
                            textFontId = info.fontId;
                            textAlpha = info.alpha;
                            textScale = info.scale;
                            backgroundColor = info.type;
                            textCounter++;

                        } else if (value instanceof StickerPropertyModel) {
                            StickerPropertyModel sticker = (StickerPropertyModel) value;
                            // A sticker whose bitmap cannot be loaded from its uri is skipped
                            // without notice.
                            bitmap = BitmapLoader.getInstance().getBitmap(sticker.uri);
                            Log.e(logTag, StringUtils.newBuilder(" AddStickerViewThread C01581 Move 10 val$bitmap ").append(bitmap).toString());
                            if (this.bitmap != null) {
                                Float scale = 4f;
                                Log.e(logTag, "addStickerView Move 33");
                                StickerView stickerView = new StickerView(OCPortraitActivity.this, scale, sticker.stickerType, sticker.stickerData);
                                stickerView.setWidthHeightOfHolderLay(holderWidth, holderHeight);
                                stickerView.setBitmap(bitmap, sticker);
                                stickerView.setImageuri(sticker.uri);
                                stickerView.setOperationListener(new StickerEventListener(stickerView));
                                stickerView.setScreenPadding(screenPaddingX, screenPaddingY);
                                stickerView.setTextProperty(sticker.textColorStroke, sticker.textColor, sticker.fontName, sticker.textGravity, sticker.textSize, sticker.textContent);
                                stickerView.stickerIndex = nextStickerIndex;
                                StickerLayoutUtils.addStickerToLayout(-1, -1, canvasLayout, stickerView);
                                clearButton.setVisibility(0);
                                stickerViews.add(stickerView);
                                nextStickerIndex++;
                                // Each restored sticker becomes selected and edited in turn, so
                                // the last one stays in edit mode.
                                selectedView = stickerView;
                                previewImage.setImageBitmap(stickerView.getBitmap());
                                setCurrentEdit(stickerView);
                            }
                        }
                    }
                }
                // The wait screen hides once all layers are in.
                setWaitScreenVisible(false);
            }
        }

        public AddStickersThread(HashMap<Integer, Object> values, ArrayList<StickerPropertyModel> models) {
            this.stickerModels = models;
            this.stickerValues = values;
        }

        @Override
        public void run() {
            runOnUiThread(new AddStickersRunnable(stickerValues, stickerModels));
        }
    }

    /**
     * Puts a saved background picture (from loadSavedPoster) on the background layout as a
     * drawable; failures only hide the wait screen.
     */
    public class BackgroundLoadListener implements ImageLoadingListener {
        public void onLoadingStarted(String str, View view) {
            Log.e(logTag, "Move 23");
        }

        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                hasCustomBackground = true;
                findViewById(R.id.lyMainBackground).setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }

        public void onLoadingFailed(String str, View view, LoadFailReason failReason) {
            setWaitScreenVisible(false);
            Log.e(logTag, "Move 24");
        }

        public void onLoadingCancelled(String str, View view) {
            setWaitScreenVisible(false);
            Log.e(logTag, "Move 22");
        }
    }

    /**
     * Loads a preset background and hands it to setBackgroundImage, which also hides the wait
     * screen.
     */
    public class BitmapLoadListener implements ImageLoadingListener {
        public void onLoadingStarted(String str, View view) {
            Log.e(logTag, "Move 23");
        }

        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                setBackgroundImage(bitmap);
            }
        }

        public void onLoadingFailed(String str, View view, LoadFailReason failReason) {
            setWaitScreenVisible(false);
            Log.e(logTag, "Move 24");
        }

        public void onLoadingCancelled(String str, View view) {
            setWaitScreenVisible(false);
            Log.e(logTag, "Move 22");
        }
    }

    /**
     * Turns a loaded picture into a sticker at scale 4, with the loaded URI as its path; the wait
     * screen hides in every outcome.
     */
    public class StickerImageLoadListener implements ImageLoadingListener {

        public StickerImageLoadListener(boolean z) {

        }

        @Override
        public void onLoadingStarted(String str, View view) {
        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            if (bitmap != null) {
                Float scale = 4f;
                addStickerView(bitmap, scale, str);
            }
            setWaitScreenVisible(false);
            Log.e(logTag, "onLoadingComplete Move 27");
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason failReason) {
            setWaitScreenVisible(false);
            Log.e(logTag, "onLoadingFailed Move 26");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            setWaitScreenVisible(false);
            Log.e(logTag, "onLoadingCancelled Move 28");
        }
    }

    /**
     * Reacts to one picture sticker's buttons; sticker is the view this listener was made for.
     */
    public class StickerEventListener implements StickerView.OperationListener {
        public final StickerView sticker;

        public StickerEventListener(StickerView stickerView) {
            this.sticker = stickerView;
        }

        /**
         * Release selects this sticker: the edit layout closes, the previous text or sticker is
         * deselected, and the sticker options open.
         */
        @Override
        public void onStickerReleased(StickerView stickerView) {
            if (OCPortraitActivity.this.editLayout.getVisibility() == View.VISIBLE) {
                OCPortraitActivity.this.editLayout.setVisibility(View.GONE);
            }

            if (selectedView instanceof AutofitTextRel) {
                ((AutofitTextRel) selectedView).setBorderVisibility(false);
            } else if (selectedView instanceof StickerView) {
                ((StickerView) selectedView).setInEdit(false);
            }

            Log.e(logTag, "onEdit Move 19");
            selectedView = stickerView;
            OCPortraitActivity.this.currentSticker = stickerView;
            OCPortraitActivity.this.currentSticker.setInEdit(true);
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
            }
            OCPortraitActivity.this.setStickerOptionsVisible(true);
        }

        @Override
        public void onTopClicked(StickerView stickerView) {
            OCPortraitActivity.this.currentSticker = stickerView;
            OCPortraitActivity.this.showActionsTopBottom();
            if (tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDoubleTap2() {

        }

        /**
         * Delete works on the sticker this listener belongs to: its holder, its picture path in
         * extraPaths, its list entry and its view all go.
         */
        @Override
        public void onDeleteClicked(StickerView stickerView) {
            Log.e(logTag, "onDeleteClick Move 18");
            StickerHolder item = findStickerHolder(OCPortraitActivity.this, sticker);
            if (item != null) {
                collageItems.remove(item);
            }
            StickerView sticker2 = this.sticker;
            if (sticker2 != null) {
                ArrayList<String> fileProps = OCPortraitActivity.this.extraPaths;
                OCPortraitActivity.this.addExtraView(fileProps, sticker2, true);
                OCPortraitActivity.this.extraPaths = fileProps;
            }
            OCPortraitActivity.this.stickerViews.remove(this.sticker);
            if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                clearButton.setVisibility(8);
            }
            OCPortraitActivity.this.canvasLayout.removeView(this.sticker);
            OCPortraitActivity.this.previewImage.setVisibility(8);
            OCPortraitActivity.this.optionsContainer.setVisibility(8);
            OCPortraitActivity.this.stickerActionScroll.setVisibility(8);
            OCPortraitActivity.this.closeButton.setVisibility(8);
            OCPortraitActivity.this.hideActions();
        }

        /**
         * Flag 1 registers the sticker's text once in collageItems and refreshes the layers list;
         * any other flag sends the picture to the image editor and removes the sticker as delete
         * does.
         */
        @Override
        public void onEditClicked(StickerView stickerView, int editTextFlag) {
            Log.e(logTag, "onEditTextClic Move 21");
            if (editTextFlag == 1) {
                if (findStickerHolder(OCPortraitActivity.this, stickerView) != null) {
                    refreshCanvas(OCPortraitActivity.this.canvasLayout);
                } else {
                    DebugLog.log(StringUtils.newBuilder("stickerView colorStroke "), stickerView.textSize, logTag);
                    DebugLog.log(StringUtils.newBuilder("stickerView colorText "), stickerView.textColor, logTag);
                    DebugLog.log(StringUtils.newBuilder("stickerView assets_font_path "), stickerView.fontName, logTag);
                    DebugLog.log(StringUtils.newBuilder("stickerView gravity "), stickerView.textColor, logTag);
                    Log.e(logTag, StringUtils.newBuilder("stickerView size ").append(stickerView.textSize).toString());
                    Log.e(logTag, StringUtils.newBuilder("stickerView text ").append(stickerView.textContent).toString());
                    StickerHolder stickerHolder = new StickerHolder(stickerView.textContent, stickerView.textColor);
                    stickerHolder.stickerView = stickerView;
                    collageItems.add(stickerHolder);
                    refreshCanvas(OCPortraitActivity.this.canvasLayout);
                }
            } else {
                AppController.getInstance().bitmap = stickerView.getBitmap();
                ImageEditor_Activity.startEditor(OCPortraitActivity.this, "", "Sticker", 3, posterType, "0", 1501);
                Log.e(logTag, "onDeleteClick Move 18");
                StickerHolder item = findStickerHolder(OCPortraitActivity.this, sticker);
                if (item != null) {
                    collageItems.remove(item);
                }
                StickerView sticker2 = this.sticker;
                if (sticker2 != null) {
                    ArrayList<String> fileProps = OCPortraitActivity.this.extraPaths;
                    OCPortraitActivity.this.addExtraView(fileProps, sticker2, true);
                    OCPortraitActivity.this.extraPaths = fileProps;
                }
                OCPortraitActivity.this.stickerViews.remove(this.sticker);
                if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                    clearButton.setVisibility(8);
                }
                OCPortraitActivity.this.canvasLayout.removeView(this.sticker);
                OCPortraitActivity.this.hideActions();
            }
        }

        @Override
        public void onZoomThreshold(StickerView stickerView) {
            OCPortraitActivity.this.currentSticker = stickerView;
            // The animator set is built only once and then reused. Its end listener restarts it,
            // so once started the button keeps fading out for 1000 ms and back in for 1000 ms until
            // it is cancelled.
            if (OCPortraitActivity.this.animatorSet == null) {
                // Fade the resize button out and in, repeating until cancelled
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(closeResizeButton, "alpha", 1f, 0f);
                fadeOut.setDuration(1000);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(closeResizeButton, "alpha", 0f, 1f);
                fadeIn.setDuration(1000);
                OCPortraitActivity.this.animatorSet = new AnimatorSet();
                OCPortraitActivity.this.animatorSet.play(fadeIn).after(fadeOut);
                OCPortraitActivity.this.animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animatorSet.start();
                    }
                });
            }
            if (OCPortraitActivity.this.animatorSet != null) {
                OCPortraitActivity.this.closeResizeButton.setVisibility(View.VISIBLE);
                OCPortraitActivity.this.fadeLayout.setVisibility(View.VISIBLE);
                OCPortraitActivity.this.animatorSet.start();
            }
        }
    }

    public class ImageLoadListener implements ImageLoadCallback2 {
        /**
         * Start hides the wait screen and loads the placeholder.
         */
        @Override // unnamed.ImageLoadCallback2
        public void onStart2() {
            setWaitScreenVisible(false);
            loadDummyImage();
        }

        @Override // unnamed.ImageLoadCallback2
        public void onComplete() {
            setWaitScreenVisible(true);
        }

        /**
         * A loaded image's width and height become the poster proportion (scaleValue and
         * lastHeightRatio), which applyPosterSize and the bottom capture use.
         */
        @Override // unnamed.ImageLoadCallback2
        public void onImageReady(Bitmap bitmap) {
            if (bitmap != null) {
                imageLoaded = true;
                scaleValue = bitmap.getWidth();
                lastHeightRatio = bitmap.getHeight();
                Log.e(OCPortraitActivity.this.logTag,
                        StringBuilderFactory.create("onLoadingComplete  ---loadedImage--").append(bitmap.getHeight())
                                .append(" ").append(bitmap.getWidth()).toString());
            }
            setWaitScreenVisible(false);
            if (bitmap != null) {
                int type = posterType;
                // Where the image goes by type: 239, 240, 243 and 256 set it as the logo's
                // background, 258 and 259 as the logo's image, and all others as the product
                // image's background.
                if (type != 239 && type != 240 && type != 243 && type != 256) {
                    if (type != 258 && type != 259) {
                        ImageView targetImage = backgroundImage;
                        Resources resources = getResources();
                        targetImage.setBackground(new BitmapDrawable(resources, bitmap));
                    } else {
                        // Scale the loaded image relative to the screen width
                        AppCompatImageView targetImage = logoImage;
                        Resources resources = getResources();
                        Log.e(OCPortraitActivity.this.logTag, "getResizedBitmap Move 64");
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        Log.e(OCPortraitActivity.this.logTag, "getResizedBitmap " + width + " height0 " + height);
                        Display defaultDisplay = getWindowManager().getDefaultDisplay();
                        Point point = new Point();
                        defaultDisplay.getSize(point);
                        double screenWidth = point.x;
                        StringBuilder builder = StringBuilderFactory.create("getResizedBitmap ")
                                .append((int) (screenWidth * 1.8)).append(" height0 ");
                        double scaledHeightBase = point.x * height;
                        double bitmapHeight = height;
                        DebugLog.log(builder, (int) (scaledHeightBase * 1.8 / bitmapHeight),
                                OCPortraitActivity.this.logTag);
                        int currentType = posterType;
                        // The height multiplies and divides by the same bitmap height, so both
                        // sides come out at 1.7 times the display width: on a 1080 px screen the
                        // image becomes 1836×1836.
                        if (currentType == 259 || currentType == 258) {
                            int displayWidth = point.x;
                            double newWidth = displayWidth;
                            double newHeightBase = displayWidth * height;
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (newWidth * 1.7),
                                    (int) (newHeightBase * 1.7 / bitmapHeight), false);
                        }
                        targetImage.setImageDrawable(new BitmapDrawable(resources, bitmap));
                    }
                } else {
                    ImageView targetImage = logoImage;
                    Resources resources = getResources();
                    targetImage.setBackground(new BitmapDrawable(resources, bitmap));
                }
            } else {
                loadDummyImage();
            }
            // A layout pass follows so applyPosterSize refits the poster to the new proportion.
            getPosterSize(new PosterSizeCallback() {
                @Override // unnamed.PosterSizeCallback
                public void onSizeReady() {
                }
            });
        }
    }

    /**
     * Runs once, on the creator layout's next layout pass.
     */
    public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public PosterSizeCallback redirectCallback;

        public LayoutReadyListener(PosterSizeCallback callback) {
            this.redirectCallback = callback;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {

            Log.e(OCPortraitActivity.this.logTag, "onGlobalLayout Move 9");
            OCPortraitActivity.this.creatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Type 218 takes its proportion from the product's imageUrl split on '#', or the
            // default string.
            if (OCPortraitActivity.this.posterType == 218) {
                List<String> coordList;

                if (collageInfo != null) {
                    String imageUrl = collageInfo.imageUrl;
                    if (imageUrl == null || imageUrl.equals("")) {
                        coordList = Arrays.asList("513,678#1500,1500#807,807".split("#"));
                    } else {
                        coordList = Arrays.asList(collageInfo.imageUrl.split("#"));
                    }
                } else {
                    coordList = Arrays.asList("513,678#1500,1500#807,807".split("#"));
                }
                parseCoordinates(coordList);
            }
            OCPortraitActivity OCPortraitActivity = OCPortraitActivity.this;
            OCPortraitActivity.applyPosterSize(OCPortraitActivity.defaultItemId);
            this.redirectCallback.onSizeReady();
        }
    }

    /**
     * Captures posterLayout: the bitmap is made on the worker at the layout's size with density
     * 300, drawing happens on the UI thread, and the callback runs there. A failure, such as
     * createBitmap rejecting a zero size, shows an error dialog instead.
     */
    public class PrimaryCaptureThread extends Thread {
        public final BitmapCallback resultCallback;

        public PrimaryCaptureThread(final BitmapCallback callback) {
            resultCallback = callback;
            Log.e(OCPortraitActivity.this.logTag, "AnonymousClass15 Move 4");
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            try {
                Log.e(OCPortraitActivity.this.logTag, "AnonymousClass15 Move 5");
                final Bitmap returnedBitmap = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
                returnedBitmap.setDensity(300);
                Log.e(OCPortraitActivity.this.logTag, "Postre  width " + posterLayout.getWidth() + " height " + posterLayout.getHeight());
                runOnUiThread(new PrimaryCaptureDrawRunnable(new Canvas(returnedBitmap), returnedBitmap));
            } catch (Exception e) {
                runOnUiThread(new PrimaryCaptureErrorRunnable());
            }
        }

        public class PrimaryCaptureErrorRunnable implements Runnable {
            public PrimaryCaptureErrorRunnable() {
            }

            @Override // java.lang.Runnable
            public void run() {
                Log.e(OCPortraitActivity.this.logTag, "Move 3");
                setWaitScreenVisible(false);
                FileUtils.showErrorDialog(OCPortraitActivity.this);
            }
        }

        public class PrimaryCaptureDrawRunnable implements Runnable {
            public final Canvas drawCanvas;

            public final Bitmap snapshot;

            public PrimaryCaptureDrawRunnable(final Canvas canvas, final Bitmap bitmap) {
                Log.e(OCPortraitActivity.this.logTag, "Move 1");
                @SuppressLint("WrongThread") Canvas canvas2 = canvas;
                this.drawCanvas = canvas2;
                @SuppressLint("WrongThread") Bitmap bitmap2 = bitmap;
                this.snapshot = bitmap2;
            }

            @Override // java.lang.Runnable
            public void run() {
                Log.e(OCPortraitActivity.this.logTag, "Move 2");
                if (stickerViews != null && stickerViews.size() > 0) {
                    Iterator<View> it2 = stickerViews.iterator();
                    while (it2.hasNext()) {
                        View next = it2.next();
                        // Locked stickers are unlocked before drawing and stay unlocked
                        // afterwards.
                        if ((next instanceof StickerView) && ((StickerView) next).getLocked()) {
                            ((StickerView) next).setLocked(false);
                        }
                    }
                }
                posterLayout.draw(this.drawCanvas);
                resultCallback.onBitmapReady(this.snapshot);
            }
        }
    }

    /**
     * Captures bottomLayout the same way as PrimaryCaptureThread.
     */
    public class SecondaryCaptureThread extends Thread {
        public final BitmapCallback resultCallback;

        public SecondaryCaptureThread(final BitmapCallback callback) {
            resultCallback = callback;
            Log.e(OCPortraitActivity.this.logTag, "AnonymousClass14 Move 4");
        }

        @Override
        public void run() {
            try {
                Log.e(OCPortraitActivity.this.logTag, "AnonymousClass14 Move 5");
                final Bitmap returnedBitmap = Bitmap.createBitmap(bottomLayout.getWidth(), bottomLayout.getHeight(), Bitmap.Config.ARGB_8888);
                returnedBitmap.setDensity(300);
                Log.e(OCPortraitActivity.this.logTag, "Postre  width " + bottomLayout.getWidth() + " height " + bottomLayout.getHeight());
                runOnUiThread(new SecondaryCaptureDrawRunnable(new Canvas(returnedBitmap), returnedBitmap));
            } catch (Exception e) {
                runOnUiThread(new SecondaryCaptureErrorRunnable());
            }
        }

        public class SecondaryCaptureErrorRunnable implements Runnable {
            public SecondaryCaptureErrorRunnable() {
            }

            @Override
            public void run() {
                Log.e(OCPortraitActivity.this.logTag, "Move 3");
                setWaitScreenVisible(false);
                FileUtils.showErrorDialog(OCPortraitActivity.this);
            }
        }

        public class SecondaryCaptureDrawRunnable implements Runnable {
            public final Canvas drawCanvas;
            public Bitmap snapshot;

            public SecondaryCaptureDrawRunnable(final Canvas canvas, Bitmap bitmap) {
                Log.e(OCPortraitActivity.this.logTag, "Move 1");
                drawCanvas = canvas;
                snapshot = bitmap;
            }

            @Override
            public void run() {
                Log.e(OCPortraitActivity.this.logTag, "Move 2");
                if (stickerViews != null && stickerViews.size() > 0) {
                    Iterator<View> it2 = stickerViews.iterator();
                    while (it2.hasNext()) {
                        View next = it2.next();
                        if ((next instanceof StickerView) && ((StickerView) next).getLocked()) {
                            ((StickerView) next).setLocked(false);
                        }
                    }
                }
                bottomLayout.draw(this.drawCanvas);
                StringBuilderFactory.create("run: this.val$returnedBitmap ").append(snapshot);
                // Resizes the drawn bar to the dimensions of the last loaded image: scaleValue
                // holds its width and lastHeightRatio its height, despite the names. If no image
                // has loaded yet both are 0.0, the casts give 0, and the bar keeps its drawn size.
                if ((int) scaleValue > 0 && (int) lastHeightRatio > 0) {
                    snapshot = Bitmap.createScaledBitmap(snapshot, (int) scaleValue, (int) lastHeightRatio, true);
                }
                resultCallback.onBitmapReady(snapshot);
            }
        }
    }

    /**
     * Swatch list; each colour is a decimal ARGB string parsed with Integer.parseInt, so
     * "-16777216" shows opaque black.
     */
    public static class ColorAdapter extends RecyclerView.Adapter {

        public List<String> colors = Collections.emptyList();

        public final ColorSelectListener itemClickListener;

        public ColorAdapter(List<String> colorList, Context context, ColorSelectListener clickListener) {
            colors = colorList;
            itemClickListener = clickListener;
        }

        @Override
        public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false);
            return new ColorAdapter.ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ColorAdapter.ColorViewHolder colorViewHolder = (ColorAdapter.ColorViewHolder) viewHolder;

            ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(colors.get(position)));
            colorViewHolder.colorSwatch.setImageDrawable(colorDrawable);
            // Clicks go to a separate top-level listener class given the adapter and position.
            colorViewHolder.colorSwatch.setOnClickListener(new com.valteno.universalmarketingmockup.print.activity.StickerItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorSwatch;

            public ColorViewHolder(View view) {
                super(view);
                this.colorSwatch = view.findViewById(R.id.imageview_color);
            }
        }
    }

    /**
     * Clears every selection mark and closes the sticker options and the collage context menu.
     */
    public void clearSelection() {
        guidelines.setVisibility(View.GONE);
        if (stickerViews != null && stickerViews.size() > 0) {
            for (View view : stickerViews) {
                StickerView stickerView = (StickerView) view;
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
        }
        hideEditLayout();
        setStickerOptionsVisible(false);
        bottomPanel.setVisibility(View.GONE);
    }

    /**
     * Same as highlightToolButton.
     */
    public final void selectTextTool(int selectedId) {
        for (View button : controlButtons) {
            if (button.getId() == selectedId) {
                button.setBackgroundResource(R.color.green_pressed);
            } else {
                button.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * Both forms reset the canvas through the base class; the no-argument form passes true.
     */
    public final void clearCollage() {
        resetCanvas(true);
    }

    public final void clearCollage(boolean all) {
        resetCanvas(all);
    }

    /**
     * Redraws the collage only when redraw is set and a collage view exists.
     */
    public final void updateCollage(boolean redraw) {
        if (redraw && collageView != null) {
            collageView.invalidate();
        }
    }

    public final void refreshCollage() {
        if (collageView != null) {
            collageView.invalidate();
        }
    }

    /**
     * Fits the poster into the creator area with the proportions read from the product's
     * coordinates (scaleValue by lastHeightRatio), centred, and keeps its place for the collage.
     */
    public final void applyPosterSize(String itemId) {
        Log.e(logTag, "applyPosterSize " + itemId);
        int areaWidth = creatorLayout.getWidth();
        int areaHeight = creatorLayout.getHeight();
        // Before layout, or before any proportion is known, it returns early and firstLaunch stays
        // set for a later call.
        if (areaWidth <= 0 || areaHeight <= 0 || scaleValue <= 0 || lastHeightRatio <= 0) {
            return;
        }
        // Example: area 1080×1500 with 807 by 807 gives ratio 1.0 and a 1080×1080 poster at top
        // margin 210; in a 1080×900 area the height caps at 900, the width becomes 900 and the
        // left margin 90.
        double ratio = lastHeightRatio / scaleValue;
        int width = areaWidth;
        int height = (int) (width * ratio);
        if (height > areaHeight) {
            height = areaHeight;
            width = (int) (height / ratio);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins((areaWidth - width) / 2, (areaHeight - height) / 2, 0, 0);
        posterLayout.setLayoutParams(params);
        canvasWidth = width;
        canvasHeight = height;
        // Picture stickers fit the print area under these names.
        screenWidth = holderWidth = width;
        screenHeight = holderHeight = height;
        collageLeft = (areaWidth - width) / 2;
        collageTop = (areaHeight - height) / 2;
        collageWidth = width;
        collageHeight = height;
        // The first time the poster has a size, the poster under key 0 (or a fresh one) is put
        // on screen, as the landscape screen does with its first-layout flag.
        if (firstLaunch) {
            firstLaunch = false;
            loadSavedPoster();
        }
    }

    /** Starts with the sticker options closed (runs before the canvas is looked up). */
    public final void setupOptionPanels() {
        setStickerOptionsVisible(false);
    }

    public final void finishSave() {
        isCapturing = false;
        setWaitScreenVisible(false);
    }

    /**
     * Reloads the layers list only while it is showing.
     */
    public final void refreshCanvas(RelativeLayout layout) {
        if (layerList != null && layerList.isVisible()) {
            layerList.loadLayers(layout);
        }
    }

    /**
     * Opens the text screen for a new text on the given layout, with the defaults of the last
     * text.
     */
    public final void resetSelection(RelativeLayout layout) {
        editingText = false;
        Intent intent = new Intent(OCPortraitActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        // A new text's 200 dp box starts in the middle of the layout.
        bundle.putFloat("X", layout.getWidth() / 2 - BitmapUtils.dpToPx(OCPortraitActivity.this, 100));
        bundle.putFloat("Y", layout.getHeight() / 2 - BitmapUtils.dpToPx(OCPortraitActivity.this, 100));
        bundle.putString("fontName", defaultFontName);
        bundle.putInt("tColor", defaultTextColor);
        bundle.putInt("tAlpha", defaultTextAlpha);
        bundle.putInt("shadowColor", defaultShadowColor);
        bundle.putInt("shadowProg", defaultShadowProgress);
        bundle.putString("bgDrawable", defaultBgDrawable);
        bundle.putInt("bgColor", backgroundColor);
        bundle.putInt("bgAlpha", defaultBgAlpha);
        bundle.putFloat("rotation", defaultRotation);
        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    /**
     * Keeps the list of picture paths in use up to date: adds the sticker's picture, or with
     * remove set takes it out.
     */
    public void addExtraView(ArrayList<String> paths, StickerView sticker, boolean remove) {
        // The sticker's imageUri is the key; removal drops only the first equal entry, and adding
        // skips one already listed.
        if (remove) {
            paths.remove(sticker.imageUri);
        } else if (!paths.contains(sticker.imageUri)) {
            paths.add(sticker.imageUri);
        }
    }
}
