/*
 * Callbacks for claiming a pharmacy, whose success carries no data.
 */
package brigitte.brigitteapp.com.event.contracts.user_contracts;

public interface ClaimPharmacyContract {

    void onError();

    void onFailureClaimPharmacy(String errorMessage);

    void onSuccessClaimPharmacy();
}
