/*
 * Sends real requests from four requester classes through the StandIn class rule and waits for
 * their callbacks: a login with a right and a wrong password, the status of a known and an unknown
 * user id, a user's wish-list ids, and a served pincode. Each callback only records what it got,
 * and await pumps the main looper until the records are there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandIn;

/** The requests these classes make, answered by the backend stand-in (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    /**
     * As a class rule, JUnit applies it once around all the tests of this class.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();

    /**
     * Polls up to 500 times. Each pass idles the main looper so callbacks posted there run, then
     * sleeps 10 ms so network threads can progress. After about five seconds it fails on the final
     * check instead of hanging.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Turns each callback into one string: onStart becomes refused, onError becomes error, and
     * onComplete becomes the user id and name.
     */
    static class Login implements UploadCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart() {
            events.add("refused");
        }

        @Override
        public void onError(String message) {
            events.add("error");
        }

        @Override
        public void onComplete(String email, String userName, String password, String userId, String posterName, String mobile) {
            events.add(userId + " " + userName);
        }
    }

    @Test
    public void loginAcceptsTheRightPasswordOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Login right = new Login();
        new LoginRequester(activity, "http://www.storefront.example/couponAPI/authenticationAPI.php",
                "user@shop.example", "user@shop.example", "secret1", "", right);
        Login wrong = new Login();
        new LoginRequester(activity, "http://www.storefront.example/couponAPI/authenticationAPI.php",
                "user@shop.example", "user@shop.example", "nope", "", wrong);
        // Both requests run at once, so waiting on both lists lets either answer arrive first.
        await(() -> !right.events.isEmpty() && !wrong.events.isEmpty());
        assertEquals(List.of("1 Test User"), right.events);
        // A wrong password is expected to reach onStart, not onError.
        assertEquals(List.of("refused"), wrong.events);
    }

    @Test
    public void statusOfAKnownAndAnUnknownUser() throws Exception {
        List<String> answers = new ArrayList<>();
        ResultListener listener = new ResultListener() {
            @Override
            public void onSuccess(String userId, String name, String deviceId, String androidId, String userStatus,
                                  String secondAdminMessage, String bannerMsg, String softUpdate, String adUnitId,
                                  String userUnityId, String bannerImgUrl, String crossBannerImgUrl, String trouble) {
                answers.add(userId + " " + userStatus);
            }

            @Override
            public void onFailure(int code) {
                answers.add("failure " + code);
            }
        };
        new StatusFetcher("1", listener);
        // Each request waits for its answer before the next is sent, so the answers list keeps
        // request order.
        await(() -> answers.size() == 1);
        new StatusFetcher("999", listener);
        await(() -> answers.size() == 2);
        // The known user answers with id 1 and status 1. The unknown user fails with code 0.
        assertEquals(List.of("1 1", "failure 0"), answers);
    }

    @Test
    public void wishlistIdsOfTheUser() throws Exception {
        List<ArrayList<String>> answers = new ArrayList<>();
        new UserIdLookupTask("1", (result, data) -> answers.add(data));
        await(() -> !answers.isEmpty());
        assertEquals(List.of("1"), answers.get(0));
    }

    @Test
    public void servedPincodeIsAccepted() throws Exception {
        HashMap<String, Boolean> answer = new HashMap<>();
        new AddressChecker("411001", new AddressVerifyListener() {
            @Override
            public void onStatus(int i) {
            }

            @Override
            public void onResult(boolean z, HashMap<String, String> hashMap) {
                answer.put("accepted", z);
            }
        });
        await(() -> !answer.isEmpty());
        assertTrue(answer.get("accepted"));
    }
}
