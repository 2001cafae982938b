/*
 * Callbacks for removing a favorite pharmacy. Success hands over a FavouritePharmaciesResponse
 * rather than nothing, and failure carries an error message.
 */
package brigitte.brigitteapp.com.event.contracts.phamacies_contracts;

import brigitte.brigitteapp.com.api.response.pharmacies.FavouritePharmaciesResponse;

public interface DestroyFavoritePharmacyContract {

    void onError();

    void onFailureDestroyFavoritePharmacies(String errorMessage);

    void onSuccessDestroyFavoritePharmacies(FavouritePharmaciesResponse favouritePharmaciesResponse);
}
