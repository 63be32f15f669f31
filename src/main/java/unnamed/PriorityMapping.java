/*
 * Two-way mapping between Priority values and fixed integers, filled once in the static block:
 * DEFAULT is 0, VERY_LOW is 1 and HIGHEST is 2.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public final class PriorityMapping {

    public static HashMap<Priority, Integer> sPriorityByValue = new HashMap<>();
    public static SparseArray<Priority> sValueByPriority = new SparseArray<>();

    static {
        // Priorities
        sPriorityByValue.put(Priority.DEFAULT, 0);
        sPriorityByValue.put(Priority.VERY_LOW, 1);
        sPriorityByValue.put(Priority.HIGHEST, 2);

        // Builds the reverse table from the forward one; HashMap order is unspecified, but
        // SparseArray.append still stores keys that arrive out of order correctly, and the values
        // are distinct.
        for (Priority priority : sPriorityByValue.keySet()) {
            int value = sPriorityByValue.get(priority);
            sValueByPriority.append(value, priority);
        }
    }

    /**
     * Returns a priority's known integer representation.
     */
    public static int toValue(Priority priority) {
        Integer value = sPriorityByValue.get(priority);
        if (value == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Returns a priority for a known integer representation.
     */
    public static Priority fromValue(int value) {
        Priority priority = sValueByPriority.get(value);
        if (priority == null) {
            // For example, value 3, or any value not put in the static block, fails here.
            throw new IllegalArgumentException(Strings.concat("Unknown Priority for value ", value));
        }
        return priority;
    }
}
