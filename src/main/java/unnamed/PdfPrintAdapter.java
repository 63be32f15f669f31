/*
 * Passes a PDF that is already written, read through a content Uri, to the Android print framework
 * byte for byte. onLayout reports one document with no page count and lays nothing out. onWrite
 * then copies the Uri's stream into the descriptor the framework supplies and reports all pages.
 * Both steps check the cancellation signal the framework passes in.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a saved PDF file to the system print service as it is.
 */
public class PdfPrintAdapter extends PrintDocumentAdapter {
    public final Context context;
    public final Uri uri;

    public PdfPrintAdapter(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The true flag tells the framework the layout changed, so it always asks for a fresh
        // write.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder("Document")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            // Copies in 8 KB chunks, checking for cancellation between chunks, so a cancel stops
            // the copy early and is reported as cancelled rather than finished.
            byte[] buffer = new byte[8192];
            int read;
            // A read of 0 or -1 ends the loop.
            while ((read = in.read(buffer)) > 0 && !cancellationSignal.isCanceled()) {
                out.write(buffer, 0, read);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // ALL_PAGES is reported whatever ranges were requested, since the file is sent
                // whole.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any exception while opening or copying ends in a failure report carrying its
            // message.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
