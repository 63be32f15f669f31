/*
 * Checks the server's purchase record against this device for the main screen. The fields hold the
 * ids read on the device. onSuccess compares them with the ids the server returned, then either
 * restores purchases or shows the troubleshoot dialog with the server's trouble text. onFailure
 * only hides the loading view.
 */
package unnamed;

import com.valteno.universalmarketingmockup.MainActivity;

/**
 * The main screen's "your purchase" check for a user with no stored purchase: when the server's
 * record belongs to this device the purchases are restored, otherwise the single-device dialog
 * is shown.
 */
public class PaymentStatusCallback implements ResultListener {
    public final MainActivity activity;
    public final String deviceId;
    public final String androidId;

    public PaymentStatusCallback(MainActivity activity, String deviceId, String androidId) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.androidId = androidId;
    }

    @Override
    public void onSuccess(String userId, String name, String deviceId, String androidId, String userStatus,
                          String secondAdminMessage, String bannerMsg, String softUpdate, String adUnitId,
                          String userUnityId, String bannerImgUrl, String crossBannerImgUrl, String trouble) {
        // The parameters shadow the fields, so "this." marks the device's own ids. Both must be
        // non-null and equal, and a null on either side counts as a mismatch.
        if (this.deviceId != null && this.deviceId.equals(deviceId) && this.androidId != null && this.androidId.equals(androidId)) {
            activity.restorePurchases();
        } else {
            MainActivity.showTroubleshootDialog(activity, trouble);
        }
    }

    @Override
    public void onFailure(int code) {
        activity.setLoadingVisible(false);
    }
}
