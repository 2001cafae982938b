/*
 * Connects SearchDrug's annotated fields to views found under a root view and routes clicks on the
 * cart layout and the scan button to goToCart and openCamera. Missing views or views of the wrong
 * type throw at once. unbind undoes the binding exactly once: it clears the fields and removes
 * both click listeners.
 */
package brigitte.brigitteapp.com.view.activities.medicines;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchDrug_ViewBinding implements Unbinder {
  private SearchDrug target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View view2131230949;

  private View view2131231173;

  @UiThread
  public SearchDrug_ViewBinding(SearchDrug target) {
    // Searches from the window's decor view, so it must run after setContentView; otherwise the
    // required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDrug_ViewBinding(final SearchDrug target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.medicinesRecyclerView = Utils.findRequiredViewAsType(source, R.id.medicinesRecyclerView, "field 'medicinesRecyclerView'", RecyclerView.class);
    target.loader_layout = Utils.findRequiredViewAsType(source, R.id.loader_layout_search, "field 'loader_layout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.searchToolbar, "field 'toolbar'", Toolbar.class);
    target.cartItemsLayout = Utils.findRequiredViewAsType(source, R.id.cartItemsLayout, "field 'cartItemsLayout'", RelativeLayout.class);
    target.medicineCountTextView = Utils.findRequiredViewAsType(source, R.id.medicineCountTextView, "field 'medicineCountTextView'", AppCompatTextView.class);
    // The cart layout is looked up once and used both as the field value and as the view that
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.fragmentCartLayout, "field 'fragmentCartLayout' and method 'goToCart'");
    target.fragmentCartLayout = Utils.castView(view, R.id.fragmentCartLayout, "field 'fragmentCartLayout'", ConstraintLayout.class);
    view2131230949 = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap opens Cart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCart();
      }
    });
    target.medicineSearchView = Utils.findRequiredViewAsType(source, R.id.medicineSearchView, "field 'medicineSearchView'", SearchView.class);
    target.medicineImageView = Utils.findRequiredViewAsType(source, R.id.medicineImageView, "field 'medicineImageView'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.scanBarcodeButton, "method 'openCamera'");
    view2131231173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCamera();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDrug target = this.target;
    // A second unbind fails at once instead of running on fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicinesRecyclerView = null;
    target.loader_layout = null;
    target.toolbar = null;
    target.cartItemsLayout = null;
    target.medicineCountTextView = null;
    target.fragmentCartLayout = null;
    target.medicineSearchView = null;
    target.medicineImageView = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131231173.setOnClickListener(null);
    view2131231173 = null;
  }
}
