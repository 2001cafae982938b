/*
 * Callbacks for social login. Success passes the raw, untyped retrofit2 Response, as LoginContract
 * does.
 */
package brigitte.brigitteapp.com.event.contracts.user_contracts;

import retrofit2.Response;

public interface SocialLoginContract {

    void onError();

    void onFailureDoSocialLogin(String errorMessage);

    void onSuccessDoSocialLogin(Response response);
}
