/*
 * Handles an asynchronous HTTP reply that carries product image details. On success it parses the
 * JSON body and fills the loader's count, details and a side-to-image map. It then copies that map
 * onto the target Product and reports true with the count. A failed request, a "details" value of
 * the text null, or a JSON parse error reports false with the count the loader already held.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetailsResponseHandler extends AsyncHttpResponseHandler {

    public final ImageDetailsLoader result;
    public final Product target;
    public final FillParams callback;

    public ImageDetailsResponseHandler(ImageDetailsLoader result, Product target, FillParams callback) {
        this.result = result;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        callback.onResult(false, String.valueOf(result.count));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Decodes the body with the platform default charset.
            String response = new String(responseBody);
            JSONObject childObject2 = new JSONObject(response);
            String mainDetails = childObject2.getString("details");
            if (childObject2.has("count")) {
                String count = childObject2.getString("count");
                // Skips the literal text "null", so count keeps its previous value.
                if (!count.equals("null"))
                    result.count = Integer.parseInt(count);
            }
            if (!mainDetails.equals("null")) {
                result.details = childObject2.getJSONArray("details");
                // One LinkedHashMap keeps sides in arrival order and is shared by every detail
                // entry, so a side repeated in a later entry overwrites the earlier image.
                result.attributes = new LinkedHashMap<>();

                for (int j = 0; j < result.details.length(); j++) {
                    JSONObject resultObj1 = result.details.getJSONObject(j);
                    // "images" holds a JSON array encoded as a string, so it is read as text,
                    // trimmed and parsed a second time.
                    String jsonArrayString1 = resultObj1.getString("images");
                    jsonArrayString1 = jsonArrayString1.trim();

                    JSONArray jsonArray = new JSONArray(jsonArrayString1);
                    String logoUrl = "";
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject resultObj2 = jsonArray.getJSONObject(k);

                        String imageUrl = resultObj2.getString("image");
                        String side = resultObj2.getString("side");

                        result.attributes.put(side, new Attribute(imageUrl));

                        if ("front".equals(side))
                            logoUrl = imageUrl;
                    }

                    // When a "front" image exists, its URL also fills left_logo and right_logo; if
                    // one entry has two fronts, the last one wins.
                    if (logoUrl != null && !logoUrl.equals("")) {
                        result.attributes.put("left_logo", new Attribute(logoUrl));
                        result.attributes.put("right_logo", new Attribute(logoUrl));
                    }
                }

                target.attributes = result.attributes;
                callback.onResult(true, String.valueOf(result.count));
            } else {
                callback.onResult(false, String.valueOf(result.count));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(false, String.valueOf(result.count));
        }
    }
}
