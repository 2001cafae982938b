/*
 * Gson fills pharmacy from the reply's "pharmacy" object, and getPharmacy returns null when that
 * key is absent.
 */
package brigitte.brigitteapp.com.api.response.pharmacies;

import brigitte.brigitteapp.com.model.brigitte.Pharmacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body {"pharmacy": Pharmacy} of the single-pharmacy calls.
 */
public class PharmacyResponse {

    @SerializedName("pharmacy")
    @Expose
    private Pharmacy pharmacy;

    public Pharmacy getPharmacy() {
        return pharmacy;
    }
}
