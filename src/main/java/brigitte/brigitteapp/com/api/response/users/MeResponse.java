package brigitte.brigitteapp.com.api.response.users;

import brigitte.brigitteapp.com.model.brigitte.User;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body {"user": User} of the signed-in user's profile.
 */
public class MeResponse {

    @SerializedName("user")
    @Expose
    public User user;
}
