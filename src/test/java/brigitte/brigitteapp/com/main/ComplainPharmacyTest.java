/*
 * Covers ComplainPharmacy, reached from the settings of a logged-in customer. The form sends a
 * pharmacy name, an address and a photo of the bill as a claim. The bill photo comes from a camera
 * intent whose output file these tests fill in themselves. Both the form and the picture sheet are
 * driven through clicks, each followed by a short idle. The tests check the form error, the case
 * with no camera app, the claim sent with its notice across a rotation, and retaking and viewing
 * the photo.
 */
package brigitte.brigitteapp.com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.prescription.PictureDetail;
import brigitte.brigitteapp.com.view.activities.settings.ComplainPharmacy;

/** Job 7: reporting a pharmacy with a photo of its bill, from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ComplainPharmacyTest {
    /**
     * Set by setUp to the ComplainPharmacy activity that every test drives.
     */
    private ComplainPharmacy screen;

    @Before
    public void setUp() throws Exception {
        Harness.fresh();
        // A camera app is installed so the capture intent resolves; the test with no camera
        // removes it again.
        Harness.installCamera();

        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // The settings rows are added only after the navigation action takes effect, so this waits
        // until the row exists.
        Harness.idleUntil(() -> main.findViewById(R.id.complainPharmacyRow) != null, "the settings rows");
        main.findViewById(R.id.complainPharmacyRow).performClick();
        screen = Harness.follow(ComplainPharmacy.class);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // The 100 ms idle lets dialogs, sheets and posted work appear before the next step.
        Harness.idleFor(100);
    }

    private void clickInSheet(int id) {
        // The picture sheet is a child of the fragment in the fragments container, not of the
        // activity, so it is looked up there by tag.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer)
                .getChildFragmentManager().findFragmentByTag("PharmacyPictureSheet");
        sheet.getDialog().findViewById(id).performClick();
        Harness.idleFor(100);
    }

    private void fillIn() {
        ((EditText) screen.findViewById(R.id.pharmacyNameTextInputEditText)).setText("Farmacia Nuova");
        ((EditText) screen.findViewById(R.id.pharmacyAddressTextInputEditText)).setText("Via Roma 1, Milano");
    }

    /** Plays the camera app: writes a photo into the file it was handed and answers OK. */
    private File takePhoto() throws Exception {
        Intent capture = Harness.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app hands the camera a content address, and only its last path segment is used to
        // locate the file.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The app must create the output file in its pictures folder before it starts the camera.
        assertTrue(photo.exists());
        // A 64x48 JPEG is written, so the app has a real image to show and upload.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The result carries no data, because the photo is in the file handed out above.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Harness.idleFor(200);
        return photo;
    }

    @Test
    public void aMissingFieldOrPhotoGetsTheFormMessage() {
        click(R.id.sendPharmacyPicture);
        String expected = screen.getString(R.string.complain_pharmacy_form_error);
        // Pressing send with nothing filled in shows the form error dialog.
        assertEquals(expected, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        fillIn();
        click(R.id.sendPharmacyPicture);
        // With the fields filled but no photo, the same message appears.
        assertEquals(expected, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Neither attempt may reach the backend, so no claim is stored.
        assertEquals(0, Harness.backend().store().claims().size());
    }

    @Test
    public void withoutACameraAppTheBillPictureStartsNothing() {
        // The intent no longer resolves to any activity.
        shadowOf(screen.getPackageManager()).removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        // As on a device: an intent that no app answers throws.
        shadowOf(screen.getApplication()).checkActivities(true);
        click(R.id.billImageView);
        // The click must not throw, and no intent is started.
        assertNull(Harness.nextStarted());
    }

    @Test
    public void sendsNameAddressAndTheBillPhoto() throws Exception {
        click(R.id.billImageView);
        takePhoto();
        fillIn();
        click(R.id.sendPharmacyPicture);

        // The upload runs in the background, so this waits until the backend has stored the claim.
        Harness.idleUntil(() -> Harness.backend().store().claims().size() == 1, "the claim");
        JsonObject claim = Harness.backend().store().claims().get(0).getAsJsonObject();
        assertEquals("Farmacia Nuova", claim.get("pharmacy_name").getAsString());
        assertEquals("Via Roma 1, Milano", claim.get("details").getAsString());
        // A non-zero attachment size shows the photo was uploaded with the claim.
        assertTrue(claim.get("attachment_size").getAsInt() > 0);
        // The notice DialogFragment is added to the activity after the answer, so this waits for
        // its tag.
        Harness.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("ComplainDialog") != null, "the notice");
        DialogFragment notice = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ComplainDialog");
        assertEquals(screen.getString(R.string.verifying_request),
                ((TextView) notice.getDialog().findViewById(R.id.titleText)).getText().toString());

        // A rotation dismisses the notice and the restored screen shows it again.
        screen.recreate();
        Harness.idleFor(100);
        Dialog restored = ShadowDialog.getLatestDialog();
        Activity rotated = (Activity) ((ContextWrapper) restored.getContext()).getBaseContext();
        assertTrue(restored.isShowing());
        assertFalse(rotated.isFinishing());
        // Confirming the notice finishes the recreated screen, which is checked on the new
        // activity and not the old one.
        restored.findViewById(R.id.confirmationButton).performClick();
        Harness.idleFor(100);
        assertTrue(rotated.isFinishing());
    }

    @Test
    public void thePictureSheetRetakesTheBillPhotoAndShowsIt() throws Exception {
        click(R.id.billImageView);
        takePhoto();
        // A second tap on the bill image, once a photo exists, opens the picture sheet instead of
        // the camera.
        click(R.id.billImageView);
        clickInSheet(R.id.takePictureRow);
        // The retake gets a new file, and the path checked below must be this latest one.
        File retaken = takePhoto();
        // The sheet closes after a retake.
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.fragmentsContainer)
                .getChildFragmentManager().findFragmentByTag("PharmacyPictureSheet"));

        click(R.id.billImageView);
        clickInSheet(R.id.showPictureRow);
        Intent show = Harness.nextStarted();
        assertEquals(PictureDetail.class.getName(), show.getComponent().getClassName());
        // PictureDetail receives the path of the retaken file as its filePath extra.
        assertEquals(retaken.getPath(), show.getStringExtra("filePath"));
    }
}
