/*
 * Writes font results into a FontStyleSpec. On success the typeface is recreated with the spec's
 * textStyle, stored, marked resolved and passed to applyTypeface. On failure the spec is only
 * marked resolved and the reason goes to setMode.
 */
package unnamed;

import android.graphics.Typeface;

public class TypefaceCallbackAdapter extends ResultRegistry.ResultSink {

  public final FontStyleSpec style;
  public final DelegatingContext callback;

  public TypefaceCallbackAdapter(FontStyleSpec style, DelegatingContext callback) {
    this.style = style;
    this.callback = callback;
  }

  @Override
  public void onFontRetrieved(Typeface typeface) {
    style.font = Typeface.create(typeface, style.textStyle);
    style.fontResolved = true;
    callback.applyTypeface(style.font, false);
  }

  @Override
  public void onFontRetrievalFailed(int reason) {
    style.fontResolved = true;
    callback.setMode(reason);
  }
}
