// Stand-in for the upload service library (net.gotev:uploadservice, which the app kept as its own
// copy under this package and which is not served here): one multipart/form-data HTTP POST of
// files and fields to a URL, on a thread of its own; the callback hears of its start and of its
// success (a 2xx answer, with the body) or its error, on the main thread.
package com.valteno.universalmarketingmockup.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

public class MultipartUploadRequest {
    final Context context;
    final String serverUrl;
    final ArrayList<String[]> files = new ArrayList<>();
    final ArrayList<String[]> parameters = new ArrayList<>();
    UploadCallback callback;

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
    }

    /**
     * A missing or unreadable file fails only when the upload runs, through onError; the library's
     * addFileToUpload throws FileNotFoundException at once.
     */
    public MultipartUploadRequest addFileToUpload(String path, String parameterName) {
        files.add(new String[]{parameterName, path});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value == null ? "" : value});
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Starts the upload and returns its id. */
    public String startUpload() {
        final UploadInfo info = new UploadInfo(UUID.randomUUID().toString());
        final Handler main = new Handler(Looper.getMainLooper());
        // A plain thread does the upload here, with no retries, notification or way to cancel, so
        // onCancelled is never called; the library runs uploads in its UploadService.
        new Thread(() -> {
            main.post(() -> { if (callback != null) callback.onStarted(context, info); });
            try {
                final ServerResponse response = post();
                main.post(() -> {
                    if (callback == null) return;
                    if (response.code / 100 == 2) callback.onSuccess(context, info, response);
                    else callback.onError(context, info, new IOException("HTTP " + response.code));
                });
            } catch (final Exception e) {
                main.post(() -> { if (callback != null) callback.onError(context, info, e); });
            }
        }).start();
        return info.uploadId;
    }

    ServerResponse post() throws IOException {
        String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
            for (String[] p : parameters) {
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n");
                out.write(p[1].getBytes("UTF-8"));
                out.writeBytes("\r\n");
            }
            for (String[] f : files) {
                File file = new File(f[1]);
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0]
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                out.write(Files.readAllBytes(file.toPath()));
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + boundary + "--\r\n");
        }
        int code = connection.getResponseCode();
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream s = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = s.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
        }
        connection.disconnect();
        return new ServerResponse(code, body.toByteArray());
    }
}
