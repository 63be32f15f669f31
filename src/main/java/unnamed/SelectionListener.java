/*
 * Callbacks for selecting or deselecting a background resource file.
 */
package unnamed;

public interface SelectionListener {
    void onSelected(ResourceFile backgroundFile);

    void onDeselected(ResourceFile backgroundFile);
}
