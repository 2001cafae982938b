/*
 * Screen shown when the user has no saved cards; its single button opens the new-card screen.
 */
package brigitte.brigitteapp.com.view.fragments.my_cards;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.credit_cards.NewCreditCard;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class MyCardsEmptyList extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycards_empty, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding here is what wires btnAddCard to goToAddCreditCard; the returned Unbinder is not
        // kept.
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btnAddCard)
    void goToAddCreditCard() {
        startActivity(new Intent(getContext(), NewCreditCard.class));
    }
}
