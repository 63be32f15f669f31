/*
 * Forwards a pull to an EdgeEffect, passing displacement only on Lollipop and later, where the
 * two-argument onPull exists.
 */
package unnamed;

import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {
  public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      edgeEffect.onPull(deltaDistance, displacement);
    } else {
      edgeEffect.onPull(deltaDistance);
    }
  }
}
