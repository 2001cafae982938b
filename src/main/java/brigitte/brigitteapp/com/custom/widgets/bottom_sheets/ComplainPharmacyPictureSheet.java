package brigitte.brigitteapp.com.custom.widgets.bottom_sheets;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.OnImageAction;
import brigitte.brigitteapp.com.utils.BrigitteFileUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;

/**
 * Choices for the bill picture already taken in ComplainPharmacyFragment: show it, or take a new
 * one with the camera. The parent fragment must implement OnImageAction, because both choices
 * report through it.
 */
public class ComplainPharmacyPictureSheet extends BottomSheetDialogFragment {
    // Request code of the camera intent started from this sheet
    private static final int NEW_PICTURE_REQUEST_CODE = 2;

    private OnImageAction imageActionListener;
    /**
     * The file the camera writes into. It is handed to the parent only after an OK result.
     */
    private File image;

    @OnClick(R.id.showPictureRow)
    void showPicture() {
        dismiss();
        imageActionListener.onImageShow();
    }

    /**
     * The sheet stays open while the camera runs, so that the result comes back to it.
     */
    @OnClick(R.id.takePictureRow)
    void takePicture() {
        try {
            image = BrigitteFileUtils.createImageFile(getContext());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(getContext(), "brigitte.brigitteapp.com", image));
        try {
            startActivityForResult(takePictureIntent, NEW_PICTURE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            image.delete();
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != NEW_PICTURE_REQUEST_CODE) return;
        // A cancelled capture leaves an empty file behind, which is removed; the old picture stays.
        if (resultCode == Activity.RESULT_OK) {
            imageActionListener.onImageCaptured(image);
            dismiss();
        } else image.delete();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.fragment_complain_pharmacy_bottomsheet, null);
        ButterKnife.bind(this, contentView);
        dialog.setContentView(contentView);
    }

    public ComplainPharmacyPictureSheet() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Shown with the child fragment manager of the form, so the parent fragment is the form.
        if (getParentFragment() instanceof OnImageAction) {
            imageActionListener = (OnImageAction) getParentFragment();
        }
    }
}
