/*
 * Robolectric tests that drive a signed-in customer's cart, the prescriptions bottom sheet, the
 * prescription form, the barcode scanner and the picture camera, then check the order the backend
 * holds through Harness.backend().store(). Each test first builds a draft with draftWith, which
 * signs in, puts one Amoxicillina line and the given prescriptions on the draft, and can link the
 * first prescription and upload a picture for it. The UI is then reached through openCart and the
 * sheet or form helpers. Under Robolectric a started activity is only recorded, so the test reads
 * each one from Harness.nextStarted, builds it by hand and passes its result back with
 * returnResult. Several tests swap the access token for "expired" so that the backend turns the
 * next call down and the app shows the server's message.
 */
package brigitte.brigitteapp.com.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.custom.widgets.camera.PrescriptionSurface;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.view.activities.camera.picture_camera.PrescriptionCamera;
import brigitte.brigitteapp.com.view.activities.camera.scanner.PrescriptionScanner;
import brigitte.brigitteapp.com.view.activities.cart.Cart;
import brigitte.brigitteapp.com.view.activities.checkout.Checkout;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.prescription.PictureDetail;
import brigitte.brigitteapp.com.view.activities.prescription.PrescriptionActivity;

/**
 * Issue 8: prescriptions attached from the cart of a logged-in customer whose draft holds
 * Amoxicillina (medicine 3, prescription required), against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

    /**
     * Medicine id of Amoxicillina on the backend. The prescriptions_medicines map is keyed by it
     * as a string, which is why lookups use "" + AMOXICILLINA.
     */
    private static final int AMOXICILLINA = 3;
    /**
     * One prescription as a JSON array, shown in the sheet and the cart row as its two codes
     * joined by a space: "S12345 Y0123456789".
     */
    private static final String RX = "[{\"code_1\":\"S12345\",\"code_2\":\"Y0123456789\",\"allowance_type\":\"\"}]";

    @Before
    public void setUp() {
        Harness.fresh();
        // With the camera permission granted, the scanner and the camera open without a prompt.
        // One test revokes it to reach the permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void sheetListsTheDraftPrescriptionsLinksThePickedOneAndOffersANewOne() throws Exception {
        // Left unlinked, so picking the row in the sheet is what creates the link checked below.
        JsonObject draft = draftWith(RX, false);
        int rxId = draft.getAsJsonArray("prescriptions").get(0).getAsJsonObject().get("id").getAsInt();
        Cart cart = openCart();

        RecyclerView sheet = openPrescriptionsSheet(cart);
        // One prescription gives two rows: the prescription at child 0, and a last row holding the
        // button for a new prescription (child 1 below).
        assertEquals(2, sheet.getChildCount());
        assertEquals("S12345 Y0123456789", text(sheet.getChildAt(0), R.id.prescriptionFieldTextView));
        sheet.getChildAt(0).findViewById(R.id.contentLayout).performClick();

        // Picking the row writes prescriptions_medicines on the order. The wait ends once key "3"
        // is present, and only then is its value compared with the prescription id.
        Harness.idleUntil(() -> links(draft).has("" + AMOXICILLINA), "the link on the backend");
        assertEquals(rxId, links(draft).get("" + AMOXICILLINA).getAsInt());
        Harness.idleUntil(() -> "S12345 Y0123456789".equals(text(cartRow(cart), R.id.addPrescriptionTextView)), "the cart row to name the prescription");

        // A second opening reaches the last row, whose button starts the form in "NEW" mode.
        sheet = openPrescriptionsSheet(cart);
        sheet.getChildAt(1).findViewById(R.id.addPrescriptionButton).performClick();
        Harness.idleFor(50);
        Intent next = Harness.nextStarted();
        assertEquals(PrescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NEW", next.getStringExtra("Mode"));
    }

    @Test
    public void newPrescriptionScannedTypedAndPhotographedIsUploadedAndLinked() throws Exception {
        JsonObject draft = draftWith("[]", false);
        PrescriptionActivity screen = openNewPrescription(openCart());

        // Code 1 scanned: a wrong length keeps the scanner open with its message.
        screen.findViewById(R.id.scanPrescriptionButton).performClick();
        // The form asks the scanner for code 1 through the "selected barcode" extra.
        Intent scan = Harness.nextStarted();
        assertEquals(1, scan.getIntExtra("selected barcode", 0));
        // Built from the recorded intent, so the scanner reads the same extras the form sent.
        ActivityController<PrescriptionScanner> scanning = Robolectric.buildActivity(PrescriptionScanner.class, scan).setup();
        PrescriptionScanner scanner = scanning.get();
        // "1234" has four characters and is turned down: the hint shows error_barcode and the
        // scanner keeps running. "12345" is accepted and comes back to the form as "S12345".
        decode(scanner, "1234");
        assertEquals(scanner.getString(R.string.error_barcode), text(scanner.getWindow().getDecorView(), R.id.tvCameraHint));
        assertFalse(scanner.isFinishing());
        decode(scanner, "12345");
        returnResult(screen, scan, scanner);
        // The scanner is torn down only after its result has been handed back, so the result code
        // and intent are still readable.
        scanning.pause().stop().destroy();
        assertEquals("S12345", text(screen.getWindow().getDecorView(), R.id.partOneTextInputEditText));

        // Code 2 typed, partial allowance, photo.
        ((TextView) screen.findViewById(R.id.partTwoTextInputEditText)).setText("Y0123456789");
        // Partial allowance is stored by the backend as allowance_type "partial" (checked below).
        screen.findViewById(R.id.partialAllowanceRadioButton).performClick();
        screen.findViewById(R.id.prescriptionPictureImageView).performClick();
        PrescriptionCamera camera = takePhoto(screen);

        // The preview size (the preview frame is as wide as the upright preview) and the mask
        // position reach the crop of the 640x480 photo (480 wide once turned upright).
        int previewWidth = camera.findViewById(R.id.surfaceContainer).getLayoutParams().width;
        // The preview width is laid out on the surface container, and the camera must record the
        // same width and the mask's rounded position in AppController for the crop.
        View mask = camera.findViewById(R.id.mask);
        assertTrue(previewWidth > 0);
        assertEquals(previewWidth, AppController.getPicturePreviewWidth());
        assertEquals(Math.round(mask.getX()), AppController.getMaskX());
        assertEquals(Math.round(mask.getY()), AppController.getMaskY());
        // The 640x480 photo is 480 wide once upright. The margin scales the mask's x from preview
        // pixels to photo pixels, and the crop drops it on both sides. For example, previewWidth
        // 320 and maskX 40 give margin (480/320)*40 = 60 and a crop 480-120 = 360 wide.
        int margin = (int) ((480f / previewWidth) * AppController.getMaskX());
        assertTrue(margin > 0);
        assertEquals(480 - 2 * margin, AppController.getCroppedBitmap().getWidth());

        screen.findViewById(R.id.savePrescriptionButton).performClick();
        Harness.idleUntil(screen::isFinishing, "the saved prescription to close the form");
        assertEquals(screen.getString(R.string.prescription_saved), ShadowToast.getTextOfLatestToast());

        // The draft started with "[]", so the first prescription on the stored order is the one
        // just saved.
        JsonObject order = Harness.backend().store().findOrder(draft.get("id").getAsInt());
        JsonObject rx = order.getAsJsonArray("prescriptions").get(0).getAsJsonObject();
        assertEquals("S12345", rx.get("code_1").getAsString());
        assertEquals("Y0123456789", rx.get("code_2").getAsString());
        assertEquals("partial", rx.get("allowance_type").getAsString());
        assertEquals(rx.get("id").getAsInt(), links(draft).get("" + AMOXICILLINA).getAsInt());
        // The bytes served at image_url must equal the picture kept in
        // AppController.getTmpPicture(), so the upload carried that picture unchanged.
        assertTrue(Arrays.equals(AppController.getTmpPicture(), get(rx.get("image_url").getAsString())));
    }

    @Test
    public void aNewPrescriptionIsKeptOnAnOrderWithoutAList() {
        // A freshly built Order, with no prescriptions set, still takes a new prescription and
        // reports a list of one.
        Order order = new Order();
        order.addNewPrescription("A1", "B2", "SSN");
        assertEquals(1, order.getPrescriptions().size());
    }

    @Test
    public void aRotatedNewPrescriptionKeepsWhatWasTyped() {
        ActivityController<PrescriptionActivity> form = Robolectric.buildActivity(PrescriptionActivity.class,
                new Intent().putExtra("Mode", "NEW")).setup();
        ((TextView) form.get().findViewById(R.id.partOneTextInputEditText)).setText("S12345");
        // recreate runs the configuration-change path, as a rotation would. The typed first code
        // must survive it.
        form.recreate();
        assertEquals("S12345", text(form.get().getWindow().getDecorView(), R.id.partOneTextInputEditText));
    }

    @Test
    public void incompleteOrTurnedDownNewPrescriptionShowsTheMessage() throws Exception {
        JsonObject draft = draftWith("[]", false);
        PrescriptionActivity screen = openNewPrescription(openCart());

        ((TextView) screen.findViewById(R.id.partOneTextInputEditText)).setText("S12345");
        // Only code 1 is filled in, so the form refuses to save and shows prescription_form_error.
        screen.findViewById(R.id.savePrescriptionButton).performClick();

        assertEquals(screen.getString(R.string.prescription_form_error), message(latestAlert()));
        assertFalse(screen.isFinishing());
        // After 300 ms the order still has no prescriptions, so nothing was sent for the
        // incomplete form.
        Harness.idleFor(300);
        assertEquals(0, Harness.backend().store().findOrder(draft.get("id").getAsInt()).getAsJsonArray("prescriptions").size());

        // Complete, but the server turns the draft's update down: its message shows.
        latestAlert().dismiss();
        ((TextView) screen.findViewById(R.id.partTwoTextInputEditText)).setText("Y0123456789");
        screen.findViewById(R.id.prescriptionPictureImageView).performClick();
        takePhoto(screen);
        // The form is now complete, but with an expired token the server refuses the update. Its
        // own text shows in the alert and the form stays open.
        AppController.setAccessToken("expired");
        screen.findViewById(R.id.savePrescriptionButton).performClick();
        assertEquals("You need to sign in or sign up before continuing.", message(latestAlert()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void editedCodesAllowanceAndPhotoAreSavedAfterAskingOnLeave() throws Exception {
        // Linked and uploaded, so the edit form starts with codes, an associated medicine and a
        // stored image_url.
        JsonObject draft = draftWith(RX, true);
        String oldUrl = prescription(draft).get("image_url").getAsString();
        PrescriptionActivity screen = openEditPrescription(openCart());
        assertEquals("S12345", text(screen.getWindow().getDecorView(), R.id.partOneTextInputEditText));
        assertTrue(text(screen.getWindow().getDecorView(), R.id.associatedMedicinesContentTextView).contains("Amoxicillina"));

        ((TextView) screen.findViewById(R.id.partTwoTextInputEditText)).setText("Y9876543210");
        screen.findViewById(R.id.totalAllowanceRadioButton).performClick();
        screen.findViewById(R.id.prescriptionPictureImageView).performClick();
        // With a stored picture, tapping the image opens the picture sheet, and its retake button
        // starts the camera read by takePhoto.
        pictureSheet().findViewById(R.id.retakePictureButton).performClick();
        takePhoto(screen);

        // Leaving with unsaved changes asks prescription_changed_body. The positive button saves
        // before the form closes.
        screen.onBackPressed();
        AlertDialog ask = latestAlert();
        assertEquals(screen.getString(R.string.prescription_changed_body), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleUntil(screen::isFinishing, "the saved prescription to close the form");

        JsonObject rx = prescription(draft);
        assertEquals("S12345", rx.get("code_1").getAsString());
        assertEquals("Y9876543210", rx.get("code_2").getAsString());
        assertEquals("total", rx.get("allowance_type").getAsString());
        // A retaken photo is uploaded to a new image_url, whose bytes are checked against the
        // picture in AppController.
        assertNotEquals(oldUrl, rx.get("image_url").getAsString());
        assertTrue(Arrays.equals(AppController.getTmpPicture(), get(rx.get("image_url").getAsString())));
    }

    @Test
    public void anInterruptedCameraPermissionRequestLeavesTheEditFormToSaveWithoutANewPicture() throws Exception {
        draftWith(RX, true);
        PrescriptionActivity screen = openEditPrescription(openCart());
        // The permission is revoked after the form is open, so the scan button shows an
        // explanation first. Its positive button makes the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.scanPrescriptionButton).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.idleFor(50);
        // The request ends with no answer, as when it is interrupted.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertFalse(screen.isFinishing());

        // Saved without a new picture, the form closes its progress dialog before it finishes.
        screen.findViewById(R.id.savePrescriptionButton).performClick();
        Harness.idleUntil(screen::isFinishing, "the saved prescription to close the form");
        // No dialog may still be showing once the form has finished, which covers the progress
        // dialog shown while saving.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void deletingAPrescriptionFromTheSheetRemovesItAndItsLink() throws Exception {
        JsonObject draft = draftWith(RX, true);
        Cart cart = openCart();
        // The linked prescription names itself on the cart row before any change.
        assertEquals("S12345 Y0123456789", text(cartRow(cart), R.id.addPrescriptionTextView));

        RecyclerView sheet = openPrescriptionsSheet(cart);
        sheet.getChildAt(0).findViewById(R.id.deleteItemImageView).performClick();

        Harness.idleUntil(() -> Harness.backend().store().findOrder(draft.get("id").getAsInt())
                .getAsJsonArray("prescriptions").size() == 0, "the prescription to be deleted");
        // Deleting the prescription also empties the prescriptions_medicines map.
        assertEquals(0, links(draft).size());
        // With the link gone, the cart row goes back to asking for a prescription.
        Harness.idleUntil(() -> cart.getString(R.string.add_prescription_required).equals(text(cartRow(cart), R.id.addPrescriptionTextView)),
                "the cart row to ask for a prescription again");
    }

    @Test
    public void aLinkTheServerDidNotDetachIsReportedAndStillCountsForCheckout() throws Exception {
        draftWith(RX, true);
        Cart cart = openCart();
        String token = AppController.getAccessToken();
        AppController.setAccessToken("expired");
        // The cart row's own delete button detaches the link. The expired token makes the server
        // refuse, and the alert shows its message.
        cartRow(cart).findViewById(R.id.deletePrescriptionImageButton).performClick();
        latestAlert().dismiss();
        AppController.setAccessToken(token);

        // The link is still on the backend, so checkout starts Checkout, the same as for a
        // prescription that is still attached.
        cart.findViewById(R.id.orderCheckoutButton).performClick();
        Harness.idleFor(100);
        assertEquals(Checkout.class.getName(), Harness.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aDoubleTapDeletesOnceAndAfterAFailedDeletionTheNextOneDeletesItsOwnPrescription() throws Exception {
        // Two prescriptions: RX with "]" replaced by "," plus RX without its leading "[" and
        // S12345 changed to S54321, giving [{...S12345...},{...S54321...}].
        JsonObject draft = draftWith(RX.replace("]", "," + RX.substring(1).replace("S12345", "S54321")), true);
        RecyclerView sheet = openPrescriptionsSheet(openCart());
        // The session has expired: the server turns the first deletion down, and the sheet stays.
        String token = AppController.getAccessToken();
        AppController.setAccessToken("expired");
        View delete = sheet.getChildAt(0).findViewById(R.id.deleteItemImageView);
        // Two quick taps on the same button with the session expired. Only one alert is dismissed
        // before the token is restored.
        delete.performClick();
        delete.performClick();
        latestAlert().dismiss();
        AppController.setAccessToken(token);
        Harness.idleFor(500);
        // The refused deletion leaves both prescriptions in the sheet's adapter.
        assertEquals(2, sheet.getAdapter().getItemCount());

        // The row is found by adapter position rather than by child index, after the failed
        // attempt.
        sheet.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteItemImageView).performClick();
        // The wait ends only once the order holds no prescription at all, although only one delete
        // button is tapped here.
        Harness.idleUntil(() -> Harness.backend().store().findOrder(draft.get("id").getAsInt())
                .getAsJsonArray("prescriptions").size() == 0, "both prescriptions to be deleted");
    }

    @Test
    public void aSheetRowScrolledIntoViewIsMarkedOnlyForTheLinkedPrescription() throws Exception {
        StringBuilder rx = new StringBuilder("[");
        // Builds twelve prescriptions, S10000 to S10011, with a comma only before every item after
        // the first. The first one becomes the linked one.
        for (int i = 0; i < 12; i++) rx.append(i == 0 ? "" : ",").append("{\"code_1\":\"S").append(10000 + i).append("\",\"code_2\":\"Y0123456789\"}");
        draftWith(rx + "]", true);
        RecyclerView sheet = openPrescriptionsSheet(openCart());
        // Row 0 is the linked prescription and shows the selection mark.
        assertNotNull(((ImageView) sheet.getChildAt(0).findViewById(R.id.selectedPrescriptionImageView)).getDrawable());

        // Scrolling to the bottom moves the linked row out of view, so any row bound while
        // scrolling must show no mark. Each failure names the row's codes.
        sheet.scrollBy(0, 10000);
        Harness.idleFor(100);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            ImageView mark = sheet.getChildAt(i).findViewById(R.id.selectedPrescriptionImageView);
            // Rows without the mark view, such as the last row with the add button, are skipped.
            if (mark != null) assertNull(text(sheet.getChildAt(i), R.id.prescriptionFieldTextView), mark.getDrawable());
        }
    }

    @Test
    public void pictureSheetShowsTheStoredPictureThenTheRetakenOne() throws Exception {
        JsonObject draft = draftWith(RX, true);
        String url = prescription(draft).get("image_url").getAsString();
        PrescriptionActivity screen = openEditPrescription(openCart());

        screen.findViewById(R.id.prescriptionPictureImageView).performClick();
        pictureSheet().findViewById(R.id.showPictureButton).performClick();
        Intent show = Harness.nextStarted();
        // A stored picture is passed to PictureDetail as pictureType "url" along with its
        // image_url, and the detail screen then loads it into its ImageView.
        assertEquals("url", show.getStringExtra("pictureType"));
        assertEquals(url, show.getStringExtra("image_url"));
        ImageView stored = Robolectric.buildActivity(PictureDetail.class, show).setup().get().findViewById(R.id.picture);
        Harness.idleUntil(() -> stored.getDrawable() != null, "the stored picture");

        screen.findViewById(R.id.prescriptionPictureImageView).performClick();
        pictureSheet().findViewById(R.id.retakePictureButton).performClick();
        takePhoto(screen);
        screen.findViewById(R.id.prescriptionPictureImageView).performClick();
        pictureSheet().findViewById(R.id.showPictureButton).performClick();
        show = Harness.nextStarted();
        // After a retake no pictureType is sent, and PictureDetail shows the exact bitmap instance
        // held as AppController.getCroppedBitmap().
        assertNull(show.getStringExtra("pictureType"));
        ImageView taken = Robolectric.buildActivity(PictureDetail.class, show).setup().get().findViewById(R.id.picture);
        assertSame(AppController.getCroppedBitmap(), ((BitmapDrawable) taken.getDrawable()).getBitmap());
    }

    @Test
    public void theCameraTakesTheLargestPictureAndIsFreedWhileTheScreenIsLeft() throws Exception {
        ActivityController<PrescriptionCamera> controller = Robolectric.buildActivity(PrescriptionCamera.class).setup();
        // The activity's private camera field is read by reflection so the test can reach its
        // parameters and check whether it was released.
        Field field = PrescriptionCamera.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera first = (Camera) field.get(controller.get());
        // Robolectric's cameras share one set of parameters: a wider size before a taller one, and
        // previews, both fitting the 320x470 screen, in ascending order.
        Camera.Parameters parameters = first.getParameters();
        String sizes = parameters.get("picture-size-values"), previews = parameters.get("preview-size-values");
        // Of 4000x2000 (8 million pixels) and 4000x3000 (12 million), the camera must pick the
        // larger area. Of the two previews it must pick 400x300.
        parameters.set("picture-size-values", "4000x2000,4000x3000");
        parameters.set("preview-size-values", "320x240,400x300");
        try {
            showSurface(controller.get());
            assertEquals("4000x3000", parameters.get("picture-size"));
            assertEquals("400x300", parameters.get("preview-size"));
        } finally {
            // The shared parameters are restored so that later cameras see their usual sizes even
            // when the checks fail.
            parameters.set("picture-size-values", sizes);
            parameters.set("preview-size-values", previews);
        }

        // Pausing and stopping must release the camera, and resuming must open a camera that is
        // not released.
        controller.pause().stop();
        assertTrue(shadowOf(first).isReleased());
        controller.restart().start().resume();
        assertFalse(shadowOf((Camera) field.get(controller.get())).isReleased());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Signs the customer in and fills the draft on the backend with Amoxicillina and the given
     * prescriptions; linked: the first one is linked to Amoxicillina and has an uploaded picture.
     */
    private static JsonObject draftWith(String prescriptions, boolean linked) throws Exception {
        // Signs in the customer, so the API calls below carry a session.
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        int id = Harness.api("POST", "orders/draft", null).getAsJsonObject("order").get("id").getAsInt();
        // The returned order carries the prescriptions with their new ids, which the link and the
        // upload below use.
        JsonObject order = Harness.api("PUT", "orders/" + id, "{\"order\":{\"ordered_medicines\":[{\"medicine_id\":" + AMOXICILLINA
                + ",\"quantity\":1}],\"prescriptions\":" + prescriptions + "}}").getAsJsonObject("order");
        if (linked) {
            int rxId = order.getAsJsonArray("prescriptions").get(0).getAsJsonObject().get("id").getAsInt();
            // prescriptions_medicines is sent as a JSON string inside the JSON body. For rxId 7
            // the body is {"order":{"prescriptions_medicines":"{\"3\":7}"}}.
            Harness.api("PUT", "orders/" + id, "{\"order\":{\"prescriptions_medicines\":\"{\\\"" + AMOXICILLINA + "\\\":" + rxId + "}\"}}");
            // Creates an upload owned by the prescription. Its upload_url takes the file by PUT,
            // and "done" then completes the upload.
            JsonObject upload = Harness.api("POST", "uploads", "{\"upload\":{\"file_name\":\"prescription.jpg\",\"content_type\":\"image/jpeg\",\"owner_id\":"
                    + rxId + ",\"owner_type\":\"Prescription\"}}");
            HttpURLConnection put = (HttpURLConnection) new URL(upload.get("upload_url").getAsString()).openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            put.setRequestProperty("Content-Type", "image/jpeg");
            try (OutputStream out = put.getOutputStream()) {
                out.write(jpeg(320, 240));
            }
            // Reading the response code is what sends the request.
            assertEquals(200, put.getResponseCode());
            Harness.api("PUT", "uploads/" + upload.getAsJsonObject("upload").get("id").getAsInt() + "/done", null);
        }
        return order;
    }

    /** From the launcher to the cart, with its rows shown. */
    private static Cart openCart() throws Exception {
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        main.findViewById(R.id.fragmentCartLayout).performClick();
        Cart cart = Harness.follow(Cart.class);
        RecyclerView rows = cart.findViewById(R.id.cartRecyclerView);
        // Waits for more than one row before any row is used.
        Harness.idleUntil(() -> rows.getChildCount() > 1, "the cart rows");
        return cart;
    }

    /**
     * Child 0 of the cart list is taken as the Amoxicillina row, the draft's only medicine.
     */
    private static View cartRow(Cart cart) {
        return ((RecyclerView) cart.findViewById(R.id.cartRecyclerView)).getChildAt(0);
    }

    private static RecyclerView openPrescriptionsSheet(Cart cart) {
        // In these tests the same tap opens the sheet when the draft already has prescriptions,
        // and the form (see openNewPrescription) when it has none.
        cartRow(cart).findViewById(R.id.addPrescriptionTextView).performClick();
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing(),
                "the prescriptions sheet");
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.prescriptionsRecyclerView);
        // Waits for the sheet's own rows too, because the dialog shows before its list is filled.
        Harness.idleUntil(() -> list.getChildCount() > 0, "the sheet's rows");
        return list;
    }

    private static PrescriptionActivity openNewPrescription(Cart cart) {
        cartRow(cart).findViewById(R.id.addPrescriptionTextView).performClick();
        return Harness.follow(PrescriptionActivity.class);
    }

    private static PrescriptionActivity openEditPrescription(Cart cart) {
        openPrescriptionsSheet(cart).getChildAt(0).findViewById(R.id.editPrescriptionButton).performClick();
        return Harness.follow(PrescriptionActivity.class);
    }

    private static Dialog pictureSheet() {
        // The check on showPictureButton tells the picture sheet apart from the prescriptions
        // sheet, which is also a BottomSheetDialog.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.showPictureButton) != null, "the picture sheet");
        return ShadowDialog.getLatestDialog();
    }

    /** As ZXing's decoder thread does: the decoded text goes to the scanner view's result handler. */
    private static void decode(PrescriptionScanner scanner, String text) throws Exception {
        DecoratedBarcodeView view = scanner.findViewById(R.id.zxing_barcode_scanner);
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // Code 128 text with no raw bytes and no result points, wrapped as BarcodeResult without a
        // source image.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.CODE_128), null);
        // Posting zxing_decode_succeeded to the view's private handler sends the result down the
        // same path as a real decode, on the main looper.
        Message.obtain((Handler) handler.get(view.getBarcodeView()), com.google.zxing.client.android.R.id.zxing_decode_succeeded, result)
                .sendToTarget();
        Harness.idleFor(100);
    }

    /**
     * The camera started by the form (request 3) takes a 640x480 photo, which comes back to the
     * form; waits until the form shows the cropped picture.
     */
    private static PrescriptionCamera takePhoto(PrescriptionActivity screen) throws Exception {
        Intent shot = Harness.nextStarted();
        assertEquals(PrescriptionCamera.class.getName(), shot.getComponent().getClassName());
        // Built step by step so that the surface is created before the activity becomes visible.
        ActivityController<PrescriptionCamera> controller = Robolectric.buildActivity(PrescriptionCamera.class, shot).create().start().resume();
        PrescriptionCamera camera = controller.get();
        showSurface(camera);
        controller.visible();
        Harness.idleFor(100);
        // Robolectric's camera hands takePicture's callback an empty JPEG: the run hands over a real one.
        camera.onPictureTaken(jpeg(640, 480), null);
        returnResult(screen, shot, camera);
        controller.pause().stop().destroy();
        View progress = screen.findViewById(R.id.pictureProgress);
        ImageView picture = screen.findViewById(R.id.prescriptionPictureImageView);
        // The crop is done asynchronously, so the wait ends only when the progress view is hidden
        // and the form shows the same bitmap instance as AppController.getCroppedBitmap().
        Harness.idleUntil(() -> progress.getVisibility() != View.VISIBLE && picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() == AppController.getCroppedBitmap(), "the cropped picture");
        return camera;
    }

    /** The display's part: Robolectric's SurfaceView never creates its surface on its own. */
    private static void showSurface(PrescriptionCamera camera) {
        PrescriptionSurface surface = (PrescriptionSurface) ((ViewGroup) camera.findViewById(R.id.surfaceContainer)).getChildAt(0);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Each callback gets the created call, then a size change to 320x470 in RGBA_8888. This is
        // what starts the preview and sets its sizes.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        }
    }

    /** Hands the result of a finished activity back to the screen that started it. */
    private static void returnResult(Activity screen, Intent request, Activity finished) {
        // The activity must have finished with a result, or the form would receive none.
        assertTrue(finished.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Harness.idleFor(50);
    }

    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single flat colour at JPEG quality 90, so the size alone tells the photos apart.
        bitmap.eraseColor(0xFF336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static JsonObject prescription(JsonObject draft) {
        // The first prescription of the stored draft, read fresh on each call so that changes made
        // by the app are seen.
        return Harness.backend().store().findOrder(draft.get("id").getAsInt()).getAsJsonArray("prescriptions").get(0).getAsJsonObject();
    }

    private static JsonObject links(JsonObject draft) {
        // The links are kept as a JSON string on the order. An order without the field makes this
        // throw.
        String map = Harness.backend().store().findOrder(draft.get("id").getAsInt()).get("prescriptions_medicines").getAsString();
        return new JsonParser().parse(map).getAsJsonObject();
    }

    private static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView, which fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        // Waits for a showing support AlertDialog, since some alerts appear only after a server
        // reply.
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), "a message");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // The body text of the alert.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static byte[] get(String url) throws Exception {
        // Reads the whole response body, for comparison with the uploaded bytes.
        try (InputStream in = new URL(url).openStream()) {
            return IOUtils.toByteArray(in);
        }
    }
}
