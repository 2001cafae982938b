/*
 * Binds CheckoutFormAlert's radio group to the view in the inflated layout, throwing if it is
 * missing or not a RadioGroup, and clears it on unbind.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CheckoutFormAlert_ViewBinding implements Unbinder {
  private CheckoutFormAlert target;

  @UiThread
  public CheckoutFormAlert_ViewBinding(CheckoutFormAlert target, View source) {
    this.target = target;

    target.saveDataRadioGroup = Utils.findRequiredViewAsType(source, R.id.saveDataRadioGroup, "field 'saveDataRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutFormAlert target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveDataRadioGroup = null;
  }
}
