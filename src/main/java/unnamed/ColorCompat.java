package unnamed;

import androidx.core.content.ContextCompat;

/** The app's name for ContextCompat: colours, colour lists and drawables of a context. */
public class ColorCompat extends ContextCompat {
}
