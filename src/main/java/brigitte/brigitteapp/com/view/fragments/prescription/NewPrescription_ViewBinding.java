/*
 * Attaches the views of the inflated prescription layout to an instance of NewPrescription and
 * routes taps on four views to its methods. The constructor finds each view by ID, casts it and
 * stores it in the fragment. This includes the associated-medicines label and the no-allowance
 * radio button, which the fragment's initView changes. The clickable views are kept here so that
 * unbind can detach them later. unbind must run once. It nulls all ten view fields on the target
 * and clears the four listeners.
 */
package brigitte.brigitteapp.com.view.fragments.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewPrescription_ViewBinding implements Unbinder {
  private NewPrescription target;

  /**
   * This field and the three below keep the clickable views so unbind can remove their listeners.
   * They stay set from the constructor until unbind.
   */
  private View view2131231177;

  private View view2131231179;

  private View view2131231128;

  private View view2131231169;

  @UiThread
  public NewPrescription_ViewBinding(final NewPrescription target, View source) {
    this.target = target;

    View view;
    // If a view is absent, the description string names the field or method in the error
    // ButterKnife raises.
    target.partOneTextInputEditText = Utils.findRequiredViewAsType(source, R.id.partOneTextInputEditText, "field 'partOneTextInputEditText'", TextInputEditText.class);
    target.partTwoTextInputEditText = Utils.findRequiredViewAsType(source, R.id.partTwoTextInputEditText, "field 'partTwoTextInputEditText'", TextInputEditText.class);
    // One lookup serves both the field and the click binding, so the view is found once and then
    // cast separately.
    view = Utils.findRequiredView(source, R.id.prescriptionPictureImageView, "field 'prescriptionPictureImageView' and method 'openCamera'");
    target.prescriptionPictureImageView = Utils.castView(view, R.id.prescriptionPictureImageView, "field 'prescriptionPictureImageView'", ImageView.class);
    view2131231128 = view;
    // The debouncing listener drops a repeated tap that arrives before the earlier one is handled.
    // This keeps a double tap from starting the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCamera();
      }
    });
    target.associatedMedicinesTextView = Utils.findRequiredViewAsType(source, R.id.associatedMedicinesTextView, "field 'associatedMedicinesTextView'", AppCompatTextView.class);
    target.associatedMedicinesContentTextView = Utils.findRequiredViewAsType(source, R.id.associatedMedicinesContentTextView, "field 'associatedMedicinesContentTextView'", AppCompatTextView.class);
    target.allowanceGroup = Utils.findRequiredViewAsType(source, R.id.allowanceGroup, "field 'allowanceGroup'", RadioGroup.class);
    // The field name differs from the view ID, so the description names the field while the lookup
    // uses the ID.
    target.noExemptionRadioButton = Utils.findRequiredViewAsType(source, R.id.noAllowanceRadioButton, "field 'noExemptionRadioButton'", AppCompatRadioButton.class);
    view = Utils.findRequiredView(source, R.id.savePrescriptionButton, "field 'savePrescriptionButton' and method 'savePrescription'");
    target.savePrescriptionButton = Utils.castView(view, R.id.savePrescriptionButton, "field 'savePrescriptionButton'", AppCompatButton.class);
    view2131231169 = view;
    // Debouncing matters most here, since a second savePrescription call would start another save
    // chain while the first runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePrescription();
      }
    });
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", AppCompatImageView.class);
    target.pictureProgress = Utils.findRequiredViewAsType(source, R.id.pictureProgress, "field 'pictureProgress'", ProgressBar.class);
    // The scan buttons have no field in the target, so only the listener is attached. The view is
    // kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.scanPrescriptionButton, "method 'openPrescriptionScanner'");
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrescriptionScanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.scanPrescriptionTwoButton, "method 'openPrescriptionScannerTwo'");
    view2131231179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrescriptionScannerTwo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPrescription target = this.target;
    // Because target is cleared below, a second unbind fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partOneTextInputEditText = null;
    target.partTwoTextInputEditText = null;
    target.prescriptionPictureImageView = null;
    target.associatedMedicinesTextView = null;
    target.associatedMedicinesContentTextView = null;
    target.allowanceGroup = null;
    target.noExemptionRadioButton = null;
    target.savePrescriptionButton = null;
    target.camera = null;
    target.pictureProgress = null;

    // Clearing each listener drops the listener's reference to the fragment, so the views no
    // longer hold it once it is unbound.
    view2131231128.setOnClickListener(null);
    view2131231128 = null;
    view2131231169.setOnClickListener(null);
    view2131231169 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
    view2131231179.setOnClickListener(null);
    view2131231179 = null;
  }
}
