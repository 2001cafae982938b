/*
 * Listener for cart changes: either a medicine with its new quantity, or a prescription update
 * that takes no arguments.
 */
package brigitte.brigitteapp.com.event.ui;

import brigitte.brigitteapp.com.model.brigitte.Medicine;

public interface UpdateCartListener {

    void onMedicineUpdateRequest(Medicine medicine, Integer quantity);

    void onPrescriptionUpdateRequest();
}
