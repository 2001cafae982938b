/*
 * Shows the terms and privacy notice as one text line with two bold, tappable links and records
 * the user's choice. Each link opens WebViewActivity with a different URL from AppController.
 * Accept sends a timestamp through UserAPIs.updateAccount, which reports back through this
 * activity's UpdateUserContract callbacks. On success the user is fetched again and stored before
 * the screen closes. Refuse signs the user out of every provider used here and restarts at
 * StartActivity on a fresh task.
 */
package brigitte.brigitteapp.com.view.activities.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.UpdateUserContract;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.WebViewActivity;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Both buttons go through the network or sign-out paths, and back is blocked, so the screen only
 * closes through accept or refuse.
 */
public class TermsConditionCheck extends AppCompatActivity implements UpdateUserContract {

    @BindView(R.id.termsConditionTextView)
    AppCompatTextView termsConditionTextView;

    /**
     * Timestamp sent as pp_accepted_at, with minute precision and no seconds, in the device's
     * default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition_check);
        // Must run before initText, which writes to the bound termsConditionTextView.
        ButterKnife.bind(this);
        initText();
    }

    /**
     * Builds "A text + link A + B text + link B" and puts bold and click spans on each link,
     * counting back from the current end of the builder.
     */
    protected void initText() {
        // One Intent is shared by both links; each click overwrites its "url" extra before
        // starting it, so the last link tapped decides the page.
        final Intent intent = new Intent(this, WebViewActivity.class);

        // The trailing space here and the spaces around the B text keep the links from running
        // into the nearby words.
        String TERMS_CONDITIONS_A_TEXT = getString(R.string.termsConditionInfo_A) + " ";
        String TERMS_CONDITIONS_A_INTERNAL_LINK = getString(R.string.termsCondition_Alink);

        String TERMS_CONDITIONS_B_TEXT = " " + getString(R.string.termsCondition_B) + " ";
        String TERMS_CONDITIONS_B_INTERNAL_LINK = getString(R.string.termsCondition_Blink);

        SpannableStringBuilder termsConditionsSpan = new SpannableStringBuilder(TERMS_CONDITIONS_A_TEXT);
        termsConditionsSpan.append(TERMS_CONDITIONS_A_INTERNAL_LINK);
        // The range is the text just appended. If A text is 10 characters and link A is 5, the
        // span covers offsets 10 to 15.
        termsConditionsSpan.setSpan(new StyleSpan(Typeface.BOLD),
                termsConditionsSpan.length() - TERMS_CONDITIONS_A_INTERNAL_LINK.length(),
                termsConditionsSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The range is computed before anything else is appended, so it is the same range as the
        // bold span above.
        termsConditionsSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        intent.putExtra("url", AppController.getBrigitteTermsUrl());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
                    }
                },
                termsConditionsSpan.length() - TERMS_CONDITIONS_A_INTERNAL_LINK.length(),
                termsConditionsSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Exclusive-exclusive spans do not grow when text is inserted at their edges, so these
        // appends stay plain and unclickable.
        termsConditionsSpan.append(TERMS_CONDITIONS_B_TEXT);
        termsConditionsSpan.append(TERMS_CONDITIONS_B_INTERNAL_LINK);
        termsConditionsSpan.setSpan(new StyleSpan(Typeface.BOLD),
                termsConditionsSpan.length() - TERMS_CONDITIONS_B_INTERNAL_LINK.length(),
                termsConditionsSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsConditionsSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        intent.putExtra("url", AppController.getBrigittePrivacyUrl());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
                    }
                },
                termsConditionsSpan.length() - TERMS_CONDITIONS_B_INTERNAL_LINK.length(),
                termsConditionsSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
        termsConditionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsConditionTextView.setText(termsConditionsSpan);
    }

    /**
     * The account update succeeded. The user is reloaded so the cached current user carries the
     * new acceptance before the screen closes.
     */
    @Override
    public void onSuccessUpdateUser() {
        UserAPIs.getMe(new MeContract() {
            @Override
            public void onSuccessGetMe(User user) {
                AppController.setCurrentUser(user);
                finish();
                overridePendingTransition(R.anim.stay_still, R.anim.slide_out_from_top);
            }

            @Override
            public void onFailureGetMe(String message) {
                // The fetch failed, so the screen stays open and the user can tap accept again.
                WidgetUtils.showUntitledMessage(TermsConditionCheck.this, message)
                        .setPositiveButton(R.string.ok,
                                (dialog, id) -> dialog.dismiss()).show();
            }

            @Override
            public void onError() {
                WidgetUtils.showNetworkErrorMessage(TermsConditionCheck.this)
                        .setPositiveButton(R.string.ok,
                                (dialog, id) -> dialog.dismiss()).show();
            }
        });
    }

    @Override
    public void onFailureUpdateUser(String message) {
        WidgetUtils.showUntitledMessage(this, message)
                .setPositiveButton(R.string.ok,
                        (dialog, id) -> dialog.dismiss()).show();
    }

    @Override
    public void onError() {
        WidgetUtils.showNetworkErrorMessage(this)
                .setPositiveButton(R.string.ok,
                        (dialog, id) -> dialog.dismiss()).show();
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * Sends only the acceptance time. The outcome arrives at onSuccessUpdateUser,
     * onFailureUpdateUser or onError.
     */
    @OnClick(R.id.acceptButton)
    public void onAcceptButtonClicked() {
        JsonObject jsonObject = new JsonObject();
        Date date = new Date();
        jsonObject.addProperty("pp_accepted_at", dateFormat.format(date));
        UserAPIs.updateAccount(this, jsonObject);
    }

    @OnClick(R.id.refuseButton)
    public void onRefuseButtonClicked() {
        // Signs out of Google with the default sign-in options.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN);
        mGoogleSignInClient.signOut();

        // remove user push notification
        UserAPIs.unsubscribePushNotification(AppController.getPreferences().getString("FIREBASE_TOKEN", ""));

        // sign out the user
        AppController.deleteAllUserInformations();
        // Local user data is cleared before the Facebook logout and the restart.
        AppController.initMainFragment();
        LoginManager.getInstance().logOut();
        // NEW_TASK with CLEAR_TASK empties the back stack, so back from StartActivity cannot
        // return to this screen or to earlier signed-in screens.
        startActivity(new Intent(this, StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
