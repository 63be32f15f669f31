/*
 * Resolves the launcher activity from the manifest and starts it against a local BackendServer,
 * with storage permission granted and a media provider registered. It lets the activity run for a
 * while, then renders its window to a PNG. The proxy properties, the provider and the permission
 * are all set before the activity is built, so they hold from its first lifecycle call.
 */
package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import backend.BackendServer;
import media.MediaStoreStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as a launcher would: the manifest's MAIN/LAUNCHER activity, then saves what the screen
 * shows to target/screen.png. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void launchesAndSavesScreen() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only activities of this package that answer MAIN with LAUNCHER match; the first match is
        // taken and loaded by class name, and asSubclass throws if that class is not an Activity.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertNotNull(found.get(0));
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The app's requests go to the backend stand-in on this machine (the setting of the README).
        BackendServer server = new BackendServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The device's media store, as a device answers an app with legacy storage.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The user has let the app write to storage (else the main screen only asks for it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the choreographer paused, frame callbacks run only when the main looper is idled
        // below, not on their own.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Forty rounds of a 50 ms real sleep plus 50 ms of looper time give about 2 s of each, so
        // work on other threads can post back and be delivered.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs fix the window at 1080 by 1920 pixels, matching the bitmap below, whatever
        // the emulated display size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        // mkdirs creates the target directory if it is absent; PNG is lossless, so the quality
        // value of 100 has no effect on it.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        server.stop();
    }
}
