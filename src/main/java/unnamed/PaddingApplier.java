/*
 * Insets listener that adds the selected bottom, start and end insets to a shared padding state,
 * writes that padding to the view with setPaddingRelative, and then passes control to an optional
 * next listener. Top padding is never changed here.
 */
package unnamed;

import android.view.View;

public final class PaddingApplier implements InsetsHelper.InsetsListener {

   public final boolean applyBottom;
   public final boolean applyStart;
   public final boolean applyEnd;
   public final InsetsHelper.InsetsListener listener;

   public PaddingApplier(boolean applyBottom, boolean applyStart, boolean applyEnd, InsetsHelper.InsetsListener listener) {
      this.applyBottom = applyBottom;
      this.applyStart = applyStart;
      this.applyEnd = applyEnd;
      this.listener = listener;
   }


   @Override
   public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets, InsetsHelper.PaddingState padding) {

      // The padding object is changed in place, so a chained listener receives the
      // already-increased values; applying this listener twice to the same state adds the inset
      // twice.
      if (this.applyBottom) padding.bottom += insets.getInsetBottom();

      boolean rtl = InsetsHelper.isRtl(view);

      // The start inset is added to start padding and the end inset to end padding in either
      // layout direction before setPaddingRelative runs.
      if (this.applyStart) {

         if (rtl){

            padding.start += insets.getInsetStart();

         }else{

            padding.start += insets.getInsetStart();

         }

      }

      if (this.applyEnd) {

         if (rtl){

            padding.end += insets.getInsetEnd();

         }else{

            padding.end += insets.getInsetEnd();

         }

      }

      view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom);
      InsetsHelper.InsetsListener next = this.listener;

      // With a next listener, its result is returned; without one, the incoming insets are
      // returned unchanged.
      return next != null ? next.onApplyInsets(view, insets, padding) : insets;

   }
}
