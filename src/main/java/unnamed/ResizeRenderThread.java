package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;

import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;
import com.valteno.universalmarketingmockup.printadjuster.util.Paper;
import com.valteno.universalmarketingmockup.printadjuster.util.Project;
import com.valteno.universalmarketingmockup.printadjuster.util.ResizeState;
import com.valteno.universalmarketingmockup.printadjuster.views.ResizeView;

import java.io.IOException;

/**
 * Helper class for rendering the surface view content. Runs rendering in new thread and skips
 * rendering while the project has no pending changes.
 */
public abstract class ResizeRenderThread extends Thread {

    public final Paint borderPaint;
    public final Paint fillPaint;
    public final float buttonWidth;
    public final float buttonHeight;
    public final int backgroundColor;
    public final Drawable dotsDrawable;
    public final Rect boundsRect = new Rect();
    public final SurfaceHolder surfaceHolder;
    public final ContextProvider contextProvider;
    public final RectF paperRect = new RectF();
    public final RectF resizeRect = new RectF();
    public boolean running = true;
    public ResizeRenderDelegate listener;
    // Time of the last resizable load error.
    public static long lastErrorTime = 0;

    /**
     * Thread for rendering ResizableViews to given surface holder.
     *
     * @param surfaceHolder where view is rendered.
     * @param contextProvider for resource resolving.
     * @param listener rendering events listener
     * @param backgroundColor background color for this surface view.
     */
    public ResizeRenderThread(SurfaceHolder surfaceHolder, ContextProvider contextProvider,
                              ResizeRenderDelegate listener, int backgroundColor) {
        this.surfaceHolder = surfaceHolder;
        this.listener = listener;
        this.backgroundColor = backgroundColor;
        this.contextProvider = contextProvider;
        borderPaint = new Paint();
        borderPaint.setColor(contextProvider.getColor(R.color.colorAccent));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setPathEffect(new CornerPathEffect(5));
        borderPaint.setAntiAlias(true);
        fillPaint = new Paint(borderPaint);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAlpha(200);

        buttonWidth = contextProvider.getDimension(R.dimen.resizable_context_btn_width);
        buttonHeight = contextProvider.getDimension(R.dimen.resizable_context_btn_height);
        dotsDrawable = contextProvider.getDrawable(R.drawable.ic_dots_horizontal);
    }

    @Override
    public void run() {
        // Runs until running is cleared. A pass draws only while the project is invalidated or has
        // pending changes.
        while (running) {
            // Assumes this thread is a ResizeView.DrawThread. Any other subclass throws
            // ClassCastException here.
            Project project = ((ResizeView.DrawThread) this).view.project;
            if (project != null) {
                boolean dirty;
                // The dirty check reads the project under its own monitor, so code that changes
                // project.tracker must lock the project as well.
                synchronized (project) {
                    ChangeTracker changes = project.tracker;
                    dirty = changes.changed;
                }
                if (dirty) {
                    Canvas canvas = null;
                    try {
                        canvas = surfaceHolder.lockCanvas(null);
                        // A null canvas skips drawing for this pass.
                        if (canvas != null) {
                            synchronized (surfaceHolder) {
                                // Render all objects from the project
                                Paper paper = project.getPaper();
                                paper.fitInto(paperRect);
                                // Draw the background and the paper
                                canvas.drawColor(backgroundColor);
                                if (paper.pageRect != null) {
                                    paper.fitInto(paper.bounds);
                                    canvas.drawRect(paper.bounds, paper.fillPaint);
                                    canvas.drawRect(paper.bounds, paper.strokePaint);
                                }
                                // Stays true only if no state returned 2. If it turns false,
                                // the project is not reset and the next pass draws again.
                                boolean clean = true;
                                for (ResizeState state : project.getStates()) {
                                    final int status = drawState(canvas, project.getPaper(), state);
                                    // The error task is run on the activity's UI thread. A listener
                                    // that is not a ResizeActivityDelegate throws here.
                                    if (status == 5) {
                                        if (listener != null) {
                                            ResizeActivityDelegate handler = (ResizeActivityDelegate) listener;
                                            handler.activity.runOnUiThread(new ResizeErrorTask(handler, state));
                                        }
                                    }
                                    clean = clean && status != 2;
                                }
                                Paper p = project.getPaper();
                                // Covers everything outside the paper with the background color at
                                // alpha 220 of 255.
                                if (!p.outsideVisible) {
                                    // Dim everything outside the paper
                                    RectF paperBounds = new RectF();
                                    p.fitInto(paperBounds);
                                    // save and restore keep the DIFFERENCE clip limited to this
                                    // dimming draw.
                                    canvas.save();
                                    canvas.clipRect(paperBounds, Region.Op.DIFFERENCE);
                                    int c = backgroundColor;
                                    canvas.drawColor(Color.argb(220, Color.red(c), Color.green(c), Color.blue(c)));
                                    canvas.restore();
                                }
                                if (clean) {
                                    project.reset();
                                }
                            }
                        }
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Throwable e) {
                        if (canvas != null) {
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws one state. Returns 1 when it was drawn, 2 when it was not drawn, 3 after too many
     * failed attempts, 4 on a load error and 5 when there is nothing to draw or loading keeps
     * failing.
     */
    public final int drawState(Canvas canvas, Paper paper, ResizeState state) {
        int failedAttempts;
        synchronized (state) {
            failedAttempts = state.failedAttempts;
        }
        // After more than 10 consecutive failures, draw is no longer called for this state.
        if (failedAttempts > 10) {
            // Too many consecutive failed attempts for this Resizable.
            return 3;
        }
        final Resizable resizable = state.content;
        if (resizable == null) {
            return 5;
        }
        boolean showResizable;

        // The smaller ratio keeps the state's aspect. For example, paperRect 500x1000 and paper
        // 100x100 give ratios 10 and 5, so ratio is 5. A state at x 10 with width 20 is then drawn
        // at paperRect.left + 50 with width 100.
        final float xRatio = paperRect.height() / paper.getHeight();
        final float yRatio = paperRect.width() / paper.getWidth();
        final float ratio = Math.min(xRatio, yRatio);
        final float w = state.getWidth() * ratio;
        final float h = state.getHeight() * ratio;
        final float x = state.getX() * ratio;
        final float y = state.getY() * ratio;
        resizeRect.left = paperRect.left + x;
        resizeRect.top = paperRect.top + y;
        resizeRect.right = resizeRect.left + w;
        resizeRect.bottom = resizeRect.top + h;
        try {
            showResizable = resizable.draw(canvas, null, resizeRect, contextProvider, state.attributes, 2);
            // Reset failed attempts counter.
            synchronized (state) {
                // A success resets the counter, so only consecutive failures reach the limit.
                state.failedAttempts = 0;
            }
            if (showResizable) {
                if (state.pending) {
                    canvas.drawRect(resizeRect, borderPaint);
                    // Draw button to open context actions
                    resizeRect.left = resizeRect.right - buttonWidth;
                    resizeRect.bottom = resizeRect.top + buttonHeight;

                    // The button rect is written under the state's lock so readers on other
                    // threads see all four edges together.
                    synchronized (state) {
                        state.bounds.left = resizeRect.left;
                        state.bounds.top = resizeRect.top;
                        state.bounds.right = resizeRect.right;
                        state.bounds.bottom = resizeRect.bottom;
                    }
                    canvas.drawRect(resizeRect, fillPaint);

                    // The int casts truncate toward zero.
                    boundsRect.left = (int) resizeRect.left;
                    boundsRect.top = (int) resizeRect.top;
                    boundsRect.right = (int) resizeRect.right;
                    boundsRect.bottom = (int) resizeRect.bottom;

                    Resize.adjustBounds(boundsRect);
                    dotsDrawable.setBounds(boundsRect);
                    dotsDrawable.draw(canvas);
                }
                return 1;
            } else {
                return 2;
            }
        } catch (IOException ex) {
            boolean doShowErrorDialog;
            synchronized (state) {
                // The eleventh consecutive failure returns 5 instead of 4.
                doShowErrorDialog = ++state.failedAttempts > 10;
            }
            if (System.currentTimeMillis() - lastErrorTime > 1000) {
                lastErrorTime = System.currentTimeMillis();
            }

            if (!doShowErrorDialog) {
                return 4;
            }
            return 5;
        }
    }

    /**
     * Render delegate
     */
    public interface ResizeRenderDelegate {

    }
}
