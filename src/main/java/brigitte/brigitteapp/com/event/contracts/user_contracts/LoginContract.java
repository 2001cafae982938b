/*
 * Callbacks for login. Success passes the raw, untyped retrofit2 Response, so implementers read
 * its body themselves.
 */
package brigitte.brigitteapp.com.event.contracts.user_contracts;

import retrofit2.Response;

public interface LoginContract {

    void onError();

    void onFailureDoLogin(String errorMessage);

    void onSuccessDoLogin(Response response);
}
