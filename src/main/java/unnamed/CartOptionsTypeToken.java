/*
 * Subclassing TypeToken lets Gson read the full generic map type, CartQuantity values included,
 * from getType().
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** The Gson type of the stored cart options: product serial to its quantities by option. */
public class CartOptionsTypeToken extends TypeToken<HashMap<String, LinkedHashMap<Integer, CartQuantity>>> {
    public CartOptionsTypeToken(ProductListAdapter adapter) {
    }
}
