/*
 * Connects BarcodeDetail's annotated fields to their views, routes clicks on the close view to
 * closeView, and clears everything in unbind. Utils.findRequiredViewAsType throws when an ID is
 * missing or the view has the wrong type. The close view is kept in a field only so that its
 * listener can be detached later.
 */
package brigitte.brigitteapp.com.view.activities.pharmacist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BarcodeDetail_ViewBinding implements Unbinder {
  private BarcodeDetail target;

  private View view2131230846;

  @UiThread
  public BarcodeDetail_ViewBinding(BarcodeDetail target) {
    // Searches from the window's decor view, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BarcodeDetail_ViewBinding(final BarcodeDetail target, View source) {
    this.target = target;

    View view;
    target.barcodeOneImageView = Utils.findRequiredViewAsType(source, R.id.barcodeOneImageView, "field 'barcodeOneImageView'", AppCompatImageView.class);
    target.barcodeTwoImageView = Utils.findRequiredViewAsType(source, R.id.barcodeTwoImageView, "field 'barcodeTwoImageView'", AppCompatImageView.class);
    target.barcodeTextOne = Utils.findRequiredViewAsType(source, R.id.barcodeTextOne, "field 'barcodeTextOne'", AppCompatTextView.class);
    target.barcodeTextTwo = Utils.findRequiredViewAsType(source, R.id.barcodeTextTwo, "field 'barcodeTextTwo'", AppCompatTextView.class);
    target.allowance = Utils.findRequiredViewAsType(source, R.id.allowance, "field 'allowance'", AppCompatTextView.class);
    target.allowanceTypeTextView = Utils.findRequiredViewAsType(source, R.id.allowanceTypeTextView, "field 'allowanceTypeTextView'", AppCompatTextView.class);
    // The close view has only a click handler and no field, so it is found without a type cast.
    view = Utils.findRequiredView(source, R.id.closeDetailView, "method 'closeView'");
    view2131230846 = view;
    // The debouncing listener ignores a further tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeDetail target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcodeOneImageView = null;
    target.barcodeTwoImageView = null;
    target.barcodeTextOne = null;
    target.barcodeTextTwo = null;
    target.allowance = null;
    target.allowanceTypeTextView = null;

    // Detaching the listener drops its hold on the activity through target.
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
  }
}
