package com.valteno.universalmarketingmockup.print;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.photoview.SceneTouchHandler;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.ShapeOfView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.AddCaptionClickListener;
import unnamed.AppUtils;
import unnamed.Attribute;
import unnamed.BackgroundTask;
import unnamed.BitmapLoader;
import unnamed.ColorListeners;
import unnamed.ConfirmDialog;
import unnamed.FontPickCallback;
import unnamed.InitialZoomFitListener;
import unnamed.MockupOptionsDialog;
import unnamed.MoveDetector;
import unnamed.Product;
import unnamed.RotationDetector;
import unnamed.SceneLayoutListener;

public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.SkinListListener {
    public int[] defaultColors;
    public int[] alternateColors;
    public int[] hexValues;
    public int[] paletteValues;
    public MockupOptionsDialog editorView;
    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    @BindView(R.id.lin_btn_holder)
    public RelativeLayout lin_btn_holder;
    @BindView(R.id.rel_image_holder)
    public RelativeLayout rel_image_holder;
    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.lyActionSkin)
    public ImageButton lyActionSkin;
    @BindView(R.id.lyImgHide)
    public ImageButton lyImgHide;
    public Bitmap backgroundBitmap;
    public HashMap<Integer, String> layerNames = new HashMap<>();
    public ProductListTask assetLoader;
    public HashMap<Integer, Integer> layerOpacities = new HashMap<>();
    public HashMap<Integer, Integer> attributeById = new HashMap<>();
    public LinkedHashMap<String, Attribute> elementsByName = new LinkedHashMap<>();
    public View[] optionViews;
    public RelativeLayout[] layouts;
    public ArrayList<StickerView> posterStickers;
    public ArrayList<StickerView> sceneStickers;
    public ArrayList<StickerView> backgroundStickers;
    public int defaultProgress = 0;
    public ArrayList<AutofitTextRel> textViews;
    public ArrayList<Integer> hiddenOptionIds;
    public ArrayList<Integer> colorIds;
    public ArrayList<Attribute> dataItems;
    public Product colorPickerDialog;
    public LinkedHashMap<Integer, String> colorMap;
    public LinkedHashMap<Integer, String> colorMapB;
    public LinkedHashMap<Integer, String> colorMapC;
    public LinkedHashMap<Integer, String> captionItemNames;
    public LinkedHashMap<Integer, String> allItemNames;
    public ImageView lastTouchedView = null;
    public LinkedHashMap<Integer, String> colorLabels;
    public MockupDesignInfo designInfo;
    public boolean autoSave = true;
    public int pendingStep = 0;

    public int defaultButtonId = R.id.btn_standard;

    public class FontPickHandler implements FontPickCallback {
        @Override
        public void onFontChosen(Typeface typeFace, String name, String fontName, String fontValue) {
            // The chosen font is applied by name before the font dialog is dismissed. The dialog
            // may already be null.
            setTextFont3(fontName);
            if (fontDialog != null) {
                fontDialog.f(false, false);
            }
        }
    }

    public class RotateGestureListener extends RotationDetector.OnRotateListener {
        /**
         * Returning false leaves the rotate gesture unconsumed. The handler only logs it.
         */
        @Override
        public boolean onRotate(RotationDetector detector) {
            Log.e("MockupBaseActivity", "onRotate Move 30");
            return false;
        }
    };

    public class MoveGestureListener extends MoveDetector.OnMoveListener {
        /**
         * Returning false leaves the move gesture unconsumed. The handler only logs it.
         */
        @Override
        public boolean onMove(MoveDetector detector) {
            Log.e("MockupBaseActivity", "onMove Move 29");
            return false;
        }
    };

    public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Returning false leaves the scale gesture unconsumed, so the detector keeps measuring
         * from the start of the gesture.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("MockupBaseActivity", "onScale Move 15");
            return false;
        }
    }

    /**
     * Loads the product assets in the background behind a progress dialog, then builds the scene
     * views and control arrays from the loaded maps. productCount starts as the size of the
     * attribute map given to the constructor and stays 0 when that map is null or empty.
     */
    public class ProductListTask extends  unnamed.BackgroundTask {
        public final LinkedHashMap<String, Attribute> productMap;
        public final Activity hostActivity;
        public int productCount;

        public ProductListTask(Activity activity, LinkedHashMap<String, Attribute> attributes) {
            this.hostActivity = activity;
            this.productMap = attributes;
            if (this.productMap != null && this.productMap.size() > 0) {
                productCount = this.productMap.size();
            }
        }
        @Override
        public void onPreExecute() {
            if (this.hostActivity != null && !this.hostActivity.isFinishing()) {
                // The dialog is shown only while the host activity is still alive, because showing
                // it on a finishing activity would fail.
                editorView = MockupOptionsDialog.newInstance(1, null, null, null, null);
                editorView.j(v(), "dialog");
            }
        }

        @Override
        public void onPostExecute(Object items) {
            LinkedHashMap<Integer, String> allItems = (LinkedHashMap<Integer, String>) items;
            LinkedHashMap<Integer, String> savedItems = allItems;
            allItemNames = savedItems;
            editorView.onAdFinished();

            if (elementsByName != null && elementsByName.size() > 0) {
                // All entries of elementsByName count as a single asset, matching the "+1" used in
                // onProgressUpdate, so the extra entries are taken off the expected total. For
                // example, 10 attributes with 4 elements give 10 - 3 = 7 expected items.
                productCount = productCount - (elementsByName.size() - 1);
            }

            // The scene is built only when every expected item came back. Any other count shows
            // the exit/retry dialog instead, and none of the arrays below are created.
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
                    for (int j = 0; j < colorMapB.size(); j++) {
                        // The key list is rebuilt from a LinkedHashMap, so index j follows
                        // insertion order and matches the slot order used in the later loops over
                        // the same map.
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


                // The hide button is offered only when there are data items to hide.
                if (dataItems != null && dataItems.size() > 0) {
                    lyImgHide.setVisibility(View.VISIBLE);
                } else {
                    lyImgHide.setVisibility(View.GONE);
                }

                // The control arrays are laid out in fixed slots: first colorMap, then colorMapB,
                // then captionItemNames, then one slot per layer whose add-caption button has an
                // explicit position. For example, 3 + 2 + 1 + 1 gives 7 slots, with the positioned
                // buttons starting at index 6. The four coordinate arrays and optionViews must all
                // share this length and order.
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

                    // The stored coordinate is the button's top-left corner, so half the button
                    // size is subtracted to centre it on the attribute point. With a 48 px button
                    // and x = 200, the left edge is 176.
                    defaultColors[i] = Integer.parseInt(String.valueOf(colorItem.x)) - (buttonWidth / 2);
                    alternateColors[i] = Integer.parseInt(String.valueOf(colorItem.y)) - (buttonWidth / 2);
                    hexValues[i] = 720;
                    paletteValues[i] = 1200;

                    optionViews[i] = new View(MockupBaseActivity.this);
                    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
                    optionViews[i].setBackgroundResource(R.drawable.ic_color_changer);
                    optionViews[i].setOnClickListener(MockupBaseActivity.this);
                    // Controls use id + 300 and scene images use id + 100. Add-caption buttons use
                    // the raw layerId, so these ranges must not overlap for the lookups by id to
                    // find the right view.
                    optionViews[i].setId(id + 300);
                    lin_btn_holder.addView(optionViews[i], buttonLayoutParams);
                }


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
                            // This local variable shadows the field of the same name, so the field
                            // keeps the ImageView that was just created. The touch handler later
                            // receives that field, which is the last image added.
                            ImageView lastTouchedView = (ImageView) rel_image_holder.findViewById(id + 100);
                            lastTouchedView.setImageBitmap(backgroundBitmap);
                            // the first label image defines the size of the whole scene
                            if (i == 0) {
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
                    layouts = new RelativeLayout[colorMapB.size()];
                    for (int i = 0; i < colorMapB.size(); i++) {

                        ArrayList<Integer> intKeys = new ArrayList<Integer>(colorMapB.keySet());
                        int id = intKeys.get(i);
                        Attribute colorItem = colorPickerDialog.attributes.get(colorMapB.get(id));

                        optionViews[colorMap.size() + i] = new ShapeOfView(MockupBaseActivity.this);

                        if((optionViews[colorMap.size() + i]) instanceof  RelativeLayout){
                            layouts[i] = (RelativeLayout) (optionViews[colorMap.size() + i]);
                        }

                        RelativeLayout.LayoutParams layersLayoutParams = new RelativeLayout.LayoutParams(colorItem.width, colorItem.height);

                        Bitmap backBitmap = BitmapLoader.getInstance().getBitmap(colorMapB.get(id));
                        BitmapDrawable imageResource = new BitmapDrawable(getResources(), backBitmap);

                        ((ShapeOfView) optionViews[colorMap.size() + i]).setDrawable(imageResource);

                        optionViews[colorMap.size() + i].setId(colorItem.layerId + 300);
                        rel_image_holder.addView(optionViews[colorMap.size() + i], layersLayoutParams);

                        int buttonIndex = colorItem.layerId;

                        ImageView addCaptionButton = new ImageView(MockupBaseActivity.this);
                        int addCaptionIconWidth = (int) getResources().getDimension(R.dimen.color_button_height);
                        RelativeLayout.LayoutParams addCaptionButtonParams = new RelativeLayout.LayoutParams(addCaptionIconWidth, addCaptionIconWidth);

                        // without an explicit position the button sits at the bottom center
                        if (colorItem.buttonX == -1 && colorItem.buttonY == -1) {
                            // The bottom margin lifts the icon 20 dp above the layer's bottom
                            // edge.
                            addCaptionButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            addCaptionButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                            addCaptionButtonParams.bottomMargin = AppUtils.dpToPx(20);
                        }

                        addCaptionButton.setLayoutParams(addCaptionButtonParams);
                        addCaptionButton.setId(buttonIndex);
                        colorIds.add(buttonIndex);
                        // Add-caption buttons start hidden and are revealed elsewhere. colorIds
                        // collects their ids for that purpose.
                        addCaptionButton.setVisibility(View.GONE);

                        addCaptionButton.bringToFront();
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_add_poster);
                        addCaptionButton.setImageBitmap(bitmap);
                        addCaptionButton.setOnClickListener(new AddCaptionClickListener(MockupBaseActivity.this, buttonIndex));

                        rel_image_holder.addView(addCaptionButton);

                        // positioned buttons take the next free slot after the fixed controls
                        if (colorItem.buttonX != -1 && colorItem.buttonY != -1) {

                            // pendingStep counts the positioned add-caption buttons placed so far.
                            // The length check stops an extra positioned button from writing past
                            // the slots reserved by getTotalColorCount.
                            if (optionViews.length > (colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep)) {
                                optionViews[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = addCaptionButton;
                                // As with the colour buttons, the position is shifted by half the
                                // icon size so the icon is centred on buttonX and buttonY. The
                                // height and width go into the last two arrays instead of the
                                // fixed 720 and 1200.
                                defaultColors[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = colorItem.buttonX - (addCaptionIconWidth/2);
                                alternateColors[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = colorItem.buttonY - (addCaptionIconWidth/2);
                                hexValues[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = colorItem.height;
                                paletteValues[colorMap.size() + colorMapB.size() + captionItemNames.size() + pendingStep] = colorItem.width;
                                pendingStep++;
                            }

                        }

                        // Layer slots take x and y unshifted, because the layer view itself is
                        // positioned there rather than a centred button.
                        defaultColors[colorMap.size() + i] = colorItem.x;
                        alternateColors[colorMap.size() + i] = colorItem.y;
                        hexValues[colorMap.size() + i] = 720;
                        paletteValues[colorMap.size() + i] = 1200;
                    }

                }

                for (int i = 0; i < captionItemNames.size(); i++) {
                    ArrayList<Integer> intKeys = new ArrayList<Integer>(captionItemNames.keySet());
                    int id = intKeys.get(i);

                    optionViews[colorMap.size() + colorMapB.size() + i] = new Button(MockupBaseActivity.this);
                    RelativeLayout.LayoutParams layersLayoutParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(30), AppUtils.dpToPx(30));

                    optionViews[colorMap.size() + colorMapB.size() + i].setBackgroundResource(R.drawable.ic_opacity_selected);
                    optionViews[colorMap.size() + colorMapB.size() + i].setOnClickListener(MockupBaseActivity.this);
                    optionViews[colorMap.size() + colorMapB.size() + i].setId(id + 300);
                    lin_btn_holder.addView(optionViews[colorMap.size() + colorMapB.size() + i], layersLayoutParams);

                    // backgroundBitmap is overwritten on each caption and label load, so after
                    // these loops it holds the last bitmap that loaded. Its size is what the touch
                    // handler receives below.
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

                // When no label or caption bitmap loaded, no touch handler is attached to the
                // scene.
                if (backgroundBitmap != null) {
                    SceneTouchHandler mainScreenTouch = new SceneTouchHandler(lastTouchedView, optionViews, defaultColors.length, defaultColors, alternateColors, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                    mainScreenTouch.eventListener = new SceneLayoutListener(MockupBaseActivity.this, restorer);
                }

                // Colour-change and caption controls start hidden. Layer views in the colorMapB
                // slots stay visible.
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


                // The skin action is shown only when skin elements were loaded.
                if (elementsByName != null && elementsByName.size() > 0) {
                    lyActionSkin.setVisibility(View.VISIBLE);
                } else {
                    lyActionSkin.setVisibility(View.GONE);
                }

                // The fit-to-screen zoom waits for a layout pass, because the view sizes set above
                // are not measured yet.
                rel_image_holder.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new InitialZoomFitListener(MockupBaseActivity.this));

            } else {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(MockupBaseActivity.this);
                builder.content(getResources().getString(R.string.something_is_wrong));
                builder.positiveText = (getResources().getString(R.string.dlg_exit));
                builder.negativeText = (getResources().getString(R.string.retry));
                builder.cancelable = false;
                builder.callback = new RationaleDialogListener(this);
                builder.build().show();
            }
        }



        @Override
        public void onProgressUpdate(Object[] progress) {
            Integer[] progressValues = (Integer[]) progress;
            // Only the first progress value is used, as the dialog's progress.
            editorView.setProgress(progressValues[0]);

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
                // The counter shows loadedAssets + 1 out of the expected total. When no maps are
                // populated yet, it falls back to a denominator of 1, so it reads "1/1" rather
                // than "1/0".
                editorView.messageText.setText("Loading Assets " + (loadedAssets + 1) + "/" + productCount);
            }else{
                editorView.messageText.setText("Loading Assets " + (loadedAssets + 1) + "/" + 1);
            }

        }
    }

    /**
     * Holds the views of one row in a sticker list, so a recycled row can reuse them without
     * looking each one up again.
     */
    public static class StickerViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public ImageView badge;

        public StickerViewHolder() {}
    }

}
