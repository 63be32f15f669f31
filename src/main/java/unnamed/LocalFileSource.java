/*
 * Reads a local file's name, size, content and guessed MIME type through the FileSource interface.
 * setPath must be called first, because every other method reads mFile. The MIME type comes from
 * the path's extension via MimeTypeMap.
 */
package unnamed;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class LocalFileSource implements FileSource {
        public File mFile;

        @Override
        public void setPath(String path) {
            mFile = new File(path);
        }

        @Override
        public String getFileName(Context context) {
            return mFile.getName();
        }

        @Override
        public long getFileSize(Context context) {
            return mFile.length();
        }

        @Override
        public InputStream openInputStream(Context context) throws FileNotFoundException {
            return new FileInputStream(mFile);
        }

        @Override
        public String getMimeType(Context context) {
            String path = mFile.getAbsolutePath();
            // With no dot, lastIndexOf gives -1, so extensionStart is 0 and the whole path is
            // used. A trailing dot gives an empty extension, which keeps the octet-stream default.
            int extensionStart = path.lastIndexOf(".") + 1;
            String extension;
            if(extensionStart >= 0 && extensionStart <= path.length()) {
                extension = path.substring(extensionStart);
            } else {
                extension = null;
            }

            String type = "application/octet-stream";
            if (extension != null && !extension.isEmpty()) {
                // The extension is lowercased for the lookup. On a null result, only mp4, compared
                // ignoring case, becomes video/mp4; anything else becomes octet-stream.
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                if (type == null) {
                    if ("mp4".equalsIgnoreCase(extension)) {
                        type = "video/mp4";
                    }
                    else {
                        // nothing matched. Default to this.
                        type = "application/octet-stream";
                    }
                }
            }
            return type;
        }
    }
