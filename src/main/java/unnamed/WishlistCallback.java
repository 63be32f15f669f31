/*
 * A single callback receiving a success flag and a list of string ids.
 */
package unnamed;

import java.util.ArrayList;

/** Answer of a UserIdLookupTask: whether the lookup worked, and the product ids on the user's wishlist. */
public interface WishlistCallback {

    void onResult(Boolean result, ArrayList<String> data);
}
