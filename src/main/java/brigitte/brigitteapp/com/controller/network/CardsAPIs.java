/*
 * Each method makes one call on BrigitteApi.getApis(), passing the access token, token type,
 * client and uid from AppController plus the current language code, and routes the outcome to the
 * given contract. subscribeOn(Schedulers.io()) runs the request on an IO thread, and
 * observeOn(AndroidSchedulers.mainThread()) delivers the outcome on the main thread. A 2xx reply
 * goes to the success callback, any other status to the failure callback, and a thrown error such
 * as a lost connection to onError. Session values are read at call time, and expiry is not sent.
 */
package brigitte.brigitteapp.com.controller.network;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.AddCreditCardContract;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.DestroyCreditCardContract;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.GetCreditCardContract;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.GetCreditCardsContract;

import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static wrappers for the user's payment cards: list, remove, start a card registration and save
 * the registered card. Same pattern as the other API classes.
 */
public class CardsAPIs {

    /**
     * The list handed to the success callback is never null.
     */
    public static void getCreditCards(final GetCreditCardsContract getCreditCardsContract) {
        // The session values are read when the call is made, so a login or logout before it
        // changes whose cards are asked for.
        BrigitteApi.getApis().getCreditCards(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // isSuccessful means a status from 200 to 299.
                    if(response.isSuccessful()) {
                        getCreditCardsContract.onSuccessGetCreditCards(response.body().getCreditCards());
                    } else {
                        // Other statuses pass on the text that BrigitteApi.getErrorMessages builds
                        // from the reply.
                        getCreditCardsContract.onFailureGetCreditCards(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> getCreditCardsContract.onError());
    }

    /**
     * The cardId goes ahead of the session values, unchanged, and names the card to remove.
     */
    public static void destroyCreditCard(final DestroyCreditCardContract destroyCreditCardContract, String cardId) {
        BrigitteApi.getApis().destroyCreditCard(
                cardId,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        // No body is read, so the caller gets only the signal.
                        destroyCreditCardContract.onSuccessDestroyCreditCard();
                    } else {
                        destroyCreditCardContract.onFailureDestroyCreditCard(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> destroyCreditCardContract.onError());
    }

    /**
     * Starts a card registration. The card data (token and the page to open) goes to the success
     * callback; the failure callback carries no message.
     */
    public static void newCreditCard(final GetCreditCardContract getCreditCardContract) {
        // No card data is sent; the reply itself carries what the registration needs.
        BrigitteApi.getApis().newCreditCard(
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        // The whole parsed body goes to the callback, unlike getCreditCards, which
                        // unwraps its list.
                        getCreditCardContract.onSuccessGetCard(response.body());
                    } else {
                        // Unlike the other failure callbacks here, this one gets no error text.
                        getCreditCardContract.onFailureGetCard();
                    }
                }, throwable -> getCreditCardContract.onError());
    }

    /**
     * The given JSON ({"name", "token"}) is sent unchanged as the request body.
     */
    public static void addCreditCard(final AddCreditCardContract addCreditCardContract, JsonObject creditCard) {
        // The JsonObject goes out as the caller built it, and no field is checked here.
        BrigitteApi.getApis().addCreditCard(
                creditCard,
                AppController.getAccessToken(),
                AppController.getTokenType(),
                AppController.getClient(),
                AppController.getUid(),
                AppController.getLanguageCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if(response.isSuccessful()) {
                        addCreditCardContract.onSuccessAddCreditCard();
                    } else {
                        // A non-2xx reply passes its error text, and the card is not reported as
                        // added.
                        addCreditCardContract.onFailureAddCreditCard(BrigitteApi.getErrorMessages(response));
                    }
                }, throwable -> addCreditCardContract.onError());
    }
}
