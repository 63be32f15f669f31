/*
 * Holds GL scene state and runs scene-wide operations on it. Objects, plugins, cameras and
 * materials live in synchronized copy-on-write lists, and queued SceneTasks run in insertion order
 * when runPendingTasks drains pendingTasks. pickObject renders the root object and every object
 * with the picker's material, reads back one pixel and uses its packed color as an index into the
 * picker's object list, posting a hit to the main looper. reset reloads the scene contents, and
 * assignMaterials walks an object tree to attach the shared material list.
 */
package unnamed;

import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.valteno.universalmarketingmockup.print.Activity3DMockup;
import com.valteno.universalmarketingmockup.print.ProductSelectTask;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.rajawali3d.util.ObjectColorPicker;
import org.rajawali3d.view.ISurface;

public class SceneRenderer {
   public ContextHolder renderer;
   public boolean enabled;
   public boolean cullingEnabled;
   public float clearRed;
   public float clearGreen;
   public float clearBlue;
   public float clearAlpha;
   public volatile boolean pickingRequested;
   public volatile ObjectColorPicker.a pendingPickRequest;
   public final List<ItemModel> frameCallbacks;
   public final List<TimedSampler> beforeRenderListeners;
   public final List<TimedSampler> afterRenderListeners;
   public final List<TimedSampler> resizeListeners;
   public final List<PageSettings> objects;
   public SceneBackground rootObject;
   public final List<RenderPlugin> plugins;
   public final List<SceneCamera> cameras;
   public SceneCamera camera;
   public final List<ColorTarget> materials;
   public final LinkedList<SceneTask> pendingTasks;
   public ISurface.ANTI_ALIASING_CONFIG antiAliasingConfig;
   public FrameTimer updateTimer = new FrameTimer();
   public FrameTimer renderTimer = new FrameTimer();
   public FrameTimer pickTimer = new FrameTimer();
   public FrameTimer swapTimer = new FrameTimer();
   public final Object frameLock = new Object();
   public final Object sceneLock = new Object();

   public SceneRenderer(ContextHolder renderer) {
      this.enabled = true;
      this.cullingEnabled = true;
      this.renderer = renderer;
      this.clearAlpha = 0.0F;
      // Copy-on-write lists let iterators walk a snapshot while other threads add or remove
      // entries; the synchronized wrapper supplies the monitor that reset and pickObject lock
      // around index loops.
      this.frameCallbacks = Collections.synchronizedList(new CopyOnWriteArrayList<ItemModel>());
      this.beforeRenderListeners = Collections.synchronizedList(new CopyOnWriteArrayList<TimedSampler>());
      this.afterRenderListeners = Collections.synchronizedList(new CopyOnWriteArrayList<TimedSampler>());
      this.resizeListeners = Collections.synchronizedList(new CopyOnWriteArrayList<TimedSampler>());
      this.objects = Collections.synchronizedList(new CopyOnWriteArrayList<PageSettings>());
      this.plugins = Collections.synchronizedList(new CopyOnWriteArrayList<RenderPlugin>());
      this.cameras = Collections.synchronizedList(new CopyOnWriteArrayList<SceneCamera>());
      this.materials = Collections.synchronizedList(new CopyOnWriteArrayList<ColorTarget>());
      this.pendingTasks = new LinkedList<>();
      // A default camera at z = 4 is created and registered, so cameras starts with one entry,
      // which is also the current camera.
      this.camera = new SceneCamera();
      this.camera.position.z = 4.0D;
      if (this.camera.lookAtEnabled && this.camera.lookAtValid) {
         this.camera.setLookAt(this.camera.lookAt);
      }
      this.camera.dirty = true;
      this.cameras.add(this.camera);
      this.antiAliasingConfig = ISurface.ANTI_ALIASING_CONFIG.NONE;
   }

   public final void applyToChildren(PageSettings object, DefaultPolicy transform) {
      SurfaceMaterial material = object.material;

      for(int j = 0; j < object.getChildCount(); ++j) {
         this.applyToChildren(object.getChild(j), transform);
      }

   }

   /**
    * These reset tasks run only when runPendingTasks is next called, in the order queued here.
    */
   public void initTasks() {
      this.queueTask(new ObjectsResetTask(this));
      this.queueTask(new PluginsResetTask(this));
      this.queueTask(new CamerasResetTask(this));
      this.queueTask(new MaterialsResetTask(this));
      this.queueTask(new QueueClearer(this));
      this.queueTask(new CallbacksResetTask(this));
   }

   public void pickObject(ObjectColorPicker.a request) {
      ObjectColorPicker objectColorPicker = request.c;
      objectColorPicker.d.a();
      // Clears color and depth to opaque white and turns blending off, so each pixel keeps exactly
      // the color of the object drawn there.
      GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
      GLES20.glClear(16640);
      SurfaceMaterial defaultMaterial = objectColorPicker.e;
      GLES20.glDisable(3042);
      if(this.rootObject != null && this.rootObject.pickingColor != -1) {
         // The root object is drawn with depth testing and depth writes off, so every object drawn
         // later covers it; it is skipped when its pickingColor is -1.
         GLES20.glDisable(2929);
         GLES20.glDepthMask(false);
         this.rootObject.render(this.camera, defaultMaterial);
         GLES20.glEnable(2929);
         GLES20.glDepthMask(true);
      }

      synchronized(this.objects) {
         int i = 0;

         for(int j = this.objects.size(); i < j; ++i) {
            this.objects.get(i).render(this.camera, defaultMaterial);
         }

      }

      ObjectPickedListener pickedListener = objectColorPicker.f;
      if(pickedListener != null) {
         ByteBuffer buffer = ByteBuffer.allocateDirect(4);
         buffer.order(ByteOrder.nativeOrder());
         GLES20.glReadPixels(request.a, objectColorPicker.b.e - request.b, 1, 1, 6408, 5121, buffer);
         GLES20.glBindFramebuffer(36160, 0);
         buffer.rewind();
         int r = buffer.get(0) & 255;
         int g = buffer.get(1) & 255;
         int b = buffer.get(2) & 255;
         int a = buffer.get(3) & 255;
         // The packed color is the object index. Bytes r=0, g=0, b=5, a=0 give 5 and select
         // objectColorPicker.a.get(5), while the white clear gives -1 and picks nothing, as does
         // any alpha of 128 or more.
         int color = Color.argb(a, r, g, b);
         if(color >= 0 && color < objectColorPicker.a.size()) {
            PageSettings object = objectColorPicker.a.get(color);
            if(object != null) {
               Activity3DMockup.PickListener pickListener = (Activity3DMockup.PickListener) pickedListener;
               if (!pickListener.pickingDisabled) {
                  pickListener.this$0.selectedObject = object;
                  new Handler(Looper.getMainLooper()).post(new ProductSelectTask(pickListener, object));
               }
            }
         }
      }

   }

   /**
    * offer on a LinkedList always returns true. runPendingTasks holds this same lock while it runs
    * tasks, so other threads wait until the drain ends, while a task that queues work from inside
    * run is drained in the same pass.
    */
   public final boolean queueTask(SceneTask task) {
      synchronized(this.pendingTasks) {
         return this.pendingTasks.offer(task);
      }
   }

   public final void runPendingTasks() {
      synchronized(this.pendingTasks) {
         for(SceneTask task = this.pendingTasks.poll(); task != null; task = this.pendingTasks.poll()) {
            task.run();
         }
      }

   }

   /**
    * Each list is iterated by index while its wrapper is locked, so no entry is added or removed
    * through the wrapper during the loop.
    */
   public void reset() {
      synchronized(this.objects) {
         int i = 0;

         for(int j = this.objects.size(); i < j; ++i) {
            this.objects.get(i).reload();
         }

      }
      if(this.rootObject != null) {
         this.rootObject.reload();
      }

      synchronized(this.plugins) {
         int i = 0;

         for(int j = this.plugins.size(); i < j; ++i) {
            this.plugins.get(i).reload();
         }

      }
   }

   /**
    * Enables back-face culling with counter-clockwise front faces, turns blending off and turns
    * depth testing on.
    */
   public void setupGlState() {
      GLES20.glEnable(2884);
      GLES20.glCullFace(1029);
      GLES20.glFrontFace(2305);
      GLES20.glDisable(3042);
      GLES20.glEnable(2929);
   }

   /**
    * 0x80FF0000 gives red 1.0, green 0.0, blue 0.0 and alpha 128/255, about 0.502.
    */
   public void setClearColor(int color) {
      this.clearRed = (float)Color.red(color) / 255.0F;
      this.clearGreen = (float)Color.green(color) / 255.0F;
      this.clearBlue = (float)Color.blue(color) / 255.0F;
      this.clearAlpha = (float)Color.alpha(color) / 255.0F;
   }

   public final void assignMaterials(PageSettings object) {
      SurfaceMaterial material = object.material;
      if(material != null && material.usesTargets) {
         List<ColorTarget> existingMaterials = this.materials;
         if(material.targets != null) {
            Iterator<ColorTarget> iterator = existingMaterials.iterator();

            while(iterator.hasNext()) {
               ColorTarget existingMaterial = iterator.next();
               if(!material.targets.contains(existingMaterial)) {
                  break;
               }
            }
         } else {
            material.targetsChanged = true;
            // The material receives the renderer's own materials list, not a copy, so later
            // changes to that list show through it.
            material.targets = existingMaterials;
         }

      }

      // Recursion into the children happens whether or not this object's material was updated.
      int i = 0;

      for(int j = object.getChildCount(); i < j; ++i) {
         this.assignMaterials(object.getChild(i));
      }

   }

}
