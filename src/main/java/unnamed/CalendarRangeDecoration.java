/*
 * Paints one band per grid row for each date range over a RecyclerView that shows a YearAdapter in
 * a GridLayoutManager. For every pair from materialCalendar.d.c(), both ends are read as epoch
 * milliseconds into the two reusable calendars. Their years are then mapped to adapter positions.
 * The band runs from the centre of the start year's cell to the centre of the end year's cell,
 * with full-width rows in between.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Iterator;

public class CalendarRangeDecoration extends RecyclerView.l {
    public final com.google.android.material.datepicker.b materialCalendar;
    // Temporary calendars for reusing.
    public final Calendar startCalendar = CalendarUtils.getCalendar();
    public final Calendar endCalendar = CalendarUtils.getCalendar();

    public CalendarRangeDecoration(final com.google.android.material.datepicker.b materialCalendar) {
        this.materialCalendar = materialCalendar;
    }

    @Override
    public void d(final Canvas canvas, final RecyclerView parent, final RecyclerView.w state) {
        // Any other adapter or layout manager leaves the canvas untouched.
        if ((parent.getAdapter() instanceof YearAdapter)
                && (parent.getLayoutManager() instanceof GridLayoutManager)) {
            final YearAdapter adapter = (YearAdapter) parent.getAdapter();
            final GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            for (Iterator iterator = materialCalendar.d.c().iterator(); iterator.hasNext(); ) {
                final IdViewPair range = (IdViewPair) iterator.next();
                // A range with either end unset draws nothing.
                if (range.first == null || range.second == null) {
                    continue;
                }
                startCalendar.setTimeInMillis((Long) range.first);
                endCalendar.setTimeInMillis((Long) range.second);

                final int yearForStartItem = adapter.yearToPosition(startCalendar.get(Calendar.YEAR));
                final int yearForEndItem = adapter.yearToPosition(endCalendar.get(Calendar.YEAR));

                final View startPrevItem = layoutManager.s(yearForStartItem);
                final View endPrevItem = layoutManager.s(yearForEndItem);

                final int rowLeft = 0;
                final int rowRight = parent.getWidth();

                // Dividing a position by layoutManager.F gives its row, and i * layoutManager.F
                // gives the first position of row i. For example, with F = 3, start position 4 and
                // end position 10 span rows 1 to 3: row 1 runs from the centre of cell 4 to the
                // parent's right edge, row 2 spans the full width, and row 3 runs from the left
                // edge to the centre of cell 10.
                final int firstRow = yearForStartItem / layoutManager.F;
                final int lastFirstRow = yearForEndItem / layoutManager.F;

                for (int i = firstRow; i <= lastFirstRow; i++) {
                    final View firstChild = layoutManager.s(i * layoutManager.F);
                    // Rows whose first cell has no view from layoutManager.s are skipped.
                    if (firstChild != null) {
                        // Top and bottom are pulled inward by the ItemStyle insets, so the band is
                        // shorter than the cell.
                        final int top = firstChild.getTop() + ((ItemStyle) materialCalendar.h.d).insets.top;
                        final int bottom = firstChild.getBottom() - ((ItemStyle) materialCalendar.h.d).insets.bottom;

                        final int left;
                        final int right;
                        if (i == firstRow) {
                            left = startPrevItem.getLeft() + (startPrevItem.getWidth() / 2);
                        } else {
                            left = rowLeft;
                        }
                        if (i == lastFirstRow) {
                            right = endPrevItem.getLeft() + (endPrevItem.getWidth() / 2);
                        } else {
                            right = rowRight;
                        }
                        canvas.drawRect(left, top, right, bottom, (Paint) materialCalendar.h.h);
                    }
                }
            }
        }
    }
}
