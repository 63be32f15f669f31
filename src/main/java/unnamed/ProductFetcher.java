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

/**
 * On creation, loads the cached key-4 items, then posts to the URL. All results arrive through
 * ProductResponseHandler.
 */
public class ProductFetcher {
    public int pageIndex;
    public LinkedHashMap<Integer, CartQuantity> resultsByPage;


    public AsyncHttpClient httpClient = null;
    public HashMap<String, PersonalizedButtonModel> cachedItems;


    public ArrayList<Product> cartItems;

    public ArrayList<ProductOption> categories;

    public ArrayList<ProductOption> subCategories;

    public final ArrayList<String> allIds = new ArrayList<>();

    public ArrayList<String> selectedIds = new ArrayList<>();

    public ArrayList<String> removedIds = new ArrayList<>();

    public JSONArray jsonResults = null;

    public LinkedHashMap<String, Attribute> sectionsByKey;


    public LinkedHashMap<String, ButtonOption> productsByKey;
    public ArrayList<ButtonOption> products = new ArrayList();
    public ArrayList<ButtonOption> featuredProducts = new ArrayList();
    public ArrayList<ButtonOption> discountedProducts = new ArrayList();


    public ArrayList<String> keys = new ArrayList();


    /**
     * showRTLDirection picks the personalized JSON when true and the default JSON otherwise. When
     * offline, no request is made and the listener gets index 1 at once.
     */
    public ProductFetcher (boolean showRTLDirection, String url, Activity actvt, ItemSelectionListener i){
        PrefsManager prefs= PrefsManager.getInstance(actvt);
        if ((NetworkUtils.isConnected())) {
            // The return value is ignored, so this call has no effect here.
            prefs.getPersonalizedModel();
            String val;
            if (showRTLDirection) {
                val = prefs.getPersonalizedModelPrinting();
            } else {
                val = prefs.getPersonalizedModel();
            }
            if (val != null&&!val.equals("")) {
                Type mapType_ = new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {
                }.getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                gsonBuilder.enableComplexMapKeySerialization();
                Gson gson = gsonBuilder.create();
                HashMap<Integer, HashMap<String, PersonalizedButtonModel>> hashmapOffers1 =
                        (HashMap<Integer, HashMap<String, PersonalizedButtonModel>>) gson.fromJson(val, mapType_);
                // Stays null when there is no cached JSON or key 4 is absent.
                cachedItems=hashmapOffers1.get(4);
            }
            cartItems = new ArrayList<Product>();
            // This is always null in a new instance, so every fetcher creates its own client.
            if(httpClient==null){
                httpClient = AppController.createHttpClient();
            }
            httpClient.post(url, new ProductResponseHandler(this, prefs, showRTLDirection, i));
        } else {
            i.onIndexChanged(1);
        }
    }
}
