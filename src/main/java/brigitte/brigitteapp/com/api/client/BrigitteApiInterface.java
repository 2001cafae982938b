/*
 * Declares the backend's HTTP calls as Retrofit methods. BrigitteApi.getApis builds the one
 * implementation: Gson turns JsonObject bodies and response classes to and from JSON, and RxJava
 * wraps each call as an Observable that sends its request when subscribed. Each result is a
 * Response, so a non-2xx status still arrives through onNext, with an error body that
 * BrigitteApi.getErrorMessages can read. Network and parsing failures go to onError. Headers are
 * plain positional String arguments, so callers must pass token, type, client, uid and language in
 * each method's own order.
 */
package brigitte.brigitteapp.com.api.client;

import brigitte.brigitteapp.com.api.response.cards.CreditCardsResponse;
import brigitte.brigitteapp.com.api.response.maps.GeocodeResponse;
import brigitte.brigitteapp.com.api.response.medicines.MedicineResponse;
import brigitte.brigitteapp.com.api.response.medicines.MedicinesResponse;
import brigitte.brigitteapp.com.api.response.orders.MyOrdersResponse;
import brigitte.brigitteapp.com.api.response.pharmacies.FavouritePharmaciesResponse;
import brigitte.brigitteapp.com.api.response.pharmacies.PharmaciesResponse;
import brigitte.brigitteapp.com.api.response.pharmacies.PharmacyResponse;
import brigitte.brigitteapp.com.api.response.shipping_addresses.ShippingAddressesResponse;
import brigitte.brigitteapp.com.api.response.uploads.UploadResponse;
import brigitte.brigitteapp.com.api.response.users.MeResponse;
import brigitte.brigitteapp.com.model.brigitte.CardData;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit description of the backend. Paths are relative to the base URL. Authenticated calls
 * carry the four devise_token_auth session headers; every call carries the language as
 * Accept-Language. Bodies that no caller reads are typed Void.
 */
public interface BrigitteApiInterface {

    /* ---------------------------------------- Users ---------------------------------------- */

    @FormUrlEncoded
    @POST("auth/sign_in")
    Observable<Response<JsonObject>> doLogin(@Field("email") String email,
                                             @Field("password") String password,
                                             @Header("Accept-Language") String language);

    /**
     * Takes no session headers, so it can be called with no one signed in. The email and
     * redirect_url go as form fields, and a success has no body to read.
     */
    @FormUrlEncoded
    @POST("auth/password")
    Observable<Response<Void>> resetPassword(@Field("email") String email,
                                             @Field("redirect_url") String redirectUrl,
                                             @Header("Accept-Language") String language);

    /**
     * The JsonObject is sent as the JSON body as it is, so the caller chooses its field names.
     * Unlike most calls here, the language comes before the four session headers, both here and in
     * updateAccount.
     */
    @PUT("auth/password")
    Observable<Response<Void>> updatePassword(@Body JsonObject user,
                                              @Header("Accept-Language") String language,
                                              @Header("access-token") String accessToken,
                                              @Header("token-type") String tokenType,
                                              @Header("client") String client,
                                              @Header("uid") String uid);

    /**
     * Uses the same path as doRegistration but with PUT, a JSON body and the session headers; the
     * argument order matches updatePassword.
     */
    @PUT("auth")
    Observable<Response<Void>> updateAccount(@Body JsonObject user,
                                             @Header("Accept-Language") String language,
                                             @Header("access-token") String accessToken,
                                             @Header("token-type") String tokenType,
                                             @Header("client") String client,
                                             @Header("uid") String uid);

    /**
     * Sends form fields with no session headers. The reply is raw JsonObject rather than a mapped
     * class, so callers pick fields out of it themselves, as with doLogin and doSocialLogin.
     */
    @FormUrlEncoded
    @POST("auth")
    Observable<Response<JsonObject>> doRegistration(@Field("firstname") String firstname,
                                                    @Field("lastname") String lastname,
                                                    @Field("email") String email,
                                                    @Field("password") String password,
                                                    @Field("confirm_success_url") String confirmSuccessUrl,
                                                    @Header("Accept-Language") String language);

    /**
     * Puts the four session headers first and the language last, the order most calls below use.
     * Gson maps the body into MeResponse only on 2xx; for other statuses body() is null.
     */
    @GET("users/me")
    Observable<Response<MeResponse>> getMe(@Header("access-token") String accessToken,
                                           @Header("token-type") String tokenType,
                                           @Header("client") String client,
                                           @Header("uid") String uid,
                                           @Header("Accept-Language") String language);

    /**
     * The email travels inside a caller-built JSON object, where resetPassword uses a form field.
     * It also carries the session headers, so the caller needs a session's values at hand.
     */
    @POST("auth/confirmation")
    Observable<Response<Void>> sendConfirmationEmail(@Body JsonObject email,
                                                     @Header("access-token") String accessToken,
                                                     @Header("token-type") String tokenType,
                                                     @Header("client") String client,
                                                     @Header("uid") String uid,
                                                     @Header("Accept-Language") String language);

    @FormUrlEncoded
    @POST("push_subscriptions")
    Observable<Response<Void>> subscribePushNotification(@Field("platform") String platform,
                                                         @Field("token") String token,
                                                         @Header("access-token") String accessToken,
                                                         @Header("token-type") String tokenType,
                                                         @Header("client") String client,
                                                         @Header("uid") String uid,
                                                         @Header("Accept-Language") String language);

    /**
     * Takes exactly the arguments of subscribePushNotification, in the same order, so both calls
     * can be made with the same values; only the path differs.
     */
    @FormUrlEncoded
    @POST("push_subscriptions/unsubscribe")
    Observable<Response<Void>> unsubscribePushNotification(@Field("platform") String platform,
                                                           @Field("token") String token,
                                                           @Header("access-token") String accessToken,
                                                           @Header("token-type") String tokenType,
                                                           @Header("client") String client,
                                                           @Header("uid") String uid,
                                                           @Header("Accept-Language") String language);

    /**
     * Sends no session headers; provider and token are form fields. The raw JsonObject reply is
     * read by the caller, as with doLogin.
     */
    @FormUrlEncoded
    @POST("auth/social")
    Observable<Response<JsonObject>> doSocialLogin(@Field("provider") String provider,
                                                   @Field("token") String token,
                                                   @Header("Accept-Language") String language);

    @Multipart
    @POST("pharmacy_claims")
    Observable<Response<Void>> claimNewPharmacy(@Part MultipartBody.Part attachment,
                                                @Part("pharmacy_name") RequestBody pharmacyName,
                                                @Part("details") RequestBody details,
                                                @Header("access-token") String accessToken,
                                                @Header("token-type") String tokenType,
                                                @Header("client") String client,
                                                @Header("uid") String uid,
                                                @Header("Accept-Language") String language);

    /* ---------------------------------------- Orders --------------------------------------- */

    @GET("orders")
    Observable<Response<MyOrdersResponse>> getOrders(@Header("access-token") String accessToken,
                                                     @Header("token-type") String tokenType,
                                                     @Header("client") String client,
                                                     @Header("uid") String uid,
                                                     @Header("Accept-Language") String language);

    /**
     * A POST with no body, only headers. The reply is mapped as MyOrdersResponse, the same type
     * the other order calls return.
     */
    @POST("orders/draft")
    Observable<Response<MyOrdersResponse>> postDraftOrder(@Header("access-token") String accessToken,
                                                          @Header("token-type") String tokenType,
                                                          @Header("client") String client,
                                                          @Header("uid") String uid,
                                                          @Header("Accept-Language") String language);

    /**
     * orderId is written into the path as its decimal text; for example, 42 gives
     * orders/42/coupon. A null Integer makes Retrofit throw when the request is built, so nothing
     * is sent.
     */
    @PUT("orders/{id}/coupon")
    Observable<Response<MyOrdersResponse>> applyCoupon(@Path("id") Integer orderId,
                                                       @Body JsonObject coupon,
                                                       @Header("access-token") String accessToken,
                                                       @Header("token-type") String tokenType,
                                                       @Header("client") String client,
                                                       @Header("uid") String uid,
                                                       @Header("Accept-Language") String language);

    /**
     * The order JSON is built by the caller. Here the id comes first and the body second, the
     * reverse of updateMyPharmacyGivenID and updateShippingAddress.
     */
    @PUT("orders/{id}")
    Observable<Response<MyOrdersResponse>> updateOrderGivenId(@Path("id") Integer orderId,
                                                              @Body JsonObject order,
                                                              @Header("access-token") String accessToken,
                                                              @Header("token-type") String tokenType,
                                                              @Header("client") String client,
                                                              @Header("uid") String uid,
                                                              @Header("Accept-Language") String language);

    /**
     * Takes the id as a String, where applyCoupon and updateOrderGivenId take an Integer; either
     * way the path gets its text, URL-encoded by Retrofit.
     */
    @GET("orders/{id}")
    Observable<Response<MyOrdersResponse>> getOrderGivenId(@Path("id") String orderId,
                                                           @Header("access-token") String accessToken,
                                                           @Header("token-type") String tokenType,
                                                           @Header("client") String client,
                                                           @Header("uid") String uid,
                                                           @Header("Accept-Language") String language);

    /**
     * previousOrderId fills the path segment, and no request body is sent. The reply is mapped as
     * MyOrdersResponse.
     */
    @POST("orders/{id}/reorder")
    Observable<Response<MyOrdersResponse>> reOrder(@Path("id") String previousOrderId,
                                                   @Header("access-token") String accessToken,
                                                   @Header("token-type") String tokenType,
                                                   @Header("client") String client,
                                                   @Header("uid") String uid,
                                                   @Header("Accept-Language") String language);

    /**
     * id and action are both path segments, encoded by Retrofit, so an action holding a slash is
     * sent as %2F and not as an extra segment. For example, id 7 and action x give orders/7/x.
     * Success has no body.
     */
    @PUT("orders/{id}/{action}")
    Observable<Response<Void>> executeActionOnOrder(@Path("id") String orderId,
                                                    @Path("action") String action,
                                                    @Header("access-token") String accessToken,
                                                    @Header("token-type") String tokenType,
                                                    @Header("client") String client,
                                                    @Header("uid") String uid,
                                                    @Header("Accept-Language") String language);

    /* -------------------------------------- Pharmacies ------------------------------------- */

    @GET("pharmacies")
    Observable<Response<PharmaciesResponse>> getPharmaciesByLocation(@Header("access-token") String accessToken,
                                                                     @Header("token-type") String tokenType,
                                                                     @Header("client") String client,
                                                                     @Header("uid") String uid,
                                                                     @Header("Accept-Language") String language,
                                                                     @Query("lat") double latitude,
                                                                     @Query("lng") double longitude,
                                                                     @Query("distance") float distance,
                                                                     @Query("limit") int limit);

    /**
     * The id is a String path segment and is URL-encoded, so whatever it holds reaches the server
     * as one segment.
     */
    @GET("pharmacies/{id}")
    Observable<Response<PharmacyResponse>> getPharmacyGivenID(@Path("id") String pharmacyId,
                                                              @Header("access-token") String accessToken,
                                                              @Header("token-type") String tokenType,
                                                              @Header("client") String client,
                                                              @Header("uid") String uid,
                                                              @Header("Accept-Language") String language);

    /**
     * A fixed path with no query. By contrast, getPharmaciesByLocation takes primitive query
     * values that can never be null, so it always sends lat, lng, distance and limit as their Java
     * decimal text.
     */
    @GET("pharmacies/milan")
    Observable<Response<PharmaciesResponse>> getPharmaciesInMilan(@Header("access-token") String accessToken,
                                                                  @Header("token-type") String tokenType,
                                                                  @Header("client") String client,
                                                                  @Header("uid") String uid,
                                                                  @Header("Accept-Language") String language);

    /**
     * An authenticated GET with no parameters beyond the headers. The reply is mapped as
     * FavouritePharmaciesResponse, the same type destroyFavoritePharmacy returns.
     */
    @GET("favorite_pharmacies")
    Observable<Response<FavouritePharmaciesResponse>> getFavouritePharmacies(@Header("access-token") String accessToken,
                                                                             @Header("token-type") String tokenType,
                                                                             @Header("client") String client,
                                                                             @Header("uid") String uid,
                                                                             @Header("Accept-Language") String language);

    /**
     * The body is caller-built JSON. Success is typed Void, so the new entry is not handed back;
     * getFavouritePharmacies is the way to see it.
     */
    @POST("favorite_pharmacies")
    Observable<Response<Void>> createFavoritePharmacy(@Body JsonObject favoritePharmacy,
                                                      @Header("access-token") String accessToken,
                                                      @Header("token-type") String tokenType,
                                                      @Header("client") String client,
                                                      @Header("uid") String uid,
                                                      @Header("Accept-Language") String language);

    /**
     * This DELETE maps its reply as FavouritePharmaciesResponse, unlike destroyShippingAddress and
     * destroyCreditCard, which return Void. favouriteId fills the path, and a null value throws
     * when the request is built.
     */
    @DELETE("favorite_pharmacies/{id}")
    Observable<Response<FavouritePharmaciesResponse>> destroyFavoritePharmacy(@Path("id") Integer favouriteId,
                                                                              @Header("access-token") String accessToken,
                                                                              @Header("token-type") String tokenType,
                                                                              @Header("client") String client,
                                                                              @Header("uid") String uid,
                                                                              @Header("Accept-Language") String language);

    /* -------------------------------------- Pharmacist ------------------------------------- */

    @GET("pharmacist/pharmacy")
    Observable<Response<PharmacyResponse>> getMyPharmacy(@Header("access-token") String accessToken,
                                                         @Header("token-type") String tokenType,
                                                         @Header("client") String client,
                                                         @Header("uid") String uid,
                                                         @Header("Accept-Language") String language);

    /**
     * The body comes before the id here. Retrofit matches arguments by their annotations, so the
     * order matters only to callers, who must pass the JSON first.
     */
    @PUT("pharmacist/pharmacies/{id}")
    Observable<Response<PharmacyResponse>> updateMyPharmacyGivenID(@Body JsonObject pharmacy,
                                                                   @Path("id") String pharmacyId,
                                                                   @Header("access-token") String accessToken,
                                                                   @Header("token-type") String tokenType,
                                                                   @Header("client") String client,
                                                                   @Header("uid") String uid,
                                                                   @Header("Accept-Language") String language);

    /**
     * Returns the same MyOrdersResponse type as getOrders, under the pharmacist path; which orders
     * come back is decided by the server for the session in the headers.
     */
    @GET("pharmacist/orders")
    Observable<Response<MyOrdersResponse>> getOrdersOfPharmacy(@Header("access-token") String accessToken,
                                                               @Header("token-type") String tokenType,
                                                               @Header("client") String client,
                                                               @Header("uid") String uid,
                                                               @Header("Accept-Language") String language);

    /**
     * Takes a String id in the path, as getOrderGivenId does; only the pharmacist prefix differs.
     */
    @GET("pharmacist/orders/{id}")
    Observable<Response<MyOrdersResponse>> getMyPharmacyOrderGivenID(@Path("id") String orderId,
                                                                     @Header("access-token") String accessToken,
                                                                     @Header("token-type") String tokenType,
                                                                     @Header("client") String client,
                                                                     @Header("uid") String uid,
                                                                     @Header("Accept-Language") String language);

    /**
     * As in executeActionOnOrder, id and action are encoded path segments, but this call also
     * sends a JSON body and maps the reply as MyOrdersResponse. Retrofit throws before sending if
     * body is null.
     */
    @PUT("pharmacist/orders/{id}/{action}")
    Observable<Response<MyOrdersResponse>> executeActionPharmacistOrder(@Path("id") String orderId,
                                                                        @Path("action") String action,
                                                                        @Body JsonObject body,
                                                                        @Header("access-token") String accessToken,
                                                                        @Header("token-type") String tokenType,
                                                                        @Header("client") String client,
                                                                        @Header("uid") String uid,
                                                                        @Header("Accept-Language") String language);

    /* ---------------------------------- Shipping addresses --------------------------------- */

    @GET("shipping_addresses")
    Observable<Response<ShippingAddressesResponse>> getShippingAddresses(@Header("access-token") String accessToken,
                                                                         @Header("token-type") String tokenType,
                                                                         @Header("client") String client,
                                                                         @Header("uid") String uid,
                                                                         @Header("Accept-Language") String language);

    /**
     * Unlike createFavoritePharmacy, the reply is mapped as ShippingAddressesResponse, so the
     * caller can read the result without a second GET.
     */
    @POST("shipping_addresses")
    Observable<Response<ShippingAddressesResponse>> createShippingAddress(@Body JsonObject shippingAddress,
                                                                          @Header("access-token") String accessToken,
                                                                          @Header("token-type") String tokenType,
                                                                          @Header("client") String client,
                                                                          @Header("uid") String uid,
                                                                          @Header("Accept-Language") String language);

    /**
     * The body comes first, then the Integer id, as in updateMyPharmacyGivenID; a null id makes
     * Retrofit throw while building the request.
     */
    @PUT("shipping_addresses/{id}")
    Observable<Response<ShippingAddressesResponse>> updateShippingAddress(@Body JsonObject shippingAddress,
                                                                          @Path("id") Integer shippingAddressId,
                                                                          @Header("access-token") String accessToken,
                                                                          @Header("token-type") String tokenType,
                                                                          @Header("client") String client,
                                                                          @Header("uid") String uid,
                                                                          @Header("Accept-Language") String language);

    /**
     * Returns Void, so success can be judged only from the Response status, for example with
     * isSuccessful().
     */
    @DELETE("shipping_addresses/{id}")
    Observable<Response<Void>> destroyShippingAddress(@Path("id") Integer shippingAddressId,
                                                      @Header("access-token") String accessToken,
                                                      @Header("token-type") String tokenType,
                                                      @Header("client") String client,
                                                      @Header("uid") String uid,
                                                      @Header("Accept-Language") String language);

    /* ---------------------------------------- Uploads -------------------------------------- */

    @POST("uploads")
    Observable<Response<UploadResponse>> uploadRequest(@Body JsonObject upload,
                                                       @Header("access-token") String accessToken,
                                                       @Header("token-type") String tokenType,
                                                       @Header("client") String client,
                                                       @Header("uid") String uid,
                                                       @Header("Accept-Language") String language);

    /**
     * PUT of the raw bytes to the absolute upload URL handed out by uploadRequest. No session
     * headers.
     */
    @PUT
    Observable<Response<Void>> uploadAWSImage(@Header("Content-Type") String contentType,
                                              @Url String uploadUrl,
                                              @Body RequestBody image);

    /**
     * uploadId is a primitive int, so the path always gets a number; for example, 15 gives
     * uploads/15/done. Unlike uploadAWSImage, this call goes to the base URL and carries the
     * session headers.
     */
    @PUT("uploads/{id}/done")
    Observable<Response<UploadResponse>> setAsUploaded(@Path("id") int uploadId,
                                                       @Header("access-token") String accessToken,
                                                       @Header("token-type") String tokenType,
                                                       @Header("client") String client,
                                                       @Header("uid") String uid,
                                                       @Header("Accept-Language") String language);

    /* ------------------------------------- Credit cards ------------------------------------ */

    @GET("credit_cards")
    Observable<Response<CreditCardsResponse>> getCreditCards(@Header("access-token") String accessToken,
                                                             @Header("token-type") String tokenType,
                                                             @Header("client") String client,
                                                             @Header("uid") String uid,
                                                             @Header("Accept-Language") String language);

    /**
     * The card id is a String path segment. Success has no body, so only the Response status tells
     * whether the card was removed.
     */
    @DELETE("credit_cards/{id}")
    Observable<Response<Void>> destroyCreditCard(@Path("id") String cardId,
                                                 @Header("access-token") String accessToken,
                                                 @Header("token-type") String tokenType,
                                                 @Header("client") String client,
                                                 @Header("uid") String uid,
                                                 @Header("Accept-Language") String language);

    /**
     * A POST with no request body. Gson maps the reply straight into the model class CardData, not
     * into a response class as most calls here do.
     */
    @POST("credit_cards/new")
    Observable<Response<CardData>> newCreditCard(@Header("access-token") String accessToken,
                                                 @Header("token-type") String tokenType,
                                                 @Header("client") String client,
                                                 @Header("uid") String uid,
                                                 @Header("Accept-Language") String language);

    /**
     * The card JSON is built by the caller. As with createFavoritePharmacy, the reply is Void, so
     * getCreditCards is needed to see the stored card.
     */
    @POST("credit_cards")
    Observable<Response<Void>> addCreditCard(@Body JsonObject creditCard,
                                             @Header("access-token") String accessToken,
                                             @Header("token-type") String tokenType,
                                             @Header("client") String client,
                                             @Header("uid") String uid,
                                             @Header("Accept-Language") String language);

    /* -------------------------------------- Medicines -------------------------------------- */

    @GET("medicines")
    Observable<Response<MedicinesResponse>> getMedicinesByDescription(@Query("description") String description,
                                                                      @Header("access-token") String accessToken,
                                                                      @Header("token-type") String tokenType,
                                                                      @Header("client") String client,
                                                                      @Header("uid") String uid,
                                                                      @Header("Accept-Language") String language);

    /**
     * The barcode is a path segment and is URL-encoded, so a code with reserved characters such as
     * / or ? still reaches the server as one segment.
     */
    @GET("medicines/barcode/{code}")
    Observable<Response<MedicineResponse>> getMedicineGivenBarcode(@Path("code") String barcode,
                                                                   @Header("access-token") String accessToken,
                                                                   @Header("token-type") String tokenType,
                                                                   @Header("client") String client,
                                                                   @Header("uid") String uid,
                                                                   @Header("Accept-Language") String language);

    /**
     * Takes an Integer id, like applyCoupon; Retrofit does not allow null path values, so a null
     * id throws when the request is built.
     */
    @GET("medicines/{id}")
    Observable<Response<MedicineResponse>> getMedicineGivenId(@Path("id") Integer medicineId,
                                                              @Header("access-token") String accessToken,
                                                              @Header("token-type") String tokenType,
                                                              @Header("client") String client,
                                                              @Header("uid") String uid,
                                                              @Header("Accept-Language") String language);

    /* --------------------------------------- Geocoding ------------------------------------- */

    @GET("geocode/json")
    Observable<Response<GeocodeResponse>> getGeocode(@Query("address") String address,
                                                     @Header("access-token") String accessToken,
                                                     @Header("token-type") String tokenType,
                                                     @Header("client") String client,
                                                     @Header("uid") String uid,
                                                     @Header("Accept-Language") String language);
}
