/*
 * Drives the text-edit flow that three designer screens share. doubleTapEdits types two texts
 * through DesignerScreensTest.typeText, finds the first sticker by its text with the recursive
 * find, and sends two tap pairs to its centre. It then checks that the next activity started for a
 * result is TextActivity carrying the old text. It answers with a result whose extras copy the
 * request's but hold a new text, and asserts that the same sticker object now shows it while the
 * other text is untouched. The main looper is idled after typing and after the result, so posted
 * work settles before anything is read.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valteno.universalmarketingmockup.print.stickermodule.AutofitTextRel;
import com.valteno.universalmarketingmockup.print.stickermodule.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Editing a text on the mug, landscape and portrait designers: of two typed texts, a double tap
 * on the first opens the text dialog with that text, and the text typed there replaces it on the
 * same sticker.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditTest {

    /**
     * Depth-first search of a view tree for the first AutofitTextRel whose text info equals the
     * given text. It returns null when nothing matches, including when the root is neither a match
     * nor a ViewGroup. text must be non-null, since equals is called on it.
     */
    static AutofitTextRel find(View view, String text) {
        if (view instanceof AutofitTextRel && text.equals(((AutofitTextRel) view).getTextInfo().text)) {
            return (AutofitTextRel) view;
        }
        // Children are searched in index order, so when two stickers have the same text the
        // earliest one in the tree wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AutofitTextRel found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void doubleTapEdits(Activity screen) {
        // typeText must report 1 for each text typed, before and after the second one is added.
        assertEquals(1, DesignerScreensTest.typeText(screen, "Edit me"));
        assertEquals(1, DesignerScreensTest.typeText(screen, "Keep me"));
        // One second of looper time lets posted layout work run, so the sticker has its size
        // before its centre is computed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AutofitTextRel text = find(screen.getWindow().getDecorView(), "Edit me");
        // Touch coordinates are local to the sticker: its centre, e.g. (60, 20) for a 120x40
        // sticker.
        float x = text.getWidth() / 2f, y = text.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Two down/up pairs start 100 ms apart, each up coming 20 ms after its down, all at the
        // same point, to form the double tap.
        for (long t : new long[]{now, now + 100}) {
            text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            text.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
        // The double tap must have started an activity for a result, and its intent is kept so its
        // extras can be reused in the reply.
        ShadowActivity.IntentForResult editor = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals("Edit me", editor.intent.getStringExtra("text"));
        // Replying with RESULT_OK and a copy of the request's extras, with only "text" replaced by
        // "Howdy", keeps every other key the screen sent.
        shadowOf(screen).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtras(editor.intent.getExtras()).putExtra("text", "Howdy"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The very sticker found before must now carry the new text, so the edit changed it in
        // place; the counts below show the old text is gone, the new one appears once and the
        // second text is untouched.
        assertEquals("Howdy", text.getTextInfo().text);
        View decor = screen.getWindow().getDecorView();
        assertEquals(0, DesignerScreensTest.countTexts(decor, "Edit me"));
        assertEquals(1, DesignerScreensTest.countTexts(decor, "Howdy"));
        assertEquals(1, DesignerScreensTest.countTexts(decor, "Keep me"));
    }

    @Test
    public void mugDoubleTapEditsTheText() {
        doubleTapEdits(CoffeeMugDesignerTest.start());
    }

    @Test
    public void landscapeDoubleTapEditsTheText() throws Exception {
        // device() is run on a fresh PrintDesignerTest before the screen is opened, in both the
        // landscape and portrait tests.
        new PrintDesignerTest().device();
        doubleTapEdits(PrintDesignerTest.open(OCLandScapActivity.class));
    }

    @Test
    public void portraitDoubleTapEditsTheText() throws Exception {
        new PrintDesignerTest().device();
        doubleTapEdits(PrintDesignerTest.open(OCPortraitActivity.class));
    }
}
