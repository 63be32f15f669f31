/*
 * Renders one bitmap onto a single PDF page in the background and reports the outcome to the print
 * framework. doInBackground checks the cancellation signal before converting colours, again before
 * drawing and once more before writing. It returns any Throwable instead of throwing, and
 * onPostExecute turns that result into a cancelled, finished or failed callback on the main
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class PrintBitmapTask extends AsyncTask {

    public final PrintHelper printHelper;
    public final CancellationSignal cancellationSignal;
    public final PrintAttributes pdfAttributes;
    public final Bitmap bitmap;
    public final PrintAttributes outAttributes;
    public final int fittingMode;
    public final ParcelFileDescriptor fileDescriptor;
    public final PrintDocumentAdapter.WriteResultCallback writeResultCallback;

    public PrintBitmapTask(PrintHelper printHelper, CancellationSignal cancellationSignal, PrintAttributes pdfAttributes, Bitmap bitmap, PrintAttributes outAttributes, int fittingMode, ParcelFileDescriptor fileDescriptor, PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
        this.printHelper = printHelper;
        this.cancellationSignal = cancellationSignal;
        this.pdfAttributes = pdfAttributes;
        this.bitmap = bitmap;
        this.outAttributes = outAttributes;
        this.fittingMode = fittingMode;
        this.fileDescriptor = fileDescriptor;
        this.writeResultCallback = writeResultCallback;
    }

    @Override
    public Object doInBackground(Object[] unused) {
        Throwable error = null;
        try {
            if (!this.cancellationSignal.isCanceled()) {
                PrintedPdfDocument pdfDocument = new PrintedPdfDocument(this.printHelper.context, this.pdfAttributes);
                Bitmap converted = PrintHelper.applyColorMode(this.bitmap, this.pdfAttributes.getColorMode());
                if (!cancellationSignal.isCanceled()) {
                    try {
                        PdfDocument.Page page = pdfDocument.startPage(1);
                        // When the flag is set, the page's own content rectangle is used;
                        // otherwise a throwaway document built from outAttributes supplies it.
                        boolean useContentRect = PrintHelper.isNotMarshmallow;
                        RectF rectf;
                        if (useContentRect) {
                            rectf = new RectF(page.getInfo().getContentRect());
                        } else {
                            // This document exists only to read a page's content rectangle; it is
                            // finished and closed at once and never written.
                            PrintedPdfDocument pdfDocument1 = new PrintedPdfDocument(this.printHelper.context, this.outAttributes);
                            PdfDocument.Page tempPage = pdfDocument1.startPage(1);
                            rectf = new RectF(tempPage.getInfo().getContentRect());
                            pdfDocument1.finishPage(tempPage);
                            pdfDocument1.close();
                        }
                        float width = rectf.width();
                        int i = converted.getWidth();
                        float f = width / (float) i;
                        int height = converted.getHeight();
                        // Fitting mode 2 takes the larger ratio, so the image fills the area and
                        // may overflow; any other mode takes the smaller ratio, so all of it fits.
                        // For a 500x800 area and a 1000x1000 bitmap, the ratios are 0.5 and 0.8,
                        // giving 0.8 or 0.5.
                        float scale = this.fittingMode == 2 ? Math.max(f, rectf.height() / (float) height) : Math.min(f, rectf.height() / (float) height);
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        // Centres the scaled image; at scale 0.5 in the 500x800 area above, the
                        // 500x500 image is shifted by 0 and 150.
                        matrix.postTranslate((rectf.width() - (scale * (float) i)) / 2.0f, (rectf.height() - (scale * (float) height)) / 2.0f);
                        if (!useContentRect) {
                            // The borrowed rectangle's origin is added here, and clipping keeps an
                            // overflowing mode-2 image inside that rectangle.
                            matrix.postTranslate(rectf.left, rectf.top);
                            page.getCanvas().clipRect(rectf);
                        }
                        page.getCanvas().drawBitmap(converted, matrix, null);
                        pdfDocument.finishPage(page);
                        if (!cancellationSignal.isCanceled()) {
                            // A cancel that arrives after drawing still skips the write, leaving
                            // the output empty.
                            pdfDocument.writeTo(new FileOutputStream(this.fileDescriptor.getFileDescriptor()));
                        }
                    } finally {
                        // Runs even after a cancel or a throw. converted is recycled only when
                        // PrintHelper.applyColorMode returned a new bitmap, leaving the caller's bitmap usable.
                        pdfDocument.close();
                        ParcelFileDescriptor parcelFileDescriptor = this.fileDescriptor;
                        if (parcelFileDescriptor != null) {
                            try {
                                parcelFileDescriptor.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (converted != this.bitmap) {
                            converted.recycle();
                        }
                    }
                }
            }
        } catch (Throwable th) {
            error = th;
        }
        return error;
    }

    @Override
    public void onPostExecute(Object obj) {
        Throwable error = (Throwable) obj;
        // A cancel outranks an error, so a task cancelled mid-failure reports onWriteCancelled.
        if (this.cancellationSignal.isCanceled()) {
            this.writeResultCallback.onWriteCancelled();
        } else if (error == null) {
            this.writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } else {
            Log.e("PrintHelper", "Error writing printed content", error);
            // The failure is logged with its stack trace, but the callback gets no message.
            this.writeResultCallback.onWriteFailed(null);
        }
    }
}
