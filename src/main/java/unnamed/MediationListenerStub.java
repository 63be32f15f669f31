package unnamed;

import com.google.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.common.util.VisibleForTesting;

/**
 * Keeps nothing from its three constructor arguments and declares no methods of its own.
 */
@VisibleForTesting
public final class MediationListenerStub implements MediationListener {

    public MediationListenerStub(CustomEventAdapter e, CustomEventAdapter customEventAdapter, AdRequestOptions listener) {

    }
}
