/*
 * Immutable record that the font lists build. FontPickerListAdapter shows label as the row title
 * and sampleText in the preview, and uses path with fromAssets to decide between loading from
 * assets and loading from a file.
 */
package unnamed;

/**
 * One font of the font picker lists: display name, font path (an asset path when fromAssets,
 * else a file path), file name shown as the row title, and the text the row previews.
 */
public class FontItem {
    public final String name;
    public final String path;
    public final boolean fromAssets;
    public final String label;
    public final String sampleText;

    public FontItem(String name, String path, boolean fromAssets, String label, String sampleText) {
        this.name = name;
        this.path = path;
        this.fromAssets = fromAssets;
        this.label = label;
        this.sampleText = sampleText;
    }
}
