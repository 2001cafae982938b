/*
 * Robolectric UI tests that drive a logged-in customer through the favourite pharmacies, the
 * pharmacy map, the pharmacy detail, the saved cards and the new-card flow, checking both what the
 * screens show and what the backend then holds. Each test reaches a screen through the drawer, a
 * menu item or Checkout's pagers, then polls with Harness.idleUntil until asynchronous loads land
 * before asserting. Effects are read back from the backend, favourites through its API and card
 * names from its store, so a test fails when a screen looks right but nothing was saved. The
 * helpers build on each other: fromDrawer feeds openMap and myCards; mapOf, titles and marker find
 * map markers; providerPage and pageLink drive the card provider's WebView.
 */
package brigitte.brigitteapp.com.pharmacies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;
import brigitte.brigitteapp.com.view.activities.credit_cards.NewCreditCard;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.pharmacies.PharmaciesMap;
import brigitte.brigitteapp.com.view.activities.pharmacies.PharmacyDetail;

/**
 * Issue 10, from the drawer of a logged-in customer: favourite pharmacies, the map, the pharmacy
 * detail, the cards and the new-card flow. Robolectric's WebView loads no page: a run gets the page
 * that CardWebView asked for from the stand-in backend and hands its WebViewClient a link of it.
 */
@RunWith(RobolectricTestRunner.class)
public class PharmaciesTest {

    @Before
    public void setUp() throws Exception {
        // The two checkout flags live in AppController statics, so each test clears them and
        // starts outside the checkout flow whatever an earlier test left set.
        Harness.fresh();
        AppController.setIsPharmacyRequestFromCheckout(false);
        AppController.setIsCardRequestFromCheckout(false);
        // Every test starts with the customer's session stored, so Harness.launch followed by
        // Harness.follow(MainActivity.class) lands on the main screen.
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
    }

    /** Lets the last click's debounce end (ButterKnife keeps it in a static across tests). */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 1: the list, a row → detail, the menu → map, a swiped row removed after confirmation. */
    @Test
    public void favouritesAreListedOpenedAndRemovedAfterConfirmation() throws Exception {
        // Both favourites exist on the backend before the screen opens. The rows below come back
        // as pharmacy 1 (Farmacia Centrale Duomo) and then pharmacy 4 (Farmacia Brera).
        addFavourite(1);
        addFavourite(4);
        MainActivity main = fromDrawer(R.id.nav_pharmacies);
        RecyclerView list = main.findViewById(R.id.genericRecyclerView);
        Harness.idleUntil(() -> list.getChildCount() == 2, "two favourite rows");
        assertEquals("Farmacia Centrale Duomo", text(list.getChildAt(0), R.id.pharmacyNameTextView));
        assertTrue(text(list.getChildAt(1), R.id.pharmacyAddressTextView).contains("Via Brera 10"));

        // The detail gets the pharmacy id as a String extra, so row 1 gives "4", not the number 4.
        list.getChildAt(1).performClick();
        assertEquals("4", started(PharmacyDetail.class).getStringExtra("PharmacyID"));
        // Each call to started consumes the next started intent, so the detail's intent must be
        // checked before the map's.
        shadowOf(main).clickMenuItem(R.id.newItem);
        started(PharmaciesMap.class);

        SwipeRevealLayout row = (SwipeRevealLayout) list.getChildAt(0);
        // Opening the row without animation shows its remove button at once.
        row.open(false);
        row.findViewById(R.id.removePharmacyButton).performClick();
        AlertDialog confirm = alert(R.string.remove_pharmacy_content);
        // Both favourites are still on the backend while the dialog is up, which shows that
        // removal waits for confirmation.
        assertEquals(2, favourites().size());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Comparing with exactly [4] catches both a missed removal and the wrong pharmacy removed.
        Harness.idleUntil(() -> favourites().equals(Arrays.asList(4)), "the favourite removed on the backend");
        Harness.idleUntil(() -> {
            // The list is looked up again on each poll and null-checked, so the check still works
            // if the screen rebuilds its view while reloading.
            RecyclerView now = main.findViewById(R.id.genericRecyclerView);
            return now != null && now.getChildCount() == 1 && text(now.getChildAt(0), R.id.pharmacyNameTextView).equals("Farmacia Brera");
        }, "the list without the removed pharmacy");
    }

    /** Jobs 1 and 4: the favourites and the cards, left before their lists arrive, drop them quietly. */
    @Test
    public void listsArrivingAfterTheScreenWasLeftAreDropped() throws Exception {
        addFavourite(1);
        // Any Throwable that the list from Harness.rxErrors records while the screens are left
        // fails the test through the equality check below.
        List<Throwable> thrown = Harness.rxErrors();
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        // The three drawer items are chosen without idling between them, so the favourites and
        // cards requests can only answer after their screens are gone.
        Harness.leaveAtOnce(main.findViewById(R.id.mainNavigation), R.id.nav_pharmacies, R.id.nav_cards, R.id.nav_settings);
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    /** Job 1: with no favourites the empty screen asks for the location, then opens the map. */
    @Test
    public void withoutFavouritesTheEmptyScreenOpensTheMapAfterTheLocationPermission() throws Exception {
        MainActivity main = fromDrawer(R.id.nav_pharmacies);
        Harness.idleUntil(() -> main.findViewById(R.id.addPharmacyBtn) != null, "the empty favourites screen");
        main.findViewById(R.id.addPharmacyBtn).performClick();
        // Without the permission granted, the click requests location instead of opening the map;
        // openMap grants it first and skips this step.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Robolectric records the permission request as a started intent with this action; the
        // null after it shows the map is not started before the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Harness.nextStarted().getAction());
        assertNull(Harness.nextStarted());

        // The grant comes first, then the result is delivered by hand because Robolectric shows no
        // permission dialog and answers nothing by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Harness.follow(PharmaciesMap.class);
    }

    /** Job 2: markers for the pharmacies around the camera, following it; a marker opens its detail. */
    @Test
    public void theMapShowsThePharmaciesAroundTheCameraAndAMarkerOpensItsDetail() throws Exception {
        PharmaciesMap screen = openMap();
        GoogleMap map = mapOf(screen);
        assertEquals(screen.getString(R.string.pharmacies_map), screen.getTitle().toString());
        // Markers load asynchronously around the first camera position near Milan's centre. Brera
        // is in range there and San Marco, in Bergamo, is not.
        Harness.idleUntil(() -> titles(map).contains("Farmacia Centrale Duomo"), "the markers around Milan's centre");
        assertTrue(titles(map).contains("Farmacia Brera"));
        assertFalse(titles(map).contains("Farmacia San Marco"));
        // Checks that a marker carries an icon with a bitmap, not only a title.
        assertNotNull(map.getMarkers().get(0).getIcon().getBitmap());

        // Moving the camera to Bergamo at zoom 13 must replace the marker set: San Marco appears
        // and the Milan markers are gone.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.695, 9.6686), 13f));
        Harness.idleUntil(() -> titles(map).contains("Farmacia San Marco"), "the markers around Bergamo");
        assertFalse(titles(map).contains("Farmacia Centrale Duomo"));
        map.performMarkerClick(marker(map, "Farmacia San Marco"));
        // Farmacia San Marco's marker opens the detail for pharmacy id 7.
        assertEquals("7", started(PharmacyDetail.class).getStringExtra("PharmacyID"));
    }

    /** Jobs 2 and 3 from checkout: the map, then "select" on the detail, hands OK back to Checkout. */
    @Test
    public void fromCheckoutTheSelectedPharmacyGoesBackToCheckout() throws Exception {
        Checkout checkout = checkout();
        ViewPager pharmacies = checkout.findViewById(R.id.pharmacySelectionView);
        // The returned intent is the one Checkout started, so the map built from it receives
        // whatever Checkout put on it.
        Intent mapIntent = addFromCheckout(pharmacies);
        // Robolectric starts no activity from an intent, so the map is built by hand from the
        // captured one.
        PharmaciesMap screen = Robolectric.buildActivity(PharmaciesMap.class, mapIntent).setup().get();
        GoogleMap map = mapOf(screen);
        Harness.idleUntil(() -> titles(map).contains("Farmacia Centrale Duomo"), "the markers around Milan's centre");
        map.performMarkerClick(marker(map, "Farmacia Centrale Duomo"));

        Intent detailIntent = started(PharmacyDetail.class);
        PharmacyDetail detail = Robolectric.buildActivity(PharmacyDetail.class, detailIntent).setup().get();
        Button select = shownButton(detail);
        // Opened from Checkout, the detail's button reads select_pharmacy instead of
        // add_to_favorites.
        assertEquals(detail.getString(R.string.select_pharmacy), select.getText().toString());
        select.performClick();
        Harness.idleUntil(detail::isFinishing, "the detail to close");
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Selecting also saves pharmacy 1 as the customer's only favourite on the backend.
        assertEquals(Arrays.asList(1), favourites());

        // Results are not passed between activities here, so each hop is delivered by hand: the
        // detail's OK reaches the map, which finishes with OK in turn.
        shadowOf(screen).receiveResult(detailIntent, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Checkout gets the map's OK and its pharmacy pager then shows the selected pharmacy's
        // name.
        shadowOf(checkout).receiveResult(mapIntent, Activity.RESULT_OK, new Intent());
        Harness.idleUntil(() -> {
            TextView name = pharmacies.findViewById(R.id.pharmacyNameTextView);
            return name != null && name.getText().toString().equals("Farmacia Centrale Duomo");
        }, "checkout showing the selected pharmacy");
    }

    /** Job 3: a pharmacy's data; added to the favourites from the map, removed from its detail. */
    @Test
    public void aPharmacyShowsItsDataAndIsAddedToAndRemovedFromTheFavourites() throws Exception {
        PharmaciesMap screen = openMap();
        GoogleMap map = mapOf(screen);
        Harness.idleUntil(() -> titles(map).contains("Farmacia Brera"), "the markers around Milan's centre");
        map.performMarkerClick(marker(map, "Farmacia Brera"));
        PharmacyDetail detail = Harness.follow(PharmacyDetail.class);
        Button favourite = shownButton(detail);
        // The window's decor view is used as the root so text can find views anywhere in the
        // detail.
        View page = detail.getWindow().getDecorView();
        assertEquals("Farmacia Brera", detail.getTitle().toString());
        assertEquals("Farmacia Brera", text(page, R.id.pharmacyNameTextView));
        assertTrue(text(page, R.id.pharmacyAddressTextView).contains("Via Brera 10"));
        assertEquals("+39 02 8645 1004", text(page, R.id.phoneNumberTextView));
        assertEquals("Lun-Ven 9:00-19:00", text(page, R.id.scheduleTextView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.phoneNumberImageView).getVisibility());
        // The picture loads after the text data, so it gets its own wait.
        Harness.idleUntil(() -> ((ImageView) detail.findViewById(R.id.pharmacyImageView)).getDrawable() != null, "the picture");
        assertEquals(detail.getString(R.string.add_to_favorites), favourite.getText().toString());

        // Adding goes back to MainActivity. The backend then holds only pharmacy 4, and the list
        // shows that single row.
        favourite.performClick();
        MainActivity main = Harness.follow(MainActivity.class);
        assertEquals(Arrays.asList(4), favourites());
        RecyclerView list = main.findViewById(R.id.genericRecyclerView);
        Harness.idleUntil(() -> list.getChildCount() == 1, "the new favourite in the list");
        list.getChildAt(0).performClick();
        PharmacyDetail again = Harness.follow(PharmacyDetail.class);
        Button remove = shownButton(again);
        assertEquals(again.getString(R.string.remove_from_favorites), remove.getText().toString());
        // From a favourite's detail the same button removes it, goes back to MainActivity and
        // leaves no favourites.
        remove.performClick();
        Harness.follow(MainActivity.class);
        assertTrue(favourites().isEmpty());
    }

    /** Job 3: after a failed add or remove (the session expired) the button takes a retry. */
    @Test
    public void aFailedAddOrRemoveLeavesTheButtonForARetry() throws Exception {
        addFavourite(1);
        Harness.launch();
        Harness.follow(MainActivity.class);
        // The real token is saved so each pass can restore it after forcing a failure.
        String token = AppController.getAccessToken();
        // Pharmacy 1 is a favourite, so its click removes it; pharmacy 4 is not, so its click adds
        // it. Both paths are covered.
        for (String id : new String[]{"1", "4"}) {
            Button favourite = shownButton(Robolectric.buildActivity(PharmacyDetail.class, new Intent().putExtra("PharmacyID", id)).setup().get());
            // The bad token is set only after the detail has loaded with the good one, so only the
            // add or remove call fails.
            AppController.setAccessToken("expired");
            favourite.performClick();
            // Waiting until the button takes clicks again shows it is left usable after the failed
            // call.
            Harness.idleUntil(favourite::isClickable, "the button back after the failure");
            // Restored before the next pass so the next detail can load its data.
            AppController.setAccessToken(token);
        }
    }

    /** Job 3: an inactive pharmacy shows as such and can't be added. */
    @Test
    public void anInactivePharmacyShowsAsSuch() throws Exception {
        GoogleMap map = mapOf(openMap());
        // Zoom 15 near this spot brings the inactive pharmacy's marker into range.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(45.4781, 9.2262), 15f));
        Harness.idleUntil(() -> titles(map).contains("Farmacia Città Studi"), "the inactive pharmacy's marker");
        map.performMarkerClick(marker(map, "Farmacia Città Studi"));
        PharmacyDetail detail = Harness.follow(PharmacyDetail.class);
        Button favourite = shownButton(detail);
        assertEquals(detail.getString(R.string.inactive_pharmacy), favourite.getText().toString());
        // The inactive pharmacy's button shows the inactive text and is disabled, so it can't be
        // added.
        assertFalse(favourite.isEnabled());
    }

    /** Job 4: a card removed after confirmation, then the empty screen leads to a new card. */
    @Test
    public void aCardIsRemovedAfterConfirmationAndTheEmptyListLeadsToANewCard() throws Exception {
        // myCards waits for exactly one card row, the customer's starting card.
        MainActivity main = myCards();
        RecyclerView list = main.findViewById(R.id.genericRecyclerView);
        assertEquals("Visa personale", text(list.getChildAt(0), R.id.cardNameTextView));
        list.getChildAt(0).findViewById(R.id.removeCardButton).performClick();
        AlertDialog confirm = alert(R.string.remove_credit_card_content);
        // The card is still stored while the dialog is up; it goes only on the positive button.
        assertEquals(1, cardNames().size());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // After the last card is removed, the screen shows the empty layout with btnAddCard
        // instead of the list.
        Harness.idleUntil(() -> main.findViewById(R.id.btnAddCard) != null, "the empty cards screen");
        assertTrue(cardNames().isEmpty());
        main.findViewById(R.id.btnAddCard).performClick();
        Harness.follow(NewCreditCard.class);
    }

    /** Job 4: cards that the server won't give show its message. */
    @Test
    public void aFailedCardsLoadShowsTheServersMessage() throws Exception {
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        // The bad token is set before the cards item is chosen, so the cards request is the one
        // that fails and the server's message is shown.
        AppController.setAccessToken("expired");
        ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu().performIdentifierAction(R.id.nav_cards, 0);
        assertEquals("You need to sign in or sign up before continuing.", Harness.message());
    }

    /** Job 5: rationale → provider page → its callback with the token → the card's name → back to the list. */
    @Test
    public void aNewCardIsRegisteredOnTheProviderPageAndNamed() throws Exception {
        NewCreditCard flow = newCardFromMyCards();
        // The "register" link stands for the provider accepting the card, which moves the flow on
        // to the card-name step.
        providerPage(flow, "register");
        // A card that the server turns down shows its message, and the step stays for a retry.
        String token = AppController.getAccessToken();
        // The try/finally puts the token back even if an assertion fails, so the retry below runs
        // with a working session.
        AppController.setAccessToken("expired");
        try {
            Harness.idleUntil(() -> flow.findViewById(R.id.sendCardBtn) != null, "the card-name step");
            ((EditText) flow.findViewById(R.id.fullnameTextInputEditText)).setText("Carta lavoro");
            flow.findViewById(R.id.sendCardBtn).performClick();
            assertEquals("You need to sign in or sign up before continuing.", Harness.message());
        } finally {
            AppController.setAccessToken(token);
        }
        // The error dialog is dismissed so the retry's screen isn't covered and a later alert
        // doesn't find it.
        ShadowDialog.getLatestDialog().dismiss();
        nameCard(flow, "Carta lavoro");
        // Started from My cards, the flow does not finish with RESULT_OK; only the checkout flow
        // does, as the next test shows.
        assertNotEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
        // The new card is stored after the existing one, in that order.
        assertEquals(Arrays.asList("Visa personale", "Carta lavoro"), cardNames());
    }

    /** Job 5 from checkout: the named card goes back to Checkout, which lists it. */
    @Test
    public void fromCheckoutTheNewCardGoesBackToCheckout() throws Exception {
        Checkout checkout = checkout();
        ViewPager cards = checkout.findViewById(R.id.paymentDetailView);
        Intent flowIntent = addFromCheckout(cards);
        NewCreditCard flow = Robolectric.buildActivity(NewCreditCard.class, flowIntent).setup().get();
        providerPage(flow, "register");
        nameCard(flow, "Carta lavoro");
        // Started from Checkout, the same steps end with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());

        shadowOf(checkout).receiveResult(flowIntent, Activity.RESULT_OK, new Intent());
        // The customer starts with one card, so the pager goes from that card plus the add page to
        // three pages.
        Harness.idleUntil(() -> cards.getAdapter().getCount() == 3, "checkout listing the new card");
    }

    /** Job 5: the page's decline link shows a message, its cancel link ends the flow; no card is added. */
    @Test
    public void aFailedOrCancelledProviderPageAddsNoCard() throws Exception {
        NewCreditCard flow = newCardFromMyCards();
        // The "decline" link shows card_error_dialog; its OK leaves the flow open so another
        // attempt can be made.
        WebView webView = providerPage(flow, "decline");
        alert(R.string.card_error_dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertFalse(flow.isFinishing());

        // The same WebView then gets the page's "cancel" link, which closes the flow.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pageLink(webView, "cancel"));
        assertTrue(flow.isFinishing());
        assertEquals(Arrays.asList("Visa personale"), cardNames());
    }

    /** Job 5: leaving the flow asks first; "cancel" stays, "confirm" leaves. */
    @Test
    public void leavingTheNewCardFlowAsksFirst() throws Exception {
        NewCreditCard flow = newCardFromMyCards();
        flow.onBackPressed();
        // The negative button keeps the flow, and the same dialog comes back on the next back
        // press.
        alert(R.string.card_cancel_content).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertFalse(flow.isFinishing());
        flow.onBackPressed();
        alert(R.string.card_cancel_content).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The looper runs for 100 ms so the work after the confirm click can finish the activity
        // before the check.
        Harness.idleFor(100);
        assertTrue(flow.isFinishing());
    }

    /** Job 5: a rotation keeps the one step shown. */
    @Test
    public void aRotatedNewCardFlowShowsOneStep() {
        ActivityController<NewCreditCard> flow = Robolectric.buildActivity(NewCreditCard.class).setup();
        // Recreating stands in for a rotation. Exactly one fragment afterwards shows the restored
        // step isn't shown twice, once restored and once added again.
        flow.recreate();
        assertEquals(1, flow.get().getSupportFragmentManager().getFragments().size());
    }

    // ------------------------------------------------------------------------------------ helpers

    private static MainActivity fromDrawer(int item) throws Exception {
        // Launches, follows to MainActivity and picks the drawer item.
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu().performIdentifierAction(item, 0);
        // 400 ms lets the drawer's screen change run; callers still poll for the content they
        // need.
        Harness.idleFor(400);
        return main;
    }

    /** My pharmacies (none yet) → the empty screen's button, with the location granted. */
    private static PharmaciesMap openMap() throws Exception {
        // Granting location first lets the empty screen's button open the map straight away,
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = fromDrawer(R.id.nav_pharmacies);
        Harness.idleUntil(() -> main.findViewById(R.id.addPharmacyBtn) != null, "the empty favourites screen");
        main.findViewById(R.id.addPharmacyBtn).performClick();
        return Harness.follow(PharmaciesMap.class);
    }

    private static GoogleMap mapOf(PharmaciesMap screen) {
        // A one-element array lets the callback lambda store the map, since a lambda can't assign
        // a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mapContainer)).getMapAsync(m -> map[0] = m);
        Harness.idleUntil(() -> map[0] != null, "the map");
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    private static Marker marker(GoogleMap map, String title) {
        // If the title is missing, indexOf gives -1 and get throws, so callers wait for the title
        // first. With duplicate titles, the first marker wins.
        return map.getMarkers().get(titles(map).indexOf(title));
    }

    private static Button shownButton(PharmacyDetail detail) {
        Button button = detail.findViewById(R.id.favouritePharmacyBtn);
        // The button only becomes visible once the pharmacy's data has loaded, so callers use it
        // as the sign that loading is done.
        Harness.idleUntil(() -> button.getVisibility() == View.VISIBLE, "the pharmacy's data");
        return button;
    }

    /** Checkout, as the cart opens it, after a logged-in start. */
    private static Checkout checkout() throws Exception {
        Harness.launch();
        Harness.follow(MainActivity.class);
        // Checkout is built directly after a logged-in start, with no intent extras.
        return Robolectric.buildActivity(Checkout.class).setup().get();
    }

    /** The pager's last ("add") page's button; returns the screen it starts for a result. */
    private static Intent addFromCheckout(ViewPager pager) {
        // The button exists only once the pager has built its add page.
        Harness.idleUntil(() -> pager.findViewById(R.id.addItemButton) != null, "checkout's add page");
        pager.findViewById(R.id.addItemButton).performClick();
        return Harness.nextStarted();
    }

    private static MainActivity myCards() throws Exception {
        MainActivity main = fromDrawer(R.id.nav_cards);
        Harness.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.genericRecyclerView);
            // The list may be absent while the cards load, hence the null check.
            return list != null && list.getChildCount() == 1;
        }, "the cards list");
        return main;
    }

    private static NewCreditCard newCardFromMyCards() throws Exception {
        // The cards screen's newItem menu entry starts the new-card flow.
        shadowOf(myCards()).clickMenuItem(R.id.newItem);
        return Harness.follow(NewCreditCard.class);
    }

    /**
     * Past the rationale, waits for CardWebView to load the provider's page with the backend's
     * new-card data, then hands its WebViewClient the page's link with the given id.
     */
    private static WebView providerPage(NewCreditCard flow, String link) throws Exception {
        // 100 ms lets the rationale step show before its continue button is clicked.
        Harness.idleFor(100);
        flow.findViewById(R.id.continueCardButton).performClick();
        // Robolectric's WebView records the requested URL without loading it, so the wait is for
        // that URL to be set.
        Harness.idleUntil(() -> flow.findViewById(R.id.webView) != null
                && shadowOf((WebView) flow.findViewById(R.id.webView)).getLastLoadedUrl() != null, "the provider's page");
        WebView webView = flow.findViewById(R.id.webView);
        // Calling onPageFinished with the link's address makes the flow react as if the page had
        // navigated there.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, pageLink(webView, link));
        Harness.idleFor(100);
        return webView;
    }

    /** The address of the link with the given id on the page that the WebView was asked to load. */
    private static String pageLink(WebView webView, String id) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        // The page is fetched over HTTP from the URL the WebView was asked to load, so its links
        // are the backend's real ones.
        String page = IOUtils.toString(new URL(url), StandardCharsets.UTF_8);
        // The id attribute must come directly before a double-quoted href. For example,
        // id="cancel" href="X" yields X.
        Matcher link = Pattern.compile("id=\"" + id + "\" href=\"([^\"]+)\"").matcher(page);
        // The page text is the failure message, so a missing link shows what was served.
        assertTrue(page, link.find());
        return link.group(1);
    }

    private static void nameCard(NewCreditCard flow, String name) {
        // The name step appears only after the provider's callback, so it is polled for.
        Harness.idleUntil(() -> flow.findViewById(R.id.fullnameTextInputEditText) != null, "the card-name step");
        ((EditText) flow.findViewById(R.id.fullnameTextInputEditText)).setText(name);
        flow.findViewById(R.id.sendCardBtn).performClick();
        // The flow closes only after the named card is accepted, so the wait shows the naming call
        // succeeded.
        Harness.idleUntil(flow::isFinishing, "the new-card flow to close");
    }

    private static Intent started(Class<?> screen) {
        // A null intent makes the next line throw, which also fails when nothing was started.
        Intent intent = Harness.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View root, int id) {
        // Throws if the view is missing or isn't a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The showing dialog, with the given message. */
    private static AlertDialog alert(int message) {
        // Only the latest dialog is checked, so an earlier one still showing would be missed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        // Compares the dialog's android.R.id.message text with the string resource, resolved
        // through the dialog's own context.
        assertEquals(dialog.getContext().getString(message), text(dialog.getWindow().getDecorView(), android.R.id.message));
        return (AlertDialog) dialog;
    }

    /** The text of the next dialog with a message (a progress dialog may be the latest one before). */
    private static List<String> cardNames() {
        // Reads the customer's credit_cards array straight from the backend store, collecting each
        // card's name in stored order.
        List<String> names = new ArrayList<>();
        for (JsonElement card : Harness.backend().store().accountOf(Harness.CUSTOMER).getAsJsonArray("credit_cards"))
            names.add(card.getAsJsonObject().get("name").getAsString());
        return names;
    }

    /** The customer's favourites on the backend (pharmacy ids), through its own route with the stored session. */
    private static List<Integer> favourites() {
        List<Integer> ids = new ArrayList<>();
        try {
            // Each favourite's pharmacy id comes from the nested pharmacy object of each entry.
            for (JsonElement favourite : Harness.api("GET", "favorite_pharmacies", null).getAsJsonArray("favorite_pharmacies"))
                ids.add(favourite.getAsJsonObject().getAsJsonObject("pharmacy").get("id").getAsInt());
        } catch (Exception e) {
            // Wrapping the failure unchecked lets favourites() be used inside idleUntil's
            // condition lambdas.
            throw new AssertionError(e);
        }
        return ids;
    }

    private static void addFavourite(int pharmacyId) throws Exception {
        // The JSON body is built by concatenation; the id is an int, so nothing needs escaping.
        Harness.api("POST", "favorite_pharmacies", "{\"favorite_pharmacy\":{\"pharmacy_id\":" + pharmacyId + "}}");
    }
}
