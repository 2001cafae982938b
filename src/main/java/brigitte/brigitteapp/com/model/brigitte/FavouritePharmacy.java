/*
 * Gson model linking an id and an order number to a nested Pharmacy. It also has a static helper
 * that keeps only the favorites whose pharmacy is active.
 */
package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavouritePharmacy implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("order")
    @Expose
    private Integer order;

    @SerializedName("pharmacy")
    @Expose
    private Pharmacy pharmacy;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Pharmacy getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(Pharmacy pharmacy) {
        this.pharmacy = pharmacy;
    }

    /**
     * Builds a new list of the favorites whose pharmacy status equals exactly "active"
     * (case-sensitive), keeping the input order and leaving the input list unchanged. For statuses
     * active, inactive, active it returns the first and third entries.
     */
    public static ArrayList<FavouritePharmacy> getActivePharmacies(List<FavouritePharmacy> favouritePharmacies) {
        ArrayList<FavouritePharmacy> activeFavouritePharmacies = new ArrayList<>();

        for (FavouritePharmacy favouritePharmacy : favouritePharmacies) {
            if (favouritePharmacy.getPharmacy().getStatus().equals("active"))
                activeFavouritePharmacies.add(favouritePharmacy);
        }

        return activeFavouritePharmacies;
    }


}
