/*
 * Tests the home tab of MainActivity against the shared StandIn. Every test gets the fragment from
 * homeFromTheLauncher, which resets the settings singleton and the stored categories, starts the
 * main screen and waits for the list adapter. The tests then lay out the recycler view and poll
 * the main looper while replies arrive. Row 0 of the view holds the custom-print button, row 1 the
 * category grid, and row 2 onward one strip per category.
 */
package com.valteno.universalmarketingmockup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.activities.CategoryWiseListActivity;
import com.valteno.universalmarketingmockup.views.HorizontalListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.StandIn;
import unnamed.ConfirmDialog;
import unnamed.HomeFragment;
import unnamed.LocalDatabase;
import unnamed.PrefsManager;
import unnamed.ProductOptionsDialog;

/** The home tab, as the launcher opens the main screen: the backend's mockup categories, a tap opening one, the product strips. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /** The home tab of the main screen started as the launcher starts it, once its categories are listed. */
    private static HomeFragment homeFromTheLauncher() throws Exception {
        // The app's settings start with this app, as in a new app process.
        PrefsManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Emptying the stored CATEGORY_LIST table first means every test starts from the same
        // empty table, whatever an earlier test stored.
        LocalDatabase.getInstance().deleteAll("CATEGORY_LIST");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Discards the first started activity, the splash, so a later getNextStartedActivity sees
        // only what the test itself triggers.
        shadowOf(activity).getNextStartedActivity();

        HomeFragment home = (HomeFragment) activity.mockupFragment;
        // Runs up to 200 rounds of idling and a 50 ms sleep, about 10 s, until the adapter is set;
        // it returns the fragment even if no adapter was set by then.
        for (int i = 0; i < 200 && home.recyclerView.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return home;
    }

    @Test
    public void homeTabListsTheMockupCategoriesAndATapOpensOne() throws Exception {
        HomeFragment home = homeFromTheLauncher();
        MainActivity activity = (MainActivity) home.getActivity();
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
        // idNames is keyed by the product id as an int; the loop above polls for key 4 for up to
        // about 10 s.
        assertEquals("https://www.artwork-files.example/print_artwork/Magic_Mug_Videos/4_mug.mp4", AppController.getInstance().idNames.get(4));

        // The grid lays out its rows: the custom-print buttons, the category grid, one row per category.
        RecyclerView list = home.recyclerView;
        // Raw ints serve as measure specs: with no mode bits set, 1080 and 1920 are UNSPECIFIED
        // specs of those sizes. layout then gives the list bounds, so its visible rows get view
        // holders.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the layout
        // above must come first.
        GridView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 with id 1 is the second category; the expected extras show it is T-Shirts
        // with catid 2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryWiseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("catid"));
        assertEquals("T-Shirts", next.getStringExtra("catname"));
    }

    /** A category's product strip: each tile is wide enough for its product's name and prices. */
    @Test
    @Config(qualifiers = "w411dp-h2000dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void productStripTilesShowTheirNames() throws Exception {
        // Row 2 is the first category's strip. At xxhdpi, three pixels per dp, the 411 dp screen
        // width is 1233 pixels, and native graphics give real text measurement for the width check
        // below.
        HorizontalListView strip = homeFromTheLauncher().recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.horizonalview);
        for (int i = 0; i < 200 && strip.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(strip.getChildCount() > 0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            for (int id : new int[]{R.id.text_gridname, R.id.text_gridprice, R.id.text_griddiscountedprice}) {
                TextView text = strip.getChildAt(i).findViewById(id);
                // A hidden text passes; a shown one must be at least as wide as its desired
                // single-line width, so no name or price is cut. On failure the message gives the
                // text and its width.
                assertTrue(text.getText() + " " + text.getWidth(), text.getVisibility() != View.VISIBLE
                        || text.getWidth() >= Layout.getDesiredWidth(text.getText(), text.getPaint()));
            }
        }
    }

    /** Create a custom print: a width that is no number (a lone decimal point) gets the hint to enter the size, and nothing opens. */
    @Test
    public void customPrintAsksAgainForAWidthThatIsNoNumber() throws Exception {
        HomeFragment home = homeFromTheLauncher();
        RecyclerView list = home.recyclerView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_create_custom_print).performClick();
        // The click shows a ConfirmDialog whose custom view holds the width field.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.builder.customView.findViewById(R.id.widthEditText)).setText(".");
        dialog.positiveButton.performClick();
        // Nothing signals that the handling has ended, so the looper is idled for a fixed 40
        // rounds, about 2 s.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(home.getString(R.string.enter_height_width), ShadowToast.getTextOfLatestToast());
        // Null means nothing was started after the splash that homeFromTheLauncher already took.
        assertNull(shadowOf(home.getActivity()).getNextStartedActivity());
    }

    /** A tap on a product tile's options area opens that product's options. */
    @Test
    public void productOptionsAreaOpensTheOptions() throws Exception {
        HomeFragment home = homeFromTheLauncher();
        RecyclerView list = home.recyclerView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        HorizontalListView strip = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.horizonalview);
        // The strip's adapter fills only after its products arrive; polling stops after about 10
        // s.
        for (int i = 0; i < 200 && strip.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A fresh tile is built with getView(0, null, strip) instead of taking a laid-out child,
        // and its options area is clicked.
        strip.getAdapter().getView(0, null, strip).findViewById(R.id.lin_option_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The options dialog is found by the tag dialog in the activity's fragment manager, after
        // the idle above has let the transaction run.
        Fragment options = home.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(options instanceof ProductOptionsDialog);
        assertTrue(((ProductOptionsDialog) options).getDialog().isShowing());
    }
}
