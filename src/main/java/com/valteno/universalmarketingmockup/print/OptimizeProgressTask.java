/*
 * Runnable that switches the options dialog to an indeterminate "Optimizing..." state and then
 * asks the renderer to process the activity's current image path.
 */
package com.valteno.universalmarketingmockup.print;

import unnamed.MockupOptionsDialog;

public class OptimizeProgressTask implements Runnable {
    public final Activity3DMockup.ProgressHolder host;

    public OptimizeProgressTask(Activity3DMockup.ProgressHolder compressionHolder) {
        this.host=compressionHolder;
    }

    @Override
    public void run() {
        MockupOptionsDialog holder = this.host.activity.optionsDialog;
        holder.messageText.setText("Optimizing...");
        holder.progressBar.setIndeterminate(true);
        this.host.activity.renderer.processImage(this.host.activity.currentImagePath);
          }
}
