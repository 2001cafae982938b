/*
 * Lets a pharmacist edit their pharmacy's name, address, city, postcode, phone, opening hours, map
 * position and picture, then saves the result through the network layer. onCreate reads the
 * Pharmacy passed in the intent and fills the form, and onStart asks the map fragment for its
 * GoogleMap. Picture actions come back through the OnImageAction methods: onImageCaptured records
 * a new photo and onImageShow opens the current picture full screen. Saving copies the form and
 * the map's centre into the shared Pharmacy object, then either sends it straight away or first
 * runs a chain of upload calls for the new photo, each one started from the previous call's
 * success callback.
 */
package brigitte.brigitteapp.com.view.activities.pharmacist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.uploads.UploadResponse;
import brigitte.brigitteapp.com.controller.network.PharmacistAPIs;
import brigitte.brigitteapp.com.controller.network.UploadAPIs;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.bottom_sheets.PharmacyPictureSheet;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.GetPharmacyContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.AWSUploadContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.UploadDoneContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.UploadRequestContract;
import brigitte.brigitteapp.com.event.ui.OnImageAction;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;
import brigitte.brigitteapp.com.model.brigitte.Upload;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.utils.ImageUtils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.prescription.PictureDetail;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;

public class EditPharmacy extends ActivityUtils implements OnMapReadyCallback, OnImageAction {

    /**
     * These views are assigned by EditPharmacy_ViewBinding when ButterKnife.bind runs in onCreate,
     * and they are set back to null by its unbind.
     */
    @BindView(R.id.pharmacyImageView) ImageView pharmacyImageView;
    @BindView(R.id.camera) ImageView camera;
    @BindView(R.id.progress) ProgressBar progress;
    @BindView(R.id.nameTextInputLayout) TextInputLayout nameTextInputLayout;
    @BindView(R.id.nameTextInputEditText) TextInputEditText nameTextInputEditText;
    @BindView(R.id.addressTextInputLayout) TextInputLayout addressTextInputLayout;
    @BindView(R.id.addressTextInputEditText) TextInputEditText addressTextInputEditText;
    @BindView(R.id.cityTextInputLayout) TextInputLayout cityTextInputLayout;
    @BindView(R.id.cityTextInputEditText) TextInputEditText cityTextInputEditText;
    @BindView(R.id.CAPTextInputLayout) TextInputLayout CAPTextInputLayout;
    @BindView(R.id.CAPTextInputEditText) TextInputEditText CAPTextInputEditText;
    @BindView(R.id.phoneTextInputLayout) TextInputLayout phoneTextInputLayout;
    @BindView(R.id.phoneTextInputEditText) TextInputEditText phoneTextInputEditText;
    @BindView(R.id.openingTimesTextInputLayout) TextInputLayout openingTimesTextInputLayout;
    @BindView(R.id.openingTimesTextInputEditText) TextInputEditText openingTimesTextInputEditText;

    /**
     * Stays null until the first onMapReady sets it. updatePharmacyData reads its camera centre,
     * so the map must be ready before a save.
     */
    private GoogleMap map;
    /**
     * Comes from the intent extra. updatePharmacyData overwrites its fields in place, and this
     * same object is sent to the server on both save paths.
     */
    private Pharmacy pharmacy;
    /**
     * image is the photo last delivered by onImageCaptured. compressedImage is the file actually
     * uploaded: Compressor's output, or image itself when compression throws.
     */
    private File image, compressedImage;
    /**
     * Assigned inside an anonymous callback, which cannot assign a local variable of
     * savePharmacyEdit. Holds the whole JPEG in memory.
     */
    private RequestBody bytes;
    /**
     * False from onCreate until onImageCaptured sets it. savePharmacyEdit uses it to choose
     * between the upload path and the plain update.
     */
    private Boolean hasPhotoBeenChanged;
    private BrigitteProgressDialog progressDialog;

    @OnClick(R.id.pharmacyImageView) void handlePicture() {
        new PharmacyPictureSheet().show(getSupportFragmentManager(), "PictureDialog");
    }

    /**
     * Form values and the map centre are written into pharmacy first, so both branches send the
     * edited object. With a new photo the calls nest: uploadRequest returns an upload record and
     * URL, the bytes go to that URL, setAsUploaded confirms the upload by its id, and only then is
     * the pharmacy updated. Every failure or error callback dismisses the dialog, shows a message
     * and leaves the screen open, so the user can tap save again.
     */
    @OnClick(R.id.saveEditButton) void savePharmacyEdit() {

        updatePharmacyData();

        if (hasPhotoBeenChanged) {
            try {
                // Reads image, which is non-null here because hasPhotoBeenChanged only becomes
                // true when onImageCaptured sets it.
                compressedImage = new Compressor(this).compressToFile(image);
            } catch (IOException e) {
                e.printStackTrace();
                // As the pharmacy complaint does: the captured file is sent uncompressed.
                compressedImage = image;
            }
            // Shown before the first request. Each callback that ends the chain, whether it
            // succeeds or fails, dismisses it.
            progressDialog.show();
            UploadAPIs.uploadRequest(new UploadRequestContract() {
                @Override
                public void onSuccessUploadRequest(UploadResponse uploadResponse) {
                    try {
                        // Reads the whole compressed file into memory. A read failure ends the
                        // chain here, before anything is sent to the upload URL.
                        bytes = RequestBody.create(MediaType.parse("image/jpeg"), FileUtils.readFileToByteArray(compressedImage));
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        WidgetUtils.showUntitledMessage(EditPharmacy.this, e.getMessage())
                                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                        return;
                    }
                    // Sends the bytes to the URL returned by the upload request. Only its success
                    // leads to marking the upload done, using the id from the same response.
                    UploadAPIs.uploadToAWS(new AWSUploadContract() {
                        @Override
                        public void onSuccessAWSUpload() {
                            UploadAPIs.setAsUploaded(new UploadDoneContract() {
                                @Override
                                public void onSuccessUploadDone(Upload upload) {
                                    // The pharmacy update runs last, after the picture is
                                    // confirmed, and sends the edited field object. Inside
                                    // onSuccessGetPharmacy the parameter named pharmacy shadows
                                    // that field.
                                    PharmacistAPIs.updateMyPharmacyGivenID(new GetPharmacyContract() {
                                        @Override
                                        public void onSuccessGetPharmacy(Pharmacy pharmacy) {
                                            progressDialog.dismiss();
                                            Toast.makeText(EditPharmacy.this, R.string.pharmacy_updated_success, Toast.LENGTH_LONG).show();
                                            try {
                                                // Runs only after the server has confirmed the
                                                // update, so a failure at any earlier step leaves
                                                // the local files in place and a second tap can
                                                // reuse image. A cleaning error is only logged, and
                                                // the screen still closes.
                                                FileUtils.cleanDirectory(getCacheDir());
                                                FileUtils.cleanDirectory(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            finish();
                                        }

                                        @Override
                                        public void onFailureGetPharmacy(String msg) {
                                            progressDialog.dismiss();
                                            WidgetUtils.showUntitledMessage(EditPharmacy.this, msg)
                                                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                                        }

                                        @Override
                                        public void onError() {
                                            progressDialog.dismiss();
                                            WidgetUtils.showNetworkErrorMessage(EditPharmacy.this)
                                                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                                        }
                                    }, pharmacy);
                                }

                                @Override
                                public void onFailureUploadDone(String msg) {
                                    progressDialog.dismiss();
                                    WidgetUtils.showUntitledMessage(EditPharmacy.this, msg)
                                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                                }

                                @Override
                                public void onError() {
                                    progressDialog.dismiss();
                                    WidgetUtils.showNetworkErrorMessage(EditPharmacy.this)
                                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                                }
                            }, uploadResponse.getUpload().getId());
                        }

                        @Override
                        public void onFailureAWSUpload(String msg) {
                            progressDialog.dismiss();
                            WidgetUtils.showUntitledMessage(EditPharmacy.this, msg)
                                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                        }

                        @Override
                        public void onError() {
                            progressDialog.dismiss();
                            WidgetUtils.showNetworkErrorMessage(EditPharmacy.this)
                                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                        }
                    }, uploadResponse.getUploadUrl(), bytes);
                }

                @Override
                public void onFailureUploadRequest(String msg) {
                    progressDialog.dismiss();
                    WidgetUtils.showUntitledMessage(EditPharmacy.this, msg)
                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                }

                @Override
                public void onError() {
                    progressDialog.dismiss();
                    WidgetUtils.showNetworkErrorMessage(EditPharmacy.this)
                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                }
            }, "pharmacy.jpg", "image/jpeg", pharmacy.getId(), "Pharmacy");
        }

        else {
            // Without a new photo, only the pharmacy data is sent, and no directories are cleaned.
            PharmacistAPIs.updateMyPharmacyGivenID(new GetPharmacyContract() {
                @Override
                public void onSuccessGetPharmacy(Pharmacy pharmacy) {
                    progressDialog.dismiss();
                    Toast.makeText(EditPharmacy.this, R.string.pharmacy_updated_success, Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onFailureGetPharmacy(String msg) {
                    progressDialog.dismiss();
                    WidgetUtils.showUntitledMessage(EditPharmacy.this, msg)
                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                }

                @Override
                public void onError() {
                    progressDialog.dismiss();
                    WidgetUtils.showNetworkErrorMessage(EditPharmacy.this)
                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
                }
            }, pharmacy);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pharmacy);
        ButterKnife.bind(this);
        // Reset so that a save made without capturing a photo takes the plain update path.
        hasPhotoBeenChanged = false;
        compressedImage = null;

        progressDialog = new BrigitteProgressDialog(this, R.style.BrigitteProgressDialog);
        // This up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The starting intent must carry the Pharmacy extra under the key "Pharmacy".
        pharmacy = (Pharmacy) getIntent().getExtras().get("Pharmacy");
        initForm();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested on every start; onMapReady centres the camera on the pharmacy's stored
        // coordinates only the first time, so returning to the screen keeps the chosen position.
        initGoogleMap();
    }

    /**
     * Fills each field from pharmacy when one was passed and starts loading its stored picture.
     * The hint animation is enabled on all six layouts either way.
     */
    private void initForm() {
        if (pharmacy != null) {
            // A load starts only for a non-empty URL. The loader is given the spinner, so it can
            // end the progress display, and the camera placeholder is hidden meanwhile.
            if (!pharmacy.getImage_url().equals("")) {
                camera.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                ImageUtils.loadPharmacyImage(this, pharmacyImageView, progress, pharmacy.getImage_url());
            }
            nameTextInputEditText.setText(pharmacy.getDescription());
            addressTextInputEditText.setText(pharmacy.getAddress());
            cityTextInputEditText.setText(pharmacy.getCity());
            CAPTextInputEditText.setText(pharmacy.getZip_code());
            phoneTextInputEditText.setText(pharmacy.getPhone());
            openingTimesTextInputEditText.setText(pharmacy.getSchedule());
        }
        nameTextInputLayout.setHintAnimationEnabled(true);
        addressTextInputLayout.setHintAnimationEnabled(true);
        cityTextInputLayout.setHintAnimationEnabled(true);
        CAPTextInputLayout.setHintAnimationEnabled(true);
        phoneTextInputLayout.setHintAnimationEnabled(true);
        openingTimesTextInputLayout.setHintAnimationEnabled(true);
    }

    /**
     * getMapAsync later calls onMapReady on this activity once the map is available.
     */
    private void initGoogleMap() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(this);
    }

    /**
     * map must already be set, which onMapReady does before calling this. Zoom 20 frames the
     * stored latitude and longitude at building scale.
     */
    private void locateOnPharmacyPosition() {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(pharmacy.getLatitude(), pharmacy.getLongitude()), 20f
        ));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button and closes the screen without saving any
        // edits.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (map == null) {
            map = googleMap;
            locateOnPharmacyPosition();
        }
    }

    @Override
    public void onImageCaptured(File capturedImage) {
        // Marks the next save as needing an upload. camera becomes INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        hasPhotoBeenChanged = true;
        image = capturedImage;
        camera.setVisibility(View.INVISIBLE);
        // Glide shows the local file as a preview only; nothing is sent until save is tapped.
        GlideApp.with(this).load(image).into(pharmacyImageView);
    }

    @Override
    public void onImageShow() {
        // The shared element name "detail" has to match the one used by the detail screen. A photo
        // just taken is passed by path, else the pharmacy's stored picture by URL.
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pharmacyImageView, "detail");
        Intent intent = new Intent(this, PictureDetail.class);
        if (image != null) {
            intent.putExtra("pictureType", "file");
            intent.putExtra("filePath", image.getPath());
        } else {
            intent.putExtra("pictureType", "url");
            intent.putExtra("image_url", pharmacy.getImage_url());
        }
        startActivity(intent, activityOptionsCompat.toBundle());
    }

    /**
     * The new position is wherever the map is centred when save is tapped. For example, panning
     * until the centre is 45.07, 7.68 stores latitude 45.07 and longitude 7.68. Text is stored
     * exactly as typed, with no trimming or checks, so an emptied field is saved as an empty
     * string.
     */
    private void updatePharmacyData() {
        CameraPosition cameraPosition = map.getCameraPosition();
        LatLng latLng = cameraPosition.target;
        pharmacy.setDescription(nameTextInputEditText.getText().toString());
        pharmacy.setAddress(addressTextInputEditText.getText().toString());
        pharmacy.setCity(cityTextInputEditText.getText().toString());
        pharmacy.setZip_code(CAPTextInputEditText.getText().toString());
        pharmacy.setPhone(phoneTextInputEditText.getText().toString());
        pharmacy.setSchedule(openingTimesTextInputEditText.getText().toString());
        pharmacy.setLatitude(latLng.latitude);
        pharmacy.setLongitude(latLng.longitude);
    }
}
