/*
 * Butter Knife binding for the pharmacy picture sheet. The constructor looks up the take and show
 * buttons in the inflated view and attaches click listeners that forward to takePicture and
 * showPicture. The view references are kept so that unbind can remove the listeners later.
 */
package brigitte.brigitteapp.com.custom.widgets.bottom_sheets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires the sheet's two choices to the sheet's click methods.
 */
public class PharmacyPictureSheet_ViewBinding implements Unbinder {
  private PharmacyPictureSheet target;

  private View viewTakePharmacyPicture;

  private View viewShowPharmacyPicture;

  @UiThread
  public PharmacyPictureSheet_ViewBinding(final PharmacyPictureSheet target, View source) {
    this.target = target;

    View view;
    // A missing button id makes findRequiredView fail, and the message mentions takePicture.
    view = Utils.findRequiredView(source, R.id.takePharmacyPictureButton, "method 'takePicture'");
    viewTakePharmacyPicture = view;
    // The debouncing listener ignores taps that follow too closely, so a double tap cannot ask for
    // the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.showPharmacyPictureButton, "method 'showPicture'");
    viewShowPharmacyPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null target marks a binding that is already cleared, so only the first unbind gets past
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTakePharmacyPicture.setOnClickListener(null);
    viewTakePharmacyPicture = null;
    viewShowPharmacyPicture.setOnClickListener(null);
    viewShowPharmacyPicture = null;
  }
}
