/*
 * Binds PharmacistConfirmOrder's price field to the view in the inflated layout, throwing if it is
 * missing or not an AppCompatEditText, and clears it on unbind.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PharmacistConfirmOrder_ViewBinding implements Unbinder {
  private PharmacistConfirmOrder target;

  @UiThread
  public PharmacistConfirmOrder_ViewBinding(PharmacistConfirmOrder target, View source) {
    this.target = target;

    target.priceTextArea = Utils.findRequiredViewAsType(source, R.id.priceTextArea, "field 'priceTextArea'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PharmacistConfirmOrder target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTextArea = null;
  }
}
