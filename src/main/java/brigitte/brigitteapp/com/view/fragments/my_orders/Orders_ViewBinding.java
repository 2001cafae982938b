/*
 * Fills the scroll container and orders RecyclerView fields of Orders from the given root; unbind
 * clears both and throws if called a second time.
 */
package brigitte.brigitteapp.com.view.fragments.my_orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Orders_ViewBinding implements Unbinder {
  private Orders target;

  @UiThread
  public Orders_ViewBinding(Orders target, View source) {
    this.target = target;

    // Bound as a plain View with no cast, since the fragment only changes its visibility.
    target.verticalScroll = Utils.findRequiredView(source, R.id.verticalScroll, "field 'verticalScroll'");
    target.orders = Utils.findRequiredViewAsType(source, R.id.ordersRecyclerView, "field 'orders'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Orders target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalScroll = null;
    target.orders = null;
  }
}
