/*
 * Robolectric tests of the pharmacist's order flow on the seeded order 1: the received list, the
 * detail, picking up, accepting with a price, the payment push, ready to ship, rejecting with a
 * reason, and barcode rows while scrolling. receivedOrders signs in and waits for exactly one row,
 * and openOrder taps it. openedDetail waits for the two detail children, the line and the totals,
 * so totals can always take child 1. order() reads order 1 straight from the backend store, so
 * assertions check what the server holds rather than what the screen shows.
 */
package brigitte.brigitteapp.com.pharmacist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.service.firebase.MyFirebaseMessagingService;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.order.OrderDetail;

/** Issue 12, jobs 1-3: the pharmacy's orders, picking one up, accepting, rejecting, ready to ship. */
@RunWith(RobolectricTestRunner.class)
public class PharmacistOrdersTest {

    @Before
    public void setUp() {
        // Runs before each test, so each test starts from the state set up by Harness.fresh.
        Harness.fresh();
    }

    @Test
    public void receivedOrdersListThePharmacysOrderAndARowOpensItsPharmacistDetail() throws Exception {
        RecyclerView list = receivedOrders();
        View row = list.getChildAt(0);
        assertEquals("Order #1", text(row, R.id.orderIdTextView));
        assertEquals("Submitted", text(row, R.id.orderStatusTextView));

        row.findViewById(R.id.parentContent).performClick();
        OrderDetail detail = openedDetail();
        RecyclerView lines = detail.findViewById(R.id.orderDetail);
        View line = lines.getChildAt(0);
        assertEquals("x2", text(line, R.id.medicineQuantityTextView));
        assertEquals("Paracetamolo 500 mg compresse", text(line, R.id.medicineNameTextView));
        // The line price, subtotal and total all read "€ 9.80" for this single-line order.
        assertEquals("€ 9.80", text(line, R.id.medicinePriceTextView));
        // The barcode part is GONE for a line with no prescription.
        assertEquals(View.GONE, line.findViewById(R.id.barcodeInfoWrapper).getVisibility());

        View totals = lines.getChildAt(1);
        assertEquals("RSSMRA80A01F205X", text(totals, R.id.fiscaleCodeTextView));
        assertEquals("€ 9.80", text(totals, R.id.orderSubtotalAmountTextView));
        assertEquals("€ 9.80", text(totals, R.id.orderTotalAmountTextView));
        // A submitted order that has not been picked up offers the pick_up action.
        assertEquals(detail.getString(R.string.pick_up), text(totals, R.id.actionOrderButton));
    }

    @Test
    public void aPickedUpOrderStaysPickedUpAfterARestart() throws Exception {
        View totals = totals(openOrder());
        totals.findViewById(R.id.actionOrderButton).performClick();
        // Picking up is kept on the device: the buttons change to Accept and Reject while the
        // server status stays "submitted".
        assertEquals("Accept", text(totals, R.id.actionOrderButton));
        assertEquals("Reject", text(totals, R.id.refuseOrderButton));
        assertEquals("submitted", order().get("status").getAsString());

        // A new process: only what the device stored is left.
        AppController.setPickedOrders("[]");
        RecyclerView list = receivedOrders();
        // The list still reads "Picked up" after the picked orders are set to an empty JSON array,
        // so the state is read back from what was stored.
        assertEquals("Picked up", text(list.getChildAt(0), R.id.orderStatusTextView));
        list.getChildAt(0).findViewById(R.id.parentContent).performClick();
        assertEquals("Accept", text(totals(openedDetail()), R.id.actionOrderButton));
    }

    @Test
    public void acceptingSendsThePriceAndAfterThePaymentTheOrderIsMadeReadyToShip() throws Exception {
        OrderDetail detail = openOrder();
        Button action = totals(detail).findViewById(R.id.actionOrderButton);
        // The first click picks the order up, the second, now Accept, opens the price dialog.
        action.performClick();
        Harness.idleFor(100);
        action.performClick();
        Harness.idleFor(100);

        // A cleared price accepts nothing; the order stays to be accepted.
        Dialog confirm = ShadowDialog.getLatestDialog();
        EditText price = confirm.findViewById(R.id.priceTextArea);
        // The price is prefilled with the order's total, "9.80".
        assertEquals("9.80", price.getText().toString());
        price.setText("");
        ((android.support.v7.app.AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idleFor(100);
        // With an empty price nothing is sent; the server status is still "submitted".
        assertEquals("submitted", order().get("status").getAsString());

        // A comma decimal.
        action.performClick();
        Harness.idleFor(100);
        confirm = ShadowDialog.getLatestDialog();
        price = confirm.findViewById(R.id.priceTextArea);
        // "12,50" is read as 12.5, as the stored price below shows.
        price.setText("12,50");
        ((android.support.v7.app.AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Harness.idleUntil(() -> order().get("status").getAsString().equals("accepted"), "the order accepted");
        assertEquals(12.5, order().get("price").getAsDouble(), 0.001);
        TextView waiting = totals(detail).findViewById(R.id.paymentFeedbackTextView);
        // Waits until the payment note is fully opaque (alpha 1) and the action button is
        // disabled.
        Harness.idleUntil(() -> waiting.getAlpha() == 1f && !action.isEnabled(), "the wait for the payment");

        // The customer pays: the push reaches the open screen.
        Map<String, String> push = new HashMap<>();
        push.put("notification_type", "order_payment_success");
        push.put("priority", "high");
        // A RemoteMessage built from the map is handed to the service set up by Robolectric, as a
        // push of type order_payment_success.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        Harness.idleUntil(() -> "Ready to ship".equals(action.getText().toString()) && action.isEnabled(), "ready to ship");
        // After two more seconds the button is still enabled and the payment note is GONE, so
        // nothing later undoes the change.
        Harness.idleFor(2000);
        assertTrue(action.isEnabled());
        assertEquals(View.GONE, waiting.getVisibility());

        // Turned down once (the session has expired): the button can be pressed again.
        String token = AppController.getAccessToken();
        AppController.setAccessToken("expired");
        action.performClick();
        // Waits for an appcompat AlertDialog that is showing, not just any dialog.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), "the message");
        ShadowDialog.getLatestDialog().dismiss();
        AppController.setAccessToken(token);
        // The rejected request leaves the button enabled for a retry.
        assertTrue(action.isEnabled());

        action.performClick();
        // The retry with the real token sets "ready_to_ship" on the server, then the detail closes
        // with its toast.
        Harness.idleUntil(() -> order().get("status").getAsString().equals("ready_to_ship"), "the order ready to ship");
        Harness.idleUntil(detail::isFinishing, "the detail to close");
        assertEquals(detail.getString(R.string.order_ready_to_ship), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectingNeedsAReasonOfFourCharactersAndSendsIt() throws Exception {
        OrderDetail detail = openOrder();
        totals(detail).findViewById(R.id.actionOrderButton).performClick();
        Harness.idleFor(100);
        totals(detail).findViewById(R.id.refuseOrderButton).performClick();
        Harness.idleFor(100);

        AlertDialog refuse = ShadowAlertDialog.getLatestAlertDialog();
        EditText reason = refuse.findViewById(R.id.reasonTextArea);
        // "no" has only two characters, too short to be accepted.
        reason.setText("no");
        refuse.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(detail.getString(R.string.pharmacist_motivation),
                ((TextInputLayout) refuse.findViewById(R.id.reasonTextInputLayout)).getError().toString());
        // The dialog stays open with the reason error set, and the order is still "submitted".
        assertTrue(refuse.isShowing());
        assertEquals("submitted", order().get("status").getAsString());

        reason.setText("Medicine out of stock");
        refuse.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A long enough reason rejects the order and is stored as reject_reason; the dialog
        // closes.
        Harness.idleUntil(() -> order().get("status").getAsString().equals("rejected"), "the order rejected");
        assertEquals("Medicine out of stock", order().get("reject_reason").getAsString());
        assertFalse(refuse.isShowing());
        Harness.idleUntil(detail::isFinishing, "the detail to close");
        assertEquals(detail.getString(R.string.order_refused_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linesWithAPrescriptionScrolledIntoViewShowTheirBarcodes() throws Exception {
        // Seven lines without a prescription, then seven linked to one.
        int[] medicines = {1, 2, 4, 8, 9, 10, 12, 3, 5, 6, 7, 11, 13, 14};
        StringBuilder lines = new StringBuilder(), links = new StringBuilder();
        for (int i = 0; i < medicines.length; i++) {
            // Each line joins with a comma except the first, giving a JSON array of quantity-1
            // lines.
            lines.append(i == 0 ? "" : ",").append("{\"medicine_id\":").append(medicines[i]).append(",\"quantity\":1}");
            // Builds escaped pairs such as \"3\":RX for the linked medicines; RX is replaced by
            // the prescription id once it is known.
            if (i >= 7) links.append(i == 7 ? "" : ",").append("\\\"").append(medicines[i]).append("\\\":RX");
        }
        int id = Harness.api(Harness.CUSTOMER, "POST", "orders/draft", null).getAsJsonObject("order").get("id").getAsInt();
        // One prescription with both codes and no allowance type.
        JsonObject draft = Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id, "{\"order\":{\"ordered_medicines\":[" + lines
                + "],\"prescriptions\":[{\"code_1\":\"S12345\",\"code_2\":\"Y1234567890\"}],"
                + "\"shipping_address_id\":1,\"pharmacy_id\":1,\"credit_card_id\":\"1001\"}}").getAsJsonObject("order");
        String rx = draft.getAsJsonArray("prescriptions").get(0).getAsJsonObject().get("id").getAsString();
        // With a prescription id of 4, the string sent decodes to {"3":4,"5":4,...,"14":4}.
        Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id, "{\"order\":{\"prescriptions_medicines\":\"{" + links.toString().replace("RX", rx) + "}\"}}");
        Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id + "/submit", null);

        Harness.storeSession(Harness.PHARMACIST, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        // Two rows: the new order comes first and the seeded one second.
        Harness.idleUntil(() -> main.findViewById(R.id.ordersRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.ordersRecyclerView)).getChildCount() == 2, "two order rows");
        ((RecyclerView) main.findViewById(R.id.ordersRecyclerView)).getChildAt(0).findViewById(R.id.parentContent).performClick();
        RecyclerView detail = Harness.follow(OrderDetail.class).findViewById(R.id.orderDetail);
        Harness.idleUntil(() -> detail.getChildCount() > 0, "the order lines");
        // Scrolled down, the rows of the lines without a prescription are used again for those with one.
        for (int step = 0; step < 30; step++) {
            detail.scrollBy(0, 80);
            Harness.idleFor(20);
            for (int i = 0; i < detail.getChildCount(); i++) {
                RecyclerView.ViewHolder line = detail.getChildViewHolder(detail.getChildAt(i));
                // Only positions 7 to 13, the linked lines, are checked; position 14 is the
                // totals, and a row with no position (-1) is skipped.
                if (line.getAdapterPosition() >= 7 && line.getAdapterPosition() < 14)
                    assertEquals(View.VISIBLE, line.itemView.findViewById(R.id.barcodeInfoWrapper).getVisibility());
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A start as the seeded pharmacist, who lands on the received orders. */
    private static RecyclerView receivedOrders() throws Exception {
        Harness.storeSession(Harness.PHARMACIST, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        Harness.idleUntil(() -> main.findViewById(R.id.ordersRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.ordersRecyclerView)).getChildCount() == 1, "the order row");
        return main.findViewById(R.id.ordersRecyclerView);
    }

    private static OrderDetail openOrder() throws Exception {
        receivedOrders().getChildAt(0).findViewById(R.id.parentContent).performClick();
        return openedDetail();
    }

    private static OrderDetail openedDetail() {
        OrderDetail detail = Harness.follow(OrderDetail.class);
        RecyclerView lines = detail.findViewById(R.id.orderDetail);
        // Two children: the single order line and the totals.
        Harness.idleUntil(() -> lines.getChildCount() == 2, "the order line and the totals");
        return detail;
    }

    private static View totals(OrderDetail detail) {
        // Child 1 is the totals only while both children are laid out, which openedDetail waits
        // for.
        return ((RecyclerView) detail.findViewById(R.id.orderDetail)).getChildAt(1);
    }

    private static JsonObject order() {
        // Order 1 is the seeded order that every test here works on.
        return Harness.backend().store().findOrder(1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
