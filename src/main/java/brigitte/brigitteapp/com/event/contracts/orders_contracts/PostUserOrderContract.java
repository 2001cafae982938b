/*
 * Reports posting a user order: success delivers the resulting Order, failure a message, or a
 * general error.
 */
package brigitte.brigitteapp.com.event.contracts.orders_contracts;

import brigitte.brigitteapp.com.model.brigitte.Order;

public interface PostUserOrderContract {
    void onSuccessPostUserOrder(Order order);
    void onFailurePostUserOrder(String error);
    void onError();
}
