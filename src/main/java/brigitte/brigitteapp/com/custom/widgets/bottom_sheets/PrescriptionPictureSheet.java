package brigitte.brigitteapp.com.custom.widgets.bottom_sheets;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.camera.picture_camera.PrescriptionCamera;
import brigitte.brigitteapp.com.view.activities.prescription.PictureDetail;

/**
 * Bottom sheet shown by the prescription forms once a picture exists. "Show" opens the picture in
 * PictureDetail: the stored picture when an "image_url" argument is given, otherwise the cropped
 * bitmap just taken. "Retake" starts the camera for the parent form, which handles request 3.
 */
public class PrescriptionPictureSheet extends BottomSheetDialogFragment {

    private static final int CAPTURE_PICTURE = 3;

    public PrescriptionPictureSheet() {
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_prescription_picture_bottomsheet, null);
        contentView.findViewById(R.id.showPictureButton).setOnClickListener(view -> showPicture());
        contentView.findViewById(R.id.retakePictureButton).setOnClickListener(view -> retakePicture());
        dialog.setContentView(contentView);
    }

    private void showPicture() {
        Intent intent = new Intent(getContext(), PictureDetail.class);
        String imageUrl = getArguments() != null ? getArguments().getString("image_url") : null;
        // Without a URL PictureDetail falls back to AppController's cropped bitmap.
        if (imageUrl != null) {
            intent.putExtra("pictureType", "url");
            intent.putExtra("image_url", imageUrl);
        }
        startActivity(intent);
        dismiss();
    }

    private void retakePicture() {
        // Started from the parent so that its onActivityResult receives the new picture.
        getParentFragment().startActivityForResult(new Intent(getContext(), PrescriptionCamera.class), CAPTURE_PICTURE);
        dismiss();
    }
}
