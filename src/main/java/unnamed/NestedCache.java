/*
 * Gson type token whose subclassing keeps the nested map generics available at runtime for
 * deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;

/*
Generic TypeRef Extend for nested Collections.
 */
public class NestedCache extends TypeToken<HashMap<String, LinkedHashMap<Integer, CartQuantity>>> {
    public NestedCache(final ProductListAdapter adapter) {
        super();
    }
}
