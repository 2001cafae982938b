/*
 * Checks the credits screen a logged-in customer reaches from the settings. The test stores a
 * session and launches the app, then picks up MainActivity with follow. It opens settings from the
 * drawer, waits for the credits row and clicks it. It then checks the credits text view's full
 * text and the links it carries.
 */
package brigitte.brigitteapp.com.main;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.credits.CreditsActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;

/** Job 6: the credits, from the settings. */
@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

    @Before
    public void setUp() {
        Harness.fresh();
    }

    @Test
    public void creditsShowTheirTextWithLinks() throws Exception {
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The settings rows appear after the menu action, so the test polls for the credits row
        // instead of clicking at once; clicking a null view would throw.
        Harness.idleUntil(() -> main.findViewById(R.id.creditsRow) != null, "the settings rows");
        main.findViewById(R.id.creditsRow).performClick();
        CreditsActivity credits = Harness.follow(CreditsActivity.class);

        TextView text = credits.findViewById(R.id.farmadatiLinkTextView);
        assertEquals(credits.getString(R.string.credits_text), text.getText().toString());
        // The text has to be a Spanned with URLSpans on it; exactly two links are expected, and
        // the first span found is the one whose URL is checked.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("https://www.farmadati.it", links[0].getURL());
    }
}
