/*
 * Binds ShippingAddressView's three text fields and attaches click handlers to the edit and remove
 * buttons, which have no fields of their own. The two button views are kept in view2131230898 and
 * view2131231150 so unbind can clear their listeners. unbind throws if it runs a second time.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.view_pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShippingAddressView_ViewBinding implements Unbinder {
  private ShippingAddressView target;

  /**
   * The edit button view, held only so its listener can be detached in unbind.
   */
  private View view2131230898;

  /**
   * The remove button view, held for the same reason.
   */
  private View view2131231150;

  @UiThread
  public ShippingAddressView_ViewBinding(final ShippingAddressView target, View source) {
    this.target = target;

    View view;
    target.placeNameTextView = Utils.findRequiredViewAsType(source, R.id.placeNameTextView, "field 'placeNameTextView'", AppCompatTextView.class);
    target.fullAddressTextView = Utils.findRequiredViewAsType(source, R.id.fullAddressTextView, "field 'fullAddressTextView'", AppCompatTextView.class);
    target.informationsTextView = Utils.findRequiredViewAsType(source, R.id.informationsTextView, "field 'informationsTextView'", AppCompatTextView.class);
    // The local view variable is reused for both buttons, so each is copied into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.editShippingAddressButton, "method 'editShippingAddress'");
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editShippingAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeShippingAddressButton, "method 'removeShippingAddress'");
    view2131231150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeShippingAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingAddressView target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeNameTextView = null;
    target.fullAddressTextView = null;
    target.informationsTextView = null;

    // Detaching both listeners drops the anonymous classes' references to target.
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131231150.setOnClickListener(null);
    view2131231150 = null;
  }
}
