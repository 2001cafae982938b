/*
 * Wires five rows of a SettingsView layout to its navigation methods. The constructor finds each
 * row in the source view, keeps it in a field and gives it a click listener that calls the
 * matching method on target. unbind undoes this by clearing each listener and field. A binding can
 * be cleared only once.
 */
package brigitte.brigitteapp.com.view.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsView_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null marks the binding as cleared, so a second unbind throws.
   */
  private SettingsView target;

  private View view7f08000a;

  private View view7f080147;

  private View view7f08008b;

  private View view7f0801b3;

  private View view7f08009c;

  @UiThread
  public SettingsView_ViewBinding(final SettingsView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout has no view with this id, and the quoted text names
    // the method in that error. Each row's view is kept in its own field so that unbind can reach
    // it.
    view = Utils.findRequiredView(source, R.id.accountRow, "method 'goToAccount'");
    view7f08000a = view;
    // DebouncingOnClickListener forwards clicks to doClick and drops rapid repeats. The listener
    // captures the final constructor parameter, not the field, so unbind nulling target does not
    // stop it; only removing the listener below does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationsRow, "method 'goToNotifications'");
    view7f080147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.complainPharmacyRow, "method 'goToComplainPharmacy'");
    view7f08008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToComplainPharmacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.reportProblemRow, "method 'reportAProblem'");
    view7f0801b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportAProblem();
      }
    });
    view = Utils.findRequiredView(source, R.id.creditsRow, "method 'goToCredits'");
    view7f08009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCredits();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Checking and nulling target first makes a repeated unbind fail fast, before any view field,
    // already null by then, is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the views' references to the target through the anonymous
    // listeners.
    view7f08000a.setOnClickListener(null);
    view7f08000a = null;
    view7f080147.setOnClickListener(null);
    view7f080147 = null;
    view7f08008b.setOnClickListener(null);
    view7f08008b = null;
    view7f0801b3.setOnClickListener(null);
    view7f0801b3 = null;
    view7f08009c.setOnClickListener(null);
    view7f08009c = null;
  }
}
