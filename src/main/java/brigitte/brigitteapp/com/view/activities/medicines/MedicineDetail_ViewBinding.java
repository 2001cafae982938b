/*
 * Connects MedicineDetail to its layout: sets each of its view fields and routes taps on the cart
 * area and the basket button to goToCart and tryUpdateOrder. Every lookup is required, so a
 * missing id or a wrong view type throws while binding. unbind reverses all of this and may be
 * called only once.
 */
package brigitte.brigitteapp.com.view.activities.medicines;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps the target and the two clickable views so unbind can clear the fields and remove the
 * listeners.
 */
public class MedicineDetail_ViewBinding implements Unbinder {
  private MedicineDetail target;

  private View fragmentCartView;
  private View updateBasketView;

  /**
   * Uses the activity's decor view as the search root, so the activity must already have set its
   * content view.
   */
  @UiThread
  public MedicineDetail_ViewBinding(MedicineDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineDetail_ViewBinding(final MedicineDetail target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.searchToolbar, "field 'toolbar'", Toolbar.class);
    target.medicineCountTextView = Utils.findRequiredViewAsType(source, R.id.medicineCountTextView, "field 'medicineCountTextView'", AppCompatTextView.class);
    target.cartItemsLayout = Utils.findRequiredViewAsType(source, R.id.cartItemsLayout, "field 'cartItemsLayout'", RelativeLayout.class);
    // This view is both a bound field and a click target, so it is looked up once and then cast,
    // with one message naming both uses.
    view = Utils.findRequiredView(source, R.id.fragmentCartLayout, "field 'fragmentCartLayout' and method 'goToCart'");
    target.fragmentCartLayout = Utils.castView(view, R.id.fragmentCartLayout, "field 'fragmentCartLayout'", ConstraintLayout.class);
    fragmentCartView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap cannot open the cart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCart();
      }
    });
    target.ivMedicineDetailPlaceholder = Utils.findRequiredViewAsType(source, R.id.ivMedicineDetailPlaceholder, "field 'ivMedicineDetailPlaceholder'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvManufacturer = Utils.findRequiredViewAsType(source, R.id.tvManufacturer, "field 'tvManufacturer'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", ImageButton.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btnRemove, "field 'btnRemove'", ImageButton.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.rawPriceTextView = Utils.findRequiredViewAsType(source, R.id.rawPriceTextView, "field 'rawPriceTextView'", AppCompatTextView.class);
    target.tvNumberMedicines = Utils.findRequiredViewAsType(source, R.id.tvNumberMedicines, "field 'tvNumberMedicines'", TextView.class);
    // Bound as a field so the activity can enable and disable it, and also wired to
    // tryUpdateOrder.
    view = Utils.findRequiredView(source, R.id.updateBasketButton, "field 'updateBasketButton' and method 'tryUpdateOrder'");
    target.updateBasketButton = Utils.castView(view, R.id.updateBasketButton, "field 'updateBasketButton'", Button.class);
    updateBasketView = view;
    // Debouncing drops quick second taps that come in before the activity disables the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryUpdateOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineDetail target = this.target;
    // Guards against a second unbind; target is set to null at once, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field on the activity is set to null so the views are no longer held after
    // unbinding.
    target.toolbar = null;
    target.medicineCountTextView = null;
    target.cartItemsLayout = null;
    target.fragmentCartLayout = null;
    target.ivMedicineDetailPlaceholder = null;
    target.tvDescription = null;
    target.tvManufacturer = null;
    target.btnAdd = null;
    target.btnRemove = null;
    target.bottomNavigationView = null;
    target.rawPriceTextView = null;
    target.tvNumberMedicines = null;
    target.updateBasketButton = null;

    // The listeners, which hold the target, are removed before the kept view references are
    // dropped.
    fragmentCartView.setOnClickListener(null);
    fragmentCartView = null;
    updateBasketView.setOnClickListener(null);
    updateBasketView = null;
  }
}
