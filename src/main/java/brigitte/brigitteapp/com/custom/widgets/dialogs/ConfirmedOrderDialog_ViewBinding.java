/*
 * Binds ConfirmedOrderDialog's title and content text views and its two buttons to the views in
 * the layout. The constructor wires both buttons through debouncing click listeners; dismissDialog
 * forwards to dismissedDialog, so both buttons run the same close and cleanup. unbind detaches the
 * listeners, nulls the fields, and may run only once.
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

public class ConfirmedOrderDialog_ViewBinding implements Unbinder {
  private ConfirmedOrderDialog target;

  /**
   * The two view fields hold the buttons so unbind can remove their listeners.
   */
  private View view2131230892;

  private View view2131230861;

  @UiThread
  public ConfirmedOrderDialog_ViewBinding(final ConfirmedOrderDialog target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", AppCompatTextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", AppCompatTextView.class);
    // The quoted text names the method in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.dismissDialog, "method 'dismissedDialog'");
    view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissedDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmationButton, "method 'dismissDialog'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmedOrderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.contentText = null;

    // Removing the listeners stops the buttons from referencing the dialog after unbinding.
    view2131230892.setOnClickListener(null);
    view2131230892 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
  }
}
