package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds CheckoutOrderViewHolder fields to views of the inflated row and wires clicks on the two
 * buttons; unbind reverses both.
 */
public class OrderDetailAdapter$CheckoutOrderViewHolder_ViewBinding implements Unbinder {
    private OrderDetailAdapter.CheckoutOrderViewHolder target;
    /**
     * The clicked views are kept so that unbind can detach their listeners.
     */
    private View view2131230733;
    private View view2131231144;

    @UiThread
    public OrderDetailAdapter$CheckoutOrderViewHolder_ViewBinding(final OrderDetailAdapter.CheckoutOrderViewHolder target, View source) {
        this.target = target;

        View view;
        // Optional lookups return null when the ID is absent from the inflated layout.
        target.fiscalCodeTextView = Utils.findOptionalViewAsType(source, R.id.fiscaleCodeTextView, "field 'fiscalCodeTextView'", AppCompatTextView.class);
        target.priceDetailViewGroup = Utils.findOptionalViewAsType(source, R.id.priceDetailViewGroup, "field 'priceDetailViewGroup'", ConstraintLayout.class);
        // Required lookups throw if the view is missing, so this ID must exist in both the user
        // and pharmacist layouts.
        target.orderSubtotalAmountTextView = Utils.findRequiredViewAsType(source, R.id.orderSubtotalAmountTextView, "field 'orderSubtotalAmountTextView'", AppCompatTextView.class);
        target.orderDeliveryAmountTextView = Utils.findOptionalViewAsType(source, R.id.orderDeliveryAmountTextView, "field 'orderDeliveryAmountTextView'", AppCompatTextView.class);
        target.orderFeeAmountTextView = Utils.findOptionalViewAsType(source, R.id.orderFeeAmountTextView, "field 'orderFeeAmountTextView'", AppCompatTextView.class);
        target.orderAllowanceTextView = Utils.findOptionalViewAsType(source, R.id.orderAllowanceTextView, "field 'orderAllowanceTextView'", AppCompatTextView.class);
        target.orderAllowanceAmountTextView = Utils.findRequiredViewAsType(source, R.id.orderAllowanceAmountTextView, "field 'orderAllowanceAmountTextView'", AppCompatTextView.class);
        target.orderTotalAmountTextView = Utils.findRequiredViewAsType(source, R.id.orderTotalAmountTextView, "field 'orderTotalAmountTextView'", AppCompatTextView.class);
        target.paymentIdTextView = Utils.findOptionalViewAsType(source, R.id.paymentIdTextView, "field 'paymentIdTextView'", AppCompatTextView.class);
        // The action button is optional. When it is absent, the field stays null and no click
        // listener is attached.
        view = source.findViewById(R.id.actionOrderButton);
        target.actionOrderButton = Utils.castView(view, R.id.actionOrderButton, "field 'actionOrderButton'", AppCompatButton.class);
        if (view != null) {
            view2131230733 = view;
            // The debouncing listener ignores further clicks until it re-enables itself on the
            // main thread, and only then calls orderAction.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.orderAction();
                }
            });
        }
        target.paymentFeedbackTextView = Utils.findOptionalViewAsType(source, R.id.paymentFeedbackTextView, "field 'paymentFeedbackTextView'", AppCompatTextView.class);
        view = source.findViewById(R.id.refuseOrderButton);
        target.refuseOrderButton = Utils.castView(view, R.id.refuseOrderButton, "field 'refuseOrderButton'", AppCompatButton.class);
        if (view != null) {
            view2131231144 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.refuseOrder();
                }
            });
        }
        target.estimatedHintTextView = Utils.findOptionalViewAsType(source, R.id.estimatedHintTextView, "field 'estimatedHintTextView'", AppCompatTextView.class);
        target.estimatedSubtotalTextView = Utils.findOptionalViewAsType(source, R.id.estimatedSubtotalTextView, "field 'estimatedSubtotalTextView'", AppCompatTextView.class);
        target.estimatedTotalTextView = Utils.findOptionalViewAsType(source, R.id.estimatedTotalTextView, "field 'estimatedTotalTextView'", AppCompatTextView.class);
        target.couponCodeTextView = Utils.findOptionalViewAsType(source, R.id.couponCodeTextView, "field 'couponCodeTextView'", AppCompatTextView.class);
        target.couponAmountTextView = Utils.findOptionalViewAsType(source, R.id.couponAmountTextView, "field 'couponAmountTextView'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailAdapter.CheckoutOrderViewHolder target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fiscalCodeTextView = null;
        target.priceDetailViewGroup = null;
        target.orderSubtotalAmountTextView = null;
        target.orderDeliveryAmountTextView = null;
        target.orderFeeAmountTextView = null;
        target.orderAllowanceTextView = null;
        target.orderAllowanceAmountTextView = null;
        target.orderTotalAmountTextView = null;
        target.paymentIdTextView = null;
        target.actionOrderButton = null;
        target.paymentFeedbackTextView = null;
        target.refuseOrderButton = null;
        target.estimatedHintTextView = null;
        target.estimatedSubtotalTextView = null;
        target.estimatedTotalTextView = null;
        target.couponCodeTextView = null;
        target.couponAmountTextView = null;

        // Listeners are removed so that the views no longer reach the holder.
        if (view2131230733 != null) {
            view2131230733.setOnClickListener(null);
            view2131230733 = null;
        }
        if (view2131231144 != null) {
            view2131231144.setOnClickListener(null);
            view2131231144 = null;
        }
    }
}
