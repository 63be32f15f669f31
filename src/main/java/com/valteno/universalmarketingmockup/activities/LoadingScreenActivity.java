/*
 * A splash screen that runs a TitanicAnimator on its text view and then closes itself after five
 * seconds. The theme comes from AppController and is set before super.onCreate, so the window is
 * created with it. A main-thread Handler schedules the teardown: hide the splash layout, cancel
 * the animator's set if there is one, and finish.
 */
package com.valteno.universalmarketingmockup.activities;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.titanictextview.TitanicAnimator;
import com.valteno.universalmarketingmockup.titanictextview.TitanicTextView;

public class LoadingScreenActivity extends Activity {
    public TitanicAnimator textAnimator;
    public RelativeLayout splashLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppController appController = AppController.getInstance();
        setTheme(appController.theme.styleRes);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);

        splashLayout = (RelativeLayout) findViewById(R.id.splash_screen);
        TitanicTextView imageView = (TitanicTextView) findViewById(R.id.my_text_view);

        textAnimator = new TitanicAnimator();
        splashLayout.setVisibility(View.VISIBLE);

        // textAnimator is kept in a field so the delayed task can reach its animatorSet.
        textAnimator.start(imageView);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLayout.setVisibility(View.GONE);
                final AnimatorSet aSet = textAnimator.animatorSet;
                // The set can be null, so it is cancelled only when present.
                if (aSet != null)
                    aSet.cancel();
                finish();
            }
        }, 5 * 1000);
    }
}
