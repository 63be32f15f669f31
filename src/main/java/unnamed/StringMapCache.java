/*
 * A Gson TypeToken capturing the nested map type HashMap<String, HashMap<String, String>>. The
 * constructor ignores its adapter.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class StringMapCache extends TypeToken<HashMap<String, HashMap<String, String>>> {

    public StringMapCache(ProductListAdapter adapter) {
    }
}
