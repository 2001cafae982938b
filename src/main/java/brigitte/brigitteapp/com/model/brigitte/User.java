package brigitte.brigitteapp.com.model.brigitte;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the signed-in user. Role and picture URL never read as null ("" instead).
 */
public class User {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("firstname")
    @Expose
    private String firstname;

    @SerializedName("lastname")
    @Expose
    private String lastname;

    // "user" or "pharmacist".
    @SerializedName("role")
    @Expose
    private String role;

    @SerializedName("picture_url")
    @Expose
    private String picture_url;

    @SerializedName("confirmed_at")
    @Expose
    private String confirmed_at;

    @SerializedName("pp_accepted_at")
    @Expose
    private String pp_accepted_at;

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    /**
     * First name and last name separated by a space; a missing part is left out.
     */
    public String getFullname() {
        return ((firstname != null ? firstname : "") + " " + (lastname != null ? lastname : "")).trim();
    }

    public String getRole() {
        return role != null ? role : "";
    }

    public String getPicture_url() {
        return picture_url != null ? picture_url : "";
    }

    /**
     * The e-mail address has been confirmed.
     */
    public boolean isConfirmed() {
        return confirmed_at != null;
    }

    /**
     * The privacy terms have not been accepted yet.
     */
    public boolean shouldShowPrivacy() {
        return pp_accepted_at == null;
    }
}
