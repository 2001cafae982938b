/*
 * Connects EditPharmacy's annotated view fields and click handlers to the views of its layout, and
 * later releases them. The constructor looks up each required view by id, casts it to the field's
 * type and attaches click listeners that call handlePicture on the picture and savePharmacyEdit on
 * the save button. unbind sets every field to null and removes both listeners, and it may succeed
 * only once.
 */
package brigitte.brigitteapp.com.view.activities.pharmacist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditPharmacy_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value here marks the bindings as already cleared.
   */
  private EditPharmacy target;

  /**
   * Kept so that unbind can remove the click listener from the picture view.
   */
  private View view2131231101;

  /**
   * Kept so that unbind can remove the click listener from the save button.
   */
  private View view2131231165;

  @UiThread
  public EditPharmacy_ViewBinding(EditPharmacy target) {
    // Binds against the window's decor view, so views are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPharmacy_ViewBinding(final EditPharmacy target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent, so a
    // layout that lacks any of these views stops binding at once.
    view = Utils.findRequiredView(source, R.id.pharmacyImageView, "field 'pharmacyImageView' and method 'handlePicture'");
    target.pharmacyImageView = Utils.castView(view, R.id.pharmacyImageView, "field 'pharmacyImageView'", ImageView.class);
    view2131231101 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap does not open the sheet twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePicture();
      }
    });
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.nameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.nameTextInputEditText, "field 'nameTextInputEditText'", TextInputEditText.class);
    target.addressTextInputLayout = Utils.findRequiredViewAsType(source, R.id.addressTextInputLayout, "field 'addressTextInputLayout'", TextInputLayout.class);
    target.addressTextInputEditText = Utils.findRequiredViewAsType(source, R.id.addressTextInputEditText, "field 'addressTextInputEditText'", TextInputEditText.class);
    target.cityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.cityTextInputLayout, "field 'cityTextInputLayout'", TextInputLayout.class);
    target.cityTextInputEditText = Utils.findRequiredViewAsType(source, R.id.cityTextInputEditText, "field 'cityTextInputEditText'", TextInputEditText.class);
    target.CAPTextInputLayout = Utils.findRequiredViewAsType(source, R.id.CAPTextInputLayout, "field 'CAPTextInputLayout'", TextInputLayout.class);
    target.CAPTextInputEditText = Utils.findRequiredViewAsType(source, R.id.CAPTextInputEditText, "field 'CAPTextInputEditText'", TextInputEditText.class);
    target.phoneTextInputLayout = Utils.findRequiredViewAsType(source, R.id.phoneTextInputLayout, "field 'phoneTextInputLayout'", TextInputLayout.class);
    target.phoneTextInputEditText = Utils.findRequiredViewAsType(source, R.id.phoneTextInputEditText, "field 'phoneTextInputEditText'", TextInputEditText.class);
    target.openingTimesTextInputLayout = Utils.findRequiredViewAsType(source, R.id.openingTimesTextInputLayout, "field 'openingTimesTextInputLayout'", TextInputLayout.class);
    target.openingTimesTextInputEditText = Utils.findRequiredViewAsType(source, R.id.openingTimesTextInputEditText, "field 'openingTimesTextInputEditText'", TextInputEditText.class);
    // The save button has no field; it is looked up only so the listener can be attached.
    view = Utils.findRequiredView(source, R.id.saveEditButton, "method 'savePharmacyEdit'");
    view2131231165 = view;
    // Debouncing matters here: a fast double tap on save starts one upload chain rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePharmacyEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPharmacy target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pharmacyImageView = null;
    target.camera = null;
    target.progress = null;
    target.nameTextInputLayout = null;
    target.nameTextInputEditText = null;
    target.addressTextInputLayout = null;
    target.addressTextInputEditText = null;
    target.cityTextInputLayout = null;
    target.cityTextInputEditText = null;
    target.CAPTextInputLayout = null;
    target.CAPTextInputEditText = null;
    target.phoneTextInputLayout = null;
    target.phoneTextInputEditText = null;
    target.openingTimesTextInputLayout = null;
    target.openingTimesTextInputEditText = null;

    // Clearing the listeners drops their references to target, which were captured by the
    // anonymous classes in the constructor.
    view2131231101.setOnClickListener(null);
    view2131231101 = null;
    view2131231165.setOnClickListener(null);
    view2131231165 = null;
  }
}
