/*
 * Builds and submits an order for one product id, all from the constructor. It fetches that
 * product's item list from a remote endpoint. For each returned item it builds three things: a
 * JSON cart entry, an HTML email table row, and a per-store group of rows with a running total. It
 * reads the logged-in user's details from the local database and posts a flat form map to one of
 * two order endpoints, chosen by the currency flag. Everything after the fetch runs inside the
 * fetcher callback, so the constructor returns before the order is sent.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutOrder
{
    public Activity activity;
    public String productId;

    /**
     * Used as the log tag for the item and totals dumps below.
     */
    public String tag = CheckoutOrder.class.getSimpleName();
    public String couponCode = "";
    public String giftedTo = "";
    public boolean sandbox = false;
    /**
     * Called only from onIndexChanged in the code shown, with a false result and an empty message.
     */
    public FillParams listener = null;

    /**
     * Built from the activity in the constructor; its getIndia flag picks both the currency flag
     * and the gateway branch.
     */
    public PrefsManager network;
    /**
     * Either "0" or "1". It sets the currency query parameter and picks the order endpoint. It
     * stays "0" when productId is null or empty.
     */
    public String currency="0";

    public CheckoutOrder(Activity activity, boolean sandbox, String productId, FillParams listener)
    {
        PurchaseState state = PurchaseState.DEFAULT;
        new HashMap<>();
        new ArrayList<>();
        new ArrayList<>();
        new TypeToken<HashMap<Integer, HashMap<String, PersonalizedButtonModel>>>() {};
        this.listener = listener;
        this.activity = activity;
        this.sandbox = sandbox;
        this.productId = productId;
        network = new PrefsManager(activity);
        // With a null or empty productId nothing is fetched, nothing is posted and the listener is
        // never called.
        if(productId != null && !productId.isEmpty()) {
            // the currency flag follows the payment gateway: PayU uses "0", PayPal "1"
            if(network.getIndia()){
                currency="0";
            }
            else
            {
                currency="1";
            }
            AppConfig.getInstance();
            // The product id is appended without URL encoding, so currency "1" and id "42" give a
            // query ending in currency=1&product_id=42.
            String Url = String.format("http://api.example/mockup/couponAPI/multiDetailsAPI.php?currency=%s&product_id=",currency) + productId;
            new ProductFetcher(false, Url, activity, new ItemSelectionListener() {

                @Override
                public void onSelect(Product items) {
                }

                @Override
                public void onIndexChanged(int index) {
                    listener.onResult(false, "");
                }

                @Override
                public void onItemsLoaded(ArrayList<Product> loadedItems, int index, List<String> selectedItems) {
                    Product firstItem = loadedItems.get(0);
                    // Reads getIndia again rather than reusing currency; while the preference is
                    // unchanged, true here pairs with currency "0".
                    boolean isPayU = network.getIndia();
                    // Collects every item's slug followed by a comma, with duplicates kept, such
                    // as "s1,s1,s2,".
                    StringBuilder store_id = new StringBuilder();
                    StringBuilder OnMailString = new StringBuilder();
                    // Keyed by slug: rows holds a separate HTML table per store, and totals holds
                    // the summed line totals for that store.
                    HashMap<String, StringBuilder> rows = new HashMap<>();
                    HashMap<String, Double> totals = new HashMap<>();

                    // When offline nothing is built or posted, and the listener is not told.
                    if(NetworkUtils.isConnected()){

                        Cursor cursor = LocalDatabase.getInstance().queryLoginInfo();
                        String user_id = null, user_emailid = null, user_name = null, mobile_number = "";
                        // User fields are filled only when exactly one login row exists; otherwise
                        // id, email and name stay null and mobile stays "".
                        if (cursor.getCount() == 1) {
                            cursor.moveToLast();
                            user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                            user_emailid = cursor.getString(cursor.getColumnIndex("user_emailid"));
                            user_name = cursor.getString(cursor.getColumnIndex("user_name"));
                            mobile_number = cursor.getString(cursor.getColumnIndex("mobile_number"));
                        }
                        cursor.close();
                        JSONObject cartDetails = new JSONObject();
                        String net = null;
                        String total = null;
                        String method = null;
                        int totalQuantity = 0;
                        try {

                            // Net and total are the first item's code, not a sum over items. Items
                            // priced "100" and "50" send net "100".
                            net = firstItem.getCode();
                            total = firstItem.getCode();

                            if (isPayU) {

                                // Gateway label taken from a string resource and formatted with
                                // the current currency symbol; it is sent as the gateway field.
                                method = String.format(activity.getString(R.string.payumoney), CurrencyFormatter.getCurrency(activity)); // multi-currency

                            } else {
                                method = String.format(activity.getString(R.string.paypal), CurrencyFormatter.getCurrency(activity)); // multi-currency
                            }
                            // Opens the combined email table; it is closed after the loop.
                            OnMailString.append("<table align='center' cellspacing='0' cellpadding='3' border='1'  style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'><thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Name</th><th>Price</th><th>Shipping</th><th>Quantity</th><th>Total Price</th></tr></thead>");

                            Log.e(tag, "items " + loadedItems);
                            for (Product item : loadedItems) {
                                JSONObject details = new JSONObject();
                                details.put("id", item.getSerial());
                                details.put("store", item.getSlug());
                                // The count sent per entry is always "1", while the item's real
                                // count goes only to the quantity total and the HTML.
                                details.put("count", "1");
                                try {
                                    // The name and option name are URL-encoded as UTF-8; if
                                    // encoding fails, both keys are left out of this entry.
                                    details.put("name", URLEncoder.encode(item.getKey(), "UTF-8"));
                                    details.put("opt_name", URLEncoder.encode(item.getShortDescription(), "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                details.put("price", item.getCode());
                                details.put("stock", item.getTitle());
                                // Keeps the text after the last '-' of the name, so
                                // "shirt-abc.jpg" gives "abc.jpg"; with no '-' the whole name is
                                // kept.
                                details.put("img", item.getName().substring(item.getName().lastIndexOf('-') + 1));
                                details.put("opt_id", item.getLongDescription());

                                details.put("shipping", item.getSubtype());
                                details.put("region", "0");
                                details.put("type", "product");

                                details.put("coupon_flag", item.couponFlag);
                                details.put("digital_download_flag", item.weightGrams);
                                // Any non-empty material also stores the discount under the
                                // material string itself. For example, "courier_shipping" with
                                // discount 20.0 adds courier_shipping_flag "1" and
                                // courier_shipping "20.0".
                                if (item.material != null && !item.material.equals("")) {
                                    if (item.material.equals("transport_shipping")) {
                                        details.put("transport_shipping_flag", "1");
                                    } else if (item.material.equals("courier_shipping")) {
                                        details.put("courier_shipping_flag", "1");
                                    } else if (item.material.equals("postal_shipping")) {
                                        details.put("postal_shipping_flag", "1");
                                    }
                                    details.put(item.material, String.valueOf(item.discount));
                                }
                                // Featured items are tagged as bulk orders, and their shipping
                                // cell shows the discount instead of the subtype.
                                if (item.featured) {
                                    details.put("bulk_order_tag", "1");
                                }

                                // Collects "key : value , " text from the variants, properties and
                                // extras; this is shown, escaped, in the item's HTML cell.
                                StringBuilder size = new StringBuilder();
                                if (item.colorVariants != null && item.colorVariants.size() > 0) {
                                    JSONArray attribute_array = new JSONArray();
                                    // Each color variant becomes one object in new_size_array,
                                    // carrying its id, product id, name, quantity and stock.
                                    for (Map.Entry<Integer, CartQuantity> maps : item.colorVariants.entrySet()) {
                                        CartQuantity at = maps.getValue();
                                        JSONObject js = new JSONObject();
                                        js.put("id", at.id);
                                        js.put("product_id", at.productId);
                                        js.put("name", at.name);
                                        js.put("quantity", at.quantity);
                                        js.put("stock", at.stock);
                                        attribute_array.put(js);
                                        size.append(at.name).append(" : ").append(at.quantity).append(" , ");
                                    }
                                    details.put("new_size_array", attribute_array);
                                }
                                // Properties are nested under size_details, while the extras below
                                // go straight into the top level. That lets an extra overwrite a
                                // key set above.
                                if (item.properties != null && item.properties.size() > 0) {
                                    JSONObject jataks = new JSONObject();

                                    for (Map.Entry<String, String> e : item.properties.entrySet()) {
                                        jataks.put(e.getKey(), String.valueOf(e.getValue()));
                                        size.append(e.getKey()).append(" : ").append(e.getValue()).append(" , ");
                                    }
                                    details.put("size_details", jataks);
                                }
                                if (item.extras != null && item.extras.size() > 0) {
                                    for (Map.Entry<String, String> e : item.extras.entrySet()) {
                                        details.put(e.getKey(), String.valueOf(e.getValue()));
                                        size.append(e.getKey()).append(" : ").append(e.getValue()).append(" , ");
                                    }
                                }
                                details.put("prebooking", item.getSize());
                                // Sums the real item counts; this total goes to the response
                                // handler, not into the request.
                                totalQuantity += item.getCount();
                                store_id.append(item.getSlug()).append(",");

                                // Entries are keyed by serial, so a later item with the same
                                // serial replaces an earlier one in the cart JSON.
                                cartDetails.put(item.getSerial(), details);
                                // A non-numeric code throws NumberFormatException here, which the
                                // JSONException catch below does not handle.
                                double price = Double.parseDouble(item.getCode());
                                double quantity = item.getCount();
                                // The line total is whatever PriceCalculator returns with quantity
                                // passed in three positions. It fills the last HTML cell and adds
                                // to the store's total.
                                double Total = PriceCalculator.calculate(quantity, quantity, price, quantity);
                                String product_titles = null;
                                // The literal text "null" is treated like a missing short
                                // description, so the title is just the key.
                                if (item.getShortDescription() != null && !item.getShortDescription().equals("null")) {
                                    product_titles = item.getKey() + "(" + item.getShortDescription() + ")";
                                } else {
                                    product_titles = item.getKey();
                                }
                                String optionsClient;
                                // The image, title and size text are HTML-escaped before going
                                // into the markup; prices and counts are inserted as formatted.
                                String imageHtml = TextUtils.htmlEncode(String.valueOf(item.getName()));
                                String titleHtml = TextUtils.htmlEncode(String.valueOf(product_titles));
                                String sizeHtml = TextUtils.htmlEncode(size.toString());
                                if(!item.featured) {
                                    optionsClient=
                                            "<tr>" +
                                            "<td>&nbsp;<img src='" + imageHtml + "' style=height:150px;>" +
                                                    "<br/> " + titleHtml + "<br/><br/>" +
                                                    sizeHtml + "</td>" +
                                            "<td>&nbsp;" + AppUtils.formatCurrency(item.getCode(), false, activity) + "</td>" +
                                            "<td>&nbsp;" + AppUtils.formatCurrency(item.getSubtype(), false, activity) + "</td>" +
                                            "<td>&nbsp;" + item.getCount() + "</td>" +
                                            "<td>&nbsp;" + AppUtils.formatCurrency(String.valueOf(Total), false, activity) + "</td>" +
                                            "</tr>";
                                } else {
                                    optionsClient=
                                            "<tr>" +
                                            "<td>&nbsp;<img src='" + imageHtml + "' style=height:150px;>" +
                                                    "<br/> " + titleHtml + "<br/><br/>" +
                                                    sizeHtml + "</td>" +
                                            "<td>&nbsp;" + AppUtils.formatCurrency(item.getCode(), false, activity) + "</td>" +
                                            "<td>&nbsp;" + AppUtils.formatCurrency(String.valueOf(item.discount), false, activity) + "</td>" +
                                            "<td>&nbsp;" + item.getCount() + "</td>" +
                                            "<td>&nbsp;" + AppUtils.formatCurrency(String.valueOf(Total), false, activity) + "</td>" +
                                            "</tr>";
                                }
                                OnMailString.append(optionsClient);
                                // The first item seen for a slug starts a new store table holding
                                // the header and this row, and sets the store total. Later items
                                // append their row and add to the total, so line totals of 10 and
                                // 15 for "s1" give 25.0.
                                if(rows.get(item.getSlug())==null){
                                    StringBuilder newRow = new StringBuilder().append("<table align='center' cellspacing='0' cellpadding='3' border='1'  style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'><thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Name</th><th>Price</th><th>Shipping</th><th>Quantity</th><th>Total Price</th></tr></thead>").append(optionsClient);
                                    totals.put(item.getSlug(),Total);
                                    rows.put(item.getSlug(),newRow);
                                } else if(rows.get(item.getSlug()).length()==0||rows.get(item.getSlug())==null){
                                    StringBuilder newRow = new StringBuilder().append("<table align='center' cellspacing='0' cellpadding='3' border='1'  style='text-align:center;border: 1px solid #000000;width: 100%;margin-bottom: 20px;margin-top: 20px;border-radius: 2px;'><thead><tr style='background-color:#0288D1;color:#fff;font-weight:bold;'><th>Name</th><th>Price</th><th>Shipping</th><th>Quantity</th><th>Total Price</th></tr></thead>").append(optionsClient);
                                    totals.put(item.getSlug(),Total);
                                    rows.put(item.getSlug(),newRow);
                                } else{
                                    rows.get(item.getSlug()).append(optionsClient);
                                    double altTotal = totals.get(item.getSlug()) + Total;
                                    totals.put(item.getSlug(),altTotal);
                                }

                            }
                            OnMailString.append("</table>");
                            cartDetails.toString();
                            Log.e(tag,"......hashmap....."+totals);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Objects.toString(loadedItems);
                        AsyncHttpClient client = AppController.createHttpClient();

                        HashMap<String, String> requestMap = new HashMap<>();
                        // The whole cart goes as one JSON string. Count, tax, discount, shipping
                        // and coupon are fixed values, not derived from the items.
                        requestMap.put("items",cartDetails.toString());
                        requestMap.put("count",String.valueOf(1));
                        requestMap.put("net",net);
                        requestMap.put("total",total);
                        requestMap.put("tax",String.valueOf(0));
                        requestMap.put("discount",String.valueOf(0));
                        requestMap.put("shipping",String.valueOf(0));
                        requestMap.put("couponused","None");
                        // The email field carries user_id, which is null when there was not
                        // exactly one login row.
                        requestMap.put("email",user_id);
                        requestMap.put("address","");
                        requestMap.put("showed_interest_address","");
                        requestMap.put("showed_interest_name","");
                        requestMap.put("showed_interest_phn","");
                        requestMap.put("gifted_to","");
                        requestMap.put("gateway",method);
                        AppUtils.loadSettingModel(false,activity,0);
                        // Drops the trailing comma, so "s1,s2," is sent as "s1,s2".
                        requestMap.put("store_id",store_id.substring(0,store_id.length() - 1));
                        RequestParams params = new RequestParams(requestMap);
                        params.toString();

                        String url;
                        // Currency "1" posts to one order script and anything else to the other;
                        // both share the same parameters.
                        if(currency.equals("1")){
                            AppConfig.getInstance();
                            url="http://api.example/mockup/couponAPI/newordertestlat1.php";
                        }else{
                            AppConfig.getInstance();
                            url="http://api.example/mockup/couponAPI/newordertestlat.php";
                        }
                        params.toString();
                        String key;
                        // On the getIndia branch the price key is simply the first item's code.
                        if(isPayU) {
                            key = firstItem.getCode();
                        }
                        else {
                            // find the SKU whose details mention the first item's id
                            SkuDetails fixedEntry = null;

                            // Scans the SKU list held by the AppController singleton in order; the
                            // first match wins.
                            if( AppController.getInstance().skuDetailsList!=null && AppController.getInstance().skuDetailsList.size()>0) {
                                for (SkuDetails entry : AppController.getInstance().skuDetailsList) {
                                    if(entry.getDescription().contains(firstItem.getSerial())){
                                        fixedEntry = entry;
                                        break;
                                    }
                                }
                            }

                            key = fixedEntry.getPrice();

                        }
                        // The handler gets this object and the user data, along with the combined
                        // HTML and the per-store rows and totals. The store id string passed here
                        // still ends with its trailing comma, unlike the one posted.
                        client.post(url, params, new PayUResponseHandler(CheckoutOrder.this, isPayU, loadedItems, mobile_number, user_name, user_emailid, key, totalQuantity, OnMailString, store_id.toString(), rows,totals));
                    }
                }
            });
        }
    }


}
