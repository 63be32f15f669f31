package com.valteno.universalmarketingmockup.print.activity;
import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.CollageInfoModel;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import unnamed.ActionCallback;
import unnamed.BaseDialogFragment;
import unnamed.ButtonOption;
import unnamed.FileUtils;
import unnamed.FloatPair;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageLoader;
import unnamed.ImageLoadingListener;
import unnamed.ImageTransform;
import unnamed.KeyValueEntry;
import unnamed.LoadFailReason;
import unnamed.LocalDatabase;
import unnamed.MoveGestureDetector;
import unnamed.PathListener;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterTouchListener;
import unnamed.PreferencesProvider;
import unnamed.RotateGestureDetector;
import unnamed.StickerModelFactory;
import unnamed.StringUtils;
import unnamed.TextElementStore;

public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.TextEventListener, SeekBar.OnSeekBarChangeListener
{
	public static int frontButtonId = R.id.btn_front;
	public static ArrayList<String> imagePaths = new ArrayList<>();
	public ArrayList<View> stickerViews;
	public ImageTransform activeLoader;
	public PersonalizedButtonModel personalizedBtnModel;
	public ButtonOption backgroundColorHolder;
	public ArrayList<AutofitTextRel> textViews;
	public View selectedView;
	public RelativeLayout backgroundLayout2;
	public RelativeLayout stickerContainer;
	public FrameLayout frameLayout;
	public RelativeLayout contentLayout;
	public int frameIndex;
	public ImageButton editButton;
	public int selectedColor;
	public int posterType;
	public TabLayout tabLayout;
	public FontPickerFragment2 colorPicker2;
	public RadioGroup radioGroup;
	public String selectedPath;
	public Animation slideInAnimation;
	public View anchorView;
	public View overlayView;
	public RelativeLayout actionPanel2;
	public PathListener backgroundLoader;
	public View backgroundView;
	public MoveGestureDetector moveGestureDetector;
	public RelativeLayout canvasLayout;
	public RelativeLayout posterLayout;
	public View cornerHandle;
	public FloatPair textSettings;
	public ArrayList<StickerPropertyModel> stickerProperties2;
	public ArrayList<StickerTextInfo> stickerTextInfos;
	public HashMap<Integer, Object> posterExtras;
	public int selectedIndex;
	public HashMap<Integer, String> fileNames;
	public boolean hasChanges;
	public ArrayList<String> extraList;
	public Boolean backgroundSet;
	public int orientation;
	public int posterId;
	public String backgroundName;
	public int backgroundType;
	public final View[] controlButtons;
	public SparseArray<StickerPropertyModel> stickerProperties;

	public class FontSelectListener implements FontSelectionListener {
		@Override
		public void onFontSelected(Typeface typeface, String path, String name, String category) {
			applyFontToSelection(CreatePosterBase.this, name);
			BaseDialogFragment dialogFragment = colorPicker2;
			if (dialogFragment != null) {
				dialogFragment.dismissDialog(false, false);
			}
		}
	}

	/**
	 * The rotation delta is subtracted from the active transform's rotation. Returning false while
	 * nothing is being edited lets the detector ignore the gesture.
	 */
	public class RotationGestureListener extends RotateGestureDetector.RotateGestureListener {
		public RotationGestureListener()
		{
		}

		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			String str = logTag;
			if (activeLoader == null) {
				return false;
			}
			activeLoader.rotation -= detector.getRotationDelta();
			return true;
		}
	}

	public class BackgroundLoadListener implements ImageLoadingListener {

		public final int position;

		public BackgroundLoadListener(int position) {
			this.position = position;
		}

		@Override
		public void onLoadingComplete(String imagePath, View view, Bitmap bitmap)
		{
			CreatePosterBase sharedInstance = CreatePosterBase.this;
			String tag = sharedInstance.logTag;
			// A null bitmap leaves the current background untouched. Failed and cancelled loads
			// are ignored as well.
			if (bitmap != null) {
				sharedInstance.backgroundLayout2.setBackground(new BitmapDrawable(getResources(),
						bitmap));
				updateFrontButton(position);
			}
		}

		@Override
		public void onLoadingStarted(String s, View view)
		{
		}

		@Override
		public void onLoadingFailed(String s, View view, LoadFailReason loadFailReason)
		{
		}

		@Override
		public void onLoadingCancelled(String s, View view)
		{
		}
	}

	/**
	 * The first touch hides the pinch-zoom hint and removes this listener. Returning false lets
	 * that same touch reach the views below.
	 */
	public class PinchZoomTouchListener implements View.OnTouchListener {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View view, MotionEvent motionEvent) {
			String tag = logTag;
			findViewById(R.id.lyPinchZoom)
					.setVisibility(View.GONE);

			findViewById(R.id.lyPinchZoom)
					.setOnTouchListener(null);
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
				StickerPropertyModel mStickerViewHistoryItem = StickerModelFactory.fromView((StickerView) curTxView);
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
			AppController.getInstance().posterInfos.get(base.posterId).stickers = base.stickerProperties2;
		} else {
			AppController.getInstance().posterInfos.get(base.posterId).stickers = null;
		}

		if (base.stickerTextInfos != null && base.stickerTextInfos.size() > 0) {
			base.stickerTextInfos.size();
			AppController.getInstance().posterInfos.get(base.posterId).texts = base.stickerTextInfos;
		} else {
			AppController.getInstance().posterInfos.get(base.posterId).texts = null;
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
			String initialPosterID = posterInfo.id;
			// poster type 369 stores a color selection
			if (base.posterType != 369)
			{
				// The cursor stays null when there is no id. A null cursor sends the save down the
				// insert path below.
				if (initialPosterID != null && !initialPosterID.equals("")) {
					c = LocalDatabase.getInstance().queryPosterByAi(posterInfo.id, "POSTER_INFO");
				}

				if (posterInfo.id != null &&
						c != null && c.getCount() > 0) {
					// An existing row is about to be overwritten, so its old preview file is
					// deleted first. Without this, each resave would leave a stale image on disk.
					File fUpdate = new File(posterInfo.previewPath);
					if (fUpdate.exists()) {
						fUpdate.delete();
					}
				}
			}
			posterInfo.status = 0;
			// A null previewFile keeps the previous previewPath. That path has already been
			// deleted above if the row existed.
			if (previewFile != null) {
				posterInfo.previewPath = previewFile;
			}

			Objects.toString(base.stickerProperties);
			if (posterInfo.id != null) {
				// The id is parsed as an int here. An id that is not numeric throws
				// NumberFormatException.
				if (base.stickerProperties != null && base.stickerProperties.size() > 0
						&& base.stickerProperties.get(Integer.parseInt(posterInfo.id)) != null) {
					base.stickerProperties.get(Integer.parseInt(posterInfo.id)).posterPath = posterInfo.previewPath;
				}
			}
			// Every save gets a new random fileName, even when it updates an existing row.
			String uuid = PosterInfo.generateRandomHash();

			posterInfo.localKey = base.personalizedBtnModel.key;
			posterInfo.fileName = uuid;
			posterInfo.imagePaths = imagePaths;
			Objects.toString(base.extraList);
			posterInfo.extras = base.extraList;
			Objects.toString(base.extraList);

			if (base.posterType != 369) {
				//check entry exist
				if (posterInfo.id != null &&
						c != null && c.getCount() > 0) {
					LocalDatabase.getInstance().updatePoster("POSTER_INFO", posterInfo.id, posterInfo.localKey, posterInfo.previewPath, String.valueOf(posterInfo.color), posterInfo.backgroundImagePath, posterInfo.fileName, posterInfo.status, posterInfo.getTextIds(), posterInfo.getElementIds(),
							posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version);
				} else {
					posterInfo.getTextIds();
					posterInfo.getElementIds();
					LocalDatabase.getInstance().insertPoster("POSTER_INFO", posterInfo.localKey, posterInfo.previewPath, String.valueOf(posterInfo.color), posterInfo.backgroundImagePath, posterInfo.fileName, posterInfo.status, posterInfo.getTextIds(), posterInfo.getElementIds(), posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version);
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
							AppController.getInstance().skuMap.put(base.backgroundColorHolder.getKey(), kp);
						}
					}
				}
				LocalDatabase.getInstance().insertPoster("POSTER_INFO", posterInfo.localKey, posterInfo.previewPath, String.valueOf(posterInfo.color), posterInfo.backgroundImagePath, posterInfo.fileName, posterInfo.status, posterInfo.getTextIds(), posterInfo.getElementIds(), posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version);
			}

			// The id is read back by previewPath so that newly inserted rows get their database
			// id. The collage, sticker and text writes below all use this id.
			String initialPosterID2 = LocalDatabase.getInstance().getPosterId(posterInfo.previewPath, "POSTER_INFO");
			posterInfo.id = initialPosterID2;

			base.posterLayout.getChildCount();
			// With no collage, the row's collage columns are overwritten with empty values, so a
			// removed collage does not reappear.
			if (posterInfo.collage != null && initialPosterID2 != null) {
				LocalDatabase.getInstance().updateCollage(
						"POSTER_INFO",
						initialPosterID2,
						posterInfo.collage.getImagePaths(),
						posterInfo.collage.getImageMatrices(),
						posterInfo.collage.layoutIndex,
						posterInfo.collage.borderSize,
						posterInfo.collage.cornerRadius,
						posterInfo.collage.frameColor,
						posterInfo.collage.patternIndex,
						posterInfo.collage.ratio,
						posterInfo.collage.layoutName,
						posterInfo.collage.shapeIndex,
						posterInfo.collage.toJson("CreatePosterBase"),
						posterInfo.collage.toSparseString(posterInfo.collage.offsetsX),
						posterInfo.collage.toSparseString(posterInfo.collage.offsetsY),
						posterInfo.collage.toSparseString(posterInfo.collage.scales),
						posterInfo.collage.toSparseString(posterInfo.collage.rotations)
				);
			} else {
				LocalDatabase.getInstance().updateCollage("POSTER_INFO",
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
			if (posterInfo.stickers != null && posterInfo.stickers.size() > 0 && initialPosterID2 != null) {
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
				for (StickerPropertyModel mStickerProperty : posterInfo.stickers) {
					// A value whose text is empty leaves its builder empty, so the next value is
					// written without a separator and the columns drift out of step.
					if (!stringBuilder.toString().equals("")) {
						stringBuilder.append("&&");
						// The first two columns both receive stickerPath.
						stringBuilder.append(mStickerProperty.stickerPath);
					} else {
						stringBuilder.append(mStickerProperty.stickerPath);
					}
					if (!stringBuilder2.toString().equals("")) {
						stringBuilder2.append("&&");
						stringBuilder2.append(mStickerProperty.stickerPath);
					} else {
						stringBuilder2.append(mStickerProperty.stickerPath);
					}
					if (!stringBuilder3.toString().equals("")) {
						stringBuilder3.append("&&");
						stringBuilder3.append(mStickerProperty.stickerId);
					} else {
						stringBuilder3.append(mStickerProperty.stickerId);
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
						stringBuilder9.append(mStickerProperty.alpha);
					} else {
						stringBuilder9.append(mStickerProperty.alpha);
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
						stringBuilder7.append(mStickerProperty.mirror);
					} else {
						stringBuilder7.append(mStickerProperty.mirror);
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
			if (posterInfo.texts != null && posterInfo.texts.size() > 0
					&& initialPosterID2 != null) {
				// Old text rows for this poster are always removed first, so a resave replaces the
				// texts instead of adding to them. For example, poster id 12 stores its texts
				// under 3012.
				TextElementStore.reset(initialPosterID2, 3000, LocalDatabase.getInstance());
				for (StickerTextInfo mStickerTextInfo : posterInfo.texts) {
					// Throws if the id read back is not numeric.
					mStickerTextInfo.angle = Integer.parseInt(initialPosterID2) + 3000;
					LocalDatabase.getInstance().insertTextInfo(mStickerTextInfo);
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
		activeLoader.targetView.setOnTouchListener(new PosterTouchListener(this));
		activeLoader.targetView.bringToFront();
		activeLoader.targetView.refreshDrawableState();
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
			backgroundColorHolder.setColor(String.valueOf(color));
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

		// stickerViews must not be null here, because size() is called before the null check.
		stickerViews.size();
		if (posterInfo != null && stickerViews != null && stickerViews.size() > 0) {
			String initialPosterID = posterInfo.id;
			stickerViews.size();
			stickerProperties2 = new ArrayList<>();
			for (View vStckr : stickerViews) {
				StickerPropertyModel model = new StickerPropertyModel();
				((StickerView) vStckr).exportProperties(model);
				stickerProperties2.add(model);
			}
			if (stickerProperties2 != null && stickerProperties2.size() > 0) {
				posterInfo.stickers = stickerProperties2;
			} else {
				posterInfo.stickers = null;
			}
		} else {
			if (posterInfo != null) {
				posterInfo.stickers = null;
			}
		}

		if (posterInfo != null && textViews != null && textViews.size() > 0) {
			stickerTextInfos = new ArrayList<>();
			textViews.size();
			for (AutofitTextRel vStckr : textViews) {
				stickerTextInfos.add(vStckr.getTextInfo());
			}
			if (stickerTextInfos != null && stickerTextInfos.size() > 0) {
				posterInfo.texts = stickerTextInfos;
				StringUtils.builder(" 4 setPosterInfo 0 posterInfo.stickerTextInfoArrayList ").append(posterInfo.texts);
			} else {
				posterInfo.texts = null;
				StringUtils.builder(" 4 setPosterInfo 1 posterInfo.stickerTextInfoArrayList ").append(posterInfo.texts);
			}
		} else {
			if (posterInfo != null) {
				posterInfo.texts = null;
				StringUtils.builder(" 4 setPosterInfo 2 posterInfo.stickerTextInfoArrayList ").append(posterInfo.texts);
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
				if (backgroundColorHolder.getColor().contains("#")) {
					selectedColor = Color.parseColor(backgroundColorHolder.getColor());
				} else {
					selectedColor = Integer.parseInt(backgroundColorHolder.getColor());
				}
				posterInfo.color = selectedColor;
				setBackgroundFlag(true);
				backgroundLayout2.setBackgroundColor(posterInfo.color);
			}
			AppController.getInstance().posterInfos.put(posterId, posterInfo);
		}
		AppController.getInstance().posterInfos.toString();
		Objects.toString(posterInfo);
		final String initialPosterID = posterInfo.id;
		final ArrayList<StickerPropertyModel> stickers = posterInfo.stickers;
		stickerTextInfos = posterInfo.texts;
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
			loadCollage(posterId, this, null, new ActionCallback()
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

		String selectedBackground = posterInfo.backgroundImagePath;
		int color = posterInfo.color;
		// An image background takes precedence over the color. The value 16777215 counts as no
		// color, so the background flag is cleared.
		if (selectedBackground != null) {
			setBackgroundFlag(true);
			ImageLoader.getInstance().loadImage(posterInfo.backgroundImagePath, new BackgroundLoadListener(frontButtonId));
		} else if (color != 16777215) {
			setBackgroundFlag(true);
			backgroundLayout2.setBackgroundColor(posterInfo.color);
			if (backgroundColorHolder != null) {
				backgroundColorHolder.setColor(String.valueOf(posterInfo.color));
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
				backgroundLoader.onPathSelected(path.replaceAll("#", "/"));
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
}
