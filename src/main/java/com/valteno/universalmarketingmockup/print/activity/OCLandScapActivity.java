package com.valteno.universalmarketingmockup.print.activity;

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
import unnamed.ImageTransform;
import unnamed.FileUtils;
import unnamed.RotateGestureDetector;
import unnamed.Product;
import unnamed.MoveGestureDetector;
import unnamed.LocalDatabase;
import unnamed.DebugLog3;
import unnamed.FontListAdapter;
import unnamed.FontPickerFragment2;
import unnamed.BitmapCallback;
import unnamed.PrefsManager;
import unnamed.ConfigBuilder;
import unnamed.LayerListFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.StickerHolder;
import unnamed.DrawableUtils;
import unnamed.LogHelper;
import unnamed.StickerModelFactory;
import unnamed.ParsedIntApplier;

/**
 * Landscape editor activity.
 */
public class OCLandScapActivity   extends CollageBaseActivity
		implements
		View.OnClickListener,
		View.OnTouchListener,
		AutofitTextRel.FontSelectionListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Handles taps in the sticker list popup. In delete mode the tapped sticker is removed and the
	 * popup closes. Otherwise the tap toggles between locked and editable, and the list is
	 * refreshed to show the new state.
	 */
	public class StickerItemClickListener implements AdapterView.OnItemClickListener {
		public final boolean deleteMode;

		public StickerItemClickListener(boolean deleteMode) {
			this.deleteMode = deleteMode;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View listItemView, int position, long id) {
			// The short fade is only visual feedback on the tapped row.
			Animation animation = AnimationUtils.loadAnimation(listItemView.getContext(), android.R.anim.fade_in);animation.setDuration(10);listItemView.startAnimation(animation);
			StickerView clickedSticker = (StickerView) parent.getAdapter().getItem(position);
			if (deleteMode) {
				clickedSticker.remove();
				stickerPopupWindow.dismiss();
			} else {
				// Editing and locked are always set opposite to each other.
				if (clickedSticker.locked) {
					clickedSticker.setInEdit(true);
					clickedSticker.setLocked(false);
				} else {
					clickedSticker.setInEdit(false);
					clickedSticker.setLocked(true);
				}
				ArrayAdapter<View> adapter = stickerAdapter;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public static class ViewHolder {
		public ImageView thumbnail;
		public TextView label;

		public ViewHolder() {}
	}

	public class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			Log.e(logTag, "onRotate Move 30");
			ImageTransform transform = imageTransform;
			if (transform == null) {
				return false;
			}
			// Subtracts the delta so the image turns the same way as the fingers under the
			// detector's sign convention.
			transform.rotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}

	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (imageTransform == null) {
				return false;
			}
			Log.e(logTag, "onScale Move 15");
			// Scale accumulates multiplicatively across gesture events. It is then clamped to
			// 0.1–10, so for example 9 × 1.5 is stored as 10.
			imageTransform.scaleFactor = detector.getScaleFactor() * imageTransform.scaleFactor;
			imageTransform.scaleFactor = Math.max(0.1F, Math.min(imageTransform.scaleFactor, 10.0F));
			return true;
		}
	}

	/**
	 * The pinch-zoom hint is removed on the first touch and its listener is detached so it fires
	 * only once. Returning false lets the touch reach the views below.
	 */
	public class PinchZoomTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			Log.e(logTag, "onTouch Move 14");
			findViewById(com.valteno.universalmarketingmockup.R.id.lyPinchZoom).setVisibility(View.GONE);
			findViewById(com.valteno.universalmarketingmockup.R.id.lyPinchZoom).setOnTouchListener(null);
			return false;
		}
	}

	public static ArrayList<String> fontNames = new ArrayList<>();
	public PopupWindow stickerPopupWindow;
	public LinearLayout colorOptionsLayout;
	public ViewHolder viewHolder;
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
	public int productType;
	public Button flipButton;
	public RelativeLayout creationLayout;
	public Button opacityButton;
	public Button alignRightButton;
	public LinearLayout backgroundLayout2;
	public LinearLayout shadowLayout;
	public AppCompatImageView posterImage;
	public EditText colorCodeEditText;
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
	public int screenPaddingY;
	public ImageView dummyImage;
	public View actionTextButton;
	public int horizontalSpace;
	public RelativeLayout textOptionsLayout;
	public Button secondaryIconButton;
	public ColorPickerView colorPicker;
	public View imagesActionView;
	public int selectedColor;
	public View anchorView;
	public TextView headerText;
	public int colorTargetMode;
	public RelativeLayout bottomRelative;
	public RadioGroup alignGroup;
	public ColorPickerAdapter colorAdapter;
	public RelativeLayout hintLayout;
	public SeekBar bgAlphaSeekBar;
	public List<String> colorCodes;
	public View colorSwatchView;
	public View textActionView;
	public SeekBar textAlphaSeekBar;
	public Product canvasView;
	public ArrayList<AutofitTextRel> textViews;
	public View selectedView;
	public MoveGestureDetector moveDetector;
	public ImageView previewImageView;
	public RotateGestureDetector rotateDetector;
	public ImageButton deleteButton;
	public FontPickerFragment2 fontPickerFragment;
	public ScaleGestureDetector scaleDetector;
	public HashMap<Integer, Object> colorMap;
	public ArrayList<View> stickerViews;
	public LayerListFragment editorFragment;
	public FrameLayout fragmentContainer;
	public ImageButton backButton;
	public ImageButton clearAllButton;
	public Animation bounceAnimation;
	public RelativeLayout editToolsLayout;
	public RelativeLayout editLayout;
	public RelativeLayout stickerContainer;
	public FontListAdapter fontAdapter;
	public FrameLayout stickerFrame;
	public ImageButton menuButton;
	public LinearLayout hexEditHolder;
	public PersonalizedButtonModel personalizedButtonModel;
	public GridView fontGridView;
	public PrefsManager posterService;
	public LinearLayout actionsOpacityLayout;
	public TextView optionTitle;
	public LinearLayout actionTextLayout;
	public StickerView activeSticker;
	public LinearLayout colorPickerLayout;
	public RelativeLayout colorPickerHolder;
	public LinearLayout colorPreviewLayout;
	public Button primaryIconButton;
	public RelativeLayout hintLayout2;
	public AnimatorSet animatorSet;
	public ImageView dummyImageView;
	public String[] designParts = new String[0];
	public final String logTag;
	public boolean pendingReset;
	public String homeUrl;
	public boolean isEditing;
	public ArrayList<String> selectedFiles;
	public boolean imageLoaded;
	public boolean isFlipped;
	public String lastSearch;
	public boolean isVisible;
	public int stickerCount;
	public boolean editingText;
	public SeekBar textAlphaSeekBar2;
	public int currentIndex;
	public final View[] colorButtons;
	public boolean colorPickReady;
	public ArrayList<StickerPropertyModel> stickerModels;
	public ArrayList<StickerTextInfo> textInfos;
	public String lastPosterId;
	public long lastClickTime;
	public final ArrayList<StickerHolder> collageItems;
	public int bgColor;
	public final String screenTag;

	/**
	 * Only plain defaults are set here because views are not available before onCreate. bgColor
	 * holds a color resource id, not a color value.
	 */
	public OCLandScapActivity() {
		logTag = "OCLandScapActivity";
		pendingReset = false;
		homeUrl = "www.google.com";
		isEditing = false;
		ConfigBuilder configBuilder = new ConfigBuilder();
		configBuilder.cacheEnabled = true;
		configBuilder.persistEnabled = true;
		configBuilder.build();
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
	 * Deletes the plain files directly in the product's subdirectory. Only one level of files is
	 * removed; a non-empty nested directory stays because File.delete fails on it.
	 */
	public static void clearTempFiles(OCLandScapActivity context) {
		File tempDir = FileUtils.getFilesSubdir(context, context.personalizedButtonModel.subdir);
		if (tempDir.isDirectory()) {
			String[] children = tempDir.list();
			// File.list can return null on an I/O error, which would throw here.
			for (String filename : children) {
				new File(tempDir, filename).delete();
			}
		}
	}

	/**
	 * Matches by reference, not equality, and returns null when the view has no holder.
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
	 * Moves every text and sticker whose border is visible one step in the named direction. Only
	 * "incrX", "decX", "incrY" and "decY" have an effect; any other string moves nothing. A null
	 * path throws only if some child is selected.
	 */
	public static void nudgeSelectedItems(OCLandScapActivity activity, String path) {
		int count = activity.stickerContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = activity.stickerContainer.getChildAt(i);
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
	 * Records the font for later text layers and applies it at once only to a selected text whose
	 * border is showing. Each call appends a labelled entry to the static fontNames list, so
	 * repeated picks of the same font add duplicates.
	 */
	public static void setSelectedFont(OCLandScapActivity context, String path) {
		context.selectedFont = path;
		if (context.selectedView != null && context.selectedView instanceof AutofitTextRel) {
			if (((AutofitTextRel) context.selectedView).getBorderVisibility()) {
				((AutofitTextRel) context.selectedView).setTextFont(path);
			}
		}
		fontNames.add(context.getString(com.valteno.universalmarketingmockup.R.string.selected_font) + path);
	}

	/**
	 * Collects the current layers into posterInfo and, when save is true, persists them. With save
	 * false, only the in-memory posterInfo is refreshed and the database lookup still runs.
	 */
	public static void savePosterInfo(OCLandScapActivity context, String v, boolean save) {
		// posterInfos.get(0) throws if the list is empty. The first entry replaces any posterInfo
		// already on the activity.
		if (AppController.getInstance().posterInfos != null && AppController.getInstance().posterInfos.get(0) != null) {
			context.posterInfo = AppController.getInstance().posterInfos.get(0);
		}
		context.stickerModels = new ArrayList<>();
		context.textInfos = new ArrayList<>();
		// Layer numbers start at 1 and are shared by stickers and texts in child order. With
		// children sticker, text, sticker, they get layers 1, 2, 3. Other view types are skipped
		// and take no number.
		int viewCount = context.stickerContainer.getChildCount();
		int index = 0;
		for (int i = 0; i < viewCount; i++) {
			View view = context.stickerContainer.getChildAt(i);
			if ((view instanceof StickerView)) {
				index++;
				StickerPropertyModel m = StickerModelFactory.fromSticker((StickerView) view);
				m.layer = String.valueOf(index);
				context.stickerModels.add(m);
			} else if ((view instanceof AutofitTextRel)) {
				index++;
				StickerTextInfo info = ((AutofitTextRel) view).getTextInfo();
				info.layer = index;
				context.textInfos.add(info);
			}
		}
		// An empty list is stored as null rather than an empty list, for both stickers and texts.
		if (context.stickerModels != null && context.stickerModels.size() > 0) {
			if (context.posterInfo != null) {
				context.posterInfo.stickers = context.stickerModels;
			}
		} else {
			if (context.posterInfo != null) {
				context.posterInfo.stickers = null;
			}
		}
		// This branch dereferences posterInfo without the null check used in the else branch.
		if (context.textInfos != null && context.textInfos.size() > 0) {
			context.posterInfo.texts = context.textInfos;
			Log.e(context.logTag, " 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList " + context.posterInfo.texts);
		} else {
			if (context.posterInfo != null) {
				context.posterInfo.texts = null;
				Log.e(context.logTag, " 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList " + context.posterInfo.texts);
			}
		}

		// The collage is attached only when it holds at least one image id.
		if (context.posterInfo != null && context.selectedItems != null) {
			if (context.selectedItems.imageIds != null && context.selectedItems.imageIds.length > 0) {
				context.posterInfo.collage = context.selectedItems;
			}
		}

		if (context.posterInfo != null) {
			// When saving over an existing file, the old database row and file are removed first,
			// so one poster never has two rows. A pending reset skips this deletion once; the flag
			// is then cleared whatever happened.
			if (context.posterInfo.filePath != null && !context.posterInfo.filePath.equals("") && !context.pendingReset && save) {
				LocalDatabase.getInstance().deleteRecord(context.posterInfo.label, context.posterInfo.filePath, "PRINT_POSTER_INFO");
				File toEdit = new File(context.posterInfo.filePath);
				if (toEdit.exists()) {
					toEdit.delete();
				}
			}
			context.pendingReset = false;
			context.posterInfo.type = 0;
			if (v != null) {
				context.posterInfo.filePath = v;
			}
			// Every call gets a fresh random hash as the file name. Even a re-save of the same
			// poster is stored under a new name.
			String poster_id = PosterInfo.generateRandomHash();
			LogHelper.log(" poster_id ", poster_id, context.logTag);
			context.posterInfo.fontPath = context.personalizedButtonModel.fontPath;
			context.posterInfo.fileName = poster_id;
			// The static, ever-growing fontNames list is stored by reference, so entries from
			// earlier selections in this process are included.
			context.posterInfo.elementIds = fontNames;
			context.posterInfo.textIds = context.selectedFiles;
			if (save) {
				DebugLog3.logResult(" result ", LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", context.posterInfo.fontPath, context.posterInfo.filePath, String.valueOf(context.posterInfo.color), context.posterInfo.fontName, context.posterInfo.fileName, context.posterInfo.type, context.posterInfo.getTextIds(), context.posterInfo.getElementIds(), context.posterInfo.backgroundPath, context.posterInfo.thumbnailPath, context.posterInfo.version), context.logTag);
				context.posterService.setPosterFlag(context.personalizedButtonModel.fontPath, false);
			}

			// The record id is read back by file path after any insert. The collage, sticker and
			// text updates below all key on this id and are skipped when it is null.
			String result = LocalDatabase.getInstance().getPosterAiByName(context.posterInfo.filePath, "PRINT_POSTER_INFO");

			if (context.posterInfo.collage != null && result != null && save) {
				DebugLog3.logResult(" result1 ", LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", result, context.posterInfo.collage.getImageIds(), context.posterInfo.collage.getOrientations(), context.posterInfo.collage.mode, context.posterInfo.collage.zoom, context.posterInfo.collage.angle, context.posterInfo.collage.state, context.posterInfo.collage.index, context.posterInfo.collage.key, context.posterInfo.collage.label, context.posterInfo.collage.count, context.posterInfo.collage.serializeMatrix("OCLandScapActivity"), context.posterInfo.collage.toSparseString(context.posterInfo.collage.layers), context.posterInfo.collage.toSparseString(context.posterInfo.collage.filters), context.posterInfo.collage.toSparseString(context.posterInfo.collage.borders), context.posterInfo.collage.toSparseString(context.posterInfo.collage.overlays)), context.logTag);
			}

			// Sticker properties are stored as parallel strings, one per property, with entries
			// joined by "&&" in the same order as posterInfo.stickers. Entry k of every string
			// belongs to the same sticker, so the order of the appends below must stay the same
			// across all properties.
			if (context.posterInfo.stickers != null && context.posterInfo.stickers.size() > 0 && result != null && save) {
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
				for (StickerPropertyModel stickerModel : context.posterInfo.stickers) {
					// The first entry is written with no separator and later ones are prefixed
					// with "&&". For stickers with uri a, b, c this gives "a&&b&&c". The same
					// pattern repeats for every property below.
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
					if (!stickerColorV.toString().equals("")) {
						stickerColorV.append("&&");
						stickerColorV.append(stickerModel.color);
					} else {
						stickerColorV.append(stickerModel.color);
					}
					if (!stickerPosX.toString().equals("")) {
						stickerPosX.append("&&");
						stickerPosX.append(stickerModel.posX);
					} else {
						stickerPosX.append(String.valueOf(stickerModel.posX));
					}
					if (!stickerPosY.toString().equals("")) {
						stickerPosY.append("&&");
						stickerPosY.append(stickerModel.posY);
					} else {
						stickerPosY.append(String.valueOf(stickerModel.posY));
					}
					if (!stickerFontPath.toString().equals("")) {
						stickerFontPath.append("&&");
						stickerFontPath.append(stickerModel.fontPath);
					} else {
						stickerFontPath.append(stickerModel.fontPath);
					}
					if (!stickerText.toString().equals("")) {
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
					if (!stickerLayer.toString().equals("")) {
						stickerLayer.append("&&");
						stickerLayer.append(stickerModel.layer);
					} else {
						stickerLayer.append(String.valueOf(stickerModel.layer));
					}
					if (!stickerAngle.toString().equals("")) {
						stickerAngle.append("&&");
						stickerAngle.append(stickerModel.angle);
					} else {
						stickerAngle.append(String.valueOf(stickerModel.angle));
					}
					Log.e(context.logTag, " string_uri " + stickerUri + " size " + stickerSize + " gravity " + stickerGravity + " object_type " + stickerType + " text " + stickerText + " assets_font_path " + stickerFontPath + " ");
				}
				// The argument order follows the updateSticker signature: posY comes before posX,
				// and the two nulls sit in fixed slots. Reordering the arguments would swap stored
				// columns without any compile error.
				DebugLog3.logResult(" result1 ", LocalDatabase.getInstance().updateSticker("PRINT_POSTER_INFO", result, stickerUri.toString(), stickerFontName.toString(), stickerColorV.toString(), stickerType.toString(), stickerText.toString(), stickerFontPath.toString(), stickerSize.toString(), stickerPosY.toString(), stickerPosX.toString(), stickerGravity.toString(), null, null, stickerLayer.toString(), stickerAngle.toString()), context.logTag);
			}

			// Text layers are written only when saving and only once the poster record has been
			// looked up. Each text gets the poster's record id plus 3000 before it is inserted, so
			// result must parse as an integer here.
			if (context.posterInfo.texts != null && context.posterInfo.texts.size() > 0 && result != null && save) {
				ParsedIntApplier.apply(result, 3000, LocalDatabase.getInstance());
				for (StickerTextInfo textInfo : context.posterInfo.texts) {
					// text records are linked to the poster record id offset by 3000
					textInfo.recordId = Integer.parseInt(result) + 3000;
					LocalDatabase.getInstance().insertStickerText(textInfo);
				}
			}
		}
		if (save) {
			Toast.makeText(context, context.getString(com.valteno.universalmarketingmockup.R.string.saved), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static entry so nested or outside helpers can start a capture through the activity instance.
	 */
	public static void captureCollageNow(OCLandScapActivity activity, BitmapCallback callback) {
		activity.captureCollage(callback);
	}

	/**
	 * Chooses the product icon for both buttons from productType; 244 and 245 share the towel
	 * icon. Any other type leaves the buttons' current icons unchanged.
	 */
	public final void applyProductIcons() {
		switch (productType) {
			case 217:
				Drawable posterDrawable = DrawableUtils
						.getDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_photo_frame_portrait);

				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, posterDrawable, null, null);
				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, posterDrawable, null, null);
				break;
			case 219:
				Drawable mouseDrawable = DrawableUtils
						.getDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_mouse_pad);

				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, mouseDrawable, null, null);

				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, mouseDrawable, null, null);
				break;
			case 242:
				Drawable cushionDrawable = DrawableUtils.getDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_cushion);
				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, cushionDrawable, null, null);
				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, cushionDrawable, null, null);
				break;
			case 244:
			case 245:
				Drawable towelDrawable = DrawableUtils.getDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_new_towel);

				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, towelDrawable, null, null);

				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, towelDrawable, null, null);
				break;
			case 223:
				Drawable laptopDrawable = DrawableUtils.getDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_action_laptop_skin);
				primaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, laptopDrawable, null, null);
				secondaryIconButton
						.setCompoundDrawablesWithIntrinsicBounds(null, laptopDrawable, null, null);
				break;

		}
	}
}
