/*
 * Gives the pattern fragments their storage location under the app's external files folder.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * The pattern panel fragment that the designer screens look up by the tag "PatternOnlineFragment" and close
 * on back.
 */
public class PatternOnlineFragment extends Fragment {
    /** The folder of the downloaded patterns (one sub-folder a pattern), made when missing. */
    public static File getPatternFolder(Context context, String name) {
        // With an empty name this is the Patterns folder itself; otherwise it is one pattern's
        // sub-folder.
        File folder = new File(context.getExternalFilesDir(null), "Patterns" + File.separator + name);
        // The result is ignored: mkdirs returns false both when the folder exists and when it
        // cannot be made.
        folder.mkdirs();
        return folder;
    }
}
