/*
 * Robolectric tests of the pharmacist's "My pharmacy" screen inside MainActivity and of the
 * EditPharmacy editor reached from it. myPharmacy signs in as the pharmacist, picks the drawer
 * item and waits for the pharmacy name. editPharmacy builds on that: it taps edit, builds the
 * editor from the intent just started, and keeps its controller in the editor field so a test can
 * drive its lifecycle. The tests check the details shown, that late responses raise nothing, that
 * a rejected request shows the server's text, and that a recreated screen keeps its title. They
 * also check that saving writes the form and map centre to the backend store, and that a new photo
 * is uploaded as the pharmacy's image.
 */
package brigitte.brigitteapp.com.pharmacist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.pharmacist.EditPharmacy;
import brigitte.brigitteapp.com.view.activities.prescription.PictureDetail;

/** Issue 12, jobs 5-6: my pharmacy, and editing it with the map and a new photo. */
@RunWith(RobolectricTestRunner.class)
public class MyPharmacyTest {
    /**
     * Null until editPharmacy runs; editingSavesTheFormAndTheMapCentre uses it to pause and resume
     * the editor.
     */
    private ActivityController<EditPharmacy> editor;

    @Before
    public void setUp() {
        Harness.fresh();
    }

    @Test
    public void myPharmacyShowsPictureNameAddressPhoneAndSchedule() throws Exception {
        MainActivity main = myPharmacy();
        assertEquals("Farmacia Centrale Duomo", main.getTitle().toString());
        assertEquals("Piazza del Duomo 21, 20122 Milano", text(main, R.id.pharmacyAddressTextView));
        assertEquals("+39 02 8646 1001", text(main, R.id.phoneNumberTextView));
        assertEquals("Lun-Dom 8:00-20:00", text(main, R.id.scheduleTextView));
        assertEquals(View.VISIBLE, main.findViewById(R.id.phoneNumberImageView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scheduleImageView).getVisibility());
        // Once the pharmacy is shown the progress view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progress).getVisibility());
        assertNotNull(((ImageView) main.findViewById(R.id.pharmacyImageView)).getDrawable());
    }

    /** Job 5: the pharmacy, or a network error, that comes after the screen was left is dropped. */
    @Test
    public void aPharmacyArrivingAfterTheScreenWasLeftIsDropped() throws Exception {
        Harness.storeSession(Harness.PHARMACIST, Harness.PASSWORD);
        Harness.launch();
        NavigationView drawer = Harness.follow(MainActivity.class).findViewById(R.id.mainNavigation);
        // RxJava hands what a callback throws (and first the network error) to its error handler, and goes on.
        List<Throwable> thrown = Harness.rxErrors();
        // Picks the pharmacies item and then settings straight after it, so the pharmacy request
        // is still pending when the screen is left.
        Harness.leaveAtOnce(drawer, R.id.nav_pharmacist_pharmacies, R.id.nav_settings);
        // Comparing with an empty list, rather than checking isEmpty, puts any thrown errors into
        // the failure message.
        assertEquals(new ArrayList<Throwable>(), thrown);
    }

    @Test
    public void aRejectedRequestShowsTheServersMessage() throws Exception {
        Harness.storeSession(Harness.PHARMACIST, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        Harness.idleUntil(() -> main.findViewById(R.id.ordersRecyclerView) != null, "the received orders");
        // The token is swapped only after the orders screen has loaded and idled, so the request
        // that fails is the one for the pharmacy.
        Harness.idleFor(300);
        // The backend rejects this token, and its sign-in text is expected as the message.
        AppController.setAccessToken("expired");
        ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu().performIdentifierAction(R.id.nav_pharmacist_pharmacies, 0);
        assertEquals("You need to sign in or sign up before continuing.", Harness.message());
    }

    /** A recreation on my pharmacy titles it as the drawer does, here with no pharmacy coming (the session expired). */
    @Test
    public void aRecreatedMyPharmacyKeepsItsTitle() throws Exception {
        myPharmacy();
        // A second MainActivity, built and set up directly, is the one recreated; the one followed
        // from the launch is left alone.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppController.setAccessToken("expired");
        main.recreate();
        Harness.idleFor(300);
        // With the session expired no pharmacy name arrives, so the toolbar is expected to keep
        // the generic "my pharmacy" string.
        assertEquals(main.get().getString(R.string.my_pharmacy), ((Toolbar) main.get().findViewById(R.id.toolbarMain)).getTitle().toString());
    }

    @Test
    public void editingSavesTheFormAndTheMapCentre() throws Exception {
        EditPharmacy edit = editPharmacy();
        assertEquals("Farmacia Centrale Duomo", text(edit, R.id.nameTextInputEditText));
        // The CAP field holds the zip code, here "20122" from the seeded address.
        assertEquals("20122", text(edit, R.id.CAPTextInputEditText));

        ((EditText) edit.findViewById(R.id.nameTextInputEditText)).setText("Farmacia Duomo Nuova");
        ((EditText) edit.findViewById(R.id.addressTextInputEditText)).setText("Via Dante 5");
        ((EditText) edit.findViewById(R.id.cityTextInputEditText)).setText("Milano");
        ((EditText) edit.findViewById(R.id.CAPTextInputEditText)).setText("20121");
        ((EditText) edit.findViewById(R.id.phoneTextInputEditText)).setText("+39 02 1234 5678");
        ((EditText) edit.findViewById(R.id.openingTimesTextInputEditText)).setText("Lun-Sab 9:00-19:00");
        ((SupportMapFragment) edit.getSupportFragmentManager().findFragmentById(R.id.googleMap))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(45.4672, 9.185))));
        // The camera move happens in the getMapAsync callback, which only runs once the looper
        // idles.
        Harness.idleFor(100);
        // Leaving the screen (e.g. for the camera app) and coming back keeps the chosen centre.
        editor.pause().stop().restart().start().resume();
        Harness.idleFor(100);
        edit.findViewById(R.id.saveEditButton).performClick();

        // The editor closes itself after a successful save; the toast is checked only after that.
        Harness.idleUntil(edit::isFinishing, "the editor to close");
        assertEquals(edit.getString(R.string.pharmacy_updated_success), ShadowToast.getTextOfLatestToast());
        JsonObject pharmacy = Harness.backend().store().findPharmacy(1);
        // The name field is saved as the pharmacy's description.
        assertEquals("Farmacia Duomo Nuova", pharmacy.get("description").getAsString());
        assertEquals("Via Dante 5", pharmacy.get("address").getAsString());
        assertEquals("20121", pharmacy.get("zip_code").getAsString());
        assertEquals("+39 02 1234 5678", pharmacy.get("phone").getAsString());
        assertEquals("Lun-Sab 9:00-19:00", pharmacy.get("schedule").getAsString());
        // Coordinates are compared within 1e-6, so the centre 45.4672, 9.185 must survive the
        // pause, stop and restart.
        assertEquals(45.4672, pharmacy.get("latitude").getAsDouble(), 1e-6);
        assertEquals(9.185, pharmacy.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void thePictureSheetShowsThePictureAndANewPhotoIsUploadedAsThePharmacysImage() throws Exception {
        // Called before the editor opens.
        Harness.installCamera();
        EditPharmacy edit = editPharmacy();
        // Before a new photo, "show" opens the pharmacy's stored picture.
        Intent shown = pictureSheetButton(edit, R.id.showPharmacyPictureButton);
        assertEquals(PictureDetail.class.getName(), shown.getComponent().getClassName());
        // Before a photo is taken, the picture screen gets type "url" and the stored image_url.
        assertEquals("url", shown.getStringExtra("pictureType"));
        assertEquals(Harness.backend().store().findPharmacy(1).get("image_url").getAsString(), shown.getStringExtra("image_url"));

        // The returned intent is ignored; the camera is started for a result, which is read from
        // the shadow below.
        pictureSheetButton(edit, R.id.takePharmacyPictureButton);
        Harness.idleFor(100);

        // The camera app writes its photo into the file it was handed and answers OK.
        IntentForResult capture = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo location is a content URI whose authority is the app's package name, not a
        // plain file path.
        assertEquals("brigitte.brigitteapp.com", output.getAuthority());
        File pictures = edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File photo = new File(pictures, output.getLastPathSegment());
        // The file already exists before the camera answers, so the app creates it in the pictures
        // folder before starting the capture.
        assertTrue(photo.exists());
        // Writes a 640x480 JPEG into that file, as the camera app would.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result carries no data intent, so the app has to find the photo through the file it
        // created, not through the reply.
        shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Harness.idleFor(200);
        // After the photo, the sheet is gone and the camera view is INVISIBLE.
        assertNull(edit.getSupportFragmentManager().findFragmentByTag("PictureDialog"));
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.camera).getVisibility());
        // After it, "show" opens the photo just taken.
        shown = pictureSheetButton(edit, R.id.showPharmacyPictureButton);
        // After the photo, the picture screen gets type "file" and the photo's own path.
        assertEquals("file", shown.getStringExtra("pictureType"));
        assertEquals(photo.getPath(), shown.getStringExtra("filePath"));

        // Turned down once (the session has expired): the server's message shows, the editor stays.
        String token = AppController.getAccessToken();
        AppController.setAccessToken("expired");
        edit.findViewById(R.id.saveEditButton).performClick();
        // Waits for the message without comparing its text, which
        // aRejectedRequestShowsTheServersMessage already does.
        Harness.message();
        // The dialog is dismissed before the retry so the next save runs on a clear screen.
        ShadowDialog.getLatestDialog().dismiss();
        // With the real token back, the second save succeeds.
        AppController.setAccessToken(token);
        assertEquals(false, edit.isFinishing());
        edit.findViewById(R.id.saveEditButton).performClick();
        Harness.idleUntil(edit::isFinishing, "the editor to close");
        assertEquals(edit.getString(R.string.pharmacy_updated_success), ShadowToast.getTextOfLatestToast());
        String imageUrl = Harness.backend().store().findPharmacy(1).get("image_url").getAsString();
        // The URL goes in as the assertion message, so a failure shows what was stored.
        assertTrue(imageUrl, imageUrl.startsWith(Harness.backend().baseUrl() + "uploads/"));
        try (InputStream in = new URL(imageUrl).openStream()) {
            // ImageIO.read returns null for data it cannot decode, so this checks that the upload
            // is a readable image.
            assertNotNull(ImageIO.read(in));
        }
        // After the upload the pictures folder is empty, so the local photo file is deleted.
        assertEquals(0, pictures.listFiles().length);
    }

    // ------------------------------------------------------------------ helpers

    /** A start as the seeded pharmacist, then "My pharmacy" from the drawer. */
    private static MainActivity myPharmacy() throws Exception {
        Harness.storeSession(Harness.PHARMACIST, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        NavigationView drawer = main.findViewById(R.id.mainNavigation);
        drawer.getMenu().performIdentifierAction(R.id.nav_pharmacist_pharmacies, 0);
        // Waits for both the name view and the seeded name, since the view can exist before the
        // pharmacy has arrived.
        Harness.idleUntil(() -> main.findViewById(R.id.pharmacyNameTextView) != null
                && text(main, R.id.pharmacyNameTextView).equals("Farmacia Centrale Duomo"), "my pharmacy");
        return main;
    }

    private EditPharmacy editPharmacy() throws Exception {
        myPharmacy().findViewById(R.id.editPharmacyButton).performClick();
        // Building from the intent the edit tap started, with setup(), brings the editor to
        // resumed; the controller is kept in editor.
        editor = Robolectric.buildActivity(EditPharmacy.class, Harness.nextStarted()).setup();
        Harness.idleFor(100);
        return editor.get();
    }

    /** Opens the picture sheet and taps one of its buttons; returns the screen started, if any. */
    private static Intent pictureSheetButton(EditPharmacy edit, int button) {
        // Tapping the pharmacy image opens the sheet tagged "PictureDialog", which is looked up by
        // that tag below.
        edit.findViewById(R.id.pharmacyImageView).performClick();
        Harness.idleFor(100);
        DialogFragment sheet = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("PictureDialog");
        sheet.getDialog().findViewById(button).performClick();
        Harness.idleFor(100);
        // May be null when the button starts no screen.
        return Harness.nextStarted();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
