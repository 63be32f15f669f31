/*
 * Deprecated interface that adds no members to NetworkExtras.
 */
package unnamed;

import com.google.android.gms.ads.mediation.NetworkExtras;

@Deprecated
public interface LegacyNetworkExtras extends NetworkExtras {
}
