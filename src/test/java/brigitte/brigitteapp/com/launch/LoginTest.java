/*
 * Drives the login screen end to end through Harness, from a fresh launch through StartActivity
 * into Login, against the Harness backend. The tests cover a successful login whose stored session
 * is restored by a relaunch, a rejected password, the password reset mail and the link to
 * registration. Each test waits for started activities or dialogs with Harness.idleUntil, because
 * results arrive asynchronously after the main looper runs. Each check that a screen opened takes
 * the next started intent from Harness.
 */
package brigitte.brigitteapp.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.login_flow.Login;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.signup_flow.Registration;

/** Issue 5, job 3: Login (and the core rule that its stored session survives a restart). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Harness.fresh();
        // Marking the walkthrough as seen makes launch route to StartActivity, which openLogin
        // follows.
        AppController.getPreferences().edit().putBoolean("isWalkthrough", false).commit();
    }

    /**
     * Launch, then StartActivity, then the login button: each follow must find that activity
     * started, so the steps must run in this order.
     */
    private static Login openLogin() throws Exception {
        Harness.launch();
        StartActivity start = Harness.follow(StartActivity.class);
        start.findViewById(R.id.startLoginButton).performClick();
        return Harness.follow(Login.class);
    }

    private static Intent expectStarted(Class<?> cls) {
        // A one-element array lets the lambda store the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        Harness.idleUntil(() -> (next[0] = Harness.nextStarted()) != null, cls.getSimpleName() + " to start");
        // Only the first intent started is checked, so an unexpected earlier activity fails here
        // instead of being skipped.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void logIn(Login login, String email, String password) {
        ((TextInputEditText) login.findViewById(R.id.emailTextInputEditText)).setText(email);
        ((TextInputEditText) login.findViewById(R.id.passwordTextInputEditText)).setText(password);
        // The click submits whatever the two fields hold; an empty field is passed on as it is.
        login.findViewById(R.id.loginButton).performClick();
    }

    private static AlertDialog shownDialog() {
        // Waits for an AlertDialog that is showing, since an earlier dismissed dialog may still be
        // the latest one.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), "a message");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSessionThatLoginStoresComesBackAfterARestartThroughSplashScreensRestore() throws Exception {
        logIn(openLogin(), Harness.CUSTOMER, Harness.PASSWORD);
        expectStarted(MainActivity.class);
        // The token type that login wrote to the preferences is kept, so it can be compared with
        // the value restored after the relaunch.
        String sentTokenType = AppController.getPreferences().getString("token-type", null);
        assertEquals("Bearer", sentTokenType);
        assertEquals(Harness.CUSTOMER, AppController.getCurrentUser().getEmail());

        // A restart: memory is gone, the preferences stay.
        AppController.setAccessToken("");
        AppController.setTokenType("");
        AppController.setClient("");
        AppController.setUid("");
        AppController.setExpiry("");
        AppController.setCurrentUser(null);
        AppController.setHasDraftOrder(false);

        // The relaunch must read the stored session, fetch the user and the draft order again, and
        // open MainActivity.
        Harness.launch();
        expectStarted(MainActivity.class);
        assertEquals(Harness.CUSTOMER, AppController.getCurrentUser().getEmail());
        // The draft flag was cleared above, so true here means the relaunch fetched the draft
        // again.
        assertTrue(AppController.hasDraftOrder());
        assertEquals(sentTokenType, AppController.getTokenType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        Login login = openLogin();
        logIn(login, Harness.CUSTOMER, "wrong-password");

        // The dialog text must be the server's own message, not a local one.
        AlertDialog dialog = shownDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Invalid login credentials. Please try again.", message.getText().toString());
        // Null means no activity was started, so the user stays on Login.
        assertNull(Harness.nextStarted());
        assertFalse(login.isFinishing());
        // A rejected login must leave no access token in the preferences, or the next launch would
        // treat it as a session.
        assertFalse(AppController.getPreferences().contains("access-token"));
    }

    @Test
    public void forgottenPasswordSendsTheResetMailAfterConfirming() throws Exception {
        Login login = openLogin();
        View forgotten = login.findViewById(R.id.forgottenPasswordTextView);
        ((TextInputEditText) login.findViewById(R.id.passwordTextInputEditText)).setText("x");
        // The forgotten-password link shows only while the password field is empty, and it reacts
        // to each text change.
        assertEquals(View.INVISIBLE, forgotten.getVisibility());
        ((TextInputEditText) login.findViewById(R.id.passwordTextInputEditText)).setText("");
        assertEquals(View.VISIBLE, forgotten.getVisibility());

        ((TextInputEditText) login.findViewById(R.id.emailTextInputEditText)).setText(Harness.CUSTOMER);
        forgotten.performClick();
        AlertDialog confirm = shownDialog();
        // The confirmation names the address from the email field, so that field must be filled
        // before the click.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains(Harness.CUSTOMER));
        // Nothing is sent until the positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The toast appears only after the backend answers, which is why the wait comes before the
        // mail count.
        Harness.idleUntil(() -> login.getString(R.string.email_sent).equals(ShadowToast.getTextOfLatestToast()), "the email-sent toast");
        JsonArray mails = Harness.backend().store().mails();
        // Exactly one mail is stored, so the reset request was sent once.
        assertEquals(1, mails.size());
        JsonObject mail = mails.get(0).getAsJsonObject();
        assertEquals("reset_password", mail.get("type").getAsString());
        assertEquals(Harness.CUSTOMER, mail.get("email").getAsString());
    }

    @Test
    public void registrationButtonOpensRegistration() throws Exception {
        Login login = openLogin();
        login.findViewById(R.id.registrationButton).performClick();
        expectStarted(Registration.class);
    }
}
