// Stand-in for the upload service library (net.gotev:uploadservice, which the app kept as its own
// copy under this package and which is not served here): the server's answer to an upload.
package com.valteno.universalmarketingmockup.uploadservice;

public class ServerResponse {
    public final int code;
    public final byte[] body;

    public ServerResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
