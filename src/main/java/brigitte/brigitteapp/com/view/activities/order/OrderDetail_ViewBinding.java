package brigitte.brigitteapp.com.view.activities.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds OrderDetail's order list, the optional reorder wrapper and the optional reorder button's
 * click. unbind() clears all of them.
 */
public class OrderDetail_ViewBinding implements Unbinder {
  private OrderDetail target;

  private View reorderButtonView;

  @UiThread
  public OrderDetail_ViewBinding(OrderDetail target) {
    // Uses the window's decor view as the root, so the content view must be set before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetail_ViewBinding(final OrderDetail target, View source) {
    this.target = target;

    View view;
    // The pharmacist layout has no reorder views, so both lookups below may find nothing.
    target.reorderWrapper = Utils.findOptionalViewAsType(source, R.id.reorderWrapper, "field 'reorderWrapper'", BottomNavigationView.class);
    target.orderDetail = Utils.findRequiredViewAsType(source, R.id.orderDetail, "field 'orderDetail'", RecyclerView.class);
    view = source.findViewById(R.id.reorderButton);
    if (view != null) {
      reorderButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.reorderButton();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetail target = this.target;
    // Bindings may be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reorderWrapper = null;
    target.orderDetail = null;

    if (reorderButtonView != null) {
      reorderButtonView.setOnClickListener(null);
      reorderButtonView = null;
    }
  }
}
