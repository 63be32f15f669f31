/*
 * Turns the reply of a delivery check into callbacks on an AddressVerifyListener. On success, the
 * first entry of the "details" array is read. Each provider flag equal to "1" goes into a map and
 * marks shipping as supported, and the result goes to onResult. A "details" value of "null" gives
 * onStatus(0). A transport failure or malformed JSON gives onStatus(2).
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingResponseHandler extends AsyncHttpResponseHandler {
    public final  AddressChecker owner;
    public final  AddressVerifyListener callback;
    public ShippingResponseHandler(AddressChecker addressChecker, AddressVerifyListener listener){
        super();
        this.owner=addressChecker;
        this.callback=listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable th) {
        // The raw body is logged under the owning AddressChecker's tag before the listener is told
        // of the failure.
        ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", th, " responseBody "), owner.tag);
        this.callback.onStatus(2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String responseStr = new String(responseBody);
            String TAG = owner.tag;
            JSONObject response = new JSONObject(responseStr);
            // getString returns "null" both for a JSON null and for the literal text "null". A
            // missing "details" key throws instead and ends in onStatus(2).
            if (!response.getString("details").equals("null")) {
                JSONArray mjsonArrayDelivery_charge = response.getJSONArray("details");
                int count = mjsonArrayDelivery_charge.length();
                // An empty details array reports no supported provider.
                if (count > 0) {
                    // Only the first array element is examined. Its "success" key is required,
                    // while the postal and transport keys are optional.
                    JSONObject book = mjsonArrayDelivery_charge.getJSONObject(0);
                    String success_courier = book.getString("success").trim();

                    HashMap<String, String > deliveryProviders=new HashMap<String, String >();

                    boolean shipping_supported = false;

                            // A flag counts only when its trimmed value is exactly "1". For
                            // example, success "0" with success_postal " 1 " gives true and the
                            // map {success_postal=1}.
                            if (book.has("success_postal")) {
                                String postal = book.getString("success_postal").trim();

                                if(postal.equals("1")) {
                                    deliveryProviders.put("success_postal", postal);
                                    shipping_supported = true;
                                }
                            }

                            if (book.has("success_transport")) {
                                String transport = book.getString("success_transport").trim();
                                if(transport.equals("1")) {
                                    deliveryProviders.put("success_transport", transport);
                                    shipping_supported = true;
                                }
                            }

                if(success_courier.equals("1")) {
                    shipping_supported = true;
                    deliveryProviders.put("success_courier", success_courier);
                }


                this.callback.onResult(shipping_supported,deliveryProviders);

                } else {
                    // An empty details array still reports through onResult, as unsupported with
                    // an empty map, not through onStatus.
                    this.callback.onResult(false, new HashMap<String, String>());
                }

            }
            else {
                this.callback.onStatus(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onStatus(2);
        }
    }
}
