package unnamed;

/**
 * The screen that handles a resizable's menu items; DialogItemClickListener casts it back to
 * ResizeActivity on click.
 */
public interface ResizeCallback {
}
