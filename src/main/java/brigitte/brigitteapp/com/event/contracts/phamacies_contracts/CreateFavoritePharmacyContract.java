/*
 * Callbacks for creating a favorite pharmacy: a generic error, a failure with a message, or a
 * Boolean success result.
 */
package brigitte.brigitteapp.com.event.contracts.phamacies_contracts;

public interface CreateFavoritePharmacyContract {

    void onError();

    void onFailureCreateFavoritePharmacy(String errorMessage);

    void onSuccessCreateFavoritePharmacy(Boolean result);
}
