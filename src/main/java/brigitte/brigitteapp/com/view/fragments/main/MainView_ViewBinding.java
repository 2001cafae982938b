/*
 * Ties MainView's two text fields and its order button to their views in the given root. Button
 * clicks go through a debouncing listener to goToSearchDrug. unbind clears the fields and the
 * listener, and can run only once.
 */
package brigitte.brigitteapp.com.view.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainView_ViewBinding implements Unbinder {
  private MainView target;

  private View view1231056;

  @UiThread
  public MainView_ViewBinding(final MainView target, View source) {
    this.target = target;

    View view;
    target.welcomeTextView = Utils.findRequiredViewAsType(source, R.id.welcomeTextView, "field 'welcomeTextView'", AppCompatTextView.class);
    target.explanationTextView = Utils.findRequiredViewAsType(source, R.id.explanationTextView, "field 'explanationTextView'", AppCompatTextView.class);
    // The button is looked up once as a plain View and then cast. The same reference fills the
    // field and is kept so the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.orderButton, "field 'orderButton' and method 'goToSearchDrug'");
    target.orderButton = Utils.castView(view, R.id.orderButton, "field 'orderButton'", AppCompatButton.class);
    view1231056 = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated clicks, so one tap does not
    // open drug search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSearchDrug();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainView target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTextView = null;
    target.explanationTextView = null;
    target.orderButton = null;

    // Removing the listener from the kept button drops the anonymous listener's hold on the
    // fragment.
    view1231056.setOnClickListener(null);
    view1231056 = null;
  }
}
