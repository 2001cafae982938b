/*
 * Finds the add-card button in the given root and routes its clicks through a debouncing listener
 * to goToAddCreditCard. No field of the fragment is filled. unbind detaches the listener and can
 * run only once.
 */
package brigitte.brigitteapp.com.view.fragments.my_cards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyCardsEmptyList_ViewBinding implements Unbinder {
  private MyCardsEmptyList target;

  private View view1230810;

  @UiThread
  public MyCardsEmptyList_ViewBinding(final MyCardsEmptyList target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks btnAddCard, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.btnAddCard, "method 'goToAddCreditCard'");
    view1230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAddCreditCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target field itself is checked and then cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view1230810.setOnClickListener(null);
    view1230810 = null;
  }
}
