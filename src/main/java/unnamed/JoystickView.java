/*
 * Keeps the finger's position relative to the pad's centre as an offset, distance and angle. A
 * DrawCanvas child view showing the stick bitmap is added to the pad and moved there. drawStick
 * must see each touch event first, because getDirection reads only the state drawStick left
 * behind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * An on-screen stick drawn inside a pad layout. drawStick follows the finger; getDirection tells
 * which of eight directions the stick points to: 1 up, 2 up-right, 3 right, 4 down-right, 5 down,
 * 6 down-left, 7 left, 8 up-left, 0 while it rests in the middle or is released.
 */
public class JoystickView {
    public static final int STICK_NONE = 0;

    public final Context context;
    public final ViewGroup layout;
    public final DrawCanvas drawCanvas;
    public final Paint paint = new Paint();
    public Bitmap stick;
    public int stickWidth;
    public int stickHeight;
    public int layoutWidth;
    public int layoutHeight;
    public int offset;
    public int minDistance;
    public float positionX;
    public float positionY;
    public float distance;
    public float angle;
    public boolean touched;

    public JoystickView(Context context, ViewGroup layout, int stickResId) {
        this.context = context;
        this.layout = layout;
        this.stick = BitmapFactory.decodeResource(context.getResources(), stickResId);
        if (stick != null) {
            stickWidth = stick.getWidth();
            stickHeight = stick.getHeight();
        }
        // The pad size comes from the layout params at construction; setLayoutSize replaces it
        // when those params do not give the real size.
        layoutWidth = layout.getLayoutParams() != null ? layout.getLayoutParams().width : 0;
        layoutHeight = layout.getLayoutParams() != null ? layout.getLayoutParams().height : 0;
        drawCanvas = new DrawCanvas(context);
    }

    public void setStickSize(int width, int height) {
        if (stick != null) {
            // Replaces the stick bitmap with a scaled copy, so later draws use the new size.
            stick = Bitmap.createScaledBitmap(stick, width, height, false);
        }
        stickWidth = width;
        stickHeight = height;
    }

    public void setLayoutSize(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
    }

    /**
     * Moves the stick with the finger, kept inside the pad, and takes it back to the middle when
     * the finger lifts.
     */
    public void drawStick(MotionEvent event) {
        float cx = layoutWidth / 2.0f;
        float cy = layoutHeight / 2.0f;
        positionX = event.getX() - cx;
        positionY = event.getY() - cy;
        // For example, a touch at (cx+30, cy-40) gives distance 50 and an angle of about -53.1
        // degrees, which is direction 2.
        distance = (float) Math.sqrt(positionX * positionX + positionY * positionY);
        angle = (float) Math.toDegrees(Math.atan2(positionY, positionX));
        // The allowed radius is half the pad's width minus offset; the height is not used.
        float limit = layoutWidth / 2.0f - offset;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down outside the circle leaves touched false, so the following moves draw nothing
            // and the direction stays 0.
            if (distance <= limit) {
                touched = true;
                draw(event.getX(), event.getY());
            }
        } else if (action == MotionEvent.ACTION_MOVE && touched) {
            if (distance <= limit) {
                draw(event.getX(), event.getY());
            } else {
                // Draws the stick on the circle's edge along the finger's angle. With a limit of
                // 100 and the finger 150 to the right, it is drawn at cx+100. distance and angle
                // keep the finger's real values.
                double rad = Math.atan2(positionY, positionX);
                draw((float) (cx + Math.cos(rad) * limit), (float) (cy + Math.sin(rad) * limit));
            }
        } else if (action == MotionEvent.ACTION_UP) {
            touched = false;
            // Setting distance to 0 together with touched false makes getDirection return 0 after
            // a lift.
            distance = 0;
            layout.removeView(drawCanvas);
        }
    }

    public void draw(float x, float y) {
        // Offsets by half the stick's size so the bitmap is centred on the point rather than
        // placed by its corner.
        drawCanvas.x = x - stickWidth / 2.0f;
        drawCanvas.y = y - stickHeight / 2.0f;
        // Removing first lets the view be added again without the error addView raises for a child
        // that already has a parent, and re-adding makes it draw at the new position.
        layout.removeView(drawCanvas);
        layout.addView(drawCanvas);
    }

    public int getDirection() {
        // Readings inside minDistance count as resting in the middle.
        if (distance <= minDistance || !touched) {
            return STICK_NONE;
        }
        // angle grows clockwise from the right (screen y points down); up is -90 degrees.
        float a = angle;
        // Each direction is a 45-degree sector centred on a multiple of 45 degrees, starting with
        // up at -90.
        if (a >= -112.5f && a < -67.5f) return 1;
        if (a >= -67.5f && a < -22.5f) return 2;
        if (a >= -22.5f && a < 22.5f) return 3;
        if (a >= 22.5f && a < 67.5f) return 4;
        if (a >= 67.5f && a < 112.5f) return 5;
        if (a >= 112.5f && a < 157.5f) return 6;
        // Left is the one sector that crosses the jump from 180 to -180 degrees, so it needs an
        // or.
        if (a >= 157.5f || a < -157.5f) return 7;
        // What remains is -157.5 to -112.5 degrees, which is up-left.
        return 8;
    }

    /**
     * An inner class, so onDraw uses the outer view's current stick bitmap and paint.
     */
    public class DrawCanvas extends View {
        public float x;
        public float y;

        public DrawCanvas(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (stick != null) {
                canvas.drawBitmap(stick, x, y, paint);
            }
        }
    }
}
