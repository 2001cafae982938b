/*
 * Binds the Checkout activity's three pagers, three tab layouts and the submit-order button from a
 * view hierarchy onto its fields, and routes clicks on that button to submitOrder. The
 * two-argument constructor does all the lookups. Later, unbind clears every bound field and
 * detaches the click listener, and it may run only once per binding.
 */
package brigitte.brigitteapp.com.view.activities.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Checkout_ViewBinding implements Unbinder {
  private Checkout target;

  private View view2131231239;

  @UiThread
  public Checkout_ViewBinding(Checkout target) {
    // This form searches the window's decor view, so the activity's layout must already be set
    // when the binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Checkout_ViewBinding(final Checkout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the source hierarchy or the view is not of the
    // requested class, so a layout mismatch fails here rather than later.
    target.shipDetails = Utils.findRequiredViewAsType(source, R.id.shipDetailsView, "field 'shipDetails'", ViewPager.class);
    target.pharmacySelection = Utils.findRequiredViewAsType(source, R.id.pharmacySelectionView, "field 'pharmacySelection'", ViewPager.class);
    target.paymentDetail = Utils.findRequiredViewAsType(source, R.id.paymentDetailView, "field 'paymentDetail'", ViewPager.class);
    target.shipDetailsTab = Utils.findRequiredViewAsType(source, R.id.shipDetailsTabLayout, "field 'shipDetailsTab'", TabLayout.class);
    target.pharmacySelectionTab = Utils.findRequiredViewAsType(source, R.id.pharmacySelectionTabLayout, "field 'pharmacySelectionTab'", TabLayout.class);
    target.paymentDetailTab = Utils.findRequiredViewAsType(source, R.id.paymentDetailTabLayout, "field 'paymentDetailTab'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.submitOrderButton, "method 'submitOrder'");
    // The button is kept so unbind can detach its listener.
    view2131231239 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one quick double tap does not submit the order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Checkout target = this.target;
    // A second unbind fails here because the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shipDetails = null;
    target.pharmacySelection = null;
    target.paymentDetail = null;
    target.shipDetailsTab = null;
    target.pharmacySelectionTab = null;
    target.paymentDetailTab = null;

    // Removing the listener stops the button from holding the anonymous class that refers to the
    // activity.
    view2131231239.setOnClickListener(null);
    view2131231239 = null;
  }
}
