/*
 * Intro step of adding a credit card; its continue button replaces it with CardWebView inside
 * fragmentCreditCard.
 */
package brigitte.brigitteapp.com.view.fragments.new_credit_card;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class CardRationale extends Fragment{

    @OnClick(R.id.continueCardButton)
    void onContinueClicked() {
        // The transaction is not added to the back stack, and it needs a host layout that contains
        // fragmentCreditCard.
        getFragmentManager().beginTransaction().replace(R.id.fragmentCreditCard, new CardWebView()).commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_rationale, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
