/*
 * Checks the locally stored cart against freshly loaded products and then either warns the user or
 * places the order. onSelect files each loaded product in activity.cartItemsById by serial, and
 * onItemsLoaded looks each entry of activity.cartItems up in that map, so a product not passed to
 * onSelect first is treated as missing. For every found product it reads the stored option rows
 * from LocalDatabase, writes the current option values back, checks per-size stock, the stock
 * count, cash on delivery, store pickup, price and area, and copies the loaded values onto the
 * local item. All results go into boolean fields on the activity, and those flags decide between a
 * warning dialog and activity.postOrder().
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.activities.BaseActivity;
import com.valteno.universalmarketingmockup.activities.CheckoutActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CheckoutCartListener implements ItemSelectionListener
{
    /**
     * Holds all state this listener reads and writes, including the cart lists, the id map, the
     * reason flags and the progress dialog.
     */
    public final CheckoutActivity activity;

    public CheckoutCartListener(CheckoutActivity act) 
    {
        activity = act;
    }
    
    /**
     * Registers the loaded product and then copies the price and stock of the option whose id
     * matches a stored opt_id row into item.key and item.title.
     */
    @Override
    public void onSelect(Product item) 
    {    	
        int productIndex = CheckoutActivity.DEFAULT_INDEX;
		
		// The product is stored before the query, so it stays registered even when no option rows
		// exist.
		activity.cartItemsById.put(item.serial, item);
		
		Cursor cursor = null;
        int idCOL = 0;
		try {
			// Slug "27858" selects the CUSTOM_CART_LIST table, and onItemsLoaded uses the same
			// test for both reading and updating, so the three places must stay in step.
			if(item.slug.equals("27858")) {
				cursor = LocalDatabase.getInstance().queryProductOptions(item.serial, "CUSTOM_CART_LIST");
			}
			else {
				cursor = LocalDatabase.getInstance().queryProductOptions(item.serial, "CART_LIST");
			}

			// The early return still runs the finally block, so the cursor is closed and key and
			// title keep their loaded values.
			if(cursor.getCount() == 0)
				return;
			
			cursor.moveToFirst();
            do {
    		
	            idCOL = cursor.getColumnIndex("_id");
	            String id = cursor.getString(idCOL);
	            String realPriceCOL = cursor.getString(cursor.getColumnIndex("real_price"));
	            String optId = cursor.getString(cursor.getColumnIndex("opt_id"));
	            String stockCOL = cursor.getString(cursor.getColumnIndex("stock"));
				

				// A featured product is matched against its variants and any other product against
				// its options; when several rows match, the last one's price and stock win.
				List<ProductOption> options = (item.featured) ? item.variants : item.options;
				for(ProductOption option : options) {
					if(option.id.equals(optId)) {

						 item.key = option.price;			         
				         item.title = option.stock;
				         continue;
				         
					}
				}
            } while(cursor.moveToNext());
		}
		finally {
			
			// The null check covers the case where the query itself throws before a cursor is
			// assigned.
			if(cursor != null)
				cursor.close();
			
		}
		

    }
	
	/**
	 * Shows the "not available" warning only when which is 0, but always dismisses the progress
	 * dialog and re-enables going back.
	 */
	@Override
	public void onIndexChanged(int which)
	{						
		if(which == 0)
	    {			
	    	ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(activity);
	        builder.title = activity.getResources()
							.getString(R.string.attention);
			builder.setMessage(activity.getString(R.string.one_or_more_products_not_avail));
			builder.positiveButtonText = activity.getResources()
                                .getString(R.string.edit_cart_item);

	      	builder.listener = new ConfirmDialog.ConfirmDialogListener() {
	    	
	    		@Override
            	public void onPositiveClick(ConfirmDialog dialog) 
	    		{	    			
	    			Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("recheck_cart", "recheck_cart");
                    intent.putExtras(b);
                    // Result code 1022 with the "recheck_cart" extra is the same reply
                    // onItemsLoaded's dialog sends, so the caller handles both the same way.
                    activity.setResult(1022, intent);
                	activity.finish();
	    		}
    		};	

			builder.show();
	   }
	   
	   BaseActivity.dismissDialog(activity.progressDialog);
	   activity.canGoBack = true;
	}

    /**
     * Re-validates every local cart item against the loaded products, setting one activity flag
     * per kind of problem, then shows a combined warning or posts the order.
     */
    @Override
    public void onItemsLoaded(ArrayList<Product> items, int totalItems, List<String> selectedCategories)
	{
		// Every flag is cleared here because the loop below only ever sets them to true, so any
		// item can raise a flag for the whole cart; clearing addressChecked also makes the
		// remote-area branch request validation again.
		activity.isSubmitting = false;
		activity.isRequestSent = false;
		activity.isCheckingOut = false;
		activity.isAddressValid = false;
		activity.isPaymentValid = false;
		activity.isOrderPending = false;
		activity.isAddressSaved = false;
		activity.addressChecked = false;

		for(Product localCartItem : activity.cartItems)
		{
			Product cartItem = activity.cartItemsById.get(localCartItem.serial);

			// A local item with no loaded counterpart is marked unavailable and totals are
			// recalculated, and the rest of the loop is skipped, so none of its fields are
			// refreshed.
			if(cartItem == null) {
				activity.isOrderPending = true;
				localCartItem.setAvailable(false);
				localCartItem.label = activity.getString(R.string.product_not_available);
				activity.calculateTotals();
				continue;
			}

			// match the options stored in the local cart against the loaded item

			Cursor cursor = null;
	        int idCOL = 0;
			try {

				if(cartItem.slug.equals("27858")) {
					cursor = LocalDatabase.getInstance().queryProductOptions(cartItem.serial, "CUSTOM_CART_LIST");
				}
				else {
					cursor = LocalDatabase.getInstance().queryProductOptions(cartItem.serial, "CART_LIST");
				}

				// With no stored rows, option matching is skipped but the stock, price and area
				// checks below still run.
				if(cursor.getCount() != 0) {

				cursor.moveToFirst();
	            do {
	    		
		            idCOL = cursor.getColumnIndex("_id");
		            String id = cursor.getString(idCOL);
		            String realPriceCOL = cursor.getString(cursor.getColumnIndex("real_price"));
		            String optId = cursor.getString(cursor.getColumnIndex("opt_id"));
		            String optNameCOL = cursor.getString(cursor.getColumnIndex("opt_name"));
		            String stockCOL = cursor.getString(cursor.getColumnIndex("stock"));
		            String shippingTypeCOL = cursor.getString(cursor.getColumnIndex("shipping_type"));
					String bulkOrderCOL = cursor.getString(cursor.getColumnIndex("bulk_order_tag"));
		             
					HashMap<String, String> checker = new HashMap<>();
		            List<ProductOption> options = new ArrayList<ProductOption>();

					int productIndex = CheckoutActivity.DEFAULT_INDEX;
					Objects.toString(cartItem.flags);

		            // An optId that is null, the text "null" or empty leaves options as the empty
		            // list, so no option is matched.
		            if(optId == null || optId.equals("null") || optId.equals("")) {
		            	// product doesn't have variants
		            }
		            else {
		            	// The flag for the option id chooses options versus variants and sets
		            	// featured to match; an id with no entry counts as false.
		            	if(Boolean.TRUE.equals(cartItem.flags.get(optId))) {
		            		options = cartItem.options;
							cartItem.featured = true;
		            	}
		            	else {
		            		options = cartItem.variants;
							cartItem.featured = false;
		            	}
		            }

		            // Matching needs cartItem.variants to be non-null even when options came from
		            // cartItem.options.
		            if(options != null && cartItem.variants != null && options.size() > 0) {

		            for(ProductOption option : options) {

						productIndex = CheckoutActivity.DEFAULT_INDEX;
						 // The checker gathers every offered option id so the check after the loop
						 // can tell whether the stored opt_id still exists.
						 checker.put(option.id, option.id);

			             // assign option value to cartItem for comparison
			             if(option.id.equals(optId)) {
							 // On a match the stored shipping type is attached to the option, and
							 // its price and stock become cartItem.key and cartItem.title, which
							 // the price and stock checks below read.
							 option.selected = true;
			          		 option.shippingType = shippingTypeCOL;

							 cartItem.key = option.price;			         
					         cartItem.title = option.stock;
			             	
				            // For shippable options the local item records the shipping type and
				            // takes the matching charge as its discount; an unknown shipping type
				            // leaves material and discount unchanged.
				            if(option.shippable) {
				            	localCartItem.remarks = shippingTypeCOL;
				            	
				            	if(shippingTypeCOL.equals("success_postal")) {
				            		localCartItem.material = "postal_shipping";
				            		localCartItem.discount = option.postalCharge;
				            	}
				            	else if(shippingTypeCOL.equals("success_transport")) {
				            		localCartItem.material = "transport_shipping";
				            		localCartItem.discount = option.transportCharge;
				            	}
				            	else if(shippingTypeCOL.equals("success_courier")) {
				            		localCartItem.material = "courier_shipping";
				            		localCartItem.discount = option.courierCharge;
				            	}
				            }

					        // Writes the option's current values back into the same table the row
					        // was read from, keyed by option id and product serial.
					        if(cartItem.slug.equals("27858")) {
								LocalDatabase.getInstance().updateProductOption("CUSTOM_CART_LIST", option.id, option.name, option.price, option.stock, cartItem.serial, option.shippingType, String.valueOf(option.shippable));
				            }
				            else {
				            	LocalDatabase.getInstance().updateProductOption("CART_LIST", option.id, option.name, option.price, option.stock, cartItem.serial, option.shippingType, String.valueOf(option.shippable));
				            }
				         }
		            }
		            }
		            
		            // isOrderPending is only set here, so a flag set by an earlier row or item stays
		            // set; a null optId is tolerated as above.
		            if(optId == null || optId.equals("null") || checker.containsKey(optId)) {
		            	// the stored option is still offered
		            }
		            else {
		            	activity.isOrderPending = true;
		            	localCartItem.key = cartItem.key;
		            }

	            } while(cursor.moveToNext());
				}
			}
			finally {
				
				if(cursor != null)
					cursor.close();
				
			}

			// size dependent
			Objects.toString(cartItem.sizes);
			Objects.toString(localCartItem.colorVariants);
			// Stock is compared per size key; a key missing from the loaded sizes counts as out
			// of stock.
			if(cartItem.sizes != null && cartItem.sizes.size() > 0) {       	
				if(localCartItem.colorVariants != null && localCartItem.colorVariants.size() > 0) {

					for (Map.Entry<Integer, CartQuantity> entry : localCartItem.colorVariants.entrySet()) {

						System.out.println(entry.getKey() + " = " + entry.getValue());

						CartQuantity localEntry = entry.getValue();
						CartQuantity remoteEntry = cartItem.sizes.get(entry.getKey());

						String localSize = localEntry.name;
						String remoteSize = (remoteEntry != null) ? remoteEntry.name : null;

						if (remoteEntry == null || remoteEntry.stock < localEntry.quantity) {
							activity.isOrderPending = true;

							localCartItem.label = activity
									.getString(R.string.stock_price_changed);
							localCartItem.setAvailable(false);
						}


					}

				}
			}

	        // product is out of stock
	        if(Integer.parseInt(cartItem.title) == 0) {
	        	activity.isSubmitting = true;
	        }
	        // product doesn't have cash on delivery
	        else if(activity.codSelected && cartItem.dateText.equals("0")) {
	        	activity.isAddressValid = true;
	        }
	        // product doesn't have self pick up
	        else if(activity.storePickupSelected && cartItem.shortCode.equals("0")) {
	        	activity.isPaymentValid = true;
	        }
	        // price change
	        else if(Double.parseDouble(localCartItem.key) != Double.parseDouble(cartItem.key)) {
        		localCartItem.label = String.format(activity
        				.getString(R.string.price_change),localCartItem.key, cartItem.key);
	        	activity.isRequestSent = true;
	        }
	        else if(Integer.parseInt(cartItem.title) < localCartItem.count) {
	        	activity.isAddressSaved = true;
	        }
	        		        		       		       
	        // not available/prohibited
	        if(activity.areaCode != null && !activity.areaCode.equals("")) {
				String area = activity.areaCode;
				// When bundleCounter is "0", an area such as "North (12)" is cut down to the text
				// between the first "(" and the first ")", here "12".
				if (AppController.getInstance().bundleCounter.equals("0") && area.contains("("))
					area = area.substring(area.indexOf("(") + 1,
							area.indexOf(")"));

				// barcode is split on commas with no trimming, so "12,34" gives the entries "12"
				// and "34", and an entry of "1" makes the product count as remote.
				List<String> areaList = Arrays.asList(cartItem.barcode.split(","));
				boolean isAreaScheduled = areaList.contains(area);
				boolean isAreaRemote = areaList.contains("1");
	        	double dis_count = Double.parseDouble(cartItem.title);

				// A product whose list has neither the area nor "1" is hidden and flagged as not
				// available.
				if (!isAreaScheduled && !isAreaRemote) {
					cartItem.setVisible(false);
					activity.isCheckingOut = true;
				}
				// address has to be validated first when not yet checked
				else if (isAreaRemote) {
					// Until the address has been checked, validation is requested and visibility
					// is left as it is; afterwards a verified address shows the product and a
					// failed one hides it.
					if (!activity.addressChecked) {
						activity.validateAddress(cartItem);
					} else if (activity.addressVerified) {
						cartItem.setVisible(true);
						activity.isCheckingOut = false;
					}
					else if(activity.addressFailed) {
						cartItem.setVisible(false);
						activity.isCheckingOut = true;
					}
				}
				else {
					cartItem.setVisible(true);
				}
			}

			// copy the loaded values onto the local cart item
			localCartItem.categories = cartItem.categories;
	        localCartItem.variants = cartItem.variants;
	        localCartItem.featured = cartItem.featured;
	        localCartItem.options = cartItem.options;
	        localCartItem.origin = cartItem.origin;
            localCartItem.title = cartItem.title;
            localCartItem.key = cartItem.key;
	        localCartItem.barcode = cartItem.barcode;
	        localCartItem.shortCode = cartItem.shortCode;
	        localCartItem.dateText = cartItem.dateText;
	        localCartItem.subtype = cartItem.subtype;	    

			if(localCartItem.featured) {
				// A featured item's weight adds the shipping discount chosen above; any other item
				// adds subtype times count, and a non-numeric subtype or key throws
				// NumberFormatException.
				localCartItem.weight = PriceCalculator.calculate(localCartItem.count, localCartItem.count, Double.parseDouble(localCartItem.key), localCartItem.count)
						+ localCartItem.discount;
			}
			else {
				localCartItem.weight = PriceCalculator.calculate(localCartItem.count, localCartItem.count, Double.parseDouble(localCartItem.key), localCartItem.count)
						+ (Double.parseDouble(localCartItem.subtype) * (double) localCartItem.count);
			}
            localCartItem.size = cartItem.size;
            localCartItem.notes = cartItem.notes;
                        
            // quantity
            localCartItem.quantity = cartItem.quantity;
	
            // Totals are recalculated after each item so they reflect every copied price.
            activity.calculateTotals();
		}

		// Going back is re-enabled before the dialog or the order post, so it is allowed in both
		// outcomes.
		activity.canGoBack = true;

		// Any flag set by any item shows the combined warning; only a cart with no flags set
		// reaches postOrder.
		if(activity.isSubmitting || activity.isRequestSent || activity.isCheckingOut || activity.isAddressValid
				|| activity.isPaymentValid || activity.isOrderPending || activity.isAddressSaved) {
			
			StringBuilder builder = new StringBuilder();
			builder.append(activity
					.getString(R.string.one_or_more));
			builder.append("\n");
		
			// Each set flag adds its own bullet line after the heading, so one dialog can list
			// several reasons.
			if(activity.isSubmitting) {
				
				builder.append(activity
						.getString(R.string.bullet_out_of_stock));
				builder.append("\n");
			}
			if(activity.isRequestSent) {
				
				builder.append(activity
						.getString(R.string.bullet_price_chnage));
				builder.append("\n");
			}
			if(activity.isCheckingOut) {
				
				builder.append(activity
						.getString(R.string.bullet_not_available));
				builder.append("\n");
			}
			if(activity.isAddressValid) {
				
				builder.append(activity
						.getString(R.string.bullet_not_have_cod));
				builder.append("\n");
			}
			if(activity.isPaymentValid) {
				
				builder.append(activity
						.getString(R.string.bullet_not_have_sp));
			}
			if(activity.isOrderPending) {
				
				builder.append(activity
						.getString(R.string.bullet_not_available_onserver));
			}
			if (activity.isAddressSaved) {

				builder.append(activity
						.getString(R.string.bullet_stock_has_changed));
			}
		
		
		    ConfirmDialog.ConfirmDialogBuilder dBuilder = new ConfirmDialog.ConfirmDialogBuilder(activity);
		    dBuilder.title = activity.getResources()
                    .getString(R.string.attention);
            dBuilder.setMessage(builder.toString());
		    dBuilder.positiveButtonText = activity.getResources()
                    .getString(R.string.edit_cart_item);

		      	dBuilder.listener = new ConfirmDialog.ConfirmDialogListener() {

                    // The negative button only closes the dialog and leaves the activity open.
                    @Override
                    public void onNegativeClick(ConfirmDialog dialog)
                    {
                        if(dialog.isShowing())
                            dialog.dismiss();
                    }

                    @Override
		    		public void onPositiveClick(ConfirmDialog dialog)
		    		{	    			
		    			Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putSerializable("recheck_cart", "recheck_cart");
                        intent.putExtras(b);
                        activity.setResult(1022, intent);
                    	activity.finish();
		    		}
	    		};

			 // The extra button label is added only for the cash-on-delivery and store-pickup
			 // problems.
			 if(activity.isAddressValid || activity.isPaymentValid) {
			        dBuilder.secondaryButtonText = activity.getResources()
				                    .getString(R.string.change_payment_option);
			 }


				dBuilder.show();
		}
		else {

			activity.postOrder();
		}

		// dismiss progress dialog
		BaseActivity.dismissDialog(activity.progressDialog);
		
	}

}
