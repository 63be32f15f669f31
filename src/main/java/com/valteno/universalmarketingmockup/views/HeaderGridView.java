/*
 * Adds full-row headers to a GridView. addHeaderView collects views, and setAdapter then wraps the
 * given adapter in a HeaderViewGridAdapter. That adapter reserves columns() positions per header:
 * the first holds the header in a FullWidthLayout and the rest are empty fillers. Item positions
 * are shifted by those header cells, and the column count comes from columns().
 */
package com.valteno.universalmarketingmockup.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView that can show header views above its items. Each header takes a whole row: its
 * first cell holds the header and the other cells of the row stay empty, so a grid of n columns
 * has n positions per header before the first item.
 */
public class HeaderGridView extends GridView {

    public final ArrayList<View> headerViews = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a header row; must be called before setAdapter. */
    public void addHeaderView(View view) {
        // The headers are read only when setAdapter wraps the adapter, so a later header would
        // never appear.
        if (getAdapter() != null) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }
        headerViews.add(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers the adapter is used as given, with no position shift.
        if (headerViews.size() > 0) {
            super.setAdapter(new HeaderViewGridAdapter(headerViews, adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    /** The vertical scroll offset of the grid (made public for the screens that follow it). */
    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    /** The column count asked for (set from the layout too, during construction). */
    public int requestedColumns;

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Keeps the requested count, because getNumColumns reports the count from the last layout.
        requestedColumns = numColumns;
    }

    /** Columns of the grid (the requested count until the grid is measured), at least one. */
    public int columns() {
        int columns = getNumColumns();
        // When getNumColumns gives zero or less, the requested count is used; if that is not
        // positive either, one column.
        if (columns <= 0) {
            columns = requestedColumns;
        }
        return columns > 0 ? columns : 1;
    }

    /** A header cell: as wide as the whole grid row. */
    public class FullWidthLayout extends FrameLayout {
        public FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's inner width; before the grid is measured this is 0 or less and the cell
            // keeps the spec it was given.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Puts the header rows in front of the wrapped adapter's items. */
    public class HeaderViewGridAdapter extends android.widget.BaseAdapter {
        public final ArrayList<View> headers;
        public final ListAdapter adapter;

        public HeaderViewGridAdapter(ArrayList<View> headers, ListAdapter adapter) {
            this.headers = headers;
            this.adapter = adapter;
            if (adapter != null) {
                // Forwards the wrapped adapter's changes, so the grid refreshes when the items
                // change.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        /**
         * For example, 2 headers in 3 columns take 6 positions before the first item.
         */
        public int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header and filler cells can't be clicked or selected.
            if (position < headerCells()) {
                return false;
            }
            return adapter == null || adapter.isEnabled(position - headerCells());
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                return null;
            }
            return adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            if (adapter != null && position >= headerCells()) {
                return adapter.getItemId(position - headerCells());
            }
            // Header cells report -1 as their id.
            return -1;
        }

        @Override
        public int getViewTypeCount() {
            // One more view type than the wrapped adapter, reserved for header cells.
            return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                return headerViewType();
            }
            return adapter == null ? 0 : adapter.getItemViewType(position - headerCells());
        }

        public int headerViewType() {
            // The header type follows the adapter's own types; for example, with 2 item types (0
            // and 1) headers use type 2.
            return adapter == null ? 0 : adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                // position / columns picks the header row; in 3 columns, position 4 is row 1,
                // column 1, so it gets a filler.
                View header = headers.get(position / columns());
                if (position % columns() == 0) {
                    FullWidthLayout holder = new FullWidthLayout(parent.getContext());
                    // Each call wraps the header in a new holder, so it must leave its previous
                    // holder first.
                    if (header.getParent() != null) {
                        ((ViewGroup) header.getParent()).removeView(header);
                    }
                    holder.addView(header);
                    return holder;
                }
                // The other cells of a header row: empty, as tall as the header.
                View filler = new View(parent.getContext());
                // Takes the header's current height, which is 0 until the header has been laid
                // out.
                filler.setMinimumHeight(header.getHeight());
                return filler;
            }
            // Item positions are shifted back by the header cells before being passed to the
            // wrapped adapter.
            return adapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
