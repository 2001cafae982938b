/*
 * Binds the sendCardBtn and fullnameTextInputEditText views of a CardName layout into the
 * fragment's fields. The button also gets a debouncing listener that calls checkData, and unbind
 * clears the fields and removes that listener.
 */
package brigitte.brigitteapp.com.view.fragments.new_credit_card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CardName_ViewBinding implements Unbinder {
  private CardName target;

  /**
   * Keeps the button view so unbind can remove its listener even after target is dropped.
   */
  private View view2131231203;

  @UiThread
  public CardName_ViewBinding(CardName target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the text names both in the error
    // thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.sendCardBtn, "field 'sendCardBtn' and method 'checkData'");
    // Throws if the found view is not a Button.
    target.sendCardBtn = Utils.castView(view, R.id.sendCardBtn, "field 'sendCardBtn'", Button.class);
    view2131231203 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not send the card
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkData();
      }
    });
    target.fullnameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.fullnameTextInputEditText, "field 'fullnameTextInputEditText'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardName target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendCardBtn = null;
    target.fullnameTextInputEditText = null;

    // Clearing the listener stops later clicks from reaching a fragment whose fields are already
    // null.
    view2131231203.setOnClickListener(null);
    view2131231203 = null;
  }
}
