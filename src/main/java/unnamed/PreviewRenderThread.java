/*
 * Loops while running is true. Each pass locks the surface canvas, clears it to white and, under
 * the state's monitor, draws the resizable scaled to fit and centred. The owning view must set
 * running before start and clear it to stop the loop. It must also change state only while holding
 * the same monitor, so a frame never sees a half-updated picture or size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;
import com.valteno.universalmarketingmockup.printadjuster.util.ParcelableStringMap;
import com.valteno.universalmarketingmockup.printadjuster.util.SizeF;

/**
 * Draws the resizable of a ResizablePreviewView with its filter, fitted into the surface, until
 * running is cleared. The view writes the shared state under its lock.
 */
public class PreviewRenderThread extends Thread {

    /** What the preview shows: the picture, the filter over it and the surface size. */
    public static class PreviewRenderState {
        public ImageFilter filter;
        public Resizable resizable;
        public int width;
        public int height;
    }

    public final SurfaceHolder surfaceHolder;
    public final ContextProvider contextProvider;
    public final PreviewRenderState state;
    /**
     * Read at the top of each pass; clearing it ends the thread after the current frame.
     */
    public boolean running;

    public PreviewRenderThread(SurfaceHolder surfaceHolder, ContextProvider contextProvider, PreviewRenderState state) {
        this.surfaceHolder = surfaceHolder;
        this.contextProvider = contextProvider;
        this.state = state;
    }

    @Override
    public void run() {
        while (running) {
            Canvas canvas = surfaceHolder.lockCanvas(null);
            // A null canvas, as when the surface is not ready, skips the frame and retries
            // straight away.
            if (canvas == null) {
                continue;
            }
            try {
                canvas.drawColor(Color.WHITE);
                synchronized (state) {
                    // Nothing is drawn until a resizable and a positive surface size are known, so
                    // the frame stays plain white.
                    if (state.resizable != null && state.width > 0 && state.height > 0) {
                        SizeF size = state.resizable.measure(contextProvider);
                        // The fit scale keeps the aspect ratio: a 400 by 200 picture in a 1000 by
                        // 800 surface scales by min(2.5, 4) = 2.5 to 1000 by 500, placed at left 0
                        // and top 150.
                        float scale = Math.min(state.width / size.width, state.height / size.height);
                        float w = size.width * scale, h = size.height * scale;
                        float left = (state.width - w) / 2, top = (state.height - h) / 2;
                        state.resizable.draw(canvas, state.filter, new RectF(left, top, left + w, top + h),
                                contextProvider, new ParcelableStringMap(), 5);
                    }
                }
            } catch (Exception e) {
                // A failure in one frame is printed, and the loop goes on to the next frame.
                e.printStackTrace();
            } finally {
                // Posting in finally unlocks the canvas even after an error, so the next
                // lockCanvas can succeed.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
