/*
 * Decides whether work needing a metered network must wait. It reads NetworkState values from the
 * shared network state tracker in Trackers. isConstrained returns true when the work should not
 * run yet.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

public class NetworkMeteredController extends ConstraintTracker {

    public static final String tag = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super((NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public boolean matchesWorkSpec(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override
    public boolean isConstrained(Object value) {
        final NetworkState state = (NetworkState) value;
        // Below API 26 the metered flag is not consulted, so any connected network satisfies the
        // constraint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug(tag, "Metered network constraint is not supported before API 26, only " +
                    "checking for connected state.");
            return !state.isConnected;
        }

        // For example, a connected but unmetered network gives true, so the work waits. Only a
        // network that is both connected and metered gives false.
        return !state.isConnected || !state.isMetered;
    }
}
