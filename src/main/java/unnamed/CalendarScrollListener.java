/*
 * Keeps a calendar's header button in step with a RecyclerView. On each scroll it picks a position
 * from the calendar, stores the adapter's value for that position in the calendar's field f, and
 * relabels the button. When scrolling settles, the label is read out for accessibility.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public class CalendarScrollListener extends RecyclerView.OnScrollListener {
    public final com.google.android.material.datepicker.b materialCalendar;
    public final MaterialButton toggleButton;
    public final com.google.android.material.datepicker.f pagerAdapter;

    public CalendarScrollListener(com.google.android.material.datepicker.b materialCalendar,
            com.google.android.material.datepicker.f pagerAdapter, MaterialButton toggleButton) {
        this.materialCalendar = materialCalendar;
        this.pagerAdapter = pagerAdapter;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Announcing only on SCROLL_STATE_IDLE reads the label once per settled scroll rather
            // than at every scrolled frame.
            recyclerView.announceForAccessibility(toggleButton.getText());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        final int currentFirstVisible;
        // The direction picks which of g()'s two methods gives the position: W0 when dx is
        // negative, X0 otherwise, including when dx is 0.
        if (dx < 0) {
            currentFirstVisible =
                    materialCalendar.g().W0();
        } else {
            currentFirstVisible =
                    materialCalendar.g().X0();
        }

        materialCalendar.f = pagerAdapter.r(currentFirstVisible);
        // The same position feeds both the field and the button text, so the two always refer to
        // one position.
        toggleButton.setText(pagerAdapter.f.b.p(currentFirstVisible).o(pagerAdapter.e));
    }
}
