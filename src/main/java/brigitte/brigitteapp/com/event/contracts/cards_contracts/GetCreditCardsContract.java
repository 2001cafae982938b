/*
 * Reports fetching the card list: success delivers a list of CreditCard, failure a message, or a
 * general error.
 */
package brigitte.brigitteapp.com.event.contracts.cards_contracts;

import brigitte.brigitteapp.com.model.brigitte.CreditCard;

import java.util.List;

public interface GetCreditCardsContract {
    void onSuccessGetCreditCards(List<CreditCard> creditCard);
    void onFailureGetCreditCards(String error);
    void onError();
}
