/*
 * Logs a customer in with a push token already in preferences and waits until the main screen has
 * registered that token with the backend. It then triggers the drawer's logout item. Afterwards it
 * checks that the start screen was launched and the main screen is finishing, that the backend no
 * longer holds the token, and that no access token is left.
 */
package brigitte.brigitteapp.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;

/** Job 2: log out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() {
        Harness.fresh();
    }

    /**
     * True while the customer's backend account holds at least one push token; polled first to
     * wait for the subscription and later for its removal.
     */
    private static boolean subscribed() {
        return Harness.backend().store().accountOf(Harness.CUSTOMER).getAsJsonArray("push_tokens").size() > 0;
    }

    @Test
    public void logoutUnsubscribesClearsTheSessionAndOpensStart() throws Exception {
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        // Written before launch, so the main screen has a token to subscribe when it starts.
        AppController.getPreferences().edit().putString("FIREBASE_TOKEN", "push-token-1").commit();
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        Harness.idleUntil(LogoutTest::subscribed, "the push subscription");

        ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu().performIdentifierAction(R.id.logout, 0);

        // The one-element array lets the lambda keep the intent it found, since a lambda can only
        // assign into an effectively final local's contents.
        Intent[] next = new Intent[1];
        Harness.idleUntil(() -> (next[0] = Harness.nextStarted()) != null, "the start screen");
        assertEquals(StartActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(main.isFinishing());
        Harness.idleUntil(() -> !subscribed(), "the push unsubscription");
        assertFalse(AppController.getPreferences().contains("access-token"));
        // After logout the access-token getter gives the empty string, not the old token.
        assertEquals("", AppController.getAccessToken());
    }
}
