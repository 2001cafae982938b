/*
 * Gson model of a saved card, holding the server's id and the card's name. It has no setters, so
 * its values come from Gson deserialization.
 */
package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCard implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    // The label the user gave the card.
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
