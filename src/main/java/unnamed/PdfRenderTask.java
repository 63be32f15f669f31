/*
 * Runnable that renders one page of a ResizablePDF at a given width, height and page index, with
 * the render call's arguments captured in final fields.
 */
package unnamed;

import com.valteno.universalmarketingmockup.printadjuster.image.ResizablePDF;

import java.util.Objects;

public final class PdfRenderTask implements Runnable {
    public final ResizablePDF pdf;
    public final ContextProvider pageInfo;
    public final float width;
    public final float height;
    public final int pageIndex;

    public final void run() {
        // This null check is outside the try, so a null pdf makes the task fail with an exception,
        // while any exception thrown during rendering is caught and discarded.
        Objects.requireNonNull(pdf);

        try {
            pdf.renderPage(pageInfo, width, height, pageIndex);
        } catch (Exception e) {
        }

    }

    public PdfRenderTask(ResizablePDF pdf, ContextProvider pageInfo, float width, float height, int pageIndex) {
        this.pdf = pdf;
        this.pageInfo = pageInfo;
        this.width = width;
        this.height = height;
        this.pageIndex = pageIndex;
    }
}
