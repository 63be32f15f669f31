package com.valteno.universalmarketingmockup.print.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.collagelib.MyViewFlipper;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.List;

import unnamed.JoystickTouchListener;
import unnamed.FileUtils;
import unnamed.MoveLeftAction;
import unnamed.RotateGestureDetector;
import unnamed.ColorModel;
import unnamed.MoveRightAction;
import unnamed.Product;
import unnamed.ContextColors;
import unnamed.MoveGestureDetector;
import unnamed.LocalDatabase;
import unnamed.JoystickView;
import unnamed.FontListAdapter;
import unnamed.ImageLoader;
import unnamed.PrefsManager;
import unnamed.LayerListFragment;
import unnamed.ColorSelectListener;
import unnamed.AppUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.MoveUpAction;
import unnamed.RepeatTouchListener;
import unnamed.MoveDownAction;
import unnamed.FontItemClickListener;
import unnamed.ImageLoadCompletion;
import unnamed.PosterSizeCallback;
import unnamed.RetryClickListener;
import unnamed.ColorChangeListener;
import unnamed.ResetClickListener;

public class OCLandScapActivity extends CollageBaseActivity implements View.OnClickListener,
        View.OnTouchListener, AutofitTextRel.TouchEventListener, SeekBar.OnSeekBarChangeListener {

	// Targets a picked color is applied to
	private static final int COLOR_TARGET_DECORATION_PATTERN = -6;
	private static final int COLOR_TARGET_BACKGROUND = -5;
	private static final int COLOR_TARGET_SHADOW = -4;
	private static final int COLOR_TARGET_TEXT_BACKGROUND = -3;
	private static final int COLOR_TARGET_TEXT_COLOR = -2;

	public static ArrayList<String> fontNames = new ArrayList<>();
	public LinearLayout rotateButtonHolder;
	public LinearLayout zoomButtonHolder;
	public RelativeLayout popupCloseLayout;
	public LinearLayout moveButtonHolder;
	public LinearLayout actionsTopBottomLayout;
	public ImageButton clearBgButton;
	public LinearLayout actionsOpacityLayout;
	public SeekBar opacitySeekBar;
	public RelativeLayout clear_bg_help;
	public FrameLayout stickerFrame;
	public RelativeLayout imagesView;
	public ImageButton expandButton;
	public LinearLayout editLayout;
	public HorizontalScrollView fontScrollView;
	public Button recentButton;
	public Button standardButton;
	public Button alignTopButton;
	public int productType;
	public Button opacityButton;
	public RelativeLayout canvasLayout;
	public Button flipButton;
	public Button paletteButton;
	public LinearLayout backgroundLayout;
	public LinearLayout hexEditHolder;
	public AppCompatImageView posterImage;
	public EditText colorCodeEditText;
	public AppCompatImageView closeImage;
	public RelativeLayout colorPickerHolder;
	public LinearLayout noInternetLayout;
	public LinearLayout colorPatternHolder;
	public Animation fadeAnimation;
	public ImageView dummyImage;
	public LinearLayout colorPaletteLayout;
	public View backgroundActionView;
	public RecyclerView colorRecyclerView;
	public View imagesActionView;
	public ImageView colorPreview;
	public View actionTextButton;
	public RelativeLayout lyactioncolpickerholder;
	public Button secondaryIconButton;
	public ColorPickerView colorPicker;
	public View fourthTabView;
	public int selectedColor;
	public View saveImageChosenAnchorView;
	public TextView optionTitle;
	public int colorTargetMode;
	public RelativeLayout bottomBar2;
	public RadioGroup alignGroup;
	public ColorPickerAdapter colorAdapter;
	public RelativeLayout posterLayout;
	public SeekBar opacitySeekBar2;
	public List<String> colorItems;
	public View lyTuto;
	public View divider2;
	public SeekBar bgAlphaSeekBar;
	public Product item;
	public ArrayList<AutofitTextRel> textViews;
	public MoveGestureDetector moveDetector;
	public ImageView guideLines;
	public RotateGestureDetector rotateDetector;
	public ImageButton deleteButton;
	public ScaleGestureDetector scaleDetector;
	public ArrayList<View> stickerViews;
	public LayerListFragment editorFragment;
	public FrameLayout fragmentContainer;
	public ImageButton layControls;
	public ImageButton blinkButton;
	public Animation slideDownAnimation;
	public RelativeLayout hintLayout;
	public RelativeLayout bottomRelative;
	public RelativeLayout stickerContainer;
	public FontListAdapter fontAdapter;
	public FrameLayout textEditContainer;
	public ImageButton backButton;
	public LinearLayout controlsLayout;
	public PersonalizedButtonModel personalizedButtonModel;
	public GridView fontGridView;
	public PrefsManager prefsManager;
	public LinearLayout fontsShow;
	public TextView modelNameText;
	public LinearLayout colorShow;
	public LinearLayout sadowShow;
	public RelativeLayout waitLayout;
	public Button primaryIconButton;
	public LinearLayout bgShow;
	public RelativeLayout editToolsLayout;
	public ImageView previewImage;
	public String[] designParts = new String[0];
	public final String logTag;
	public String homeUrl;
	public ArrayList<String> selectedFiles;
	public SeekBar textAlphaSeekBar;
	public final View[] colorButtons;
	public boolean colorPickReady;
	public ArrayList<StickerPropertyModel> stickerModels;
	public ArrayList<StickerTextInfo> textInfos;

	/**
	 * These gesture listeners change only imageTransform and do nothing while it is null.
	 */
	public class RotateGestureListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			Log.e(logTag, "onRotate Move 30");
			if (imageTransform != null) {
				// The rotation delta is subtracted, so the image turns against the sign the
				// detector reports.
				imageTransform.rotation -= detector.getRotationDelta();
				return true;
			}
			return false;
		}
	}

	public class MoveGestureListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

		@Override
		public boolean onMove(MoveGestureDetector detector) {
			Log.e(logTag, "onMove Move 29");
			if (imageTransform != null) {
				final PointF d = detector.focusDelta;
				// The focus movement is added directly, so a drag of 10 px shifts the image by 10
				// px.
				imageTransform.translateX += d.x;
				imageTransform.translateY += d.y;
				return true;
			}
			return false;
		}
	}

	public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector scaleDetector) {
			if (imageTransform != null) {
				Log.e(logTag, "onScale Move 15");
				imageTransform.scale *= scaleDetector.getScaleFactor();
				// The scale is clamped after each multiply to stay between 0.1 and 10. For
				// example, 8 × 1.5 = 12 is stored as 10.
				imageTransform.scale = Math.max(0.1f,
						Math.min(imageTransform.scale, 10.0f));
				return true;
			}
			return false;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE blocks screenshots and showing this window on non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);

		stickerModels = new ArrayList<>();
		textInfos = new ArrayList<>();
		posterInfo = new PosterInfo();
		textViews = new ArrayList<>();

		prefsManager = PrefsManager.getInstance(this);
		// commit() writes at once, so "-1" is stored before anything later reads last_design.
		prefsManager.editor.putString("last_design", "-1");
		prefsManager.editor.commit();
		AppController.getInstance().isNetworkAvailable();

		slideDownAnimation = AppUtils.getSlideDownAnimation(this);

		Bundle intent = getIntent().getExtras();

		if (intent != null) {

			if (intent.containsKey("itemmodel")) {
				item = (Product) intent.getSerializable("itemmodel");
			}
			// Later code dereferences personalizedButtonModel without a null check, so this extra
			// must always be supplied.
			if (intent.containsKey("personalizedBtnModel")) {
				personalizedButtonModel = (PersonalizedButtonModel) intent
						.getSerializable("personalizedBtnModel");
				homeUrl = personalizedButtonModel.homeUrl;
				// selectedIndex must be a valid index into productTypeOptions, or get throws
				// IndexOutOfBoundsException.
				productType = personalizedButtonModel.productTypeOptions.
						get(personalizedButtonModel.selectedIndex);
			}

			// Only the presence of order_id matters here; it clears the pending order.
			if (intent.containsKey("order_id")) {
				intent.getString("order_id");
				prefsManager.clearPendingOrder();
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
		alignTopButton = (Button) findViewById(R.id.btn_pattern);
		// The pattern and opacity tabs are hidden in this screen.
		alignTopButton.setVisibility(View.GONE);
		opacityButton = (Button) findViewById(R.id.btn_opacity);
		opacityButton.setVisibility(View.GONE);
		flipButton = (Button) findViewById(R.id.btn_hex);
		paletteButton = (Button) findViewById(R.id.btn_palate);
		backgroundLayout = (LinearLayout) findViewById(R.id.model_opacity_holder);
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
				// Only TextView cells get a listener. Their background must be a ColorDrawable, or
				// the cast in onClick throws ClassCastException.
				if (((TableRow) table.getChildAt(rrowcount)).getChildAt(cchildcount) instanceof TextView) {
					((TableRow) table.getChildAt(rrowcount)).getChildAt(
							cchildcount).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									ColorDrawable background = (ColorDrawable) v
											.getBackground();
									selectedColor = background.getColor();
									// The preview is updated on every pick, even when no target
									// matches.
									applyBackgroundColor(selectedColor);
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
		// The standard palette tab starts as the selected one; the others are reset to unselected.
		standardButton.setSelected(true);
		standardButton.setPressed(false);
		standardButton.setActivated(true);
		standardButton.setTextColor(Color.GRAY);
		opacityButton.setTextColor(Color.BLACK);
		flipButton.setTextColor(Color.GRAY);
		recentButton.setTextColor(Color.GRAY);
		alignTopButton.setTextColor(Color.GRAY);
		paletteButton.setTextColor(Color.GRAY);

		colorItems = getColorList();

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
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(0,
				false);

		colorRecyclerView.setLayoutManager(layoutManager1);
		colorRecyclerView.setAdapter(colorAdapter);

		// This runs before the change listener below is registered, so this starting color is not
		// applied to any target.
		colorPicker.setColor(-18892);

		colorPicker.showAlpha(false);
		colorPicker.showHex(false);
		colorPicker.showPreview(false);
		colorPicker.showRecentColors(false);
		// The first change after setup only arms the listener
		colorPicker.observableColor
				.observers
						.add(
								new ColorChangeListener() {
									@Override
									public void onColorChanged(ColorModel colorModel) {
										// Picker changes are also saved as the recent color, while
										// swatch and palette picks are not.
										if (colorPickReady) {
											selectedColor = colorModel
													.toColor();
											applyBackgroundColor(selectedColor);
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
										// The flag is set after the check. The change event that
										// arrives first is skipped, and every one after it is
										// applied.
										colorPickReady = true;
									}
								});

		ValueView value_view = (ValueView) findViewById(R.id.valueView_1);
		value_view.setVisibility(View.VISIBLE);
		// The value slider tracks the same observable color as the picker, so both stay in step.
		value_view.observeColor(colorPicker.observableColor);

		selectedFiles = new ArrayList<>();
		// fontNames is static, so it is reset on each creation to drop entries left by an earlier
		// instance.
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
		ImageButton rotateTextRightButton = (ImageButton) findViewById(R.id.btn_up_down1);
		deleteButton = (ImageButton) findViewById(R.id.btnclosepicker);
		textEditContainer = (FrameLayout) findViewById(R.id.lay_textEdit);

		textAlphaSeekBar.setOnSeekBarChangeListener(this);
		bgAlphaSeekBar.setOnSeekBarChangeListener(this);
		opacitySeekBar2.setOnSeekBarChangeListener(this);
		rotationSeekBar.setOnSeekBarChangeListener(this);
		textRotationSeekBar.setOnSeekBarChangeListener(this);
		opacitySeekBar.setOnSeekBarChangeListener(this);

		// colorButtons must have at least eight slots, since indexes 0 to 7 are filled here.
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
		// The controls tab is highlighted first.
		highlightButton(R.id.btn_txt_stkr_control);

		RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.rellative);
		controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
		LinearLayout first_line = (LinearLayout) findViewById(R.id.lay_dupliText);
		fontsShow = (LinearLayout) findViewById(R.id.fontsShow);
		colorShow = (LinearLayout) findViewById(R.id.colorShow);
		sadowShow = (LinearLayout) findViewById(R.id.sadowShow);
		bgShow = (LinearLayout) findViewById(R.id.bgShow);
		// controlsLayout is looked up a second time with the same id; the result is the same view.
		controlsLayout = (LinearLayout) findViewById(R.id.controlsShow);
		fragmentContainer = (FrameLayout) findViewById(R.id.lay_container);
		layControls = (ImageButton) findViewById(R.id.btn_layControls);
		ImageButton layRight = (ImageButton) findViewById(R.id.btnRight);
		ImageButton layUp = (ImageButton) findViewById(R.id.btnUp);
		ImageButton layDown = (ImageButton) findViewById(R.id.btnDown);
		findViewById(R.id.btnLeft)
				.setOnTouchListener(new RepeatTouchListener(200, 100,
						guideLines, new MoveLeftAction(this)));
		layRight.setOnTouchListener(new RepeatTouchListener(200, 100,
				guideLines, new MoveRightAction(this)));
		layUp.setOnTouchListener(new RepeatTouchListener(200, 100, guideLines,
				new MoveUpAction(this)));
		layDown.setOnTouchListener(new RepeatTouchListener(200, 100,
				guideLines, new MoveDownAction(this)));

		fontAdapter = new FontListAdapter(
				this,
				getResources().getStringArray(R.array.fonts_array), "TEXT", true);
		// The first font in the array starts selected.
		fontAdapter.selectedIndex = 0;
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

		modelNameText = (TextView) findViewById(R.id.textView_model_name);
		modelNameText.setText(getString(R.string.create_cushion));

		ImageButton resetListButton = (ImageButton) findViewById(R.id.btnresetlist);

		canvasLayout = (RelativeLayout) findViewById(R.id.main_creator_layout);
		initCollageViews();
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

		footerScrollView = (HorizontalScrollView) findViewById(R.id.collage_footer_scrollview);
		footerButtonHolder = (LinearLayout) findViewById(R.id.ly_footer_button_holder);

		viewFlipper = (MyViewFlipper) findViewById(R.id.collage_view_flipper);

		patternRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_pattern);
		colorContainer = (LinearLayout) findViewById(R.id.color_container);
		colorListRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_color);

		collageMainLayout = (RelativeLayout) findViewById(R.id.collage_main_layout);
		gridRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_grid);
		SeekBar mSeekbarRound = (SeekBar) findViewById(R.id.seekbar_round);
		mSeekbarRound.setOnSeekBarChangeListener(collageSeekBarListener);
		SeekBar mSeekbarPadding = (SeekBar) findViewById(R.id.seekbar_padding);
		mSeekbarPadding.setOnSeekBarChangeListener(collageSeekBarListener);
		sizeSeekBar = (SeekBar) findViewById(R.id.seekbar_size);
		sizeSeekBar.setOnSeekBarChangeListener(collageSeekBarListener);
		contextMenu = (ViewGroup) findViewById(R.id.collage_context_menu);

		swapImageView = findViewById(R.id.select_image_swap);

		waitLayout = (RelativeLayout) findViewById(R.id.lyWait);
		posterLayout = (RelativeLayout) findViewById(R.id.lyPoster);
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
		backButton = (ImageButton) findViewById(R.id.btn_details);

		lyTuto = findViewById(R.id.lyTuto);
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

		if (personalizedButtonModel != null && personalizedButtonModel.text != null && !personalizedButtonModel.text.equals("")) {
			primaryIconButton.setText(personalizedButtonModel.text);
			secondaryIconButton.setText(personalizedButtonModel.text);
		} else {
			primaryIconButton.setText(getString(R.string.cushion_cover));
			secondaryIconButton.setText(getString(R.string.cushion_cover));
		}

		if (personalizedButtonModel != null && personalizedButtonModel.backgroundUrl != null && !personalizedButtonModel.backgroundUrl.equals("")) {
			ImageLoader.getInstance().loadImage(personalizedButtonModel.backgroundUrl, new ImageLoadCompletion(this));
		} else {
			loadDefaultBackground();
		}
		if (personalizedButtonModel != null && personalizedButtonModel.previewUrl != null) {
			AppController.getInstance().imageLoader.displayImage(personalizedButtonModel.previewUrl,
					imageDemo, R.drawable.dummy_background_img1, null);
		}
		retryButton.setOnClickListener(new RetryClickListener(this));
		loadProductImage();
		// This uses personalizedButtonModel.folderName, which must be non-null.
		FileUtils.getFilesSubdir(this,
				personalizedButtonModel.folderName).listFiles();
		applyProductIcons();

		Cursor cursor = LocalDatabase.getInstance().queryPosterInfo(personalizedButtonModel.productId, null, null, "PRINT_POSTER_INFO");

		// The fourth tab is shown only if a saved print poster row exists for this product. A null
		// or empty cursor hides it.
		if (cursor != null && cursor.getCount() > 0) {
			fourthTabView.setVisibility(View.VISIBLE);
		} else {
			fourthTabView.setVisibility(View.GONE);
		}

		hideActions();

		fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim);

		scaleDetector = new ScaleGestureDetector(getApplicationContext(),
				new ScaleGestureListener());
		rotateDetector = new RotateGestureDetector(getApplicationContext(),
				new RotateGestureListener());
		moveDetector = new MoveGestureDetector(getApplicationContext(),
				new MoveGestureListener());

		// Background mode starts off.
		setBackgroundModeVisible(false);

		Log.e(logTag, "setStickerView Move 32");
		stickerViews = new ArrayList<>();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("IS_FROM_SAVED"))
		{
			posterInfo = (PosterInfo) bundle.getParcelable("IS_FROM_SAVED");
		}

		// posterInfo was already assigned a new object at the start of onCreate. So this else
		// branch runs only when the IS_FROM_SAVED extra is present but yields null.
		if (posterInfo != null)
		{
			AppController.getInstance().posterInfos.clear();
			// The saved or fresh poster always takes slot 0, replacing anything held from earlier.
			AppController.getInstance().posterInfos.put(0, posterInfo);
		}
		else
		{
			String selectedDesignId = personalizedButtonModel.designKey;
			MockupDesignInfo mockupDesignDb = null;
			if (selectedDesignId != null)
			{
				// The design key is split on "#". With three or more parts the third part is the
				// mockup id and the first picks the stickers. With exactly two parts the second is
				// the mockup id and the first is a local image path.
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
					// This local list hides the field of the same name, so the matched stickers
					// reach the app only through posterInfos, not through this.stickerModels.
					ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();

					ArrayList<StickerPropertyModel> propertyModels = mockupDesignDb.propertyModels;
					int size = propertyModels.size();
					// Keep only the stickers of the image view whose id is stored in the first part
					for (StickerPropertyModel propertyModel : propertyModels)
					{
						// The first design part must be a decimal number; Integer.parseInt throws
						// NumberFormatException otherwise. 300 is subtracted to get the index
						// compared with each sticker's w, e.g. "305" keeps the stickers whose w is
						// 5.
						int index = Integer.parseInt(designParts[0]) - 300;
						if (propertyModel.w == index)
							stickerModels.add(propertyModel);
					}

					size = stickerModels.size();
					// If no sticker matches the index, posterInfos is left as it was and nothing
					// is stored under key 0.
					if (stickerModels.size() > 0)
					{
						posterInfo = new PosterInfo();
						posterInfo.stickers = stickerModels;
						AppController.getInstance().posterInfos.put(0, posterInfo);
					}
				}

			}
			else if (prefsManager.hasPrintPoster(personalizedButtonModel.productId))
			{
				LocalDatabase.getInstance().getPosterInfo(personalizedButtonModel.productId, null, null, "PRINT_POSTER_INFO");
			}
		}

		resetListButton.setOnClickListener(new ResetClickListener(this));

		// Loading the design image waits until the poster size is known, so the image can be
		// placed against the final layout size.
		awaitPosterSize(new PosterSizeCallback()
		{
			@Override
			public void onSizeReady()
			{
				// Only a two-part design key names an image file, so a three-part key never loads
				// one here.
				if (designParts.length == 2)
				{
					ImageLoader.getInstance().loadImage("file://" + designParts[0], new ImageLoadListener(true));
				}
			}
		});

		// The fragment is given its container and controls before it is added to lay_container.
		editorFragment = new LayerListFragment();
		editorFragment.setup(stickerContainer, fragmentContainer, layControls, null);
		LayerListFragment fragment = editorFragment;

		FragmentManager manager = v();
		androidx.fragment.app.a fragmentTransaction = new androidx.fragment.app.a(manager);
		fragmentTransaction.j(R.id.lay_container, fragment, "fragment");
		fragmentTransaction.d();
	}
}
