/*
 * Lays out its inflated children in a column and adds its own main button last, at the bottom;
 * tapping the main button toggles between expanded and collapsed. expand() and collapse() flip the
 * shared expanded flag and the touch delegate's gate, cancel the opposite fade, start their own
 * and then tell the listener. The fades are built once in onFinishInflate from the children
 * present at that moment, before the main button joins.
 */
package com.valteno.universalmarketingmockup.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of FloatingActionButtons under a main "+" button: a tap on the main button expands
 * the menu (buttons fade in) or collapses it (buttons fade out), telling its listener each time.
 */
public class FloatingActionsMenu extends LinearLayout {
    /**
     * Starts false, so onFinishInflate hides the children until the first expand.
     */
    public boolean expanded;
    public final TouchDelegateGroup touchDelegateGroup;
    public final AnimatorSet expandAnimation = new AnimatorSet();
    public final AnimatorSet collapseAnimation = new AnimatorSet();
    public OnFloatingActionsMenuUpdateListener listener;
    public final FloatingActionButton mainButton;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchDelegateGroup = new TouchDelegateGroup(this);
        setTouchDelegate(touchDelegateGroup);
        mainButton = new FloatingActionButton(context);
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        expandAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The buttons become visible at the start so the fade-in from alpha 0 can be seen.
                setButtonsVisibility(VISIBLE);
            }
        });
        collapseAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling a running collapse also ends it, so without this check an expand that
                // interrupts a collapse would have its newly shown buttons hidden.
                if (!expanded) {
                    setButtonsVisibility(GONE);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        AnimatorSet.Builder in = null;
        AnimatorSet.Builder out = null;
        // Runs before mainButton is added, so only the inflated children get fade animators.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(child, ALPHA, 0f, 1f);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(child, ALPHA, 1f, 0f);
            // The first child anchors each set with play(), and every later child joins it with
            // with(), so all of them fade at once; with no children both sets stay empty.
            if (in == null) {
                in = expandAnimation.play(fadeIn);
                out = collapseAnimation.play(fadeOut);
            } else {
                in.with(fadeIn);
                out.with(fadeOut);
            }
        }
        setButtonsVisibility(expanded ? VISIBLE : GONE);
        // Added last, so the main button sits at the bottom of the vertical column.
        addView(mainButton);
    }

    public void setButtonsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            // The main button is skipped so it stays visible while the others are hidden.
            if (getChildAt(i) != mainButton) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public void expand() {
        // Does nothing when already expanded, so the listener hears only real changes.
        if (!expanded) {
            expanded = true;
            touchDelegateGroup.enabled = true;
            // Cancelling first keeps both fades from driving the same alpha at once.
            collapseAnimation.cancel();
            expandAnimation.start();
            if (listener != null) {
                listener.onMenuExpanded();
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            touchDelegateGroup.enabled = false;
            expandAnimation.cancel();
            collapseAnimation.start();
            if (listener != null) {
                listener.onMenuCollapsed();
            }
        }
    }

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded();

        void onMenuCollapsed();
    }

    /** Passes touches on to the menu only while it is expanded. */
    public static class TouchDelegateGroup extends TouchDelegate {
        public boolean enabled;

        public TouchDelegateGroup(View view) {
            super(new Rect(), view);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // While disabled, every touch is refused without asking the base delegate.
            return enabled && super.onTouchEvent(event);
        }
    }
}
