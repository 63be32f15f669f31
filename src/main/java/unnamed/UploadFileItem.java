/*
 * Wraps a list of upload image items; getFiles returns that same list, not a copy.
 */
package unnamed;

import java.util.ArrayList;

public class UploadFileItem {


    public final ArrayList<UploadImageItem> items;

    public UploadFileItem(ArrayList<UploadImageItem> items) {
        this.items = items;
    }

    public ArrayList<UploadImageItem> getFiles() {
        return items;
    }
}
