/*
 * Turns a font request into a Typeface. fetchTypeface returns a cached typeface for the key when
 * one is present. Otherwise it fetches fonts from the provider and reduces the provider and
 * per-font results to one status code, building and caching a typeface only when that code is 0.
 * Results come back as FontResult: either a typeface with status 0 or a null typeface with a
 * nonzero code. A static executor with a background-priority thread factory is also set up.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fetches typefaces from a font provider and caches them.
 */
public class FontLoader2 {

    /**
     * Only typefaces that were built successfully are stored, so a failed request is fetched again
     * on the next call with the same key.
     */
    public static final MemoryCache<String, Typeface> typefaceCache = new MemoryCache<>(16);

    public static final ExecutorService fontExecutor;

    static {
        ThreadPriorityFactory threadFactory = new ThreadPriorityFactory("fonts-androidx", Process.THREAD_PRIORITY_BACKGROUND);
        // With no core threads, at most one worker and an unbounded queue, tasks run one at a time
        // in order, and an idle thread exits after 10 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0 /* corePoolSize */, 1 /* maxPoolSize */,
                10000 /* keepAliveTime */, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        fontExecutor = executor;
    }

    public static final Object fontLock = new Object();

    public static final ArrayMap2<String, ArrayList<ResultCallback<FontResult>>> pendingRequests = new ArrayMap2<>();

    public static FontResult fetchTypeface(
            final String cacheKey, final Context context,
            final FontQuery request, final int style) {
        Typeface typeface = typefaceCache.get(cacheKey);
        if (typeface != null) {
            return new FontResult(typeface);
        }
        // A missing provider package gives -1, provider status 1 gives -2, any other nonzero
        // provider status gives -3, and status 0 with no fonts gives 1.
        FontFetchResult providerResult;
        try {
            providerResult = FontProviderHelper.fetchFonts(context, request, null /* CancellationSignal */);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontResult(-1);
        }
        final int resultCode;
        if (providerResult.statusCode == 0) {
            FontEntry[] fonts = providerResult.fonts;
            if (fonts == null || fonts.length == 0) {
                resultCode = 1;
            } else {
                // the first font with a non-zero result decides the status
                int code = 0;
                for (FontEntry font : fonts) {
                    int fontResult = font.resultCode;
                    if (fontResult != 0) {
                        // Per-font codes 0, 2, -1 give 2; codes 0, -5 give -3.
                        code = fontResult < 0 ? -3 : fontResult;
                        break;
                    }
                }
                resultCode = code;
            }
        } else if (providerResult.statusCode == 1) {
            resultCode = -2;
        } else {
            resultCode = -3;
        }
        if (resultCode != 0) {
            return new FontResult(resultCode);
        }

        typeface = TypefaceFactory.instance.createTypeface(context,
                    null /* CancellationSignal */, providerResult.fonts, style);
        if (typeface != null) {
            typefaceCache.put(cacheKey, typeface);
            return new FontResult(typeface);
        } else {
            return new FontResult(-3);
        }
    }

    /**
     * Result holding typeface and status code.
     */
    public static final class FontResult {
        public final Typeface typeface;

        public final int statusCode;

        public FontResult(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        @SuppressLint("WrongConstant")
        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }
    }
}
