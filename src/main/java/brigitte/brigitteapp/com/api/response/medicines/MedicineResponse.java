/*
 * Gson maps a reply's "medicine" object onto the field, and getMedicine returns null when the key
 * is absent.
 */
package brigitte.brigitteapp.com.api.response.medicines;

import brigitte.brigitteapp.com.model.brigitte.Medicine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicineResponse {

    @SerializedName("medicine")
    @Expose
    private Medicine medicine;

    public Medicine getMedicine() {
        return medicine;
    }
}
