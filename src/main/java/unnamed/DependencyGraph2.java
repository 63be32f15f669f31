/*
 * Resolves child widget sizes for a layout container using its dimension rules and a graph of runs
 * linked by anchors. measureWidgets sets each child's match-constraint mode and measures any child
 * whose size follows from its own behaviours. buildWidgetRuns rebuilds the horizontal, vertical,
 * guideline, chain and barrier runs, sizes them, and groups connected runs by walking anchor links
 * out from the container's edges. computeGroupDistance reads those groups to find the largest
 * extent along one axis, so it depends on a prior build. applyDirectResolution finishes children
 * whose size is already resolved on one or both axes. Every measurement passes through
 * applyMeasureResult and the single shared measure object.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.LayoutWidget.DimensionBehaviour;

/**
 * The dependency graph managing all direct or transitive relations between widgets
 */
public class DependencyGraph2 {
    /**
     * Filled by collectRunGroup during buildWidgetRuns, read by computeGroupDistance, and cleared
     * at the start of each rebuild's grouping step.
     */
    public ArrayList<EdgeSolver> runGroups;

    // The container on which we are solving the constraint system
    public LayoutContainer container;

    // The root container (if different)
    public LayoutContainer rootContainer;

    // Flag to ask for the graph to be rebuilt
    public boolean needsRebuild = true;

    // Measure request and result handed to the measurer
    public WidgetMeasure.Measure measure;

    /**
     * Runs from the last buildWidgetRuns. The root's horizontal and vertical runs come first, then
     * the per-child runs, then the chain runs.
     */
    public ArrayList<Widget> widgetRuns = new ArrayList<>();

    /**
     * A boolean indicating if we need to update the dependency graph
     */
    public boolean needsDependencyUpdate = true;

    // The current measurer
    public WidgetMeasure.Measurer measurer;

    /**
     * measurer starts null and must be set before any measuring, because applyMeasureResult casts
     * and calls it. container and rootContainer start as the same object.
     */
    public DependencyGraph2(LayoutContainer container){
        new ArrayList<>();
        measurer = null;
        measure = new WidgetMeasure.Measure();
        runGroups = new ArrayList<>();
        this.container = container;
        this.rootContainer = container;
    }

    /**
     * Build the runs based on the types of chains we encounter
     *
     * @param root starting anchor
     * @param orientation orientation of the chain
     * @param type anchor type
     */
    public final void buildRunGroup(
            DependencyAnchor root, int orientation, int type,
            DependencyAnchor listenerAnchor, ArrayList<EdgeSolver> groups, EdgeSolver group) {
        // A widget joins at most one group. The walk stops at a widget that is already grouped or
        // is one of the container's own runs, which also ends the recursion when links form a
        // cycle.
        Widget widget = root.widget;
        if (widget.runGroup != null || widget == container.horizontalRun || widget == container.verticalRun) {
            return;
        }
        // A null group means this call starts a new group, seeded with this widget and the given
        // type. Recursive calls always pass the group down, so the type argument only matters for
        // the call that creates the group.
        if (group == null) {
            group = new EdgeSolver(widget, type);
            groups.add(group);
        }
        widget.runGroup = group;
        group.widgets.add(widget);
        // Get all nodes in X or Y direction that are linked to this node
        for (LinearSystem node : widget.startAnchor.targets) {
            if (node instanceof DependencyAnchor) {
                buildRunGroup((DependencyAnchor) node, orientation, 0,
                        listenerAnchor, groups, group);
            }
        }
        for (LinearSystem node : widget.endAnchor.targets) {
            if (node instanceof DependencyAnchor) {
                buildRunGroup((DependencyAnchor) node, orientation, 1,
                        listenerAnchor, groups, group);
            }
        }
        // If vertical, also traverse baseline node
        if (orientation == 1 && widget instanceof VerticalRun) {
            for (LinearSystem node : ((VerticalRun) widget).baselineNode.targets) {
                if (node instanceof DependencyAnchor) {
                    buildRunGroup((DependencyAnchor) node, orientation, 2,
                            listenerAnchor, groups, group);
                }
            }
        }
        for (DependencyAnchor node : widget.startAnchor.dependents) {
            buildRunGroup(node, orientation, 0,
                    listenerAnchor, groups, group);
        }
        for (DependencyAnchor node : widget.endAnchor.dependents) {
            buildRunGroup(node, orientation, 1,
                    listenerAnchor, groups, group);
        }
        if (orientation == 1 && widget instanceof VerticalRun) {
            for (DependencyAnchor node : ((VerticalRun) widget).baselineNode.dependents) {
                buildRunGroup(node, orientation, 2,
                        listenerAnchor, groups, group);
            }
        }
    }

    /**
     * Measure widgets based on their dimension rules
     * @param layout the layout we are measuring against
     * @return always false
     */
    public final boolean measureWidgets(LayoutContainer layout) {
        // Each child gets one pass. It is either resolved here or left for the run graph and
        // applyDirectResolution.
        for (LayoutWidget widget : layout.children) {
            DimensionBehaviour behaviour = widget.dimensionBehaviours[0];
            DimensionBehaviour behaviour1 = widget.dimensionBehaviours[1];
            if (widget.visibility == 8) {
                widget.isResolved = true;
                continue; // nothing to do, we are considered as measured and resolved
            }
            // A bias below 1.0 on a match-constraint axis sets mode 2 on that axis. The mode-2
            // branches below size that axis as the bias fraction of the layout's size.
            if (widget.horizontalBias < 1.0f && behaviour == DimensionBehaviour.MATCH_CONSTRAINT) {
                widget.horizontalMatchConstraint = 2;
            }
            if (widget.verticalBias < 1.0f && behaviour1 == DimensionBehaviour.MATCH_CONSTRAINT) {
                widget.verticalMatchConstraint = 2;
            }
            // With a ratio set, mode 3 goes on the match-constraint axis when the other axis is
            // wrap or fixed, so its size can be derived from the other axis. When both axes are
            // match-constraint, only axes still in mode 0 become mode 3.
            if (widget.dimensionRatio > 0) {
                if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT
                            && (behaviour1 == DimensionBehaviour.WRAP_CONTENT
                                    || behaviour1 == DimensionBehaviour.FIXED)) {
                    widget.horizontalMatchConstraint = 3;
                } else if (behaviour1 == DimensionBehaviour.MATCH_CONSTRAINT
                        && (behaviour == DimensionBehaviour.WRAP_CONTENT
                        || behaviour == DimensionBehaviour.FIXED)) {
                    widget.verticalMatchConstraint = 3;
                } else if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT
                        && behaviour1 == DimensionBehaviour.MATCH_CONSTRAINT) {
                    if (widget.horizontalMatchConstraint == 0) {
                        widget.horizontalMatchConstraint = 3;
                    }
                    if (widget.verticalMatchConstraint == 0) {
                        widget.verticalMatchConstraint = 3;
                    }
                }
            }
            // A mode-1 axis that is missing either opposing anchor target is treated as
            // wrap-content. Only the local behaviour variable changes; the widget's stored
            // behaviour is left as it was.
            if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.horizontalMatchConstraint == 1) {
                if (widget.left.target == null || widget.right.target == null) {
                    behaviour = DimensionBehaviour.WRAP_CONTENT;
                }
            }
            if (behaviour1 == DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.verticalMatchConstraint == 1) {
                if (widget.top.target == null || widget.bottom.target == null) {
                    behaviour1 = DimensionBehaviour.WRAP_CONTENT;
                }
            }
            // The runs receive the adjusted behaviours and modes before any measuring, so later
            // run passes see the same choices made here.
            widget.horizontalRun.dimensionBehavior = behaviour;
            widget.horizontalRun.matchConstraintMode = widget.horizontalMatchConstraint;
            widget.verticalRun.dimensionBehavior = behaviour1;
            widget.verticalRun.matchConstraintMode = widget.verticalMatchConstraint;
            // Case 1: neither axis is match-constraint. Match-parent becomes the layout size minus
            // both margins and is then measured as fixed. For example, a layout width of 1080 with
            // margins 16 and 16 gives 1064.
            if ((behaviour == DimensionBehaviour.MATCH_PARENT
                    || behaviour == DimensionBehaviour.FIXED
                    || behaviour == DimensionBehaviour.WRAP_CONTENT)
                    && (behaviour1 == DimensionBehaviour.MATCH_PARENT
                    || behaviour1 == DimensionBehaviour.FIXED
                    || behaviour1 == DimensionBehaviour.WRAP_CONTENT)) {
                int width = widget.getWidth();
                if (behaviour == DimensionBehaviour.MATCH_PARENT) {
                    width = layout.getWidth() - widget.left.margin - widget.right.margin;
                    behaviour = DimensionBehaviour.FIXED;
                }
                int height = widget.getHeight();
                if (behaviour1 == DimensionBehaviour.MATCH_PARENT) {
                    height = layout.getHeight() - widget.top.margin - widget.bottom.margin;
                    behaviour1 = DimensionBehaviour.FIXED;
                }
                applyMeasureResult(widget, behaviour, width, behaviour1, height);
                // Resolving both run dimensions marks the size as known to the graph. The continue
                // skips the match-constraint cases below.
                widget.horizontalRun.dimension.resolve(widget.getWidth());
                widget.verticalRun.dimension.resolve(widget.getHeight());
                widget.isResolved = true;
                continue;
            }
            // Case 2: only the width is match-constraint.
            if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT
                    && (behaviour1 == DimensionBehaviour.WRAP_CONTENT || behaviour1 == DimensionBehaviour.FIXED)) {
                // Ratio mode measures the height first, as wrap when needed, then sets width to
                // height × ratio rounded. For example, height 200 with ratio 1.5 gives (int)(300 +
                // 0.5) = 300.
                if (widget.horizontalMatchConstraint == 3) {
                    if (behaviour1 == DimensionBehaviour.WRAP_CONTENT) {
                        applyMeasureResult(widget, DimensionBehaviour.WRAP_CONTENT, 0, DimensionBehaviour.WRAP_CONTENT, 0);
                    }
                    int height = widget.getHeight();
                    int width = (int) (height * widget.dimensionRatio + 0.5f);
                    applyMeasureResult(widget, DimensionBehaviour.FIXED, width, DimensionBehaviour.FIXED, height);
                    widget.horizontalRun.dimension.resolve(widget.getWidth());
                    widget.verticalRun.dimension.resolve(widget.getHeight());
                    widget.isResolved = true;
                } else if (widget.horizontalMatchConstraint == 1) {
                    applyMeasureResult(
                            widget,
                            DimensionBehaviour.WRAP_CONTENT,
                            0,
                            behaviour1,
                            0);
                    widget.horizontalRun.dimension.wrapValue = widget.getWidth();
                } else if (widget.horizontalMatchConstraint == 2) {
                    if (layout.dimensionBehaviours[0] == DimensionBehaviour.FIXED
                            || layout.dimensionBehaviours[0] == DimensionBehaviour.MATCH_PARENT) {
                        int width = (int) (widget.horizontalBias * layout.getWidth() + 0.5f);
                        int height = widget.getHeight();
                        applyMeasureResult(widget, DimensionBehaviour.FIXED, width, behaviour1, height);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.isResolved = true;
                    }
                } else {
                    // Mode 0 with anchors 0 and 1 both targeted leaves the width to the
                    // constraints. If either target is missing, the widget is measured as wrap and
                    // resolved.
                    if (widget.mListAnchors[0].target != null
                            && widget.mListAnchors[1].target != null) {
                        // do nothing
                    } else {
                        applyMeasureResult(widget,
                                DimensionBehaviour.WRAP_CONTENT,
                                0,
                                behaviour1,
                                0);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.isResolved = true;
                    }
                }
            }
            // Case 3 mirrors case 2 for a match-constraint height.
            if (behaviour1 == DimensionBehaviour.MATCH_CONSTRAINT
                    && (behaviour == DimensionBehaviour.WRAP_CONTENT || behaviour == DimensionBehaviour.FIXED)) {
                if (widget.verticalMatchConstraint == 3) {
                    if (behaviour == DimensionBehaviour.WRAP_CONTENT) {
                        applyMeasureResult(widget, DimensionBehaviour.WRAP_CONTENT, 0, DimensionBehaviour.WRAP_CONTENT, 0);
                    }
                    int width = widget.getWidth();
                    float ratio = widget.dimensionRatio;
                    // A ratio side of -1 inverts the ratio before the height is computed. For
                    // example, ratio 2 becomes 0.5, so a width of 400 gives a height of 200.
                    if (widget.dimensionRatioSide == -1) {
                        ratio = 1 / ratio;
                    }
                    int height = (int) (width * ratio + 0.5f);
                    applyMeasureResult(widget, DimensionBehaviour.FIXED, width, DimensionBehaviour.FIXED, height);
                    widget.horizontalRun.dimension.resolve(widget.getWidth());
                    widget.verticalRun.dimension.resolve(widget.getHeight());
                    widget.isResolved = true;
                } else if (widget.verticalMatchConstraint == 1) {
                    applyMeasureResult(
                            widget,
                            behaviour,
                            0,
                            DimensionBehaviour.WRAP_CONTENT,
                            0);
                    widget.verticalRun.dimension.wrapValue = widget.getHeight();
                } else if (widget.verticalMatchConstraint == 2) {
                    if (layout.dimensionBehaviours[1] == DimensionBehaviour.FIXED
                            || layout.dimensionBehaviours[1] == DimensionBehaviour.MATCH_PARENT) {
                        int width = widget.getWidth();
                        int height = (int) (widget.verticalBias * layout.getHeight() + 0.5f);
                        applyMeasureResult(widget, behaviour, width, DimensionBehaviour.FIXED, height);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.isResolved = true;
                    }
                } else {
                    // Mode 0 with anchors 2 and 3 both targeted leaves the height to the
                    // constraints. Otherwise the height is measured as wrap and the widget is
                    // resolved.
                    if (widget.mListAnchors[2].target != null
                            && widget.mListAnchors[3].target != null) {
                        // do nothing
                    } else {
                        applyMeasureResult(widget, behaviour, 0,
                                DimensionBehaviour.WRAP_CONTENT,
                                0);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.isResolved = true;
                    }
                }
            }

            // Case 4: both axes are match-constraint. If either axis is mode 1, both are measured
            // as wrap and kept only as wrap values. If both are mode 2, sizes resolve only when
            // the layout is fixed on both axes. Any other mix stays unresolved.
            if (behaviour == DimensionBehaviour.MATCH_CONSTRAINT
                    && behaviour1 == DimensionBehaviour.MATCH_CONSTRAINT) {
                if (widget.horizontalMatchConstraint == 1
                        || widget.verticalMatchConstraint == 1) {
                    applyMeasureResult(
                            widget,
                            DimensionBehaviour.WRAP_CONTENT,
                            0,
                            DimensionBehaviour.WRAP_CONTENT,
                            0);
                    widget.horizontalRun.dimension.wrapValue = widget.getWidth();
                    widget.verticalRun.dimension.wrapValue = widget.getHeight();
                } else if (widget.verticalMatchConstraint == 2
                        && widget.horizontalMatchConstraint == 2) {
                    if (layout.dimensionBehaviours[0] == DimensionBehaviour.FIXED
                            && layout.dimensionBehaviours[1] == DimensionBehaviour.FIXED) {
                        int width = (int) (widget.horizontalBias * layout.getWidth() + 0.5f);
                        int height = (int) (widget.verticalBias * layout.getHeight() + 0.5f);
                        applyMeasureResult(widget, DimensionBehaviour.FIXED, width, DimensionBehaviour.FIXED, height);
                        widget.horizontalRun.dimension.resolve(widget.getWidth());
                        widget.verticalRun.dimension.resolve(widget.getHeight());
                        widget.isResolved = true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Analyze and build all the independent runs. A run modelize a dimension
     * in a specific orientation. We traverse all widgets in x, then y directions
     * based on the constraints. Independent runs are chains linked to a barrier
     * or to the parent container.
     */
    public void buildWidgetRuns() {
        // first, we reset everything...
        ArrayList<Widget> widgets = widgetRuns;
        // The list always restarts with the root's horizontal run and then its vertical run.
        widgets.clear();
        rootContainer.horizontalRun.clear();
        rootContainer.verticalRun.clear();
        widgets.add(rootContainer.horizontalRun);
        widgets.add(rootContainer.verticalRun);
        HashSet<Widget> set = null;
        for (LayoutWidget widget : rootContainer.children) {
            // A guideline gets a single GuidelineRun and none of the per-axis runs below.
            if (widget instanceof GuidelineWidget) {
                widgets.add(new GuidelineRun(widget));
                continue;
            }
            // A child in a chain contributes its WidgetAnchor instead of its axis run. The
            // WidgetAnchor is created once and reused on later rebuilds. The set is created only
            // when some child is in a chain.
            if (widget.isInHorizontalChain()) {
                if (widget.horizontalAnchorRun == null) {
                    widget.horizontalAnchorRun = new WidgetAnchor(widget, 0);
                }
                if (set == null) {
                    set = new HashSet<Widget>();
                }
                set.add(widget.horizontalAnchorRun);
            } else {
                widgets.add(widget.horizontalRun);
            }
            if (widget.isInVerticalChain()) {
                if (widget.verticalAnchorRun == null) {
                    widget.verticalAnchorRun = new WidgetAnchor(widget, 1);
                }
                if (set == null) {
                    set = new HashSet<Widget>();
                }
                set.add(widget.verticalAnchorRun);
            } else {
                widgets.add(widget.verticalRun);
            }
            // A child that is itself a ConstraintWidgetContainer also gets a BarrierAnchorRun.
            if (widget instanceof ConstraintWidgetContainer) {
                widgets.add(new BarrierAnchorRun(widget));
            }
        }
        // Add the chain runs to the independent line of widgets
        if (set != null) {
            widgets.addAll(set);
        }
        // Clearing and sizing are two separate loops, so every run is cleared before the first
        // computeSize call.
        for (Widget run : widgets) {
            run.clear();
        }
        // Runs belonging to the root container are not sized here.
        for (Widget run : widgets) {
            if (run.widget == rootContainer) {
                continue;
            }
            run.computeSize();
        }
        // Groups are rebuilt from scratch. EdgeSolver.instanceCount is static, so this reset is
        // shared by every graph instance.
        runGroups.clear();
        EdgeSolver.instanceCount = 0;
        // Grouping starts from container's runs, which are the rootContainer's runs unless
        // rootContainer has been set to another container.
        collectRunGroup(container.horizontalRun, 0, runGroups);
        collectRunGroup(container.verticalRun, 1, runGroups);
        needsRebuild = false;
    }

    /**
     * Returns the largest distance any group needs along orientation 0 (horizontal runs) or 1
     * (vertical runs), cast to int. maxDistance starts at 0, so the result is never negative. It
     * reads runGroups, so buildWidgetRuns must run first.
     */
    public final int computeGroupDistance(LayoutContainer container, int orientation) {
        long distance = 0;
        long maxDistance = 0;
        int runsCount = runGroups.size();
        for (int j = 0; j < runsCount; j++) {
            EdgeSolver runGroup = runGroups.get(j);
            boolean relevant = false;
            Widget toCheck = runGroup.widget;
            // Chain runs match by their stored orientation, and other groups match by run class.
            if (toCheck instanceof WidgetAnchor) {
                WidgetAnchor anchorRun = (WidgetAnchor) toCheck;
                relevant = anchorRun.orientation == orientation;
            } else if (orientation == 0) {
                relevant = toCheck instanceof HorizontalRun;
            } else {
                relevant = toCheck instanceof VerticalRun;
            }
            if (!relevant) {
                continue;
            }
            DependencyAnchor start = orientation == 0 ?
                    container.horizontalRun.startAnchor :
                    container.verticalRun.startAnchor;
            DependencyAnchor end = orientation == 0 ?
                    container.horizontalRun.endAnchor :
                    container.verticalRun.endAnchor;
            // The group counts as connected to an edge when its widget's start anchor lists the
            // container's start anchor among its dependents, and likewise for the end anchor.
            boolean connectedToStart = runGroup.widget.startAnchor.dependents.contains(start);
            boolean connectedToEnd = runGroup.widget.endAnchor.dependents.contains(end);
            long groupSize = runGroup.widget.getSize();
            // Both edges connected: the lead-in and lead-out distances are spread by the bias. For
            // example, with bias 0.5 and both leads 100, total = 100/0.5 + 100/0.5 = 400, and
            // groupDistance starts at (int)(400 × 0.5 + 0.5) = 200 before the size, clamp and
            // margins are added.
            if (connectedToStart && connectedToEnd) {
                long startPosition = runGroup.maxPosition(runGroup.widget.startAnchor, 0);
                long endPosition = runGroup.minPosition(runGroup.widget.endAnchor, 0);
                long leadInDistance = startPosition - groupSize;
                if (leadInDistance >= -runGroup.widget.endAnchor.margin) {
                    leadInDistance += runGroup.widget.endAnchor.margin;
                }
                long leadOutDistance = -endPosition - groupSize - runGroup.widget.startAnchor.margin;
                if (leadOutDistance >= runGroup.widget.startAnchor.margin) {
                    leadOutDistance -= runGroup.widget.startAnchor.margin;
                }
                float bias;
                LayoutWidget wc = runGroup.widget.widget;
                if (orientation == 0) {
                    bias = wc.horizontalBiasPercent;
                } else if (orientation == 1) {
                    bias = wc.verticalBiasPercent;
                } else {
                    bias = -1.0f;
                }
                long total = 0;
                // A bias of 0 or less leaves total at 0, which also avoids dividing by a zero
                // bias.
                if (bias > 0) {
                    total = (long) (leadInDistance / (1 - bias) + leadOutDistance / bias);
                }
                long groupDistance = (long) (total * bias + 0.5f);
                groupDistance += groupSize
                        + (long) WidgetMath.clamp(1.0f, bias, total, 0.5f);
                groupDistance = groupDistance + runGroup.widget.startAnchor.margin
                        - runGroup.widget.endAnchor.margin;
                distance = groupDistance;
            } else if (connectedToStart) {
                long startPosition = runGroup.maxPosition(runGroup.widget.startAnchor, runGroup.widget.startAnchor.margin);
                distance = Math.max(startPosition, groupSize + runGroup.widget.startAnchor.margin);
            } else if (connectedToEnd) {
                // End only: minPosition is negated so the distance comes out positive, like in the
                // start case.
                long endPosition = -runGroup.minPosition(runGroup.widget.endAnchor, runGroup.widget.endAnchor.margin);
                distance = Math.max(endPosition, -runGroup.widget.endAnchor.margin + groupSize);
            } else {
                // Unconnected group: its size plus the start margin, minus the end margin.
                distance = groupSize + runGroup.widget.startAnchor.margin - runGroup.widget.endAnchor.margin;
            }
            // Keeps the running maximum over all relevant groups.
            maxDistance = Math.max(maxDistance, distance);
        }
        return (int) maxDistance;
    }

    /**
     * Starts a new group from each link leaving the run's start and end anchors. A link to a whole
     * Widget starts from that widget's matching anchor. Because buildRunGroup stops at widgets
     * that are already grouped, a link into an existing group adds no group.
     */
    public final void collectRunGroup(Widget widgetRun,
                                 int orientation, ArrayList<EdgeSolver> groups) {
        for (LinearSystem node : widgetRun.startAnchor.targets) {
            if (node instanceof DependencyAnchor) {
                DependencyAnchor anchor = (DependencyAnchor) node;
                buildRunGroup(anchor, orientation, 0,
                        widgetRun.endAnchor, groups, null);
            } else if (node instanceof Widget) {
                buildRunGroup(((Widget) node).startAnchor, orientation, 0,
                        widgetRun.endAnchor, groups, null);
            }
        }
        for (LinearSystem node : widgetRun.endAnchor.targets) {
            if (node instanceof DependencyAnchor) {
                DependencyAnchor anchor = (DependencyAnchor) node;
                buildRunGroup(anchor, orientation, 1,
                        widgetRun.startAnchor, groups, null);
            } else if (node instanceof Widget) {
                buildRunGroup(((Widget) node).endAnchor, orientation, 1,
                        widgetRun.startAnchor, groups, null);
            }
        }
        // Orientation 1 requires a VerticalRun here, since the run is cast to read its baseline
        // node.
        if (orientation == 1) {
            for (LinearSystem node : ((VerticalRun) widgetRun).baselineNode.targets) {
                if (node instanceof DependencyAnchor) {
                    DependencyAnchor anchor = (DependencyAnchor) node;
                    buildRunGroup(anchor, orientation, 2,
                            null, groups, null);
                }
            }
        }
    }

    /**
     * Applies the measure result
     *
     * @param widget The widget the measure result is for
     * @param horizontalBehavior Horizontal dimension behavior
     * @param horizontalDimension Horizontal dimension resolved
     * @param verticalBehavior Vertical dimension behavior
     * @param verticalDimension Vertical dimension resolved
     */
    public final void applyMeasureResult(LayoutWidget widget,
                                    LayoutWidget.DimensionBehaviour horizontalBehavior, int horizontalDimension,
                                    LayoutWidget.DimensionBehaviour verticalBehavior, int verticalDimension) {
        // The single measure object is overwritten on every call, so any earlier result in it is
        // gone once this runs.
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;
        ((ConstraintLayout.a) measurer).b(widget, measure);
        // Width, height, baseline flag and baseline distance are read back from the same measure
        // object that the measurer was given.
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaselineDistance(measure.baselineDistance);
    }

    /**
     * Iterate through all the widgets to see if any is done solving
     * the constraint system. The premise is that each simple widget has
     * left, up, right, down being set already so that we only have to look at them.
     */
    public void applyDirectResolution() {
        LayoutWidget.DimensionBehaviour fixed = LayoutWidget.DimensionBehaviour.FIXED;
        LayoutWidget.DimensionBehaviour match_constraint = LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT;

        // Children resolved on entry are skipped, so a widget is finished at most once across
        // calls.
        for (LayoutWidget w : container.children) {
            if (w.isResolved) {
                continue;
            }
            boolean ignoreStartEnd = false;
            boolean ignoreTopBottom = false;
            LayoutWidget.DimensionBehaviour horizontalBehavior = w.dimensionBehaviours[0];
            LayoutWidget.DimensionBehaviour verticalBehavior = w.dimensionBehaviours[1];
            int horizontalConstraint = w.horizontalMatchConstraint;
            int verticalConstraint = w.verticalMatchConstraint;

            // Check to see if we can skip width or height calculation
            if (horizontalBehavior == DimensionBehaviour.WRAP_CONTENT
                    || (horizontalBehavior == match_constraint
                        && horizontalConstraint == 1)) {
                // A wrap-content axis, or a match-constraint axis in mode 1, can be measured as
                // wrap. That lets the widget proceed once only the other axis is resolved.
                ignoreStartEnd = true;
            }
            if (verticalBehavior == DimensionBehaviour.WRAP_CONTENT
                    || (verticalBehavior == match_constraint
                        && verticalConstraint == 1)) {
                ignoreTopBottom = true;
            }

            // Check to see if everything is resolved in one direction already
            boolean startEndResolved = w.horizontalRun.dimension.resolved;
            boolean topBottomResolved = w.verticalRun.dimension.resolved;

            // Both axes resolved: the widget is measured with both sizes fixed and is finished.
            if (startEndResolved && topBottomResolved) {
                applyMeasureResult(w,
                        fixed,
                        w.horizontalRun.dimension.value,
                        fixed,
                        w.verticalRun.dimension.value);
                // The widget's measurement is complete then
                w.isResolved = true;
            } else if (startEndResolved && ignoreTopBottom) {
                // Width resolved and height can wrap: the height is measured as wrap. A
                // match-constraint height keeps the result only as its wrap value and stays
                // unresolved. A wrap-content height is resolved and the widget is finished.
                applyMeasureResult(w,
                        fixed,
                        w.horizontalRun.dimension.value,
                        DimensionBehaviour.WRAP_CONTENT,
                        w.verticalRun.dimension.value);

                if (verticalBehavior == match_constraint) {
                    w.verticalRun.dimension.wrapValue = w.getHeight();
                } else {
                    w.verticalRun.dimension.resolve(w.getHeight());
                    w.isResolved = true;
                }
            } else if (topBottomResolved && ignoreStartEnd) {
                // Mirror of the previous branch with the height resolved and the width measured as
                // wrap.
                applyMeasureResult(w,
                        DimensionBehaviour.WRAP_CONTENT,
                        w.horizontalRun.dimension.value,
                        fixed,
                        w.verticalRun.dimension.value);
                if (horizontalBehavior == match_constraint) {
                    w.horizontalRun.dimension.wrapValue = w.getWidth();
                } else {
                    w.horizontalRun.dimension.resolve(w.getWidth());
                    w.isResolved = true;
                }
            }

            // If we're done, we check for baselines
            if (w.isResolved && w.verticalRun.lateral != null) {
                // Only the call that resolves a widget reaches this point, because widgets already
                // resolved on entry skip the loop body.
                w.verticalRun.lateral.resolve(w.baselineOffset);
            }
        }
    }
}
