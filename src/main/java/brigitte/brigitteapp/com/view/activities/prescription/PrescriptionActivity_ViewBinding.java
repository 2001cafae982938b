/*
 * Binds PrescriptionActivity's toolbar field to the Toolbar with id toolbarMain and sets it to
 * null in unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails if the view is missing or is not a Toolbar, and a second unbind
 * throws IllegalStateException.
 */
package brigitte.brigitteapp.com.view.activities.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrescriptionActivity_ViewBinding implements Unbinder {
  private PrescriptionActivity target;

  @UiThread
  public PrescriptionActivity_ViewBinding(PrescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionActivity_ViewBinding(PrescriptionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarMain, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
