/*
 * Shows an ImageView on a circular background in a given colour with a drop shadow. On API 21 and
 * above, a plain oval is used and elevation supplies the shadow. Below that, a custom oval draws a
 * radial-gradient ring and then the coloured inner circle on a software layer. Padding and the
 * measured size grow by the shadow radius on each side to make room for that ring. Animation start
 * and end events are forwarded to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.util.WeakHashMap;

public class ShadowImageView extends ImageView {

    public int shadowRadius;

    @SuppressWarnings("deprecation")
    public ShadowImageView(Context context, int color) {
        super(context);
        // Sizes given in dp are converted to pixels and truncated. At density 2.0, the y offset
        // becomes 3 (3.5 truncated), the x offset 0 and the radius 7.
        float density = getContext().getResources().getDisplayMetrics().density;
        int shadowYOffset = (int) (1.75f * density);
        int shadowXOffset = (int) (0.0f * density);
        shadowRadius = (int) (3.5f * density);
        boolean isLollipopAbove = Build.VERSION.SDK_INT >= 21;
        ShapeDrawable drawable;
        // Here the system draws the shadow from the elevation, so no padding or measure change is
        // needed.
        if (isLollipopAbove) {
            drawable =
                    new ShapeDrawable(
                            new OvalShape());
            ViewHelper.setElevation(this, (4.0f * density));
        } else {
            ShadowOvalShape oval = new ShadowOvalShape(shadowRadius);
            drawable = new ShapeDrawable(oval);
            // Shadow layers on shapes are not drawn by the hardware renderer on these versions, so
            // this view is switched to a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE,
                    drawable.getPaint());
            drawable.getPaint().setShadowLayer(shadowRadius,


                    shadowXOffset, shadowYOffset, KEY_SHADOW_COLOR);

            // The padding matches the radius on every side. onMeasure adds twice the radius to
            // each dimension to make up for it.
            int padding = shadowRadius;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);
        }
        drawable.getPaint().setColor(color);
        WeakHashMap<View, String> viewNames = ViewHelper.viewNames;
        setBackground(drawable);
    }


    /**
     * Forwards the end event with the view's current animation.
     */
    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }

    }

    /**
     * When null, animation events are not forwarded.
     */
    public Animation.AnimationListener animationListener;


    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    public class ShadowOvalShape extends OvalShape {

        public ShadowOvalShape(int shadowRadius) {
            shadowPaint = new Paint();
            // Writes into the outer view's field. The outer constructor has already set the same
            // value there.
            ShadowImageView.this.shadowRadius = shadowRadius;
            // The shape has not been resized yet, so this width is 0. The gradient starts centred
            // at the origin until onResize supplies the real width.
            int diameter = (int) rect()
                    .width();
            updateGradient(diameter);
        }

        public Paint shadowPaint;

        /**
         * Builds a gradient centred at diameter/2 that fades from translucent black to transparent
         * over shadowRadius pixels and is clamped beyond that. With diameter 100 and radius 7, it
         * is centred at (50, 50) and fades out by 7 px.
         */
        public final void updateGradient(int diameter) {
            RadialGradient gradient =
                    new RadialGradient(diameter / 2, diameter / 2,
                            shadowRadius, new int[]{0x3D000000, Color.TRANSPARENT},
                            null, Shader.TileMode.CLAMP);

            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // Sizes come from the view rather than the shape bounds. At width 100 and radius 7,
            // the shadow circle has radius 50 and the coloured circle radius 43, leaving a 7 px
            // shadow ring.
            int viewWidth = ShadowImageView.this.getWidth();
            int viewHeight = ShadowImageView.this.getHeight();

            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (float) (viewWidth / 2), shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2,
                    (float) (viewWidth / 2 - shadowRadius),
                    paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean isLollipopAbove = Build.VERSION.SDK_INT >= 21;
        // Only pre-21 devices enlarge the size, by twice the radius in each dimension. For
        // example, 48x48 with radius 7 becomes 62x62, whatever limits the measure specs set.
        if (!isLollipopAbove) {
            int width = getMeasuredWidth();
            width += shadowRadius * 2;
            int height = getMeasuredHeight();
            height += shadowRadius * 2;
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolours the shape's paint instead of replacing the background. A background that is
        // not a ShapeDrawable is left unchanged.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    /**
     * ARGB colour of the paint shadow layer used before API 21.
     */
    private static final int KEY_SHADOW_COLOR = 0x1E000000;
}
