/*
 * Listener given the selected Medicine together with an ImageView tied to that selection.
 */
package brigitte.brigitteapp.com.event.ui;

import android.widget.ImageView;

import brigitte.brigitteapp.com.model.brigitte.Medicine;

public interface MedicineTransition {

    void onMedicineSelected(Medicine medicine, ImageView view);
}
