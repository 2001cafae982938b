/*
 * Listener notified with the Pharmacy that was selected.
 */
package brigitte.brigitteapp.com.event.ui;

import brigitte.brigitteapp.com.model.brigitte.Pharmacy;

public interface PharmaciesAPI {

    void onPharmacySelected(Pharmacy pharmacy);
}
