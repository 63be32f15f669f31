/*
 * Drives the print product pick, OCSelectProductActivity, from three entry points. The first is a
 * tap on a design row of the main screen's print tab. The second is the design preview's intent
 * carrying a button model. The third is a button model that DesignLoader parses from catalogue
 * JSON. printTab starts MainActivity from the launcher intent, sets the network country to India,
 * opens the print tab and polls until rows arrive. fromTheMainScreen finds a row by title, lays
 * the list out so that row has a view holder, taps it and builds the pick that the tap starts. The
 * tests then check the productType taken from the button's pointers and the serials of the listed
 * products.
 */
package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.MainActivity;
import com.valteno.universalmarketingmockup.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandIn;
import unnamed.AppUtils;
import unnamed.DesignLoader;
import unnamed.OffersFragment;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;
import unnamed.ProductOption;

/** Choosing the product to print on: the print shop's products of the design button's subcategory. */
@RunWith(RobolectricTestRunner.class)
public class OCSelectProductActivityTest {
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * The launcher starts the main screen (the app's settings start with this app, as in a new app
     * process); its print tab, shown to Indian users, is opened and waited for until it lists the shop's
     * design rows.
     */
    public static MainActivity printTab() throws Exception {
        // Clearing the PrefsManager singleton makes the main screen read settings afresh, as a new
        // process would, instead of reusing the instance an earlier test left.
        PrefsManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent confirms that the manifest names MainActivity first before
        // the activity is built with that same intent.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The country is set before tab 1 is selected, so the print tab is offered when it opens.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        main.tabLayout.getTabAt(1).select();
        OffersFragment print = (OffersFragment) main.printFragment;
        // Each of up to 200 turns advances looper time by 100 ms and sleeps 50 ms of real time.
        // The loop stops once the adapter is attached and rows have arrived. On timeout it returns
        // anyway and callers fail later.
        for (int i = 0; i < 200 && (print.adapter == null || print.recyclerView.getAdapter() == null || print.listItems.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return main;
    }

    /**
     * The launcher starts the main screen; on its print tab (shown to Indian users) the user taps the design
     * row titled {@code title}; the product list it starts is started and waited for until it lists its products.
     */
    public static OCSelectProductActivity fromTheMainScreen(String title) throws Exception {
        MainActivity main = printTab();
        OffersFragment print = (OffersFragment) main.printFragment;
        // position stays -1 when no title matches, and the view-holder lookup then fails. The +2
        // offset turns a category index into an adapter position, so category 0 sits at position
        // 2. If titles repeat, the last match wins.
        int position = -1;
        for (int i = 0; i < print.adapter.categories.size(); i++) {
            if (title.equals(print.adapter.categories.get(i).get("title"))) position = i + 2;
        }
        RecyclerView list = print.recyclerView;
        // The list is not laid out on its own here. It is scrolled, the looper is idled, and the
        // list is measured and laid out at 320x470 so the target row gets bound before its view
        // holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();

        // The row starts the pick for a result. Its intent is checked to target
        // OCSelectProductActivity and then used to build that activity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OCSelectProductActivity.class.getName(), intent.getComponent().getClassName());
        OCSelectProductActivity pick = Robolectric.buildActivity(OCSelectProductActivity.class, intent).setup().get();
        // Polls for up to about 10 s until products have loaded. The test's own assertions catch a
        // timeout.
        for (int i = 0; i < 200 && pick.products.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pick;
    }

    @Test(timeout = 120000)
    public void theMainScreensPrintTabOpensTheProductListOfATappedDesign() throws Exception {
        OCSelectProductActivity pick = fromTheMainScreen("Black mug that shows your photo when hot.");

        assertEquals(214, pick.productType);
        assertEquals(1, pick.products.size());
        assertEquals("4", pick.products.get(0).serial);
    }

    /** Each design row of the print tab lists its own product, the poster, canvas print and collage rows too. */
    @Test(timeout = 120000)
    public void eachDesignRowListsItsOwnProduct() throws Exception {
        // Each pair is a row title and the serial of the single product its pick must list. Every
        // iteration launches a fresh main screen through printTab.
        String[][] rows = {{"A3 poster of a mountain lake.", "1"}, {"A4 poster of a beach at sunset.", "2"},
                {"Poster printed with your design.", "91"}, {"Canvas print in two sizes.", "20"}, {"Collage print of your photos.", "93"}};
        for (String[] row : rows) {
            OCSelectProductActivity pick = fromTheMainScreen(row[0]);
            assertEquals(1, pick.products.size());
            assertEquals(row[1], pick.products.get(0).serial);
        }
    }

    @Test(timeout = 120000)
    public void listsTheProductsOfTheButtonsSubcategory() throws Exception {
        // Started as the design preview starts it (OCProdPrevActivity.openProductSelect).
        PersonalizedButtonModel button = new PersonalizedButtonModel("1", "", "31-Magic mugs", "", "Mug");
        // subCatId 31 matches the pointers key, so the pick finds the designer value 214 for this
        // subcategory.
        button.subCatId = 31;
        button.pointers = new HashMap<>();
        button.pointers.put(31, 214);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCSelectProductActivity.class)
                .putExtra("personalizedBtnModel", button);
        OCSelectProductActivity pick = Robolectric.buildActivity(OCSelectProductActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && pick.products.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, pick.products.size());
        assertEquals("4", pick.products.get(0).serial);
    }

    @Test(timeout = 120000)
    public void takesTheDesignerOfTheButtonTheCatalogueLoaderBuilt() throws Exception {
        // The mug's entry as artworknewAPI.php sends it; its pointers name designer 214 for subcategory 31.
        String json = "{\"count\":1,\"slideshow_details\":[{\"slideshow\":\"slide4.png\",\"product_id\":\"4\","
                + "\"description\":\"Magic mug\",\"link\":\"31\",\"subcat\":\"31-Magic mugs\",\"default_link1\":\"mug.png\","
                + "\"folder_name\":\"Nature\",\"icon_link\":\"icon4.png\",\"pointers\":\"214=31\",\"embroidery_view\":\"0\","
                + "\"sub_title\":\"Magic mug\",\"search_tags\":\"mug\",\"priority\":4}]}";
        AtomicReference<HashMap<String, PersonalizedButtonModel>> parsed = new AtomicReference<>();
        // The models come back through the callback, keyed by product_id. They are read right
        // after parseSlideshows returns, so on this path the callback has already run.
        new DesignLoader(RuntimeEnvironment.getApplication(), true, false, (ok, models) -> parsed.set(models))
                .parseSlideshows(json, false);
        // Started as the home screen's subcategory button starts it (PersonalizedItemClickListener).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCSelectProductActivity.class)
                .putExtra("personalizedBtnModel", parsed.get().get("4"))
                .putExtra("isStarting", true);
        // productType is asserted without waiting, so it is settled during setup, before any
        // products load.
        OCSelectProductActivity pick = Robolectric.buildActivity(OCSelectProductActivity.class, intent).setup().get();

        assertEquals(214, pick.productType);
    }

    /**
     * A print in two sizes: its row names its entries, the product's own as "Generic"; in its details
     * the 50x70 cm option shows that option's price.
     */
    @Test(timeout = 120000)
    public void showsTheOptionsOfAPrintAndTheChosenOnesPrice() throws Exception {
        OCSelectProductActivity pick = fromTheMainScreen("Canvas print in two sizes.");
        // Takes the list row for the product with serial 20. Its first option slot shows the
        // product's own entry under the generic label.
        View row = PrintOrderFlowTest.row(pick, "20");
        assertEquals(pick.getString(R.string.generic), ((TextView) row.findViewById(R.id.option_name1)).getText().toString());
        assertEquals("30x40 cm", ((TextView) row.findViewById(R.id.option_name2)).getText().toString());

        row.findViewById(R.id.btn_details).performClick();
        Intent intent = shadowOf(pick).getNextStartedActivityForResult().intent;
        OCProdDetail detail = Robolectric.buildActivity(OCProdDetail.class, intent).setup().get();
        // Walks the options adapter until the 50x70 cm option is found. There is no bound, so a
        // missing option would throw once the adapter runs out.
        int large = 0;
        while (!((ProductOption) detail.optionsListView.getAdapter().getItem(large)).name.equals("50x70 cm")) large++;
        // getView builds a fresh row for that option. Clicking its buy button makes it the chosen
        // option, whose price 890 then shows in realPriceText.
        detail.optionsListView.getAdapter().getView(large, null, detail.optionsListView).findViewById(R.id.button_buy).performClick();
        assertEquals(AppUtils.formatCurrency("890", true, detail), detail.realPriceText.getText().toString());
    }
}
