/*
 * Callbacks for fetching one pharmacy: a generic error, a failure with a message, or the Pharmacy.
 */
package brigitte.brigitteapp.com.event.contracts.phamacies_contracts;

import brigitte.brigitteapp.com.model.brigitte.Pharmacy;

public interface GetPharmacyContract {

    void onError();

    void onFailureGetPharmacy(String errorMessage);

    void onSuccessGetPharmacy(Pharmacy pharmacy);
}
