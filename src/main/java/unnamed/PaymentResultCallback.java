/*
 * When a payment result reports failure, hides the owner's progress and shows a cancelable
 * payment-failed dialog with retry and cancel buttons. Clicks in that dialog go to a
 * RetryClickListener built from the owner and the showRetry flag. A successful result does
 * nothing.
 */
package unnamed;

import com.valteno.universalmarketingmockup.R;

public final class PaymentResultCallback
  implements FillParams
{
  public final UpdateCallback owner;
  public final boolean showRetry;
  
  public PaymentResultCallback(UpdateCallback owner, boolean showRetry)
  {
    this.owner = owner;
    this.showRetry = showRetry;
  }
  
  @Override
  public final void onResult(Boolean success, String message)
  {
    UpdateCallback callback = this.owner;
    boolean retry = this.showRetry;
    // success is unboxed here, so a null result throws a NullPointerException.
    if (!success.booleanValue())
    {
      callback.outer.hideProgress();
      ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(callback.outer.getActivity());
      builder.title = callback.outer.getResources().getString(R.string.payment_failed);
      builder.message(callback.outer.getResources().getString(R.string.your_payment_could));
      builder.positiveButton(R.string.retry);
      builder.negativeButton(R.string.cancel);
      builder.callback = new RetryClickListener(callback, retry);
      builder.cancelable = true;
      builder.canceledOnTouchOutside = true;
      builder.show();
    }
  }
}
