/*
 * Connects a MyPharmacy instance to an inflated layout. The constructor looks up each view by id,
 * assigns it to the matching fragment field, and attaches an edit-button listener that calls
 * editPharmacy. unbind undoes all of this and may run only once for each binding.
 */
package brigitte.brigitteapp.com.view.fragments.pharmacist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyPharmacy_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding as cleared.
   */
  private MyPharmacy target;

  /**
   * Holds the edit button so that unbind can remove the listener installed on it.
   */
  private View view2131230896;

  @UiThread
  public MyPharmacy_ViewBinding(final MyPharmacy target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field for the error raised when the view is missing or has another
    // type.
    target.pharmacyImageView = Utils.findRequiredViewAsType(source, R.id.pharmacyImageView, "field 'pharmacyImageView'", AppCompatImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.pharmacyNameTextView = Utils.findRequiredViewAsType(source, R.id.pharmacyNameTextView, "field 'pharmacyNameTextView'", TextView.class);
    target.pharmacyAddressTextView = Utils.findRequiredViewAsType(source, R.id.pharmacyAddressTextView, "field 'pharmacyAddressTextView'", TextView.class);
    target.phoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.phoneNumberTextView, "field 'phoneNumberTextView'", TextView.class);
    target.scheduleTextView = Utils.findRequiredViewAsType(source, R.id.scheduleTextView, "field 'scheduleTextView'", TextView.class);
    target.phoneNumberImageView = Utils.findRequiredViewAsType(source, R.id.phoneNumberImageView, "field 'phoneNumberImageView'", ImageView.class);
    target.scheduleImageView = Utils.findRequiredViewAsType(source, R.id.scheduleImageView, "field 'scheduleImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.editPharmacyButton, "method 'editPharmacy'");
    view2131230896 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly on an earlier one, so a fast
    // double tap opens the edit screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPharmacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPharmacy target = this.target;
    // A second call to unbind throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pharmacyImageView = null;
    target.progress = null;
    target.pharmacyNameTextView = null;
    target.pharmacyAddressTextView = null;
    target.phoneNumberTextView = null;
    target.scheduleTextView = null;
    target.phoneNumberImageView = null;
    target.scheduleImageView = null;

    // Removing the listener drops the button's reference to the fragment through the anonymous
    // listener.
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
  }
}
