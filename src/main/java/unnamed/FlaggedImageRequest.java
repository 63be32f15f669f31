/*
 * ImageRequest that also carries a boolean flag, fixed when the request is built.
 */
package unnamed;

public class FlaggedImageRequest extends ImageRequest {

    public final boolean enabled;

    public FlaggedImageRequest(ImageManager imageManager, String url, boolean cacheResult, boolean enabled) {
        super(imageManager, url, cacheResult);
        this.enabled = enabled;
    }
}
