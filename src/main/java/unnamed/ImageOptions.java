/*
 * Holds per-request display settings that are fixed once built. Callers fill an
 * ImageOptionsBuilder through its chained setters or its public fields, and then call build. The
 * constructor copies each builder field once, so changing the builder afterwards does not change
 * options that were already built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * How ImageLoader shows one image: the drawable shown while it loads and when it fails, whether
 * the decoded bitmap may be kept in memory, and the displayer that puts it on the view.
 */
public class ImageOptions {
    public final int placeholderRes;
    public final int errorRes;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final boolean considerExifParams;
    public final int scaleType;
    public final Bitmap.Config bitmapConfig;
    public final boolean resetViewBeforeLoading;
    public final int delay;
    public final ImageDisplayer displayer;
    public final Handler handler;

    /**
     * Copies the builder's values one by one. Object fields such as displayer and handler keep the
     * same instances the builder held.
     */
    public ImageOptions(ImageOptionsBuilder builder) {
        placeholderRes = builder.placeholderRes;
        errorRes = builder.errorRes;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        considerExifParams = builder.considerExifParams;
        scaleType = builder.scaleType;
        bitmapConfig = builder.bitmapConfig;
        resetViewBeforeLoading = builder.resetViewBeforeLoading;
        delay = builder.delay;
        displayer = builder.displayer;
        handler = builder.handler;
    }

    /**
     * Fields that have no chained setter (placeholderRes, errorRes, considerExifParams, scaleType,
     * displayer, handler) are public. They keep Java defaults of 0, false or null unless they are
     * assigned directly before build.
     */
    public static class ImageOptionsBuilder {
        public int placeholderRes;
        public int errorRes;
        public boolean cacheInMemory;
        public boolean cacheOnDisk;
        public boolean considerExifParams;
        public int scaleType;
        /**
         * The only field with a non-default start value. Decoding uses full 32-bit colour unless
         * bitmapConfig changes it.
         */
        public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        public boolean resetViewBeforeLoading;
        public int delay;
        public ImageDisplayer displayer;
        public Handler handler;

        public ImageOptionsBuilder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public ImageOptionsBuilder cacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public ImageOptionsBuilder bitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public ImageOptionsBuilder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
            this.resetViewBeforeLoading = resetViewBeforeLoading;
            return this;
        }

        public ImageOptionsBuilder delay(int delay) {
            this.delay = delay;
            return this;
        }

        /**
         * Each call makes a new, separate ImageOptions, so one builder can produce several option
         * sets by changing a field between builds.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
