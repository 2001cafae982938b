/*
 * Shows the draft order's prescriptions in a swipeable list inside a PrescriptionsSheet, with one
 * extra row at the end for adding a new prescription. The adapter works on its own cloned list of
 * the draft's prescriptions. Tapping a row links that prescription to the selected medicine,
 * swiping reveals a delete control, and the edit and add buttons open PrescriptionActivity. Tap
 * and delete change the shared draft in AppController and then send it with
 * OrdersAPIs.updateDraftOrder. The row's holder is the callback: it closes the progress dialog and
 * then either stores the returned order or shows an error.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.bottom_sheets.PrescriptionsSheet;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.event.ui.UpdateCartListener;
import brigitte.brigitteapp.com.model.brigitte.Prescription;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.prescription.PrescriptionActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PrescriptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View types: every prescription row uses 0, and only the last position uses 1.
     */
    private final int PRESCRIPTION_VIEW=0,NEW_PRESCRIPTION_VIEW=1;
    /**
     * Keeps each row's swipe state, open or closed, under its prescription ID so the state
     * survives view recycling.
     */
    private final ViewBinderHelper binderHelper;
    private Context mContext;
    private ArrayList<Prescription> prescriptions;
    /**
     * The hosting bottom sheet; it is dismissed on row tap, before PrescriptionActivity opens, and
     * after a successful update.
     */
    private PrescriptionsSheet addPrescription;

    public PrescriptionsAdapter(Context context,PrescriptionsSheet addPrescription) {
        prescriptions = new ArrayList<>();
        binderHelper = new ViewBinderHelper();
        // The cast requires the draft order's prescriptions to be an ArrayList at runtime;
        // otherwise it throws ClassCastException.
        prescriptions = (ArrayList<Prescription>) AppController.getDraftOrder().getPrescriptions();
        mContext = context;
        // work on a copy so the draft order's list is not modified directly
        prescriptions = (ArrayList<Prescription>) prescriptions.clone();
        this.addPrescription = addPrescription;
        // Opening one row's swipe menu closes any other row that is open.
        binderHelper.setOpenOnlyOne(true);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == PRESCRIPTION_VIEW ?
                new PrescriptionViewHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.list_item_prescription, parent, false)) : viewType == NEW_PRESCRIPTION_VIEW ?
                new NewPrescriptionViewHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.fragment_new_prescription, parent, false)) :
                null;
    }

    @Override
    public int getItemViewType(int position) {
        // With three prescriptions getItemCount is 4, so positions 0 to 2 are prescription rows
        // and position 3 is the add row.
        return position == getItemCount()-1 ? NEW_PRESCRIPTION_VIEW : PRESCRIPTION_VIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Prescriptions List
        if(holder.getItemViewType() == PRESCRIPTION_VIEW) {

            // Only prescription rows reach this point, so position is always below
            // prescriptions.size().
            Prescription  prescription = prescriptions.get(position);

            PrescriptionViewHolder prescriptionViewHolder = (PrescriptionViewHolder) holder;

            prescriptionViewHolder.prescriptionFieldTextView.setText(prescription.getFullcode());

            // mark the prescription associated with the selected medicine, after clearing the mark
            // a recycled row may still show for another prescription
            prescriptionViewHolder.selectedPrescriptionImageView.setImageDrawable(null);
            prescriptionViewHolder.selectedPrescriptionImageView.setBackground(null);
            // Each key must parse as an integer, or Integer.valueOf throws. The row is marked only
            // when the key matching the selected medicine ID maps to this prescription's ID.
            Set<String> keys = AppController.getDraftOrder().getPrescriptionsMedicines().keySet();
            for(String key : keys) {
                if(Integer.valueOf(key).equals(AppController.getSelectedMedicineID()))
                    if(prescription.getId().equals(AppController.getDraftOrder().getPrescriptionsMedicines().get(key))) {
                        prescriptionViewHolder.selectedPrescriptionImageView.setImageResource(R.drawable.selected);
                        prescriptionViewHolder.selectedPrescriptionImageView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.primary_oval_outline));
                        break;
                    }
            }

            binderHelper.bind(prescriptionViewHolder.swipeRevealLayout, String.valueOf(prescription.getId()));
        }
    }


    @Override
    public int getItemCount() {
        // The extra 1 is the trailing add row, which is shown even when there are no
        // prescriptions.
        return prescriptions.size()+1;
    }

    @Override
    public long getItemId(int position) {
        return prescriptions.get(position).getId();
    }

    /**
     * Each prescription row's holder also serves as the callback for the draft-order update it
     * starts, so the response closes this row's own progress dialog.
     */
    public class PrescriptionViewHolder extends RecyclerView.ViewHolder implements GetOrdersContract {

        @BindView(R.id.swipeRevealLayout)
        SwipeRevealLayout swipeRevealLayout;
        @BindView(R.id.deleteItemImageView)
        AppCompatImageView deleteItemImageView;
        @BindView(R.id.prescriptionFieldTextView)
        AppCompatTextView prescriptionFieldTextView;
        @BindView(R.id.selectedPrescriptionImageView)
        AppCompatImageView selectedPrescriptionImageView;
        @BindView(R.id.contentLayout)
        ConstraintLayout contentLayout;

        BrigitteProgressDialog brigitteProgressDialog;

        public PrescriptionViewHolder(View itemView) {
            super(itemView);
            brigitteProgressDialog = new BrigitteProgressDialog(mContext, R.style.BrigitteProgressDialog);
            ButterKnife.bind(this, itemView);
            final PrescriptionViewHolder holder = this;

            contentLayout.setOnClickListener(view -> {
                // A row that is being removed has no position.
                if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The sheet closes at once, and the progress dialog shown below stays up until one
                // of the callbacks dismisses it.
                addPrescription.dismiss();
                Prescription prescription = prescriptions.get(holder.getAdapterPosition());
                // Changes the shared draft order in AppController, using this prescription's ID,
                // before that draft is sent.
                AppController.getDraftOrder().associatePrescriptionWithMedicine(prescription.getId());
                OrdersAPIs.updateDraftOrder(holder);
                holder.brigitteProgressDialog.show();
            });
            

            deleteItemImageView.setOnClickListener(view -> {
                if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // When offline, nothing is removed and a dismissable network error appears. When
                // online, the row is removed locally before the request is sent.
                if(Utils.isDeviceOnline(mContext)) {
                    holder.removeItems(holder.getAdapterPosition());
                    OrdersAPIs.updateDraftOrder(holder);
                    holder.brigitteProgressDialog.show();
                }
                else {
                    WidgetUtils.showNetworkErrorMessage(mContext)
                            .setPositiveButton(mContext.getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss())
                            .show();
                }

            });
        }

        @OnClick(R.id.editPrescriptionButton)
        void editPrescription(){

            if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Bundle bundle = new Bundle();
            Prescription prescription  = prescriptions.get(getAdapterPosition());
            Intent intent = new Intent(mContext, PrescriptionActivity.class);

            // PrescriptionActivity receives the mode under the key Mode and the serializable
            // Prescription under the key PrescriptionActivity.
            intent.putExtra("Mode","EDIT");
            bundle.putSerializable("PrescriptionActivity",prescription);
            intent.putExtras(bundle);
            addPrescription.dismiss();
            mContext.startActivity(intent);
        }

        /**
         * Deletes the row at position: it clears the draft's medicine links to that prescription,
         * flags the prescription for destruction, then drops it from this adapter's copy and
         * notifies the list.
         */
        private void removeItems(int position) {

            Set<String>keys;
            Set<String> keys2Remove = new HashSet<>(); ;
            keys =  AppController.getDraftOrder().getPrescriptionsMedicines().keySet();
            // Keys are collected first and removed afterwards, because removing from the key set
            // while iterating over it would throw ConcurrentModificationException. For example,
            // with entries 5 to 12, 7 to 12 and 9 to 3, deleting prescription 12 removes keys 5
            // and 7.
            for(String key : keys)
                if(AppController.getDraftOrder().getPrescriptionsMedicines().get(key).equals(prescriptions.get(position).getId()))
                    keys2Remove.add(key);

            // Removing through keySet removes the matching entries from the draft's map itself.
            if(keys2Remove.size()>0)
                AppController.getDraftOrder().getPrescriptionsMedicines().keySet().removeAll(keys2Remove);

            // The copy holds the draft's own entries, so this flags the draft entry with
            // set_destroy. It is not removed, so it stays in the list that updateDraftOrder sends.
            prescriptions.get(position).set_destroy(true);

            // After the removal every later row shifts up by one, so rows from position onward are
            // rebound to pick up their new positions.
            prescriptions.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, prescriptions.size());
        }

        /**
         * The server's order replaces the draft in AppController. The host is told to refresh only
         * when the context implements UpdateCartListener.
         */
        @Override
        public void onSuccessGetUserOrders(MyOrdersResponse myOrdersResponse) {
            brigitteProgressDialog.dismiss();
            addPrescription.dismiss();
            AppController.setDraftOrder(myOrdersResponse.getOrder());
            if(mContext instanceof UpdateCartListener)
                ((UpdateCartListener)mContext).onPrescriptionUpdateRequest();
        }

        /**
         * The server's error text is shown, and unlike on success, the draft in AppController is
         * not replaced.
         */
        @Override
        public void onFailureGetUserOrders(String error) {
            brigitteProgressDialog.dismiss();
            WidgetUtils.showUntitledMessage(mContext, error)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        }

        /**
         * A request that got no usable response shows the generic network error instead of a
         * server message.
         */
        @Override
        public void onError() {
            brigitteProgressDialog.dismiss();
            WidgetUtils.showNetworkErrorMessage(mContext)
                    .setPositiveButton(mContext.getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss())
                    .show();
        }
    }

    /**
     * Holder for the trailing add row; it binds no views and holds no position-dependent data.
     */
    public class NewPrescriptionViewHolder extends RecyclerView.ViewHolder{

        public NewPrescriptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Opens PrescriptionActivity in NEW mode with no prescription attached, and closes the
         * sheet first.
         */
        @OnClick(R.id.addPrescriptionButton)
        void addPrescription(){
            addPrescription.dismiss();
            Intent intent = new Intent(mContext, PrescriptionActivity.class);
            intent.putExtra("Mode","NEW");
            mContext.startActivity(intent);
        }
    }
}
