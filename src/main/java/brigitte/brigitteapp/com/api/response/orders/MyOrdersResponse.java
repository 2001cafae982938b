package brigitte.brigitteapp.com.api.response.orders;

import brigitte.brigitteapp.com.model.brigitte.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the order calls: {"order": Order} for a single order, {"orders": [Order]} for a list.
 * ordersList is an empty list when the body holds no "orders".
 */
public class MyOrdersResponse {

    @SerializedName("order")
    @Expose
    public Order order;

    @SerializedName("orders")
    @Expose
    public List<Order> ordersList = new ArrayList<>();

    public Order getOrder() {
        return order;
    }
}
