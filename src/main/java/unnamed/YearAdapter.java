/*
 * RecyclerView adapter showing one year per row. Position 0 is a base year read from the date
 * selector, and each later position adds one, so yearToPosition undoes that mapping. Each row's
 * text gets the year, a formatted content description and a style: the selected style when any
 * timestamp from the selector's list falls in that year, otherwise one of two styles depending on
 * today's calendar. Tapping a row hands its year to a YearClickListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

public class YearAdapter extends RecyclerView.Adapter {

    public final com.google.android.material.datepicker.b<?> dateSelector;

    public YearAdapter (com.google.android.material.datepicker.b<?> dateSelector) {
        this.dateSelector = dateSelector;
    }

    @Override
    public int getItemCount() {
        // The row count is read directly from the date selector.
        return (this.dateSelector.e.f);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YearAdapter.YearViewHolder viewHolder = (YearAdapter.YearViewHolder) holder;
        // For example, a base year of 1900 at position 5 gives 1905.
        int firstViewYear = this.dateSelector.e.b.d + position;
        String description =  viewHolder.textView.getContext().getString(MaterialStrings.mtrl_picker_navigate_to_year_description);
        // The number is formatted with the default locale, so its digits follow the device
        // language.
        viewHolder.textView.setText(String.format(Locale.getDefault(), "%d", new Object[]{firstViewYear}));
        viewHolder.textView.setContentDescription(String.format(description, new Object[]{Integer.valueOf(firstViewYear)}));
        CalendarStyleSet styles = this.dateSelector.h;
        Calendar calendar = CalendarUtils.newCalendar();
        // Starts with the today style when the fresh calendar's field 1 equals this row's year,
        // and with the plain year style otherwise.
        ItemStyle style = (ItemStyle) (calendar.get(1) == firstViewYear ? styles.yearTodayStyle : styles.yearStyle);
        // Each timestamp is loaded into the same calendar; any match switches to the selected
        // style, which overrides the choice above.
        for (Long itemProperties : this.dateSelector.d.i()) {
            calendar.setTimeInMillis(itemProperties.longValue());
            if (calendar.get(1) == firstViewYear) {
                style = (ItemStyle) styles.yearSelectedStyle;
            }
        }
             style.applyTo(viewHolder.textView);
        // A new click listener carrying this row's year replaces whatever listener the recycled
        // view had.
        viewHolder.textView.setOnClickListener(new YearClickListener(this, firstViewYear));
    }
    public int yearToPosition(int year) {
        // For example, with a base year of 1900, year 1905 maps to 5; years before the base give
        // negative positions.
        return year - this.dateSelector.e.b.d;
    }

    public static class YearViewHolder extends RecyclerView.ViewHolder {

        public final TextView textView;
        public YearViewHolder (TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout's root must be a TextView, or the cast fails; it is not attached to
        // the parent here.
        TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(MaterialLayouts.mtrl_calendar_year, parent, false);
        return new YearViewHolder(textView);
    }

}
