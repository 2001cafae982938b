/*
 * Binds UpdateMedicineSheet's three text views and four buttons to the views in the inflated
 * layout, and later clears them. The constructor looks up each view by id and throws if a view is
 * missing or has the wrong type. It wires each button to its sheet method through a
 * DebouncingOnClickListener. The button views stay in fields so unbind can detach their listeners;
 * unbind may run only once.
 */
package brigitte.brigitteapp.com.custom.widgets.bottom_sheets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateMedicineSheet_ViewBinding implements Unbinder {
  private UpdateMedicineSheet target;

  /**
   * Each of the four view fields holds one button, kept so unbind can remove its click listener.
   */
  private View view2131231148;

  private View view2131230756;

  private View view2131231297;

  private View view2131230883;

  @UiThread
  public UpdateMedicineSheet_ViewBinding(final UpdateMedicineSheet target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is missing.
    target.medicineNameTextView = Utils.findRequiredViewAsType(source, R.id.medicineNameTextView, "field 'medicineNameTextView'", AppCompatTextView.class);
    target.medicineCountTextView = Utils.findRequiredViewAsType(source, R.id.medicineQuantityTextView, "field 'medicineCountTextView'", AppCompatTextView.class);
    target.medicinePriceTextView = Utils.findRequiredViewAsType(source, R.id.medicinePriceTextView, "field 'medicinePriceTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.removeMedicineButton, "method 'removeMedicine'");
    view2131231148 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on plus or minus steps the count only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeMedicine();
      }
    });
    view = Utils.findRequiredView(source, R.id.addMedicineButton, "method 'addMedicine'");
    view2131230756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMedicine();
      }
    });
    view = Utils.findRequiredView(source, R.id.updateMedicineButton, "method 'updateMedicine'");
    view2131231297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateMedicine();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteMedicineButton, "method 'deleteMedicine'");
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteMedicine();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateMedicineSheet target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicineNameTextView = null;
    target.medicineCountTextView = null;
    target.medicinePriceTextView = null;

    // Removing the listeners stops the buttons from referencing the sheet after unbinding.
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131230756.setOnClickListener(null);
    view2131230756 = null;
    view2131231297.setOnClickListener(null);
    view2131231297 = null;
    view2131230883.setOnClickListener(null);
    view2131230883 = null;
  }
}
