/*
 * Turns a MediaStore image cursor into a list of PhotosModel entries, reading name, bucket name,
 * bucket id, content URI and id from each row. In bucket mode it keeps only the first row seen for
 * each bucket id and leaves the name null; otherwise it keeps every row with its name. A null
 * cursor gives an empty list.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import com.valteno.universalmarketingmockup.print.galleryimagepicker.datamodel.PhotosModel;

import java.util.ArrayList;
import java.util.List;

public class GalleryPhotoReader {

    /**
     * Records the mode of the latest loadPhotos call; loadPhotos itself uses its parameter.
     */
    public static boolean showBucketDuplicate;

    public static List<PhotosModel> loadPhotos(boolean showBucketDuplicate, Cursor mPhotoCursor) {
        GalleryPhotoReader.showBucketDuplicate = showBucketDuplicate;
        List<PhotosModel> photos = new ArrayList<>();

        ArrayList<String> uniqueBucketId = new ArrayList<>();
        PhotosModel item;
        if (mPhotoCursor != null) {

            // On an empty cursor isAfterLast is already true, so the loop is skipped and an empty
            // list is returned.
            mPhotoCursor.moveToFirst();
            while (!mPhotoCursor.isAfterLast()) {
                String bmpName = mPhotoCursor.getString(mPhotoCursor
                        .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String albumName = mPhotoCursor.getString(mPhotoCursor
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String folderId = mPhotoCursor
                        .getString(mPhotoCursor
                                .getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                // The URI is the external images URI with the row id appended, e.g. id 42 becomes
                // that URI followed by /42.
                String bmpDataUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        mPhotoCursor.getInt(mPhotoCursor
                                .getColumnIndex(MediaStore.Images.ImageColumns._ID)))
                        .toString();
                long bmpId = mPhotoCursor.getLong(mPhotoCursor
                        .getColumnIndex(MediaStore.Images.Media._ID));

                if (showBucketDuplicate) {
                    // only the first photo of each bucket is kept
                    item = new PhotosModel(folderId, albumName, bmpDataUri, null, bmpId);
                    // contains is a linear scan, so cost grows with rows times distinct buckets.
                    if (!uniqueBucketId.contains(folderId)) {
                        photos.add(item);
                        uniqueBucketId.add(folderId);
                    }
                } else {
                    item = new PhotosModel(folderId, albumName, bmpDataUri, bmpName, bmpId);
                    photos.add(item);
                }
                mPhotoCursor.moveToNext();
            }
        }
        return photos;
    }
}
