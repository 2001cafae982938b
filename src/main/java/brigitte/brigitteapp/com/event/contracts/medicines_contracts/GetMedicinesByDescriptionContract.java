/*
 * Reports a medicine search: success returns the matching list along with a description string;
 * failure and error carry no details.
 */
package brigitte.brigitteapp.com.event.contracts.medicines_contracts;

import brigitte.brigitteapp.com.model.brigitte.Medicine;

import java.util.List;

public interface GetMedicinesByDescriptionContract {
    void onSuccessGetMedicinesByDescription(List<Medicine> medicines,String description);
    void onFailureGetMedicinesByDescription();
    void onError();
}
