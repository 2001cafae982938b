/*
 * Gson fills this from a geocoding reply. getFirstLocation follows results, then the first entry's
 * geometry, then its location, and returns null at the first missing link, so callers need only
 * one null check.
 */
package brigitte.brigitteapp.com.api.response.maps;

import brigitte.brigitteapp.com.model.maps.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Geocoding body: {"status": "OK"|"ZERO_RESULTS", "results": [{"formatted_address": ...,
 * "geometry": {"location": {"lat": ..., "lng": ...}}}]}.
 */
public class GeocodeResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("results")
    @Expose
    private List<GeocodeResult> results;

    /**
     * Location of the first result, or null when there is none.
     */
    public Location getFirstLocation() {
        // Example: {"status":"ZERO_RESULTS","results":[]} returns null here, and so does a body
        // with no "results" key.
        if (results == null || results.isEmpty()) return null;
        GeocodeResult first = results.get(0);
        if (first == null || first.geometry == null) return null;
        return first.geometry.location;
    }

    /**
     * The nested classes are static, so Gson can build them without an enclosing GeocodeResponse;
     * their public fields are read directly by getFirstLocation.
     */
    public static class GeocodeResult {

        @SerializedName("formatted_address")
        @Expose
        public String formattedAddress;

        @SerializedName("geometry")
        @Expose
        public Geometry geometry;
    }

    public static class Geometry {

        @SerializedName("location")
        @Expose
        public Location location;
    }
}
