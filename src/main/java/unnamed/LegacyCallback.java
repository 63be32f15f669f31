/*
 * Deprecated callback pair, one for being shown and one for being hidden.
 */
package unnamed;

@Deprecated
public interface LegacyCallback {

  void onShow();

  void onHide();
}
