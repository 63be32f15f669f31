/*
 * Shows CountryPickerDialog as a fragment, taps a country row, and checks what reaches its
 * listener and how the list is ordered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountryPickerDialogTest {
    @Test
    public void aTappedCountryIsHandedToTheListenerWithItsCodes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final String[] picked = new String[1];
        CountryPickerDialog picker = CountryPickerDialog.newInstance("Select Country");
        picker.listener = (name, code, dialCode, flag) -> picked[0] = name + " " + code + " " + dialCode;
        picker.show(activity.getSupportFragmentManager(), "COUNTRY_PICKER");
        // Runs the pending fragment transaction so the dialog has a view before it is read.
        ShadowLooper.idleMainLooper();

        // The dialog's view is the ListView itself.
        ListView list = (ListView) picker.getView();
        assertTrue(list.getCount() > 200);
        int india = -1;
        // Finds India's row by ISO code. The click position is that index, so the test relies on
        // the rows following picker.countries.
        for (int i = 0; i < picker.countries.size(); i++) {
            if (picker.countries.get(i).isoCode.equals("IN")) {
                india = i;
            }
        }
        list.performItemClick(null, india, india);
        // The listener receives name, ISO code and dial code. The flag argument is not checked.
        assertEquals("India IN +91", picked[0]);
        // Sorted by name.
        assertEquals("Afghanistan", picker.countries.get(0).countryName);
    }
}
