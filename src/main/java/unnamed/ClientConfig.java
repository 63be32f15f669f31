/*
 * Carries one enabled flag for a client, plus a builder that holds the application context and a
 * names list that starts empty. The outer constructor takes a builder but reads nothing from it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;

public class ClientConfig {
    public final boolean enabled;

    public ClientConfig(boolean enabled, Builder builder) {
        this.enabled = enabled;
    }

    public static class Builder {
        public final List<String> names = new ArrayList<>();
        public final Context context;

        public Builder(@RecentlyNonNull Context context) {
            // Keeps the application context rather than the one passed in, so a builder held for a
            // long time does not pin an activity; a null context fails here with a
            // NullPointerException.
            this.context = context.getApplicationContext();
        }

    }
}
