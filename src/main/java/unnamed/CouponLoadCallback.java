/*
 * Reacts to the outcome of loading one coupon section. It records selected products, switches the
 * placeholder, progress and reset views by outcome, and appends loaded products to a shared list
 * shown by a grid adapter. Each outcome branch also writes a number into the recycler adapter's
 * loadStateByUrl map under this callback's tag, so each section's state can be looked up by tag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CouponLoadCallback implements ItemSelectionListener {
  public final ProductGridAdapter productGridAdapter;
  /**
   * Shared list that backs productGridAdapter; loaded products are appended and never cleared
   * here, so repeated loads accumulate.
   */
  public final ArrayList offers;
  public final HomeRecyclerAdapter.CouponLoader couponLoader;
  public final LinearLayout loadingLayout;
  public final RelativeLayout progressLayout;
  public final String tag;
  public final TextView textView;
  public final Activity activity;
  public final Button resetBtn;

  public CouponLoadCallback(HomeRecyclerAdapter.CouponLoader adapter, HomeRecyclerAdapter recyclerAdapter, LinearLayout loadingLayout, TextView textView, Activity activity, RelativeLayout relativeLayout, Button button, String tag,
      ArrayList arrayList, ProductGridAdapter productGridAdapter) {
    this.couponLoader = adapter;
    this.productGridAdapter = productGridAdapter;
    this.loadingLayout = loadingLayout;
    this.textView = textView;
    this.activity = activity;
    this.progressLayout = relativeLayout;
    this.resetBtn = button;
    this.tag = tag;
    this.offers = arrayList;
  }

  @Override
  public void onSelect(Product product) {
    // Keyed by serial, so selecting a second product with the same serial replaces the first
    // entry.
    this.couponLoader.adapter.itemModels.put(product.serial,product);
  }

  @Override
  public void onIndexChanged(int newIndex) {
    // 0: nothing available yet, 2: request failed, 1: no connection
    if (newIndex == 0) {
      this.loadingLayout.setVisibility(View.VISIBLE);
      this.textView.setText(this.activity.getString(R.string.coming_soon));
      this.progressLayout.setVisibility(View.GONE);
      this.resetBtn.setVisibility(View.GONE);
      // Unlike the two error cases, no reset button is shown and state 2 is stored instead of 3.
      this.couponLoader.adapter.loadStateByUrl.put(this.tag, 2);
    } else if (newIndex == 2) {
      this.loadingLayout.setVisibility(View.VISIBLE);
      this.textView.setText(this.activity.getString(R.string.something_is_wrong));
      this.progressLayout.setVisibility(View.GONE);
      this.resetBtn.setVisibility(View.VISIBLE);
      this.couponLoader.adapter.loadStateByUrl.put(this.tag , 3);
    } else if (newIndex == 1) {
      this.loadingLayout.setVisibility(View.VISIBLE);
      this.textView.setText(this.activity.getString(R.string.no_internet_connection));
      this.progressLayout.setVisibility(View.GONE);
      this.resetBtn.setVisibility(View.VISIBLE);
      this.couponLoader.adapter.loadStateByUrl.put(this.tag , 3);
    }
    // Runs for every index, so an index outside 0 to 2 still hides the progress view while leaving
    // the other views and the stored state untouched.
    this.progressLayout.setVisibility(View.GONE);
  }

  @Override
  public void onItemsLoaded(ArrayList<Product> arrayList, int i, List<String> list) {
    // Shuffles the caller's list in place before appending, so loaded A, B, C may be added to the
    // grid as C, A, B.
    Collections.shuffle(arrayList);
    this.offers.addAll(arrayList);
    this.progressLayout.setVisibility(View.GONE);
    this.productGridAdapter.notifyDataSetChanged();
    this.couponLoader.adapter.loadStateByUrl.put(this.tag, 4);
  }
}
