/*
 * Shows a list of products as flippable pages and relays results between this screen and the
 * screens it opens. onCreate indexes the passed items by serial, marks which ones are wishlisted,
 * builds a CartAdapter and hands it to a FlipViewController that becomes the content view.
 * onActivityResult routes sign-in, payment, item-edit and variant results by request code back
 * onto the adapter's items. loadNextPage fetches 15 more items from the launch URL when the user
 * reaches the last loaded page. On leaving, returnResult puts the adapter's favorites and the
 * coupon map into the result intent.
 */
package com.valteno.universalmarketingmockup.activities;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.R;
import com.valteno.universalmarketingmockup.flip.FlipViewController;
import com.valteno.universalmarketingmockup.model.PayUmoneyModel;
import com.valteno.universalmarketingmockup.print.activity.PaymentSuccessFailed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.CartAdapter;
import unnamed.LocalDatabase;
import unnamed.MockupOptionsDialog;
import unnamed.Product;
import unnamed.ProductFetcher;
import unnamed.CheckoutOrder;
import unnamed.CheckoutResultHandler;
import unnamed.AppUtils;
import unnamed.PurchaseStatusListener;
import unnamed.ResourceReleaser;
import unnamed.UpdateCallback;
import unnamed.BundleFactory;
import unnamed.StringUtils;
import unnamed.PaymentSuccessListener;
import unnamed.NextPageListener;
import unnamed.UrlAssembler;
import unnamed.WishlistIdsListener;

public class StoreWiseCouponFlipActivity extends BaseActivity
{
	public final String tag="StoreWiseCouponFlipActivity";

	public Dialog waitingDialog;
    public Activity activity2;
	/**
	 * Items backing the adapter; a one-item list gets a trailing null added in onCreate.
	 */
	public ArrayList<Product> items;
	public CartAdapter adapter;
	/**
	 * Number of items loaded so far; used as the offset appended to the URL and as the gate that
	 * stops the same page being requested twice.
	 */
	public int page=0;
    public String pageUrl;
    public static final int START_INDEX=0;

	/**
	 * Serial-keyed items returned to the caller under "hashmap"; rebuilt in onCreate for lists of
	 * more than one item and replaced wholesale by a request-code 1025 result.
	 */
	public HashMap<String, Product> couponMap=new HashMap<>();

	public Boolean loggedIn = Boolean.FALSE;
    /**
     * Serial-to-item index over the shown items, so results keyed by serial can update the exact
     * objects the adapter displays.
     */
    public HashMap<String, Product>itemsById=new HashMap<>();

	public FlipViewController flipViewController;

    public String url;
	/**
	 * Starts this screen for result with request code 1023 and passes the start position, the
	 * items, the paging URL and the cart flag as extras.
	 */
	public static void launch(int startIndex,ArrayList<Product> items, Activity currActivity, String url,boolean isfromcart)
	{
		final Intent intent=new Intent(currActivity,StoreWiseCouponFlipActivity.class);
		intent.putExtra("position",startIndex);
		intent.putExtra("item",items);
		intent.putExtra("URL", url);
		intent.putExtra("isfromcart", isfromcart);
		currActivity.startActivityForResult(intent,1023);
		currActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1001 and 1002 carry sign-in or sign-up results; only a RESULT_OK intent
		// whose "result" extra reports completion triggers the resync.
		if(requestCode==1001||requestCode==1002)
		{
			// after sign-in or sign-up the user's data is synced again
			if(resultCode==RESULT_OK&&data!=null)
			{
				String result=data.getStringExtra("result");
				if(result!=null&&(result.equals("signincomplete")||result.equals("signupcomplete")))
				{
					new BaseActivity.SignInFlagListener(1, new UpdateCallback()
					{
						@Override
						public void onStart()
						{
							adapter.notifyDataSetChanged();
							if(adapter!=null)
							{
								MockupOptionsDialog optionsDialog=adapter.mockupDialog;
								if(optionsDialog!=null)
								{
									optionsDialog.dismissDialog();
								}
							}
						}

						@Override
						public void onFailure(String paymentType)
						{
							adapter.notifyDataSetChanged();
							if(adapter!=null)
							{
								MockupOptionsDialog optionsDialog=adapter.mockupDialog;
								if(optionsDialog!=null)
								{
									optionsDialog.dismissDialog();
								}
							}
							Intent intent=new Intent(StoreWiseCouponFlipActivity.this,TroubleShootActivity.class);
							intent.putExtra("payment_type", paymentType);
							startActivityForResult(intent,2020);
						}

						@Override
						public void onProgress(int code)
						{
							adapter.notifyDataSetChanged();
							if(adapter!=null)
							{
								MockupOptionsDialog optionsDialog=adapter.mockupDialog;
								if(optionsDialog!=null)
								{
									optionsDialog.dismissDialog();
								}
							}
							new CheckoutOrder(StoreWiseCouponFlipActivity.this, true,
									AppController.getInstance().getProductCode(1, StoreWiseCouponFlipActivity.this),
									new CheckoutResultHandler(this));
						}

						@Override
						public void onFinish()
						{
						}
					});
					new BaseActivity.SignInFlagListener(0, null);
					new BaseActivity.SignInFlagListener(2, null);
					adapter.notifyDataSetChanged();
				}
			}
		}
		else if(requestCode==1022)
		{
			// A "revised_order" extra restarts payment, through in-app purchase or PayUMoney
			// depending on "is_from_inapppurchase".
			if(data!=null&&data.hasExtra("revised_order"))
			{
				if(data.getBooleanExtra("is_from_inapppurchase", false))
				{
					PayUmoneyModel model=(PayUmoneyModel)data.getParcelableExtra("payUmoneyModel");
					AppController.getInstance().purchaseProduct(this, model);
				}
				else
				{
					PayUMoneyActivity.start(this,(PayUmoneyModel)data.getParcelableExtra("payUmoneyModel"),false);
				}
			}
			else if(data!=null&&data.hasExtra("is_success"))
			{
				// A success result is confirmed by a purchase-status check before anything is
				// shown; a failure goes straight to the failed-payment screen.
				boolean isSuccess=data.getExtras().getBoolean("is_success");
				PayUmoneyModel model=(PayUmoneyModel)data.getParcelableExtra("payUmoneyModel");
				if(isSuccess)
				{
					AppController.getInstance().checkPurchaseStatus(this, new PaymentSuccessListener(this, model));
				}
				else
				{
					PaymentSuccessFailed.start(this,false,model,0);
				}
			}
		}
		else if(requestCode==1024)
		{
			if(resultCode==RESULT_OK&&data!=null)
			{
				// Copies the edited item's properties and extras onto the adapter's selected item
				// instead of replacing it, so the list keeps the same object.
				Product item=(Product)data.getSerializableExtra("item");
				if(adapter!=null)
				{
					Product selectedItem=adapter.selectedItem;
					if(selectedItem!=null)
					{
						selectedItem.properties=item.properties;
						adapter.selectedItem.extras=item.extras;
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		else if(requestCode==1025&&resultCode==RESULT_OK&&data!=null)
		{
			// The returned map replaces couponMap even when it is null; only colorVariants are
			// then copied onto shown items.
			HashMap resultMap=(HashMap)data.getSerializableExtra("hashmap");
			couponMap=resultMap;
			if(resultMap!=null&&itemsById!=null)
			{
				// copy the returned values onto the items shown here
				for(Map.Entry entry:(Set<Map.Entry>)resultMap.entrySet())
				{
					Product value=(Product)entry.getValue();
					// Example: an entry keyed "A7" whose value has colorVariants updates
					// itemsById.get("A7") only if that serial is among the shown items; other keys
					// are skipped.
					if(value!=null&&value.colorVariants!=null&&itemsById.get(entry.getKey().toString())!=null)
					{
						Product shownItem=itemsById.get(entry.getKey().toString());
						shownItem.colorVariants=value.colorVariants;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// The result must be set before finish() or the caller would not receive the wishlist and
		// coupon maps.
		returnResult();
		this.finish();
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("URL");
        isFromCart = getIntent().getBooleanExtra("isfromcart", false);
        boolean isFromDesignView = getIntent().getBooleanExtra("from_design_view", false);
		setTitle(R.string.shop_details_tile);
		activity2=this;
		items = (ArrayList<Product>) getIntent().getSerializableExtra("item");
		final int should_start_at_position=getIntent().getIntExtra("position",START_INDEX);
		flipViewController=new FlipViewController(this);
		itemsById=new HashMap<>();
		if(items!=null&&items.size()>0)
		{
			for(Product item:items)
			{
				if(item!=null)
				{
					itemsById.put(item.serial,item);
					// An item is marked enabled when its serial appears at least once in the local
					// WISHLIST_IDS table.
					final int countInWishlist=LocalDatabase.getInstance().countById(item.serial,"WISHLIST_IDS");
					item.enabled =countInWishlist>0;
				}
			}
		}
		flipViewController.setAnimationBitmapFormat(Bitmap.Config.RGB_565);
		if(items!=null)
		{
			page = items.size();
		}
		// With a single item, page is 1; the added null gives the flip view a second page, and
		// couponMap keeps whatever it held.
		if (page == 1) {
			// a single item gets an empty page after it
			items.add(null);
		} else {
            couponMap=new HashMap<>();
            if(items!=null&&items.size()>0)
            {
                for(Product item:items)
                {
                    if(item!=null)
                    {
                        couponMap.put(item.serial,item);
                    }
                }
            }
		}

		adapter=new CartAdapter(StoreWiseCouponFlipActivity.this,items,R.layout.activity_coupon_details1,getSupportFragmentManager(),isFromCart,false,isFromDesignView);
		flipViewController.setAdapter(adapter);
		// The selection is applied after the adapter is attached so the start position refers to
		// the loaded items.
		flipViewController.setSelection(should_start_at_position);
		setContentView(flipViewController);
		// Purchase status is checked on every creation, with the result handled by
		// PurchaseStatusListener.
		AppController.getInstance().checkPurchaseStatus(this, new PurchaseStatusListener(this));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		CartAdapter cartAdapter=adapter;
		// Stops the swinging image animation and cancels any running animator set before releasing
		// shared resources.
		cartAdapter.holder.swingingImage.clearAnimation();
		AnimatorSet animatorSet=cartAdapter.titanicAnimator.animatorSet;
		if(animatorSet!=null)
		{
			animatorSet.cancel();
		}
		ResourceReleaser.release();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The flip controller's surface view is resumed and paused along with the activity.
		flipViewController.surfaceView.onResume();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		AppUtils.logMemoryUsage(getClass());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		flipViewController.surfaceView.onPause();
		AppUtils.logMemoryUsage(getClass());
	}

	public void onFlipCartPressed(View v)
	{
		// Opened from the cart, this button returns to it with the result set; otherwise it opens
		// the cart screen on top.
		if(isFromCart)
		{
			returnResult();
			this.finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		else
			ActivityMyCart.start(this, Boolean.FALSE);
	}

	// loads the next block of 15 items once the last loaded item is reached
	public void loadNextPage(int currentIndex)
	{
		// Fires only at the last item of a full block: with 15 items loaded, index 14 gives 15 %
		// 15 == 0 and page == 15, so offset 15 is fetched and page becomes 30.
		if((currentIndex+1)%15==0&&page==(currentIndex+1)) {

			pageUrl=url + page;
			// Wishlist ids are refreshed from the server only while wishlistFetched is false, and
			// only when online with exactly one login row.
			if (!wishlistFetched) {
				loggedIn = AppController.getInstance().isNetworkAvailable();
				String userId = null;

				Cursor cursor;

				cursor = LocalDatabase.getInstance().queryLoginInfo();

				int rowCount = cursor.getCount();

				try {
					// A user id is read only when the login table holds exactly one row; the
					// cursor is closed in every case.
					if (rowCount == 1) {
						cursor.moveToLast();
						userId = cursor.getString(cursor.getColumnIndex("user_id"));
					}
				} finally {
					cursor.close();
				}

				if (loggedIn && rowCount == 1) {

					// Local wishlist ids are cleared before the fresh list is fetched, so
					// WishlistIdsListener fills an empty table.
					LocalDatabase.getInstance().deleteAll("WISHLIST_IDS");
					final String wishURL = UrlAssembler.join(StringUtils.builderOf("http://www.backend.example/mockup/"), "couponAPI/wishlistAPI.php?user_id=", userId);

					new ProductFetcher(false, wishURL, activity2,new WishlistIdsListener(this));
				}
			}
			loggedIn = AppController.getInstance().isNetworkAvailable();
			if (loggedIn) {
				// Any previous waiting dialog is dismissed first so only one is shown per page
				// request.
				dismissDialog(waitingDialog);
				waitingDialog = AppUtils.showWaitDialog(StoreWiseCouponFlipActivity.this, getString(R.string.msg_waiting));
				new ProductFetcher(false, pageUrl, StoreWiseCouponFlipActivity.this, new NextPageListener(this));
				// page advances as soon as the request starts, so reaching the same index again
				// does not refetch while the response is pending.
				page = page + 15;
			} else {
				// Offline, page is left unchanged, so the same index triggers the fetch again
				// later.
				Toast.makeText(
						StoreWiseCouponFlipActivity.this,
						getString(R.string.no_internet_connection),
						Toast.LENGTH_LONG).show();

			}
		}
	}

	public final void returnResult()
	{
		final Intent intent = new Intent();
		// The bundle carries the adapter's favorites under "hashmapwishlist" and couponMap under
		// "hashmap" for the screen that launched this one.
		final Bundle bundle = BundleFactory.create("backfromflipview", "backfromflipview");
		bundle.putSerializable("hashmapwishlist",adapter.favoriteItems);
		bundle.putSerializable("hashmap", couponMap);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}

	public boolean isFromCart;
	public boolean wishlistFetched=false;

	@Override
	public void onViewBackPressed(View v) {
		// The on-screen back button takes the same path as the system back key, including the
		// returned result.
		onBackPressed();
	}

    /** The owner of the coupon flip view's info dialog (see StoreCouponDialogListener). */
    public interface CouponCallback {
    }
}
