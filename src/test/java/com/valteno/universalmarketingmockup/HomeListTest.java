package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.StandIn;
import unnamed.HomeFragment;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;

/** The home tab, as the launcher opens the main screen: the backend's mockup categories, and a tap opening one. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    @Test
    public void homeTabListsTheMockupCategoriesAndATapOpensOne() throws Exception {
        // The app's settings start with this app, as in a new app process.
        PrefsManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalDatabase.getInstance().deleteAll("CATEGORY_LIST");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(activity).getNextStartedActivity();

        HomeFragment home = (HomeFragment) activity.mockupFragment;
        for (int i = 0; i < 200 && home.recyclerView.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> titles = new java.util.ArrayList<>();
        for (java.util.HashMap<String, String> category : home.listItems) {
            titles.add(category.get("title"));
        }
        assertEquals(List.of("Posters", "T-Shirts", "Mugs"), titles);
        // With the categories the mug videos load, each under its product's id.
        for (int i = 0; i < 200 && AppController.getInstance().idNames.get(4) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("https://www.artwork-files.example/print_artwork/Magic_Mug_Videos/4_mug.mp4", AppController.getInstance().idNames.get(4));

        // The grid lays out its rows: the custom-print buttons, the category grid, one row per category.
        RecyclerView list = home.recyclerView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryWiseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("catid"));
        assertEquals("T-Shirts", next.getStringExtra("catname"));
    }
}
