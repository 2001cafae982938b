/*
 * Binds an AddCreditCardView to its view. A single lookup of addItemButton serves both the
 * addCreditCardButton field, cast to AppCompatButton, and the click that calls addCreditCard
 * through a debouncing listener. unbind may run only once: it nulls target first, so a repeat call
 * throws IllegalStateException, and then it clears the field and the listener.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.credit_card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddCreditCardView_ViewBinding implements Unbinder {
  private AddCreditCardView target;

  private View view2131230755;

  @UiThread
  public AddCreditCardView_ViewBinding(final AddCreditCardView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addItemButton, "field 'addCreditCardButton' and method 'addCreditCard'");
    // castView fails with a message naming the field if the view it finds is not an
    // AppCompatButton.
    target.addCreditCardButton = Utils.castView(view, R.id.addItemButton, "field 'addCreditCardButton'", AppCompatButton.class);
    view2131230755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCreditCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCreditCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addCreditCardButton = null;

    view2131230755.setOnClickListener(null);
    view2131230755 = null;
  }
}
