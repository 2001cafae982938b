/*
 * Callbacks for deleting a shipping address. Success carries no data, and failure carries a
 * message.
 */
package brigitte.brigitteapp.com.event.contracts.shipping_addresses_contracts;

public interface DestroyShippingAddressContract {

    void onError();

    void onFailureDestroyShippingAddress(String errorMessage);

    void onSuccessDestroyShippingAddress();
}
