/*
 * Builds three medicine lookups through BrigitteApi.getApis() and sends each outcome to a contract
 * callback. Each request carries the access token, token type, client, uid and language code, read
 * from AppController when the lookup starts. Each call subscribes on the io scheduler and observes
 * on the Android main thread, so the contract is always called on the UI thread. A response whose
 * isSuccessful() is true reaches the success callback. Any other status reaches the failure
 * callback, and a thrown error reaches onError.
 */
package brigitte.brigitteapp.com.controller.network;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.medicines_contracts.GetMedicineContract;
import brigitte.brigitteapp.com.event.contracts.medicines_contracts.GetMedicinesByDescriptionContract;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static wrappers for the medicine search: by description, by barcode and by id. Same pattern as
 * the other API classes.
 */
public class MedicinesAPIs {

    /**
     * The searched description is handed back with the results, so the caller can match a reply
     * to its current input. The failure callback carries no message.
     */
    public static void getMedicinesByDescription(final GetMedicinesByDescriptionContract medicinesContract, final String description) {
        // subscribeOn puts the request on an io thread wherever it appears in the chain, and
        // observeOn moves both lambdas below onto the main thread.
        BrigitteApi.getApis().getMedicinesByDescription(
                description,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        medicinesContract.onSuccessGetMedicinesByDescription(response.body().getMedicines(), description);
                    } else {
                        medicinesContract.onFailureGetMedicinesByDescription();
                    }
                }, throwable -> medicinesContract.onError());
    }

    /**
     * Looks up one medicine by barcode. It shares GetMedicineContract with getMedicinesById, so
     * both report into the same onSuccessGetMedicine and onFailureGetMedicine methods, and nothing
     * in the call says which lookup answered.
     */
    public static void getMedicinesByBarcode(final GetMedicineContract medicineContract, String barcode) {
        BrigitteApi.getApis().getMedicineGivenBarcode(
                barcode,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        medicineContract.onSuccessGetMedicine(response.body().getMedicine());
                    } else {
                        // On a non-successful status, BrigitteApi.getErrorMessages takes the
                        // messages from this same response before they go to the contract.
                        medicineContract.onFailureGetMedicine(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> medicineContract.onError());
    }

    /**
     * Fetches the full record of one medicine.
     */
    public static void getMedicinesById(final GetMedicineContract medicineContract, Integer medicineId) {
        // Follows the same flow as the barcode lookup, but the request is keyed by the numeric id.
        BrigitteApi.getApis().getMedicineGivenId(
                medicineId,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        medicineContract.onSuccessGetMedicine(response.body().getMedicine());
                    } else {
                        medicineContract.onFailureGetMedicine(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> medicineContract.onError());
    }
}
