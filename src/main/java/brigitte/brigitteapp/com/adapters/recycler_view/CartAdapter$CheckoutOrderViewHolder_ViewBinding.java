/*
 * Connects a CheckoutOrderViewHolder to its inflated row. The constructor looks up each view by
 * id, casts it to the expected AppCompat type and stores it in the holder's fields, and routes
 * taps on the coupon button to couponAction. unbind undoes this once: it clears the holder's
 * fields and the button's listener, and a second call throws. The binding's only state is the
 * holder and the clicked view, so unbind must run after the constructor and at most once.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CartAdapter$CheckoutOrderViewHolder_ViewBinding implements Unbinder {

  private CartAdapter.CheckoutOrderViewHolder target;

  /**
   * The coupon button, kept so unbind can remove the listener set in the constructor.
   */
  private View couponActionClickView;

  @UiThread
  public CartAdapter$CheckoutOrderViewHolder_ViewBinding(
      final CartAdapter.CheckoutOrderViewHolder target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field when the id is absent
    // from source or the view has another type, so a layout missing any of these views cannot be
    // bound.
    target.orderSubtotalAmountTextView = Utils.findRequiredViewAsType(
        source, R.id.orderSubtotalAmountTextView, "field 'orderSubtotalAmountTextView'", 
        AppCompatTextView.class);
    target.orderDeliveryAmountTextView = Utils.findRequiredViewAsType(
        source, R.id.orderDeliveryAmountTextView, "field 'orderDeliveryAmountTextView'", 
        AppCompatTextView.class);
    target.orderFeeAmountTextView = Utils.findRequiredViewAsType(
        source, R.id.orderFeeAmountTextView, "field 'orderFeeAmountTextView'", 
        AppCompatTextView.class);
    target.orderAllowanceAmountTextView = Utils.findRequiredViewAsType(
        source, R.id.orderAllowanceAmountTextView, "field 'orderAllowanceAmountTextView'", 
        AppCompatTextView.class);
    target.orderTotalAmountTextView = Utils.findRequiredViewAsType(
        source, R.id.orderTotalAmountTextView, "field 'orderTotalAmountTextView'", 
        AppCompatTextView.class);
    target.couponEditText = Utils.findRequiredViewAsType(
        source, R.id.couponEditText, "field 'couponEditText'", 
        AppCompatEditText.class);
    // The button is looked up once and serves both as the holder's field and as the click target,
    // so the description names both uses.
    view = Utils.findRequiredView(
        source, R.id.applyCouponButton, "field 'applyCouponButton' and method 'couponAction'");
    target.applyCouponButton = Utils.castView(view, R.id.applyCouponButton, "field 'applyCouponButton'", 
        AppCompatButton.class);
    couponActionClickView = view;
    // DebouncingOnClickListener ignores taps that arrive while an earlier one is still being
    // debounced, so a quick double tap calls couponAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.couponAction();
      }
    });
    target.couponCodeTextView = Utils.findRequiredViewAsType(
        source, R.id.couponCodeTextView, "field 'couponCodeTextView'", 
        AppCompatTextView.class);
    target.couponAmountTextView = Utils.findRequiredViewAsType(
        source, R.id.couponAmountTextView, "field 'couponAmountTextView'", 
        AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.CheckoutOrderViewHolder target = this.target;
    // A null target means unbind already ran, and the exception stops a second call from reaching
    // the cleared click view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderSubtotalAmountTextView = null;
    target.orderDeliveryAmountTextView = null;
    target.orderFeeAmountTextView = null;
    target.orderAllowanceAmountTextView = null;
    target.orderTotalAmountTextView = null;
    target.couponEditText = null;
    target.applyCouponButton = null;
    target.couponCodeTextView = null;
    target.couponAmountTextView = null;

    // Removing the listener drops the anonymous class's reference to the holder, which it captured
    // through the final target parameter.
    couponActionClickView.setOnClickListener(null);
    couponActionClickView = null;
  }
}
