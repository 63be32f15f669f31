/*
 * Uploads a bitmap into a new OpenGL texture whose sides are rounded up to powers of two. The
 * handle keeps the texture id and both the texture and bitmap sizes. Callers can compare these
 * sizes to find the part of the texture that holds the image. Only ARGB_8888 and RGB_565 bitmaps
 * are accepted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES32;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class TextureHandle {
    public final int[] ids;
    public TextureSource source;
    public int textureWidth;
    public int textureHeight;
    public int bitmapWidth;
    public int bitmapHeight;
    public boolean recycled;

    public TextureHandle() {
        ids = new int[]{0};
        recycled = false;
    }

    public static TextureHandle create(Bitmap bitmap, TextureSource source, GL10 gl) {
        TextureHandle th = new TextureHandle();
        th.source = source;
        // Determine the next power of two for the width and height
        int potW = Integer.highestOneBit(bitmap.getWidth() - 1) << 1;
        // A width of 300 gives 299, then 256, then 512. An exact power of two such as 256 stays
        // 256. A side of 1 gives 0, because highestOneBit(0) is 0.
        int potH = Integer.highestOneBit(bitmap.getHeight() - 1) << 1;

        th.bitmapWidth = bitmap.getWidth();
        th.bitmapHeight = bitmap.getHeight();
        th.textureWidth = potW;
        th.textureHeight = potH;
        // Generate a new texture
        gl.glGenTextures(1, th.ids, 0);

        // Bind the texture
        gl.glBindTexture(GLES32.GL_TEXTURE_2D, th.ids[0]);

        // Set texture parameters (use LINEAR filtering)
        gl.glTexParameterf(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MIN_FILTER, GLES32.GL_LINEAR);
        // Clamp-to-edge wrapping keeps sampling near the image's edges from wrapping around to the
        // opposite side.
        gl.glTexParameterf(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MAG_FILTER, GLES32.GL_LINEAR);
        gl.glTexParameterf(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_WRAP_S, GLES32.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_WRAP_T, GLES32.GL_CLAMP_TO_EDGE);

        // Specify which color channels are used (such as RGBA)
        switch (bitmap.getConfig()) {
            case ARGB_8888:

                // Storage of the full power-of-two size is allocated with no data. The bitmap is
                // then copied to the top-left corner, so a 300-pixel image fills 300/512 of the
                // width.
                gl.glTexImage2D(GLES32.GL_TEXTURE_2D, 0, GLES32.GL_RGBA, potW, potH, 0, GLES32.GL_RGBA,
                        GLES32.GL_UNSIGNED_BYTE, null);
                GLUtils.texSubImage2D(GLES32.GL_TEXTURE_2D, 0, 0, 0, bitmap);
                break;
            case RGB_565:
                gl.glTexImage2D(GLES32.GL_TEXTURE_2D, 0, GLES32.GL_RGB, potW, potH, 0, GLES32.GL_RGB,
                        GLES32.GL_UNSIGNED_SHORT_5_6_5, null);
                GLUtils.texSubImage2D(GLES32.GL_TEXTURE_2D, 0, 0, 0, bitmap);
                break;
            default:
                // An unsupported config throws only after the texture id has already been
                // generated and bound.
                throw new RuntimeException(
                        "Unrecognized bitmap format for OpenGL texture: " + bitmap.getConfig());
        }
        return th;
    }
}
