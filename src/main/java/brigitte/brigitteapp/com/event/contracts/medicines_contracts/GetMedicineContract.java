/*
 * Reports fetching one medicine: success delivers a Medicine, failure a message, or a general
 * error.
 */
package brigitte.brigitteapp.com.event.contracts.medicines_contracts;

import brigitte.brigitteapp.com.model.brigitte.Medicine;

public interface GetMedicineContract {
    void onSuccessGetMedicine(Medicine medicine);
    void onFailureGetMedicine(String error);
    void onError();
}
