/*
 * Reports loading the user's orders: success delivers a MyOrdersResponse, failure a message, or a
 * general error.
 */
package brigitte.brigitteapp.com.event.contracts.orders_contracts;

import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;

public interface GetOrdersContract {
    void onSuccessGetUserOrders(MyOrdersResponse myOrdersResponse);
    void onFailureGetUserOrders(String error);
    void onError();
}
