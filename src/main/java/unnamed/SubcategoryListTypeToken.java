/*
 * Gson's protected TypeToken constructor reads the type from this subclass's generic superclass,
 * so the subclass itself carries ArrayList<Object>.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Fixes the Gson type of the adapter's saved subcategory list. The list is raw, so its elements
 * come back as Gson's plain objects. The source argument is ignored.
 */
public class SubcategoryListTypeToken extends TypeToken<ArrayList<Object>> {
    public SubcategoryListTypeToken(HomeRecyclerAdapter source) {
        super();
    }
}
