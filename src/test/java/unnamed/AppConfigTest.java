/*
 * Checks that AppConfig turns numeric codes into the app's string resources.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valteno.universalmarketingmockup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void codeOneIsNoConnectionAndOthersAGeneralFailure() {
        Context context = RuntimeEnvironment.getApplication();
        // Code 1 maps to the no-connection text through getMessage, and code 2 to the
        // general-failure text through getErrorMessage. Both are read from the given context.
        assertEquals(context.getString(R.string.no_internet_connection), AppConfig.getMessage(1, context));
        assertEquals(context.getString(R.string.something_is_wrong), AppConfig.getErrorMessage(2, context));
    }
}
