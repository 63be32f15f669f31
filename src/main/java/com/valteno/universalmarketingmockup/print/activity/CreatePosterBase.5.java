package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import unnamed.AppUtils;
import unnamed.BaseDialogFragment;
import unnamed.ContextColors;
import unnamed.FileUtils;
import unnamed.FontPickerFragment2;
import unnamed.FontSelectionListener;
import unnamed.ImageTransform;
import unnamed.MoveGestureDetector;
import unnamed.PersonalizedButtonModel;
import unnamed.PosterLoadCallback;
import unnamed.Strings;
import unnamed.StringUtils;

/**
 * Base activity for the poster editor.
 */
public class CreatePosterBase extends CollageBaseActivity implements
        View.OnClickListener, AutofitTextRel.EventListener, SeekBar.OnSeekBarChangeListener {

    public ArrayList<View> stickerViews;
    public ImageTransform activeLoader;
    public PersonalizedButtonModel buttonModel;
    public String pendingText;
    public RelativeLayout backgroundLayout2;
    public RelativeLayout stickerContainer;
    public FrameLayout documentView;
    public int posterType;
    public TextView titleText2;
    public TabLayout tabLayout;
    public FontPickerFragment2 colorPicker2;
    public LinearLayout buttonHolder;
    public View backgroundView;
    public HorizontalScrollView colorScrollView;
    public View overlayView;
    public MoveGestureDetector posterAdapter;
    public RelativeLayout infoLayout;
    public HashMap<Integer, String> fileNames;
    public Boolean backgroundSet;
    public final String logTag;
    public String currentLabName;
    public int stickerId;
    public int posterId;
    public int posterCount;
    public boolean isAddNewButton;
    public HashMap<String, String> fontMap;
    public SparseArray<StickerPropertyModel> stickerProperties;
    public HashMap<String, String> colorNameMap;

    /**
     * Applies the chosen font to the current selection and then closes the picker. Only the font
     * name is passed on; the typeface, title and path arguments are not used here.
     */
    public class FontSelectListener implements FontSelectionListener {

        /**
         * Callback when a font is selected.
         */
        @Override
        public void onFontSelected(Typeface typeface, String fontTitle, String fontName, String fontPath) {
            // The font is applied before the dismiss, so the selection still reflects the picker's
            // choice when the dialog goes away.
            applyFontToSelection(CreatePosterBase.this, fontName);
            BaseDialogFragment picker = colorPicker2;
            if (null != picker) {
                picker.dismissInternal(false, false);
            }
        }
    }

    /**
     * Returns the editor to an empty canvas with only the main menu showing. It also releases the
     * active loader, so a later call starts with no loader.
     */
    public final void resetEditor() {

        // Selection and edit controls are cleared before the sticker views are removed, so no
        // control is left pointing at a view that has been detached.
        deselectAll();
        hideEditControls();
        stickerContainer.removeAllViews();

        resetCanvas();

        mainMenuView.setVisibility(View.VISIBLE);
        textMenuView.setVisibility(View.GONE);
        stickerMenuView.setVisibility(View.GONE);
        backgroundMenuView.setVisibility(View.GONE);
        // Alpha 0x00 makes this fully transparent. The white RGB part has no visible effect.
        backgroundLayout2.setBackgroundColor(0x00FFFFFF);

        // The loader is nulled after release, so calling resetEditor again will not release it a
        // second time.
        if (activeLoader != null) {
            activeLoader.release();
            activeLoader = null;
        }

    }

    /**
     * Rebuilds one tab per poster, from 0 to posterCount - 1. Each tab holds a label and a remove
     * button, and both carry the poster index as an Integer tag. The last tab is drawn as
     * selected. When posterCount is 0, the holder is simply left empty.
     */
    public final void rebuildPosterTabs() {
            buttonHolder.removeAllViews();
            for (int cn = 0; cn < posterCount; cn++) {
                final LinearLayout ll = new LinearLayout(this);
                ll.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.setBackgroundResource(R.drawable.button_white_gray_press_bg);
                // The lookups below use findViewWithTag(j), which compares with equals, so the tag
                // must stay an Integer and match the loop index.
                ll.setTag(cn);

                LinearLayout.LayoutParams lpMargin = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lpMargin.setMargins(0, 0, AppUtils.dipToPx(15.0F, this), 0);
                ll.setLayoutParams(lpMargin);


                final TextView label = new TextView(this);
                label.setTag(cn);
                // The label id is looked up by the name "resource" plus the index. getIdentifier
                // returns 0 when no such id resource exists, and the restyling code finds labels
                // by this same id.
                label.setId(getResources().getIdentifier(Strings.concat("resource", cn), "id", getPackageName()));

                // A display name is used only when fontMap has more entries than the index.
                // Otherwise the label falls back to "Poster n", numbered from 1; for example,
                // index 2 shows "Poster 3".
                if (fontMap != null && fontMap.size() > cn) {
                    PosterInfo info = AppController.getInstance().posterInfos.get(cn);
                    if (info != null && info.label != null) {
                        // If the pending text matches this tab's display name, this tab becomes
                        // the current poster.
                        if (pendingText != null
                                && pendingText.equals(fontMap.get(info.label))) {
                            posterId = cn;
                        }
                        label.setText(fontMap.get(info.label));
                    } else {
                        label.setText(fontMap.get("00"));
                    }
                } else {
                    label.setText(StringUtils.newBuilder("Poster ").append(cn + 1).toString());
                }

                label.setTextColor(ContextColors.getColor(this, R.color.title_black));
                // Converts the dimension from pixels back to an sp value. For example, a dimension
                // of 28px at density 2.0 gives a 14sp text size.
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.date_time) / getResources().getDisplayMetrics().density);
                label.setBackgroundResource(R.drawable.transparent);
                label.setPadding(AppUtils.dipToPx(5.0F, this), 0, AppUtils.dipToPx(5.0F, this), 0);
                label.setTransformationMethod(null);
                LinearLayout.LayoutParams lpEvent = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                label.setLayoutParams(lpEvent);


                final ImageButton removeButton = new ImageButton(this);
                removeButton.setTag(cn);
                int resourceId = getResources().getIdentifier("ic_remove_tag", "drawable", getPackageName());
                removeButton.setImageResource(resourceId);
                removeButton.setBackgroundResource(R.color.transparent);
                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(AppUtils.dipToPx(24.0F, this), AppUtils.dipToPx(24.0F, this));
                removeButton.setLayoutParams(btnParams);

                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the index this tab had when the tabs were built, not its
                        // current child position.
                        int tabEventIndex = Integer.parseInt(v.getTag().toString());
                        if (null != buttonHolder && buttonHolder.getChildCount() > 0) {
                            resetEditor();

                            int tabCount = buttonHolder.getChildCount();
                            // With exactly two children, the whole holder is cleared instead of
                            // removing a single tab.
                            if (tabCount == 2) {
                                if (null != AppController.getInstance().posterInfos
                                        && AppController.getInstance().posterInfos.size() > tabEventIndex) {
                                    currentPoster = AppController.getInstance().posterInfos.get(tabEventIndex);
                                }
                                if (null != currentPoster && null != currentPoster.label) {
                                    colorNameMap.remove(currentPoster.label);
                                }

                                if (null != stickerProperties && stickerProperties.size() > 0) {
                                    if (null != currentPoster && null != currentPoster.label) {
                                        // The poster label is parsed as an int key, so it must be
                                        // a numeric string; otherwise parseInt throws
                                        // NumberFormatException.
                                        StickerPropertyModel stickerProperty = stickerProperties.get(Integer.parseInt(currentPoster.label));
                                        if (null != stickerProperty) {
                                            // The sticker property entry is marked as removed and
                                            // stays in the array; it is not deleted.
                                            stickerProperty.removedFlag = 1;
                                        }
                                    }
                                }

                                posterCount--;
                                buttonHolder.removeAllViews();

                            } else {
                                for (int i = 0; i < tabCount; i++) {
                                    View nextChild = buttonHolder.getChildAt(i);
                                    if (nextChild instanceof LinearLayout) {
                                        if (Integer.parseInt(nextChild.getTag().toString())
                                                == tabEventIndex) {
                                            if (null != AppController.getInstance().posterInfos
                                                    && AppController.getInstance().posterInfos.size() > tabEventIndex) {
                                                currentPoster = AppController.getInstance().posterInfos.get(tabEventIndex);
                                            }
                                            if (null != currentPoster && null != currentPoster.label) {
                                                colorNameMap.remove(currentPoster.label);
                                            }

                                            if (null != stickerProperties && stickerProperties.size() > 0) {
                                                if (null != currentPoster && null != currentPoster.label) {
                                                    StickerPropertyModel stickerProperty = stickerProperties.get(Integer.parseInt(currentPoster.label));
                                                    if (null != stickerProperty) {
                                                        stickerProperty.removedFlag = 1;
                                                    }
                                                }
                                            }
                                            posterCount--;
                                            buttonHolder.removeView(nextChild);
                                        }
                                    }
                                }
                            }

                            // Select a neighbouring tab: the previous one if present, else the next one.
                            View previousTab = buttonHolder.getChildAt(tabEventIndex - 1);
                            // getChildAt returns null for an index outside the current children,
                            // and that null is what selects the branch below.
                            // posterInfos.remove(int) removes by position, so later posters shift
                            // down by one.
                            View nextTab = buttonHolder.getChildAt(tabEventIndex + 1);
                            if (previousTab != null) {
                                posterId = tabEventIndex - 1;
                                // Selection is posted so it runs after the current layout change.
                                // It reads posterId at the time it runs, not at the time it is
                                // posted.
                                colorScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectColorTab(posterId);
                                    }
                                });
                                AppController.getInstance().posterInfos.remove(tabEventIndex);
                                loadPosterInfo(CreatePosterBase.this);
                            } else if (nextTab != null) {
                                posterId = tabEventIndex + 1;
                                colorScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectColorTab(posterId);
                                    }
                                });
                                AppController.getInstance().posterInfos.remove(tabEventIndex);
                                loadPosterInfo(CreatePosterBase.this);
                            } else {
                                posterId = 0;
                                AppController.getInstance().posterInfos.remove(tabEventIndex);
                                loadPosterInfo(CreatePosterBase.this);
                            }

                            // Restyles the remaining tabs by their tags. The tab whose tag equals
                            // posterId is drawn green with white text, and all others white with
                            // black text.
                            for (int j = 0; j < posterCount; j++) {
                                LinearLayout lr = (LinearLayout) buttonHolder.findViewWithTag(j);
                                int rid = getResources().getIdentifier(Strings.concat("resource", j), "id", getPackageName());
                                if (posterId == j) {
                                    if (null != lr) {
                                        lr.setBackgroundResource(R.drawable.button_greeen_gray_press_bg);
                                        TextView lablText = (TextView) lr.findViewById(rid);
                                        lablText.setTextColor(ContextColors.getColor(CreatePosterBase.this, R.color.white));
                                    }
                                } else {
                                    if (null != lr) {
                                        lr.setBackgroundResource(R.drawable.button_white_gray_press_bg);
                                        TextView lablText = (TextView) lr.findViewById(rid);
                                        lablText.setTextColor(ContextColors.getColor(CreatePosterBase.this, R.color.title_black));
                                    }
                                }
                            }

                        } else {
                            Toast.makeText(CreatePosterBase.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The newest (last) tab starts out highlighted.
                if ((posterCount - 1) == cn) {
                    label.setTextColor(ContextColors.getColor(this, R.color.white));
                    label.setSelected(true);
                    label.setPressed(true);
                    label.setActivated(true);
                    ll.setBackgroundResource(R.drawable.button_greeen_gray_press_bg);
                }

                // Tab selection is skipped while the add-new button mode is on.
                if (!isAddNewButton) {
                    selectColorTab(posterId);
                }

                ll.addView(label);
                ll.addView(removeButton);
                buttonHolder.addView(ll);

                // The add button follows only the last tab, and never when posterType is 291. It
                // is attached only when isAddNewButton is set.
                if (cn == (posterCount - 1) && posterType != 291) {

                    final Button addBtn = new Button(this);
                    addBtn.setTag(cn);
                    addBtn.setText(getString(R.string.add_new));
                    addBtn.setTextColor(ContextColors.getColor(this, R.color.title_black));
                    addBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.date_time) / getResources().getDisplayMetrics().density);
                    addBtn.setBackgroundResource(R.drawable.button_white_gray_press_bg);
                    addBtn.setPadding(AppUtils.dipToPx(2.0F, this), 0, AppUtils.dipToPx(2.0F, this), 0);
                    addBtn.setTransformationMethod(null);

                    addBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tabEventIndex = Integer.parseInt(v.getTag().toString());
                            // The poster is read at posterId, not at this button's tag. The tag
                            // value is parsed but not used.
                            currentPoster = AppController.getInstance().posterInfos.get(posterId);

                            if (null != currentPoster) {
                                setBottomBarVisible(CreatePosterBase.this, true);
                                // The current poster is saved or discarded first; only after that
                                // a new tab is appended and made current. The tabs are rebuilt
                                // before posterId moves to the new last index.
                                runInBackground(CreatePosterBase.this
                                        , new PosterLoadCallback() {
                                    @Override
                                    public void onPosterSaved (HashMap < Integer, String > posterUri) {
                                        savePoster(CreatePosterBase.this, fileNames.get(posterId));
                                        // The label is mapped to its file path only when no
                                        // sticker property exists for it, or when the sticker
                                        // array is empty.
                                        if (null != currentPoster.label && null != stickerProperties
                                                && stickerProperties.size() > 0) {
                                            if (null == stickerProperties
                                                    .get(Integer.parseInt(currentPoster.label))) {
                                                colorNameMap.put(currentPoster.label, currentPoster.filePath);
                                            }
                                        } else if (null != stickerProperties
                                                && stickerProperties.size() <= 0) {
                                            colorNameMap.put(currentPoster.label, currentPoster.filePath);
                                        }
                                        posterCount += 1;
                                        rebuildPosterTabs();
                                        posterId = posterCount - 1;
                                        loadPosterInfo(CreatePosterBase.this);
                                        setBottomBarVisible(CreatePosterBase.this, false);
                                    }

                                    @Override
                                    public void onPosterDiscarded (HashMap < Integer, String > posterUri) {

                                        // Discarding drops the label from colorNameMap before the
                                        // new tab is added.
                                        colorNameMap.remove(currentPoster.label);

                                        posterCount += 1;
                                        rebuildPosterTabs();
                                        posterId = posterCount - 1;
                                        loadPosterInfo(CreatePosterBase.this);
                                        setBottomBarVisible(CreatePosterBase.this, false);
                                    }
                                });

                            } else {

                                posterCount += 1;
                                rebuildPosterTabs();
                                posterId = posterCount - 1;
                                loadPosterInfo(CreatePosterBase.this);

                            }

                            // This runs right after the request is made, before the background
                            // callback has finished.
                            selectColorTab(posterCount - 1);

                        }
                    });

                    if (isAddNewButton) {
                        buttonHolder.addView(addBtn);
                    }
                }
                // Highlights the clicked tab and then switches to it. The poster at the old
                // posterId is saved or discarded first, and posterId changes only inside the
                // callback, so the save still targets the previous poster.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int tt = 0; tt < posterCount; tt++) {
                            LinearLayout nl = (LinearLayout) buttonHolder.findViewWithTag(tt);
                            int id = getResources()
                                    .getIdentifier(Strings.concat("resource", tt), "id", getPackageName());
                            if (tt == Integer.parseInt(v.getTag().toString())) {
                                if (null != nl) {
                                    nl.setBackgroundResource(R.drawable.button_greeen_gray_press_bg);
                                    TextView label = (TextView) nl.findViewById(id);
                                    label.setTextColor(ContextColors.getColor(CreatePosterBase.this, R.color.white));
                                }
                            } else {
                                if (null != nl) {
                                    nl.setBackgroundResource(R.drawable.button_white_gray_press_bg);
                                    TextView label = (TextView) nl.findViewById(id);
                                    label.setTextColor(ContextColors.getColor(CreatePosterBase.this, R.color.title_black));
                                }
                            }
                        }
                        // The index comes from the label captured for this tab, which carries the
                        // same tag as the clicked view.
                        final int tabEventIndex = Integer.parseInt(label.getTag().toString());
                        currentPoster = AppController.getInstance().posterInfos.get(posterId);
                        if (null != currentPoster) {
                            setBottomBarVisible(CreatePosterBase.this, true);
                            runInBackground(CreatePosterBase.this
                                    , new PosterLoadCallback() {
                                @Override
                                public void onPosterSaved (HashMap < Integer, String > posterUri) {
                                    savePoster(CreatePosterBase.this, fileNames.get(posterId));
                                    if (null != currentPoster.label && null != stickerProperties
                                            && stickerProperties.size() > 0) {
                                        if (null == stickerProperties
                                                .get(Integer.parseInt(currentPoster.label))) {
                                            colorNameMap.put(currentPoster.label, currentPoster.filePath);
                                        }
                                    } else if (null != stickerProperties
                                            && stickerProperties.size() <= 0) {
                                        colorNameMap.put(currentPoster.label, currentPoster.filePath);
                                    }
                                    posterId = tabEventIndex;
                                    loadPosterInfo(CreatePosterBase.this);
                                    setBottomBarVisible(CreatePosterBase.this, false);
                                }

                                @Override
                                public void onPosterDiscarded (HashMap < Integer, String > posterUri) {
                                    colorNameMap.remove(currentPoster.label);
                                    posterId = tabEventIndex;
                                    loadPosterInfo(CreatePosterBase.this);
                                    setBottomBarVisible(CreatePosterBase.this, false);
                                }
                            });

                        } else {
                            // When no current poster exists there is nothing to save, so the
                            // switch happens right away.
                            posterId = tabEventIndex;
                            loadPosterInfo(CreatePosterBase.this);
                            setBottomBarVisible(CreatePosterBase.this, false);
                        }

                        selectColorTab(tabEventIndex);

                    }
                });

            }
    }

    /**
     * Clears the background flag, and deletes a temp image only when no sticker views remain. At
     * most one file is deleted: the first whose name contains the button model's file key.
     */
    public final void clearTempImages() {
        File tempDir = FileUtils.getFilesSubdir(this, "TEMP_IMAGE");

        backgroundSet = false;

        if (stickerViews.size() == 0 && tempDir.isDirectory()) {
            // list() returns the names in no guaranteed order, so which match is deleted first is
            // not fixed.
            String[] imgListDelete = tempDir.list();
            String posterKey = buttonModel.fileKey;
            for (String imgName : imgListDelete) {
                if (imgName.contains(posterKey)) {
                    File deleteFile = new File(tempDir, imgName);
                    deleteFile.delete();
                    // Stops after the first match, so any other files that contain the key are
                    // kept.
                    break;
                }
            }
        }
    }
}
