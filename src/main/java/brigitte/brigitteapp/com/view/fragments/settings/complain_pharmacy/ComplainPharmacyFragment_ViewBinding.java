/*
 * Binds ComplainPharmacyFragment's four view fields and two click handlers to its inflated layout.
 * billImageView is both a field and the takePicture trigger, so one lookup serves both roles.
 * sendPharmacyPicture gets only a listener. unbind nulls the fragment's fields, removes both
 * listeners, and throws if called twice.
 */
package brigitte.brigitteapp.com.view.fragments.settings.complain_pharmacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ComplainPharmacyFragment_ViewBinding implements Unbinder {
  private ComplainPharmacyFragment target;

  private View view7f08004b;

  private View view7f0801e4;

  @UiThread
  public ComplainPharmacyFragment_ViewBinding(final ComplainPharmacyFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or when the view is not a
    // TextInputEditText.
    target.pharmacyNameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.pharmacyNameTextInputEditText, "field 'pharmacyNameTextInputEditText'", TextInputEditText.class);
    target.pharmacyAddressTextInputEditText = Utils.findRequiredViewAsType(source, R.id.pharmacyAddressTextInputEditText, "field 'pharmacyAddressTextInputEditText'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.billImageView, "field 'billImageView' and method 'takePicture'");
    // castView checks the type of the view already found instead of looking it up again.
    target.billImageView = Utils.castView(view, R.id.billImageView, "field 'billImageView'", ImageView.class);
    view7f08004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sendPharmacyPicture, "method 'sendPharmacyPicture'");
    view7f0801e4 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not send the
    // claim twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPharmacyPicture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the fragment's fields can still be nulled
    // through it afterwards.
    ComplainPharmacyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pharmacyNameTextInputEditText = null;
    target.pharmacyAddressTextInputEditText = null;
    target.billImageView = null;
    target.camera = null;

    // Removing the listeners stops the views from calling the fragment's methods through the
    // captured target.
    view7f08004b.setOnClickListener(null);
    view7f08004b = null;
    view7f0801e4.setOnClickListener(null);
    view7f0801e4 = null;
  }
}
