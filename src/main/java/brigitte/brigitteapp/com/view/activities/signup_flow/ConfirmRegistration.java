/*
 * Final sign-up screen: a tap on the confirm button fetches the current user, stores it, and only
 * then posts a draft order. When the post succeeds, the draft order and its flag are stored and
 * the app restarts on the main screen in a fresh task. The activity is the callback target for
 * both network calls, so they always run one after the other. Each failure path re-enables the
 * confirmRegistrationButton view and shows a dialog, so the user can try again.
 */
package brigitte.brigitteapp.com.view.activities.signup_flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.PostUserOrderContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;

public class ConfirmRegistration extends AppCompatActivity implements MeContract, PostUserOrderContract {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_registration);
    }


    // When we click on the button we start a get me call and we call in successGetMe() the post of the Draft order if all is good
    // and a getMe failure if it is not the case.
    public void goToMain(View view){
        // Off until a failure, so that a second tap cannot post a second draft order.
        view.setEnabled(false);
        UserAPIs.getMe(this);
    }

    @Override
    public void onSuccessGetMe(User user) {
        AppController.setCurrentUser(user);
        // The draft order is posted only after the fetched user is stored; its result comes back
        // in onSuccessPostUserOrder or onFailurePostUserOrder.
        OrdersAPIs.postDraftOrder(this);

    }

    @Override
    public void onFailureGetMe(String message) {
        findViewById(R.id.confirmRegistrationButton).setEnabled(true);
        // An empty message falls back to the generic unknown-network-error text, so the dialog
        // never shows blank.
        WidgetUtils.showUntitledMessage(this, message.equals("") ? getString(R.string.unknown_network_error) : message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onError() {
        findViewById(R.id.confirmRegistrationButton).setEnabled(true);
        WidgetUtils.showNetworkErrorMessage(this)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onSuccessPostUserOrder(Order order) {
        AppController.setDraftOrder(order);
        AppController.setHasDraftOrder(Boolean.TRUE);
        // NEW_TASK together with CLEAR_TASK drops the sign-up screens from the back stack, so
        // going back from MainActivity cannot return here.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onFailurePostUserOrder(String message) {
        findViewById(R.id.confirmRegistrationButton).setEnabled(true);
        // Unlike the getMe failure, an empty message is shown as it is, with no fallback text.
        WidgetUtils.showUntitledMessage(this, message).setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
    }
}
