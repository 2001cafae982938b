/*
 * Fills the new-order button and message text fields of OrdersEmpty from the given root. Button
 * clicks go through a debouncing listener to goToSearchDrug. unbind clears both fields and the
 * listener, and throws on a second call.
 */
package brigitte.brigitteapp.com.view.fragments.my_orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrdersEmpty_ViewBinding implements Unbinder {
  private OrdersEmpty target;

  private View view1230811;

  @UiThread
  public OrdersEmpty_ViewBinding(final OrdersEmpty target, View source) {
    this.target = target;

    View view;
    // The button is found once as a View and then cast, so one reference fills the field and is
    // kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.btnNewOrder, "field 'btnNewOrder' and method 'goToSearchDrug'");
    target.btnNewOrder = Utils.castView(view, R.id.btnNewOrder, "field 'btnNewOrder'", AppCompatButton.class);
    view1230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSearchDrug();
      }
    });
    // Bound after the button; a missing id or a wrong view type throws, with the field name in the
    // message.
    target.ordersEmptyTextView = Utils.findRequiredViewAsType(source, R.id.ordersEmptyTextView, "field 'ordersEmptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersEmpty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNewOrder = null;
    target.ordersEmptyTextView = null;

    // Detaching the listener drops its hold on the fragment.
    view1230811.setOnClickListener(null);
    view1230811 = null;
  }
}
