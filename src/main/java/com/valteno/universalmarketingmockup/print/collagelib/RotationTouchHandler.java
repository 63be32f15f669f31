/*
 * Tracks two touch pointers and turns their movement into a rotation of the collage view's
 * selected shape. When the second finger goes down both positions are recorded as pivots. Each
 * move measures the angle between the pivot line and the current line through the two fingers,
 * folds it into -180..180 degrees and passes it to onRotation. onRotation applies the change since
 * the previous move, snapping near multiples of 90 degrees, and keeps the delta in the view's
 * lastRotation. Lifting or cancelling clears the pointer ids, which stops rotation until two
 * tracked fingers are down again.
 */
package com.valteno.universalmarketingmockup.print.collagelib;

import android.view.MotionEvent;

import unnamed.CollageShape;
import unnamed.DialogHolder;

public class RotationTouchHandler
{
  /**
   * -1 equals MotionEvent.INVALID_POINTER_ID, so neither pointer counts as tracked until a down
   * event sets it.
   */
  public int mPrimaryPointerId = -1;
  public int mSecondaryPointerId = -1;

  public float mRotationDelta;

  /**
   * Pivots are set only on ACTION_POINTER_DOWN and never moved, so each delta is measured against
   * the finger positions at that moment, not against the previous move.
   */
  public float mPivotX1;
  public float mPivotY1;
  public float mPivotX2;
  public float mPivotY2;
  public final RotationListener mListener;

  public RotationTouchHandler(RotationListener paramRotationListener)
  {
    this.mListener = paramRotationListener;
  }

  public boolean onTouchEvent(MotionEvent ev)
  {
    switch (ev.getActionMasked())
    {
      case MotionEvent.ACTION_DOWN:
        this.mPrimaryPointerId = ev.getPointerId(ev.getActionIndex());
        break;
      case MotionEvent.ACTION_POINTER_DOWN: {
        this.mSecondaryPointerId = ev.getPointerId(ev.getActionIndex());

        int pidx1 = ev.findPointerIndex(mPrimaryPointerId);
        int pidx2 = ev.findPointerIndex(mSecondaryPointerId);
        int count = ev.getPointerCount();

        // If either id has no index in this event, the second pointer is dropped and no pivot is
        // taken.
        if (pidx1 < 0 || pidx1 >= count || pidx2 < 0 || pidx2 >= count) {
          this.mSecondaryPointerId = MotionEvent.INVALID_POINTER_ID;
        } else {
          this.mPivotX1 = ev.getX(pidx1);
          this.mPivotY1 = ev.getY(pidx1);
          this.mPivotX2 = ev.getX(pidx2);
          this.mPivotY2 = ev.getY(pidx2);
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (mPrimaryPointerId != MotionEvent.INVALID_POINTER_ID
          && mSecondaryPointerId != MotionEvent.INVALID_POINTER_ID) {
          int pidx1 = ev.findPointerIndex(this.mPrimaryPointerId);
          int pidx2 = ev.findPointerIndex(this.mSecondaryPointerId);
          int count = ev.getPointerCount();

          // Pointer indices can change between events, so they are looked up again on every move.
          if (pidx1 < 0 || pidx1 >= count || pidx2 < 0 || pidx2 >= count) {
            break;
          }

          float x1 = ev.getX(ev.findPointerIndex(this.mPrimaryPointerId));
          float y1 = ev.getY(ev.findPointerIndex(this.mPrimaryPointerId));

          float oldX2 = this.mPivotX2;
          float oldY2 = this.mPivotY2;

          float oldX1 = this.mPivotX1;
          float oldY1 = this.mPivotY1;
          float x2 = ev.getX(ev.findPointerIndex(this.mSecondaryPointerId));
          float y2 = ev.getY(ev.findPointerIndex(this.mSecondaryPointerId));

          float dx1 = oldX2 - oldX1;
          float dy1 = oldY2 - oldY1;
          float dx2 = x2 - x1;
          float dy2 = y2 - y1;


          float a1 = (float)Math.atan2(dy1, dx1);

          float a2 = (float)Math.atan2(dy2, dx2);

          // The % keeps the difference within -360..360 and the branches fold it into -180..180;
          // e.g. a1 of 170 and a2 of -170 degrees give 340, which becomes -20.
          float degreeDiff = (float)Math.toDegrees(a1 - a2) % 360.0F;

          if (degreeDiff < -180.0F)
            degreeDiff += 360.0F;
          else if (degreeDiff > 180.0F) {
            degreeDiff -= 360.0F;
          }
          this.mRotationDelta = degreeDiff;

          if (mListener != null) {
            onRotation();
          }
        }
        break;
      }
      case MotionEvent.ACTION_CANCEL:
        this.mPrimaryPointerId = MotionEvent.INVALID_POINTER_ID;
        this.mSecondaryPointerId = MotionEvent.INVALID_POINTER_ID;
        break;
      case MotionEvent.ACTION_UP: //单独抬起
        this.mPrimaryPointerId = MotionEvent.INVALID_POINTER_ID;
        break;
      case MotionEvent.ACTION_POINTER_UP: //非单独抬起
      {
        // Lifting a non-primary pointer clears the secondary id and ends rotation; with no second
        // pointer tracked nothing changes.
        if (this.mSecondaryPointerId == MotionEvent.INVALID_POINTER_ID) {
          break;
        }
        this.mSecondaryPointerId = MotionEvent.INVALID_POINTER_ID;
      }
    }
    // Every event is reported as consumed.
    return true;
  }

  // Rotates the selected shape, snapping to multiples of 90 degrees within 4 degrees.
  private void onRotation() {
    // The listener must be a CollageView.RotationHandler, whose collageView supplies the shape and
    // the rotation state.
    CollageBaseActivity.CollageView view = ((CollageBaseActivity.CollageView.RotationHandler)this.mListener).collageView;
    float arc = mRotationDelta;
    DialogHolder localDialogHolder = CollageBaseActivity.dialogHolder;
    if (view.selectedItemPosition >= 0)
    {
      CollageShape shape = view.collageTemplates.get(view.currentCollageIndex).shapes[view.selectedItemPosition];
      view.selectedShape = shape;
      float angle = view.normalizeAngle(view.selectedShape.rotation);
      // m is 1 only when the normalized angle is exactly 0, 90, 180, -180 or -90.
      int m = (angle == 0.0F) || (angle == 90.0F)
              || (angle == 180.0F) || (angle == -180.0F)
              || (angle == -90.0F) ? 1 : 0;
      // A shape already at one of those angles stays put while the delta is within 4 degrees of
      // the last one, and lastRotation is left unchanged, so the fingers must turn 4 degrees past
      // that point before the shape moves.
      if ((m != 0) && (Math.abs(view.lastRotation - arc) < 4.0F)) {
        view.rotationSnapped = true;
      } else {
        // Each check compares angle - lastRotation + arc with a target of 0, 90, 180, -180 or -90
        // and, within 4 degrees, rewrites arc so the expression equals the target: with angle 30,
        // lastRotation 10 and arc 72 the expression is 92, so arc becomes 70 and the shape is
        // rotated by 10 - 70 = -60.
        if (Math.abs(angle - view.lastRotation + arc) < 4.0F) {
          arc = view.lastRotation - angle;
          view.rotationSnapped = true;
        }
        if (Math.abs(90.0F - (angle - view.lastRotation + arc)) < 4.0F) {
          arc = view.lastRotation + 90.0F - angle;
          view.rotationSnapped = true;
        }
        if (Math.abs(180.0F - (angle - view.lastRotation + arc)) < 4.0F) {
          arc = view.lastRotation + 180.0F - angle;
          view.rotationSnapped = true;
        }
        if (Math.abs(-180.0F - (angle - view.lastRotation + arc)) < 4.0F) {
          arc = view.lastRotation - 180.0F - angle;
          view.rotationSnapped = true;
        }
        if (Math.abs(-90.0F - (angle - view.lastRotation + arc)) < 4.0F) {
          arc = view.lastRotation - 90.0F - angle;
          view.rotationSnapped = true;
        } else {
          view.rotationSnapped = false;
        }
        // The shape turns by the difference between the previous and current delta, and the
        // current delta becomes lastRotation for the next move.
        view.selectedShape.rotate(view.lastRotation - arc);
        view.lastRotation = arc;
        view.invalidate();
        view.requestLayout();
      }
    }
  }

  /**
   * Declares no methods; onRotation relies on the concrete listener type instead.
   */
  public interface RotationListener {
  }
}
