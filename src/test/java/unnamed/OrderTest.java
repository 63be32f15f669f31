/*
 * Sorts three orders in reverse natural order to check that Order's ordering compares ids as
 * numbers rather than as text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The order list shows the newest order first: orders sort by their numeric id, reversed (TrackMyOrderActivity). */
public class OrderTest {
    private static Order order(String id) {
        // Each order differs only in its id and the title made from it.
        return new Order(id, "t" + id, "2026-12-14", "Completed", "100", "Pending", "1", "", "", "", "0", "Street 1",
                "COD", "1", 0.0, false, new ArrayList<OrderItem>());
    }

    @Test
    public void newestOrderComesFirst() {
        List<Order> orders = new ArrayList<>(Arrays.asList(order("9"), order("120"), order("35")));
        // As strings, "9" sorts above "35" and "120", which would give 9, 35, 120 reversed. The
        // expected 120, 35, 9 holds only if Order compares the ids numerically.
        Collections.sort(orders, Collections.reverseOrder());
        assertEquals("120", orders.get(0).orderId);
        assertEquals("35", orders.get(1).orderId);
        assertEquals("9", orders.get(2).orderId);
    }
}
