/*
 * Listener implementation whose constructor takes a custom event adapter and a mediation listener
 * but stores neither; its body is empty.
 */
package unnamed;

import com.google.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
public final class CustomEventBridge implements AdEventListener {
    public CustomEventBridge(CustomEventAdapter customEventAdapter, MediationEventListener mediationAdapterListener) {
    }
}
