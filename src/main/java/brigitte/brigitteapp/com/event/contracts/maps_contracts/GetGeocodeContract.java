/*
 * Reports a geocode lookup: success delivers a Location, failure a message, or a general error.
 */
package brigitte.brigitteapp.com.event.contracts.maps_contracts;

import brigitte.brigitteapp.com.model.maps.Location;

public interface GetGeocodeContract {
    void onSuccessGetGeocode(Location address);
    void onFailureGetGeocode(String error);
    void onError();
}
