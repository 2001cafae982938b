/*
 * Lets the user find medicines by typing a description or by scanning a barcode in a separate
 * scanner activity. A description is searched 500 ms after typing stops, once it has at least
 * three characters, and a scanned barcode starts a barcode lookup. Results come back through the
 * contract callbacks. A description result replaces the two-column grid only if its text still
 * equals the current input, and a barcode match opens the detail screen. The field actualInputText
 * is shared by the text listener, the delayed runnable and the result callback, and the cart badge
 * is refreshed on every resume.
 */
package brigitte.brigitteapp.com.view.activities.medicines;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.adapters.recycler_view.MedicinesAdapter;
import brigitte.brigitteapp.com.controller.network.MedicinesAPIs;
import brigitte.brigitteapp.com.event.contracts.medicines_contracts.GetMedicineContract;
import brigitte.brigitteapp.com.event.contracts.medicines_contracts.GetMedicinesByDescriptionContract;
import brigitte.brigitteapp.com.event.ui.MedicineTransition;
import brigitte.brigitteapp.com.model.brigitte.Medicine;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.camera.scanner.MedicineScanner;
import brigitte.brigitteapp.com.view.activities.cart.Cart;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * Activity that lets the user search medicines by description or by scanning a barcode
 */
public class SearchDrug extends ActivityUtils implements GetMedicinesByDescriptionContract,
        GetMedicineContract, MedicineTransition {

    // handler used to delay the description search
    private Handler handler = new Handler();

    // query used to search medicines by description
    private Runnable query = new Runnable() {
        @Override
        public void run() {
            // actualInputText is read when the runnable runs, not when it is posted, so the
            // request always carries the text as it stands after the delay.
            MedicinesAPIs.getMedicinesByDescription(SearchDrug.this, actualInputText);
        }
    };

    // recycler view adapter
    private MedicinesAdapter adapter;

    // actual input from users
    private String actualInputText;

    // BIND VIEWS
    @BindView(R.id.medicinesRecyclerView) RecyclerView medicinesRecyclerView;
    @BindView(R.id.loader_layout_search) RelativeLayout loader_layout;
    @BindView(R.id.searchToolbar) Toolbar toolbar;
    @BindView(R.id.cartItemsLayout) RelativeLayout cartItemsLayout;
    @BindView(R.id.medicineCountTextView) AppCompatTextView medicineCountTextView;
    @BindView(R.id.fragmentCartLayout) ConstraintLayout fragmentCartLayout;
    @BindView(R.id.medicineSearchView) SearchView medicineSearchView;
    @BindView(R.id.medicineImageView) AppCompatImageView medicineImageView;

    /**
     * The cart slides in from the bottom while this screen stays still underneath it.
     */
    @OnClick(R.id.fragmentCartLayout)
    void goToCart() {
        startActivity(new Intent(SearchDrug.this, Cart.class));
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
    }

    @OnClick(R.id.scanBarcodeButton)
    void openCamera() {

        // Without the permission only the rationale is shown; if the permission is then granted,
        // onRequestPermissionsResult starts the scanner with the same request code.
        if (Utils.isCameraPermissionGranted(this)) {
            // Request code 1 is the value onActivityResult checks to recognise the scanner's
            // answer.
            startActivityForResult(new Intent(this, MedicineScanner.class), 1);
        } else {
            Utils.showPermissionRationale(this);
        }
    }

    // whether the network error dialog is currently showing
    private boolean isShowing = false;

    /**
     * initView must run first because it sets the layout and binds the views that the toolbar and
     * search listener setup use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initToolbar();
        initSearchViewListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example back from Cart, so the badge shows the
        // current cart count.
        checkCartContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled scan or any other request code is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The lookup is posted 500 ms later on a new Handler, takes the code from the
            // "Barcode" extra and answers through onSuccessGetMedicine or onFailureGetMedicine.
            new Handler().postDelayed(()-> MedicinesAPIs.getMedicinesByBarcode(SearchDrug.this, data.getStringExtra("Barcode")), 500);
        }
    }

    /**
     * This method initializes the view, bind it and instantiate the adapter.
     */
    private void initView() {
        setContentView(R.layout.activity_search_drug);
        ButterKnife.bind(this);
        // This empty adapter is not attached to the list; it only makes adapter.clear() callable
        // before the first search result arrives.
        adapter = new MedicinesAdapter();
    }

    /**
     * This method initializes the toolbar.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions For Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        //noinspection ConstantConditions Title
        getSupportActionBar().setTitle(getString(R.string.select_medicine));
    }

    /**
     * Search view listener used to manage events relative to searches: text change, query submit.
     */
    private void initSearchViewListener() {

        medicineSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting never starts a search; searches come only from text changes.
                // Returning false leaves the SearchView's default submit handling in place.
                if (query.length() < 3)
                    Toast.makeText(SearchDrug.this, R.string.three_characters_message, Toast.LENGTH_SHORT).show();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each keystroke cancels the pending search, so typing "aspi" quickly sends a
                // single request 500 ms after the last character.
                handler.removeCallbacks(query);

                actualInputText = newText;

                // With 1 or 2 characters the pending search is cancelled and the loader hidden;
                // the list stays as it was.
                if (newText.length() >= 3) {
                    medicineImageView.setVisibility(View.INVISIBLE);
                    loader_layout.setVisibility(View.VISIBLE);
                    handler.postDelayed(query, 500);
                }

                else if (newText.length() == 0) {
                    loader_layout.setVisibility(View.INVISIBLE);
                    medicineImageView.setVisibility(View.VISIBLE);
                    // Clears whichever adapter is current, including one attached by an earlier
                    // result.
                    adapter.clear();
                }

                else loader_layout.setVisibility(View.INVISIBLE);

                return false;
            }
        });
    }

    /**
     * This method hide the overlapping views based on cart's content
     */
    private void checkCartContent () {

        // In both branches the cart layout stays visible; an empty cart hides only the count
        // badge.
        int medicinesCount = Utils.getCartMedicinesCount();

        if (medicinesCount > 0) {
            medicineCountTextView.setText(String.valueOf(Utils.getCartMedicinesCount()));
            cartItemsLayout.setVisibility(View.VISIBLE);
            fragmentCartLayout.setVisibility(View.VISIBLE);
        }
        else {
            fragmentCartLayout.setVisibility(View.VISIBLE);
            cartItemsLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement Check if the clicked button is back button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccessGetMedicinesByDescription(List<Medicine> medicines, String description) {

        // A response is matched to the current input by its text. A result for another text is
        // dropped, and the later request provides the list.
        if (description.equals(this.actualInputText) && this.actualInputText.length() >= 3) {

            loader_layout.setVisibility(View.INVISIBLE);
            medicinesRecyclerView.setVisibility(View.VISIBLE);

            // Each accepted result builds a new adapter and resets the grid to two columns instead
            // of updating the old list.
            adapter = new MedicinesAdapter(medicines, this);
            medicinesRecyclerView.setAdapter(adapter);
            medicinesRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }

        else if (actualInputText.length() < 3) {

            // When the input has dropped below three characters before the answer arrives, the
            // loader and list are hidden rather than left showing old results.
            loader_layout.setVisibility(View.INVISIBLE);
            medicinesRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailureGetMedicinesByDescription() {

    }

    @Override
    public void onError() {

        loader_layout.setVisibility(View.INVISIBLE);

        // isShowing stops several failing requests from stacking dialogs; the dismiss listener
        // clears it so the next error can show again.
        if (!isFinishing() && !isShowing) {

            WidgetUtils
                    .showNetworkErrorMessage(SearchDrug.this)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                    .setOnDismissListener(dialog2 -> isShowing = false)
                    .show();
            isShowing = true;
        }
    }

    @Override
    public void onSuccessGetMedicine(Medicine medicine) {
        // A barcode match opens the detail screen without the shared-image transition that
        // onMedicineSelected uses.
        startActivity(new Intent(this, MedicineDetail.class).putExtra("medicine", medicine));
        loader_layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailureGetMedicine(String errorMessage) {

        loader_layout.setVisibility(View.INVISIBLE);

        WidgetUtils
                .showUntitledMessage(SearchDrug.this, R.string.error_no_medicine_found)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked; an empty array, as from a cancelled request, starts
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startActivityForResult(new Intent(this, MedicineScanner.class), 1);
    }

    /**
     * Listener that is attached on each medicine item.
     * On cell's click start another activity that show details about such medicine
     */
    @Override
    public void onMedicineSelected(Medicine medicine, ImageView sharedElement) {

        // The transition name "medicine" pairs the tapped image with the view of the same
        // transition name in the started activity.
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this, sharedElement, "medicine");

        startActivity(new Intent(this, MedicineDetail.class)
                .putExtra("medicine", medicine), options.toBundle());
    }
}
