/*
 * Stands in for a host view by drawing the host itself through transformMatrix, while the host's
 * transition visibility is held at INVISIBLE. Attaching tags the host with this ghost, hides it
 * and adds a pre-draw listener, and detaching undoes each step. The listener invalidates the ghost
 * before every frame. Once setPlaceholder has supplied a parent and reference view, the listener
 * also ends that view transition on the next pre-draw.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Draws its host view through a transform matrix while the host view itself is kept invisible.
 */
@SuppressLint("ViewConstructor")
public class GhostView extends ViewGroup implements GhostViewHost {

  public final View hostView;
  public ViewGroup parentView;
  public View referenceView;
  public Matrix transformMatrix;
  public int layerIndex;

  /**
   * Gives to the size of from while keeping to's current left and top.
   */
  public static void copyBounds(View from, View to) {
    GhostViewUtils.setBounds(to, to.getLeft(), to.getTop(), to.getLeft() + from.getWidth(),
        to.getTop() + from.getHeight());
  }

  public static final int DEFAULT_FLAGS;

  public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
    @Override
    public boolean onPreDraw() {
      GhostView.this.postInvalidateOnAnimation();

      // End the view transition when we are ready to draw GhostView (after the next layout pass)
      if (parentView != null && referenceView != null) {
        parentView.endViewTransition(referenceView);
        parentView.postInvalidateOnAnimation();
        parentView = null;
        referenceView = null;
      }

      // Returning true lets the current frame go ahead.
      return true;
    }
  };

  public GhostView(View hostView) {
    super(hostView.getContext());
    this.hostView = hostView;
    // A ViewGroup skips onDraw by default; clearing this flag lets the drawing in onDraw happen.
    setWillNotDraw(false);
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
  }

  public static GhostView getGhost(final View view) {
    return (GhostView) view.getTag(R.id.ghost_view);
  }

  @Override
  public void setPlaceholder(ViewGroup parentView, View referenceView) {
    this.parentView = parentView;
    this.referenceView = referenceView;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    hostView.setTag(R.id.ghost_view, this);
    hostView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    GhostViewUtils.animationHelper.setTransitionVisibility(hostView, View.INVISIBLE);

    if (hostView.getParent() != null) {
      ((View) hostView.getParent()).invalidate();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    hostView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    GhostViewUtils.animationHelper.setTransitionVisibility(hostView, View.VISIBLE);
    hostView.setTag(R.id.ghost_view, null);

    if (hostView.getParent() != null) {
      ((View) hostView.getParent()).invalidate();
    }

    super.onDetachedFromWindow();
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Do everything in onDraw().
  }

  @Override
  public void onDraw(Canvas canvas) {
    CanvasClipHelper.setClipEnabled(canvas, true);
    canvas.setMatrix(transformMatrix);
    // The host is made VISIBLE just long enough to invalidate it, since invalidate is ignored for
    // a view that is not visible. It is then hidden again before drawChild draws it.
    GhostViewUtils.animationHelper.setTransitionVisibility(hostView, View.VISIBLE);
    hostView.invalidate();
    GhostViewUtils.animationHelper.setTransitionVisibility(hostView, View.INVISIBLE);
    drawChild(canvas, hostView, getDrawingTime());
    CanvasClipHelper.setClipEnabled(canvas, false);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Only the ghost registered in the host's tag changes the host. The host becomes INVISIBLE
    // when the ghost is VISIBLE, and VISIBLE otherwise.
    if (getGhost(hostView) == this) {
      GhostViewUtils.animationHelper
          .setTransitionVisibility(hostView, visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }
  }

  static {
    DEFAULT_FLAGS = 0;
  }
}
