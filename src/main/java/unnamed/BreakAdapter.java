/*
 * Binds each ProductOption to a card inflated from layoutRes and formats its price through
 * AppUtils with fromOffers. The card at selectedIndex gets a grey background and the selected
 * state. The click listener is a static shared field, so whichever fragment set it last receives
 * every tap, as false plus the option's id.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;

/**
 * The price breaks of a bulk order in a row: each card shows its quantity range and its unit price,
 * and the break the entered quantity falls in is highlighted (setSelectedIndex; -1 for none). A tap
 * on a card is reported to fillListener, which the open BulkOrderOptionFragment sets.
 */
public class BreakAdapter extends RecyclerView.Adapter<BreakAdapter.BreakHolder> {
    public static FillParams fillListener;
    public ArrayList<ProductOption> items;
    public final Activity activity;
    public final int layoutRes;
    public final boolean fromOffers;
    /**
     * -1 matches no position, so no card is highlighted until setSelectedIndex is called.
     */
    public int selectedIndex = -1;

    public BreakAdapter(ArrayList<ProductOption> items, Activity activity, int layoutRes, boolean fromOffers) {
        this.items = items;
        this.activity = activity;
        this.layoutRes = layoutRes;
        this.fromOffers = fromOffers;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws every card, because both the previously and the newly highlighted positions must
        // change.
        notifyDataSetChanged();
    }

    @Override
    public BreakHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BreakHolder(LayoutInflater.from(activity).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(BreakHolder holder, int position) {
        final ProductOption option = items.get(position);
        holder.rangeText.setText(option.minQuantity + " - " + option.maxQuantity);
        holder.priceText.setText(AppUtils.formatCurrency(option.price, fromOffers, activity));
        holder.itemView.setSelected(position == selectedIndex);
        // Selected state and background are both set on every bind, because a recycled view keeps
        // the look of its previous position.
        holder.itemView.setBackgroundResource(position == selectedIndex ? R.color.gray_light : R.color.white);
        // The option is captured for each bind; while fillListener is null, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (fillListener != null) {
                fillListener.onResult(false, option.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two text views once per inflated card, so the layout must contain
     * textView_range and textView_price.
     */
    public static class BreakHolder extends RecyclerView.ViewHolder {
        public final TextView rangeText;
        public final TextView priceText;

        public BreakHolder(View view) {
            super(view);
            rangeText = view.findViewById(R.id.textView_range);
            priceText = view.findViewById(R.id.textView_price);
        }
    }
}
