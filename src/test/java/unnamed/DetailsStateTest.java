/*
 * Checks how DetailsState.parse turns the server's details answer into a map from store to email.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsStateTest {
    @Test
    public void theAnswerBecomesAMapFromStoreToEmail() {
        // Copying into a TreeMap sorts the keys so the string is stable. id and store_id are equal
        // here, so the test does not settle which field is the key.
        assertEquals("{3=b@shop.example, 7=a@shop.example}", new java.util.TreeMap<>(DetailsState.parse(
                "{\"details\":[{\"id\":\"7\",\"store_id\":\"7\",\"email\":\"a@shop.example\"},"
                        + "{\"id\":\"3\",\"store_id\":\"3\",\"email\":\"b@shop.example\"}]}")).toString());
        assertTrue(DetailsState.parse("{\"details\":null}").isEmpty());
        // Null details and a body that is not JSON both give an empty map instead of an exception.
        assertTrue(DetailsState.parse("<html>error</html>").isEmpty());
    }
}
