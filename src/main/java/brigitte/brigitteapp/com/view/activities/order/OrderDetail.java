/*
 * Shows one order's items. The order is loaded by the id from the "OrderId" extra through the user
 * or the pharmacist API, chosen by AppController's last demand, which also picks the layout. The
 * shared result callback fills the list and sets the title and status subtitle. For deleted,
 * rejected or closed orders it also shows a reorder bar, which stores a new draft order and opens
 * Cart. While the screen is resumed, a local broadcast receiver for "PaymentCallback" passes
 * payment states to the adapter. hasOrder makes the load happen on every resume until one
 * succeeds.
 */
package brigitte.brigitteapp.com.view.activities.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.adapters.recycler_view.OrderDetailAdapter;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.controller.network.PharmacistAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.RecyclerViewItemMargin;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.PostUserOrderContract;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.cart.Cart;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

public class OrderDetail extends AppCompatActivity implements GetOrdersContract {

    private RecyclerViewItemMargin itemMargin;
    private BrigitteProgressDialog progressDialog;
    private Integer orderID;
    private Boolean hasOrder = false;
    private OrderDetailAdapter orderItemAdapter;
    private Order order;
    /**
     * Set and cleared together with paymentReceiver, so the receiver is registered once per resume
     * and unregistered once per pause.
     */
    private Boolean isReceiverRegistered = false;
    private PaymentReceiver paymentReceiver = null;

    @Nullable @BindView(R.id.reorderWrapper) BottomNavigationView reorderWrapper;
    @BindView(R.id.orderDetail) RecyclerView orderDetail;

    @Optional @OnClick(R.id.reorderButton) void reorderButton() {
        // Relies on order having been set by a successful load. The new order comes back through
        // the anonymous contract rather than this activity's callbacks.
        OrdersAPIs.reOrder(new PostUserOrderContract() {
            @Override
            public void onSuccessPostUserOrder(Order order) {
                // The draft is stored in AppController before Cart opens so that Cart finds it
                // there.
                AppController.setDraftOrder(order);
                AppController.setHasDraftOrder(Boolean.TRUE);
                startActivity(new Intent(OrderDetail.this, Cart.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
            }

            @Override
            public void onFailurePostUserOrder(String errorMessage) {
                WidgetUtils.showUntitledMessage(OrderDetail.this, errorMessage)
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                        .show();
            }

            @Override
            public void onError() {
                WidgetUtils.showNetworkErrorMessage(OrderDetail.this)
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                        .show();
            }
        }, String.valueOf(this.order.getId()));
    }

    /**
     * Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "user" selects the user layout; any other value selects the pharmacist layout.
        setContentView(AppController.getLastDemand().equals("user") ?
                R.layout.activity_order_detail : R.layout.activity_order_detail_pharmacist);

        //noinspection ConstantConditions
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // bind views and instantiate progress dialog and pagination margin
        ButterKnife.bind(this);
        this.progressDialog = new BrigitteProgressDialog(this, R.style.BrigitteProgressDialog);
        // One decoration instance is created here and reused for every load, so onResume can
        // remove it by reference.
        this.itemMargin = new RecyclerViewItemMargin(ContextCompat.getDrawable(this, R.drawable.list_divider_white));

        // retrieve the order id from previous activity
        this.orderID = getIntent().getIntExtra("OrderId", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!hasOrder) {

            // initRecyclerView adds the margin on each load, so it is removed first to avoid
            // adding it twice.
            orderDetail.removeItemDecoration(itemMargin);
            progressDialog.show();

            // Both APIs answer through the GetOrdersContract callbacks of this activity.
            if (AppController.getLastDemand().equals("user"))
                OrdersAPIs.getOrderGivenId(this, String.valueOf(orderID));
            else
                PharmacistAPIs.getMyOrderGivenID(this, String.valueOf(orderID));
        }


        // The receiver is registered with the application context's LocalBroadcastManager, so it
        // only gets broadcasts sent inside this app.
        if (paymentReceiver == null && !isReceiverRegistered) {
            paymentReceiver = new PaymentReceiver();
            LocalBroadcastManager
                    .getInstance(AppController.getAppContext())
                    .registerReceiver(paymentReceiver, new IntentFilter("PaymentCallback"));
            isReceiverRegistered = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering on pause means payment broadcasts sent while the screen is not in front
        // are not delivered here.
        if (paymentReceiver != null && isReceiverRegistered) {
            LocalBroadcastManager.getInstance(AppController.getAppContext()).unregisterReceiver(paymentReceiver);
            isReceiverRegistered = false;
            paymentReceiver = null;
        }
    }

    /**
     * Initialization Method
     */
    private void initRecyclerView(Order order) {
        // Each load builds a new adapter from the order instead of updating the old one.
        this.orderItemAdapter = new OrderDetailAdapter(this, order);
        this.orderDetail.setAdapter(this.orderItemAdapter);
        this.orderDetail.setHasFixedSize(true);
        this.orderDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.orderDetail.addItemDecoration(itemMargin);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement Check if the clicked button is it;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Callbacks
     *
     * */

    @Override
    public void onSuccessGetUserOrders(MyOrdersResponse myOrdersResponse) {
        this.progressDialog.dismiss();
        this.order = myOrdersResponse.getOrder();
        String orderState = order.getLocalizedStatus(this);

        // States are compared as localized strings, so they must match the same resources. The bar
        // is only made visible here, never hidden.
        if ((orderState.equals(getString(R.string.deleted)) || orderState.equals(getString(R.string.rejected)) || orderState.equals(getString(R.string.closed)))
                && reorderWrapper != null)
            reorderWrapper.setVisibility(View.VISIBLE);

        if (AppController.getLastDemand().equals("pharmacist")) {
            // For a pharmacist, a submitted order whose id is in the picked list is marked
            // "picked_up" on the local object only.
            if (isOrderPickedUp(order))
                order.setStatus("picked_up");
        }

        this.hasOrder = true;
        // Gives a title such as "<order detail title> #42" from the response's order id.
        setTitle(getString(R.string.activity_order_detail) + " #" + myOrdersResponse.getOrder().getId());
        //noinspection ConstantConditions
        getSupportActionBar().setSubtitle(order.getLocalizedStatus(this));
        initRecyclerView(order);
    }

    @Override
    public void onFailureGetUserOrders(String errorMessage) {
        this.progressDialog.dismiss();
        WidgetUtils
                .showUntitledMessage(OrderDetail.this, errorMessage)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onError() {
        this.progressDialog.dismiss();
        WidgetUtils
                .showNetworkErrorMessage(OrderDetail.this)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Checks whether this submitted order is among the picked up order ids.
     */
    private boolean isOrderPickedUp(Order order) {

        // The loop returns true only for a matching id whose status is submitted; for example, id
        // 42 in the list with status closed gives false.
        for (Integer orderID : AppController.getPickedOrdersIDs())
            if (order.getId().equals(orderID) && order.getLocalizedStatus(this).equals(getString(R.string.submitted)))
                return true;

        return false;
    }

    /**
     * Receives the payment state broadcast and forwards it to the adapter.
     */
    class PaymentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String paymentState = intent.getStringExtra("paymentState");
            // The subtitle is read again from order after the adapter has handled the payment
            // state.
            orderItemAdapter.onPaymentReceived(paymentState);
            //noinspection ConstantConditions
            getSupportActionBar().setSubtitle(order.getLocalizedStatus(OrderDetail.this));
        }
    }

}
