/*
 * Connects the add-prescription button in a NewPrescriptionViewHolder's layout to that holder's
 * addPrescription method, and disconnects it on unbind. The constructor must run before unbind,
 * and unbind may run only once.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrescriptionsAdapter$NewPrescriptionViewHolder_ViewBinding implements Unbinder {
  private PrescriptionsAdapter.NewPrescriptionViewHolder target;

  private View view2131230758;

  @UiThread
  public PrescriptionsAdapter$NewPrescriptionViewHolder_ViewBinding(
      final PrescriptionsAdapter.NewPrescriptionViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no addPrescriptionButton, so a missing id fails when the row is
    // bound rather than on click.
    view = Utils.findRequiredView(source, R.id.addPrescriptionButton, "method 'addPrescription'");
    view2131230758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrescription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Dropping the listener stops the button from keeping a reference to the released holder.
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
  }
}
