package unnamed;

import java.util.ArrayList;

public class EdgeSolver {
    public static int count;
    public Widget widgetHandle = null;
    public ArrayList<Widget> children = new ArrayList<>();

    // Lowest position reached by following the anchor's dependents; from an end anchor
    // the owner's size is taken off before going on to its start anchor.
    public final long minPosition(ResolutionAnchor anchor, long pos) {
        Widget owner = anchor.owner;
        // A barrier owner ends the walk here and returns pos unchanged.
        if (owner instanceof BarrierAnchorRun) {
            return pos;
        }
        long largestValue = pos;
        int targetsCount = anchor.targets.size();
        for (int i = 0; i < targetsCount; i++) {
            LinearSystem target = anchor.targets.get(i);
            // Anchors of the same widget are skipped, so only other widgets' anchors are followed.
            if ((target instanceof ResolutionAnchor) && ((ResolutionAnchor) target).owner != owner) {
                ResolutionAnchor resolutionTarget = (ResolutionAnchor) target;
                largestValue = Math.min(largestValue, minPosition(resolutionTarget, resolutionTarget.offset + pos));
            }
        }
        if (anchor == owner.endAnchor) {
            long startPos = pos - owner.getSize();
            // Example: pos 100, size 30, start offset 5 gives startPos 70, so the result is at
            // most 65.
            largestValue = Math.min(Math.min(largestValue, minPosition(owner.startAnchor, startPos)), startPos - owner.startAnchor.offset);
        }
        return largestValue;
    }

    // Highest position reached by following the anchor's dependents; from a start anchor
    // the owner's size is added before going on to its end anchor.
    public final long maxPosition(ResolutionAnchor anchor, long pos) {
        Widget owner = anchor.owner;
        if (owner instanceof BarrierAnchorRun) {
            return pos;
        }
        long largestValue = pos;
        int targetsCount = anchor.targets.size();
        for (int i = 0; i < targetsCount; i++) {
            LinearSystem target = anchor.targets.get(i);
            if ((target instanceof ResolutionAnchor) && ((ResolutionAnchor) target).owner != owner) {
                ResolutionAnchor resolutionTarget = (ResolutionAnchor) target;
                largestValue = Math.max(largestValue, maxPosition(resolutionTarget, resolutionTarget.offset + pos));
            }
        }
        if (anchor == owner.startAnchor) {
            // Example: pos 10, size 40, end offset 5 gives endPos 50, so the result is at least
            // 45.
            long endPos = pos + owner.getSize();
            largestValue = Math.max(Math.max(largestValue, maxPosition(owner.endAnchor, endPos)), endPos - owner.endAnchor.offset);
        }
        return largestValue;
    }

    public EdgeSolver(Widget targetWidget, int type) {
        // count is shared by all instances and rises once per construction; type is not stored.
        count++;
        this.widgetHandle = targetWidget;
    }
}
