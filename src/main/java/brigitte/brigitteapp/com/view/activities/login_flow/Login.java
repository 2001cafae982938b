package brigitte.brigitteapp.com.view.activities.login_flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.PostUserOrderContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.LoginContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.UpdateUserContract;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.signup_flow.Registration;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Response;

/**
 * Login runs as a chain of callbacks. doLogin leads to onSuccessDoLogin, which stores the session
 * headers. getMe then leads to onSuccessGetMe, and postDraftOrder leads to onSuccessPostUserOrder,
 * which opens MainActivity. The progress dialog shown in tryLogin stays up across the whole chain
 * until a step ends it.
 */
public class Login extends ActivityUtils implements LoginContract, MeContract, PostUserOrderContract {

    //  ==================================================================================================================================
    //
    //   ATTRIBUTES
    //
    //  ==================================================================================================================================

    @BindView(R.id.emailTextInputEditText)
    TextInputEditText emailTextInputEditText;
    @BindView(R.id.passwordTextInputEditText)
    TextInputEditText passwordTextInputEditText;
    @BindView(R.id.forgottenPasswordTextView)
    AppCompatTextView forgottenPasswordTextView;
    /**
     * Created in initView. Each callback that ends a request dismisses it.
     */
    BrigitteProgressDialog mProgress;

    //  ==================================================================================================================================
    //
    //   ACTIVITY LIFECYCLE
    //
    //  ==================================================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Must run after initView, because the bound fields are null until ButterKnife.bind.
        initViewListeners();
    }

    /**
     * This method initialize the activity.
     */
    private void initView() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mProgress = new BrigitteProgressDialog(this, R.style.BrigitteProgressDialog);
    }

    /**
     * This method initialize the listener on the view elements.
     */
    private void initViewListeners() {

        // Add a text watcher to the password to update the visibility of the forgotten password text view
        passwordTextInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The forgotten password link shows only while the password field is empty.
                // INVISIBLE keeps its space, so the form does not shift.
                if (passwordTextInputEditText.getText().toString().equals("")) {
                    forgottenPasswordTextView.setVisibility(View.VISIBLE);
                } else {
                    forgottenPasswordTextView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //  ==================================================================================================================================
    //
    //   VIEW ACTIONS
    //
    //  ==================================================================================================================================

    /**
     * This method is called when the user click on the forgotten password button.
     * It display an alert message for validation and call the reset password api service.
     */
    @OnClick(R.id.forgottenPasswordTextView)
    void passwordRecovery() {

        // If the email address is correctly formed
        if (Utils.isEmail(emailTextInputEditText)) {

            // Read once, so the address shown in the dialog is the one sent even if the field
            // changes while the dialog is open.
            String mailTxt = emailTextInputEditText.getText().toString();

            WidgetUtils.showMessage(Login.this, R.string.password_recovery, Html.fromHtml(getString(R.string.reset_password_request, mailTxt)))
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        // Show progress
                        dialog.dismiss();
                        mProgress.show();
                        // Sent only after the user confirms. Every outcome dismisses the progress
                        // dialog before informing the user.
                        UserAPIs.resetPassword(new UpdateUserContract() {
                            @Override
                            public void onSuccessUpdateUser() {
                                // Inform
                                mProgress.dismiss();
                                Toast.makeText(Login.this, R.string.email_sent, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onFailureUpdateUser(String message) {
                                // Inform
                                mProgress.dismiss();
                                WidgetUtils.showUntitledMessage(Login.this, message)
                                        .setPositiveButton(R.string.ok, (dialog1, which1) -> dialog1.dismiss()).show();
                            }

                            @Override
                            public void onError() {
                                mProgress.dismiss();
                                WidgetUtils.showNetworkErrorMessage(Login.this).setPositiveButton(R.string.ok, (dialog1, which1) -> dialog1.dismiss()).show();
                            }
                        }, mailTxt);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            // An invalid email sends no request, and focus moves to the email field for
            // correction.
            Toast.makeText(this, R.string.insert_email, Toast.LENGTH_LONG).show();
            emailTextInputEditText.requestFocus();
        }
    }

    /**
     * This method is called when the user click on the confirm button.
     * It check form and call the login api service.
     */
    @OnClick(R.id.loginButton)
    void tryLogin() {

        // Check form field
        if (Utils.isFormValid(emailTextInputEditText, passwordTextInputEditText)) {
            mProgress.show();
            // Both values are trimmed, so leading and trailing spaces are never sent, including in
            // the password.
            UserAPIs.doLogin(this, emailTextInputEditText.getText().toString().trim(), passwordTextInputEditText.getText().toString().trim());
        } else {
            formError();
        }
    }

    /**
     * This method is called when the user click on the registration button.
     * It launch the registration activity.
     */
    @OnClick(R.id.registrationButton)
    void goToRegistration() {
        startActivity(new Intent(Login.this, Registration.class));
    }

    //  ==================================================================================================================================
    //
    //   PRIVATE UTILITIES
    //
    //  ==================================================================================================================================

    /**
     * This method stores the api header fields of the server response in the preferences
     *
     * @param response The server response
     */
    private void updateUserPreferences(final Response response) {
        // Every header named by getApiHeaderFields is written. For a header absent from the
        // response, putString with null removes any stored value for that key.
        for (String headerKey : AppController.getApiHeaderFields()) {
            AppController.getPreferences().edit().putString(headerKey, response.headers().get(headerKey)).apply();
        }
    }

    /**
     * This method put in memory the user's login credentials.
     * This will allow subsequent requests to the server to be accepted.
     *
     * @param response The server response
     */
    private void initUserInformations(Response response) {
        // Keeps the session values in memory alongside the copy saved in preferences.
        AppController.setAccessToken(response.headers().get("access-token"));
        AppController.setTokenType(response.headers().get("token-type"));
        AppController.setClient(response.headers().get("client"));
        AppController.setUid(response.headers().get("uid"));
        AppController.setExpiry(response.headers().get("expiry"));
    }

    /**
     * This method manage the different error that the user may have done
     */
    private void formError() {

        String message = "";
        // The cases are checked in order: both fields, then email, then password. The first match
        // decides both the message and which field gets focus.
        if (Utils.isFormFieldEmpty(emailTextInputEditText) && Utils.isFormFieldEmpty(passwordTextInputEditText)) {
            message = getString(R.string.login_error_message_both);
            emailTextInputEditText.requestFocus();
        } else if (Utils.isFormFieldEmpty(emailTextInputEditText)) {
            message = getString(R.string.login_error_message_email);
            emailTextInputEditText.requestFocus();
        } else if (Utils.isFormFieldEmpty(passwordTextInputEditText)) {
            message = getString(R.string.login_error_message_password);
            passwordTextInputEditText.requestFocus();
        }

        // Display the error
        Utils.showKeyboard(this);
        WidgetUtils.showUntitledMessage(this, message).setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
    }

    //  ==================================================================================================================================
    //
    //   OVERRIDED METHODS
    //
    //  ==================================================================================================================================

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccessDoLogin(Response response) {

        // Load the preferences needed to interact with the api
        updateUserPreferences(response);
        // The session values are stored before getMe is called to continue the chain.
        initUserInformations(response);

        // Call the get me service
        UserAPIs.getMe(this);
    }

    /**
     * After a credentials failure, dismissing the message returns focus to the email field with
     * the keyboard open.
     */
    @Override
    public void onFailureDoLogin(String message) {

        // dismiss progress
        mProgress.dismiss();

        WidgetUtils.showMessage(this, R.string.error_message_invalid_credentials, message).setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            // Set the focus on the email field
            emailTextInputEditText.requestFocus();
            Utils.showKeyboard(this);
        }).show();
    }

    /**
     * This one method answers onError for every implemented contract that declares it.
     */
    @Override
    public void onError() {

        // Dismiss progress
        mProgress.dismiss();

        WidgetUtils.showNetworkErrorMessage(this).setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onSuccessGetMe(User user) {

        // The role is compared with the literal "pharmacist". Only then is the fragment to load
        // set to "Orders". Other roles keep whatever value was set before.
        if (user.getRole().equals("pharmacist")) {
            AppController.setLastDemand(user.getRole());
            AppController.setFragmentToLoad("Orders");
        }
        AppController.setCurrentUser(user);
        // Every user gets a draft order before MainActivity starts. Progress stays visible until
        // this request returns.
        OrdersAPIs.postDraftOrder(this);
    }

    @Override
    public void onFailureGetMe(String message) {

        // Dismiss progress
        mProgress.dismiss();

        // Display error to user
        WidgetUtils.showUntitledMessage(this, message).setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onSuccessPostUserOrder(Order order) {

        // Set a draft new order to check
        // if user has already do this or not
        AppController.setDraftOrder(order);
        AppController.setHasDraftOrder(Boolean.TRUE);

        // Stop progress
        mProgress.dismiss();

        // User has been logged, launch the main activity
        startActivity(new Intent(Login.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // CLEAR_TASK removes Login and any earlier screens from the task, so back from
        // MainActivity does not return here.
        finish();
    }

    @Override
    public void onFailurePostUserOrder(String message) {

        // Dismiss progress
        mProgress.dismiss();

        // Display error to user
        WidgetUtils.showUntitledMessage(this, message).setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
    }
}
