package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** The Gson type of the stored selected options or extras: product serial to name/value pairs. */
public class StringMapTypeToken extends TypeToken<HashMap<String, HashMap<String, String>>> {
    public StringMapTypeToken(ProductListAdapter adapter) {
    }
}
