/*
 * Solves a widget's vertical layout as part of a graph of ResolutionAnchor nodes: start for the
 * top, end for the bottom, baselineNode, and dimension for the height. updateDependencies reads
 * the widget's constraints and links each node to its targets: the parent's vertical run, the
 * nodes behind connected anchors, or the horizontal run's dimension. Each node is also registered
 * in its targets' dependencies. The height is resolved at once when it is fixed, measured or fills
 * a fixed parent. update is the solving step, which derives percent, ratio, span or clamped wrap
 * heights and places start by bias, with end at start plus height. applyVerticalPosition copies
 * the top to the widget, and reset or resetNodes prepare another pass.
 */
package unnamed;

public class VerticalRun extends Widget {
    /**
     * Either placed at baselineDistance from start when the widget has a baseline, or linked to
     * the widget's own baseline anchor, from which start is then derived.
     */
    public ResolutionAnchor baselineNode = new ResolutionAnchor(this);
    /**
     * Set only in updateDependencies; when the baseline is tied to start with addDimensionTarget,
     * it is passed in place of a dimension node.
     */
    public DimensionNode dimensionRun = null;

    public VerticalRun(LayoutWidget widget) {
        super(widget);
        start.type = ResolutionAnchor.Type.TOP;
        end.type = ResolutionAnchor.Type.BOTTOM;
        baselineNode.type = ResolutionAnchor.Type.BASELINE;
        orientation = 1;
    }

    @Override
    public void update(Dependency dependency) {
        LayoutWidget.DimensionBehaviour matchConstraint = LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        // When runType has ordinal 3, none of the solving below runs; the run goes to
        // updateRunCenter with the widget's top and bottom anchors instead.
        if (EnumCompat.ordinal(runType) != 3) {
            // Percent and ratio heights are computed only when the dimension is ready but still
            // unresolved and the behaviour is MATCH_CONSTRAINT.
            if (dimension.readyToSolve && !dimension.resolved && dimensionBehavior == matchConstraint) {
                int defaultHeight = widget.matchConstraintDefaultHeight;
                if (defaultHeight == 2) {
                    // height as a share of the parent's height
                    LayoutWidget parent = widget.parent;
                    if (parent != null) {
                        ResolutionAnchor parentDimension = parent.verticalRun.dimension;
                        if (parentDimension.resolved) {
                            // Adding 0.5 before the int cast rounds to nearest for non-negative
                            // sizes. A parent of 800 with percentHeight 0.25 gives 200.5, stored
                            // as 200. If the parent height is not resolved yet, nothing is set and
                            // a later call has to finish it.
                            dimension.resolve((int) (parentDimension.value * widget.percentHeight + 0.5F));
                        }
                    }
                } else if (defaultHeight == 3) {
                    // height from the resolved width and the dimension ratio
                    ResolutionAnchor horizontalDimension = widget.horizontalRun.dimension;
                    if (horizontalDimension.resolved) {
                        int ratioSide = widget.dimensionRatioSide;
                        int size;
                        // Sides -1 and 1 divide the resolved width by the ratio, and side 0
                        // multiplies, so width 300 with ratio 1.5 gives 200 or 450. Any other side
                        // gives height 0. A ratio of 0 on a dividing side with a positive width
                        // yields Infinity, which the int cast turns into Integer.MAX_VALUE.
                        if (ratioSide == -1) {
                            size = (int) (horizontalDimension.value / widget.dimensionRatio + 0.5F);
                        } else if (ratioSide == 0) {
                            size = (int) (horizontalDimension.value * widget.dimensionRatio + 0.5F);
                        } else if (ratioSide == 1) {
                            size = (int) (horizontalDimension.value / widget.dimensionRatio + 0.5F);
                        } else {
                            size = 0;
                        }
                        dimension.resolve(size);
                    }
                }
            }
            // Positioning waits until both ends are ready. A run whose start, end and height are
            // all resolved has nothing left to do.
            if (start.readyToSolve && end.readyToSolve) {
                if (start.resolved && end.resolved && dimension.resolved) {
                    return;
                }
                // A MATCH_CONSTRAINT height with matchConstraintDefaultWidth 0 outside a vertical
                // chain fills the space between the first start and end targets, so both lists
                // must hold a target here. Example: start target 100 with margin 8 and end target
                // 500 with margin -8 (end margins are stored negated) give top 108, bottom 492 and
                // height 384.
                if (!dimension.resolved && dimensionBehavior == matchConstraint
                        && widget.matchConstraintDefaultWidth == 0 && !widget.isInVerticalChain()) {
                    ResolutionAnchor startTarget = start.targets.get(0);
                    ResolutionAnchor endTarget = end.targets.get(0);
                    int startPosition = startTarget.value + start.margin;
                    int endPosition = endTarget.value + end.margin;
                    start.resolve(startPosition);
                    end.resolve(endPosition);
                    dimension.resolve(endPosition - startPosition);
                    return;
                }
                // With matchConstraintsType 1, the height is the smaller of the free space and
                // wrapValue: space 300 with wrap 250 gives 250, and space 200 gives 200. Execution
                // then falls through to positioning by bias.
                if (!dimension.resolved && dimensionBehavior == matchConstraint && matchConstraintsType == 1
                        && start.targets.size() > 0 && end.targets.size() > 0) {
                    ResolutionAnchor startTarget = start.targets.get(0);
                    ResolutionAnchor endTarget = end.targets.get(0);
                    int startPosition = startTarget.value + start.margin;
                    int availableSpace = endTarget.value + end.margin - startPosition;
                    int wrapValue = dimension.wrapValue;
                    if (availableSpace < wrapValue) {
                        dimension.resolve(availableSpace);
                    } else {
                        dimension.resolve(wrapValue);
                    }
                }
                // Without a height the top cannot be placed, so the run returns and waits for a
                // later update call.
                if (!dimension.resolved) {
                    return;
                }
                if (start.targets.size() > 0 && end.targets.size() > 0) {
                    ResolutionAnchor startTarget = start.targets.get(0);
                    ResolutionAnchor endTarget = end.targets.get(0);
                    int startPosition = startTarget.value + start.margin;
                    int endPosition = endTarget.value + end.margin;
                    float bias = widget.verticalBias;
                    // both sides on the same target: center on the raw target values
                    if (startTarget == endTarget) {
                        startPosition = startTarget.value;
                        endPosition = endTarget.value;
                        bias = 0.5F;
                    }
                    // The top sits at the bias fraction of the slack. Start 100, end 500, height
                    // 200 and bias 0.5 give 200.5, cast to 200, and end becomes 400. End minus
                    // start therefore always equals the height.
                    start.resolve((int) ((endPosition - startPosition - dimension.value) * bias + (startPosition + 0.5F)));
                    end.resolve(start.value + dimension.value);
                }
            }
            return;
        }
        updateRunCenter(widget.topAnchor, widget.bottomAnchor, 1);
    }

    @Override
    public void updateDependencies() {
        LayoutWidget.DimensionBehaviour matchParent = LayoutWidget.DimensionBehaviour.MATCH_PARENT;
        LayoutWidget.DimensionBehaviour fixed = LayoutWidget.DimensionBehaviour.FIXED;
        LayoutWidget.DimensionBehaviour matchConstraint = LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        // A measured widget already knows its height, so the dimension resolves before any
        // behaviour is checked.
        if (widget.measured) {
            dimension.resolve(widget.getHeight());
        }
        if (!dimension.resolved) {
            dimensionBehavior = widget.getVerticalDimensionBehaviour();
            // Built only in this unresolved branch, so dimensionRun stays null for a widget whose
            // height was resolved above.
            if (widget.hasBaseline) {
                dimensionRun = new ContextBoundAdapter(this);
            }
            LayoutWidget.DimensionBehaviour verticalBehavior = dimensionBehavior;
            if (verticalBehavior != matchConstraint) {
                if (verticalBehavior == matchParent) {
                    LayoutWidget parent = widget.parent;
                    if (parent != null && parent.getVerticalDimensionBehaviour() == fixed) {
                        // A MATCH_PARENT height inside a FIXED parent is the parent height minus
                        // both margins: a parent of 600 with margins 10 and 20 gives 570. The ends
                        // follow the parent's ends, with the bottom margin negated. The early
                        // return skips all anchor wiring below.
                        int value = parent.getHeight() - widget.topAnchor.getMargin() - widget.bottomAnchor.getMargin();
                        addTarget(start, parent.verticalRun.start, widget.topAnchor.getMargin());
                        addTarget(end, parent.verticalRun.end, -widget.bottomAnchor.getMargin());
                        dimension.resolve(value);
                        return;
                    }
                }
                // Only FIXED resolves here; any other behaviour that reaches this point stays
                // unresolved.
                if (dimensionBehavior == fixed) {
                    dimension.resolve(widget.getHeight());
                }
            }
        } else if (dimensionBehavior == matchParent) {
            LayoutWidget parent = widget.parent;
            if (parent != null && parent.getVerticalDimensionBehaviour() == fixed) {
                addTarget(start, parent.verticalRun.start, widget.topAnchor.getMargin());
                addTarget(end, parent.verticalRun.end, -widget.bottomAnchor.getMargin());
                return;
            }
        }
        boolean dimensionResolved = dimension.resolved;
        // Resolved and measured: the height is a known number, so the ends are tied with fixed
        // offsets through addTarget rather than through the dimension node.
        if (dimensionResolved && widget.measured) {
            LayoutAnchor[] anchors = widget.anchors;
            if (anchors[2].target != null && anchors[3].target != null) {
                // In a vertical chain, only the margins are stored here and no targets are added.
                if (widget.isInVerticalChain()) {
                    start.margin = widget.anchors[2].getMargin();
                    end.margin = -widget.anchors[3].getMargin();
                } else {
                    ResolutionAnchor topTarget = getTarget(widget.anchors[2]);
                    if (topTarget != null) {
                        int margin = widget.anchors[2].getMargin();
                        // Each link is recorded on both sides: the target goes into the node's
                        // targets, and the node goes into the target's dependencies.
                        start.targets.add(topTarget);
                        start.margin = margin;
                        topTarget.dependencies.add(start);
                    }
                    ResolutionAnchor bottomTarget = getTarget(widget.anchors[3]);
                    if (bottomTarget != null) {
                        int margin = -widget.anchors[3].getMargin();
                        end.targets.add(bottomTarget);
                        end.margin = margin;
                        bottomTarget.dependencies.add(end);
                    }
                    start.delegateToWidgetRun = true;
                    end.delegateToWidgetRun = true;
                }
                if (widget.hasBaseline) {
                    addTarget(baselineNode, start, widget.baselineDistance);
                }
                return;
            }
            // With only anchors[2] connected, start follows its target and end is start plus the
            // height. In the branches below, anchors[3] feeds end with its margin negated and
            // anchors[4] feeds baselineNode.
            if (anchors[2].target != null) {
                ResolutionAnchor target = getTarget(anchors[2]);
                if (target != null) {
                    int margin = widget.anchors[2].getMargin();
                    start.targets.add(target);
                    start.margin = margin;
                    target.dependencies.add(start);
                    addTarget(end, start, dimension.value);
                    if (widget.hasBaseline) {
                        addTarget(baselineNode, start, widget.baselineDistance);
                        return;
                    }
                }
                return;
            }
            if (anchors[3].target != null) {
                ResolutionAnchor target = getTarget(anchors[3]);
                if (target != null) {
                    int margin = -widget.anchors[3].getMargin();
                    end.targets.add(target);
                    end.margin = margin;
                    target.dependencies.add(end);
                    addTarget(start, end, -dimension.value);
                }
                if (widget.hasBaseline) {
                    addTarget(baselineNode, start, widget.baselineDistance);
                }
                return;
            }
            if (anchors[4].target != null) {
                ResolutionAnchor target = getTarget(anchors[4]);
                if (target != null) {
                    baselineNode.targets.add(target);
                    baselineNode.margin = 0;
                    target.dependencies.add(baselineNode);
                    // The baseline anchor places baselineNode with margin 0, start at
                    // baselineDistance above it, and end at start plus the height.
                    addTarget(start, baselineNode, -widget.baselineDistance);
                    addTarget(end, start, dimension.value);
                }
                return;
            }
            // With no anchor connected, a non-helper widget with a parent and an unconnected
            // center anchor is placed at getY() below the parent's top. For example, getY 40 and
            // height 100 put start at parent start + 40 and end 100 below start.
            if (!(widget instanceof HelperWidget) && widget.parent != null
                    && widget.getAnchor(LayoutAnchor.AnchorType.CENTER).target == null) {
                ResolutionAnchor target = widget.parent.verticalRun.start;
                addTarget(start, target, widget.getY());
                addTarget(end, start, dimension.value);
                if (widget.hasBaseline) {
                    addTarget(baselineNode, start, widget.baselineDistance);
                    return;
                }
            }
            return;
        }
        // An unresolved MATCH_CONSTRAINT height waits on another dimension. That is the parent's
        // vertical dimension for defaultHeight 2, or the horizontal one for defaultHeight 3
        // outside a vertical chain, unless the width also uses default 3. Start and end are listed
        // among its dependencies.
        if (!dimensionResolved && dimensionBehavior == matchConstraint) {
            int defaultHeight = widget.matchConstraintDefaultHeight;
            if (defaultHeight == 2) {
                LayoutWidget parent = widget.parent;
                if (parent != null) {
                    ResolutionAnchor fromAnchor = parent.verticalRun.dimension;
                    dimension.targets.add(fromAnchor);
                    fromAnchor.dependencies.add(dimension);
                    dimension.delegateToWidgetRun = true;
                    dimension.dependencies.add(start);
                    dimension.dependencies.add(end);
                }
            } else if (defaultHeight == 3 && !widget.isInVerticalChain()) {
                if (widget.matchConstraintDefaultWidth != 3) {
                    ResolutionAnchor fromAnchor = widget.horizontalRun.dimension;
                    dimension.targets.add(fromAnchor);
                    fromAnchor.dependencies.add(dimension);
                    dimension.delegateToWidgetRun = true;
                    dimension.dependencies.add(start);
                    dimension.dependencies.add(end);
                }
            }
        } else {
            // Reached for a resolved height or for any behaviour besides MATCH_CONSTRAINT. The run
            // registers on its own dimension and solves at once if the height is already known.
            dimension.dependencies.add(this);
            if (dimension.resolved) {
                update(this);
            }
        }

        // This pass runs when the height is not both resolved and measured. Positions are tied
        // with addDimensionTarget, passing a node and a factor of 1 or -1 instead of a fixed
        // number.
        LayoutAnchor[] anchors = widget.anchors;
        if (anchors[2].target != null && anchors[3].target != null) {
            if (widget.isInVerticalChain()) {
                start.margin = widget.anchors[2].getMargin();
                end.margin = -widget.anchors[3].getMargin();
            } else {
                ResolutionAnchor topTarget = getTarget(widget.anchors[2]);
                ResolutionAnchor bottomTarget = getTarget(widget.anchors[3]);
                if (topTarget != null) {
                    // With both ends connected outside a chain, the run itself listens on both
                    // targets and solves through update. It calls update at once for any target
                    // already resolved, and runType becomes 4.
                    topTarget.dependencies.add(this);
                    if (topTarget.resolved) {
                        update(this);
                    }
                }
                if (bottomTarget != null) {
                    bottomTarget.dependencies.add(this);
                    if (bottomTarget.resolved) {
                        update(this);
                    }
                }
                runType = 4;
            }
            if (widget.hasBaseline) {
                addDimensionTarget(baselineNode, start, 1, dimensionRun);
            }
        } else if (anchors[2].target != null) {
            ResolutionAnchor target = getTarget(anchors[2]);
            if (target != null) {
                int margin = widget.anchors[2].getMargin();
                start.targets.add(target);
                start.margin = margin;
                target.dependencies.add(start);
                addDimensionTarget(end, start, 1, dimension);
                if (widget.hasBaseline) {
                    addDimensionTarget(baselineNode, start, 1, dimensionRun);
                }
                if (dimensionBehavior == matchConstraint) {
                    // A positive ratio with a MATCH_CONSTRAINT width makes the height wait on the
                    // horizontal dimension, with this run set as the dimension's updateDelegate.
                    if (widget.dimensionRatio > 0.0F) {
                        Widget horizontalWidget = widget.horizontalRun;
                        if (horizontalWidget.dimensionBehavior == matchConstraint) {
                            horizontalWidget.dimension.dependencies.add(dimension);
                            dimension.targets.add(widget.horizontalRun.dimension);
                            dimension.updateDelegate = this;
                        }
                    }
                }
            }
        } else if (anchors[3].target != null) {
            ResolutionAnchor target = getTarget(anchors[3]);
            if (target != null) {
                int margin = -widget.anchors[3].getMargin();
                end.targets.add(target);
                end.margin = margin;
                target.dependencies.add(end);
                addDimensionTarget(start, end, -1, dimension);
                if (widget.hasBaseline) {
                    addDimensionTarget(baselineNode, start, 1, dimensionRun);
                }
            }
        } else if (anchors[4].target != null) {
            ResolutionAnchor target = getTarget(anchors[4]);
            if (target != null) {
                baselineNode.targets.add(target);
                baselineNode.margin = 0;
                target.dependencies.add(baselineNode);
                addDimensionTarget(start, baselineNode, -1, dimensionRun);
                addDimensionTarget(end, start, 1, dimension);
            }
        } else if (!(widget instanceof HelperWidget)) {
            LayoutWidget parent = widget.parent;
            if (parent != null) {
                ResolutionAnchor target = parent.verticalRun.start;
                addTarget(start, target, widget.getY());
                addDimensionTarget(end, start, 1, dimension);
                if (widget.hasBaseline) {
                    addDimensionTarget(baselineNode, start, 1, dimensionRun);
                }
                if (dimensionBehavior == matchConstraint) {
                    if (widget.dimensionRatio > 0.0F) {
                        Widget horizontalWidget = widget.horizontalRun;
                        if (horizontalWidget.dimensionBehavior == matchConstraint) {
                            horizontalWidget.dimension.dependencies.add(dimension);
                            dimension.targets.add(widget.horizontalRun.dimension);
                            dimension.updateDelegate = this;
                        }
                    }
                }
            }
        }
        // A dimension with no targets has nothing to wait for and is marked ready at once; one
        // with targets is left unready here.
        if (dimension.targets.size() == 0) {
            dimension.readyToSolve = true;
        }
    }

    @Override
    public void applyVerticalPosition() {
        // Until start resolves, positionY keeps whatever value it had before.
        if (start.resolved) {
            widget.positionY = start.value;
        }
    }

    @Override
    public void reset() {
        group = null;
        start.clear();
        end.clear();
        baselineNode.clear();
        dimension.clear();
        resolved = false;
    }

    @Override
    public boolean allowsMatchConstraint() {
        if (dimensionBehavior == LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            // Only a MATCH_CONSTRAINT height with a non-zero default refuses, such as the percent
            // (2) or ratio (3) modes; every other behaviour allows it.
            return widget.matchConstraintDefaultHeight == 0;
        }
        return true;
    }

    public void resetNodes() {
        // Unlike reset, this keeps the group and clears only start, end and baselineNode; for
        // dimension it just drops the resolved flag.
        resolved = false;
        start.clear();
        start.resolved = false;
        end.clear();
        end.resolved = false;
        baselineNode.clear();
        baselineNode.resolved = false;
        dimension.resolved = false;
    }

    @Override
    public String toString() {
        return StringUtils.builder("VerticalRun ").append(widget.debugName).toString();
    }
}
