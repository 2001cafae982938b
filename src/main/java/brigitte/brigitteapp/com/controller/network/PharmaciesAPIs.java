/*
 * Looks up pharmacies by position, by id or through a request with no location arguments, and
 * lists, adds and removes the user's favourite pharmacies. Each success callback receives either a
 * field of the body, a getter result, a constant or the whole body. Each failure callback receives
 * the messages that BrigitteApi.getErrorMessages extracts from the error response. No state is
 * kept between calls beyond what AppController supplies.
 */
package brigitte.brigitteapp.com.controller.network;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.CreateFavoritePharmacyContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.DestroyFavoritePharmacyContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.GetFavoritePharmaciesContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.GetPharmacyContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.PharmaciesByLocationContract;

import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static wrappers for pharmacy lookups and favourites. They follow the same pattern: session
 * headers from AppController, the request on io, callbacks on the main thread, and onError for
 * any thrown error.
 */
public class PharmaciesAPIs {

    /**
     * Latitude, longitude and distance go into the request after the session values, in that
     * order, followed by the constant 50, which is the same on every call.
     */
    public static void getPharmaciesByLocation(final PharmaciesByLocationContract pharmaciesByLocationContract, final double latitude, final double longitude, final float distance) {
        BrigitteApi.getApis().getPharmaciesByLocation(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode(),
                latitude,
                longitude,
                distance,
                50)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        // Only the locationPharmacies field of the body is passed on, not the
                        // response object.
                        pharmaciesByLocationContract.onSuccessGetPharmaciesByLocation(response.body().locationPharmacies);
                    } else {
                        pharmaciesByLocationContract.onFailureGetPharmaciesByLocation(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> pharmaciesByLocationContract.onError());
    }

    /**
     * The id is sent as a string; on success the single pharmacy is unwrapped with getPharmacy().
     */
    public static void getPharmacyGivenID(final GetPharmacyContract pharmacyContract, String pharmacyID) {
        BrigitteApi.getApis().getPharmacyGivenID(
                pharmacyID,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        pharmacyContract.onSuccessGetPharmacy(response.body().getPharmacy());
                    } else {
                        pharmacyContract.onFailureGetPharmacy(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> pharmacyContract.onError());
    }

    /**
     * Gets all pharmacies in Milan.
     */
    public static void getPharmaciesInMilan(final PharmaciesByLocationContract pharmaciesByLocationContract) {
        // Takes no position or distance, yet its reply is read through the same locationPharmacies
        // field and reported through the same contract callbacks as getPharmaciesByLocation, so a
        // screen can use either one.
        BrigitteApi.getApis().getPharmaciesInMilan(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        pharmaciesByLocationContract.onSuccessGetPharmaciesByLocation(response.body().locationPharmacies);
                    } else {
                        pharmaciesByLocationContract.onFailureGetPharmaciesByLocation(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> pharmaciesByLocationContract.onError());
    }


    /**
     * Only the favouritePharmacies field of the body reaches the contract.
     */
    public static void getFavoritePharmacies(final GetFavoritePharmaciesContract myPharmacyContract) {
        BrigitteApi.getApis().getFavouritePharmacies(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        myPharmacyContract.onSuccessGetFavoritePharmacies(response.body().favouritePharmacies);
                    } else {
                        myPharmacyContract.onFailureGetFavoritePharmacies(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> myPharmacyContract.onError());
    }

    /**
     * The caller builds the whole request body, and it is sent as given. Success reports the
     * constant true, not anything read from the response, so this call tells the caller nothing
     * about the new favourite.
     */
    public static void createFavoritePharmacy(final CreateFavoritePharmacyContract createFavoritePharmacyContract, JsonObject favoritePharmacy) {
        BrigitteApi.getApis().createFavoritePharmacy(
                favoritePharmacy,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        createFavoritePharmacyContract.onSuccessCreateFavoritePharmacy(true);
                    } else {
                        createFavoritePharmacyContract.onFailureCreateFavoritePharmacy(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> createFavoritePharmacyContract.onError());
    }

    /**
     * Removes a favourite by its own id. The whole response body is handed to the success
     * callback.
     */
    public static void destroyFavoritePharmacy(final DestroyFavoritePharmacyContract destroyFavoritePharmacyContract, Integer favouriteId) {
        // The id is the favourite's own, sent as an Integer; unlike createFavoritePharmacy,
        // success forwards the body rather than a constant.
        BrigitteApi.getApis().destroyFavoritePharmacy(
                favouriteId,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        destroyFavoritePharmacyContract.onSuccessDestroyFavoritePharmacies(response.body());
                    } else {
                        destroyFavoritePharmacyContract.onFailureDestroyFavoritePharmacies(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> destroyFavoritePharmacyContract.onError());
    }

}
