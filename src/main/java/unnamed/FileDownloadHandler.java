/*
 * The library saves the download to the file given to super. On success the handler unzips the
 * archive named fileName in that file's directory and hands the path of an entry whose name
 * contains icon to the fragment's callback. It then clears pending, sets selected on the shared
 * flag object and refreshes the fragment's adapter. A failed request only shows the fragment's
 * error layout and message, and progress events are ignored.
 */
package unnamed;

import android.view.View;

import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileDownloadHandler extends FileAsyncHttpResponseHandler {

    /**
     * onSuccess opens the download's directory plus this name, not the downloaded File object
     * itself.
     */
    public final String fileName;
    public final NamedFlag state;
    public final PatternOnlineFragment holder;

    public FileDownloadHandler(PatternOnlineFragment holder, File file, String fileName, NamedFlag state) {
        super(file);

        this.holder = holder;
        this.fileName = fileName;
        this.state = state;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

        holder.errorLayout.setVisibility(View.VISIBLE);
        holder.errorText.setText(holder.context.getString(R.string.something_is_wrong));

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {

        String path = file.getAbsolutePath();
        // Keeps the trailing separator, so /a/b/p.zip becomes /a/b/ and unzip can append entry
        // names directly.
        path = path.substring(0, path.lastIndexOf(File.separator) + 1);

        String iconPath = unzip(path, fileName);

        // Null when extraction failed or no entry name contains icon; in that case no state
        // changes and no error is shown.
        if (iconPath != null) {

            PatternOnlineFragment.PathCallback callback = holder.callback;

            if (callback != null) {

                callback.onResult(iconPath);
                state.pending = false;
                state.selected = true;
                holder.adapter.observable.notifyChanged();

            }
        }
    }

    @Override
    public void onProgress(long downloaded, long total) {
    }

    // Extracts the archive into its own directory and returns the path of the icon entry, or null on failure
    private String unzip(String destinationDirectory, String fileName) {

        String thumbnail = null;

        try {
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(destinationDirectory + fileName)));
            // The separator is appended so that a sibling such as /a/bc does not pass the prefix
            // test for /a/b.
            String canonicalDirectory = new File(destinationDirectory).getCanonicalPath() + File.separator;
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // Skip entries that would end up outside the target directory
                if (!new File(destinationDirectory + filename).getCanonicalPath().startsWith(canonicalDirectory)) {
                    continue;
                }

                // Tested before the directory check, so the last matching entry wins, and a
                // directory entry can win too.
                if (filename.contains("icon"))
                    thumbnail = destinationDirectory + filename;

                // Only listed directories are created. A file entry whose parent was not listed
                // earlier makes FileOutputStream throw, and unzip then returns null.
                if (ze.isDirectory()) {
                    File fmd = new File(destinationDirectory + filename);
                    fmd.mkdirs();
                    continue;
                }

                FileOutputStream fout = new FileOutputStream(destinationDirectory + filename);

                while ((count = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, count);
                }

                fout.close();
                zis.closeEntry();
            }

            zis.close();

            return thumbnail;

        } catch (IOException ioe) {
            // Any IOException discards an icon path found so far and yields null.
            ioe.printStackTrace();
        }

        return null;
    }
}
