/*
 * Plain holder for one purchasable product; quantity starts at 0 and skuDetailsList stays null
 * until assigned.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class ProductInfo {

    public String productId;
    public String title;
    public String description;
    public String price;
    public int quantity = 0;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean isPurchased;
    public boolean isSubscription;
}
