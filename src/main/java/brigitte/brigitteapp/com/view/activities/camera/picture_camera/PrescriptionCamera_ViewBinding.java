/*
 * Connects a PrescriptionCamera to its layout. The constructor looks up each annotated view under
 * a root view, stores it in the activity's fields, and sets click listeners that call toggleFlash,
 * takePicture and closeCamera. The clicked views are also kept in this object's own fields, so
 * unbind can later detach their listeners and clear every reference it set.
 */
package brigitte.brigitteapp.com.view.activities.camera.picture_camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrescriptionCamera_ViewBinding implements Unbinder {
  private PrescriptionCamera target;

  /**
   * Holds the flash button so unbind can remove its listener; the shot and close buttons are held
   * the same way below.
   */
  private View view2131230945;

  private View view2131231210;

  private View view2131230845;

  @UiThread public PrescriptionCamera_ViewBinding(PrescriptionCamera target) {
    // Uses the window's decor view as the root, so setContentView must already have run for the
    // lookups to find the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public PrescriptionCamera_ViewBinding(final PrescriptionCamera target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and castView throws if the view is
    // not of the named type. The description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.flashButton, "field 'flashButton' and method 'toggleFlash'");
    target.flashButton = Utils.castView(view, R.id.flashButton, "field 'flashButton'", AppCompatImageButton.class);
    view2131230945 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a quick double tap does not call the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleFlash();
      }
    });
    target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.surfaceContainer, "field 'surfaceContainer'", FrameLayout.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", ImageView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'bottom'", RelativeLayout.class);
    // topPadding is only resized, so a plain View is enough and no cast is made.
    target.topPadding = Utils.findRequiredView(source, R.id.topPadding, "field 'topPadding'");
    view = Utils.findRequiredView(source, R.id.shotButton, "method 'takePicture'");
    view2131231210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeCameraButton, "method 'closeCamera'");
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeCamera();
      }
    });
  }

  @CallSuper @Override public void unbind() {
    PrescriptionCamera target = this.target;
    // target is cleared first, so a second unbind fails with this exception instead of touching
    // null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flashButton = null;
    target.surfaceContainer = null;
    target.mask = null;
    target.bottom = null;
    target.topPadding = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131231210.setOnClickListener(null);
    view2131231210 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
  }
}
