/*
 * Dialog fragment that holds a FontPickerFragment2 download listener. Its static helper returns
 * the absolute path of the app's internal files directory, which serves as the font root.
 */
package unnamed;

import android.content.Context;

/**
 * The font download dialog FontPickerFragment2 opens for one font folder (argument "folder_name");
 * downloaded fonts are kept in that folder under getFontRootPath.
 */
public class FontPickerFragment extends BaseDialogFragment {
    public FontPickerFragment2.DownloadListener parentAdapter;

    /** The folder that holds the english_fonts and hindi_fonts folders. */
    public static String getFontRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
