/*
 * Shows a single button on the checkout screen that opens NewCreditCard. Before starting it, the
 * click records in AppController that the card request came from checkout. onCreateView reuses the
 * shared new-item layout and sets the button label.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.credit_card;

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
import brigitte.brigitteapp.com.view.activities.credit_cards.NewCreditCard;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AddCreditCardView extends Fragment {

    @BindView(R.id.addItemButton) AppCompatButton addCreditCardButton;

    @OnClick(R.id.addItemButton) void addCreditCard(){
        // Set before the new activity is launched, so the flag is already in place when it starts;
        // nothing in this fragment clears it again.
        AppController.setIsCardRequestFromCheckout(true);
        // Started from the activity, so the result goes to the activity's onActivityResult with
        // REQUEST_CARD_MANAGEMENT, not to this fragment.
        Intent intent = new Intent(getContext(), NewCreditCard.class);
        // request code for a new credit card
        getActivity().startActivityForResult(intent, Checkout.REQUEST_CARD_MANAGEMENT);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_new_item, container, false);
        ButterKnife.bind(this, view);
        // The layout is shared with AddPharmacyView, so the label is set here rather than in the
        // layout.
        addCreditCardButton.setText(R.string.add_credit_card);
        return view;
    }
}
