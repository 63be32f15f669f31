/*
 * Resolves a barrier's position from the anchors of the widgets it references. addDependencies
 * wires the barrier's anchor into the dependency graph. The anchor depends on one edge of each
 * referenced widget: horizontal start or end, or vertical start or end, picked by orientation 0 to
 * 3. The barrier's own run start and end in turn depend on the anchor. resolveBarrierPosition
 * takes the smallest resolved target for orientations 0 and 2, or the largest for 1 and 3, and
 * adds the margin. applyToWidget then copies the result into positionX or positionY.
 */
package unnamed;

public class BarrierAnchorRun extends Widget {

    public BarrierAnchorRun(ConstraintWidget widget) {
        super(widget);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void resolveBarrierPosition(LinearSystem system) {
        // The cast has no instanceof check here, unlike in addDependencies and applyToWidget, so
        // the widget must already be a BarrierWidget.
        BarrierWidget barrierWidget = (BarrierWidget) this.widget;
        int barrierType = barrierWidget.orientation;
        // resolved1 tracks the maximum and starts at 0, so with only negative targets the maximum
        // stays 0. resolved2 tracks the minimum, with -1 meaning nothing seen yet. For targets 10,
        // 30 and 20 the minimum is 10 and the maximum 30, so orientation 0 with margin 5 resolves
        // to 15. With no dependencies the anchor resolves to margin - 1 for orientations 0 and 2,
        // and to margin for 1 and 3.
        int resolved1 = 0;
        int resolved2 = -1;
        for (ResolutionAnchor target : this.anchor.dependencies) {
            int targetOrientationSize = target.resolvedTarget;
            if (resolved2 == -1 || targetOrientationSize < resolved2) {
                resolved2 = targetOrientationSize;
            }
            if (resolved1 < targetOrientationSize) {
                resolved1 = targetOrientationSize;
            }
        }
        if (barrierType == 0 || barrierType == 2) {
            this.anchor.resolve(resolved2 + barrierWidget.margin);
        } else {
            this.anchor.resolve(resolved1 + barrierWidget.margin);
        }
    }

    @Override
    public void addDependencies() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof BarrierWidget) {
            // The anchor is flagged resolved before any wiring, even for an orientation outside 0
            // to 3, where the switch returns without adding edges.
            this.anchor.resolved = true;
            BarrierWidget barrierWidget = (BarrierWidget) constraintWidget;
            int barrierType = barrierWidget.orientation;
            boolean allowsGoneWidget = barrierWidget.allowsGoneWidget;
            int i = 0;
            switch (barrierType) {
                case 0:
                    this.anchor.type = ResolutionAnchor.Type.LEFT;
                    while (i < barrierWidget.widgetsCount) {
                        ConstraintWidget widget = barrierWidget.widgets[i];
                        // Referenced widgets whose visibility is 8 are left out of the barrier
                        // unless allowsGoneWidget is set.
                        if (allowsGoneWidget || widget.visibility != 8) {
                            ResolutionAnchor targetAnchor = widget.horizontalRun.start;
                            // Each edge is recorded on both sides: the referenced anchor lists
                            // this anchor as a target, and this anchor lists it as a dependency.
                            targetAnchor.targets.add(this.anchor);
                            this.anchor.dependencies.add(targetAnchor);
                        }
                        i++;
                    }
                    // The barrier's own start and end anchors are made to depend on its resolved
                    // position; the vertical cases do the same with the vertical run.
                    addTarget(this.widget.horizontalRun.start);
                    addTarget(this.widget.horizontalRun.end);
                    return;
                case 1:
                    this.anchor.type = ResolutionAnchor.Type.RIGHT;
                    while (i < barrierWidget.widgetsCount) {
                        ConstraintWidget widget2 = barrierWidget.widgets[i];
                        if (allowsGoneWidget || widget2.visibility != 8) {
                            ResolutionAnchor targetAnchor2 = widget2.horizontalRun.end;
                            targetAnchor2.targets.add(this.anchor);
                            this.anchor.dependencies.add(targetAnchor2);
                        }
                        i++;
                    }
                    addTarget(this.widget.horizontalRun.start);
                    addTarget(this.widget.horizontalRun.end);
                    return;
                case 2:
                    this.anchor.type = ResolutionAnchor.Type.TOP;
                    while (i < barrierWidget.widgetsCount) {
                        ConstraintWidget widget3 = barrierWidget.widgets[i];
                        if (allowsGoneWidget || widget3.visibility != 8) {
                            ResolutionAnchor targetAnchor3 = widget3.verticalRun.start;
                            targetAnchor3.targets.add(this.anchor);
                            this.anchor.dependencies.add(targetAnchor3);
                        }
                        i++;
                    }
                    addTarget(this.widget.verticalRun.start);
                    addTarget(this.widget.verticalRun.end);
                    return;
                case 3:
                    this.anchor.type = ResolutionAnchor.Type.BOTTOM;
                    while (i < barrierWidget.widgetsCount) {
                        ConstraintWidget widget4 = barrierWidget.widgets[i];
                        if (allowsGoneWidget || widget4.visibility != 8) {
                            ResolutionAnchor targetAnchor4 = widget4.verticalRun.end;
                            targetAnchor4.targets.add(this.anchor);
                            this.anchor.dependencies.add(targetAnchor4);
                        }
                        i++;
                    }
                    addTarget(this.widget.verticalRun.start);
                    addTarget(this.widget.verticalRun.end);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void applyToWidget() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof BarrierWidget) {
            // Orientations 0 and 1 place the barrier along x, so only positionX changes; 2 and 3
            // set positionY.
            int barrierType = ((BarrierWidget) constraintWidget).orientation;
            if (barrierType == 0 || barrierType == 1) {
                this.widget.positionX = this.anchor.resolvedTarget;
            } else {
                this.widget.positionY = this.anchor.resolvedTarget;
            }
        }
    }

    @Override
    public void reset() {
        // Clears the dependency held by the base class as well as the anchor's own state.
        super.dependency = null;
        this.anchor.reset();
    }

    /**
     * Makes targetAnchor depend on this anchor, filling both lists the same way the per-widget
     * loops do.
     */
    public final void addTarget(ResolutionAnchor targetAnchor) {
        this.anchor.targets.add(targetAnchor);
        targetAnchor.dependencies.add(this.anchor);
    }
}
