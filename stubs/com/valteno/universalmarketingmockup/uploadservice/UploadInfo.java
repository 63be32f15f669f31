// Stand-in for the upload service library (net.gotev:uploadservice, which the app kept as its own
// copy under this package and which is not served here): what a callback is told about an upload.
package com.valteno.universalmarketingmockup.uploadservice;

public class UploadInfo {
    public final String uploadId;

    public UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }
}
