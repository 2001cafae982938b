/*
 * Requests made for a pharmacist: reading and updating the pharmacist's own pharmacy, listing that
 * pharmacy's orders, fetching one of them and sending an action on an order. Pharmacy calls report
 * through GetPharmacyContract. Order calls report through the same GetOrdersContract callbacks the
 * customer order calls use, so every order reply, an action's reply included, arrives at
 * onSuccessGetUserOrders. The three executeActionOnOrder overloads all end in the four-argument
 * version, and only that version talks to the server.
 */
package brigitte.brigitteapp.com.controller.network;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.GetPharmacyContract;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;

import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PharmacistAPIs {

    /**
     * The request carries no id, only the session values.
     */
    public static void getMyPharmacy(final GetPharmacyContract myPharmacyContract) {
        BrigitteApi.getApis().getMyPharmacy(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        myPharmacyContract.onSuccessGetPharmacy(response.body().getPharmacy());
                    } else {
                        myPharmacyContract.onFailureGetPharmacy(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> myPharmacyContract.onError());
    }

    /**
     * The pharmacy supplies both the body, through getAsJsonObject(), and the id, converted to a
     * string; the body comes before the id in this call. The returned pharmacy goes to the same
     * success callback as getMyPharmacy.
     */
    public static void updateMyPharmacyGivenID(final GetPharmacyContract myPharmacyContract, Pharmacy pharmacy) {
        BrigitteApi.getApis().updateMyPharmacyGivenID(
                pharmacy.getAsJsonObject(),
                String.valueOf(pharmacy.getId()),
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        myPharmacyContract.onSuccessGetPharmacy(response.body().getPharmacy());
                    } else {
                        myPharmacyContract.onFailureGetPharmacy(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> myPharmacyContract.onError());
    }

    /**
     * Lists the orders through a pharmacy endpoint and reports them through the orders contract's
     * get callbacks, as the customer listing does.
     */
    public static void getPharmacistOrders(final GetOrdersContract orderContract) {
        BrigitteApi.getApis().getOrdersOfPharmacy(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        orderContract.onSuccessGetUserOrders(response.body());
                    } else {
                        orderContract.onFailureGetUserOrders(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> orderContract.onError());
    }

    /**
     * Fetches one order by its string id through the pharmacy endpoint rather than the customer
     * getOrderGivenId.
     */
    public static void getMyOrderGivenID(final GetOrdersContract orderContract, String id) {
        BrigitteApi.getApis().getMyPharmacyOrderGivenID(
                id,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        orderContract.onSuccessGetUserOrders(response.body());
                    } else {
                        orderContract.onFailureGetUserOrders(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> orderContract.onError());
    }

    /* Pharmacist executes an action on an order */
    public static void executeActionOnOrder(final GetOrdersContract orderContract, String id, String action, JsonObject jsonObject) {
        // The action name and JSON body are passed through unchanged, and the whole reply body
        // goes to onSuccessGetUserOrders.
        BrigitteApi.getApis().executeActionPharmacistOrder(
                id,
                action,
                jsonObject,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        orderContract.onSuccessGetUserOrders(response.body());
                    } else {
                        orderContract.onFailureGetUserOrders(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> orderContract.onError());
    }

    /* Same as above but if we don't want to pass a json body */
    public static void executeActionOnOrder(final GetOrdersContract orderContract, String id, String action) {
        // An empty JSON object is sent so that the request still has a body.
        PharmacistAPIs.executeActionOnOrder(orderContract, id, action, new JsonObject());
    }

    /* Same as above with the action defaulting to "accept" */
    public static void executeActionOnOrder(final GetOrdersContract orderContract, String id, JsonObject jsonObject) {
        // This overload and the one above differ only in the type of their third parameter, so a
        // call that passes a bare null there does not compile without a cast.
        PharmacistAPIs.executeActionOnOrder(orderContract, id, "accept", jsonObject);
    }
}
