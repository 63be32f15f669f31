/*
 * Parses the product-details response behind the grid's details button and collects image entries
 * into the product's categories list. It then opens the product detail screen with that product
 * and the listener's button type. Each detail entry holds its images as a JSON array encoded
 * inside a string, so that string is parsed a second time. A JSONException at any step stops
 * parsing and is only logged, so the detail screen does not open.
 */
package unnamed;

import com.valteno.universalmarketingmockup.print.activity.OCProdDetail;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetailsHandler extends AsyncHttpResponseHandler {

    public final DetailsClickListener listener;

    public ImageDetailsHandler(DetailsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String response = new String(responseBody);
        // The raw body is stored before parsing, so it is kept even when the JSON turns out to be
        // malformed.
        listener.product.comment = response;
        try {
            JSONObject jObj = new JSONObject(response);
            String result = jObj.getString("details");
            if (jObj.has("count")) {
                String itemCount = jObj.getString("count");
                if (!itemCount.equals("null")) {
                    Integer.parseInt(itemCount);
                }
            }

            // When details reads as the text null, categories keep their previous value and no
            // screen opens.
            if (!result.equals("null")) {
                JSONArray details = jObj.getJSONArray("details");
                // A fresh list replaces the previous one, so repeated taps do not pile up images.
                listener.product.categories = new ArrayList<>();
                for (int i = 0; i < details.length(); i++) {
                    JSONObject detailObj = details.getJSONObject(i);
                    String images = detailObj.getString("images");
                    String imgs = images.trim();
                    JSONArray im = new JSONArray(imgs);
                    for (int j = 0; j < im.length(); j++) {
                        JSONObject obj = im.getJSONObject(j);
                        obj.getString("id");
                        obj.getString("product_id");
                        String image = obj.getString("image");
                        int groupOne = obj.getInt("group_1");
                        int groupTwo = obj.getInt("group_2");

                        // only images outside both groups are listed
                        if ((groupOne != 1) && (groupTwo != 1)) {
                            listener.product.categories.add(image);
                        }
                    }
                }
                OCProdDetail.launch(listener.gridAdapter.activity, listener.product, listener.buttonType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

}
