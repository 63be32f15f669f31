/*
 * Callback for an image download. On success it shows the bitmap of the newest sticker, the last
 * entry in the activity's stickerViews, in the selected_sticker view; failure does nothing.
 */
package com.valteno.universalmarketingmockup.print;

import com.valteno.universalmarketingmockup.print.stickerview.view.StickerView;

import unnamed.ActionCallback;

public class StickerUpdateListener implements ActionCallback {
    public final FloodFillBaseActivity.ImageDownloadTask owner;

        public StickerUpdateListener(FloodFillBaseActivity.ImageDownloadTask stickerController) {
            this.owner = stickerController;
        }

        @Override
        public void onSuccess() {
            // A null or empty list, or a null last entry, leaves the selected view as it was.
            if (owner.activity.stickerViews != null && owner.activity.stickerViews.size() > 0) {
                StickerView lastView = owner.activity.stickerViews.get(owner.activity.stickerViews.size() - 1);
                if (lastView != null) {
                    owner.activity.selected_sticker.setImageBitmap(lastView.getBitmap());
                }
            }
        }

        @Override
        public void onFailure() {
        }
    }
