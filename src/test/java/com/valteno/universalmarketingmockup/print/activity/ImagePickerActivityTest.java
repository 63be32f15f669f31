package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    @Test
    public void thePickedImageIsCopiedAndReturnedAsUriAndPath() throws Exception {
        Intent start = new Intent().putExtra("orientation", 2).putExtra("order_id", "");
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {1, 2, 3, 4};
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        String path = result.getStringExtra("path");
        assertEquals(Uri.fromFile(new File(path)).toString(), result.getStringExtra(ImagePickerActivity.EXTRA_IMAGE_URIS));
        assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void nothingPickedCancels() {
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals(true, activity.isFinishing());
    }
}
