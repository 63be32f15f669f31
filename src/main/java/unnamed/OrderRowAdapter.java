/*
 * Binds ProductOption items to rows that act as a single-choice list. getView inflates layoutRes
 * only when no recycled view is passed, and keeps the child views in a ViewHolder stored as the
 * view's tag. It fills in the name, the formatted price and the stock text. It enables a label
 * when option.stock, parsed with Double.parseDouble, is zero or less, so non-numeric stock text
 * throws NumberFormatException. Clicking an enabled option moves the selected flag from the item
 * at selectedPosition to the clicked item, refreshes the list and passes the option to
 * clickListener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.LabelRelativeLayout;
import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.Objects;


public class OrderRowAdapter extends ArrayAdapter<ProductOption>{
	public final OrderSelectListener clickListener;
	public final Activity activity;
	/**
	 * Starts at 0 and changes only while binding a row whose option is selected, so a click made
	 * before any selected row is bound clears the flag on item 0.
	 */
	public int selectedPosition = 0;
	public final ArrayList<Product> productList;
	public final int layoutRes;
	
	public static class ViewHolder {
		public TextView productNameView;
		public RadioButton buyButton;
		public TextView discountedPriceView;
		public TextView stockView;
		public LabelRelativeLayout labelLayout;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		final ProductOption option = getItem(position);
		// productList needs an entry at every position this adapter shows, or get throws
		// IndexOutOfBoundsException.
		final Product product = productList.get(position);

		if(convertView == null){
			holder = new ViewHolder();

			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(layoutRes, parent, false);

			holder.stockView = 
					(TextView)convertView.findViewById(R.id.textView_stock);
			holder.productNameView = 
					(TextView)convertView.findViewById(R.id.product_name);
			holder.discountedPriceView = 
					(TextView)convertView.findViewById(R.id.discounted_price);
			holder.buyButton = 
					(RadioButton)convertView.findViewById(R.id.button_buy);
			holder.labelLayout = 
					(LabelRelativeLayout)convertView.findViewById(R.id.relativeLayout1);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Only the literal text "null", not a null reference, selects the generic label; a null
		// name throws a NullPointerException here.
		if(option.name.equals("null")){
			holder.productNameView.setText(
					activity.getString(R.string.generic));
		}else{
			holder.productNameView.setText(option.name);
		}
		// stock of zero or less
		holder.labelLayout.setLabelEnable(Double.parseDouble(option.stock) <= 0);
		
		holder.discountedPriceView.setText(AppUtils.formatCurrency(option.price, true, activity));
		holder.stockView.setText(String.format(activity.getString(R.string.stock_), 
				option.stock));
		holder.buyButton.setTag(Integer.valueOf(position));
		
		if(option.selected){
			selectedPosition = position;
		}
		
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is rewritten on every bind just before this listener is set, so it
				// equals the position captured by the current bind.
				if(Integer.parseInt(v.getTag().toString()) == position){
					if(!option.disabled){
						ProductOption selectedOption = getItem(selectedPosition);
						selectedOption.selected = false;
						
						ProductOption currentOption = getItem(position);
						currentOption.selected = true;
						
						// The refresh rebinds rows, and each row's checked state then comes from
						// its option's updated selected flag.
						notifyDataSetChanged();
						clickListener.onOptionSelected(option);
					}
				}
			}
		});
		holder.buyButton.setChecked(option.selected);
		return convertView;
	}
	
	public OrderRowAdapter(Activity a, int _layoutRes, ArrayList<ProductOption> options, 
			ArrayList<Product> _productList,
			OrderSelectListener listener) {
		super(a, R.layout.item_my_order_row, options);
		
		// Throws NullPointerException when AppController.getInstance() returns null, before any
		// field is assigned.
		Objects.requireNonNull(AppController.getInstance());
		
		activity = a;
		productList = _productList;
		clickListener = listener;
		layoutRes = _layoutRes;
	}

}
