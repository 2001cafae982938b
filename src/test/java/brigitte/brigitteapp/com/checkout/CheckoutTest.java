/*
 * Tests Checkout's three pagers (shipping addresses, pharmacies and credit cards), where each
 * pager shows one page per stored item and the add page last. toCheckout seeds the account through
 * Harness.api with a favourite pharmacy and a draft order holding one line. It then launches the
 * app and walks through MainActivity and Cart to a loaded Checkout, kept in the checkout field
 * that the tabs, page, startedForResult and returnResult helpers all read. Child screens are
 * either built directly from the intent Checkout started, or replaced by the backend calls they
 * would make. receiveResult then hands Checkout the outcome, and the test waits for the pager to
 * reload. The server's state is checked through the backend's store.
 */
package brigitte.brigitteapp.com.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.cart.Cart;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;
import brigitte.brigitteapp.com.view.activities.checkout.ShippingAddressActivity;
import brigitte.brigitteapp.com.view.activities.credit_cards.NewCreditCard;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.pharmacies.PharmaciesMap;

/**
 * Issue 9: Checkout reached from a cart with lines, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Each pair holds a TabLayout id and then its ViewPager id, as read by tabs and page.
     */
    private static final int[] SHIP = {R.id.shipDetailsTabLayout, R.id.shipDetailsView};
    private static final int[] PHARMACY = {R.id.pharmacySelectionTabLayout, R.id.pharmacySelectionView};
    private static final int[] CARD = {R.id.paymentDetailTabLayout, R.id.paymentDetailView};

    /**
     * Set by toCheckout; the confirmation-mail test replaces it with the activity rebuilt by
     * recreate.
     */
    private Checkout checkout;

    @Before
    public void setUp() {
        Harness.fresh();
    }

    /** The add pages leave AppController's checkout-mode flags set, as Checkout does until its back. */
    @After
    public void tearDown() {
        AppController.restoreCheckoutInformations();
    }

    @Test
    public void loadsThreePagersWithOnePagePerItemAndTheAddPageLast() throws Exception {
        toCheckout(Harness.CUSTOMER, Harness.PASSWORD);

        // Two tabs are one stored item plus the add page.
        assertEquals(2, tabs(SHIP).getTabCount());
        assertEquals("Mario Rossi", text(page(SHIP, 0), R.id.placeNameTextView));
        assertEquals("Add shipping address", text(page(SHIP, 1), R.id.addItemButton));
        assertEquals(2, tabs(PHARMACY).getTabCount());
        assertEquals("Farmacia Centrale Duomo", text(page(PHARMACY, 0), R.id.pharmacyNameTextView));
        assertEquals("Add pharmacy", text(page(PHARMACY, 1), R.id.addItemButton));
        assertEquals(2, tabs(CARD).getTabCount());
        assertEquals("Visa personale", text(page(CARD, 0), R.id.cardOwnerTextView));
        assertEquals("Add credit card", text(page(CARD, 1), R.id.addItemButton));
    }

    @Test
    public void addsEditsAndDeletesShippingAddresses() throws Exception {
        toCheckout(Harness.CUSTOMER, Harness.PASSWORD);

        // Add: the typed address is geocoded from the stand-in's street table.
        page(SHIP, 1).findViewById(R.id.addItemButton).performClick();
        // Request code 1 is the address form; the pharmacy map uses 2 and the card screen uses 3.
        IntentForResult started = startedForResult(1);
        assertEquals("NEW", started.intent.getStringExtra("SHIPPING_ADDRESS_MODE"));
        // Robolectric does not start the form, so it is built from the intent that Checkout handed
        // over.
        ShippingAddressActivity form = Robolectric.buildActivity(ShippingAddressActivity.class, started.intent).setup().get();
        typeAddress(form, "Via Dante 5");
        set(form, R.id.nameTextInputEditText, "Ufficio");
        set(form, R.id.CAPTextInputEditText, "20121");
        set(form, R.id.cityTextInputEditText, "Milano");
        set(form, R.id.fiscalCodeTextInputEditText, "RSSMRA80A01F205X");
        set(form, R.id.phoneTextInputEditText, "+39 333 765 4321");
        returnResult(form, started);
        // After the reload there are three tabs, and the new address sits at index 1 both on the
        // pager and in the server's list.
        Harness.idleUntil(() -> tabs(SHIP).getTabCount() == 3, "the address pager to reload");
        assertEquals("Ufficio", text(page(SHIP, 1), R.id.placeNameTextView));
        JsonObject added = addresses().get(1).getAsJsonObject();
        assertEquals("Ufficio", added.get("name").getAsString());
        // Latitudes are compared within 1e-6 of the place that geocoding gave the typed street.
        assertEquals(45.4672, added.get("latitude").getAsDouble(), 1e-6);

        // Edit the first one.
        page(SHIP, 0).findViewById(R.id.editShippingAddressButton).performClick();
        started = startedForResult(1);
        assertEquals("EDIT", started.intent.getStringExtra("SHIPPING_ADDRESS_MODE"));
        ActivityController<ShippingAddressActivity> editing = Robolectric.buildActivity(ShippingAddressActivity.class, started.intent).setup();
        form = editing.get();
        assertEquals("Mario Rossi", text(form.getWindow().getDecorView(), R.id.nameTextInputEditText));
        set(form, R.id.nameTextInputEditText, "Casa");
        // A return to the form keeps the edits; an address saved without leaving its field is
        // geocoded first, and saved with its own place at the next tap.
        editing.pause().stop().restart().resume();
        View address = form.findViewById(R.id.addressTextInputEditText);
        address.requestFocus();
        ((TextView) address).setText("Via Dante 5");
        // Save is tapped while the address field still has focus, so the save must geocode the
        // address before it can finish.
        form.findViewById(R.id.saveAddressButton).performClick();
        View progress = form.findViewById(R.id.progress);
        Harness.idleUntil(() -> progress.getVisibility() != View.VISIBLE, "the geocoding");
        // returnResult taps save a second time, and this tap finishes the form.
        returnResult(form, started);
        Harness.idleUntil(() -> "Casa".equals(addresses().get(0).getAsJsonObject().get("name").getAsString()), "the edit on the server");
        assertEquals(45.4672, addresses().get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-6);
        Harness.idleUntil(() -> "Casa".equals(text(page(SHIP, 0), R.id.placeNameTextView)), "the edited address shown");

        // Delete the first one after the confirmation.
        page(SHIP, 0).findViewById(R.id.removeShippingAddressButton).performClick();
        confirm(R.string.remove_shipping_address_content);
        Harness.idleUntil(() -> tabs(SHIP).getTabCount() == 2, "the address pager to reload");
        // The first address is gone, so the added one now comes first.
        assertEquals(1, addresses().size());
        assertEquals("Ufficio", text(page(SHIP, 0), R.id.placeNameTextView));
    }

    @Test
    public void unknownAddressShowsTheFailureOnTheAddressField() throws Exception {
        toCheckout(Harness.CUSTOMER, Harness.PASSWORD);
        page(SHIP, 1).findViewById(R.id.addItemButton).performClick();
        ShippingAddressActivity form = Robolectric.buildActivity(ShippingAddressActivity.class, startedForResult(1).intent).setup().get();

        typeAddress(form, "Via Inesistente 1");

        TextInputLayout address = form.findViewById(R.id.addressTextInputLayout);
        // A failed geocoding is shown as the field's error, and save then neither finishes the
        // form nor adds an address.
        assertEquals("Address not found", String.valueOf(address.getError()));
        form.findViewById(R.id.saveAddressButton).performClick();
        Harness.idleFor(300);
        assertEquals(false, form.isFinishing());
        assertEquals(1, addresses().size());

        // A known address cut down to three characters is not saved with the known one's place.
        set(form, R.id.nameTextInputEditText, "Ufficio");
        set(form, R.id.CAPTextInputEditText, "20121");
        set(form, R.id.cityTextInputEditText, "Milano");
        set(form, R.id.fiscalCodeTextInputEditText, "RSSMRA80A01F205X");
        set(form, R.id.phoneTextInputEditText, "+39 333 765 4321");
        typeAddress(form, "Via Dante 5");
        // Retyping a text that is too short must drop the place found for the earlier text, so
        // save is refused again.
        typeAddress(form, "Via");
        form.findViewById(R.id.saveAddressButton).performClick();
        Harness.idleFor(300);
        assertEquals(false, form.isFinishing());
        assertEquals(1, addresses().size());
    }

    @Test
    public void addsAPharmacyThroughTheMapAndDeletesAFavourite() throws Exception {
        toCheckout(Harness.CUSTOMER, Harness.PASSWORD);

        page(PHARMACY, 1).findViewById(R.id.addItemButton).performClick();
        IntentForResult started = startedForResult(2);
        assertEquals(PharmaciesMap.class.getName(), started.intent.getComponent().getClassName());
        // Checkout sets this flag before opening the map; tearDown clears it.
        assertTrue(AppController.isPharmacyRequestFromCheckout());
        // PharmacyDetail in checkout mode makes the chosen pharmacy a favourite, then reports OK.
        Harness.api("POST", "favorite_pharmacies", "{\"favorite_pharmacy\":{\"pharmacy_id\":2}}");
        // The map's result carries no data; only RESULT_OK makes Checkout reload its favourites.
        shadowOf(checkout).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        Harness.idleUntil(() -> tabs(PHARMACY).getTabCount() == 3, "the pharmacy pager to reload");
        assertEquals("Farmacia Porta Venezia", text(page(PHARMACY, 1), R.id.pharmacyNameTextView));

        // Removing the first favourite, pharmacy 1, must leave only pharmacy 2.
        page(PHARMACY, 0).findViewById(R.id.removePharmacyButton).performClick();
        confirm(R.string.remove_pharmacy_content);
        Harness.idleUntil(() -> tabs(PHARMACY).getTabCount() == 2, "the pharmacy pager to reload");
        JsonArray favourites = Harness.api("GET", "favorite_pharmacies", null).getAsJsonArray("favorite_pharmacies");
        assertEquals(1, favourites.size());
        assertEquals(2, favourites.get(0).getAsJsonObject().getAsJsonObject("pharmacy").get("id").getAsInt());
        assertEquals("Farmacia Porta Venezia", text(page(PHARMACY, 0), R.id.pharmacyNameTextView));
    }

    @Test
    public void addsACardThroughNewCreditCardAndDeletesACard() throws Exception {
        toCheckout(Harness.CUSTOMER, Harness.PASSWORD);

        page(CARD, 1).findViewById(R.id.addItemButton).performClick();
        IntentForResult started = startedForResult(3);
        assertEquals(NewCreditCard.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(AppController.isCardRequestFromCheckout());
        // NewCreditCard registers the card, then reports OK.
        addCard("Mastercard lavoro");
        shadowOf(checkout).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        Harness.idleUntil(() -> tabs(CARD).getTabCount() == 3, "the card pager to reload");
        assertEquals("Mastercard lavoro", text(page(CARD, 1), R.id.cardOwnerTextView));

        page(CARD, 0).findViewById(R.id.removeCreditCardButton).performClick();
        confirm(R.string.remove_credit_card_content);
        Harness.idleUntil(() -> tabs(CARD).getTabCount() == 2, "the card pager to reload");
        // The card list is read straight from the backend's store for this customer.
        JsonArray cards = Harness.backend().store().accountOf(Harness.CUSTOMER).getAsJsonArray("credit_cards");
        assertEquals(1, cards.size());
        assertEquals("Mastercard lavoro", cards.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void submitsTheChosenItemsAndStartsAFreshDraft() throws Exception {
        toCheckout(Harness.CUSTOMER, Harness.PASSWORD);
        // The id of the draft is kept so the same order can be found on the server after
        // submitting.
        int draftId = AppController.getDraftOrder().getId();

        // A missing choice: the pharmacy pager is on its add page.
        page(PHARMACY, 1);
        // With the pharmacy pager on its add page, no pharmacy is chosen, so submit only shows the
        // choose-an-item dialog.
        checkout.findViewById(R.id.submitOrderButton).performClick();
        Harness.idleFor(100);
        assertEquals(checkout.getString(R.string.choose_item_checkout), message());
        ShadowDialog.getLatestDialog().dismiss();

        page(PHARMACY, 0);
        checkout.findViewById(R.id.submitOrderButton).performClick();
        // A successful submit shows a DialogFragment with the tag "Dialog".
        Harness.idleUntil(() -> checkout.getSupportFragmentManager().findFragmentByTag("Dialog") != null, "the confirmation");
        JsonObject order = Harness.backend().store().findOrder(draftId);
        assertEquals("submitted", order.get("status").getAsString());
        // The submitted choices are the first page of each pager: address 1, pharmacy 1 and the
        // card with id "1001", which is a string.
        assertEquals(1, order.getAsJsonObject("shipping_address").get("id").getAsInt());
        assertEquals(1, order.getAsJsonObject("pharmacy").get("id").getAsInt());
        assertEquals("1001", order.getAsJsonObject("credit_card").get("id").getAsString());
        DialogFragment confirmed = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals(checkout.getString(R.string.your_order_has_been_placed), text(confirmed.getView(), R.id.titleText));

        confirmed.getView().findViewById(R.id.confirmationButton).performClick();
        Harness.follow(MainActivity.class);
        // Confirming leads back to MainActivity with a draft whose cart is empty, and no further
        // activity starts.
        assertTrue(AppController.getDraftOrder().isCartEmpty());
        Harness.idleFor(100);
        assertNull(Harness.nextStarted());
    }

    /** A choice that the server rejects (a card removed meanwhile) is reported; nothing is submitted. */
    @Test
    public void aRejectedChoiceIsReportedAndTheOrderStaysADraft() throws Exception {
        // The session is stored first so that addCard's API calls act for this customer.
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        addCard("Mastercard lavoro");
        toCheckout(Harness.CUSTOMER, Harness.PASSWORD);
        int draftId = AppController.getDraftOrder().getId();
        // An earlier checkout left its choices on the draft.
        Harness.api("PUT", "orders/" + draftId, "{\"order\":{\"shipping_address_id\":1,\"pharmacy_id\":1,\"credit_card_id\":\"1001\"}}");

        page(CARD, 1);
        // This is the id of the second card, the one added above; it is deleted behind Checkout's
        // back.
        String card = Harness.backend().store().accountOf(Harness.CUSTOMER).getAsJsonArray("credit_cards").get(1).getAsJsonObject().get("id").getAsString();
        Harness.api("DELETE", "credit_cards/" + card, null);
        checkout.findViewById(R.id.submitOrderButton).performClick();
        assertEquals("Credit card not found", Harness.message());
        assertEquals("draft", Harness.backend().store().findOrder(draftId).get("status").getAsString());
    }

    @Test
    public void unconfirmedAccountIsAskedToConfirmAndCanGetTheMailAgain() throws Exception {
        String email = "nuovo.cliente@example.com";
        // A freshly signed-up account that has not confirmed its email; it gets one address and
        // one card so that only the confirmation blocks the submit.
        Harness.api("POST", "auth", "firstname=Luca&lastname=Verdi&email=" + email + "&password=password123&confirm_success_url=x");
        Harness.storeSession(email, "password123");
        Harness.api("PUT", "auth", "{\"pp_accepted_at\":\"2024-06-01 10:00\"}");
        Harness.api("POST", "shipping_addresses", "{\"shipping_address\":{\"address_line_1\":\"Via Brera 3\",\"address_line_2\":\"\","
                + "\"city\":\"Milano\",\"province\":\"(MI)\",\"zip\":20121,\"country\":\"Italy\",\"name\":\"Luca Verdi\","
                + "\"phone\":\"+39 320 111 2222\",\"latitude\":45.4713,\"longitude\":9.1879,\"fiscal_code\":\"VRDLCU90A01F205Y\"}}");
        addCard("Visa Luca");
        toCheckout(email, "password123");

        checkout.findViewById(R.id.submitOrderButton).performClick();
        Harness.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), "the unconfirmed-account dialog");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // A rotation dismisses the dialog, and the restored Checkout shows it again.
        checkout.recreate();
        Harness.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != shown
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), "the restored dialog");
        AlertDialog unconfirmed = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's context wraps the recreated Checkout, and unwrapping it reaches the new
        // activity.
        checkout = (Checkout) ((ContextWrapper) unconfirmed.getContext()).getBaseContext();
        assertEquals(checkout.getString(R.string.send_new_email), unconfirmed.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        unconfirmed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Sign-up sent the first mail, so the negative button must send a second one.
        Harness.idleUntil(() -> confirmationMails(email) == 2, "a second confirmation mail");
        // After asking for the mail, Checkout closes and the order stays a draft.
        assertTrue(checkout.isFinishing());
        assertEquals("draft", Harness.backend().store().ordersOf(email).get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void submittingAfterTheUserStepFailedAsksToChoose() throws Exception {
        // The walk stops at the cart so the scheduler hook is in place before Checkout starts
        // loading.
        Cart cart = toCart(Harness.CUSTOMER, Harness.PASSWORD);
        // The load steps run one at a time; before the user step the backend forgets the session.
        TestScheduler steps = new TestScheduler();
        // Every io() scheduler now returns the TestScheduler, so no load step runs until
        // triggerActions.
        RxJavaHooks.setOnIOScheduler(io -> steps);
        try {
            cart.findViewById(R.id.orderCheckoutButton).performClick();
            checkout = Harness.follow(Checkout.class);
            for (int step = 0; step < 4; step++) {
                // Resetting the backend before the fourth round makes that step fail for want of a
                // session.
                if (step == 3) Harness.backend().reset();
                steps.triggerActions();
                Harness.idleFor(100);
            }
        } finally {
            // Restored in finally so that a failed assertion leaves no test scheduler behind for
            // other tests.
            RxJavaHooks.reset();
        }
        // The card pager ends up with no tabs at all, not even the add page.
        assertEquals(0, tabs(CARD).getTabCount());

        checkout.findViewById(R.id.submitOrderButton).performClick();
        Harness.idleFor(100);
        assertEquals(checkout.getString(R.string.choose_item_checkout), message());
    }

    // ------------------------------------------------------------------------------------------

    /**
     * A logged-in customer with a favourite pharmacy and cart lines on the server: from the launch
     * through MainActivity and the cart to a loaded Checkout.
     */
    private void toCheckout(String email, String password) throws Exception {
        toCart(email, password).findViewById(R.id.orderCheckoutButton).performClick();
        checkout = Harness.follow(Checkout.class);
        // Any tab on the card pager is taken as the sign that Checkout has loaded.
        Harness.idleUntil(() -> tabs(CARD).getTabCount() > 0, "checkout to load");
    }

    private static Cart toCart(String email, String password) throws Exception {
        Harness.storeSession(email, password);
        // Pharmacy 1 becomes a favourite, and the new draft gets one line of medicine 1 with
        // quantity 2, so the cart shows its checkout button.
        Harness.api("POST", "favorite_pharmacies", "{\"favorite_pharmacy\":{\"pharmacy_id\":1}}");
        int draftId = Harness.api("POST", "orders/draft", null).getAsJsonObject("order").get("id").getAsInt();
        Harness.api("PUT", "orders/" + draftId, "{\"order\":{\"ordered_medicines\":[{\"medicine_id\":1,\"quantity\":2}]}}");
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        main.findViewById(R.id.fragmentCartLayout).performClick();
        Cart cart = Harness.follow(Cart.class);
        // The checkout button exists only once the cart's lines are shown.
        Harness.idleUntil(() -> cart.findViewById(R.id.orderCheckoutButton) != null, "the cart's lines");
        return cart;
    }

    private TabLayout tabs(int[] pager) {
        return checkout.findViewById(pager[0]);
    }

    /** Taps the pager's tab at the position and returns the page that it shows. */
    private View page(int[] pager, int position) {
        tabs(pager).getTabAt(position).select();
        Harness.idleFor(100);
        ViewPager viewPager = checkout.findViewById(pager[1]);
        // Fails early if selecting the tab did not move the pager to that position.
        assertEquals(position, viewPager.getCurrentItem());
        // For a position it already holds, FragmentStatePagerAdapter's instantiateItem returns the
        // existing fragment, so this reads the page that is shown instead of making a new one.
        return ((Fragment) ((FragmentStatePagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, position)).getView();
    }

    private static String text(View root, int id) {
        // Throws NullPointerException when the view has no child with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the address and leaves the field, which geocodes it. */
    private static void typeAddress(Activity form, String address) {
        View field = form.findViewById(R.id.addressTextInputEditText);
        field.requestFocus();
        ((TextView) field).setText(address);
        // Moving focus to the name field makes the address field lose focus, which starts its
        // geocoding.
        form.findViewById(R.id.nameTextInputEditText).requestFocus();
        View progress = form.findViewById(R.id.progress);
        // The progress view hides when geocoding ends, whether the address was found or not.
        Harness.idleUntil(() -> progress.getVisibility() != View.VISIBLE, "the geocoding");
    }

    /** The request that Checkout started, checked for its request code. */
    private IntentForResult startedForResult(int requestCode) {
        // getNext takes the request off the queue, so the next call sees the request that follows.
        IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Saves the form and hands its result back to Checkout. */
    private void returnResult(ShippingAddressActivity form, IntentForResult started) {
        form.findViewById(R.id.saveAddressButton).performClick();
        // Waits for the form to finish, then checks RESULT_OK before passing its result intent to
        // Checkout.
        Harness.idleUntil(form::isFinishing, "the form to close");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(checkout).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
    }

    /** Checks the confirmation's text and confirms. */
    private static void confirm(int content) {
        Harness.idleFor(100);
        // The cast expects the support AlertDialog; a platform dialog here fails with
        // ClassCastException.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(content), message());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static JsonArray addresses() {
        return Harness.backend().store().accountOf(Harness.CUSTOMER).getAsJsonArray("shipping_addresses");
    }

    private static int confirmationMails(String email) {
        int n = 0;
        // Counts the mails in the backend's store whose recipient is exactly this address.
        for (JsonElement mail : Harness.backend().store().mails())
            if (email.equals(mail.getAsJsonObject().get("email").getAsString())) n++;
        return n;
    }

    private static void addCard(String name) throws Exception {
        // A token from "credit_cards/new" is needed to register the card. The name is put into the
        // JSON string as it is, so it must not contain a quote or a backslash.
        String token = Harness.api("POST", "credit_cards/new", null).get("TOKEN").getAsString();
        Harness.api("POST", "credit_cards", "{\"name\":\"" + name + "\",\"token\":\"" + token + "\"}");
    }
}
