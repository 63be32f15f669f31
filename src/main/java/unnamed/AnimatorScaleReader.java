/*
 * Reads the global animator duration scale setting, returning 1.0 when it is not set.
 */
package unnamed;

import android.content.ContentResolver;
import android.provider.Settings;

public class AnimatorScaleReader {
    public float getAnimatorScale(ContentResolver contentResolver) {
        return Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0F);
    }
}
