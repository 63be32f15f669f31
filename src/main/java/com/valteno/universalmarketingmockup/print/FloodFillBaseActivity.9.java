package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;
import com.valteno.universalmarketingmockup.views.CustomAppCompatButton;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import unnamed.ActionCallback;
import unnamed.BitmapLoader;
import unnamed.LayerListFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.jn;
import unnamed.qv;

public class FloodFillBaseActivity extends BaseActivity
    implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    AutofitTextRel.FontSelectionListener {

  public static final int REQUEST_CODE = 1;

  @BindView(R.id.rel_Scene_Holder)
  public RelativeLayout lay_scene_holder;

  public int defaultColor = Color.RED;

  public LayerListFragment layerManager;
  public HashMap<Integer, Integer> colorByKey = new HashMap<>();

  public Bitmap backgroundBitmap;
  public boolean backgroundEdited = false;
  public ArrayList<AutofitTextRel> textViews;

  @BindView(R.id.imageButton_done)
  public CustomAppCompatButton imageButton_done;

  public PersonalizedButtonModel imageLoader;
  public int selectedIndex2 = 0;
  public HashMap<Integer, ArrayList<StickerView>> stickerGroups;
  public ArrayList<StickerView> stickerViews2;
  public PopupWindow popupWindow;
  @BindView(R.id.selected_sticker)
  public ImageView selected_sticker;
  @BindView(R.id.ly_popup_close)
  public RelativeLayout ly_popup_close;

  @Override
  public void onRotateUp(View view) {
    showTextControls(view);
  }

  @Override
  public void onRotateMove(View view) {
    selectTextView(view);
  }

  @Override
  public void onRotateDown(View view) {
    selectItem(view, "viewboder");
  }

  @Override
  public void onScaleUp(View view) {
    showTextControls(view);
  }

  @Override
  public void onScaleMove(View view) {
    selectTextView(view);
  }

  @Override
  public void onScaleDown(View view) {
    selectItem(view, "viewboder");
  }

  @Override
  public void onTouchUp(View view) {
    showTextControls(view);
  }

  @Override
  public void onTouchMove(View view) {
    selectTextView(view);
  }

  @Override
  public void onTouchDown(View view) {
    selectItem(view, "hideboder");
  }

  /**
   * set touched view as selected.
   *
   * @param view view
   */
  public final void selectTextView(View view) {
    // Only text views are taken as the selection here; stickers picked by touch leave selectedView
    // unchanged.
    if (view instanceof AutofitTextRel) {
      selectedView = view;
      lay_TextMain.setVisibility(View.GONE);
    }
  }

  /**
   * show edit controls for touched text view.
   *
   * @param view view
   */
  public final void showTextControls(View view) {
    // The edit panel is shown on every lift while pendingView differs from hostView, whether or
    // not the touched view is text.
    if (pendingView != hostView) {
      lay_textEdit.setVisibility(View.VISIBLE);
    }
    if (view instanceof AutofitTextRel) {
      selectedView = view;
      if (lay_TextMain.getVisibility() == View.GONE) {
        lay_TextMain.setVisibility(View.VISIBLE);
        lay_TextMain.post(
            new Runnable() {
              @Override
              public void run() {
              }
            });
      }
      // A saved position of 0 is treated as unset and leaves the seek bar where it is.
      if (selectedPosition != 0) {
        seekBar2.setProgress(selectedPosition);
      }
    }
  }

  public void onViewBackPressed(View view) {
    onBackPressed();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekbar) {
  }

  public int lastRotation = 0;

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    switch (seekBar.getId()) {
      case R.id.rotation_seekbar:
      case R.id.txt_rotation_seekbar:
        float progress1 = progress / 5f;
        // The rotation step depends on the direction of travel, not on the absolute progress:
        // moving up from the last value rotates forward, anything else rotates back. Text always
        // turns by a fixed 5 degrees, while stickers turn by progress / 5, so progress 50 gives
        // 10.
        if (progress > lastRotation) {
          if (selectedView instanceof StickerView) {
            ((StickerView) selectedView).applyTransform(1, progress1);
          } else if (selectedView instanceof AutofitTextRel) {
            ((AutofitTextRel) selectedView).setAutoReTxtRotation(
                selectedView, (((AutofitTextRel) selectedView).getRotation() + 5f));
          }
          lastRotation = progress;
        } else {
          if (selectedView instanceof StickerView) {
            ((StickerView) selectedView).applyTransform(1, -progress1);
          } else if (selectedView instanceof AutofitTextRel) {
            ((AutofitTextRel) selectedView).setAutoReTxtRotation(
                selectedView, (((AutofitTextRel) selectedView).getRotation() - 5f));
          }
          // lastRotation is updated in both branches so the next change is compared with this one;
          // an unchanged progress value takes the backward branch.
          lastRotation = progress;
        }
        break;
      case R.id.seekBar2:
        // selectedPosition is stored even when no text view takes the change, so showTextControls
        // can restore it later.
        selectedPosition = progress;
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
          // Alpha, background and shadow changes only reach a text view whose border is visible,
          // that is, one currently being edited.
          if (((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextAlpha(progress);
          }
        }
        break;
      case R.id.seekBar3:
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
          if (((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setBgAlpha(progress);
            // bgAlpha and shadowProgress are recorded only when the change was applied to a view.
            bgAlpha = progress;
          }
        }
        break;
      case R.id.seekBar_shadow:
        if (selectedView != null && selectedView instanceof AutofitTextRel) {
          if (((AutofitTextRel) selectedView).getBorderVisibility()) {
            ((AutofitTextRel) selectedView).setTextShadowProg(progress);
            shadowProgress = progress;
          }
        }
        break;
      case R.id.opacity_seekbar:
        if (selectedView != null && selectedView instanceof StickerView) {
          ((StickerView) selectedView).setCustomAlpha(progress);
        }
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_flood_fill;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekbar) {
  }

  public static class ViewHolder {
    public TextView label;
    public ImageView imageView;

    public ViewHolder() {
    }
  }


  public class ImageLoadCallback implements qv {

    public final String imageTag;
    public final boolean fitToScreen;

    public ImageLoadCallback(String imageTag, boolean fitToScreen) {
      this.imageTag = imageTag;
      this.fitToScreen = fitToScreen;
    }

    @Override
    public void a(String s, View view) {
      Log.e(currentText, "Move 23");
    }

    @Override
    public void l(String s, View view, jn reason) {
      Log.e(currentText, "Move 24");
    }

    @Override
    public void h(String s, View view, Bitmap bitmap) {
      Log.e(currentText, "onLoadingComplete Move 25");
      // A null bitmap is ignored and the done button stays as it was. The tag "bg" replaces the
      // background; any other tag adds the image as a sticker.
      if (bitmap != null) {
        if (imageTag.equals("bg")) {
          setBackgroundBitmap(bitmap, fitToScreen);
          imageButton_done.setVisibility(View.VISIBLE);
        } else if (lay_scene_holder != null && bitmap != null) {
          addImageSticker(lay_scene_holder, bitmap, 4f);
          imageButton_done.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    public void m(String s, View view) {
      Log.e(currentText, "Move 22");
    }
  }

  public class StickerLoader extends Thread {

    public final HashMap<Integer, Object> infoMap;
    public final ActionCallback callback;
    public final ArrayList<StickerPropertyModel> models;
    public final boolean fromFile;
    public Bitmap loadedBitmap;

    public StickerLoader(
        HashMap<Integer, Object> infoMap,
        ArrayList<StickerPropertyModel> models,
        boolean fromFile,
        ActionCallback callback) {
      this.models = models;
      this.infoMap = infoMap;
      this.callback = callback;
      this.fromFile = fromFile;
    }

    public void applyModel(StickerPropertyModel model) {
      loadedBitmap = BitmapLoader.getInstance().getBitmap(model.bitmapKey);
      Log.e(currentText, "C01581 Move 10 " + ("val$bitmap " + loadedBitmap));
      // Models without a file path, or any model when fromFile is false, are built from the bitmap
      // cached under bitmapKey; otherwise the bitmap is decoded from filePath.
      if (model.filePath == null || model.filePath.equals("") || !fromFile) {
        if (loadedBitmap != null) {
          // layer containers are looked up by their index offset by 300
          textLayout = findViewById(model.layerIndex + 300);
          previewBitmap = loadedBitmap;
          // Type 2 goes into its layer container and returns early; any other type, or a type-2
          // model whose container is missing, is added to the scene holder as type 3.
          if (model.stickerType == 2
              && textLayout != null
              && previewBitmap != null) {
            FloodFillBaseActivity.addPosterSticker(
                FloodFillBaseActivity.this,
                textLayout,
                model.stickerName,
                previewBitmap,
                4f,
                model);
            return;
          }

          if (lay_scene_holder != null && previewBitmap != null) {
            FloodFillBaseActivity.this.addStickerWithType(
                lay_scene_holder,
                previewBitmap,
                4f,
                3,
                model);
          }
        }
      } else {
        // On the file path branch only type 2 models are added; other types are decoded and then
        // dropped.
        textLayout = findViewById(model.layerIndex + 300);
        previewBitmap =  BitmapFactory.decodeFile(new File(model.filePath).getAbsolutePath());
        if (model.stickerType == 2 && (model.filePath != null)) {
          if (textLayout != null && previewBitmap != null) {
            FloodFillBaseActivity.addPosterSticker(
                FloodFillBaseActivity.this,
                textLayout,
                model.stickerName,
                previewBitmap,
                4f,
                model);
          }
        }
      }
    }

    @Override
    public void run() {
      // The thread does nothing in the background itself; all view creation and bitmap lookup run
      // on the UI thread, because views may only be added there.
      runOnUiThread(new ApplyStickersTask(infoMap, models, callback));
    }

    public class ApplyStickersTask implements Runnable {
      public final HashMap<Integer, Object> infoMap;
      public final ActionCallback callback;
      public final ArrayList<StickerPropertyModel> models;

      public ApplyStickersTask(HashMap<Integer, Object> infoMap,
                               ArrayList<StickerPropertyModel> models,
                               ActionCallback callback) {
        this.models = models;
        this.infoMap = infoMap;
        this.callback = callback;
      }

      @Override
      public void run() {
        // Stored entries take priority: with a non-empty infoMap the models list is ignored; only
        // an empty or null map falls back to applying models in list order.
        if (infoMap != null && infoMap.size() > 0) {
          ArrayList<Integer> keys = new ArrayList<>(infoMap.keySet());
          // Keys are sorted so text and sticker layers are re-added in ascending key order, which
          // is the order they stack in lay_scene_holder.
          Collections.sort(keys);
          int count = keys.size();
          for (int i = 0; i < count; i++) {
            Object o = infoMap.get(keys.get(i));
            if (o instanceof StickerTextInfo) {
              StickerTextInfo info = (StickerTextInfo) o;
              AutofitTextRel textRel = new AutofitTextRel(FloodFillBaseActivity.this);
              lay_scene_holder.addView(textRel);
              textViews.add(textRel);
              textRel.setTextInfo(info, false);
              textRel.setId(View.generateViewId());
              textRel.applyScale(1.0f, 1.0f);
              textRel.listener = FloodFillBaseActivity.this;
              // savedState is taken after the text, id, scale and listener are set, so it holds
              // the fully applied state, and before the border is hidden.
              textRel.savedState = textRel.buildState(false);
              textRel.setBorderVisibility(false);
              // These shared fields keep the values of the last text entry in key order; earlier
              // entries are overwritten.
              fontName = info.label;
              textColor = info.color;
              shadowColor = info.paddingX;
              shadowProgress = info.paddingY;
              textAlpha = info.opacity;
              bgDrawable = info.fontId;
              bgAlpha = info.alpha;
              rotation = info.scale;
              bgColor = info.type;
              // selectedIndex counts the text views added by this pass.
              selectedIndex++;
            } else if (o instanceof StickerPropertyModel) {
              StickerPropertyModel model = (StickerPropertyModel) o;
              applyModel(model);
            }
          }
        } else {
          for (StickerPropertyModel model : models) {
            applyModel(model);
          }
        }

        // callback.onComplete() runs after every entry has been processed, even when none produced
        // a view; a null callback throws here.
        callback.onComplete();
      }
    }
  }

  public class StickerItemClickListener implements AdapterView.OnItemClickListener {

    public StickerItemClickListener(int group) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Animation anim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
      anim.setDuration(10);
      view.startAnimation(anim);
      // The adapter must hold StickerView items; any other item type makes this cast throw.
      StickerView sticker = (StickerView) parent.getAdapter().getItem(position);
      // Clearing edit and highlight on every other sticker first leaves only the chosen one in
      // edit mode.
      if (stickerViews2 != null && stickerViews2.size() > 0) {
        for (StickerView stickerView : stickerViews2) {
          stickerView.setInEdit(false);
          stickerView.setInHighLight(false);
        }
      }
      selected_sticker.setImageBitmap(sticker.getBitmap());
      selectedView = sticker;
      sticker.setInEdit(true);
      ly_popup_close.setVisibility(View.GONE);
      // popupWindow must already exist when an item is clicked, otherwise this call throws.
      popupWindow.dismiss();
    }
  }
}
