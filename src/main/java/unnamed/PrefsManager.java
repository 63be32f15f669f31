/*
 * Wraps one SharedPreferences file with typed getters and setters for settings, cart state and
 * user details. Each setter writes through the single shared editor and commits synchronously.
 * Several getters build a JSON default with Gson, such as an empty list, an empty map or a
 * serialized CartResponse, and return it when the key is missing. Those getters also overwrite the
 * shared gson and type fields. Category ids 227, 230, 231 and 238 route setting models to separate
 * keys.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PrefsManager {

    public static PrefsManager instance;
    public final SharedPreferences prefs;
    /**
     * One editor is reused by every setter, so each commit also writes any puts still pending from
     * other callers.
     */
    public final SharedPreferences.Editor editor;
    /**
     * Set up with complex map key serialization and pretty printing. Several getters replace it
     * with an identically configured instance.
     */
    public Gson gson;
    /**
     * A scratch field that several getters reassign before use.
     */
    public Type type;

        public PrefsManager(Context context) {
        prefs = context.getSharedPreferences("l4", Context.MODE_PRIVATE);

        editor = prefs.edit();
        GsonBuilder builder = new GsonBuilder();
        builder.enableComplexMapKeySerialization();
        builder.setPrettyPrinting();
        gson = builder.create();
        type = new TypeToken<CartResponse>() {
        }.getType();
    }

    public static PrefsManager getInstance(Context context) {
        // Only the first call's context opens the file; contexts passed later are ignored.
        if (instance == null) {
            instance = new PrefsManager(context);
        }

        return instance;
    }

    public String getCatBadge() {
        GsonBuilder builder = new GsonBuilder();
        builder.enableComplexMapKeySerialization();
        builder.setPrettyPrinting();
        gson = builder.create();
        type = new TypeToken<ArrayList<String>>() {
        }.getType();

        // An empty list serializes to "[]", which is returned when catbadge is unset.
        String settingModel = gson.toJson(new ArrayList<String>(), type);

        return prefs.getString("catbadge", settingModel);
    }

    public String getShowedInterestList() {
        GsonBuilder builder = new GsonBuilder();
        builder.enableComplexMapKeySerialization();
        builder.setPrettyPrinting();
        gson = builder.create();
        type = new TypeToken<ArrayList<String>>() {
        }.getType();

        String settingModel = gson.toJson(new ArrayList<String>(), type);

        // Returns the stored raw JSON string, not a parsed list.
        return prefs.getString("showedinterest_list", settingModel);
    }

    public List<String> getUnlockedIds() {
        // Stored by setUnlockedIds as one comma-joined string.
        String unlockedIdString = prefs.getString("unlocked_id", null);
        if (unlockedIdString != null) {
            // split the string by comma and convert it to a list of Strings
            List<String> unlockedIdList = (List<String>) Arrays.asList(unlockedIdString.split("\\s*,\\s*"));
            // Splitting "a, b,c" gives [a, b, c]. Copying into an ArrayList makes the result
            // resizable, since Arrays.asList is fixed-size. A stored empty string yields a
            // one-element list holding "".
            return new ArrayList<>(unlockedIdList);
        } else {
            // return an empty list if the key is not found
            return new ArrayList<>();
        }
    }

    public String getUpdateVersion() {
        return this.prefs.getString("updateversion", "0");
    }

    public void setCatWhisNotifOnOff(String w) {
        this.editor.putString("catwhisenotifonoff", w);
        this.editor.commit();
    }

    public void setChatUserEmail(String w) {
        this.editor.putString("chat_user_email", w);
        this.editor.commit();
    }

    public void setChatUserMobile(String w) {
        this.editor.putString("chat_user_mobile", w);
        this.editor.commit();
    }

    public void setChatUserName(String w) {
        this.editor.putString("chat_user_name", w);
        this.editor.commit();
    }

    public void setNotificationOnOff(Boolean w) {
        this.editor.putBoolean("notification_on_off", w);
        this.editor.commit();
    }

    public void setContactPostPre(Boolean w) {
        this.editor.putBoolean("contactpostpre", w);
        this.editor.commit();
    }

    public void setOrderFailed(OrderPayload payloadOrder) {
        // Serialized with the shared gson; getOrderFailed parses it back into an OrderPayload.
        String mSettingDetailGson = gson.toJson(payloadOrder);
        editor.putString("is_order_failed", mSettingDetailGson);
        editor.commit();
    }

    public void setFailedOrderPoster(String w) {

        this.editor.putString("failed_order_poster", w);
        this.editor.commit();
    }

    public void setGridModelList(ArrayList<GridModel> gridModelArrayList) {
        String mSettingDetailGson = gson.toJson(gridModelArrayList);
        editor.putString("grid_model_list", mSettingDetailGson);
        editor.commit();
    }

    public void setExitFromApp(boolean w) {
        this.editor.putBoolean("is_exit_from_app", w);
        this.editor.commit();
    }

    public void setIndia(boolean w) {
        this.editor.putBoolean("key_pref_isindia", w);
        this.editor.commit();
    }

    public void setFlag(String w, boolean f) {
        // Trimmed like isFlagDisabled, so " promo " and "promo" refer to the same flag.
        w = w.trim();
        this.editor.putBoolean(w, f);
        this.editor.commit();
    }

    public void setSavedColorDetails(String w) {
        String key = "saved_color_detials";
        this.editor.putString(key, w);
        this.editor.commit();
    }

    public void setSavedSizeDetails(String w) {
        String key = "saved_size_detials";
        this.editor.putString(key, w);
        this.editor.commit();
    }

    public void setLastNotificationDateTime(String value) {
        String key = "last_notification_date_time";
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public void setSearchRecentList(String w) {
        this.editor.putString("searchrecentlist", w);
        this.editor.commit();
    }

    /** Images of paid orders still to upload (OCUsedImgUploadWork), each "orderId###path". */
    public java.util.ArrayList<String> getPendingUploads() {
        // An unset key reads as "", which split turns into one empty entry that the loop then
        // drops.
        String stored = this.prefs.getString("pending_uploads", "");
        java.util.ArrayList<String> uploads = new java.util.ArrayList<>();
        for (String entry : stored.split("\n")) {
            // Skips the empty entries left by blank lines.
            if (!entry.isEmpty()) {
                uploads.add(entry);
            }
        }
        return uploads;
    }

    public void setPendingUploads(java.util.List<String> uploads) {
        // Newline is the separator, so an entry containing a newline would come back as two
        // entries.
        this.editor.putString("pending_uploads", String.join("\n", uploads));
        this.editor.commit();
    }

    public void setSearchRecentListCoupon(String w) {
        this.editor.putString("searchrecentlist_coupon", w);
        this.editor.commit();
    }

    public void setValue(String key, String value) {
        // getValue does not trim its key, so a padded key written here must be read back trimmed.
        key = key.trim();
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public void setSettingModel(String settingModel, int mCategory) {

        // Ids 227, 230 and 231 share the denim key, 238 uses the cap key, and any other id uses
        // settingmodel.
        switch (mCategory) {

            case 227:
            case 230:
            case 231:
                editor.putString("denim_settingmodel", settingModel);
                editor.commit();
                break;
            case 238:
                editor.putString("cap_settingmodel", settingModel);
                editor.commit();
                break;
            default:
                editor.putString("settingmodel", settingModel);
                editor.commit();
                break;
        }

    }

    /**
     * Shares the denim and cap keys with setSettingModel, so for those ids printing and normal
     * models overwrite each other. Only the default case writes its own key.
     */
    public void setSettingModelForPrinting(String settingModel, int mProductCategoryId) {
        switch (mProductCategoryId) {
            case 227:
            case 230:
            case 231:
                editor.putString("denim_settingmodel", settingModel);
                editor.commit();
                break;
            case 238:
                editor.putString("cap_settingmodel", settingModel);
                editor.commit();
                break;
            default:
                editor.putString("settingmodel_for_printing", settingModel);
                editor.commit();
                break;
        }

    }

    public void setUnlockedIds(List<String> unlockedIds) {
        // Joined with plain commas, so an id that contains a comma comes back split by
        // getUnlockedIds.
        String unlockedIdString = TextUtils.join(",", unlockedIds);
        editor.putString("unlocked_id", unlockedIdString);
        editor.commit();
    }

    public void setUpdateVersionValue(String w) {
        this.editor.putString("updateversion", w);
        this.editor.commit();
    }

    public boolean getCartStatus() {
        // An unset key counts as true.
        return this.prefs.getBoolean("cart_status", true);
    }

    public void setSavedSizeMap(String w) {
        String key = "saved_size_map";
        this.editor.putString(key, w);
        this.editor.commit();
    }

    public String getCatWhisNotifOnOff() {
        GsonBuilder builder = new GsonBuilder();
        builder.enableComplexMapKeySerialization();
        builder.setPrettyPrinting();
        gson = builder.create();
        type = new TypeToken<ArrayList<String>>() {
        }.getType();

        String settingModel = gson.toJson(new ArrayList<String>(), type);

        // Defaults to an empty JSON list, although setCatWhisNotifOnOff stores any string under
        // this key.
        return prefs.getString("catwhisenotifonoff", settingModel);
    }

    public String getChatUserEmail() {
        String value = "";
        value = this.prefs.getString("chat_user_email", value);
        return value;
    }

    public String getChatUserMobile() {
        String value = "";
        value = this.prefs.getString("chat_user_mobile", value);
        return value;
    }

    public String getChatUserName() {
        String value = "";
        value = this.prefs.getString("chat_user_name", value);
        return value;
    }

    public String getColorList() {
        GsonBuilder builder = new GsonBuilder();
        builder.enableComplexMapKeySerialization();
        builder.setPrettyPrinting();
        gson = builder.create();
        type = new TypeToken<ArrayList<String>>() {
        }.getType();

        String settingModel = gson.toJson(new ArrayList<String>(), type);

        return prefs.getString("color_list", settingModel);
    }

    public boolean getNotificationOnOff() {
        return this.prefs.getBoolean("notification_on_off", true);
    }

    public OrderPayload getOrderFailed() {
        String w = prefs.getString("is_order_failed", null);
        Type type = new TypeToken<OrderPayload>() {
        }.getType();
        // Gson returns null for a null string, so this yields null when no failed order is stored.
        return gson.fromJson(w, type);
    }

    public String getFailedOrderPoster() {
        type = new TypeToken<HashMap<String, HashMap<String, String>>>() {
        }.getType();

        // Defaults to an empty JSON object, serialized with whichever gson instance is current.
        String settingModel = gson.toJson(new HashMap<String, HashMap<String, String>>(), type);

        return prefs.getString("failed_order_poster", settingModel);
    }

    public ArrayList<GridModel> getGridModelList() {
        String w = prefs.getString("grid_model_list", null);
        Type type = new TypeToken<ArrayList<GridModel>>() {
        }.getType();
        // Null when nothing is stored, for the same reason as getOrderFailed.
        return gson.fromJson(w, type);
    }

    public String getCurrency() {
        return this.prefs.getString("key_pref_currency", "0");
    }

    public Boolean getIndia() {

        // The primitive is autoboxed; an unset key gives false.
        return this.prefs.getBoolean("key_pref_isindia", false);
    }

    public boolean isFlagDisabled(String f) {
        f = f.trim();
        // A flag counts as disabled only when it is explicitly stored as false; unset flags read
        // as enabled.
        return !this.prefs.getBoolean(f, true);
    }

    public String getTroubleshoot() {
        return this.prefs.getString("key_pre_troubleshoot", "0");
    }

    public String getSavedColorDetails() {
        String value = "";
        value = this.prefs.getString("saved_color_detials", value);
        return value;
    }

    public String getSavedSizeDetails() {
        String value = "";
        value = this.prefs.getString("saved_size_detials", value);
        return value;
    }

    public String getSavedSizeMap() {
        String value = "";
        value = this.prefs.getString("saved_size_map", value);
        return value;
    }

    public String getValue(String key) {
        String value = "";
        value = this.prefs.getString(key, value);
        return value;
    }

    public String getBadgeActive() {
        String status = "0";
        // "0" is returned when the key was never written.
        return this.prefs.getString("badge_isactive", status);
    }

    public boolean getOfferStatus() {
        return this.prefs.getBoolean("offer_status", true);
    }

    public String getPersonalizedModel() {
        String value = "";
        value = this.prefs.getString("personalized_model", value);
        return value;
    }

    public String getPersonalizedModelPrinting() {
        return prefs.getString("personalized_model_printing", "");
    }

    public String getSearchRecentList() {
        String value = "";
        value = this.prefs.getString("searchrecentlist", value);
        return value;
    }

    public String getSearchRecentListCoupon() {
        String value = "";
        value = this.prefs.getString("searchrecentlist_coupon", value);
        return value;
    }

    public String getSettingModel(int mProductId) {
        String value;
        type = new TypeToken<CartResponse>() {
        }.getType();

        // The default is a fresh CartResponse serialized to JSON, built even when the key exists.
        String settingModel = gson.toJson(new CartResponse(), type);

        // Uses the same category routing as setSettingModel, so a model saved for 230 is read back
        // for 227 or 231 too.
        switch (mProductId) {
            case 227:
            case 230:
            case 231:
                value = prefs.getString("denim_settingmodel", settingModel);
                break;
            case 238:
                value = prefs.getString("cap_settingmodel", settingModel);
                break;
            default:
                value = prefs.getString("settingmodel", settingModel);
                break;
        }

        return value;
    }

    /** The cart quantities as a JSON map of product serial to quantity; "" when none is stored. */
    public String getCartJson() {
        return prefs.getString("cart_json", "");
    }

    /** The cart's per-size quantities as a JSON map keyed by product serial; "" when none. */
    public String getCartOptionsJson() {
        return prefs.getString("cart_options", "");
    }

    public void setCartOptionsJson(String json) {
        editor.putString("cart_options", json);
        editor.commit();
    }

    /** The options picked per product serial, as a JSON map; "" when none. */
    public String getSelectedOptionsJson() {
        return prefs.getString("selected_options", "");
    }

    public void setSelectedOptionsJson(String json) {
        editor.putString("selected_options", json);
        editor.commit();
    }

    /** The extras picked per product serial, as a JSON map; "" when none. */
    public String getSelectedExtrasJson() {
        return prefs.getString("selected_extras", "");
    }

    public void setSelectedExtrasJson(String json) {
        editor.putString("selected_extras", json);
        editor.commit();
    }

    /** The redeemed coupons as a JSON map of product serial to coupon id; "" when none. */
    public String getRedeemedCouponsKey() {
        return prefs.getString("redeemed_coupons", "");
    }

    /** Ads are not part of this build: there is no ad to preload. */
    public void preloadAd() {
    }
}
