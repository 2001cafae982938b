/*
 * Shows one credit card on the checkout screen and lets the user ask to remove it. The card comes
 * from the fragment arguments under the key "CreditCard". A removal request is passed up as the
 * card id to the host activity through DestroyCheckoutItemListener.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.credit_card;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.DestroyCheckoutItemListener;
import brigitte.brigitteapp.com.model.brigitte.CreditCard;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class CreditCardView extends Fragment {
    @BindView(R.id.cardOwnerTextView) TextView cardOwnerTextView;

    private CreditCard creditCard;
    private DestroyCheckoutItemListener destroyer;

    @OnClick(R.id.removeCreditCardButton) void removeCreditCard(){
        // Only the id is passed; what removal does is left to the listener.
        destroyer.onCardDestroyRequest(creditCard.getId());
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_card_checkout, container, false);
        ButterKnife.bind(this, view);

        // The arguments must hold a CreditCard under this exact key, set by whatever code creates
        // the fragment.
        creditCard = (CreditCard) getArguments().getSerializable("CreditCard");
        cardOwnerTextView.setText(creditCard.getName());

        return view;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // destroyer is only set when the host is Checkout, which this cast takes to implement
        // DestroyCheckoutItemListener.
        if(context instanceof Checkout){
            destroyer = (DestroyCheckoutItemListener) context;
        }
    }
}
