/*
 * Binds ComplainPharmacy's toolbar field to the Toolbar with id toolbarMain, searching the
 * window's decor view when only the target is given. unbind clears the stored target and the
 * field, so a second call throws IllegalStateException.
 */
package brigitte.brigitteapp.com.view.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ComplainPharmacy_ViewBinding implements Unbinder {
  private ComplainPharmacy target;

  @UiThread
  public ComplainPharmacy_ViewBinding(ComplainPharmacy target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplainPharmacy_ViewBinding(ComplainPharmacy target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarMain, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainPharmacy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
