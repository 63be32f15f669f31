/*
 * Assigns layout widgets to groups per orientation, where 0 selects horizontal group ids and
 * anchors and other values the vertical ones. updateWidgetGroup puts one widget into a group,
 * merging the passed group with the widget's existing one when they differ. It then calls
 * updateGroup on the widget's anchors with that group. A widget already in the passed group
 * returns at once. findGroupById looks a group up by id.
 */
package unnamed;

import java.util.ArrayList;

public class WidgetGroupUtils {
    public static WidgetGroup updateWidgetGroup(LayoutWidget layoutWidget, int orientation, ArrayList<WidgetGroup> groups, WidgetGroup group) {
        int groupId = (orientation == 0) ? layoutWidget.horizontalGroupId : layoutWidget.verticalGroupId;

        // When the widget already has a different group and that group is in the list, any passed
        // group is merged with it and dropped from the list, and the widget's group is used from
        // then on; if it is not in the list, the passed group is kept.
        if (groupId != -1 && (group == null || groupId != group.id)) {
            for (int i = 0; i < groups.size(); i++) {
                WidgetGroup g = groups.get(i);
                if (g.id == groupId) {
                    if (group != null) {
                        group.mergeWith(orientation, g);
                        groups.remove(group);
                    }
                    group = g;
                    break;
                }
            }
        } else if (groupId != -1) {
            // The widget is already in the passed group, so nothing is added or propagated again.
            return group;
        }

        if (group == null) {
            // A helper without a group joins that of its first member that has one for this
            // orientation, e.g. member ids -1, 4, 7 give 4; with no such member, or no list entry
            // for that id, a new group is created.
            if (layoutWidget instanceof HelperWidget) {
                HelperWidget helperWidget = (HelperWidget) layoutWidget;
                int i = 0;
                groupId = -1;
                for (i = 0; i < helperWidget.widgetCount; i++) {
                    LayoutWidget widget = helperWidget.widgets[i];
                    if (orientation == 0 && widget.horizontalGroupId != -1) {
                        groupId = widget.horizontalGroupId;
                        break;
                    }
                    if (orientation == 1 && widget.verticalGroupId != -1) {
                        groupId = widget.verticalGroupId;
                        break;
                    }
                }
                if (groupId != -1) {
                    for (i = 0; i < groups.size(); i++) {
                        WidgetGroup widgetGroup = groups.get(i);
                        if (widgetGroup.id == groupId) {
                            group = widgetGroup;
                            break;
                        }
                    }
                }
            }
            if (group == null) {
                group = new WidgetGroup(orientation);
            }
            groups.add(group);
        }
        // Anchors are visited only when add returns true for the widget.
        if (group.add(layoutWidget)) {
            // add the guideline's anchors as well.
            if (layoutWidget instanceof GuidelineWidget) {
                GuidelineWidget guideline = (GuidelineWidget) layoutWidget;
                // A guideline's own anchor is grouped on the opposite axis: a guideline with
                // orientation 0 passes 1.
                guideline.anchor.updateGroup((guideline.orientation == 0 ? 1 : 0), groups, group);
            }
            if (orientation == 0) {
                layoutWidget.horizontalGroupId = group.id;
                layoutWidget.left.updateGroup(orientation, groups, group);
                layoutWidget.right.updateGroup(orientation, groups, group);
            } else {
                layoutWidget.verticalGroupId = group.id;
                layoutWidget.top.updateGroup(orientation, groups, group);
                layoutWidget.bottom.updateGroup(orientation, groups, group);
                layoutWidget.baseline.updateGroup(orientation, groups, group);
            }
            layoutWidget.center.updateGroup(orientation, groups, group);
        }

        return group;
    }

    /**
     * Linear scan returning the first group with a matching id, or null when none matches.
     */
    public static WidgetGroup findGroupById(ArrayList<WidgetGroup> groups, int id) {
        int count = groups.size();
        for (int i = 0; i < count; i++) {
            WidgetGroup group = groups.get(i);
            if (id == group.id) {
                return group;
            }
        }
        return null;
    }

    public static boolean hasFlexibleDimension(LayoutWidget.DimensionBehaviour horizontalBehaviour, LayoutWidget.DimensionBehaviour verticalBehaviour,
                                        LayoutWidget.DimensionBehaviour width, LayoutWidget.DimensionBehaviour height) {
        // A side counts when it is FIXED or WRAP_CONTENT, or MATCH_PARENT while its matching
        // behaviour argument is not WRAP_CONTENT; width MATCH_PARENT with horizontal WRAP_CONTENT
        // fails, but the result is still true if height counts.
        boolean hasFlexibleHorizontalDimension = width == LayoutWidget.DimensionBehaviour.FIXED || width == LayoutWidget.DimensionBehaviour.WRAP_CONTENT
                || (width == LayoutWidget.DimensionBehaviour.MATCH_PARENT && horizontalBehaviour != LayoutWidget.DimensionBehaviour.WRAP_CONTENT);
        boolean hasFlexibleVerticalDimension = height == LayoutWidget.DimensionBehaviour.FIXED || height == LayoutWidget.DimensionBehaviour.WRAP_CONTENT
                || (height == LayoutWidget.DimensionBehaviour.MATCH_PARENT && verticalBehaviour != LayoutWidget.DimensionBehaviour.WRAP_CONTENT);
        return hasFlexibleHorizontalDimension || hasFlexibleVerticalDimension;
    }
}
