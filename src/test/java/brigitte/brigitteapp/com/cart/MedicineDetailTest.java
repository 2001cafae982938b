/*
 * Exercises the medicine detail screen reached through search. The detail's plus and minus buttons
 * keep a quantity between 1 and 20. "Update basket" writes that quantity into the customer's draft
 * order on the server and opens the cart, creating the draft first when the app holds none.
 * Results are read from the backend's store through draftLines.
 */
package brigitte.brigitteapp.com.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.view.activities.cart.Cart;
import brigitte.brigitteapp.com.view.activities.medicines.MedicineDetail;
import brigitte.brigitteapp.com.view.activities.medicines.SearchDrug;

/** Job 3 of issue 7: a medicine's detail, its quantity, and "update basket" into the draft order. */
@RunWith(RobolectricTestRunner.class)
public class MedicineDetailTest {

    @Before
    public void setUp() {
        Harness.fresh();
    }

    /** Home → search "ibu" → the one result → its detail. */
    private static MedicineDetail openIbuprofene() throws Exception {
        SearchDrug search = SearchDrugTest.openSearch();
        RecyclerView results = search.findViewById(R.id.medicinesRecyclerView);
        ((SearchView) search.findViewById(R.id.medicineSearchView)).setQuery("ibu", false);
        Harness.idleUntil(() -> results.getChildCount() == 1, "one result");
        results.getChildAt(0).performClick();
        return Harness.follow(MedicineDetail.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The lines of the customer's draft order on the server. */
    private static JsonArray draftLines() {
        for (JsonElement e : Harness.backend().store().ordersOf(Harness.CUSTOMER)) {
            JsonObject order = e.getAsJsonObject();
            if ("draft".equals(order.get("status").getAsString())) return order.getAsJsonArray("ordered_medicines");
        }
        return null;
    }

    @Test
    public void aQuantityFromOneToTwentyGoesIntoTheDraftOrderAndTheCartOpens() throws Exception {
        MedicineDetail detail = openIbuprofene();
        // The detail shows ibuprofene's unit price, 6.50.
        assertEquals("€ " + String.format(Locale.getDefault(), "%.2f", 6.5), text(detail, R.id.rawPriceTextView));
        assertEquals("Ibuprofene 400 mg compresse rivestite", text(detail, R.id.tvDescription));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvManufacturer).getVisibility());

        // Minus at the starting quantity of 1 stays at 1, so 1 is the floor.
        detail.findViewById(R.id.btnRemove).performClick();
        assertEquals("1", text(detail, R.id.tvNumberMedicines));
        // Twenty-five taps on plus stop at 20, the ceiling; one minus then gives 19.
        for (int i = 0; i < 25; i++) detail.findViewById(R.id.btnAdd).performClick();
        assertEquals("20", text(detail, R.id.tvNumberMedicines));
        detail.findViewById(R.id.btnRemove).performClick();
        assertEquals("19", text(detail, R.id.tvNumberMedicines));

        detail.findViewById(R.id.updateBasketButton).performClick();
        Harness.follow(Cart.class);
        // Updating the basket closes the detail as the cart opens.
        assertTrue(detail.isFinishing());
        JsonArray lines = draftLines();
        assertEquals(1, lines.size());
        // Id 2 is ibuprofene, with the 19 chosen above as its quantity.
        assertEquals(2, lines.get(0).getAsJsonObject().getAsJsonObject("medicine").get("id").getAsInt());
        assertEquals(19, lines.get(0).getAsJsonObject().get("quantity").getAsInt());
    }

    @Test
    public void withoutADraftOrderUpdateBasketCreatesItFirst() throws Exception {
        MedicineDetail detail = openIbuprofene();
        // As after an order has been placed: the app holds no draft order any more.
        AppController.setDraftOrder(new Order());
        AppController.setHasDraftOrder(false);

        detail.findViewById(R.id.updateBasketButton).performClick();
        Harness.follow(Cart.class);
        // The app holds a draft again, and the server's new draft has one line with the untouched
        // starting quantity of 1.
        assertTrue(AppController.hasDraftOrder());
        assertEquals(1, draftLines().size());
        assertEquals(1, draftLines().get(0).getAsJsonObject().get("quantity").getAsInt());
    }
}
