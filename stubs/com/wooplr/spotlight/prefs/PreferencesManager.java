// Stand-in for the Spotlight library's PreferencesManager (com.wooplr:Spotlight is not served here):
// remembers in SharedPreferences which spotlight usage ids have been shown.
package com.wooplr.spotlight.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private static final String PREFS_NAME = "spotlight_shown";

    private final SharedPreferences prefs;

    public PreferencesManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String usageId) {
        return prefs.getBoolean(usageId, false);
    }

    public void setDisplayed(String usageId) {
        prefs.edit().putBoolean(usageId, true).apply();
    }

    /** Forgets that the spotlight of this usage id was shown, so it shows again. */
    public void reset(String usageId) {
        prefs.edit().remove(usageId).apply();
    }
}
