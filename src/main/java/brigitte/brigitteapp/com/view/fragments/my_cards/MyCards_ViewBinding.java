/*
 * Fills the cards RecyclerView field of MyCards from the given root; unbind clears it and throws
 * if called a second time.
 */
package brigitte.brigitteapp.com.view.fragments.my_cards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyCards_ViewBinding implements Unbinder {
  private MyCards target;

  @UiThread
  public MyCards_ViewBinding(MyCards target, View source) {
    this.target = target;

    // Throws if the id is missing or the view found there is not a RecyclerView.
    target.cardsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.genericRecyclerView, "field 'cardsListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCards target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardsListRecyclerView = null;
  }
}
