/*
 * onSuccess receives every field of the record as a separate string argument in a fixed order,
 * while onFailure receives only a numeric code.
 */
package unnamed;

/** Answer of a StatusFetcher: the user's status record, or a failure code. */
public interface ResultListener {

    void onSuccess(String userId, String name, String deviceId, String androidId, String userStatus,
                   String secondAdminMessage, String bannerMsg, String softUpdate, String adUnitId,
                   String userUnityId, String bannerImgUrl, String crossBannerImgUrl, String trouble);

    /** 0: the server holds no record, 1: no network, 2: the request or its reply failed. */
    void onFailure(int code);
}
