/*
 * A fragment for adding a prescription to the shared draft order. The user enters or scans two
 * barcode codes, picks an allowance type and takes a picture. Saving runs a chain of callbacks. It
 * adds the prescription locally and sends the draft order to the server. It then reads back the
 * prescription ID, links it to a medicine and sends the order again. Next it requests an upload
 * slot, sends the JPEG to the returned URL, and marks the upload done before finishing the
 * activity. The fields code_1, code_2, bytes and uploadID carry state from one step to the next,
 * and progressDialog stays open until the chain ends or fails. Request codes 1 to 3 are used both
 * for activity results and for permission requests.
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
import android.support.v7.widget.AppCompatRadioButton;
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
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.bottom_sheets.PrescriptionPictureSheet;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.AWSUploadContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.UploadDoneContract;
import brigitte.brigitteapp.com.event.contracts.upload_contracts.UploadRequestContract;
import brigitte.brigitteapp.com.model.brigitte.Upload;
import brigitte.brigitteapp.com.model.enums.AllowanceType;
import brigitte.brigitteapp.com.utils.ImageUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.camera.picture_camera.PrescriptionCamera;
import brigitte.brigitteapp.com.view.activities.camera.scanner.PrescriptionScanner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewPrescription extends Fragment implements UploadRequestContract, AWSUploadContract, UploadDoneContract {
  /** Attributes **/

  private final int BARCODE_ONE = 1;
  /**
   * With BARCODE_ONE these are request codes for both startActivityForResult and
   * showPermissionRationale. That lets onActivityResult and onRequestPermissionsResult route on
   * the same value.
   */
  private final int BARCODE_TWO = 2;
  private final int CAPTURE_PICTURE = 3;

  @BindView(R.id.partOneTextInputEditText) TextInputEditText partOneTextInputEditText;
  @BindView(R.id.partTwoTextInputEditText) TextInputEditText partTwoTextInputEditText;
  @BindView(R.id.prescriptionPictureImageView) public ImageView prescriptionPictureImageView;
  @BindView(R.id.associatedMedicinesTextView) AppCompatTextView associatedMedicinesTextView;
  @BindView(R.id.associatedMedicinesContentTextView) AppCompatTextView associatedMedicinesContentTextView;
  @BindView(R.id.allowanceGroup) RadioGroup allowanceGroup;
  @BindView(R.id.noAllowanceRadioButton) AppCompatRadioButton noExemptionRadioButton;
  @BindView(R.id.savePrescriptionButton) AppCompatButton savePrescriptionButton;
  @BindView(R.id.camera) AppCompatImageView camera;
  @BindView(R.id.pictureProgress) ProgressBar pictureProgress;

  private BrigitteProgressDialog progressDialog;
  /**
   * Filled by getFormData just before saving. The two codes are later used to find the server-side
   * prescription ID.
   */
  private String code_1, code_2, allowance_type;
  /**
   * The JPEG request body is built in savePrescription and kept until onSuccessUploadRequest has a
   * URL to send it to.
   */
  private RequestBody bytes;
  /**
   * Set from the upload-request response and read in onSuccessAWSUpload to mark that upload as
   * finished.
   */
  private Integer uploadID;
  /**
   * Becomes TRUE only when the camera returns RESULT_OK. It gates saving and decides what a tap on
   * the picture does.
   */
  private Boolean isCaptureDone = Boolean.FALSE;

  /** Methods **/

  @OnClick(R.id.scanPrescriptionButton)
  void openPrescriptionScanner() {
    // With camera permission, this starts the scanner for the first code, and the result comes
    // back to onActivityResult as BARCODE_ONE. Without permission, the rationale is shown with the
    // same code, so a grant calls this method again.
    if (Utils.isCameraPermissionGranted(getContext())) {
      Intent intent = new Intent(getContext(), PrescriptionScanner.class);
      intent.putExtra("selected barcode", BARCODE_ONE);
      startActivityForResult(intent, BARCODE_ONE);
    } else {
      Utils.showPermissionRationale(NewPrescription.this, BARCODE_ONE);
    }
  }

  @OnClick(R.id.scanPrescriptionTwoButton)
  void openPrescriptionScannerTwo() {
    if (Utils.isCameraPermissionGranted(getContext())) {
      Intent intent = new Intent(getContext(), PrescriptionScanner.class);
      intent.putExtra("selected barcode", BARCODE_TWO);
      startActivityForResult(intent, BARCODE_TWO);
    } else {
      Utils.showPermissionRationale(NewPrescription.this, BARCODE_TWO);
    }
  }

  @OnClick(R.id.prescriptionPictureImageView)
  void openCamera() {
    if (Utils.isCameraPermissionGranted(getContext())) {
      // Once a picture exists, a tap opens the picture bottom sheet instead of going straight to
      // the camera.
      if (isCaptureDone) {
        PrescriptionPictureSheet prescriptionPictureSheet = new PrescriptionPictureSheet();
        prescriptionPictureSheet.show(
                getChildFragmentManager(),
                "PrescriptionPictureSheet BottomSheetFragment");
      } else {
        startActivityForResult(new Intent(getContext(), PrescriptionCamera.class), CAPTURE_PICTURE);
      }
    } else {
      Utils.showPermissionRationale(NewPrescription.this, CAPTURE_PICTURE);
    }
  }

  @OnClick(R.id.savePrescriptionButton)
  void savePrescription() {
    // Saving needs a connection, both codes valid and a captured picture. Otherwise a network or
    // form message is shown and nothing is sent.
    if (Utils.isDeviceOnline(getContext())) {
      if (Utils.isFormValid(partOneTextInputEditText, partTwoTextInputEditText)
        && isCaptureDone) {
        getFormData();
        // Prepare the prescription picture to be uploaded
        bytes = RequestBody.create(MediaType.parse("image/jpeg"), AppController.getTmpPicture());

        // The prescription is added to the local draft before the first update, so the server
        // receives it in that update.
        AppController.getDraftOrder().addNewPrescription(code_1, code_2, allowance_type);

        // A one-element array lets the anonymous callbacks below write the ID, which a plain
        // captured local would not allow.
        final int prescriptionID[] = {0};
        // The dialog stays up for the whole chain. Every failure callback and the final success
        // dismiss it.
        progressDialog.show();

        OrdersAPIs.updateDraftOrder(new GetOrdersContract() {
          @Override
          public void onSuccessGetUserOrders(MyOrdersResponse response) {
            AppController.setDraftOrder(response.getOrder());

            // The ID is read from the order the server returned, matched by the two codes, because
            // the local add alone gives no server ID.
            prescriptionID[0] = AppController.getDraftOrder().getPrescriptionID(code_1, code_2);

            AppController.getDraftOrder().associatePrescriptionWithMedicine(prescriptionID[0]);
            /*
             *  Send the new association to the server before uploading the picture.
             */
            OrdersAPIs.updateDraftOrder(new GetOrdersContract() {
              @Override
              public void onSuccessGetUserOrders(MyOrdersResponse response) {
                AppController.setDraftOrder(response.getOrder());

                // The chain continues in onSuccessUploadRequest, with this fragment as the
                // callback.
                UploadAPIs.uploadRequest(NewPrescription.this,
                        "prescription.jpg",
                        "image/jpeg",
                        prescriptionID[0],
                        "Prescription");
              }
              @Override
              public void onError() {
                progressDialog.dismiss();
                WidgetUtils.showNetworkErrorMessage(getContext())
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
              }
              @Override
              public void onFailureGetUserOrders(String message) {
                progressDialog.dismiss();
                WidgetUtils.showUntitledMessage(getContext(), message)
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
              }
            });
          }
          @Override
          public void onError() {
            progressDialog.dismiss();
            WidgetUtils.showNetworkErrorMessage(getContext())
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
          }
          @Override
          public void onFailureGetUserOrders(String message) {
            progressDialog.dismiss();
            WidgetUtils.showUntitledMessage(getContext(), message)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
          }
        });

      } else {
        // One message covers both invalid codes and a missing picture.
        WidgetUtils.showUntitledMessage(getContext(), R.string.prescription_form_error)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
      }
    } else {
      WidgetUtils.showNetworkErrorMessage(getContext())
              .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_prescription, container, false);
    // Binding has to happen before initView, which uses the bound fields.
    ButterKnife.bind(this, view);
    initView();
    return view;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored, so isCaptureDone and both codes stay as they were.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case BARCODE_ONE:
          if (data != null) {
            partOneTextInputEditText.setText(data.getStringExtra("Barcode"));
          }
          break;
        case BARCODE_TWO:
          if (data != null) {
            partTwoTextInputEditText.setText(data.getStringExtra("Barcode"));
          }
          break;
        case CAPTURE_PICTURE:
          // Until loadBitmapFromStream has decoded the temporary picture, the old image is
          // cleared, the camera icon is hidden and the progress bar is shown.
          isCaptureDone = Boolean.TRUE;
          prescriptionPictureImageView.setImageBitmap(null);
          camera.setVisibility(View.INVISIBLE);
          pictureProgress.setVisibility(View.VISIBLE);
          ImageUtils.loadBitmapFromStream(getContext(), AppController.getTmpPicture(), prescriptionPictureImageView, pictureProgress);
          break;
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first grant result is checked. A denial leaves the action unstarted and shows
    // nothing.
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

  /** Helper methods **/

  private void initView() {
    progressDialog = new BrigitteProgressDialog(getContext(), R.style.BrigitteProgressDialog);
    associatedMedicinesTextView.setVisibility(View.INVISIBLE);
    associatedMedicinesContentTextView.setVisibility(View.GONE);
    // The form starts with the no-allowance option checked, so getFormData normally matches one of
    // its three cases.
    noExemptionRadioButton.setChecked(Boolean.TRUE);
  }

  private void getFormData() {
    code_1 = partOneTextInputEditText.getText().toString();
    code_2 = partTwoTextInputEditText.getText().toString();
    // An ID that matches no case leaves allowance_type at its previous value.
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
  }

  /** Overridden Methods **/
  @Override
  public void onSuccessUploadRequest(UploadResponse response) throws IOException {
    // This is the second step of the upload. The stored ID is needed after the bytes are sent.
    uploadID = response.getUpload().getId();
    UploadAPIs.uploadToAWS(
            NewPrescription.this,
            response.getUploadUrl(),
            bytes);
  }

  @Override
  public void onFailureUploadRequest(String message) {
    progressDialog.dismiss();
    WidgetUtils.showUntitledMessage(getContext(), message)
            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
  }

  /**
   * Any network error that reaches this callback ends the save. Changes to the draft order already
   * sent to the server are not undone.
   */
  @Override
  public void onError() {
    progressDialog.dismiss();
    WidgetUtils.showNetworkErrorMessage(getContext())
            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
  }

  @Override
  public void onSuccessAWSUpload() {
    // This is the final server step. The chain ends in onSuccessUploadDone or onFailureUploadDone.
    UploadAPIs.setAsUploaded(NewPrescription.this, uploadID);
  }

  @Override
  public void onFailureAWSUpload(String message) {
    progressDialog.dismiss();
    WidgetUtils.showUntitledMessage(getContext(), message)
            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
  }

  @Override
  public void onSuccessUploadDone(Upload upload) {
    // The local draft's prescription is found by the upload's owner ID, and its image URL is set
    // so the draft shows the uploaded picture.
    AppController.getDraftOrder().findPrescriptionByID(upload.getOwnerId()).setImage_url(upload.getUrl());
    progressDialog.dismiss();
    Toast.makeText(getContext(), R.string.prescription_saved, Toast.LENGTH_SHORT).show();
    getActivity().finish();
  }

  @Override
  public void onFailureUploadDone(String message) {
    progressDialog.dismiss();
    WidgetUtils.showUntitledMessage(getContext(), message)
            .setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).show();
  }

  /**
   * Checks whether the prescription form is filled and a picture was taken.
   *
   * @return True if both codes are valid and the picture is captured
   */
  public boolean prescriptionFilled() {
    // getFormData runs here too, so checking also refreshes code_1, code_2 and allowance_type.
    getFormData();
    return Utils.isFormValid(partOneTextInputEditText, partTwoTextInputEditText) && isCaptureDone;
  }

  /**
   * Shows message that warn user about changes in form but they are not saved yet
   */
  public void notifyUser() {
    // Cancel closes the screen and drops the changes. Save runs savePrescription, which may show
    // the form error instead of saving.
    WidgetUtils.showMessage(getContext(), R.string.prescription_changed, R.string.prescription_changed_body)
            .setNegativeButton(R.string.cancel, (dialog, which) -> {
              dialog.dismiss();
              getActivity().finish();
            }).setPositiveButton(R.string.save, (dialog, which) -> {
      dialog.dismiss();
      savePrescription();
    }).show();
  }

}
