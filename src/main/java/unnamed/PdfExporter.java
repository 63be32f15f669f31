/*
 * Draws one bitmap onto every page of an in-memory PdfDocument, then streams the document to a
 * file in the activity's external documents folder and returns that file's absolute path.
 * pageCount is read fresh on each savePdf call, and the activity only supplies the target folder.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap into a PDF file (pageCount pages, each the size of the bitmap) in the app's
 * documents folder.
 */
public class PdfExporter {
    public final Activity activity;
    /**
     * Read on every savePdf call; at 0 or below the loop starts no page.
     */
    public int pageCount = 1;

    public PdfExporter(Activity activity) {
        this.activity = activity;
    }

    /** Returns the path of the written file. */
    public String savePdf(String fileName, Bitmap bitmap) throws IOException {
        PdfDocument document = new PdfDocument();
        for (int i = 1; i <= pageCount; i++) {
            // Page numbers start at 1, and each page is exactly the bitmap's width by height, so
            // the bitmap drawn at 0,0 fills the page.
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), i).create());
            page.getCanvas().drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);
        }
        // FileOutputStream overwrites any existing file of the same name.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            document.writeTo(out);
        } finally {
            out.close();
            document.close();
        }
        return file.getAbsolutePath();
    }
}
