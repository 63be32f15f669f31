/*
 * Plain mutable holder with public fields and no logic; unset fields stay at Java defaults, 0 or
 * null, so readers have to handle a null bitmap, uri or path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The state of a picture sticker: where it stands, its size, turn, colour, opacity and the image
 * it shows.
 */
public class ComponentInfo {
    /**
     * Position is kept as double, while size is in whole ints.
     */
    public double posX;
    public double posY;
    public int width;
    public int height;
    public String bgDrawableName;
    public int color;
    public Uri imageUri;
    public int alpha;
    public String colorType;
    public Bitmap bitmap;
    public float rotation;
    public float rotationY;
    public String imagePath;
    public int hueProg;
    public String marginPosition;
}
