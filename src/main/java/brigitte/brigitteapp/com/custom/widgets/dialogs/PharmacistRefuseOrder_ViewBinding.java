/*
 * Connects PharmacistRefuseOrder's two annotated view fields to views in the inflated layout, and
 * clears them again on request. The constructor looks up each view by id and expected type. unbind
 * nulls both fields and drops the target, so it can succeed only once per binding.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PharmacistRefuseOrder_ViewBinding implements Unbinder {
  private PharmacistRefuseOrder target;

  @UiThread
  public PharmacistRefuseOrder_ViewBinding(PharmacistRefuseOrder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type.
    target.reasonTextInputLayout = Utils.findRequiredViewAsType(source, R.id.reasonTextInputLayout, "field 'reasonTextInputLayout'", TextInputLayout.class);
    target.reasonTextArea = Utils.findRequiredViewAsType(source, R.id.reasonTextArea, "field 'reasonTextArea'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PharmacistRefuseOrder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reasonTextInputLayout = null;
    target.reasonTextArea = null;
  }
}
