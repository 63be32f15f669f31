/*
 * Gson TypeToken that keeps the nested Integer to String to PersonalizedButtonModel map type at
 * runtime, past generic erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import java.util.HashMap;

public class CacheHolder extends TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>> {
    public CacheHolder(ProductListAdapter adapter) {
    }
}
