/*
 * Gson model for card data holding a token, an id, a redirect URL and a nested card that carries
 * its own id. The JSON keys are upper-case except redirectURL.
 */
package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardData implements Serializable {

    @SerializedName("TOKEN")
    @Expose
    public String token;
    @SerializedName("ID")
    @Expose
    public String id;
    @SerializedName("redirectURL")
    @Expose
    public String redirectUrl;
    @SerializedName("CARD")
    @Expose
    public Card card;

    class Card implements Serializable {

        @SerializedName("ID")
        @Expose
        public String id;

    }

}
