/*
 * Fixes ArrayList<Product> as the type argument so Gson can read the full generic type; the
 * adapter argument is unused.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The Gson type of a product list, for a product list adapter. */
public class ProductListTypeToken extends TypeToken<ArrayList<Product>> {
    public ProductListTypeToken(ProductListAdapter adapter) {
    }
}
