package brigitte.brigitteapp.com.event.ui;

/**
 * Addresses and pharmacies are removed by Integer id, cards by their alias string.
 */
public interface DestroyCheckoutItemListener {

    void onShippingAddressDestroyRequest(Integer id);

    void onPharmacyDestroyRequest(Integer id);

    void onCardDestroyRequest(String alias);

}
