/*
 * Reports an add-card outcome: success, failure with a message, or a general error.
 */
package brigitte.brigitteapp.com.event.contracts.cards_contracts;

public interface AddCreditCardContract {
    void onSuccessAddCreditCard();
    void onFailureAddCreditCard(String error);
    void onError();
}
