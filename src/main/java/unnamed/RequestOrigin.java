/*
 * Seven distinct instances with empty bodies. Both onResult methods ignore their arguments, so
 * passing one marks where a request came from while its answer is dropped.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The fixed answers the main screen hands to requests whose result it does not use (the wishlist
 * lookup, the purchase data post, the chat head); each instance names the place of the request.
 */
public final class RequestOrigin implements WishlistCallback, FillParams {
    public static final RequestOrigin CHAT_MESSAGE = new RequestOrigin();
    public static final RequestOrigin HELP_OVERLAY = new RequestOrigin();
    public static final RequestOrigin RESUME = new RequestOrigin();
    public static final RequestOrigin DRAWER_SETUP = new RequestOrigin();
    public static final RequestOrigin DRAWER_REFRESH = new RequestOrigin();
    public static final RequestOrigin DATA_POSTED = new RequestOrigin();
    public static final RequestOrigin DATA_NOT_POSTED = new RequestOrigin();

    @Override
    public void onResult(Boolean result, ArrayList<String> data) {
    }

    @Override
    public void onResult(Boolean success, String result) {
    }
}
