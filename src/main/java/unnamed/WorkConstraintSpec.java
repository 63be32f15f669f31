/*
 * Adapts a constraint controller to one work constraint chosen by kind 0 to 3: charging, battery
 * not low, unmetered network or storage not low. The constructor picks the matching tracker,
 * hasConstraint tests whether a WorkSpec asks for that constraint, and isConstrained turns the
 * tracker's current value into a blocked-or-not answer.
 */
package unnamed;

import android.content.Context;

import androidx.work.NetworkType;

public class WorkConstraintSpec extends ConstraintController {
    public final int kind;
    public WorkConstraintSpec(Context context, TaskExecutor taskExecutor, int kind) {
        // Kind 1 uses the battery-not-low tracker, 2 the network state tracker and 3 the
        // storage-not-low tracker; 0 or any other value uses the battery-charging tracker.
        super(kind == 1
                ? Trackers.getInstance(context, taskExecutor).getBatteryNotLowTracker()
                : kind == 2
                ? Trackers.getInstance(context, taskExecutor).getNetworkStateTracker()
                : kind == 3 ?
                Trackers.getInstance(context, taskExecutor).getStorageNotLowTracker() :
                        Trackers.getInstance(context,taskExecutor).getBatteryChargingTracker());
        this.kind = kind;

    }

    @Override
    public boolean hasConstraint(WorkSpec object) {
        switch(kind){
            case 0:
                return object.constraints.requiresCharging();
            case 1:
                return object.constraints.requiresBatteryNotLow();
            case 2:
                // Only a required UNMETERED network type counts; any other required type returns
                // false.
                return object.constraints.getRequiredNetworkType() == NetworkType.UNMETERED;
            case 3:
            default:
                return object.constraints.requiresStorageNotLow();
        }


    }

    @Override
    public boolean isConstrained(Object value) {
        switch (kind){
            case 0:
                return invert((Boolean) value);
            case 1:
                return invert((Boolean) value);
            case 2:
                NetworkState state = (NetworkState) value;
                // A connected, unmetered state gives false and a connected, metered one gives
                // true.
                return !state.isConnected() || state.isMetered();
            case 3:
            default:
                return invert((Boolean) value);
        }
    }
    /**
     * Negates the value for every kind; the value must be non-null, since it is unboxed.
     */
    public boolean invert(Boolean Value){
        switch (kind){
            case 0:
                return !Value;
            case 1:
                return !Value;
            case 2:
                return !Value;
            case 3:
            default:
                return !Value;
        }

    }
}
