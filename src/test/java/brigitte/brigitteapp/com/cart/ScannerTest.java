/*
 * Drives the barcode path of SearchDrug under Robolectric, from the scan button through the
 * camera-permission rationale and request to MedicineScanner. The scanner's decoder callback is
 * called directly with a built result, and its result is then handed back to SearchDrug. Each test
 * can then check only what SearchDrug does with the code: a known code opens MedicineDetail, and
 * an unknown one shows the no-medicine message and starts nothing.
 */
package brigitte.brigitteapp.com.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.camera.scanner.MedicineScanner;
import brigitte.brigitteapp.com.view.activities.medicines.MedicineDetail;
import brigitte.brigitteapp.com.view.activities.medicines.SearchDrug;

/** Job 2 of issue 7: a medicine found by its barcode, and the unknown-barcode path. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    // The seed's barcode of "Paracetamolo 500 mg compresse" (the scanner takes six-character codes).
    private static final String PARACETAMOLO_BARCODE = "010011";

    @Before
    public void setUp() {
        Harness.fresh();
    }

    /**
     * Reads the message text of the most recently shown dialog; it throws NullPointerException
     * when no dialog has been shown or the dialog has no message view.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** SearchDrug's scan button, the camera permission, then the real scanner view decodes the code. */
    private static SearchDrug scan(String code) throws Exception {
        SearchDrug search = SearchDrugTest.openSearch();
        search.findViewById(R.id.scanBarcodeButton).performClick();
        // Lets the click's rationale dialog be posted and shown before its text is read.
        Harness.idleFor(100);

        // Without the permission the screen explains why it asks, then asks.
        assertEquals(search.getString(R.string.camera_rationale), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Harness.idleFor(100);
        // Only the camera permission is asked for, so the first entry of the recorded request is
        // checked.
        assertEquals(Manifest.permission.CAMERA, shadowOf(search).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Harness.nextStarted().getAction());
        // Robolectric does not deliver the permission callback itself, so the permission is
        // granted on the shadow application first and the callback is then called by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        search.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Peek leaves the intent queued for Harness.follow; the intent is kept to match the
        // scanner's result back to this request.
        Intent scannerIntent = shadowOf(search).peekNextStartedActivityForResult().intent;
        MedicineScanner scanner = Harness.follow(MedicineScanner.class);
        DecoratedBarcodeView view = scanner.findViewById(R.id.zxing_barcode_scanner);
        // The decoder calls BarcodeView's private callback field, so reading it by reflection
        // feeds a code without any camera frame.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(view.getBarcodeView()))
                .barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.CODE_128), null));

        // One decode is enough: the scanner finishes at once with RESULT_OK.
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        view.pauseAndWait(); // the host's part: the finished scanner stops its camera
        // Matches the kept intent and runs SearchDrug's onActivityResult with the scanner's result
        // intent.
        shadowOf(search).receiveResult(scannerIntent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        return search;
    }

    @Test
    public void aScannedBarcodeOpensItsMedicine() throws Exception {
        scan(PARACETAMOLO_BARCODE);
        MedicineDetail detail = Harness.follow(MedicineDetail.class);
        assertEquals("Paracetamolo 500 mg compresse", detail.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anUnknownBarcodeSaysNoMedicineFound() throws Exception {
        SearchDrug search = scan("999999");
        // The lookup of the code completes asynchronously, so the test waits until the latest
        // dialog has a message view that shows the no-medicine text.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && message().equals(search.getString(R.string.error_no_medicine_found)), "the no-medicine message");
        // The unknown code must start no activity.
        assertNull(Harness.nextStarted());
    }
}
