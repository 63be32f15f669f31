/*
 * Bundles a Custom Tabs service binder, its callback binder and the service's component name into
 * one value with final fields, set once in the constructor and never changed.
 */
package unnamed;

import android.content.ComponentName;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

public final class CustomTabsSession {
    public final ICustomTabsService a;
    public final ICustomTabsCallback b;
    public final ComponentName c;

    public CustomTabsSession(ICustomTabsService iCustomTabsService, ICustomTabsCallback iCustomTabsCallback, ComponentName componentName) {
        this.a = iCustomTabsService;
        this.b = iCustomTabsCallback;
        this.c = componentName;
    }
}
