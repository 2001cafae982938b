package brigitte.brigitteapp.com.view.activities.cart;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.event.ui.UpdateCartListener;
import brigitte.brigitteapp.com.model.brigitte.Medicine;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.fragments.cart.CartContent;
import brigitte.brigitteapp.com.view.fragments.cart.EmptyCart;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows either the EmptyCart or the CartContent fragment, chosen from the draft order each time
 * the activity is created.
 */
public class Cart extends ActivityUtils implements GetOrdersContract, UpdateCartListener {

    //Variables
    @BindView(R.id.toolbarMain)
    Toolbar toolbar;

    //Standard methods of activity life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before checkFragmentToLoad, because the fragment goes into
        // R.id.fragmentsContainer, which only exists once the layout is set.
        initView();
        // Runs on every creation, including recreation, so it replaces any restored fragment with
        // one that matches the current cart.
        checkFragmentToLoad();
    }

    //Init views and widgets
    private void initView() {
        //Set content view of the activity when opened
        setContentView(R.layout.activity_cart);

        //Initialize butter knife to mind the 'BindView' tag
        ButterKnife.bind(this);

        //Initialize the activity's toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, which needs the
        // field bound by ButterKnife first.
        getSupportActionBar().setTitle(R.string.activity_cart);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //Function to check on the order available
    private void checkFragmentToLoad() {
        //Check to inflate EmptyCart or CartContent fragment
        /**if the Draft Order (Cart) is Empty, inflate EmptyCart fragment,
         otherwise inflate CartContent fragment*/
        if (AppController.getDraftOrder().isCartEmpty())
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentsContainer, new EmptyCart(), "CART_EMPTY")
                    .commit();
        else
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentsContainer, new CartContent(), "CART_CONTENT")
                    .commit();
    }

    //When the activity's back button pressed
    @Override
    public void onBackPressed() {
        //Calling the popBack();
        super.onBackPressed();

        // Set after super so it applies to the finish that super triggers; the close icon and an
        // emptied cart both close through here.
        overridePendingTransition(R.anim.stay_still, R.anim.slide_out_from_top);
    }

    //When an item from the activity's toolbar is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The close icon takes the same path as the back key, so it gets the same exit animation.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    //MEDICINES RELATED METHODS
    //When a medicine in the cart is to be updated
    @Override
    public void onMedicineUpdateRequest(Medicine medicine, Integer quantity) {
        //If online, update the draft order, otherwise show network error
        if (Utils.isDeviceOnline(this)) {
            // The local draft order changes only when online, and before the server update is
            // sent.
            AppController.getDraftOrder().updateDraftOrderMedicines(medicine
                    , quantity
                    , true);
            OrdersAPIs.updateDraftOrder(this);
        } else {
            //Show network error message
            WidgetUtils.showNetworkErrorMessage(this)
                    .setPositiveButton(getString(R.string.ok)
                            , (di, i) -> {
                                // OK only dismisses; the requested change is dropped, not queued
                                // or retried.
                                di.dismiss();
                            }).show();
        }
    }

    //PRESCRIPTIONS RELATED METHODS
    //When a prescription update is requested
    @Override
    public void onPrescriptionUpdateRequest() {
        //Update data set
        ((CartContent) getSupportFragmentManager()
                .findFragmentByTag("CART_CONTENT"))
                .updateDataSet();
    }


    //ORDERS RELATED METHODS
    //On success get user orders response
    @Override
    public void onSuccessGetUserOrders(MyOrdersResponse ordersResponse) {
        //Returned orders
        AppController.setDraftOrder(ordersResponse.getOrder());

        //Check if returned orders is empty
        if (AppController.getDraftOrder().isCartEmpty())
            onBackPressed();
        else
            //Update cart data
            ((CartContent) getSupportFragmentManager()
                    .findFragmentByTag("CART_CONTENT"))
                    .updateDataSet();
    }

    //On failure get user orders response
    @Override
    public void onFailureGetUserOrders(String message) {
        //Show untitled message
        WidgetUtils.showUntitledMessage(this, message)
                .setPositiveButton(getString(R.string.ok)
                        , (di, i) -> {
                            di.dismiss();
                        }).show();
    }

    //On error get user orders
    @Override
    public void onError() {
        //Show network error message
        WidgetUtils.showNetworkErrorMessage(this)
                .setPositiveButton(getString(R.string.ok)
                        , (di, i) -> {
                            // Dismissing leaves the cart contents as they were.
                            di.dismiss();
                        }).show();
    }
}
