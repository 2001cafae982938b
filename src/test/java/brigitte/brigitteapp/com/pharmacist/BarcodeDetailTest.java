/*
 * Robolectric test that creates, through the customer's API, a submitted order whose single line
 * carries a prescription with two codes and a partial allowance. It then signs in as the
 * pharmacist, opens that order from the received list and checks the line's code texts and barcode
 * image. It opens the barcode screen and checks both barcodes and the allowance label, then closes
 * that screen. The codes are read back by decoding the bitmaps with ZXing's Code-39 reader, and
 * the order is built by three customer requests that must run in order.
 */
package brigitte.brigitteapp.com.pharmacist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code39Reader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.order.OrderDetail;
import brigitte.brigitteapp.com.view.activities.pharmacist.BarcodeDetail;

/** Issue 12, job 4: a prescription's two codes as Code-39 barcodes and its allowance type. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeDetailTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from whatever state Harness.fresh sets up.
        Harness.fresh();
    }

    @Test
    public void thePrescriptionOfAnOrderLineOpensAsTwoBarcodesWithItsAllowance() throws Exception {
        // The order is created before any pharmacist session is stored, so it already exists when
        // the list first loads.
        int id = orderWithPrescription();

        Harness.storeSession(Harness.PHARMACIST, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        // Two rows: the order just made and one more already listed; the next assertion shows the
        // new one comes first.
        Harness.idleUntil(() -> main.findViewById(R.id.ordersRecyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.ordersRecyclerView)).getChildCount() == 2, "two order rows");
        View row = ((RecyclerView) main.findViewById(R.id.ordersRecyclerView)).getChildAt(0);
        assertEquals("Order #" + id, text(row, R.id.orderIdTextView));
        row.findViewById(R.id.parentContent).performClick();

        OrderDetail detail = Harness.follow(OrderDetail.class);
        RecyclerView lines = detail.findViewById(R.id.orderDetail);
        // The detail list holds one child for the single order line and one for the totals.
        Harness.idleUntil(() -> lines.getChildCount() == 2, "the order line and the totals");
        View line = lines.getChildAt(0);
        assertEquals("S12345", text(line, R.id.barcodeTextOne));
        assertEquals("Y1234567890", text(line, R.id.barcodeTextTwo));
        // The image encodes the code without its leading letter: the label reads "S12345" but the
        // decoded barcode is "12345".
        assertEquals("12345", decode(line.findViewById(R.id.barcodeOneImageView)));

        line.findViewById(R.id.barcodeInfoWrapper).performClick();
        BarcodeDetail barcodes = Harness.follow(BarcodeDetail.class);
        assertEquals("S12345", text(barcodes.getWindow().getDecorView(), R.id.barcodeTextOne));
        assertEquals("Y1234567890", text(barcodes.getWindow().getDecorView(), R.id.barcodeTextTwo));
        assertEquals("12345", decode(barcodes.findViewById(R.id.barcodeOneImageView)));
        // The same rule holds for the second code: "Y1234567890" decodes as "1234567890".
        assertEquals("1234567890", decode(barcodes.findViewById(R.id.barcodeTwoImageView)));
        assertEquals("Partial allowance", text(barcodes.getWindow().getDecorView(), R.id.allowanceTypeTextView));

        barcodes.findViewById(R.id.closeDetailView).performClick();
        // The close is only checked after a short idle period.
        Harness.idleFor(100);
        assertTrue(barcodes.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Reads the Code-39 barcode that the image view shows. */
    private static String decode(View imageView) throws Exception {
        // Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // With the stride equal to the width, the array fills row by row, so pixel (x, y) lands at
        // index y * width + x.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white for the reader; if no Code-39
        // symbol is found, decode throws and the test fails.
        return new Code39Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The customer's new order at the pharmacist's pharmacy, with a prescription on its line. */
    private static int orderWithPrescription() throws Exception {
        int id = Harness.api(Harness.CUSTOMER, "POST", "orders/draft", null).getAsJsonObject("order").get("id").getAsInt();
        // Sets the line (medicine 3, quantity 1) and the prescription in one update; "partial" is
        // what the barcode screen later shows as "Partial allowance".
        JsonObject order = Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id, "{\"order\":{\"ordered_medicines\":[{\"medicine_id\":3,\"quantity\":1}],"
                + "\"prescriptions\":[{\"code_1\":\"S12345\",\"code_2\":\"Y1234567890\",\"allowance_type\":\"partial\"}],"
                + "\"shipping_address_id\":1,\"pharmacy_id\":1,\"credit_card_id\":\"1001\"}}").getAsJsonObject("order");
        // The prescription id is only known from the server's reply, so it is read here for the
        // linking request.
        int rx = order.getAsJsonArray("prescriptions").get(0).getAsJsonObject().get("id").getAsInt();
        // prescriptions_medicines is sent as a string holding JSON, hence the escaped quotes: with
        // a prescription id of 7 the server receives the text {"3":7}, linking medicine 3 to it.
        Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id, "{\"order\":{\"prescriptions_medicines\":\"{\\\"3\\\":" + rx + "}\"}}");
        // Submitting comes last, after the link, so the submitted order already has its
        // prescription attached.
        Harness.api(Harness.CUSTOMER, "PUT", "orders/" + id + "/submit", null);
        return id;
    }
}
