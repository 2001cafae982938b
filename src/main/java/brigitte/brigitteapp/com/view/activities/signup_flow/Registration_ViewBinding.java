/*
 * Connects Registration to its layout. The constructor looks up each annotated view by id, casts
 * it to the field's type and assigns it, then attaches debouncing click listeners that call
 * trySignUp and goToLogin. The lookups are required, so a missing id or a wrong type fails during
 * construction rather than later. unbind undoes all of this, nulling the fields and removing the
 * listeners; a second call throws because the target is already cleared.
 */
package brigitte.brigitteapp.com.view.activities.signup_flow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Registration_ViewBinding implements Unbinder {
  private Registration target;

  private View signUpView;
  private View backToLoginView;

  @UiThread
  public Registration_ViewBinding(Registration target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Registration_ViewBinding(final Registration target, View source) {
    this.target = target;

    View view;
    target.firstnameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.firstnameTextInputEditText, "field 'firstnameTextInputEditText'", TextInputEditText.class);
    target.lastnameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.lastnameTextInputEditText, "field 'lastnameTextInputEditText'", TextInputEditText.class);
    target.passwordTextInputEditText = Utils.findRequiredViewAsType(source, R.id.passwordRegTextInputEditText, "field 'passwordTextInputEditText'", TextInputEditText.class);
    target.emailTextInputEditText = Utils.findRequiredViewAsType(source, R.id.emailRegTextInputEditText, "field 'emailTextInputEditText'", TextInputEditText.class);
    target.confirmCheckbox = Utils.findRequiredViewAsType(source, R.id.confirmCheckbox, "field 'confirmCheckbox'", AppCompatCheckBox.class);
    target.termsConditionTextView = Utils.findRequiredViewAsType(source, R.id.termsConditionTextView, "field 'termsConditionTextView'", AppCompatTextView.class);
    target.conditionWrapper = Utils.findRequiredViewAsType(source, R.id.termsConditionWrapper, "field 'conditionWrapper'", ConstraintLayout.class);
    // signUpBtn is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.signUpBtn, "field 'signUpBtn' and method 'trySignUp'");
    target.signUpBtn = Utils.castView(view, R.id.signUpBtn, "field 'signUpBtn'", AppCompatButton.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trySignUp();
      }
    });
    // backToLoginBtn has no field; its view is kept only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.backToLoginBtn, "method 'goToLogin'");
    backToLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Registration target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstnameTextInputEditText = null;
    target.lastnameTextInputEditText = null;
    target.passwordTextInputEditText = null;
    target.emailTextInputEditText = null;
    target.confirmCheckbox = null;
    target.termsConditionTextView = null;
    target.conditionWrapper = null;
    target.signUpBtn = null;

    signUpView.setOnClickListener(null);
    signUpView = null;
    backToLoginView.setOnClickListener(null);
    backToLoginView = null;
  }
}
