package com.valteno.universalmarketingmockup.print.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.imgeditor.activity.ImageEditor_Activity;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.BaseDialogFragment;
import unnamed.ConfirmDialog;
import unnamed.ContextColors;
import unnamed.DrawableUtils;
import unnamed.FileUtils;
import unnamed.FontSelectionListener;
import unnamed.ImageLoadCallback;
import unnamed.ImageTransform;
import unnamed.MeshInfo;
import unnamed.MoveGestureDetector;
import unnamed.PosterLoadCallback;

/**
 * Base activity for the poster editor. It routes the sticker tool buttons, the wireframe and
 * texture toggles and the new-poster dialog, and holds the selection and panel state its
 * subclasses read.
 */
public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.TextViewListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so the chosen side button is shared by every instance of this activity and outlives
     * any one of them.
     */
    public static int selectedSideButtonId = R.id.btn_front;
    public LinearLayout rotateButtonHolder;
    public ArrayList<View> stickerViews;
    public LinearLayout zoomButtonHolder;
    public LinearLayout moveButtonHolder;
    public LinearLayout borderToolsLayout;
    public ImageView meshToggleIcon;
    public TextView meshToggleText;
    public ImageButton closeButton;
    public TextView actionTitleText;
    public LinearLayout opacityLayout;
    public SeekBar opacitySeekBar;
    public MeshInfo meshInfo;
    public View selectedView;
    public RelativeLayout stickerContainer;
    public RelativeLayout canvasLayout;
    public RelativeLayout texturePanel;
    public int posterType;
    public TextView toolTitleText;
    public RadioGroup radioGroup;
    public RelativeLayout backgroundPanel;
    public View overlayView;
    public RelativeLayout editLayout;
    public ImageView bgImage;
    public HashMap<Integer, String> fileNames;
    public boolean isTextEditing;
    public int orientation;
    public int currentPosterKey;
    public int textureMode;
    public boolean wireframeEnabled;

    // Action codes passed to StickerView.performAction: 3 zoom in, 4 zoom out,
    // 5 right, 6 left, 7 up, 8 down.
    public void myClickHandler(View v) {
        switch (v.getId()) {
            case R.id.btn_zoom_in:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(3, 0.0F);
                }
                break;
            case R.id.btn_zoom_out:
                if (selectedView != null && selectedView instanceof StickerView) {

                    ((StickerView) selectedView).performAction(4, 0.0F);
                }
                break;
            case R.id.btn_move_up:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(7, 0.0F);
                }
                break;
            case R.id.btn_move_down:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(8, 0.0F);
                }
                break;
            case R.id.btn_move_left:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(6, 0.0F);
                }
                break;
            case R.id.btn_move_right:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).performAction(5, 0.0F);
                }
                break;
            case R.id.btn_sticker_reset:
                if (selectedView != null && selectedView instanceof StickerView) {
                    ((StickerView) selectedView).resetTransform();
                }
                break;
            case R.id.btn_transparency:
                if (selectedView != null && selectedView instanceof StickerView) {

                    // The seek bar starts from the selected sticker's stored opacity. The opacity
                    // panel opens even when no sticker is selected, and the bar then keeps its
                    // last value.
                    opacitySeekBar.setProgress(((StickerView) selectedView).opacity);
                }

                opacityLayout.setVisibility(View.VISIBLE);
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                toolTitleText.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                break;
            case R.id.btn_stickerrotate: {
                zoomButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                // Rotate, move and zoom each toggle their own holder. The other tool panels are
                // always hidden first, so at most one holder is open at a time.
                if (rotateButtonHolder.getVisibility() == View.VISIBLE) {
                    rotateButtonHolder.setVisibility(View.GONE);
                    toolTitleText.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    rotateButtonHolder.setVisibility(View.VISIBLE);
                    toolTitleText.setVisibility(View.VISIBLE);
                    toolTitleText.setText("Rotation");
                    radioGroup.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.btn_stickermove: {
                rotateButtonHolder.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                if (moveButtonHolder.getVisibility() == View.VISIBLE) {
                    moveButtonHolder.setVisibility(View.GONE);
                    toolTitleText.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    moveButtonHolder.setVisibility(View.VISIBLE);
                    toolTitleText.setVisibility(View.VISIBLE);
                    toolTitleText.setText("Movement");
                    radioGroup.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.btn_stickerzoom: {
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                if (zoomButtonHolder.getVisibility() == View.VISIBLE) {
                    zoomButtonHolder.setVisibility(View.GONE);

                    toolTitleText.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    zoomButtonHolder.setVisibility(View.VISIBLE);
                    toolTitleText.setVisibility(View.VISIBLE);
                    toolTitleText.setText("Zoom in/out");
                    radioGroup.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.btn_stickeredit: {
                if (selectedView != null && selectedView instanceof StickerView) {
                    AppController.getInstance().editBitmap = ((StickerView) selectedView).getBitmap();
                }
                // The sticker bitmap is put into AppController before the view is removed below,
                // since the editor started with request code 1501 reads it from there. Moving the
                // removal above this line would leave nothing to hand over.
                ImageEditor_Activity.startEditor(this, "", "Sticker", orientation, posterType, "0", 1501);

                if (selectedView != null && selectedView instanceof StickerView) {


                    // The original sticker leaves the canvas, so the edited result returned for
                    // 1501 takes its place instead of being added next to it.
                    stickerContainer.removeView(selectedView);
                }
                // The selection is cleared after the removal so selectedView no longer points at a
                // view that has left the container.
                clearSelection();
                refreshStickers();
                hideActionLayers();
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                toolTitleText.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
            }
            break;
            case R.id.btn_stickerdelete: {
                if (selectedView != null && selectedView instanceof StickerView) {
                    stickerContainer.removeView(selectedView);
                }
                clearSelection();
                // Only the delete branch hides the edit tools. After an edit the tools stay as
                // they were until the editor returns.
                setEditToolsVisible(false);
                refreshStickers();
                hideActionLayers();
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                borderToolsLayout.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                toolTitleText.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
            }
            break;

            case R.id.btn_topbottomsticker: {
                if (selectedView != null && selectedView instanceof StickerView) {
                    // The top/bottom actions appear only for a sticker. The options panel and the
                    // tool holders are closed either way.
                    showTopBottomActions();
                }

                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    optionsPanel.setVisibility(View.GONE);
                }
                rotateButtonHolder.setVisibility(View.GONE);
                moveButtonHolder.setVisibility(View.GONE);
                zoomButtonHolder.setVisibility(View.GONE);
                toolTitleText.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);

            }
            break;

            case R.id.lyactionnew_poster: {
                ConfirmDialog.Builder builder2 = new ConfirmDialog.Builder(this);
                builder2.title("Create a fresh Collage");
                builder2.positiveText = getResources().getString(R.string.create_a_new);
                builder2.neutralText = getResources().getString(R.string.create_new_and_save_previous);
                builder2.negativeText = getResources().getString(R.string.dlg_cancel);
                builder2.callback = new ConfirmDialog.Callback() {
                    @Override
                    public void onPositive(ConfirmDialog dialog) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Everything in this runnable touches views, so it is posted back
                                // to the UI thread; the background thread does nothing else.
                                CreatePosterBase.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The background image is hidden and every sticker's edit
                                        // and highlight state is cleared before savePoster runs,
                                        // so the saved poster reflects this cleared state.
                                        bgImage.setVisibility(View.GONE);
                                        if (stickerViews != null && stickerViews.size() > 0) {
                                            for (View view : stickerViews) {
                                                StickerView stickerView = (StickerView) view;
                                                stickerView.setInEdit(false);
                                                stickerView.setInHighLight(false);
                                            }
                                        }
                                        hideEditBar();
                                        setEditToolsVisible(false);
                                        backgroundPanel.setVisibility(View.GONE);
                                        texturePanel.setVisibility(View.GONE);
                                        CreatePosterBase.showLoading(CreatePosterBase.this, true);
                                        CreatePosterBase.savePoster(CreatePosterBase.this, new PosterLoadCallback() {
                                            @Override
                                            public void onSuccess(HashMap<Integer, String> map) {
                                                // The saved file name comes from fileNames under
                                                // currentPosterKey, not from the map passed to the
                                                // callback. That entry must be present by the time
                                                // the save succeeds.
                                                CreatePosterBase.onPosterSaved(CreatePosterBase.this, fileNames.get(currentPosterKey));
                                                FileUtils.notifySaved(CreatePosterBase.this, fileNames.get(currentPosterKey));
                                                // The loading indicator is hidden before
                                                // startNewPoster, and a new poster starts only after
                                                // a successful save. On failure the current poster
                                                // stays.
                                                CreatePosterBase.showLoading(CreatePosterBase.this, false);
                                                startNewPoster();
                                            }

                                            @Override
                                            public void onFailure(HashMap<Integer, String> map) {
                                                CreatePosterBase.showLoading(CreatePosterBase.this, false);
                                            }
                                        });
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onNeutral(ConfirmDialog dialog) {
                        // The neutral choice starts a new poster straight away, without the save
                        // path used by the positive choice.
                        startNewPoster();
                    }
                };
                builder2.build().show();
            }
            break;
            case R.id.wirefrm_btn_holder: {
                // With no mesh only the guide toast is shown, but the toggle below still runs in
                // every branch. The icon and flag therefore change even when there is no mesh.
                if (meshInfo == null || meshInfo.getMesh() == null || meshInfo.getMesh().isEmpty()) {
                    Toast.makeText(this, getString(R.string.mesh_guide), Toast.LENGTH_SHORT).show();
                } else if (wireframeEnabled) {
                    // These branches read wireframeEnabled before it is flipped below. A currently
                    // enabled wireframe hides the UV map, and a disabled one shows it.
                    findViewById(R.id.imgUvMap).setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.wireframe_disabled), Toast.LENGTH_SHORT).show();
                } else {
                    findViewById(R.id.imgUvMap).setVisibility(View.VISIBLE);
                    Toast.makeText(this, getString(R.string.wireframe_enabled), Toast.LENGTH_SHORT).show();
                }
                Drawable drawable = null;
                // The flag is flipped only here, after the icon, text and colours have been set
                // for the new state. For example, true leads to the off icon, a transparent
                // background and then false.
                if (wireframeEnabled) {
                    drawable = DrawableUtils.getDrawable(this, R.drawable.ic_mesh_toggle_off);
                    meshToggleIcon.setImageDrawable(drawable);
                    meshToggleText.setText(getString(R.string.wireframe_off));
                    meshToggleText.setBackgroundColor(ContextColors.getColor(this, R.color.transparent));
                    meshToggleText.setTextColor(ContextColors.getColor(this, R.color.title_black));
                    wireframeEnabled = false;
                } else {
                    drawable = DrawableUtils.getDrawable(this, R.drawable.ic_mesh_toggle_on);
                    meshToggleIcon.setImageDrawable(drawable);
                    meshToggleText.setText(getString(R.string.wireframe_on));
                    meshToggleText.setBackgroundColor(ContextColors.getColor(this, R.color.material_red_500));
                    meshToggleText.setTextColor(ContextColors.getColor(this, R.color.white));
                    wireframeEnabled = true;
                }
                break;
            }

            case R.id.lyActionsTextureOpt: {
                actionTitleText.setText("Textures");
                actionTitleText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                texturePanel.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.lyActionsTextureTopBottom: {
                // The mode alternates between 0 and 1. Any other stored value becomes 1 on the
                // next press.
                if (textureMode == 1) {
                    textureMode = 0;
                } else {
                    textureMode = 1;
                }
                break;
            }
            default:
                break;
        }
    }

    public class PinchZoomTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // This is a one-shot hint: the first touch hides the pinch-zoom layer and detaches
            // this listener. Returning false leaves the touch unconsumed, so the views underneath
            // still receive it.
            findViewById(R.id.lyPinchZoom).setVisibility(View.GONE);
            findViewById(R.id.lyPinchZoom).setOnTouchListener(null);
            return false;
        }
    }

    public final void deleteTempImageFiles() {
        File filed = FileUtils.getFilesSubdir(this, "TEMP_IMAGE");

        // Only direct children are deleted. File.delete fails on a non-empty subdirectory, and
        // each delete result is ignored.
        if (filed.isDirectory()) {
            for (String child : filed.list())
                new File(filed, child).delete();
        }
    }

    public class ImageViewLoadListener implements ImageLoadCallback {

        public ImageView imageView;

        public ImageViewLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onLoadingFailed() {

            // Every outcome of the load ends the loading indicator that onLoadingStarted turned
            // on.
            CreatePosterBase.showLoading(CreatePosterBase.this, false);
        }

        @Override
        public void onLoadingStarted() {

            CreatePosterBase.showLoading(CreatePosterBase.this, true);
        }

        @Override
        public void onLoadingComplete(Bitmap loadedImage) {
            CreatePosterBase.showLoading(CreatePosterBase.this, false);
            // A null bitmap leaves the image view showing whatever it had before.
            if (loadedImage != null) {

                BitmapDrawable drawable = new BitmapDrawable(CreatePosterBase.this.getResources(), loadedImage);
                imageView.setImageDrawable(drawable);
            }
        }

    }

    public class FontSelectListener implements FontSelectionListener {

        @Override
        public void onFontSelected(Typeface face, String fontTitle, String fontName, String style) {
            // The font is applied to the selection first, and only then is the dialog dismissed.
            // When no font dialog exists, the font is still applied.
            CreatePosterBase.applyFontToSelection(CreatePosterBase.this, fontName);
            BaseDialogFragment dlg = CreatePosterBase.this.fontDialog;
            if (dlg != null) {
                dlg.dismiss(false, false);
            }
        }
    }

    public class DragGestureListener extends MoveGestureDetector.MoveGestureListener {
        private DragGestureListener() {
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            ImageTransform imageTransform = CreatePosterBase.this.activeTransform;
            // Without an active transform the move is not consumed, so the detector's caller can
            // handle it elsewhere.
            if (imageTransform == null) {
                return false;
            }
            // focusDelta is the change since the previous move event, so the offsets accumulate
            // across the drag. For example, deltas of (3, 2) and then (4, -1) move the image by
            // (7, 1).
            PointF delta = detector.focusDelta;
            imageTransform.offsetX = imageTransform.offsetX + delta.x;
            imageTransform.offsetY = imageTransform.offsetY + delta.y;
            return true;
        }
    }

    public final void openTextEditor() {
        // The flag is set before the type check, so it becomes true even when the selected view is
        // not a text sticker and no editor opens.
        isTextEditing = true;
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
            StickerTextInfo textInfo = ((AutofitTextRel) selectedView).getTextInfo();
            Intent intent = new Intent(this, TextActivity.class);
            Bundle bundle = new Bundle();
            // These keys must match what TextActivity reads. The result comes back under request
            // code 908, and the sticker's position, size, colours, background and rotation are all
            // carried so the editor starts from its current look.
            bundle.putFloat("X", textInfo.posX);
            bundle.putFloat("Y", textInfo.posY);
            bundle.putInt("wi", textInfo.width);
            bundle.putInt("he", textInfo.height);
            bundle.putString("text", textInfo.text);
            bundle.putString("fontName", textInfo.fontName);
            bundle.putInt("tColor", textInfo.textColor);
            bundle.putInt("tAlpha", textInfo.textAlpha);
            bundle.putInt("shadowColor", textInfo.shadowColor);
            bundle.putInt("shadowProg", textInfo.shadowProgress);
            bundle.putString("bgDrawable", textInfo.bgDrawable);
            bundle.putInt("bgColor", textInfo.bgColor);
            bundle.putInt("bgAlpha", textInfo.bgAlpha);
            bundle.putFloat("rotation", textInfo.rotation);
            intent.putExtras(bundle);
            startActivityForResult(intent, 908);
        }
    }
}
