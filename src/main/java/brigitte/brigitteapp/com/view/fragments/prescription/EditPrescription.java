/*
 * Edits one prescription of the draft order: the two codes, the allowance type and an optional
 * picture. initView fills the form from the "Prescription" argument and records a snapshot of it.
 * changesOccured compares the current form with that snapshot. notifyUser lets the screen offer to
 * save before leaving. Saving first updates the local draft, then sends it with updateDraftOrder.
 * If a picture was taken, three chained callbacks to this fragment then run: upload request, then
 * AWS upload, then marking the upload done. Only after the last step is the local image URL
 * updated and the activity finished. One progress dialog stays open across the whole chain and is
 * closed at the end or at the first failure.
 */
package brigitte.brigitteapp.com.view.fragments.prescription;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.api.response.uploads.UploadResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.controller.network.UploadAPIs;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.bottom_sheets.PrescriptionPictureSheet;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.AWSUploadContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.UploadDoneContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.UploadRequestContract;
import brigitte.brigitteapp.com.model.brigitte.Prescription;
import brigitte.brigitteapp.com.model.brigitte.Upload;
import brigitte.brigitteapp.com.model.enums.AllowanceType;
import brigitte.brigitteapp.com.utils.ImageUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.camera.scanner.PrescriptionScanner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditPrescription extends Fragment implements UploadRequestContract, AWSUploadContract, UploadDoneContract, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.partOneTextInputEditText)
    TextInputEditText partOneTextInputEditText;
    @BindView(R.id.partTwoTextInputEditText)
    TextInputEditText partTwoTextInputEditText;
    @BindView(R.id.allowanceGroup)
    RadioGroup allowanceGroup;
    @BindView(R.id.prescriptionPictureImageView)
    public ImageView prescriptionPictureImageView;
    @BindView(R.id.camera)
    AppCompatImageView camera;
    @BindView(R.id.pictureProgress)
    ProgressBar pictureProgress;
    @BindView(R.id.associatedMedicinesContentTextView)
    AppCompatTextView associatedMedicinesContentTextView;
    @BindView(R.id.savePrescriptionButton)
    AppCompatButton savePrescriptionButton;

    // Global variables
    private BrigitteProgressDialog progressDialog;
    /**
     * prescriptionID comes from the argument prescription. uploadID is set by
     * onSuccessUploadRequest and read by onSuccessAWSUpload, so it is valid only during the upload
     * chain.
     */
    private Integer prescriptionID, uploadID;
    /**
     * code_1 and code_2 hold the form values from the last getFormData call. changesOccured
     * compares the fields against them.
     */
    private String code_1, code_2, allowance_type;
    /**
     * Id of the radio that was checked when the last snapshot was taken.
     */
    private int lastCheckedRadio;
    // Codes
    private final int BARCODE_ONE = 1;
    /**
     * Each code serves both as the activity request code and as the permission request code. This
     * lets onRequestPermissionsResult retry the same action after a grant.
     */
    private final int BARCODE_TWO = 2;
    private final int CAPTURE_PICTURE = 3;
    /**
     * Built when the save succeeds and sent in onSuccessUploadRequest, once the upload URL is
     * known.
     */
    private RequestBody bytes;
    /**
     * Set when a picture comes back, and never reset. It makes a save upload the picture and stops
     * openCamera from passing the stored image URL.
     */
    private boolean isCaptureDone = false;
    /**
     * True while the checked radio differs from the snapshot's.
     */
    private boolean radioCheckChanged = false;

    // On create view
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prescription, container, false);
        // Binding with butter knife
        ButterKnife.bind(this, view);
        // Init view
        initView();
        // Return the view
        return view;
    }

    // On activity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or capture changes nothing, so an earlier capture stays marked as done.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BARCODE_ONE:
                    if (data != null) {
                        // The scanner returns the code in the "Barcode" extra, and it replaces
                        // whatever the field held.
                        partOneTextInputEditText.setText(data.getStringExtra("Barcode"));
                    }
                    break;
                case BARCODE_TWO:
                    if (data != null) {
                        partTwoTextInputEditText.setText(data.getStringExtra("Barcode"));
                    }
                    break;
                case CAPTURE_PICTURE:
                    isCaptureDone = Boolean.TRUE;
                    // The old image is cleared and the progress bar is shown while the new picture
                    // loads from the temporary picture held in AppController.
                    prescriptionPictureImageView.setImageBitmap(null);
                    camera.setVisibility(View.INVISIBLE);
                    pictureProgress.setVisibility(View.VISIBLE);
                    ImageUtils.loadBitmapFromStream(getContext(), AppController.getTmpPicture(), prescriptionPictureImageView, pictureProgress);
                    break;
            }
        }
    }

    // On request permissions result
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant, the action whose code was passed to showPermissionRationale is retried. A
        // denial, or an empty result array as when the request is interrupted, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case BARCODE_ONE:
                    openPrescriptionScanner();
                    break;
                case BARCODE_TWO:
                    openPrescriptionScannerTwo();
                    break;
                case CAPTURE_PICTURE:
                    openCamera();
                    break;
            }
        }
    }

    // Scan barcode 1
    @OnClick(R.id.prescriptionScannerPartOne)
    void openPrescriptionScanner() {
        if (Utils.isCameraPermissionGranted(getContext())) {
            Intent intent = new Intent(getContext(), PrescriptionScanner.class);
            // The "selected barcode" extra tells the scanner which part is being read; it uses the
            // same value as the request code.
            intent.putExtra("selected barcode", BARCODE_ONE);
            startActivityForResult(intent, BARCODE_ONE);
        } else {
            // Ask for permission
            Utils.showPermissionRationale(this, BARCODE_ONE);
        }
    }

    // Scan barcode 2
    @OnClick(R.id.prescriptionScannerPartTwo)
    void openPrescriptionScannerTwo() {
        if (Utils.isCameraPermissionGranted(getContext())) {
            Intent intent = new Intent(getContext(), PrescriptionScanner.class);
            intent.putExtra("selected barcode", BARCODE_TWO);
            startActivityForResult(intent, BARCODE_TWO);
        } else {
            // Ask for permission
            Utils.showPermissionRationale(this, BARCODE_TWO);
        }
    }

    // Open the picture sheet for the prescription
    @OnClick(R.id.camera)
    void openCamera() {
        if (Utils.isCameraPermissionGranted(getContext())) {
            PrescriptionPictureSheet prescriptionPictureSheet = new PrescriptionPictureSheet();
            Bundle args = new Bundle();
            // If capture is not done in current order
            if (!isCaptureDone) {
                // Before any capture, the sheet gets the saved image URL of this prescription from
                // the draft order. After a capture, no URL is passed.
                Prescription prescription = AppController.getDraftOrder().findPrescriptionByID(prescriptionID);
                args.putString("image_url", prescription.getImage_url());
            }
            prescriptionPictureSheet.setArguments(args);
            prescriptionPictureSheet.show(getChildFragmentManager(), "PrescriptionPictureSheet BottomSheetFragment");
        } else {
            // Ask for permission
            Utils.showPermissionRationale(this, CAPTURE_PICTURE);
        }
    }

    // Save the prescription
    @OnClick(R.id.savePrescriptionButton)
    void savePrescription() {
        if (Utils.isDeviceOnline(getContext())) {
            // Validate form
            if (Utils.isFormValid(partOneTextInputEditText, partTwoTextInputEditText)) {
                // Get form data
                getFormData();
                // Update prescription
                AppController.getDraftOrder().updateDraftOrderPrescription(prescriptionID, code_1, code_2, allowance_type);
                // Show progress
                progressDialog.show();
                // Save prescription
                OrdersAPIs.updateDraftOrder(new GetOrdersContract() {
                    @Override
                    public void onSuccessGetUserOrders(MyOrdersResponse myOrdersResponse) {
                        // Update app local data
                        AppController.setDraftOrder(myOrdersResponse.getOrder());
                        if (isCaptureDone) {
                            // Prepare prescription data to be uploaded
                            bytes = RequestBody.create(MediaType.parse("image/jpeg"), AppController.getTmpPicture());
                            // Upload a prescription
                            UploadAPIs.uploadRequest(EditPrescription.this, "prescription.jpg", "image/jpeg", prescriptionID, "Prescription");
                        } else {
                            // Without a new picture, saving ends here: the dialog closes, a toast
                            // confirms, and the activity finishes.
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), R.string.prescription_saved, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailureGetUserOrders(String message) {
                        progressDialog.dismiss();
                        WidgetUtils.showUntitledMessage(getContext(), message)
                                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                                .show();
                    }

                    @Override
                    public void onError() {
                        progressDialog.dismiss();
                        WidgetUtils
                                .showNetworkErrorMessage(getContext())
                                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                });
            }
        } else {
            WidgetUtils
                    .showNetworkErrorMessage(getContext())
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    // Get the prescription data from the form
    private void getFormData() {
        code_1 = partOneTextInputEditText.getText().toString();
        code_2 = partTwoTextInputEditText.getText().toString();
        // Get the allowance type from the checked radio
        switch (allowanceGroup.getCheckedRadioButtonId()) {
            case R.id.noAllowanceRadioButton:
                allowance_type = AllowanceType.NONE.getValue();
                break;
            case R.id.partialAllowanceRadioButton:
                allowance_type = AllowanceType.PARTIAL.getValue();
                break;
            case R.id.totalAllowanceRadioButton:
                allowance_type = AllowanceType.TOTAL.getValue();
                break;
        }
        // Remember the checked radio to detect later changes
        lastCheckedRadio = allowanceGroup.getCheckedRadioButtonId();
    }

    // Init view
    private void initView() {
        // Init progress dialog
        progressDialog = new BrigitteProgressDialog(getContext(), R.style.BrigitteProgressDialog);
        // Hide the camera
        camera.setVisibility(View.GONE);
        // Get the Prescription
        Prescription prescription = (Prescription) getArguments().get("Prescription");
        // With no prescription, the form stays empty, the radio listener is not attached, and no
        // snapshot is taken.
        if (prescription != null) {
            prescriptionID = prescription.getId();
            // Render the data
            partOneTextInputEditText.setText(prescription.getCode_1());
            partTwoTextInputEditText.setText(prescription.getCode_2());
            // Load the prescription image
            GlideApp.with(getContext())
                    .load(prescription.getImage_url())
                    .into(prescriptionPictureImageView);
            // Get the medicines associated with the prescription
            String medicinesAssociatedWithPrescription = AppController.getDraftOrder().getMedicinesAssociatedWithPrescription(prescription.getId());
            associatedMedicinesContentTextView.setText(medicinesAssociatedWithPrescription);
            // Check the radio matching the allowance type
            switch (prescription.getAllowance_type()) {
                case "":
                    allowanceGroup.check(R.id.noAllowanceRadioButton);
                    break;
                case "partial":
                    allowanceGroup.check(R.id.partialAllowanceRadioButton);
                    break;
                case "total":
                    allowanceGroup.check(R.id.totalAllowanceRadioButton);
                    break;
            }
            // Set button text
            savePrescriptionButton.setText(R.string.update_prescription);
            // Track changes of the checked radio
            allowanceGroup.setOnCheckedChangeListener(this);
            // The snapshot is taken from the values just loaded. For example, if code "A1" is
            // loaded and the user types "A2", changesOccured returns true.
            getFormData();
        }
    }

    // Show alert to user if prescription data change
    public void notifyUser() {
        // Cancel leaves without saving. Save runs savePrescription, which finishes the activity
        // only when the save succeeds.
        WidgetUtils
                .showMessage(getContext(), R.string.prescription_changed, R.string.prescription_changed_body)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    dialog.dismiss();
                    savePrescription();
                })
                .show();
    }

    // Checks whether the prescription data has changed
    public boolean changesOccured() {
        // An invalid form reports no change, even when its fields differ from the snapshot.
        if (Utils.isFormValid(partOneTextInputEditText, partTwoTextInputEditText)) {
            return !code_1.equals(partOneTextInputEditText.getText().toString()) || !code_2.equals(partTwoTextInputEditText.getText().toString()) || isCaptureDone || radioCheckChanged;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Compares against the snapshot rather than the previous choice. For example, going from
        // partial to total gives true, and going back to partial gives false.
        radioCheckChanged = (lastCheckedRadio != group.getCheckedRadioButtonId());
    }

    @Override
    public void onSuccessUploadRequest(UploadResponse uploadResponse) throws IOException {
        // Store the upload ID
        uploadID = uploadResponse.getUpload().getId();
        // Upload the prescription to AWS
        UploadAPIs.uploadToAWS(this, uploadResponse.getUploadUrl(), bytes);
    }

    @Override
    public void onFailureUploadRequest(String message) {
        progressDialog.dismiss();
        WidgetUtils.showUntitledMessage(getContext(), message)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onSuccessAWSUpload() {
        // Third step: the server is told that the upload with the stored id is complete.
        UploadAPIs.setAsUploaded(this, uploadID);
    }

    @Override
    public void onFailureAWSUpload(String message) {
        progressDialog.dismiss();
        WidgetUtils.showUntitledMessage(getContext(), message)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onSuccessUploadDone(Upload upload) {
        // Update local state of order
        Prescription prescription = AppController.getDraftOrder().findPrescriptionByID(upload.getOwnerId());
        prescription.setImage_url(upload.getUrl());
        // Dismiss progress dialog
        progressDialog.dismiss();
        // Show success message
        Toast.makeText(getContext(), R.string.prescription_saved, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onFailureUploadDone(String message) {
        progressDialog.dismiss();
        WidgetUtils.showUntitledMessage(getContext(), message)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onError() {
        // Closes the progress dialog left open by the save flow before showing the network error.
        progressDialog.dismiss();
        WidgetUtils.showNetworkErrorMessage(getContext())
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }
}
