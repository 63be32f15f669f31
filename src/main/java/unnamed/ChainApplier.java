/*
 * Turns the container's horizontal or vertical chains of linked widgets into constraints on the
 * linear solver. Each chain is handled in two passes. The first pass runs once for each ChainRun,
 * guarded by its computed flag. It walks from the head along mutually linked anchors, rebuilds the
 * nextInChain and previousInChain links and stores totals, the visible ends and the
 * match-constraint widgets with their weights on the ChainRun. The second pass reads those results
 * and adds ordering, weight-ratio and centering constraints, chosen by the chain style of the
 * run's positionHead.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public class ChainApplier {

    /**
     * helper only filters the second pass. When it is null every chain gets solver constraints;
     * otherwise only chains whose head is in the list do, though the first pass still runs for
     * every chain.
     */
    public static void applyChain(LayoutContainer container, LinearSolver solver,
            ArrayList<LayoutWidget> helper, int orientation) {
        // orientation 0 is horizontal, anything else vertical
        int offset = 0;
        int chainsSize;
        ChainRun[] chains;

        if (orientation == 0) {
            chainsSize = container.horizontalChainCount;
            chains = container.horizontalChains;
        } else {
            // offset 2 selects the second anchor pair, so vertical chains use anchors 2 (start)
            // and 3 (end) where horizontal ones use 0 and 1.
            offset = 2;
            chainsSize = container.verticalChainCount;
            chains = container.verticalChains;
        }

        for (int i = 0; i < chainsSize; i++) {
            ChainRun chain = chains[i];
            // The totals below grow with ++ and +=, so scanning the same ChainRun twice without
            // resetting it would count every widget twice; the computed flag prevents that.
            if (!chain.computed) {
                // nextIndex comes from the run's own orientation, not from the argument: 0 for
                // orientation 0 and 2 for orientation 1.
                int nextIndex = chain.orientation * 2;
                LayoutWidget firstWidget = chain.head;
                LayoutWidget current = firstWidget;
                LayoutWidget previous = firstWidget;
                boolean done = false;

                while (!done) {
                    // visitCount counts every widget walked, GONE ones included, while
                    // visibleCount below counts only visible ones.
                    chain.visitCount++;
                    // Both links are cleared before they are rebuilt, so no link survives from an
                    // earlier walk. nextInChain is set again through previous, and previousInChain
                    // is set again only for match widgets.
                    current.nextInChain[chain.orientation] = null;
                    current.previousInChain[chain.orientation] = null;

                    if (current.visibility != View.GONE) {
                        chain.visibleCount++;
                        // MATCH_CONSTRAINT widgets add no width or height to totalSize; only their
                        // margins are counted. Orientation 0 adds the width, 1 adds the height and
                        // any other value adds nothing.
                        if(current.getDimensionBehaviour(chain.orientation)!=LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                        chain.totalSize += chain.orientation == 0 ? current.getWidth() : chain.orientation == 1 ? current.getHeight() : 0;
                        // totalSpacing keeps both margins of every visible widget, while totalSize
                        // later loses the outer margins of the two visible ends. Example: two
                        // visible widgets 100 and 50 wide, with margin 8 on every side, give
                        // totalSize 116 + 66 - 16 = 166 and totalSpacing 32.
                        chain.totalSize += current.anchors[nextIndex].getMargin();
                        chain.totalSize += current.anchors[nextIndex + 1].getMargin();
                        chain.totalSpacing += current.anchors[nextIndex].getMargin();
                        chain.totalSpacing += current.anchors[nextIndex + 1].getMargin();

                        // first is set by the first visible widget only, and tail is overwritten
                        // at each visible widget, so it ends as the last visible one. Both stay
                        // null when every widget is GONE.
                        if (chain.first == null) {
                            chain.first = current;
                        }
                        chain.tail = current;

                        // Match widgets are MATCH_CONSTRAINT widgets with default 0, 2 or 3. All
                        // of them count toward matchCount, but only defaults 0 and 3 join
                        // matchWidgets for weight sharing.
                        if (current.dimensionBehaviors[chain.orientation] == LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT && (current.matchConstraintDefaults[chain.orientation] == 0 || current.matchConstraintDefaults[chain.orientation] == 3 || current.matchConstraintDefaults[chain.orientation] == 2)) {
                            chain.matchCount++;
                            float weight= current.matchConstraintWeights[chain.orientation];
                            // Only positive weights go into weightSum; zero and negative weights
                            // add nothing.
                            if (weight> 0f) {
                                chain.weightSum += current.matchConstraintWeights[chain.orientation];
                            }
                            // A weight of exactly 0 sets hasPositive, since only weights below
                            // zero count as negative.
                            if(current.visibility!=View.GONE&&current.dimensionBehaviors[chain.orientation] == LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT&&(current.matchConstraintDefaults[chain.orientation]==0||current.matchConstraintDefaults[chain.orientation]==3)){
                                if(weight<0) {
                                    chain.hasNegative=true;
                                } else {
                                    chain.hasPositive=true;
                                }
                                if(chain.matchWidgets==null) {
                                    chain.matchWidgets
                                            =new ArrayList<>();
                                }
                                chain.matchWidgets.add(current);
                            }
                            if(chain.firstMatch==null) {
                                chain.firstMatch=current;
                            }
                            // The previousInChain field of each match widget ends up pointing at
                            // the next match widget along the chain, not at its previous
                            // neighbour.
                            if(chain.lastMatch!=null) {
                                chain.lastMatch.previousInChain[chain.orientation]=current;
                            }
                            chain.lastMatch=current;
                        }
                    }

                    // On the first step previous and current are both the head, so no self link is
                    // made. After that, every widget, GONE or not, gets nextInChain set to its
                    // successor.
                    if (previous != current) {
                        previous.nextInChain[chain.orientation] = current;
                    }
                    previous = current;

                    // Follow the chain to the next widget, only if it links back to this one
                    LayoutAnchor rightAnchor = current.anchors[nextIndex + 1].target;
                    LayoutWidget rightTarget = null;
                    if (rightAnchor != null) {
                        rightTarget = rightAnchor.owner;
                        // The link is dropped when the target's start anchor has no target or
                        // targets a different widget. Such a widget lies outside the chain, so the
                        // walk ends here.
                        if (rightTarget.anchors[nextIndex].target == null
                                || rightTarget.anchors[nextIndex].target.owner != current) {
                            rightTarget = null;
                        }
                    }

                    if (rightTarget == null) {
                        done = true;
                        // current is set to itself before the loop ends, so after the loop it
                        // holds the last widget walked, even if that widget is GONE.
                        rightTarget = current;
                    }

                    current = rightTarget;
                }

                // Outer margins of the visible ends are not part of the chain size
                if (chain.first != null) {
                    chain.totalSize -=
                            chain.first.anchors[nextIndex].getMargin();
                }
                if (chain.tail != null) {
                    chain.totalSize -=
                            chain.tail.anchors[nextIndex + 1].getMargin();
                }

                // last is the final widget reached, GONE or not, whereas tail is the final visible
                // one.
                chain.last = current;

                // For a centered horizontal chain, the style and bias below are read from the last
                // widget instead of the head.
                if (chain.orientation == 0 && chain.centered) {
                    chain.positionHead = current;
                } else {
                    chain.positionHead = chain.head;
                }
                // mixedWeights is true only when the match widgets in matchWidgets had both
                // negative and non-negative weights.
                chain.mixedWeights = chain.hasPositive && chain.hasNegative;
            }

            // The flag is set even when the head is filtered out below, so the scan still runs
            // only once for each ChainRun.
            chain.computed = true;

            if (helper == null || helper.contains(chain.head)) {
                LayoutWidget first = chain.head;
                LayoutWidget last = chain.last;
                LayoutWidget firstVisibleWidget = chain.first;
                LayoutWidget lastVisibleWidget = chain.tail;
                LayoutWidget head = chain.positionHead;
                float totalWeight = chain.weightSum;

                boolean wrapContent =
                        container.dimensionBehaviors[orientation] == LayoutWidget.DimensionBehaviour.WRAP_CONTENT;
                boolean isSpread, isSpreadInside, isPacked;

                // chain style: 0 spread, 1 spread inside, 2 packed
                if (orientation == 0) {
                    // A style other than 0, 1 or 2 sets none of these flags. The style-specific
                    // constraints are then skipped, except the centering of a single visible
                    // widget.
                    isSpread = head.horizontalChainStyle == 0;
                    isSpreadInside = head.horizontalChainStyle == 1;
                    isPacked = head.horizontalChainStyle == 2;
                } else {
                    isSpread = head.verticalChainStyle == 0;
                    isSpreadInside = head.verticalChainStyle == 1;
                    isPacked = head.verticalChainStyle == 2;
                }

                // This walk starts at the head and visits every linked widget, GONE ones included.
                LayoutWidget next = first;

                // Make chain connections
                boolean done = false;

                while (!done) {
                    LayoutAnchor current = next.anchors[offset];
                    // The base strength of each start link is 1 in packed chains and 4 otherwise.
                    // It becomes 8 for later widgets of a packed chain, and 5 for match widgets
                    // outside packed chains or for a match-allowed first visible widget of a
                    // packed chain.
                    int strength = isPacked ? 1 : 4;
                    int margin = current.getMargin();
                    boolean matchConstraints = next.dimensionBehaviors[orientation] == LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT
                            && next.matchConstraintDefaults[orientation] == 0;

                    // Except at the head, the gap also adds the margin of the anchor being
                    // targeted, which belongs to the previous widget. Example: a start margin of 8
                    // and a targeted margin of 4 give 12.
                    if (current.target != null && next != first) {
                        margin += current.target.getMargin();
                    }

                    if (isPacked && next != first && next != firstVisibleWidget) {
                        strength = 8;
                    }

                    // Every start anchor with a target gets a greater-or-equal constraint with
                    // that margin, at strength 6 for the first visible widget and 8 for the
                    // others, and then an equality at the chosen strength.
                    if (current.target != null) {
                        if (next == firstVisibleWidget) {
                            solver.addGreaterEqual(
                                    current.solverVariable,
                                    current.target.solverVariable,
                                    margin,
                                    6
                            );
                        } else {
                            solver.addGreaterEqual(
                                    current.solverVariable,
                                    current.target.solverVariable,
                                    margin,
                                    8
                            );
                        }

                        if (matchConstraints && !isPacked) {
                            strength = 5;
                        }

                        if (next == firstVisibleWidget && isPacked
                                && next.matchConstraintAllowed[orientation]) {
                            strength = 5;
                        }

                        solver.addEquality(
                                current.solverVariable,
                                current.target.solverVariable,
                                margin,
                                strength
                        );
                    }

                    // When the container wraps its content, each visible MATCH_CONSTRAINT widget
                    // has its end kept at or after its start, and every widget's start is kept at
                    // or after the container's start.
                    if (wrapContent) {
                        if (next.visibility != View.GONE
                                && next.dimensionBehaviors[orientation] ==
                                LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                            solver.addGreaterEqual(
                                    next.anchors[offset + 1].solverVariable,
                                    next.anchors[offset].solverVariable,
                                    0,
                                    5
                            );
                        }
                        solver.addGreaterEqual(
                                next.anchors[offset].solverVariable,
                                container.anchors[offset].solverVariable,
                                0,
                                8
                        );
                    }

                    // Navigate to the next widget in the chain
                    LayoutAnchor target = next.anchors[offset + 1].target;
                    LayoutWidget nextTarget = null;
                    // This is the same mutual-link test as in the first pass, but it uses the
                    // offset taken from the orientation argument.
                    if (target != null) {
                        nextTarget = target.owner;
                        if (nextTarget.anchors[offset].target == null
                                || nextTarget.anchors[offset].target.owner != next) {
                            nextTarget = null;
                        }
                    }
                    if (nextTarget != null) {
                        next = nextTarget;
                    } else {
                        done = true;
                    }
                }

                // The chain's end is closed only when some widget is visible and the last widget's
                // end anchor has a target.
                if (lastVisibleWidget != null) {
                    LayoutAnchor begin = last.anchors[offset + 1];
                    if (begin.target != null) {
                        LayoutAnchor end = lastVisibleWidget.anchors[offset + 1];
                        boolean matchConstraint = lastVisibleWidget.dimensionBehaviors[orientation]
                                == LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT && lastVisibleWidget.matchConstraintDefaults[orientation] == 0;
                        // A non-packed chain whose last visible widget is a match widget with
                        // default 0, tied to the container, has its end held at the container at
                        // strength 5. A packed chain tied to the container uses strength 4. The
                        // end margin is negated because the end sits before its target.
                        if(matchConstraint&&!isPacked&&end.target.owner==container) {
                            solver.addEquality(
                                    end.solverVariable,
                                    end.target.solverVariable,
                                    -end.getMargin(),
                                    5
                            );
                        } else if(isPacked&&end.target.owner==container) {
                            solver.addEquality(
                                    end.solverVariable,
                                    end.target.solverVariable,
                                    -end.getMargin(),
                                    4
                            );
                        }
                        // For every style, the last visible widget's end is kept at or before the
                        // last widget's end target, using the last visible widget's own margin.
                        solver.addLowerEqual(
                                end.solverVariable,
                                last.anchors[offset + 1].target.solverVariable,
                                -end.getMargin(),
                                6
                        );
                    }
                }

                if (wrapContent) {
                    // In a wrapping container, the container's end must be at least the last
                    // widget's end plus that end's margin.
                    solver.addGreaterEqual(
                            container.anchors[offset + 1].solverVariable,
                            last.anchors[offset + 1].solverVariable,
                            last.anchors[offset + 1].getMargin(),
                            8
                    );
                }

                if (chain.matchWidgets!=null) {
                    int widgetsMatchCount = chain.matchWidgets.size();
                    // Weight constraints pair widgets, so they need at least two entries in
                    // matchWidgets.
                    if(widgetsMatchCount>1) {
                // Here every match widget has a negative weight, and each one counts as weight 1
                // below. totalWeight becomes matchCount, which also counts default-2 widgets that
                // are not in matchWidgets.
                if (chain.hasNegative && !chain.mixedWeights) {
                    totalWeight = chain.matchCount;
                }

                LayoutWidget previousMatch = null;
                float previousWeight = 0f;

                for (int i1 = 0; i1 < widgetsMatchCount; i1++) {
                    LayoutWidget match = chain.matchWidgets.get(i1);
                    float currentWeight = match.matchConstraintWeights[orientation];
                    // With mixed weights, a negative-weight widget has its end held equal to its
                    // start at strength 4 and is left out of the pairing; otherwise its weight
                    // counts as 1.
                    if(currentWeight<0) {
                        if(chain.mixedWeights) {
                            solver.addEquality(
                                    match.anchors[offset+1].solverVariable,
                                    match.anchors[offset].solverVariable,
                                    0,
                                    4
                            );
                            continue;
                        }
                        else {
                            currentWeight=1f;
                        }
                    }

                    // A zero weight fixes the length at zero with strength 8 and skips the rest,
                    // so the widget never becomes previousMatch.
                    if(currentWeight==0f) {
                        solver.addEquality(
                                match.anchors[offset+1].solverVariable,
                                match.anchors[offset].solverVariable,
                                0,
                                8
                        );
                        continue;
                    }

                    // Use a normalized weight
                    if(previousMatch!=null) {
                        // ratio divided by ratio2 cancels totalWeight, leaving previousWeight /
                        // currentWeight.
                        float ratio= previousWeight/totalWeight;
                        float ratio2= currentWeight/totalWeight;

                        SolverVariable begin1 = previousMatch.anchors[offset].solverVariable;
                        SolverVariable end1 = previousMatch.anchors[offset+1].solverVariable;
                        SolverVariable begin2 = match.anchors[offset].solverVariable;
                        SolverVariable end2 = match.anchors[offset+1].solverVariable;

                        SolverRow row = solver.createRow();
                        row.constant=0f;

                        // The row holds begin1 - end1 + r·end2 - r·begin2 with constant 0, so the
                        // previous length is r times the current one. Example: weights 2 then 1
                        // give r = 2, so the first widget is twice as long. Equal weights take the
                        // else branch, which makes the lengths equal.
                        if(totalWeight!=0f&&previousWeight!=currentWeight) {

                            if(previousWeight==0) {
                                row.coefficients.setCoefficient(begin1,1f);
                                row.coefficients.setCoefficient(end1, -1f);
                            }
                            else if(currentWeight==0) {
                                row.coefficients.setCoefficient(begin2,1f);
                                row.coefficients.setCoefficient(end2, -1f);
                            }
                            else {
                                float currentRatio=(ratio/ratio2);
                                row.coefficients.setCoefficient(begin1,1f);
                                row.coefficients.setCoefficient(end1, -1f);
                                row.coefficients.setCoefficient(end2,currentRatio);
                                row.coefficients.setCoefficient(begin2, -currentRatio);
                            }
                        }
                        else {
                            row.coefficients.setCoefficient(begin1,1f);
                            row.coefficients.setCoefficient(end1, -1f);
                            row.coefficients.setCoefficient(end2,1f);
                            row.coefficients.setCoefficient(begin2, -1f);
                        }
                        solver.addConstraint(row);
                    }
                    // Only widgets that kept a non-zero weight become the partner of the next one,
                    // so the ratios link each weighted widget to the one after it.
                    previousMatch = match;
                    previousWeight = currentWeight;
                }
                    }
                }

                // Center the chain when it has a single visible widget or is packed.
                if(firstVisibleWidget!=null&&(firstVisibleWidget==lastVisibleWidget||isPacked)) {
                    // The outer references are the targets of the head's start and of the last
                    // widget's end, but the centered anchors and their margins belong to the first
                    // and last visible widgets.
                    LayoutAnchor begin1 = first.anchors[offset];
                    LayoutAnchor end1 = last.anchors[offset+1];
                    SolverVariable begin = null;
                    if(begin1.target!=null) {
                        begin = begin1.target.solverVariable;
                    }
                    SolverVariable end = null;
                    if(end1.target!=null) {
                        end = end1.target.solverVariable;
                    }
                    begin1 = firstVisibleWidget.anchors[offset];
                    if (lastVisibleWidget != null) {
                        end1 = lastVisibleWidget.anchors[offset + 1];
                    }
                    // Centering is skipped if either outer anchor has no target. The bias comes
                    // from positionHead, so a centered horizontal chain uses the last widget's
                    // bias.
                    if (begin != null && end != null) {
                        float bias = orientation == 0
                                ? head.horizontalBias : head.verticalBias;

                        solver.addCentering(
                                begin1.solverVariable,
                                begin,
                                begin1.getMargin(),
                                bias,
                                end,
                                end1.solverVariable,
                                end1.getMargin(),
                                7
                        );
                    }
                } else if(isSpread&&firstVisibleWidget!=null) {
                    // isChainPacked holds when every widget walked is a visible match widget,
                    // because matchCount counts only visible ones. It raises the centering
                    // strength from 5 to 8.
                    boolean isChainPacked = chain.matchCount>0&&chain.visitCount==chain.matchCount;
                    LayoutWidget begin1=firstVisibleWidget;
                    LayoutWidget current1 = begin1;
                    // Visits visible widgets in order, with next1 skipping GONE successors; begin1
                    // trails as the previous visible widget.
                    while (current1 != null) {
                        LayoutWidget next1 = current1.nextInChain[orientation];
                        while(next1!=null&&next1.visibility==View.GONE) {
                            next1=next1.nextInChain[orientation];
                        }
                        // A centering is added for every visible widget that has a visible
                        // successor, and for the last visible widget.
                        if(next1!=null||current1==lastVisibleWidget) {
                            LayoutAnchor beginAnchor = current1.anchors[offset];
                            SolverVariable beginTarget = beginAnchor.solverVariable;
                            SolverVariable end = beginAnchor.target != null
                                    ? beginAnchor.target.solverVariable : null;
                            // For later widgets the left reference is the previous visible
                            // widget's end; for the first visible widget it is the head's start
                            // target.
                            if(begin1!=current1) {
                                end=begin1.anchors[offset+1].solverVariable;
                            } else if(current1==firstVisibleWidget) {
                                end=first.anchors[offset].target!=null?first.anchors[offset].target.solverVariable:null;
                            }

                            int extraBeginMargin = beginAnchor.getMargin();
                            int extraEndMargin = current1.anchors[offset+1].getMargin();

                            LayoutAnchor endAnchor;
                            SolverVariable beginTarget2;
                            // The right reference is the next visible widget's start, or, for the
                            // last visible widget, the target of the last widget's end.
                            if(next1!=null) {
                                endAnchor = next1.anchors[offset];
                                beginTarget2 = endAnchor.solverVariable;
                            }
                            else {
                                endAnchor = last.anchors[offset + 1].target;
                                beginTarget2 = endAnchor != null ? endAnchor.solverVariable : null;
                            }

                            SolverVariable endTarget = current1.anchors[offset+1].solverVariable;
                            if(endAnchor!=null) {
                                extraEndMargin+=endAnchor.getMargin();
                            }
                            int beginMargin = begin1.anchors[offset+1].getMargin()+extraBeginMargin;
                            if(beginTarget!=null&&end!=null&&beginTarget2!=null&&endTarget!=null) {
                                // At the first visible widget begin1 is the widget itself, so the
                                // summed margin would include its own end margin. Only its start
                                // margin is used instead.
                                if(current1==firstVisibleWidget) {
                                    beginMargin=firstVisibleWidget.anchors[offset].getMargin();
                                }

                                solver.addCentering(
                                        beginTarget,
                                        end,
                                        beginMargin,
                                        0.5f,
                                        beginTarget2,
                                        endTarget,
                                        current1==lastVisibleWidget?lastVisibleWidget.anchors[offset+1].getMargin():extraEndMargin,
                                        (isChainPacked) ? 8 : 5
                                );
                            }
                        }
                        if(current1.visibility!=View.GONE) {
                            begin1=current1;
                        }
                        current1=next1;
                    }
                } else if(isSpreadInside&&firstVisibleWidget!=null) {
                    // Packed here means the same as in the spread branch; it switches the strength
                    // of the inner centerings from 4 to 8.
                    boolean isChainPacked = chain.matchCount>0&&chain.visitCount==chain.matchCount;
                    LayoutWidget current1=firstVisibleWidget;
                    LayoutWidget begin1=current1;
                    while(current1!=null) {
                        LayoutWidget next1 = current1.nextInChain[orientation];
                        while(next1!=null&&next1.visibility==View.GONE) {
                            next1=next1.nextInChain[orientation];
                        }
                        // Only inner widgets are centered here, because the two visible ends are
                        // pinned after the loop. When next1 is the last visible widget it is set
                        // to null, so the right side uses that widget's start and the current
                        // widget's end, and the loop stops.
                        if(current1!=firstVisibleWidget&&current1!=lastVisibleWidget&&next1!=null) {
                            if(next1==lastVisibleWidget) {
                                next1=null;
                            }

                            LayoutAnchor beginAnchor = current1.anchors[offset];
                            SolverVariable begin=beginAnchor.solverVariable;
                            SolverVariable end=begin1.anchors[offset+1].solverVariable;
                            int extraBeginMargin=beginAnchor.getMargin();
                            int extraEndMargin=current1.anchors[offset+1].getMargin();
                            SolverVariable begin2=null;
                            SolverVariable end2=null;

                            if(next1!=null) {
                                beginAnchor=next1.anchors[offset];
                                begin2=beginAnchor.solverVariable;
                                end2=beginAnchor.target!=null?beginAnchor.target.solverVariable:null;
                            }
                            else {
                                beginAnchor=lastVisibleWidget.anchors[offset];
                                if(beginAnchor!=null) {
                                    begin2=beginAnchor.solverVariable;
                                }
                                end2=current1.anchors[offset+1].solverVariable;
                            }

                            if(beginAnchor!=null) {
                                extraEndMargin+=beginAnchor.getMargin();
                            }
                            extraBeginMargin+=begin1.anchors[offset+1].getMargin();
                            int beginStrength = isChainPacked ? 8 : 4;

                            if(begin!=null&&end!=null&&begin2!=null&&end2!=null) {
                                solver.addCentering(
                                        begin,
                                        end,
                                        extraBeginMargin,
                                        0.5f,
                                        begin2,
                                        end2,
                                        extraEndMargin,
                                        beginStrength
                                );
                            }
                        }
                        if(current1.visibility!=View.GONE) {
                            begin1=current1;
                        }
                        current1=next1;
                    }
                    // The visible ends are pinned to the chain's outer targets at strength 5. A
                    // lone visible widget is centered between them instead.
                    LayoutAnchor begin=firstVisibleWidget.anchors[offset];
                    LayoutAnchor begin1=first.anchors[offset].target;
                    LayoutAnchor end=lastVisibleWidget.anchors[offset+1];
                    LayoutAnchor end1=last.anchors[offset+1].target;
                    if(begin1!=null) {
                        if(firstVisibleWidget!=lastVisibleWidget) {
                            solver.addEquality(
                                    begin.solverVariable,
                                    begin1.solverVariable,
                                    begin.getMargin(),
                                    5
                            );
                        }
                        else if(end1!=null) {
                            solver.addCentering(
                                    begin.solverVariable,
                                    begin1.solverVariable,
                                    begin.getMargin(),
                                    0.5f,
                                    end.solverVariable,
                                    end1.solverVariable,
                                    end.getMargin(),
                                    5
                            );
                        }
                    }
                    if(end1!=null&&(firstVisibleWidget!=lastVisibleWidget)) {
                        solver.addEquality(
                                end.solverVariable,
                                end1.solverVariable,
                                -end.getMargin(),
                                5
                        );
                    }
                }
                // With two or more visible widgets, the first visible widget's start target and
                // the last widget's end target frame a 0.5 centering of the visible span at
                // strength 5. When the last widget is also the last visible one, its own end
                // target is used.
                if(isSpread||isSpreadInside) {
                    if(firstVisibleWidget!=null) {
                        if(firstVisibleWidget!=lastVisibleWidget) {
                            LayoutAnchor begin = firstVisibleWidget.anchors[offset];
                            if (lastVisibleWidget == null) {
                                lastVisibleWidget = firstVisibleWidget;
                            }
                            LayoutAnchor end = lastVisibleWidget.anchors[offset + 1];
                            SolverVariable begin1 = begin.target != null ? begin.target.solverVariable : null;
                            SolverVariable end1 = end.target != null ? end.target.solverVariable : null;
                            SolverVariable end2 = last != lastVisibleWidget ? (last.anchors[offset + 1].target != null ? last.anchors[offset + 1].target.solverVariable : null) : end1;
                            if(firstVisibleWidget==lastVisibleWidget) {
                                begin=firstVisibleWidget.anchors[offset];
                                end=firstVisibleWidget.anchors[offset+1];
                            }
                            if(begin1!=null&&end2!=null) {
                                solver.addCentering(
                                        begin.solverVariable,
                                        begin1,
                                        begin.getMargin(),
                                        0.5f,
                                        end2,
                                        end.solverVariable,
                                        lastVisibleWidget.anchors[offset + 1].getMargin(),
                                        5
                                );
                            }
                        }
                    }
                }
            }
        }
    }

}
