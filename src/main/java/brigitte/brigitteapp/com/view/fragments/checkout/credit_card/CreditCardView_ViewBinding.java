/*
 * Binds a CreditCardView to its view. It finds cardOwnerTextView and hooks the
 * removeCreditCardButton click to removeCreditCard through a debouncing listener. The button is
 * kept only here, not on the fragment, so that unbind can remove its listener. Calling unbind
 * twice throws IllegalStateException, because target is cleared on the first call.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.credit_card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreditCardView_ViewBinding implements Unbinder {
  private CreditCardView target;

  private View view2131231147;

  @UiThread
  public CreditCardView_ViewBinding(final CreditCardView target, View source) {
    this.target = target;

    target.cardOwnerTextView = Utils.findRequiredViewAsType(source, R.id.cardOwnerTextView, "field 'cardOwnerTextView'", TextView.class);
    View view;
    // findRequiredView throws if the layout lacks this id, and its message names the method.
    view = Utils.findRequiredView(source, R.id.removeCreditCardButton, "method 'removeCreditCard'");
    view2131231147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeCreditCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardOwnerTextView = null;

    view2131231147.setOnClickListener(null);
    view2131231147 = null;
  }
}
