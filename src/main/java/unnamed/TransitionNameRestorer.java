/*
 * A Runnable that renames shared-element views. It looks up each view's current transition name in
 * the map and sets the value it finds as the view's new transition name.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

public class TransitionNameRestorer implements Runnable {
    public final Map nameOverrides;
    public final ArrayList sharedElementTargets;

    public TransitionNameRestorer(TransitionHelper helper, ArrayList arrayList, Map map) {
        this.sharedElementTargets = arrayList;
        this.nameOverrides = map;
    }

    // Gives each view the name that its current transition name maps to.
    @Override
    public void run() {
        // The size is read once, so the list must not change while run is working through it.
        int numSharedElements = this.sharedElementTargets.size();
        for (int i = 0; i < numSharedElements; i++) {
            View view = (View) this.sharedElementTargets.get(i);
            // A view whose current name has no entry in the map gets a null name, since get
            // returns null for a missing key.
            ViewCompat.setTransitionName(view, (String) this.nameOverrides.get(ViewCompat.getTransitionName(view)));
        }
    }
}
