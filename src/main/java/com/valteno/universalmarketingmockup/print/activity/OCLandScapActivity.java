/*
 * Runs a landscape design editor for a printed product: the user lays a background (photo, preset
 * or colour), picture stickers and text stickers over a product mockup, styles them, saves the
 * design as a poster record with image files, and opens a preview. onCreate binds views, often
 * giving one view several field names, and starts loading the mockup; PosterImageCallback records
 * the mockup size, and GlobalLayoutListener then sizes the print area and, once, calls
 * restoreSavedPoster, which rebuilds saved layers through AddStickersThread. Pickers and editors
 * report back through onActivityResult request codes, and the colour tools route a chosen colour
 * by colorTargetMode. Saving captures the frame and poster views, drawing them on the UI thread,
 * and savePosterInfo writes the layers to LocalDatabase. The design lives in slot 0 of
 * AppController.posterInfos, and selectedView, stickerViews, textViews and the static fontNames
 * are shared by most handlers.
 */
package com.valteno.universalmarketingmockup.print.activity;

import com.google.gson.GsonBuilder;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.LandscapeClickListener;
import unnamed.NudgeClickListener;
import unnamed.ImageTransform;
import unnamed.FileUtils;
import unnamed.RotateGestureDetector;
import unnamed.Product;
import unnamed.MoveGestureDetector;
import unnamed.LocalDatabase;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment2;
import unnamed.BitmapCallback;
import unnamed.PrefsManager;
import unnamed.LayerListFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.StickerHolder;
import unnamed.DrawableUtils;
import unnamed.LogHelper;
import unnamed.StickerModelFactory;
import unnamed.ParsedIntApplier;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import com.valteno.universalmarketingmockup.R;
import unnamed.ActionCallback;
import unnamed.ConfirmDialog;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import java.lang.reflect.Type;
import unnamed.DesignLoader;
import unnamed.FontSelectionListener;
import unnamed.LoadCallback;
import unnamed.PosterSizeCallback;
import unnamed.StickerLayoutUtils;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.valteno.universalmarketingmockup.print.views.TextViewSecondaryNoResize;
import java.io.IOException;
import unnamed.DialogClickListener;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import unnamed.BitmapUtils;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import java.util.Objects;
import unnamed.BundleUtil;
import unnamed.FontPickerFragment;
import unnamed.InstructionsFragment;
import android.os.SystemClock;
import java.util.Collection;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.TextUtil;
import unnamed.AppUtils;
import android.database.Cursor;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import unnamed.JoystickTouchListener;
import unnamed.MoveLeftAction;
import unnamed.ColorModel;
import unnamed.MoveRightAction;
import unnamed.ContextColors;
import unnamed.JoystickView;
import unnamed.ColorSelectListener;
import unnamed.MoveUpAction;
import unnamed.RepeatTouchListener;
import unnamed.MoveDownAction;
import unnamed.FontItemClickListener;
import unnamed.ColorChangeListener;
import unnamed.ResetClickListener;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.ListView;
import unnamed.PreferencesProvider;
import unnamed.ResourceReleaser;
import unnamed.StringUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import java.util.Collections;
import unnamed.BitmapLoader;
import unnamed.ImageLoadingListener;
import unnamed.AspectCalculator;
import unnamed.DebugLog;
import unnamed.LoadFailReason;
import unnamed.AppConfig;
import unnamed.StringBuilderFactory;
import android.graphics.Canvas;
import java.util.Arrays;
import unnamed.ImageLoadCallback2;
import unnamed.ViewInflater;

/**
 * Landscape editor activity.
 */
public class OCLandScapActivity   extends CollageBaseActivity
		implements
		View.OnClickListener,
		View.OnTouchListener,
		AutofitTextRel.TouchEventListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Handles taps in the sticker popup list built by createStickerPopup. Each row's item is a
	 * StickerView; in deleteMode a tap resets that sticker's transform and closes
	 * stickerPopupWindow, otherwise it flips the sticker between locked and editable.
	 */
	public class StickerItemClickListener implements AdapterView.OnItemClickListener {
		public final boolean deleteMode;

		public StickerItemClickListener(boolean deleteMode) {
			this.deleteMode = deleteMode;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View listItemView, int position, long id) {
			// A 10 ms fade-in gives the tapped row brief feedback before the action runs.
			Animation animation = AnimationUtils.loadAnimation(listItemView.getContext(), android.R.anim.fade_in);animation.setDuration(10);listItemView.startAnimation(animation);
			// The adapter holds the sticker views themselves, so the item at the tapped position
			// is the sticker to act on.
			StickerView clickedSticker = (StickerView) parent.getAdapter().getItem(position);
			if (deleteMode) {
				clickedSticker.resetTransform();
				stickerPopupWindow.dismiss();
			} else {
				// Each tap flips the state: a locked sticker is unlocked and put in edit mode, an
				// unlocked one is locked and taken out of edit mode.
				if (clickedSticker.locked) {
					clickedSticker.setInEdit(true);
					clickedSticker.setLocked(false);
				} else {
					clickedSticker.setInEdit(false);
					clickedSticker.setLocked(true);
				}
				ArrayAdapter<View> adapter = stickerAdapter;
				// The rows are redrawn only when stickerAdapter has been set; with a null adapter
				// the list keeps its old look.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
    
        public boolean delete;
    }

	/**
	 * Plain holder for a row's image and text views; it has no behaviour of its own.
	 */
	public static class ViewHolder {
		public ImageView thumbnail;
		public TextView label;

		public ViewHolder() {}
    
        public ImageView image;
        public TextView text;
    }

	/**
	 * Turns a rotation gesture into the background picture's rotation by subtracting each delta
	 * from imageTransform.rotation. Without a background picture it returns false, so the gesture
	 * event is reported as not handled.
	 */
	public class RotateListener extends RotateGestureDetector.RotateGestureListener {
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			Log.e(logTag, "onRotate Move 30");
			ImageTransform transform = imageTransform;
			if (transform == null) {
				return false;
			}
			// Subtracting the delta means a gesture delta of 5 turns a rotation of 30 into 25.
			transform.rotation -= detector.getRotationDelta();
			return true;
		}
	}

	/**
	 * Scales the background picture by each gesture's factor and keeps the result between 0.1 and
	 * 10.
	 */
	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (imageTransform == null) {
				return false;
			}
			Log.e(logTag, "onScale Move 15");
			imageTransform.scale = detector.getScaleFactor() * imageTransform.scale;
			// Clamp example: scale 8 with factor 1.5 gives 12, stored as 10; scale 0.2 with factor
			// 0.25 gives 0.05, stored as 0.1.
			imageTransform.scale = Math.max(0.1F, Math.min(imageTransform.scale, 10.0F));
			return true;
		}
	}

	/**
	 * Dismisses the pinch-zoom hint on the first touch: the hint is hidden and this listener
	 * removed from it, so later touches never reach this code.
	 */
	public class PinchZoomTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			Log.e(logTag, "onTouch Move 14");
			findViewById(com.valteno.universalmarketingmockup.R.id.lyPinchZoom).setVisibility(View.GONE);
			findViewById(com.valteno.universalmarketingmockup.R.id.lyPinchZoom).setOnTouchListener(null);
			// Returning false leaves the touch unconsumed by this listener.
			return false;
		}
    }

	/**
	 * Names of artwork used in the design. It is static, so every instance shares it; onCreate
	 * replaces it with a new list, savePosterInfo stores it as posterInfo.elementIds,
	 * setSelectedFont and the preset results append to it, and resetCollage clears it.
	 */
	public static ArrayList<String> fontNames = new ArrayList<>();
    /**
     * Set when BackgroundImageLoadListener puts a loaded picture on the background view.
     */
    public boolean backgroundSet;
    public int bgAlpha;
    /**
     * Last value of the text background alpha bar for a bordered text; while it is 0, opening the
     * text background tool sets it to 50 and applies the current colour.
     */
    public int bgAlphaProgress;
    public String bgColorCode;
    public String bgDrawable;
    /**
     * Set when a colour or a saved colour is painted on the background view.
     */
    public boolean bgSet;
    public ImageButton clearCollageButton;
    public View collageActionsLayout;
    public boolean collageCleared;
    /**
     * Read by captureCollage and captureCollageAsync: when it is false and there is no background,
     * picture sticker or text, they hand back null without capturing anything.
     */
    public boolean collageEdited;
    public View collageLayout;
    /**
     * Picture paths by key; saveAndPreview copies each value that is not already in selectedFiles
     * into it.
     */
    public SparseArray<String> collagePaths;
    public View collageToolsLayout;
    /**
     * resetCollage removes the element at index 0.
     */
    public ArrayList<View> collageViews;
    public View editControlsView;
    public View emptyCollageLayout;
    public View emptyStateView;
    public boolean finishing;
    /**
     * True from setBackgroundImageToPoster until removeBackground; saveCollage and both capture
     * methods count it as content.
     */
    public boolean hasBackground;
    /**
     * Print area size handed to each new StickerView through setWidthHeightOfHolderLay;
     * GlobalLayoutListener sets both from posterWidth and posterHeight, so they stay 0 until the
     * first layout pass.
     */
    public int holderWidth;
    public int holderHeight;
    public View imageControlsView;
    /**
     * The up/down button of the text panel resets this to initialPanelState.
     */
    public int panelState;
    public int initialPanelState;
    /**
     * True while saveCollage is capturing; the capture callback clears it, and finishSave clears
     * it again.
     */
    public boolean isSaving;
    /**
     * showTextOptions shows doneLayout when this differs from selectedItem.
     */
    public View lastSelectedView;
    /**
     * Last view passed to selectView.
     */
    public View selectedItem;
    /**
     * Margins of the print area inside canvasLayout, set by GlobalLayoutListener per product type
     * and handed to applyPosterBounds when the collage is re-placed.
     */
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    public View optionsPanel;
    public View overlayPanel;
    /**
     * Style values copied from each text restored by AddStickersRunnable; after a restore they
     * hold the last text's values, and posterCount counts the restored texts.
     */
    public int posterAlpha;
    public int posterColor;
    public int posterCount;
    public String posterFontId;
    public String posterLabel;
    public int posterOpacity;
    public int posterPaddingX;
    public int posterPaddingY;
    public float posterScale;
    /**
     * Reset to false at the start of every onActivityResult.
     */
    public boolean posterChanged;
    /**
     * Print area size in pixels from GlobalLayoutListener; both must be above 0 before that
     * listener runs restoreSavedPoster.
     */
    public int posterWidth;
    public int posterHeight;
    /**
     * Rotation of the text last chosen in selectView.
     */
    public float rotation;
    public String selectedFontName;
    public int shadowColor;
    public int shadowProgress;
    /**
     * Cleared by GlobalLayoutListener when it runs restoreSavedPoster.
     */
    public boolean sizePending;
    /**
     * Bitmap decoded from a path returned by the image editor, kept until the next decode.
     */
    public Bitmap tempBitmap;
    /**
     * Style for the next new text: showAddText sends these to TextActivity, and the constructor,
     * selectView and the text result update them.
     */
    public int textAlpha;
    public int textColor;
    public String textFontName;
    public float textRotation;
    public int textShadowColor;
    public int textShadowProgress;
    /**
     * Same view as bottomBar, the colour picker holder; selectView hides it when a text is chosen.
     */
    public View titleView;
    /**
     * Same colour picker holder; the sticker callbacks hide it when a picture sticker is tapped or
     * released.
     */
    public View toolbarView;
	/**
	 * Popup built by createStickerPopup for the locked-stickers button; StickerItemClickListener
	 * dismisses it in delete mode.
	 */
	public PopupWindow stickerPopupWindow;
	/**
	 * Set in onCreate to the rotate button holder; the rotate option button toggles it.
	 */
	public LinearLayout colorOptionsLayout;
	public ViewHolder viewHolder;
	/**
	 * Set in onCreate to the zoom button holder; the zoom option button toggles it.
	 */
	public LinearLayout fontOptionsLayout;
	public RelativeLayout posterLayout;
	public LinearLayout noInternetLayout;
	public LinearLayout colorPaletteLayout;
	public ImageButton blinkButton;
	public LinearLayout colorPatternHolder;
	public SeekBar opacitySeekBar;
	public RelativeLayout bottomBar;
	public FrameLayout doneLayout;
	public RelativeLayout bottomBar2;
	public ImageButton expandButton;
	public LinearLayout backgroundLayout;
	public HorizontalScrollView toolScrollView;
	public double ratioX;
	public Button paletteButton;
	public double ratioY;
	public Button alignTopButton;
	public ArrayAdapter<View> stickerAdapter;
	public Button alignLeftButton;
	/**
	 * Product type code. It chooses the mockup image source, the product icons, the print-area
	 * layout and the preview link; onCreate reads it from the model's pointers and
	 * GlobalLayoutListener may replace it from productTypes.
	 */
	public int productType;
	public Button flipButton;
	public RelativeLayout creationLayout;
	public Button opacityButton;
	public Button alignRightButton;
	public LinearLayout backgroundLayout2;
	public LinearLayout shadowLayout;
	public AppCompatImageView posterImage;
	public EditText colorCodeEditText;
	/**
	 * Position, scale, rotation, alpha and matrix of the background picture; null when there is
	 * none. The gesture listeners change its values and onTouch rebuilds the matrix from them.
	 */
	public ImageTransform imageTransform;
	public AppCompatImageView closeImage;
	public RelativeLayout overlayRelative;
	public LinearLayout colorLayout;
	public LinearLayout colorLayout2;
	public Animation fadeAnimation;
	public ImageView previewImage;
	public LinearLayout moveButtonHolder;
	public View bottomView;
	public RecyclerView colorRecyclerView;
	public View dividerView;
	/**
	 * marginTop plus marginBottom from GlobalLayoutListener; restored stickers get it as their
	 * vertical screen padding.
	 */
	public int screenPaddingY;
	public ImageView dummyImage;
	public View actionTextButton;
	/**
	 * marginLeft plus marginRight from GlobalLayoutListener.
	 */
	public int horizontalSpace;
	public RelativeLayout textOptionsLayout;
	public Button secondaryIconButton;
	public ColorPickerView colorPicker;
	public View imagesActionView;
	/**
	 * Last chosen colour. applyBackgroundColor shows it in the picker, and the hex entry keeps it
	 * when the typed code cannot be parsed.
	 */
	public int selectedColor;
	public View anchorView;
	public TextView headerText;
	/**
	 * Where a chosen colour goes: -2 text, -3 text background, -4 text shadow, -5 poster
	 * background, -6 collage pattern, as the COLOR_TARGET constants name them. Any other value
	 * only updates the picker display.
	 */
	public int colorTargetMode;
	public RelativeLayout bottomRelative;
	public RadioGroup alignGroup;
	/**
	 * Adapter of colorRecyclerView; it reads colorItems, which the colour tabs clear and refill in
	 * place.
	 */
	public ColorPickerAdapter colorAdapter;
	public RelativeLayout hintLayout;
	public SeekBar bgAlphaSeekBar;
	public List<String> colorCodes;
	public View colorSwatchView;
	public View textActionView;
	public SeekBar textAlphaSeekBar;
	/**
	 * Chosen product, or null before one is chosen. Its presence decides the mockup URL, whether
	 * the back button shows, and whether the done button previews or opens product selection.
	 */
	public Product canvasView;
	/**
	 * Text stickers in the order they were added; onDelete removes from it, and the clear-all
	 * button hides when it and stickerViews are both empty.
	 */
	public ArrayList<AutofitTextRel> textViews;
	/**
	 * The sticker or text that edit controls act on. Handlers test its type with instanceof before
	 * casting, and text edits also need its border visible.
	 */
	public View selectedView;
	public MoveGestureDetector moveDetector;
	public ImageView previewImageView;
	public RotateGestureDetector rotateDetector;
	public ImageButton deleteButton;
	public FontPickerFragment2 fontPickerFragment;
	public ScaleGestureDetector scaleDetector;
	/**
	 * Layer order number to saved model, built by restoreSavedPoster and handed to
	 * AddStickersThread.
	 */
	public HashMap<Integer, Object> colorMap;
	/**
	 * Picture stickers; the layer top and bottom buttons keep index 0 as the bottom one and the
	 * last index as the top one.
	 */
	public ArrayList<View> stickerViews;
	public LayerListFragment editorFragment;
	public FrameLayout fragmentContainer;
	public ImageButton backButton;
	public ImageButton clearAllButton;
	public Animation bounceAnimation;
	public RelativeLayout editToolsLayout;
	public LinearLayout editLayout;
	public RelativeLayout stickerContainer;
	public FontListAdapter fontAdapter;
	public FrameLayout stickerFrame;
	public ImageButton menuButton;
	public LinearLayout hexEditHolder;
	/**
	 * Product button model from the launching intent. Most setup and save code reads its fields
	 * without a null check, so the activity expects this extra.
	 */
	public PersonalizedButtonModel personalizedButtonModel;
	public GridView fontGridView;
	/**
	 * Same PrefsManager instance as prefsManager, assigned in onCreate.
	 */
	public PrefsManager posterService;
	public LinearLayout actionsOpacityLayout;
	public TextView optionTitle;
	public LinearLayout actionTextLayout;
	/**
	 * Picture sticker last tapped for layer actions, released, or past its zoom threshold; the
	 * layer top and bottom buttons move it.
	 */
	public StickerView activeSticker;
	public LinearLayout colorPickerLayout;
	public RelativeLayout colorPickerHolder;
	public LinearLayout colorPreviewLayout;
	public Button primaryIconButton;
	public RelativeLayout hintLayout2;
	/**
	 * Blink loop for the resize hint button, built once by onZoomThreshold and cancelled in
	 * onDestroy.
	 */
	public AnimatorSet animatorSet;
	public ImageView dummyImageView;
	/**
	 * Parts of the model's designKey split on '#'. It starts empty, so the two-part check after
	 * layout is false unless onCreate split a key.
	 */
	public String[] designParts = new String[0];
	public final String logTag;
	/**
	 * Set before resetCollage when a new design starts; the next savePosterInfo then skips
	 * deleting a stored record and file, and clears the flag.
	 */
	public boolean pendingReset;
	public String homeUrl;
	/**
	 * Lets onPostResume show divider2 only on the first resume without a tutorial.
	 */
	public boolean isEditing;
	/**
	 * Paths and URIs of user pictures in the design, kept without duplicates; savePosterInfo
	 * stores the list as posterInfo.textIds.
	 */
	public ArrayList<String> selectedFiles;
	/**
	 * GlobalLayoutListener re-places the collage only when this and isFlipped are both true, then
	 * clears both. PosterImageCallback sets this one; isFlipped is set when a newly chosen product
	 * has a different serial.
	 */
	public boolean imageLoaded;
	public boolean isFlipped;
	/**
	 * Serial of the last product chosen in the product screen.
	 */
	public String lastSearch;
	/**
	 * One-shot gate: GlobalLayoutListener runs restoreSavedPoster only on the first pass with a
	 * non-zero print area, then clears it.
	 */
	public boolean isVisible;
	public int stickerCount;
	/**
	 * True while TextActivity edits an existing text; the text result then updates selectedView
	 * instead of adding a new text.
	 */
	public boolean editingText;
	public SeekBar textAlphaSeekBar2;
	public int currentIndex;
	/**
	 * The eight text tool buttons, filled in onCreate; highlightButton marks one of them.
	 */
	public final View[] colorButtons;
	/**
	 * Guard for the picker's change listener: applyBackgroundColor lowers it before setting the
	 * picker colour, and the listener then skips one change and raises it again.
	 */
	public boolean colorPickReady;
	/**
	 * Snapshots rebuilt by savePosterInfo from the sticker container on every call.
	 */
	public ArrayList<StickerPropertyModel> stickerModels;
	public ArrayList<StickerTextInfo> textInfos;
	/**
	 * URI of the last gallery picture taken for a sticker; it is appended to the sticker key when
	 * the editor's result becomes a sticker.
	 */
	public String lastPosterId;
	/**
	 * Time of the last accepted done tap, from SystemClock.elapsedRealtime.
	 */
	public long lastClickTime;
	/**
	 * Links from picture stickers to their text entries, added by onEditClicked and searched by
	 * findTextLayer.
	 */
	public final ArrayList<StickerHolder> collageItems;
	/**
	 * Starts as the resource id R.color.bg; later holds the poster colour, a text's background
	 * colour or a restored text's type value.
	 */
	public int bgColor;
	public final String screenTag;

	/**
	 * Sets field defaults only; views and lists that need the layout are created in onCreate.
	 */
	public OCLandScapActivity() {
		logTag = "OCLandScapActivity";
		// TAG and packageTag share the activity's log tag.
		TAG = packageTag = logTag;
		pendingReset = false;
		homeUrl = "www.google.com";
		isEditing = false;
		GsonBuilder configBuilder = new GsonBuilder();
		configBuilder.serializeNulls();
		configBuilder.enableComplexMapKeySerialization();
		configBuilder.create();
		selectedFiles = new ArrayList<>();
		imageLoaded = false;
		isFlipped = false;
		lastSearch = "";
		isVisible = true;
		stickerCount = 0;
		editingText = false;
		textAlphaSeekBar2 = null;
		currentIndex = 0;
		Color.parseColor("#ffffff");
		// A first text opens with the colour and opacity the text result falls back to.
		textColor = Color.parseColor("#4149b6");
		textAlpha = 100;
		// Eight slots, matching the eight text tool buttons onCreate assigns.
		colorButtons = new View[8];
		colorPickReady = true;
		stickerModels = new ArrayList<>();
		textInfos = new ArrayList<>();
		lastPosterId = null;
		lastClickTime = 0L;
		collageItems = new ArrayList<>();
		bgColor = com.valteno.universalmarketingmockup.R.color.bg;
		screenTag = "RNA1";
	}

	/**
	 * Deletes each file directly inside the product's folder under the app files directory, named
	 * by personalizedButtonModel.folderName. It goes one level deep only; a subfolder that still
	 * holds files stays, as File.delete does not remove a non-empty directory. Runs before a new
	 * design replaces the current one.
	 */
	public static void clearTempFiles(OCLandScapActivity context) {
		File tempDir = FileUtils.getFilesSubdir(context, context.personalizedButtonModel.folderName);
		if (tempDir.isDirectory()) {
			String[] children = tempDir.list();
			for (String filename : children) {
				new File(tempDir, filename).delete();
			}
		}
	}

	/**
	 * Returns the first StickerHolder whose stickerView is the given sticker, compared by
	 * identity, or null when no holder links to it.
	 */
	public static StickerHolder findTextLayer(OCLandScapActivity activity, StickerView tv) {
		Log.e(activity.logTag, " findTextAdded Move 66");
        for (StickerHolder layer : activity.collageItems) {
            if (layer.stickerView == tv) {
                return layer;
            }
        }
		return null;
	}

	/**
	 * Moves every bordered text and every bordered resizable sticker in the container one step.
	 * The direction string selects the step: incrX right, decX left, incrY down, decY up; any
	 * other string moves nothing.
	 */
	public static void nudgeSelectedItems(OCLandScapActivity activity, String path) {
		int count = activity.stickerContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = activity.stickerContainer.getChildAt(i);
			// Several items can be bordered at once, and each of them takes the same step.
			if (v instanceof AutofitTextRel && ((AutofitTextRel) v).getBorderVisibility()) {
				if (path.equals("incrX")) {
					((AutofitTextRel) v).moveRight();
				}
				if (path.equals("decX")) {
					((AutofitTextRel) v).moveLeft();
				}
				if (path.equals("incrY")) {
					((AutofitTextRel) v).moveDown();
				}
				if (path.equals("decY")) {
					((AutofitTextRel) v).moveUp();
				}
			}
			if (v instanceof ResizableStickerView && ((ResizableStickerView) v).getBorderVisbilty()) {
				if (path.equals("incrX")) {
					((ResizableStickerView) v).moveRight();
				}
				if (path.equals("decX")) {
					((ResizableStickerView) v).moveLeft();
				}
				if (path.equals("incrY")) {
					((ResizableStickerView) v).moveDown();
				}
				if (path.equals("decY")) {
					((ResizableStickerView) v).moveUp();
				}
			}
		}
	}

	/**
	 * Records the font as selectedFontName and applies it to the selected text only while its
	 * border is visible. Every call also appends the selected_font string followed by the font
	 * name to fontNames, so picking the same font twice adds two entries.
	 */
	public static void setSelectedFont(OCLandScapActivity context, String path) {
		context.selectedFontName = path;
		if (context.selectedView != null && context.selectedView instanceof AutofitTextRel) {
			if (((AutofitTextRel) context.selectedView).getBorderVisibility()) {
				((AutofitTextRel) context.selectedView).setTextFont(path);
			}
		}
		fontNames.add(context.getString(com.valteno.universalmarketingmockup.R.string.selected_font) + path);
	}

	/**
	 * Snapshots the container's layers into posterInfo and, when save is true, writes them to
	 * LocalDatabase. Stickers and texts share one 1-based order count taken from child position:
	 * children sticker, text, sticker give sticker orders "1" and "3" and the text maxHeight 2.
	 * Saving deletes the previous record and file, inserts a new poster row, then adds collage,
	 * sticker and text data keyed on the stored record; with save false only posterInfo and the
	 * in-memory lists change.
	 */
	public static void savePosterInfo(OCLandScapActivity context, String v, boolean save) {
		// Works on the shared poster in slot 0 when it exists, so the activity's posterInfo and
		// the shared one are the same object.
		if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
			context.posterInfo = AppController.getInstance().posterInfos.get(0);
		}
		// Fresh lists on each call; the lists a previous call put into posterInfo are left as they
		// were.
		context.stickerModels = new ArrayList<>();
		context.textInfos = new ArrayList<>();
		int viewCount = context.stickerContainer.getChildCount();
		int index = 0;
		// Child index order is the drawing order, bottom first, so the order numbers record the
		// stacking.
		for (int i = 0; i < viewCount; i++) {
			View view = context.stickerContainer.getChildAt(i);
			if ((view instanceof StickerView)) {
				index++;
				StickerPropertyModel m = StickerModelFactory.createPropertyModel((StickerView) view);
				m.order = String.valueOf(index);
				context.stickerModels.add(m);
			} else if ((view instanceof AutofitTextRel)) {
				index++;
				StickerTextInfo info = ((AutofitTextRel) view).getTextInfo();
				// Texts keep their order number in maxHeight; restoreSavedPoster reads it back
				// from there as the layer key.
				info.maxHeight = index;
				context.textInfos.add(info);
			}
		}
		// An empty snapshot is stored as null rather than an empty list, so readers test for null
		// as well as size.
		if (context.stickerModels != null && context.stickerModels.size() > 0) {
			if (context.posterInfo != null) {
				context.posterInfo.propertyModels = context.stickerModels;
			}
		} else {
			if (context.posterInfo != null) {
				context.posterInfo.propertyModels = null;
			}
		}
		if (context.textInfos != null && context.textInfos.size() > 0) {
			context.posterInfo.textInfos = context.textInfos;
			Log.e(context.logTag, " 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList " + context.posterInfo.textInfos);
		} else {
			if (context.posterInfo != null) {
				context.posterInfo.textInfos = null;
				Log.e(context.logTag, " 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList " + context.posterInfo.textInfos);
			}
		}

		// The collage is attached only when it has at least one image id.
		if (context.posterInfo != null && context.collageInfo != null) {
			if (context.collageInfo.imageIds != null && context.collageInfo.imageIds.length > 0) {
				context.posterInfo.collage = context.collageInfo;
			}
		}

		if (context.posterInfo != null) {
			// The stored record and file of the design go only when saving, a path exists and no
			// new design is pending.
			if (context.posterInfo.filePath != null && !context.posterInfo.filePath.equals("") && !context.pendingReset && save) {
				LocalDatabase.getInstance().deleteDesign(context.posterInfo.label, context.posterInfo.filePath, "PRINT_POSTER_INFO");
				File toEdit = new File(context.posterInfo.filePath);
				if (toEdit.exists()) {
					toEdit.delete();
				}
			}
			// The pending flag is spent on every call, saving or not.
			context.pendingReset = false;
			context.posterInfo.type = 0;
			// A null path keeps the current filePath; saveAndPreview relies on this in its second
			// call.
			if (v != null) {
				context.posterInfo.filePath = v;
			}
			// Each call picks a new random file name, and each save inserts a new row under it.
			String poster_id = PosterInfo.generateRandomHash();
			LogHelper.log(" poster_id ", poster_id, context.logTag);
			context.posterInfo.fontPath = context.personalizedButtonModel.id;
			context.posterInfo.fileName = poster_id;
			// These assign the live lists, not copies, so later changes to fontNames or
			// selectedFiles show in posterInfo.
			context.posterInfo.elementIds = fontNames;
			context.posterInfo.textIds = context.selectedFiles;
			// After the insert the product's prefs flag is set false; starting a new design sets
			// it true again.
			if (save) {
				DebugLog.logError(" result ", LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", context.posterInfo.fontPath, context.posterInfo.filePath, String.valueOf(context.posterInfo.color), context.posterInfo.fontName, context.posterInfo.fileName, context.posterInfo.type, context.posterInfo.getTextIds(), context.posterInfo.getElementIds(), context.posterInfo.backgroundPath, context.posterInfo.thumbnailPath, context.posterInfo.version), context.logTag);
				context.posterService.setFlag(context.personalizedButtonModel.id, false);
			}

			// Reads back the stored record for filePath; every later update needs this result, and
			// the text rows parse it as an int, so a null result skips them all.
			String result = LocalDatabase.getInstance().getPosterAiByName(context.posterInfo.filePath, "PRINT_POSTER_INFO");

			if (context.posterInfo.collage != null && result != null && save) {
				DebugLog.logError(" result1 ", LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", result, context.posterInfo.collage.getImageIds(), context.posterInfo.collage.getImageOrientation(), context.posterInfo.collage.collageMode, context.posterInfo.collage.captureRatio, context.posterInfo.collage.angle, context.posterInfo.collage.state, context.posterInfo.collage.index, context.posterInfo.collage.key, context.posterInfo.collage.label, context.posterInfo.collage.count, context.posterInfo.collage.getImageMatrix("OCLandScapActivity"), context.posterInfo.collage.toSparseString(context.posterInfo.collage.layerSparseArray), context.posterInfo.collage.toSparseString(context.posterInfo.collage.materialSparseArray), context.posterInfo.collage.toSparseString(context.posterInfo.collage.borderSparseArray), context.posterInfo.collage.toSparseString(context.posterInfo.collage.textureSparseArray)), context.logTag);
			}

			// Sticker properties are stored as parallel strings, one per property, with entries
			// joined by "&&" in the same order as posterInfo.propertyModels. Entry k of every string
			// belongs to the same sticker, so the order of the appends below must stay the same
			// across all properties.
			if (context.posterInfo.propertyModels != null && context.posterInfo.propertyModels.size() > 0 && result != null && save) {
				StringBuilder stickerUri = new StringBuilder();
				StringBuilder stickerFontName = new StringBuilder();
				StringBuilder stickerColorV = new StringBuilder();
				StringBuilder stickerPosX = new StringBuilder();
				StringBuilder stickerPosY = new StringBuilder();
				StringBuilder stickerFontPath = new StringBuilder();
				StringBuilder stickerGravity = new StringBuilder();
				StringBuilder stickerSize = new StringBuilder();
				StringBuilder stickerText = new StringBuilder();
				StringBuilder stickerType = new StringBuilder();
				StringBuilder stickerLayer = new StringBuilder();
				StringBuilder stickerAngle = new StringBuilder();
				// For two stickers with uri "a" and "b", stickerUri ends as "a&&b"; each other
				// builder grows the same way, one entry per sticker.
				for (StickerPropertyModel stickerModel : context.posterInfo.propertyModels) {
					if (!stickerUri.toString().equals("")) {
						stickerUri.append("&&");
						stickerUri.append(stickerModel.uri);
					} else {
						stickerUri.append(stickerModel.uri);
					}
					if (!stickerFontName.toString().equals("")) {
						stickerFontName.append("&&");
						stickerFontName.append(stickerModel.fontName);
					} else {
						stickerFontName.append(stickerModel.fontName);
					}
					// stickerColorV collects each model's matrix value.
					if (!stickerColorV.toString().equals("")) {
						stickerColorV.append("&&");
						stickerColorV.append(stickerModel.matrix);
					} else {
						stickerColorV.append(stickerModel.matrix);
					}
					// stickerPosX collects strokeColor values, not positions.
					if (!stickerPosX.toString().equals("")) {
						stickerPosX.append("&&");
						stickerPosX.append(stickerModel.strokeColor);
					} else {
						stickerPosX.append(String.valueOf(stickerModel.strokeColor));
					}
					// stickerPosY collects textColor values, not positions.
					if (!stickerPosY.toString().equals("")) {
						stickerPosY.append("&&");
						stickerPosY.append(stickerModel.textColor);
					} else {
						stickerPosY.append(String.valueOf(stickerModel.textColor));
					}
					if (!stickerFontPath.toString().equals("")) {
						stickerFontPath.append("&&");
						stickerFontPath.append(stickerModel.fontPath);
					} else {
						stickerFontPath.append(stickerModel.fontPath);
					}
					// The text may be empty, so stickerType, never empty, tells a later sticker.
					if (stickerType.length() > 0) {
						stickerText.append("&&");
						stickerText.append(stickerModel.text);
					} else {
						stickerText.append(stickerModel.text);
					}
					if (!stickerType.toString().equals("")) {
						stickerType.append("&&");
						stickerType.append(stickerModel.type);
					} else {
						stickerType.append(String.valueOf(stickerModel.type));
					}
					if (!stickerGravity.toString().equals("")) {
						stickerGravity.append("&&");
						stickerGravity.append(stickerModel.gravity);
					} else {
						stickerGravity.append(String.valueOf(stickerModel.gravity));
					}
					if (!stickerSize.toString().equals("")) {
						stickerSize.append("&&");
						stickerSize.append(stickerModel.size);
					} else {
						stickerSize.append(String.valueOf(stickerModel.size));
					}
					// stickerLayer collects the order strings set above, so stored stickers keep
					// their stacking.
					if (!stickerLayer.toString().equals("")) {
						stickerLayer.append("&&");
						stickerLayer.append(stickerModel.order);
					} else {
						stickerLayer.append(String.valueOf(stickerModel.order));
					}
					// stickerAngle collects opacity values, not angles.
					if (!stickerAngle.toString().equals("")) {
						stickerAngle.append("&&");
						stickerAngle.append(stickerModel.opacity);
					} else {
						stickerAngle.append(String.valueOf(stickerModel.opacity));
					}
					Log.e(context.logTag, " string_uri " + stickerUri + " size " + stickerSize + " gravity " + stickerGravity + " object_type " + stickerType + " text " + stickerText + " assets_font_path " + stickerFontPath + " ");
				}
				// The argument order follows the updateStickers signature: the text colour comes
				// before its stroke, and the two nulls sit in fixed slots. Reordering would swap stored
				// columns without any compile error.
				DebugLog.logError(" result1 ", LocalDatabase.getInstance().updateStickers("PRINT_POSTER_INFO", result, stickerUri.toString(), stickerFontName.toString(), stickerColorV.toString(), stickerType.toString(), stickerText.toString(), stickerFontPath.toString(), stickerSize.toString(), stickerPosY.toString(), stickerPosX.toString(), stickerGravity.toString(), null, null, stickerLayer.toString(), stickerAngle.toString()), context.logTag);
			}

			// Text rows are written only when saving, when the record was found and when there is
			// at least one text.
			if (context.posterInfo.textInfos != null && context.posterInfo.textInfos.size() > 0 && result != null && save) {
				ParsedIntApplier.applyParsedInt(result, 3000, LocalDatabase.getInstance());
				for (StickerTextInfo textInfo : context.posterInfo.textInfos) {
					// text records are linked to the poster record id offset by 3000
					textInfo.angle = Integer.parseInt(result) + 3000;
					LocalDatabase.getInstance().insertStickerText(textInfo);
				}
			}
		}
		// The saved toast shows only for a real save, not for the preview snapshots.
		if (save) {
			Toast.makeText(context, context.getString(com.valteno.universalmarketingmockup.R.string.saved), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static forwarder to captureCollage, used from nested callbacks to start the poster capture.
	 */
	public static void captureCollageNow(OCLandScapActivity activity, BitmapCallback callback) {
		activity.captureCollage(callback);
	}

	/**
	 * Puts the product's icon on top of both product buttons. 244 and 245 share one icon; types
	 * not listed leave the buttons as they are.
	 */
	public final void applyProductIcons() {
		switch (productType) {
			case 217:
				Drawable posterDrawable = DrawableUtils.loadDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_photo_frame_portrait);

				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, posterDrawable, null, null);
				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, posterDrawable, null, null);
				break;
			case 219:
				Drawable mouseDrawable = DrawableUtils.loadDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_mouse_pad);

				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, mouseDrawable, null, null);

				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, mouseDrawable, null, null);
				break;
			case 242:
				Drawable cushionDrawable = DrawableUtils.loadDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_cushion);
				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, cushionDrawable, null, null);
				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, cushionDrawable, null, null);
				break;
			case 244:
			case 245:
				Drawable towelDrawable = DrawableUtils.loadDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_towel);

				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, towelDrawable, null, null);

				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, towelDrawable, null, null);
				break;
			case 223:
				Drawable laptopDrawable = DrawableUtils.loadDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_laptop_skin);
				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, laptopDrawable, null, null);
				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, laptopDrawable, null, null);
				break;

		}
	}

    public String TAG;
    public View secondaryView;
    public HorizontalScrollView fontScrollView;
    public SeekBar opacitySeekBar2;

    /**
     * Shows anchorView when the EDITED_IMAGE folder has at least one entry. A missing or
     * unreadable folder makes listFiles return null, which hides it.
     */
    public final void refreshEditedImageVisibility() {
        File[] files = FileUtils.getExternalSubdir(this, "EDITED_IMAGE").listFiles();
        if (files != null && files.length > 0) {
            anchorView.setVisibility(View.VISIBLE);
        } else {
            anchorView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts loading the mockup image; PosterImageCallback then stores its size and asks for a
     * layout pass. With a product, 217, 219 and 223 build the URL from the first category and 242,
     * 244 and 245 use the subtitle as the URL, while other types load nothing. Without a product
     * the model's image URL is used when online, otherwise loadDefaultImage runs.
     */
    public final void loadProductImage() {
        if (canvasView != null) {
            switch (productType) {
                case 219:
                case 223:
                case 217:
                    AppController.getInstance().imageLoader.displayImageWithCallback(
                            "http://www.productimages.example/" + "symbiotic/images/products/large-" + canvasView.categories.get(0),
                            null, 0, null,
                            new PosterImageCallback()
                    );
                    break;
                case 242:
                case 244:
                case 245:
                    AppController.getInstance().imageLoader.displayImageWithCallback(
                            canvasView.subtitle,
                            null, 0, null,
                            new PosterImageCallback()
                    );
                    break;
                default:
                    break;
            }
            // Only a chosen product has details to show, so the back button and the product id
            // header depend on it.
            backButton.setVisibility(View.VISIBLE);
            headerText.setText(canvasView.id);
        } else {
            if (personalizedButtonModel.imageUrl != null && !personalizedButtonModel.imageUrl.equals("") && NetworkUtils.isConnected()) {
                AppController.getInstance().imageLoader.displayImageWithCallback(
                        personalizedButtonModel.imageUrl,
                        null, 0, null,
                        new PosterImageCallback()
                );
            } else {
                loadDefaultImage();
            }
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Paints the background view with a colour and records it in bgColor and posterInfo.color, so
     * saves and restores keep it; posterInfo must not be null. The tools are reset, the wait
     * screen closes and the collage layout shows.
     */
    public void setPosterBackgroundColor(int color) {
        resetButtons();
        findViewById(R.id.lyMainBackground).setBackgroundColor(color);
        bgColor = color;
        this.posterInfo.color = bgColor;
        bgSet = true;
        setWaitScreenVisible(false);
        setCollageVisible(true);
    }

    /**
     * Rebuilds a design from slot 0 of AppController.posterInfos, or starts an empty one there.
     * Saved stickers and texts go into colorMap by layer order, and AddStickersThread adds them in
     * that order: after loadPoster succeeds when there is a collage, else at once. Last, the
     * background is reloaded from fontName, or painted from a saved colour.
     */
    public final void restoreSavedPoster() {
        if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);
            // Appends the saved names and files to the current lists; nothing here clears them
            // first.
            fontNames.addAll(posterInfo.elementIds);
            selectedFiles.addAll(posterInfo.textIds);
            stickerViews = new ArrayList<>();
            textViews = new ArrayList<>();
            stickerModels = new ArrayList<>();
            textInfos = new ArrayList<>();
        } else {
            stickerViews = new ArrayList<>();
            textViews = new ArrayList<>();
            stickerModels = new ArrayList<>();
            textInfos = new ArrayList<>();
            posterInfo = new PosterInfo();
            AppController.getInstance().posterInfos.put(0, posterInfo);
        }

        Log.e(TAG, "..5..setSavedPoster..AppController.getInstance().sparse_poster_info." + AppController.getInstance().posterInfos.toString());
        Log.e(TAG, "..6..setSavedPoster...posterInfo..." + posterInfo);

        // Kept final so the callback below can pass it to AddStickersThread.
        final ArrayList<StickerPropertyModel> stickerPropertyModels = posterInfo.propertyModels;
        textInfos = posterInfo.textInfos;

        Log.e(TAG, "..6..setSavedPoster...stickerPropertyModels..." + stickerPropertyModels);
        Log.e(TAG, "..6..setSavedPoster...stickerTextInfoArrayList..." + textInfos);

        // Stickers are keyed by model.order and texts by info.maxHeight, all in the same map. If a
        // sticker and a text share a number, the text wins because it is put in later.
        colorMap = new HashMap<>();
        if (stickerPropertyModels != null && stickerPropertyModels.size() > 0) {
            Log.e(TAG, "..6..stickerPropertyModels......" + stickerPropertyModels.size());
            for (StickerPropertyModel model : stickerPropertyModels)
                colorMap.put(Integer.valueOf(model.order), model);
        }
        if (textInfos != null && textInfos.size() > 0) {
            Log.e(TAG, "..6..stickerTextInfoArrayList...." + textInfos.size());
            for (StickerTextInfo info : textInfos)
                colorMap.put(info.maxHeight, info);
        }
        Log.e(TAG, "..6..txtShapeList...." + colorMap.size());
        if (posterInfo != null && posterInfo.collage != null) {
            Log.e(TAG, "..7..setSavedPoster...collageInfoModel...");
            // On failure nothing is restored, since onFailure is empty; on success the layers are
            // added after the collage has loaded.
            loadPoster(0, OCLandScapActivity.this, null, new ActionCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {
                    if (colorMap != null && colorMap.size() > 0) {
                        new AddStickersThread(colorMap, stickerPropertyModels).start();
                    }
                }
            });
        } else if (colorMap != null && colorMap.size() > 0) {
            new AddStickersThread(colorMap, stickerPropertyModels).start();
        }

        // fontName holds the background picture path; the preset background result stores it
        // there.
        if (posterInfo != null && posterInfo.fontName != null) {
            ImageLoader.getInstance().displayImage(posterInfo.fontName, new BackgroundImageLoadListener());
        } else if (posterInfo != null && posterInfo.color != 16777215) {
            // A saved colour other than the default one is applied to the background
            bgSet = true;
            findViewById(R.id.lyMainBackground).setBackgroundColor(posterInfo.color);
        }
    }

    /**
     * Gives the button with selectedId a green background and every other text tool button a
     * transparent one. An id not among the eight leaves none highlighted.
     */
    public final void highlightButton(int selectedId) {
        for (View v : colorButtons) {
            if (v.getId() == selectedId) {
                v.setBackgroundResource(R.color.green_pressed);
            } else {
                v.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * creationLayout is the wait layout, so this shows or hides the wait screen.
     */
    public final void setWaitScreenVisible(boolean visible) {
        Log.e(TAG, "setWaitScreen Move 59");
        creationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Offline message whose retry button runs loadSavedPoster again; if the device is still
     * offline, that opens this dialog once more.
     */
    public final void showNoInternetDialog() {
        final ConfirmDialog.DialogBuilder dialogBuilder = new ConfirmDialog.DialogBuilder(this);
        dialogBuilder.setMessage(getResources().getString(R.string.no_internet_connection));
        dialogBuilder.retryText = getResources().getString(R.string.retry);
        dialogBuilder.okText = getResources().getString(R.string.dlg_ok);
        dialogBuilder.dialogListener = new ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                loadSavedPoster();
            }
        };
        dialogBuilder.create().show();

    }

    /**
     * Shows or hides the picture sticker option bar. The preview thumbnail stays hidden either
     * way, and showing resets the fold arrow to its down icon.
     */
    public final void setEditToolsVisible(boolean visible) {
        if (visible) {
            editToolsLayout.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.GONE);
            stickerFrame.setVisibility(View.VISIBLE);
            fontScrollView.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setBackgroundResource(R.drawable.sticler_opt_down);
        } else {
            editToolsLayout.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            stickerFrame.setVisibility(View.GONE);
            fontScrollView.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
        }
    }

    /**
     * Selects a text when the user presses it. It closes the background and images panels and the
     * picture sticker bar, then for a text gives it the only visible border and copies its style
     * into the activity fields and controls, so later tool changes start from its values. A view
     * that is not a text only becomes selectedItem.
     */
    public final void selectView(final View view, String hidetype) {
        selectedItem = view;
        boolean hideBorder = false;
        if (hidetype.equals("hideboder")) {
            hideBorder = true;
        }

        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);

        // When the sticker bar is open, closing it also takes every picture sticker out of edit
        // and highlight state.
        if (fontScrollView.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
            stickerFrame.setVisibility(View.GONE);
            fontScrollView.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);

            if (stickerViews != null && stickerViews.size() > 0) {
                for (View shapeView : stickerViews) {
                    ((StickerView) shapeView).setInEdit(false);
                    ((StickerView) shapeView).setInHighLight(false);
                }
            }
        }

        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (textViews != null && textViews.size() > 0) {
                // Clearing every text's border first keeps at most one text bordered, which the
                // text tools test before they act.
                for (AutofitTextRel textView : textViews) {
                    textView.setBorderVisibility(false);
                }
            }
            selectedView = view;
            ((AutofitTextRel) selectedView).setBorderVisibility(true);
            textOptionsLayout.setVisibility(View.GONE);
            textColor = ((AutofitTextRel) view).getTextColor();
            selectedFontName = ((AutofitTextRel) view).getFontName();
            textColor = ((AutofitTextRel) view).getTextColor();
            textShadowColor = ((AutofitTextRel) view).getTextShadowColor();
            textShadowProgress = ((AutofitTextRel) view).getTextShadowProg();
            textAlpha = ((AutofitTextRel) view).getTextAlpha();
            bgDrawable = ((AutofitTextRel) view).getBgDrawable();
            bgAlpha = ((AutofitTextRel) view).getBgAlpha();
            rotation = view.getRotation();
            bgColor = ((AutofitTextRel) view).getBgColor();

            // Finds the text's font in the asset font list; the last matching index is selected,
            // and with no match position 0 stays selected.
            String[] fontList = getResources().getStringArray(R.array.fonts_array);
            fontAdapter.selectedPosition = 0;
            fontAdapter.notifyDataSetChanged();
            for (int i = 0; i < fontList.length; i++) {
                if (fontList[i].equals(selectedFontName)) {
                    fontAdapter.selectedPosition = i;
                    fontAdapter.notifyDataSetChanged();
                }
            }
            // Setting the bars can fire onProgressChanged, which writes the same values back to
            // the now bordered text.
            textAlphaSeekBar.setProgress(textAlpha);
            opacitySeekBar2.setProgress(textShadowProgress);
            bgAlphaSeekBar.setProgress(bgAlpha);
            setEditToolsVisible(false);
            if (titleView.getVisibility() == View.VISIBLE)
                titleView.setVisibility(View.GONE);
        }
    }

    /**
     * Saves snapshots and opens the preview. Mode 1 without a product goes to product selection
     * instead. Otherwise the controls are hidden, frames made transparent and prepareCapture run;
     * then 217 captures only the poster into the memory cache and loads the next mockup image,
     * while other types capture the frame as "preview" and the poster as "poster", save the poster
     * file, update posterInfo without a database write and start OCProdPrevActivity for result 12.
     */
    public final void saveAndPreview() {
        clearSelection();
        setEditToolsVisible(false);
        bottomBar.setVisibility(View.GONE);
        if (personalizedButtonModel.mode == 1 && canvasView == null) {
            loadSavedPoster();
        } else {
            hideActions();
            switch (productType) {
                case 217:
                    closeImage.setBackgroundResource(R.color.transparent);
                    break;
                case 219:
                case 223:
                case 242:
                case 244:
                case 245:
                    posterLayout.setBackgroundResource(R.color.transparent);
                    break;
                default:
                    break;
            }

            finishing = true;
            prepareCapture();

            // Every collage picture path not already listed is added to selectedFiles, so the
            // preview gets all pictures in use.
            if (collagePaths != null && collagePaths.size() > 0) {
                for (int i = 0; i < collagePaths.size(); i++) {
                    int key = collagePaths.keyAt(i);
                    String path = collagePaths.get(key);
                    if (selectedFiles != null && !selectedFiles.contains(path))
                        selectedFiles.add(path);
                }
            }

            // The poster frame background is cleared before the capture and set again in the
            // callback, so the snapshot has no frame.
            if (productType == 217) {
                posterLayout.setBackgroundResource(R.color.transparent);
                captureCollage(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);
                        // A null bitmap, which the capture returns for an empty design, recycles
                        // the cached poster and clears the whole memory cache, not only that key.
                        if (bitmap != null) {
                            AppController.getInstance().imageLoader.memoryCache.put("poster", bitmap);
                        } else {
                            Bitmap b = AppController.getInstance().imageLoader.memoryCache.get("poster");
                            if (b != null) {
                                b.recycle();
                                AppController.getInstance().imageLoader.memoryCache.clear();
                            }
                        }

                        if (canvasView != null) {
                            // Uses the product's second category, so the product needs at least
                            // two categories.
                            String[] imageLink={""};
                            imageLink[0] = "http://www.productimages.example/" + "symbiotic/images/products/large-" + canvasView.categories.get(1);
                            ImageLoader.getInstance().displayImage(imageLink[0], new LandScapeImageLoadListener(OCLandScapActivity.this));
                        } else {
                            String[] imageLink={"drawable://2131232136"};
                            imageLink[0] = "drawable://2131232136";
                            ImageLoader.getInstance().displayImage(imageLink[0], new LandScapeImageLoadListener(OCLandScapActivity.this));
                        }
                    }
                });
            } else {
                // The captures run one after another: the frame snapshot first, then the poster
                // snapshot inside its callback.
                captureCollageAsync(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmapPrev) {
                        if (bitmapPrev != null) {
                            AppController.getInstance().imageLoader.memoryCache.put("preview", bitmapPrev);
                        } else {
                            Bitmap p = AppController.getInstance().imageLoader.memoryCache.get("preview");
                            if (p != null) {
                                p.recycle();
                                AppController.getInstance().imageLoader.memoryCache.clear();
                            }
                        }

                        captureCollage(new BitmapCallback() {
                            @Override
                            public void onBitmapReady(Bitmap bitmapPoster) {
                                posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);
                                if (bitmapPoster != null) {
                                    AppController.getInstance().imageLoader.memoryCache.put("poster", bitmapPoster);
                                } else {
                                    Bitmap b = AppController.getInstance().imageLoader.memoryCache.get("poster");
                                    if (b != null) {
                                        b.recycle();
                                        AppController.getInstance().imageLoader.memoryCache.clear();
                                    }
                                }

                                // The saved file is the cached poster; after a null capture the
                                // cache was cleared, so null is handed on.
                                String path = FileUtils.saveBitmapWithTag(OCLandScapActivity.this,
                                        AppController.getInstance().imageLoader.memoryCache.get("poster"),
                                        personalizedButtonModel.title, null, canvasView, 1, personalizedButtonModel);
                                // The first call sets filePath to the saved file; the second
                                // passes null and keeps it. Neither writes to the database, as
                                // save is false.
                                savePosterInfo(OCLandScapActivity.this, path, false);
                                Intent intent = new Intent(OCLandScapActivity.this, OCProdPrevActivity.class);
                                intent.putExtra("previewtype", android.R.attr.type);
                                savePosterInfo(OCLandScapActivity.this, null, false);
                                intent.putExtra("posterInfo", posterInfo);
                                intent.putExtra("itemmodel", canvasView);
                                intent.putExtra("personalizedBtnModel", personalizedButtonModel);
                                intent.putExtra("used_artworks", fontNames);
                                intent.putExtra("used_image_path", selectedFiles);

                                // The preview's image link: with a product, 219 and 223 use the
                                // second category with the large- prefix, and 242, 244 and 245 the
                                // first category without it. Without a product, an online model
                                // with a url gives fixed drawables for 219 and 223 and the url for
                                // the rest; offline, each listed type gets a fixed drawable.
                                // Unlisted types send no link.
                                if (canvasView != null) {
                                    switch (productType) {
                                        case 223:
                                            intent.putExtra("imagelink", "http://www.productimages.example/" + "symbiotic/images/products/large-" + canvasView.categories.get(1));
                                            break;
                                        case 219:
                                            intent.putExtra("imagelink", "http://www.productimages.example/" + "symbiotic/images/products/large-" + canvasView.categories.get(1));
                                            break;
                                        case 244:
                                        case 245:
                                            intent.putExtra("imagelink", "http://www.productimages.example/" + "symbiotic/images/products/" + canvasView.categories.get(0));
                                            break;
                                        case 242:
                                            intent.putExtra("imagelink", "http://www.productimages.example/" + "symbiotic/images/products/" + canvasView.categories.get(0));
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    if (personalizedButtonModel.url != null && !personalizedButtonModel.url.equals("") && NetworkUtils.isConnected()) {
                                        switch (productType) {
                                            case 219:
                                                intent.putExtra("imagelink", "drawable://2131232134");
                                                break;
                                            case 223:
                                                intent.putExtra("imagelink", "drawable://2131232132");
                                                break;
                                            case 244:
                                            case 245:
                                                intent.putExtra("imagelink", personalizedButtonModel.url);
                                                break;
                                            case 242:
                                                intent.putExtra("imagelink", personalizedButtonModel.url);
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        switch (productType) {
                                            case 244:
                                            case 245:
                                                intent.putExtra("imagelink", "drawable://2131232127");
                                                break;
                                            case 219:
                                                intent.putExtra("imagelink", "drawable://2131232134");
                                                break;
                                            case 223:
                                                intent.putExtra("imagelink", "drawable://2131232132");
                                                break;
                                            case 242:
                                                intent.putExtra("imagelink", "drawable://2131232119");
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // Request code 12 brings the user's choice back through
                                // onActivityResult.
                                OCLandScapActivity.this.startActivityForResult(intent, 12);
                                overridePendingTransition( android.R.anim.fade_in,android.R.anim.fade_out );
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * While a text is moved, rotated or scaled it becomes selectedView and the text panel is
     * hidden.
     */
    public final void hideTextOptions(View view) {
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            textOptionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When the gesture ends the text panel shows again; doneLayout is the sticker option frame.
     */
    public final void showTextOptions(View view) {
        if (lastSelectedView != selectedItem)
            doneLayout.setVisibility(View.VISIBLE);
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
     * Applies only to a selected text whose border is visible, using the current value of the
     * background alpha bar. bgDrawable is reset to "0", the value the text result falls back to.
     */
    public final void setTextBgColor(int color) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setBgAlpha(bgAlphaSeekBar.getProgress());
            ((AutofitTextRel) selectedView).setBgColor(color);
            bgColor = color;
            bgDrawable = "0";
        }
    }

    /**
     * Applies the shadow colour only to a bordered selected text, and remembers it.
     */
    public final void setTextShadowColor5(int color) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextShadowColor(color);
            textShadowColor = color;
        }
    }

    /**
     * Applies the text colour only to a bordered selected text, and remembers it for new texts.
     */
    public final void setTextColor6(int color) {
        if (selectedView != null && selectedView instanceof AutofitTextRel && ((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextColor(color);
            textColor = color;
        }
    }

    /**
     * Text widget callback for its edit action.
     */
    @Override
    public void onEdit() {
        openTextEditor();
    }
    public RelativeLayout canvasLayout;
    public LinearLayout actionsTopBottomLayout;
    public ImageView colorPreview;

    /**
     * Rotation listener wired to rotateDetector in onCreate; subtracts each delta from the
     * background picture's rotation and returns false when there is no picture.
     */
    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e(logTag, "onRotate Move 30");

            if (OCLandScapActivity.this.imageTransform == null)
                return false;

            OCLandScapActivity.this.imageTransform.rotation -= detector.getRotationDelta();
            return true;
        }
    }

    /**
     * Pans the background picture by the gesture's focus movement: x 100 with a focus delta of 12
     * becomes 112. Returns false when there is no picture.
     */
    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e(logTag, "onMove Move 29");

            if (OCLandScapActivity.this.imageTransform == null)
                return false;

            OCLandScapActivity.this.imageTransform.x += detector.focusDelta.x;
            OCLandScapActivity.this.imageTransform.y += detector.focusDelta.y;

            return true;
        }
    }

    /**
     * Scale listener wired to scaleDetector in onCreate.
     */
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (OCLandScapActivity.this.imageTransform == null)
                return false;

            Log.e(logTag, "onScale Move 15");
            OCLandScapActivity.this.imageTransform.scale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            OCLandScapActivity.this.imageTransform.scale = Math.max(0.1f, Math.min(OCLandScapActivity.this.imageTransform.scale, 10.0f));

            return true;
        }
    }

    /**
     * Opens product selection with the stored button models, loading them when needed. The stored
     * JSON is a map from an integer to a map of id to model, and the inner map under key 1 is
     * used. When nothing is stored, or that map is empty, models are downloaded through
     * DesignLoader if the device is online; offline the retry dialog shows.
     */
    public final void loadSavedPoster() {
        GsonBuilder configBuilder = new GsonBuilder();
        // Complex map keys and lenient parsing let Gson read the stored JSON object keys into
        // Integer keys.
        configBuilder.enableComplexMapKeySerialization();
        configBuilder.setLenient();
        Gson gson = configBuilder.create();
        Type type = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
        String productJson = PrefsManager.getInstance(this).getPersonalizedModelPrinting();
        if (productJson == null || productJson.equals("")) {
            if (!AppController.getInstance().isNetworkAvailable()) {
                showNoInternetDialog();
                return;
            }

            setWaitScreenVisible(true);
            // The wait screen covers the download; an empty or failed result opens nothing.
            new DesignLoader(this, true, true, new LoadCallback() {
                @Override
                public void onResult(Boolean result, HashMap<String, PersonalizedButtonModel> personalizedButtonModels) {
                    setWaitScreenVisible(false);

                    if (result && personalizedButtonModels.size() > 0)
                        openSelectProduct(personalizedButtonModels);
                }
            });

            return;
        }

        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> productMap =
                (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) gson.fromJson(productJson, type);
        // Key 1 must be present in the stored map, or the size check below throws.
        HashMap<String, PersonalizedButtonModel> personalizedButtonModels1 = productMap.get(1);
        if (personalizedButtonModels1.size() > 0) {
            openSelectProduct(personalizedButtonModels1);
        } else if (AppController.getInstance().isNetworkAvailable()) {
            setWaitScreenVisible(true);
            new DesignLoader(this, true, true, new LoadCallback() {
                @Override
                public void onResult(Boolean result, HashMap<String, PersonalizedButtonModel> personalizedButtonModels) {
                    setWaitScreenVisible(false);

                    if (result && personalizedButtonModels.size() > 0)
                        openSelectProduct(personalizedButtonModels);
                }
            });
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * Opens the text screen for a new text unless the text action is already selected; either way
     * the top tools are reset first.
     */
    public final void toggleTextAction() {
        Log.e(logTag, "actionText Move 53");

        if (actionTextButton.isSelected()) {
            resetButtons();
        } else {
            resetButtons();
            showAddText(stickerContainer);
        }
    }

    /**
     * Layer actions need at least two picture stickers to reorder; with fewer only a toast shows.
     */
    public final void showLayerActions() {
        if (stickerViews != null && stickerViews.size() > 1) {
            resetButtons();
            findViewById(R.id.lyActionsTopBottom).setVisibility(View.VISIBLE);
            findViewById(R.id.lyActionsTopBottom).startAnimation(fadeAnimation);
        } else {
            Toast.makeText(this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a picture sticker from a bitmap, adds it over the whole container, records it in
     * stickerViews and makes it the edited sticker. The key names the picture: a plain URI from
     * loaded images, or the path, &&&& and lastPosterId from an editor result.
     */
    public final StickerView addStickerView(Bitmap bitmap, Float value, String Key) {
        Log.e(logTag, "addStickerView Move 33");
        final StickerView stickerView = new StickerView(this, value, 2, Key);
        // The sticker takes the print area size, which is 0 until GlobalLayoutListener has run.
        stickerView.setWidthHeightOfHolderLay(holderWidth, holderHeight);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerViewListener(stickerView));
        StickerLayoutUtils.addStickerToLayout(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                stickerContainer,
                stickerView
        );
        clearAllButton.setVisibility(View.VISIBLE);
        stickerViews.add(stickerView);
        // A new empty property model; savePosterInfo builds the saved model from the view itself.
        stickerView.setStickerPropertyModel(new StickerPropertyModel());
        ++stickerCount;
        selectedView = stickerView;
        previewImage.setImageBitmap(stickerView.getBitmap());
        setCurrentEdit(stickerView);
        return stickerView;
    }

    /**
     * Background mode shows its confirm buttons and makes the sticker layer invisible, so touches
     * reach the background picture. INVISIBLE rather than GONE keeps the layer's size.
     */
    public final void setBackgroundModeVisible(boolean visible) {
        Log.e(logTag, "bgModeOn Move 48");

        if (visible) {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.VISIBLE);
            stickerContainer.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.lin_btnBgMode).setVisibility(View.GONE);
            stickerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a chosen colour in the picker: the preview swatch and the picker itself. It does not
     * paint the design; callers apply the colour to the target.
     */
    public final void applyBackgroundColor(int color) {
        selectedColor = color;
        colorPreview.setImageDrawable(new ColorDrawable(color));
        // Lowered before setColor so the picker's change listener, which checks it, skips this
        // change instead of applying the colour again.
        colorPickReady = false;

        // For these two colour values the picker is set to #ffffff instead.
        if (color == -15658735 || color == -16777216) {
            colorPicker.setColor(Color.parseColor("#ffffff"));
        } else {
            colorPicker.setColor(color);
        }
    }

    /**
     * Empties the design: tools reset, canvas cleared, every sticker and text view removed,
     * collage hidden, lists cleared and a new blank poster put in slot 0.
     */
    public final void resetCollage() {
        resetButtons();
        collageCleared = true;

        resetCanvas(true);
        stickerContainer.removeAllViews();

        refreshCollageLayout(true);
        // The first collage view is removed when index 0 holds one.
        if (collageViews != null && collageViews.get(0) != null)
            collageViews.remove(0);

        emptyCollageLayout.setVisibility(View.VISIBLE);
        collageLayout.setVisibility(View.GONE);
        collageToolsLayout.setVisibility(View.GONE);
        collageActionsLayout.setVisibility(View.GONE);

        clearBorders();
        stickerViews.clear();
        collageItems.clear();
        fontNames.clear();
        stickerModels.clear();
        selectedFiles.clear();
        // The old posterInfo is dropped, so later saves start a new record.
        posterInfo = new PosterInfo();
        AppController.getInstance().posterInfos.clear();
        AppController.getInstance().posterInfos.put(0, posterInfo);
    }

    /**
     * Fold arrow of the picture sticker bar. With the bar open, each tap closes the first open
     * panel among move, zoom, rotate, opacity and layer, and only with none open closes the whole
     * bar; with the bar closed it opens it.
     */
    public void hideCollageOption1(View view) {
        if (fontScrollView.getVisibility() == View.VISIBLE) {
            if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                moveButtonHolder.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (fontOptionsLayout.getVisibility() == View.VISIBLE) {
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (colorOptionsLayout.getVisibility() == View.VISIBLE) {
                colorOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (actionsOpacityLayout.getVisibility() == View.VISIBLE) {
                actionsOpacityLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else if (actionsTopBottomLayout.getVisibility() == View.VISIBLE) {
                actionsTopBottomLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
            } else {
                // No option panel open: collapse the whole sticker option bar
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                stickerFrame.setVisibility(View.GONE);
                fontScrollView.setVisibility(View.GONE);
                expandButton.setBackgroundResource(R.drawable.sticler_opt_down);
                expandButton.setVisibility(View.GONE);
            }
        } else {
            previewImage.setVisibility(View.GONE);
            stickerFrame.setVisibility(View.VISIBLE);
            fontScrollView.setVisibility(View.VISIBLE);
            expandButton.setBackgroundResource(R.drawable.sticler_opt_down);
        }
    }

    /**
     * Opens TextActivity for the selected text with its values. The keys do not follow field
     * names: shadowX goes as wi, maxWidth as he, paddingX as shadowColor, paddingY as shadowProg,
     * fontId as bgDrawable, type as bgColor and scale as rotation. Result 908 reads them back the
     * same way, so both ends must change together.
     */
    public final void openTextEditor() {
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            editingText = true;
            AutofitTextRel view = (AutofitTextRel) selectedView;
            StickerTextInfo info = view.getTextInfo();
            Intent intent = new Intent(this, TextActivity.class);
            Bundle bnd = new Bundle();
            bnd.putFloat("X", info.posX);
            bnd.putFloat("Y", info.posY);
            bnd.putInt("wi", info.shadowX);
            bnd.putInt("he", info.maxWidth);
            bnd.putString("text", info.text);
            bnd.putString("fontName", info.fontPath);
            bnd.putInt("tColor", info.color);
            bnd.putInt("tAlpha", info.opacity);
            bnd.putInt("shadowColor", info.paddingX);
            bnd.putInt("shadowProg", info.paddingY);
            bnd.putString("bgDrawable", info.fontId);
            bnd.putInt("bgColor", info.type);
            bnd.putInt("bgAlpha", info.alpha);
            bnd.putFloat("rotation", info.scale);
            intent.putExtras(bnd);
            startActivityForResult(intent, 908);
        }
    }

    /**
     * Called after a text leaves the container. It drops the text from textViews, closes its
     * panel, and hides the clear-all button when no text or picture sticker is left.
     */
    @Override
    public void onDelete() {
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            textViews.remove(selectedView);

            if (textOptionsLayout.getVisibility() == View.VISIBLE)
                textOptionsLayout.setVisibility(View.GONE);
        }

        if ((textViews != null && textViews.size() == 0)
                && (stickerViews != null && stickerViews.size() == 0))
            clearAllButton.setVisibility(View.GONE);
    }

    /**
     * When nothing was edited and there is no background picture, sticker or text, the callback gets null
     * synchronously and no capture thread is started. Callers must handle a null bitmap.
     */
    public final void captureCollage(BitmapCallback bitmapCallback) {
        Log.e(logTag, "getBitmapFromView Move 62");

        // A design with content is captured from posterLayout by PosterCaptureThread: the bitmap
        // is made on that thread, and the drawing and the callback run on the UI thread.
        if (!collageEdited && !hasBackground
                && (stickerViews == null || stickerViews.size() <= 0)
                && (textViews == null || textViews.size() <= 0)) {
            bitmapCallback.onBitmapReady(null);
        } else {
            new PosterCaptureThread(bitmapCallback).start();
        }
    }

    /**
     * Same gate as captureCollage, but captures bottomBar2, the frame around the poster, through
     * FrameCaptureThread; an empty design also gets null at once.
     */
    public final void captureCollageAsync(BitmapCallback bitmapCallback) {
        Log.e(logTag, "getBitmapFromView Move 62");

        if (!collageEdited && !hasBackground
                && (stickerViews == null || stickerViews.size() <= 0)
                && (textViews == null || textViews.size() <= 0)) {
            bitmapCallback.onBitmapReady(null);
        } else {
            new FrameCaptureThread(bitmapCallback).start();
        }
    }

    /**
     * Runs the callback after canvasLayout's next layout pass, when its size is known. Each call
     * adds a new one-shot listener that removes itself; if the observer is no longer alive nothing
     * is added and the callback never runs.
     */
    public final void awaitPosterSize(PosterSizeCallback posterSizeCallback) {
        Log.e(logTag, "getLyPosterSize Move 36");

        ViewTreeObserver vto = canvasLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new OCLandScapActivity.GlobalLayoutListener(posterSizeCallback));
        }
    }

    /**
     * Closes the background, images and layer panels; the collage context menu comes back when the
     * collage layout is visible.
     */
    public final void hideActions() {
        Log.e(logTag, "hideActions Move 56");

        findViewById(R.id.lyActionsBackground).setVisibility(View.GONE);
        findViewById(R.id.lyActionsImages).setVisibility(View.GONE);
        findViewById(R.id.lyActionsTopBottom).setVisibility(View.GONE);

        if (collageLayout.getVisibility() == View.VISIBLE)
            collageActionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing happens unless a product button was chosen before. The chosen model is looked up
     * again by key in the new map, so it is replaced with the freshly loaded model when found.
     */
    public final void openSelectProduct(HashMap<String, PersonalizedButtonModel> models) {
        Intent intent;

        if (personalizedButtonModel != null) {
            PersonalizedButtonModel found = models.get(personalizedButtonModel.id);

            // When the key is missing from the new map and the secondary button is selected, the
            // panels are only closed. Otherwise the activity opens with the current model.
            if (found == null && secondaryIconButton.isSelected()) {
                resetButtons();
                return;
            }
            if (found != null) {
                personalizedButtonModel = found;
            }

            resetButtons();
            intent = new Intent(this,
                    OCSelectProductActivity.class);
            intent.putExtra("type", android.R.attr.type);
            intent.putExtra("personalizedBtnModel", personalizedButtonModel);
            startActivityForResult(intent, 12);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Shows or hides both image button holders together.
     */
    public final void setToolbarVisible(boolean visible) {
        if (visible) {
            editLayout.setVisibility(View.VISIBLE);
            overlayRelative.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
            overlayRelative.setVisibility(View.GONE);
        }
    }

    /**
     * XML click handler for the picture sticker option buttons. Move and zoom buttons send a step
     * code to the selected sticker: 8 down, 6 left, 5 right, 7 up, 3 zoom in, 4 zoom out. Each
     * needs a StickerView selected.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.btn_move_down:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(8, 0);
                }
                break;
            case R.id.btn_move_left:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(6, 0);
                }
                break;
            case R.id.btn_move_right:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(5, 0);
                }
                break;
            case R.id.btn_move_up:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(7, 0);
                }
                break;
            case R.id.btn_sticker_reset:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).resetTransform();
                }
                break;
            // Movement panel toggle; the other option panels close first, so one panel shows at a
            // time.
            case R.id.btn_stickermove:
                colorOptionsLayout.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);

                if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                    moveButtonHolder.setVisibility(View.GONE);
                    optionTitle.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    moveButtonHolder.setVisibility(View.VISIBLE);
                    optionTitle.setVisibility(View.VISIBLE);
                    optionTitle.setText("Movement");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            // The rotate button toggles colorOptionsLayout, which onCreate set to the rotate
            // button holder.
            case R.id.btn_stickerrotate:
                fontOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);

                if (colorOptionsLayout.getVisibility() == View.VISIBLE) {
                    colorOptionsLayout.setVisibility(View.GONE);
                    optionTitle.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    colorOptionsLayout.setVisibility(View.VISIBLE);
                    optionTitle.setVisibility(View.VISIBLE);
                    optionTitle.setText("Rotation");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            // The zoom button toggles fontOptionsLayout, which onCreate set to the zoom button
            // holder.
            case R.id.btn_stickerzoom:
                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);

                if (fontOptionsLayout.getVisibility() == View.VISIBLE) {
                    fontOptionsLayout.setVisibility(View.GONE);
                    optionTitle.setVisibility(View.GONE);
                    alignGroup.setVisibility(View.GONE);
                } else {
                    fontOptionsLayout.setVisibility(View.VISIBLE);
                    optionTitle.setVisibility(View.VISIBLE);
                    optionTitle.setText("Zoom in/out");
                    alignGroup.setVisibility(View.GONE);
                }
                break;
            // Removes the selected picture sticker from the container and closes the bar and every
            // option panel.
            case R.id.btn_stickerdelete:
                if (selectedView != null && selectedView instanceof StickerView) {
                    stickerContainer.removeView(selectedView);
                }
                setEditToolsVisible(false);
                hideActions();
                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);
                break;
            // Hands the sticker's bitmap to the image editor through AppController.bitmap and
            // removes the sticker now; the edited picture comes back as result 1501 with an empty
            // path and is added as a new sticker.
            case R.id.btn_stickeredit:
                if (selectedView != null && selectedView instanceof StickerView)
                    AppController.getInstance().bitmap = ((StickerView) selectedView).getBitmap();

                ImageEditor_Activity.startEditor(
                        this,
                        "",
                        "Sticker",
                        2,
                        productType,
                        "0",
                        1501
                );

                if (selectedView != null && selectedView instanceof StickerView) {
                    stickerContainer.removeView(selectedView);
                }

                hideActions();
                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_zoom_out:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(4, 0);
                }
                break;
            case R.id.btn_zoom_in:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(3, 0);
                }
                break;
            // Layer actions for a selected picture sticker; the collage menu and the other panels
            // close.
            case R.id.btn_topbottomsticker:
                if (selectedView != null && selectedView instanceof StickerView) {
                    showLayerActions();
                }

                if (collageActionsLayout.getVisibility() == View.VISIBLE) {
                    collageActionsLayout.setVisibility(View.GONE);
                }

                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                actionsOpacityLayout.setVisibility(View.GONE);
                break;
            // The opacity bar first takes the sticker's current alpha, then the opacity panel
            // shows.
            case R.id.btn_transparency:
                if (selectedView != null && selectedView instanceof StickerView)
                    opacitySeekBar.setProgress(((StickerView) selectedView).alpha);

                actionsOpacityLayout.setVisibility(View.VISIBLE);
                colorOptionsLayout.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                actionsTopBottomLayout.setVisibility(View.GONE);
                fontOptionsLayout.setVisibility(View.GONE);
                optionTitle.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the font picker's choice, applies it through setSelectedFont and closes the picker.
     */
    public class FontChangeCallback implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface fontTypeface, String fontDrawableName, String fontName, String name) {
            OCLandScapActivity.setSelectedFont(OCLandScapActivity.this, fontName);

            if (dataManager != null) {
                dataManager.dismiss();
            }
        }
    }
    public FontPickerFragment2 dataManager;

    /**
     * Dispatches results by request code. Each call first clears posterChanged and re-reads
     * posterInfo from slot 0, so the branches work on the shared design.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.e(logTag, "onActivityResult Move 40");
        super.onActivityResult(requestCode, resultCode, data);
        posterChanged = false;
        if (AppController.getInstance().posterInfos.get(0) != null) {
            posterInfo = AppController.getInstance().posterInfos.get(0);
        }
        switch (requestCode) {
            case 12:
                // 12: product chosen. A shop_now extra ends this screen with result 1022 and the
                // back_to_cart value; otherwise the product and model are taken, the mockup
                // reloads and the layout is measured again.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Log.e(logTag, "Move 41");
                        canvasView = (Product) data.getSerializableExtra("itemmodel");
                        personalizedButtonModel = (PersonalizedButtonModel) data.getSerializableExtra("personalizedBtnModel");
                        if (data.hasExtra("shop_now")) {
                            if (data.hasExtra("shop_now")) {
                                Intent intent = new Intent();
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("shop_now", data.getStringExtra("back_to_cart"));
                                intent.putExtras(mBundle);
                                setResult(1022, intent);
                                finish();
                            }
                        } else {
                            if (canvasView != null) {
                                // A product with a new serial sets isFlipped, so the next layout
                                // pass re-places the collage.
                                if (!lastSearch.equals(canvasView.serial)) {
                                    lastSearch = canvasView.serial;
                                    isFlipped = true;
                                }

                                if (productType == 217
                                        || productType == 219
                                        || productType == 223) {
                                    AppController.getInstance().imageLoader.displayImageWithCallback("http://www.shop.example/symbiotic/images/products/large-" + canvasView.categories.get(0),
                                            null, 0, null, new PosterImageCallback());
                                } else if (productType == 242
                                        || productType == 244
                                        || productType == 245) {

                                    AppController.getInstance().imageLoader.displayImageWithCallback(canvasView.subtitle,
                                            null, 0, null, new PosterImageCallback());
                                }
                                backButton.setVisibility(View.VISIBLE);
                                headerText.setText(canvasView.id);
                                bottomView.setVisibility(View.VISIBLE);
                                ((TextViewSecondaryNoResize) findViewById(com.valteno.universalmarketingmockup.R.id.textView_tutotxt_3))
                                        .setText(getString(com.valteno.universalmarketingmockup.R.string.place_order_once));
                                findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation1).setVisibility(View.GONE);
                                findViewById(com.valteno.universalmarketingmockup.R.id.lyTutoCreation2).setVisibility(View.GONE);
                            } else {
                                backButton.setVisibility(View.GONE);
                            }
                        }
                        awaitPosterSize(new PosterSizeCallback() {
                            @Override
                            public void onSizeReady() {
                            }
                        });

                    }
                }
                break;
            case 42:// saved
                // 42: a saved design was picked; the current one is cleared, and the saved one is
                // put in slot 0 and restored.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                            resetCollage();
                            posterInfo = bundle.getParcelable("IS_FROM_SAVED");
                            if (posterInfo != null) {
                                AppController.getInstance().posterInfos.clear();
                                AppController.getInstance().posterInfos.put(0, posterInfo);
                                posterChanged = false;
                                restoreSavedPoster();
                            }
                        }
                    }
                }

                break;
            case 56:
                // 56: a saved edited image is loaded and added as a sticker.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                            ImageLoader.getInstance().loadImage(bundle.getString("IS_FROM_SAVED"),
                                    new ImageLoadListener(false));
                            refreshCollageLayout(true);
                        }
                    }
                }
                break;
            case 244:
                Log.e(logTag, "Move 44");
                // 244 goes to handleImageResult only on success with data.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleImageResult(resultCode, data);
                }
                break;
            case 908:
                // 908: TextActivity's result, read with the same key mapping openTextEditor sends.
                // Missing keys fall back to defaults: position 0, a 200 dp box, empty text and
                // font, alpha 100, background alpha 255 and rotation 0.
                if (data != null) {
                    Bundle bund = data.getExtras();
                    final StickerTextInfo stickerTextInfo = new StickerTextInfo();
                    stickerTextInfo.posX = bund.getFloat("X", 0f);
                    stickerTextInfo.posY = bund.getFloat("Y", 0f);
                    stickerTextInfo.shadowX = bund.getInt("wi", BitmapUtils.dpToPx(this, 200));
                    stickerTextInfo.maxWidth = bund.getInt("he", BitmapUtils.dpToPx(this, 200));
                    stickerTextInfo.text = bund.getString("text", "");
                    stickerTextInfo.fontPath = bund.getString("fontName", "");
                    stickerTextInfo.color = bund.getInt("tColor", Color.parseColor("#4149b6"));
                    stickerTextInfo.opacity = bund.getInt("tAlpha", 100);
                    stickerTextInfo.paddingX = bund.getInt("shadowColor", Color.parseColor("#7641b6"));
                    stickerTextInfo.paddingY = bund.getInt("shadowProg", 5);
                    stickerTextInfo.type = bund.getInt("bgColor", 0);
                    stickerTextInfo.fontId = bund.getString("bgDrawable", "0");
                    stickerTextInfo.alpha = bund.getInt("bgAlpha", 255);
                    stickerTextInfo.scale = bund.getFloat("rotation", 0f);
                    stickerTextInfo.tag = bund.getString("field_two", "");
                    Log.e("double tab 22", "" + bund.getFloat("X", 0f) + " ," + bund.getFloat("Y", 0f));
                    // The same values become the defaults for the next new text.
                    textFontName = bund.getString("fontName", "");
                    textColor = bund.getInt("tColor", Color.parseColor("#4149b6"));
                    shadowColor = bund.getInt("shadowColor", Color.parseColor("#7641b6"));
                    shadowProgress = bund.getInt("shadowProg", 0);
                    textAlpha = bund.getInt("tAlpha", 100);
                    bgDrawable = bund.getString("bgDrawable", "0");
                    bgAlpha = bund.getInt("bgAlpha", 255);
                    textRotation = bund.getFloat("rotation", 0f);
                    bgColor = bund.getInt("bgColor", 0);
                    // Editing an existing text updates selectedView in place; otherwise a new text
                    // is added, selected, bordered and wired to this activity.
                    if (editingText) {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setTextInfo(stickerTextInfo, false);
                            ((AutofitTextRel) selectedView).setBorderVisibility(true);
                            editingText = false;
                        }
                    } else {
                        AutofitTextRel view = new AutofitTextRel(OCLandScapActivity.this);
                        selectedView = view;
                        textViews.add(view);
                        stickerContainer.addView(view);
                        clearAllButton.setVisibility(View.VISIBLE);
                        view.setTextInfo(stickerTextInfo, false);
                        view.setId(View.generateViewId());
                        view.listener = OCLandScapActivity.this;
                        view.setBorderVisibility(true);
                        // Setting the bars to 100, 0 and 0 can, through onProgressChanged, set
                        // these values on the new bordered text.
                        textAlphaSeekBar.setProgress(100);
                        opacitySeekBar2.setProgress(0);
                        bgAlphaSeekBar.setProgress(0);
                    }
                    // The font list marks the selected text's font.
                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        StickerTextInfo info = ((AutofitTextRel) selectedView).getTextInfo();
                        fontAdapter.selectedFont = info.fontPath;
                        fontAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1027:
                // 1027: the product may come back under itemmodel, or under item after rating.
                if (data != null && data.hasExtra("send_result_to_select_model")) {
                    if (data.hasExtra("itemmodel")) {
                        canvasView = (Product) data.getSerializableExtra("itemmodel");
                    }
                } else if (data != null && data.hasExtra("back_from_activityrating") && resultCode == Activity.RESULT_OK) {
                    canvasView = (Product) data.getSerializableExtra("item");
                }
                break;
            case 1501:
                // 1501: image editor result. Mode BG makes the picture the background; any other
                // mode adds a sticker. An empty path means the bitmap is in AppController.bitmap;
                // content: paths are read through the content resolver, other paths as files.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        setWaitScreenVisible(true);
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("Mode")) {
                            String mode = bundle.getString("Mode");
                            String path = bundle.getString("path");
                            int currentIndex = bundle.getInt("currentIndex");
                            if (mode.equals("BG")) {
                                if (path.equals("")) {
                                    setBackgroundImageToPoster(AppController.getInstance().bitmap);
                                } else {
                                    Bitmap bm = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                    setBackgroundImageToPoster(bm);
                                }
                                setClearBgVisible(true);
                            } else {
                                StickerView sticker = null;
                                if (path.equals("")) {
                                    if (AppController.getInstance().bitmap != null) {
                                        sticker = addStickerView(AppController.getInstance().bitmap,
                                                4f, lastPosterId);
                                    }
                                } else {
                                    try {
                                        if (path.contains("content:")) {
                                            tempBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));
                                        } else {
                                            tempBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Bitmap bm = tempBitmap;
                                    if (bm != null) {
                                        // The sticker key joins the path and lastPosterId with
                                        // &&&&.
                                        sticker = addStickerView(bm, 4f, path + "&&&&" + lastPosterId);
                                    }
                                }
                                if (sticker != null) {
                                    // A positive currentIndex from the editor adds the sticker's
                                    // picture to selectedFiles.
                                    if (currentIndex > 0) {
                                        addExtraView(selectedFiles, sticker, false);
                                    }
                                }
                            }
                            refreshCollageLayout(true);
                        }
                        setWaitScreenVisible(false);
                    }
                }
                break;
            case 1680:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    loadImagePath(data.getExtras().getString("path"));
                }
                break;
            case 1681:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    applyCropResult(data);
                }
                break;
            case 20001:
                // 20001: gallery picture for the background. The old background goes, background
                // mode starts and the picture goes to the editor as BG; the return keeps the wait
                // screen up until result 1501 closes it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.e(logTag, "Move 42");
                    setWaitScreenVisible(true);
                    removeBackground();
                    setBackgroundModeVisible(true);
                    setToolbarVisible(false);
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String imageUri = bundle.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                        if (selectedFiles != null && !selectedFiles.contains(imageUri)) {
                            selectedFiles.add(imageUri);
                        }
                        ImageEditor_Activity.startEditor(this, imageUri,
                                "BG", 2, productType, "0", 1501);
                    }
                    return;
                }
                setWaitScreenVisible(false);
                break;
            case 20002:
                // 20002: gallery picture for a sticker. A new URI is recorded in selectedFiles and
                // lastPosterId, and the picture goes to the editor; a successful result breaks
                // before the wait screen is hidden, so it stays until result 1501.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.e(logTag, "Move 43");
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String imageUri = bundle.getString("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                        if (selectedFiles != null && !selectedFiles.contains(imageUri)) {
                            selectedFiles.add(imageUri);
                            lastPosterId = imageUri;
                        }
                        ImageEditor_Activity.startEditor(this, imageUri,
                                "Sticker", 2, productType, "0", 1501);

                    }
                    break;
                }
                setWaitScreenVisible(false);
                break;
            case 20003:
                // 20003: preset background. Its file name, the text after the last slash
                // (a/b/c.png gives c.png), is added to fontNames, and the full path is kept in
                // posterInfo.fontName for restores.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.e(logTag, "Move 44");
                    removeBackground();
                    setWaitScreenVisible(true);
                    setBackgroundModeVisible(true);
                    setToolbarVisible(false);
                    Bundle bundle = data.getExtras();
                    String fontPath = bundle.getString("PRESET_IMAGE");
                    String fontname = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                    fontNames.add(fontname);
                    posterInfo.fontName = fontPath;
                    ImageLoader.getInstance().loadImage(fontPath, new StickerImageLoadListener());
                    setClearBgVisible(true);
                }
                break;
            case 20004:
                // 20004: preset picture, added as a sticker once ImageLoadListener has it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Log.e(logTag, "Move 45");
                    setWaitScreenVisible(true);
                    Bundle bundle = data.getExtras();
                    String fontPath = bundle.getString("PRESET_IMAGE");
                    String fontname = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                    fontNames.add(fontname);
                    ImageLoader.getInstance().loadImage(fontPath, new ImageLoadListener(false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back closes one layer of UI per press, in this order: pattern fragments, collage selection,
     * finished photo pick task, collage options, context menu, colour picker, text panel, sticker
     * bar, background panel. When none applies, the exit dialog shows unless the wait screen is
     * up, in which case back does nothing.
     */
    @Override
    public void onBackPressed() {
        Log.e(logTag, "onBackPressed Move 57");
        FragmentManager fm = getSupportFragmentManager();
        Fragment pat_list_fra = (PatternOnlineFragment) fm.findFragmentByTag("PatternOnlineFragment");
        Fragment pat_list_fra_delete = (PatternDeleteFragment) fm.findFragmentByTag("PatternDeleteFragment");
        if ((pat_list_fra_delete != null) && (pat_list_fra_delete.isVisible())) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(pat_list_fra_delete);
            fragmentTransaction.commitAllowingStateLoss();
        } else if ((pat_list_fra != null) && (pat_list_fra.isVisible())) {
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(pat_list_fra);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (collageView != null && collageView.selectedItemPosition >= 0) {
            collageView.deselectAll();
        } else if (activeTask != null) {
            // The photo pick is dropped only once it has finished. Otherwise the next press
            // tries again.
            if (activeTask.isFinished()) {
                activeTask = null;
            }
        } else if (overlayPanel.getVisibility() == View.VISIBLE) {
            overlayPanel.setVisibility(View.GONE);
        } else if (optionsPanel.getVisibility() == View.VISIBLE) {
            optionsPanel.setVisibility(View.GONE);
        } else if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        } else if (textOptionsLayout.getVisibility() == View.VISIBLE) {
            hideTextPanel();
        } else if (editToolsLayout.getVisibility() == View.VISIBLE) {
            if (stickerViews != null && stickerViews.size() > 0) {
                for (View stick : stickerViews) {
                    ((StickerView) stick).setInEdit(false);
                    ((StickerView) stick).setInHighLight(false);
                }
            }
            setEditToolsVisible(false);
        } else if (findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).getVisibility() == View.VISIBLE) {
            findViewById(com.valteno.universalmarketingmockup.R.id.lyActionsBackground).setVisibility(View.GONE);
        } else if (creationLayout.getVisibility() != View.VISIBLE) {
            // The exit dialog offers save and exit, exit, and cancel, and DialogClickListener
            // receives the choice.
            String message = getString(com.valteno.universalmarketingmockup.R.string.close_creation_cushion_cover);
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.setMessage(message);
            builder.positiveText = (getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_save_exit));
            builder.neutralText = (getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_exit));
            builder.negativeText = (getResources().getString(com.valteno.universalmarketingmockup.R.string.dlg_cancel));
            builder.clickListener = new DialogClickListener(this);
            final ConfirmDialog dialog = builder.create();
            dialog.show();
        }
    }
    public RelativeLayout popupCloseLayout;

    public LinearLayout controlsLayout;
    public View backgroundActionView, fourthTabView, overlayView;

    /**
     * Click dispatcher for the buttons onCreate registers with this activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Layer list toggle. Opening loads the layers and animates the panel in; closing
            // animates it out and, after 200 ms, the animation's length, hides it and shows the
            // button again. layControls and clearAllButton are the same button.
            case R.id.btn_layControls:
                clearSelection();
                if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                    textOptionsLayout.startAnimation(bounceAnimation);
                    textOptionsLayout.setVisibility(View.GONE);
                }
                if (fragmentContainer.getVisibility() == View.GONE) {
                    clearAllButton.setVisibility(View.GONE);
                    editorFragment.loadLayers(stickerContainer);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    fragmentContainer.animate()
                            .translationX(fragmentContainer.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    fragmentContainer.animate()
                            .translationX(-fragmentContainer.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragmentContainer.setVisibility(View.GONE);
                            clearAllButton.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            // Cancel leaves background mode and drops the picture; confirm keeps it and shows the
            // clear-background hint.
            case R.id.btnBgModeCancel:
                resetButtons();
                setBackgroundModeVisible(false);
                setToolbarVisible(true);
                removeBackground();
                break;
            case R.id.btnBgModeOn:
                resetButtons();
                setBackgroundModeVisible(false);
                setToolbarVisible(true);
                clear_bg_help.setVisibility(View.VISIBLE);
                break;
            // Clears the background of each bordered text by setting its background alpha to 0,
            // and sets bgColor and bgColorCode to 0; the bar is set to 1 first.
            case R.id.txt_bg_none:
                bgAlphaSeekBar.setProgress(1);
                int n = stickerContainer.getChildCount();
                for (int i = 0; i < n; i++) {
                    View v0 = stickerContainer.getChildAt(i);
                    if (v0 instanceof AutofitTextRel) {
                        AutofitTextRel v1 = (AutofitTextRel) v0;
                        if (v1.getBorderVisibility()) {
                            v1.setBgAlpha(0);
                            bgColorCode = "0";
                            bgColor = 0;
                        }
                    }
                }
                break;


            case R.id.lyActionsActionBackground:


                Log.e(logTag, "actionBackground Move 52");
                // Toggles the background panel; a tap on the already selected action only resets
                // the tools.
                if (backgroundActionView.isSelected()) {
                    resetButtons();
                } else {
                    resetButtons();
                    backgroundActionView.setSelected(true);
                    findViewById(R.id.lyActionsBackground).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsBackground).startAnimation(fadeAnimation);
                }

                break;

            case R.id.lyActionsActionNew:
            case R.id.button_lyActionsActionNew:

                // New design dialog: the positive choice resets without saving, the negative one
                // saves first and resets only after a successful save. Both clear the product
                // folder, mark pendingReset and set the prefs flag.
                String msg = String.format(getResources()
                        .getString(R.string.create_a_fresh), getResources()
                        .getString(R.string.design));
                ConfirmDialog.ConfirmDialogBuilder b = new ConfirmDialog.ConfirmDialogBuilder(this);
                b.setMessage(msg);
                b.positiveText = getResources().getString(R.string.create_a_new);
                b.negativeText = getResources().getString(R.string.create_new_and_save_previous);
                b.neutralText = getResources().getString(R.string.dlg_cancel);
                b.listener = new ConfirmDialog.ConfirmDialogListener() {

                    // Saves the current design first, then starts a new one
                    @Override
                    public void onNegative(ConfirmDialog dialog) {
                        saveCollage(new ActionCallback() {
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onSuccess() {
                                clearTempFiles(OCLandScapActivity.this);

                                // pendingReset keeps the next save from deleting the design just
                                // saved.
                                pendingReset = true;
                                resetCollage();
                                posterService.setFlag(
                                        personalizedButtonModel.id, true);

                            }
                        });

                    }

                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        clearTempFiles(OCLandScapActivity.this);
                        pendingReset = true;
                        resetCollage();
                        posterService
                                .setFlag(personalizedButtonModel.id, true);
                    }
                };
                b.build().show();


                break;

            case R.id.lyTuto:
            case R.id.ly_start_design_Tuto:
                resetButtons();
                break;
            case R.id.lyActionsActionImages:
            case R.id.button_lyActionsActionImages:

                Log.e(logTag, "actionImages Move 51");
                // Toggles the images panel and hides the tutorial when opening it.
                if (imagesActionView.isSelected()) {
                    resetButtons();
                } else {
                    resetButtons();
                    imagesActionView.setSelected(true);
                    bottomView.setVisibility(View.GONE);
                    findViewById(R.id.lyActionsImages).setVisibility(View.VISIBLE);
                    findViewById(R.id.lyActionsImages).startAnimation(fadeAnimation);
                }

                break;
            case R.id.lyActionsActionSave:
            case R.id.button_lyActionsActionSave:

                // Save from the toolbar; both results are ignored here, and the user sees the
                // saved or blank toast.
                saveCollage(new ActionCallback() {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });

                break;
            case R.id.lyActionsActionPreview:

                saveAndPreview();
                break;
            case R.id.button_lyActionsActionText:
                toggleTextAction();
                break;
            case R.id.lyActionsActionText:
            case R.id.lyActionShape:

                toggleTextAction();

                break;
            case R.id.lyActionsActionPoster:
            case R.id.button_lyActionsActionPoster:
                Log.e(logTag, "actionSelectMug Move 50");
                // Opens the saved designs grid; result 42 restores the chosen design.
                if (fourthTabView.isSelected()) {
                    resetButtons();
                } else {
                    resetButtons();
                    Intent intent1 = new Intent(this, SavedImagesGridActivity.class);
                    intent1.putExtra("orientation", 2);
                    intent1.putExtra("isfromofferscalling", true);

                    intent1.putExtra("personalizedBtnModel",
                            personalizedButtonModel);
                    startActivityForResult(intent1, 42);
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }

                break;

            case R.id.user_image:
                clearSelection();
                if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                    textOptionsLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.lyContainer:

                clearSelection();

                break;


            case R.id.lyimgbottom:

                // Sends activeSticker to the back and moves it to index 0 of stickerViews, keeping
                // list order equal to stacking. A sticker already last in the list returns before
                // the list changes.
                resetButtons();
                StickerView.sendToBack(activeSticker);
                int currentIndex1 = stickerViews.indexOf(activeSticker);
                if (currentIndex1 == stickerViews.size() - 1) {
                    return;
                } else {

                    if (stickerViews.size() > currentIndex1 && currentIndex1 != -1) {
                        StickerView currentSticker = (StickerView) stickerViews.remove(currentIndex1);
                        stickerViews.add(0, currentSticker);
                    }
                }


                break;
            case R.id.lyimgtop:

                // Brings activeSticker to the front and moves it to the end of stickerViews; a
                // sticker already last needs no move.
                resetButtons();
                activeSticker.bringToFront();
                int currentIndex = stickerViews.indexOf(activeSticker);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                } else {

                    if (stickerViews.size() > currentIndex && currentIndex != -1) {
                        StickerView currentSticker = (StickerView) stickerViews.remove(currentIndex);
                        stickerViews.add(stickerViews.size(), currentSticker);
                    }
                }


                break;

            case R.id.lyActionsActionTshirt:
            case R.id.button_lyActionsActionTshirt:
                loadSavedPoster();
                break;
            case R.id.button_collage_context_add_img:
            case R.id.lyImgCollageView:

                // Starts the base activity's photo pick task for the collage with the current
                // selections.
                resetButtons();
                activeTask = createTask(this, selectedImageIds, selectedOrientations, selectedRotations, selectedFlips, viewWidth, viewHeight, 0, new ActionCallback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {


                    }
                });
                // The photo pick starts without animation and cannot be cancelled.
                activeTask.setAnimated(false);
                activeTask.setCancelable(false);
                Objects.requireNonNull(activeTask);


                break;
            case R.id.btn_more_font:
                // A visible picker is left as it is. An existing dialogFont fragment is reused
                // with fresh callbacks, else a new one opens; it gets the selected text's font
                // name, or TEXT with no text selected.
                if (dataManager != null && dataManager.isVisible()) {
                    break;
                }
                Fragment f = getSupportFragmentManager().findFragmentByTag(
                        "dialogFont");

                String path = "TEXT";

                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    path = sv.getTextInfo().fontName;
                }
                if (f == null) {
                    dataManager = new FontPickerFragment2();
                    Bundle args = BundleUtil.ofInt("tabposition", -1);
                    dataManager.setArguments(args);

                    this.dataManager.fontListener = new FontChangeCallback();
                    this.dataManager.context = this;
                    this.dataManager.fontTag = path;
                    this.dataManager.show(getSupportFragmentManager(), "dialogFont");
                } else {
                    FontPickerFragment2 existingPicker = (FontPickerFragment2) f;
                    existingPicker.fontListener = new FontChangeCallback();
                    existingPicker.context = this;
                    existingPicker.fontTag = path;
                }


                break;
            case R.id.clear_bg_help:

                clear_bg_help.setVisibility(View.GONE);

                break;
            case R.id.lyBgNone:
                resetButtons();
                removeBackground();
                break;

            // Gallery picture for the background, returned as result 20001.
            case R.id.lyBgGallery:
                resetButtons();
                setWaitScreenVisible(true);
                Intent galleryIntent = new Intent(this, ImagePickerActivity.class);
                galleryIntent.putExtra("order_id", "");
                galleryIntent.putExtra("type_id", android.R.attr.type);
                galleryIntent.putExtra("itemmodel", canvasView);
                galleryIntent.putExtra("orientation", 2);
                startActivityForResult(galleryIntent, 20001);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;

            case R.id.lyBgPresets:
                resetButtons();
                setWaitScreenVisible(true);
                // Preset backgrounds, result 20003. The second type extra replaces the first,
                // since both use the same key.
                Intent intent2 = new Intent(this, PresetImagesActivity.class);
                intent2.putExtra("type", "background");
                intent2.putExtra("type", android.R.attr.type);
                intent2.putExtra("startwith", "background");
                intent2.putExtra("isfromofferscalling", true);
                intent2.putExtra("orientation", 2);
                startActivityForResult(intent2, 20003);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;

            // Routes the colour picker to the poster background (-5) and hides the text colour
            // panels.
            case R.id.lyBtnBgColor:
                resetButtons();
                colorTargetMode = -5;
                deleteButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);


                colorLayout2.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);

                break;
            case R.id.btnclosepicker:
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.GONE);
                }
                break;

            // Text tools: each opens its panel, sets colorTargetMode for the colour tools and
            // highlights its button.
            case R.id.btn_txt_stkredit:
                openTextEditor();
                highlightButton(R.id.btn_txt_stkredit);
                break;
            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    StickerTextInfo textInfo = sv.getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                colorLayout.setVisibility(View.VISIBLE);
                colorLayout2.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);

                highlightButton(R.id.btn_txt_stkr_font);
                optionTitle.setVisibility(View.GONE);
                optionTitle.setText("Font");
                alignGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_txt_stkr_color:
                colorTargetMode = -2;
                deleteButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);

                colorLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                colorLayout2.setVisibility(View.VISIBLE);
                backgroundLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_color);
                break;
            case R.id.btn_txt_stkr_bg:
                colorTargetMode = -3;
                deleteButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);

                colorLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                colorLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_bg);
                // When the background tool opens with the bar at 0, it starts at 50 and applies
                // the current bgColor.
                if (bgAlphaProgress == 0) {
                    bgAlphaProgress = 50;
                    bgAlphaSeekBar.setProgress(50);
                    setTextBgColor(bgColor);
                }
                break;
            case R.id.btn_txt_stkr_shadow:
                colorTargetMode = -4;
                deleteButton.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                alignGroup.setVisibility(View.GONE);
                colorLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.VISIBLE);
                backgroundLayout2.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                highlightButton(R.id.btn_txt_stkr_shadow);
                // Likewise the shadow tool starts at 10 with the current shadow colour when its
                // progress is 0.
                if (shadowProgress == 0) {
                    shadowProgress = 10;
                    opacitySeekBar2.setProgress(10);
                    setTextShadowColor5(shadowColor);
                }
                break;
            case R.id.btn_txt_stkr_control:
                colorLayout.setVisibility(View.GONE);
                colorLayout2.setVisibility(View.GONE);
                shadowLayout.setVisibility(View.GONE);
                backgroundLayout2.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.VISIBLE);
                highlightButton(R.id.btn_txt_stkr_control);
                optionTitle.setVisibility(View.VISIBLE);
                optionTitle.setText("Control");
                alignGroup.setVisibility(View.GONE);
                break;
            case R.id.btn_txt_stkrdelete:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    // Deletion applies only to a selected text sticker. onDelete then updates
                    // the state that depends on it.
                    stickerContainer.removeView(selectedView);
                    onDelete();
                    highlightButton(R.id.btn_txt_stkrdelete);
                }
                break;
            case R.id.btn_details:
                if (canvasView != null) {
                    OCProdDetail.launch(this, canvasView, productType);
                }
                break;
            // Instructions open with homeUrl, taken from the model in onCreate.
            case R.id.btn_instructions:
                InstructionsFragment instructionsFragment = new InstructionsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("instruction_link", homeUrl);
                bundle.putInt("type", productType);
                instructionsFragment.setArguments(bundle);
                instructionsFragment.show(this.getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            case R.id.btn_show_resize_istr:
                // Hides the resize hint and its button, then opens instructions from a fixed link.
                blinkButton.setVisibility(View.GONE);
                hintLayout.setVisibility(View.GONE);
                InstructionsFragment instructionsFragment1 = new InstructionsFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("instruction_link", "http://www.promo-portal.example/couponAPI/description.php?id=67");
                bundle1.putInt("type", 102);
                instructionsFragment1.setArguments(bundle1);
                instructionsFragment1.show(this.getSupportFragmentManager(), "LoadInstructionsFragment");
                break;
            case R.id.image_resize_help:
                hintLayout.setVisibility(View.GONE);
                break;
            case R.id.lay_dupliText:
                // Copies each bordered text: the copy gets the text's info, a new id, this
                // listener and a border. The count is read once, so copies added at the end are
                // not visited, and clearSelection clears every other border, so after the first
                // copy no other text stays bordered.
                int count = stickerContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v0 = stickerContainer.getChildAt(i);
                    if (v0 instanceof AutofitTextRel) {
                        AutofitTextRel selected = (AutofitTextRel) v0;
                        if (selected.getBorderVisibility()) {
                            AutofitTextRel autofitTextRel = new AutofitTextRel(this);

                            stickerContainer.addView(autofitTextRel);
                            clearAllButton.setVisibility(View.VISIBLE);
                            selectedView = autofitTextRel;
                            textViews.add(autofitTextRel);
                            clearSelection();
                            autofitTextRel.setTextInfo(selected.getTextInfo(), false);
                            autofitTextRel.setId(View.generateViewId());
                            autofitTextRel.listener = this;
                            autofitTextRel.setBorderVisibility(true);
                        }

                    }
                }

                break;
            case R.id.btn_up_down1:

                // Each tap closes one open text sub-panel; with none open it closes the text panel
                // and the text's border.
                panelState = initialPanelState;
                textOptionsLayout.requestLayout();
                textOptionsLayout.postInvalidate();
                optionTitle.setVisibility(View.GONE);
                if (controlsLayout.getVisibility() == View.VISIBLE) {
                    controlsLayout.setVisibility(View.GONE);
                } else if (colorLayout2.getVisibility() == View.VISIBLE) {
                    colorLayout2.setVisibility(View.GONE);
                } else if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                } else if (shadowLayout.getVisibility() == View.VISIBLE) {
                    shadowLayout.setVisibility(View.GONE);
                } else if (backgroundLayout2.getVisibility() == View.VISIBLE) {
                    backgroundLayout2.setVisibility(View.GONE);
                } else if (textOptionsLayout.getVisibility() == View.VISIBLE) {
                    textOptionsLayout.setVisibility(View.GONE);
                    if (selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) selectedView).setBorderVisibility(false);
                    }
                }

                break;
            case R.id.txt_tab_eng:
                // Font tabs: asset fonts, downloaded font files and Hindi asset fonts. Each builds
                // a new adapter and marks the selected text's font.
                fontAdapter = new FontListAdapter(this,
                        getResources().getStringArray(R.array.fonts_array), "TEXT",
                        true);
                fontGridView.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    StickerTextInfo textInfo = sv.getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_downloaded:
                ArrayList<String> fontsList = new ArrayList<>();

                // Downloaded fonts are the files in english_fonts, then hindi_fonts; a missing
                // folder adds nothing.
                String dirPathEnglish = FontPickerFragment.getFontRootPath(this) + "/english_fonts/";
                File directoryEnglish = new File(dirPathEnglish);
                if (directoryEnglish.exists()) {
                    File[] files = directoryEnglish.listFiles();

                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isFile()) {
                            fontsList.add(files[i].getAbsolutePath());
                        }
                    }
                }
                String dirPathHindi = FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/";
                File directoryHindi = new File(dirPathHindi);
                if (directoryHindi.exists()) {
                    File[] files = directoryHindi.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isFile()) {
                            fontsList.add(files[i].getAbsolutePath());
                        }
                    }
                }

                fontAdapter = new FontListAdapter(this,
                        fontsList.toArray(new String[fontsList.size()]), "TEXT",
                        false);
                fontGridView.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    StickerTextInfo textInfo = sv.getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_hindi:
                fontAdapter = new FontListAdapter(this,
                        getResources().getStringArray(R.array.hindi_fonts_array),
                        "TEXT", true);
                fontGridView.setAdapter(fontAdapter);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    AutofitTextRel sv = (AutofitTextRel) selectedView;
                    StickerTextInfo textInfo = sv.getTextInfo();
                    fontAdapter.selectedFont = textInfo.fontPath;
                    fontAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.button_clear_collage:
            case R.id.ly_clear_collage:

                // Clear collage asks first; yes resets the canvas and shows the empty collage
                // button.
                ConfirmDialog.ConfirmDialogBuilder b4 = new ConfirmDialog.ConfirmDialogBuilder(this);
                b4.setMessage(getResources()
                        .getString(R.string.the_collage_cleared));
                b4.positiveText = getResources().getString(R.string.dlg_yes);
                b4.negativeText = getResources().getString(R.string.dlg_no);
                b4.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog b) {
                        resetCanvas(true);

                        OCLandScapActivity.this.emptyStateView.setVisibility(View.VISIBLE);
                        OCLandScapActivity.this.editControlsView.setVisibility(View.GONE);
                        OCLandScapActivity.this.imageControlsView.setVisibility(View.GONE);
                        OCLandScapActivity.this.bottomView.setVisibility(View.GONE);
                    }
                };
                b4.build().show();

                break;
            case R.id.ly_clearbg:

                // Clear background asks first; yes removes it.
                ConfirmDialog.ConfirmDialogBuilder b3 = new ConfirmDialog.ConfirmDialogBuilder(this);
                b3.setMessage(getResources()
                        .getString(R.string.you_really));
                b3.positiveText = getResources().getString(R.string.dlg_yes);
                b3.negativeText = getResources().getString(R.string.dlg_no);
                b3.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositive(ConfirmDialog b) {
                        resetButtons();
                        removeBackground();
                    }
                };
                b3.build().show();

                break;
            case R.id.lyImgGallery_1:
            case R.id.lyImgGallery:

                // Gallery picture for a sticker, returned as result 20002.
                resetButtons();
                setWaitScreenVisible(true);
                Intent intent = new Intent(this, ImagePickerActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("type_id", android.R.attr.type);
                intent.putExtra("itemmodel", canvasView);
                intent.putExtra("orientation", 2);
                startActivityForResult(intent, 20002);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);

                break;

            // Saved edited images, returned as result 56.
            case R.id.lyImgSaved:
                resetButtons();
                Intent intent3 = new Intent(this, SavedImagesGridActivity.class);
                intent3.putExtra("tab_title",
                        R.array.tab_edited_img);
                intent3.putExtra("type", android.R.attr.type);
                intent3.putExtra("personalizedBtnModel",
                        personalizedButtonModel);
                intent3.putExtra("isfromofferscalling", true);
                intent3.putExtra("orientation", 2);
                startActivityForResult(intent3, 56);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;

            // Opens the sticker popup in lock mode at the bottom right; popupCloseLayout shows
            // with it.
            case R.id.lyImgLoacked:
                resetButtons();
                stickerPopupWindow = createStickerPopup(false);
                popupCloseLayout.setVisibility(View.VISIBLE);
                stickerPopupWindow.showAtLocation(v, Gravity.BOTTOM
                        | Gravity.RIGHT, 0, 0);
                break;

            case R.id.button_lyActionsActionPreview:
            case R.id.btn_print_share:
                saveAndPreview();
                break;

            // Ready designs from the product folder, returned as result 20004.
            case R.id.btn_print_ready:
            case R.id.lyImgBestChoice_1:
            case R.id.lyImgBestChoice:
                resetButtons();
                setWaitScreenVisible(true);
                Intent bestChoiceIntent = new Intent(this, PresetImagesActivity.class);
                bestChoiceIntent.putExtra("type", "background");
                bestChoiceIntent.putExtra("startwith", personalizedButtonModel.folderName);
                bestChoiceIntent.putExtra("type", android.R.attr.type);
                bestChoiceIntent.putExtra("isfromofferscalling", true);
                bestChoiceIntent.putExtra("orientation", 2);
                startActivityForResult(bestChoiceIntent, 20004);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;


            // Preset art, returned as result 20004 as well.
            case R.id.lyImgPresets_1:
            case R.id.lyImgPresets:
                resetButtons();

                setWaitScreenVisible(true);
                Intent presetIntent = new Intent(this, PresetImagesActivity.class);
                presetIntent.putExtra("type", "foreground");
                presetIntent.putExtra("type", android.R.attr.type);
                presetIntent.putExtra("startwith", "art");
                presetIntent.putExtra("orientation", 2);
                presetIntent.putExtra("isfromofferscalling", true);
                startActivityForResult(presetIntent, 20004);
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);


                break;

        }
    }
    public LinearLayout backgrndImgLayout;
    public List<String> colorItems;

    /**
     * this method will show or hide the color picker
     */
    public void onClickBtn(View v) {
        // Colour tab bar. onCreate aliases: alignLeftButton is the recent tab, alignRightButton
        // standard, flipButton hex, alignTopButton pattern, opacityButton opacity and
        // paletteButton palette. Each tab selects and blackens its button, greys the rest and
        // shows its panels.
        switch (v.getId()) {

            case R.id.btn_hex:
                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(true);
                flipButton.setPressed(true);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.BLACK);
                alignLeftButton.setTextColor(Color.GRAY);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);
                hexEditHolder.setVisibility(View.VISIBLE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_opacity:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                hexEditHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                backgrndImgLayout.setVisibility(View.VISIBLE);
                colorRecyclerView.setVisibility(View.GONE);

                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(true);
                opacityButton.setPressed(true);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.BLACK);
                flipButton.setTextColor(Color.GRAY);
                alignLeftButton.setTextColor(Color.GRAY);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);
                break;

            case R.id.btn_palate:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.VISIBLE);
                hexEditHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                backgrndImgLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.GONE);

                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(true);
                paletteButton.setPressed(true);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                alignLeftButton.setTextColor(Color.GRAY);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.BLACK);
                break;
            case R.id.btn_recent:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                hexEditHolder.setVisibility(View.GONE);
                backgrndImgLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);
                colorPicker.setRecentColor(selectedColor);

                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(true);
                alignLeftButton.setPressed(true);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);

                alignLeftButton.setTextColor(Color.BLACK);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                // Recent colours come from a JSON map in prefs; with none the recent tab itself
                // hides and an empty map is used.
                HashMap<String, String> actual = new HashMap<>();
                HashMap<String, String> recentColorMap = AppController.getInstance().parseJsonToMap(posterService.getColorList());
                if (recentColorMap != null && recentColorMap.size() > 0) {
                    alignLeftButton.setVisibility(View.VISIBLE);
                } else {
                    alignLeftButton.setVisibility(View.GONE);
                    recentColorMap = actual;
                }
                // The TreeMap orders entries by their key's number, not by insertion. The list shows
                // values in that key order, so "2" comes before "10".
                TreeMap<String, String> sorted = new TreeMap<>(ColorPickerView.RECENT_ORDER);
                sorted.putAll(recentColorMap);
                Collection<String> values = sorted.values();
                ArrayList<String> arrayOfValues = new ArrayList<>(values);

                // colorItems is the adapter's list, so it is refilled in place rather than
                // replaced.
                colorItems.clear();
                colorItems.addAll(arrayOfValues);
                colorAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_pattern:
                AppUtils.hideKeyboard(this);
                alignRightButton.setSelected(false);
                alignRightButton.setPressed(false);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(true);
                alignTopButton.setPressed(true);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.GRAY);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);
                alignLeftButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                alignTopButton.setTextColor(Color.BLACK);
                colorRecyclerView.setVisibility(View.GONE);
                colorPaletteLayout.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.VISIBLE);
                colorPickerHolder.setVisibility(View.GONE);
                hexEditHolder.setVisibility(View.GONE);
                break;

            case R.id.btn_standard:
                AppUtils.hideKeyboard(this);
                colorPaletteLayout.setVisibility(View.GONE);
                hexEditHolder.setVisibility(View.GONE);
                colorPatternHolder.setVisibility(View.GONE);
                colorPickerHolder.setVisibility(View.VISIBLE);
                backgrndImgLayout.setVisibility(View.GONE);
                colorRecyclerView.setVisibility(View.VISIBLE);

                alignRightButton.setSelected(true);
                alignRightButton.setPressed(true);
                opacityButton.setSelected(false);
                opacityButton.setPressed(false);
                flipButton.setSelected(false);
                flipButton.setPressed(false);
                alignLeftButton.setSelected(false);
                alignLeftButton.setPressed(false);
                alignTopButton.setSelected(false);
                alignTopButton.setPressed(false);
                paletteButton.setSelected(false);
                paletteButton.setPressed(false);

                alignRightButton.setTextColor(Color.BLACK);
                opacityButton.setTextColor(Color.GRAY);
                flipButton.setTextColor(Color.GRAY);

                alignLeftButton.setTextColor(Color.GRAY);
                alignTopButton.setTextColor(Color.GRAY);
                paletteButton.setTextColor(Color.GRAY);

                colorItems.clear();
                colorItems.addAll(getStandardColors());
                colorAdapter.notifyDataSetChanged();

                break;

            case R.id.btn_setcolor:
                // Hex entry: a code without # gets one, so ff0000 becomes #ff0000; it must then be
                // # with 6 or 3 hex digits.
                String colorManualHex = colorCodeEditText.getText().toString();
                if (colorManualHex != null && !colorManualHex.equals("") && !colorManualHex.contains("#")) {
                    colorManualHex = TextUtil.concat("#", colorManualHex);
                }

                Pattern p = Pattern
                        .compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
                Matcher m = p.matcher(colorManualHex);
                boolean ismatched = m.matches();
                if (colorManualHex == null || colorManualHex.equals("") || !ismatched) {
                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                    break;
                }

                // an unparsable code keeps the previously selected color
                switch (colorTargetMode) {
                    // Any mode other than -2 to -6 applies the background color here, then runs
                    // the -2 branch too. The background is set twice and the text also
                    // takes the color.
                    default:
                        try {
                            // Color.parseColor reads #RRGGBB but throws for a 3-digit code such as
                            // #abc, which the pattern lets through; the catch then keeps the
                            // earlier selectedColor.
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        applyBackgroundColor(selectedColor);
                        // falls through
                    case -2:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        applyBackgroundColor(selectedColor);
                        setTextColor6(selectedColor);
                        break;
                    case -3:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        applyBackgroundColor(selectedColor);
                        setTextBgColor(selectedColor);
                        break;
                    case -6:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }

                        // -6 only recolours the collage pattern; the picker display is not
                        // updated.
                        collageView.setPatternPaintColor(selectedColor);
                        break;
                    // Sets the text shadow color along with the background.
                    case -4:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        applyBackgroundColor(selectedColor);
                        setTextShadowColor5(selectedColor);
                        break;
                    case -5:
                        try {
                            selectedColor = Color.parseColor(colorManualHex);
                        } catch (IllegalArgumentException iae) {
                        }
                        // -5 paints the poster background without updating the picker display.
                        setPosterBackgroundColor(selectedColor);
                        break;
                }
                break;
            default:
                break;
        }
    }

    //this method will apply changes to the poster

    public void onClickBtnDone(View v) {

        // Done button. Taps within 1000 ms of the last accepted tap are ignored: taps at 5000 and
        // 5600 run once, and one at 6100 runs again, since ignored taps do not move lastClickTime.
        // With a product it previews, without one it opens product selection.
        Log.e(logTag, "onClickBtnDone Move 58");

        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (canvasView != null) {
            saveAndPreview();
        } else {
            loadSavedPoster();
        }
    }


	// Targets a picked color is applied to
	private static final int COLOR_TARGET_DECORATION_PATTERN = -6;
	/**
	 * Set by the background colour button.
	 */
	private static final int COLOR_TARGET_BACKGROUND = -5;
	/**
	 * Set by the text shadow tool.
	 */
	private static final int COLOR_TARGET_SHADOW = -4;
	private static final int COLOR_TARGET_TEXT_BACKGROUND = -3;
	private static final int COLOR_TARGET_TEXT_COLOR = -2;
	public LinearLayout rotateButtonHolder;
	public LinearLayout zoomButtonHolder;
	public ImageButton clearBgButton;
	public RelativeLayout clear_bg_help;
	public RelativeLayout imagesView;
	public Button recentButton;
	public Button standardButton;
	public RelativeLayout lyactioncolpickerholder;
	public View saveImageChosenAnchorView;
	public View lyTuto;
	public View divider2;
	public Product item;
	public ImageView guideLines;
	public ImageButton layControls;
	public Animation slideDownAnimation;
	public FrameLayout textEditContainer;
	public PrefsManager prefsManager;
	public LinearLayout fontsShow;
	public TextView modelNameText;
	public LinearLayout colorShow;
	public LinearLayout sadowShow;
	public RelativeLayout waitLayout;
	public LinearLayout bgShow;

	/**
	 * Builds the screen: reads the intent, binds views and gives many of them the field names
	 * other methods use, wires listeners, starts loading the mockup and background, picks a saved
	 * or preset design, and adds the layer list fragment. Sizing and restoring wait for the first
	 * layout pass.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE marks the window secure, which blocks screenshots and showing it on
		// non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);

		stickerModels = new ArrayList<>();
		textInfos = new ArrayList<>();
		posterInfo = new PosterInfo();
		textViews = new ArrayList<>();

		prefsManager = PrefsManager.getInstance(this);
		posterService = prefsManager;
		// last_design is set to -1 each time the screen opens.
		prefsManager.editor.putString("last_design", "-1");
		prefsManager.editor.commit();
		AppController.getInstance().isNetworkAvailable();

		slideDownAnimation = AppUtils.getSlideDownAnimation(this);
		bounceAnimation = slideDownAnimation;

		Bundle intent = getIntent().getExtras();

		if (intent != null) {

			if (intent.containsKey("itemmodel")) {
				item = (Product) intent.getSerializable("itemmodel");
			}
			if (intent.containsKey("personalizedBtnModel")) {
				personalizedButtonModel = (PersonalizedButtonModel) intent
						.getSerializable("personalizedBtnModel");
				// homeUrl and productType come from the model.
				homeUrl = personalizedButtonModel.homeUrl;
				// subCatId must be a key of pointers, or the unboxing throws
				// NullPointerException.
				productType = personalizedButtonModel.pointers.
						get(personalizedButtonModel.subCatId);
			}

			if (intent.containsKey("order_id")) {
				intent.getString("order_id");
				// An order_id extra clears the stored failed order.
				prefsManager.setOrderFailed(null);
			}

		}
		setContentView(R.layout.oc_printing_activity_cushion_cover_creation);
		HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.hsv);
		LinearLayout linear_btnholder = (LinearLayout) findViewById(R.id.linear_btn_holder);
		lyactioncolpickerholder = (RelativeLayout) findViewById(R.id.lyactioncolpickerholder);
		colorPicker = (ColorPickerView) findViewById(R.id.colorPicker);
		colorCodeEditText = (EditText) findViewById(R.id.edittxt_color);
		recentButton = (Button) findViewById(R.id.btn_recent);
		standardButton = (Button) findViewById(R.id.btn_standard);
		// The colour tabs mark the recent and standard tabs under these names.
		alignLeftButton = recentButton;
		alignRightButton = standardButton;
		alignTopButton = (Button) findViewById(R.id.btn_pattern);
		alignTopButton.setVisibility(View.GONE);
		opacityButton = (Button) findViewById(R.id.btn_opacity);
		opacityButton.setVisibility(View.GONE);
		flipButton = (Button) findViewById(R.id.btn_hex);
		paletteButton = (Button) findViewById(R.id.btn_palate);
		backgroundLayout = (LinearLayout) findViewById(R.id.model_opacity_holder);
		// The colour tabs show and hide it under the name backgrndImgLayout.
		backgrndImgLayout = backgroundLayout;
		hexEditHolder = (LinearLayout) findViewById(R.id.edit_hex_holder);
		colorPickerHolder = (RelativeLayout) findViewById(R.id.colorPicker_holder);
		colorPatternHolder = (LinearLayout) findViewById(R.id.lay_col_pat_holder);
		FrameLayout colorHolder = (FrameLayout) findViewById(R.id.lay_col_holder);
		colorPaletteLayout = (LinearLayout) findViewById(R.id.lay_color_palate);
		colorRecyclerView = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
		colorPreview = (ImageView) findViewById(R.id.current_color);
		TableLayout table = (TableLayout) findViewById(R.id.colortable);
		ImageButton moreFontsButton = (ImageButton) findViewById(R.id.btn_more_font);
		// Each swatch in the color table applies its color to the current target
		for (int rrowcount = 0; rrowcount < table.getChildCount(); rrowcount++)
			for (int cchildcount = 0; cchildcount < ((TableRow) table
					.getChildAt(rrowcount)).getChildCount(); cchildcount++) {
				if (((TableRow) table.getChildAt(rrowcount)).getChildAt(cchildcount) instanceof TextView) {
					((TableRow) table.getChildAt(rrowcount)).getChildAt(
							cchildcount).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The swatch colour is read from its background, so each table
									// swatch defines its colour through a ColorDrawable
									// background.
									ColorDrawable background = (ColorDrawable) v
											.getBackground();
									selectedColor = background.getColor();
									applyBackgroundColor(selectedColor);
									// The target picks where the colour goes; an unknown mode only
									// updates the picker.
									switch (colorTargetMode) {
										case COLOR_TARGET_DECORATION_PATTERN: {
											collageView
													.setPatternPaintColor(selectedColor);
											break;
										}
										case COLOR_TARGET_BACKGROUND:
											setPosterBackgroundColor(selectedColor);
											break;
										case COLOR_TARGET_SHADOW:
											setTextShadowColor5(selectedColor);
											break;
										case COLOR_TARGET_TEXT_BACKGROUND:
											setTextBgColor(selectedColor);
											break;
										case COLOR_TARGET_TEXT_COLOR:
											setTextColor6(selectedColor);
											break;

									}
								}

							});
				}
			}
		recentButton.setSelected(false);
		recentButton.setPressed(false);
		opacityButton.setSelected(false);
		opacityButton.setPressed(false);
		flipButton.setSelected(false);
		flipButton.setPressed(false);
		paletteButton.setSelected(false);
		paletteButton.setPressed(false);
		// The standard tab starts selected, matching colorItems below.
		standardButton.setSelected(true);
		standardButton.setPressed(false);
		standardButton.setActivated(true);
		standardButton.setTextColor(Color.GRAY);
		opacityButton.setTextColor(Color.BLACK);
		flipButton.setTextColor(Color.GRAY);
		recentButton.setTextColor(Color.GRAY);
		alignTopButton.setTextColor(Color.GRAY);
		paletteButton.setTextColor(Color.GRAY);

		// colorItems is shared with colorAdapter; the tabs refill it in place.
		colorItems = getStandardColors();

		colorAdapter = new ColorPickerAdapter(colorItems, getApplication(), new ColorSelectListener() {

			@Override
			public void onColorSelected(int i, String s, int j) {
				selectedColor = i;
				applyBackgroundColor(i);
				switch (colorTargetMode) {
					case COLOR_TARGET_DECORATION_PATTERN: {
						collageView.setPatternPaintColor(selectedColor);
						break;
					}

					case COLOR_TARGET_BACKGROUND:
						setPosterBackgroundColor(selectedColor);
						break;
					case COLOR_TARGET_SHADOW:
						setTextShadowColor5(selectedColor);
						break;
					case COLOR_TARGET_TEXT_BACKGROUND:
						setTextBgColor(selectedColor);
						break;
					case COLOR_TARGET_TEXT_COLOR:
						setTextColor6(selectedColor);
						break;

				}
			}

		});
		// Orientation 0 is horizontal, so the colours scroll sideways.
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, 0,
				false);

		colorRecyclerView.setLayoutManager(layoutManager1);
		colorRecyclerView.setAdapter(colorAdapter);

		colorPicker.setColor(-18892);

		// Only the main picker area shows; its alpha, hex, value and swatch parts are hidden.
		colorPicker.setAlphaVisible(false);
		colorPicker.setHexVisible(false);
		colorPicker.setValueVisible(false);
		colorPicker.setSwatchVisible(false);
		// The first change after setup only arms the listener
		((List) colorPicker.colorModel.listeners).add(
								new ColorChangeListener() {
									@Override
									public void onColorChanged(ColorModel colorModel) {
										if (colorPickReady) {
											selectedColor = colorModel
													.toColor();
											applyBackgroundColor(selectedColor);
											// A colour taken from the picker also becomes a recent
											// colour.
											colorPicker
													.setRecentColor(selectedColor);
											switch (colorTargetMode) {
												case COLOR_TARGET_DECORATION_PATTERN: {
													collageView
															.setPatternPaintColor(selectedColor);
													break;
												}

												case COLOR_TARGET_BACKGROUND:
													setPosterBackgroundColor(selectedColor);
													break;
												case COLOR_TARGET_SHADOW:
													setTextShadowColor5(selectedColor);
													break;
												case COLOR_TARGET_TEXT_BACKGROUND:
													setTextBgColor(selectedColor);
													break;
												case COLOR_TARGET_TEXT_COLOR:
													setTextColor6(selectedColor);
													break;

											}
										}
										colorPickReady = true;
									}
								});

		ValueView value_view = (ValueView) findViewById(R.id.valueView_1);
		value_view.setVisibility(View.VISIBLE);
		// The value view follows the same colour model as the picker.
		value_view.observeColor(colorPicker.colorModel);

		selectedFiles = new ArrayList<>();
		// A fresh static fontNames list for this screen; it replaces the list any other instance
		// held.
		fontNames = new ArrayList<>();

		currentActivity = this;

		Log.e(logTag, "setViews Move 31");

		editToolsLayout = (RelativeLayout) findViewById(R.id.sticker_opt_holder);
		optionTitle = (TextView) findViewById(R.id.sticker_opt_name);
		alignGroup = (RadioGroup) findViewById(R.id.txt_tab_holder);
		stickerFrame = (FrameLayout) findViewById(R.id.sticker_inner_opt);
		expandButton = (ImageButton) findViewById(R.id.hide_sticker_option);
		fontScrollView = (HorizontalScrollView) findViewById(R.id.stickerActionbtnHolder);

		fontScrollView.setBackgroundColor(ContextColors.getColor(this, R.color.white));
		previewImage = (ImageView) findViewById(R.id.selected_sticker);
		previewImage.setOnClickListener(this);
		rotateButtonHolder = (LinearLayout) findViewById(R.id.rotate_btn_holder);
		zoomButtonHolder = (LinearLayout) findViewById(R.id.zoom_btn_holder);
		moveButtonHolder = (LinearLayout) findViewById(R.id.move_btn_holder);
		// A picture's option buttons and the fold arrow open and fold its zoom and rotate panels
		// under these names.
		fontOptionsLayout = zoomButtonHolder;
		colorOptionsLayout = rotateButtonHolder;

		actionsTopBottomLayout = (LinearLayout) findViewById(R.id.lyActionsTopBottom);
		actionsOpacityLayout = (LinearLayout) findViewById(R.id.lyActionsOpacity);
		opacitySeekBar = (SeekBar) findViewById(R.id.opacity_seekbar);
		CustomAppCompatButton moveLeftButton = (CustomAppCompatButton) findViewById(R.id.btn_move_left);
		CustomAppCompatButton moveRightButton = (CustomAppCompatButton) findViewById(R.id.btn_move_right);
		CustomAppCompatButton moveUpButton = (CustomAppCompatButton) findViewById(R.id.btn_move_up);
		CustomAppCompatButton moveDownButton = (CustomAppCompatButton) findViewById(R.id.btn_move_down);
		CustomAppCompatButton zoomOutButton = (CustomAppCompatButton) findViewById(R.id.btn_zoom_out);
		CustomAppCompatButton zoomInButton = (CustomAppCompatButton) findViewById(R.id.btn_zoom_in);
		LinearLayout joystickLayout = (LinearLayout) findViewById(R.id.btn_joystick);
		// Joystick drawn in the btn_joystick layout with a 25 dp stick in a 60 dp area; its
		// touches go to JoystickTouchListener.
		JoystickView joystickView = new JoystickView(getApplicationContext(), joystickLayout, R.drawable.reload);
		joystickView.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
		joystickView.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));
		joystickLayout.setOnTouchListener(new JoystickTouchListener(this, joystickView));

		SeekBar rotationSeekBar = (SeekBar) findViewById(R.id.rotation_seekbar);
		SeekBar textRotationSeekBar = (SeekBar) findViewById(R.id.txt_rotation_seekbar);
		bottomRelative = (RelativeLayout) findViewById(R.id.lay_TextMain);
		textAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar2);
		opacitySeekBar2 = (SeekBar) findViewById(R.id.seekBar_shadow);
		bgAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar3);
		guideLines = (ImageView) findViewById(R.id.guidelines);
		// The guidelines under the name clearSelection and clearBorders hide them by.
		backgroundImage = guideLines;
		ImageButton rotateTextRightButton = (ImageButton) findViewById(R.id.btn_up_down1);
		deleteButton = (ImageButton) findViewById(R.id.btnclosepicker);
		textEditContainer = (FrameLayout) findViewById(R.id.lay_textEdit);

		// All six bars share onProgressChanged, which tells them apart by id.
		textAlphaSeekBar.setOnSeekBarChangeListener(this);
		bgAlphaSeekBar.setOnSeekBarChangeListener(this);
		opacitySeekBar2.setOnSeekBarChangeListener(this);
		rotationSeekBar.setOnSeekBarChangeListener(this);
		textRotationSeekBar.setOnSeekBarChangeListener(this);
		opacitySeekBar.setOnSeekBarChangeListener(this);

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
		// The control tool starts highlighted.
		highlightButton(R.id.btn_txt_stkr_control);

		RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.rellative);
		controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
		LinearLayout first_line = (LinearLayout) findViewById(R.id.lay_dupliText);
		fontsShow = (LinearLayout) findViewById(R.id.fontsShow);
		colorShow = (LinearLayout) findViewById(R.id.colorShow);
		sadowShow = (LinearLayout) findViewById(R.id.sadowShow);
		bgShow = (LinearLayout) findViewById(R.id.bgShow);
		// The colour tools (the background's among them) and the font tool show and hide them under these names.
		colorLayout2 = colorShow;
		colorLayout = fontsShow;
		shadowLayout = sadowShow;
		backgroundLayout2 = bgShow;
		controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
		fragmentContainer = (FrameLayout) findViewById(R.id.lay_container);
		// One button is both layControls and clearAllButton, so showing or hiding clearAllButton
		// shows or hides the layer list button.
		layControls = clearAllButton = (ImageButton) findViewById(R.id.btn_layControls);
		ImageButton layRight = (ImageButton) findViewById(R.id.btnRight);
		ImageButton layUp = (ImageButton) findViewById(R.id.btnUp);
		ImageButton layDown = (ImageButton) findViewById(R.id.btnDown);
		// The arrow buttons get RepeatTouchListener wrappers with the same timing values and the
		// guidelines view; left, up and down run move actions, right runs NudgeClickListener.
		findViewById(R.id.btnLeft)
				.setOnTouchListener(new RepeatTouchListener(200, 100,
						guideLines, new MoveLeftAction(this)));
		layRight.setOnTouchListener(new RepeatTouchListener(200, 100,
				guideLines, new NudgeClickListener(this)));
		layUp.setOnTouchListener(new RepeatTouchListener(200, 100, guideLines,
				new MoveUpAction(this)));
		layDown.setOnTouchListener(new RepeatTouchListener(200, 100,
				guideLines, new MoveDownAction(this)));

		// Asset fonts are the default tab, with the first font marked.
		fontAdapter = new FontListAdapter(
				this,
				getResources().getStringArray(R.array.fonts_array), "TEXT", true);
		fontAdapter.selectedPosition = 0;
		fontAdapter.notifyDataSetChanged();

		fontGridView = (GridView) findViewById(R.id.font_gridview);
		fontGridView.setAdapter(fontAdapter);
		fontGridView.setOnItemClickListener(new FontItemClickListener(this));

		noInternetLayout = (LinearLayout) findViewById(R.id.no_internet);
		Button retryButton = (Button) findViewById(R.id.button_retry);
		TextView descriptionTextView = (TextView) findViewById(R.id.textView_descrip);
		dummyImage = (ImageView) findViewById(R.id.imageView_dummy);
		AppCompatImageView imageDemo = (AppCompatImageView) findViewById(R.id.imageview_demo);
		closeImage = (AppCompatImageView) findViewById(R.id.imgTshirt1);
		posterImage = (AppCompatImageView) findViewById(R.id.imgTshirt);
		optionButtonHolder = (RelativeLayout) findViewById(R.id.collage_option_button_holder);

		imagesView = (RelativeLayout) findViewById(R.id.img_btn_holder_right);
		editLayout = (LinearLayout) findViewById(R.id.img_btn_holder_left);
		// setToolbarVisible shows and hides the right button holder under this name.
		overlayRelative = imagesView;

		modelNameText = (TextView) findViewById(R.id.textView_model_name);
		// The model name fills the free space left of the poster under this name, as the mug screen sizes its title.
		headerText = modelNameText;
		modelNameText.setText(getString(R.string.create_cushion));

		ImageButton resetListButton = (ImageButton) findViewById(R.id.btnresetlist);

		canvasLayout = (RelativeLayout) findViewById(R.id.main_creator_layout);
		initCollage();
		clear_bg_help = (RelativeLayout) findViewById(R.id.clear_bg_help);
		clear_bg_help.setOnClickListener(this);

		clearBgButton = (ImageButton) findViewById(R.id.ly_clearbg);
		clearBgButton.setOnClickListener(this);

		clearCollageButton = (ImageButton) findViewById(R.id.ly_clear_collage);

		clearCollageButton.setOnClickListener(this);

		popupCloseLayout = (RelativeLayout) findViewById(R.id.ly_popup_close);
		stickerContainer = (RelativeLayout) findViewById(R.id.lyMainImage);

		primaryIconButton = (Button) findViewById(R.id.button_lyActionsActionTshirt);
		Button actionsActionPoster = (Button) findViewById(R.id.button_lyActionsActionPoster);
		Button actionsActionImages = (Button) findViewById(R.id.button_lyActionsActionImages);
		Button actionsActionText = (Button) findViewById(R.id.button_lyActionsActionText);
		Button tv_clear_collage = (Button) findViewById(R.id.button_clear_collage);
		Button actionsActionPreview = (Button) findViewById(R.id.button_lyActionsActionPreview);
		Button actionsActionNew = (Button) findViewById(R.id.button_lyActionsActionNew);
		Button actionsActionSave = (Button) findViewById(R.id.button_lyActionsActionSave);
		Button textViewCollageContextAddImg = (Button) findViewById(R.id.button_collage_context_add_img);

		primaryIconButton.setOnClickListener(this);
		actionsActionPoster.setOnClickListener(this);
		actionsActionImages.setOnClickListener(this);
		actionsActionText.setOnClickListener(this);
		actionsActionPreview.setOnClickListener(this);
		actionsActionNew.setOnClickListener(this);
		actionsActionSave.setOnClickListener(this);
		tv_clear_collage.setOnClickListener(this);
		textViewCollageContextAddImg.setOnClickListener(this);

		footerScroll = (HorizontalScrollView) findViewById(R.id.collage_footer_scrollview);
		footerButtonHolder = (LinearLayout) findViewById(R.id.ly_footer_button_holder);

		viewFlipper = (MyViewFlipper) findViewById(R.id.collage_view_flipper);

		patternRecycler = (RecyclerView) findViewById(R.id.recyclerView_pattern);
		colorContainer = (LinearLayout) findViewById(R.id.color_container);
		colorRecycler = (RecyclerView) findViewById(R.id.recyclerView_color);

		collageMainLayout = (RelativeLayout) findViewById(R.id.collage_main_layout);
		gridRecycler = (RecyclerView) findViewById(R.id.recyclerView_grid);
		SeekBar mSeekbarRound = (SeekBar) findViewById(R.id.seekbar_round);
		// Round, padding and size bars share seekListener.
		mSeekbarRound.setOnSeekBarChangeListener(seekListener);
		SeekBar mSeekbarPadding = (SeekBar) findViewById(R.id.seekbar_padding);
		mSeekbarPadding.setOnSeekBarChangeListener(seekListener);
		sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
		sizeSeekBar.setOnSeekBarChangeListener(seekListener);
		contextMenu = (ViewGroup) findViewById(R.id.collage_context_menu);
		// The same views under the names hideActions reads them by.
		collageLayout = collageMainLayout;
		collageActionsLayout = contextMenu;
		// Clear collage's Yes hides the collage and its context menu under these names.
		editControlsView = collageLayout;
		imageControlsView = collageActionsLayout;
		// onBackPressed closes the collage options, its context menu, the colour picker, the text
		// layout and (below) checks the wait layout under these names.
		overlayPanel = viewFlipper;
		optionsPanel = contextMenu;
		bottomBar = lyactioncolpickerholder;
		textOptionsLayout = bottomRelative;
		// A tapped text closes the colour picker and shows the sticker options under these names.
		titleView = lyactioncolpickerholder;
		// A tapped picture closes the colour picker under this name.
		toolbarView = lyactioncolpickerholder;
		doneLayout = stickerFrame;

		swapView = findViewById(R.id.select_image_swap);

		// The wait layout is the view setWaitScreenVisible shows and hides.
		waitLayout = (RelativeLayout) findViewById(R.id.lyWait);
		creationLayout = waitLayout;
		posterLayout = (RelativeLayout) findViewById(R.id.lyPoster);
		// bottomBar2 is the frame around the poster; captureCollageAsync captures it, and taps on
		// it clear the selection.
		bottomBar2 = (RelativeLayout) findViewById(R.id.lyContainer);
		bottomBar2.setOnClickListener(this);

		actionTextButton = findViewById(R.id.lyActionsActionText);
		backgroundActionView = findViewById(R.id.lyActionsActionBackground);
		imagesActionView = findViewById(R.id.lyActionsActionImages);
		secondaryIconButton = (Button) findViewById(R.id.lyActionsActionTshirt);

		fourthTabView = findViewById(R.id.lyActionsActionPoster);
		ImageButton btnPrint = (ImageButton) findViewById(R.id.btn_print_ready);
		ImageButton btnShare = (ImageButton) findViewById(R.id.btn_print_share);
		ImageButton btnHelp = (ImageButton) findViewById(R.id.btn_instructions);
		// The details button is known as backButton; it shows only with a product.
		backButton = (ImageButton) findViewById(R.id.btn_details);

		lyTuto = findViewById(R.id.lyTuto);
		// resetButtons hides the tutorial under this name.
		bottomView = lyTuto;
		lyTuto.setOnClickListener(this);

		divider2 = findViewById(R.id.ly_start_design_Tuto);
		divider2.setOnClickListener(this);

		View lyActionsActionPreview = findViewById(R.id.lyActionsActionPreview);
		View lyActionsActionNew = findViewById(R.id.lyActionsActionNew);

		View lyActionsActionSave = findViewById(R.id.lyActionsActionSave);
		findViewById(R.id.button_btnPrintTshirt).setVisibility(View.VISIBLE);

		lyActionsActionPreview.setOnClickListener(this);
		lyActionsActionNew.setOnClickListener(this);
		lyActionsActionSave.setOnClickListener(this);

		fourthTabView.setOnClickListener(this);
		secondaryIconButton.setOnClickListener(this);
		actionTextButton.setOnClickListener(this);
		backgroundActionView.setOnClickListener(this);
		imagesActionView.setOnClickListener(this);
		btnPrint.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		backButton.setOnClickListener(this);

		findViewById(R.id.lyImgCollageView).setOnClickListener(this);
		// resetCollage shows the collage button again and closes the collage options under these names.
		emptyCollageLayout = findViewById(R.id.lyImgCollageView);
		// Clear collage's Yes shows it under this name.
		emptyStateView = emptyCollageLayout;
		collageToolsLayout = viewFlipper;

		findViewById(R.id.lyBgPresets).setOnClickListener(this);
		findViewById(R.id.lyBgGallery).setOnClickListener(this);
		findViewById(R.id.lyBtnBgColor).setOnClickListener(this);
		findViewById(R.id.lyBgNone).setOnClickListener(this);

		blinkButton = (ImageButton) findViewById(R.id.btn_show_resize_istr);
		hintLayout = (RelativeLayout) findViewById(R.id.image_resize_help);
		blinkButton.setOnClickListener(this);
		hintLayout.setOnClickListener(this);

		findViewById(R.id.lyImgGallery_1).setOnClickListener(this);
		findViewById(R.id.lyImgPresets_1).setOnClickListener(this);
		findViewById(R.id.lyImgBestChoice_1).setOnClickListener(this);

		findViewById(R.id.lyActionShape).setOnClickListener(this);
		findViewById(R.id.btnBgModeOn).setOnClickListener(this);
		findViewById(R.id.btnBgModeCancel).setOnClickListener(this);
		saveImageChosenAnchorView = findViewById(R.id.lyImgSaved);
		saveImageChosenAnchorView.setOnClickListener(this);
		((ImageButton) findViewById(R.id.lyImgLoacked)).setOnClickListener(this);

		findViewById(R.id.lyimgtop).setOnClickListener(this);
		findViewById(R.id.lyimgbottom).setOnClickListener(this);

		actionsActionNew.setVisibility(View.VISIBLE);
		actionsActionPreview.setVisibility(View.VISIBLE);
		actionsActionSave.setVisibility(View.VISIBLE);

		// Both product buttons show the model's title, or a default label.
		if (personalizedButtonModel != null && personalizedButtonModel.title != null && !personalizedButtonModel.title.equals("")) {
			primaryIconButton.setText(personalizedButtonModel.title);
			secondaryIconButton.setText(personalizedButtonModel.title);
		} else {
			primaryIconButton.setText(getString(R.string.cushion_cover));
			secondaryIconButton.setText(getString(R.string.cushion_cover));
		}

		// A background link from the model loads as the background; without one the default mockup
		// image loads.
		if (personalizedButtonModel != null && personalizedButtonModel.defaultLink != null && !personalizedButtonModel.defaultLink.equals("")) {
			ImageLoader.getInstance().loadImage(personalizedButtonModel.defaultLink, new BackgroundImageLoadListener());
		} else {
			loadDefaultImage();
		}
		if (personalizedButtonModel != null && personalizedButtonModel.previewUrl != null) {
			AppController.getInstance().imageLoader.displayImage(personalizedButtonModel.previewUrl,
					imageDemo, R.drawable.dummy_background_img1, null);
		}
		retryButton.setOnClickListener(new LandscapeClickListener(this));
		loadProductImage();
		FileUtils.getFilesSubdir(this,
				personalizedButtonModel.folderName).listFiles();
		applyProductIcons();

		// The saved designs tab shows only when the database holds records for this model.
		Cursor cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedButtonModel.id, null, null, "PRINT_POSTER_INFO");

		if (cursor != null && cursor.getCount() > 0) {
			fourthTabView.setVisibility(View.VISIBLE);
		} else {
			fourthTabView.setVisibility(View.GONE);
		}

		hideActions();

		fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);

		// Detectors for the background picture gestures; onTouch feeds them.
		scaleDetector = new ScaleGestureDetector(getApplicationContext(),
				new ScaleGestureListener());
		rotateDetector = new RotateGestureDetector(getApplicationContext(),
				new RotateGestureListener());
		moveDetector = new MoveGestureDetector(getApplicationContext(),
				new MoveGestureListener());

		setBackgroundModeVisible(false);

		Log.e(logTag, "setStickerView Move 32");
		stickerViews = new ArrayList<>();

		// A saved design passed in the intent replaces the blank one.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("IS_FROM_SAVED"))
		{
			posterInfo = (PosterInfo) bundle.getParcelable("IS_FROM_SAVED");
		}

		// posterInfo was already assigned a new object at the start of onCreate. It is null here
		// only when the IS_FROM_SAVED extra is present but yields null; a design not opened from a
		// saved one looks up its preset.
		if (posterInfo != null)
		{
			AppController.getInstance().posterInfos.clear();
			AppController.getInstance().posterInfos.put(0, posterInfo);
		}
		if (posterInfo == null || bundle == null || !bundle.containsKey("IS_FROM_SAVED"))
		{
			// Without a saved design, the model's designKey may name a preset: with three or more
			// parts the third is looked up in MOCKUP_INFO, with two the second. With two parts the
			// first is also a file loaded as a sticker after layout.
			String selectedDesignId = personalizedButtonModel.designKey;
			MockupDesignInfo mockupDesignDb = null;
			if (selectedDesignId != null)
			{
				designParts = selectedDesignId.split("#");
				if (designParts.length > 2)
				{
					Cursor designCursor = LocalDatabase.getInstance().queryByProductIds(designParts[2], "MOCKUP_INFO");
					mockupDesignDb = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(designCursor, true).get(designParts[2]);
				}
				else if (designParts.length > 1)
				{
					Cursor designCursor = LocalDatabase.getInstance().queryByProductIds(designParts[1], "MOCKUP_INFO");
					mockupDesignDb = (MockupDesignInfo) LocalDatabase.getInstance().getMockupDesignInfos(designCursor, true).get(designParts[1]);
				}
			}
			if (mockupDesignDb != null)
			{
				if (designParts.length > 2)
				{
					ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();

					ArrayList<StickerPropertyModel> propertyModels = mockupDesignDb.propertyModels;
					int size = propertyModels.size();
					// Keep only the stickers of the image view whose id is stored in the first part
					for (StickerPropertyModel propertyModel : propertyModels)
					{
						// Keeps models whose w equals the first part minus 300: for a first part
						// of 305 that is w 5. The first part must be a number here.
						int index = Integer.parseInt(designParts[0]) - 300;
						if (propertyModel.w == index)
							stickerModels.add(propertyModel);
					}

					size = stickerModels.size();
					// A preset with matching stickers becomes the poster in slot 0; otherwise slot
					// 0 keeps the blank or passed design.
					if (stickerModels.size() > 0)
					{
						posterInfo = new PosterInfo();
						posterInfo.propertyModels = stickerModels;
						AppController.getInstance().posterInfos.put(0, posterInfo);
					}
				}

			}
			else if (prefsManager.isFlagDisabled(personalizedButtonModel.id))
			{
				LocalDatabase.getInstance().getPosterInfo(personalizedButtonModel.id, null, null, "PRINT_POSTER_INFO");
			}
		}

		resetListButton.setOnClickListener(new ResetClickListener(this));

		// After layout, a two-part key loads its first part as a file sticker.
		awaitPosterSize(new PosterSizeCallback()
		{
			@Override
			public void onSizeReady()
			{
				if (designParts.length == 2)
				{
					ImageLoader.getInstance().loadImage("file://" + designParts[0], new ImageLoadListener(true));
				}
			}
		});

		// The layer list fragment works on the sticker container and the lay_container frame.
		editorFragment = new LayerListFragment();
		editorFragment.setup(stickerContainer, fragmentContainer, layControls, null);
		LayerListFragment fragment = editorFragment;

		FragmentManager manager = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.replace(R.id.lay_container, fragment, "fragment");
		fragmentTransaction.commit();
	}

    public PopupWindow popupWindow;
    public ArrayAdapter<View> adapter;
    public ImageView backgroundImage;
    public int current;

    /**
     * Clearing slot 0 means the next opening starts without this design unless one is passed in.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
        if (animatorSet != null)
            animatorSet.cancel();
        AppController.getInstance().posterInfos.clear();
    }

    /**
     * Click outside the background mode buttons: leave the mode and show the toolbar again.
     */
    public void onOuterClickView(View view) {
        resetButtons();
        setBackgroundModeVisible(false);
        setToolbarVisible(true);
    }

    @Override
    public void onPause() {
        Log.e(logTag, "onPause Move 61");
        super.onPause();
        // Leaving the screen closes the wait screen.
        setWaitScreenVisible(false);
    }

    /**
     * Shows the tutorial once per product type: when the pref tuto_for_id_ plus the type, such as
     * tuto_for_id_242, holds 1, it is set to 0 and three hints fade in one after another.
     * Otherwise divider2 shows on the first such resume.
     */
    @Override
    public void onPostResume() {
        Log.e(logTag, " onPostResume Move 67");
        super.onPostResume();
        if (posterService.getValue(StringUtils.builder("tuto_for_id_").append(productType).toString()).equals("1")) {
            PrefsManager prefs = posterService;
            String key = StringUtils.builder("tuto_for_id_").append(productType).toString();
            prefs.editor.putString(key, "0");
            prefs.editor.commit();
            bottomView.setVisibility(View.VISIBLE);
            findViewById(R.id.lyTutoCreation1).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation2).setVisibility(View.GONE);
            findViewById(R.id.lyTutoCreation3).setVisibility(View.GONE);
            // Each fade's end starts the next, so the hints appear in order.
            Animation anim0 = AnimationUtils.loadAnimation(this, R.anim.fade_in_tuto);
            anim0.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(R.id.lyTutoCreation1).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation anim1 = AnimationUtils.loadAnimation(OCLandScapActivity.this, R.anim.fade_in_tuto);
                    anim1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            findViewById(R.id.lyTutoCreation2).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation anim2 = AnimationUtils.loadAnimation(OCLandScapActivity.this, R.anim.fade_in_tuto);
                            anim2.setAnimationListener(new Animation.AnimationListener() {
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
                            findViewById(R.id.lyTutoCreation3).startAnimation(anim2);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    findViewById(R.id.lyTutoCreation2).startAnimation(anim1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            findViewById(R.id.lyTutoCreation1).startAnimation(anim0);
        } else {
            if (!isEditing) {
                divider2.setVisibility(View.VISIBLE);
                isEditing = true;
            }
        }
    }

    /**
     * Seek bars. The two rotation bars share current, the last progress, and compare with it for
     * direction: a picture sticker turns by progress/5 with step 1, so going from 10 to 15 sends
     * applyStep(1, 3), and a text turns 5 degrees per change whatever the amount. The others set
     * opacity, text alpha, background alpha or shadow of the selected item.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.rotation_seekbar:
            case R.id.txt_rotation_seekbar:
                float f = (float) progress / 5;
                if (progress > current) {
                    if (selectedView instanceof StickerView) {
                        ((StickerView) selectedView).applyStep(1, f);
                    } else {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setAutoReTxtRotation(selectedView, selectedView.getRotation() + 5);
                        }
                    }
                    current = progress;
                } else {
                    if (selectedView instanceof StickerView) {
                        ((StickerView) selectedView).applyStep(1, -f);
                    } else {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setAutoReTxtRotation(selectedView, selectedView.getRotation() - 5);
                        }
                    }
                    current = progress;
                }
                break;
            // Opacity applies to a selected picture sticker.
            case R.id.opacity_seekbar:
                View view = selectedView;
                if (view != null && view instanceof StickerView) {
                    ((StickerView) selectedView).setCustomAlpha(progress);
                }
                break;
            // Text bars act only on a selected text with its border visible.
            case R.id.seekBar2:
                view = selectedView;
                if (view != null && view instanceof AutofitTextRel) {
                    if (((AutofitTextRel) view).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setTextAlpha(progress);
                    }
                }
                break;
            case R.id.seekBar3:
                view = selectedView;
                if (view != null && view instanceof AutofitTextRel) {
                    if (((AutofitTextRel) view).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setBgAlpha(progress);
                        // bgAlphaProgress follows the bar so the background tool knows a value was
                        // set.
                        bgAlphaProgress = progress;
                    }
                }
                break;
            case R.id.seekBar_shadow:
                view = selectedView;
                if (view != null && view instanceof AutofitTextRel) {
                    if (((AutofitTextRel) view).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setTextShadowProg(progress);
                        textShadowProgress = progress;
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 2: when the first permission is granted (0), the save runs.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == 0) {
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

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Text widget callbacks: a press selects the text, a move hides the text panel and a release
     * shows it.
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Touch on the background picture. Each event goes to all three detectors, which update
     * imageTransform, then the matrix is rebuilt and applied. Returns false when there is no
     * picture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.e(logTag, "onTouch Move 65");
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        moveDetector.onTouchEvent(event);
        if (imageTransform == null) {
            return false;
        }
        // rebuild the background matrix: scale, rotate around the scaled centre, then move
        float d0 = ((float) imageTransform.width * imageTransform.scale) / 2.0f;
        float d1 = ((float) imageTransform.height * imageTransform.scale) / 2.0f;
        // With width 400 and scale 0.5, d0 is 100: the image is scaled, rotated about its scaled
        // centre (d0, d1), then moved by x - d0 and y - d1, which puts that centre at (x, y).
        imageTransform.matrix.reset();
        imageTransform.matrix.postScale(imageTransform.scale, imageTransform.scale);
        imageTransform.matrix.postRotate(imageTransform.rotation, d0, d1);
        imageTransform.matrix.postTranslate(imageTransform.x - d0, imageTransform.y - d1);
        ImageView imageView = (ImageView) imageTransform.view;
        imageView.setImageMatrix(imageTransform.matrix);
        // The transform's alpha is applied on each touch as well.
        imageView.setAlpha((float) imageTransform.alpha);
        return true;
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
     * Shows the clear background button only while a background is set.
     */
    public final void setClearBgVisible(boolean isVisible) {
        if (isVisible) {
            clearBgButton.setVisibility(View.VISIBLE);
        } else {
            clearBgButton.setVisibility(View.GONE);
        }
    }

    /**
     * Deselects everything: hides guidelines, takes picture stickers out of edit and highlight,
     * closes the text panel and all borders, the sticker bar and the colour picker.
     */
    public void clearSelection() {
        backgroundImage.setVisibility(View.GONE);
        if (stickerViews != null && stickerViews.size() > 0) {
            for (View view : stickerViews) {
                StickerView stickerView = (StickerView) view;
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
        }
        hideTextPanel();
        setEditToolsVisible(false);
        bottomBar.setVisibility(View.GONE);
    }

    public final void hideTextPanel() {
        if (textOptionsLayout.getVisibility() == View.VISIBLE)
            textOptionsLayout.setVisibility(View.GONE);
        clearBorders();
    }

    /**
     * Builds a popup listing the picture stickers; delete chooses whether taps reset a sticker or
     * toggle its lock. It is half the screen wide with wrapped height (-2), and dismissing it
     * hides popupCloseLayout.
     */
    public final PopupWindow createStickerPopup(boolean delete) {
        final PopupWindow popup = new PopupWindow(this);
        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.list_row_selector);
        popup.setBackgroundDrawable(new BitmapDrawable(getResources(), background));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupCloseLayout.setVisibility(View.GONE);
            }
        });
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.oc_printing_popup_listview,
                null, false);
        final ListView list = (ListView) layout
                .findViewById(R.id.listview_sticker_reset);
        ImageButton btn_close = (ImageButton) layout.findViewById(R.id.btn_close_popup);
        // In lock mode the close button is 48 dp, right aligned, with a 145 dp bottom margin.
        if (!delete) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(48), AppUtils.dpToPx(48));
            params.setMargins(0, 0, 0, AppUtils.dpToPx(145));
            params.gravity = Gravity.RIGHT;
            btn_close.setLayoutParams(params);
        }
        list.setDividerHeight(0);
        list.setBackgroundResource(R.drawable.round_corner_bg_light_blue);
        // The adapter is built over the live stickerViews list.
        adapter = new LandScapeStickerAdapter(this, this, R.layout.printing_popup_linearlay, stickerViews, delete);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new StickerItemClickListener(delete));
        popup.setContentView(layout);
        popup.setFocusable(true);
        int bitmapCount = FileUtils.NO_FLAGS;
        popup.setWidth(getResources().getDisplayMetrics().widthPixels / 2);
        popup.setHeight(-2);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupCloseLayout.setVisibility(View.GONE);
                // This dismisses the popup built by this method.
                popup.dismiss();
            }
        });
        return popup;
    }

    /**
     * Removes the background picture or colour: the flag drops, the view colour is reset, the
     * transform is released, and posterInfo forgets its colour and picture path so a restore does
     * not bring them back.
     */
    public final void removeBackground() {
        Log.e(logTag, "removeBackground Move 39");
        hasBackground = false;
        findViewById(R.id.lyMainBackground).setBackgroundColor(16777215);
        if (imageTransform != null) {
            imageTransform.release();
            imageTransform = null;
        }
        PosterInfo info = posterInfo;
        if (info != null) {
            info.color = 16777215;
            info.fontName = null;
        }
        setClearBgVisible(false);
    }

    /**
     * Hides the guidelines and every border and edit frame in the container: texts, resizable
     * stickers and picture stickers.
     */
    public final void clearBorders() {
        backgroundImage.setVisibility(View.GONE);
        int count = stickerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = stickerContainer.getChildAt(i);
            if (view instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) view;
                textView.setBorderVisibility(false);
            }
            if (view instanceof ResizableStickerView) {
                ResizableStickerView stickerView = (ResizableStickerView) view;
                stickerView.setBorderVisibility(false);
            }
            if (view instanceof StickerView) {
                StickerView stickerView = (StickerView) view;
                stickerView.setInEdit(false);
            }
        }
    }

    /**
     * Resets the top tools: hides the tutorial and divider, ends the edited sticker's edit mode,
     * deselects the five action tabs and closes the panels.
     */
    public final void resetButtons() {
        Log.e(logTag, "resetButtons Move 54");
        bottomView.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        if (selectedView != null && selectedView instanceof StickerView)
            ((StickerView) selectedView).setInEdit(false);
        Log.e(logTag, "deselectBtns Move 55");
        fourthTabView.setSelected(false);
        secondaryIconButton.setSelected(false);
        actionTextButton.setSelected(false);
        imagesActionView.setSelected(false);
        backgroundActionView.setSelected(false);
        hideActions();
        // Detaching the picture's touch listener stops it taking gestures until
        // setBackgroundImageToPoster attaches it again.
        if (imageTransform != null) {
            imageTransform.view.setOnTouchListener(null);
            Objects.requireNonNull(imageTransform);
        }
    }

    /**
     * Saves the design when it has a background, picture sticker or text; otherwise calls
     * onFailure and shows a toast. The UI is hidden and prepareCapture runs, then after 300 ms on
     * the main thread the frame and poster are captured and saved.
     */
    public final void saveCollage(final ActionCallback callback) {
        if (hasBackground || (stickerViews != null && stickerViews.size() > 0)
                || (textViews != null && textViews.size() > 0)) {
            hideTextPanel();
            setEditToolsVisible(false);
            bottomBar.setVisibility(View.GONE);
            prepareCapture();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetButtons();
                    isSaving = true;
                    clearBorders();
                    // The poster background is made transparent before isCapturing, so the saved
                    // image does not include it.
                    posterLayout.setBackgroundResource(R.color.transparent);
                    captureCollageAsync(new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            // Two captures are saved, first under postersName and then under
                            // previewName. Only the second path is recorded in the poster info, and
                            // only then is onSaved called.
                            FileUtils.saveBitmapToPrivateFiles(OCLandScapActivity.this, bitmap,
                                    personalizedButtonModel.postersName, null, canvasView, 2, personalizedButtonModel);
                            OCLandScapActivity.captureCollageNow(OCLandScapActivity.this, new BitmapCallback() {
                                @Override
                                public void onBitmapReady(Bitmap bitmap2) {
                                    // The saved designs tab shows now that a design exists.
                                    if (fourthTabView != null) {
                                        if (fourthTabView.getVisibility() == View.GONE)
                                            fourthTabView.setVisibility(View.VISIBLE);
                                    }
                                    isSaving = false;
                                    String path = FileUtils.saveBitmapToPrivateFiles(OCLandScapActivity.this, bitmap2,
                                            personalizedButtonModel.previewName, null, canvasView, 2, personalizedButtonModel);
                                    // This save writes the database record with the second file's
                                    // path.
                                    OCLandScapActivity.savePosterInfo(OCLandScapActivity.this, path, true);
                                    callback.onSuccess();
                                    finishSave();
                                }
                            });
                        }
                    });
                }
            }, 300);

        } else {
            callback.onFailure();
            Toast.makeText(this, getString(R.string.cannot_save_blank), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes a bitmap the background picture: an ImageTransform over lyMainBackground takes it, and
     * this activity becomes its touch listener so onTouch handles gestures. The pinch-zoom hint
     * shows until first touched.
     */
    public final void setBackgroundImageToPoster(Bitmap bitmap) {
        hasBackground = true;
        Log.e(logTag, "setBackgroundImageToPoster Move 47");
        final ImageTransform imageTransform0 = new ImageTransform(this,
                bitmap,
                (RelativeLayout) findViewById(R.id.lyMainBackground));
        imageTransform = imageTransform0;
        Log.e(logTag, "selectItem Move 38");
        imageTransform = imageTransform0;
        Objects.requireNonNull(imageTransform0);
        imageTransform.view.setOnTouchListener(this);
        imageTransform.view.bringToFront();
        // The design stays over its background picture (hidden in background mode, it lets the
        // picture take the gestures there).
        stickerContainer.bringToFront();
        imageTransform.view.refreshDrawableState();
        setWaitScreenVisible(false);
        PreferencesProvider.getAppPreferences(this);
        findViewById(R.id.lyPinchZoom).setOnTouchListener(new PinchZoomTouchListener());
        findViewById(R.id.lyPinchZoom).setVisibility(View.VISIBLE);
    }

    /**
     * Moves edit mode from the previous picture sticker to this one and selects it.
     */
    public final void setCurrentEdit(StickerView stickerView) {
        Log.e(logTag, "setCurrentEdit Move 34");
        View view = selectedView;
        if (view != null && view instanceof StickerView) {
            ((StickerView) view).setInEdit(false);
        }
        selectedView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Default mockup images when no product image is loaded. layoutType 1 shows the no-internet
     * layout; otherwise each type loads a fixed drawable, 217, 219 and 223 into closeImage and
     * 242, 244 and 245 into posterImage.
     */
    public final void loadDefaultImage() {
        if (personalizedButtonModel.layoutType == 1) {
            noInternetLayout.setVisibility(View.VISIBLE);
            dummyImage.setVisibility(View.VISIBLE);
        } else {
            switch (productType) {
                case 217:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232125", closeImage, 0, null, new PosterImageCallback());
                    break;
                case 219:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232123", closeImage, 0, null, new PosterImageCallback());
                    break;
                case 223:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232121", closeImage, 0, null, new PosterImageCallback());
                    break;
                case 242:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232119", posterImage, 0, null, new PosterImageCallback());
                    break;
                case 244:
                case 245:
                    AppController.getInstance().imageLoader.displayImageWithCallback("drawable://2131232127", posterImage, 0, null, new PosterImageCallback());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public int screenPaddingX;

    /**
     * Thread whose only work is posting the restore to the UI thread, where views may be created.
     */
    public class AddStickersThread extends Thread {
        public final ArrayList<StickerPropertyModel> models;
        public final HashMap<Integer, Object> modelMap;

        /**
         * Adds saved layers in ascending key order, so keys 3, 1, 2 go in as 1, 2, 3 and the saved
         * stacking returns. Texts are rebuilt from their info without a border; stickers load
         * their bitmap from the uri and are skipped when it is null. The wait screen closes at the
         * end.
         */
        public class AddStickersRunnable implements Runnable {
            public Bitmap bitmap;
            public final HashMap<Integer, Object> itemMap;

            public AddStickersRunnable(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList) {
                this.itemMap = hashMap;
            }

            @Override
            public void run() {
                if (this.itemMap != null && this.itemMap.size() > 0) {
                    // Items are added in the order of their integer keys
                    ArrayList arrayList = new ArrayList<>(this.itemMap.keySet());
                    Collections.sort(arrayList);
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        Object obj = this.itemMap.get(arrayList.get(i));
                        if (obj instanceof StickerTextInfo) {
                            AutofitTextRel autofitTextRel = new AutofitTextRel(OCLandScapActivity.this);
                            StickerTextInfo model = (StickerTextInfo) obj;
                            OCLandScapActivity.this.stickerContainer.addView(autofitTextRel);
                            OCLandScapActivity.this.selectedView = autofitTextRel;
                            OCLandScapActivity.this.clearAllButton.setVisibility(View.VISIBLE);
                            OCLandScapActivity.this.textViews.add(autofitTextRel);
                            autofitTextRel.setTextInfo(model, false);
                            autofitTextRel.setId(View.generateViewId());
                            autofitTextRel.applyScale(1.0f, 1.0f);
                            autofitTextRel.listener = OCLandScapActivity.this;
                            autofitTextRel.setBorderVisibility(false);
                            // Each text overwrites these poster fields, so the last text's values
                            // remain.
                            OCLandScapActivity.this.posterLabel = model.label;
                            OCLandScapActivity.this.posterColor = model.color;
                            OCLandScapActivity.this.posterPaddingX = model.paddingX;
                            OCLandScapActivity.this.posterPaddingY = model.paddingY;
                            OCLandScapActivity.this.posterOpacity = model.opacity;
                            OCLandScapActivity.this.posterFontId = model.fontId;
                            OCLandScapActivity.this.posterAlpha = model.alpha;
                            OCLandScapActivity.this.posterScale = model.scale;
                            OCLandScapActivity.this.bgColor = model.type;
                            OCLandScapActivity.this.posterCount++;
                        } else if (obj instanceof StickerPropertyModel) {
                            StickerPropertyModel stickerModel = (StickerPropertyModel) obj;
                            this.bitmap = BitmapLoader.getInstance().getBitmap(stickerModel.uri);
                            Log.e(OCLandScapActivity.this.logTag, " AddStickerViewThread C01581 Move 10 val$bitmap " + this.bitmap);
                            if (this.bitmap != null) {
                                OCLandScapActivity activity = OCLandScapActivity.this;
                                Float valueOf = Float.valueOf(4.0f);
                                Log.e(OCLandScapActivity.this.logTag, "addStickerView Move 33");
                                // Restored stickers get the same value 4 that callers of
                                // addStickerView pass, plus their saved type and flags.
                                StickerView stickerView = new StickerView(activity, valueOf, stickerModel.stickerType, stickerModel.stickerFlags);
                                stickerView.setWidthHeightOfHolderLay(activity.holderWidth, activity.holderHeight);
                                stickerView.setBitmap(this.bitmap, stickerModel);
                                stickerView.setImageuri(stickerModel.uri);
                                stickerView.setOperationListener(activity.new StickerViewListener(stickerView));
                                stickerView.setScreenPadding(activity.screenPaddingX, activity.screenPaddingY);
                                stickerView.setTextProperty(stickerModel.textColorStroke, stickerModel.textColor, stickerModel.fontPath, stickerModel.textGravity, stickerModel.textSize, stickerModel.text);
                                // stickerIndex takes the count before it is increased, so the
                                // first restored sticker gets 0.
                                stickerView.stickerIndex = activity.stickerCount;
                                StickerLayoutUtils.addStickerToLayout(-1, -1, activity.stickerContainer, stickerView);
                                activity.clearAllButton.setVisibility(View.VISIBLE);
                                activity.stickerViews.add(stickerView);
                                activity.stickerCount++;
                                activity.selectedView = stickerView;
                                activity.previewImage.setImageBitmap(stickerView.getBitmap());
                                activity.setCurrentEdit(stickerView);
                            }
                        }
                    }
                }
                OCLandScapActivity.this.setWaitScreenVisible(false);
            }
        }

        public AddStickersThread(HashMap<Integer, Object> hashMap, ArrayList<StickerPropertyModel> arrayList) {
            this.models = arrayList;
            this.modelMap = hashMap;
        }

        @Override
        public void run() {
            OCLandScapActivity.this.runOnUiThread(new AddStickersRunnable(this.modelMap, this.models));
        }
    }

    /**
     * Adds a loaded picture as a sticker keyed by its URI, and closes the wait screen on
     * completion, failure or cancel.
     */
    public class ImageLoadListener implements ImageLoadingListener {
        public ImageLoadListener(boolean z) {
        }

        @Override
        public void onLoadingStarted(String str, View view) {
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason loadFailReason) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "onLoadingFailed Move 26");
        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            if (bitmap != null) {
                OCLandScapActivity.this.addStickerView(bitmap, Float.valueOf(4.0f), str);
            }
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "onLoadingComplete Move 27");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "onLoadingCancelled Move 28");
        }
    }

    /**
     * Listener bound to one picture sticker; delete acts on that bound sticker.
     */
    public class StickerViewListener implements StickerView.OperationListener {
        public final StickerView sticker;

        public StickerViewListener(StickerView stickerView) {
            this.sticker = stickerView;
        }

        /**
         * Top action: the sticker becomes activeSticker and layer actions open when there are two
         * or more stickers.
         */
        @Override
        public void onTopClicked(StickerView stickerView) {
            OCLandScapActivity.this.activeSticker = stickerView;
            OCLandScapActivity.this.showLayerActions();
            if (OCLandScapActivity.this.toolbarView.getVisibility() == View.VISIBLE) {
                OCLandScapActivity.this.toolbarView.setVisibility(View.GONE);
            }
        }

        /**
         * Release selects this sticker: the previous text loses its border or the previous sticker
         * leaves edit mode, and the option bar opens.
         */
        @Override
        public void onStickerReleased(StickerView stickerView) {
            if (OCLandScapActivity.this.textOptionsLayout.getVisibility() == View.VISIBLE) {
                OCLandScapActivity.this.textOptionsLayout.setVisibility(View.GONE);
            }
            View obj = OCLandScapActivity.this.selectedView;
            if (obj instanceof AutofitTextRel) {
                ((AutofitTextRel) obj).setBorderVisibility(false);
            } else if (obj instanceof StickerView) {
                ((StickerView) obj).setInEdit(false);
            }
            Log.e(OCLandScapActivity.this.logTag, "onEdit Move 19");
            OCLandScapActivity.this.selectedView = stickerView;
            OCLandScapActivity.this.activeSticker = stickerView;
            stickerView.setInEdit(true);
            if (OCLandScapActivity.this.toolbarView.getVisibility() == View.VISIBLE) {
                OCLandScapActivity.this.toolbarView.setVisibility(View.GONE);
            }
            OCLandScapActivity.this.setEditToolsVisible(true);
        }

        /**
         * Delete removes the sticker's text link, list entry, picture path in selectedFiles and
         * view, closes the panels, and hides clear-all when nothing is left.
         */
        @Override
        public void onDeleteClicked(StickerView stickerView) {
            Log.e(OCLandScapActivity.this.logTag, "onDeleteClick Move 18");
            Log.e(OCLandScapActivity.this.logTag, "onDeleteClick Move 18 isDeleteClick true");
            StickerHolder textLayer = OCLandScapActivity.findTextLayer(OCLandScapActivity.this, this.sticker);
            if (textLayer != null) {
                OCLandScapActivity.this.collageItems.remove(textLayer);
            }
            OCLandScapActivity.this.stickerViews.remove(this.sticker);
            if (this.sticker != null) {
                ArrayList<String> files = OCLandScapActivity.this.selectedFiles;
                OCLandScapActivity.this.addExtraView(files, this.sticker, true);
                OCLandScapActivity.this.selectedFiles = files;
            }
            OCLandScapActivity.this.stickerContainer.removeView(this.sticker);
            OCLandScapActivity.this.hideActions();
            if (OCLandScapActivity.this.textViews != null && OCLandScapActivity.this.textViews.size() == 0 && OCLandScapActivity.this.stickerViews != null && OCLandScapActivity.this.stickerViews.size() == 0) {
                OCLandScapActivity.this.clearAllButton.setVisibility(View.GONE);
            }
            OCLandScapActivity.this.previewImage.setVisibility(View.GONE);
            OCLandScapActivity.this.stickerFrame.setVisibility(View.GONE);
            OCLandScapActivity.this.fontScrollView.setVisibility(View.GONE);
            OCLandScapActivity.this.expandButton.setVisibility(View.GONE);
        }

        /**
         * Edit action. Code 1 links the sticker to a text entry once and refreshes the layer list;
         * any other code opens the image editor with the bitmap, result 1501.
         */
        @Override
        public void onEditClicked(StickerView stickerView, int i) {
            Log.e(OCLandScapActivity.this.logTag, "onEditTextClic Move 21");
            if (i == 1) {
                StickerHolder findTextLayer = OCLandScapActivity.findTextLayer(OCLandScapActivity.this, stickerView);
                if (findTextLayer != null) {
                    OCLandScapActivity.this.refreshStickerContainer(OCLandScapActivity.this.stickerContainer);
                    return;
                }
                DebugLog.log(StringBuilderFactory.create("stickerView colorStroke "), stickerView.textSize, OCLandScapActivity.this.logTag);
                DebugLog.log(StringBuilderFactory.create("stickerView colorText "), stickerView.textColor, OCLandScapActivity.this.logTag);
                DebugLog.log(StringBuilderFactory.create("stickerView assets_font_path "), stickerView.fontName, OCLandScapActivity.this.logTag);
                DebugLog.log(StringBuilderFactory.create("stickerView gravity "), stickerView.textColor, OCLandScapActivity.this.logTag);
                Log.e(OCLandScapActivity.this.logTag, "stickerView size " + stickerView.textSize);
                Log.e(OCLandScapActivity.this.logTag, "stickerView text " + stickerView.textContent);
                StickerHolder textCollageItem = new StickerHolder(stickerView.textContent, stickerView.textColor);
                textCollageItem.stickerView = stickerView;
                OCLandScapActivity.this.collageItems.add(textCollageItem);
                OCLandScapActivity.this.refreshStickerContainer(OCLandScapActivity.this.stickerContainer);
                return;
            }
            AppController.getInstance().bitmap = stickerView.getBitmap();
            ImageEditor_Activity.startEditor(OCLandScapActivity.this, "", "Sticker", 2, OCLandScapActivity.this.productType, "0", 1501);
        }

        @Override
        public void onDoubleTap2() {
        }

        /**
         * Zoom threshold: builds once a blink of the resize button, fade out over 1 s then in over
         * 1 s, restarting when it ends unless cancelled; then shows the hint and button and starts
         * the blink.
         */
        @Override
        public void onZoomThreshold(StickerView stickerView) {
            OCLandScapActivity.this.activeSticker = stickerView;
            if (OCLandScapActivity.this.animatorSet == null) {
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(OCLandScapActivity.this.blinkButton, "alpha", new float[]{1.0f, 0.0f});
                ofFloat.setDuration(1000);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(OCLandScapActivity.this.blinkButton, "alpha", new float[]{0.0f, 1.0f});
                ofFloat2.setDuration(1000);
                OCLandScapActivity.this.animatorSet = new AnimatorSet();
                OCLandScapActivity.this.animatorSet.play(ofFloat2).after(ofFloat);
                // Restart on end so the button keeps blinking
                OCLandScapActivity.this.animatorSet.addListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;

                    @Override
                    public void onAnimationStart(Animator animator) {
                        cancelled = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (!cancelled) {
                            OCLandScapActivity.this.animatorSet.start();
                        }
                    }
                });
            }
            if (OCLandScapActivity.this.animatorSet != null) {
                OCLandScapActivity.this.hintLayout.setVisibility(View.VISIBLE);
                OCLandScapActivity.this.blinkButton.setVisibility(View.VISIBLE);
                OCLandScapActivity.this.animatorSet.start();
            }
        }
    }

    /**
     * Sets a loaded picture as the plain background drawable of lyMainBackground; it gets no
     * ImageTransform, so it takes no gestures. Failure or cancel closes the wait screen.
     */
    public class BackgroundImageLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String str, View view) {
            Log.e(OCLandScapActivity.this.logTag, "Move 23");
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason loadFailReason) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "Move 24");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "Move 22");
        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            Log.e(OCLandScapActivity.this.logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                OCLandScapActivity.this.backgroundSet = true;
                OCLandScapActivity.this.findViewById(com.valteno.universalmarketingmockup.R.id.lyMainBackground).setBackground(new BitmapDrawable(OCLandScapActivity.this.getResources(), bitmap));
            }
        }
    }

    /**
     * Makes a loaded picture the movable background through setBackgroundImageToPoster.
     */
    public class StickerImageLoadListener implements ImageLoadingListener {
        @Override
        public void onLoadingStarted(String str, View view) {
            Log.e(OCLandScapActivity.this.logTag, "Move 23");
        }

        @Override
        public void onLoadingFailed(String str, View view, LoadFailReason loadFailReason) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "Move 24");
        }

        @Override
        public void onLoadingCancelled(String str, View view) {
            OCLandScapActivity.this.setWaitScreenVisible(false);
            Log.e(OCLandScapActivity.this.logTag, "Move 22");
        }

        @Override
        public void onLoadingComplete(String str, View view, Bitmap bitmap) {
            Log.e(OCLandScapActivity.this.logTag, "onLoadingComplete Move 25");
            if (bitmap != null) {
                OCLandScapActivity.this.setBackgroundImageToPoster(bitmap);
            }
        }
    }
    /**
     * Size of the last mockup image; GlobalLayoutListener uses height over width as the aspect
     * ratio.
     */
    public double originalHeight,originalWidth;
    public ImageButton rotateButton;
    public String packageTag;

    /**
     * Captures bottomBar2: the bitmap is made on this thread, and drawing and the callback run on
     * the UI thread. createBitmap throws for a zero width or height, as before layout, and the
     * error dialog then shows.
     */
    public class FrameCaptureThread extends Thread {

        public final BitmapCallback callback;

        public FrameCaptureThread(BitmapCallback callback) {
            this.callback = callback;

            Log.e(logTag,"AnonymousClass14 Move 4");

        }

        @Override
        public void run() {
            try {

                Log.e(logTag,"AnonymousClass14 Move 5");


                Bitmap bitmap=Bitmap.createBitmap(bottomBar2.getWidth(), bottomBar2.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                // Marks the bitmap's density as 300.
                bitmap.setDensity(300);
                Log.e(logTag,"Postre "+ " width "+ bottomBar2.getWidth()+" height "+bottomBar2.getHeight());
                runOnUiThread(new CaptureDrawRunnable(new Canvas(bitmap),bitmap));

            } catch (Exception e) {

                runOnUiThread(new CaptureFailedRunnable());

            }
        }

        public class CaptureDrawRunnable implements Runnable {
            public final Canvas canvas;
            public final Bitmap bitmap;

            public CaptureDrawRunnable(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag,"Move 1");

                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag,"Move 2");

                // Locked stickers are unlocked before drawing and stay unlocked afterwards.
                if(stickerViews!=null&&stickerViews.size()>0){
                    for (View sticker : stickerViews) {
                        if(sticker instanceof StickerView){
                            StickerView im=(StickerView)sticker;
                            if(im.getLocked()){
                                im.setLocked(false);
                            }
                        }
                    }
                }
                bottomBar2.draw(canvas);
                callback.onBitmapReady(bitmap);
            }
        }

        public class CaptureFailedRunnable implements Runnable {

            @Override
            public void run() {
                Log.e(logTag,"Move 3");
                setWaitScreenVisible(false);
                FileUtils.showErrorDialog(OCLandScapActivity.this);
            }
        }
    }



    /**
     * One-shot layout listener that sizes the print area, then calls the callback. With a product,
     * the first number of its pattern picks the type: pattern "3, 5" sets count to 3 and
     * productType to productTypes.get(3). The first pass with a non-zero area also restores the
     * saved design.
     */
    public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public PosterSizeCallback callback;



        public GlobalLayoutListener(PosterSizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            Log.e(logTag,"onGlobalLayout Move 9");

            canvasLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (canvasView != null) {
                List<String> degreeRangeList = Arrays.asList(canvasView.pattern.split("\\s*,\\s*"));
                int index = Integer.parseInt(degreeRangeList.get(0).trim());
                personalizedButtonModel.count=index;
                productType = personalizedButtonModel.productTypes.get(index);
            }
            switch (productType) {
                case 217:
                case 219:
                case 223:
                    // 217, 219 and 223: full canvas height, width from AspectCalculator with the
                    // mockup ratio, centred by side margins on bottomBar2.
                    double aspectRatio = originalHeight / originalWidth;
                    DebugLog.log("aspect_ratio ", aspectRatio, logTag);
                    double tempWidth = canvasLayout.getHeight();
                    double adjustedWidth = AspectCalculator.calculate(tempWidth, tempWidth, tempWidth, tempWidth, aspectRatio);
                    DebugLog.log("adjusted_width ", adjustedWidth, logTag);
                    posterHeight = (int) tempWidth;
                    posterWidth = (int) adjustedWidth;
                    Log.e(logTag, StringBuilderFactory.create("poster_heigh ").append(posterHeight).append(" poster_width ").append(posterWidth).toString());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The cast binds before /2: canvas 1000 and width 700.5 give (int)299.5 = 299,
                    // then 299/2 = 149.
                    marginLeft = (int) ((double) canvasLayout.getWidth() - adjustedWidth) / 2;
                    marginRight = (int) ((double) canvasLayout.getWidth() - adjustedWidth) / 2;
                    marginTop = 0;
                    marginBottom = 0;
                    params.setMargins(marginLeft, 0, marginRight, 0);
                    bottomBar2.setLayoutParams(params);
                    // Picture stickers fit the print area under these names.
                    holderWidth = posterWidth;
                    holderHeight = posterHeight;
                    // the header text fills the free space left of the poster
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ((double) canvasLayout.getWidth() - adjustedWidth) / 2 - 10, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    headerText.setLayoutParams(layoutParams);

                    // The collage moves to the new area only after a new product's image has
                    // loaded.
                    if (imageLoaded && isFlipped) {
                        imageLoaded = false;
                        isFlipped = false;
                        if (collageView != null)
                            applyPosterBounds(marginLeft, marginRight, marginTop, marginBottom, posterWidth, posterHeight);
                    }
                    horizontalSpace = marginLeft + marginRight;
                    screenPaddingY = marginBottom + marginTop;
                    break;

                // 242 and 245: the height loses twice AspectCalculator's value for factor 0.13,
                // the same value used as top and bottom margin, and the width loses the same
                // amount; side margins centre it.
                case 242:
                case 245:
                    Log.e(logTag,"setLyPosterSize Move 37");

                    Log.e(logTag, StringBuilderFactory.create("original_heigh ").append(originalHeight).append(" original_width ").append(originalWidth).toString());
                    aspectRatio = originalHeight / originalWidth;

                    DebugLog.log("aspect_ratio ", aspectRatio, logTag);
                    double tempHeight = canvasLayout.getHeight();
                    adjustedWidth = AspectCalculator.calculate(tempHeight, tempHeight, tempHeight, tempHeight, aspectRatio);
                    DebugLog.log("adjusted_width ", adjustedWidth, logTag);
                    posterHeight = canvasLayout.getHeight() - (int) AspectCalculator.calculate(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13) * 2;
                    posterWidth = (int) adjustedWidth - (int) AspectCalculator.calculate(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13) * 2;
                    Log.e(logTag, StringBuilderFactory.create("poster_heigh ").append(posterHeight).append(" poster_width ").append(posterWidth).toString());
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    marginLeft = (int) (((double) canvasLayout.getWidth() - (double) posterWidth) / 2.0d);
                    marginRight = (int) (((double) canvasLayout.getWidth() - (double) posterWidth) / 2.0d);
                    marginTop = (int) AspectCalculator.calculate(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13);
                    marginBottom = (int) AspectCalculator.calculate(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13);
                    DebugLog.log(StringBuilderFactory.create("margin_left ").append(marginLeft).append(" margin_right ").append(marginRight).append(" margin_top ").append(marginTop).append(" margin_bottom "), marginBottom, logTag);
                    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

                    posterLayout.setLayoutParams(params);
                    // Picture stickers fit the print area under these names.
                    holderWidth = posterWidth;
                    holderHeight = posterHeight;


                    if (imageLoaded && isFlipped) {
                        imageLoaded = false;
                        isFlipped = false;
                        if (collageView != null)
                            applyPosterBounds(marginLeft, marginRight, marginTop, marginBottom, posterWidth, posterHeight);
                    }

                    horizontalSpace = marginLeft + marginRight;
                    screenPaddingY = marginBottom + marginTop;
                    break;

                // 244: side and top margins centre the area on both axes: canvas 1000 wide and
                // area 600 give 200 pixel side margins.
                case 244:
                    aspectRatio = originalHeight / originalWidth;
                    DebugLog.log("aspect_ratio ", aspectRatio, logTag);
                    double canvasHeight = canvasLayout.getHeight();
                    DebugLog.log("adjusted_width ", AspectCalculator.calculate(canvasHeight, canvasHeight, canvasHeight, canvasHeight, aspectRatio), logTag);
                    // square poster inset by 13% of the canvas height on each side
                    posterHeight = canvasLayout.getHeight() - (int) AspectCalculator.calculate(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13) * 2;
                    posterWidth = canvasLayout.getHeight() - (int) AspectCalculator.calculate(canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), canvasLayout.getHeight(), 0.13) * 2;
                    Log.e(logTag, StringBuilderFactory.create("poster_heigh ").append(posterHeight).append(" poster_width ").append(posterWidth).toString());
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    marginLeft = (int) (((double) canvasLayout.getWidth() - (double) posterWidth) / 2.0d);
                    marginRight = (int) (((double) canvasLayout.getWidth() - (double) posterWidth) / 2.0d);
                    marginTop = (int) (((double) canvasLayout.getHeight() - (double) posterHeight) / 2.0d);
                    marginBottom = (int) (((double) canvasLayout.getHeight() - (double) posterHeight) / 2.0d);
                    DebugLog.log(StringBuilderFactory.create("margin_left ").append(marginLeft).append(" margin_right ").append(marginRight).append(" margin_top ").append(marginTop).append(" margin_bottom "), marginBottom, logTag);
                    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

                    posterLayout.setLayoutParams(params);
                    // Picture stickers fit the print area under these names.
                    holderWidth = posterWidth;
                    holderHeight = posterHeight;

                    if (imageLoaded && isFlipped) {
                        imageLoaded = false;
                        isFlipped = false;
                        if (collageView != null)
                            applyPosterBounds(marginLeft, marginRight, marginTop, marginBottom, posterWidth, posterHeight);
                    }

                    horizontalSpace = marginLeft + marginRight;
                    screenPaddingY = marginBottom + marginTop;
                    break;


            }


            // First pass with a real area: the saved design is restored once.
            if (isVisible&&posterHeight>0&&posterWidth>0) {
                isVisible = false;
                if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {

                    pendingReset=false;
                }
                sizePending = false;
                restoreSavedPoster();
            }
            callback.onSizeReady();
        }
    }

    /**
     * Mockup image callback: stores the size, shows the image and asks for a layout pass so the
     * print area follows the ratio. imageLoaded is set even for a null bitmap.
     */
    public class PosterImageCallback implements ImageLoadCallback2 {
        @Override
        public void onStart2() {
            setWaitScreenVisible(false);
        }

        @Override
        public void onComplete() {
            setWaitScreenVisible(true);
        }

        @Override
        public void onImageReady(Bitmap bitmap) {
            imageLoaded = true;
            if (bitmap != null) {
                originalWidth = bitmap.getWidth();
                originalHeight = bitmap.getHeight();
                setWaitScreenVisible(false);
                // 217, 219 and 223 show the mockup as closeImage's background, the others in
                // posterImage.
                if (productType == 217 || productType == 219 || productType == 223) {
                    closeImage.setBackground(new BitmapDrawable(getResources(), bitmap));
                    closeImage.setVisibility(View.VISIBLE);
                } else {
                    posterImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                }
            }
            awaitPosterSize(new PosterSizeCallback() {
                @Override
                public void onSizeReady() {
                }
            });
        }
    }


    /**
     * Adapter for the colour row. Each entry must be a decimal int string, as Integer.parseInt
     * reads it: "-16" works, "#ff0000" throws. Taps go to LandScapeItemClickListener with the
     * position.
     */
    public static class ColorPickerAdapter extends RecyclerView.Adapter {
        public final ColorSelectListener listener;
        public List<String> colors = Collections.emptyList();

        public ColorPickerAdapter(List<String> colors, Context context, ColorSelectListener listener) {
            this.colors = colors;
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorViewHolder(ViewInflater.inflateLayout(parent, R.layout.vertical_menu, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ColorViewHolder) holder).colorImage.setImageDrawable(new ColorDrawable(Integer.parseInt(colors.get(position))));
            ((ColorViewHolder) holder).colorImage.setOnClickListener(new LandScapeItemClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public final ImageView colorImage;

            public ColorViewHolder(View itemView) {
                super(itemView);
                colorImage = (ImageView) itemView.findViewById(R.id.imageview_color);
            }
        }
    }


    /**
     * Same as FrameCaptureThread but captures posterLayout and sets its frame background again
     * after drawing, so the transparent frame that callers set lasts only for the capture.
     */
    public class PosterCaptureThread extends Thread {

        public final BitmapCallback callback;

        public PosterCaptureThread(BitmapCallback callback) {
            this.callback = callback;

            Log.e(logTag,"AnonymousClass14 Move 4");

        }

        @Override
        public void run() {
            try {

                Log.e(logTag,"AnonymousClass14 Move 5");

                Bitmap bitmap=Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                bitmap.setDensity(300);
                Log.e(logTag,"Postre "+ " width "+ posterLayout.getWidth()+" height "+posterLayout.getHeight());
                runOnUiThread(new CaptureDrawRunnable(new Canvas(bitmap),bitmap));

            } catch (Exception e) {

                runOnUiThread(new CaptureFailedRunnable());

            }
        }

        public class CaptureDrawRunnable implements Runnable {
            public final Canvas canvas;
            public final Bitmap bitmap;

            public CaptureDrawRunnable(Canvas canvas, Bitmap bitmap) {
                Log.e(logTag,"Move 1");

                this.canvas = canvas;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                Log.e(logTag,"Move 2");

                if(stickerViews!=null&&stickerViews.size()>0){
                    for (View sticker : stickerViews) {
                        if(sticker instanceof StickerView){
                            StickerView im=(StickerView)sticker;
                            if(im.getLocked()){
                                im.setLocked(false);
                            }
                        }
                    }
                }
                posterLayout.draw(canvas);
                posterLayout.setBackgroundResource(R.drawable.printing_frame_poster);

                callback.onBitmapReady(bitmap);
            }
        }

        public class CaptureFailedRunnable implements Runnable {

            @Override
            public void run() {
                Log.e(logTag,"Move 3");
                setWaitScreenVisible(false);
                FileUtils.showErrorDialog(OCLandScapActivity.this);
            }
        }
    }




    /**
     * Redraws the collage only when asked and a collage exists.
     */
    public final void refreshCollageLayout(boolean redraw) {
        if (redraw && collageView != null) {
            collageView.invalidate();
        }
    }

    public final void setCollageVisible(boolean visible) {
        collageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends a save: clears isSaving and closes the wait screen.
     */
    public final void finishSave() {
        isSaving = false;
        setWaitScreenVisible(false);
    }

    /**
     * Reloads the layer list only while its fragment is visible.
     */
    public final void refreshStickerContainer(RelativeLayout layout) {
        if (editorFragment != null && editorFragment.isVisible()) {
            editorFragment.loadLayers(layout);
        }
    }

    /**
     * Places the collage over the poster area: the given margins around a box of the given size.
     */
    public final void applyPosterBounds(int left, int right, int top, int bottom, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        collageView.setLayoutParams(params);
    }

    /**
     * Opens the text screen for a new text on the given layout, with the values of the last
     * text.
     */
    public final void showAddText(RelativeLayout layout) {
        editingText = false;
        Intent intent = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        // A new text's 200 dp box starts in the middle of the layout.
        bundle.putFloat("X", layout.getWidth() / 2 - BitmapUtils.dpToPx(this, 100));
        bundle.putFloat("Y", layout.getHeight() / 2 - BitmapUtils.dpToPx(this, 100));
        // X example: width 1080 and 100 dp at 300 px give 540 - 300 = 240. wi and he are not sent,
        // so the result falls back to its 200 dp box.
        bundle.putString("fontName", textFontName);
        bundle.putInt("tColor", textColor);
        bundle.putInt("tAlpha", textAlpha);
        bundle.putInt("shadowColor", shadowColor);
        bundle.putInt("shadowProg", shadowProgress);
        bundle.putString("bgDrawable", bgDrawable);
        bundle.putInt("bgAlpha", bgAlpha);
        bundle.putFloat("rotation", textRotation);
        intent.putExtras(bundle);
        // Result 908 adds a new text, since editingText is false.
        startActivityForResult(intent, 908);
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
}
