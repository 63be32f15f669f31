/*
 * Handles the confirming click of a remove-photo dialog. It drops the collage view's selected
 * photo from the activity's image lists and rebuilds the photo id array from what remains. That
 * array is stored in the collage info, the activity and its bundle, and then the activity lays the
 * collage out again with its stored frame size and margins.
 */
package com.valteno.universalmarketingmockup.print.collagelib;

import android.content.DialogInterface;

import unnamed.DialogHolder;

public class RemovePhotoDialogListener implements DialogInterface.OnClickListener {

    public final CollageBaseActivity activity;

    public RemovePhotoDialogListener(CollageBaseActivity collageBaseActivity) {
        this.activity = collageBaseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DialogHolder localDialogHolder = CollageBaseActivity.dialogHolder;
        int i = activity.collageView.selectedItemPosition;
        CollageBaseActivity.CollageView localCollageView = activity.collageView;
        int selectedItemPosition = localCollageView.selectedItemPosition;
        int prevCenterWidth = activity.prevCenterWidth;
        int prevCenterHeight = activity.prevCenterHeight;
        localCollageView.activity.selectedImages.remove(selectedItemPosition);
        localCollageView.activity.selectedImageIds
                .remove(selectedItemPosition);
        int length = localCollageView.activity.selectedImageIds.size();
        // Slot j takes the value stored under the j-th key reported by keyAt, so removing the last
        // photo gives an empty array.
        long lArrPhotoId[] = new long[length];
        for (int j = 0; j < localCollageView.activity.selectedImageIds
                .size(); j++) {
            int key = localCollageView.activity.selectedImageIds
                    .keyAt(j);
            long l = localCollageView.activity.selectedImageIds.get(key);
            lArrPhotoId[j] = l;
        }

        // collageInfo.imageIds and photoIds share this same array instance.
        localCollageView.activity.collageInfo.imageIds = lArrPhotoId;
        localCollageView.activity.photoIds = lArrPhotoId;
        // The bundle always receives the current list, which is empty once the last photo is
        // removed.
        if (localCollageView.activity.photoBundle != null) {
            localCollageView.activity.photoBundle.putLongArray("photo_id_list", lArrPhotoId);
        }
        int frameWidth = localCollageView.activity.frameWidth;
        int frameHeight = localCollageView.activity.frameHeight;
        int initCenterMarginRight = localCollageView.activity.initCenterMarginRight;
        int initCenterMarginBottom = localCollageView.activity.initCenterMarginBottom;
        // prevCenterWidth and prevCenterHeight were read at the start of onClick, before the lists
        // changed.
        localCollageView.activity.updateCollageLayout(frameWidth, frameHeight, initCenterMarginRight, initCenterMarginBottom, prevCenterWidth, prevCenterHeight);
    }
}
