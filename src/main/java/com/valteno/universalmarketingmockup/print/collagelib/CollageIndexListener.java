package com.valteno.universalmarketingmockup.print.collagelib;

public class CollageIndexListener implements
        CollageIconAdapter.CollageIconListener {

    public final CollageBaseActivity activity;

    public CollageIndexListener(CollageBaseActivity collageBaseActivity) {
        this.activity = collageBaseActivity;
    }

    /**
     * Picking a different mode discards the borders, overlays, layers and filters, while picking
     * the current mode keeps them. Nothing happens while collageInfo is null.
     */
    public void setCollageIndex(int index) {
        if (activity.collageInfo != null
                && (activity.collageInfo.mode != index)) {
            activity.collageInfo.mode = index;
            activity.collageInfo.borders.clear();
            activity.collageInfo.overlays.clear();
            activity.collageInfo.layers.clear();
            activity.collageInfo.filters.clear();
        }

        if (activity.collageInfo != null) {
            activity.collageView.setCurrentCollageIndex(activity.collageInfo.mode);
        }
    }

}
