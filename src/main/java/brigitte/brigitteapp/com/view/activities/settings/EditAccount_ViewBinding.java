/*
 * Wires EditAccount's twelve view fields to layout views by id and attaches click handlers that
 * call updateAccount and updatePassword. The one-argument constructor searches the activity's
 * decor view. Every lookup is required, so a missing id or a wrong type fails at bind time. The
 * two buttons are kept in view2131231295 and view2131231298 so unbind can detach their listeners.
 * unbind also sets every field to null and can be called only once.
 */
package brigitte.brigitteapp.com.view.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditAccount_ViewBinding implements Unbinder {
  private EditAccount target;

  /**
   * Holds the updateAccount button so unbind can remove its click listener.
   */
  private View view2131231295;

  /**
   * Holds the updatePassword button for the same reason.
   */
  private View view2131231298;

  @UiThread
  public EditAccount_ViewBinding(EditAccount target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAccount_ViewBinding(final EditAccount target, View source) {
    this.target = target;

    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ConstraintLayout.class);
    target.accountPictureImageView = Utils.findRequiredViewAsType(source, R.id.accountPictureImageView, "field 'accountPictureImageView'", AppCompatImageView.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.nameTextInputLayout, "field 'nameTextInputLayout'", TextInputLayout.class);
    target.nameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.nameTextInputEditText, "field 'nameTextInputEditText'", TextInputEditText.class);
    target.surnameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.surnameTextInputLayout, "field 'surnameTextInputLayout'", TextInputLayout.class);
    target.surnameTextInputEditText = Utils.findRequiredViewAsType(source, R.id.surnameTextInputEditText, "field 'surnameTextInputEditText'", TextInputEditText.class);
    target.oldPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.oldPasswordTextInputLayout, "field 'oldPasswordTextInputLayout'", TextInputLayout.class);
    target.oldPasswordTextInputEditText = Utils.findRequiredViewAsType(source, R.id.oldPasswordTextInputEditText, "field 'oldPasswordTextInputEditText'", TextInputEditText.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    target.passwordTextInputEditText = Utils.findRequiredViewAsType(source, R.id.passwordTextInputEditText, "field 'passwordTextInputEditText'", TextInputEditText.class);
    target.repeatPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.repeatPasswordTextInputLayout, "field 'repeatPasswordTextInputLayout'", TextInputLayout.class);
    target.repeatPasswordTextInputEditText = Utils.findRequiredViewAsType(source, R.id.repeatPasswordTextInputEditText, "field 'repeatPasswordTextInputEditText'", TextInputEditText.class);
    // Button views are found without a type check, since only setOnClickListener is needed. The
    // description string names the handler method for the error message.
    view = Utils.findRequiredView(source, R.id.updateAccountButton, "method 'updateAccount'");
    view2131231295 = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs, so a quick
    // double tap calls updateAccount once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.updatePasswordButton, "method 'updatePassword'");
    view2131231298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAccount target = this.target;
    // A cleared target marks the binding as used up, so a second unbind throws here before it
    // touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.accountPictureImageView = null;
    target.nameTextInputLayout = null;
    target.nameTextInputEditText = null;
    target.surnameTextInputLayout = null;
    target.surnameTextInputEditText = null;
    target.oldPasswordTextInputLayout = null;
    target.oldPasswordTextInputEditText = null;
    target.passwordTextInputLayout = null;
    target.passwordTextInputEditText = null;
    target.repeatPasswordTextInputLayout = null;
    target.repeatPasswordTextInputEditText = null;

    // The listeners are removed before the references are dropped, so the buttons stop calling
    // into the activity.
    view2131231295.setOnClickListener(null);
    view2131231295 = null;
    view2131231298.setOnClickListener(null);
    view2131231298 = null;
  }
}
