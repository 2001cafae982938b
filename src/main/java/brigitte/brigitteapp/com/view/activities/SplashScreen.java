/*
 * Routes the app's opening screen to the walkthrough, the start screen or the main screen.
 * onCreate copies the saved session values from preferences into AppController. Each resume then
 * either shows a one-time Huawei notice or goes straight to checkUserInformations, which routes at
 * most once per instance. Without an access token, the user goes to the walkthrough on first
 * launch and to the start screen otherwise. With an unexpired token, getMe and then postDraftOrder
 * run in turn through the two contract callbacks, and only a successful draft order opens the main
 * screen; each failure shows a message whose dismissal leads to the start screen.
 */
package brigitte.brigitteapp.com.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.PostUserOrderContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;

import org.joda.time.DateTime;

public class SplashScreen extends AppCompatActivity implements MeContract, PostUserOrderContract {

    private BrigitteProgressDialog mProgress;
    private AlertDialog huaweiDialog;
    /**
     * True when the launch intent carries a notification_type extra; goToMain then forwards all
     * launch extras to the main screen.
     */
    private boolean fromPushNotification = false;
    /**
     * Set when the routing starts, so that a later resume of this screen does not route again.
     */
    private boolean routed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null && getIntent().getExtras().keySet().contains("notification_type")) {
            fromPushNotification = true;
        }
        initView();
        // Must run before onResume reaches checkDevice, since the routing reads the access token
        // loaded here.
        initUserInformations();
        AppController.initMainFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a Huawei notice dismissed at pause shows again; the routing
        // itself runs once (checkUserInformations).
        checkDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume shows the notice again as long as it has not been accepted.
        huaweiDialog.dismiss();
    }

    private void initView() {
        setContentView(R.layout.activity_splash_screen);
        mProgress = new BrigitteProgressDialog(this, R.style.BrigitteProgressDialog);
        // Built once and reused on every resume. It is not cancelable, so only OK closes it; OK
        // records the check, so later launches skip the notice, and then starts the routing.
        huaweiDialog = WidgetUtils.showMessage(this, R.string.huawei_protected_app, R.string.huawei_protected_app_rationale)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    AppController.getPreferences().edit().putBoolean("isDeviceChecked", true).apply();
                    checkUserInformations();
                })
                .setCancelable(false)
                .create();
    }

    private void initUserInformations() {
        // Missing keys fall back to empty strings, and an empty access token is what
        // checkUserInformations treats as signed out; picked orders default to "[]".
        AppController.setAccessToken(AppController.getPreferences().getString("access-token", ""));
        AppController.setTokenType(AppController.getPreferences().getString("token-type", ""));
        AppController.setClient(AppController.getPreferences().getString("client", ""));
        AppController.setUid(AppController.getPreferences().getString("uid", ""));
        AppController.setExpiry(AppController.getPreferences().getString("expiry", ""));
        AppController.setPickedOrders(AppController.getPreferences().getString("PickedOrders", "[]"));
    }

    private void checkUserInformations() {
        if (routed) return;
        routed = true;
        if (AppController.getAccessToken().equals("")) {
            // isWalkthrough defaults to true, so only the first signed-out launch sees the
            // walkthrough. The flag is cleared right after the delayed switch is posted, before
            // that switch runs.
            if (AppController.getPreferences().getBoolean("isWalkthrough", true)) {
                goToWalkthrough();
                AppController.getPreferences().edit().putBoolean("isWalkthrough", false).apply();
            } else goToStartActivity();
        } else checkUserExpiryDate();
    }

    // Huawei devices get a one-time notice before the user checks continue
    private void checkDevice() {
        if (Utils.isHuaweiDevice() && !AppController.getPreferences().getBoolean("isDeviceChecked", false))
            huaweiDialog.show();
        else checkUserInformations();
    }

    private void checkUserExpiryDate() {
        // The token counts as valid only while now is strictly before the stored expiration; an
        // expired session is wiped and the user goes to the start screen.
        boolean isTokenValid = new DateTime().isBefore(Utils.getExpirationDate());

        if (isTokenValid) {
            mProgress.show();
            // The reply arrives in onSuccessGetMe, onFailureGetMe or onError, and each of these
            // paths dismisses this progress dialog.
            UserAPIs.getMe(this);
        } else {
            AppController.deleteAllUserInformations();
            goToStartActivity();
        }
    }

    public void goToWalkthrough() {
        // The 1500 ms delay keeps the splash layout on screen; finish removes this screen so back
        // does not return to it.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, Walkthrough.class));
            finish();
        }, 1500);
    }

    public void goToStartActivity() {
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }, 1500);
    }

    @Override
    public void onSuccessGetMe(User user) {
        // A pharmacist is sent to the Orders fragment, while other roles keep whatever
        // AppController already holds. The user is stored before the draft order request, whose
        // reply comes to onSuccessPostUserOrder or onFailurePostUserOrder.
        if (user.getRole().equals("pharmacist")) {
            AppController.setLastDemand("pharmacist");
            AppController.setFragmentToLoad("Orders");
        }
        AppController.setCurrentUser(user);
        OrdersAPIs.postDraftOrder(this);
    }

    @Override
    public void onFailureGetMe(String errorMessage) {
        mProgress.dismiss();
        // Closing the message by any means goes to the start screen after the usual delay, and the
        // stored session is not deleted on this path.
        WidgetUtils.showUntitledMessage(this, errorMessage)
                .setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss())
                .setOnDismissListener(dialogInterface -> goToStartActivity())
                .show();
    }

    @Override
    public void onError() {
        mProgress.dismiss();
        // Same path as a failed getMe, but with a generic network message instead of the server's
        // text.
        WidgetUtils.showNetworkErrorMessage(this)
                .setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss())
                .setOnDismissListener(dialogInterface -> goToStartActivity())
                .show();
    }

    @Override
    public void onSuccessPostUserOrder(Order draftOrder) {
        goToMain(draftOrder);
    }

    @Override
    public void onFailurePostUserOrder(String errorMessage) {
        mProgress.dismiss();
        WidgetUtils.showUntitledMessage(this, errorMessage)
                .setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss())
                .setOnDismissListener(dialogInterface -> goToStartActivity())
                .show();
    }

    private void goToMain(Order draftOrder) {
        AppController.setDraftOrder(draftOrder);
        AppController.setHasDraftOrder(Boolean.TRUE);
        mProgress.dismiss();
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // Copies every launch extra, notification_type included, so the main screen receives the
        // notification data.
        if (fromPushNotification)
            mainActivityIntent.putExtras(getIntent().getExtras());
        startActivity(mainActivityIntent);
        finish();
    }
}
