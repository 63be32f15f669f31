/*
 * Posts to the given url and, when the HTTP call succeeds, keeps the raw body on the product,
 * parses its "details" array and rebuilds the product's attributes and categories from each
 * entry's "images" text. Every path ends in one onResult call. It is true only after every image
 * has been read. It is false when details reads as "null", on any parse error, or on an HTTP
 * failure. The product is written in the response callbacks, not in the constructor body itself.
 */
package unnamed;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valteno.universalmarketingmockup.AppController;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Loads a product's image details (the imagedetails service) into the product: the raw answer in
 * comment, each image's record in attributes and the images outside groups 1 and 2 in categories;
 * then tells the listener whether that worked.
 */
public class ProductDetailsLoader {
    public final Product product;

    /**
     * The Activity argument is not used; everything goes to the three-argument constructor.
     */
    public ProductDetailsLoader(Product product, String url, Activity activity, FillParams listener) {
        this(product, url, listener);
    }

    public ProductDetailsLoader(final Product product, String url, final FillParams listener) {
        this.product = product;
        AppController.createHttpClient().post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The text is stored in product.comment before parsing, so it is kept even when
                // the JSON below turns out to be invalid.
                String response = new String(responseBody);
                product.comment = response;
                try {
                    JSONObject json = new JSONObject(response);
                    // Checked before getJSONArray, which throws on a value that is not an array;
                    // this case reports failure and leaves categories and attributes untouched.
                    if (json.getString("details").equals("null")) {
                        listener.onResult(false, response);
                        return;
                    }
                    JSONArray details = json.getJSONArray("details");
                    // New collections replace earlier ones, so a reload never appends to old
                    // results; an exception part-way leaves the product with partial lists.
                    product.categories = new ArrayList<>();
                    product.attributes = new LinkedHashMap<>();
                    for (int i = 0; i < details.length(); i++) {
                        // "images" holds JSON as a string, so it is parsed a second time; trim
                        // drops surrounding whitespace first.
                        JSONArray images = new JSONArray(details.getJSONObject(i).getString("images").trim());
                        for (int j = 0; j < images.length(); j++) {
                            JSONObject image = images.getJSONObject(j);
                            // Each image's record under its URL, as ImageDetailsTask keeps it (a
                            // poster's size list reads its poster size).
                            product.attributes.put(image.getString("image"), new Attribute(image.getString("image"),
                                    image.getString("shadow_image_coordinates"), image.getString("colour_image_coordinates"),
                                    image.getString("draw_image_coordinates"), image.getString("inner_image_coordinates"),
                                    image.getString("blank_button"), image.getString("poster_coordinates"), image.getInt("group_1"),
                                    image.getInt("group_2"), image.getInt("shadow_image1"), image.getInt("random_group1"),
                                    image.getInt("random_group2"), image.getInt("random_group3")));
                            // Example: group_1 0 and group_2 2 adds the URL; group_1 1 skips it.
                            // Skipped images still got their attribute entry above, and a repeated
                            // URL replaces its attribute but is added to categories again.
                            if (image.getInt("group_1") != 1 && image.getInt("group_2") != 1) {
                                product.categories.add(image.getString("image"));
                            }
                        }
                    }
                    listener.onResult(true, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing key or wrong type ends here too, reported as failure with the raw
                    // text.
                    listener.onResult(false, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ResponseLogger.log(responseBody, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), "ProductDetailsLoader");
                // A null result marks an HTTP failure, while parse failures pass the body text.
                listener.onResult(false, null);
            }
        });
    }
}
