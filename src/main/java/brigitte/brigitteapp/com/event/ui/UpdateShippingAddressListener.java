/*
 * Listener told that a shipping address was handled, along with a Boolean addNew flag.
 */
package brigitte.brigitteapp.com.event.ui;

public interface UpdateShippingAddressListener {

    void onShippingAddressManaged(Boolean addNew);
}
