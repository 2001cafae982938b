/*
 * Checks the drawer and main screen for the two roles. openMain stores a session for an email and
 * puts a push token into preferences, then launches and returns the main activity. tokens reads
 * the backend's push token list as JSON text. The customer test seeds the draft by reordering
 * order 1 before opening, then checks menu items, header, cart badge, subscription and fragment
 * switching. The pharmacist test marks the device as already subscribed and checks that no token
 * reaches the backend.
 */
package brigitte.brigitteapp.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.fragments.my_orders.Orders;
import brigitte.brigitteapp.com.view.fragments.settings.SettingsView;

/** Job 1: the drawer, its header, the cart badge and the push subscription. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Harness.fresh();
    }

    /**
     * Session and push token are written before launch, so MainActivity starts with both; the
     * activity that launch leads to is returned.
     */
    private static MainActivity openMain(String email) throws Exception {
        Harness.storeSession(email, Harness.PASSWORD);
        AppController.getPreferences().edit().putString("FIREBASE_TOKEN", "push-token-1").commit();
        Harness.launch();
        return Harness.follow(MainActivity.class);
    }

    /**
     * The whole push_tokens array as text, "[]" when empty, so callers can test with contains or
     * equality.
     */
    private static String tokens(String email) {
        return Harness.backend().store().accountOf(email).getAsJsonArray("push_tokens").toString();
    }

    @Test
    public void customerDrawerShowsProfileAndCartBadgeAndOpensItsScreens() throws Exception {
        // The customer's last order copied into the draft: two boxes in the cart.
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        // Done before openMain so the draft already holds the copied lines when the main screen
        // builds the cart badge; openMain stores the same session again.
        Harness.api("POST", "orders/1/reorder", null);

        MainActivity main = openMain(Harness.CUSTOMER);
        NavigationView drawer = main.findViewById(R.id.mainNavigation);
        Menu menu = drawer.getMenu();
        for (int id : new int[]{R.id.nav_home, R.id.nav_orders, R.id.nav_pharmacies, R.id.nav_cards, R.id.nav_settings, R.id.logout})
            assertNotNull(menu.findItem(id));
        // The pharmacist-only item must be absent from a customer's menu.
        assertNull(menu.findItem(R.id.nav_pharmacist_orders));
        View header = drawer.getHeaderView(0);
        assertEquals("Mario Rossi", ((TextView) header.findViewById(R.id.fullnameTextView)).getText().toString());
        assertEquals(Harness.CUSTOMER, ((TextView) header.findViewById(R.id.emailTextView)).getText().toString());
        // The header's initial view shows only the first letter of the first name.
        assertEquals("M", ((TextView) header.findViewById(R.id.firstnameTextView)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cartItemsLayout).getVisibility());
        assertEquals("2", ((TextView) main.findViewById(R.id.medicineCountTextView)).getText().toString());
        // The backend keeps the token as "android:" followed by the preferences token; the
        // subscription happens after the screen opens, hence the poll.
        Harness.idleUntil(() -> tokens(Harness.CUSTOMER).contains("android:push-token-1"), "the push subscription");

        Toolbar toolbar = main.findViewById(R.id.toolbarMain);
        menu.performIdentifierAction(R.id.nav_settings, 0);
        // The fixed idle lets the fragment transaction commit before the container is read.
        Harness.idleFor(400);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) instanceof SettingsView);
        assertEquals(main.getString(R.string.settings), toolbar.getTitle().toString());
        // On the settings screen the cart strip is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragmentCartLayout).getVisibility());
        menu.performIdentifierAction(R.id.nav_orders, 0);
        Harness.idleFor(400);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) instanceof Orders);
        assertEquals(main.getString(R.string.my_orders), toolbar.getTitle().toString());
    }

    @Test
    public void pharmacistGetsThePharmacistMenuAndNoSecondSubscription() throws Exception {
        // With isSubscribed already true, the pharmacist's token list is expected to stay empty
        // after the main screen opens.
        AppController.getPreferences().edit().putBoolean("isSubscribed", true).commit();
        MainActivity main = openMain(Harness.PHARMACIST);

        Menu menu = ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu();
        for (int id : new int[]{R.id.nav_pharmacist_orders, R.id.nav_pharmacist_pharmacies, R.id.nav_settings, R.id.logout})
            assertNotNull(menu.findItem(id));
        assertNull(menu.findItem(R.id.nav_home));
        // A pharmacist starts on the received-orders screen, whose title the toolbar shows.
        assertEquals(main.getString(R.string.received_orders), ((Toolbar) main.findViewById(R.id.toolbarMain)).getTitle().toString());
        // A subscription would arrive some time after launch, and polling cannot prove that
        // something never happens, so the test waits a fixed time before checking the list is
        // empty.
        Harness.idleFor(300);
        assertEquals("[]", tokens(Harness.PHARMACIST));
    }
}
