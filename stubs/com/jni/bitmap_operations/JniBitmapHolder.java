// Stand-in for com.jni.bitmap_operations.JniBitmapHolder, a native (JNI) bitmap library not
// served by Maven Central. It keeps a copy of the pixels in a Java bitmap instead of native memory
// and does the flips and rotations with a Matrix. Only the members the app calls.
package com.jni.bitmap_operations;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.nio.ByteBuffer;

public class JniBitmapHolder {
    /** The handle of the stored pixels; null once they are freed. */
    public ByteBuffer a;
    private Bitmap stored;

    public JniBitmapHolder(Bitmap bitmap) {
        stored = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        a = ByteBuffer.allocate(0);
    }

    /**
     * Ignores the handle; the native library transforms the pixels the handle points to, while
     * this always changes the holder's own copy.
     */
    public void jniFlipBitmapHorizontal(ByteBuffer handle) {
        transform(-1, 1, 0);
    }

    public void jniFlipBitmapVertical(ByteBuffer handle) {
        transform(1, -1, 0);
    }

    public void jniRotateBitmapCw90(ByteBuffer handle) {
        transform(1, 1, 90);
    }

    public void jniRotateBitmapCcw90(ByteBuffer handle) {
        transform(1, 1, -90);
    }

    public void jniRotateBitmap180(ByteBuffer handle) {
        transform(1, 1, 180);
    }

    /** Returns the stored bitmap and frees the holder. */
    public Bitmap b() {
        Bitmap result = stored;
        stored = null;
        a = null;
        return result;
    }

    private void transform(float scaleX, float scaleY, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        matrix.postRotate(degrees);
        stored = Bitmap.createBitmap(stored, 0, 0, stored.getWidth(), stored.getHeight(), matrix, true);
    }
}
