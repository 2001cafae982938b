/*
 * Finds the card row's name text and remove button in the inflated row and stores them on the
 * holder. unbind clears both fields, and it can run once.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the card row views by id. The remove click is wired in the holder itself.
 */
public class CardsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardsAdapter.ViewHolder target;

  @UiThread
  public CardsAdapter$ViewHolder_ViewBinding(CardsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row lacks this id or the view has another type; the
    // quoted string names the field in that message.
    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.cardNameTextView, "field 'tvCardName'", TextView.class);
    target.btnRemoveCard = Utils.findRequiredViewAsType(source, R.id.removeCardButton, "field 'btnRemoveCard'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardsAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardName = null;
    target.btnRemoveCard = null;
  }
}
