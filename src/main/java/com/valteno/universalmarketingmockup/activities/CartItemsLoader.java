/*
 * Turns every stored cart row into a Product for the cart screen, or shows the empty-cart view
 * when there are no rows. Each row's strings are parsed into numbers, its line total is worked
 * out, and any options, extras and colour quantities that host.cart keeps under the product's
 * serial are attached. The product is then added to host.cart.cartItems. Every row's _id is
 * appended to host.cart.pendingPincode, which CartRequestListener later trims and passes to
 * loadCartItems. The finally block always calls updateTotals and closes the cursor, even on the
 * empty-cart return or a parse failure.
 */
package com.valteno.universalmarketingmockup.activities;

import android.database.Cursor;
import android.view.View;

import com.valteno.universalmarketingmockup.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import unnamed.CartQuantity;
import unnamed.ChatDatabase;
import unnamed.LocalDatabase;
import unnamed.Product;

public class CartItemsLoader implements Runnable
{
    public final ActivityMyCart.DigitalDownloadDialogListener host;

    public CartItemsLoader(ActivityMyCart.DigitalDownloadDialogListener host)
    {
        this.host = host;
    }

    @Override
    public void run()
    {
        LocalDatabase db = LocalDatabase.getInstance();
        String[] columns = {"_id", "price", "product_categoty", "product_name", "store_id", "quanity",
                "product_img_main", "product_img_large", "product_img_medium", "product_img_small", "real_price",
                "region", "shipping", "stock", "cod", "store_pickup", "opt_id", "opt_name", "shipping_type",
                "bulk_order_tag"};
        // Reads the listed columns for host.cart.cartType, passing null for every remaining
        // argument.
        Cursor cursor = ChatDatabase.getInstance().query(host.cart.cartType, columns, null, null, null, null, null);
        try
        {
            // On an empty result only the view states change; returning here still runs the
            // finally block, so totals are refreshed and the cursor is closed.
            if (cursor.getCount() <= 0)
            {
                host.cart.notificationText.setVisibility(View.GONE);

                host.cart.emptyCartView.setVisibility(View.VISIBLE);
                host.cart.findViewById(R.id.listView).setVisibility(View.GONE);
                host.cart.progressLayout.setVisibility(View.GONE);
                return;
            }

            // Drops items from a previous load so that reloading does not list rows twice.
            if (host.cart.cartItems != null)
                host.cart.cartItems.clear();
            host.cart.progressLayout.setVisibility(View.GONE);
            host.cart.emptyCartView.setVisibility(View.GONE);
            host.cart.findViewById(R.id.listView).setVisibility(View.VISIBLE);
            // The count is known to be above zero here, so moveToFirst lands on a row and the
            // do-while reads it before advancing.
            cursor.moveToFirst();
            do
            {
                host.cart.totalValue = 0.0;
                String cartKey = cursor.getString(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("product_name"));
                String category = cursor.getString(cursor.getColumnIndex("product_categoty"));
                String quantity = cursor.getString(cursor.getColumnIndex("quanity"));
                String price = cursor.getString(cursor.getColumnIndex("price"));
                String store = cursor.getString(cursor.getColumnIndex("store_id"));
                String mainPic = cursor.getString(cursor.getColumnIndex("product_img_main"));
                String largePic = cursor.getString(cursor.getColumnIndex("product_img_large"));
                String mediumPic = cursor.getString(cursor.getColumnIndex("product_img_medium"));
                String smallPic = cursor.getString(cursor.getColumnIndex("product_img_small"));
                String realPrice = cursor.getString(cursor.getColumnIndex("real_price"));
                String region = cursor.getString(cursor.getColumnIndex("region"));
                String shippingCost = cursor.getString(cursor.getColumnIndex("shipping"));
                String stock = cursor.getString(cursor.getColumnIndex("stock"));
                String cod = cursor.getString(cursor.getColumnIndex("cod"));
                String pickup = cursor.getString(cursor.getColumnIndex("store_pickup"));
                String optionId = cursor.getString(cursor.getColumnIndex("opt_id"));
                String optionName = cursor.getString(cursor.getColumnIndex("opt_name"));
                String installable = cursor.getString(cursor.getColumnIndex("bulk_order_tag"));
                String downloadLink = cursor.getString(cursor.getColumnIndex("shipping_type"));

                // Integer.parseInt on quantity throws NumberFormatException for a null or
                // non-numeric value; the exception leaves run() after the finally block has run.
                Product currentProduct = new Product(name,price,"",mainPic,largePic,mediumPic,smallPic,cartKey,
                        realPrice, store, stock, shippingCost,"",region,category,Integer.parseInt(quantity),"",
                        false,"",cod, pickup,0.0F,"0",optionId, optionName,"","");

                // Line total equals (real_price + shipping) times quantity. For example,
                // real_price "12.50", shipping "2.00" and quantity "3" give 37.5 + 6.0 = 43.5.
                // That value is stored in totalValue and then in weight.
                double itemTotal = Double.parseDouble(realPrice) * (double)Integer.parseInt(quantity);

                //shipping fee
                host.cart.totalValue = Double.parseDouble(shippingCost) * (double)Integer.parseInt(quantity) + itemTotal;

                currentProduct.weight = host.cart.totalValue;

                // Boolean.parseBoolean gives true only for "true" in any letter case, and false
                // for null or any other text.
                currentProduct.featured = Boolean.parseBoolean(installable);

                currentProduct.remarks = downloadLink;

                // Every loaded item starts out selected.
                currentProduct.setSelected(Boolean.TRUE);

                // Only non-empty maps are attached, so a product with no stored options or extras
                // keeps whatever the Product constructor set.
                HashMap<String,String> options = host.cart.cartOptions.get(currentProduct.serial);
                if (options != null && options.size() > 0)
                    currentProduct.properties = options;

                HashMap<String,String> extra = host.cart.cartExtras.get(currentProduct.serial);
                if (extra != null && extra.size() > 0)
                    currentProduct.extras = extra;

                // cartQuantities is checked for null and emptiness before the lookup, unlike
                // cartOptions and cartExtras above.
                if(host.cart.cartQuantities != null &&
                        host.cart.cartQuantities.size() > 0)
                {
                    LinkedHashMap<Integer,CartQuantity> colors =
                            host.cart.cartQuantities.get(currentProduct.serial);
                    if(colors != null && colors.size() > 0)
                        currentProduct.colorVariants = colors;
                }

                host.cart.cartItems.add(currentProduct);

                // Keys build up with a trailing comma, for example "7," and then "7,9,".
                host.cart.pendingPincode += cartKey + ",";
            }while(cursor.moveToNext());
            cursor.getCount();
        }
        finally
        {
            // Recomputes totals on every exit path, whether rows loaded, the cart was empty or a
            // row failed to parse.
            host.cart.updateTotals();
            if(cursor != null)
                cursor.close();
        }
    }
}
