/*
 * Connects MainActivity's annotated view fields to the views in its layout and wires the cart
 * button's click to openCart. The constructor looks up each view by id inside the given source
 * view and fails with a message naming the field when a view is missing or of the wrong type.
 * unbind clears every field and the click listener, and may run only once: a second call throws
 * IllegalStateException.
 */
package brigitte.brigitteapp.com.view.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the click listener set on the cart button.
   */
  private View view2131230949;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.mainNavigation, "field 'mNavigationView'", NavigationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbarMain, "field 'mToolbar'", Toolbar.class);
    target.cartItemsLayout = Utils.findRequiredViewAsType(source, R.id.cartItemsLayout, "field 'cartItemsLayout'", RelativeLayout.class);
    target.medicineCountTextView = Utils.findRequiredViewAsType(source, R.id.medicineCountTextView, "field 'medicineCountTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.fragmentCartLayout, "field 'fragmentCartLayout' and method 'openCart'");
    target.fragmentCartLayout = Utils.castView(view, R.id.fragmentCartLayout, "field 'fragmentCartLayout'", ConstraintLayout.class);
    view2131230949 = view;
    // The debouncing listener keeps a rapid double tap from calling openCart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openCart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.mToolbar = null;
    target.cartItemsLayout = null;
    target.medicineCountTextView = null;
    target.fragmentCartLayout = null;

    view2131230949.setOnClickListener(null);
    view2131230949 = null;
  }
}
