/*
 * Callbacks for fetching favorite pharmacies: a generic error, a failure with a message, or the
 * fetched FavouritePharmacy list on success.
 */
package brigitte.brigitteapp.com.event.contracts.phamacies_contracts;

import brigitte.brigitteapp.com.model.brigitte.FavouritePharmacy;

import java.util.List;

public interface GetFavoritePharmaciesContract {

    void onError();

    void onFailureGetFavoritePharmacies(String errorMessage);

    void onSuccessGetFavoritePharmacies(List<FavouritePharmacy> favoritePharmacies);
}
