/*
 * Binds the addPharmacyBtn view of a MyPharmaciesEmpty layout to its goToPharmaciesMaps method
 * through a debouncing click listener, and removes that listener again on unbind.
 */
package brigitte.brigitteapp.com.view.fragments.my_pharmacies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyPharmaciesEmpty_ViewBinding implements Unbinder {
  private MyPharmaciesEmpty target;

  /**
   * Keeps the button so unbind can clear its listener after the target reference is dropped.
   */
  private View view2131230757;

  @UiThread
  public MyPharmaciesEmpty_ViewBinding(MyPharmaciesEmpty target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the bound method when the layout has no addPharmacyBtn.
    view = Utils.findRequiredView(source, R.id.addPharmacyBtn, "method 'goToPharmaciesMaps'");
    view2131230757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPharmaciesMaps();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230757.setOnClickListener(null);
    view2131230757 = null;
  }
}
