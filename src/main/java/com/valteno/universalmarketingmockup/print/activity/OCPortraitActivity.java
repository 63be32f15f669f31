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
import unnamed.MoveGestureHelper;
import unnamed.NetworkUtils;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.RotateGestureHelper;
import unnamed.StickerHolder;
import unnamed.StringBuilderUtil2;
import unnamed.StringUtils;

public class OCPortraitActivity extends CollageBaseActivity implements View.OnClickListener,
        View.OnTouchListener, AutofitTextRel.TouchEventListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Caches an item's image and label views so an adapter row can reuse them.
     */
    public static class ItemHolder {
        public ImageView imageView;
        public TextView textView;

        public ItemHolder() {}
    }

    /**
     * Static, so it outlives any one activity instance and keeps growing across launches until it
     * is cleared elsewhere.
     */
    public static ArrayList<String> usedArtworks = new ArrayList<>();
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
    public ImageView logoImage;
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
    public double lastHeightRatio;
    public LinearLayout hexHolder;
    public Button actionButton;
    public double heightRatio;
    public LinearLayout colorPaletteLayout;
    public RelativeLayout bottomRelativePanel;
    public RelativeLayout canvasLayout;
    public RecyclerView colorList;
    public RelativeLayout bottomLinearPanel;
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
    public RotateGestureHelper rotateGestureHelper;
    public MoveGestureHelper moveGestureHelper;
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
    public ImageButton productInfoButton;
    public TextView itemNameText;
    public LinearLayout opacityActions;
    public final String logTag;
    public ArrayList<StickerPropertyModel> stickerProperties;
    public ArrayList<StickerTextInfo> textInfos;
    public String currentText;
    public boolean designCreated;
    public ArrayList<String> extraPaths;
    public boolean colorChanged;
    public boolean textSelected;
    public String lastModelId;
    public int nextStickerIndex;
    public String[] designParts;
    public boolean modelChanged;
    public int posterType;
    public boolean firstLaunch;
    public boolean imageLoaded;
    public SeekBar activeSeekBar;
    public int currentTab;
    public final View[] controlButtons;
    public boolean showTutorial;
    public String lastImagePath;
    public long lastClickTime;
    public final ArrayList<StickerHolder> collageItems;
    public int backgroundColorRes;
    public final String screenCode;

    public OCPortraitActivity() {
        logTag = "OCPortraitActivity";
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
        // Eight slots, filled later. The array reference is final but its elements are not.
        controlButtons = new View[8];
        showTutorial = true;
        lastImagePath = null;
        lastClickTime = 0L;
        collageItems = new ArrayList<>();
        backgroundColorRes = R.color.bg;
        screenCode = "RNA1";
    }

    /**
     * Deletes the files directly inside the model's folder and leaves subdirectories in place.
     * Nothing happens when the path is not a directory.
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
     * Matches by reference, not equals, and returns the first holder wrapping this exact
     * StickerView, or null when none does.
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
     * The font becomes the current font even when no text is selected. Only a bordered
     * AutofitTextRel gets it applied at once.
     */
    public static void applyFont(OCPortraitActivity context, String font) {

        context.currentFont = font;

        View selected = context.selectedView;
        if (selected != null && selected instanceof AutofitTextRel
                && ((AutofitTextRel) selected).getBorderVisibility()) {
            ((AutofitTextRel) context.selectedView).setTextFont(font);
        }

        // usedArtworks is static and shared by every instance. Each call appends an entry,
        // duplicates included, and that list is what goes to the preview screen.
        usedArtworks.add(context.getString(R.string.selected_font) + font);
    }

    public static void openProductPreview(OCPortraitActivity context) {

        // Picked image paths are merged into extraPaths with no duplicates, so repeated previews
        // do not send the same path twice.
        if (context.selectedImagePaths != null && context.selectedImagePaths.size() > 0) {
            for (int i = 0; i < context.selectedImagePaths.size(); i++) {
                int key = context.selectedImagePaths.keyAt(i);
                String path = context.selectedImagePaths.get(key);
                if (context.extraPaths != null && !context.extraPaths.contains(path))
                    context.extraPaths.add(path);
            }
        }

        // The poster bitmap is read back from the shared memory cache under the key "poster", so
        // it must have been cached there before this runs.
        Bitmap posterBitmap = AppController.getInstance().imageLoader.memoryCache.getBitmap("poster");
        String imagePathSaved = FileUtils.saveBitmapWithTag(context, posterBitmap, context.personalizedModel.fileName, null, context.collageInfo, 1, context.personalizedModel);

        // savePosterInfo runs twice: once with the saved file path, and again with null just
        // before posterInfo is put into the intent. The intent carries the state left by the
        // second call.
        context.savePosterInfo(imagePathSaved, false);

        final Intent printView = new Intent(context, OCProdPrevActivity.class);
        printView.putExtra("itemmodel", context.collageInfo);
        context.savePosterInfo(null, false);
        printView.putExtra("posterInfo", context.posterInfo);
        printView.putExtra("personalizedBtnModel", context.personalizedModel);
        printView.putExtra("used_artworks", usedArtworks);
        printView.putExtra("used_image_path", context.extraPaths);

        if (context.collageInfo != null) {

            // Type 218 takes its link from the second catalog image, not the first, so its product
            // needs at least two entries in images or get(1) throws.
            if (context.posterType == 218) {
                StringBuilder linkBuilder = StringUtils.newBuilder("http://www.catalog.example/");
                StringBuilderUtil2.append(linkBuilder, "store/images/products/large-");
                printView.putExtra("imagelink", linkBuilder.append(context.collageInfo.images.get(1)).toString());
            } else if (context.posterType == 226) {
                if (context.collageInfo.images.size() > 1) {

                    StringBuilder linkBuilder2 = StringUtils.newBuilder("http://www.catalog.example/");
                    StringBuilderUtil2.append(linkBuilder2, "store/images/products/large-");
                    printView.putExtra("imagelink1", linkBuilder2.append(context.collageInfo.images.get(1)).toString());
                }
                if (context.collageInfo.images.size() > 2) {

                    StringBuilder linkBuilder3 = StringUtils.newBuilder("http://www.catalog.example/");
                    StringBuilderUtil2.append(linkBuilder3, "store/images/products/large-");
                    printView.putExtra("imagelink", linkBuilder3.append(context.collageInfo.images.get(2)).toString());
                } else {
                    printView.putExtra("imagelink", "");
                }
            } else {
                StringBuilder linkBuilder4 = StringUtils.newBuilder("http://www.catalog.example/");
                StringBuilderUtil2.append(linkBuilder4, "store/images/products/large-");
                printView.putExtra("imagelink", linkBuilder4.append(context.collageInfo.images.get(0)).toString());
            }

        } else if (context.posterType != 218) {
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

        // The result comes back to onActivityResult with request code 12. The fade transition has
        // to be set right after startActivityForResult to apply to this launch.
        context.startActivityForResult(printView, 12);
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void loadDummyImage() {

        // When showPlaceholder is 1, the no-internet layout and dummy image are shown and no
        // product image is loaded.
        if (personalizedModel.showPlaceholder == 1) {
            noInternetLayout.setVisibility(View.VISIBLE);
            dummyImage.setVisibility(View.VISIBLE);
        } else {

            // Each product type maps to its own bundled placeholder drawable. Types not listed
            // here load nothing and leave the current image in place.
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
     * The action button and btnOpacity always get the same top icon for the current product type.
     * Unlisted types keep whatever icons they already had.
     */
    public final void applyProductIcons() {

        switch (posterType) {
            case 218: {
                Drawable drawable =
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_new_keyring);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 239:
            case 240:
            case 243: {
                Drawable drawable =
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_new_backpack);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 256: {
                Drawable drawable =
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_new_handkerchief);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 258: {
                Drawable drawable =
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_new_umbrella);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 259: {
                Drawable drawable =
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_new_pets);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 224:
            case 225: {
                Drawable drawable =
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_new_mobile);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            case 226: {
                Drawable drawable =
                        DrawableUtils.getDrawable(this, R.drawable.ic_action_new_photo_frame_portrait);
                actionButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                btnOpacity.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            }
            default:
                break;
        }

    }

    /**
     * anchorView is shown only when the EDITED_IMAGE directory holds at least one file. A missing
     * directory gives a null listing, which hides it.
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
        // the first image, and the rest use the product's own imageUrl.
        if (collageInfo != null) {
            int type = this.posterType;
            if (type != 218) {
                if (type != 226 && type != 256 && type != 239 && type != 243 && type != 240 && type != 258 && type != 259) {
                    AppController.getInstance().imageLoader.displayImageWithCallback(collageInfo.imageUrl, null, 0, null, new ImageLoadListener());
                } else {
                    ImageLoader2 loader = AppController.getInstance().imageLoader;
                    StringBuilder linkBuilder = StringUtils.newBuilder("http://www.catalog.example/");
                    StringBuilderUtil2.append(linkBuilder, "store/images/products/large-");
                    loader.displayImageWithCallback(linkBuilder.append(collageInfo.images.get(0)).toString(), null, 0, null, new ImageLoadListener());
                }
            }
            productInfoButton.setVisibility(View.VISIBLE);
            itemNameText.setVisibility(View.VISIBLE);
            // The item name is shown in brackets. For example, the name "Mug" is shown as "( Mug
            // )".
            itemNameText.setText(StringUtils.newBuilder("( ").append(collageInfo.name).append(" )").toString());
        } else {
            productInfoButton.setVisibility(View.GONE);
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

}
