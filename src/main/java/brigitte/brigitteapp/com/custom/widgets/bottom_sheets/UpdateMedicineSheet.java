/*
 * A bottom sheet for changing the quantity of one ordered medicine or removing it, with the result
 * sent to the hosting context. newInstance stores the OrderedMedicine in the arguments under
 * "medicine". setupDialog inflates the layout, binds the views and fills in the name, quantity and
 * full price. The minus and plus buttons step the count shown in the quantity text view, stopping
 * at 1 and 20, and recompute the price; that text view is the only place the edited count is kept.
 * Update sends the shown count to the UpdateCartListener taken in onAttach, and delete sends 0.
 */
package brigitte.brigitteapp.com.custom.widgets.bottom_sheets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.UpdateCartListener;
import brigitte.brigitteapp.com.model.brigitte.OrderedMedicine;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

public class UpdateMedicineSheet extends BottomSheetDialogFragment {

    @BindView(R.id.medicineNameTextView)
    AppCompatTextView medicineNameTextView;
    @BindView(R.id.medicineQuantityTextView)
    AppCompatTextView medicineCountTextView;
    @BindView(R.id.medicinePriceTextView)
    AppCompatTextView medicinePriceTextView;

    private OrderedMedicine orderedMedicine;
    private UpdateCartListener buttonUpdateListener;

    @OnClick(R.id.removeMedicineButton)
    void removeMedicine(){
        // The count is read back from the quantity text, so that text must hold a plain integer;
        // setupDialog writes it with String.valueOf.
        Integer medicineCount = Integer.parseInt(medicineCountTextView.getText().toString());

        // Decrements stop at 1, e.g. 2 becomes 1 and 1 stays 1; a quantity of 0 is sent only by
        // delete.
        if(medicineCount > 1){
            medicineCount --;
            medicineCountTextView.setText("" + medicineCount);
            // The price is the unit price times the new count, formatted to two decimals in the
            // device locale, e.g. 4.5 × 3 gives "€ 13.50", or "€ 13,50" where the comma is the
            // decimal mark.
            medicinePriceTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", orderedMedicine.getMedicine().getPrice() * medicineCount));
        }
    }

    @OnClick(R.id.addMedicineButton)
    void addMedicine(){
        Integer medicineCount = Integer.parseInt(medicineCountTextView.getText().toString());

        // Increments stop at 20, e.g. 19 becomes 20 and 20 stays 20.
        if(medicineCount < 20){
            medicineCount ++;
            medicineCountTextView.setText("" + medicineCount);
            medicinePriceTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", orderedMedicine.getMedicine().getPrice() * medicineCount));
        }
    }

    @OnClick(R.id.updateMedicineButton)
    void updateMedicine(){
        // The count sent is whatever the quantity text shows, including steps that were never
        // saved elsewhere.
        this.dismiss();
        buttonUpdateListener.onMedicineUpdateRequest(orderedMedicine.getMedicine(), Integer.valueOf(medicineCountTextView.getText().toString()));
    }

    @OnClick(R.id.deleteMedicineButton)
    void deleteMedicine(){
        this.dismiss();
        // Removal goes through the same listener call as an update, with a quantity of 0.
        buttonUpdateListener.onMedicineUpdateRequest(orderedMedicine.getMedicine(), 0);
    }

    /**
     * Closes the fragment once the sheet reaches the hidden state; sliding needs no handling.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };


    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_edit_medicine_bottomsheet, null);
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);

        // Arguments must have been set, as newInstance does; with the bare constructor
        // getArguments() returns null and this line throws.
        orderedMedicine = (OrderedMedicine) getArguments().getSerializable("medicine");
        // With no medicine in the arguments the views keep the text from the layout.
        if(orderedMedicine != null){
            medicineNameTextView.setText(orderedMedicine.getMedicine().getDescription());
            medicineCountTextView.setText(String.valueOf(orderedMedicine.getQuantity()));
            medicinePriceTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", orderedMedicine.getFullPrice()));

        }


        // setContentView must run first, because the content view has no parent before it; that
        // parent's layout params carry the BottomSheetBehavior that receives the hide callback.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    public UpdateMedicineSheet(){
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement UpdateCartListener leaves the listener null.
        if(context instanceof UpdateCartListener){
            buttonUpdateListener = (UpdateCartListener) context;
        }
    }

    /**
     * Create the sheet through this factory so setupDialog finds the medicine under the "medicine"
     * key.
     */
    public static UpdateMedicineSheet newInstance(OrderedMedicine orderedMedicine){
        UpdateMedicineSheet fragment = new UpdateMedicineSheet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("medicine", orderedMedicine);
        fragment.setArguments(bundle);

        return fragment;
    }
}
