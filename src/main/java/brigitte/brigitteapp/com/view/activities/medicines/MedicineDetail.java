/*
 * Shows one medicine passed in the intent and adds a chosen quantity of it to the user's draft
 * order. The quantity lives only as text in tvNumberMedicines, kept between 1 and 20 by the plus
 * and minus buttons. The basket button either updates an existing draft order or first creates one
 * and then retries itself. OrdersAPIs reports back through this activity's GetOrdersContract and
 * PostUserOrderContract callbacks. A cart badge, refreshed on resume and after each update, shows
 * the number of medicines already in the cart.
 */
package brigitte.brigitteapp.com.view.activities.medicines;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.PostUserOrderContract;
import brigitte.brigitteapp.com.model.brigitte.Medicine;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.cart.Cart;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Activity which shows medicine details.
 */
public class MedicineDetail extends AppCompatActivity implements GetOrdersContract, PostUserOrderContract {

    @BindView(R.id.searchToolbar)
    Toolbar toolbar;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvManufacturer)
    TextView tvManufacturer;
    @BindView(R.id.ivMedicineDetailPlaceholder)
    ImageView ivMedicineDetailPlaceholder;
    @BindView(R.id.btnRemove)
    ImageButton btnRemove;
    @BindView(R.id.btnAdd)
    ImageButton btnAdd;
    @BindView(R.id.tvNumberMedicines)
    TextView tvNumberMedicines;
    @BindView(R.id.rawPriceTextView)
    AppCompatTextView rawPriceTextView;
    @BindView(R.id.updateBasketButton)
    Button updateBasketButton;
    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.medicineCountTextView)
    AppCompatTextView medicineCountTextView;
    @BindView(R.id.cartItemsLayout)
    RelativeLayout cartItemsLayout;
    @BindView(R.id.fragmentCartLayout)
    ConstraintLayout fragmentCartLayout;

    /**
     * Replaced in initView by the intent's "medicine" extra. The default only matters when
     * getIntent() returns null.
     */
    private Medicine selectedMedicine = new Medicine();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView binds the views and loads selectedMedicine, which the toolbar
        // title, listeners and content all use.
        initView();
        initToolbar();
        initListeners();
        initMedicineContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen so the badge picks up cart changes made elsewhere.
        checkCartContent();
    }

    private void initView() {
        setContentView(R.layout.activity_medicine_detail);
        ButterKnife.bind(this);
        if (getIntent() != null)
            selectedMedicine = (Medicine) getIntent().getExtras().getSerializable("medicine");
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setTitle(selectedMedicine.getDescription());
    }

    private void initListeners() {
        btnAdd.setOnClickListener((View view) -> {
            // The quantity is parsed back from the displayed text each time, so the TextView is
            // the only store of the count.
            Integer medicineNumber = Integer.parseInt(tvNumberMedicines.getText().toString());

            // Upper limit 20: at 20 a tap changes nothing, at 19 it shows 20.
            if (medicineNumber < 20) {
                medicineNumber += 1;
                tvNumberMedicines.setText(String.valueOf(medicineNumber));
            }
        });

        btnRemove.setOnClickListener((View view) -> {
            Integer medicineNumber = Integer.parseInt(tvNumberMedicines.getText().toString());

            // Lower limit 1: the quantity cannot drop to zero from here.
            if (medicineNumber > 1) {
                medicineNumber -= 1;
                tvNumberMedicines.setText(String.valueOf(medicineNumber));
            }
        });
    }

    private void checkCartContent() {
        // The cart area stays visible in both branches. Only the count badge is hidden when the
        // cart is empty.
        if (Utils.getCartMedicinesCount() > 0) {
            medicineCountTextView.setText(String.valueOf(Utils.getCartMedicinesCount()));
            cartItemsLayout.setVisibility(View.VISIBLE);
            fragmentCartLayout.setVisibility(View.VISIBLE);
        } else {
            fragmentCartLayout.setVisibility(View.VISIBLE);
            cartItemsLayout.setVisibility(View.GONE);
        }
    }

    private void initMedicineContent() {
        if (!selectedMedicine.isImageUrlEmpty()) {
            GlideApp.with(this)
                    .load(selectedMedicine.getImage_url())
                    .into(ivMedicineDetailPlaceholder);
        }

        // Two decimals in the default locale, so a price of 3.5 shows as "€ 3.50", or "€ 3,50"
        // where a comma is the decimal mark.
        rawPriceTextView.setText("€ " + String.format(Locale.getDefault(), "%.2f", selectedMedicine.getPrice()));

        handleMedicineResponseContent(selectedMedicine.getDescription(), tvDescription);
        handleMedicineResponseContent(selectedMedicine.getManufacturer(), tvManufacturer);
    }

    /**
     * Method that handles service response content: if it is empty, make layout gone, it is not empty, set text
     *
     * @param content  the string to be displayed
     * @param textView the view which received the text
     */
    private void handleMedicineResponseContent(String content, TextView textView) {
        // Empty content hides the field instead of leaving a blank gap. Otherwise the HTML in the
        // content is rendered as styled text.
        if (content.equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            // content not empty so we use Html library to display the text that the response contains
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // FROM_HTML_MODE_LEGACY gives the same result as the one-argument call used before
                // API 24.
                textView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                //noinspection deprecation
                textView.setText(Html.fromHtml(content));
            }
        }
    }

    /**
     * Method that handles service response content: if it is empty, make layout gone, it is not empty, set text
     *
     * @param content         the string to be displayed
     * @param textView        the first view which will be hidden
     * @param secondTextView the view which received the text
     */
    private void handleMedicineResponseContent(String content, TextView textView, TextView secondTextView) {
        // Hides both views when empty, but only the second one receives text.
        if (content.equals("")) {
            textView.setVisibility(View.GONE);
            secondTextView.setVisibility(View.GONE);
        } else {
            // content not empty so we use Html library to display the text that the response contains
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                secondTextView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                //noinspection deprecation
                secondTextView.setText(Html.fromHtml(content));
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes and runs the reverse shared-element transition, if one was set up.
        supportFinishAfterTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like back.
                supportFinishAfterTransition();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.updateBasketButton)
    void tryUpdateOrder() {
        if (AppController.hasDraftOrder()) {
            // update order
            if (Utils.isDeviceOnline(this)) {
                // Disabled while the request runs; the success, failure and error callbacks turn
                // it back on.
                updateBasketButton.setEnabled(FALSE);
                // The draft order is changed locally with the chosen quantity before it is sent to
                // the server.
                AppController.getDraftOrder().updateDraftOrderMedicines(
                        selectedMedicine, Integer.valueOf(tvNumberMedicines.getText().toString()), false);
                OrdersAPIs.updateDraftOrder(this);
            } else {
                WidgetUtils.showNetworkErrorMessage(this)
                        .setPositiveButton(getString(R.string.ok),
                                (dialog, id) -> dialog.dismiss()).show();
            }
        } else {
            // no draft order yet, create one first
            OrdersAPIs.postDraftOrder(this);
        }
    }

    /**
     * Finishes this screen, so back from the cart skips this medicine page.
     */
    @OnClick(R.id.fragmentCartLayout)
    void goToCart(){
        startActivity(new Intent(this, Cart.class));
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
        this.finish();
    }

    /**
     * The update succeeded: the server's order replaces the cached draft, the badge is refreshed,
     * the phone vibrates for 100 ms, and the cart opens.
     */
    @Override
    public void onSuccessGetUserOrders(MyOrdersResponse myOrdersResponse) {
        updateBasketButton.setEnabled(TRUE);
        AppController.setHasDraftOrder(TRUE);
        AppController.setDraftOrder(myOrdersResponse.getOrder());
        checkCartContent();
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        goToCart();
    }

    @Override
    public void onFailureGetUserOrders(String message) {
        updateBasketButton.setEnabled(TRUE);
        WidgetUtils.showUntitledMessage(this, message)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss())
                .show();
    }

    /**
     * With the draft order now cached, calling tryUpdateOrder again takes the update branch and
     * adds the medicine.
     */
    @Override
    public void onSuccessPostUserOrder(Order order) {
        updateBasketButton.setEnabled(TRUE);
        AppController.setHasDraftOrder(TRUE);
        AppController.setDraftOrder(order);
        tryUpdateOrder();
    }

    @Override
    public void onFailurePostUserOrder(String message) {
        WidgetUtils.showUntitledMessage(this, message)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss())
                .show();

    }

    @Override
    public void onError() {
        updateBasketButton.setEnabled(TRUE);
        WidgetUtils.showNetworkErrorMessage(this)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss())
                .show();
    }
}
