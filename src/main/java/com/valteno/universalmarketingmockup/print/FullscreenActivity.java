/*
 * Shows a full-screen content view whose controls and action bar toggle on each tap and also hide
 * themselves on a timer. Every show and hide step is posted through one main-thread Handler.
 * Hiding the controls posts the system-UI hide 300 ms later, and showing them cancels that pending
 * hide and posts the controls' return 300 ms later. The visible flag records which state the last
 * tap or hide produced, so the click listener knows which way to toggle. The controls are hidden
 * 100 ms after creation and 3000 ms after each touch-down on the dummy button.
 */
package com.valteno.universalmarketingmockup.print;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valteno.universalmarketingmockup.R;

public class FullscreenActivity extends AppCompatActivity {
    public static final int NONE = 0;
    public View contentView;
    public View controlsView;
    /**
     * Bound to the main looper, so the posted runnables change views on the UI thread.
     * removeCallbacks only cancels runnables that were posted through this same handler.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            int none = FullscreenActivity.NONE;
            hideControls();
        }
    };
    public final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        @SuppressLint({"InlinedApi"})
        public void run() {
            // Immersive fullscreen: hide status and navigation bars
            FullscreenActivity.this.contentView.setSystemUiVisibility(4871);
        }
    };
    /**
     * On a press (action 0), it cancels any pending auto-hide and starts a new 3000 ms one, so
     * repeated touches keep the controls up longer. On a release (action 1), it calls
     * performClick. Returning false leaves the event to the view's own handling.
     */
    public final View.OnTouchListener delayedHideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action == 1) {
                    view.performClick();
                }
            } else {
                FullscreenActivity.this.handler.removeCallbacks(FullscreenActivity.this.hideControlsRunnable);
                FullscreenActivity.this.handler.postDelayed(FullscreenActivity.this.hideControlsRunnable, 3000);
            }
            return false;
        }
    };
    /**
     * True while the controls are meant to be shown. The click listener reads it to pick show or
     * hide.
     */
    public boolean visible;
    public final Runnable showControlsRunnable = new Runnable() {
        @Override
        public void run() {
            ActionBar supportActionBar = FullscreenActivity.this.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.show();
            }
            FullscreenActivity.this.controlsView.setVisibility(View.VISIBLE);
        }
    };

    public final void hideControls() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // GONE, not INVISIBLE, so the controls also stop taking layout space.
        this.controlsView.setVisibility(View.GONE);
        this.visible = false;
        // Cancelling a pending show stops a tap made within the last 300 ms from bringing the
        // controls back after this hide.
        this.handler.removeCallbacks(this.showControlsRunnable);
        this.handler.postDelayed(this.hideSystemUiRunnable, 300);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fullscreen);
        this.visible = true;
        this.controlsView = findViewById(R.id.fullscreen_content_controls);
        View findViewById = findViewById(R.id.fullscreen_content);
        this.contentView = findViewById;
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FullscreenActivity.this.visible) {
                    FullscreenActivity.this.hideControls();
                    return;
                }
                FullscreenActivity.this.contentView.setSystemUiVisibility(1536);
                FullscreenActivity.this.visible = true;
                // Removing the pending system-UI hide keeps a hide posted by hideControls within
                // the last 300 ms from undoing this show.
                FullscreenActivity.this.handler.removeCallbacks(FullscreenActivity.this.hideSystemUiRunnable);
                FullscreenActivity.this.handler.postDelayed(FullscreenActivity.this.showControlsRunnable, 300);
            }
        });
        findViewById(R.id.dummy_button).setOnTouchListener(this.delayedHideTouchListener);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Clearing first leaves at most one queued auto-hide from this method.
        this.handler.removeCallbacks(this.hideControlsRunnable);
        this.handler.postDelayed(this.hideControlsRunnable, 100);
    }
}
