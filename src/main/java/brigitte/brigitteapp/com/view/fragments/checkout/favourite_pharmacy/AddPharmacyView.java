/*
 * Shows a single button on the checkout screen that opens PharmaciesMap. The click first marks in
 * AppController that the pharmacy request came from checkout, then starts the map from the host
 * activity. onCreateView reuses the shared new-item layout and sets its label.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.favourite_pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;
import brigitte.brigitteapp.com.view.activities.pharmacies.PharmaciesMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AddPharmacyView extends Fragment {

    @BindView(R.id.addItemButton) AppCompatButton addPharmacyButton;

    @OnClick(R.id.addItemButton) void addPharmacy(){
        // Set before launching PharmaciesMap; nothing in this fragment clears it again.
        AppController.setIsPharmacyRequestFromCheckout(true);
        // Started from the activity, so the result goes to the activity's onActivityResult with
        // REQUEST_PHARMACY_MANAGEMENT, not to this fragment.
        Intent intent = new Intent(getContext(), PharmaciesMap.class);
        // request code for a new pharmacy
        getActivity().startActivityForResult(intent, Checkout.REQUEST_PHARMACY_MANAGEMENT);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_new_item, container, false);
        ButterKnife.bind(this, view);
        // This uses the same layout as AddCreditCardView, so only this label tells the two buttons
        // apart.
        addPharmacyButton.setText(R.string.add_pharmacy);
        return view;
    }
}
