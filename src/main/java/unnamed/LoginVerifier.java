/*
 * Checks a stored login against the server and reports the result through an UpdateCallback. It
 * reads the saved login row and asks a StatusFetcher for that user's current record. It saves the
 * reply locally, then compares the device's android_id with the returned device and android ids. A
 * mode from 0 to 2 picks which field decides the outcome: onProgress(0), a TroubleshootRequest or
 * onFailure with a flag set on AppController. If no login is stored, it calls onFinish and never
 * contacts the fetcher.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.Settings;

import com.valteno.universalmarketingmockup.AppController;

public class LoginVerifier {
    /**
     * All the work runs in the constructor; the result arrives later through callback, not as a
     * return value.
     */
    public LoginVerifier(final Activity activity, final int mode, final UpdateCallback callback) {
        Cursor cursor = null;
        try {
            // The cursor is closed in the finally block when the constructor returns, so anything
            // the listener needs is read from it first.
            cursor = LocalDatabase.getInstance().queryLoginInfo();
            int count = cursor.getCount();
            cursor.moveToFirst();
            // moveToFirst on an empty cursor just returns false, so an empty result takes the else
            // branch without an error.
            if (count > 0) {
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                // This and storedAndroidId read the same "android_id" setting, so both hold the
                // same value; the checks below compare it with two different server fields.
                final String storedDeviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                final boolean downloadInProgress = AppUtils.downloadInProgress;
                final String storedAndroidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                // userId is copied out as a String before the cursor closes, so the listener never
                // touches the cursor.
                new StatusFetcher(userId, new ResultListener() {
                    @Override
                    public void onSuccess(String userId, String name, String deviceId, String androidId, String userStatus, String secondAdminMessage, String bannerMsg, String softUpdate, String adUnitId, String userUnityId, String bannImgUrl, String crossBannerImgUrl, String trouble) {
                        // Every reply is saved with a trailing 1 before any mode check, so the
                        // local row is updated even when the outcome is a failure.
                        LocalDatabase.getInstance().updateLoginInfo(userId, name, deviceId, androidId, userStatus, secondAdminMessage, bannerMsg, softUpdate, adUnitId, userUnityId, bannImgUrl, crossBannerImgUrl, trouble, 1);
                        // Each mode passes only when both server ids equal the local id. On a
                        // match, an empty deciding field gives onProgress(0), and a present one
                        // starts a TroubleshootRequest and resets "key_pre_troubleshoot" to "0".
                        // On a mismatch, a present field sets a flag and calls onFailure, and an
                        // empty one does nothing. A mode outside 0 to 2 also does nothing.
                        switch (mode) {
                            case 0:
                                if (storedDeviceId != null && storedDeviceId.equals(deviceId)) {
                                    if (storedAndroidId != null && storedAndroidId.equals(androidId)) {
                                        // null and "" are treated alike here: either counts as no
                                        // trouble.
                                        if (trouble == null || trouble.isEmpty()) {
                                            callback.onProgress(0);
                                            return;
                                        }
                                        new TroubleshootRequest(userStatus, userId, trouble, mode, callback);
                                        PrefsManager prefsManager = new PrefsManager(activity);
                                        // commit writes synchronously, so the reset is on disk
                                        // before the constructor's callback chain continues.
                                        prefsManager.editor.putString("key_pre_troubleshoot", "0");
                                        prefsManager.editor.commit();
                                        return;
                                    }
                                }
                                // Only reached on an id mismatch; for example, trouble "x" with a
                                // different server deviceId sets forcefulUpdateRequested and
                                // reports userStatus.
                                if (trouble != null && !trouble.isEmpty()) {
                                    AppController.getInstance().forcefulUpdateRequested = true;
                                    callback.onFailure(userStatus);
                                }
                                break;
                            case 1:
                                if (storedDeviceId != null && storedDeviceId.equals(deviceId)) {
                                    if (storedAndroidId != null && storedAndroidId.equals(androidId)) {
                                        if (bannerMsg == null || bannerMsg.isEmpty()) {
                                            callback.onProgress(0);
                                            return;
                                        }
                                        new TroubleshootRequest(userStatus, userId, bannerMsg, mode, callback);
                                        PrefsManager prefsManager = new PrefsManager(activity);
                                        prefsManager.editor.putString("key_pre_troubleshoot", "0");
                                        prefsManager.editor.commit();
                                        return;
                                    }
                                }
                                if (bannerMsg != null && !bannerMsg.isEmpty()) {
                                    AppController.getInstance().bannerRequested = true;
                                    callback.onFailure(userStatus);
                                }
                                break;
                            case 2:
                                if (storedDeviceId != null && storedDeviceId.equals(deviceId)) {
                                    if (storedAndroidId != null && storedAndroidId.equals(androidId)) {
                                        // In mode 2, userStatus "4" or "5" stands where the other
                                        // modes test for a non-empty field; any other status
                                        // counts as clear.
                                        if (!userStatus.equals("4") && !userStatus.equals("5")) {
                                            callback.onProgress(0);
                                            return;
                                        }
                                        new TroubleshootRequest(userStatus, userId, bannerMsg, mode, callback);
                                        PrefsManager prefsManager = new PrefsManager(activity);
                                        prefsManager.editor.putString("key_pre_troubleshoot", "0");
                                        prefsManager.editor.commit();
                                        return;
                                    }
                                }
                                if (userStatus.equals("4") || userStatus.equals("5")) {
                                    AppController.getInstance().appKillRequested = true;
                                    callback.onFailure(userStatus);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int resultCode) {
                        // Code 0 also clears all three AppController flags that the success path
                        // may have set; codes 1 and 2 only forward the code; any other code is
                        // ignored.
                        switch (resultCode) {
                            case 0:
                                callback.onProgress(resultCode);
                                AppController.getInstance().bannerRequested = false;
                                AppController.getInstance().forcefulUpdateRequested = false;
                                AppController.getInstance().appKillRequested = false;
                                break;
                            case 1:
                                callback.onProgress(resultCode);
                                break;
                            case 2:
                                callback.onProgress(resultCode);
                                break;
                        }
                    }
                });
            } else {
                // Reached when no login row is stored; the fetcher is never started.
                callback.onFinish();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
