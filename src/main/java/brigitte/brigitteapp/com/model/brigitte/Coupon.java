/*
 * Gson model for a coupon whose getters give a default when the code or the discount is missing.
 */
package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.annotations.SerializedName;

public class Coupon {

    @SerializedName("code")
    private String code;

    @SerializedName("discount")
    private Double discount;

    public String getCode() {
        return code != null ? this.code : "";
    }

    public Double getDiscount() {
        // The int 0 is widened to double, so a missing discount comes back as 0.0.
        return discount != null ? this.discount : 0;
    }
}
