package unnamed;

/**
 * Available editing tools
 */
public enum EditTool {
    /**
     * Declaration order fixes ordinal() and values() order, so reordering changes both.
     */
    FILTER, CROP, ROTATION, FLIP, RESIZE
}
