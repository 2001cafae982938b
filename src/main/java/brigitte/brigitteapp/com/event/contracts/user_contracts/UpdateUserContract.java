/*
 * Callbacks for updating the user, whose success carries no data.
 */
package brigitte.brigitteapp.com.event.contracts.user_contracts;

public interface UpdateUserContract {

    void onError();

    void onFailureUpdateUser(String errorMessage);

    void onSuccessUpdateUser();
}
