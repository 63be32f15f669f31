/*
 * Produces a CropImageView's cropped bitmap and then starts saving it, posting UI-side callbacks
 * through the view's handler. Without a sourceUri it crops the in-memory bitmap; otherwise it
 * crops the source, masks it to a circle in CIRCLE mode, passes it through prepareOutputBitmap,
 * records the output size, and posts success or an error. Afterwards a CropSaveTask thread writes
 * the result to saveUri, or a save error is posted when saveUri is null.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.views;

import android.graphics.Bitmap;
import android.net.Uri;

import unnamed.CropSaveTask;

public class CropImageRunnable implements Runnable {
    private final CropImageView cropView;

    public CropImageRunnable(final CropImageView storeThisBitmap) {
        this.cropView = storeThisBitmap;
    }

    public void run() {
        Bitmap croppedImage = null;
        if (this.cropView.sourceUri == null) {
            croppedImage = cropView.getCroppedBitmap();
        } else {
            croppedImage = CropImageView.getCroppedSourceBitmap(this.cropView);
            if (croppedImage != null && this.cropView.cropMode == CropImageView.CropMode.CIRCLE) {
                Bitmap circularBitmap = cropView.getCircularBitmap(croppedImage);
                // The unmasked intermediate is recycled unless it is the view's shared source
                // bitmap, which must stay usable.
                if (croppedImage != CropImageView.getSourceBitmap(this.cropView)) {
                    croppedImage.recycle();
                }
                croppedImage = circularBitmap;
            }
        }

        if (croppedImage != null) {
            croppedImage = CropImageView.prepareOutputBitmap(this.cropView, croppedImage);
            this.cropView.outputWidth = croppedImage.getWidth();
            this.cropView.outputHeight = croppedImage.getHeight();

            // Callbacks and invalidate run on the handler's thread, not on the thread running this
            // crop.
            this.cropView.handler.post(new Runnable() {
                public void run() {
                    if (cropView.cropCallback != null) {
                        cropView.cropCallback.onSuccess();
                    }

                    if (cropView.invalidateOnCrop) {
                        cropView.invalidate();
                    }

                }
            });
        } else {
            this.cropView.postError(this.cropView.cropCallback);
        }

        // Reached whether or not cropping succeeded, so the bitmap handed to CropSaveTask may be
        // null.
        Uri targetUri = this.cropView.saveUri;
        if (targetUri == null) {
           this.cropView.postError(this.cropView.saveCallback);
        } else {
            (new Thread(new CropSaveTask(this.cropView, targetUri, croppedImage))).start();
            // Cleared as soon as the save thread starts, not when it finishes.
            this.cropView.isProcessing = false;
        }

    }
}
