/*
 * Covers TermsConditionCheck, which MainActivity opens for a user who has not accepted the privacy
 * terms. Each test reaches it with a first Google sign-in, which creates such a user. Accepting
 * stores the acceptance time on the backend and reloads the user. Refusing clears the session and
 * returns to StartActivity.
 */
package brigitte.brigitteapp.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.main.TermsConditionCheck;

/** Issue 5, job 5: TermsConditionCheck for a user who has not accepted the privacy terms. */
@RunWith(RobolectricTestRunner.class)
public class TermsConditionCheckTest {

    private static final String NEW_EMAIL = "anna.verdi@example.com";

    @Before
    public void setUp() {
        Harness.fresh();
        // The walkthrough is marked as seen so launch reaches StartActivity, where the Google
        // button is.
        AppController.getPreferences().edit().putBoolean("isWalkthrough", false).commit();
    }

    /** A first Google sign-in makes a user without accepted terms; the main screen asks for them. */
    private static TermsConditionCheck openTermsAsNewUser() throws Exception {
        Harness.launch();
        StartActivity start = Harness.follow(StartActivity.class);
        // The button starts the sign-in intent that nextStarted returns below.
        start.findViewById(R.id.googleSignInButton).performClick();
        // The sign-in intent, answered as the provider would.
        shadowOf(start).receiveResult(Harness.nextStarted(), Activity.RESULT_OK,
                new Intent().putExtra("email", NEW_EMAIL).putExtra("name", "Anna Verdi"));
        // MainActivity opens first and then starts the terms screen.
        Harness.follow(MainActivity.class);
        return Harness.follow(TermsConditionCheck.class);
    }

    @Test
    public void acceptSendsTheAcceptanceAndReloadsTheUser() throws Exception {
        TermsConditionCheck terms = openTermsAsNewUser();
        // The newly created user must still need the privacy terms, or the accept below would
        // prove nothing.
        assertTrue(AppController.getCurrentUser().shouldShowPrivacy());

        terms.findViewById(R.id.acceptButton).performClick();
        // The screen closes only once the acceptance has been sent and the user reloaded.
        Harness.idleUntil(terms::isFinishing, "the terms screen to close");
        // The backend stores the acceptance time, so the field is no longer JSON null.
        assertFalse(Harness.backend().store().findUserByEmail(NEW_EMAIL).get("pp_accepted_at").isJsonNull());
        // The reloaded user no longer asks for the privacy terms.
        assertFalse(AppController.getCurrentUser().shouldShowPrivacy());
    }

    @Test
    public void refuseLogsOutToStart() throws Exception {
        TermsConditionCheck terms = openTermsAsNewUser();

        terms.findViewById(R.id.refuseButton).performClick();
        // Refusing logs out and opens StartActivity.
        Harness.follow(StartActivity.class);
        assertTrue(terms.isFinishing());
        assertEquals("", AppController.getAccessToken());
        assertFalse(AppController.getPreferences().contains("access-token"));
        // The session is gone from memory and from the preferences, so a relaunch would not log in
        // again.
        assertNull(AppController.getCurrentUser());
    }
}
