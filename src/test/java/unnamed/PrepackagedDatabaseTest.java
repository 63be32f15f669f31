/*
 * Exercises the LocalDatabase singleton on its bundled database. It runs the login query, empties
 * the cart table, inserts one cart row, changes that row's quantity, then reads back the row count
 * and the new quantity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrepackagedDatabaseTest {
    /** The first open copies the asset umm_db_new; the start query and a cart row work on its tables. */
    @Test
    public void cartRowIsStoredInThePrepackagedDatabase() {
        LocalDatabase db = LocalDatabase.getInstance();
        Cursor login = db.queryLoginInfo();
        assertNotNull(login);
        login.close();
        // Emptying CART_LIST first means the expected count of 1 does not depend on rows left by
        // anything run earlier.
        db.deleteAll("CART_LIST");
        db.insertProduct("CART_LIST", "Mug", "27858", "10", "3", "cups", "2", "", "", "", "", "12", "IN", "0", "5", "1",
                "0", "o1", "opt", "free", "0");
        db.updateQuantity("CART_LIST", "3", "27858");
        assertEquals(1, db.countById("27858", "CART_LIST"));
        assertEquals("3", db.getQuantity("27858", "CART_LIST"));
    }
}
