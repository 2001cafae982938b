/*
 * Reports a card deletion outcome: success, failure with a message, or a general error.
 */
package brigitte.brigitteapp.com.event.contracts.cards_contracts;

public interface DestroyCreditCardContract {
    void onSuccessDestroyCreditCard();
    void onFailureDestroyCreditCard(String error);
    void onError();
}
