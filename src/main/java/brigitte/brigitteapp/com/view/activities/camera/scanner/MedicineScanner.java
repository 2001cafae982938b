/*
 * Scans barcodes continuously with a DecoratedBarcodeView and returns the first six-character code
 * to the caller in the "Barcode" extra with RESULT_OK. Any other decoded value only replaces the
 * hint with an error text, and scanning continues. The view's camera is resumed and paused with
 * the activity. The flash button keeps its on/off state in its view tag.
 */
package brigitte.brigitteapp.com.view.activities.camera.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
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

public class MedicineScanner extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {

  @BindView(R.id.flashButton) ImageButton btnFlashButton;
  @BindView(R.id.closeCameraButton) ImageButton btnCloseCameraButton;
  @BindView(R.id.tvCameraHint) TextView tvCameraHint;
  @BindView(R.id.zxing_barcode_scanner) DecoratedBarcodeView barcodeScannerView;

  @OnClick(R.id.flashButton)
  void toggleFlash() {
    // initView sets the tag to "Off" before any click can arrive; otherwise getTag() would be null
    // here. Each tap toggles the torch and flips the tag and icon together.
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

  /**
   * Created with the activity, before initView hands it to decodeContinuous.
   */
  private BarcodeCallback callback = new BarcodeCallback() {
    @Override public void barcodeResult(BarcodeResult result) {
      // Example: "123456" is returned and the screen closes. "12345" or a null text leaves the
      // screen open with the error hint.
      if (result.getText() != null && result.getText().length() == 6) {
        Intent intent = new Intent();
        intent.putExtra("Barcode", result.getText());
        setResult(RESULT_OK, intent);
        finish();
      } else {
        tvCameraHint.setText(R.string.error_barcode);
      }
    }

    @Override public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }
  };

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
  }

  @Override protected void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
  }

  @Override protected void onResume() {
    super.onResume();
    // The scanner view starts its camera and decoding only between resume and the matching pause
    // in onPause.
    barcodeScannerView.resume();
  }

  @Override protected void onPause() {
    super.onPause();
    barcodeScannerView.pause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private void initView() {
    setContentView(R.layout.activity_medicine_scanner);
    ButterKnife.bind(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Gives the flash toggle a known starting state that matches the torch being off.
    btnFlashButton.setTag("Off");
    barcodeScannerView.setTorchListener(this);
    // decodeContinuous passes every decoded code to the callback, so a rejected code does not stop
    // scanning.
    barcodeScannerView.decodeContinuous(callback);
  }

  /**
   * The torch listener is registered, but the flash state is tracked through the button tag, so
   * these callbacks have nothing to do.
   */
  @Override public void onTorchOn() {
  }

  @Override public void onTorchOff() {
  }
}
