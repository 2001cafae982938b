/*
 * Butter Knife binding for the complaint picture sheet. The constructor finds both rows in the
 * inflated layout, keeps references to them and gives each a debouncing click listener that calls
 * the matching sheet method. unbind may run only once; it drops the target and both listeners.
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
 * Wires the sheet's two rows to its click methods. unbind detaches both listeners.
 */
public class ComplainPharmacyPictureSheet_ViewBinding implements Unbinder {
  private ComplainPharmacyPictureSheet target;

  private View viewShowPictureRow;

  private View viewTakePictureRow;

  @UiThread
  public ComplainPharmacyPictureSheet_ViewBinding(final ComplainPharmacyPictureSheet target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.showPictureRow, "method 'showPicture'");
    viewShowPictureRow = view;
    // DebouncingOnClickListener lets rapid repeated taps run the method once, so one tap starts
    // one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.takePictureRow, "method 'takePicture'");
    viewTakePictureRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewShowPictureRow.setOnClickListener(null);
    viewShowPictureRow = null;
    viewTakePictureRow.setOnClickListener(null);
    viewTakePictureRow = null;
  }
}
