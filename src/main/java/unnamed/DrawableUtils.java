/*
 * Loads color state lists and drawables for a context. On API 23 and later colors come straight
 * from the context. On older versions XML color state lists are inflated, then cached per context
 * and resource id together with the configuration they were inflated under, with ColorCompat as
 * the fallback. Cache reads and writes share one lock, but inflation runs outside it, so two
 * threads can both inflate the same resource.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class DrawableUtils {
   /**
    * Each thread reuses its own TypedValue, so resource lookups do not allocate a new one on every
    * call.
    */
   public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
   /**
    * Weak keys let a context's cache entries be dropped once the context is no longer otherwise
    * reachable.
    */
   public static final WeakHashMap<Context, SparseArray<DrawableUtils.ColorStateListEntry>> colorStateListCache = new WeakHashMap<>(0);
   public static final Object cacheLock = new Object();

   public static ColorStateList loadColorStateList(Context context, int resId) {
      if (Build.VERSION.SDK_INT >= 23) {
         return context.getColorStateList(resId);
      } else {
         ColorStateList cached;
         synchronized(cacheLock) {
            SparseArray<DrawableUtils.ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
               DrawableUtils.ColorStateListEntry entry = entries.get(resId);
               if (entry != null) {
                  // An entry made under a different configuration, for example before a locale or
                  // night-mode change, is removed so that the resource is inflated again below.
                  if (entry.configuration.equals(context.getResources().getConfiguration())) {
                     cached = entry.colorStateList;
                  } else {
                     entries.remove(resId);
                     cached = null;
                  }
               } else {
                  cached = null;
               }
            } else {
               cached = null;
            }
         }

         if (cached != null) {
            return cached;
         } else {
            Resources resources = context.getResources();
            TypedValue value = typedValueCache.get();
            if (value == null) {
               value = new TypedValue();
               typedValueCache.set(value);
            }

            // Passing true resolves references, so value.type is the final type, and that type
            // decides whether the resource is parsed as XML.
            resources.getValue(resId, value, true);
            // Types 28..31 are plain color ints, which are not inflated from XML.
            boolean isColorInt = value.type >= 28 && value.type <= 31;
            ColorStateList csl = null;
            if (!isColorInt) {
               Resources resources2 = context.getResources();
               XmlResourceParser parser = resources2.getXml(resId);

               // A failed inflation is only logged and leaves csl null, so the ColorCompat
               // fallback below handles it instead.
               try {
                  csl = ColorStateListInflaterCompat.createFromXml(resources2, parser, context.getTheme());
               } catch (Exception e) {
                  Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
               }
            }

            if (csl != null) {
               synchronized(cacheLock) {
                  WeakHashMap<Context, SparseArray<DrawableUtils.ColorStateListEntry>> cache = colorStateListCache;
                  SparseArray<DrawableUtils.ColorStateListEntry> entries = cache.get(context);
                  if (entries == null) {
                     entries = new SparseArray<>();
                     cache.put(context, entries);
                  }

                  // The configuration is captured at inflation time, so a later configuration
                  // change makes the read path above discard this entry.
                  entries.append(resId, new DrawableUtils.ColorStateListEntry(csl, context.getResources().getConfiguration()));
                  return csl;
               }
            } else {
               // Plain color ints and failed inflations are never cached, so every such call
               // reaches ColorCompat again.
               return ColorCompat.getColorStateList(context, resId);
            }
         }
      }
   }

   public static Drawable loadDrawable(Context context, int resId) {
      return AppCompatResources.getDrawable(context, resId);
   }

   /**
    * Pairs a cached color state list with the configuration it was inflated under, which is
    * compared on each cache read.
    */
   public static class ColorStateListEntry {
      public final ColorStateList colorStateList;
      public final Configuration configuration;

      public ColorStateListEntry(ColorStateList csl, Configuration cfg) {
         this.colorStateList = csl;
         this.configuration = cfg;
      }
   }
}
