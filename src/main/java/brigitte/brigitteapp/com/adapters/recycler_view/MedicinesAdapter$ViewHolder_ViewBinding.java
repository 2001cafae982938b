/*
 * Wires the three views of a medicine row into a MedicinesAdapter ViewHolder's fields and later
 * clears them. The constructor looks each view up by id in the row's root view and fails if one is
 * missing or is of another type; unbind nulls the same fields and may run only once.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MedicinesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MedicinesAdapter.ViewHolder target;

  @UiThread
  public MedicinesAdapter$ViewHolder_ViewBinding(MedicinesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivMedicine = Utils.findRequiredViewAsType(source, R.id.ivMedicinesPlaceholder, "field 'ivMedicine'", ImageView.class);
    target.tvMedicineDescription = Utils.findRequiredViewAsType(source, R.id.tvCardMedicineDescription, "field 'tvMedicineDescription'", TextView.class);
    target.tvMedicineManufacturer = Utils.findRequiredViewAsType(source, R.id.tvCardMedicineManufacturer, "field 'tvMedicineManufacturer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicinesAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMedicine = null;
    target.tvMedicineDescription = null;
    target.tvMedicineManufacturer = null;
  }
}
