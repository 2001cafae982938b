/*
 * Lists, creates, updates and deletes the user's shipping addresses. The first three report to one
 * GetShippingAddressesContract and pass the whole response body to its success callback, so a
 * create or update reply is handled the same way as the list reply. Deletion has its own contract.
 * Unlike the order, pharmacy and upload helpers, these methods take the contract as their last
 * parameter.
 */
package brigitte.brigitteapp.com.controller.network;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.shipping_addresses_contracts.DestroyShippingAddressContract;
import brigitte.brigitteapp.com.event.contracts.shipping_addresses_contracts.GetShippingAddressesContract;

import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShippingAddressesAPIs {

    public static void getShippingAddresses(final GetShippingAddressesContract getAddressesContract) {
        BrigitteApi.getApis().getShippingAddresses(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        // The whole body, not a field of it, reaches the contract.
                        getAddressesContract.onSuccessGetShippingAddresses(response.body());
                    } else {
                        getAddressesContract.onFailureGetShippingAddresses(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> getAddressesContract.onError());
    }

    /**
     * The caller builds the address JSON, and it is sent unchanged as the request body.
     */
    public static void createShippingAddress(JsonObject shippingAddressJson, final GetShippingAddressesContract getAddressesContract) {
        BrigitteApi.getApis().createShippingAddress(
                shippingAddressJson,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        getAddressesContract.onSuccessGetShippingAddresses(response.body());
                    } else {
                        getAddressesContract.onFailureGetShippingAddresses(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> getAddressesContract.onError());
    }

    /**
     * The body comes first and the id second; because their types differ, swapping them does not
     * compile.
     */
    public static void updateShippingAddress(JsonObject shippingAddressJson, Integer shippingAddressId, final GetShippingAddressesContract getAddressesContract) {
        BrigitteApi.getApis().updateShippingAddress(
                shippingAddressJson,
                shippingAddressId,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        getAddressesContract.onSuccessGetShippingAddresses(response.body());
                    } else {
                        getAddressesContract.onFailureGetShippingAddresses(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> getAddressesContract.onError());
    }

    /**
     * Deletion reports success without a body.
     */
    public static void destroyShippingAddress(Integer shippingAddressId, final DestroyShippingAddressContract destroyAddressContract) {
        // Only the id and the session values are sent; as in the other calls, failure messages
        // come from BrigitteApi.getErrorMessages.
        BrigitteApi.getApis().destroyShippingAddress(
                shippingAddressId,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        destroyAddressContract.onSuccessDestroyShippingAddress();
                    } else {
                        destroyAddressContract.onFailureDestroyShippingAddress(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> destroyAddressContract.onError());
    }

}
