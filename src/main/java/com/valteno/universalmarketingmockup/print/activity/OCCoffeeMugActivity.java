package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.GsonBuilder;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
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
import unnamed.ImageLoader;
import unnamed.ImageTransform;
import unnamed.LocalDatabase;
import unnamed.LogHelper;
import unnamed.ParsedIntApplier;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.StickerHolder;
import unnamed.StickerModelFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import java.lang.reflect.Type;
import java.util.Arrays;
import unnamed.ActionCallback;
import unnamed.BitmapCallback;
import unnamed.ConfirmDialog;
import unnamed.DesignLoader;
import unnamed.FontListAdapter;
import unnamed.FontSelectionListener;
import unnamed.LoadCallback;
import unnamed.MoveGestureDetector;
import unnamed.NetworkUtils;
import unnamed.Product;
import unnamed.StickerLayoutUtils;
import unnamed.StringBuilderUtil;
import unnamed.StringUtils;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import unnamed.PosterSizeCallback;
import unnamed.RotateGestureDetector;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.fragment.app.FragmentManager;
import com.valteno.universalmarketingmockup.print.views.TextViewSecondaryNoResize;
import java.io.IOException;
import unnamed.BitmapUtils;
import unnamed.DialogHolder;
import unnamed.ExitDialogListener;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import unnamed.StringBuilderFactory;
import unnamed.StringJoiner;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import androidx.fragment.app.Fragment;
import unnamed.FontPickerFragment;
import unnamed.FontPickerFragment2;
import unnamed.InstructionsFragment;
import unnamed.LayerListFragment;
import unnamed.BundleUtil;
import android.os.SystemClock;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.AppUtils;
import unnamed.TextUtil;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.Objects;
import unnamed.ColorModel;
import unnamed.ContextColors;
import unnamed.MoveUpAction;
import unnamed.JoystickView;
import unnamed.MoveDownAction;
import unnamed.ProductFetcher;
import unnamed.FontItemClickListener;
import unnamed.PersonalizedImageCallback;
import unnamed.ResetListClickListener;
import unnamed.CouponCallback;
import unnamed.JoystickTouchListener;
import unnamed.ColorSelectListener;
import unnamed.MoveLeftAction;
import unnamed.MoveRightAction;
import unnamed.AppConfig;
import unnamed.RepeatTouchListener;
import unnamed.ColorChangeListener;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ListView;
import unnamed.PreferencesProvider;
import unnamed.ResourceReleaser;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import java.util.Collections;
import unnamed.BaseDialogFragment;
import unnamed.BitmapLoader;
import unnamed.LoadFailReason;
import unnamed.ImageLoadingListener;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.Display;
import unnamed.AspectCalculator;
import unnamed.ActivityClickListener;
import unnamed.DelimitedStringBuilder;
import unnamed.DebugLog;
import unnamed.ImageLoadCallback2;
import unnamed.LogUtils;
import unnamed.ViewInflater;

public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener
{
    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ViewHolder() {
        }
    }

    /**
     * Pinch handler for the background picture, created in onCreate and fed by onTouch. It only
     * changes backgroundEditor.scale; the matrix built from that value is applied afterwards in
     * onTouch.
     */
    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        PinchZoomListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            OCCoffeeMugActivity activity = OCCoffeeMugActivity.this;
            // With no background picture there is nothing to scale. Returning false reports the
            // event as not handled, so ScaleGestureDetector keeps accumulating the factor until a
            // later call returns true.
            if (activity.backgroundEditor == null) {
                return false;
            }
            Log.e(activity.logTag, "onScale Move 15");
            ImageTransform imageTransform = OCCoffeeMugActivity.this.backgroundEditor;
            // The running scale is multiplied by this step's factor and then clamped to the range
            // 0.1 to 10. For example, 8 × 1.5 = 12 becomes 10, and 0.2 × 0.4 = 0.08 becomes 0.1.
            imageTransform.scale *= scaleGestureDetector.getScaleFactor();
            ImageTransform imageTransform2 = OCCoffeeMugActivity.this.backgroundEditor;
            imageTransform2.scale = Math.max(0.1f, Math.min(imageTransform2.scale, 10.0f));
            return true;
        }
    }

    /**
     * Static, so the list outlives a single activity instance. It gathers preset file names and
     * font labels used in the design, and savePosterInfo stores this same list object as the
     * poster's elementIds. onCreate replaces it with a new empty list, and New and resetPoster
     * clear it.
     */
    public static ArrayList<String> fontHistory = new ArrayList<String>();
    public View addImageLayout;
    public View editOptionsView;
    /**
     * The text* fields from here to textCount record the style of the most recent text restored by
     * AddStickersRunnable; textCount counts how many texts it restored.
     */
    public String textLabel;
    public int textPaddingX;
    public int textPaddingY;
    public int textOpacity;
    public String textFontId;
    public float textScale;
    public int textCount;
    /**
     * Written by PosterLayoutListener, first from the aspect ratio and then recomputed as the
     * container size minus the margins.
     */
    public int posterWidth;
    public int posterHeight;
    /**
     * The four poster-frame margins computed by PosterLayoutListener. They are reused by
     * applyPosterBounds when a new product image has loaded.
     */
    public int marginTop;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;
    public boolean posterModified;
    public boolean backgroundChanged;
    /**
     * Set when loadSavedPoster restores a plain background colour instead of a picture.
     */
    public boolean backgroundColorSet;
    public View bottomOptionsView;
    public View collageActionsLayout;
    /**
     * Read by saveAndPreviewPoster, which copies every value not already in collagePaths into that
     * list before capturing.
     */
    public SparseArray<String> collageImagePaths;
    public View collageLayout;
    public View collageOptionsLayout;
    public ArrayList<View> collageViews;
    public boolean colorChanged;
    /**
     * Style a new text starts from. Case 908 of onActivityResult updates these from each text
     * result, and openTextInput sends them to TextActivity.
     */
    public String currentFontName;
    public int currentTextColor;
    public int currentTextAlpha;
    public int currentShadowColor;
    public int currentShadowProgress;
    public String currentBgDrawable;
    public int currentBgAlpha;
    public float currentRotation;
    /**
     * Set by selectView; showTextOptions compares it with lastTouchedView to decide whether to
     * show borderFrame.
     */
    public View currentTouchedView;
    public View lastTouchedView;
    /**
     * btn_up_down1 copies defaultPanelHeight into panelHeight before relaying out bgLayout.
     */
    public int defaultPanelHeight;
    public int panelHeight;
    /**
     * True after setBackgroundImage and false after removeBackground. captureCollage and
     * saveCollage read it when deciding whether the design is blank.
     */
    public boolean hasBackgroundImage;
    /**
     * Read by captureCollage; together with hasBackgroundImage and the two view lists it decides
     * whether there is anything to render.
     */
    public boolean hasCollage;
    /**
     * Print-area size handed to each new StickerView. PosterLayoutListener copies it from the
     * poster size, so until the first layout pass both values are 0.
     */
    public int holderWidth;
    public int holderHeight;
    public View imageContextLayout;
    public View imageOptionsLayout;
    /**
     * Raised while saveCollage captures, and lowered again in its capture callback and in
     * onSaveFinish.
     */
    public boolean isSaving;
    /**
     * Last bitmap decoded from an editor result path in case 1501 of onActivityResult.
     */
    public Bitmap loadedBitmap;
    public View optionsPanel;
    public View previewPanel;
    public boolean posterReset;
    public ImageButton redMugButton;
    public boolean reloadPending;
    /**
     * shadowRadius is only read and written by the shadow button, which sets it to 10 the first
     * time. This makes the first-use default a one-off for the life of the activity.
     */
    public int shadowColor;
    public int shadowRadius;
    public View startLayout;
    /**
     * Style of the currently selected text, loaded by selectView and partly updated by the colour
     * setters and sliders.
     */
    public int textAlpha;
    public int textBgAlpha;
    public String textBgAlphaValue;
    public String textBgDrawable;
    public int textColor;
    public String textFont;
    public float textRotation;
    public int textShadowColor;
    public int textShadowProgress;
    public LinearLayout toolPanel;
    public ImageButton closeButton;
    public LinearLayout optionPanel;
    public SeekBar sizeSeekBar;
    public RelativeLayout mainLayout;
    public FrameLayout contentFrame;
    public RelativeLayout editorLayout;
    public ImageButton doneButton;
    public LinearLayout menuPanel;
    public HorizontalScrollView toolScrollView;
    public ArrayAdapter<View> viewAdapter;
    public Button textButton;
    public int viewWidth;
    public Button stickerButton;
    public Button photoButton;
    public Button backgroundButton;
    public Button fontButton;
    public int viewHeight;
    public Button colorButton;
    public int selectedPosition;
    public RelativeLayout bottomPanel;
    public LinearLayout topPanel;
    public RelativeLayout stickerContainer;
    public EditText colorHexEditText;
    public RelativeLayout colorPickerLayout;
    public LinearLayout colorPanel;
    public double offsetX;
    public LinearLayout colorListPanel;
    /**
     * Transform state of the background picture, or null when there is none. The three gesture
     * listeners change its scale, rotation, x and y, and onTouch turns those values into the image
     * matrix.
     */
    public ImageTransform backgroundEditor;
    /**
     * Height half of the third size pair parsed by parseSizeValues; dragDistance holds the width
     * half, and their ratio drives the poster size.
     */
    public double offsetY;
    public RecyclerView colorListView;
    public ImageView colorPreview;
    public Animation showAnimation;
    public RelativeLayout colorListLayout;
    public View overlayView;
    public ColorPickerView colorPicker;
    public View dividerView;
    public ImageView previewImage;
    public int selectedColor;
    public View hintView;
    public ImageButton settingsButton;
    /**
     * Negative code that picks what a chosen colour applies to: -2 text, -3 text background, -4
     * text shadow, -5 design background, -6 collage pattern paint. The colour-tool buttons set it.
     */
    public int colorMode;
    public Button newMugButton;
    /**
     * Layer number to restore object: a StickerPropertyModel or a StickerTextInfo. Built by
     * loadSavedPoster and replayed in ascending key order by AddStickersRunnable.
     */
    public HashMap<Integer, Object> stickerById;
    /**
     * Same adapter object as mAdapter (assigned in onCreate), so either name refreshes the colour
     * strip.
     */
    public ColorAdapter colorAdapter;
    public View footerView;
    /**
     * The colour strip's own backing list. The tab buttons clear and refill this same object, so
     * notifyDataSetChanged on the adapter shows the new colours.
     */
    public List<String> colorList;
    public View headerView;
    public FrameLayout canvasFrame;
    public RelativeLayout topBar;
    public ImageButton undoButton;
    public RelativeLayout bottomBar;
    public Animation hideAnimation;
    public View lastSelectedView;
    public View previousView;
    public TextView titleText;
    public View selectedView;
    public RadioGroup alignGroup;
    public ImageLoader imageLoader;
    public SeekBar opacitySeekBar;
    /**
     * Fed every touch on the background picture by onTouch, together with gestureHandler and
     * moveDetector.
     */
    public ScaleGestureDetector scaleDetector;
    public SeekBar shadowSeekBar;
    public ArrayList<View> addedViews;
    /**
     * Every text view added or restored on the design. onDelete removes the deleted one, and blank
     * checks read the list's size.
     */
    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout stickerLayout;
    public ImageButton redoButton;
    public LinearLayout fontLayout;
    public FrameLayout fragmentFrame;
    public ImageButton deleteButton;
    public LinearLayout fontPanel;
    public PersonalizedButtonModel textBlock;
    public GridView fontGrid;
    /**
     * Same PrefsManager instance as preferences.
     */
    public PrefsManager prefsManager;
    public LinearLayout textPanel;
    public TextView messageText;
    public LinearLayout stickerPanel;
    /**
     * Sticker that the arrange buttons (lyimgtop and lyimgbottom) move. It is set when a sticker
     * is released, when its top control is tapped, or when its zoom threshold is reached.
     */
    public StickerView currentSticker;
    public LinearLayout layerPanel;
    public RelativeLayout overlayLayout;
    public LinearLayout imagePanel;
    public Button mugButton;
    public RelativeLayout previewLayout;
    /**
     * Blink animation for blinkButton. It is built once in onZoomThreshold and cancelled with its
     * listeners removed in onDestroy.
     */
    public AnimatorSet activeAnimator;
    public ImageView mugImage;
    /**
     * Sticker list popup opened from lyImgLoacked; its close button and StickerGridClickListener
     * dismiss it.
     */
    public PopupWindow popupWindow;
    public LinearLayout actionPanel;
    public ViewHolder viewHolder;
    public LinearLayout settingsPanel;
    public RelativeLayout canvasLayout;
    public LinearLayout editPanel;
    public final String logTag;
    /**
     * Sent as the instruction link by the instructions button.
     */
    public String defaultUrl;
    /**
     * Becomes true the first time onPostResume shows the hint panel, so the hint is shown at most
     * once per instance.
     */
    public boolean isLocked;
    /**
     * Picture paths in use by the design. Pickers, addExtraView and saveAndPreviewPoster add to
     * it; savePosterInfo stores it as the poster's textIds and it is sent to the preview as
     * "used_image_path".
     */
    public ArrayList<String> collagePaths;
    /**
     * designInfo of the personalized button split on '#'. With exactly two parts the first part is
     * loaded as a file sticker once the poster has a size; with more than two parts, part 2 names
     * the mockup and part 0 minus 300 picks its stickers.
     */
    public String[] designParts;
    /**
     * Rebuilt from scratch on each savePosterInfo call from the stickers currently on the design.
     */
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<StickerTextInfo> stickerTextInfos;
    /**
     * Incremented for each sticker added. Restored stickers get the value current at the moment
     * they are added as their stickerIndex.
     */
    public int stickerCount;
    /**
     * Makes PosterLayoutListener run loadSavedPoster only once, and only on the first pass that
     * gives the poster a positive size.
     */
    public boolean isFirstRun;
    /**
     * When true, savePosterInfo keeps the old file and database row instead of deleting them, and
     * then lowers the flag itself.
     */
    public boolean hasDefaultImage;
    /**
     * imageLoaded comes from a loaded product image and exportReady from a change of product
     * serial. PosterLayoutListener re-applies the collage bounds only when both are true, then
     * lowers both.
     */
    public boolean imageLoaded;
    public boolean exportReady;
    /**
     * Serial of the last chosen product; starting empty makes the first product count as a change.
     */
    public String currentItemCode;
    public boolean isModified;
    public SeekBar activeSeekBar;
    public int lastColorIndex;
    /**
     * Eight text-option buttons filled in onCreate. The constructor makes controlViews and
     * textStickerButtons refer to this same array.
     */
    public final View[] toolViews;
    /**
     * False for exactly one picker callback after setSelectedColor moves the picker, so that
     * callback is not applied back to a target.
     */
    public boolean colorListenerReady;
    /**
     * Path of the last new gallery pick for a sticker. It becomes part of the sticker type string
     * built in case 1501.
     */
    public String pendingPosterId;
    /**
     * Time of the last accepted Done tap, in SystemClock.elapsedRealtime milliseconds.
     */
    public long lastClickTime;
    /**
     * Links picture stickers to text entries. onEditClicked adds one per sticker, findTextEntry
     * looks it up, and delete, edit and resetPoster remove or clear them.
     */
    public final ArrayList<StickerHolder> layerItems;
    /**
     * Starts as a colour resource id rather than a colour value; applyBackgroundColor replaces it
     * with the chosen colour.
     */
    public int backgroundColor;
    public final String screenKey;

    /**
     * Sets field defaults only; every view is looked up later in onCreate.
     */
    public OCCoffeeMugActivity() {
        logTag = "OCCoffeeMugActivity";
        defaultUrl = "www.google.com";
        isLocked = false;
        GsonBuilder configBuilder = new GsonBuilder();
        configBuilder.serializeNulls();
        configBuilder.enableComplexMapKeySerialization();
        configBuilder.create();
        collagePaths = new ArrayList<String>();
        designParts = new String[0];
        stickerProperties = new ArrayList<StickerPropertyModel>();
        stickerTextInfos = new ArrayList<StickerTextInfo>();
        stickerCount = 0;
        // Lets the first usable layout pass load the saved poster.
        isFirstRun = true;
        hasDefaultImage = false;
        imageLoaded = false;
        exportReady = false;
        // Empty, so the first product chosen in case 12 is seen as a new serial and sets
        // exportReady.
        currentItemCode = "";
        isModified = false;
        activeSeekBar = null;
        lastColorIndex = 0;
        Color.parseColor("#ffffff");
        // A first text opens with the colour and opacity the text result falls back to.
        currentTextColor = Color.parseColor("#4149b6");
        currentTextAlpha = 100;
        // Eight slots, one per text-option button that onCreate wires to onClick.
        toolViews = new View[8];
        // The pieces fill and read the same eight buttons under two other names.
        textStickerButtons = controlViews = toolViews;
        colorListenerReady = true;
        pendingPosterId = null;
        lastClickTime = 0L;
        layerItems = new ArrayList<StickerHolder>();
        backgroundColor = R.color.bg;
        screenKey = "RNA1";
    }

    /**
     * Empties the folder named by the button model's folderName. Only the entries listed directly
     * in it are deleted, and the results of delete are not checked. It is called after "create new
     * and save previous" has saved.
     */
    public static void clearTempFiles(OCCoffeeMugActivity activity) {
        File fs = FileUtils.getFilesSubdir(activity, activity.personalizedButtonModel.folderName);
        if (fs.isDirectory()) {
            // File.list returns names only, so each one is joined back onto the folder before it
            // is deleted.
            for (String name : fs.list()) {
                new File(fs, name).delete();
            }
        }
    }

    /**
     * Linear search for the StickerHolder whose stickerView is the given view (same reference). It
     * returns null when no entry matches.
     */
    public static StickerHolder findTextEntry(OCCoffeeMugActivity activity, StickerView stickerView) {
        StickerHolder stickerHolder = null;
        Log.e(activity.logTag, " findTextAdded Move 66");
        Iterator<StickerHolder> it = activity.layerItems.iterator();
        while (true) {
            if (it.hasNext()) {
                StickerHolder next = it.next();
                if (next.stickerView == stickerView) {
                    stickerHolder = next;
                    break;
                }
            } else {
                break;
            }
        }
        return stickerHolder;
    }

    /**
     * Moves every bordered text and every bordered ResizableStickerView in the container one step.
     * Accepted directions are "incrX" (right), "decX" (left), "incrY" (down) and "decY" (up); any
     * other string moves nothing.
     */
    public static void nudgeSelected(OCCoffeeMugActivity activity, String direction) {
        int childCount = activity.stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = activity.stickerContainer.getChildAt(i);
            if (childAt instanceof AutofitTextRel) {
                AutofitTextRel autofitTextRel = (AutofitTextRel) childAt;
                if (autofitTextRel.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        autofitTextRel.moveRight();
                    }
                    if (direction.equals("decX")) {
                        autofitTextRel.moveLeft();
                    }
                    if (direction.equals("incrY")) {
                        autofitTextRel.moveDown();
                    }
                    if (direction.equals("decY")) {
                        autofitTextRel.moveUp();
                    }
                }
            }
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) {
                        resizableStickerView.moveRight();
                    }
                    if (direction.equals("decX")) {
                        resizableStickerView.moveLeft();
                    }
                    if (direction.equals("incrY")) {
                        resizableStickerView.moveDown();
                    }
                    if (direction.equals("decY")) {
                        resizableStickerView.moveUp();
                    }
                }
            }
        }
    }

    /**
     * Remembers the font for later texts and applies it to the selected text only if that text
     * shows its border. The font label is appended to fontHistory even when no text is selected.
     */
    public static void applyFont(OCCoffeeMugActivity activity, String font) {
        activity.currentFontName = font;
        View view = activity.selectedView;
        if (view != null && (view instanceof AutofitTextRel) && ((AutofitTextRel) view).getBorderVisibility()) {
            ((AutofitTextRel) activity.selectedView).setTextFont(font);
        }
        fontHistory.add(activity.getString(R.string.selected_font) + font);
    }

    /**
     * Puts the built-in mug icon on top of both product buttons, replacing any icon loaded from
     * the model's iconLink.
     */
    public static void setMugIcon(OCCoffeeMugActivity activity) {
        Drawable drawable = DrawableUtils.loadDrawable(activity, R.drawable.ic_action_new_mug);
        activity.mugButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
        activity.newMugButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
    }

    /**
     * Copies the design into posterInfo: every StickerView and AutofitTextRel in the container, in
     * drawing order, plus the collage. With save set it also replaces the poster's database record
     * and file, writes the sticker columns and inserts the texts; without save it only refreshes
     * posterInfo and its lookups, which is what preview uses.
     */
    public static void savePosterInfo(OCCoffeeMugActivity activity, String path, boolean save) {
        // Prefers the shared entry 0 so the screen and AppController refer to the same PosterInfo.
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
            activity.posterInfo = AppController.getInstance().posterInfos.get(0);
        }
        // Fresh lists on each call, so repeated saves do not pile up earlier entries.
        activity.stickerProperties = new ArrayList<StickerPropertyModel>();
        activity.stickerTextInfos = new ArrayList<StickerTextInfo>();
        int childCount = activity.stickerContainer.getChildCount();
        // Stickers and texts share one layer numbering in drawing order.
        int layer = 0;
        // For example, children [StickerView, AutofitTextRel, StickerView] give the first sticker
        // order "1", the text maxHeight 2 and the second sticker order "3". Children of any other
        // type neither count nor consume a layer number.
        for (int i = 0; i < childCount; i++) {
            View childAt = activity.stickerContainer.getChildAt(i);
            if (childAt instanceof StickerView) {
                layer++;
                StickerPropertyModel model = StickerModelFactory.createPropertyModel((StickerView) childAt);
                model.order = String.valueOf(layer);
                activity.stickerProperties.add(model);
            } else if (childAt instanceof AutofitTextRel) {
                layer++;
                StickerTextInfo textInfo = ((AutofitTextRel) childAt).getTextInfo();
                // Text entries carry their layer in maxHeight, while stickers carry it in the
                // order string.
                textInfo.maxHeight = layer;
                activity.stickerTextInfos.add(textInfo);
            }
        }
        // With no stickers the list is set to null, so a reload through loadSavedPoster restores
        // no stickers.
        if (activity.stickerProperties != null && activity.stickerProperties.size() > 0) {
            PosterInfo stickerPoster = activity.posterInfo;
            if (stickerPoster != null) {
                stickerPoster.propertyModels = activity.stickerProperties;
            }
        } else {
            PosterInfo stickerPoster = activity.posterInfo;
            if (stickerPoster != null) {
                stickerPoster.propertyModels = null;
            }
        }
        // Texts replace the poster's text list; with none left, the list is nulled the same way as
        // the stickers.
        if (activity.stickerTextInfos != null && activity.stickerTextInfos.size() > 0) {
            activity.posterInfo.textInfos = activity.stickerTextInfos;
            Log.e(activity.logTag, " 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList " + activity.posterInfo.textInfos);
        } else {
            PosterInfo textPoster = activity.posterInfo;
            if (textPoster != null) {
                textPoster.textInfos = null;
                Log.e(activity.logTag, " 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList " + activity.posterInfo.textInfos);
            }
        }
        PosterInfo poster = activity.posterInfo;
        // The collage is attached only when it holds at least one image id.
        if (poster != null && activity.collageInfo != null && activity.collageInfo.imageIds != null && activity.collageInfo.imageIds.length > 0) {
            poster.collage = activity.collageInfo;
        }
        if (poster != null) {
            // When saving a design that already has a file, its old database row and image file
            // are removed first, so the insert below does not leave a second record for the same
            // design.
            if (poster.filePath != null && !poster.filePath.equals("") && !activity.hasDefaultImage && save) {
                LocalDatabase.getInstance().deleteDesign(activity.posterInfo.label, activity.posterInfo.filePath, "PRINT_POSTER_INFO");
                File file = new File(activity.posterInfo.filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // Cleared after the check above, so every later save replaces the previous file.
            activity.hasDefaultImage = false;
            activity.posterInfo.type = 0;
            if (path != null) {
                activity.posterInfo.filePath = path;
            }
            // Each call gets a new random hash as fileName, so even preview calls change it.
            String posterId = PosterInfo.generateRandomHash();
            LogHelper.logValue(" poster_id ", posterId, activity.logTag);
            // The personalized button's id is stored in fontPath and the new hash in fileName;
            // insertPoster receives them in that form.
            activity.posterInfo.fontPath = activity.personalizedButtonModel.id;
            activity.posterInfo.fileName = posterId;
            // Plain reference assignments: the poster now refers to the fontHistory and
            // collagePaths list objects themselves, so later changes to either list show up in it.
            activity.posterInfo.elementIds = fontHistory;
            activity.posterInfo.textIds = activity.collagePaths;
            // Only a real save writes the poster row. It then calls setFlag(id, false), while New
            // sets the same flag to true.
            if (save) {
                DebugLog.logError(" result ", LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", activity.posterInfo.fontPath, activity.posterInfo.filePath, String.valueOf(activity.posterInfo.color), activity.posterInfo.fontName, activity.posterInfo.fileName, activity.posterInfo.type, activity.posterInfo.getTextIds(), activity.posterInfo.getElementIds(), activity.posterInfo.backgroundPath, activity.posterInfo.thumbnailPath, activity.posterInfo.version), activity.logTag);
                activity.prefsManager.setFlag(activity.personalizedButtonModel.id, false);
            }
            // Looks up the row id by file path. When it is null, the collage, sticker and text
            // writes below are all skipped.
            String rowId = LocalDatabase.getInstance().getPosterAiByName(activity.posterInfo.filePath, "PRINT_POSTER_INFO");
            if (activity.posterInfo.collage != null && rowId != null && save) {
                CollageInfoModel collage = activity.posterInfo.collage;
                // Writes the collage's image ids, orientation, mode, ratio, angle, state and the
                // four sparse arrays, each turned into a string, onto the poster row.
                DebugLog.logError(" result1 ", LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", rowId, collage.getImageIds(), collage.getImageOrientation(), collage.collageMode, collage.captureRatio, collage.angle, collage.state, collage.index, collage.key, collage.label, collage.count, collage.getImageMatrix("OCCoffeeMugActivity"), collage.toSparseString(collage.layerSparseArray), collage.toSparseString(collage.materialSparseArray), collage.toSparseString(collage.borderSparseArray), collage.toSparseString(collage.textureSparseArray)), activity.logTag);
            }
            ArrayList<StickerPropertyModel> stickerList = activity.posterInfo.propertyModels;
            // Sticker properties are stored as parallel columns, one "&&"-joined string per
            // property, with entries in the same sticker order in every column.
            if (stickerList != null && stickerList.size() > 0 && rowId != null && save) {
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                StringBuilder sb3 = new StringBuilder();
                StringBuilder sb4 = new StringBuilder();
                StringBuilder sb5 = new StringBuilder();
                StringBuilder sb6 = new StringBuilder();
                StringBuilder sb7 = new StringBuilder();
                StringBuilder sb8 = new StringBuilder();
                StringBuilder sb9 = new StringBuilder();
                StringBuilder sb10 = new StringBuilder();
                StringBuilder sb11 = new StringBuilder();
                StringBuilder sb12 = new StringBuilder();
                // Each column is stored as one "&&"-joined string.
                for (StickerPropertyModel stickerPropertyModel : activity.posterInfo.propertyModels) {
                    // With uris "a.png" and "b.png" the column becomes "a.png&&b.png". A separator
                    // is added only when the builder already holds something.
                    if (!sb.toString().equals("")) {
                        sb.append("&&");
                        sb.append(stickerPropertyModel.uri);
                    } else {
                        sb.append(stickerPropertyModel.uri);
                    }
                    if (!sb2.toString().equals("")) {
                        sb2.append("&&");
                        sb2.append(stickerPropertyModel.fontName);
                    } else {
                        sb2.append(stickerPropertyModel.fontName);
                    }
                    if (!sb3.toString().equals("")) {
                        sb3.append("&&");
                        sb3.append(stickerPropertyModel.matrix);
                    } else {
                        sb3.append(stickerPropertyModel.matrix);
                    }
                    if (!sb4.toString().equals("")) {
                        sb4.append("&&");
                        sb4.append(stickerPropertyModel.strokeColor);
                    } else {
                        sb4.append(String.valueOf(stickerPropertyModel.strokeColor));
                    }
                    if (!sb5.toString().equals("")) {
                        sb5.append("&&");
                        sb5.append(stickerPropertyModel.textColor);
                    } else {
                        sb5.append(String.valueOf(stickerPropertyModel.textColor));
                    }
                    if (!sb6.toString().equals("")) {
                        sb6.append("&&");
                        sb6.append(stickerPropertyModel.assetsFontPath);
                    } else {
                        sb6.append(stickerPropertyModel.assetsFontPath);
                    }
                    // The text may be empty, so sb10, never empty, tells a later sticker.
                    if (sb10.length() > 0) {
                        sb9.append("&&");
                        sb9.append(stickerPropertyModel.text);
                    } else {
                        sb9.append(stickerPropertyModel.text);
                    }
                    // The object-type column also decides the text column's separators. For two
                    // stickers with texts "" and "Hi", the text column becomes "&&Hi", so the
                    // empty first entry keeps its position.
                    if (!sb10.toString().equals("")) {
                        sb10.append("&&");
                        sb10.append(stickerPropertyModel.objectType);
                    } else {
                        sb10.append(String.valueOf(stickerPropertyModel.objectType));
                    }
                    if (!sb7.toString().equals("")) {
                        sb7.append("&&");
                        sb7.append(stickerPropertyModel.gravity);
                    } else {
                        sb7.append(String.valueOf(stickerPropertyModel.gravity));
                    }
                    if (!sb8.toString().equals("")) {
                        sb8.append("&&");
                        sb8.append(stickerPropertyModel.size);
                    } else {
                        sb8.append(String.valueOf(stickerPropertyModel.size));
                    }
                    // The order column holds the shared layer numbers assigned above, for example
                    // "1&&3".
                    if (!sb11.toString().equals("")) {
                        sb11.append("&&");
                        sb11.append(stickerPropertyModel.order);
                    } else {
                        sb11.append(String.valueOf(stickerPropertyModel.order));
                    }
                    // Opacity is the last column passed to updateStickers.
                    if (!sb12.toString().equals("")) {
                        sb12.append("&&");
                        sb12.append(stickerPropertyModel.opacity);
                    } else {
                        sb12.append(String.valueOf(stickerPropertyModel.opacity));
                    }
                    Log.e(activity.logTag, " string_uri " + sb + " size " + sb8 + " gravity " + sb7 + " object_type " + sb10 + " text " + sb9 + " assets_font_path " + sb6 + " ");
                }
                // Columns are passed in the order updateStickers takes them, each holding what the
                // saved-design readers read from it. The two null arguments are columns this
                // screen does not fill.
                DebugLog.logError(" result1 ", LocalDatabase.getInstance().updateStickers("PRINT_POSTER_INFO", rowId, sb.toString(), sb2.toString(), sb3.toString(), sb10.toString(), sb9.toString(), sb6.toString(), sb8.toString(), sb5.toString(), sb4.toString(), sb7.toString(), null, null, sb11.toString(), sb12.toString()), activity.logTag);
            }
            // Texts are written as separate rows rather than joined columns, one insertStickerText
            // call each.
            ArrayList<StickerTextInfo> textList = activity.posterInfo.textInfos;
            if (textList != null && textList.size() > 0 && rowId != null && save) {
                ParsedIntApplier.applyParsedInt(rowId, 3000, LocalDatabase.getInstance());
                for (StickerTextInfo stickerTextInfo : activity.posterInfo.textInfos) {
                    // Each text is tagged with the row id plus 3000; row "7" gives 3007.
                    // Integer.parseInt throws NumberFormatException if the row id is not numeric.
                    stickerTextInfo.angle = Integer.parseInt(rowId) + 3000;
                    LocalDatabase.getInstance().insertStickerText(stickerTextInfo);
                }
            }
        }
        // Preview calls pass save false and show no toast.
        if (save) {
            Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * removeBackground has to run first. It resets posterInfo.color and drops any background
     * picture, and only then are the new colour and flags set. The other order would overwrite the
     * chosen colour.
     */
    public void applyBackgroundColor(int color) {
        removeBackground();
        findViewById(R.id.lyMainBackground).setBackgroundColor(color);
        backgroundColor = color;
        // loadSavedPoster paints this colour back when no background picture path is stored.
        posterInfo.color = color;
        colorChanged = true;
        // Ends the wait screen that the colour tools may have started.
        setWaitScreen(false);
        setOptionsButtonVisible(true);
    }
    public ImageButton collageToggleButton;
    public HorizontalScrollView optionsScroll;
    public double dragDistance;
    public Animation actionsAnimation;
    public View actionTextButton;
    public Product itemModel;
    public RelativeLayout posterFrame;
    public ScaleGestureDetector scaleGestureDetector;
    public SeekBar bgAlphaSeekBar;
    public ArrayList<View> stickerViews;
    public RelativeLayout textOptionsLayout;
    public FontListAdapter fontAdapter;
    public FrameLayout borderFrame;
    public PersonalizedButtonModel personalizedButtonModel;
    public PrefsManager preferences;
    public RelativeLayout mugLayout;
    public RelativeLayout actionsContainer;
    public SeekBar textAlphaSeekBar;
    public final View[] controlViews;
    public int bgColor;

    /**
     * Row click handler for the sticker popup. With dismissOnClick the tapped sticker's transform
     * is reset and the popup closes; otherwise the row toggles between locked and in-edit and the
     * list redraws.
     */
    public class StickerGridClickListener implements AdapterView.OnItemClickListener {

        public final boolean dismissOnClick;

        public StickerGridClickListener(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {

            // brief fade on the tapped row
            Animation updateAnimation = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);

            // A 10 ms fade gives the tapped row a quick visual response.
            updateAnimation.setDuration(10);
            v.startAnimation(updateAnimation);

            // The popup adapter is built on stickerViews, so each item is a StickerView.
            final StickerView clickedSticker = (StickerView) parent.getAdapter().getItem(position);

            if (dismissOnClick) {
                clickedSticker.resetTransform();
                popupWindow.dismiss();
            } else {
                // A locked sticker becomes unlocked and in edit; an unlocked one becomes locked
                // and leaves edit.
                if (clickedSticker.locked) {
                    clickedSticker.setInEdit(true);
                    clickedSticker.setLocked(false);
                } else {
                    clickedSticker.setInEdit(false);
                    clickedSticker.setLocked(true);
                }
                // Redraws the rows so each one shows its new lock state.
                if (stickerAdapter != null)
                    stickerAdapter.notifyDataSetChanged();
            }
        }

    

        public boolean isStickerType;
    
        public boolean stickerState;
    }


    /**
     * Passed to the font dialog. It applies the picked font's path, not its display name, and then
     * closes the dialog if it is still held in dataHolder.
     */
    public class FontChangeListener implements FontSelectionListener {

        @Override public void onFontSelected(Typeface typeface, String name, String path, String id) {
            applyFont(OCCoffeeMugActivity.this, path);
             if (dataHolder != null)
                dataHolder.dismiss();
        }
    }


    /**
     * Drag handler for the background picture. The focus delta of each move is added to the stored
     * centre; onTouch then rebuilds the matrix from it.
     */
    public class MoveListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {

            Log.e(logTag, "onMove Move 29");
            if (backgroundEditor == null) {
                return false;
            }

            PointF d = detector.focusDelta;
            backgroundEditor.x += d.x;
            backgroundEditor.y += d.y;

            return true;
        }
    
        public MoveListener() {
        }

    }

    /**
     * Hides the pinch-zoom hint on the first touch and removes itself. Returning false leaves the
     * touch unconsumed.
     */
    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");
            OCCoffeeMugActivity.this.findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            OCCoffeeMugActivity.this.findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    // Restores the saved poster's stickers, texts and background.
    public final void loadSavedPoster() {
        // Reuses entry 0 when it exists and adds its stored fonts and picture paths to this
        // screen's lists. Otherwise it creates an empty PosterInfo and stores it as entry 0, so
        // later code can read it.
        if (AppController.getInstance().posterInfos !=null && AppController.getInstance().posterInfos.get(0) !=null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);
            fontHistory.addAll(posterInfo.elementIds);
            collagePaths.addAll(posterInfo.textIds);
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

        Log.e(logTag, StringUtils.newBuilder("..5..setSavedPoster..AppController.getInstance().sparse_poster_info.").append(AppController.getInstance().posterInfos.toString()).toString());

        Log.e(logTag, StringUtils.newBuilder("..6..setSavedPoster...posterInfo...").append(posterInfo).toString());
        // The text list is taken from the poster as it is and may be null, which is why it is
        // checked before use.
        ArrayList<StickerPropertyModel> stickerPropertyModels = posterInfo.propertyModels;
        stickerTextInfos = posterInfo.textInfos;
        Log.e(logTag, "..6..setSavedPoster...stickerPropertyModels..." + stickerPropertyModels);
        Log.e(logTag, StringUtils.newBuilder("..6..setSavedPoster...stickerTextInfoArrayList...").append(stickerTextInfos).toString());
        // Stickers are keyed by order and texts by maxHeight in one map. A text whose key equals
        // a sticker's key replaces that sticker, because the texts are added last.
        stickerById = new HashMap<>();
        // For example, stickers with orders "1" and "3" and a text with maxHeight 2 give keys 1, 2
        // and 3, which AddStickersRunnable re-adds in that order.
        if (stickerPropertyModels!=null && stickerPropertyModels.size()>0) {
            Log.e(logTag, StringUtils.newBuilder("..6..stickerPropertyModels......").append(stickerPropertyModels.size()).toString());
            for (StickerPropertyModel stickerPropertyModel : stickerPropertyModels) {
                // Integer.valueOf throws NumberFormatException on a non-numeric order;
                // savePosterInfo writes numeric strings.
                stickerById.put(Integer.valueOf(stickerPropertyModel.order),stickerPropertyModel);
            }
        }

        if (stickerTextInfos!=null && stickerTextInfos.size()>0) {
            Log.e(logTag, StringUtils.newBuilder("..6..stickerTextInfoArrayList....").append(stickerTextInfos.size()).toString());
            for (StickerTextInfo textInfo : stickerTextInfos) {
                stickerById.put(textInfo.maxHeight,textInfo);
            }
        }

        // loadPoster comes from the base class. Stickers are started from its success callback,
        // and a failure restores no stickers or texts.
        if (posterInfo != null && posterInfo.collage !=null) {
            Log.e(logTag, "..7..setSavedPoster...collageInfoModel...");
            // stickers are placed only once the collage has been restored
            loadPoster(0, OCCoffeeMugActivity.this, null, new ActionCallback() {
                @Override
                public void onSuccess() {
                    if (stickerById!=null && stickerById.size()>0)
                        new StickerLoadThread(stickerById,stickerPropertyModels).start();
                }

                @Override
                public void onFailure() {

                }
            });

        } else {
            // With no collage the restore starts at once, on a thread that posts the work back to
            // the UI thread.
            if (stickerById!=null && stickerById.size()>0)
                new StickerLoadThread(stickerById,stickerPropertyModels).start();
        }

        // fontName carries the background picture path set by a preset background pick. It is
        // loaded as a plain view background, not as a movable ImageTransform.
        if (posterInfo != null && posterInfo.fontName !=null) {
             ImageLoader.getInstance().loadImage(posterInfo.fontName, new BackgroundLoadListener());
        } else if (posterInfo != null && posterInfo.color != 0xFFFFFF)  {
            backgroundColorSet = true;
            findViewById(R.id.lyMainBackground).setBackgroundColor(posterInfo.color);
        }

    }



    /**
     * Highlights the text-option button whose id matches and clears the other seven. onCreate
     * fills the array before its first call.
     */
    public final void highlightOptionButton(int id) {

        for (View ll : controlViews) {
            if (ll.getId() == id)
                ll.setBackgroundResource(R.color.green_pressed);
            else
                ll.setBackgroundResource(R.color.transparent);
        }
    }


    /**
     * mugLayout is the lyWait overlay; showing it blocks the back key, because onBackPressed does
     * nothing while it is visible.
     */
    public final void setWaitScreen(boolean set) {
        Log.e(logTag, "setWaitScreen Move 59");
        mugLayout.setVisibility(set ? View.VISIBLE : View.GONE);

    }

    /**
     * Retry runs loadFontList again, so the dialog can reopen for as long as the network stays
     * down.
     */
    public final void showNoInternetDialog() {
        final ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
        builder.content(getResources().getString(
                R.string.no_internet_connection));
        builder.positiveText = getResources().getString(R.string.retry);
        builder.negativeText = getResources().getString(R.string.dlg_ok);
        builder.callback = new ConfirmDialog.DialogListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                loadFontList();

            }
        };
        builder.build().show();

    }


    /**
     * Shows or hides the picture-sticker options strip. previewImage stays hidden in both
     * branches.
     */
    public final void setOptionsVisible(boolean show) {
        if (show) {
            actionsContainer.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            canvasFrame.setVisibility(View.VISIBLE);
            optionsScroll.setVisibility(View.VISIBLE);
            collageToggleButton.setVisibility(View.VISIBLE);
            collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
        }
        else {
                actionsContainer.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                canvasFrame.setVisibility(View.GONE);
                optionsScroll.setVisibility(View.GONE);
                collageToggleButton.setVisibility(View.GONE);
            }



    }

    // Selects the touched view; for a text sticker its style is loaded into the option controls.
    public final void selectView(View view, String mode) {
        // Remembered so showTextOptions can compare it with lastTouchedView on touch up.
        currentTouchedView = view;
        mode.equals("hideboder");
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        // An open sticker strip is closed, and every picture sticker loses its edit frame and
        // highlight, before anything is selected.
        if (optionsScroll.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
            canvasFrame.setVisibility(View.GONE);
            optionsScroll.setVisibility(View.GONE);
            collageToggleButton.setVisibility(View.GONE);
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View stickerItem : stickerViews) {
                    StickerView stickerView = (StickerView) stickerItem;
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }
        }
        // For a text, every other text's border is cleared so only one text is bordered. Its style
        // is then copied into the text* fields, and the sliders below are set from them.
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel textRel : textViews) {
                    textRel.setBorderVisibility(false);
                }
            }
            selectedView = view;
            AutofitTextRel textRel = (AutofitTextRel) view;
            textRel.setBorderVisibility(true);
            textOptionsLayout.setVisibility(View.GONE);
            textRel.getTextColor();
            // These fields feed the colour, shadow and background tools, which act on the text
            // through its border state.
            textFont = textRel.getFontName();
            textColor = textRel.getTextColor();
            textShadowColor = textRel.getTextShadowColor();
            textShadowProgress = textRel.getTextShadowProg();
            textAlpha = textRel.getTextAlpha();
            textBgDrawable = textRel.getBgDrawable();
            textBgAlpha = textRel.getBgAlpha();
            textRotation = view.getRotation();
            bgColor = textRel.getBgColor();
            // The font list highlights the last entry in fonts_array equal to the text's font;
            // with no match it stays on position 0.
            String[] fonts = getResources().getStringArray(R.array.fonts_array);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
            for (int i = 0; i < fonts.length; i++) {
                if (fonts[i].equals(textFont)) {
                    fontAdapter.selectedPosition = i;
                    fontAdapter.notifyDataSetChanged();
                }
            }
            // Setting the sliders fires onProgressChanged, which writes the same values back to
            // this bordered text.
            textAlphaSeekBar.setProgress(textAlpha);
            shadowSeekBar.setProgress(textShadowProgress);
            bgAlphaSeekBar.setProgress(textBgAlpha);
            // Text selection and the picture-sticker strip are not shown together.
            setOptionsVisible(false);
            if (bottomOptionsView.getVisibility() == View.VISIBLE) {
                bottomOptionsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the text panel while a text is being moved, rotated or scaled; showTextOptions brings
     * it back on release.
     */
    public final void hideTextOptions(View view) {
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            textOptionsLayout.setVisibility(View.GONE);
        }
    }

    public final void showTextOptions(View view) {
        // borderFrame is the same view as canvasFrame, the sticker options frame.
        if (lastTouchedView != currentTouchedView) {
            borderFrame.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (textOptionsLayout.getVisibility() == View.GONE) {
                textOptionsLayout.setVisibility(View.VISIBLE);
                textOptionsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Applies a background colour to the selected text only while it shows its border, using the
     * current background-alpha slider value. Setting textBgDrawable to "0" marks the background as
     * a colour rather than a drawable.
     */
    public final void setTextBackgroundColor(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setBgAlpha(bgAlphaSeekBar.getProgress());
                    ((AutofitTextRel) selectedView).setBgColor(color);
                    bgColor = color;
                    textBgDrawable = "0";
                }
            }
        }
    }

    /**
     * Shadow colour for the selected, bordered text; the colour is recorded in textShadowColor as
     * well.
     */
    public final void setTextShadowColor4(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setTextShadowColor(color);
                    textShadowColor =color;
                }
            }

        }
    }

    /**
     * Text colour for the selected, bordered text; the colour is recorded in textColor as well.
     */
    public final void setTextColor5(int color) {
        if (selectedView != null) {
            if (selectedView instanceof AutofitTextRel) {
                if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) selectedView).setTextColor(color);
                    textColor =color;
                }
            }
        }
    }


    @Override
    public void onEdit() {
        editTextSticker();
    }

    /**
     * Captures the design and opens the product preview. When the button model needs a product
     * (buttonType 1) and none is chosen yet, it opens product selection first.
     */
    public final void saveAndPreviewPoster() {

        hideOverlay();

        setOptionsVisible(false);
        bottomPanel.setVisibility(View.GONE);


        // loadFontList ends in openProductSelection, whose result comes back as request 12 and
        // sets itemModel.
        if (personalizedButtonModel.buttonType == 1 && itemModel==null) {
            loadFontList();
        }
        else {

            resetButtons();

            // The frame background is cleared for the capture and restored at the start of the
            // callback.
            posterFrame.setBackgroundResource(R.color.transparent);

            // isCapturing is set before prepareCapture so the capture sees the editing state as
            // off.
            isCapturing = true;
            prepareCapture();
            // Gathers the collage's image paths into collagePaths, skipping duplicates, so the
            // preview receives every picture in use.
            if (collageImagePaths!=null && collageImagePaths.size()>0) {
                for (int i = 0; i < collageImagePaths.size(); i++) {
                    String path = collageImagePaths.get(collageImagePaths.keyAt(i));
                    if (collagePaths!=null && !collagePaths.contains(path)) {
                        collagePaths.add(path);
                    }
                }
            }

            captureCollage(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap saveBitmap) {

                    // Puts the frame drawable back once the capture is done.
                    posterFrame.setBackgroundResource(R.drawable.printing_frame_poster);

                    Bitmap poster=null;

                    // A blank design yields a null bitmap; the "poster" cache entry then still
                    // holds the last cached capture, if any, and that bitmap is saved.
                    if (saveBitmap !=null) {
                        AppController.getInstance().imageLoader.memoryCache.put("poster", saveBitmap);
                    }
                    poster = AppController.getInstance().imageLoader.memoryCache.get("poster");
                    // Writes the capture to a file and returns its path, which becomes
                    // posterInfo.filePath below.
                    String savedFilePath= FileUtils.saveBitmapWithTag(OCCoffeeMugActivity.this, poster, personalizedButtonModel.title,null, itemModel,1,personalizedButtonModel);
                    // Both calls pass save false. The first stores the new file path; the second
                    // keeps it, since a null path is not applied, and refreshes the lists and hash
                    // before posterInfo is sent.
                    savePosterInfo(OCCoffeeMugActivity.this,savedFilePath, false);

                    Intent dataIntent = new Intent(OCCoffeeMugActivity.this, OCProdPrevActivity.class);

                    // The product chosen earlier (or null) goes back to the preview unchanged.
                    dataIntent.putExtra("itemmodel",itemModel);
                    savePosterInfo(OCCoffeeMugActivity.this, null, false);
                    dataIntent.putExtra("posterInfo", posterInfo);
                    dataIntent.putExtra("personalizedBtnModel",personalizedButtonModel);
                    dataIntent.putExtra("used_artworks", fontHistory);
                    dataIntent.putExtra("used_image_path",collagePaths);
                    // A chosen product needs at least two images, because index 0 gives
                    // imagelink and index 1 gives imagelink1.
                    if (itemModel !=null) {
                        // Each link is made from a fixed base address, a fixed products folder and
                        // one of the product's image names.
                        StringBuilder builder = StringUtils.newBuilder("http://www.mockup-shop.example/");
                        StringBuilderUtil.append(builder, "symbiotic/images/products/");
                        dataIntent.putExtra("imagelink", builder.append(itemModel.images.get(0)).toString());
                        StringBuilder builder1 = new StringBuilder();
                        builder1.append("http://www.mockup-shop.example/");
                        StringBuilderUtil.append(builder1, "symbiotic/images/products/");
                        dataIntent.putExtra("imagelink1", builder1.append(itemModel.images.get(1)).toString());

                    } else {
                        // Without a product, two fixed drawable references are sent as the two
                        // image links.
                        dataIntent.putExtra("imagelink","drawable://2131232138");
                        dataIntent.putExtra("imagelink1","drawable://2131232139");
                    }



                    // Request 12 is the same code as product selection, so the preview's result is
                    // handled by case 12 of onActivityResult.
                    startActivityForResult(dataIntent, 12);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

        }

    }


    // Uses the cached personalized buttons, or downloads them when the cache is empty.
    public final void loadFontList() {

        // Gson with null serialisation and complex map keys, matching the form of the stored
        // personalized-model JSON.
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.enableComplexMapKeySerialization();

        final Gson gsonHelper = builder.create();

        // The cache maps an Integer group to button models keyed by string; only group 1 is read.
        final Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {}.getType();
        String content = PrefsManager.getInstance(this).getPersonalizedModelPrinting();
        if (content != null && !content.equals("")) {
            // Group 1 is read directly, so the stored JSON has to contain it.
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> buttons = gsonHelper.fromJson(content, type);
            HashMap<String, PersonalizedButtonModel> btns = buttons.get(1);
            // A cached, non-empty group skips the network; an empty one is refetched the same way
            // as a missing cache.
            if (btns.size() > 0) {
                openProductSelection(btns);
            } else {
                if (NetworkUtils.isConnected()) {
                    setWaitScreen(true);
                    // The wait screen stays up until DesignLoader reports back. A failed or empty
                    // result just hides it without opening anything.
                    new DesignLoader(this, true, true, new LoadCallback() {
                        @Override
                        public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> result) {
                            setWaitScreen(false);
                            if (success && result.size() > 0) {
                                openProductSelection(result);
                            }
                        }
                    });
                } else {
                    showNoInternetDialog();
                }
            }
        } else

        {
            if (NetworkUtils.isConnected()) {
                setWaitScreen(true);
                new DesignLoader(this, true, true, new LoadCallback() {
                    @Override
                    public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> result) {
                        setWaitScreen(false);
                        if (success && result.size() > 0) {
                            openProductSelection(result);
                        }
                    }
                });
            } else {
                showNoInternetDialog();
            }
        }
    }



    public final void toggleTextActions() {
        Log.e(logTag, "actionText Move 53");
        // A second tap on an already selected text action only resets the buttons; otherwise a new
        // text is started on the sticker layout.
        if (actionTextButton.isSelected()) {
            resetButtons();

        } else {
            resetButtons();
            openTextInput(stickerLayout);

        }
    }


    /**
     * Arranging needs at least two picture stickers; texts are not counted here.
     */
    public final void showArrangeActions() {

        if (stickerViews != null && stickerViews.size() > 1) {

            resetButtons();
            findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.lyActionsTopBottom).startAnimation(actionsAnimation);
        }
        else {
            Toast.makeText(this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Adds a picture sticker to stickerLayout and makes it the selected, in-edit sticker, so the
     * options strip acts on it. The float is the opacity argument and the string is stored as its
     * type.
     */
    public final StickerView addStickerView(Bitmap bitmap, Float opacity, String type) {
        Log.e(logTag, "addStickerView Move 33");
        final StickerView  stickerView = new StickerView(this,opacity,2,type);
        // Uses the print-area size from PosterLayoutListener; before the first layout pass both
        // values are 0.
        stickerView.setWidthHeightOfHolderLay(holderWidth,holderHeight);

        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerOperationListener(stickerView));
        // -1, -1 is passed as the position to StickerLayoutUtils.addStickerToLayout.
        StickerLayoutUtils.addStickerToLayout(-1, -1, stickerLayout, stickerView);
        deleteButton.setVisibility(View.VISIBLE);
        // Registered in stickerViews so blank checks, capture unlocking, arranging and the popup
        // list can see it.
        stickerViews.add(stickerView);
        stickerView.setStickerPropertyModel(new StickerPropertyModel());
        stickerCount++;
        // previewImage shows the new sticker's bitmap, and setCurrentEdit moves the edit frame
        // from the previous sticker onto this one.
        selectedView=stickerView;
        previewImage.setImageBitmap(stickerView.getBitmap());
        setCurrentEdit(stickerView);

        return stickerView;
    }




    /**
     * Background mode shows the Done and Cancel bar and hides the design layer. INVISIBLE rather
     * than GONE keeps the layer's size, so the poster layout does not change.
     */
    public final void setBgModeOn(boolean yn) {
        Log.e(logTag, "bgModeOn Move 48");
        if (yn) {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            stickerLayout.setVisibility(View.INVISIBLE);
        }else {

            findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
            stickerLayout.setVisibility(View.VISIBLE);
        }

    }

    // Each entry is an "x,y" pair; only the third one is kept.
    public final void parseSizeValues(List<String> sizes) {
        // Each entry is "width,height". The default "362,158#1920,1080#1553,754" stores
        // dragDistance 1553 and offsetY 754.
        if (sizes != null && sizes.size() > 0) {
            if (sizes != null && sizes.size() > 0) {
                if (sizes.get(0) != null && !sizes.get(0).equals("")) {
                    String[] pairs = sizes.get(0).split(",");
                    List<String> pair = Arrays.asList(pairs);
                    if (pair != null && pair.size() > 0) {
                        // The first two pairs are parsed but not stored, so a malformed value in
                        // them still throws NumberFormatException.
                        Double.parseDouble(pair.get(0));
                        Double.parseDouble(pair.get(1));
                    }
                }
                if (sizes.size() > 1) {
                    if (sizes.get(1) != null && !sizes.get(1).equals("")) {
                        String[] pairs = sizes.get(1).split(",");
                        List<String> pair = Arrays.asList(pairs);
                        if (pair != null && pair.size() > 0) {
                            Double.parseDouble(pair.get(0));
                            Double.parseDouble(pair.get(1));
                        }
                    }
                }
                if (sizes.size() > 2) {
                    if (sizes.get(2) != null && !sizes.get(2).equals("")) {
                        String[] pairs = sizes.get(2).split(",");
                        List<String> pair = Arrays.asList(pairs);
                        if (pair != null && pair.size() > 0) {
                            // A third entry without a comma gives a one-element list, and get(1)
                            // then throws.
                            dragDistance = Double.parseDouble(pair.get(0));
                            offsetY = Double.parseDouble(pair.get(1));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a colour in the preview swatch and moves the picker to it, while stopping the picker's
     * change callback from applying the colour back to a target.
     */
    public final void setSelectedColor(int color) {
        selectedColor = color;
       colorPreview.setImageDrawable(new ColorDrawable(color));
        // Cleared just before the picker changes; the listener built in onCreate sees false, skips
        // applying, and sets it back to true.
        colorListenerReady = false;
        // For these two colour values the picker is moved to white instead of to the colour
        // itself.
        if (color==-15658735 || color==-16777216)
            colorPicker.setColor(Color.parseColor("#ffffff"));
        else

        colorPicker.setColor(color);
    }
    /**
     * Request code for TextActivity, both for new texts and for edits; handled by case 908.
     */
    private static final int ADD_STICKER_TEXT_REQUEST = 908;
    /**
     * Request code for product selection and for the preview, both handled by case 12.
     */
    private static final int REQUEST_SELECT_PRODUCT = 12;
    /**
     * Request code for ImageEditor_Activity, whose result is handled by case 1501 as a background
     * or a sticker.
     */
    private static final int REQUEST_ADD_ITEMS = 1501;
    public boolean cropEnabled;
    /**
     * centerLayout is the design area. onCreate also stores it as stickerContainer and
     * stickerLayout, and captures draw from it.
     */
    public RelativeLayout centerLayout, bgLayout;
    /**
     * Copy of editMode that is sent to the pickers, editors and instructions, and is used in the
     * tutorial key.
     */
    public int editorMode;
    public LinearLayout actionsLayout, actionsOpacityHolder, actionsTopBottomHolder;
    public TextView actionTitleText;
    public LinearLayout flipPanel, propertyPanel, backgroundPanel2;
    public RelativeLayout bottomActionsLayout;

    /**
     * Each call folds just one open sticker sub-panel, checked in the order move, zoom, rotate,
     * opacity, arrange. With none open it folds the whole options strip, and with the strip hidden
     * it opens it again.
     */
    public void hideCollageOption1(View view) {
        if (optionsScroll.getVisibility() == View.VISIBLE) {

            if (flipPanel.getVisibility() == View.VISIBLE) {
                flipPanel.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (propertyPanel.getVisibility() == View.VISIBLE) {
                propertyPanel.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);

            } else if (backgroundPanel2.getVisibility() == View.VISIBLE) {
                backgroundPanel2.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);

            } else if (actionsOpacityHolder.getVisibility() == View.VISIBLE) {
                actionsOpacityHolder.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);

            } else if (actionsTopBottomHolder.getVisibility() == View.VISIBLE) {
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);

            } else {
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                canvasFrame.setVisibility(View.GONE);
                optionsScroll.setVisibility(View.GONE);
                collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
                collageToggleButton.setVisibility(View.GONE);

            }
        } else {
            previewImage.setVisibility(View.GONE);
            canvasFrame.setVisibility(View.VISIBLE);
            optionsScroll.setVisibility(View.VISIBLE);
            collageToggleButton.setBackgroundResource(R.drawable.sticler_opt_down);
        }
    }

    /**
     * Empties the design: collage, stickers, texts in the container, background and the shared
     * lists. It then replaces entry 0 with a blank PosterInfo.
     */
    public final void resetPoster() {
        resetButtons();
        posterReset = true;
        // resetCanvas is the base class's collage reset; true is passed as its only argument.
        resetCanvas(true);
        stickerContainer.removeAllViews();
        // Redraws the collage view after the reset.
        refreshCollageViews(true);
        // Drops only the first entry of collageViews, which has to be non-null.
        if (collageViews != null && collageViews.get(0) != null) {
            collageViews.remove(0);
        }
        // Shows the collage start button again and hides the collage, its options and its context
        // menu.
        startLayout.setVisibility(View.VISIBLE);


        collageLayout.setVisibility(View.GONE);
        collageOptionsLayout.setVisibility(View.GONE);
        collageActionsLayout.setVisibility(View.GONE);

        removeBackground();
        stickerViews.clear();
        layerItems.clear();
        fontHistory.clear();
        stickerProperties.clear();
        collagePaths.clear();
        // A new PosterInfo replaces the one the old lists were attached to, so the next save
        // starts clean.
        this.posterInfo = new PosterInfo();
        AppController.getInstance().posterInfos.clear();
        AppController.getInstance().posterInfos.put(0, this.posterInfo);
    }


    @Override
    public void onDelete() {
        if (this.selectedView != null) {
            if (this.selectedView instanceof AutofitTextRel) {

                // removeView happens elsewhere; here only the bookkeeping list and the text panel
                // are updated.
                this.textViews.remove(this.selectedView);
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.setVisibility(View.GONE);
                }
            }
        }
        if (this.textViews != null && this.textViews.size() == 0
                && this.stickerViews != null && this.stickerViews.size() == 0) {
            this.deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens TextActivity prefilled with the selected text's values. The bundle keys are the ones
     * case 908 reads back into the same StickerTextInfo fields, so an edit keeps every property it
     * does not change.
     */
    public final void editTextSticker() {
        if (this.selectedView != null) {
            if (this.selectedView instanceof AutofitTextRel) {
                // cropEnabled is raised by each text edit request.
                cropEnabled = true;
                // The text result replaces this text instead of adding one.
                isEditingText = true;
                // The text's fields carry its geometry and style under the keys used below; for
                // example "wi" comes from shadowX and "he" from maxWidth.
                StickerTextInfo info = ((AutofitTextRel) this.selectedView).getTextInfo();
                Intent it = new Intent(this, TextActivity.class);
                Bundle b = new Bundle();
                b.putFloat("X", info.posX);
                b.putFloat("Y", info.posY);
                b.putInt("wi", info.shadowX);
                b.putInt("he", info.maxWidth);
                b.putString("text", info.text);
                b.putString("fontName", info.fontPath);
                b.putInt("tColor", info.color);
                b.putInt("tAlpha", info.opacity);
                b.putInt("shadowColor", info.paddingX);
                b.putInt("shadowProg", info.paddingY);
                b.putString("bgDrawable", info.fontId);
                b.putInt("bgColor", info.type);
                b.putInt("bgAlpha", info.alpha);
                b.putFloat("rotation", info.scale);
                it.putExtras(b);
                // Request 908 handles both new texts and edits; isEditingText tells them apart.
                startActivityForResult(it, ADD_STICKER_TEXT_REQUEST);
            }
        }
    }

    /**
     * Renders the collage off the UI thread through ViewBitmapThread; the callback gets null right
     * away when there is no collage, background picture, sticker or text, so callers must accept a null bitmap.
     */
    public final void captureCollage(BitmapCallback callback) {
        Log.e(logTag, "getBitmapFromView Move 62");
        // Nothing to render: no collage, background picture, stickers or texts
        if (!this.hasCollage && !this.hasBackgroundImage
                && ((this.stickerViews == null || this.stickerViews
                .size() <= 0) && (this.textViews == null || this.textViews
                .size() <= 0))) {
            // In this case the callback runs at once on the calling thread, before captureCollage
            // returns.
            callback.onBitmapReady(null);
        } else {
            // Otherwise the callback runs later on the UI thread, from LayoutCaptureDraw.
            new LayoutCaptureThread(callback).start();
        }
    }

    /**
     * Twist handler for the background picture. Only the rotation value changes; onTouch applies
     * it around the image centre.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(logTag, "onRotate Move 30");
            ImageTransform transform = backgroundEditor;
            if (transform == null) {
                return false;
            }
            // Subtracts the delta, so the background turns the opposite way to the sign that
            // RotateGestureDetector reports.
            transform.rotation -= detector.getRotationDelta();
            return true;
        }
    
        public RotateListener() {
        }

    }


    /**
     * Runs the callback after the next global layout of centerLayout. If the observer is no longer
     * alive, no listener is added and the callback is not run.
     */
    public final void waitForPosterSize(PosterSizeCallback callback) {
        Log.e(logTag, "getLyPosterSize Move 36");
        ViewTreeObserver vto = centerLayout.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws on addOnGlobalLayoutListener, hence
        // this check.
        if (vto.isAlive()) {
            Log.e(logTag, "getLyPosterSize viewTreeObserver.isAlive() " + vto.isAlive());
            PosterLayoutListener listener = new PosterLayoutListener(callback);
            vto.addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Closes the background, images and arrange panels. The collage context menu comes back when
     * the collage is on screen.
     */
    public final void hideActions() {
        Log.e(logTag, "hideActions Move 56");
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.GONE);
        // The collage context menu is shown again when the collage itself is visible.
        if (collageLayout.getVisibility() == View.VISIBLE) {
            collageActionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the sticker option buttons bound in the layout. Movement and zoom buttons send a
     * step code to the selected StickerView: left 6, right 5, up 7, down 8, zoom out 4, zoom in 3.
     */
    public void myClickHandler(final View v) {

        switch (v.getId()) {

            case R.id.btn_move_left:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).applyStep(6, 0);
                    }
                }
                break;
            case R.id.btn_move_right:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).applyStep(5,
                                0);
                    }
                }
                break;
            case R.id.btn_move_up:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).applyStep(7, 0);
                    }
                }
                break;
            case R.id.btn_move_down:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).applyStep(8, 0);
                    }
                }
                break;
            case R.id.btn_zoom_out:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).applyStep(4,
                                0);
                    }
                }
                break;
            case R.id.btn_zoom_in:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).applyStep(3, 0);
                    }
                }
                break;

            // Removes the selected picture sticker's view from the container and closes every
            // sticker sub-panel along with the strip.
            case R.id.btn_stickerdelete:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        stickerContainer.removeView(this.selectedView);
                    }
                }
                setOptionsVisible(false);
                hideActions();
                flipPanel.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                backgroundPanel2.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);
                break;
            // Sends the selected sticker's bitmap to the image editor through AppController.bitmap
            // and removes the original. When the edit returns with an empty path, case 1501 adds a
            // new sticker from that same bitmap.
            case R.id.btn_stickeredit:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        StickerView sview = (StickerView) this.selectedView;
                        AppController.getInstance().bitmap = sview.getBitmap();
                    }
                }
                // Mode "Sticker" makes case 1501 add the result as a sticker rather than a
                // background.
                ImageEditor_Activity.startEditor(this, "", "Sticker", 2, this.editorMode, "0", REQUEST_ADD_ITEMS);

                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        stickerContainer.removeView(this.selectedView);
                    }
                }
                hideActions();
                flipPanel.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                backgroundPanel2.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);
                break;
            // Toggles the move panel; the zoom, rotate and opacity panels are closed first, so
            // only one sub-panel is open at a time.
            case R.id.btn_stickermove:
                backgroundPanel2.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);

                if (flipPanel.getVisibility() == View.VISIBLE) {
                    flipPanel.setVisibility(View.GONE);
                    actionTitleText.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    flipPanel.setVisibility(View.VISIBLE);
                    actionTitleText.setVisibility(View.VISIBLE);
                    actionTitleText.setText("Movement");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            // Toggles the rotate panel, whose slider reaches onProgressChanged as
            // rotation_seekbar.
            case R.id.btn_stickerrotate:
                propertyPanel.setVisibility(View.GONE);
                flipPanel.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);

                if (backgroundPanel2.getVisibility() == View.VISIBLE) {
                    backgroundPanel2.setVisibility(View.GONE);
                    actionTitleText.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    backgroundPanel2.setVisibility(View.VISIBLE);
                    actionTitleText.setVisibility(View.VISIBLE);
                    actionTitleText.setText("Rotation");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            // Toggles the zoom panel with its zoom in and zoom out buttons.
            case R.id.btn_stickerzoom:
                backgroundPanel2.setVisibility(View.GONE);
                flipPanel.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);

                if (propertyPanel.getVisibility() == View.VISIBLE) {
                    propertyPanel.setVisibility(View.GONE);
                    actionTitleText.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    propertyPanel.setVisibility(View.VISIBLE);
                    actionTitleText.setVisibility(View.VISIBLE);
                    actionTitleText.setText("Zoom in/out");
                    alignGroup.setVisibility(View.GONE);
                }
                break;

            // Puts the selected sticker back to its starting transform.
            case R.id.btn_sticker_reset:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).resetTransform();
                    }
                }
                break;

            // Opens the bring-to-front and send-to-back panel for a picture sticker, hiding the
            // collage menu and every other sub-panel.
            case R.id.btn_topbottomsticker:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        showArrangeActions();
                    }
                }
                if (collageActionsLayout.getVisibility() == View.VISIBLE) {
                    collageActionsLayout.setVisibility(View.GONE);
                }
                backgroundPanel2.setVisibility(View.GONE);
                flipPanel.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityHolder.setVisibility(View.GONE);
                break;
            // Loads the sticker's alpha into the opacity slider and shows it; moving the slider
            // sets the alpha through onProgressChanged.
            case R.id.btn_transparency:
                if (this.selectedView != null) {
                    if (this.selectedView instanceof StickerView) {
                        // Setting progress here also fires onProgressChanged with the same value.
                        this.opacitySeekBar.setProgress(((StickerView) this.selectedView).alpha);
                    }
                }
                actionsOpacityHolder.setVisibility(View.VISIBLE);
                backgroundPanel2.setVisibility(View.GONE);
                flipPanel.setVisibility(View.GONE);
                actionsTopBottomHolder.setVisibility(View.GONE);
                propertyPanel.setVisibility(View.GONE);
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                break;
        }
    }


    public final void openProductSelection(HashMap<String, PersonalizedButtonModel> buttons) {
        // Looks up the current button model again by its key in the given map, which can replace
        // it with null; this.personalizedButtonModel must be non-null on entry or reading .id
        // throws.
        this.personalizedButtonModel = buttons.get(this.personalizedButtonModel.id);
        // If the model is no longer present in the map while the new-mug button is selected, the
        // buttons are only reset. Otherwise product selection opens, even when the looked-up model
        // is null.
        if (this.personalizedButtonModel == null && newMugButton.isSelected()) {
            resetButtons();
            return;
        }
        resetButtons();
        Intent it = new Intent(this, OCSelectProductActivity.class);
        it.putExtra("type", this.editorMode);
        it.putExtra("personalizedBtnModel", this.personalizedButtonModel);
        // Request 12; the chosen product comes back in case 12 of onActivityResult.
        startActivityForResult(it, REQUEST_SELECT_PRODUCT);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Shows or hides the left and right image-button holders; background mode hides them.
     */
    public final void setActionsVisible(boolean actionsVisible) {
        if (actionsVisible) {
            actionsLayout.setVisibility(View.VISIBLE);
            bottomActionsLayout.setVisibility(View.VISIBLE);
        } else {
            actionsLayout.setVisibility(View.GONE);
            bottomActionsLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Set by editTextSticker and cleared by openTextInput, so case 908 knows whether to replace
     * the selected text or add a new one.
     */
    public boolean isEditingText;
    public RelativeLayout textContainer;
    public View containerView;
    public ImageButton textActionButton;
    public TextView infoText;
    public SeekBar backgroundSeekBar;
    public ImageButton detailsButton;

    /**
     * Routes each returned request by its code. Entry 0 of posterInfos is read first, so every
     * case works on the shared PosterInfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.e(logTag, "onActivityResult Move 40");
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen clears the pending-reload flag.
        reloadPending = false;
        if (AppController.getInstance().posterInfos.get(0) != null)
            posterInfo = AppController.getInstance().posterInfos.get(0);
        switch (requestCode) {
            // Product selection or preview. It parses the product's size string, handles the
            // shop-now exit, shows the product image and details, and re-registers the poster size
            // listener.
            case 12: {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.e(logTag, "Move 41");
                        Product demoModelModel = (Product) data.getSerializableExtra("itemmodel");
                        itemModel = demoModelModel;
                        String value;
                        // A product without a size string falls back to the default size string.
                        if (itemModel != null && itemModel.imageUrl != null && !itemModel.imageUrl.equals("")) {
                            value = itemModel.imageUrl;
                        } else {
                            value = "362,158#1920,1080#1553,754";
                        }
                        final List<String> sizeArr = Arrays.asList(value.split("#"));
                        // For the default string this leaves dragDistance at 1553 and offsetY at
                        // 754.
                        parseSizeValues(sizeArr);
                        personalizedButtonModel = (PersonalizedButtonModel) data.getSerializableExtra("personalizedBtnModel");

                        // Shop-now finishes this screen with result code 1022, passing the
                        // "back_to_cart" text on under "shop_now".
                        if (data.hasExtra("shop_now")) {
                            if (data.hasExtra("shop_now")) {
                                Intent intentShopNow = new Intent();
                                Bundle shopNowBundle = new Bundle();
                                shopNowBundle.putSerializable("shop_now", data.getStringExtra("back_to_cart"));
                                intentShopNow.putExtras(shopNowBundle);
                                setResult(1022, intentShopNow);
                                finish();
                            }
                        } else {
                            if (itemModel != null) {
                                // A new serial raises exportReady. Once the product image has
                                // loaded, PosterLayoutListener then re-applies the collage bounds.
                                if (!currentItemCode.equals(itemModel.serial)) {

                                    currentItemCode = itemModel.serial;
                                    exportReady = true;
                                }
                                // TshirtImageLoadListener puts the scaled product image into
                                // imgTshirt and sets imageLoaded.
                                AppController.getInstance().imageLoader.displayImageWithCallback(itemModel.subtitle, null, 0, null, new TshirtImageLoadListener());

                                detailsButton.setVisibility(View.VISIBLE);
                                titleText.setText(itemModel.id);
                                dividerView.setVisibility(View.VISIBLE);
                                ((TextViewSecondaryNoResize) findViewById(com.valteno.universalmarketingmockup.R.id.textView_tutotxt_3)).setText(getString(com.valteno.universalmarketingmockup.R.string.place_order_once));
                                findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation1).setVisibility(View.GONE);
                                findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation2).setVisibility(View.GONE);

                            } else {

                                detailsButton.setVisibility(View.GONE);
                            }
                        }
                        // Registers the layout listener again so the poster is resized for the new
                        // size values on the next layout pass.
                        waitForPosterSize(new PosterSizeCallback() {
                            @Override
                            public void onSizeReady() {
                            }
                        });
                    }
                }


                break;
            }
            // Codes 1681 and 1680 are handed to the base class, which applies a crop result or
            // loads an image path.
            case 1681: {
                if (resultCode == RESULT_OK && data != null) {
                    applyCropResult(data);
                }
                break;
            }
            case 1680: {
                if (resultCode == RESULT_OK && data != null) {
                    loadImagePath(data.getExtras().getString("path"));
                }
                break;
            }
            // Returns from other product screens. Only itemModel is updated here; the poster is
            // not resized.
            case 1027: {
                if (data != null && data.hasExtra("send_result_to_select_model")) {
                    if (data.hasExtra("itemmodel")) {
                        itemModel = (Product) data.getSerializableExtra("itemmodel");
                    }
                } else if (data != null && data.hasExtra("back_from_activityrating") && resultCode == RESULT_OK) {
                    // The rating screen passes its product under "item" rather than "itemmodel".
                    itemModel = (Product) data.getSerializableExtra("item");
                }
                break;
            }
            // Text screen result. It builds a StickerTextInfo from the extras, with the defaults
            // shown for missing keys, and remembers the style for the next new text. It then
            // either updates the text being edited or adds a new one.
            case 908: {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    StickerTextInfo textInfo = new StickerTextInfo();
                    textInfo.posX = extras.getFloat("X", 0.0F);
                    textInfo.posY = extras.getFloat("Y", 0.0F);
                    // A missing box size defaults to 200 dp for each side, converted to pixels.
                    textInfo.shadowX = extras.getInt("wi", BitmapUtils.dpToPx(this, 200));
                    textInfo.maxWidth = extras.getInt("he", BitmapUtils.dpToPx(this, 200));
                    textInfo.text = extras.getString("text", "");
                    textInfo.fontPath = extras.getString("fontName", "");
                    // The same colour default as the constructor's currentTextColor.
                    textInfo.color = extras.getInt("tColor", Color.parseColor("#4149b6"));
                    textInfo.opacity = extras.getInt("tAlpha", 100);
                    textInfo.paddingX = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                    textInfo.paddingY = extras.getInt("shadowProg", 5);
                    textInfo.type = extras.getInt("bgColor", 0);
                    textInfo.fontId = extras.getString("bgDrawable", "0");
                    textInfo.alpha = extras.getInt("bgAlpha", 255);
                    textInfo.scale = extras.getFloat("rotation", 0.0F);
                    textInfo.tag = extras.getString("field_two", "");
                    Log.e("double tab 22", StringBuilderFactory.create("").append(extras.getFloat("X", 0.0F)).append(" ,").append(extras.getFloat("Y", 0.0F)).toString());
                    // Keeps this result's style so the next openTextInput starts from it.
                    currentFontName = extras.getString("fontName", "");
                    currentTextColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                    currentShadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                    currentShadowProgress = extras.getInt("shadowProg", 0);
                    currentTextAlpha = extras.getInt("tAlpha", 100);
                    currentBgDrawable = extras.getString("bgDrawable", "0");
                    currentBgAlpha = extras.getInt("bgAlpha", 255);
                    currentRotation = extras.getFloat("rotation", 0.0F);
                    bgColor = extras.getInt("bgColor", 0);
                    // Editing replaces the selected text's info in place. If the selection is no
                    // longer a text, nothing changes and isEditingText stays set.
                    if (isEditingText) {
                        // update the text view that is being edited
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setTextInfo(textInfo, false);
                            ((AutofitTextRel) selectedView).setBorderVisibility(true);
                            isEditingText = false;
                        }
                    } else {
                        // The view is added to stickerLayout before setTextInfo, so it has a
                        // parent when its content is applied. Afterward it gets a generated id so
                        // views can tell it apart.
                        AutofitTextRel textRel = new AutofitTextRel(this);
                        // A new text becomes the selection, is listed in textViews and turns on
                        // the layers button.
                        selectedView = textRel;
                        textViews.add(textRel);
                        stickerLayout.addView(textRel);
                        layerControlsButton.setVisibility(View.VISIBLE);
                        textRel.setTextInfo(textInfo, false);
                        textRel.setId(View.generateViewId());
                        textRel.listener = this;
                        textRel.setBorderVisibility(true);
                        // Resets the three text sliders for the new text; their callbacks apply
                        // these values to it because it is bordered.
                        opacitySeekBar.setProgress(100);
                        shadowSeekBar.setProgress(0);
                        bgAlphaSeekBar.setProgress(0);
                    }
                    // The font list shows a preview of the selected text.
                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        StickerTextInfo selectedInfo = ((AutofitTextRel) selectedView).getTextInfo();
                        fontAdapter.selectedText = selectedInfo.text;
                        fontAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            // Gallery pick for the background. It removes any current background, enters
            // background mode and sends the picked image to the editor in "BG" mode with request
            // 1501.
            case 20001: {
                if (resultCode != RESULT_OK || data == null) {
                    setWaitScreen(false);
                    return;
                }
                Log.e(logTag, "Move 42");
                setWaitScreen(true);
                // The old background is removed before the editor opens, so a cancelled edit
                // leaves no background.
                removeBackground();
                setBgModeOn(true);
                setActionsVisible(false);
                Bundle extras = data.getExtras();
                if (extras == null)
                    return;
                // The picker returns the chosen image under its selected-image-uris key as a
                // single string.
                if (extras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                    String path = extras.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                    if (this.collagePaths != null && !this.collagePaths.contains(path))
                        this.collagePaths.add(path);
                    ImageEditor_Activity.startEditor(OCCoffeeMugActivity.this, path, "BG", 2, editorMode, "0", 1501);

                }
                break;
            }
            // Gallery pick for a sticker. The image goes to the editor in "Sticker" mode; only a
            // path not yet in collagePaths becomes pendingPosterId.
            case 20002: {
                if (resultCode != RESULT_OK || data == null) {
                    setWaitScreen(false);
                    return;
                }
                Log.e(logTag, "Move 43");
                Bundle extras = data.getExtras();
                if (extras == null)
                    return;
                if (extras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                    String path = extras.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                    if (this.collagePaths != null && !this.collagePaths.contains(path)) {
                        this.collagePaths.add(path);
                        this.pendingPosterId = path;
                    }
                    ImageEditor_Activity.startEditor(OCCoffeeMugActivity.this, path, "Sticker", 2, editorMode, "0", 1501);
                }
                break;
            }
            // Preset background. Its path is kept in posterInfo.fontName so a reload can load it
            // again, and the image is loaded as a movable background.
            case 20003: {
                if (resultCode != RESULT_OK || data == null)
                    return;
                Log.e(logTag, "Move 44");
                removeBackground();
                setWaitScreen(true);
                setBgModeOn(true);
                setActionsVisible(false);

                String path = data.getExtras().getString("PRESET_IMAGE");
                // Keeps only the file name: "a/b/c.png" gives "c.png", and a path without '/' is
                // used whole.
                String imStr = path.substring(path.lastIndexOf("/") + 1);
                fontHistory.add(imStr);
                posterInfo.fontName = path;

                // BitmapLoadListener calls setBackgroundImage, which also ends the wait screen.
                ImageLoader.getInstance().loadImage(path, new BitmapLoadListener());
                setOptionsButtonVisible(true);
                break;
            }
            // Preset sticker. Its file name is recorded and the image is added as a sticker when
            // loaded.
            case 20004: {
                if (resultCode != RESULT_OK || data == null)
                    return;
                Log.e(logTag, "Move 45");
                setWaitScreen(true);
                String path = data.getExtras().getString("PRESET_IMAGE");
                String imStr = path.substring(path.lastIndexOf("/") + 1);
                fontHistory.add(imStr);
                ImageLoader.getInstance().loadImage(path, new StickerImageLoadListener(false));
                break;
            }
            // Passed to the base class's image result handler.
            case 244: {
                Log.e(logTag, "Move 44");
                if (resultCode == RESULT_OK && data != null) {
                    handleImageResult(resultCode, data);
                }
                break;
            }

            // A saved design was chosen. The current one is cleared, the chosen PosterInfo is
            // stored as entry 0, and loadSavedPoster rebuilds it.
            case 42: {
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                        // resetPoster puts a blank PosterInfo in entry 0; it is replaced right
                        // after by the chosen one.
                        resetPoster();
                        posterInfo = (PosterInfo) bundle.getParcelable("IS_FROM_SAVED");

                        if (posterInfo != null) {
                            AppController.getInstance().posterInfos.clear();
                            AppController.getInstance().posterInfos.put(0, posterInfo);

                            reloadPending = false;

                            loadSavedPoster();

                        }
                    }

                }
                break;
            }

            // An edited image chosen from the saved list is added as a sticker, and the
            // edited-images action is refreshed.
            case 56: {
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                        ImageLoader.getInstance().loadImage(bundle.getString("IS_FROM_SAVED"), new StickerImageLoadListener(false));
                        updateEditedVisibility();
                    }

                }
                break;
            }

            // Image editor result. Mode "BG" becomes the background; any other mode becomes a
            // sticker. An empty path means the result is in AppController.bitmap.
            case 1501: {
                if (resultCode == RESULT_OK && data != null) {
                    setWaitScreen(true);
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("Mode")) {
                        final String mode = bundle.getString("Mode");
                        String path = bundle.getString("path");
                        int selectedIndex = bundle.getInt("currentIndex");
                        // Background results always go through setBackgroundImage, which also
                        // makes the picture movable.
                        if (mode.equals("BG")) {
                            if (path.equals("")) {
                                setBackgroundImage(AppController.getInstance().bitmap);
                            } else {
                                setBackgroundImage(BitmapFactory.decodeFile(new File(path).getAbsolutePath()));
                            }
                            setOptionsButtonVisible(true);
                        } else {
                            StickerView draggableView = null;
                            // With an empty path, the pendingPosterId alone is the sticker's type.
                            if (path.equals("")) {
                                if (AppController.getInstance().bitmap != null)
                                    draggableView = addStickerView(AppController.getInstance().bitmap, 4F, pendingPosterId);
                            } else {
                                try {
                                    // Content URIs are read through the content resolver; any
                                    // other path is decoded as a file.
                                    if (path.contains("content:"))
                                        loadedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));
                                    else
                                        loadedBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Bitmap bitmap = loadedBitmap;
                                if (bitmap != null)
                                    draggableView = addStickerView(bitmap, 4F, DelimitedStringBuilder.of(path, "&&&&").append(pendingPosterId).toString());
                            }
                            // When the editor reports an index above 0, the sticker's image path
                            // is added to collagePaths if it is not there yet.
                            if (draggableView != null && selectedIndex > 0) {
                                ArrayList<String> paths = collagePaths;
                                addExtraView(paths, draggableView, false);
                                collagePaths = paths;
                            }
                        }
                        updateEditedVisibility();
                    }
                    // The wait screen is cleared here whichever branch ran.
                    setWaitScreen(false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Back closes the innermost open element first: the pattern fragments, the collage selection,
     * a running photo pick, the collage options and menu, the colour picker, the text panel, and
     * the sticker strip. Only when nothing is open does it ask whether to save and exit.
     */
    @Override
    public void onBackPressed() {

        Log.e(logTag, "onBackPressed Move 57");

        // Fragments are found by the tags they were shown under.
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        PatternOnlineFragment patternOnlineFragment = (PatternOnlineFragment) supportFragmentManager.findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment patternDeleteFragment = (PatternDeleteFragment) supportFragmentManager.findFragmentByTag("PatternDeleteFragment");

        new StringBuilder().append("onBackPressed: patternDeleteFragment ").append(patternDeleteFragment);
        new StringBuilder().append("onBackPressed: patternOnlineFragment ").append(patternOnlineFragment);
        new StringBuilder().append("onBackPressed: collageView ").append(collageView);
        new StringBuilder().append("onBackPressed: galleryFragment_object ").append(CollageBaseActivity.dialogHolder);
        optionsPanel.getVisibility();
        previewPanel.getVisibility();
        bottomPanel.getVisibility();
        bgLayout.getVisibility();
        actionsContainer.getVisibility();
        findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility();
        mugLayout.getVisibility();
        // Each fragment is removed with commitAllowingStateLoss, so back can close it even after
        // the state has been saved.
        if (patternDeleteFragment != null && patternDeleteFragment.isVisible()) {
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(patternDeleteFragment);
            transaction.commitAllowingStateLoss();
        } else if (patternOnlineFragment != null && patternOnlineFragment.isVisible()) {
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.remove(patternOnlineFragment);
            transaction.commitAllowingStateLoss();
        } else if (collageView != null && collageView.selectedItemPosition >= 0) {
            collageView.deselectAll();
        } else if (activeTask != null) {
            // The photo pick is dropped only once it reports it has finished. Otherwise it stays
            // and catches the next press.
            if (activeTask.isFinished()) {
                activeTask = null;
            }
        } else if (optionsPanel.getVisibility() == View.VISIBLE) {
            // optionsPanel is the collage view flipper and previewPanel is the collage context
            // menu.
            optionsPanel.setVisibility(View.GONE);
        } else if (previewPanel.getVisibility() == View.VISIBLE) {
            previewPanel.setVisibility(View.GONE);
        } else if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        } else if (bgLayout.getVisibility() == View.VISIBLE) {
            // bgLayout is the text panel; hideOverlay also clears the borders of every item.
            hideOverlay();
        } else if (actionsContainer.getVisibility() == View.VISIBLE) {
            // Closing the sticker strip also takes the edit frame and highlight off every sticker.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View stickerView : stickerViews) {
                    ((StickerView) stickerView).setInEdit(false);
                    ((StickerView) stickerView).setInHighLight(false);
                }
            }
            setOptionsVisible(false);
        } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
            findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
        } else if (mugLayout.getVisibility() == View.VISIBLE) {
        } else {
            // While the wait screen is up (the empty branch above), back does nothing; otherwise
            // the exit dialog offers save and exit, exit, and cancel.
            String message = getString(com.valteno.universalmarketingmockup.R.string.close_creation_mug);
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(OCCoffeeMugActivity.this);
            builder.setMessage(message);
            builder.saveExitLabel = getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_save_exit);
            builder.exitLabel = getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_exit);
            builder.cancelLabel = getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_cancel);
            // ExitDialogListener receives the choice, with this activity passed to it.
            builder.dialogListener = new ExitDialogListener(this);
            builder.build().show();
        }
    }
    public RelativeLayout bgModeLayout;
    public View actionBackgroundView;
    public View actionImagesView;
    public ImageButton addImageButton;
    public View actionMugView;
    public LayerListFragment containerHelper;
    public View actionTextView;
    public FrameLayout controlsPanel;
    public Animation fadeAnimation;
    public View actionTshirtView;
    public FontPickerFragment2 dataHolder;
    public ImageButton blinkButton;
    public RelativeLayout backdropLayout;
    public LinearLayout controlsPanel2;
    public DesignLoader designLoader;
    public LinearLayout toolbarLayout;
    public LinearLayout shadowLayout;
    public LinearLayout backgroundPanel;
    public RelativeLayout lockedLayout;
    public ArrayList<String> imagePaths;
    public boolean isNewDesign;
    public boolean isDesignSaved;

    /**
     * One handler for nearly every button. Most cases end in return; the two collage ids break out
     * instead, reaching the collage photo task after the switch.
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        switch (id) {

            // Opens the preset screen from the button model's own folder. Its result (request
            // 20004) is added as a sticker.
            case R.id.btn_print_ready:
            case R.id.lyImgBestChoice:
            case R.id.lyImgBestChoice_1: {
                resetButtons();
                // The wait screen shown before leaving is hidden again by onPause.
                setWaitScreen(true);
                {
                    Intent i = new Intent(this, PresetImagesActivity.class);
                    // The int "type" put further down replaces this string, since a later putExtra
                    // with the same key overwrites it.
                    i.putExtra("type", "background");
                    i.putExtra("orientation", 2);
                    i.putExtra("startwith", personalizedButtonModel.folderName);
                    i.putExtra("type", editorMode);
                    i.putExtra("isfromofferscalling", true);
                    startActivityForResult(i, 20004);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                return;
            }

            // A tap on the empty container clears every selection and panel.
            case R.id.lyContainer: {
                resetSelection();
                return;
            }

            // "No background" removes the background picture or colour at once, without asking.
            case R.id.lyBgNone: {
                resetButtons();
                removeBackground();
                return;
            }

            // Gallery pick for a sticker, handled by case 20002.
            case R.id.lyImgGallery:
            case R.id.lyImgGallery_1: {
                resetButtons();
                setWaitScreen(true);
                {
                    Intent i = new Intent(this, ImagePickerActivity.class);
                    i.putExtra("order_id", "");
                    i.putExtra("itemmodel", itemModel);
                    i.putExtra("type_id", editorMode);
                    i.putExtra("orientation", 2);
                    startActivityForResult(i, 20002);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return;
            }

            case R.id.lyImgPresets:
            case R.id.lyImgPresets_1: {
                resetButtons();
                setWaitScreen(true);
                {
                    Intent i = new Intent(this, PresetImagesActivity.class);
                    i.putExtra("type", "foreground");

                    i.putExtra("type", editorMode);
                    i.putExtra("isfromofferscalling", true);
                    i.putExtra("startwith", "art");
                    i.putExtra("orientation", 2);
                    startActivityForResult(i, 20004);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                return;
            }

            // Gallery pick for the background, handled by case 20001.
            case R.id.lyBgGallery: {
                resetButtons();
                setWaitScreen(true);

                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("itemmodel", itemModel);
                intent.putExtra("type_id", editorMode);
                intent.putExtra("orientation", 2);
                startActivityForResult(intent, 20001);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }

            // Background presets, handled by case 20003.
            case R.id.lyBgPresets: {
                resetButtons();
                setWaitScreen(true);
                {
                    Intent i = new Intent(this, PresetImagesActivity.class);
                    i.putExtra("type", "background");

                    i.putExtra("type", editorMode);
                    i.putExtra("isfromofferscalling", true);
                    i.putExtra("orientation", 2);
                    i.putExtra("startwith", "background");
                    startActivityForResult(i, 20003);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }

                return;
            }

            // Tapping the sticker preview clears all borders and closes the text panel.
            case R.id.user_image: {
                clearBorders();
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.setVisibility(View.GONE);
                }
                return;
            }

            // Slides the layer list in or out over 200 ms. The delete button is hidden while the
            // list is open.
            case R.id.btn_layControls:
                clearBorders();
                if (bgLayout.getVisibility() == View.VISIBLE) {
                    bgLayout.startAnimation(fadeAnimation);
                    bgLayout.setVisibility(View.GONE);
                }
                // The list is reloaded from the container each time it opens, so it reflects the
                // current stacking.
                if (controlsPanel.getVisibility() == View.GONE) {
                    deleteButton.setVisibility(View.GONE);
                    containerHelper.loadLayers(stickerContainer);
                    controlsPanel.setVisibility(View.VISIBLE);
                    controlsPanel.animate()
                            .translationX(controlsPanel.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    // The panel stays visible during the slide-out and is hidden 200 ms later, the
                    // length of the animation.
                    controlsPanel.setVisibility(View.VISIBLE);
                    controlsPanel.animate()
                            .translationX(-controlsPanel.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();
                    // hide the panel once the slide-out animation has finished
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controlsPanel.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);

                }
                return;
            // break rather than return, so these ids fall to the collage photo task after the
            // switch.
            case R.id.button_collage_context_add_img:
            case R.id.lyImgCollageView: {
                break;
            }
            // Toggles the images panel; a second tap on the selected action only resets the
            // buttons.
            case R.id.lyActionsActionImages:
            case R.id.button_lyActionsActionImages: {
                Log.e(logTag, "actionImages Move 51");
                if (actionImagesView.isSelected()) {
                    resetButtons();
                    return;
                }
                resetButtons();
                actionImagesView.setSelected(true);
                collageOptionsLayout.setVisibility(View.GONE);
                findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                findViewById(R.id.lyActionsImages).startAnimation(actionsAnimation);
                return;
            }
            // Shows the instructions dialog with the default link and the editor mode.
            case R.id.btn_instructions: {
                InstructionsFragment dialogFragment = new InstructionsFragment();
                final Bundle args = new Bundle();
                args.putString("instruction_link", defaultUrl);
                args.putInt("type", editorMode);
                dialogFragment.setArguments(args);
                dialogFragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                return;
            }
            // Closes the topmost open text sub-panel: control, colour, font, shadow, background,
            // then the text panel itself, which also removes the text border.
            case R.id.btn_up_down1: {
                // The panel height goes back to its default before the relayout below.
                panelHeight = defaultPanelHeight;
                bgLayout.requestLayout();
                bgLayout.postInvalidate();
                actionTitleText.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                // hide only the topmost visible panel
                if (controlsPanel2.getVisibility() == View.VISIBLE) {
                    controlsPanel2.setVisibility(View.GONE);
                } else if (toolbarLayout.getVisibility() == View.VISIBLE) {
                    toolbarLayout.setVisibility(View.GONE);
                } else if (fontLayout.getVisibility() == View.VISIBLE) {
                    fontLayout.setVisibility(View.GONE);
                } else if (shadowLayout.getVisibility() == View.VISIBLE) {
                    shadowLayout.setVisibility(View.GONE);
                } else if (backgroundPanel.getVisibility() == View.VISIBLE) {
                    backgroundPanel.setVisibility(View.GONE);
                } else if (bgLayout.getVisibility() == View.VISIBLE) {
                    // Closing the text panel also unselects the text visually.
                    bgLayout.setVisibility(View.GONE);
                    if (selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) selectedView).setBorderVisibility(false);
                    }
                }
                return;
            }
            // Opens the sticker list popup in lock-toggle mode, with lockedLayout shown until the
            // popup is dismissed.
            case R.id.lyImgLoacked:
                resetButtons();

                this.popupWindow = createStickerPopup(false);
                lockedLayout.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

                return;
            // Edited-images list, whose result is handled by case 56.
            case R.id.lyImgSaved: {
                resetButtons();
                {
                    Intent i = new Intent(this, SavedImagesGridActivity.class);
                    i.putExtra("tab_title", R.array.tab_edited_img);
                    i.putExtra("type", editorMode);
                    i.putExtra("personalizedBtnModel", personalizedButtonModel);
                    i.putExtra("isfromofferscalling", true);
                    i.putExtra("orientation", 2);
                    startActivityForResult(i, 56);

                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                return;
            }
            // Asks before clearing the collage. Yes resets it, shows the collage start button and
            // hides the collage and its menus.
            case R.id.button_clear_collage:
            case R.id.ly_clear_collage: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources()
                        .getString(R.string.the_collage_cleared));

                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        resetCanvas(true);
                        addImageLayout.setVisibility(View.VISIBLE);
                        imageContextLayout.setVisibility(View.GONE);
                        imageOptionsLayout.setVisibility(View.GONE);
                        collageOptionsLayout.setVisibility(View.GONE);
                    }
                };
                builder.create().show();

                return;
            }
            // Asks before removing the background.
            case R.id.ly_clearbg: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources()
                        .getString(R.string.you_really));

                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        resetButtons();
                        removeBackground();
                    }
                };
                builder.create().show();

                return;
            }
            // Saves with empty callbacks. saveCollage shows its own toast when the design is
            // blank.
            case R.id.lyActionsActionSave:
            case R.id.button_lyActionsActionSave: {
                saveCollage(new ActionCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                return;
            }

            // The details screen only opens once a product has been chosen.
            case R.id.btn_details:
                if (itemModel != null) {
                    OCProdDetail.launch(this, itemModel, editorMode);
                }
                return;
            case R.id.btnclosepicker:
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                return;
            // Opens the font picker for the selected text, or for "TEXT" when no text is selected.
            // An attached dialog found by tag is only rebound to this screen.
            case R.id.btn_more_font: {
                Fragment prev = getSupportFragmentManager()
                        .findFragmentByTag("dialogFont");
                // The selected text's font name becomes the picker's fontTag.
                String basepath = "TEXT";
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    basepath = at.getTextInfo().fontName;
                }
                // Nothing happens while the held dialog is visible.
                if (dataHolder == null || !dataHolder.isVisible()) {

                    if (prev == null) {
                        dataHolder = new FontPickerFragment2();
                        Bundle b = BundleUtil.ofInt("tabposition", -1);
                        dataHolder.setArguments(b);
                        dataHolder.fontListener = new FontChangeListener();
                        dataHolder.context = this;
                        dataHolder.fontTag = basepath;
                        dataHolder.show(getSupportFragmentManager(), "dialogFont");

                    } else {
                        // the dialog is already attached, only rebind it
                        FontPickerFragment2 dds = (FontPickerFragment2) prev;
                        dds.fontListener = new FontChangeListener();
                        dds.context = this;
                        dds.fontTag = basepath;
                    }
                }

                return;
            }

            // Offers three choices for starting over: a fresh design, save the current one first,
            // or cancel.
            case R.id.lyActionsActionNew:
            case R.id.button_lyActionsActionNew: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(String.format(getResources()
                                .getString(R.string.create_a_fresh),
                        getResources().getString(R.string.design)));
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                builder.neutralText = getResources().getString(R.string.dlg_cancel);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    // save the current design first, then start a fresh one
                    @Override
                    public void onNegativeClick(ConfirmDialog dialog) {
                        // The reset runs only on success; a blank design fails the save and keeps
                        // its state.
                        saveCollage(new ActionCallback() {
                            @Override
                            public void onSuccess() {
                                // The button model's folder is emptied only after the save has
                                // finished.
                                clearTempFiles(OCCoffeeMugActivity.this);
                                AppController.getInstance().imageList.clear();
                                OCCoffeeMugActivity.this.collagePaths.clear();
                                OCCoffeeMugActivity.fontHistory.clear();
                                OCCoffeeMugActivity.this.posterInfo = null;
                                OCCoffeeMugActivity.this.isNewDesign = true;
                                OCCoffeeMugActivity.this.resetPoster();
                                OCCoffeeMugActivity.this.preferences.setFlag(
                                        OCCoffeeMugActivity.this.personalizedButtonModel.id, true);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }

                    // start a fresh design without saving
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        // Same reset as the save branch, but without saving or emptying the
                        // folder.
                        AppController.getInstance().imageList.clear();
                        OCCoffeeMugActivity.this.collagePaths.clear();
                        OCCoffeeMugActivity.fontHistory.clear();
                        OCCoffeeMugActivity.this.posterInfo = null;
                        OCCoffeeMugActivity.this.isNewDesign = true;
                        OCCoffeeMugActivity.this.resetPoster();
                        OCCoffeeMugActivity.this.preferences.setFlag(
                                OCCoffeeMugActivity.this.personalizedButtonModel.id, true);
                    }
                };
                builder.create().show();
                return;
            }

            // Opens the saved designs of this button model; case 42 restores the one picked.
            case R.id.lyActionsActionPoster:
            case R.id.button_lyActionsActionPoster: {
                Log.e(logTag, "actionSelectMug Move 50");
                if (actionMugView.isSelected()) {
                    resetButtons();
                    return;
                }
                resetButtons();
                Intent act = new Intent(this, SavedImagesGridActivity.class);
                act.putExtra("personalizedBtnModel", personalizedButtonModel);
                act.putExtra("isfromofferscalling", true);
                act.putExtra("orientation", 2);
                startActivityForResult(act, 42);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            }

            // Product selection, through the cached or downloaded button models.
            case R.id.lyActionsActionTshirt:
            case R.id.button_lyActionsActionTshirt:
                loadFontList();
                return;

            // Text, shape and their button variants all start a new text.
            case R.id.lyActionsActionText:
            case R.id.button_lyActionsActionText:
            case R.id.lyActionShape:
                toggleTextActions();
                return;

            // Toggles the background panel with the gallery, presets, colour and none choices.
            case R.id.lyActionsActionBackground:
                Log.e(logTag, "actionBackground Move 52");
                if (actionBackgroundView.isSelected()) {
                    resetButtons();
                    return;
                }
                resetButtons();
                actionBackgroundView.setSelected(true);
                findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                findViewById(R.id.lyActionsBackground).startAnimation(actionsAnimation);
                return;

            // Preview and share both capture the design and open the product preview.
            case R.id.lyActionsActionPreview:
            case R.id.button_lyActionsActionPreview: {
                saveAndPreviewPoster();
                return;
            }
            // Tapping either tutorial panel hides it through resetButtons.
            case R.id.lyTuto:
            case R.id.ly_start_design_Tuto: {
                resetButtons();
                return;
            }

            // Tapping the resize help hides it.
            case R.id.image_resize_help:
                backdropLayout.setVisibility(View.GONE);
                return;

            // Hides the blinking hint started by onZoomThreshold and opens the resize
            // instructions.
            case R.id.btn_show_resize_istr: {
                blinkButton.setVisibility(View.GONE);
                backdropLayout.setVisibility(View.GONE);
                InstructionsFragment dialogFragment = new InstructionsFragment();
                final Bundle args = new Bundle();
                args.putString("instruction_link", "couponAPI/description.php?id=67");
                args.putInt("type", 102);
                dialogFragment.setArguments(args);
                dialogFragment.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                return;
            }

            // Hides the clear-background help shown when background mode is left with Done.
            case R.id.clear_bg_help:
                bgModeLayout.setVisibility(View.GONE);
                return;

            // The colour picker now targets the design background (colorMode -5).
            case R.id.lyBtnBgColor: {
                resetButtons();
                colorMode = -5;
                addImageButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                return;
            }

            // Done in background mode keeps the picture, shows the design again and shows the
            // clear-background help.
            case R.id.btnBgModeOn: {
                resetButtons();
                setBgModeOn(false);
                setActionsVisible(true);
                bgModeLayout.setVisibility(View.VISIBLE);
                return;
            }

            // Cancel in background mode removes the picture as it leaves.
            case R.id.btnBgModeCancel: {
                resetButtons();
                setBgModeOn(false);
                setActionsVisible(true);
                removeBackground();
                return;
            }

            // Built-in fonts tab, with the selected text's font path marked.
            case R.id.txt_tab_eng:
                fontAdapter = new FontListAdapter(this, getResources()
                        .getStringArray(R.array.fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    String fontpath = at.getTextInfo().fontPath;
                    fontAdapter.selectedFont = fontpath;
                    fontAdapter.notifyDataSetChanged();
                }
                return;

            // Downloaded fonts tab, listing the files in the english_fonts and hindi_fonts folders
            // under the font root.
            case R.id.txt_tab_downloaded: {

                List<String> downloadedFonts = new ArrayList<>();

                // Folders are checked with exists only; each regular file adds its absolute path.
                File efiles = new File(FontPickerFragment.getFontRootPath(this) + "/english_fonts/");
                File[] listeFiles = null;

                if (efiles.exists()) {
                    listeFiles = efiles.listFiles();
                    for (int i = 0; i < listeFiles.length; i++) {
                        if (listeFiles[i].isFile()) {
                            downloadedFonts.add(listeFiles[i].getAbsolutePath());
                        }
                    }
                }

                efiles = new File(FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/");
                if (efiles.exists()) {
                    listeFiles = efiles.listFiles();
                    for (int i = 0; i < listeFiles.length; i++) {
                        if (listeFiles[i].isFile()) downloadedFonts.add(listeFiles[i].getAbsolutePath());
                    }
                }

                // The list is built from file paths; false is passed as the adapter's last
                // argument, unlike the two asset tabs.
                String[] arrayFiles = downloadedFonts.toArray(new String[0]);
                fontAdapter = new FontListAdapter(this, arrayFiles, "TEXT", false);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    String fontpath = at.getTextInfo().fontPath;
                    fontAdapter.selectedFont = fontpath;
                    fontAdapter.notifyDataSetChanged();
                }
                return;
            }

            // Built-in Hindi fonts tab.
            case R.id.txt_tab_hindi:
                fontAdapter = new FontListAdapter(this, getResources()
                        .getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                fontGrid.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    String fontpath = at.getTextInfo().fontPath;
                    fontAdapter.selectedFont = fontpath;
                    fontAdapter.notifyDataSetChanged();
                }
                return;

            case R.id.btn_print_share: {
                saveAndPreviewPoster();
                return;
            }

            // Edits the selected text and marks the edit button.
            case R.id.btn_txt_stkredit:
                editTextSticker();
                highlightOptionButton(id);
                return;

            // Deletes the selected text; onDelete then updates the lists and the delete button.
            case R.id.btn_txt_stkrdelete:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    stickerContainer.removeView(selectedView);
                    onDelete();
                    highlightOptionButton(id);
                }
                return;

            case R.id.lay_dupliText: {
                // Every bordered text sticker is duplicated. The count is read once, so the copies
                // added inside this loop are not visited (each is bordered, so it would be copied
                // again without end).
                for (int y = 0, count = stickerContainer.getChildCount(); y < count; y++) {
                    View v = stickerContainer.getChildAt(y);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel at = (AutofitTextRel) v;
                        if (at.getBorderVisibility()) {
                            AutofitTextRel textView = new AutofitTextRel(this);
                            this.stickerContainer.addView(textView);
                            this.deleteButton.setVisibility(View.VISIBLE);
                            selectedView = textView;
                            textViews.add(textView);
                            clearBorders();
                            textView.setTextInfo(at.getTextInfo(), false);
                            textView.setId(View.generateViewId());
                            textView.listener = this;
                            textView.setBorderVisibility(true);
                        }
                    }
                }
                return;
            }

            // Shows the font grid with the selected text's font marked, and hides the other text
            // sub-panels.
            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel at = (AutofitTextRel) selectedView;
                    String fontpath = at.getTextInfo().fontPath;
                    fontAdapter.selectedFont = fontpath;
                    fontAdapter.notifyDataSetChanged();
                }
                fontLayout.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlsPanel2.setVisibility(View.GONE);
                highlightOptionButton(id);
                // The title stays hidden while the font tab group is shown.
                actionTitleText.setVisibility(View.GONE);
                actionTitleText.setText("Font");
                alignGroup.setVisibility(View.VISIBLE);
                return;

            // The colour picker now targets the text colour (colorMode -2).
            case R.id.btn_txt_stkr_color: {
                colorMode = -2;
                addImageButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlsPanel2.setVisibility(View.GONE);
                highlightOptionButton(id);
                return;
            }
            // The colour picker now targets the text background (colorMode -3), with the
            // background sub-panel open.
            case R.id.btn_txt_stkr_bg: {
                colorMode = -3;
                addImageButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.VISIBLE);
                controlsPanel2.setVisibility(View.GONE);
                highlightOptionButton(id);
                // give the background a visible default alpha on first use
                if (textBgAlpha == 0) {
                    textBgAlpha = 50;
                    bgAlphaSeekBar.setProgress(50);
                    setTextBackgroundColor(bgColor);
                }

                return;
            }

            // Shows the movement controls for the selected text.
            case R.id.btn_txt_stkr_control: {
                fontLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundPanel.setVisibility(View.GONE);
                controlsPanel2.setVisibility(View.VISIBLE);
                highlightOptionButton(id);
                actionTitleText.setVisibility(View.VISIBLE);
                actionTitleText.setText("Control");
                alignGroup.setVisibility(View.GONE);
                return;
            }
            // The colour picker now targets the text shadow (colorMode -4), with the shadow slider
            // shown.
            case R.id.btn_txt_stkr_shadow: {
                colorMode = -4;
                addImageButton.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                backgroundPanel.setVisibility(View.GONE);
                controlsPanel2.setVisibility(View.GONE);
                highlightOptionButton(id);
                // give the shadow a visible default radius on first use
                if (shadowRadius == 0) {
                    shadowRadius = 10;
                    shadowSeekBar.setProgress(10);
                    setTextShadowColor4(shadowColor);
                }
                return;
            }

            // Removes the background of every bordered text.
            case R.id.txt_bg_none: {
                // Moving the slider first sets background alpha 1 on the selected bordered text
                // through onProgressChanged; the loop below then lowers it to 0.
                bgAlphaSeekBar.setProgress(1);
                // Every bordered text in the container is cleared, not only selectedView.
                for (int k = 0; k < stickerContainer.getChildCount(); k++) {
                    View v = stickerContainer.getChildAt(k);
                    if (v instanceof AutofitTextRel) {
                        AutofitTextRel at = (AutofitTextRel) v;
                        if (at.getBorderVisibility()) {
                            at.setBgAlpha(0);
                            textBgAlphaValue = "0";
                            bgColor = 0x00000000;

                        }
                    }
                }
                return;
            }

            // Sends currentSticker to the back of the drawing order, then moves it to the front of
            // stickerViews when found and not already last.
            case R.id.lyimgbottom: {
                resetButtons();
                // sendToBack is a StickerView static that works on the given sticker.
                StickerView.sendToBack(currentSticker);
                int indexOf = this.stickerViews.indexOf(currentSticker);
                if (indexOf == this.stickerViews.size() - 1) {
                    return;
                }
                if (this.stickerViews.size() > indexOf && indexOf != -1) {
                    StickerView sticker = (StickerView) this.stickerViews.remove(indexOf);
                    this.stickerViews.add(0, sticker);
                }
                return;
            }

            // Brings currentSticker to the front and moves it to the end of stickerViews when
            // found and not already last.
            case R.id.lyimgtop: {
                resetButtons();
                // bringToFront puts it on top within the container.
                currentSticker.bringToFront();
                int indexOf = this.stickerViews.indexOf(currentSticker);
                if (indexOf == this.stickerViews.size() - 1) {
                    return;
                }
                if (this.stickerViews.size() > indexOf && indexOf != -1) {
                    StickerView sticker = (StickerView) this.stickerViews.remove(indexOf);
                    this.stickerViews.add(this.stickerViews.size(), sticker);
                }
                return;
            }

            default:
                return;
        }

        // open the collage view
        resetButtons();
        // The photos for the collage are picked with index 0, without animation and not
        // cancellable.
        activeTask = createTask(this, selectedImageIds, selectedOrientations, selectedRotations, selectedFlips,
                viewWidth, viewHeight, 0, new ActionCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {

            }
        });
        // The photo task created just above is started without animation and cannot be cancelled.
        activeTask.setAnimated(false);
        activeTask.setCancelable(false);


    }
    public LinearLayout colorPaletteLayout;
    public RelativeLayout colorPickerHolder;
    public LinearLayout colorPatternHolder;
    public LinearLayout opacityHolder;
    public Button rotateButton;
    public Button opacityButton;
    public Button alignButton;
    public Button recentButton;
    public Button flipButton;
    public Button paletteButton;

    /**
     * Tabs of the colour picker: standard, recent, hex, opacity, pattern and palette. Each tab
     * marks its own button selected, pressed and black, greys the others, and shows its own panel.
     * Set applies a typed hex colour.
     */
    public void onClickBtn(View v) {
        switch (v.getId()) {
            // Standard colours tab: the strip is refilled with getStandardColors.
            case R.id.btn_standard:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.GONE);
                colorListView.setVisibility(View.VISIBLE);

                rotateButton.setSelected(true);
                rotateButton.setPressed(true);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.BLACK);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                // Clearing and refilling the adapter's own list keeps the adapter bound to the
                // same object.
                colorList.clear();
                colorList.addAll(getStandardColors());
                colorAdapter.notifyDataSetChanged();
                break;
            // Recent colours tab, read from preferences as JSON and ordered by the picker's
            // RECENT_ORDER comparator.
            case R.id.btn_recent:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                opacityHolder.setVisibility(View.GONE);
                colorListView.setVisibility(View.VISIBLE);
                // The current colour is stored as recent before the list is read.
                colorPicker.setRecentColor(selectedColor);

                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(true);
                recentButton.setPressed(true);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.BLACK);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                HashMap<String, String> colorHash = new HashMap<>();
                String recentColorJson = preferences.getColorList();
                colorHash = AppController.getInstance().parseJsonToMap(recentColorJson);
                // With no stored colours the recent button is hidden and an empty map is used.
                if (colorHash != null && colorHash.size() > 0) {
                    recentButton.setVisibility(View.VISIBLE);
                } else {
                    recentButton.setVisibility(View.GONE);
                    colorHash = new HashMap<>();
                }
                // sorted by key so the recent colours keep a stable order
                Map<String, String> recentColorsOrdered = new TreeMap<String, String>(ColorPickerView.RECENT_ORDER);
                recentColorsOrdered.putAll(colorHash);
                // The values are read in the TreeMap's key order, so the strip keeps a stable
                // order.
                Collection set = recentColorsOrdered.values();
                List<String> colorList2 =
                        new ArrayList<String>(set);
                colorList.clear();
                colorList.addAll(colorList2);
                colorAdapter.notifyDataSetChanged();
                break;
            // Hex tab: hides the strip and shows the hex input.
            case R.id.btn_hex:
                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(true);
                alignButton.setPressed(true);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.BLACK);
                recentButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorListView.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                break;

            // Opacity tab: shows the opacity holder and hides the strip.
            case R.id.btn_opacity:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.VISIBLE);
                colorListView.setVisibility(View.GONE);

                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(true);
                opacityButton.setPressed(true);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.BLACK);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);


                break;
            // Pattern tab: shows the pattern holder and hides the picker.
            case R.id.btn_pattern:
                AppUtils.hideKeyboard(this);
                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(true);
                flipButton.setPressed(true);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.BLACK);
                colorListView.setVisibility(View.GONE);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.VISIBLE);
                colorPickerHolder.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);

                break;
            // Palette tab: shows the palette table whose cells are wired in onCreate.
            case R.id.btn_palate:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                opacityHolder.setVisibility(View.GONE);
                colorListView.setVisibility(View.GONE);

                rotateButton.setSelected(false);
                rotateButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                alignButton.setSelected(false);
                alignButton.setPressed(false);
                recentButton.setSelected(false);
                recentButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                paletteButton.setSelected(true);
                paletteButton.setPressed(true);

                rotateButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                alignButton.setTextColor(Color.GRAY);
                recentButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.BLACK);
                break;
            // Applies a typed hex code to the target chosen by colorMode.
            case R.id.btn_setcolor:
                String selectedHex2 = colorHexEditText.getText().toString();
                // A missing '#' is added, so "ff0000" becomes "#ff0000".
                if (selectedHex2 != null && !selectedHex2.equals("") && !selectedHex2.contains("#")) {
                    selectedHex2 = TextUtil.concat("#", selectedHex2);
                }
                // Accepts '#' with 6 or 3 hex digits. "#abc" passes this pattern, but
                // Color.parseColor throws on it; the catch leaves selectedColor unchanged, so the
                // previous colour is applied again.
                Pattern colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
                Matcher colorMatcher = colorPattern.matcher(selectedHex2);
                if (selectedHex2 != null && !selectedHex2.equals("") && colorMatcher.matches()) {
                    // an unparsable colour keeps the previously selected one
                    switch (colorMode) {
                        // -5 is the design background; applyBackgroundColor also removes any
                        // background picture.
                        case -5:
                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            applyBackgroundColor(selectedColor);
                            break;

                        // -3 is the text background; setSelectedColor also moves the picker and
                        // the swatch.
                        case -3:
                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            setSelectedColor(selectedColor);
                            setTextBackgroundColor(selectedColor);
                            break;
                        // -4 is the text shadow.
                        case -4:
                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            setSelectedColor(selectedColor);
                            setTextShadowColor4(selectedColor);
                            break;
                        // -6 is the collage pattern paint; unlike the other targets, the picker is
                        // not moved.
                        case -6:

                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            collageView.setPatternPaintColor(selectedColor);
                            break;

                        // Any other mode, such as the initial 0, ends up applying the colour to
                        // the selected text through case -2.
                        default:
                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            setSelectedColor(selectedColor);
                            // falls through: the text colour is applied as well
                        case -2:

                            try {
                                selectedColor = Color.parseColor(selectedHex2);
                            } catch (IllegalArgumentException iae) {
                            }
                            setSelectedColor(selectedColor);
                            setTextColor5(selectedColor);
                            break;
                    }
                } else {
                    Toast.makeText(OCCoffeeMugActivity.this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Done. A product already chosen goes to capture and preview; without one, product selection
     * opens first.
     */
    public void onClickBtnDone(View v) {
        Log.e(logTag, "onClickBtnDone Move 58");
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // For example, a tap at 5400 ms after one accepted at 5000 ms is ignored, while one at
        // 6000 ms is accepted.
        lastClickTime = SystemClock.elapsedRealtime();
        if (itemModel != null) {
            saveAndPreviewPoster();
        } else {
            loadFontList();
        }
    }
    public ImageButton clearBackgroundButton;
    public RelativeLayout frame_help;
    public FrameLayout stickerInnerOptions;
    public RelativeLayout rightButtonHolder;
    public ImageButton hideStickerOptionButton;
    public HorizontalScrollView stickerActionScrollView;
    /**
     * Entry of the model's pointers map for its subCatId; 214 enables the product size and the
     * stock check.
     */
    public int editMode;
    public Button patternButton;
    public Button hexButton;
    public Animation actionAnim;
    public ImageView guidelinesView;
    public ImageButton closePickerButton;
    public ColorAdapter mAdapter;
    public LayerListFragment layerListFragment;
    public View actionSave;
    public FrameLayout layerContainer;
    public RelativeLayout containerLayout;
    public ImageButton layerControlsButton;
    public TextView stickerOptionNameText;
    public RadioGroup textTabGroup;
    /**
     * Drag detector for the background picture; see MoveListener.
     */
    public MoveGestureDetector moveDetector;
    /**
     * Rotation detector for the background picture; see RotateListener.
     */
    public RotateGestureDetector gestureHandler;
    public ArrayList<AutofitTextRel> textStickers;
    public RelativeLayout textMainLayout;
    public ImageButton showResizeHelp;
    public RelativeLayout backdropLayout2;
    public FrameLayout textEditLayout;
    public GridView fontGridView;
    public LinearLayout fontsPanel;
    public LinearLayout colorOptionsPanel;
    public LinearLayout shadowPanel;
    public RelativeLayout progressLayout;
    public Button changeButton;
    public RelativeLayout stickerOptionsHolder;
    public ImageView selectedStickerView;
    public LinearLayout rotateButtonHolder;
    public ViewHolder itemHolder;
    public LinearLayout zoomButtonHolder;
    public LinearLayout moveButtonHolder;
    public String designUrl;
    /**
     * Same array as toolViews and controlViews.
     */
    public final View[] textStickerButtons;
    public boolean colorChange;

    /**
     * Builds the whole screen: the colour picker and its listeners, the extras, the many aliased
     * view fields, sticker and text controls, buttons, product and background images, the stored
     * design or preset to restore, and the layer list fragment. The personalizedBtnModel extra is
     * required, since its fields are read without a null check.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        stickerProperties = new ArrayList<StickerPropertyModel>();
        stickerTextInfos = new ArrayList<StickerTextInfo>();
        // A blank PosterInfo to start from; a saved design in the extras replaces it below.
        posterInfo = new PosterInfo();
        textStickers = new ArrayList<>();
        // Used when the layers panel is closed.
        fadeAnimation = AppUtils.getSlideDownAnimation(this);
        // The tool panels open with this animation, as on the T-shirt and landscape screens.
        actionsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
        // The layout is designed for landscape only, following the sensor between the two
        // landscape sides.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(com.valteno.universalmarketingmockup.R.layout.oc_printing_activity_coffee_mug_creation);
        // preferences and prefsManager are one instance.
        preferences = PrefsManager.getInstance(this);
        prefsManager = preferences;
        // Resets the stored "last_design" value to "-1" every time the screen opens.
        preferences.editor.putString("last_design", "-1");
        preferences.editor.commit();
        HorizontalScrollView buttonScrollView = (HorizontalScrollView) findViewById(com.valteno.universalmarketingmockup.R.id.hsv);
        LinearLayout buttonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.linear_btn_holder);
        bottomPanel = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyactioncolpickerholder);
        // A tapped picture closes the colour picker under this name.
        editOptionsView = bottomPanel;
        colorPicker = (ColorPickerView) findViewById(com.valteno.universalmarketingmockup.R.id.colorPicker);
        colorHexEditText = (EditText) findViewById(com.valteno.universalmarketingmockup.R.id.edittxt_color);
        recentButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_recent);
        rotateButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_standard);
        patternButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_pattern);
        // The pattern and opacity tabs are hidden on this screen.
        patternButton.setVisibility(View.GONE);
        opacityButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_opacity);
        opacityButton.setVisibility(View.GONE);
        hexButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_hex);
        // The colour tabs mark the hex and pattern tabs under these names.
        alignButton = hexButton;
        flipButton = patternButton;
        paletteButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.btn_palate);
        opacityHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.model_opacity_holder);
        colorPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.edit_hex_holder);
        colorPickerHolder = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.colorPicker_holder);
        colorPatternHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_col_pat_holder);
        FrameLayout colorHolder = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_col_holder);
        colorPaletteLayout = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_color_palate);
        colorListView = (RecyclerView) findViewById(com.valteno.universalmarketingmockup.R.id.horizontal_recycler_view);
        colorPreview = (ImageView) findViewById(com.valteno.universalmarketingmockup.R.id.current_color);
        TableLayout table = (TableLayout) findViewById(com.valteno.universalmarketingmockup.R.id.colortable);
        ImageButton moreFontButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_more_font);
        // Wires every TextView cell of the palette table; each cell's background has to be a
        // ColorDrawable, since its colour is read from it.
        for (int i = 0; i < table.getChildCount(); i++)
        {
            for (int j = 0; j < ((TableRow) table.getChildAt(i)).getChildCount(); j++)
            {
                if (((TableRow) table.getChildAt(i)).getChildAt(j) instanceof TextView)
                {
                    ((TableRow) table.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The colour is taken from the cell's background.
                            selectedColor = ((ColorDrawable) v.getBackground()).getColor();
                            setSelectedColor(selectedColor);
                            // colorMode picks the colour target: -2 is text, -3 is text background,
                            // -4 is shadow, -5 is sticker and -6 is the collage pattern paint.
                            // Any other value only updates the selected colour and applies
                            // nothing.
                            switch (colorMode)
                            {
                                case -3:
                                    setTextBackgroundColor(selectedColor);
                                    break;
                                case -2:
                                    setTextColor5(selectedColor);
                                    break;
                                case -4:
                                    setTextShadowColor4(selectedColor);
                                    break;
                                case -5:
                                    applyBackgroundColor(selectedColor);
                                    break;
                                case -6:
                                    collageView.setPatternPaintColor(selectedColor);
                                    break;
                            }
                        }
                    });
                }
            }
        }

        // Marks the standard tab as the starting tab.
        recentButton.setSelected(false);
        recentButton.setPressed(false);
        opacityButton.setSelected(false);
        opacityButton.setPressed(false);
        hexButton.setSelected(false);
        hexButton.setPressed(false);
        paletteButton.setSelected(false);
        paletteButton.setPressed(false);
        rotateButton.setSelected(true);
        rotateButton.setPressed(false);
        rotateButton.setActivated(true);
        rotateButton.setTextColor(Color.GRAY);
        opacityButton.setTextColor(Color.BLACK);
        hexButton.setTextColor(Color.GRAY);
        recentButton.setTextColor(Color.GRAY);
        patternButton.setTextColor(Color.GRAY);
        paletteButton.setTextColor(Color.GRAY);
        // The strip starts with the standard colours; the tabs later refill this same list.
        colorList = getStandardColors();
        // Strip taps set the colour and apply it to the target of colorMode, the same as palette
        // cells.
        mAdapter = new ColorAdapter(colorList, this.getApplication(), new ColorSelectListener()
        {
            @Override
            public void onColorSelected(int color, String code, int position)
            {
                selectedColor = color;
                setSelectedColor(color);
                switch (colorMode)
                {
                    case -3:
                        setTextBackgroundColor(selectedColor);
                        break;
                    case -2:
                        setTextColor5(selectedColor);
                        break;
                    case -4:
                        setTextShadowColor4(selectedColor);
                        break;
                    case -5:
                        applyBackgroundColor(selectedColor);
                        break;
                    case -6:
                        collageView.setPatternPaintColor(selectedColor);
                        break;
                }
            }
        });
        // The strip scrolls horizontally.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorListView.setLayoutManager(mLayoutManager);
        colorListView.setAdapter(mAdapter);
        colorAdapter = mAdapter;
        // The picker's starting colour, with its alpha, hex, value and swatch parts hidden.
        colorPicker.setColor(0xFFFFB634);
        colorPicker.setAlphaVisible(false);
        colorPicker.setHexVisible(false);
        colorPicker.setValueVisible(false);
        colorPicker.setSwatchVisible(false);
        // Applies colours dragged on the picker to the colorMode target and stores each as recent;
        // the callback caused by setSelectedColor is skipped through colorListenerReady.
        ColorChangeListener colorChangeListener = new ColorChangeListener()
        {
            @Override
            public void onColorChanged(ColorModel color)
            {
                // The change setSelectedColor makes is skipped.
                if (colorListenerReady)
                {
                    // ColorModel.toColor gives the int colour.
                    selectedColor = color.toColor();
                    setSelectedColor(selectedColor);
                    // Each applied picker colour is stored as recent.
                    colorPicker.setRecentColor(selectedColor);
                    switch (colorMode)
                    {
                        case -3:
                            setTextBackgroundColor(selectedColor);
                            break;
                        case -2:
                            setTextColor5(selectedColor);
                            break;
                        case -4:
                            setTextShadowColor4(selectedColor);
                            break;
                        case -5:
                            applyBackgroundColor(selectedColor);
                            break;
                        case -6:
                            collageView.setPatternPaintColor(selectedColor);
                            break;
                    }
                    colorListenerReady = true;
                }
                else
                    colorListenerReady = true;
            }
        };
        ((List) colorPicker.colorModel.listeners).add(colorChangeListener);
        // The value slider is bound to the picker's colour model, so it follows and changes the
        // same colour.
        ValueView valueView = (ValueView) findViewById(com.valteno.universalmarketingmockup.R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        valueView.bindObservable(colorPicker.colorModel);

        // New lists for this instance; the static fontHistory is replaced as well.
        collagePaths = new ArrayList<>();
        fontHistory = new ArrayList<>();
        // currentActivity comes from the base class and is set to this screen.
        currentActivity = this;

        // The product is optional; the button model is read without a null check further down.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.containsKey("itemmodel"))
            {
                itemModel = (Product) bundle.getSerializable("itemmodel");
            }
            if (bundle.containsKey("personalizedBtnModel"))
            {
                personalizedButtonModel = (PersonalizedButtonModel) bundle.getSerializable("personalizedBtnModel");
                designUrl = personalizedButtonModel.designUrl;
                // editMode is the pointers entry of subCatId, so subCatId must be a key of
                // pointers.
                editMode = personalizedButtonModel.pointers.get(personalizedButtonModel.subCatId).intValue();
                // The print area's size, the editors and the tutorial read it as editorMode.
                editorMode = editMode;
            }
        }

        Log.e(logTag, "setViews Move 31");
        // The sticker options views follow; several are stored again under the alias names the
        // helpers read.
        stickerOptionsHolder = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.sticker_opt_holder);
        stickerOptionNameText = (TextView) findViewById(com.valteno.universalmarketingmockup.R.id.sticker_opt_name);
        textTabGroup = (RadioGroup) findViewById(com.valteno.universalmarketingmockup.R.id.txt_tab_holder);
        stickerInnerOptions = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.sticker_inner_opt);
        hideStickerOptionButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.hide_sticker_option);
        stickerActionScrollView = (HorizontalScrollView) findViewById(com.valteno.universalmarketingmockup.R.id.stickerActionbtnHolder);
        stickerActionScrollView.setBackgroundColor(ContextColors.getColor(this, com.valteno.universalmarketingmockup.R.color.white));
        selectedStickerView = (ImageView) findViewById(com.valteno.universalmarketingmockup.R.id.selected_sticker);
        // setOptionsVisible shows and hides the sticker options under these names.
        actionsContainer = stickerOptionsHolder;
        previewImage = selectedStickerView;
        canvasFrame = stickerInnerOptions;
        optionsScroll = stickerActionScrollView;
        collageToggleButton = hideStickerOptionButton;
        // Tapping the sticker preview clears borders (case user_image in onClick).
        selectedStickerView.setOnClickListener(this);
        rotateButtonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.rotate_btn_holder);
        zoomButtonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.zoom_btn_holder);
        moveButtonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.move_btn_holder);
        actionsTopBottomHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsTopBottom);
        actionsOpacityHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsOpacity);
        opacitySeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.opacity_seekbar);
        // A picture's option buttons and the fold arrow open and fold its move, zoom and rotate
        // panels, their title and the text tabs under these names.
        flipPanel = moveButtonHolder;
        propertyPanel = zoomButtonHolder;
        backgroundPanel2 = rotateButtonHolder;
        actionTitleText = stickerOptionNameText;
        alignGroup = textTabGroup;
        CustomAppCompatButton moveLeftButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_move_left);
        CustomAppCompatButton moveRightButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_move_right);
        CustomAppCompatButton moveUpButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_move_up);
        CustomAppCompatButton moveDownButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_move_down);
        CustomAppCompatButton zoomOutButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_zoom_out);
        CustomAppCompatButton zoomInButton = (CustomAppCompatButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_zoom_in);
        LinearLayout joystickLayout = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.btn_joystick);
        // Joystick with the reload drawable: a 25 dp stick in a 60 dp area, driven by
        // JoystickTouchListener.
        JoystickView joystick = new JoystickView(getApplicationContext(), joystickLayout,
                com.valteno.universalmarketingmockup.R.drawable.reload);
        joystick.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
        joystick.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));
        // The joystick's touches go to JoystickTouchListener, which receives this activity.
        joystickLayout.setOnTouchListener(new JoystickTouchListener(this, joystick));
        SeekBar rotationSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.rotation_seekbar);
        SeekBar textRotationSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.txt_rotation_seekbar);
        textMainLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_TextMain);
        textAlphaSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekBar2);
        shadowSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekBar_shadow);
        bgAlphaSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekBar3);
        // A tapped text hides the text panel, shows the sticker options and closes the colour
        // picker under these names.
        textOptionsLayout = textMainLayout;
        borderFrame = stickerInnerOptions;
        bottomOptionsView = bottomPanel;
        guidelinesView = (ImageView) findViewById(com.valteno.universalmarketingmockup.R.id.guidelines);
        ImageButton upDownButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_up_down1);
        closePickerButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnclosepicker);
        // The close button is the delete button that addStickerView shows and onDelete hides.
        deleteButton = closePickerButton;
        // The colour tools (the background's among them) show it under this name.
        addImageButton = closePickerButton;
        textEditLayout = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_textEdit);
        // All six sliders report to this activity's onProgressChanged, which tells them apart by
        // id.
        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar.setOnSeekBarChangeListener(this);
        textRotationSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);
        // The eight text option buttons, in the order used by toolViews.
        textStickerButtons[0] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkrdelete);
        textStickerButtons[1] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkrtopbottom);
        textStickerButtons[2] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkredit);
        textStickerButtons[3] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_control);
        textStickerButtons[4] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_color);
        textStickerButtons[5] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_shadow);
        textStickerButtons[6] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_bg);
        textStickerButtons[7] = findViewById(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_font);
        textStickerButtons[0].setOnClickListener(this);
        textStickerButtons[1].setOnClickListener(this);
        textStickerButtons[2].setOnClickListener(this);
        textStickerButtons[3].setOnClickListener(this);
        textStickerButtons[4].setOnClickListener(this);
        textStickerButtons[5].setOnClickListener(this);
        textStickerButtons[6].setOnClickListener(this);
        textStickerButtons[7].setOnClickListener(this);
        // The control button starts highlighted.
        highlightOptionButton(com.valteno.universalmarketingmockup.R.id.btn_txt_stkr_control);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.rellative);
        controlsPanel2 = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.controlsShow);
        LinearLayout duplicateTextLayout = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_dupliText);
        fontsPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.fontsShow);
        colorOptionsPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.colorShow);
        shadowPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.sadowShow);
        backgroundPanel = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.bgShow);
        // The colour tools (the background's among them) and the font tool show and hide them under these names.
        toolbarLayout = colorOptionsPanel;
        shadowLayout = shadowPanel;
        fontLayout = fontsPanel;
        // controlsPanel and layerContainer are the same lay_container view, which later holds the
        // layer list fragment.
        controlsPanel = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_container);
        layerContainer = (FrameLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lay_container);
        layerControlsButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_layControls);
        ImageButton rightButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnRight);
        ImageButton upButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnUp);
        ImageButton downButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnDown);
        // Left, right, up and down arrows move through RepeatTouchListener, each wrapping its own
        // action built on this activity, with guidelinesView passed along.
        findViewById(com.valteno.universalmarketingmockup.R.id.btnLeft)
                .setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesView, new ActivityClickListener(this)));
        rightButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesView, new MoveRightAction(this)));
        upButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesView, new MoveUpAction(this)));
        downButton.setOnTouchListener(new RepeatTouchListener(200, 100, guidelinesView, new MoveDownAction(this)));
        // The font grid starts on the built-in list with the first font marked.
        fontAdapter = new FontListAdapter(this,
                getResources().getStringArray(com.valteno.universalmarketingmockup.R.array.fonts_array), "TEXT", true);
        fontAdapter.selectedPosition = 0;
        fontAdapter.notifyDataSetChanged();
        fontGridView = (GridView) findViewById(com.valteno.universalmarketingmockup.R.id.font_gridview);
        fontGridView.setAdapter(fontAdapter);
        // FontItemClickListener receives this activity and handles font picks from the grid.
        fontGridView.setOnItemClickListener(new FontItemClickListener(this));
        AppCompatImageView backgroundImage = (AppCompatImageView) findViewById(com.valteno.universalmarketingmockup.R.id.imageview_demo);
        optionButtonHolder = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.collage_option_button_holder);
        rightButtonHolder = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.img_btn_holder_right);
        actionsLayout = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.img_btn_holder_left);
        // setActionsVisible shows and hides the right button holder under this name.
        bottomActionsLayout = rightButtonHolder;

        titleText = (TextView) findViewById(com.valteno.universalmarketingmockup.R.id.textView_model_name);
        // Default title until a product's id replaces it.
        titleText.setText(getString(com.valteno.universalmarketingmockup.R.string.create_mug));
        ImageButton resetListButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btnresetlist);

        // Sets up the collage in the base class before its views are looked up below.
        initCollage();
        frame_help = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.clear_bg_help);
        // Background mode's Done shows the clear-background help under this name.
        bgModeLayout = frame_help;
        // Tapping the clear-background help hides it.
        frame_help.setOnClickListener(this);
        clearBackgroundButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.ly_clearbg);
        clearBackgroundButton.setOnClickListener(this);
        // The clear-collage button.
        redMugButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.ly_clear_collage);
        redMugButton.setOnClickListener(this);

        lockedLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.ly_popup_close);
        centerLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyMainImage);
        changeButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionTshirt);
        // The product icon falls back to the mug icon on this button and the new-mug button.
        mugButton = changeButton;
        Button posterButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionPoster);
        Button imagesButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionImages);
        Button wallpaperButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionText);
        Button clearButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_clear_collage);
        Button previewButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionPreview);
        Button newButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionNew);
        Button saveButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_lyActionsActionSave);
        Button addImageButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.button_collage_context_add_img);

        // Every action button reports to onClick.
        changeButton.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        imagesButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);

        // Collage views kept by the base class: the footer, view flipper, pattern and colour
        // lists, grid and sliders.
        footerScroll = (HorizontalScrollView) findViewById(com.valteno.universalmarketingmockup.R.id.collage_footer_scrollview);
        footerButtonHolder = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.ly_footer_button_holder);
        viewFlipper = (MyViewFlipper) findViewById(com.valteno.universalmarketingmockup.R.id.collage_view_flipper);
        // The Images button hides the collage options under this name, as the T-shirt screen does.
        collageOptionsLayout = viewFlipper;

        patternRecycler = (RecyclerView) findViewById(com.valteno.universalmarketingmockup.R.id.recyclerView_pattern);
        colorContainer = (LinearLayout) findViewById(com.valteno.universalmarketingmockup.R.id.color_container);
        colorRecycler = (RecyclerView) findViewById(com.valteno.universalmarketingmockup.R.id.recyclerView_color);
        collageMainLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.collage_main_layout);

        // The collage sliders use the base class's seekListener, not this activity's.
        gridRecycler = (RecyclerView) findViewById(com.valteno.universalmarketingmockup.R.id.recyclerView_grid);
        ((SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekbar_round)).setOnSeekBarChangeListener(seekListener);
        ((SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekbar_padding)).setOnSeekBarChangeListener(seekListener);
        sizeSeekBar = (SeekBar) findViewById(com.valteno.universalmarketingmockup.R.id.seekbar_size);
        sizeSeekBar.setOnSeekBarChangeListener(seekListener);

        contextMenu = (ViewGroup) findViewById(com.valteno.universalmarketingmockup.R.id.collage_context_menu);
        swapView = findViewById(com.valteno.universalmarketingmockup.R.id.select_image_swap);
        // progressLayout is the wait overlay that mugLayout points to.
        progressLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyWait);

        posterFrame = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyPoster);
        containerLayout = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.lyContainer);
        containerLayout.setOnClickListener(this);

        actionTextButton = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionText);
        actionBackgroundView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionBackground);
        actionImagesView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionImages);
        newMugButton = (Button) findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionTshirt);
        actionMugView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionPoster);
        ImageButton actionPrintButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_print_ready);
        ImageButton sendEmailButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_print_share);
        ImageButton instructionsButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_instructions);
        detailsButton = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_details);

        dividerView = findViewById(com.valteno.universalmarketingmockup.R.id.lyTuto);
        dividerView.setOnClickListener(this);
        backdropLayout = findViewById(com.valteno.universalmarketingmockup.R.id.ly_start_design_Tuto);
        // resetButtons hides the tutorial start panel under this name.
        hintPanel = backdropLayout;
        backdropLayout.setOnClickListener(this);

        View actionsPreviewView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionPreview);
        View actionsNewView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionNew);
        View actionsSaveView = findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsActionSave);

        // Shows the print button.
        findViewById(com.valteno.universalmarketingmockup.R.id.button_btnPrintTshirt).setVisibility(View.VISIBLE);

        actionsPreviewView.setOnClickListener(this);
        actionsNewView.setOnClickListener(this);
        actionsSaveView.setOnClickListener(this);
        actionMugView.setOnClickListener(this);
        newMugButton.setOnClickListener(this);
        actionTextButton.setOnClickListener(this);
        actionBackgroundView.setOnClickListener(this);
        actionImagesView.setOnClickListener(this);
        actionPrintButton.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        instructionsButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyImgCollageView).setOnClickListener(this);
        // resetPoster shows the collage button again under this name.
        startLayout = findViewById(com.valteno.universalmarketingmockup.R.id.lyImgCollageView);
        // Clear collage's Yes shows it under this name.
        addImageLayout = startLayout;
        findViewById(com.valteno.universalmarketingmockup.R.id.lyBgPresets).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyBgGallery).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyBtnBgColor).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyBgNone).setOnClickListener(this);

        showResizeHelp = (ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.btn_show_resize_istr);
        backdropLayout2 = (RelativeLayout) findViewById(com.valteno.universalmarketingmockup.R.id.image_resize_help);
        showResizeHelp.setOnClickListener(this);
        backdropLayout2.setOnClickListener(this);

        findViewById(com.valteno.universalmarketingmockup.R.id.lyImgGallery_1).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyImgPresets_1).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyImgBestChoice_1).setOnClickListener(this);

        findViewById(com.valteno.universalmarketingmockup.R.id.lyActionShape).setOnClickListener(this);

        findViewById(com.valteno.universalmarketingmockup.R.id.btnBgModeOn).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.btnBgModeCancel).setOnClickListener(this);

        actionSave = findViewById(com.valteno.universalmarketingmockup.R.id.lyImgSaved);
        // The same views under the names the helper methods read them by: the sticker area, the
        // edited-images action, the collage and its actions, and the wait overlay.
        stickerContainer = centerLayout;
        stickerLayout = centerLayout;
        actionTextView = actionSave;
        collageLayout = collageMainLayout;
        collageActionsLayout = contextMenu;
        // Clear collage's Yes hides the collage and its context menu under these names.
        imageOptionsLayout = collageLayout;
        imageContextLayout = collageActionsLayout;
        mugLayout = progressLayout;
        // onBackPressed closes the collage options, its context menu and the text layout under
        // these names.
        optionsPanel = viewFlipper;
        previewPanel = contextMenu;
        bgLayout = textMainLayout;
        actionSave.setOnClickListener(this);
        ((ImageButton) findViewById(com.valteno.universalmarketingmockup.R.id.lyImgLoacked)).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyimgtop).setOnClickListener(this);
        findViewById(com.valteno.universalmarketingmockup.R.id.lyimgbottom).setOnClickListener(this);

        // New, preview and save are shown on this screen.
        newButton.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        // The product buttons carry the model's title, or the default "coffee mug" string when it
        // has none.
        if (personalizedButtonModel.title != null && !personalizedButtonModel.title.equals(""))
        {
            changeButton.setText(personalizedButtonModel.title);
            newMugButton.setText(personalizedButtonModel.title);
        }
        else
        {
            changeButton.setText(getString(com.valteno.universalmarketingmockup.R.string.coffee_mug));
            newMugButton.setText(getString(com.valteno.universalmarketingmockup.R.string.coffee_mug));
        }
        // A model icon replaces the mug icon once loaded; without one the mug icon is set at once.
        if (personalizedButtonModel.iconLink != null && !personalizedButtonModel.iconLink.equals(""))
        {
            // PersonalizedImageCallback receives this activity and handles the loaded icon.
            ImageLoader.getInstance().loadImage(personalizedButtonModel.iconLink, new PersonalizedImageCallback(this));
        }
        else
        {
            Drawable actionButtonIcon = DrawableUtils.loadDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_mug);
            changeButton.setCompoundDrawablesWithIntrinsicBounds(null, actionButtonIcon, null, null);
            newMugButton.setCompoundDrawablesWithIntrinsicBounds(null, actionButtonIcon, null, null);
        }

        // The model's default image goes in the demo background view, with a placeholder drawable
        // meanwhile.
        AppController.getInstance().imageLoader.displayImage(personalizedButtonModel.defaultLink,
                backgroundImage, com.valteno.universalmarketingmockup.R.drawable.dummy_background_img1, null);

        // The product image comes from the chosen product, else from the model's image URL; the
        // details button shows only with a product.
        if (this.itemModel != null)
        {
            AppController.getInstance().imageLoader.loadImage(itemModel.subtitle,
                    null, 0, null, new TshirtImageLoadListener());
            detailsButton.setVisibility(View.VISIBLE);
            titleText.setText(itemModel.id);
        }
        else if (personalizedButtonModel.imageUrl != null && !personalizedButtonModel.imageUrl.equals(""))
        {
            detailsButton.setVisibility(View.GONE);
            AppController.getInstance().imageLoader.loadImage(personalizedButtonModel.imageUrl, null, 0, null, new TshirtImageLoadListener());
        }
        else
        {
            detailsButton.setVisibility(View.GONE);
        }
        // The model's folder is listed but the list is not kept.
        File file = FileUtils.getFilesSubdir(this, personalizedButtonModel.folderName);
        file.listFiles();
        // Shows the edited-images action only when edited images exist.
        updateEditedVisibility();

        // The saved-designs action shows only when this model has at least one saved row.
        Cursor cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedButtonModel.id,
                null, null, "PRINT_POSTER_INFO");
        if (cursor != null && cursor.getCount() > 0)
        {
            actionMugView.setVisibility(View.VISIBLE);
        }
        else
        {
            actionMugView.setVisibility(View.GONE);
        }

        // All action panels start closed.
        hideActions();
        actionAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.valteno.universalmarketingmockup.R.anim.anim);
        // Detectors for the background picture, fed by onTouch.
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new PinchZoomListener());
        gestureHandler = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        // Background mode starts off.
        setBgModeOn(false);

        Log.e(logTag, "setStickerView Move 32");
        // The picture sticker list starts empty.
        stickerViews = new ArrayList<>();
        // A design opened from the saved list arrives as a parcel under "IS_FROM_SAVED".
        Bundle savedExtras = getIntent().getExtras();
        if (savedExtras != null && savedExtras.containsKey("IS_FROM_SAVED"))
        {
            posterInfo = (PosterInfo) savedExtras.getParcelable("IS_FROM_SAVED");
        }
        // posterInfo was created at the start of onCreate. It is null here only when a
        // saved-design extra held null; a design not opened from a saved one looks up its preset.
        if (posterInfo != null)
        {
            // The chosen or blank PosterInfo becomes entry 0, replacing anything left from before.
            AppController.getInstance().posterInfos.clear();
            AppController.getInstance().posterInfos.put(0, posterInfo);
        }
        // Without a saved design, the model's designInfo may name a mockup whose stickers are
        // preloaded.
        if (posterInfo == null || savedExtras == null || !savedExtras.containsKey("IS_FROM_SAVED"))
        {
            String designInfo = personalizedButtonModel.designInfo;
            MockupDesignInfo mockupInfo;
            if (designInfo != null)
            {
                // For example "305#a#b" gives three parts: part 2 "b" names the mockup and part 0
                // selects its stickers.
                String[] parts = designInfo.split("#");
                designParts = parts;
                // With three or more parts, part 2 is the mockup key; with two parts, part 1 is.
                if (parts.length > 2)
                {
                    Cursor mockupCursor = LocalDatabase.getInstance().queryMockupInfo(designParts[2], null, null);
                    mockupInfo = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true).get(designParts[2]);
                }
                else if (parts.length > 1)
                {
                    Cursor mockupCursor = LocalDatabase.getInstance().queryMockupInfo(designParts[1], null, null);
                    mockupInfo = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true).get(designParts[1]);
                }
                else
                {
                    mockupInfo = null;
                }
            }
            else
            {
                mockupInfo = null;
            }
            // Without a mockup, the model's stored poster is looked up when its flag is disabled.
            if (mockupInfo != null)
            {
                // Stickers are picked only when at least three parts exist.
                if (designParts.length > 2)
                {
                    ArrayList<StickerPropertyModel> matchingStickers = new ArrayList<>();
                    ArrayList<StickerPropertyModel> allStickers = mockupInfo.propertyModels;
                    allStickers.size();
                    for (StickerPropertyModel model : allStickers)
                    {
                        // "305" gives poster index 5. A non-numeric part 0 throws
                        // NumberFormatException.
                        int posterIndex = Integer.parseInt(designParts[0]) - 300;
                        if (model.posterIndex == posterIndex)
                        {
                            matchingStickers.add(model);
                        }
                    }
                    matchingStickers.size();
                    // Matching stickers replace entry 0 with a PosterInfo that holds only them,
                    // which loadSavedPoster then restores.
                    if (matchingStickers.size() > 0)
                    {
                        posterInfo = new PosterInfo();
                        posterInfo.propertyModels = matchingStickers;
                        AppController.getInstance().posterInfos.put(0, posterInfo);
                    }
                }
            }
            else if (preferences.isFlagDisabled(personalizedButtonModel.id))
            {
                LocalDatabase.getInstance().getPosterInfo(personalizedButtonModel.id, null, null, "PRINT_POSTER_INFO");
            }
        }
        // Mode 214 checks the product's stock before anything is edited.
        if (editMode == 214)
        {
            Product item = this.itemModel;
            if (item != null)
            {
                // In stock: the product details are fetched with the user's currency, under the
                // wait screen, and CouponCallback receives the result.
                if (item.quantity > 0)
                {
                    setWaitScreen(true);
                    Objects.requireNonNull(AppConfig.getInstance());
                    // The request carries the stored currency and then the product id.
                    String url = String.format("http://www.coupons.example/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",
                            preferences.getCurrency());
                    new ProductFetcher(true, StringBuilderFactory.create(url).append(item.id).toString(), this,
                            new CouponCallback(this));
                }
                else
                {
                    Toast.makeText(this, getString(com.valteno.universalmarketingmockup.R.string.bullet_out_of_stock),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The reset list button is handled by ResetListClickListener with this activity.
        resetListButton.setOnClickListener(new ResetListClickListener(this));
        // After the first layout, a two-part designInfo loads its first part as a file sticker.
        waitForPosterSize(new PosterSizeCallback()
        {
            @Override
            public void onSizeReady()
            {
                String[] parts = designParts;
                if (parts.length == 2)
                {
                    String imagePath = parts[0];
                    ImageLoader.getInstance().loadImage(StringBuilderFactory.create("file://").append(designParts[0]).toString(),
                            new StickerImageLoadListener(true));
                }
            }
        });
        // The layer list fragment, set up over centerLayout and shown in lay_container.
        layerListFragment = new LayerListFragment();
        // The Layers button loads the list under this name.
        containerHelper = layerListFragment;
        // The layer list works on centerLayout, the container that holds every sticker and text.
        layerListFragment.setup(centerLayout, layerContainer, layerControlsButton, null);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace puts the fragment into lay_container under the tag "fragment".
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.valteno.universalmarketingmockup.R.id.lay_container, layerListFragment, "fragment");
        transaction.commit();
    }

    public ImageButton clearBgButton;
    public AnimatorSet mCurrentAnimator;
    public View hintPanel;
    public ArrayAdapter<View> stickerAdapter;
    public int lastRotationProgress;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops both animators and clears posterInfos, so no design is left in AppController for the
     * next screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // ResourceReleaser.release is called after super.onDestroy.
        ResourceReleaser.release();
        if (this.mCurrentAnimator != null) {
            this.mCurrentAnimator.cancel();
        }
        // Listeners are removed first, so the blink does not restart itself from onAnimationEnd.
        if (this.activeAnimator != null) {
            this.activeAnimator.removeAllListeners();
            this.activeAnimator.cancel();
        }
        AppController.getInstance().posterInfos.clear();
    }

    /**
     * Leaving background mode from outside: buttons reset and the design and actions come back.
     */
    public void onOuterClickView(View v) {
        resetButtons();
        setBgModeOn(false);
        setActionsVisible(true);
    }

    @Override
    public void onPause() {
        Log.e(logTag, "onPause Move 61");
        super.onPause();
        // Hides the wait screen whenever the screen pauses, including when another activity opens.
        setWaitScreen(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    // creation tutorial, shown once per editor mode
    @Override
    public void onPostResume() {
        String edtPostResume = " onPostResume Move 67";
        Log.e(this.logTag, edtPostResume);
        super.onPostResume();
        // The tutorial runs when the stored value for "tuto_for_id_<mode>", for example
        // "tuto_for_id_214", is "1"; the value is then set to "0".
        if (this.preferences.getValue(StringUtils.newBuilder("tuto_for_id_").append(this.editorMode).toString()).equals("1")) {
            PrefsManager prefsManager = this.preferences;
            String tutoKey = StringUtils.newBuilder("tuto_for_id_").append(this.editorMode).toString();
            // Written before the animation starts, so the tutorial is not repeated.
            prefsManager.editor.putString(tutoKey, "0");
            prefsManager.editor.commit();
            // Each of the three tutorial panels appears as the previous fade ends.
            this.dividerView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            this.findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            this.findViewById(R.id.lyTutoCreation3).setVisibility(View.GONE);
            Animation fadeInAnimTuto = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            // Panel 1 shows when its fade starts; its end starts panel 2's fade, and panel 2's end
            // starts panel 3's.
            fadeInAnimTuto.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation secondFade = AnimationUtils.loadAnimation(OCCoffeeMugActivity.this, R.anim.fade_in_tuto);
                            secondFade.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    Animation thirdFade = AnimationUtils.loadAnimation(OCCoffeeMugActivity.this, R.anim.fade_in_tuto);
                                    thirdFade.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            findViewById(R.id.lyTutoCreation3).setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    findViewById(R.id.lyTutoCreation3).startAnimation(thirdFade);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            findViewById(R.id.lyTutoCreation2).startAnimation(secondFade);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
            findViewById(R.id.lyTutoCreation1).startAnimation(fadeInAnimTuto);
        } else if (!isLocked) {
            // Without a tutorial, the start hint panel shows on the first resume only.
            hintPanel.setVisibility(View.VISIBLE);
            isLocked = true;
        }
    }

    /**
     * Routes slider changes by id: sticker opacity, rotation for stickers and texts, and text
     * alpha, background alpha and shadow. Text changes reach only a selected text that shows its
     * border.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            // Sticker opacity uses the slider value directly.
            case R.id.opacity_seekbar: {
                if (selectedView instanceof StickerView) {
                    ((StickerView) selectedView).setCustomAlpha(progress);
                }
                break;
            }
            case R.id.rotation_seekbar:
            case R.id.txt_rotation_seekbar: {
                // stickers turn by a fifth of the progress, text views by 5 degrees per change
                float step = progress / 5.0f;
                // The direction comes from comparing with the previous value, and the size from
                // the new value. Going from 5 to 10 turns a sticker by applyStep(1, 2); going back
                // to 5 turns it by applyStep(1, -1).
                if (progress > this.lastRotationProgress) {
                    View view = this.selectedView;
                    if (view instanceof StickerView) {
                        ((StickerView) view).applyStep(1, step);
                    } else if (view instanceof AutofitTextRel) {
                        ((AutofitTextRel) view).setAutoReTxtRotation(view, view.getRotation() + 5.0f);
                    }
                    this.lastRotationProgress = progress;
                } else {
                    View view = this.selectedView;
                    if (view instanceof StickerView) {
                        ((StickerView) view).applyStep(1, -step);
                    } else if (view instanceof AutofitTextRel) {
                        ((AutofitTextRel) view).setAutoReTxtRotation(view, view.getRotation() - 5.0f);
                    }
                    this.lastRotationProgress = progress;
                }
                return;
            }
            // Text alpha (seekBar2).
            case R.id.seekBar2: {
                View view = this.selectedView;
                if (view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextAlpha(progress);
                }
                return;
            }
            // Text background alpha (seekBar3), also kept in textBgAlpha.
            case R.id.seekBar3: {
                View view = this.selectedView;
                if (view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setBgAlpha(progress);
                    textBgAlpha = progress;
                }
                return;
            }
            // Text shadow strength, also kept in textShadowProgress.
            case R.id.seekBar_shadow: {
                View view = this.selectedView;
                if (view instanceof AutofitTextRel && ((AutofitTextRel) view).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextShadowProg(progress);
                    textShadowProgress = progress;
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Once permission request 2 is granted, the save is run again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveCollage(new ActionCallback() {
                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }

    /**
     * Rotation, scale and touch all follow the same pattern: down selects the text, move hides its
     * panel, up shows it again.
     */
    @Override
    public void onRotateDown(View view) {
        selectView(view, "viewboder");
    }

    @Override
    public void onRotateMove(View view) {
        hideTextOptions(view);
    }

    @Override
    public void onRotateUp(View view) {
        showTextOptions(view);
    }

    @Override
    public void onScaleDown(View view) {
        selectView(view, "viewboder");
    }

    @Override
    public void onScaleMove(View view) {
        hideTextOptions(view);
    }

    @Override
    public void onScaleUp(View view) {
        showTextOptions(view);
    }

    @Override
    public void onTouchDown(View view) {
        selectView(view, "hideboder");
    }

    @Override
    public void onTouchMove(View view) {
        hideTextOptions(view);
    }

    @Override
    public void onTouchUp(View view) {
        showTextOptions(view);
    }

    /**
     * Feeds all three detectors, then rebuilds the background's matrix from the values they
     * changed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(this.logTag, "onTouch Move 65");
        // All three detectors get every event, so pinch, twist and drag can act together.
        this.scaleDetector.onTouchEvent(event);
        this.gestureHandler.onTouchEvent(event);
        this.moveDetector.onTouchEvent(event);

        // Without a background picture the touch is not consumed.
        ImageTransform imageTransform = this.backgroundEditor;
        if (imageTransform == null) {
            return false;
        }
        // rebuild the background matrix from the current scale, rotation and position
        float centerX = ((imageTransform.width * imageTransform.scale) / 2.0f);
        float centerY = ((imageTransform.height * imageTransform.scale) / 2.0f);
        // A 400 px wide image at scale 2 gives centerX 400; after scaling, it is rotated about its
        // own centre and then shifted so that centre lands on (x, y).
        imageTransform.matrix.reset();
        imageTransform.matrix.postScale(imageTransform.scale, imageTransform.scale);
        imageTransform.matrix.postRotate(imageTransform.rotation, centerX, centerY);
        // x and y are the on-screen position of the image centre.
        imageTransform.matrix.postTranslate(imageTransform.x - centerX, imageTransform.y - centerY);
        ImageView image = (ImageView) imageTransform.view;
        image.setImageMatrix(imageTransform.matrix);
        // The picture's alpha follows backgroundEditor.alpha.
        image.setAlpha((float) this.backgroundEditor.alpha);
        return true;
    }

    /**
     * Shows or hides clearBgButton; nothing happens while it is null.
     */
    public final void setOptionsButtonVisible(boolean visible) {
        if (visible) {
            if (clearBgButton != null) {
                this.clearBgButton.setVisibility(View.VISIBLE);
            }
        } else if (this.clearBgButton != null) {
            this.clearBgButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every selection: guides, sticker edit frames, text panel and borders, the sticker
     * strip and the colour picker.
     */
    public void resetSelection() {
        this.guidelinesView.setVisibility(View.GONE);
        if (this.stickerViews != null && stickerViews.size() > 0) {
            for (View stickerView : this.stickerViews) {
                ((StickerView) stickerView).setInEdit(false);
                ((StickerView) stickerView).setInHighLight(false);
            }
        }
        hideOverlay();
        setOptionsVisible(false);
        this.bottomPanel.setVisibility(View.GONE);
    }

    /**
     * Closes the text panel and removes the border from every item.
     */
    public final void hideOverlay() {

        if (this.bgLayout.getVisibility() == View.VISIBLE) {
            bgLayout.setVisibility(View.GONE);
        }
        clearBorders();
    }

    /**
     * Builds the sticker list popup: half the screen wide, height fitting its rows. Rows toggle
     * lock or reset depending on stickerState.
     */
    public final PopupWindow createStickerPopup(boolean stickerState) {
        PopupWindow popup = new PopupWindow(this);
        // The background drawable is decoded from list_row_selector.
        Bitmap viewBm = BitmapFactory.decodeResource(getResources(), R.drawable.list_row_selector);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), viewBm));
        popup.setOutsideTouchable(true);
        // Dismissing the popup also hides the lockedLayout overlay.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lockedLayout.setVisibility(View.GONE);
            }
        });
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.oc_printing_popup_listview, null, false);

        ListView listView = popupView.findViewById(R.id.listview_sticker_reset);
        ImageButton closeButton = popupView.findViewById(R.id.btn_close_popup);

        // In lock mode the close button is moved 145 dp up and to the right.
        if (!stickerState) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(48), AppUtils.dpToPx(48));
            params.setMargins(0, 0, 0, AppUtils.dpToPx(145));
            params.gravity = Gravity.RIGHT;
            closeButton.setLayoutParams(params);
        }

        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.drawable.round_corner_bg_light_blue);
        // The rows show stickerViews, so the list matches the stickers on the design.
        stickerAdapter = new CoffeeMugStickerAdapter(this, this, R.layout.printing_popup_linearlay, stickerViews, stickerState);
        listView.setAdapter(stickerAdapter);
        listView.setOnItemClickListener(new StickerGridClickListener(stickerState));


        popup.setContentView(popupView);
        // The popup takes focus, so back and outside touches reach it.
        popup.setFocusable(true);
        int savedState = FileUtils.NO_FLAGS;
        int halfWidth = getResources().getDisplayMetrics().widthPixels / 2;
        popup.setWidth(halfWidth);
        // -2 is LayoutParams.WRAP_CONTENT.
        popup.setHeight(-2);

        // Close hides the overlay and dismisses the popup held in popupWindow.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockedLayout.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        return popup;
    }

    /**
     * Drops any background picture and colour. The poster's colour is set to the value
     * loadSavedPoster treats as "no colour", and its picture path is cleared.
     */
    public final void removeBackground() {
        Log.e(logTag, "removeBackground Move 39");
        hasBackgroundImage = false;
        // fully transparent white
        findViewById(R.id.lyMainBackground).setBackgroundColor(16777215);
        // The transform is released and cleared, so the gesture listeners and onTouch stop.
        if (backgroundEditor != null) {
            backgroundEditor.release();
            this.backgroundEditor = null;
        }
        // 16777215 is the same value as the 0xFFFFFF checked by loadSavedPoster.
        if (posterInfo != null) {
            this.posterInfo.color = 16777215;
            this.posterInfo.fontName = null;
        }
        setOptionsButtonVisible(false);
    }

    /**
     * Removes borders and edit frames from every child of the container, whatever its type.
     */
    public final void clearBorders() {
        this.guidelinesView.setVisibility(View.GONE);
        int total = this.stickerContainer.getChildCount();
        int i = 0;
        // A child can match more than one of the checks below; each matching one is applied.
        while (i < total) {
            View child = this.stickerContainer.getChildAt(i);
            if (child instanceof AutofitTextRel) {
                ((AutofitTextRel) child).setBorderVisibility(false);
            }
            if (child instanceof ResizableStickerView) {
                ((ResizableStickerView) child).setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setInEdit(false);
            }
            i++;
        }
    }

    /**
     * Hides the tutorial and hint panels, unselects the action buttons, closes their panels, takes
     * the edit frame off the selected sticker, and detaches touches from the background picture.
     */
    public final void resetButtons() {
        Log.e(logTag, "resetButtons Move 54");
        // Both tutorial panels hide on any reset.
        dividerView.setVisibility(View.GONE);
        hintPanel.setVisibility(View.GONE);

        // Only the selected sticker loses its edit frame here.
        if (this.selectedView != null && selectedView instanceof StickerView) {
            ((StickerView) this.selectedView).setInEdit(false);
        }

        Log.e(logTag, "deselectBtns Move 55");
        // All five action buttons are unselected, so a later tap opens its panel again.
        actionMugView.setSelected(false);
        newMugButton.setSelected(false);
        actionTextButton.setSelected(false);
        actionImagesView.setSelected(false);
        actionBackgroundView.setSelected(false);
        hideActions();

        // Background gestures stop until setBackgroundImage attaches the listener again.
        if (this.backgroundEditor != null) {
            this.backgroundEditor.view.setOnTouchListener(null);
        }
    }

    /**
     * Saves the design: two captures, two files and the database records. The callback's onSuccess
     * runs after all of this; onFailure runs at once for a blank design, which also shows a toast.
     */
    public final void saveCollage(ActionCallback callback) {
        // Blank means no background picture, no stickers and no texts; the collage is not
        // considered here.
        if (!hasBackgroundImage
                && (stickerViews == null || stickerViews.size() <= 0)
                && (textViews == null || textViews.size() <= 0)) {
            callback.onFailure();
            Toast.makeText(this, getString(R.string.cannot_save_blank), Toast.LENGTH_SHORT).show();
            return;
        }
        // Panels close before the capture is prepared.
        hideOverlay();
        setOptionsVisible(false);
        bottomPanel.setVisibility(View.GONE);

        // prepareCapture is called from the base class before the delayed capture.
        this.prepareCapture();

        // The capture runs 300 ms later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resetButtons();
                // isSaving is set before the capture and lowered in the inner callback.
                isSaving = true;
                clearBorders();
                // The frame background is cleared so it is not part of the capture.
                posterFrame.setBackgroundResource(R.color.transparent);
                // Two images are written: first the poster layout under the model's postersName, then
                // the captured collage under its previewName, whose returned name is what gets
                // recorded with savePosterInfo.
                BitmapCallback posterCallback = new BitmapCallback() {
                    @Override
                    public void onBitmapReady(final Bitmap bitmap) {
                        // The first capture is written under the model's postersName; its returned
                        // name is not kept.
                        FileUtils.saveBitmapToPrivateFiles(OCCoffeeMugActivity.this, bitmap, personalizedButtonModel.postersName, null, itemModel,
                                2, personalizedButtonModel);
                        // The second capture is written under previewName, and that file's name is
                        // recorded by savePosterInfo.
                        OCCoffeeMugActivity.this.captureCollage(new BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap mugBitmap) {
                                // After a save, the saved-designs action is shown.
                                if (OCCoffeeMugActivity.this.actionMugView != null
                                        && OCCoffeeMugActivity.this.actionMugView.getVisibility() == View.GONE) {
                                    OCCoffeeMugActivity.this.actionMugView.setVisibility(View.VISIBLE);
                                }
                                isSaving = false;
                                String fileName = FileUtils.saveBitmapToPrivateFiles(OCCoffeeMugActivity.this, mugBitmap, personalizedButtonModel.previewName, null, itemModel,
                                        2, personalizedButtonModel);

                                // save true makes savePosterInfo write the database rows and show
                                // the "saved" toast.
                                OCCoffeeMugActivity.savePosterInfo(OCCoffeeMugActivity.this, fileName, true);
                                callback.onSuccess();
                                // Hides the wait screen.
                                onSaveFinish();
                            }
                        });
                    }
                };
                Log.e(logTag, "getBitmapFromView Move 62");
                // The same blank check as on entry, in case the design emptied during the delay.
                if (!hasBackgroundImage
                        && (stickerViews == null || stickerViews.size() <= 0)
                        && (textViews == null || textViews.size() <= 0)) {
                    posterCallback.onBitmapReady(null);
                    return;
                }
                // The capture is made from the container layout.
                new LayoutCaptureThread(posterCallback).start();
            }
        }, 300);
    }

    /**
     * Installs a picture as the movable background: an ImageTransform in lyMainBackground, touches
     * routed to onTouch, and the pinch hint shown until first touched.
     */
    public final void setBackgroundImage(Bitmap bitmap) {
        this.hasBackgroundImage = true;
        Log.e(logTag, "setBackgroundImageToPoster Move 47");
        // ImageTransform wraps the bitmap in a view inside lyMainBackground.
        ImageTransform imageTransform = new ImageTransform(this, bitmap, (RelativeLayout) findViewById(R.id.lyMainBackground));
        this.backgroundEditor = imageTransform;
        Log.e(logTag, "selectItem Move 38");
        this.backgroundEditor = imageTransform;
        // This activity's onTouch handles the picture's gestures.
        this.backgroundEditor.view.setOnTouchListener(this);
        this.backgroundEditor.view.bringToFront();
        // The design stays over its background picture (hidden in background mode, it lets the
        // picture take the gestures there).
        centerLayout.bringToFront();
        // The wait screen ends once the picture is in place.
        this.backgroundEditor.view.refreshDrawableState();
        setWaitScreen(false);
        PreferencesProvider.getAppPreferences(this);
        // The hint view removes itself on the first touch.
        findViewById(R.id.lyPinchZoom).setOnTouchListener(new PinchZoomTouchListener());
        findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
    }
    public int mugColorIndex;
    public int pendingWidth;

    /**
     * Moves the edit frame from the previous selected sticker to the given one and selects it.
     */
    public final void setCurrentEdit(StickerView stickerView) {
        Log.e(this.logTag, "setCurrentEdit Move 34");
        View view = this.selectedView;
        if (view != null && (view instanceof StickerView)) {
            ((StickerView) view).setInEdit(false);
        }
        this.selectedView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Shows the edited-images action only when the EDITED_IMAGE folder has at least one entry; a
     * missing folder lists as null and hides it.
     */
    public final void updateEditedVisibility() {
        File folder = FileUtils.getExternalSubdir(this, "EDITED_IMAGE");
        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            actionTextView.setVisibility(View.VISIBLE);
        } else {
            actionTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Adds a loaded preset or saved image as a sticker, with the image URI as its type, and ends
     * the wait screen in every outcome.
     */
    public class StickerImageLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        public StickerImageLoadListener(boolean drawableMode) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            // A null bitmap adds nothing but still ends the wait screen.
            if (bitmap != null) {
                addStickerView(bitmap, 4.0f, imageUri);
            }
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingComplete Move 27");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingFailed Move 26");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingCancelled Move 28");
        }
    }

    /**
     * Loads a preset background; a loaded bitmap becomes the movable background.
     */
    public class BitmapLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 23");
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                // Only a non-null bitmap is applied; setBackgroundImage then ends the wait screen.
                setBackgroundImage(bitmap);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 24");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 22");
        }
    }

    /**
     * Handles one sticker's controls: release selects it and opens the options strip, top opens
     * arranging, delete removes it, edit opens text or image editing, and the zoom limit starts
     * the resize hint.
     */
    public class StickerOperationListener implements StickerView.OperationListener {
        public final StickerView sticker;

        public StickerOperationListener(StickerView stickerView) {
            this.sticker = stickerView;
        }

        @Override
        public void onDoubleTap2() {
        }

        /**
         * A released sticker becomes the selection and currentSticker, and the strip opens for it.
         */
        @Override
        public void onStickerReleased(StickerView stickerView) {
            if (bgLayout.getVisibility() == View.VISIBLE) {
                bgLayout.setVisibility(View.GONE);
            }
            // The previous selection is unselected first, whether it was a text or a sticker.
            View view = selectedView;
            if (view instanceof AutofitTextRel) {
                ((AutofitTextRel) view).setBorderVisibility(false);
            } else if (view instanceof StickerView) {
                ((StickerView) view).setInEdit(false);
            }
            Log.e(logTag, "onEdit Move 19");
            selectedView = stickerView;
            currentSticker = stickerView;
            stickerView.setInEdit(true);
            // The colour picker closes when a sticker is selected.
            if (editOptionsView.getVisibility() == View.VISIBLE) {
                editOptionsView.setVisibility(View.GONE);
            }
            setOptionsVisible(true);
        }

        /**
         * The top control makes this sticker the one the arrange buttons act on.
         */
        @Override
        public void onTopClicked(StickerView stickerView) {
            currentSticker = stickerView;
            showArrangeActions();
            if (editOptionsView.getVisibility() == View.VISIBLE) {
                editOptionsView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDeleteClicked(StickerView stickerView) {
            Log.e(logTag, "onDeleteClick Move 18");
            Log.e(logTag, "onDeleteClick Move 18" + " " + "isDeleteClick" + " " + true);
            // Each listener is built for one sticker and uses its own field, not the parameter.
            StickerHolder stickerHolder = findTextEntry(OCCoffeeMugActivity.this, sticker);
            if (stickerHolder != null) {
                layerItems.remove(stickerHolder);
            }
            stickerViews.remove(sticker);
            if (sticker != null) {
                ArrayList<String> arrayList = collagePaths;
                // With remove set, addExtraView drops the sticker's image path from the list.
                addExtraView(arrayList, sticker, true);
                collagePaths = arrayList;
            }
            stickerContainer.removeView(sticker);
            hideActions();
            // The delete button hides only when no texts and no stickers remain.
            if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                deleteButton.setVisibility(View.GONE);
            }
            previewImage.setVisibility(View.GONE);
            canvasFrame.setVisibility(View.GONE);
            optionsScroll.setVisibility(View.GONE);
            collageToggleButton.setVisibility(View.GONE);
        }

        /**
         * With i == 1 the sticker is treated as text: a layer entry is created for it if it has
         * none, and a new text is opened. Any other value sends its bitmap to the image editor and
         * removes the original, so the editor result (case 1501) replaces it.
         */
        @Override
        public void onEditClicked(StickerView stickerView, int i) {
            Log.e(OCCoffeeMugActivity.this.logTag, "onEditTextClic Move 21");
            if (i == 1) {
                // A sticker already linked opens the text screen without a second entry.
                if (findTextEntry(OCCoffeeMugActivity.this, stickerView) != null) {
                    openTextInput(stickerContainer);
                    return;
                }
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "colorStroke" + " " + stickerView.textSize);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "colorText" + " " + stickerView.textColor);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "assets_font_path" + " " + stickerView.fontName);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "gravity" + " " + stickerView.textColor);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "size" + " " + stickerView.textSize);
                Log.e(OCCoffeeMugActivity.this.logTag, "stickerView " + "text" + " " + stickerView.textContent);
                // The entry links the sticker to its text content and text colour.
                StickerHolder stickerHolder = new StickerHolder(stickerView.textContent, stickerView.textColor);
                stickerHolder.stickerView = stickerView;
                layerItems.add(stickerHolder);
                openTextInput(stickerContainer);
                return;
            }
            // The editor reads the bitmap from AppController, and the empty path makes case 1501
            // read it back from there.
            AppController.getInstance().bitmap = stickerView.getBitmap();
            ImageEditor_Activity.startEditor(OCCoffeeMugActivity.this, "", "Sticker", 2, editorMode, "0", 1501);
            Log.e(OCCoffeeMugActivity.this.logTag, "onDeleteClick Move 18");
            // Removed the same way as in onDeleteClicked.
            StickerHolder stickerHolder2 = findTextEntry(OCCoffeeMugActivity.this, sticker);
            if (stickerHolder2 != null) {
                layerItems.remove(stickerHolder2);
            }
            stickerViews.remove(sticker);
            if (sticker != null) {
                ArrayList<String> arrayList2 = collagePaths;
                addExtraView(arrayList2, sticker, true);
                collagePaths = arrayList2;
            }
            stickerContainer.removeView(sticker);
            hideActions();
            if (textViews != null && textViews.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
                deleteButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onZoomThreshold(StickerView stickerView) {
            currentSticker = stickerView;
            // The animator is built once and reused on later calls.
            if (activeAnimator == null) {
                // Fade the button out and back in, over and over
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(blinkButton, "alpha", new float[]{1.0f, 0.0f});
                ofFloat.setDuration(1000L);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(blinkButton, "alpha", new float[]{0.0f, 1.0f});
                ofFloat2.setDuration(1000L);
                activeAnimator = new AnimatorSet();
                // Fade out for 1 s, then back in for 1 s.
                activeAnimator.play(ofFloat2).after(ofFloat);
                // Restarting from onAnimationEnd makes the blink loop until onDestroy cancels it.
                activeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        activeAnimator.start();
                    }
                });
            }
            // Each call shows the help and blink button and starts the animation.
            if (activeAnimator != null) {
                backdropLayout.setVisibility(View.VISIBLE);
                blinkButton.setVisibility(View.VISIBLE);
                activeAnimator.start();
            }
        }
    }

    /**
     * Loads a saved background picture as a fixed view background, not as a movable
     * ImageTransform.
     */
    public class BackgroundLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 23");
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            Log.e(OCCoffeeMugActivity.this.logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                // backgroundChanged is set and the picture is applied as the view's background
                // drawable.
                OCCoffeeMugActivity.this.backgroundChanged = true;
                findViewById(R.id.lyMainBackground).setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 24");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(OCCoffeeMugActivity.this.logTag, "Move 22");
        }
    }

    /**
     * Only posts AddStickersRunnable to the UI thread, so all views are created on the main
     * thread.
     */
    public class StickerLoadThread extends Thread {
        public final ArrayList<StickerPropertyModel> stickerModels;
        public final HashMap<Integer, Object> stickerProperties;

        public StickerLoadThread(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList) {
            this.stickerModels = arrayList;
            this.stickerProperties = hashMap;
        }

        @Override
        public void run() {
            OCCoffeeMugActivity.this.runOnUiThread(new AddStickersRunnable(stickerProperties, stickerModels));
        }

        /**
         * Rebuilds saved texts and stickers in ascending layer number, so the drawing order
         * matches the order they were saved in.
         */
        public class AddStickersRunnable implements Runnable {
            /**
             * Bitmap of the sticker being restored.
             */
            public Bitmap stickerBitmap;
            public final HashMap<Integer, Object> stickerProperties;

            public AddStickersRunnable(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList) {
                this.stickerProperties = hashMap;
            }

            @Override
            public void run() {
                // An empty or null map restores nothing and just ends the wait screen.
                HashMap<Integer, Object> hashMap = stickerProperties;
                if (!(hashMap == null || hashMap.size() <= 0)) {
                    // Re-add saved texts and stickers in key order
                    ArrayList arrayList = new ArrayList(stickerProperties.keySet());
                    // Keys sort as Integers, so 2 comes before 10.
                    Collections.sort(arrayList);
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        Object obj = stickerProperties.get(arrayList.get(i));
                        if (obj instanceof StickerTextInfo) {
                            StickerTextInfo stickerTextInfo = (StickerTextInfo) obj;
                            // The text is added to the container before its info is set, then gets
                            // an id and this activity as listener.
                            AutofitTextRel autofitTextRel = new AutofitTextRel(OCCoffeeMugActivity.this);
                            stickerContainer.addView(autofitTextRel);
                            selectedView = autofitTextRel;
                            deleteButton.setVisibility(View.VISIBLE);
                            textViews.add(autofitTextRel);
                            autofitTextRel.setTextInfo(stickerTextInfo, false);
                            autofitTextRel.setId(View.generateViewId());
                            // The text keeps scale 1.
                            autofitTextRel.applyScale(1.0f, 1.0f);
                            autofitTextRel.listener = OCCoffeeMugActivity.this;
                            // Restored texts start without borders.
                            autofitTextRel.setBorderVisibility(false);
                            // Later texts overwrite these fields, so after the loop they hold the
                            // last restored text's style.
                            textLabel = stickerTextInfo.label;
                            textColor = stickerTextInfo.color;
                            textPaddingX = stickerTextInfo.paddingX;
                            textPaddingY = stickerTextInfo.paddingY;
                            textOpacity = stickerTextInfo.opacity;
                            textFontId = stickerTextInfo.fontId;
                            textAlpha = stickerTextInfo.alpha;
                            textScale = stickerTextInfo.scale;
                            bgColor = stickerTextInfo.type;
                            textCount++;
                        } else if (obj instanceof StickerPropertyModel) {
                            StickerPropertyModel stickerPropertyModel = (StickerPropertyModel) obj;
                            BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                            // Sticker bitmaps are loaded from their saved URI. A null bitmap skips
                            // the sticker without any message.
                            stickerBitmap = bitmapLoader.getBitmap(stickerPropertyModel.uri);
                            Log.e(logTag, " AddStickerViewThread C01581 Move 10 val$bitmap " + stickerBitmap);
                            if (stickerBitmap != null) {
                                Log.e(logTag, "addStickerView Move 33");
                                // Opacity 4 with the saved sticker type and mode.
                                StickerView stickerView = new StickerView(OCCoffeeMugActivity.this, Float.valueOf(4.0f), stickerPropertyModel.stickerType, stickerPropertyModel.stickerMode);
                                stickerView.setWidthHeightOfHolderLay(holderWidth, holderHeight);
                                stickerView.setBitmap(stickerBitmap, stickerPropertyModel);
                                stickerView.setImageuri(stickerPropertyModel.uri);
                                stickerView.setOperationListener(new StickerOperationListener(stickerView));
                                stickerView.setScreenPadding(mugColorIndex, pendingWidth);
                                stickerView.setTextProperty(stickerPropertyModel.strokeColor, stickerPropertyModel.textColor, stickerPropertyModel.fontPath, stickerPropertyModel.gravity, stickerPropertyModel.textSize, stickerPropertyModel.text);
                                // stickerIndex is the count at the moment the sticker is added: 0
                                // for the first, then 1, and so on.
                                stickerView.stickerIndex = stickerCount;
                                // Added at -1, -1, as addStickerView does.
                                StickerLayoutUtils.addStickerToLayout(-1, -1, stickerContainer, stickerView);
                                deleteButton.setVisibility(View.VISIBLE);
                                stickerViews.add(stickerView);
                                stickerCount++;
                                selectedView = stickerView;
                                previewImage.setImageBitmap(stickerView.getBitmap());
                                // Each restored sticker in turn becomes the selection, so the last
                                // one ends up selected and in edit.
                                setCurrentEdit(stickerView);
                            }
                        }
                    }
                }
                // Ends the wait screen after restoring.
                setWaitScreen(false);
            }
        }
    }
    /**
     * Sums of the horizontal and vertical poster margins, set in PosterLayoutListener.
     */
    public int horizontalMargins;
    public int verticalMargins;
    public String logPrefix;

    // Listens for layout changes on the editor and adjusts poster
    // dimensions based on available space.
    public class PosterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Run after the layout is done, with the poster sized.
         */
        public final PosterSizeCallback callback;

        public PosterLayoutListener(PosterSizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            Log.e(logTag, "onGlobalLayout Move 9");
            // Removed at once, so each registration runs at most once.
            centerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // In mode 214, the size string is parsed again from the product or from the default.
            if (editorMode == 214) {
                List<String> sizeList;
                if (itemModel != null && itemModel.imageUrl != null && !itemModel.imageUrl.equals("")) {
                    sizeList = Arrays.asList(itemModel.imageUrl.split("#"));
                    parseSizeValues(sizeList);
                } else {
                    // Default size values
                    sizeList = Arrays.asList("362,158#1920,1080#1553,754".split("#"));
                    parseSizeValues(sizeList);
                }
            }
            Log.e(logTag, "setLyPosterSize Move 37");
            double mDragDistance = dragDistance;
            double mOffsetY = offsetY;
            // With the default pair, 1553 / 754 ≈ 2.06. For a 1000 × 600 container the width is
            // 750 and the height 750 / 2.06 ≈ 364.13. Top and bottom become (int)(600 − 364.13) /
            // 2 = 117, left (int)99.9 × 2 = 198, and right 1000 − (750 + 198) = 52.
            double aspect_ratio = mDragDistance / mOffsetY;
            Log.e(logTag, StringUtils.newBuilder("lyContainer.getHeight() ").append(centerLayout.getHeight()).toString());
            Log.e(logTag, StringUtils.newBuilder("lyContainer.getWidth() ").append(centerLayout.getWidth()).toString());
            DebugLog.log("aspect_ratio ", aspect_ratio, logTag);
            // The poster takes 75% of the container's width.
            double adjusted_width = centerLayout.getWidth()
                    - centerLayout.getWidth() * 0.25;
            double poster_height = adjusted_width / aspect_ratio;
            DebugLog.log("adjusted_width ", adjusted_width, logTag);
            posterWidth = (int) adjusted_width;
            posterHeight = (int) poster_height;
            Log.e(logTag, StringUtils.newBuilder("poster_heigh ")
                    .append(posterHeight).append(" poster_width ").append(posterWidth).toString());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The leftover height is split evenly between top and bottom; the cast happens before
            // the division.
            int twentyFivePercent = (int) (centerLayout.getHeight() - poster_height) / 2;
            marginTop = twentyFivePercent;
            int twentyPercent = (int) (centerLayout.getHeight() - poster_height) / 2;
            marginBottom = twentyPercent;

            // The left margin is about 20% of the container width.
            double dd = centerLayout.getWidth() * 0.0999;
            int imageGap = (int) dd * 2;
            marginLeft = imageGap;
            // The right margin takes whatever width remains.
            marginRight = (int) (centerLayout.getWidth() - (adjusted_width + imageGap));

            DebugLog.log(StringUtils.newBuilder("margin_top ").append(marginTop).append(" margin_bottom ").append(marginBottom).append(" margin_left ").append(marginLeft).append(" margin_right "), marginRight, logTag);
            // The sums are kept for use elsewhere.
            horizontalMargins = marginLeft + marginRight;
            verticalMargins = marginBottom + marginTop;
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            posterFrame.setLayoutParams(params);
            DebugLog.log(new StringBuilder().append(" margin_left ").append(marginLeft).append(" margin_right ").append(marginRight).append(" margin_top ").append(marginTop).append(" margin_bottom "), marginBottom, "OCCoffeeMugActivity");
            // The size is recomputed from the margins: 600 − 234 = 366 high and 1000 − 250 = 750
            // wide in the example.
            posterHeight = centerLayout.getHeight() - (marginTop + marginBottom);
            posterWidth = centerLayout.getWidth() - (marginLeft + marginRight);
            // Picture stickers fit the print area under these names.
            holderWidth = posterWidth;
            holderHeight = posterHeight;
            Log.e("OCCoffeeMugActivity", StringUtils.newBuilder(" poster_height ").append(posterHeight).append(" poster_width ").append(posterWidth).toString());
            Log.e("OCCoffeeMugActivity", " lyContainer.getHeight() " + centerLayout.getHeight() + " lyContainer.getWidth() " + centerLayout.getWidth());
            // The title's width is twice about 10% of the container width, minus 20 px; 99 × 2 −
            // 20 = 178 for 1000 px.
            int newDensity = (int) (centerLayout.getWidth() * 0.0999);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newDensity * 2 - 20, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleText.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The product image sits about 1.9% of the container width above the bottom.
            params2.setMargins(0, 0, 0, (int) (centerLayout.getWidth() * 0.019));
            findViewById(R.id.imgTshirt).setLayoutParams(params2);
            // The collage bounds follow the new margins only once both a new product serial and
            // its image have arrived.
            if (imageLoaded && exportReady) {
                imageLoaded = false;
                exportReady = false;
                if (collageLayout != null) {
                    applyPosterBounds(marginLeft, marginRight, marginTop, marginBottom, posterWidth, posterHeight);
                }
            }
            // The saved or blank design is loaded once, the first time the poster has a positive
            // size.
            if (isFirstRun && posterHeight > 0 && posterWidth > 0) {
                isFirstRun = false;
                if (AppController.getInstance().posterInfos != null) {
                    if (AppController.getInstance().posterInfos.get(0) != null) {
                        hasDefaultImage = false;
                    }
                }
                posterModified = false;
                // loadSavedPoster reads entry 0 and restores its stickers, texts and background.
                loadSavedPoster();
            }
            // The caller's callback runs after every size update.
            callback.onSizeReady();
        }
    }

    // Runs a background thread to capture the poster frame
    // and returns it as a print-sized bitmap.
    public class PosterFrameCaptureThread extends Thread {
        public final BitmapCallback callback;

        public PosterFrameCaptureThread(BitmapCallback callback) {
            this.callback = callback;
            Log.e(OCCoffeeMugActivity.this.logTag, "AnonymousClass14 Move 4");
        }

        @Override
        public void run() {
            Bitmap mFinalBmp;
            try {
                Log.e(logTag, "AnonymousClass14 Move 5");
                // Creating the bitmap on this thread can throw, for example with a zero size; the
                // failure is then shown on the UI thread.
                mFinalBmp = Bitmap.createBitmap(posterFrame.getWidth(), posterFrame.getHeight(), Bitmap.Config.ARGB_8888);
                // The bitmap's density is set to 300.
                mFinalBmp.setDensity(300);
                Log.e(logTag, "Postre  width " + posterFrame.getWidth() + " height " + posterFrame.getHeight());

                // The drawing itself runs on the UI thread.
                runOnUiThread(new PosterCaptureDraw(new Canvas(mFinalBmp), mFinalBmp));

            } catch (Exception e) {
                // Hides the wait screen and shows the FileUtils error dialog.
                runOnUiThread(new PosterCaptureFailure());
            }
        }

        public class PosterCaptureFailure implements Runnable {
            @Override
            public void run() {
                Log.e(logTag, "Move 3");
                setWaitScreen(false);
                FileUtils.showErrorDialog(OCCoffeeMugActivity.this);
            }
        }

        public class PosterCaptureDraw implements Runnable {
            public final Canvas canvas;
            public Bitmap bitmap;

            public PosterCaptureDraw(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag, "Move 1");
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag, "Move 2");
                // Locked stickers are unlocked before drawing.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View stickerView : stickerViews) {
                        if (stickerView instanceof StickerView) {
                            StickerView strv = ((StickerView) stickerView);
                            if (strv.getLocked()) {
                                strv.setLocked(false);
                            }
                        }
                    }
                }
                // The frame is drawn, then its frame drawable is put back.
                posterFrame.draw(canvas);
                posterFrame.setBackgroundResource(R.drawable.printing_frame_poster);
                // Scale to the fixed print size
                Bitmap scaledBitmap = bitmap = Bitmap.createScaledBitmap(bitmap, 2550, 1110, true);
                // The capture is scaled to 2550 × 1110 before being handed on.
                callback.onBitmapReady(scaledBitmap);
            }
        }
    }

    // Receives the loaded mug image and shows it scaled to the screen size.
    public class TshirtImageLoadListener implements ImageLoadCallback2 {
        @Override
        public void onStart2() {
            setWaitScreen(false);
        }

        @Override
        public void onComplete() {
            setWaitScreen(true);
        }

        @Override
        public void onImageReady(Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 17");
            setWaitScreen(false);
            // A loaded product image sets imageLoaded and is shown scaled in imgTshirt.
            if (bitmap != null) {
                imageLoaded = true;
                ImageView imgTshirt = findViewById(R.id.imgTshirt);

                final Resources resources = getResources();
                Log.e(logTag, "getResizedBitmap Move 64");
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Log.e(logTag, "getResizedBitmap " + width + " height " + height);
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int widths = size.x;
                double we = AspectCalculator.calculate(widths, widths, widths, widths, 1.8);
                int w1 = ((int) we);

                double d = widths * height;
                double d2 = AspectCalculator.calculate(d, d, d, d, 1.8);
                double d3 = height;
                int height2 = (int) (d2 / width);
                // The 2048 limit applies only when both sides exceed it, and then both become
                // 2048.
                if (w1 > 2048 && height2 > 2048) {
                    w1 = 2048;
                    height2 = 2048;
                }
                Log.e(logTag, "getResizedBitmap " + w1 + " height0 " + height2);
                // Scaled without filtering.
                bitmap = Bitmap.createScaledBitmap(bitmap, w1, height2, false);
                imgTshirt.setImageDrawable(new BitmapDrawable(resources, bitmap));
            }
        }
    }

    // Captures the whole container layout as a bitmap on a background thread.
    // It also shows an error if the capture fails.
    public class LayoutCaptureThread extends Thread {
        public final BitmapCallback callback;

        public LayoutCaptureThread(BitmapCallback callback) {
            this.callback = callback;
            Log.e(OCCoffeeMugActivity.this.logTag, "AnonymousClass14 Move 4");
        }

        @Override
        public void run() {
            Bitmap mFinalBmp;
            try {
                Log.e(logTag, "AnonymousClass14 Move 5");
                // The capture has the size of centerLayout. A zero width or height makes
                // createBitmap throw, so the error dialog is shown instead of calling back.
                mFinalBmp = Bitmap.createBitmap(centerLayout.getWidth(), centerLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // The bitmap's density is set to 300.
                mFinalBmp.setDensity(300);
                Log.e(logTag, "Postre  width " + centerLayout.getWidth() + " height " + centerLayout.getHeight());

                // The drawing and the callback both run on the UI thread.
                runOnUiThread(new LayoutCaptureDraw(new Canvas(mFinalBmp), mFinalBmp));

            } catch (Exception e) {
                // A failed capture hides the wait screen and shows the error dialog; the callback
                // is not called.
                runOnUiThread(new LayoutCaptureFailure());
            }
        }

        public class LayoutCaptureFailure implements Runnable {
            @Override
            public void run() {
                Log.e(logTag, "Move 3");
                setWaitScreen(false);
                FileUtils.showErrorDialog(OCCoffeeMugActivity.this);
            }
        }

        public class LayoutCaptureDraw implements Runnable {
            public final Canvas canvas;
            public final Bitmap bitmap;

            public LayoutCaptureDraw(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag, "Move 1");
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag, "Move 2");
                // Locked stickers are unlocked so they draw without lock marks.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View stickerView : stickerViews) {
                        if (stickerView instanceof StickerView) {
                            StickerView strv = ((StickerView) stickerView);
                            if (strv.getLocked()) {
                                strv.setLocked(false);
                            }
                        }
                    }
                }
                // The bitmap is handed on as drawn, with the same sticker unlocking as the poster
                // capture. The design's background layout is drawn, so the background colour or
                // picture it holds comes with the design laid over it.
                findViewById(R.id.lyMainBackground).draw(canvas);
                callback.onBitmapReady(bitmap);
            }
        }
    }

    /**
     * Colour strip adapter. Each entry is an int colour written in decimal, shown as a
     * ColorDrawable; taps go to CoffeeMugItemClickListener with the position.
     */
    public static class ColorAdapter extends RecyclerView.Adapter {
        public List<String> colors = Collections.emptyList();
        public final ColorSelectListener listener;

        public ColorAdapter(List<String> colors, Context context, ColorSelectListener listener) {
            // Holds the caller's own list, so refilling that list and notifying updates the strip.
            this.colors = colors;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
            // Integer.parseInt reads each entry; a non-numeric string throws
            // NumberFormatException.
            ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(colors.get(position)));
            colorViewHolder.imageView.setImageDrawable(colorDrawable);
            // CoffeeMugItemClickListener receives this adapter and the position.
            colorViewHolder.imageView.setOnClickListener(new com.valteno.universalmarketingmockup.print.activity.CoffeeMugItemClickListener(this, position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from vertical_menu.
            View view = ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false);
            return new ColorViewHolder(view);
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public ColorViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview_color);
            }
        }
    }


    /**
     * Redraws the collage view only when asked to and when it exists.
     */
    public final void refreshCollageViews(boolean redraw) {
        if (redraw && collageView != null) {
            collageView.invalidate();
        }
    }

    /**
     * Clears the saving flag and the wait screen at the end of saveCollage.
     */
    public final void onSaveFinish() {
        isSaving = false;
        setWaitScreen(false);
    }

    /**
     * Opens the text screen for a new text on the given layout, with the values of the last
     * text.
     */
    public final void openTextInput(RelativeLayout layout) {
        // Cleared so case 908 adds a new text even if an earlier edit did not return.
        isEditingText = false;
        Intent intent = new Intent(OCCoffeeMugActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        // A new text's 200 dp box starts in the middle of the layout.
        bundle.putFloat("X", layout.getWidth() / 2 - BitmapUtils.dpToPx(OCCoffeeMugActivity.this, 100));
        // If dpToPx(100) is 200 px, a 1000 px wide layout puts X at 500 − 200 = 300. getWidth() /
        // 2 is integer division.
        bundle.putFloat("Y", layout.getHeight() / 2 - BitmapUtils.dpToPx(OCCoffeeMugActivity.this, 100));
        // The new text starts from the style of the last text result.
        bundle.putString("fontName", currentFontName);
        bundle.putInt("tColor", currentTextColor);
        bundle.putInt("tAlpha", currentTextAlpha);
        bundle.putInt("shadowColor", currentShadowColor);
        bundle.putInt("shadowProg", currentShadowProgress);
        bundle.putString("bgDrawable", currentBgDrawable);
        bundle.putInt("bgAlpha", currentBgAlpha);
        bundle.putFloat("rotation", currentRotation);
        intent.putExtras(bundle);
        // Request 908; the result adds the new text.
        startActivityForResult(intent, ADD_STICKER_TEXT_REQUEST);
    }

    /**
     * Places the collage over the poster area: the given margins around a box of the given size.
     */
    public final void applyPosterBounds(int left, int right, int top, int bottom, int width, int height) {
        // The collage view gets a fixed width and height with the given margins;
        // PosterLayoutListener passes the poster's margins and size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        collageView.setLayoutParams(params);
    }

    /**
     * Keeps the list of picture paths in use up to date: adds the sticker's picture, or with
     * remove set takes it out.
     */
    public void addExtraView(ArrayList<String> paths, StickerView sticker, boolean remove) {
        // Paths match by equals; when removing, only the first matching occurrence is taken out.
        if (remove) {
            paths.remove(sticker.imageUri);
        } else if (!paths.contains(sticker.imageUri)) {
            paths.add(sticker.imageUri);
        }
    }
}
