/*
 * Wires a ShippingAddressEdit's fields to the views in its layout, sends taps on the save button
 * to its saveAddress method, and undoes all of that in unbind. The constructor looks up each view
 * in source by id, checks its type and stores it in the matching field of target. A missing view
 * or wrong type makes the lookup throw, with the quoted field description in the message. The
 * button view is kept in view2131231162 so unbind can detach its listener later, and unbind may
 * run only once.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.shipping_address_management;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ProgressBar;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShippingAddressEdit_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null so that a second unbind call is detected and
   * rejected.
   */
  private ShippingAddressEdit target;

  /**
   * The save button view; target has no field for it, so it is kept here only so unbind can remove
   * its click listener.
   */
  private View view2131231162;

  /**
   * Must run on the main thread; source is the root view that contains every id looked up below.
   */
  @UiThread
  public ShippingAddressEdit_ViewBinding(final ShippingAddressEdit target, View source) {
    this.target = target;

    View view;
    target.nameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.nameTextInputEditText, "field 'nameTextInputEditText'", TextInputEditText.class);
    target.addressTextInputEditText = Utils.findRequiredViewAsType(source, R.id.addressTextInputEditText, "field 'addressTextInputEditText'", TextInputEditText.class);
    target.addressDetailsTextInputEditText = Utils.findRequiredViewAsType(source, R.id.addressDetailsTextInputEditText, "field 'addressDetailsTextInputEditText'", TextInputEditText.class);
    target.CAPTextInputEditText = Utils.findRequiredViewAsType(source, R.id.CAPTextInputEditText, "field 'CAPTextInputEditText'", TextInputEditText.class);
    target.cityTextInputEditText = Utils.findRequiredViewAsType(source, R.id.cityTextInputEditText, "field 'cityTextInputEditText'", TextInputEditText.class);
    target.fiscalCodeTextInputEditText = Utils.findRequiredViewAsType(source, R.id.fiscalCodeTextInputEditText, "field 'fiscalCodeTextInputEditText'", TextInputEditText.class);
    target.phoneTextInputEditText = Utils.findRequiredViewAsType(source, R.id.phoneTextInputEditText, "field 'phoneTextInputEditText'", TextInputEditText.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.addressTextInputLayout = Utils.findRequiredViewAsType(source, R.id.addressTextInputLayout, "field 'addressTextInputLayout'", TextInputLayout.class);
    target.addressDetailsTextInputLayout = Utils.findRequiredViewAsType(source, R.id.addressDetailsTextInputLayout, "field 'addressDetailsTextInputLayout'", TextInputLayout.class);
    target.CAPTextInputLayout = Utils.findRequiredViewAsType(source, R.id.CAPTextInputLayout, "field 'CAPTextInputLayout'", TextInputLayout.class);
    target.cityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.cityTextInputLayout, "field 'cityTextInputLayout'", TextInputLayout.class);
    target.fiscalCodeTextInputLayout = Utils.findRequiredViewAsType(source, R.id.fiscalCodeTextInputLayout, "field 'fiscalCodeTextInputLayout'", TextInputLayout.class);
    target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // Looked up without a type because only the click handler is bound here; the description
    // string appears in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.saveAddressButton, "method 'saveAddress'");
    view2131231162 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls saveAddress once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingAddressEdit target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the view references that target would otherwise keep
    // after its views are gone.
    target.nameTextInputEditText = null;
    target.addressTextInputEditText = null;
    target.addressDetailsTextInputEditText = null;
    target.CAPTextInputEditText = null;
    target.cityTextInputEditText = null;
    target.fiscalCodeTextInputEditText = null;
    target.phoneTextInputEditText = null;
    target.nameTextInputLayout = null;
    target.addressTextInputLayout = null;
    target.addressDetailsTextInputLayout = null;
    target.CAPTextInputLayout = null;
    target.cityTextInputLayout = null;
    target.fiscalCodeTextInputLayout = null;
    target.phoneTextInputLayout = null;
    target.progress = null;

    // The anonymous listener holds target, so removing it breaks that reference as well.
    view2131231162.setOnClickListener(null);
    view2131231162 = null;
  }
}
