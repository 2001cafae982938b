/*
 * Callbacks for a pharmacies-by-location lookup: a generic error, a failure with a message, or the
 * list of Pharmacy results.
 */
package brigitte.brigitteapp.com.event.contracts.phamacies_contracts;

import brigitte.brigitteapp.com.model.brigitte.Pharmacy;

import java.util.List;

public interface PharmaciesByLocationContract {

    void onError();

    void onFailureGetPharmaciesByLocation(String errorMessage);

    void onSuccessGetPharmaciesByLocation(List<Pharmacy> pharmacies);
}
