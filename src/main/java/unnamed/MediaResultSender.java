/*
 * Wraps a MediaBrowserService.Result and sends replies whose items arrive as Parcels, rebuilding
 * each MediaBrowser.MediaItem from its Parcel first. A List of Parcels becomes a list of items, a
 * single Parcel becomes one item, and anything else, null included, sends null.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Parcel;
import android.service.media.MediaBrowserService;

import java.util.ArrayList;
import java.util.List;

public class MediaResultSender<T> {

    public MediaBrowserService.Result preLResult;

    public MediaResultSender(MediaBrowserService.Result result) {
        preLResult = result;
    }

    public void sendMediaResult(T listResult) {
        if (listResult instanceof List) {
            ((MediaBrowserService.Result<List<MediaBrowser.MediaItem>>)preLResult).sendResult(
                    convertListToMediaItem((List) listResult));
        } else if (listResult instanceof Parcel) {
            Parcel tmp = (Parcel)listResult;
            // Rewinds so that createFromParcel reads from the start; the Parcel is recycled after
            // reading, so the caller must not use it again.
            tmp.setDataPosition(0);
            ((MediaBrowserService.Result<MediaBrowser.MediaItem>)preLResult)
                    .sendResult(MediaBrowser.MediaItem.CREATOR.createFromParcel(tmp));
            tmp.recycle();
        } else {
            ((MediaBrowserService.Result<T>)preLResult).sendResult(null);
        }
    }

    private ArrayList<MediaBrowser.MediaItem> convertListToMediaItem(List<Parcel> listResult) {
        ArrayList<MediaBrowser.MediaItem> resultItems = null;

        if (listResult != null) {
            resultItems = new ArrayList<>();
            for (Parcel item : listResult) {
                item.setDataPosition(0);
                resultItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(item));
                item.recycle();
            }
        }
        return resultItems;
    }

}
