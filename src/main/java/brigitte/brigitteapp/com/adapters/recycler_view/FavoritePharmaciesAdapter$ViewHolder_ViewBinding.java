/*
 * Fills a FavoritePharmaciesAdapter.ViewHolder from its row. The constructor finds the name label,
 * address label and remove button by id and stores them in the holder, and unbind sets those three
 * fields back to null. No listeners are attached here, and a second unbind throws because target
 * is already null.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FavoritePharmaciesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoritePharmaciesAdapter.ViewHolder target;

  @UiThread
  public FavoritePharmaciesAdapter$ViewHolder_ViewBinding(FavoritePharmaciesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the given
    // type.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.pharmacyNameTextView, "field 'tvDescription'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.pharmacyAddressTextView, "field 'tvAddress'", TextView.class);
    target.btnRemovePharmacy = Utils.findRequiredViewAsType(source, R.id.removePharmacyButton, "field 'btnRemovePharmacy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritePharmaciesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.tvAddress = null;
    target.btnRemovePharmacy = null;
  }
}
