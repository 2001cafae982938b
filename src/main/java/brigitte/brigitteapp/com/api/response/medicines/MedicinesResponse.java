/*
 * Gson maps a reply's "medicines" array onto the field, and the getter turns a missing array into
 * a new empty list that is not stored.
 */
package brigitte.brigitteapp.com.api.response.medicines;

import brigitte.brigitteapp.com.model.brigitte.Medicine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MedicinesResponse {

    @SerializedName("medicines")
    @Expose
    private List<Medicine> medicines;

    /**
     * Never null: an absent list reads as empty.
     */
    public List<Medicine> getMedicines() {
        return medicines != null ? medicines : new ArrayList<>();
    }
}
