/*
 * Tests StartActivity, the screen a user without a session sees. It plays its opening animation,
 * leads to Login and Registration, and signs in with Google or Facebook. A sign-in creates or
 * finds the backend user, stores the session in the preferences and opens MainActivity. The Google
 * flow is driven by receiving a result for the intent that StartActivity started. The Facebook
 * flow uses the account set on LoginManager before the screen opens.
 */
package brigitte.brigitteapp.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.login_flow.Login;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.signup_flow.Registration;

/** Issue 5, job 2: StartActivity, the logged-out entry, with Google and Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        Harness.fresh();
        AppController.getPreferences().edit().putBoolean("isWalkthrough", false).commit();
    }

    @After
    public void tearDown() {
        // Clears the account given to LoginManager, because it is static and would otherwise reach
        // later tests.
        LoginManager.setStandInAccount(null, null);
    }

    private static StartActivity openStart() throws Exception {
        Harness.launch();
        return Harness.follow(StartActivity.class);
    }

    private static Intent expectStarted(Class<?> cls) {
        Intent[] next = new Intent[1];
        Harness.idleUntil(() -> (next[0] = Harness.nextStarted()) != null, cls.getSimpleName() + " to start");
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Searches the view tree depth first for a TextView whose text matches exactly, so a different
     * scene of the animation does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void startPlaysTheAnimationAndLeadsToLoginAndRegistration() throws Exception {
        StartActivity start = openStart();
        ViewGroup animation = start.findViewById(R.id.startAnimationContainer);
        // The tagline appears only in the animation's second scene, so this waits for the
        // animation to move on.
        Harness.idleUntil(() -> shows(animation, start.getString(R.string.launch_tagline)), "the second animation scene");

        start.findViewById(R.id.startLoginButton).performClick();
        expectStarted(Login.class);
        start.findViewById(R.id.startRegistrationButton).performClick();
        // StartActivity stays open after the login button, so the registration button can still be
        // used.
        expectStarted(Registration.class);
    }

    @Test
    public void googleSignInCreatesTheAccountStoresTheSessionAndOpensMain() throws Exception {
        StartActivity start = openStart();
        start.findViewById(R.id.googleSignInButton).performClick();
        Intent signIn = Harness.nextStarted();
        // The Google button only starts the sign-in intent; nothing is sent to the backend until a
        // result comes back.
        assertEquals(GoogleSignInClient.SIGN_IN_ACTION, signIn.getAction());

        // Returns the account's email and name as the provider result, the same way the app's
        // result handler receives them.
        shadowOf(start).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("email", "anna.verdi@example.com").putExtra("name", "Anna Verdi"));
        expectStarted(MainActivity.class);

        JsonObject user = Harness.backend().store().findUserByEmail("anna.verdi@example.com");
        assertNotNull(user);
        // The backend takes the first word of the name, "Anna", as the first name.
        assertEquals("Anna", user.get("firstname").getAsString());
        assertEquals("anna.verdi@example.com", AppController.getCurrentUser().getEmail());
        // The token in memory must equal the one stored in the preferences, so a restart can
        // restore it.
        assertEquals(AppController.getAccessToken(), AppController.getPreferences().getString("access-token", null));
        assertEquals("Bearer", AppController.getTokenType());
        assertTrue(AppController.hasDraftOrder());
    }

    @Test
    public void facebookSignInOfTheSeededCustomerOpensMain() throws Exception {
        // The seeded customer already exists in the backend, so this sign-in logs into that
        // account.
        LoginManager.setStandInAccount(Harness.CUSTOMER, "Mario Rossi");
        StartActivity start = openStart();
        start.findViewById(R.id.facebookSignInButton).performClick();

        expectStarted(MainActivity.class);
        assertEquals(Harness.CUSTOMER, AppController.getCurrentUser().getEmail());
        // The uid in memory must also be stored in the preferences.
        assertEquals(AppController.getUid(), AppController.getPreferences().getString("uid", null));
        // StartActivity finishes after sign-in, so Back does not return to the logged-out screen.
        assertTrue(start.isFinishing());
    }
}
