/*
 * Shows the cart in a RecyclerView: one row per ordered medicine from AppController's draft order,
 * then a last row with subtotal, delivery, fee, allowance, coupon and total. The adapter copies
 * the draft order and its medicines at construction and in newDataSet. onBindViewHolder reads them
 * to fill either row type, which getItemViewType picks by position. Medicine rows open an edit
 * sheet on tap and can attach or detach a prescription; detaching sends the draft order and
 * rebuilds the list from the server's reply. The checkout row applies or removes a coupon and
 * redraws from the returned order.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.custom.widgets.bottom_sheets.PrescriptionsSheet;
import brigitte.brigitteapp.com.custom.widgets.bottom_sheets.UpdateMedicineSheet;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.model.brigitte.OrderedMedicine;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.prescription.PrescriptionActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types. getItemViewType returns CHECKOUT_AMOUNT_VIEW only for the last position, and
     * onCreateViewHolder inflates one layout per type.
     */
    private final int ORDERED_MEDICINE_VIEW = 0;
    private final int CHECKOUT_AMOUNT_VIEW = 1;

    /**
     * The medicines of draftOrder in row order: row i (for i below the size) shows element i, and
     * the checkout row has no entry here.
     */
    private List<OrderedMedicine> orderedMedicines = new ArrayList<>();

    /**
     * The order whose totals and prescription links the rows show. loadOrder sets it from
     * AppController, and couponAction replaces it with the coupon response.
     */
    private Order draftOrder;

    private Context mContext;

    /**
     * The draft order is loaded at once, so AppController must already hold one, because loadOrder
     * dereferences it.
     */
    public CartAdapter(Context mContext) {
        this.mContext = mContext;
        loadOrder();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Medicine rows use list_item_ordered_medicine and the last row uses list_item_price.
        // Inflating with attachToRoot false leaves adding the view to the RecyclerView.
        return viewType == ORDERED_MEDICINE_VIEW ?
                new OrderedMedicineViewHolder(LayoutInflater
                        .from(mContext)
                        .inflate(R.layout.list_item_ordered_medicine, parent, false)) :
                viewType == CHECKOUT_AMOUNT_VIEW ?
                        new CheckoutOrderViewHolder(LayoutInflater
                                .from(mContext)
                                .inflate(R.layout.list_item_price, parent, false)) :
                        null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == ORDERED_MEDICINE_VIEW) {
            OrderedMedicine orderedMedicine = orderedMedicines.get(position);
            OrderedMedicineViewHolder orderedMedicineViewHolder = (OrderedMedicineViewHolder) holder;

            // Prices print with two decimals in the device locale, so 12.5 shows as "€ 12.50", or
            // as "€ 12,50" in a locale with decimal commas.
            orderedMedicineViewHolder.medicineQuantityTextView.setText("x" + orderedMedicine.getQuantity());
            orderedMedicineViewHolder.medicineNameTextView.setText(orderedMedicine.getMedicine().getDescription());
            orderedMedicineViewHolder.medicinePriceTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", orderedMedicine.getFullPrice()));
            // Hidden first because holders are reused; it is shown below only when a prescription
            // is linked.
            orderedMedicineViewHolder.deletePrescriptionImageView.setVisibility(View.INVISIBLE);

            // getPrescriptionsMedicines maps a medicine id, as a string, to a prescription id.
            // Medicine 42 is looked up under the key "42", and a missing key yields null.
            Integer id = draftOrder.getPrescriptionsMedicines().get("" + orderedMedicine.getMedicine().getId());

            // An empty name stands for no linked prescription, and the checks below rely on that.
            String prescriptionName = "";
            if (id != null) {
                prescriptionName = draftOrder.findPrescriptionNameGivenID(id);
            }


            // Medicines that neither need nor accept a prescription get an empty link label, which
            // clears text left over from a reused row.
            if (orderedMedicine.getMedicine().getPrescription_required() || orderedMedicine.getMedicine().getPrescription_attachable()) {

                // A linked prescription shows its name and the delete button. Otherwise the label
                // invites adding one, worded by whether it is required or optional.
                if (!prescriptionName.equals("")) {
                    orderedMedicineViewHolder.addPrescriptionTextView.setText(prescriptionName);
                    orderedMedicineViewHolder.deletePrescriptionImageView.setVisibility(View.VISIBLE);
                } else {

                    if (orderedMedicine.getMedicine().getPrescription_required()) {
                        orderedMedicineViewHolder.addPrescriptionTextView.setText(R.string.add_prescription_required);
                    } else if (orderedMedicine.getMedicine().getPrescription_attachable()) {
                        orderedMedicineViewHolder.addPrescriptionTextView.setText(R.string.add_prescription_optional);
                    }
                }
            } else {
                orderedMedicineViewHolder.addPrescriptionTextView.setText("");
            }


        } else if (holder.getItemViewType() == CHECKOUT_AMOUNT_VIEW) {
            CheckoutOrderViewHolder checkoutOrderViewHolder = (CheckoutOrderViewHolder) holder;

            // An empty coupon code means none is applied: the button offers to apply one and the
            // coupon lines are hidden.
            if (draftOrder.getCoupon().getCode().equals("")) {

                checkoutOrderViewHolder.applyCouponButton.setText(R.string.apply);
                checkoutOrderViewHolder.couponCodeTextView.setVisibility(View.GONE);
                checkoutOrderViewHolder.couponAmountTextView.setVisibility(View.GONE);

            } else {

                // With a code set, the field shows it and the button offers removal. couponAction
                // reads this label to decide which request to send.
                checkoutOrderViewHolder.couponEditText.setText(draftOrder.getCoupon().getCode());
                checkoutOrderViewHolder.applyCouponButton.setText(R.string.remove);

                // Coupon lines appear only for a positive discount, shown as a deduction, so 3.5
                // reads "€ - 3.50".
                if (draftOrder.getCoupon().getDiscount() > 0) {
                    checkoutOrderViewHolder.couponCodeTextView.setVisibility(View.VISIBLE);
                    checkoutOrderViewHolder.couponAmountTextView.setVisibility(View.VISIBLE);

                    checkoutOrderViewHolder.couponAmountTextView.setText("€ - " + String.format(Locale.getDefault(), "%.2f", draftOrder.getCoupon().getDiscount()));
                }
            }


            checkoutOrderViewHolder.orderSubtotalAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", draftOrder.getSubtotal()));
            checkoutOrderViewHolder.orderDeliveryAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", draftOrder.getShipping()));
            checkoutOrderViewHolder.orderFeeAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", draftOrder.getFee()));

            // The allowance is printed with a minus sign, as an amount taken off.
            checkoutOrderViewHolder.orderAllowanceAmountTextView.setText("€ - " + String.format(Locale.getDefault(), "%.2f", draftOrder.getAllowance()));

            checkoutOrderViewHolder.orderTotalAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", draftOrder.getUserTotal()));
        }
    }

    @Override
    public int getItemCount() {
        // One row per medicine plus the checkout row, so an empty cart still has one row: the
        // totals.
        return orderedMedicines.size() + 1;
    }

    /**
     * With 3 medicines getItemCount is 4, so positions 0 to 2 are medicine rows and position 3 is
     * the checkout row.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        // The last row holds the checkout totals
        return position == getItemCount() - 1 ? CHECKOUT_AMOUNT_VIEW : ORDERED_MEDICINE_VIEW;
    }

    @Override
    public long getItemId(int position) {
        return orderedMedicines.get(position).getId();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Rebuilds from AppController's current draft order; onSuccessGetUserOrders calls it after
     * replacing that order.
     */
    public void newDataSet() {

        draftOrder = null;
        // Cleared before loadOrder appends, since addAll would otherwise keep the previous
        // medicines alongside the new ones.
        orderedMedicines.clear();

        loadOrder();
    }

    private void loadOrder() {
        // Reads the shared draft order and fills the list from it. notifyDataSetChanged then
        // redraws every row, including the totals.
        draftOrder = AppController.getDraftOrder();
        orderedMedicines.addAll(draftOrder.getOrderedMedicines());
        notifyDataSetChanged();
    }

    /**
     * A medicine row. Through GetOrdersContract it also receives the result of the draft-order
     * update started by deletePrescription.
     */
    class OrderedMedicineViewHolder extends RecyclerView.ViewHolder implements GetOrdersContract {

        @BindView(R.id.medicineQuantityTextView)
        AppCompatTextView medicineQuantityTextView;

        @BindView(R.id.medicineNameTextView)
        AppCompatTextView medicineNameTextView;

        @BindView(R.id.medicinePriceTextView)
        AppCompatTextView medicinePriceTextView;

        @BindView(R.id.addPrescriptionTextView)
        AppCompatTextView addPrescriptionTextView;

        @BindView(R.id.deletePrescriptionImageButton)
        AppCompatImageButton deletePrescriptionImageView;

        /**
         * The link deletePrescription removed, put back when the server does not take the change.
         */
        private String removedMedicineKey;
        /**
         * The prescription id the removed key pointed to, or null when the key was absent; it is
         * put back together with the key on failure.
         */
        private Integer removedPrescriptionID;

        OrderedMedicineViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);


            // The position is read at click time, so the tap maps to the row's current entry. A
            // row of a list rebuilt since the last layout has none.
            view.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The sheet receives the OrderedMedicine at this position and is shown on the
                // activity's fragment manager, so mContext must be an AppCompatActivity.
                UpdateMedicineSheet updateMedicineSheet = UpdateMedicineSheet.newInstance(orderedMedicines.get(getAdapterPosition()));
                updateMedicineSheet.show(((AppCompatActivity) mContext).getSupportFragmentManager(), updateMedicineSheet.getTag());
            });
        }

        /**
         * Records the row's medicine in AppController as the selected one. If the draft order
         * already has prescriptions, a sheet lets the user pick one; otherwise
         * PrescriptionActivity starts in NEW mode to add the first.
         */
        @OnClick(R.id.addPrescriptionTextView)
        void addPrescription() {

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // The selected id tells the sheet or the activity which medicine to link, so it is set
            // before either opens.
            AppController.setSelectedMedicineID(orderedMedicines.get(getAdapterPosition()).getMedicine().getId());

            // Reads AppController's draft order, not the adapter's copy.
            if (AppController.getDraftOrder().getPrescriptions().size() > 0) {

                PrescriptionsSheet prescriptionsSheet = new PrescriptionsSheet();
                prescriptionsSheet.show(((AppCompatActivity) mContext).getSupportFragmentManager(), prescriptionsSheet.getTag());
            } else {

                Intent prescriptionIntent = new Intent(mContext, PrescriptionActivity.class);
                prescriptionIntent.putExtra("Mode", "NEW");
                mContext.startActivity(prescriptionIntent);
            }
        }

        /**
         * Detaches the prescription locally by removing the medicine's key, then sends the draft
         * order. The list is rebuilt only when the server's order arrives in
         * onSuccessGetUserOrders; a failure puts the key back.
         */
        @OnClick(R.id.deletePrescriptionImageButton)
        void deletePrescription() {

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            AppController.setSelectedMedicineID(orderedMedicines.get(getAdapterPosition()).getMedicine().getId());
            // The key is the string form of the id, matching how onBindViewHolder looks links up.
            removedMedicineKey = String.valueOf(AppController.getSelectedMedicineID());
            // remove returns the old prescription id, which onError and onFailureGetUserOrders use
            // to put the link back.
            removedPrescriptionID = AppController.getDraftOrder().getPrescriptionsMedicines().remove(removedMedicineKey);

            // This holder is passed as the callback for the result.
            OrdersAPIs.updateDraftOrder(this);
        }

        @Override
        public void onSuccessGetUserOrders(MyOrdersResponse response) {
            // The server's order becomes the shared draft, and newDataSet reloads every row from
            // it.
            AppController.setDraftOrder(response.getOrder());
            newDataSet();
        }

        @Override
        public void onError() {

            // The key removed before the request is put back, as the server did not confirm the change.
            AppController.getDraftOrder().getPrescriptionsMedicines().put(removedMedicineKey, removedPrescriptionID);
            WidgetUtils
                    .showNetworkErrorMessage(mContext)
                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
        }

        @Override
        public void onFailureGetUserOrders(String message) {

            // The same rollback as onError, followed by the server's message.
            AppController.getDraftOrder().getPrescriptionsMedicines().put(removedMedicineKey, removedPrescriptionID);
            WidgetUtils
                    .showUntitledMessage(mContext, message)
                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
        }
    }

    /**
     * The last row, holding the order totals and the coupon field and button.
     */
    class CheckoutOrderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.orderSubtotalAmountTextView)
        AppCompatTextView orderSubtotalAmountTextView;

        @BindView(R.id.orderDeliveryAmountTextView)
        AppCompatTextView orderDeliveryAmountTextView;

        @BindView(R.id.orderFeeAmountTextView)
        AppCompatTextView orderFeeAmountTextView;

        @BindView(R.id.orderAllowanceAmountTextView)
        AppCompatTextView orderAllowanceAmountTextView;

        @BindView(R.id.orderTotalAmountTextView)
        AppCompatTextView orderTotalAmountTextView;

        @BindView(R.id.couponEditText)
        AppCompatEditText couponEditText;

        @BindView(R.id.applyCouponButton)
        AppCompatButton applyCouponButton;

        @BindView(R.id.couponCodeTextView)
        AppCompatTextView couponCodeTextView;

        @BindView(R.id.couponAmountTextView)
        AppCompatTextView couponAmountTextView;

        CheckoutOrderViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);

            // The coupon field and button are made visible each time this row is created, whatever
            // the layout sets.
            couponEditText.setVisibility(View.VISIBLE);
            applyCouponButton.setVisibility(View.VISIBLE);
        }

        /**
         * The button label chooses the request: "apply" sends the typed code, and any other label
         * sends an empty code. On success, the returned order replaces draftOrder in this adapter
         * only, not in AppController. An unsuccessful response leaves the row unchanged, and a
         * failed request shows the network error message.
         */
        @OnClick(R.id.applyCouponButton)
        void couponAction() {

            // Apply the entered coupon, or send an empty code to remove the current one
            if (applyCouponButton.getText().equals(mContext.getString(R.string.apply))) {
                OrdersAPIs.couponAction(draftOrder.getId(), couponEditText.getText().toString()).subscribe(
                        response -> {

                            if (response.isSuccessful()) {
                                draftOrder = response.body().order;
                                notifyDataSetChanged();
                            }
                        },
                        throwable -> WidgetUtils
                                .showNetworkErrorMessage(mContext)
                                .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show()
                );
            } else {
                // An empty code asks the server to drop the current coupon. onBindViewHolder then
                // sees an empty code and sets the button back to apply.
                OrdersAPIs.couponAction(draftOrder.getId(), "").subscribe(
                        response -> {

                            if (response.isSuccessful()) {
                                draftOrder = response.body().order;
                                notifyDataSetChanged();
                            }
                        },
                        throwable -> WidgetUtils
                                .showNetworkErrorMessage(mContext)
                                .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show()
                );
            }

        }
    }
}
