/*
 * Drives AddressChecker and ShippingResponseHandler with a recording listener. Statuses arrive
 * through onStatus, and a parsed reply arrives through onResult as an accepted flag plus a map of
 * services. Connectivity is switched off through Robolectric's ConnectivityManager shadow, so no
 * real request goes out and replies are fed to the handler by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pincode check: the shipping service's reply accepts or refuses the address; offline it is not asked. */
@RunWith(RobolectricTestRunner.class)
public class AddressCheckerTest {

    /**
     * Keeps every status in arrival order and the last result. accepted stays null until onResult
     * runs, so a test can tell "never called" apart from "refused".
     */
    static class Recorder implements AddressVerifyListener {
        final List<Integer> statuses = new ArrayList<>();
        Boolean accepted;
        HashMap<String, String> providers;

        @Override
        public void onStatus(int i) {
            statuses.add(i);
        }

        @Override
        public void onResult(boolean z, HashMap<String, String> hashMap) {
            accepted = z;
            providers = hashMap;
        }
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the checker reports status 1 at once, as
        // offlineReportsStatusOneWithoutAsking shows.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Hands the reply to the handler of a checker (made offline, so that it sends nothing itself). */
    static void reply(Recorder recorder, String json) {
        goOffline();
        // This checker gets its own throwaway Recorder, so its offline status 1 never reaches the
        // recorder under test.
        AddressChecker checker = new AddressChecker("110001", new Recorder());
        // Feeds the body straight to onSuccess with status 200 and no headers, bypassing the
        // network.
        new ShippingResponseHandler(checker, recorder).onSuccess(200, null, json.getBytes());
    }

    @Test
    public void offlineReportsStatusOneWithoutAsking() {
        goOffline();
        Recorder recorder = new Recorder();
        new AddressChecker("110001", recorder);
        assertEquals(List.of(1), recorder.statuses);
    }

    @Test
    public void courierServiceAcceptsThePincode() {
        Recorder recorder = new Recorder();
        reply(recorder, "{\"details\":[{\"success\":\"1\",\"success_postal\":\"0\"}]}");
        assertTrue(recorder.accepted);
        // A "success" of "1" appears in the map under "success_courier". A service reported as "0"
        // is left out rather than stored with that value.
        assertEquals("1", recorder.providers.get("success_courier"));
        assertFalse(recorder.providers.containsKey("success_postal"));
    }

    @Test
    public void noServiceRefusesThePincode() {
        Recorder recorder = new Recorder();
        reply(recorder, "{\"details\":[{\"success\":\"0\",\"success_postal\":\"0\",\"success_transport\":\"0\"}]}");
        assertFalse(recorder.accepted);
        assertTrue(recorder.providers.isEmpty());
    }

    @Test
    public void emptyDetailsRefusesThePincode() {
        Recorder recorder = new Recorder();
        reply(recorder, "{\"details\":[]}");
        // Boolean.FALSE is used instead of assertFalse to prove onResult was really called, since
        // accepted starts as null.
        assertEquals(Boolean.FALSE, recorder.accepted);
        assertTrue(recorder.providers.isEmpty());
    }

    @Test
    public void unknownPincodeAndBadReplyReportStatus() {
        Recorder recorder = new Recorder();
        reply(recorder, "{\"details\":null}");
        reply(recorder, "not json");
        // Both replies go to one recorder, in order. A null details array reports status 0, and a
        // body that is not JSON reports status 2.
        assertEquals(List.of(0, 2), recorder.statuses);
    }
}
