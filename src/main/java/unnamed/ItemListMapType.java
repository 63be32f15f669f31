/*
 * Subclassing TypeToken records the full generic map type, so Gson can read a map of integer keys
 * to Product lists, which a plain Class cannot express.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fixes the generic type HashMap<Integer, ArrayList<Product>>. The adapter argument is ignored.
 */
public class ItemListMapType extends TypeToken<HashMap<Integer, ArrayList<Product>>> {
    public ItemListMapType(DealsAdapter adapter) {
    }
}
