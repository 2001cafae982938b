/*
 * Binds Login's email field, password field and forgotten-password text onto the activity, and
 * wires clicks on three views to passwordRecovery, tryLogin and goToRegistration. Each clickable
 * view is kept in a field so unbind can detach its listener. Unbind also nulls every bound field
 * and may be called only once.
 */
package brigitte.brigitteapp.com.view.activities.login_flow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  private View view2131230947;

  private View view2131230994;

  private View view2131231145;

  @UiThread
  public Login_ViewBinding(Login target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    target.emailTextInputEditText = Utils.findRequiredViewAsType(source, R.id.emailTextInputEditText, "field 'emailTextInputEditText'", TextInputEditText.class);
    target.passwordTextInputEditText = Utils.findRequiredViewAsType(source, R.id.passwordTextInputEditText, "field 'passwordTextInputEditText'", TextInputEditText.class);
    // This view is both a bound field and a click target, so it is found untyped once, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.forgottenPasswordTextView, "field 'forgottenPasswordTextView' and method 'passwordRecovery'");
    // castView throws if the view found is not an AppCompatTextView.
    target.forgottenPasswordTextView = Utils.castView(view, R.id.forgottenPasswordTextView, "field 'forgottenPasswordTextView'", AppCompatTextView.class);
    view2131230947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordRecovery();
      }
    });
    // The login and registration buttons are click targets only; no field on the activity receives
    // them.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'tryLogin'");
    view2131230994 = view;
    // Debouncing drops a second click that arrives before the first is handled, so one quick
    // double tap cannot start two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.registrationButton, "method 'goToRegistration'");
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToRegistration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw at the check above.
    this.target = null;

    target.emailTextInputEditText = null;
    target.passwordTextInputEditText = null;
    target.forgottenPasswordTextView = null;

    // Detaching each listener releases the anonymous classes that refer to the activity.
    view2131230947.setOnClickListener(null);
    view2131230947 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
  }
}
