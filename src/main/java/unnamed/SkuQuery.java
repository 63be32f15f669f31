/*
 * A plain holder that StoreBillingClient copies into the billing library's lookup parameters.
 */
package unnamed;

import java.util.List;

/** Which in-app products (skuList) of which type ("inapp", "subs") to look up in the billing client. */
public class SkuQuery {
    public String skuType;
    public List<String> skuList;
}
