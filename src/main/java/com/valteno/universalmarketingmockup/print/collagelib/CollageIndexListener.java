/*
 * Applies a chosen collage index to the activity's collage info and collage view, and does nothing
 * while the activity has no collage info.
 */
package com.valteno.universalmarketingmockup.print.collagelib;

public class CollageIndexListener implements
        CollageIconAdapter.CollageIconListener {

    public final CollageBaseActivity activity;

    public CollageIndexListener(CollageBaseActivity collageBaseActivity) {
        this.activity = collageBaseActivity;
    }

    public void setCollageIndex(int index) {
        // A different mode clears the four sparse arrays; choosing the current mode keeps them,
        // though the view is still given the index below.
        if (activity.collageInfo != null
                && (activity.collageInfo.collageMode != index)) {
            activity.collageInfo.collageMode = index;
            activity.collageInfo.borderSparseArray.clear();
            activity.collageInfo.textureSparseArray.clear();
            activity.collageInfo.layerSparseArray.clear();
            activity.collageInfo.materialSparseArray.clear();
        }

        if (activity.collageInfo != null) {
            activity.collageView.setCurrentCollageIndex(activity.collageInfo.collageMode);
        }
    }

}
