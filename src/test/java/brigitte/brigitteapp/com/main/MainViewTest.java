/*
 * Checks the home screen's greeting and order button, and that a new social sign-in account is
 * sent to the privacy terms screen. The second test signs in directly against the backend's HTTP
 * endpoint. It copies the API header fields from the response into preferences as the session and
 * clears the walkthrough flag before launching. Both tests read the greeting through greeting.
 */
package brigitte.brigitteapp.com.main;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.main.TermsConditionCheck;
import brigitte.brigitteapp.com.view.activities.medicines.SearchDrug;

/** Job 3: the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

    @Before
    public void setUp() {
        Harness.fresh();
    }

    /**
     * The greeting is the welcome string followed directly by the first name and "!".
     */
    private static String greeting(MainActivity main) {
        return ((TextView) main.findViewById(R.id.welcomeTextView)).getText().toString();
    }

    @Test
    public void homeGreetsTheUserAndTheOrderButtonOpensTheSearch() throws Exception {
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);

        assertEquals(main.getString(R.string.welcome) + "Mario!", greeting(main));
        main.findViewById(R.id.orderButton).performClick();
        // The short idle lets the start request from the click be recorded before nextStarted
        // reads it.
        Harness.idleFor(100);
        assertEquals(SearchDrug.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewSocialAccountIsAskedToAcceptThePrivacyTerms() throws Exception {
        // A first Google sign-in makes an account that has not accepted the privacy terms yet.
        HttpURLConnection social = (HttpURLConnection) new URL(Harness.backend().baseUrl() + "auth/social").openConnection();
        social.setRequestMethod("POST");
        social.setDoOutput(true);
        try (OutputStream out = social.getOutputStream()) {
            // A form-encoded body with provider and token; the token carries the first name that
            // the greeting later shows.
            out.write("provider=google&token=google:anna.verdi@example.com:Anna".getBytes("UTF-8"));
        }
        assertEquals(200, social.getResponseCode());
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // Each header named by getApiHeaderFields is copied from the response into preferences,
        // making this sign-in the app's session; a header missing from the response is stored as
        // null.
        for (String header : AppController.getApiHeaderFields())
            editor.putString(header, social.getHeaderField(header));
        // isWalkthrough is written false in the same commit as the headers, before launch reads
        // preferences.
        editor.putBoolean("isWalkthrough", false).commit();

        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);

        assertEquals(main.getString(R.string.welcome) + "Anna!", greeting(main));
        // The terms screen is the next start recorded after the main screen, while the greeting is
        // already set.
        assertEquals(TermsConditionCheck.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }
}
