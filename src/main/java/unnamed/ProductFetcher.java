/*
 * Starts a product request as soon as it is constructed and holds the state that
 * ProductResponseHandler reads and fills through the static accessors. When connected, it parses
 * the stored personalized model from preferences and keeps group 4 as cachedItems. It then creates
 * an empty product list and posts to the given url with a handler that receives this fetcher,
 * prefs, the flag and the listener. When offline, it only calls listener.onIndexChanged(1).
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import android.app.Activity;

import com.valteno.universalmarketingmockup.AppController;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class ProductFetcher {
    /**
     * Filled only through setTotalCount by the response handler.
     */
    public int totalCount;
    public LinkedHashMap<Integer, CartQuantity> sizes;


    public AsyncHttpClient httpClient = null;
    /**
     * Group 4 of the stored personalized model; it stays null when nothing is stored or that group
     * is missing.
     */
    public HashMap<String, PersonalizedButtonModel> cachedItems;


    /**
     * Created only on the connected path, so it stays null after an offline construction.
     */
    public ArrayList<Product> products;

    public ArrayList<ProductOption> options;

    public ArrayList<ProductOption> bulkOptions;

    /**
     * Final and exposed only through getAllTags, so its contents can change but the list itself
     * cannot be replaced.
     */
    public final ArrayList<String> allTags = new ArrayList<>();

    public ArrayList<String> tags = new ArrayList<>();

    public ArrayList<String> rawTags = new ArrayList<>();

    /**
     * Response array stored by the handler through setDetails.
     */
    public JSONArray jsonResults = null;

    public LinkedHashMap<String, Attribute> sideImages;


    public LinkedHashMap<String, ButtonOption> materialButtons;
    public ArrayList<ButtonOption> buttons = new ArrayList();
    public ArrayList<ButtonOption> colourButtons = new ArrayList();
    public ArrayList<ButtonOption> posterButtons = new ArrayList();


    public ArrayList<String> images = new ArrayList();


    /**
     * All work happens in the constructor: the request starts here and results reach the fields
     * asynchronously through the handler.
     */
    public ProductFetcher (boolean showRTLDirection, String url, Activity actvt, ItemSelectionListener listener){
        PrefsManager prefs= PrefsManager.getInstance(actvt);
        if ((NetworkUtils.isConnected())) {
            prefs.getPersonalizedModel();
            String val;
            // showRTLDirection selects the stored model to read: the printing model when true, the
            // plain model otherwise.
            if (showRTLDirection) {
                val = prefs.getPersonalizedModelPrinting();
            } else {
                val = prefs.getPersonalizedModel();
            }
            // Null or empty stored text skips parsing, which leaves cachedItems null.
            if (val != null&&!val.equals("")) {
                Type mapType_ = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
                }.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                gsonBuilder.enableComplexMapKeySerialization();
                Gson gson = gsonBuilder.create();
                HashMap<Integer, HashMap<String, PersonalizedButtonModel>> hashmapOffers1 =
                        (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) gson.fromJson(val, mapType_);
                // Only group 4 of the parsed map is kept.
                cachedItems=hashmapOffers1.get(4);
            }
            products = new ArrayList<Product>();
            // The field is still null in the constructor, so each fetcher creates its own client.
            if(httpClient==null){
                httpClient = AppController.createHttpClient();
            }
            // AsyncHttpClient returns immediately, and the handler fills this fetcher's fields
            // once the response arrives.
            httpClient.post(url, new ProductResponseHandler(this, prefs, showRTLDirection, listener));
        } else {
            // Offline, no request is made, and products and cachedItems remain null.
            listener.onIndexChanged(1);
        }
    }

    // Accessors through which ProductResponseHandler reads and fills this fetcher's state.
    static JSONArray getDetails(ProductFetcher f) { return f.jsonResults; }
    static void setDetails(ProductFetcher f, JSONArray v) { f.jsonResults = v; }
    static int getTotalCount(ProductFetcher f) { return f.totalCount; }
    static void setTotalCount(ProductFetcher f, int v) { f.totalCount = v; }
    /**
     * Returns cachedItems, which may be null as set out in the constructor.
     */
    static HashMap<String, PersonalizedButtonModel> getButtonsByCode(ProductFetcher f) { return f.cachedItems; }
    static ArrayList<Product> getProducts(ProductFetcher f) { return f.products; }
    static ArrayList<ProductOption> getOptions(ProductFetcher f) { return f.options; }
    static void setOptions(ProductFetcher f, ArrayList<ProductOption> v) { f.options = v; }
    static ArrayList<ProductOption> getBulkOptions(ProductFetcher f) { return f.bulkOptions; }
    static void setBulkOptions(ProductFetcher f, ArrayList<ProductOption> v) { f.bulkOptions = v; }
    static LinkedHashMap<Integer, CartQuantity> getSizes(ProductFetcher f) { return f.sizes; }
    static void setSizes(ProductFetcher f, LinkedHashMap<Integer, CartQuantity> v) { f.sizes = v; }
    static LinkedHashMap<String, Attribute> getSideImages(ProductFetcher f) { return f.sideImages; }
    static void setSideImages(ProductFetcher f, LinkedHashMap<String, Attribute> v) { f.sideImages = v; }
    static ArrayList<String> getImages(ProductFetcher f) { return f.images; }
    static void setImages(ProductFetcher f, ArrayList<String> v) { f.images = v; }
    static LinkedHashMap<String, ButtonOption> getMaterialButtons(ProductFetcher f) { return f.materialButtons; }
    static void setMaterialButtons(ProductFetcher f, LinkedHashMap<String, ButtonOption> v) { f.materialButtons = v; }
    static ArrayList<ButtonOption> getButtons(ProductFetcher f) { return f.buttons; }
    static void setButtons(ProductFetcher f, ArrayList<ButtonOption> v) { f.buttons = v; }
    static ArrayList<ButtonOption> getColourButtons(ProductFetcher f) { return f.colourButtons; }
    static void setColourButtons(ProductFetcher f, ArrayList<ButtonOption> v) { f.colourButtons = v; }
    static ArrayList<ButtonOption> getPosterButtons(ProductFetcher f) { return f.posterButtons; }
    static void setPosterButtons(ProductFetcher f, ArrayList<ButtonOption> v) { f.posterButtons = v; }
    static ArrayList<String> getRawTags(ProductFetcher f) { return f.rawTags; }
    static void setRawTags(ProductFetcher f, ArrayList<String> v) { f.rawTags = v; }
    static ArrayList<String> getTags(ProductFetcher f) { return f.tags; }
    static void setTags(ProductFetcher f, ArrayList<String> v) { f.tags = v; }
    /**
     * There is no setter because allTags is final; callers change its contents in place.
     */
    static ArrayList<String> getAllTags(ProductFetcher f) { return f.allTags; }
}
