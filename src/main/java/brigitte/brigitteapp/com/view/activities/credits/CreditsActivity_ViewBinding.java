/*
 * Binds CreditsActivity's link text view onto its field, looking it up in the window's decor view
 * by default, and clears the field on unbind.
 */
package brigitte.brigitteapp.com.view.activities.credits;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreditsActivity_ViewBinding implements Unbinder {
  private CreditsActivity target;

  @UiThread
  public CreditsActivity_ViewBinding(CreditsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditsActivity_ViewBinding(CreditsActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an AppCompatTextView.
    target.farmadatiLinkTextView = Utils.findRequiredViewAsType(source, R.id.farmadatiLinkTextView, "field 'farmadatiLinkTextView'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditsActivity target = this.target;
    // A second unbind fails here because the first has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.farmadatiLinkTextView = null;
  }
}
