/*
 * Gson model holding a point's latitude and longitude as boxed Doubles, which stay null when the
 * JSON lacks that key.
 */
package brigitte.brigitteapp.com.model.maps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A geocoded point ({"lat", "lng"}).
 */
public class Location {

    @SerializedName("lat")
    @Expose
    private Double lat;

    @SerializedName("lng")
    @Expose
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
