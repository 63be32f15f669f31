/*
 * Captures the current GL frame of the 3D mockup surface and saves it as a PNG. It reads the
 * surface's full width by height in RGBA, converts the rows to a bitmap and stores the bitmap in
 * the renderer's pickerBitmap. It then posts to the UI thread. There the listener, cast to
 * Mockup3DHandler, saves the bitmap under a name built from the item id and the current time in
 * hex, and reports the saved path or a failure through its binding.
 */
package com.valteno.universalmarketingmockup.print;

import android.graphics.Bitmap;
import android.opengl.GLException;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import unnamed.FileUtils;
import unnamed.StringUtils;

public class SurfaceSnapshotTask implements Runnable {
        public final Activity3DMockup.MockupRenderer renderer;
        public final Activity3DMockup.SaveListener saveCallback;

    public SurfaceSnapshotTask(Activity3DMockup.MockupRenderer renderer, Activity3DMockup.SaveListener saveListener) {
        this.renderer=renderer;
        this.saveCallback=saveListener;
    }


    @Override
    public void run() {
        // The GL object comes from the EGL context current on this thread, so the task must run
        // where the surface's context is current, such as the renderer thread.
        GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
        if(this.renderer.activity.rajwali_surface.getWidth()<=0|| this.renderer.activity.rajwali_surface.getHeight()<=0)
            return;

        int width = this.renderer.activity.rajwali_surface.getWidth();
        int height = this.renderer.activity.rajwali_surface.getHeight();
        int size = width * height;
        int[] source = new int[size];
        int[] pixels = new int[size];
        IntBuffer buffer = IntBuffer.wrap(source);
        buffer.position(0);
        Bitmap snapshot;
        try {
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
            // flip the rows vertically and swap the red and blue channels
            for (int row = 0; row < height; row++) {
                int srcOffset = row * width;
                int dstOffset = (height - row - 1) * width;
                for (int col = 0; col < width; col++) {
                    int pixel = source[srcOffset + col];
                    // Example: a pixel read as 0xFF0000FF (red in the lowest byte) becomes
                    // 0xFFFF0000, with alpha and green kept and red moved to the ARGB position
                    // Bitmap expects.
                    pixels[dstOffset + col] = pixel & ~0xff00ff | pixel << 16 & 0xff0000 | pixel >> 16 & 0xff;
                }
            }
            snapshot = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (GLException e) {
            String tag = this.renderer.activity.tag;
            e.getMessage();
            snapshot = null;
        }
        this.renderer.pickerBitmap = snapshot;
        this.renderer.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity3DMockup.SaveListener callback = saveCallback;
                Bitmap result = renderer.pickerBitmap;
                Mockup3DHandler handler = (Mockup3DHandler) callback;
                // When the capture ended in a GLException, result is null and neither binding
                // callback runs.
                if (result != null) {
                    String path = FileUtils.saveBitmapAsPng(handler.mockup, result,
                            StringUtils.builder("UMM_3D_").append(handler.mockup.itemModel.id).append("_")
                                    .append(Long.toHexString(System.currentTimeMillis())).toString(), "3D_MOCKUP_IMAGES");
                    if (path != null) {
                        Activity3DMockup.onSnapshotSaved(handler.mockup, path);
                        handler.binding.onSuccess(null);
                    } else {
                        handler.binding.onFailure(null);
                    }
                }
            }
        });
    }
}
