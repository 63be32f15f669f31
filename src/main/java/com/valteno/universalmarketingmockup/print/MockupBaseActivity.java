/*
 * Runs a mockup editor: it loads a product's layer images, stacks them into a scene, and lets the
 * user recolor or pattern layers and add stickers and text boxes. ProductListTask downloads the
 * layers, and its onPostExecute builds image views with ids of layer id plus 100, and option
 * buttons or holders with layer id plus 300. Stickers sit in three groups (poster holders, scene,
 * background), each kept both as a flat list and as a map keyed by layer id. activeTabMode names
 * the target of every color action, and activeStickerIndex names the open panel. SaveMockupTask
 * renders the scene, writes the file and calls saveMockupState to record the design.
 */
package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import com.valteno.universalmarketingmockup.print.colorpicker.ColorPickerView;
import com.valteno.universalmarketingmockup.print.colorpicker.ValueView;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import unnamed.HtmlSpanner;
import unnamed.ImageLoader;
import unnamed.ColorListeners;
import unnamed.ColorPickerHelper;
import unnamed.Attribute;
import unnamed.FontPickerFragment2;
import unnamed.LayerListFragment;
import unnamed.MockupOptionsDialog;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import java.io.File;
import java.util.Map;
import java.util.UUID;
import unnamed.ContextColors;
import unnamed.ChatDatabase;
import unnamed.DebugLog;
import unnamed.FileUtils;
import unnamed.LocalDatabase;
import unnamed.ParsedIntApplier;
import unnamed.StickerModelFactory;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterLandScape;
import com.valteno.universalmarketingmockup.print.activity.CreatePosterPortrait;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import java.util.Iterator;
import unnamed.BackgroundTask;
import unnamed.ButtonIndexUtil;
import unnamed.FloatPair;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;
import unnamed.BitmapLoader;
import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ListView;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.widget.Toast;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.activities.FlipActivityLandscape;
import com.valteno.universalmarketingmockup.activities.FlipActivityPortrait;
import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.valteno.universalmarketingmockup.print.activity.PresetImagesActivity;
import java.util.List;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.FillParams;
import unnamed.ItemSelectionListener;
import unnamed.ProductFetcher;
import unnamed.StringBuilderFactory;
import java.io.IOException;
import unnamed.ActionCallback;
import unnamed.Product;
import unnamed.BitmapUtils;
import unnamed.MockupOptionsDialog;
import unnamed.FontListAdapter;
import unnamed.StringUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.wooplr.spotlight.SpotlightView;
import unnamed.BaseDialogFragment;
import unnamed.BundleUtil;
import unnamed.FontPickerFragment;
import unnamed.FontSelectionListener;
import unnamed.PatternDeleteFragment;
import unnamed.PatternOnlineFragment;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.TextUtil;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TableRow;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import unnamed.ColorModel;
import unnamed.JoystickView;
import unnamed.ZoomTouchListener;
import unnamed.ColorSelectListener;
import unnamed.ImageDetailsTask;
import unnamed.RepeatTouchListener;
import unnamed.ColorChangeListener;
import unnamed.ViewAnimator;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import android.app.Activity;
import java.util.Collections;
import java.util.Random;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import android.widget.Button;
import com.valteno.universalmarketingmockup.print.photoview.SceneTouchHandler;
import com.valteno.universalmarketingmockup.print.views.ShapeOfView;
import unnamed.AddCaptionClickListener;
import unnamed.InitialZoomFitListener;
import unnamed.MoveGestureDetector;
import unnamed.RotateGestureDetector;
import unnamed.SceneLayoutListener;
import android.view.ViewTreeObserver;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import unnamed.FileUtils;

public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.TouchEventListener, ColorListeners.SkinListListener {
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_download_pattern)
    public TextView btn_download_pattern;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_layControls)
    public ImageButton btn_layControls;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_move_down)
    public CustomAppCompatButton btn_move_down;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_move_left)
    public CustomAppCompatButton btn_move_left;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_move_right)
    public CustomAppCompatButton btn_move_right;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_move_up)
    public CustomAppCompatButton btn_move_up;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickerdelete)
    public CustomAppCompatButton btn_stickerdelete;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickeredit)
    public CustomAppCompatButton btn_stickeredit;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickermove)
    public CustomAppCompatButton btn_stickermove;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickerrotate)
    public CustomAppCompatButton btn_stickerrotate;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_stickerzoom)
    public CustomAppCompatButton btn_stickerzoom;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_topbottomsticker)
    public CustomAppCompatButton btn_topbottomsticker;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_transparency)
    public CustomAppCompatButton btn_transparency;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_zoom_in)
    public CustomAppCompatButton btn_zoom_in;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_zoom_out)
    public CustomAppCompatButton btn_zoom_out;
    @BindView(com.valteno.universalmarketingmockup.R.id.button_collage_pattern_download)
    public ImageView button_collage_pattern_download;
    @BindView(com.valteno.universalmarketingmockup.R.id.button_collage_pattern_image)
    public ImageView button_collage_pattern_image;
    @BindView(com.valteno.universalmarketingmockup.R.id.current_color)
    public ImageView current_color;
    @BindView(com.valteno.universalmarketingmockup.R.id.edittxt_color)
    public EditText edittxt_color;
    @BindView(com.valteno.universalmarketingmockup.R.id.hide_color_container)
    public ImageView hide_expand_pattern;
    @BindView(com.valteno.universalmarketingmockup.R.id.hide_pattern_container1)
    public ImageView hide_pattern_container1;
    @BindView(com.valteno.universalmarketingmockup.R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;
    @BindView(com.valteno.universalmarketingmockup.R.id.horizontal_scroll_view)
    public HorizontalScrollView horizontal_scroll_view;
    /**
     * The done button also marks edit mode. Every panel that starts an editing mode shows it, and
     * onBackPressed calls exitEditMode whenever it is visible.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactiondone)
    public CustomAppCompatButton imageButton_done;
    @BindView(com.valteno.universalmarketingmockup.R.id.img_background_badge)
    public ImageView img_background_badge;
    @BindView(com.valteno.universalmarketingmockup.R.id.img_color_badge)
    public ImageView img_color_badge;
    @BindView(com.valteno.universalmarketingmockup.R.id.img_poster_badge)
    public ImageView img_poster_badge;
    @BindView(com.valteno.universalmarketingmockup.R.id.img_scene_badge)
    public ImageView img_scene_badge;
    /**
     * Holds the layer list panel. The btn_layControls click slides it in and out, and the two
     * reset methods hide it.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.lay_container)
    public FrameLayout lay_container;
    /**
     * Scene layer that takes scene stickers and text boxes. SaveMockupTask draws it last, so its
     * content lands above the product layers in the saved picture.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    /**
     * Holds the color and caption option buttons over the product image. SaveMockupTask makes it
     * invisible while rendering so the buttons do not appear in the saved bitmap, and shows it
     * again after a successful save.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.lin_btn_holder)
    public RelativeLayout lin_btn_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.btn_joystick)
    public LinearLayout lin_joy;
    @BindView(com.valteno.universalmarketingmockup.R.id.lin_open_pattern_holder)
    public LinearLayout lin_open_pattern_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyActionSkin)
    public ImageButton lyActionSkin;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyActionsOpacity)
    public LinearLayout lyActionsOpacity;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyActionsTopBottom)
    public LinearLayout lyActionsTopBottom;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyImgHide)
    public ImageButton lyImgHide;
    /**
     * Background layer behind the product images. It takes background stickers and the background
     * color or tiled pattern, and it is drawn first when the mockup is rendered.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(com.valteno.universalmarketingmockup.R.id.ly_popup_close)
    public RelativeLayout ly_popup_close;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbackground)
    public CustomAppCompatButton lyactionbackground;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgcolor)
    public CustomAppCompatButton lyactionbgcolor;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgimage)
    public CustomAppCompatButton lyactionbgimage;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgremove)
    public CustomAppCompatButton lyactionbgremove;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgreset)
    public CustomAppCompatButton lyactionbgreset;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionbgtemplate)
    public CustomAppCompatButton lyactionbgtemplate;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactioncancel)
    public CustomAppCompatButton lyactioncancel;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactioncancel_scene)
    public CustomAppCompatButton lyactioncancel_scene;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactioncolor)
    public CustomAppCompatButton lyactioncolor;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactiondownloadimg)
    public CustomAppCompatButton lyactiondownloadimg;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactiongalleryimg)
    public CustomAppCompatButton lyactiongalleryimg;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionpreview)
    public CustomAppCompatButton lyactionpreview;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionsaved_poster)
    public CustomAppCompatButton lyactionsaved_poster;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionshareimg)
    public CustomAppCompatButton lyactionshareimg;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactionsticker)
    public CustomAppCompatButton lyactionsticker;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactiontext)
    public CustomAppCompatButton lyactiontext;
    @BindView(com.valteno.universalmarketingmockup.R.id.lybackgroundoptholder)
    public RelativeLayout lybackgroundoptholder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lybtnholder)
    public RelativeLayout lybtnholder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyimgbottom)
    public CustomAppCompatButton lyimgbottom;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyimgtop)
    public CustomAppCompatButton lyimgtop;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyproductdetails)
    public ImageButton lyproductdetails;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyquotation)
    public CustomAppCompatButton lyquotation;
    @BindView(com.valteno.universalmarketingmockup.R.id.lysceneoptionholder)
    public RelativeLayout lysceneoptionholder;
    @BindView(com.valteno.universalmarketingmockup.R.id.lyshowpreview)
    public CustomAppCompatButton lyshowpreview;
    @BindView(com.valteno.universalmarketingmockup.R.id.main_img_holder)
    public RelativeLayout main_img_holder;
    /**
     * Zoomable container of the whole scene. resetZoom runs before a new background image is
     * placed, a sticker double tap toggles the zoom, and its zoom listener set in onCreate closes
     * open panels.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.main_lay)
    public ZoomView main_lay;
    @BindView(com.valteno.universalmarketingmockup.R.id.move_btn_holder)
    public LinearLayout move_btn_holder;
    /**
     * Sets the selected sticker's alpha through setCustomAlpha. btn_transparency first seeds it
     * with the sticker's current alpha, so opening the panel keeps the sticker's present value.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.opacity_seekbar)
    public SeekBar opacity_seekbar;

    @BindView(com.valteno.universalmarketingmockup.R.id.poster_option_btn)
    public LinearLayout poster_option_btn;
    /**
     * The color picker panel. Many methods read its visibility to tell whether a color action is
     * open, and most of the places that close it also call highlightColorSwatch(-1) to clear the
     * swatch highlight.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.lyactioncolpickerholder)
    public RelativeLayout printing_color_pic;
    @BindView(com.valteno.universalmarketingmockup.R.id.recyclerView_open_pattern)
    public RecyclerView recyclerView_open_pattern;
    @BindView(com.valteno.universalmarketingmockup.R.id.recyclerView_pattern)
    public RecyclerView recyclerView_pattern;
    @BindView(com.valteno.universalmarketingmockup.R.id.recyclerView_skin)
    public RecyclerView recyclerView_skin;
    @BindView(com.valteno.universalmarketingmockup.R.id.rel_image_holder)
    public RelativeLayout rel_image_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.rel_selected_color)
    public RelativeLayout rel_selected_color;
    @BindView(com.valteno.universalmarketingmockup.R.id.rel_skin_holder)
    public RelativeLayout rel_skin_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.relative_loder_center)
    public RelativeLayout relative_loder_center;
    @BindView(com.valteno.universalmarketingmockup.R.id.rotate_btn_holder)
    public LinearLayout rotate_btn_holder;
    /**
     * Image rotation bar. It shares its handling with txt_rotation_seekbar in onProgressChanged,
     * which compares the new progress with lastRotationProgress to pick the direction of turn.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.rotation_seekbar)
    public SeekBar rotation_seekbar;
    @BindView(com.valteno.universalmarketingmockup.R.id.saved_file_layout)
    public LinearLayout saved_file_layout;
    /**
     * Drives setImageAlpha of lastTouchedView. onCreate sets its range to 0 to 255, which is the
     * range setImageAlpha takes.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.seekbar_saturation)
    public SeekBar seekBarSaturation;
    /**
     * Shows the bitmap of the current sticker. Tapping it opens the sticker picker popup, and
     * createStickerPopup checks for this id to choose the titles and row text.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.selected_sticker)
    public ImageView selected_sticker;
    @BindView(com.valteno.universalmarketingmockup.R.id.stickerActionbtnHolder)
    public HorizontalScrollView stickerActionbtnHolder;
    @BindView(com.valteno.universalmarketingmockup.R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;
    @BindView(com.valteno.universalmarketingmockup.R.id.sticker_opt_holder)
    public RelativeLayout sticker_opt_holder;
    @BindView(com.valteno.universalmarketingmockup.R.id.sticker_opt_name)
    public TextView sticker_opt_name;
    @BindView(com.valteno.universalmarketingmockup.R.id.text_title)
    public TextView text_title;
    @BindView(com.valteno.universalmarketingmockup.R.id.txt_rotation_seekbar)
    public SeekBar txt_rotation_seekbar;
    @BindView(com.valteno.universalmarketingmockup.R.id.txt_saved_desc)
    public TextView txt_saved_desc;
    @BindView(com.valteno.universalmarketingmockup.R.id.txt_sub_title)
    public TextView txt_sub_title;
    @BindView(com.valteno.universalmarketingmockup.R.id.txt_tab_holder)
    public RadioGroup txt_tab_holder;

    @BindView(com.valteno.universalmarketingmockup.R.id.valueView_1)
    public ValueView valueView_1;
    @BindView(com.valteno.universalmarketingmockup.R.id.zoom_btn_holder)
    public LinearLayout zoom_btn_holder;
    /**
     * The main color wheel. Its color model listener, added in onCreate, applies each change to
     * the activeTabMode target; setSelectedColor moves the wheel without applying the color twice.
     */
    @BindView(com.valteno.universalmarketingmockup.R.id.colorPicker)
    public ColorPickerView picker;
    /**
     * Set to 0 by the static block and read only by the three gesture listeners below.
     */
    public static final int DEFAULT_INDEX;
    /**
     * Ids (layer id plus 300) of option buttons and holders hidden through the layer popup. The
     * loops that show the color option views leave any id listed here hidden.
     */
    public ArrayList<Integer> hiddenOptionIds;
    /**
     * Stickers per layer, keyed by layer id: poster stickers by their holder layer, scene and
     * background stickers by activeTabMode or model.w at creation. The order of each list is the
     * layer's stacking order, which lyimgtop and lyimgbottom keep in step with the views.
     */
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap, sceneStickerMap, backgroundStickerMap;
    /**
     * Identifiers of background stickers that stay locked. The background panel and addSticker
     * lock any sticker found here, and removing or resetting a background sticker drops its
     * identifier.
     */
    public ArrayList<String> backgroundStickerPaths;
    /**
     * Identifiers of scene stickers kept locked when the scene panel opens. Like the other
     * registries it is renewed by clearStickerState.
     */
    public ArrayList<String> fontNames;
    /**
     * Masked layer bitmaps keyed by image view id (layer id plus 100). applyMask recycles the
     * previous entry before storing the new one and onDestroy recycles them all, so a bitmap from
     * here must not be drawn after it has been replaced.
     */
    public HashMap<Integer, Bitmap> bitmapCache;
    /**
     * Text boxes placed in lay_scene_holder, in the order they were added. The scene badge and the
     * save check also count them.
     */
    public ArrayList<AutofitTextRel> textViews;
    /**
     * Flat lists of each group's stickers. The same StickerView objects also sit in the per-layer
     * maps, so every add and remove path has to update both.
     */
    public ArrayList<StickerView> sceneStickers, backgroundStickers, posterStickers;
    /**
     * Layer asset URLs taken from product.categories after parsing. Each ProductListTask run
     * receives them as its arguments.
     */
    public ArrayList<String> imageUrls;
    /**
     * The ProductListTask started last. ProductImageTask borrows its fetchBitmap, so a loader must
     * exist before a skin is chosen.
     */
    public ProductListTask assetLoader;
    public FontPickerFragment2 fontDialog;
    /**
     * One slot per colorMapB layer, holding that layer's ShapeOfView when it is a RelativeLayout
     * and null otherwise. saveMockupState reads poster stickers from these holders, and the layer
     * list fragment receives the array.
     */
    public RelativeLayout[] layouts;
    /**
     * Option views in fixed slots: first colorMap.size() color buttons, then one ShapeOfView per
     * colorMapB layer, then one button per caption layer, then the positioned add-caption buttons.
     * With 2 color layers, 1 poster layer and 1 caption layer, slots 0 and 1 are color buttons, 2
     * the poster holder, 3 the caption button and 4 a positioned add-caption button.
     */
    public View[] optionViews;
    /**
     * Arrays parallel to optionViews, filled in onPostExecute: defaultColors holds each view's x,
     * alternateColors its y, hexValues its height and paletteValues its width. SceneTouchHandler
     * receives the x and y arrays together with the views.
     */
    public int[] paletteValues, hexValues, defaultColors, alternateColors;
    /**
     * The slide_up and slide_down animations loaded in onCreate. fadeAnimation4 plays when the
     * color panel opens and fadeIn when exitEditMode closes it.
     */
    public Animation fadeIn, fadeAnimation4;
    /**
     * The last chosen color. Each color path writes it, calls setSelectedColor, then applies it to
     * the activeTabMode target.
     */
    public int selectedColor = 0xFFFF0000;
    /**
     * Set by onDeleteClicked so that the next onStickerReleased skips updateStickerOptions once;
     * onStickerReleased clears it again at its end.
     */
    public boolean hasChanges = false;
    public PrefsManager appSettings;
    /**
     * Property model of the sticker handed to the image editor by openStickerEditor. The 1501
     * result re-adds the edited bitmap with this model.
     */
    public StickerPropertyModel selectedSticker = null;
    /**
     * Image alpha per layer id, recorded by the saturation seekbar for the layer it last changed.
     */
    public HashMap<Integer, Integer> colorByStickerA = new HashMap();
    /**
     * Color per layer id. A color and a pattern exclude each other: applying a color removes the
     * layer's entry from layerNames, and applying a pattern removes the entry here.
     * saveMockupState writes it as id_color pairs joined with &&.
     */
    public HashMap<Integer, Integer> colorById = new HashMap();
    public ColorPickerHelper colorPicker;
    /**
     * Pattern per layer id: a resource id written as text, or a URL. SaveMockupTask counts a
     * non-empty map as content worth saving.
     */
    public HashMap<Integer, String> layerNames = new HashMap<>();
    /**
     * Expected holder width per layer id. StickerPlacer attaches a sticker only once the holder's
     * width matches this value; onPostExecute resets the map to empty.
     */
    public HashMap<Integer, Integer> layerOpacities = new HashMap<Integer, Integer>();
    /**
     * Identifiers that lock a restored sticker in addSticker. The scene panel also matches text
     * box ids, written as strings, against it, and a text box found here stays untouchable.
     */
    public ArrayList<String> colorHexes;
    /**
     * Identifiers of poster stickers kept locked when the poster panel opens.
     */
    public ArrayList<String> colorNames;
    /**
     * Ids of the add-caption buttons, one per colorMapB layer, each equal to the layer id itself.
     * The poster panel shows them and exitEditMode hides them.
     */
    public ArrayList<Integer> colorIds;
    /**
     * Expected holder height per layer id, read by StickerPlacer alongside layerOpacities.
     */
    public HashMap<Integer, Integer> attributeById = new HashMap<Integer, Integer>();
    /**
     * Layers with color image coordinates, mapping layer id to image name. These get the round
     * color buttons that fill the first slots of optionViews.
     */
    public LinkedHashMap<Integer, String> colorMap;
    /**
     * Poster layers (those with an alternate color value), mapping layer id to image name. Each
     * one gets a ShapeOfView holder and an add-caption button.
     */
    public LinkedHashMap<Integer, String> colorMapB;
    /**
     * Plain layers that fit no other map. They receive random ids from 1000 to 2000, inclusive.
     */
    public LinkedHashMap<Integer, String> colorMapC;
    public LinkedHashMap<Integer, String> namesById;
    public LinkedHashMap<Integer, String> pathsById;
    public LinkedHashMap<Integer, String> valuesById;
    /**
     * Skin layers (layer type 1) keyed by image name and listed in the skin picker. Only the first
     * one is downloaded and shown while no skin has been picked.
     */
    public LinkedHashMap<String, Attribute> elementsByName = new LinkedHashMap<>();
    public Attribute selectedAttribute = null;
    /**
     * Adapter of the hide-layer popup. ItemClickListener refreshes it after toggling a layer.
     */
    public ArrayAdapter<Attribute> patternAdapter;
    public ColorListeners skinAdapter;
    /**
     * activeTabMode selects the target of color actions: -1 background, -2 text color, -3 text
     * background, -4 text shadow, and any other value a layer id. lastId remembers the last layer,
     * so tab changes in the color panel return to it.
     */
    public int activeTabMode = 0, lastId = 0;
    /**
     * Badge and save flags. colorChanged and backgroundChanged mark color or pattern edits, the
     * has*Stickers flags mirror whether each group holds stickers, hasFixedItems blocks the
     * background panel, autoSave lets the picker listener skip one change, and isNewMockup makes
     * the next save keep the old record.
     */
    public boolean isNewMockup = false, colorChanged = false, hasPosterStickers = false, hasBackgroundStickers = false, backgroundChanged = false, hasSceneStickers = false, hasFixedItems = false, autoSave = true;
    /**
     * Layer image view changed by the saturation seekbar. onPostExecute also uses it while
     * building, so after loading it points at the last image view created.
     */
    public ImageView lastTouchedView = null;
    /**
     * Scratch bitmap shared by the color paths. It first holds the cached layer asset and then the
     * masked result returned by applyMask.
     */
    public Bitmap backgroundBitmap;
    /**
     * The popup currently shown. Its close button and list clicks dismiss this field, so it must
     * be assigned before the popup is shown.
     */
    public PopupWindow popupWindow;
    /**
     * pendingStep counts the positioned add-caption buttons placed so far and gives each one the
     * next free slot. currentItemId is the id of the first skin layer, whose image
     * ProductImageTask replaces.
     */
    public int pendingStep = 0, currentItemId = 0;
    public ArrayList<StickerHolder> elementList;
    /**
     * Layers flagged for the hide list. When it is empty, the hide button is not shown.
     */
    public ArrayList<Attribute> dataItems;
    /**
     * Scratch lists refilled by saveMockupState on each save and then handed to the design info.
     */
    public ArrayList<StickerPropertyModel> stickerModels = new ArrayList<>();
    public ArrayList<StickerTextInfo> textInfos = new ArrayList<>();
    /**
     * Progress dialog shown by ProductListTask. SaveMockupTask later hands it the saved path, and
     * a 2019 result sets its file path.
     */
    public MockupOptionsDialog editorView;
    /**
     * 2 requests landscape and 3 requests portrait in onCreate; other code uses the same values to
     * choose the landscape or portrait activity.
     */
    public int orientation, currentMode;
    /**
     * currentPath is set only for config id 37, and then gets '#' plus the product id appended.
     * currentBackgroundPath is the image name of the chosen skin.
     */
    public String currentPath, currentBackgroundPath = null;
    /**
     * The design being edited, also stored under key 0 of mockupDesignInfos. Its name holds the
     * background color as decimal text, tag the background pattern and imagePath the background
     * image path; saveMockupState writes each to its own column.
     */
    public MockupDesignInfo designInfo;
    /**
     * imageHeight holds the first layer image's height for saving. activeStickerIndex is the id of
     * the open panel button (background, poster design or scene), or -1 when none is open.
     */
    public int imageHeight, activeStickerIndex = -1, lastRotationProgress = 0;
    public RectF bounds;
    public PersonalizedButtonModel config;
    public LayerListFragment layerLabeler;
    public Product product;
    /**
     * Color tab that is restored when the color panel opens. onClickBtn updates it on every tab
     * except opacity.
     */
    public int defaultButtonId = com.valteno.universalmarketingmockup.R.id.btn_standard;
    public int defaultProgress = 0;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * View holder for sticker popup rows: the thumbnail, a title cleared for the sticker picker,
     * and a badge.
     */
    public static class StickerViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView badge;

        public StickerViewHolder() {
        }
    }

    // The gesture listeners only log the event and leave it unhandled.
    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("MockupBaseActivity", "onScale Move 15");
            MockupBaseActivity activity = MockupBaseActivity.this;
            int index = MockupBaseActivity.DEFAULT_INDEX;
            Objects.requireNonNull(activity);
            // Returning false tells ScaleGestureDetector the event was not handled, so it keeps
            // measuring the scale from the start of the gesture instead of from this step.
            return false;
        }
    

        public ScaleGestureListener() {
        }
    }

    public class MoveGestureListener extends MoveGestureDetector.MoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            MockupBaseActivity activity = MockupBaseActivity.this;
            int index = MockupBaseActivity.DEFAULT_INDEX;
            Objects.requireNonNull(activity);
            return false;
        }
    


        public MoveGestureListener() {
        }
    
    }

    public class RotateGestureListener extends RotateGestureDetector.RotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");
            MockupBaseActivity activity = MockupBaseActivity.this;
            int index = MockupBaseActivity.DEFAULT_INDEX;
            Objects.requireNonNull(activity);
            return false;
        }
    
    


        public RotateGestureListener() {
        }
    }
    public PrefsManager prefsManager;
    /**
     * Identifiers of restored poster stickers that stay locked in multi-sticker mode.
     * restoreStickerView checks it.
     */
    public ArrayList<String> lockedStickerIds;
    /**
     * Opacity per layer id. It is saved as id_value pairs joined with && and is stored on the
     * design info only when non-empty.
     */
    public HashMap<Integer, Integer> opacityById = new HashMap<>();
    /**
     * Pattern text per layer id. It is saved with '##' between id and value and entries joined
     * with &&.
     */
    public HashMap<Integer, String> patternById = new HashMap<>();
    /**
     * Every loaded layer id mapped to its image name. The color paths fetch a layer's asset
     * through it, and onItemSelected repoints the entry for a skin.
     */
    public LinkedHashMap<Integer, String> allItemNames;
    /**
     * Layers that get a full-size image view in rel_image_holder. The first one sets the size of
     * all scene layers.
     */
    public LinkedHashMap<Integer, String> colorLabels;
    /**
     * Caption layers, mapping layer id to image name. They get opacity buttons and image views.
     */
    public LinkedHashMap<Integer, String> captionItemNames;

    /**
     * Font dialog callback that applies fontId, its third string, to the selected text and then
     * closes the dialog if one is open.
     */
    public class FontChosenCallback implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String fontType, String fontId, String fontLang) {
            setTextFont3(fontId);
            if (fontDialog != null) fontDialog.dismiss();
        }
    }

    /**
     * Collects every sticker and text box into models with a running layer number, stores them on
     * the design info at key 0 of AppController's mockupDesignInfos, and writes a MOCKUP_INFO row,
     * its sticker columns and the text rows. Returns the row id looked up by file path, or null
     * when key 0 holds no design info.
     */
    public static String saveMockupState(MockupBaseActivity activity, String path) {
        // The lists are reused across saves, so they are emptied before the passes below refill
        // them.
        activity.stickerModels.clear();
        activity.textInfos.clear();
        RelativeLayout[] relativeLayouts = activity.layouts;
        // One counter runs across all three passes, so layer numbers are unique and follow this
        // order: poster holders, then scene children, then background children. Two poster
        // stickers, one text box and one background sticker get layers 1, 2, 3 and 4.
        int layerIndex = 0;
        // A null layouts array, as before poster holders are built, skips the poster pass.
        if (relativeLayouts != null) {
            for (RelativeLayout lay : relativeLayouts) {
                int stickerCount = lay.getChildCount();
                for (int j = 0; j < stickerCount; j++) {
                    View child = lay.getChildAt(j);
                    // Only StickerView children are saved; any other child view of a holder is
                    // skipped.
                    if (child instanceof StickerView) {
                        StickerPropertyModel stickerPropertyModel = StickerModelFactory.createPropertyModel(
                                (StickerView) child
                        );
                        stickerPropertyModel.layer = String.valueOf(++layerIndex);
                        activity.stickerModels.add(stickerPropertyModel);
                    }
                }
            }
        }
        // Scene children are read in child order, which is their stacking order.
        for (int i = 0; i < activity.lay_scene_holder.getChildCount(); i++) {
            View view = activity.lay_scene_holder.getChildAt(i);
            if (view instanceof StickerView) {
                StickerPropertyModel stickerPropertyModel = StickerModelFactory.createPropertyModel(
                        (StickerView) view
                );
                stickerPropertyModel.layer = String.valueOf(++layerIndex);
                activity.stickerModels.add(stickerPropertyModel);
            } else if (view instanceof AutofitTextRel) {
                AutofitTextRel textView = (AutofitTextRel) view;
                StickerTextInfo currentState = textView.getTextInfo();
                currentState.layer = ++layerIndex;
                activity.textInfos.add(currentState);
            }

        }
        // Background stickers come last and get the highest layer numbers.
        for (int i = 0; i < activity.lyMainBackground.getChildCount(); i++) {
            View view = activity.lyMainBackground.getChildAt(i);
            if (view instanceof StickerView) {
                StickerPropertyModel stickerPropertyModel = StickerModelFactory.createPropertyModel(
                        (StickerView) view
                );
                stickerPropertyModel.layer = String.valueOf(++layerIndex);
                activity.stickerModels.add(stickerPropertyModel);
            }
        }
        // An empty collection is stored as null on the design info, which the database pass below
        // treats as no stickers.
        if (AppController.getInstance().mockupDesignInfos.get(0) != null && activity.stickerModels != null && activity.stickerModels.size() > 0) {
            AppController.getInstance().mockupDesignInfos.get(0).propertyModels = activity.stickerModels;
        } else {
            if (AppController.getInstance().mockupDesignInfos.get(0) != null) {
                AppController.getInstance().mockupDesignInfos.get(0).propertyModels = null;
            }
        }
        // The text list follows the same rule: null on the design info when no text box exists.
        if (AppController.getInstance().mockupDesignInfos.get(0) != null && activity.textInfos != null && activity.textInfos.size() > 0) {
            AppController.getInstance().mockupDesignInfos.get(0).textInfos = activity.textInfos;
        } else {
            if (AppController.getInstance().mockupDesignInfos.get(0) != null) {
                AppController.getInstance().mockupDesignInfos.get(0).textInfos = null;
            }
        }

        String result = null;

        // Nothing is written and null is returned when key 0 holds no design info.
        if (AppController.getInstance().mockupDesignInfos.get(0) != null) {

            MockupDesignInfo mockupDesignInfo = AppController.getInstance().mockupDesignInfos.get(0);
            // an existing saved mockup is replaced: drop its records and its file first
            if (mockupDesignInfo.filePath != null && !mockupDesignInfo.filePath.equals("")) {
                // Only a save over an existing mockup deletes the old rows and file. A save-as-new
                // sets isNewMockup first, which keeps the previous file and records.
                if (!activity.isNewMockup) {
                    String id = LocalDatabase.getInstance().getMockupAiByName(mockupDesignInfo.filePath);
                    LocalDatabase.getInstance().deleteDesign(id, null, "TEXT_INFO");
                    LocalDatabase.getInstance().deleteDesign(null, mockupDesignInfo.filePath, "MOCKUP_INFO");
                    // From API 29 the stored path is parsed as a content Uri and removed through
                    // the media store; on older versions it is a file path that is deleted and
                    // then rescanned so the gallery drops it.
                    if (Build.VERSION.SDK_INT >= 29) {
                        Uri imageUri = Uri.parse(mockupDesignInfo.filePath);
                        FileUtils.deleteMediaUri(activity, imageUri);
                    } else {
                        File fil = new File(mockupDesignInfo.filePath);
                        if (fil.exists()) {
                            if (fil.delete()) {
                                FileUtils.scanMediaFile(activity, fil.getAbsolutePath());
                            }
                        }
                    }
                }
            }
            // Cleared after the first save, so later saves of the same design replace its record.
            activity.isNewMockup = false;
            mockupDesignInfo.type = 0;
            // A null path keeps the file path the design already had.
            if (path != null) {
                mockupDesignInfo.filePath = path;
            }

            // Design info fields are reused for other values here: backgroundPath holds the config
            // id, fileName the product serial, fontName the product comment and fontPath the
            // landscape flag. They become the mockup_id, product_id, product_img_details_str and
            // landscape_flag columns.
            mockupDesignInfo.backgroundPath = activity.config.id;
            Product currentProduct = activity.product;
            mockupDesignInfo.fileName = currentProduct.serial;
            mockupDesignInfo.fontName = currentProduct.comment;
            mockupDesignInfo.fontPath = String.valueOf(currentProduct.landscapeFlag);
            Objects.toString(activity.colorById);
            // An empty map leaves the value the design info already held.
            if (activity.colorById != null && activity.colorById.size() > 0) {
                mockupDesignInfo.colorIndex = activity.colorById;

            }
            Objects.toString(activity.opacityById);
            if (activity.opacityById != null && activity.opacityById.size() > 0) {
                mockupDesignInfo.alphaIndex = activity.opacityById;
            }

            Objects.toString(activity.patternById);
            if (activity.patternById != null && activity.patternById.size() > 0) {
                mockupDesignInfo.textMap = activity.patternById;
            }

            // Colors are serialized as id_color pairs joined with &&; {5: -16777216, 7: -1}
            // becomes "5_-16777216&&7_-1", in HashMap iteration order.
            StringBuilder sd = new StringBuilder();
            for (Map.Entry<Integer, Integer> d : activity.colorById.entrySet()) {
                if (sd.toString().equals("")) {

                    sd = new StringBuilder(d.getKey() + "_" + d.getValue());

                } else {
                    sd.append("&&").append(d.getKey()).append("_").append(d.getValue());
                }
            }
            // Opacities use the same id_value form as colors.
            StringBuilder sdd = new StringBuilder();
            for (Map.Entry<Integer, Integer> d : activity.opacityById.entrySet()) {
                if (sdd.toString().equals("")) {

                    sdd = new StringBuilder(d.getKey() + "_" + d.getValue());

                } else {
                    sdd.append("&&").append(d.getKey()).append("_").append(d.getValue());
                }
            }

            // Patterns put '##' between id and value, so {3: "wood.png"} becomes "3##wood.png".
            StringBuilder tt = new StringBuilder();
            for (Map.Entry<Integer, String> d : activity.patternById.entrySet()) {
                if (tt.toString().equals("")) {

                    tt = new StringBuilder(d.getKey() + "##" + d.getValue());

                } else {
                    tt.append("&&").append(d.getKey()).append("##").append(d.getValue());
                }
            }

            // Column mapping: the background color comes from name, the background path from text,
            // the background pattern from tag and the background matrix from imagePath.
            ContentValues values = new ContentValues();
            values.put("mockup_id", mockupDesignInfo.backgroundPath);
            values.put("mockup_name", mockupDesignInfo.filePath);
            values.put("mockup_bg_color", String.valueOf(mockupDesignInfo.name));
            values.put("mockup_bg_path", mockupDesignInfo.text);
            values.put("mockup_bg_pattern", mockupDesignInfo.tag);
            values.put("mockup_number", mockupDesignInfo.type);
            values.put("product_id", mockupDesignInfo.fileName);
            values.put("model_color", sd.toString());
            values.put("model_pattern", tt.toString());
            values.put("model_opacity", sdd.toString());
            values.put("bg_matrix", mockupDesignInfo.imagePath);
            values.put("product_img_details_str", mockupDesignInfo.fontName);
            values.put("landscape_flag", mockupDesignInfo.fontPath);
            // The row is inserted only when a file path exists; the insert's result is only
            // logged.
            if (mockupDesignInfo.filePath != null) Log.e("MockupBaseActivity", " result " + ChatDatabase.getInstance().insert("MOCKUP_INFO", null, values));
            // The id is read back by file path, so the updates below reach the row just inserted.
            // It is null when no row matches.
            String idd = LocalDatabase.getInstance().getMockupAiByName(mockupDesignInfo.filePath);

            // every sticker property is stored as one "&&"-joined column
            if (mockupDesignInfo.propertyModels != null && mockupDesignInfo.propertyModels.size() > 0 && idd != null) {

                // Fourteen parallel builders. Each sticker appends one value to every builder, so
                // the kth value of each joined string belongs to the kth model.
                StringBuilder stringUri = new StringBuilder();
                StringBuilder wixml_uri = new StringBuilder();
                StringBuilder xml_uri = new StringBuilder();
                StringBuilder colorr = new StringBuilder();
                StringBuilder opacityy = new StringBuilder();
                StringBuilder fontPathh = new StringBuilder();
                StringBuilder sticker_type = new StringBuilder();
                StringBuilder gravity = new StringBuilder();
                StringBuilder size = new StringBuilder();
                StringBuilder text = new StringBuilder();
                StringBuilder view_id = new StringBuilder();
                StringBuilder group_id = new StringBuilder();
                StringBuilder stickerId = new StringBuilder();
                StringBuilder layer = new StringBuilder();
                // For each sticker, the first value written to a builder has no separator and
                // every later value is preceded by &&.
                for (StickerPropertyModel data : mockupDesignInfo.propertyModels) {

                    if (!stringUri.toString().equals("")) {

                        stringUri.append("&&").append(data.uri);
                    } else {

                        stringUri.append(data.uri);
                    }

                    if (!wixml_uri.toString().equals("")) {

                        wixml_uri.append("&&").append(data.uri);
                    } else {

                        wixml_uri.append(data.uri);
                    }
                    if (!xml_uri.toString().equals("")) {

                        xml_uri.append("&&").append(data.matrix);
                    } else {

                        xml_uri.append(data.matrix);
                    }
                    if (!opacityy.toString().equals("")) {

                        opacityy.append("&&").append(data.opacity);
                    } else {

                        opacityy.append(data.opacity);
                    }
                    if (!colorr.toString().equals("")) {

                        colorr.append("&&").append(data.color);
                    } else {

                        colorr.append(data.color);
                    }
                    if (!fontPathh.toString().equals("")) {

                        fontPathh.append("&&").append(data.fontPath);
                    } else {

                        fontPathh.append(data.fontPath);
                    }
                    // The text may be empty, so sticker_type, never empty, tells a later sticker.
                    if (sticker_type.length() > 0) {

                        text.append("&&").append(data.text);
                    } else {

                        text.append(data.text);
                    }
                    if (!sticker_type.toString().equals("")) {

                        sticker_type.append("&&").append(data.objectType);
                    } else {

                        sticker_type.append(data.objectType);
                    }
                    if (!gravity.toString().equals("")) {

                        gravity.append("&&").append(data.gravity);
                    } else {

                        gravity.append(data.gravity);
                    }
                    if (!size.toString().equals("")) {

                        size.append("&&").append(data.size);
                    } else {

                        size.append(data.size);
                    }
                    if (!view_id.toString().equals("")) {

                        view_id.append("&&").append(data.viewId);
                    } else {

                        view_id.append(data.viewId);
                    }
                    if (!layer.toString().equals("")) {

                        layer.append("&&").append(data.layer);
                    } else {

                        layer.append(data.layer);
                    }
                    if (!stickerId.toString().equals("")) {

                        stickerId.append("&&").append(data.stickerId);
                    } else {

                        stickerId.append(data.stickerId);
                    }
                    if (!group_id.toString().equals("")) {

                        group_id.append("&&").append(data.groupId);
                    } else {

                        group_id.append(data.groupId);
                    }
                    Log.e("MockupBaseActivity",
                            " string_uri " + stringUri
                                    + " size " + size
                                    + " gravity " + gravity
                                    + " object_type " + sticker_type
                                    + " text " + text
                                    + " assets_font_path " + fontPathh
                                    + " sticker_id " + group_id
                                    + " group_id " + view_id
                                    + " matrix " + xml_uri);
                }

                // The fourteen joined strings are written to row idd in the order updateStickers
                // takes them, and the returned result is logged.
                DebugLog.logError(" result1 ", LocalDatabase.getInstance().updateStickers(
                        "MOCKUP_INFO",
                        idd,
                        stringUri.toString(),
                        wixml_uri.toString(),
                        xml_uri.toString(),
                        sticker_type.toString(),
                        text.toString(),
                        fontPathh.toString(),
                        size.toString(),
                        colorr.toString(),
                        stickerId.toString(),
                        gravity.toString(),
                        view_id.toString(),
                        group_id.toString(),
                        layer.toString(),
                        opacityy.toString()), "MockupBaseActivity");
            } else {
                // With no stickers every sticker column is written empty, so a re-save also drops
                // stickers removed since the last save.
                LocalDatabase.getInstance().updateStickers(
                        "MOCKUP_INFO",
                        idd,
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
                        "",
                        "",
                        "");
            }
            // Text rows are inserted only when the design has text and the row id is known.
            if (mockupDesignInfo.textInfos != null && mockupDesignInfo.textInfos.size() > 0 && idd != null) {

                // ParsedIntApplier runs with the row id and 1000 before text rows are inserted, in
                // both branches whenever an id exists.
                ParsedIntApplier.applyParsedInt(idd, 1000, LocalDatabase.getInstance());

                for (StickerTextInfo data : mockupDesignInfo.textInfos) {
                    // Each text row is tagged with 1000 plus the mockup id in angle, so id "42"
                    // gives 1042. Integer.parseInt throws NumberFormatException if the id is not
                    // numeric.
                    data.angle = 1000 + Integer.parseInt(idd);

                    LocalDatabase.getInstance().insertStickerText(data);
                }
            } else {
                if (idd != null) {
                    ParsedIntApplier.applyParsedInt(idd, 1000, LocalDatabase.getInstance());
                }
            }

            result = idd;

        }
        // The row id, or null. SaveMockupTask discards this value.
        return result;
    }


    /**
     * Rebuilds a saved poster sticker (mode 2) for the layer model.viewId. It registers the
     * sticker in posterStickers and posterStickerMap, sets the layer button's icon, and attaches
     * the view later through StickerPlacer. When contentLay or bitmap is null, it returns whatever
     * selectedView held before.
     */
    public static StickerView restoreStickerView(MockupBaseActivity activity, RelativeLayout contentLay, String uri, Bitmap bitmap, Float opacity, StickerPropertyModel stickerPropertyModel, boolean isMultipleSticker) {
        if (contentLay != null && bitmap != null) {

            // The new sticker becomes selectedView, which every later step reads through a cast.
            activity.selectedView = new StickerView(activity, opacity, 2);
            ((StickerView) activity.selectedView).setWidthHeightOfHolderLay(contentLay.getWidth(), contentLay.getHeight());
            ((StickerView) activity.selectedView).setBitmap(bitmap, stickerPropertyModel);
            ((StickerView) activity.selectedView).extraFlag = stickerPropertyModel.viewId;
            ((StickerView) activity.selectedView).setOperationListener(activity.new StickerEventListener((StickerView) activity.selectedView));

            // The sticker enters the flat list at once, although it joins the holder only when
            // StickerPlacer attaches it.
            activity.posterStickers.add((StickerView) activity.selectedView);
            ((ImageView) activity.findViewById(stickerPropertyModel.viewId)).setImageDrawable(
                    ContextColors.getDrawable(activity, R.drawable.ic_add_more_poster));
            // The layer's add-caption button, whose id equals the layer id, gets the add-more icon
            // and is raised above the sticker.
            activity.findViewById(stickerPropertyModel.viewId).bringToFront();
            // The sticker is appended to its layer's list without duplicates; a missing or empty
            // list is replaced by a new one holding only this sticker.
            if (activity.posterStickerMap != null && activity.posterStickerMap.size() > 0) {
                if (activity.posterStickerMap.get(stickerPropertyModel.viewId) != null && activity.posterStickerMap.get(stickerPropertyModel.viewId).size() > 0) {

                    ArrayList<StickerView> list = activity.posterStickerMap.get(stickerPropertyModel.viewId);
                    if (!list.contains((StickerView) activity.selectedView)) {
                        list.add((StickerView) activity.selectedView);
                    }
                } else {
                    ArrayList<StickerView> list = new ArrayList<>();
                    list.add((StickerView) activity.selectedView);
                    activity.posterStickerMap.put(stickerPropertyModel.viewId, list);
                }
            } else {
                ArrayList<StickerView> list = new ArrayList<>();
                list.add((StickerView) activity.selectedView);
                activity.posterStickerMap.put(stickerPropertyModel.viewId, list);
            }

            ((StickerView) activity.selectedView).identifier = uri;
            ((StickerView) activity.selectedView).setIsDone(true);
            ((StickerView) activity.selectedView).setInEdit(false);

            // In multi-sticker mode a sticker stays editable unless its uri is in
            // lockedStickerIds, and it is highlighted; otherwise it is locked and not highlighted.
            if (isMultipleSticker) {
                if (activity.lockedStickerIds != null && activity.lockedStickerIds.size() > 0
                        && activity.lockedStickerIds.contains(uri)) {
                    ((StickerView) activity.selectedView).setLocked(true);
                } else {
                    ((StickerView) activity.selectedView).setLocked(false);
                }
                ((StickerView) activity.selectedView).setInHighLight(true);
            } else {
                ((StickerView) activity.selectedView).setLocked(true);
                ((StickerView) activity.selectedView).setInHighLight(false);
            }

            // Constructing StickerPlacer is enough: it registers a layout listener that adds the
            // sticker to contentLay once the holder reaches its expected size.
            activity.new StickerPlacer(contentLay, (StickerView) activity.selectedView);
        }
        return (StickerView) activity.selectedView;
    }

    /**
     * Shows the text controls for a touched text box. lay_textEdit is shown unless pendingView is
     * already hostView, and the text opacity bar returns to the last value stored in
     * selectedPosition.
     */
    public final void showTextEditor(View view) {
        if (pendingView != hostView) {
            lay_textEdit.setVisibility(View.VISIBLE);
        }
        if (view instanceof AutofitTextRel) {
            selectedView = view;
            if (lay_TextMain.getVisibility() == View.GONE) {
                lay_TextMain.setVisibility(View.VISIBLE);
                lay_TextMain.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            // A stored value of 0 leaves the bar where it was.
            if (selectedPosition != 0) {
                seekBar2.setProgress(selectedPosition);
            }


        }
    }

    /**
     * Recomputes the has*Stickers flags from the sticker groups and sets the four badges from
     * them. The scene badge also counts text boxes, and the background badge also shows for a
     * color or pattern change without stickers.
     */
    public final void updateBadges() {
        hasPosterStickers = posterStickers != null
                && posterStickers.size() > 0;
        hasSceneStickers = sceneStickers != null
                && sceneStickers.size() > 0;
        hideTextMain(lay_scene_holder);
        // Text boxes mark the scene as used even when it holds no stickers.
        if (textViews != null && textViews.size() > 0) {
            hasSceneStickers = true;
        } else if (!hasSceneStickers) {
            hasSceneStickers = false;
        }
        hasBackgroundStickers = backgroundStickers != null
                && backgroundStickers.size() > 0;

        if (hasPosterStickers) {
            img_poster_badge.setVisibility(View.VISIBLE);
        } else {
            img_poster_badge.setVisibility(View.INVISIBLE);
        }

        if (hasSceneStickers) {
            img_scene_badge.setVisibility(View.VISIBLE);
        } else {
            img_scene_badge.setVisibility(View.INVISIBLE);
        }

        // backgroundChanged keeps the badge on for a background color or pattern without any
        // background sticker.
        if (hasBackgroundStickers || backgroundChanged) {
            img_background_badge.setVisibility(View.VISIBLE);
        } else {
            img_background_badge.setVisibility(View.INVISIBLE);
        }

        // colorChanged is set by any layer recolor or pattern, and clearStickerState hides this
        // badge again.
        if (colorChanged) {
            img_color_badge.setVisibility(View.VISIBLE);
        } else {
            img_color_badge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates an editable sticker from a new image and attaches it to contentLay at once. It gets
     * a fresh property model, a random UUID identifier and extraFlag set to mode; mode 4 files it
     * as a background sticker, and any other mode as a scene sticker under activeTabMode. Returns
     * selectedView, which is the previous selection when contentLay or bitmap is null.
     */
    public final StickerView addStickerView(RelativeLayout contentLay, Bitmap bitmap, Float opacity, int mode) {
        if (contentLay != null && bitmap != null) {
            // The sticker fills the holder, so its layout size equals the holder's current size; a
            // holder not yet laid out gives 0 by 0.
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentLay.getWidth(), contentLay.getHeight());
            // -1 is RelativeLayout.TRUE, so this centers the sticker in its parent.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            selectedView = new StickerView(this, opacity, mode);
            ((StickerView) selectedView).setWidthHeightOfHolderLay(contentLay.getWidth(), contentLay.getHeight());
            ((StickerView) selectedView).setImageBitmap(bitmap);
            ((StickerView) selectedView).setOperationListener(new StickerEventListener((StickerView) selectedView));
            contentLay.addView(selectedView, lp);
            ((StickerView) selectedView).setStickerPropertyModel(new StickerPropertyModel());
            ((StickerView) selectedView).extraFlag = mode;
            ((StickerView) selectedView).identifier = UUID.randomUUID().toString();
            // Background stickers are keyed by activeTabMode in backgroundStickerMap; the branch
            // below does the same for scene stickers in sceneStickerMap.
            if (mode == 4) {
                if (backgroundStickerMap != null && backgroundStickerMap.size() > 0) {
                    if (backgroundStickerMap.get(activeTabMode) != null && backgroundStickerMap.get(activeTabMode).size() > 0) {

                        ArrayList<StickerView> list = backgroundStickerMap.get(activeTabMode);
                        if (list != null && !list.contains((StickerView) selectedView)) {
                            list.add((StickerView) selectedView);
                        }
                    } else {
                        ArrayList<StickerView> list = new ArrayList<>();

                        list.add((StickerView) selectedView);

                        backgroundStickerMap.put(activeTabMode, list);
                    }
                } else {
                    ArrayList<StickerView> list = new ArrayList<>();

                    list.add((StickerView) selectedView);
                    backgroundStickerMap.put(activeTabMode, list);
                }

                // The flat list is updated only when it exists; it is null until onPostExecute or
                // clearStickerState creates it.
                if (backgroundStickers != null) {
                    backgroundStickers.add((StickerView) selectedView);
                }
            } else {
                if (sceneStickerMap != null && sceneStickerMap.size() > 0) {
                    if (sceneStickerMap.get(activeTabMode) != null && sceneStickerMap.get(activeTabMode).size() > 0) {

                        ArrayList<StickerView> list = sceneStickerMap.get(activeTabMode);
                        if (list != null && !list.contains((StickerView) selectedView)) {
                            list.add((StickerView) selectedView);
                        }
                    } else {
                        ArrayList<StickerView> list = new ArrayList<>();

                        list.add((StickerView) selectedView);

                        sceneStickerMap.put(activeTabMode, list);
                    }
                } else {
                    ArrayList<StickerView> list = new ArrayList<>();
                    list.add((StickerView) selectedView);
                    sceneStickerMap.put(activeTabMode, list);
                }
                if (sceneStickers != null) {
                    sceneStickers.add((StickerView) selectedView);
                }
            }
            ((StickerView) selectedView).setInHighLight(true);
        }
        // The new sticker is left highlighted and selected, so the user can move it right away.
        return (StickerView) selectedView;
    }
    /**
     * Width of the first layer image, captured with imageHeight before a save or export.
     */
    public int imageWidth;

    /**
     * The primary layer (primaryFlag 1). Its image view is hidden whenever a background color,
     * pattern or image replaces it, and shown again by the background reset.
     */
    public Attribute selectedLayer = null;

    /**
     * The product taken from the intent, the same object as product. Its attributes map image
     * names to layer attributes, which supply positions, sizes and values.
     */
    public Product colorPickerDialog;

    /**
     * Adds a sticker returned by the poster editor to the poster layer activeTabMode. itemId is
     * kept in extraData, which openPosterEditor later joins into "poster_ais". The view is
     * attached through StickerPlacer once the holder is laid out. With a null target or bitmap it
     * returns the previous selection unchanged.
     */
    public final StickerView addPosterSticker(RelativeLayout target, String itemId, Bitmap sticker, Float zoom) {
        if (target == null || sticker == null)
            return (StickerView) selectedView;
        selectedView = new StickerView(this, zoom, 2);
        ((StickerView) selectedView).setWidthHeightOfHolderLay(target.getWidth(), target.getHeight());
        ((StickerView) selectedView).setImageBitmap(sticker);
        ((StickerView) selectedView).setOperationListener(new StickerEventListener((StickerView) selectedView));
        // Added to the flat list before the view exists in the holder, as in restoreStickerView.
        posterStickers.add(((StickerView) selectedView));


        ((StickerView) selectedView).saveProperties(new StickerPropertyModel());

        ((StickerView) selectedView).extraFlag = activeTabMode;
        ((StickerView) selectedView).extraData = itemId;

        ((ImageView) findViewById(activeTabMode)).setImageDrawable(ContextColors.getDrawable(this, R.drawable.ic_add_more_poster));
        // The add-caption button of this layer has the layer id itself, so it is found by
        // activeTabMode and kept above the sticker.
        findViewById(activeTabMode).bringToFront();

        // The sticker is appended to the layer's list once; a missing or empty list is replaced by
        // a new one.
        if (posterStickerMap != null && posterStickerMap.size() > 0 && posterStickerMap.get(activeTabMode) != null && posterStickerMap.get(activeTabMode).size() > 0) {
            ArrayList<StickerView> currentKeys = posterStickerMap.get(activeTabMode);
            if (!currentKeys.contains(selectedView)) {
                currentKeys.add(((StickerView) selectedView));
            }
        } else {
            ArrayList<StickerView> objects = new ArrayList<>();
            objects.add(((StickerView) selectedView));
            posterStickerMap.put(activeTabMode, objects);
        }
        ((StickerView) selectedView).setInHighLight(true);
        new StickerPlacer(target, ((StickerView) selectedView));
        return (StickerView) selectedView;
    }

    /**
     * Re-adds a sticker from a saved or edited model and attaches it at once. Type 4 goes to the
     * background and any other type to the scene; the sticker is grouped under model.w and starts
     * done and not in edit. With addToCanvas it is locked when fullPath is in colorHexes or
     * backgroundStickerPaths, otherwise it is locked and unhighlighted regardless.
     */
    public final StickerView addSticker(RelativeLayout target, final String fullPath, Bitmap sticker, Float zoom, int type, StickerPropertyModel model, final boolean addToCanvas) {

        // With no holder or no bitmap nothing is created, and the previous selection is returned.
        if (target == null || sticker == null) {
            return (StickerView) selectedView;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                target.getWidth(), target.getHeight());
        // The sticker fills the holder and is centered in it, like in addStickerView.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        selectedView = new StickerView(this, zoom, type);
        ((StickerView) selectedView).setWidthHeightOfHolderLay(target.getWidth(), target.getHeight());
        ((StickerView) selectedView).setBitmap(sticker, model);
        ((StickerView) selectedView).setOperationListener(new StickerEventListener((StickerView) selectedView));
        // Attached before the group bookkeeping below, so the view exists even if no list is
        // present.
        target.addView(selectedView, layoutParams);

        // Type 4 stickers belong to the background, all others to the scene
        if (type == 4) {
            if (backgroundStickers != null) {
                backgroundStickers.add(((StickerView) selectedView));
            }
        } else {
            if (sceneStickers != null) {
                sceneStickers.add(((StickerView) selectedView));
            }
        }

        // Here the grouping key is model.w, not activeTabMode, so a restored sticker returns to
        // the layer it was saved under.
        if (type == 4) {
            if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 && backgroundStickerMap.get(model.w) != null && backgroundStickerMap.get(model.w).size() > 0) {
                ArrayList<StickerView> currentKeys = backgroundStickerMap.get(model.w);
                if (!currentKeys.contains(selectedView)) {
                    currentKeys.add(((StickerView) selectedView));
                }
            } else {
                ArrayList<StickerView> objects = new ArrayList<>();
                objects.add(((StickerView) selectedView));
                backgroundStickerMap.put(model.w, objects);
            }
        } else {
            // Scene stickers follow the same rule in sceneStickerMap: appended once, or put in a
            // new list when the entry is missing or empty.
            if (sceneStickerMap != null && sceneStickerMap.size() > 0 && sceneStickerMap.get(model.w) != null && sceneStickerMap.get(model.w).size() > 0) {
                ArrayList<StickerView> currentKeys = sceneStickerMap.get(model.w);
                if (!currentKeys.contains(selectedView)) {
                    currentKeys.add(((StickerView) selectedView));
                }
            } else {
                ArrayList<StickerView> objects = new ArrayList<>();
                objects.add(((StickerView) selectedView));
                sceneStickerMap.put(model.w, objects);
            }
        }

        ((StickerView) selectedView).setIsDone(true);
        ((StickerView) selectedView).setInEdit(false);

        // Editable restores keep a sticker unlocked only when its path is in neither lock list; a
        // non-editable restore is always locked and unhighlighted.
        if (addToCanvas) {
            if (colorHexes != null && colorHexes.size() > 0 && colorHexes.contains(fullPath)) {
                ((StickerView) selectedView).setLocked(true);
            } else {
                ((StickerView) selectedView).setLocked(backgroundStickerPaths != null && backgroundStickerPaths.size() > 0 && backgroundStickerPaths.contains(fullPath));
            }
            ((StickerView) selectedView).setInHighLight(true);
        } else {
            ((StickerView) selectedView).setLocked(true);
            ((StickerView) selectedView).setInHighLight(false);
        }
        return (StickerView) selectedView;
    }

    /**
     * Leaves the background panel: it closes the layer list and edit controls, marks every
     * background sticker done, locked and unhighlighted, and restores the main button bar and
     * titles. The hide button returns only when there are layers to hide.
     */
    public final void resetMockupDesignPanel() {
        // -1 means no panel is open, which later routes popups to the hide-layer list.
        activeStickerIndex = -1;

        btn_layControls.setVisibility(View.GONE);
        if (lay_container.getVisibility() == View.VISIBLE) lay_container.setVisibility(View.GONE);
        hideEditControls();

        // Only stickers registered in the background map are reset; a sticker missing from the map
        // keeps its state.
        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> entryIterator = backgroundStickerMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            ArrayList<StickerView> objects = entryIterator.next().getValue();
            for (StickerView object : objects) {
                object.setIsDone(true);
                object.setInEdit(false);
                object.setInHighLight(false);
                object.setLocked(true);
            }
        }

        lybackgroundoptholder.setVisibility(View.GONE);
        lybtnholder.setVisibility(View.VISIBLE);

        hide_sticker_option.setVisibility(View.GONE);
        imageButton_done.setVisibility(View.GONE);

        txt_sub_title.setText(getString(R.string.mockup_design));
        text_title.setText(getString(R.string.create));

        // With no hideable layers the hide button stays gone.
        if (dataItems != null && dataItems.size() > 0) {
            lyImgHide.setVisibility(View.VISIBLE);
        } else {
            lyImgHide.setVisibility(View.GONE);
        }
    }

    /** Forgets the selected sticker once it is removed from the scene. */
    public final void clearSelection() {
        selectedView = null;
    }

    /**
     * Leaves the scene panel. It does the same as resetMockupDesignPanel for scene stickers, also
     * hides the scene option bar, and makes every text box untouchable again.
     */
    public final void resetSceneDesignPanel() {
        activeStickerIndex = -1;

        btn_layControls.setVisibility(View.GONE);

        if (lay_container.getVisibility() == View.VISIBLE) lay_container.setVisibility(View.GONE);

        hideEditControls();

        // Each scene sticker in the map is made done, not in edit, unhighlighted and locked.
        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> entryIterator = sceneStickerMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            ArrayList<StickerView> objects = entryIterator.next().getValue();
            for (StickerView object : objects) {
                object.setIsDone(true);
                object.setInEdit(false);
                object.setInHighLight(false);
                object.setLocked(true);
            }
        }

        lybackgroundoptholder.setVisibility(View.GONE);
        lybtnholder.setVisibility(View.VISIBLE);
        lysceneoptionholder.setVisibility(View.GONE);

        hide_sticker_option.setVisibility(View.GONE);
        imageButton_done.setVisibility(View.GONE);

        txt_sub_title.setText(getString(R.string.mockup_design));
        text_title.setText(getString(R.string.create));

        if (dataItems != null && dataItems.size() > 0) {
            lyImgHide.setVisibility(View.VISIBLE);
        } else {
            lyImgHide.setVisibility(View.GONE);
        }

        // The text controls close before text touch is disabled below.
        hideTextMain(lay_scene_holder);

        if (textViews != null && textViews.size() > 0)
            for (AutofitTextRel Rel : textViews) {
                if (Rel.touchEnabled) {
                    // setTouchEnabled(false) returns the new touch flag, so its result is stored
                    // back rather than set to false directly.
                    Rel.touchEnabled = Rel.setTouchEnabled(false);
                }
            }
    }

    /**
     * Chooses between the two sets of color tabs. True shows recent, standard, palette, pattern
     * and hex and hides opacity; false shows only opacity, which showColorPanel uses for layers
     * whose attribute carries a value.
     */
    public final void setColorOptionsVisible(boolean isColorMode) {
        if (isColorMode) {
            btn_recent.setVisibility(View.VISIBLE);
            btn_standard.setVisibility(View.VISIBLE);
            btn_palate.setVisibility(View.VISIBLE);
            btn_pattern.setVisibility(View.VISIBLE);
            btn_hex.setVisibility(View.VISIBLE);

            btn_opacity.setVisibility(View.GONE);
        } else {
            btn_recent.setVisibility(View.GONE);
            btn_standard.setVisibility(View.GONE);
            btn_palate.setVisibility(View.GONE);
            btn_pattern.setVisibility(View.GONE);
            btn_hex.setVisibility(View.GONE);

            btn_opacity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows color in the picker and swatches. autoSave is cleared so that the onColorChanged call
     * that follows skips applying the color again; that listener sets autoSave back to true at its
     * end.
     */
    public final void setSelectedColor(final int color) {
        selectedColor = color;
        picker.setRecentColor(color);
        rel_selected_color.setBackgroundColor(color);
        current_color.setImageDrawable(new ColorDrawable(color));
        autoSave = false;
        // For black and the other listed value, the wheel itself is set to white instead of the
        // chosen color.
        if (color == -15658735 || color == Color.BLACK) {
            picker.setColor(Color.parseColor("#ffffff"));
        } else {
            picker.setColor(color);
        }
    }

    /**
     * Text box edit callback, which opens the text editor for the selected box.
     */
    public void onEditText() {
        openTextEditor();
    }

    /**
     * Resets every color button to the normal background and then marks the button of viewId,
     * whose view id is viewId plus 300. Passing -1 only clears the highlight and leaves lastId
     * unchanged.
     */
    public final void highlightColorSwatch(final int viewId) {
        //Highlight selected color swatch
        if (colorMap != null && colorMap.size() > 0) {
            // Only the first colorMap.size() slots are color buttons, so only those are reset.
            for (int i = 0; i < colorMap.size(); i++) {
                if (optionViews != null) {
                    optionViews[i].setBackgroundResource(R.drawable.ic_color_changer);
                }
            }
        }
        if (viewId != -1) {
            // A layer id of 102 highlights view 402 and stores 102 in lastId, which tab changes
            // later restore.
            findViewById(viewId + 300).setBackgroundResource(R.drawable.ic_color_changer_selected);
            lastId = viewId;
        }
    }

    /**
     * Marks the caption buttons: all of them get ic_opacity_selected, then the one for viewId (id
     * viewId plus 300) gets ic_opacity_normal. Passing -1 leaves every caption button with the
     * first background.
     */
    public final void highlightOpacitySwatch(final int viewId) {
        if (captionItemNames != null && captionItemNames.size() > 0) {
            for (int i = 0; i < captionItemNames.size(); i++) {
                if (optionViews != null)
                    optionViews[ButtonIndexUtil.getIndex(colorMapB, colorMap.size(), i)].setBackgroundResource(R.drawable.ic_opacity_selected);
            }
        }
        if (viewId != -1)
            findViewById(viewId + 300).setBackgroundResource(R.drawable.ic_opacity_normal);
    }

    /**
     * Empties every registry and removes all layer, button, scene and background views, ready for
     * a new load. Callers then start ProductListTask, which rebuilds them.
     */
    public final void clearStickerState() {
        hideEditControls();

        // The background goes back to transparent and backgroundChanged is cleared before the
        // views are removed.
        resetBackgroundColor();

        colorNames = new ArrayList<>();
        colorHexes = new ArrayList<>();
        backgroundStickerPaths = new ArrayList<>();
        fontNames = new ArrayList<>();

        posterStickerMap = new HashMap<>();
        sceneStickerMap = new HashMap<>();
        posterStickers = new ArrayList<>();
        sceneStickers = new ArrayList<>();
        backgroundStickers = new ArrayList<>();
        stickerModels = new ArrayList<>();
        colorById = new HashMap<>();
        layerNames = new HashMap<>();
        textViews = new ArrayList<>();

        // The four holders are emptied, so every sticker and text box view is released with them.
        rel_image_holder.removeAllViews();
        lin_btn_holder.removeAllViews();
        lay_scene_holder.removeAllViews();
        lyMainBackground.removeAllViews();

        img_color_badge.setVisibility(View.INVISIBLE);
        img_background_badge.setVisibility(View.INVISIBLE);
        img_scene_badge.setVisibility(View.INVISIBLE);
        img_poster_badge.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns a bitmap of the given size filled with color, such as a 400 by 600 red block; the
     * color paths pass it to applyMask to shape it to a layer.
     */
    public final Bitmap createSolidBitmap(final int width, final int height, final int color) {
        Bitmap temp;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        temp = Bitmap.createBitmap(width, height, conf);

        if (temp != null) {
            Canvas canvas = new Canvas(temp);
            Paint paint = new Paint();
            paint.setColor(color);
            canvas.drawRect(0, 0, width, height, paint);
        }
        return temp;
    }

    /**
     * Builds the list adapter for sticker popups. Each row shows the sticker's bitmap and is half
     * the screen width wide; rows reuse their holder through the view tag.
     */
    public final ArrayAdapter<StickerView> createStickerAdapter(final ArrayList<StickerView> stickers, final int viewID) {
        ArrayAdapter<StickerView> adapter = new ArrayAdapter<StickerView>(MockupBaseActivity.this, R.layout.printing_popup_linearlay, stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                StickerViewHolder holder;
                StickerView object = getItem(position);
                LayoutInflater inflater = (LayoutInflater) getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                // Rows are inflated once and reused; the tag carries the holder so later binds
                // skip findViewById.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.printing_popup_linearlay, parent, false);
                    holder = new StickerViewHolder();
                    holder.imageView = convertView.findViewById(R.id.imageView_stickeritem);
                    holder.titleView = convertView.findViewById(R.id.textView_loacked);
                    holder.badge = convertView.findViewById(R.id.imghide);
                    convertView.setTag(holder);
                } else {
                    holder = (StickerViewHolder) convertView.getTag();
                }

                holder.imageView.setImageBitmap(object.getBitmap());
                // In the sticker picker the lock title is blanked.
                if (viewID == R.id.selected_sticker) {
                    holder.titleView.setText("");
                }

                final ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
                // The row is forced to half the screen width to fit the popup, which is also half
                // the screen wide.
                layoutParams.width = FileUtils.getScreenWidth(MockupBaseActivity.this) / 2;
                return convertView;
            }
        };
        return adapter;
    }

    /**
     * Opens TextActivity for the selected text box with its current values, using request code
     * 908. isEditing is set first, so the 908 result updates this box instead of creating a new
     * one.
     */
    public final void openTextEditor() {
        isEditing = true;
        // Without a selected text box nothing opens, but isEditing stays set.
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            final StickerTextInfo textProperty = ((AutofitTextRel) selectedView).getTextInfo();
            Intent t_intent = new Intent(MockupBaseActivity.this, TextActivity.class);
            Bundle bundle = new Bundle();
            bundle.putFloat("X", textProperty.posX);
            bundle.putFloat("Y", textProperty.posY);
            bundle.putInt("wi", textProperty.shadowX);
            bundle.putInt("he", textProperty.maxWidth);
            bundle.putString("text", textProperty.text);
            bundle.putString("fontName", textProperty.fontPath);
            bundle.putInt("tColor", textProperty.color);
            bundle.putInt("tAlpha", textProperty.opacity);
            bundle.putInt("shadowColor", textProperty.paddingX);
            bundle.putInt("shadowProg", textProperty.paddingY);
            bundle.putString("bgDrawable", textProperty.fontId);
            bundle.putInt("bgColor", textProperty.type);
            bundle.putInt("bgAlpha", textProperty.alpha);
            bundle.putFloat("rotation", textProperty.scale);

            t_intent.putExtras(bundle);
            // Its result is handled under case 908 of onActivityResult.
            startActivityForResult(t_intent, 908);
        }
    }

    /**
     * Skin picker callback. It records the chosen image name for the item's id and starts
     * ProductImageTask, which loads that image into the view of currentItemId.
     */
    @Override
    public void onItemSelected(View v, Attribute object) {
        currentBackgroundPath = object.imageName;
        // The entry is written in both maps, so the color paths and the image builder see the new
        // skin image.
        allItemNames.put(object.viewId, currentBackgroundPath);
        colorLabels.put(object.viewId, currentBackgroundPath);
        (new ProductImageTask()).executeOnExecutor(BackgroundTask.DEFAULT_EXECUTOR, new String[0]);
    }

    /**
     * Opens the poster editor for the poster layer at index. The attribute value "w,h" picks the
     * activity and orientation, and the layer's current stickers are sent as models together with
     * their extraData ids. The result comes back under request code 333.
     */
    public final void openPosterEditor(final int index) {
        FloatPair socialPosterInfo;
        Intent intent = new Intent(MockupBaseActivity.this, CreatePosterLandScape.class);
        if (colorPickerDialog != null && colorPickerDialog.attributes != null && colorPickerDialog.attributes.size() > 0) {
            // The attribute is looked up through the layer's image name in colorMapB.
            final Attribute dimension = colorPickerDialog.attributes.get(colorMapB.get(index));
            if (dimension != null && dimension.value != null && !dimension.value.equals("")) {
                // The value is split on a comma; "1080,1920" gives x 1080 and y 1920.
                String[] dims = dimension.value.split(",");
                socialPosterInfo = new FloatPair(Float.parseFloat(dims[0]), Float.parseFloat(dims[1]));
            } else {
                // A layer with no size value falls back to 800 by 1200.
                socialPosterInfo = new FloatPair(800, 1200);
            }
        } else {
            socialPosterInfo = null;
        }

        if (socialPosterInfo != null) {
            // A size taller than wide opens CreatePosterLandScape with orientation 2, so
            // "1080,1920" and the 800 by 1200 default go there; any other size opens
            // CreatePosterPortrait with 3. Without product attributes no size is sent, and the
            // first intent is used without extras.
            if (socialPosterInfo.y > socialPosterInfo.x) {
                intent = new Intent(MockupBaseActivity.this, CreatePosterLandScape.class);
                intent.putExtra("orientation", 2);
            } else {
                intent = new Intent(MockupBaseActivity.this, CreatePosterPortrait.class);
                intent.putExtra("orientation", 3);
            }
            intent.putExtra("socialPosterInfo", socialPosterInfo);
        }

        StringBuilder item_ids = new StringBuilder();
        ArrayList<StickerPropertyModel> items = new ArrayList<>();
        // Stickers of this layer go along as models, and their ids joined with commas, like
        // "a1,b7".
        if (posterStickerMap != null && posterStickerMap.size() > 0 && posterStickerMap.get(index) != null) {
            ArrayList<StickerView> objects = posterStickerMap.get(index);
            for (StickerView object : objects) {
                if (item_ids.toString().equals("")) {
                    item_ids = new StringBuilder(object.extraData);
                } else {
                    item_ids.append(",").append(object.extraData);
                }
                final StickerPropertyModel model = new StickerPropertyModel();
                object.saveProperties(model);
                items.add(model);
            }
        }
        intent.putExtra("personalizedBtnModel", config);
        intent.putExtra("arraylist_spm", items);
        intent.putExtra("poster_ais", item_ids.toString());
        // The fade transition is applied right after starting the editor.
        startActivityForResult(intent, 333);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    public ArrayList<String> stringItems;

    /**
     * Cuts sourceBitmap to the shape of maskBitmap: with DST_IN, the source keeps its pixels only
     * where the mask is opaque, so a flat color or tiled pattern takes the layer's outline. The
     * output has the mask's size, is cached under id, and is returned.
     */
    public final Bitmap applyMask(Bitmap sourceBitmap, Bitmap maskBitmap, Matrix matrix, int id) {
        // The previous bitmap for this id is recycled before its replacement is made; callers must
        // set the new result on the image view straight away.
        if (bitmapCache != null && bitmapCache.containsKey(id)) {
            bitmapCache.get(id).recycle();
        }
        backgroundBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (backgroundBitmap != null) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(backgroundBitmap);
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            // Only the mask draw uses the DST_IN paint; the source is drawn plainly first, and
            // both use the same matrix.
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(sourceBitmap, matrix, null);
            canvas.drawBitmap(maskBitmap, matrix, paint);
            // The source is recycled once drawn, so callers must not reuse the solid or tiled
            // bitmap they passed in.
            sourceBitmap.recycle();
        }

        if (bitmapCache != null) {
            // The cache entry is what onDestroy later recycles.
            bitmapCache.put(id, backgroundBitmap);
        }
        return backgroundBitmap;
    }

    /**
     * Back action of the sticker bar. It closes the innermost open sub-panel (move, zoom, rotate,
     * opacity, then top or bottom, in that order); with none open it collapses the whole bar, and
     * a collapsed bar is expanded again.
     */
    public void hideCollageOption1(View v) {
        if (stickerActionbtnHolder.getVisibility() == View.VISIBLE) {
            if (move_btn_holder.getVisibility() == View.VISIBLE) {
                move_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else if (zoom_btn_holder.getVisibility() == View.VISIBLE) {
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else if (rotate_btn_holder.getVisibility() == View.VISIBLE) {
                rotate_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else if (lyActionsOpacity.getVisibility() == View.VISIBLE) {
                lyActionsOpacity.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else if (lyActionsTopBottom.getVisibility() == View.VISIBLE) {
                lyActionsTopBottom.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(true);
            } else {
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setBackgroundResource(R.drawable.sticler_opt_up);
            }
        } else {//View show
            selected_sticker.setVisibility(View.VISIBLE);
            sticker_inner_opt.setVisibility(View.VISIBLE);
            stickerActionbtnHolder.setVisibility(View.VISIBLE);
            hide_sticker_option.setBackgroundResource(R.drawable.sticler_opt_down);
        }
    }
    /**
     * Opens the color panel for position. -2 changes only the target; -1 opens it for the
     * background; any other value is a layer, which gets the color tabs when its attribute value
     * is empty and the opacity tab otherwise.
     */
    public final void showColorPanel(int position) {
        activeTabMode=position;
        picker.setRecentColor(selectedColor);

        // The recent colors are refreshed only when that tab is already selected.
        if (btn_recent.isSelected()) {
            loadRecentColors();
        }
        // -2 leaves the panel as it is; text color buttons open it themselves.
        if (activeTabMode == -2) {

        } else if (activeTabMode == -1) {
            highlightColorSwatch(position);
            highlightOpacitySwatch(position);
            if (printing_color_pic.getVisibility() == View.GONE) {
                colorShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                setColorOptionsVisible(true);
                this.btnclosepicker.setVisibility(View.GONE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(fadeAnimation4);
                imageButton_done.setVisibility(View.VISIBLE);
                lyImgHide.setVisibility(View.GONE);
                // The last used tab is restored by clicking it again.
                onClickBtn(findViewById(defaultButtonId));
            }
        } else {
            // The attribute is found through the layer's image name, so a layer missing from
            // allItemNames fails here.
            String itemName = allItemNames.get(activeTabMode);
            String tag = colorPickerDialog.attributes.get(itemName).value;
             if (tag == null || tag.equals("")) {
                 setColorOptionsVisible(true);

                 highlightColorSwatch(position);
                 highlightOpacitySwatch(-1);
                 onClickBtn(findViewById(defaultButtonId));
             }else{
                 // The layer's image view (id plus 100) becomes the saturation bar's target.
                 lastTouchedView = rel_image_holder.findViewById(activeTabMode + 100);
                 setColorOptionsVisible(false);
                 highlightOpacitySwatch(position);
                 highlightColorSwatch(-1);
                 onClickBtn(findViewById(R.id.btn_opacity));
             }

            // The panel slides in only if it was hidden; a panel already open just changes its
            // target.
            if (printing_color_pic.getVisibility() == View.GONE) {
                colorShow.setVisibility(View.GONE);
                bgShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                this.btnclosepicker.setVisibility(View.GONE);
                printing_color_pic.setVisibility(View.VISIBLE);
                printing_color_pic.startAnimation(fadeAnimation4);
                imageButton_done.setVisibility(View.VISIBLE);
                lyImgHide.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Text box delete callback. The box leaves textViews, so badges and saves no longer count it.
     */
    @Override
    public void onDelete() {
        textViews.remove(selectedView);
        if (lay_TextMain.getVisibility() == View.VISIBLE) {
            lay_TextMain.setVisibility(View.GONE);
        }
    }


    /**
     * Ends every edit mode. It closes all panels, hides every option and add-caption button, locks
     * and unhighlights every sticker in all maps and lists, makes text untouchable, recomputes the
     * has*Stickers flags, restores the main bar and titles, resets both panels and refreshes the
     * badges.
     */
    public final void exitEditMode() {
        btn_layControls.setVisibility(View.GONE);
        if (lay_container.getVisibility() == View.VISIBLE) {
            lay_container.setVisibility(View.GONE);
        }
        picker.setRecentColor(selectedColor);

        hide_sticker_option.setVisibility(View.GONE);
        hideEditControls();
        // Color buttons fill the first slots; caption buttons are then found through
        // ButtonIndexUtil.
        if (colorMap != null && colorMap.size() > 0) for (int i = 0; i < colorMap.size(); i++) {
            optionViews[i].setVisibility(View.GONE);
        }
        if (captionItemNames != null && captionItemNames.size() > 0) for (int i = 0; i < captionItemNames.size(); i++) {

            optionViews[ButtonIndexUtil.getIndex(colorMapB, colorMap.size(), i)].setVisibility(View.GONE);
        }

        // The add-caption buttons are hidden by their own ids, which equal the layer ids.
        if (colorIds.size() > 0) for (Integer colorId : colorIds) {
            findViewById(colorId).setVisibility(View.GONE);
        }

        // Stickers in the three maps are made done, not in edit, unhighlighted and locked.
        for (Map.Entry<Integer, ArrayList<StickerView>> entry : posterStickerMap.entrySet()) {
            for (StickerView sticker : entry.getValue()) {
                sticker.setIsDone(true);
                sticker.setInEdit(false);
                sticker.setInHighLight(false);
                sticker.setLocked(true);
            }
        }
        for (Map.Entry<Integer, ArrayList<StickerView>> entry : sceneStickerMap.entrySet()) {
            for (StickerView sticker : entry.getValue()) {
                sticker.setIsDone(true);
                sticker.setInEdit(false);
                sticker.setInHighLight(false);
                sticker.setLocked(true);
            }
        }

        for (Map.Entry<Integer, ArrayList<StickerView>> entry : backgroundStickerMap.entrySet()) {
            for (StickerView sticker : entry.getValue()) {
                sticker.setIsDone(true);
                sticker.setInEdit(false);
                sticker.setInHighLight(false);
                sticker.setLocked(true);
            }
        }

        // The flat lists are walked again to set the has flags, which drive the badges.
        if (posterStickers != null && posterStickers.size() > 0) {
            for (StickerView stickerView : posterStickers) {
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }

            hasPosterStickers = true;
        } else {
            hasPosterStickers = false;
        }

        if (sceneStickers != null && sceneStickers.size() > 0) {
            for (StickerView stickerView : sceneStickers) {
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }

            hasSceneStickers = true;
        } else {
            hasSceneStickers = false;
        }

        // Text boxes count toward the scene flag even when there are no scene stickers.
        this.hideTextMain(lay_scene_holder);
        if (textViews != null && textViews.size() > 0) {
            for (AutofitTextRel textRel : textViews) {
                if (textRel.touchEnabled)
                    textRel.touchEnabled = textRel.setTouchEnabled(false);
            }
            hasSceneStickers = true;
        } else if (!hasSceneStickers) {
            hasSceneStickers = false;
        }

        if (backgroundStickers != null && backgroundStickers.size() > 0) {
            for (StickerView stickerView : backgroundStickers) {
                stickerView.setInEdit(false);
                stickerView.setInHighLight(false);
            }
            hasBackgroundStickers = true;
        } else {
            hasBackgroundStickers = false;
        }
        rel_image_holder.setVisibility(View.VISIBLE);
        imageButton_done.setVisibility(View.GONE);
        txt_sub_title.setText(getString(R.string.mockup_design));
        text_title.setText(getString(R.string.create));
        lybtnholder.setVisibility(View.VISIBLE);
        // The color panel closes with its slide animation, and the swatch highlight is cleared.
        if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.startAnimation(fadeIn);
            printing_color_pic.setVisibility(View.GONE);
            highlightColorSwatch(-1);
        }
        activeStickerIndex = -1;
        // Both reset methods also run, which repeat part of the work above and restore lyImgHide.
        resetMockupDesignPanel();
        resetSceneDesignPanel();
        updateBadges();
    }


    /**
     * Opens the saved mockups grid on the MOCKUPS folder with the current orientation, product id
     * and config. A picked design comes back under request 42.
     */
    public void openSavedImages() {
        File pathName = FileUtils.getFilesSubdir(this, "MOCKUPS");
        Intent intent = new Intent(this, SavedImagesGridActivity.class);
        intent.putExtra("orientation", orientation);
        intent.putExtra("ismockup",true);
        if (colorPickerDialog != null)
            intent.putExtra("product_id", colorPickerDialog.serial);
        intent.putExtra("poster_folder", pathName.getAbsolutePath());
        intent.putExtra("personalizedBtnModel", config);
        startActivityForResult(intent, 42);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * Creates the ColorPickerHelper that supplies colors and patterns to the color panel and wires
     * its callbacks. A color recolors the target layer or the background; a pattern bitmap is
     * tiled, then masked to the layer or laid over the background.
     */
    public final void initPatternHelper() {
        Log.e("MockupBaseActivity", "patternHelperInit");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_open_pattern.setLayoutManager(layoutManager);
        // The helper also fills recyclerView_open_pattern, laid out horizontally above.
        colorPicker = new ColorPickerHelper(this, null, new ColorPickerHelper.PatternListener() {

            @Override
            public void onColorReady(int color) {
                Log.e("MockupBaseActivity", "patternColorReady ");
                MockupBaseActivity.this.selectedColor=color;
                setSelectedColor(color);
                if (activeTabMode != -1) {
                    // A layer target gets the color in colorById and loses any pattern in
                    // layerNames.
                    colorById.put(activeTabMode, selectedColor);
                    layerNames.remove(activeTabMode);
                    // The layer's original asset is read from BitmapLoader, so each recolor starts
                    // from the untouched shape rather than from the previous color.
                    backgroundBitmap = BitmapLoader.getInstance().getBitmap(allItemNames.get(activeTabMode));

                    if (backgroundBitmap != null) {
                        Bitmap tinted = createSolidBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), selectedColor);
                        backgroundBitmap = applyMask(tinted, backgroundBitmap, rel_image_holder.findViewById(activeTabMode + 100).getMatrix(), activeTabMode + 100);
                        ((ImageView) rel_image_holder.findViewById(activeTabMode + 100)).setImageBitmap(backgroundBitmap);
                    }
                    // Set even when the asset is missing, so the color badge can show without a
                    // visible change.
                    colorChanged = true;
                } else {
                    // The background color is stored as decimal text; Color.BLACK is stored as
                    // "-16777216".
                    designInfo.name = String.valueOf(selectedColor);
                    // The primary layer's image is hidden so the new background shows through.
                    if (selectedLayer != null) {
                        View view = rel_image_holder.findViewById(selectedLayer.viewId + 100);
                        if (view != null)
                            view.setVisibility(View.INVISIBLE);

                    }
                    lyMainBackground.setBackgroundColor(selectedColor);
                    backgroundChanged = true;
                }
            }

            @Override
            public void onBackgroundMode() {
                Log.e("MockupBaseActivity", "setBacgkroundMode ");
            }

            @Override
            public void onImageReady(Bitmap bitmap) {
                Log.e("MockupBaseActivity", "patternImageReady bitmap "+bitmap);
            }

            @Override
            public void onBitmapReady(final int type, Bitmap bitmap, int resId, final String url) {
                Log.e("MockupBaseActivity", "patternBitmapReady resId "+resId+" path "+url);
                // A positive resource id or a non-empty URL records the pattern and drops any
                // color for the target.
                if (resId>0){
                    colorById.remove(activeTabMode);
                    layerNames.put(activeTabMode,String.valueOf(resId));
                }else if (url != null && !url.equals("")) {
                    colorById.remove(activeTabMode);
                    layerNames.put(activeTabMode,url);
                }
                // Text targets (-2) ignore patterns.
                if (activeTabMode != -2) {
                    if (activeTabMode != -1) {
                        backgroundBitmap = BitmapLoader.getInstance().getBitmap(allItemNames.get(activeTabMode));
                        if (backgroundBitmap != null) {
                            // The tile is first repeated to the asset's size, so the mask and the
                            // pattern line up pixel for pixel.
                            bitmap = createTiledBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), bitmap);
                            backgroundBitmap = applyMask(bitmap, backgroundBitmap, rel_image_holder.findViewById(activeTabMode + 100).getMatrix(), activeTabMode + 100);
                            ((ImageView) rel_image_holder.findViewById(activeTabMode + 100)).setImageBitmap(backgroundBitmap);
                        }
                        colorChanged = true;
                    } else {
                        if (resId > 0) {
                            // The background pattern is stored in tag, which saveMockupState
                            // writes as mockup_bg_pattern.
                            designInfo.tag = String.valueOf(resId);
                        } else if (url != null && !url.equals("")) {
                            designInfo.tag = url;
                        }

                        if (selectedLayer != null) {
                            View view = rel_image_holder.findViewById(selectedLayer.viewId + 100);
                            if (view != null)
                                view.setVisibility(View.INVISIBLE);

                        }
                        // The background pattern is tiled to the current size of lyMainBackground.
                        Bitmap bitmapTiled = createTiledBitmap(lyMainBackground.getWidth(), lyMainBackground.getHeight(), bitmap);
                        lyMainBackground.setBackground(new BitmapDrawable(getResources(), bitmapTiled));
                        backgroundChanged = true;
                    }
                }
            }
        }, lin_open_pattern_holder, recyclerView_open_pattern, 0, -1644826);
        // The helper is attached with the same arguments it was built with, and the activity
        // receives its skin list callbacks.
        colorPicker.attach(this,0,-1644826);
        colorPicker.listener = this;


    }

    /**
     * Builds the popup listing stickers or layers. The content depends on activeStickerIndex:
     * background stickers, every poster sticker across layers, scene stickers, or otherwise the
     * hideable layers. The titles depend on anchorId, and dismissing the popup hides the
     * ly_popup_close overlay.
     */
    public final PopupWindow createStickerPopup(int anchorId) {
        PopupWindow popup = new PopupWindow(this);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.background_tab);
        Drawable drawable = new BitmapDrawable(getResources(), bmp);
        popup.setBackgroundDrawable(drawable);
        popup.setOutsideTouchable(true);
        // Closing by any path, including an outside touch, removes the dark overlay.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ly_popup_close.setVisibility(View.GONE);
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.printing_popup_listview_design_page, null, false);
        TextView textView_head = (TextView) layout.findViewById(R.id.textView_head);
        TextView textView = (TextView) layout.findViewById(R.id.textView_sub_title);
        ListView lstPopupList = (ListView) layout.findViewById(R.id.listview_sticker_reset);
        ImageButton btn_close_popup = (ImageButton) layout.findViewById(R.id.btn_close_popup);
        lstPopupList.setDividerHeight(0);

        int mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The popup is half the screen wide and as tall as its content.
        int mWidth = getResources().getDisplayMetrics().widthPixels / 2;
        // Collect the stickers of all poster layers
        Iterator<Map.Entry<Integer, ArrayList<StickerView>>> entries = posterStickerMap.entrySet().iterator();
        ArrayList<StickerView> allStickers = new ArrayList<>();
        while (entries.hasNext()) {
            Map.Entry<Integer, ArrayList<StickerView>> entry = entries.next();
            allStickers.addAll(entry.getValue());
        }
        // The popup content follows the panel that is open; -1 from the hide button falls through
        // to the layer list.
        switch (activeStickerIndex) {
            case R.id.lyactionbackground: {
                lstPopupList.setAdapter(createStickerAdapter(backgroundStickers, anchorId));
                break;
            }

            case R.id.lyactionposterdesign: {
                lstPopupList.setAdapter(createStickerAdapter(allStickers, anchorId));
                break;
            }

            case R.id.lyactionscene: {
                lstPopupList.setAdapter(createStickerAdapter(sceneStickers, anchorId));
                break;
            }

            // The layer list is shown only when some layer is flagged for hiding.
            default: {
                if (dataItems != null && dataItems.size() > 0) {
                    patternAdapter = new LayerAdapter(this, this, R.layout.printing_popup_linearlay, dataItems, anchorId);
                    lstPopupList.setAdapter(patternAdapter);
                }
            }
        }
        // Titles switch between hide or unhide of layers and picking a sticker to edit.
        if (anchorId != R.id.selected_sticker) {
            textView_head.setText(getString(R.string.hide_object));
            textView.setText(getString(R.string.hide_unhide));
        } else {
            textView_head.setText(getString(R.string.select_artwork));
            textView.setText(getString(R.string.move_rotate_edit));
        }
        lstPopupList.setOnItemClickListener(new ItemClickListener(anchorId));

        popup.setContentView(layout);
        popup.setFocusable(true);
        int OFFSET_X = FileUtils.NO_FLAGS;
        popup.setWidth(mWidth);
        popup.setHeight(mHeight);

        // The close button dismisses the popup field, which the caller assigns before showing.
        btn_close_popup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ly_popup_close.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        return popup;
    }
    public Product itemModel;
    public MockupOptionsDialog mockupOptionsDialog;
    public ArrayList<Attribute> attributeList;
    public int[] primaryColors;


    /**
     * Click dispatcher for the editor's buttons, switched on view id. Each case opens a panel,
     * moves or edits the selected sticker, or starts an activity; panels mark themselves in
     * activeStickerIndex and show the done button.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.btn_download_pattern:
                // The pattern helper is created on first use; onCreate normally has made it
                // already.
                if (colorPicker == null) {
                    initPatternHelper();
                }
                printing_color_pic.setVisibility(View.GONE);
                imageButton_done.setVisibility(View.GONE);
                colorPicker.show(MockupBaseActivity.this, 0, -1644826);
                break;
            case R.id.hide_pattern_container1:
                lay_col_holder.setVisibility(View.VISIBLE);
                lay_col_pat_holder.setVisibility(View.GONE);
                resetColorPicker();
                break;
            // exitEditMode runs first, so the skin list opens over a clean scene.
            case R.id.lyActionSkin:
                exitEditMode();
                rel_skin_holder.setVisibility(View.VISIBLE);
                if (skinAdapter != null && recyclerView_skin != null) {
                    skinAdapter.setItems(elementsByName);
                    skinAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lyImgHide:
                // -1 makes createStickerPopup fall to its default branch, the layer list.
                activeStickerIndex = -1;
                popupWindow = createStickerPopup(R.id.lyImgHide);
                ly_popup_close.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                break;
            case R.id.lyshowpreview:
                imageButton_done.setVisibility(View.VISIBLE);
                txt_sub_title.setVisibility(View.GONE);
                text_title.setVisibility(View.VISIBLE);
                text_title.setText(getString(R.string.preview));
                hideEditControls();
                lybtnholder.setVisibility(View.GONE);
                break;
            case R.id.selected_sticker:
                popupWindow = createStickerPopup(R.id.selected_sticker);
                ly_popup_close.setVisibility(View.VISIBLE);
                popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                break;
            // applyStep codes used by these buttons: 7 up, 8 down, 6 left, 5 right, 4 zoom out and
            // 3 zoom in; the joystick in onCreate combines them for diagonals. Text boxes are not
            // moved by these buttons.
            case R.id.btn_move_up:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(7, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_move_down:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(8, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_move_left:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(6, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_move_right:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(5, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_zoom_out:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(4, 0.f);
                }
                break;
            case R.id.btn_zoom_in:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).applyStep(3, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_sticker_reset:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).resetTransform();
                }
                break;
            // The selected sticker is removed from its group and every sticker sub-panel is
            // closed.
            case R.id.btn_stickerdelete:
                if (selectedView != null && selectedView instanceof StickerView) {
                    removeSticker((StickerView) selectedView);
                }
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                break;
            // The editor target depends on the open panel; every sticker sub-panel then closes.
            case R.id.btn_stickeredit:
                if (selectedView != null && selectedView instanceof StickerView) {
                    openStickerEditor((StickerView) selectedView);
                }
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                break;
            case R.id.btn_topbottomsticker:
                if (selectedView != null && selectedView instanceof StickerView) {
                    selectStickerForLayering((StickerView) selectedView);
                }
                break;
            // The bar is seeded with the sticker's alpha before showing, and the opacity panel
            // replaces the other sub-panels.
            case R.id.btn_transparency:
                if (selectedView != null && selectedView instanceof StickerView) {
                    opacity_seekbar.setProgress(((StickerView) selectedView).alpha);
                }
                setOptionHolderVisible(false);
                lyActionsOpacity.setVisibility(View.VISIBLE);
                lyActionsTopBottom.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                break;
            // The move panel toggles, and the option holder of the open panel is hidden in both
            // cases.
            case R.id.btn_stickermove:
                rotate_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                if (move_btn_holder.getVisibility() == View.VISIBLE) {
                    move_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                } else {
                    move_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Movement");
                    txt_tab_holder.setVisibility(View.GONE);
                }
                setOptionHolderVisible(false);
                break;
            case R.id.btn_stickerrotate:
                zoom_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);
                if (rotate_btn_holder.getVisibility() == View.VISIBLE) {
                    rotate_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                    txt_tab_holder.setVisibility(View.GONE);
                } else {
                    rotate_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Rotation");
                    txt_tab_holder.setVisibility(View.GONE);
                }
                setOptionHolderVisible(false);
                break;
            case R.id.btn_stickerzoom:
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                if (zoom_btn_holder.getVisibility() == View.VISIBLE) {
                    zoom_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                    txt_tab_holder.setVisibility(View.GONE);
                } else {
                    zoom_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Zoom in/out");
                    txt_tab_holder.setVisibility(View.GONE);
                }
                setOptionHolderVisible(false);
                break;
            // Raises the selected sticker in the view and moves it to the end of its layer's list
            // so the list keeps its stacking order; [a, b, c] with b raised becomes [a, c, b]. The
            // list is chosen by object type: 3 scene, 2 poster, otherwise background.
            case R.id.lyimgtop:
                lyActionsTopBottom.setVisibility(View.GONE);
                if (selectedView != null && selectedView instanceof StickerView) {
                    selectedView.bringToFront();
                    ArrayList<StickerView> mStickerViewList;
                    if (((StickerView) selectedView).getObjectType() == 3) {
                        mStickerViewList = sceneStickerMap.get(((StickerView) selectedView).extraFlag);
                    } else if (((StickerView) selectedView).getObjectType() == 2) {
                        mStickerViewList = posterStickerMap.get(((StickerView) selectedView).extraFlag);
                    } else {
                        mStickerViewList = backgroundStickerMap.get(((StickerView) selectedView).extraFlag);
                    }
                    int index;
                    index = mStickerViewList.indexOf(selectedView);
                    // A sticker already last returns early from the whole handler.
                    if (index == mStickerViewList.size() - 1) return;
                    if (mStickerViewList.size() > index && index != -1) {
                        StickerView stickerView = mStickerViewList.remove(index);
                        mStickerViewList.add(mStickerViewList.size(), stickerView);
                    }
                }
                break;
            // Sends the selected sticker to the back and moves it to the front of its layer's
            // list; [a, b, c] with c lowered becomes [c, a, b].
            case R.id.lyimgbottom:
                lyActionsTopBottom.setVisibility(View.GONE);
                StickerView.sendToBack(selectedView);
                if (selectedView != null && selectedView instanceof StickerView) {
                    ArrayList<StickerView> mStickerViewList;
                    if (((StickerView) selectedView).getObjectType() == 3) {
                        mStickerViewList = sceneStickerMap.get(((StickerView) selectedView).extraFlag);
                    } else if (((StickerView) selectedView).getObjectType() == 2) {
                        mStickerViewList = posterStickerMap.get(((StickerView) selectedView).extraFlag);
                    } else {
                        mStickerViewList = backgroundStickerMap.get(((StickerView) selectedView).extraFlag);
                    }
                    int index;
                    index = mStickerViewList.indexOf(selectedView);
                    // already at the bottom of its layer list
                    if (index == 0) return;
                    if (mStickerViewList.size() > index && index != -1) {
                        StickerView stickerView = mStickerViewList.remove(index);
                        mStickerViewList.add(0, stickerView);
                    }
                }
                break;
            // Opens the poster panel when the product has layers. It shows the layer list when
            // poster stickers exist, reveals every add-caption button with a spotlight on the
            // first one, makes poster stickers editable and highlighted, and hides the color
            // buttons.
            case R.id.lyactionposterdesign:
                if (allItemNames != null && allItemNames.size() > 0) {
                    hideEditControls();
                    if (posterStickers != null && posterStickers.size() > 0) {
                        layerLabeler = LayerListFragment.newInstance();
                        layerLabeler.setup(lay_scene_holder, lay_container, btn_layControls, layouts);
                        showFragment(layerLabeler);
                        btn_layControls.setVisibility(View.VISIBLE);
                    }
                    activeStickerIndex = R.id.lyactionposterdesign;
                    // The spotlight points at the first add-caption button only when such buttons
                    // exist.
                    if (colorIds.size() > 0) {
                        for (Integer i : colorIds) {
                            findViewById(i).setVisibility(View.VISIBLE);
                        }
                        spotlightView = showSpotlight(findViewById(colorIds.get(0)), "poster_btn",
                                getResources().getString(R.string.poster_btn_title),
                                getResources().getString(R.string.poster_btn_sub_title), true, true);
                    }

                    for (HashMap.Entry<Integer, ArrayList<StickerView>> entry : posterStickerMap.entrySet()) {
                        ArrayList<StickerView> element = entry.getValue();
                        for (StickerView imageView : element) {
                            imageView.setIsDone(false);
                            // Only poster stickers whose identifier appears in colorNames are
                            // locked. Every poster sticker is made editable (not done) and is
                            // highlighted.
                            imageView.setLocked(colorNames.contains(imageView.identifier));
                            imageView.setInHighLight(true);
                        }
                    }
                    lybtnholder.setVisibility(View.GONE);
                    imageButton_done.setVisibility(View.VISIBLE);
                    for (int i = 0; i < colorMap.size(); i++) {
                        optionViews[i].setVisibility(View.GONE);
                    }
                    txt_sub_title.setVisibility(View.VISIBLE);
                    text_title.setVisibility(View.VISIBLE);
                    text_title.setText(getString(R.string.posters));
                    txt_sub_title.setText(getString(R.string.artboard_for));
                    lyImgHide.setVisibility(View.GONE);
                } else {
                    Toast.makeText(MockupBaseActivity.this, "Poster Design Not Available in this product", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the scene panel. Poster and background stickers are made done and inactive,
            // scene stickers editable unless locked, and text boxes touchable unless locked.
            case R.id.lyactionscene:
                if (sceneStickers != null && sceneStickers.size() > 0) {
                    layerLabeler = LayerListFragment.newInstance();
                    layerLabeler.setup(lay_scene_holder, lay_container, btn_layControls, null);
                    showFragment(layerLabeler);
                    btn_layControls.setVisibility(View.VISIBLE);
                } else if (textViews != null && textViews.size() > 0) {
                    layerLabeler = LayerListFragment.newInstance();
                    layerLabeler.setup(lay_scene_holder, lay_container, btn_layControls, null);
                    showFragment(layerLabeler);
                    btn_layControls.setVisibility(View.VISIBLE);
                }
                activeStickerIndex = R.id.lyactionscene;
                hideEditControls();
                if (colorMap != null && colorMap.size() > 0) {
                    for (int i = 0; i < colorMap.size(); i++) {
                        optionViews[i].setVisibility(View.GONE);
                    }
                }
                if (posterStickers != null && posterStickers.size() > 0) {
                    for (StickerView imageView : posterStickers) {
                        imageView.setInEdit(false);
                        imageView.setIsDone(true);
                        imageView.setInHighLight(false);
                    }
                }
                if (sceneStickers != null && sceneStickers.size() > 0) {
                    for (StickerView imageView : sceneStickers) {
                        imageView.setInEdit(false);
                        imageView.setIsDone(false);
                        // A scene sticker is locked when its identifier is in fontNames.
                        imageView.setLocked(fontNames.contains(imageView.identifier));
                        imageView.setInHighLight(true);
                    }
                }
                if (textViews != null && textViews.size() > 0) {
                    for (AutofitTextRel relative : textViews) {
                        relative.setBorderVisibility(false);
                        relative.setHighLighterVisibility(true);
                        // Text ids are compared as strings with colorHexes; a match keeps that box
                        // untouchable.
                        if (colorHexes.contains(String.valueOf(relative.getId()))) {
                            relative.touchEnabled = relative.setTouchEnabled(false);
                        } else {
                            relative.touchEnabled = relative.setTouchEnabled(true);
                        }
                    }
                }
                if (backgroundStickers != null && backgroundStickers.size() > 0) {
                    for (StickerView imageView : backgroundStickers) {
                        imageView.setInEdit(false);
                        imageView.setIsDone(true);
                    }
                }
                imageButton_done.setVisibility(View.VISIBLE);
                txt_sub_title.setVisibility(View.VISIBLE);
                text_title.setVisibility(View.VISIBLE);
                txt_sub_title.setText(getString(R.string.beautify_the));
                text_title.setText(getString(R.string.decorate));
                lybtnholder.setVisibility(View.GONE);
                lysceneoptionholder.setVisibility(View.VISIBLE);
                lyImgHide.setVisibility(View.GONE);
                break;
            // Background color: sticker controls close and the color panel opens with target -1.
            case R.id.lyactionbgcolor:
                poster_option_btn.setVisibility(View.GONE);
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                hide_sticker_option.setVisibility(View.GONE);
                showColorPanel(-1);
                break;
            case R.id.lyactionbackground:
                // A product with a fixed layer does not offer the background panel.
                if (hasFixedItems) {
                    Toast.makeText(MockupBaseActivity.this, "Background Option Not Available in this product", Toast.LENGTH_SHORT).show();
                } else {
                    if (backgroundStickers != null && backgroundStickers.size() > 0) {
                        layerLabeler = LayerListFragment.newInstance();
                        layerLabeler.setup(lyMainBackground, lay_container, btn_layControls, null);
                        showFragment(layerLabeler);
                        btn_layControls.setVisibility(View.VISIBLE);
                    }
                    hideEditControls();
                    activeStickerIndex = R.id.lyactionbackground;
                    if (colorMap != null && colorMap.size() > 0) {
                        for (int i = 0; i < colorMap.size(); i++) {
                            optionViews[i].setVisibility(View.GONE);
                        }
                    }
                    if (posterStickers != null && posterStickers.size() > 0) {
                        for (StickerView imageView : posterStickers) {
                            imageView.setIsDone(true);
                            imageView.setInEdit(false);
                            imageView.setInHighLight(false);
                        }
                    }
                    if (sceneStickers != null && sceneStickers.size() > 0) {
                        for (StickerView imageView : sceneStickers) {
                            imageView.setIsDone(true);
                            imageView.setInEdit(false);
                            imageView.setInHighLight(false);
                        }
                    }
                    // Background stickers become editable and highlighted, locked only when listed
                    // in backgroundStickerPaths.
                    if (backgroundStickers != null && backgroundStickers.size() > 0) {
                        for (StickerView imageView : backgroundStickers) {
                            imageView.setInEdit(false);
                            imageView.setIsDone(false);
                            imageView.setLocked(backgroundStickerPaths.contains(imageView.identifier));
                            imageView.setInHighLight(true);
                        }
                    }
                    hideBorders(lay_scene_holder);
                    // Text is made non-editable only when it is currently editable, which avoids
                    // calling setTouchEnabled needlessly.
                    if (textViews != null && textViews.size() > 0) {
                        for (AutofitTextRel relative : textViews) {
                            if (relative.touchEnabled) {
                                relative.touchEnabled = relative.setTouchEnabled(false);
                            }
                        }
                    }
                    imageButton_done.setVisibility(View.VISIBLE);
                    txt_sub_title.setVisibility(View.VISIBLE);
                    text_title.setVisibility(View.VISIBLE);
                    text_title.setText(getString(R.string.background));
                    txt_sub_title.setText(getString(R.string.deco_back));
                    lybtnholder.setVisibility(View.GONE);
                    lybackgroundoptholder.setVisibility(View.VISIBLE);
                    lyImgHide.setVisibility(View.GONE);
                }
                break;
            // The gallery pick for the background comes back under request 1, once read permission
            // is granted.
            case R.id.lyactionbgimage:
                if (AppUtils.checkReadStoragePermission(MockupBaseActivity.this)) {
                    Intent imagePickerActivity = new Intent(MockupBaseActivity.this, ImagePickerActivity.class);
                    imagePickerActivity.putExtra("itemmodel", itemModel);
                    imagePickerActivity.putExtra("orientation", orientation);
                    imagePickerActivity.putExtra("order_id", "");
                    startActivityForResult(imagePickerActivity, 1);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.lyactionbgtemplate: {
                Intent mDialogIntent = new Intent(MockupBaseActivity.this, PresetImagesActivity.class);
                mDialogIntent.putExtra("type", "background");
                mDialogIntent.putExtra("startwith", "background");
                // A second putExtra with the same key replaces the first, so PresetImagesActivity
                // receives config.type under "type". The result returns under 20003.
                mDialogIntent.putExtra("type", config.type);
                mDialogIntent.putExtra("orientation", orientation);
                startActivityForResult(mDialogIntent, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;
            case R.id.lyactionbgremove:
                // Removing the background color: the design forgets the color and the background
                // turns transparent; the sticker bar is refreshed for background stickers.
                designInfo.name = "";
                resetBackgroundColor();
                updateStickerOptions(4);
                break;
            case R.id.lyactionbgreset:
                // Full background reset: color, image path text and pattern are cleared and every
                // background sticker is removed from the view, the map and the lock list, before
                // the primary layer image is shown again.
                designInfo.name = "";
                designInfo.text = null;
                designInfo.tag = null;
                for (StickerView imageView : backgroundStickers) {
                    backgroundStickerPaths.remove(imageView.identifier);
                    if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 && backgroundStickerMap.get(imageView.extraFlag) != null) {
                        backgroundStickerMap.get(imageView.extraFlag).remove(imageView);
                    }
                    lyMainBackground.removeView(imageView);
                }
                // The flat list is replaced after the loop, so it is not changed while the loop
                // walks it.
                backgroundStickers = new ArrayList<>();
                updateStickerOptions(4);
                resetBackgroundColor();
                if (selectedLayer != null) {
                    View view1 = rel_image_holder.findViewById(selectedLayer.viewId + 100);
                    if (view1 != null) {
                        view1.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.lyactiontext:
                // Default style for a new text box, set before the editor opens for
                // lay_scene_holder.
                fontName = "";
                textAlpha = 100;
                textColor = Color.parseColor("#000000");
                shadowColor = Color.parseColor("#ff0000");
                shadowProgress = 0;
                bgAlpha = 0;
                bgDrawable = "0";
                rotation = 0.f;
                bgColor = Color.parseColor("#2196F3");
                openTextEditor(lay_scene_holder);
                break;
            case R.id.lyactionnew_poster:
                // Offers a fresh mockup. "Primary" discards the current design and reloads the
                // product, with isNewMockup set so the next save inserts a new record; "secondary"
                // first saves the current design and reloads only after the save succeeds.
                ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
                builder.setTitle("Create a fresh mockup");
                builder.setPrimaryText(getResources().getString(R.string.create_a_new));
                builder.setSecondaryText(getResources().getString(R.string.create_new_and_save_previous));
                builder.setCancelText(getResources().getString(R.string.dlg_cancel));
                builder.setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onSecondary(ConfirmDialog dialog) {
                        // The save needs a laid-out first layer image to take its size from;
                        // without it nothing happens.
                        if (rel_image_holder != null && rel_image_holder.getChildAt(0) != null) {
                            imageHeight = rel_image_holder.getChildAt(0).getHeight();
                            imageWidth = rel_image_holder.getChildAt(0).getWidth();
                            relative_loder_center.setVisibility(View.VISIBLE);
                            new SaveMockupTask("MOCKUPS", imageHeight, imageWidth, new FillParams() {
                                @Override
                                public void onResult(Boolean isresult, String msg) {
                                    if (isresult) {
                                        relative_loder_center.setVisibility(View.GONE);
                                        AppController.getInstance().mockupDesignInfos.clear();
                                        clearStickerState();
                                        assetLoader = new ProductListTask(MockupBaseActivity.this, itemModel.attributes);
                                        assetLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, imageUrls.toArray(new String[0]));
                                    } else {
                                        relative_loder_center.setVisibility(View.GONE);
                                    }
                                }
                            }).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
                        }
                    }

                    @Override
                    public void onPrimary(ConfirmDialog dialog) {
                        if (imageUrls != null) {
                            isNewMockup = true;
                            AppController.getInstance().mockupDesignInfos.clear();
                            clearStickerState();
                            assetLoader = new ProductListTask(MockupBaseActivity.this, itemModel.attributes);
                            assetLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, imageUrls.toArray(new String[0]));
                        }
                    }
                });
                builder.build().show();
                break;
            case R.id.lyquotation:
                // The quotation request is labeled with the product key and serial.
                BulkOrderActivity.launch(this, "bilk_order_view", "", "", "", "", "", "", "", product.getKey() + " (Id: " + product.getSerial() + ")", "");
                break;
            case R.id.lyactiondownloadimg:
                // Download, preview and share all open the options dialog with the size of the
                // first layer image; only share passes true as the third argument.
                if (rel_image_holder != null && rel_image_holder.getChildAt(0) != null) {
                    imageHeight = rel_image_holder.getChildAt(0).getHeight();
                    imageWidth = rel_image_holder.getChildAt(0).getWidth();
                    mockupOptionsDialog = MockupOptionsDialog.newInstance(2, itemModel, null, null, null);
                    mockupOptionsDialog.setImageSize(imageHeight, imageWidth, false);
                    mockupOptionsDialog.show(getSupportFragmentManager(), "dialog");
                }
                break;
            case R.id.lyactionpreview:
                if (rel_image_holder != null && rel_image_holder.getChildAt(0) != null) {
                    imageHeight = rel_image_holder.getChildAt(0).getHeight();
                    imageWidth = rel_image_holder.getChildAt(0).getWidth();
                    mockupOptionsDialog = MockupOptionsDialog.newInstance(2, itemModel, null, null, null);
                    mockupOptionsDialog.setImageSize(imageHeight, imageWidth, false);
                    mockupOptionsDialog.show(getSupportFragmentManager(), "dialog");
                }
                break;
            case R.id.lyactionshareimg:
                if (rel_image_holder != null && rel_image_holder.getChildAt(0) != null) {
                    imageHeight = rel_image_holder.getChildAt(0).getHeight();
                    imageWidth = rel_image_holder.getChildAt(0).getWidth();
                    mockupOptionsDialog = MockupOptionsDialog.newInstance(2, itemModel, null, null, null);
                    mockupOptionsDialog.setImageSize(imageHeight, imageWidth, true);
                    mockupOptionsDialog.show(getSupportFragmentManager(), "dialog");
                }
                break;
            case R.id.lyactionsticker: {
                Intent mDialogIntent = new Intent(MockupBaseActivity.this, PresetImagesActivity.class);
                mDialogIntent.putExtra("type", "foreground");
                mDialogIntent.putExtra("startwith", config.folderName);
                // The later "type" put wins, so the picker receives the constant
                // android.R.attr.type. The chosen sticker comes back under 20008.
                mDialogIntent.putExtra("type", android.R.attr.type);
                mDialogIntent.putExtra("orientation", orientation);
                startActivityForResult(mDialogIntent, 20008);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;
            case R.id.lyactionsave:
                // Save offers two choices: "primary" sets isNewMockup so the old file and record
                // stay, while "secondary" replaces them. Both render with the size of the first
                // layer image.
                if (rel_image_holder != null && rel_image_holder.getChildAt(0) != null) {
                    imageHeight = rel_image_holder.getChildAt(0).getHeight();
                    imageWidth = rel_image_holder.getChildAt(0).getWidth();
                    ConfirmDialog.DialogBuilder builder2 = new ConfirmDialog.DialogBuilder(this);
                    builder2.setTitle("Save mockup");
                    builder2.setPrimaryText(getResources().getString(R.string.save_as_new));
                    builder2.setSecondaryText(getResources().getString(R.string.save));
                    builder2.setCancelText(getResources().getString(R.string.dlg_cancel));
                    builder2.setListener(new ConfirmDialog.DialogListener() {
                        @Override
                        public void onSecondary(ConfirmDialog dialog) {
                            relative_loder_center.setVisibility(View.VISIBLE);
                            new SaveMockupTask("MOCKUPS", imageHeight, imageWidth, new FillParams() {
                                @Override
                                public void onResult(Boolean isresult, String msg) {
                                    relative_loder_center.setVisibility(View.GONE);
                                }
                            }).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
                        }

                        @Override
                        public void onPrimary(ConfirmDialog dialog) {
                            isNewMockup = true;
                            relative_loder_center.setVisibility(View.VISIBLE);
                            new SaveMockupTask("MOCKUPS", imageHeight, imageWidth, new FillParams() {
                                @Override
                                public void onResult(Boolean isresult, String msg) {
                                    relative_loder_center.setVisibility(View.GONE);
                                }
                            }).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
                        }
                    });
                    builder2.build().show();
                }
                break;
            case R.id.lyactiongalleryimg:
                // The gallery pick for a scene sticker returns under 20007.
                if (AppUtils.checkReadStoragePermission(MockupBaseActivity.this)) {
                    Intent imagePickerActivity = new Intent(MockupBaseActivity.this, ImagePickerActivity.class);
                    imagePickerActivity.putExtra("itemmodel", itemModel);
                    imagePickerActivity.putExtra("orientation", orientation);
                    imagePickerActivity.putExtra("order_id", "");
                    startActivityForResult(imagePickerActivity, 20007);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.lyactionsaved_poster:
                openSavedImages();
                break;
            case R.id.lyactiondone:
                // The done button ends every edit mode.
                exitEditMode();
                break;
            case R.id.lyactioncolor:
                // Opens the color panel for layers. Other stickers lose highlight, text becomes
                // untouchable, every color and caption button not in hiddenOptionIds is shown, and
                // the first color button becomes the target.
                if (colorMap != null && colorMap.size() > 0) {
                    hideEditControls();
                    if (posterStickers != null && posterStickers.size() > 0) {
                        for (StickerView imageView : posterStickers) {
                            imageView.setInEdit(false);
                            imageView.setInHighLight(false);
                        }
                    }
                    if (sceneStickers != null && sceneStickers.size() > 0) {
                        for (StickerView imageView : sceneStickers) {
                            imageView.setInEdit(false);
                            imageView.setInHighLight(false);
                        }
                    }
                    if (textViews != null && textViews.size() > 0) {
                        for (AutofitTextRel relative : textViews) {
                            if (relative.touchEnabled) {
                                relative.touchEnabled = relative.setTouchEnabled(false);
                            }
                        }
                    }
                    if (backgroundStickers != null && backgroundStickers.size() > 0) {
                        for (StickerView imageView : backgroundStickers) {
                            imageView.setInEdit(false);
                            imageView.setInHighLight(false);
                        }
                    }
                    lybtnholder.setVisibility(View.GONE);
                    for (int i = 0; i < colorMap.size(); i++) {
                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0) {
                            if (hiddenOptionIds.contains(optionViews[i].getId())) {
                                optionViews[i].setVisibility(View.GONE);
                            } else {
                                optionViews[i].setVisibility(View.VISIBLE);
                            }
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                    // Caption buttons are found through ButtonIndexUtil with allItemNames and the
                    // color button count.
                    for (int i = 0; i < captionItemNames.size(); i++) {
                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0) {
                            if (hiddenOptionIds.contains(optionViews[ButtonIndexUtil.getIndex(allItemNames, colorMap.size(), i)].getId())) {
                                optionViews[ButtonIndexUtil.getIndex(allItemNames, colorMap.size(), i)].setVisibility(View.GONE);
                            } else {
                                optionViews[ButtonIndexUtil.getIndex(allItemNames, colorMap.size(), i)].setVisibility(View.VISIBLE);
                            }
                        } else {
                            optionViews[ButtonIndexUtil.getIndex(allItemNames, colorMap.size(), i)].setVisibility(View.VISIBLE);
                        }
                    }
                    // option view ids are offset by 300 from the color index
                    int id = optionViews[0].getId() - 300;
                    // With optionViews[0] at id 402, the target and lastId become layer 102.
                    activeTabMode = id;
                    lastId = id;
                    highlightColorSwatch(lastId);
                    spotlightView = showSpotlight(optionViews[0], "colorbtn",
                            getResources().getString(R.string.color_btn_title),
                            getResources().getString(R.string.color_btn_sub_title), true, false);
                    if (printing_color_pic.getVisibility() == View.GONE) {
                        colorShow.setVisibility(View.GONE);
                        bgShow.setVisibility(View.GONE);
                        sadowShow.setVisibility(View.GONE);
                        setColorOptionsVisible(true);
                        btnclosepicker.setVisibility(View.GONE);
                        printing_color_pic.setVisibility(View.VISIBLE);
                        printing_color_pic.startAnimation(fadeAnimation4);
                        imageButton_done.setVisibility(View.VISIBLE);
                    }

                    txt_sub_title.setVisibility(View.VISIBLE);
                    text_title.setVisibility(View.VISIBLE);
                    text_title.setText(getString(R.string.color));
                    txt_sub_title.setText(getString(R.string.change_color_apply_pattern));
                    lyImgHide.setVisibility(View.GONE);
                    // The panel opens on the standard tab with the recent colors reloaded.
                    resetColorPicker();
                } else {
                    Toast.makeText(MockupBaseActivity.this, "Color Option Not Available in this product", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lyactioncancel_scene:
                resetSceneDesignPanel();
                break;
            case R.id.lyactioncancel:
                resetMockupDesignPanel();
                break;
            case R.id.lyproductdetails:
                // The currency from the app settings fills the %s of the request, and the product
                // serial is appended.
                Objects.requireNonNull(AppConfig.getInstance());
                String apiURL = String.format("http://www.shop.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", appSettings.getCurrency());
                new ProductFetcher(false, StringBuilderFactory.newBuilder(apiURL).append(itemModel.getSerial()).toString(), this, new ItemSelectionListener() {
                    @Override
                    public void onItemsLoaded(ArrayList<Product> items, int position, List<String> assetUrls) {
                        String url = items.get(0).url;
                        // The product details open in the landscape or portrait flip view by
                        // orientation; any other orientation does nothing.
                        switch (orientation) {
                            case 2:
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                Intent intent1 = new Intent(MockupBaseActivity.this, FlipActivityLandscape.class);
                                intent1.putExtra("position", 0);
                                intent1.putExtra("item", items);
                                intent1.putExtra("URL", "");
                                intent1.putExtra("isfromcart", false);
                                intent1.putExtra("from_design_view", true);
                                startActivityForResult(intent1, 1023);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            case 3:
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                Intent intent2 = new Intent(MockupBaseActivity.this, FlipActivityPortrait.class);
                                intent2.putExtra("position", 0);
                                intent2.putExtra("item", items);
                                intent2.putExtra("URL", "");
                                intent2.putExtra("isfromcart", false);
                                intent2.putExtra("from_design_view", true);
                                startActivityForResult(intent2, 1023);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                        }
                    }

                    @Override
                    public void onSelect(Product item) {

                    }

                    @Override
                    public void onIndexChanged(int index) {

                    }
                });
                break;
        }
    }
    public Bitmap sceneBitmap;
    public LayerListFragment layerListFragment;
    public HashMap<Integer, Integer> stickerColors = new HashMap<>();

    public class FontPickHandler implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String category, String subCategory,
                                 String fontPath) {
            setTextFont3(subCategory);
            if (fontDialog != null) fontDialog.dismiss();
        }
    }

    /**
     * 0xFFFFFF has a zero alpha byte, so the background becomes transparent; SaveMockupTask paints
     * white itself when the background was never changed.
     */
    public final void resetBackgroundColor() {
        lyMainBackground.setBackgroundColor(0xFFFFFF);
        backgroundChanged = false;
    }

    /**
     * Hides the color panel and every sticker control, and clears the swatch highlight. It leaves
     * the panel state and activeStickerIndex unchanged.
     */
    public final void hideEditControls() {
        printing_color_pic.setVisibility(View.GONE);
        highlightColorSwatch(-1);
        lyActionsOpacity.setVisibility(View.GONE);
        lyActionsTopBottom.setVisibility(View.GONE);
        poster_option_btn.setVisibility(View.GONE);
        selected_sticker.setVisibility(View.GONE);
        sticker_inner_opt.setVisibility(View.GONE);
        stickerActionbtnHolder.setVisibility(View.GONE);
        lyActionsOpacity.setVisibility(View.GONE);
        lyActionsTopBottom.setVisibility(View.GONE);
        rotate_btn_holder.setVisibility(View.GONE);
        move_btn_holder.setVisibility(View.GONE);
        zoom_btn_holder.setVisibility(View.GONE);
        sticker_opt_name.setVisibility(View.GONE);
        txt_tab_holder.setVisibility(View.GONE);
    }

    /**
     * Handles the results of the activities this screen opens: 1 background image, 2019 editor
     * path, 1501 edited sticker, 20003 preset background, 42 saved design, 333 poster editor,
     * 20006 text, 20007 scene image, 20008 preset sticker and 908 text editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    // Only a result carrying the picker's selected-images key is used; the image
                    // itself is read from "path".
                    if (extras != null && extras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        final String path = extras.getString("path");
                        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String uri, View view) {
                                relative_loder_center.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String uri, View view,
                                          Bitmap loadedImage) {
                                // The zoom is reset so the new background sticker is placed
                                // against the unzoomed scene.
                                main_lay.resetZoom();
                                designInfo.imagePath = path;
                                if (selectedLayer != null) {
                                    // Layer preview images use view ids offset by 100
                                    View layerImage = rel_image_holder.findViewById(
                                            selectedLayer.viewId + 100);
                                    if (layerImage != null)
                                        layerImage.setVisibility(View.INVISIBLE);
                                }
                                if (lyMainBackground != null && loadedImage != null) {
                                    // Mode 4 files the image as a background sticker under
                                    // activeTabMode.
                                    addStickerView(lyMainBackground, loadedImage, 4f, 4);
                                    imageButton_done.setVisibility(View.VISIBLE);
                                    btn_layControls.setVisibility(View.VISIBLE);
                                    updateStickerOptions(4);
                                    lyImgHide.setVisibility(View.GONE);
                                }
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String uri, View view,
                                          LoadFailReason failReason) {
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                relative_loder_center.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                break;

            case 2019:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("Mode")) {
                        b.getString("Mode");
                        String path = b.getString("path");
                        if (path != null && !path.equals("")) {
                            if (editorView != null) editorView.setFilePath(path);
                        }
                    }
                }
                break;
            case 1501:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle b = data.getExtras();
                    if (b != null && b.containsKey("Mode")) {
                        String mode = b.getString("Mode");
                        String path = b.getString("path");
                        Log.e("MockupBaseActivity", "....path....." + path + " Mode " + mode);
                        // Mode "BG" re-adds the edited sticker to the background, other modes to
                        // the scene. An empty path means the editor returned no file, so the
                        // bitmap that openStickerEditor stored in AppController is re-added; break
                        // then leaves the whole switch.
                        if (mode != null && mode.equals("BG")) {
                            if ("".equals(path) && null != lyMainBackground && null != AppController.getInstance().bitmap && null != selectedSticker) {
                                addSticker(lyMainBackground, selectedSticker.imagePath, AppController.getInstance().bitmap, 4f, 4, selectedSticker, true);
                                break;
                            }
                            if (path != null && !path.equals("")) {
                                try {
                                    // A content URI is opened through the content resolver, any
                                    // other path is decoded as a file; a decode failure leaves
                                    // previewBitmap null or unchanged.
                                    if (path.contains("content:")) {
                                        previewBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));
                                    } else
                                        previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The edited sticker goes back with the model saved in
                            // selectedSticker, so it keeps its position and layer key.
                            if (null != lyMainBackground && null != previewBitmap && null != selectedSticker) {
                                addSticker(lyMainBackground, selectedSticker.imagePath, previewBitmap, 4f, 4, selectedSticker, true);
                            }
                        } else {
                            if ("".equals(path) && null != lay_scene_holder && null != AppController.getInstance().bitmap && null != selectedSticker) {
                                addSticker(lay_scene_holder, selectedSticker.imagePath, AppController.getInstance().bitmap, 4f, 3, selectedSticker, true);
                                break;
                            }
                            if (path != null && !path.equals("")) {
                                try {
                                    if (path.contains("content:")) {
                                        previewBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(path)));
                                    } else
                                        previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (null != lay_scene_holder && null != previewBitmap && null != selectedSticker) {
                                addSticker(lay_scene_holder, selectedSticker.imagePath, previewBitmap, 4f, 3, selectedSticker, true);
                            }
                        }
                    }
                }
                break;

            case 20003:
                if (resultCode == RESULT_OK && data != null) {
                    String imagePath = data.getExtras().getString("PRESET_IMAGE");
                    main_lay.resetZoom();
                    // The preset path is stored as the background pattern, and the image is added
                    // as a background sticker once loaded.
                    this.designInfo.tag = imagePath;
                    ImageLoader.getInstance().loadImage(imagePath,
                            new ImageLoadListener("bg"));
                }
                break;

            case 42:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    // Reopens a saved design: the current state is cleared, the design is stored
                    // at key 0, and the assets reload; the restorer then applies the saved values.
                    if (bundle != null && bundle.containsKey("IS_FROM_SAVED")) {
                        AppController.getInstance().mockupDesignInfos.clear();
                        clearStickerState();
                        this.designInfo = bundle.getParcelable("IS_FROM_SAVED");
                        AppController.getInstance().mockupDesignInfos.put(0, this.designInfo);
                        assetLoader = new ProductListTask(this, colorPickerDialog.attributes);
                        String[] arrayImagesUrls = imageUrls.toArray(new String[imageUrls.size()]);
                        assetLoader.executeOnExecutor(BackgroundTask.EXECUTOR, arrayImagesUrls);
                    }
                }
                break;

            case 333:
                // Poster editor result. The stickers now on the returned layer are removed from
                // the lists and their holder, the returned models are restored through
                // StickerAddThread, and then new poster images from the saved map are added to
                // layer activeTabMode.
                if (requestCode == 333 && resultCode == RESULT_OK && data != null) {

                    Log.e("MockupBaseActivity", ".else. 333..onActivityResult..requestCode.." + requestCode + " resultCode " + resultCode + " data " + data);

                    final HashMap<String, String> savedMap = (HashMap<String, String>) data.getSerializableExtra("IS_FROM_SAVED");
                    ArrayList<StickerPropertyModel> arrayList_mockup_sv = data.getParcelableArrayListExtra("arraylist_spm");

                    if (arrayList_mockup_sv != null && arrayList_mockup_sv.size() > 0) {

                        Log.e("MockupBaseActivity", "arrayList_mockup_sv 333 " + arrayList_mockup_sv.size());

                        if (posterStickerMap != null && posterStickerMap.size() > 0) {

                            // The layer is taken from the first model's holderIndex, so every
                            // returned model is treated as belonging to one layer.
                            if (posterStickerMap.get(arrayList_mockup_sv.get(0).holderIndex) != null) {

                                Iterator<StickerView> iterator = posterStickerMap.get(arrayList_mockup_sv.get(0).holderIndex).iterator();

                                while (iterator.hasNext()) {
                                    StickerView stickerView = iterator.next();
                                    posterStickers.remove(stickerView);
                                    iterator.remove();
                                    // Sticker holders use view ids offset by 300
                                    View tempStickerHolder = findViewById(stickerView.extraFlag + 300);
                                    if (tempStickerHolder instanceof RelativeLayout) {
                                        ((RelativeLayout) tempStickerHolder).removeView(stickerView);
                                    }
                                }

                            }
                        }

                        // Restoration is editable (true) and runs on the UI thread; onSuccess then
                        // adds the images from the saved map.
                        StickerAddThread stickerAddThread = new StickerAddThread(null, arrayList_mockup_sv, true, new ActionCallback() {
                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onSuccess() {
                                for (Map.Entry<String, String> entry : savedMap.entrySet()) {
                                    String id = entry.getKey();
                                    String path = entry.getValue();
                                    // Entries with an empty id are skipped; each other entry maps
                                    // an item id to an image file path.
                                    if (id == null || id.equals("")) {
                                        continue;
                                    } else {
                                        int actualHolderId = activeTabMode + 300;
                                        if (findViewById(actualHolderId) instanceof RelativeLayout) {
                                            stickerHolder = (RelativeLayout) findViewById(actualHolderId);
                                            previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());

                                            StringUtils.newBuilder("onSuccess: relativeStickerHolder ").append(stickerHolder)
                                                    .append(" mStickerBitmap ").append(previewBitmap);

                                            if (stickerHolder != null && previewBitmap != null) {
                                                addPosterSticker(stickerHolder, id, previewBitmap, 4f);
                                                btn_layControls.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }

                            }
                        });

                        stickerAddThread.start();

                    } else {
                        // With no models, the saved map alone supplies the stickers for layer
                        // activeTabMode.
                        for (Map.Entry<String, String> entry : savedMap.entrySet()) {
                            String stickerUri = entry.getKey();
                            String path = entry.getValue();
                            if (stickerUri == null || stickerUri.equals("")) {
                                continue;
                            } else {
                                RelativeLayout relativeStickerHolder = (RelativeLayout) findViewById(activeTabMode + 300);
                                previewBitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                                if (previewBitmap != null && relativeStickerHolder != null) {
                                    addPosterSticker(relativeStickerHolder, stickerUri, previewBitmap, 4f);
                                    btn_layControls.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // A fresh layer list fragment is shown over the scene, with the poster
                    // holders.
                    layerListFragment = new LayerListFragment();
                    layerListFragment.setup(lay_scene_holder, lay_container, btn_layControls, layouts);
                    showFragment(layerListFragment);
                }
                break;

            case 20006:
                // An OK result only logs; any other result brings the scene options back.
                if (resultCode == RESULT_OK) {
                    Log.e("MockupBaseActivity", "newTextAdded null newBitmapAdded null");
                    break;
                }
                lysceneoptionholder.setVisibility(View.VISIBLE);
                break;

            case 20007:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null && extras.containsKey("nl.changer.changer.nl.polypicker.extra.selected_image_uris")) {
                        String path = extras.getString("path");
                        ImageLoader.getInstance().loadImage(path, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String uri, View view) {
                                relative_loder_center.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                                // The loaded image is kept in sceneBitmap and added as a scene
                                // sticker (mode 3).
                                sceneBitmap = loadedImage;
                                if (lay_scene_holder != null && loadedImage != null) {
                                    addStickerView(lay_scene_holder, loadedImage, 4f, 3);
                                    imageButton_done.setVisibility(View.VISIBLE);
                                    lyImgHide.setVisibility(View.GONE);
                                    updateStickerOptions(3);
                                }
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String uri, View view, LoadFailReason failReason) {
                                relative_loder_center.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                relative_loder_center.setVisibility(View.GONE);
                            }
                        });
                    }
                    break;
                }
                lysceneoptionholder.setVisibility(View.VISIBLE);
                break;

            case 20008:
                // A picked preset sticker loads into the scene through ImageLoadListener;
                // cancelling brings the scene options back.
                if (resultCode == RESULT_OK && data != null) {
                    String imagePath = data.getExtras().getString("PRESET_IMAGE");
                    ImageLoader.getInstance().loadImage(imagePath, new ImageLoadListener("sticker"));
                    break;
                }
                lysceneoptionholder.setVisibility(View.VISIBLE);
                break;

            case 908:
                if (data != null) {
                    Bundle extras = data.getExtras();

                    StickerTextInfo textInfo = new StickerTextInfo();
                    textInfo.posX = extras.getFloat("X", 0.0f);
                    textInfo.posY = extras.getFloat("Y", 0.0f);
                    // The extras are stored under differently named fields: "wi" goes into
                    // shadowX, "he" into maxWidth, "fontName" into fontPath, "shadowColor" into
                    // paddingX, "bgColor" into type and "rotation" into scale. Keep this mapping in
                    // step with setTextInfo.
                    textInfo.shadowX = extras.getInt("wi", BitmapUtils.dpToPx(MockupBaseActivity.this, 200));
                    textInfo.maxWidth = extras.getInt("he", BitmapUtils.dpToPx(MockupBaseActivity.this, 200));

                    textInfo.text = extras.getString("text", "");
                    textInfo.fontPath = extras.getString("fontName", "");
                    textInfo.color = extras.getInt("tColor", Color.parseColor("#4149b6"));
                    textInfo.opacity = extras.getInt("tAlpha", 100);
                    textInfo.paddingX = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                    textInfo.paddingY = extras.getInt("shadowProg", 5);
                    textInfo.type = extras.getInt("bgColor", 0);
                    textInfo.fontId = extras.getString("bgDrawable", "0");
                    textInfo.alpha = extras.getInt("bgAlpha", 0xFF);
                    textInfo.scale = extras.getFloat("rotation", 0.0f);
                    textInfo.tag = extras.getString("field_two", "");

                    Log.e("double tab 22",
                            "" + extras.getFloat("X", 0.0f) + " ," + extras.getFloat("Y", 0.0f));

                    // The activity-wide style fields mirror the returned values, so later panels
                    // start from this text's style.
                    fontName = extras.getString("fontName", "");
                    textColor = extras.getInt("tColor", Color.parseColor("#4149b6"));
                    shadowColor = extras.getInt("shadowColor", Color.parseColor("#7641b6"));
                    shadowProgress = extras.getInt("shadowProg", 0);
                    textAlpha = extras.getInt("tAlpha", 100);
                    bgDrawable = extras.getString("bgDrawable", "0");
                    bgAlpha = extras.getInt("bgAlpha", 0xFF);
                    rotation = extras.getFloat("rotation", 0.0f);
                    bgColor = extras.getInt("bgColor", 0);

                    // isEditing tells an edit of the selected box from a new box; it is cleared
                    // after use.
                    if (isEditing) {
                        if (selectedView instanceof AutofitTextRel) {
                            ((AutofitTextRel) selectedView).setTextInfo(textInfo, false);
                            ((AutofitTextRel) selectedView).setBorderVisibility(true);
                        }
                        isEditing = false;
                    } else {
                        // A new box is added to the scene, selected, listed in textViews, and
                        // given a generated id that the lock checks compare.
                        AutofitTextRel tempTextViews = new AutofitTextRel(this);
                        selectedView = tempTextViews;
                        if (textViews != null) textViews.add(tempTextViews);
                        lay_scene_holder.addView(tempTextViews);
                        btn_layControls.setVisibility(View.VISIBLE);

                        tempTextViews.setTextInfo(textInfo, false);

                        tempTextViews.setId(View.generateViewId());
                        tempTextViews.listener = this;
                        tempTextViews.setBorderVisibility(true);

                        // The opacity, shadow and background bars start over for the new box.
                        seekBar2.setProgress(100);
                        seekBar_shadow.setProgress(0);
                        seekBar3.setProgress(0);
                    }

                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        StickerTextInfo sticker = ((AutofitTextRel) selectedView).getTextInfo();
                        // The style list is highlighted with the text info's fontPath, which holds
                        // the font name taken from the "fontName" extra.
                        styleHelper.selectedFont = sticker.fontPath;
                        styleHelper.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
    public ProductListTask designTask;
    public int selectedPosition = 0;

    public class FontPickedCallback implements FontSelectionListener {
        @Override
        public void onFontSelected(Typeface typeface, String fontStyle, String fontPath, String romanFontPath) {
            setTextFont3(fontPath);
            BaseDialogFragment dialog = fontDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Closes one thing per press, checked in this order: pattern delete fragment, online pattern
     * fragment, skin list, spotlight, color panel, then edit mode. Only when none is open does the
     * exit dialog appear, with exit, cancel and save-and-exit choices.
     */
    @Override
    public void onBackPressed() {
        PatternOnlineFragment patternFragment = (PatternOnlineFragment) getSupportFragmentManager().findFragmentByTag("PatternOnlineFragment");
        PatternDeleteFragment patternDeleteFragment = (PatternDeleteFragment) getSupportFragmentManager().findFragmentByTag("PatternDeleteFragment");
        androidx.fragment.app.FragmentTransaction transaction;
        if (patternDeleteFragment != null && patternDeleteFragment.isVisible()) {
            Log.e("MockupBaseActivity", " 2 onBackPressed Move 57");
            FragmentManager manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.remove(patternDeleteFragment);
            transaction.commitAllowingStateLoss();
            return;
        }
        // Closing the online pattern list returns to the color panel, so the done button and
        // picker are shown again.
        if (patternFragment != null && patternFragment.isVisible()) {
            Log.e("MockupBaseActivity", " 3 onBackPressed Move 57");
            FragmentManager manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.remove(patternFragment);
            transaction.commitAllowingStateLoss();
            imageButton_done.setVisibility(View.VISIBLE);
            printing_color_pic.setVisibility(View.VISIBLE);
            return;
        }
        if (this.rel_skin_holder.getVisibility() == View.VISIBLE) {
            rel_skin_holder.setVisibility(View.GONE);
            return;
        } else if (spotlightView != null && spotlightView.isspotlightvisible) {
            spotlightView.dismiss();
            return;
        } else if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.setVisibility(View.GONE);
            this.highlightColorSwatch(-1);
            return;
        } else if (imageButton_done.getVisibility() == View.VISIBLE) {
            exitEditMode();
            return;
        }
        String tv = getString(R.string.close_creation_t_shirt);

        ConfirmDialog.ConfirmDialogBuilder dialog = new ConfirmDialog.ConfirmDialogBuilder(MockupBaseActivity.this);
        dialog.setMessage(tv);
        dialog.positiveText = getResources().getString(R.string.dlg_exit);
        dialog.neutralText = getResources().getString(R.string.dlg_cancel);
        dialog.negativeText = getResources().getString(R.string.dlg_save_exit);
        dialog.listener = new MockupLoadCallback(this);
        dialog.build().show();

    }

    /**
     * Shared click listener for the text controls, the layer list toggle and the option buttons.
     * Unknown ids are option buttons whose id minus 300 opens the color panel for that layer.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        String fontPathToUse = "TEXT";
        switch (id) {
            case R.id.btn_layControls:
                // Opening the layer list first clears text borders and the sticker controls.
                hideBorders(lay_scene_holder);
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.setVisibility(View.GONE);
                }
                this.poster_option_btn.setVisibility(View.GONE);
                this.selected_sticker.setVisibility(View.GONE);
                this.sticker_inner_opt.setVisibility(View.GONE);
                this.stickerActionbtnHolder.setVisibility(View.GONE);
                this.hide_sticker_option.setVisibility(View.GONE);

                if (lay_container.getVisibility() == View.GONE) {

                    btn_layControls.setVisibility(View.GONE);
                    // The list shown matches the open panel: background layer, the first poster
                    // holder or the scene; with no panel open the list keeps its earlier content.
                    if (this.activeStickerIndex != R.id.lyactionbackground) {
                        if (this.activeStickerIndex != R.id.lyactionposterdesign) {
                            if (this.activeStickerIndex == R.id.lyactionscene)
                                this.layerLabeler.showLayersWithTitle(lay_scene_holder, getString(R.string.scene_layer_title));
                        } else {
                            this.layerLabeler.showLayersWithTitle(this.layouts[0], getString(R.string.poster_layer_title));
                        }
                    } else {
                        this.layerLabeler.showLayersWithTitle(this.lyMainBackground, getString(R.string.background_layer_title));
                    }

                    lay_container.setVisibility(View.VISIBLE);
                    lay_container.animate()
                            .translationX(lay_container.getLeft())
                            .setDuration(200)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();
                } else {
                    lay_container.setVisibility(View.VISIBLE);

                    lay_container.animate()
                            .translationX(-lay_container.getRight())
                            .setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .start();

                    // The panel is hidden only after its 200 ms slide-out ends, and the toggle
                    // button then returns.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lay_container.setVisibility(View.GONE);
                            btn_layControls.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }

                break;
            case R.id.btn_txt_stkrdelete:
                // The text box leaves the scene view and the selection is cleared.
                lay_scene_holder.removeView(selectedView);
                clearSelection();
                highlightSelectedColor(R.id.btn_txt_stkrdelete);
                break;
            case R.id.btn_txt_stkredit:
                openTextEditor();
                highlightSelectedColor(R.id.btn_txt_stkredit);
                break;
            case R.id.btn_txt_stkrtopbottom:
                highlightSelectedColor(R.id.btn_txt_stkrtopbottom);
                break;
            case R.id.btn_txt_stkr_color:
                // -2 makes every color source apply to the text color.
                this.activeTabMode = -2;
                this.btnclosepicker.setVisibility(View.VISIBLE);
                this.printing_color_pic.setVisibility(View.VISIBLE);
                this.printing_color_pic.startAnimation(this.fadeAnimation4);
                this.showBasicColorButtons();
                this.fontsShow.setVisibility(View.GONE);
                this.txt_tab_holder.setVisibility(View.GONE);
                this.colorShow.setVisibility(View.VISIBLE);
                this.sadowShow.setVisibility(View.GONE);
                this.bgShow.setVisibility(View.GONE);
                this.controlsShow.setVisibility(View.GONE);

                highlightSelectedColor(R.id.btn_txt_stkr_color);
                setOptionHolderVisible(false);
                resetColorPicker();
                break;
            case R.id.btn_txt_stkr_font:
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    String mcurrentFont = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                    styleHelper.selectedFont = mcurrentFont;
                    styleHelper.notifyDataSetChanged();
                }
                this.fontsShow.setVisibility(View.VISIBLE);
                this.colorShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                this.bgShow.setVisibility(View.GONE);
                this.controlsShow.setVisibility(View.GONE);
                highlightSelectedColor(R.id.btn_txt_stkr_font);
                this.sticker_opt_name.setVisibility(View.VISIBLE);
                this.sticker_opt_name.setText("Font");
                this.txt_tab_holder.setVisibility(View.VISIBLE);
                setOptionHolderVisible(false);

                break;
            case R.id.btn_txt_stkr_control:
                this.fontsShow.setVisibility(View.GONE);
                this.colorShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                this.bgShow.setVisibility(View.GONE);
                this.controlsShow.setVisibility(View.VISIBLE);
                highlightSelectedColor(R.id.btn_txt_stkr_control);
                this.sticker_opt_name.setVisibility(View.VISIBLE);
                this.sticker_opt_name.setText("Control");
                this.txt_tab_holder.setVisibility(View.GONE);
                setOptionHolderVisible(false);

                break;
            case R.id.btn_txt_stkr_bg:
                // -3 makes colors apply to the text background.
                this.activeTabMode = -3;
                this.btnclosepicker.setVisibility(View.VISIBLE);
                this.printing_color_pic.setVisibility(View.VISIBLE);
                this.printing_color_pic.startAnimation(this.fadeAnimation4);
                this.fontsShow.setVisibility(View.GONE);
                this.txt_tab_holder.setVisibility(View.GONE);
                this.colorShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.GONE);
                this.bgShow.setVisibility(View.VISIBLE);
                this.controlsShow.setVisibility(View.GONE);
                this.showBasicColorButtons();
                highlightSelectedColor(R.id.btn_txt_stkr_bg);
                setOptionHolderVisible(false);
                resetColorPicker();


                // A background alpha of 0 would hide any chosen color, so it starts at 50 and the
                // current background color is applied.
                if (bgAlpha == 0) {
                    bgAlpha = 50;
                    this.seekBar3.setProgress(bgAlpha);
                    setBgColor3(bgColor);
                }
                break;
            case R.id.btn_txt_stkr_shadow:
                // -4 makes colors apply to the text shadow; a zero shadow starts at 10 so the
                // color is visible.
                this.activeTabMode = -4;
                this.btnclosepicker.setVisibility(View.VISIBLE);
                this.printing_color_pic.setVisibility(View.VISIBLE);
                this.printing_color_pic.startAnimation(this.fadeAnimation4);
                this.fontsShow.setVisibility(View.GONE);
                this.txt_tab_holder.setVisibility(View.GONE);
                this.colorShow.setVisibility(View.GONE);
                this.sadowShow.setVisibility(View.VISIBLE);
                this.bgShow.setVisibility(View.GONE);
                this.controlsShow.setVisibility(View.GONE);
                showBasicColorButtons();
                highlightSelectedColor(R.id.btn_txt_stkr_shadow);
                setOptionHolderVisible(false);
                resetColorPicker();
                if (shadowProgress == 0) {
                    shadowProgress = 10;
                    seekBar_shadow.setProgress(shadowProgress);
                    setTextShadowColor2(shadowColor);
                }
                break;
            case R.id.lay_dupliText:
                // The child count is read once, so copies added during the loop are not visited
                // again. Each box with a visible border is copied into a new selected box with a
                // new id.
                int childCount = lay_scene_holder.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = lay_scene_holder.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel edt = (AutofitTextRel) child;
                        if (edt.getBorderVisibility()) {
                            AutofitTextRel sticker = new AutofitTextRel(this);
                            lay_scene_holder.addView(sticker);
                            selectedView = sticker;
                            textViews.add(sticker);
                            hideBorders(lay_scene_holder);
                            sticker.setTextInfo(edt.getTextInfo(), false);
                            sticker.setId(View.generateViewId());
                            sticker.listener = MockupBaseActivity.this;
                            sticker.setBorderVisibility(true);
                        }
                    }
                }
                break;
            case R.id.btnclosepicker:
                if (printing_color_pic.getVisibility() == View.VISIBLE) {
                    printing_color_pic.setVisibility(View.GONE);
                    this.highlightColorSwatch(-1);
                    setOptionHolderVisible(true);
                }
                break;
            case R.id.lyPoster:
                hideTextMain(lay_scene_holder);
                break;
            case R.id.txt_bg_none:
                // No text background: the position 500 matches what selectView uses when a box has
                // no background drawable.
                seekBar3.setProgress(1);
                colorSet.setSelectedPosition(1000 / 2);

                childCount = lay_scene_holder.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = lay_scene_holder.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel edt = (AutofitTextRel) child;
                        if (edt.getBorderVisibility()) {
                            edt.setBgAlpha(0);
                            bgDrawable = "0";
                            bgColor = 0;
                        }
                    }
                }
                break;
            case R.id.user_image:
                if (lay_TextMain.getVisibility() == View.VISIBLE) {
                    lay_TextMain.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_more_font:
                Fragment mfgFragment = this.fontDialog;
                // The font dialog opens only when not already visible; an existing fragment with
                // the tag is reused and given a new listener and the current font.
                if (mfgFragment == null || !mfgFragment.isVisible()) {

                    Fragment fontDialogFrag = getSupportFragmentManager().findFragmentByTag("dialogFont");
                    if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        fontPathToUse = ((AutofitTextRel) selectedView).getTextInfo().fontPath;
                    }
                    if (fontDialogFrag == null) {
                        this.fontDialog = new FontPickerFragment2();
                        Bundle fontDialogArguments = BundleUtil.of("tabposition", -1);
                        fontDialog.setArguments(fontDialogArguments);
                        fontDialog.fontListener = new MockupBaseActivity.FontPickedCallback();
                        fontDialog.context = this;
                        fontDialog.fontTag = fontPathToUse;
                        fontDialog.show(getSupportFragmentManager(), "dialogFont");
                    } else {
                        FontPickerFragment2 existingDialog = (FontPickerFragment2) fontDialogFrag;
                        existingDialog.fontListener = new MockupBaseActivity.FontPickedCallback();
                        existingDialog.context = this;
                        existingDialog.fontTag = fontPathToUse;
                    }
                    break;
                }
                break;
            case R.id.txt_tab_hindi:
                // Each font tab builds a new adapter and marks the selected text's font.
                styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.hindi_fonts_array), "TEXT", true);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    FontListAdapter adapter = styleHelper;
                    adapter.selectedFont = textInfo.fontPath;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_eng:
                styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    FontListAdapter adapter = styleHelper;
                    adapter.selectedFont = textInfo.fontPath;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.txt_tab_downloaded:
                List<String> mFiles1 = new ArrayList();
                // Downloaded fonts are listed from both folders under the font root, English
                // first, then Hindi; missing folders are skipped.
                File directory = new File(FontPickerFragment.getFontRootPath(this) + "/english_fonts/");
                if (directory.exists()) {
                    File[] files = directory.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            mFiles1.add(file.getAbsolutePath());
                        }
                    }

                }

                directory = new File(FontPickerFragment.getFontRootPath(this) + "/hindi_fonts/");
                if (directory.exists()) {
                    File[] files = directory.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            mFiles1.add(file.getAbsolutePath());
                        }
                    }
                }

                final String[] files2 = mFiles1.toArray(new String[0]);

                styleHelper = new FontListAdapter(this, files2, "TEXT", false);
                font_gridview.setAdapter(styleHelper);
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
                    FontListAdapter adapter = styleHelper;
                    adapter.selectedFont = textInfo.fontPath;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_up_down1:
                // The arrow closes the open text sub-panel first; when none is open it toggles the
                // text editor.
                hostView = pendingView;
                lay_TextMain.requestLayout();
                lay_TextMain.postInvalidate();
                this.sticker_opt_name.setVisibility(View.GONE);
                this.txt_tab_holder.setVisibility(View.GONE);
                if (this.controlsShow.getVisibility() == View.VISIBLE) {
                    this.controlsShow.setVisibility(View.GONE);
                    setOptionHolderVisible(true);

                } else if (this.colorShow.getVisibility() == View.VISIBLE) {
                    this.colorShow.setVisibility(View.GONE);
                    setOptionHolderVisible(true);

                } else if (this.fontsShow.getVisibility() == View.VISIBLE) {
                    this.fontsShow.setVisibility(View.GONE);
                    this.txt_tab_holder.setVisibility(View.GONE);
                    setOptionHolderVisible(true);

                } else if (this.sadowShow.getVisibility() == View.VISIBLE) {
                    this.sadowShow.setVisibility(View.GONE);
                    setOptionHolderVisible(true);
                } else if (this.bgShow.getVisibility() == View.VISIBLE) {
                    this.bgShow.setVisibility(View.GONE);
                    setOptionHolderVisible(true);
                } else {
                    if (lay_textEdit.getVisibility() == View.VISIBLE) {
                        this.hideTextEditor();
                    } else {
                        this.showTextEditor();
                    }
                }
                break;
            default:
                // Other views carry an id offset by 300 from the panel index
                this.showColorPanel(v.getId() - 300);
        }
    }

    /**
     * Switches tabs in the color panel: standard, opacity, hex, recent, palette, pattern and the
     * hex apply button. Each tab sets the pressed and text colors of all six buttons and shows its
     * own controls; layer targets are restored to lastId first.
     */
    public void onClickBtn(View v) {
        switch (v.getId()) {
            case R.id.btn_standard:

                defaultButtonId = v.getId();

                AppUtils.hideKeyboard(this);
                resetColorPicker();

                break;


            case R.id.btn_opacity:

                AppUtils.hideKeyboard(this);

                lay_color_palate.setVisibility(View.GONE);
                edit_hex_holder.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.GONE);
                model_opacity_holder.setVisibility(View.VISIBLE);

                picker.setRecentColor(selectedColor);

                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(true);
                btn_opacity.setPressed(true);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);

                valueView_1.setVisibility(View.GONE);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.BLACK);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);

                break;


            case R.id.btn_hex:

                defaultButtonId = v.getId();

                // Modes -1 (background) and -2 to -4 (text targets) are not layer ids
                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
                    activeTabMode = lastId;
                    highlightColorSwatch(activeTabMode);

                    for (int i = 0; i < colorMap.size(); i++) {

                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId())) {
                            optionViews[i].setVisibility(View.GONE);
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                }
                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(true);
                btn_hex.setPressed(true);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.BLACK);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);

                valueView_1.setVisibility(View.VISIBLE);
                picker.setRecentColor(selectedColor);
                model_opacity_holder.setVisibility(View.GONE);
                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.GONE);
                edit_hex_holder.setVisibility(View.VISIBLE);
                colorPicker_holder.setVisibility(View.VISIBLE);

                break;


            case R.id.btn_recent:


                defaultButtonId = v.getId();

                AppUtils.hideKeyboard(this);

                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.VISIBLE);
                edit_hex_holder.setVisibility(View.GONE);

                model_opacity_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.VISIBLE);
                picker.setRecentColor(selectedColor);

                valueView_1.setVisibility(View.VISIBLE);

                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
                    activeTabMode = lastId;
                    highlightColorSwatch(activeTabMode);

                    for (int i = 0; i < colorMap.size(); i++) {

                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId())) {
                            optionViews[i].setVisibility(View.GONE);
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                }
                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(true);
                btn_recent.setPressed(true);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.BLACK);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);


                loadRecentColors();

                break;

            case R.id.btn_palate:

                defaultButtonId = v.getId();

                AppUtils.hideKeyboard(this);

                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
                    // The palette tab targets the first color button's layer rather than lastId.
                    activeTabMode = optionViews[0].getId() - 300;
                }

                lay_color_palate.setVisibility(View.VISIBLE);
                edit_hex_holder.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.GONE);
                colorPicker_holder.setVisibility(View.VISIBLE);
                model_opacity_holder.setVisibility(View.GONE);
                horizontal_recycler_view.setVisibility(View.GONE);


                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(false);
                btn_pattern.setPressed(false);
                btn_palate.setSelected(true);
                btn_palate.setPressed(true);

                valueView_1.setVisibility(View.VISIBLE);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.BLACK);

                break;

            case R.id.btn_pattern:

                defaultButtonId = v.getId();

                AppUtils.hideKeyboard(this);

                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
                    activeTabMode = lastId;
                    highlightColorSwatch(activeTabMode);

                    for (int i = 0; i < colorMap.size(); i++) {

                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId())) {
                            optionViews[i].setVisibility(View.GONE);
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                }

                btn_standard.setSelected(false);
                btn_standard.setPressed(false);
                btn_opacity.setSelected(false);
                btn_opacity.setPressed(false);
                btn_hex.setSelected(false);
                btn_hex.setPressed(false);
                btn_recent.setSelected(false);
                btn_recent.setPressed(false);
                btn_pattern.setSelected(true);
                btn_pattern.setPressed(true);
                btn_palate.setSelected(false);
                btn_palate.setPressed(false);

                btn_standard.setTextColor(Color.GRAY);
                btn_opacity.setTextColor(Color.GRAY);
                btn_hex.setTextColor(Color.GRAY);
                btn_recent.setTextColor(Color.GRAY);
                btn_palate.setTextColor(Color.GRAY);
                btn_pattern.setTextColor(Color.BLACK);
                valueView_1.setVisibility(View.GONE);

                horizontal_recycler_view.setVisibility(View.GONE);
                picker.setRecentColor(selectedColor);
                model_opacity_holder.setVisibility(View.GONE);
                lay_color_palate.setVisibility(View.GONE);
                lay_col_pat_holder.setVisibility(View.VISIBLE);
                colorPicker_holder.setVisibility(View.GONE);
                horizontal_scroll_view.setPadding(0, 0, 0, 0);
                edit_hex_holder.setVisibility(View.GONE);
                break;

            case R.id.btn_setcolor:
                // Applies the typed hex color to the current target. A missing '#' is added first;
                // then 6 or 3 hex digits must follow.
                defaultButtonId = v.getId();
                if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {

                    for (int i = 0; i < colorMap.size(); i++) {

                        if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId())) {
                            optionViews[i].setVisibility(View.GONE);
                        } else {
                            optionViews[i].setVisibility(View.VISIBLE);
                        }
                    }
                }

                String colorname = edittxt_color.getText().toString();

                // "ff8800" becomes "#ff8800" and matches; "ff88" becomes "#ff88" and fails, which
                // shows the invalid-code toast.
                if (colorname != null && !colorname.equals("") && !colorname.contains("#")) {
                    colorname = TextUtil.concat("#", colorname);
                }

                Pattern p;
                p = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");


                Matcher m = p.matcher(colorname);

                if ((colorname != null) && (!colorname.equals("")) && m.matches()) {

                    if (activeTabMode == -4) {

                        // If parseColor throws, selectedColor keeps its previous value and that
                        // value is applied.
                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);
                        setTextShadowColor2(selectedColor);

                    } else if (activeTabMode == -3) {

                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);
                        setBgColor3(selectedColor);

                    } else if (activeTabMode == -2) {

                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);
                        setTextColor3(selectedColor);


                    } else if (activeTabMode == -1) {

                        // The background color is recorded as text and the primary layer image is
                        // hidden.
                        designInfo.name = "";

                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);

                        designInfo.name = String.valueOf(selectedColor);

                        if (selectedLayer != null) {

                            View view1 = rel_image_holder.findViewById(selectedLayer.viewId + 100);

                            if (view1 != null) {
                                view1.setVisibility(View.INVISIBLE);
                            }
                        }

                        lyMainBackground.setBackgroundColor(selectedColor);

                        backgroundChanged = true;

                    } else {
                        try {
                            selectedColor = Color.parseColor(colorname);
                        } catch (IllegalArgumentException iae) {
                        }
                        setSelectedColor(selectedColor);

                        // Layer target: the pattern is dropped, the color recorded, and the
                        // layer's asset is masked with a solid block of the color.
                        layerNames.remove(activeTabMode);


                        colorById.put(activeTabMode, selectedColor);

                        backgroundBitmap = BitmapLoader.getInstance().getBitmap(allItemNames.get(activeTabMode));

                        Bitmap solidBitmap = createSolidBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), selectedColor);

                        backgroundBitmap = applyMask(solidBitmap, backgroundBitmap, rel_image_holder.findViewById(activeTabMode + 100).getMatrix(), activeTabMode + 100);

                        ((ImageView) rel_image_holder.findViewById(activeTabMode + 100)).setImageBitmap(backgroundBitmap);

                        colorChanged = true;
                    }


                } else {
                    Toast.makeText(this, "Invailid Color Code", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    public void onCloseSavedLayout(View view) {
        saved_file_layout.setVisibility(View.GONE);
    }

    /**
     * Builds the editor. It reads the product, orientation and config from the intent, wires the
     * text, color and joystick controls, registers the design under key 0 and creates empty
     * registries, then parses the product so ProductListTask can load the layers. The pattern
     * helper, picker listener and color adapter are set up last.
     */
    @Override
    @SuppressLint({"RestrictedApi", "UseSparseArrays"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ads SDK is initialized with a callback that does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.appSettings = PrefsManager.getInstance(this);

        this.elementList = new ArrayList<>();
        new ScaleGestureDetector(getApplicationContext(), new ScaleGestureListener());
        new RotateGestureDetector(getApplicationContext(), new RotateGestureListener());
        new MoveGestureDetector(getApplicationContext(), new MoveGestureListener());
        colorByStickerA = new HashMap<>();
        colorById = new HashMap<>();
        this.layerNames = new HashMap<>();

        // The masked bitmap cache starts empty here; onDestroy recycles what it holds.
        bitmapCache = new HashMap<>();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // product and colorPickerDialog refer to the same deserialized object.
            this.product = colorPickerDialog = (Product) extras.getSerializable("itemmodel");

            this.orientation = extras.getInt("orientation");
            if (this.orientation == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (this.orientation == 3) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        // The quotation button appears only for products with views equal to 1.
        if (product != null && product.views == 1) {
            lyquotation.setVisibility(View.VISIBLE);
        } else
            lyquotation.setVisibility(View.GONE);
        if (extras.containsKey("personalizedBtnModel"))
            config = (PersonalizedButtonModel) extras.getSerializable("personalizedBtnModel");

        // One analytics event is logged per opening with the product's serial and id.
        if (product != null && config != null) {
            Bundle params = new Bundle();
            params.putString("item_id", "" + product.serial);
            params.putString("item_name", product.id);
            AppController.getInstance().analytics.logEvent("product_analytics_mockup", params);
        }
        fadeAnimation = AppUtils.getSlideDownAnimation(this);

        // The eight text control buttons are collected and all routed to onClick.
        colorViews[0] = findViewById(R.id.btn_txt_stkrdelete);
        colorViews[1] = findViewById(R.id.btn_txt_stkrtopbottom);
        colorViews[2] = findViewById(R.id.btn_txt_stkredit);
        colorViews[3] = findViewById(R.id.btn_txt_stkr_control);
        colorViews[4] = findViewById(R.id.btn_txt_stkr_color);
        colorViews[5] = findViewById(R.id.btn_txt_stkr_shadow);
        colorViews[6] = findViewById(R.id.btn_txt_stkr_bg);
        colorViews[7] = findViewById(R.id.btn_txt_stkr_font);

        colorViews[0].setOnClickListener(this);
        colorViews[1].setOnClickListener(this);
        colorViews[2].setOnClickListener(this);
        colorViews[3].setOnClickListener(this);
        colorViews[4].setOnClickListener(this);
        colorViews[5].setOnClickListener(this);
        colorViews[6].setOnClickListener(this);
        colorViews[7].setOnClickListener(this);

        String[] colorStrings = {"#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#00001A", "#ffee90", "#ffd700", "#daa520", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
        int[] colors = new int[29];
        for (int i = 0; i < 29; i++) {
            colors[i] = Color.parseColor(colorStrings[i]);
        }
        // A tap on the zoom view closes the innermost open panel, then re-highlights the stickers
        // of the open group and leaves text unbordered.
        main_lay.setZoomListener(new ZoomTouchListener() {
            @Override
            public void onZoomTouch(MotionEvent event) {
                if (MockupBaseActivity.this.rotate_btn_holder.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.rotate_btn_holder.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.zoom_btn_holder.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.zoom_btn_holder.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.move_btn_holder.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.move_btn_holder.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.lyActionsTopBottom.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.lyActionsTopBottom.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.lyActionsOpacity.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.lyActionsOpacity.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.controlsShow.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.controlsShow.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.fontsShow.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.fontsShow.setVisibility(View.GONE);
                    MockupBaseActivity.this.txt_tab_holder.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.printing_color_pic.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.printing_color_pic.setVisibility(View.GONE);
                    MockupBaseActivity.this.highlightColorSwatch(-1);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.lyActionsOpacity.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.lyActionsOpacity.setVisibility(View.GONE);
                    MockupBaseActivity.this.setOptionHolderVisible(true);
                } else if (MockupBaseActivity.this.lay_TextMain.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.lay_TextMain.setVisibility(View.GONE);
                } else if (MockupBaseActivity.this.stickerActionbtnHolder.getVisibility() == View.VISIBLE) {
                    MockupBaseActivity.this.poster_option_btn.setVisibility(View.GONE);
                    MockupBaseActivity.this.selected_sticker.setVisibility(View.GONE);
                    MockupBaseActivity.this.sticker_inner_opt.setVisibility(View.GONE);
                    MockupBaseActivity.this.stickerActionbtnHolder.setVisibility(View.GONE);
                    MockupBaseActivity.this.hide_sticker_option.setVisibility(View.GONE);
                }
                switch (MockupBaseActivity.this.activeStickerIndex) {
                    case R.id.lyactionbackground:
                        if (MockupBaseActivity.this.backgroundStickers != null && MockupBaseActivity.this.backgroundStickers.size() > 0) {
                            for (StickerView tmpSticker : MockupBaseActivity.this.backgroundStickers) {
                                tmpSticker.setInEdit(false);
                                tmpSticker.setInHighLight(true);
                            }
                        }
                        break;
                    case R.id.lyactionposterdesign:
                        if (MockupBaseActivity.this.posterStickers != null && MockupBaseActivity.this.posterStickers.size() > 0) {
                            for (StickerView tmpSticker : MockupBaseActivity.this.posterStickers) {
                                tmpSticker.setInEdit(false);
                                tmpSticker.setInHighLight(true);
                            }
                        }
                        break;
                    case R.id.lyactionscene:
                        if (MockupBaseActivity.this.sceneStickers != null && MockupBaseActivity.this.sceneStickers.size() > 0) {
                            for (StickerView tmpSticker : MockupBaseActivity.this.sceneStickers) {
                                tmpSticker.setInEdit(false);
                                tmpSticker.setInHighLight(true);
                            }
                        }
                        if (MockupBaseActivity.this.textViews != null && MockupBaseActivity.this.textViews.size() > 0) {
                            for (AutofitTextRel tmpText : MockupBaseActivity.this.textViews) {
                                tmpText.setBorderVisibility(false);
                                tmpText.setHighLighterVisibility(true);
                            }
                        }
                        break;
                }
            }
        });
        // Each text cell of the color table takes its own background color and applies it to the
        // current target, in the same way as the other color sources.
        for (int i = 0; i < tableLayout.getChildCount(); i++) {
            for (int j = 0; j < ((TableRow) this.tableLayout.getChildAt(i)).getChildCount(); j++) {
                if (((TableRow) this.tableLayout.getChildAt(i)).getChildAt(j) instanceof TextView) {
                    ((TableRow) this.tableLayout.getChildAt(i)).getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MockupBaseActivity.this.selectedColor = ((ColorDrawable) view.getBackground()).getColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            switch (MockupBaseActivity.this.activeTabMode) {
                                case -4:
                                    MockupBaseActivity.this.setTextShadowColor2(MockupBaseActivity.this.selectedColor);
                                    break;
                                case -3:
                                    MockupBaseActivity.this.setBgColor3(MockupBaseActivity.this.selectedColor);
                                    break;
                                case -2:
                                    MockupBaseActivity.this.setTextColor3(MockupBaseActivity.this.selectedColor);
                                    break;
                                case -1:
                                    MockupBaseActivity.this.designInfo.name = String.valueOf(MockupBaseActivity.this.selectedColor);
                                    if (MockupBaseActivity.this.selectedLayer != null) {
                                        View view2 = MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.selectedLayer.viewId + 100);
                                        if (view2 != null) view2.setVisibility(View.INVISIBLE);
                                    }
                                    MockupBaseActivity.this.lyMainBackground.setBackgroundColor(MockupBaseActivity.this.selectedColor);
                                    MockupBaseActivity.this.backgroundChanged = true;
                                    break;
                                default:
                                    MockupBaseActivity.this.colorById.put(MockupBaseActivity.this.activeTabMode, MockupBaseActivity.this.selectedColor);
                                    MockupBaseActivity.this.layerNames.remove(MockupBaseActivity.this.activeTabMode);
                                    final int imIndex = MockupBaseActivity.this.activeTabMode;
                                    BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                                    MockupBaseActivity.this.backgroundBitmap = bitmapLoader.getBitmap(MockupBaseActivity.this.allItemNames.get(MockupBaseActivity.this.activeTabMode));
                                    if (MockupBaseActivity.this.backgroundBitmap != null) {
                                        Bitmap bitmap = MockupBaseActivity.this.createSolidBitmap(MockupBaseActivity.this.backgroundBitmap.getWidth(), MockupBaseActivity.this.backgroundBitmap.getHeight(), MockupBaseActivity.this.selectedColor);
                                        MockupBaseActivity.this.backgroundBitmap = MockupBaseActivity.this.applyMask(bitmap, MockupBaseActivity.this.backgroundBitmap, MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100).getMatrix(), MockupBaseActivity.this.activeTabMode + 100);
                                        ((ImageView) MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100)).setImageBitmap(MockupBaseActivity.this.backgroundBitmap);
                                    }
                                    MockupBaseActivity.this.colorChanged = true;
                                    break;
                            }
                        }
                    });
                }
            }
        }

        StaggeredGridLayoutManager staggeredGridLayoutManager;
        // The skin grid has 3 columns in landscape and 2 otherwise.
        switch (orientation) {
            case 2:
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                break;
            case 3:
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                break;
            default:
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                break;
        }
        this.recyclerView_skin.setHasFixedSize(true);
        this.recyclerView_skin.setLayoutManager(staggeredGridLayoutManager);
        skinAdapter = new ColorListeners(MockupBaseActivity.this, elementsByName);
        skinAdapter.skinListListener = this;
        this.recyclerView_skin.setAdapter(skinAdapter);

        seekBar3.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar_shadow.setOnSeekBarChangeListener(this);

        // The four arrow buttons move the selected text box while held; RepeatTouchListener
        // repeats the click.
        btnLeft.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockupBaseActivity.this.moveSelectedText("decX");
            }
        }));
        btnRight.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockupBaseActivity.this.moveSelectedText("incrX");
            }
        }));
        btnUp.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockupBaseActivity.this.moveSelectedText("decY");
            }
        }));
        btnDown.setOnTouchListener(new RepeatTouchListener(200, 100, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MockupBaseActivity.this.moveSelectedText("incrY");
            }
        }));

        this.styleHelper = new FontListAdapter(this, getResources().getStringArray(R.array.fonts_array), "TEXT", true);
        this.styleHelper.selectedPosition = 0;
        this.styleHelper.notifyDataSetChanged();

        this.colorSet = new ViewAnimator(this.fontDrawables);
        this.font_gridview.setAdapter(this.styleHelper);
        // Tapping a font applies it to the selected text and marks that position.
        this.font_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MockupBaseActivity.this.setTextFont3(MockupBaseActivity.this.styleHelper.fonts[i]);
                MockupBaseActivity.this.styleHelper.selectedPosition = i;
                MockupBaseActivity.this.styleHelper.notifyDataSetChanged();
            }
        });

        this.stickerModels = new ArrayList<>();
        this.designInfo = new MockupDesignInfo();
        // A design passed in under "IS_FROM_SAVED" replaces the empty one.
        if (extras.containsKey("IS_FROM_SAVED")) {
            MockupDesignInfo mockupDesignInfo = extras.getParcelable("IS_FROM_SAVED");
            if (mockupDesignInfo != null) {
                this.designInfo = mockupDesignInfo;
            }
        }
        // saveMockupState reads the design back from this key, so the entry must be present before
        // any save.
        AppController.getInstance().mockupDesignInfos.put(0, this.designInfo);
        this.backgroundStickerMap = new HashMap<>();
        this.sceneStickerMap = new HashMap<>();
        this.posterStickerMap = new HashMap<>();
        this.colorIds = new ArrayList<>();
        this.colorNames = new ArrayList<>();
        this.colorHexes = new ArrayList<>();
        this.backgroundStickerPaths = new ArrayList<>();
        this.sceneStickerPaths = new ArrayList<>();
        this.posterStickerPaths = new ArrayList<>();
        this.fontNames = new ArrayList<>();

        if (product != null) {

            // After the product detail text is parsed successfully, its categories become the
            // asset URLs, and the layer loader starts.
            new ImageDetailsTask().parseProducts(this, product.comment, product, new FillParams() {
                @Override
                public void onResult(Boolean success, String msg) {
                    if (success) {
                        imageUrls = product.categories;
                        assetLoader = new ProductListTask(MockupBaseActivity.this, product.attributes);
                        String[] arrayStr = imageUrls.toArray(new String[0]);
                        assetLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, arrayStr);
                    }
                }
            });

        }


        final LinearLayoutManager LayoutManagerA = new LinearLayoutManager(MockupBaseActivity.this, LinearLayoutManager.VERTICAL, false);
        LayoutManagerA.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The pattern helper must exist before its adapters are attached to the two lists below.
        this.initPatternHelper();
        this.recyclerView_pattern.setLayoutManager(LayoutManagerA);
        this.recyclerView_pattern.setAdapter(this.colorPicker.patternAdapter);
        final DefaultItemAnimator itemAnimatorA = new DefaultItemAnimator();
        this.recyclerView_pattern.setItemAnimator(itemAnimatorA);
        this.colorPicker.expanded = false;
        this.hide_pattern_container1.setVisibility(View.GONE);
        this.button_collage_pattern_download.setVisibility(View.GONE);
        lin_open_pattern_holder.setVisibility(View.VISIBLE);
        final LinearLayoutManager LayoutManagerB = new LinearLayoutManager(MockupBaseActivity.this, LinearLayoutManager.VERTICAL, false);
        LayoutManagerB.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView_open_pattern.setAdapter(this.colorPicker.adapters.get(1));

        this.txt_rotation_seekbar.setOnSeekBarChangeListener(this);
        this.rotation_seekbar.setOnSeekBarChangeListener(this);
        this.opacity_seekbar.setOnSeekBarChangeListener(this);

        final JoystickView joystick = new JoystickView(getApplicationContext(),
                lin_joy, R.drawable.reload);

        joystick.setStickSize(AppUtils.dpToPx(25), AppUtils.dpToPx(25));
        joystick.setLayoutSize(AppUtils.dpToPx(60), AppUtils.dpToPx(60));

        // The joystick reports directions 1 to 8 going clockwise from up: 1 up, 3 right, 5 down, 7
        // left, and the even values combine their neighbours. Only down and move events act, and
        // the touch is always consumed.
        this.lin_joy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                joystick.drawStick(event);

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    int direction = joystick.getDirection();
                    if (direction == 1) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(7, 0);
                            }
                        }
                    } else if (direction == 2) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(5, 0);
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(7, 0);
                            }
                        }
                    } else if (direction == 3) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(5, 0);
                            }
                        }
                    } else if (direction == 4) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(5, 0);
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(8, 0);
                            }
                        }
                    } else if (direction == 5) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(8, 0);
                            }
                        }
                    } else if (direction == 6) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(6, 0);
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(8, 0);
                            }
                        }
                    } else if (direction == 7) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(6, 0);
                            }
                        }
                    } else if (direction == 8) {
                        if (MockupBaseActivity.this.selectedView != null) {
                            if (MockupBaseActivity.this.selectedView instanceof StickerView) {
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(6, 0);
                                ((StickerView) MockupBaseActivity.this.selectedView).applyStep(7, 0);
                            }
                        }
                    }
                }
                return true;
            }
        });

        this.picker.setColor(-18892);
        this.picker.setHexVisible(false);
        this.picker.setAlphaVisible(false);
        this.picker.setSwatchVisible(false);
        this.picker.setLabelVisible(false);
        final ColorPickerView colorPickerView = this.picker;
        // Picker listener that applies the wheel color to the activeTabMode target. It runs only
        // when autoSave is set, and it always sets autoSave back to true, so a setSelectedColor
        // call suppresses exactly one change.
        ColorChangeListener listener = new ColorChangeListener() {
            @Override
            public void onColorChanged(ColorModel model) {
                if (MockupBaseActivity.this.autoSave) {
                    switch (MockupBaseActivity.this.activeTabMode) {
                        case -4:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.setTextShadowColor2(MockupBaseActivity.this.selectedColor);
                            break;
                        case -3:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.setBgColor3(MockupBaseActivity.this.selectedColor);
                            break;
                        case -2:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.setTextColor3(MockupBaseActivity.this.selectedColor);
                            break;
                        case -1:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.designInfo.name = String.valueOf(MockupBaseActivity.this.selectedColor);
                            if (MockupBaseActivity.this.selectedLayer != null) {
                                View view2 = MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.selectedLayer.viewId + 100);
                                if (view2 != null) {
                                    view2.setVisibility(View.INVISIBLE);
                                }
                            }
                            MockupBaseActivity.this.lyMainBackground.setBackgroundColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.backgroundChanged = true;
                            break;
                        default:
                            MockupBaseActivity.this.selectedColor = model.toColor();
                            MockupBaseActivity.this.setSelectedColor(MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.colorById.put(MockupBaseActivity.this.activeTabMode, MockupBaseActivity.this.selectedColor);
                            MockupBaseActivity.this.layerNames.remove(MockupBaseActivity.this.activeTabMode);
                            int imIndex = MockupBaseActivity.this.activeTabMode;
                            // The layer's asset is looked up only once allItemNames exists, so a
                            // wheel change before loading leaves the previous scratch bitmap.
                            if (MockupBaseActivity.this.allItemNames != null) {
                                BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                                MockupBaseActivity.this.backgroundBitmap = bitmapLoader.getBitmap(MockupBaseActivity.this.allItemNames.get(MockupBaseActivity.this.activeTabMode));
                            }

                            // Masking runs only when both the asset and the layer's image view
                            // exist.
                            if (MockupBaseActivity.this.backgroundBitmap != null && MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100) != null) {
                                Bitmap bitmap = MockupBaseActivity.this.createSolidBitmap(MockupBaseActivity.this.backgroundBitmap.getWidth(), MockupBaseActivity.this.backgroundBitmap.getHeight(), MockupBaseActivity.this.selectedColor);
                                MockupBaseActivity.this.backgroundBitmap = MockupBaseActivity.this.applyMask(bitmap, MockupBaseActivity.this.backgroundBitmap, MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100).getMatrix(), MockupBaseActivity.this.activeTabMode + 100);
                                ((ImageView) MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100)).setImageBitmap(MockupBaseActivity.this.backgroundBitmap);
                            }

                            MockupBaseActivity.this.colorChanged = true;
                            break;
                    }
                }
                MockupBaseActivity.this.autoSave = true;
            }
        };
        ((List) colorPickerView.colorModel.listeners).add(listener);
        this.valueView_1.setVisibility(View.VISIBLE);
        if (this.valueView_1 != null) {
            this.valueView_1.observe(this.picker.colorModel);
        }

        this.fadeIn = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_up);
        this.fadeAnimation4 = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_down);

        // setImageAlpha takes 0 to 255, which is why the bar's maximum is 255.
        this.seekBarSaturation.setMax(255);
        this.seekBarSaturation.setProgress(100);
        this.seekBarSaturation.setOnSeekBarChangeListener(this);

        this.btn_recent.setSelected(false);
        this.btn_recent.setPressed(false);
        this.btn_opacity.setSelected(false);
        this.btn_opacity.setPressed(false);
        this.btn_hex.setSelected(false);
        this.btn_hex.setPressed(false);
        this.btn_palate.setSelected(false);
        this.btn_palate.setPressed(false);
        this.btn_standard.setSelected(true);
        this.btn_standard.setPressed(false);
        this.btn_standard.setActivated(true);
        this.btn_standard.setTextColor(Color.GRAY);
        this.btn_opacity.setTextColor(Color.BLACK);
        this.btn_hex.setTextColor(Color.GRAY);
        this.btn_recent.setTextColor(Color.GRAY);
        this.btn_pattern.setTextColor(Color.GRAY);
        this.btn_palate.setTextColor(Color.GRAY);

        // The recent colors list backs the horizontal color adapter; resetColorPicker refills it
        // from getPaletteColors.
        this.recentColors = getPaletteColors();
        //initializing colorAdapter instance
        this.colorAdapter = new BaseActivity.ColorAdapter(this.recentColors, this.getApplication(),
                new ColorSelectListener() {
                    @Override
                    public void onColorSelected(int selectedColor, String colorName, int colorId) {
                        MockupBaseActivity.this.selectedColor = selectedColor;
                        MockupBaseActivity.this.setSelectedColor(selectedColor);
                        switch (MockupBaseActivity.this.activeTabMode) {
                            case -4:
                                MockupBaseActivity.this.setTextShadowColor2(MockupBaseActivity.this.selectedColor);
                                break;
                            case -3:
                                MockupBaseActivity.this.setBgColor3(MockupBaseActivity.this.selectedColor);
                                break;
                            case -2:
                                MockupBaseActivity.this.setTextColor3(MockupBaseActivity.this.selectedColor);
                                break;
                            case -1:
                                if (MockupBaseActivity.this.selectedLayer != null) {
                                    View v = MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.selectedLayer.viewId + 100);
                                    if (v != null) {
                                        v.setVisibility(View.INVISIBLE);
                                    }
                                }
                                MockupBaseActivity.this.designInfo.name = String.valueOf(MockupBaseActivity.this.selectedColor);
                                MockupBaseActivity.this.lyMainBackground.setBackgroundColor(MockupBaseActivity.this.selectedColor);
                                MockupBaseActivity.this.backgroundChanged = true;
                                break;
                            default:
                                MockupBaseActivity.this.layerNames.remove(MockupBaseActivity.this.activeTabMode);
                                MockupBaseActivity.this.colorById.put(MockupBaseActivity.this.activeTabMode, MockupBaseActivity.this.selectedColor);
                                int imIndex = MockupBaseActivity.this.activeTabMode;
                                BitmapLoader bitmapLoader = BitmapLoader.getInstance();
                                MockupBaseActivity.this.backgroundBitmap = bitmapLoader.getBitmap(MockupBaseActivity.this.allItemNames.get(MockupBaseActivity.this.activeTabMode));
                                if (MockupBaseActivity.this.backgroundBitmap != null) {
                                    Bitmap bitmap = MockupBaseActivity.this.createSolidBitmap(MockupBaseActivity.this.backgroundBitmap.getWidth(), MockupBaseActivity.this.backgroundBitmap.getHeight(), MockupBaseActivity.this.selectedColor);
                                    MockupBaseActivity.this.backgroundBitmap = MockupBaseActivity.this.applyMask(bitmap, MockupBaseActivity.this.backgroundBitmap, MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100).getMatrix(), MockupBaseActivity.this.activeTabMode + 100);
                                }
                                if (MockupBaseActivity.this.rel_image_holder != null && MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100) != null) {
                                    ((ImageView) MockupBaseActivity.this.rel_image_holder.findViewById(MockupBaseActivity.this.activeTabMode + 100)).setImageBitmap(MockupBaseActivity.this.backgroundBitmap);
                                }
                                MockupBaseActivity.this.colorChanged = true;
                                break;
                        }
                    }
                });
        final LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(MockupBaseActivity.this, LinearLayoutManager.HORIZONTAL, false);
        this.horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        this.horizontal_recycler_view.setAdapter(colorAdapter);
        // A layer list fragment for the scene is attached at start, ready for the toggle button.
        this.layerLabeler = new LayerListFragment();
        this.layerLabeler.setup(this.lay_scene_holder, this.lay_container, this.btn_layControls, null);
        this.showFragment(this.layerLabeler);
    }


    //saving data in collections

    public ArrayList<String> posterStickerPaths;

    /**
     * Identifiers of scene stickers, dropped when a scene sticker is removed.
     */
    public ArrayList<String> sceneStickerPaths;
    /**
     * Poster holder used when the 333 result re-adds poster images.
     */
    public RelativeLayout stickerHolder;
    public BitmapLoader bitmapManager;

    public void onViewBackPressed(View view) {
        onBackPressed();
    }


    /**
     * Recycles every cached masked bitmap and empties the cache, then asks the runtime to finalize
     * and collect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Iterator<Map.Entry<Integer, Bitmap>> iterator = bitmapCache.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().recycle();
            iterator.remove();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Saves the design as a new record. dialogType and position reach SaveMockupTask as its height
     * and width, the size the render is scaled to.
     */
    public void openMockupList(final int dialogType, int position, final FillParams params) {
        isNewMockup = true;
        new SaveMockupTask("MOCKUPS", dialogType, position, params).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Fills a new width by height bitmap by repeating the tile in both directions; a 50 by 50 tile
     * fills 400 by 600 with 8 by 12 copies. The tile is recycled, so callers must not use it
     * afterwards.
     */
    public final Bitmap createTiledBitmap(int width, int height, Bitmap bitmap) {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false; // make sure no scaling is applied
        Bitmap bmpOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpOut);
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, width, height, mPaint);
        bitmap.recycle();
        return bmpOut;
    }


    /**
     * Text box touch callbacks: a release shows the text controls, a press selects the box, and a
     * move hides the controls while dragging.
     */
    @Override
    public void onTouchUp(View selectedView) {
        showTextEditor(selectedView);
    }

    @Override
    public void onTouchDown(View selectedView) {
        selectView(selectedView, "hideboder");
    }

    @Override
    public void onTouchMove(View selectedView) {
        moveSelectedText(selectedView);
    }

    @Override
    public void onScaleUp(View selectedView) {
        showTextEditor(selectedView);
    }

    @Override
    public void onScaleDown(View selectedView) {
        selectView(selectedView, "viewboder");
    }

    @Override
    public void onScaleMove(View selectedView) {
        moveSelectedText(selectedView);
    }


    @Override
    public void onRotateUp(View selectedView) {
        showTextEditor(selectedView);
    }

    @Override
    public void onRotateDown(View selectedView) {
        selectView(selectedView, "viewboder");
    }

    @Override
    public void onRotateMove(View selectedView) {
        moveSelectedText(selectedView);
    }

    /**
     * While a text box is dragged it becomes the selection and the text controls are hidden.
     */
    public final void moveSelectedText(View selectedView) {
        if (selectedView instanceof AutofitTextRel) {

            this.selectedView = selectedView;
            lay_TextMain.setVisibility(View.GONE);
        }
    }

    /**
     * Selects a touched text box. It closes the sticker bar and the color panel, clears the other
     * boxes' borders, borders this one, and loads its style into the activity fields and the
     * control bars.
     */
    public final void selectView(View selectedView, String value) {
        this.hostView = selectedView;
        value.equals("hideboder");

        if (poster_option_btn.getVisibility() == View.VISIBLE) {
            poster_option_btn.setVisibility(View.GONE);
            selected_sticker.setVisibility(View.GONE);
            sticker_inner_opt.setVisibility(View.GONE);
            stickerActionbtnHolder.setVisibility(View.GONE);
            hide_sticker_option.setVisibility(View.GONE);
            // The sticker bar is closed only if it was open; scene stickers then return to
            // highlighted, not in edit.
            if (sceneStickers != null && sceneStickers.size() > 0) {
                for (StickerView hostView : sceneStickers) {
                    hostView.setInEdit(false);
                    hostView.setInHighLight(true);
                }
            }

        }
        if (printing_color_pic.getVisibility() == View.VISIBLE) {
            printing_color_pic.setVisibility(View.GONE);
            highlightColorSwatch(-1);
        }


        if (selectedView instanceof AutofitTextRel) {

            if (textViews != null && textViews.size() > 0) {
                for (AutofitTextRel hostView : textViews) {
                    hostView.setBorderVisibility(false);
                    hostView.setHighLighterVisibility(true);
                }
            }

            this.selectedView = selectedView;
            ((AutofitTextRel) selectedView).setBorderVisibility(true);
            lay_TextMain.setVisibility(View.GONE);
            textColor = ((AutofitTextRel) selectedView).getTextColor();
            fontName = ((AutofitTextRel) selectedView).getFontName();
            textColor = ((AutofitTextRel) selectedView).getTextColor();
            shadowColor = ((AutofitTextRel) selectedView).getTextShadowColor();
            shadowProgress = ((AutofitTextRel) selectedView).getTextShadowProg();
            textAlpha = ((AutofitTextRel) selectedView).getTextAlpha();
            bgDrawable = ((AutofitTextRel) selectedView).getBgDrawable();
            bgAlpha = ((AutofitTextRel) selectedView).getBgAlpha();
            rotation = ((AutofitTextRel) selectedView).getRotation();
            bgColor = ((AutofitTextRel) selectedView).getBgColor();
            String[] fontValueArray = getResources().getStringArray(com.valteno.universalmarketingmockup.R.array.fonts_array);

            styleHelper.selectedPosition = 0;
            styleHelper.notifyDataSetChanged();
            // The font list marks the position of the box's font; a font not in the English list
            // leaves position 0.
            for (int i = 0; i < fontValueArray.length; i++) {
                if (fontValueArray[i].equals(fontName)) {
                    styleHelper.selectedPosition = i;
                    styleHelper.notifyDataSetChanged();
                }
            }

            // A background drawable like "btxt12" selects position 12; "0", or a zero alpha,
            // selects 500.
            colorSet.setSelectedPosition(!bgDrawable.equals("0") && bgAlpha != 0 ? Integer.parseInt(bgDrawable.replace("btxt", "")) : 500);
            seekBar2.setProgress(textAlpha);
            seekBar_shadow.setProgress(shadowProgress);
            seekBar3.setProgress(bgAlpha);
        }
    }

    /**
     * Removes a sticker from its flat list, identifier list, layer map and holder view, chosen by
     * object type, and hides the layer toggle when the group is left empty. The sticker controls
     * close afterwards.
     */
    public final void removeSticker(StickerView selectedView) {
        // object type 3: scene sticker, 2: poster sticker, otherwise background sticker
        if (selectedView != null && selectedView.getObjectType() == 3) {

            sceneStickers.remove(selectedView);
            sceneStickerPaths.remove(selectedView.identifier);


            if (sceneStickerMap != null && sceneStickerMap.size() > 0 && sceneStickerMap.get(selectedView.extraFlag) != null)
                sceneStickerMap.get(selectedView.extraFlag).remove(selectedView);
            lay_scene_holder.removeView(selectedView);


            if (sceneStickers.size() == 0)
                btn_layControls.setVisibility(View.GONE);


        } else if (selectedView != null && selectedView.getObjectType() == 2) {
            posterStickers.remove(selectedView);
            posterStickerPaths.remove(selectedView.identifier);

            if (posterStickerMap != null && posterStickerMap.size() > 0 && posterStickerMap.get(selectedView.extraFlag) != null)
                posterStickerMap.get(selectedView.extraFlag).remove(selectedView);

            // When the poster layer has no stickers left, its button returns to the add-poster
            // icon.
            if (posterStickerMap != null && posterStickerMap.get(selectedView.extraFlag).size() == 0) {
                ((ImageView) findViewById(selectedView.extraFlag)).setImageDrawable(ContextColors.getDrawable(this, com.valteno.universalmarketingmockup.R.drawable.ic_add_poster));
                findViewById(selectedView.extraFlag).bringToFront();
            }
            if (posterStickers.size() == 0)
                btn_layControls.setVisibility(View.GONE);


            // The poster holder is found by layer id plus 300.
            RelativeLayout holder = (RelativeLayout) findViewById(selectedView.extraFlag + 300);
            holder.removeView(selectedView);
            holder.invalidate();
        } else {

            backgroundStickers.remove(selectedView);
            backgroundStickerPaths.remove(selectedView.identifier);


            if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 && backgroundStickerMap.get(selectedView.extraFlag) != null)
                backgroundStickerMap.get(selectedView.extraFlag).remove(selectedView);

            lyMainBackground.removeView(selectedView);
            if (backgroundStickers.size() == 0)
                btn_layControls.setVisibility(View.GONE);

        }

        poster_option_btn.setVisibility(View.GONE);
        selected_sticker.setVisibility(View.GONE);
        sticker_inner_opt.setVisibility(View.GONE);
        stickerActionbtnHolder.setVisibility(View.GONE);
        hide_sticker_option.setVisibility(View.GONE);

    }


    /**
     * Opens the right editor for a sticker, once read permission is granted. Scene and background
     * stickers go to the image editor with their bitmap in AppController and their model in
     * selectedSticker, and their view is removed now; the 1501 result re-adds them. Poster
     * stickers reopen the poster editor for their layer.
     */
    public final void openStickerEditor(StickerView v) {
        if (AppUtils.checkReadStoragePermission(MockupBaseActivity.this)) {

            switch (activeStickerIndex) {

                case com.valteno.universalmarketingmockup.R.id.lyactionscene:
                    AppController.getInstance().bitmap = v.getBitmap();
                    ImageEditor_Activity.startEditor(MockupBaseActivity.this, "", "Sticker", orientation, 0, "0", 1501);
                    selectedSticker = StickerModelFactory.createPropertyModel(v);
                    lay_scene_holder.removeView(v);


                    break;

                case com.valteno.universalmarketingmockup.R.id.lyactionbackground:

                    AppController.getInstance().bitmap = v.getBitmap();
                    ImageEditor_Activity.startEditor(MockupBaseActivity.this, "", "BG", orientation, 0, "0", 1501);
                    selectedSticker = StickerModelFactory.createPropertyModel(v);
                    lyMainBackground.removeView(v);

                    break;

                case R.id.lyactionposterdesign:
                    // The sticker's layer becomes activeTabMode, so the 333 result returns to it.
                    openPosterEditor(activeTabMode = v.extraFlag);
                    break;

            }

        }

    }

    /**
     * Shows the sticker bar when the group named by the parameter has stickers, and hides it
     * otherwise. The parameter shadows the field and holds an object type.
     */
    public final void updateStickerOptions(int activeTabMode) {
        // 2: poster, 3: scene, 4: background
        switch (activeTabMode) {
            case 2:
                if (posterStickers != null && posterStickers.size() > 0) {

                    poster_option_btn.setVisibility(View.VISIBLE);
                    selected_sticker.setVisibility(View.VISIBLE);
                    sticker_inner_opt.setVisibility(View.VISIBLE);
                    stickerActionbtnHolder.setVisibility(View.VISIBLE);
                    hide_sticker_option.setVisibility(View.VISIBLE);
                    hide_sticker_option.setBackgroundResource(com.valteno.universalmarketingmockup.R.drawable.sticler_opt_down);
                } else {
                    poster_option_btn.setVisibility(View.GONE);
                    selected_sticker.setVisibility(View.GONE);
                    sticker_inner_opt.setVisibility(View.GONE);
                    stickerActionbtnHolder.setVisibility(View.GONE);
                    hide_sticker_option.setVisibility(View.GONE);
                }

                break;
            case 3:
                if (sceneStickers != null && sceneStickers.size() > 0) {

                    poster_option_btn.setVisibility(View.VISIBLE);
                    selected_sticker.setVisibility(View.VISIBLE);
                    sticker_inner_opt.setVisibility(View.VISIBLE);
                    stickerActionbtnHolder.setVisibility(View.VISIBLE);
                    hide_sticker_option.setVisibility(View.VISIBLE);
                    hide_sticker_option.setBackgroundResource(com.valteno.universalmarketingmockup.R.drawable.sticler_opt_down);
                } else {
                    poster_option_btn.setVisibility(View.GONE);
                    selected_sticker.setVisibility(View.GONE);
                    sticker_inner_opt.setVisibility(View.GONE);
                    stickerActionbtnHolder.setVisibility(View.GONE);
                    hide_sticker_option.setVisibility(View.GONE);
                }

                break;
            case 4:
                if (backgroundStickers != null && backgroundStickers.size() > 0) {

                    poster_option_btn.setVisibility(View.VISIBLE);
                    selected_sticker.setVisibility(View.VISIBLE);
                    sticker_inner_opt.setVisibility(View.VISIBLE);
                    stickerActionbtnHolder.setVisibility(View.VISIBLE);
                    hide_sticker_option.setVisibility(View.VISIBLE);
                    hide_sticker_option.setBackgroundResource(com.valteno.universalmarketingmockup.R.drawable.sticler_opt_down);
                } else {
                    poster_option_btn.setVisibility(View.GONE);
                    selected_sticker.setVisibility(View.GONE);
                    sticker_inner_opt.setVisibility(View.GONE);
                    stickerActionbtnHolder.setVisibility(View.GONE);
                    hide_sticker_option.setVisibility(View.GONE);
                }

                break;
        }


    }

    /**
     * Offers the top and bottom controls for a sticker only when its layer holds more than one
     * sticker; otherwise a toast says so. The sticker becomes the selection either way.
     */
    public final void selectStickerForLayering(StickerView v) {
        if (v != null && v.getObjectType() == 3) {


            this.selectedView = v;
            if (sceneStickerMap != null && sceneStickerMap.get(v.extraFlag) != null && sceneStickerMap.get(v.extraFlag).size() > 1) {
                lyActionsTopBottom.setVisibility(View.VISIBLE);
                setOptionHolderVisible(false);

            } else {
                Toast.makeText(MockupBaseActivity.this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }


        } else if (v != null && v.getObjectType() == 2) {

            this.selectedView = v;
            if (posterStickerMap != null && posterStickerMap.get(v.extraFlag) != null && posterStickerMap.get(v.extraFlag).size() > 1) {
                lyActionsTopBottom.setVisibility(View.VISIBLE);
                setOptionHolderVisible(false);

            } else {
                Toast.makeText(MockupBaseActivity.this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }


        } else {
            this.selectedView = v;

            // The background branch takes v without a null check and keeps the option holder
            // visible.
            if (backgroundStickerMap != null && backgroundStickerMap.get(v.extraFlag) != null && backgroundStickerMap.get(v.extraFlag).size() > 1) {
                lyActionsTopBottom.setVisibility(View.VISIBLE);

            } else {
                Toast.makeText(MockupBaseActivity.this, getString(R.string.view_have_only), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Shows or hides the option bar of the open panel; panels other than scene and background have
     * no bar.
     */
    public final void setOptionHolderVisible(boolean value) {
        switch (activeStickerIndex) {
            case R.id.lyactionscene:
                if (value)
                    lysceneoptionholder.setVisibility(View.VISIBLE);
                else
                    lysceneoptionholder.setVisibility(View.GONE);

                break;
            case R.id.lyactionbackground:
                if (value)
                    lybackgroundoptholder.setVisibility(View.VISIBLE);
                else
                    lybackgroundoptholder.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Puts the color panel back on the standard tab. It shows the wheel and recent colors, returns
     * a layer target to lastId, shows the unhidden color buttons and reloads the recent colors.
     */
    public final void resetColorPicker() {
        lay_color_palate.setVisibility(View.GONE);
        edit_hex_holder.setVisibility(View.GONE);
        lay_col_pat_holder.setVisibility(View.GONE);
        colorPicker_holder.setVisibility(View.VISIBLE);
        model_opacity_holder.setVisibility(View.GONE);
        horizontal_recycler_view.setVisibility(View.VISIBLE);
        valueView_1.setVisibility(View.VISIBLE);

        picker.setRecentColor(selectedColor);
        if (activeTabMode != -1 && activeTabMode != -2 && activeTabMode != -3 && activeTabMode != -4) {
            activeTabMode = lastId; //restore the last selected view
            highlightColorSwatch(activeTabMode);
            for (int i = 0; i < colorMap.size(); i++) {
                if (hiddenOptionIds != null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains(optionViews[i].getId()))
                    optionViews[i].setVisibility(View.GONE);
                else
                    optionViews[i].setVisibility(View.VISIBLE);
            }
        }
        btn_standard.setSelected(true);
        btn_standard.setPressed(true);
        btn_opacity.setSelected(false);
        btn_opacity.setPressed(false);
        btn_hex.setSelected(false);
        btn_hex.setPressed(false);
        btn_recent.setSelected(false);
        btn_recent.setPressed(false);
        btn_pattern.setSelected(false);
        btn_pattern.setPressed(false);
        btn_palate.setSelected(false);
        btn_palate.setPressed(false);
        btn_standard.setTextColor(Color.BLACK);
        btn_opacity.setTextColor(Color.GRAY);
        btn_hex.setTextColor(Color.GRAY);
        btn_recent.setTextColor(Color.GRAY);
        btn_pattern.setTextColor(Color.GRAY);
        btn_palate.setTextColor(Color.GRAY);



        recentColors.clear();
        recentColors.addAll(getPaletteColors());
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Text color modes offer recent, standard, palette and hex, but not pattern or opacity.
     */
    public final void showBasicColorButtons() {
        btn_recent.setVisibility(View.VISIBLE);
        btn_standard.setVisibility(View.VISIBLE);
        btn_palate.setVisibility(View.VISIBLE);
        btn_hex.setVisibility(View.VISIBLE);
        btn_opacity.setVisibility(View.GONE);
        btn_pattern.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_design_view;
    }

    /**
     * Applies seekbar moves. Text bars act only on a text box with a visible border; opacity acts
     * on a selected sticker; the rotation bars turn the selection; the saturation bar sets the
     * alpha of lastTouchedView.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        switch (seekBar.getId()) {

            case com.valteno.universalmarketingmockup.R.id.seekBar2: //text opacity
                selectedPosition = progress;
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setTextAlpha(progress);
                    }
                }
                break;

            case com.valteno.universalmarketingmockup.R.id.seekBar_shadow: //text shadow
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setTextShadowProg(progress);
                        shadowProgress = progress;
                    }
                }
                break;

            case com.valteno.universalmarketingmockup.R.id.seekBar3: //text background opacity
                if (selectedView != null && selectedView instanceof AutofitTextRel) {
                    if (((AutofitTextRel) selectedView).getBorderVisibility()) {
                        ((AutofitTextRel) selectedView).setBgAlpha(progress);
                        bgAlpha = progress;
                    }
                }
                break;

            case com.valteno.universalmarketingmockup.R.id.opacity_seekbar: //image opacity
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).setCustomAlpha(progress);
                }
                break;

            case com.valteno.universalmarketingmockup.R.id.rotation_seekbar://Image rotation
            case com.valteno.universalmarketingmockup.R.id.txt_rotation_seekbar://Text rotation
                // The direction comes from comparison with the last progress, but the sticker step
                // uses the whole progress over 5: moving 45 to 50 applies 10.0, and back to 45
                // applies -9.0. Text turns a fixed 5 degrees either way.
                float deg = (float) progress / 5;
                if (progress > lastRotationProgress) {

                    //rotate right
                    if (selectedView != null && selectedView instanceof StickerView) {
                        ((StickerView) selectedView).applyStep(1, deg);

                    } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) selectedView).setAutoReTxtRotation(selectedView, selectedView.getRotation() + 5f);
                    }

                } else {

                    //rotate left
                    if (selectedView != null && selectedView instanceof StickerView) {
                        ((StickerView) selectedView).applyStep(1, -deg);
                    } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                        ((AutofitTextRel) selectedView).setAutoReTxtRotation(selectedView, selectedView.getRotation() - 5f);
                    }
                }

                // Stored for the next comparison, including the start of a new drag.
                lastRotationProgress = progress;
                break;

            case R.id.seekbar_saturation: //image alpha of the last touched view


                if (lastTouchedView != null) {

                    // The layer id is the image view id minus 100, so view 305 is recorded under
                    // 205.
                    colorByStickerA.put(lastTouchedView.getId() - 100, progress);
                    lastTouchedView.setImageAlpha(progress);
                }
                break;


        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Rotate listener that only logs and reports the event as unhandled.
     */
    public class StickerRotateListener extends RotateGestureDetector.RotateGestureListener {


        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");

            return false;
        }
    }

    /**
     * Font dialog callback that applies fontfile_name, the third string, to the selected text.
     */
    public class FontSelectionHandler implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface typeface, String _str_font_size, String fontfile_name, String _fontname) {
            setTextFont3(fontfile_name);
            if (fontDialog != null)
                fontDialog.dismiss();
        }
    }
    public int currentColor = -65536;
    public boolean firstRun = true;
    public int selectedButtonId = R.id.btn_standard;

    /**
     * Loads a product's layers. doInBackground sorts each attribute into the layer maps and
     * downloads missing assets into BitmapLoader; onPostExecute checks that every layer loaded and
     * then builds the image views, option buttons, poster holders and touch handler. Progress text
     * is shown in editorView.
     */
    public class ProductListTask extends BackgroundTask {
        public int productCount;

        public final Activity hostActivity;
        public final LinkedHashMap<String, Attribute> productMap;
        /** The screen the task works for, read by DesignRestorer and RationaleDialogListener. */
        public final MockupBaseActivity host = MockupBaseActivity.this;

        /** Downloads the picture at url; null when it cannot be had. */
        public Bitmap fetchBitmap(String url) {
            try {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(url).openConnection();
                try {
                    return android.graphics.BitmapFactory.decodeStream(new BufferedInputStream(connection.getInputStream()));
                } finally {
                    // The connection is released in the finally block, even when decoding throws.
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.e("MockupBaseActivity", "fetchBitmap " + url, e);
                return null;
            }
        }

        /**
         * productCount starts as the number of attributes, or stays 0 for a missing or empty map.
         */
        public ProductListTask(Activity activity, LinkedHashMap<String, Attribute> attributes) {
            this.hostActivity = activity;
            this.productMap = attributes;
            if (this.productMap != null && this.productMap.size() > 0) {
                productCount = this.productMap.size();
            }
        }

        @Override
        public Object doInBackground(Object[] args) {

            String[] strings = (String[]) args;
            productCount = productMap.size();

            // Fresh maps on each run, so a reload never mixes layers of two products.
            colorMap = new LinkedHashMap<>();
            colorMapB = new LinkedHashMap<>();
            colorMapC = new LinkedHashMap<>();
            captionItemNames = new LinkedHashMap<>();
            allItemNames = new LinkedHashMap<>();
            colorLabels = new LinkedHashMap<>();
            elementsByName = new LinkedHashMap<>();
            dataItems = new ArrayList<>();
            for (Map.Entry<String, Attribute> entry : productMap.entrySet()) {

                Attribute layerItem = entry.getValue();
                // The layer id is group times 100 plus item: group 2, item 5 gives 205, whose
                // image view is 305 and whose button or holder is 505.
                layerItem.viewId = (layerItem.groupIndex*100)+layerItem.itemIndex;
                if(layerItem.listFlag==1){
                    dataItems.add(layerItem);
                }
                // The primary layer is the one hidden when the background changes.
                if(layerItem.primaryFlag==1){
                    selectedLayer = layerItem;
                }
                // Download the asset unless it is already cached
                String assetFile = layerItem.imageName;
                Bitmap assetBitmap = BitmapLoader.getInstance().getBitmap(assetFile);
                if (assetBitmap == null) {
                    int layerType = layerItem.layerType;
                    // The condition holds for every layer type except 1.
                    if (layerType == 0 || layerType != 1) {
                        assetBitmap = fetchBitmap("http://www.mockup-assets.example/mockup/" + AppConfig.getInstance().getBASE_URL_PRODUCTLIST_IMAGES() + assetFile);
                        if (assetBitmap != null) {
                            BitmapLoader.getInstance().put(layerItem.imageName, assetBitmap);
                        } else {
                            // The first failed download ends the loop, so later layers are never
                            // mapped; allItemNames then falls short of productCount and the retry
                            // dialog appears.
                            break;
                        }
                    } else {
                        // Skin layers (type 1): only the first one is downloaded, and only while
                        // no skin has been picked.
                        if (elementsByName.size() == 0 && currentBackgroundPath == null) {
                            assetBitmap = fetchBitmap("http://www.mockup-assets.example/mockup/" + AppConfig.getInstance().getBASE_URL_PRODUCTLIST_IMAGES() + assetFile);
                            if (assetBitmap != null) {
                                BitmapLoader.getInstance().put(layerItem.imageName, assetBitmap);
                            } else {
                                break;
                            }
                        }
                    }
                }
                if (layerItem.fixedFlag==1){
                    hasFixedItems=true;
                }
                // A layer goes to exactly one map, checked in this order: color coordinates,
                // alternate color, caption, then the plain or skin branch.
                if (layerItem.colorImageCoordinates != null && !layerItem.colorImageCoordinates.equals("")) {
                    colorMap.put(layerItem.viewId, assetFile);
                    allItemNames.put(layerItem.viewId, assetFile);
                    colorLabels.put(layerItem.viewId, assetFile);
                } else if (layerItem.altColorValue != null && !layerItem.altColorValue.equals("")) {
                    colorMapB.put(layerItem.viewId, assetFile);
                    allItemNames.put(layerItem.viewId, assetFile);
                } else if (layerItem.captionValue != null && !layerItem.captionValue.equals("")) {
                    captionItemNames.put(layerItem.viewId, assetFile);
                    allItemNames.put(layerItem.viewId, assetFile);
                } else {
                    int layerType = layerItem.layerType;
                    if (layerType == 0 || layerType != 1) {
                        // nextInt(1001) gives 0 to 1000, so plain layers get ids from 1000 to
                        // 2000.
                        layerItem.viewId = (new Random().nextInt(1001) + 1000);
                        colorMapC.put(layerItem.viewId, assetFile);
                        allItemNames.put(layerItem.viewId, assetFile);
                        colorLabels.put(layerItem.viewId, assetFile);
                    } else {
                        if (elementsByName.size() == 0 && currentBackgroundPath == null) {
                            layerItem.viewId = (new Random().nextInt(1001) + 1000);
                            currentItemId = layerItem.viewId;
                            allItemNames.put(layerItem.viewId, assetFile);
                            colorLabels.put(layerItem.viewId, assetFile);
                        }
                        // Every skin layer is listed by image name, but only the first gets an id
                        // and an image view.
                        elementsByName.put(assetFile, layerItem);
                    }
                }
            }


            // The combined map becomes the result that onPostExecute receives.
            return allItemNames;
        }
        @Override
        public void onPreExecute() {
            // The progress dialog shows only while the host activity is alive.
            if (this.hostActivity != null && !this.hostActivity.isFinishing()) {
                editorView = MockupOptionsDialog.newInstance(1, null, null, null, null);
                editorView.show(getSupportFragmentManager(), "dialog");
            }
        }

        @Override
        public void onPostExecute(Object items) {
            LinkedHashMap<Integer, String> allItems = (LinkedHashMap<Integer, String>) items;
            LinkedHashMap<Integer, String> savedItems = allItems;
            allItemNames = savedItems;
            editorView.onAdFinished();

            if (elementsByName != null && elementsByName.size() > 0) {
                // All skin layers together count as one layer: 8 attributes with 3 skins give 8 -
                // 2 = 6 expected entries, which is 5 other layers plus the first skin.
                productCount = productCount - (elementsByName.size() - 1);
            }

            // Every expected layer must be in allItemNames; any shortfall leads to the retry
            // dialog in the else branch.
            if (productCount == allItemNames.size()) {
                DesignRestorer restorer = new DesignRestorer(this);

                defaultProgress = 0;
                hiddenOptionIds = new ArrayList<>();
                posterStickers = new ArrayList<>();
                sceneStickers = new ArrayList<>();
                backgroundStickers = new ArrayList<>();
                textViews = new ArrayList<>();

                // layers that also carry an add-caption button need extra control slots
                int getTotalColorCount = 0;
                if (colorMapB != null && colorMapB.size() > 0) {
                    // Counts the poster layers that carry a fixed button position, since each
                    // needs one extra slot.
                    for (int j = 0; j < colorMapB.size(); j++) {
                        ArrayList<Integer> intKeys = new ArrayList<Integer>(colorMapB.keySet());
                        int id = intKeys.get(j);

                        Attribute colorItem = colorPickerDialog.attributes.get(colorMapB.get(id));

                        if (colorItem != null) {
                            if (colorItem.buttonX != -1 && colorItem.buttonY != -1) {
                                getTotalColorCount++;
                            }
                        }
                    }
                }


                if (dataItems != null && dataItems.size() > 0) {
                    lyImgHide.setVisibility(View.VISIBLE);
                } else {
                    lyImgHide.setVisibility(View.GONE);
                }

                // Slots for all option views: 2 color, 1 poster with a positioned button and 1
                // caption layer give 2 + 1 + 1 + 1 = 5.
                int size_controllerView = (colorMap.size() + colorMapB.size()) + (captionItemNames.size() + getTotalColorCount);
                defaultColors = new int[size_controllerView];
                alternateColors = new int[size_controllerView];
                hexValues = new int[size_controllerView];
                paletteValues = new int[size_controllerView];

                optionViews = new View[defaultColors.length];
                int buttonWidth = (int) getResources().getDimension(R.dimen.color_button_height);
                for (int i = 0; i < colorMap.size(); i++) {

                    ArrayList<Integer> intKeys = new ArrayList<Integer>(colorMap.keySet());
                    int id = intKeys.get(i);
                    Attribute colorItem = colorPickerDialog.attributes.get(colorMap.get(id));

                    // Button positions are centered on the attribute's point by taking off half
                    // the button width.
                    defaultColors[i] = Integer.parseInt(String.valueOf(colorItem.x)) - (buttonWidth / 2);
                    alternateColors[i] = Integer.parseInt(String.valueOf(colorItem.y)) - (buttonWidth / 2);
                    hexValues[i] = 720;
                    paletteValues[i] = 1200;

                    optionViews[i] = new View(MockupBaseActivity.this);
                    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
                    // Color buttons start in their normal state and call onClick, which opens the
                    // panel for id minus 300.
                    optionViews[i].setBackgroundResource(R.drawable.ic_color_changer);
                    optionViews[i].setOnClickListener(MockupBaseActivity.this);
                    optionViews[i].setId(id + 300);
                    lin_btn_holder.addView(optionViews[i], buttonLayoutParams);
                }


                // Every labelled layer gets a full-size image view with id layer id plus 100.
                if (colorLabels != null && colorLabels.size() > 0) {
                    for (int i = 0; i < colorLabels.size(); i++) {
                        ArrayList<Integer> intKeys = new ArrayList<Integer>(colorLabels.keySet());
                        int id = intKeys.get(i);
                        backgroundBitmap = BitmapLoader.getInstance().getBitmap(colorLabels.get(id));
                        if (backgroundBitmap != null) {
                            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                            imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            lastTouchedView = new ImageView(MockupBaseActivity.this);
                            lastTouchedView.setId(id + 100);
                            lastTouchedView.setAdjustViewBounds(true);
                            lastTouchedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            lastTouchedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            rel_image_holder.addView(lastTouchedView);
                            ImageView lastTouchedView = (ImageView) rel_image_holder.findViewById(id + 100);
                            lastTouchedView.setImageBitmap(backgroundBitmap);
                            // the first label image defines the size of the whole scene
                            if (i == 0) {
                                // The scene layers all take the size of the first image.
                                lyMainBackground.setLayoutParams(imageLayoutParams);
                                rel_image_holder.setLayoutParams(imageLayoutParams);
                                lin_btn_holder.setLayoutParams(imageLayoutParams);
                                lay_scene_holder.setLayoutParams(imageLayoutParams);
                            }
                        }
                    }
                }

                if (colorMapB != null && colorMapB.size() > 0) {
                    pendingStep = 0;
                    // One holder per poster layer, sized by the attribute's width and height.
                    layouts = new RelativeLayout[colorMapB.size()];
                    for (int i = 0; i < colorMapB.size(); i++) {

                        ArrayList<Integer> intKeys = new ArrayList<Integer>(colorMapB.keySet());
                        int id = intKeys.get(i);
                        Attribute colorItem = colorPickerDialog.attributes.get(colorMapB.get(id));

                        optionViews[colorMap.size() + i] = new ShapeOfView(MockupBaseActivity.this);

                        // Only a ShapeOfView that is a RelativeLayout is kept in layouts; other
                        // slots stay null.
                        if((optionViews[colorMap.size() + i]) instanceof  RelativeLayout){
                            layouts[i] = (RelativeLayout) (optionViews[colorMap.size() + i]);
                        }

                        RelativeLayout.LayoutParams layersLayoutParams = new RelativeLayout.LayoutParams(colorItem.width, colorItem.height);

                        Bitmap backBitmap = BitmapLoader.getInstance().getBitmap(colorMapB.get(id));
                        BitmapDrawable imageResource = new BitmapDrawable(getResources(), backBitmap);

                        ((ShapeOfView) optionViews[colorMap.size() + i]).setDrawable(imageResource);

                        // The holder id is layer id plus 300, which addSticker, removeSticker and
                        // StickerPlacer callers rely on.
                        optionViews[colorMap.size() + i].setId(colorItem.viewId + 300);
                        rel_image_holder.addView(optionViews[colorMap.size() + i], layersLayoutParams);

                        int buttonIndex = colorItem.viewId;

                        ImageView addCaptionButton = new ImageView(MockupBaseActivity.this);
                        int addCaptionIconWidth = (int) getResources().getDimension(R.dimen.color_button_height);
                        RelativeLayout.LayoutParams addCaptionButtonParams = new RelativeLayout.LayoutParams(addCaptionIconWidth, addCaptionIconWidth);

                        // without an explicit position the button sits at the bottom center
                        if (colorItem.buttonX == -1 && colorItem.buttonY == -1) {
                            addCaptionButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            addCaptionButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            addCaptionButtonParams.bottomMargin = AppUtils.dpToPx(20);
                        }

                        addCaptionButton.setLayoutParams(addCaptionButtonParams);
                        // The button id is the layer id itself, matching
                        // findViewById(activeTabMode) in addPosterSticker.
                        addCaptionButton.setId(buttonIndex);
                        colorIds.add(buttonIndex);
                        addCaptionButton.setVisibility(View.GONE);

                        addCaptionButton.bringToFront();
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_poster);
                        addCaptionButton.setImageBitmap(bitmap);
                        // Each button knows its layer through buttonIndex.
                        addCaptionButton.setOnClickListener(new AddCaptionClickListener(MockupBaseActivity.this, buttonIndex));

                        rel_image_holder.addView(addCaptionButton);

                        // positioned buttons take the next free slot after the fixed controls
                        if (colorItem.buttonX != -1 && colorItem.buttonY != -1) {

                            // The first positioned button goes to slot 2 + 1 + 1 + 0 = 4 in the
                            // five-slot example, and pendingStep moves the next one along.
                            if (optionViews.length > (colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep)) {
                                optionViews[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = addCaptionButton;
                                defaultColors[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = colorItem.buttonX - (addCaptionIconWidth/2);
                                alternateColors[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = colorItem.buttonY - (addCaptionIconWidth/2);
                                hexValues[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = colorItem.height;
                                paletteValues[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = colorItem.width;
                                pendingStep++;
                            }

                        }

                        // The holder's own slot records its position and fixed size values.
                        defaultColors[colorMap.size() + i] = colorItem.x;
                        alternateColors[colorMap.size() + i] = colorItem.y;
                        hexValues[colorMap.size() + i] = 720;
                        paletteValues[colorMap.size() + i] = 1200;
                    }

                }

                // Caption layers get a 30 dp opacity button and, when the asset exists, a
                // full-size image view with id plus 100.
                for (int i = 0; i < captionItemNames.size(); i++) {
                    ArrayList<Integer> intKeys = new ArrayList<Integer>(captionItemNames.keySet());
                    int id = intKeys.get(i);

                    optionViews[colorMap.size() + colorMapB.size() + i] = new Button(MockupBaseActivity.this);
                    RelativeLayout.LayoutParams layersLayoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(30), AppUtils.dpToPx(30));

                    optionViews[colorMap.size() + colorMapB.size() + i].setBackgroundResource(R.drawable.ic_opacity_selected);
                    optionViews[colorMap.size() + colorMapB.size() + i].setOnClickListener(MockupBaseActivity.this);
                    optionViews[colorMap.size() + colorMapB.size() + i].setId(id + 300);
                    lin_btn_holder.addView(optionViews[colorMap.size() + colorMapB.size() + i], layersLayoutParams);

                    backgroundBitmap = BitmapLoader.getInstance().getBitmap(captionItemNames.get(id));
                    if (backgroundBitmap != null) {
                        lastTouchedView = new ImageView(MockupBaseActivity.this);
                        lastTouchedView.setId(id + 100);
                        lastTouchedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        lastTouchedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        rel_image_holder.addView(lastTouchedView);
                        ImageView lastTouchedView = (ImageView) rel_image_holder.findViewById(id + 100);
                        lastTouchedView.setImageBitmap(backgroundBitmap);

                        Attribute colorItem = colorPickerDialog.attributes.get(captionItemNames.get(id));
                        defaultColors[colorMap.size() + colorMapB.size() + i] = colorItem.x;
                        alternateColors[colorMap.size() + colorMapB.size() + i] = colorItem.y;
                        hexValues[colorMap.size() + colorMapB.size() + i] = 720;
                        paletteValues[colorMap.size() + colorMapB.size() + i] = 1200;
                    }
                }

                rel_image_holder.requestLayout();
                lin_btn_holder.requestLayout();

                defaultProgress = 0;

                layerOpacities = new HashMap<>();
                attributeById = new HashMap<>();

                // The touch handler gets the layer views and their positions, sized by the last
                // bitmap loaded; its listener uses the restorer to reapply a saved design.
                if (backgroundBitmap != null) {
                    SceneTouchHandler mainScreenTouch = new SceneTouchHandler(lastTouchedView, optionViews, defaultColors.length, defaultColors, alternateColors, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                    mainScreenTouch.eventListener = new SceneLayoutListener(MockupBaseActivity.this, restorer);
                }

                // Color and caption buttons stay hidden until the color panel shows them.
                for (int i = 0; i < colorMap.size(); i++) {
                    if (optionViews.length > i) {
                        optionViews[i].setVisibility(View.GONE);
                    }
                }

                for (int i = 0; i < captionItemNames.size(); i++) {
                    if (optionViews.length > (colorMap.size() + colorMapB.size() + i)) {
                        optionViews[colorMap.size() + colorMapB.size() + i].setVisibility(View.GONE);
                    }
                }


                // The skin button appears only when the product has skin layers.
                if (elementsByName != null && elementsByName.size() > 0) {
                    lyActionSkin.setVisibility(View.VISIBLE);
                } else {
                    lyActionSkin.setVisibility(View.GONE);
                }

                // The initial fit waits for the image holder to be laid out.
                rel_image_holder.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new InitialZoomFitListener(MockupBaseActivity.this));

            } else {
                // Loading fell short, so the user may exit or retry, and cannot dismiss the
                // dialog.
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(MockupBaseActivity.this);
                builder.content(getResources().getString(R.string.something_is_wrong));
                builder.positiveText = (getResources().getString(R.string.dlg_exit));
                builder.negativeText = (getResources().getString(R.string.retry));
                builder.cancelable = false;
                builder.callback = new RationaleDialogListener(this);
                builder.build().show();
            }
        }



        /**
         * Progress updates forward the percentage and count the layers sorted so far; the skin
         * layers count as one.
         */
        @Override
        public void onProgressUpdate(Object[] progress) {
            Integer[] progressValues = (Integer[]) progress;
            editorView.updateProgress(progressValues[0]);

            int loadedAssets = 0;
            if (colorMap != null) {
                loadedAssets += colorMap.size();
            }

            if (colorMapB != null) {
                loadedAssets += colorMapB.size();
            }

            if (colorMapC != null) {
                loadedAssets += colorMapC.size();
            }

            if (captionItemNames != null) {
                loadedAssets += captionItemNames.size();
            }

            if (elementsByName != null && elementsByName.size() > 0) {
                loadedAssets += 1;
            }

            if(loadedAssets > 0){
                // The text shows the next layer number out of productCount, such as "Loading
                // Assets 4/6".
                editorView.messageText.setText("Loading Assets " + (loadedAssets + 1) + "/" + productCount);
            }else{
                editorView.messageText.setText("Loading Assets " + (loadedAssets + 1) + "/" + 1);
            }

        }
    


        // Downloads the image at the given URL, reporting the progress in percent of the content length.
        public final Bitmap loadBitmap(String url) {
            Bitmap bm = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                URL imageUrl = new URL(url);
                int sizeOfFile = imageUrl.openConnection().getContentLength();
                bis = new BufferedInputStream(imageUrl.openStream());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bos = new BufferedOutputStream(bytes);
                byte[] buffer = new byte[512];
                int bufferLength = 0;
                long total = 0;
                // The download is read in 512-byte chunks into memory before decoding.
                while ((bufferLength = bis.read(buffer)) != -1) {
                    total += bufferLength;
                    // The progress is a percentage of the declared length: after 512 of 2048
                    // bytes, 512 times 100 over 2048 gives 25.
                    publishProgress(new Integer[]{(int) ((total * 100) / sizeOfFile)});
                    bos.write(buffer, 0, bufferLength);
                }
                bos.flush();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;

                byte[] thumbnail = bytes.toByteArray();
                bm = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length, opts);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bis != null) bis.close();
                    if (bos != null) bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // null when the URL is malformed or reading fails.
            return bm;
        }
    }


    // ── Thread: restores saved sticker layout ─────────────────────────────────
    public class StickerAddThread extends Thread {

        /**
         * Restores saved stickers and text. run only posts StickerAddRunnable to the UI thread,
         * where all views are created, and doneCallback.onSuccess follows once every item is
         * added.
         */
        public Bitmap loadedBitmap;
        public final HashMap<Integer, Object> objectsById;
        public final ArrayList<StickerPropertyModel> models;
        public final ActionCallback doneCallback;
        public final boolean allowEdit;

        public StickerAddThread(HashMap<Integer, Object> objectMap, ArrayList<StickerPropertyModel> modelList, boolean editable, ActionCallback callback) {
            models = modelList;
            objectsById = objectMap;
            doneCallback = callback;
            allowEdit = editable;
        }

        /**
         * Adds one saved sticker. An emptyFlag of 1 adds nothing. An editable model with an image
         * path decodes that file and restores a poster sticker to its holder; otherwise the cached
         * bitmap for model.uri is added by object type: 2 poster, 3 scene, anything else
         * background.
         */
        public void addStickerFromModel(StickerPropertyModel model) {

            loadedBitmap = BitmapLoader.getInstance().getBitmap(model.uri);
            Log.e("MockupBaseActivity", " 1 AddStickerViewThread C01581 Move 10 val$bitmap " + loadedBitmap);

            if (model.emptyFlag == 1) {

            } else if (model.imagePath != null && !model.imagePath.equals("") && allowEdit) {

                    // The holder is found by layer id plus 300.
                    textLayout = (RelativeLayout) findViewById(model.layerId + 300);
                    previewBitmap = BitmapFactory.decodeFile(new File(model.imagePath).getAbsolutePath());

                    if (textLayout != null) {
                        if (model.objectType == 2) {
                            if (model.imagePath != null) {
                                final StickerView stickerView = restoreStickerView(MockupBaseActivity.this, textLayout, model.imageName, previewBitmap, 4f, model, true);
                            }
                        }
                    }
            } else {
                if (loadedBitmap != null) {
                    if (model.objectType == 2) {
                        textLayout = (RelativeLayout) findViewById(model.layerId + 300);
                        if (textLayout != null) {
                            final StickerView stickerView = restoreStickerView(MockupBaseActivity.this, textLayout, model.imageName, loadedBitmap, 4f, model, allowEdit);
                        }
                    } else if (model.objectType == 3) {
                        if (lay_scene_holder != null) {
                            addSticker(lay_scene_holder, model.imageName, loadedBitmap, 4f, 3, model, allowEdit);
                        }
                    } else {
                        // A background sticker hides the primary layer's image, as a new
                        // background image does.
                        if (selectedLayer !=null) {
                            View itemView = rel_image_holder.findViewById(selectedLayer.viewId+100);
                            if(itemView!=null) {
                                itemView.setVisibility(View.INVISIBLE);
                            }
                        }
                        if (lyMainBackground != null) {
                            addSticker(lyMainBackground, model.imageName, loadedBitmap, 4f, 4, model, allowEdit);

                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            runOnUiThread(new StickerAddRunnable(objectsById, models, doneCallback));
        }

        /**
         * Adds the saved items on the UI thread. With a map, keys are sorted and items added in
         * key order, so the scene stacks them by saved layer number; without one, the models are
         * added in list order.
         */
        public class StickerAddRunnable implements Runnable {

            public final ArrayList<StickerPropertyModel> models;
            public final HashMap<Integer, Object> objectsById;
            public final ActionCallback doneCallback;

            public StickerAddRunnable(HashMap<Integer, Object> objectMap, ArrayList<StickerPropertyModel> modelList, ActionCallback callback) {
                models = modelList;
                objectsById = objectMap;
                doneCallback = callback;
            }

            @Override
            public void run() {
                if (objectsById != null && objectsById.size() > 0) {
                    ArrayList<Integer> keys = new ArrayList<>(objectsById.keySet());
                    Collections.sort(keys);
                    for (int k = 0, n = keys.size(); k < n; k++) {
                        Object o = objectsById.get(keys.get(k));
                        if (o instanceof StickerTextInfo) {
                            StickerTextInfo textInfo = (StickerTextInfo) o;
                            AutofitTextRel textRel = new AutofitTextRel(MockupBaseActivity.this);
                            lay_scene_holder.addView(textRel);
                            textViews.add(textRel);
                            textRel.setTextInfo(textInfo, false);
                            textRel.setId(View.generateViewId());
                            textRel.applyScale(1f, 1f);
                            textRel.listener = MockupBaseActivity.this;
                            // Restored text starts untouchable and unbordered until the scene
                            // panel opens.
                            textRel.touchEnabled = textRel.setTouchEnabled(false);
                            textRel.setBorderVisibility(false);
                            fontName = textInfo.fontPath;
                            textColor = textInfo.color;
                            shadowColor = textInfo.paddingX;
                            shadowProgress = textInfo.paddingY;
                            textAlpha = textInfo.opacity;
                            bgDrawable = textInfo.fontId;
                            bgAlpha = textInfo.alpha;
                            rotation = textInfo.scale;
                            bgColor = textInfo.type;
                            // The style fields end up holding the last restored text's style.
                            selectedIndex = selectedIndex + 1;
                        } else if (o instanceof StickerPropertyModel) {
                            StickerPropertyModel spm = (StickerPropertyModel) o;
                            addStickerFromModel(spm);
                        }
                    }
                } else {
                    for (StickerPropertyModel model : models) {
                        addStickerFromModel(model);
                    }
                }
                // onSuccess runs after every item is added; the 333 result uses it to add new
                // poster images.
                doneCallback.onSuccess();
            }
        }

    }

    // ── Fetch background bitmap ───────────────────────────────────────────────
    public class ProductImageTask extends BackgroundTask {

        public ProductImageTask() {
        }

        @Override
        public void onPreExecute() {
            rel_skin_holder.setVisibility(View.GONE);
            relative_loder_center.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] args) {
            String[] strings = (String[]) args;

            Bitmap bitmap;

            // A cached image is reused; a download is cached only when it succeeded.
            if (BitmapLoader.getInstance().getBitmap(currentBackgroundPath) == null) {

                bitmap = assetLoader.fetchBitmap("http://www.mockup-assets.example/mockup/" + "symbiotic/images/products/" + currentBackgroundPath);

                if (bitmap != null) {
                    BitmapLoader.getInstance().put(currentBackgroundPath, bitmap);
                }
            } else {
                bitmap = BitmapLoader.getInstance().getBitmap(currentBackgroundPath);
            }

            return bitmap;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            Integer[] integers = (Integer[]) values;
        }

        @Override
        public void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            ImageView itemView = findViewById(currentItemId + 100);
            // The image view of the first skin layer is reused for every skin choice.
            itemView.setImageBitmap(bitmap);
            relative_loder_center.setVisibility(View.GONE);

        }

    }

    // ── Image loading callbacks ───────────────────────────────────────────────
    public class ImageLoadListener implements ImageLoadingListener {

        public final String imageType;

        public ImageLoadListener(String type) {
            imageType = type;
        }


        @Override
        public void onLoadingStarted(String s, View view) {
            Log.e("MockupBaseActivity", "Move 23");
        }

        @Override
        public void onLoadingComplete(String imagePath, View view, Bitmap loadedImage) {

            Float scaleFactor;
            Log.e("MockupBaseActivity", "onLoadingComplete Move 25");

            if (loadedImage != null && imageType.equals("bg") && lyMainBackground != null){

                scaleFactor =4f;
                if (selectedLayer!=null) {
                    View itemView = rel_image_holder.findViewById(selectedLayer.viewId+100);
                    if(itemView!=null) {
                        itemView.setVisibility(View.INVISIBLE);
                    }
                }
                StickerView stickerView = addStickerView(lyMainBackground, loadedImage, scaleFactor, 4);

                imageButton_done.setVisibility(View.VISIBLE);
                btn_layControls.setVisibility(View.VISIBLE);
                updateStickerOptions(4);
                lyImgHide.setVisibility(View.GONE);

            }else if (loadedImage != null && lay_scene_holder != null){

                    scaleFactor =4f;

                    StickerView stickerView = addStickerView(lay_scene_holder, loadedImage, scaleFactor, 3);

                    imageButton_done.setVisibility(View.VISIBLE);
                    btn_layControls.setVisibility(View.VISIBLE);
                    updateStickerOptions(3);
                    lyImgHide.setVisibility(View.GONE);
            }


        }

        @Override
        public void onLoadingFailed(String s, View view, LoadFailReason failReason) {
            Log.e("MockupBaseActivity", "Move 24");
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            Log.e("MockupBaseActivity", "Move 22");
        }
    }
    /**
     * Handles popup list taps. In the layer list it toggles a layer's hidden flag and its image
     * and option views; in the sticker picker it selects the tapped sticker for editing.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        public final int targetId;
        public ItemClickListener(int id) {
            targetId = id;
        }
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            anim.setDuration(10);
            view.startAnimation(anim);
            switch (targetId) {
                case R.id.lyImgHide:
                    Attribute dataItem = (Attribute) adapterView.getAdapter().getItem(i);
                    int itemViewId = dataItem.viewId;
                    // Unhiding shows the layer image (id plus 100) and removes the button id (plus
                    // 300) from hiddenOptionIds; a holder with that id is shown again only if
                    // listed.
                    if (dataItem.hidden) {
                        dataItem.hidden = false;
                        View button = rel_image_holder.findViewById(itemViewId + 100);
                        if (button != null) {
                            button.setVisibility(View.VISIBLE);
                        }
                        if (lin_btn_holder.findViewById(itemViewId + 300) != null) {
                            if(hiddenOptionIds !=null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains((itemViewId +300))
                            ) {
                                // The cast to Object makes List.remove drop the value rather than
                                // the element at that index.
                                hiddenOptionIds.remove((Object) (itemViewId + 300));
                            }
                        }
                        View layoutHolderView = rel_image_holder.findViewById((itemViewId +300));
                        if (layoutHolderView != null) {
                            if(hiddenOptionIds !=null && hiddenOptionIds.size() > 0 && hiddenOptionIds.contains((itemViewId +300))
                                    ) {
                                hiddenOptionIds.remove((Object) (itemViewId + 300));
                                layoutHolderView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Hiding makes the image, button and holder invisible and records the id
                        // so later color panels keep it hidden.
                        dataItem.hidden = true;
                        View button = rel_image_holder.findViewById(itemViewId + 100);
                        if (button != null) {
                            button.setVisibility(View.INVISIBLE);
                        }
                        View optionButton = lin_btn_holder.findViewById(itemViewId + 300);
                        if (optionButton != null) {
                            optionButton.setVisibility(View.INVISIBLE);
                            hiddenOptionIds.add((itemViewId + 300));
                        }
                        View layoutView = rel_image_holder.findViewById((itemViewId +300));
                        if (layoutView != null) {
                            layoutView.setVisibility(View.INVISIBLE);
                            hiddenOptionIds.add((itemViewId + 300));
                        }
                    }
                    if (patternAdapter != null) {
                        patternAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.selected_sticker:
                    // Every sticker loses edit and highlight before the chosen one becomes the
                    // selection in edit.
                    if (backgroundStickers != null && backgroundStickers.size() > 0) {
                        for (StickerView sv : backgroundStickers) {
                            sv.setInEdit(false);
                            sv.setInHighLight(false);
                        }
                    }
                    if (posterStickers != null && posterStickers.size() > 0) {
                        for (StickerView sv : posterStickers) {
                            sv.setInEdit(false);
                            sv.setInHighLight(false);
                        }
                    }
                    if (sceneStickers != null && sceneStickers.size() > 0) {
                        for (StickerView sv : sceneStickers) {
                            sv.setInEdit(false);
                            sv.setInHighLight(false);
                        }
                    }

                    View obj = (View) adapterView.getAdapter().getItem(i);
                    if (obj != null) {
                        if (obj instanceof StickerView) {
                            StickerView stickerView = (StickerView) obj;
                            selected_sticker.setImageBitmap(stickerView.getBitmap());
                            selectedView = stickerView;
                            stickerView.setInEdit(true);
                        }
                    }
                    ly_popup_close.setVisibility(View.GONE);
                    // The popup closes through the field that holds it.
                    popupWindow.dismiss();
                    break;
            }

        }
    }
        // ── Font selection ────────────────────────────────────────────────────────
    public class FontPickCallback implements FontSelectionListener {
        public FontPickCallback() {}

        @Override
        public void onFontSelected(Typeface typeface, String fontName, String fontFilePath, String version) {
            setTextFont3(fontFilePath);
            if (fontDialog != null) {
                fontDialog.dismiss();
            }
        }
    };;


    public static final int DEFAULT_ID = -1;

    public LayerListFragment layerlabeler;

    public class StickerPlacer {

        /**
         * Attaches the sticker to holder only once the holder's width and height equal the values
         * stored for the sticker's layer in layerOpacities and attributeById, which default to -1;
         * the listener then removes itself so the sticker is added once. The layer's button is
         * raised above it.
         */
        public StickerPlacer(final RelativeLayout holder, final StickerView sticker) {
            holder.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            int savedWidth = -1;
                            int savedHeight = -1;

                            if (sticker != null && layerOpacities != null && layerOpacities.containsKey(sticker.extraFlag)) {
                                savedWidth = layerOpacities.get(sticker.extraFlag);
                            }
                            if (sticker != null && attributeById != null && attributeById.containsKey(sticker.extraFlag)) {
                                savedHeight = attributeById.get(sticker.extraFlag);
                            }

                            if (savedWidth == holder.getWidth() && savedHeight == holder.getHeight()) {
                                holder.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.getWidth(), holder.getHeight());
                                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                sticker.setWidthHeightOfHolderLay(holder.getWidth(), holder.getHeight());
                                holder.addView(sticker, lp);
                                if (sticker != null && findViewById(sticker.extraFlag) != null)
                                    findViewById(sticker.extraFlag).bringToFront();
                            }

                        }
                    });

        }
    }

    /**
     * Receives sticker callbacks: delete removes the sticker, edit opens its editor, double tap
     * toggles the zoom, top opens the layering controls, and release makes the sticker the
     * selection.
     */
    public class StickerEventListener implements StickerView.OperationListener {

        public StickerEventListener(StickerView holdingView) {
        }

        @Override
        public void onDeleteClicked(StickerView holdingView) {

            Log.e("MockupBaseActivity", "onDeleteClick Move 18");
            // Marks the delete so the next release does not reopen the sticker bar.
            hasChanges = true;
            Log.e("MockupBaseActivity", "onDeleteClick Move 18 isDeleteClick " + "true");
            removeSticker(holdingView);
        }

        @Override
        public void onEditClicked(StickerView holdingView, int toggleVisibility) {
            Log.e("MockupBaseActivity", "onEditTextClic Move 21");
            selectedView = holdingView;

            openStickerEditor(holdingView);
        }

        @Override
        public void onDoubleTap2() {
            main_lay.toggleZoom();
        }

        @Override
        public void onTopClicked(StickerView holdingView) {

            selectStickerForLayering(holdingView);
        }

        /**
         * On release, the open group is re-highlighted, the released sticker becomes the selection
         * in edit, and the bar shows its bitmap; the bar's visibility is refreshed unless a delete
         * came first.
         */
        @Override
        public void onStickerReleased(StickerView holdingView) {
            Log.e("MockupBaseActivity", "onEdit Move 19");

            hideTextMain(lay_scene_holder);

            switch (activeStickerIndex) {
                case R.id.lyactionbackground:
                    if (backgroundStickers != null && backgroundStickers.size() > 0) {
                        for (StickerView v : backgroundStickers) {
                            v.setInEdit(false);
                            v.setInHighLight(true);
                        }
                    }
                    break;
                case R.id.lyactionposterdesign:

                    if (posterStickers != null && posterStickers.size() > 0) {
                        for (StickerView v : posterStickers) {
                            v.setInEdit(false);
                            v.setInHighLight(true);
                        }
                    }
                    break;
                case R.id.lyactionscene:
                    if (sceneStickers != null && sceneStickers.size() > 0) {
                        for (StickerView v : sceneStickers) {
                            v.setInEdit(false);
                            v.setInHighLight(true);
                        }
                    }

                    if (textViews != null && textViews.size() > 0) {
                        for (AutofitTextRel v : textViews) {
                            v.setBorderVisibility(false);
                            v.setHighLighterVisibility(true);
                        }
                    }
                    break;
            }

            selectedView = holdingView;
            holdingView.setInEdit(true);

            Log.e("MockupBaseActivity", "onEdit Move 19 isDeleteClick " + hasChanges);
            if (!hasChanges) {
                updateStickerOptions(holdingView.getObjectType());
            }
            hasChanges = false;

            selected_sticker.setImageBitmap(holdingView.getBitmap());
            if (printing_color_pic.getVisibility() == View.VISIBLE) {
                printing_color_pic.setVisibility(View.GONE);
                highlightColorSwatch(-1);
            }
        }

        @Override
        public void onZoomThreshold(StickerView holdingView) {

        }
    }

    /**
     * Move listener that only logs and leaves the event unhandled.
     */
    public class SceneMoveListener extends MoveGestureDetector.MoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            return false;
        }
    }

    /**
     * Renders and saves the mockup. onPreExecute draws the scene into bitmap at the requested
     * size; doInBackground writes it as a PNG under mockupName and records the design;
     * onPostExecute reports the outcome through callback. result is "1" on success and "0"
     * otherwise.
     */
    public class SaveMockupTask extends BackgroundTask {
        public final String mockupName;
        public final int height, width;
        public final FillParams callback;
        public Bitmap bitmap;
        public String result = "0";

        public SaveMockupTask(String mockupName, final int height, final int width, FillParams callback) {
            this.mockupName = mockupName;
            this.height = height;
            this.width = width;
            this.callback = callback;
        }

        public String savedPath, fileName;

        @Override
        public Object doInBackground(Object[] params) {

            // Nothing to save while the mockup holds no user content
            boolean isMockup = posterStickers != null && posterStickers.size() > 0;
            if (!isMockup) isMockup = sceneStickers != null && sceneStickers.size() > 0;
            if (!isMockup) isMockup = backgroundStickers != null && backgroundStickers.size() > 0;
            if (!isMockup) isMockup = colorById != null && colorById.size() > 0;
            if (!isMockup) isMockup = layerNames != null && layerNames.size() > 0;
            if (!isMockup) isMockup = textViews != null && textViews.size() > 0;
            // A background color, image text or pattern also counts as content.
            if (!isMockup) isMockup = !designInfo.name.equals("");
            if (!isMockup) isMockup = designInfo.text != null;
            if (!isMockup) isMockup = designInfo.tag != null;
            if (!isMockup) {
                result = "0";
                return result;
            }

            // The bitmap exists only if onPreExecute drew it; without one result stays "0".
            if (bitmap != null) {
                // The file name is mockupName, an underscore and the current time in milliseconds.
                fileName = mockupName + "_" + System.currentTimeMillis();
                try {
                    savedPath = FileUtils.saveBitmapAsPng(MockupBaseActivity.this, bitmap, fileName, mockupName);
                    // currentPath is kept only for button 37. For every other button it
                    // is null, so the "#" suffix below is skipped.
                    currentPath = (config != null && config.id.equals(String.valueOf(37))) ? savedPath : null;
                    FileUtils.scanMediaFile(MockupBaseActivity.this, savedPath);
                    // The design is recorded after the file exists, so its record points at the
                    // new path.
                    saveMockupState(MockupBaseActivity.this, savedPath);
                    if (colorPickerDialog != null && currentPath != null)
                        currentPath = currentPath + "#" + colorPickerDialog.id;
                    result = "1";
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "0";
                }
            }
            return result;
        }

        @Override
        public void onPreExecute() {
            // Nothing to render while the mockup holds no user content
            boolean isMockup = posterStickers != null && posterStickers.size() > 0;
            if (!isMockup) isMockup = sceneStickers != null && sceneStickers.size() > 0;
            if (!isMockup) isMockup = backgroundStickers != null && backgroundStickers.size() > 0;
            if (!isMockup) isMockup = colorById != null && colorById.size() > 0;
            if (!isMockup) isMockup = layerNames != null && layerNames.size() > 0;
            if (!isMockup) isMockup = textViews != null && textViews.size() > 0;
            if (!isMockup) isMockup = !designInfo.name.equals("");
            if (!isMockup) isMockup = designInfo.text != null;
            if (!isMockup) isMockup = designInfo.tag != null;
            if (!isMockup) return;

            hideTextMain(lay_scene_holder);
            // The option buttons are hidden so they are not drawn; they come back only in the
            // success branch of onPostExecute.
            lin_btn_holder.setVisibility(View.INVISIBLE);

            if (posterStickers != null && posterStickers.size() > 0) {
                for (StickerView stickerView : posterStickers) {
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }
            if (sceneStickers != null && sceneStickers.size() > 0) {
                for (StickerView stickerView : sceneStickers) {
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }
            if (backgroundStickers != null && backgroundStickers.size() > 0) {
                for (StickerView stickerView : backgroundStickers) {
                    stickerView.setInEdit(false);
                    stickerView.setInHighLight(false);
                }
            }

            // Each poster holder is checked through its ShapeOfView slot.
            for (int i = 0; i < colorMapB.size(); i++) {
                int index = new ArrayList<>(colorMapB.keySet()).get(i);
                Attribute attr = colorPickerDialog.attributes.get(colorMapB.get(index));
                ShapeOfView shapeOfView = (ShapeOfView) optionViews[colorMap.size() + i];
                if (shapeOfView.getChildCount() == 0) {
                    shapeOfView.removeAllViews();
                    shapeOfView.invalidate();
                }
            }
            rel_image_holder.getChildCount();
            RelativeLayout view = rel_image_holder;

            if (posterStickers != null && posterStickers.size() > 0) {
                for (StickerView stickerView : posterStickers) {
                    if (stickerView instanceof StickerView && stickerView.getLocked()) {
                        stickerView.setLocked(true);
                    }
                }
            }
            if (backgroundStickers != null && backgroundStickers.size() > 0) {
                for (StickerView stickerView : backgroundStickers) {
                    if (stickerView instanceof StickerView && stickerView.getLocked()) {
                        stickerView.setLocked(true);
                    }
                }
            }
            if (sceneStickers != null && sceneStickers.size() > 0) {
                for (StickerView stickerView : sceneStickers) {
                    if (stickerView instanceof StickerView && stickerView.getLocked()) {
                        stickerView.setLocked(true);
                    }
                }
            }
            // The size of the render comes from the first layer image in rel_image_holder.
            int imgHeight = view.getChildAt(0).getHeight();
            Bitmap toSave = Bitmap.createBitmap(view.getChildAt(0).getWidth(), imgHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(toSave);
            // An unchanged background is painted white for the render and then made transparent
            // again.
            if (!backgroundChanged) {
                lyMainBackground.setBackgroundColor(ContextColors.getColor(MockupBaseActivity.this, R.color.white));
                lyMainBackground.draw(c);
                resetBackgroundColor();
            } else if (backgroundChanged || hasBackgroundStickers) lyMainBackground.draw(c);
            view.requestLayout();
            view.invalidate();
            // Layers are drawn bottom to top: background, product layers, then scene.
            view.draw(c);
            lay_scene_holder.draw(c);
            // The render is scaled to the width and height given to the constructor.
            bitmap = Bitmap.createScaledBitmap(toSave, this.width, this.height, false);
            new StringBuilder("onPreExecute:3 bitmap ").append(bitmap);
        }

        @Override
        public void onProgressUpdate(final Object[] values) {

        }

        @Override
        public void onPostExecute(Object result) {
            // On success, the folder is shown to the user, the dialog gets the saved path, and the
            // callback reports true; on failure a toast appears and the callback reports false.
            if (result.equals("1")) {
                txt_saved_desc.setText(
                        HtmlSpanner.fromHtml("<h2>Mockup saved in</h2><br><p>Internal Storage" +
                                File.separator + FileUtils.getPicturesAppDir(MockupBaseActivity.this) +
                                File.separator + mockupName + "</p>", 63));
                saved_file_layout.setVisibility(View.VISIBLE);
                lin_btn_holder.setVisibility(View.VISIBLE);
                editorView.setFilePath(savedPath);
                editorView.personalizedPaths = currentPath;
                editorView.updateView(3);
                callback.onResult(Boolean.TRUE, "");
            } else {
                Toast.makeText(MockupBaseActivity.this, getString(R.string.cannot_save_or_export), Toast.LENGTH_LONG).show();
                editorView.onAdFinished();
                callback.onResult(Boolean.FALSE, "");
            }
        }
    }
}
