/*
 * Task that prepares a picker for colour picking. It creates a square off-screen render texture,
 * has the renderer add it as a render target, then creates and registers a fresh ShaderMaterial,
 * storing both on the picker.
 */
package unnamed;

import android.graphics.Bitmap;

import org.rajawali3d.util.ObjectColorPicker;

public class ColorPickerInitializer extends BaseTask {
    public final ObjectColorPicker picker;

    public ColorPickerInitializer(SceneRenderer renderer, ObjectColorPicker picker) {
        super();
        this.picker = picker;
    }

    @Override public void execute() {
        ObjectColorPicker picker = this.picker;
        SceneRenderer renderer = picker.b;
        // Square picking target large enough to cover the whole viewport.
        int size = Math.max(renderer.viewportWidth, renderer.viewportHeight);
        RenderTexture target = picker.d = new RenderTexture("colorPickerTarget", size, size, 0, 0, false, false, 3553, Bitmap.Config.ARGB_8888, 2, 1);
        SceneRenderer targetRenderer = picker.b;
        // The target is not attached here; the renderer adds it later, when it runs the queued
        // AddRenderTargetTask.
        targetRenderer.queueTask(new AddRenderTargetTask(targetRenderer, target));
        picker.e = new ShaderMaterial();
        MaterialRegistry.getInstance().register(picker.e);
    }
}
