/*
 * Checks where SplashScreen sends each launch. A first launch goes to the four-page walkthrough,
 * whose skip button leads to StartActivity, and later launches go straight there. A stored session
 * fetches the user and draft and opens MainActivity, while an expired session is cleared first. A
 * HUAWEI device shows a notice once, and leaving and returning during the splash delay must still
 * route only once. Launches in one test share the preferences, so what an earlier launch stores
 * changes how the next one routes.
 */
package brigitte.brigitteapp.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.SplashScreen;
import brigitte.brigitteapp.com.view.activities.Walkthrough;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;

/** Issue 5, job 1: SplashScreen's routing. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Before
    public void setUp() {
        // No walkthrough flag is set here, so the first launch in each test counts as a first run.
        Harness.fresh();
    }

    private static Intent expectStarted(Class<?> cls) {
        Intent[] next = new Intent[1];
        Harness.idleUntil(() -> (next[0] = Harness.nextStarted()) != null, cls.getSimpleName() + " to start");
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void firstLaunchShowsTheFourPageWalkthroughThenStartAndLaterLaunchesGoStraightToStart() throws Exception {
        Harness.launch();
        Walkthrough walkthrough = Harness.follow(Walkthrough.class);
        ViewPager pager = walkthrough.findViewById(R.id.walkthroughViewPager);
        Button skip = walkthrough.findViewById(R.id.skipButton);
        // The pager has four pages, so index 3 is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(walkthrough.getString(R.string.skip), skip.getText().toString());

        pager.setCurrentItem(3);
        // Letting 200 ms pass allows the page change to take effect before the button text is
        // read.
        Harness.idleFor(200);
        // On the last page the skip button reads "next" instead of "skip".
        assertEquals(walkthrough.getString(R.string.next), skip.getText().toString());
        skip.performClick();
        Harness.follow(StartActivity.class);
        // The walkthrough finishes itself, so Back cannot return to it.
        assertTrue(walkthrough.isFinishing());

        // This second launch in the same test finds the walkthrough recorded as seen and goes
        // straight to StartActivity.
        Harness.launch();
        expectStarted(StartActivity.class);
    }

    @Test
    public void storedPharmacistSessionFetchesUserAndDraftThenOpensMainOnOrders() throws Exception {
        // A pharmacist's stored session must open MainActivity on the orders section, as
        // getFragmentToLoad shows.
        Harness.storeSession(Harness.PHARMACIST, Harness.PASSWORD);
        Harness.launch();
        expectStarted(MainActivity.class);
        assertEquals(Harness.PHARMACIST, AppController.getCurrentUser().getEmail());
        assertTrue(AppController.hasDraftOrder());
        assertEquals("Orders", AppController.getFragmentToLoad());
    }

    @Test
    public void expiredSessionIsClearedAndStartOpens() throws Exception {
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        // One day ahead: inside the two days before expiry that the app treats as expired.
        long oneDayAhead = System.currentTimeMillis() / 1000 + 24 * 3600;
        AppController.getPreferences().edit().putString("expiry", String.valueOf(oneDayAhead)).commit();

        Harness.launch();
        expectStarted(StartActivity.class);
        // The expired session is removed from both the preferences and memory, so a later launch
        // does not try it again.
        assertFalse(AppController.getPreferences().contains("access-token"));
        assertEquals("", AppController.getAccessToken());
        assertNull(AppController.getCurrentUser());
    }

    @Test
    public void huaweiDeviceShowsTheNoticeOnceBeforeRouting() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        Harness.launch();
        // 1700 ms is allowed to pass with nothing started, so the notice holds back routing until
        // it is answered.
        Harness.idleFor(1700);
        assertNull(Harness.nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = ((AlertDialog) dialog).findViewById(android.R.id.message);
        assertEquals(dialog.getContext().getString(R.string.huawei_protected_app_rationale), message.getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Answering the notice resumes the normal first-launch route to the walkthrough.
        expectStarted(Walkthrough.class);

        // The manufacturer setting still applies, so only a stored record of the notice keeps it
        // away on this launch.
        Harness.launch();
        expectStarted(StartActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingAndReturningDuringTheDelayRoutesOnce() {
        // Pausing and resuming while the splash delay runs must not schedule a second route.
        Robolectric.buildActivity(SplashScreen.class).setup().pause().resume();
        expectStarted(Walkthrough.class);
        Harness.idleFor(1700);
        // After a further 1700 ms no second activity has started, so the route ran once.
        assertNull(Harness.nextStarted());
    }
}
