/*
 * Handles the end of a font file download for a font picker. On success it marks the flag as
 * selected and no longer pending, and reloads the font adapter's holder. It then wraps the saved
 * file as a FontItem, appends it to the listener's downloaded list and refreshes that list's
 * adapter. Progress and failure do nothing.
 */
package unnamed;

import android.widget.ArrayAdapter;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class FileDownloadHandler2 extends FileAsyncHttpResponseHandler {
    public final FontPickerFragment owner;
    public final NamedFlag status;

    public FileDownloadHandler2(FontPickerFragment owner, File targetFile, NamedFlag status) {
        super(targetFile);
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // no-op
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File response) {
        // When the owner has no activity, the result is ignored and neither the flag nor any list
        // changes.
        if (owner.activity == null) {
            return;
        }
        status.pending = false;
        status.selected = true;

        owner.fontAdapter.holder.reload();

        // add the downloaded font to the list
        FontLibrary.LibraryDownloadListener proxy = (FontLibrary.LibraryDownloadListener) owner.listener;
        String absolutePath = response.getAbsolutePath();
        // Name and id are both the text after the last slash, so /data/fonts/Roboto.ttf gives
        // Roboto.ttf.
        FontItem font = new FontItem(
                absolutePath.substring(absolutePath.lastIndexOf("/") + 1),
                absolutePath,
                false,
                absolutePath.substring(absolutePath.lastIndexOf("/") + 1),
                proxy.outer.fontSource
        );
        proxy.outer.downloadedFonts.add(font);

        // refresh downloaded list
        ArrayAdapter<FontItem> adapter = proxy.outer.downloadedAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // no-op
    }
}
