/*
 * Lets the user report a pharmacy by entering its name and address and photographing a bill.
 * Tapping the bill image checks camera permission, then either starts the camera writing to a new
 * file held in image, or, once a picture exists, shows a picture sheet. Sending needs a valid form
 * and a picture; it compresses image and passes both texts and the file to UserAPIs.claimPharmacy,
 * whose callbacks dismiss the progress dialog and show a result. The OnImageAction callbacks
 * replace the picture or open it full screen. image and isCaptureDone are the state these steps
 * share.
 */
package brigitte.brigitteapp.com.view.fragments.settings.complain_pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.bottom_sheets.ComplainPharmacyPictureSheet;
import brigitte.brigitteapp.com.custom.widgets.dialogs.PharmacyComplainDialog;
import brigitte.brigitteapp.com.event.contracts.user_contracts.ClaimPharmacyContract;
import brigitte.brigitteapp.com.event.ui.OnImageAction;
import brigitte.brigitteapp.com.utils.BrigitteFileUtils;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.prescription.PictureDetail;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ComplainPharmacyFragment extends Fragment implements OnImageAction {
  // Request code of the camera intent started for the pharmacy picture
  private static final int PHARMACY_PICTURE_REQUEST_CODE = 1;

  @BindView(R.id.pharmacyNameTextInputEditText)
  TextInputEditText pharmacyNameTextInputEditText;
  @BindView(R.id.pharmacyAddressTextInputEditText)
  TextInputEditText pharmacyAddressTextInputEditText;
  @BindView(R.id.billImageView)
  ImageView billImageView;
  @BindView(R.id.camera)
  ImageView camera;
  /**
   * Holds the file the camera writes to, later replaced by a compressed copy or by a picture from
   * onImageCaptured. It is null when file creation failed.
   */
  private File image;
  /**
   * Set only after a successful camera result or a non-null onImageCaptured, and never reset here.
   * Once it is true, taps open the sheet instead of the camera.
   */
  private Boolean isCaptureDone = Boolean.FALSE;
  private BrigitteProgressDialog progressDialog;

  @OnClick(R.id.billImageView)
  void takePicture() {
    // Without camera permission the rationale is shown instead. A grant that later reaches
    // onRequestPermissionsResult starts the camera.
    if (Utils.isCameraPermissionGranted(getContext())) {
      if (!isCaptureDone) dispatchTakePictureIntent();
      else {
        ComplainPharmacyPictureSheet pictureSheet = new ComplainPharmacyPictureSheet();
        pictureSheet.show(getChildFragmentManager(), "PharmacyPictureSheet");
      }
    } else Utils.showPermissionRationale(this);
  }

  @OnClick(R.id.sendPharmacyPicture)
  void sendPharmacyPicture() {
    // Needs both the form check and a picture. If either is missing, the else branch shows the
    // same form error.
    if (Utils.isFormValid(pharmacyNameTextInputEditText, pharmacyAddressTextInputEditText) && isCaptureDone) {
      progressDialog.show();

      String pharmacyName = pharmacyNameTextInputEditText.getText().toString();
      String pharmacyAddress = pharmacyAddressTextInputEditText.getText().toString();

      try {
        // Compression replaces image with a new file. On IOException, image keeps the original
        // file, which is then sent uncompressed.
        image = new Compressor(getContext()).setQuality(100).compressToFile(image);
      } catch (IOException e) {
        e.printStackTrace();
      }
      UserAPIs.claimPharmacy(new ClaimPharmacyContract() {
        @Override
        public void onSuccessClaimPharmacy() {
          try {
            // Once the claim succeeds, empties the app's external pictures directory. A failure to
            // delete is only logged, and the success dialog still shows.
            FileUtils.cleanDirectory(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
          } catch (IOException e) {
            e.printStackTrace();
          }
          progressDialog.dismiss();
          PharmacyComplainDialog dialog = new PharmacyComplainDialog();
          dialog.show(getFragmentManager(), "ComplainDialog");
        }

        @Override
        public void onFailureClaimPharmacy(String errorMessage) {
          progressDialog.dismiss();
          WidgetUtils.showUntitledMessage(getContext(), errorMessage)
              .setPositiveButton(R.string.ok, (alertDialog, i) -> alertDialog.dismiss())
              .show();
        }

        @Override
        public void onError() {
          progressDialog.dismiss();
          WidgetUtils.showNetworkErrorMessage(getContext())
              .setPositiveButton(R.string.ok, (alertDialog, i) -> alertDialog.dismiss())
              .show();
        }
      }, pharmacyName, pharmacyAddress, image);
    } else WidgetUtils.showUntitledMessage(getContext(), R.string.complain_pharmacy_form_error)
        .setPositiveButton(R.string.ok, (alertDialog, i) -> alertDialog.dismiss())
        .show();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_complain_pharmacy, container, false);
    ButterKnife.bind(this, fragmentView);
    // Created along with each view, and sendPharmacyPicture shows it, so a send can only happen
    // after onCreateView.
    progressDialog = new BrigitteProgressDialog(getContext(), R.style.BrigitteProgressDialog);
    return fragmentView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled capture leaves isCaptureDone and the camera icon unchanged, even though image
    // already names the new file.
    if (resultCode == Activity.RESULT_OK && requestCode == PHARMACY_PICTURE_REQUEST_CODE) {
      isCaptureDone = Boolean.TRUE;
      camera.setVisibility(View.INVISIBLE);

      // Loads the file itself, because the camera was given its URI as EXTRA_OUTPUT and writes the
      // picture there.
      GlideApp.with(this)
          .load(image)
          .into(billImageView);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first grant result is checked. An empty array, as after a cancelled request, starts
    // nothing.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) dispatchTakePictureIntent();
  }

  /**
   * The camera receives a content URI for a new file. FileProvider throws unless a provider with
   * this authority is declared. Without a camera app, or when the file can't be made, nothing
   * starts.
   */
  private void dispatchTakePictureIntent() {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
      try {
        image = BrigitteFileUtils.createImageFile(getContext());
      } catch (IOException ignored) {
        image = null;
      }
      if (image != null) {
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(getContext(),
                "brigitte.brigitteapp.com", image));
        startActivityForResult(takePictureIntent, PHARMACY_PICTURE_REQUEST_CODE);
      }
    }
  }

  @Override
  public void onImageCaptured(File pictureToSet) {
    // A null picture is ignored and the current one is kept. Unlike onActivityResult, this path
    // leaves the camera icon's visibility as it is.
    if (pictureToSet != null) {
      isCaptureDone = Boolean.TRUE;
      image = pictureToSet;

      GlideApp.with(this)
          .load(image)
          .into(billImageView);
    }
  }

  @Override
  public void onImageShow() {
    // billImageView is the shared element, under the transition name detail, for the move into
    // PictureDetail.
    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), billImageView, "detail");
    Intent intent = new Intent(getContext(), PictureDetail.class);
    intent.putExtra("pictureType", "file");
    // Passes the current picture by its path, together with a pictureType of file.
    intent.putExtra("filePath", image.getPath());
    startActivity(intent, activityOptionsCompat.toBundle());
  }
}
