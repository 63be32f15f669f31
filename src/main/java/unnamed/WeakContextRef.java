/*
 * Checked reference to a Context whose error message reports a null referent and is null while the
 * context is still reachable.
 */
package unnamed;

import android.content.Context;

public final class WeakContextRef extends ReferenceChecks.CheckedReference<Context> {
    public WeakContextRef(Context inst) {
        super(inst);
    }

    @Override
    public String getErrorMessage() {
        if (get() == null) {
            return "Context reference null";
        }

        return null;
    }
}
