/*
 * Lets the signed-in user change first and last name and, in a separate form, the password,
 * starting from the User held in AppController. Each form is checked twice. Focus listeners show a
 * length error when a field loses focus, and the button handlers check the fields again through
 * Utils.isFormValid and a minimum trimmed length before sending a JSON body through UserAPIs,
 * passing the activity itself along. As UpdateUserContract, the activity answers success by
 * fetching the user again with getMe and storing it in AppController; failures and network errors
 * show a dialog.
 */
package brigitte.brigitteapp.com.view.activities.settings;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.MenuItem;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.UpdateUserContract;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditAccount extends ActivityUtils implements UpdateUserContract {

    @BindView(R.id.parent)
    ConstraintLayout parent;
    @BindView(R.id.accountPictureImageView)
    AppCompatImageView accountPictureImageView;
    @BindView(R.id.nameTextInputLayout)
    TextInputLayout nameTextInputLayout;
    @BindView(R.id.nameTextInputEditText)
    TextInputEditText nameTextInputEditText;
    @BindView(R.id.surnameTextInputLayout)
    TextInputLayout surnameTextInputLayout;
    @BindView(R.id.surnameTextInputEditText)
    TextInputEditText surnameTextInputEditText;
    @BindView(R.id.oldPasswordTextInputLayout)
    TextInputLayout oldPasswordTextInputLayout;
    @BindView(R.id.oldPasswordTextInputEditText)
    TextInputEditText oldPasswordTextInputEditText;
    @BindView(R.id.passwordTextInputLayout)
    TextInputLayout passwordTextInputLayout;
    @BindView(R.id.passwordTextInputEditText)
    TextInputEditText passwordTextInputEditText;
    @BindView(R.id.repeatPasswordTextInputLayout)
    TextInputLayout repeatPasswordTextInputLayout;
    @BindView(R.id.repeatPasswordTextInputEditText)
    TextInputEditText repeatPasswordTextInputEditText;
    /**
     * Read once, when the activity is constructed, so this is the user AppController held at that
     * moment; a later setCurrentUser in onSuccessGetMe does not change this reference.
     */
    final User currentUser = AppController.getCurrentUser();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView binds the views that initPicture and initEditText use.
        initView();
        initPicture();
        initEditText();
    }

    private void initView() {
        setContentView(R.layout.fragment_account);
        ButterKnife.bind(this);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fields start with the stored names, so submitting without edits sends the current
        // values again.
        nameTextInputEditText.setText(currentUser.getFirstname());
        surnameTextInputEditText.setText(currentUser.getLastname());
        // activate the floating labels
        nameTextInputLayout.setHintAnimationEnabled(true);
        nameTextInputLayout.setHintAnimationEnabled(true);

    }

    private void initPicture() {
        // With a non-empty picture URL, the plain image view is swapped for a circular one that
        // takes the same id, so layout constraints that point at that id still hold.
        if (!currentUser.getPicture_url().equals("")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) accountPictureImageView.getLayoutParams();
            CircleImageView accountPictureCircleImageView = new CircleImageView(this);
            accountPictureCircleImageView.setId(R.id.accountPictureImageView);
            parent.removeView(accountPictureImageView);
            // The new view is added with the old view's layout params, so it keeps the same size
            // and position.
            parent.addView(accountPictureCircleImageView, layoutParams);
            GlideApp.with(this).load(currentUser.getPicture_url()).into(accountPictureCircleImageView);
        }
    }

    private void initEditText() {
        // The name fields use the three-character rule and the password fields the eight-character
        // rule. Each listener writes its error to the layout it was given.
        nameTextInputEditText.setOnFocusChangeListener(new GenericFocusListener(GenericFocusListener.FORM_ACCOUNT, nameTextInputLayout));
        surnameTextInputEditText.setOnFocusChangeListener(new GenericFocusListener(GenericFocusListener.FORM_ACCOUNT, surnameTextInputLayout));
        oldPasswordTextInputEditText.setOnFocusChangeListener(new GenericFocusListener(GenericFocusListener.FORM_PASSWORDS, oldPasswordTextInputLayout));
        passwordTextInputEditText.setOnFocusChangeListener(new GenericFocusListener(GenericFocusListener.FORM_PASSWORDS, passwordTextInputLayout));
        repeatPasswordTextInputEditText.setOnFocusChangeListener(new GenericFocusListener(GenericFocusListener.FORM_PASSWORDS, repeatPasswordTextInputLayout));
    }


    @OnClick(R.id.updateAccountButton)
    void updateAccount() {
        // A request is sent only when Utils.isFormValid and the three-character trimmed minimum
        // both pass; otherwise a check-fields dialog appears. For example, "  Al " trims to "Al",
        // length 2, and is rejected.
        if (Utils.isFormValid(nameTextInputEditText, surnameTextInputEditText) && isInformationsFormFilled()) {
            JsonObject jsonObject = new JsonObject();
            // The values are trimmed before sending, matching the trimmed length check.
            jsonObject.addProperty("firstname", nameTextInputEditText.getText().toString().trim());
            jsonObject.addProperty("lastname", surnameTextInputEditText.getText().toString().trim());
            UserAPIs.updateAccount(this, jsonObject);
        } else {
            WidgetUtils.showUntitledMessage(this, R.string.check_fields)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    @OnClick(R.id.updatePasswordButton)
    void updatePassword() {
        // Each of the three fields needs at least 8 trimmed characters, so "abc12345" passes. The
        // repeat field is sent as password_confirmation next to the new password.
        if (Utils.isFormValid(oldPasswordTextInputEditText, passwordTextInputEditText, repeatPasswordTextInputEditText) && isPasswordsFormFilled()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("current_password", oldPasswordTextInputEditText.getText().toString().trim());
            jsonObject.addProperty("password", passwordTextInputEditText.getText().toString().trim());
            jsonObject.addProperty("password_confirmation", repeatPasswordTextInputEditText.getText().toString().trim());
            UserAPIs.updatePassword(this, jsonObject);
        } else {
            WidgetUtils.showUntitledMessage(this, R.string.check_fields)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    private boolean isInformationsFormFilled() {
        // These lengths count trimmed text, while the focus listener counts raw characters. So "
        // ab " passes the listener (length 4) but fails here (trimmed length 2).
        return nameTextInputEditText.getText().toString().trim().length() >= 3
                && surnameTextInputEditText.getText().toString().trim().length() >= 3;
    }

    private boolean isPasswordsFormFilled() {
        // Because && stops early, checking ends at the first password field shorter than 8 trimmed
        // characters.
        return oldPasswordTextInputEditText.getText().toString().trim().length() >= 8
                && passwordTextInputEditText.getText().toString().trim().length() >= 8
                && repeatPasswordTextInputEditText.getText().toString().trim().length() >= 8;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled as back and returns true to consume the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    // Interfaces Methods
    @Override
    public void onSuccessUpdateUser() {
        // The update callback receives no user, so the fresh copy comes from getMe. Only when
        // getMe succeeds is AppController's current user replaced and the saved message shown.
        UserAPIs.getMe(new MeContract() {
            @Override
            public void onSuccessGetMe(User user) {
                AppController.setCurrentUser(user);
                WidgetUtils.showMessage(EditAccount.this, R.string.account_updated, R.string.data_saved)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                        .show();
            }

            @Override
            public void onFailureGetMe(String message) {
                // getMe failures use the same dialogs as the update's own failure and
                // network-error paths.
                WidgetUtils.showUntitledMessage(EditAccount.this, message)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            }

            @Override
            public void onError() {
                WidgetUtils.showNetworkErrorMessage(EditAccount.this)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        });
    }

    @Override
    public void onFailureUpdateUser(String message) {
        WidgetUtils.showUntitledMessage(this, message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onError() {
        WidgetUtils.showNetworkErrorMessage(this)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }


    /**
     * Checks one field when it loses focus, with the minimum length taken from formType: 3
     * characters for "account" and 8 for "passwords". An empty field clears the error, so
     * untouched fields are not flagged. For example, 2 characters in a name field show
     * three_characters_message, while 0 or 3 clear it.
     */
    protected class GenericFocusListener implements View.OnFocusChangeListener {

        private final static String FORM_ACCOUNT = "account";
        private final static String FORM_PASSWORDS = "passwords";

        private TextInputLayout inputLayout;
        private String formType;

        GenericFocusListener(String formType, TextInputLayout textInputLayout) {
            this.formType = formType;
            this.inputLayout = textInputLayout;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus does nothing; errors are set or cleared only when focus is lost.
            if (!hasFocus) {
                switch (formType) {
                    case FORM_ACCOUNT:
                        // The cast assumes the listener is attached only to TextInputEditText
                        // views, as initEditText does.
                        TextInputEditText textInputEditText = (TextInputEditText) view;
                        if (textInputEditText.getText().length() >= 1 && textInputEditText.getText().length() < 3) {
                            inputLayout.setError(getString(R.string.three_characters_message));
                        } else {
                            // setErrorEnabled(false) removes error text shown by an earlier
                            // setError.
                            inputLayout.setErrorEnabled(false);
                        }
                        break;
                    case FORM_PASSWORDS:
                        TextInputEditText textInputEditText2 = (TextInputEditText) view;
                        if (textInputEditText2.getText().length() >= 1 && textInputEditText2.getText().length() < 8) {
                            inputLayout.setError(getString(R.string.eight_characters_message));
                        } else {
                            inputLayout.setErrorEnabled(false);
                        }
                        break;

                }
            }
        }
    }
}
