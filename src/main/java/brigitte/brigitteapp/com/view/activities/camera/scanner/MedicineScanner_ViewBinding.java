/*
 * Connects a MedicineScanner to its layout. The constructor finds each annotated view under a root
 * view, stores it in the activity's fields, and wires the flash and close buttons to toggleFlash
 * and closeCamera. The two clickable views are kept here, so unbind can detach their listeners and
 * null every reference it set.
 */
package brigitte.brigitteapp.com.view.activities.camera.scanner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class MedicineScanner_ViewBinding implements Unbinder {
  private MedicineScanner target;

  private View view2131230945;

  private View view2131230845;

  @UiThread public MedicineScanner_ViewBinding(MedicineScanner target) {
    // Uses the window's decor view as the root, so setContentView must run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public MedicineScanner_ViewBinding(final MedicineScanner target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, and castView throws if the view is not an ImageButton; the
    // string names the field and method in that error.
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
    target.tvCameraHint = Utils.findRequiredViewAsType(source, R.id.tvCameraHint, "field 'tvCameraHint'", TextView.class);
    target.barcodeScannerView = Utils.findRequiredViewAsType(source, R.id.zxing_barcode_scanner, "field 'barcodeScannerView'", DecoratedBarcodeView.class);
  }

  @CallSuper @Override public void unbind() {
    MedicineScanner target = this.target;
    // target is nulled first, so a repeated unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFlashButton = null;
    target.btnCloseCameraButton = null;
    target.tvCameraHint = null;
    target.barcodeScannerView = null;

    // Detaching the listeners releases the anonymous classes that reference the activity.
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
  }
}
