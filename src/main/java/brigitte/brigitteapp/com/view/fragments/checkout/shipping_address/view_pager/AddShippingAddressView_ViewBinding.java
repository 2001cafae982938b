/*
 * Connects AddShippingAddressView's addShippingAddress field to the addItemButton view and sends
 * its clicks to createShippingAddress; unbind reverses both and throws if it is called twice.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.view_pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddShippingAddressView_ViewBinding implements Unbinder {
  private AddShippingAddressView target;

  private View view2131230755;

  @UiThread
  public AddShippingAddressView_ViewBinding(final AddShippingAddressView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both in
    // case the id is missing.
    view = Utils.findRequiredView(source, R.id.addItemButton, "field 'addShippingAddress' and method 'createShippingAddress'");
    // castView checks that the found view is an AppCompatButton and throws otherwise.
    target.addShippingAddress = Utils.castView(view, R.id.addItemButton, "field 'addShippingAddress'", AppCompatButton.class);
    view2131230755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createShippingAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddShippingAddressView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addShippingAddress = null;

    // Removing the listener drops the anonymous class's reference to target.
    view2131230755.setOnClickListener(null);
    view2131230755 = null;
  }
}
