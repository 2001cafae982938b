package brigitte.brigitteapp.com.view.activities.pharmacies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the toolbar field of PharmaciesMap and clears it on unbind.
 */
public class PharmaciesMap_ViewBinding implements Unbinder {
  private PharmaciesMap target;

  @UiThread
  public PharmaciesMap_ViewBinding(PharmaciesMap target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PharmaciesMap_ViewBinding(PharmaciesMap target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarMain, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PharmaciesMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
