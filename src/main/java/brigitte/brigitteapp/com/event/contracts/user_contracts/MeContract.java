/*
 * Callbacks for loading the current user: a generic error, a failure with a message, or the User.
 */
package brigitte.brigitteapp.com.event.contracts.user_contracts;

import brigitte.brigitteapp.com.model.brigitte.User;

public interface MeContract {

    void onError();

    void onFailureGetMe(String errorMessage);

    void onSuccessGetMe(User user);
}
