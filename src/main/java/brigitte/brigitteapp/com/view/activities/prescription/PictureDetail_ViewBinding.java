/*
 * Binds PictureDetail's picture and toolbar fields to views found by id, and clears them again in
 * unbind. The one-argument constructor searches the activity window's decor view, and
 * findRequiredViewAsType fails if a view is missing or has the wrong type. unbind can run only
 * once: a second call throws because target is already null.
 */
package brigitte.brigitteapp.com.view.activities.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

public class PictureDetail_ViewBinding implements Unbinder {
  private PictureDetail target;

  @UiThread
  public PictureDetail_ViewBinding(PictureDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureDetail_ViewBinding(PictureDetail target, View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", PhotoView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picture = null;
    target.toolbar = null;
  }
}
