/*
 * Asks a link-generation endpoint for the download links of one product and starts a download for
 * each link it returns. The whole flow runs from the constructor: with a connection, it posts
 * product_id and handles the answer asynchronously; without one, it shows a toast. On success it
 * cuts the JSON object out of the body and walks its "details" array. For each parseable link, it
 * stores downloadId against displayName in a map file, then enqueues the download. The queued file
 * name "UMM_<id>_complete" is the format DownloadReceiver splits to get its notification id.
 */
package com.valteno.universalmarketingmockup.common;

import android.app.Activity;
import android.content.Context;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ErrorFormatter;
import unnamed.HashMapFactory;
import unnamed.NetworkUtils;
import unnamed.ResponseLogger;
import unnamed.ToastUtils;

public class LinkDownloader {
    public LinkDownloader(final Activity activity, final String downloadId, final String displayName,
                          final DownloadReceiver.DownloadListener listener_frag) {
        if (NetworkUtils.isConnected()) {
            AsyncHttpClient client = AppController.createHttpClient();
            RequestParams params = new RequestParams(HashMapFactory.create("product_id", downloadId));
            // Throws NullPointerException when no config is loaded, before any request is sent.
            Objects.requireNonNull(AppConfig.getConfig());
            client.post("http://www.linkgen-service.example/mockup/couponAPI/generatelinkAPI.php", params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] _bytes, Throwable throwable) {
                    // called in case of a failure

                    String failedResponse = ErrorFormatter.format(" statusCode ", statusCode, " error ", throwable, " responseBody ");
                    // Failures are only logged; the user sees no message.
                    ResponseLogger.log(_bytes, failedResponse, "GenLinkAndDownload");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] _bytes) {
                    // called when response HTTP status is "200 OK"
                    try {
                        String s = new String(_bytes);
                        // Text around the object is dropped: "ok{\"details\":[]}\n" keeps only the
                        // braces and what lies between them.
                        int lastIndex = s.lastIndexOf("}");
                        int firstiIndex = s.indexOf("{");
                        if (firstiIndex < 0 || lastIndex < firstiIndex)
                            return;
                        String jsonStr = s.substring(firstiIndex, lastIndex + 1);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // getString turns a JSON null into the text "null", so both a null and the
                        // literal "null" skip the loop.
                        if (!jsonObject.getString("details").equals("null")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("details");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String link = object.getString("link").trim();
                                URL url = null;
                                try {
                                    // A malformed link skips only that entry; the rest are still
                                    // processed.
                                    url = new URL(link);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                String downloadLink = url.toString();

                                // The whole map is loaded, updated and rewritten for each link.
                                // The key is always downloadId, so extra links just write the same
                                // entry again.
                                HashMap<String, String> m = AppUtils.loadMap(activity);
                                m.put(downloadId, displayName);

                                try {
                                    File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "map");
                                    ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(file));
                                    outputStream.writeObject(m);
                                    outputStream.flush();
                                    outputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String filename = "UMM_" + downloadId + "_complete";
                                if (activity!=null)
                                    DownloadIntentService.enqueueDownload(activity, downloadLink, filename, listener_frag);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Shown instead of sending the request when NetworkUtils reports no connection.
            ToastUtils.show(activity, R.string.no_internet_connection, activity, 0);
        }
    }
}
