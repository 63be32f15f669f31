/*
 * Starting the check is all the constructor does: it posts the pincode to the pincode check script
 * under the base URL and hands the reply to ShippingResponseHandler together with the listener.
 */
package unnamed;

import com.loopj.android.http.RequestParams;
import com.valteno.universalmarketingmockup.AppController;

/**
 * Asks the shipping service whether a pincode can be delivered to; ShippingResponseHandler reports
 * the reply. Without a network the listener gets onStatus(1) at once.
 */
public class AddressChecker {
    public final String tag = AddressChecker.class.getSimpleName();

    public AddressChecker(String pincode, AddressVerifyListener listener) {
        if (!NetworkUtils.isConnected()) {
            // Returns before any request, so the listener hears onStatus(1) synchronously, while
            // the constructor is still running.
            listener.onStatus(1);
            return;
        }
        RequestParams params = new RequestParams(HashMapFactory.create("pincode", pincode));
        AppController.createHttpClient().post(AppConfig.getInstance().getBaseUrl() + "pincodecheckAPI.php", params,
                new ShippingResponseHandler(this, listener));
    }
}
