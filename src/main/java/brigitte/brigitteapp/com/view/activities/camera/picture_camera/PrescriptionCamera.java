/*
 * Shows a live camera preview under a fixed mask overlay. When the shot button is pressed, it
 * hands the JPEG bytes and the mask's on-screen rectangle to AppController and closes with
 * RESULT_OK. initView fills the display metrics once in onCreate. Each onResume then opens the
 * camera through initSurface, adds a new PrescriptionSurface to surfaceContainer and posts
 * initViewMeasures to size the container, the top padding and the mask. onPause stops the preview,
 * removes the surface and releases the camera, so the surface is rebuilt on every resume.
 */
package brigitte.brigitteapp.com.view.activities.camera.picture_camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageButton;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.custom.widgets.camera.PrescriptionSurface;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PrescriptionCamera extends AppCompatActivity implements Camera.PictureCallback {

  @BindView(R.id.flashButton) AppCompatImageButton flashButton;
  @BindView(R.id.surfaceContainer) FrameLayout surfaceContainer;
  @BindView(R.id.mask) ImageView mask;
  @BindView(R.id.relativeLayout) RelativeLayout bottom;
  @BindView(R.id.topPadding) View topPadding;

  private Camera camera;
  private PrescriptionSurface prescriptionSurface;

  /**
   * Width-to-height ratio of the mask: initViewMeasures divides the mask's laid-out width by this
   * value to get its height.
   */
  private static final double MASK_WIDTH_RATIO = 1.29;

  /**
   * Filled by initView with the display size; PrescriptionSurface receives it, and
   * initViewMeasures uses heightPixels to centre the preview vertically.
   */
  private DisplayMetrics metrics = new DisplayMetrics();

  @OnClick(R.id.flashButton)
  void toggleFlash() {
    // Flash is used as a steady torch, not per shot. The mode read back from the camera decides
    // the direction, and the icon is swapped to match on each tap. On devices without a flash the
    // tap does nothing.
    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
      Camera.Parameters parameters = camera.getParameters();
      if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        flashButton.setImageResource(R.drawable.flash_on);
      } else {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        flashButton.setImageResource(R.drawable.flash_off);
      }
      camera.setParameters(parameters);
    }
  }

  @OnClick(R.id.shotButton)
  void takePicture() {
    // Only the JPEG callback is passed (shutter and raw are null), so onPictureTaken receives
    // compressed image bytes.
    camera.takePicture(null, null, this);
  }

  @OnClick(R.id.closeCameraButton)
  void closeCamera() {
    // Goes through onBackPressed, so closing with this button and with the system back key behave
    // the same.
    this.onBackPressed();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  @Override protected void onResume() {
    super.onResume();
    initSurface();
    // Posting to the mask runs initViewMeasures after the pending layout, when mask.getWidth() has
    // a value. It is skipped when initSurface found no camera and already called finish().
    if (camera != null) mask.post(this::initViewMeasures);
  }

  @Override protected void onPause() {
    super.onPause();
    if (camera == null) return;
    camera.stopPreview();
    surfaceContainer.removeView(prescriptionSurface);
    // initSurface opens the camera again on every resume; until then it is free for others.
    camera.release();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (camera != null) camera.release();
  }

  private void initView() {
    setContentView(R.layout.activity_prescription_camera);
    ButterKnife.bind(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
  }

  private void initViewMeasures() {
    // the preview is rotated to portrait, so its width and height are swapped
    surfaceContainer.getLayoutParams().height = prescriptionSurface.previewWidth;
    surfaceContainer.getLayoutParams().width = prescriptionSurface.previewHeight;
    // Example: previewWidth 1280 and heightPixels 1920 give a top padding of (1920 - 1280) / 2 =
    // 320, which centres the preview.
    topPadding.getLayoutParams().height = (metrics.heightPixels - prescriptionSurface.previewWidth) / 2;

    double width = mask.getWidth();
    ViewGroup.LayoutParams params = mask.getLayoutParams();
    // Example: a mask 1080 px wide gets height (int) (1080 / 1.29) = 837.
    params.height = (int) (width / MASK_WIDTH_RATIO);
    mask.setLayoutParams(params);
  }

  private void initSurface() {
    camera = getCameraInstance();
    // A camera that is busy or missing: the screen closes without a picture (no RESULT_OK).
    if (camera == null) {
      finish();
      return;
    }
    // metrics is already filled here because onCreate, which calls initView, runs before onResume.
    prescriptionSurface = new PrescriptionSurface(this, camera, metrics);
    surfaceContainer.addView(prescriptionSurface);
  }

  private Camera getCameraInstance() {
    Camera camera = null;
    try {
      // Camera.open() opens the first back-facing camera. It can return null or throw, and both
      // cases end as null.
      camera = Camera.open();
    } catch (Exception e) {
      // cannot get camera or does not exist
    }
    return camera;
  }

  @Override public void onPictureTaken(byte[] data, Camera camera) {
    // The picture, the mask's position relative to its parent and its size in pixels are passed
    // through AppController's static setters. The result intent itself carries no extras.
    AppController.setTmpPicture(data);
    AppController.setMaskX(mask.getX());
    AppController.setMaskY(mask.getY());
    AppController.setMaskWidth(mask.getWidth());
    AppController.setMaskHeight(mask.getHeight());
    setResult(RESULT_OK, new Intent());
    finish();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }
}
