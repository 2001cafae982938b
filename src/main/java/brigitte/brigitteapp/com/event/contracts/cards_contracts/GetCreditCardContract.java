/*
 * Reports fetching one card: success delivers CardData; failure and error carry no details.
 */
package brigitte.brigitteapp.com.event.contracts.cards_contracts;

import brigitte.brigitteapp.com.model.brigitte.CardData;

public interface GetCreditCardContract {
    void onSuccessGetCard(CardData card);
    void onFailureGetCard();
    void onError();
}
