/*
 * Checks the by-name search of SearchDrug, which openSearch reaches from the home screen and which
 * ScannerTest reuses. Queries are set on the SearchView without submitting, and the main looper's
 * clock is stepped so that the timing of sending and replying is controlled. The tests cover the
 * three-character threshold, the loader's visibility, and that a reply for a text already replaced
 * is dropped. They also cover the two-column grid, opening a result's detail, and that a result
 * tapped after the text is cleared opens nothing.
 */
package brigitte.brigitteapp.com.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.medicines.MedicineDetail;
import brigitte.brigitteapp.com.view.activities.medicines.SearchDrug;

/** Job 1 of issue 7: searching medicines by name from the home screen of a logged-in customer. */
@RunWith(RobolectricTestRunner.class)
public class SearchDrugTest {

    @Before
    public void setUp() {
        Harness.fresh();
    }

    /** Home screen → "order" button → SearchDrug. */
    static SearchDrug openSearch() throws Exception {
        // The session is stored before launch, so the app starts for a logged-in customer.
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        // The order button may not be there right after MainActivity is followed, so the test
        // waits for it.
        Harness.idleUntil(() -> main.findViewById(R.id.orderButton) != null, "the home screen");
        main.findViewById(R.id.orderButton).performClick();
        return Harness.follow(SearchDrug.class);
    }

    @Test
    public void searchFromTheThirdCharacterShowsAGridAndAResultOpensItsDetail() throws Exception {
        SearchDrug search = openSearch();
        SearchView searchView = search.findViewById(R.id.medicineSearchView);
        RecyclerView results = search.findViewById(R.id.medicinesRecyclerView);

        // Both texts are set without idling, so only the last one, "ib", counts; after 800 ms
        // nothing has been searched, so the adapter is still null.
        searchView.setQuery("ibu", false);
        searchView.setQuery("ib", false);
        Harness.idleFor(800);
        assertNull("no search under three characters", results.getAdapter());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.loader_layout_search).getVisibility());

        // "par" is sent, then "ibu" typed right after it: the clock stands still while the reply
        // for "par" comes.
        searchView.setQuery("par", false);
        typeWhenSent(searchView, "ibu");
        // The looper clock stays still for 30 rounds while about 300 ms of real time pass, which
        // lets the reply for "par" arrive and be handled; because the text is now "ibu", that
        // reply must not fill the list.
        for (int i = 0; i < 30; i++, Thread.sleep(10)) shadowOf(Looper.getMainLooper()).idle();
        assertNull("no reply for another text", results.getAdapter());
        // The loader stays visible because the search for "ibu" is still pending.
        assertEquals(View.VISIBLE, search.findViewById(R.id.loader_layout_search).getVisibility());
        Harness.idleUntil(() -> results.getChildCount() == 1, "one result");
        // Results are laid out in a grid of two columns.
        assertEquals(2, ((GridLayoutManager) results.getLayoutManager()).getSpanCount());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.loader_layout_search).getVisibility());
        assertEquals("Ibuprofene 400 mg compresse rivestite", ((TextView) results.getChildAt(0).findViewById(R.id.tvCardMedicineDescription)).getText().toString());

        results.getChildAt(0).performClick();
        MedicineDetail detail = Harness.follow(MedicineDetail.class);
        assertEquals("Ibuprofene 400 mg compresse rivestite", detail.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aTextWithoutMatchGivesNoResultAndAShortTextHidesTheResults() throws Exception {
        SearchDrug search = openSearch();
        SearchView searchView = search.findViewById(R.id.medicineSearchView);
        RecyclerView results = search.findViewById(R.id.medicinesRecyclerView);

        searchView.setQuery("zzzz", false);
        Harness.idleUntil(() -> results.getAdapter() != null, "the search reply");
        // A text with no match still sets an adapter, with zero items, and hides the loader.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.loader_layout_search).getVisibility());

        searchView.setQuery("para", false);
        Harness.idleUntil(() -> results.getChildCount() == 1, "one result");

        // The user types on, and deletes back to two characters while that search is under way.
        searchView.setQuery("parac", false);
        typeWhenSent(searchView, "pa");
        // Once the text drops to two characters, the reply for "parac" must not be shown, and the
        // list is hidden instead.
        Harness.idleUntil(() -> results.getVisibility() != View.VISIBLE, "the results to hide");
        assertEquals(View.INVISIBLE, search.findViewById(R.id.loader_layout_search).getVisibility());

        searchView.setQuery("", false);
        // Clearing the text empties the adapter at once, with no idling, and shows the placeholder
        // image.
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.medicineImageView).getVisibility());

        // A result tapped once the text is cleared, before the emptied list is laid out: nothing opens.
        searchView.setQuery("ibu", false);
        Harness.idleUntil(() -> results.getChildCount() == 1, "one result");
        searchView.setQuery("", false);
        // The child view from the earlier layout is still attached, so the click reaches a row
        // that no longer has data, and no activity may start.
        results.getChildAt(0).performClick();
        Harness.idleFor(300);
        assertNull(Harness.nextStarted());
    }

    /** Types the text right after the pending search is sent, before its reply can be shown. */
    private static void typeWhenSent(SearchView searchView, String text) {
        // Advancing the clock by exactly 500 ms runs every task due by then. The typing task,
        // posted last for the 500 ms mark, runs after tasks posted earlier for that same time,
        // such as the screen's pending search.
        new Handler(Looper.getMainLooper()).postDelayed(() -> searchView.setQuery(text, false), 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
