/*
 * Displays one saved ShippingAddress, passed in as the serializable argument "ShippingAddress",
 * and offers edit and remove buttons. Edit starts ShippingAddressActivity in "EDIT" mode with the
 * same address, and the host activity receives the result under
 * Checkout.REQUEST_ADDRESS_MANAGEMENT. Remove reports the address id to the host through
 * DestroyCheckoutItemListener. onAttach picks up that listener before onCreateView and before any
 * click, so removal relies on the host being a Checkout that implements the interface.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.view_pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.DestroyCheckoutItemListener;
import brigitte.brigitteapp.com.model.brigitte.ShippingAddress;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;
import brigitte.brigitteapp.com.view.activities.checkout.ShippingAddressActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ShippingAddressView extends Fragment {
    @BindView(R.id.placeNameTextView) AppCompatTextView placeNameTextView;
    @BindView(R.id.fullAddressTextView) AppCompatTextView fullAddressTextView;
    @BindView(R.id.informationsTextView) AppCompatTextView informationsTextView;
    /**
     * Set only in onAttach, and only when the host context is a Checkout.
     */
    private DestroyCheckoutItemListener destroyer;
    /**
     * Read from the arguments in onCreateView; both click handlers use it, so they assume the view
     * has already been created.
     */
    private ShippingAddress shippingAddress;

    @OnClick(R.id.removeShippingAddressButton)
    void removeShippingAddress() {
        // Only the id goes to the host, which decides what removal does.
        destroyer.onShippingAddressDestroyRequest(shippingAddress.getId());
    }

    @OnClick(R.id.editShippingAddressButton)
    void editShippingAddress() {
        Intent intent = new Intent(getContext(), ShippingAddressActivity.class);
        Bundle editBundle = new Bundle();
        // Stored under the same "ShippingAddress" key that this fragment reads from its own
        // arguments.
        editBundle.putSerializable("ShippingAddress", shippingAddress);
        intent.putExtra("SHIPPING_ADDRESS_MODE", "EDIT");
        intent.putExtras(editBundle);
        getActivity().startActivityForResult(intent, Checkout.REQUEST_ADDRESS_MANAGEMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shipping_address, container, false);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        shippingAddress = (ShippingAddress) bundle.getSerializable("ShippingAddress");
        placeNameTextView.setText(shippingAddress.getName());
        fullAddressTextView.setText(shippingAddress.getFullAddress());
        // Three lines are joined with newlines: the second address line, the fiscal code and the
        // phone; string concatenation prints a null part as "null".
        informationsTextView.setText(
            shippingAddress.getAddressLine2() + "\n" +
            shippingAddress.getFiscalCode() + "\n" +
            shippingAddress.getPhone()
        );

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast is reached only for Checkout hosts, so Checkout must implement
        // DestroyCheckoutItemListener or the cast throws ClassCastException.
        if (context instanceof Checkout) {
            destroyer = (DestroyCheckoutItemListener) context;
        }
    }
}
