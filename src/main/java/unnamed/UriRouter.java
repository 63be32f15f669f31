package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks a handler by source prefix. Prefixes are tried in insertion order and the first match
 * wins.
 */
public class UriRouter {
    public final LinkedHashMap<String, Class<? extends RouteHandler>> handlers;

    public UriRouter(RouterConfig cfg) {
        handlers = new LinkedHashMap<>();
        handlers.put("/", LocalFileSource.class);
        handlers.put("content://", ContentHandler.class);

    }

    public RouteHandler route(String source) {
        for (Map.Entry<String, Class<? extends RouteHandler>> entry : handlers.entrySet()) {
            if (source.startsWith(entry.getKey())) {
                try {
                    // A new handler is built for each call through its no-argument constructor.
                    RouteHandler r = entry.getValue().newInstance();
                    r.setSource(source);
                    return r;
                } catch (Throwable e) {
                    // Returning RuntimeException lets this be written as a throw, so the compiler
                    // sees the branch end.
                    throw sneakyThrow(e);
                }
            }
        }
        throw new UnsupportedOperationException(TextUtil.concat("No handlers for ", source));
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class Holder {
        /**
         * Built on first use of Holder, by class initialisation.
         */
        public static final UriRouter INSTANCE = new UriRouter(null);
    }
}
