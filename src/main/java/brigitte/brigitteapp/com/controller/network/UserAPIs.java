/*
 * Sends the app's user-account requests to the server through the client from
 * BrigitteApi.getApis(). These cover login, social login, registration, password reset and change,
 * account update, profile fetch, confirmation email, push-token subscription and pharmacy claim.
 * Every method runs its call on the IO scheduler and delivers the outcome on the Android main
 * thread, so callbacks may touch views. Where a contract is passed in, a 2xx response goes to its
 * success callback, any other status goes to its failure callback with messages from
 * BrigitteApi.getErrorMessages, and a thrown error goes to onError. Authenticated calls read
 * access token, token type, client and uid from AppController, so those must be set first; every
 * call also sends the language code.
 */
package brigitte.brigitteapp.com.controller.network;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.event.contracts.user_contracts.ClaimPharmacyContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.LoginContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.RegistrationContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.SocialLoginContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.UpdateUserContract;

import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserAPIs {
    /**
     * Sends only credentials and the language code, with no session headers, and hands the whole
     * response rather than just its body to onSuccessDoLogin, so the callback receives headers as
     * well as body.
     */
    public static void doLogin(LoginContract loginContract, String email, String password) {
        BrigitteApi.getApis().doLogin(email, password, AppController.getLanguageCode())
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(response -> {
                 // A non-2xx status such as 401 goes to onFailureDoLogin with parsed messages,
                 // while a throwable such as a dropped connection goes to onError with no detail,
                 // so the two kinds of failure stay apart.
                 if (response.isSuccessful()) loginContract.onSuccessDoLogin(response);
                 else loginContract.onFailureDoLogin(BrigitteApi.getErrorMessages(response));
             }, throwable -> loginContract.onError());
    }

    /**
     * Sends the email with the redirect URL from AppController and no session headers. Success and
     * failure reuse the UpdateUserContract callbacks shared with updatePassword and updateAccount,
     * so a listener handling more than one of these cannot tell which request finished.
     */
    public static void resetPassword(UpdateUserContract updateUserContract, String email) {
        BrigitteApi.getApis().resetPassword(email, AppController.getRedirectUrl(), AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) updateUserContract.onSuccessUpdateUser();
                    else updateUserContract.onFailureUpdateUser(BrigitteApi.getErrorMessages(response));
                }, throwable -> updateUserContract.onError());
    }

    /**
     * Sends the caller-built JSON object together with the four session values from AppController;
     * onSuccessUpdateUser receives no response data.
     */
    public static void updatePassword(UpdateUserContract updateUserContract, JsonObject user) {
        BrigitteApi.getApis().updatePassword(user, AppController.getLanguageCode(), AppController.getAccessToken(),
                AppController.getTokenType(), AppController.getClient(), AppController.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) updateUserContract.onSuccessUpdateUser();
                    else updateUserContract.onFailureUpdateUser(BrigitteApi.getErrorMessages(response));
                }, throwable -> updateUserContract.onError());
    }

    /**
     * Same flow as updatePassword but against the account endpoint; the success callback likewise
     * carries no response data.
     */
    public static void updateAccount(UpdateUserContract updateUserContract, JsonObject user) {
        BrigitteApi.getApis().updateAccount(user, AppController.getLanguageCode(),
                AppController.getAccessToken(), AppController.getTokenType(), AppController.getClient(),
                AppController.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) updateUserContract.onSuccessUpdateUser();
                    else updateUserContract.onFailureUpdateUser(BrigitteApi.getErrorMessages((response)));
                }, throwable -> updateUserContract.onError());
    }

    /**
     * Like resetPassword, registration sends the redirect URL and no session headers, and it
     * passes the whole response to onSuccessDoRegistration.
     */
    public static void doRegistration(RegistrationContract registrationContract, String firstname, String lastname,
                               String email, String password) {
        BrigitteApi.getApis().doRegistration(firstname, lastname, email, password,
                AppController.getRedirectUrl(), AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful())
                        registrationContract.onSuccessDoRegistration(response);
                    else
                        registrationContract.onFailureDoRegistration(BrigitteApi.getErrorMessages(response));
                }, throwable -> registrationContract.onError());
    }

    public static void getMe(MeContract meContract) {
        BrigitteApi.getApis().getMe(AppController.getAccessToken(), AppController.getTokenType(),
                AppController.getClient(), AppController.getUid(), AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // On success only the body's user field reaches onSuccessGetMe, not the
                    // response headers.
                    if (response.isSuccessful()) meContract.onSuccessGetMe(response.body().user);
                    else meContract.onFailureGetMe(BrigitteApi.getErrorMessages(response));
                }, throwable -> meContract.onError());
    }

    /**
     * Builds {"email": current user's email} from AppController.getCurrentUser(), so a current
     * user must exist before calling; nothing is reported back to the caller.
     */
    public static void sendConfirmationEmail() {
        JsonObject email = new JsonObject();
        email.addProperty("email", AppController.getCurrentUser().getEmail());
        BrigitteApi.getApis().sendConfirmationEmail(email, AppController.getAccessToken(),
                AppController.getTokenType(), AppController.getClient(), AppController.getUid(),
                AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // the outcome of the request is ignored
                .subscribe(response -> response.isSuccessful(), throwable -> {});
    }

    /**
     * Registers the FCM token under the fixed platform string "android". Only a successful
     * response sets the "isSubscribed" preference to true; a failure status or a throwable leaves
     * it as it was.
     */
    public static void subscribePushNotification(String fcmToken) {
        BrigitteApi.getApis().subscribePushNotification("android", fcmToken,
                AppController.getAccessToken(), AppController.getTokenType(), AppController.getClient(),
                AppController.getUid(), AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful())
                        AppController.getPreferences().edit().putBoolean("isSubscribed", true).apply();
                }, throwable -> {});
    }

    /**
     * Mirror of subscribePushNotification: only a successful response sets "isSubscribed" to
     * false.
     */
    public static void unsubscribePushNotification(String fcmToken) {
        BrigitteApi.getApis().unsubscribePushNotification("android", fcmToken,
                AppController.getAccessToken(), AppController.getTokenType(), AppController.getClient(),
                AppController.getUid(), AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful())
                        AppController.getPreferences().edit().putBoolean("isSubscribed", false).apply();
                }, throwable -> {});
    }

    /**
     * Passes the provider name and its token through unchanged. As with doLogin, no session
     * headers are sent and the whole response goes to the success callback.
     */
    public static void doSocialLogin(SocialLoginContract socialLoginContract, String provider, String token) {
        BrigitteApi.getApis().doSocialLogin(provider, token, AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) socialLoginContract.onSuccessDoSocialLogin(response);
                    else socialLoginContract.onFailureDoSocialLogin(BrigitteApi.getErrorMessages(response));
                }, throwable -> socialLoginContract.onError());
    }

    /**
     * Builds a multipart request with the name and details as text/plain parts. The file goes in
     * as an image/jpeg part under the form field "attachment", using the file's own name, whatever
     * its real format.
     */
    public static void claimPharmacy(ClaimPharmacyContract claimPharmacyContract, String pharmacyName,
                                     String additionalDetails, File filePath) {
        RequestBody pn = RequestBody.create(MediaType.parse("text/plain"), pharmacyName);
        RequestBody ad = RequestBody.create(MediaType.parse("text/plain"), additionalDetails);
        RequestBody file = RequestBody.create(MediaType.parse("image/jpeg"), filePath);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("attachment", filePath.getName(),
                file);
        BrigitteApi.getApis().claimNewPharmacy(filePart, pn, ad, AppController.getAccessToken(),
                AppController.getTokenType(), AppController.getClient(), AppController.getUid(),
                AppController.getLanguageCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success carries no data; errors follow the same status-versus-throwable
                    // split as the other calls.
                    if (response.isSuccessful()) claimPharmacyContract.onSuccessClaimPharmacy();
                    else claimPharmacyContract.onFailureClaimPharmacy(BrigitteApi.getErrorMessages(response));
                    }, throwable -> claimPharmacyContract.onError());
    }
}
