/*
 * Fixes ImageRequest3's type parameter to ImageView and adds no members.
 */
package unnamed;

import android.widget.ImageView;

public interface Resource extends ImageRequest3<ImageView> {

}
