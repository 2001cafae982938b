/*
 * Binds an AddPharmacyView to its view. addItemButton is looked up once and used both as the
 * addPharmacyButton field, cast to AppCompatButton, and as the click source that calls addPharmacy
 * through a debouncing listener. unbind clears target first, so a second call throws
 * IllegalStateException, and then it nulls the field and removes the listener.
 */
package brigitte.brigitteapp.com.view.fragments.checkout.favourite_pharmacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddPharmacyView_ViewBinding implements Unbinder {
  private AddPharmacyView target;

  /**
   * Holds the button so unbind can still clear its listener after the fragment field is nulled.
   */
  private View view2131230755;

  @UiThread
  public AddPharmacyView_ViewBinding(final AddPharmacyView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addItemButton, "field 'addPharmacyButton' and method 'addPharmacy'");
    target.addPharmacyButton = Utils.castView(view, R.id.addItemButton, "field 'addPharmacyButton'", AppCompatButton.class);
    view2131230755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPharmacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPharmacyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addPharmacyButton = null;

    view2131230755.setOnClickListener(null);
    view2131230755 = null;
  }
}
