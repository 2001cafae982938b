/*
 * Scans one of two barcode parts, chosen by the "selected barcode" intent extra, and returns the
 * code with a letter prefix in the "Barcode" extra. Part 1 accepts five characters and part 2
 * accepts ten. A result of any other length shows an error hint, and decoding continues. The
 * activity itself is the decode callback and the torch listener, and the scanner view follows the
 * activity's resume and pause.
 */
package brigitte.brigitteapp.com.view.activities.camera.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

public class PrescriptionScanner extends AppCompatActivity implements BarcodeCallback, DecoratedBarcodeView.TorchListener {

  @BindView(R.id.flashButton) ImageButton btnFlashButton;
  @BindView(R.id.closeCameraButton) ImageButton btnCloseCameraButton;
  @BindView(R.id.tvCameraHint) TextView tvCameraHint;
  @BindView(R.id.zxing_barcode_scanner) DecoratedBarcodeView barcodeScannerView;
  @BindView(R.id.scanImage) AppCompatImageView scanImage;

  /**
   * The part being scanned, 1 or 2. It stays 0 only when there is no intent, and then
   * barcodeResult accepts nothing.
   */
  private int SELECTED_BARCODE = 0;

  @OnClick(R.id.flashButton)
  void toggleFlash() {
    // The tag is set to "Off" in initView before any click, and each tap flips the torch, icon and
    // tag together.
    if (btnFlashButton.getTag().equals("Off")) {
      barcodeScannerView.setTorchOn();
      btnFlashButton.setImageResource(R.drawable.flash_off);
      btnFlashButton.setTag("On");
    } else {
      barcodeScannerView.setTorchOff();
      btnFlashButton.setImageResource(R.drawable.flash_on);
      btnFlashButton.setTag("Off");
    }
  }

  @OnClick(R.id.closeCameraButton)
  void closeCamera() {
    finish();
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  private void initView() {
    setContentView(R.layout.activity_prescription_scanner);
    ButterKnife.bind(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    if (getIntent() != null) {
      // A missing extra defaults to part 1.
      SELECTED_BARCODE = getIntent().getIntExtra("selected barcode", 1);
    }

    // Part 2 swaps the guide image and hint; part 1 keeps the layout's defaults.
    if (SELECTED_BARCODE == 2) {
      scanImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.scan_prescription_two));
      tvCameraHint.setText(getString(R.string.scan_second_part));
    }

    btnFlashButton.setTag("Off");
    barcodeScannerView.setTorchListener(this);
    // Registers this activity for every decoded code, so rejected codes leave the scanner running.
    barcodeScannerView.decodeContinuous(this);
  }

  @Override protected void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
  }

  @Override protected void onResume() {
    super.onResume();
    barcodeScannerView.resume();
  }

  @Override protected void onPause() {
    super.onPause();
    barcodeScannerView.pause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onTorchOn() {

  }

  @Override public void onTorchOff() {

  }

  @Override public void barcodeResult(BarcodeResult result) {
    // Example: part 1 with "12345" returns "S12345", and part 2 with "0123456789" returns
    // "Y0123456789". A selection other than 1 or 2 matches neither branch, so results are ignored
    // without a hint.
    if (SELECTED_BARCODE == 1) {
      if (result.getText() != null && result.getText().length() == 5) {
        Intent intent = new Intent();
        intent.putExtra("Barcode", "S" + result.getText());
        setResult(RESULT_OK, intent);
        finish();
      } else {
        tvCameraHint.setText(R.string.error_barcode);
      }
    }

    else if (SELECTED_BARCODE == 2) {
      if (result.getText() != null && result.getText().length() == 10) {
        Intent intent = new Intent();
        intent.putExtra("Barcode", "Y" + result.getText());
        setResult(RESULT_OK, intent);
        finish();
      } else {
        tvCameraHint.setText(R.string.error_barcode);
      }
    }
  }

  @Override public void possibleResultPoints(List<ResultPoint> resultPoints) {

  }
}
