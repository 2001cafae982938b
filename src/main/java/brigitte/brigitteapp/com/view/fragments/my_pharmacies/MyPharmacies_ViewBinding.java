/*
 * Binds the genericRecyclerView of a MyPharmacies layout into the fragment's field, and clears
 * that field again on unbind.
 */
package brigitte.brigitteapp.com.view.fragments.my_pharmacies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyPharmacies_ViewBinding implements Unbinder {
  private MyPharmacies target;

  @UiThread
  public MyPharmacies_ViewBinding(MyPharmacies target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView; the quoted text names the
    // field in that error.
    target.favouritePharmaciesRecyclerView = Utils.findRequiredViewAsType(source, R.id.genericRecyclerView, "field 'favouritePharmaciesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPharmacies target = this.target;
    // Once target is cleared, any later unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favouritePharmaciesRecyclerView = null;
  }
}
