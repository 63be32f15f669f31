package unnamed;

/**
 * What a ContextProvider hands out from getSettings(): the app's bitmap cache
 * (AppController.AppBitmapCache), which its callers cast it to.
 */
public interface AppContext {
}
