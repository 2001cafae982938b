/*
 * getGeoData sends the address with the session values and reads the first result's location. On
 * the main thread it then calls success only with a location that holds both lat and lng, failure
 * with a message in every other reply case, and onError on a thrown error.
 */
package brigitte.brigitteapp.com.controller.network;

import android.content.Context;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.maps_contracts.GetGeocodeContract;
import brigitte.brigitteapp.com.model.maps.Location;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Turns a typed address into coordinates through the backend's geocoding lookup.
 */
public class GeoMapsAPI {

    /**
     * The first result's location goes to the success callback. No result gives the
     * address-not-found text as the failure message, as does an error reply without messages.
     */
    public static void getGeoData(final GetGeocodeContract geocodeContract, final Context context, String address) {
        // Resolved before the request, so the later callback reuses this string instead of reading
        // the context.
        final String addressNotFound = context.getString(R.string.address_not_found);
        BrigitteApi.getApis().getGeocode(
                address,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        // A null body and a reply with no results both give null here; for
                        // example, {"results":[]} leads to the not-found failure.
                        Location location = response.body() != null ? response.body().getFirstLocation() : null;
                        // A location missing lat or lng counts as not found, so the success
                        // callback only ever gets both coordinates.
                        if (location != null && location.getLat() != null && location.getLng() != null) {
                            geocodeContract.onSuccessGetGeocode(location);
                        } else {
                            geocodeContract.onFailureGetGeocode(addressNotFound);
                        }
                    } else {
                        String errorMessages = BrigitteApi.getErrorMessages(response);
                        // An empty error text falls back to addressNotFound. getErrorMessages must
                        // not return null, since equals is called on its result.
                        geocodeContract.onFailureGetGeocode(errorMessages.equals("") ? addressNotFound : errorMessages);
                    }
                }, throwable -> geocodeContract.onError());
    }
}
