/*
 * Connects the Cart activity's toolbar field to the toolbarMain view on construction and clears
 * that reference on unbind.
 */
package brigitte.brigitteapp.com.view.activities.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Cart_ViewBinding implements Unbinder {
  private Cart target;

  @UiThread
  public Cart_ViewBinding(Cart target) {
    // Searches from the window's decor view, so setContentView must run before this, as
    // Cart.initView does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Cart_ViewBinding(Cart target, View source) {
    this.target = target;

    // Throws if toolbarMain is missing or is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbarMain, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Cart target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
