/*
 * Last step of adding a credit card. It takes the token that CardWebView passes in the "token"
 * argument and lets the user type the cardholder name. After a check on the name's length, it
 * sends the name and token as JSON through CardsAPIs, which reports back through this fragment's
 * AddCreditCardContract methods. Success finishes the host activity, setting RESULT_OK first when
 * AppController marks the request as coming from checkout. Failure and network errors show dialogs
 * instead. onCreate must read the token and onCreateView must build the dialogs before the button
 * can be used.
 */
package brigitte.brigitteapp.com.view.fragments.new_credit_card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.CardsAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.AddCreditCardContract;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import java.util.Objects;

public class CardName extends Fragment implements AddCreditCardContract {

    @BindView(R.id.sendCardBtn)
    Button sendCardBtn;
    @BindView(R.id.fullnameTextInputEditText)
    TextInputEditText fullnameTextInputEditText;

    /**
     * One builder serves both the short-name alert and the server failure message; each use sets
     * its message and button again.
     */
    private AlertDialog.Builder mBuilder;
    private String cardToken;
    private BrigitteProgressDialog progressDialog;

    public CardName() {
        // Stays empty until onCreate replaces it with the argument value.
        this.cardToken = "";
    }

    @OnClick(R.id.sendCardBtn)
    void checkData(){

        // Hides the soft keyboard from whichever view has focus; when no view is focused, this
        // step is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        // send the card if the name has at least 3 characters
        if(this.fullnameTextInputEditText.getText().toString().length() >= 3) {
            // Example: "Al" has 2 characters and takes the alert branch, while "Ann" is sent. The
            // raw text is counted, so spaces count as characters too.
            progressDialog.show();
            sendCard(this.fullnameTextInputEditText.getText().toString(), this.cardToken);
        }else{
            // 1- Show Keyboard
            Utils.showKeyboard(getContext());

            // 2- Focus the name edit text
            fullnameTextInputEditText.requestFocus();

            // 3- Show alert dialog
            mBuilder.setMessage(R.string.three_characters_message);
            mBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
            }).show();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments containing "token", as CardWebView provides; with no arguments
        // bundle, getArguments() returns null and this call throws.
        this.cardToken = getArguments().getString("token");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_credit_card_step_three, container, false);
        // Binding has to happen before initView and before any click, because checkData reads the
        // bound edit text.
        ButterKnife.bind(this,view);
        initView();
        return view;
    }

    private void sendCard(String name, String token){
        final JsonObject jsonObject = new JsonObject();
        // Produces a body such as {"name":"Ann","token":...}, using the token received from the
        // web step.
        jsonObject.addProperty("name", name);
        jsonObject.addProperty("token", token);
        // Passing this fragment as the contract routes the result to onSuccessAddCreditCard,
        // onFailureAddCreditCard or onError below.
        CardsAPIs.addCreditCard(this,jsonObject);
    }

    private void initView() {
        this.mBuilder = new AlertDialog.Builder(getContext(), R.style.CustomAlertDialog);
        this.progressDialog = new BrigitteProgressDialog(getContext(), R.style.BrigitteProgressDialog);
    }

    @Override
    public void onSuccessAddCreditCard() {
        progressDialog.dismiss();
        // Only for a request started from checkout is RESULT_OK sent, with an empty intent, so
        // that the caller can tell a card was added.
        if(AppController.isCardRequestFromCheckout()){
            Intent returnIntent = new Intent();
            Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK,returnIntent);
            getActivity().finish();
        }
        else
            Objects.requireNonNull(getActivity()).finish();
    }

    /**
     * Closes the progress dialog and shows the server's message.
     */
    @Override
    public void onFailureAddCreditCard(String message) {
        progressDialog.dismiss();
        mBuilder.setMessage(message).setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onError() {
        // The progress dialog shown in checkData is closed on every outcome before any further UI
        // appears.
        progressDialog.dismiss();
        WidgetUtils.showNetworkErrorMessage(getContext()).setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }
}
