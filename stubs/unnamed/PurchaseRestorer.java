// Stand-in for the billing purchase restore (billing is not rebuilt): restores nothing, so the
// purchase stays unpaid.
package unnamed;

import android.app.Activity;

public class PurchaseRestorer {
    public PurchaseRestorer(Activity activity, boolean restore, String skuId, RestoreListener listener) {
    }
}
