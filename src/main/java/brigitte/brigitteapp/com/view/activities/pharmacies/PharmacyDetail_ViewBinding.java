/*
 * Connects PharmacyDetail's annotated fields to views found by ID, routes the favourite button's
 * clicks to handleFavouriteState, and undoes both in unbind. Utils.findRequiredViewAsType throws
 * when an ID is missing or has the wrong type, so the layout must contain every bound ID. The
 * button view is kept in a field so that unbind can detach its listener.
 */
package brigitte.brigitteapp.com.view.activities.pharmacies;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PharmacyDetail_ViewBinding implements Unbinder {
  private PharmacyDetail target;

  private View view2131230930;

  @UiThread
  public PharmacyDetail_ViewBinding(PharmacyDetail target) {
    // Searches from the window's decor view, so this runs only after setContentView has installed
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PharmacyDetail_ViewBinding(final PharmacyDetail target, View source) {
    this.target = target;

    View view;
    target.pharmacyImageView = Utils.findRequiredViewAsType(source, R.id.pharmacyImageView, "field 'pharmacyImageView'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.pharmacyNameTextView = Utils.findRequiredViewAsType(source, R.id.pharmacyNameTextView, "field 'pharmacyNameTextView'", TextView.class);
    target.pharmacyAddressTextView = Utils.findRequiredViewAsType(source, R.id.pharmacyAddressTextView, "field 'pharmacyAddressTextView'", TextView.class);
    target.phoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.phoneNumberTextView, "field 'phoneNumberTextView'", TextView.class);
    target.scheduleTextView = Utils.findRequiredViewAsType(source, R.id.scheduleTextView, "field 'scheduleTextView'", TextView.class);
    target.phoneNumberImageView = Utils.findRequiredViewAsType(source, R.id.phoneNumberImageView, "field 'phoneNumberImageView'", ImageView.class);
    target.scheduleImageView = Utils.findRequiredViewAsType(source, R.id.scheduleImageView, "field 'scheduleImageView'", ImageView.class);
    // The button serves both a field and a click handler, so it is found once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.favouritePharmacyBtn, "field 'favouritePharmacyBtn' and method 'handleFavouriteState'");
    target.favouritePharmacyBtn = Utils.castView(view, R.id.favouritePharmacyBtn, "field 'favouritePharmacyBtn'", Button.class);
    view2131230930 = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFavouriteState();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PharmacyDetail target = this.target;
    // Unbinding is allowed once; a second call finds target null and throws.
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
    target.favouritePharmacyBtn = null;

    // Removing the listener drops its hold on the activity through target.
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
  }
}
