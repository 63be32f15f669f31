/*
 * Tests the saved-designs screen and the saved-images grid it opens, without a backend. Designs
 * are stored in the preferences as Gson JSON under personalized_model, keyed first by an integer
 * (1 here) and then by design id. openFirst writes those designs, starts the screen for
 * sublimation designs, checks that exactly one item is listed, taps it and returns the intent that
 * tap started. The delete test passes that intent to SavedImagesGridActivity, and the
 * print-options test clears the print key and expects an empty list.
 */
package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;

import unnamed.ConfirmDialog;
import unnamed.LocalDatabase;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.SavedPostersFragment;

/** The saved designs of the user's kind, and a tap opening their saved images. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyDesignTest {

    /**
     * Builds a model with the given id and design type and a pointers map holding the single entry
     * 0 to 375.
     */
    private static PersonalizedButtonModel design(String id, int designType) {
        // As DesignLoader fills it: the design's link (its category) is the model's url.
        PersonalizedButtonModel model = new PersonalizedButtonModel(id, "5", "", "", "Design " + id);
        model.designType = designType;
        model.pointers = new HashMap<>();
        model.pointers.put(0, 375);
        return model;
    }

    /** My designs as MainActivity opens it for the sublimation designs, with these designs stored; a tap on its first design button. */
    private static Intent openFirst(PersonalizedButtonModel... buttons) {
        HashMap<String, PersonalizedButtonModel> designs = new HashMap<>();
        for (PersonalizedButtonModel button : buttons) designs.put(button.id, button);
        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> stored = new HashMap<>();
        // Both designs go under key 1, yet the adapter must hold only one item, the type-1 design
        // 7; design 8 has type 0.
        stored.put(1, designs);
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the JSON is stored before the activity starts and reads
        // it.
        prefs.editor.putString("personalized_model", new Gson().toJson(stored)).commit();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyDesign.class);
        intent.putExtra("isfromofferscalling", false);
        intent.putExtra("view_type", "");
        intent.putExtra("is_form", "sublimation");
        ActivityMyDesign activity = Robolectric.buildActivity(ActivityMyDesign.class, intent).setup().get();
        // Idling lets posted layout and adapter work run before the grid's children are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.adapter.getItemCount());
        RecyclerView grid = activity.findViewById(R.id.my_design_recyclerview);
        // getChildAt(0) is the first laid-out item. Robolectric records the activity its click
        // starts instead of launching it, and getNextStartedActivity hands that intent back.
        grid.getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTheSublimationDesignsAndOpensTheSavedImages() {
        Intent next = openFirst(design("7", 1), design("8", 0));
        assertEquals(SavedImagesGridActivity.class.getName(), next.getComponent().getClassName());
        // The tapped design travels as a serialized model under personalizedBtnModel, and isSingle
        // must be true.
        assertEquals("7", ((PersonalizedButtonModel) next.getSerializableExtra("personalizedBtnModel")).id);
        assertTrue(next.getBooleanExtra("isSingle", false));
    }

    /** Opened from a saved poster's "more print options" before any print design is stored: an empty list. */
    @Test
    public void printOptionsOpenWithNoStoredDesigns() throws Exception {
        // With this key removed, the screen finds no stored print designs, whatever earlier tests
        // wrote.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).editor.remove("personalized_model_printing").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyDesign.class);
        intent.putExtra("isfromofferscalling", true);
        intent.putExtra("view_type", "create");
        // The extra holds the path of a real file, created empty here.
        intent.putExtra("maxchildcount_ai", File.createTempFile("poster", ".png").getPath());
        ActivityMyDesign activity = Robolectric.buildActivity(ActivityMyDesign.class, intent).setup().get();
        assertEquals(0, activity.adapter.getItemCount());
    }

    /** A saved poster's row shows its edit and delete buttons; delete asks, then removes the design. */
    @Test
    public void aSavedDesignsButtonsShowAndDeleteRemovesIt() throws Exception {
        File file = File.createTempFile("design9", ".png");
        LocalDatabase.getInstance().deleteAll("POSTER_INFO");
        // This POSTER_INFO row ties design 9 to the temp file; confirming the delete must remove
        // that file from disk.
        LocalDatabase.getInstance().insertPoster("POSTER_INFO", "9", file.getPath(), "0", "", "", 0, "", "", "", "", 0);
        PersonalizedButtonModel poster = design("9", 1);
        poster.pointers.put(0, 291);
        // The intent returned by openFirst carries this poster model, so the grid opens exactly as
        // a tap on the design would open it.
        SavedImagesGridActivity saved = Robolectric.buildActivity(SavedImagesGridActivity.class, openFirst(poster)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment is expected to be the SavedPostersFragment that holds the grid.
        SavedPostersFragment posters = (SavedPostersFragment) saved.getSupportFragmentManager().getFragments().get(0);
        View row = posters.gridView.findViewHolderForAdapterPosition(0).itemView;
        for (int id : new int[]{R.id.action_edit, R.id.action_delete}) {
            ImageView button = row.findViewById(id);
            // Each button must be visible on screen and have a drawable with a positive intrinsic
            // width, meaning an icon is actually set.
            assertTrue(button.isShown() && button.getDrawable().getIntrinsicWidth() > 0);
        }
        row.findViewById(R.id.action_delete).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        // Checked with no looper pumping, so the file and the grid item must both be gone as soon
        // as the delete is confirmed.
        assertFalse(file.exists());
        assertEquals(0, posters.gridAdapter.getItemCount());
    }
}
