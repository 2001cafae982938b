/*
 * Connects a PrescriptionScanner to its layout. The constructor finds each annotated view under a
 * root view, stores it in the activity's fields, and wires the flash and close buttons to
 * toggleFlash and closeCamera. The two clickable views are kept here, so unbind can detach their
 * listeners and clear every reference it set.
 */
package brigitte.brigitteapp.com.view.activities.camera.scanner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class PrescriptionScanner_ViewBinding implements Unbinder {
  private PrescriptionScanner target;

  private View view2131230945;

  private View view2131230845;

  @UiThread public PrescriptionScanner_ViewBinding(PrescriptionScanner target) {
    // Uses the window's decor view as the root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public PrescriptionScanner_ViewBinding(final PrescriptionScanner target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, and castView throws if the view is not an
    // ImageButton; the string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.flashButton, "field 'btnFlashButton' and method 'toggleFlash'");
    target.btnFlashButton = Utils.castView(view, R.id.flashButton, "field 'btnFlashButton'", ImageButton.class);
    view2131230945 = view;
    // The debouncing listener drops a click that arrives while the previous one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleFlash();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeCameraButton, "field 'btnCloseCameraButton' and method 'closeCamera'");
    target.btnCloseCameraButton = Utils.castView(view, R.id.closeCameraButton, "field 'btnCloseCameraButton'", ImageButton.class);
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeCamera();
      }
    });
    // scanImage must be bound before initView reads it to swap the guide image for part 2.
    target.scanImage = Utils.findRequiredViewAsType(source, R.id.scanImage, "field 'scanImage'", AppCompatImageView.class);
    target.tvCameraHint = Utils.findRequiredViewAsType(source, R.id.tvCameraHint, "field 'tvCameraHint'", TextView.class);
    target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
  }

  @CallSuper @Override public void unbind() {
    PrescriptionScanner target = this.target;
    // target is nulled first, so calling unbind again throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFlashButton = null;
    target.btnCloseCameraButton = null;
    target.scanImage = null;
    target.tvCameraHint = null;
    target.barcodeScannerView = null;

    // Detaching the listeners releases the anonymous classes that reference the activity.
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
  }
}
