/*
 * Firebase Provider serving two factories: the String constructor routes get() to
 * ComponentDiscovery.a, the Context constructor routes it to DefaultHeartBeatInfo.c, and each call
 * is given the stored input.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.inject.Provider;

public final class ComponentProvider implements Provider {

    public final Object input;
    /**
     * Set only by the constructors, so input always holds the type that get() casts to for this
     * branch.
     */
    public final int kind;

    public ComponentProvider(String str) {
        kind = 0;
        this.input = str;
    }

    public ComponentProvider(Context context) {
        kind = 1;
        this.input = context;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        switch (kind) {
            case 0:
                return ComponentDiscovery.a((String) this.input);
            default:
                return DefaultHeartBeatInfo.c((Context) this.input);
        }
    }
}
