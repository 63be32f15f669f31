/*
 * List adapter that shows a title, an optional subtitle and a checkbox per choice. Only the row at
 * selectedPosition is checked, so the caller changes the selection by setting that field and
 * refreshing the list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valteno.universalmarketingmockup.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter extends BaseAdapter {
    public final List<ChoiceItem> items;
    public final LayoutInflater inflater;

    /**
     * -1 matches no row, so nothing is checked until a position is set.
     */
    public int selectedPosition = -1;

    public ChoiceAdapter(LayoutInflater inflater, List<ChoiceItem> items) {
        this.inflater = inflater;
        // The items are copied into a new list, so later changes to the caller's list are not
        // shown.
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids follow the list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChoiceViewHolder holder;
        // Recycled rows already carry their holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (view != null) {
            holder = (ChoiceViewHolder) view.getTag();
        } else {
            view = this.inflater.inflate(R.layout.pa_listitem_choice, parent, false);
            holder = new ChoiceViewHolder();
            view.setTag(holder);

            holder.titleView = view.findViewById(R.id.titleTextView);
            holder.subTitleView = view.findViewById(R.id.subTitleTextView);
            holder.checkBox = view.findViewById(R.id.checkBox);
        }

        ChoiceItem item = items.get(position);

        holder.titleView.setText(item.titleRes);

        // A subtitle of 0 hides the row's subtitle; the null check is for the boxed Integer field.
        if (item.subTitleRes == null || item.subTitleRes == 0) {
            holder.subTitleView.setVisibility(View.GONE);
        } else {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(item.subTitleRes);
        }

        holder.checkBox.setChecked(position == selectedPosition);
        // The checkbox is made non-focusable so it does not take focus from the list row.
        holder.checkBox.setFocusable(false);

        return view;
    }

    public static class ChoiceViewHolder {
        public TextView titleView;
        public TextView subTitleView;

        public CheckBox checkBox;
    }

    public static class ChoiceItem {
        public final Integer titleRes;
        public final Integer subTitleRes;

        /**
         * The int arguments are boxed, so subTitleRes is never null when built through this
         * constructor.
         */
        public ChoiceItem(int titleRes, int subtitleRes) {
            this.titleRes = titleRes;
            this.subTitleRes = subtitleRes;
        }
    }
}
