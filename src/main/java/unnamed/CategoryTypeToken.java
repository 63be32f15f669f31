/*
 * Gson TypeToken that captures ArrayList<HashMap<String, String>>, so JSON parses into that
 * generic type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryTypeToken extends TypeToken<ArrayList<HashMap<String, String>>> {

    public CategoryTypeToken(HomeRecyclerAdapter ignored) {
    }
}
