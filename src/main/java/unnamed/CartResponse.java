/*
 * A serializable settings holder. It has a no-argument constructor, which Gson uses when reading
 * the stored JSON, and a constructor for the mail and contact fields. Every field is public and
 * stays null until set, except chatShow, which starts true.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app settings the server sends (appsettings services, read by ProductSettingsHandler), kept in
 * the preferences as JSON and read back through AppUtils.loadSettingModel.
 */
public class CartResponse implements Serializable {
    /** Customer-care e-mail addresses, comma separated. */
    public String emails;
    /** Customer-care phone numbers, comma separated. */
    public String phoneNumbers;
    public String contactTime;
    /** WhatsApp numbers, comma separated. */
    public String whatsAppNumbers;
    /** Where order, inquiry and support mails go. */
    public String adminEmail;
    public String address;
    /** The mail account the app sends from (EmailSender). */
    public String userEmail;
    public String userPassword;
    public String host;
    public String port;
    /**
     * Numeric values such as the shipping rate and the port are kept as strings, so readers must
     * parse them and handle text that is not a number.
     */
    public String shippingRate;
    public String apiUrl;
    public String checkAvailability;
    /** "1": send over the given port with an SSL socket. */
    public String securityType;

    public String helpLinkImgUpload;
    /** Help and instruction links, comma separated. */
    public String helpLink;
    public String instText;
    public String priceInclText;
    public String priceInclTextLargeSize;
    public String priceInclTextEmb;
    public String priceInclTextCS;
    public String a4StandardText;
    public String a3StandardText;
    public String mapViewCat;
    /**
     * Starts true, so with the no-argument constructor, stored JSON that lacks this field leaves
     * the chat shown.
     */
    public boolean chatShow = true;
    /**
     * The lists and maps are null when absent from the reply, so callers check before iterating.
     */
    public List<String> inAppPurchaseCodes;
    public HashMap<String, DataLoader.ApiRequestInfo> sizes;
    public HashMap<String, DataLoader.ApiRequestInfo> orderInquiryCategories;
    public ArrayList<DataLoader.ApiSetting> colours;
    public ArrayList<CategoryBundle> categoryBundles;

    // Read by the app; counter is the reply's "count" (AppController.bundleCounter), the others
    // are not in the reply that ProductSettingsHandler reads: they stay null.
    public String socialLink;
    public String label;
    public String counter;
    public String name;

    public CartResponse() {
    }

    /**
     * Sets the fourteen mail and contact fields in argument order; every other field keeps its
     * default, and chatShow stays true.
     */
    public CartResponse(String emails, String phoneNumbers, String contactTime, String whatsAppNumbers,
                        String adminEmail, String address, String userEmail, String userPassword,
                        String host, String port, String shippingRate, String apiUrl,
                        String checkAvailability, String securityType) {
        this.emails = emails;
        this.phoneNumbers = phoneNumbers;
        this.contactTime = contactTime;
        this.whatsAppNumbers = whatsAppNumbers;
        this.adminEmail = adminEmail;
        this.address = address;
        this.userEmail = userEmail;
        this.userPassword = userPassword;
        this.host = host;
        this.port = port;
        this.shippingRate = shippingRate;
        this.apiUrl = apiUrl;
        this.checkAvailability = checkAvailability;
        this.securityType = securityType;
    }
}
