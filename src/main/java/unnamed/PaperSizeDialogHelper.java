/*
 * Swaps an open dialog for a paper-format dialog. It dismisses the given dialog, converts the
 * media size's width and height from mils into units chosen by the UnitSystem, and prefills a
 * manual resize view. It then shows an alert dialog with cancel and OK buttons, and hands the
 * view, the units and the handler to a show listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.print.PrintAttributes;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import com.valteno.universalmarketingmockup.R;

public class PaperSizeDialogHelper {

    public static void showPaperFormatDialog(PrintAttributes.MediaSize mediaSize, UnitSystem unitConversionHelper, Context context, ItemSelectionHandler handler, DialogInterface dialog) {
        dialog.dismiss();
        Float width = null;
        Float height = null;
        MeasureUnit widthUnit = null;
        MeasureUnit heightUnit = null;

        // With no media size, all four values stay null and the resize view is created without
        // prefilled dimensions.
        if (mediaSize != null) {
            IdViewPair pair = unitConversionHelper.toBestUnit(mediaSize.getWidthMils());
            IdViewPair pair2 = unitConversionHelper.toBestUnit(mediaSize.getHeightMils());
            height = (Float) pair2.second;
            width = (Float) pair.second;
            widthUnit = (MeasureUnit) pair.first;
            heightUnit = (MeasureUnit) pair2.first;
        }

        ManualResizeDialogs.ManualResizeHolder resizeDialog = ManualResizeDialogs.createResizeDialog(LayoutInflater.from(context), unitConversionHelper, width, widthUnit, height, heightUnit);
        MeasureUnit[] units = unitConversionHelper.getUnits();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.paper_format);
        builder.setView(resizeDialog.rootView);
        builder.setNegativeButton(android.R.string.cancel, DialogCancelListener.INSTANCE);
        // OK has no listener here. The resize holder, units, converter and handler go to
        // DialogShowListener, which is attached before show() so it is already in place when the
        // dialog appears.
        builder.setPositiveButton(android.R.string.ok, null);
        Dialog paperDialog = builder.create();
        paperDialog.setOnShowListener(new DialogShowListener(resizeDialog, units, unitConversionHelper, context, handler));
        paperDialog.show();
    }
}
