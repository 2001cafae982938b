/*
 * Callbacks for fetching shipping addresses: a generic error, a failure with a message, or the
 * whole ShippingAddressesResponse on success, which the implementer unpacks.
 */
package brigitte.brigitteapp.com.event.contracts.shipping_addresses_contracts;

import brigitte.brigitteapp.com.api.response.shipping_addresses.ShippingAddressesResponse;

public interface GetShippingAddressesContract {

    void onError();

    void onFailureGetShippingAddresses(String errorMessage);

    void onSuccessGetShippingAddresses(ShippingAddressesResponse shippingAddressesResponse);
}
