/*
 * Renders a project to a preview image: a white bitmap sized from the paper, every ResizeState
 * drawn onto it, then compressed into the given stream. The task owns the stream and closes it,
 * and recycles the bitmap, whether or not compression succeeds. It returns null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.print.PrintAttributes;

import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;

import java.io.IOException;
import java.io.OutputStream;

public class ProjectPreviewTask extends RenderTask {

    public final DelegatingContext projectSource;
    public final OutputStream output;
    public final Bitmap.CompressFormat format;
    public final int quality;

    public ProjectPreviewTask(DelegatingContext projectSource, OutputStream output,
                              Bitmap.CompressFormat format, int quality) {
        this.projectSource = projectSource;
        this.output = output;
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Object call() throws IOException {
        final PrintAttributes.MediaSize mediaSize = projectSource.getProject().getPaper().mediaSize;
        final int mediaWidth = mediaSize.getWidthMils();
        final int mediaHeight = mediaSize.getHeightMils();
        // Media sizes are in mils, thousandths of an inch, so 0.3 pixels per mil is 300 pixels per
        // inch; a paper of 8268 by 11693 mils gives a 2480 by 3508 bitmap.
        final double scale = 0.3;
        final int previewWidth = (int) Math.round(mediaWidth * scale);
        final int previewHeight = (int) Math.round(mediaHeight * scale);
        final Bitmap bm = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        bm.getWidth();
        bm.getHeight();
        final Canvas canvas = new Canvas(bm);
        final Project project = projectSource.getProject();
        final Iterable<ResizeState> states = project.getStates();

        // Paint background with white color
        canvas.drawColor(Color.WHITE);

        // Render states over white background
        for (ResizeState state : states) {
            // States are drawn in iteration order, so later states paint over earlier ones.
            state.draw(canvas, project.getPaper(), projectSource);
        }
        try {
            bm.compress(format, quality, output);
            output.flush();
        } finally {
            // A failing close is only printed, so an IOException from compress or flush is the one
            // that reaches the caller.
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bm.recycle();
        }
        return null;
    }
}
