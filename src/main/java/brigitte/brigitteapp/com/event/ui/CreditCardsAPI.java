/*
 * Listener notified with the CreditCard that was selected.
 */
package brigitte.brigitteapp.com.event.ui;

import brigitte.brigitteapp.com.model.brigitte.CreditCard;

public interface CreditCardsAPI {

    void onCreditCardSelected(CreditCard creditCard);
}
