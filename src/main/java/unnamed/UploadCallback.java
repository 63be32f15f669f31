/*
 * Reports an upload's start, an error message, or completion with the file's details.
 */
package unnamed;

public interface UploadCallback {
    void onStart();

    void onError(String message);

    void onComplete(String status, String filePath, String filename, String fileSize, String dimension, String duration);
}
