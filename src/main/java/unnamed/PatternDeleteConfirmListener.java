/*
 * Answers "Yes" in the delete-pattern dialog: it empties and removes the pattern's folder, then
 * drops the row at the position captured when the dialog was built.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

/**
 * "Yes" of the delete-pattern question: removes the pattern's folder (path) with its files and takes
 * its row (position) out of the fragment's list.
 */
public class PatternDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final PatternDeleteFragment fragment;
    public final String path;
    public final int position;

    public PatternDeleteConfirmListener(PatternDeleteFragment fragment, String path, int position) {
        this.fragment = fragment;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File folder = new File(path);
        // File.delete removes a folder only when it is empty, so the files inside go first.
        // listFiles gives null when path is not a readable folder.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
        // Removing the item from the adapter's list before notifying keeps the list and the view
        // in step.
        fragment.adapter.items.remove(position);
        fragment.adapter.notifyItemRemoved(position);
    }
}
