/*
 * Reacts to the outcome of a render task started from the resize screen. On success it may save
 * the image to the uri and records a printer entry linking the selected item and print settings to
 * that uri. It then dismisses the dialog and, if asked, finishes the screen with a fade. On error
 * it dismisses the dialog and reports the failure to the activity.
 */
package unnamed;

import android.net.Uri;

import com.valteno.universalmarketingmockup.print.model.PrinterModel;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;

public class PrintExportCallback implements RenderTask.Callback {
    public final boolean shouldSave;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final Uri uri;
    public final boolean finishOnSuccess;
    public final ResizeActivity activity;

    public PrintExportCallback(ResizeActivity activity, boolean shouldSave, Uri uri, androidx.appcompat.app.AlertDialog dialog, boolean finishOnSuccess) {
        this.activity = activity;
        this.shouldSave = shouldSave;
        this.uri = uri;
        this.dialog = dialog;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onSuccess(Object result) {
        if (shouldSave && uri != null) {
            ResizeActivity.saveImage(activity, uri);
        }
        // The database entry depends only on the uri being non-null, so it is written even when
        // shouldSave is false.
        if (uri != null) {
            final PrinterModel printerModel = new PrinterModel();
            printerModel.productId = activity.selectedItem.serial;
            printerModel.printerFilename = uri.toString();
            printerModel.printerId = uri.toString();
            printerModel.typeId = activity.printSettings.id;
            LocalDatabase.getInstance().insertPrinter(printerModel);
        }
        dialog.dismiss();
        if (finishOnSuccess) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        dialog.dismiss();
        activity.onExportFailed();
    }
}
