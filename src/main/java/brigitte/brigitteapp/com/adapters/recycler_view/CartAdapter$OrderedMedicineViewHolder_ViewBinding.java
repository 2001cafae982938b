/*
 * Connects an OrderedMedicineViewHolder to its row. The constructor finds the quantity, name and
 * price labels, plus two clickable views whose taps call addPrescription and deletePrescription on
 * the holder. unbind clears the holder's five view fields, detaches both listeners and throws if
 * called a second time.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CartAdapter$OrderedMedicineViewHolder_ViewBinding implements Unbinder {

  private CartAdapter.OrderedMedicineViewHolder target;

  /**
   * Kept, like deletePrescriptionClickView, only so unbind can remove the click listener.
   */
  private View addPrescriptionClickView;

  private View deletePrescriptionClickView;

  @UiThread
  public CartAdapter$OrderedMedicineViewHolder_ViewBinding(
      final CartAdapter.OrderedMedicineViewHolder target, View source) {
    this.target = target;

    View view;
    target.medicineQuantityTextView = Utils.findRequiredViewAsType(
        source, R.id.medicineQuantityTextView, "field 'medicineQuantityTextView'", 
        AppCompatTextView.class);
    target.medicineNameTextView = Utils.findRequiredViewAsType(
        source, R.id.medicineNameTextView, "field 'medicineNameTextView'", 
        AppCompatTextView.class);
    target.medicinePriceTextView = Utils.findRequiredViewAsType(
        source, R.id.medicinePriceTextView, "field 'medicinePriceTextView'", 
        AppCompatTextView.class);
    view = Utils.findRequiredView(
        source, R.id.addPrescriptionTextView, "field 'addPrescriptionTextView' and method 'addPrescription'");
    target.addPrescriptionTextView = Utils.castView(view, R.id.addPrescriptionTextView, "field 'addPrescriptionTextView'", 
        AppCompatTextView.class);
    addPrescriptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPrescription();
      }
    });
    // The layout id deletePrescriptionImageButton is stored in the field
    // deletePrescriptionImageView and cast to AppCompatImageButton. A view of another type fails
    // the cast with an exception naming that field.
    view = Utils.findRequiredView(
        source, R.id.deletePrescriptionImageButton, "field 'deletePrescriptionImageView' and method 'deletePrescription'");
    target.deletePrescriptionImageView = Utils.castView(view, R.id.deletePrescriptionImageButton, "field 'deletePrescriptionImageView'", 
        AppCompatImageButton.class);
    deletePrescriptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deletePrescription();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.OrderedMedicineViewHolder target = this.target;
    // A second unbind finds target null and throws rather than calling setOnClickListener on the
    // already cleared click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicineQuantityTextView = null;
    target.medicineNameTextView = null;
    target.medicinePriceTextView = null;
    target.addPrescriptionTextView = null;
    target.deletePrescriptionImageView = null;

    // Clearing each listener drops the captured holder, so after unbinding the row's views no
    // longer reach the adapter.
    addPrescriptionClickView.setOnClickListener(null);
    addPrescriptionClickView = null;
    deletePrescriptionClickView.setOnClickListener(null);
    deletePrescriptionClickView = null;
  }
}
