/*
 * Gson maps the JSON key "favorite_pharmacies" onto favouritePharmacies. The field's empty-list
 * start value stays when the key is absent.
 */
package brigitte.brigitteapp.com.api.response.pharmacies;

import brigitte.brigitteapp.com.model.brigitte.FavouritePharmacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FavouritePharmaciesResponse {

    @SerializedName("favorite_pharmacies")
    @Expose
    public List<FavouritePharmacy> favouritePharmacies = new ArrayList<>();

    public List<FavouritePharmacy> getFavouritePharmacies() {
        // Returns the stored list itself, so a caller's changes to it show here.
        return favouritePharmacies;
    }
}
