/*
 * Home screen that greets the current user by first name and, when the cart already holds
 * medicines, switches the explanation and button texts to their "continue order" wording. After
 * the view is built, it opens the terms screen if the current user's record asks for privacy to be
 * shown. The order button opens drug search.
 */
package brigitte.brigitteapp.com.view.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.view.activities.main.TermsConditionCheck;
import brigitte.brigitteapp.com.view.activities.medicines.SearchDrug;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MainView extends Fragment {
    @BindView(R.id.welcomeTextView)
    AppCompatTextView welcomeTextView;
    @BindView(R.id.explanationTextView)
    AppCompatTextView explanationTextView;
    @BindView(R.id.orderButton)
    AppCompatButton orderButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_view, container, false);
        // initView must run before the view is returned, because ButterKnife.bind fills the fields
        // that the greeting and the cart check then write to.
        initView(view);

        checkPrivacy();
        return view;
    }

    private void initView(View view) {

        ButterKnife.bind(this, view);

        // The welcome string and the first name are joined directly, then "!" is added. A current
        // user must already be set, since its result is used without a check.
        welcomeTextView.setText(getResources().getString(R.string.welcome) + AppController.getCurrentUser().getFirstname() + "!");

        // Only a positive count changes the texts; at zero the layout's own texts stay.
        if (Utils.getCartMedicinesCount() > 0) {
            explanationTextView.setText(getString(R.string.continue_order));
            orderButton.setText(getString(R.string.continue_order_button));
        }
    }

    private void checkPrivacy() {
        // This check runs on every onCreateView, so the terms screen opens again each time the
        // view is rebuilt while the flag stays set.
        if (AppController.getCurrentUser().shouldShowPrivacy()) {
            getContext().startActivity(new Intent(getContext(), TermsConditionCheck.class));
            // This is called right after startActivity so the new screen slides in from the bottom
            // while this one stays still.
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
        }
    }

    @OnClick(R.id.orderButton)
    void goToSearchDrug() {
        startActivity(new Intent(getContext(), SearchDrug.class));
    }
}
