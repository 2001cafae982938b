package brigitte.brigitteapp.com.api.response.pharmacies;

import brigitte.brigitteapp.com.model.brigitte.Pharmacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body {"pharmacies": [Pharmacy]} of the by-location and Milan searches.
 */
public class PharmaciesResponse {

    @SerializedName("pharmacies")
    @Expose
    public List<Pharmacy> locationPharmacies = new ArrayList<>();
}
