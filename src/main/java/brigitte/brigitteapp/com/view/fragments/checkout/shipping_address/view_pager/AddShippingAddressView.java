/*
 * Shows a single button that opens ShippingAddressActivity in "NEW" mode; its field and click
 * handler are attached by AddShippingAddressView_ViewBinding when onCreateView calls
 * ButterKnife.bind.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.shipping_address.view_pager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;
import brigitte.brigitteapp.com.view.activities.checkout.ShippingAddressActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AddShippingAddressView extends Fragment {
    /**
     * Bound from addItemButton; it is null until onCreateView has run ButterKnife.bind.
     */
    @BindView(R.id.addItemButton) AppCompatButton addShippingAddress;

    @OnClick(R.id.addItemButton)
    void createShippingAddress() {
        Intent intent = new Intent(getContext(), ShippingAddressActivity.class);
        // No ShippingAddress extra is sent here, unlike ShippingAddressView's edit path, which
        // sends "EDIT" together with the address.
        intent.putExtra("SHIPPING_ADDRESS_MODE", "NEW");
        // Started on the activity, so REQUEST_ADDRESS_MANAGEMENT comes back to the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, Checkout.REQUEST_ADDRESS_MANAGEMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_checkout_new_item, container, false);
        ButterKnife.bind(this, rootView);
        // The label can only be set after bind has filled the button field.
        addShippingAddress.setText(R.string.add_shipping_address);

        return rootView;
    }
}
