/*
 * Binds the five text views of an order row into an OrdersAdapter ViewHolder and sends taps on the
 * row's parentContent view to its goToDetail method. The constructor looks each view up by id and
 * fails if one is missing or is of another type. unbind nulls those fields, removes the click
 * listener and may run only once.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrdersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener set below.
   */
  private View parentContentView;

  @UiThread
  public OrdersAdapter$ViewHolder_ViewBinding(final OrdersAdapter.ViewHolder target, View source) {
    this.target = target;

    target.orderDateTextView = Utils.findRequiredViewAsType(source, R.id.orderDateTextView, "field 'orderDateTextView'", AppCompatTextView.class);
    target.orderIdTextView = Utils.findRequiredViewAsType(source, R.id.orderIdTextView, "field 'orderIdTextView'", AppCompatTextView.class);
    target.orderMedicinesTextView = Utils.findRequiredViewAsType(source, R.id.orderMedicinesTextView, "field 'orderMedicinesTextView'", AppCompatTextView.class);
    target.orderStatusTextView = Utils.findRequiredViewAsType(source, R.id.orderStatusTextView, "field 'orderStatusTextView'", AppCompatTextView.class);
    target.orderTotalTextView = Utils.findRequiredViewAsType(source, R.id.orderTotalTextView, "field 'orderTotalTextView'", AppCompatTextView.class);
    View view = Utils.findRequiredView(source, R.id.parentContent, "method 'goToDetail'");
    parentContentView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so taps
    // that arrive together call goToDetail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.ViewHolder target = this.target;
    // As in the constructor's counterpart, a repeated unbind throws instead of touching
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderDateTextView = null;
    target.orderIdTextView = null;
    target.orderMedicinesTextView = null;
    target.orderStatusTextView = null;
    target.orderTotalTextView = null;

    parentContentView.setOnClickListener(null);
    parentContentView = null;
  }
}
