/*
 * Binds a FavouritePharmacyView to its view. The constructor fills the name and address text
 * fields and hooks the removePharmacyButton click to removePharmacy through a debouncing listener.
 * The button is held only in view2131231149, so unbind can detach it. unbind runs once: it clears
 * target first, so a repeat call throws IllegalStateException, and then it nulls both text fields
 * and removes the listener.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.favourite_pharmacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FavouritePharmacyView_ViewBinding implements Unbinder {
  private FavouritePharmacyView target;

  private View view2131231149;

  @UiThread
  public FavouritePharmacyView_ViewBinding(final FavouritePharmacyView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not a TextView, so a layout mismatch shows up
    // when the view binds rather than later.
    target.pharmacyNameTextView = Utils.findRequiredViewAsType(source, R.id.pharmacyNameTextView, "field 'pharmacyNameTextView'", TextView.class);
    target.pharmacyAddressTextView = Utils.findRequiredViewAsType(source, R.id.pharmacyAddressTextView, "field 'pharmacyAddressTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.removePharmacyButton, "method 'removePharmacy'");
    view2131231149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removePharmacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavouritePharmacyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pharmacyNameTextView = null;
    target.pharmacyAddressTextView = null;

    view2131231149.setOnClickListener(null);
    view2131231149 = null;
  }
}
