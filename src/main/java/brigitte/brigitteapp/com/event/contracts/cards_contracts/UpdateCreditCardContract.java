/*
 * Reports a card update outcome: success, failure with a message, or a general error.
 */
package brigitte.brigitteapp.com.event.contracts.cards_contracts;

public interface UpdateCreditCardContract {
    void onSuccessUpdateCard();
    void onFailureUpdateCard(String error);
    void onError();
}
