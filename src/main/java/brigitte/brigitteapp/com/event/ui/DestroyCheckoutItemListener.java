package brigitte.brigitteapp.com.event.ui;

/**
 * Addresses and pharmacies are removed by Integer id, cards by their id string.
 */
public interface DestroyCheckoutItemListener {

    void onShippingAddressDestroyRequest(Integer id);

    void onPharmacyDestroyRequest(Integer id);

    void onCardDestroyRequest(String cardId);

}
