/*
 * Sends a single bitmap to the system print service. printBitmap picks an unknown portrait or
 * landscape media size from the bitmap's shape and hands a BitmapPrintAdapter to PrintManager. The
 * framework then calls onLayout, which records the chosen attributes and reports one photo page,
 * and then onWrite, which gives those attributes, the bitmap and the color mode to a
 * PrintBitmapTask that runs asynchronously. On API 23 onWrite first rebuilds the attributes with
 * zero margins. The static applyColorMode turns a bitmap gray for monochrome and returns any other
 * input as it is.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

public final class PrintHelper {

    /**
     * Copied into each adapter that printBitmap creates, and read when onWrite starts its task; it
     * defaults to color.
     */
    public int colorMode = PrintAttributes.COLOR_MODE_COLOR;

    public final Context context;

    /**
     * False on API 23, where the print attributes are rebuilt with zero margins before writing.
     */
    public static final boolean isNotMarshmallow = (Build.VERSION.SDK_INT != Build.VERSION_CODES.M);

    /**
     * Creates new instance of {@link PrintHelper}.
     *
     * @param context Context used to reach the print service.
     */
    public PrintHelper(Context context) {
        this.context = context;
    }

    /**
     * Applies color mode on bitmap.
     *
     * @param source Source to process.
     * @param mode   Color mode to apply.
     * @return Instance of recolored bitmap.
     */
    public static Bitmap applyColorMode(Bitmap source, int mode) {

        // Monochrome draws the source into a new ARGB_8888 bitmap of the same size through a
        // zero-saturation filter, leaving the source untouched; every other mode returns the
        // source object itself.
        switch (mode) {
            case PrintAttributes.COLOR_MODE_MONOCHROME:
                Bitmap destination = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(destination);
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(colorMatrix);
                paint.setColorFilter(grayscaleFilter);
                canvas.drawBitmap(source, 0, 0, paint);
                // Detaches the destination from the canvas before it is returned.
                canvas.setBitmap(null);
                return destination;
            case PrintAttributes.COLOR_MODE_COLOR:
            default:
                return source;
        }
    }

    /**
     * Prints the given bitmap.
     *
     * @param jobName     Job name to be associated with. Shouldn't be {@code null}.
     * @param bitmap Bitmap to be printed; nothing happens when it is {@code null}.
     */

    public void printBitmap(String jobName, Bitmap bitmap) {

        if (bitmap != null) {

            PrintManager printManager = (PrintManager) this.context
                    .getSystemService(Context.PRINT_SERVICE);

            // A square bitmap counts as portrait: 1000x1000 gets UNKNOWN_PORTRAIT, while 1200x800
            // gets UNKNOWN_LANDSCAPE.
            boolean isPortrait = ((bitmap.getWidth() <= bitmap.getHeight()) ? true : false);

            PrintAttributes.MediaSize mediaSize = (isPortrait ? PrintAttributes.MediaSize.UNKNOWN_PORTRAIT :
                    PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE);

            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(mediaSize)
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .build();

            // No finish callback is given, so onFinish does nothing for jobs started here.
            BitmapPrintAdapter bitmapPrintAdapter = new
                    BitmapPrintAdapter(jobName, this.colorMode, bitmap, null);

            // Only starts the job; onLayout and onWrite are called later by the framework.
            printManager.print(jobName, bitmapPrintAdapter, attributes);
        }
    }

    /**
     * Class to manage bitmap prints.
     */
    public class BitmapPrintAdapter extends PrintDocumentAdapter {

        public final String jobName;
        public final int printMode;
        public final Bitmap bitmap;
        public final FinishCallback finishCallback;
        /**
         * Written by onLayout and read by onWrite, so a write depends on a layout having run
         * before it.
         */
        public PrintAttributes lastAttributes;

        public BitmapPrintAdapter(String jobName, int printMode, Bitmap bitmap, FinishCallback finishCallback) {

            this.jobName = jobName;
            this.printMode = printMode;
            this.bitmap = bitmap;
            this.finishCallback = finishCallback;
        }

        @Override
        public void onFinish() {
            if (this.finishCallback != null) {
                this.finishCallback.onFinished();
            }
        }

        @Override
        public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, final LayoutResultCallback callback, Bundle bundle) {
            this.lastAttributes = newAttributes;
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                    .setPageCount(1)
                    .build();
            // The layout is reported as changed only when the new attributes differ from the old
            // ones; the page count is always 1.
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));

        }

        @Override
        public void onWrite(final PageRange[] pages, final ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {
            PrintAttributes attributes = this.lastAttributes;
            int mode = printMode;
            Bitmap image = this.bitmap;
            PrintAttributes copy;
            // On any level other than API 23 the laid-out attributes are passed on unchanged.
            if (isNotMarshmallow) {
                copy = attributes;
            } else {
                PrintAttributes.Builder builder = new PrintAttributes.Builder()
                        .setMediaSize(attributes.getMediaSize())
                        .setResolution(attributes.getResolution())
                        .setMinMargins(attributes.getMinMargins());
                // A color or duplex mode of zero is not copied, so the builder keeps its own value
                // for it.
                if (attributes.getColorMode() != 0) {
                    builder.setColorMode(attributes.getColorMode());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && attributes.getDuplexMode() != 0) {
                    builder.setDuplexMode(attributes.getDuplexMode());
                }
                // These zero margins replace the minimum margins copied a few lines above.
                copy = builder.setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0)).build();
            }
            // The task receives both the rebuilt copy and the original attributes, along with the
            // destination and callback it must complete.
            new PrintBitmapTask(PrintHelper.this,
                    cancellationSignal, copy, image, attributes, mode, destination, callback)
                    .execute(new Void[0]);

        }

    }

    /**
     * Called from onFinish when the print framework finishes with an adapter that holds one.
     */
    public interface FinishCallback {
        void onFinished();
    }

}
