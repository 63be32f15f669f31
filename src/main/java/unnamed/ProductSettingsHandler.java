/*
 * Turns a product settings HTTP response into one CartResponse plus a list of CategoryBundle price
 * groups, then reports either that object or failure code 2 to a DataLoadListener, each time with
 * the productType given at construction. onSuccess first builds the CartResponse from the
 * appsetting_details array, then walks every top-level key. Plain array keys become generic
 * four-side price bundles, while embd_print, couple_print, size_details, order_inquiry_categories
 * and colour_details each have their own branch. productType picks the side labels and drawable
 * icons for those bundles. An exception while parsing or inside onItemBound, and any HTTP failure,
 * ends in onOffsetChanged(2, productType).
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the product settings response into one CartResponse and hands it to the callback with
 * the product type. Any parse failure and any HTTP failure both end in onSettingsFailed with code
 * 2.
 */
public class ProductSettingsHandler extends AsyncHttpResponseHandler {
    /**
     * Read only in onFailure, where its tag field labels the logged failure.
     */
    public final DataLoader product;
    /**
     * Chooses labels and icons for the price bundles and is passed back unchanged to both callback
     * methods, so the listener can tell which product a result belongs to.
     */
    public final int productType;
    /**
     * Gets exactly one call per response: onItemBound on success, or onOffsetChanged with code 2
     * on any failure.
     */
    public final DataLoadListener callback;

    public ProductSettingsHandler(DataLoader product, int productType, DataLoadListener callback) {
        this.product = product;
        this.productType = productType;
        this.callback = callback;
    }

    /**
     * Works in two passes over one JSONObject. The first pass fills settings from
     * appsetting_details. The second pass walks all top-level keys and attaches categories, sizes,
     * inquiry categories and colours. The first pass finishes before the key loop starts, so
     * settings already holds its final object, or null, whenever a branch below writes into it.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // Decodes the body with the platform default charset. A null body throws here and ends in
        // the catch below.
        final String res = new String(response);
        try {
            JSONObject s = new JSONObject(res);
            CartResponse settings = null;
            // count is read only when appsetting_details exists, and a missing count key throws
            // and fails the whole response. When count is the text "null", the settings block is
            // skipped and settings stays null.
            if (s.has("appsetting_details") && !s.getString("count").equals("null")) {
                JSONArray jArray = s.getJSONArray("appsetting_details");
                // Each array entry builds a fresh CartResponse, so only the last entry's values
                // reach the callback.
                for (int i = 0; i < jArray.length(); i++) {
                    // Every field below is optional and defaults to "", except chat_flag and
                    // inAppPurchase. Those two default to null so that an absent key can be told
                    // apart from an empty value.
                    JSONObject object = jArray.getJSONObject(i);
                    String price_incl_text_cs = "";
                    String cust_mob = "";
                    String email_id = "";
                    String cust_time = "";
                    String whatsApp = "";
                    String order_auth_email_id = "";
                    String address = "";
                    String order_sending_email_id = "";
                    String password = "";
                    String message_field = "";
                    String report_email_id = "";
                    String host_name = "";
                    String port_number = "";
                    String free_shipping_amount = "";
                    String api_url = "";
                    String check_availability = "";
                    String include_portno = "";
                    String help_link_img_upload = "";
                    String help_link = "";
                    String inst_text = "";
                    String price_incl_text = "";
                    String price_incl_text_large_size = "";
                    String price_incl_text_emb = "";
                    String a4StandardName = "";
                    String a3StandardName = "";
                    String mapViewCat = "";
                    String chat_flag = null;
                    String inAppPurchase = null;

                    if (object.has("price_incl_text_cs")) {
                        price_incl_text_cs = object.getString("price_incl_text_cs").trim();
                    }
                    // cust_mob is filled from the cust_email key and email_id from the cust_phn
                    // key. Both are handed to CartResponse in that order.
                    if (object.has("cust_email")) {
                        cust_mob = object.getString("cust_email").trim();
                    }
                    if (object.has("cust_phn")) {
                        email_id = object.getString("cust_phn").trim();
                    }
                    if (object.has("cust_time")) {
                        cust_time = object.getString("cust_time").trim();
                    }
                    if (object.has("whatsapp_no")) {
                        whatsApp = object.getString("whatsapp_no").trim();
                    }
                    if (object.has("order_auth_email_id")) {
                        order_auth_email_id = object.getString("order_auth_email_id").trim();
                    }
                    if (object.has("address")) {
                        address = object.getString("address").trim();
                    }
                    if (object.has("order_sending_email_id")) {
                        order_sending_email_id = object.getString("order_sending_email_id").trim();
                    }
                    if (object.has("password")) {
                        password = object.getString("password").trim();
                    }
                    if (object.has("message_field")) {
                        message_field = object.getString("message_field").trim();
                    }
                    if (object.has("report_email_id")) {
                        report_email_id = object.getString("report_email_id").trim();
                    }
                    if (object.has("host_name")) {
                        host_name = object.getString("host_name").trim();
                    }
                    if (object.has("port_number")) {
                        port_number = object.getString("port_number").trim();
                    }
                    if (object.has("free_shipping_amount")) {
                        free_shipping_amount = object.getString("free_shipping_amount").trim();
                    }
                    if (object.has("api_url")) {
                        api_url = object.getString("api_url").trim();
                    }
                    if (object.has("check_availability")) {
                        check_availability = object.getString("check_availability").trim();
                    }
                    if (object.has("include_portno")) {
                        include_portno = object.getString("include_portno").trim();
                    }
                    if (object.has("help_link_img_upload")) {
                        help_link_img_upload = object.getString("help_link_img_upload").trim();
                    }
                    if (object.has("help_link")) {
                        help_link = object.getString("help_link").trim();
                    }
                    if (object.has("instruction_text")) {
                        inst_text = object.getString("instruction_text").trim();
                    }
                    if (object.has("price_incl_text")) {
                        price_incl_text = object.getString("price_incl_text").trim();
                    }

                    if (object.has("price_incl_text_large_size")) {
                        price_incl_text_large_size = object.getString("price_incl_text_large_size").trim();
                    }

                    if (object.has("price_incl_text_emb")) {
                        price_incl_text_emb = object.getString("price_incl_text_emb").trim();
                    }

                    if (object.has("a4_standard_name")) {
                        a4StandardName = object.getString("a4_standard_name").trim();
                    }

                    if (object.has("a3_standard_name")) {
                        a3StandardName = object.getString("a3_standard_name").trim();
                    }

                    if (object.has("map_view_cat")) {
                        mapViewCat = object.getString("map_view_cat").trim();
                    }

                    if (object.has("chat_flag")) {
                        chat_flag = object.getString("chat_flag").trim();
                    }

                    if (object.has("in_app_purchase")) {
                        inAppPurchase = object.getString("in_app_purchase").trim();
                    }

                    // Only email_id, whatsApp and the two order email values lose their inner
                    // whitespace; the rest are just trimmed. For example, " 12 34 56 " becomes
                    // "123456" after trim and replaceAll.
                    settings = new CartResponse(cust_mob, email_id.replaceAll("\\s+", ""), cust_time, whatsApp.replaceAll("\\s+", ""),
                            order_auth_email_id.replaceAll("\\s+", ""), address, order_sending_email_id.replaceAll("\\s+", ""), password,
                            host_name, port_number, free_shipping_amount, api_url, check_availability, include_portno);
                    settings.helpLinkImgUpload = help_link_img_upload;
                    settings.helpLink = help_link;
                    settings.instText = inst_text;
                    settings.priceInclText = price_incl_text;
                    settings.priceInclTextLargeSize = price_incl_text_large_size;
                    settings.priceInclTextEmb = price_incl_text_emb;
                    settings.priceInclTextCS = price_incl_text_cs;
                    settings.a4StandardText = a4StandardName;
                    settings.a3StandardText = a3StandardName;
                    settings.mapViewCat = mapViewCat;
                    // counter comes from the top-level count, not from the entry, so it is the
                    // same for every entry.
                    settings.counter = s.getString("count");
                    // Chat stays visible unless the flag is explicitly "0"
                    settings.chatShow = chat_flag == null || !chat_flag.equals("0");

                    // The codes are split on commas but not trimmed. For example, "a,b" gives
                    // ["a","b"], while "a, b" gives ["a"," b"]. Without the key,
                    // inAppPurchaseCodes is never assigned here.
                    if (inAppPurchase != null)
                        settings.inAppPurchaseCodes = Arrays.asList(inAppPurchase.split(","));
                }
            }

            // Bundles are added to catBundles in the order keys() returns them, and that order
            // becomes the order of settings.categoryBundles. Keys whose values are not arrays,
            // such as count, match no branch and are skipped.
            Iterator<String> keys = s.keys();
            ArrayList<CategoryBundle> catBundles = new ArrayList<>();
            while (keys.hasNext()) {
                HashMap<String, Object> myBundle = new HashMap<>();
                String k = keys.next();
                // A key takes the generic path only when its value is a JSONArray and it is not
                // appsetting_details or any of the five keys handled by the else-if branches. For
                // example, an array under "dtf_print" would become one bundle per element.
                if (!k.equals("appsetting_details") && (s.get(k) instanceof JSONArray && !k.equals("embd_print")
                        && !k.equals("couple_print") && !k.equals("size_details")
                        && !k.equals("colour_details") && !k.equals("order_inquiry_categories"))) {
                    JSONArray jArray = s.getJSONArray(k);

                    // Side labels depend on the product type
                    String title2 = "Left Sleeve";
                    String title3 = "Right Sleeve";
                    // 227, 230 and 231 label sides 3 and 4 as legs, and 238 labels them as sides.
                    // Every other type keeps the sleeve labels set above.
                    switch (productType){
                        case 227:
                        case 230:
                        case 231:
                            title2 = "Left Leg";
                            title3 = "Right Leg";
                            break;

                        case 238:
                            title2 = "Left Side";
                            title3 = "Right Side";
                            break;
                    }

                    // Each element of the array becomes its own CategoryBundle under the same key
                    // k. An empty array adds nothing.
                    for (int i = 0; i < jArray.length(); i++) {
                        ArrayList<CanvasLayer> front = new ArrayList<>();
                        ArrayList<CanvasLayer> a3 = new ArrayList<>();
                        JSONObject p = jArray.getJSONObject(i);
                        // All eight price keys and name are required. getString throws if any is
                        // missing, and that fails the whole response with code 2.
                        String front_tshirtPrice = p.getString("front");
                        String back_tshirtPrice = p.getString("back");
                        String left_sleeve_tshirtPrice = p.getString("left");
                        String right_sleeve_tshirtPrice = p.getString("right");
                        String a3_front_tshirtPrice = p.getString("a3_front");
                        String a3_back_tshirtPrice = p.getString("a3_back");
                        String a3_left_tshirtPrice = p.getString("a3_left");
                        String a3_right_tshirtPrice = p.getString("a3_right");
                        String cat_name = p.getString("name");
                        String cat_desc = null;

                        // The subtitle comes from the first key present in this order: desc, then
                        // screen_desc, then fullscreen_desc. If none is present it stays null.
                        if (p.has("desc"))
                            cat_desc = p.getString("desc");
                        else if (p.has("screen_desc"))
                            cat_desc = p.getString("screen_desc");
                        else if(p.has("fullscreen_desc"))
                            cat_desc = p.getString("fullscreen_desc");

                        // Blank or "null" prices become "0", so each layer carries a numeric
                        // string. For example, front "" becomes "0" and back "null" becomes "0",
                        // while "12.50" stays as it is.
                        if (front_tshirtPrice.equals("") || front_tshirtPrice.equals("null")) {
                            front_tshirtPrice = "0";
                        }
                        if (back_tshirtPrice.equals("") || back_tshirtPrice.equals("null")) {
                            back_tshirtPrice = "0";
                        }
                        if (left_sleeve_tshirtPrice.equals("") || left_sleeve_tshirtPrice.equals("null")) {
                            left_sleeve_tshirtPrice = "0";
                        }
                        if (right_sleeve_tshirtPrice.equals("") || right_sleeve_tshirtPrice.equals("null")) {
                            right_sleeve_tshirtPrice = "0";
                        }
                        if (a3_front_tshirtPrice.equals("") || a3_front_tshirtPrice.equals("null")) {
                            a3_front_tshirtPrice = "0";
                        }
                        if (a3_back_tshirtPrice.equals("") || a3_back_tshirtPrice.equals("null")) {
                            a3_back_tshirtPrice = "0";
                        }
                        if (a3_left_tshirtPrice.equals("") || a3_left_tshirtPrice.equals("null")) {
                            a3_left_tshirtPrice = "0";
                        }
                        if (a3_right_tshirtPrice.equals("") || a3_right_tshirtPrice.equals("null")) {
                            a3_right_tshirtPrice = "0";
                        }

                        int icon1, icon2, icon3, icon4;

                        // Groups the types the same way as the title switch above, so pant icons
                        // go with leg labels and cap icons with side labels. Any other type gets
                        // the t-shirt icons.
                        switch (productType){
                            case 227:
                            case 230:
                            case 231:

                                icon1 = R.drawable.ic_pant_front ;
                                icon2 = R.drawable.ic_pant_back;
                                icon3 = R.drawable.ic_pant_left;
                                icon4 = R.drawable.ic_pant_right;

                                break;

                            case 238:
                                icon1 = R.drawable.ic_cap_front ;
                                icon2 = R.drawable.ic_cap_back;
                                icon3 = R.drawable.ic_cap_left;
                                icon4 = R.drawable.ic_cap_right;

                                break;

                            default:
                                icon1 = R.drawable.ic_action_tshirt_fron ;
                                icon2 = R.drawable.ic_action_tshirt_back;
                                icon3 = R.drawable.ic_action_tshirt_left;
                                icon4 = R.drawable.ic_action_tshirt_right;

                                break;
                        }

                        // Both lists use ids "1" to "4" in the same order, Front, Back, left,
                        // right, so position and id line up between the front and a3 layer lists.
                        front.add(new CanvasLayer("Front", front_tshirtPrice, "1", false, icon1));
                        front.add(new CanvasLayer("Back", back_tshirtPrice, "2", false, icon2));
                        front.add(new CanvasLayer(title2, left_sleeve_tshirtPrice, "3", false, icon3));
                        front.add(new CanvasLayer(title3, right_sleeve_tshirtPrice, "4", false, icon4));
                        a3.add(new CanvasLayer("Front", a3_front_tshirtPrice, "1", false, icon1));
                        a3.add(new CanvasLayer("Back", a3_back_tshirtPrice, "2", false, icon2));
                        a3.add(new CanvasLayer(title2, a3_left_tshirtPrice, "3", false, icon3));
                        a3.add(new CanvasLayer(title3, a3_right_tshirtPrice, "4", false, icon4));

                        // k is stored as the bundle's first argument, so bundles built from
                        // different array keys keep their source key.
                        CategoryBundle bundle = new CategoryBundle(k, cat_name, front, a3);
                        bundle.subtitle = cat_desc;
                        catBundles.add(bundle);
                    }
                } else if (k.equals("embd_print")) {
                    ArrayList<CanvasLayer> front = new ArrayList<>();
                    ArrayList<CanvasLayer> a3 = new ArrayList<>();

                    JSONArray jArray = s.getJSONArray("embd_print");
                    // An empty embd_print array adds no bundle.
                    if (jArray.length() > 0) {
                        JSONObject p = jArray.getJSONObject(0);
                        String cat_name = p.getString("name");
                        String cat_desc = null;

                        // Unlike the generic path, the subtitle falls back only to
                        // embroidery_desc.
                        if (p.has("desc"))
                            cat_desc = p.getString("desc");
                        else if (p.has("embroidery_desc"))
                            cat_desc = p.getString("embroidery_desc");

                        // For pant and cap types, the chest titles and the side titles share the
                        // same text, and icon5 and icon6 reuse the left and right icons. Only the
                        // default t-shirt case has distinct logo icons.
                        int icon1, icon2, icon3, icon4, icon5, icon6;
                        String title1, title2, title5, title6;
                        title1 = "Left Chest Logo";
                        title6 = "Right Chest Logo";
                        title2 = "Left Sleeve";
                        title5 = "Right Sleeve";

                        switch (productType){
                            case 227:
                            case 230:
                            case 231:

                                icon1 = R.drawable.ic_pant_front;
                                icon2 = R.drawable.ic_pant_back;
                                icon3 = R.drawable.ic_pant_left;
                                icon4 = R.drawable.ic_pant_right;
                                icon5 = R.drawable.ic_pant_left;
                                icon6 = R.drawable.ic_pant_right;
                                title1 = "Left Leg";
                                title6 = "Right Leg";
                                title2 = "Left Leg";
                                title5 = "Right Leg";

                                break;

                            case 238:
                                icon1 = R.drawable.ic_cap_front ;
                                icon2 = R.drawable.ic_cap_back;
                                icon3 = R.drawable.ic_cap_left;
                                icon4 = R.drawable.ic_cap_right;
                                icon5 = R.drawable.ic_cap_left;
                                icon6 = R.drawable.ic_cap_right;
                                title1 = "Left Side";
                                title6 = "Right Side";
                                title2 = "Left Side";
                                title5 = "Right Side";

                                break;

                            default:
                                icon1 = R.drawable.ic_action_tshirt_fron ;
                                icon2 = R.drawable.ic_action_tshirt_back;
                                icon3 = R.drawable.ic_action_tshirt_left;
                                icon4 = R.drawable.ic_action_tshirt_right;
                                icon5 = R.drawable.ic_action_tshirt_logoleft;
                                icon6 = R.drawable.ic_action_tshirt_logoright;

                                break;
                        }

                        String ep_left_chest, ep_right_chest, ep_front, ep_back, ep_left_sleeve, ep_right_sleeve;

                        // Each layer is added only if its key is present, in this order: left
                        // chest (id 5), right chest (id 6), Front (1), Back (2), left (3), right
                        // (4). Ids follow the generic path, but list order does not. For example,
                        // a response with only ep_front_price yields one layer.
                        if (p.has("front_left")) {
                            ep_left_chest = p.getString("front_left");
                            if (ep_left_chest.equals("") || ep_left_chest.equals("null")) {
                                ep_left_chest = "0";
                            }
                            front.add(new CanvasLayer(title1, ep_left_chest, "5", false, icon5));
                        }
                        if (p.has("front_right")) {
                            ep_right_chest = p.getString("front_right");
                            if (ep_right_chest.equals("") || ep_right_chest.equals("null")) {
                                ep_right_chest = "0";
                            }
                            front.add(new CanvasLayer(title6, ep_right_chest, "6", false, icon6));
                        }
                        if (p.has("ep_front_price")) {
                            ep_front = p.getString("ep_front_price");
                            if (ep_front.equals("") || ep_front.equals("null")) {
                                ep_front = "0";
                            }
                            front.add(new CanvasLayer("Front", ep_front, "1", false, icon1));
                        }

                        if (p.has("ep_back_price")) {
                            ep_back = p.getString("ep_back_price");
                            if (ep_back.equals("") || ep_back.equals("null")) {
                                ep_back = "0";
                            }
                            front.add(new CanvasLayer("Back", ep_back, "2", false, icon2));
                        }

                        if (p.has("ep_left_sleeve_price")) {
                            ep_left_sleeve = p.getString("ep_left_sleeve_price");
                            if (ep_left_sleeve.equals("") || ep_left_sleeve.equals("null")) {
                                ep_left_sleeve = "0";
                            }
                            front.add(new CanvasLayer(title2, ep_left_sleeve, "3", false, icon3));
                        }
                        if (p.has("ep_right_sleeve_price")) {
                            ep_right_sleeve = p.getString("ep_right_sleeve_price");
                            if (ep_right_sleeve.equals("") || ep_right_sleeve.equals("null")) {
                                ep_right_sleeve = "0";
                            }
                            front.add(new CanvasLayer(title5, ep_right_sleeve, "4", false, icon4));
                        }

                        // The a3 list stays empty for embroidery, since no a3 prices are read in
                        // this branch.
                        CategoryBundle bundle = new CategoryBundle(k, cat_name, front, a3);
                        bundle.subtitle = cat_desc;
                        catBundles.add(bundle);
                    }
                } else if (k.equals("couple_print")) {
                    ArrayList<CanvasLayer> front = new ArrayList<>();
                    ArrayList<CanvasLayer> a3 = new ArrayList<>();
                    JSONArray jArray = s.getJSONArray("couple_print");
                    if (jArray.length() > 0) {
                        JSONObject p = jArray.getJSONObject(0);
                        // All six price keys and name are required, and a missing one fails the
                        // whole response. Note that the last two keys use the plural boys and
                        // girls spellings.
                        String cs_men_tshirt_price = p.getString("cs_men_tshirt_price");
                        String cs_women_tshirt_pricee = p.getString("cs_women_tshirt_price");
                        String cs_junior_boy_tshirt_price = p.getString("cs_junior_boy_tshirt_price");
                        String cs_junior_girl_tshirt_price = p.getString("cs_junior_girl_tshirt_price");
                        String cs_2junior_boy_tshirt_price = p.getString("cs_2junior_boys_tshirt_price");
                        String cs_2junior_girl_tshirt_price = p.getString("cs_2junior_girls_tshirt_price");
                        String cat_name = p.getString("name");
                        String cat_desc = null;

                        // The subtitle has only one source here. Without couple_tshirt_desc it
                        // stays null.
                        if(p.has("couple_tshirt_desc"))
                            cat_desc = p.getString("couple_tshirt_desc");

                        if (cs_men_tshirt_price.equals("") || cs_men_tshirt_price.equals("null")) {
                            cs_men_tshirt_price = "0";
                        }
                        if (cs_women_tshirt_pricee.equals("") || cs_women_tshirt_pricee.equals("null")) {
                            cs_women_tshirt_pricee = "0";
                        }
                        if (cs_junior_boy_tshirt_price.equals("") || cs_junior_boy_tshirt_price.equals("null")) {
                            cs_junior_boy_tshirt_price = "0";
                        }
                        if (cs_junior_girl_tshirt_price.equals("") || cs_junior_girl_tshirt_price.equals("null")) {
                            cs_junior_girl_tshirt_price = "0";
                        }
                        if (cs_2junior_boy_tshirt_price.equals("") || cs_2junior_boy_tshirt_price.equals("null")) {
                            cs_2junior_boy_tshirt_price = "0";
                        }
                        if (cs_2junior_girl_tshirt_price.equals("") || cs_2junior_girl_tshirt_price.equals("null")) {
                            cs_2junior_girl_tshirt_price = "0";
                        }

                        // The ids follow the creation order 1 to 6, and each kid-1 and kid-2 pair
                        // shares the same boy or girl icon.
                        CanvasLayer cs_tshirt1 = new CanvasLayer("Man", cs_men_tshirt_price, "1", false, R.drawable.ic_man_btn);
                        CanvasLayer cs_tshirt2 = new CanvasLayer("Woman", cs_women_tshirt_pricee, "2", false, R.drawable.ic_woman_btn);
                        CanvasLayer cs_tshirt3 = new CanvasLayer("Boy Kid-1", cs_junior_boy_tshirt_price, "3", false, R.drawable.ic_boy_btn);
                        CanvasLayer cs_tshirt4 = new CanvasLayer("Girl Kid-1", cs_junior_girl_tshirt_price, "4", false, R.drawable.ic_girl_btn);
                        CanvasLayer cs_tshirt5 = new CanvasLayer("Boy Kid-2", cs_2junior_boy_tshirt_price, "5", false, R.drawable.ic_boy_btn);
                        CanvasLayer cs_tshirt6 = new CanvasLayer("Girl Kid-2", cs_2junior_girl_tshirt_price, "6", false, R.drawable.ic_girl_btn);
                        // The list order puts both boys before both girls: ids 1, 2, 3, 5, 4, 6.
                        // Any code that reads layers by position sees Boy Kid-2 third from the
                        // end, while code that reads them by id sees the creation order.
                        front.add(cs_tshirt1);
                        front.add(cs_tshirt2);
                        front.add(cs_tshirt3);
                        front.add(cs_tshirt5);
                        front.add(cs_tshirt4);
                        front.add(cs_tshirt6);

                        CategoryBundle bundle = new CategoryBundle(k, cat_name, front, a3);
                        bundle.subtitle = cat_desc;
                        catBundles.add(bundle);
                    }
                } else if (k.equals("size_details")) {
                    JSONArray jArray = s.getJSONArray("size_details");
                    // A first element that reads as "null" marks the list as absent, and so does
                    // an empty array. In either case settings.sizes is left untouched.
                    if(jArray.length() > 0 && !jArray.getString(0).equals("null")) {
                        HashMap<String, DataLoader.ApiRequestInfo> sizes = new HashMap<>();
                        for (int j = 0 ; j < jArray.length() ; j++){
                            JSONObject details = jArray.getJSONObject(j);
                            String id = details.getString("id");
                            String title = details.getString("title");
                            String sizesStr = details.getString("size");

                            // Keys are ids, so a repeated id keeps only the entry that comes last.
                            sizes.put(id, new DataLoader.ApiRequestInfo(id, title, sizesStr));
                        }

                        // This assumes the appsetting_details pass produced settings. When
                        // settings is null, this assignment throws and the response ends in
                        // onOffsetChanged with code 2.
                        settings.sizes = sizes;

                    }
                } else if (k.equals("order_inquiry_categories")) {
                    JSONArray jArray = s.getJSONArray("order_inquiry_categories");
                    String str = jArray.toString();
                    // This uses the same "null" sentinel rule as the sizes. ApiRequestInfo is reused
                    // here, with the "categories" string in the place of sizes.
                    if(jArray.length() > 0 && !jArray.getString(0).equals("null")) {
                        HashMap<String, DataLoader.ApiRequestInfo> categories = new HashMap<>();
                        for (int j = 0 ; j < jArray.length() ; j++){
                            JSONObject details = jArray.getJSONObject(j);
                            String id = details.getString("id");
                            String title = details.getString("title");
                            String sizesStr = details.getString("categories");

                            // Duplicate ids collapse the same way as in the size map: the entry
                            // that comes last wins.
                            categories.put(id, new DataLoader.ApiRequestInfo(id, title, sizesStr));
                        }

                        // The same null-settings rule as for sizes applies, so this throws into
                        // the catch when settings is null.
                        settings.orderInquiryCategories = categories;

                    }
                } else if (k.equals("colour_details")) {
                    JSONArray jArray = s.getJSONArray("colour_details");
                    if(jArray.length() > 0 && !jArray.getString(0).equals("null")) {
                        ArrayList<DataLoader.ApiSetting> colours = new ArrayList<>();
                        for (int j = 0 ; j < jArray.length() ; j++){
                            JSONObject details = jArray.getJSONObject(j);
                            String title = details.getString("title");
                            String image = details.getString("colour_image");

                            colours.add(new DataLoader.ApiSetting(title, image));
                        }

                        // When settings is null, this assignment also throws into the catch.
                        settings.colours = colours;

                    }
                }

            }

            // The bundle list is attached only when there is a settings object and at least one
            // bundle. With no bundles, categoryBundles is not assigned here.
            if (settings != null && catBundles.size() > 0)
                settings.categoryBundles = catBundles;

            // settings can be null here, for example when appsetting_details is absent and no
            // sizes, inquiry or colour list was set. The listener receives that null as a success.
            callback.onItemBound(settings, productType);

        } catch (Exception e) {
            // The catch covers onItemBound as well. An exception thrown by the listener's success
            // handler also leads to the failure call below.
            e.printStackTrace();
            // Code 2 is the only failure code used, so a parse failure and an HTTP failure look
            // the same to the listener.
            callback.onOffsetChanged(2, productType);
        }
    }

    /**
     * Handles any HTTP failure reported by AsyncHttpResponseHandler. It logs the failure, then
     * reports the same code 2 as a parse failure.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Passes the raw body, a message with the status code and the error, and the product's tag
        // to ResponseLogger.log.
        ResponseLogger.log(responseBody, " statusCode " + statusCode + " error " + error + " responseBody ", product.tag);
        callback.onOffsetChanged(2, productType);
    }
}
