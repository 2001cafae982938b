/*
 * Callbacks for registration. Success passes the raw, untyped retrofit2 Response for the
 * implementer to read.
 */
package brigitte.brigitteapp.com.event.contracts.user_contracts;

import retrofit2.Response;

public interface RegistrationContract {

    void onError();

    void onFailureDoRegistration(String errorMessage);

    void onSuccessDoRegistration(Response response);
}
