package com.valteno.universalmarketingmockup.print;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BulkOrderActivity;
import com.valteno.universalmarketingmockup.activities.FlipActivityLandscape;
import com.valteno.universalmarketingmockup.activities.FlipActivityPortrait;
import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.valteno.universalmarketingmockup.print.activity.PresetImagesActivity;
import com.valteno.universalmarketingmockup.print.model.MockupDesignInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import unnamed.AppConfig;
import unnamed.Attribute;
import unnamed.AppUtils;
import unnamed.ButtonIndexUtil;
import unnamed.Product;
import unnamed.ColorListeners;
import unnamed.ColorPickerHelper;
import unnamed.ConfirmDialog;
import unnamed.FillParams;
import unnamed.ItemSelectionListener;
import unnamed.LayerListFragment;
import unnamed.MockupOptionsDialog;
import unnamed.PersonalizedButtonModel;
import unnamed.ProductFetcher;
import unnamed.PrefsManager;
import unnamed.StringBuilderFactory;
import unnamed.BackgroundTask;

/**
 * Base screen for editing a product mockup. One click handler drives every toolbar button, and the
 * sticker lists and maps below hold the poster, scene and background layers that those buttons act
 * on.
 */
public class MockupBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener, ColorListeners.ISkinSelected {

    public PrefsManager appSettings;
    public Product itemModel;
    public PersonalizedButtonModel config;
    public ArrayList<String> imageUrls;
    public LayerListFragment layerLabeler;
    public MockupOptionsDialog mockupOptionsDialog;
    public ColorPickerHelper colorPicker;
    public Animation fadeAnimation4;
    public ArrayList<AutofitTextRel> textViews;
    @BindView(R.id.hide_pattern_container1)
    public ImageView hide_pattern_container1;
    @BindView(R.id.btn_download_pattern)
    public TextView btn_download_pattern;
    @BindView(R.id.lybackgroundoptholder)
    public RelativeLayout lybackgroundoptholder;
    @BindView(R.id.lybtnholder)
    public RelativeLayout lybtnholder;
    @BindView(R.id.lysceneoptionholder)
    public RelativeLayout lysceneoptionholder;
    @BindView(R.id.lyactionbackground)
    public CustomAppCompatButton lyactionbackground;
    @BindView(R.id.lyactionbgimage)
    public CustomAppCompatButton lyactionbgimage;
    @BindView(R.id.lyactionbgcolor)
    public CustomAppCompatButton lyactionbgcolor;
    @BindView(R.id.lyactionbgremove)
    public CustomAppCompatButton lyactionbgremove;
    @BindView(R.id.lyactionbgreset)
    public CustomAppCompatButton lyactionbgreset;
    @BindView(R.id.lyactionbgtemplate)
    public CustomAppCompatButton lyactionbgtemplate;
    @BindView(R.id.lyactioncancel_scene)
    public CustomAppCompatButton lyactioncancel_scene;
    @BindView(R.id.lyactiongalleryimg)
    public CustomAppCompatButton lyactiongalleryimg;
    @BindView(R.id.lyactiondownloadimg)
    public CustomAppCompatButton lyactiondownloadimg;
    @BindView(R.id.lyactionshareimg)
    public CustomAppCompatButton lyactionshareimg;
    @BindView(R.id.lyactionsaved_poster)
    public CustomAppCompatButton lyactionsaved_poster;
    @BindView(R.id.btn_topbottomsticker)
    public CustomAppCompatButton btn_topbottomsticker;
    @BindView(R.id.btn_stickerdelete)
    public CustomAppCompatButton btn_stickerdelete;
    @BindView(R.id.btn_stickeredit)
    public CustomAppCompatButton btn_stickeredit;
    @BindView(R.id.btn_transparency)
    public CustomAppCompatButton btn_transparency;
    @BindView(R.id.btn_zoom_out)
    public CustomAppCompatButton btn_zoom_out;
    @BindView(R.id.btn_zoom_in)
    public CustomAppCompatButton btn_zoom_in;
    @BindView(R.id.btn_stickermove)
    public CustomAppCompatButton btn_stickermove;
    @BindView(R.id.btn_stickerrotate)
    public CustomAppCompatButton btn_stickerrotate;
    @BindView(R.id.btn_stickerzoom)
    public CustomAppCompatButton btn_stickerzoom;
    @BindView(R.id.lyimgtop)
    public CustomAppCompatButton lyimgtop;
    @BindView(R.id.lyimgbottom)
    public CustomAppCompatButton lyimgbottom;
    @BindView(R.id.lyactionsticker)
    public CustomAppCompatButton lyactionsticker;
    @BindView(R.id.lyactiontext)
    public CustomAppCompatButton lyactiontext;
    @BindView(R.id.lyactionpreview)
    public CustomAppCompatButton lyactionpreview;
    @BindView(R.id.lyshowpreview)
    public CustomAppCompatButton lyshowpreview;
    @BindView(R.id.btn_move_left)
    public CustomAppCompatButton btn_move_left;
    @BindView(R.id.btn_move_right)
    public CustomAppCompatButton btn_move_right;
    @BindView(R.id.btn_move_down)
    public CustomAppCompatButton btn_move_down;
    @BindView(R.id.btn_move_up)
    public CustomAppCompatButton btn_move_up;
    @BindView(R.id.imageButton_done)
    public CustomAppCompatButton imageButton_done;
    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;
    @BindView(R.id.ly_popup_close)
    public RelativeLayout ly_popup_close;
    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;
    @BindView(R.id.poster_option_btn)
    public LinearLayout poster_option_btn;
    @BindView(R.id.lyproductdetails)
    public ImageButton lyproductdetails;
    @BindView(R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;
    @BindView(R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;
    @BindView(R.id.lyActionSkin)
    public ImageButton lyActionSkin;
    @BindView(R.id.lyImgHide)
    public ImageButton lyImgHide;
    @BindView(R.id.lyactioncancel)
    public CustomAppCompatButton lyactioncancel;
    @BindView(R.id.lyquotation)
    public CustomAppCompatButton lyquotation;
    @BindView(R.id.lyactioncolor)
    public CustomAppCompatButton lyactioncolor;
    @BindView(R.id.lyMainBackground)
    public RelativeLayout lyMainBackground;
    @BindView(R.id.lay_container)
    public FrameLayout lay_container;
    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;
    @BindView(R.id.lyActionsOpacity)
    public LinearLayout lyActionsOpacity;
    @BindView(R.id.lyActionsTopBottom)
    public LinearLayout lyActionsTopBottom;
    @BindView(R.id.move_btn_holder)
    public LinearLayout move_btn_holder;
    @BindView(R.id.opacity_seekbar)
    public SeekBar opacity_seekbar;

    public int orientation;

    public int imageWidth;
    public PopupWindow popupWindow;
    public ArrayList<Attribute> attributeList;
    public ColorListeners skinAdapter;
    public ArrayList<StickerView> posterStickers;
    public ArrayList<StickerView> sceneStickers;
    public ArrayList<StickerView> backgroundStickers;
    /**
     * These maps group the stickers of each kind by layerId. The bring-to-front and send-to-back
     * buttons reorder the list for a layer so that it follows the on-screen stacking order.
     */
    public HashMap<Integer, ArrayList<StickerView>> posterStickerMap;
    public HashMap<Integer, ArrayList<StickerView>> sceneStickerMap;
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;
    public ArrayList<String> backgroundStickerPaths;
    public ArrayList<String> fontNames;
    public RelativeLayout[] layouts;
    public View[] optionViews;
    public LinkedHashMap<Integer, String> allItemNames;
    public LinkedHashMap<Integer, String> colorMapB;
    public LinkedHashMap<Integer, String> colorMap;
    public LinkedHashMap<Integer, String> captionItemNames;
    public ArrayList<Integer> colorIds;
    public ArrayList<String> colorHexes;
    public MockupDesignInfo designInfo;
    public ArrayList<Integer> hiddenOptionIds;

    public ArrayList<String> colorNames;

    public LinkedHashMap<Integer, String> colorLabels;

    public int imageHeight;
    public TemplateLoader assetLoader;
    public int[] primaryColors;
    public int[] alternateColors;


    /**
     * Central click dispatcher, chosen by view id. Several branches first switch the editor into
     * one mode (poster, scene, background or color) and then change which stickers are editable,
     * highlighted or marked done.
     */
    public void myClickHandler(View view) {
        switch (view.getId()) {
            case R.id.btn_download_pattern:
                // The pattern picker is built on first use only, so the show call below never runs
                // on a null helper.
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
            case R.id.lyActionSkin:
                exitEditMode();
                rel_skin_holder.setVisibility(View.VISIBLE);
                if (skinAdapter != null && recyclerView_skin != null) {
                    skinAdapter.setItems(elementsByName);
                    skinAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lyImgHide:
                // Setting -1 clears the active mode before the sticker popup is built for the hide
                // button.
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
            case R.id.btn_move_up:
                // Each move, zoom and reset button acts only when the selection is a StickerView.
                // The AutofitTextRel branches do nothing, so these buttons have no effect on text.
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(7, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_move_down:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(8, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_move_left:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(6, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_move_right:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(5, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_zoom_out:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(4, 0.f);
                }
                break;
            case R.id.btn_zoom_in:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(3, 0.f);
                } else if (selectedView != null && selectedView instanceof AutofitTextRel) {
                }
                break;
            case R.id.btn_sticker_reset:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).resetTransform();
                }
                break;
            case R.id.btn_stickerdelete:
                if (selectedView != null && selectedView instanceof StickerView) {
                    removeSticker((StickerView) selectedView);
                }
                // Deleting, editing and opening transparency all collapse every sticker sub-panel,
                // so at most one sub-panel stays open afterwards.
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                break;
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
            case R.id.btn_transparency:
                if (selectedView != null && selectedView instanceof StickerView) {
                    opacity_seekbar.setProgress(((StickerView) selectedView).opacity);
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
            case R.id.btn_stickermove:
                rotate_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                // The move, rotate and zoom buttons each toggle their own holder and close the
                // other two. Pressing the same button a second time hides its panel and its
                // caption.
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
            case R.id.lyimgtop:
                // The view is raised first and the layer list is then brought into line with it,
                // so the list's last element is always the topmost sticker.
                lyActionsTopBottom.setVisibility(View.GONE);
                if (selectedView != null && selectedView instanceof StickerView) {
                    selectedView.bringToFront();
                    ArrayList<StickerView> mStickerViewList;
                    // Object type 3 reads from the scene map and type 2 from the poster map. Any
                    // other type falls back to the background map.
                    if (((StickerView) selectedView).getObjectType() == 3) {
                        mStickerViewList = sceneStickerMap.get(((StickerView) selectedView).layerId);
                    } else if (((StickerView) selectedView).getObjectType() == 2) {
                        mStickerViewList = posterStickerMap.get(((StickerView) selectedView).layerId);
                    } else {
                        mStickerViewList = backgroundStickerMap.get(((StickerView) selectedView).layerId);
                    }
                    int index;
                    index = mStickerViewList.indexOf(selectedView);
                    // The sticker is already last in its layer, so there is nothing to reorder.
                    // This return also skips the break, which is harmless here.
                    if (index == mStickerViewList.size() - 1) return;
                    // Guards against a sticker that is missing from its layer list (index -1).
                    // Removing and appending moves it to the end.
                    if (mStickerViewList.size() > index && index != -1) {
                        StickerView stickerView = mStickerViewList.remove(index);
                        mStickerViewList.add(mStickerViewList.size(), stickerView);
                    }
                }
                break;
            case R.id.lyimgbottom:
                lyActionsTopBottom.setVisibility(View.GONE);
                // The view is sent to the back before its type is checked. The list update below
                // then puts the sticker at index 0 to match.
                StickerView.sendToBack(selectedView);
                if (selectedView != null && selectedView instanceof StickerView) {
                    ArrayList<StickerView> mStickerViewList;
                    if (((StickerView) selectedView).getObjectType() == 3) {
                        mStickerViewList = sceneStickerMap.get(((StickerView) selectedView).layerId);
                    } else if (((StickerView) selectedView).getObjectType() == 2) {
                        mStickerViewList = posterStickerMap.get(((StickerView) selectedView).layerId);
                    } else {
                        mStickerViewList = backgroundStickerMap.get(((StickerView) selectedView).layerId);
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
            case R.id.lyactionposterdesign:
                // Poster mode needs at least one poster item. Otherwise only a toast is shown.
                if (allItemNames != null && allItemNames.size() > 0) {
                    hideEditControls();
                    if (posterStickers != null && posterStickers.size() > 0) {
                        layerLabeler = LayerListFragment.newInstance();
                        layerLabeler.setup(lay_scene_holder, lay_container, btn_layControls, layouts);
                        showFragment(layerLabeler);
                        btn_layControls.setVisibility(View.VISIBLE);
                    }
                    activeStickerIndex = R.id.lyactionposterdesign;
                    // The buttons whose ids are in colorIds are shown. The first of them also
                    // anchors the spotlight hint.
                    if (colorIds.size() > 0) {
                        for (Integer i : colorIds) {
                            findViewById(i).setVisibility(View.VISIBLE);
                        }
                    }
                    spotlightView = showSpotlight(findViewById(colorIds.get(0)), "poster_btn",
                            getResources().getString(R.string.poster_btn_title),
                            getResources().getString(R.string.poster_btn_sub_title), true, true);

                    for (HashMap.Entry<Integer, ArrayList<StickerView>> entry : posterStickerMap.entrySet()) {
                        ArrayList<StickerView> element = entry.getValue();
                        for (StickerView imageView : element) {
                            imageView.setIsDone(false);
                            // Only poster stickers whose imagePath appears in colorNames are
                            // locked. Every poster sticker is made editable (not done) and is
                            // highlighted.
                            imageView.setLocked(colorNames.contains(imageView.imagePath));
                            imageView.setInHighLight(true);
                        }
                    }
                    lybtnholder.setVisibility(View.GONE);
                    imageButton_done.setVisibility(View.VISIBLE);
                    // Entering poster mode hides the color option buttons. The loop assumes
                    // optionViews holds at least colorMap.size() entries.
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
            case R.id.lyactionscene:
                // The layer list opens when there is at least one scene sticker or at least one
                // text view. The same setup is used in both cases.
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
                // In scene mode, poster and background stickers are marked done and unhighlighted.
                // Only scene stickers and text stay editable.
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
                        // A scene sticker is locked when its imagePath is in fontNames.
                        imageView.setLocked(fontNames.contains(imageView.imagePath));
                        imageView.setInHighLight(true);
                    }
                }
                if (textViews != null && textViews.size() > 0) {
                    for (AutofitTextRel relative : textViews) {
                        relative.setBorderVisibility(false);
                        relative.setHighLighterVisibility(true);
                        // A text view whose textId (as a string) appears in colorHexes becomes
                        // non-editable. Every other text view becomes editable.
                        if (colorHexes.contains(String.valueOf(relative.textId))) {
                            relative.isEditable = relative.updateEditable(false);
                        } else {
                            relative.isEditable = relative.updateEditable(true);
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
                // Products with fixed items get no background mode, only a toast.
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
                    if (backgroundStickers != null && backgroundStickers.size() > 0) {
                        for (StickerView imageView : backgroundStickers) {
                            imageView.setInEdit(false);
                            imageView.setIsDone(false);
                            // A background sticker is locked when its path is in
                            // backgroundStickerPaths. Poster and scene stickers were marked done
                            // above.
                            imageView.setLocked(backgroundStickerPaths.contains(imageView.imagePath));
                            imageView.setInHighLight(true);
                        }
                    }
                    // Clears any selection in the scene holder, because that layer is not editable
                    // in background mode.
                    resetSelection(lay_scene_holder);
                    // Text is made non-editable only when it is currently editable, which avoids
                    // calling updateEditable needlessly.
                    if (textViews != null && textViews.size() > 0) {
                        for (AutofitTextRel relative : textViews) {
                            if (relative.isEditable) {
                                relative.isEditable = relative.updateEditable(false);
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
            case R.id.lyactionbgimage:
                if (AppUtils.checkReadStoragePermission(MockupBaseActivity.this)) {
                    Intent imagePickerActivity = new Intent(MockupBaseActivity.this, ImagePickerActivity.class);
                    imagePickerActivity.putExtra("itemmodel", itemModel);
                    imagePickerActivity.putExtra("orientation", orientation);
                    imagePickerActivity.putExtra("order_id", "");
                    // The gallery picker is opened with request code 1 for a background image. The
                    // gallery button further down reuses the same screen with code 20007. The
                    // picker opens only after the read-storage permission check passes.
                    startActivityForResult(imagePickerActivity, 1);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.lyactionbgtemplate: {
                Intent mDialogIntent = new Intent(MockupBaseActivity.this, PresetImagesActivity.class);
                mDialogIntent.putExtra("type", "background");
                mDialogIntent.putExtra("startwith", "background");
                mDialogIntent.putExtra("type", config.type);
                mDialogIntent.putExtra("orientation", orientation);
                startActivityForResult(mDialogIntent, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;
            case R.id.lyactionbgremove:
                // Removing the background clears only the design name and the background color.
                // The background stickers are kept.
                designInfo.name = "";
                resetBackgroundColor();
                updateStickerOptions(4);
                break;
            case R.id.lyactionbgreset:
                designInfo.name = "";
                designInfo.text = null;
                designInfo.tag = null;
                // A reset detaches every background sticker from three places: the path list, its
                // layer map entry and the background view. After that the list is replaced with a
                // new empty one.
                for (StickerView imageView : backgroundStickers) {
                    backgroundStickerPaths.remove(imageView.imagePath);
                    if (backgroundStickerMap != null && backgroundStickerMap.size() > 0 && backgroundStickerMap.get(imageView.layerId) != null) {
                        backgroundStickerMap.get(imageView.layerId).remove(imageView);
                    }
                    lyMainBackground.removeView(imageView);
                }
                backgroundStickers = new ArrayList<>();
                updateStickerOptions(4);
                resetBackgroundColor();
                // After a reset, the overlay view for the selected layer is shown again. Its id is
                // the layer id plus 100.
                if (selectedLayer != null) {
                    View view1 = rel_image_holder.findViewById(selectedLayer.id + 100);
                    if (view1 != null) {
                        view1.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.lyactiontext:
                // Starting a new text block resets every text style field to its default before
                // the editor opens, so styles do not carry over from the last text.
                defaultText = "";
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
                ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
                builder.setTitle("Create a fresh mockup");
                builder.setPrimaryText(getResources().getString(R.string.create_a_new));
                builder.setSecondaryText(getResources().getString(R.string.create_new_and_save_previous));
                builder.setCancelText(getResources().getString(R.string.dlg_cancel));
                builder.setListener(new ConfirmDialog.DialogListener() {
                    @Override
                    public void onSecondary(ConfirmDialog dialog) {
                        // "Save previous, then start fresh" saves using the size of the first
                        // child of the image holder. The design state is cleared and templates
                        // reloaded only when the save reports success.
                        if (rel_image_holder != null && rel_image_holder.getChildAt(0) != null) {
                            imageHeight = rel_image_holder.getChildAt(0).getHeight();
                            imageWidth = rel_image_holder.getChildAt(0).getWidth();
                            relative_loder_center.setVisibility(View.VISIBLE);
                            new SaveMockupTask("MOCKUPS", imageHeight, imageWidth, new FillParams() {
                                @Override
                                public void onComplete(Boolean isresult, String msg) {
                                    if (isresult) {
                                        relative_loder_center.setVisibility(View.GONE);
                                        // The global design list and the sticker state are cleared
                                        // before the templates are reloaded from imageUrls for
                                        // this item's attributes.
                                        AppController.getInstance().mockupDesignInfos.clear();
                                        clearStickerState();
                                        assetLoader = new TemplateLoader(MockupBaseActivity.this, itemModel.attributes);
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
                        // "Start fresh without saving" needs imageUrls. If it is null, the dialog
                        // closes and nothing changes.
                        if (imageUrls != null) {
                            isNewMockup = true;
                            AppController.getInstance().mockupDesignInfos.clear();
                            clearStickerState();
                            assetLoader = new TemplateLoader(MockupBaseActivity.this, itemModel.attributes);
                            assetLoader.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, imageUrls.toArray(new String[0]));
                        }
                    }
                });
                builder.build().show();
                break;
            case R.id.lyquotation:
                BulkOrderActivity.launch(this, "bilk_order_view", "", "", "", "", "", "", "", itemModel.getKey() + " (Id: " + itemModel.getSerial() + ")", "");
                break;
            case R.id.lyactiondownloadimg:
                // Download, preview and share all measure the first image child before opening the
                // options dialog. Only share passes true to setImageSize.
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
                mDialogIntent.putExtra("startwith", config.startWith);
                mDialogIntent.putExtra("type", android.R.attr.type);
                mDialogIntent.putExtra("orientation", orientation);
                startActivityForResult(mDialogIntent, 20008);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;
            case R.id.lyactionsave:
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
                                public void onComplete(Boolean isresult, String msg) {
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
                                public void onComplete(Boolean isresult, String msg) {
                                    relative_loder_center.setVisibility(View.GONE);
                                }
                            }).executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR);
                        }
                    });
                    builder2.build().show();
                }
                break;
            case R.id.lyactiongalleryimg:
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
                exitEditMode();
                break;
            case R.id.lyactioncolor:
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
                            if (relative.isEditable) {
                                relative.isEditable = relative.updateEditable(false);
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
                        // A color option button is hidden when its id is in hiddenOptionIds. When
                        // that list is null or empty, every button is shown.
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
                    // Caption buttons come after the color buttons in optionViews. ButtonIndexUtil
                    // maps caption i to its slot there, using allItemNames and the color count.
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
                    // The first color option becomes the active tab and the last id, and its
                    // swatch is highlighted. For example, a view id of 305 gives id 5.
                    activeTabMode = id;
                    lastId = id;
                    highlightColorSwatch(lastId);
                    spotlightView = showSpotlight(optionViews[0], "colorbtn",
                            getResources().getString(R.string.color_btn_title),
                            getResources().getString(R.string.color_btn_sub_title), true, false);
                    // The color picker panel fades in only when it is hidden. Repeated taps do not
                    // restart the animation.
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
                // Throws early if the app config has not been set up. The product id is appended
                // after the currency query parameter.
                Objects.requireNonNull(AppConfig.getInstance());
                String apiURL = String.format("http://www.shop.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", appSettings.getCurrency());
                new ProductFetcher(false, StringBuilderFactory.newBuilder(apiURL).append(itemModel.getSerial()).toString(), this, new ItemSelectionListener() {
                    @Override
                    public void onItemsLoaded(ArrayList<Product> items, int position, List<String> assetUrls) {
                        // Only the first item of the loaded list is read here.
                        String url = items.get(0).url;
                        // Orientation 2 opens the landscape flip screen and orientation 3 the
                        // portrait one, after locking the screen to match. Any other value opens
                        // nothing.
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
}
