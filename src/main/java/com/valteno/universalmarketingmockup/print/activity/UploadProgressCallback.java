/*
 * Reacts to upload service events for one queued image on the upload screen and carries the order
 * details to hand back at the end. Errors, rejected responses and unparseable bodies set the
 * item's status to 1 and refresh the list. A response whose details report success "1" sets status
 * 2, increments the activity's resumeCount and, on every second success, restarts items of the
 * first group that has any with status 4 or 1. Once resumeCount equals the number of image paths,
 * the activity returns the order details as its result and finishes.
 */
package com.valteno.universalmarketingmockup.print.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.uploadservice.ServerResponse;
import com.valteno.universalmarketingmockup.uploadservice.UploadInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;
import com.valteno.universalmarketingmockup.uploadservice.UploadCallback;
import unnamed.UploadImageItem;

public class UploadProgressCallback implements UploadCallback {
        public final OCUploadFileActivity activity;
        /**
         * job is the item whose status this callback changes. The remaining fields are passed
         * unchanged to restarted uploads and to the result intent.
         */
        public final UploadImageItem job;
        public final String orderNumber;
        public final String count;
        public final String netAmount;
        public final boolean isGift;
        public final String validation;
        public final String friendEmail;
        public final String comment;
        public final ArrayList usedArtworks;

        public UploadProgressCallback(OCUploadFileActivity activity, UploadImageItem job,
                                      String orderNumber, String count, String netAmount,
                                      boolean isGift, String validation, String friendEmail,
                                      String comment, ArrayList usedArtworks) {
            this.activity = activity;
            this.job = job;
            this.orderNumber = orderNumber;
            this.count = count;
            this.netAmount = netAmount;
            this.isGift = isGift;
            this.validation = validation;
            this.friendEmail = friendEmail;
            this.comment = comment;
            this.usedArtworks = usedArtworks;
        }

        @Override
        public void onStarted(Context context, UploadInfo uploadInfo) {
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, Exception exception) {
            // Status 1 is set on every failure path in this class, and the restart loop below
            // picks such items up again.
            job.status = 1;
            activity.adapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse response) {
            // The body is decoded with the platform default charset and logged before it is
            // parsed.
            String val = new String(response.body);
            String responsestr = new String(response.body);

            LogHelper.log(" responsestr ", responsestr, "OCUploadFileActivity");

            try {
                JSONObject payment = new JSONObject(responsestr);

                // A JSON null details reads as "null" and leaves the item's status unchanged; a
                // missing key throws and is handled in the catch.
                if (!payment.getString("details").equals("null")) {
                    JSONArray moderators = payment.getJSONArray("details");
                    String success = "0";
                    // Only the last entry's success flag counts; with an empty array success stays
                    // "0" and the item gets status 1.
                    for (int i = 0; i < moderators.length(); i++) {
                        JSONObject c = moderators.getJSONObject(i);
                        success = c.getString("success").trim();
                    }

                    if (success.equals("1")) {
                        job.status = 2;
                        activity.adapter.notifyDataSetChanged();
                        activity.resumeCount = activity.resumeCount + 1;
                        // Restarts run after the 2nd, 4th, 6th and later successes. Each item
                        // picked is reset to status 0 and sent again on its own UploadThread with
                        // the same order details.
                        if (activity.resumeCount % 2 == 0) {
                            for (int i = 0; i < activity.uploadGroups.size(); i++) {
                                int count = 0;
                                for (int j = 0; j < activity.uploadGroups.get(i).items.size(); j++) {
                                    if (activity.uploadGroups.get(i).items.get(j).status == 4 || activity.uploadGroups.get(i).items.get(j).status == 1) {
                                        count++;
                                        activity.uploadGroups.get(i).items.get(j).status = 0;
                                        activity.adapter.notifyDataSetChanged();
                                        activity.new UploadThread(new File(activity.uploadGroups.get(i).items.get(j).path), orderNumber, this.count, netAmount
                                                , isGift, validation, friendEmail, comment, usedArtworks, activity.uploadGroups.get(i).items.get(j)).start();
                                    }
                                }
                                // The outer loop stops after the first group that had at least one
                                // item restarted, so only one group is retried per trigger.
                                if (count >= 1) break;
                            }
                        }
                        // resumeCount only grows on success, so five image paths need five
                        // successful callbacks before the screen finishes.
                        if (activity.imagePaths.size() == activity.resumeCount) {
                            Intent in = new Intent();
                            in.putExtra("ordernum", orderNumber);
                            // The loop's local count is out of scope here, so this puts the count
                            // field received at construction.
                            in.putExtra("count", count);
                            in.putExtra("netamount", netAmount);
                            in.putExtra("isgiftafriends", isGift);
                            in.putExtra("validation", validation);
                            in.putExtra("frndemailid", friendEmail);
                            in.putExtra("comment", comment);
                            in.putExtra("used_artworks", usedArtworks);

                            // RESULT_OK and the intent return the order details to the starting
                            // screen, then the closing uses a fade transition.
                            activity.setResult(Activity.RESULT_OK, in);
                            activity.finish();
                            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    } else {
                        job.status = 1;
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed body counts as a failure and also shows a toast with the parse
                // message.
                job.status = 1;
                activity.adapter.notifyDataSetChanged();
                if (activity != null)
                    Toast.makeText(activity, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
        }
    }
