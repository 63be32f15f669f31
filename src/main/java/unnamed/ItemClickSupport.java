/*
 * Gives a RecyclerView item clicks by attaching one shared row listener to each child as it is
 * attached. That listener turns the tapped view into its adapter position and forwards it. The
 * instance is stored as the RecyclerView's tag, so addTo and its aliases always return the same
 * support object for a given view.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valteno.universalmarketingmockup.R;

/**
 * Item clicks for a RecyclerView: attached once per RecyclerView (kept as its tag), it sets a
 * click listener on each row as the row is attached and passes the row's adapter position to the
 * listener.
 */
public class ItemClickSupport {
    public final RecyclerView recyclerView;
    public OnItemClickListener onItemClickListener;
    public OnItemClickListener itemClickListener;
    public OnItemClickListener clickListener;

    public final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turns the clicked row view back into its holder to get its adapter position.
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while adapter changes are pending or the row is
            // being removed, and the click is dropped then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Each non-null listener field receives both callbacks, in field order.
            for (OnItemClickListener listener : new OnItemClickListener[]{onItemClickListener, itemClickListener, clickListener}) {
                if (listener != null) {
                    listener.onItemClick(recyclerView, position, v);
                    listener.onItemClicked(recyclerView, position, v);
                }
            }
        }
    };

    public final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Set again on every attach, so rows that are recycled or newly created always carry
            // the listener. Detaching leaves it on the view.
            view.setOnClickListener(rowClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Storing itself under the item_click_support id is what lets addTo find it again instead
        // of adding a second attach listener.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /** The RecyclerView's ItemClickSupport, made on first use. */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        // Only the first call for a view builds and registers an instance; later calls reuse it.
        return support != null ? support : new ItemClickSupport(view);
    }

    public static ItemClickSupport attachTo(RecyclerView view) {
        return addTo(view);
    }

    public static ItemClickSupport attach(RecyclerView view) {
        return addTo(view);
    }

    /**
     * Replaces any earlier listener in this slot; it does not add to it.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    /** Told of a click on a row; the callers name the method in two ways, both are called. */
    public interface OnItemClickListener {
        /**
         * Both methods have empty defaults, so an implementer overrides whichever one it needs and
         * the other does nothing.
         */
        default void onItemClick(RecyclerView recyclerView, int position, View v) {
        }

        default void onItemClicked(RecyclerView recyclerView, int position, View v) {
        }
    }

    public interface ClickListener extends OnItemClickListener {
    }
}
