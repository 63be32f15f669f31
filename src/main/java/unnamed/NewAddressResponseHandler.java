/*
 * Built with the values the user typed, it waits for the server's reply to the add-address
 * request, and both outcomes first dismiss progressDialog2. On success the body is parsed as JSON.
 * Only a first "details" entry whose trimmed success is "1" produces an Address, which pairs the
 * server's id with the stored fields, and the screen then finishes with RESULT_OK. Every other
 * path, including a parse error, ends in the same toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.ActivityAddNewAddress;
import com.valteno.universalmarketingmockup.activities.BaseActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the new-address request: a "details" entry with success "1" and the new id hands the
 * address back to the calling screen under "NEWADDRESS"; anything else is told in a toast.
 */
public class NewAddressResponseHandler extends AsyncHttpResponseHandler {
    public final ActivityAddNewAddress activity;
    public final String zip;
    public final String name;
    public final String address;
    public final String country;
    public final String mobile;
    public final String city;

    public NewAddressResponseHandler(ActivityAddNewAddress activity, String zip, String name, String address, String country, String mobile, String city) {
        this.activity = activity;
        this.zip = zip;
        this.name = name;
        this.address = address;
        this.country = country;
        this.mobile = mobile;
        this.city = city;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        BaseActivity.dismissDialog(activity.progressDialog2);
        try {
            // Throws JSONException, caught below, when the body has no "details" array.
            JSONArray details = new JSONObject(new String(responseBody)).getJSONArray("details");
            // An empty array or a missing "success" or "id" also throws JSONException and so falls
            // through to the toast.
            JSONObject entry = details.getJSONObject(0);
            // Example: {"details":[{"success":" 1 ","id":"42"}]} passes because both values are
            // trimmed, while "0" or "true" leads to the toast.
            if (entry.getString("success").trim().equals("1")) {
                // Besides the stored fields, the pincode is read from the screen when the reply
                // arrives, so edits made while waiting are included. The last argument is fixed to
                // true.
                Address newAddress = new Address(entry.getString("id").trim(), name, address, zip, country, mobile, activity.pincodeInput.getText().toString().trim(), city, true);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWADDRESS", newAddress);
                intent.putExtras(bundle);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // This return skips the failure toast, which every other path reaches.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, activity.getString(R.string.action_could_not), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        BaseActivity.dismissDialog(activity.progressDialog2);
        // The body, the status code and the error are logged under the activity's logTag2,
        // followed by the same toast as a rejected reply.
        ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), activity.logTag2);
        Toast.makeText(activity, activity.getString(R.string.action_could_not), Toast.LENGTH_SHORT).show();
    }
}
