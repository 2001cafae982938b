/*
 * Shows one favourite pharmacy on the checkout screen, with its description and full address, and
 * lets the user ask to remove it. The FavouritePharmacy arrives in the fragment arguments under
 * "FavouritePharmacy", and its nested pharmacy supplies both texts. A remove click sends the
 * favourite's id to the host activity through DestroyCheckoutItemListener, which is only captured
 * when the host is Checkout.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.favourite_pharmacy;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.DestroyCheckoutItemListener;
import brigitte.brigitteapp.com.model.brigitte.FavouritePharmacy;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class FavouritePharmacyView extends Fragment {

    @BindView(R.id.pharmacyNameTextView) TextView pharmacyNameTextView;
    @BindView(R.id.pharmacyAddressTextView) TextView pharmacyAddressTextView;

    private FavouritePharmacy favouritePharmacy;
    private DestroyCheckoutItemListener destroyer;

    @OnClick(R.id.removePharmacyButton) void removePharmacy(){
        // The favourite's own id is sent, not the id of the nested pharmacy.
        destroyer.onPharmacyDestroyRequest(favouritePharmacy.getId());
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pharmacy_checkout, container, false);
        ButterKnife.bind(this, view);

        // Requires arguments that hold a FavouritePharmacy under this key with a non-null
        // pharmacy, since both texts are read from it.
        favouritePharmacy = (FavouritePharmacy) getArguments().getSerializable("FavouritePharmacy");
        pharmacyNameTextView.setText(favouritePharmacy.getPharmacy().getDescription());
        pharmacyAddressTextView.setText(favouritePharmacy.getPharmacy().getFullAddress());

       return view;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Checkout){
            destroyer = (DestroyCheckoutItemListener) context;
        }
    }
}
