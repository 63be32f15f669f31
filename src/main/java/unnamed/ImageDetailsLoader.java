/*
 * Starts the POST in its constructor, so the request is already running once the object exists.
 * The handler receives this instance, and the fields keep their defaults (count 0, details and
 * attributes null) until it fills them.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;

import org.json.JSONArray;

import java.util.LinkedHashMap;

/**
 * Posts to the image-details url of a product; the response handler keeps the count, the details
 * and the image attributes here, puts the attributes on the product and tells the callback.
 */
public class ImageDetailsLoader {
    public int count = 0;
    public JSONArray details;
    public LinkedHashMap<String, Attribute> attributes;

    public ImageDetailsLoader(Product product, String url, FillParams callback) {
        AppController.createHttpClient().post(url, new ImageDetailsResponseHandler(this, product, callback));
    }
}
