package com.valteno.universalmarketingmockup.print.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.collagelib.CollageBaseActivity;
import com.valteno.universalmarketingmockup.print.model.PosterInfo;
import com.valteno.universalmarketingmockup.print.model.StickerTextInfo;
import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.ResizableStickerView;
import com.valteno.universalmarketingmockup.print.stickerview.model.StickerPropertyModel;
import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import unnamed.ActionCallback;
import unnamed.CanvasLayer;
import unnamed.DebugLog2;
import unnamed.DebugLog3;
import unnamed.DelimitedStringBuilder;
import unnamed.FileNameMatcher;
import unnamed.FileUtils;
import unnamed.GsonHelper;
import unnamed.ImageLoadingListener;
import unnamed.LoadFailReason;
import unnamed.LocalDatabase;
import unnamed.LogHelper;
import unnamed.ParsedIntApplier;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.ProgressDialogFragment;
import unnamed.Product;
import unnamed.RotateGestureDetector;
import unnamed.StickerHolder;
import unnamed.StringUtils;
import unnamed.TextUtil;

/**
 * Editor screen for a shirt mockup with six printable sides (front, back, left, right, left logo,
 * right logo). Side indexes 0 to 5 are used in that order throughout.
 */
public class OCTShirtActivity extends CollageBaseActivity implements View.OnClickListener, View.OnTouchListener,
        AutofitTextRel.FontSelectionListener, SeekBar.OnSeekBarChangeListener {

    public boolean backPanelHidden;
    public boolean frontPanelHidden;
    public boolean imageLoadPending;
    public View selectedView;
    public final ArrayList<StickerHolder> stickerModels;
    public boolean fromSideSelection;
    public RadioButton rightLogoRadio;
    public String currentImageUri;
    public RelativeLayout canvasLayer;

    public PersonalizedButtonModel personalizedModel;
    public RelativeLayout backgroundLayer;
    public PrefsManager posterSaver;


    public String designKey;
    public ImageButton closeButton;
    public View overlayView;
    public LinearLayout frontSideLayout, backSideLayout, leftSideLayout, rightSideLayout, leftLogoLayout,
            rightLogoLayout, bottomPanel, topBottomActions, bottomLayout2;
    public RelativeLayout collarLayout, canvasLayout3;
    public Product itemModel;

    public LinearLayout colorPanel;

    public View backButtonView;
    public View dividerView;
    public final String logTag;
    public GsonHelper collageModel;

    /**
     * Static, so it is shared by every instance of this screen and outlives the activity.
     * applyFont adds to it, and savePosters stores this same list as each poster's element ids.
     */
    public static ArrayList<String> pathList = new ArrayList<>();
    public ArrayList<String> fontNames2 = new ArrayList<>();

    public Timer autoSaveTimer;
    public ArrayList<CanvasLayer> fontItems;

    /**
     * Turns a two-finger rotate gesture into the active sticker's rotation.
     */
    public class RotateListener extends RotateGestureDetector.RotateGestureListener {
        public RotateListener() {
        }

        @Override
        public boolean onRotate(RotateGestureDetector rotateGestureDetector) {
            Log.e(logTag, "onRotate Move 30");
            // With no active sticker the gesture is reported as not handled, so nothing is
            // rotated.
            if (activeStickerState == null) {
                return false;
            }
            // The delta is subtracted, not added, so the sticker turns opposite to the detector's
            // sign convention.
            activeStickerState.rotation -= rotateGestureDetector.getRotationDelta();
            return true;
        }
    }

    /**
     * Sets the background image and then updates button visibility for the button that started the
     * load. Cancel, fail and start events are ignored on purpose.
     */
    public class BackgroundLoadListener implements ImageLoadingListener {
        public final int buttonId;

        public BackgroundLoadListener(int i) {
            this.buttonId = i;
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, LoadFailReason loadFailReason) {
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            Log.e(logTag, "onLoadingComplete Move 17");
            // A null bitmap leaves both the current background and the button state unchanged.
            if (bitmap != null) {
                backgroundLayer.setBackground(new BitmapDrawable(getResources(), bitmap));
                updateButtonVisibility(buttonId);
            }
        }
    }

    /**
     * Copies each temp poster into the folder for its side. Only sides whose layout is visible are
     * recorded, and each recorded side updates its PRINT_POSTER_INFO row plus its collage, sticker
     * and text data. Calls onFailure when no side was recorded, including when the temp folder is
     * empty. Otherwise it saves the joined paths, calls onSuccess and shows a toast.
     */
    public static void savePosters(final OCTShirtActivity tshirtActivity, final ActionCallback actionCallback) {
        HashMap<Integer, String> posterPaths = new HashMap<>();
        File[] tempFiles = FileUtils.getFilesSubdir(tshirtActivity, "T_Shirt_Temp_Posters").listFiles();
        DebugLog2.log(StringUtils.startBuilder("....all_files....."), tempFiles.length, tshirtActivity.logTag);
        for (File tempFile : tempFiles) {
            String sideName = "";
            int sideIndex;
            File targetDir = FileUtils.getFilesSubdir(tshirtActivity, tshirtActivity.personalizedModel.folderName);
            Log.e(tshirtActivity.logTag, StringUtils.startBuilder("....from.....").append(tempFile.getName()).toString());
            PersonalizedButtonModel personalizedButtonModel = tshirtActivity.personalizedModel;
            String frontName = personalizedButtonModel.frontName;
            String backName = personalizedButtonModel.backName;
            String leftName = personalizedButtonModel.leftName;
            String rightName = personalizedButtonModel.rightName;
            String leftLogoName = personalizedButtonModel.leftLogoName;
            String rightLogoName = personalizedButtonModel.rightLogoName;
            // The temp file name tells which side of the shirt it belongs to
            if (FileNameMatcher.matches(frontName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, frontName);
                sideName = frontName;
                sideIndex = 0;
            } else if (FileNameMatcher.matches(backName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, backName);
                sideName = backName;
                sideIndex = 1;
            } else if (FileNameMatcher.matches(leftName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, leftName);
                sideName = leftName;
                sideIndex = 2;
            } else if (FileNameMatcher.matches(rightName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, rightName);
                sideName = rightName;
                sideIndex = 3;
            } else if (FileNameMatcher.matches(leftLogoName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, leftLogoName);
                sideName = leftLogoName;
                sideIndex = 4;
            } else if (FileNameMatcher.matches(rightLogoName, ".png", tempFile.getName())) {
                targetDir = FileUtils.getFilesSubdir(tshirtActivity, rightLogoName);
                sideIndex = 5;
                sideName = rightLogoName;
            } else {
                // -1 means no side matched. sideName stays "" and targetDir stays the model's
                // folder, and the switch below skips the file. A copy is still written first.
                sideIndex = -1;
            }
            String posterName;
            if (tshirtActivity.itemModel != null) {
                // Spaces in the item key become underscores. For example, key "Blue Tee"
                // contributes "Blue_Tee". The trailing nanoTime keeps names from repeated saves
                // from colliding.
                posterName = DelimitedStringBuilder.startWith(sideName, "_").append(tshirtActivity.itemModel.key.replaceAll(" ", "_")).append("_").append(System.nanoTime()).toString();
            } else {
                posterName = DelimitedStringBuilder.startWith(sideName, "_").append(System.nanoTime()).toString();
            }
            Log.e(tshirtActivity.logTag, "....posterPath....." + posterName);
            File posterFile = new File(targetDir, TextUtil.concat(posterName, ".png"));
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            // An open or copy failure is only logged, and the loop goes on to the next temp file.
            try {
                outChannel = new FileOutputStream(posterFile).getChannel();
                inChannel = new FileInputStream(tempFile).getChannel();
                // A single transferTo of the whole size. The finally block closes both channels,
                // so closing the input a second time there must not fail.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                inChannel.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inChannel != null) {
                        inChannel.close();
                    }
                    if (outChannel != null) {
                        outChannel.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only a visible side reaches copyPosterFile, which fills posterPaths keyed by side
            // index. Hidden sides are never saved to the database.
            switch (sideIndex) {
                case 0:
                    DebugLog3.log("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.frontSideLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_front..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 0);
                        break;
                    }
                    break;
                case 1:
                    DebugLog3.log("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.backSideLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_back..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 1);
                        break;
                    }
                    break;
                case 2:
                    DebugLog3.log("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.leftSideLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_left..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 2);
                        break;
                    }
                    break;
                case 3:
                    DebugLog3.log("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.rightSideLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_right..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 3);
                        break;
                    }
                    break;
                case 4:
                    DebugLog3.log("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.leftLogoLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_left_logo..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 4);
                        break;
                    }
                    break;
                case 5:
                    DebugLog3.log("....switchvalue...", sideIndex, tshirtActivity.logTag);
                    if (tshirtActivity.rightLogoLayout.getVisibility() == View.VISIBLE) {
                        Log.e(tshirtActivity.logTag, "....linear_right_logo..VISIBLE...");
                        tshirtActivity.copyPosterFile(tempFile, targetDir, posterName, posterPaths, 5);
                        break;
                    }
                    break;
            }
            // Makes the back button visible again once a file has been handled.
            if (tshirtActivity.backButtonView != null && tshirtActivity.backButtonView.getVisibility() == View.GONE) {
                tshirtActivity.backButtonView.setVisibility(View.VISIBLE);
            }
        }
        if (posterPaths.size() > 0) {
            StringBuilder joinedPaths = new StringBuilder();
            int count = 0;
            // HashMap order is not side order, so the comma-joined path string follows the map's
            // iteration order, not 0 to 5.
            for (Map.Entry<Integer, String> entry : posterPaths.entrySet()) {
                PosterInfo posterInfo;
                // The key is already an Integer, so this parse is just a round trip through its
                // string form.
                int posterNumber = Integer.parseInt(entry.getKey().toString());
                String posterPath = entry.getValue();
                if (count == 0) {
                    joinedPaths = new StringBuilder(entry.getValue());
                } else {
                    joinedPaths.append(",");
                    joinedPaths.append(entry.getValue());
                }
                count++;
                // posterInfos is looked up by side index. A side with no entry still counts toward
                // joinedPaths but writes nothing to the database.
                if (AppController.getInstance().posterInfos.get(posterNumber) != null) {
                    posterInfo = AppController.getInstance().posterInfos.get(posterNumber);
                } else {
                    posterInfo = null;
                }
                if (posterInfo != null) {
                    // The previous file and its row are deleted only when no image load is
                    // pending. Otherwise the old file stays on disk next to the new one.
                    if (posterInfo.filePath != null && !posterInfo.filePath.equals("") && !tshirtActivity.imageLoadPending) {
                        LocalDatabase.getInstance().deleteRecord(posterInfo.label, posterInfo.filePath, "PRINT_POSTER_INFO");
                        File oldPosterFile = new File(posterInfo.filePath);
                        if (oldPosterFile.exists()) {
                            oldPosterFile.delete();
                        }
                    }
                    posterInfo.type = posterNumber;
                    posterInfo.filePath = posterPath;
                    String generateRandomHash = PosterInfo.generateRandomHash();
                    LogHelper.log(" poster_id ", generateRandomHash, tshirtActivity.logTag);
                    posterInfo.fontPath = tshirtActivity.personalizedModel.name;
                    posterInfo.fileName = generateRandomHash;
                    // These are live references to the shared font and element lists, not copies.
                    posterInfo.elementIds = pathList;
                    posterInfo.textIds = tshirtActivity.fontNames2;
                    Log.e(tshirtActivity.logTag, " result " + LocalDatabase.getInstance().insertPoster("PRINT_POSTER_INFO", posterInfo.fontPath, posterInfo.filePath, String.valueOf(posterInfo.color), posterInfo.fontName, posterInfo.fileName, posterInfo.type, posterInfo.getTextIds(), posterInfo.getElementIds(), posterInfo.backgroundPath, posterInfo.thumbnailPath, posterInfo.version));
                    // The row id for the newly inserted file path. The collage, sticker and text
                    // updates below all need it and are skipped when it is null.
                    String posterAiByName = LocalDatabase.getInstance().getPosterAiByName(posterInfo.filePath, "PRINT_POSTER_INFO");
                    if (!(posterInfo.collage == null || posterAiByName == null)) {
                        DebugLog3.log(" result1 ", LocalDatabase.getInstance().updateCollageInfo("PRINT_POSTER_INFO", posterAiByName, posterInfo.collage.getImageIds(), posterInfo.collage.getOrientations(), posterInfo.collage.mode, posterInfo.collage.zoom, posterInfo.collage.angle, posterInfo.collage.state, posterInfo.collage.index, posterInfo.collage.key, posterInfo.collage.label, posterInfo.collage.count, posterInfo.collage.serializeMatrix("OCTShirtActivity"), posterInfo.collage.toSparseString(posterInfo.collage.layers), posterInfo.collage.toSparseString(posterInfo.collage.filters), posterInfo.collage.toSparseString(posterInfo.collage.borders), posterInfo.collage.toSparseString(posterInfo.collage.overlays)), tshirtActivity.logTag);
                    }
                    DebugLog2.log(StringUtils.startBuilder(" posterInfo poster_number "), posterInfo.type, tshirtActivity.logTag);
                    if (!(posterInfo.stickers == null || posterInfo.stickers.size() <= 0 || posterAiByName == null)) {
                        // Each sticker property is stored as one "&&"-separated column
                        StringBuilder imagePaths = new StringBuilder();
                        StringBuilder stickerIds = new StringBuilder();
                        StringBuilder stickerTypes = new StringBuilder();
                        StringBuilder xPositions = new StringBuilder();
                        StringBuilder yPositions = new StringBuilder();
                        StringBuilder colorCodes = new StringBuilder();
                        StringBuilder widths = new StringBuilder();
                        StringBuilder filterNames = new StringBuilder();
                        StringBuilder heights = new StringBuilder();
                        StringBuilder rotations = new StringBuilder();
                        StringBuilder opacities = new StringBuilder();
                        StringBuilder orders = new StringBuilder();
                        for (StickerPropertyModel next : posterInfo.stickers) {
                            if (!imagePaths.toString().equals("")) {
                                imagePaths.append("&&").append(next.imagePath);
                            } else {
                                imagePaths.append(next.imagePath);
                            }
                            if (!stickerIds.toString().equals("")) {
                                stickerIds.append("&&").append(next.stickerId);
                            } else {
                                stickerIds.append(next.stickerId);
                            }
                            if (!stickerTypes.toString().equals("")) {
                                stickerTypes.append("&&").append(next.stickerType);
                            } else {
                                stickerTypes.append(next.stickerType);
                            }
                            if (!xPositions.toString().equals("")) {
                                xPositions.append("&&").append(next.posX);
                            } else {
                                xPositions.append(String.valueOf(next.posX));
                            }
                            if (!yPositions.toString().equals("")) {
                                yPositions.append("&&").append(next.posY);
                            } else {
                                yPositions.append(String.valueOf(next.posY));
                            }
                            if (!colorCodes.toString().equals("")) {
                                colorCodes.append("&&").append(next.colorCode);
                            } else {
                                colorCodes.append(next.colorCode);
                            }
                            if (!filterNames.toString().equals("")) {
                                filterNames.append("&&").append(next.filterName);
                            } else {
                                filterNames.append(next.filterName);
                            }
                            if (!rotations.toString().equals("")) {
                                rotations.append("&&").append(next.rotation);
                            } else {
                                rotations.append(String.valueOf(next.rotation));
                            }
                            if (!widths.toString().equals("")) {
                                widths.append("&&").append(next.width);
                            } else {
                                widths.append(String.valueOf(next.width));
                            }
                            if (!heights.toString().equals("")) {
                                heights.append("&&").append(next.height);
                            } else {
                                heights.append(String.valueOf(next.height));
                            }
                            if (!opacities.toString().equals("")) {
                                opacities.append("&&").append(next.opacity);
                            } else {
                                opacities.append(String.valueOf(next.opacity));
                            }
                            if (!orders.toString().equals("")) {
                                orders.append("&&").append(next.order);
                            } else {
                                orders.append(String.valueOf(next.order));
                            }
                        }
                        // The two null arguments leave those sticker columns unset.
                        DebugLog3.log(" result1 ", LocalDatabase.getInstance().updateSticker("PRINT_POSTER_INFO", posterAiByName, imagePaths.toString(), stickerIds.toString(), stickerTypes.toString(), rotations.toString(), filterNames.toString(), colorCodes.toString(), heights.toString(), yPositions.toString(), xPositions.toString(), widths.toString(), null, null, opacities.toString(), orders.toString()), tshirtActivity.logTag);
                    }
                    if (!(posterInfo.texts == null || posterInfo.texts.size() <= 0 || posterAiByName == null)) {
                        // Text rows for this poster are keyed by the row id plus 3000. For
                        // example, id "12" gives 3012. Integer.parseInt throws if the id is not
                        // numeric.
                        ParsedIntApplier.applyParsedInt(posterAiByName, 3000, LocalDatabase.getInstance());
                        for (StickerTextInfo textInfo : posterInfo.texts) {
                            textInfo.angle = Integer.parseInt(posterAiByName) + 3000;
                            LocalDatabase.getInstance().insertStickerText(textInfo);
                        }
                    }
                }
            }
            // Cleared only on the success path, so a failed save keeps the pending flag set.
            tshirtActivity.imageLoadPending = false;
            tshirtActivity.posterSaver.savePosterPaths(tshirtActivity.personalizedModel.name, joinedPaths.toString());
            actionCallback.onSuccess();
            Toast.makeText(tshirtActivity, tshirtActivity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
            return;
        }
        actionCallback.onFailure();
    }


    /**
     * Nudges every text or sticker child whose border is showing, which are the selected ones.
     * Accepted directions are "incrX", "decX", "incrY" and "decY". Any other string moves nothing.
     */
    public static void adjustBorderedViews(OCTShirtActivity tshirtActivity, String direction) {
        int childCount = tshirtActivity.canvasLayout3.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = tshirtActivity.canvasLayout3.getChildAt(i);
            if (childAt instanceof AutofitTextRel) {
                AutofitTextRel autofitTextRel = (AutofitTextRel) childAt;
                if (autofitTextRel.getBorderVisibility()) {
                    if (direction.equals("incrX")) {
                        autofitTextRel.moveRight();
                    }
                    if (direction.equals("decX")) {
                        autofitTextRel.moveLeft();
                    }
                    if (direction.equals("incrY")) {
                        autofitTextRel.moveDown();
                    }
                    if (direction.equals("decY")) {
                        autofitTextRel.moveUp();
                    }
                }
            }
            // A separate if, not else-if, so a child that matched the text check above is still
            // tested here.
            if (childAt instanceof ResizableStickerView) {
                ResizableStickerView resizableStickerView = (ResizableStickerView) childAt;
                if (resizableStickerView.getBorderVisbilty()) {
                    if (direction.equals("incrX")) {
                        resizableStickerView.moveRight();
                    }
                    if (direction.equals("decX")) {
                        resizableStickerView.moveLeft();
                    }
                    if (direction.equals("incrY")) {
                        resizableStickerView.moveDown();
                    }
                    if (direction.equals("decY")) {
                        resizableStickerView.moveUp();
                    }
                }
            }
        }
    }

    /**
     * The font becomes current for later text even when no bordered text view is selected.
     */
    public static void applyFont(OCTShirtActivity tshirtActivity, String fontName) {
        tshirtActivity.currentFont = fontName;
        if (tshirtActivity.selectedView != null && (tshirtActivity.selectedView instanceof AutofitTextRel) && ((AutofitTextRel) tshirtActivity.selectedView).getBorderVisibility()) {
            ((AutofitTextRel) tshirtActivity.selectedView).setTextFont(fontName);
        }
        // Recorded in the shared list on every call, even when no view changed, so repeated picks
        // add duplicates.
        pathList.add(tshirtActivity.getString(R.string.selected_font) + fontName);
    }

    /**
     * Removes the fragment tagged "ProgressDialog" if it is attached. If the fragment manager or
     * the dialog is absent, it does nothing.
     */
    public static void dismissProgressDialog(OCTShirtActivity tshirtActivity) {
        ProgressDialogFragment progressDialogFragment;
        FragmentManager fragmentManager = tshirtActivity.v();
        if (fragmentManager != null && (progressDialogFragment = (ProgressDialogFragment) fragmentManager.I("ProgressDialog")) != null) {
            FragmentManager transactionManager = tshirtActivity.v();
            androidx.fragment.app.a transaction = new androidx.fragment.app.a(transactionManager);
            transaction.t(progressDialogFragment);
            transaction.e();
        }
    }

    /**
     * Re-enables the two views so the user can interact again. Only the preview action opens the
     * preview.
     */
    public static void onActionCompleted(OCTShirtActivity tshirtActivity, int actionId) {
        tshirtActivity.overlayView.setEnabled(true);
        tshirtActivity.dividerView.setEnabled(true);
        if (actionId == R.id.lyActionsActionPreview) {
            tshirtActivity.showPreview();
        }
    }

    /**
     * Matches by reference, not equals, so only the exact StickerView instance is found. Returns
     * null when none matches.
     */
    public static StickerHolder findTextItem(OCTShirtActivity tshirtActivity, StickerView stickerView) {
        Log.e(tshirtActivity.logTag, " findTextAdded Move 66");
        Iterator<StickerHolder> it = tshirtActivity.stickerModels.iterator();
        while (it.hasNext()) {
            StickerHolder next = it.next();
            if (next.stickerView == stickerView) {
                return next;
            }
        }
        return null;
    }

}
