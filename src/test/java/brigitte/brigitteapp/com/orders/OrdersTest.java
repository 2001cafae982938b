/*
 * Covers the customer's order list, order detail and reorder, all reached through the drawer.
 * Orders are prepared through the API before the app launches. draftOrder makes a draft and fills
 * in lines, address, pharmacy, card and an optional coupon, submit sends the draft, and direct
 * pharmacist calls accept or reject orders. openMyOrders then logs in and opens My orders. row
 * finds a list row by its order number, and openedDetail waits until the detail screen shows that
 * order.
 */
package brigitte.brigitteapp.com.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.cart.Cart;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.order.OrderDetail;
import brigitte.brigitteapp.com.view.fragments.my_orders.OrdersEmpty;

/** Issue 11, jobs 1-3: my orders, the user's order detail and reorder, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        Harness.fresh();
    }

    @Test
    public void myOrdersListsEachOrderAndARowOpensItsDetailWithTheSameTotal() throws Exception {
        // A coupon order whose price the pharmacist fixed: the list must not add the discount back.
        int couponOrder = draftOrder("{\"ordered_medicines\":[{\"medicine_id\":2,\"quantity\":4}]}", "WELCOME10");
        // The coupon order is submitted before the pharmacist accepts it at 25.0.
        submit(couponOrder);
        Harness.api(Harness.PHARMACIST, "PUT", "pharmacist/orders/" + couponOrder + "/accept", "{\"order\":{\"price\":25.0}}");

        RecyclerView list = openMyOrders(Harness.CUSTOMER).findViewById(R.id.ordersRecyclerView);
        // Seeded order 1 plus the new coupon order make two rows.
        Harness.idleUntil(() -> list.getChildCount() == 2, "two order rows");

        // row matches rows by order number, so the test does not depend on list order.
        View seeded = row(list, 1);
        // Seeded order 1 is still Submitted and lists one medicine as a dash line ending in a
        // newline.
        assertEquals("02/05/24 10:20", text(seeded, R.id.orderDateTextView));
        assertEquals("Submitted", text(seeded, R.id.orderStatusTextView));
        assertEquals("- Paracetamolo 500 mg compresse\n", text(seeded, R.id.orderMedicinesTextView));
        // List totals have a leading space, the euro sign and two decimals.
        assertEquals(" €9.80", text(seeded, R.id.orderTotalTextView));

        View accepted = row(list, couponOrder);
        assertEquals("Accepted", text(accepted, R.id.orderStatusTextView));
        // The list shows the fixed 25.00, not the price with the coupon discount added back.
        assertEquals(" €25.00", text(accepted, R.id.orderTotalTextView));

        accepted.findViewById(R.id.parentContent).performClick();
        OrderDetail detail = openedDetail(couponOrder);
        // The detail writes "€ " with a space after the sign, and its amount has to match the list
        // row.
        assertEquals("€ 25.00", ((TextView) detail.findViewById(R.id.orderTotalAmountTextView)).getText().toString());
    }

    @Test
    public void withNoOrdersMyOrdersShowsOrdersEmpty() throws Exception {
        String email = "anna.verdi@example.com";
        // Signs up a new user through the auth endpoint, so this account has no orders; the email
        // is URL-encoded for the form body.
        Harness.api("POST", "auth", "firstname=Anna&lastname=Verdi&email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + Harness.PASSWORD + "&confirm_success_url=x");

        MainActivity main = openMyOrders(email);
        // The empty fragment takes the container once the empty order list has arrived.
        Harness.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) instanceof OrdersEmpty, "OrdersEmpty");
        Fragment empty = main.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer);
        assertEquals(main.getString(R.string.msg_no_orders), text(empty.getView(), R.id.ordersEmptyTextView));
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.btnNewOrder).getVisibility());

        // Left at once, the empty list that comes later is dropped, and so is a network error:
        // RxJava would hand a throw (and first the network error) to its error handler and go on.
        List<Throwable> thrown = Harness.rxErrors();
        // rxErrors collects what reaches RxJava's error handler from this point on. leaveAtOnce
        // switches from orders to settings straight away, and nothing may be collected.
        Harness.leaveAtOnce(main.findViewById(R.id.mainNavigation), R.id.nav_orders, R.id.nav_settings);
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    @Test
    public void orderDetailShowsLinesPrescriptionAndTotalsOfTheServerOrder() throws Exception {
        int id = draftOrder("{\"ordered_medicines\":[{\"medicine_id\":3,\"quantity\":2},{\"medicine_id\":1,\"quantity\":1}],"
                + "\"prescriptions\":[{\"code_1\":\"S12345\",\"code_2\":\"Y1234567890\",\"allowance_type\":\"none\"}]}", null);
        // The id the server gave the order's only prescription, read from the backend store.
        int rx = Harness.backend().store().findOrder(id).getAsJsonArray("prescriptions").get(0).getAsJsonObject().get("id").getAsInt();
        // prescriptions_medicines is a JSON string holding a map from medicine id to prescription
        // id, hence the double escaping; for a prescription id of 5 it would hold {"3":5}.
        Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id, "{\"order\":{\"prescriptions_medicines\":\"{\\\"3\\\":" + rx + "}\"}}");
        submit(id);

        RecyclerView list = openMyOrders(Harness.CUSTOMER).findViewById(R.id.ordersRecyclerView);
        Harness.idleUntil(() -> list.getChildCount() == 2, "two order rows");
        row(list, id).findViewById(R.id.parentContent).performClick();
        OrderDetail detail = openedDetail(id);

        RecyclerView lines = detail.findViewById(R.id.orderDetail);
        // Two medicine lines plus the totals row.
        Harness.idleUntil(() -> lines.getChildCount() == 3, "two lines and the totals");
        // Medicine 3 comes first, as in the order's lines.
        View amoxicillin = lines.getChildAt(0);
        assertEquals("x2", text(amoxicillin, R.id.medicineQuantityTextView));
        assertEquals("Amoxicillina 1 g compresse", text(amoxicillin, R.id.medicineNameTextView));
        // The line price is for both pieces: 2 × 9.80 = 19.60.
        assertEquals("€ 19.60", text(amoxicillin, R.id.medicinePriceTextView));
        // The linked line shows the prescription's two codes joined by a space.
        assertEquals("S12345 Y1234567890", text(amoxicillin, R.id.addPrescriptionTextView));
        assertEquals("Paracetamolo 500 mg compresse", text(lines.getChildAt(1), R.id.medicineNameTextView));
        assertEquals("€ 4.90", text(lines.getChildAt(1), R.id.medicinePriceTextView));

        View totals = lines.getChildAt(2);
        // Subtotal 19.60 + 4.90 = 24.50; fee, delivery and allowance are all 0.00 here, so the
        // total equals the subtotal.
        assertEquals("€ 24.50", text(totals, R.id.orderSubtotalAmountTextView));
        assertEquals("€ 0.00", text(totals, R.id.orderFeeAmountTextView));
        assertEquals("€ 0.00", text(totals, R.id.orderDeliveryAmountTextView));
        assertEquals("€ - 0.00", text(totals, R.id.orderAllowanceAmountTextView));
        assertEquals("€ 24.50", text(totals, R.id.orderTotalAmountTextView));
        // Its status as the server has it; a submitted order is still open, so no reorder.
        assertEquals("Submitted", detail.getSupportActionBar().getSubtitle().toString());
        // While the order is Submitted the reorder area stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.reorderWrapper).getVisibility());
    }

    @Test
    public void reorderOfARejectedOrderMakesItsLinesTheNewDraftAndOpensTheCart() throws Exception {
        // The pharmacist rejects seeded order 1, and for a rejected order the detail shows the
        // reorder area.
        Harness.api(Harness.PHARMACIST, "PUT", "pharmacist/orders/1/reject", "{\"reason\":\"Out of stock\"}");

        RecyclerView list = openMyOrders(Harness.CUSTOMER).findViewById(R.id.ordersRecyclerView);
        Harness.idleUntil(() -> list.getChildCount() == 1, "the order row");
        assertEquals("Rejected", text(row(list, 1), R.id.orderStatusTextView));
        row(list, 1).findViewById(R.id.parentContent).performClick();
        OrderDetail detail = openedDetail(1);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.reorderWrapper).getVisibility());
        // Without a connection the network error shows; with it again, the reorder goes through.
        Harness.offline(true);
        // The finally block turns the connection back on even if an assertion fails, so the retry
        // below and later tests run online.
        try {
            detail.findViewById(R.id.reorderButton).performClick();
            // Only a dialog that is showing counts, so one left over from earlier does not end the
            // wait.
            Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "a message");
            assertEquals(detail.getString(R.string.unknown_network_error),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            Harness.offline(false);
        }
        detail.findViewById(R.id.reorderButton).performClick();
        // The array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        Harness.idleUntil(() -> (started[0] = Harness.nextStarted()) != null, "the cart to open");
        assertEquals(Cart.class.getName(), started[0].getComponent().getClassName());

        // The app's draft now holds one line, the medicine of order 1.
        assertEquals(1, AppController.getDraftOrder().getOrderedMedicines().size());
        assertEquals("Paracetamolo 500 mg compresse", AppController.getDraftOrder().getOrderedMedicines().get(0).getMedicine().getDescription());
        JsonObject draft = null;
        // Looks for the customer's draft in the backend store; if several match, the last one
        // wins.
        for (JsonElement o : Harness.backend().store().ordersOf(Harness.CUSTOMER))
            if (o.getAsJsonObject().get("status").getAsString().equals("draft")) draft = o.getAsJsonObject();
        assertNotNull(draft);
        // The app's draft and the backend's draft must be the same order.
        assertEquals(AppController.getDraftOrder().getId().intValue(), draft.get("id").getAsInt());
        JsonObject line = draft.getAsJsonArray("ordered_medicines").get(0).getAsJsonObject();
        // The new line copies quantity 2 and medicine 1 from order 1.
        assertEquals(2, line.get("quantity").getAsInt());
        assertEquals(1, line.getAsJsonObject("medicine").get("id").getAsInt());
    }

    // ------------------------------------------------------------------ helpers

    /** A logged-in start, then "My orders" from the drawer. */
    private static MainActivity openMyOrders(String email) throws Exception {
        Harness.storeSession(email, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.mainNavigation);
        drawer.getMenu().performIdentifierAction(R.id.nav_orders, 0);
        // Either the list or the empty fragment ends the wait, so this helper serves accounts with
        // and without orders.
        Harness.idleUntil(() -> main.findViewById(R.id.ordersRecyclerView) != null
                || main.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer) instanceof OrdersEmpty, "My orders");
        return main;
    }

    private static OrderDetail openedDetail(int id) {
        OrderDetail detail = Harness.follow(OrderDetail.class);
        // The title becomes "Order #" plus the id once the detail has loaded, which also proves
        // the right order was opened.
        Harness.idleUntil(() -> ("Order #" + id).contentEquals(detail.getTitle()), "the detail of order " + id);
        return detail;
    }

    private static View row(RecyclerView list, int orderId) {
        // Only the rows currently attached to the RecyclerView are searched.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.orderIdTextView).equals("Order #" + orderId)) return list.getChildAt(i);
        // Fails the test with the order number when no row matches.
        throw new AssertionError("no row for order " + orderId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The customer's draft with the given order fields, plus address, pharmacy and card. */
    private static int draftOrder(String fields, String coupon) throws Exception {
        // POST orders/draft answers with the draft's JSON, whose order.id is used for every later
        // call.
        int id = Harness.api(Harness.CUSTOMER, "POST", "orders/draft", null).getAsJsonObject("order").get("id").getAsInt();
        JsonObject order = new JsonParser().parse(fields).getAsJsonObject();
        order.addProperty("shipping_address_id", 1);
        order.addProperty("pharmacy_id", 1);
        order.addProperty("credit_card_id", "1001");
        // All fields go in one PUT, wrapped under "order".
        Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id, "{\"order\":" + order + "}");
        // The coupon has its own call and is applied only when one is given; null means none.
        if (coupon != null) Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id + "/coupon", "{\"coupon_code\":\"" + coupon + "\"}");
        return id;
    }

    private static void submit(int id) throws Exception {
        // Submits the draft with no body, under the customer's account.
        Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id + "/submit", null);
    }
}
