/*
 * Runs the app's ImageLoader against a temporary file, a local HTTP server and a missing path, and
 * tests its memory cache's eviction separately. Loads complete through ImageLoadingListener
 * callbacks delivered via the main looper. Result records the outcome, and await pumps the looper
 * until one arrives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.valteno.universalmarketingmockup.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    /**
     * done is set by any of the three ending callbacks, and it is the flag await waits on.
     */
    static class Result implements ImageLoadingListener {
        Bitmap bitmap;
        LoadFailReason failure;
        boolean done;

        @Override public void onLoadingStarted(String uri, View view) {}
        @Override public void onLoadingFailed(String uri, View view, LoadFailReason reason) { failure = reason; done = true; }
        @Override public void onLoadingComplete(String uri, View view, Bitmap loaded) { bitmap = loaded; done = true; }
        @Override public void onLoadingCancelled(String uri, View view) { done = true; }

        /**
         * Polls up to 500 times at 10 ms, about 5 s, idling the main looper each pass so posted
         * callbacks run. On timeout it returns anyway, and the assertions that follow fail.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    /**
     * Encodes a blank bitmap of the given size as PNG bytes, so a loaded result can be recognised
     * by its width and height.
     */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void theAppsLoaderDecodesAFileDeliversItAndCachesIt() throws Exception {
        File file = File.createTempFile("poster", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(6, 4));
        }
        ImageLoader loader = ImageLoader.getInstance();
        // getInstance returns the same loader that AppController holds, so these tests run on the
        // app's own loader.
        assertSame(AppController.getInstance().imageLoader, loader);
        String uri = "file://" + file.getAbsolutePath();

        Result first = new Result();
        loader.loadImage(uri, first);
        first.await();
        assertEquals(6, first.bitmap.getWidth());
        assertEquals(4, first.bitmap.getHeight());
        // The decoded bitmap is cached under the full uri string.
        assertSame(first.bitmap, loader.getMemoryCache().get(uri));

        // A second load is served from the memory cache, at once.
        Result second = new Result();
        // There is no await here: a memory-cache hit has already called back by the time loadImage
        // returns.
        loader.loadImage(uri, second);
        assertSame(first.bitmap, second.bitmap);
    }

    @Test
    public void aUrlIsDownloadedAndAMissingFileFails() throws Exception {
        // Port 0 picks a free port, which is read back from getAddress. The handler sends the PNG
        // with its exact length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] image = png(3, 5);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            Result fromUrl = new Result();
            ImageLoader.getInstance().loadImage("http://127.0.0.1:" + server.getAddress().getPort() + "/img.png", fromUrl);
            fromUrl.await();
            assertEquals(5, fromUrl.bitmap.getHeight());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop(0);
        }

        Result missing = new Result();
        // A scheme-less path to a file that does not exist ends in onLoadingFailed with a reason
        // and no bitmap.
        ImageLoader.getInstance().loadImage("/no/such/file.png", missing);
        missing.await();
        assertNull(missing.bitmap);
        assertNotNull(missing.failure);
    }

    @Test
    public void theMemoryCacheDropsTheLeastRecentlyUsedBitmapOverItsLimit() {
        ImageLoaderConfig cache = new ImageLoaderConfig();
        Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The limit holds exactly two 10x10 bitmaps, so a third put must evict one.
        cache.limit = 2 * ImageLoaderConfig.sizeOf(a);
        cache.put("a", a);
        cache.put("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Reading a makes it the most recently used entry, so putting c evicts b instead.
        cache.get("a");
        cache.put("c", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertNotNull(cache.get("a"));
        assertNull(cache.get("b"));
        assertNotNull(cache.get("c"));
    }
}
