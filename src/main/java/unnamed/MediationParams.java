/*
 * An empty final subclass of the Google Ads MediationServerParameters that adds no fields or
 * behavior.
 */
package unnamed;

import com.google.ads.mediation.MediationServerParameters;

public final class MediationParams extends MediationServerParameters {
}
