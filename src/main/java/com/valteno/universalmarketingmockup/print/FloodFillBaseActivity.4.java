package com.valteno.universalmarketingmockup.print;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.FlipActivityLandscape;
import com.valteno.universalmarketingmockup.activities.StoreWiseCouponFlipActivity;
import com.valteno.universalmarketingmockup.print.activity.ImagePickerActivity;
import com.valteno.universalmarketingmockup.print.activity.PresetImagesActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.print.views.TouchImageView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BackgroundTask;
import unnamed.ConfirmDialog;
import unnamed.FileUtils;
import unnamed.FillParams;
import unnamed.ItemSelectionListener;
import unnamed.MockupOptionsDialog;
import unnamed.PersonalizedButtonModel;
import unnamed.PopupCloseListener;
import unnamed.PopupDismissListener;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.StickerHolder;

public class FloodFillBaseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AutofitTextRel.FontSelectionListener {

    public ArrayList<String> fontNames;
    public ArrayList<String> fontPaths;
    public MockupOptionsDialog imageSaveDialog;
    public int orientation;
    public ArrayList<StickerHolder> itemList;

    @BindView(R.id.btn_layControls)
    public ImageButton btn_layControls;

    @BindView(R.id.btn_move_down)
    public CustomAppCompatButton btn_move_down;

    @BindView(R.id.btn_move_left)
    public CustomAppCompatButton btn_move_left;

    @BindView(R.id.btn_move_right)
    public CustomAppCompatButton btn_move_right;

    @BindView(R.id.btn_move_up)
    public CustomAppCompatButton btn_move_up;

    @BindView(R.id.btn_pick)
    public CustomAppCompatButton btn_pick;

    @BindView(R.id.btn_redo)
    public CustomAppCompatButton btn_redo;

    @BindView(R.id.btn_stickerdelete)
    public CustomAppCompatButton btn_stickerdelete;

    @BindView(R.id.btn_stickeredit)
    public CustomAppCompatButton btn_stickeredit;

    @BindView(R.id.btn_stickermove)
    public CustomAppCompatButton btn_stickermove;

    @BindView(R.id.btn_stickerrotate)
    public CustomAppCompatButton btn_stickerrotate;

    @BindView(R.id.btn_stickerzoom)
    public CustomAppCompatButton btn_stickerzoom;

    @BindView(R.id.btn_topbottomsticker)
    public CustomAppCompatButton btn_topbottomsticker;

    @BindView(R.id.btn_undo)
    public CustomAppCompatButton btn_undo;

    @BindView(R.id.btn_zoom_in)
    public CustomAppCompatButton btn_zoom_in;

    @BindView(R.id.btn_zoom_out)
    public CustomAppCompatButton btn_zoom_out;

    public ArrayList<StickerView> stickerViews;
    public ArrayList<StickerView> stickerViews2;
    public StickerPropertyModel stickerProperties;
    public Animation hideAnimation;

    @BindView(R.id.hide_sticker_option)
    public ImageButton hide_sticker_option;

    public ArrayList<AutofitTextRel> textViews;

    @BindView(R.id.imageButton_done)
    public CustomAppCompatButton imageButton_done;

    @BindView(R.id.ivImagePaint)
    public TouchImageView ivImagePaint;

    public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
    public HashMap<Integer, ArrayList<StickerView>> backgroundStickerMap;
    public PopupWindow popupWindow;

    @BindView(R.id.lay_scene_holder)
    public RelativeLayout lay_scene_holder;

    @BindView(R.id.lyActionsOpacity)
    public LinearLayout lyActionsOpacity;

    @BindView(R.id.lyActionsTopBottom)
    public LinearLayout lyActionsTopBottom;

    @BindView(R.id.ly_popup_close)
    public RelativeLayout ly_popup_close;

    @BindView(R.id.lyactionbackground)
    public CustomAppCompatButton lyactionbackground;

    @BindView(R.id.lyactionbgcolor)
    public CustomAppCompatButton lyactionbgcolor;

    @BindView(R.id.lyactionbgimage)
    public CustomAppCompatButton lyactionbgimage;

    @BindView(R.id.lyactionbgremove)
    public CustomAppCompatButton lyactionbgremove;

    @BindView(R.id.lyactionbgreset)
    public CustomAppCompatButton lyactionbgreset;

    @BindView(R.id.lyactionbgtemplate)
    public CustomAppCompatButton lyactionbgtemplate;

    @BindView(R.id.lyactioncancel)
    public CustomAppCompatButton lyactioncancel;

    @BindView(R.id.lyactioncancel_scene)
    public CustomAppCompatButton lyactioncancel_scene;

    @BindView(R.id.lyactioncolor)
    public CustomAppCompatButton lyactioncolor;

    @BindView(R.id.lyactiondownloadimg)
    public CustomAppCompatButton lyactiondownloadimg;

    @BindView(R.id.lyactiongalleryimg)
    public CustomAppCompatButton lyactiongalleryimg;

    @BindView(R.id.lyactionposterdesign)
    public CustomAppCompatButton lyactionposterdesign;

    @BindView(R.id.lyactionpreview)
    public CustomAppCompatButton lyactionpreview;

    @BindView(R.id.lyactionsaved_poster)
    public CustomAppCompatButton lyactionsaved_poster;

    @BindView(R.id.lyactionscene)
    public CustomAppCompatButton lyactionscene;

    @BindView(R.id.lyactionshareimg)
    public CustomAppCompatButton lyactionshareimg;

    @BindView(R.id.lyactionsticker)
    public CustomAppCompatButton lyactionsticker;

    @BindView(R.id.lyactiontext)
    public CustomAppCompatButton lyactiontext;

    @BindView(R.id.lybackgroundoptholder)
    public RelativeLayout lybackgroundoptholder;

    @BindView(R.id.lybtnholder)
    public RelativeLayout lybtnholder;

    @BindView(R.id.lyimgbottom)
    public CustomAppCompatButton lyimgbottom;

    @BindView(R.id.lyimgtop)
    public CustomAppCompatButton lyimgtop;

    @BindView(R.id.lyproductdetails)
    public ImageButton lyproductdetails;

    @BindView(R.id.lysceneoptionholder)
    public RelativeLayout lysceneoptionholder;

    @BindView(R.id.main_img_holder)
    public RelativeLayout main_img_holder;

    @BindView(R.id.move_btn_holder)
    public LinearLayout move_btn_holder;

    @BindView(R.id.opacity_seekbar)
    public SeekBar opacity_seekbar;

    public PersonalizedButtonModel imageLoader;

    @BindView(R.id.relative_loder_center)
    public RelativeLayout relative_loder_center;

    @BindView(R.id.rotate_btn_holder)
    public LinearLayout rotate_btn_holder;

    @BindView(R.id.selected_sticker)
    public ImageView selected_sticker;

    @BindView(R.id.stickerActionbtnHolder)
    public HorizontalScrollView stickerActionbtnHolder;

    @BindView(R.id.sticker_inner_opt)
    public FrameLayout sticker_inner_opt;

    @BindView(R.id.sticker_opt_name)
    public TextView sticker_opt_name;

    @BindView(R.id.text_title)
    public TextView text_title;

    @BindView(R.id.txt_tab_holder)
    public RadioGroup txt_tab_holder;

    public Product itemModel;
    public ArrayList<Integer> hiddenViewIds;
    public ArrayList<String> colorNames;

    @BindView(R.id.zoom_btn_holder)
    public LinearLayout zoom_btn_holder;

    public HashMap<Integer, Integer> alphaByKey = new HashMap<>();
    public int editMode = -1;
    public boolean colorChanged = false;
    public boolean backgroundEdited = false;
    public int selectedIndex2 = 0;
    public boolean floodFillRunning = false;
    public boolean isSceneMode = false;

    public static class ViewHolder {
        public ImageView imageView;

        public TextView label;

        public ViewHolder() {}
    }

    public void myClickHandler(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_move_down:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyAction(8, 0.0F);
                }
                break;

            case R.id.btn_move_left:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyAction(6, 0.0F);
                }
                break;

            case R.id.btn_move_right:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyAction(5, 0.0F);
                }
                break;

            case R.id.btn_move_up:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyAction(7, 0.0F);
                }
                break;

            case R.id.btn_pick:
                ivImagePaint.setModel(TouchImageView.PaintMode.PICKCOLOR);
                ivImagePaint.setOnColorPickListener(new TouchImageView.OnColorPickListener() {});
                break;

            case R.id.btn_redo: {
                boolean hasRedo = false;
                TouchImageView paintView = ivImagePaint;
                Objects.requireNonNull(paintView);
                try {
                    if (paintView.redoStack.peek() != null) {
                        Stack<Bitmap> undoStack = paintView.undoStack;
                        Bitmap bitmap = paintView.currentBitmap;
                        // A mutable copy is pushed rather than the live bitmap, so later painting
                        // on currentBitmap cannot change the saved undo state.
                        undoStack.push(bitmap.copy(bitmap.getConfig(), true));
                        paintView.currentBitmap = paintView.redoStack.pop();
                        paintView.setImageDrawable(new BitmapDrawable(paintView.getResources(), paintView.currentBitmap));
                        TouchImageView.OnHistoryChangeListener listener = paintView.historyListener;
                        if (listener != null) {
                            listener.onHistoryChanged(paintView.undoStack.size(), paintView.redoStack.size());
                        }
                        // Points move with bitmaps only when any remain; a point history shorter
                        // than the bitmap history is tolerated and simply skipped.
                        Stack<Point> redoPoints = paintView.redoPoints;
                        if (redoPoints != null && !redoPoints.empty()) {
                            paintView.undoPoints.push(paintView.redoPoints.pop());
                        }
                        // colorChanged is only raised when more redo steps remain after this one;
                        // the final redo leaves the flag as it was.
                        hasRedo = !paintView.redoStack.empty();
                    }
                } catch (Exception e) {
                    // peek() on an empty stack throws; nothing to redo
                }
                // An empty redo stack makes peek() throw before any state changes, so hasRedo
                // stays false and colorChanged is untouched.
                if (hasRedo) {
                    colorChanged = true;
                }
                break;
            }

            // Mirror of redo: the current bitmap is copied onto the redo stack before the top undo
            // bitmap becomes current.
            case R.id.btn_undo: {
                boolean hasUndo;
                TouchImageView paintView = ivImagePaint;
                Objects.requireNonNull(paintView);
                try {
                    if (paintView.undoStack.peek() != null) {
                        Stack<Bitmap> redoStack = paintView.redoStack;
                        Bitmap bitmap = paintView.currentBitmap;
                        redoStack.push(bitmap.copy(bitmap.getConfig(), true));
                        paintView.currentBitmap = paintView.undoStack.pop();
                        paintView.setImageDrawable(new BitmapDrawable(paintView.getResources(), paintView.currentBitmap));
                        TouchImageView.OnHistoryChangeListener listener = paintView.historyListener;
                        if (listener != null) {
                            listener.onHistoryChanged(paintView.undoStack.size(), paintView.redoStack.size());
                        }
                        Stack<Point> undoPoints = paintView.undoPoints;
                        if (undoPoints != null && !undoPoints.empty()) {
                            paintView.redoPoints.push(paintView.undoPoints.pop());
                        }
                        // Once the undo stack is emptied, no painted change is left, so
                        // colorChanged is cleared below.
                        hasUndo = !paintView.undoStack.empty();
                    } else {
                        hasUndo = false;
                    }
                } catch (Exception e) {
                    // peek() on an empty stack throws; nothing to undo
                    hasUndo = false;
                }
                // colorChanged is only ever cleared here, never set; undoing while more history
                // remains leaves it as it was.
                if (!hasUndo) {
                    colorChanged = false;
                }
                break;
            }

            case R.id.lyshowpreview:
                imageButton_done.setVisibility(View.VISIBLE);
                text_title.setVisibility(View.VISIBLE);
                text_title.setText(getString(R.string.preview));
                hideStickerOptions();
                lybtnholder.setVisibility(View.GONE);
                break;

            case R.id.selected_sticker: {
                final PopupWindow popupWindow = new PopupWindow(this);
                popupWindow.setBackgroundDrawable(new BitmapDrawable(
                        getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.background_tab)));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupDismissListener(this));
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupLayout = inflater.inflate(R.layout.printing_popup_listview_design_page, null, false);
                ListView listView = (ListView) popupLayout.findViewById(R.id.listview_sticker_reset);
                ImageButton popup_close_btn = (ImageButton) popupLayout.findViewById(R.id.btn_close_popup);
                listView.setDividerHeight(0);

                // Flattens every group in stickerGroups into one list so the popup shows all
                // stickers; in scene mode this list is built but stickerViews2 is shown instead.
                Iterator<Map.Entry<Integer, ArrayList<StickerView>>> it = stickerGroups.entrySet().iterator();
                ArrayList<StickerView> allStickers = new ArrayList<>();
                while (it.hasNext()) {
                    Map.Entry<Integer, ArrayList<StickerView>> pair = it.next();
                    allStickers.addAll(pair.getValue());
                }

                StickerAdapter adapter = isSceneMode ? new StickerAdapter(this, this, R.layout.printing_popup_linearlay, stickerViews2, R.id.selected_sticker) : new StickerAdapter(this, this, R.layout.printing_popup_linearlay, allStickers, R.id.selected_sticker);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new StickerItemClickListener(R.id.selected_sticker));

                popupWindow.setContentView(popupLayout);

                popupWindow.setFocusable(true);
                final int flags = FileUtils.NO_FLAGS;

                // The popup takes a third of the screen width and sizes its height to the list.
                popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup_close_btn.setOnClickListener(new PopupCloseListener(this));
                // Kept in the field so the dismiss and close listeners, which receive this
                // activity, can reach the open popup.
                this.popupWindow = popupWindow;
                ly_popup_close.setVisibility(View.VISIBLE);

                // Gravity 85 is Gravity.BOTTOM | Gravity.RIGHT (80 + 5), anchoring the popup to
                // the bottom-right corner of the window.
                this.popupWindow.showAtLocation(v, 85, 0, 0);
                break;
            }

            case R.id.btn_sticker_reset:
                if (selectedView != null) {
                    if (selectedView instanceof StickerView) {
                        ((StickerView) selectedView).resetSticker();
                    }
                }
                break;

            // The delete, edit, transparency and layer cases all cast selectedView to StickerView;
            // a selected view of any other type would throw ClassCastException here.
            case R.id.btn_stickerdelete:
                if (selectedView != null) {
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

            case R.id.btn_stickeredit:
                if (selectedView != null) {
                    editStickerInEditor((StickerView) selectedView);
                }
                lyActionsOpacity.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);

                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);

                break;

            // The move, rotate and zoom buttons each toggle their own control row and hide the
            // others, so at most one of these rows is shown; closing a row restores the scene
            // options.
            case R.id.btn_stickermove:
                rotate_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);

                if (move_btn_holder.getVisibility() == View.VISIBLE) {
                    move_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else {
                    move_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Movement");
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(false);
                }
                break;

            case R.id.btn_stickerrotate:
                zoom_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);

                lyActionsOpacity.setVisibility(View.GONE);

                if (rotate_btn_holder.getVisibility() == View.VISIBLE) {
                    rotate_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else {
                    rotate_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Rotation");
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(false);
                }
                break;

            case R.id.btn_stickerzoom:
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                lyActionsTopBottom.setVisibility(View.GONE);
                lyActionsOpacity.setVisibility(View.GONE);

                if (zoom_btn_holder.getVisibility() == View.VISIBLE) {
                    zoom_btn_holder.setVisibility(View.GONE);
                    sticker_opt_name.setVisibility(View.GONE);
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(true);
                } else {
                    zoom_btn_holder.setVisibility(View.VISIBLE);
                    sticker_opt_name.setVisibility(View.VISIBLE);
                    sticker_opt_name.setText("Zoom in/out");
                    txt_tab_holder.setVisibility(View.GONE);
                    setSceneOptionsVisible(false);
                }
                break;

            case R.id.btn_topbottomsticker:
                if (selectedView != null) {
                    showStickerLayerOptions((StickerView) selectedView);
                }
                break;

            case R.id.btn_transparency:
                if (selectedView != null) {
                    if (selectedView instanceof StickerView) {
                        opacity_seekbar.setProgress(((StickerView) selectedView).opacity);
                    }
                }
                lyActionsOpacity.setVisibility(View.VISIBLE);
                lyActionsTopBottom.setVisibility(View.GONE);
                rotate_btn_holder.setVisibility(View.GONE);
                move_btn_holder.setVisibility(View.GONE);
                zoom_btn_holder.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);
                txt_tab_holder.setVisibility(View.GONE);
                setSceneOptionsVisible(false);
                break;

            case R.id.btn_zoom_in:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyAction(3, 0.0F);
                }
                break;

            case R.id.btn_zoom_out:
                if (selectedView != null) {
                    ((StickerView) selectedView).applyAction(4, 0.0F);
                }
                break;

            case R.id.lyactionbackground:
                text_title.setVisibility(View.VISIBLE);
                text_title.setText(getString(R.string.background));
                hideStickerOptions();

                if (stickerViews2 != null && stickerViews2.size() > 0) {
                    for (StickerView sticker : stickerViews2) {
                        sticker.setInEdit(false);
                        sticker.setInHighLight(false);
                    }
                }
                hideTextMain(lay_scene_holder);
                if (textViews != null && textViews.size() > 0) {
                    for (AutofitTextRel textEditor : textViews) {
                        if (textEditor.highlighted) {
                            textEditor.highlighted = textEditor.applyHighlight(false);
                        }
                    }
                }
                imageButton_done.setVisibility(View.VISIBLE);
                lybtnholder.setVisibility(View.GONE);
                lybackgroundoptholder.setVisibility(View.VISIBLE);
                break;

            case R.id.lyactionbgcolor:
                selected_sticker.setVisibility(View.GONE);
                sticker_inner_opt.setVisibility(View.GONE);
                stickerActionbtnHolder.setVisibility(View.GONE);
                hide_sticker_option.setVisibility(View.GONE);
                sticker_opt_name.setVisibility(View.GONE);

                txt_tab_holder.setVisibility(View.GONE);
                showColorPicker(-1);
                lybackgroundoptholder.setVisibility(View.GONE);
                break;

            case R.id.lyactionbgimage:
                if (AppUtils.checkReadStoragePermission(this)) {
                    lybackgroundoptholder.setVisibility(View.GONE);
                    Intent bgIntent = new Intent(this,
                            ImagePickerActivity.class);
                    bgIntent.putExtra("itemmodel", this.itemModel);
                    bgIntent.putExtra("orientation", this.orientation);
                    bgIntent.putExtra("order_id", "");
                    startActivityForResult(bgIntent, 1);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                break;

            case R.id.lyactionbgremove:
                // Remove and reset both run resetBackground(); the two buttons behave the same.
                resetBackground();
                break;

            case R.id.lyactionbgreset:
                resetBackground();
                break;

            case R.id.lyactionbgtemplate: {
                lybackgroundoptholder.setVisibility(View.GONE);
                Intent bgIntent = new Intent(this,
                        PresetImagesActivity.class);
                // The second "type" put overwrites this one, so only imageLoader.type reaches the
                // picker.
                bgIntent.putExtra("type", "background");
                bgIntent.putExtra("startwith", "background");
                bgIntent.putExtra("type", imageLoader.type);
                bgIntent.putExtra("orientation", this.orientation);
                startActivityForResult(bgIntent, 20003);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            }

            case R.id.lyactioncancel:
                showPaintingOptions();
                break;

            case R.id.lyactioncancel_scene:
                cancelSceneOptions();
                break;

            case R.id.lyactioncolor:
                showPaintMode();
                break;

            case R.id.lyactiondone:
                showSceneMode();
                break;

            case R.id.lyactiondownloadimg: {
                // Download, preview and share read the size of the first child of main_img_holder,
                // which must exist and be laid out; otherwise getChildAt(0) returns null or the
                // size is 0.
                int height = main_img_holder.getChildAt(0).getHeight();
                int width = main_img_holder.getChildAt(0).getWidth();

                // Preview and download open the same dialog; only share passes true as the last
                // argument to setImageSize.
                imageSaveDialog = MockupOptionsDialog.newInstance(2, null, null, null, null);
                imageSaveDialog.setImageSize(height, width, false);
                imageSaveDialog.show(getSupportFragmentManager(), "dialog");

                break;
            }

            case R.id.lyactiongalleryimg:
                if (AppUtils.checkReadStoragePermission(this)) {
                    Intent pickIntent = new Intent(this,
                            ImagePickerActivity.class);
                    pickIntent.putExtra("itemmodel", this.itemModel);
                    pickIntent.putExtra("orientation", this.orientation);
                    pickIntent.putExtra("order_id", "");
                    startActivityForResult(pickIntent, 20007);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
                break;

            case R.id.lyactionnew_poster: {
                ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
                builder.setTitle("Create a fresh mockup");
                builder.positiveText = getResources().getString(R.string.create_a_new);
                builder.message = getResources().getString(R.string.create_new_and_save_previous);
                builder.negativeText = getResources().getString(R.string.dlg_cancel);

                builder.listener = new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick(ConfirmDialog dialog) {
                        relative_loder_center.setVisibility(View.VISIBLE);
                        int height = main_img_holder.getChildAt(0).getHeight();
                        // Height and width are passed in that order to SaveSceneTask, matching
                        // setImageSize above.
                        int width = main_img_holder.getChildAt(0).getWidth();

                        BackgroundTask task = new SaveSceneTask("FLOOD_FILL", height, width, new FillParams() {
                            @Override
                            public void onResult(Boolean isFilled, String message) {
                                relative_loder_center.setVisibility(View.GONE);
                                // The mockup is reset only after the save task reports back, so
                                // the scene is captured before it is cleared.
                                resetMockup(FloodFillBaseActivity.this);
                            }
                        });
                        task.execute(BackgroundTask.EXECUTOR, new String[0]);
                    }

                    @Override
                    public void onNegativeClick(ConfirmDialog dialog) {
                        // Cancelling skips the save and resets at once, with floodFillRunning set
                        // before the reset.
                        floodFillRunning = true;
                        resetMockup(FloodFillBaseActivity.this);
                    }
                };

                builder.build().show();
                break;
            }

            case R.id.lyactionposterdesign:
                hideStickerOptions();
                isSceneMode = false;

                // Views hidden during scene editing are shown again when returning to poster
                // design.
                if (hiddenViewIds.size() > 0) {
                    for (int hiddenViewId : hiddenViewIds) {
                        findViewById(hiddenViewId).setVisibility(View.VISIBLE);
                    }
                }

                for (Map.Entry<Integer, ArrayList<StickerView>> entry : stickerGroups.entrySet()) {
                    for (StickerView item : entry.getValue()) {
                        item.setIsDone(false);
                        // Stickers whose key appears in colorNames stay locked in poster design;
                        // all others are unlocked.
                        boolean locked = colorNames.contains(item.key);
                        item.setLocked(locked);
                    }
                }

                lybtnholder.setVisibility(View.GONE);
                imageButton_done.setVisibility(View.VISIBLE);
                break;

            case R.id.lyactionpreview: {
                int height = main_img_holder.getChildAt(0).getHeight();
                int width = main_img_holder.getChildAt(0).getWidth();

                imageSaveDialog = MockupOptionsDialog.newInstance(2, null, null, null, null);
                imageSaveDialog.setImageSize(height, width, false);
                imageSaveDialog.show(getSupportFragmentManager(), "dialog");

                break;
            }

            case R.id.lyactionsave: {
                relative_loder_center.setVisibility(View.VISIBLE);

                int height = main_img_holder.getChildAt(0).getHeight();
                int width = main_img_holder.getChildAt(0).getWidth();

                BackgroundTask task = new SaveSceneTask("FLOOD_FILL", height, width, new FillParams() {
                    @Override
                    public void onResult(Boolean isFilled, String message) {
                        relative_loder_center.setVisibility(View.GONE);
                    }
                });
                task.execute(BackgroundTask.EXECUTOR, new String[0]);
                break;
            }

            case R.id.lyactionsaved_poster:
                openSavedImages();

                break;

            case R.id.lyactionscene:
                editMode = R.id.lyactionscene;
                btn_layControls.setVisibility(View.VISIBLE);
                text_title.setVisibility(View.VISIBLE);
                text_title.setText(getString(R.string.scene));

                isSceneMode = true;
                hideStickerOptions();

                if (stickerViews2 != null && stickerViews2.size() > 0) {
                    for (StickerView sticker : stickerViews2) {
                        sticker.setInEdit(false);
                        sticker.setIsDone(false);
                        // In scene mode, stickers whose key appears in fontNames are locked and
                        // the rest stay editable; every sticker is highlighted.
                        boolean doesContains = fontNames.contains(sticker.key);
                        sticker.setLocked(doesContains);
                        sticker.setInHighLight(true);
                    }
                }

                if (textViews != null && textViews.size() > 0) {
                    for (AutofitTextRel textEditor : textViews) {
                        textEditor.setBorderVisibility(false);
                        textEditor.setHighLighterVisibility(true);
                        String textId = String.valueOf(textEditor.id);
                        // Text items are matched by their id as a string; those listed in
                        // fontPaths get no highlight, all others are highlighted.
                        if (fontPaths.contains(textId)) {
                            textEditor.highlighted = textEditor.applyHighlight(false);
                        } else {
                            textEditor.highlighted = textEditor.applyHighlight(true);
                        }
                    }
                }
                imageButton_done.setVisibility(View.VISIBLE);
                lybtnholder.setVisibility(View.GONE);
                lysceneoptionholder.setVisibility(View.VISIBLE);
                break;

            case R.id.lyactionshareimg: {
                int height = main_img_holder.getChildAt(0).getHeight();
                int width = main_img_holder.getChildAt(0).getWidth();
                imageSaveDialog = MockupOptionsDialog.newInstance(2, null, null, null, null);
                imageSaveDialog.setImageSize(height, width, true);
                imageSaveDialog.show(getSupportFragmentManager(), "dialog");
                break;
            }

            case R.id.lyactionsticker: {
                Intent intent = new Intent(this,
                        PresetImagesActivity.class);
                intent.putExtra("type", "foreground");
                intent.putExtra("startwith", imageLoader.startWith);
                // The second "type" put overwrites the "foreground" value above, so the picker
                // receives the integer android.R.attr.type.
                intent.putExtra("type", android.R.attr.type);
                intent.putExtra("orientation", this.orientation);
                startActivityForResult(intent, 20008);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }

            case R.id.lyactiontext:
                // defaults for a new text sticker
                text = "";
                textAlpha = 100;
                textColor = Color.parseColor("#000000");
                shadowColor = Color.parseColor("#ff0000");
                shadowSize = 0;
                bgAlpha = 0;
                bgDrawable = "0";
                rotation = 0.0F;
                bgColor = Color.parseColor("#2196F3");
                openTextEditor(lay_scene_holder);
                break;

            // Layer order within a group follows list order: index 0 is the bottom, the last index
            // the top. Background stickers (object type 3) are looked up in backgroundStickerMap,
            // all others in stickerGroups.
            case R.id.lyimgbottom: {
                lyActionsTopBottom.setVisibility(View.GONE);

                StickerView.clearHighlight(selectedView);

                ArrayList<StickerView> clickedGroup;
                if (((StickerView) selectedView).getObjectType() == 3) {
                    clickedGroup = backgroundStickerMap.get(((StickerView) selectedView).groupKey);
                } else {
                    clickedGroup = stickerGroups.get(((StickerView) selectedView).groupKey);
                }

                // Already at the bottom: return skips the break but nothing else follows in the
                // method. A sticker not in its group (index -1) is left where it is.
                int selectedViewIndex = clickedGroup.indexOf(selectedView);
                if (selectedViewIndex == 0) {
                    return;
                }
                if (clickedGroup.size() > selectedViewIndex && selectedViewIndex != -1) {
                    // Example: in [a, b, c] with c selected, remove(2) then add(0) gives [c, a,
                    // b].
                    clickedGroup.add(0, clickedGroup.remove(selectedViewIndex));
                }
                break;
            }

            case R.id.lyimgtop: {
                lyActionsTopBottom.setVisibility(View.GONE);
                // bringToFront only reorders the view among its parent's children; the group list
                // is updated separately below.
                selectedView.bringToFront();
                ArrayList<StickerView> clickedGroup;
                if (((StickerView) selectedView).getObjectType() == 3) {
                    clickedGroup = backgroundStickerMap.get(((StickerView) selectedView).groupKey);
                } else {
                    clickedGroup = stickerGroups.get(((StickerView) selectedView).groupKey);
                }

                int selectedViewIndex = clickedGroup.indexOf(selectedView);
                // Already on top, so nothing changes. An empty group gives size - 1 = -1, which
                // equals the indexOf result for a missing sticker, so that case also returns here.
                if (selectedViewIndex == clickedGroup.size() - 1) {
                    return;
                }
                if (clickedGroup.size() > selectedViewIndex && selectedViewIndex != -1) {
                    StickerView moved = clickedGroup.remove(selectedViewIndex);
                    // Adding at size() appends, so in [a, b, c] with a selected the result is [b,
                    // c, a].
                    clickedGroup.add(clickedGroup.size(), moved);
                }
                break;
            }

            case R.id.lyproductdetails: {
                // Only checks that the AppConfig instance exists; the result is not otherwise used
                // here.
                Objects.requireNonNull(AppConfig.getInstance());
                // The product id is appended after the format call, so the URL ends with
                // product_id=<id> and the currency code from preferences.
                String url = String.format("http://api.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=", PrefsManager.get(this).getCurrencyCode());

                new ProductFetcher(false, url + itemModel.productId, this, new ItemSelectionListener() {
                    @Override
                    public void onItemsLoaded(ArrayList<Product> arrayList, int i, List<String> list) {
                        FloodFillBaseActivity activity = FloodFillBaseActivity.this;
                        // Orientation 2 opens the landscape flip screen after locking to sensor
                        // landscape; orientation 3 opens the store-wise coupon flip screen; any
                        // other value opens nothing.
                        switch (activity.orientation) {
                            case 2:
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                Intent flipIntent = new Intent(FloodFillBaseActivity.this, FlipActivityLandscape.class);
                                flipIntent.putExtra("position", 0);
                                flipIntent.putExtra("item", arrayList);
                                flipIntent.putExtra("URL", "");
                                flipIntent.putExtra("isfromcart", true);
                                FloodFillBaseActivity.this.startActivityForResult(flipIntent, 1023);
                                FloodFillBaseActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            case 3:
                                StoreWiseCouponFlipActivity.launch(0, arrayList, activity, null, true);
                                break;
                        }
                    }

                    @Override
                    public void onSelect(Product product) {
                    }

                    @Override
                    public void onIndexChanged(int i) {
                    }
                });
                break;
            }

            default:
                break;
        }
    }
}
