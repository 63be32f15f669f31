/*
 * Shows the instructions dialog fragment in a Robolectric activity, with a link and a type in its
 * arguments. It then checks that the fragment's web view loaded exactly that link and that the
 * type reached the fragment's type field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstructionsFragmentTest {
    @Test
    public void showsThePageOfTheInstructionLink() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InstructionsFragment fragment = new InstructionsFragment();
        Bundle args = new Bundle();
        args.putString("instruction_link", "http://www.shop.example/help.php");
        args.putInt("type", 101);
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "LoadInstructionsFragment");
        // show() only commits the fragment transaction, which runs later. Idling the main looper
        // runs it, so the fragment's views exist and the web view has loaded before the asserts
        // read them.
        ShadowLooper.idleMainLooper();
        assertEquals("http://www.shop.example/help.php", shadowOf(fragment.webView).getLastLoadedUrl());
        assertEquals(101, fragment.type);
    }
}
