/*
 * Sends the signed-in user's order requests: listing orders, creating, updating and submitting a
 * draft, fetching one order, reordering and applying a coupon. Each method reads the five session
 * values from AppController when it is called, builds the request through BrigitteApi.getApis(),
 * runs it on the io scheduler and delivers the result on the Android main thread to the contract
 * passed in. The draft order held by AppController is shared state: updateDraftOrder and
 * submitOrder both read it and send it to the same update endpoint. Only couponAction returns its
 * Observable instead of subscribing.
 */
package brigitte.brigitteapp.com.controller.network;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.GetOrdersContract;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.OrderSubmittedContract;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.PostUserOrderContract;

import com.google.gson.JsonObject;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrdersAPIs {

    /**
     * For any HTTP response, exactly one of the success or failure callbacks fires; a thrown error
     * reaches onError.
     */
    public static void getUserOrders(final GetOrdersContract ordersContract) {
        // observeOn placed before subscribeOn still works: the request is subscribed on io, and
        // every emission after observeOn, errors included, reaches the main thread, so contract
        // callbacks may touch views.
        BrigitteApi.getApis().getOrders(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        ordersContract.onSuccessGetUserOrders(response.body());
                    } else {
                        ordersContract.onFailureGetUserOrders(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> ordersContract.onError());
    }

    /**
     * Creates a draft with no request body, only the session values; on success only the order
     * inside the body reaches the contract, not the whole body as in getUserOrders.
     */
    public static void postDraftOrder(final PostUserOrderContract postUserOrderContract) {
        BrigitteApi.getApis().postDraftOrder(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        postUserOrderContract.onSuccessPostUserOrder(response.body().getOrder());
                    } else {
                        postUserOrderContract.onFailurePostUserOrder(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> postUserOrderContract.onError());
    }

    /**
     * Nothing is sent until the caller subscribes. The schedulers are already applied, so the
     * caller's subscriber runs on the main thread and must handle both an unsuccessful Response
     * and a thrown error itself.
     */
    public static Observable<Response<MyOrdersResponse>> couponAction(Integer orderId, String couponCode) {
        JsonObject couponBody = new JsonObject();
        // The body has one field; for example "SAVE10" gives {"coupon_code":"SAVE10"}, and Gson
        // writes a null code as a JSON null rather than dropping the key.
        couponBody.addProperty("coupon_code", couponCode);
        return BrigitteApi.getApis().applyCoupon(
                orderId,
                couponBody,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends only the draft's medicines JSON to the draft's id; the reply goes to the same
     * orders-contract callbacks that getUserOrders uses.
     */
    public static void updateDraftOrder(final GetOrdersContract ordersContract) {
        BrigitteApi.getApis().updateOrderGivenId(
                AppController.getDraftOrder().getId(),
                AppController.getDraftOrder().getJsonObjectMedicines(),
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        ordersContract.onSuccessGetUserOrders(response.body());
                    } else {
                        ordersContract.onFailureGetUserOrders(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> ordersContract.onError());
    }

    public static void getOrderGivenId(final GetOrdersContract ordersContract, String orderId) {
        BrigitteApi.getApis().getOrderGivenId(
                orderId,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        ordersContract.onSuccessGetUserOrders(response.body());
                    } else {
                        ordersContract.onFailureGetUserOrders(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> ordersContract.onError());
    }

    /**
     * Creates a new order from an earlier one and reports it as postDraftOrder does, with the
     * order unwrapped from the body.
     */
    public static void reOrder(final PostUserOrderContract postUserOrderContract, String previousOrderId) {
        BrigitteApi.getApis().reOrder(
                previousOrderId,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        postUserOrderContract.onSuccessPostUserOrder(response.body().getOrder());
                    } else {
                        postUserOrderContract.onFailurePostUserOrder(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> postUserOrderContract.onError());
    }

    /**
     * Saves the checkout choices onto the draft, then asks the server to submit it, as two
     * requests in sequence. A rejected save is reported and nothing is submitted.
     */
    public static void submitOrder(final OrderSubmittedContract submitOrderContract, final Integer shippingAddressId, final Integer pharmacyId, final String creditCardId) {

        // The draft's JSON must contain an "order" object; if it does not, the next lines throw on
        // the caller's thread before any request is sent, and no contract callback fires.
        JsonObject submitOrderJson = AppController.getDraftOrder().getAsJsonObject();
        JsonObject orderJson = (JsonObject) submitOrderJson.get("order");
        // The order is detached, edited and put back under the same key. With ids 12 and 3 and
        // card "c1", {"order":{...,"credit_card":{...}}} becomes
        // {"order":{...,"shipping_address_id":12,"pharmacy_id":3,"credit_card_id":"c1"}}; a null
        // id is written as JSON null.
        submitOrderJson.remove("order");
        orderJson.addProperty("shipping_address_id", shippingAddressId);
        orderJson.addProperty("pharmacy_id", pharmacyId);
        orderJson.addProperty("credit_card_id", creditCardId);
        orderJson.remove("credit_card");
        submitOrderJson.add("order", orderJson);

        BrigitteApi.getApis().updateOrderGivenId(
                AppController.getDraftOrder().getId(),
                submitOrderJson,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((response) -> {
                    // This flatMap runs on the main thread because it follows observeOn. Returning
                    // an empty Observable ends the chain without an item, so the subscriber below
                    // never fires and the submit request is never made.
                    if (!response.isSuccessful()) {
                        submitOrderContract.onFailureSubmitOrder(BrigitteApi.getErrorMessages(response));
                        return Observable.empty();
                    }
                    // The draft id is read again here, after the save has answered. The inner
                    // schedulers send the submit on io and deliver its answer on the main thread.
                    return BrigitteApi.getApis().executeActionOnOrder(
                            String.valueOf(AppController.getDraftOrder().getId()),
                            "submit",
                            AppController.getAccessToken(),
                            AppController.getTokenType(),
                            AppController.getClient(),
                            AppController.getUid(),
                            AppController.getLanguageCode())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io());
                })
                .subscribe(
                        response -> {
                            // This is the submit's response; a rejected submit uses the same
                            // failure callback as a rejected save.
                            if (response.isSuccessful()) {
                                submitOrderContract.onSuccessSubmitOrder();
                            } else {
                                submitOrderContract.onFailureSubmitOrder(BrigitteApi.getErrorMessages(response));
                            }
                        },
                        throwable -> submitOrderContract.onError());
    }
}
