/*
 * Checks the currency symbol and code that CurrencyFormatter reads from the user's stored
 * preference.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The currency the user picked (PrefsManager "1" dollar, else rupee) as symbol and code. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyFormatterTest {
    private Context context;

    @Before
    public void freshPreferences() {
        // Clearing the cached PrefsManager makes getInstance build a new one on this test's
        // application instead of reusing one from an earlier test.
        PrefsManager.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void rupeeUnlessDollarsArePicked() {
        assertEquals("\u20B9", CurrencyFormatter.getCurrencySymbol(context));
        assertEquals("INR", CurrencyFormatter.getCurrencyCode(context));

        // commit writes synchronously, so the reads that follow already see the dollar choice.
        PrefsManager.getInstance(context).editor.putString("key_pref_currency", "1").commit();
        assertEquals("$", CurrencyFormatter.getSymbol(context));
        assertEquals("USD", CurrencyFormatter.getCurrencyCode(context));
    }
}
