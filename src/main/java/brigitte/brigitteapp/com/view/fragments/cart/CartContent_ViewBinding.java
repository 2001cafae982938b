/*
 * Connects a CartContent to its inflated view. The constructor looks up the recycler view and the
 * checkout button, and wires the button's click to goToCheckout through a debouncing listener.
 * unbind reverses this once, clearing the fragment's field and the listener; a second call throws
 * IllegalStateException because target is already null.
 */
package brigitte.brigitteapp.com.view.fragments.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CartContent_ViewBinding implements Unbinder {
  private CartContent target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View view2131231057;

  @UiThread
  public CartContent_ViewBinding(final CartContent target, View source) {
    this.target = target;

    target.cartRecyclerView = Utils.findRequiredViewAsType(source, R.id.cartRecyclerView, "field 'cartRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.orderCheckoutButton, "method 'goToCheckout'");
    view2131231057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCheckout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartContent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartRecyclerView = null;

    view2131231057.setOnClickListener(null);
    view2131231057 = null;
  }
}
