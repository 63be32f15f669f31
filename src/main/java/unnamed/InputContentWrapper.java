/*
 * Exposes input content details (content Uri, ClipDescription, link Uri) through
 * ContentInfoCompat, either forwarding to a platform InputContentInfo or holding the three values
 * in fields. InputContentWrapper just keeps one such delegate.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Helper for accessing features in InputContent. */
public final class InputContentWrapper {

  /** Content wrapper for input content information. */
  public interface ContentInfoCompat {

    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    void requestPermission();

    Object unwrap();
  }

  public final ContentInfoCompat delegate;

  public InputContentWrapper(ContentInfoCompat delegate) {
    this.delegate = delegate;
  }

  public static final class PlatformContentInfo implements ContentInfoCompat {

    public final InputContentInfo info;

    /**
     * The cast throws ClassCastException for any other object type; together with unwrap, this
     * lets a platform object go out and come back wrapped.
     */
    public PlatformContentInfo(Object object) {
      this.info = (InputContentInfo) object;
    }

    public PlatformContentInfo(
        Uri contentUri, ClipDescription clipDescription, Uri linkUri) {
      // InputContentInfo exists from API level 25, so this variant can only be built on such
      // devices.
      this.info = new InputContentInfo(contentUri, clipDescription, linkUri);
    }

    @Override
    public Uri getContentUri() {
      return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
      return info.getDescription();
    }

    @Override
    public Uri getLinkUri() {
      return info.getLinkUri();
    }

    @Override
    public void requestPermission() {
      info.requestPermission();
    }

    @Override
    public Object unwrap() {
      return info;
    }
  }

  public static final class StaticContentInfo implements ContentInfoCompat {

    public final Uri contentUri;

    public final ClipDescription description;

    public final Uri linkUri;

    public StaticContentInfo(
        Uri contentUri, ClipDescription description, Uri linkUri) {
      this.contentUri = contentUri;
      this.description = description;
      this.linkUri = linkUri;
    }

    @Override
    public Uri getContentUri() {
      return contentUri;
    }

    @Override
    public ClipDescription getDescription() {
      return description;
    }

    @Override
    public Uri getLinkUri() {
      return linkUri;
    }

    @Override
    public void requestPermission() {
      // Always empty
    }

    @Override
    public Object unwrap() {
      // Returns null rather than a platform object, since these values are kept only in fields.
      return null;
    }
  }
}
