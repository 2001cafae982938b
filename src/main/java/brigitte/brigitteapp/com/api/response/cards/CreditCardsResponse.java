/*
 * Gson maps the "credit_cards" array of a card-list reply onto creditCards, and the getter swaps a
 * missing array for an empty list.
 */
package brigitte.brigitteapp.com.api.response.cards;

import brigitte.brigitteapp.com.model.brigitte.CreditCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreditCardsResponse {

    @SerializedName("credit_cards")
    @Expose
    private List<CreditCard> creditCards;

    /**
     * Never null: an absent list reads as empty.
     */
    public List<CreditCard> getCreditCards() {
        // The fallback list is new on each call and is not stored, so adding to it changes nothing
        // held here.
        return creditCards != null ? creditCards : new ArrayList<>();
    }
}
