/*
 * Binds the continueCardButton of a CardRationale layout to onContinueClicked through a debouncing
 * click listener, and removes that listener on unbind.
 */
package brigitte.brigitteapp.com.view.fragments.new_credit_card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardRationale_ViewBinding implements Unbinder {
  private CardRationale target;

  /**
   * Keeps the button so unbind can detach its listener after target is cleared.
   */
  private View view2131230869;

  @UiThread
  public CardRationale_ViewBinding(CardRationale target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming onContinueClicked when the layout has no continueCardButton.
    view = Utils.findRequiredView(source, R.id.continueCardButton, "method 'onContinueClicked'");
    view2131230869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230869.setOnClickListener(null);
    view2131230869 = null;
  }
}
