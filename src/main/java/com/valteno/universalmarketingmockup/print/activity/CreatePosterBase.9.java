package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Color;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.ConfirmDialog;
import unnamed.FileUtils;
import unnamed.MoveGestureDetector;
import unnamed.PosterLoadCallback;
import unnamed.PrefsManager;
import unnamed.Product;
import unnamed.TextUtil;

/**
 * Base activity for the poster editor. It handles the color-tool tabs, applying typed hex colors,
 * a debounced Done action, and the exit dialog with its save, exit and cancel paths.
 */
public class CreatePosterBase extends CollageBaseActivity implements View.OnClickListener, AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public int posterType;


    public HashMap<Integer, String> fileNames;
    public int posterId;
    public Product activeTextItem;

    public SparseArray<StickerPropertyModel> stickerProperties;
    public HashMap<String, String> colorNameMap;

    public PrefsManager settingsHelper;

    public Button btnStandard;
    public Button opacityButton;
    public Button alignButton;
    public Button btnHex;
    public Button btnRecent;
    public LinearLayout fillToolsLayout;
    public LinearLayout colorPaletteLayout;
    public LinearLayout hexHolder;
    public LinearLayout colorPatternHolder;
    public RecyclerView filterList;
    public RelativeLayout colorPickerContainer;
    public EditText colorEditText;
    public Button btnPalate;
    public int colorMode;
    public int selectedColor;
    public ColorAdapter colorAdapter;
    public List<String> colorList;



    /**
     * Each tab selects its own button and deselects the other five. Its label gets one text color
     * and the others another, and each tab shows only its own panels. A new tab has to update all
     * six buttons, or an old highlight stays on.
     */
    public void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.btn_standard:
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.hexHolder.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                this.fillToolsLayout.setVisibility(View.GONE);
                this.filterList.setVisibility(View.VISIBLE);
                this.btnStandard.setSelected(true);
                this.btnStandard.setPressed(true);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(-16777216);
                this.opacityButton.setTextColor(-7829368);
                this.btnHex.setTextColor(-7829368);
                this.btnRecent.setTextColor(-7829368);
                this.alignButton.setTextColor(-7829368);
                this.btnPalate.setTextColor(-7829368);
                // Fills the shared list with the default colors in place and then tells the
                // adapter. The adapter holds this same list object, so reassigning the field would
                // leave it showing stale data.
                colorList.clear();
                colorList.addAll(getDefaultColorList());
                colorAdapter.notifyDataSetChanged();
                return;
            // This tab shows the fill tools instead of the color list and leaves the list contents
            // as they are.
            case R.id.btn_opacity:
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.hexHolder.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                this.fillToolsLayout.setVisibility(View.VISIBLE);
                this.filterList.setVisibility(View.GONE);
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(true);
                this.opacityButton.setPressed(true);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(-7829368);
                this.opacityButton.setTextColor(-16777216);
                this.btnHex.setTextColor(-7829368);
                this.btnRecent.setTextColor(-7829368);
                this.alignButton.setTextColor(-7829368);
                this.btnPalate.setTextColor(-7829368);
                return;
            // The Hex tab leaves fillToolsLayout visible or hidden as the previous tab set it.
            case R.id.btn_hex:
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(true);
                this.btnHex.setPressed(true);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(-7829368);
                this.opacityButton.setTextColor(-7829368);
                this.btnHex.setTextColor(-16777216);
                this.btnRecent.setTextColor(-7829368);
                this.alignButton.setTextColor(-7829368);
                this.btnPalate.setTextColor(-7829368);
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.filterList.setVisibility(View.GONE);
                this.hexHolder.setVisibility(View.VISIBLE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_recent:
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                this.hexHolder.setVisibility(View.GONE);
                this.fillToolsLayout.setVisibility(View.GONE);
                this.filterList.setVisibility(View.VISIBLE);
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(true);
                this.btnRecent.setPressed(true);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(-7829368);
                this.opacityButton.setTextColor(-7829368);
                this.btnHex.setTextColor(-7829368);
                this.btnRecent.setTextColor(-16777216);
                this.alignButton.setTextColor(-7829368);
                this.btnPalate.setTextColor(-7829368);
                // An empty map used when no recent colors are stored, so the list below ends up
                // cleared.
                HashMap<Integer, String> recentColors = new HashMap<>();
                String retString = this.settingsHelper.getRecentColorsJson();
                HashMap<Integer, String> map = AppController.getInstance().parseJsonToMap(retString);
                // With no stored recent colors the Recent button hides itself. The tap still
                // clears the list.
                if (map == null || map.size() <= 0) {
                    this.btnRecent.setVisibility(View.GONE);
                    map = recentColors;
                } else {
                    this.btnRecent.setVisibility(View.VISIBLE);
                }
                // A TreeMap sorts the entries by their integer keys, so colors are listed in
                // ascending key order. For example, keys {3:"#aaa", 1:"#bbb"} give ["#bbb",
                // "#aaa"].
                Collection<String> c = new TreeMap(map).values();
                ArrayList<String> listOfTreeMap = new ArrayList(c);
                colorList.clear();
                colorList.addAll(listOfTreeMap);
                colorAdapter.notifyDataSetChanged();
                return;
            case R.id.btn_palate:
                this.colorPaletteLayout.setVisibility(View.VISIBLE);
                this.hexHolder.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.GONE);
                this.colorPickerContainer.setVisibility(View.VISIBLE);
                this.fillToolsLayout.setVisibility(View.GONE);
                this.filterList.setVisibility(View.GONE);
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(false);
                this.alignButton.setPressed(false);
                this.btnPalate.setSelected(true);
                this.btnPalate.setPressed(true);
                this.btnStandard.setTextColor(-7829368);
                this.opacityButton.setTextColor(-7829368);
                this.btnHex.setTextColor(-7829368);
                this.btnRecent.setTextColor(-7829368);
                this.alignButton.setTextColor(-7829368);
                this.btnPalate.setTextColor(-16777216);
                return;
            // The pattern tab highlights alignButton and hides the color picker container, unlike
            // every other tab.
            case R.id.btn_pattern:
                this.btnStandard.setSelected(false);
                this.btnStandard.setPressed(false);
                this.opacityButton.setSelected(false);
                this.opacityButton.setPressed(false);
                this.btnHex.setSelected(false);
                this.btnHex.setPressed(false);
                this.btnRecent.setSelected(false);
                this.btnRecent.setPressed(false);
                this.alignButton.setSelected(true);
                this.alignButton.setPressed(true);
                this.btnPalate.setSelected(false);
                this.btnPalate.setPressed(false);
                this.btnStandard.setTextColor(-7829368);
                this.opacityButton.setTextColor(-7829368);
                this.btnHex.setTextColor(-7829368);
                this.btnRecent.setTextColor(-7829368);
                this.btnPalate.setTextColor(-7829368);
                this.alignButton.setTextColor(-16777216);
                this.filterList.setVisibility(View.GONE);
                this.colorPaletteLayout.setVisibility(View.GONE);
                this.colorPatternHolder.setVisibility(View.VISIBLE);
                this.colorPickerContainer.setVisibility(View.GONE);
                this.hexHolder.setVisibility(View.GONE);
                return;
            case R.id.btn_setcolor:
                // A code typed without '#' gets one prepended, so "ff0000" becomes "#ff0000".
                // Input that has '#' anywhere is left unchanged and must then match the pattern as
                // typed. For example, "12#456" is rejected.
                String colorCode = this.colorEditText.getText().toString();
                if (!(colorCode == null || colorCode.equals("") || colorCode.contains("#"))) {
                    colorCode = TextUtil.concat("#", colorCode);
                }
                // Accepts exactly '#' followed by 6 or 3 hex digits in either case. An empty field
                // fails here and shows the toast.
                Matcher m = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(colorCode);
                if (colorCode == null || colorCode.equals("") || !m.matches()) {
                    Toast.makeText(this, "Invailid Color Code", 0).show();
                    return;
                }

                // colorMode decides which element receives the parsed color. If Color.parseColor
                // throws, the exception is swallowed and selectedColor keeps its previous value,
                // which is then applied. A 3-digit code passes the pattern but is not a form
                // parseColor takes, so it takes this path.
                switch (this.colorMode) {
                    case -6:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e) {
                        }

                        // This mode only changes the pattern paint color and does not touch the
                        // background.
                        patternDrawView.setPatternPaintColor(selectedColor);

                        return;
                    case -5:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e2) {
                        }

                        setBackgroundColor2(selectedColor);
                        return;
                    case -4:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e3) {
                        }

                        // Applies the color to the background first and then as the text shadow
                        // color.
                        applyBackgroundColor(selectedColor);
                        setTextShadowColor3(selectedColor);
                        return;
                    case -3:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e4) {
                        }

                        // Applies the color to the background and then as the text background
                        // color.
                        applyBackgroundColor(selectedColor);
                        setTextBgColor(selectedColor);
                        return;
                    // For any mode not listed, the background is set here. The code then runs the
                    // -2 steps as well, parsing and applying the background a second time before
                    // setting the text color.
                    default:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e5) {
                        }
                        applyBackgroundColor(selectedColor);
                        // continues into the -2 handling
                    case -2:
                        try {
                            this.selectedColor = Color.parseColor(colorCode);
                        } catch (IllegalArgumentException e5) {
                        }

                        // Sets both the background and the text color.
                        applyBackgroundColor(selectedColor);
                        applyTextColor(selectedColor);
                        return;
                }

            default:
        }
    }

    public long lastClickTime;
    /**
     * Ignores taps that come within 1000 ms of the last accepted one, measured on the
     * elapsedRealtime clock, so rapid double taps do not load twice. The timestamp is updated
     * before the load starts.
     */
    public void onClickBtnDone(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Nothing is loaded when no text item is active. The tap still counts toward the debounce
        // window.
        if (activeTextItem != null) {
            loadPosterData(false);
        }
    }

    /**
     * Shows a three-way dialog. Positive saves and exits, negative exits without saving, and
     * neutral only dismisses it. Every exit path finishes the activity, sets a fade transition,
     * releases resources and clears the shared posterInfos list in that order.
     * overridePendingTransition has to come after finish to affect this exit.
     */
    public void onClickQuitBack(View view) {
        String message = getString(R.string.close_creation_t_shirt);
        ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this);
        builder.setMessage(message);
        builder.positiveText = getResources().getString(R.string.dlg_save_exit);
        builder.negativeText = getResources().getString(R.string.dlg_exit);
        builder.neutralText = getResources().getString(R.string.dlg_cancel);
        builder.listener = new ConfirmDialog.DialogListener() {

            @Override
            public void onNegative(ConfirmDialog dialog) {
                // For this poster type an interstitial ad is loaded before leaving, both here and
                // in the save-failure path.
                if (CreatePosterBase.this.posterType == 291) {
                    AppController.getInstance().loadInterstitialAd(CreatePosterBase.this);
                }
                CreatePosterBase.this.finish();
                CreatePosterBase.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                CreatePosterBase.this.releaseResources();
                if (AppController.getInstance().posterInfos != null) {
                    AppController.getInstance().posterInfos.clear();
                }
            }

            @Override
            public void onPositive(ConfirmDialog commonDialog) {
                // The bottom bar is shown while the background save runs and hidden again on
                // success or failure for the handled types. Types outside the switch return
                // without finishing or hiding the bar.
                CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, true);
                CreatePosterBase.runInBackground(CreatePosterBase.this, new PosterLoadCallback() {

                    @Override
                    public void onSaveSuccess(HashMap<Integer, String> path) {
                        switch (CreatePosterBase.this.posterType) {
                            case 220:
                            case 362:
                            case 369:
                            case 375:
                                // fileNames must hold an entry for posterId. Otherwise savePoster
                                // receives null.
                                CreatePosterBase.savePoster(CreatePosterBase.this, CreatePosterBase.this.fileNames.get(CreatePosterBase.this.posterId));
                                // Records the label-to-path pair only when no sticker property
                                // exists under that label. The label is parsed with
                                // Integer.parseInt, so a label that is not numeric throws
                                // NumberFormatException here.
                                if (CreatePosterBase.this.posterInfo.label != null && stickerProperties != null && stickerProperties.size() > 0) {
                                    if (stickerProperties.get(Integer.parseInt(CreatePosterBase.this.posterInfo.label)) == null) {
                                        CreatePosterBase.this.colorNameMap.put(CreatePosterBase.this.posterInfo.label, CreatePosterBase.this.posterInfo.filePath);
                                    }
                                } else if (stickerProperties != null && stickerProperties.size() <= 0) {
                                    CreatePosterBase.this.colorNameMap.put(CreatePosterBase.this.posterInfo.label, CreatePosterBase.this.posterInfo.filePath);
                                }
                                CreatePosterBase.this.finish();
                                CreatePosterBase.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                CreatePosterBase.this.releaseResources();
                                if (AppController.getInstance().posterInfos != null) {
                                    AppController.getInstance().posterInfos.clear();
                                }
                                CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
                                return;
                            case 291:
                                CreatePosterBase.savePoster(CreatePosterBase.this, CreatePosterBase.this.fileNames.get(CreatePosterBase.this.posterId));
                                // This type also scans the saved file so it shows up in the device
                                // media store, then loads an interstitial before exiting.
                                FileUtils.scanMediaFile(CreatePosterBase.this, CreatePosterBase.this.fileNames.get(CreatePosterBase.this.posterId));
                                AppController.getInstance().loadInterstitialAd(CreatePosterBase.this);
                                CreatePosterBase.this.finish();
                                CreatePosterBase.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                CreatePosterBase.this.releaseResources();
                                if (AppController.getInstance().posterInfos != null) {
                                    AppController.getInstance().posterInfos.clear();
                                }
                                CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
                                return;

                            default:
                                return;
                        }
                    }

                    @Override
                    public void onSaveFailed(HashMap<Integer, String> errorList) {
                        if (CreatePosterBase.this.posterType == 291) {
                            AppController.getInstance().loadInterstitialAd(CreatePosterBase.this);
                        }
                        CreatePosterBase.this.finish();
                        CreatePosterBase.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        CreatePosterBase.this.releaseResources();
                        if (AppController.getInstance().posterInfos != null) {
                            AppController.getInstance().posterInfos.clear();
                        }
                        CreatePosterBase.setBottomBarVisible(CreatePosterBase.this, false);
                    }
                });
            }
        };
        builder.build().show();
    }


    public MoveGestureDetector moveGestureDetector;



    public View backgroundView;
}
