/*
 * Reports an order submission: success, failure with a message, or a general error.
 */
package brigitte.brigitteapp.com.event.contracts.orders_contracts;

public interface OrderSubmittedContract {
    void onSuccessSubmitOrder();
    void onFailureSubmitOrder(String error);
    void onError();
}
