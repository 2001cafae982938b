/*
 * Start screen for sign-in. Each button starts Login, Registration or a provider sign-in. Facebook
 * results reach this activity's onActivityResult, are handed to callbackManager and then arrive in
 * the callback set up in initFacebookLogin. Google results are recognised there by their request
 * code. Every path that reaches socialLogin shows one progress dialog, which stays up until a
 * failure callback or the final draft-order success dismisses it.
 */
package brigitte.brigitteapp.com.view.activities.login_flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.PostUserOrderContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.SocialLoginContract;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.signup_flow.Registration;
import brigitte.brigitteapp.com.view.fragments.start.StartAnimation;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.Arrays;

import retrofit2.Response;

/**
 * Entry screen for logged-out users: the start animation, the ways to Login and Registration, and
 * Google or Facebook sign-in. A social sign-in runs the same chain as Login: the provider's token
 * goes to doSocialLogin, whose session headers are stored, then getMe, postDraftOrder and
 * MainActivity.
 */
public class StartActivity extends AppCompatActivity implements SocialLoginContract, MeContract, PostUserOrderContract {

    /**
     * Marks the Google result in onActivityResult; Facebook results are picked out by
     * callbackManager instead.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 1;

    /**
     * Shown from socialLogin and kept up across the login, profile and draft-order calls; each
     * failure callback and onSuccessPostUserOrder dismisses it.
     */
    private BrigitteProgressDialog mProgress;
    /**
     * Created in initFacebookLogin; onActivityResult forwards every result to it.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holding startAnimationContainer has to be set before the animation fragment
        // is added to it.
        initView();
        // A recreated activity gets the fragment back from the fragment manager.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.startAnimationContainer, new StartAnimation()).commit();
        initFacebookLogin();
    }

    private void initView() {
        setContentView(R.layout.activity_start);
        mProgress = new BrigitteProgressDialog(this, R.style.BrigitteProgressDialog);
        findViewById(R.id.startLoginButton).setOnClickListener(v -> startActivity(new Intent(this, Login.class)));
        findViewById(R.id.startRegistrationButton).setOnClickListener(v -> startActivity(new Intent(this, Registration.class)));
        findViewById(R.id.googleSignInButton).setOnClickListener(v -> googleSignIn());
        // Asks Facebook for "email" and "public_profile"; the outcome returns through
        // onActivityResult to the callback registered in initFacebookLogin.
        findViewById(R.id.facebookSignInButton).setOnClickListener(v ->
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile")));
    }

    private void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Facebook access token string goes to the backend with provider "facebook".
                socialLogin("facebook", loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // The user backed out: stay here.
            }

            @Override
            public void onError(FacebookException error) {
                // Qualified because the anonymous class's own onError(FacebookException) hides the
                // activity's no-argument onError.
                StartActivity.this.onError();
            }
        });
    }

    private void googleSignIn() {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), GOOGLE_SIGN_IN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the Google check so the Facebook SDK can pick out its own login result from
        // any request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
            try {
                // getResult throws ApiException when no account came back, so socialLogin runs
                // only for a returned account.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                socialLogin("google", account.getIdToken());
            } catch (ApiException e) {
                // No account came back (the user backed out): stay here.
            }
        }
    }

    private void socialLogin(String provider, String token) {
        // The dialog is not dismissed here; the chain of callbacks below ends it.
        mProgress.show();
        UserAPIs.doSocialLogin(this, provider, token);
    }

    /**
     * Stores every header named by getApiHeaderFields in the preferences and the session values
     * in memory, as Login does.
     */
    private void initUserInformations(Response response) {
        // Each header is written under its own name; a header missing from the response gives
        // null.
        for (String headerKey : AppController.getApiHeaderFields()) {
            AppController.getPreferences().edit().putString(headerKey, response.headers().get(headerKey)).apply();
        }
        // The same session headers are also kept in memory for the running process.
        AppController.setAccessToken(response.headers().get("access-token"));
        AppController.setTokenType(response.headers().get("token-type"));
        AppController.setClient(response.headers().get("client"));
        AppController.setUid(response.headers().get("uid"));
        AppController.setExpiry(response.headers().get("expiry"));
    }

    @Override
    public void onSuccessDoSocialLogin(Response response) {
        // The headers are stored first, and the profile is fetched next while the dialog stays
        // shown.
        initUserInformations(response);
        UserAPIs.getMe(this);
    }

    @Override
    public void onFailureDoSocialLogin(String errorMessage) {
        mProgress.dismiss();
        WidgetUtils.showUntitledMessage(this, errorMessage).setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onError() {
        mProgress.dismiss();
        WidgetUtils.showNetworkErrorMessage(this).setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onSuccessGetMe(User user) {
        // Pharmacists start on the Orders fragment.
        if (user.getRole().equals("pharmacist")) {
            AppController.setLastDemand(user.getRole());
            AppController.setFragmentToLoad("Orders");
        }
        // The user is stored for both roles before the draft order is created.
        AppController.setCurrentUser(user);
        // Its result arrives in onSuccessPostUserOrder or onFailurePostUserOrder.
        OrdersAPIs.postDraftOrder(this);
    }

    @Override
    public void onFailureGetMe(String message) {
        mProgress.dismiss();
        WidgetUtils.showUntitledMessage(this, message).setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onSuccessPostUserOrder(Order order) {
        AppController.setDraftOrder(order);
        AppController.setHasDraftOrder(Boolean.TRUE);
        mProgress.dismiss();
        // NEW_TASK with CLEAR_TASK empties the task, so Back from MainActivity does not come back
        // to this screen.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onFailurePostUserOrder(String message) {
        mProgress.dismiss();
        WidgetUtils.showUntitledMessage(this, message).setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }
}
