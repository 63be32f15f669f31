/*
 * Writing the type argument out in a subclass is what lets TypeToken recover HashMap<String,
 * PersonalizedButtonModel> at runtime for Gson.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Fixes the generic type HashMap<String, PersonalizedButtonModel>. The source argument is ignored.
 */
public class PersonalizedMapTypeToken extends TypeToken<HashMap<String, PersonalizedButtonModel>> {
    public PersonalizedMapTypeToken(HomeRecyclerAdapter source) {
        super();
    }
}
