/*
 * Texture subclass whose clone and b_4 both return a new CopyableTexture built from this one
 * through the copy constructor.
 */
package unnamed;

import org.rajawali3d.materials.textures.ATexture;

public class CopyableTexture extends org.rajawali3d.materials.textures.c {

    public CopyableTexture(CopyableTexture other) {
        super(other);
    }

    @Override
    public Object clone() {
        return new CopyableTexture(this);
    }

    @Override
    public ATexture b_4() {
        return new CopyableTexture(this);
    }
}
