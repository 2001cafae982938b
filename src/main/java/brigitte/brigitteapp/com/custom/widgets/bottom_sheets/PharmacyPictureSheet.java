package brigitte.brigitteapp.com.custom.widgets.bottom_sheets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.FileProvider;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.OnImageAction;
import brigitte.brigitteapp.com.utils.BrigitteFileUtils;
import brigitte.brigitteapp.com.utils.Utils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;

/**
 * Bottom sheet for the pharmacy's picture: take a new photo with the camera app or show the
 * current one. The host activity must implement OnImageAction, because both choices report
 * through it.
 */
public class PharmacyPictureSheet extends BottomSheetDialogFragment {
    // Request code of the camera intent started for the pharmacy picture
    private static final int PHARMACY_PICTURE_REQUEST_CODE = 1;

    /**
     * The file the camera app writes into; it is handed to the host only after an OK result.
     */
    private File image;

    /**
     * Without camera permission this only shows the rationale, and a later grant starts the
     * capture. The sheet stays open until the camera answers, so that the result reaches it.
     */
    @OnClick(R.id.takePharmacyPictureButton)
    void takePicture() {
        if (Utils.isCameraPermissionGranted(getContext())) dispatchTakePictureIntent();
        else Utils.showPermissionRationale(this);
    }

    @OnClick(R.id.showPharmacyPictureButton)
    void showPicture() {
        ((OnImageAction) getActivity()).onImageShow();
        this.dismiss();
    }

    /**
     * Dismissing on STATE_HIDDEN closes the dialog when the sheet is swiped away, so no empty
     * dialog window is left behind.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_pharmacy_picture_bottomsheet, null);
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    public PharmacyPictureSheet(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote into the file chosen in dispatchTakePictureIntent; a cancelled capture
        // only closes the sheet.
        if (requestCode == PHARMACY_PICTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && image != null)
                ((OnImageAction) getActivity()).onImageCaptured(image);
            this.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant starts the capture at once.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) dispatchTakePictureIntent();
    }

    /**
     * The camera receives a content URI for a new file in the app's external Pictures directory.
     * Nothing starts without a camera app or without that file.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            try {
                image = BrigitteFileUtils.createImageFile(getContext());
            } catch (IOException e) {
                image = null;
            }
            if (image != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getContext(), "brigitte.brigitteapp.com", image));
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, PHARMACY_PICTURE_REQUEST_CODE);
            }
        }
    }
}
