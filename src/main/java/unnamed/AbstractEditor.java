/*
 * Abstract resource file built from a context and a file path. It carries page settings and an
 * inner holder for text size, label, name, color, tag, scale (default 1) and spacing.
 */
package unnamed;

import java.io.File;

public abstract class AbstractEditor extends ResourceFile {
    public AbstractEditor(ResourceContext ctx, File fPath) {
        super(ctx, fPath);
    }

    public PageSettings pageSettings = new PageSettings();
    public class TextOptions {
        public int width;
        public int height;
        public String label;
        public String name;
        public String color;
        public String tag;
        public float scale = 1.0f;
        public float spacing;
    }
}
