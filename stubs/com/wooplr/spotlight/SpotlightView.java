// Stand-in for the Spotlight library's SpotlightView (com.wooplr:Spotlight is not served here): an
// overlay over the activity that dims everything but the target view, outlines the target and shows
// a heading and a sub-heading beside it. A close button (and a next button if asked) dismisses it;
// taps elsewhere and Back dismiss it when the configuration allows. A spotlight with a usage id shows
// only once: PreferencesManager remembers it.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightListener;

public class SpotlightView extends FrameLayout {

    /** True from show() until dismiss(). */
    public boolean isspotlightvisible;

    private SpotlightConfig config = new SpotlightConfig();
    private View target;
    private String usageId;
    private boolean circleShape = true;
    private boolean closeBtnGravityTop = true;
    private boolean nextBtn;
    private boolean dismissAfterShown;
    private boolean introDone;
    private SpotlightListener listener;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF hole = new RectF();
    private final int[] location = new int[2];
    private final int padding;

    private final LinearLayout textBlock;
    private final TextView headingView;
    private final TextView subHeadingView;
    private final LinearLayout buttonRow;
    private final TextView nextView;

    public SpotlightView(Context context) {
        super(context);
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
        padding = dp(8);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));

        textBlock = new LinearLayout(context);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        headingView = new TextView(context);
        subHeadingView = new TextView(context);
        textBlock.addView(headingView);
        textBlock.addView(subHeadingView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = textParams.rightMargin = dp(24);
        addView(textBlock, textParams);

        buttonRow = new LinearLayout(context);
        nextView = button(context, "Next");
        buttonRow.addView(nextView);
        buttonRow.addView(button(context, "Close"));
        addView(buttonRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Adds the overlay to the activity's window unless its usage id was shown before. */
    void show(Activity activity) {
        if (usageId != null) {
            PreferencesManager prefs = new PreferencesManager(activity);
            if (prefs.isDisplayed(usageId)) {
                return;
            }
            prefs.setDisplayed(usageId);
        }
        maskPaint.setColor(config.maskColor);
        // The line-and-arc colour only outlines the hole here; the library draws an animated line
        // and arc from the target towards the texts.
        linePaint.setColor(config.lineAndArcColor);
        headingView.setTextColor(config.headingTvColor);
        headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.headingTvSize);
        subHeadingView.setTextColor(config.subHeadingTvColor);
        subHeadingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.subHeadingTvSize);
        nextView.setVisibility(nextBtn ? VISIBLE : GONE);
        ((LayoutParams) buttonRow.getLayoutParams()).gravity =
                (closeBtnGravityTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.END;

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        isspotlightvisible = true;
        requestFocus();
        if (config.introAnimationDuration <= 0) {
            introDone = true;
        } else {
            // A plain fade here; the library reveals the overlay with a circular animation grown
            // from the target.
            setAlpha(0f);
            animate().alpha(1f).setDuration(config.introAnimationDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    introDone = true;
                }
            });
        }
        if (config.fadingTextDuration > 0) {
            textBlock.setAlpha(0f);
            textBlock.animate().alpha(1f).setStartDelay(config.introAnimationDuration)
                    .setDuration(config.fadingTextDuration);
        }
    }

    /** Removes the overlay and tells the listener. */
    public void dismiss() {
        if (!isspotlightvisible) {
            return;
        }
        isspotlightvisible = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
    }

    private void updateHole() {
        if (target == null) {
            hole.setEmpty();
            return;
        }
        target.getLocationInWindow(location);
        float left = location[0];
        float top = location[1];
        getLocationInWindow(location);
        left -= location[0];
        top -= location[1];
        hole.set(left - padding, top - padding, left + target.getWidth() + padding,
                top + target.getHeight() + padding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateHole();
        // The texts go below the target when it sits in the upper half, else above it.
        int height = bottom - top;
        int textHeight = textBlock.getMeasuredHeight();
        int y = hole.centerY() < height / 2f
                ? (int) hole.bottom + dp(16)
                : (int) hole.top - dp(16) - textHeight;
        y = Math.max(0, Math.min(y, height - textHeight));
        textBlock.layout(textBlock.getLeft(), y, textBlock.getRight(), y + textHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateHole();
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (!hole.isEmpty()) {
            if (circleShape) {
                float radius = Math.max(hole.width(), hole.height()) / 2f;
                maskPath.addCircle(hole.centerX(), hole.centerY(), radius, Path.Direction.CW);
                canvas.drawPath(maskPath, maskPaint);
                canvas.drawCircle(hole.centerX(), hole.centerY(), radius, linePaint);
                return;
            }
            maskPath.addRoundRect(hole, padding, padding, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
        if (!hole.isEmpty()) {
            canvas.drawRoundRect(hole, padding, padding, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (config.performClick && target != null && hole.contains(event.getX(), event.getY())) {
                target.performClick();
            }
            if (config.dismissOnTouch || (dismissAfterShown && introDone)) {
                dismiss();
            }
        }
        // The overlay takes every touch, so the screen below stays still while it shows.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && config.dismissOnBackpress) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public static class Builder {
        private final Activity activity;
        private final SpotlightView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new SpotlightView(activity);
        }

        public Builder setConfiguration(SpotlightConfig config) {
            view.config = config.copy();
            return this;
        }

        public Builder introAnimationDuration(long duration) {
            view.config.introAnimationDuration = duration;
            return this;
        }

        public Builder fadeinTextDuration(long duration) {
            view.config.fadingTextDuration = duration;
            return this;
        }

        public Builder lineAnimDuration(long duration) {
            view.config.lineAnimationDuration = duration;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.config.performClick = performClick;
            return this;
        }

        public Builder headingTvColor(int color) {
            view.config.headingTvColor = color;
            return this;
        }

        public Builder headingTvSize(int size) {
            view.config.headingTvSize = size;
            return this;
        }

        public Builder headingTvText(CharSequence text) {
            view.headingView.setText(text);
            return this;
        }

        public Builder subHeadingTvColor(int color) {
            view.config.subHeadingTvColor = color;
            return this;
        }

        public Builder subHeadingTvSize(int size) {
            view.config.subHeadingTvSize = size;
            return this;
        }

        public Builder subHeadingTvText(CharSequence text) {
            view.subHeadingView.setText(text);
            return this;
        }

        public Builder maskColor(int color) {
            view.config.maskColor = color;
            return this;
        }

        public Builder lineAndArcColor(int color) {
            view.config.lineAndArcColor = color;
            return this;
        }

        public Builder target(View target) {
            view.target = target;
            return this;
        }

        public Builder dismissOnTouch(boolean dismissOnTouch) {
            view.config.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder dismissOnBackPress(boolean dismissOnBackPress) {
            view.config.dismissOnBackpress = dismissOnBackPress;
            return this;
        }

        /** Lets a tap anywhere dismiss the spotlight once it has faded in. */
        public Builder enableDismissAfterShown(boolean enable) {
            view.dismissAfterShown = enable;
            return this;
        }

        public Builder usageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        /** A round hole around the target (true) or a rounded rectangle (false). */
        public Builder circleShape(boolean circle) {
            view.circleShape = circle;
            return this;
        }

        /** Puts the close button at the top (true) or at the bottom (false) of the screen. */
        public Builder setCloseBtnGravityTop(boolean top) {
            view.closeBtnGravityTop = top;
            return this;
        }

        /** Shows a "Next" button beside the close button. */
        public Builder nextBtn(boolean show) {
            view.nextBtn = show;
            return this;
        }

        public Builder setListener(SpotlightListener listener) {
            view.listener = listener;
            return this;
        }

        /** Shows the spotlight (unless its usage id was shown before) and returns its view. */
        public SpotlightView show() {
            view.show(activity);
            return view;
        }
    }
}
