package com.valteno.universalmarketingmockup.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.print.activity.SavedImagesGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;

/** The saved designs of the user's kind, and a tap opening their saved images. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyDesignTest {

    private static PersonalizedButtonModel design(String id, int designType) {
        // As DesignLoader fills it: the design's link (its category) is the model's url.
        PersonalizedButtonModel model = new PersonalizedButtonModel(id, "5", "", "", "Design " + id);
        model.designType = designType;
        model.pointers = new HashMap<>();
        model.pointers.put(0, 375);
        return model;
    }

    @Test
    public void listsTheSublimationDesignsAndOpensTheSavedImages() {
        HashMap<String, PersonalizedButtonModel> designs = new HashMap<>();
        designs.put("7", design("7", 1));
        designs.put("8", design("8", 0));
        HashMap<Integer, HashMap<String, PersonalizedButtonModel>> stored = new HashMap<>();
        stored.put(1, designs);
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.editor.putString("personalized_model", new Gson().toJson(stored)).commit();

        // As MainActivity opens it for the sublimation designs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyDesign.class);
        intent.putExtra("isfromofferscalling", false);
        intent.putExtra("view_type", "");
        intent.putExtra("is_form", "sublimation");
        ActivityMyDesign activity = Robolectric.buildActivity(ActivityMyDesign.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.adapter.getItemCount());
        RecyclerView grid = activity.findViewById(R.id.my_design_recyclerview);
        grid.getChildAt(0).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedImagesGridActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", ((PersonalizedButtonModel) next.getSerializableExtra("personalizedBtnModel")).id);
        assertTrue(next.getBooleanExtra("isSingle", false));
    }
}
