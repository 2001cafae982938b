/*
 * Opens the settings fragment from the drawer and taps each row in turn, checking the intent each
 * tap starts. tap reads the recorded intent straight after the click, then idles briefly so the
 * next tap starts from a settled screen. Rows lead to the account and complaint screens and the
 * credits, to the system notification settings for this package, and to a mail draft.
 */
package brigitte.brigitteapp.com.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.credits.CreditsActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.settings.ComplainPharmacy;
import brigitte.brigitteapp.com.view.activities.settings.EditAccount;

/** Job 4: the rows of the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsViewTest {

    @Before
    public void setUp() {
        Harness.fresh();
    }

    /**
     * nextStarted is read right after the click and before the idle, so the intent returned is the
     * one this row started.
     */
    private static Intent tap(MainActivity main, int rowId) {
        main.findViewById(rowId).performClick();
        Intent started = Harness.nextStarted();
        Harness.idleFor(100);
        return started;
    }

    @Test
    public void eachRowOpensWhatItNames() throws Exception {
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The rows exist only once the settings fragment is shown after the menu action, so the
        // test waits for the account row.
        Harness.idleUntil(() -> main.findViewById(R.id.accountRow) != null, "the settings rows");

        assertEquals(EditAccount.class.getName(), tap(main, R.id.accountRow).getComponent().getClassName());

        Intent notifications = tap(main, R.id.notificationsRow);
        // The notifications row opens the system app-notification settings and passes this app's
        // package name in the package extra.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(main.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        assertEquals(ComplainPharmacy.class.getName(), tap(main, R.id.complainPharmacyRow).getComponent().getClassName());

        Intent mail = tap(main, R.id.reportProblemRow);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The report row uses SENDTO with a mailto URI built from the report address string, and
        // puts the subject string in the subject extra.
        assertEquals("mailto:" + main.getString(R.string.settings_report_problem_address), mail.getDataString());
        assertEquals(main.getString(R.string.settings_report_problem_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals(CreditsActivity.class.getName(), tap(main, R.id.creditsRow).getComponent().getClassName());
    }
}
