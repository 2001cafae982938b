package brigitte.brigitteapp.com.adapters.recycler_view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.PharmacistAPIs;
import brigitte.brigitteapp.com.custom.widgets.dialogs.PharmacistConfirmOrder;
import brigitte.brigitteapp.com.custom.widgets.dialogs.PharmacistRefuseOrder;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.model.brigitte.OrderedMedicine;
import brigitte.brigitteapp.com.model.brigitte.Prescription;
import brigitte.brigitteapp.com.utils.ImageUtils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.order.OrderDetailNotification;
import brigitte.brigitteapp.com.view.activities.pharmacist.BarcodeDetail;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Allows to efficiently handle the rendering and bookkeeping of list items
 * comprising the UI of a single order's detail page.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* ---------------------------------- Class attributes ---------------------------------------*/

    /**
     * Constant representing the layout type of the list item displaying ordered medicine details.
     */
    private final int ORDERED_MEDICINE_VIEW = 0;

    /**
     * Constant representing the layout type of the list item displaying the order price details in {@link CheckoutOrderViewHolder}.
     */
    private final int CHECKOUT_AMOUNT_VIEW = 1;

    /**
     * Context used to inflate layouts, read strings and start activities.
     */
    Context mContext;

    /**
     * Data source defining the list items to actually render inside {@link RecyclerView}.
     */
    private List<OrderedMedicine> orderedMedicineList;

    /**
     * A reference to an instance of {@link Order} from context Activity.
     */
    private Order selectedOrder;

    /**
     * Total price of #selectedOrder. It is replaced by the price a pharmacist
     * submits when accepting the order.
     */
    private Double orderTotal;

    /* -------------------------------------------------------------------------------------------*/

    /**
     * Constructor method, grant Activity context to be used as a parent class to this presenter.
     *
     * @param mContext      some clues about the caller source.
     * @param selectedOrder some clues about which order information to display.
     */
    public OrderDetailAdapter(Context mContext, Order selectedOrder) {
        // The context must be an AppCompatActivity. The dialogs, the fragment manager lookups and
        // the finish() calls below all cast it without checking.
        this.mContext = mContext;
        this.selectedOrder = selectedOrder;
        // Row count and medicine rows come from this list, and positions map one to one onto its
        // indices.
        this.orderedMedicineList = selectedOrder.getOrderedMedicines();
        // orderTotal starts as the order's price and is replaced only in onOrderAccepted.
        orderTotal = selectedOrder.getPrice();
    }

    /**
     * Invoked by the {@link RecyclerView.LayoutManager} when it needs a new {@link RecyclerView.ViewHolder}
     * of the given type to represent an item.
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // return custom view object if current item to be bounded refers to an ordered medicine

        if (viewType == ORDERED_MEDICINE_VIEW) {
            // A last demand of "user" selects the user layouts, and any other value selects the
            // pharmacist ones. The two carry different optional views, which is why binding checks
            // several of them for null.
            return new OrderedMedicineViewHolder(
                    LayoutInflater.from(mContext).inflate(AppController.getLastDemand().equals("user") ? R.layout.list_item_ordered_medicine : R.layout.list_item_ordered_medicine_pharmacist,
                            parent, false)
            );

            // return a standard view object if current item is just another type 1 view

        } else if (viewType == CHECKOUT_AMOUNT_VIEW) {
            return new CheckoutOrderViewHolder(
                    LayoutInflater.from(mContext).inflate(AppController.getLastDemand().equals("user") ? R.layout.list_item_price : R.layout.list_item_price_pharmacist, parent, false));
        }

        return null;
    }

    /**
     * Invoked by the {@link RecyclerView.LayoutManager} to display the data at the specified
     * position. This method updates the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item
     * at the given position.
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this
     * method again if the position of the item changes in the data set unless the item
     * itself is invalidated or the new position cannot be determined. For this reason,
     * you should only use the <code>position</code> parameter while acquiring the related data
     * item inside this method and should not keep a copy of it. If you need the position
     * of an item later on (e.g. in a click listener), use
     * {@link RecyclerView.ViewHolder#getAdapterPosition()} which will have the updated
     * adapter position.
     * <p>
     * used to handle user's order detail information about its checkout amounts.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions below the list size are medicine rows, so position indexes the list directly.
        if (holder.getItemViewType() == ORDERED_MEDICINE_VIEW) {
            OrderedMedicine currentOrderedMedicine = orderedMedicineList.get(position);
            OrderedMedicineViewHolder orderedMedicineViewHolder = (OrderedMedicineViewHolder) holder;

            orderedMedicineViewHolder.medicineQuantityTextView.setText("x" + currentOrderedMedicine.getQuantity());
            orderedMedicineViewHolder.medicineNameTextView.setText(currentOrderedMedicine.getMedicine().getDescription());

            // A user whose order price was updated sees no per-item prices. INVISIBLE keeps their
            // space, so the row does not shift.
            if (AppController.getLastDemand().equals("user") && selectedOrder.isPriceUpdated()) {
                orderedMedicineViewHolder.medicinePriceTextView.setVisibility(View.INVISIBLE);
            } else {
                // Formatting uses the default locale, so 7.5 shows as "€ 7.50", or "€ 7,50" where
                // the decimal separator is a comma.
                orderedMedicineViewHolder.medicinePriceTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", currentOrderedMedicine.getFullPrice()));
            }

            // This view exists in only one layout, and the delete control is never shown on this
            // screen.
            if (orderedMedicineViewHolder.deletePrescriptionImageView != null) {
                orderedMedicineViewHolder.deletePrescriptionImageView.setVisibility(View.INVISIBLE);
            }

            // The map is keyed by the medicine ID as a string ("" + 42 gives "42"). It yields the
            // prescription ID, or null when none is linked.
            Integer foundPrescriptionID = selectedOrder.getPrescriptionsMedicines().get("" + currentOrderedMedicine.getMedicine().getId());

            if (foundPrescriptionID != null) {
                String foundPrescription = selectedOrder.findPrescriptionNameGivenID(foundPrescriptionID);

                // An empty name means no prescription was matched to the ID, and the row then gets
                // no prescription details.
                if (!foundPrescription.equals("")) {
                    // The key is the ordered medicine's own ID, which is the same key
                    // goToBarcodeDetail reads back for this position.
                    orderedMedicineViewHolder.addPrescription(currentOrderedMedicine.getId(), selectedOrder.findPrescriptionByID(foundPrescriptionID));
                    if (AppController.getLastDemand().equals("user")) {
                        orderedMedicineViewHolder.addPrescriptionTextView.setText(foundPrescription);
                    } else if (foundPrescription.contains(" ")) {
                        // Pharmacist rows expect the name to hold two space-separated tokens. The
                        // first feeds barcode one and the second barcode two, and anything after
                        // the second is ignored.
                        String[] splitBarcodes = foundPrescription.split(" ");
                        // A recycled row may come from a row without prescription, which dropped the
                        // barcode area and re-anchored the name's bottom; both are undone here.
                        orderedMedicineViewHolder.barcodeInfoWrapper.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams nameLayoutParams = (ConstraintLayout.LayoutParams) orderedMedicineViewHolder.medicineNameTextView.getLayoutParams();
                        nameLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                        orderedMedicineViewHolder.medicineNameTextView.setLayoutParams(nameLayoutParams);
                        orderedMedicineViewHolder.barcodeTextOne.setText(splitBarcodes[0]);
                        orderedMedicineViewHolder.barcodeTextTwo.setText(splitBarcodes[1]);
                        // The label shows the full token, while the encoded value drops its first
                        // character: "A123" is shown as "A123" and encoded as "123".
                        Bitmap barcodeOne = ImageUtils.encodeBarcode(splitBarcodes[0].substring(1), 119, 29);
                        Bitmap barcodeTwo = ImageUtils.encodeBarcode(splitBarcodes[1].substring(1), 197, 30);
                        orderedMedicineViewHolder.barcodeOneImageView.setImageBitmap(barcodeOne);
                        orderedMedicineViewHolder.barcodeTwoImageView.setImageBitmap(barcodeTwo);
                    }
                }
            } else if (orderedMedicineViewHolder.barcodeInfoWrapper != null) {
                // Rows without a prescription drop the barcode area. The name's bottom is
                // re-anchored to the row itself so it no longer depends on the gone wrapper.
                orderedMedicineViewHolder.barcodeInfoWrapper.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams orderMedicineLayoutParams = (ConstraintLayout.LayoutParams) orderedMedicineViewHolder.medicineNameTextView.getLayoutParams();
                orderMedicineLayoutParams.bottomToBottom = orderedMedicineViewHolder.medicineRowLayout.getId();
                orderedMedicineViewHolder.medicineNameTextView.setLayoutParams(orderMedicineLayoutParams);
            }
        } else if (holder.getItemViewType() == CHECKOUT_AMOUNT_VIEW) {
            final CheckoutOrderViewHolder checkoutOrderViewHolder = (CheckoutOrderViewHolder) holder;
            if (AppController.getLastDemand().equals("user")) {
                // Coupon rows appear only when the discount is not exactly zero.
                if (selectedOrder.getCoupon().getDiscount() == 0) {
                    checkoutOrderViewHolder.couponCodeTextView.setVisibility(View.GONE);
                    checkoutOrderViewHolder.couponAmountTextView.setVisibility(View.GONE);
                } else {
                    checkoutOrderViewHolder.couponCodeTextView.setVisibility(View.VISIBLE);
                    checkoutOrderViewHolder.couponAmountTextView.setVisibility(View.VISIBLE);
                    checkoutOrderViewHolder.couponAmountTextView.setText("€ - " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getCoupon().getDiscount()));
                }

                if (selectedOrder.isPriceUpdated()) {
                    // The payment ID line is shown only for a non-empty ID. Otherwise its
                    // visibility stays as the layout sets it.
                    if (!selectedOrder.getPayment_id().equals("")) {
                        checkoutOrderViewHolder.paymentIdTextView.setVisibility(View.VISIBLE);
                        checkoutOrderViewHolder.paymentIdTextView.setText(mContext.getString(R.string.payment_id, selectedOrder.getPayment_id()));
                    }

                    checkoutOrderViewHolder.orderSubtotalAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getSubtotal()));
                    checkoutOrderViewHolder.orderDeliveryAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getShipping()));
                    checkoutOrderViewHolder.orderFeeAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getFee()));

                    // This total is price plus fee plus shipping. For example, price 20.00, fee
                    // 1.50 and shipping 3.00 show "€ 24.50".
                    checkoutOrderViewHolder.orderTotalAmountTextView.setText(
                            "€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getPrice() + selectedOrder.getFee() + selectedOrder.getShipping()));
                    // Allowance rows are removed once the price has been updated.
                    checkoutOrderViewHolder.orderAllowanceAmountTextView.setVisibility(View.GONE);
                    checkoutOrderViewHolder.orderAllowanceTextView.setVisibility(View.GONE);

                } else {
                    checkoutOrderViewHolder.orderSubtotalAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getSubtotal()));
                    checkoutOrderViewHolder.orderDeliveryAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getShipping()));
                    checkoutOrderViewHolder.orderFeeAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getFee()));
                    checkoutOrderViewHolder.orderAllowanceAmountTextView.setText("€ - " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getAllowance()));
                    // Before a price update, the total comes from getUserTotal and the allowance
                    // is shown as a deduction.
                    checkoutOrderViewHolder.orderTotalAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getUserTotal()));
                }

            } else {
                // The pharmacist layout must contain the fiscal code view, or requireNonNull
                // throws a NullPointerException.
                Objects.requireNonNull(checkoutOrderViewHolder.fiscalCodeTextView).setText(selectedOrder.getUserFiscalCode());
                if (selectedOrder.isPriceUpdated()) {
                    // completely remove price detail section in case the order's price is updated
                    checkoutOrderViewHolder.priceDetailViewGroup.getLayoutParams().height = 0;
                    // Changing the height through the existing params takes effect only after
                    // requestLayout.
                    checkoutOrderViewHolder.priceDetailViewGroup.requestLayout();
                    // This uses orderTotal rather than the order's price, so a price submitted in
                    // onOrderAccepted shows on the next bind.
                    checkoutOrderViewHolder.orderTotalAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", orderTotal));
                } else {
                    checkoutOrderViewHolder.orderSubtotalAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getSubtotal()));
                    checkoutOrderViewHolder.orderAllowanceAmountTextView.setText("€ - " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getAllowance()));
                    checkoutOrderViewHolder.orderTotalAmountTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedOrder.getPharmacistTotal()));
                }
                // Buttons are configured only for pharmacists, and again on every bind of this
                // row.
                initButtonsBehaviour(checkoutOrderViewHolder);
            }
        }
    }

    /**
     * Receives the result of a payment, updates the order status accordingly and
     * refreshes the checkout row with the new status as payload.
     *
     * @param paymentResult is the payment outcome; "order_payment_success" marks a successful payment.
     */
    public void onPaymentReceived(String paymentResult) {

        String nextStatus;

        // Only the exact string "order_payment_success" counts as paid. Any other result becomes
        // "payment_failed".
        if (paymentResult.equals("order_payment_success")) {
            nextStatus = "payed";
        } else {
            nextStatus = "payment_failed";
        }

        selectedOrder.setStatus(nextStatus);
        // The checkout row is always the last position. The status string travels as the payload
        // read by the three-argument onBindViewHolder.
        notifyItemChanged(getItemCount() - 1, nextStatus);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default implementation performs the full two-argument bind, so the row is fully
        // rebound before any payload animation starts.
        super.onBindViewHolder(holder, position, payloads);

        // Only the checkout row reacts to payloads, and only the first payload is read, as a
        // String.
        if (getItemViewType(position) == CHECKOUT_AMOUNT_VIEW && !payloads.isEmpty()) {
            final CheckoutOrderViewHolder checkoutOrderViewHolder = (CheckoutOrderViewHolder) holder;

            // Any payload other than "payed" is handled as a failed payment.
            if (((String) payloads.get(0)).equals("payed")) {
                // The feedback fades out over 800 ms. Only when the fade ends is it removed, and
                // the action button re-enabled and faded back in over 600 ms.
                checkoutOrderViewHolder.paymentFeedbackTextView
                        .animate()
                        .alpha(0)
                        .withLayer()
                        .setDuration(800)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                checkoutOrderViewHolder.paymentFeedbackTextView.setVisibility(View.GONE);
                                checkoutOrderViewHolder.actionOrderButton.setEnabled(true);
                                checkoutOrderViewHolder.actionOrderButton.animate().setListener(null)
                                        .alpha(1)
                                        .withLayer()
                                        .setDuration(600);
                            }
                        });
            } else {
                // On failure the feedback stays in place: it fades out, takes the payment-failed
                // text, then fades back in.
                checkoutOrderViewHolder.paymentFeedbackTextView
                        .animate()
                        .alpha(0)
                        .setDuration(800)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                checkoutOrderViewHolder.paymentFeedbackTextView.setText(mContext.getString(R.string.payment_failed));
                                // Without clearing this listener, the fade-in's end would run it again, endlessly.
                                checkoutOrderViewHolder.paymentFeedbackTextView.animate()
                                        .setListener(null)
                                        .alpha(1)
                                        .withLayer()
                                        .setDuration(800);
                            }
                        });
            }
        }
    }

    /**
     * Returns the type of view to display at the given adapter's position.
     * It allows proper {@link RecyclerView.ViewHolder} forwarding for current view
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // The last position is always the checkout row. With 3 medicines, positions 0-2 are
        // medicines and position 3 is checkout.
        return position != getItemCount() - 1 ? ORDERED_MEDICINE_VIEW : CHECKOUT_AMOUNT_VIEW;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     */
    @Override
    public int getItemCount() {
        // One extra row is counted for checkout, so an empty medicine list still yields a single
        // checkout row at position 0.
        return orderedMedicineList.size() + 1;
    }

    /**
     * Return the stable ID for the item at <code>position</code>. If {@link #hasStableIds()}
     * would return false this method should return {@link RecyclerView#NO_ID}.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        // Meaningful only for medicine positions below orderedMedicineList.size(). The checkout
        // position has no entry in the list.
        return orderedMedicineList.get(position).getId();
    }

    /**
     * Indicate whether each item in the data set can be represented with a unique identifier
     * of type {@link Integer}.
     *
     * @param hasStableIds Whether items in data set have unique identifiers or not.
     * @see #hasStableIds()
     * @see #getItemId(int)
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Sets logic behind buttons to actually control an order received
     * by this client side.
     *
     * @param checkoutOrderViewHolder is a private inner class exposing
     *                                order status action buttons handled by this method.
     */
    private void initButtonsBehaviour(final CheckoutOrderViewHolder checkoutOrderViewHolder) {

        // Statuses other than picked_up and payed leave both buttons with whatever text and
        // visibility they already have.
        final String currentOrderStatus = selectedOrder.getServerStatus();

        // A locked status hides both buttons whatever the server status is.
        if (selectedOrder.isStatusLocked()) {
            checkoutOrderViewHolder.actionOrderButton.setVisibility(View.INVISIBLE);
            checkoutOrderViewHolder.refuseOrderButton.setVisibility(View.INVISIBLE);
        } else if (currentOrderStatus.equals("picked_up")) {
            // These texts are what orderAction and refuseOrder compare against to choose their
            // step, so they must come from the same string resources.
            checkoutOrderViewHolder.actionOrderButton.setText(mContext.getString(R.string.accept_order));
            checkoutOrderViewHolder.refuseOrderButton.setText(R.string.reject);
        } else if (currentOrderStatus.equals("payed")) {
            // After payment only the ready-to-ship step remains, so refusing is no longer offered.
            checkoutOrderViewHolder.actionOrderButton.setText(mContext.getString(R.string.ready_to_ship));
            checkoutOrderViewHolder.refuseOrderButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Represents a particular type of row to be displayed inside the {@link RecyclerView}
     * as a child element of parent Activity class. Invoked from within {@link OrderDetailAdapter#onCreateViewHolder(ViewGroup, int)}
     * when it needs to display a different type of view from its other counterparts.
     */
    class CheckoutOrderViewHolder extends RecyclerView.ViewHolder
            implements PharmacistConfirmOrder.ConfirmOrderListener,
            PharmacistRefuseOrder.ConfirmRefuseListener {

        @Nullable
        @BindView(R.id.fiscaleCodeTextView)
        AppCompatTextView fiscalCodeTextView;

        @Nullable
        @BindView(R.id.priceDetailViewGroup)
        ConstraintLayout priceDetailViewGroup;

        @BindView(R.id.orderSubtotalAmountTextView)
        AppCompatTextView orderSubtotalAmountTextView;

        @Nullable
        @BindView(R.id.orderDeliveryAmountTextView)
        AppCompatTextView orderDeliveryAmountTextView;

        @Nullable
        @BindView(R.id.orderFeeAmountTextView)
        AppCompatTextView orderFeeAmountTextView;

        @Nullable
        @BindView(R.id.orderAllowanceTextView)
        AppCompatTextView orderAllowanceTextView;

        @BindView(R.id.orderAllowanceAmountTextView)
        AppCompatTextView orderAllowanceAmountTextView;

        @BindView(R.id.orderTotalAmountTextView)
        AppCompatTextView orderTotalAmountTextView;

        @Nullable
        @BindView(R.id.paymentIdTextView)
        AppCompatTextView paymentIdTextView;

        @Nullable
        @BindView(R.id.actionOrderButton)
        AppCompatButton actionOrderButton;

        @Nullable
        @BindView(R.id.paymentFeedbackTextView)
        AppCompatTextView paymentFeedbackTextView;

        @Nullable
        @BindView(R.id.refuseOrderButton)
        AppCompatButton refuseOrderButton;

        @Nullable
        @BindView(R.id.estimatedHintTextView)
        AppCompatTextView estimatedHintTextView;

        @Nullable
        @BindView(R.id.estimatedSubtotalTextView)
        AppCompatTextView estimatedSubtotalTextView;

        @Nullable
        @BindView(R.id.estimatedTotalTextView)
        AppCompatTextView estimatedTotalTextView;

        @Nullable
        @BindView(R.id.couponCodeTextView)
        AppCompatTextView couponCodeTextView;

        @Nullable
        @BindView(R.id.couponAmountTextView)
        AppCompatTextView couponAmountTextView;

        /**
         * Constructor method, grant a reference to row item's parent view.
         *
         * @param convertView is an inflated view for the underlying {@link LayoutInflater#inflate(int, ViewGroup, boolean)} class.
         */
        public CheckoutOrderViewHolder(View convertView) {
            super(convertView);
            // Bind views
            ButterKnife.bind(this, convertView);
            // Estimates are hidden once per holder at creation, not on each bind.
            hideEstimates();
        }

        /**
         * As soon as the view holder is constructed, hide estimates if the
         * currently handled layout file exposes those available views.
         */
        private void hideEstimates() {
            // All three estimate views must be present. If any one is missing, none is hidden.
            if (estimatedHintTextView != null && estimatedSubtotalTextView != null && estimatedTotalTextView != null) {
                estimatedHintTextView.setVisibility(View.GONE);
                estimatedTotalTextView.setVisibility(View.GONE);
                estimatedSubtotalTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Initializes an order status action. Depending on the action button's current text
         * a different step of the order handling is performed.
         */
        @Optional
        @OnClick(R.id.actionOrderButton)
        void orderAction() {

            // The button text is the only state this handler reads. A text that matches none of
            // the three resources makes the click do nothing.
            final String buttonText = actionOrderButton.getText().toString();

            // when FIRST command to PRESS order, directly press upon button and
            // just change displayed button text so the agent can accept or reject

            if (buttonText.equals(mContext.getString(R.string.pick_up))) {

                // The in-memory list is updated first, and the whole list is then stored as JSON
                // under "PickedOrders".
                AppController.getPickedOrdersIDs().add(selectedOrder.getId());

                // apply() writes the preferences asynchronously.
                AppController.getPreferences()
                        .edit()
                        .putString("PickedOrders", new Gson().toJson(AppController.getPickedOrdersIDs()))
                        .apply();

                // After this change, the next click on each button takes the accept or reject
                // path.
                actionOrderButton.setText(mContext.getString(R.string.accept_order));
                refuseOrderButton.setText(mContext.getString(R.string.reject));

            } else if (buttonText.equals(mContext.getString(R.string.accept_order))) {

                // when pushing upon `Accept` button, show pharmacist confirm dialog to possibly
                // leave an updated price change to final user

                PharmacistConfirmOrder pharmacistConfirmOrder = new PharmacistConfirmOrder();
                Bundle bundle = new Bundle();
                // Locale.ENGLISH keeps a dot as the decimal separator for the dialog whatever the
                // device locale, so 12.5 is passed as "12.50".
                bundle.putString("OrderPrice", String.format(Locale.ENGLISH, "%.2f", selectedOrder.getPharmacistTotal()));
                pharmacistConfirmOrder.setArguments(bundle);
                pharmacistConfirmOrder.setOrderListener(this);
                // This holder receives the confirmed price through onOrderAccepted.
                pharmacistConfirmOrder.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Confirm order");

            } else if (buttonText.equals(mContext.getString(R.string.ready_to_ship))) {

                // when previous order status was `payed`, pharmacist can hence press the
                // second action button to push current order status to show as `ready to ship`

                actionOrderButton.setEnabled(false);
                // The button is disabled before the request so that a repeated tap cannot send a
                // second "ready" action. A failed request enables it again for another try.
                PharmacistAPIs.executeActionOnOrder(new GetOrdersContract() {
                                                        @Override
                                                        public void onSuccessGetUserOrders(MyOrdersResponse ordersResponseBody) {
                                                            Toast.makeText(mContext, R.string.order_ready_to_ship, Toast.LENGTH_LONG).show();
                                                            ((AppCompatActivity) mContext).finish();

                                                            // The slide-out transition is applied only when the
                                                            // host is an OrderDetailNotification.
                                                            if (mContext instanceof OrderDetailNotification) {
                                                                ((OrderDetailNotification) mContext).overridePendingTransition(R.anim.stay_still, R.anim.slide_out_from_top);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailureGetUserOrders(String errorDescription) {
                                                            actionOrderButton.setEnabled(true);
                                                            WidgetUtils.showUntitledMessage(mContext, errorDescription)
                                                                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                                                                    .show();
                                                        }

                                                        @Override
                                                        public void onError() {
                                                            actionOrderButton.setEnabled(true);
                                                            WidgetUtils.showNetworkErrorMessage(mContext)
                                                                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                                                                    .show();
                                                        }
                                                    },
                        String.valueOf(selectedOrder.getId()), "ready");
            }
        }

        /**
         * Callback method bound to {@link OnClick} annotation on target layout file specifying
         * a fixed ID for the Button to which the behaviour is referred.
         */
        @Optional
        @OnClick(R.id.refuseOrderButton)
        void refuseOrder() {

            // A "Reject" text opens the reason dialog. Any other text rejects the order right
            // away, with no reason sent.

            // same for accepting, if its text is `Reject`, wait for user to rethink and
            // display the pharmacist refuse order dialog

            if (refuseOrderButton.getText().equals(mContext.getString(R.string.reject))) {
                PharmacistRefuseOrder pharmacistRefuseOrder = new PharmacistRefuseOrder();
                pharmacistRefuseOrder.setConfirmRefuseListener(this);
                pharmacistRefuseOrder.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Refuse order");

            } else {

                // else reject order immediately with no given reason

                PharmacistAPIs.executeActionOnOrder(new GetOrdersContract() {
                                                        @Override
                                                        public void onSuccessGetUserOrders(MyOrdersResponse ordersResponseBody) {
                                                            Toast.makeText(mContext, R.string.order_refused_success, Toast.LENGTH_LONG).show();
                                                            ((AppCompatActivity) mContext).finish();
                                                        }

                                                        @Override
                                                        public void onFailureGetUserOrders(String errorDescription) {
                                                            WidgetUtils.showUntitledMessage(mContext, errorDescription)
                                                                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> {
                                                                        // A failure reported by the server also closes the
                                                                        // screen, while a network error leaves it open.
                                                                        dialog.dismiss();
                                                                        ((AppCompatActivity) mContext).finish();
                                                                    }).show();
                                                        }

                                                        @Override
                                                        public void onError() {
                                                            WidgetUtils.showNetworkErrorMessage(mContext)
                                                                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                                                                    .show();
                                                        }
                                                    },
                        String.valueOf(selectedOrder.getId()), "reject");
            }
        }

        /**
         * This method is triggered when a pharmacist confirmed order validation. That is, an
         * AlertDialog box has been shown up and the agent submitted a price validation with possibly
         * an updated price attached. In such a case, make use of APIs contract to submit this request
         * and update locally the price attached to current row item. On other cases, the original
         * pharmacist determined price will be sent up to the server.
         *
         * @param totalPrice the price submitted by the pharmacist for this order.
         */
        @Override
        public void onOrderAccepted(final Double totalPrice) {
            // The request body has the shape {"order":{"price":18.4}}.
            JsonObject jsonObject = new JsonObject();
            JsonObject priceObject = new JsonObject();
            // This is stored before the request is sent, so a later pharmacist bind with an
            // updated price shows the submitted value.
            orderTotal = totalPrice;
            // Double.equals compares exact values, and in both branches the number sent equals
            // totalPrice.
            priceObject.addProperty("price", totalPrice.equals(selectedOrder.getPharmacistTotal()) ? selectedOrder.getPharmacistTotal() : totalPrice);
            jsonObject.add("order", priceObject);
            PharmacistAPIs.executeActionOnOrder(new GetOrdersContract() {
                                                    @Override
                                                    public void onSuccessGetUserOrders(MyOrdersResponse ordersResponseBody) {
                                                        // The UI changes only when the server answers with
                                                        // status "accepted". Any other status leaves both
                                                        // buttons as they are.
                                                        if (ordersResponseBody.getOrder().getServerStatus().equals("accepted")) {
                                                            // The action button is disabled only after its 800
                                                            // ms fade ends, and then the payment feedback fades
                                                            // in.
                                                            actionOrderButton.animate().setDuration(800).alpha(0).withLayer().setListener(new AnimatorListenerAdapter() {
                                                                @Override
                                                                public void onAnimationEnd(Animator animation) {
                                                                    actionOrderButton.setEnabled(false);
                                                                    paymentFeedbackTextView.animate()
                                                                            .alpha(1)
                                                                            .withLayer()
                                                                            .setDuration(800);
                                                                }
                                                            });
                                                            refuseOrderButton.animate().withLayer().setDuration(800).alpha(0);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailureGetUserOrders(String errorDescription) {
                                                        WidgetUtils.showUntitledMessage(mContext, errorDescription)
                                                                .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                                                                .show();
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        WidgetUtils.showNetworkErrorMessage(mContext)
                                                                .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                                                                .show();
                                                    }
                                                },
                    String.valueOf(selectedOrder.getId()), jsonObject);
        }

        /**
         * Creates a new callback triggered to acknowledge order cancellation required by a pharmacist.
         *
         * @param reason is a prompted string displaying pharmacist reason regarding the order refuse.
         */
        @Override
        public void onRefuseConfirmed(String reason) {
            // The body is {"reason": reason}, sent with the "reject" action.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("reason", reason);
            PharmacistAPIs.executeActionOnOrder(new GetOrdersContract() {
                                                    @Override
                                                    public void onSuccessGetUserOrders(MyOrdersResponse ordersResponseBody) {
                                                        Toast.makeText(mContext, R.string.order_refused_success, Toast.LENGTH_LONG).show();
                                                        ((AppCompatActivity) mContext).finish();
                                                    }

                                                    @Override
                                                    public void onFailureGetUserOrders(String errorDescription) {
                                                        WidgetUtils.showUntitledMessage(mContext, errorDescription)
                                                                .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> {
                                                                    dialog.dismiss();
                                                                    ((AppCompatActivity) mContext).finish();
                                                                }).show();
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        WidgetUtils.showNetworkErrorMessage(mContext)
                                                                .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                                                                .show();
                                                    }
                                                },
                    String.valueOf(selectedOrder.getId()), "reject", jsonObject);
        }
    }

    /**
     * Represents a particular type of row to be displayed inside the {@link RecyclerView}
     * as a child element of parent Activity class. Invoked from within {@link OrderDetailAdapter#onCreateViewHolder(ViewGroup, int)}
     * when it needs to display a different type of view from its other counterparts.
     */
    class OrderedMedicineViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.medicineRowLayout)
        ConstraintLayout medicineRowLayout;

        @BindView(R.id.medicineQuantityTextView)
        AppCompatTextView medicineQuantityTextView;

        @BindView(R.id.medicineNameTextView)
        AppCompatTextView medicineNameTextView;

        @BindView(R.id.medicinePriceTextView)
        AppCompatTextView medicinePriceTextView;

        @Nullable
        @BindView(R.id.addPrescriptionTextView)
        AppCompatTextView addPrescriptionTextView;

        @Nullable
        @BindView(R.id.deletePrescriptionImageButton)
        AppCompatImageButton deletePrescriptionImageView;

        @Nullable
        @BindView(R.id.barcodeInfoWrapper)
        ConstraintLayout barcodeInfoWrapper;

        @Nullable
        @BindView(R.id.barcodeOneImageView)
        AppCompatImageView barcodeOneImageView;

        @Nullable
        @BindView(R.id.barcodeTwoImageView)
        AppCompatImageView barcodeTwoImageView;

        @Nullable
        @BindView(R.id.barcodeTextOne)
        AppCompatTextView barcodeTextOne;

        @Nullable
        @BindView(R.id.barcodeTextTwo)
        AppCompatTextView barcodeTextTwo;

        @Nullable
        @BindView(R.id.estimatedPriceTextView)
        AppCompatTextView estimatedPriceTextView;

        /**
         * Constructor method, grant a reference to row item's parent view.
         *
         * @param convertView is an inflated view for the underlying {@link LayoutInflater#inflate(int, ViewGroup, boolean)} class.
         */
        public OrderedMedicineViewHolder(View convertView) {
            super(convertView);
            // Bind views
            ButterKnife.bind(this, convertView);
            hideEstimates();
        }

        /**
         * As soon as the view holder is constructed, hide estimates if the
         * currently handled layout file exposes those available views.
         */
        private void hideEstimates() {
            // When the estimated price view is present, it is always hidden.
            if (estimatedPriceTextView != null) {
                estimatedPriceTextView.setVisibility(View.GONE);
            }
        }

        /**
         * Callback method bound to {@link OnClick} annotation on target layout file specifying
         * a fixed ID for the view to which the behaviour is referred. In this case, a click
         * upon this view is expected to open a new Activity class displaying targeted barcodes
         * found for those affected medicines items.
         */
        @Optional
        @OnClick(R.id.barcodeInfoWrapper)
        void goToBarcodeDetail() {
            Intent intent = new Intent(mContext, BarcodeDetail.class);
            Bundle bundle = new Bundle();
            // The lookup uses the ordered medicine ID at the holder's current adapter position,
            // the same key addPrescription stores under. A row with no stored prescription passes
            // null.
            bundle.putSerializable("Prescription", foundPrescriptions.get(orderedMedicineList.get(getAdapterPosition()).getId()));
            intent.putExtras(bundle);

            mContext.startActivity(intent);
        }

        /**
         * Each holder keeps its own map, keyed by ordered medicine ID.
         */
        private Map<Integer, Prescription> foundPrescriptions = new HashMap<>();

        /**
         * Adds current prescription found for a child order-mapped medicine featured on this
         * row item. The HashMap is filled in the following way:
         * Key    -> OrderedMedicine mapped ID
         * Value  -> Prescription object instance.
         *
         * @param medicineId         is the current {@link OrderedMedicine} ID used as key.
         * @param prescriptionObject is the prescription associated with that medicine.
         */
        public void addPrescription(Integer medicineId, Prescription prescriptionObject) {
            // A second call for the same ID replaces the earlier prescription.
            foundPrescriptions.put(medicineId, prescriptionObject);
        }
    }
}
