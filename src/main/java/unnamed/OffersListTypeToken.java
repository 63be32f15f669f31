/*
 * Gives Gson the runtime type of a raw object list, so the adapter's saved offers list can be read
 * back.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Fixes the Gson type of the adapter's saved offers list. The list is raw, so its elements come
 * back as Gson's plain objects. The source argument is ignored.
 */
public class OffersListTypeToken extends TypeToken<ArrayList<Object>> {
    public OffersListTypeToken(HomeRecyclerAdapter source) {
        super();
    }
}
