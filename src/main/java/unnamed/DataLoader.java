/*
 * Sends a POST request for app settings when the network is connected. The endpoint is chosen from
 * isLangId and the fileName code, and the response goes to a ProductSettingsHandler built from
 * this loader, the code and the listener. When offline, it reports straight to the listener
 * instead. ApiSetting and ApiRequestInfo are small value holders.
 */
package unnamed;

import com.valteno.universalmarketingmockup.AppController;
import com.loopj.android.http.AsyncHttpClient;

public class DataLoader {
    public final String tag = DataLoader.class.getSimpleName();

    public DataLoader(final boolean isLangId, final int fileName, final DataLoadListener dataLoadListener) {

         /* Execute Post method */
        if (NetworkUtils.isConnected()) {
            final AsyncHttpClient client = AppController.createHttpClient();

            // isLangId only picks the fallback URL, which is used for any fileName not listed in
            // the switch below.
            String appUrl;
            if (isLangId) {
                appUrl = "http://www.api.example/couponAPI/appsettingsAPInew.php";
            } else {
                appUrl = "http://www.api.example/mockup/couponAPI/appsettingsAPInew.php";
            }
            String apiName;
            // Codes 227, 230 and 231 share one endpoint. Code 220 maps to the same endpoint as the
            // isLangId true branch, so for 220 isLangId makes no difference.
            switch (fileName) {
                case 220:
                    apiName = "http://www.api.example/couponAPI/appsettingsAPInew.php";
                    break;
                case 227:
                    apiName = "http://www.api.example/couponAPI/denimappsettingsAPI.php";
                    break;
                case 238:
                    apiName = "http://www.api.example/couponAPI/capsappsettingsAPI.php";
                    break;
                case 230:
                    apiName = "http://www.api.example/couponAPI/denimappsettingsAPI.php";
                    break;
                case 231:
                    apiName = "http://www.api.example/couponAPI/denimappsettingsAPI.php";
                    break;
                default:
                    apiName = appUrl;
            }

            client.post(apiName, new ProductSettingsHandler(this, fileName, dataLoadListener));
        } else {
            // Offline, no request is made. The listener is called synchronously, from inside the
            // constructor, with 1 and the code, before the caller holds the new instance.
            dataLoadListener.onOffsetChanged(1, fileName);
        }
    }

    public static class ApiSetting {

        public final String url;

        public final String name;

        /**
         * Starts false, and nothing in this class changes it.
         */
        public boolean enabled = false;

        public ApiSetting(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

    public static class ApiRequestInfo {
        public final String name;

        public final String value;

        public ApiRequestInfo(String key, String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

}
