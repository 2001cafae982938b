/*
 * Hosts one shipping-address fragment chosen from the launching intent. The
 * "SHIPPING_ADDRESS_MODE" extra "NEW" shows a creation form, and "EDIT" shows an edit form seeded
 * with the serialized "ShippingAddress" extra. The fragment reports back through
 * onShippingAddressManaged, which sets the activity result to OK or CANCELED and closes the
 * activity, so the caller learns the outcome from the result code alone. The toolbar's up arrow
 * goes through the normal back handling.
 */
package brigitte.brigitteapp.com.view.activities.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.UpdateShippingAddressListener;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.shipping_address_management.ShippingAddressCreation;
import brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.shipping_address_management.ShippingAddressEdit;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * This Activity manage the navigation between the different fragments
 * that allow the user to add or modify his shipping addresses.
 *
 * @see ActivityUtils
 * @see UpdateShippingAddressListener
 */
public class ShippingAddressActivity extends ActivityUtils implements UpdateShippingAddressListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @BindView(R.id.toolbarMain)
    Toolbar toolbar;

    //  ==================================================================================================================================
    //
    //   ACTIVITY LIFECYCLE
    //
    //  ==================================================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Init activity
        super.onCreate(savedInstanceState);
        // The layout supplies both the toolbar and the fragmentsContainer that the transactions
        // below target, so it must be set before binding and before any fragment is added.
        setContentView(R.layout.fragment_container);
        ButterKnife.bind(this);

        // Add toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only once setSupportActionBar has run, which is
        // why these calls follow it.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
        setTitle(R.string.activity_shipping_address);

        // Get the extra parameter for the activity to known if we have to add a new shipping address or edit an existing one
        Intent intent = getIntent();
        if(intent != null){

            // A mode other than "NEW" or "EDIT" matches neither branch, which leaves the container
            // empty and shows only the toolbar.
            if(intent.getStringExtra("SHIPPING_ADDRESS_MODE").equals("NEW")){
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new ShippingAddressCreation())
                        .commit();
            } else if (intent.getStringExtra("SHIPPING_ADDRESS_MODE").equals("EDIT")) {
                Bundle bundle = new Bundle();
                // The address object is passed on under the same key "ShippingAddress", which the
                // edit fragment reads from its arguments.
                bundle.putSerializable("ShippingAddress", intent.getExtras().getSerializable("ShippingAddress"));
                ShippingAddressEdit shippingAddressEdit = new ShippingAddressEdit();
                shippingAddressEdit.setArguments(bundle);
                // Using replace rather than add means a fragment already in the container is
                // swapped out instead of being stacked under the new one.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentsContainer, shippingAddressEdit).commit();
            }
        }
    }

    //  ==================================================================================================================================
    //
    //   ADD/EDIT SHIPPING ADDRESS
    //
    //  ==================================================================================================================================

    @Override
    public void onShippingAddressManaged(Boolean success) {

        // If the operation is finished correctly, return a result code to inform
        Intent returnIntent = new Intent();
        // The returned intent carries no extras, so callers tell the outcomes apart only by
        // RESULT_OK versus RESULT_CANCELED; both paths close the activity.
        if (success) {
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        }
    }

    //  ==================================================================================================================================
    //
    //   OVERRIDDEN METHODS
    //
    //  ==================================================================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the id the up arrow reports. It is handled like the back key, and
        // the item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
