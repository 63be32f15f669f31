/*
 * Produces a map of personalized product models keyed by product id and reports it through
 * LoadCallback.onResult as (true, map) or (false, null). The constructor picks the source. It uses
 * cached JSON in PrefsManager or the bundled default asset when isLocal is set or the network is
 * down, and otherwise POSTs to one of two endpoints chosen by isPhoto. Server and asset JSON both
 * go through parseSlideshows, which groups models into four numbered buckets, stores them all as
 * JSON in preferences and hands back bucket 1. The shared gson and mapType let loadSlideshows read
 * back exactly what parseSlideshows wrote.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.content.Context;

import com.valteno.universalmarketingmockup.AppController;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesignLoader {
    public final String logTag = DesignLoader.class.getSimpleName();
    public final Context context;
    public final PrefsManager prefs;
    public final LoadCallback callback;
    /**
     * Configured with complex map key serialization and pretty printing; the same instance writes
     * and reads the cached model JSON.
     */
    public final Gson gson;
    public final Type mapType;

    public DesignLoader(final Context context, boolean isLocal, final boolean isPhoto, LoadCallback callback) {
        this.context = context;
        this.prefs = PrefsManager.getInstance(context);
        this.callback = callback;
        // Connectivity is sampled once, when the loader is built.
        boolean isConnected = NetworkUtils.isNetworkAvailable();
        GsonBuilder builder = new GsonBuilder();
        builder.enableComplexMapKeySerialization();
        builder.setPrettyPrinting();
        this.gson = builder.create();
        // The anonymous TypeToken subclass keeps the full generic type, which Gson needs to
        // rebuild the nested maps with PersonalizedButtonModel values.
        this.mapType = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
        }.getType();
        if (isLocal) {
            loadSlideshows(isPhoto);
        } else if (isConnected) {
            AsyncHttpClient client = AppController.createHttpClient();
            final String url = "http://www.api.example/couponAPI/artworknewAPI.php";
            String newUrl;
            // isPhoto chooses the endpoint; both branches require AppConfig.getConfig() to be
            // non-null.
            if (isPhoto) {
                Objects.requireNonNull(AppConfig.getConfig());
                newUrl = url;
            } else {
                Objects.requireNonNull(AppConfig.getConfig());
                newUrl = "http://www.api.example/mockup/couponAPI/artworknewAPI.php";
            }
            client.post(newUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bodyBytes, Throwable error) {
                    // A failed request logs the status, error and body, then reports failure.
                    ResponseLogger.log(bodyBytes, ErrorFormatter.format(" statusCode ", statusCode, " error ", error, " responseBody "), logTag);
                    callback.onResult(false, null);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bodyBytes) {
                    try {
                        // Parse errors report failure. A body without "slideshow_details" or
                        // "count" also reports failure.
                        parseSlideshows(new String(bodyBytes), isPhoto);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(false, null);
                    }
                }
            });
        } else {
            loadSlideshows(isPhoto);
        }
    }

    /**
     * Uses the cache for the chosen kind (the printing cache when isPhoto) if it is non-null and
     * non-empty and its bucket 1 has entries; the callback then gets bucket 1 directly, with no
     * parsing. An empty bucket 1, a null cache or an empty cache string all fall back to parsing
     * the bundled asset, which rewrites the cache.
     */
    public final void loadSlideshows(boolean isPhoto) {
        String personalizedModel;
        if (isPhoto) {
            personalizedModel = this.prefs.getPersonalizedModelPrinting();
        } else {
            personalizedModel = this.prefs.getPersonalizedModel();
        }
        if (personalizedModel != null) {
            if (!personalizedModel.equals("")) {
                HashMap<Integer, HashMap<String, PersonalizedButtonModel>> result =
                        (HashMap) this.gson.fromJson(personalizedModel, this.mapType);
                // Bucket 1 holds every model, so it alone answers the request.
                HashMap<String, PersonalizedButtonModel> data = (HashMap) result.get(Integer.valueOf(1));
                if (data.size() > 0) {
                    this.callback.onResult(true, result.get(Integer.valueOf(1)));
                    return;
                }
                try {
                    String jsonString = readDefaultAsset(isPhoto);
                    if (jsonString != null) {
                        parseSlideshows(jsonString, isPhoto);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    this.callback.onResult(false, null);
                    return;
                }
            }
        }
        try {
            String defaultJson = readDefaultAsset(isPhoto);
            if (defaultJson != null) {
                parseSlideshows(defaultJson, isPhoto);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; on
     * IOException it returns null and callers skip parsing.
     */
    public final String readDefaultAsset(boolean isPhoto) {
        try {
            InputStream is = this.context.getAssets().open("personalized_default_icon.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Requires both "slideshow_details" and a "count" above zero, otherwise reports failure; the
     * loop then walks the array's actual length, not count. Entries are skipped unless "slideshow"
     * is present and non-blank and "product_id" is non-empty. The other fields read with getString
     * or getInt must exist, or a JSONException ends the parse. Each kept entry is stored under its
     * product id with all whitespace removed, so a later entry with the same id replaces the
     * earlier one.
     */
    public final void parseSlideshows(String json, boolean isPhoto) throws JSONException {
        JSONObject response = new JSONObject(json);
        if (response.has("slideshow_details") && response.has("count")) {
            int count = response.getInt("count");
            if (count > 0) {
                JSONArray detailsArray = response.getJSONArray("slideshow_details");
                HashMap<String, PersonalizedButtonModel> slideshowMap = new HashMap();
                HashMap<String, PersonalizedButtonModel> slideshowMapPrinting = new HashMap();
                HashMap<String, PersonalizedButtonModel> slideshowMapEmbroidery = new HashMap();
                HashMap<String, PersonalizedButtonModel> searchMap = new HashMap();
                StringBuilder categoryIds = new StringBuilder();
                for (int i = 0; i < detailsArray.length(); i++) {
                    JSONObject detailObj = detailsArray.getJSONObject(i);
                    if (detailObj.has("slideshow")) {
                        if (!detailObj.getString("slideshow").trim().equals("")) {
                            if (!detailObj.getString("product_id").equals("")) {
                                String slideshow = detailObj.getString("slideshow").trim();
                                String description = detailObj.getString("description").trim();
                                String productId = detailObj.getString("product_id").replaceAll("\\s+", "");
                                String subcat = detailObj.getString("link").trim();
                                String tags = detailObj.getString("subcat").trim();
                                // Spaces in the two links become %20; other characters are left as
                                // they are.
                                String default_link2 = detailObj.getString("default_link1").trim().replace(" ", "%20");
                                String folder_name = detailObj.getString("folder_name").trim();
                                String icon_link = detailObj.getString("icon_link").trim().replace(" ", "%20");
                                String details1 = detailObj.getString("pointers").trim();
                                String detailEmbroidery = detailObj.getString("embroidery_view").trim();
                                String sub_title = detailObj.has("sub_title") ? detailObj.getString("sub_title").trim() : "";
                                int show_with_internet = detailObj.has("show_with_internet") ? detailObj.getInt("show_with_internet") : 0;
                                String search_tags = detailObj.has("search_tags") ? detailObj.getString("search_tags") : null;
                                int priority = detailObj.getInt("priority");
                                // Splitting "subcat" on hyphens leaves the leading category id as
                                // the first piece: "12 - Shirts, 34 - Caps" gives "12", "Shirts,
                                // 34" and "Caps". So "12," is appended to categoryIds, and 12 is
                                // later parsed into subCatId, which therefore must be an integer.
                                List<String> subCatId = Arrays.asList(tags.split("\\s*-\\s*"));
                                categoryIds.append(subCatId.get(0));
                                categoryIds.append(",");
                                String user_generated_poster = detailObj.has("user_generated_poster") ? detailObj.getString("user_generated_poster") : "";
                                int sublimation_check = detailObj.has("sublimation_check") ? detailObj.getInt("sublimation_check") : 0;
                                PersonalizedButtonModel personalizedObj = new PersonalizedButtonModel(productId, subcat, tags, slideshow, description);
                                description.replaceAll(" ", "_");
                                // Build personalized model object
                                HashMap<Integer, Integer> addOns;
                                personalizedObj.subTitle = sub_title;
                                // Poster and preview names derive from the product id; for
                                // example, id A1 gives A1_Posters, A1_Preview, A1_front_poster and
                                // so on.
                                personalizedObj.postersName = TextUtil.concat(productId, "_Posters");
                                personalizedObj.previewName = TextUtil.concat(productId, "_Preview");
                                personalizedObj.frontPosterName = TextUtil.concat(productId, "_front_poster");
                                personalizedObj.backPosterName = TextUtil.concat(productId, "_back_poster");
                                personalizedObj.leftPosterName = TextUtil.concat(productId, "_left_poster");
                                personalizedObj.rightPosterName = TextUtil.concat(productId, "_right_poster");
                                personalizedObj.leftLogoPosterName = TextUtil.concat(productId, "_left_logo_poster");
                                personalizedObj.rightLogoPosterName = TextUtil.concat(productId, "_right_logo_poster");
                                personalizedObj.userGeneratedPoster = user_generated_poster;
                                personalizedObj.searchTags = search_tags;
                                personalizedObj.showWithInternet = show_with_internet;
                                personalizedObj.priority = priority;
                                personalizedObj.sublimationCheck = sublimation_check;
                                addOns = new HashMap<>();
                                // "pointers" holds groups separated by '#', each written as
                                // "value=sides" with comma-separated sides, and becomes a
                                // side-to-value map: "1=2,3#4=5" yields {2=1, 3=1, 5=4}. Every
                                // group needs an '=' and integer parts, or the split or parseInt
                                // throws and the parse fails. When the field is empty, pointers is
                                // not assigned here.
                                if (details1 != null && !details1.equals("")) {
                                    String[] set = details1.split("\\s*#\\s*");
                                    for (String s : set) {
                                        List<String> coords = Arrays.asList(s.split("\\s*=\\s*"));
                                        String[] sides = coords.get(1).split("\\s*,\\s*");
                                        for (int j = 0; j < sides.length; j++) {
                                            addOns.put(Integer.parseInt(sides[j]), Integer.parseInt(coords.get(0)));
                                        }
                                        personalizedObj.pointers = addOns;
                                    }
                                }
                                personalizedObj.embroideryView = detailEmbroidery;
                                personalizedObj.defaultLink = default_link2;
                                personalizedObj.folderName = folder_name;
                                personalizedObj.iconLink = icon_link;
                                personalizedObj.subCatId = Integer.parseInt(subCatId.get(0));
                                slideshowMap.put(productId, personalizedObj);
                                // Each comma-separated sub-category adds the id before its first
                                // hyphen as a searchMap key, so "12 - Shirts, 34 - Caps" maps both
                                // "12" and "34" to this model. A piece without a hyphen makes
                                // substring throw, and a key shared with an earlier entry is
                                // overwritten.
                                String[] subCategories = tags.split("\\s*,\\s*");
                                for (int s = 0; s < subCategories.length; s++) {
                                    String subCatIdTemp = subCategories[s].substring(0, subCategories[s].indexOf("-"));
                                    subCatIdTemp.trim();
                                    searchMap.put(subCatIdTemp.trim(), personalizedObj);
                                }
                                // Embroidery is checked first, so an embroidery item with
                                // sub-category 267 lands only in bucket 3; items that are neither
                                // stay only in buckets 1 and 4.
                                if (detailEmbroidery.equals("1")) {
                                    slideshowMapEmbroidery.put(productId, personalizedObj);
                                } else if (personalizedObj.subCatId == 267) {
                                    slideshowMapPrinting.put(productId, personalizedObj);
                                }
                            }
                        }
                    }
                }
                // Bucket keys: 1 holds all models, 2 those with sub-category 267, 3 those with
                // embroidery_view "1", and 4 models by sub-category id from the search split.
                final HashMap<Integer, HashMap<String, PersonalizedButtonModel>> result = new HashMap();
                result.put(Integer.valueOf(1), slideshowMap);
                result.put(Integer.valueOf(2), slideshowMapPrinting);
                result.put(Integer.valueOf(3), slideshowMapEmbroidery);
                result.put(Integer.valueOf(4), searchMap);
                String resultSlideshow = this.gson.toJson(result, this.mapType);
                // The whole result is cached under the key for this kind, which loadSlideshows
                // reads back.
                if (isPhoto) {
                    PrefsManager prefsManager = this.prefs;
                    prefsManager.editor.putString("personalized_model_printing", resultSlideshow);
                    prefsManager.editor.commit();
                } else {
                    PrefsManager prefsManager2 = this.prefs;
                    prefsManager2.editor.putString("personalized_model", resultSlideshow);
                    prefsManager2.editor.commit();
                }
                PrefsManager prefsManager3 = this.prefs;
                String categoryIdsStr = categoryIds.toString();
                // A comma-terminated list of first sub-category ids, one per kept entry in array
                // order, for example "12,34,"; it is stored under the same key whichever kind was
                // parsed.
                prefsManager3.editor.putString("expected_id_string", categoryIdsStr);
                prefsManager3.editor.commit();
                this.prefs.getPersonalizedModel();
                // Only bucket 1 goes to the callback; here the other buckets are only written to
                // the cache.
                this.callback.onResult(true, slideshowMap);
            } else {
                this.callback.onResult(false, null);
            }
        } else {
            this.callback.onResult(false, null);
        }
    }
}
