package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import unnamed.Product;
import unnamed.CanvasLayer;
import unnamed.MoveGestureDetector;
import unnamed.CategoryBundle;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment2;
import unnamed.PrefsManager;
import unnamed.LayerListFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.StickerHolder;
import unnamed.CartResponse;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.Map;
import unnamed.ImageLoader;
import unnamed.AspectCalculator;
import unnamed.StringJoiner;
import unnamed.DebugLog;
import unnamed.LoadFailReason;
import unnamed.ImageLoadingListener;
import unnamed.AppConfig;
import unnamed.BitmapUtils;
import unnamed.DelimitedStringBuilder;
import unnamed.FileNameMatcher;
import unnamed.FileUtils;
import unnamed.LocalDatabase;
import unnamed.LogHelper;
import unnamed.ParsedIntApplier;
import unnamed.ProgressDialogFragment;
import unnamed.StringUtils;
import unnamed.TextUtil;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import androidx.appcompat.widget.AppCompatImageView;
import unnamed.AppUtils;
import unnamed.BitmapCallback;
import unnamed.CacheFileUtils;
import unnamed.DrawableUtils;
import unnamed.FontSelectionListener;
import unnamed.PreferencesProvider;
import unnamed.ViewContextUtils;
import unnamed.StickerModelFactory;
import unnamed.StringBuilderUtil;
import android.database.Cursor;
import android.os.Bundle;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.Arrays;
import java.util.Objects;
import java.util.TimerTask;
import unnamed.ContextColors;
import unnamed.JoystickView;
import unnamed.RepeatTouchListener;
import unnamed.LoadCallback;
import unnamed.DesignLoader;
import androidx.fragment.app.Fragment;
import unnamed.ConfirmDialog;
import android.graphics.drawable.ColorDrawable;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import unnamed.PosterLoadCallback;
import unnamed.StickerLayoutUtils;
import unnamed.TShirtCallback;
import android.net.Uri;
import com.valteno.universalmarketingmockup.print.views.TextViewSecondaryNoResize;
import unnamed.ImageLoadCallback;
import unnamed.PosterSizeCallback;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import unnamed.FontPickerFragment;
import unnamed.InstructionsFragment;
import unnamed.PatternOnlineFragment;
import unnamed.BaseDialogFragment;
import unnamed.BundleUtil;
import unnamed.PatternDeleteFragment;
import android.os.SystemClock;
import java.util.Collection;
import java.util.TreeMap;
import java.util.regex.Pattern;
import com.google.gson.GsonBuilder;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import unnamed.ColorModel;
import unnamed.DataLoader;
import unnamed.ColorSelectListener;
import unnamed.DataLoadListener;
import unnamed.ResourceReleaser;
import unnamed.ColorChangeListener;
import android.view.ViewTreeObserver;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import unnamed.StringBuilderFactory;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import java.util.Collections;
import unnamed.BitmapLoader;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.ViewGroup;
import unnamed.ImageLoadCallback2;
import unnamed.ViewInflater;

public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {

    public static class ItemViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ItemViewHolder() {}
    }

    public static int frontButtonId = R.id.btn_front;
    public static ArrayList<String> pathList = new ArrayList<>();
    public SparseArray<String> imagePaths;
    public String backgroundDrawable;
    public int bgAlpha;
    public int bgAlphaProgress;
    public String bgAlphaValue;
    public String bgDrawable;
    public boolean canvasReady;
    public View clearCollageButton;
    public View collageContentView;
    public View collageControlsView;
    public View collageEmptyView;
    public View collageMenuView;
    public View collagePanel;
    public int contentWidth;
    public int contentHeight;
    public int currenShaowBlurColor;
    public int currentAlpha;
    public int currentColor;
    public String currentFontId;
    public int currentOpacity;
    public int currentPaddingX;
    public int currentPaddingY;
    public float currentScale;
    public int currentShadowBluuerPercent;
    public String currentText;
    public int currentTextColor;
    public int previousTextColor;
    public View currentView;
    public View pressedView;
    public View editPanel;
    public View effectPanel;
    public View extraToolsView;
    public boolean hasUnsavedChanges;
    public int holderWidth;
    public int holderHeight;
    public View imageActionsLayout;
    public View imageButtonHolder;
    public boolean isFrontCollage;
    public boolean isPosterHidden;
    public boolean isWaitingForResult;
    public View llsabctrls;
    public View llsabctrls2;
    public View llsabctrls3;
    public View logoToolsView;
    public View mainPanel;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    public View overlayPanel;
    public View rlycrtain1;
    public float rotation;
    public String selectedFontName;
    public int shadowColor;
    public int shadowProgress;
    public View sideToolsView;
    public Bitmap stickerBitmap;
    public int textAlpha;
    public String textFontName;
    public int textShadowColor;
    public int textShadowProgress;
    public int textStickerCount;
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
    public Gson gsonHelper;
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
    public RelativeLayout bottomLayout;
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
    public final Type listType = new TypeToken<CartResponse>() {}.getType();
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
        // A first text opens with the colour and opacity the text result falls back to.
        currentTextColor = Color.parseColor("#4149b6");
        textAlpha = 100;
        iconViews = new View[8];
        // A layout pass is considered pending from construction onward.
        pendingLayout = true;
        selectedImagePath = null;
        lastDoneClickTime = 0L;
        // Bound to the main looper, so posted work runs on the UI thread whichever thread posts
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
        stickerHolders = new ArrayList<>();
        // The pieces read the same list as stickerModels.
        stickerModels = stickerHolders;
        // Other pieces use the same handler, buttons and log tag under other names.
        handler = mainHandler;
        colorButtons = iconViews;
        logTag = TAG = tag;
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
     * collected, then restored before savePosters runs with the callback. The position argument is
     * not read here.
     */
    public static void saveWithCallback(OCTShirtActivity activity, int position, ActionCallback callback) {
        // Save mode stays on only for the path collection, and it is switched off again before the
        // selections are restored.
        activity.isCapturing = true;
        activity.hideBorders();
        activity.prepareCapture();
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
        activity.isCapturing = false;
        activity.resetSelection();
        OCTShirtActivity.savePosters(activity, callback);
    }

    /**
     * Lays the side just switched to on the canvas: the stickers of the side left (collected onto
     * its poster before the switch) come off, and the design kept for pendingIndex, the side
     * shown, is restored. sideTo follows the side shown, so Save saves that side.
     */
    public static void dispatchPending(OCTShirtActivity activity, int position, ActionCallback callback) {
        sideTo = frontButtonId;
        activity.clearSideStickers(frontButtonId);
        activity.loadSavedPoster(callback);
    }
    public final ArrayList<StickerHolder> stickerModels;
    public String currentImageUri;
    public PrefsManager posterSaver;
    public LinearLayout frontSideLayout, backSideLayout, leftSideLayout, rightSideLayout, bottomLayout2;
    public RelativeLayout canvasLayout3;
    public String logTag;
    public Gson collageModel;
    public ArrayList<String> fontNames2 = new ArrayList<>();
    public ArrayList<CanvasLayer> fontItems;

    /**
     * Turns a two-finger rotate gesture into the active sticker's rotation.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        public RotateListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            Log.e(logTag, "onRotate Move 30");
            // With no active sticker the gesture is reported as not handled, so nothing is
            // rotated.
            if (activeStickerState == null) {
                return false;
            }
            // The delta is subtracted, not added, so the sticker turns opposite to the detector's
            // sign convention.
            activeStickerState.rotation -= rotateGestureDetector.getRotationDelta();
            return true;
        }
    }

    /**
     * Sets the background image and then updates button visibility for the button that started the
     * load. Cancel, fail and start events are ignored on purpose.
     */
    public class BackgroundLoadListener implements ImageLoadingListener {
        public final int buttonId;

        public BackgroundLoadListener(int i) {
            this.buttonId = i;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason loadFailReason) {
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 17");
            // A null bitmap leaves both the current background and the button state unchanged.
            if (bitmap != null) {
                backgroundLayer.setBackground(new BitmapDrawable(getResources(), bitmap));
                updateButtonVisibility(buttonId);
            }
        }
    
        public int viewid;
    
        public int sideId;
    }

    /**
     * Copies each temp poster into the folder for its side. Only sides whose layout is visible are
     * recorded, and each recorded side updates its PRINT_POSTER_INFO row plus its collage, sticker
     * and text data. Calls onFailure when no side was recorded, including when the temp folder is
     * empty. Otherwise it saves the joined paths, calls onSuccess and shows a toast.
     */
    public static void savePosters(final OCTShirtActivity tshirtActivity, final ActionCallback actionCallback) {
        HashMap<Integer, String> posterPaths = new HashMap<>();
        File[] tempFiles = FileUtils.getFilesSubdir(tshirtActivity, "T_Shirt_Temp_Posters").listFiles();
        DebugLog.log(StringUtils.startBuilder("....all_files....."), tempFiles.length, tshirtActivity.logTag);
        for (File tempFile : tempFiles) {
            String sideName = "";
            int sideIndex;
            File targetDir = FileUtils.getFilesSubdir(tshirtActivity, tshirtActivity.personalizedModel.folderName);
            Log.e(tshirtActivity.logTag, StringUtils.startBuilder("....from.....").append(tempFile.getName()).toString());
            PersonalizedButtonModel personalizedButtonModel = tshirtActivity.personalizedModel;
            String frontName = personalizedButtonModel.frontPosterName;
            String backName = personalizedButtonModel.backPosterName;
            String leftName = personalizedButtonModel.leftPosterName;
            String rightName = personalizedButtonModel.rightPosterName;
            String leftLogoName = personalizedButtonModel.leftLogoPosterName;
            String rightLogoName = personalizedButtonModel.rightLogoPosterName;
            // The temp file name tells which side of the shirt it belongs to
            if (FileNameMatcher.isConcatEqual(frontName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, frontName);
                sideName = frontName;
                sideIndex = 0;
            } else if (FileNameMatcher.isConcatEqual(backName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, backName);
                sideName = backName;
                sideIndex = 1;
            } else if (FileNameMatcher.isConcatEqual(leftName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, leftName);
                sideName = leftName;
                sideIndex = 2;
            } else if (FileNameMatcher.isConcatEqual(rightName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, rightName);
                sideName = rightName;
                sideIndex = 3;
            } else if (FileNameMatcher.isConcatEqual(leftLogoName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, leftLogoName);
                sideName = leftLogoName;
                sideIndex = 4;
            } else if (FileNameMatcher.isConcatEqual(rightLogoName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, rightLogoName);
                sideIndex = 5;
                sideName = rightLogoName;
            } else {
                // -1 means no side matched. sideName stays "" and targetDir stays the model's
                // folder, and the switch below skips the file. A copy is still written first.
                sideIndex = -1;
            }
            String posterName;
            if (tshirtActivity.itemModel != null) {
                // Spaces in the item key become underscores. For example, key "Blue Tee"
                // contributes "Blue_Tee". The trailing nanoTime keeps names from repeated saves
                // from colliding.
                posterName = DelimitedStringBuilder.of(sideName, "_").append(tshirtActivity.itemModel.key.replaceAll(" ", "_")).append("_").append(System.nanoTime()).toString();
            } else {
                posterName = DelimitedStringBuilder.of(sideName, "_").append(System.nanoTime()).toString();
            }
            Log.e(tshirtActivity.logTag, "....posterPath....." + posterName);
            File posterFile = new File(targetDir, TextUtil.concat(posterName, ".png"));
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            // An open or copy failure is only logged, and the loop goes on to the next temp file.
            try {
                outChannel = new FileOutputStream(posterFile).getChannel();
                inChannel = new FileInputStream(tempFile).getChannel();
                // A single transferTo of the whole size. The finally block closes both channels,
                // so closing the input a second time there must not fail.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                inChannel.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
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
            // Only a visible side reaches copyPosterFile, which fills posterPaths keyed by side
            // index. Hidden sides are never saved to the database.
            switch (sideIndex) {
                case 0:
                    DebugLog.logError("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.frontSideLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_front..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 0);
                        break;
                    }
                    break;
                case 1:
                    DebugLog.logError("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.backSideLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_back..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 1);
                        break;
                    }
                    break;
                case 2:
                    DebugLog.logError("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.leftSideLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_left..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 2);
                        break;
                    }
                    break;
                case 3:
                    DebugLog.logError("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.rightSideLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_right..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 3);
                        break;
                    }
                    break;
                case 4:
                    DebugLog.logError("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.leftLogoLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_left_logo..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 4);
                        break;
                    }
                    break;
                case 5:
                    DebugLog.logError("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.rightLogoLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_right_logo..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 5);
                        break;
                    }
                    break;
            }
            // Makes the back button visible again once a file has been handled.
            if (tshirtActivity.backButtonView != null && tshirtActivity.backButtonView.getVisibility() == View.GONE) {
                tshirtActivity.backButtonView.setVisibility(View.VISIBLE);
            }
        }
        if (posterPaths.size() > 0) {
            StringBuilder joinedPaths = new StringBuilder();
            int count = 0;
            // HashMap order is not side order, so the comma-joined path string follows the map's
            // iteration order, not 0 to 5.
            for (Map.Entry<Integer, String> entry : posterPaths.entrySet()) {
                PosterInfo posterInfo;
                // The key is already an Integer, so this parse is just a round trip through its
                // string form.
                int posterNumber = Integer.parseInt(entry.getKey().toString());
                String posterPath = entry.getValue();
                if (count == 0) {
                    joinedPaths = new StringBuilder(entry.getValue());
                } else {
                    joinedPaths.append(",");
                    joinedPaths.append(entry.getValue());
                }
                count++;
                // posterInfos is looked up by side index. A side with no entry still counts toward
                // joinedPaths but writes nothing to the database.
                if (AppController.getInstance().posterInfos.get(posterNumber) != null) {
                    posterInfo = AppController.getInstance().posterInfos.get(posterNumber);
                } else {
                    posterInfo = null;
                }
                if (posterInfo != null) {
                    // The previous file and its row are deleted only when no image load is
                    // pending. Otherwise the old file stays on disk next to the new one.
                    if (posterInfo.filePath != null && !posterInfo.filePath.equals("") && !tshirtActivity.imageLoadPending) {
                        LocalDatabase.getInstance().deleteDesign(posterInfo.label, posterInfo.filePath, "PRINT_POSTER_INFO");
                        File oldPosterFile = new File(posterInfo.filePath);
                        if (oldPosterFile.exists()) {
                            oldPosterFile.delete();
                        }
                    }
                    posterInfo.type = posterNumber;
                    posterInfo.filePath = posterPath;
                    String generateRandomHash = PosterInfo.generateRandomHash();
                    LogHelper.log(" poster_id ", generateRandomHash, tshirtActivity.logTag);
                    posterInfo.fontPath = tshirtActivity.personalizedModel.id;
                    posterInfo.fileName = generateRandomHash;
                    // These are live references to the shared font and element lists, not copies.
                    posterInfo.elementIds = pathList;
                    posterInfo.textIds = tshirtActivity.fontNames2;
                    Log.e(tshirtActivity.logTag, " result " + LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", posterInfo.fontPath, posterInfo.filePath, String.valueOf(posterInfo.color), posterInfo.fontName, posterInfo.fileName, posterInfo.type, posterInfo.getTextIds(), posterInfo.getElementIds(), posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version));
                    // The row id for the newly inserted file path. The collage, sticker and text
                    // updates below all need it and are skipped when it is null.
                    String posterAiByName = LocalDatabase.getInstance().getPosterAiByName(posterInfo.filePath, "PRINT_POSTER_INFO");
                    if (!(posterInfo.collage == null || posterAiByName == null)) {
                        DebugLog.logError(" result1 ", LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", posterAiByName, posterInfo.collage.getImageIds(), posterInfo.collage.getImageOrientation(), posterInfo.collage.collageMode, posterInfo.collage.captureRatio, posterInfo.collage.angle, posterInfo.collage.state, posterInfo.collage.index, posterInfo.collage.key, posterInfo.collage.label, posterInfo.collage.count, posterInfo.collage.getImageMatrix("OCTShirtActivity"), posterInfo.collage.toSparseString(posterInfo.collage.layerSparseArray), posterInfo.collage.toSparseString(posterInfo.collage.materialSparseArray), posterInfo.collage.toSparseString(posterInfo.collage.borderSparseArray), posterInfo.collage.toSparseString(posterInfo.collage.textureSparseArray)), tshirtActivity.logTag);
                    }
                    DebugLog.log(StringUtils.startBuilder(" posterInfo poster_number "), posterInfo.type, tshirtActivity.logTag);
                    if (!(posterInfo.propertyModels == null || posterInfo.propertyModels.size() <= 0 || posterAiByName == null)) {
                        // Each sticker property is stored as one "&&"-separated column
                        StringBuilder imagePaths = new StringBuilder();
                        StringBuilder stickerIds = new StringBuilder();
                        StringBuilder stickerTypes = new StringBuilder();
                        StringBuilder xPositions = new StringBuilder();
                        StringBuilder yPositions = new StringBuilder();
                        StringBuilder colorCodes = new StringBuilder();
                        StringBuilder widths = new StringBuilder();
                        StringBuilder filterNames = new StringBuilder();
                        StringBuilder heights = new StringBuilder();
                        StringBuilder rotations = new StringBuilder();
                        StringBuilder opacities = new StringBuilder();
                        StringBuilder orders = new StringBuilder();
                        for (StickerPropertyModel next : posterInfo.propertyModels) {
                            if (!imagePaths.toString().equals("")) {
                                imagePaths.append("&&").append(next.uri);
                            } else {
                                imagePaths.append(next.uri);
                            }
                            if (!stickerIds.toString().equals("")) {
                                stickerIds.append("&&").append(next.stickerId);
                            } else {
                                stickerIds.append(next.stickerId);
                            }
                            if (!stickerTypes.toString().equals("")) {
                                stickerTypes.append("&&").append(next.matrix);
                            } else {
                                stickerTypes.append(next.matrix);
                            }
                            if (!xPositions.toString().equals("")) {
                                xPositions.append("&&").append(next.strokeColor);
                            } else {
                                xPositions.append(String.valueOf(next.strokeColor));
                            }
                            if (!yPositions.toString().equals("")) {
                                yPositions.append("&&").append(next.textColor);
                            } else {
                                yPositions.append(String.valueOf(next.textColor));
                            }
                            if (!colorCodes.toString().equals("")) {
                                colorCodes.append("&&").append(next.colorCode);
                            } else {
                                colorCodes.append(next.colorCode);
                            }
                            if (!filterNames.toString().equals("")) {
                                filterNames.append("&&").append(next.filterName);
                            } else {
                                filterNames.append(next.filterName);
                            }
                            if (!rotations.toString().equals("")) {
                                rotations.append("&&").append(next.objectType);
                            } else {
                                rotations.append(String.valueOf(next.objectType));
                            }
                            if (!widths.toString().equals("")) {
                                widths.append("&&").append(next.width);
                            } else {
                                widths.append(String.valueOf(next.width));
                            }
                            if (!heights.toString().equals("")) {
                                heights.append("&&").append(next.height);
                            } else {
                                heights.append(String.valueOf(next.height));
                            }
                            if (!opacities.toString().equals("")) {
                                opacities.append("&&").append(next.opacity);
                            } else {
                                opacities.append(String.valueOf(next.opacity));
                            }
                            if (!orders.toString().equals("")) {
                                orders.append("&&").append(next.order);
                            } else {
                                orders.append(String.valueOf(next.order));
                            }
                        }
                        // The two null arguments leave those sticker columns unset.
                        DebugLog.logError(" result1 ", LocalDatabase.getInstance().updateStickers("PRINT_POSTER_INFO", posterAiByName, imagePaths.toString(), stickerIds.toString(), stickerTypes.toString(), rotations.toString(), filterNames.toString(), colorCodes.toString(), heights.toString(), yPositions.toString(), xPositions.toString(), widths.toString(), null, null, orders.toString(), opacities.toString()), tshirtActivity.logTag);
                    }
                    if (!(posterInfo.textInfos == null || posterInfo.textInfos.size() <= 0 || posterAiByName == null)) {
                        // Text rows for this poster are keyed by the row id plus 3000. For
                        // example, id "12" gives 3012. Integer.parseInt throws if the id is not
                        // numeric.
                        ParsedIntApplier.applyParsedInt(posterAiByName, 3000, LocalDatabase.getInstance());
                        for (StickerTextInfo textInfo : posterInfo.textInfos) {
                            textInfo.angle = Integer.parseInt(posterAiByName) + 3000;
                            LocalDatabase.getInstance().insertStickerText(textInfo);
                        }
                    }
                }
            }
            // Cleared only on the success path, so a failed save keeps the pending flag set.
            tshirtActivity.imageLoadPending = false;
            tshirtActivity.posterSaver.setValue(tshirtActivity.personalizedModel.id, joinedPaths.toString());
            actionCallback.onSuccess();
            Toast.makeText(tshirtActivity, tshirtActivity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
            return;
        }
        actionCallback.onFailure();
    }


    /**
     * Nudges every text or sticker child whose border is showing, which are the selected ones.
     * Accepted directions are "incrX", "decX", "incrY" and "decY". Any other string moves nothing.
     */
    public static void adjustBorderedViews(OCTShirtActivity tshirtActivity, String direction) {
        int childCount = tshirtActivity.canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = tshirtActivity.canvasLayout3.getChildAt(i);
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
            // A separate if, not else-if, so a child that matched the text check above is still
            // tested here.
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
     * The font becomes current for later text even when no bordered text view is selected.
     */
    public static void applyFont(OCTShirtActivity tshirtActivity, String fontName) {
        tshirtActivity.selectedFontName = fontName;
        if (tshirtActivity.selectedView != null && (tshirtActivity.selectedView instanceof AutofitTextRel) && ((AutofitTextRel) tshirtActivity.selectedView).getBorderVisibility()) {
            ((AutofitTextRel) tshirtActivity.selectedView).setTextFont(fontName);
        }
        // Recorded in the shared list on every call, even when no view changed, so repeated picks
        // add duplicates.
        pathList.add(tshirtActivity.getString(R.string.selected_font) + fontName);
    }

    /**
     * Removes the fragment tagged "ProgressDialog" if it is attached. If the fragment manager or
     * the dialog is absent, it does nothing.
     */
    public static void dismissProgressDialog(OCTShirtActivity tshirtActivity) {
        ProgressDialogFragment progressDialogFragment;
        FragmentManager fragmentManager = tshirtActivity.getSupportFragmentManager();
        if (fragmentManager != null && (progressDialogFragment = (ProgressDialogFragment) fragmentManager.findFragmentByTag("ProgressDialog")) != null) {
            FragmentManager transactionManager = tshirtActivity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = transactionManager.beginTransaction();
            transaction.remove(progressDialogFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Re-enables the two views so the user can interact again. Only the preview action opens the
     * preview.
     */
    public static void onActionCompleted(OCTShirtActivity tshirtActivity, int actionId) {
        tshirtActivity.overlayView.setEnabled(true);
        tshirtActivity.dividerView.setEnabled(true);
        if (actionId == R.id.lyActionsActionPreview) {
            tshirtActivity.actionPreview();
        }
    }

    /**
     * Matches by reference, not equals, so only the exact StickerView instance is found. Returns
     * null when none matches.
     */
    public static StickerHolder findTextItem(OCTShirtActivity tshirtActivity, StickerView stickerView) {
        Log.e(tshirtActivity.logTag, " findTextAdded Move 66");
        Iterator<StickerHolder> it = tshirtActivity.stickerModels.iterator();
        while (it.hasNext()) {
            StickerHolder next = it.next();
            if (next.stickerView == stickerView) {
                return next;
            }
        }
        return null;
    }
    public RelativeLayout canvasLayout2;
    public Button doneButton2;
    public int backgroundColor;

    /**
     * With closeOnSelect the list resets a sticker and closes; without it the list toggles each
     * sticker's lock and stays open.
     */
    public final PopupWindow createStickerPopup(boolean closeOnSelect) {
        PopupWindow mPopupWindow = new PopupWindow(OCTShirtActivity.this);
        Bitmap sample = BitmapFactory.decodeResource(getResources(), R.drawable.list_row_selector);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), sample);
        mPopupWindow.setBackgroundDrawable(drawable);
        mPopupWindow.setOutsideTouchable(true);
        // However the popup closes, including a touch outside, the dim canvas overlay is hidden
        // with it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                canvasLayout.setVisibility(View.GONE);
            }
        });
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.oc_printing_popup_listview, null);
        ListView mStickerCatList = (ListView) customView.findViewById(R.id.listview_sticker_reset);
        ImageButton popupCloseButton = (ImageButton) customView.findViewById(R.id.btn_close_popup);
        // In lock mode the close button gets a fixed 48dp size, right gravity and a 145dp bottom
        // margin.
        if (!closeOnSelect) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(48),
                    AppUtils.dpToPx(48));
            layoutParams.setMargins(0, 0, 0, AppUtils.dpToPx(145));
            layoutParams.gravity = Gravity.RIGHT;
            popupCloseButton.setLayoutParams(layoutParams);
        }
        (mStickerCatList).setDividerHeight(0);
        (mStickerCatList).setBackgroundResource(R.drawable.round_corner_bg_light_blue);
        DebugLog.log(StringUtils.builder("....itemCode..."), frontButtonId, logTag);
        optionAdapter = new TShirtStickerAdapter(this, this, R.layout
                .printing_popup_linearlay, stickerViews, closeOnSelect);
        mStickerCatList.setAdapter(optionAdapter);
        mStickerCatList.setOnItemClickListener(new StickerItemClickListener(closeOnSelect));
        mPopupWindow.setContentView(customView);
        mPopupWindow.setFocusable(true);
        int noFlags = FileUtils.NO_FLAGS;
        // The popup is half the screen width; for example 540px on a 1080px display.
        mPopupWindow.setWidth((getResources().getDisplayMetrics().widthPixels) / 2);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canvasLayout.setVisibility(View.GONE);
                // This dismisses the popup field, not the local one built here, so the caller must
                // store the result in popupWindow first.
                popupWindow.dismiss();
            }
        });
        return mPopupWindow;
    }

    /**
     * Each case unmarks one side, drops its stickers and the current background transform, and
     * makes the background layer fully transparent (alpha 0). An unknown id only resets posterInfo
     * and refreshes the buttons.
     */
    public final void clearSideDesign(int sideId) {
        FileUtils.getFilesSubdir(OCTShirtActivity.this, "T_Shirt_Temp_Posters");
        switch (sideId) {
            case R.id.btn_front:
                frontChecked = false;
                clearSideStickers(sideId);
                // release is called before the reference is dropped, and the null check makes a
                // second clear with no active transform harmless.
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_back:
                backChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_right:
                rightChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_left:
                leftChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_right_logo:
                rightLogoChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            case R.id.btn_left_logo:
                leftLogoChecked = false;
                clearSideStickers(sideId);
                if (activeStickerState != null) {
                    activeStickerState.release();
                    activeStickerState = null;
                }
                backgroundLayer.setBackgroundColor(0x00FFFFFF);
                break;
            default:
                break;
        }
        // The colour is reset to the same transparent value used for the layer, and the font is
        // cleared, so the next design starts without them.
        if (posterInfo != null) {
            posterInfo.color = 0x00FFFFFF;
            posterInfo.fontName = null;
        }

        updateButtonVisibility(sideId);
    }

    /**
     * Only children of canvasLayout3 are handled; stickers elsewhere keep their borders.
     */
    public final void hideBorders() {
        borderImage.setVisibility(View.GONE);
        int childCount = canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = canvasLayout3.getChildAt(i);
            if (view instanceof AutofitTextRel) {
                ((AutofitTextRel) view).setBorderVisibility(false);
            }
            if (view instanceof ResizableStickerView) {
                ((ResizableStickerView) view).setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                ((StickerView) view).setInEdit(false);
            }
        }
    }

    public class StickerItemClickListener implements AdapterView.OnItemClickListener {
        public final boolean closeOnSelect;

        public StickerItemClickListener(boolean b) {
            closeOnSelect = b;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

            Animation anirotate = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            anirotate.setDuration(10);
            view.startAnimation(anirotate);
            // The adapter's items are the StickerView objects themselves, so the cast holds only
            // while stickerViews holds stickers.
            StickerView iv_sticker = (StickerView) parent.getAdapter().getItem(i);

            if (closeOnSelect) {
                iv_sticker.resetTransform();
                popupWindow.dismiss();
            } else {
                // a locked sticker gets unlocked for editing, an unlocked one gets locked
                if (iv_sticker.getLocked()) {
                    iv_sticker.setInEdit(true);
                    iv_sticker.setLocked(false);
                } else {
                    iv_sticker.setInEdit(false);
                    iv_sticker.setLocked(true);
                }
                // Redraws the rows so each one's lock icon matches the new state.
                if (optionAdapter != null) {
                    optionAdapter.notifyDataSetChanged();
                }
            }
        }

    

        public boolean closeOnPick;
    }

    public class FontCallback implements FontSelectionListener

    {
        @Override
        public void onFontSelected(Typeface typeFace, String fontFile, String fontName, String fontStyle) {
            applyFont(OCTShirtActivity.this, fontName);
            if (fontPicker != null) {
                fontPicker.dismiss();
            }
        }
    

        public FontCallback() {
        }
    }

    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");
            if (activeStickerState == null) {
                return false;
            }
            activeStickerState.x += detector.focusDelta.x;
            activeStickerState.y += detector.focusDelta.y;
            return true;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Log.e(logTag, "onTouch Move 14");
            // Any first touch hides the pinch-zoom hint and removes this listener, so it fires
            // only once; returning false passes the touch on.
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public static void applyBackgroundForProductType(OCTShirtActivity activity) {
        String bgSideForBtn = null;

        switch (activity.productType) {
            case 220:
                // The mockup image is chosen by the static frontButtonId, shared by every
                // instance, not by a per-activity field; the logo buttons reuse a side image (for
                // 220 both logos show the front one).
                switch (frontButtonId) {
                    case R.id.btn_front:
                        bgSideForBtn = "drawable://2131232248";
                        break;
                    case R.id.btn_back:
                        bgSideForBtn = "drawable://2131232249";
                        break;
                    case R.id.btn_right:
                        bgSideForBtn = "drawable://2131232251";
                        break;
                    case R.id.btn_left:
                        bgSideForBtn = "drawable://2131232250";
                        break;
                    case R.id.btn_right_logo:
                        bgSideForBtn = "drawable://2131232248";
                        break;
                    case R.id.btn_left_logo:
                        bgSideForBtn = "drawable://2131232248";
                        break;
                    default:
                        break;
                }
                break;
            // these product types share the same mockup images
            case 227:
            case 230:
            case 231:
                switch (frontButtonId) {
                    case R.id.btn_front:
                        bgSideForBtn = "drawable://2131232108";
                        break;
                    case R.id.btn_back:
                        bgSideForBtn = "drawable://2131232107";
                        break;
                    case R.id.btn_right:
                        bgSideForBtn = "drawable://2131232110";
                        break;
                    case R.id.btn_left:
                        bgSideForBtn = "drawable://2131232109";
                        break;
                    case R.id.btn_right_logo:
                        bgSideForBtn = "drawable://2131232110";
                        break;
                    case R.id.btn_left_logo:
                        bgSideForBtn = "drawable://2131232109";
                        break;
                    default:
                        break;
                }
                break;
            case 238:
                switch (frontButtonId) {
                    case R.id.btn_front:
                        bgSideForBtn = "drawable://2131230992";
                        break;
                    case R.id.btn_back:
                        bgSideForBtn = "drawable://2131230991";
                        break;
                    case R.id.btn_right:
                        bgSideForBtn = "drawable://2131230994";
                        break;
                    case R.id.btn_left:
                        bgSideForBtn = "drawable://2131230993";
                        break;
                    case R.id.btn_right_logo:
                        bgSideForBtn = "drawable://2131230994";
                        break;
                    case R.id.btn_left_logo:
                        bgSideForBtn = "drawable://2131230993";
                        break;
                    default:
                        break;
                }
                break;
            // Type 267 uses one image for every side, whatever button is selected.
            case 267:
                bgSideForBtn = "drawable://2131232248";
                break;
            default:
                break;
        }

        // An unknown product type or button leaves this null, so nothing is loaded and the
        // previous image stays on screen.
        if (bgSideForBtn != null) {
            AppController.getInstance().imageLoader.displayImageWithCallback(bgSideForBtn,
                    (AppCompatImageView) activity.findViewById(R.id.imgTshirt), 0, null,
                    activity.new ImageLoadListener3());
        }
    }

    public final void resetSelection() {
        Log.e(logTag, "resetButtons Move 54");
        tutorialView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        if (selectedView != null) {
            if (selectedView instanceof StickerView) {
                ((StickerView) selectedView).setInEdit(false);
            }
        }
        Log.e(logTag, "deselectBtns Move 55");
        backButtonView.setSelected(false);
        doneButton.setSelected(false);
        backSelectedView.setSelected(false);
        frontSelectedView.setSelected(false);
        backgroundAction.setSelected(false);
        hideActions();
        // The background image stops taking touches until setBackgroundPoster sets the listener
        // again.
        if (activeStickerState != null) {
            activeStickerState.view.setOnTouchListener(null);
        }
    }

    public final void saveSidePoster(final int sideId, final String resultSaveId, final ActionCallback runnable) {
        // Selection borders and edit handles are cleared first so they are not captured in the
        // saved bitmap.
        resetSelection();
        prepareCapture();
        // A transparent canvas background keeps the area around the design transparent in the
        // saved image.
        canvasLayout2.setBackgroundResource(R.color
                .transparent);
        setWaitScreen(true);
        isPosterHidden = true;
        BitmapCallback callback = new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {

                DebugLog.log(StringUtils.builder("..saveFrontBackPoster...itemCode...."), frontButtonId, logTag);
                String result = FileUtils.saveBitmapToPrivateFiles(OCTShirtActivity.this, bitmap, resultSaveId, null, itemModel,
                        4, personalizedModel);
                // The file is saved under the same id each time, so cached copies of the old
                // bitmap are evicted from both memory and disk; otherwise the loader would keep
                // showing the previous poster.
                ViewContextUtils.removeFromCache(StringUtils.concat("file://", result),
                        ImageLoader.getInstance().getMemoryCache());
                CacheFileUtils.removeFromCache("file://" + result, ImageLoader.getInstance().getDiskCache());
                // Slots: front 0, back 1, left 2, right 3, left logo 4, right logo 5. Note that
                // left takes 2 and right 3, the reverse of the order of the cases in the other
                // switches.
                switch (sideId) {
                    case R.id.btn_front:
                        colorLabels.put(0, result);
                        break;
                    case R.id.btn_back:
                        colorLabels.put(1, result);
                        break;
                    case R.id.btn_left:
                        colorLabels.put(2, result);
                        break;
                    case R.id.btn_right:
                        colorLabels.put(3, result);
                        break;
                    case R.id.btn_left_logo:
                        colorLabels.put(4, result);
                        break;
                    case R.id.btn_right_logo:
                        colorLabels.put(5, result);
                        break;
                    default:
                        break;
                }
                // The callback runs before the wait screen is lifted, so it sees the slot in
                // colorLabels already filled.
                runnable.onSuccess();
                setWaitScreen(false);
                DebugLog.log(StringUtils.builder("..saveFrontBackPoster..onBitmapGot....."), resultSaveId, logTag);
            }
        };
        Log.e(logTag, "getBitmapFromView Move 62");
        // The capture delivers its bitmap later through the callback; everything after this line
        // runs before the file is written.
        new PosterCapture(callback);
    }

    /**
     * The new transform replaces activeStickerState without releasing the old one, so
     * clearSideDesign must be called first to free it.
     */
    public final void setBackgroundPoster(Bitmap bitmap) {
        Log.e(logTag, "setBackgroundImageToPoster Move 47");
        ImageTransform stickerView = new ImageTransform(OCTShirtActivity.this, bitmap, backgroundLayer);
        activeStickerState = stickerView;
        Log.e(logTag, "selectItem Move 38");
        activeStickerState = stickerView;
        activeStickerState.view.setOnTouchListener(OCTShirtActivity.this);
        // Raised so drags reach the image and not the views drawn over it.
        activeStickerState.view.bringToFront();
        activeStickerState.view.refreshDrawableState();
        setWaitScreen(false);
        PreferencesProvider.getAppPreferences(OCTShirtActivity.this);
        findViewById(R.id.lyPinchZoom).setOnTouchListener(new PinchZoomTouchListener());
        findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
    }

    public final void setCurrentEdit(StickerView stickerView) {
        Log.e(logTag, "setCurrentEdit Move 34");
        // Only one sticker is in edit mode at a time: the previous one is turned off before the
        // new one is set.
        if (selectedView != null && selectedView instanceof StickerView) {
            ((StickerView) selectedView).setInEdit(false);
        }
        selectedView = stickerView;
        stickerView.setInEdit(true);
    }

    public final void updateActionIcons() {
        Drawable iconDrawable = DrawableUtils.loadDrawable(OCTShirtActivity.this,
                R.drawable.ic_new_action_tshirt);
        // Unlisted types keep the t-shirt icon loaded above.
        switch (productType) {
            case 220:
                iconDrawable = DrawableUtils.loadDrawable(OCTShirtActivity.this,
                        R.drawable.ic_new_action_tshirt);
                break;
            case 267:
                iconDrawable = DrawableUtils.loadDrawable(OCTShirtActivity.this,
                        R.drawable.ic_new_action_tshirt);
                break;
            case 227:
                iconDrawable = DrawableUtils.loadDrawable(OCTShirtActivity.this,
                        R.drawable.ic_action_new_denim);
                break;
            case 230:
            case 231:
                iconDrawable = DrawableUtils.loadDrawable(OCTShirtActivity.this,
                        R.drawable.ic_action_new_denim);
                break;
            case 238:
                iconDrawable = DrawableUtils.loadDrawable(OCTShirtActivity.this,
                        R.drawable.ic_action_new_cap);
                break;
            default:
                break;
        }
        doneButton2.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        doneButton.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
    }

    public final void updateEditedIndicator() {
        // listFiles returns null when the folder is missing or cannot be read; that is treated the
        // same as an empty folder.
        File[] files = FileUtils.getFilesSubdir(OCTShirtActivity.this, "EDITED_IMAGE").listFiles();
        if (files != null && files.length > 0) {
            editedIndicatorView.setVisibility(View.VISIBLE);
        } else {
            editedIndicatorView.setVisibility(View.GONE);
        }
    }
    public int previous_poster_position = -1;
    public ArrayList<StickerTextInfo> stickerTextInfos = new ArrayList<>();
    public View[] colorButtons;

    /**
     * Marks the side for the given button as having a design. Ids other than the six side buttons
     * are ignored, and nothing here ever resets a flag to false.
     */
    public final void setButtonChecked(int buttonId) {
        switch (buttonId) {
            case R.id.btn_left_logo:
                leftLogoChecked = true;
                break;
            case R.id.btn_left:
                leftChecked = true;
                break;
            case R.id.btn_front:
                frontChecked = true;
                break;
            case R.id.btn_right:
                rightChecked = true;
                break;
            case R.id.btn_right_logo:
                rightLogoChecked = true;
                break;
            case R.id.btn_back:
                backChecked = true;
                break;
        }
    }

    /**
     * Applies a plain colour to the front side. The existing front design is cleared first so the
     * colour is not hidden behind it, and the colour is stored on the poster so it survives a
     * save.
     */
    public void applyBackgroundColor(int color) {
        clearSideDesign(frontButtonId);
        backgroundLayer.setBackgroundColor(color);
        setButtonChecked(frontButtonId);
        updateButtonVisibility(frontButtonId);
        backgroundColor = color;
        setWaitScreen(false);
        posterInfo.color = color;
    }

    public final void collectStickers() {
        // Reloads the saved poster for this slot first, so the collected stickers and texts are
        // written onto the stored instance rather than a stale one.
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(pendingIndex) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(pendingIndex);
        }
        stickerProperties = new ArrayList<>();
        stickerTextInfos = new ArrayList<>();
        // Image and text stickers share one running order number
        int orderCounter = 0;

        // Walks the canvas children in z-order, so a sticker's order number is its stacking
        // position among image and text stickers, counting from 1.
        for (int i = 0; i < canvasLayout3.getChildCount(); i++) {
            View child = canvasLayout3.getChildAt(i);
            if (child instanceof StickerView) {
                orderCounter++;
                StickerPropertyModel propertyModel = (StickerModelFactory.createPropertyModel((StickerView) child));
                // Stored as a string; loadSavedPoster parses it with Integer.valueOf, so it must
                // stay a plain decimal number.
                propertyModel.order = String.valueOf(orderCounter);
                stickerProperties.add(propertyModel);
            } else if (child instanceof AutofitTextRel) {
                orderCounter++;
                StickerTextInfo stickerTextInfo = ((AutofitTextRel) child).getTextInfo();
                // For text stickers the order number is carried in maxHeight, and loadSavedPoster
                // reads it back from there as the map key; both sides must change together.
                stickerTextInfo.maxHeight = orderCounter;
                stickerTextInfos.add(stickerTextInfo);
            }
        }

        // An empty sticker list is saved as null, not as an empty list, so readers of
        // posterInfo.propertyModels must treat null as "no stickers".
        if (stickerProperties != null && stickerProperties.size() > 0) {
            if (posterInfo != null) {
                posterInfo.propertyModels = stickerProperties;
            }
        } else {
            if (posterInfo != null) {
                posterInfo.propertyModels = null;
            }
        }

        if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
            // Unlike the sticker branch, this assignment does not check posterInfo for null.
            posterInfo.textInfos = stickerTextInfos;
            Log.e(logTag, " 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList " + posterInfo.textInfos);
        } else {
            if (posterInfo != null) {
                posterInfo.textInfos = null;
                Log.e(logTag, " 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList " + posterInfo.textInfos);
            }
        }
        if (posterInfo != null) {
            if (collageInfo != null) {
                // The collage is attached only when it holds at least one image id; otherwise
                // posterInfo keeps whatever collage it had before.
                if (collageInfo.imageIds != null && collageInfo.imageIds.length > 0) {
                    posterInfo.collage = collageInfo;
                }
            }
        }
    }

    /**
     * Rebuilds a poster from the saved entry for pendingIndex (the side shown), creating and
     * registering an empty PosterInfo when the slot has none. The callback runs once all stickers
     * are restored, or at once when there are none.
     */
    public final void loadSavedPoster(ActionCallback callback) {

        Log.e("setSavedPoster", "..2..sparse_poster_info.size()..." + AppController.getInstance().posterInfos.size());
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(pendingIndex) != null) {
            //Re-Initialize Arraylists

            Log.e("setSavedPoster", "..3..setSavedPoster...Contains..previous_poster_position." + previous_poster_position);
            stickerViews = new ArrayList<>();
            textStickers = new ArrayList<>();
            stickerProperties = new ArrayList<>();
            stickerTextInfos = new ArrayList<>();
            posterInfo = AppController.getInstance().posterInfos.get(pendingIndex);
        } else {
            Log.e("setSavedPoster", "..4..setSavedPoster..not.Contains..previous_poster_position." + previous_poster_position);
            stickerViews = new ArrayList<>();
            textStickers = new ArrayList<>();
            stickerProperties = new ArrayList<>();
            stickerTextInfos = new ArrayList<>();
            posterInfo = new PosterInfo();
            AppController.getInstance().posterInfos.put(pendingIndex, posterInfo);
        }
        Log.e("setSavedPoster", "..5..setSavedPoster..AppController.getInstance().sparse_poster_info." + AppController.getInstance().posterInfos.toString());

        Log.e("setSavedPoster", "..6..setSavedPoster...posterInfo..." + posterInfo);
        ArrayList<StickerPropertyModel> stickerPropertyModels = posterInfo.propertyModels;
        stickerTextInfos = posterInfo.textInfos;
        Log.e("setSavedPoster", "..6..setSavedPoster...stickerPropertyModels..." + stickerPropertyModels);
        Log.e("setSavedPoster", "..6..setSavedPoster...stickerTextInfoArrayList..." + stickerTextInfos);
        // Image and text stickers go into one map keyed by their shared order number, so iterating
        // keys in order restores the original stacking. Two entries with the same number would
        // overwrite each other.
        stickerMap = new HashMap<>();
        if (stickerPropertyModels != null && stickerPropertyModels.size() > 0) {
            Log.e("setSavedPoster", "..6..stickerPropertyModels......" + stickerPropertyModels.size());
            for (StickerPropertyModel ti : stickerPropertyModels) {
                Log.e("setSavedPoster", "..6..ti.sticker_order......" + ti.maxHeight );
                stickerMap.put(Integer.valueOf(ti.order), ti);
            }
        }
        if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
            Log.e("setSavedPoster", "..6..stickerTextInfoArrayList...." + stickerTextInfos.size());
            for (StickerTextInfo ti : stickerTextInfos) {
                stickerMap.put(ti.maxHeight, ti);
            }

        }
        // With a saved collage, the stickers are added only after the collage finishes restoring,
        // so they sit above the collage views. Without one they are added directly.
        if (posterInfo != null && posterInfo.collage != null) {
            Log.e("setSavedPoster", "..7..setSavedPoster...collageInfoModel...");
            loadPoster(pendingIndex, this,
                    null, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            if (stickerMap != null && stickerMap.size() > 0) {
                                Log.e("setSavedPoster", ".9...setSavedPoster...txtShapeList..." + stickerMap.size());
                                StickerAddThread stickerAddThread = new StickerAddThread(stickerMap, stickerPropertyModels, new ActionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        callback.onSuccess();
                                    }

                                    // A failed sticker load never reaches the caller's callback.
                                    @Override
                                    public void onFailure() {
                                    }
                                });
                                stickerAddThread.start();
                            } else {

                                callback.onSuccess();
                            }
                        }

                        // A failed collage restore adds no stickers and never calls the caller's
                        // callback.
                        @Override
                        public void onFailure() {

                        }
                    });

        } else {
            if (stickerMap != null && stickerMap.size() > 0) {
                Log.e("setSavedPoster", ".9...setSavedPoster...txtShapeList..." + stickerMap.size());
                StickerAddThread stickerAddThread = new StickerAddThread(stickerMap, stickerPropertyModels, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                stickerAddThread.start();
            } else {
                callback.onSuccess();
            }
        }


        // These background steps run right after the restore is started, not after it completes.
        Log.e("setSavedPoster", "..11..setSavedPoster...poster_bg_path..." + posterInfo.fontName);
        Log.e("setSavedPoster", ".12...setSavedPoster...poster_bg_color..." + posterInfo.color);
        // fontName is used here as the background image path; an image background wins over a
        // stored colour.
        if (posterInfo.fontName != null) {
            Log.e("setSavedPoster", ".13...setSavedPoster...poster_bg_path...");
            setButtonChecked(frontButtonId);
            ImageLoader.getInstance().loadImage(posterInfo.fontName,
                    new BackgroundLoadListener(frontButtonId));

        } else if (posterInfo.color != 0xffffff) {
            setButtonChecked(frontButtonId);
            Log.e("setSavedPoster", ".14...setSavedPoster...poster_bg_color...");
            backgroundLayer.setBackgroundColor(posterInfo.color);
        }
    }

    /**
     * Highlights exactly the colour button with the given id and clears the rest; an unknown id
     * leaves every button cleared.
     */
    public final void selectColorButton(int selectedId) {
        for (View colorButton : colorButtons) {
            if (colorButton.getId() == selectedId) {
                colorButton.setBackgroundResource(R.color.green_pressed);
            } else {
                colorButton.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * Sets each side radio's left-hand drawable; passing null removes that radio's icon.
     */
    public final void setRadioDrawables(Drawable frontDrawable, Drawable backDrawable, Drawable leftDrawable, Drawable rightDrawable, Drawable leftLogoDrawable, Drawable rightLogoDrawable) {
        frontRadio.setCompoundDrawablesWithIntrinsicBounds(frontDrawable, null, null, null);
        backRadio.setCompoundDrawablesWithIntrinsicBounds(backDrawable, null, null, null);
        leftRadio.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        rightRadio.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
        leftLogoRadio.setCompoundDrawablesWithIntrinsicBounds(leftLogoDrawable, null, null, null);
        rightLogoRadio.setCompoundDrawablesWithIntrinsicBounds(rightLogoDrawable, null, null, null);
    }
    public Animation fadeAnimation;

	/**
	 * Apply tshirt background
	 */
	public final void setTShirtInBackground() {
		// With an itemModel, a catalog image is shown for the side when one exists, and the
		// built-in drawable otherwise. Without one, only the built-in drawables are used.
		Log.e(logTag,"setTShirtInBackground Move 35 itemModel " + itemModel);
		if(itemModel != null){

			// The radios are tested in a fixed order: front, back, left, right, left logo, right
			// logo. If none is checked, no image is loaded and pendingIndex and frontButtonId keep
			// their old values.
			if (frontRadio.isChecked()) {
				frontButtonId = R.id.btn_front;
				pendingIndex = 0;
				// Only the front branch guards attributes against null. The other sides call
				// attributes.get directly, so a null attributes map fails there.
				if(itemModel != null && itemModel.attributes != null && itemModel.attributes.get("front") != null) {
					StringBuilderUtil.create("setTShirtInBackground: btn_front.isChecked() itemModel ").append(itemModel);
					// The placeholder is hidden only when a real catalog image exists for the
					// side. Every fallback branch shows it instead.
					placeholderLayout.setVisibility(View.GONE);
					// The catalog URL is the fixed host and path plus "large-" plus the
					// attribute's imageName. For an imageName of "abc.png" this gives
					// ".../catalog/images/products/large-abc.png".
					AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
							itemModel.attributes.get("front").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
				} else {
					placeholderLayout.setVisibility(View.VISIBLE);
					// This fallback switch only loads a drawable for the listed types. For any
					// other type the placeholder is shown over whatever image was already there.
					switch (productType) {
						// Types 220 and 267 share one set of drawables for front, back, left and
						// right. Types 231, 230 and 227 share another set.
						case 220:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 267:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 238:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230992", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 231:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232108", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 230:
						case 227:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232108", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
					}
				}
			} else if (backRadio.isChecked()) {
				frontButtonId = R.id.btn_back;
				pendingIndex = 1;
				if(itemModel.attributes.get("back") != null){
					placeholderLayout.setVisibility(View.GONE);
					AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
							itemModel.attributes.get("back").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
				}
				else {
					placeholderLayout.setVisibility(View.VISIBLE);
					switch (productType){
						case 220:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232249", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 267:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232249", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 238:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230991", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 231:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232107", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 230:
						case 227:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232107", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
					}
				}
			} else if (leftRadio.isChecked()) {
				frontButtonId = R.id.btn_left;
				pendingIndex = 2;
				if(itemModel.attributes.get("left") != null){
					placeholderLayout.setVisibility(View.GONE);
					AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
							itemModel.attributes.get("left").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
				}
				else {
					placeholderLayout.setVisibility(View.VISIBLE);
					switch (productType){
						case 220:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232250", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 267:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232250", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 238:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230993", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 231:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 230:
						case 227:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
					}
				}
			} else if (rightRadio.isChecked()) {
				frontButtonId = R.id.btn_right;
				pendingIndex = 3;
				if(itemModel.attributes.get("right") != null){
					placeholderLayout.setVisibility(View.GONE);
					AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
							itemModel.attributes.get("right").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
				}
				else {
					placeholderLayout.setVisibility(View.VISIBLE);
					switch (productType){
						case 220:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232251", (AppCompatImageView) findViewById(R.id.imgTshirt),0,null,new ImageLoadListener3());
							break;
						case 267:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232251", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 238:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230994", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 231:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
						case 230:
						case 227:
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
							break;
					}
				}
			} else if (leftLogoRadio.isChecked()) {
				frontButtonId = R.id.btn_left_logo;
				pendingIndex = 4;
				// Logo sides look up different attribute keys per type. 220 and 238 test
				// "left_logo", while 267, 231, 230 and 227 test "left".
				switch (productType){
					case 220:
						// Type 220 has no logo drawable of its own, so its fallback is the same
						// drawable as its front view.
						if(itemModel.attributes.get("left_logo") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("left_logo").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 267:
						if(itemModel.attributes.get("left") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("left").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 238:
						// Type 238 checks "left_logo" but loads the image from "left". If
						// "left_logo" exists and "left" does not, the get returns null and reading
						// imageName throws.
						if(itemModel.attributes.get("left_logo") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("left").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							// When the logo image is missing, type 238 falls back to its left-side
							// drawable.
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230993", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 231:
					case 230:
					case 227:
						if(itemModel.attributes.get("left") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("left").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							// Types 231, 230 and 227 fall back to their left-side drawable for the
							// left logo.
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
				}
			} else if (rightLogoRadio.isChecked()) {
				frontButtonId = R.id.btn_right_logo;
				pendingIndex = 5;
				// This mirrors the left-logo switch. 220 and 238 test "right_logo", and 267, 231,
				// 230 and 227 test "right".
				switch (productType){
					case 220:
						if(itemModel.attributes.get("right_logo") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("right_logo").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 267:
						if(itemModel.attributes.get("right") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("right").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 238:
						// As with the left logo, type 238 checks "right_logo" but reads imageName
						// from "right".
						if(itemModel.attributes.get("right_logo") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("right").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							// Type 238 falls back to its right-side drawable when no right-logo
							// image exists.
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230994", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
					case 231:
					case 230:
					case 227:
						if(itemModel.attributes.get("right") != null){
							placeholderLayout.setVisibility(View.GONE);
							AppController.getInstance().imageLoader.displayImageWithCallback("http://www.product-images.example/" + "catalog/images/products/" + "large-" +
									itemModel.attributes.get("right").imageName, (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						else {
							// Types 231, 230 and 227 fall back to their right-side drawable for
							// the right logo.
							placeholderLayout.setVisibility(View.VISIBLE);
							AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						}
						break;
				}
			}
			// The details button and title are shown only when itemModel is non-null, and the else
			// branch hides the button again. The title is left as it was when there is no item.
			detailsButton.setVisibility(View.VISIBLE);
			itemTitle.setVisibility(View.VISIBLE);
			// The title is the item name followed by currentImageUri in brackets. A currentImageUri
			// that was never set appears as "null", for example "NAME(null)".
			itemTitle.setText(itemModel.id + "(" + currentImageUri + ")");
		}else{
			// In this branch the built-in garment drawable is always used. placeholderLayout
			// visibility is not changed here, so it keeps its last state.
			Log.e(logTag,"else itemModel itemModel " + itemModel);
			// Side order and index numbers match the itemModel branch, so pendingIndex means the
			// same side whether or not an item is loaded.
			if (frontRadio.isChecked()) {
				pendingIndex = 0;
				frontButtonId = R.id.btn_front;
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230992",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232108",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (backRadio.isChecked()) {
				pendingIndex = 1;
				frontButtonId = R.id.btn_back;
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232249",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232249",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230991",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232107",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (leftRadio.isChecked()) {
				pendingIndex = 2;
				frontButtonId = R.id.btn_left;
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232250",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232250",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230993",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (rightRadio.isChecked()) {
				pendingIndex = 3;
				frontButtonId = R.id.btn_right;
				// There is no case for 267 here, unlike the itemModel branch. With no item, the
				// right side of type 267 loads nothing.
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232251",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230994",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (leftLogoRadio.isChecked()) {
				pendingIndex = 4;
				frontButtonId = R.id.btn_left_logo;
				// With no item, the logo sides reuse other side drawables. 220 and 267 use their
				// front drawable; 238, 231, 230 and 227 use their left drawable.
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt),0, null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230993", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232109",(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			} else if (rightLogoRadio.isChecked()) {
				pendingIndex = 5;
				frontButtonId = R.id.btn_right_logo;
				// For the right logo, 220 and 267 also use their front drawable, while 238, 231,
				// 230 and 227 use their right-side drawable.
				switch (productType){
					case 220:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248", (AppCompatImageView) findViewById(R.id.imgTshirt), 0,null, new ImageLoadListener3());
						break;
					case 267:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232248",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 238:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131230994",
								(AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
					case 231:
					case 230:
					case 227:
						AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232110", (AppCompatImageView) findViewById(R.id.imgTshirt), 0, null, new ImageLoadListener3());
						break;
				}
			}
			detailsButton.setVisibility(View.GONE);
		}
		// This runs after both branches, so the logged frontButtonId is the one just chosen. If no
		// radio was checked, the earlier value is logged.
		DebugLog.log(StringBuilderUtil.create("..setTShirtInBackground..itemCode......"), frontButtonId, logTag);
	}
    public ImageButton clearBgButton;
    public RelativeLayout rightImageButtonHolder;
    public ImageButton addTextButton;
    public FontListAdapter fontAdapter;
    public Animation fadeAnimation3;
    public LinearLayout colorPanel2;
    public LinearLayout shadowPanel;
    public RelativeLayout leftLogoHelp;
    public MoveGestureDetector backgroundModel;
    public SeekBar depthSeekBar;

    /**
     * Holds the image and label views of one list row.
     */
    public static class ItemHolder {
        public ImageView imageView;
        public TextView textView;

        public ItemHolder() {}
    }

    /**
     * Binds and wires every view on this screen. It must run after the content view is set and
     * after personalizedModel, posterSaver, collageModel, colorButtons and colorLabels exist.
     */
    public final void setViews() {
        Log.e(logTag, "setViews Move 31");
        stickerControls = findViewById(R.id.sticker_opt_holder);
        sizeLabel = findViewById(R.id.sticker_opt_name);
        sideGroup = findViewById(R.id.txt_tab_holder);
        infoFrame = findViewById(R.id.sticker_inner_opt);
        closeButton = findViewById(R.id.hide_sticker_option);
        // setBottomControlsVisible shows and hides the sticker options toggle under this name.
        closeImg = closeButton;
        scrollView = findViewById(R.id.stickerActionbtnHolder);
        scrollView.setBackgroundColor(ContextColors.getColor(this,R.color.white));
        emptyImage = findViewById(R.id.selected_sticker);
        emptyImage.setOnClickListener(this);
        bottomPanel = findViewById(R.id.rotate_btn_holder);
        zoomButtonHolder = findViewById(R.id.zoom_btn_holder);
        moveButtonHolder = findViewById(R.id.move_btn_holder);
        topBottomActions = findViewById(R.id.lyActionsTopBottom);
        opacityActions = findViewById(R.id.lyActionsOpacity);
        depthSeekBar = findViewById(R.id.opacity_seekbar);
        CustomAppCompatButton moveLeftButton = findViewById(R.id.btn_move_left);
        CustomAppCompatButton moveRightButton = findViewById(R.id.btn_move_right);
        CustomAppCompatButton moveUpButton = findViewById(R.id.btn_move_up);
        CustomAppCompatButton moveDownButton = findViewById(R.id.btn_move_down);
        CustomAppCompatButton zoomOutButton = findViewById(R.id.btn_zoom_out);
        CustomAppCompatButton zoomInButton = findViewById(R.id.btn_zoom_in);
        LinearLayout joystickButton = findViewById(R.id.btn_joystick);
        // The pad is 60dp with a 25dp stick, and the sizes are converted to pixels for the current
        // density.
        JoystickView joystickView = new JoystickView(getApplicationContext(), joystickButton, R.drawable.reload);
        joystickView.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
        joystickView.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));

        joystickButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                joystickView.drawStick(event);
                // Each of the eight joystick directions maps to one or two controls. Even
                // directions combine the controls of their odd neighbours, so direction 2 applies
                // 5 and 7, the controls of directions 3 and 1. Nothing happens unless the
                // selection is a StickerView.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    int direction = joystickView.getDirection();
                    if (direction == 1) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(7, (float) 0.0);
                        }
                    } else if (direction == 2) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(5, (float) 0.0);
                            ((StickerView) selectedView).applyStep(7, (float) 0.0);
                        }
                    } else if (direction == 3) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(5, (float) 0.0);
                        }
                    } else if (direction == 4) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(5, (float) 0.0);
                            ((StickerView) selectedView).applyStep(8, (float) 0.0);
                        }
                    } else if (direction == 5) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(8, (float) 0.0);
                        }
                    } else if (direction == 6) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(6, (float) 0.0);
                            ((StickerView) selectedView).applyStep(8, (float) 0.0);
                        }
                    } else if (direction == 7) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(6, (float) 0.0);
                        }
                    } else if (direction == 8) {
                        if (selectedView instanceof StickerView) {
                            ((StickerView) selectedView).applyStep(6, (float) 0.0);
                            ((StickerView) selectedView).applyStep(7, (float) 0.0);
                        }
                    }
                } else {
                    event.getAction();
                }
                // Every event is consumed so the pad keeps receiving MOVE events after DOWN.
                return true;
            }
        });

        final SeekBar rotationSeekBar = findViewById(R.id.rotation_seekbar);
        final SeekBar rotationSeekBar2 = findViewById(R.id.txt_rotation_seekbar);
        hintLayout = findViewById(R.id.lay_TextMain);
        // A tapped text shows the text panel and the sticker options under these names.
        flPadding = hintLayout;
        frameSticker = infoFrame;
        textAlphaSeekBar = findViewById(R.id.seekBar2);
        shadowSeekBar = findViewById(R.id.seekBar_shadow);
        bgAlphaSeekBar = findViewById(R.id.seekBar3);
        // A new text resets the background alpha bar under this name.
        backgroundSeekBar = bgAlphaSeekBar;
        // A tapped text sets its opacity, shadow and background bars under these names.
        sbAlphaLbl = textAlphaSeekBar;
        sbshadowLbl = shadowSeekBar;
        sbOpacityLbl = bgAlphaSeekBar;
        borderImage = findViewById(R.id.guidelines);

        ImageButton upDownButton = findViewById(R.id.btn_up_down1);
        closePickerButton = findViewById(R.id.btnclosepicker);
        previewFrame = findViewById(R.id.lay_textEdit);

        textAlphaSeekBar.setOnSeekBarChangeListener(this);
        bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        shadowSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar2.setOnSeekBarChangeListener(this);
        depthSeekBar.setOnSeekBarChangeListener(this);

        // colorButtons must have room for at least eight entries. Each slot is tied to one
        // sticker-option tab, and the click handler tells them apart by view id.
        colorButtons[0] = findViewById(R.id.btn_txt_stkrdelete);
        colorButtons[1] = findViewById(R.id.btn_txt_stkrtopbottom);
        colorButtons[2] = findViewById(R.id.btn_txt_stkredit);
        colorButtons[3] = findViewById(R.id.btn_txt_stkr_control);
        colorButtons[4] = findViewById(R.id.btn_txt_stkr_color);
        colorButtons[5] = findViewById(R.id.btn_txt_stkr_shadow);
        colorButtons[6] = findViewById(R.id.btn_txt_stkr_bg);
        colorButtons[7] = findViewById(R.id.btn_txt_stkr_font);

        colorButtons[0].setOnClickListener(this);
        colorButtons[1].setOnClickListener(this);
        colorButtons[2].setOnClickListener(this);
        colorButtons[3].setOnClickListener(this);
        colorButtons[4].setOnClickListener(this);
        colorButtons[5].setOnClickListener(this);
        colorButtons[6].setOnClickListener(this);
        colorButtons[7].setOnClickListener(this);
        // The controls tab starts selected so the options panel opens on it.
        selectColorButton(R.id.btn_txt_stkr_control);


        RelativeLayout colorRlaout = findViewById(R.id.rellative);

        colorPanel = findViewById(R.id.controlsShow);
        LinearLayout duplicateTextLayout = findViewById(R.id.lay_dupliText);
        fontsPanel = findViewById(R.id.fontsShow);
        colorPanel2 = findViewById(R.id.colorShow);
        shadowPanel = findViewById(R.id.sadowShow);

        bottomLayout2 = findViewById(R.id.bgShow);
        colorPanel = findViewById(R.id.controlsShow);
        canvasFrame = findViewById(R.id.lay_container);
        addTextButton = findViewById(R.id.btn_layControls);
        ImageButton bottomRight = findViewById(R.id.btnRight);
        ImageButton bottomUp = findViewById(R.id.btnUp);
        ImageButton bottomDown = findViewById(R.id.btnDown);
        // Each arrow nudges the guideline-bordered views one step. The direction is chosen by the
        // fixed keys "decX", "incrX", "decY" and "incrY", which adjustBorderedViews must
        // recognise.
        findViewById(R.id.btnLeft).setOnTouchListener(new RepeatTouchListener(200, 100, borderImage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adjustBorderedViews(OCTShirtActivity.this, "decX");
            }
        }));
        bottomRight.setOnTouchListener(new RepeatTouchListener(200, 100, borderImage, new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                adjustBorderedViews(OCTShirtActivity.this, "incrX") ;
            }
        }));
        bottomUp.setOnTouchListener(new RepeatTouchListener(200, 100, borderImage, new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                adjustBorderedViews(OCTShirtActivity.this, "decY") ;
            }
        }));
        bottomDown.setOnTouchListener(new RepeatTouchListener(200, 100, borderImage, new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                adjustBorderedViews(OCTShirtActivity.this, "incrY") ;
            }
        }));

        // The grid starts with the first font highlighted. A tap applies that font to the current
        // text and moves the highlight.
        fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
        // A tapped text marks its font in the grid under this name.
        mAdapter = fontAdapter;
        fontAdapter.selectedPosition = 0;
        fontAdapter.notifyDataSetChanged();
        colorGrid = findViewById(R.id.font_gridview);
        colorGrid.setAdapter(fontAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> view, View img, int i, long row) {
                // The font is looked up by grid position, so fonts must stay in the same order as
                // the adapter's rows.
                applyFont(OCTShirtActivity.this, fontAdapter.fonts[i]);
                fontAdapter.selectedPosition = i;
                fontAdapter.notifyDataSetChanged();
            }
        });
        TextView headingText = findViewById(R.id.textView_head);
        itemTitle = findViewById(R.id.textView_sub_title);
        headingText.setSelected(true);
        itemTitle.setSelected(true);

        // When a saved setting has a label, it is appended in brackets after the item title.
        CartResponse savedModel = AppUtils.loadSettingModel(true, this, 0);
        if (savedModel != null && savedModel.label != null){itemTitle.setText(getString(R.string.white_tshirt) + "(" + savedModel.label + ")");}else{
            itemTitle.setText(getString(R.string.white_tshirt));
        }

        if (personalizedModel != null) {
            headingText.setText(StringUtils.builder("Create ").append(personalizedModel.title).toString());
        }

        this.optionButtonHolder = findViewById(R.id.collage_option_button_holder);
        rightImageButtonHolder = findViewById(R.id.img_btn_holder_right);
        leftImageButtonHolder = findViewById(R.id.img_btn_holder_left);
        // setSideSelectorVisible hides the two image button holders in background mode and shows
        // them again under these names.
        sideSelectorLayout = leftImageButtonHolder;
        sideSelectorHeader = rightImageButtonHolder;
        canvasLayer = findViewById(R.id.image_resize_help);
        ImageButton clearAllButton = actionButton = findViewById(R.id.btnresetlist);
        clearBgButton = findViewById(R.id.ly_clearbg);
        clearBgHelp = findViewById(R.id.clear_bg_help);
        // Background mode's Done shows the background help under this name.
        help2 = clearBgHelp;
        clearBgButton.setOnClickListener(this);
        clearCollageButton = findViewById(R.id.ly_clear_collage);
        clearCollageButton.setOnClickListener(this);
        otherSideSelector = findViewById(R.id.btn_other_side_slection);
        bgTitleView = findViewById(R.id.bg_title);
        canvasLayout = findViewById(R.id.ly_popup_close);
        placeholderLayout = findViewById(R.id.side_not_available);
        // The side panels switchVisibility shows and hides.
        frameBg = findViewById(R.id.frameBg);
        llsabctrls = findViewById(R.id.llsabctrls);
        llsabctrls2 = findViewById(R.id.llsabctrls2);
        llsabctrls3 = findViewById(R.id.llsabctrls3);
        rlycrtain1 = findViewById(R.id.rlycrtain1);
        titleText = findViewById(R.id.textView_price);
        leftLogoHelp = findViewById(R.id.left_logo_help);
        collarLayout = findViewById(R.id.right_logo_help);
        frontLabel = findViewById(R.id.text_front);
        backLabel = findViewById(R.id.text_back);
        leftLabel = findViewById(R.id.text_left);
        rightLabel = findViewById(R.id.text_right);
        leftLogoLabel = findViewById(R.id.text_left_logo);
        rightLogoLabel = findViewById(R.id.text_right_logo);
        // The same asset font is loaded separately for each label. The file name must match the
        // asset exactly, or createFromAsset throws.
        frontLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        backLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        leftLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        rightLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        leftLogoLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        rightLogoLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/avefedan_personal_use.ttf"));
        frontSideLayout = findViewById(R.id.linear_front);
        backSideLayout = findViewById(R.id.linear_back);
        leftSideLayout = findViewById(R.id.linear_left);
        rightSideLayout = findViewById(R.id.linear_right);
        leftLogoLayout = findViewById(R.id.linear_left_logo);
        rightLogoLayout = findViewById(R.id.linear_right_logo);
        frontRadio = findViewById(R.id.btn_front);
        backRadio = findViewById(R.id.btn_back);
        leftRadio = findViewById(R.id.btn_left);
        rightRadio = findViewById(R.id.btn_right);
        leftLogoRadio = findViewById(R.id.btn_left_logo);
        rightLogoRadio = findViewById(R.id.btn_right_logo);
        sideRadioGroup = findViewById(R.id.rdogrp);
        // switchVisibility reads the side buttons, their labels and the two logo help panels
        // under these names.
        RbFront = frontRadio;
        RbBack = backRadio;
        RbLeft = leftRadio;
        RbRight = rightRadio;
        RbLeftLogo = leftLogoRadio;
        RbRightLogo = rightLogoRadio;
        tvRbFront = frontLabel;
        tvRbBack = backLabel;
        tvRbLeft = leftLabel;
        tvRbRight = rightLabel;
        tvRbLeftLogo = leftLogoLabel;
        tvRbRightLogo = rightLogoLabel;
        flpopup = leftLogoHelp;
        ll_collar = collarLayout;

        frontRadio.setOnClickListener(this);
        backRadio.setOnClickListener(this);
        leftRadio.setOnClickListener(this);
        rightRadio.setOnClickListener(this);
        leftLogoRadio.setOnClickListener(this);
        rightLogoRadio.setOnClickListener(this);

        // Config Views
        initCollage();

        // personalizedModel and its subCatId must be set by this point. An id outside the listed
        // cases leaves the default drawables and labels in place.
        switch (personalizedModel.subCatId) {
            case 3: // TSHIRT
            case 19:
                setRadioDrawables(
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_tshirt_fron),
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_tshirt_back),
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_tshirt_left),
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_tshirt_right),
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_tshirt_logoleft),
                        DrawableUtils.loadDrawable(this, R.drawable.ic_action_tshirt_logoright)
                );
                frontLabel.setText("Front");
                backLabel.setText("Back");
                leftLabel.setText("Left Sleeve");
                rightLabel.setText("Right Sleeve");
                leftLogoLabel.setText("Left Chest Logo");
                rightLogoLabel.setText("Right Chest Logo");
                break;
            case 9: // CAP
            case 20:
                Drawable cf = DrawableUtils.loadDrawable(this, R.drawable.ic_cap_front);
                Drawable cb = DrawableUtils.loadDrawable(this, R.drawable.ic_cap_back);
                Drawable cl = DrawableUtils.loadDrawable(this, R.drawable.ic_cap_left);
                Drawable cr = DrawableUtils.loadDrawable(this, R.drawable.ic_cap_right);
                // Caps and pants have no separate logo artwork, so the two logo tabs reuse the
                // left and right images.
                setRadioDrawables(cf, cb, cl, cr, cl, cr);
                frontLabel.setText("Front");
                backLabel.setText("Back");
                leftLabel.setText("Left Side");
                rightLabel.setText("Right Side");
                leftLogoLabel.setText("Left Side");
                rightLogoLabel.setText("Right Side");
                break;
            case 10: // PANTS
            case 21:
                Drawable pf = DrawableUtils.loadDrawable(this, R.drawable.ic_pant_front);
                Drawable pb = DrawableUtils.loadDrawable(this, R.drawable.ic_pant_back);
                Drawable pl = DrawableUtils.loadDrawable(this, R.drawable.ic_pant_left);
                Drawable pr = DrawableUtils.loadDrawable(this, R.drawable.ic_pant_right);
                setRadioDrawables(pf, pb, pl, pr, pl, pr);
                frontLabel.setText("Front");
                backLabel.setText("Back");
                leftLabel.setText("Left Leg");
                rightLabel.setText("Right Leg");
                leftLogoLabel.setText("Left Leg");
                rightLogoLabel.setText("Right Leg");
                break;

            case 18:
                Drawable ml = DrawableUtils.loadDrawable(this, R.drawable.ic_man_btn);
                Drawable wl = DrawableUtils.loadDrawable(this, R.drawable.ic_woman_btn);
                Drawable bl = DrawableUtils.loadDrawable(this, R.drawable.ic_boy_btn);
                Drawable gl = DrawableUtils.loadDrawable(this, R.drawable.ic_girl_btn);
                // Category 18 reuses the six side tabs as wearer variants. Only the labels and
                // icons change, not the tab ids.
                setRadioDrawables(ml, wl, bl, gl, bl, gl);
                frontLabel.setText("Man");
                backLabel.setText("Woman");
                leftLabel.setText("Boy-1");
                rightLabel.setText("Girl-1");
                leftLogoLabel.setText("Boy-2");
                rightLogoLabel.setText("Girl-2");
                break;
        }

        backgroundLayer = findViewById(R.id.lyMainBackground);
        this.canvasLayout3 = findViewById(R.id.lyMainImage);
        doneButton2 = findViewById(R.id.button_lyActionsActionTshirt);
        Button posterButton = findViewById(R.id.button_lyActionsActionPoster);
        Button imageButton = findViewById(R.id.button_lyActionsActionImages);
        Button textButton = findViewById(R.id.button_lyActionsActionText);
        Button clearButton = findViewById(R.id.button_clear_collage);
        Button contextMenuButton = findViewById(R.id.button_collage_context_add_img);

        contextMenuButton.setOnClickListener(this);
        doneButton2.setOnClickListener(this);
        posterButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        this.footerScroll = findViewById(R.id.collage_footer_scrollview);
        this.footerButtonHolder = findViewById(R.id.ly_footer_button_holder);
        this.viewFlipper = findViewById(R.id.collage_view_flipper);
        this.patternRecycler = findViewById(R.id.recyclerView_pattern);
        this.colorContainer = findViewById(R.id.color_container);
        this.colorRecycler = findViewById(R.id.recyclerView_color);
        this.collageMainLayout = findViewById(R.id.collage_main_layout);
        this.gridRecycler = findViewById(R.id.recyclerView_grid);
        ((SeekBar) findViewById(R.id.seekbar_round)).setOnSeekBarChangeListener(seekListener);
        ((SeekBar) findViewById(R.id.seekbar_padding)).setOnSeekBarChangeListener(seekListener);
        this.sizeSeekBar = findViewById(R.id.seekbar_size);
        this.sizeSeekBar.setOnSeekBarChangeListener(seekListener);
        this.contextMenu = findViewById(R.id.collage_context_menu);
        // The same views under the names hideActions reads them by.
        this.imageActionsLayout = this.collageMainLayout;
        this.imageButtonHolder = this.contextMenu;
        // onBackPressed closes the collage options and its context menu under these names.
        this.collageMenuView = this.viewFlipper;
        this.collagePanel = this.contextMenu;
        // The layer button closes the context menu under this name.
        this.overlayPanel = this.contextMenu;
        // resetCanvas closes the collage and its options under these names.
        this.editPanel = this.collageMainLayout;
        this.effectPanel = this.viewFlipper;
        this.swapView = findViewById(R.id.select_image_swap);
        this.overlayView = findViewById(R.id.btnPrintTshirt);
        // The print button is always hidden on this screen. overlayView still refers to its
        // container.
        findViewById(R.id.button_btnPrintTshirt).setVisibility(View.GONE);

        // Load design
        backgroundLayer.post(new Runnable() {
            public void run() {
                if (designKey != null) {
                    // Failed posters are stored as JSON of designKey to (key to poster name). They
                    // are resumed only when the stored map holds the current designKey.
                    String designValue = posterSaver.getFailedOrderPoster();

                    Type collageType = new TypeToken<HashMap<String,HashMap<String,String>>>() {}.getType();

                    // An absent or empty stored string means nothing to resume, so the JSON is
                    // never parsed in that case.
                    if (designValue != null && !designValue.equals("")) {
                        HashMap<String, HashMap<String, String>> hashMap = (HashMap<String, HashMap<String, String>>) collageModel.fromJson(designValue, collageType);

                        if (hashMap.containsKey(designKey)) {
                            int i = 0;
                            final HashMap<String, String> hashMap_failed_poster = hashMap.get(designKey);
                            Log.e(logTag, StringUtils.builder("...lyMainBackground3.post...hashMap_failed_poster...").append(hashMap_failed_poster.size()).toString());
                            // Every side tab is hidden before the resume starts. Each tab is shown
                            // again only as its poster is processed.
                            sideRadioGroup.setVisibility(View.VISIBLE);
                            frontSideLayout.setVisibility(View.GONE);
                            backSideLayout.setVisibility(View.GONE);
                            leftSideLayout.setVisibility(View.GONE);
                            rightSideLayout.setVisibility(View.GONE);
                            leftLogoLayout.setVisibility(View.GONE);
                            rightLogoLayout.setVisibility(View.GONE);
                            leftLogoHelp.setVisibility(View.GONE);
                            collarLayout.setVisibility(View.GONE);
                            Iterator iterator2 = hashMap_failed_poster.entrySet().iterator();
                            String[] posterNames = new String[hashMap_failed_poster.size()];
                            while (iterator2.hasNext()) {
                                // Poster names are collected in the HashMap's iteration order, not
                                // in key order. Anything indexed by position must not assume a
                                // particular side order.
                                posterNames[i] = (String) ((Map.Entry) iterator2.next()).getValue();
                                i++;
                            }
                            // The second argument is the last index, not a count. A map of 4
                            // posters passes 3.
                            LocalDatabase.getInstance().queryByPosterNames(posterNames, hashMap_failed_poster.size() - 1, "PRINT_POSTER_INFO");
                            // The wait screen goes up before the asynchronous resume and must be
                            // cleared by whatever finishes it.
                            setWaitScreen(true);
                            // Gets the same last index as the query above so both walk the same
                            // range of posters.
                            new VisiblePosterHandler(hashMap_failed_poster.size() - 1, hashMap_failed_poster);
                        }
                    }
                }

            }
        });
        this.bgBackButton = findViewById(R.id.btnbgBack);
        this.bgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from the background panel resets the selection, closes the panel and
                // clears the front-side design before the main actions reappear.
                resetSelection();
                setBgMode(false);
                clearSideDesign(frontButtonId);
                setSideSelectorVisible(true);
            }
        });
        this.bottomLayout = findViewById(R.id.lyWait);
        // setWaitScreen shows and hides the wait layout under this name.
        this.llBtmCnt = this.bottomLayout;
        View newButton = findViewById(R.id.lyActionsActionNew);
        this.dividerView = findViewById(R.id.lyActionsActionPreview);
        View saveButton = findViewById(R.id.lyActionsActionSave);
        this.dividerView.setOnClickListener(this);
        // OptionSelector disables the preview buttons while a side is picked under these names.
        this.actionView = this.overlayView; this.secondaryActionView = this.dividerView;
        saveButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        this.canvasLayout2 = findViewById(R.id.lyPoster);
        this.posterContainer = findViewById(R.id.lyContainer);
        this.posterContainer.setOnClickListener(this);
        this.backSelectedView = findViewById(R.id.lyActionsActionText);
        this.backgroundAction = findViewById(R.id.lyActionsActionBackground);
        this.frontSelectedView = findViewById(R.id.lyActionsActionImages);
        // The Images button toggles its panel under this name.
        this.imagesAction = this.frontSelectedView;
        this.doneButton = findViewById(R.id.lyActionsActionTshirt);
        this.backButtonView = findViewById(R.id.lyActionsActionPoster);
        // The My designs button's selection is read under this name.
        this.posterAction = this.backButtonView;
        ImageButton imgb2 = findViewById(R.id.btn_print_ready);
        ImageButton imgb3 = findViewById(R.id.btn_print_share);
        ImageButton imgb4 = findViewById(R.id.btn_instructions);
        this.detailsButton = findViewById(R.id.btn_details);
        this.tutorialView = findViewById(R.id.lyTuto);
        this.tutorialView.setOnClickListener(this);
        this.contentView = findViewById(R.id.ly_start_design_Tuto);
        this.contentView.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.backButtonView.setOnClickListener(this);
        this.backSelectedView.setOnClickListener(this);
        this.backgroundAction.setOnClickListener(this);
        this.frontSelectedView.setOnClickListener(this);
        imgb2.setOnClickListener(this);
        imgb3.setOnClickListener(this);
        imgb4.setOnClickListener(this);
        this.detailsButton.setOnClickListener(this);
        backgroundView = findViewById(R.id.lyImgCollageView);
        // resetCanvas shows the collage button again under this name.
        this.mainPanel = this.backgroundView;
        this.backgroundView.setOnClickListener(this);
        findViewById(R.id.lyBgPresets).setOnClickListener(this);
        findViewById(R.id.lyBgGallery).setOnClickListener(this);
        findViewById(R.id.lyBtnBgColor).setOnClickListener(this);
        findViewById(R.id.lyBgNone).setOnClickListener(this);
        this.editedIndicatorView = findViewById(R.id.lyImgSaved);
        View loadingView = findViewById(R.id.lyImgLoacked);
        this.editedIndicatorView.setOnClickListener(this);
        loadingView.setOnClickListener(this);
        this.hintButton = findViewById(R.id.btn_show_resize_istr);
        this.hintButton.setOnClickListener(this);
        this.canvasLayer.setOnClickListener(this);
        this.clearBgHelp.setOnClickListener(this);
        findViewById(R.id.lyImgGallery_1).setOnClickListener(this);
        findViewById(R.id.lyImgPresets_1).setOnClickListener(this);
        findViewById(R.id.lyImgBestChoice_1).setOnClickListener(this);
        findViewById(R.id.lyActionShape).setOnClickListener(this);
        findViewById(R.id.btnBgModeOn).setOnClickListener(this);
        findViewById(R.id.btnBgModeCancel).setOnClickListener(this);
        findViewById(R.id.lyimgtop).setOnClickListener(this);
        findViewById(R.id.lyimgbottom).setOnClickListener(this);

        this.defaultUrl = personalizedModel.imageUrl;
        String mockupName = personalizedModel.title;
        // A missing or empty title falls back to the generic t-shirt text on both action buttons.
        if (mockupName != null && !mockupName.equals("")) {
            this.doneButton2.setText(personalizedModel.title);
            this.doneButton.setText(personalizedModel.title);
        } else {
            this.doneButton2.setText(getString(R.string.t_shirt));
            this.doneButton.setText(getString(R.string.t_shirt));
        }
        String iconUrl = personalizedModel.iconLink;
        // Both action buttons get the remote icon only if it loads. Failure, cancellation or a
        // null bitmap all fall back to updateActionIcons.
        if (iconUrl != null && !iconUrl.equals("")) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImage(personalizedModel.iconLink, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted( String imageUri,  View view) {
                }

                @Override
                public void onLoadingFailed( String imageUri, View view,  LoadFailReason failReason) {
                    updateActionIcons();
                }

                @Override
                public void onLoadingComplete( String imageUri, View view,  Bitmap loadedImage) {
                    if (loadedImage != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), loadedImage);
                        doneButton2.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
                        doneButton.setCompoundDrawablesWithIntrinsicBounds(null, bitmapDrawable, null, null);
                    } else {
                        updateActionIcons();
                    }
                }

                @Override
                public void onLoadingCancelled( String imageUri, View view) {
                    updateActionIcons();
                }
            });
        } else {
            updateActionIcons();
        }
        Cursor cursor = LocalDatabase.getInstance().queryPosterInfo(this.personalizedModel.id, null, null, "PRINT_POSTER_INFO");
        // The poster action is shown only when the category has at least one stored poster row. A
        // null cursor counts as none.
        if (cursor == null || cursor.getCount() <= 0) {
            this.backButtonView.setVisibility(View.GONE);
        } else {
            this.backButtonView.setVisibility(View.VISIBLE);
        }
        updateEditedIndicator();
        hideActions();
        this.fadeAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);
        this.scaleDetector = new ScaleGestureDetector(getApplicationContext(), new PinchListener());
        this.rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        this.backgroundModel = new MoveGestureDetector(getApplicationContext(), new MoveGestureListener());
        setBgMode(false);
        Log.e(logTag, "setStickerView Move 32");
        this.stickerViews = new ArrayList<>();
        Bundle intent = getIntent().getExtras();
        // Reopening a saved design replaces any shared poster state. Its poster goes in at index 0
        // and pendingIndex points at it.
        if (intent != null && intent.containsKey("IS_FROM_SAVED")) {
            this.posterInfo = intent.getParcelable("IS_FROM_SAVED");
        }
        // Converting posterInfo to a string is done only for its side effect and the result is
        // discarded. A null posterInfo is allowed here.
        Objects.toString(this.posterInfo);
        if (this.posterInfo != null) {
            this.colorLabels.clear();
            AppController.getInstance().posterInfos.clear();
            // pathList is static and only appended to here, so its contents outlive this activity
            // instance.
            pathList.addAll(this.posterInfo.textIds);
            this.fontNames2.addAll(this.posterInfo.elementIds);
            this.pendingIndex = 0;
            AppController.getInstance().posterInfos.put(this.pendingIndex, this.posterInfo);
        }
        // posterInfo was created in onCreate, so it is null here only when the saved-design extra
        // held null; a design not opened from a saved one looks up its preset.
        if (this.posterInfo == null || intent == null || !intent.containsKey("IS_FROM_SAVED")) {
            MockupDesignInfo mockupDesignInfo = null;
            if (this.personalizedModel.mockupPath != null) {
                // mockupPath is '#'-separated. With three or more fields the product id is the
                // third one; with exactly two it is the second. With a single field no mockup
                // lookup happens.
                designParts = this.personalizedModel.mockupPath.split("#");
                if (designParts.length > 2) {
                    Cursor mockupCursor = LocalDatabase.getInstance().queryByProductIds(designParts[2], "MOCKUP_INFO");
                    mockupDesignInfo = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true).get(designParts[2]);
                } else if (designParts.length > 1) {
                    Cursor mockupCursor = LocalDatabase.getInstance().queryByProductIds(designParts[1], "MOCKUP_INFO");
                    mockupDesignInfo = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(mockupCursor, true).get(designParts[1]);
                }
            }
            if (mockupDesignInfo != null) {
                // Stickers are filtered by side only when the path has three fields. A two-field
                // path finds mockup info but builds no PosterInfo from it.
                if (designParts.length > 2) {
                    ArrayList<StickerPropertyModel> categorized = new ArrayList<>();
                    mockupDesignInfo.propertyModels.size();
                    for (StickerPropertyModel mockup : mockupDesignInfo.propertyModels) {
                        // The first '#' field of mockupPath carries the side, offset by 300, so
                        // "301#a#b" keeps only the stickers whose sideId is 1.
                        if (mockup.sideId == (Integer.parseInt(designParts[0]) - 300)) {
                            categorized.add(mockup);
                        }
                    }
                    categorized.size();
                    // A PosterInfo is published at index 0 only when at least one sticker matches
                    // the side, so an empty match leaves posterInfos untouched.
                    if (categorized.size() > 0) {
                        this.posterInfo = new PosterInfo();
                        this.posterInfo.propertyModels = categorized;
                        AppController.getInstance().posterInfos.put(0, this.posterInfo);
                    }
                }
            } else {
                // The cached poster list per category is used only when no designKey is being
                // resumed, so a resume and a cached load never both run here.
                if (this.designKey == null || this.designKey.equals("")) {
                    // The preference key is the trimmed product id, so ids with stray spaces
                    // still find their cache.
                    String cachedIds = this.posterSaver.prefs.getString(this.personalizedModel.id.trim(), null);
                    if (cachedIds != null) {
                        // The cached value is a comma list with optional spaces around each comma,
                        // so "a , b,c" yields ["a", "b", "c"]. The query again receives the last
                        // index, length minus one.
                        this.fontNames = Arrays.asList(cachedIds.split("\\s*,\\s*")).toArray(new String[0]);
                        LocalDatabase.getInstance().queryByPosterNames(this.fontNames, this.fontNames.length - 1, "PRINT_POSTER_INFO");
                    }
                }
            }
        }
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is created on every tap and then opened from the bottom right.
                // canvasLayout is shown beside it.
                popupWindow = createStickerPopup(true);
                canvasLayout.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            }
        });
        this.fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.otherSideSelector.startAnimation(this.fadeAnimation);
        // The shake hint on the other-side button repeats every 5000 ms, starting at once. The
        // animation is pushed to the UI thread because TimerTask runs on the timer's own thread.
        // The timer keeps running until it is cancelled.
        this.autoSaveTimer = new Timer();
        this.autoSaveTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        otherSideSelector.startAnimation(fadeAnimation);
                    }
                });
            }
        }, 0, 5000);
        this.otherSideSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a product already chosen, the side prints open directly. Otherwise the
                // designs are loaded first behind the wait screen.
                if (itemModel != null) {
                    openSidePrints(0);
                } else {
                    setWaitScreen(true);
                    new DesignLoader(OCTShirtActivity.this, true, true, new LoadCallback() {
                        @Override
                        public void onResult( Boolean isSuccess,  HashMap<String, PersonalizedButtonModel> loadedData) {
                            setWaitScreen(false);
                            // isSuccess is unboxed, so a null result would throw. A successful but
                            // empty result opens nothing.
                            if (isSuccess.booleanValue() && loadedData.size() > 0) {
                                // This records that the product picker was reached from side
                                // selection, so its result can be handled as a side change.
                                fromSideSelection = true;
                                openProductSelect(loadedData, 0);
                            }
                        }
                    });
                }
            }
        });
        // Button visibility starts out matching the front tab, which frontButtonId names.
        OCTShirtActivity.this.updateButtonVisibility(frontButtonId);
    }

    public static int lastPopupCheckedId = R.id.btn_front;
    public TextView tvRbLeft;
    public TextView tvRbRight;
    public TextView tvRbLeftLogo;
    public TextView tvRbRightLogo;
    public int productLayoutId;
    public RelativeLayout editorPanel;
    public RelativeLayout llBtmCnt;
    public SeekBar sbshadowLbl;
    public SeekBar sbOpacityLbl;
    public ArrayList<AutofitTextRel> labels;
    public String[] itemNames;
    public RadioButton RbFront;
    public RadioButton RbBack;
    public RadioButton RbLeft;
    public RadioButton RbRight;
    public int currentIndex;
    public RadioButton RbLeftLogo;
    public RelativeLayout flPadding;
    public RadioButton RbRightLogo;
    public FontListAdapter mAdapter;
    public HashMap<Integer, String> savedPosterPaths;
    public FrameLayout frameSticker;
    public Animation slideAnimation;
    public View frameBg;
    public View objectView;
    public RelativeLayout flpopup;
    public RelativeLayout ll_collar;
    public ImageButton closeImg;
    public TextView tvRbFront;
    public TextView tvRbBack;
    public int lastSelectedId = -1;
    public Boolean is_bg_front_seted;
    public Boolean is_bg_back_seted;
    public Boolean is_bg_left_seted;
    public Boolean is_bg_right_seted;
    public Boolean is_bg_left_logo_seted;
    public Boolean is_bg_right_logo_seted;
    public SeekBar sbAlphaLbl;

    public int currentMode;
    public boolean isBackHidden;
    public boolean isForntHidden;

    /**
     * true shows the bottom container llBtmCnt, false removes it from layout.
     */
    public final void setWaitScreen(boolean set) {
        Log.e(logTag, "setWaitScreen Move 59");
        if (set) {
            llBtmCnt.setVisibility(View.VISIBLE);
        } else {
            llBtmCnt.setVisibility(View.GONE);
        }
    }

    public final void showNoInternetDialog() {
        ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(this);
        confirmDialogBuilder.content(getResources().getString(R.string.no_internet_connection));
        confirmDialogBuilder.positiveText = getResources().getString(R.string.retry);
        confirmDialogBuilder.negativeText = getResources().getString(R.string.dlg_ok);
        confirmDialogBuilder.callback = new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onPositive(ConfirmDialog confirmDialog) {
                // Retry runs the design lookup again, cache first and then network.
                OCTShirtActivity.this.openDesignSelection(0);
            }
        };
        confirmDialogBuilder.build().show();
    }

    public final void showProgressDialog() {
        Fragment pDialog = ProgressDialogFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBg", true);
        pDialog.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(pDialog, "ProgressDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Both states hide emptyImage; only the visible state sets the close button's down-arrow
     * background.
     */
    public final void setBottomControlsVisible(boolean isVisible) {
        if (isVisible) {
            stickerControls.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            infoFrame.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            closeImg.setVisibility(View.VISIBLE);
            closeImg.setBackgroundResource(R.drawable.sticler_opt_down);
        } else {
            stickerControls.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            infoFrame.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            closeImg.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the poster for the given side by its radio button id. An empty side is cleared and
     * reported through callback.onFailure(); otherwise the editing panels are hidden first so they
     * are not left open while the side is saved, and the caller hears of success only from the
     * save's own callback. An unknown id does nothing and never calls back.
     */
    public final void switchToSave(int selectedId, ActionCallback callback) {
        DebugLog.logError("..switchTosave...itemCode....", selectedId, logTag);
        // The background-set flag of each side is kept by setButtonChecked under the *Checked names.
        is_bg_front_seted = frontChecked; is_bg_back_seted = backChecked; is_bg_left_seted = leftChecked;
        is_bg_right_seted = rightChecked; is_bg_left_logo_seted = leftLogoChecked; is_bg_right_logo_seted = rightLogoChecked;
        switch (selectedId) {
            case R.id.btn_back: {
                // The log reads stickerViews.size() before the null check below, so a null
                // stickerViews throws here rather than reaching the empty-side branch.
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_back_seted....").append(is_bg_back_seted)
                        .append("  ").append(stickerViews.size()).toString());
                // Nothing placed on this side: clear it and report failure
                if (!is_bg_back_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (textStickers == null || textStickers.size() <= 0)) {
                    clearSideDesign(selectedId);
                    // Each side has a fixed key in savedPosterPaths: 0 front, 1 back, 2 left, 3
                    // right, 4 left logo, 5 right logo. Removing the key drops any earlier saved
                    // image for a side that is now empty.
                    savedPosterPaths.remove(Integer.valueOf(1));
                    Log.e(logTag, "..switchTosave...T_BACK_POSTER_IMAGE_NAME...callback.onFailure().");
                    callback.onFailure();
                    break;
                }
                // Text panel, bottom controls and editor panel are hidden before saveSidePoster
                // runs; keep this order so the save starts with the editing panels already closed.
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, personalizedModel.backPosterName, new ActionCallback() {
                    @Override
                    public void onFailure() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave.T_BACK_POSTER_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave.T_BACK_POSTER_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                        // Only the front and back saves clear hasUnsavedChanges, and only after
                        // the caller's onSuccess has run.
                        OCTShirtActivity.this.hasUnsavedChanges = false;
                    }
                });
                break;
            }
            case R.id.btn_front: {
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_front_seted....").append(is_bg_front_seted)
                        .append("  ").append(stickerViews.size()).toString());
                if (!is_bg_front_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (textStickers == null || textStickers.size() <= 0)) {
                    Log.e(logTag, "..switchTosave.T_FRONT_POSTER_IMAGE_NAME...callback.onError.");
                    clearSideDesign(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(0));
                    callback.onFailure();
                    break;
                }
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, personalizedModel.frontPosterName, new ActionCallback() {
                    @Override
                    public void onFailure() {
                        Log.e(OCTShirtActivity.this.logTag, ".switchTosave T_FRONT_POSTER_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, ".switchTosave.T_FRONT_POSTER_IMAGE_NAME onSuccess.");
                        callback.onSuccess();
                        OCTShirtActivity.this.hasUnsavedChanges = false;
                    }
                });
                break;
            }
            case R.id.btn_left: {
                if (!is_bg_left_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (textStickers == null || textStickers.size() <= 0)) {
                    clearSideDesign(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(2));
                    Log.e(logTag, "..switchTosave...T_LEFT_POSTER_IMAGE_NAME...onSuccess.");
                    callback.onFailure();
                    break;
                }
                // Unlike the other sides, these logs come after the empty check, so the list sizes
                // are read only when the save goes ahead.
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_left_seted....").append(is_bg_left_seted)
                        .append("  ").append(stickerViews.size()).toString());
                // textStickers.size() here throws if textStickers is null while stickers or the left
                // background are present, since the empty check accepts a null label list.
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  autofitTextRels ").append(textStickers.size()).toString());
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, personalizedModel.leftPosterName, new ActionCallback() {
                    @Override
                    public void onFailure() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_LEFT_POSTER_IMAGE_NAME...onSuccess.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_LEFT_POSTER_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                    }
                });
                break;
            }
            case R.id.btn_left_logo: {
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.btn_left_logo..is_bg_left_logo_seted..")
                        .append(is_bg_left_logo_seted).append(" mStickers.size() ").append(stickerViews.size())
                        .toString());
                if (!is_bg_left_logo_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (textStickers == null || textStickers.size() <= 0)) {
                    clearSideDesign(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(4));
                    Log.e(logTag, "..switchTosave.T_LEFT_LOGO_IMAGE_NAME...callback.onFailure().");
                    callback.onFailure();
                    break;
                }
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, personalizedModel.leftLogoPosterName, new ActionCallback() {
                    @Override
                    public void onFailure() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave.T_LEFT_LOGO_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave.T_LEFT_LOGO_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                    }
                });
                break;
            }
            case R.id.btn_right: {
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_right_seted....").append(is_bg_right_seted)
                        .append("  ").append(stickerViews.size()).toString());
                if (!is_bg_right_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (textStickers == null || textStickers.size() <= 0)) {
                    clearSideDesign(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(3));
                    Log.e(logTag, "..switchTosave...T_RIGHT_POSTER_IMAGE_NAME...callback.onFailure().");
                    callback.onFailure();
                    break;
                }
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, personalizedModel.rightPosterName, new ActionCallback() {
                    @Override
                    public void onFailure() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_RIGHT_POSTER_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_RIGHT_POSTER_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                    }
                });
                break;
            }
            case R.id.btn_right_logo: {
                Log.e(logTag, StringUtils.newBuilder("..switchTosave.  is_bg_right_logo_seted....")
                        .append(is_bg_right_logo_seted).append("  ").append(stickerViews.size()).toString());
                if (!is_bg_right_logo_seted && (stickerViews == null || stickerViews.size() <= 0)
                        && (textStickers == null || textStickers.size() <= 0)) {
                    clearSideDesign(selectedId);
                    savedPosterPaths.remove(Integer.valueOf(5));
                    Log.e(logTag, "..switchTosave...T_RIGHT_LOGO_IMAGE_NAME...callback.onFailure().");
                    callback.onFailure();
                    break;
                }
                hideTextPanel();
                setBottomControlsVisible(false);
                editorPanel.setVisibility(View.GONE);
                saveSidePoster(selectedId, personalizedModel.rightLogoPosterName, new ActionCallback() {
                    @Override
                    public void onFailure() {
                        Log.e(OCTShirtActivity.this.logTag, "..switchTosave...T_RIGHT_LOGO_IMAGE_NAME...onError.");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(OCTShirtActivity.this.logTag, ".switchTosave...T_RIGHT_LOGO_IMAGE_NAME...onSuccess.");
                        callback.onSuccess();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Makes the view current, closes the background and image action bars, and if the sticker
     * strip is open, closes it and takes every sticker out of edit and highlight mode. For a text
     * label it also loads that label's style into the shared editing fields and seek bars.
     */
    public final void onViewSelected(View view, String tag) {
        this.currentView = view;
        if (tag.equals("hideboder")) {
        }
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        if (scrollView.getVisibility() == View.VISIBLE) {
            emptyImage.setVisibility(View.GONE);
            infoFrame.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            closeImg.setVisibility(View.GONE);
            // Every entry in stickerViews is cast to StickerView, so only StickerView instances
            // may be added to that list.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (int a = 0; a < stickerViews.size(); a++) {
                    StickerView stickerViewList = (StickerView) stickerViews.get(a);
                    stickerViewList.setInEdit(false);
                    stickerViewList.setInHighLight(false);
                }
            }
        }
        if (view instanceof AutofitTextRel) {
            objectView = view;
            // The edit path and the text tools (delete, fonts) read the tapped text under these names.
            selectedView = selectedTextView = viewCurrent = view;
            if (textStickers != null && textStickers.size() > 0) {
                // Borders on all labels are cleared first so that only the selected label shows
                // one; the setters below act only on a label whose border is visible.
                for (AutofitTextRel templabel : textStickers) {
                    templabel.setBorderVisibility(false);
                }
            }
            objectView = view;
            AutofitTextRel labelView = (AutofitTextRel) view;
            labelView.setBorderVisibility(true);
            flPadding.setVisibility(View.GONE);
            labelView.getTextColor();
            selectedFontName = labelView.getFontName();
            textColor = labelView.getTextColor();
            textShadowColor = labelView.getTextShadowColor();
            textShadowProgress = labelView.getTextShadowProg();
            textAlpha = labelView.getTextAlpha();
            backgroundDrawable = labelView.getBgDrawable();
            bgAlpha = labelView.getBgAlpha();
            rotation = view.getRotation();
            backgroundColor = ((AutofitTextRel) view).getBgColor();
            String[] allFonts = getResources().getStringArray(R.array.fonts_array);
            // The font index falls back to 0 when the label's font is not in fonts_array; if a
            // name appears twice, the last match wins.
            mAdapter.selectedPosition = 0;
            mAdapter.notifyDataSetChanged();
            for (int b = 0; b < allFonts.length; b++) {
                if (allFonts[b].equals(selectedFontName)) {
                    mAdapter.selectedPosition = b;
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Seek bars are set after the fields are read so they show the selected label's own
            // alpha, shadow and background opacity.
            sbAlphaLbl.setProgress(textAlpha);
            sbshadowLbl.setProgress(textShadowProgress);
            sbOpacityLbl.setProgress(bgAlpha);
            setBottomControlsVisible(false);
            if (rlycrtain1.getVisibility() == View.VISIBLE) {
                rlycrtain1.setVisibility(View.GONE);
            }
        }
    }

    public final void setStickerOperationsVisibility(View view) {
        if (view instanceof AutofitTextRel) {
            objectView = view;
            flPadding.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sticker frame when the pressed view is not the current one, and shows the padding
     * panel for a text label if it is hidden.
     */
    public final void setLabelOperationsVisibility(View view) {
        if (pressedView != currentView) {
            frameSticker.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            objectView = view;
            if (flPadding.getVisibility() == View.GONE) {
                flPadding.setVisibility(View.VISIBLE);
                flPadding.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        }
    }


    @Override
    public void onEdit() {
        openTextEditor();
    }

    /**
     * Applies a background color to the selected label only when its border is visible, which is
     * the marker of the label being edited. The opacity is taken from the opacity seek bar at the
     * same time.
     */
    public final void setTextBgColor(int colorId) {
        View sticker = objectView;
        if (sticker != null && sticker instanceof AutofitTextRel && ((AutofitTextRel) sticker).getBorderVisibility()) {
            ((AutofitTextRel) objectView).setBgAlpha(sbOpacityLbl.getProgress());
            ((AutofitTextRel) objectView).setBgColor(colorId);
            backgroundColor = colorId;
            // A plain color replaces any background drawable, so the drawable field is set to "0"
            // to keep the two from both applying.
            backgroundDrawable = "0";
        }
    }

    /**
     * Same rule as the background color: only the label with a visible border is changed.
     */
    public final void setTextShadowColor7(int selectedColor) {
        if (objectView != null && objectView instanceof AutofitTextRel && ((AutofitTextRel) objectView).getBorderVisibility()) {
            ((AutofitTextRel) objectView).setTextShadowColor(selectedColor);
            textShadowColor = selectedColor;
        }
    }

    public final void setTextColor8(int selectedColor) {
        if (objectView != null && objectView instanceof AutofitTextRel && ((AutofitTextRel) objectView).getBorderVisibility()) {
            ((AutofitTextRel) objectView).setTextColor(selectedColor);
            textColor = selectedColor;
        }
    }


    /**
     * Checks exactly one side button and shows only its matching caption, then sets the panels for
     * that side. Front and back show frameBg unless their own side is hidden, and switch the
     * control rows when the opposite side is hidden. Left, right and the logo sides never show
     * frameBg.
     */
    public final void switchVisibility(int selectedId) {
        DebugLog.logError("....visiblitySwitchCase.....",selectedId,logTag);
        switch (selectedId) {
            case R.id.btn_front:
                RbFront.setChecked(true);
                RbBack.setChecked(false);
                RbLeft.setChecked(false);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.VISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                flpopup.setVisibility(View.GONE);
                ll_collar.setVisibility(View.GONE);

                if (!isForntHidden) {
                    frameBg.setVisibility(View.VISIBLE);
                } else {
                    frameBg.setVisibility(View.GONE);
                }
                if (isBackHidden) {
                    llsabctrls.setVisibility(View.GONE);
                    llsabctrls3.setVisibility(View.VISIBLE);
                    llsabctrls2.setVisibility(View.VISIBLE);
                    rlycrtain1.setVisibility(View.VISIBLE);
                } else {
                    llsabctrls.setVisibility(View.VISIBLE);
                    llsabctrls3.setVisibility(View.GONE);
                    rlycrtain1.setVisibility(View.GONE);
                    llsabctrls2.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_back:
                RbFront.setChecked(false);
                RbBack.setChecked(true);
                RbLeft.setChecked(false);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.VISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                flpopup.setVisibility(View.GONE);
                ll_collar.setVisibility(View.GONE);

                if (!isBackHidden) {
                    frameBg.setVisibility(View.VISIBLE);
                } else {
                    frameBg.setVisibility(View.GONE);
                }
                if (isForntHidden) {
                    llsabctrls.setVisibility(View.GONE);
                    llsabctrls3.setVisibility(View.VISIBLE);
                    llsabctrls2.setVisibility(View.VISIBLE);
                    rlycrtain1.setVisibility(View.VISIBLE);
                } else {
                    llsabctrls.setVisibility(View.VISIBLE);
                    llsabctrls3.setVisibility(View.GONE);
                    rlycrtain1.setVisibility(View.GONE);
                    llsabctrls2.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_left:
                RbFront.setChecked(false);
                RbBack.setChecked(false);
                RbLeft.setChecked(true);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.VISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                frameBg.setVisibility(View.GONE);
                flpopup.setVisibility(View.GONE);
                ll_collar.setVisibility(View.GONE);
                llsabctrls.setVisibility(View.VISIBLE);
                llsabctrls2.setVisibility(View.GONE);
                llsabctrls3.setVisibility(View.GONE);
                rlycrtain1.setVisibility(View.GONE);
                break;
            case R.id.btn_right:
                RbFront.setChecked(false);
                RbBack.setChecked(false);
                RbLeft.setChecked(false);
                RbRight.setChecked(true);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.VISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                flpopup.setVisibility(View.GONE);
                ll_collar.setVisibility(View.GONE);
                frameBg.setVisibility(View.GONE);
                llsabctrls.setVisibility(View.VISIBLE);
                llsabctrls2.setVisibility(View.GONE);
                llsabctrls3.setVisibility(View.GONE);
                rlycrtain1.setVisibility(View.GONE);
                break;
            case R.id.btn_left_logo:
                RbFront.setChecked(false);
                RbBack.setChecked(false);
                RbLeft.setChecked(false);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(true);
                RbRightLogo.setChecked(false);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.VISIBLE);
                tvRbRightLogo.setVisibility(View.INVISIBLE);
                // The left logo popup is shown only for layout 220, and it is never hidden in this
                // branch, so a popup already visible stays visible on other layouts.
                if (productLayoutId == 220) {
                    flpopup.setVisibility(View.VISIBLE);
                }
                ll_collar.setVisibility(View.GONE);
                frameBg.setVisibility(View.GONE);
                llsabctrls.setVisibility(View.VISIBLE);
                llsabctrls2.setVisibility(View.GONE);
                llsabctrls3.setVisibility(View.GONE);
                rlycrtain1.setVisibility(View.GONE);
                break;
            case R.id.btn_right_logo:
                RbFront.setChecked(false);
                RbBack.setChecked(false);
                RbLeft.setChecked(false);
                RbRight.setChecked(false);
                RbLeftLogo.setChecked(false);
                RbRightLogo.setChecked(true);
                tvRbFront.setVisibility(View.INVISIBLE);
                tvRbBack.setVisibility(View.INVISIBLE);
                tvRbLeft.setVisibility(View.INVISIBLE);
                tvRbRight.setVisibility(View.INVISIBLE);
                tvRbLeftLogo.setVisibility(View.INVISIBLE);
                tvRbRightLogo.setVisibility(View.VISIBLE);
                flpopup.setVisibility(View.GONE);
                // Collar panel shows only for layout 220 on the right logo side.
                if (productLayoutId == 220) {
                    ll_collar.setVisibility(View.VISIBLE);
                }
                frameBg.setVisibility(View.GONE);
                llsabctrls.setVisibility(View.VISIBLE);
                llsabctrls2.setVisibility(View.GONE);
                llsabctrls3.setVisibility(View.GONE);
                rlycrtain1.setVisibility(View.GONE);
                break;
        }
        // Layouts 227, 230 and 231 never show frameBg, whatever side was chosen above; this must
        // stay after the switch to win over it.
        if (productLayoutId == 227 || productLayoutId == 230 || productLayoutId == 231) {
            frameBg.setVisibility(View.GONE);
        }

    }
    public String[] nodelist = new String[0];
    public ArrayList<StickerPropertyModel> stickerPropertyModel = new ArrayList<>();
    public RelativeLayout colorPanelLayout;
    public ImageView currentColorView;
    public int currentState;
    public CategoryBundle imageHelper;

    /**
     * true shows the background-mode bar and title and hides the canvas and top bar, using
     * View.INVISIBLE (4) so the layout keeps its size. false hides those controls with View.GONE
     * (8) and shows the main image and bar again.
     */
    public final void setBgMode(boolean bgModeOn) {
        Log.e(logTag, "bgModeOn Move 48");
        if (bgModeOn) {
            findViewById(R.id.imgTshirt).setBackgroundResource(R.color.white_alpha_0);
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            canvasLayout3.setVisibility(View.INVISIBLE);
            findViewById(R.id.ly_bar).setVisibility(View.INVISIBLE);
            bgTitleView.setVisibility(View.VISIBLE);
            bgBackButton.setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.imgTshirt).setBackgroundResource(R.color.transparent);
        findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
        findViewById(R.id.lyMainImage).setVisibility(View.VISIBLE);
        findViewById(R.id.ly_bar).setVisibility(View.VISIBLE);
        bgTitleView.setVisibility(View.GONE);
        bgBackButton.setVisibility(View.GONE);
    }

    /**
     * Only text stickers are removed from textStickers here; image stickers are removed from the
     * canvas by their own handlers. The add-text button is hidden only when both lists exist and
     * are empty.
     */
    @Override
    public void onDelete() {
        View view = selectedView;
        if (view != null && (view instanceof AutofitTextRel)) {
            textStickers.remove(view);
            // 0 is View.VISIBLE. The hint is hidden once a text sticker is deleted.
            if (hintLayout.getVisibility() == View.VISIBLE) {
                hintLayout.setVisibility(View.GONE);
            }
        }
        if (textStickers != null && textStickers.size() == 0 && stickerViews != null && stickerViews.size() == 0) {
            addTextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Creates an image sticker sized to the holder and puts it on canvasLayout3. It is added to
     * stickerViews and made the current selection and edit target. selectedPosition goes up once
     * per sticker added, and stickers removed elsewhere do not lower it again.
     */
    public final StickerView addStickerView(Bitmap bitmap, Float f, String str) {
        Log.e(logTag, "addStickerView Move 33");
        StickerView stickerView = new StickerView(this, f, 2, str);
        stickerView.setWidthHeightOfHolderLay(holderWidth, holderHeight);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerEventListener(stickerView));
        // The two -1 values are passed as they are to the layout helper, and the canvas view is
        // what ties the sticker to the shirt area.
        StickerLayoutUtils.addStickerToLayout(-1, -1, canvasLayout3, stickerView);
        addTextButton.setVisibility(View.VISIBLE);
        stickerViews.add(stickerView);
        // A fresh default property model is applied, so a new sticker never inherits the transform
        // of the one selected before it.
        stickerView.setStickerPropertyModel(new StickerPropertyModel());
        selectedPosition++;
        selectedView = stickerView;
        // The preview thumbnail mirrors the new sticker's bitmap.
        emptyImage.setImageBitmap(stickerView.getBitmap());
        setCurrentEdit(stickerView);
        return stickerView;
    }

    public final void actionText() {
        Log.e(logTag, "actionText Move 53");
        // Tapping the text action while its button is already selected just clears the selection,
        // so it acts as a toggle. Otherwise the text editor opens on the shirt canvas.
        if (backSelectedView.isSelected()) {
            resetSelection();
            return;
        }
        resetSelection();
        showTextEditor(canvasLayout3);
    }

    public final void handleButtonClick(int viewId, final ActionCallback callback) {
        DebugLog.logError("....buttonClickAndSetView.....", viewId, logTag);
        switch (viewId) {
            case R.id.btn_back:
            case R.id.btn_front:
            case R.id.btn_left:
            case R.id.btn_left_logo:
            case R.id.btn_right:
            case R.id.btn_right_logo:
                collectStickers();
                // Stickers are collected and the front slot is saved before switching sides, so
                // the current side's edits are stored under frontButtonId. ShirtSaveCallback then
                // gets the requested side and the caller's callback, to run once the save
                // finishes.
                switchToSave(frontButtonId, new ShirtSaveCallback(this, viewId, callback));
                break;
            default:
                break;
        }
    }

    public final void actionPreview() {
        hideTextPanel();
        setBottomControlsVisible(false);
        colorPanelLayout.setVisibility(View.GONE);
        if (imageHelper != null) {
            ArrayList<CanvasLayer> optionsA = imageHelper.items;
            ArrayList<CanvasLayer> optionsB = imageHelper.relatedItems;
            // Preview goes ahead only if neither item list is exactly one empty layer. A single
            // empty placeholder on either side shows the "design other side" message instead. A
            // null list or a list of any other size lets preview continue.
            if (optionsA == null || optionsA.size() != 1 || !optionsA.get(0).removed) {
                if (optionsB == null || optionsB.size() != 1 || !optionsB.get(0).removed) {
                    // Both controls stay disabled while the save and poster build run, so a second
                    // tap cannot start another save. Success and failure both enable them again.
                    overlayView.setEnabled(false);
                    dividerView.setEnabled(false);

                    PosterLoadCallback callback = new PosterLoadCallback() {
                        @Override
                        public void onLoaded(HashMap<Integer, String> map) {
                            openScrollViewActivity(OCTShirtActivity.this, colorLabels);
                            overlayView.setEnabled(true);
                            dividerView.setEnabled(true);
                        }

                        @Override
                        public void onLoadFailed(HashMap<Integer, String> posterPaths) {
                            openScrollViewActivity(OCTShirtActivity.this, colorLabels);
                            overlayView.setEnabled(true);
                            dividerView.setEnabled(true);
                        }
                    };

                    collectStickers();
                    switchToSave(frontButtonId, new TShirtCallback(this, callback));
                } else {
                    Toast.makeText(this, getString(R.string.design_other_side), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.design_other_side), Toast.LENGTH_LONG).show();
            }
        } else if (itemModel != null) {
            openSidePrints(R.id.lyActionsActionPreview);
        } else if (AppController.getInstance().isNetworkAvailable()) {
            setWaitScreen(true);
            new DesignLoader(this, true, true, new LoadCallback() {
                @Override
                public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> designs) {
                    setWaitScreen(false);
                    // A failed load, or one that returns no designs, just drops the wait screen
                    // and opens nothing.
                    if (success && designs.size() > 0) {
                        openProductSelect(designs, R.id.lyActionsActionPreview);
                    }
                }
            });
        } else {
            showNoInternetDialog();
        }
    }

    public final void showTopBottomActions() {
        // Changing the stacking order needs at least two image stickers; with zero or one, only a
        // toast is shown.
        if (stickerViews == null || stickerViews.size() <= 1) {
            Toast.makeText(this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            return;
        }
        resetSelection();
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
        findViewById(R.id.lyActionsTopBottom).startAnimation(fadeAnimation3);
    }

    /**
     * Uses cached design JSON first and picks the map stored under key 1. Only an empty or missing
     * cache, or an empty map, falls back to a network load. With no network, the user gets the
     * no-internet dialog instead.
     */
    public final void openDesignSelection(final int id) {
        Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {}.getType();
        String productJson = posterSaver.getPersonalizedModelPrinting();
        // A null or empty cache skips parsing completely and goes to the network path.
        if (productJson != null && !productJson.equals("")) {
            HashMap<Integer, HashMap<String, PersonalizedButtonModel>> designMap =
                    (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) collageModel.fromJson(productJson, type);
            HashMap<String, PersonalizedButtonModel> models = designMap.get(1);
            if (models.size() > 0) {
                openProductSelect(models, id);
            } else if (AppController.getInstance().isNetworkAvailable()) {
                setWaitScreen(true);
                new DesignLoader(this, true, true, new LoadCallback() {
                    @Override
                    public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> designs) {
                        setWaitScreen(false);
                        if (success && designs.size() > 0) {
                            openProductSelect(designs, id);
                        }
                    }
                });
            } else {
                showNoInternetDialog();
            }
        } else if (AppController.getInstance().isNetworkAvailable()) {
            setWaitScreen(true);
            new DesignLoader(this, true, true, new LoadCallback() {
                @Override
                public void onResult(Boolean success, HashMap<String, PersonalizedButtonModel> designs) {
                    setWaitScreen(false);
                    if (success && designs.size() > 0) {
                        openProductSelect(designs, id);
                    }
                }
            });
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Each tap closes only the first visible tool panel, in the order move, zoom, rotate, opacity,
     * top/bottom. Only when none is open does it collapse the whole strip. When the strip is
     * hidden, the tap opens it again.
     */
    public void hideCollageOption1(View view) {
        if (scrollView.getVisibility() == View.VISIBLE) {
            if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                moveButtonHolder.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else if (zoomButtonHolder.getVisibility() == View.VISIBLE) {
                zoomButtonHolder.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else if (opacityActions.getVisibility() == View.VISIBLE) {
                opacityActions.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else if (topBottomActions.getVisibility() == View.VISIBLE) {
                topBottomActions.setVisibility(View.GONE);
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
            } else {
                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                infoFrame.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                closeButton.setBackgroundResource(R.drawable.sticler_opt_down);
                closeButton.setVisibility(View.GONE);

            }
        } else {
            emptyImage.setVisibility(View.GONE);
            infoFrame.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            closeButton.setBackgroundResource(R.drawable.sticler_opt_down);

        }
    }

    public final void applyColor(int position) {
        selectedColor = position;
        currentColorView.setImageDrawable(new ColorDrawable(position));
        // Applying a colour clears this flag, so the picker's next change is not taken as the
        // user's first pick.
        colorPickerInitialized = false;
        // Near-black colours put the picker back on white
        if (position == -15658735 || position == -16777216) {
            colorPicker.setColor(Color.parseColor("#ffffff"));
            return;
        }
        colorPicker.setColor(position);
    }

    public final void resetCanvas() {
        resetSelection();
        clearCollage();
        canvasLayout3.removeAllViews();
        resetCollage();
        mainPanel.setVisibility(View.VISIBLE);
        editPanel.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
        overlayPanel.setVisibility(View.GONE);
        // 16777215 is 0x00FFFFFF, white with zero alpha. The background layer ends up fully
        // transparent, not white.
        backgroundLayer.setBackgroundColor(16777215);
        if (activeStickerState != null) {
            activeStickerState.release();
            activeStickerState = null;
        }
    }

    /**
     * Each move, zoom and reset button acts only when the selection is a StickerView. A text
     * sticker or no selection makes it do nothing. The integer action codes are passed to
     * StickerView as they are.
     */
    public void myClickHandler(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_move_down: {
                View view2 = selectedView;
                if (view2 != null && (view2 instanceof StickerView)) {
                    ((StickerView) view2).applyStep(8, 0.0F);
                    return;
                }
                return;
            }
            case R.id.btn_move_left: {
                View view3 = selectedView;
                if (view3 != null && (view3 instanceof StickerView)) {
                    ((StickerView) view3).applyStep(6, 0.0F);
                    return;
                }
                return;
            }
            case R.id.btn_move_right: {
                View view4 = selectedView;
                if (view4 != null && (view4 instanceof StickerView)) {
                    ((StickerView) view4).applyStep(5, 0.0F);
                    return;
                }
                return;
            }
            case R.id.btn_move_up: {
                View view5 = selectedView;
                if (view5 != null && (view5 instanceof StickerView)) {
                    ((StickerView) view5).applyStep(7, 0.0F);
                    return;
                }
                return;
            }
            default: {
                switch (id) {
                    case R.id.btn_sticker_reset: {
                        View view6 = selectedView;
                        if (view6 != null && (view6 instanceof StickerView)) {
                            ((StickerView) view6).resetTransform();
                            return;
                        }
                        return;
                    }
                    // The view is removed from the canvas but stays in stickerViews. Because of
                    // that, deleteTempPoster's empty-list check only passes if that list was
                    // already empty.
                    case R.id.btn_stickerdelete: {
                        View view7 = selectedView;
                        if (view7 != null && (view7 instanceof StickerView)) {
                            canvasLayout3.removeView(view7);
                        }
                        deleteTempPoster(frontButtonId);
                        setBottomControlsVisible(false);
                        hideActions();
                        bottomPanel.setVisibility(View.GONE);
                        moveButtonHolder.setVisibility(View.GONE);
                        topBottomActions.setVisibility(View.GONE);
                        zoomButtonHolder.setVisibility(View.GONE);
                        sizeLabel.setVisibility(View.GONE);
                        sideGroup.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        return;
                    }
                    case R.id.btn_stickeredit: {
                        if (selectedView != null && (selectedView instanceof StickerView)) {
                            // The bitmap is handed over through the shared AppController field,
                            // not the intent. It has to be set before the editor starts.
                            AppController.getInstance().bitmap = ((StickerView) selectedView).getBitmap();
                        }
                        // Request code 1501 identifies this editor's result when it returns.
                        ImageEditor_Activity.startEditor(this, "", "Sticker", 3, productType, "0", 1501);
                        // The original sticker is taken off the canvas right away, and the edited
                        // bitmap comes back through the editor result.
                        View view8 = selectedView;
                        if (view8 != null && (view8 instanceof StickerView)) {
                            canvasLayout3.removeView(view8);
                        }
                        deleteTempPoster(frontButtonId);
                        hideActions();
                        bottomPanel.setVisibility(View.GONE);
                        moveButtonHolder.setVisibility(View.GONE);
                        topBottomActions.setVisibility(View.GONE);
                        zoomButtonHolder.setVisibility(View.GONE);
                        sizeLabel.setVisibility(View.GONE);
                        sideGroup.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        return;
                    }
                    // The move, rotate and zoom buttons each toggle their own panel and close the
                    // others. The label text tells the user which tool is open.
                    case R.id.btn_stickermove: {
                        bottomPanel.setVisibility(View.GONE);
                        zoomButtonHolder.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                            moveButtonHolder.setVisibility(View.GONE);
                            sizeLabel.setVisibility(View.GONE);
                            sideGroup.setVisibility(View.GONE);
                            return;
                        }
                        moveButtonHolder.setVisibility(View.VISIBLE);
                        sizeLabel.setVisibility(View.VISIBLE);
                        sizeLabel.setText("Movement");
                        sideGroup.setVisibility(View.GONE);
                        return;
                    }
                    case R.id.btn_stickerrotate: {
                        zoomButtonHolder.setVisibility(View.GONE);
                        moveButtonHolder.setVisibility(View.GONE);
                        topBottomActions.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        if (bottomPanel.getVisibility() == View.VISIBLE) {
                            bottomPanel.setVisibility(View.GONE);
                            sizeLabel.setVisibility(View.GONE);
                            sideGroup.setVisibility(View.GONE);
                            return;
                        }
                        bottomPanel.setVisibility(View.VISIBLE);
                        sizeLabel.setVisibility(View.VISIBLE);
                        sizeLabel.setText("Rotation");
                        sideGroup.setVisibility(View.GONE);
                        return;
                    }
                    case R.id.btn_stickerzoom: {
                        bottomPanel.setVisibility(View.GONE);
                        moveButtonHolder.setVisibility(View.GONE);
                        topBottomActions.setVisibility(View.GONE);
                        opacityActions.setVisibility(View.GONE);
                        if (zoomButtonHolder.getVisibility() == View.VISIBLE) {
                            zoomButtonHolder.setVisibility(View.GONE);
                            sizeLabel.setVisibility(View.GONE);
                            sideGroup.setVisibility(View.GONE);
                            return;
                        }
                        zoomButtonHolder.setVisibility(View.VISIBLE);
                        sizeLabel.setVisibility(View.VISIBLE);
                        sizeLabel.setText("Zoom in/out");
                        sideGroup.setVisibility(View.GONE);
                        return;
                    }
                    default: {
                        switch (id) {
                            case R.id.btn_topbottomsticker: {
                                View view9 = selectedView;
                                if (view9 != null && (view9 instanceof StickerView)) {
                                    showTopBottomActions();
                                }
                                // 0 is View.VISIBLE. The overlay panel is closed so it does not
                                // cover the stacking controls.
                                if (overlayPanel.getVisibility() == View.VISIBLE) {
                                    overlayPanel.setVisibility(View.GONE);
                                }
                                bottomPanel.setVisibility(View.GONE);
                                moveButtonHolder.setVisibility(View.GONE);
                                zoomButtonHolder.setVisibility(View.GONE);
                                sizeLabel.setVisibility(View.GONE);
                                sideGroup.setVisibility(View.GONE);
                                opacityActions.setVisibility(View.GONE);
                                return;
                            }
                            case R.id.btn_transparency: {
                                View stickerView = selectedView;
                                if (stickerView != null && (stickerView instanceof StickerView)) {
                                    // The seek bar is loaded with the sticker's current
                                    // transparency before it is shown, so dragging starts from the
                                    // actual value.
                                    depthSeekBar.setProgress(((StickerView) stickerView).alpha);
                                }
                                opacityActions.setVisibility(View.VISIBLE);
                                bottomPanel.setVisibility(View.GONE);
                                moveButtonHolder.setVisibility(View.GONE);
                                topBottomActions.setVisibility(View.GONE);
                                zoomButtonHolder.setVisibility(View.GONE);
                                sizeLabel.setVisibility(View.GONE);
                                sideGroup.setVisibility(View.GONE);
                                return;
                            }
                            default: {
                                switch (id) {
                                    case R.id.btn_zoom_in: {
                                        View view10 = selectedView;
                                        if (view10 != null && (view10 instanceof StickerView)) {
                                            ((StickerView) view10).applyStep(3, 0.0F);
                                            return;
                                        }
                                        return;
                                    }
                                    case R.id.btn_zoom_out: {
                                        View view11 = selectedView;
                                        if (view11 != null && (view11 instanceof StickerView)) {
                                            ((StickerView) view11).applyStep(4, 0.0F);
                                            return;
                                        }
                                        return;
                                    }
                                    default:
                                        return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the cached poster for one shirt side, but only once no image stickers are left on
     * the canvas. The side's flag is cleared first either way, so later saves treat that side as
     * having no design. Files are matched by substring of the side's name from personalizedModel,
     * and only the first match is deleted before returning, so a second file with the same name
     * fragment stays on disk.
     */
    public final void deleteTempPoster(int resId) {
        // All six sides share this one directory. Matching by file name is the only thing that
        // keeps one side's cleanup from touching another side's poster.
        File dir = FileUtils.getFilesSubdir(this, "T_Shirt_Temp_Posters");
        switch (resId) {
            case R.id.btn_back:
                backChecked = false;
                if (!backChecked && stickerViews.size() == 0) {
                    String designKey = personalizedModel.backPosterName;
                    String[] file1 = dir.list();
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_front:
                frontChecked = false;
                // Only the front branch checks that the directory exists before listing it. The
                // other sides call dir.list() without that check.
                if (!frontChecked && stickerViews.size() == 0 && dir.isDirectory()) {
                    String[] file1 = dir.list();
                    String designKey = personalizedModel.frontPosterName;
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_left:
                leftChecked = false;
                if (!leftChecked && stickerViews.size() == 0) {
                    String designKey = personalizedModel.leftPosterName;
                    String[] file1 = dir.list();
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_left_logo:
                leftLogoChecked = false;
                if (!leftLogoChecked && stickerViews.size() == 0) {
                    String[] file1 = dir.list();
                    String designKey = personalizedModel.leftLogoPosterName;
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_right:
                rightChecked = false;
                if (!rightChecked && stickerViews.size() == 0) {
                    String[] file1 = dir.list();
                    String designKey = personalizedModel.rightPosterName;
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            case R.id.btn_right_logo:
                rightLogoChecked = false;
                if (!rightLogoChecked && stickerViews.size() == 0) {
                    String[] file1 = dir.list();
                    String designKey = personalizedModel.rightLogoPosterName;
                    for (String s : file1) {
                        if (s.contains(designKey)) {
                            new File(dir, s).delete();
                            return;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    public SeekBar backgroundSeekBar;
    public ArrayList<AutofitTextRel> textViews;
    public ImageButton textActionButton;
    public RelativeLayout textLayer;
    public View tshirtLayout;
    public View selectedTextView;
    public ArrayList<View> addedViews;
    public ArrayList<String> selectedImages = new ArrayList<>();
    public Boolean isSaved;
    public String TAG;
    public String selectedSize;
    public boolean isEditingText;
    public String lastImagePath;

    // Empties the personalised product folder and the temporary poster folder.
    public final void clearTempFiles() {
        File file = FileUtils.getFilesSubdir(this, personalizedModel.folderName);
        if (file.isDirectory()) {
            String[] children = file.list();
            for (String child : children)
                new File(file, child).delete();
        }

        File file2 = FileUtils.getFilesSubdir(this, "T_Shirt_Temp_Posters");
        if (file2.isDirectory()) {
            String[] children = file2.list();
            for (String child : children)
                new File(file2, child).delete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult Move 40");
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the dispatch so that every request code, including ones not handled
        // below, ends the waiting state.
        isWaitingForResult = false;
        switch (requestCode) {


            // Picker result for a background. The old front design is cleared first, then the
            // image is passed to the editor in "BG" mode. The editor replies under request code
            // 1501.
            case 20001:
                if (resultCode == RESULT_OK && data != null) {
                    Log.e(TAG, "Move 42");
                    setWaitScreen(true);
                    clearSideDesign(frontButtonId);
                    setBgMode(true);

                    setSideSelectorVisible(false);
                    Bundle mExtras = data.getExtras();

                    if (mExtras != null) {
                        if (mExtras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                            String path = mExtras.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                            if (null != selectedImages) {
                                if (!selectedImages.contains(path))
                                    selectedImages.add(path);
                            }

                            // The editor's reply comes back under 1501, so 1501 must handle both
                            // the "BG" and the "Sticker" mode.
                            ImageEditor_Activity.startEditor(this, path, "BG", 3, productType, "0", 1501);
                        }
                    }
                } else {
                    setWaitScreen(false);
                }
                break;
            // Editor result. An empty "path" means the edited image was handed over in memory
            // through AppController's editedBitmap instead of as a file.
            case 1501:
                if (resultCode == RESULT_OK && data != null) {
                    setWaitScreen(true);
                    Bundle mExtras = data.getExtras();
                    if (mExtras != null && mExtras.containsKey("Mode")) {

                        String currentMode = mExtras.getString("Mode");
                        String imagePath = mExtras.getString("path");
                        int currentIndex = mExtras.getInt("currentIndex");
                        Bitmap bitmap = null;
                        Log.e(TAG, "....path....." + imagePath + " Mode " + currentMode);
                        // This throws if the editor returned no "Mode" value, because containsKey
                        // only proves the key exists.
                        if (currentMode.equals("BG")) {
                            setButtonChecked(frontButtonId);
                            if (imagePath != null) {
                                if (imagePath.equals("")) {
                                    bitmap = AppController.getInstance().bitmap;
                                    setBackgroundPoster(bitmap);
                                } else {
                                    bitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
                                    setBackgroundPoster(bitmap);
                                }
                            }

                            updateButtonVisibility(frontButtonId);
                        } else {
                            StickerView iv_sticker = null;
                            if (imagePath != null) {
                                if (imagePath.equals("")) {
                                    if (AppController.getInstance().bitmap != null) {
                                        bitmap = AppController.getInstance().bitmap;
                                        iv_sticker = addStickerView(bitmap, 4.0F, lastImagePath);
                                    }
                                } else {
                                    try {
                                        // Content URIs have to be opened through the content
                                        // resolver. Any other value is treated as a file path.
                                        if (imagePath.contains("content:")) {
                                            stickerBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(imagePath)));

                                        } else {
                                            stickerBitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (stickerBitmap != null) {
                                        // The sticker tag joins the edited path and the last
                                        // picked path with "&&&&". Any code that splits this tag
                                        // must use the same separator.
                                        iv_sticker = addStickerView(stickerBitmap, 4.0F, imagePath + "&&&&" + lastImagePath);
                                    }

                                }
                            }
                            // Stickers are tracked in selectedImages only when currentIndex is
                            // above 0, so index 0 is never tracked here.
                            if (iv_sticker != null && currentIndex > 0) {
                                addExtraView(selectedImages, iv_sticker, false);
                            }

                        }
                        updateEditedIndicator();
                    }
                    setWaitScreen(false);
                }
                break;
            // Picker result for a sticker. lastImagePath changes only when the path is new to
            // selectedImages. A repeated pick keeps the earlier lastImagePath, and that value is
            // later used in the tag.
            case 20002:
                if (resultCode == RESULT_OK && data != null) {
                    Log.e(TAG, "Move 43");

                    Bundle mExtras = data.getExtras();
                    if (mExtras != null) {
                        if (mExtras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                            String path = mExtras.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");

                            if (null != selectedImages) {
                                if (!selectedImages.contains(path)) {

                                    selectedImages.add(path);
                                    lastImagePath = path;
                                }

                            }

                            ImageEditor_Activity.startEditor(this, path, "Sticker", 3, productType, "0", 1501);
                        }
                    }
                } else {
                    setWaitScreen(false);

                }
                break;
            case 20003:

                if (resultCode == RESULT_OK && data != null) {
                    Bundle mExtras = data.getExtras();
                    Log.e(TAG, "Move 44");
                    if (mExtras != null) {
                        clearSideDesign(frontButtonId);
                        setWaitScreen(true);
                        setBgMode(true);

                        setSideSelectorVisible(false);
                        String imagePath = mExtras.getString("PRESET_IMAGE");
                        // Keeps the text after the last '/'. For example, "a/b/c.png" gives
                        // "c.png". A path with no '/' is kept whole, because lastIndexOf returns
                        // -1 and -1 + 1 is 0.
                        String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                        pathList.add(fileName);
                        // The background path is stored before the asynchronous load finishes. The
                        // bitmap itself is applied later in ImageLoadListener2.
                        posterInfo.backgroundPath = imagePath;
                        ImageLoader.getInstance().loadImage(imagePath, new ImageLoadListener2());
                        setButtonChecked(frontButtonId);
                        updateButtonVisibility(frontButtonId);

                    }
                }
                break;
            case 20004:

                if (resultCode == RESULT_OK && data != null) {
                    Bundle mExtras = data.getExtras();
                    Log.e(TAG, "Move 45");
                    if (mExtras != null) {
                        setWaitScreen(true);
                        String imagePath = mExtras.getString("PRESET_IMAGE");
                        String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                        pathList.add(fileName);
                        // Preset sticker. Unlike 20003, this leaves the current design and buttons
                        // untouched.
                        ImageLoader.getInstance().loadImage(imagePath, new MyImageTextureListener(false));

                    }
                }
                break;
            // 1680 takes a path and 1681 takes the whole Intent. Each hands its result to its own
            // loader.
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
            case 1020:
                if (resultCode == RESULT_OK && data != null && data.hasExtra("editview_type")) {
                    int mSelectedPosition = data.getIntExtra("editview_type", 0);
                    selectSide(mSelectedPosition);
                }
                break;
            // Product chosen. "shop_now" short-circuits everything: the activity returns result
            // 1022 carrying "back_to_cart" and finishes without updating the mockup.
            case 12:
                if (resultCode == RESULT_OK && data != null) {
                    Log.e(TAG, "Move 41 " + itemModel);
                    itemModel = (Product) data.getSerializableExtra("itemmodel");
                    personalizedModel = (PersonalizedButtonModel) data.getSerializableExtra("personalizedBtnModel");
                    int intentId = data.getIntExtra("intent_id", 0);
                    if (data.hasExtra("shop_now")) {
                        if (data.hasExtra("shop_now")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shop_now", data.getStringExtra("back_to_cart"));
                            intent.putExtras(bundle);
                            setResult(1022, intent);
                            finish();
                        }
                    } else {
                        if (itemModel != null) {
                            // modelChanged is set only when the id differs, so choosing the same
                            // product again leaves the flag as it was. This needs currentModelId
                            // to be non-null.
                            if (!currentModelId.equals(itemModel.id)) {
                                currentModelId = itemModel.id;
                                modelChanged = true;

                            }
                            setTShirtInBackground();
                            // The callback is empty; the call only waits for the poster to be laid
                            // out.
                            waitForPosterLayout(new PosterSizeCallback() {
                                @Override
                                public void onSizeReady() {
                                }
                            });

                            tshirtLayout.setVisibility(View.VISIBLE);
                            ((TextViewSecondaryNoResize) findViewById(R.id.textView_tutotxt_3)).setText(getString(R.string.place_order_once));
                            findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
                            findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);

                            detailsButton.setVisibility(View.VISIBLE);
                            // Print options are hidden for any side the product already has a
                            // placement on. Side ids 1 to 6 map to front, back, left, right,
                            // left_logo and right_logo. Any other id keeps its current visibility.
                            // A sideId that is not numeric throws NumberFormatException.
                            if (fontItems != null) {

                                // an option stays visible only while its side has no design on the product yet
                                for (CanvasLayer fz : fontItems) {
                                    switch (Integer.parseInt(fz.sideId)) {

                                        case 1:

                                            if (itemModel != null)
                                                fz.removed = !itemModel.attributes.containsKey("front");
                                            break;
                                        case 2:

                                            if (itemModel != null)
                                                fz.removed = !itemModel.attributes.containsKey("back");
                                            break;
                                        case 3:

                                            if (itemModel != null)
                                                fz.removed = !itemModel.attributes.containsKey("left");
                                            break;
                                        case 4:

                                            if (itemModel != null)
                                                fz.removed = !itemModel.attributes.containsKey("right");
                                            break;
                                        case 5:

                                            if (itemModel != null)
                                                fz.removed = !itemModel.attributes.containsKey("left_logo");
                                            break;
                                        case 6:

                                            if (itemModel != null)
                                                fz.removed = !itemModel.attributes.containsKey("right_logo");
                                            break;

                                    }

                                }
                                // The price is refreshed only when the product, the options, the
                                // size and the price data are all present.
                                if (itemModel != null && fontItems != null && selectedSize != null && imageHelper != null)
                                    titleText.setText(AppUtils.formatCurrency(AppUtils.buildPriceDetails(itemModel, fontItems, selectedSize, imageHelper.id, imageHelper.position).totalPrice, true, this));


                            }
                            Log.e(TAG, ".....is_from_side_selction....." + fromSideSelection);

                            // Reset here so that the next product result does not count as coming
                            // from side selection.
                            fromSideSelection = false;
                            if (fontItems != null && fontItems.size() > 0) {
                                setWaitScreen(true);
                                // The option walk starts at the last index, size - 1. An empty or
                                // null list goes straight to the side prints instead.
                                new OptionSelector(fontItems.size() - 1, fontItems, intentId);
                            } else {
                                openSidePrints(intentId);
                            }


                        } else
                            detailsButton.setVisibility(View.GONE);
                    }
                }
                break;
            // Reopening a saved poster. The current poster is cleared first, then its sticker and
            // image paths are appended to the lists that were already collected.
            case 42:
                if (null != data && resultCode == RESULT_OK) {
                    Bundle mExtras = data.getExtras();
                    if (mExtras != null) {
                        if (mExtras.containsKey("IS_FROM_SAVED")) {
                            resetCanvas();
                            posterInfo = (PosterInfo) mExtras.getParcelable("IS_FROM_SAVED");
                            if (posterInfo != null) {
                                pathList.addAll(posterInfo.elementIds);
                                selectedImages.addAll(posterInfo.textIds);

                                // The saved poster is cached under pendingIndex, which starts at
                                // -1 if it was never set.
                                AppController.getInstance().posterInfos.put(pendingIndex, posterInfo);
                                isWaitingForResult = false;
                                // Both callbacks are empty, so a load failure goes unreported
                                // here.
                                loadSavedPoster(new ActionCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                                // The front button is checked when there is a background image, or
                                // when the background colour is anything other than 16777215
                                // (0xFFFFFF).
                                if (posterInfo.backgroundPath != null) {
                                    setButtonChecked(frontButtonId);
                                } else if (posterInfo.color != 16777215) {
                                    setButtonChecked(frontButtonId);
                                }
                            }
                        }
                    }
                }
                break;
            case 56:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle mExtras = data.getExtras();
                    if (mExtras != null && mExtras.containsKey("IS_FROM_SAVED")) {
                        String path = mExtras.getString("IS_FROM_SAVED");

                        ImageLoader.getInstance().loadImage(path, new MyImageTextureListener(false));
                        updateEditedIndicator();
                    }
                }
                break;

            case 244:
                Log.e(TAG, "Move 44");
                if (resultCode == RESULT_OK && data != null)
                    handleImageResult(resultCode, data);
                break;

            // Text editor result. Unlike the other cases, resultCode is not checked, so cancelling
            // still applies whatever extras come back. When no extra is sent, the defaults below
            // apply.
            case 908:
                if (data != null) {
                    Bundle mExtras = data.getExtras();
                    if (mExtras != null) {
                        StickerTextInfo info = new StickerTextInfo();
                        info.posX = mExtras.getFloat("X", 0.0F);
                        info.posY = mExtras.getFloat("Y", 0.0F);
                        info.shadowX = mExtras.getInt("wi", BitmapUtils.dpToPx(this, 200));
                        info.maxWidth = mExtras.getInt("he", BitmapUtils.dpToPx(this, 200));
                        info.text = mExtras.getString("text", "");
                        info.fontPath = mExtras.getString("fontName", "");
                        info.color = mExtras.getInt("tColor", Color.parseColor("#4149b6"));
                        info.opacity = mExtras.getInt("tAlpha", 100);
                        info.paddingX = mExtras.getInt("shadowColor", Color.parseColor("#7641b6"));
                        // The default shadow progress here is 5, but the shadowProgress field
                        // below defaults to 0 for the same missing extra.
                        info.paddingY = mExtras.getInt("shadowProg", 5);
                        info.type = mExtras.getInt("bgColor", 0);
                        info.fontId = mExtras.getString("bgDrawable", "0");
                        info.alpha = mExtras.getInt("bgAlpha", 255);
                        info.scale = mExtras.getFloat("rotation", 0.0F);
                        info.tag = mExtras.getString("field_two", "");
                        Log.e("double tab 22", "" + mExtras.getFloat("X", 0.0F) + " ," + mExtras.getFloat("Y", 0.0F));
                        textFontName = mExtras.getString("fontName", "");
                        textColor = mExtras.getInt("tColor", Color.parseColor("#4149b6"));
                        shadowColor = mExtras.getInt("shadowColor", Color.parseColor("#7641b6"));
                        shadowProgress = mExtras.getInt("shadowProg", 0);
                        textAlpha = mExtras.getInt("tAlpha", 100);
                        bgDrawable = mExtras.getString("bgDrawable", "0");
                        bgAlpha = mExtras.getInt("bgAlpha", 255);
                        rotation = mExtras.getFloat("rotation", 0.0F);
                        backgroundColor = mExtras.getInt("bgColor", 0);
                        // When editing, the selected text view is updated in place. Otherwise a
                        // new view is created, registered in textStickers and added to canvasLayout3. The
                        // sliders are then reset to 100, 5 and 0, which match the info defaults.
                        if (isEditingText) {
                            if (selectedTextView instanceof AutofitTextRel) {
                                ((AutofitTextRel) selectedTextView).setTextInfo(info, false);
                                ((AutofitTextRel) selectedTextView).setBorderVisibility(true);
                                isEditingText = false;
                            }
                        } else {
                            AutofitTextRel rel = new AutofitTextRel(this);
                            selectedTextView = rel;
                            textStickers.add(rel);
                            canvasLayout3.addView(rel);
                            addTextButton.setVisibility(View.VISIBLE);
                            rel.setTextInfo(info, false);
                            // A generated id keeps added text views from clashing with ids from
                            // the layout.
                            rel.setId(View.generateViewId());
                            rel.listener = this;
                            rel.setBorderVisibility(true);
                            textAlphaSeekBar.setProgress(100);
                            shadowSeekBar.setProgress(5);
                            backgroundSeekBar.setProgress(0);
                        }
                        // The font list previews the selected text, so it is refreshed after every
                        // change.
                        if (selectedTextView instanceof AutofitTextRel) {
                            StickerTextInfo textInfo = ((AutofitTextRel) selectedTextView).getTextInfo();
                            fontAdapter.selectedText = textInfo.text;
                            fontAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

            case 2050:
                if (resultCode == RESULT_OK && data != null) {

                    Bundle result = data.getExtras();
                    if (result != null && result.containsKey("option_list")) {
                        // Option list chosen. fontItems is replaced by the option list for the
                        // chosen size. Any size other than "A4 Size" or "A3 Size" leaves an empty
                        // list, which hides the side selector. A null size throws at the equals
                        // call.
                        imageHelper = (CategoryBundle) data.getSerializableExtra("option_list");
                        int intentId = data.getIntExtra("intent_id", 0);
                        selectedSize = (String) data.getSerializableExtra("option_size");
                        if (itemModel != null)
                            itemTitle.setText(itemModel.id + "(" + selectedSize + ")");
                        else if (selectedSize != null)
                            itemTitle.setText(getString(R.string.white_tshirt) + "(" + selectedSize + ")");
                        fontItems = new ArrayList<>();

                        if (selectedSize.equals("A4 Size")) {
                            fontItems = imageHelper.items;
                        } else if (selectedSize.equals("A3 Size")) {
                            fontItems = imageHelper.relatedItems;
                        }
                        if (itemModel != null)
                            titleText.setText(AppUtils.formatCurrency(AppUtils.buildPriceDetails(itemModel, fontItems, selectedSize, imageHelper.id, imageHelper.position).totalPrice, true, this));

                        Log.e(TAG, "....tShirtPrintingOptionModels..." + fontItems.size() + "-------" + fontItems);
                        // Either way every side layout starts hidden. Only the radio group's
                        // visibility depends on whether options exist.
                        if (fontItems != null && fontItems.size() > 0) {
                            sideRadioGroup.setVisibility(View.VISIBLE);
                            frontSideLayout.setVisibility(View.GONE);
                            backSideLayout.setVisibility(View.GONE);
                            leftSideLayout.setVisibility(View.GONE);
                            rightSideLayout.setVisibility(View.GONE);
                            leftLogoLayout.setVisibility(View.GONE);
                            rightLogoLayout.setVisibility(View.GONE);
                            leftLogoHelp.setVisibility(View.GONE);
                            collarLayout.setVisibility(View.GONE);
                            setWaitScreen(true);
                            new OptionSelector(fontItems.size() - 1, fontItems, intentId);
                        } else {
                            sideRadioGroup.setVisibility(View.GONE);
                            frontSideLayout.setVisibility(View.GONE);
                            backSideLayout.setVisibility(View.GONE);
                            leftSideLayout.setVisibility(View.GONE);
                            rightSideLayout.setVisibility(View.GONE);
                            leftLogoLayout.setVisibility(View.GONE);
                            rightLogoLayout.setVisibility(View.GONE);
                            leftLogoHelp.setVisibility(View.GONE);
                            collarLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Loads a preset background. Success only sets the poster; the wait screen is cleared here
     * only on failure or cancel.
     */
    public class ImageLoadListener2 implements ImageLoadCallback {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.e(TAG, "Move 23");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen( false);
            Log.e(TAG, "Move 24");

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.e(TAG, "onLoadingComplete Move 25");
            if (loadedImage != null)
                setBackgroundPoster(loadedImage);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen( false);

            Log.e(TAG, "Move 22");


        }
    
    }



    /**
     * The side being edited, held as a radio button id. It is static, so it keeps its value across
     * instances of this activity.
     */
    public static int sideTo = R.id.btn_front;
    /**
     * Static list shared by every instance. It is emptied when a new design starts.
     */
    public static ArrayList<String> designImagePaths = new ArrayList<>();
    public RelativeLayout help2;
    public StickerView currentStickerView;
    public ImageButton resizeHelpButton;
    public ArrayList<AutofitTextRel> textLayouts;
    public PopupWindow stickerPopup;
    public Product product;
    public PersonalizedButtonModel personalizedBtnModel;
    public RelativeLayout popupOverlay;
    public ImageButton closePicker;
    public FrameLayout frameLayoutLayerFragment;
    public ImageButton layersButton;
    public Animation hideAnimation;
    public FontPickerFragment2 fontPickerFragment2;
    public int colorFor;
    public RadioButton sideButton;
    public HashMap<Integer, String> imgMap;
    public RadioGroup rg;
    public Animation animFadeIn3;
    public View imagesAction;
    public View posterAction;
    public Gson customProductsModel;
    public RelativeLayout resizeHelp;
    public View viewCurrent;
    public ArrayList<View> stickerList;
    public String[] bgImages2 = new String[0];
    public int selectedIndex = 0;
    public int posterIndex = -1;
    public Boolean front;
    public Boolean back;
    public Boolean left;
    public Boolean right;
    public Boolean leftlogo;
    public Boolean rightlogo;
    public String itemInstructionsLink;
    public String designName;
    public boolean frontCollageAdded;
    public boolean backCollageAdded;
    public boolean isLoadBackground;
    public long lastClickTime;
    public Handler handler;
    public int backGroundcolor;

    @Override
    public void onClick(View view) {
        // Font used as the selected entry when no text sticker is current.
        String fontName = "TEXT";
        switch (view.getId()) {
            case R.id.button_collage_context_add_img:
            case R.id.lyImgCollageView: {
                resetSelection();

                // Only the front and back sides can hold a collage. For any other side
                // isFrontCollage keeps its previous value.
                if (sideTo == R.id.btn_front) {
                    isFrontCollage = true;
                } else if (sideTo == R.id.btn_back) {
                    isFrontCollage = false;
                }

                // posterIndex is -1 until a poster is selected, and it is passed on unchanged.
                activeTask = createTask(this, selectedImageIds, selectedOrientations, selectedRotations, selectedFlips,
                        viewWidth, viewHeight, posterIndex, new ActionCallback() {
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });

                // The photo pick starts without animation and cannot be cancelled.
                activeTask.setAnimated(false);
                activeTask.setCancelable(false);
                break;
            }
            case R.id.btn_details:
                // Details can only be opened once a product has been set. Without one the tap is
                // ignored.
                if (product != null) {

                    OCProdDetail.launch(this, product, productType);
                }

                break;

            case R.id.btn_instructions:
                InstructionsFragment pud = new InstructionsFragment();
                Bundle args1 = new Bundle();
                args1.putString("instruction_link", itemInstructionsLink);
                args1.putInt("type", productType);
                pud.setArguments(args1);
                pud.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            case R.id.btn_left_logo:
                selectSide(R.id.btn_left_logo);

                break;
            case R.id.btn_left:
                selectSide(R.id.btn_left);

                break;
            case R.id.btn_print_ready:
            case R.id.lyImgBestChoice:
            case R.id.lyImgBestChoice_1: {

                resetSelection();
                // The wait screen stays up while the picker activity is open. The result for
                // request 20004 is handled elsewhere.
                setWaitScreen(true);

                Intent intent3 = new Intent(this, PresetImagesActivity.class);
                intent3.putExtra("type", "background");
                intent3.putExtra("startwith", personalizedBtnModel.folderName);
                intent3.putExtra("type", android.R.attr.type);
                intent3.putExtra("isfromofferscalling", true);
                intent3.putExtra("orientation", 3);
                startActivityForResult(intent3, 20004);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
            break;
            case R.id.btn_right_logo:
                selectSide(R.id.btn_right_logo);

                break;
            case R.id.btn_right:
                selectSide(R.id.btn_right);

                break;
            case R.id.btn_back:
                selectSide(R.id.btn_back);

                break;
            case R.id.btn_front:

                selectSide(R.id.btn_front);

                break;
            case R.id.btn_print_share:
                actionPreview();
                break;
            case R.id.clear_bg_help:
                help2.setVisibility(View.GONE);
                break;
            case R.id.btnclosepicker:
                // Only hides the colour toolbar. The mode stored in colorMode is left as it is.
                if (toolbarLayout.getVisibility() == View.VISIBLE) {
                    toolbarLayout.setVisibility(View.GONE);
                }

                break;

            case R.id.btn_layControls: {
                hideBorders();
                if (hintLayout.getVisibility() == View.VISIBLE) {
                    hintLayout.startAnimation(hideAnimation);
                    hintLayout.setVisibility(View.GONE);
                }
                // When the layer list is hidden, it is loaded from the sticker layer (canvasLayout3)
                // before it is shown, so it reflects the stickers present right now.
                if (frameLayoutLayerFragment.getVisibility() == View.GONE) {
                    // slide the layer list in
                    layersButton.setVisibility(View.GONE);
                    layerListFragment.loadLayers(canvasLayout3);
                    frameLayoutLayerFragment.setVisibility(View.VISIBLE);
                    // Slides the panel to its own left edge, back to its laid-out position.
                    frameLayoutLayerFragment.animate().translationX(frameLayoutLayerFragment.getLeft()).setDuration(200L)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
                // slide the layer list out and hide it once the animation is over
                frameLayoutLayerFragment.setVisibility(View.VISIBLE);
                // Slides the panel off to the left by its full right edge. It stays VISIBLE until
                // the delayed task below runs.
                frameLayoutLayerFragment.animate().translationX(-frameLayoutLayerFragment.getRight()).setDuration(200L)
                        .setInterpolator(new AccelerateInterpolator()).start();
                // The 200 ms delay matches the animation duration, so the panel is hidden only
                // after it has finished sliding out. Changing one of the two values without the
                // other cuts the slide short or leaves an empty gap.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OCTShirtActivity.this.frameLayoutLayerFragment.setVisibility(View.GONE);
                        OCTShirtActivity.this.layersButton.setVisibility(View.VISIBLE);
                    }
                }, 200L);
                return;
            }

            case R.id.btn_more_font: {
                Fragment fontFragment = fontPickerFragment2;
                // Does nothing while the picker is already showing, so a second tap cannot stack
                // another dialog on top.
                if (fontFragment != null && fontFragment.isVisible()) {
                    break;
                }
                Fragment shownFragment = getSupportFragmentManager().findFragmentByTag("dialogFont");
                // Falls back to "TEXT" as the selected font when no text sticker is current.
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    fontName = ((AutofitTextRel) viewCurrent).getTextInfo().fontName;
                }
                // No fragment is tagged "dialogFont", so a new picker is created. Tab position -1
                // is passed through its arguments.
                if (shownFragment == null) {
                    fontPickerFragment2 = new FontPickerFragment2();
                    Bundle bundle = BundleUtil.ofInt("tabposition", -1);
                    fontPickerFragment2.setArguments(bundle);
                    FontPickerFragment2 picker = fontPickerFragment2;
                    picker.fontListener = new FontCallback();
                    picker.context = this;
                    picker.fontTag = fontName;
                    picker.show(getSupportFragmentManager(), "dialogFont");
                    break;
                }
                // A picker tagged "dialogFont" already exists, for example one restored by the
                // fragment manager. It is rewired to this activity instead of creating a
                // duplicate.
                FontPickerFragment2 picker = (FontPickerFragment2) shownFragment;
                picker.fontListener = new FontCallback();
                picker.context = this;
                picker.fontTag = fontName;
                break;
            }

            case R.id.lyActionsActionPoster:
            case R.id.button_lyActionsActionPoster: {
                Log.e(TAG, "actionTshirt Move 50");

                // A second tap on an already selected action only resets the selection.
                if (posterAction.isSelected()) {
                    resetSelection();
                } else {
                    resetSelection();
                    Intent intent = new Intent(this, (Class<?>) SavedImagesGridActivity.class);

                    intent.putExtra("isfromofferscalling", true);
                    intent.putExtra("orientation", 3);
                    intent.putExtra("personalizedBtnModel", personalizedBtnModel);
                    startActivityForResult(intent, 42);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
            }
            break;
            case R.id.lyActionShape:
            case R.id.lyActionsActionText:
            case R.id.button_lyActionsActionText: {

                actionText();

            }
            break;
            case R.id.lyActionsActionSave:

                // The progress dialog is always dismissed 300 ms after the save either succeeds,
                // is cancelled or fails to produce posters. Every path posts the same delayed
                // dismissal.
                showProgressDialog();

                PosterLoadCallback posterLoadCallback = new PosterLoadCallback() {
                    @Override
                    public void onLoadFailed(HashMap<Integer, String> imagePaths) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                OCTShirtActivity.dismissProgressDialog(OCTShirtActivity.this);
                            }
                        }, 300L);

                    }

                    @Override
                    public void onLoaded(HashMap<Integer, String> imagePaths) {
                        savePosters(OCTShirtActivity.this, new ActionCallback() {
                            @Override
                            public void onSuccess() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OCTShirtActivity.dismissProgressDialog(OCTShirtActivity.this);
                                    }
                                }, 300L);
                            }

                            @Override
                            public void onFailure() {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OCTShirtActivity.dismissProgressDialog(OCTShirtActivity.this);
                                    }
                                }, 300L);
                            }
                        });
                    }
                };

                // The stickers must be collected before the switch to save, so the poster for the
                // current side includes them.
                collectStickers();
                // Saving starts from the side that is showing now. TShirtCallback reports through
                // posterLoadCallback when the poster images are ready or have failed.
                switchToSave(sideTo, new TShirtCallback(this, posterLoadCallback));

                break;

            case R.id.lyActionsActionNew: {
                String f = String.format(getResources().getString(R.string.create_a_fresh), getResources().getString(R.string.design));

                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(f);
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                builder.neutralText = getResources().getString(R.string.dlg_cancel);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onNegative(ConfirmDialog dialog) {

                        // save the current design first, then start a new one
                        PosterLoadCallback posterLoadCallback2 = new PosterLoadCallback() {
                            @Override
                            public void onLoaded(HashMap<Integer, String> imagePaths) {
                                savePosters(OCTShirtActivity.this, new ActionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Temporary files are cleared only on this path, after the
                                        // save has finished with them.
                                        clearTempFiles();
                                        AppController.getInstance().posterInfos.clear();
                                        colorLabels.clear();
                                        stickerViews.clear();
                                        fontNames2.clear();
                                        designImagePaths.clear();

                                        // posterInfo is nulled before resetDesignViews and
                                        // replaced afterwards. The new, empty PosterInfo is
                                        // registered under the current pendingIndex, so the shared
                                        // map holds exactly one entry again.
                                        posterInfo = null;
                                        isLoadBackground = true;

                                        resetCanvas();

                                        posterInfo = new PosterInfo();
                                        AppController.getInstance().posterInfos.put(pendingIndex, posterInfo);
                                        prefsManager.setValue(personalizedBtnModel.id, null);

                                        // All six side flags go back to false, marking every side
                                        // as having no design.
                                        front = false;
                                        back = false;
                                        left = false;
                                        right = false;
                                        leftlogo = false;
                                        rightlogo = false;

                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(HashMap<Integer, String> imagePaths) {

                            }
                        };
                        collectStickers();
                        switchToSave(sideTo, new TShirtCallback(OCTShirtActivity.this, posterLoadCallback2));

                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        // Same reset as the save path, but without saving and without clearing
                        // temporary files.
                        AppController.getInstance().posterInfos.clear();
                        colorLabels.clear();
                        stickerViews.clear();
                        fontNames2.clear();
                        designImagePaths.clear();

                        posterInfo = null;
                        isLoadBackground = true;

                        resetCanvas();

                        posterInfo = new PosterInfo();
                        AppController.getInstance().posterInfos.put(pendingIndex, posterInfo);
                        prefsManager.setValue(personalizedBtnModel.id, null);

                        front = false;
                        back = false;
                        left = false;
                        right = false;
                        leftlogo = false;
                        rightlogo = false;
                    }
                };
                builder.build().show();

            }
            break;

            case R.id.lyActionsActionBackground: {

                Log.e(TAG, "actionBackground Move 52");

                // The background panel toggles. A tap while it is selected closes it, and any
                // other tap opens it with a fade-in.
                if (backgroundAction.isSelected()) {
                    resetSelection();
                } else {
                    resetSelection();
                    backgroundAction.setSelected(true);
                    findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsBackground).startAnimation(fadeAnimation3);
                }
            }
            break;

            case R.id.lyActionsActionTshirt:
            case R.id.button_lyActionsActionTshirt: {

                openDesignSelection(0);

            }
            break;

            case R.id.lyActionsActionImages:
            case R.id.button_lyActionsActionImages: {
                Log.e(TAG, "actionImages Move 51");

                if (imagesAction.isSelected()) {
                    resetSelection();
                } else {
                    resetSelection();
                    imagesAction.setSelected(true);
                    // Hides the collage menu so it does not overlap the images panel.
                    collageMenuView.setVisibility(View.GONE);
                    findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsImages).startAnimation(fadeAnimation3);
                }

            }
            break;
            case R.id.image_resize_help:
                resizeHelp.setVisibility(View.GONE);
                break;
            case R.id.btn_show_resize_istr:
                resizeHelp.setVisibility(View.GONE);
                resizeHelpButton.setVisibility(View.GONE);
                InstructionsFragment pud_ = new InstructionsFragment();
                Bundle args1_ = new Bundle();
                args1_.putString("instruction_link", "http://www.coupon-service.example/couponAPI/description.php?id=67");
                args1_.putInt("type", 102);
                pud_.setArguments(args1_);
                pud_.show(getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            case R.id.lyimgtop: {
                resetSelection();
                // The view is raised first. The stickerViews order is then changed to match, so the
                // list keeps the same order as the drawing.
                selectedSticker.bringToFront();
                int pos = stickerViews.indexOf(selectedSticker);
                if (pos == stickerViews.size() - 1 && pos > stickerViews.size()) {
                    return;
                }
                // keep the list order in step with the drawing order
                if (stickerViews.size() > pos && pos != -1) {
                    StickerView b = (StickerView) stickerViews.remove(pos);
                    // Adding at size() puts the sticker at the end of the list, the topmost
                    // position.
                    stickerViews.add(stickerViews.size(), b);
                }
                break;
            }
            case R.id.lyTuto:
                resetSelection();

                break;

            case R.id.ly_start_design_Tuto:
                resetSelection();

                break;

            case R.id.lyContainer:
                hideStickerUi();
                break;
            case R.id.btn_txt_stkr_font:

                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    StickerTextInfo info = ((AutofitTextRel) viewCurrent).getTextInfo();
                    fontAdapter.selectedFont = info.fontPath;
                    fontAdapter.notifyDataSetChanged();

                }

                fontsPanel.setVisibility(View.VISIBLE);

                colorPanel2.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);

                selectColorButton(R.id.btn_txt_stkr_font);
                sizeLabel.setVisibility(View.GONE);
                sizeLabel.setText("Font");

                sideGroup.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_txt_stkr_color:
                // colorMode records which property the shared colour picker edits: -2 text colour,
                // -3 text background, -4 shadow, -5 shirt background colour.
                colorMode = -2;

                closePickerButton.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);

                fontsPanel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);

                colorPanel2.setVisibility(View.VISIBLE);

                shadowPanel.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);

                selectColorButton(R.id.btn_txt_stkr_color);

                break;
            case R.id.btn_txt_stkr_bg:
                colorMode = -3;

                closePickerButton.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);

                fontsPanel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);

                colorPanel2.setVisibility(View.GONE);

                shadowPanel.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
                selectColorButton(R.id.btn_txt_stkr_bg);
                // The first time the background tab opens with zero alpha, alpha starts at 50, so
                // the chosen colour is visible right away.
                if (currentAlpha == 0) {
                    currentAlpha = 50;
                    bgAlphaSeekBar.setProgress(50);
                    setTextBgColor(backGroundcolor);
                }

                break;
            case R.id.btn_txt_stkr_control:

                fontsPanel.setVisibility(View.GONE);

                colorPanel2.setVisibility(View.GONE);

                shadowPanel.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);

                selectColorButton(R.id.btn_txt_stkr_control);
                sizeLabel.setVisibility(View.VISIBLE);
                sizeLabel.setText("Control");
                sideGroup.setVisibility(View.GONE);

                break;
            case R.id.btn_txt_stkr_shadow:
                colorMode = -4;
                closePickerButton.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);

                fontsPanel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);

                colorPanel2.setVisibility(View.GONE);

                shadowPanel.setVisibility(View.VISIBLE);
                bottomLayout2.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
                selectColorButton(R.id.btn_txt_stkr_shadow);
                // The first time with no blur, blur starts at 10, so the shadow is visible right
                // away.
                if (currentShadowBluuerPercent == 0) {
                    currentShadowBluuerPercent = 10;
                    shadowSeekBar.setProgress(10);
                    setTextShadowColor7(currenShaowBlurColor);
                }

                break;
            case R.id.lyimgbottom: {
                resetSelection();
                StickerView.sendToBack(selectedSticker);
                // Same bookkeeping as bring-to-front, but the sticker moves to index 0, the bottom
                // of the list.
                int pos = stickerViews.indexOf(selectedSticker);
                if (pos == stickerViews.size() - 1 && pos > stickerViews.size()) {
                    return;
                }
                if (stickerViews.size() > pos && pos != -1) {
                    StickerView b = (StickerView) stickerViews.remove(pos);
                    stickerViews.add(0, b);
                }

                break;
            }
            case R.id.btn_txt_stkredit:
                openTextEditor();
                selectColorButton(R.id.btn_txt_stkredit);

                break;
            case R.id.btn_txt_stkrdelete:
                // Only text stickers can be deleted here. Image stickers and a null selection are
                // ignored.
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    canvasLayout3.removeView(viewCurrent);

                    onDelete();
                    selectColorButton(R.id.btn_txt_stkrdelete);
                }
                break;
            case R.id.btnBgModeOn: {

                resetSelection();
                setBgMode(false);
                help2.setVisibility(View.VISIBLE);
                setSideSelectorVisible(true);
                // The design goes back over the background picture, which stays in front while in
                // background mode so that it takes the drags (lyContainer, shown there, is clickable).
                posterContainer.bringToFront();

            }
            break;

            case R.id.btnBgModeCancel: {
                resetSelection();
                setBgMode(false);
                clearSideDesign(sideTo);
                setSideSelectorVisible(true);

            }
            break;

            case R.id.btn_up_down1:
                // Remembers the current text colour before the panels close.
                previousTextColor = currentTextColor;
                hintLayout.requestLayout();
                hintLayout.postInvalidate();

                sizeLabel.setVisibility(View.GONE);
                sideGroup.setVisibility(View.GONE);
                // Each tap closes one panel only, the first visible one in this order. The text
                // hint layout closes last, and it also hides the sticker's border.
                if (colorPanel.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                } else if (colorPanel2.getVisibility() == View.VISIBLE) {
                    colorPanel2.setVisibility(View.GONE);
                } else if (fontsPanel.getVisibility() == View.VISIBLE) {
                    fontsPanel.setVisibility(View.GONE);
                } else if (shadowPanel.getVisibility() == View.VISIBLE) {
                    shadowPanel.setVisibility(View.GONE);
                } else if (bottomLayout2.getVisibility() == View.VISIBLE) {
                    bottomLayout2.setVisibility(View.GONE);
                } else if (hintLayout.getVisibility() == View.VISIBLE) {
                    hintLayout.setVisibility(View.GONE);
                    if (viewCurrent instanceof AutofitTextRel) {
                        AutofitTextRel textLayout = (AutofitTextRel) viewCurrent;
                        textLayout.setBorderVisibility(false);
                    }
                }
                break;
            case R.id.lyImgPresets:
            case R.id.lyImgPresets_1: {
                resetSelection();
                setWaitScreen(true);

                Intent intent3 = new Intent(this, PresetImagesActivity.class);
                intent3.putExtra("type", "foreground");
                intent3.putExtra("startwith", "art");
                intent3.putExtra("type", android.R.attr.type);
                intent3.putExtra("isfromofferscalling", true);
                intent3.putExtra("orientation", 3);
                startActivityForResult(intent3, 20004);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;

            case R.id.lyImgSaved:

            {
                resetSelection();
                Intent intent3 = new Intent(this, SavedImagesGridActivity.class);
                intent3.putExtra("tab_title", R.array.tab_edited_img);
                intent3.putExtra("type", productType);
                intent3.putExtra("personalizedBtnModel", personalizedBtnModel);

                intent3.putExtra("isfromofferscalling", true);
                intent3.putExtra("orientation", 3);

                startActivityForResult(intent3, 56);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }

            break;
            case R.id.lyImgGallery:
            case R.id.lyImgGallery_1: {

                resetSelection();
                setWaitScreen(true);

                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", productType);
                intent.putExtra("itemmodel", product);
                intent.putExtra("orientation", 3);
                startActivityForResult(intent, 20002);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
            break;
            case R.id.lyImgLoacked:
                resetSelection();
                stickerPopup = createStickerPopup(false);
                popupOverlay.setVisibility(View.VISIBLE);
                // 85 is Gravity.BOTTOM | Gravity.RIGHT (80 + 5), so the sticker popup opens at the
                // bottom-right corner.
                stickerPopup.showAtLocation(view, 85, 0, 0);
                break;
            // No break here: "None" clears the side immediately and then still shows the "you
            // really" confirmation. Confirming clears the side again.
            case R.id.lyBgNone:
                resetSelection();
                clearSideDesign(sideTo);
                // falls through to the confirmation dialog
            case R.id.ly_clearbg: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources().getString(R.string.you_really));
                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        resetSelection();
                        clearSideDesign(sideTo);

                    }
                };

                builder.build().show();
            }
            break;
            case R.id.button_clear_collage: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources().getString(R.string.the_collage_cleared));
                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        OCTShirtActivity.this.resetCanvas(true);
                        collageEmptyView.setVisibility(View.VISIBLE);
                        collageContentView.setVisibility(View.GONE);
                        collageMenuView.setVisibility(View.GONE);
                        collageControlsView.setVisibility(View.GONE);
                        // Clearing the collage also marks the front or back side as empty, but
                        // only if that side's collage had been added.
                        if (frontCollageAdded) {
                            frontCollageAdded = false;
                            front = false;
                        }
                        if (backCollageAdded) {
                            backCollageAdded = false;
                            back = false;
                        }
                        // Refreshes the current side after the flags change, so the view and the
                        // buttons match the cleared state.
                        setLyPosterSize(sideTo);
                        updateButtonVisibility(sideTo);
                    }
                };
                builder.build().show();
            }
            break;
            case R.id.ly_clear_collage: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setMessage(getResources().getString(R.string.the_collage_cleared));
                builder.positiveText = getResources().getString(R.string.dlg_yes);
                builder.negativeText = getResources().getString(R.string.dlg_no);
                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        OCTShirtActivity.this.resetCanvas(true);
                        collageEmptyView.setVisibility(View.VISIBLE);
                        collageContentView.setVisibility(View.GONE);
                        collageControlsView.setVisibility(View.GONE);
                        collageMenuView.setVisibility(View.GONE);
                        if (frontCollageAdded) {
                            frontCollageAdded = false;
                            front = false;
                        }
                        if (backCollageAdded) {
                            backCollageAdded = false;
                            back = false;
                        }
                        setLyPosterSize(sideTo);
                        updateButtonVisibility(sideTo);
                    }
                };
                builder.build().show();
            }
            break;
            case R.id.lay_dupliText: {
                int childCount = canvasLayout3.getChildCount();
                // childCount is read before the loop, so the copies added inside the loop are not
                // visited. Every text sticker with its border showing is duplicated once.
                for (int i = 0; i < childCount; i++) {
                    View child = canvasLayout3.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel source = (AutofitTextRel) child;
                        // copy the selected text sticker
                        if (source.getBorderVisibility()) {
                            AutofitTextRel copy = new AutofitTextRel(this);
                            canvasLayout3.addView(copy);
                            layersButton.setVisibility(View.VISIBLE);
                            viewCurrent = copy;
                            textStickers.add(copy);
                            // Borders are hidden on all stickers before the copy is shown, so the
                            // new copy becomes the only selected sticker.
                            hideBorders();
                            // The copy takes the source's text info and gets a fresh view id, so
                            // the two stickers do not share an id.
                            copy.setTextInfo(source.getTextInfo(), false);
                            copy.setId(View.generateViewId());
                            copy.listener = this;
                            copy.setBorderVisibility(true);
                        }
                    }
                }
                break;
            }
            case R.id.txt_bg_none: {
                // The seek bar is set to 1 rather than 0, while the selected stickers get a
                // background alpha of 0 and a colour of 0.
                bgAlphaSeekBar.setProgress(1);
                int childCount = canvasLayout3.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = canvasLayout3.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel textLayout = (AutofitTextRel) child;
                        if (textLayout.getBorderVisibility()) {
                            textLayout.setBgAlpha(0);
                            bgAlphaValue = "0";
                            backGroundcolor = 0;
                        }
                    }
                }
                break;
            }
            case R.id.txt_tab_downloaded: {
                ArrayList<String> fontPaths = new ArrayList<>();
                // Downloaded fonts are read from the english_fonts and then the hindi_fonts
                // folders under the picker's storage directory. Only plain files are listed, and a
                // missing folder adds nothing.
                File englishDir = new File(FontPickerFragment.getFontRootPath(this) + "/english_fonts/");
                if (englishDir.exists()) {
                    File[] files = englishDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File fontFile = files[i];
                        if (fontFile.isFile()) {
                            fontPaths.add(fontFile.getAbsolutePath());
                        }
                    }
                }
                File hindiDir = new File(FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/");
                if (hindiDir.exists()) {
                    File[] files = hindiDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File fontFile = files[i];
                        if (fontFile.isFile()) {
                            fontPaths.add(fontFile.getAbsolutePath());
                        }
                    }
                }
                String[] paths = fontPaths.toArray(new String[0]);
                // The adapter is built with false for downloaded file paths and with true for the
                // bundled font arrays.
                fontAdapter = new FontListAdapter(this, paths, "TEXT", false);
                colorGrid.setAdapter(fontAdapter);
                // Marks the current text sticker's font as selected in the new list.
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) viewCurrent).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_eng: {
                fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                colorGrid.setAdapter(fontAdapter);
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) viewCurrent).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.txt_tab_hindi: {
                fontAdapter = new FontListAdapter(this, getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                colorGrid.setAdapter(fontAdapter);
                if (viewCurrent != null && viewCurrent instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) viewCurrent).getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.user_image:
                hideBorders();
                if (hintLayout.getVisibility() == View.VISIBLE) {
                    hintLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.lyBtnBgColor:

                resetSelection();

                // Background-colour mode only hides the other colour panels. It does not reset the
                // text panels' state.
                colorMode = -5;

                closePickerButton.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);

                colorPanel2.setVisibility(View.GONE);
                bottomLayout2.setVisibility(View.GONE);
                shadowPanel.setVisibility(View.GONE);

                break;

            case R.id.lyActionsActionPreview: {
                actionPreview();
            }
            break;

            case R.id.lyBgGallery: {

                resetSelection();
                setWaitScreen(true);

                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", productType);
                intent.putExtra("itemmodel", product);
                intent.putExtra("orientation", 3);
                // Request codes tell results apart: 20001 background from gallery, 20002 image
                // from gallery, 20003 background preset, 20004 preset image, 42 and 56 saved
                // images.
                startActivityForResult(intent, 20001);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            }

            case R.id.lyBgPresets: {

                resetSelection();
                setWaitScreen(true);

                Intent intent2 = new Intent(this, PresetImagesActivity.class);
                intent2.putExtra("type", "background");
                intent2.putExtra("startwith", "background");
                intent2.putExtra("type", productType);
                intent2.putExtra("isfromofferscalling", true);
                intent2.putExtra("orientation", 3);
                startActivityForResult(intent2, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed Move 57");

        FragmentManager fm = getSupportFragmentManager();
        PatternOnlineFragment fragment = (PatternOnlineFragment) fm.findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment fragment1 = (PatternDeleteFragment) fm.findFragmentByTag("PatternDeleteFragment");
        // Back closes the topmost layer first: fragments, then collage selection, collage dialog,
        // menus, panels and sticker controls. Only when none of these is open does it leave the
        // screen. Keep this order when adding a new layer, or Back will close something behind it
        // instead.
        if (fragment1 != null && fragment1.isVisible()) {
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment1);
            transaction.commitAllowingStateLoss();

        } else if (fragment != null && fragment.isVisible()) {
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        } else if (collageView != null && collageView.selectedItemPosition >= 0) {
            collageView.deselectAll();
        } else if (activeTask != null) {
            // The photo pick is forgotten only when it reports that it has finished.
            // Otherwise it stays and gets the next Back as well.
            if (activeTask.isFinished()) {
                activeTask = null;
            }
        } else if (collageMenuView.getVisibility() == View.VISIBLE) {
            collageMenuView.setVisibility(View.GONE);
        } else if (collagePanel.getVisibility() == View.VISIBLE) {
            collagePanel.setVisibility(View.GONE);
        } else if (toolbarLayout.getVisibility() == View.VISIBLE) {
            toolbarLayout.setVisibility(View.GONE);
        } else if (hintLayout.getVisibility() == View.VISIBLE) {
            hideTextPanel();
        } else if (stickerControls.getVisibility() == View.VISIBLE) {
            // Takes every sticker out of edit and highlight mode before hiding the controls, so no
            // handles stay drawn once the controls are gone.
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View view : stickerViews) {
                    StickerView sticker = (StickerView) view;
                    sticker.setInEdit(false);

                    sticker.setInHighLight(false);

                }
            }
            setBottomControlsVisible(false);
        } else if (findViewById(R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {

            findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        } else if (bottomLayout.getVisibility() != View.VISIBLE) {
            onClickQuitBack(null);
        }

    }


    public int frontSideLay01;
    public int frontSideLay02;
    public RecyclerView optionList;
    public LinearLayout colorPatternHolder;
    public PrefsManager ocMockupStorage;


    /**
     * Switches the color panel between its tabs (standard, opacity, hex, recent, pattern, palette)
     * and applies a typed hex code. Each tab marks only its own button selected, pressed and
     * black, the rest grey, and shows its own set of panels; a new tab has to update every button
     * and panel here or the old state stays visible.
     */
    public void onClickBtn(View view) {
        switch (view.getId()) {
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
                // The hex tab does not hide the keyboard, since the hex field needs it, and leaves
                // frontLayout as it was.
                this.colorLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.optionList.setVisibility(View.GONE);
                this.backLayout.setVisibility(View.VISIBLE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_opacity:
                AppUtils.hideKeyboard(this);
                this.colorLayout.setVisibility(View.GONE);
                this.backLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);
                this.frontLayout.setVisibility(View.VISIBLE);
                this.optionList.setVisibility(View.GONE);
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
                break;

            case R.id.btn_palate:
                AppUtils.hideKeyboard(this);
                this.colorLayout.setVisibility(View.VISIBLE);
                this.backLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);
                this.frontLayout.setVisibility(View.GONE);
                this.optionList.setVisibility(View.GONE);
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
                break;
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
                this.optionList.setVisibility(View.GONE);
                this.colorLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.VISIBLE);
                this.colorPickerHolder.setVisibility(View.GONE);
                this.backLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_recent:
                AppUtils.hideKeyboard(this);
                this.colorLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);
                this.backLayout.setVisibility(View.GONE);
                this.frontLayout.setVisibility(View.GONE);
                this.optionList.setVisibility(View.VISIBLE);
                // The current color is handed to the picker before the recent list is rebuilt.
                this.colorPicker.setRecentColor(this.selectedColor);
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
                // Recent colors are stored as JSON keyed by integer. With none saved, the Recent
                // button itself is hidden and an empty map keeps the list-building below from
                // failing on null.
                HashMap<Integer, String> map = (HashMap) AppController.getInstance().parseJsonToMap(this.ocMockupStorage.getColorList());
                if (map != null && map.size() > 0) {
                    this.recentButton.setVisibility(View.VISIBLE);
                } else {
                    this.recentButton.setVisibility(View.GONE);
                    map = new HashMap<>();
                }

                // sorted by key
                TreeMap<Integer, String> sortedMap = new TreeMap<>(ColorPickerView.RECENT_ORDER);
                sortedMap.putAll(map);
                Collection<String> cc = sortedMap.values();

                List<String> list = new ArrayList<>(cc);
                // colorNames is the list the swatch adapter shows, so it is refilled in place and
                // the adapter notified, instead of being replaced.
                this.colorNames.clear();
                this.colorNames.addAll(list);
                this.swatchAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_setcolor:
                String hex = this.colorHexInput.getText().toString();
                // A missing "#" is added, so "ff0000" becomes "#ff0000"; text already holding a
                // "#" anywhere is left as is and must still pass the pattern below.
                if (!(hex == null || hex.equals("") || hex.contains("#"))) {
                    hex = '#' + hex;
                }
                if (hex != null) {
                    // The regex accepts only "#RRGGBB" or "#RGB"; anything else, including an
                    // empty field, falls to the toast below. Color.parseColor does not take the
                    // three-digit form, so "#abc" passes here but throws, and the catch keeps the
                    // previous selectedColor, which is then applied as if it were the typed one.
                    if (!hex.equals("") && Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(hex).matches()) {
                        // colorMode picks what the typed color is applied to: -6 the pattern
                        // paint, -5 text, -4 shadow, -3 border, -2 background. Any other value
                        // lands in default, which falls into the -2 case, so unknown modes recolor
                        // the background.
                        switch (this.colorMode) {
                            case -6:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                // Unlike the other modes, pattern and text colors do not go
                                // through updateSelectedColor.
                                this.collageView.setPatternPaintColor(this.selectedColor);

                                return;
                            case -5:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                setTextColor8(this.selectedColor);
                                return;
                            case -4:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                applyColor(selectedColor);
                                setTextShadowColor7(this.selectedColor);

                                return;
                            case -3:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                applyColor(selectedColor);
                                setTextBgColor(this.selectedColor);
                                return;
                            // This case has no return, so control continues into -2 on purpose;
                            // the color is parsed and recorded twice before the background is set.
                            default:
                                try {
                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }
                                applyColor(selectedColor);
                                // falls through into the -2 handling
                            case -2:
                                try {

                                    this.selectedColor = Color.parseColor(hex);
                                } catch (IllegalArgumentException e) {
                                }

                                applyColor(selectedColor);
                                applyBackgroundColor(this.selectedColor);
                                return;
                        }
                    }

                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                    return;

                }

                Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();

                return;
            case R.id.btn_standard:
                AppUtils.hideKeyboard(this);
                this.colorLayout.setVisibility(View.GONE);
                this.backLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerHolder.setVisibility(View.VISIBLE);
                this.frontLayout.setVisibility(View.GONE);
                this.optionList.setVisibility(View.VISIBLE);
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
                this.standardButton.setTextColor(Color.BLACK);
                this.opacityButton.setTextColor(Color.GRAY);
                this.hexButton.setTextColor(Color.GRAY);
                this.recentButton.setTextColor(Color.GRAY);
                this.patternButton.setTextColor(Color.GRAY);
                this.paletteButton.setTextColor(Color.GRAY);

                this.colorNames.clear();


                // The standard tab always reloads the fixed color list, replacing whatever the
                // recent tab left in colorNames.
                this.colorNames.addAll(getStandardColors());
                this.swatchAdapter.notifyDataSetChanged();

                break;
        }


    }

    /**
     * Finishes editing: with no itemModel the preview action opens, otherwise the existing item is
     * updated.
     */
    public void onClickBtnDone(View view) {

        Log.e(this.logTag, "onClickBtnDone Move 58");
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();

        if (itemModel == null) {
            actionPreview();

        } else {

            actionPreview();

        }


    }

    /**
     * Asks before leaving. Save and exit first gathers stickers and renders the front side, then
     * saves posters only if any were produced; Exit leaves without saving; Cancel just closes the
     * dialog.
     */
    public void onClickQuitBack(View v) {
        String message = getString(R.string.close_creation_t_shirt);

        ConfirmDialog.Builder b = new ConfirmDialog.Builder(this);
        b.setContent(message);
        b.positiveText = getResources().getString(R.string.dlg_save_exit);
        b.neutralText = getResources().getString(R.string.dlg_exit);
        b.negativeText = getResources().getString(R.string.dlg_cancel);
        b.callback = new ConfirmDialog.ButtonCallback() {
            @Override
            public void onPositive(ConfirmDialog ConfirmDialog) {
                PosterLoadCallback m = new PosterLoadCallback() {

                    @Override
                    public void onLoaded(HashMap<Integer, String> map) {

                        // The activity finishes only after savePosters reports completion; a
                        // cancelled save keeps the user on this screen.
                        OCTShirtActivity.savePosters(OCTShirtActivity.this, new ActionCallback() {

                            @Override
                            public void onFailure() {


                            }

                            @Override
                            public void onSuccess() {
                                // Every exit path runs the same steps: load an ad, finish with a
                                // fade, remove temp files and clear the shared posterInfos so the
                                // next session starts empty. Keep the three copies in step.
                                AppController.getInstance().loadInterstitialAd(OCTShirtActivity.this);
                                OCTShirtActivity.this.finish();
                                OCTShirtActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                clearTempFiles();
                                // posterInfos lives on the AppController singleton and outlives
                                // this activity, hence the explicit clear.
                                if (AppController.getInstance().posterInfos != null)
                                    AppController.getInstance().posterInfos.clear();
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(HashMap<Integer, String> map) {
                        AppController.getInstance().loadInterstitialAd(OCTShirtActivity.this);
                        OCTShirtActivity.this.finish();
                        OCTShirtActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        clearTempFiles();
                        if (AppController.getInstance().posterInfos != null)
                            AppController.getInstance().posterInfos.clear();
                    }
                };
                // Stickers are collected before switchToSave so the rendered side includes them.
                collectStickers();
                switchToSave(frontButtonId, new TShirtCallback(OCTShirtActivity.this, m));

            }

            @Override
            public void onNeutral(ConfirmDialog ConfirmDialog) {
                AppController.getInstance().loadInterstitialAd(OCTShirtActivity.this);
                OCTShirtActivity.this.finish();
                OCTShirtActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                clearTempFiles();
                if (AppController.getInstance().posterInfos != null)
                    AppController.getInstance().posterInfos.clear();

            }
        };
        b.build().show();
    }




    public Animation fadeAnimation2;
    public int lastAction;
    public int lastSeekProgress;
    public String printType;
    public String extSubcatName;
    public LayerListFragment overlayFragment;
    public int horizontalMarginTotal;
    public int pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and keeps the window content out of non-secure displays
        // while designing.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setContentView(R.layout.oc_printing_activity_creation_new);
        this.posterSaver = PrefsManager.getInstance(this);
        this.prefsManager = this.posterSaver;
        // The stored last design is reset to "-1" each time this screen is created, and commit
        // writes it synchronously.
        this.posterSaver.editor.putString("last_design", "-1");
        this.posterSaver.editor.commit();
        GsonBuilder configBuilder = new GsonBuilder();
        configBuilder.serializeNulls();
        configBuilder.enableComplexMapKeySerialization();
        this.collageModel = configBuilder.create();
        currentActivity = this;
        this.fadeAnimation2 = AppUtils.getSlideDownAnimation(this);
        this.hideAnimation = this.fadeAnimation2;
        this.stickerProperties = new ArrayList<>();
        this.stickerTextInfos = new ArrayList<>();
        posterInfo = new PosterInfo();
        this.colorLabels = new HashMap<>();
        // The saved poster of each side, by side index, read under this name when a side is cleared.
        this.savedPosterPaths = this.colorLabels;
        this.textStickers = new ArrayList<>();
        HorizontalScrollView horizontalScrollView = this.findViewById(R.id.printing_hsv);
        LinearLayout linearLayout = this.findViewById(R.id.linear_btn_holder);
        this.toolbarLayout = this.findViewById(R.id.lyactioncolpickerholder);
        // actionPreview and switchToSave close the colour picker under these names.
        this.colorPanelLayout = this.toolbarLayout;
        this.editorPanel = this.toolbarLayout;
        this.colorPicker = this.findViewById(R.id.colorPicker);
        this.colorHexInput = this.findViewById(R.id.edittxt_color);
        this.recentButton = this.findViewById(R.id.btn_recent);
        this.standardButton = this.findViewById(R.id.btn_standard);
        this.patternButton = this.findViewById(R.id.btn_pattern);
        // The pattern and opacity tabs are hidden. The standard tab starts out selected and
        // activated.
        this.patternButton.setVisibility(View.GONE);
        this.opacityButton = this.findViewById(R.id.btn_opacity);
        this.opacityButton.setVisibility(View.GONE);
        this.hexButton = this.findViewById(R.id.btn_hex);
        this.paletteButton = this.findViewById(R.id.btn_palate);
        this.frontLayout = this.findViewById(R.id.model_opacity_holder);
        this.backLayout = this.findViewById(R.id.edit_hex_holder);
        this.colorPickerHolder = this.findViewById(R.id.colorPicker_holder);
        this.colorPatternHolder = this.findViewById(R.id.lay_col_pat_holder);
        final FrameLayout colorHolder = this.findViewById(R.id.lay_col_holder);
        this.colorLayout = this.findViewById(R.id.lay_color_palate);
        this.optionList = this.findViewById(R.id.horizontal_recycler_view);
        this.currentColorView = this.findViewById(R.id.current_color);
        TableLayout tableLayout = (TableLayout) findViewById(R.id.colortable);
        ImageButton moreFontButton = (ImageButton) findViewById(R.id.btn_more_font);
        // Only TextView children of each TableRow become colour cells, so any other views in the
        // table rows are ignored.
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) tableLayout.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) tableLayout.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    ((TableRow) tableLayout.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This assumes every TextView cell in the table has a ColorDrawable
                            // background; any other drawable type would make this cast fail.
                            OCTShirtActivity.this.selectedColor = ((ColorDrawable) v.getBackground()).getColor();
                            OCTShirtActivity.this.applyColor(OCTShirtActivity.this.selectedColor);
                            // colorMode tells which target receives the picked colour
                            int mode = OCTShirtActivity.this.colorMode;
                            if (mode == -6) {
                                OCTShirtActivity.this.collageView.setPatternPaintColor(OCTShirtActivity.this.selectedColor);
                            } else if (mode == -5) {
                                OCTShirtActivity.this.applyBackgroundColor(OCTShirtActivity.this.selectedColor);
                            } else if (mode == -4) {
                                OCTShirtActivity.this.setTextShadowColor7(OCTShirtActivity.this.selectedColor);
                            } else if (mode == -3) {
                                OCTShirtActivity.this.setTextBgColor(OCTShirtActivity.this.selectedColor);
                            } else if (mode == -2) {
                                OCTShirtActivity.this.setTextColor8(OCTShirtActivity.this.selectedColor);
                            }
                        }
                    });
                }
            }
        }
        this.recentButton.setSelected(false);
        this.recentButton.setPressed(false);
        this.opacityButton.setSelected(false);
        this.opacityButton.setPressed(false);
        this.hexButton.setSelected(false);
        this.hexButton.setPressed(false);
        this.paletteButton.setSelected(false);
        this.paletteButton.setPressed(false);
        this.standardButton.setSelected(true);
        this.standardButton.setPressed(false);
        this.standardButton.setActivated(true);
        this.standardButton.setTextColor(Color.GRAY);
        this.opacityButton.setTextColor(Color.BLACK);
        this.hexButton.setTextColor(Color.GRAY);
        this.recentButton.setTextColor(Color.GRAY);
        this.patternButton.setTextColor(Color.GRAY);
        this.paletteButton.setTextColor(Color.GRAY);
        this.colorNames = getStandardColors();
        this.swatchAdapter = new ColorSwatchAdapter(this.colorNames, this.getApplication(), new ColorSelectListener() {
            @Override
            public void onColorSelected(int color, String label, int position) {
                OCTShirtActivity.this.selectedColor = color;
                OCTShirtActivity.this.applyColor(color);
                int mode = OCTShirtActivity.this.colorMode;
                if (mode == -6) {
                    OCTShirtActivity.this.collageView.setPatternPaintColor(OCTShirtActivity.this.selectedColor);
                } else if (mode == -5) {
                    OCTShirtActivity.this.applyBackgroundColor(OCTShirtActivity.this.selectedColor);
                } else if (mode == -4) {
                    OCTShirtActivity.this.setTextShadowColor7(OCTShirtActivity.this.selectedColor);
                } else if (mode == -3) {
                    OCTShirtActivity.this.setTextBgColor(OCTShirtActivity.this.selectedColor);
                } else if (mode == -2) {
                    OCTShirtActivity.this.setTextColor8(OCTShirtActivity.this.selectedColor);
                }
            }
        });
        // Orientation 0 is horizontal, so the swatches scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
        this.optionList.setLayoutManager(layoutManager);
        this.optionList.setAdapter(this.swatchAdapter);
        this.colorPicker.setColor(-18892);
        // The picker keeps only its hue and saturation area. The separate value view below follows
        // the same observable instead.
        this.colorPicker.setAlphaVisible(false);
        this.colorPicker.setHexVisible(false);
        this.colorPicker.setValueVisible(false);
        this.colorPicker.setSwatchVisible(false);
        ColorChangeListener colorChangeListener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel value) {
                // Colour changes are pushed to the target only after the first callback. The flag
                // is set after the check, so the very first notification is skipped and every
                // later one is applied.
                if (OCTShirtActivity.this.colorPickerInitialized) {
                    OCTShirtActivity.this.selectedColor = value.toColor();
                    OCTShirtActivity.this.applyColor(OCTShirtActivity.this.selectedColor);
                    OCTShirtActivity.this.colorPicker.setRecentColor(OCTShirtActivity.this.selectedColor);
                    int mode = OCTShirtActivity.this.colorMode;
                    if (mode == -6) {
                        OCTShirtActivity.this.collageView.setPatternPaintColor(OCTShirtActivity.this.selectedColor);
                    } else if (mode == -5) {
                        OCTShirtActivity.this.applyBackgroundColor(OCTShirtActivity.this.selectedColor);
                    } else if (mode == -4) {
                        OCTShirtActivity.this.setTextShadowColor7(OCTShirtActivity.this.selectedColor);
                    } else if (mode == -3) {
                        OCTShirtActivity.this.setTextBgColor(OCTShirtActivity.this.selectedColor);
                    } else if (mode == -2) {
                        OCTShirtActivity.this.setTextColor8(OCTShirtActivity.this.selectedColor);
                    }
                }
                // The first callback only reports the initial colour
                OCTShirtActivity.this.colorPickerInitialized = true;
            }
        };
        ((List) this.colorPicker.colorModel.listeners).add(colorChangeListener);
        ValueView valueView = this.findViewById(R.id.valueView_1);
        valueView.setVisibility(View.VISIBLE);
        valueView.observeColor(this.colorPicker.colorModel);
        this.fontNames2 = new ArrayList<>();
        // The static path list is recreated here, so paths from an earlier instance do not carry
        // over into this one.
        pathList = new ArrayList<>();
        Bundle extras = this.getIntent().getExtras();
        // getExtras is not checked here, so this screen expects to be started with extras that
        // include "order_id".
        this.designKey = extras.getString("order_id");
        Log.e(this.logTag, StringUtils.builder("......order_id...").append(this.designKey).toString());
        AppController.getInstance().isNetworkAvailable();
        if (extras.containsKey("itemmodel")) {
            this.itemModel = (Product) extras.getSerializable("itemmodel");
        }
        if (extras.containsKey("personalizedBtnModel")) {
            this.personalizedModel = (PersonalizedButtonModel) extras.getSerializable("personalizedBtnModel");
            this.personalizedBtnModel = this.personalizedModel;
        }
        if (extras.containsKey("print_type")) {
            this.printType = extras.getString("print_type");
        }
        if (extras.containsKey("ext_subcat_id_name")) {
            this.extSubcatName = extras.getString("ext_subcat_id_name");
        }
        if (extras.containsKey("img_list")) {
            ArrayList<String> imgList = (ArrayList<String>) extras.getSerializable("img_list");
        }
        if (extras.containsKey("number")) {
            this.pendingIndex = extras.getInt("number");
            // Maps the side index passed in "number" onto the matching side button. Values outside
            // 0 to 5 leave frontButtonId at whatever a previous screen set, because the field is
            // static.
            switch (this.pendingIndex) {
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
        DebugLog.log(StringUtils.builder("..hashmap....").append(this.personalizedModel.pointers).append(" personalizedBtnModel.pointed_sub_cat "), this.personalizedModel.subCatId, this.logTag);
        // subCatId is used as a key into pointers, and the result becomes productType.
        // productType also builds the tutorial preference key in onPostResume.
        int category = this.personalizedModel.pointers.get(this.personalizedModel.subCatId).intValue();
        this.productType = category;
        // Only these four categories load and cache their data on start. The response is stored as
        // JSON under the id passed back to the listener, and errors are ignored.
        if (category == 227 || category == 238 || category == 230 || category == 231) {
            new DataLoader(true, category, new DataLoadListener() {
                @Override
                public void onItemBound(CartResponse response, int id) {
                    if (response != null) {
                        // The response is serialised with the CartResponse type held in listType,
                        // so the stored text can later be read back as that type.
                        OCTShirtActivity.this.posterSaver.setSettingModel(OCTShirtActivity.this.collageModel.toJson(response, OCTShirtActivity.this.listType), id);
                    }
                }

                @Override
                public void onOffsetChanged(int code, int id) {
                }
            });
        }
        this.clearTempFiles();
        this.setViews();
        // -1 means no side was passed in. The default side is then the left logo when pointedFlag
        // is "1", and the front otherwise. pendingIndex and frontButtonId are kept in step with
        // each other.
        if (this.pendingIndex == -1) {
            if (this.personalizedModel != null && this.personalizedModel.pointedFlag != null && this.personalizedModel.pointedFlag.equals("1")) {
                frontButtonId = R.id.btn_left_logo;
                this.pendingIndex = 4;
                this.switchVisibility(R.id.btn_left_logo);
            } else {
                frontButtonId = R.id.btn_front;
                this.pendingIndex = 0;
                this.switchVisibility(R.id.btn_front);
            }
        } else {
            // A side index was passed in, so the button chosen by the switch above is shown.
            this.switchVisibility(frontButtonId);
        }
        // The side Save starts from is the side shown.
        sideTo = frontButtonId;
        this.setTShirtInBackground();
        // The design image is loaded only after the poster has a size. It is loaded only when
        // designParts has exactly two entries, and the first entry is read as a local file path.
        this.waitForPosterLayout(new PosterSizeCallback() {
            @Override
            public void onSizeReady() {
                int totalParts = OCTShirtActivity.this.designParts.length;
                if (OCTShirtActivity.this.designParts.length == 2) {
                    ImageLoader.getInstance().loadImage(StringUtils.builder("file://").append(OCTShirtActivity.this.designParts[0]).toString(), new MyImageTextureListener(true));
                }
            }
        });
        // The layer list fragment is given the canvas views and the add-text button, then added
        // into lay_container under the tag "fragment".
        this.overlayFragment = new LayerListFragment();
        this.overlayFragment.setup(this.canvasLayout3, this.canvasFrame, this.addTextButton, null);
        // The Layers button reads the list, its panel and itself under these names.
        this.layerListFragment = this.overlayFragment;
        this.frameLayoutLayerFragment = this.canvasFrame;
        this.layersButton = this.addTextButton;
        LayerListFragment fragment = this.overlayFragment;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.lay_container, fragment, "fragment");
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        // The shared resources are released, and any running animation and auto-save timer are
        // stopped, so they do not run after the activity is gone.
        super.onDestroy();
        ResourceReleaser.release();
        if (this.animatorSet != null) {
            // Without its listener, the cancel cannot restart the set.
            this.animatorSet.removeAllListeners();
            this.animatorSet.cancel();
        }
        if (this.autoSaveTimer != null) {
            this.autoSaveTimer.cancel();
        }
    }

    /**
     * A tap outside the working area clears the selection and closes the panel.
     */
    public void onOuterClickView(View view) {
        this.resetSelection();
        this.setBgMode(false);
    }

    @Override
    public void onPause() {
        Log.e(this.logTag, "onPause Move 61");
        super.onPause();
        // Any wait screen is hidden while the activity is paused.
        this.setWaitScreen(false);
    }

    @Override
    public void onPostResume() {
        Log.e(this.logTag, " onPostResume Move 67");
        super.onPostResume();
        // The tutorial runs only while the per-product preference is "1". It is set to "0" right
        // away, so it plays once per product type.
        if (this.posterSaver.getValue(StringUtils.builder("tuto_for_id_").append(this.productType).toString()).equals("1")) {
            String tutorialKey = StringUtils.builder("tuto_for_id_").append(this.productType).toString();
            this.posterSaver.editor.putString(tutorialKey, "0");
            this.posterSaver.editor.commit();
            this.tutorialView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            this.findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            this.findViewById(R.id.lyTutoCreation3).setVisibility(View.GONE);
            // The three tutorial panels fade in one after another. Each panel becomes visible when
            // its own animation starts, and the next panel starts when the previous one ends.
            Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation1) {
                    Animation animation2 = AnimationUtils.loadAnimation(OCTShirtActivity.this, R.anim.fade_in_tuto);
                    animation2.setAnimationListener(new TutoSecondAnimationListener());
                    OCTShirtActivity.this.findViewById(R.id.lyTutoCreation2).startAnimation(animation2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    OCTShirtActivity.this.findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);
                }

                public class TutoSecondAnimationListener implements Animation.AnimationListener {
                    @Override
                    public void onAnimationEnd(Animation animation3) {
                        Animation animation4 = AnimationUtils.loadAnimation(OCTShirtActivity.this, R.anim.fade_in_tuto);
                        animation4.setAnimationListener(new TutoThirdAnimationListener());
                        OCTShirtActivity.this.findViewById(R.id.lyTutoCreation3).startAnimation(animation4);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation3) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation3) {
                        OCTShirtActivity.this.findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
                    }

                    public class TutoThirdAnimationListener implements Animation.AnimationListener {
                        @Override
                        public void onAnimationEnd(Animation animation4) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation4) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation4) {
                            OCTShirtActivity.this.findViewById(R.id.lyTutoCreation3).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            this.findViewById(R.id.lyTutoCreation1).startAnimation(animation1);
        } else if (!hintShown) {
            contentView.setVisibility(View.VISIBLE);
            hintShown = true;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.opacity_seekbar:
                // Opacity applies only to image stickers, not to text labels.
                if (this.selectedView != null && this.selectedView instanceof StickerView) {
                    ((StickerView) this.selectedView).setCustomAlpha(progress);
                }
                break;
            case R.id.txt_rotation_seekbar:
            case R.id.rotation_seekbar:
                // Progress is scaled down by five for stickers, so a progress of 50 gives an angle
                // of 10 degrees. Text labels ignore this value and always turn by a fixed 5
                // degrees per change, in the direction the bar moved.
                float angle = (float) progress / 5.0F;
                // Direction comes from comparing with the previous progress, not from the absolute
                // value, so the rotation builds up step by step. lastSeekProgress must be updated
                // on both branches or the next comparison is made against a stale value.
                if (progress > this.lastSeekProgress) {
                    if (this.selectedView != null && this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).applyStep(1, angle);
                    } else if (this.selectedView != null && this.selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) this.selectedView).setAutoReTxtRotation(this.selectedView, this.selectedView.getRotation() + 5.0F);
                    }
                    this.lastSeekProgress = progress;
                } else {
                    if (this.selectedView != null && this.selectedView instanceof StickerView) {
                        ((StickerView) this.selectedView).applyStep(1, -angle);
                    } else if (this.selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) this.selectedView).setAutoReTxtRotation(this.selectedView, this.selectedView.getRotation() - 5.0F);
                    }
                    this.lastSeekProgress = progress;
                }
                break;
            case R.id.seekBar2:
                // Text alpha, background alpha and shadow change only while the selected label
                // shows its border, meaning while it is the active label.
                if (this.selectedView != null && this.selectedView instanceof AutofitTextRel && ((AutofitTextRel) this.selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextAlpha(progress);
                }
                break;
            case R.id.seekBar3:
                if (this.selectedView != null && this.selectedView instanceof AutofitTextRel && ((AutofitTextRel) this.selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setBgAlpha(progress);
                    // The last background alpha is kept so it can be used again later.
                    this.bgAlphaProgress = progress;
                }
                break;
            case R.id.seekBar_shadow:
                if (this.selectedView != null && this.selectedView instanceof AutofitTextRel && ((AutofitTextRel) this.selectedView).getBorderVisibility()) {
                    ((AutofitTextRel) this.selectedView).setTextShadowProg(progress);
                    this.shadowProgress = progress;
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        switch (requestCode) {
            case 2:
                boolean granted;
                // A result code of 0 is PackageManager.PERMISSION_GRANTED. An empty result, for
                // example when the request was cancelled, counts as denied.
                if (grantResult.length > 0 && grantResult[0] == 0) {
                    granted = true;
                } else {
                    granted = false;
                }

                if (granted) {
                }
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRotateDown(View view) {
        // Rotating a view selects it with the border shown.
        this.onViewSelected(view, "viewboder");
    }
    public RelativeLayout sideSelectorHeader;
    public LinearLayout sideSelectorLayout;
    public TextView titleTextView;
    public RelativeLayout frameLayout;
    public Button optionButton;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // registers a layout listener on the poster container
    public final void waitForPosterLayout(final PosterSizeCallback callback) {
        Log.e(logTag, "getLyPosterSize Move 36");
        ViewTreeObserver vto = posterContainer.getViewTreeObserver();
        // The listener is added only while the observer is alive. If it is not, the callback is
        // never handed to a listener and never runs.
        if (vto.isAlive()) {
            Log.e(logTag, StringBuilderFactory.create("getLyPosterSize viewTreeObserver.isAlive() ").append(vto.isAlive()).toString());
            final LayoutListener listener = new LayoutListener(callback);
            vto.addOnGlobalLayoutListener(listener);
        }
    }

    public final void hideActions() {
        Log.e(logTag, "hideActions Move 56");
        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.GONE);
        // The image button holder is shown again only if the image actions layout is still
        // visible. It is never hidden here.
        if (imageActionsLayout.getVisibility() == View.VISIBLE)
            imageButtonHolder.setVisibility(View.VISIBLE);
    }

    // opens the product selection for the chosen side
    public final void openProductSelect(HashMap<String, PersonalizedButtonModel> usedPosters, int typeSelected) {

        // personalizedModel is replaced by the entry for its own key in usedPosters, and it must
        // not be null on entry. When no entry exists and doneButton is selected, nothing is
        // launched. When no entry exists and doneButton is not selected, the activity starts with
        // the current model.
        PersonalizedButtonModel found = usedPosters.get(personalizedModel.id);
        if (found == null && doneButton.isSelected()) {
            resetSelection();
            return;
        }
        if (found != null) {
            personalizedModel = found;
        }

        resetSelection();

        Intent intent = new Intent(this, OCSelectProductActivity.class);
        intent.putExtra("type", android.R.attr.type);
        intent.putExtra("personalizedBtnModel", personalizedModel);
        intent.putExtra("intent_id", typeSelected);
        if (extSubcatName != null) {
            intent.putExtra("ext_subcat_id_name", extSubcatName);
        }

        // Request code 12 identifies this result. openSidePrints uses 2050 and the text editor
        // uses 908, so these codes must stay distinct.
        startActivityForResult(intent, 12);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void openSidePrints(int typeSelected) {
        collectStickers();
        HashMap<String, Boolean> getDesignByUser = new HashMap<>();

        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.size() > 0) {

            for (int i = 0; i < AppController.getInstance().posterInfos.size(); i++) {
                int key = AppController.getInstance().posterInfos.keyAt(i);
                PosterInfo obj = AppController.getInstance().posterInfos.get(key);

                // posters without content are not reported as designed
                if (((obj.fontName == null || !obj.fontName.equals("")) && obj.color == 16777215)
                        && (obj.propertyModels == null || obj.propertyModels.size() <= 0) && obj.collage == null) {
                } else {
                    // Keys are stored one higher than the posterInfos key and as strings. Key 0 is
                    // reported as "1".
                    getDesignByUser.put(String.valueOf(key + 1), true);
                }

            }
        }
        Intent intent = new Intent(this, OCTshirtSidePrints.class);
        if (imageHelper != null) {
            intent.putExtra("option_list", imageHelper);
        }
        intent.putExtra("option_size", currentImageUri);
        if (itemModel != null) {
            intent.putExtra("item_model", itemModel);
        }

        if (personalizedModel != null && personalizedModel.embroideryView != null && personalizedModel.embroideryView.equals("1")) {
            intent.putExtra("print_type", "embroidery");
        }

        // This runs after the embroidery check, so product type 267 always ends up with
        // "couple_print", even when the embroidery flag is set.
        if (productType == 267) {
            intent.putExtra("print_type", "couple_print");
        }

        intent.putExtra("type_id", productType);
        intent.putExtra("intent_id", typeSelected);
        intent.putExtra("design_by_user", getDesignByUser);
        startActivityForResult(intent, 2050);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRotateMove(View view) {
        setStickerOperationsVisibility(view);
    }

    @Override
    public void onRotateUp(View view) {
        setLabelOperationsVisibility(view);
    }

    @Override
    public void onScaleDown(View view) {
        // The marker "viewboder" is passed here and "hideboder" on touch down. onStickerSelected
        // receives them unchanged.
        onViewSelected(view, "viewboder");

    }

    @Override
    public void onScaleMove(View view) {
        setStickerOperationsVisibility(view);
    }

    @Override
    public void onScaleUp(View view) {
        setLabelOperationsVisibility(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.e(logTag, "onTouch Move 65");
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        backgroundModel.onTouchEvent(event);

        // The three detectors are fed every event first, so they keep their gesture state even
        // when no sticker is active. Only then does a null state end the touch without applying a
        // matrix.
        if (activeStickerState == null)
            return false;
        float scaledImageCenterX = (activeStickerState.width * activeStickerState.scale) / 2;
        float scaledImageCenterY = (activeStickerState.height * activeStickerState.scale) / 2;

        // The matrix is rebuilt from scratch on every touch event, so scale, rotation and
        // translation stay absolute values in activeStickerState rather than piling up. The order
        // matters: scale first, then rotate about the centre of the scaled image, then translate.
        // With width 200 and scale 1.5 the centre X is 150, so translateX is where the image
        // centre lands, not its left edge.
        activeStickerState.matrix.reset();
        activeStickerState.matrix.postScale(activeStickerState.scale, activeStickerState.scale);
        activeStickerState.matrix.postRotate(activeStickerState.rotation, scaledImageCenterX, scaledImageCenterY);
        activeStickerState.matrix.postTranslate(activeStickerState.x - scaledImageCenterX, activeStickerState.y - scaledImageCenterY);

        ((ImageView) activeStickerState.view).setImageMatrix(activeStickerState.matrix);
        ((ImageView) activeStickerState.view).setAlpha((float) activeStickerState.alpha);
        return true;
    }

    @Override
    public void onTouchDown(View view) {
        onViewSelected(view, "hideboder");
    }

    @Override
    public void onTouchMove(View view) {
        setStickerOperationsVisibility(view);
    }

    @Override
    public void onTouchUp(View view) {
        setLabelOperationsVisibility(view);
    }

    // opens the text editor for the selected text sticker
    public final void openTextEditor() {
        // Only text stickers open the editor. editingText is set before the activity launches, so
        // it is already true when the result arrives.
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            editingText = true;
            // The text result replaces this text instead of adding one.
            isEditingText = true;
            StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();

            Intent intent = new Intent(this, TextActivity.class);
            Bundle bundle = new Bundle();
            // The keys used here must match the names TextActivity reads back, for example "wi",
            // "he", "tColor" and "shadowProg".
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


    public final void hideTextPanel() {
        // if layout is open just close it
        if (hintLayout.getVisibility() == View.VISIBLE) {
            hintLayout.setVisibility(View.GONE);
        }
        hideBorders();
    }

    public void hideStickerUi() {
        // hiding edit borders
        borderImage.setVisibility(View.GONE);
        // A null or empty list skips the loop. The border image, text panel, bottom controls and
        // toolbar are still hidden.
        if (stickerViews != null && stickerViews.size() > 0) {
            for (View view : stickerViews) {
                // Every entry in stickerViews is cast to StickerView, so the list must hold only
                // StickerView instances.
                StickerView stkview = (StickerView) view;
                stkview.setInEdit(false);
                stkview.setInHighLight(false);
            }
        }

        hideTextPanel();

        setBottomControlsVisible(false);
        toolbarLayout.setVisibility(View.GONE);
    }

    public final void setSideSelectorVisible(boolean visible) {
        if (visible) {
            sideRadioGroup.setVisibility(View.VISIBLE);
            sideSelectorLayout.setVisibility(View.VISIBLE);
            sideSelectorHeader.setVisibility(View.VISIBLE);
        } else {
            sideRadioGroup.setVisibility(View.GONE);
            sideSelectorLayout.setVisibility(View.GONE);
            sideSelectorHeader.setVisibility(View.GONE);
        }
    }

    // shows the side layout for the poster at the given index and starts saving it
    public class VisiblePosterHandler {
        public final OCTShirtActivity activity = OCTShirtActivity.this;

        public VisiblePosterHandler(int index, HashMap<String, String> mVisiblePoster) {

            // The wait screen is turned on before the key is matched. If the key at index matches
            // none of the six side names, no save starts and nothing here turns it off.
            setWaitScreen(true);

            // Indexes are taken from the HashMap key set, whose order is not defined. The index
            // must be below the map size, or get throws.
            ArrayList<String> keys = new ArrayList<>(mVisiblePoster.keySet());

            Log.e(StringJoiner.join(new StringBuilder(), logTag, " VisiblePosterAndView1 "), keys
                    .get(index) + "/" + mVisiblePoster.get(keys.get(index)));

            if (keys.get(index).equals("_front_poster")) {
                frontSideLayout.setVisibility(View.VISIBLE);
                saveWithCallback(OCTShirtActivity.this, R.id.btn_front, new CountdownCallbackOne(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_back_poster")) {
                backSideLayout.setVisibility(View.VISIBLE);
                saveWithCallback(OCTShirtActivity.this, R.id.btn_back, new CountdownCallbackTwo(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_left_poster")) {
                leftSideLayout.setVisibility(View.VISIBLE);
                saveWithCallback(OCTShirtActivity.this, R.id.btn_left, new CountdownCallbackThree(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_right_poster")) {
                rightSideLayout.setVisibility(View.VISIBLE);
                saveWithCallback(OCTShirtActivity.this, R.id.btn_right, new CountdownCallbackFour(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_left_logo_poster")) {
                leftLogoLayout.setVisibility(View.VISIBLE);
                saveWithCallback(OCTShirtActivity.this, R.id.btn_left_logo, new CountdownCallbackFive(this, OCTShirtActivity.this, index, mVisiblePoster));
            } else if (keys.get(index).equals("_right_logo_poster")) {
                rightLogoLayout.setVisibility(View.VISIBLE);
                saveWithCallback(OCTShirtActivity.this, R.id.btn_right_logo, new CountdownCallbackSix(this, OCTShirtActivity.this, index, mVisiblePoster));
            }
        }
    }

    // copies the poster image into the target folder and records its path
    public final void copyPosterFile(File src, File loc, String string, HashMap<Integer, String> files, int i) {
        // The copy is always written as a .png named after string inside loc. Any existing file
        // with that name is overwritten.
        File dst = new File(loc, TextUtil.concat(string, ".png"));
        FileChannel source = null;
        FileChannel destination = null;
        try {
            destination = new FileOutputStream(dst).getChannel();
            source = new FileInputStream(src).getChannel();
            source.transferTo(0, source.size(), destination);
            source.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The destination path is recorded under i whether or not the copy succeeded. Exceptions
        // are only printed.
        String filepath = dst.getAbsolutePath();
        files.put(i, filepath);
        LogHelper.log("....filepath.....", filepath, logTag);
    }


    public final void updateButtonVisibility(int id) {
        switch (id) {
            case R.id.btn_left_logo:
                // These flags are Boolean objects unboxed here. Each must be set before its side
                // is selected, or unboxing a null throws.
                if (leftLogoChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_right_logo:
                if (rightLogoChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_left:
                if (leftChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_right:
                if (rightChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_back:
                if (backChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_front:
                if (frontChecked) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
                break;
        }
    }


    public final void selectSide(int id) {
        switch (id) {
            case R.id.btn_left:
                // The save's outcome is ignored: both callbacks do nothing, for every side.
                handleButtonClick(R.id.btn_left, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_right:
                handleButtonClick(R.id.btn_right, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_back:
                handleButtonClick(R.id.btn_back, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_left_logo:
                handleButtonClick(R.id.btn_left_logo, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_right_logo:
                handleButtonClick(R.id.btn_right_logo, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;
            case R.id.btn_front:
                handleButtonClick(R.id.btn_front, new ActionCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                break;

        }
    }

    public class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (activeStickerState == null) {
                return false;
            }
            Log.e(logTag, "onScale Move 15");
            activeStickerState.scale *= detector.getScaleFactor();
            // The scale is clamped to the range 0.1 to 10. For example, 8 times a factor of 1.5
            // gives 12, which is stored as 10. This stops a pinch from shrinking the sticker to
            // nothing or blowing it up without limit.
            activeStickerState.scale = Math.max(0.1f, Math.min(activeStickerState.scale, 10.0f));

            return true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
    public StickerView selectedSticker;
    public View secondaryActionView;
    public View actionView;
    public int screenPaddingX;
    public int screenPaddingY;
    public RadioButton radioButton;
    public RadioGroup radioGroup;
    public Animation animation;
    public View headerView;
    public View footerView;
    public LinearLayout toolsLayout;
    public View panelView;
    public CategoryBundle categoryBundle;
    public LinearLayout optionsLayout;
    public RelativeLayout contentLayout;
    public View toolbarView;
    public MoveGestureDetector moveGestureDetector;
    public RotateGestureDetector rotateGestureDetector;
    public ScaleGestureDetector scaleGestureDetector;
    /**
     * The next id given to a restored image sticker. It rises by one for each sticker added.
     */
    public int nextStickerId = 0;
    public String currentPath;
    public boolean isFirstLoad;
    public boolean isEdited;

    public class StickerEventListener implements StickerView.OperationListener {

        public final StickerView sticker;

        public StickerEventListener(StickerView sticker) {
            this.sticker = sticker;
        }

        @Override
        public void onStickerReleased(final StickerView stickerView) {
            if (hintLayout.getVisibility() == View.VISIBLE) {
                hintLayout.setVisibility(View.GONE);
            }
            // The previously selected view loses its border or edit state before the new one takes
            // focus, so only one view shows as selected.
            if (selectedView instanceof AutofitTextRel) {
                ((AutofitTextRel) selectedView).setBorderVisibility(false);
            } else if (selectedView instanceof StickerView) {
                ((StickerView) selectedView).setInEdit(false);
            }
            Log.e(OCTShirtActivity.this.logTag, "onEdit Move 19");
            selectedView = stickerView;
            selectedSticker = stickerView;
            stickerView.setInEdit(true);
            if (dividerView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
            setBottomControlsVisible(true);
        }

        @Override
        public void onTopClicked(StickerView stickerView) {
            selectedSticker = stickerView;
            showTopBottomActions();
            if (dividerView.getVisibility() == View.VISIBLE) {
                dividerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDeleteClicked(StickerView deleteSticker) {
            Log.e(OCTShirtActivity.this.logTag, "onDeleteClick Move 18");
            Log.e(OCTShirtActivity.this.logTag, "onDeleteClick Move 18 isDeleteClick true");
            // Drops the saved model first so the removed sticker is not restored or saved again.
            StickerHolder holder = OCTShirtActivity.findTextItem(OCTShirtActivity.this, sticker);
            if (holder != null) {
                OCTShirtActivity.this.stickerModels.remove(holder);
            }
            OCTShirtActivity.this.stickerViews.remove(sticker);
            if (sticker != null) {
                // The image list is updated in place, and the same reference is stored back
                // afterwards.
                ArrayList<String> uriList = OCTShirtActivity.this.fontNames2;
                OCTShirtActivity.this.addExtraView(uriList, sticker, true);
                OCTShirtActivity.this.fontNames2 = uriList;
            }
            OCTShirtActivity.this.canvasLayout3.removeView(sticker);
            OCTShirtActivity.this.hideActions();
            // Both branches hide the empty image. The add text button is hidden only when both the
            // text and sticker lists exist and are empty.
            if (OCTShirtActivity.this.textStickers == null || OCTShirtActivity.this.textStickers.size() != 0 || OCTShirtActivity.this.stickerViews == null || OCTShirtActivity.this.stickerViews.size() != 0) {
                OCTShirtActivity.this.emptyImage.setVisibility(View.GONE);
            } else {
                OCTShirtActivity.this.addTextButton.setVisibility(View.GONE);
                OCTShirtActivity.this.emptyImage.setVisibility(View.GONE);
            }
            OCTShirtActivity.this.infoFrame.setVisibility(View.GONE);
            OCTShirtActivity.this.scrollView.setVisibility(View.GONE);
            OCTShirtActivity.this.closeButton.setVisibility(View.GONE);
        }

        @Override
        public void onEditClicked(StickerView editSticker, int clickType) {
            Log.e(OCTShirtActivity.this.logTag, "onEditTextClic Move 21");
            // Click type 1 opens the text editor, but only for stickers that have a saved text
            // model. Any other type sends the bitmap to the image editor.
            if (clickType == 1) {
                if (OCTShirtActivity.findTextItem(OCTShirtActivity.this, editSticker) != null) {
                    OCTShirtActivity.this.showTextEditor(OCTShirtActivity.this.canvasLayout3);
                }
            } else {
                // The bitmap is handed over through the app singleton, not through the intent. The
                // editor result returns with request code 1501.
                AppController.getInstance().bitmap = editSticker.getBitmap();
                ImageEditor_Activity.startEditor(
                        OCTShirtActivity.this, "", "Sticker",
                        3, OCTShirtActivity.this.productType, "0", 1501);
            }
        }

        @Override
        public void onZoomThreshold(StickerView hintSticker) {
            OCTShirtActivity.this.selectedSticker = hintSticker;
            // The set is built only once. Building it again would attach a second restart
            // listener, and the hint would start several times on every cycle.
            if (OCTShirtActivity.this.animatorSet == null) {
                // First fades the hint button out over 1000 ms. The animator is named for position
                // but only drives alpha.
                ObjectAnimator positionAnimator = ObjectAnimator.ofFloat(OCTShirtActivity.this.hintButton, "alpha", new float[]{1.0f, 0.0f});
                positionAnimator.setDuration(1000);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(OCTShirtActivity.this.hintButton, "alpha", new float[]{0.0f, 1.0f});
                alphaAnimator.setDuration(1000);
                OCTShirtActivity.this.animatorSet = new AnimatorSet();
                // Fade in runs only after fade out ends, giving a 2000 ms blink that the end
                // listener then repeats.
                OCTShirtActivity.this.animatorSet.play(alphaAnimator).after(positionAnimator);
                // Restart the fade sequence whenever it ends so the hint keeps blinking
                OCTShirtActivity.this.animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        OCTShirtActivity.this.animatorSet.start();
                    }
                });
            }
            // The set always exists at this point, because it was either built above or kept from
            // an earlier request.
            if (OCTShirtActivity.this.animatorSet != null) {
                OCTShirtActivity.this.hintButton.setVisibility(View.VISIBLE);
                OCTShirtActivity.this.canvasLayer.setVisibility(View.VISIBLE);
                OCTShirtActivity.this.animatorSet.start();
            }
        }

        @Override
        public void onDoubleTap2() {
        }
    }

    public class MoveListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(OCTShirtActivity.this.logTag, "onMove Move 29");
            if (OCTShirtActivity.this.activeStickerState == null) {
                return false;
            }
            // The focus delta is the movement since the previous event, so adding it each time
            // builds up the total drag offset.
            PointF d = detector.focusDelta;
            OCTShirtActivity.this.activeStickerState.x += d.x;
            OCTShirtActivity.this.activeStickerState.y += d.y;
            return true;
        }
    }

    public class MyImageTextureListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        public MyImageTextureListener(boolean isTexture) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            // The wait screen is cleared on failure, on cancel and on success alike, so a failed
            // load never leaves it showing.
            setWaitScreen(false);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // Loaded images are added as stickers at a fixed scale of 4.
                OCTShirtActivity.this.addStickerView(loadedImage, 4.0f, imageUri);
            }
            setWaitScreen(false);
            Log.e(OCTShirtActivity.this.logTag, "onLoadingComplete Move 27");
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen(false);
            LogHelper.log("onLoadingCancelled Move 28 imageUri ", imageUri, OCTShirtActivity.this.logTag);
        }
    }

    public class MyImageBackgroundListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            Log.e(OCTShirtActivity.this.logTag, "Move 23");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
            setWaitScreen(false);
            Log.e(OCTShirtActivity.this.logTag, "Move 24");
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            Log.e(OCTShirtActivity.this.logTag, "onLoadingComplete Move 25");
            // Only a non-null bitmap replaces the poster background.
            if (loadedImage != null) {
                OCTShirtActivity.this.setBackgroundPoster(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            setWaitScreen(false);
            Log.e(OCTShirtActivity.this.logTag, "Move 22");
        }
    }

    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final PosterSizeCallback layoutHandler;

        public LayoutListener(PosterSizeCallback layoutHandler) {
            this.layoutHandler = layoutHandler;
        }

        @Override
        public void onGlobalLayout() {
            Log.e(logTag,"onGlobalLayout Move 9");
            // Removes itself first, so later layout passes do not size the poster again or call
            // onSizeReady again.
            OCTShirtActivity.this.posterContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // The first sizing always uses the front side, whatever side is selected later.
            int i = OCTShirtActivity.frontButtonId;
            if (itemModel != null) {
                // subCategory holds comma-separated ids, with optional spaces around each comma.
                // Only the first entry is used. It picks selectedIndex, and selectedIndex picks
                // productType from pointers.
                List<String> patternList = Arrays.asList(itemModel.subCategory.split("\\s*,\\s*"));
                if (patternList != null && patternList.size() > 0) {
                    personalizedModel.selectedIndex = Integer.parseInt(patternList.get(0));
                    productType = personalizedModel.pointers.get(personalizedModel.selectedIndex);
                }
            }
            // productType has to be set before this call, because setLyPosterSize branches on it.
            OCTShirtActivity.this.setLyPosterSize(i);
            this.layoutHandler.onSizeReady();
        }
    }

    public class StickerAddThread extends Thread {
        public final ArrayList<StickerPropertyModel> stickerModels;
        public final HashMap<Integer, Object> textInfos;
        public final ActionCallback textInfo;

        public class StickerAddRunnable implements Runnable {
            public Bitmap renderedBitmap;
            public final HashMap<Integer, Object> textInfoMap;
            public final ActionCallback textCallback;

            /**
             * The sticker model list is accepted but not kept. Only the map and the callback are
             * used.
             */
            public StickerAddRunnable(final HashMap<Integer, Object> textInfoMap, final ArrayList<StickerPropertyModel> stickerModels, final ActionCallback textCallback) {
                this.textInfoMap = textInfoMap;
                this.textCallback = textCallback;
            }

            @Override
            public void run() {
                if (this.textInfoMap != null && this.textInfoMap.size() > 0) {
                    // Restore the saved items in the order of their keys
                    ArrayList<Integer> keySet = new ArrayList(this.textInfoMap.keySet());
                    // A HashMap has no defined iteration order. Without this sort, the stacking
                    // order after restore could vary.
                    Collections.sort(keySet);
                    int keySetSize = keySet.size();
                    for (int i = 0; i < keySetSize; i++) {
                        Object o = this.textInfoMap.get(keySet.get(i));
                        if (o instanceof StickerTextInfo) {
                            StickerTextInfo info = (StickerTextInfo) o;
                            AutofitTextRel view = new AutofitTextRel(OCTShirtActivity.this);
                            OCTShirtActivity.this.canvasLayout3.addView(view);
                            OCTShirtActivity.this.selectedView = view;
                            OCTShirtActivity.this.addTextButton.setVisibility(View.VISIBLE);
                            OCTShirtActivity.this.textStickers.add(view);
                            view.setTextInfo(info, false);
                            view.setId(View.generateViewId());
                            view.applyScale(1.0f, 1.0f);
                            view.listener = OCTShirtActivity.this;
                            view.setBorderVisibility(false);
                            // These fields are overwritten on every text item, so after the loop
                            // they hold the values of the last restored text.
                            OCTShirtActivity.this.currentText = info.label;
                            OCTShirtActivity.this.currentColor = info.color;
                            OCTShirtActivity.this.currentPaddingX = info.paddingX;
                            OCTShirtActivity.this.currentPaddingY = info.paddingY;
                            OCTShirtActivity.this.currentOpacity = info.opacity;
                            OCTShirtActivity.this.currentFontId = info.fontId;
                            OCTShirtActivity.this.currentAlpha = info.alpha;
                            OCTShirtActivity.this.currentScale = info.scale;
                            OCTShirtActivity.this.backgroundColor = info.type;
                            // Counts text stickers restored here, next to those already in the
                            // textStickers list.
                            OCTShirtActivity.this.textStickerCount++;
                        } else if (o instanceof StickerPropertyModel) {
                            StickerPropertyModel model = (StickerPropertyModel) o;
                            // A null bitmap means the item is skipped silently, with no view and
                            // no id used up.
                            this.renderedBitmap = BitmapLoader.getInstance().getBitmap(model.uri);
                            Log.e(OCTShirtActivity.this.logTag,
                                    StringUtils.newBuilder(" AddStickerViewThread C01581 Move 10 val$bitmap ").append(this.renderedBitmap).toString());
                            if (this.renderedBitmap != null) {
                                OCTShirtActivity activity = OCTShirtActivity.this;
                                Float scale = 4.0f;
                                int type = model.stickerType;
                                Log.e(activity.logTag, "addStickerView Move 33");
                                StickerView stickerView = new StickerView(activity, scale, type, model.stickerColor);
                                stickerView.setWidthHeightOfHolderLay(activity.holderWidth, activity.holderHeight);
                                stickerView.setBitmap(this.renderedBitmap, model);
                                stickerView.setImageuri(model.uri);
                                stickerView.setOperationListener(activity.new StickerEventListener(stickerView));
                                stickerView.setScreenPadding(activity.screenPaddingX, activity.screenPaddingY);
                                stickerView.setTextProperty(model.textColorStroke, model.textColor, model.fontPath, model.textGravity, model.textSize, model.text);
                                // The id is taken before incrementing, so ids run 0, 1, 2 and so
                                // on in restore order.
                                stickerView.stickerIndex = activity.nextStickerId;
                                // Passing -1 for both positions leaves the placement to the layout
                                // helper's default.
                                StickerLayoutUtils.addStickerToLayout(-1, -1, activity.canvasLayout3, stickerView);
                                activity.addTextButton.setVisibility(View.VISIBLE);
                                activity.stickerViews.add(stickerView);
                                activity.nextStickerId++;
                                activity.selectedView = stickerView;
                                activity.emptyImage.setImageBitmap(stickerView.getBitmap());
                                activity.setCurrentEdit(stickerView);
                            }
                        }
                    }
                }
                // Runs even when the map is null or empty, so the wait screen is always cleared
                // and the callback always fires. The callback must not be null.
                setWaitScreen(false);
                this.textCallback.onSuccess();
            }
        }

        public StickerAddThread(final HashMap<Integer, Object> textInfos, final ArrayList<StickerPropertyModel> stickerModels, final ActionCallback textInfo) {
            this.stickerModels = stickerModels;
            this.textInfos = textInfos;
            this.textInfo = textInfo;
        }

        @Override
        public void run() {
            // Sticker views must be created and attached on the UI thread, so this worker thread
            // only posts the work back to it.
            StickerAddRunnable addRunnable = new StickerAddRunnable(this.textInfos, this.stickerModels, this.textInfo);
            OCTShirtActivity.this.runOnUiThread(addRunnable);
        }
    }

    /**
     * Walks the side list one entry at a time. Each side is shown and selected, and the next index
     * is started only from that side's continue callback.
     */
    public class OptionSelector {
        public final OCTShirtActivity activity = OCTShirtActivity.this;

        public OptionSelector(int index, ArrayList<CanvasLayer> optionModels, int mode) {
            // Both actions stay disabled and the wait screen stays up until the side selection
            // reports back.
            OCTShirtActivity.this.actionView.setEnabled(false);
            OCTShirtActivity.this.secondaryActionView.setEnabled(false);
            OCTShirtActivity.this.setWaitScreen(true);
            CanvasLayer optionModel = optionModels.get(index);
            Log.e(OCTShirtActivity.this.logTag,
                    StringUtils.newBuilder("..VisiblePosterAndView...optionModel.....").append(optionModel.sideId).append(" ")
                            .append(optionModel.label).append(" ").append(optionModel.imageUrl).append(" ")
                            .append(optionModel.price).toString());
            // sideId is stored as a string. A value that is not numeric throws
            // NumberFormatException here.
            switch (Integer.parseInt(optionModel.sideId)) {
                case 1:
                    OCTShirtActivity.this.frontSideLayout.setVisibility(View.VISIBLE);
                    OCTShirtActivity.this.handleButtonClick(R.id.btn_front, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onFailure() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            // Advances only while index + 1 < size. With 3 sides, index 2 stops
                            // the chain.
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    break;
                case 2:
                    OCTShirtActivity.this.backSideLayout.setVisibility(View.VISIBLE);
                    OCTShirtActivity.this.handleButtonClick(R.id.btn_back, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onFailure() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    break;
                case 3:
                    OCTShirtActivity.this.leftSideLayout.setVisibility(View.VISIBLE);
                    OCTShirtActivity.this.handleButtonClick(R.id.btn_left, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onFailure() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    break;
                case 4:
                    OCTShirtActivity.this.rightSideLayout.setVisibility(View.VISIBLE);
                    OCTShirtActivity.this.handleButtonClick(R.id.btn_right, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onFailure() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    break;
                case 5:
                    OCTShirtActivity.this.leftLogoLayout.setVisibility(View.VISIBLE);
                    // Product type 220 also shows the left logo help layout.
                    if (OCTShirtActivity.this.productType == 220) {
                        leftLogoHelp.setVisibility(View.VISIBLE);
                    }
                    // Logo sides switch the toolbars to the logo tools and hide the side, extra
                    // and background tools.
                    backgroundView.setVisibility(View.GONE);
                    logoToolsView.setVisibility(View.VISIBLE);
                    sideToolsView.setVisibility(View.GONE);
                    extraToolsView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    OCTShirtActivity.this.handleButtonClick(R.id.btn_left_logo, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onFailure() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    // Returning here ends the constructor just as a break would, since nothing
                    // follows the switch.
                    return;
                case 6:
                    OCTShirtActivity.this.rightLogoLayout.setVisibility(View.VISIBLE);
                    // Product type 220 also shows the collar layout for the right logo side.
                    if (OCTShirtActivity.this.productType == 220) {
                        collarLayout.setVisibility(View.VISIBLE);
                    }
                    backgroundView.setVisibility(View.GONE);
                    logoToolsView.setVisibility(View.VISIBLE);
                    sideToolsView.setVisibility(View.GONE);
                    extraToolsView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    OCTShirtActivity.this.handleButtonClick(R.id.btn_right_logo, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            boolean fromSideSelection = true;
                            OCTShirtActivity.this.actionView.setEnabled(fromSideSelection);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(fromSideSelection);
                        }

                        public void onFailure() {
                            OCTShirtActivity.this.actionView.setEnabled(true);
                            OCTShirtActivity.this.secondaryActionView.setEnabled(true);
                            if (optionModels.size() - 1 >= index + 1) {
                                new OptionSelector(index + 1, optionModels, mode);
                            }
                        }
                    });
                    return;
                default:
                    return;
            }
        }

    }



    // Places the print area inside the container according to the selected side and the product type.
    private void setLyPosterSize(int itemCode) {
        DebugLog.logError("..setLyPosterSize...itemCode....", itemCode, this.logTag);
        Log.e(this.logTag, StringUtils.newBuilder("setLyPosterSize Move 37  lyContainer.getHeight() ").append(this.posterContainer.getHeight())
                .append(" lyContainer.getWidth() ").append(this.posterContainer.getWidth()).toString());
        // Starts as match-parent with no margins. An itemCode or productType that no branch
        // handles leaves the print area covering the whole container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Front and back share one block. The left, right and logo buttons share another.
        switch (itemCode) {
            case R.id.btn_back:
            case R.id.btn_front: {
                int type = this.productType;
                // For front and back, types 220 and 267 skip the special cases and go to the
                // printMode choice further down.
                if (type != 220) {
                    if (type == 227) {
                        double width = this.posterContainer.getWidth();
                        this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.1d);
                        double height = this.posterContainer.getHeight();
                        this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.4d);
                        // Width is what is left after both side margins. For example, a 1000 px
                        // container with 100 px margins gives 800 px.
                        this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                        Log.e(this.logTag, "...setLyPosterSize...ratio..3.0");
                        double content = this.contentWidth;
                        this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 3.0d);
                        // Bottom margin takes the rest of the height. For example, a 1200 px
                        // container with a 480 px top and 267 px of content gives 453 px. It goes
                        // negative if the content is taller than the space left.
                        this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                        DebugLog.log(StringUtils.newBuilder("..setLyPosterSize....margin_leftright....").append(this.marginLeft)
                                .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                                .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                                this.contentWidth, this.logTag);
                        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                        DebugLog.logError("..setLyPosterSize.OC_SUBCAT_TRACK_PANT..btn_right...btn_left.itemCode....", itemCode, this.logTag);
                        break;
                    }
                    // Type 238 uses different margins for the front and the back, but the same
                    // ratio.
                    if (type == 238) {
                        if (itemCode == R.id.btn_front) {
                            double width = this.posterContainer.getWidth();
                            this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.2d);
                            double height = this.posterContainer.getHeight();
                            this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.32d);
                        } else {
                            double width = this.posterContainer.getWidth();
                            this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.25d);
                            double height = this.posterContainer.getHeight();
                            this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.24d);
                        }
                        this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                        Log.e(this.logTag, "3..setLyPosterSize..ratio..1.414");
                        double content = this.contentWidth;
                        this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.414d);
                        this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                        DebugLog.logError("3..setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                        // Stored totals of the horizontal and vertical margins. Some branches
                        // update them and some do not, so they can still hold values from an
                        // earlier call.
                        this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                        this.pendingAction = this.marginBottom + this.marginTop;
                        break;
                    }
                    // Any type not matched by now breaks with no margins set.
                    if (type != 267) {
                        if (type != 230) {
                            if (type != 231) {
                                break;
                            }
                            double width = this.posterContainer.getWidth();
                            this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.1d);
                            double height = this.posterContainer.getHeight();
                            this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.38d);
                            this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                            Log.e(this.logTag, "...setLyPosterSize...ratio..1.65");
                            double content = this.contentWidth;
                            this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.65d);
                            this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                            DebugLog.log(StringUtils.newBuilder("..setLyPosterSize....margin_leftright....").append(this.marginLeft)
                                    .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                                    .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                                    this.contentWidth, this.logTag);
                            layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                            DebugLog.logError("..setLyPosterSize.OC_SUBCAT_BOXER..btn_right...btn_left.itemCode....", itemCode, this.logTag);
                            break;
                        }
                        double width = this.posterContainer.getWidth();
                        this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.09d);
                        double height = this.posterContainer.getHeight();
                        this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.15d);
                        this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                        Log.e(this.logTag, "...setLyPosterSize...ratio..3.0");
                        double content = this.contentWidth;
                        this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 3.0d);
                        this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                        DebugLog.log(StringUtils.newBuilder("..setLyPosterSize....margin_leftright....").append(this.marginLeft)
                                .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                                .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                                this.contentWidth, this.logTag);
                        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                        DebugLog.logError("..setLyPosterSize.OC_SUBCAT_SHORTS..btn_right...btn_left.itemCode....", itemCode, this.logTag);
                        break;
                    }
                }
                // Reached only for types 220 and 267. printMode "1" gives the front its own
                // placement. The back, and any other printMode, use the default block.
                PersonalizedButtonModel model = this.personalizedModel;
                String str;
                // The equals check is on str, which has already been checked for null, so a
                // missing printMode goes to the else branch.
                if (model != null && (str = model.printMode) != null && str.equals("1") && itemCode == R.id.btn_front) {
                    Log.e(this.logTag, StringUtils.newBuilder(".1.lyContainer.getHeight()....").append(this.posterContainer.getHeight()).append("").toString());
                    double width = this.posterContainer.getWidth();
                    this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.15d);
                    double height = this.posterContainer.getHeight();
                    this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.35d);
                    this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                    Log.e(this.logTag, "1.if.setLyPosterSize..ratio..1.414");
                    double content = this.contentWidth;
                    this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.414d);
                    this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                    layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                    DebugLog.logError("1.if.setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                } else {
                    Log.e(this.logTag, StringUtils.newBuilder("2.else.lyContainer.getHeight()....").append(this.posterContainer.getHeight()).append("").toString());
                    double width = this.posterContainer.getWidth();
                    this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.15d);
                    double height = this.posterContainer.getHeight();
                    this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.17d);
                    this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                    Log.e(this.logTag, "2.else.setLyPosterSize..ratio..0.706");
                    double content = this.contentWidth;
                    this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 0.706d);
                    this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                    layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                    DebugLog.logError("2.else.setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                }
                // Both the printMode branch and the else branch store these totals.
                this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                this.pendingAction = this.marginBottom + this.marginTop;
                break;
            }
            case R.id.btn_left:
            case R.id.btn_left_logo:
            case R.id.btn_right:
            case R.id.btn_right_logo: {
                int type = this.productType;
                // In the side block, type 220 goes to the centered placement at the end of this
                // chain, not to the shared front/back code.
                if (type != 220) {
                    if (type != 227) {
                        if (type != 238) {
                            if (type != 267) {
                                if (type != 230) {
                                    if (type != 231) {
                                        break;
                                    }
                                    // Only btn_left and btn_right change the side margins. The
                                    // logo buttons keep whatever marginLeft and marginRight were
                                    // set before.
                                    if (itemCode == R.id.btn_left) {
                                        double width = this.posterContainer.getWidth();
                                        this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.45d);
                                        double width2 = this.posterContainer.getWidth();
                                        this.marginRight = (int) AspectCalculator.calculate(width2, width2, width2, width2, 0.15d);
                                    } else if (itemCode == R.id.btn_right) {
                                        double width = this.posterContainer.getWidth();
                                        this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.15d);
                                        double width2 = this.posterContainer.getWidth();
                                        this.marginRight = (int) AspectCalculator.calculate(width2, width2, width2, width2, 0.45d);
                                    }
                                    double height = this.posterContainer.getHeight();
                                    this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.45d);
                                    // Here the width subtracts unequal side margins, so the print
                                    // area moves toward one side, not the center.
                                    this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft + this.marginRight);
                                    Log.e(this.logTag, "...setLyPosterSize...ratio..1.0");
                                    double content = this.contentWidth;
                                    this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.0d);
                                    this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                                    DebugLog.log(StringUtils.newBuilder("..setLyPosterSize....margin_left....").append(this.marginLeft)
                                            .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                                            .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                                            this.contentWidth, this.logTag);
                                    layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                                    DebugLog.logError("..setLyPosterSize...btn_right...btn_left.itemCode....", itemCode, this.logTag);
                                    break;
                                }
                                // Type 267 sizes from the height. Content height is the container
                                // height minus the top margin, and the width follows from the
                                // ratio.
                                double height = this.posterContainer.getHeight();
                                this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.2d);
                                double containerHeight = this.posterContainer.getHeight();
                                double top = this.marginTop;
                                // contentHeight takes the whole height below the top margin. The
                                // bottom margin set later is not taken from the content, so the
                                // margins and content may not add up to the container height.
                                double content = this.contentHeight = (int) (containerHeight - top);
                                this.contentWidth = (int) AspectCalculator.applyRatio(content, content, content, content, 2.6d);
                                // As with type 231, the logo buttons leave the side margins
                                // unchanged.
                                if (itemCode == R.id.btn_left) {
                                    double width = this.posterContainer.getWidth();
                                    this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.2d);
                                    double width2 = this.posterContainer.getWidth();
                                    this.marginRight = (int) AspectCalculator.calculate(width2, width2, width2, width2, 0.45d);
                                } else if (itemCode == R.id.btn_right) {
                                    double width = this.posterContainer.getWidth();
                                    this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.45d);
                                    double width2 = this.posterContainer.getWidth();
                                    this.marginRight = (int) AspectCalculator.calculate(width2, width2, width2, width2, 0.2d);
                                }
                                double height2 = this.posterContainer.getHeight();
                                this.marginBottom = (int) AspectCalculator.calculate(height2, height2, height2, height2, 0.1d);
                                layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                                break;
                            }
                            // Type 238 on a side uses the same values as the default front block.
                            double width = this.posterContainer.getWidth();
                            this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.15d);
                            double height = this.posterContainer.getHeight();
                            this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.17d);
                            this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                            Log.e(this.logTag, "4..setLyPosterSize..ratio..0.706");
                            double content = this.contentWidth;
                            this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 0.706d);
                            this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                            layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                            DebugLog.logError("4..setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                            this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                            this.pendingAction = this.marginBottom + this.marginTop;
                            break;
                        }
                        // Type 227 on a side is centered with equal margins.
                        double width = this.posterContainer.getWidth();
                        this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.22d);
                        double height = this.posterContainer.getHeight();
                        this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.33d);
                        this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                        Log.e(this.logTag, "6..setLyPosterSize..ratio..1.414");
                        double content = this.contentWidth;
                        this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.414d);
                        this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                        layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                        DebugLog.logError("6..setLyPosterSize..setLyPosterSize.btn_front...btn_back.itemCode....", itemCode, this.logTag);
                        this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                        this.pendingAction = this.marginBottom + this.marginTop;
                        break;
                    }
                    // Type 220 on a side is also sized from the height and then centered, with no
                    // bottom margin.
                    double height = this.posterContainer.getHeight();
                    this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.18d);
                    double containerHeight = this.posterContainer.getHeight();
                    double top = this.marginTop;
                    double content = this.contentHeight = (int) (containerHeight - top);
                    this.contentWidth = (int) AspectCalculator.applyRatio(content, content, content, content, 3.16d);
                    double containerWidth = this.posterContainer.getWidth();
                    double contentWidthValue = this.contentWidth;
                    // Centers the print area horizontally.
                    int sideMargin = (int) ((containerWidth - contentWidthValue) / 2.0d);
                    this.marginLeft = sideMargin;
                    this.marginRight = sideMargin;
                    this.marginBottom = 0;
                    layoutParams.setMargins(sideMargin, this.marginTop, sideMargin, 0);
                    break;
                }
                // Type 230 on a side is centered and uses a 1.0 ratio.
                double width = this.posterContainer.getWidth();
                this.marginRight = this.marginLeft = (int) AspectCalculator.calculate(width, width, width, width, 0.19d);
                double height = this.posterContainer.getHeight();
                this.marginTop = (int) AspectCalculator.calculate(height, height, height, height, 0.4d);
                this.contentWidth = this.posterContainer.getWidth() - (this.marginLeft * 2);
                Log.e(this.logTag, "5...setLyPosterSize...ratio..1.0");
                double content = this.contentWidth;
                this.contentHeight = (int) AspectCalculator.applyRatio(content, content, content, content, 1.0d);
                this.marginBottom = this.posterContainer.getHeight() - (this.contentHeight + this.marginTop);
                DebugLog.log(StringUtils.newBuilder("5..setLyPosterSize....margin_leftright....").append(this.marginLeft)
                        .append(" ---margin_top --").append(this.marginTop).append("----margin_bottom--- ")
                        .append(this.marginBottom).append(" height-- ").append(this.contentHeight).append(" width--"),
                        this.contentWidth, this.logTag);
                layoutParams.setMargins(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
                DebugLog.logError("5..setLyPosterSize...btn_right...btn_left.itemCode....", itemCode, this.logTag);
                this.horizontalMarginTotal = this.marginLeft + this.marginRight;
                this.pendingAction = this.marginBottom + this.marginTop;
                break;
            }
            default:
                break;
        }
        // The layout params are applied even when no branch matched, which resets the area to
        // match-parent.
        this.canvasLayout2.setLayoutParams(layoutParams);
        // Picture stickers fit the print area under these names.
        this.holderWidth = this.contentWidth;
        this.holderHeight = this.contentHeight;
        // The saved poster is reloaded only once, and only after a sizing has produced a positive
        // content area. Clearing pendingLayout first stops later sizings from reloading it again.
        if (this.pendingLayout && this.contentHeight > 0 && this.contentWidth > 0) {
            this.pendingLayout = false;
            // imageLoadPending is cleared only when a first poster info entry exists.
            if (!(AppController.getInstance().posterInfos == null || AppController.getInstance().posterInfos.get(0) == null)) {
                this.imageLoadPending = false;
            }
            // canvasReady is cleared before the load starts, so the canvas counts as not ready
            // until the callback runs.
            this.canvasReady = false;
            loadSavedPoster(new TShirtPreviewCallback(this));
        }
    }
    public RadioButton sideRadioButton;
    public View containerView;
    public String selectedText;

    /**
     * Loader callbacks for the shirt image. The wait screen is hidden on start and on a ready
     * image, and shown again on completion.
     */
    public class ImageLoadListener3 implements ImageLoadCallback2 {

        @Override
        public void onStart2() {
            OCTShirtActivity.applyBackgroundForProductType(OCTShirtActivity.this);
            setWaitScreen(false);
        }

        @Override
        public void onComplete() {
            setWaitScreen(true);
        }

        @Override
        public void onImageReady(Bitmap loadedImage) {

            new StringBuilder().append("onLoadingComplete: loadedImage ").append(loadedImage);
            setWaitScreen(false);
            // A null image gets the product-type background instead of a shirt bitmap.
            if (loadedImage != null) {
                // frontButtonId is static, so the selected side is shared by every instance of
                // this activity.
                int buttonId = OCTShirtActivity.frontButtonId;
                if (buttonId == R.id.btn_left_logo) {
                    ImageView randomImageView2 = (ImageView) findViewById(R.id.imgTshirt);
                    Resources res2 = getResources();
                    Bitmap bitmap2 = OCTShirtActivity.getResizedBitmap(OCTShirtActivity.this, loadedImage);
                    randomImageView2.setImageDrawable(new BitmapDrawable(res2, bitmap2));
                } else if (buttonId == R.id.btn_right_logo) {
                    ImageView randomImageView3 = (ImageView) findViewById(R.id.imgTshirt);
                    Resources res4 = getResources();
                    Bitmap bitmap4 = OCTShirtActivity.getResizedBitmap(OCTShirtActivity.this, loadedImage);
                    randomImageView3.setImageDrawable(new BitmapDrawable(res4, bitmap4));
                } else {
                    ImageView imgGallery = (ImageView) findViewById(R.id.imgTshirt);
                    Resources resGallery = getResources();

                    Log.e(logTag, "getResizedBitmap Move 64");
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    Log.e(logTag, "getResizedBitmap " + width + " height0 " + height);
                    double screenHeight = getResources().getDisplayMetrics().heightPixels;
                    int scaledHeight = (int) AspectCalculator.calculate(screenHeight, screenHeight, screenHeight, screenHeight, 1.1);
                    // Width is scaled to keep the source aspect ratio. The multiply comes before
                    // the integer divide to limit rounding: 800x1000 with scaledHeight 1320 gives
                    // 800*1320/1000 = 1056. A zero height would throw ArithmeticException.
                    int scaledWidth = width * scaledHeight / height;
                    Bitmap loadedImage0;
                    // Passing false turns off bilinear filtering, so the scaled shirt uses
                    // nearest-neighbour sampling.
                    loadedImage0 = Bitmap.createScaledBitmap(loadedImage, scaledWidth, scaledHeight, false);

                    imgGallery.setImageDrawable(new BitmapDrawable(resGallery, loadedImage0));
                }
            } else {
                OCTShirtActivity.applyBackgroundForProductType(OCTShirtActivity.this);
            }
        }

    }


    /**
     * Renders canvasLayout2 into a new ARGB_8888 bitmap the size of the layout. The work starts in
     * the constructor, and the result is handed to the callback.
     */
    public class PosterCapture {

        public final BitmapCallback callback;

        public PosterCapture(BitmapCallback callback){

            this.callback = callback;

            // If the layout has not been measured yet, its width or height is zero and
            // createBitmap throws IllegalArgumentException; the catch turns that into an error
            // dialog on the UI thread instead of a crash.
            try {
                Log.e(logTag, "AnonymousClass14 Move 5");

                Bitmap bitmap = Bitmap.createBitmap(canvasLayout2.getWidth(), canvasLayout2.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap = Bitmap.createBitmap(canvasLayout2.getWidth(), canvasLayout2.getHeight(), Bitmap.Config.ARGB_8888);
                // Density only tags the bitmap for 300 dpi. The pixel size still equals the layout
                // size.
                bitmap.setDensity(300);

                Log.e(logTag, "Postre  width " + canvasLayout2.getWidth() + " height " + canvasLayout2.getHeight());
                Canvas coverCanvas = new Canvas(bitmap);

                // View drawing must happen on the UI thread, so the draw is posted there whichever
                // thread built this capture.
                runOnUiThread(new DrawLayoutTask(coverCanvas,bitmap));
            } catch (Exception e) {
                runOnUiThread(new CaptureFailure());
            }
        }


        public class DrawLayoutTask implements Runnable{
            public final Canvas canvas;
            public final Bitmap bitmap;


            public DrawLayoutTask(Canvas canvas, Bitmap bitmap){
                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {

                // Locked stickers are unlocked before the draw and are never locked again here, so
                // the capture leaves every sticker unlocked.
                if (stickerViews != null && stickerViews.size() > 0) {
                    for (View v : stickerViews) {
                        if (v instanceof StickerView) {
                            StickerView stickerView = ((StickerView) v);
                            if (stickerView.getLocked())
                                stickerView.setLocked(false);
                        }
                    }
                }
                try {
                    canvasLayout2.draw(canvas);

                    // The background is set only after the draw, so the captured bitmap does not
                    // contain the printing frame, while the on-screen layout keeps it from here
                    // on.
                    canvasLayout2.setBackgroundResource(R.drawable.printing_frame_poster);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The callback always runs, even when the draw threw, so a receiver may get a
                // bitmap that is partly or fully blank.
                callback.onBitmapReady(bitmap);
            }
        }

        public class CaptureFailure implements Runnable{

            @Override
            public void run() {
                FileUtils.showErrorDialog(OCTShirtActivity.this);
            }
        }

    }


    public static class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

        public List<String> colors = Collections.emptyList();
        public final ColorSelectListener clickListener;

        /**
         * The list passed in replaces the empty default. A null list makes getItemCount throw.
         */
        public ColorSwatchAdapter(List<String> strings, Context context, ColorSelectListener listener) {
            this.colors = strings;
            this.clickListener = listener;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            // Each entry must be a signed decimal ARGB int string, such as "-16777216". Anything
            // else throws NumberFormatException during binding.
            ColorDrawable colorDrawable = new ColorDrawable(Integer.parseInt(colors.get(position)));
            holder.swatchView.setImageDrawable(colorDrawable);
            // The click listener captures the bind-time position, so the item must be rebound if
            // the list is reordered.
            holder.swatchView.setOnClickListener(new TShirtItemClickListener( this, position));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder  {

            public final ImageView swatchView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                swatchView = (ImageView) itemView.findViewById(R.id.imageview_color);
            }

        }
    }





    /**
     * Opens the text screen for a new text on the given side layout, with the values of the last
     * text.
     */
    public final void showTextEditor(RelativeLayout layout) {
        Intent intent = new Intent(OCTShirtActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        // A new text's 200 dp box starts in the middle of the layout.
        bundle.putFloat("X", layout.getWidth() / 2 - BitmapUtils.dpToPx(OCTShirtActivity.this, 100));
        bundle.putFloat("Y", layout.getHeight() / 2 - BitmapUtils.dpToPx(OCTShirtActivity.this, 100));
        bundle.putString("fontName", textFontName);
        bundle.putInt("tColor", currentTextColor);
        bundle.putInt("tAlpha", textAlpha);
        bundle.putInt("shadowColor", shadowColor);
        bundle.putInt("shadowProg", shadowProgress);
        bundle.putString("bgDrawable", bgDrawable);
        bundle.putInt("bgAlpha", bgAlpha);
        bundle.putFloat("rotation", rotation);
        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    public final void clearCollage() {
        resetCanvas(true);
    }

    public final void resetCollage() {
        if (collageView != null) {
            collageView.invalidate();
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

    /**
     * Takes the stickers and texts of the side off the shirt canvas and empties their lists.
     */
    public final void clearSideStickers(int sideId) {
        for (View view : stickerViews) {
            canvasLayout3.removeView(view);
        }
        stickerViews.clear();
        for (AutofitTextRel text : textStickers) {
            canvasLayout3.removeView(text);
        }
        textStickers.clear();
    }
}
