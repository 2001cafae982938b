/*
 * Application subclass whose onCreate stores the application context and default preferences,
 * starts Joda-Time and, on Android O and later, calls Utils.createNotificationChannel. Everything
 * else is static fields with getters and setters, so any class reads the same session headers,
 * user, draft order and screen-to-screen values without holding an instance. getAppContext and
 * getPreferences return null until onCreate has run, and deleteAllUserInformations needs the
 * preferences it sets. Logout goes through deleteAllUserInformations, and
 * restoreCheckoutInformations ends a checkout.
 */
package brigitte.brigitteapp.com.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;

import brigitte.brigitteapp.com.model.brigitte.FavouritePharmacy;
import brigitte.brigitteapp.com.model.brigitte.Order;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.danlew.android.joda.JodaTimeAndroid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The application: holds the session, the signed-in user, the draft order and the values that
 * screens hand to each other, all static so that services and screens reach them alike.
 */
public class AppController extends Application {

    /**
     * The redirect, terms and privacy getters each append a path to this base.
     */
    private static final String WEB_URL = "https://www.pharmacy-app.example/";
    /**
     * Five session value names: deleteAllUserInformations removes them as preference keys, and
     * getApiHeaderFields hands them out as an Iterable.
     */
    private static final List<String> API_HEADER_FIELDS = Arrays.asList("access-token", "token-type", "client", "uid", "expiry");

    /**
     * Set in onCreate and null before it runs.
     */
    private static Context appContext;
    private static SharedPreferences preferences;

    /**
     * The five session strings start empty and are reset to empty on logout, so their getters
     * return null only if a setter was given null.
     */
    private static String accessToken = "";
    private static String tokenType = "";
    private static String client = "";
    private static String uid = "";
    private static String expiry = "";

    /**
     * Null until a setter runs, and null again after deleteAllUserInformations.
     */
    private static User currentUser;
    /**
     * Starts as a fresh Order and is replaced by a new one on logout. hasDraftOrder is a separate
     * flag that setDraftOrder does not change.
     */
    private static Order draftOrder = new Order();
    private static boolean hasDraftOrder = false;
    /**
     * Default "user", which deleteAllUserInformations restores.
     */
    private static String lastDemand = "user";
    /**
     * Default "Main", restored by initMainFragment but not by logout.
     */
    private static String fragmentToLoad = "Main";
    private static List<FavouritePharmacy> favouritePharmacies = new ArrayList<>();
    /**
     * Replaced wholesale by setPickedOrders, which always stores a new ArrayList.
     */
    private static List<Integer> pickedOrdersIDs = new ArrayList<>();
    /**
     * Null until a medicine is selected.
     */
    private static Integer selectedMedicineID;
    /**
     * The two checkout flags are cleared together by restoreCheckoutInformations and are left
     * unchanged by logout.
     */
    private static boolean pharmacyRequestFromCheckout = false;
    private static boolean cardRequestFromCheckout = false;

    /**
     * The picture and crop values handed between camera screens are held by reference and are not
     * touched by logout.
     */
    private static byte[] tmpPicture;
    private static Bitmap croppedBitmap;
    /**
     * The mask position is kept as float, and its getters round it to int.
     */
    private static float maskX;
    private static float maskY;
    private static int maskWidth;
    private static int maskHeight;
    private static int picturePreviewWidth;
    private static int picturePreviewHeight;

    @Override
    public void onCreate() {
        // super.onCreate runs first, so the framework's set-up happens before any static state is
        // filled.
        super.onCreate();
        // The application context lives as long as the process, so a static reference to it keeps
        // no activity alive.
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // JodaTimeAndroid.init loads the time-zone data Joda-Time needs, before any activity can
        // work with dates.
        JodaTimeAndroid.init(this);
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Utils.createNotificationChannel(this);
    }

    public static Context getAppContext() { return appContext; }

    public static SharedPreferences getPreferences() { return preferences; }

    /**
     * The same five names as API_HEADER_FIELDS, returned through the Iterable type.
     */
    public static Iterable<String> getApiHeaderFields() { return API_HEADER_FIELDS; }

    /**
     * Read from the default Locale on each call, so a locale change shows in the next request; for
     * example, an Italian default gives "it".
     */
    public static String getLanguageCode() { return Locale.getDefault().getLanguage(); }

    public static String getRedirectUrl() { return WEB_URL + "confirmed"; }

    public static String getBrigitteTermsUrl() { return WEB_URL + "terms"; }

    public static String getBrigittePrivacyUrl() { return WEB_URL + "privacy"; }

    public static String getAccessToken() { return accessToken; }

    public static void setAccessToken(String accessToken) { AppController.accessToken = accessToken; }

    public static String getTokenType() { return tokenType; }

    public static void setTokenType(String tokenType) { AppController.tokenType = tokenType; }

    public static String getClient() { return client; }

    public static void setClient(String client) { AppController.client = client; }

    public static String getUid() { return uid; }

    public static void setUid(String uid) { AppController.uid = uid; }

    public static String getExpiry() { return expiry; }

    public static void setExpiry(String expiry) { AppController.expiry = expiry; }

    public static User getCurrentUser() { return currentUser; }

    public static void setCurrentUser(User currentUser) { AppController.currentUser = currentUser; }

    public static Order getDraftOrder() { return draftOrder; }

    public static void setDraftOrder(Order draftOrder) { AppController.draftOrder = draftOrder; }

    public static boolean hasDraftOrder() { return hasDraftOrder; }

    /**
     * The Boolean is unboxed into the primitive field, so a null argument throws
     * NullPointerException.
     */
    public static void setHasDraftOrder(Boolean hasDraftOrder) { AppController.hasDraftOrder = hasDraftOrder; }

    public static String getLastDemand() { return lastDemand; }

    public static void setLastDemand(String lastDemand) { AppController.lastDemand = lastDemand; }

    public static String getFragmentToLoad() { return fragmentToLoad; }

    public static void setFragmentToLoad(String fragmentToLoad) { AppController.fragmentToLoad = fragmentToLoad; }

    /**
     * Resets only the fragment name and leaves every other value unchanged.
     */
    public static void initMainFragment() { fragmentToLoad = "Main"; }

    public static List<FavouritePharmacy> getFavouritePharmacies() { return favouritePharmacies; }

    /**
     * The caller's list is stored by reference, not copied.
     */
    public static void setFavouritePharmacies(List<FavouritePharmacy> favouritePharmacies) {
        AppController.favouritePharmacies = favouritePharmacies;
    }

    /**
     * Returns the live list, so changes a caller makes to it show here.
     */
    public static List<Integer> getPickedOrdersIDs() { return pickedOrdersIDs; }

    /**
     * @param pickedOrders the picked orders' ids as a JSON array, as OrderDetailAdapter stores them
     */
    public static void setPickedOrders(String pickedOrders) {
        // The TypeToken keeps the element type, so "[3,7]" parses to the Integers 3 and 7. A null
        // or empty string makes Gson return null, and malformed JSON throws JsonSyntaxException.
        List<Integer> ids = new Gson().fromJson(pickedOrders, new TypeToken<List<Integer>>() {}.getType());
        // Null becomes an empty list, and other results are copied, so the field always holds a
        // modifiable ArrayList.
        pickedOrdersIDs = ids != null ? new ArrayList<>(ids) : new ArrayList<>();
    }

    public static Integer getSelectedMedicineID() { return selectedMedicineID; }

    public static void setSelectedMedicineID(Integer selectedMedicineID) { AppController.selectedMedicineID = selectedMedicineID; }

    public static boolean isPharmacyRequestFromCheckout() { return pharmacyRequestFromCheckout; }

    public static void setIsPharmacyRequestFromCheckout(Boolean fromCheckout) { pharmacyRequestFromCheckout = fromCheckout; }

    public static boolean isCardRequestFromCheckout() { return cardRequestFromCheckout; }

    public static void setIsCardRequestFromCheckout(Boolean fromCheckout) { cardRequestFromCheckout = fromCheckout; }

    /** After an order is placed, the pharmacy and card screens no longer report to a checkout. */
    public static void restoreCheckoutInformations() {
        // Both checkout flags return to false together.
        pharmacyRequestFromCheckout = false;
        cardRequestFromCheckout = false;
    }

    /**
     * Logs out: the session in memory and in the preferences, the user and the draft are cleared.
     * FIREBASE_TOKEN stays, since the next login subscribes it again.
     */
    public static void deleteAllUserInformations() {
        // The session values are reset to empty strings rather than null, so the API wrappers that
        // read them still pass non-null strings.
        accessToken = "";
        tokenType = "";
        client = "";
        uid = "";
        expiry = "";
        // The five keys are removed in one editor, and apply writes them to disk in the
        // background.
        SharedPreferences.Editor editor = preferences.edit();
        for (String headerField : API_HEADER_FIELDS)
            editor.remove(headerField);
        editor.apply();
        currentUser = null;
        // A new empty Order rather than null, so getDraftOrder never returns null after logout.
        draftOrder = new Order();
        hasDraftOrder = false;
        // The fragment name, favourites, picked order ids, checkout flags and picture state are
        // not reset here.
        lastDemand = "user";
    }

    /**
     * The array is returned and stored by reference.
     */
    public static byte[] getTmpPicture() { return tmpPicture; }

    public static void setTmpPicture(byte[] tmpPicture) { AppController.tmpPicture = tmpPicture; }

    public static Bitmap getCroppedBitmap() { return croppedBitmap; }

    public static void setCroppedBitmap(Bitmap croppedBitmap) { AppController.croppedBitmap = croppedBitmap; }

    /**
     * Math.round rounds half up; for example, 12.5f gives 13 and 12.4f gives 12.
     */
    public static int getMaskX() { return Math.round(maskX); }

    public static void setMaskX(float maskX) { AppController.maskX = maskX; }

    public static int getMaskY() { return Math.round(maskY); }

    public static void setMaskY(float maskY) { AppController.maskY = maskY; }

    public static void setMaskWidth(int maskWidth) { AppController.maskWidth = maskWidth; }

    public static void setMaskHeight(int maskHeight) { AppController.maskHeight = maskHeight; }

    public static int getPicturePreviewWidth() { return picturePreviewWidth; }

    public static void setPicturePreviewWidth(int picturePreviewWidth) { AppController.picturePreviewWidth = picturePreviewWidth; }

    public static int getPicturePreviewHeight() { return picturePreviewHeight; }

    public static void setPicturePreviewHeight(int picturePreviewHeight) { AppController.picturePreviewHeight = picturePreviewHeight; }
}
