/*
 * A Resources wrapper whose getDrawable also records each loaded drawable in the shared
 * DrawableCache, keyed by context and resource id, while holding the context only weakly.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * Keeps a reference to the passed {@link Context} to add objects to the {@link DrawableCache}.
 */
public class ContextResourcesWrapper extends ResourcesWrapper {
    public final WeakReference<Context> contextRef;

    public ContextResourcesWrapper(Context context, Resources resources) {
        super(resources);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) {
        Drawable drawable = wrapped.getDrawable(id);
        Context context = contextRef.get();
        // Caching is skipped when the lookup gives null or the context has been garbage collected;
        // the drawable is returned either way.
        if (drawable != null && context != null) {
            DrawableCache.getInstance().put(context, id, drawable);
        }
        return drawable;
    }
}
