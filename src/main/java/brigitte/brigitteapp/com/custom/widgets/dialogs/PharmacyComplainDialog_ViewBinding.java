/*
 * Binds PharmacyComplainDialog's two text fields and connects its two click handlers to views in
 * the layout, then undoes all of this in unbind. The constructor keeps each clickable view in a
 * field so unbind can later detach its listener. Both listeners are debouncing, so a rapid repeat
 * click does not run a handler twice. unbind works once; a second call throws.
 */
package brigitte.brigitteapp.com.custom.widgets.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PharmacyComplainDialog_ViewBinding implements Unbinder {
  private PharmacyComplainDialog target;

  /**
   * Holds the dismissDialog view so unbind can remove its click listener.
   */
  private View view2131230892;

  /**
   * Holds the confirmationButton view for the same reason.
   */
  private View view2131230861;

  @UiThread
  public PharmacyComplainDialog_ViewBinding(PharmacyComplainDialog target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", AppCompatTextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", AppCompatTextView.class);
    // findRequiredView throws if the id is missing; the description string names the bound method
    // in that error message.
    view = Utils.findRequiredView(source, R.id.dismissDialog, "method 'dismissedDialog'");
    view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dismissedDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmationButton, "method 'dismissDialog'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dismissDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PharmacyComplainDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.contentText = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // detached target.
    view2131230892.setOnClickListener(null);
    view2131230892 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
  }
}
