/*
 * Groups work requests into a chain that records each request's id and may point to parent chains.
 * The constructor keeps the requests in order and copies every id into both ids and allIds. It
 * leaves name and parents null and sets policy to 2. hasCycles walks parent links depth first,
 * using prerequisiteIds, which gathers the ids of a chain's direct parents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorkChain extends DelegatingContext {

    public static final String TAG = Logger.createTag("WorkContinuationImpl");

    public final WorkContext workManagerImpl;
    public final String name;
    public final int policy;
    public final List<? extends BaseWorkRequest> work;
    public final List<String> ids;
    public final List<String> allIds;
    public final List<WorkChain> parents;

    public boolean enqueued;

    public StateHolder operation;

    public WorkChain(WorkContext workManagerImpl,
                            List<? extends BaseWorkRequest> work) {
        super(2);
        this.workManagerImpl = workManagerImpl;
        this.name = null;
        this.policy = 2;
        this.work = work;
        this.parents = null;
        this.ids = new ArrayList<>(work.size());
        allIds = new ArrayList<>();
        for (int i = 0; i < work.size(); ++i) {
            String id = work.get(i).getId();
            ids.add(id);
            allIds.add(id);
        }
    }

    /**
     * Determines whether this {@link WorkChain} graph has cycles.
     *
     * @return {@code true} If this {@link WorkChain} graph has cycles
     */
    public static boolean hasCycles(WorkChain workContinuation,
                                           Set<String> visited) {
        // visited holds the ids on the current path; a cycle is found when any of them is also a
        // direct parent's id. For example, chain C with id c has parent P with id p, and P has
        // parent C. At C visited is {c} and prerequisites {p}; then at P visited is {c, p} and
        // prerequisites {c}, so the result is true.
        visited.addAll(workContinuation.ids);
        Set<String> prerequisiteIds = prerequisiteIds(workContinuation);
        for (String id : visited) {
            if (prerequisiteIds.contains(id)) {
                return true;
            }
        }
        List<WorkChain> parents = workContinuation.parents;
        if (parents != null && !parents.isEmpty()) {
            for (WorkChain parent : parents) {
                if (hasCycles(parent, visited)) {
                    return true;
                }
            }
        }
        // Backtracking removes this chain's ids so sibling branches start from the same path; on a
        // true result the set is left holding the path.
        visited.removeAll(workContinuation.ids);
        return false;
    }

    public static Set<String> prerequisiteIds(WorkChain workContinuation) {
        Set<String> prerequisiteIds = new HashSet<>();
        // Chains built by the constructor shown have null parents, so this returns an empty set
        // and hasCycles returns false for them.
        List<WorkChain> parents = workContinuation.parents;
        if (parents != null && !parents.isEmpty()) {
            for (WorkChain parent : parents) {
                prerequisiteIds.addAll(parent.ids);
            }
        }
        return prerequisiteIds;
    }
}
