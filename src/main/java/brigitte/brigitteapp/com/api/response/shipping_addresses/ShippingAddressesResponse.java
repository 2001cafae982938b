/*
 * Gson maps the "shipping_addresses" array onto the field. Its empty-list start value remains when
 * the key is absent, and the getter hands out that same list.
 */
package brigitte.brigitteapp.com.api.response.shipping_addresses;

import brigitte.brigitteapp.com.model.brigitte.ShippingAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressesResponse {

    @SerializedName("shipping_addresses")
    @Expose
    private List<ShippingAddress> shipping_addresses = new ArrayList<>();

    public List<ShippingAddress> getShipping_addresses() {
        return shipping_addresses;
    }
}
