/*
 * Attaches the views of an inflated layout to the fields of an EditPrescription and routes taps on
 * four views to its methods. The constructor looks up each view in source by ID, casts it to the
 * field's type and stores it. Each clickable view is kept in its own field so that unbind can
 * later detach its listener. unbind must run once, after the views are no longer used. It nulls
 * the target's view fields and clears the four listeners.
 */
package brigitte.brigitteapp.com.view.fragments.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditPrescription_ViewBinding implements Unbinder {
  private EditPrescription target;

  /**
   * This field and the three below keep the clickable views so unbind can remove their listeners.
   * They stay set from the constructor until unbind.
   */
  private View view2131231177;

  private View view2131231179;

  private View view2131231128;

  private View view2131231169;

  @UiThread
  public EditPrescription_ViewBinding(final EditPrescription target, View source) {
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
    // ButterKnife's debouncing listener drops a repeated tap that arrives before the previous one
    // has been handled, so a double tap does not start openCamera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openCamera();
      }
    });
    target.associatedMedicinesContentTextView = Utils.findRequiredViewAsType(source, R.id.associatedMedicinesContentTextView, "field 'associatedMedicinesContentTextView'", AppCompatTextView.class);
    target.allowanceGroup = Utils.findRequiredViewAsType(source, R.id.allowanceGroup, "field 'allowanceGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.savePrescriptionButton, "field 'savePrescriptionButton' and method 'savePrescription'");
    target.savePrescriptionButton = Utils.castView(view, R.id.savePrescriptionButton, "field 'savePrescriptionButton'", AppCompatButton.class);
    view2131231169 = view;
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
    EditPrescription target = this.target;
    // Because target is cleared below, a second unbind fails here instead of touching fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partOneTextInputEditText = null;
    target.partTwoTextInputEditText = null;
    target.prescriptionPictureImageView = null;
    target.associatedMedicinesContentTextView = null;
    target.allowanceGroup = null;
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
