package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.util.Locale;

public abstract class ResourceFile {
    public Resources resources;
    public int mode;
    public File file;

    public ResourceFile(ContextHolder h, File f) {
        resources = h.context.getResources();
        // Files created with this mode are readable only by this app.
        mode = Context.MODE_PRIVATE;
        file = f;
    }

    /**
     * Used to normalize names when mapping items
     * @param name original name, possibly with whitespace
     *             and/or folder specs in it.
     * @return the lower-case name without folders and extension,
     *         whitespace replaced by underscores
     */
    public String normalizeName(String name) {
        // Throws when the name has no dot, since lastIndexOf returns -1. For example "Dir/My
        // Logo.PNG" becomes "my_logo".
        String s = name.substring(0, name.lastIndexOf("."));
        // Backslash and slash are both stripped, so Windows and Unix style paths give the same
        // result.
        int i = s.lastIndexOf("\\");
        if(i>-1) {
            s = s.substring(i + 1, s.length());
        }
        i = s.lastIndexOf("/");
        if(i>-1) {
            s = s.substring(i + 1, s.length());
        }
        return s.toLowerCase(Locale.ENGLISH).replaceAll("\\s", "_");
    }

    /**
     * Strips folder specs from a file name, lower-cases it
     * and replaces whitespace with underscores.
     * @param property to normalize
     * @return normalized file name, extension kept
     */
    public String normalizeFileName(String property) {
        // Unlike normalizeName this needs no dot; "a\\B C.txt" becomes "b_c.txt".
        String s = new String(property);
        int i = s.lastIndexOf("\\");
        if(i>-1) {
            s = s.substring(i + 1, s.length());
        }
        i = s.lastIndexOf("/");
        if(i>-1) {
            s = s.substring(i + 1, s.length());
        }
        return s.toLowerCase(Locale.ENGLISH).replaceAll("\\s", "_");
    }

    public abstract ResourceFile copy();
}
