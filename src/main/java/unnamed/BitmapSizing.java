/*
 * File helpers: pick an unused random file name in a directory, copy a content Uri into such a
 * file, compute a power-of-two decode sample size that fits within bounds, and delete a file tree.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valteno.universalmarketingmockup.printadjuster.exception.InvalidSizeException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

public class BitmapSizing {

  /**
   * Keeps drawing random UUIDs until no file of that name exists in parentDir; the file is only
   * named here, not created.
   */
  public static Pair2<UUID, File> createUniqueFile(File parentDir) {

    UUID possibleUUID;
    File possibleFile;

    do {
      possibleUUID = UUID.randomUUID();
      possibleFile = new File(parentDir, possibleUUID.toString());
    } while (possibleFile.exists());

    return new Pair2<>(possibleUUID, possibleFile);
  }

  /**
   * Doubles the sample size while half the height and half the width, each divided by it, still
   * reach their bounds. For a 4000×3000 image with bounds 1000×1000 the halves are 2000 and 1500.
   * Sample 1 passes (1500 ≥ 1000) and becomes 2, then 750 < 1000 stops the loop, giving 2. An
   * image already within both bounds gets 1.
   */
  public static int calculateInSampleSize(
      BitmapFactory.Options options, int maxWidth, int maxHeight) throws InvalidSizeException {
    if (maxWidth <= 0 || maxHeight <= 0) {
      throw new InvalidSizeException(maxWidth, maxHeight);
    }
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if (height > maxHeight || width > maxWidth) {

      final int halfHeight = height / 2;
      final int halfWidth = width / 2;

      // Calculate the largest inSampleSize value that is a power of 2 and keeps both
      // height and width larger than the requested height and width.
      while ((halfHeight / inSampleSize) >= maxHeight
          && (halfWidth / inSampleSize) >= maxWidth) {
        inSampleSize *= 2;
      }
    }

    return inSampleSize;
  }

  public static Pair2<UUID, File> copyUriToFile(File targetDir, Uri uri, ContentResolver contentResolver) throws IOException {
    targetDir.getAbsolutePath();
    Objects.toString(uri);
    Pair2<UUID, File> newFile = createUniqueFile(targetDir);

    BufferedInputStream inputStream = new BufferedInputStream(contentResolver.openInputStream(uri));
    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(newFile.second));

    int read;
    byte[] data = new byte[2048];

    // read returns -1 at end of stream, which ends the loop; a read of 0 bytes writes nothing.
    while ((read = inputStream.read(data)) >= 0) {
      outputStream.write(data, 0, read);
    }
    outputStream.flush();
    outputStream.close();
    inputStream.close();

    return newFile;
  }

  /**
   * A path that does not exist counts as already deleted.
   */
  public static boolean deleteRecursively(File file) {
    if (!file.exists()) {
      return true;
    }
    boolean deleteOk = true;
    if (file.isDirectory()) {
      for (File subFile : file.listFiles()) {
        // The recursive call comes first, so a failed child does not stop the remaining siblings
        // from being deleted; the result is true only if every delete succeeded.
        deleteOk = deleteRecursively(subFile) && deleteOk;
      }
    }
    return file.delete() && deleteOk;
  }
}
