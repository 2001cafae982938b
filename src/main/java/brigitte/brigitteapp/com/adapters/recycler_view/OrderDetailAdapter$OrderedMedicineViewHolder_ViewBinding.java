package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds OrderedMedicineViewHolder fields and the barcode area click; unbind reverses both.
 */
public class OrderDetailAdapter$OrderedMedicineViewHolder_ViewBinding implements Unbinder {
    private OrderDetailAdapter.OrderedMedicineViewHolder target;
    private View view2131230787;

    @UiThread
    public OrderDetailAdapter$OrderedMedicineViewHolder_ViewBinding(final OrderDetailAdapter.OrderedMedicineViewHolder target, View source) {
        this.target = target;

        View view;
        // The four required views must exist in both medicine layouts, or construction throws.
        target.medicineRowLayout = Utils.findRequiredViewAsType(source, R.id.medicineRowLayout, "field 'medicineRowLayout'", ConstraintLayout.class);
        target.medicineQuantityTextView = Utils.findRequiredViewAsType(source, R.id.medicineQuantityTextView, "field 'medicineQuantityTextView'", AppCompatTextView.class);
        target.medicineNameTextView = Utils.findRequiredViewAsType(source, R.id.medicineNameTextView, "field 'medicineNameTextView'", AppCompatTextView.class);
        target.medicinePriceTextView = Utils.findRequiredViewAsType(source, R.id.medicinePriceTextView, "field 'medicinePriceTextView'", AppCompatTextView.class);
        target.addPrescriptionTextView = Utils.findOptionalViewAsType(source, R.id.addPrescriptionTextView, "field 'addPrescriptionTextView'", AppCompatTextView.class);
        target.deletePrescriptionImageView = Utils.findOptionalViewAsType(source, R.id.deletePrescriptionImageButton, "field 'deletePrescriptionImageView'", AppCompatImageButton.class);
        // The barcode area is optional, and only when it is present does a click open
        // goToBarcodeDetail.
        view = source.findViewById(R.id.barcodeInfoWrapper);
        target.barcodeInfoWrapper = Utils.castView(view, R.id.barcodeInfoWrapper, "field 'barcodeInfoWrapper'", ConstraintLayout.class);
        if (view != null) {
            view2131230787 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.goToBarcodeDetail();
                }
            });
        }
        target.barcodeOneImageView = Utils.findOptionalViewAsType(source, R.id.barcodeOneImageView, "field 'barcodeOneImageView'", AppCompatImageView.class);
        target.barcodeTwoImageView = Utils.findOptionalViewAsType(source, R.id.barcodeTwoImageView, "field 'barcodeTwoImageView'", AppCompatImageView.class);
        target.barcodeTextOne = Utils.findOptionalViewAsType(source, R.id.barcodeTextOne, "field 'barcodeTextOne'", AppCompatTextView.class);
        target.barcodeTextTwo = Utils.findOptionalViewAsType(source, R.id.barcodeTextTwo, "field 'barcodeTextTwo'", AppCompatTextView.class);
        target.estimatedPriceTextView = Utils.findOptionalViewAsType(source, R.id.estimatedPriceTextView, "field 'estimatedPriceTextView'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailAdapter.OrderedMedicineViewHolder target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.medicineRowLayout = null;
        target.medicineQuantityTextView = null;
        target.medicineNameTextView = null;
        target.medicinePriceTextView = null;
        target.addPrescriptionTextView = null;
        target.deletePrescriptionImageView = null;
        target.barcodeInfoWrapper = null;
        target.barcodeOneImageView = null;
        target.barcodeTwoImageView = null;
        target.barcodeTextOne = null;
        target.barcodeTextTwo = null;
        target.estimatedPriceTextView = null;

        // The listener is removed so that the barcode area no longer reaches the holder.
        if (view2131230787 != null) {
            view2131230787.setOnClickListener(null);
            view2131230787 = null;
        }
    }
}
