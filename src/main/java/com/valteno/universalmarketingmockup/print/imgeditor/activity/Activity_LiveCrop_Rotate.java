/*
 * Hosts an ImageCropFragment for one image whose URI arrives in the launching intent's extras
 * under "uri" and is handed on as the fragment's "uri" argument. The theme is applied before
 * super.onCreate, the fragment is added only on first creation, and leaving the screen resets
 * ActivityHelper while destruction calls ResourceReleaser.release.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;

import unnamed.ImageCropFragment;
import unnamed.ResourceReleaser;

public class Activity_LiveCrop_Rotate extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so the fade transition below replaces the
        // default exit animation.
        ActivityHelper.reset();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate and setContentView so the inflated layout picks up the
        // app-wide theme.
        setTheme(AppController.getInstance().theme.styleRes);
        Bundle extras = getIntent().getExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgeditor_activity_live_crop_rorate);

        // Requires the intent to carry extras; if getExtras returned null this call would throw
        // NullPointerException.
        String uri = extras.getString("uri");
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // here would stack a duplicate crop fragment.
        if (savedInstanceState == null) {
            FragmentManager childFragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
            Fragment fragment = new ImageCropFragment();
            Bundle args = new Bundle();
            args.putString("uri", uri);
           fragment.setArguments(args);
            transaction.add(R.id.container, fragment, null);
            // Commits even if state was already saved; in that case the add can be lost on a later
            // restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResourceReleaser.release();
    }
}
