/*
 * Holds one shared instance, returned by both getInstance and getConfig, whose fields and getters
 * build request addresses from a single host constant. Some strings are full URLs, some are
 * templates for String.format, and some are paths a caller must join to a host, so each has to be
 * used the way its comment says. getMessage maps a request status code to a user-facing string
 * resource.
 */
package unnamed;

import android.content.Context;

import com.valteno.universalmarketingmockup.R;

/** The app's server endpoints, one instance for the whole app. */
public class AppConfig {
    /**
     * Created when the class loads, so every caller shares this one object.
     */
    private static final AppConfig instance = new AppConfig();

    public static final String HOST = "http://www.printvendor.example/";

    /** Deals of the day; the coupon flag goes in with String.format, the page offset after it. */
    public final String trendingProductUrl = HOST + "mockup/couponAPI/latestDealsAPI.php?coupon_flag=%s&limit=";

    /** Subcategories of the deals under a price; the price goes in with String.format. */
    public final String listCategokeepDealBest = HOST + "mockup/couponAPI/dealUnderSubcategoryAPI.php?price=%s";

    /** Subcategories of a category; category id and currency go in with String.format. */
    public final String subCategoryUrl = HOST + "mockup/couponAPI/subcategoryAPI.php?category=%s&currency=%s";

    /** A user's status record; posted with user_id. */
    public final String userStatusUrl = HOST + "mockup/couponAPI/userstatusAPI.php";

    /** Upload of an image a paid order's designs use; posted with order_id, txn_id and the image. */
    public final String usedImageUploadUrl = HOST + "mockup/couponAPI/uploadusedimagesAPI.php";

    /** Address, pincode and login services (their scripts are appended to this). */
    public String getBaseUrl() {
        return HOST + "mockup/couponAPI/";
    }

    /** Path after a host of a store's coupons; the store id follows it. */
    public String getStoreCouponsURL() {
        // Relative, unlike the URL fields, so the caller must put a host before it and the store
        // id after it.
        return "mockup/couponAPI/storeCouponAPI.php?store_id=";
    }

    /** Path after a host of the product images. */
    public String getBASE_URL_PRODUCTLIST_IMAGES() {
        return "symbiotic/images/products/";
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfig getConfig() {
        return instance;
    }

    /** The message for a failed request: 1 no connection, any other code a general failure. */
    public static String getMessage(int code, Context context) {
        // Any code other than 1, including 0 or a negative code, gets the general failure text.
        return context.getString(code == 1 ? R.string.no_internet_connection : R.string.something_is_wrong);
    }

    public static String getErrorMessage(int code, Context context) {
        // Gives the same result as getMessage, under a second name.
        return getMessage(code, context);
    }
}
