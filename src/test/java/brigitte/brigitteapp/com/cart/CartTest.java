/*
 * Exercises the cart screen against the test backend. Each test seeds the signed-in customer's
 * draft order on the server, launches the app to the home screen and opens the cart. It then acts
 * on rows, the quantity sheet, the coupon field or the checkout button. Results are checked both
 * on screen and directly in the backend's store through draftId. The cart list holds one row per
 * order line plus a final summary row with the coupon and the totals, so n lines give n + 1 rows.
 */
package brigitte.brigitteapp.com.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.cart.Cart;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;

/** Jobs 4, 5 and 6 of issue 7: the cart's lines, its coupon and the way to checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Medicine ids in the backend's seed catalogue; the names and prices asserted below belong to
     * these ids.
     */
    private static final int PARACETAMOLO = 1, IBUPROFENE = 2, AMOXICILLINA = 3, ACIDO_ACETILSALICILICO = 9;

    /**
     * Set by signInWithCart and read by draft(); a test that never seeds a cart leaves it at 0.
     */
    private int draftId;

    @Before
    public void setUp() {
        // Resets the backend data, the app's static state and any stored session, so earlier tests
        // leave nothing behind.
        Harness.fresh();
    }

    /** Signs in and fills the server's draft order with {medicine id, quantity} lines. */
    private void signInWithCart(int[]... lines) throws Exception {
        // The session is stored before the calls below because Harness.api without an email sends
        // the stored session headers.
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        // Asks the server for the customer's draft order and keeps its id for the update and for
        // later checks.
        draftId = Harness.api("POST", "orders/draft", null).getAsJsonObject("order").get("id").getAsInt();
        JsonArray array = new JsonArray();
        for (int[] line : lines) {
            JsonObject l = new JsonObject();
            l.addProperty("medicine_id", line[0]);
            l.addProperty("quantity", line[1]);
            array.add(l);
        }
        JsonObject order = new JsonObject();
        order.add("ordered_medicines", array);
        JsonObject body = new JsonObject();
        body.add("order", order);
        // The body has the form
        // {"order":{"ordered_medicines":[{"medicine_id":1,"quantity":2},...]}}; since it starts
        // with "{", it is sent as JSON.
        Harness.api("PUT", "orders/" + draftId, body.toString());
    }

    /** Launcher to home screen, kept as a controller so that it can come back to the front. */
    private static ActivityController<MainActivity> home() throws Exception {
        // With a session stored, the launcher screen routes on to MainActivity, which the wait
        // below picks up.
        Harness.launch();
        Intent[] next = new Intent[1];
        Harness.idleUntil(() -> (next[0] = Harness.nextStarted()) != null, "the home screen");
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The controller is returned rather than the activity so a test can pause and resume the
        // home screen later.
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    private static Cart openCart(MainActivity main) {
        main.findViewById(R.id.fragmentCartLayout).performClick();
        return Harness.follow(Cart.class);
    }

    private static RecyclerView rowsOf(Cart cart, int count) {
        RecyclerView rows = cart.findViewById(R.id.cartRecyclerView);
        // Rows appear only after the cart's request answers and the list lays out, so the count is
        // waited for rather than read at once.
        Harness.idleUntil(() -> rows.getChildCount() == count, count + " cart rows");
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /**
     * Builds the expected price text: euro sign, space, then two decimals in the default locale,
     * e.g. 9.8 gives "€ 9.80" where the separator is a dot.
     */
    private static String euro(double amount) {
        return "€ " + String.format(Locale.getDefault(), "%.2f", amount);
    }

    /**
     * Reads the order straight from the backend's store, with no HTTP call, so it reflects what
     * the app's requests changed.
     */
    private JsonObject draft() {
        return Harness.backend().store().findOrder(draftId);
    }

    /**
     * Stored lines nest the medicine as an object with an id, unlike the medicine_id used when
     * writing; a medicine with no line gives 0, which is how deletions are checked.
     */
    private int quantityOnServer(int medicineId) {
        for (JsonElement e : draft().getAsJsonArray("ordered_medicines")) {
            JsonObject line = e.getAsJsonObject();
            if (line.getAsJsonObject("medicine").get("id").getAsInt() == medicineId) return line.get("quantity").getAsInt();
        }
        return 0;
    }

    /** Taps a cart line: its quantity sheet opens. */
    private static Dialog sheetOf(RecyclerView rows, int position) {
        rows.getChildAt(position).performClick();
        // The dialog must be showing and contain the update button, so an older dialog or a
        // progress dialog does not count as the sheet.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.updateMedicineButton) != null, "the quantity sheet");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anEmptyDraftShowsTheEmptyCart() throws Exception {
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Cart cart = openCart(home().get());
        // A draft with no lines shows the empty-cart fragment and never the content fragment.
        Harness.idleUntil(() -> cart.getSupportFragmentManager().findFragmentByTag("CART_EMPTY") != null, "the empty cart");
        assertNull(cart.getSupportFragmentManager().findFragmentByTag("CART_CONTENT"));
    }

    @Test
    public void cartLinesChangeQuantityAreRemovedAndTheBadgeFollows() throws Exception {
        signInWithCart(new int[]{PARACETAMOLO, 2}, new int[]{IBUPROFENE, 1});
        ActivityController<MainActivity> home = home();
        // The badge sums quantities: 2 paracetamolo plus 1 ibuprofene gives 3.
        assertEquals("3", text(home.get().getWindow().getDecorView(), R.id.medicineCountTextView));
        Cart cart = openCart(home.get());
        RecyclerView rows = rowsOf(cart, 3);
        assertEquals("x2", text(rows.getChildAt(0), R.id.medicineQuantityTextView));
        assertEquals("Paracetamolo 500 mg compresse", text(rows.getChildAt(0), R.id.medicineNameTextView));
        // The line price is quantity times unit price: 2 × 4.90 = 9.80; the total in the summary
        // row is 9.80 + 6.50 = 16.30.
        assertEquals(euro(9.8), text(rows.getChildAt(0), R.id.medicinePriceTextView));
        assertEquals(euro(16.3), text(rows.getChildAt(2), R.id.orderTotalAmountTextView));

        Dialog sheet = sheetOf(rows, 0);
        // The plus button changes only the sheet, raising 2 to 3 and the price to 3 × 4.90 =
        // 14.70; the server keeps 2 until update is tapped.
        sheet.findViewById(R.id.addMedicineButton).performClick();
        Harness.idleFor(100);
        assertEquals("3", text(sheet, R.id.medicineQuantityTextView));
        assertEquals(euro(14.7), text(sheet, R.id.medicinePriceTextView));
        sheet.findViewById(R.id.updateMedicineButton).performClick();
        Harness.idleUntil(() -> text(rows.getChildAt(0), R.id.medicineQuantityTextView).equals("x3"), "the new quantity");
        assertEquals(3, quantityOnServer(PARACETAMOLO));
        // After the update the total is 14.70 + 6.50 = 21.20.
        assertEquals(euro(21.2), text(rows.getChildAt(2), R.id.orderTotalAmountTextView));

        // Deleting the ibuprofene line leaves paracetamolo and the summary row, and the server has
        // no ibuprofene line.
        sheetOf(rows, 1).findViewById(R.id.deleteMedicineButton).performClick();
        Harness.idleUntil(() -> rows.getChildCount() == 2, "one line left");
        assertEquals(0, quantityOnServer(IBUPROFENE));

        // Deleting the last line closes the cart, and the server's draft keeps no lines.
        sheetOf(rows, 0).findViewById(R.id.deleteMedicineButton).performClick();
        Harness.idleUntil(cart::isFinishing, "the cart to close");
        assertEquals(0, draft().getAsJsonArray("ordered_medicines").size());

        // Pausing and resuming home makes it show the cart again; with no lines the cart area is
        // hidden as INVISIBLE, not GONE.
        home.pause().resume();
        assertEquals(View.INVISIBLE, home.get().findViewById(R.id.cartItemsLayout).getVisibility());
    }

    @Test
    public void aCouponOfTheBackendIsAppliedAndRemovedAndAnUnknownOneChangesNothing() throws Exception {
        signInWithCart(new int[]{ACIDO_ACETILSALICILICO, 1});
        Cart cart = openCart(home().get());
        RecyclerView rows = rowsOf(cart, 2);
        // One line at 5.40 with no coupon: the discount row is hidden.
        assertEquals(euro(5.4), text(rows.getChildAt(1), R.id.orderTotalAmountTextView));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.couponAmountTextView).getVisibility());

        ((EditText) rows.getChildAt(1).findViewById(R.id.couponEditText)).setText("NOPE");
        rows.getChildAt(1).findViewById(R.id.applyCouponButton).performClick();
        // An unknown code changes nothing visible, so the test waits a fixed second instead of
        // waiting for a change.
        Harness.idleFor(1000);
        assertEquals(cart.getString(R.string.apply), text(rows.getChildAt(1), R.id.applyCouponButton));
        assertEquals(euro(5.4), text(rows.getChildAt(1), R.id.orderTotalAmountTextView));
        assertTrue(draft().get("coupon").isJsonNull());

        ((EditText) rows.getChildAt(1).findViewById(R.id.couponEditText)).setText("WELCOME10");
        rows.getChildAt(1).findViewById(R.id.applyCouponButton).performClick();
        // The row count is checked too because the list is rebuilt when the order comes back.
        Harness.idleUntil(() -> rows.getChildCount() == 2
                && rows.getChildAt(1).findViewById(R.id.couponAmountTextView).getVisibility() == View.VISIBLE, "the discount");
        // The coupon is worth 10.00, more than the cart: it gives the lines' sum at most.
        assertEquals("€ - " + String.format(Locale.getDefault(), "%.2f", 5.4), text(rows.getChildAt(1), R.id.couponAmountTextView));
        assertEquals(euro(5.4), text(rows.getChildAt(1), R.id.orderSubtotalAmountTextView));
        // The subtotal stays 5.40 while the total drops to 5.40 − 5.40 = 0.00.
        assertEquals(euro(0), text(rows.getChildAt(1), R.id.orderTotalAmountTextView));
        assertEquals("WELCOME10", draft().getAsJsonObject("coupon").get("code").getAsString());

        // With a coupon applied, the same button removes it, and its label goes back to "apply".
        rows.getChildAt(1).findViewById(R.id.applyCouponButton).performClick();
        Harness.idleUntil(() -> rows.getChildCount() == 2
                && text(rows.getChildAt(1), R.id.applyCouponButton).equals(cart.getString(R.string.apply)), "the coupon to go");
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.couponAmountTextView).getVisibility());
        assertEquals(euro(5.4), text(rows.getChildAt(1), R.id.orderTotalAmountTextView));
        assertTrue(draft().get("coupon").isJsonNull());
    }

    @Test
    public void aCouponRequestWithoutAConnectionShowsTheNetworkError() throws Exception {
        signInWithCart(new int[]{ACIDO_ACETILSALICILICO, 1});
        Cart cart = openCart(home().get());
        RecyclerView rows = rowsOf(cart, 2);
        ((EditText) rows.getChildAt(1).findViewById(R.id.couponEditText)).setText("WELCOME10");
        try {
            for (boolean applied : new boolean[]{false, true}) {
                if (applied) {
                    Harness.offline(false);
                    // In the second round the coupon is first applied online, so the offline click
                    // below is a removal.
                    rows.getChildAt(1).findViewById(R.id.applyCouponButton).performClick();
                    Harness.idleUntil(() -> rows.getChildCount() == 2
                            && text(rows.getChildAt(1), R.id.applyCouponButton).equals(cart.getString(R.string.remove)), "the coupon");
                }
                Harness.offline(true);
                rows.getChildAt(1).findViewById(R.id.applyCouponButton).performClick();
                // Each round waits for a showing dialog; the dismiss below keeps the first round's
                // dialog from satisfying the second wait.
                Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "a message");
                assertEquals(cart.getString(R.string.unknown_network_error), text(ShadowDialog.getLatestDialog(), android.R.id.message));
                ShadowDialog.getLatestDialog().dismiss();
                // A failed request leaves the server as it was: no coupon after the failed apply,
                // and still a coupon after the failed remove.
                assertEquals(applied, !draft().get("coupon").isJsonNull());
            }
        } finally {
            // The base-URL property lives for the whole JVM, so it is pointed back at the backend
            // even when an assertion fails.
            Harness.offline(false);
        }
    }

    @Test
    public void checkoutStartsFromTheCart() throws Exception {
        signInWithCart(new int[]{PARACETAMOLO, 1});
        Cart cart = openCart(home().get());
        rowsOf(cart, 2);
        cart.findViewById(R.id.orderCheckoutButton).performClick();
        // A short idle lets the click's work run before the started intent is read.
        Harness.idleFor(100);
        Intent next = Harness.nextStarted();
        assertEquals(Checkout.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRequiredPrescriptionIsAskedForBeforeCheckout() throws Exception {
        signInWithCart(new int[]{AMOXICILLINA, 1});
        Cart cart = openCart(home().get());
        RecyclerView rows = rowsOf(cart, 2);
        // Amoxicillina needs a prescription, and its row says so.
        assertEquals(cart.getString(R.string.add_prescription_required), text(rows.getChildAt(0), R.id.addPrescriptionTextView));

        cart.findViewById(R.id.orderCheckoutButton).performClick();
        Harness.idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(cart.getString(R.string.check_prescription_error), text(dialog, android.R.id.message));
        // Checkout is refused with a message dialog, and no activity is started.
        assertNull(Harness.nextStarted());
    }
}
