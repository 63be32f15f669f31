/*
 * Clears the static undo and redo counters kept on BitmapCache; onActivityClosed is just another
 * name for reset.
 */
package com.valteno.universalmarketingmockup.print.imgeditor.activity;

import unnamed.BitmapCache;

/** Editor-session state that the crop and filter screens clear when the user backs out. */
public class ActivityHelper {
    /** Starts the next editor session with no undo or redo steps counted. */
    public static void reset() {
        BitmapCache.undoSteps = 0;
        BitmapCache.redoSteps = 0;
    }

    public static void onActivityClosed() {
        reset();
    }
}
