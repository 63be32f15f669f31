package unnamed;

import com.google.gson.reflect.TypeToken;

/** The type of the stored app settings (a CartResponse). The owner argument is not used. */
public class SettingModelType extends TypeToken<CartResponse> {
    public SettingModelType(PrefsManager owner) {
    }
}
