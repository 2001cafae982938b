/*
 * Sign-up form screen: registration is sent only when the form is valid and the terms checkbox is
 * ticked, using the trimmed first name, last name, email and password. On success the response
 * headers are copied both into shared preferences and into the AppController session values, and
 * after a short delay the user moves to ConfirmRegistration in a fresh task. The progress dialog
 * and the sign-up button's clickable state frame each request, and every failure callback
 * dismisses the dialog and makes the button clickable again. initView binds the views before the
 * terms text is built, because that step writes into a bound view.
 */
package brigitte.brigitteapp.com.view.activities.signup_flow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.user_contracts.RegistrationContract;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.WebViewActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Response;

/**
 * The activity is its own RegistrationContract listener, so UserAPIs reports the outcome to the
 * callbacks at the end of this class.
 */
public class Registration extends ActivityUtils implements RegistrationContract{

    @BindView(R.id.firstnameTextInputEditText) TextInputEditText firstnameTextInputEditText;
    @BindView(R.id.lastnameTextInputEditText) TextInputEditText lastnameTextInputEditText;
    @BindView(R.id.passwordRegTextInputEditText) TextInputEditText passwordTextInputEditText;
    @BindView(R.id.emailRegTextInputEditText) TextInputEditText emailTextInputEditText;
    @BindView(R.id.confirmCheckbox) AppCompatCheckBox confirmCheckbox;
    @BindView(R.id.termsConditionTextView) AppCompatTextView termsConditionTextView;
    @BindView(R.id.termsConditionWrapper) ConstraintLayout conditionWrapper;
    @BindView(R.id.signUpBtn) AppCompatButton signUpBtn;

    /**
     * Created in initView; it is shown when a request starts and dismissed by each result
     * callback.
     */
    private BrigitteProgressDialog mProgressDialog;


    /**
     * There are three outcomes: an invalid form shows the empty-fields message, an unticked terms
     * box triggers notifyUser, and otherwise the request starts with the button unclickable,
     * blocking a duplicate submission until a callback restores it.
     */
    @OnClick(R.id.signUpBtn) void trySignUp() {
        if (Utils.isFormValid(firstnameTextInputEditText, lastnameTextInputEditText,
                              emailTextInputEditText, passwordTextInputEditText)) {
            if(confirmCheckbox.isChecked()){
                mProgressDialog.show();
                signUpBtn.setClickable(false);
                // Start the Registration process
                UserAPIs.doRegistration(this,
                                        firstnameTextInputEditText.getText().toString().trim(),
                                        lastnameTextInputEditText.getText().toString().trim(),
                                        emailTextInputEditText.getText().toString().trim(),
                                        passwordTextInputEditText.getText().toString().trim());
            }else{
                notifyUser();
            }
        } else {
            WidgetUtils.showUntitledMessage(this, R.string.registration_error_empty_fields)
                       .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
            signUpBtn.setClickable(true);
        }
    }

    @OnClick(R.id.backToLoginBtn) void goToLogin() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initTermsAndConditionSpans();
    }

    private void initView() {
        setContentView(R.layout.activity_registration);
        // Binding has to follow setContentView because it looks views up in the inflated layout.
        ButterKnife.bind(this);
        mProgressDialog = new BrigitteProgressDialog(this, R.style.BrigitteProgressDialog);
    }

    /**
     * Stores each header named by AppController.getApiHeaderFields under the same key, with one
     * edit and apply per field; headers().get returns null for a header the response lacks.
     */
    private void updateUserPreferences(Response response) {
        for (String apiHeaderField : AppController.getApiHeaderFields())
            AppController.getPreferences().edit()
                         .putString(apiHeaderField, response.headers().get(apiHeaderField))
                         .apply();
    }

    /**
     * Sets the four session values in memory from the same headers; a header missing from the
     * response is passed on as null.
     */
    private void initUserInformations(Response response) {
        AppController.setAccessToken(response.headers().get("access-token"));
        AppController.setClient(response.headers().get("client"));
        AppController.setUid(response.headers().get("uid"));
        AppController.setExpiry(response.headers().get("expiry"));
    }

    /**
     * Builds the text "first part, first link, second part, second link", with each link bold and
     * clickable. Each link's range is taken right after it is appended, as the builder length
     * minus the link length up to the builder length. For example, with a 9-character first part
     * and a 5-character link, both spans cover 9 to 14.
     */
    private void initTermsAndConditionSpans() {
        // Both links share one Intent; each click overwrites the url extra before starting
        // WebViewActivity.
        Intent intent = new Intent(this, WebViewActivity.class);
        String termsConditionFirstPart = getString(R.string.termsCondition_A) + " ";
        String termsConditionFirstLink = getString(R.string.termsCondition_Alink);
        String termsConditionSecondPart = " " + getString(R.string.termsCondition_B) + " ";
        String termsConditionSecondLink = getString(R.string.termsCondition_Blink);

        // Create first span
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(termsConditionFirstPart);
        spannableStringBuilder.append(termsConditionFirstLink);
        // EXCLUSIVE_EXCLUSIVE keeps these spans from growing over the second part appended
        // afterwards.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spannableStringBuilder.length() - termsConditionFirstLink.length(),
                                       spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                intent.putExtra("url", AppController.getBrigitteTermsUrl());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
            }
        }, spannableStringBuilder.length() - termsConditionFirstLink.length(), spannableStringBuilder.length(),
                                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Append second span
        spannableStringBuilder.append(termsConditionSecondPart);
        spannableStringBuilder.append(termsConditionSecondLink);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spannableStringBuilder.length() - termsConditionSecondLink.length(),
                                       spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                intent.putExtra("url", AppController.getBrigittePrivacyUrl());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
            }
        }, spannableStringBuilder.length() - termsConditionSecondLink.length(), spannableStringBuilder.length(),
                                       Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick handlers.
        termsConditionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsConditionTextView.setText(spannableStringBuilder);
    }


    /**
     * Prompts the user to tick the terms box: a 100 ms vibration, then the terms wrapper grows to
     * 110% over 300 ms and shrinks back to 100% over another 300 ms.
     */
    private void notifyUser() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(conditionWrapper, "scaleX", 1.10f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(conditionWrapper, "scaleY", 1.10f);
        scaleDownX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }
            @Override
            public void onAnimationRepeat(Animator animation) {}
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator scaleNormalX = ObjectAnimator.ofFloat(conditionWrapper, "scaleX", 1f);
                ObjectAnimator scaleNormalY = ObjectAnimator.ofFloat(conditionWrapper, "scaleY", 1f);
                AnimatorSet mDelay = new AnimatorSet();
                mDelay.setDuration(300);
                mDelay.playTogether(scaleNormalX, scaleNormalY);
                mDelay.start();
            }
        });
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.setDuration(300);
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.start();
    }


    /**
     * The toolbar home button acts as back, and the item is still passed to super.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The headers are stored right away; the 500 ms delay only holds the progress dialog on screen
     * before the switch.
     */
    @Override public void onSuccessDoRegistration(Response response) {
        updateUserPreferences(response);
        initUserInformations(response);
        new Handler().postDelayed(() -> {
            mProgressDialog.dismiss();
            Intent intent = new Intent(this, ConfirmRegistration.class);
            // NEW_TASK together with CLEAR_TASK removes this form and the screens before it from
            // the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }, 500);
    }

    @Override public void onFailureDoRegistration(String message) {
        mProgressDialog.dismiss();
        // The fixed invalid-credentials string is shown alongside the message the server returned.
        WidgetUtils.showMessage(this, R.string.error_message_invalid_credentials, message)
                   .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
        signUpBtn.setClickable(true);
    }

    @Override public void onError() {
        mProgressDialog.dismiss();
        WidgetUtils.showNetworkErrorMessage(this)
                   .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
        signUpBtn.setClickable(true);
    }
}
