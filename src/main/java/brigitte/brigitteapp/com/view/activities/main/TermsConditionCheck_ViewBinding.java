/*
 * Connects TermsConditionCheck to its layout: sets its termsConditionTextView field and routes
 * taps on the accept and refuse buttons to their handler methods. unbind clears the field and both
 * listeners, and it may run only once.
 */
package brigitte.brigitteapp.com.view.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TermsConditionCheck_ViewBinding implements Unbinder {
  private TermsConditionCheck target;

  private View acceptButton;
  private View refuseButton;

  /**
   * Looks views up in the activity's decor view, so setContentView must already have run.
   */
  @UiThread
  public TermsConditionCheck_ViewBinding(TermsConditionCheck target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TermsConditionCheck_ViewBinding(final TermsConditionCheck target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, so a layout change shows up at
    // bind time.
    target.termsConditionTextView = Utils.findRequiredViewAsType(source, R.id.termsConditionTextView, "field 'termsConditionTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.acceptButton, "method 'onAcceptButtonClicked'");
    acceptButton = view;
    // The debouncing listener drops rapid repeat taps, which keeps a double tap from sending two
    // updateAccount calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuseButton, "method 'onRefuseButtonClicked'");
    refuseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefuseButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TermsConditionCheck target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsConditionTextView = null;

    // The button views are kept in fields only so their listeners can be removed here.
    acceptButton.setOnClickListener(null);
    acceptButton = null;
    refuseButton.setOnClickListener(null);
    refuseButton = null;
  }
}
