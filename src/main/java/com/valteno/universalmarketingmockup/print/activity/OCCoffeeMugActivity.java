package com.valteno.universalmarketingmockup.print.activity;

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
import unnamed.ConfigBuilder;
import unnamed.DebugLog3;
import unnamed.DesignHelper;
import unnamed.DialogHelper;
import unnamed.DrawableUtils;
import unnamed.EditorDialog;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.ImageTransform;
import unnamed.LocalDatabase;
import unnamed.LogHelper;
import unnamed.ParsedIntApplier;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.PreviewController;
import unnamed.StickerHolder;
import unnamed.StickerModelFactory;
import unnamed.TemplateLoader;

public class OCCoffeeMugActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener
{
    /**
     * Holds the image and label views of one list cell.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;

        public ViewHolder() {
        }
    }

    /**
     * Applies pinch gestures to the background editor's scale.
     */
    public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        PinchZoomListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            OCCoffeeMugActivity activity = OCCoffeeMugActivity.this;
            // No scaling happens until a background editor exists. Returning false tells the
            // detector this event was not consumed.
            if (activity.backgroundEditor == null) {
                return false;
            }
            Log.e(activity.logTag, "onScale Move 15");
            ImageTransform imageTransform = OCCoffeeMugActivity.this.backgroundEditor;
            // Scale compounds across gesture events, so each factor multiplies the running value
            // rather than a base value.
            imageTransform.scale *= scaleGestureDetector.getScaleFactor();
            ImageTransform imageTransform2 = OCCoffeeMugActivity.this.backgroundEditor;
            // The result is clamped to 0.1–10. For example, a scale of 8 with a factor of 1.5
            // gives 12, which is stored as 10.
            imageTransform2.scale = Math.max(0.1f, Math.min(imageTransform2.scale, 10.0f));
            return true;
        }
    }

    public static ArrayList<String> fontHistory = new ArrayList<String>();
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
    public LinearLayout bottomPanel;
    public LinearLayout topPanel;
    public RelativeLayout stickerContainer;
    public EditText colorHexEditText;
    public RelativeLayout colorPickerLayout;
    public LinearLayout colorPanel;
    public double offsetX;
    public LinearLayout colorListPanel;
    public ImageTransform backgroundEditor;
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
    public int colorMode;
    public Button newMugButton;
    public HashMap<Integer, Object> stickerById;
    public ColorAdapter colorAdapter;
    public View footerView;
    public DesignHelper designHelper;
    public List<String> colorList;
    public View headerView;
    public FrameLayout canvasFrame;
    public RelativeLayout topBar;
    public ImageButton undoButton;
    public PreviewController previewController;
    public RelativeLayout bottomBar;
    public Animation hideAnimation;
    public View lastSelectedView;
    public DialogHelper dialogHelper;
    public View previousView;
    public TextView titleText;
    public View selectedView;
    public RadioGroup alignGroup;
    public ImageLoader imageLoader;
    public SeekBar opacitySeekBar;
    public EditorDialog editorDialog;
    public ScaleGestureDetector scaleDetector;
    public SeekBar shadowSeekBar;
    public ArrayList<View> addedViews;
    public ArrayList<AutofitTextRel> textViews;
    public RelativeLayout stickerLayout;
    public ImageButton redoButton;
    public TemplateLoader templateLoader;
    public RelativeLayout fontLayout;
    public FrameLayout fragmentFrame;
    public ImageButton deleteButton;
    public LinearLayout fontPanel;
    public PersonalizedButtonModel textBlock;
    public GridView fontGrid;
    public PrefsManager prefsManager;
    public LinearLayout textPanel;
    public TextView messageText;
    public LinearLayout stickerPanel;
    public StickerView currentSticker;
    public LinearLayout layerPanel;
    public RelativeLayout overlayLayout;
    public LinearLayout imagePanel;
    public Button mugButton;
    public RelativeLayout previewLayout;
    public AnimatorSet activeAnimator;
    public ImageView mugImage;
    public PopupWindow popupWindow;
    public LinearLayout actionPanel;
    public ViewHolder viewHolder;
    public LinearLayout settingsPanel;
    public RelativeLayout canvasLayout;
    public LinearLayout editPanel;
    public final String logTag;
    public String defaultUrl;
    public boolean isLocked;
    public ArrayList<String> collagePaths;
    public String[] designParts;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<StickerTextInfo> stickerTextInfos;
    public int stickerCount;
    public boolean isFirstRun;
    public boolean hasDefaultImage;
    public boolean imageLoaded;
    public boolean exportReady;
    public String currentItemCode;
    public boolean isModified;
    public SeekBar activeSeekBar;
    public int lastColorIndex;
    public final View[] toolViews;
    public boolean colorListenerReady;
    public String pendingPosterId;
    public long lastClickTime;
    public final ArrayList<StickerHolder> layerItems;
    public int backgroundColor;
    public final String screenKey;

    /**
     * Fields are preset here so the save path sees empty lists and strings rather than nulls.
     */
    public OCCoffeeMugActivity() {
        logTag = "OCCoffeeMugActivity";
        defaultUrl = "www.google.com";
        isLocked = false;
        ConfigBuilder configBuilder = new ConfigBuilder();
        configBuilder.primaryFlag = true;
        configBuilder.secondaryFlag = true;
        configBuilder.build();
        collagePaths = new ArrayList<String>();
        designParts = new String[0];
        stickerProperties = new ArrayList<StickerPropertyModel>();
        stickerTextInfos = new ArrayList<StickerTextInfo>();
        stickerCount = 0;
        isFirstRun = true;
        hasDefaultImage = false;
        imageLoaded = false;
        exportReady = false;
        currentItemCode = "";
        isModified = false;
        activeSeekBar = null;
        lastColorIndex = 0;
        Color.parseColor("#ffffff");
        // Eight tool view slots are reserved, and the array itself is final.
        toolViews = new View[8];
        colorListenerReady = true;
        pendingPosterId = null;
        lastClickTime = 0L;
        layerItems = new ArrayList<StickerHolder>();
        backgroundColor = R.color.bg;
        screenKey = "RNA1";
    }

    /**
     * Deletes only the direct entries of this poster's files subdirectory. The directory itself is
     * kept, and nothing happens when it does not exist.
     */
    public static void clearTempFiles(OCCoffeeMugActivity activity) {
        File fs = FileUtils.getFilesSubdir(activity, activity.textBlock.directoryName);
        if (fs.isDirectory()) {
            for (String name : fs.list()) {
                new File(fs, name).delete();
            }
        }
    }

    /**
     * Matches by reference, not equals, and returns the first holder for the given view, or null
     * when it is not in layerItems.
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
     * Moves every child whose border is visible, not just one, so several selected items move
     * together. Any direction other than "incrX", "decX", "incrY" or "decY" does nothing.
     */
    public static void nudgeSelected(OCCoffeeMugActivity activity, String direction) {
        int childCount = activity.stickerContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = activity.stickerContainer.getChildAt(i);
            // Text items and stickers report selection through different getters, so each type is
            // checked separately.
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
     * The chosen font is remembered even when no text is selected. The change is applied only to a
     * selected text whose border is showing.
     */
    public static void applyFont(OCCoffeeMugActivity activity, String font) {
        activity.currentFontName = font;
        View view = activity.selectedView;
        if (view != null && (view instanceof AutofitTextRel) && ((AutofitTextRel) view).getBorderVisibility()) {
            ((AutofitTextRel) activity.selectedView).setTextFont(font);
        }
        // fontHistory is static, so entries from every instance of this screen gather in one list.
        // That list is later stored as the poster's element ids.
        fontHistory.add(activity.getString(R.string.selected_font) + font);
    }

    /**
     * The same drawable instance is placed as the top compound drawable on both mug buttons.
     */
    public static void setMugIcon(OCCoffeeMugActivity activity) {
        Drawable drawable = DrawableUtils.getDrawable(activity, R.drawable.ic_action_new_mug);
        activity.mugButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
        activity.newMugButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawable, (Drawable) null, (Drawable) null);
    }

    /**
     * Collects the stickers and texts in the container into posterInfo. When save is true, it also
     * replaces the stored record and writes its sticker, collage and text rows. When save is
     * false, only the in-memory poster is updated.
     */
    public static void savePosterInfo(OCCoffeeMugActivity activity, String path, boolean save) {
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
            activity.posterInfo = AppController.getInstance().posterInfos.get(0);
        }
        activity.stickerProperties = new ArrayList<StickerPropertyModel>();
        activity.stickerTextInfos = new ArrayList<StickerTextInfo>();
        int childCount = activity.stickerContainer.getChildCount();
        // Stickers and texts share one layer numbering in drawing order.
        int layer = 0;
        // Children are visited in container order, so the layer numbers follow drawing order. Two
        // stickers and a text give layers 1, 2 and 3, whatever their type.
        for (int i = 0; i < childCount; i++) {
            View childAt = activity.stickerContainer.getChildAt(i);
            if (childAt instanceof StickerView) {
                layer++;
                StickerPropertyModel model = StickerModelFactory.fromView((StickerView) childAt);
                model.layer = String.valueOf(layer);
                activity.stickerProperties.add(model);
            } else if (childAt instanceof AutofitTextRel) {
                layer++;
                StickerTextInfo textInfo = ((AutofitTextRel) childAt).getTextInfo();
                // Text entries carry their layer in maxHeight, while stickers carry it in the
                // layer string.
                textInfo.maxHeight = layer;
                activity.stickerTextInfos.add(textInfo);
            }
        }
        // An empty capture clears the poster's list to null rather than keeping the previous one.
        // The same applies to texts below.
        if (activity.stickerProperties != null && activity.stickerProperties.size() > 0) {
            PosterInfo stickerPoster = activity.posterInfo;
            if (stickerPoster != null) {
                stickerPoster.stickers = activity.stickerProperties;
            }
        } else {
            PosterInfo stickerPoster = activity.posterInfo;
            if (stickerPoster != null) {
                stickerPoster.stickers = null;
            }
        }
        if (activity.stickerTextInfos != null && activity.stickerTextInfos.size() > 0) {
            activity.posterInfo.texts = activity.stickerTextInfos;
            Log.e(activity.logTag, " 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList " + activity.posterInfo.texts);
        } else {
            PosterInfo textPoster = activity.posterInfo;
            if (textPoster != null) {
                textPoster.texts = null;
                Log.e(activity.logTag, " 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList " + activity.posterInfo.texts);
            }
        }
        PosterInfo poster = activity.posterInfo;
        if (poster != null && activity.collageInfo != null && activity.collageInfo.imageIds != null && activity.collageInfo.imageIds.length > 0) {
            poster.collage = activity.collageInfo;
        }
        if (poster != null) {
            // The old record and its file are removed only on a real save, when a non-empty path
            // exists and the image is not the default. Without this, each save would leave the
            // previous row and file behind.
            if (poster.filePath != null && !poster.filePath.equals("") && !activity.hasDefaultImage && save) {
                LocalDatabase.getInstance().deleteRecord(activity.posterInfo.id, activity.posterInfo.filePath, "PRINT_POSTER_INFO");
                File file = new File(activity.posterInfo.filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // The default-image flag is cleared after the first pass, so later saves delete the
            // previous file.
            activity.hasDefaultImage = false;
            activity.posterInfo.type = 0;
            // A null path keeps the existing file path. That path is the key used to look up rowId
            // below.
            if (path != null) {
                activity.posterInfo.filePath = path;
            }
            // Every call gets a fresh random file name, even when nothing is saved.
            String posterId = PosterInfo.generateRandomHash();
            LogHelper.logValue(" poster_id ", posterId, activity.logTag);
            activity.posterInfo.fontPath = activity.textBlock.fontPath;
            activity.posterInfo.fileName = posterId;
            // These fields take the shared font history and collage path lists themselves, not
            // copies.
            activity.posterInfo.elementIds = fontHistory;
            activity.posterInfo.textIds = activity.collagePaths;
            if (save) {
                DebugLog3.logResult(" result ", LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", activity.posterInfo.fontPath, activity.posterInfo.filePath, String.valueOf(activity.posterInfo.color), activity.posterInfo.label, activity.posterInfo.fileName, activity.posterInfo.type, activity.posterInfo.getStickerSummary(), activity.posterInfo.getTextSummary(), activity.posterInfo.primaryDetail, activity.posterInfo.secondaryDetail, activity.posterInfo.tertiaryDetail), activity.logTag);
                activity.prefsManager.putBoolean(activity.textBlock.fontPath, false);
            }
            // The row id is looked up by file path after the insert. Collage, sticker and text
            // rows are written only when this lookup finds a row.
            String rowId = LocalDatabase.getInstance().getPosterAiByName(activity.posterInfo.filePath, "PRINT_POSTER_INFO");
            if (activity.posterInfo.collage != null && rowId != null && save) {
                CollageInfoModel collage = activity.posterInfo.collage;
                DebugLog3.logResult(" result1 ", LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", rowId, collage.encodeImageIds(), collage.encodePaths(), collage.layoutIndex, collage.borderWidth, collage.cornerRadius, collage.borderColor, collage.backgroundColor, collage.backgroundPath, collage.patternPath, collage.ratioIndex, collage.describe("OCCoffeeMugActivity"), collage.encode(collage.scales), collage.encode(collage.translationsX), collage.encode(collage.translationsY), collage.encode(collage.rotations)), activity.logTag);
            }
            ArrayList<StickerPropertyModel> stickerList = activity.posterInfo.stickers;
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
                for (StickerPropertyModel stickerPropertyModel : activity.posterInfo.stickers) {
                    // The separator is added only once the builder already holds text, so the
                    // first value has no leading "&&".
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
                        sb3.append(stickerPropertyModel.opacity);
                    } else {
                        sb3.append(stickerPropertyModel.opacity);
                    }
                    if (!sb4.toString().equals("")) {
                        sb4.append("&&");
                        sb4.append(stickerPropertyModel.posX);
                    } else {
                        sb4.append(String.valueOf(stickerPropertyModel.posX));
                    }
                    if (!sb5.toString().equals("")) {
                        sb5.append("&&");
                        sb5.append(stickerPropertyModel.posY);
                    } else {
                        sb5.append(String.valueOf(stickerPropertyModel.posY));
                    }
                    if (!sb6.toString().equals("")) {
                        sb6.append("&&");
                        sb6.append(stickerPropertyModel.assetsFontPath);
                    } else {
                        sb6.append(stickerPropertyModel.assetsFontPath);
                    }
                    if (!sb9.toString().equals("")) {
                        sb9.append("&&");
                        sb9.append(stickerPropertyModel.text);
                    } else {
                        sb9.append(stickerPropertyModel.text);
                    }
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
                    if (!sb11.toString().equals("")) {
                        sb11.append("&&");
                        sb11.append(stickerPropertyModel.layer);
                    } else {
                        sb11.append(String.valueOf(stickerPropertyModel.layer));
                    }
                    if (!sb12.toString().equals("")) {
                        sb12.append("&&");
                        sb12.append(stickerPropertyModel.color);
                    } else {
                        sb12.append(String.valueOf(stickerPropertyModel.color));
                    }
                    Log.e(activity.logTag, " string_uri " + sb + " size " + sb8 + " gravity " + sb7 + " object_type " + sb10 + " text " + sb9 + " assets_font_path " + sb6 + " ");
                }
                // Columns are passed in the order updateSticker expects, which differs from the
                // order they were built in. The two null arguments are columns this screen does
                // not fill.
                DebugLog3.logResult(" result1 ", LocalDatabase.getInstance().updateSticker("PRINT_POSTER_INFO", rowId, sb.toString(), sb2.toString(), sb3.toString(), sb10.toString(), sb9.toString(), sb6.toString(), sb8.toString(), sb5.toString(), sb4.toString(), sb7.toString(), null, null, sb11.toString(), sb12.toString()), activity.logTag);
            }
            ArrayList<StickerTextInfo> textList = activity.posterInfo.texts;
            if (textList != null && textList.size() > 0 && rowId != null && save) {
                // Text rows are keyed by rowId plus 3000. A row id of "12" gives 3012.
                ParsedIntApplier.apply(rowId, 3000, LocalDatabase.getInstance());
                for (StickerTextInfo stickerTextInfo : activity.posterInfo.texts) {
                    // rowId must be a decimal integer string, or parseInt throws a
                    // NumberFormatException. The same offset value is written to every text of
                    // this poster.
                    stickerTextInfo.angle = Integer.parseInt(rowId) + 3000;
                    LocalDatabase.getInstance().insertStickerText(stickerTextInfo);
                }
            }
        }
        // The confirmation toast is shown only for an actual save.
        if (save) {
            Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * removeBackground runs first, so the plain color set after it is what remains visible.
     */
    public void applyBackgroundColor(int color) {
        removeBackground();
        findViewById(R.id.lyMainBackground).setBackgroundColor(color);
        // From here on, backgroundColor holds a color value. Before this, it holds the resource id
        // set in the constructor.
        backgroundColor = color;
        // posterInfo must be non-null when this is called.
        posterInfo.color = color;
        colorChanged = true;
        setWaitScreen(false);
        setOptionsButtonVisible(true);
    }

}
