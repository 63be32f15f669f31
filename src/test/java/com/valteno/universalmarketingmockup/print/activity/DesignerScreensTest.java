package com.valteno.universalmarketingmockup.print.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.OrderPayload;
import unnamed.PersonalizedButtonModel;
import unnamed.PrefsManager;

/**
 * The four designer screens, started as AppUtils.openPrintingActivity starts them: the button
 * model under "personalizedBtnModel", the product under "itemmodel" (none here), the order id and
 * the saved poster under "IS_FROM_SAVED" (none here).
 */
@RunWith(RobolectricTestRunner.class)
public class DesignerScreensTest {

    static PersonalizedButtonModel model(String subCat) {
        PersonalizedButtonModel model = new PersonalizedButtonModel("7", "", "", "", "Poster");
        model.buttonId = "7";
        model.productId = "7";
        model.storeId = "7";
        model.name = "poster7";
        model.folderName = "poster7";
        model.subCatIds = new HashMap<>();
        model.subCatIds.put(subCat, 220);
        model.pointedSubCat = subCat;
        model.productTypeOptions = new ArrayList<>();
        model.productTypeOptions.add(218);
        model.selectedIndex = 0;
        return model;
    }

    static Intent intent(Class<? extends Activity> screen, String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("personalizedBtnModel", model("1"))
                .putExtra("itemmodel", (java.io.Serializable) null)
                .putExtra("order_id", orderId)
                .putExtra("IS_FROM_SAVED", (android.os.Parcelable) null);
    }

    /** Each screen resets the last-design marker and shows its creation canvas. */
    static void assertStarts(Class<? extends Activity> screen) {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setValue("last_design", "7");
        Activity activity = Robolectric.buildActivity(screen, intent(screen, "")).setup().get();
        assertEquals("-1", prefs.getValue("last_design"));
        assertNotNull(activity.findViewById(R.id.lyMainBackground));
    }

    @Test
    public void tShirtScreenStarts() {
        assertStarts(OCTShirtActivity.class);
    }

    @Test
    public void coffeeMugScreenStarts() {
        assertStarts(OCCoffeeMugActivity.class);
    }

    @Test
    public void landscapeScreenStarts() {
        assertStarts(OCLandScapActivity.class);
    }

    @Test
    public void portraitScreenStarts() {
        assertStarts(OCPortraitActivity.class);
    }

    /** Opened for an order, the landscape screen drops the failed order kept for a retry. */
    @Test
    public void landscapeScreenForAnOrderClearsTheFailedOrder() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setOrderFailed(new OrderPayload(null, "", "", "", false));
        Robolectric.buildActivity(OCLandScapActivity.class, intent(OCLandScapActivity.class, "12")).setup();
        assertNull(prefs.getOrderFailed());
    }
}
