/*
 * Fills the five view fields of a PrescriptionViewHolder from its row layout and routes the edit
 * button's clicks to editPrescription, then clears all of this on unbind. The constructor looks up
 * each view by id and casts it to the field's type. Unbind nulls the holder's fields and the
 * button's listener, and a second unbind call throws because target is already null.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

public class PrescriptionsAdapter$PrescriptionViewHolder_ViewBinding implements Unbinder {
  private PrescriptionsAdapter.PrescriptionViewHolder target;

  private View view2131230897;

  @UiThread
  public PrescriptionsAdapter$PrescriptionViewHolder_ViewBinding(
      final PrescriptionsAdapter.PrescriptionViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // message names the field.
    target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipeRevealLayout, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
    target.deleteItemImageView = Utils.findRequiredViewAsType(source, R.id.deleteItemImageView, "field 'deleteItemImageView'", AppCompatImageView.class);
    target.prescriptionFieldTextView = Utils.findRequiredViewAsType(source, R.id.prescriptionFieldTextView, "field 'prescriptionFieldTextView'", AppCompatTextView.class);
    target.selectedPrescriptionImageView = Utils.findRequiredViewAsType(source, R.id.selectedPrescriptionImageView, "field 'selectedPrescriptionImageView'", AppCompatImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.editPrescriptionButton, "method 'editPrescription'");
    view2131230897 = view;
    // The debouncing listener lets rapid double taps reach editPrescription only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPrescription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local first so the field can be nulled before the holder's own view
    // fields are cleared.
    PrescriptionsAdapter.PrescriptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRevealLayout = null;
    target.deleteItemImageView = null;
    target.prescriptionFieldTextView = null;
    target.selectedPrescriptionImageView = null;
    target.contentLayout = null;

    view2131230897.setOnClickListener(null);
    view2131230897 = null;
  }
}
